/*
 * Stores and reads app settings in one private SharedPreferences file, choosing the typed put or
 * get from the runtime class of the value or default passed in. setParam and getParam dispatch on
 * that simple class name across String, Integer, Boolean, Float and Long, while the string helpers
 * call the typed methods directly. Every write uses commit, so it completes synchronously before
 * the method returns.
 */
package com.wellebex.obmbase.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * Name of the preferences file used by every method here; values stored under one name are not
     * visible under another.
     */
    private static final String FILE_NAME = "share_date";

    /**
     * Key constants for callers to pass as key; the methods below take any key and do not refer to
     * these themselves.
     */
    public static final String SP_KEY_APP_VERSION = "appVersion";

    public static final String SP_KEY_INIT_VIDEO_LOG = "initVideoLogPath";

    public static final String SP_KEY_INIT_VIDEO_LOG_STATUS = "initVideoLogStatus";

    public static final String SP_KEY_DEVICE_INFO = "deviceInfo";

    public static void setParam(Context context, String key, Object object) {

        // Dispatch uses getSimpleName, so a null object throws NullPointerException here. A class
        // outside the five handled ones, such as Double, matches no branch and only an empty
        // commit happens.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default decides which typed getter is used and so the returned class. getParam(ctx,
        // "x", 0) returns an Integer, getParam(ctx, "x", 0L) returns a Long, and a default of any
        // other class returns null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 清除保存的数据
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        // Removing an absent key leaves the file unchanged, and later reads of the key return
        // their default.
        sharedPreferences.edit().remove(key).commit();
    }

    public static String getStringParam(Context context, String sp_key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_key, defaultValue);
    }

    public static void setStringParam(Context context, String sp_key, String value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(sp_key, value);
        editor.commit();
    }
}
