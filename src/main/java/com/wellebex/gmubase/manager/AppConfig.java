package com.wellebex.gmubase.manager;

import android.content.Context;
import android.graphics.PorterDuff;

import java.util.HashMap;
import java.util.Map;

/**
 * Framework settings: where the installed web resources live (set by HybridCore.initHybridFramework
 * from the app's files folder), whether the app is in front, and key/value settings kept in the
 * "gmu_config" preferences.
 */
public class AppConfig {
    /** 1 while the app is in front, 0 after it went to the background. */
    public static int appState = 1;

    public static String QII_LOCAL_PATH = "";
    public static String QII_LOCAL_FILE_PATH = "";
    public static String QII_LOCAL_GMU_PATH = "";
    public static String QII_LOCAL_STREAM_PATH = "";

    public static final Map<String, PorterDuff.Mode> BUTTON_MODE_MAP = new HashMap<>();

    static {
        for (PorterDuff.Mode m : PorterDuff.Mode.values()) {
            BUTTON_MODE_MAP.put(m.name(), m);
            BUTTON_MODE_MAP.put(m.name().toLowerCase(), m);
        }
    }

    static void initPaths(Context context) {
        String files = context.getFilesDir().getAbsolutePath();
        QII_LOCAL_PATH = files;
        QII_LOCAL_FILE_PATH = files;
        QII_LOCAL_GMU_PATH = files + "/gmu";
        QII_LOCAL_STREAM_PATH = files + "/stream";
    }

    public static void setConfig(String key, String value) {
        HybridCore core = HybridCore.getInstance();
        if (core != null) {
            core.writeConfig(key, value);
        }
    }
}
