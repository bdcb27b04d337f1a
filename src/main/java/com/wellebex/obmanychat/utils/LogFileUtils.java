package com.wellebex.obmanychat.utils;

public class LogFileUtils {
}
