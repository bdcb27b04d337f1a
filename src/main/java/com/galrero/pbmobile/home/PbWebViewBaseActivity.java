/*
 * Hosts an H5 page in a PbWebView and carries out the native work that the page asks for, then
 * hands results back to the page. onPreCreated runs the subclass hook initViewCtrl and then
 * initViewFinish, which attaches a PbEngine bridge, reads the Intent extras into mUrl, mTitleStr
 * and several flags, and loads the page. Requests from the page reach handleMessage as Messages on
 * mHandler, keyed by msg.what and Bundle keys. Each native result goes back through
 * mPbWebView.dataReturn as a JSON string tagged with a "functionNO" value. File chooser callbacks,
 * camera output paths, permission subscriptions and the back-key timer are held in fields, and
 * onActivityResult, onResume, onPause and onDestroy read, replace or release them.
 */
package com.galrero.pbmobile.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.engine.pbnetworkbroadcastreceiver.PbNetworkBroadcastReceiver;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbHybridBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.FileChooseCallBack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbFileChooseWindow;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.home.singlevideo.PbSingleVideoActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbQuickSearchActivity;
import com.galrero.pbmobile.search.PbStockSearchForH5Activity;
import com.galrero.pbmobile.sharemanager.PbShareCallBackInterface;
import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareManager;
import com.galrero.pbmobile.trade.PbQQTradeOptionSelectActivity;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.pbmobile.utils.PbOpenDZHUtil;
import com.galrero.pbmobile.utils.PbOpenEStarUtil;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.utils.rxpermissions2.Permission;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkinterface.PbPayEgisManagerInterface;
import com.galrero.thirdsdkinterface.PbTWManagerInterface;
import com.galrero.thirdsdkinterface.PbZTManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbXingYeManager;
import com.galrero.uimanager.data.idcardcamera.PbIDCardCameraManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Abstract base class for the H5 screens. Subclasses supply the layout and the title bar views,
 * and mPbWebView must be non-null by the time initViewFinish runs, for example by calling
 * addPbWebView from an initViewCtrl override.
 */
public abstract class PbWebViewBaseActivity extends PbHybridBaseActivity {
    private static final String TAG = "PbWebViewBaseActivity";

    protected String mUrl;
    protected String mTitleStr;
    /**
     * Filled in initCurrentUrl from the "closeAlertMsg" extra after URL-decoding, and left null
     * when that extra is absent.
     */
    protected String mCloseAlertMsgStr;//关闭webview时的提示信息
    /**
     * Read from the boolean extra "forbidBackKey", which defaults to false.
     */
    protected boolean mForbidBackKey;// 是否禁止物理返回键/系统返回键
    /**
     * 1 requests landscape and any other value requests portrait; switchOrientation applies it on
     * every onResume. Only an "orientation" extra equal to "1" changes it from 0.
     */
    private int mOrientation = 0;
    /**
     * Becomes false only when the "baidu" extra is exactly "0", and true in every other case,
     * including when the extra is absent.
     */
    private boolean mBaidu = true;

    protected ImageView mIvBack, mIvClose;
    protected TextView mTvBackToHome;
    protected TextView mTvTitle;
    protected Button btn_jyjsd;
    protected PbRelativeLayout ll_confirmPrivacy_bar;  // 底部确认撤回隐私区域
    protected PbRoundTextView refuse_tv; // 确认撤回隐私区
    protected PbThemeView line_view; // 确认撤回隐私区顶部线
    protected String revokePrivacyMsg;
    protected FrameLayout mVedioView;//视频全屏专用的framelayout
    /**
     * When true, the back key is handed to the page through backCallback: "1" for a single press
     * and "2" for a double press within 350 ms. When false, the key navigates WebView history
     * instead.
     */
    protected boolean mbBackInfo = false;      //back to js
    /**
     * Time in milliseconds of the last back press that started a single-tap timer. It is the
     * reference point for the 350 ms double-press window.
     */
    protected long mkeyTime;
    /**
     * The one pending single-tap timer. Each new timer replaces it, and handleMessage compares a
     * fired timer against it so that timers already superseded are ignored.
     */
    private Timer mTimerBackkey = null;  //我们设置的定时器
    /**
     * Shares the msg.what number space with the other message codes in handleMessage. Its value 1
     * must stay distinct from those codes.
     */
    private final static int SINGLE_TAP_BACKKEY = 1;  //backkey 的定时，处理单击与双击

    /**
     * Non-null while a full-screen video view is attached to mVedioView; onShowCustomView and
     * onHideCustomView use it as the "already showing" marker.
     */
    private View customView;// 全屏时视频加载view
    protected View mInd_qa_sys_title;

    /**
     * Saved from onShowCustomView and told the view is hidden in onHideCustomView, so WebView can
     * restore its own playback view.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;//全屏时的回调接口

    /**
     * Request code for the legacy single-Uri chooser path (mUploadFile); onActivityResult routes
     * it to onActivityResultBelowL.
     */
    private final static int REQUEST_UPLOAD_FILE_CODE = 1003;
    /**
     * Request code for the array-based chooser path (mFilePathCallback). It is also passed
     * directly, with RESULT_CANCELED, when the chooser window's cancel button is pressed.
     */
    private final static int REQUEST_UPLOAD_FILE_CODE_ABOVE_L = 1004;
    /**
     * Request code for the recording screen; onActivityResultSingleVideo checks for it on every
     * result.
     */
    private final static int REQUEST_SINGLE_VIDEO = 1005;

    /**
     * Legacy callback from openFileChooser. It is answered exactly once, with a Uri or null, and
     * then cleared so a stale callback is never reused.
     */
    private ValueCallback<Uri> mUploadFile;
    /**
     * Array callback from onShowFileChooser. Every cancel, denial and result path passes it a
     * value and then nulls it, so the page's chooser is not left waiting.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    //拍照存储位置
    private String mCameraFilePath;
    /**
     * This field and mCameraFilePath hold the output files that the camera intents were told to
     * write to. When the camera returns no data Uri, the result handlers look for these files on
     * disk, photo first and then video.
     */
    private String mCameraVideoFilePath;


    /**
     * Created lazily by showProgress and set back to null by closeProgress once a visible dialog
     * is dismissed.
     */
    private Dialog mProgress;

    /**
     * Registered anew on each onResume and set to null after unregistering, so onPause and
     * onDestroy do not unregister the same receiver twice.
     */
    private PbNetworkBroadcastReceiver broadcastReceiver;

    /**
     * The single permission-denied dialog for recording. It is kept once built so repeated
     * requests only reshow it, and it is cleared on grant or when its OK button is pressed.
     */
    private AlertDialog alertDialogPermission;

    /**
     * rxpermission
     **/
    private RxPermissions rxPermissions;
    /**
     * Holds only the most recent permission subscription; each new request overwrites it, and
     * onDestroy disposes whichever one is current.
     */
    private Disposable permissionSubscribe;
    /**
     * Subscription from the recording permission request, disposed in onDestroy if still active.
     */
    private Disposable singleVidelPermissionSubscribe;

    /**
     * Created on first share and reused afterwards; onDestroy clears its share models.
     */
    PbShareManager mShareManager;

    /**
     * Dispatches requests posted to mHandler by msg.what. getData() on an Android Message always
     * returns a Bundle, possibly empty, so the Bundle reads below never start from null.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            // Opens the quick search screen with request code 8887; its result, with result code
            // 8886, is handled in onActivityResult.
            case -111:
                processQuick();
                break;
            case -112:
                // msg.obj carries the need-trade flag as a String, which is forwarded unchanged as
                // an extra to the search screen.
                String misNeedTrade = (String) msg.obj;
                processQHQHQQSearch(misNeedTrade);
                break;
            case -113:
                processQQSearch();
                break;
            // One 5000 message can carry several keys, and they are handled in the order below.
            // The custom-open-account and EStar branches return early and skip every key after
            // them.
            case 5000:
                String authData = data.getString("PbKey_H5_Home_Auth_Data");
                String visitorLogin = data.getString("PbKey_H5_Home_Visitor_Login");
                String customOpenAccount = data.getString("Pbkey_H5_Custom_Open_Account");
                // PbH5Utils.putIntoBundle turns the string into Bundle entries, from which "yyb",
                // "qdh" and "phoneNum" are read. The return here means no other key in this
                // message is processed.
                if (customOpenAccount != null && !customOpenAccount.isEmpty()) {
                    Bundle bundle = new Bundle();
                    PbH5Utils.putIntoBundle(customOpenAccount, bundle);
                    PbOpenAccountUtil.procFutureOpenAccountWithParams(this, bundle.getString("yyb"), bundle.getString("qdh"), bundle.getString("phoneNum"));
                    return;
                }
                String openAccountType = data.getString("Pbkey_H5_Open_Account");
                // Four type values are matched case-insensitively, and any other value does
                // nothing. authData is only examined when this key is absent or empty.
                if (openAccountType != null && !openAccountType.isEmpty()) {
                    if (openAccountType.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                        PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(this));
                    } else if (openAccountType.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                        PbOpenAccountUtil.procZqOpenAccount(this);
                    } else if (openAccountType.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1")) {
                        PbOpenAccountUtil.doWithThirdApp(this, PbGlobalData.getInstance().getThirdApp1().packageName, PbGlobalData.getInstance().getThirdApp1().noticeInfo, PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                    } else if (openAccountType.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2")) {
                        PbOpenAccountUtil.doWithThirdApp(this, PbGlobalData.getInstance().getThirdApp2().packageName, PbGlobalData.getInstance().getThirdApp2().noticeInfo, PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                    }
                } else if (authData != null && !authData.isEmpty()) {
                    // Only a non-null parse result is stored as token info, followed by a
                    // successful registration.
                    JSONObject object = (JSONObject) JSONValue.parse(authData);
                    if (object != null) {
                        // The jump URL is copied to a local before the token is saved, and then
                        // cleared to "" after the jump so a later authorization does not repeat
                        // it.
                        String mStrJumpUrlAfterCloudCertify = PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify;
                        PbGlobalData.getInstance().setCloudCertifyTokenInfo(object, true);
                        PbRegisterManager.getInstance().doSuccessRegister();
                        PbLog.d("wtStartYunTrade", " get h5 data, length:" + object.toJSONString().length());
                        if (!TextUtils.isEmpty(mStrJumpUrlAfterCloudCertify)) {
                            PbWebViewTool pbWebViewTool = new PbWebViewTool(mHandler);
                            pbWebViewTool.jumpToNative(this, mStrJumpUrlAfterCloudCertify);
                            PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                        }
                        // Started from startup means finish at once; otherwise finishDelay waits
                        // 500 ms. In both cases the remaining keys of this message are still
                        // processed, because finish does not return from this method.
                        if (getIntent().getBooleanExtra("fromStartup", false)) {
                            finish();
                        } else {
                            finishDelay();
                        }
                    }
                }
                // Runs for every 5000 message that was not cut short above; gotoVisitorLogin acts
                // only when the value is "1".
                gotoVisitorLogin(visitorLogin);
                String tabbarTitle = data.getString("Pbkey_H5_Tabbar_Title");
                if (tabbarTitle != null && !tabbarTitle.isEmpty()) {
                    mTitleStr = tabbarTitle;
                    if (mTvTitle != null) mTvTitle.setText(tabbarTitle);
                }
                String customerService = data.getString("Pbkey_H5_Customer_Service");
                if (!TextUtils.isEmpty(customerService))
                    PbH5Utils.dailQQorPhone(customerService, this);
                processShare(data);
                processShareNew(data);
                String stock = data.getString("PbKey_H5_Stock_Adequancy");
                // The activity result becomes RESULT_OK only when the value equals the key string
                // itself. onPreCreated's RESULT_CANCELED applies otherwise.
                if ("PbKey_H5_Stock_Adequancy".equals(stock))
                    setResult(RESULT_OK);
                String toastMessage = data.getString("Pbkey_H5_Toast_Message");
                if (toastMessage != null && !toastMessage.isEmpty())
                    PbToastUtils.showToast(toastMessage);
                String strMoniTradeUrl = data.getString("PbKey_H5_Moni_Trade");
                // Returns the URL to the caller with result code 31 and closes this screen.
                if (!TextUtils.isEmpty(strMoniTradeUrl)) {
                    Intent intent = new Intent();
                    intent.putExtra("PbKey_H5_Moni_Trade", strMoniTradeUrl);
                    setResult(31, intent);
                    finish();
                }
                String xingYeAuthLoginStr = data.getString("Pbkey_H5_Xing_Ye_Auth_Login");
                if (!TextUtils.isEmpty(xingYeAuthLoginStr)) {
                    PbLog.d("AuthorLogin", "PbWebViewBaseActivity xingye to author login");
                    PbRegisterManager.getInstance().reqAuthorToken(xingYeAuthLoginStr);
                }
                String singleVideoInfo = data.getString("Pbkey_Single_Video");
                // Recording is started through checkPermission(Bundle), which launches the
                // recorder only once all four of its permissions are granted.
                if (!TextUtils.isEmpty(singleVideoInfo)) {
                    checkPermission(data);
                }
                String openEstar = data.getString("PbKey_H5_Open_EStar");
                // The return skips the DZH check below.
                if (!TextUtils.isEmpty(openEstar)) {
                    PbOpenEStarUtil.openEStarSDK(this);
                    return;
                }
                boolean hasOpenDZH = data.containsKey("Pbkey_H5_Open_DZH");
                if (hasOpenDZH) {
                    PbOpenDZHUtil.openDZY(this);
                }
                break;
            // Shows the loading dialog when "Pbkey_Circle_MSG" is non-empty and closes it
            // otherwise. Any exception, such as a missing or non-object value, also closes it.
            case 5001: {
                String circle = data.getString("Pbkey_Default_Circle");
                try {
                    JSONObject json = (JSONObject) JSONValue.parse(circle);
                    if (!TextUtils.isEmpty(json.getAsString("Pbkey_Circle_MSG"))) {
                        showProgress();
                    } else {
                        closeProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    closeProgress();
                }
            }
            break;
            case SINGLE_TAP_BACKKEY:
                // msg.obj is the Timer that fired. For example, a first press starts timer A and a
                // second press within 350 ms stops A and nulls mTimerBackkey; if A had already
                // queued its message, A no longer matches mTimerBackkey and the message is
                // dropped.
                if (msg.obj instanceof Timer && msg.obj != mTimerBackkey) {
                    break;
                }
                mPbWebView.backCallback("" + 1);
                break;
            case 5005:
                // requestEachCombined emits one combined result for both location permissions. A
                // grant leads to getLocation; a denial shows the settings dialog, with either the
                // configured alert text or the label "位置".
                permissionSubscribe = new RxPermissions(this).requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                getLocation();
                            } else if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                String[] alertMsgs = {PbTradeConfigJson.getInstance().getLocationAlertMsg()};
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(this, true, alertMsgs);
                            } else {
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(this, false, "位置");
                            }
                        });
                break;
            case 5006:
                // Both arrays come from the page. The names are only used as dialog text, and the
                // permissions array is what is requested.
                String[] permissionNames = data.getStringArray("Pbkey_H5_PERMISSION_NAME");
                String[] permissions = data.getStringArray("Pbkey_H5_PERMISSION");
                permissionSubscribe = new RxPermissions(this).requestEachCombined(permissions).subscribe(permission -> {
                    if (!permission.granted) {
                        // 用户拒绝了该权限
                        if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                            String appName = "";
                            try {
                                appName = getResources().getString(R.string.IDS_APP_NAME);
                            } catch (Exception e) {
                            }

                            // Builds the denial text from camera and microphone messages only,
                            // joined by a blank line when both apply. Any other permission gives
                            // an empty message, so the dialog falls back to the names passed in by
                            // the page.
                            String alertMsg = "";
                            if (permissions != null && permissions.length > 0) {
                                String cameraAlert = "";
                                String micAlert = "";
                                for (String item : permissions) {
                                    if (item.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                                        cameraAlert = PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName);
                                    } else if (item.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                                        micAlert = PbGlobalData.getInstance().getPermissionAlertMsgMic(appName);
                                    }
                                }
                                if (!TextUtils.isEmpty(cameraAlert) && !TextUtils.isEmpty(micAlert)) {
                                    alertMsg = cameraAlert + "\n\n" + micAlert;
                                } else if (!TextUtils.isEmpty(cameraAlert)) {
                                    alertMsg = cameraAlert;
                                } else if (!TextUtils.isEmpty(micAlert)) {
                                    alertMsg = micAlert;
                                }

                                if (TextUtils.isEmpty(alertMsg)) {
                                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(this, false, permissionNames);
                                } else {
                                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(this, true, alertMsg);
                                }
                            }
                        } else {
                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(this, false, permissionNames);
                        }
                    }

                });
                break;
            // Device information for the page; the reply is tagged 301001.
            case 5007:
                String ppfType = data.getString("Pbkey_H5_PPFTYPE");
                getChuanTou(ppfType);
                break;
            // Device information for trading; the reply is tagged 301004 and is sent even when the
            // collector is missing.
            case 5008:
                String ppfType2 = data.getString("Pbkey_H5_PPFTYPE");
                getChuanTouForTrade(ppfType2);
                break;
            // Reports which share targets are configured.
            case 5004:
                processGetShareType();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when visitorLogin parses to 1. The token is cleared unless doLogin returns -1, and
     * the screen finishes in either case.
     */
    protected void gotoVisitorLogin(String visitorLogin) {
        // 值为1时执行游客登录并关闭页面
        if (!TextUtils.isEmpty(visitorLogin) && PbSTD.StringToInt(visitorLogin) == 1) {
            int nRet = PbRegisterManager.getInstance().doLogin(false);
            if (nRet != -1) {
                PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
                PbGlobalData.getInstance().deleteTokenFile();
            }
            PbLog.d("AuthorLogin", "PbWebViewBaseActivity:gotoVisitorLogin:complete");
            finish();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission(Bundle data) {
        // Lazily creates the one RxPermissions instance that this method and
        // requestPermissionForWebView share.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        String[] requestPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // ANDs the grant state of the four permissions, so a single missing permission makes the
        // result false.
        boolean result = true;
        for (int i = 0; i < requestPermissions.length; ++i) {
            String permission = requestPermissions[i];
            result = result && rxPermissions.isGranted(permission);
        }
        //已经授予了权限
        if (result) {
            // On a grant the dialog is dismissed and the field is cleared, so a later denial
            // builds a fresh dialog.
            if (alertDialogPermission != null && alertDialogPermission.isShowing()) {
                alertDialogPermission.dismiss();
            }
            alertDialogPermission = null;
            processSingleVideo(data);
        } else {
            //已创建过弹窗则直接显示
            if (alertDialogPermission != null) {
                if (!alertDialogPermission.isShowing()) {
                    alertDialogPermission.show();
                }
            } else {
                // The combined result arrives once. A grant starts recording; a denial builds a
                // non-cancelable dialog whose OK opens app settings and clears the field.
                singleVidelPermissionSubscribe = rxPermissions.requestEachCombined(requestPermissions)
                        .subscribe(permission -> {
                            PbLog.d(TAG, "rxPermissions subscribe");
                            if (permission.granted) {
                                // 用户已经同意该权限
                                PbLog.d(TAG, "granted");
                                if (alertDialogPermission != null && alertDialogPermission.isShowing()) {
                                    alertDialogPermission.dismiss();
                                }
                                alertDialogPermission = null;
                                processSingleVideo(data);
                            } else {
                                // 用户拒绝了该权限
                                String appName = getString(R.string.IDS_APP_NAME);
                                String alertMsg = getString(R.string.IDS_permission_common_hint, appName);
                                PbLog.d(TAG, "not granted");
                                if (alertDialogPermission == null) {
                                    alertDialogPermission = new AlertDialog.Builder(this)
                                            .setTitle(appName)
                                            .setMessage(alertMsg)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    PbPerimissionsDialogHelper.launchAppDetailsSettings();
                                                    alertDialogPermission = null;
                                                }
                                            })
                                            .setCancelable(false).create();
                                }
                                if (!alertDialogPermission.isShowing()) {
                                    alertDialogPermission.show();
                                }
                            }

                        });

            }
        }
    }

    /**
     * 处理单向视频录制
     */
    private void processSingleVideo(Bundle data) {
        // Reads "url", "desc" and "maxTime" from the JSON; maxTime goes through PbSTD.StringToLong
        // before being passed as a long extra. The outcome comes back through
        // onActivityResultSingleVideo.
        String singleInfo = data.getString("Pbkey_Single_Video");
        if (!TextUtils.isEmpty(singleInfo)) {
            JSONObject info = (JSONObject) JSONValue.parse(singleInfo);
            if (info != null) {
                String videoUrl = info.getAsString("url");
                String edesc = info.getAsString("desc");
                String maxTime = info.getAsString("maxTime");
                Intent intent = new Intent();
                intent.setClass(this, PbSingleVideoActivity.class);
                intent.putExtra("url", videoUrl);
                intent.putExtra("desc", edesc);
                intent.putExtra("maxTime", PbSTD.StringToLong(maxTime));
                startActivityForResult(intent, REQUEST_SINGLE_VIDEO);
            }
        }
    }

    /**
     * 穿透式获取信息
     */
    private void getChuanTou(String ppfType) {
        // When the collector proxy is missing, nothing is sent back to the page for this request.
        PbInfoCollectionInterface priInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
        if (priInterface != null) {
            // The collector replies asynchronously; the callback wraps the info under "data" with
            // functionNO 301001 and returns it to the page.
            priInterface.asyncGetDeviceInfoForH5(mHandler, info -> {
                JSONObject infoJson = new JSONObject();
                infoJson.put("functionNO", "301001");
                infoJson.put("data", info);
                PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + infoJson.toJSONString());
                mPbWebView.dataReturn(infoJson.toJSONString());
            }, ppfType);
        }
    }

    /**
     * 交易用的穿透式获取信息
     */
    protected void getChuanTouForTrade(String ppfType) {
        // Unlike getChuanTou, this method always answers the page, either with collected info or,
        // when the proxy is missing, with an empty "data" map after a toast.
        PbInfoCollectionInterface priInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
        if (priInterface != null) {
            // The environment string comes from resources and is passed to the collector together
            // with ppfType.
            String ctEnvir = PbGlobalData.getInstance().getContext().getString(R.string.CTS_ENVIR_DEFINE);
            priInterface.asyncGetDeviceInfo(mHandler, info -> {
                JSONObject infoJson = new JSONObject();
                infoJson.put("functionNO", "301004");
                infoJson.put("data", info);
                PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + infoJson.toJSONString());
                mPbWebView.dataReturn(infoJson.toJSONString());
            }, ppfType, ctEnvir);
        } else {
            PbToastUtils.showToast("缺少穿透式库异常! PPF_TYPE:" + ppfType);
            JSONObject infoJson = new JSONObject();
            infoJson.put("functionNO", "301004");
            infoJson.put("data", new HashMap<String, String>());
            PbLog.d("PbDeviceMonitor", " ChuanTouInfo to H5:" + infoJson.toJSONString());
            mPbWebView.dataReturn(infoJson.toJSONString());
        }
    }

    //处理H5发起的期货及期货期权搜索
    private void processQHQHQQSearch(String isNeedTrade) {
        // Uses request code 8889; onActivityResult accepts the result only with result code 8888.
        Intent searchIntent = new Intent();
        searchIntent.setClass(this, PbStockSearchForH5Activity.class);
        searchIntent.putExtra("MSG_H5_QH_QHQQ_SEARCH_KEY", "MSG_H5_QH_QHQQ_SEARCH_KEY");
        searchIntent.putExtra("MSG_HQ_QH_QHQQ_SERARCH_NEEDTRADE_KEY", isNeedTrade);
        startActivityForResult(searchIntent, 8889);
    }

    /**
     * 处理弹出期权选择
     */
    private void processQQSearch() {
        // The option picker uses 9876 as both request code and expected result code;
        // onActivityResult then reads the chosen option from global data, not from the returned
        // Intent.
        Intent intent = new Intent();
        intent.setClass(this, PbQQTradeOptionSelectActivity.class);
        startActivityForResult(intent, 9876);
    }

    @Override
    public void onPreCreated() {
        // initViewCtrl must run before initViewFinish, because initViewFinish dereferences
        // mPbWebView at once. RESULT_CANCELED is the default result unless a page message later
        // sets another.
        super.onPreCreated();
        initViewCtrl();
        initViewFinish();
        setResult(RESULT_CANCELED);
    }

    /**
     * Empty hook. Subclasses override it to build views and place the WebView, for example through
     * addPbWebView.
     */
    public void initViewCtrl() {

    }

    protected void addPbWebView(RelativeLayout mLayoutWebView) {
        // Replaces mPbWebView with a new instance that fills the given layout.
        mPbWebView = new PbWebView(this);
        mLayoutWebView.addView(mPbWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    protected void removePbWebView() {
        // Teardown order: detach from the parent, stop loading, turn off JavaScript, clear history
        // and children, then destroy. Any Throwable from destroy is swallowed so that onDestroy
        // continues.
        if (mPbWebView != null) {
            ViewParent mParent = mPbWebView.getParent();
            if (mParent != null) {
                ((ViewGroup) mParent).removeView(mPbWebView);
            }
            mPbWebView.stopLoading();
            mPbWebView.getSettings().setJavaScriptEnabled(false);
            mPbWebView.clearHistory();
            mPbWebView.removeAllViews();
            try {
                mPbWebView.destroy();
            } catch (Throwable ex) {
            }
        }
    }

    private void initViewFinish() {
        // Links that resolve to downloads are routed here. Any exception, for example no activity
        // able to handle the Intent, is swallowed.
        mPbWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // A URL ending in ".pdf" is shown in the bundled asset viewer inside this
                    // WebView when the config value "pdfview" is "1". Otherwise it goes to an
                    // external viewer and this screen finishes.
                    if(!TextUtils.isEmpty(url) && url.endsWith(".pdf")){
                        String pdfview = PbGlobalData.getInstance().readFromConfigCenter("appSetting","pdfview");
                        if(!TextUtils.isEmpty(pdfview) && pdfview.equalsIgnoreCase("1")){
                            mPbWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+url);
                        }else{
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        // Non-PDF downloads open in an external handler and leave this screen in
                        // place.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }catch (Exception e){

                }

            }
        });
        // The engine is created before initCurrentUrl, which calls mPbEngine.parseUrl on relative
        // page URLs. It is exposed to page scripts under the name "pbE".
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        mPbWebView.setWebChromeClient(new PbWebViewBaseChromeClient(this));
        // Each page start is also passed to the engine's parseUrl.
        mPbWebView.setOnPageStartListener(new PbWebView.PbOnPageStarted() {
            @Override
            public void onPageStarted(String url) {
                mPbEngine.parseUrl(url);
            }
        });

        // Fills mUrl and mTitleStr, which the title, secure-flag and loadH5 steps below depend on.
        initCurrentUrl();

        if (mTitleStr != null && !mTitleStr.isEmpty())
            if (mTvTitle != null) mTvTitle.setText(mTitleStr);
        // Only when screen-capture control is on: a URL containing any of these substrings sets
        // FLAG_SECURE, and any other URL clears it. When control is off, the window flag is left
        // as it is.
        if (PbScreenLongLightUtils.isActivityScreenCapture()) {
            if (mUrl != null && (mUrl.contains("reg-one.html") || mUrl.contains("freeLogin") || mUrl.contains("login")
                    || mUrl.contains("password") || mUrl.contains("Password") || mUrl.contains("reg/index.html"))) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        loadH5();
    }

    /**
     * 获取精准定位
     */
    private void getLocation() {
        // A null location gets an immediate reply with latitude and longitude "-1". Otherwise a
        // background thread reverse-geocodes, and the reply is posted back to the UI thread, where
        // dataReturn is called.
        final Location location = PbGlobalData.getInstance().getLocation(this);
        PbLog.d("PBGETLOCATION", "getLocation: ");
        if (location == null) {
            //没有定位
            JSONObject info = new JSONObject();
            info.put("functionNO", "107001");
            info.put("latitude", "-1");
            info.put("longitude", "-1");
            info.put("name", "");
            PbLog.d("PBGETLOCATION", " h5 get location. location is null");
            mPbWebView.dataReturn(info.toJSONString());
        } else {
            //有定位，获取位置信息
            //需要在子线程中处理
            new Thread(() -> {
                if (location != null) {
                    try {
                        //解析经纬度
                        Geocoder geocoder = new Geocoder(PbGlobalData.getInstance().getContext(), Locale.getDefault());
                        List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        final JSONObject info = new JSONObject();
                        info.put("functionNO", "107001");
                        info.put("latitude", location.getLatitude() + "");
                        info.put("longitude", location.getLongitude() + "");
                        if (address != null && address.size() > 0 && address.get(0) != null) {
                            info.put("name", address.get(0).getAddressLine(0));
                        } else {
                            info.put("name", "");
                        }
                        runOnUiThread(() -> {
                            PbLog.d("PBGETLOCATION", " h5 get location.location :" + info.toJSONString());
                            mPbWebView.dataReturn(info.toJSONString());
                        });
                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            JSONObject info = new JSONObject();
                            info.put("functionNO", "107001");
                            info.put("latitude", "-1");
                            info.put("longitude", "-1");
                            info.put("name", "");
                            PbLog.d("PBGETLOCATION", " h5 get location. exception" + e.getMessage());
                            mPbWebView.dataReturn(info.toJSONString());
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void initCurrentUrl() {
        // Without extras nothing is set, so mUrl stays null and loadH5 loads nothing.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;

        //根据privacyPage和hideConfirmBar判断是否显示隐私确认信息底bar
        int privacyPage = extras.getInt("privacyPage");
        String hideConfirmBar = extras.getString("hideConfirmBar", "0");
        boolean hideConfirm = "0".equals(hideConfirmBar); //判断是否隐藏确认栏  0是显示   1是隐藏
        if (ll_confirmPrivacy_bar != null && line_view != null) {
            if (privacyPage == 805021 && hideConfirm) {
                ll_confirmPrivacy_bar.setVisibility(View.VISIBLE);
                line_view.setVisibility(View.VISIBLE);
            } else {
                ll_confirmPrivacy_bar.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);
            }
        }

        mForbidBackKey = getIntent().getBooleanExtra("forbidBackKey", false);
        String goback  = getIntent().getStringExtra("goback");
        // mShouldFinish is static on PbWebView and shared by all its instances. It is reassigned
        // here only while false, so once true it stays true for later screens; it becomes true
        // only for an exact "goback=0".
        if (!PbWebView.mShouldFinish)
        {
            if (!TextUtils.isEmpty(goback) && "goback=0".equals(goback))
                PbWebView.mShouldFinish = true;
            else
                PbWebView.mShouldFinish = false;
        }
        String backInfo = getIntent().getStringExtra("backInfo");
        if (backInfo != null && backInfo.equalsIgnoreCase("1"))
            mbBackInfo = true;
        else
            mbBackInfo = false;

        // Only the value "1" turns on zoom and the built-in zoom controls; anything else,
        // including absence, turns both off.
        String scale = "1".equals(extras.getString("scale")) ? "1" : "0";
        boolean useScale = "1".equals(scale) ? true : false;

        PbWebView webView = getPbWebView();

        if(webView!=null){
            WebSettings webSettings = webView.getSettings();
            if(webSettings!=null){
                if (useScale)
                {
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                }else
                {
                    webSettings.setSupportZoom(false);
                    webSettings.setBuiltInZoomControls(false);
                }
            }
        }

        // The title is URL-decoded. "UTF-8" is always available in Java, so the catch is never
        // reached in practice.
        String title = extras.getString("title");

        if (title != null && !title.isEmpty()) {
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        //获取关闭H5页面时的提示消息
        mCloseAlertMsgStr = extras.getString("closeAlertMsg");
        if (!TextUtils.isEmpty(mCloseAlertMsgStr)) {
            try {
                mCloseAlertMsgStr = URLDecoder.decode(mCloseAlertMsgStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only "1" enables long-click handling; the flag is passed to PbWebView.procLongClick.
        String useGesture = "1".equals(extras.getString("useGesture")) ? "1" : "0";
        boolean procLongClickBool = "1".equals(useGesture) ? true : false;
        mPbWebView.procLongClick(this, procLongClickBool);


        String url = extras.getString("url");
        // URLs starting with "http" (https included) are kept as they are. Others containing
        // "html" are resolved by the engine, and the rest become "" so nothing loads;
        // "index.html?a=1" is resolved, while "abc" becomes empty.
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http")) {
                if (url.contains("html")) {
                    url = mPbEngine.parseUrl(url);
                } else {
                    url = "";
                }
            }
            // Only "1" changes mOrientation; any other value leaves it at 0 (portrait).
            String orientation = extras.getString("orientation");
            //				orientation不为空的时候为1，其他时候都默认是竖屏
            if (orientation != null && orientation.equalsIgnoreCase("1")) {
                mOrientation = PbSTD.StringToInt(orientation);
            }

            // Title and URL are taken only when a non-empty "url" extra exists; otherwise
            // mTitleStr keeps any value set before.
            mTitleStr = title;
            mUrl = url;

            String baidu = extras.getString("baidu");
            if (!TextUtils.isEmpty(baidu) && "0".equals(baidu)) {
                mBaidu = false;
            } else {
                mBaidu = true;
            }
            //启动硬件加速
            String hardware = extras.getString("hardware");
            // Hardware acceleration is requested for the window only when "hardware" is exactly
            // "1".
            if (!TextUtils.isEmpty(hardware) && "1".equals(hardware)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
    }

    private void loadH5() {
        // Nothing loads when mUrl is null or empty. The PDF viewer path loads at once, and every
        // other URL loads 75 ms later through a post on the WebView.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.endsWith(".pdf")) {
                String pdfview = PbGlobalData.getInstance().readFromConfigCenter("appSetting", "pdfview");
                if (!TextUtils.isEmpty(pdfview) && pdfview.equalsIgnoreCase("1")) {
                    mPbWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + mUrl);
                } else {
                    mPbWebView.postDelayed(() -> mPbWebView.loadUrl(mUrl), 75);
                }
            } else {
                mPbWebView.postDelayed(() -> mPbWebView.loadUrl(mUrl), 75);
            }
        }
    }


    private void switchOrientation() {
        // Reapplied on every onResume, so mOrientation overrides any rotation set elsewhere once
        // the screen resumes.
        if (mOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Points the engine at this page's id as both owner and receiver each time the screen
        // becomes visible.
        mPbEngine.setOwnerAndReceiver(mPagerId, mPagerId);
        switchOrientation();
        //注册广播
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is built and registered on every resume and unregistered in onPause.
        // Build O and above use the registerReceiver overload with RECEIVER_NOT_EXPORTED.
        broadcastReceiver = new PbNetworkBroadcastReceiver(mPbWebView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            this.registerReceiver(broadcastReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver, filter);
        }

        if (mPbWebView != null) {
            // Reloads and signals page-show on every resume, including the first.
            mPbWebView.doReload();
            mPbWebView.onPageShow();
        }

    }

    /**
     * 延时finish
     */
    private void finishDelay() {
        // Gives the work in the same message, such as the jump to native, 500 ms before the screen
        // closes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //注销广播
        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (mPbWebView != null) {
            mPbWebView.onPageHide();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView, the share models, any receiver still registered and the two
        // permission subscriptions stored in fields.
        super.onDestroy();
        removePbWebView();
        if(mShareManager!=null)
            mShareManager.clearShareModels();

        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        if (permissionSubscribe != null && !permissionSubscribe.isDisposed()) {
            permissionSubscribe.dispose();
        }

        if (singleVidelPermissionSubscribe != null && !singleVidelPermissionSubscribe.isDisposed()) {
            singleVidelPermissionSubscribe.dispose();
        }

    }


    public boolean canGoBack() {
        if (mPbWebView != null) {
            return mPbWebView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (mPbWebView != null) {
            mPbWebView.goBack();
        }
    }

    /**
     * Only sends the page-hide signal; the activity stays open.
     */
    public void closeH5Page() {
        if (mPbWebView != null) {
            mPbWebView.onPageHide();
        }
    }


    private void startBackkeyTimer() {
        // Cancels any pending timer first, so at most one single-tap timer is ever live.
        stopBackkeyTimer();

        final Timer timer = new Timer();
        mTimerBackkey = timer;
        // After 350 ms on the Timer thread, the timer cancels itself and posts SINGLE_TAP_BACKKEY
        // with itself as msg.obj, so the work runs on mHandler's thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // 触发并销毁定时器
                timer.cancel();
                //实现单击
                Message msg = new Message();
                msg.what = SINGLE_TAP_BACKKEY;
                msg.obj = timer;
                mHandler.sendMessage(msg);
            }
        }, 350);
    }

    private void stopBackkeyTimer() {
        if (mTimerBackkey != null) {
            mTimerBackkey.cancel();
        }
        mTimerBackkey = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // user control the back event
                if (mbBackInfo) {
                    long time = System.currentTimeMillis();
                    long timeD = time - mkeyTime;
                    if (timeD > 350) {
                        //单击判断，如果350ms内再按下，则至接调用处理，而不做单击双击判断，也底消耗无用的资源
                        mkeyTime = time;
                        startBackkeyTimer();
                    } else {
                        stopBackkeyTimer();

                        mPbWebView.backCallback("" + 2);
                    }
                    // The key is always consumed in this mode, so the system never finishes the
                    // activity by itself.
                    return true;
                } else {
                    // Without mbBackInfo, WebView history is used first. When there is no history,
                    // finish is called and the event still reaches super.onKeyDown.
                    if (canGoBack()) {
                        goBack();
                        return true;
                    } else {
                        finish();
                    }
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected boolean checkPermission(String... permissions) {
        // Returns true for a null or empty list and before Android M, where permissions are
        // granted at install; otherwise it stops at the first permission not granted.
        if (permissions == null || permissions.length < 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    private boolean processShowFileChooser(final ValueCallback<Uri[]> filePathCallback, final boolean bNeedVideo, final boolean bCaptureEnabled) {
        String sharedKey = "";
        String alertMsg = "";
        // Chooses the preference key and explanation text by capture mode. The flag is read from
        // the "com.galrero.preference.application" preferences with false as default.
        if (bCaptureEnabled) {
            sharedKey = "showed_camera_permission_alert_pref";
            alertMsg = "尊敬的用户，通过拍摄照片需要使用相机权限和存储权限";
        } else {
            sharedKey = "showed_camera_select_permission_alert_pref";
            alertMsg = "尊敬的用户，通过选择照片需要使用存储权限";
        }
        boolean bShowedAlert = PbPreferenceEngine.getInstance().getBoolean("com.galrero.preference.application", sharedKey, false);
        // Without capture, a bottom window offers buttons: 100 picks a file (storage only), 101
        // takes a photo or video (camera and storage), and 103 cancels by answering the callback
        // with null through onActivityResultAboveL.
        if (!bCaptureEnabled) {
            PbFileChooseWindow fileChooseWindow = new PbFileChooseWindow(this, "请选择要上传的文件");
            fileChooseWindow.setOutsideTouchable(false);
            fileChooseWindow.setFocusable(false);
            fileChooseWindow.setSelectCallBack(new FileChooseCallBack() {
                @Override
                public void onCallBack(int buttonId) {
                    if (buttonId == 100) {
                        boolean bChecked = isAllPermissionGranted(bNeedVideo, false);
                        // When a permission is missing, an explanation dialog comes first; its
                        // cancel button answers mFilePathCallback with null so the page's file
                        // input does not hang.
                        if (!bChecked) {
                            new PbAlertDialog(PbWebViewBaseActivity.this).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("去允许", view -> requestPermission(filePathCallback, false, false))
                                    .setNegativeButton("取消", view -> {
                                        if (mFilePathCallback != null) {
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }).setMsg("尊敬的用户，通过选择照片需要使用存储权限")
                                    .setTitle("提示").show();
                        } else {
                            requestPermission(filePathCallback, false, false);
                        }
                    } else if (buttonId == 101) {
                        boolean bChecked = isAllPermissionGranted(bNeedVideo, true);
                        if (!bChecked) {
                            new PbAlertDialog(PbWebViewBaseActivity.this).builder()
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("去允许", view -> requestPermission(filePathCallback, bNeedVideo, true))
                                    .setNegativeButton("取消", view -> {
                                        if (mFilePathCallback != null) {
                                            mFilePathCallback.onReceiveValue(null);
                                            mFilePathCallback = null;
                                        }
                                    }).setMsg("尊敬的用户，通过拍摄照片需要使用相机权限和存储权限")
                                    .setTitle("提示").show();
                        } else {
                            requestPermission(filePathCallback, bNeedVideo, true);
                        }
                    } else if (buttonId == 103) {
                        onActivityResultAboveL(REQUEST_UPLOAD_FILE_CODE_ABOVE_L, Activity.RESULT_CANCELED, null);
                    }
                }
            });
            fileChooseWindow.showAtLocation(mPbWebView, Gravity.BOTTOM, 0, 0);
        } else {
            // In capture mode the window is skipped. The explanation dialog shows only when the
            // preference flag is false and a permission is still missing.
            boolean bChecked = isAllPermissionGranted(bNeedVideo, bCaptureEnabled);
            if (bShowedAlert || bChecked) {
                requestPermission(filePathCallback, bNeedVideo, bCaptureEnabled);
            } else {
                new PbAlertDialog(PbWebViewBaseActivity.this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("去允许", view -> requestPermission(filePathCallback, bNeedVideo, bCaptureEnabled))
                        .setNegativeButton("取消", view -> {
                            if (mFilePathCallback != null) {
                                mFilePathCallback.onReceiveValue(null);
                                mFilePathCallback = null;
                            }
                        })
                        .setMsg(alertMsg)
                        .setTitle("提示").show();
            }
        }

        // Always true, which tells WebView that mFilePathCallback will be answered later.
        return true;
    }

    private boolean isAllPermissionGranted(boolean bNeedVideo, boolean bCaptureEnabled) {
        // Capture with video needs camera, microphone and storage; capture without video needs
        // camera and storage; picking needs storage only. The first permission not granted returns
        // false.
        String[] permissions;
        boolean bGranted = false;
        if (bCaptureEnabled) {
            if (bNeedVideo) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            bGranted = true;
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;

                }
            }
            bGranted = true;
        }
        return bGranted;
    }

    private void requestPermission(ValueCallback<Uri[]> filePathCallback, final boolean bNeedVideo, final boolean bCaptureEnabled) {
        if (bCaptureEnabled) {
            // All three branches launch the chooser with REQUEST_UPLOAD_FILE_CODE_ABOVE_L on a
            // grant. On a denial they show a settings dialog, if one applies, and then answer the
            // callback with null.
            if (bNeedVideo) {
                permissionSubscribe = new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    startActivityForResult(createDefaultOpenableIntent(bNeedVideo, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                                } else {
                                    // 用户拒绝了该权限
                                    if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                        String appName = "";
                                        try {
                                            appName = getResources().getString(R.string.IDS_APP_NAME);
                                        } catch (Exception e) {
                                        }
                                        // Joins the camera and microphone alert texts with a blank
                                        // line, matching the permissions requested in this branch.
                                        String[] appNameArray = {PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName) + "\n\n" + PbGlobalData.getInstance().getPermissionAlertMsgMic(appName)};
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, true, appNameArray);
                                    } else {
                                        // RxPermissions sets shouldShowRequestPermissionRationale
                                        // to false when the system will not ask again; only then
                                        // does the dialog point to app settings, and otherwise
                                        // nothing is shown.
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, false, "相机");
                                        }
                                    }
                                    if (mFilePathCallback != null) {
                                        mFilePathCallback.onReceiveValue(null);
                                        mFilePathCallback = null;
                                    }
                                }

                            }
                        });
            } else {
                permissionSubscribe = new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    startActivityForResult(createDefaultOpenableIntent(false, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                                } else {
                                    // 用户拒绝了该权限
                                    if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                        String appName = "";
                                        try {
                                            appName = getResources().getString(R.string.IDS_APP_NAME);
                                        } catch (Exception e) {
                                        }
                                        // Only the camera text is used here, because this branch
                                        // does not request the microphone.
                                        String[] appNameArray = {PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName)};
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, true, appNameArray);
                                    } else {
                                        if (!permission.shouldShowRequestPermissionRationale) {
                                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, false, "相机");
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
            permissionSubscribe = new RxPermissions(this).requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                // 用户已经同意该权限
                                startActivityForResult(createDefaultOpenableIntent(bNeedVideo, bCaptureEnabled), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                            } else {
                                // 用户拒绝了该权限
                                if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                    String appName = "";
                                    try {
                                        appName = getResources().getString(R.string.IDS_APP_NAME);
                                    } catch (Exception e) {
                                    }
                                    // Picking needs storage only, so the storage alert text is
                                    // used.
                                    String[] appNameArray = {PbGlobalData.getInstance().getPermissionAlertMsgStorage(appName)};
                                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, true, appNameArray);
                                } else {
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, false, "存储");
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


    private Intent createDefaultOpenableIntent(boolean bNeedVideo, boolean bCaptureEnabled) {
        Intent i = new Intent();
        Intent chooserIntent = null;
        if (!bCaptureEnabled) {
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        } else {
            if (bNeedVideo) {
                // Each camera intent records a new output path in a field as a side effect. With
                // video, both paths are set and the result handler checks the photo file first.
                chooserIntent = createChooserIntent(createCameraIntent(), createCameraVideoIntent());
            } else {
                chooserIntent = createChooserIntent(createCameraIntent());
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
            }
        }
        return chooserIntent;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Files go under DCIM/browser-photos and are named by the current millisecond, for example
        // 1700000000000.jpg. The directory is created if missing, and the Uri is built by
        // PbActivityUtils.getUriFromFile.
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis()
                + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                PbActivityUtils.getUriFromFile(this, new File(mCameraFilePath)));
        return cameraIntent;
    }

    private Intent createCameraVideoIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 requests high quality, and EXTRA_DURATION_LIMIT is in seconds, so
        // recording stops at 600 seconds (10 minutes).
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 600);
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraVideoFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis()
                + ".mp4";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                PbActivityUtils.getUriFromFile(this, new File(mCameraVideoFilePath)));
        return cameraIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The given intents become the chooser's initial entries; the caller adds the main intent
        // and the title.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Every result is first offered to the third-party proxies that exist and to the ID card
       // camera manager, whatever the request code; only then does this class route its own codes.
       PbThirdSDKProxyFactory thirdParty = PbThirdSDKProxyFactory.getInstance();
        PbPayEgisManagerInterface temp = thirdParty.getProxyInstance(PbPayEgisManagerInterface.class);
        if(temp != null){
            temp.onActivityResult(requestCode, resultCode, data, mHandler, this);
        }

        PbZTManagerInterface ztManagerInterface=thirdParty.getProxyInstance(PbZTManagerInterface.class);
        if (ztManagerInterface!=null){
            ztManagerInterface.onActivityResult(requestCode, resultCode, data, mHandler, this);
        }

        PbIDCardCameraManager.onActivityResult(requestCode, resultCode, data, mHandler, this);

        PbTWManagerInterface twManagerInterface=thirdParty.getProxyInstance(PbTWManagerInterface.class);
        if (twManagerInterface!=null){
            twManagerInterface.onActivityResult(requestCode, resultCode, data, mHandler, this);
        }

        if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
            onActivityResultBelowL(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_UPLOAD_FILE_CODE_ABOVE_L) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (resultCode == 8886 && 8887 == requestCode) {
            //搜索H5 的回调
            Bundle localBundle = data.getExtras();
            if (localBundle != null) {
                PbCodeInfo codeInfo = (PbCodeInfo) localBundle
                        .getSerializable("codeInfoKey");
                boolean canTrade = localBundle.getBoolean("canTradeKey");
                processQhQuickSearchCallback(codeInfo, canTrade);
            }
        } else if (requestCode == 8889 && resultCode == 8888) {
            Bundle localBundle = data.getExtras();
            if (localBundle != null) {
                PbCodeInfo codeInfo = (PbCodeInfo) localBundle
                        .getSerializable("codeInfoKey");
                boolean canTrade = localBundle.getBoolean("canTradeKey");
                processQhQhQQSearchCallback(codeInfo, canTrade);
            }
        } else if (requestCode == 9876 && resultCode == 9876) {
            // The option picker returns nothing in its Intent. The selection is read from global
            // data and counts as tradable only when the current trade data has a non-empty
            // contract code for it; nothing is sent when there is no selection or no trade data.
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            PbCodeInfo codeinfo = PbGlobalData.getInstance().getCurrentOption();
            if (codeinfo != null && codeinfo.MarketID > 0 && !TextUtils.isEmpty(codeinfo.ContractID)) {
                if (tradeData != null) {
                    String ContractCode = tradeData.getContractCode(codeinfo.MarketID, codeinfo.ContractID);
                    boolean canTrade = true;
                    if (TextUtils.isEmpty(ContractCode)) {
                        canTrade = false;
                    }
                    processQhQhQQSearchCallback(codeinfo, canTrade);

                }
            }
        }
        // Runs for every result; it ignores all codes except REQUEST_SINGLE_VIDEO.
        onActivityResultSingleVideo(requestCode, resultCode, data);
    }

    private void onActivityResultSingleVideo(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SINGLE_VIDEO) {
            // A null Intent, for example after a cancel, sends no reply. Otherwise errorCode "0"
            // comes with the fileCode, or "-1" when fileCode is empty.
            if (mPbWebView != null && data != null) {
                String fileCode = data.getStringExtra("fileCode");
                JSONObject object = new JSONObject();
                object.put("functionNO", "202001");
                if (!TextUtils.isEmpty(fileCode)) {

                    object.put("errorCode", "0");
                    object.put("fileCode", fileCode);
                } else {
                    object.put("errorCode", "-1");
                }
                mPbWebView.dataReturn(object.toJSONString());
            }
        }
    }

    private void onActivityResultBelowL(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if(mUploadFile == null){
                return;
            }
            Uri uri = data == null ? null : data.getData();
            // Camera apps told to write to EXTRA_OUTPUT return no data Uri, so the file recorded
            // in mCameraFilePath is used and announced to the media scanner.
            if (null == uri) {
                //拍摄照片的临时文件
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    uri = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
            // Can pass null when neither a data Uri nor the camera file exists.
            mUploadFile.onReceiveValue(uri);
            mUploadFile = null;
        } else {
            if (mUploadFile != null) {
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // OK with no pending callback does nothing. The non-OK branch below answers with null,
            // and it also serves the cancel button of the file chooser window.
            if(mFilePathCallback == null){
                return;
            }
            Uri uri = data == null ? null : data.getData();
            if (null == uri) {
                //拍摄照片的临时文件
                if (mCameraFilePath == null) {
                    mCameraFilePath = "";
                }
                File cameraFile = new File(mCameraFilePath);
                PbLog.d("onActivityResult", "cameraFile=" + cameraFile + ",exists=" + cameraFile.exists());
                if (cameraFile.exists()) {
                    uri = Uri.fromFile(cameraFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } else {
                    if (mCameraVideoFilePath == null) {
                        mCameraVideoFilePath = "";
                    }
                    File cameraVideoFile = new File(mCameraVideoFilePath);
                    PbLog.d("onActivityResult", "cameraFile=" + cameraVideoFile + ",exists=" + cameraVideoFile.exists());
                    if (cameraVideoFile.exists()) {
                        uri = Uri.fromFile(cameraVideoFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
            }
            // A found Uri is returned as a one-element array; otherwise the callback gets null, so
            // it is always answered exactly once before being cleared.
            if (uri != null) {
                Uri[] results = new Uri[]{uri};
                PbLog.d("onActivityResult", "uri:" + results[0]);
                mFilePathCallback.onReceiveValue(results);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;
        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }

    @Override
    protected void showProgress() {
        // Any visible dialog is closed and released first. A dialog that exists but is hidden is
        // reused.
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            mProgress.setCancelable(true);
        }
        mProgress.show();
    }

    @Override
    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            // The dialog is cancelled and then dismissed, and the field is nulled so the next
            // showProgress builds a new one.
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * 处理H5发起的分享
     */
    private void processShare(Bundle data) {
        // The whole parse and share is inside the try, so a malformed or non-object JSON value is
        // caught and nothing is shared.
        String shareInfo = data.getString("Pbkey_H5_SHARE");
        if (shareInfo == null) {
            return;
        }
        try {
            JSONObject shareJson = (JSONObject) JSONValue.parse(shareInfo);
            // Only status 1 is reported, as functionNO 102001 with the target that was tapped.
            shareWithJson(shareJson, (shareInterface, shareTap, status) -> {
                if (1 == status) {
                    JSONObject result = new JSONObject();
                    result.put("functionNO", "102001");
                    result.put("shareTap", shareTap);
                    mPbWebView.dataReturn(result.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three beans are always built: wxBean (desType "0"), wxFriendsBean (desType "1", with no
     * content set) and qqBean (desType "2"). App ids come from global data.
     */
    private void shareWithJson(JSONObject shareJson, PbShareCallBackInterface callback) {
        String type = shareJson.getAsString("type");
        String url = shareJson.getAsString("url");
        String title = shareJson.getAsString("title");
        String des = shareJson.getAsString("des");
        String shareType = shareJson.getAsString("shareType");

        PbShareDataInterface.WxDataBean wxBean = new PbShareDataInterface.WxDataBean();
        PbShareDataInterface.BaseShareDataBean selectedBean = wxBean;
        wxBean.contentType = type;
        if (url != null && !url.startsWith("http")) {
            url = "http://" + url;
        }
        wxBean.shareUrl = url;
        wxBean.title = title;
        wxBean.content = des;
        wxBean.desType = "0";
        wxBean.appid = PbGlobalData.getInstance().getWXAppID();
        wxBean.typeName = "微信";
        wxBean.iconRes = R.drawable.pb_share_icon_wx_tofriend;
        wxBean.activity = this;

        PbShareDataInterface.WxDataBean wxFriendsBean = new PbShareDataInterface.WxDataBean();
        wxFriendsBean.contentType = type;
        wxFriendsBean.shareUrl = url;
        wxFriendsBean.title = title;
        wxFriendsBean.desType = "1";
        wxFriendsBean.appid = PbGlobalData.getInstance().getWXAppID();
        wxFriendsBean.typeName = "朋友圈";
        wxFriendsBean.iconRes = R.drawable.pb_share_icon_wx_friends;
        wxFriendsBean.activity = this;

        PbShareDataInterface.QQDataBean qqBean = new PbShareDataInterface.QQDataBean();
        qqBean.contentType = type;
        qqBean.shareUrl = url;
        qqBean.title = title;
        qqBean.content = des;
        qqBean.desType = "2";
        qqBean.appid = PbGlobalData.getInstance().getQQAppID();
        qqBean.typeName = "QQ";
        qqBean.activity = this;
        qqBean.iconRes = R.drawable.pb_share_icon_qq;

        if (mShareManager == null) {
            mShareManager = new PbShareManager();
        }
        // A given shareType shares at once: "0" keeps wxBean, "2" picks qqBean, and any other
        // non-empty value picks wxFriendsBean. An empty type shows a picker with all three beans
        // over the window.
        if (!TextUtils.isEmpty(shareType)) {
            //指定分享方式时直接分享
            switch (shareType) {
                case "0":
                    break;
                case "2":
                    selectedBean = qqBean;
                    break;
                default:
                    selectedBean = wxFriendsBean;
                    break;
            }
            mShareManager.setDatas(selectedBean).setCallback(callback).shareImmediately();
        } else {
            mShareManager.setDatas(selectedBean, wxFriendsBean, qqBean).setCallback(callback).show(getWindow().getDecorView(), this);
        }
    }

    private void processShareNew(Bundle data) {
        String shareInfo = data.getString("Pbkey_H5_SHARE_NEW");
        if (TextUtils.isEmpty(shareInfo)) {
            return;
        }
        // Unlike processShare, this parse is not wrapped in a try. Every callback is reported as
        // functionNO 105001 with its type and status.
        shareNewWithJson((JSONObject) JSONValue.parse(shareInfo), (shareInterface, shareType, shareStatus) -> {
            JSONObject result = new JSONObject();
            result.put("shareType", shareType);
            result.put("shareStatus", shareStatus);
            result.put("functionNO", "105001");
            mPbWebView.dataReturn(result.toString());
        });
    }

    private void shareNewWithJson(JSONObject shareJson, PbShareCallBackInterface callback) {
        // Nothing is shared without "shareWay", which becomes each bean's content type.
        String shareWay = shareJson.getAsString("shareWay");
        if (TextUtils.isEmpty(shareWay)) {
            return;
        }
        String shareUrl = shareJson.getAsString("shareUrl");
        if (!TextUtils.isEmpty(shareUrl)) {
            try {
                shareUrl = URLDecoder.decode(shareUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (shareUrl != null && !shareUrl.startsWith("http")) {
            shareUrl = "http://" + shareUrl;
        }
        String shareTitle = shareJson.getAsString("shareTitle");
        String description = shareJson.getAsString("description");
        String shareType = shareJson.getAsString("shareType");
        String bigImageString = shareJson.getAsString("bigImageString");
        String thumbImageString = shareJson.getAsString("thumbImageString");
        String iconImageString = shareJson.getAsString("iconImageString");

        // Same three targets and selection rules as shareWithJson, but every bean also carries the
        // description and the three image strings.
        PbShareDataInterface.WxDataBean wxBean = new PbShareDataInterface.WxDataBean();
        PbShareDataInterface.BaseShareDataBean selectedBean = wxBean;
        wxBean.contentType = shareWay;
        wxBean.shareUrl = shareUrl;
        wxBean.title = shareTitle;
        wxBean.content = description;
        wxBean.bigImageString = bigImageString;
        wxBean.thumbImageString = thumbImageString;
        wxBean.iconImageString = iconImageString;
        wxBean.desType = "0";
        wxBean.appid = PbGlobalData.getInstance().getWXAppID();
        wxBean.typeName = "微信";
        wxBean.iconRes = R.drawable.pb_share_icon_wx_tofriend;
        wxBean.activity = this;

        PbShareDataInterface.WxDataBean wxFriendsBean = new PbShareDataInterface.WxDataBean();
        wxFriendsBean.contentType = shareWay;
        wxFriendsBean.shareUrl = shareUrl;
        wxFriendsBean.title = shareTitle;
        wxFriendsBean.content = description;
        wxFriendsBean.bigImageString = bigImageString;
        wxFriendsBean.thumbImageString = thumbImageString;
        wxFriendsBean.iconImageString = iconImageString;
        wxFriendsBean.desType = "1";
        wxFriendsBean.appid = PbGlobalData.getInstance().getWXAppID();
        wxFriendsBean.typeName = "朋友圈";
        wxFriendsBean.iconRes = R.drawable.pb_share_icon_wx_friends;
        wxFriendsBean.activity = this;

        PbShareDataInterface.QQDataBean qqBean = new PbShareDataInterface.QQDataBean();
        qqBean.contentType = shareWay;
        qqBean.shareUrl = shareUrl;
        qqBean.title = shareTitle;
        qqBean.content = description;
        qqBean.bigImageString = bigImageString;
        qqBean.thumbImageString = thumbImageString;
        qqBean.iconImageString = iconImageString;
        qqBean.desType = "2";
        qqBean.appid = PbGlobalData.getInstance().getQQAppID();
        qqBean.typeName = "QQ";
        qqBean.activity = this;
        qqBean.iconRes = R.drawable.pb_share_icon_qq;

        if (mShareManager == null) {
            mShareManager = new PbShareManager();
        }
        if (!TextUtils.isEmpty(shareType)) {
            //指定分享方式时直接分享
            switch (shareType) {
                case "0":
                    break;
                case "2":
                    selectedBean = qqBean;
                    break;
                default:
                    selectedBean = wxFriendsBean;
                    break;
            }
            mShareManager.setDatas(selectedBean).setCallback(callback).shareImmediately();
        } else {
            mShareManager.setDatas(selectedBean, wxFriendsBean, qqBean).setCallback(callback).show(getWindow().getDecorView(), this);
        }
    }

    /**
     * 返回给H5可用的分享方式
     */
    private void processGetShareType() {
        JSONObject object = new JSONObject();
        // functionNO is a number here, unlike the string values in the other replies.
        object.put("functionNO", 105002);
        String wxAppID = PbGlobalData.getInstance().getWXAppID();
        String qqAppID = PbGlobalData.getInstance().getQQAppID();
        String shareWays = "";
        // shareWays is a string listing the desType values whose app id is configured: both ids
        // give "[0,1,2]", only the first gives "[0,1]", only the second gives "[2]", and neither
        // gives "".
        if (TextUtils.isEmpty(wxAppID)) {
            if (!TextUtils.isEmpty(qqAppID)) {
                shareWays = "[2]";
            }
        } else if (TextUtils.isEmpty(qqAppID)) {
            shareWays = "[0,1]";
        } else {
            shareWays = "[0,1,2]";
        }
        object.put("shareWays", shareWays);
        mPbWebView.dataReturn(object.toJSONString());
    }

    private void processQuick() {
        Intent searchIntent = new Intent();
        searchIntent.setClass(this, PbQuickSearchActivity.class);
        searchIntent.putExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY", "MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
        startActivityForResult(searchIntent, 8887);
    }

    private void processQhQuickSearchCallback(PbCodeInfo codeInfo, boolean canTrade) {
        JSONObject object = new JSONObject();
        // Reply shape shared with processQhQhQQSearchCallback: code, name, market, trade flag and
        // functionNO 106001.
        object.put("code", codeInfo.ContractID);
        object.put("name", codeInfo.ContractName);
        object.put("market", codeInfo.MarketID);
        object.put("isCanTrade", canTrade);
        object.put("functionNO", "106001");
        mPbWebView.dataReturn(object.toJSONString());
    }

    private void processQhQhQQSearchCallback(PbCodeInfo codeInfo, boolean canTrade) {
        JSONObject object = new JSONObject();
        object.put("code", codeInfo.ContractID);
        object.put("name", codeInfo.ContractName);
        object.put("market", codeInfo.MarketID);
        object.put("isCanTrade", canTrade);
        object.put("functionNO", "106001");
        mPbWebView.dataReturn(object.toJSONString());
    }


    /**
     * Inner class, so it reads and writes the activity's chooser callbacks, video views and
     * RxPermissions instance directly.
     */
    class PbWebViewBaseChromeClient extends WebChromeClient {
        public static final int FILE_CHOOSER_NONE = 0;
        public static final int FILE_CHOOSER_IMAGE = 1;
        public static final int FILE_CHOOSER_VIDEO = 2;
        public static final int FILE_CHOOSER_ALL = 3;
        private Context mContext;
        private Disposable mDisposable;

        public PbWebViewBaseChromeClient(Context context) {
            mContext = context;
        }

        /**
         * 全屏播放配置
         **/
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The window is switched to landscape full screen and the WebView is hidden before the
            // check for an existing view, so those changes stay in place even when the call
            // returns early.
            mSystemBarEngine.setStatusBarTranslucentOrNot(true, null, false);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (mPbWebView != null) mPbWebView.setVisibility(View.GONE);

            //如果一个视图已经存在，那么立刻终止
            if (customView != null && callback != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (view != null && mVedioView != null) {
                mVedioView.addView(view);
                customView = view;
            }
            if (callback != null) {
                customViewCallback = callback;
            }
            if (mVedioView != null) {
                mVedioView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // The status bar is restored even if no custom view is showing and the method returns
            // early.
            mSystemBarEngine.setStatusBarTranslucentOrNot(false, null, false);

            if (customView == null || mVedioView == null)
                return;

            // Undoes onShowCustomView: removes the view, returns to portrait without full screen,
            // hides the container, notifies WebView and shows the page again.
            mVedioView.removeView(customView);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            customView.setVisibility(View.GONE);
            customView = null;
            mVedioView.setVisibility(View.GONE);
            if (customViewCallback != null)
                customViewCallback.onCustomViewHidden();

            if (mPbWebView != null) mPbWebView.setVisibility(View.VISIBLE);
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows the origin without retaining the decision, so WebView asks again on the next
            // request.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new PbAlertDialog(mContext)
                    .builder()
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
                    })
                    .show();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new PbAlertDialog(mContext)
                    .builder()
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
                    .show();
            return true;
        }

        // For Andoid 4.1+
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.d(TAG, "openFileChooser: 4+");
            this.openFileChooser(valueCallback, acceptType);
        }

        //For Android  >= 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            Log.d(TAG, "openFileChooser: 3+");
            mUploadFile = valueCallback;
            startActivityForResult(createDefaultOpenableIntent(false, false), REQUEST_UPLOAD_FILE_CODE);
        }

        //For Andorid < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            Log.d(TAG, "openFileChooser: 3");
            this.openFileChooser(valueCallback, "");
        }

        // For Android 5+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser: 5+ ");
            // 没有参数时默认需要视频
            boolean bNeedVideo = true;
            boolean bCaptureEnabled = false;
            if (fileChooserParams != null) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                bCaptureEnabled = fileChooserParams.isCaptureEnabled();
                if (bCaptureEnabled) {
                    Log.d(TAG, "onShowFileChooser: 5+ isCaptureEnabled" + bCaptureEnabled);
                }
                loop:
                {
                    if (acceptTypes != null) {
                        for (String acceptType : acceptTypes) {
                            if (acceptType != null && acceptType.contains("video")) {
                                break loop;
                            }
                        }
                    }
                    bNeedVideo = false;
                }
            }
            // Stored before any dialog appears, so the cancel and denial paths can answer it.
            mFilePathCallback = filePathCallback;
            return processShowFileChooser(filePathCallback, bNeedVideo, bCaptureEnabled);
        }

        /**
         * 加载页面的进度变化
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            //js性能监控
            PbXingYeManager.getInstance().initJSMonitor(view, newProgress);
        }

        /**
         * webview的权限申请
         **/
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Audio capture maps to RECORD_AUDIO and video capture to CAMERA; other resources add
            // no permission. A request with none of the two therefore has an empty list and is
            // granted at once in requestPermissionForWebView.
            if (request == null) return;
            String[] resources = request.getResources();
            List<String> permissions = new ArrayList<>();
            List<String> permissionMsg = new ArrayList<>();
            for (String resource : resources) {
                switch (resource) {
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                        permissionMsg.add("麦克风");
                        break;
                    case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                        permissions.add(Manifest.permission.CAMERA);
                        permissionMsg.add("相机");
                        break;
                    default:
                        break;
                }
            }
            //发起权限请求
            requestPermissionForWebView(request, permissions.toArray(new String[permissions.size()]), permissionMsg.toArray(new String[permissionMsg.size()]));
        }

        /**
         * webview 请求权限
         **/
        private void requestPermissionForWebView(PermissionRequest request, String[] permissions, String[] permissionMsg) {
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(PbWebViewBaseActivity.this);
            }
            // Loops over zero items when the list is empty, which leaves result true.
            boolean result = true;
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                result = result && rxPermissions.isGranted(permission);
            }
            //已经授予了权限
            if (result) {
                // Grants every resource the page asked for, including resources that were not
                // mapped to a permission.
                request.grant(request.getResources());
            } else {
                // The combined request emits once. A grant passes on the page's resources; a
                // denial rejects the request and shows a settings dialog listing the names, and
                // the subscription is then disposed.
                mDisposable = rxPermissions
                        .requestEachCombined(permissions)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    request.grant(request.getResources());
                                } else {
                                    request.deny();
                                    //弹窗
                                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbWebViewBaseActivity.this, true, permissionMsg);
                                }

                                if (mDisposable != null && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                    mDisposable = null;
                                }
                            }
                        });
            }
        }
    }
}
