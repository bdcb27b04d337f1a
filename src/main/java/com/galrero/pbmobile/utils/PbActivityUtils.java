/*
 * Static Android helpers for activities and fragments: a device description string, window sizing
 * as a fraction of the display, FLAG_SECURE toggling that blocks screen capture while a screen is
 * resumed, File-to-Uri conversion and a device identifier. getHardInfo depends on
 * isPrivacyConfirmed, which reads a stored privacy-policy version, so it returns an empty string
 * until that version is positive or the caller passes hasPermission. Both screen-capture helpers
 * do nothing unless PbScreenLongLightUtils.isActivityScreenCapture() is true.
 */
package com.galrero.pbmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbGlobal;

import java.io.File;
import java.util.HashSet;

public class PbActivityUtils {

    private PbActivityUtils() {
    }

    /**
     * Ignores the context and reports the foreground flag kept by the PbGlobal singleton.
     */
    public static boolean isForeground(Context context) {
        return PbGlobal.getInstance().isForeground();
    }

    /**
     * Builds one comma-separated line of label: value pairs from android.os.Build fields; the
     * VERSION_CODES.BASE entry is the literal 1.
     */
    public static String getPhoneInfo() {
        String deviceFingerprint = "Product: " + Build.PRODUCT;
        deviceFingerprint = deviceFingerprint + ", CPU_ABI: " + Build.CPU_ABI;
        deviceFingerprint = deviceFingerprint + ", TAGS: " + Build.TAGS;
        deviceFingerprint = deviceFingerprint + ", VERSION_CODES.BASE: " + 1;
        deviceFingerprint = deviceFingerprint + ", MODEL: " + Build.MODEL;
        deviceFingerprint = deviceFingerprint + ", SDK: " + Build.VERSION.SDK;
        deviceFingerprint = deviceFingerprint + ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        deviceFingerprint = deviceFingerprint + ", DEVICE: " + Build.DEVICE;
        deviceFingerprint = deviceFingerprint + ", DISPLAY: " + Build.DISPLAY;
        deviceFingerprint = deviceFingerprint + ", BRAND: " + Build.BRAND;
        deviceFingerprint = deviceFingerprint + ", BOARD: " + Build.BOARD;
        deviceFingerprint = deviceFingerprint + ", FINGERPRINT: " + Build.FINGERPRINT;
        deviceFingerprint = deviceFingerprint + ", ID: " + Build.ID;
        deviceFingerprint = deviceFingerprint + ", MANUFACTURER: " + Build.MANUFACTURER;
        deviceFingerprint = deviceFingerprint + ", USER: " + Build.USER;
        return deviceFingerprint;
    }

    /**
     * Determine all the Activity classes in the current App
     *
     * @param context context
     * @return Activity names
     */
    private static HashSet<String> getActivities(Context context) {
        HashSet<String> activities = new HashSet<>();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves packageInfo null, and a package may declare no
        // activities; either way an empty set is returned.
        if (packageInfo != null && packageInfo.activities != null) {
            for (ActivityInfo activity : packageInfo.activities) {
                activities.add(activity.name);
            }
        }
        return activities;
    }

    public static void setupWindowSize(Context context, Window window, float x, float y) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Point pt = new Point();
            defaultDisplay.getSize(pt);
            // A negative fraction keeps the current width, otherwise the width is that share of
            // the display: x = 0.8 on a 1080-pixel display gives (int)(1080 * 0.8) = 864.
            lp.width = x < 0 ? lp.width : (int) ((float) pt.x * x);
            lp.height = y < 0 ? lp.height : (int) ((float) pt.y * y);
            window.setAttributes(lp);
        }
    }

    public static void screenSecureForActivity(PbBaseActivity aimActivity, boolean isSecure) {
        if (!PbScreenLongLightUtils.isActivityScreenCapture()) {
            return;
        }
        // Turning protection off clears the flag at once and attaches no listener.
        if (!isSecure) {
            aimActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            return;
        }
        // A UI-less fragment added to the activity drives the flag through its lifecycle: capture
        // is blocked on each resume and allowed again after each stop.
        final PbLifecycleFragment testframgent = new PbLifecycleFragment();
        aimActivity.getFragmentManager().beginTransaction().add(testframgent, "empty").commit();
        testframgent.setActivityLifeChangedListener(new PbInterfaceActivityLifeChanged() {
            @Override
            public void onActivityResume(Activity activity) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            @Override
            public void onActivityStop(Activity activity) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
    }

    public static void screenSecureForFragment(final PbBaseFragment aimFrag) {
        if (!PbScreenLongLightUtils.isActivityScreenCapture()) {
            return;
        }
        // The flag follows the fragment's resume state as reported through the listener, set while
        // resumed and cleared otherwise.
        aimFrag.setLifeChangedListenner(new PbInterfaceFragmentLifeChanged() {
            @Override
            public void onFragmentResumeChanged(boolean isResume) {
                if (isResume) {
                    aimFrag.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    aimFrag.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }

    public static Uri getUriFromFile(Context mContext, File file) {
        if (mContext == null || file == null) {
            return null;
        }
        Uri uri;
        // From API 24 a content Uri comes from the FileProvider whose authority is the package
        // name plus ".fileprovider"; if that lookup throws, e.g. for a file outside the provider's
        // configured paths, a plain file Uri is used, as on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = mContext.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                packageName += ".fileprovider";
            }
            try {
                uri = FileProvider.getUriForFile(mContext, packageName, file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static String getHardInfo(Context context, boolean hasPermission) {
        // Without a confirmed privacy policy, identifiers are read only when the caller passes
        // hasPermission.
        if (!isPrivacyConfirmed() && !hasPermission) {
            PbLog.d("==> refuse get android id");
            return "";
        }
        String id = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The telephony device id is tried only with READ_PHONE_STATE granted; a
            // SecurityException still leaves id empty.
            int phoneStatePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                try {
                    id = tm.getDeviceId();
                } catch (SecurityException e) {
                    id = "";
                }
            }
            // Fallback: ANDROID_ID with a non-empty Build.SERIAL appended, e.g. "abc" and "123"
            // give "abc123".
            if (TextUtils.isEmpty(id)) {
                String serial = Build.SERIAL;
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (serial != null && !serial.isEmpty()) {
                    androidId += serial;
                }
                id = androidId;
            }
        } catch (Exception e) {
            // Any other exception yields an empty string rather than the default below.
            e.printStackTrace();
            return "";
        }
        // id is null only when ANDROID_ID is null and no serial was appended; that case gets the
        // fixed default.
        if (id == null) {
            id = "pobodefault";
        }
        return id;
    }

    /**
     * Any stored version that converts to a value above zero counts as accepted; the default "0"
     * applies when nothing is stored.
     */
    public static boolean isPrivacyConfirmed() {
        String versionStr = PbPreferenceEngine.getInstance().getString("MySettingConfig","PrivacyPolicyVersion","0");
        double versionD = PbSTD.StringToDouble(versionStr);
        return (versionD > 0);
    }
}
