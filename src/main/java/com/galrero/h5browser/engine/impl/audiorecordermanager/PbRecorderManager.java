/*
 * Records microphone audio to AMR-NB files through MediaRecorder, using one lazily created
 * instance that takes its Context from global data. startRecord checks the RECORD_AUDIO permission
 * and cancels any recorder still held, which deletes that file. It then configures a UUID-named
 * file in the cache subfolder and starts recording. stopRecord keeps the file for getLastRecord,
 * while cancelRecord, removeRecord and clearRecord delete files.
 */
package com.galrero.h5browser.engine.impl.audiorecordermanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;

import com.galrero.pbkit.config.local.PbCacheManager;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

//录音实现
public class PbRecorderManager {

    /**
     * Taken once at construction and used only for the permission check.
     */
    private final Context context;
    private MediaRecorder mRecorder;
    private String lastRecoded;

    private static volatile PbRecorderManager instance;

    private PbRecorderManager() {
        context = PbGlobalData.getInstance().getContext();
    }

    public static PbRecorderManager getInstance() {
        if (instance == null) {
            synchronized (PbRecorderManager.class) {
                if (instance == null) {
                    instance = new PbRecorderManager();
                }
            }
        }
        return instance;
    }

    public int startRecord() {

        // Returns -2 without permission, before any recorder is touched.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            return -2;
        }

        // A recorder still held is cancelled, so its unfinished file is deleted before the new one
        // starts.
        if (mRecorder != null) {
            try {
                cancelRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mRecorder = null;
        }

        mRecorder = new MediaRecorder();

        String fileName = generateFileName();

        String parentFolder = PbCacheManager.getInstance().getPbMobileCacheDir() + "/PbRecorder";
        //判断是否需要创建目录
        File cacheFile = new File(parentFolder);
        if (!cacheFile.exists()) {
            // mkdir creates only the final folder level, unlike mkdirs.
            cacheFile.mkdir();
        }
        lastRecoded = parentFolder + "/" + fileName;

        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.setOutputFile(lastRecoded);


        try {

            mRecorder.prepare();

            mRecorder.start();

            return 0;
        } catch (IOException e) {
            // After an IOException the recorder is released and -1 is returned, while lastRecoded
            // still names the intended file.
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }

        return -1;
    }


    /**
     * Deletes the current file. If stop throws, the recorder is released and cleared, and this
     * returns -1 before the file is removed.
     */
    public int cancelRecord() {

        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return -1;
        }

        // Reached after a clean stop, or when no recorder was held. Deleting the file makes
        // getLastRecord return null afterwards.
        mRecorder = null;
        removeRecord(lastRecoded);
        return 0;
    }

    public int stopRecord() {

        try {
            // With no recorder held, this throws NullPointerException, which the catch turns into
            // -1.
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            return -1;
        }

    }

    public String getLastRecord() {

        // Returns null when nothing was recorded, or when the file has since been deleted.
        if (lastRecoded == null) {
            return null;
        }
        File lastRecord = new File(lastRecoded);
        if (lastRecord.exists()) {
            return lastRecord.getAbsolutePath();
        }
        return null;
    }

    public boolean removeRecord(String AudioId) {

        File lastRecord = new File(AudioId);
        String parentFolder = PbCacheManager.getInstance().getPbMobileCacheDir() + "/PbRecorder";
        // Paths that resolve outside the recorder folder are refused, so only its own recordings
        // can be deleted.
        if (!isInsideFolder(lastRecord, parentFolder)) {
            return false;
        }
        if (lastRecord.exists()) {
            return lastRecord.delete();
        } else {
            return false;
        }
    }

    public void clearRecord() {
        String parentFolder = PbCacheManager.getInstance().getPbMobileCacheDir() + "/PbRecorder";
        File cacheDir = new File(parentFolder);

        if (cacheDir.exists() && cacheDir.isDirectory()) {

            for (String file : cacheDir.list()) {
                File recordFile = new File(parentFolder, file);
                recordFile.delete();
            }

            // The folder is removed after its contents; startRecord creates it again when needed.
            cacheDir.delete();
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    private static boolean isInsideFolder(File file, String folder) {
        try {
            // The separator is appended so a sibling folder sharing the same name prefix does not
            // pass.
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
