package com.zaldetro.app.thirdlib.walle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ChannelWriter {
    private ChannelWriter() {
    }

    /**
     * set v2 channel info
     *
     * @see #put(File, String, Map, boolean)
     */
    public static void put(File apk, String value) throws IOException, SignatureNotFoundException {
        put(apk, value, false);
    }
    /**
     * set v2 channel info
     *
     * @see #put(File, String, Map, boolean)
     */
    public static void put(File apk, String value,boolean force) throws IOException, SignatureNotFoundException {
        put(apk, value, null,force);
    }

    /**
     * set v2 channel info
     *
     * @see #put(File, String, Map, boolean)
     */
    public static void put(File apk, String tag, Map<String, String> extraInfo) throws IOException, SignatureNotFoundException {
        put(apk, tag, extraInfo, false);
    }

    /**
     * set v2 channel info
     */
    public static void put(File apk, String tag, Map<String, String> extraInfo, boolean forceWrite) throws IOException, SignatureNotFoundException {
        Map<String, String> map = new HashMap<String, String>();
        Map<String, String> byteBuffer = ChannelReader.getMap(apk);
        if (null != byteBuffer)
            map.putAll(byteBuffer);
        if (null != extraInfo) {
            extraInfo.remove("channel");
            map.putAll(extraInfo);
        }
        if (null != tag && tag.length() > 0)
            map.put("channel", tag);
        JSONObject jsonObject = new JSONObject(map);
        putRaw(apk, jsonObject.toString(), forceWrite);
    }

    /**
     * set v2 channel info
     *
     * @see #putRaw(File, String, boolean)
     */
    public static void putRaw(File apk, String tag) throws IOException, SignatureNotFoundException {
        putRaw(apk, tag, false);
    }

    /**
     * set v2 channel info
     *
     * @param tag channel info
     */
    public static void putRaw(File apk, String tag, boolean forceWrite) throws IOException, SignatureNotFoundException {
        // 1903654775: id of the channel payload in the signing block
        PayloadWriter.put(apk, 1903654775, tag, forceWrite);
    }

    /**
     * remove v2 channel info
     *
     * @see #remove(File, boolean)
     */
    public static void remove(File apk) throws IOException, SignatureNotFoundException {
        remove(apk, false);
    }

    /**
     * remove v2 channel info
     */
    public static void remove(File apk, boolean deleteWhenNotExist) throws IOException, SignatureNotFoundException {
        PayloadWriter.remove(apk, 1903654775, deleteWhenNotExist);
    }
}
