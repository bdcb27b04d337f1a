/*
 * Records a short front-camera video with MediaRecorder into a folder under the public DCIM
 * directory, lets the user replay it, and uploads it as multipart form data to the URL passed in
 * the launching intent, returning the server's file code as the activity result.
 * processButtonStateChange acts as a small state machine that rewires the record, redo and upload
 * buttons as the flow moves from waiting to recording to saved. A recording starts through
 * startRecord, startMyPreview and prepareVideoRecorder. It ends either when the user taps after
 * minTime or when a CountDownTimer of maxTime runs out, and both paths call stopRecord and then
 * saveVideo. Lifecycle callbacks stop recording on pause and set flags that onResume and
 * surfaceChanged read to restore the screen. A one-thread scheduler pulses the "show more" label
 * until the description has been scrolled fully into view.
 */
package com.galrero.pbmobile.home.singlevideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.utils.PbDeleteFileUtil;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as the click listener for the back button and the play overlay, and as the SurfaceHolder
 * callback that keeps mSurfaceHolder current for playback and for showing the poster.
 */
public class PbSingleVideoActivity extends PbBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Static and mutable: prepareCameraParaments overwrites both on every recording, so values
     * carry over between instances. The height ends up being the preview height passed to
     * setPreviewSize, and the width is set through checkFullWidth.
     */
    public static int SMALL_VIDEO_WIDTH = 640;
    public static int SMALL_VIDEO_HEIGHT = 480;

    /**
     * Values accepted by processButtonStateChange; currentState starts at -1 so the first
     * STATE_INIT call is not skipped by the same-state check.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RECORD = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_COMPLETE = 3;

    /**
     * ARGB text colours for the redo and upload labels: light grey when the button is usable, dark
     * grey when it is disabled.
     */
    private static final int BUTTON_COLOR_INT_ENABLE = 0xFFCCCCCC;
    private static final int BUTTON_COLOR_INT_UNENABLE = 0xFF666666;

    /**
     * Wall-clock time at which the current recording started; the stop tap and onPause compare it
     * with minTime.
     */
    public static long mStartingTimeMillis = 0;

    private SurfaceView mSurfaceView;
    private RelativeLayout mWaitRecordView;
    private View mVideoPlayButton;
    private View posterView;
    ImageView posterImgView;
    protected SurfaceHolder mSurfaceHolder;
    NestedScrollView nsv_content_desc;
    RelativeLayout rl_upload_zone;
    RelativeLayout rl_upload_progress;
    ProgressBar pb_upload_video_progressbar;
    TextView tv_upload_video_progress;
    RelativeLayout rl_upload_success;
    PbRoundTextView btn_upload_video_success;
    /**
     * -1 matches none of the STATE_ constants, so the first processButtonStateChange(STATE_INIT)
     * from initButtons always runs.
     */
    private int currentState = -1;
    /**
     * Recording budget in milliseconds, read from the "maxTime" extra; it is both the
     * CountDownTimer length and the value shown before recording starts.
     */
    long maxTime = 0;
    /**
     * Minimum recording length in milliseconds: a stop tap earlier than this is refused, and a
     * pause earlier than this discards the file.
     */
    long minTime = 600;
    TextView btn_back;
    TextView tv_countdown_time;
    /**
     * Created in onPreCreated before onStart schedules the flashing task on it, and shut down in
     * onDestroy.
     */
    ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Holds the Future of the current flashing task so stopFlash can remove or cancel it; it is
     * null when nothing is flashing.
     */
    FlashAction action;
    /**
     * Flipped on each flash tick to choose between full and reduced alpha for tv_show_more.
     */
    boolean bLightState = true;
    private CountDownTimer countDownTimer;
    private boolean isRecording = false;
    /**
     * Set by onPause when it paused a playing MediaPlayer; surfaceChanged clears it and restarts
     * playback on the new surface.
     */
    private boolean mNeedResume;
    /**
     * Set by onPause after it started poster generation; surfaceChanged then shows mPosterBitMap
     * over the preview and clears the flag.
     */
    private boolean mNeedResumeRecord = false;//是否需要恢复录制
    /**
     * Set by onPause when a too-short recording was thrown away; onResume then puts the screen
     * back into the waiting state with the full time budget.
     */
    private boolean mNeedResumeRecordOnly = false;//是否需要恢复录制

    TextView tv_recording;
    TextView tv_show_more;
    TextView tv_content_desc;
    ImageView iv_video_record;
    TextView tv_video_record;
    ImageView iv_video_upload;
    TextView tv_video_upload;
    ImageView iv_redo_record;
    TextView tv_redo_record;
    View btn_redo_record;
    View btn_video_record;
    View btn_video_upload;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    /**
     * Null whenever no playback has been set up; playMyVideo builds a player only when this is
     * null, so redo and onDestroy release it and set it back to null.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Path of the current output file. getOutputMediaFile assigns it for each new recording, and
     * playback, upload, saveVideo and the poster task all read it.
     */
    public String mMediaPath;
    /**
     * Written by imageTask on a background thread and read by surfaceChanged on the UI thread.
     * stopRecord and surfaceChanged clear it so an old frame is not shown again.
     */
    private Bitmap mPosterBitMap;
    /**
     * 是否以预览宽度作为视频宽度
     */
    private boolean NEED_FULL_SCREEN = false;
    /**
     * Upload endpoint from the "url" extra; uploadVideo does nothing while it is empty.
     */
    String uploadVideoUrl;
    protected List<Camera.Size> mSupportedPreviewSizes;
    protected boolean mSurfaceCreated;
    // 默认相机预览图像的尺寸
    public static int mSupportedPreviewWidth;

    /**
     * True only after saveVideo has finished handling the file on its worker thread, and cleared
     * as soon as a new recording starts. It gates uploadVideo and the poster branch in onPause so
     * they never use a half-written file.
     */
    private boolean isVideoReady = false;
    String desc;
    /**
     * Stays empty until a successful upload stores the server's fileCode. setFileResult turns a
     * non-empty value into an OK result, and the redo button clears it again.
     */
    private String mFileCode = "";
    private String TAG = "PbSingleRecord";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        initDatas();
        loadViews();
        // Draws the camera surface above the window so the preview and playback are visible over
        // the layout.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.setZOrderMediaOverlay(true);

        // Registers this activity for surface callbacks; until surfaceCreated fires,
        // mSurfaceHolder is null.
        setSurfaceHolder(mSurfaceView.getHolder());
    }

    /**
     * Empties the video cache folder left by earlier sessions, then reads url, desc and maxTime.
     * The launching intent must carry extras, because getExtras() is dereferenced directly.
     */
    private void initDatas() {
        String videoCacheDir = getVideoCacheDir();
        PbVideoUtils.getInstance().deleteResFiles(new File(videoCacheDir));
        Bundle bundle = this.getIntent().getExtras();
        uploadVideoUrl = bundle.getString("url");
        desc = bundle.getString("desc");
        maxTime = bundle.getLong("maxTime");
    }

    /*初始化视频缓存目录*/
    private String getVideoCacheDir() {
        // One fixed folder under the public DCIM directory, used both for clearing old files in
        // initDatas and as the output folder in getOutputMediaFile.
        String videoCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pobo_video";
        return videoCacheDir;
    }
    private void loadViews() {
        // The layout must be set first because every init method that follows looks up its views
        // with findViewById.
        setContentView(R.layout.pb_single_video_activity);
        initTitleBar();
        initRecordViews();
        initPlayViews();
        initContentDescribeView();
        initButtons();
        initUploadProgress();
        initUploadSuccessView();
        PbPreferenceEngine.getInstance().getBoolean("PREF_NAME_SINGLEVIDEO_GUIDE", String.valueOf(24), false);
    }
    /**
     * Walks an overlay guide through its steps, one per tap on the overlay. Step 0 swaps in the
     * stop images, step 1 shows the second hint, and any later tap hides the overlay; the jump
     * button hides it at once. clickCount is reset so each showing starts at step 0.
     */
    private void showGuide() {
        clickCount = 0;
        RelativeLayout rl_guide = (RelativeLayout) findViewById(R.id.single_video_guide);
        rl_guide.setVisibility(View.VISIBLE);

        TextView btn_jump = (TextView) rl_guide.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener((view) -> {
            rl_guide.setVisibility(View.GONE);
        });
        ImageView iv_video_record_guide = (ImageView) rl_guide.findViewById(R.id.iv_video_record_guide);
        ImageView iv_video_record_guide2 = (ImageView) rl_guide.findViewById(R.id.iv_video_record_guide2);
        ImageView iv_video_record_guide_bottom_bar = (ImageView) rl_guide.findViewById(R.id.iv_video_record_guide_bottom_bar);
        rl_guide.setOnClickListener((view) -> {
            if (clickCount == 0) {
                iv_video_record_guide.setImageResource(R.drawable.pb_singlevideo_guide_record_stop_img);
                iv_video_record_guide_bottom_bar.setImageResource(R.drawable.pb_singlevideo_guide_record_stop_img2);
            } else if (clickCount == 1) {
                //停止录制
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                // The right edge of the bottom-bar image is scaled against 1080 and used to size
                // the hint's right margin. For example, an edge at 540 px gives a scale of 0.5 and
                // dip2px(20).
                int ww = (int) iv_video_record_guide_bottom_bar.getX() + iv_video_record_guide_bottom_bar.getMeasuredWidth();
                float scaleWidth = ww / 1080.0f;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_video_record_guide2.getLayoutParams();
                lp.rightMargin = PbViewTools.dip2px((int) (scaleWidth * 40));

                iv_video_record_guide2.setVisibility(View.VISIBLE);
                iv_video_record_guide.setVisibility(View.INVISIBLE);
                iv_video_record_guide_bottom_bar.setImageResource(R.drawable.pb_singlevideo_guide_record_upload_img2);
            } else {
                rl_guide.setVisibility(View.GONE);
            }
            clickCount++;
        });
    }

    /**
     * Stores true under the same preference name and key that loadViews reads, so the guide can be
     * marked as seen.
     */
    private void saveShowGuide() {
        PbPreferenceEngine.getInstance().saveBoolean("PREF_NAME_SINGLEVIDEO_GUIDE", String.valueOf(24), true);
    }

    private void initTitleBar() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_countdown_time = findViewById(R.id.tv_countdown_time);
        // Shows the full budget as soon as the title bar exists, before any recording starts.
        refreshRemainTime(maxTime);
        tv_recording = findViewById(R.id.tv_recording);
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds after a fixed label, truncating
     * partial seconds. For example, 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05",
     * and 1999 ms shows "00:01". Minutes are never wrapped into hours, so 3600000 ms shows
     * "60:00".
     */
    private void refreshRemainTime(long timeMillis) {
        long totalSeconds = timeMillis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();
        sb.append("剩余时间 ");
        if (minutes < 10L) {
            sb.append("0");
            sb.append(minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");
        if (seconds < 10L) {
            sb.append("0");
            sb.append(seconds);
        } else {
            sb.append(seconds);
        }

        String text = sb.toString();
        tv_countdown_time.setText(text);
    }

    /**
     * Viewport height of the description scroller and full measured height of its text; when the
     * viewport can show the whole text, the "show more" hint is hidden.
     */
    int contentAreaHeight = 0;
    int contentTotalHeight = 0;

    /**
     * Fills the description and hides the flashing "show more" label once nothing is left to
     * scroll. That happens either when the viewport is at least as tall as the text, or when the
     * scroll offset plus the viewport reaches the text height. For example, with text 800 and
     * viewport 300, a scrollY of 500 reaches 800 and hides it.
     */
    private void initContentDescribeView() {
        tv_show_more = findViewById(R.id.tv_show_more);
        tv_content_desc = findViewById(R.id.tv_content_desc);
        if (!TextUtils.isEmpty(desc)) {
            tv_content_desc.setText(desc);
        }

        // Measured before layout through getTotalHeight, so the value depends on the screen width
        // rather than on the scroller's final width.
        contentTotalHeight = getTotalHeight(tv_content_desc);
        nsv_content_desc = findViewById(R.id.nsv_content_desc);
        nsv_content_desc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = nsv_content_desc.getMeasuredHeight();
                // Re-checks only when the measured height is not yet positive or has changed, so
                // ordinary relayouts with the same height are ignored.
                if (contentAreaHeight <= 0 || contentAreaHeight != height) {
                    contentAreaHeight = nsv_content_desc.getMeasuredHeight();
                    if (contentAreaHeight >= contentTotalHeight) {
                        stopFlash();
                        tv_show_more.setVisibility(View.GONE);
                    }
                }
            }
        });

        nsv_content_desc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY + contentAreaHeight >= contentTotalHeight) {
                    stopFlash();
                    tv_show_more.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Measures the text view as it would lay out with at most the full screen width. A height spec
     * of 0 is UNSPECIFIED, so the result is the text's full height rather than a clipped one. A
     * null view gives 0.
     */
    private int getTotalHeight(TextView textView) {
        if (textView == null) return 0;
        int nMax = getResources().getDisplayMetrics().widthPixels - PbViewTools.dip2px(this, 0);
        int nh = View.MeasureSpec.makeMeasureSpec(nMax, View.MeasureSpec.AT_MOST);
        textView.measure(nh, 0);
        int height = textView.getMeasuredHeight();
        return height;
    }

    private void initRecordViews() {
        mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
        mWaitRecordView = findViewById(R.id.rl_wait_record);
    }

    private void initPlayViews() {
        mVideoPlayButton = findViewById(R.id.rl_wait_play);
        posterView = findViewById(R.id.rl_wait_poster);
        posterImgView = findViewById(R.id.rl_wait_poster_image);
        //适应屏幕宽度
        posterImgView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initUploadProgress() {
        rl_upload_zone = findViewById(R.id.rl_upload_zone);
        rl_upload_progress = findViewById(R.id.rl_upload_progress);
        tv_upload_video_progress = findViewById(R.id.tv_upload_video_progress);
        pb_upload_video_progressbar = findViewById(R.id.pb_upload_video_progressbar);
    }

    /**
     * The success panel's button hands back the file code through setFileResult and closes the
     * activity, so after a successful upload the user leaves from here.
     */
    private void initUploadSuccessView() {
        rl_upload_success = findViewById(R.id.rl_upload_success);
        btn_upload_video_success = findViewById(R.id.btn_upload_video_success);
        btn_upload_video_success.setOnClickListener(view -> {
            setFileResult();
            finish();
        });
    }

    private void initButtons() {
        btn_redo_record = findViewById(R.id.btn_redo_record);
        iv_redo_record = findViewById(R.id.iv_redo_record);
        tv_redo_record = findViewById(R.id.tv_redo_record);
        btn_video_record = findViewById(R.id.btn_video_record);
        iv_video_record = findViewById(R.id.iv_video_record);
        tv_video_record = findViewById(R.id.tv_video_record);
        btn_video_upload = findViewById(R.id.btn_video_upload);
        iv_video_upload = findViewById(R.id.iv_video_upload);
        tv_video_upload = findViewById(R.id.tv_video_upload);
        // Sets the initial button look and listeners; this works because currentState is still -1
        // at this point.
        processButtonStateChange(STATE_INIT);
    }

    /**
     * Rebinds the click listeners as well as the look of each button for the target state, so one
     * record button starts recording in STATE_INIT and stops it in STATE_RECORD. A call with the
     * current state returns early and changes nothing. STATE_STOP only updates the record button
     * and label, leaving the redo and upload buttons as they were.
     */
    private void processButtonStateChange(int state) {
        if (currentState == state) {
            return;
        }
        currentState = state;
        switch (state) {
            case STATE_INIT://没有录制，等待录制
                showPlayZone(View.GONE);
                btn_redo_record.setEnabled(false);
                iv_redo_record.setImageResource(R.drawable.pb_single_video_redo_unenable_icon);
                tv_redo_record.setTextColor(BUTTON_COLOR_INT_UNENABLE);
                btn_video_record.setEnabled(true);
                btn_video_record.setOnClickListener((view) -> {
                    startRecord();
                });
                iv_video_record.setImageResource(R.drawable.pb_single_video_record_before_icon);
                tv_video_record.setText(R.string.IDS_VIDEO_BTN_RECORD_PREPARE);
                tv_recording.setVisibility(View.GONE);
                btn_video_upload.setEnabled(false);
                iv_video_upload.setImageResource(R.drawable.pb_single_video_upload_unenable_icon);
                tv_video_upload.setTextColor(BUTTON_COLOR_INT_UNENABLE);
                break;

            case STATE_RECORD://已经开始录制
                showPlayZone(View.GONE);
                btn_redo_record.setEnabled(false);
                iv_redo_record.setImageResource(R.drawable.pb_single_video_redo_unenable_icon);
                tv_redo_record.setTextColor(BUTTON_COLOR_INT_UNENABLE);
                btn_video_record.setEnabled(true);
                btn_video_record.setOnClickListener((view) -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    // A tap before minTime has passed only shows a toast. For example, a tap 400
                    // ms after the start is refused because 400 < 600, while a tap at 700 ms stops
                    // the recording and saves it.
                    if ((currentTimeMillis - mStartingTimeMillis) < minTime) {
                        Toast.makeText(PbSingleVideoActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        stopRecord();
                        saveVideo();
                    }
                });
                iv_video_record.setImageResource(R.drawable.pb_single_video_recording_icon);
                tv_video_record.setText(R.string.IDS_VIDEO_BTN_RECORDING);
                tv_recording.setVisibility(View.VISIBLE);
                btn_video_upload.setEnabled(false);
                iv_video_upload.setImageResource(R.drawable.pb_single_video_upload_unenable_icon);
                tv_video_upload.setTextColor(BUTTON_COLOR_INT_UNENABLE);
                break;

            case STATE_STOP: //停止录制
                btn_video_record.setEnabled(false);
                iv_video_record.setImageResource(R.drawable.pb_single_video_record_complete_icon);
                tv_video_record.setText(R.string.IDS_VIDEO_BTN_RECORD_COMPLETE);
                tv_recording.setVisibility(View.GONE);
                break;

            case STATE_COMPLETE://已经存储
                btn_redo_record.setEnabled(true);
                btn_redo_record.setOnClickListener((view) -> {
                    // Redo throws away the previous file and file code. The player must be
                    // released and nulled because playMyVideo returns immediately while a player
                    // exists.
                    PbDeleteFileUtil.delete(mMediaPath);
                    mFileCode = "";
                    //重新录制时需要重置mediaPlayer
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    startRecord();
                });
                iv_redo_record.setImageResource(R.drawable.pb_single_video_redo_enable_icon);
                tv_redo_record.setTextColor(BUTTON_COLOR_INT_ENABLE);
                btn_video_record.setEnabled(false);
                iv_video_record.setImageResource(R.drawable.pb_single_video_record_complete_icon);
                tv_video_record.setText(R.string.IDS_VIDEO_BTN_RECORD_COMPLETE);
                tv_recording.setVisibility(View.GONE);
                btn_video_upload.setEnabled(true);
                btn_video_upload.setOnClickListener((view) -> {
                    uploadVideo();
                });
                iv_video_upload.setImageResource(R.drawable.pb_single_video_upload_enable_icon);
                tv_video_upload.setTextColor(BUTTON_COLOR_INT_ENABLE);
                break;
        }
    }

    private void showPlayZone(int visibility) {
        mVideoPlayButton.setVisibility(visibility);
    }

    /**
     * The UI switches to recording only if startMyPreview really started the recorder. The start
     * time is taken after the recorder has started, and the countdown restarts from the full
     * maxTime.
     */
    private void startRecord() {
        boolean started = startMyPreview();
        if (started) {
            mWaitRecordView.setVisibility(View.GONE);
            rl_upload_zone.setVisibility(View.GONE);
            rl_upload_progress.setVisibility(View.GONE);
            rl_upload_success.setVisibility(View.GONE);
            processButtonStateChange(STATE_RECORD);
            mStartingTimeMillis = System.currentTimeMillis();
            refreshRemainTime(maxTime);
            startCountDown();
        }
    }

    private void startCountDown() {
        stopCountDown();
        // Any earlier timer is cancelled first so only one countdown runs. Ticks come about once a
        // second, and when maxTime runs out onFinish stops and saves the recording without a user
        // tap.
        countDownTimer = new CountDownTimer(maxTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshRemainTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                refreshRemainTime(0);
                stopRecord();
                saveVideo();
            }
        }.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
    /**
     * The isRecording guard makes repeated calls harmless, for example a timer finish after a stop
     * tap, or onPause after a stop. The countdown is cancelled first so its onFinish cannot run a
     * second stop and save.
     */
    private void stopRecord() {
        if (!isRecording) {
            return;
        }
        stopCountDown();
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.setOnInfoListener(null);
        mMediaRecorder.setPreviewDisplay(null);
        // MediaRecorder.stop throws a RuntimeException when it is called before any data was
        // recorded. The exception is only logged so that the recorder and camera are still
        // released below.
        try {
            mMediaRecorder.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // releaseMediaRecorder relocks the camera, which must happen before mCamera.release().
        releaseMediaRecorder();

        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        // Dropping the bitmap means surfaceChanged cannot show a poster from an earlier recording
        // over the new one.
        mPosterBitMap = null;

        isRecording = false;
    }

    private void uploadVideo() {
        // Needs both an upload URL and a file that saveVideo has finished with; otherwise the tap
        // does nothing.
        if (TextUtils.isEmpty(uploadVideoUrl) || !isVideoReady) {
            return;
        }

        showUploadProgress();

        PbRequestParams params = new PbRequestParams();
        try {
            File file = new File(mMediaPath);
            // Sends the recording as the single form field "file".
            params.put("file", file, "multipart/form-data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        PbLog.e("PbSingleRecord", "--------------------video upload start--------------------");
        PbAsyncHttpConnection httpConn = new PbAsyncHttpConnection();
        httpConn.setTimeout(10 * 1000);
        // Every result except a valid file code ends in uploadFail, which shows a toast, sets the
        // result and finishes the activity. For example, {"errcode":0,"body":{"fileCode":"X1"}}
        // stores "X1" and shows the success panel. errcode -1000 gives the file-too-large message,
        // and any other errcode shows its errmsg or a generic text.
        httpConn.post(uploadVideoUrl, params, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String data) {
                PbLog.e("PbSingleRecord", "--------------------video upload success--------------------");
                if (data != null) {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(data);
                    if (jsonObject != null) {
                        // errcode is read by casting straight to Integer, and 0 is the only value
                        // treated as success.
                        Integer errcode = (Integer) jsonObject.get("errcode");
                        if (errcode != null && errcode == 0) {
                            JSONObject body = (JSONObject) jsonObject.get("body");
                            if (body != null) {
                                String fileCode = body.getAsString("fileCode");
                                if (!TextUtils.isEmpty(fileCode)) {
                                    mFileCode = fileCode;
                                    uploadSuccess();
                                    return;
                                }
                            }
                        } else if (errcode != null) {
                            //上传文件过大
                            if (errcode == -1000) {
                                uploadFail("视频上传失败，文件太大");
                            } else {
                                String msg = jsonObject.getAsString("errmsg");
                                if (msg == null) {
                                    msg = "视频上传失败";
                                }
                                uploadFail(msg);
                            }
                            return;
                        }
                    }
                    uploadFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                PbLog.e("PbSingleRecord", "--------------------video upload failure--------------------");
                uploadFail();
            }

            @Override
            public void onProgress(long bytesWritten, long count, long speed) {
                if (count <= bytesWritten)
                {
                    int progress = (int)(100 * count/bytesWritten);
                    // The progress UI is updated through runOnUiThread so these views are touched
                    // only on the main thread, whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(progress);
                        }
                    });
                    PbLog.e("PbSingleRecord", "video upload " + progress + "%");
                }
                super.onProgress(bytesWritten, count, speed);
            }
        });
    }

    /**
     * A maximum of 100 makes the bar's value a percentage matching the text label; it starts at 0
     * each time an upload begins.
     */
    private void showUploadProgress() {
        rl_upload_zone.setVisibility(View.VISIBLE);
        rl_upload_progress.setVisibility(View.VISIBLE);
        pb_upload_video_progressbar.setMax(100);
        updateProgress(0);
    }

    private void updateProgress(int progress) {
        pb_upload_video_progressbar.setProgress(progress);
        tv_upload_video_progress.setText("正在上传中 " + progress + "%");
    }

    /**
     * Swaps the progress panel for the success panel; the activity stays open until the success
     * button is pressed.
     */
    private void uploadSuccess() {
        rl_upload_progress.setVisibility(View.GONE);
        rl_upload_success.setVisibility(View.VISIBLE);
        Toast.makeText(this, "视频上传成功", Toast.LENGTH_SHORT).show();
    }

    private void uploadFail() {
        uploadFail("视频上传失败");
    }

    /**
     * Shows the message, returns whatever file code is held (if any), and closes the activity, so
     * a failed upload cannot be retried from this screen.
     */
    private void uploadFail(String err) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
        setFileResult();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles only the back button and the play overlay. The overlay receives this listener in
        // saveVideo once a file is ready.
        int id = v.getId();
        if (id == btn_back.getId()) {
            onBackPressed();
        } else if (id == mVideoPlayButton.getId()) {
            playMyVideo();
        }
    }

    /**
     * Also treats the literal text "null", in any case, as empty; prepareCameraParaments uses it
     * to skip a missing focus mode.
     */
    public boolean isEmpty(String str) {
        if (str == null || str.length() == 0 || str.equalsIgnoreCase("null"))
            return true;
        return false;
    }

    /**
     * Encodes to JPEG at quality 100, then re-encodes at 90, 80 and so on while the size in whole
     * kilobytes exceeds 100. Integer division means 103000 bytes counts as 100 KB and stops the
     * loop. The last encoding is decoded back into a new Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // 循环压缩，直到图片小于100KB
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Rotates the bitmap by 270 degrees, filtering when resampling, and writes the result through
     * saveBitmap.
     */
    public void rotateMyBitmap(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        saveBitmap(rotated);
    }

    /**
     * Writes a JPEG at quality 100 into a folder at the root of external storage, creating that
     * folder if needed. The file name comes from the calling thread's CPU time in milliseconds.
     * Write errors are only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = SystemClock.currentThreadTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        PbLog.e(TAG, "file=" + file.toString());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            // When DeviceUtils.hasHoneycomb() is false, the holder is given the push-buffers type,
            // which older Android versions need for camera preview.
            if (!DeviceUtils.hasHoneycomb()) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mSurfaceCreated and mSurfaceHolder follow the surface's life; playback and the poster
        // logic in surfaceChanged both depend on a live holder.
        mSurfaceHolder = holder;
        mSurfaceCreated = true;
        PbLog.e("PbSingleRecord", "SurfaceHolder surfaceCreated");
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
        PbLog.e("PbSingleRecord", "SurfaceHolder surfaceChanged");
        // Playback paused in onPause resumes only here, on the new surface, because the old
        // display surface is gone after the activity was hidden.
        if (mMediaPlayer != null && mNeedResume) {
            mNeedResume = false;
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
                mMediaPlayer.start();
            }
        }
        if (mNeedResumeRecord) {
            mNeedResumeRecord = false;
            // imageTask runs in the background, so the poster may not be ready yet. In that case
            // nothing is shown and the flag is still cleared.
            if (mPosterBitMap != null) {
                posterView.setVisibility(View.VISIBLE);
                posterImgView.setImageBitmap(mPosterBitMap);
            }
            mPosterBitMap = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PbLog.e("PbSingleRecord", "SurfaceHolder surfaceDestroyed");
        // A null holder here means a later playMyVideo or recorder setup has no live surface until
        // surfaceCreated fires again.
        mSurfaceHolder = null;
        mSurfaceCreated = false;
    }

    /**
     * Returns false when a recording is already running or when setup fails. On any exception the
     * recorder and camera are both released so the next attempt can open the front camera again.
     */
    public Boolean startMyPreview() {
        if (isRecording) {
            PbLog.e(TAG, "已经在录像中...");
            return false;
        }
        try {
            PbLog.e(TAG, "首次点击开始录像 ");
            if (prepareVideoRecorder()) {
                // Camera is available and unlocked, MediaRecorder is prepared,
                // now you can start recording
                mWaitRecordView.setVisibility(View.GONE);
                posterView.setVisibility(View.GONE);
                mMediaRecorder.start();
                // Cleared as soon as recording starts so upload and poster creation cannot use the
                // file that is still being written.
                isVideoReady = false;
                isRecording = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PbLog.e("PbSingleRecord", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
        return false;
    }

    /**
     * The calls follow the order MediaRecorder requires: camera, then audio and video sources,
     * then orientation and profile, then video size, output file and preview surface, then
     * prepare. setVideoSize comes after setProfile so the chosen preview size replaces the
     * profile's own size. Camera.open throws when the camera is unavailable, and startMyPreview
     * catches that.
     */
    private boolean prepareVideoRecorder() throws IOException {

        // The recorder is kept between sessions only until releaseMediaRecorder nulls it, so
        // normally each recording builds a new one.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
        }


        //取得camera对象，并设置参数
        mCamera = Camera.open(getFrontCameraId());
        if (mCamera != null) {
            // The camera is locked while its parameters change and unlocked before it is handed to
            // the recorder, which cannot use a locked camera.
            mCamera.lock();
            mParameters = mCamera.getParameters();
            mSupportedPreviewSizes = mParameters.getSupportedPreviewSizes();
            prepareCameraParaments();
            mCamera.setParameters(mParameters);
            // 90 degrees turns the landscape sensor preview upright on a portrait screen, while
            // the 270-degree hint below rotates the stored front-camera video.
            mCamera.setDisplayOrientation(90);
            mCamera.unlock();

            mMediaRecorder.setCamera(mCamera);
        }

        //设置声音和视频的采集源
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        //设置输出视频的旋转角度
        mMediaRecorder.setOrientationHint(270);

        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        mMediaRecorder.setProfile(profile);

        // Each recording gets a new timestamped file, and mMediaPath is updated as a side effect.
        mMediaPath = getOutputMediaFile();
        // The recorded frame size equals the preview size chosen in prepareCameraParaments.
        mMediaRecorder.setVideoSize(mParameters.getPreviewSize().width, mParameters.getPreviewSize().height);
        mMediaRecorder.setOutputFile(mMediaPath);

        mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        // Prepare configured MediaRecorder
        mMediaRecorder.prepare();
        return true;
    }

    /**
     * Builds a new player for mMediaPath only when none exists, so repeated taps while a player is
     * alive do nothing. If setting the source or preparing fails, the player is released and
     * nulled so a later tap can try again. The completion listener seeks to 0 and restarts, so
     * playback loops.
     */
    public void playMyVideo() {
        if (mMediaPlayer != null) {
            return;
        }
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            boolean sourceSet = false;
            try {
                mMediaPlayer = new MediaPlayer();
                Uri uri = Uri.parse(mMediaPath);
                mMediaPlayer.setDataSource(this, uri);
                sourceSet = true;
            } catch (IllegalStateException e) {
                PbLog.e(TAG, "IllegalStateException: " + e.getMessage());
            } catch (IOException e) {
                PbLog.e(TAG, "IOException: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                PbLog.e(TAG, "IllegalArgumentException: " + e.getMessage());
            } catch (SecurityException e) {
                PbLog.e(TAG, "SecurityException: " + e.getMessage());
            }
            if (!sourceSet) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    mp.start();
                }
            });
            try {
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                PbLog.e("PbSingleRecord", "IOException preparing MediaRecorder: " + e.getMessage());
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    showPlayZone(View.GONE);
                    posterView.setVisibility(View.GONE);
                }
            });

        }

    }

    /**
     * @return 'YYYY_M_D'
     */
    private String getDate() {
        Calendar Cal = Calendar.getInstance();
        int y = Cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; for example, March gives 3, and it is not
        // zero-padded.
        int m = Cal.get(Calendar.MONTH) + 1;
        int d = Cal.get(Calendar.DATE);

        return "" + y + "_" + m + "_" + d + "";
    }

    /**
     * Creates the cache folder if needed, with mkdir creating only that last folder, and names the
     * file from the current epoch milliseconds plus ".mp4". The path is also stored in mMediaPath.
     */
    private String getOutputMediaFile() {
        String path = getVideoCacheDir();
        if (path != null) {
            File fileFolder = new File(path);
            if (!fileFolder.exists()) {
                fileFolder.mkdir();
            }
            String videoname = String.valueOf(System.currentTimeMillis()) + ".mp4";
            mMediaPath = fileFolder.getAbsolutePath() + File.separator + videoname;
        } else {
            return null;
        }
        return mMediaPath;
    }

    /**
     * When a camera is present, it is locked back after the recorder lets go of it.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            // Nulling the field makes prepareVideoRecorder build a fresh recorder next time, and
            // makes later calls here do nothing.
            mMediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock();           // lock camera for later use
            }
        }
    }

    /**
     * Returns the index of the first front-facing camera. With none found it returns the
     * CAMERA_FACING_FRONT constant (1) as the id, which Camera.open then has to accept or reject.
     */
    private int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private boolean isSupported(List<String> list, String value) {
        // Null-safe membership test, because the Camera.Parameters getters for supported modes can
        // return null.
        return list != null && list.contains(value);
    }

    /**
     * A null list from getSupportedVideoSizes means the camera has no separate video sizes, so
     * every preview size counts as recordable.
     */
    public boolean isInVideoSizes(Camera.Size size) {
        boolean isIn = false;
        List<Camera.Size> supportedVideoSizes = mParameters.getSupportedVideoSizes();
        if (supportedVideoSizes == null) {
            return true;
        }
        for (Camera.Size video : supportedVideoSizes) {
            if (video.width == size.width && video.height == size.height) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * Shared by prepareVideoRecorder, prepareCameraParaments, isInVideoSizes and getAutoFocusMode.
     * It must be loaded from the open camera before those helpers run, and it is written back with
     * setParameters.
     */
    protected Camera.Parameters mParameters = null;

    /**
     * Chooses the preview size among those with a width from 640 to 1080 that are also video
     * sizes. It picks the one whose width/height is closest to the surface's height/width, because
     * camera sizes are landscape while the preview is rotated 90 degrees. For example, a 1080x1920
     * surface gives 1.778, so 960x540 (1.778) beats 640x480 (1.333).
     */
    protected void prepareCameraParaments() {
        Camera.Parameters parameters = mParameters;
        if (parameters == null) {
            return;
        }
        int bestWidth = 640;
        int bestHeight = 480;
        int low = 640;
        int high = 1080;
        boolean isFit = false;
        parameters.setRecordingHint(true);
        //获取当前屏幕的比例
        Rect frame = mSurfaceView.getHolder().getSurfaceFrame();
        float currentScreenWidth = frame.width();
        float currentScreenHeight = frame.height();
        float readRatio = 4.0f / 3;
        // The 4:3 default is kept while the surface has no width yet.
        if (currentScreenWidth > 0) {
            readRatio = currentScreenHeight / currentScreenWidth;
        }
        //寻找最适合当前屏幕比例的视频尺寸
        float minDis = Float.MAX_VALUE;
        Camera.Size bestSize = null;
        for (Camera.Size size : mSupportedPreviewSizes) {
            boolean betweenSize = size.width >= low && size.width <= high;
            if (betweenSize && isInVideoSizes(size)) {
                float will = Math.abs(readRatio - 1.0f * size.width / size.height);
                if (will < minDis) {
                    minDis = will;
                    bestSize = size;
                    isFit = true;
                }
            }
        }

        if (isFit) {
            //找到了合适的尺寸
            mSupportedPreviewWidth = bestSize.width;
            checkFullWidth(mSupportedPreviewWidth, SMALL_VIDEO_WIDTH);
            SMALL_VIDEO_HEIGHT = bestSize.height;
        } else {
            //未找到合适尺寸，取小尺寸
            SMALL_VIDEO_HEIGHT = 480;
            for(int i = mSupportedPreviewSizes.size() - 1; i >= 0; i--) {
                Camera.Size size = mSupportedPreviewSizes.get(i);
                if (size.height == SMALL_VIDEO_HEIGHT) {
                    mSupportedPreviewWidth = size.width;
                    checkFullWidth(mSupportedPreviewWidth, SMALL_VIDEO_WIDTH);
                    isFit = true;
                    break;
                }
            }
            if (!isFit) {
                PbLog.e(getClass().getSimpleName(), "传入高度不支持或未找到对应宽度,请按照要求重新设置，否则会出现一些严重问题");
                mSupportedPreviewWidth = bestWidth;
                checkFullWidth(bestWidth, 360);
                SMALL_VIDEO_HEIGHT = bestHeight;
            }
        }
        // The chosen width and SMALL_VIDEO_HEIGHT become the preview size, and through
        // setVideoSize they also become the recorded size.
        mParameters.setPreviewSize(mSupportedPreviewWidth, SMALL_VIDEO_HEIGHT);
        String focusMode = getAutoFocusMode();
        if (!isEmpty(focusMode)) {
            mParameters.setFocusMode(focusMode);
        }
        if (isSupported(mParameters.getSupportedWhiteBalance(), Camera.Parameters.WHITE_BALANCE_AUTO)) {
            mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        // Stabilization is switched on through raw parameter keys only when the camera reports it
        // as supported.
        if ("true".equals(mParameters.get("video-stabilization-supported"))) {
            mParameters.set("video-stabilization", "true");
        }
        // The vendor cam_mode keys are set on every device except the few models listed.
        if (!DeviceUtils.isDevice("GT-N7100", "GT-I9308", "GT-I9300")) {
            mParameters.set("cam_mode", 1);
            mParameters.set("cam-mode", 1);
        }
    }

    /**
     * Because NEED_FULL_SCREEN is false, SMALL_VIDEO_WIDTH gets the small width argument rather
     * than the supported preview width.
     */
    private void checkFullWidth(int supportedWidth, int smallwidth) {
        if (NEED_FULL_SCREEN) {
            SMALL_VIDEO_WIDTH = supportedWidth;
        } else {
            SMALL_VIDEO_WIDTH = smallwidth;
        }
    }

    /**
     * Prefers continuous-picture focus on a few listed models, otherwise continuous-video, then
     * auto. It returns null when none is supported or there are no parameters, and the caller then
     * leaves focus unchanged.
     */
    private String getAutoFocusMode() {
        String focusMode = null;
        Camera.Parameters parameters = mParameters;
        if (parameters != null) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith("MEIZU MX3")) && isSupported(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            } else if (isSupported(focusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            } else if (isSupported(focusModes, Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
        }
        return focusMode;
    }

    @Override
    protected void onStart() {
        super.onStart();
        PbLog.e("PbSingleRecord", "-------------------onStart---------------");
        // Paired with stopFlash in onStop, so each visible period has exactly one flashing task.
        startFlash();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PbLog.e("PbSingleRecord", "-------------------onResume---------------");
        // Only after onPause threw away a too-short recording: the waiting panel, the full time
        // and the initial buttons come back so the user can record again.
        if (mNeedResumeRecordOnly) {
            mNeedResumeRecordOnly = false;
            mWaitRecordView.setVisibility(View.VISIBLE);
            refreshRemainTime(maxTime);
            processButtonStateChange(STATE_INIT);
        }
    }

    /**
     * While recording, a pause shorter than minTime deletes the file and stops. A longer one
     * stops, saves, starts a poster task and sets the resume flag. When not recording, a playing
     * video is paused for resume, or a saved but unplayed video gets a poster. For example, a
     * pause 300 ms into recording discards it.
     */
    @Override
    protected void onPause() {

        PbLog.e("PbSingleRecord", "-------------------onPause---------------");
        if (isRecording) {
            //当前正在录制
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - mStartingTimeMillis) < minTime) {
                //少于最短录制时长
                mNeedResumeRecordOnly = true;
                PbDeleteFileUtil.delete(mMediaPath);
                stopRecord();
            } else {
                //停止录制
                stopRecord();
                // 保存录制文件到MediaStore
                saveVideo();


                //退出时生成videoFile的poster
                File videoFile = new File(mMediaPath);
                new imageTask().execute(videoFile);

                //需要恢复录制
                mNeedResumeRecord = true;
            }

        } else {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mNeedResume = true;
                    mMediaPlayer.pause();
                }
            } else {
                if (isVideoReady) {
                    File videoFile = new File(mMediaPath);
                    new imageTask().execute(videoFile);
                    //需要恢复录制
                    mNeedResumeRecord = true;
                }

            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        stopFlash();
        PbLog.e("PbSingleRecord", "-------------------onStop---------------");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PbLog.e("PbSingleRecord", "-------------------onDestroy---------------");
        // isRecording is cleared first, so stopRecord does nothing after this point. shutdownNow
        // below ends any flashing task still scheduled.
        isRecording = false;
        releaseMediaRecorder();
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        scheduledThreadPoolExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Holds the ScheduledFuture of the current flashing task.
     */
    class FlashAction {
        Future future;
    }


    /**
     * Grabs the frame one second before the end of the video at mMediaPath, compresses it, and
     * stores it in mPosterBitMap for surfaceChanged. For example, a 5000 ms duration gives (5000 -
     * 1000) * 1000 = 4,000,000 microseconds, the unit getFrameAtTime expects. Bad or missing
     * metadata ends in a caught runtime exception, and the retriever is released in every case.
     */
    class imageTask extends AsyncTask<File, Void, String> {
        @Override
        protected String doInBackground(File... params) {
            File videoFile = new File(mMediaPath);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(videoFile.toString());
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int videoDuration = Integer.parseInt(duration);
                PbLog.e(TAG, duration);
                long midTime = (videoDuration - 1000) * 1000L;
                Bitmap bitmap = media.getFrameAtTime(midTime, MediaMetadataRetriever.OPTION_CLOSEST);
                Bitmap compressImage = compressImage(bitmap);
                mPosterBitMap = compressImage;
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    media.release();

                } catch (Exception ex) {
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Toggles the label every 500 ms after a first 500 ms delay, so it completes one bright-dim
     * cycle each second.
     */
    private void startFlash() {
        action = new FlashAction();
        action.future = scheduledThreadPoolExecutor.scheduleAtFixedRate(() -> {
            doFlashChange();
        }, 500, 500, TimeUnit.MILLISECONDS);
    }

    private void stopFlash() {
        if (action != null) {
            if (action.future != null) {
                // The scheduled future is itself the queued task, so remove takes it off the
                // executor's queue. If remove fails, the future is cancelled with an interrupt.
                boolean result = scheduledThreadPoolExecutor.remove((Runnable) action.future);
                if (!result) {
                    action.future.cancel(true);
                }
            }
        }
        action = null;
    }

    private void doFlashChange() {
        // Runs on the scheduler thread, so the alpha change is posted to the UI thread; the label
        // alternates between full alpha and 0.6.
        runOnUiThread(() -> {
            bLightState = !bLightState;
            if (bLightState) {
                tv_show_more.setAlpha(1.0f);
            } else {
                tv_show_more.setAlpha(0.6f);
            }
        });
    }


    /**
     * Step index of the guide overlay; showGuide resets it to 0 and each tap on the overlay
     * increments it.
     */
    private static int clickCount;

    @Override
    public void onBackPressed() {
        // Back always returns through setFileResult, reporting a file code only if an upload
        // succeeded.
        setFileResult();
        finish();
    }

    /**
     * Shows a progress dialog and calls PbVideoUtils.insertIntoMediaStore for mMediaPath on a
     * worker thread, then returns to the UI thread. There it marks the video ready, shows and
     * wires the play overlay, moves to STATE_COMPLETE and closes the dialog. onPause may call it
     * after stopping, so the dialog can appear while the activity is hidden.
     */
    private void saveVideo() {
        showProgressDialog("视频处理中，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // save the new recorded video to MediaStore
                File videoFile = new File(mMediaPath);
                PbVideoUtils.insertIntoMediaStore(PbSingleVideoActivity.this, true, videoFile, 0L);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isVideoReady = true;
                        showPlayZone(View.VISIBLE);
                        mVideoPlayButton.setOnClickListener(PbSingleVideoActivity.this);
                        processButtonStateChange(STATE_COMPLETE);
                        closeProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * -1 is RESULT_OK, carrying the server's code in the "fileCode" extra; 0 is RESULT_CANCELED,
     * used while no upload has produced a code.
     */
    private void setFileResult() {
        if (!TextUtils.isEmpty(mFileCode)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("fileCode", mFileCode);
            setResult(-1, resultIntent);
        } else {
            setResult(0);
        }
    }
}
