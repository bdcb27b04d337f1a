/*
 * Runs a landscape camera screen that photographs a card or a face inside an on-screen frame,
 * crops the JPEG to that frame and passes the result on. onCreate requests landscape,
 * doSetContentView picks a layout from the screen aspect ratio and wires every button and the
 * surface callback, then onInitPage reads the intent extras that set the tips, the mask type and
 * the output file. When the surface is created, initCamera opens the camera and starts the
 * preview. The take button calls capture, and myJpegCallback writes the cropped file through
 * modifyPix and shows the shot for retake or confirm. Confirming either sends the image through
 * LightJSAPI and calls doEnd, or starts doShiBie when ocrConfig is "2"; finish and onStop release
 * the camera.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.util.CameraParamUtil;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.ImageUtil;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.YDOcrManager;
import com.wellebex.obmbase.view.IdcardAnchorView;

import dalravex.cardrec.RecCardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in fields: camera, isPreview, AfterCamerOpen and data are read and changed by
 * the lifecycle methods, the button listeners and the camera callbacks, all on the main thread
 * except the doShiBie and doEnd background work.
 */
public class CameraMainActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CameraMainActivity";
    /**
     * Holder of sView, handed to setPreviewDisplay in initCamera; finish sets it to null, so
     * initCamera cannot bind a preview after that.
     */
    SurfaceHolder surfaceHodler;
    IdcardAnchorView idcardAnchorView;
    String[] permission;
    int permissionIndex = 0;

    private String fileName;
    private String ocrConfig = "";
    private String idcardType = "";
    private String resolutionType = "1";
    /**
     * 0 shows card tips in onInitPage and 1 shows head-centering tips; any other value leaves
     * showTips null.
     */
    private int photoType;
    private String showTips;
    /**
     * 0 selects the back camera and 1 the front one; any other value opens camera id 0.
     */
    private int cameraType = 0;
    /**
     * Derived from picType by checkIsFront and sent to the recognizer in doShiBie's JSON.
     */
    private boolean isFront = true;
    private String picType;
    int screenWidth;
    int screenHeight;
    /**
     * Preview size stays 640x480 unless the foldable layout picks a supported one; modifyPix
     * compares these sizes against 640 to choose its crop ratios.
     */
    int cameraPreviewW = 640;
    int cameraPreviewH = 480;
    /**
     * Picture size is set from resolutionType in initCamera and may be replaced by the nearest
     * supported size.
     */
    int cameraPicviewW = 640;
    int cameraPicviewH = 480;
    Camera camera;
    /**
     * Set to true only after startPreview succeeds in initCamera; it stops initCamera from
     * reopening the camera, keeps the autofocus loop alive and tells finish whether to release.
     */
    boolean isPreview = false;
    /**
     * True when height divided by width is above 0.75 (see doSetContentView); it changes the
     * layout, the preview size and the crop ratios.
     */
    boolean isFoldable = false;
    /**
     * True from a take click until the shot fails, a retake, a cancel, doEnd or onResume; onClick
     * ignores the take button while it is set, so one capture runs at a time.
     */
    boolean AfterCamerOpen = false;
    /**
     * Torch state toggled by the flash button; it also picks the flash icon.
     */
    private boolean openFlash;
    /**
     * 提示信息
     */
    TextView txt_cameraMsg;
    /**
     * 拍照镜头
     */
    SurfaceView sView;
    //拍照、取消
    ImageView take, cancel;
    //预览
    ImageView preImg;
    //闪光灯
    ImageView flash;
    /**
     * 相册
     */
    ImageView pic;

    //身份证示例
    ImageView sample;
    //预览布局
    LinearLayout resLayout;
    LinearLayout takeLayout;
    //左侧布局
    RelativeLayout leftRoot;
    TextView takeActionText;
    private AlertDialog permissionDialog;
    private int checkPermissionCount = 0;
    /**
     * Starts at -1; doShiBie copies it into the recognizer's JSON and returns it unchanged.
     */
    private int hhStatusCode = -1;//合合的状态码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The landscape request is made before super.onCreate and before the layout is measured,
        // because getWinSize and the aspect-ratio test in doSetContentView assume landscape width
        // and height.
        setScreenOritention();
        super.onCreate(savedInstanceState);
        doSetContentView(this, null);
        onInitPage();
        // With fromOcr the album button is hidden, so only a fresh photo can be used.
        if (getIntent().getBooleanExtra("fromOcr", false)) {
            pic.setVisibility(View.GONE);
        }
        // Start time for the dwell-seconds event sent from onDestroy.
        picbeginTime = System.currentTimeMillis();
        SensorsUtils.setSensorPoint(this, "PageView", "身份证上传", "", "拍照页面", "", 0);
    }

    private int findFrontCamera() {
        // Returns the index of the first camera facing front, or -1 when none does or the device
        // reports zero cameras.
        int cameraId = -1;
        //获取摄像头个数
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private int findBackCamera() {
        // Same scan as findFrontCamera but for the first back-facing camera; -1 if none.
        int cameraId = -1;
        //获取摄像头个数
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private void initCamera() {
        try {
            // Opening only while no preview runs keeps a second surfaceCreated from opening the
            // camera again while it is already in use.
            if (!isPreview) {
                int mCameraID = 0;
                if (cameraType == 0) {
                    mCameraID = findBackCamera();
                } else if (cameraType == 1) {
                    mCameraID = findFrontCamera();
                }

                // When the requested facing is not found, camera 0 is used instead.
                if (mCameraID == -1) {
                    mCameraID = 0;
                }
                camera = Camera.open(mCameraID);
                // The screen is fixed to landscape, which matches the sensor's natural
                // orientation, so no display rotation is applied.
                camera.setDisplayOrientation(0);
            }
            if (!isPreview && camera != null) {
                Camera.Parameters param = camera.getParameters();
                // On the foldable layout the preview size is chosen from the supported list
                // through CameraParamUtil.getSuitableSize with 1280x720 requested; if it returns
                // null the 640x480 default stays.
                if (isFoldable) {
                    //折叠屏时选取合适的预览尺寸
                    Camera.Size size = CameraParamUtil.getSuitableSize(param.getSupportedPreviewSizes(), 1280, 720, 1920, 640);
                    if (size != null) {
                        cameraPreviewW = size.width;
                        cameraPreviewH = size.height;
                    }
                }
                // resolutionType maps to a target picture size: "1" is 640x480, "3" is 1920x1080,
                // anything else, including the "0" default from onInitPage, is 1280x720.
                if ("1".equals(resolutionType)) {
                    cameraPicviewW = 640;
                    cameraPicviewH = 480;
                } else if ("3".equals(resolutionType)) {
                    cameraPicviewW = 1920;
                    cameraPicviewH = 1080;
                } else {// 其他都设置为720，包括0
                    cameraPicviewW = 1280;
                    cameraPicviewH = 720;
                }
                Camera.Size size = CameraParamUtil.getSuitableSize(param.getSupportedPictureSizes(), cameraPicviewW, cameraPicviewH, 1920, 640);
                // Only the width is compared; if the nearest supported size differs,
                // resolutionType is rewritten to match it, e.g. asking for 1920x1080 and getting
                // 1280x720 sets "2" and the fields become 1280x720.
                if (size != null && size.width != cameraPicviewW) {
                    if (size.width == 640) {
                        resolutionType = "1";
                    } else if (size.width == 1920) {
                        resolutionType = "3";
                    } else {
                        resolutionType = "2";
                    }
                    cameraPicviewW = size.width;
                    cameraPicviewH = size.height;
                }
                param.setPreviewSize(cameraPreviewW, cameraPreviewH);
                param.setPictureFormat(ImageFormat.JPEG);
                // Sets the raw "jpeg-quality" key to the highest level, since modifyPix re-encodes
                // the image anyway.
                param.set("jpeg-quality", 100);
                param.setPictureSize(cameraPicviewW, cameraPicviewH);
                // 对焦模式
                List<String> focusModes = param.getSupportedFocusModes();
                // Continuous-picture focus is used when supported; otherwise a manual autofocus
                // loop starts after the preview (below).
                if (focusModes.contains("continuous-picture")) {
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                // A failure to bind the surface is only logged, and startPreview still runs.
                try {
                    camera.setParameters(param);
                    camera.setPreviewDisplay(surfaceHodler);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                isPreview = true;
                // autoFocus is called after startPreview, which the camera needs before it can
                // focus.
                if (!focusModes.contains("continuous-picture")) {
                    camera.autoFocus(autoFocusCallback1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自动对焦标识
    Camera.AutoFocusCallback autoFocusCallback1 = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            // The Handler binds to the looper of the thread that delivers the focus callback, so
            // the delayed re-arm runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isPreview) {
                            CameraMainActivity.this.camera.autoFocus(autoFocusCallback1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }
    };

    //拍照
    public void capture() {
        try {
            if (camera != null) {
                // The front camera path leaves isPreview true, so the preview state and the focus
                // loop are not touched before the shot.
                if (cameraType == 1) {
                    ObmLog.i(TAG, "capture----");
                    //前置摄像头不锁定对焦
                    camera.takePicture(null, null, myJpegCallback);
                } else {
                    // Clearing isPreview stops autoFocusCallback1 from calling autoFocus while the
                    // picture is taken; later, finish then releases the camera through its second
                    // block.
                    isPreview = false;
                    camera.takePicture(null, null, myJpegCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拍照结果回调
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // Decodes the full JPEG; if decoding fails, bm.getWidth on the next line throws
                // and the outer catch only logs, leaving the take button disabled.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                LogUtil.info(TAG, "onPictureTaken fileName=" + fileName);
                LogUtil.info(TAG, "onPictureTaken Bitmap w =" + bm.getWidth() + " h = " + bm.getHeight());
                File file = new File(fileName);
                // Without fromOcr the bitmap is cropped by modifyPix, which writes it to fileName
                // and returns the crop; with fromOcr the whole frame is kept and no file is
                // written.
                if (!getIntent().getBooleanExtra("fromOcr", false)) {
                    try {
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        bm = modifyPix(bm, fos, resolutionType);
                    } catch (IOException e) {
                        LogUtil.info(TAG, "myJpegCallback onPictureTaken modifyPix err = " + e.getMessage());
                        bm = null;
                    }
                }
                // On a decode or write failure a toast is shown, and the preview and take button
                // are restored for another shot.
                if (bm == null) {
                    LogUtil.info(TAG, "myJpegCallback onPictureTaken bitmap is null");
                    Toast.makeText(getApplicationContext(), "图片处理错误", Toast.LENGTH_SHORT).show();
                    camera.startPreview();
                    take.setEnabled(true);
                    AfterCamerOpen = false;
                    return;
                }
                // The accepted bitmap is kept in data for the finish button, doEnd and the OCR
                // hand-off.
                CameraMainActivity.this.data = bm;
                preImg.setImageBitmap(bm);
                takeLayout.setVisibility(View.GONE);
                resLayout.setVisibility(View.VISIBLE);
                // The preview stops while the shot is shown; the retake button restarts it.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Last accepted shot; it stays null until a capture succeeds, and the finish button does
     * nothing while it is null.
     */
    Bitmap data;

    /**
     * Rotates by degrees; when is is true it also mirrors horizontally and shifts right by the
     * original width so the mirrored image lands back at positive x.
     */
    private Bitmap rotateBitmap(int degrees, Bitmap scanBitMap, boolean is) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        if (is) {
            m.postScale(-1, 1);   //镜像水平翻转
            m.postTranslate(scanBitMap.getWidth(), 0);
        }
        scanBitMap = Bitmap.createBitmap(scanBitMap, 0, 0, scanBitMap.getWidth(),
                scanBitMap.getHeight(), m, true);
        return scanBitMap;
    }

    public void cancel() {
        // finish releases the camera, and the take button and flag are reset after that so the
        // fields are consistent if the activity object is reused.
        try {
            if (camera != null) {
                camera.stopPreview();
            }
            isPreview = false;
            setResult(Activity.RESULT_CANCELED);
            finish();
            AfterCamerOpen = false;
            take.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //图片裁剪
    private Bitmap modifyPix(Bitmap bm, FileOutputStream fos, String resolutionType) {
        // Crop edges are fractions of the picture taken from the frame size: with 640 preview and
        // 640 picture, wRatio 12 gives left (1 - 9.84375/12)/2 = 0.08984375 and right 0.91015625,
        // and hRatio 9 gives a height fraction 0.7, so top 0.15 and bottom 0.85.
        float hRatio = 9f;
        float wRatio = 12f;
        // A 640 preview with a larger picture keeps width 12 and uses height 6.75 (top about
        // 0.033); a larger preview and a larger picture use width 16 (left about 0.192); a larger
        // preview with a 640 picture keeps 12 and 9.
        if (cameraPreviewW == 640) {
            if (cameraPicviewW != 640) {
                hRatio = 6.75f;
            }
        } else if (cameraPicviewW != 640) {
            wRatio = 16f;
        }
        //取景框在图片中的相对位置
        RectF cropRect = new RectF();
        cropRect.left = (1f - 9.84375f / wRatio) / 2f;
        cropRect.right = 1f - cropRect.left;
        float cropHRatio = 6.2999997f / hRatio;
        cropRect.top = (1f - cropHRatio) / 2f + 0f;
        cropRect.bottom = (cropHRatio + 1f) / 2f + 0f;
        int w = bm.getWidth(); // 得到图片的宽，高
        int h = bm.getHeight();
        //四周各留出20像素
        int retY = (int) (cropRect.top * h - 20f);
        int retX = (int) (cropRect.left * w - 20f);
        int retHeight = (int) (h * cropRect.bottom + 20f);
        int retWidth = (int) (w * cropRect.right + 20f);
        LogUtil.info(TAG, "modifyPix: top = " + retY + " left = " + retX + " bottom = " + retHeight + " right = " + retWidth);
        LogUtil.info(TAG, "modifyPix: picW = " + w + " picH = " + h);
        // Clamping keeps the widened box inside the picture so createBitmap does not throw on the
        // edges.
        if (retY < 0)
            retY = 0;
        if (retX < 0)
            retX = 0;
        if (retWidth > w)
            retWidth = w;
        if (retHeight > h)
            retHeight = h;
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(bm, retX, retY, retWidth - retX, retHeight - retY);
        try {
            // The stream is closed here, so each call needs its own new stream; a write error is
            // only logged and the crop is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 拍照完成后执行的方法
     */
    private void doEnd() {
        // Runs on the UI thread because it is reached from the recognizer callback and from
        // dialog, both of which may call it off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish runs first, so the camera is released before any recognition starts.
                finish();
                AfterCamerOpen = false;
                take.setEnabled(true);
                boolean fromOcr = getIntent().getBooleanExtra("fromOcr", false);
                // With fromYDDomOcr the static doPhotoOcr(Bitmap) of a class loaded by name
                // receives the shot; any failure is only logged.
                if (getIntent().getBooleanExtra("fromYDDomOcr", false)) {
                    //阅读自己的识别
                    try {
                        Class<?> aClass = Class.forName("com.wellebex.obm.yddomocr.YdDomOcr");
                        Method m = aClass.getMethod("doPhotoOcr", Bitmap.class);
                        m.invoke(aClass, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Otherwise recognition starts on a Timer thread 100 ms later, and only when
                    // fromOcr was set; data is read when the task runs.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (fromOcr) {
                                YDOcrManager.doOcrRecognizer(data);
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * 开启合合识别
     */
    private void doShiBie(final String imgPath) {
        // Runs the card recognizer off the main thread by calling a static method found by
        // reflection with one JSON argument; the callback in that JSON calls doEnd to close the
        // screen.
        AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Void... voids) {//合合识别图片和证件
                // The one-element array holds the field's value at start; nothing writes to it, so
                // the task returns the starting status code.
                int[] hhStatusCode = {CameraMainActivity.this.hhStatusCode};
                JSONObject json = new JSONObject();
                try {
                    // photoMaxSize defaults to 100 when the intent lacks it.
                    double photoMaxSize = getIntent().getDoubleExtra("photoMaxSize", 100);
                    json.put("imgPath", imgPath);
                    json.put("key", HSOBMManager.APP_KEY_HH);
                    json.put("hhStatusCode", CameraMainActivity.this.hhStatusCode);
                    json.put("isFront", isFront);
                    json.put("photoMaxSize", photoMaxSize);
                    // The activity itself and a Callback object go into the JSON as values, so the
                    // receiving method can show UI and report completion.
                    json.put("activity", CameraMainActivity.this);
                    json.put("callback", new Callback() {
                        @Override
                        public void onInvoke(Object o) {
                            doEnd();
                        }
                    });
                    // Each reflection or JSON failure is only logged; on those paths doEnd is not
                    // reached from here and the screen stays open.
                    Class<?> aClass = Class.forName("com.wellebex.intsig.HsIntsig");
                    Method m = aClass.getDeclaredMethod("hhShiBie", JSONObject.class);
                    m.invoke(aClass, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return hhStatusCode[0];
            }

            @Override
            protected void onPostExecute(Integer code) {

            }
        };
        asyncTask.execute();

    }

    public void dialog(final String str) {
        // Shows the message on the activity that OBMResourceHolder reports as current, then closes
        // this screen through doEnd.
        OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ObmBaseCommonUtils.showDialog(str, OBMResourceHolder.currActivity());
                doEnd();
            }
        });
    }

    @Override
    public void finish() {
        //关闭摄像头
        try {
            // While previewing, the camera is stopped and released here; exceptions are caught so
            // the lines below and super.finish still run.
            if (isPreview) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                isPreview = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the file name and views marks the screen as done; later callbacks that read
        // them get null.
        fileName = null;
        showTips = null;
        surfaceHodler = null;
        sView = null;
        // Covers a camera that is open but no longer previewing, e.g. after a back-camera capture
        // cleared isPreview; the null checks let finish run more than once.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.finish();
    }

    public void getWinSize() {
        // Fills screenWidth and screenHeight with the display's pixel size in the current
        // orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    protected void doSetContentView(Context context, ViewGroup view) {
        try {
            //全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWinSize();
            LogUtil.info(TAG, "onSetContentView: screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
            // The height-to-width ratio picks the layout: 1920x1080 gives 0.5625 and the regular
            // one, 2208x1768 gives about 0.8 and the foldable one.
            if ((float) screenHeight / screenWidth > 0.75) {
                isFoldable = true;
                setContentView(R.layout.hsobm_camera_main_foldable);
            } else {
                isFoldable = false;
                setContentView(R.layout.hsobm_camera_main);
            }

            txt_cameraMsg = (TextView) findViewById(R.id.cameraMsg);
            leftRoot = (RelativeLayout) findViewById(R.id.leftRoot);
            takeActionText = findViewById(R.id.takeActionText);
            preImg = findViewById(R.id.preImg);
            flash = findViewById(R.id.flash);
            pic = findViewById(R.id.pic);
            takeLayout = findViewById(R.id.takeLayout);
            resLayout = findViewById(R.id.resLayout);
            sample = findViewById(R.id.sample);

            // showTips is still unset at this point; onInitPage sets the final text after it.
            txt_cameraMsg.setText(showTips);

            getWinSize();
            // The regular layout gives the preview area a 4:3 box at full height, e.g. 1440x1080
            // on a 1080-pixel-high screen, matching the 640x480 preview; the foldable layout uses
            // full width at 16:9, e.g. 2208 wide gives 1242 high.
            if (!isFoldable) {
                LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(screenHeight * 4 / 3, screenHeight);
                leftRoot.setLayoutParams(cl);
            } else {
                LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(
                        screenWidth, screenWidth * 720 / 1280);
                leftRoot.setLayoutParams(cl);
            }

            take = findViewById(R.id.take);
            take.setOnClickListener(this);

            cancel = findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            //身份证动态皮肤
            idcardAnchorView = (IdcardAnchorView) findViewById(R.id.idardMaskView);

            //surfaceview
            sView = (android.view.SurfaceView) findViewById(R.id.sView);
            flash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsUtils.setSensorPoint(CameraMainActivity.this, "PageClick", "身份证上传", "", "拍照页面", "闪光", 0);
                    // The icon flips even when the camera is not open; the parameter change then
                    // throws and is only logged.
                    openFlash = !openFlash;
                    flash.setImageDrawable(getResources().getDrawable(openFlash ? R.drawable.flash : R.drawable.flash_off));
                    try {
                        Camera.Parameters p = camera.getParameters();
                        p.setFlashMode(openFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(p);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera is closed before the album opens; the request code comes from the
                    // "code" extra, 99 by default.
                    finish();
                    SelectDialog.openPicLib(getIntent().getIntExtra("code", 99), false);
                }
            });

            findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to shooting: the preview restarts, the take button unlocks and focus
                    // is set up again the same way initCamera does it.
                    takeLayout.setVisibility(View.VISIBLE);
                    resLayout.setVisibility(View.GONE);
                    camera.startPreview();
                    take.setEnabled(true);
                    AfterCamerOpen = false;
                    Camera.Parameters param = camera.getParameters();
                    // 对焦模式
                    List<String> focusModes = param.getSupportedFocusModes();
                    if (focusModes.contains("continuous-picture")) {
                        param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else {
                        camera.autoFocus(autoFocusCallback1);
                    }
                    camera.setParameters(param);
                }
            });

            findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an accepted shot the confirm tap is ignored.
                    if (data == null) {
                        LogUtil.info(TAG, "finish onClick bitmap is null");
                        return;
                    }
                    String bitmaptoString = ImageUtil.bitmaptoString(data);
                    LightJSAPI lightJSAPI = SelectDialog.getInstenes().getLightJSAPI();
                    // With ocrConfig "2" recognition reads the saved file at fileName; otherwise
                    // the encoded image goes to LightJSAPI when one is set and the screen closes.
                    if ("2".equals(ocrConfig)) {
                        doShiBie(fileName);
                    } else {
                        if (null != lightJSAPI) {
                            lightJSAPI.sendImgResult(bitmaptoString);
                        }
                        doEnd();
                    }
                }
            });

            // Push-buffer type is set before the holder is used as the camera preview display.
            sView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHodler = sView.getHolder();
            surfaceHodler.addCallback(new SurfaceHolder.Callback() {
                //释放摄像头
                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // The camera is released when the surface goes away so another app or a later
                    // surfaceCreated can open it.
                    try {
                        if (camera != null) {
                            if (isPreview) {
                                camera.stopPreview();
                            }
                            camera.release();
                            camera = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                //打开摄像头
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    LogUtil.info(TAG, "surfaceCreated:打开摄像头");
                    try {
                        // The camera opens only once the surface exists, because setPreviewDisplay
                        // in initCamera needs a ready holder.
                        initCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading the class by name first means a ClassNotFoundException is caught before
        // RecCardManager is used whenever the class cannot be loaded.
        try {
            // This stops any card recognition still running in the dalravex library before this
            // screen uses the camera.
            Class.forName("dalravex.cardrec.RecCardManager");
            RecCardManager.getInstance().stopRecognize();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void onInitPage() {
        ocrConfig = getIntent().getStringExtra("ocrConfig");
        idcardType = getIntent().getStringExtra("idcardType");
        // An empty or absent resolutionType becomes "0", which initCamera treats as 1280x720.
        resolutionType = getIntent().getStringExtra("resolutionType");
        if (TextUtils.isEmpty(resolutionType)) {
            resolutionType = "0";
        }
        picType = getIntent().getStringExtra("picType");
        isFront = checkIsFront(picType);
        String filePath = getIntent().getStringExtra("filePath");
        String picNo = getIntent().getStringExtra("picNo");
        photoType = getIntent().getIntExtra("photoType", 0);
        cameraType = getIntent().getIntExtra("cameraType", 0);
        String photoName = getIntent().getStringExtra("photoName");

        ObmLog.i(TAG, "onInitPage 摄像头：" + cameraType);
        ObmLog.i(TAG, "onInitPage 照片类型：" + photoType);
        ObmLog.d(TAG, "onInitPage 图片尺寸：" + cameraPicviewW + "-----" + cameraPicviewH);
        // 显示信息
        if (photoType == 0) {
            if (photoName == null || photoName.equals("")) {
                showTips = "请将身份证置于框内";
                takeActionText.setText("请将身份证置于框内");
            } else {
                takeActionText.setText("请将" + photoName + "放置在取景框内");
                showTips = "请将<font color='#FFB81C'> " + photoName + " </font>放置在取景框内";
            }

        } else if (photoType == 1) {
            showTips = "请尽量将头部处于居中位置";
            takeActionText.setText("请尽量将头部处于居中位置");
        }
        if (txt_cameraMsg != null) {
            txt_cameraMsg.setText(Html.fromHtml(showTips));
        }
        // The mask starts from the front or back side, and picType can override it: "2" gives 2,
        // "4" gives 4, "6" gives 1, while "3" and "5" keep the side-based value.
        int maskType = 1;
        if (isFront) {
            maskType = 0;
        }
        if ("2".equals(picType)) {
            maskType = 2;
            idcardAnchorView.setMaskType(maskType);
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_bankcard_demo));
        } else if ("3".equals(picType)) {
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_gangaotai_po));
        } else if ("4".equals(picType)) {
            maskType = 4;
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_gangaotai_ne));
        } else if ("0".equals(picType)) {
            maskType = 0;
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_idacrd_po));
        } else if ("1".equals(picType)) {
            maskType = 1;
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_idcard_ne));
        } else if ("5".equals(picType)) {
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_yongjuzheng_po));
        } else if ("6".equals(picType)) {
            maskType = 1;
            sample.setImageDrawable(getResources().getDrawable(R.drawable.hs_yongjuzheng_ne));
        }
        idcardAnchorView.setMaskType(maskType);

        // No separator is inserted between filePath and picNo, e.g. "/a/b/" and "7" give
        // "/a/b/7.jpg".
        fileName = filePath + picNo + ".jpg";//图片路径
        try {
            //先删除文件以前的图片文件,释放空间
            File file = new File(fileName);
            // An earlier image at the same path is deleted, then the folders and an empty file are
            // created so the capture can write to it.
            if (file.exists()) file.delete();
            //创建文件夹，再创建文件
            File dirPath = new File(filePath);
            if (!dirPath.exists()) dirPath.mkdirs();
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 像素转换
     */
    private int dp2px(Context context, float value) {
        // Scales by screen density with rounding to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back to the screen unlocks the take button in case a capture left it locked.
            AfterCamerOpen = false;
            if (take != null) {
                take.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground closes the screen, so the camera is released and the screen does
        // not come back.
        finish();
    }

    boolean checkIsFront(String picType) {
        // Any substring of "0,3,5" matches, so "0", "3" and "5" return true, and an empty picType
        // also returns true because indexOf of an empty string is 0.
        if ("0,3,5".indexOf(picType) != -1) {//身份证、港澳台、居住证的正面
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.take) {
            // A second tap while a capture is in progress is ignored until the flag is reset.
            if (!AfterCamerOpen) {
                SensorsUtils.setSensorPoint(CameraMainActivity.this, "PageClick", "身份证上传", "", "拍照页面", "手动拍照", 0);
                AfterCamerOpen = true;
                take.setEnabled(false);
                capture();
            }
        } else if (view.getId() == R.id.cancel) {
            SensorsUtils.setSensorPoint(CameraMainActivity.this, "PageClick", "身份证上传", "", "拍照页面", "关闭", 0);
            cancel();
        }
    }

    public void setScreenOritention() {
        // Landscape is requested only when it is not already set, so there is no repeated
        // orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObmLog.d(TAG, "onDestroy【释放合合SDK缓存】onDestroy");
        // With ocrConfig "2" the recognizer's static release method is called by reflection; each
        // failure is only logged.
        if (ocrConfig != null && ocrConfig.equals("2")) {
            try {
                Class<?> aClass = Class.forName("om.intsig.icrecog.sdk.ICCardUtil");
                Method m = aClass.getDeclaredMethod("releaseICCardRecognizer");
                m.invoke(aClass);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Dwell time is sent in whole seconds by integer division, e.g. 12,345 ms gives 12.
        SensorsUtils.setSensorPoint(CameraMainActivity.this, "PageViewStay", "身份证上传", "", "拍照页面", "", ((picendTime = System.currentTimeMillis()) - picbeginTime) / 1000);
    }

    /**
     * Set in onCreate and read in onDestroy for the dwell-time event.
     */
    long picbeginTime = 0;
    long picendTime = 0;

}
