package com.wellebex.notchlib.utils;

public class ScreenUtils {
}
