/*
 * Shows a live camera preview and, while a recording flag is set, streams each preview frame and
 * microphone PCM chunk to the native HsFFmpegJni layer. startPreview has to come first: the camera
 * is opened only when the surface exists, and initVideo picks the preview size and frame rate that
 * startRecord later passes to the native init. stopRecord clears the flag and stops audio, then a
 * worker thread polls the native end state. On success it copies the temp file's streams into the
 * final mp4 and reports the path on the UI thread. The shared pic field holds the latest preview
 * frame and feeds the camera-based face detection, the local face detection and getCurrentImage.
 */
package com.wellebex.hsrecorder.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.FaceDetector;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellebex.hsrecorder.HsFFmpegJni;
import com.wellebex.hsrecorder.R;
import com.wellebex.hsrecorder.util.Callback;
import com.wellebex.hsrecorder.util.FaceDectorUtil;
import com.wellebex.hsrecorder.util.HSRecorderLog;
import com.wellebex.hsrecorder.util.Perssion;
import com.wellebex.hsrecorder.util.PerssionCallback;
import com.wellebex.hsrecorder.util.PicUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HsRecorder extends LinearLayout {
    private static final String TAG = "HsRecorder";

    private Camera mCamera;

    public SurfaceView surfaceView;

    public static OnPrepareListener onPrepareListener;

    protected ProgressDialog prgress;

    private boolean isFront = true;//默认是前置摄像头

    private boolean showFaceOnScreen = false;//是否显示人脸检测框

    private boolean isMirror = true;//是否翻转图像

    public int faceCount = 0;//脸的数量

    /**
     * Requested capture width. initVideo overwrites width and height with the first supported
     * preview size of this width, or with 640x480 when none matches. The resulting values go to
     * HsFFmpegJni.init and to the face utilities.
     */
    public int width = 640;//视频录制宽度

    public int height = 480;//视频录制高度

    /**
     * Used as the camera preview format; getVideoFormat turns it into the code sent to the native
     * init.
     */
    int videoFormat = ImageFormat.YV12;//视频预览格式

    String fileName;

    /**
     * Sample rate in Hz used both by the AudioRecord and by HsFFmpegJni.init.
     */
    int audioSimpleRate = 16000;//设置采样参数

    int audioBitRate = 40000;

    int videoBitRate = 580000;

    boolean isLanscape = false;//是否是横屏,默认是竖屏

    /**
     * The reference also serves as a stop signal: the audio loop exits once this field is null or
     * the thread it points to is interrupted.
     */
    Thread audioThread;

    private AudioRecord audioRecord;

    /**
     * Set by startRecord; stopRecord turns the elapsed milliseconds into whole seconds for its
     * log, for example 65300 ms gives 65.
     */
    long startTime = 0;

    /**
     * 视频帧率
     */
    private int videoFrameRate;

    /**
     * Guards the audio loop's read of audioThread against stopRecord setting it to null. A new
     * lock is created on every startAudioRecord.
     */
    ReentrantLock audioStateLock;

    /**
     * Invoked with null at the end of each initVideo, and at once by setOnOpenCamera if a camera
     * is already open.
     */
    Callback onOpenCamera;

    private Camera.Size size;

    /**
     * Written on the caller's thread and by the audio thread on a read error, and read by the
     * preview callback, the audio loop and the polling thread. It is volatile so each thread sees
     * the latest value.
     */
    private volatile boolean isStartRecord;//是否开始录制标记

    /**
     * Replaced by the preview callback on every frame, so readers that need a stable frame copy it
     * first.
     */
    private byte[] pic;//预览的照片

    /**
     * Set by onDestory; it ends the stopRecord polling loop even if no end state has arrived.
     */
    boolean isDestory;//是否已经销毁

    /**
     * The first remaining count the progress handler sees; startRecord resets it to 0 so each
     * transcode starts a new total.
     */
    int max = 0;//最大

    /**
     * Set to 2048 bytes in initAudio. With 16-bit mono at 16000 Hz that is 1024 samples, so each
     * read covers 64 ms.
     */
    private int audioBufferSize;//音频缓冲区大小

    HsRecorder.AudioCallback audioCallback;

    /**
     * Runs on the thread that created the view and updates the progress dialog. showProgress in
     * stopRecord creates that dialog before any progress message can arrive.
     */
    Handler updateProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress string needs an integer as its second space-separated token. Example:
            // the first message with 40 sets max to 40 and shows 0/40, and a later one with 10
            // shows 30/40.
            int cur = Integer.parseInt((msg.obj + "").split(" ")[1]);
            if (max == 0) {
                max = cur;
            }
            prgress.setMessage("转码进度：" + (max - cur) + "/" + max);

        }
    };

    /**
     * Time of the last forwarded progress message; onProcess passes at most one message per 300
     * ms.
     */
    long lastTime = 0;

    private FaceView faceView;

    private FDView fdView;

    boolean startLocalFaceDect = false;

    boolean useFaceDector = false;

    boolean face0check = false;

    GetFaceListener getFaceListener;

    long lastFace0Time = 0;

    /**
     * Receives messages from the face watchdog thread when camera face events have stopped. It
     * clears both overlays and reports an empty face array with the current frame.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FaceCallback faceCallback = (FaceCallback) (msg.obj);
            super.handleMessage(msg);
            clearFace();
            if (faceCallback != null) {
                faceCallback.onFaceCheck(new Camera.Face[0], pic);
            }
        }
    };

    /**
     * Time of the last face detection. It is written by the camera face listener, the watchdog and
     * the local detection loop, and each of them uses it to space its work.
     */
    long lastFaceDectTime = 0;
    /**
     * Minimum milliseconds between local detection passes; startLocalFaceDetection raises any
     * value below 100 to 100.
     */
    int minDelt = 100;

    /**
     * Loop flag of getFaceThread. It is cleared after the first face is delivered, by
     * stopFaceDetection and by onDestory.
     */
    boolean openFaceListner = false;

    /**
     * True while camera face detection is running, so stopFaceDetection calls the camera's stop
     * only after a start.
     */
    private boolean faceDetectFlag;

    /**
     * Both constructors only inflate the layout; no camera is opened until the surface created by
     * startPreview exists.
     */
    public HsRecorder(Context context) {
        super(context);
        initLayout();
    }

    public HsRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Base name without extension; getVideoPath and getVideoTempPath append .mp4 or _temp.mp4
     * under the Caches/video folder.
     */
    public void setFileName(String path) {
        this.fileName = path;
    }

    Lock lock;


    public void setUseFaceDector(boolean useFaceDector) {
        this.useFaceDector = useFaceDector;
    }

    /**
     * Thread started by setGetFaceListener; onDestory interrupts it if it is still alive.
     */
    Thread getFaceThread;

    /**
     * Only initVideo writes this, and only to true, so once a front camera with sensor orientation
     * 90 is seen it stays set. It is passed to the native init and the face utilities.
     */
    private boolean isFoldDevice;

    /**
     * The layout must provide surfaceview, faceView and fdView of the cast types, or these casts
     * throw.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.hs_recorder, this);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        faceView = (FaceView) findViewById(R.id.faceView);
        fdView = (FDView) findViewById(R.id.fdView);
    }

    /**
     * Passed to HsFFmpegJni.init as 1 or 0.
     */
    boolean showLog = false;//是否显示调试日志;

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    /**
     * Read only in startRecord, so a change applies from the next recording.
     */
    public void setMirror(boolean mirror) {
        this.isMirror = mirror;
    }

    public boolean isFront() {
        return isFront;
    }

    public boolean isFoldDevice() {
        return this.isFoldDevice;
    }

    /**
     * Only registers the surface callback. The camera is opened in surfaceCreated, and the
     * listener then receives the opened camera.
     */
    public void startPreview(final OnPrepareListener listener) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // onResume runs before initVideo, so the native side is unpaused and the audio
                // thread restarts before preview frames arrive again.
                if (isStartRecord) {//开始录制了,从后台回来之后
                    onResume();
                }
                initVideo(holder);
                if (listener != null) {
                    listener.onPrepare(mCamera);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                //进入后台
                onPause();
            }
        });
    }

    public void setAudioSimpleRate(int audioSimpleRate) {
        this.audioSimpleRate = audioSimpleRate;
    }

    /**
     * Opens the camera chosen by isFront and configures size, frame rate, focus, format and
     * display orientation. It then attaches the surface, installs the frame callback and starts
     * the preview. startRecord depends on the width, height and videoFrameRate set here.
     */
    private void initVideo(SurfaceHolder holder) {
        if (isFront) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            // A front sensor orientation of 90 marks isFoldDevice, which changes the rotation used
            // natively and in face image handling.
            if (info.orientation == 90) {
                isFoldDevice = true;
            }
        } else {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        Camera.Parameters parameters = mCamera.getParameters();

        this.size = null;
        // Only the width is matched, and the height comes from the camera. For example, a request
        // of 640 with sizes 1280x720, 640x360, 640x480 stops at 640x360, so height becomes 360.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == width) {
                this.size = size;
                break;
            }
        }

        if (this.size != null) {
            width = this.size.width;
            height = this.size.height;
        } else {
            width = 640;
            height = 480;
        }

        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int i = 0;
        while (i < ranges.size()) {
            if (ranges.get(i)[1] >= 20000) {
                break;
            }
            i++;
        }

        // The list is reversed in place and the first rate of at most 20 is taken. For example,
        // [15, 24, 30] becomes [30, 24, 15] and gives 15. If none qualifies, such as [24, 30], i
        // reaches the size and element 0, 30, is used. If the list is null, videoFrameRate keeps
        // its previous value, 0 on the first open.
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
        if (frameRates != null) {
            Collections.reverse(frameRates);
            for (i = 0; i < frameRates.size(); i++) {
                if (frameRates.get(i) <= 20) {
                    videoFrameRate = frameRates.get(i);
                    break;
                }
            }
            if (i == frameRates.size()) {
                videoFrameRate = frameRates.get(0);
            }
        }

        parameters.setPreviewFrameRate(videoFrameRate);


        parameters.setPreviewSize(width, height);

        List<String> modes = parameters.getSupportedFocusModes();

        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // Preview buffers arrive in this format; the native side learns it through getVideoFormat.
        parameters.setPreviewFormat(videoFormat);

        mCamera.setParameters(parameters);

        // The cast requires the view to live in an Activity context, which is also true of every
        // other getContext cast in this class.
        setCameraDisplayOrientation((Activity) getContext(), isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK, mCamera);

        // Any non-portrait configuration sets isLanscape; this method never sets it back to false.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.isLanscape = true;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // pic is updated on every frame even when not recording, so face detection and
        // getCurrentImage work during plain preview. The video path passes 0 to sendFrame, while
        // the audio loop passes 1.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                pic = data;
                //预览时的回调。这里一直在传数据过去
                if (isStartRecord) {//如果开始录制了，就开始给data数据
                    if (data != null) {
                        HsFFmpegJni.sendFrame(data, 0);
                    }
                }
            }

        });

        mCamera.startPreview();

        // Sent on every camera open, so the native side is unpaused after switchCamera or a return
        // from background.
        HsFFmpegJni.pause(0);
        if (onOpenCamera != null) {
            onOpenCamera.onInvoke(null);
        }
    }

    /**
     * If construction throws, audioRecord keeps its previous value, which is null after a
     * stopRecord. startAudioRecord and stopRecord both check for that case.
     */
    private void initAudio() {
        try {
            audioBufferSize = 2048;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, audioSimpleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
            HSRecorderLog.e(TAG, "initAudio: " + e.getMessage());
        }

    }

    /**
     * 检查相机、录音和存储权限
     */
    public void checkPermission(final Callback callback) {
        // Asks for camera, then audio, then storage permission, each only after the previous one
        // is granted. The callback is invoked only from the innermost grant, with true.
        Perssion.check((Activity) getContext(), "android.permission.CAMERA", new PerssionCallback() {
            @Override
            public void onGranted() {
                Perssion.check((Activity) getContext(), "android.permission.RECORD_AUDIO", new PerssionCallback() {
                    @Override
                    public void onGranted() {
                        Perssion.check((Activity) getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", new PerssionCallback() {
                            @Override
                            public void onGranted() {
                                callback.onInvoke(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Example: fileName a1 gives .../Caches/video/a1.mp4 under the app's external files folder,
     * and the temp path is a1_temp.mp4 there.
     */
    public String getVideoPath() {
        String path = getContext().getExternalFilesDir("Caches") + "/video/";
        return path + fileName + ".mp4";
    }

    /**
     * Maps YV12 to 0 and NV21 to 1; any other format also yields 0.
     */
    private int getVideoFormat() {
        if (videoFormat == ImageFormat.YV12) {
            return 0;
        } else if (videoFormat == ImageFormat.NV21) {
            return 1;
        }
        return 0;
    }

    public String getVideoTempPath() {
        String path = getContext().getExternalFilesDir("Caches") + "/video/";
        return path + fileName + "_temp.mp4";
    }

    /**
     * The order matters: audio is prepared, the folder is created, stale files are removed and the
     * native side is initialised before any frame may be sent. The native startRecord runs last.
     */
    public void startRecord(String fileName) {
        this.fileName = fileName;
        max = 0;
        startTime = System.currentTimeMillis();
        initAudio();
        String path = getContext().getExternalFilesDir("Caches") + "/video/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        // A null name falls back to the current epoch milliseconds as a decimal string.
        if (this.fileName == null) {
            this.fileName = System.currentTimeMillis() + "";
        }
        // Any temp or final file with this name is deleted first, so both paths start absent.
        String pathName = getVideoTempPath();
        File pathFile = new File(pathName);
        if (pathFile.exists()) {
            pathFile.delete();
        }
        File mp4 = new File(getVideoPath());
        if (mp4.exists()) {
            mp4.delete();
        }

        HSRecorderLog.e(TAG, "startRecord: 开始录制,文件名:" + fileName + ".mp4");

        // width, height and videoFrameRate come from the last initVideo, so a camera must have
        // been opened before recording. Booleans are passed as 1 or 0.
        HsFFmpegJni.init(getVideoTempPath(), width, height, videoFrameRate, audioSimpleRate, audioBitRate, videoBitRate, isFront ? 1 : 0,
                isLanscape ? 1 : 0, getVideoFormat(), isMirror ? 1 : 0, showLog ? 1 : 0, isFoldDevice ? 1 : 0);
        // The flag is raised only after HsFFmpegJni.init, because the preview callback starts
        // sending frames to the native side as soon as it is true; the audio thread records while it is.
        isStartRecord = true;
        startAudioRecord();
        HsFFmpegJni.startRecord();

    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Called by startRecord and onResume; after onPause it restarts the same AudioRecord that
     * stopAudioRecord only stopped.
     */
    private void startAudioRecord() {

        if (audioRecord != null) {
            audioRecord.startRecording();

        }
        // Waits for the previous loop, for example one interrupted by onPause, to exit, so the old
        // and new loops never read concurrently.
        if (audioThread != null) {
            try {
                audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //提高当前线程优先级为音频优先级
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        audioStateLock = new ReentrantLock();
        //创建线程
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean interrupt = false;

                // The loop exits when the flag is cleared, when stopRecord sets audioThread to
                // null, or when stopAudioRecord or onDestory interrupts it.
                while (isStartRecord) {
                    audioStateLock.lock();
                    try {
                        //如果音频线程引用为null(被停止了) 或 线程中断了(被停止了) 就标记中断
                        interrupt = audioThread == null || audioThread.isInterrupted();
                    } finally {
                        audioStateLock.unlock();
                    }

                    //如果标记了中断 就停止循环
                    if (interrupt) {
                        break;
                    }
                    try {
                        // Each read gets a fresh buffer, and the listener receives its own
                        // full-size copy even when fewer bytes were read. Only positive read
                        // results reach the native side; 0 and negative error codes are skipped.
                        byte[] data = new byte[audioBufferSize];
                        final int bufferReadResult = audioRecord.read(data, 0, audioBufferSize);//音频缓冲区大小
                        if (audioCallback != null) {
                            byte[] callbackCopy = new byte[audioBufferSize];
                            System.arraycopy(data, 0, callbackCopy, 0, audioBufferSize);
                            audioCallback.onTransferStream(callbackCopy);
                        }
                        if (bufferReadResult > 0) {
                            HsFFmpegJni.sendFrame(data, 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        HSRecorderLog.e(TAG, "startAudioRecord audio read exception: " + e.getMessage());
                        // Any exception here, including a read after stopRecord released the
                        // record, clears isStartRecord. That also stops the preview callback from
                        // sending video frames.
                        isStartRecord = false;
                    }
                }
                HSRecorderLog.e(TAG, "startAudioRecord videoRecord: 录音循环结束，isStartRecord=" + isStartRecord);
            }
        });
        audioThread.start();
    }

    /**
     * Used by onPause. It interrupts the loop and stops capture but does not release the
     * AudioRecord, so startAudioRecord can resume it.
     */
    private void stopAudioRecord() {
        if (audioThread != null) {
            audioThread.interrupt();
        }

        if (audioRecord != null) {
            audioRecord.stop();
        }
    }

    public void clearFace() {
        if (faceView != null) {
            faceView.clearFaces();
        }
        if (fdView != null) {
            fdView.clearFaces();
        }
    }

    /**
     * Returns at once unless recording. Otherwise it shows the progress dialog, stops audio,
     * installs the listener and starts a polling thread.
     */
    public void stopRecord(final Callback callback) {
        if (!isStartRecord) {
            return;
        }

        showProgress("转码中", "请稍后...");

        final long now = System.currentTimeMillis();

        HSRecorderLog.e(TAG, "stopRecord 开始结束录制:文件名=" + fileName + ".mp4");

        long d = now - startTime;
        d = d / 1000;

        // Clearing the flag first stops video frames and lets the audio loop exit before the
        // AudioRecord is stopped and released below.
        isStartRecord = false;

        try {
            // Setting audioThread to null under the lock makes the loop's next check see null and
            // exit. A null audioRecord throws here and is caught, so the rest of stopRecord still
            // runs.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                if (audioThread != null) {
                    if (audioStateLock != null) {
                        audioStateLock.lock();
                        audioThread = null;
                        audioStateLock.unlock();
                    } else {
                        audioThread = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (faceView != null) {
            faceView.clearFaces();
        }

        final long delt = d;
        // recordListner is static, so each stopRecord replaces the listener for all instances.
        recordListner = new RecordListner() {
            @Override
            public void onEnd() {
                // Copies the video and audio streams from the temp file into the final mp4 without
                // re-encoding. excute splits on runs of spaces and tabs, so the double spaces are
                // harmless, but a path containing a space would become separate arguments.
                String cmd = String.format("ffmpeg -i %s  -c:v copy -c:a copy  %s", getVideoTempPath(), getVideoPath());
                HSRecorderLog.e(TAG, "stopRecord: cmd = " + cmd);

                // Runs on the polling thread, and the caller's callback fires on the UI thread
                // only after this returns.
                excute(cmd);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String videoPath = getVideoPath();
                        if (callback != null) {
                            callback.onInvoke(videoPath);
                        }
                        File file = new File(videoPath);

                        HSRecorderLog.e(TAG, "stopRecord: 视频总长:" + delt + "秒");
                        HSRecorderLog.e(TAG, "stopRecord: 视频大小:" + file.length() / 1024f / 1024f + "m");
                        HSRecorderLog.e(TAG, "stopRecord: 录制结束");
                        HSRecorderLog.e(TAG, "stopRecord: 命令耗时" + (System.currentTimeMillis() - now));
                        HSRecorderLog.e(TAG, "stopRecord: videoPath = " + videoPath);
                        hideProgress();
                    }
                });

            }

            @Override
            public void onError() {
                //在后台线程中回调，提示需切回主线程
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "录制失败", Toast.LENGTH_LONG).show();
                    }
                });
                HSRecorderLog.e(TAG, "onError: 录制失败 ");
            }

            // Throttled to one message per 300 ms. For example, calls at t, t+100 and t+350
            // forward the first and the third, provided the first is more than 300 ms after
            // lastTime.
            @Override
            public void onProcess(String process) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime > 300) {
                    lastTime = nowTime;
                    HSRecorderLog.e(TAG, "onProcess: 处理中剩余:" + process);
                    Message msg = new Message();
                    msg.obj = process;
                    updateProgress.sendMessage(msg);
                }
            }
        };
        // The polling loop does not sleep. State 1 leads to onEnd and state -2 to onError, and
        // both end the loop. State 0 forwards getProgress, and any other value simply polls again.
        HsFFmpegJni.stopRecord();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true && !isDestory) {
                    int state = HsFFmpegJni.getEndState();
                    HSRecorderLog.e(TAG, "stopRecord: state : " + state);
                    if (state == 1) {
                        recordListner.onEnd();
                        break;
                    }
                    if (state == -2) {
                        recordListner.onError();
                        break;
                    }
                    if (state == 0) {
                        recordListner.onProcess(HsFFmpegJni.getProgress());
                    }
                }
            }
        }).start();
    }

    public static RecordListner recordListner;

    public interface RecordListner {
        void onEnd();

        void onError();

        void onProcess(String process);
    }

    public void setLanscape(boolean isLanscape) {
        this.isLanscape = isLanscape;
    }

    public void setFront(boolean front) {
        isFront = front;
    }


    /**
     * Called on the audio thread with a 2048-byte copy of each read.
     */
    public interface AudioCallback {
        void onTransferStream(byte[] data);
    }

    /**
     * 设置音频数据回调
     */
    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }


    /**
     * Both bitrates are read only by startRecord.
     */
    public void setAudioBitRate(int bitRate) {
        this.audioBitRate = bitRate;
    }

    public void setVideoBitRate(int bitRate) {
        this.videoBitRate = bitRate;
    }

    /**
     * Splits the command into arguments on spaces and tabs and returns the native result, which
     * stopRecord does not inspect.
     */
    public int excute(String cmd) {
        return HsFFmpegJni.runCmd(cmd.split("[ \\t]+"));
    }

    /**
     * 是否显示人脸检测框
     */
    public void showFace(boolean show) {
        // Controls only the drawing on both overlays, not detection itself.
        showFaceOnScreen = show;
    }

    /**
     * Uses the camera's own face detection and returns without an open camera. Results go to the
     * callback with the latest frame and stamp lastFaceDectTime for the watchdog below.
     */
    public void startFaceDetection(final FaceCallback faceCallback) {
        if (null == mCamera) {
            return;
        }
        mCamera.getParameters().getMaxNumDetectedFaces();
        HSRecorderLog.e(TAG, "startFaceDetection: 最大捕捉人脸数:0");
        faceDetectFlag = true;
        mCamera.startFaceDetection();
        mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {

            @Override
            public void onFaceDetection(final Camera.Face[] originFaces, Camera camera) {
                faceCount = originFaces.length;
                if (faceCallback != null) {
                    faceCallback.onFaceCheck(originFaces, pic);
                }
                if (faceView != null && showFaceOnScreen) {//显示人脸检测框
                    faceView.setFaces(originFaces);
                }
                lastFaceDectTime = System.currentTimeMillis();

            }
        });
        // The watchdog resets lastFaceDectTime itself, so while camera events are absent it
        // reports an empty face list about every 100 ms instead of leaving the last faces shown.
        face0check = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (face0check) {
                    if (System.currentTimeMillis() - lastFaceDectTime > 100) {
                        lastFaceDectTime = System.currentTimeMillis();
                        Message msg = new Message();
                        msg.obj = faceCallback;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Runs FaceDectorUtil on copies of pic on a worker thread and delivers results on the UI
     * thread. faceCount and the overlay are updated only when a callback is given, since both
     * happen inside the posted runnable.
     */
    public void startLocalFaceDetection(final LocalFaceCallback faceCallback, final int minDelt) {
        useFaceDector = true;
        HSRecorderLog.e(TAG, "startLocalFaceDetection: 开启自实现人脸检测");
        startLocalFaceDect = true;
        this.minDelt = minDelt < 100 ? 100 : minDelt;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (startLocalFaceDect) {
                    long delt = System.currentTimeMillis() - lastFaceDectTime;
                    // Example: with minDelt 200 and the last pass 150 ms ago, the loop sleeps 50
                    // ms and checks again.
                    if (delt < HsRecorder.this.minDelt) {//响应不到这么快
                        try {
                            Thread.sleep(HsRecorder.this.minDelt - delt);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    if (pic == null) {
                        continue;
                    }
                    lastFaceDectTime = System.currentTimeMillis();
                    // The copy keeps the detected frame and the frame handed to the callback
                    // identical while the preview callback keeps replacing pic.
                    final byte[] temp = new byte[pic.length];
                    System.arraycopy(pic, 0, temp, 0, temp.length);
                    final ArrayList<FaceDetector.Face> originFaces = FaceDectorUtil.detectFace(temp, width, height, 3, isFront, isFoldDevice);
                    if (faceCallback != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                faceCount = originFaces.size();
                                faceCallback.onFaceCheck(originFaces, temp);
                                if (fdView != null && showFaceOnScreen) {//显示人脸检测框
                                    fdView.setFaces(originFaces, height);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Logs available memory in MB through the native log; for example 536870912 bytes shows 512.
     * With a tag it also appends getProgress.
     */
    public void detectMemery(String tag) {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getMemoryInfo(outInfo);
        String msg = "剩余内存：" + outInfo.availMem / 1024 / 1024;
        if (tag != null) {
            msg = tag + msg + ",积压帧数" + HsFFmpegJni.getProgress();
        }

        HsFFmpegJni.log(msg);
    }


    /**
     * Detection runs repeatedly until the first face is found. Then a Bitmap is built from pic as
     * it is when the UI runnable runs, and front frames are rotated by 90 on fold devices and by
     * 270 otherwise. Exceptions, for example before the first frame, are swallowed and detection
     * retries.
     */
    public synchronized void setGetFaceListener(final GetFaceListener getFaceListener) {
        openFaceListner = true;
        getFaceThread = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                while (openFaceListner) {
                    try {
                        ArrayList<FaceDetector.Face> faces = FaceDectorUtil.detectFace(pic, width, height, 3, isFront, isFoldDevice);
                        if (faces.size() > 0) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int l = pic.length;
                                    byte[] data = new byte[l];
                                    System.arraycopy(pic, 0, data, 0, l);
                                    Bitmap bitmap = PicUtil.getImage(data, width, height);
                                    if (isFront) {
                                        if (isFoldDevice) {
                                            bitmap = PicUtil.rotateBitmap(90, bitmap, true);
                                        } else {
                                            bitmap = PicUtil.rotateBitmap(270, bitmap, true);
                                        }
                                    }
                                    if (getFaceListener != null) {
                                        getFaceListener.onFaceDetect(bitmap);
                                    }
                                }
                            });
                            openFaceListner = false;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getFaceThread.start();


    }

    /**
     * 人脸回调
     */
    public interface GetFaceListener {
        void onFaceDetect(Bitmap bitmap);
    }

    /**
     * From the watchdog this receives an empty array together with the current frame.
     */
    public interface FaceCallback {
        void onFaceCheck(Camera.Face[] originFaces, byte[] pic);
    }

    public interface FaceGetCallback {
        void onFaceCheck(byte[] pic, String path);
    }

    /**
     * Receives the faces found and the exact frame copy they were found in.
     */
    public interface LocalFaceCallback {
        void onFaceCheck(ArrayList<FaceDetector.Face> faces, byte[] temp);
    }

    /**
     * Once local detection has set useFaceDector, camera face detection is not stopped here unless
     * setUseFaceDector(false) is called first.
     */
    public void stopFaceDetection() {
        openFaceListner = false;
        face0check = false;
        if (useFaceDector) {
            startLocalFaceDect = false;
        } else {
            if (mCamera != null) {
                if (faceDetectFlag) {
                    mCamera.stopFaceDetection();
                    faceDetectFlag = false;
                }
            }
        }
    }

    /**
     * With a camera already open the callback fires immediately, so it must be non-null in that
     * case.
     */
    public void setOnOpenCamera(Callback callBack) {
        onOpenCamera = callBack;
        if (mCamera != null) {
            onOpenCamera.onInvoke(null);
        }
    }

    /**
     * Does nothing if the facing is unchanged. Otherwise the camera is released, the native side
     * is told the new facing, and the camera is reopened on the same surface; initVideo then
     * unpauses the native side.
     */
    public void switchCamera(boolean front) {
        if (isFront == front) return;
        isFront = front;
        if (mCamera != null)
            mCamera.lock();
        releaseCamera();

        HsFFmpegJni.switchCamera(front ? 1 : 0);
        if (faceView != null) {
            faceView.clearFaces();
        }
        if (fdView != null) {
            fdView.clearFaces();
        }
        faceView.setCameraId(front ? 1 : 0);
        initVideo(surfaceView.getHolder());
    }

    /**
     * The preview callback is removed before stopping, so no frame reaches pic or the native side
     * after release. mCamera becomes null, which startFaceDetection and setOnOpenCamera check.
     */
    public void releaseCamera() {

        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from surfaceDestroyed. It pauses the native side and audio only while recording and
     * leaves the camera open.
     */
    public void onPause() {
        if (isStartRecord) {
            HsFFmpegJni.pause(1);
            stopAudioRecord();
        }
    }

    /**
     * Reverses onPause; nothing happens when not recording.
     */
    public void onResume() {
        if (isStartRecord) {
            HsFFmpegJni.pause(0);
            startAudioRecord();
        }
    }

    public boolean isRecording() {
        return this.isStartRecord;
    }

    /**
     * Hands the latest frame and the open camera to the PicUtil helper for the current facing; w
     * defaults to 200.
     */
    public String getCurrentImage(int w) {
        if (isFront) {
            return PicUtil.getFrontImage(this.pic, mCamera, w);
        } else {
            return PicUtil.getBackImage(this.pic, mCamera, w);
        }
    }

    public String getCurrentImage() {
        return getCurrentImage(200);
    }

    /**
     * isDestory is set first so the stopRecord polling loop ends. Audio, the face thread,
     * detection loops and the camera are then released in turn.
     */
    public void onDestory() {
        isDestory = true;
        if (isStartRecord) {
            HsFFmpegJni.clear();
        }
        if (audioThread != null && audioThread.isAlive()) {
            try {
                audioThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecord = null;
        }
        if (getFaceThread != null && getFaceThread.isAlive()) {
            try {
                getFaceThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopFaceDetection();
        openFaceListner = false;
        if (mCamera != null) {
            releaseCamera();
        }
    }

    /**
     * Pauses the native side without touching the audio thread, unlike onPause.
     */
    public void pause() {

        HsFFmpegJni.pause(1);
    }

    /**
     * Converts the Surface rotation constant to degrees; an unknown value gives 0.
     */
    public static int getDisplayRotation(Activity context) {
        int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Sets the Camera Surface Orientation.
     *
     * @param context  the activity context
     * @param type     front or back camera
     * @param myCamera the camera instance
     */
    public static void setCameraDisplayOrientation(Activity context, int type,
                                                   Camera myCamera) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(type, info);
        int rotation = getDisplayRotation(context);
        int rt;
        // Front cameras are mirrored, so the sum is inverted. For example, front sensor 270 at
        // rotation 0 gives 270, then 90. Back sensor 90 at rotation 270 gives (90 - 270 + 360) %
        // 360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rt = (info.orientation + rotation) % 360;
            rt = (360 - rt) % 360;
        } else {  // back-facing
            rt = (info.orientation - rotation + 360) % 360;
        }
        myCamera.setDisplayOrientation(rt);

    }

    /**
     * The dialog is created once and reused, and it cannot be cancelled by touch or back. The
     * title changes only when a non-null title is passed.
     */
    public ProgressDialog showProgress(String title, String content) {
        if (prgress == null) {
            prgress = new ProgressDialog(getContext());
            prgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            prgress.setCanceledOnTouchOutside(false);
            prgress.setCancelable(false);
            prgress.setIndeterminate(true);
        }

        if (title != null) {
            prgress.setTitle(title);
        }

        prgress.setMessage(content);
        prgress.show();
        return prgress;
    }

    /**
     * Dismisses the dialog but keeps the instance for the next showProgress.
     */
    public void hideProgress() {
        if (prgress != null) {
            prgress.dismiss();
        }
    }

    /**
     * Receives the camera opened by initVideo inside surfaceCreated.
     */
    public interface OnPrepareListener {
        void onPrepare(Camera camera);
    }

}
