/*
 * Plays one bundled sound from assets/audio at a time through a single static MediaPlayer. It
 * reports the outcome to an optional JSCallback: true when playback completes, false on a player
 * error. Each playAudio call first releases the current player and makes a new one, so starting a
 * sound stops any sound still playing. Playback begins asynchronously, once preparation finishes.
 */
package com.wellebex.obmanychat.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 音频管理类.
 *
 */

public class MediaUtils {

    private static final String TAG = "MediaUtils";
    private static MediaUtils instance;
    /**
     * Replaced on every playAudio, so listeners set by earlier calls stay with the released
     * player.
     */
    private static MediaPlayer player;

    private MediaUtils() { }

    /**
     * 使用单例模式获取音频管理类实例
     */
    public static MediaUtils getInstance() {
        if (instance == null) {
            instance = new MediaUtils();
        }
        // Checked apart from instance because the player is static; release always reassigns it.
        if (player == null) {
            player = new MediaPlayer();
        }
        return instance;
    }

    /**
     * 释放音频资源
     */
    private void release() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in states where stopping is not allowed,
                // such as a player that was never prepared; catching it lets release still run.
                player.stop();
            } catch (IllegalStateException e) {
                LogFileUtils.obmLog(Log.WARN, TAG, "release stop err = " + e.getMessage());
            }
            player.release();
        }
        // A fresh idle player is created even when none existed, so setDataSource below always
        // starts from the idle state.
        player = new MediaPlayer();
    }

    /**
     * 播放音频
     *
     * @param context  activity
     * @param fileName 音频名称
     */
    public void playAudio(Context context, String fileName, final JSCallback callback) {
        this.release();
        AssetManager assetManager = context.getResources().getAssets();
        AssetFileDescriptor fileDescriptor;
        try {
            // fileName is relative to assets/audio: "ding.mp3" opens "audio/ding.mp3". A missing
            // file throws IOException, which is handled below.
            fileDescriptor = assetManager.openFd("audio/" + fileName);
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Android lets the caller close the descriptor once setDataSource returns.
            fileDescriptor.close();
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts only here, after asynchronous preparation ends.
                    player.start();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int i, int i1) {
                    LogFileUtils.obmLog(Log.ERROR, TAG, "playAudio onError " + "i=" + i + ",i1=" + i1);
                    if (callback != null) {
                        callback.invokeAndKeepAlive(false);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and the callback gets only false.
                    return true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.invokeAndKeepAlive(true);
                    }
                }
            });
        } catch (IOException e) {
            // On this path the callback is never called, so the caller gets no result.
            Log.e("tag", "obmanychat.playAudio ===> 音频文件未找到");
            LogFileUtils.obmLog(Log.ERROR, TAG, "playAudio err = " + e.getMessage());
        }
    }
}
