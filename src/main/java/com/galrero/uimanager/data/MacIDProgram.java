package com.galrero.uimanager.data;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address ("aa:bb:cc:dd:ee:ff"), by the way each Android version allows.
 */
public class MacIDProgram {
    /** From the Wi-Fi service (before Android 6). */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** From the wlan0 interface (Android 6). */
    public static String getMacAddress(Context context) {
        return macOf("wlan0");
    }

    /** From the network interfaces: wlan0, else the first with an address (Android 7 on). */
    public static String getMacAddress() {
        String mac = macOf("wlan0");
        return mac != null ? mac : macOf(null);
    }

    private static String macOf(String name) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name != null && !name.equalsIgnoreCase(ni.getName())) continue;
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
