/*
 * Produces a device ID that is computed once and then kept in preferences, and separately reports
 * the app's UUID to a server. getDeviceId joins the Android ID and getHardwareId's result, hashes
 * them with sha1Bytes and encodes the digest with bytesToHex. It falls back to a random UUID, cuts
 * the result to 32 characters and saves it. getHardwareId mixes in the current time, so a fresh
 * computation differs from call to call; the saved preference is what keeps the ID stable.
 * postUUID posts the UUID to a config-center URL and only logs the outcome.
 */
package com.galrero.pbkit.utils;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.uimanager.data.PbGlobalData;

import java.security.MessageDigest;
import java.util.UUID;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbDeviceIDUtil {
    /**
     * Tag for PbLog output.
     */
    public final static String logTag = "PbDeviceIDUtil";

    /**
     * Returns the system Android ID, or an empty string if the lookup throws. The result may also
     * be null, which getDeviceId checks.
     */
    public static String getAndroidId(Context context) {
        String uuid = "";
        try {
            uuid = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Returns the saved ID when one exists; otherwise derives, saves and returns a new one.
     */
    public static String getDeviceId(Context context){
        String deviceId = PbPreferenceEngine.getInstance().getString("com.galrero.preference.application",
                "deviceid", "");
        if (TextUtils.isEmpty(deviceId)) {
            String id = "";
            StringBuilder sb = new StringBuilder();
            String andorid_id = getAndroidId(context);
            // Dashes are dropped so that only the hex digits are hashed.
            String serialNumber = getHardwareId().replace("-", "");
            // The pieces join as androidId|hardwareId; for example, "a1b2" and "9f0c" give
            // "a1b2|9f0c".
            if (andorid_id != null && andorid_id.length() > 0) {
                sb.append(andorid_id).append("|");
            }

            if (serialNumber != null && serialNumber.length() > 0) {
                sb.append(serialNumber);
            }
            String sbStr = sb.toString();
            if (sb.length() > 0) {
                try {
                    // SHA-1 gives 20 bytes, so 40 hex characters. If hashing fails, the empty
                    // array encodes to an empty string and the UUID fallback below runs.
                    byte[] digest = sha1Bytes(sbStr);
                    id = bytesToHex(digest);
                    if(id != null && id.length() > 0){
                        deviceId = id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(deviceId)) {
                //以上技术都无法生成设备唯一ID时，开始使用UUID抽取算法，生成一个临时的
                UUID uuid = UUID.randomUUID();
                String uuidStr = uuid.toString();
                // This gives 32 hex characters once the dashes are removed.
                deviceId = uuidStr.replace("-", "");
            }
            // Keeps the first 32 characters, for example of the 40-character SHA-1 hex; a dashless
            // UUID is already 32 characters.
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 32){
                deviceId = deviceId.substring(0,32);
            }
            // Saved so that later calls return this value without recomputing it.
            PbPreferenceEngine.getInstance().saveString(
                    "com.galrero.preference.application", "deviceid", deviceId);
        }
        return deviceId;
    }

    /**
     * post uuid to server
     */
    public static void postUUID() {
        // Nothing is sent unless reg/authUrl is configured.
        String authUrl = PbGlobalData.getInstance().readFromConfigCenter("reg","authUrl");
        if (TextUtils.isEmpty(authUrl)){
            return;
        }
        // The path is appended with no separator, so the configured URL must end with a slash.
        authUrl += "v1.0.0/app/idfa/saveIdfa/" + PbGlobalData.getInstance().getJGID();
        PbAsyncHttpConnection conn = new PbAsyncHttpConnection();
        conn.setTimeout(60 * 1000);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brokerId",PbGlobalData.getInstance().getJGID());
        // The same global UUID fills both idfa and uuid.
        jsonObject.put("idfa",PbGlobalData.getInstance().getUUID());
        jsonObject.put("uuid",PbGlobalData.getInstance().getUUID());
        String version = PbGlobalData.getInstance().getAppResAndInnerVer();
        jsonObject.put("clientVer",version);
        jsonObject.put("osType","1");
        PbLog.d(logTag, "url--->\n" + authUrl);
        PbLog.d(logTag, "params--->\n" + jsonObject.toJSONString());

        try {
            String[] contentType = { "application/json;charset=UTF-8" };
            conn.post(PbGlobalData.getInstance().getContext(),authUrl, jsonObject.toJSONString(), "application/json", new PbBinaryHttpResponseHandler(contentType) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        super.handleMessage(msg);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, byte[] binaryData) {
                    super.onSuccess(statusCode, binaryData);

                    String msg = new String(binaryData);
                    PbLog.d(logTag, msg);
                    // Code "0" counts as success. Either way, the result is only logged, with
                    // nothing stored or retried.
                    JSONObject resJsonObj = (JSONObject) JSONValue.parse(msg);
                    if (null != resJsonObj) {
                        String code = resJsonObj.getAsString("code");
                        resJsonObj.getAsString("msg");
                        if ("0".equals(code)) {
                            PbLog.d(logTag,"uuid upload success");
                        }else{
                            PbLog.d(logTag,"uuid upload fail");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error,
                                      String content) {
                    super.onFailure(error, content);
                    PbLog.d(logTag, "uuid upload fail");
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a UUID from two hashes. The first is of the current time in milliseconds followed by
     * one digit per Build field (its length mod 10, so a 7-character MODEL adds 7). The second is
     * of the serial. Because the time changes, two calls give different results. If reading a
     * Build field throws, a random dashless UUID is returned instead.
     */
    public static String getHardwareId() {
        String m_szDevIDShort = "13579";
        try {
            m_szDevIDShort = String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
        }
        String serialNumber = "";
        try {
            // Build.SERIAL is read only below API 26; from 26 on, the serial is empty.
            serialNumber = Build.VERSION.SDK_INT >= 26 ? "" : Build.SERIAL;
            String deviceIdFullValue =
                    m_szDevIDShort +
                            Build.BOARD.length() % 10 +
                            Build.BRAND.length() % 10 +
                            Build.DEVICE.length() % 10 +
                            Build.HARDWARE.length() % 10 +
                            Build.ID.length() % 10 +
                            Build.MODEL.length() % 10 +
                            Build.PRODUCT.length() % 10 +
                            serialNumber.length() % 10;
            return new UUID(deviceIdFullValue.hashCode(), serialNumber.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        uuidStr = uuidStr.replace("-", "");
        return  uuidStr;
    }

    /**
     * Hashes the UTF-8 bytes. Any failure returns an empty array instead of throwing.
     */
    public static byte[] sha1Bytes(String clearText) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            sha.reset();
            sha.update(clearText.getBytes("UTF-8"));
            return sha.digest();
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    /**
     * Emits two lowercase hex digits per byte. Masking with 255 undoes sign extension, so byte -1
     * gives "ff", and 10 gives "0a" after the zero pad.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(255 & bytes[i]);
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString();
    }
}
