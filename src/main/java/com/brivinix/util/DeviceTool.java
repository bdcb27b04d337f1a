package com.brivinix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceTool {
    /** A random id made on first call and kept in the app's preferences. */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("brivinix_device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
