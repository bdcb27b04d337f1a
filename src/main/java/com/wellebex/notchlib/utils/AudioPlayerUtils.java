/*
 * Plays one of ten short prompt sounds, chosen by an AUDIO_* index, on a dedicated HandlerThread,
 * and reports completion or errors back on the main thread. play and stop only post messages.
 * PlayerHandler then runs handlePlay or handleStop on the worker looper, and each new sound first
 * releases the previous MediaPlayer. The MediaPlayer listeners update isPlayingAudio, release the
 * player and post the AudioPlayerCallback call through a main-looper Handler. The Context
 * constructor fills the index-to-resource map with initRes and sets up the worker thread, handler
 * and semaphore, which play needs.
 */
package com.wellebex.notchlib.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class AudioPlayerUtils implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{

	//播放开始
	private static final int PLAYER_MSG_START = 100;
	//播放结束
	private static final int PLAYER_MSG_STOP = 101;

	private final String TAG = "AudioPlayerUtils";
	/**
	 * Created for each sound in handlePlay and set to null by releaseResource, so at most one
	 * instance is held at a time.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**播放器当前状态*/
	private boolean isPlayingAudio;

	/**关联音效文件*/
	HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	/**播放完成后回调*/
	private AudioPlayerCallback playerCallback = null;
	/**
	 * Index of the sound last passed to handlePlay, reported to the callback by onCompletion.
	 */
	private int curIndex = -1;
	private PlayerHandler mPlayerHandler;
	private Thread mThread;
	/**
	 * Single-permit semaphore that every releaseResource call gives back and that handlePlay
	 * takes.
	 */
	private Semaphore semp;
	private Context mContext;
	/**
	 * Bound to the main looper so callbacks reach the caller on the UI thread.
	 */
	private Handler mHandler = null;
	/**
	 * Read only when a player is created, so a new volume takes effect from the next play call on.
	 */
	private float audioVolume = 1.0f;// 播放音量
	
	public final static int AUDIO_NEXT_ONE = 0;
	public final static int AUDIO_KEEP_STILL = 1;
	public final static int AUDIO_NOD_HEAD = 2;
	public final static int AUDIO_SHAKE_HEAD = 3;
	public final static int AUDIO_BLINK_EYE = 4;
	public final static int AUDIO_OPEN_MOUTH = 5;
	public final static int AUDIO_LIVE_PASS = 6;
	public final static int AUDIO_LIVE_FAIL = 7;
	public final static int AUDIO_READY = 8;
	public final static int AUDIO_FACE_IN = 9;

	/**
	 * Leaves every field at its default; only the Context constructor builds the map, worker
	 * thread, handler and semaphore.
	 */
	protected AudioPlayerUtils() {

	}

	public AudioPlayerUtils(Context context) {
		mContext = context;
		initRes(mContext);
		mHandler = new Handler(Looper.getMainLooper());
		// The worker thread must be started before getLooper can return its looper.
		mThread = new HandlerThread("demo-mediaplayer");
		mThread.start();
		if (mPlayerHandler != null) {
			mPlayerHandler.removeCallbacksAndMessages(this);
			mPlayerHandler = null;
		}
		mPlayerHandler = new PlayerHandler(((HandlerThread) mThread).getLooper(), this);
		semp = new Semaphore(1);
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts playback and marks it; an IllegalStateException from start is only printed,
		// leaving isPlayingAudio false.
		try {
			mMediaPlayer.start();
			isPlayingAudio = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, final int what, int extra) {
		isPlayingAudio = false;
		releaseResource();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(playerCallback != null){
					playerCallback.onPlayerError(what);
				}
			}
		});
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not also
		// called for it.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		isPlayingAudio = false;
		releaseResource();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(playerCallback != null){
					playerCallback.onPlayerCompleted(curIndex);
				}
			}
		});
	}

	/**
	 * Fills map with keys AUDIO_NEXT_ONE through AUDIO_FACE_IN, each pointing to a raw resource id
	 * looked up by name.
	 */
	private void initRes(Context context){
		//次动作
		map.put(AUDIO_NEXT_ONE, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_nextone"));
		//保持静止
		map.put(AUDIO_KEEP_STILL, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_gaze"));
		//点点头
		map.put(AUDIO_NOD_HEAD, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_nod"));
		//摇摇头
		map.put(AUDIO_SHAKE_HEAD, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_shake"));
		//眨眨眼
		map.put(AUDIO_BLINK_EYE, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_blink"));
		//张开嘴
		map.put(AUDIO_OPEN_MOUTH, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_openmouth"));
		//识别成功
		map.put(AUDIO_LIVE_PASS, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_pass"));
		//识别失败
		map.put(AUDIO_LIVE_FAIL, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_fail"));
		//准备就绪，开始识别
		map.put(AUDIO_READY, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_ready"));
		//请把脸放入框中
		map.put(AUDIO_FACE_IN, FileUtils.getResIdByTypeAndName(context, "raw", "htjc_facein"));
	}

	/**播放**/
	public synchronized void play(int index){
		// The index is boxed into msg.obj; PlayerHandler unboxes it on the worker thread.
		mPlayerHandler.obtainMessage(PLAYER_MSG_START, index).sendToTarget();
	}

	/**停止播放**/
	public synchronized void stop(){
		mPlayerHandler.obtainMessage(PLAYER_MSG_STOP).sendToTarget();
	}

	/**
	 * Set only in onPrepared and cleared in onCompletion, onError and handleStop.
	 */
	public boolean isPlaying(){
		return isPlayingAudio;
	}

	public void setAudioVolume(float mVolume){
		audioVolume = mVolume;
	}

	private synchronized void handlePlay(int index){
		// Stops and frees any sound still playing, so a new request interrupts the old one.
		releaseResource();
		// Because releaseResource has just returned a permit, this acquire finds one available and
		// does not block.
		acquireSemp();
		try {
			curIndex = index;
			// An index missing from map makes map.get return null, and unboxing it throws; the
			// catch prints the exception and no player is set up.
			mMediaPlayer = MediaPlayer.create(mContext, map.get(index));
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setVolume(audioVolume, audioVolume);
			/**注册播放结束监听回调**/
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleStop(){
		isPlayingAudio = false;
		releaseResource();
	}

	/**
	 * Stop, reset and release each have their own try, so a failure in one still lets the next run
	 * and the field be cleared.
	 */
	private void releaseResource(){
		if(mMediaPlayer != null){
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mMediaPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mMediaPlayer.release();//释放本地播放文件资源
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaPlayer = null;
		}
		semp.release();
	}

	/**设置播放完成后回调**/
	public void setPlayerCallback(AudioPlayerCallback callback){
		playerCallback = callback;
	}

	/**播放完成回调*/
	public interface AudioPlayerCallback{
		void onPlayerError(int what);
		void onPlayerCompleted(int index);
	}

	private class PlayerHandler extends WeakReferenceHandler<AudioPlayerUtils>{

		public PlayerHandler(Looper looper, AudioPlayerUtils object) {
			super(looper, object);
		}

		@Override
		protected void handleMessage(AudioPlayerUtils handler, Message msg) {
			// Locks the handler itself; messages are already handled one at a time on the single
			// worker looper.
			synchronized (this) {
				switch (msg.what) {
				case PLAYER_MSG_START:
					handler.handlePlay((Integer)msg.obj);
					break;
				case PLAYER_MSG_STOP:
					handler.handleStop();
					break;
				default:
					break;
				}
			}
		}

	}

	private void acquireSemp(){
		try {
			semp.acquire(); //申请资源
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

}
