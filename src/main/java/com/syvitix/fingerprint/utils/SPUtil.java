package com.syvitix.fingerprint.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The fingerprint module's preferences file, opened once by init.
 */
public class SPUtil {
    private static SharedPreferences sp;

    public static void init(Context context, String name, int mode) {
        sp = context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences getSP() {
        return sp;
    }
}
