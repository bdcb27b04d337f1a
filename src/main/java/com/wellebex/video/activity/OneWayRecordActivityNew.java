/*
 * Runs a self-service recording session. It reads a VideoBean from the launching intent, can run a
 * liveness face check and counts down. It then records the front camera while Manager plays
 * scripted questions or a statement and reports recognised answers through Manager.PlayListner
 * callbacks. A one-second Timer raises count and posts to timerHandler, which updates the clock,
 * tracks face absence through FaceCheckManager and, when is_aiaudit is 1, sends periodic frames to
 * IdeaManger. The face comparison started in checkFaceInRecord sets faceMatchState; stopRecord and
 * doRecordFinishHandle read it to fail, wait, or go on through optional ComposeThread composition
 * to the playback activity. Failures open dialogs whose buttons restart, cancel, or pass an err
 * code to HSVideo.sendToH5 before finishing.
 */
package com.wellebex.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.obmbase.dialog.DialogTools;
import com.brivinix.net.HttpTool;
import com.brivinix.util.AppTool;
import com.brivinix.util.Callback;
import com.brivinix.util.HtmlTool;
import com.brivinix.util.LogUtil;
import com.brivinix.util.MultiClick;
import com.brivinix.util.ScreenTool;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.Source;
import com.brivinix.util.StatusBar;
import com.brivinix.util.StringUtil;
import com.brivinix.util.ToastUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.util.setTimeOut;
import com.wellebex.obmanychat.utils.JSCallback;
import com.wellebex.audio.VolumeObserver;
import com.wellebex.hsrecorder.view.HsRecorder;
import com.wellebex.obmbase.view.GifImageView;
import com.wellebex.video.R;
import com.wellebex.video.bean.AllowEditMedia;
import com.wellebex.video.bean.AnswerRecordBean;
import com.wellebex.video.bean.StateMent;
import com.wellebex.video.bean.VideoBean;
import com.wellebex.video.contract.OneWayRecordContract;
import com.wellebex.video.presenter.OneWayRecordPresenter;
import com.wellebex.video.tech.FaceCheckManager;
import com.wellebex.video.tech.IdeaManger;
import com.wellebex.video.util.VideoCommonUtils;
import com.wellebex.video.util.compose.ComposeInfo;
import com.wellebex.video.util.compose.ComposeSection;
import com.wellebex.video.util.compose.ComposeState;
import com.wellebex.video.util.compose.ComposeThread;
import com.wellebex.video.util.compose.VideoCompose;
import com.wellebex.video.videoplayer.PlayListener;
import com.wellebex.video.view.ShineText;
import com.wellebex.video.view.TimeDownView;
import com.wellebex.video.view.VideoView;
import com.wellebex.video.view.VolumeSet;
import com.wellebex.wordsPlay.ListenManager;
import com.wellebex.wordsPlay.Manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneWayRecordActivityNew extends Activity implements VideoCompose.VideoComposeCallback,
        OneWayRecordContract.OneWayRecordView, View.OnClickListener {

    private static final String TAG = "OneWayRecord";
    /**
     * Intent extra key read in initOneWayRecordActivity for the log file path, and put back on the
     * result intent so the playback activity logs to the same file.
     */
    static final public String KEY_LOG_FILE_PATH = "oneWayRecordLogPath";

    // 人脸识别状态
    private static final int FACE_MATCH_STATE_NONE = 0; // 初始状态
    /**
     * These states are written by the comparison callbacks in checkFaceInRecord and read by
     * stopRecord, doRecordFinishHandle and faceMatchResponseHandle; MATCHING means a request has
     * been sent and no answer has arrived yet.
     */
    private static final int FACE_MATCH_STATE_MATCHING = 1; // 人脸识别中
    private static final int FACE_MATCH_STATE_MATCHED = 2; // 识别通过
    private static final int FACE_MATCH_STATE_FAILED = 3; // 识别失败

    /**
     * Guards the pre-draw listener in initWordsLayout so showWordOnShow runs only on the first
     * frame, although the listener itself stays registered for the life of the view tree.
     */
    boolean hasInit = false;
    RelativeLayout countDownLayout, root;
    HsRecorder camera;
    Button endRecord;
    TextView tip, time, answer, smalltoast, toastTxt;
    LinearLayout dot, toastLayout, smalltoastlayout;
    VideoView video;
    ImageView mask;
    VideoBean videoBean;
    TimeDownView countDown;
    RelativeLayout back, faceBottom, volumeSlider;
    private RelativeLayout questionModeView;
    LinearLayout whiteBtmMsk;
    AlertDialog dialog;
    Timer timer;
    Manager manager;
    FaceCheckManager faceCheckManager;
    IdeaManger ideaManger;
    ShineText question;
    GifImageView stateBgImg;
    ImageView faceGif, faceBtmSuccess, stateImg;
    TextView facebtmTxt, stateText, questionText;
    LinearLayout questionWrap;
    ProgressBar vprogress;
    Button testBtn;
    /**
     * Milliseconds left in the answer countdown started by getAnswerTip; each timer tick lowers it
     * by 1000 and the timer cancels itself once it is zero or below.
     */
    int currentRecTime = 0;
    long currentRecTimeoutId = 0;
    private AnswerRecordBean currAnswerRecord;
    private OneWayRecordPresenter presenter;
    /**
     * Score text from a passed liveness check, forwarded to the next screen as faceScore; it stays
     * null when no liveness check ran in this session.
     */
    String faceScore;
    /**
     * Text recognised for the read-aloud statement, set by the statement listener's onReconize; it
     * is put on the result intent only when non-null.
     */
    String userStateMent;

    /**
     * 是否为获取问题模式
     */
    private boolean isQuestionMode;


    /**
     * Answer window in milliseconds; replaced by ListenManager.maxAliTime each time listening
     * starts and handed to getAnswerTip for the visible countdown.
     */
    int maxRecTime = 8000;
    /**
     * isCanceled is set by preCancel, cancelRecord and the statement recognizer, and many
     * asynchronous callbacks return early once it is true. isInBackground makes the timer task
     * skip its tick, so count does not advance while paused.
     */
    boolean isRecord = false, isDoFaceReconize = false, isInBackground = false, isCanceled = false;
    VolumeSet volumeSet;
    /**
     * One map per accepted answer (flag, question, answer, point, recordTime), recreated by
     * startRecord for each take and serialised to a JSON array string on the result intent.
     */
    ArrayList<HashMap> talkOrders;
    /**
     * Static, so the last captured frame outlives this activity instance; startRecord clears it
     * and the AI-audit sampling in timerHandler refreshes it from the camera.
     */
    public static String headImageBase64 = "";
    /**
     * Face samples as maps of faceCount, recordTime in seconds and match; faceDetect adds one per
     * period and timerHandler adds one when camera.faceCount is not exactly one.
     */
    ArrayList<HashMap> faceOrders;
    /**
     * Number of faces in the latest local detection result; separate from camera.faceCount, which
     * timerHandler and the answer pre-check read instead.
     */
    int faceCount;
    String videoLogPath;
    /**
     * Elapsed recording seconds, raised on the Timer thread in statTimer and read on the main
     * thread; it drives the clock, face-absence checks, talk timing and the totalTime extra.
     */
    long count = 0;
    /**
     * Value of count when listening for the current answer began; onPositiveAnswer stores it minus
     * one as the entry's recordTime.
     */
    long wordsSpeekTime = 0;

    /**
     * Value of count captured at onStartPoint, stored as point in each talkOrders entry so the
     * answer can be placed on the recording timeline.
     */
    long point = 0;

    //是否进行视频合成
    private volatile boolean doVideoCompose = false;

    /**
     * Main-looper handler used to send err 1 one second after a token refresh failure.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 录制计时及人脸离开检测
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only what == 1 is handled, which is the message statTimer sends once per second;
            // other messages go straight to the base class.
            if (msg.what == 1) {
                LogUtil.info(TAG, "进入计时器");

                // Splits count seconds into hours, minutes and seconds; for count = 3725 this
                // gives h = 1, f = 2, s = 5 and the label 01:02:05.
                long h = count / 3600;
                long f = (count - h * 3600) / 60;
                long s = (count - h * 3600 - f * 60) % 60;
                String ds = format(h) + ":" + format(f) + ":" + format(s);
                time.setText(ds);

                LogUtil.info(TAG, "timerHandler faceCount = " + camera.faceCount);
                LogUtil.info(TAG, "timerHandler 人脸个数" + camera.faceCount);

                // Absence is judged from camera.faceCount on each tick: the first empty tick
                // starts a leave episode, further empty ticks call leaving once per second, and
                // the first tick with a face closes the episode with leaveEnd.
                if (camera.faceCount == 0) {
                    if (!faceCheckManager.isLeft) {
                        LogUtil.info(TAG, "timerHandler 人脸离开开始");
                        LogUtil.info(TAG, "timerHandler 人脸离开开始");
                        faceCheckManager.leaveStart();
                    } else {
                        LogUtil.info(TAG, "timerHandler 人脸离开计数");
                        faceCheckManager.leaving();
                    }
                    toastLayout.setVisibility(View.VISIBLE);
                    toastLayout.setBackgroundResource(R.drawable.toastshape);
                    toastTxt.setText("请保持本人在视频画面中");
                } else {
                    if (faceCheckManager.isLeft) {
                        LogUtil.info(TAG, "videoRecord 人脸离开结束");
                        faceCheckManager.leaveEnd();
                    }
                }


                // The limit checks run on every tick whether or not a face is present, and a zero
                // face_out_maxnum or face_out_span turns that limit off. The count limit is tested
                // first, and either limit returns before any AI-audit sampling.
                if (faceCheckManager.checkOverMaxLeaveCount() && videoBean.face_out_maxnum != 0) {
                    LogUtil.info(TAG, "人脸超过最大次数");
                    {
                        // preCancel stops the timer, sets isCanceled and pauses Manager, camera
                        // and video before the prompt plays, so callbacks that check isCanceled
                        // stay quiet while the dialog is up.
                        preCancel();
                        Manager.playLocal("face_out_count.mp3", OneWayRecordActivityNew.this, new JSCallback() {
                            @Override
                            public void invokeAndKeepAlive(Object res) {

                            }
                        });
                        // Too many absences only offers exit or hand-off, whereas the duration
                        // limit below also offers re-recording through
                        // confirmCancelRecordOutAndRetry.
                        confirmCancelRecord(
                                "您离开镜头累积次数过多，视频录制失败");
                        return;
                    }
                } else if (faceCheckManager.checkOverSingleMaxTime() && videoBean.face_out_span != 0) {
                    LogUtil.info(TAG, "人脸超过单次最大时长");
                    {
                        preCancel();
                        Manager.playLocal("face_out_long.mp3", OneWayRecordActivityNew.this, new JSCallback() {
                            @Override
                            public void invokeAndKeepAlive(Object res) {

                            }
                        });
                        confirmCancelRecordOutAndRetry("您离开镜头时间太久了，视频录制失败");
                        return;
                    }
                } else if(1 == videoBean.is_aiaudit){
                    if ((videoBean.check_timespan != 0 && count % videoBean.check_timespan == 0)) {
                        // Only abnormal samples, no face or several faces, are added to faceOrders
                        // here; a single face adds nothing.
                        if (camera.faceCount != 1) {
                            HashMap item = new HashMap();
                            item.put("faceCount", camera.faceCount);
                            item.put("recordTime", count);
                            item.put("match", camera.faceCount > 0);
                            faceOrders.add(item);
                        }
                        //每隔视频检测时长，上传一次头像
                        setTimeOut.excute(OneWayRecordActivityNew.this, new com.brivinix.util.Callback() {
                            // Runs 200 ms after the tick, so count and camera.faceCount are read
                            // again at that moment rather than copied from the tick that scheduled
                            // it.
                            @Override
                            public void onInvoke(Object res) {
                                //取出当前帧的图片
                                headImageBase64 = camera.getCurrentImage();
                                LogUtil.info(TAG, "timerHandler 发送智能数据，time=" + count + ",faceCount=" + camera.faceCount + ",base64" + (headImageBase64 != null ? "有值" : "没值"));

                                // A frame is sent only when at least one face is present;
                                // otherwise an empty string goes to ideaManger.report together
                                // with the current second and face count.
                                String userHeader = (camera.faceCount > 0) ? headImageBase64 : "";
                                //请求服务器
                                LogUtil.info(TAG, "切片完毕，即将调用：videoAiAuditTaskAnalyse...");
                                ideaManger.report(userHeader,count,camera.faceCount);
                            }
                        }, 200);
                    }
                }

            }
            super.handleMessage(msg);
        }
    };


    /**
     * Halts recording activity without finishing the activity. It stops the elapsed-seconds timer
     * but leaves the field set, unlike cancelTimer, marks the session canceled and pauses Manager,
     * camera and teaching video. Callers follow it with a dialog.
     */
    public void preCancel() {
        if (timer != null) {
            timer.cancel();
        }
        isCanceled = true;
        manager.cancel();
        camera.pause();
        video.pause();
    }

    /**
     * Also nulls the field so later null checks see no timer; onDestroy uses it during teardown.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * One AnswerRecordBean per question index, appended in onShowWords and written to the log
     * through VideoCommonUtils.customAnswerFormat on every onPause.
     */
    private List<AnswerRecordBean> answerRecordList = new ArrayList<>();


    /**
     * Registered only for ACTION_SCREEN_OFF in initOneWayRecordActivity and unregistered in
     * onDestroy; a screen-off ends the session through cancelRecord.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                //锁屏：取消录制
                Log.e("videoRecord", "锁屏事件");
                cancelRecord();
            }
        }
    };
    PowerManager.WakeLock mWakeLock;

    /**
     * Order matters: initView binds the view fields, initOneWayRecordActivity reads the VideoBean
     * and may start the flow, and startVolumeObserve runs last because it reads
     * videoBean.minVolume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneway_activity_new);
        // On API 21 and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
        initClickListener();
        initOneWayRecordActivity();
        startVolumeObserve();
    }

    Handler volumeHandler = new Handler();

    VolumeObserver volumeObserver = null;

    /**
     * Compares the screen aspect with a 640x480 frame turned upright. For a 1080x2160 screen,
     * scale2 = (1080/2160) / (480/640) = 0.5 / 0.75 ≈ 0.667. Only scale2 is returned; the other
     * values are only logged.
     */
    public float getVideoScale() {
        int oriwidth = 640;
        int oriHeight = 480;

        float scaleo = ((oriwidth * 1.0f) / oriHeight);

        int originH = ScreenTool.getScreenHeight(this);
        int originW = ScreenTool.getScreenWidth(this);

        float scale2 = (originW * 1.0f) / originH / (oriHeight * 1.0f / oriwidth);
        Log.e("scale", "originH=" + originH + ",originW=" + originW + ",videoScale=" + scaleo + ",x=" + ((originH * 1.0f) / originW / scaleo) + ",y=" + scale2);

        return scale2;
    }


    /**
     * Binds every view field. endRecord gets its own listener here, while back is wired later in
     * initClickListener. The state background GIF starts only while isAcRuning reports the
     * activity alive.
     */
    public void initView() {
        camera = (HsRecorder) findViewById(R.id.camera);
        mask = (ImageView) findViewById(R.id.mask);

        time = (TextView) findViewById(R.id.time);
        endRecord = (Button) findViewById(R.id.endRecord);
        endRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                endRecordClicked();
            }
        });

        dot = (LinearLayout) findViewById(R.id.dot);

        toastLayout = (LinearLayout) findViewById(R.id.toastLayout);

        questionModeView = (RelativeLayout) findViewById(R.id.obm_video_question_mode_view);
        questionWrap = (LinearLayout) findViewById(R.id.obm_one_way_question_wrap);
        questionText = (TextView) findViewById(R.id.obm_one_way_question_text);
        smalltoast = (TextView) findViewById(R.id.smalltoast);
        smalltoastlayout = (LinearLayout) findViewById(R.id.smalltoastlayout);
        answer = (TextView) findViewById(R.id.answer);
        tip = (TextView) findViewById(R.id.tip);
        question = (ShineText) findViewById(R.id.question);
        video = (VideoView) findViewById(R.id.video);
        countDown = (TimeDownView) findViewById(R.id.countDown);
        countDownLayout = (RelativeLayout) findViewById(R.id.countDownLayout);
        faceBottom = (RelativeLayout) findViewById(R.id.faceBottom);
        faceGif = (ImageView) findViewById(R.id.faceGif);
        facebtmTxt = (TextView) findViewById(R.id.facebtmTxt);
        faceBtmSuccess = (ImageView) findViewById(R.id.faceBtmSuccess);
        toastTxt = (TextView) findViewById(R.id.toastTxt);
        back = (RelativeLayout) findViewById(R.id.back);
        root = (RelativeLayout) findViewById(R.id.root);
        volumeSet = (VolumeSet) findViewById(R.id.volumeSet);
        volumeSlider = (RelativeLayout) findViewById(R.id.volumeSlider);
        vprogress = (ProgressBar) findViewById(R.id.vprogress);

        stateText = (TextView) findViewById(R.id.one_way_state_text);
        stateImg = (ImageView) findViewById(R.id.one_way_state_img);
        stateBgImg = (GifImageView) findViewById(R.id.one_way_state_bg_img);

        if (isAcRuning()) {
            showGif(R.drawable.obm_video_record_state_bg, stateBgImg);
        }
    }


    /**
     * 提示语
     *
     * @param msg
     */
    private void toast(String msg) {
        // Null or empty messages are dropped; the application context is used so the toast does
        // not keep a reference to this activity.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set once the recorder's stop callback fires or a liveness-only check passes; while false,
     * onPause treats leaving the screen as abandoning the session.
     */
    boolean isRecordSuccess = false;

    /**
     * Warns only when the session was not already canceled, stops shared music and the teaching
     * video, then finishes; nothing resumes the session afterwards.
     */
    void onGotoBackground() {
        if (!isCanceled) {
            toast("请勿切出应用，请重新进行双录！！！");
        }
        Manager.destoryMusic();
        if (video != null) {
            video.release();
        }
        finish();
    }

    /**
     * 监听系统音量，低于最小音量时恢复并提示
     */
    public void startVolumeObserve() {

        // The observer is built once. A minVolume of 0 or less falls back to 0.5, so the toast
        // reads 音量不能低于50%. Whenever the watched settings change and the reported volume is below
        // min, the observer pushes it back up to min.
        if (volumeObserver == null) {
            float min = videoBean.minVolume <= 0 ? 0.5f : videoBean.minVolume;
            volumeObserver = new VolumeObserver(volumeHandler, this, new Callback() {
                @Override
                public void onInvoke(Object ret) {
                    float volume = (float) ret;
                    if (volume < min) {
                        volumeObserver.setVolume(min);
                        ToastUtil.showToast(OneWayRecordActivityNew.this,
                                "音量不能低于" + (int) (min * 100) + "%", Toast.LENGTH_LONG);
                    }
                }
            });
        }
        // Watches all of Settings.System including descendants, so any system setting change
        // reaches the observer; onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }


    /**
     * Sets up the whole session from the intent: the log path, the license text, the presenter,
     * the camera and managers, then the screen mode and the first start step.
     */
    public void initOneWayRecordActivity() {
        time.setText("人机双录");
        StatusBar.setStatusBarStyle("black", this);
        question.setColor("#ffffff");
        question.setShineColor("#3288FF");
        question.setFontSize(17);
        questionText.setTextColor(Color.parseColor("#ffffff"));
        questionText.setTextSize(17);
        // The screen-off receiver is registered here and must be unregistered in onDestroy, which
        // assumes this method ran.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        Intent intent = getIntent();

        // The VideoBean arrives as a Serializable extra named bean; this local copy is assigned to
        // the field only after the log path and license text are prepared.
        VideoBean videoBean = (VideoBean) intent.getSerializableExtra("bean");
        //输入最上层的日志路径
        videoLogPath = getIntent().getExtras().getString(KEY_LOG_FILE_PATH);
        // Without a log path extra, one is built from acpt_id and the current second. For example,
        // acpt_id A1 gives A1-yyyyMMddHHmmss.log, and an empty acpt_id uses the startLocalVideo-
        // prefix instead.
        if (TextUtils.isEmpty(videoLogPath)) {
            if (videoBean != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                long timeStamp = System.currentTimeMillis();
                Date date = new Date(timeStamp);

                //格式化为相应的字符串
                String dateString = videoBean.acpt_id + "-" + format.format(date) + ".log";
                if (TextUtils.isEmpty(videoBean.acpt_id)) {
                    dateString = " startLocalVideo-" + format.format(date) + ".log";
                }
                videoLogPath = ObmLog.getLogFilePath(this, dateString);
            }
        }


        // Reads the RSA.lic asset line by line and joins the lines without separators; on
        // IOException sr stays empty and Manager still receives it.
        String sr = "";
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = getAssets();
            InputStream is = am.open("RSA.lic");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String tempString = null;
            while ((tempString = bufferedReader.readLine()) != null) {
                sb.append(tempString);
            }
            sr = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.videoBean = videoBean;


        // The presenter gets the bean and the application context here and is paired with
        // presenter.onDestroy in onDestroy.
        presenter = new OneWayRecordPresenter(this, videoBean, getApplicationContext());
        presenter.onCreate();

        // Composition of recorded sections is turned on only when isAllowAudio is exactly 1 and
        // the device runs API 21 or later; doCompose checks the same conditions again.
        if (this.videoBean.isAllowEditMedia != null) {
            AllowEditMedia allowEditMedia = this.videoBean.isAllowEditMedia;
            if (!TextUtils.isEmpty(allowEditMedia.isAllowAudio) && allowEditMedia.isAllowAudio.equals("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doVideoCompose = true;
                }
            }
        }
        // Front camera with a mirrored preview and the audio sample rate from asr_sample_rate; the
        // preview starts before Manager is constructed with this camera.
        camera.setMirror(true);
        camera.setFront(true);
        camera.setShowLog(false);

        camera.setAudioSimpleRate(videoBean.asr_sample_rate);

        camera.startPreview(null);
        manager = new Manager(videoBean, this, camera, videoLogPath, sr);
        faceCheckManager = new FaceCheckManager(videoBean);
        ideaManger = new IdeaManger(this, videoBean, videoLogPath);
        // Manager and timerHandler share this one FaceCheckManager, so both see the same leave
        // record.
        manager.faceCheckManager = faceCheckManager;

        if (Source.isFz(this)) {
            changeToFz();
        }

        // Liveness-only sessions skip the ready layout, mode selection and initDoStart. The return
        // also skips the statement and question setup and the listener wiring below.
        if (videoBean.liveness_only) {
            time.setText("活体检测");
            changeToFaceCheckMode();
            liveFaceCheck();
            return;
        }

        changeReadyMode();

        // Initial layout choice; doStart may set the layout again once initDoStart lets it run.
        if (videoBean != null && videoBean.auth_type == 3) {
            changeToFaceCheckMode();
        } else if (!StringUtil.isNullOrEmpty(videoBean.video_play_url)) {
            changeToTeachVideoMode();
        } else if (videoBean.word_list != null && videoBean.word_list.size() > 0) {
            changeToRecordMode();
        } else {
            //申明录制模式
            changeToRecordMode();
        }
        initDoStart();
        //是否为申明式
        if (videoBean.stateMent != null) {
            // A statement shows the read-aloud ShineText. Otherwise question mode shows the
            // question panel, and the panel is hidden when a teaching video plays first.
            tip.setText("请用普通话朗读以下内容");
            isQuestionMode = false;
            questionWrap.setVisibility(View.GONE);
            question.setVisibility(View.VISIBLE);
        } else {
            tip.setText("请在 5 秒内，用普通话回答");
            //是否为问题模式
            isQuestionMode = true;
            questionModeView.setVisibility(View.VISIBLE);
            //如果是视频讲解，不会显示这一段文案
            if (!StringUtil.isNullOrEmpty(videoBean.video_play_url)) {
                questionWrap.setVisibility(View.GONE);
            } else {
                questionWrap.setVisibility(View.VISIBLE);
            }

            question.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns a missing json extra into the text null rather
        // than passing null.
        MultiClick.add5Click(this, ""+ getIntent().getStringExtra("json") );

        // initWordsLayout must register its pre-draw listener before the first frame.
        // setManagerPlay installs the question-mode callbacks, which startUserStateMent may later
        // replace.
        initWordsLayout();
        setManagerPlay();

    }

    /**
     * 核实后再播放
     */
    public void initDoStart() {
        // With enable_volume_ace set, volumeSet.check either returns true and doStart runs at
        // once, or doStart is left to the click listener it receives; the second callback does
        // nothing.
        if (videoBean.enable_volume_ace) {
            boolean back = volumeSet.check(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doStart();
                }
            }, new Callback() {
                @Override
                public void onInvoke(Object cline) {
                }
            });
            if (back) {
                doStart();
            }
        } else {
            doStart();
        }
    }


    public void initWordsLayout() {

        // A progressbar value of 0 turns off seeking in the teaching video.
        if (videoBean.progressbar == 0) {
            video.setSeekBarEnable(false);
        }
        video.setPlayListener(new PlayListener() {
            @Override
            public void onStatus(int status) {

            }

            @Override
            public void onEvent(int event, Integer... arg) {
                // 18：讲解视频播放完成
                if (event == 18) {
                    // After the teaching video, questions switch to the record layout and start
                    // Manager 500 ms later. A statement starts the read-aloud step, and with
                    // neither the recording stops and the completion flow runs.
                    if (videoBean.word_list != null && videoBean.word_list.size() > 0) {
                        video.setVisibility(View.GONE);
                        changeToRecordMode();
                        checkVolumeState();
                        setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                            @Override
                            public void onInvoke(Object arg) {
                                manager.start();
                            }
                        }, 500);
                    } else if (videoBean.stateMent != null) {
                        video.setVisibility(View.GONE);
                        startUserStateMent(null);
                    } else {
                        stopRecord(true);
                    }
                }
            }

            @Override
            public void onMode(int mode) {

            }
        });

        try {
            // The listener is never removed and always returns true, so drawing proceeds; hasInit
            // limits showWordOnShow to the first pass, when views already have their sizes.
            root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (!hasInit) {
                        hasInit = true;
                        showWordOnShow();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the answer prompt from the first comma-separated entry of answer_content and
     * negative_answer, with full stops removed. It falls back to 是 and 否; for example,
     * answer_content 是的,对 gives r = 是的.
     */
    public String getAnswerTip(int maxtime) {
        StateMent s = manager.getStateMent();
        String r = "是", f = "否";
        if (s != null) {
            String[] rs = s.answer_content.replace("。", "").split(",");
            String[] fs = s.negative_answer.replace("。", "").split(",");
            if (rs.length > 0 && !StringUtil.isNullOrEmpty(rs[0])) {
                r = rs[0];
            }
            if (fs.length > 0 && !StringUtil.isNullOrEmpty(fs[0])) {
                f = fs[0];
            }
        }

        String tip = "请回答\"";
        tip += r;
        tip += "\"";
        tip += "或";
        tip += "\"";
        tip += f;
        tip += "\"";
        final String temps = tip;


        // A positive maxtime also starts a one-second Timer whose UI task rewrites smalltoast.
        // With 8000 it shows 8, 7 … 1 seconds, then cancels itself. A previous answerTipTimer is
        // cancelled first so an older countdown stops writing.
        if (maxtime > 0) {
            currentRecTime = maxtime;

            if (answerTipTimer != null) {
                answerTipTimer.cancel();
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentRecTime <= 0) {
                                if (answerTipTimer != null) {
                                    answerTipTimer.cancel();
                                    answerTipTimer = null;
                                }
                                return;
                            }
                            smalltoast.setText(temps.replace("请回答", "请在" + (currentRecTime / 1000) + "秒内回答"));
                            currentRecTime -= 1000;
                        }
                    });
                }
            };
            answerTipTimer = new Timer();
            answerTipTimer.schedule(task, 0, 1000);
        }

        // Returns the prompt using currentRecTime as read on this thread; with maxtime 0 or less,
        // currentRecTime keeps whatever value the last countdown left.
        return temps.replace("请回答", "请在" + (currentRecTime / 1000) + "秒内回答");

    }


    /**
     * 问答式语音识别状态回调
     */
    public void setManagerPlay() {
        // Installs the question-and-answer listener for the session; startUserStateMent replaces
        // it with a statement listener when is_aiaudit is not 0.
        manager.setPlayListner(new Manager.PlayListner() {
            @Override
            public void onPlayNext() {

            }

            @Override
            public void onShowWords(int index) {
                // A record is appended only when the list length equals index, so replaying the
                // same question adds no second AnswerRecordBean; currAnswerRecord keeps pointing
                // at the last one appended.
                if (answerRecordList.size() == index) {
                    StateMent temp = videoBean.word_list.get(index);
                    currAnswerRecord = new AnswerRecordBean(temp.state_content);
                    answerRecordList.add(currAnswerRecord);
                }

                // Stops any pending questionTimer step left from the previous question before the
                // new one is shown.
                if (qsTimer != null) {
                    qsTimer.cancel();
                }
                showWord(index, true);
                stateText.setText("请聆听");
                tip.setVisibility(View.GONE);

            }

            @Override
            public void onEnd() {
                // After the last question, a statement step follows if one exists; otherwise
                // recording stops with playMusicFlag true, so the thanks prompt plays before the
                // next screen.
                if (videoBean.stateMent != null) {
                    startUserStateMent(null);
                } else {
                    stopRecord(true);
                }
            }

            @Override
            public void onAudioPlayError() {
                confirmCancelRecord("话术文件不存在，请联系工作人员");
            }

            @Override
            public void onStartListen(StateMent s) {
                // Marks the second at which listening began; onPositiveAnswer later stores this
                // value minus one.
                wordsSpeekTime = count;
                LogUtil.info(TAG, "setManagerPlay wordsSpeekTime = " + wordsSpeekTime);
                stateBgImg.setVisibility(View.VISIBLE);
                stateImg.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);
                stateImg.setImageResource(R.drawable.obm_video_record_answer);
                stateText.setText("请回答");
                showAnswerHintTime = System.currentTimeMillis();

                if (isAcRuning()) {
                    showGif(R.drawable.obm_video_record_state_bg, stateBgImg);
                }

                smalltoastlayout.setVisibility(View.VISIBLE);
                // maxRecTime is refreshed from ListenManager each time listening starts, so the
                // visible countdown matches the recognizer's window.
                maxRecTime = ListenManager.maxAliTime;
                String temps = getAnswerTip(maxRecTime);
                smalltoast.setText(temps);

            }

            @Override
            public void onStartPlay() {
                showGif(R.drawable.videolaba, (ImageView) findViewById(R.id.laba));
            }


            @Override
            public void onEndPlay() {
                ((ImageView) findViewById(R.id.laba)).setImageResource(R.drawable.videolaba);
            }

            @Override
            public void onRecording() {
                showreconizingLoading = true;
                showReording("正在听");
            }

            @Override
            public void onReconizing() {
                // Keeps the answer hint up for at least a second. If recognition starts 400 ms
                // after the hint, the loading message is sent after 600 ms; after a full second it
                // is sent at once.
                long stamp = System.currentTimeMillis();
                if (stamp - showAnswerHintTime < 1000) {
                    loadingHandler.sendEmptyMessageDelayed(0, 1000 - (stamp - showAnswerHintTime));
                } else {
                    loadingHandler.sendEmptyMessage(0);
                }

            }


            @Override
            public void onAliLoseToken() {
                // A lost recognizer token ends with the pausing single-button dialog.
                confirmCancelRecord("阿里token失效，请联系工作人员");
            }



            @Override
            public void onNotReconized() {
                stateImg.setVisibility(View.GONE);
                stateBgImg.setVisibility(View.GONE);
                showreconizingLoading = false;
                // Clearing the loading flag and removing the pending runnable stops the animated
                // state label loop.
                reconizingHandler.removeCallbacks(runnable);
                stateText.setText("未能识别您的回答");
            }

            @Override
            public void onReconizCompelete() {
                if (answerTipTimer != null) {
                    answerTipTimer.cancel();
                }
                showreconizingLoading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smalltoastlayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public boolean onPositiveAnswerPreHandle() {
                // Returns true only when camera.faceCount is non-zero. With no face and
                // replayCount below 2, the question replays with the answer_noface prompt; from
                // replayCount 2 on, the failure prompt plays and the retry dialog opens.
                if (camera.faceCount == 0) {
                    if (manager.replayCount >= 2) {
                        Manager.playLocal("answer_noface_fail.mp3", OneWayRecordActivityNew.this, null);
                        confirmCancelRecordOutAndRetry("未检测到人脸在视频画面中，视频录制失败");
                        return false;
                    } else {
                        manager.replay("answer_noface.mp3");
                        return false;
                    }
                } else {
                    return true;
                }
            }

            @Override
            public void onNotAllowed() {
                // onNotAllowed and onOverCount return early once canceled, so a late recognizer
                // result does not open a second failure dialog over the first.
                if (isCanceled) {
                    return;
                }
                Manager.playLocal("answer_wrong.mp3", OneWayRecordActivityNew.this, null);
                confirmCancelRecordOutAndRetry("您的回答不符合要求，视频录制失败");
            }

            @Override
            public void onOverCount() {
                if (isCanceled) {
                    return;
                }
                Manager.playLocal("answer_unreconize_fail.mp3", OneWayRecordActivityNew.this, null);
                confirmCancelRecordOutAndRetry("语音识别不匹配次数达到上限，视频录制失败");
            }


            @Override
            public void onReconizError(String msg) {
                // Recognition errors leave recording running; Retry clears manager.isPause and
                // replays the current question.
                confirmNoStopWithQuit(msg, "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重试", 0L);
                        manager.isPause = false;
                        manager.replay(null);
                    }
                });
            }

            @Override
            public void onReconize(String content) {
                if (isCanceled) {
                    return;
                }


                // The raw text is stored before display trimming. The display drops full stops and
                // cuts text longer than 15 characters to the first 15 plus an ellipsis, so 20
                // characters show as 15 followed by ...
                if (null != currAnswerRecord) {
                    currAnswerRecord.addAnswer(content);
                }

                content = content.replace("。", "");
                if (StringUtil.isNullOrEmpty(content)) {
                    content = "未能识别您的回答";
                }
                if (content.length() > 15) {
                    content = content.substring(0, 15) + "...";
                }
                answer.setText("您的回答：" + content);
                answer.setVisibility(View.VISIBLE);
                stateImg.setVisibility(View.GONE);
                stateBgImg.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
            }

            @Override
            public void onPositiveAnswer(String userText) {
                // The question is looked up by manager.index. Each accepted answer adds an entry
                // with flag 1 and the timing values captured at onStartPoint and onStartListen.
                StateMent state = videoBean.word_list.get(manager.index);
                String ques = state.state_content;

                getLastAnswer(ques);
                HashMap t = new HashMap();
                t.put("flag", 1);
                t.put("question", ques);
                t.put("answer", userText);
                t.put("point", point);
                t.put("recordTime", wordsSpeekTime - 1);//上一个问题的交互点
                talkOrders.add(t);

            }

            @Override
            public void onDownloadFailQuit() {
                if (isCanceled) {
                    return;
                }
                // When showZrg holds, err 3 goes to HSVideo.sendToH5 before the session is
                // canceled; otherwise it only cancels.
                HashMap map = new HashMap();
                if (showZrg(videoBean)) {
                    map.put("err", 3);
                    HSVideo.sendToH5(map);
                }
                cancelRecord();
            }

            @Override
            public void onStartPoint() {
                point = count;
            }
        });
    }

    /**
     * Linear search of talkOrders for the first entry whose question, taken as text, equals ques;
     * returns null when none matches. talkOrders must already exist, which startRecord ensures.
     */
    public HashMap getLastAnswer(String ques) {
        for (HashMap m : talkOrders) {
            if (("" + m.get("question")).equals(ques)) {
                return m;
            }
        }

        return null;
    }


    /**
     * Wall-clock milliseconds when the answer prompt appeared; onReconizing uses it to keep the
     * prompt visible for a second.
     */
    private long showAnswerHintTime;


    /**
     * Reads the music stream volume and mirrors it in vprogress. The slider shows only with
     * enable_volume_ace, the volume panel gone, the question panel visible and a ratio under 0.5;
     * 6 of 15 gives 0.4 and shows it.
     */
    public void checkVolumeState() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float voiceScale = volume / ((float) max);
        vprogress.setMax(max);
        vprogress.setProgress(volume);
        if (videoBean.enable_volume_ace) {

            if (volumeSet.getVisibility() == View.GONE && questionWrap.getVisibility() == View.VISIBLE) {
                volumeSlider.setVisibility(( voiceScale >= 0.5 ? View.GONE : View.VISIBLE));
            } else {
                volumeSlider.setVisibility(View.GONE);
            }
        } else {
            volumeSlider.setVisibility(View.GONE);
        }
    }

    /**
     * 开始录制
     */
    public void doStart() {
        //如果是活体检测
        if (videoBean != null && videoBean.auth_type == 3) {
            // auth_type 3 goes through liveness first, and its countdown starts only after a pass.
            // Otherwise the ready prompt plays after 800 ms while the countdown starts right away.
            changeToFaceCheckMode();
            liveFaceCheck();
        } else {
            setTimeOut.excute(this, new Callback() {
                @Override
                public void onInvoke(Object model) {
                    Manager.playLocal("readyStart.mp3", OneWayRecordActivityNew.this, new JSCallback() {
                        @Override
                        public void invokeAndKeepAlive(Object playedThrough) {

                        }
                    });
                }
            }, 800);

            if (!StringUtil.isNullOrEmpty(videoBean.video_play_url)) {
                //如果是播视频
                changeToTeachVideoMode();
            } else if (videoBean.word_list != null && videoBean.word_list.size() > 0) {
                //如果是问答式
                changeToRecordMode();
            }

            countDownLayout.setVisibility(View.VISIBLE);
            startCountDown();
        }

    }

    public void startCountDown() {
        LogUtil.info(TAG, "startCountDown 开始倒计时");
        // countDown.downTime(3, 1, 500, 1000) drives the visual countdown; only onLastTimeFinish
        // acts, choosing how recording starts for the session's mode.
        countDown.downTime(3, 1, 500, 1000);
        countDown.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onLastTimeFinish(int lastTime) {
                if (isCanceled) {
                    return;
                }
                // With a teaching video, the video layout is set and recording starts 500 ms later
                // with the face outline shown over the camera.
                if (!StringUtil.isNullOrEmpty(videoBean.video_play_url)) {
                    changeToTeachVideoMode();
                    setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                        @Override
                        public void onInvoke(Object arg) {
                            LogUtil.info(TAG, "倒计时结束，调用startRecord（）");
                            startRecord();
                            camera.showFace(true);
                        }
                    }, 500);
                } else if (StringUtil.isNullOrEmpty(videoBean.video_play_url) && videoBean.word_list.size() == 0 && videoBean.stateMent != null) {
                    // A statement-only session, with no video, an empty word_list and a statement,
                    // starts recording from the end callback, which runs only after the read
                    // prompt has played through.
                    startUserStateMent(new Callback() {
                        @Override
                        public void onInvoke(Object o) {
                            LogUtil.info(TAG, "申明式，调用startRecord（）");
                            startRecord();
                        }
                    });
                } else {
                    // All other cases use the record layout and start recording 500 ms later.
                    changeToRecordMode();
                    setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                        @Override
                        public void onInvoke(Object arg) {
                            LogUtil.info(TAG, "问答式式，调用startRecord（）");
                            startRecord();
                        }
                    }, 500);
                }
            }

            @Override
            public void onLastTime(int lastTime) {

            }

            @Override
            public void onTime(int currentTime) {

            }
        });
    }

    /**
     * Set on the first detection result while recording; startRecord does not reset it between
     * takes.
     */
    boolean hasFaceActive = false;

    /**
     * Gate for liveFaceCheck: true while a captured face is being uploaded, so later detections in
     * the same attempt are ignored until the request's last callback clears it.
     */
    boolean isReconizeFace = false;


    /**
     * Runs local detection every 300 ms. Outside recording a result only hides the toast; during
     * recording each result updates faceCount and reruns faceNewPositionCheck, whose toast
     * timerHandler may overwrite on the next tick.
     */
    public void recordFaceCheck() {
        camera.startLocalFaceDetection(new HsRecorder.LocalFaceCallback() {
            @Override
            public void onFaceCheck(ArrayList<FaceDetector.Face> faceList, byte[] data) {
                if (!isRecord) {
                    toastLayout.setVisibility(View.GONE);
                    return;
                }

                if (!hasFaceActive) {
                    hasFaceActive = true;
                }
                if (faceList != null) {
                    faceCount = faceList.size();
                    faceNewPositionCheck(faceList);
                }

            }
        }, 300);

    }

    /**
     * Camera.Face rectangles use the driver's -1000..1000 space. Negating and swapping the centre
     * maps it to the portrait view, then (v + 1000) × size / 2000 scales to pixels; a centre of
     * (0, 0) lands in the middle of the view.
     */
    public void facePositionCheck(Camera.Face[] faces) {

        if (faces.length >= 1) {
            if (isKaihu(videoBean)) {
                toastLayout.setVisibility(View.GONE);
                return;
            }
            Camera.Face face = faces[0];
            int screenWidth = ScreenTool.getScreenWidth(this);
            int screenHeight = ScreenTool.getScreenHeight(this);
            int faceWidth = face.rect.width();
            int faceHeight = face.rect.height();

            Rect rt = new Rect();
            camera.getDrawingRect(rt);
            float fScale = (faceHeight) * 1.0f / camera.getHeight();
            {
                int faceX = (int) -face.rect.centerY();
                int faceY = (int) -face.rect.centerX();

                faceX = (int) ((faceX + 1000) * camera.getWidth() / 2000f);
                faceY = (int) ((faceY + 1000) * camera.getHeight() / 2000f);
                int targetX = camera.getWidth() / 2;
                // The target is the view centre moved 30 dp down. A face is centred within
                // sideLimitL of half-width and sideLimitH of half-height, defaults 0.33 and 0.3,
                // or check_width and check_height as percent; check_width 40 gives 0.4.
                int targetY = camera.getHeight() / 2 + ScreenTool.toPx(this, 30); //矫正

                float sideLimitL = videoBean.check_width == 0 ? 0.33f : videoBean.check_width / 100f;
                float sideLimitH = videoBean.check_height == 0 ? 0.3f : videoBean.check_height / 100f;
                boolean hasVideo = video.getVisibility() == View.VISIBLE;
                // Too far means a face height under 70% of the camera view while the teaching
                // video is shown, and under 45% without it.
                float sideLimitS = hasVideo ? 0.7f : 0.45f;

                float pxL = Math.abs(faceX - targetX) * 1.0f / targetX;
                float pxH = Math.abs(faceY - targetY) * 1.0f / targetY;

                boolean x = pxL < sideLimitL;
                boolean y = pxH < sideLimitH;

                toastLayout.setVisibility(View.VISIBLE);
                {
                    toastLayout.setBackgroundResource(R.drawable.toastshape);
                    // Position feedback applies only when is_aiaudit is 1, and distance is tested
                    // before centring; otherwise the toast is hidden.
                    if (fScale < sideLimitS && videoBean.is_aiaudit == 1) {
                        toastTxt.setText("您距离画面太远了");
                    } else if (x && y && videoBean.is_aiaudit == 1) {
                        toastLayout.setVisibility( View.GONE);
                    } else if (videoBean.is_aiaudit == 1) {
                        if (hasVideo) {
                            toastTxt.setText("请保持人脸处于画面中心");
                        } else {
                            toastTxt.setText("请保持人脸在头像框中");
                        }
                    } else {
                        toastLayout.setVisibility( View.GONE);
                    }
                }
            }
        } else {
            // No faces gives the stay-in-frame warning regardless of is_aiaudit.
            toastLayout.setBackgroundResource(R.drawable.toastshape);
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("请保持本人在视频画面中");
        }
    }


    /**
     * Same feedback as facePositionCheck but from android.media.FaceDetector results. Scale is eye
     * distance over half of camera.height; eyes 60 px apart with camera.height 480 give 0.25,
     * which is too far under 0.2 without video.
     */
    public void faceNewPositionCheck(ArrayList<FaceDetector.Face> faceArrayList) {

        if (faceArrayList.size() >= 1) {
            if (isKaihu(videoBean)) {
                toastLayout.setVisibility(View.GONE);
                return;
            }
            // The toast is hidden first and shown again only by the branches below that need it.
            toastLayout.setVisibility(View.GONE);
            toastLayout.setBackgroundResource(R.drawable.toastshape);


            PointF pointF = new PointF();
            faceArrayList.get(0).getMidPoint(pointF);

            int targetX = camera.getWidth() / 2;
            int targetY = camera.getHeight() / 2;

            float eyesDistance = faceArrayList.get(0).eyesDistance();
            float fScale = eyesDistance / (camera.height / 2);

            boolean hasVideo = video.getVisibility() == View.VISIBLE;
            float sideLimitS = hasVideo ? 0.25f : 0.2F;

            // The centring ratios subtract the eye distance from the midpoint. x is compared with
            // half of camera.height and y with half of camera.width, and each must fall in its
            // range, 0.15–0.6 and 0.2–0.6, to count as centred.
            float x1 = Math.abs(pointF.x - eyesDistance);
            float y1 = Math.abs(pointF.y - eyesDistance);
            float faceCenterX = Math.abs(x1 - camera.height / 2) / (camera.height / 2);
            float faceCenterY = Math.abs(y1 - camera.width / 2) / (camera.width / 2);
            float pxL = faceCenterX;
            float pxH = faceCenterY;
            boolean x = (pxL >= 0.15 && pxL <= 0.6);
            boolean y = (pxH >= 0.2 && pxH <= 0.6);

            if (fScale < sideLimitS && videoBean.is_aiaudit == 1) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("您距离画面太远了");
            } else if (x && y && videoBean.is_aiaudit == 1) {
                toastLayout.setVisibility(View.GONE);
            } else if (videoBean.is_aiaudit == 1) {
                if (hasVideo) {
                    toastTxt.setText("请保持人脸处于画面中心");
                } else {
                    toastTxt.setText("请保持人脸在头像框中");

                }
                toastLayout.setVisibility(View.VISIBLE);
            } else {
                toastLayout.setVisibility(View.GONE);
            }
        } else {
            toastLayout.setBackgroundResource(R.drawable.toastshape);
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("请保持本人在视频画面中");
        }
    }

    /**
     * Reset in startRecord and sent as isFaceMatch on the result intent.
     */
    boolean isFaceMatch = false;

    /**
     * One liveness attempt. Synchronized on the activity, each call raises liveFaceCheckCount,
     * which only a pass resets. Everything after face_start.mp3 runs only if the prompt played
     * through and the session was not canceled.
     */
    public synchronized void liveFaceCheck() {
        isDoFaceReconize = true;
        //活体检测
        isReconizeFace = false;
        liveFaceCheckCount++;
        camera.showFace(false);


        Manager.playLocal("face_start.mp3", this, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object playedThrough) {

                if (isCanceled) {
                    return;
                }
                if (!(Boolean) playedThrough) {
                    return;
                }

                // Two guards run: after 1.5 s with no local face the hint appears, and after 10 s
                // the retry dialog opens. Both are cancelled when the recorder reports a face.
                Timer timer = setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                    @Override
                    public void onInvoke(Object arg) {
                        if (faceCount <= 0) {
                            toastLayout.setBackgroundResource(R.drawable.toastshape);
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("请保持人脸在头像框中");
                        }
                    }
                }, 1500);
                Timer failTimer = setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                    @Override
                    public void onInvoke(Object arg) {
                        // The failure dialog opens only if no local detection has set faceCount
                        // above zero by then.
                        if (faceCount <= 0) {
                            confirmCancelRecordOutAndRetry("未检测到人脸");
                        }
                    }
                }, 10000);


                camera.startLocalFaceDetection(new HsRecorder.LocalFaceCallback() {
                    @Override
                    public void onFaceCheck(ArrayList<FaceDetector.Face> faceList, byte[] data) {
                        faceNewPositionCheck(faceList);
                    }
                }, 300);
                // Replaces any earlier face listener, so a retry after a failed attempt starts
                // with fresh timers and a fresh listener.
                camera.setGetFaceListener(new HsRecorder.GetFaceListener() {

                    @Override
                    public void onFaceDetect(Bitmap face) {
                        faceCount = camera.faceCount;
                        toastLayout.setVisibility(View.GONE);

                        if (isCanceled) {
                            return;
                        }
                        timer.cancel();
                        failTimer.cancel();
                        // isReconizeFace allows one upload per attempt; the third callback clears
                        // it so a later detection can upload again.
                        if (isReconizeFace) {
                            return;
                        }
                        isReconizeFace = true;
                        // The face bitmap goes through HSVideo.compressBitmap with quality
                        // argument 50 before upload.
                        String faceBase64 = HSVideo.compressBitmap(face, 50);
                        toastLayout.setVisibility(View.VISIBLE);
                        toastLayout.setBackgroundResource(R.drawable.blacktoastshape);
                        toastTxt.setText("人脸识别中");
                        manager.livefaceCheck(faceBase64, new Callback(){
                            @Override
                            public void onInvoke(Object res){
                                // On a network failure, showZrg sessions get the comparison-failed
                                // dialog with hand-off; others get a retry that restarts the whole
                                // check.
                                if (showZrg(videoBean)) {
                                    facecCheckOverCountCancel();
                                }else {
                                    confirmNoStopWithQuit("网络异常,人脸识别失败", "重试", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重试", 0L);
                                            liveFaceCheck();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }, new Callback() {
                            @Override
                            public void onInvoke(Object res) {
                                toastLayout.setVisibility(View.GONE);
                                if (isCanceled) {
                                    return;
                                }

                                HashMap map = (HashMap) res;
                                // err and isMatch are parsed from their text form; a missing
                                // isMatch counts as no match.
                                int err = Integer.parseInt(map.get("err") + "");
                                boolean isMatch = map.containsKey("isMatch") ? Boolean.parseBoolean(map.get("isMatch") + "") : false;

                                if (err == 0&&(isMatch
                                )) {//服务器返回了对比成功，表明人脸识别验证成功
                                    liveFaceCheckCount = 0;
                                    facebtmTxt.setText("非常好，视频录制马上开始");

                                    faceGif.setVisibility(View.GONE);
                                    faceBtmSuccess.setVisibility(View.VISIBLE);

                                    faceScore = map.get("score") + "";//活体检测score

                                    // Liveness-only sessions finish here with err 2 sent to
                                    // HSVideo.sendToH5, and isRecordSuccess is set so onPause does
                                    // not treat the exit as abandoning.
                                    if (videoBean.liveness_only) {
                                        isRecordSuccess = true;
                                        HashMap h5Message = new HashMap();
                                        h5Message.put("err", 2);
                                        HSVideo.sendToH5(h5Message);
                                        finish();
                                        return;
                                    }
                                    // Otherwise the countdown starts from the record_start
                                    // prompt's callback and isDoFaceReconize is cleared.
                                    Manager.playLocal("record_start.mp3", OneWayRecordActivityNew.this, new JSCallback() {
                                        @Override
                                        public void invokeAndKeepAlive(Object playedThrough) {
                                            countDownLayout.setVisibility(View.VISIBLE);
                                            startCountDown();
                                            isDoFaceReconize = false;
                                        }
                                    });
                                } else {
                                    // From the third failed attempt, showZrg sessions get the
                                    // fixed comparison-failed dialog; other sessions keep getting
                                    // the server message with a retry.
                                    if (liveFaceCheckCount >= 3 && showZrg(videoBean)) {
                                        facecCheckOverCountCancel();
                                        return;
                                    } else {
                                        String msg = map.get("msg") + "";
                                        confirmNoStopWithQuit(msg, "重试", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重试", 0L);
                                                liveFaceCheck();
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }

                            }
                        }, new Callback() {
                            @Override
                            public void onInvoke(Object o) {
                                isReconizeFace = false;
                                toastLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * 是否开户业务
     */
    public static boolean isKaihu(VideoBean videoBean) {
        // True when obm_business_kind is one of the four listed codes; a null kind gives false
        // because equals is called on the literal.
        return "0200".equals(videoBean.obm_business_kind)||
                "0201".equals(videoBean.obm_business_kind)||
                "0005".equals(videoBean.obm_business_kind)||
                "0007".equals(videoBean.obm_business_kind);
    }

    /**
     * Decides whether failure dialogs offer 转人工服务 and send err 3 instead of err 1.
     */
    public static boolean showZrg(VideoBean videoBean) {
        return isKaihu(videoBean) || videoBean.transfer_to_labor;
    }

    //录制过程中的人脸识别标记
    private volatile int faceMatchState = FACE_MATCH_STATE_NONE;

    //等待人脸比对返回消息标记，只有在录制完成，且未收到人脸识别响应情况下才有效
    private volatile boolean isWaitMatchResponse = false;

    //记录保存提示音频播放标记
    private boolean playMusicFlag = false;

    /**
     * 录制过程中的人脸比对
     */
    public synchronized void checkFaceInRecord() {
        // Called from startRecord for each take. It resets the state to NONE, then a detected
        // face, unless isFz or AI audit applies, sets MATCHING and sends a comparison through
        // Manager.
        isDoFaceReconize = true;
        if (isCanceled) {
            return;
        }
        faceMatchState = FACE_MATCH_STATE_NONE;
        LogUtil.info(TAG, "checkFaceInRecord: enter");
        LogUtil.info(TAG, "checkFaceInRecord enter");
        camera.setGetFaceListener(new HsRecorder.GetFaceListener() {
            @Override
            public void onFaceDetect(Bitmap face) {
                toastLayout.setVisibility(View.GONE);
                LogUtil.info(TAG, "checkFaceInRecord onFaceDetect");

                LogUtil.info(TAG, "checkFaceInRecord onFaceDetect: ");
                if (isCanceled) {
                    return;
                }
                //isFz或开启智能审核时不做人脸比对
                if (isFz() || 1==videoBean.is_aiaudit) {
                    return;
                }
                isReconizeFace = true;
                String faceBase64 = HSVideo.compressBitmap(face, 50);
                faceMatchState = FACE_MATCH_STATE_MATCHING;
                LogUtil.info(TAG, "checkFaceInRecord onFaceDetect: face detected ");
                LogUtil.info(TAG, "checkFaceInRecord send request");
                manager.recordFaceCheck(faceBase64, new Callback() {
                    @Override
                    public void onInvoke(Object err) {
                        LogUtil.info(TAG, "checkFaceInRecord onInvoke:failure ");
                        LogUtil.info(TAG, "checkFaceInRecord response err o = " + err);
                        // A failed request marks FAILED without a dialog; the failure shows up in
                        // stopRecord when the take ends.
                        faceMatchState = FACE_MATCH_STATE_FAILED;
                    }
                }, new Callback() {
                    @Override
                    public void onInvoke(Object err) {
                        LogUtil.info(TAG, "checkFaceInRecord  success err = " + err);
                        LogUtil.info(TAG, "checkFaceInRecord: success faceMatchState = " + faceMatchState);
                        toastLayout.setVisibility(View.GONE);
                        // A result arriving after cancellation puts the state back to NONE and is
                        // otherwise ignored.
                        if (isCanceled) {
                            faceMatchState = FACE_MATCH_STATE_NONE;
                            return;
                        }

                        HashMap map = (HashMap) err;
                        LogUtil.info(TAG, "checkFaceInRecord success res =  " + map.toString());
                        // isMatch is cast straight to boolean, so it must be a Boolean in the map.
                        // A match records the pass and continues through faceMatchResponseHandle;
                        // a mismatch ends the take at once with a retry dialog.
                        if (map.containsKey("isMatch")
                                && (boolean) map.get("isMatch")
                                ) {
                            isCheckFaceInRecordPass = true;
                            faceMatchState = FACE_MATCH_STATE_MATCHED;
                            faceMatchResponseHandle();

                        } else {
                            faceMatchState = FACE_MATCH_STATE_FAILED;
                            confirmCancelRecordOutAndRetry("未识别到您本人");
                        }
                    }
                }, new Callback() {
                    @Override
                    public void onInvoke(Object err) {
                        isReconizeFace = false;
                        toastLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    /**
     * Acts only while doRecordFinishHandle is waiting, that is while isWaitMatchResponse is true.
     * MATCHED dismisses the waiting dialog and composes; any other state fails the take.
     */
    private void faceMatchResponseHandle() {
        LogUtil.info(TAG, "faceMatchResponseHandle: ");

        if (!isWaitMatchResponse) {
            return;
        }
        if (faceMatchState == FACE_MATCH_STATE_MATCHED) {
            dialog.dismiss();
            doCompose();
        } else {
            confirmCancelRecordOutAndRetry("录制完成，未识别到您本人");
        }
    }

    private void gotoCompleteActivity() {
        String path = completeIntent.getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            path = path.replace("file://", "");
        }
        File file = new File(path);
        // A missing or smaller file ends in a retry dialog whose second button is always 退出,
        // because force is passed as true.
        if (file.exists() && file.length() >= videoBean.videoSizeMinLimit * 1024) {
            LogUtil.info(TAG, "gotoCompleteActivity path = " + path);
            LogUtil.info(TAG, "gotoCompleteActivity file size = " + file.length());
            final Intent temp = completeIntent;
            // When playMusicFlag is set, the next screen starts once the thanks prompt's
            // callback arrives, whether or not it played. Otherwise it starts at once.
            if (playMusicFlag) {
                Manager.playLocal("hs_thanks.mp3", this, new JSCallback() {
                    @Override
                    public void invokeAndKeepAlive(Object playedThrough) {
                        startActivityForResult(temp, 100);
                        finish();
                    }
                });
            } else {
                startActivityForResult(temp, 100);
                finish();
            }
        } else {
            confirmCancelRecordOutAndRetry("视频录制过短（文件过小），请重新录制", true);
        }
    }

    /**
     * Fills the visible text widget with the first question or, with no questions, the statement;
     * the ShineText path also resizes its height to fit.
     */
    void showWordOnShow() {
        if (videoBean != null) {
            if (videoBean.word_list != null && videoBean.word_list.size() > 0) {
                StateMent s = videoBean.word_list.get(0);
                if (isQuestionMode) {
                    questionText.setText(getQuestion(s.state_content, s.keyword));
                } else {
                    question.setText(getQuestion(s.state_content, s.keyword));
                    resetQuestionHeight(s.state_content);
                }
            } else if (videoBean.stateMent != null) {
                StateMent s = videoBean.stateMent;
                if (isQuestionMode) {
                    questionText.setText(s.state_content);
                } else {
                    question.setText(s.state_content);
                    resetQuestionHeight(s.state_content);
                }
            }
        }
    }

    /**
     * Swaps the mask, tip colour and end button to their red variants.
     */
    public void changeToFz() {
        mask.setImageDrawable(getResources().getDrawable(R.drawable.mask_red));
        tip.setTextColor(Color.parseColor("#FAF97B"));
        endRecord.setBackground(getResources().getDrawable(R.drawable.red_buttonshape));
    }

    /**
     * 切换为视频讲解模式
     */
    public void changeToTeachVideoMode() {
        // Teaching-video layout: hides the question and state views and shows the video above a
        // smaller camera box.
        dot.setVisibility(View.GONE);
        time.setVisibility(View.VISIBLE);
        dot.setVisibility(View.VISIBLE);
        tip.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        faceBottom.setVisibility(View.GONE);

        countDownLayout.setVisibility(View.GONE);

        findViewById(R.id.cameraTopCover).setVisibility(View.GONE);
        findViewById(R.id.laba).setVisibility(View.GONE);
        findViewById(R.id.cameraBottomCover).setVisibility(View.GONE);
        findViewById(R.id.stateLayout).setVisibility(View.GONE);
        findViewById(R.id.obm_one_way_question_wrap).setVisibility(View.INVISIBLE);

        findViewById(R.id.videoDes).setVisibility(View.VISIBLE);

        video.setVisibility(View.VISIBLE);

        // The camera box is 60% of screen width at 3:4; 1080 px wide gives 648 × 864. The toast's
        // top margin becomes 65.
        int r = (int) (ScreenTool.getScreenWidth(this) * 0.6f);
        int h = (int) (r / 0.75f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(r, h);
        params.addRule(RelativeLayout.BELOW, video.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = ScreenTool.toDip(getApplicationContext(), 50);

        camera.setLayoutParams(params);

        RelativeLayout.LayoutParams papams = (RelativeLayout.LayoutParams) toastLayout.getLayoutParams();

        papams.topMargin = ScreenTool.toDip(getApplicationContext(), 65);
        camera.showFace(true);
    }


    /**
     * 适应屏幕，实现满屏显示
     */
    public void changeReadyMode() {
        dot.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        mask.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        faceBottom.setVisibility(View.GONE);
        setCameraFull();
    }

    /**
     * Centres a 3:4 camera area by sizing topGap and bottomGap to equal heights.
     */
    void setCameraFull() {
        int width = ScreenTool.getScreenWidth(this);
        int height = ScreenTool.getScreenHeight(this);
        // On a 1080 × 2340 screen the area is 1080 / 0.75 = 1440 tall, and each gap is (2340 −
        // 1440) / 2 = 450.
        int top = (height - (int) (width / 0.75)) / 2;


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, top);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        findViewById(R.id.topGap).setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(width, top);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        findViewById(R.id.bottomGap).setLayoutParams(params);


        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.bottomGap);
        params.addRule(RelativeLayout.BELOW, R.id.topGap);

        findViewById(R.id.camera).setLayoutParams(params);


    }

    /**
     * 录制中（问答式）样式
     */
    public void changeToRecordMode() {
        // Question layout: shows the question and state views, hides the video, clears the face
        // outline, resets the clock text and sets the toast's top margin to 80.
        dot.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        findViewById(R.id.laba).setVisibility(View.VISIBLE);

        findViewById(R.id.cameraTopCover).setVisibility(View.VISIBLE);
        findViewById(R.id.cameraBottomCover).setVisibility(View.VISIBLE);
        findViewById(R.id.stateLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.obm_one_way_question_wrap).setVisibility(View.VISIBLE);

        findViewById(R.id.videoDes).setVisibility(View.GONE);
        findViewById(R.id.video).setVisibility(View.GONE);


        camera.showFace(false);
        camera.clearFace();

        time.setText("00:00:00");
        mask.setVisibility(View.VISIBLE);
        toastLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        faceBottom.setVisibility(View.GONE);
        int width = ScreenTool.getScreenWidth(getApplicationContext());
        int height = width * 4 / 3;

        setCameraFull();
        RelativeLayout.LayoutParams papams = (RelativeLayout.LayoutParams) toastLayout.getLayoutParams();

        papams.topMargin = ScreenTool.toDip(getApplicationContext(), 80);
    }

    /**
     * faceGif's drawable must be an AnimationDrawable, because it is cast and started at the end
     * of this method.
     */
    public void changeToFaceCheckMode() {
        dot.setVisibility(View.GONE);
        time.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        time.setText("活体检测");
        countDownLayout.setVisibility(View.GONE);

        findViewById(R.id.stateLayout).setVisibility(View.GONE);
        findViewById(R.id.laba).setVisibility(View.GONE);
        findViewById(R.id.obm_one_way_question_wrap).setVisibility(View.GONE);

        mask.setVisibility(View.GONE);
        faceBottom.setVisibility(View.GONE);
        video.setVisibility(View.GONE);
        mask.setVisibility(View.VISIBLE);
        faceBottom.setVisibility(View.VISIBLE);
        setCameraFull();
        ((AnimationDrawable) faceGif.getDrawable()).start();

    }


    public boolean hasVideo() {
        return !StringUtil.isNullOrEmpty(videoBean.video_play_url);
    }

    /**
     * Raised by every liveFaceCheck call and reset only on a pass; three or more failures change
     * the dialog for showZrg sessions.
     */
    int liveFaceCheckCount = 0;

    boolean isCheckFaceInRecordPass = false;

    /**
     * 定时记录人脸数据
     */
    void faceDetect() {
        //服务器参数，缺省情况下三秒一次
        int time = 3;
        // Samples faceCount every time seconds while recording. time comes from the
        // video_audit_params JSON and defaults to 3; a null params string stops sampling, and
        // malformed JSON keeps 3. A time of 5 samples at 0, 5, 10 s.
        try {
            if (videoBean.video_audit_params == null) {
                return;
            }
            JSONObject obj = new JSONObject(videoBean.video_audit_params);
            if (obj.has("time")) {
                time = obj.optInt("time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The sample is taken before rescheduling, so the first one is at count 0, right when
        // recording starts.
        HashMap item = new HashMap();
        item.put("faceCount", faceCount);
        item.put("recordTime", count);
        item.put("match", faceCount > 0);

        faceOrders.add(item);
        if (isRecord) {
            setTimeOut.excute(this, new Callback() {
                @Override
                public void onInvoke(Object arg) {
                    faceDetect();
                }
            }, time * 1000);
        }

    }

    /**
     * Resets per-take state before the camera starts, so a retake from onActivityResult begins
     * clean.
     */
    public void startRecord() {
        LogUtil.info(TAG, "调用startRecord（）");

        faceMatchState = FACE_MATCH_STATE_NONE;
        isWaitMatchResponse = false;
        isFaceMatch = false;
        faceOrders = new ArrayList<>();
        talkOrders = new ArrayList<>();
        isRecord = true;
        count = 0;
        point = 0;

        headImageBase64="";//开始录制，清空图片数据


        // recordStartTime bounds which compose sections doCompose accepts.
        composeInfo.recordStartTime = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss_SSS", Locale.getDefault());

        // The file name is phone_yyyyMMddHHmmss_SSS; phone p1 gives p1_ followed by the time, and
        // with no phone the name is just none.
        camera.startRecord(StringUtil.isNullOrEmpty(videoBean.phone) ? "none" : videoBean.phone + "_" + format.format(new Date()));

        wordsPlaySubIndex = 0;
        // The face listener is registered before Manager or the teaching video starts.
        checkFaceInRecord();//录制过程中-人脸识别开关-第一次进入录制
        if (!hasVideo()) {
            manager.start();
            video.setVisibility(View.GONE);
        } else {
            video.setUp(videoBean.video_play_url);
            video.play();
        }

        // An auth_type other than 1 adds the periodic faceDetect samples; the elapsed-seconds
        // timer then starts from count 0.
        if (videoBean.auth_type != 1) {
            //视频见证需要添加智能审核
            LogUtil.info(TAG, "记录智能审核人像数据");
            faceDetect();
        }
        statTimer();

        // 录制中开启一定频率捕获人脸
        recordFaceCheck();

        //视频见证需要添加智能审核
        if(1==videoBean.is_aiaudit) {
            LogUtil.info(TAG, "智能审核开启的情况下，调用创建任务接口videoAiAuditTaskCreate");
            ideaManger.startTask();
        }
    }

    /**
     * Two-digit padding for the clock: 7 gives 07 and 12 stays 12.
     */
    public String format(long integer) {
        return integer < 10 ? ("0" + integer) : integer + "";
    }


    /**
     * Replaces any running timer. The task runs on the Timer thread, skips while in the
     * background, and hands each tick to timerHandler as a what = 1 message; the first tick fires
     * at once, so count is 1 after it.
     */
    public void statTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isInBackground) {
                    return;
                }
                count++;
                ObmLog.d(TAG, "statTimer 话术开始计时 count = " + count);
                Message msg = new Message();
                msg.what = 1;
                timerHandler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * 播放申明式语音
     *
     * @param end
     */
    public void startUserStateMent(final Callback end) {
        // Shows the read-aloud layout, registers a read.mp3 section with Manager and plays the
        // prompt; nothing further happens unless it played through.
        answer.setText("");
        stateText.setText("请聆听");
        tip.setVisibility(View.VISIBLE);
        tip.setText("请用普通话朗读以下内容");
        changeToRecordMode();
        question.clear();
        stateText.setVisibility(View.GONE);
        manager.addNewSection("read.mp3");
        manager.playLocalInterval("read.mp3", OneWayRecordActivityNew.this, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object playedThrough) {
                if (!(Boolean) playedThrough) {
                    return;
                }
                if (end != null) {
                    end.onInvoke(null);
                }
                setTimeOut.excute(OneWayRecordActivityNew.this, new Callback() {
                    @Override
                    public void onInvoke(Object arg) {

                        // 300 ms after the prompt, beginTime marks the second reading begins and
                        // manager.index is moved past the last question.
                        beginTime = (int) count;
                        question.setText(videoBean.stateMent.state_content);
                        resetQuestionHeight(videoBean.stateMent.state_content);
                        manager.index = videoBean.word_list.size();
                        // Listening is limited to 250 ms per character; a 40-character statement
                        // allows 10000 ms.
                        manager.listenManager.setMaxTime(videoBean.stateMent.state_content.length() * 250);

                        // When is_aiaudit is 0, the text is only animated and the end button
                        // appears when it finishes. Otherwise a statement listener replaces the
                        // question listener and listening starts.
                        if (videoBean.is_aiaudit == 0) {
                            question.clear();
                            question.play(280);
                            question.setShineTextLisener(new ShineText.ShineTextLisener() {
                                @Override
                                public void onEnd() {
                                    //添加手动结束录制按钮
                                    endRecord.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            manager.setPlayListner(new Manager.PlayListner() {
                                @Override
                                public void onStartListen(StateMent s) {
                                    question.clear();
                                    question.play(280);
                                }
                                @Override
                                public void onStartPlay() {
                                    showGif(R.drawable.videolaba, (ImageView) findViewById(R.id.laba));
                                }
                                @Override
                                public void onEndPlay() {
                                    ((ImageView) findViewById(R.id.laba)).setImageResource(R.drawable.videolaba);
                                }
                                @Override
                                public void onRecording() {
                                    showreconizingLoading = true;
                                    showReording("正在听");
                                }
                                @Override
                                public void onReconizing() {
                                    loadingHandler.sendEmptyMessage(0);
                                }
                                @Override
                                public void onNotReconized() {
                                    question.clear();
                                }

                                // A recognition error offers a retry that replays the whole
                                // statement step, or exit or hand-off.
                                @Override
                                public void onReconizError(String msg) {
                                    confirmNoStop(msg, "重试", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重试", 0L);
                                            startUserStateMent(null);
                                        }
                                    }, showZrg(videoBean) ? "转人工服务" : "退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            HashMap map = new HashMap();
                                            if (showZrg(videoBean)) {
                                                map.put("err", 3);
                                                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "转人工", 0L);
                                            } else {
                                                map.put("err", 1);
                                                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "退出", 0L);
                                            }
                                            HSVideo.sendToH5(map);
                                            cancelRecord();
                                        }
                                    });
                                }

                                // A recognised reading sets endTime and userStateMent and marks
                                // the session canceled, which silences later callbacks that check
                                // isCanceled.
                                @Override
                                public void onReconize(String ques) {
                                    endTime = (int) count;
                                    LogUtil.info(TAG, "onReconize videoRecordtxt = " + ques);
                                    stateImg.setVisibility(View.GONE);
                                    stateBgImg.setVisibility(View.GONE);
                                    showreconizingLoading = false;
                                    stateText.setVisibility(View.GONE);
                                    stateText.setText("识别完毕");
                                    userStateMent = ques;
                                    isCanceled = true;
                                }
                                @Override
                                public void onPositiveAnswer(String userText) {
                                }
                                @Override
                                public void onNotAllowed() {
                                }

                                @Override
                                public void onOverCount() {
                                }

                                @Override
                                public void onAliLoseToken() {

                                }

                                @Override
                                public void onAudioPlayError() {

                                }

                                @Override
                                public void onDownloadFailQuit() {

                                }

                                @Override
                                public boolean onPositiveAnswerPreHandle() {
                                    return false;
                                }

                                @Override
                                public void onStartPoint() {
                                    point = count;
                                    ObmLog.d(TAG,"onStartPoint 话术开始播报时间戳--:" + count);
                                }

                                @Override
                                public void onPlayNext() {
                                }

                                @Override
                                public void onReconizCompelete() {
                                }

                                @Override
                                public void onShowWords(int index) {
                                }

                                @Override
                                public void onEnd() {
                                }
                            });
                            manager.startListen();
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Estimates the line count as measured text width over screen width minus 60 dp, plus one,
     * times the font height. Text 1500 px wide with 900 px available gives 1500/900 + 1 ≈ 2.67
     * lines.
     */
    private void resetQuestionHeight(String state_content) {
        Paint p = question.getPaint();
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;

        float width = p.measureText(state_content);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) question.getLayoutParams();
        layoutParams.height = (int) (fontTotalHeight * ((width / (getWindowManager().getDefaultDisplay().getWidth() - dpToPx(this, 60))) + 1));
        question.setLayoutParams(layoutParams);
        question.requestLayout();
    }

    /**
     * Rounds to the nearest pixel; 60 dp at density 3.0 gives 180.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    int beginTime;
    int endTime;

    /**
     * 最后一题录制完成后置为true
     *
     * @param playMusicFlag
     */
    public void stopRecord(boolean playMusicFlag) {
        // playMusicFlag is kept for gotoCompleteActivity's thanks prompt.
        this.playMusicFlag = playMusicFlag;
        volumeSet.setVisibility(View.GONE);
        volumeSlider.setVisibility(View.GONE);

        LogUtil.info(TAG, "stopRecord  faceMatchState = " + faceMatchState);
        // Unless is_aiaudit is 1 or isFz holds, a take fails when no comparison was sent (NONE) or
        // it failed; MATCHING and MATCHED go on to the finish handling.
        if (1!=videoBean.is_aiaudit && (faceMatchState == FACE_MATCH_STATE_NONE || faceMatchState == FACE_MATCH_STATE_FAILED) && !isFz()) {
            confirmCancelRecordOutAndRetry("录制完成，未识别到您本人");
        } else {
            doRecordFinishHandle();
        }
    }


    /**
     * 录制完成后续处理(视频合成)
     */
    private void doRecordFinishHandle() {
        LogUtil.info(TAG, "doRecordFinishHandle");

        // With isRecord false, faceDetect stops rescheduling and local detection results only hide
        // the toast.
        isRecord = false;
        if (timer != null) {
            timer.cancel();
        }

        manager.stopMusic();
        toastLayout.setVisibility(View.GONE);
        if (video != null) {
            video.pause();
        }

        if (camera != null) {
            camera.stopFaceDetection();
            // The stop callback receives the output path and builds the result intent for
            // PlayActivity, or for PlayAndCheckActivity when is_aiaudit is 1.
            camera.stopRecord(new com.wellebex.hsrecorder.util.Callback() {
                @Override
                public void onInvoke(Object o) {
                    isRecordSuccess = true;

                    {
                        composeInfo.sourceMp4Path = o.toString();
                        composeInfo.sections = manager.sectionList;
                    }
                    String path = "file://" + o;
                    Intent intent = new Intent(OneWayRecordActivityNew.this, PlayActivity.class);
                    if (videoBean.is_aiaudit == 1) {
                        intent = new Intent(OneWayRecordActivityNew.this, PlayAndCheckActivity.class);
                    }
                    intent.putExtra("path", "" + path);
                    intent.putExtra("bean", videoBean);
                    intent.putExtra("totalTime", count);
                    intent.putExtra("needReplay", videoBean.word_list.size() > 0);
                    intent.putExtra("beginTime", beginTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("faceScore",faceScore);
                    intent.putExtra(KEY_LOG_FILE_PATH,videoLogPath);
                    intent.putExtra("isMatch", true);
                    intent.putExtra("statement_mode",videoBean.stateMent != null);
                    if (userStateMent != null) {
                        intent.putExtra("userStateMent", userStateMent);
                    }
                        intent.putExtra("isFaceMatch", isFaceMatch);

                    if (faceOrders != null) {
                        // The face and talk logs travel as JSON array strings built from the lists
                        // of maps.
                        intent.putExtra("faceOrders", new JSONArray(faceOrders).toString());
                    }
                    if (talkOrders != null) {
                        intent.putExtra("talkOrders", new JSONArray(talkOrders).toString());
                    }

                    completeIntent = intent;

                    // If the comparison is still in flight, the intent waits in completeIntent
                    // behind a wait dialog, and faceMatchResponseHandle resumes from there.
                    if (faceMatchState == FACE_MATCH_STATE_MATCHING) {
                        isWaitMatchResponse = true;
                        showWaitFaceMatchDialog("人脸识别暂未完成，请稍候...");
                    } else {
                        doCompose();
                    }

                }
            });
        }

    }


    /**
     * Set in the recorder's stop callback; doCompose, the compose callbacks and
     * gotoCompleteActivity read it afterwards.
     */
    private Intent completeIntent;

    /**
     * Request 100 is the playback screen. Result 0, the value Android also uses for
     * RESULT_CANCELED, re-records after one second; result 1 closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 0) {//重录
                setTimeOut.excute(this, new Callback() {
                    @Override
                    public void onInvoke(Object arg) {
                        if (!StringUtil.isNullOrEmpty(videoBean.video_play_url)) {
                            //如果是播视频
                            changeToTeachVideoMode();
                        } else {
                            changeToRecordMode();
                        }
                        startRecord();
                    }
                }, 1000);
            } else if (resultCode == 1) {
                finish();
            }
        }
    }

    /**
     * Main-looper handler that brings ComposeThread's callbacks back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Collects the recording start time, the source file and Manager's sections for ComposeThread.
     */
    private ComposeInfo composeInfo = new ComposeInfo();

    //处理视频合成
    private void doCompose() {
        // Composition needs at least one section, each starting at or after recordStartTime with a
        // non-empty path, plus API 21 and doVideoCompose; any other case goes on with the raw
        // file.
        LogUtil.info(TAG, "doCompose: startTime = " + composeInfo.recordStartTime + " path = " + composeInfo.sourceMp4Path);
        if (composeInfo.sections != null && composeInfo.sections.size() > 0) {
            boolean valid = true;
            for (ComposeSection section : composeInfo.sections) {
                LogUtil.info(TAG, "doCompose: startTime = " + section.startTime + " endTime = " + section.endTime + " mediaType = " + section.mediaType + " path = " + section.sourcePath);
                //片段早于录制开始或文件为空时不合成
                if (section.startTime < composeInfo.recordStartTime || TextUtils.isEmpty(section.sourcePath)) {
                    valid = false;
                    break;
                }
            }
            if (valid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && doVideoCompose) {
                showProgress("视频处理中", false);
                ComposeState state = new ComposeState();
                // ComposeThread reports back through onComposeSuccess or onComposeFailure; the
                // progress dialog does not close on an outside touch.
                new ComposeThread(getApplicationContext(),composeInfo, this, state).start();
                return;
            }
        }
        gotoCompleteActivity();
    }

    /**
     * Swaps the path extra for the composed file and continues; onComposeFailure continues with
     * the original file.
     */
    @Override
    public void onComposeSuccess(String videoPath) {
        //合成成功
        Log.e(TAG, "onComposeSuccess: videoPath = " + videoPath);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = "file://" + videoPath;
                completeIntent.putExtra("path", "" + path);
                dismiss();
                gotoCompleteActivity();
            }
        });
    }

    @Override
    public void onComposeFailure(String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                gotoCompleteActivity();
            }
        });
    }

    /**
     * Cancels the session, then sends err 1 one second later.
     */
    @Override
    public void tokenRefreshErrHandle() {
        cancelRecord();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap map = new HashMap();
                map.put("err", 1);
                HSVideo.sendToH5(map);
            }
        }, 1000);
    }

    /**
     * Uses the pausing dialog with a single 退出 button; quitting clears the wait flag so a late
     * comparison result does nothing.
     */
    public void showWaitFaceMatchDialog(String msg) {
        confirmCancelRecordBtns(msg, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isWaitMatchResponse = false;
                cancelRecord();
            }
        }, null, null);
    }


    /**
     * Leaving the screen before the take is saved ends the session through onGotoBackground. Each
     * pause also logs the formatted answer records and lets the screen sleep again.
     */
    @Override
    protected void onPause() {
        LogUtil.info(TAG, "onPause");
        super.onPause();
        Manager.pauseMusic();
        isInBackground = true;

        if (null != question) {
            question.clearTimer();
        }

        if (!isRecordSuccess) {
            onGotoBackground();
        }

        //put to log
        long currentThreadId = Thread.currentThread().getId();

        HttpTool.setSetLogFlag(false, videoLogPath, currentThreadId);

        if (null != videoBean) {
            LogUtil.info(TAG, VideoCommonUtils.customAnswerFormat(answerRecordList, videoBean.client_id));
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    Timer answerTipTimer;

    /**
     * Tears down in order: shared recorder state, music, wake lock, camera, receiver, presenter
     * and observer. Timers and pending timerHandler messages are then cleared so no tick arrives
     * after teardown, and Manager is cleaned last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HSVideo.release();
        Manager.destoryMusic();
        if (mWakeLock != null) mWakeLock.release();
        if (camera != null) camera.onDestory();
        unregisterReceiver(mHomeKeyEventReceiver);

        presenter.onDestroy();
        getContentResolver().unregisterContentObserver(volumeObserver);

        cancelTimer();
        isRecord = false;
        timerHandler.removeCallbacksAndMessages(null);

        if (answerTipTimer != null) {
            answerTipTimer.cancel();
            answerTipTimer = null;
        }

        if (manager != null) {
            manager.clean();
        }

    }

    /**
     * Keeps the screen on while visible; onPause clears the flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
        manager.resumeMusic();
        if (camera != null)
            camera.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * img must be a GifImageView, because it is cast here; nothing happens once the activity is
     * finishing or destroyed.
     */
    public void showGif(int id, final ImageView img) {
        if (isAcRuning()) {
            GifImageView v = (GifImageView) img;
            v.setGifResource(id);
            v.play();
        }
    }

    //展示第index个问题
    public void showWord(int index, boolean from) {
        // Ignores indexes past the end of word_list; shows the listening state and hands the
        // question to prepareShowWord.
        if(this.videoBean==null) {
            return;
        }

        if (index >= videoBean.word_list.size()) return;
        StateMent s = videoBean.word_list.get(index);
        stateImg.setVisibility(View.VISIBLE);
        stateBgImg.setVisibility(View.VISIBLE);
        stateImg.setImageResource(R.drawable.obm_video_record_listen);
        stateBgImg.setVisibility(View.VISIBLE);
        showGif(R.drawable.obm_video_record_state_bg, stateBgImg);
        stateText.setVisibility(View.VISIBLE);
        stateText.setText("请聆听");
        answer.setVisibility(View.GONE);
        prepareShowWord(s.state_content, s.keyword, from);
    }


    ArrayList<String> splitQuestion = new ArrayList<>();
    int wordsPlaySubIndex = 0;

    Timer qsTimer;

    /**
     * Resets the chunk index to 0 so getQuestion adds the i/N prefix, then sets both text views.
     */
    public void prepareShowWord(String state, String word, boolean from) {
        wordsPlaySubIndex = 0;
        questionText.setText(getQuestion(state, word));
        question.setText(getQuestion(state, word));
        Paint p = questionText.getPaint();
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float height = fontMetrics.bottom - fontMetrics.top;
        float width = p.measureText(state);
    }

    /**
     * Greedy split: characters are appended until isFillTextView says the text with its counter
     * prefix is taller than three lines. The part before the overflowing character is closed and a
     * new chunk starts with that character.
     */
    public ArrayList getQuestionList(String str, TextView textView) {
        Paint p = question.getPaint();
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontTotalHeight = (fontMetrics.bottom - fontMetrics.top) * 3;

        ArrayList<String> result = new ArrayList<>();
        char[] chars = str.toCharArray();

        StringBuilder single = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            char word = chars[i];
            String x = single.toString();
            single.append(word);
            boolean b = isFillTextView(single.toString(), textView, fontTotalHeight);
            if (b) {
                result.add(x);
                single = new StringBuilder();
                single.append(word);
            } else {
                if (i == chars.length - 1) {
                    result.add(single.toString());
                }
            }
        }
        return result;
    }


    /**
     * Converts full-width characters to half-width. The ideographic space 12288 becomes 32, and
     * 65281–65374 shift down by 65248, so 65281 (full-width !) becomes 33 (!).
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Lays the text out with the view's current width and paint, prefixed by i/N and four spaces.
     * It reports overflow when the layout is taller than fontTotalHeight plus 10 px.
     */
    public boolean isFillTextView(String value, TextView tv, float fontTotalHeight) {

        //空格
        String spaces = "    ";
        //序号
        String drill = (manager.index + 1) + "/" + videoBean.word_list.size();

        String head = drill + spaces;

        value = head + value;
        int width = tv.getWidth();
        TextPaint paint = tv.getPaint();
        float height = tv.getHeight();   //控件高度

        StaticLayout layout =
                new StaticLayout(value, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        float createdLayoutHeight = layout.getHeight();




        return createdLayoutHeight > (fontTotalHeight + 10);

    }


    //分段轮播问题文本
    public void questionTimer(String keyword, boolean from) {
        // Shows the next chunk, wrapping to the first when the index is past the end;
        // splitQuestion must hold at least one chunk.
        if (wordsPlaySubIndex >= splitQuestion.size()) {
            wordsPlaySubIndex = 0;
        }
        final String item = splitQuestion.get(wordsPlaySubIndex);
        this.question.setText(getQuestion(item, keyword));
        resetQuestionHeight(item);
        // Delay is length × 18.3 / 85 seconds, truncated: 85 characters give 18 s. from turns
        // false for the last chunk, so the loop stops after showing it.
        int second = (int) (item.length() * 18.3 / 85);
        wordsPlaySubIndex++;
        if (isRecord && from) {
            qsTimer = setTimeOut.excute(this, new Callback() {
                @Override
                public void onInvoke(Object arg) {
                    questionTimer(keyword, wordsPlaySubIndex < splitQuestion.size() - 1);
                }
            }, second * 1000);
        }
    }

    //高亮问题关键字
    public Spanned getQuestion(String str, String keyword) {
        // Builds coloured HTML-style text through HtmlTool, with plain parts in white and keywords
        // in the highlight colour.
        HtmlTool tool = new HtmlTool();

        // The counter prefix, such as 2/5, is added only for the first chunk and only once manager
        // exists.
        if (wordsPlaySubIndex == 0 && manager != null) {
            tool.AddColor("#FAAD14", (manager.index + 1) + "");
            tool.AddColor("#fffffff", "/" + videoBean.word_list.size() + " ");
        }

        if (StringUtil.isNullOrEmpty(keyword)) {
            tool.AddColor("#fffffff", str);
            return tool.ToSpannedText();
        }
        // Keywords are comma-separated. Each one is replaced by an @@@ marker and the text is
        // split on it, then the keyword found at the running offset is put back highlighted.
        // 请确认风险等级 with keyword 风险 gives plain 请确认, highlighted 风险, plain 等级.
        String[] keywords = keyword.split(",");
        String replace = str;
        for (int i = 0; i < keywords.length; i++) {
            replace = replace.replace(keywords[i], "@@@");
        }

        String[] star = replace.split("@@@");

        int index = 0;
        for (int i = 0; i < star.length; i++) {
            tool.AddColor("#ffffff", star[i]);
            index += star[i].length();

            for (String k : keywords) {
                int indexOf = str.indexOf(k, index);
                if (i != star.length - 1 && indexOf == index) {
                    index += k.length();
                    tool.AddColor("#FAAD14", k);
                    break;
                }
            }
        }
        // split drops trailing empty strings, so a keyword at the very end of the text is added
        // here instead.
        if (replace.endsWith("@@@")) {
            for (String k : keywords) {
                if (str.endsWith(k)) {
                    tool.AddColor("#FAAD14", k);
                    break;
                }
            }
        }
        return tool.ToSpannedText();
    }

    String stateTxt = "";

    /**
     * Stores the label and posts runnable after 300 ms, removing any pending copy first so only
     * one loop runs.
     */
    protected void showReording(String stateTxt) {
        this.stateTxt = stateTxt;
        if (reconizingHandler == null) {
            reconizingHandler = new Handler();
        }
        reconizingHandler.removeCallbacks(runnable);
        reconizingHandler.postDelayed(runnable, 300);

    }

    Handler reconizingHandler;

    int reconizingDotCount = 0;

    boolean showreconizingLoading = false;

    /**
     * 显示正在识别加载gif
     */
    Handler loadingHandler = new Handler() {
        // Switches the state to the recognising image and label; ignored once the activity is
        // finishing or destroyed.
        @Override
        public void handleMessage(Message msg) {
            if (!isAcRuning()) {
                return;
            }
            showreconizingLoading = true;
            if (reconizingHandler != null) {
                reconizingHandler.removeCallbacksAndMessages("");
            }
            showGif(R.drawable.obm_video_record_state_bg, stateBgImg);
            stateImg.setImageResource(R.drawable.obm_video_record_rec);
            showReording("识别中");
        }
    };

    /**
     * Writes the stored label and reposts itself through showReording every 300 ms while
     * showreconizingLoading is true; clearing the flag ends the loop after at most one more run.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String txt = stateTxt;
            reconizingDotCount++;
            int dots = reconizingDotCount % 3;
            if (dots != 0) {
                dots = reconizingDotCount % 2;
            }

            stateText.setText(txt);
            if (showreconizingLoading) {
                showReording(stateTxt);
            }
        }
    };


    /**
     * isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
     */
    public boolean isAcRuning() {
        if (isFinishing())
            return false;
        if (AppTool.OSVersion() >= 17) {
            if (isDestroyed())
                return false;
            else
                return true;
        } else {
            return true;
        }
    }


    /**
     * Back cancels and finishes directly, without a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        cancelRecord();
    }

    /**
     * 提示退出并转人工
     *
     * @param msg
     */
    public void confirmCancelRecord(String msg) {
        // Pausing dialog with a single button. With showZrg it reads 转人工服务 and sends err 3 before
        // cancelling; otherwise 退出 only cancels.
        confirmCancelRecordBtns(msg, showZrg(videoBean) ? "转人工服务" : "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (showZrg(videoBean)) {//远程开户/指定转人工
                    SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "转人工", 0L);
                    HashMap m = new HashMap();
                    m.put("err", 3);
                    HSVideo.sendToH5(m);
                }
                cancelRecord();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, null, null);
    }

    /**
     * 第一个按钮为重新录制
     *
     * @param msg
     */
    public void confirmCancelRecordOutAndRetry(String msg) {
        confirmCancelRecordOutAndRetry(msg, false);
    }

    /**
     * 第一个按钮为重新录制
     *
     * @param msg
     * @param force 为true时第二个按钮只显示退出
     */
    public void confirmCancelRecordOutAndRetry(String msg, boolean force) {
        // The first button always cancels, so the user can record again. The second sends err 3
        // when showZrg holds and force is false, else err 1; force true is used for the too-small
        // file.
        confirmCancelRecordBtns(msg, "重新录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重新录制", 0L);
                cancelRecord();
            }
        }, showZrg(videoBean) && force == false ? "转人工服务" : "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap m = new HashMap();
                if (showZrg(videoBean) && force == false) {
                    m.put("err", 3);
                    SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "转人工", 0L);
                } else {
                    m.put("err", 1);
                    SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "退出", 0L);
                }
                HSVideo.sendToH5(m);
                cancelRecord();
            }
        });
    }

    /**
     * 人脸比对不通过提示
     */
    public void facecCheckOverCountCancel() {
        // Retry here cancels the screen rather than rerunning liveFaceCheck; the second button
        // always sends err 3.
        confirmCancelRecordBtns("人脸比对不通过", "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重试", 0L);
                cancelRecord();
            }
        }, "转人工服务", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap m = new HashMap();
                m.put("err", 3);
                HSVideo.sendToH5(m);
                cancelRecord();
                SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "转人工", 0L);
            }
        });
    }

    /**
     * 不停用户行为检测并退出
     *
     * @param msg
     * @param pobtn
     * @param polistner
     */
    public void confirmNoStopWithQuit(String msg, String pobtn, DialogInterface.OnClickListener polistner) {
        // Non-pausing dialog whose second button behaves like the one in confirmCancelRecord.
        confirmNoStop(msg, pobtn, polistner, showZrg(videoBean) ? "转人工服务" : "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (showZrg(videoBean)) {
                    SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "转人工", 0L);
                    HashMap m = new HashMap();
                    m.put("err", 3);
                    HSVideo.sendToH5(m);
                }
                cancelRecord();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 弹窗提示-不停止录制
     *
     * @param msg
     * @param pobtn
     * @param polistner
     * @param negbtn
     * @param nelistener
     */
    public void confirmNoStop(final String msg, final String pobtn, final DialogInterface.OnClickListener polistner, final String negbtn, final DialogInterface.OnClickListener nelistener) {
        // Replaces any visible dialog and calls manager.dismiss, but leaves the timer, camera and
        // video running, so count keeps advancing. The dialog is built on the UI thread, cannot be
        // cancelled, and is skipped once the activity is finishing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        manager.dismiss();
        if (isAcRuning()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder b = new AlertDialog.Builder(OneWayRecordActivityNew.this).setTitle("提示").setMessage(msg).setPositiveButton(pobtn, polistner);
                    if (negbtn != null) {
                        b.setNegativeButton(negbtn, nelistener);
                    }

                    dialog = b.show();
                    dialog.setCancelable(false);
                }
            });

        }
    }


    /**
     * 1.停止录制
     * 2.停止播放
     * 3.弹框提示
     *
     * @param msg
     * @param pobtn
     * @param polistner
     * @param negbtn
     * @param nelistener
     */
    public void confirmCancelRecordBtns(String msg, String pobtn, DialogInterface.OnClickListener polistner, String negbtn, DialogInterface.OnClickListener nelistener) {

        // Unlike confirmNoStop, stops the timer and pauses Manager, camera and video before the
        // dialog; unlike preCancel, it does not set isCanceled.
        if (timer != null) {
            timer.cancel();
        }
        manager.cancel();
        camera.pause();

        if (video != null) {
            video.pause();
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        manager.dismiss();
        if (isAcRuning()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder b = new AlertDialog.Builder(OneWayRecordActivityNew.this).setTitle("提示").setMessage(msg).setPositiveButton(pobtn, polistner);
                    if (negbtn != null) {
                        b.setNegativeButton(negbtn, nelistener);
                    }

                    dialog = b.show();
                    dialog.setCancelable(false);
                }
            });
        }
    }

    /**
     * isCanceled is set before finishing so callbacks that check it return early; clearing the
     * face listener stops further comparison uploads.
     */
    public void cancelRecord() {
        isCanceled = true;
        camera.stopFaceDetection();
        camera.setGetFaceListener(null);
        finish();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    ProgressDialog progressDialog;

    /**
     * 弹框
     * @param msg
     * @param canCancel 是否可以取消
     */
    public void showProgress(String msg, boolean canCancel) {
        // Dismisses any previous progress dialog so only one is tracked in progressDialog.
        dismiss();
        progressDialog = DialogTools.progressDialog(this, msg);
        progressDialog.setCanceledOnTouchOutside(canCancel);
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    void initClickListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Flips isRecord first, so startRecord runs with it already true and stopRecord with it false.
     */
    public void recordBtnClicked() {
        isRecord = !isRecord;
        if (isRecord) {
            startRecord();
        } else {
            stopRecord(false);
        }
    }


    /**
     * Only isKaihu sessions enforce duration, counted in seconds of count. Below time_limit_min a
     * toast shows and recording continues; minimum 10 at count 7 shows 至少录制10秒. Above
     * time_limit_max a re-record dialog opens without pausing capture.
     */
    public void endRecordClicked() {
        if (isKaihu(videoBean)) {
            if (count < videoBean.time_limit_min) {
                toast("至少录制" + videoBean.time_limit_min + "秒");
                return;
            }
            if (count > videoBean.time_limit_max) {
                //在录制页面，直接点结束录制
                dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("视频录制时间过长，视频录制失败").setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SensorsUtils.setSensorPoint(OneWayRecordActivityNew.this, "PageClick", "视频见证", "视频见证", "弹窗", "重新录制", 0L);
                        cancelRecord();
                    }
                }).show();
                dialog.setCancelable(false);
                return;
            }
        }
        stopRecord(false);
    }


    public void backClicked() {
        SensorsUtils.setSensorPoint(this, "PageClick", "视频见证", "视频见证", "视频见证", "退出", 0L);
        cancelRecord();
    }

    public void testBtnClicked() {
    }

    /**
     * True for company_no BC, or when company_no is null or empty.
     */
    boolean isFz() {
        return "BC".equals(videoBean.company_no) || StringUtil.isNullOrEmpty(videoBean.company_no);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            backClicked();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void finish() {
        super.finish();
    }

}
