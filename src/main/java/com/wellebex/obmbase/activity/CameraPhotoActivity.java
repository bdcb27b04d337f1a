/*
 * Full-screen photo capture screen built on the legacy android.hardware.Camera API. onCreate
 * builds the layout and prepares an empty output file from intent extras, but the camera is only
 * opened when the SurfaceView reports a new width in surfaceChanged; initCamera then picks preview
 * and picture sizes that fit the surface's aspect ratio and starts the preview. Tapping the take
 * button calls takePicture, and the JPEG callback decodes the image, rotates or mirrors it, writes
 * it to fileName, turns it by 90 degrees and sends a Base64 string either to ShowPictureActivity
 * through the SelectDialog singleton or to LightJSAPI. The camera field and the isPreview flag are
 * shared by the surface callbacks, the refocus loop, capture and finish(), which releases the
 * camera.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinix.util.ImageUtil;
import com.brivinix.util.LogUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.util.CameraParamUtil;
import com.wellebex.obmbase.util.OBMResourceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraPhotoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CameraPhotoActivity";

    SurfaceView sView;
    SurfaceHolder surfaceHodler;
    Camera camera;
    String[] permission;
    int permissionIndex = 0;
    private AlertDialog permissionDialog;
    private int checkPermissionCount = 0;

    /**
     * Overwritten in onInitPage from the "cameraType" extra (default 0, back). Values other than
     * back or front make initCamera open camera index 0.
     */
    private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;//摄像头类型，0 后置

    ImageView btnPhoto;
    Button cancel;

    int screenWidth;
    int screenHeight;
    //照片拍摄时需要用到
    int cameraPreviewW = 640;//相机预览宽
    int cameraPreviewH = 480;//机预览高
    int cameraPictureW = 1920;//相机拍照宽
    int cameraPictureH = 1080;//相机拍照高

    /**
     * True from startPreview in initCamera until capture, a surface change or finish clears it; it
     * stops initCamera from reopening the camera, ends the refocus loop and decides whether
     * finish() runs its first release block.
     */
    boolean isPreview = false;
    /**
     * Blocks repeated capture taps: set in onClick, cleared after the picture is handled, in
     * cancel and in onResume.
     */
    boolean afterCamerOpen = false;

    private int photoType;
    private String fileName;
    private String showTips;

    // 密度
    private float density = 0;
    // 高宽比.
    private float proportion = 0;
    /**
     * True only for photoType 6; it chooses the result path in onPictureTaken and the rotation
     * direction in changePhoto.
     */
    private boolean otherPic = false;

    /**
     * Surface height divided by width, e.g. a 1080x2160 surface gives 2.0; both size pickers
     * receive it.
     */
    private float screenProp = 0.0f;


    //屏幕与预览控件的尺寸
    private int preScreenW;
    private int preScreenH;
    /**
     * Last surface width seen; surfaceChanged compares against it so that height-only changes keep
     * the running camera.
     */
    private int preSurfaceW;
    private int preSurfaceH;
    /**
     * Set when the front camera's sensor orientation is 90, which switches preview rotation to 270
     * and makes onPictureTaken rotate the picture by 180 before mirroring.
     */
    private boolean foldDeviceFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onInitPage, so checkShowVirtual has already read photoType and hidden views
        // by the time onInitPage sets fileName and showTips.
        onSetContentView(this, null);
        onInitPage();
        LogUtil.info(TAG, "onCreate: ");
        //设置一个初始的屏幕尺寸
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        preScreenW = displayMetrics.widthPixels;
        preScreenH = displayMetrics.heightPixels;
    }

    /**
     * Scans cameras in index order and returns the first front-facing one, or -1 if none;
     * initCamera then falls back to index 0.
     */
    private int findFrontCamera() {
        int cameraCount;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Same scan as findFrontCamera for the back-facing lens.
     */
    private int findBackCamera() {
        int cameraCount;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * w and h are the surface size from surfaceChanged. Opening and configuring happen only while
     * isPreview is false, so a second call during preview does nothing.
     */
    private void initCamera(int w, int h) {

        try {
            if (!isPreview) {
                int cam;

                if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK)
                    cam = findBackCamera();
                else if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    cam = findFrontCamera();
                else
                    cam = 0;

                if (cam == -1)
                    cam = 0;

                camera = Camera.open(cam);
                // Display orientation 90 keeps the preview upright in portrait; a front sensor
                // mounted at 90 gets 270 instead and marks foldDeviceFlag.
                if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cam, cameraInfo);
                    // 根据前置摄像头的传感器方向设置预览旋转角度
                    if (cameraInfo.orientation == 90) {
                        camera.setDisplayOrientation(270);
                        foldDeviceFlag = true;
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                } else {
                    camera.setDisplayOrientation(90);
                }

            }

            if (!isPreview && camera != null) {
                // The size helpers only update the cameraPreview/cameraPicture fields; the values
                // reach the camera through this parameters object.
                Camera.Parameters parameters = camera.getParameters();
                float sViewW = w;
                float sViewH = h;
                ObmLog.i(TAG, "initCamera [sView] ===> sView:" + sViewW + " || sVieh:" + sViewH);
                screenProp = sViewH / sViewW;
                setCameraPreviewSize();
                setCameraPictureSize();


                ObmLog.i(TAG, "initCamera cameraPreviewW = " + cameraPreviewW + "-----cameraPreviewH = " + cameraPreviewH);
                ObmLog.i(TAG, "initCamera cameraPictureW = " + cameraPictureW + "-----cameraPictureH = " + cameraPictureH);
                // 设置预览照片的大小
                parameters.setPreviewSize(cameraPreviewW, cameraPreviewH);
                // 设置图片格式
                parameters.setPictureFormat(ImageFormat.JPEG);
                // 设置照片质量
                parameters.set("jpeg-quality", 85);
                // 设置照片的大小
                parameters.setPictureSize(cameraPictureW, cameraPictureH);
                // Raw key/value pair passed straight through to the camera driver.
                parameters.set("orientation", "portrait");
                boolean refocus = false;
                try {
                    // Photo type 1 skips white balance and focus setup, so it never starts the
                    // refocus loop.
                    if (photoType != 1) {
                        //自动白平衡
                        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                        // 支持持续对焦时使用持续对焦，否则手动触发对焦
                        List<String> ms = parameters.getSupportedFocusModes();
                        if (ms.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        } else {
                            // Without continuous focus, a one-shot focus after startPreview starts
                            // the 5-second refocus loop in autoFocusCallback1.
                            refocus = true;
                        }
                    }

                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(surfaceHodler);
                } catch (Exception e) {
                    // Fallback when any setting is rejected: it starts from fresh parameters and
                    // sets only a 1280x720 picture size and orientation, dropping preview size,
                    // format and quality. If this also throws, the outer catch shows the failure
                    // dialog.
                    ObmLog.i(TAG, "initCamera 对焦异常:" + e.getMessage());
                    Camera.Parameters params = camera.getParameters();
                    params.setPictureSize(1280, 720);
                    params.set("orientation", "portrait");
                    camera.setParameters(params);
                    camera.setPreviewDisplay(surfaceHodler);
                }

                // autoFocus needs a running preview, so the one-shot focus is issued only after
                // startPreview.
                camera.startPreview();// 开始预览
                isPreview = true;
                if (refocus) {
                    try {
                        camera.autoFocus(autoFocusCallback1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or configuring shows a dialog whose only button closes the
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("相机初始化失败");
            builder.setMessage(e.getMessage());
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void setCameraPreviewSize() {

        LogUtil.info(TAG, "setCameraPreviewSize: photoType = " + photoType);


        // Passes the supported preview sizes, the constant 1000 and screenProp to CameraParamUtil
        // and stores whatever size it returns.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size size = CameraParamUtil.getInstance().getPreviewSize(previewSizes, 1000, screenProp);

        cameraPreviewW = size.width;
        cameraPreviewH = size.height;


        ObmLog.i(TAG, "initCamera [预览尺寸] ===> sViewWidth:" + cameraPreviewW + " || sViewHeight:" + cameraPreviewH + " || screenProp:" + screenProp);
    }

    private void setCameraPictureSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();


        // temp refers to the same list, so sorting it by ascending width also reorders the list
        // handed to the size pickers below.
        List<Camera.Size> temp = supportedPictureSizes;
        // 定义一个比较器，由小到大排序，用来排序
        Collections.sort(temp, new Comparator<Camera.Size>() {

            public int compare(Camera.Size cs1, Camera.Size cs2) {
                return Integer.valueOf(cs1.width).compareTo(cs2.width);
            }
        });
        LogUtil.info(TAG, "开始记录拍照尺寸");
        for (int i = 0; i < temp.size(); i++) {
            LogUtil.info(TAG, "拍照尺寸排序:" + temp.get(i).width + "--" + temp.get(i).height);
        }

        // Photo type 1 starts at 640x480 and keeps that unless getSuitableSize returns a size
        // within the given bounds.
        if (photoType == 1) {//如果是头像尺寸640*480

            cameraPictureW = 640;
            cameraPictureH = 480;

            Camera.Size picSize = CameraParamUtil.getSuitableSize(supportedPictureSizes, 640, 480, 1920, 640);
            if (picSize != null) {
                cameraPictureW = picSize.width;
                cameraPictureH = picSize.height;
            }
        } else {


            // The "photoMaxSize" extra (default 200) only chooses the limit: above 1000 gives
            // 3000, otherwise 1600, so the default 200 gives 1600.
            double millionSize = getIntent().getDoubleExtra("photoMaxSize", 200);

            int maxPicSize = 0;
            if (millionSize > 1000) {
                LogUtil.info(TAG, "1002043 配置项配置大于1M，" + millionSize);
                maxPicSize = 3000;
            } else {
                LogUtil.info(TAG, "1002043 配置项配置小于1M," + millionSize);
                maxPicSize = 1600;
            }


            Camera.Size size = CameraParamUtil.getInstance().getPictureSize(supportedPictureSizes, maxPicSize, screenProp); // 获取照片大小
            cameraPictureW = size.width;
            cameraPictureH = size.height;
        }


        LogUtil.info(TAG, "[图片尺寸] ===> cameraPictureW:" + cameraPictureW + " || cameraPictureH:" + cameraPictureH + " || screenProp:" + screenProp);
        ObmLog.i(TAG, "initCamera [图片尺寸] ===> cameraPictureW:" + cameraPictureW + " || cameraPictureH:" + cameraPictureH + " || screenProp:" + screenProp);
    }

    Camera.AutoFocusCallback autoFocusCallback1 = new Camera.AutoFocusCallback() {
        // Each focus completion, successful or not, schedules another autoFocus 5000 ms later on a
        // Handler for the calling thread. The loop ends once isPreview is false when the delay
        // expires; calls on a released or null camera throw and are caught.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // 预览中每5秒重新对焦一次
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isPreview) {

                            CameraPhotoActivity.this.camera.autoFocus(autoFocusCallback1);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);

        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        // Shoots as soon as focus completes, whatever the success value.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            try {


                CameraPhotoActivity.this.camera.takePicture(null, null, myJpegCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both branches take the picture; the back-camera branch first clears isPreview so the pending
     * refocus runnable stops calling autoFocus during capture.
     */
    public void capture() {
        try {
            if (camera != null) {
                if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                    ObmLog.i(TAG, "capture");
                    camera.takePicture(null, null, myJpegCallback);
                } else {
                    isPreview = false;
                    camera.takePicture(null, null, myJpegCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops preview and reports RESULT_CANCELED; finish() does the actual camera release.
     */
    public void cancel() {
        try {
            if (camera != null) {
                camera.stopPreview();

            }
            isPreview = false;
            this.setResult(RESULT_CANCELED);
            this.finish();

            afterCamerOpen = false;
            btnPhoto.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //camera拍照回调
    Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {
        // Runs after takePicture. It saves the file, stops preview and hands off the image, then
        // closes the screen; any exception is only printed, so the screen stays open with the
        // button still disabled.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            LogUtil.info(TAG, "onPictureTaken: foldDeviceFlag = " + foldDeviceFlag);


            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // rotateBitmap rotates, then flips vertically. For foldDeviceFlag, rotating 180
                // and then flipping vertically amounts to a horizontal mirror. Other front
                // pictures use angle 0, giving only a vertical flip.
                if (foldDeviceFlag) {
                    LogUtil.info(TAG, "onPictureTaken: do rotate");
                    bitmap = rotateBitmap(180, bitmap, true);

                } else if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    bitmap = rotateBitmap(0, bitmap, true);
                }
                LogUtil.info(TAG, "onPictureTaken: bm w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());


                LogUtil.info(TAG, "onPictureTaken fileName=" + fileName);

                // The file is written at JPEG quality 100 before changePhoto, so the saved file
                // keeps this orientation while the Base64 result gets the extra 90-degree turn.
                File f = new File(fileName);
                try {
                    f.createNewFile();
                    FileOutputStream out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                camera.stopPreview();
                ObmLog.d(TAG, "onPictureTaken bitmap像素:" + bitmap.getWidth() + ";" + bitmap.getHeight());
                bitmap = changePhoto(bitmap);

                String base64 = ImageUtil.compressByLubanToBase64(OBMResourceHolder.currActivity(), bitmap);
                LightJSAPI lightJSAPI = SelectDialog.getInstenes().getLightJSAPI();

                // Photo type 6 stores the Base64 string on the SelectDialog singleton and opens
                // ShowPictureActivity from the current activity with request code 100; other types
                // send it to LightJSAPI when one is set.
                if (otherPic) {
                    if (OBMResourceHolder.currActivity() != null) {
                        if (SelectDialog.getInstenes() != null) {
                            SelectDialog.getInstenes().setImage_base64(base64);
                            Intent intent = new Intent(OBMResourceHolder.currActivity(), ShowPictureActivity.class);
                            intent.putExtra("otherPic", otherPic);
                            OBMResourceHolder.currActivity().startActivityForResult(intent, 100);
                        }
                    }
                } else if (lightJSAPI != null) {
                    lightJSAPI.sendImgResult(base64);
                }
                // finish() releases the camera; the flag and button reset happen after it.
                CameraPhotoActivity.this.finish();
                afterCamerOpen = false;
                btnPhoto.setEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Photo type 6 turns the image 90 degrees clockwise, all others 90 counter-clockwise; either
     * way a 1920x1080 bitmap becomes 1080x1920.
     */
    public Bitmap changePhoto(Bitmap bm) {
        Bitmap mBitmap;
        if (otherPic) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            mBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(-90);
            mBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return mBitmap;
    }

    @Override
    public void finish() {
        try {
            // First release path covers a running preview. The second block below handles a camera
            // that is still open after isPreview was cleared, e.g. by capture.
            if (isPreview) {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                isPreview = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing fileName means a later onPictureTaken would fail at new File(null), and that
        // exception is caught.
        fileName = null;
        showTips = null;
        surfaceHodler = null;
        sView = null;

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        super.finish();
    }

    // 得到屏幕 宽、高
    public void getWinSize() {
        // proportion is height over width, e.g. 1080x2340 pixels gives about 2.17.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
        density = metric.density;
        proportion = 1.0f * screenHeight / screenWidth;


        ObmLog.d(TAG, "getWinSize screenWidth:" + screenWidth + "----screenHeight:" + screenHeight
                + "----density:" + density);
    }

    /**
     * Reads photoType itself because it runs before onInitPage. For photo type 6 it hides the
     * prompt text and the guide box. Any exception, such as a missing view, is ignored.
     */
    public void checkShowVirtual() {
        try {

            photoType = getIntent().getIntExtra("photoType", 0);
            if (photoType == 6) {
                otherPic = true;
                TextView phone_prompt = (TextView) this
                        .findViewById(R.id.phone_prompt);
                LinearLayout photo_virtual_box = (LinearLayout) this
                        .findViewById(R.id.photo_virtual_box);
                phone_prompt.setVisibility(View.GONE);
                photo_virtual_box.setVisibility(View.GONE);
            } else {
                otherPic = false;
            }
        } catch (Exception e) {

        }
    }

    protected void onSetContentView(Context context, ViewGroup container) {
        try {


            // Fullscreen flags are set before setContentView so the layout is measured without the
            // status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.hsobm_camera_photo);

            getWinSize();
            checkShowVirtual();

            btnPhoto = (ImageView) findViewById(R.id.take);
            btnPhoto.setOnClickListener(this);

            //返回按钮
            cancel = (Button) findViewById(R.id.cancel);
            cancel.setOnClickListener(this);


            sView = (SurfaceView) findViewById(R.id.sView);
            sView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHodler = sView.getHolder();
            surfaceHodler.addCallback(new SurfaceHolder.Callback() {
                // Releases the camera when the surface goes away. isPreview is left unchanged
                // here, so surfaceChanged is the step that clears it before reopening.
                public void surfaceDestroyed(SurfaceHolder holder) {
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

                public void surfaceCreated(SurfaceHolder holder) {
                    LogUtil.info(TAG, "surfaceCreated");
                }

                // The first call always opens the camera because preSurfaceW starts at 0. Later
                // calls reopen only when the width changes, e.g. a rotation or a fold. Height-only
                // changes, such as system bars appearing, return early but still record the new
                // height.
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

                    LogUtil.info(TAG, "surfaceChanged: w = " + w + " h = " + h);

                    preSurfaceH = h;

                    if (w == preSurfaceW) {
                        return;
                    }

                    preSurfaceW = w;

                    try {

                        // The old camera is released first because initCamera opens a new instance
                        // and only configures it while isPreview is false.
                        if (camera != null) {
                            if (isPreview) {
                                camera.stopPreview();
                                isPreview = false;
                            }
                            camera.release();
                            camera = null;
                        }

                        initCamera(w, h);

                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onInitPage() {

        Intent intent = getIntent();
        // fileName is built by plain concatenation, so "filePath" must end with a separator:
        // "photos/" plus "A1" gives "photos/A1.jpg".
        String dir = intent.getStringExtra("filePath");
        //id名称
        String picNo = intent.getStringExtra("picNo");
        photoType = intent.getIntExtra("photoType", 0);
        cameraType = intent.getIntExtra("cameraType", 0);

        ObmLog.i(TAG, "onInitPage 摄像头：" + cameraType);
        ObmLog.i(TAG, "onInitPage 照片类型：" + photoType);
        // 0：身份证   1:头像
        if (photoType == 0) {
            otherPic = false;
            showTips = "请将身份证置于框内,尽可能对齐边缘";
        } else if (photoType == 1) {
            showTips = "请尽量将头部处于居中位置";
            otherPic = false;
        } else if (photoType == 6) {
            otherPic = true;
        }

        fileName = dir + picNo + ".jpg";

        // Any old photo with the same name is removed and an empty file is created, so a cancelled
        // capture leaves an empty file behind. Failures are only printed; onPictureTaken creates
        // the file again anyway.
        try {
            File fImage = new File(fileName);
            if (fImage.exists()) {
                fImage.delete();
            }
            File destDir = new File(dir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            fImage.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Re-enables capture on return, e.g. after a dialog covered the screen.
            afterCamerOpen = false;
            if (btnPhoto != null)
                btnPhoto.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends it and frees the camera, so returning always goes through a
        // fresh onCreate.
        super.onStop();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take) {
            // afterCamerOpen stays true until the picture callback, cancel or onResume clears it,
            // so taps in between do nothing.
            if (!afterCamerOpen) {
                afterCamerOpen = true;
                btnPhoto.setEnabled(false);
                capture();
            }
        } else if (v.getId() == R.id.cancel) {
            cancel();
        }
    }

    public void setScreenOritention() {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration change is only logged, so the camera stays open and surfaceChanged
        // decides whether it is reopened.
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged: ");
    }
    private Bitmap rotateBitmap(int angle, Bitmap orgBitmap, boolean mirror) {
        // postRotate runs first and postScale second, so the flip applies to the already rotated
        // image. createBitmap sizes the result to the transformed bounds, which makes the
        // translate offset irrelevant to the output.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (mirror) {
            matrix.postScale(1.0f, -1.0f);
            matrix.postTranslate(orgBitmap.getWidth(), 0f);
        }
        return Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
    }
}
