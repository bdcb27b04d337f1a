/*
 * Runs one face liveness check on a single screen and reports exactly one pass or fail result back
 * through HSLiveCheck.handLiveResult before finishing. Camera preview frames are rotated upright,
 * optionally fed to a video recorder, and passed to a LiveDetectHelper, whose callbacks
 * (onLiveFound, onActionPass) drive the flow. First an intro audio clip must finish, then the face
 * must be seen valid a set number of times, then a shuffled list of actions is prompted one by one
 * with audio, animation and a timed progress ring, and after the last action the helper judges
 * real or fake. Shared flags such as isFinishStart, isLiveStart and isActionFinish are read and
 * written from lifecycle, camera, detector, audio and progress-thread callbacks, and isFinishStart
 * guards every exit so only the first outcome is reported.
 */
package com.wellebex.livecheck;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivinix.util.Callback;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.brivinix.util.setTimeOut;
import com.dravelin.encoder.RecordParams;
import com.dravelin.encoder.RecorderListener;
import com.dravelin.encoder.VideoRecorder;
import com.dravelin.faceLiveSdk.HSActionType;
import com.dravelin.faceLiveSdk.HSFaceLivenessResult;
import com.dravelin.faceLiveSdk.HSFaceType;
import com.dravelin.faceLiveSdk.HSImage;
import com.dravelin.faceLiveSdk.HSLiveParam;
import com.dravelin.faceLiveSdk.LiveDetectHelper;
import com.dravelin.faceLiveSdk.ResultListener;
import com.wellebex.notchlib.utils.AudioPlayerUtils;
import com.wellebex.notchlib.utils.CameraUtils;
import com.wellebex.notchlib.utils.FileUtils;
import com.wellebex.notchlib.utils.LogUtil;
import com.wellebex.notchlib.utils.NV21ToBitmap;
import com.wellebex.notchlib.utils.ScreenUtils;
import com.wellebex.notchlib.utils.StringUtils;
import com.wellebex.upload.R;
import com.wellebex.view.RoundProgressBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

/**
 * Acts as its own surface, preview-frame, detector-result and audio-completion listener, so all
 * state below is shared between those callbacks and the progress thread.
 */
public class ATLiveDetectActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, ResultListener, AudioPlayerUtils.AudioPlayerCallback {
    //=====================================常量声明=====================================
    private static final String TAG = ATLiveDetectActivity.class.getSimpleName();
    /**
     * Portrait frame size used both for the preview view's aspect ratio in setCameraSurface and as
     * the recorder's frame size in setRecordParam.
     */
    private final int PREVIEW_WIDTH = 480;
    private final int PREVIEW_HEIGHT = 640;
    /**
     * Default for actionTimeout; it is the sleep in milliseconds per progress step, and with 1001
     * steps a value of 8 gives roughly 8 seconds per action.
     */
    private final int DETECT_TIMEOUT = 8;
    /**
     * Number of valid-face results needed before the first action starts; onLiveFound fires on the
     * exact count, so it triggers once per reset.
     */
    private final int GUIDE_PASS_FRAME = 5;
    /**
     * Requested together in checkSelfPermission with request code 0 when any one of them is
     * missing.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    //=====================================控件声明=====================================
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private RoundProgressBarView mRoundProgressBar;     //显示环形进度条
    private ImageView ivFaceRect;                       //人脸位置引导框
    private ImageView imgGuider;                        //人脸位置引导动画背景
    private ImageView imgSucceed;                       //人脸位置引导通过标记
    private ImageView animationView;                    //活动动作提醒动画
    private TextView tvTip;                             //人脸位置引导、提示
    private TextView remindText;
    //=====================================变量声明=====================================
    private int cameraOpenType;
    //动作个数
    private int selectActionNum;
    //检测超时
    private int actionTimeout;
    //初始化SDK是否成功
    private boolean initSdkSuccess;
    //是否打开后置摄像头
    private boolean isCameraBack;
    //是否进行人脸位置引导
    private boolean isGuidePass;
    //是否咨询动作引导音乐播放完毕
    boolean isGuidMusicFinish;
    //人脸是否进入检测区域
    private boolean isLiveStart;
    //动作是否全部完成
    private boolean isActionFinish;
    //记录人脸是否连续有效帧数
    private int validFrame = 0;
    //==========================页面之间的传参 声明=========================
    private int[] actionArray;
    /**
     * Position in actionArray of the action now being prompted; it only advances in
     * onPlayerCompleted and is also read to name the action in failure messages.
     */
    private int actionIndex;
    //驱动播放时间结束标识
    private boolean isFinishStart;
    private AudioPlayerUtils audioPlayer = null;
    //录制视频相关
    private boolean recordAction = false;               //是否录制视频
    private String videoPath;                           //文件存储路径
    /**
     * Path of the recorded video; it is what both result bundles report as videoPath, possibly
     * after a rename in notThroughWithReason.
     */
    private String localVideoPath;                      //文件存储路径
    private VideoRecorder mRecorder;
    private String actionList;
    private String liveCheckLogPath = "";
    //设置音效开关
    private boolean openSound;
    private NV21ToBitmap nv21ToBitmap;
    //=====================================进度条声明=====================================
    private Thread threadForProgress;                   //实时更新进度条线程
    private boolean isProgressRun;                      //进度条当前是否转动
    private int mCount = 0;
    private int sleepTime = 0;
    private long lastUpdateTime = 0;
    AnimationDrawable backgroundAnim = null;
    //=====================================其他声明=====================================
    private LiveDetectHelper liveDetectHelper;          //声明startSDK对象
    /**
     * Last rotated NV21 preview frame; notThroughWithReason converts it into the failure picture,
     * so it stays null until a frame past the first ten has arrived.
     */
    byte[] data;
    /**
     * Only the exact string "1" makes a failure result carry a videoPath.
     */
    public String isUploadForFaild;
    public String errorFilePrefix;
    /**
     * Preview frames seen since the last resetSomeParams; frames 1 to 10 are dropped and frame 15
     * is saved as a test picture.
     */
    private int frameCatch = 0; //计算相机有效帧数

    /**
     * 动态权限申请
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkSelfPermission() {
        // Runtime permissions exist only from API 23, so older devices skip the request entirely.
        if (Build.VERSION.SDK_INT>=23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ||checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 0);
            }
        }
    }

    /**
     * 随机动作列表
     **/
    private int[] randomActions(String actions, int number) {

        //未指定动作时使用全部动作
        int[] list;
        // With no actionList extra, all five action ids are used.
        if(actions!=null){
            list= StringUtils.stringToInts(actions);
        }else {
            list = StringUtils.stringToInts("12345");
        }

        // Fisher–Yates shuffle from the end: each position i swaps with a random j in 0..i, so
        // every ordering is equally likely; e.g. "12345" may become 4,1,5,3,2.
        Random rand = new Random();
        for (int i = list.length - 1; i >= 0; i--) {
            int j = rand.nextInt(i + 1);
            int temp = list[j];
            list[j] = list[i];
            list[i] = temp;
        }
        // Keeps the first number entries of the shuffled list, so with number 3 the example gives
        // 4,1,5; number must not exceed the list length or arraycopy throws.
        int[] temp = new int[number];
        System.arraycopy(list, 0, temp, 0, number);
        return temp;
    }

    /**
     * 生命周期-构造
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlive_detect);
        nv21ToBitmap = new NV21ToBitmap(this);
        liveCheckLogPath = getIntent().getStringExtra("liveCheckLogPath");
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "活体检测日志：");

        //初始化SDK
        initFaceLiveSdk();
        FileUtils.init(this);
        parseBundle();
        initView();

        recordAction = getIntent().getBooleanExtra("open_record", false);
        isUploadForFaild = getIntent().getStringExtra("isUploadForFaild");
        errorFilePrefix = getIntent().getStringExtra("errorFilePrefix");
        if (recordAction) {
            initVideoRecorder();
        }
        // Must run after parseBundle, which supplies actionList and selectActionNum.
        actionArray = randomActions(actionList, selectActionNum);
        actionIndex = 0;

        audioPlayer = new AudioPlayerUtils(this);
        //设置是否播放声音，true为开启
        if (openSound) {
            audioPlayer.setAudioVolume(1);
        } else {
            audioPlayer.setAudioVolume(0);
        }

        audioPlayer.setPlayerCallback(this);
        // Clip 9 is the intro prompt; its completion in onPlayerCompleted sets isGuidMusicFinish,
        // which gates both face guidance and the 8 second timeout below.
        audioPlayer.play(9);

        if (Build.VERSION.SDK_INT >= 21) {
            //将状态栏设置为透明状态
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

        // One-shot check 8 seconds after creation: if no face has entered the action stage and the
        // intro clip has finished, the check fails with code 8; if the intro is still playing at
        // that moment this callback does nothing.
        setTimeOut.excute(this, new Callback() {
            @Override
            public void onInvoke(Object data) {
                if (!isLiveStart) {//检测超过8秒人脸还未移动至框内
                    //停止整个activity 直接检测未通过 超时8S未将人脸放入框内

                    if (isGuidMusicFinish) //如果有声音  声音完成才退出
                        notThroughWithReason(8, "超时未放入人脸");
                }
            }
        }, 8 * 1000);


    }

    /**
     * 生命周期-onResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Clearing isFinishStart re-enables frame handling and result reporting, and
        // resetSomeParams restarts face guidance from zero.
        isFinishStart = false;
        resetSomeParams();
        // A failed SDK init is reported here rather than in onCreate, with code 2.
        if (!initSdkSuccess) {
            liveDetectHelper.stopDetect();
            notThroughWithReason(2, "初始化失败");
        }

        // Permissions are checked on every resume, so they are requested again after a denial once
        // the screen returns.
        checkSelfPermission();

    }

    /**
     * 生命周期-onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends a check under way with a failure, so the caller still gets its
        // one result. It comes before the camera is released, whose preview size the failure's
        // picture reads.
        notThroughWithReason(10, "用户主动退出");
        // Recording is stopped before the camera is released, so no further frames are pushed to
        // the recorder.
        if (recordAction) {
            stopVideoRecorder();
        }
        // The camera is also released in surfaceDestroyed; this covers leaving the screen whatever
        // the surface does.
        CameraUtils.releaseCamera();

        //停止检测
        liveDetectHelper.stopDetect();
        //停止播放音乐
        if (null != audioPlayer) {
            audioPlayer.stop();
            audioPlayer.setPlayerCallback(null);
        }

        //直接结束页面
        if (!isFinishStart) {
            isFinishStart = true;
            resetSomeParams();
            releaseThreadForProgress();
            finish();
        }

    }

    /**
     * 生命周期-onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "onDestroy 活体检测结束");
        LogUtil.i(TAG, "execute destroy");
        liveDetectHelper.destroy();
        System.gc();

        // Runs after the detector is destroyed and hands over the path this check logged to.
        HSLiveCheck.callVideoLog(liveCheckLogPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting isFinishStart makes onPreviewFrame drop frames and makes both result methods
        // return without reporting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "onBackClick");
            isFinishStart = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 配置改变时重新设置预览
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil.i(TAG,"onConfigurationChanged");
        // Re-measures the preview view for the new screen width and registers this activity on the
        // holder again.
        setCameraSurface();
    }

    /*************************************************************************/
    /*                                本地方法                                */
    /************************************************************************/

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //开启相机
        if ((cameraOpenType = CameraUtils.openCamera(this, isCameraBack)) < 0) {
            // openCamera returns a negative value on failure, which ends the check with code 3;
            // otherwise the returned value picks the frame rotation in onPreviewFrame.
            notThroughWithReason(3, "相机开启失败");
        } else {
            CameraUtils.startPreview(this, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Undoes the keep-screen-on set in setCameraSurface.
        holder.setKeepScreenOn(false);
        //由于只是分辨率发生改变所以打开Callback预览即可
        holder.removeCallback(this);
        CameraUtils.stopPreview();
        // Restarting the preview passes this activity again as the frame callback; recording
        // starts only once the preview is live.
        CameraUtils.startPreview(this, holder);
        if (recordAction) {
            startVideoRecorder();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //销毁相机
        CameraUtils.releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        //累计预览帧数，跳过前10帧
        frameCatch = frameCatch + 1;
        // Nothing is processed once a result is being reported, and the first ten frames after
        // each reset are skipped.
        if (isFinishStart || frameCatch <= 10) { //防止起声音以后不跑界面
            return;
        }

        // Open type 0 rotates by 270 degrees, anything else by 90, to turn the sensor image
        // upright in portrait.
        int cameraRotation = cameraOpenType == 0 ? 270 : 90;
        //获取相机预览尺寸
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        //判断面朝向得到预览尺寸
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        //转正相机采图（使用SDK提供方法）//在时间内进行yuv格式旋转
        LogUtil.i(TAG, "timeend_rotate_start");
        // Rotates the NV21 buffer in place, so the same array is then recorded, sent to the
        // detector and kept in this.data.
        LiveDetectHelper.yuv420spRotate(data, previewWidth, previewHeight, cameraRotation, true);
        LogUtil.i(TAG, "timeend_rotate_end");

        //旋转后高宽参数要调换
        previewWidth = previewHeight;
        previewHeight = previewSize.width;
        //录制视频数据
        if (recordAction) {
            // The recorder gets the rotated frame, matching its 480x640 frame size from
            // setRecordParam.
            addVideoFrame(data);
        }

        HSImage getHSImage = new HSImage(0, previewWidth, previewHeight, data);
        liveDetectHelper.inputLive(getHSImage);//上传图片流 这里data 是相机旋转好的图片

        // Kept so a failure result can include the last frame seen.
        this.data = data;

        // Only the fifth processed frame (frame 15 counting the ten skipped) is written, as
        // liveTest.jpg at quality 80 in external storage.
        if (frameCatch == 15) {
            Bitmap bitmap = nv21ToBitmap.nv21ToBitmap(data, previewWidth, previewHeight);
            FileUtils.savePicBySizeAndPath(bitmap, 80, Environment.getExternalStorageDirectory().getPath() + File.separator + "liveTest.jpg");
        }

    }

    @Override
    public void onPlayerCompleted(int actionPosition) {

        // Clip 0 is the between-actions clip played by onActionPass; when it ends the next action
        // is set on the detector, prompted and animated, unless the last action is already
        // current.
        if (actionPosition == 0) {
            // Guards the array end; after the last action onActionPass switches to the liveness
            // judgement instead of playing clip 0.
            if (actionIndex < actionArray.length - 1) {
                ++actionIndex;
                HSActionType actionType = getActionType(actionArray[actionIndex]);
                liveDetectHelper.setAction(actionType);
                playActionMusic(actionType);
                doDetectAnimation(actionType);
            }
        }
        // Clip 9 is the intro from onCreate; only after it ends do valid faces count toward
        // guidance and can the 8 second timeout fail the check.
        if (actionPosition == 9) {
            isGuidMusicFinish = true;

        }
    }

    @Override
    public void onPlayerError(int errorCode) {
        ObmLog.e(TAG, "player error :" + errorCode);
    }

    @Override
    public void onLiveFound(HSFaceLivenessResult result) {
        //图像引导,这里通过了人脸位置引导之后检查是否通过
        if (result.faceType == HSFaceType.HS_FACE_TYPE_VALID && isGuidMusicFinish) { //只有音乐播放完成以后才执行可以避免
            // Counts every valid face after the intro; invalid results in between do not reset the
            // count, only resetSomeParams does.
            ++validFrame;
            // The exact match fires once: on the fifth valid result the first action in
            // actionArray is started and isLiveStart is set.
            if (validFrame == GUIDE_PASS_FRAME) {
                //可有完成引导的视图
                //进入检测阶段
                isGuidePass = true;
                HSActionType actionType = getActionType(actionArray[actionIndex]);
                liveDetectHelper.setAction(actionType);
                playActionMusic(actionType);
                doDetectAnimation(actionType);
                isLiveStart = true;

            }
        }
        // Once actions have started, a lost face fails with code 5 and a broken face track with
        // code 7; before that both only update the tip text.
        if (isLiveStart) {
            if (result.faceType == HSFaceType.HS_FACE_TYPE_NULL) {
                liveDetectHelper.stopDetect();
                notThroughWithReason(5, "人脸移出画面");

            } else if (result.faceType == HSFaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                liveDetectHelper.stopDetect();
                notThroughWithReason(7, "人脸有移出,检测不连续");
            } else {
                //显示提示文字
                showRemindWithType(result.faceType);
            }
        } else {
            //显示提示文字
            showRemindWithType(result.faceType);
        }

        // Set by onActionPass after the last action; liveState 1 passes with the helper's result,
        // 2 fails with code 9, any other value waits for more frames.
        if (isActionFinish) {
            if (result.liveState == 1) { //识别为活体
                liveDetectHelper.stopDetect();
                throughWithResult(result);
            } else if (result.liveState == 2) { //识别为假体
                liveDetectHelper.stopDetect();
                notThroughWithReason(9, "识别不通过");
            }
        }
    }

    @Override
    public void onActionPass(HSActionType actionType) {
        //判断当前动作是否是已经通过的最后一个动作
        if (actionType != HSActionType.HS_ACTION_TYPE_IDLE) {
            //判断如果是最后一个动作
            if (actionIndex == actionArray.length - 1) {
                //结果视觉效果使得remindText为静止的字样
                remindText.setText(R.string.liveDetectText);
                // Switches the helper from actions to the final real-or-fake judgement reported
                // through liveState in onLiveFound.
                liveDetectHelper.setAction(HSActionType.HS_ACTION_TYPE_LIVEDETECT);
                endProgressBar();
                isActionFinish = true;
            } else {
                //放入人脸
                liveDetectHelper.setAction(HSActionType.HS_ACTION_TYPE_IDLE);
                // Sets the helper idle and plays clip 0; the next action starts from
                // onPlayerCompleted when that clip ends.
                audioPlayer.play(0);
                endProgressBar();
            }
        }
    }


    /*************************************************************************/
    /*                                             动画和音乐加载方法                                */
    /************************************************************************/

    /**
     * 调用易道活检，进行图像校验
     */
    private void initFaceLiveSdk() {
        liveDetectHelper = new LiveDetectHelper();
        ObmLog.i(TAG, "initFaceLiveSdk 易道活检版本：" + liveDetectHelper.getVersion());
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "initFaceLiveSdk 易道活检版本：" + liveDetectHelper.getVersion());
        HSLiveParam param = new HSLiveParam();
        //设置人脸最小距离
        param.setMinFaceSize(60);
        //设置人脸最大距离
        param.setMaxFaceSize(180);
        //检测是否佩戴口罩
        param.setCheckMaskWear(true);
        //检测光照异常
        param.setCheckLightAbnormal(true);
        //设置闭口质量检测
        param.setCloseMouthQuality(true);

        int initSdk = liveDetectHelper.init(this, param);
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "initFaceLiveSdk initSdk：" + initSdk);
        // Only a return of 0 counts as success, and only then is this activity registered for
        // results, so onResume fails the check otherwise.
        if (0 == initSdk) {
            initSdkSuccess = true;
            //设置结果监听
            liveDetectHelper.setResultListener(this);
        }
        ObmLog.i(TAG, "initSdk:" + initSdk);
    }

    /**
     * Each of the five prompted actions sets its text and looping animation and starts a fresh
     * progress ring; IDLE and LIVEDETECT change nothing here.
     */
    private void doDetectAnimation(HSActionType index) {
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "doDetectAnimation actionType = " + index);
        //实现动画
        if (index == HSActionType.HS_ACTION_TYPE_KEEPSTILL) {
            remindText.setText(R.string.keepStillText);
            animationView.setBackgroundResource(R.drawable.htjc_miaodaianimgaze);
            ((AnimationDrawable) animationView.getBackground()).start();
            showProgressbar();
        }
        if (index == HSActionType.HS_ACTION_TYPE_NODHEAD) {
            remindText.setText(R.string.nodHeadText);
            animationView.setBackgroundResource(R.drawable.htjc_miaodaianimnod);
            ((AnimationDrawable) animationView.getBackground()).start();
            showProgressbar();
        }
        if (index == HSActionType.HS_ACTION_TYPE_SHAKEHEAD) {
            remindText.setText(R.string.shakeHeadText);
            animationView.setBackgroundResource(R.drawable.htjc_miaodaianimshake);
            ((AnimationDrawable) animationView.getBackground()).start();
            showProgressbar();
        }
        if (index == HSActionType.HS_ACTION_TYPE_BLINKEYE) {
            remindText.setText(R.string.blinkEyeText);
            animationView.setBackgroundResource(R.drawable.htjc_miaodaianimblink);
            ((AnimationDrawable) animationView.getBackground()).start();
            showProgressbar();
        }
        if (index == HSActionType.HS_ACTION_TYPE_OPENMOUTH) {
            remindText.setText(R.string.openMouthText);
            animationView.setBackgroundResource(R.drawable.htjc_miaodaianimopenmouth);
            ((AnimationDrawable) animationView.getBackground()).start();
            showProgressbar();
        }
    }

    /**
     * Clip index equals the action id used in getActionType for ids 1 to 5, and IDLE plays clip 0.
     */
    private void playActionMusic(HSActionType actionType) {
        if (actionType == HSActionType.HS_ACTION_TYPE_IDLE) {
            audioPlayer.play(0);
        } else if (actionType == HSActionType.HS_ACTION_TYPE_KEEPSTILL) {
            audioPlayer.play(1);
        } else if (actionType == HSActionType.HS_ACTION_TYPE_NODHEAD) {
            audioPlayer.play(2);
        } else if (actionType == HSActionType.HS_ACTION_TYPE_SHAKEHEAD) {
            audioPlayer.play(3);
        } else if (actionType == HSActionType.HS_ACTION_TYPE_BLINKEYE) {
            audioPlayer.play(4);
        } else if (actionType == HSActionType.HS_ACTION_TYPE_OPENMOUTH) {
            audioPlayer.play(5);
        }
    }

    /**
     * Maps action ids 1 to 5 as parsed from actionList; any other id becomes IDLE.
     */
    private HSActionType getActionType(int actionId) {
        if (actionId == 1) {
            return HSActionType.HS_ACTION_TYPE_KEEPSTILL;
        } else if (actionId == 2) {
            return HSActionType.HS_ACTION_TYPE_NODHEAD;
        } else if (actionId == 3) {
            return HSActionType.HS_ACTION_TYPE_SHAKEHEAD;
        } else if (actionId == 4) {
            return HSActionType.HS_ACTION_TYPE_BLINKEYE;
        } else if (actionId == 5) {
            return HSActionType.HS_ACTION_TYPE_OPENMOUTH;
        } else {
            return HSActionType.HS_ACTION_TYPE_IDLE;
        }
    }

    /*************************************************************************/
    /*                                页面初始化操作                                */
    /************************************************************************/

    /**
     * 初始化视图
     */
    private void initView() {
        //设置Surface
        setCameraSurface();

        //提示
        tvTip = (TextView) findViewById(R.id.htjc_tv_tip);
        //人脸位置引导
        imgGuider = (ImageView) findViewById(R.id.htjc_iv_guider);
        //挂载动画
        backgroundAnim = (AnimationDrawable) imgGuider.getDrawable();
        // The guide animation is held stopped when the view is set up.
        backgroundAnim.stop();
        //人脸位置引导通过标志
        imgSucceed = (ImageView) findViewById(R.id.htjc_iv_succeed);
        //人脸框
        ivFaceRect = (ImageView) findViewById(R.id.htjc_iv_facerect);
        //环形进度条
        mRoundProgressBar = (RoundProgressBarView) findViewById(R.id.htjc_progress_bar);

        ImageView mBack = (ImageView) findViewById(R.id.htjc_iv_return);
        // The on-screen back button reports code 10; notThroughWithReason already sets
        // isFinishStart and finishes, so the block below runs only if a result had been started
        // before.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notThroughWithReason(10, "用户主动退出");
                SensorsUtils.setSensorPoint(ATLiveDetectActivity.this, "PageClick", "视频见证", "身份认证", "身份认证", "退出", 0L);
                //直接结束页面
                if (!isFinishStart) {
                    isFinishStart = true;

                    if (recordAction) {
                        stopVideoRecorder();
                    }
                    resetSomeParams();
                    releaseThreadForProgress();
                    finish();
                }
            }
        });

        remindText = (TextView) findViewById(R.id.htjc_tv_remind);
        animationView = (ImageView) findViewById(R.id.htjc_action_anim);

    }

    /**
     * 设置Surface
     */
    private void setCameraSurface() {
        //获取预览View
        mSurfaceView = (SurfaceView) findViewById(R.id.htjc_sfv_preview);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(ATLiveDetectActivity.this);
        // Height follows the 480:640 portrait ratio plus 30 pixels; a 1080 pixel wide screen gives
        // 1080 * 640 / 480 + 30 = 1470.
        params.height = params.width * PREVIEW_HEIGHT / PREVIEW_WIDTH + 30;
        mSurfaceView.setLayoutParams(params);

        //设置持有者对象
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        // Registering here is what later triggers surfaceCreated and surfaceChanged for this
        // activity.
        mSurfaceHolder.addCallback(this);
    }

    /**
     * 设置页面之间跳转的参数
     */
    private void parseBundle() {
        Intent intent = getIntent();
        // Milliseconds per progress step, not seconds; see showProgressbar.
        actionTimeout = intent.getIntExtra("singleActionTimeout", DETECT_TIMEOUT);
        // 根据选取个数和动作的字符串来进行随机
        actionList = intent.getStringExtra("actionList");
        // Defaults to 3 actions drawn from the list.
        selectActionNum = intent.getIntExtra("selectActionsNum", 3);
        openSound = intent.getBooleanExtra("openSound", false);
    }

    /*************************************************************************/
    /*                                    逻辑处理                                */
    /************************************************************************/

    private void resetSomeParams() {
        // Returns guidance to its start: the intro must finish again, five valid faces are needed
        // again, and the first ten frames are skipped again.
        isGuidePass = false;
        isGuidMusicFinish = false;
        isLiveStart = false;
        frameCatch = 0;
        validFrame = 0;
    }

    /**
     * 设置已经不通过的原因
     *
     * @param code 结果
     * @param msg  不通过原因
     */
    private void notThroughWithReason(int code, String msg) {
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "notThroughWithReason code = " + code + " msg = " + msg);
        // Only the first outcome is reported; every later call, from any callback or the progress
        // thread, only logs.
        if (!isFinishStart) {
            isFinishStart = true;
            if (recordAction) {
                stopVideoRecorder();
            }
            resetSomeParams();
            releaseThreadForProgress();

            String mRezion = "";

            if (msg != null) {
                mRezion = mRezion + msg;
            } else {
                mRezion = mRezion + "检测失败";
            }
            // Appends the current action name, so a face lost during a nod reads "人脸移出画面(动作:点头)".
            mRezion = mRezion + "(动作:" + getActionName(actionArray[actionIndex]) + ")";
            Bundle resultBundle = new Bundle();
            resultBundle.putBoolean("check_pass", false);
            resultBundle.putInt("code", code);
            resultBundle.putString("mRezion", (null == mRezion) ? "活体检测不通过" : mRezion);
            // A non-empty errorFilePrefix renames the video in its own directory to Android_ plus
            // the prefix plus the current milliseconds plus _video.mp4; an empty prefix reports
            // the path unchanged, and a prefix with no video path reports an empty string.
            if ("1".equals(isUploadForFaild)) {
                String fileName = "";
                if (!StringUtil.isNullOrEmpty(errorFilePrefix)) {
                    if (!StringUtil.isNullOrEmpty(localVideoPath)) {
                        File oldFile = new File(localVideoPath);
                        String filePath = localVideoPath.substring(0, localVideoPath.lastIndexOf("/") + 1);
                        fileName = filePath + "Android_" + errorFilePrefix + System.currentTimeMillis() + "_video.mp4";
                        File newFile = new File(fileName);
                        oldFile.renameTo(newFile);
                    }
                } else {
                    fileName = localVideoPath;
                }
                resultBundle.putString("videoPath", fileName);
            }


            ObmLog.writeLogToFile(liveCheckLogPath, TAG, "notThroughWithReason 活体检测结果 " + code + "--" + mRezion);
            // The stored frame was rotated, so the camera's preview width and height are passed
            // swapped; this reads the open camera, which is why onPause calls this before
            // releasing it.
            if (null != data){
                int w = CameraUtils.camera.getParameters().getPreviewSize().width;
                int h = CameraUtils.camera.getParameters().getPreviewSize().height;
                //预览帧已旋转，宽高对调
                Bitmap bitmap = nv21ToBitmap.nv21ToBitmap(data, h, w);
                if (null != bitmap) {
                    byte[] bytes = Bitmap2Jpeg(bitmap, 80);
                    resultBundle.putByteArray("pic_result",bytes);
                }
            }

            HSLiveCheck.handLiveResult(this, resultBundle);
            finish();


        }

    }

    /**
     * 将动作序号转换成动作名称
     */
    private String getActionName(int index) {
        // Uses the same ids as getActionType; ids outside 1 to 5 read as "保持不动".
        String action = "";
        if (index == 1) {
            action = "注视屏幕";
        } else if (index == 2) {
            action = "点头";
        } else if (index == 3) {
            action = "摇头";
        } else if (index == 4) {
            action = "眨眼";
        } else if (index == 5) {
            action = "张嘴";
        } else {
            action = "保持不动";
        }
        return action;
    }

    /**
     * 返回结果回调
     *
     * @param result HSFaceLivenessResult 返回结果信息包装类
     */
    private void throughWithResult(HSFaceLivenessResult result) {
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "throughWithResult：" + "liveState = " + result.liveState + " score = " + result.score);
        // The pass result carries errorCode 0, the video path, the helper's live image as JPEG at
        // quality 80 and its score.
        if (!isFinishStart) {
            isFinishStart = true;
            if (recordAction) {
                stopVideoRecorder();
            }
            resetSomeParams();
            releaseThreadForProgress();
            byte[] bytes = Bitmap2Jpeg(result.liveImage, 80);
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", 0);
            bundle.putBoolean("check_pass", true);
            bundle.putString("videoPath", localVideoPath);
            bundle.putByteArray("pic_result", bytes);
            bundle.putFloat("liveScore", result.score);
            HSLiveCheck.handLiveResult(this, bundle);
            finish();



        }
    }

    /**
     * 显示提示文字
     *
     * @param resultType HSFaceType 人脸类型（人脸区域信息）
     */
    private void showRemindWithType(HSFaceType resultType) {
        ObmLog.writeLogToFile(liveCheckLogPath, TAG, "showRemindWithType：" + "faceType = " + resultType.ordinal());
        //人脸引导和动作引导之后的提示文字展示
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            if (resultType == HSFaceType.HS_FACE_TYPE_OUTSIDE) {
                //人脸超出区域
                tvTip.setText(R.string.faceOutsideText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_FAR) {
                //显示过远
                tvTip.setText(R.string.faceFarText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_CLOSE) {
                //显示过近
                tvTip.setText(R.string.faceCloseText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_YAW || resultType == HSFaceType.HS_FACE_TYPE_PITCH || resultType == HSFaceType.HS_FACE_TYPE_ROLL) {
                //请保持正脸
                tvTip.setText(R.string.faceYawText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_BLUR) {
                //模糊
                tvTip.setText(R.string.faceBlurText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_MASK) {
                //请勿佩戴口罩等
                tvTip.setText(R.string.faceMaskText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_LIGHT) {
                //光照异常
                tvTip.setText(R.string.faceLightText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_EYE_OCCLUSION) {
                //眼睛被遮挡
                tvTip.setText(R.string.eyeOcclusionText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_MOUTH_OCCLUSION) {
                //嘴巴被遮挡
                tvTip.setText(R.string.mouthOcclusionText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_NOSE_OCCLUSION) {
                //鼻子被遮挡
                tvTip.setText(R.string.noseOcclusionText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_DISCONTINUOUS) {
                //人脸有移动
                tvTip.setText(R.string.faceDiscontinuousText);
                tvTip.setVisibility(View.VISIBLE);
            } else if (resultType == HSFaceType.HS_FACE_TYPE_VALID) {
                tvTip.setVisibility(View.INVISIBLE);
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    private void showProgressbar() {
        mCount = 0;
        // Each step sleeps sleepTime milliseconds, so the ring fills over about 1001 *
        // actionTimeout ms, roughly 8 seconds for the default of 8.
        sleepTime = actionTimeout;
        mRoundProgressBar.setProgress(0);
        mRoundProgressBar.setMaxProgress(1000);
        // The thread counts mCount up to 1001 against a maximum of 1000; endProgressBar setting
        // sleepTime to 0 lets it run to the end without delay.
        threadForProgress = new Thread() {
            @Override
            public void run() {
                // isProgressRun is cleared by releaseThreadForProgress, which stops this loop
                // after its current step.
                while (isProgressRun) {
                    if (mCount > 1000) {
                        continue;
                    }
                    mCount += 1;
                    //刷新进度条
                    if (null != mRoundProgressBar) {
                        mRoundProgressBar.setProgress(mCount);
                    }
                    if (null != threadForProgress) {
                        try {
                            sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reaching 1001 with sleepTime still non-zero means the action was not passed
                    // in time, giving code 4; with sleepTime 0 the action was passed and the ring
                    // just ends quietly.
                    if (mCount == 1001) {
                        releaseThreadForProgress();
                        if (sleepTime != 0) {
                            liveDetectHelper.stopDetect();
                            notThroughWithReason(4, "超时未成功识别动作");
                        }
                        break;
                    }
                }
            }
        };

        //启动进度条线程
        isProgressRun = true;
        threadForProgress.start();
    }

    /**
     * 释放时间暂停自定义函数
     */
    private void releaseThreadForProgress() {
        if (null != threadForProgress) {
            // The loop stops through the flag; the thread itself is not interrupted, so one last
            // sleep step may still run.
            isProgressRun = false;
            threadForProgress = null;
        }
    }

    /**
     * 进度条停止
     */
    private void stopProgressBar() {
        // Same effect as releaseThreadForProgress.
        releaseThreadForProgress();
    }

    private void endProgressBar() {
        // Lets the running ring finish at once without the timeout failure, since showProgressbar
        // checks sleepTime before reporting code 4.
        sleepTime = 0;
    }


    /*************************************************************************/
    /*                                    视频录制                               */
    /************************************************************************/

    private void initVideoRecorder() {
        // With no given path, a new file named video- plus the current milliseconds plus .mp4 is
        // created in the app's external cache directory.
        if (videoPath == null) {
            File file = FileUtils.createFile(getExternalCacheDir().getPath(), "video-" + System.currentTimeMillis() + ".mp4");
            localVideoPath = file.getPath();
        } else {
            localVideoPath = videoPath;
        }
        if (mRecorder == null) {

            RecorderListener mListener = new RecorderListener() {
                @Override
                public void onRecordStarted() {
                }

                @Override
                public void onRecordFinish(String path) {
                }

                @Override
                public void onEncodeFrame(byte[] data, int width, int height, long t, int index) {
                }
            };
            // Built after localVideoPath is set, since setRecordParam reads it.
            mRecorder = new VideoRecorder(setRecordParam());
            mRecorder.setListener(mListener);
        }
    }

    private RecordParams setRecordParam() {
        RecordParams mParams = new RecordParams();
        mParams.setVideoPath(localVideoPath); ////存储路径
        // 480 by 640 matches the upright preview frames that onPreviewFrame passes to the
        // recorder.
        mParams.setFrameWidth(PREVIEW_WIDTH); ////视频宽
        mParams.setFrameHeight(PREVIEW_HEIGHT); ////视频高
        // 600 * 1024 = 614400 bits per second of video; audio is 16000 bits per second, mono, at
        // 44100 Hz.
        mParams.setBitRate(600 * 1024); ////码率
        mParams.setFrameRate(30); ////帧率
        mParams.setAudioBitrate(16 * 1000);
        mParams.setAudioSampleRate(44100);
        mParams.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        mParams.setAudioChannelCount(1);

        return mParams;
    }

    private void addVideoFrame(byte[] data) {
        if (mRecorder != null) {
            mRecorder.inputVideoFrame(data);
        }
    }

    private void startVideoRecorder() {
        if (mRecorder != null) {
            mRecorder.handleStartPusher();
        }
    }

    private void stopVideoRecorder() {
        LogUtil.i(TAG, "stopVideoRecorder");
        // Only a recorder that is recording is stopped; clearing the reference afterwards turns
        // later addVideoFrame and stopVideoRecorder calls into no-ops.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.handleStopPusher();
            mRecorder = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //解决虚拟键返回活体检测返回失败
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so the default back handling never runs; the failure
            // with code 10 finishes the screen itself.
            notThroughWithReason(10, "用户主动退出");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private byte[] Bitmap2Jpeg(Bitmap bitmap, int i) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality is 0 to 100; both callers pass 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, stream);
            byte[] buffer = stream.toByteArray();
            stream.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure during compression returns null, which leaves pic_result null in the pass
        // result.
        return null;
    }

}
