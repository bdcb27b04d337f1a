/*
 * Drives a two-way video witnessing session through the SDK instance in `anychat`. connect()
 * stores the request params, rebuilds the SDK and connects, either to one server or to each paired
 * address of a cluster. The connect, login and room callbacks then advance `status` and report
 * each step to the page through callJSFunc codes. When params carry a roomId, the client logs in
 * and enters that room itself; otherwise it waits for an incoming video-call request and accepts
 * it. Either way, twoWayVideo is called, startActivityErrFlag is set, and main-thread checks at 3
 * s and 6 s either run start() without a page or end the session as dropped; setActivity clears
 * the flag when the activity attaches. Verdicts arrive as call FINISH events, text messages or
 * transferred buffers, each finishes the activity, and teardown always goes leaveRoom then
 * cleanAnychat.
 */
package com.wellebex.obmanychat.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltetra.anychat.AnyChatBaseEvent;
import com.soltetra.anychat.AnyChatCoreSDK;
import com.soltetra.anychat.AnyChatCoreSDKEvent;
import com.soltetra.anychat.AnyChatStateChgEvent;
import com.soltetra.anychat.AnyChatTextMsgEvent;
import com.soltetra.anychat.AnyChatTransDataEvent;
import com.soltetra.anychat.AnyChatVideoCallEvent;
import com.brivinix.util.Callback;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StringUtil;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;
import com.wellebex.obmanychat.R;
import com.wellebex.obmanychat.config.ConfigEntity;
import com.wellebex.obmanychat.config.ConfigService;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.obmanychat.utils.LogFileUtils;
import com.wellebex.obmanychat.utils.MediaUtils;
import com.wellebex.obmbase.util.OBMResourceHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single instance from getInstence is registered for every SDK callback in initialSDK, so all
 * session events for the SDK arrive here; it also listens for clicks on the remote video view.
 */
public class VideoManager implements AnyChatBaseEvent, AnyChatTransDataEvent, AnyChatCoreSDKEvent, AnyChatTextMsgEvent,
        AnyChatStateChgEvent, AnyChatVideoCallEvent , View.OnClickListener {

	/**
	 * Null until initialSDK runs and null again after cleanAnychat; start(), anychatInRoom and
	 * several callbacks use it unchecked, so they need a live session.
	 */
	public AnyChatCoreSDK anychat = null;
	boolean bOnPaused = false;
	/**
	 * Set by the login, room-entry, disConnect and call-finish paths; a failed login or a
	 * background hang-up leaves it unchanged.
	 */
	public int status = 0;
	/*
	 * 0初始化状态 1已登录 2已断开连接 3进入房间 4视频见证通过 5异常中断 6见证失败
	 */

	private static final String TAG = "VideoManager";

	/**
	 * Remote user whose devices are opened and closed; set from rmtUserId in connect() in room
	 * mode, or from the caller's user id on a video-call request.
	 */
	private int empId;
	/**
	 * Room entered by anychatInRoom and left by leaveRoom; comes from params roomId or from
	 * dwParam of a call request.
	 */
	private int roomId;

	private SurfaceView myView;
	private SurfaceView otherView;
	private int selfUserID;
	public RelativeLayout mainView;
	private LinearLayout jz_title_layout;
	private ImageView mess_img;
	private ImageView mCameraSwitchImage;
	private Button quitButton;
	public boolean isConnected = false;

	private TextView newWorkView_text;
	private ScrollView messLayout;
	private ImageView img_otherview_bg;

	private String userName;
	private boolean bSelfVideoOpened = false;
	private boolean bOtherVideoOpened = false;
    /**
     * HTML built by resetMess from the numbered statements; when it is empty, initBottom hides the
     * tip panel.
     */
    private String mess = "";
	private String virtual_box = "";

	public TextView bad_net;
	private Animation mExpandAnimation;
	private Animation mCollapseAnimation;

	/**
	 * doBack only tears down while this is 0, so after a disConnect or an earlier doBack,
	 * leaveRoom, cleanAnychat and finish are not repeated.
	 */
	public int quitCount = 0;

	private int isErrorOut = 1;
	private Timer mTimer = null;
	/**
	 * Copied from play_video_tips in connect(); "1" makes an accepted call play an audio tip
	 * first.
	 */
	private String isPlayVideoStartTips = "";

	/**
	 * Holds the 3 s start check and the 6 s drop check; removing all its callbacks clears any
	 * checks left from a previous session.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 视频呼叫已接听、视频页面尚未就绪时为true
	private volatile boolean startActivityErrFlag;
	private static VideoManager videoManager;
	/**
	 * Visible window width and height in pixels, measured by getDisplaySize when an activity
	 * attaches.
	 */
	public int _width, _height;
	public Context context;
	public TwoVideoActivity activity;
	/**
	 * Request params of the current connect(); isShine, resetMess, the noise-reduction switches
	 * and the network checks all read it, so connect() must run first.
	 */
	JSONObject params;
	private int videoServerPort;
	private String videoServerIp;
	/**
	 * Event types handled in OnAnyChatVideoCallEvent: a request to accept, and the finish that
	 * carries the verdict in dwParam.
	 */
	private static int BRAC_VIDEOCALL_EVENT_REQUEST = 1;
	private static int BRAC_VIDEOCALL_EVENT_FINISH = 4;
	private AnyChatJSAPI anyChatJSAPI;
	// 本地视频采集分辨率
	private final int previewW = 640;
	private final int previewH = 480;

	// 通过监听Activity的生命周期回调来监听App前后台状态
	private static volatile boolean isAppInForeground = true;
	private static int visibleActivityCount = 0;

	/**
	 * Must be called once with any Context before sessions start; until then isAppInForeground
	 * stays true.
	 */
	public static void registerLifecycleCallback(Context context) {
		 ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

			@Override
			public void onActivityStarted(Activity activity) {
				// A counter is used because the incoming activity starts before the outgoing one
				// stops, so switching between activities never drops the count to 0.
				if (++visibleActivityCount == 1) {
					// 切到前台
					LogFileUtils.d(TAG, "切到后台了1------visibleActivityCount="+visibleActivityCount);
					isAppInForeground = true;
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				if (--visibleActivityCount == 0) {
					// 切到后台
					LogFileUtils.d(TAG, "切到后台了0------visibleActivityCount="+visibleActivityCount);
					isAppInForeground = false;
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public static boolean isAppInForeground() {
		return isAppInForeground;
	}

	/**
	 * Only network-check reports carry a lossrate key: status 3 or 4 shows the bad-network banner,
	 * and any other status hides it. Other core events and unparsable JSON are ignored.
	 */
	@Override
	public void OnAnyChatCoreSDKEvent(int dwEventType, String strJsonConfig) {
		try {
			JSONObject jsonobj = new JSONObject(strJsonConfig);
			if (!jsonobj.has("lossrate")) {
				return;
			}
			int status = jsonobj.optInt("status", 0);
			if (status == 3 || status == 4) {
				showBadNet();
			} else {
				hideBadNet();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posted 3 s after a session is accepted. If no activity has attached by then, start() runs
	 * without a layout and points sensors and camera at AnyChatJSAPI.context.
	 */
	private class EnterRoomRunnable implements Runnable {

        @Override
        public void run() {
            if (startActivityErrFlag) {
                start();
            }
        }

    }

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static VideoManager getInstence() {
		if (videoManager == null) {
			videoManager = new VideoManager();
		}
		return videoManager;
	}


	/**
	 * Called when the video activity attaches. Clearing the flag first makes the pending 3 s and 6
	 * s checks do nothing. getDisplaySize needs activity to be set, so it runs last.
	 */
	public void setActivity(Context context, TwoVideoActivity activity){
		startActivityErrFlag = false;
		this.activity = activity;
		this.context = context;
		getDisplaySize();
	}


	/**
	 * Resets per-session flags and points sensors and camera at the attached activity, or at
	 * AnyChatJSAPI.context while the flag is set. It then builds the layout, applies video options
	 * and enters the room, in that order, so the options are set before EnterRoom.
	 */
	public void start(){
		LogFileUtils.d(TAG, "【start】" + "-------start--------");
		quitCount = 0;
		isErrorOut = 1;
		bOnPaused = false;
		bSelfVideoOpened = false;
		bOtherVideoOpened = false;
		if(startActivityErrFlag){
			anychat.mSensorHelper.InitSensor(AnyChatJSAPI.context);
			AnyChatCoreSDK.mCameraHelper.SetContext(AnyChatJSAPI.context);
		}else{
			anychat.mSensorHelper.InitSensor(context);
			AnyChatCoreSDK.mCameraHelper.SetContext(activity);
		}

		    initialLayout();
		ApplyVideoConfig();
		anychatInRoom();
	}
	/**
	 * A non-empty roomId in params selects room mode; without one, the client waits for an
	 * incoming call.
	 */
	public boolean isShine(){

		String queueId = params.optString("roomId");
		LogFileUtils.d(TAG, "【isShine】" + "roomId = " + queueId);
		return !StringUtil.isNullOrEmpty(queueId);
	}

	// 创建对象
	public void initialSDK() {
		// Registers this object for every SDK callback before InitSDK, sets the SDK cache folder
		// under the app cache directory, and passes appId only when it is present. Uses context,
		// so setContext or setActivity must run first.
		LogFileUtils.d(TAG, "【initialSDK】" + "-------initialSDK--------");
		LogFileUtils.anychatLog(TAG, "开始执行初始化sdk");
		anychat = AnyChatCoreSDK.getInstance(context);
		anychat.SetBaseEvent(this);
		anychat.SetCoreSDKEvent(this);
		anychat.SetTextMessageEvent(this);
		anychat.SetTransDataEvent(this);
		anychat.SetStateChgEvent(this);
		anychat.SetVideoCallEvent(this);
		anychat.InitSDK(Build.VERSION.SDK_INT, 0);
		AnyChatCoreSDK.SetSDKOptionInt(1, 0);
		AnyChatCoreSDK.SetSDKOptionString(220, context.getCacheDir().getAbsolutePath() + "/anychat");

		AnyChatJSAPI.getInstance();
		if (!StringUtil.isNullOrEmpty(AnyChatJSAPI.appId)) {
			LogFileUtils.obmLog(Log.INFO, TAG, "initialSDK appid设置成功 appId = " + AnyChatJSAPI.appId);
			AnyChatCoreSDK.SetSDKOptionString(300,
					AnyChatJSAPI.appId);
		}

		LogFileUtils.d(TAG, "anychat初始化结束");
	}



	/**
	 * Returns at once while no activity has attached. Otherwise it inflates the page, wires each
	 * part, and adds the page to the activity's container.
	 */
	private void initialLayout() {
		if(startActivityErrFlag){
			return;
		}
		LogFileUtils.d(TAG, "【initialLayout】" + "-------初始化页面开始--------");
		mainView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.hsobm_twovideo_layout, null);
		initTop();
		initBottom();
		initLocalVideo();
		initRemoteVideo();
		refreshNetWorkSpeed();

		activity.relativeLayout.addView(mainView);

		LogFileUtils.d(TAG, "初始化页面结束");

	}
	private void initTop(){
		// 顶栏界面初始化
		jz_title_layout = (LinearLayout)mainView.findViewById(R.id.twovideo_top);
		bad_net = (TextView)mainView.findViewById(R.id.bad_net);
		mainView.findViewById(R.id.twovideo_tb_cancel).setOnClickListener(new guaduan());

	}

	/**
	 * With statements, the text is filled in and both the header and the panel toggle it. Without
	 * them, the tip panel is hidden and the text area is stretched to fill its parent.
	 */
	private void initBottom(){
		messLayout = (ScrollView) mainView.findViewById(R.id.twovideo_bb_tip_detail);
		setMessAnimation(messLayout);
		RelativeLayout messView = (RelativeLayout) mainView.findViewById(R.id.twovideo_bb_tip_layout);
		if (!mess.equals("")) {
			TextView content = (TextView) messLayout.findViewById(R.id.twovideo_bb_tip_detail_content);
			content.setText(Html.fromHtml(mess));
			mess_img = (ImageView) messView.findViewById(R.id.twovideo_bb_tip_show);
			messView.setOnClickListener(new showMess());
			messLayout.setOnClickListener(new showMess());
		} else {
			messView.setVisibility(View.GONE);
			LinearLayout vieo_bb_tiptext_layout = (LinearLayout) mainView.findViewById(R.id.twovideo_bb_tiptext_layout);
			ViewGroup.LayoutParams lp = vieo_bb_tiptext_layout.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			vieo_bb_tiptext_layout.setLayoutParams(lp);
		}
	}

	/**
	 * Binds the local preview and chooses the front camera. When option 95 reads 3, the camera
	 * helper takes the surface callbacks and index 1 is chosen if there is more than one camera.
	 * Otherwise, with at least two capture devices, the first whose name contains Front is
	 * selected.
	 */
	private void initLocalVideo() {
		myView = (SurfaceView) mainView.findViewById(R.id.twovideo_local_video);

		float v = Resources.getSystem().getDisplayMetrics().widthPixels / (float) previewW;
		Log.e("scaleX","" + v);
		myView.setScaleX(1.5f);
		LogFileUtils.obmLog(Log.INFO, TAG, "initLocalVideo 视频窗口尺寸 ==> w_local:" +myView.getLayoutParams().width +
				"|h_remote:"+myView.getLayoutParams().height);
		myView.getHolder().setKeepScreenOn(true);
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			myView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 默认打开前置摄像头
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		} else {
			String[] videoCaptures = anychat.EnumVideoCapture();
			if (videoCaptures != null && videoCaptures.length > 1) {
				for (int i = 0; i < videoCaptures.length; i++) {
					String strCapture = videoCaptures[i];
					if (strCapture.indexOf("Front") >= 0) {
						anychat.SelectVideoCapture(strCapture);
						break;
					}
				}
			}
		}

	}

	/**
	 * The remote surface is placed above the window and other media surfaces, so it draws over the
	 * page.
	 */
	private void initRemoteVideo() {
		otherView = (SurfaceView) mainView.findViewById(R.id.twovideo_remote_video);
		img_otherview_bg = (ImageView) mainView.findViewById(R.id.img_otherview_bg);
		LogFileUtils.obmLog(Log.INFO, TAG, "initRemoteVideo 视频窗口尺寸 ==> w_remote:" +otherView.getLayoutParams().width +
				"|h_remote:"+otherView.getLayoutParams().height);
		otherView.setOnClickListener(this);

		if (ConfigService.LoadConfig(context).videoOverlay != 0)
			otherView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		otherView.setZOrderOnTop(true);
		otherView.setZOrderMediaOverlay(true);

	}

	/**
	 * When netWordSpeedStatus is "1", any running timer is cancelled before a new one is made.
	 * Repeated calls therefore leave one timer, which posts speedrunnable to the UI thread every
	 * second after a 1 s delay; cleanAnychat cancels it.
	 */
	public void refreshNetWorkSpeed() {
		if(startActivityErrFlag){
			return;
		}
		newWorkView_text = (TextView) mainView.findViewById(R.id.mess_network_tx);
		if(AnyChatJSAPI.getInstance().netWordSpeedStatus.equals("1")){
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimer == null) {
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						activity.runOnUiThread(speedrunnable);
					}
				}, 1000, 1000);
			}
			newWorkView_text.setVisibility(View.VISIBLE);
		}else{
			newWorkView_text.setVisibility(View.GONE);
		}

	}

	/**
	 * speedResultStr holds download then upload, separated by a comma: "120,35" shows upload 35
	 * KB/s and download 120 KB/s. A string without a comma, or any error, leaves the text
	 * unchanged.
	 */
	final Runnable speedrunnable = new Runnable() {
		@Override
		public void run() {
			try {
			if(AnyChatJSAPI.getInstance().speedResultStr != null && AnyChatJSAPI.getInstance().speedResultStr !=""){
			    String[] result = AnyChatJSAPI.getInstance().speedResultStr.split(",");
			    if (result.length > 1 && newWorkView_text != null ){
                    newWorkView_text.setText("上传速度：" + result[1] + "KB/s" + " , " + "下载速度：" + result[0] + "KB/s");
                }
            }
			} catch (Exception e){}
		}
	};



	/**
	 * The expand animation makes the view visible when it ends, and the collapse animation hides
	 * it when it ends, so showMess only has to start the right one.
	 */
	public void setMessAnimation(final View showView) {
		mExpandAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_in_anim);
		mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showView.setVisibility(View.VISIBLE);
			}
		});

		mCollapseAnimation = AnimationUtils.loadAnimation(activity, R.anim.hsobm_anychat_top_out_anim);
		mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Rebuilds mess from params videoStatement, filling in the operator placeholders and numbering
	 * the items: statements A and B give "1.A<br>2.B". mess is always replaced, but the shown text
	 * is refreshed on the UI thread only when the panel exists and the result is not empty.
	 */
	public void resetMess(String occupationNo, String operatorName){
		JSONArray statement = params.optJSONArray("videoStatement");
		String content = "";
		if (statement != null && statement.length() > 0) {
			for (int i = 0; i < statement.length(); ++i) {
				JSONObject object = null;
				try {
					object = statement.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String s = object.optString("state_content");
				s = s.replace("[witness_video_operator_name]", operatorName).replace("[witness_video_operator_no]", occupationNo);
				if (i == 0) {
					content += (i + 1) + "." + s;
				} else {
					content += "<br>" + (i + 1) + "." + s;
				}
			}
		}

		mess = content;
		if(messLayout != null && !StringUtil.isNullOrEmpty(content)){
			if(activity != null){

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView contentView = (TextView) messLayout.findViewById(R.id.twovideo_bb_tip_detail_content);
						contentView.setText(Html.fromHtml(mess));
					}
				});
			}

		}
	}


	/**
	 * Stores params, logs a copy without the server password, reads the room-mode ids and
	 * per-session options, rebuilds the SDK and connects; the result arrives in
	 * OnAnyChatConnectMessage. Any exception, such as a port that is not a number, is reported as
	 * code 5, connection failed.
	 */
	public void connect(final JSONObject params) {
		try {
			this.params = params;
			LogFileUtils.d(TAG, "【connect】" + "-------connect--------");
			TwoVideoActivity.twoWayLog("开始初始化");
			// 日志中不输出服务器密码
			JSONObject logParams = new JSONObject(params.toString());
			logParams.remove("serverAuthPass");
			TwoVideoActivity.twoWayLog("执行连接connect:"+logParams.toString());

			String ips = params.optString("serverIp");
			String ports = params.optString("port");
			String serverAuthPass = params.optString("serverAuthPass");
			String type = params.optString("type");//是否为集群 0为单点 1为集群


			if (this.isShine()) {
				roomId = params.optInt("roomId");
				empId = params.optInt("rmtUserId");
			}
			String userName = params.optString("userName");
			String virtual_box = params.optString("virtual_box");

			// Reset on every connect so a bitrate from an earlier session is not reused.
			configVideoBitrate = 0;
			if (params.has("videoBitrate")) {
				configVideoBitrate = params.optInt("videoBitrate", 0);
			}
			this.isPlayVideoStartTips = params.optString("play_video_tips", "0");

			resetMess("", "");
			this.userName = userName;
			this.virtual_box = virtual_box;
			// Releases any SDK instance left from an earlier session before initialSDK creates a
			// new one.
			cleanAnychat();
			initialSDK();
			LogFileUtils.d(TAG, "【connect】开始连接...");

			if (!"".equals(serverAuthPass)) {
				LogFileUtils.d(TAG, "connect 【SetServerAuthPass】设置服务器密码...");
				anychat.SetServerAuthPass(serverAuthPass);
			}

			// Cluster mode pairs addresses and ports by position: serverIp "a,b,c" with port
			// "80,81" connects to a:80 and b:81 and skips c.
			if (type.equals("1")) {//集群方式

				String[] ip = ips.split(",");
				String[] port = ports.split(",");
				for (int i = 0; i < ip.length; i++) {
					if(port.length > i){
						LogFileUtils.obmLog(Log.ERROR, TAG, "集群：" + ip[i] + ":" + port[i]);
						anychat.Connect(ip[i],Integer.parseInt(port[i]));
					}
				}
			} else {
				anychat.Connect(ips, Integer.parseInt(ports));
			}

		} catch (Exception e) {
			TwoVideoActivity.twoWayLog("connect:异常，"+e.getMessage());
			LogFileUtils.obmLog(Log.DEBUG, TAG, "connect err = " + e.getMessage());
			callJSFunc("5", "连接服务器失败");
		}
	}
	/**
	 * Does nothing before an activity attaches. The runnable's constructor runs on the calling
	 * thread and rebuilds the statements; only the title update runs on the UI thread.
	 */
	public void setOperatorConfig(JSONObject param){
		if(activity == null){
			return;
		}
		String operatorName = param.optString("operatorName", "");
		String operatorNo = param.optString("operatorNo","");
		String warnTxt = param.optString("check_operator_tip");
		String occupationNo = param.optString("occupationNo");
		activity.runOnUiThread(
				new SetOperatorRunnable( operatorNo, operatorName, warnTxt, occupationNo));
	}

	/**
	 * Puts the operator line in the title and the warning text below it; both numbers are trimmed
	 * before use.
	 */
	class SetOperatorRunnable implements Runnable {

        private String operatorNo;
        private String operatorName;
        private String warnText;
        private String occupationNo;

        public SetOperatorRunnable(String operatorNo, String operatorName, String warnTxt, String occupationNo) {
            this.operatorNo = operatorNo;
            this.operatorName = operatorName;
            this.warnText = warnTxt;
            this.occupationNo = occupationNo;
            if(this.occupationNo != null){
                this.occupationNo = this.occupationNo.trim();
            }
            if(this.operatorNo != null){
                this.operatorNo = this.operatorNo.trim();
            }
			// The number placeholder in the statements is filled with the trimmed operatorNo.
			resetMess( this.operatorNo, this.operatorName);
        }

        @Override
        public void run() {
			// The title exists only after initTop has run.
			if(jz_title_layout == null){
				return;
			}
            try {
                // Name X with operatorNo 12 and an empty occupationNo gives "X(工号:12  )"; the
                // brackets appear only when at least one number is present.
                StringBuilder operatorInfoSb = new StringBuilder();
                if (!TextUtils.isEmpty(operatorName)) {
                    operatorInfoSb.append(operatorName);
                }
                if (!TextUtils.isEmpty(operatorNo) || !TextUtils.isEmpty(occupationNo)) {
                    operatorInfoSb.append("(");
                }
                if (!TextUtils.isEmpty(operatorNo)) {
                    operatorInfoSb.append("工号:");
                    operatorInfoSb.append(operatorNo);
                    operatorInfoSb.append("  ");
                }
                if (!TextUtils.isEmpty(occupationNo)) {
                    operatorInfoSb.append("职业编号:");
                    operatorInfoSb.append(occupationNo);
                }
                if (!TextUtils.isEmpty(operatorNo) || !TextUtils.isEmpty(occupationNo)) {
                    operatorInfoSb.append(")");
                }
				((TextView) jz_title_layout.findViewById(R.id.twovideo_tb_operator_name)).setText(operatorInfoSb.toString());
                ((TextView) mainView.findViewById(R.id.warnTxt)).setText(warnText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	private int configVideoBitrate = 0;
	/**
	 * Config mode 1 sets the encoder options. The driver and feature options after that block are
	 * set in every mode from the stored config.
	 */
	private void ApplyVideoConfig() {

		ConfigEntity configEntity;
		if (startActivityErrFlag){
			configEntity = ConfigService.LoadConfig(AnyChatJSAPI.context);
		}else {
			configEntity = ConfigService.LoadConfig(context);
		}

		if (configEntity.configMode == 1) // 自定义音视频参数配置
		{
			// A bitrate from connect params is multiplied by 1000 (300 gives 300000). The config
			// value is passed as is. configVideoBitrate is reset on each connect, so the config
			// value is used when the key is missing.
			if (configVideoBitrate > 0) {
				AnyChatCoreSDK.SetSDKOptionInt(30, 1000 * configVideoBitrate);
			} else {
				AnyChatCoreSDK.SetSDKOptionInt(30, configEntity.videoBitrate);
			}
			if (configEntity.videoBitrate == 0) // 不使用“固定码率”，使用“额定码率”控制
			{
				AnyChatCoreSDK.SetSDKOptionInt(31, 2);
			}
			AnyChatCoreSDK.SetSDKOptionInt(33, 15);// 设置本地视频采集帧率
			// A configured 15 fps gives a key-frame interval of 60, while the capture frame rate
			// set above stays 15.
			AnyChatCoreSDK.SetSDKOptionInt(32, configEntity.videoFps * 4);// 设置本地视频关键帧间隔
			AnyChatCoreSDK.SetSDKOptionInt(38, previewW);// 设置本地视频采集分辨率宽度
			AnyChatCoreSDK.SetSDKOptionInt(39, previewH);// 设置本地视频采集分辨率高度
			AnyChatCoreSDK.SetSDKOptionInt(34, 2);// 设置本地视频编码预设参数
		}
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
		AnyChatCoreSDK.SetSDKOptionInt(96, configEntity.fixcolordeviation);//颜色失真
		AnyChatCoreSDK.SetSDKOptionInt(84, configEntity.videoShowGPURender);

	}


	/**
	 * The height is the visible frame height minus its top offset: top 72 and bottom 2400 give
	 * 2328 - 72 = 2256. Needs activity and its relativeLayout.
	 */
	public void getDisplaySize() {
		Rect rectangle = new Rect();
		activity.relativeLayout.getWindowVisibleDisplayFrame(rectangle);
		_height = rectangle.height() - rectangle.top;
		_width = rectangle.width();
	}

	public void setAnyChatJSAPI(AnyChatJSAPI anyChatJSAPI) {
		this.anyChatJSAPI = anyChatJSAPI;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Hang-up button: asks for confirmation, and on confirm marks the activity as hung up and
	 * finishes it. The dialog is shown only while the activity is alive, because showing one on a
	 * finishing window throws.
	 */
	class guaduan implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SensorsUtils.setSensorPoint(activity,"PageClick","视频见证","双向视频","双向视频","挂断",0);
			LogFileUtils.anychatLog(TAG, "用户点击挂断按钮");
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
				try {
					new android.app.AlertDialog.Builder(activity).setTitle("提示")
							.setMessage("请等待见证端挂断，您若强制挂断，后续流程需要重新视频见证。")
							.setPositiveButton("挂断",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											LogFileUtils.d("tag", "【onClick】" + "-------主动挂断--------");
											LogFileUtils.anychatLog(TAG, "用户主动挂断");
											SensorsUtils.setSensorPoint(activity,"PageClick","视频见证","双向视频","弹窗","挂断",0);
											activity.isGuaduan = true;
											activity.finish();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LogFileUtils.anychatLog(TAG, "用户取消挂断");
									SensorsUtils.setSensorPoint(activity,"PageClick","视频见证","双向视频","弹窗","取消",0);
								}
							}).create().show();
				} catch (Exception e) {
					LogFileUtils.d(TAG, "onClick: error showing dialog - " + e.getMessage());
				}
			}
		}
	}

	/**
	 * A hidden panel is made visible before its expand animation starts; a shown panel runs its
	 * collapse animation and is hidden when that ends.
	 */
	class showMess implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (messLayout.getVisibility() == View.GONE) {
				messLayout.setVisibility(View.VISIBLE);
				mess_img.setImageResource(R.mipmap.hsobm_arrow_up);
				messLayout.clearAnimation();
				messLayout.startAnimation(mExpandAnimation);
			} else {
				mess_img.setImageResource(R.mipmap.obmsdk_obmanychat_arrow_right);
				messLayout.clearAnimation();
				messLayout.startAnimation(mCollapseAnimation);
			}
		}
	}

	/**
	 * Codes reach the page only after setAnyChatJSAPI has set the bridge; before that, every code
	 * is dropped.
	 */
	public void callJSFunc(String code,String msg){
		if(anyChatJSAPI != null){
			AnyChatJSAPI.callJSFunc(code, msg);
		}
	}

	/**
	 * Returns false and does nothing else when no SDK instance exists. The room is left before the
	 * SDK is released, because leaveRoom needs the instance that cleanAnychat clears. quitCount is
	 * raised so a later doBack skips teardown. Needs activity.
	 */
	public boolean disConnect() {
		isConnected = false;
		if (anychat != null) {
			LogFileUtils.d(TAG, "断开连接---开始");
			quitCount++;

			leaveRoom();
			cleanAnychat();

			status = 2;

			LogFileUtils.d(TAG, "断开连接---完成");
			activity.finish();
			return true;

		}
		return false;
	}

	/**
	 * Closes local (-1) and remote devices before leaving; the sensor is destroyed only when an
	 * activity has attached.
	 */
	public void leaveRoom() {
		LogFileUtils.d(TAG, "【leaveRoom】" + "离开房间");

		if (anychat != null) {
			closeDevice(-1);
			closeDevice(empId);
			if (anychat.mSensorHelper != null) {
				if(!startActivityErrFlag){
					anychat.mSensorHelper.DestroySensor();
				}
			}
			anychat.LeaveRoom(roomId);
		}

	}

	/**
	 * H5 关闭页面事件
	 */
	public void h5Release() {
		// Same teardown as disConnect, but the activity is not finished and status and quitCount
		// are left unchanged.
		LogFileUtils.anychatLog(TAG, "h5Release");
		leaveRoom();
		cleanAnychat();

	}

	/**
	 * Turns off the noise reduction that room entry turned on, stops the speed timer, then logs
	 * out and releases the SDK. A second call skips the SDK steps because the instance is already
	 * null. Any error finishes the activity.
	 */
	public void cleanAnychat() {

		try {
			isConnected = false;
			if (params != null && params.optBoolean("openAINoiseReduce",false)) {
				AnyChatCoreSDK.SetSDKOptionInt(264, 0);
			}
			LogFileUtils.d(TAG, "【cleanAnychat】" + "资源释放");
			LogFileUtils.anychatLog(TAG, "【cleanAnychat】" + "资源释放");
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (anychat != null) {

				anychat.Logout();
				anychat.Release();
				anychat = null;
				System.gc();
			}
		} catch (Exception e) {
			if (activity != null) activity.finish();
		}

	}
	/**
	 * Logs out but keeps the SDK instance; errors are ignored.
	 */
	public void logout() {

		try {
			isConnected = false;
			if (anychat != null) {
				anychat.Logout();
			}
		} catch (Exception e) {
		}

	}
    //开启蓝牙采集
    public void openBlueSensor(){
	  	 // Registers the SDK audio callback only for sessions with openAINoiseReduce and a live
	  	 // SDK instance; closeBlueSensor undoes it under the same conditions.
	  	 if (params != null && params.optBoolean("openAINoiseReduce",false)) {
	  		  if (anychat != null) {
				  AnyChatCoreSDK.mAudioHelper.RegisterADCallback(context.getApplicationContext());
			  }
	  	 }
    }
    //关闭蓝牙采集
    public void closeBlueSensor(){
		if (params != null && params.optBoolean("openAINoiseReduce",false)) {
			if (anychat != null) {
			 	 AnyChatCoreSDK.mAudioHelper.UnregisterADCallback(context.getApplicationContext());
			}
		}
	}

	/**
	 * Opens the camera and then the microphone for a user, with -1 meaning the local user. Only a
	 * local failure shows the retry dialog and returns false, and a camera failure returns before
	 * the microphone is tried. A remote failure is ignored and the remote flag is still set.
	 * Returns true when no SDK instance exists.
	 */
	public boolean openDevice(int userId) {
		openBlueSensor();
		if (anychat != null) {
			LogFileUtils.d(TAG, "【openDevice】" + "打开" + userId + "摄像头");
			int nResult = 0;// 返回值
			nResult = anychat.UserCameraControl(userId, 1);// 打开摄像头
			if (nResult != 0) {
				if (userId == -1) {
					alert(true, userId);
					LogFileUtils.anychatLog(TAG, "本地摄像头打开失败");
					return false;
				}
			} else {
				if (userId == -1) {
					LogFileUtils.anychatLog(TAG, "本地摄像头打开成功");
				}
			}
			nResult = anychat.UserSpeakControl(userId, 1);// 打开麦克风
			if (nResult != 0) {
				if (userId == -1) {
					alert(false, userId);
					LogFileUtils.anychatLog(TAG, "本地麦克风打开失败");
					return false;
				}
			} else {
				if (userId == -1) {
					LogFileUtils.anychatLog(TAG, "本地麦克风打开成功");
				}
			}
			if (userId == -1) {
				bSelfVideoOpened = true;
			} else {
				bOtherVideoOpened = true;
			}
		}
		return true;

	}

	/**
	 * Turns camera and microphone off without checking the results, and clears the matching opened
	 * flag.
	 */
	public void closeDevice(int userId) {
		closeBlueSensor();
		if (anychat != null) {
			LogFileUtils.d(TAG, "【closeDevice】" + "关闭" + userId + "摄像头");
			anychat.UserCameraControl(userId, 0);
			anychat.UserSpeakControl(userId, 0);
			if (userId == -1) {
				bSelfVideoOpened = false;
			} else {
				bOtherVideoOpened = false;
			}
		}

	}

	/**
	 * Shown only when context is a live Activity. Back sends code -1 and disconnects. Retry calls
	 * openDevice again, which shows this dialog again if the device still fails.
	 */
	public void alert(boolean b, final int id) {
		String msg = "打开" + (id == -1 ? "本地" : "远程") + ((b ? "相机" : "麦克风") + "失败！");
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				try {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle("请注意");
					alertDialog.setMessage(msg);
					alertDialog.setPositiveButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callJSFunc("-1", msg);
							LogFileUtils.anychatLog(TAG, msg + "客户拒绝重试");
							disConnect();
						}
					});
					alertDialog.setNegativeButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogFileUtils.anychatLog(TAG, msg + "客户点击重试");
							openDevice(id);
						}
					});
					alertDialog.create().show();
				} catch (Exception e) {
					LogFileUtils.d(TAG, "alert: error showing dialog - " + e.getMessage());
				}
			}
		}
	}



	/**
	 * On success, status becomes 1, the user id is sent as code 0, and room mode enters its room;
	 * call mode waits for a request. A failure is sent as code -1.
	 */
	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		TwoVideoActivity.twoWayLog(("login回调：dwErrorCode=" + dwErrorCode + "，登录" + (dwErrorCode == 0 ? "成功" : "失败")));
		if (dwErrorCode == 0) {
			LogFileUtils.d(TAG, "【OnAnyChatLoginMessage】" + "登录成功");
			status = 1;

			callJSFunc("0", dwUserId+"");
			if (this.isShine()) {
				anychat.EnterRoom(roomId, "123456");
			}
		} else {
			LogFileUtils.d(TAG, "【OnAnyChatLoginMessage】" + "登录失败");
			callJSFunc("-1", "登录失败");
		}

	}

	/**
	 * When option 83 reads 5 and an activity has attached, the remote surface is bound to empId
	 * first. The current camera states are then checked, the room is entered, and camera 1 is
	 * selected.
	 */
	public void anychatInRoom() {
		LogFileUtils.d(TAG, "【anychatInRoom】" + "进入视频房间");
		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5 && !startActivityErrFlag) {
			int videoshowsession = anychat.mVideoHelper.bindVideo(otherView.getHolder());
			anychat.mVideoHelper.SetVideoUser(videoshowsession, empId);
		}
		CheckVideoStatus();
		anychat.EnterRoom(roomId, "123456");
		AnyChatCoreSDK.mCameraHelper.SelectCamera(1);
	}

	/**
	 * Noise reduction is turned on before the result is checked; cleanAnychat turns it off.
	 */
	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		// 开启降噪
		if (params != null && params.optBoolean("openAINoiseReduce",false)) {
			AnyChatCoreSDK.SetSDKOptionInt(264, 1);
		}
		TwoVideoActivity.twoWayLog(("enterRoom：dwErrorCode=" + dwErrorCode +"，dwRoomId"+ dwRoomId +"，进房间" + (dwErrorCode == 0 ? "成功" : "失败")));
		LogFileUtils.d(TAG, "【OnAnyChatEnterRoomMessage】" + "进入房间结果：" + "信息 dwRoomId：" + dwRoomId + "   dwErrorCode:" + dwErrorCode);

		// Status becomes 3 whatever dwErrorCode is, except for a failed entry in call mode.
		if (dwErrorCode != 0 && !this.isShine()) {
			callJSFunc("-1", "进入房间失败");
			return;
		}
		status = 3;
		// Room mode goes on only while the app is in front: twoWayVideo is called, the flag is
		// set, the 3 s and 6 s checks are scheduled, and code 6 is sent 500 ms later. In the
		// background, the SDK is released and code 3 is sent.
		if(this.isShine()){
			if(isAppInForeground){
				anyChatJSAPI.twoWayVideo();
				startActivityErrFlag = true;
				// a new session's checks replace those of the previous one
				mainHandler.removeCallbacksAndMessages(null);
				// 6秒后标记仍未清除则按掉线处理
				mainHandler.postDelayed(new CheckStartActivityErrRunnable(), 6000);
				mainHandler.postDelayed(new EnterRoomRunnable(), 3000);

				setTimeOut.excute(OBMResourceHolder.currActivity(), new Callback() {
					@Override
					public void onInvoke(Object data) {
						callJSFunc("6","进入房间成功");
					}
				}, 500);
			}else{
				LogFileUtils.d(TAG, "客户在后台，直接挂断");
				cleanAnychat();
				callJSFunc("3","异常中断，请重新连接");
			}
		}else{
			callJSFunc("6", "进入房间成功");
		}
	}


	@Override
	public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bState) {
		LogFileUtils.d(TAG, "【OnAnyChatMicStateChgMessage】" + "麦克风状态：" + bState);
	}


	@Override
	public void OnAnyChatCameraStateChgMessage(int dwUserId, int bState) {
		LogFileUtils.d(TAG, "【OnAnyChatCameraStateChgMessage】" + "摄像头状态：" + bState);
	}

	@Override
	public void OnAnyChatChatModeChgMessage(int userid, boolean bmute) {
		LogFileUtils.d(TAG, "【OnAnyChatChatModeChgMessage】" + "：" + bmute);
	}

	@Override
	public void OnAnyChatActiveStateChgMessage(int userid, int state) {
		LogFileUtils.d(TAG, "【OnAnyChatActiveStateChgMessage】" + "：" + state);
	}

	@Override
	public void OnAnyChatP2PConnectStateMessage(int dwUserId, int iState) {
		LogFileUtils.d(TAG, "【OnAnyChatP2PConnectStateMessage】" + "：" + iState);
	}

	/**
	 * Attaches video that is already flowing. The remote view is attached when its camera state is
	 * 2 and its width is non-zero, and the surface is sized to the video unless option 83 reads 5.
	 * The local flag is set before its own check, so the local view is tried once per start().
	 * Skipped while paused, without an SDK instance, or before an activity attaches.
	 */
	public void CheckVideoStatus() {
		LogFileUtils.d(TAG, "【CheckVideoStatus】");
		if ((!bOnPaused) && anychat != null && (!startActivityErrFlag)) {

			if (!bOtherVideoOpened) {
				int nCamerastatus = anychat.GetCameraState(empId);
				int width = anychat.GetUserVideoWidth(empId);
				if (nCamerastatus == 2 && width != 0) {
					SurfaceHolder surfaceHolder;
					Surface surface;
					surfaceHolder = otherView.getHolder();
					if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
						surfaceHolder.setFormat(PixelFormat.RGB_565);
						surfaceHolder.setFixedSize(anychat.GetUserVideoWidth(empId), anychat.GetUserVideoHeight(empId));
					}
					surface = surfaceHolder.getSurface();
					anychat.SetVideoPos(empId, surface, 0, 0, 0, 0);
					bOtherVideoOpened = true;
				}
			}

			if (!bSelfVideoOpened) {
				bSelfVideoOpened = true;

				int nCamerastatus = anychat.GetCameraState(-1);
				int width = anychat.GetUserVideoWidth(-1);

				if (nCamerastatus == 2 && width != 0) {
					SurfaceHolder surfaceHolder;
					Surface surface;
					surfaceHolder = myView.getHolder();
					if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
						surfaceHolder.setFormat(PixelFormat.RGB_565);
						surfaceHolder.setFixedSize(anychat.GetUserVideoWidth(-1), anychat.GetUserVideoHeight(-1));
					}
					surface = surfaceHolder.getSurface();
					anychat.SetVideoPos(-1, surface, 0, 0, 0, 0);
					bSelfVideoOpened = true;

				}

			}

		}

	}

	/**
	 * Remote devices are opened only when the local ones opened.
	 */
	private void refreshAV() {
		try {
			LogFileUtils.d(TAG, "【refreshAV】");
			if (openDevice(-1)) {
				openDevice(empId);
			}
		} catch (Exception e) {
			if (activity != null) activity.finish();
		}

	}

	/**
	 * Runs 6 s after the same point, unless a later session's room entry or call has replaced it.
	 * start() does not clear the flag, so unless setActivity or a FINISH event has cleared it, the
	 * session is ended and reported as dropped (code 4).
	 */
	private class CheckStartActivityErrRunnable implements Runnable {

		@Override
		public void run() {
			if (startActivityErrFlag) {
				callJSFunc("4", "您已掉线，请重新进行视频见证");
				leaveRoom();
				cleanAnychat();

				// The dialog needs a live Activity as context; the report and teardown above
				// happen either way.
				if (context != null && context instanceof Activity) {
					Activity activity = (Activity) context;
					if (!activity.isFinishing() && !activity.isDestroyed()) {
						try {
							new AlertDialog.Builder(context).setTitle("提示").setMessage("您已掉线，请重新进行视频见证").setPositiveButton("确定", null).create().show();
						} catch (Exception e) {
							LogFileUtils.d(TAG, "CheckStartActivityErrRunnable: error showing dialog - " + e.getMessage());
						}
					}
				}
			}
		}
	}

	public void onResume() {
	}

	/**
	 * Returns at once before an activity attaches. When option 83 reads 5, it turns the local
	 * camera off, rebinds the remote surface to empId, and reopens local then remote devices. Any
	 * error finishes the activity.
	 */
	public void onRestart() {
		if (startActivityErrFlag) {
			return;
		}
		try {
			LogFileUtils.d(TAG, "【onRestart】");
			if (anychat != null) {
				if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
					anychat.UserCameraControl(-1, 0);

					int videoshowsession = anychat.mVideoHelper.bindVideo(otherView.getHolder());
					anychat.mVideoHelper.SetVideoUser(videoshowsession, empId);

					refreshAV();
					bOnPaused = false;
				}
			}
		} catch (Exception e) {
			if (activity != null) activity.finish();
		}

	}

	/**
	 * In call mode, the room user list triggers onRestart; in room mode, devices are opened when
	 * the remote user enters instead.
	 */
	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		LogFileUtils.d(TAG, "【OnAnyChatOnlineUserMessage】");
		if (!this.isShine()) {
			onRestart();
		}

	}

	/**
	 * isBack true skips the warning dialog, and an early exit ends in doBack(0) either way, while
	 * a finished session uses doBack(1). The dialog uses AnyChatJSAPI.context; if that activity is
	 * destroyed, the method goes straight to doBack.
	 */
	public void onPause(boolean isBack) {
		LogFileUtils.d(TAG, "【onPause】"+"isErrorOut:"+isErrorOut);
		// isErrorOut stays 1 unless a verdict (text or system message) or a FINISH event ended the
		// session. Only in that case is leaving treated as an early exit and warned about.
		if (isErrorOut == 1) {
			if (!isBack) {
				if (AnyChatJSAPI.context != null && AnyChatJSAPI.context instanceof Activity) {
					Activity activity = (Activity) AnyChatJSAPI.context;
					if (!activity.isFinishing()) {
						if(activity.isDestroyed()){
							doBack(0);
							return;
						}
						try {
							new AlertDialog.Builder(AnyChatJSAPI.context)
									.setTitle("提示").setMessage("请勿中途退出视频！")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show().setCancelable(false);
						} catch (Exception e){
							LogFileUtils.d(TAG, "onPause: error showing dialog - " + e.getMessage());
						}
					}
				}
			}
			doBack(0);
		} else {
			doBack(1);
		}
	}

	public void onDestroy() {
	}

	/**
	 * Always sends code 4, exit, first. Teardown and finish happen only on the first pass, while
	 * quitCount is 0. qtype is only logged. An error still finishes the activity when one is set.
	 */
	public void doBack(int qtype) {
		try{
			TwoVideoActivity.twoWayLog("准备关闭视频页面：type="+qtype);
			LogFileUtils.d(TAG, "【doBack】准备关闭视频页面："+quitCount);
			LogFileUtils.anychatLog(TAG, "【doBack】准备关闭视频页面："+quitCount);
			callJSFunc("4", "退出");

			if (quitCount == 0) {
				quitCount++;
				leaveRoom();
				cleanAnychat();
				activity.finish();
			}
		} catch (Exception e){
			if(activity != null){
				activity.finish();
			}
		}

	}

	/**
	 * Only the remote user matters: leaving finishes the activity, and entering opens that user's
	 * camera and microphone.
	 */
	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		LogFileUtils.d(TAG, "【OnAnyChatUserAtRoomMessage】" + "dwUserId:" + dwUserId + "---bEnter:" + bEnter);
		if (dwUserId == empId) {
			if (!bEnter) {
				if (activity != null) activity.finish();
			} else {
				openDevice(empId);
			}
		}
	}

	/*** Listener begin ***/

	@Override
	public void onClick(View v) {
		// When option 95 reads 3, the helper switches cameras. Otherwise the first capture device
		// that differs from the current one is selected, with the local camera turned off and back
		// on around the change, so with two devices each click toggles.
		if (v == mCameraSwitchImage) {
			if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3)
				AnyChatCoreSDK.mCameraHelper.SwitchCamera();
			else {
				String[] videoCaptures = anychat.EnumVideoCapture();
				String curCapture = anychat.GetCurVideoCapture();
				int nCapturCount = videoCaptures.length;
				for (int i = 0; i < nCapturCount; ++i) {
					if (!curCapture.equals(videoCaptures[i])) {
						anychat.UserCameraControl(-1, 0);
						bSelfVideoOpened = false;
						anychat.SelectVideoCapture(videoCaptures[i]);
						anychat.UserCameraControl(-1, 1);
						bSelfVideoOpened = true;
						break;
					}
				}
			}
		}
	}


	// anychat相关回调

	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		// On success, network detection may start and a login with userName follows; the result
		// arrives in OnAnyChatLoginMessage. Login is sent only when sdkType is empty, "0" or "1".
		// A failure sends code 5.
		isConnected = true;
		TwoVideoActivity.twoWayLog(("connect回调：bSuccess="+bSuccess+"，连接"+ (bSuccess?"成功":"失败")));
		LogFileUtils.d(TAG, "【OnAnyChatConnectMessage】" + "连接服务器结果:" + bSuccess);

        if (bSuccess) {
			checkAnychatNetStatus();
            TwoVideoActivity.twoWayLog("执行登录，userName="+this.userName );
			if("".equals(AnyChatJSAPI.sdkType)||"0".equals(AnyChatJSAPI.sdkType)){
				anychat.Login(userName, "123456");
			}else if("1".equals(AnyChatJSAPI.sdkType)){
				anychat.Login(userName, "123456");
			}

		} else {
			callJSFunc("5", "连接服务器失败");
		}
	}

	/**
	 * Ignored until an activity attaches. verified and unverified finish the activity and set
	 * isErrorOut to 0, so onPause takes doBack(1). The remote-video messages hide or show the
	 * placeholder over the remote view, and {"action":"finishRecord"} opens the waiting dialog.
	 */
	@Override
	public void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message) {
		if (startActivityErrFlag) {
			return;
		}
		LogFileUtils.d(TAG, "【OnAnyChatTextMessage】" + "message:" + message);
		if ("verified".equals(message)) {
			activity.finish();
			isErrorOut = 0;
		} else if ("unverified".equals(message)) {
			activity.finish();
			isErrorOut = 0;
		} else if ("RemoteVideoOpening".equals(message)) {
			img_otherview_bg.setVisibility(View.INVISIBLE);
		} else if ("RemoteVideoCloseing".equals(message)) {
			img_otherview_bg.setVisibility(View.VISIBLE);
		} else if (message.startsWith("{")) {
			try {
				if ("finishRecord".equals(new JSONObject(message).optString("action"))) {
					activity.showWaitingDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * SYS:10000 is reported as a pass with code 1; any other buffer is reported as a failure with
	 * code 2. For a failure, the buffer is split on &, and each item with at least four
	 * :-separated fields adds its URL-decoded third field and a newline: "a:b:c%20d:e&x:y" gives
	 * "c d\n". The buffer is then echoed to the remote user as text and the activity is finished.
	 */
	@Override
	public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
		try {
			String str = new String(lpBuf, StandardCharsets.UTF_8);
			if("SYS:10000".equals(str)){
				callJSFunc("1", "见证通过");
			}else{
				String[] data = str.split("&");
				String errorInfo ="";
				for (int i=0;i<data.length;i++){
					String[] errorFields = data[i].split(":");
					if(errorFields.length > 3){
						errorInfo = errorInfo + URLDecoder.decode(errorFields[2], "UTF-8")+"\n";
					}
				}
				callJSFunc("2", errorInfo);
			}
			anychat.SendTextMessage(empId, 1, str);
			isErrorOut = 0;
			if(activity != null) activity.finish();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void OnAnyChatTransFile(int dwUserid, String FileName, String TempFilePath, int dwFileLength, int wParam,
								   int lParam, int dwTaskId) {

	}

	@Override
	public void OnAnyChatTransBufferEx(int dwUserid, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {

	}
	@Override
	public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

	}
	/**
	 * In room mode, error 211 is ignored and the activity stays open. Error 102 is reported as
	 * code 5, authentication failed. Every other close finishes the activity.
	 */
	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		isConnected = false;
		TwoVideoActivity.twoWayLog("OnAnyChatLinkClose="+dwErrorCode);
		LogFileUtils.d(TAG, "【OnAnyChatLinkCloseMessage】" + "dwErrorCode:" + dwErrorCode);
		LogFileUtils.anychatLog(TAG, "【OnAnyChatLinkCloseMessage】" + "dwErrorCode:" + dwErrorCode);
		if(isShine() && dwErrorCode == 211) {
			return ;
		}
		if (dwErrorCode == 102) {
			callJSFunc("5","服务器认证失败，无法连接");
		}
		if (activity != null) activity.finish();
	}


	@Override
	public void OnAnyChatVideoSizeChgMessage(int dwUserId, int dwWidth, int dwHeight) {

	}

	public void OnAnyChatMicStateChgMessage(int dwUserId, int bState) {

	}

	/**
	 * Each event is logged three times, then only request and finish events are handled; every
	 * other event type does nothing more.
	 */
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
										String userStr) {
		LogFileUtils.d(TAG, "【OnAnyChatVideoCallEvent】" + "视频消息:"
				+ "dwEventType:" + dwEventType + "--dwUserId:" + dwUserId
				+ "--dwErrorCode:" + dwErrorCode + "--dwFlags:" + dwFlags
				+ "--dwParam:" + dwParam + "--userStr:" + userStr);
		LogFileUtils.anychatLog(TAG, "【OnAnyChatVideoCallEvent】" + "视频消息:"
				+ "dwEventType:" + dwEventType + "--dwUserId:" + dwUserId
				+ "--dwErrorCode:" + dwErrorCode + "--dwFlags:" + dwFlags
				+ "--dwParam:" + dwParam + "--userStr:" + userStr);
		TwoVideoActivity.twoWayLog("【OnAnyChatVideoCallEvent】" + "视频消息:"
				+ "dwEventType:" + dwEventType + "--dwUserId:" + dwUserId
				+ "--dwErrorCode:" + dwErrorCode + "--dwFlags:" + dwFlags
				+ "--dwParam:" + dwParam + "--userStr:" + userStr);
		// A request is accepted only while the app is in front; otherwise the SDK is released and
		// code 3 is sent. The remote user and room come from the event. With play_video_tips "1",
		// code 7 is sent and the call is accepted only after the tip finishes playing. The 3 s and
		// 6 s checks count from this point, so playback uses up part of that time.
		if(dwEventType == BRAC_VIDEOCALL_EVENT_REQUEST){
			if(!isAppInForeground){
				LogFileUtils.d(TAG, "客户在后台，直接挂断");
				cleanAnychat();
				callJSFunc("3","异常中断，请重新连接");
			} else {
				LogFileUtils.d(TAG, "【OnAnyChatVideoCallEvent】" + "视频接入");
				empId = dwUserId;
				roomId = dwParam;
				// 需要时先播放接入提示音，播放完成后再接听
				if ("1".equals(isPlayVideoStartTips)) {
					callJSFunc("7", "");
					MediaUtils.getInstance().playAudio(context, "twovideo_tip.mp3", new JSCallback() {

						@Override
						public void invokeAndKeepAlive(Object data) {
							anychat.VideoCallControl(2, empId, 0, 0, roomId, "");
							anyChatJSAPI.twoWayVideo();
						}

					});
				} else {
					anychat.VideoCallControl(2, empId, 0, 0, roomId, "");
					anyChatJSAPI.twoWayVideo();
				}

				startActivityErrFlag = true;
				// a new session's checks replace those of the previous one
				mainHandler.removeCallbacksAndMessages(null);
				// 6秒后标记仍未清除则按掉线处理
				mainHandler.postDelayed(new CheckStartActivityErrRunnable(), 6000);
				mainHandler.postDelayed(new EnterRoomRunnable(), 3000);
			}
		} else if(dwEventType == BRAC_VIDEOCALL_EVENT_FINISH){
			// Clearing the flag makes any pending checks do nothing. dwParam 2 is a pass (status
			// 4, code 1); 1 is a failure with userStr as the reason (status 6, code 2); anything
			// else is an interruption (status 5, code 3). isErrorOut 0 makes onPause take
			// doBack(1).
			startActivityErrFlag = false;
			if (dwParam == 2) {
				TwoVideoActivity.twoWayLog("见证通过");
				LogFileUtils.d(TAG,"【OnAnyChatVideoCallEvent】" + "视频见证通过");
                status = 4;
				callJSFunc("1", "见证通过");
			} else if (dwParam == 1){
				TwoVideoActivity.twoWayLog("见证失败");
				LogFileUtils.d(TAG, "【OnAnyChatVideoCallEvent】" + "视频见证失败");
				callJSFunc("2", userStr);
				status = 6;
			} else {
				TwoVideoActivity.twoWayLog("见证异常，dwParam="+dwParam);
				LogFileUtils.d(TAG,"【OnAnyChatVideoCallEvent】" + "对方异常中断");
				callJSFunc("3", "异常中断，请重新连接");
				status = 5;
			}
			isErrorOut = 0;
			if (activity != null){
				TwoVideoActivity.twoWayLog("关闭页面");
				activity.finish();
			}
		}
	}

	/**
	 * The banner exists only after initTop, so reports that arrive before the layout is built
	 * change nothing.
	 */
	public void showBadNet() {
		if (bad_net != null)
			bad_net.setVisibility(View.VISIBLE);
	}

	public void hideBadNet() {
		if (bad_net != null)
			bad_net.setVisibility(View.GONE);
	}
	/**
	 * 根据openNetworkDetect开启网络检测
	 */
	public void checkAnychatNetStatus() {
		// A value of 1 turns on the SDK's periodic network check; with the default 0, nothing is
		// started.
		int openNetworkDetect = params.optInt("openNetworkDetect", 0);
		if (openNetworkDetect == 1) {
			//anychat 网络检测
			openAnychatPayNetCheck();
		} else if (openNetworkDetect == 1) {
			//免费网络检测
			openFreeNetCheck();
		}
	}
	/**
	 * Anychat 网络检测，结果通过OnAnyChatCoreSDKEvent回调
	 */
	public void openAnychatPayNetCheck() {
		// Sends {"enable":1,"gapseconds":1} as the value of option 270, asking for a check every
		// second.
		JSONObject param = new JSONObject();
		//启动网络检测功能
		try {
			param.put("enable",1);
			//检测间隔，单位：秒
			param.put("gapseconds",1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnyChatCoreSDK.SetSDKOptionString(270, param.toString());
	}

	/**
	 * 免费网络检测，按帧率和丢包率判断网络状况
	 */
	 Timer netTimer;
	/**
	 * Compares the values read as frameRate and lossrate with minFrameRate and loseRate from
	 * params. With limits 10 and 20, 8 fps or a loss of 25 shows the banner, and 15 fps with a
	 * loss of 5 hides it. Missing keys read as 0. The returned Timer is kept in netTimer for
	 * clear().
	 */
	public void openFreeNetCheck() {
		netTimer = setTimeOut.excute(activity,new Callback(){
			@Override
			public void onInvoke(Object o) {
				int frameRate = anychat.GetUserStreamInfoInt(-1,0, 4);
				int lossrate  = anychat.GetUserStreamInfoInt(-1,0, 6);
				int disconnectLossRate = params.optInt("loseRate");
				int disconnectFrameRate = params.optInt("minFrameRate");
				if(frameRate < disconnectFrameRate || lossrate > disconnectLossRate ){
					showBadNet();
				}else{
					hideBadNet();
				}
			}
		},500);
	}
    /**
     * Stops the timer from openFreeNetCheck, if one was started.
     */
    public void clear(){
        if(netTimer != null){
            netTimer.cancel();
        }
    }

}
