/*
 * Plays one audio file from the app's assets at a time through a single shared MediaPlayer; each
 * playLocal call stops and releases the previous player first. Playback starts asynchronously once
 * the player is prepared. The callback receives true on completion and false when the asset cannot
 * be opened or playback reports an error. destoryMusic stops and releases the current player.
 */
package com.brivinix.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MusicPlayer {

	static boolean isAudioPlaying = false;
	static MediaPlayer localMediaPlayer;

	/**
	 * 播放assets目录中的音频文件
	 * */
	public static void playLocal(String filePath, final Context context,final Callback callback) {
		// Set before setup; cleared on completion, on a failed open and by destoryMusic, but not
		// by the error listener.
		isAudioPlaying = true;
		if (null != localMediaPlayer) {
			localMediaPlayer.stop();
			localMediaPlayer.release();
		}

		MediaPlayer mediaPlayer = new MediaPlayer();
		localMediaPlayer = mediaPlayer;

		// 创建AssetManager
		AssetManager am = context.getResources().getAssets();
		// 是android.content.res
		AssetFileDescriptor afd = null;
		try {
			afd = am.openFd(filePath);
			long len = afd.getLength();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int i, int i1) {
					Log.e("alix","i="+i+",i1="+i1);
					if(callback!=null){
						callback.onInvoke(false);
					}
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener and the callback gets only false.
					return true;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					isAudioPlaying = false;
					if(callback!=null){
						callback.onInvoke(true);
					}
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
			// On a failed open the new player is released and the shared reference cleared, so
			// destoryMusic has nothing left to stop.
			mediaPlayer.release();
			localMediaPlayer = null;
			isAudioPlaying = false;
			if(callback!=null){
				callback.onInvoke(false);
			}
		} finally {
			// The asset descriptor is closed on both the success and failure paths.
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void destoryMusic(){
		// Does nothing when no player exists; otherwise stops, releases and clears it.
		if(null != localMediaPlayer){
			localMediaPlayer.stop();
			localMediaPlayer.release();
			localMediaPlayer = null;
			isAudioPlaying = false;
		}
	}

}
