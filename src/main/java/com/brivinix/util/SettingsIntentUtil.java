/*
 * Opens Android system settings screens and falls back to another screen if the first cannot be
 * opened. Each public entry point builds an Intent through createIntent, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and pins the package of the resolved activity.
 * launch then tries to start the Intent. When launch reports failure, start retries once with the
 * fallback action, such as the main Settings screen for location or app details. The retry passes
 * a null fallback, so it cannot chain further. Null contexts are ignored, and
 * createAppDetailsSettingsIntent returns the built Intent without starting it.
 */
package com.brivinix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

public final class SettingsIntentUtil {
    private SettingsIntentUtil() {
    }

    public static void start(Context context, String action) {
        start(context, action, 0, null);
    }

    public static void startLocationSourceSettings(Context context) {
        // Falls back to the main Settings screen if no activity handles the location source
        // action.
        start(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS, 0, Settings.ACTION_SETTINGS);
    }

    public static void startNotificationPolicyAccessSettings(Context context) {
        start(context, Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, 0, null);
    }

    public static void startAppDetailsSettings(Context context) {
        startAppDetailsSettings(context, 0);
    }

    public static void startAppDetailsSettings(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(
                context,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // If the app details screen cannot be started, the main Settings screen is opened with the
        // same request code.
        if (!launch(context, intent, requestCode)) {
            start(context, Settings.ACTION_SETTINGS, requestCode, null);
        }
    }

    public static Intent createAppDetailsSettingsIntent(Context context) {
        if (context == null) {
            return null;
        }
        return createIntent(
                context,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    public static void start(Context context, String action, int requestCode, String fallbackAction) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = createIntent(context, action, null);
        // The equality check stops a retry with the action that just failed; for example,
        // start(ctx, ACTION_SETTINGS, 0, ACTION_SETTINGS) tries only once.
        if (!launch(context, intent, requestCode)
                && !TextUtils.isEmpty(fallbackAction)
                && !TextUtils.equals(fallbackAction, action)) {
            start(context, fallbackAction, requestCode, null);
        }
    }

    public static Intent createIntent(Context context, String action, Uri data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.setData(data);
        }
        // Starting an activity from a non-Activity context such as the Application needs a new
        // task, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Limits the intent to the package of the default handler; if resolution finds nothing or
        // throws, the intent stays implicit.
        applyResolvedPackage(context, intent);
        return intent;
    }

    private static void applyResolvedPackage(Context context, Intent intent) {
        try {
            ResolveInfo resolveInfo = context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean launch(Context context, Intent intent, int requestCode) {
        try {
            // startActivityForResult needs an Activity, so other contexts and request code 0 use
            // plain startActivity and the code is dropped.
            if (requestCode != 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException ignored) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
