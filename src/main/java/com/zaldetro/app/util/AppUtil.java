/*
 * Collects static lookups of app, screen, telephony, network and system details, each independent
 * of the others. Most wrap their calls in a catch and fall back to "", false or null instead of
 * throwing. The two reflection-based methods reach system classes by name, so an absent class only
 * yields false or "".
 */
package com.zaldetro.app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息。读不到的信息返回空串，不抛异常。
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            // Any failure, such as a package name the manager does not know, gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Screen size in pixels.
     */
    public static Point getSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the manager is null and "" is returned; the name is read
        // twice, once for the null test.
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "" without a connection.
     */
    public static String getNetTypeName(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null manager throws inside the try and also yields ""; a network that exists but
            // is not connected gives "" too.
            return info == null || !info.isConnected() ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result becomes "".
        return id == null ? "" : id;
    }

    /**
     * The IMEI needs a privileged permission on current systems; it is read when allowed.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission the call throws SecurityException, which the catch turns into
            // "".
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNo(Context context) {
        try {
            // Without READ_PHONE_STATE the number is not requested at all; other refusals thrown
            // by getLine1Number also end in "".
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only interfaces whose name starts with "wlan" count, and the first such one with
                // a hardware address wins.
                if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints a byte as two uppercase digits, a negative one as its unsigned
                    // value, so bytes 0x02 and (byte) 0xAB give "02:AB".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The first non-loopback IPv4 address of the device.
     */
    public static String getIP(Context context) {
        try {
            // A null enumeration from getNetworkInterfaces makes Collections.list throw, which the
            // catch turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are taken in enumeration order, so with several
                    // networks the result follows that order; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            // For a static method invoke ignores the Class object passed as receiver; a null
            // result is simply unequal, and any failure, including an absent class, gives false.
            return "harmony".equals(method.invoke(clz));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class);
            // SystemProperties is not a public API, so it is reached by reflection; a null result
            // or any failure gives "".
            Object version = method.invoke(clz, "hw_sc.build.platform.version");
            return version == null ? "" : version.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Creates the folders above filePath.
     */
    public static void createDipPath(String filePath) {
        File parent = new File(filePath).getParentFile();
        // A bare file name has no parent, so nothing is created; for "/a/b/c.txt" the folders /a/b
        // are made. The result of mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * The file path behind a file:// or content:// Uri, or null.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri is answered from its path without any query.
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed: try-with-resources skips closing a null resource, and the null
        // test below returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // A missing column throws from getColumnIndexOrThrow and is caught; an empty path
                // also gives null.
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
