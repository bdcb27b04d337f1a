/*
 * Captures a photo of an identity card or similar document with the legacy android.hardware.Camera
 * API, crops it to the on-screen frame and hands back the saved file path. Setup runs from
 * onCreate through init and initTakePicActivity, which read the intent extras. The camera opens
 * only once the SurfaceView's surface exists, and initCamera then picks preview and picture sizes
 * by aspect ratio through the two getSize overloads. The shutter decodes and rotates the JPEG,
 * crops it with cutNew, caches it and shows it in a preview overlay. usePicClicked saves the
 * shared result bitmap and returns its path both as the activity result and through
 * CallbackManager under h5callbackId.
 */
package com.wellebex.obmbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivinix.util.AppTool;
import com.brivinix.util.CallbackManager;
import com.brivinix.util.Picture;
import com.brivinix.util.ScreenTool;
import com.brivinix.util.StringUtil;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.util.TakePicConfig;
import com.wellebex.obmbase.view.IdcardAnchorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TakePicActivity extends Activity {

    /**
     * Holder of surfaceView, set in initSurface; initCamera attaches the preview to it, so it must
     * be assigned before the surface is created.
     */
    SurfaceHolder surfaceHodler;
    public SurfaceView surfaceView;
    public RelativeLayout previewLayout;
    /**
     * Last captured bitmap after rotation and cropping, reloaded from its cache file;
     * usePicClicked saves this one and rotateClicked redisplays it.
     */
    public Bitmap result;
    public ImageView previewImg;

    public Camera camera;

    public TextView rotate;
    public TextView des;

    public IdcardAnchorView mask;

    String h5callbackId = "";

    public boolean isFront = false;

    /**
     * Defaults only; initCamera overwrites both with the chosen picture size, not the preview
     * size.
     */
    public int cameraPreviewW = 1280;
    public int cameraPreviewH = 720;


    /**
     * Read from the "cameraType" extra: -1 means a plain photo with no frame and no crop, 9 opens
     * the front camera, and 0 to 8 pick the card label and mask shape.
     */
    public int cameraType = 0;


    /**
     * Used only when continuous-picture focus is unsupported: each focus result schedules the next
     * autoFocus 5000 ms later, giving a repeating focus loop. If the camera has been released and
     * set to null, the call throws and the exception is only printed, which ends the loop.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {

            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {

                    try {
                        TakePicActivity.this.camera.autoFocus(autoFocusCallback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 5 * 1000);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and 20 the status bar is made translucent; from API 21 that flag is cleared
        // again and replaced by a full-screen layout drawn behind a transparent status bar.
        if (AppTool.OSVersion() >= 19)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

        setContentView(getViewId());


        init();

    }

    /**
     * Public and non-final, so a subclass can supply another layout, provided it contains every
     * view id that init looks up.
     */
    public int getViewId() {
        return R.layout.take_pic_activity;
    }

    /**
     * Binds the views and the button handlers; must run after setContentView because every
     * findViewById here expects the layout to be in place.
     */
    public void init() {

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);

        previewImg = (ImageView) findViewById(R.id.previewImg);

        rotate = (TextView) findViewById(R.id.rotate);

        des = (TextView) findViewById(R.id.des);

        mask = (IdcardAnchorView) findViewById(R.id.mask);
        // Big mode on the mask view is set before initTakePicActivity, which may hide the mask or
        // give it the mask type for cameraType.
        mask.setBigMode(true);

        initTakePicActivity();

        findViewById(R.id.takePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                takePicClicked();

            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cancelClicked();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeClicked();


            }
        });

        findViewById(R.id.retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                retakeClicked();


            }
        });

        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rotateClicked();

            }
        });

        findViewById(R.id.usePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                usePicClicked();

            }
        });

        // show photoGallery entry
        boolean showPhotoGallery = getIntent().getBooleanExtra("showPhotoGallery", true);
        // Gallery entry is shown unless the caller passes false; choosing it ends the activity
        // with result code 1, leaving the caller to open the gallery.
        if (!showPhotoGallery) {
            findViewById(R.id.photo_gallery).setVisibility(View.GONE);
        }
        findViewById(R.id.photo_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(1);
                finish();
            }
        });
    }


    public void initTakePicActivity() {

        // Read before initSurface so that, when the surface is created later and initCamera runs,
        // the camera facing already follows the requested type.
        cameraType = getIntent().getIntExtra("cameraType", 0);

        String cardName = getCardName(cameraType);

        TextView bg = (TextView) findViewById(R.id.bg);

        bg.setText(Html.fromHtml("证件置于<font color='#FFB81C'>深色背景</font>上更容易识别"));

        initSurface();


        // getStringExtra returns null when the extra is absent, replacing the empty default; that
        // value is passed unchanged to CallbackManager in usePicClicked.
        this.h5callbackId = getIntent().getStringExtra("h5callbackId");

        String photoName = getIntent().getStringExtra("photoName");

        this.isFront = false;


        // A plain photo (-1) hides the mask, the prompt, the gallery entry and the background
        // hint; takePicClicked also skips cropping for this type.
        if (cameraType == -1) {

            mask.setVisibility(View.GONE);

            des.setVisibility(View.GONE);

            findViewById(R.id.photo_gallery).setVisibility(View.GONE);

            findViewById(R.id.bg).setVisibility(View.GONE);
        } else {

            // A non-empty "photoName" extra overrides the label derived from cameraType in the
            // prompt text.
            String card = StringUtil.isNullOrEmpty(photoName) ? cardName : photoName;

            String text = "请将<font color='#FFB81C'>" + card + "</font>放置在取景框内";

            TextView textView = (TextView) findViewById(R.id.des);

            textView.setText(Html.fromHtml(text));

            textView.setVisibility(View.VISIBLE);


            mask.setMaskType(cameraType);
        }


    }

    /**
     * Maps cameraType to the card label shown in the prompt; types pair up (0 and 1, 3 and 4, 5
     * and 6, 7 and 8) under one label, 2 has its own, and any other value, including -1 and 9,
     * keeps the generic default.
     */
    public String getCardName(int cameraType) {

        String cardName = "证件";

        if (cameraType == 0 || cameraType == 1) {

            cardName = "身份证";

        } else if (cameraType == 2) {

            cardName = "银行卡";
        } else if (cameraType == 3 || cameraType == 4) {

            cardName = "港澳台通行证";
        } else if (cameraType == 5 || cameraType == 6) {

            cardName = "外国人永居证";
        } else if (cameraType == 7 || cameraType == 8) {

            cardName = "港澳台居住证";
        }

        return cardName;
    }

    /**
     * Opening the camera is tied to the surface life cycle: surfaceCreated opens it and
     * surfaceDestroyed releases it, so leaving and returning to the activity reopens it.
     */
    public void initSurface() {

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceHodler = surfaceView.getHolder();
        surfaceHodler.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

                Log.e("tag", "surfaceCreated:打开摄像头");

                try {

                    initCamera();

                } catch (Exception e) {
                    // A failure to open the camera is only printed; the screen stays up with no
                    // preview, and later camera calls then fail on their own.
                    e.printStackTrace();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }


            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                try {
                    if (camera != null) {

                        camera.release();
                        // Cleared so that initCamera and any later check see no open camera; the
                        // autofocus loop also stops when it next fires.
                        camera = null;

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }


            }
        });


    }


    /**
     * Releases any open camera first, because Camera.open fails while this process still holds the
     * device. The preview angle is computed before sizes are chosen, as the JPEG rotation depends
     * on it.
     */
    public void initCamera() {

        if (camera != null) {

            camera.release();
            camera = null;
        }

        if (cameraType == 9) {

            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {

            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        int displayOrientation = setCameraDisplayOrientation(this, cameraType == 9 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK, camera);

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> sizePreview = parameters.getSupportedPreviewSizes();

        final List<Camera.Size> sizePicture = parameters.getSupportedPictureSizes();


        // Both lists are sorted by ascending width because getSize keeps the last of equally close
        // ratios, so ties resolve to the widest size.
        Collections.sort(sizePreview, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return Integer.compare(o1.width, o2.width);
            }
        });

        Collections.sort(sizePicture, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return Integer.compare(o1.width, o2.width);
            }
        });


        HashMap sizeMap = getSize(sizePreview, sizePicture);

        Camera.Size prewSize = (Camera.Size) sizeMap.get("prewSize");

        Camera.Size picSize = (Camera.Size) sizeMap.get("picSize");

        // The screen ratio is stored as a Float inside a raw HashMap, so it is read back through
        // its string form.
        float screenRate = Float.parseFloat(sizeMap.get("screenRate") + "");


        Log.e("takePic1", "prewSize=res=" + prewSize.width * 1.0 / prewSize.height + ",width=" + prewSize.width + ",height=" + prewSize.height + ",screenRate=" + screenRate);


        Log.e("takePic1", "picSize=res=" + picSize.width * 1.0 / picSize.height + ",width=" + picSize.width + ",height=" + picSize.height + ",screenRate=" + screenRate);

        cameraPreviewW = picSize.width;

        cameraPreviewH = picSize.height;

        // The JPEG is rotated or EXIF-tagged by this angle (for the front camera, the preview's
        // angle without its mirroring); rotateImageIfNeeded later reads the EXIF tag.
        parameters.setRotation(cameraType == 9 ? (360 - displayOrientation) % 360 : displayOrientation);

        parameters.setPictureFormat(ImageFormat.JPEG);

        // Sets the raw "jpeg-quality" key to the maximum of 100.
        parameters.set("jpeg-quality", 100);


        parameters.setPreviewSize(prewSize.width, prewSize.height);

        parameters.setPictureSize(picSize.width, picSize.height);




        // A rejected parameter set or preview display is only printed; startPreview below still
        // runs with whatever settings the camera kept.
        try
        {

            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                //设置持续自动对焦
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            camera.setParameters(parameters);

            camera.setPreviewDisplay(surfaceHodler);



        } catch (Exception ex) {
            ex.printStackTrace();
        }


        camera.startPreview();

        // Without continuous-picture focus, the repeating focus loop is started here; isFront only
        // gates this loop and does not affect which camera initCamera opens.
        if (!parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            if (!isFront)
                camera.autoFocus(autoFocusCallback);
        }


    }


    /**
     * Computes the preview rotation from the sensor mounting angle and the display rotation and
     * applies it. For the front camera, the sum is inverted to undo mirroring. Example: back
     * sensor at 90 with display at 0 gives (90 - 0 + 360) % 360 = 90; front sensor at 270 with
     * display at 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    public int setCameraDisplayOrientation(Activity activity,
                                           int cameraId, Camera camera) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getDisplayRotation(activity);
        int degrees = 0;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(degrees);

        return degrees;
    }


    /**
     * Converts the Surface.ROTATION_* constant into degrees; any other value falls back to 0.
     */
    public int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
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
     * Returns the index of the first back-facing camera, or -1 when no camera reports that facing,
     * including when the device has none.
     */
    private int findBackCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }


    /**
     * Only the JPEG callback is passed, so shutter and raw data are not requested. Any exception
     * thrown at call time, such as a null camera, is caught and shown as a toast.
     */
    public void takePicClicked() {

        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {

                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);


                    // Rotates the JPEG by its EXIF orientation before cropping, so that cutNew
                    // works on an image upright like the screen.
                    Bitmap bmNew = rotateImageIfNeeded(bytes);



                    String path = getCacheDir() + "/pic/";

                    if (new File(path).exists()) {
                        new File(path).delete();
                    }

                    new File(path).mkdirs();

                    String cachePath = path + System.currentTimeMillis() + ".jpg";


                    File f = new File(cachePath);


                    try {
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);

                        if(cameraType != -1)
                        {
                            // Cropping applies to every card type and to the front-camera type 9,
                            // but not to plain photos (-1).
                            bmNew=cutNew(bmNew);
                        }


                        bmNew.compress(Bitmap.CompressFormat.JPEG, 100, fos);



                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }




                    // The preview shows the bitmap decoded back from the saved JPEG, so result
                    // matches the compressed file rather than the in-memory crop.
                    bmNew = Picture.getBitmap(cachePath);


                    result = bmNew;

                    previewImg.setImageBitmap(bmNew);

                    previewLayout.setVisibility(View.VISIBLE);


                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

            Toast.makeText(this, "拍照失败，请重试！", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Crops a centred rectangle whose height is the fraction per of the bitmap height and whose
     * width is height / rate, both taken from TakePicConfig for cameraType. Example with a
     * 4000x3000 bitmap, per 0.8 and rate 0.63: height 2400, width 3809, left 95, top 300. An
     * out-of-bounds or empty rectangle returns the bitmap unchanged.
     */
    public Bitmap cut(Bitmap b) {
        int bt_h = b.getHeight();
        int bt_w = b.getWidth();
        Log.d("", "btWidth:" + bt_w + "-----btHeight:" + bt_h);
        int pic_h = (int) (bt_h * TakePicConfig.getConfig(cameraType).per);
        int pic_w = (int) (pic_h / TakePicConfig.getConfig(cameraType).rate);
        int pic_l = (bt_w - pic_w) / 2;
        int pic_t = (bt_h - pic_h) / 2;

        if (pic_w > 0 && pic_h > 0 && pic_l + pic_w <= b.getWidth() && pic_t + pic_h <= b.getHeight()) {
            b = Bitmap.createBitmap(b, pic_l, pic_t, pic_w, pic_h);//后两个参数是裁剪的图像宽高
        }
        return b;
    }


    /**
     * Maps the mask frame from screen pixels to bitmap pixels, scaling each axis on its own.
     * Example: screen 1080x1920, bitmap 2160x3840 (scale 0.5 on both axes), height percent 0.6 and
     * card scale 1.6 give a 720x1152 frame at (180, 384) on screen, which becomes 1440x2304 at
     * (360, 768) in the bitmap.
     */
    public Bitmap cutNew(Bitmap b) {


        int screen_w = ScreenTool.getScreenWidth(this);

        int screen_h = ScreenTool.getScreenHeight(this);


        int bt_h = b.getHeight();
        int bt_w = b.getWidth();


        float scale_h = (float) (screen_h * 1.0 / bt_h);
        float scale_w = (float) (screen_w * 1.0 / bt_w);


        Log.d("", "btWidth:" + bt_w + "-----btHeight:" + bt_h);
        int pic_h = (int) (screen_h * mask.getHeightPercent());
        int pic_w = (int) (pic_h / mask.getIdcardScale());
        int pic_l = (screen_w - pic_w) / 2;
        int pic_t = (screen_h - pic_h) / 2;


        pic_h = (int) (pic_h / scale_h);

        pic_w = (int) (pic_w / scale_w);


        pic_l = (int) (pic_l / scale_w);

        pic_t = (int) (pic_t / scale_h);


        Log.d("", "pic_w:" + pic_w + "-----pic_h:" + pic_h);


        // Bitmap.createBitmap throws IllegalArgumentException if the mapped rectangle extends past
        // the bitmap, so the rectangle must fit inside it.
        return Bitmap.createBitmap(b, pic_l, pic_t, pic_w, pic_h);//后两个参数是裁剪的图像宽高
    }


    /**
     * Flips the bitmap horizontally by scaling x by -1; the result is a new bitmap.
     */
    public Bitmap mirror(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        return bitmap;

    }


    public void cancelClicked() {
        closeClicked();
    }

    /**
     * Result code 2 tells the caller the user closed without a photo; cancel takes the same path.
     */
    public void closeClicked() {
        setResult(2);
        finish();

    }

    public void retakeClicked() {
        previewLayout.setVisibility(View.GONE);
        previewImg.setImageBitmap(null);
        // takePicture stops the preview, so it must be restarted before another shot can be taken.
        camera.startPreview();
    }

    /**
     * Toggles isFront and reopens the camera; initCamera still picks the facing from cameraType,
     * so the toggle changes only whether the manual focus loop starts.
     */
    public void switchCamera() {
        isFront = !isFront;

        initCamera();


    }

    public void rotateClicked() {


        previewImg.setImageBitmap(result);

    }

    /**
     * Writes result to a new timestamped file in the cache "pic" folder, then reports that path
     * both as the activity result extra "path" and in a map sent to CallbackManager under
     * h5callbackId, before finishing.
     */
    public void usePicClicked() {


        String path = getCacheDir() + "/pic/";

        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }

        String cachePath = path + System.currentTimeMillis() + ".jpg";

        Picture.saveImageToSDCard(cachePath, result);

        Intent i = new Intent();
        i.putExtra("path", cachePath);
        setResult(RESULT_OK, i);

        HashMap map = new HashMap();

        map.put("path", cachePath);

        CallbackManager.invoke(h5callbackId, map);

        finish();


    }


    /**
     * Picks the size whose width/height ratio is closest to screen, ignoring sizes under 480
     * pixels high; on equal distance the later size wins. Example with screen 2340/1080 = 2.167:
     * 1280x720 and 1920x1080 are both 0.389 away, so 1920x1080 is kept. Returns null when no size
     * qualifies or, with bRange false, when the best one is more than 0.1 off.
     */
    public HashMap getSize(List<Camera.Size> sizes, float screen, boolean bRange, String type) {

        Camera.Size sizeTemp = null;


        int w = ScreenTool.getScreenWidth(this);
        int h = ScreenTool.getScreenHeight(this);

        int maxHeight = Math.max(w, h);

        int minHeight = Math.min(w, h);

        double minDValue = -1;

        for (int i = 0; i < sizes.size(); i++) {

            Camera.Size size = sizes.get(i);

            Log.e("takePic", type + " screen=" + screen + ",res=" + size.width * 1.0 / size.height + ",width=" + size.width + ",height=" + size.height);


            if (size.height >= 480) {


                double res = size.width * 1.0 / size.height;

                double dValue = res - screen;


                if (Math.abs(dValue) <= minDValue || minDValue == -1) {
                    minDValue = Math.abs(dValue);
                    sizeTemp = size;
                }


            }
        }

        if (sizeTemp == null)
            return null;

        Log.e("takePic", type + " res=screen=" + screen + ",res=" + sizeTemp.width * 1.0 / sizeTemp.height + ",width=" + sizeTemp.width + ",height=" + sizeTemp.height);


        if (!bRange && Math.abs(sizeTemp.width * 1.0 / sizeTemp.height - screen) > 0.1)
            return null;

        HashMap map = new HashMap<>();

        map.put("size", sizeTemp);

        map.put("screenRate", screen);

        map.put("resRate", (float) (sizeTemp.width * 1.0 / sizeTemp.height));


        return map;
    }


    /**
     * The JPEG bytes are written to a temporary file because ExifInterface here reads from a path.
     * Only the 90, 180 and 270 orientation tags cause a rotation; any other value returns the
     * bitmap as decoded. An IOException yields null.
     */
    public Bitmap rotateImageIfNeeded(byte[] bytes) {

        String path = getCacheDir() + "/tempInfo/";

        if (new File(path).exists()) {
            new File(path).delete();
        }

        new File(path).mkdirs();

        String cachePath = path + System.currentTimeMillis() + ".jpg";


        FileOutputStream fos = null;
        try {
            File file = new File(cachePath);

            fos = new FileOutputStream(new File(cachePath));
            fos.write(bytes);
            fos.close();
            String filePath = file.getAbsolutePath();
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            if (orientation == ExifInterface.ORIENTATION_NORMAL){
                new File(cachePath).delete();
                return bm;
            }

            // rotate according to the EXIF orientation
            Matrix matrix = new Matrix();
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    return bm;
            }

            new File(cachePath).delete();

            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

        } catch (IOException e) {


            new File(cachePath).delete();
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Chooses preview and picture sizes close to the ratio of the screen's long side to its short
     * side. If only one list matches, the other is matched strictly to the found ratio. If nothing
     * fits, 640x480 is used for both.
     */
    public HashMap getSize(List<Camera.Size> sizePreview, List<Camera.Size> sizePicture) {


        int w = ScreenTool.getScreenWidth(this);
        int h = ScreenTool.getScreenHeight(this);

        int maxHeight = Math.max(w, h);

        int minHeight = Math.min(w, h);

        float screen = maxHeight * 1.0f / minHeight;


        HashMap preview = getSize(sizePreview, screen, true, "preview");


        HashMap takePic = getSize(sizePicture, screen, true, "takePic");


        HashMap result = new HashMap();

        result.put("screenRate", screen);

        // With bRange true, each lookup returns null only when none of its sizes is at least 480
        // pixels high.
        if (preview == null && takePic == null) {

            Camera.Size size = camera.new Size(640, 480);

            result.put("prewSize", size);

            result.put("picSize", size);

            return result;

        } else if (preview == null) {


            preview = getSize(sizePreview, (float) takePic.get("resRate"), false, "preview");

            if (preview == null) {

                Camera.Size size = camera.new Size(640, 480);

                result.put("prewSize", size);

                result.put("picSize", size);

                return result;

            }

        } else if (takePic == null) {


            takePic = getSize(sizePicture, (float) preview.get("resRate"), false, "takepic");

            if (takePic == null) {

                Camera.Size size = camera.new Size(640, 480);

                result.put("prewSize", size);

                result.put("picSize", size);

                return result;

            }

        }


        Camera.Size prewSize = (Camera.Size) preview.get("size");

        Camera.Size picSize = (Camera.Size) takePic.get("size");


        float previewRate = (float) preview.get("resRate");
        float picRate = (float) takePic.get("resRate");

        float dv1 = screen - previewRate;
        float dv2 = screen - picRate;


        // Both ratios within 0.1 of the screen ratio are accepted as chosen.
        if (Math.abs(dv1) < 0.1 && Math.abs(dv2) < 0.1) {
            result.put("prewSize", prewSize);
            result.put("picSize", picSize);
            return result;
        }


        // Reached only when at least one ratio is 0.1 or more off the screen. If the picture ratio
        // is near the screen, the picture sizes are re-matched to the preview ratio; when no
        // picture size is within 0.1 of it, the earlier picSize stays.
        if (preview != null && !(Math.abs(screen - picRate) > 0.1)) {

            if (takePic != null && !(Math.abs(dv1) > 0.1)) {
                result.put("prewSize", prewSize);
                result.put("picSize", picSize);
                return result;
            }

            takePic = getSize(sizePicture, previewRate, false, "takepic");


            if (takePic != null) {
                picSize = (Camera.Size) takePic.get("size");
            }


            result.put("prewSize", prewSize);
            result.put("picSize", picSize);
        } else if (takePic != null && !(Math.abs(dv1) > 0.1)) {

            preview = getSize(sizePreview, picRate, false, "preview");

            if (preview != null) {
                prewSize = (Camera.Size) preview.get("size");
            }

            result.put("prewSize", prewSize);
            result.put("picSize", picSize);
        } else {

            preview = getSize(sizePreview, picRate, false, "preview");
            if (preview != null) {
                prewSize = (Camera.Size) preview.get("size");


            }
            result.put("prewSize", prewSize);
            result.put("picSize", picSize);
        }


        return result;


    }

    /**
     * Returns a fixed 0 regardless of device rotation; the real preview angle comes from
     * setCameraDisplayOrientation.
     */
    public int getDisplayOrientation() {

        return 0;

    }

}
