package com.wellebex.notchlib.utils;

public class FileUtils {
}
