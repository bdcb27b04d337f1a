/*
 * Static checks for three input formats. Each check returns false for null or empty text before it
 * runs its anchored pattern.
 */
package com.zaldetro.app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class FormatCheckUtils {
    /**
     * An eleven-digit number that starts with 1 and has 3-9 as its second digit. For example,
     * 13812345678 passes, while 12812345678 and 1381234567 fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checkMobilePhone(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    public static boolean checkPostCode(String postCode) {
        return !TextUtils.isEmpty(postCode) && POST_CODE.matcher(postCode).matches();
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
