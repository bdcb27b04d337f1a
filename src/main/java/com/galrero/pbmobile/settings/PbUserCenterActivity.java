/*
 * Hosts an H5 user-center page in a PbWebView and bridges it to native code: onPreCreated sets the
 * layout, builds a PbEngine exposed to the page as the JS bridge "pbE", installs the inner
 * WebChromeClient and loads the URL passed in the launching intent. A file input on the page
 * reaches onShowFileChooser, which stores the WebView callback in a field, optionally shows an
 * explanatory dialog, asks for camera, microphone and storage permissions through RxPermissions
 * and then starts a chooser for result. The openFileChooser overloads skip the permission step and
 * open an image chooser directly. onActivityResult routes by request code to one of two handlers;
 * each takes a Uri from the returned intent, or from the file path the camera intent was told to
 * write, and passes it to the stored callback. Callbacks get null on cancel or denial and are
 * cleared after use, and handler message 5000 with a restart flag logs out and closes the page.
 */
package com.galrero.pbmobile.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.utils.rxpermissions2.Permission;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.uimanager.data.PbGlobalData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import net.minidev.json.JSONObject;

public class PbUserCenterActivity extends PbHybridBaseActivity {

    /**
     * Subscription of the latest permission request; onDestroy disposes it so the consumer does
     * not run against a destroyed activity.
     */
    private Disposable permissionSubscribe;

    /**
     * Single-Uri callback set by the openFileChooser overloads and answered in
     * onActivityResultBelowL.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Uri-array callback set by onShowFileChooser before any dialog or permission request. It is
     * answered with null on dialog cancel or permission denial, or with the result in
     * onActivityResultAboveL, and then set to null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Output path given to the photo capture intent. When a result intent carries no data, the
     * result handlers check whether this file exists. Each createCameraIntent call replaces it
     * with a new timestamped path.
     */
    private String mCameraFilePath;
    /**
     * Output path given to the video capture intent. onActivityResultAboveL checks it only when no
     * data came back and the photo file does not exist.
     */
    private String mCameraVideoFilePath;
    /**
     * Taken from the "url" intent extra; besides being loaded it decides whether the window gets
     * FLAG_SECURE.
     */
    private String jumpUrl;

    /**
     * Request code used by the openFileChooser overloads, which routes the result to
     * onActivityResultBelowL.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE = 1003;
    /**
     * Request code for every permission-gated launch, including the plain gallery chooser, which
     * routes the result to onActivityResultAboveL.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE_ABOVE_L = 1004;

    @Override
    public void handleMessage(Message msg) {
        // The bundle fields are read for every message, but only what == 5000 uses the bundle, and
        // then only the restart flag.
        Bundle msgBundle = msg.getData();
        int reservID = msgBundle.getInt("reservId");
        int functionNo = msgBundle.getInt("functionNO");
        JSONObject jData = (JSONObject) msgBundle.getSerializable("jData");

        switch (msg.what) {
            case 5000: {
                String status = msgBundle.getString("PbKey_H5_APP_RESTART");
                // A missing or empty restart flag leaves the page open; any non-empty value logs
                // out and finishes.
                if (TextUtils.isEmpty(status)) {
                    return;
                }
                //用户登出，销毁当前页面
                Toast.makeText(this, R.string.PB_EXIT_LOGIN, Toast.LENGTH_SHORT).show();
                // Logout runs before finish so the registration state is cleared even though this
                // page goes away.
                PbRegisterManager.getInstance().logoutRegister(true);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up the pbwv view.
        setContentView(R.layout.pb_public_webview_activity);
        // The page id is set before initData because it becomes the engine's owner and receiver
        // there.
        mPagerId = 905002;
        mBaseHandler = mHandler;
        initView();
        initData();
    }

    private void initView() {
        mPbWebView = (PbWebView) findViewById(R.id.pbwv);
    }

    private void initData() {
        // Owner and receiver are both this page's id; onResume sets them back to it each time the
        // page returns.
        mOwner = mPagerId;
        mReceiver = mPagerId;
        // The engine gets the activity's handler, and the same engine is added as the "pbE" bridge
        // and later used by loadH5UserCenter to parse the URL.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebViewBaseChromeClient(this));

        // Loading comes last because parseUrl needs the engine created above.
        loadH5UserCenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPbWebView != null) {
            // Tells the page it is hidden; onResume sends the matching show after a reload.
            mPbWebView.onPageHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dereferences the engine without a null check, so it relies on initData having run in
        // onPreCreated.
        mPbEngine.setOwnerAndReceiver(mPagerId, mPagerId);
        if (mPbWebView != null) {
            // Reload runs on every resume, including the first one right after creation.
            mPbWebView.doReload();
            mPbWebView.onPageShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending permission result from reaching the consumer, which could otherwise call
        // startActivityForResult after destruction.
        if (permissionSubscribe != null && !permissionSubscribe.isDisposed()) {
            permissionSubscribe.dispose();
        }

        if (mPbWebView != null) {
            // Child views are removed before destroy, so the WebView is torn down empty.
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    private void loadH5UserCenter() {
        jumpUrl = getIntent().getStringExtra("url");

        // FLAG_SECURE is only changed when isActivityScreenCapture is true. In that case a URL
        // such as ".../reg-one.html?a=1" blocks screenshots and any other URL clears the flag.
        if(PbScreenLongLightUtils.isActivityScreenCapture()) {
            if(jumpUrl.contains("reg-one.html")){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // The raw extra is passed through the engine's parseUrl before loading.
        mPbWebView.loadUrl(mPbEngine.parseUrl(jumpUrl));
    }

    /**
     * 处理文件上传
     *
     * @param fillPathCallback
     * @param isVideoUpload
     * @param isCaptureEnabled
     */
    private boolean processShowFileChooser(final ValueCallback<Uri[]> fillPathCallback, final boolean isVideoUpload, final boolean isCaptureEnabled) {
        // The capture mode picks both the preference key and the dialog text: capture uses the
        // camera-plus-storage key and message, otherwise the storage-only key and message. The
        // method always returns true, telling WebView the callback will be answered.
        boolean isShowed = false;
        String alertMsg = "";
        if (isCaptureEnabled) {
            isShowed = PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", "showed_camera_permission_alert_pref", false);
            alertMsg = "尊敬的用户，在以下业务中需要使用相机权限和存储权限:\n"
                    + " 更换头像:用户通过拍摄更换头像时需获取相机权限和存储权限";
        } else {
            isShowed = PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", "showed_camera_select_permission_alert_pref", false);
            alertMsg = "尊敬的用户，在以下业务中需要使用存储权限:\n"
                    + " 更换头像:用户通过选择照片更换头像时需获取存储权限";
        }

        // isVideoUpload only affects the check when capture is enabled, because microphone
        // permission is added only in that case.
        boolean isAllPermissionGranted = isAllPermissionGranted(isVideoUpload, isCaptureEnabled);
        //如果用户已提示过或已有相机、存储权限则直接申请RxPermission
        if (!isShowed && !isAllPermissionGranted) {
            //未弹窗提示过且没有相机、存储权限则去自定义提示
            new PbAlertDialog(PbUserCenterActivity.this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("去允许", v -> {
                        requestPermission(fillPathCallback, isVideoUpload, isCaptureEnabled);
                    })
                    .setNegativeButton("取消", v -> {
                        // Uses the field rather than the parameter; onShowFileChooser has just set
                        // both to the same callback.
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(null);
                            mFilePathCallback = null;
                        }
                    })
                    .setMsg(alertMsg)
                    .setTitle("提示")
                    .show();
        } else {
            requestPermission(fillPathCallback, isVideoUpload, isCaptureEnabled);
        }
        return true;
    }

    private boolean isAllPermissionGranted(boolean isVideoUpload, boolean isCaptureEnabled) {
        // Lists are picked by mode: four permissions with capture and video, three with capture
        // only, and just the two storage permissions without capture. The first permission not
        // granted returns false.
        boolean isAllPermissionGranted = false;
        String[] permissionArr;
        if (isCaptureEnabled) {
            if (isVideoUpload) {
                permissionArr = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                for (int i = 0; i < permissionArr.length; i++) {
                    if (ActivityCompat.checkSelfPermission(PbUserCenterActivity.this, permissionArr[i]) != PackageManager.PERMISSION_GRANTED) {
                        return isAllPermissionGranted;
                    }
                }
                isAllPermissionGranted = true;
            } else {
                permissionArr = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (int i = 0; i < permissionArr.length; i++) {
                    if (ActivityCompat.checkSelfPermission(PbUserCenterActivity.this, permissionArr[i]) != PackageManager.PERMISSION_GRANTED) {
                        return isAllPermissionGranted;
                    }
                }
                isAllPermissionGranted = true;
            }
        } else {
            permissionArr = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            for (int i = 0; i < permissionArr.length; i++) {
                if (ActivityCompat.checkSelfPermission(PbUserCenterActivity.this, permissionArr[i]) != PackageManager.PERMISSION_GRANTED) {
                    return isAllPermissionGranted;
                }
            }
            isAllPermissionGranted = true;
        }

        return isAllPermissionGranted;
    }

    /**
     * Requests the camera, microphone and storage permissions needed for the upload and opens the chooser.
     *
     * @param fillPathCallback
     * @param bNeedVideo
     * @param bCaptureEnabled
     */
    private void requestPermission(final ValueCallback<Uri[]> fillPathCallback, final boolean bNeedVideo, final boolean bCaptureEnabled) {
        // Each branch requests the same set that isAllPermissionGranted checks for that mode. The
        // subscription is kept in permissionSubscribe so onDestroy can dispose it.
        if (bCaptureEnabled) {
            if (bNeedVideo) {
                permissionSubscribe = new RxPermissions(PbUserCenterActivity.this)
                        .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // The consumer branches on a single Permission value. Granted
                                // launches the chooser under the above-L request code, so
                                // onActivityResultAboveL will answer mFilePathCallback.
                                if (permission.granted) {
                                    startActivityForResult(createDefaultOpenableIntent(bNeedVideo, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                                } else {
                                    // With the global alert flag set, a settings dialog explains
                                    // the camera and microphone use with the app name, which stays
                                    // "" if the resource lookup throws. Otherwise the settings
                                    // dialog shows only when no rationale is to be shown, which
                                    // after a denial means the system will not prompt again.
                                    if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                        String appName = "";
                                        try {
                                            appName = getResources().getString(R.string.IDS_APP_NAME);
                                        } catch (Exception e) {

                                        }
                                        String permission_alert_message_camera = PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName) + "\n\n" +
                                                PbGlobalData.getInstance().getPermissionAlertMsgMic(appName);
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, true, permission_alert_message_camera);
                                    } else {
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, false, "相机");
                                        }
                                    }

                                    // The pending WebView callback must get null after a denial;
                                    // WebView does not offer another file chooser until the
                                    // previous callback is answered.
                                    if (mFilePathCallback != null) {
                                        mFilePathCallback.onReceiveValue(null);
                                        mFilePathCallback = null;
                                    }
                                }
                            }
                        });
            } else {
                permissionSubscribe = new RxPermissions(PbUserCenterActivity.this)
                        .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if(permission.granted){
                                    // False for video matches this branch, which is only reached
                                    // when bNeedVideo is false.
                                    startActivityForResult(createDefaultOpenableIntent(false, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                                }else {
                                    if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                        String appName = "";
                                        try {
                                            appName = getResources().getString(R.string.IDS_APP_NAME);
                                        } catch (Exception e) {

                                        }
                                        // Only the camera message is used here, since this branch
                                        // does not request the microphone.
                                        String permission_alert_message_camera = PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName);
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, true, permission_alert_message_camera);
                                    } else {
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, false, "相机");
                                        }
                                    }

                                    if (mFilePathCallback != null) {
                                        mFilePathCallback.onReceiveValue(null);
                                        mFilePathCallback = null;
                                    }
                                }
                            }
                        });
            }
        } else {
            permissionSubscribe = new RxPermissions(PbUserCenterActivity.this)
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // Without capture, createDefaultOpenableIntent ignores the video
                                // flag and returns the image chooser, so bNeedVideo has no effect
                                // here.
                                startActivityForResult(createDefaultOpenableIntent(bNeedVideo, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                            } else {
                                if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                    String appName = "";
                                    try {
                                        appName = getResources().getString(R.string.IDS_APP_NAME);
                                    } catch (Exception e) {

                                    }
                                    String permission_alert_message_storage = PbGlobalData.getInstance().getPermissionAlertMsgStorage(appName);
                                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, true, permission_alert_message_storage);
                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        // The denial handling mirrors the camera branches but uses
                                        // the storage message.
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbUserCenterActivity.this, false, "存储");
                                    }
                                }

                                if (mFilePathCallback != null) {
                                    mFilePathCallback.onReceiveValue(null);
                                    mFilePathCallback = null;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 创建默认的文件选择替换系统文件选择，包括：照片、视频、相机
     */
    private Intent createDefaultOpenableIntent(boolean bNeedVideo, boolean bCaptureEnabled) {
        Intent i = new Intent();
        Intent result;

        if (!bCaptureEnabled) {
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            result = new Intent(Intent.ACTION_CHOOSER);
            result.putExtra(Intent.EXTRA_INTENT, i);
            result.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        } else {
            if (bNeedVideo) {
                // Both capture intents are built here, so both path fields are refreshed on every
                // video capture launch.
                result = createChooserIntent(createCameraIntent(), createCameraVideoIntent());
            } else {
                result = createChooserIntent(createCameraIntent());
            }

            // createChooserIntent always returns a new Intent, so this block always runs in the
            // capture branch.
            if (result != null) {
                result.putExtra(Intent.EXTRA_INTENT, i);
                result.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
            }
        }

        return result;
    }

    /**
     * 创建一个照相拍摄的意图
     */
    private Intent createCameraIntent() {
        // The photo goes to DCIM/browser-photos/<currentTimeMillis>.jpg. The directory is created
        // if it is missing, and the result of mkdirs is not checked.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        // The path is recorded before the camera runs because, when the result intent carries no
        // data, the result handlers find the photo only through this field.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PbActivityUtils.getUriFromFile(this, new File(mCameraFilePath)));
        return cameraIntent;
    }

    /**
     * 创建一个开启录像拍摄的意图
     */
    private Intent createCameraVideoIntent() {
        // Quality 1 and a 30 second duration limit are passed as MediaStore extras; the file goes
        // to the same directory as photos, with an .mp4 name.
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        // mkdirs is called unconditionally here, unlike the photo path; on an existing directory
        // it simply returns false.
        cameraDataDir.mkdirs();
        mCameraVideoFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PbActivityUtils.getUriFromFile(this, new File(mCameraVideoFilePath)));
        return cameraIntent;
    }

    /**
     * 创建一个带初始选项的intent选择器
     *
     * @param intents 选择器中提供的intent
     */
    private Intent createChooserIntent(Intent... intents) {
        // Only the initial intents are set here; the caller adds EXTRA_INTENT and the title.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }


    class PbWebViewBaseChromeClient extends WebChromeClient {
        /**
         * Holds the activity context that the JS alert and confirm dialogs are built with.
         */
        private final static String TAG = "PbWebViewBaseChromeClie";

        private Context mContext;

        public PbWebViewBaseChromeClient(Context cxt) {
            mContext = cxt;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Allows every origin that asks, with retain set to false, so nothing is remembered
            // and this runs on each request.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url,
                                   String message, final JsResult result) {
            // Returning true tells WebView the app shows the dialog, so the JsResult must be
            // confirmed or cancelled. The dialog cannot be dismissed another way, so one of the
            // two buttons always settles it.
            PbAlertDialog confirmDialog = new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.cancel();
                        }
                    });
            confirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, final JsResult result) {
            // Same pattern as confirm but with only an OK button, which confirms the result.
            PbAlertDialog alertDialog = new PbAlertDialog(mContext).builder()
                    .setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                        }
                    });
            alertDialog.show();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String accept, String capture) {
            // The capture argument is dropped; this overload just delegates.
            Log.d(TAG, "openFileChooser: 4+");
            openFileChooser(uploadFile, accept);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            Log.d(TAG, "openFileChooser: 3+");
            // The accept type is ignored, and no permission request or dialog runs on this path.
            // It always opens the image chooser with the single-Uri request code.
            mUploadFile = uploadFile;
            startActivityForResult(createDefaultOpenableIntent(false, false), REQUEST_UPLOAD_FILE_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            Log.d(TAG, "openFileChooser: 3");
            // Delegates with an empty accept type, which the two-argument overload ignores anyway.
            openFileChooser(uploadFile, "");
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser: 5+ ");
            boolean isVideoUpload = true;
            boolean isCaptureEnabled = false;
            if (fileChooserParams != null) {
                String[] fileArray = fileChooserParams.getAcceptTypes();
                isCaptureEnabled = fileChooserParams.isCaptureEnabled();
                if (isCaptureEnabled) {
                    Log.d(TAG, "onShowFileChooser: 5+ isCaptureEnabled" + isCaptureEnabled);
                }
                isVideoUpload = false;
                if (fileArray != null) {
                    for (String type : fileArray) {
                        if (type != null && type.contains("video")) {
                            isVideoUpload = true;
                            break;
                        }
                    }
                }
            }
            // Stored before the dialog and permission flow so that cancel, denial and the activity
            // result can all reach it.
            mFilePathCallback = filePathCallback;
            return processShowFileChooser(filePathCallback, isVideoUpload, isCaptureEnabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Other request codes are left to the superclass.
        if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
            // 小于5.0
            onActivityResultBelowL(requestCode, resultCode, intent);
        } else if (requestCode == REQUEST_UPLOAD_FILE_CODE_ABOVE_L) {
            // 大于等于5.0
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    private void onActivityResultBelowL(int requestCode, int resultCode, Intent intent) {
        // Any non-OK result answers the pending callback with null so the page's input is
        // released.
        if (resultCode == RESULT_OK) {
            if (mUploadFile == null) {
                return;
            }
            // When no data Uri comes back, the recorded photo path is tried instead. A null path
            // is replaced by an empty string so that new File does not throw.
            Uri result = (intent == null) ? null : intent.getData();
            if (result == null) {
                if (mCameraFilePath == null) {
                    mCameraFilePath = "";
                }
                // 拍照路径
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 广播刷新相册
                    Intent imageScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    imageScanIntent.setData(result);
                    // The media scan broadcast makes the new photo visible to gallery apps.
                    sendBroadcast(imageScanIntent);
                }
            }
            mUploadFile.onReceiveValue(result);
            mUploadFile = null;
        } else {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Returns early without answering when no callback is pending, such as for a stale result.
        if (resultCode == RESULT_OK) {
            if (mFilePathCallback == null) {
                return;
            }
            // The fallback order is the data Uri first, then the photo file, then the video file.
            // After a video-only capture the photo file was never written, so the video path is
            // the one found.
            Uri result = (intent == null) ? null : intent.getData();
            if (result == null) {
                if (mCameraFilePath == null) {
                    mCameraFilePath = "";
                }
                // 拍照路径
                File cameraFile = new File(mCameraFilePath);
                PbLog.d("onActivityResult", "cameraFile=" + cameraFile + ",exists=" + cameraFile.exists());
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 广播刷新相册
                    Intent imageScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    imageScanIntent.setData(result);
                    sendBroadcast(imageScanIntent);
                } else {
                    // 录像路径
                    if (mCameraVideoFilePath == null) {
                        mCameraVideoFilePath = "";
                    }
                    File cameraVideoFile = new File(mCameraVideoFilePath);
                    PbLog.d("onActivityResult", "cameraFile=" + cameraVideoFile + ",exists=" + cameraVideoFile.exists());
                    if (cameraVideoFile.exists()) {
                        result = Uri.fromFile(cameraVideoFile);
                        // 广播刷新相册
                        Intent imageScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        imageScanIntent.setData(result);
                        sendBroadcast(imageScanIntent);
                    }
                }
            }

            // The callback gets a one-element array, or null when neither the intent nor any
            // captured file gave a Uri.
            if (result != null) {
                Uri[] uris = new Uri[]{result};
                PbLog.d("onActivityResult", "uri:" + uris[0]);
                mFilePathCallback.onReceiveValue(uris);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            // Cleared after answering so that a later cancel or denial cannot answer the same
            // callback a second time.
            mFilePathCallback = null;
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }
}
