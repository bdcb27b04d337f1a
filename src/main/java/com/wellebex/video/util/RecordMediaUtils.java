package com.wellebex.video.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频录制 工具类
 */
public class RecordMediaUtils {

    /**
     * 生成录制 视频路径
     */
    public static String genVideoPath(Context context, String videoName) {
        // Files here stay until the app is uninstalled, unlike the cache directory below.
        String recordPath = context.getExternalFilesDir(null).getAbsolutePath();
        return recordPath + "/" + videoName;
    }


    /**
     * 获取缓存目录下的文件路径
     */
    public static String getCachePath(Context context, String fileName) {
        // The system may clear this directory, so callers should not rely on files here lasting.
        String cachePath = context.getExternalCacheDir().getAbsolutePath();
        return cachePath + "/" + fileName;
    }

    /**
     * 将 assets 文件拷贝到SDCard
     *
     * @param fileName    文件名（assets内文件）
     * @param absFilePath SDCard目标路径
     * @return boolean
     */
    public static boolean assetCopyToSDCard(Context context, String fileName, String absFilePath) {
        // An existing file at absFilePath is overwritten. Its parent directory must already exist,
        // or opening the target fails and false is returned. A failed copy removes the target.
        AssetManager assetManager = context.getAssets();
        boolean ret = true;
        try (InputStream inputStream = assetManager.open(fileName);
             OutputStream outputStream = new FileOutputStream(new File(absFilePath))) {
            int readBytes = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the copy.
            while ((readBytes = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readBytes);
            }
            outputStream.flush();
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
            new File(absFilePath).delete();
        }
        return ret;
    }
}
