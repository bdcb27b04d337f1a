/*
 * Holds one shared photo-source picker: callers set options through the setters, then call
 * showDialog, which builds a bottom dialog offering camera, gallery or cancel. The camera choice
 * opens one of two camera screens or an ID-card OCR capture. The gallery choice opens the system
 * image picker or a multi-select screen. Picker results return through handleOnActivityResult,
 * which decodes the chosen image and compresses it into image_base64. That text then goes either
 * to ShowPictureActivity or to the OCR recognizer. Options, the decoded bitmap, the progress
 * dialog and the base64 text all live on the one instance, so values from one request carry into
 * the next unless they are overwritten.
 */
package com.wellebex.obmbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.CallbackManager;
import com.brivinix.util.ImageUtil;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.Picture;
import com.brivinix.util.RealPathFromUriUtils;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.obmbase.JSAPI.LightJSAPI;
import com.wellebex.obmbase.R;
import com.wellebex.obmbase.activity.CameraPhotoActivity;
import com.wellebex.obmbase.activity.ShowPictureActivity;
import com.wellebex.obmbase.activity.TakePicActivity;
import com.wellebex.obmbase.photo.PhotoTableActivity;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.YDIdcardOcr;
import com.wellebex.obmbase.util.YDOcrManager;

import dalravex.engine.EngineManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectDialog {
    /**
     * Created on the first getInstenes call and reused after that, so every caller shares the
     * fields below.
     */
    private static SelectDialog selectDialog;
    private static final String TAG = "SelectDialog";
    /**
     * Request codes 99 and 101 both go through the gallery decoding branch of
     * handleOnActivityResult; 101 ends in OCR and 99 ends in ShowPictureActivity.
     */
    public static final int REQUEST_CODE_PIC_NORMAL = 99;
    public static final int REQUEST_CODE_PIC_OCR = 99 + 2;
    /**
     * Used as the request code for the multi-select screen; handleOnActivityResult compares this
     * value with the result code.
     */
    private static final int REQUEST_CODE_SELECT_PHOTO = 102;
    /**
     * 1 hides the camera button, 2 hides the gallery button, and any other value shows both; it is
     * ignored when fromYDOCR is set.
     */
    private int buttonType;
    /**
     * When maskType is -1, photoType 1 or 6 picks the old camera and any other value picks the new
     * one; maskType 9 and 10 overwrite it.
     */
    private int photoType;
    private int cameraType;
    /**
     * -1 means unset. 9 and 10 force the old camera, and any other value goes to the new camera as
     * its mask type.
     */
    private int maskType = -1;
    /**
     * Passed to the old camera and ShowPictureActivity as is, and truncated to int for the
     * multi-select screen.
     */
    private double imgMaxSize = 200;
    private String photoName;
    private int maxImgNum = 1;//最大可选照片数量
    /**
     * Only the exact text "1" switches the gallery button to multi-select; in that mode the OCR
     * flag is not consulted.
     */
    private String isSupportMutableChoice = "0";
    private String picNo;
    private LightJSAPI lightJSAPI;
    ProgressDialog m_pDialog;
    Bitmap bitmap;
    /**
     * Written by doPic, read by the OCR branch, and cleared when ShowPictureActivity returns with
     * data.
     */
    public String image_base64 = "";
    /**
     * Reset to 0 before each gallery decode and set to 1 when the preview page returns with a
     * non-empty image while lightJSAPI is set.
     */
    int dialogStatus = 0;
    private boolean fromYDOCR = false;
    /**
     * Read for "type", "borderWidth", "photoMaxSize", "isNeedOcr" and "isJudgeShade" when the OCR
     * flow starts.
     */
    private JSONObject YDOCRParams;
    private String picType;
    private String resolutionType;//分辨率

    public static SelectDialog getInstenes() {
        if (selectDialog == null) {
            selectDialog = new SelectDialog();
        }
        return selectDialog;
    }

    /**
     * Rebuilt on every showDialog call; the click handlers dismiss whichever instance they were
     * created with.
     */
    Dialog PhotoSelectDialog;

    public void showDialog(Activity con) {

        try {
            // Only a PageBaseActivity gets its activity results routed back here, so the picker
            // results that handleOnActivityResult expects reach it only from such an activity.
            if (Class.forName("com.wellebex.gmubase.widget.PageBaseActivity") != null && con instanceof PageBaseActivity) {
                ObmLog.d(TAG, "----showDialog---");
                //把当前页面的 onActivityResult 转给本对话框处理
                ((PageBaseActivity) con).setIActivityEvent(new PageBaseActivity.IActivityEvent() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        handleOnActivityResult(requestCode, resultCode, data);

                    }
                });
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Inflated with no parent, so the layout params passed to setContentView decide its size.
        View view = con.getLayoutInflater().inflate(R.layout.hsobm_photo_select_dialog, null);
        PhotoSelectDialog = new Dialog(con, R.style.transparentFrameWindowStyle);
        PhotoSelectDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = PhotoSelectDialog.getWindow();
        // 设置window的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置dialog在屏幕底部
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // at the bottom by gravity, not by an offset of the screen's height that only the window manager's clamping brings back
        wl.gravity = Gravity.BOTTOM;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        PhotoSelectDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散

        PhotoSelectDialog.setCanceledOnTouchOutside(true);
        Button btnCamera = (Button) view.findViewById(R.id.btn_Camera);
        Button btnGallery = (Button) view.findViewById(R.id.btn_Gallery);
        Button btnCancel = (Button) view.findViewById(R.id.btn_Cancel);
        // In OCR mode both buttons stay visible whatever buttonType holds, and only the camera
        // button's label changes.
        if (!fromYDOCR) {
            if (buttonType == 1) {
                //隐藏拍照
                btnCamera.setVisibility(View.GONE);
            } else if (buttonType == 2) {
                btnGallery.setVisibility(View.GONE);
                //隐藏从相册选择
            } else {

                btnCamera.setVisibility(View.VISIBLE);
                btnGallery.setVisibility(View.VISIBLE);
            }
        } else {
            btnCamera.setText("自动抓拍");
        }
        // Showing a dialog over a finishing activity makes the window manager throw, so the dialog
        // is shown only while the activity is alive and only if it is not already visible.
        if (!con.isFinishing() && !PhotoSelectDialog.isShowing()) {
            PhotoSelectDialog.show();
        }
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog first, so the permission prompt or the next
                // screen is not shown under it.
                PhotoSelectDialog.dismiss();
                if (fromYDOCR) {
                    // With the OCR flag set but no params, the camera button only closes the
                    // dialog.
                    if (YDOCRParams != null) {
                        List<PermissionBean> mPermissions = new ArrayList<PermissionBean>();
                        mPermissions.add(new PermissionBean(android.Manifest.permission.CAMERA,
                                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_camera"),
                                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_camera")));
                        // The camera permission is checked here and again inside gotoYDOCR; after
                        // the first grant the second check passes on to the capture screen.
                        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
                            @Override
                            public void onGranted() {
                                gotoYDOCR();
                            }
                        });
                    }
                } else {
                    openCamera();
                }
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectDialog.dismiss();
                // Multi-select wins over both OCR and the single picker; its result code is 102.
                if ("1".equals(isSupportMutableChoice)) {
                    openSelectPhoto(maxImgNum, (int) imgMaxSize);
                } else {
                    if (fromYDOCR) {
                        // A type of "0" is passed as true to the OCR manager. The engine is set up
                        // and the manager reset before the picker opens, so the OCR branch works
                        // with a fresh manager.
                        String type = YDOCRParams.optString("type");
                        EngineManager.getInstance().initEngine(OBMResourceHolder.currActivity());
                        YDOcrManager.reset();
                        YDOcrManager.getYDOcrManager("0".equals(type), true);
                        // Request code 101 sends the pick into the OCR branch of
                        // handleOnActivityResult.
                        openPicLib(REQUEST_CODE_PIC_OCR, true);
                    } else {
                        // The no-argument version uses request code 99, so the pick ends in
                        // ShowPictureActivity.
                        openPicLib();
                    }
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectDialog.dismiss();
            }
        });

    }

    public void setPicNo(String picNo) {
        this.picNo = picNo;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setFromYDOCR(boolean fromYDOCR) {
        this.fromYDOCR = fromYDOCR;
    }

    public void setYDOCRParams(JSONObject YDOCRParams) {
        this.YDOCRParams = YDOCRParams;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setMaxImgNum(int maxImgNum) {
        this.maxImgNum = maxImgNum;
    }

    public void setIsSupportMutableChoice(String isSupportMutableChoice) {
        this.isSupportMutableChoice = isSupportMutableChoice;
    }

    public int getMaxImgNum() {
        return maxImgNum;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setImgMaxSize(double d) {
        //参数不大于0时设置为默认值 200
        if (d <= 0) {
            imgMaxSize = 200;
        } else {
            imgMaxSize = d;
        }
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setLightJSAPI(LightJSAPI lightJSAPI) {
        this.lightJSAPI = lightJSAPI;
    }

    public LightJSAPI getLightJSAPI() {
        return lightJSAPI;
    }

    //旧版本相机
    public void openOldCamera() {
        // The folder is made if missing and the mkdirs result is ignored; the path, with a
        // trailing slash, goes to the camera screen as filePath.
        String takePhotoPath = OBMResourceHolder.currActivity().getExternalFilesDir("Caches") + "/takePictures/";


        File takePhotoDir = new File(takePhotoPath);

        if (!takePhotoDir.exists()) {
            takePhotoDir.mkdirs();
        }

        // Started without a request code, so this camera's outcome does not come back through
        // handleOnActivityResult.
        Intent intent = new Intent(OBMResourceHolder.currActivity(), CameraPhotoActivity.class);
        intent.putExtra("picNo", picNo);
        intent.putExtra("photoType", photoType);
        intent.putExtra("photoMaxSize", imgMaxSize);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("filePath", takePhotoPath);
        OBMResourceHolder.currActivity().startActivity(intent);
    }

    //手工指定切换新老相机
    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    /**
     * A local cameraType hides the field. With maskType -1 and picType "3" it is 3; with picType
     * null or "abc" the parse throws and it stays 0; with maskType 5 it is 5.
     */
    public void openNewCamera()
    {//新版本
        // 未指定 maskType 时按 picType 取遮罩类型，解析失败为 0
        int cameraType = maskType;
        if (cameraType == -1) {
            cameraType = 0;
            try {
                cameraType = Integer.parseInt(picType);
            } catch (Exception e) {
            }
        }


        // The callback is registered and its id goes to TakePicActivity in the intent. When
        // invoked it expects a HashMap, and a missing "path" key yields the text "null" as the
        // path.
        String h5callbackId = CallbackManager.gen(new Callback() {
            @Override
            public void onInvoke(Object result) {
                HashMap hashMap = (HashMap) result;
                String imgPath = "" + hashMap.get("path");
                // The photo is compressed to base64 and sent to lightJSAPI only when one is set;
                // otherwise the result is dropped.
                String compressByLubanToBase64 = ImageUtil.compressByLubanToBase64(OBMResourceHolder.currActivity(), imgPath);
                if (lightJSAPI != null) {
                    lightJSAPI.sendImgResult(compressByLubanToBase64);
                }


            }
        });


        Intent intent = new Intent(OBMResourceHolder.currActivity(), TakePicActivity.class);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("photoName", photoName);
        intent.putExtra("h5callbackId", h5callbackId);
        OBMResourceHolder.currActivity().startActivity(intent);

    }

    /**
     * Camera entry point from the dialog: needs the camera permission, then picks old or new
     * camera by maskType and photoType.
     */
    private void openCamera()
    {
        //获取相机权限
        List<PermissionBean> mPermissions = new ArrayList<>();
        mPermissions.add(new PermissionBean(android.Manifest.permission.CAMERA,
                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_camera"),
                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_camera")));
        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
            @Override
            public void onGranted() {

                String takePhotoPath = OBMResourceHolder.currActivity().getExternalFilesDir("Caches") + "/takePictures/";

                File takePhotoDir = new File(takePhotoPath);

                if (!takePhotoDir.exists()) {
                    takePhotoDir.mkdirs();
                }
                // Example: maskType -1 and photoType 6 gives the old camera, and photoType 2 gives
                // the new one. maskType 9 writes photoType and cameraType as 1 on the shared
                // instance, so later calls see those values too.
                if (maskType == -1) {
                    if (photoType == 1 || photoType == 6) {
                        openOldCamera();
                    } else {
                        openNewCamera();
                    }
                } else if (maskType == 9) {
                    photoType = 1;
                    cameraType = 1;
                    openOldCamera();
                } else if (maskType == 10) {
                    photoType = 6;
                    openOldCamera();
                } else {
                    openNewCamera();
                }
            }
        });
    }

    /**
     * Asks for the storage permission named by ObmBaseCommonUtils, then opens the system picker
     * with request code 99.
     */
    public static void openPicLib() {
        List<PermissionBean> mPermissions = new ArrayList<>();
        mPermissions.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_storage"),
                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_storage")));

        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
            @Override
            public void onGranted() {
                SelectDialog.openPicLib(SelectDialog.REQUEST_CODE_PIC_NORMAL, false);
            }
        });
    }

    /**
     * Same permission step as openPicLib, then opens the multi-select screen with the given count
     * and size limit.
     */
    public static void openSelectPhoto(final int maxImgNum, final int maxImgSize) {
        List<PermissionBean> mPermissions = new ArrayList<>();
        mPermissions.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_storage"),
                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_storage")));

        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
            @Override
            public void onGranted() {
                SelectDialog.openPhotoSelect(REQUEST_CODE_SELECT_PHOTO, maxImgNum, maxImgSize);
            }
        });
    }

    /**
     * Starts the ID-card capture from YDOCRParams once the camera permission is granted; without
     * params it returns at once.
     */
    private void gotoYDOCR() {
        if (YDOCRParams == null) {
            return;
        }
        List<PermissionBean> mPermissions = new ArrayList<PermissionBean>();
        mPermissions.add(new PermissionBean(android.Manifest.permission.CAMERA,
                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_camera"),
                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_camera")));
        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
            @Override
            public void onGranted() {
                String type = YDOCRParams.optString("type");
                String borderWidthStr = YDOCRParams.optString("borderWidth");
                // Missing keys fall back to a size of 100 and OCR on. optString returns an empty
                // string for a missing key, so borderWidth "12" gives 12 while "" fails to parse
                // and stays 0.
                double photoMaxSize = YDOCRParams.optDouble("photoMaxSize", 100);

                boolean isNeedOcr = YDOCRParams.optBoolean("isNeedOcr", true);
                int borderWidth = 0;
                if (borderWidthStr != null) {
                    try {
                        borderWidth = Integer.parseInt(borderWidthStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a type of exactly "0" gives true, and isJudgeShade falls back to "0".
                YDIdcardOcr.open(OBMResourceHolder.currActivity(), type.equals("0"), photoMaxSize, false, borderWidth, YDOCRParams.optString("isJudgeShade", "0"), isNeedOcr);
            }
        });
    }

    /**
     * Shows the storage permission prompt, then opens the system picker with the given request
     * code.
     */
    public static void openPicLib(final int code, final boolean isYDOCR) {
        List<PermissionBean> mPermissions = new ArrayList<>();
        mPermissions.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
                PermissionConfig.getName(OBMResourceHolder.currActivity(), "photo_storage"),
                PermissionConfig.getDes(OBMResourceHolder.currActivity(), "photo_storage")));

        Perssion.check(OBMResourceHolder.currActivity(), mPermissions, new PerssionCallback() {
            @Override
            public void onGranted() {
                openPhoto(code);
            }
        });

    }

    /**
     * Shared timing marks: set when a picker opens and when its result arrives, and used in
     * handleOnActivityResult to report in seconds how long the user stayed in the picker.
     */
    static long photobeginTime, photoendTime;

    /**
     * The pick starts from the current activity, so its result reaches that activity's
     * onActivityResult and, through the hook set in showDialog, this class.
     */
    static void openPhoto(int REQUEST_CODE_PIC) {

        // 打开相册之前获取当前时间
        photobeginTime = System.currentTimeMillis();

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        OBMResourceHolder.currActivity().startActivityForResult(intent, REQUEST_CODE_PIC);
    }

    /**
     * Any failure while starting the screen is printed and dropped, so the caller gets no signal.
     */
    public static void openPhotoSelect(int REQUEST_CODE_PIC, int maxImgNum, int maxImgSize) {
        try {
            // 之前获取当前时间
            photobeginTime = System.currentTimeMillis();
            Intent intent = new Intent(OBMResourceHolder.currActivity(), PhotoTableActivity.class);
            intent.putExtra("maxImgNum", maxImgNum);
            intent.putExtra("maxImgSize", maxImgSize);

            OBMResourceHolder.currActivity().startActivityForResult(intent, REQUEST_CODE_PIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: multi-select results only record the end time; codes 99 and 101 decode the
     * image in a BackTask; and code 100 with result 1 handles the return from the preview page.
     */
    public void handleOnActivityResult(final int requestCode, int resultCode, final Intent data) {
        ObmLog.d(TAG, "handleOnActivityResult-------------selectDialog--------------");

        // This compares the result code, not the request code, with 102, and reads no images from
        // data.
        if (null != data && resultCode == REQUEST_CODE_SELECT_PHOTO) {
            // 选图之后获取当前时间
            photoendTime = System.currentTimeMillis();


        } else if (requestCode == REQUEST_CODE_PIC_NORMAL || requestCode == REQUEST_CODE_PIC_OCR) {

            if (null != data) {
                // The first callback records timing and shows the progress dialog, the second
                // loads and encodes the image and returns its outcome, and the third acts on that
                // outcome.
                new BackTask<Boolean>(new BackTask.PreCallback() {
                    @Override
                    public void invoke() {

                        // 选图之后获取当前时间
                        photoendTime = System.currentTimeMillis();
                        // 选图过程用时，单位秒
                        long time = (photoendTime - photobeginTime) / 1000;
                        // Example: opened at 10,000 ms and returned at 17,500 ms reports 7, since
                        // integer division drops the fraction.
                        SensorsUtils.setSensorPoint(OBMResourceHolder.currActivity(), "PageViewStay", "身份证上传", "", "相册页面", "", time);

                        String msg;
                        if (requestCode == REQUEST_CODE_PIC_OCR) {
                            msg = "正在识别图片";
                        } else {
                            msg = "正在处理图片";
                        }
                        dialogStatus = 0;
                        // Any earlier progress dialog is closed before a new one is stored, so
                        // m_pDialog refers only to the one showing.
                        DialogTools.closeProgressDialog(m_pDialog);
                        m_pDialog = DialogTools.progressDialog(OBMResourceHolder.currActivity(), msg);


                    }
                }, new BackTask.Callback() {
                    @Override
                    public Object invoke(Object... args) {

                        bitmap = null;
                        try {
                            Uri selectedImage = data.getData();
                            // A result with no Uri returns null, and the finish step parses "null"
                            // as false, so nothing further runs.
                            if (selectedImage == null) {

                                DialogTools.closeProgressDialog(m_pDialog);

                                return null;
                            }
                            String filePath = RealPathFromUriUtils.getRealPathFromUri(OBMResourceHolder.currActivity(), selectedImage);
                            ObmLog.i(TAG, "文件大小：" + new File(filePath).length());
                            // The bitmap is first decoded from the resolved file path; if that
                            // gives null it is read from the content resolver instead. Exceptions
                            // are printed, and the bitmap check below then decides.
                            bitmap = Picture.getBitmap(filePath);
                            if (bitmap == null) {
                                InputStream in = OBMResourceHolder.currActivity().getContentResolver().openInputStream(selectedImage);
                                try {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    if (in != null) {
                                        in.close();
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap == null) {
                            return false;
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        double length = (double) (baos.toByteArray().length / 1024);
                        ObmLog.i(TAG, "bitmap文件大小：" + length);

                        // doPic fills image_base64 from the bitmap just decoded and gives true on
                        // success.
                        return doPic();
                    }

                }, new BackTask.OnFinishCallback() {
                    @Override
                    public void invoke(Object param) {
                        // The result is turned into text and parsed, so only "true" in any letter
                        // case counts as success; false and null both skip the branches below.
                        Boolean result = Boolean.parseBoolean(param + "");
                        if (result) {
                            // A normal pick goes to the preview screen with request code 100,
                            // which comes back to the last branch; an OCR pick turns the base64
                            // text back into a bitmap for the recognizer.
                            if (requestCode == REQUEST_CODE_PIC_NORMAL) {
                                Intent goToShowPicture = new Intent(OBMResourceHolder.currActivity(), ShowPictureActivity.class);
                                goToShowPicture.putExtra("imgMaxSize", imgMaxSize);
                                OBMResourceHolder.currActivity().startActivityForResult(goToShowPicture, 100);
                                DialogTools.closeProgressDialog(m_pDialog);

                            } else {
                                Log.e(TAG, "invoke: image_base64 size = " + image_base64.length());
                                Bitmap bm = ImageUtil.base64ToBitmap(image_base64);
                                YDOcrManager.doOcrRecognizer(bm);
                            }

                        }
                        // The progress dialog is closed on every outcome, including the OCR path,
                        // which does not close it itself.
                        DialogTools.closeProgressDialog(m_pDialog);
                    }
                }).execute();


            }


        } else if (requestCode == 100 && resultCode == 1) {//显示照片的页面返回

            // The preview page returning with result code 1 and data closes the progress dialog
            // and clears the stored image.
            if (data != null) {
                DialogTools.closeProgressDialog(m_pDialog);
                if (!StringUtil.isNullOrEmpty(image_base64)) {
                    if (lightJSAPI != null) {
                        // The status moves to 1 only when there is both an image and a JavaScript
                        // bridge to report to.
                        dialogStatus = 1;
                    }

                    image_base64 = "";
                }

            }

        }

    }

    /**
     * Needs the bitmap field set by the decode step; a null bitmap throws inside the try and gives
     * false. The base64 text comes from the library's compression of that bitmap.
     */
    public boolean doPic() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            image_base64 = ImageUtil.compressByLubanToBase64(OBMResourceHolder.currActivity(), bitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces the text that the OCR and preview branches read, the same field that doPic writes.
     */
    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }
}
