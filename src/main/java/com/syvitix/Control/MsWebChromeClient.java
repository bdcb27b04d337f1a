/*
 * Connects a WebView's browser-chrome callbacks to the hosting app. It handles file uploads, page
 * permission prompts, JavaScript alert and confirm dialogs, load progress, page titles and
 * full-screen custom views. For an upload, it stores the page's callback, checks a camera or
 * storage permission, then starts a camera or gallery activity under FILECHOOSER_RESULTCODE. The
 * host activity must pass its result to onActivityResult, which answers the stored callback with a
 * file Uri or null. setRelatedInfo must be called before any upload, because mContext is cast to
 * Activity to start those activities. A full-screen custom view swaps the app layout and forces
 * landscape until onHideCustomView restores portrait.
 */
package com.syvitix.Control;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControlV2.tdxProgressWebview;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.tdxLogOut;

import java.io.File;

public class MsWebChromeClient extends WebChromeClient {
    protected Context mContext;
    protected UIViewBase mOwnerView;
    protected PullToRefreshWebView mPullToRefreshWebView = null;
    protected tdxWebView.tdxWebViewListener mTdxWebViewListener = null;
    /**
     * Single-Uri callback from the openFileChooser path. It is set to null right after its one
     * onReceiveValue call, so the page gets exactly one answer.
     */
    private ValueCallback mUploadMessage;
    /**
     * Uri-array callback from onShowFileChooser. It is answered once, then set to null, by the
     * permission denial path, onActivityResult or clearUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * onActivityResult handles this code and REQUEST_VIDEO_RECORD, and returns 1 for any other
     * request code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2001;
    private static final int REQUEST_SELECT_FILE = 2002;
    private static final int REQUEST_VIDEO_RECORD = 2003;
    private static final int CODE_FOR_PERMISSIONS = 2004;

    /**
     * Not null while a full-screen view is shown; onShowCustomView uses it to reject a second view
     * and onHideCustomView to skip when nothing is shown.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Optional progress bar, updated on each progress change and hidden once loading reaches
     * exactly 100.
     */
    private tdxProgressWebview mProgressView = null;
    private boolean mbUseWebTitle = false;

    /**
     * Must run before file-chooser callbacks, because mContext is cast to Activity to start
     * pickers. The pull-to-refresh widget supplies the id passed to the listener, and the owner
     * view receives titles and load-complete notices.
     */
    public void setRelatedInfo(Context mContext, PullToRefreshWebView mPullToRefreshWebView, UIViewBase mOwnerView) {
        this.mContext = mContext;
        this.mPullToRefreshWebView = mPullToRefreshWebView;
        this.mOwnerView = mOwnerView;
    }

    protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        if (TextUtils.equals(acceptType, "image/*")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        } else if (TextUtils.equals(acceptType, "video/*")) {
        }
    }

    /**
     * Same flow as the two-argument variant; the capture argument is not read.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        mUploadMessage = uploadMsg;
        if (TextUtils.equals(acceptType, "image/*")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        } else if (TextUtils.equals(acceptType, "video/*")) {
        }
    }

    /**
     * Requests with capture enabled go to the camera after CAMERA permission; all others go to the
     * gallery after WRITE_EXTERNAL_STORAGE permission. Returning true tells WebView that this
     * client owns filePathCallback and will answer it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mUploadCallBackAboveL = filePathCallback;
        if (fileChooserParams.isCaptureEnabled()) {
            tdxPerMissionFunction fun = new tdxPerMissionFunction(mContext);
            fun.checkTdxPerMission(Manifest.permission.CAMERA, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bIsAllGranted, int iRequestCode, String[] requestPermissions, int[] grantResults) {
                    if (bIsAllGranted) {
                        openCamera();
                    } else {
                        // On denial the callback is answered with null so the page's file input is
                        // not left waiting for a result.
                        if (mUploadCallBackAboveL != null) {
                            mUploadCallBackAboveL.onReceiveValue(null);
                            mUploadCallBackAboveL = null;
                        }
                    }
                }
            }, "相机");
        } else {
            tdxPerMissionFunction fun = new tdxPerMissionFunction(mContext);
            fun.checkTdxPerMission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bIsAllGranted, int iRequestCode, String[] requestPermissions, int[] grantResults) {
                    if (bIsAllGranted) {
                        openPhotoAlbum();
                    } else {
                        if (mUploadCallBackAboveL != null) {
                            mUploadCallBackAboveL.onReceiveValue(null);
                            mUploadCallBackAboveL = null;
                        }
                    }
                }
            }, "相册");
        }
        // Reports the chooser action to the app-wide hook whichever branch ran, without depending
        // on the permission outcome.
        tdxAppFuncs.getInstance().SetModuleActions("onShowFileChooser", null, null);
        return true;
    }

    // 授权请求：经用户确认后授予页面请求的资源
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // With no resources listed, the method returns without calling grant or deny.
        final String resource[] = request.getResources();
        if (resource == null || resource.length == 0) {
            return;
        }
        // The dialog is built on the app's main activity, not on mContext.
        AlertDialog.Builder builder = new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity());
        builder.setTitle("温馨提示：");
        builder.setMessage(request.getOrigin() + " 请求使用：" + TextUtils.join(", ", resource));
        builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Grants the whole resource array that the dialog listed; the user cannot approve
                // only some of it.
                request.grant(resource);
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.deny();
            }
        });
        // Not cancelable, so the request is resolved only through one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 or more the WebView is made visible and the owner view gets a load-complete
        // notice.
        if (newProgress >= 100) {
            if (view!=null) {
                view.setVisibility(View.VISIBLE);
            }
            if (mOwnerView!=null) {
                mOwnerView.SendNotify(1342177375, null, 0L);
            }
        }
        if (mTdxWebViewListener!=null && mPullToRefreshWebView!=null) {
            // The listener receives the pull-to-refresh widget's id, not the WebView's own id.
            mTdxWebViewListener.onProgressChanged(mPullToRefreshWebView.getId(), newProgress);
        }

        if (mProgressView != null){
            // The bar is hidden only at exactly 100. For example, 80 sets the bar to 80, and 100
            // hides it.
            if (newProgress == 100) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    // 处理JavaScript的Alert、Confirm对话框
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity());
        builder.setTitle("温馨提示：");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Built on the WebView's own context, unlike onJsAlert, which uses the main activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("温馨提示：");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                result.cancel();
            }
        });
        // A cancel that does not come from a button still resolves the result as cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                result.cancel();
            }
        });
        // Consumes every key, Back included, so keys cannot dismiss the dialog; each key is only
        // logged.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                tdxLogOut.i("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title reaches the top bar only after SetUseWebTitleFlag(true).
        if (mbUseWebTitle) {
            if (mOwnerView != null) {
                mOwnerView.SetPhoneTobBarTxtEx(title);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // While one view is already shown, a new one is rejected at once by reporting it hidden to
        // its callback.
        if (this.mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.mCustomView = view;
        this.mCustomView.setVisibility(View.VISIBLE);
        this.mCustomViewCallback = callback;

        // 强制切换到横屏
        tdxAppFuncs.getInstance().GetUILayoutManage().AddInitView(this.mCustomView);
        // Marks the app as being in video landscape mode; onHideCustomView undoes this with
        // __resetInVideoLandscape.
        tdxAppFuncs.getInstance().__setInVideoLandscape();
        Activity activity = tdxAppFuncs.getInstance().getMainActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // Ignores requestedOrientation, so every custom view ends up in landscape.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        Log.e("zzy", "onHideCustomView");
        if (this.mCustomView == null) {
            return;
        }

        // 强制切换到竖屏
        tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout();
        // mCustomView is cleared before the callback runs, so a repeated hide returns early at the
        // null check.
        this.mCustomView.setVisibility(View.GONE);
        this.mCustomView = null;
        // Any exception from the callback is swallowed, so the mode reset and the switch to
        // portrait still run.
        try{
            mCustomViewCallback.onCustomViewHidden();
        }catch(Exception e){

        }
        tdxAppFuncs.getInstance().__resetInVideoLandscape();
        Activity activity = tdxAppFuncs.getInstance().getMainActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void SetUseWebTitleFlag(boolean useWebTitle){
        mbUseWebTitle = useWebTitle;
    }

    public void addProgressWebview(tdxProgressWebview webview){
        mProgressView = webview;
    }

    public void SetTdxWebViewListener(tdxWebView.tdxWebViewListener listener){
        mTdxWebViewListener = listener;
    }

    /**
     * Returns 0 for every FILECHOOSER_RESULTCODE result and for a delivered recorded video, and 1
     * otherwise. A FILECHOOSER_RESULTCODE result always ends with each pending callback answered.
     */
    public int onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri fromIntentData = null;
            // A cancelled pick or an empty result leaves fromIntentData null.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                fromIntentData = intent.getData();
            }
            
            // A camera capture usually returns no data because the image is written to
            // EXTRA_OUTPUT. In that case the saved camera path is used, but only if that file
            // exists.
            if (fromIntentData == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File f = new File(mCameraFilePath);
                if (f.exists()) {
                    fromIntentData = Uri.fromFile(f);
                }
            }
            // Cleared on every result so a later gallery pick cannot pick up an old camera file.
            mCameraFilePath = null;
            
            if (fromIntentData != null) {
                // A content Uri is resolved to a file path and wrapped again as a file Uri. Only
                // an existing regular file is passed to the page.
                String filePathByUri = FileUtils.getFilePathByUri(mContext, fromIntentData);
                if (!TextUtils.isEmpty(filePathByUri)) {
                    File f = new File(filePathByUri);
                    if (f.exists() && f.isFile()) {
                        Uri uri = Uri.fromFile(f);
                        // On API 21 and later only the array callback is answered; below that,
                        // only the single-Uri callback is.
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (mUploadCallBackAboveL != null && uri != null) {
                                Uri[] results = new Uri[]{uri};
                                mUploadCallBackAboveL.onReceiveValue(results);
                                mUploadCallBackAboveL = null;
                                return 0;
                            }
                        } else if (mUploadMessage != null && uri != null) {
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                            return 0;
                        }
                    }
                }
            }
            
            // Every path that did not deliver a file answers the pending callbacks with null, so
            // the page can open the chooser again.
            clearUploadMessage();
            return 0;
        }
        
        // A recorded video's Uri is passed on as returned, without resolving it to a file path.
        if (requestCode == REQUEST_VIDEO_RECORD && intent != null) {
            Uri videoUri = intent.getData();
            if (Build.VERSION.SDK_INT >= 21) {
                if (mUploadCallBackAboveL != null && videoUri != null) {
                    Uri[] results = new Uri[]{videoUri};
                    mUploadCallBackAboveL.onReceiveValue(results);
                    mUploadCallBackAboveL = null;
                    return 0;
                }
            } else if (mUploadMessage != null && videoUri != null) {
                mUploadMessage.onReceiveValue(videoUri);
                mUploadMessage = null;
                return 0;
            }
        }
        return 1;
    }

    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * Set by the camera launchers and read, then cleared, by onActivityResult under
     * FILECHOOSER_RESULTCODE.
     */
    private String mCameraFilePath;

    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to the user temp folder as <current millis>.jpg, which gives each capture
        // a new name.
        mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri cameraUri = null;
        String authority = mContext.getPackageName() + ".fileprovider";
        // From Android N on, file Uris cannot be shared with other apps, so a FileProvider content
        // Uri is used. The authority must match a provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(mContext, authority, new File(mCameraFilePath));
        } else {
            cameraUri = Uri.fromFile(new File(mCameraFilePath));
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        ((Activity) mContext).startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Starts the gallery directly, without a chooser, under the same request code used for camera
     * results.
     */
    private void openPhotoAlbum() {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        ((Activity) mContext).startActivityForResult(imageIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Records up to 120 seconds at high quality (EXTRA_VIDEO_QUALITY 1). The file path is not
     * stored, so onActivityResult relies on the Uri returned in the intent.
     */
    private void openRecord() {
        String videoPath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".mp4";
        String authority = mContext.getPackageName() + ".fileProvider";
        Uri videoUri = null;
        File videoFile = new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(mContext, authority, videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
        ((Activity) mContext).startActivityForResult(videoIntent, REQUEST_VIDEO_RECORD);
    }

    /**
     * Offers the gallery as the main choice and the camera as an extra choice, both under
     * FILECHOOSER_RESULTCODE. mCameraFilePath is set before launch, so onActivityResult can fall
     * back to the camera file whichever option the user picks.
     */
    private void showFileChooser() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setType("image/*");

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".jpg";
        String authority = mContext.getPackageName() + ".fileProvider";
        Uri cameraUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(mContext, authority, new File(mCameraFilePath));
        } else {
            cameraUri = Uri.fromFile(new File(mCameraFilePath));
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, openAlbumIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{openCameraIntent});
        ((Activity) mContext).startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"), FILECHOOSER_RESULTCODE);
    }
}
