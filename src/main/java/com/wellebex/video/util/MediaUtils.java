/*
 * Writes images and asset copies into named subfolders of the app's external cache directory, and
 * reads facts about media files through MediaMetadataRetriever and MediaExtractor. Each save
 * method returns the absolute path of the written file, or null when writing fails. saveAssets
 * hands the copying itself to RecordMediaUtils.assetCopyToSDCard. The video methods scan track
 * formats by MIME prefix and release the retriever or extractor they create in a finally block.
 */
package com.wellebex.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaUtils {

    private static final String TAG = "MediaUtils";

    /**
     * 保存base64格式图片
     */
    public static String saveBase64Img(Context context, String base64Str){
        // The millisecond timestamp makes the name, and the string's bytes are written as they
        // are, in the platform default charset, without any decoding.
        String fileName = "img_"+System.currentTimeMillis()+".base64";
        File sdDir = context.getExternalCacheDir();
        File dir = new File(sdDir, "base64");
        // mkdir creates only this last folder level, so the cache directory itself must already
        // exist.
        if (!dir.exists()){
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            byte[] data = base64Str.getBytes();
            os.write(data, 0, data.length);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure, including failing to open the file, yields null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 保存jpeg格式图片
     */
    public static String saveJpegImg(Context context, byte[] jpegBytes){
        // This uses the same naming and folder scheme as saveBase64Img, with a .jpg suffix under
        // "jpeg", and the bytes are stored unchanged.
        String fileName = "img_"+System.currentTimeMillis()+".jpg";
        File sdDir = context.getExternalCacheDir();
        File dir = new File(sdDir, "jpeg");
        if (!dir.exists()){
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(jpegBytes, 0, jpegBytes.length);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String saveAssets(Context context, String fileName){
        File sdDir = context.getExternalCacheDir();
        File dir = new File(sdDir, "assets");
        if (!dir.exists()){
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        // An existing file is reused as is, so each asset name is copied only once until the cache
        // is cleared.
        if (file.exists()) return file.getAbsolutePath();
        // A failed copy removes the file and gives null.
        return RecordMediaUtils.assetCopyToSDCard(context, fileName, file.getAbsolutePath()) ? file.getAbsolutePath() : null;
    }

    /**
     * The preview frame of a video; the retriever takes a plain file path and is released after.
     */
    public static Bitmap getFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path.replace("file://", ""));
            // With no time given, the retriever chooses the frame itself, and the result may be
            // null if no frame can be decoded.
            return retriever.getFrameAtTime();
        } finally {
            try {
                // release runs even when setDataSource throws, and its own failures are only
                // printed so they do not replace the returned frame.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回视频时长  单位 us
     */
    public static long getVideoDuration(String path){
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        if (!file.exists()) return 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(path);
            int trackCounts = mediaExtractor.getTrackCount();
            int index = 0;
            while (index < trackCounts){
                MediaFormat format = mediaExtractor.getTrackFormat(index);
                if (format.containsKey(MediaFormat.KEY_MIME)) {
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (!TextUtils.isEmpty(mime)){
                        if (mime.startsWith("video")) {
                            if (format.containsKey(MediaFormat.KEY_DURATION)){
                                // The first video track carrying KEY_DURATION wins, and its value
                                // is in microseconds, so a 3 s clip gives 3000000.
                                return format.getLong(MediaFormat.KEY_DURATION);
                            }
                        }
                    }
                }
                ++index;
            }
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return 0;
    }

    public static boolean checkVideoValid(String path){
        if (TextUtils.isEmpty(path)) return false;
        String realPath = path.replace("file://", "");
        File file = new File(realPath);
        if (!file.exists()) return false;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(realPath);
            int trackCounts = mediaExtractor.getTrackCount();
            int index = 0;
            long tempDuration = 0;
            boolean hasVideoTrack = false, hasAudioTrack = false;
            while (index < trackCounts){
                MediaFormat format = mediaExtractor.getTrackFormat(index);
                if (format.containsKey(MediaFormat.KEY_MIME)) {
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (!TextUtils.isEmpty(mime)){
                        if (mime.startsWith("video")) {
                            hasVideoTrack = true;
                            if (format.containsKey(MediaFormat.KEY_DURATION)){
                                // With several video tracks, the last one that has a duration
                                // decides.
                                tempDuration = format.getLong(MediaFormat.KEY_DURATION);
                            }
                        }else if (mime.startsWith("audio")){
                            hasAudioTrack = true;
                        }
                    }
                }
                ++index;
            }
            // A file is valid only with at least one audio track, at least one video track and a
            // video duration of 2000 microseconds or more. A 3000000 us clip with sound passes,
            // while a silent one fails.
            if (hasAudioTrack && hasVideoTrack && tempDuration >= 2000) return true;
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return false;
    }
}
