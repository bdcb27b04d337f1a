/*
 * Lazily created singleton that reads and writes values in named SharedPreferences files, with
 * every call naming the file and key. Each access goes through sp. sp uses the context set by
 * init, and otherwise tries to obtain the current application by reflection, storing it for later
 * calls.
 */
package com.galrero.commutils.fileutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named preference files of the app (SharedPreferences), each call naming its file and key.
 * Before {@link #init(Context)} the files of the running application are used (found through
 * the framework's current application), so early readers do not fail.
 */
public class PbPreferenceEngine {
    private static PbPreferenceEngine instance;
    private Context context;

    public static synchronized PbPreferenceEngine getInstance() {
        if (instance == null) {
            instance = new PbPreferenceEngine();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept when available, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences sp(String name) {
        if (context == null) {
            try {
                // Calls a non-public framework class by reflection; any failure leaves context
                // null.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) context = (Context) app;
            } catch (Exception ignored) {
            }
            // With neither init nor a current application, every read and write throws instead of
            // returning defaults.
            if (context == null) throw new IllegalStateException("PbPreferenceEngine used before init");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public int getInt(String name, String key, int defValue) {
        return sp(name).getInt(key, defValue);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public boolean containsKey(String name, String key) {
        return sp(name).contains(key);
    }

    public void saveString(String name, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        sp(name).edit().putString(key, value).apply();
    }

    public void saveInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public void saveBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public void removeKey(String name, String key) {
        sp(name).edit().remove(key).apply();
    }

    public void clear(String name) {
        sp(name).edit().clear().apply();
    }
}
