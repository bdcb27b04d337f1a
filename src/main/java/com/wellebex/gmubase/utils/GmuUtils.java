/*
 * Static helpers for loading image files, building the sandbox path and naming the running
 * process; the sandbox path depends on HybridCore having been initialised.
 */
package com.wellebex.gmubase.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.wellebex.gmubase.manager.HybridCore;

import java.io.File;

public class GmuUtils {
    /** The drawable of an image file, or null when there is none. */
    public static Drawable getDrawable(Context context, String path) {
        // A null path or one that is not an existing file gives null rather than a drawable.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), path);
    }

    /** Asset folder of the given resource path. */
    public static String constructAssetName(String path) {
        return path;
    }

    public static String getSandBoxPathNoSlash() {
        HybridCore core = HybridCore.getInstance();
        // Empty before initialisation; getAbsolutePath gives the files folder without a trailing
        // slash.
        return core == null ? "" : core.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getCurrentProcessName(Context context) {
        // Takes the name from Application.getProcessName first; when that is null the running
        // processes are scanned for this pid, and the package name is the last resort.
        String name = Application.getProcessName();
        if (name != null) {
            return name;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == android.os.Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
