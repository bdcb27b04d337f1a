/*
 * Supplies the display name and purpose text for each permission scene key, and a short name for
 * each Android permission string. getName and getDes both go through text: it first looks for an
 * app string resource named from a prefix plus the key, then falls back to the built-in scene
 * table, using index 0 for the name and 1 for the purpose. The static block fills both tables
 * once; after that they are only read.
 */
package com.brivinix.util;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Names and purposes of the permissions the pages ask for, by scene key ("photo_camera",
 * "video_audio_record", ...). A string resource named "perm_name_KEY" / "perm_des_KEY" overrides the
 * built-in text.
 */
public class PermissionConfig {
    /**
     * Maps a scene key to a two-element array: the display name, then the purpose.
     */
    private static final Map<String, String[]> SCENES = new HashMap<>();
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        SCENES.put("photo_camera", new String[]{"相机权限", "用于拍摄身份证、银行卡等证件照片"});
        SCENES.put("photo_storage", new String[]{"存储权限", "用于从相册选择及保存证件照片"});
        SCENES.put("photo_gallery", new String[]{"存储权限", "用于读取和保存业务办理所需的文件"});
        SCENES.put("splash_phone_info", new String[]{"电话权限", "用于读取设备信息以保障账户安全"});
        SCENES.put("branch_location", new String[]{"位置权限", "用于查找您附近的营业部"});
        SCENES.put("video_camera", new String[]{"相机权限", "用于视频见证及人脸识别"});
        SCENES.put("video_audio_record", new String[]{"麦克风权限", "用于视频见证录音"});
        SCENES.put("video_storage", new String[]{"存储权限", "用于保存见证视频"});
        NAMES.put(Manifest.permission.CAMERA, "相机");
        NAMES.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        NAMES.put(Manifest.permission.READ_PHONE_STATE, "电话");
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.READ_MEDIA_IMAGES, "相册");
    }

    public static String getName(Context context, String key) {
        return text(context, "perm_name_" + key, key, 0);
    }

    public static String getDes(Context context, String key) {
        return text(context, "perm_des_" + key, key, 1);
    }

    /** Short display name of an Android permission, e.g. "相机" for CAMERA. */
    public static String nameOf(String permission) {
        String name = NAMES.get(permission);
        // Unknown permissions fall back to the text after the last dot, so
        // "android.permission.BODY_SENSORS" gives "BODY_SENSORS". A string with no dot is returned
        // whole, because lastIndexOf gives -1 and the substring starts at 0. Null gives "".
        return name != null ? name : permission == null ? "" : permission.substring(permission.lastIndexOf('.') + 1);
    }

    private static String text(Context context, String resName, String key, int index) {
        if (context != null) {
            int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
            // getIdentifier returns 0 when no such resource exists, which sends the lookup on to
            // the built-in table.
            if (id != 0) {
                return context.getString(id);
            }
        }
        String[] scene = SCENES.get(key);
        // Unknown keys give an empty string rather than null.
        return scene == null ? "" : scene[index];
    }
}
