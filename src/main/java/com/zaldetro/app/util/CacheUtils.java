/*
 * Keeps a static list of activities so that one flow can close them together. addActivity
 * registers each non-null activity once, and clearActivity finishes those not already finishing
 * and then empties the list.
 */
package com.zaldetro.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开了下一级页面的界面，用于流程结束时一起关闭
 */
public class CacheUtils {
    /**
     * Holds the activities until clearActivity runs, so each one stays referenced until then.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void clearActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
