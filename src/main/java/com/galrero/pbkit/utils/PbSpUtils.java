package com.galrero.pbkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrero.uimanager.data.PbGlobalData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin wrappers over SharedPreferences. Each helper opens the named file in private mode on every
 * call, and writes use apply, except saveMap, which uses commit.
 */
public class PbSpUtils {
    /**
     * Runs during class initialization, so PbGlobalData must already hold a context when this
     * class is first touched. Otherwise loading the class fails.
     */
    public static SharedPreferences sp = PbGlobalData.getInstance().getContext().getSharedPreferences("MySettingConfig",Context.MODE_PRIVATE);
    public static SharedPreferences.Editor editor = sp.edit();


    /**
     * <br> 功能简述: 获取preference
     * <br> 注意: getSharedPreferences
     */
    public static SharedPreferences getSharedPreferences2(Context ctx, String fileName) {
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Put int value into variable perferences */
    public static void putInt(Context ctx, String fileName, String name, int value) {
        // apply updates the in-memory values at once and writes to disk in the background. It
        // reports no success or failure.
        getSharedPreferences2(ctx, fileName).edit().putInt(name, value).apply();
    }

    /** Get int value in the variable perferences */
    public static int getInt(Context ctx, String fileName, String name) {
        // A missing key reads as 0. Use the overload with defValue when 0 is a meaningful stored
        // value.
        return getSharedPreferences2(ctx, fileName).getInt(name, 0);
    }

    /** Get int value in the variable perferences */
    public static int getInt(Context ctx, String fileName, String name, int defValue) {
        return getSharedPreferences2(ctx, fileName).getInt(name, defValue);
    }

    /** Put long value into variable perferences */
    public static void putLong(Context ctx, String fileName, String name, long value) {
        getSharedPreferences2(ctx, fileName).edit().putLong(name, value).apply();
    }

    /** Get long value in the variable perferences */
    public static long getLong(Context ctx, String fileName, String name) {
        return getSharedPreferences2(ctx, fileName).getLong(name, 0L);
    }

    /** Get long value in the variable perferences */
    public static long getLong(Context ctx, String fileName, String name, long defValue) {
        return getSharedPreferences2(ctx, fileName).getLong(name, defValue);
    }

    /** Put float value into variable perferences */
    public static void putFloat(Context ctx, String fileName, String name, float value) {
        getSharedPreferences2(ctx, fileName).edit().putFloat(name, value).apply();
    }

    /** Get float value in the variable perferences */
    public static float getFloat(Context ctx, String fileName, String name) {
        return getSharedPreferences2(ctx, fileName).getFloat(name, 0.0f);
    }

    /** Get float value in the variable perferences */
    public static float getFloat(Context ctx, String fileName, String name, float defValue) {
        return getSharedPreferences2(ctx, fileName).getFloat(name, defValue);
    }

    /** Put boolean value into variable perferences */
    public static void putBoolean(Context ctx, String fileName, String name, boolean value) {
        getSharedPreferences2(ctx, fileName).edit().putBoolean(name, value).apply();
    }

    /** Get boolean value in the variable perferences */
    public static boolean getBoolean(Context ctx, String fileName, String name) {
        // A missing key reads as false, the same as a stored false.
        return getSharedPreferences2(ctx, fileName).getBoolean(name, false);
    }



    /** Get boolean value in the variable perferences */
    public static boolean getBoolean(Context ctx, String fileName, String name, boolean defValue) {
        return getSharedPreferences2(ctx, fileName).getBoolean(name, defValue);
    }

    /** Put String value into variable perferences */
    public static void putString(Context ctx, String fileName, String name, String value) {
        getSharedPreferences2(ctx, fileName).edit().putString(name, value).apply();
    }

    /** Get String value in the variable perferences */
    public static String getString(Context ctx, String fileName, String name) {
        // A missing key reads as "", not null.
        return getSharedPreferences2(ctx, fileName).getString(name, "");
    }

    /** Get String value in the variable perferences */
    public static String getString(Context ctx, String fileName, String name, String defValue) {
        return getSharedPreferences2(ctx, fileName).getString(name, defValue);
    }


    /** Remove any item in the variable perferences */
    public static void remove(Context ctx, String fileName, String name) {
        getSharedPreferences2(ctx, fileName).edit().remove(name).apply();
    }

    /** Clear all items in the variable perferences */
    public static void clear(Context ctx, String fileName) {
        getSharedPreferences2(ctx, fileName).edit().clear().apply();
    }

    /** Is there an entry in the variable perferences */
    public static boolean contains(Context ctx, String fileName, String name) {
        return getSharedPreferences2(ctx, fileName).contains(name);
    }

    /** Return all items in the variable perferences */
    public static java.util.Map<String, ?> getAll(Context ctx, String fileName) {
        return getSharedPreferences2(ctx, fileName).getAll();
    }

    /** Save the String set into the variable perferences */
    public static void putStringSet(Context ctx, String fileName, String name, java.util.Set<String> values) {
        getSharedPreferences2(ctx, fileName).edit().putStringSet(name, values).apply();
    }

    /** Get the String set in the variable perferences */
    public static java.util.Set<String> getStringSet(Context ctx, String fileName, String name) {
        // Returns null when the key is absent, so callers must check for null before iterating.
        return getSharedPreferences2(ctx, fileName).getStringSet(name, null);
    }

    /** Save the Map into the variable perferences */
    public static void saveMap(Context ctx, String fileName, String key, HashMap<String, String> values) {
        SharedPreferences prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray array = new JSONArray();

        Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
        JSONObject jobj = new JSONObject();

        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();

            try {
                // Entries that put rejects are dropped silently, and the remaining entries are
                // still stored.
                jobj.put(e.getKey(), e.getValue());
            } catch (Exception ex) {

            }
        }

        array.put(jobj);
        editor.putString(key, array.toString());
        // commit blocks until the value is written, unlike the apply-based helpers above.
        editor.commit();
    }

    /** Get the Map from the variable perferences */
    public static HashMap<String, String> getMap(Context ctx, String fileName, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        prefs.edit();
        HashMap<String, String> map = new HashMap<String, String>();
        // A missing key gives "", which JSONArray cannot parse, so the result is an empty map.
        String str = prefs.getString(key, "");

        try {
            JSONArray array = new JSONArray(str);

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray names = item.names();

                // names() is null for an empty object, e.g. the [{}] written for an empty map.
                if (null == names) {
                    continue;
                }

                for (int j = 0; j < names.length(); j++) {
                    String itemKey = names.getString(j);
                    // getString turns non-string JSON values into their text form.
                    String itemValue = item.getString(itemKey);
                    map.put(itemKey, itemValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

}
