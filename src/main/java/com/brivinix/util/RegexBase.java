package com.brivinix.util;

public class RegexBase {
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    public static boolean isMobilePhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
