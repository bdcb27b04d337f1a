/*
 * Runs a one-way video recording session: it connects to the AnyChat server, logs in, opens
 * OneVideoActivity, enters a room, lets the user record the local camera stream within a time
 * window, replay it and upload it, and reports each outcome to JavaScript through callJSFunc. The
 * call order matters. connect stores the params, rebuilds the SDK through cleanAnychat and
 * initialSDK, and dials the servers. OnAnyChatConnectMessage then logs in, and
 * OnAnyChatLoginMessage starts the activity once. The activity must call setActivity and then
 * start, which builds the layout, applies the video config and enters the room. The inner click
 * listeners, the SDK callbacks and the timers all share the recording state held in fields such as
 * videoPath, luzhiStatus, isPlayed, hour and second.
 */
package com.wellebex.obmanychat.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatOutParam;
import com.soltetra.anychat.AnyChatRecordEvent;
import com.soltetra.anychat.AnyChatStateChgEvent;
import com.soltetra.anychat.AnyChatTextMsgEvent;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.brivinix.util.Callback;
import com.brivinix.util.MusicPlayer;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StringUtil;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.R;
import com.wellebex.obmanychat.config.ConfigEntity;
import com.wellebex.obmanychat.config.ConfigService;
import com.wellebex.obmanychat.utils.LogFileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the SDK event interfaces so that initialSDK can register this one object for base,
 * text, data-transfer, state-change and video-call events. Its own onClick is empty, because every
 * button gets one of the inner listener classes instead.
 */
public class OneVideoManager implements AnyChatBaseEvent,
		AnyChatTransDataEvent, AnyChatTextMsgEvent, AnyChatStateChgEvent,
		AnyChatVideoCallEvent, View.OnClickListener {
	private static final String TAG = "OneVideoManager";
	public Context context;
	public OneVideoActivity activity;
	public AnyChatCoreSDK anychat = null;
	/**
	 * When true, CheckVideoStatus returns at once; start and onRestart set it back to false.
	 */
	boolean bOnPaused = false;
	public JSONObject params;
	public View view;

	public int _width;
	public int _height;

	/**
	 * Set to 1 when login succeeds and to 3 when the room-entry callback arrives.
	 */
	public int status = 0;

	private boolean bSelfVideoOpened = false;
	/**
	 * Marks that the other user's camera has been opened or bound to otherView, so
	 * CheckVideoStatus binds the surface only once.
	 */
	private boolean bOtherVideoOpened = false;

	private SurfaceView otherView;

	private int selfUserID;

	/**
	 * User id whose camera and speech openOtherCameraControl toggles; OnAnyChatUserAtRoomMessage
	 * also reacts only to this id.
	 */
	private int empId;

	private boolean isLogin = false;

	/**
	 * The same fixed room id is passed to both EnterRoom and LeaveRoom.
	 */
	private int roomId = 3343006;

	private String userName;

	private String stateContent = "";
	/**
	 * Expected as "min,max" in seconds; connect splits it into timeMin and timeMax, and any other
	 * shape leaves both bounds as they were.
	 */
	private String videoTimeLimit = "";
	/**
	 * Held in thousands: ApplyVideoConfig multiplies it by 1000. connect sets it to 400 when the
	 * parameter is absent, so this initial 150 only lasts until the first connect.
	 */
	private int videoBitrate = 150;
	private int fps = 15;
	/**
	 * Lets doBack tear the session down once; start resets it to 0.
	 */
	public int quitCount = 0;

	/**
	 * onPause passes doBack 0 when this is 1 and 1 otherwise.
	 */
	private int isErrorOut = 1;

	/**
	 * Ensures the network-error dialog in OnAnyChatLinkCloseMessage appears only once per connect.
	 */
	private boolean showNetError = false;

	/**
	 * True while a recording is running; the luzhi listener uses it to choose between stopRecord
	 * and startRecord.
	 */
	private boolean luzhiStatus = false;

	private Timer LuZhiTimer = null;
	/**
	 * hour counts how many times second has wrapped past 59, so hour * 60 + second is the elapsed
	 * seconds; for example hour 1 and second 5 give 65.
	 */
	private int hour = 0;
	private int second = 0;
	private int timeCount = 0;
	/**
	 * Empty means no finished recording; the record callback fills it and backRecord and
	 * startRecord clear it. sure refuses to upload while it is empty.
	 */
	private String videoPath = "";
	private String videoPhotoPath = "";
	private int timeMin = 0;
	/**
	 * Default recording bounds in seconds, overridden by videoTimeLimit in connect.
	 */
	private int timeMax = 60;
	/**
	 * Set once replay starts; sure uploads without the replay prompt only when this is true.
	 */
	private boolean isPlayed = false;
	/**
	 * Makes OnAnyChatTransFile act on the first transfer callback only, until connect resets it.
	 */
	private boolean isSaveSuccess = false;
	/**
	 * Preview size, replaced by the "resolution" parameter or, when that is absent, by
	 * initPreviewSize.
	 */
	private int previewW = 640;
	private int previewH = 480;

	private String pwd;
	private LinearLayout bottom_do_prompt;
	private LinearLayout virtual_box;
	private LinearLayout video_hushu_layout;
	private LinearLayout bottom_do_button;
	private LinearLayout bottom_do_luzhifinish;
	private Button luzhi_but;
	private Button sure_but;
	private TextView luzhi_prompt_text;
	private RelativeLayout video_play_layout;
	private LinearLayout video_videoview_layout;
	private VideoView video_view;
	private ImageView play;

	private AnyChatJSAPI anyChatJSAPI;
	private TextView video_luzhi_time;
	/**
	 * Static and reused, so a new message replaces the text of the visible toast instead of
	 * queuing another one.
	 */
	private static Toast toast;
	private ProgressDialog m_pDialog;
	ImageView video_preview;

	/**
	 * The shared instance; since it outlives each activity, connect and start reset the
	 * per-session fields.
	 */
	private static OneVideoManager videoManager;

	/**
	 * Seconds left in the countdown started by the ready button.
	 */
	int left = 6;
	Timer timer = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * state carries over between sessions.
	 */
	public static OneVideoManager getInstence() {
		if (videoManager == null) {
			videoManager = new OneVideoManager();
		}
		return videoManager;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Must run before start, because start and initialLayout use activity; getDisplaySize also
	 * reads activity.relativeLayout, so the activity's layout must already exist.
	 */
	public void setActivity(final Context context, OneVideoActivity activity) {
		this.activity = activity;
		this.context = context;
		getDisplaySize();
	}

	/**
	 * Expects connect to have created anychat, since mSensorHelper is used straight away.
	 * initialLayout runs before anychatInRoom because CheckVideoStatus draws into otherView, which
	 * the layout creates.
	 */
	public void start() {
		LogFileUtils.obmLog(Log.INFO, TAG, "start");
		this.quitCount = 0;
		this.isErrorOut = 1;
		bOnPaused = false;
		bSelfVideoOpened = false;
		bOtherVideoOpened = false;
		anychat.mSensorHelper.InitSensor(context);
		AnyChatCoreSDK.mCameraHelper.SetContext(activity);
		// The front camera's supported sizes are probed only when the caller gave no explicit
		// resolution.
		if (!hasValue("resolution", params)) {
			//初始化分辨率
			initPreviewSize(activity);
		}

		initialLayout();
		ApplyVideoConfig();
		anychatInRoom();
	}

	//初始化anychat
	public void initialSDK() {
		anychat = AnyChatCoreSDK.getInstance(context);
		anychat.SetBaseEvent(this);
		anychat.SetTextMessageEvent(this);
		anychat.SetTransDataEvent(this);
		anychat.SetStateChgEvent(this);
		anychat.SetVideoCallEvent(this);
		int flags = 0;
		anychat.InitSDK(Build.VERSION.SDK_INT, flags);
		AnyChatCoreSDK.SetSDKOptionString(220,
				context.getCacheDir().getAbsolutePath() + "/anychat");
		AnyChatCoreSDK.SetSDKOptionString(12,
				context.getExternalCacheDir().getAbsolutePath());
		AnyChatCoreSDK.SetSDKOptionString(13,
				context.getExternalCacheDir().getAbsolutePath());
		// Each callback posts its view changes to the UI thread with runOnUiThread, so activity
		// must be set before a recording finishes.
		anychat.SetRecordSnapShotEvent(new AnyChatRecordEvent() {
			@Override
			public void OnAnyChatRecordEvent(final int dwUserId,
											 final int dwErrorCode, String lpFileName,
											 int dwElapse, int dwFlags, int dwParam,
											 String lpUserStr) {
				LogFileUtils
						.obmLog(Log.DEBUG, TAG, "initialSDK OnAnyChatRecordEvent 录制完成 dwUserId = " + dwUserId + " dwErrorCode = " + dwErrorCode + "--lpFileName:" + lpFileName + "--dwElapse:" + dwElapse + "---dwFlags:" + dwFlags + "--dwParam:" + dwParam + "---lpUserStr:" + lpUserStr);
				// A non-empty file name means the recording was saved. The path is stored,
				// isPlayed is cleared so that sure asks for a replay again, and the view switches
				// to the playback panel with a thumbnail.
				if (lpFileName != null && !lpFileName.equals("")) {
					videoPath = lpFileName;
					isPlayed = false;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							virtual_box.setVisibility(View.GONE);
							otherView.setVisibility(View.GONE);
							video_play_layout.setVisibility(View.VISIBLE);
							video_preview.setVisibility(View.VISIBLE);
							luzhi_but.setVisibility(View.VISIBLE);
							sure_but.setVisibility(View.VISIBLE);
							play.setVisibility(View.VISIBLE);

							// The retriever is released in finally even when decoding fails;
							// errors are only printed, and the preview keeps whatever image it
							// had.
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							try {
								Uri uri = Uri.parse(videoPath);
								//根据文件路径获取缩略图
								retriever.setDataSource(activity, uri);
								//获取1秒处的帧图片
								Bitmap b = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
								video_preview.setImageBitmap(b);
							} catch (Exception ex) {
								ex.printStackTrace();
							} finally {
								try { retriever.release(); } catch (java.io.IOException ignored) { }
							}
						}
					});
				} else {
					// With no file name the path is cleared, so sure will refuse to upload, and a
					// dialog that cannot be cancelled asks the user to record again.
					videoPath = "";
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
					new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setMessage("视频录制失败,请重新录制.")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "确定", 0l);
										}
									}).show();
						}
					});
				}

			}

			@Override
			public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode,
											   String lpFileName, int dwElapse, int dwFlags, String lpUserStr) {
				LogFileUtils.obmLog(Log.DEBUG, TAG, "initialSDK OnAnyChatSnapShotEvent 快照拍摄完成 lpFileName = " + lpFileName);
				// Only a non-empty snapshot file name updates videoPhotoPath.
				if (lpFileName != null && !lpFileName.equals("")) {
					videoPhotoPath = lpFileName;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});
				}

			}
		});
		// The app id is passed to the SDK only when JS supplied a non-empty one.
		if (!StringUtil.isNullOrEmpty(AnyChatJSAPI.getInstance().appId)) {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "initialSDK appid设置成功 快照拍摄完成 appId = " + AnyChatJSAPI.getInstance().appId);
			AnyChatCoreSDK.SetSDKOptionString(300, AnyChatJSAPI.getInstance().appId);
		}
		LogFileUtils.obmLog(Log.DEBUG, TAG, "initialSDK anychat初始化结束");
	}

	
	/**
	 * 设置展示的页面布局
	 */
	private void initialLayout() {
		// Each call inflates a new layout and adds it to activity.relativeLayout, binds the view
		// fields used by every later method, picks the front camera, and wires the button
		// listeners.
		LogFileUtils.obmLog(Log.DEBUG, TAG, "initialLayout 初始化页面开始");

		final RelativeLayout layout = (RelativeLayout) activity
				.getLayoutInflater().inflate(
						R.layout.hsobm_onevideo_layout, null);
		otherView = (SurfaceView) layout.findViewById(R.id.video_surface);
		video_preview = (ImageView) layout.findViewById(R.id.video_preview);
		otherView.getHolder().setKeepScreenOn(true);
		// Picks the camera one of two ways, depending on whether SDK option 95 equals 3. The
		// camera-helper path registers the surface callback and picks index 1 when there is more
		// than one camera. The other path picks the first enumerated device whose name contains
		// "Front". With a single camera, neither path changes the selection.
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3){
			otherView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1){
				// 选择前置摄像头
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		}else{
			// 枚举本地视频设备，选择前置摄像头
			String[] str = anychat.EnumVideoCapture();
			if (str != null && str.length > 1){
				for (int i=0;i<str.length;i++){
					String camera = str[i];
					// 如果是前置摄像头
					if (camera.indexOf("Front")>=0){
						anychat.SelectVideoCapture(camera);
						break;
					}
				}
			}
		}


		luzhi_prompt_text = (TextView) layout.findViewById(R.id.video_luzhi_prompt_mess);
		final ImageView cancel = (ImageView) layout.findViewById(R.id.cancel);
		bottom_do_prompt = (LinearLayout) layout.findViewById(R.id.bottom_do_prompt);
		final Button ready_but = (Button) layout.findViewById(R.id.ready_but);
		virtual_box = (LinearLayout) layout.findViewById(R.id.virtual_box);
		video_hushu_layout = (LinearLayout) layout.findViewById(R.id.video_hushu_layout);
		final TextView state_content = (TextView) layout.findViewById(R.id.state_content);
		final TextView state_content_prompt = (TextView) layout.findViewById(R.id.state_content_prompt);
		bottom_do_button = (LinearLayout) layout.findViewById(R.id.bottom_do_button);
		luzhi_but = (Button) layout.findViewById(R.id.luzhi);
		sure_but = (Button) layout.findViewById(R.id.sure);
		bottom_do_luzhifinish = (LinearLayout) layout.findViewById(R.id.bottom_do_luzhifinish);
		final Button luzhi_finish = (Button) layout.findViewById(R.id.luzhi_finish);
		video_luzhi_time = (TextView) layout.findViewById(R.id.video_luzhi_time);
		video_play_layout = (RelativeLayout) layout.findViewById(R.id.video_play_layout);
		video_videoview_layout = (LinearLayout) layout.findViewById(R.id.video_videoview_layout);
		video_view = (VideoView) layout.findViewById(R.id.video_view);
		play = (ImageView) layout.findViewById(R.id.play);
		// Uses timeMax, so connect must already have parsed videoTimeLimit for the prompt to show
		// the right limit.
		state_content_prompt.setText("点击\"开始录制\"按钮后,在" + timeMax
				+ "秒内朗读以下文字:");
		state_content.setText(stateContent);
		cancel.setOnClickListener(new back());
		ready_but.setOnClickListener(new ready());
		// luzhi_but and luzhi_finish share the same toggling listener; stopRecord later swaps
		// luzhi_but to reRecord, and backRecord puts luzhi back.
		luzhi_but.setOnClickListener(new luzhi());
		sure_but.setOnClickListener(new sure());
		luzhi_finish.setOnClickListener(new luzhi());
		play.setOnClickListener(new play());
		activity.relativeLayout.addView(layout);
		LogFileUtils.obmLog(Log.DEBUG, TAG, "initialLayout 初始化页面结束");
	}
	
	/**
	 * 回放视频
	 */
	private void setVideoView() {
		//设置播放视频的路径
		video_view.setVideoPath(videoPath);
		// Marks isPlayed true as soon as playback starts, so the user need not watch to the end
		// before sure uploads without asking. When playback completes, the play button shows
		// again.
		MediaController mc = new MediaController(context);
		video_view.setMediaController(mc);// 关联播放控制器
		video_view.requestFocus();
		mc.setVisibility(View.VISIBLE);
		video_view
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						play.setVisibility(View.VISIBLE);
					}
				});
		video_preview.setVisibility(View.GONE);
		video_view.start();
		isPlayed = true;
	}
	
	/**
	 * 播放视频
	 */
	private void playVideo() {
		// Does nothing until a recording path exists.
		if (!videoPath.equals("")) {
			otherView.setVisibility(View.INVISIBLE);
			video_videoview_layout.setVisibility(View.VISIBLE);
			play.setVisibility(View.INVISIBLE);
			setVideoView();
		}
	}

	/**
	 * 暂停视频
	 */
	private void stopPlayVideo() {
		try {
			// The views exist only after initialLayout; any error while pausing is logged and
			// ignored.
			if (video_view != null && play != null) {
				video_view.pause();
				play.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG,
					"stopPlayVideo err = " + e.getMessage());
		}
	}

	/**
	 * 重新录制
	 */
	private void backRecord() {
		// Returns the screen to the pre-record state, with the start button and its luzhi listener
		// restored. It clears videoPath and isPlayed, so the old file can no longer be submitted
		// from this screen.
		try {
			stopPlayVideo();
			virtual_box.setVisibility(View.VISIBLE);
			otherView.setVisibility(View.VISIBLE);
			bottom_do_prompt.setVisibility(View.VISIBLE);
			video_hushu_layout.setVisibility(View.GONE);
			bottom_do_button.setVisibility(View.GONE);
			bottom_do_luzhifinish.setVisibility(View.GONE);
			video_play_layout.setVisibility(View.GONE);
			video_videoview_layout.setVisibility(View.GONE);
			sure_but.setVisibility(View.GONE);
			luzhi_but.setVisibility(View.VISIBLE);
			luzhi_but.setText("开始录制");
			luzhi_but.setTextColor(activity.getResources().getColor(R.color.anychatWhite));
			luzhi_but.setBackgroundResource(R.drawable.hsobm_obmanychat_buttonbg);
			luzhi_but.setOnClickListener(new luzhi());
			video_luzhi_time.setText("");
			videoPath = "";
			isPlayed = false;
			luzhiStatus = false;
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG,
					"backRecord err = " + e.getMessage());
		}
	}

	/**
	 * 开始录制
	 */
	private void startRecord() {
		int b;
		try {
			// 开始录制本地视频流，录制标识为2051
			b = anychat.StreamRecordCtrlEx(-1, 1, 2051, 0, "stop");
			// Shows the reading-text panel and the finish button, then starts the timer, which
			// zeroes the counters. luzhiStatus becomes true, so the next tap on a luzhi listener
			// stops the recording.
			LogFileUtils.obmLog(Log.DEBUG, TAG, "startRecord flag = 2051 b = " + b);
			video_hushu_layout.setVisibility(View.VISIBLE);
			bottom_do_luzhifinish.setVisibility(View.VISIBLE);
			bottom_do_button.setVisibility(View.GONE);
			bottom_do_prompt.setVisibility(View.GONE);
			video_play_layout.setVisibility(View.GONE);
			video_videoview_layout.setVisibility(View.GONE);
			virtual_box.setVisibility(View.VISIBLE);
			otherView.setVisibility(View.VISIBLE);
			video_luzhi_time.setText("");
			startTimer();
			// Clears any earlier path so that sure cannot upload a stale file while the new
			// recording runs.
			videoPath = "";
			luzhi_but.setVisibility(View.GONE);
			sure_but.setVisibility(View.GONE);
			luzhiStatus = true;
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG,
					"startRecord err = " + e.getMessage());
		}
	}

	/**
	 * Reuses the static toast when there is one and centres it, so repeated calls replace the text
	 * on screen.
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null)
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 结束录制
	 */
	private void stopRecord() {
		try {
			timeCount = hour * 60 + second;
			// With timeMin 10, hour 0 and second 7, timeCount is 7, which is below 10, so the
			// method returns here.
			if (timeCount < timeMin) {
				showToast(context, "录制时间不能少于" + timeMin + "秒");
				return;
			}
			int b;
			int flag = 2051;//录制的标识
			b = anychat.StreamRecordCtrlEx(-1, 0,   flag, 0, "start");
			
			LogFileUtils.obmLog(Log.DEBUG, TAG, "stopRecord flag = " + flag + " b = " + b);
			luzhi_but.setText("重新录制");
			luzhi_but.setTextColor(activity.getResources().getColor(R.color.anychatRed));
			luzhi_but.setBackgroundResource(R.drawable.hsobm_obmanychat_buttonbg2);
			luzhi_but.setOnClickListener(new reRecord());
			// Stops ticking and zeroes hour and second, after timeCount was already taken from
			// them above.
			stopTimer();
			video_hushu_layout.setVisibility(View.INVISIBLE);
			bottom_do_button.setVisibility(View.VISIBLE);
			luzhi_but.setVisibility(View.VISIBLE);
			bottom_do_luzhifinish.setVisibility(View.GONE);
			luzhiStatus = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * JS连接视频服务器
	 *
	 * @param params
	 */
	public void connect(JSONObject params) {
		// Any exception here, such as a non-numeric port, fps or resolution part, is caught below
		// and reported to JS with code "5".
		this.params = params;
		try {
			// 日志中不输出服务器密码
			JSONObject logParams = new JSONObject(params.toString());
			logParams.remove("serverAuthPass");
			LogFileUtils.obmLog(Log.DEBUG, TAG, "connect params = " + logParams);
			LogFileUtils.d(TAG,"【connect】-------connect--------");
			String type = params.optString("type");
			String serverIp = params.optString("serverIp");
			String port = params.optString("port");
			String userName = params.optString("userName");
			String stateContent = params.optString("stateContent");
			String videoTimeLimit = params.optString("videoTimeLimit");
			String serverAuthPass = params.optString("serverAuthPass");
			this.userName = userName;
			this.stateContent = stateContent;
			this.videoTimeLimit = videoTimeLimit;
			//设置视频录制码率
			if (hasValue("oneWayVideoBitrate", params)) {
				videoBitrate = params.getInt("oneWayVideoBitrate");
			} else {
				videoBitrate = 400;
			}
			if (hasValue("resolution", params)) {
				String resolution = params.optString("resolution");
				// For example "1280x720" gives previewW 1280 and previewH 720; a value without
				// exactly one "x" leaves the current size.
				String str[] = resolution.split("x");
				if (str.length == 2) {
					previewW = Integer.parseInt(str[0]);
					previewH = Integer.parseInt(str[1]);
				}
			}
			//设置视频录制的帧率
			if (hasValue("fps", params)) {
				fps = params.getInt("fps");
			}
			isLogin = false;
			luzhiStatus = false;
			showNetError = false;
			isPlayed = false;
			isSaveSuccess = false;
			// For example "5,60" gives timeMin 5 and timeMax 60. Any other shape keeps the bounds
			// from the previous session, since the singleton persists.
			String timeLimit[] = this.videoTimeLimit.split(",");
			if (timeLimit.length == 2) {
				timeMin = Integer.parseInt(timeLimit[0]);
				timeMax = Integer.parseInt(timeLimit[1]);
			}
			// Releases the previous session's SDK object before initialSDK creates and registers a
			// new one.
			cleanAnychat();
			initialSDK();
			LogFileUtils.d(TAG,"【connect】开始连接...");
			if(!"".equals(serverAuthPass)){
				LogFileUtils.d(TAG,"【SetServerAuthPass】设置服务器密码...");
				anychat.SetServerAuthPass(serverAuthPass);
			}
			if (type.equals("1")) {
				// IPs and ports are paired by index, and an IP with no matching port is skipped.
				// For example "a,b,c" with "80,81" connects to a:80 and b:81 only.
				String[] serveripS = serverIp.split(",");
				String[] portS = port.split(",");
				for (int i = 0; i < serveripS.length; i++) {
					if (portS.length > i) {
						LogFileUtils.obmLog(Log.ERROR, TAG, "connect 集群：" + serveripS[i] + ":" + portS[i]);
						anychat.Connect(serveripS[i], Integer.parseInt(portS[i]));
					}
				}
			} else {
				anychat.Connect(serverIp, Integer.parseInt(port));
			}
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.ERROR, TAG, "connect err = " + e.getMessage());
			callJSFunc("5", "连接服务器失败");
		}
	}

	/**
	 * True only when the key exists and its string form is non-empty; params must not be null.
	 */
	public boolean hasValue(String key, JSONObject params) {
		if (params.has(key) && !StringUtil.isNullOrEmpty(params.optString(key))) {
			return true;
		}
		return false;
	}

	/**
	 * 返回方法
	 *
	 * @param type
	 */
	public void doBack(int type) {
		try {
			LogFileUtils.obmLog(Log.ERROR, TAG, "doBack type = " + type);
			// The quitCount guard makes repeated calls, for example from onPause and from error
			// paths, tear down only once. leaveRoom runs before cleanAnychat because it needs
			// anychat to be non-null; after cleanAnychat nulls it, the SDK calls guarded by null
			// checks are skipped.
			if (this.quitCount == 0) {
				LogFileUtils.obmLog(Log.ERROR, TAG, "doBack 准备关闭视频页面");
				this.quitCount++;
				stopTimer();
				callJSFunc("4", "退出");
				leaveRoom();
				cleanAnychat();
				activity.finish();
			}
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.ERROR, TAG, "doBack err = " + e.getMessage());
			if (this.activity != null) {
				this.activity.finish();
			}
		}
	}

	/**
	 * 退出房间
	 */
	public void leaveRoom() {
		// Closes the local and the other user's camera and mic by passing -1, because any value
		// other than 1 closes them; it then stops the sensor helper and leaves roomId.
		if (anychat != null) {
			LogFileUtils.obmLog(Log.ERROR, TAG, "leaveRoom");
			openMyCameraControl(-1);
			openOtherCameraControl(-1);
			anychat.mSensorHelper.DestroySensor();
			anychat.LeaveRoom(roomId);
		}
	}

	/**
	 * 清除anychat
	 */
	public void cleanAnychat() {
		try {
			// Logs out and releases the SDK, then nulls the field so that later calls guarded by
			// null checks do nothing; a failure finishes the activity.
			if (anychat != null) {
				LogFileUtils.obmLog(Log.ERROR, TAG, "cleanAnychat");
				anychat.Logout();
				anychat.Release();
				anychat = null;
				System.gc();
			}
		} catch (Exception e) {
			if (this.activity != null) {
				this.activity.finish();
			}
		}
	}

	/**
	 * Type 1 opens the local camera and mic (user id -1, the id used for the local user
	 * throughout); any other value closes them.
	 */
	public void openMyCameraControl(int type) {
		if (anychat != null) {
			if (type == 1) {
				LogFileUtils.obmLog(Log.ERROR, TAG, "openMyCameraControl 打开自己摄像头");
				anychat.UserCameraControl(-1, 1);
				anychat.UserSpeakControl(-1, 1);
				bSelfVideoOpened = true;
			} else {
				LogFileUtils.obmLog(Log.ERROR, TAG, "openMyCameraControl 关闭自己摄像头");
				anychat.UserCameraControl(-1, 0);
				anychat.UserSpeakControl(-1, 0);
				bSelfVideoOpened = false;
			}

		}
	}

	/**
	 * Same open and close rule as openMyCameraControl, but applied to empId.
	 */
	public void openOtherCameraControl(int type) {
		if (anychat != null) {
			if (type == 1) {
				LogFileUtils.obmLog(Log.ERROR, TAG, "openMyCameraControl 打开别人摄像头");
				anychat.UserCameraControl(empId, 1);
				anychat.UserSpeakControl(empId, 1);
				bOtherVideoOpened = true;
			} else {
				LogFileUtils.obmLog(Log.ERROR, TAG, "openMyCameraControl 关闭别人摄像头");
				anychat.UserCameraControl(empId, 0);
				anychat.UserSpeakControl(empId, 0);
				bOtherVideoOpened = false;
			}
		}
	}

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatConnectMessage 连接服务器结果 bSuccess = " + bSuccess);
		if (bSuccess) {
			if (!isLogin) {
				LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatConnectMessage isLogin = " + isLogin);
				if (AnyChatJSAPI.getInstance().sdkType.equals("") || AnyChatJSAPI.getInstance().sdkType.equals("0")) {
					anychat.Login(userName, "123456");
				} else if (AnyChatJSAPI.getInstance().sdkType.equals("1")) {

					anychat.Login(userName, "123456");
				}
			}
		} else {
			callJSFunc("5", "连接服务器失败");
		}
	}

	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		// On success it records the user id and launches OneVideoActivity only on the first login
		// after connect, because isLogin is reset only there. Any error code sends "-1" to JS.
		if (dwErrorCode == 0) {
			LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatLoginMessage 系统登录成功");
			status = 1;
			selfUserID = dwUserId;
			if (!isLogin) {
				isLogin = true;
				Intent i = new Intent(context, OneVideoActivity.class);
				context.startActivity(i);
			}
		} else {
			callJSFunc("-1", "登录失败");
			LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatLoginMessage 登录失败");
		}

	}

	/**
	 * Needs both anychat and otherView, so it runs at the end of start.
	 */
	public void anychatInRoom() {
		LogFileUtils.obmLog(Log.ERROR, TAG, "anychatInRoom");
		CheckVideoStatus();
		anychat.EnterRoom(roomId, pwd);
		// 选择前置摄像头
		AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatEnterRoomMessage 进入房间成功，信息 dwRoomId："
				+ dwRoomId + "   dwErrorCode:" + dwErrorCode);
		status = 3;
	}

	@Override
	public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatMicStateChgMessage ");
	}

	public void OnAnyChatMicStateChgMessage(int dwUserId, int dwState) {
	}

	@Override
	public void OnAnyChatCameraStateChgMessage(int dwUserId, int dwState) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatCameraStateChgMessage ");
	}

	@Override
	public void OnAnyChatChatModeChgMessage(int dwUserId, boolean bPublicChat) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatChatModeChgMessage ");
	}

	@Override
	public void OnAnyChatActiveStateChgMessage(int dwUserId, int dwState) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatActiveStateChgMessage dwState = " + dwState);
	}

	@Override
	public void OnAnyChatVideoSizeChgMessage(int dwUserId, int width, int height) {
	}

	@Override
	public void OnAnyChatP2PConnectStateMessage(int dwUserId, int dwState) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatP2PConnectStateMessage dwState = " + dwState);
	}

	/**
	 * The other user's video is bound to otherView only once, and only when that user's camera
	 * state is 2 with a non-zero width. The surface gets a fixed size and RGB_565 format only when
	 * SDK option 83 is not 5.
	 */
	public void CheckVideoStatus() {
		LogFileUtils.obmLog(Log.ERROR, TAG, "CheckVideoStatus");
		if (bOnPaused || anychat == null)
			return;
		int width, height;
		// 如果是没有打开别人的视频，则显示画面
		if (!bOtherVideoOpened
				&& anychat.GetCameraState(empId) == 2
				&& anychat.GetUserVideoWidth(empId) != 0) {
			SurfaceHolder holder = otherView.getHolder();
			if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5)
			{
				holder.setFormat(PixelFormat.RGB_565);
				width = anychat.GetUserVideoWidth(empId);
				height = anychat.GetUserVideoHeight(empId);
				holder.setFixedSize(width, height);
			}
			Surface surface = holder.getSurface();

			anychat.SetVideoPos(empId, surface, 0, 0, 0, 0);
			bOtherVideoOpened = true;
		}
		if (!bSelfVideoOpened) {
			bSelfVideoOpened = true;
			if (anychat.GetCameraState(-1) == 2
					&& anychat.GetUserVideoWidth(-1) != 0) {
				bSelfVideoOpened = true;
			}
		}
		
	}

	/**
	 * Reopens both users' camera and mic; an exception finishes the activity.
	 */
	private void refreshAV() {
		try {
			openMyCameraControl(1);
			openOtherCameraControl(1);
		} catch (Exception e) {
			if (this.activity != null) {
				this.activity.finish();
			}
		}
	}

	//	重新绑定视频
	public void onRestart() {
		// Runs only when SDK option 83 equals 5. It closes the local camera, binds otherView's
		// holder through the video helper, and assigns empId to the returned index before
		// reopening audio and video. OnAnyChatOnlineUserMessage triggers it.
		try {

			if (anychat != null && AnyChatCoreSDK.GetSDKOptionInt(83) == 5){
				LogFileUtils.obmLog(Log.ERROR, TAG, "onRestart");
				anychat.UserCameraControl(-1, 0);
				int index = anychat.mVideoHelper.bindVideo(otherView.getHolder());
				anychat.mVideoHelper.SetVideoUser(index, empId);
				refreshAV();
				bOnPaused = false;
			}
		} catch (Exception e) {
			if (this.activity != null) {
				this.activity.finish();
			}
		}

	}

	public void onResume() {

	}

	/**
	 * Both branches call doBack, so leaving the foreground always ends the session; the type value
	 * only affects the log.
	 */
	public void onPause() {
		if (isErrorOut == 1) {
			doBack(0);
		} else {
			doBack(1);
		}
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		try {
			LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatLinkCloseMessage dwErrorCode = " + dwErrorCode);
			// Error code 102 is reported to JS as an authentication failure. Any other code closes
			// the upload spinner and shows one dialog per connect whose confirm button finishes
			// the activity.
			if (dwErrorCode == 102) {
				callJSFunc("5", "服务器认证失败，无法连接");
			} else {
				if (!showNetError) {
					if (this.activity != null) {
						showNetError = true;
						closeProgressDialog();
						new AlertDialog.Builder(this.activity)
								.setTitle("提示")
								.setMessage("网络连接异常,请检查网络")
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "确定", 0l);
												activity.finish();
											}
										}).show();
					}
				}
			}
		} catch (Exception e) {
			if (this.activity != null) {
				this.activity.finish();
			}
		}

	}

	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwRoomId) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatOnlineUserMessage");
		onRestart();
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnterRoom) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatUserAtRoomMessage");
		// Only events about empId matter: that user leaving finishes the activity, and that user
		// entering opens their camera.
		if (dwUserId == empId) {
			if (bEnterRoom == false) {
				activity.finish();
			} else {
				openOtherCameraControl(1);
			}
		}
	}

	@Override
	public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen) {

	}

	@Override
	public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen,
									   int wParam, int lParam, int dwTaskId) {

	}

	@Override
	public void OnAnyChatTransFile(int dwUserid, String FileName,
								   String TempFilePath, int dwFileLength, int wParam, int lParam,
								   int dwTaskId) {
		// Only the first callback acts: it closes the spinner, sends TempFilePath to JS with code
		// "8", and finishes the activity. Later callbacks are ignored until connect resets
		// isSaveSuccess.
		if (!isSaveSuccess) {
			isSaveSuccess = true;
			closeProgressDialog();
			LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatTransFile 视频上传成功 FileName = " + FileName + ":" + TempFilePath);
			callJSFunc("8", TempFilePath);
			activity.finish();
		}
	}

	@Override
	public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid,
									 boolean bSecret, String message) {
		LogFileUtils.obmLog(Log.ERROR, TAG, "OnAnyChatTextMessage");
	}

	@Override
	public void onClick(View paramView) {
	}

	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId,
										int dwErrorCode, int dwFlags, int dwParam, String userStr) {

	}

	@Override
	public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
		
	}

	/**
	 * Asks before leaving, with a different message once a recording exists; confirming clears
	 * luzhiStatus and finishes the activity.
	 */
	class back implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			try {
				String msg = "视频录制未完成，是否放弃录制并退出？";
				if (videoPath != null && !videoPath.equals("")) {
					msg = "视频未提交,是否放弃提交并退出？";
				}
				new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "退出", 0l);
										luzhiStatus = false;
										activity.finish();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "取消", 0l);
							}
						}).show();
			} catch (Exception e) {
				LogFileUtils.obmLog(Log.DEBUG, TAG, "back onClick err = " + e.getMessage());
			}
		}

	}

	/**
	 * Shows the reading panel and plays the local prompt sound, then counts down on the start
	 * button once per second. With left 6, ticks at 0 to 5 seconds show 6 down to 1, and at 6
	 * seconds the plain text returns, the button is enabled and the timer cancels. It also cancels
	 * if the activity is finishing or destroyed.
	 */
	class ready implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			left = 6;
			// The cast holds because the layout was inflated with the activity's own inflater.
			final Activity ac = (Activity) video_hushu_layout.getContext();
			video_hushu_layout.setVisibility(View.VISIBLE);
			bottom_do_button.setVisibility(View.VISIBLE);
			bottom_do_prompt.setVisibility(View.GONE);
			MusicPlayer.playLocal("audio/hsobm_old_video_record.mp3", video_hushu_layout.getContext(), new Callback() {
				@Override
				public void onInvoke(Object result) {

				}
			});
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					ac.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (ac == null || ac.isFinishing() || ac.isDestroyed()) {
								timer.cancel();
								return;
							}
							if (left > 0) {
								luzhi_but.setText("开始录制(" + left + "s)");
								left--;
							} else {
								luzhi_but.setText("开始录制");
								luzhi_but.setEnabled(true);
								timer.cancel();
							}

						}
					});
				}
			};
			timer.schedule(task, 0, 1000);
		}


	}

	class sure implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			try {
				// An empty path shows a toast. After a replay the file uploads at once; otherwise
				// a dialog offers a replay or an immediate upload. The spinner stays until
				// OnAnyChatTransFile or a link-close callback closes it.
				if (videoPath.equals("")) {
					showToast(context, "视频未录制完成，请先录制视频。");
				} else {
					if (isPlayed) {
						stopPlayVideo();
						// 上传文件
						int result = anychat.TransFile(0, videoPath, 0, 0, 0,
								new AnyChatOutParam());
						LogFileUtils.obmLog(Log.DEBUG, TAG, "sure onClick 【sure】提交文件结果" + result);
						progressDialog(activity, "正在提交视频,请稍候...");
					} else {
						new AlertDialog.Builder(activity)
								.setTitle("提示")
								.setMessage("为避免审核被驳回，强烈建议您回放视频之后再上传。并请确认视频中头像完整入镜、规定文字完整朗读。")
								.setCancelable(false)
								.setPositiveButton("回放视频",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "回放视频", 0l);
												playVideo();
											}
										})
								.setNegativeButton("坚持上传", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "坚持上传", 0l);
										stopPlayVideo();
										// 上传文件
										int result = anychat.TransFile(0, videoPath, 0, 0, 0,
												new AnyChatOutParam());
										LogFileUtils.obmLog(Log.DEBUG, TAG, "sure onClick 【sure】提交文件结果" + result);
										progressDialog(activity, "正在提交视频,请稍候...");
									}
								})
								.show();
					}
				}
			} catch (Exception e) {
				LogFileUtils.obmLog(Log.DEBUG, TAG, "sure onClick 【sure】" + e.getMessage());
			}
		}

	}

	class play implements View.OnClickListener {
		@Override
		public void onClick(View paramView) {
			playVideo();
		}
	}

	/**
	 * The same listener starts or stops a recording depending on luzhiStatus.
	 */
	class luzhi implements View.OnClickListener {
		@Override
		public void onClick(View paramView) {
			if (luzhiStatus) {
				stopRecord();
			} else {
				startRecord();
			}
		}
	}

	class reRecord implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			backRecord();
		}
	}

	/**
	 * 应用视频参数配置
	 */
	private void ApplyVideoConfig() {
		// Pushes the bitrate in bits (400 becomes 400000), fps and fps * 4 (15 gives 60), and the
		// preview size, then copies each ConfigService value into its SDK option.
		ConfigEntity configEntity = ConfigService.LoadConfig(context);
		LogFileUtils.obmLog(Log.DEBUG, TAG, "ApplyVideoConfig configEntity.configMode = " + configEntity.configMode);
		AnyChatCoreSDK.SetSDKOptionInt(10, videoBitrate * 1000);
		AnyChatCoreSDK.SetSDKOptionInt(33, fps);
		AnyChatCoreSDK.SetSDKOptionInt(32, fps * 4);
		AnyChatCoreSDK.SetSDKOptionInt(38, previewW);
		AnyChatCoreSDK.SetSDKOptionInt(39, previewH);
		AnyChatCoreSDK.SetSDKOptionInt(35, configEntity.configMode);
		AnyChatCoreSDK.SetSDKOptionInt(40, configEntity.enableP2P);
		AnyChatCoreSDK.SetSDKOptionInt(95, configEntity.videoCapDriver);
		AnyChatCoreSDK.SetSDKOptionInt(83, configEntity.videoShowDriver);
		AnyChatCoreSDK.SetSDKOptionInt(70, configEntity.audioPlayDriver);
		AnyChatCoreSDK.SetSDKOptionInt(74, configEntity.audioRecordDriver);
		AnyChatCoreSDK.SetSDKOptionInt(92, configEntity.videoOverlay);
		AnyChatCoreSDK.SetSDKOptionInt(3, configEntity.enableAEC);
		AnyChatCoreSDK.SetSDKOptionInt(18, configEntity.useHWCodec);
		AnyChatCoreSDK.SetSDKOptionInt(94, configEntity.videorotatemode);
		AnyChatCoreSDK.SetSDKOptionInt(61, configEntity.smoothPlayMode);
		AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.fixcolordeviation);
		AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.videoShowGPURender);
		LogFileUtils.obmLog(Log.DEBUG, TAG, "ApplyVideoConfig 参数设置完成");
	}

	/**
	 * Reads the window's visible frame from activity.relativeLayout; the stored height is that
	 * frame's height minus its top offset.
	 */
	public void getDisplaySize() {
		Rect r = new Rect();
		activity.relativeLayout.getWindowVisibleDisplayFrame(r);
		this._height = r.height() - r.top;
		this._width = r.width();
	}

	public void setAnyChatJSAPI(AnyChatJSAPI api) {
		this.anyChatJSAPI = api;
	}

	/**
	 * Forwards the message only after setAnyChatJSAPI has stored an instance.
	 */
	public void callJSFunc(String code, String msg) {
		if (anyChatJSAPI != null) {
			AnyChatJSAPI.callJSFunc(code, msg);
		}
	}

	/**
	 * Runs on the UI thread once per tick. It shows hour and second as two-digit parts, so hour 1
	 * and second 5 display "01:05". Once timeCount passes timeMax it stops the recording and asks
	 * whether to keep it; the comparison is strict, so with timeMax 60 this happens at 61 seconds.
	 * Choosing cancel calls backRecord, and exceptions are ignored.
	 */
	final Runnable luZhirunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String timeStr = "";
				String hourStr = "00";
				if (hour < 10) {
					hourStr = "0" + hour;
				} else {
					hourStr = hour + "";
				}
				String secondStr = "00";
				if (second < 10) {
					secondStr = "0" + second;
				} else {
					secondStr = second + "";
				}
				timeStr = hourStr + ":" + secondStr;
				video_luzhi_time.setText(Html.fromHtml("<font color='#dc4257'>" + timeStr +"</font>"));
				timeCount = hour * 60 + second;
				if (timeCount > timeMax) {
					stopRecord();
					new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setMessage("录制已经超时，是否保留当前录制的视频？")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "保留", 0l);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SensorsUtils.setSensorPoint(activity, "PageClick", "视频见证", "单向视频", "弹窗", "取消", 0l);
									backRecord();
								}
							}).show();
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Zeroes the counters and replaces any running timer. The first tick comes after one second;
	 * each tick updates the counters on the timer thread and hands the display to the UI thread. A
	 * tick at second 59 sets second to 0 and adds one to hour.
	 */
	private void startTimer() {
		hour = 0;
		second = 0;
		if (LuZhiTimer != null) {
			LuZhiTimer.cancel();
			LuZhiTimer = null;
		}
		if (LuZhiTimer == null) {
			LuZhiTimer = new Timer();
			LuZhiTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (second == 59) {
						hour++;
						second = 0;
					} else {
						second++;
					}
					activity.runOnUiThread(luZhirunnable);
				}
			}, 1000, 1000);//每一秒进行一次刷新
		}
	}

	/**
	 * Cancels the timer only when one exists, but always zeroes the counters.
	 */
	public void stopTimer() {
		if (LuZhiTimer != null) {
			LuZhiTimer.cancel();
			LuZhiTimer = null;
		}
		hour = 0;
		second = 0;
	}

	/**
	 * Each call shows a new spinner that cannot be cancelled and stores it in m_pDialog so
	 * closeProgressDialog can dismiss it.
	 */
	public void progressDialog(Activity ac, CharSequence message) {
		try {
			if (m_pDialog != null) {
				m_pDialog = null;
			}
			m_pDialog = new ProgressDialog(ac);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setMessage(message);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "progressDialog err = " + e.getMessage());
		}
	}

	/**
	 * Dismisses the last spinner stored by progressDialog; any error is only logged.
	 */
	public void closeProgressDialog() {
		try {
			if (m_pDialog != null) {
				m_pDialog.dismiss();
			}
		} catch (Exception e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "closeProgressDialog err = " + e.getMessage());
		}
	}

	/**
	 * Returns null when the file cannot be opened or its contents do not decode; either result is
	 * logged.
	 */
	private Bitmap loadImageFromLocal(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(path));

		} catch (IOException e) {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "loadImageFromLocal err = " + e.getMessage());
		}
		if (bitmap == null) {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "loadImageFromLocal null drawable ");
		} else {
			LogFileUtils.obmLog(Log.DEBUG, TAG, "loadImageFromLocal not null drawable ");
		}
		return bitmap;
	}


	/**
	 * Chooses the supported front-camera size, between 640 and 2560 wide, whose width-to-height
	 * ratio is closest to the screen's height-to-width ratio. The current preview ratio is the
	 * starting baseline, and a size replaces it only when strictly closer, so the first of several
	 * equal ratios wins. For example, on a 1080x2340 screen (ratio 2.17) the baseline 640x480
	 * (1.33) loses to 1920x1080 (1.78).
	 */
	private void initPreviewSize(Activity act){
		int jp_index = Camera.CameraInfo.CAMERA_FACING_FRONT;
		Camera mCamera = Camera.open(jp_index);
		if (null == mCamera ) {
			return ;
		}

		try {
			//计算preview的宽 高

			Camera.Parameters param = mCamera.getParameters();
			// These early returns still pass through finally, so the camera is always released
			// once it has been opened.
			if (null == param) {
				return ;
			}
			List<Camera.Size> ppsfv = param.getSupportedPreviewSizes();
			if (null == ppsfv) {
				return ;
			}

			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenW = dm.widthPixels;
			int screenH = dm.heightPixels;
			if (screenW == 0){
				return;
			}
			float ratio_screen = (float)screenH / (float)screenW;
			float ratio_cam = (float)previewW / (float)(previewH);
			float min_diff = Math.abs(ratio_cam - ratio_screen);
			for (Camera.Size s : ppsfv) {
				if (s.width <= 2560 && s.width >= 640){

				}else{
					continue;
				}
				if (s.height == 0){
					continue;
				}
				float ratio_size = s.width / (s.height * 1.0f);
				float ratio_tmp = Math.abs(ratio_size - ratio_screen);
				if (ratio_tmp < min_diff){
					min_diff = ratio_tmp;
					previewW = s.width;
					previewH = s.height;
				}
			}
		} finally {
			// 释放摄像头，供后续视频采集使用
			mCamera.release();
		}

	}
}
