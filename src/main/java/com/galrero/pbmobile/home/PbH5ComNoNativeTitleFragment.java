/*
 * Hosts an H5 page in a PbWebView with no native title bar and serves as the native side of that
 * page's JavaScript bridge. initView inflates the layout and hides the header. initData then
 * installs a download listener, a PbEngine bridge named "pbE", a chrome client and a page-start
 * hook, and loads mUrl, which initCurrentUrl must have set beforehand. Requests arrive as Messages
 * in handleMessage, keyed by msg.what, and fan out to permission prompts, location lookup, search
 * screens, sharing and video capture. Results come back through onActivityResult or share
 * callbacks and reach the page as JSON through dataReturn or a "callback" JS call; the chrome
 * client and onActivityResult share the upload callbacks and camera paths held in fields.
 */
package com.galrero.pbmobile.home;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.engine.pbnetworkbroadcastreceiver.PbNetworkBroadcastReceiver;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.home.singlevideo.PbSingleVideoActivity;
import com.galrero.pbmobile.search.PbQuickSearchActivity;
import com.galrero.pbmobile.search.PbStockSearchForH5Activity;
import com.galrero.pbmobile.sharemanager.PbShareCallBackInterface;
import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.utils.rxpermissions2.Permission;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.thirdsdkinterface.PbPayEgisManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.idcardcamera.PbIDCardCameraManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 主页，负责给外部提供WebView(PbWebView)展示
 */
public class PbH5ComNoNativeTitleFragment extends PbBaseWebViewFragment {

    /**
     * Request code for the single-Uri upload started by openFileChooser; onActivityResult routes
     * it to onActivityResultBelowL.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE = 1003;
    /**
     * Request code for the Uri-array upload started by processShowFileChooser; onActivityResult
     * routes it to onActivityResultAboveL.
     */
    private static final int REQUEST_UPLOAD_FILE_CODE_ABOVE_L = 1004;
    /**
     * Request code for PbSingleVideoActivity, matched in onActivityResultSingleVideo.
     */
    private static final int REQUEST_SINGLE_VIDEO = 1005;
    private View mView;
    private static final int SINGLE_TAP_BACKKEY = 1;
    private View mTitleView;
    /**
     * Page address that loadH5 opens. initCurrentUrl fills it, and initViewFinish checks it for
     * sign-in and password fragments to decide on FLAG_SECURE.
     */
    protected String mUrl;
    private static final String TAG = "PbBaseWebViewFragment";
    protected boolean mbBackInfo = false;
    /**
     * A new receiver is created and registered on each onResume, then unregistered and set to null
     * in onPause or onDestroy. The null check there keeps it from being unregistered twice.
     */
    private PbNetworkBroadcastReceiver broadcastReceiver;
    //照相机拍照路径
    private String mCameraFilePath;
    /**
     * Each time a capture intent is built, that intent's path is overwritten.
     * onActivityResultAboveL reads both paths back when the result Intent carries no data Uri.
     */
    private String mCameraVideoFilePath;
    // 5.0+
    private ValueCallback<Uri[]> mFilePathCallback;
    // 4.4-
    private ValueCallback<Uri> mUploadFile;

    /**
     * Shown after checkPermission's request is denied. While it exists, later checkPermission
     * calls only show it again and make no new request.
     */
    private AlertDialog alertDialogPermission;
    /**
     * The location request, the page-driven permission request and the file-chooser request all
     * use this one field, so a newer request replaces the reference to an older one. onDestroy
     * disposes whichever one is held.
     */
    private Disposable permissionSubscribe;

    /**
     * Subscription from the single-video permission request in checkPermission; onDestroy disposes
     * it.
     */
    private Disposable singleVidelPermissionSubscribe;
    /**
     * Created lazily in checkPermission on this fragment. The other requests build a new
     * RxPermissions on the activity each time.
     */
    private RxPermissions rxPermissions;

    /**
     * Created lazily by either share builder and reused for later shares; onDestroy clears its
     * models.
     */
    PbShareManager mShareManager;

    /**
     * Dispatches page requests by msg.what. The common bundle fields are read before the switch,
     * and cases 1000 and 1002 use them to build their replies. jData may be null, which case 1002
     * checks.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();

        int nextPackNO = bundle.getInt("size");
        bundle.getLong("errorCode");
        bundle.getInt("isLastPack");
        int moduleId = bundle.getInt("moduleId");
        int functionNO = bundle.getInt("functionNO");
        int reservId = bundle.getInt("reservId");
        bundle.getInt("requestNO");

        // -5 is the value echoed back in case 1000 when the bundle has no authReply.
        int authReply = bundle.getInt("authReply", -5);
        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
        switch (msg.what) {
            // -111 opens the quick search screen; its selection returns in onActivityResult under
            // request code 8887.
            case -111:
                processQuick();
                break;
            // 5004 tells the page which share ways are configured.
            case 5004// 获取分享方式
                    :
                processGetShareType();
                break;
            // 5007 and 5008 pass the Pbkey_H5_PPFTYPE string to getChuanTou and
            // getChuanTouForTrade, which come from the base fragment.
            case 5007:
                String ppfType = bundle.getString("Pbkey_H5_PPFTYPE");
                getChuanTou(ppfType);
                break;
            case 5008:
                String ppfTypeTrd = bundle.getString("Pbkey_H5_PPFTYPE");
                getChuanTouForTrade(ppfTypeTrd);
                break;
            // -112 opens the stock search screen with request code 8889.
            case -112:
                processQHQHQQSearch();
                break;
            // 5005 asks for both location permissions in one combined request. A granted result
            // runs getLocation, which answers the page; a denial only shows the settings dialog
            // and sends no reply.
            case 5005:
                permissionSubscribe = new RxPermissions((FragmentActivity) mActivity).requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //获取位置信息
                            getLocation();
                        } else {
                            // When the global config asks for custom alerts, the configured
                            // location message is shown; otherwise the helper gets the plain
                            // label.
                            if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                                String[] strings = new String[]{PbTradeConfigJson.getInstance().getLocationAlertMsg()};
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, true, strings);
                            } else {
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, false, "位置");
                            }
                        }
                    }
                });
                break;
            // 5006: the page supplies both the permissions to request and the display names used
            // in the fallback settings dialog.
            case 5006: {
                //权限
                String[] permissionName = bundle.getStringArray("Pbkey_H5_PERMISSION_NAME");
                String[] permission = bundle.getStringArray("Pbkey_H5_PERMISSION");
                permissionSubscribe = new RxPermissions((FragmentActivity) mActivity).requestEachCombined(permission).subscribe(permission1 -> {
                    if (!permission1.granted) {
                        String localMsg = "";
                        if (PbGlobalData.getInstance().isPermissionNeedAlert()) {
                            String appName = "";
                            // If the app-name resource is missing, appName stays empty and the
                            // handler continues.
                            try {
                                appName = mActivity.getResources().getString(R.string.IDS_APP_NAME);
                            } catch (Exception e) {
                            }
                            String msgCamera = "";
                            String msgVoice = "";
                            // If the permission list is null or empty, the lambda returns and no
                            // dialog is shown.
                            if (permission != null && permission.length > 0) {
                                // Only CAMERA and RECORD_AUDIO have custom messages. Any other
                                // permission leaves localMsg empty, so the dialog falls back to
                                // the page's display names.
                                for (String permissionTmp : permission) {
                                    if (permissionTmp.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                                        msgCamera = PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName);
                                    } else if (permissionTmp.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                                        msgVoice = PbGlobalData.getInstance().getPermissionAlertMsgMic(appName);
                                    }
                                }
                            } else {
                                return;
                            }
                            // Example: with CAMERA and RECORD_AUDIO both requested and denied, the
                            // dialog text is the camera message, a blank line, then the mic
                            // message.
                            if (!TextUtils.isEmpty(msgCamera) && !TextUtils.isEmpty(msgVoice)) {
                                localMsg = msgCamera + "\n\n" + msgVoice;
                            } else if (!TextUtils.isEmpty(msgCamera)) {
                                localMsg = msgCamera;
                            } else if (!TextUtils.isEmpty(msgVoice)) {
                                localMsg = msgVoice;
                            }
                            if (TextUtils.isEmpty(localMsg)) {
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, false, permissionName);
                            } else {
                                PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, true, localMsg);
                            }
                        } else {
                            PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, false, permissionName);
                        }
                    }
                });
            }
            break;
            // 1 calls the page's back callback with "1".
            case 1:
                mPbWebView.backCallback("1");
                break;
            // 1000 replies only for function 104001. It echoes both values as strings, e.g.
            // {"functionNO":"104001","authReply":"-5"} when no reply code was supplied.
            case 1000: {
                if (functionNO == 104001) {
                    String payUrl = null;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("functionNO", String.valueOf(104001));
                    jsonObject.put("authReply", String.valueOf(authReply));
                    payUrl = jsonObject.toJSONString();
                    PbJSUtils.callJsOnUiThread(mPbWebView, "callback", payUrl);
                }
            }
            break;
            // 1002 forwards a non-empty data packet from module 90000 to the page. moduleId,
            // reservId, functionNO and size stay numeric beside jData.
            case 1002: {
                if ((jData != null) && (!jData.isEmpty()) && (moduleId == 90000)) {
                    JSONObject jRootObj = new JSONObject();

                    jRootObj.put("moduleId", moduleId);
                    jRootObj.put("reservId", reservId);
                    jRootObj.put("functionNO", functionNO);
                    jRootObj.put("size", nextPackNO);

                    jRootObj.put("jData", jData);

                    String json = jRootObj.toJSONString();

                    PbJSUtils.callJsOnUiThread(mPbWebView, "callback", json);
                }
            }
            break;
            // 5001 toggles the progress indicator. A non-empty Pbkey_Circle_MSG shows it; an empty
            // or missing value, or any exception while parsing, closes it.
            case 5001: {
                String jdata = bundle.getString("Pbkey_Default_Circle");
                try {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(jdata);
                    String circleMsg = jsonObject.getAsString("Pbkey_Circle_MSG");
                    if (!TextUtils.isEmpty(circleMsg)) {
                        this.showProgress();
                    } else {
                        this.closeProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.closeProgress();
                }
            }
            break;
            // 5000 can carry several independent requests in one bundle. A custom open-account
            // payload is handled on its own and returns early, so the bundle's other keys are
            // ignored in that case.
            case 5000: {
                String jsonString = bundle.getString("Pbkey_H5_Custom_Open_Account");
                if (jsonString != null && !jsonString.isEmpty()) {
                    Bundle openCustomBundle = new Bundle();
                    PbH5Utils.putIntoBundle(jsonString, openCustomBundle);
                    // putIntoBundle has flattened the payload into openCustomBundle, so yyb, qdh
                    // and phoneNum are read as plain strings.
                    String yyb = openCustomBundle.getString("yyb");
                    String qdh = openCustomBundle.getString("qdh");
                    String phoneNum = openCustomBundle.getString("phoneNum");
                    PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yyb, qdh, phoneNum);
                    return;
                }
                // Without the open-account payload, each key that is present triggers its action
                // in this order: dial, share, new share, result flag, toast, single video.
                String phone = bundle.getString("Pbkey_H5_Customer_Service");
                if (!TextUtils.isEmpty(phone)) {
                    PbH5Utils.dailQQorPhone(phone, mActivity);
                }
                // Both share handlers return at once when their own key is absent, so they can be
                // called unconditionally.
                processShare(bundle);
                processShareNew(bundle);
                String closeType = bundle.getString("PbKey_H5_Stock_Adequancy");
                // The activity result is set to OK only when the value equals its own key name.
                if ("PbKey_H5_Stock_Adequancy".equals(closeType)) {
                    mActivity.setResult(Activity.RESULT_OK);
                }
                String toastMessage = bundle.getString("Pbkey_H5_Toast_Message");
                if (toastMessage != null && !toastMessage.isEmpty()) {
                    PbToastUtils.showToast(toastMessage);
                }
                String singleVideoString = bundle.getString("Pbkey_Single_Video");
                // A single-video request goes through checkPermission first, which starts the
                // recorder once camera, audio and storage permissions are granted.
                if (!TextUtils.isEmpty(singleVideoString)) {
                    checkPermission(bundle);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The selection comes back in onActivityResult as resultCode 8888 for request 8889 and is
     * reported by processQhQhQQSearchCallback.
     */
    private void processQHQHQQSearch() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PbStockSearchForH5Activity.class);
        intent.putExtra("MSG_H5_QH_QHQQ_SEARCH_KEY", "MSG_H5_QH_QHQQ_SEARCH_KEY");
        startActivityForResult(intent, 8889);
    }

    /**
     * Inflates the layout and sets the page id that onResume passes to the engine as both owner
     * and receiver. It also shares mHandler with the base class through mBaseHandler and looks up
     * the child views.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(
                R.layout.pb_my_user_fragment, null);
        // initCurrentUrl uses the same page id to find this tab's navigator entry.
        mPagerId = 780001;
        mBaseHandler = mHandler;
        initChildView();
        return mView;
    }

    /**
     * Hides both the header and the settings icon. The WebView comes from the inflated layout, not
     * from addPbWebView.
     */
    private void initChildView() {

        mTitleView = mView.findViewById(R.id.ind_my_fragment_head);
        mTitleView.setVisibility(View.GONE);
        ImageView ivSetting = (ImageView) mView.findViewById(R.id.im_setting);
        ivSetting.setVisibility(View.GONE);
        mPbWebView = mView.findViewById(R.id.pbwv_setting);
    }

    /**
     * initViewFinish needs the mPbWebView found in initView. mUrl must already be set, or no page
     * is loaded.
     */
    @Override
    public void initData() {
        super.initData();
        initViewFinish();
    }

    // 创建时，添加mPbWebView到根布局
    protected void addPbWebView(RelativeLayout rlRootView) {
        // Built with the application context rather than mActivity.
        mPbWebView = new PbWebView(mActivity.getApplicationContext());
        rlRootView.addView(mPbWebView);
    }

    // 销毁时，从根布局中移除mPbWebView
    protected void removePbWebView() {
        // Does nothing when no WebView exists.
        if (null != mPbWebView) {
            ViewParent parent = mPbWebView.getParent();
            if (null != parent) {
                // The view is detached from its parent before it is stopped and destroyed.
                ViewGroup vGroupRoot = (ViewGroup) parent;
                vGroupRoot.removeView(mPbWebView);
            }

            // 这里把初始化的时候分配的一些东西释放
            mPbWebView.stopLoading();
            mPbWebView.getSettings().setJavaScriptEnabled(false);
            mPbWebView.clearHistory();
            mPbWebView.removeAllViews();
            // Any Throwable from destroy is swallowed, so onDestroy still reaches the share,
            // receiver and subscription cleanup.
            try {
                mPbWebView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * Installs the download listener, bridge, chrome client and page-start hook before loadH5, so
     * they are all in place when the delayed first load runs.
     */
    private void initViewFinish() {
        mPbWebView
                .setDownloadListener(new DownloadListener() {
                    // Downloads go to whichever app handles ACTION_VIEW for the URL. If no app
                    // does, the exception is printed and nothing else happens.
                    public void onDownloadStart(String url, String contentDisposition,
                                                String mimetype, String userAgent, long contentLength) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The engine gets the owner, receiver, handler and activity, then page scripts can reach
        // it under the name "pbE".
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, mActivity);
        mPbWebView.addJsBridge(mPbEngine, "pbE");

        mPbWebView.setWebChromeClient(new PbWebViewBaseChromeClient(mActivity));

        mPbWebView.setOnPageStartListener(new PbWebView.PbOnPageStarted() {
            // Every page start is passed to the engine's parseUrl.
            public void onPageStarted(String url) {
                mPbEngine.parseUrl(url);
            }
        });
        // When screen-capture control is on and mUrl contains any of the sign-in, login or
        // password fragments, FLAG_SECURE is set, which blocks screenshots and screen recording;
        // any other URL clears the flag. The check runs once here against mUrl.
        if (PbScreenLongLightUtils.isActivityScreenCapture()) {
            if (null != mUrl && (mUrl.contains("reg-one.html") || mUrl.contains("freeLogin") || mUrl.contains("login")
                    || mUrl.contains("password") || mUrl.contains("Password") || mUrl.contains("reg/index.html"))) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        loadH5();
        setBaiduJSBridge();
    }


    /**
     * Reads the last known location from PbGlobalData and replies to the page with functionNO
     * 107001. Without a location it replies at once with latitude and longitude "-1" and an empty
     * name.
     */
    private void getLocation() {
        Location location = PbGlobalData.getInstance().getLocation(mActivity);
        PbLog.d("PBGETLOCATION", "getLocation: ");
        if (location == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("functionNO", "107001");
            jsonObject.put("latitude", "-1");
            jsonObject.put("longitude", "-1");
            jsonObject.put("name", "");
            PbLog.d("PBGETLOCATION", " h5 get location. location is null");
            mPbWebView.dataReturn(jsonObject.toJSONString());
            return;
        }
        // Reverse geocoding runs on a new thread because Geocoder.getFromLocation blocks.
        new Thread(() -> {
            if (location != null) {
                try {
                    // Asks for at most one address; the first line of that address becomes the
                    // name.
                    List<Address> addList = new Geocoder(PbGlobalData.getInstance().getContext(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("functionNO", "107001");
                    jsonObject.put("latitude", "" + location.getLatitude());
                    jsonObject.put("longitude", "" + location.getLongitude());
                    // An empty list or a null first entry still produces a reply, with an empty
                    // name.
                    if (addList != null && addList.size() > 0) {
                        if (addList.get(0) != null) {
                            jsonObject.put("name", addList.get(0).getAddressLine(0));
                        } else {
                            jsonObject.put("name", "");
                        }
                    } else {
                        jsonObject.put("name", "");
                    }
                    // dataReturn touches the WebView, so the reply is posted to the UI thread.
                    mActivity.runOnUiThread(() -> {

                        PbLog.d("PBGETLOCATION", " h5 get location.location :" + jsonObject.toJSONString());
                        mPbWebView.dataReturn(jsonObject.toJSONString());
                    });
                } catch (Exception e) {
                    // Any geocoding exception, such as an IOException when the service is
                    // unavailable, produces the same -1 reply as the no-location case.
                    mActivity.runOnUiThread(() -> {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("functionNO", "107001");
                        jsonObject.put("latitude", "-1");
                        jsonObject.put("longitude", "-1");
                        jsonObject.put("name", "");
                        PbLog.d("PBGETLOCATION", " h5 get location. exception" + e.getMessage());
                        mPbWebView.dataReturn(jsonObject.toJSONString());
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void initCurrentUrl(String urlStr) {
        if (!TextUtils.isEmpty(urlStr)) {
            int index = urlStr.indexOf("url=");
            if (index < 0) {
                mUrl = urlStr;
            } else {
                // Skips the four characters of "url=" so that only the value is kept.
                index += 4;
                mUrl = urlStr.substring(index);
            }
        } else {
            Activity activity = mActivity;
            if (activity instanceof PbBaseMainActivity) {
                PbMainNavigatorItem naveItem = ((PbBaseMainActivity) activity).getNaveItemFromPageID(780001);
                if (naveItem != null && !TextUtils.isEmpty(naveItem.mURL)) {
                    initCurrentUrl(naveItem.mURL);
                }
            }
        }
    }

    /**
     * The load is posted 75 ms later on the WebView's message queue. An empty mUrl loads nothing.
     */
    private void loadH5() {
        if (!TextUtils.isEmpty(mUrl)) {
            mPbWebView.postDelayed(() -> {
                mPbWebView.loadUrl(mUrl);
            }, 75);
        }
    }

    /**
     * Each resume sets this page id on the engine and registers a new connectivity receiver bound
     * to the WebView, paired with the unregister in onPause. It then calls doReload and onPageShow
     * on the WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPbEngine.setOwnerAndReceiver(mPagerId, mPagerId);
        //注册网络变化接收器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new PbNetworkBroadcastReceiver(mPbWebView);
        // From API level O the registerReceiver overload that takes RECEIVER_NOT_EXPORTED is used;
        // earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mActivity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(broadcastReceiver, filter);
        }
        if (null != mPbWebView) {
            mPbWebView.doReload();
            mPbWebView.onPageShow();
        }
    }

    /**
     * The receiver is unregistered and set to null, so onDestroy does not unregister it again; the
     * page is then told it is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (null != mPbWebView) {
            mPbWebView.onPageHide();
        }
    }

    /**
     * Tears down the WebView first, then clears the share models, unregisters the receiver if it
     * is still registered, and disposes both permission subscriptions so that late permission
     * results do not reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removePbWebView();

        if (mShareManager != null) {
            mShareManager.clearShareModels();
        }
        if (broadcastReceiver != null && mActivity != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        if (permissionSubscribe != null && !permissionSubscribe.isDisposed()) {
            permissionSubscribe.dispose();
        }
        if (singleVidelPermissionSubscribe != null && !singleVidelPermissionSubscribe.isDisposed()) {
            singleVidelPermissionSubscribe.dispose();
        }
    }

    /**
     * Replaces the WebView's own geolocation, confirm and alert prompts with PbAlertDialog. File
     * uploads are routed through the outer fragment's callback fields and request codes.
     */
    class PbWebViewBaseChromeClient extends WebChromeClient {
        private Context mContext;

        public PbWebViewBaseChromeClient(Context context) {
            mContext = context;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The dialog answers through callback.invoke with retain set to false, so the decision
            // is not remembered for the origin.
            new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(origin + " 请求获取您的位置信息").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, false);
                }
            }).setNegativeButton("拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                }
            }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Returning true tells WebView the dialog will settle the result. Back and outside touches
         * are disabled, so only the two buttons can call confirm or cancel.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(message).setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            }).show();

            return true;
        }

        /**
         * Same pattern as onJsConfirm, with a single button that confirms.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(message).setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }).show();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String fileName) {
            openFileChooser(uploadFile, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            // Kept in the field so onActivityResultBelowL can answer it when request 1003 comes
            // back.
            mUploadFile = uploadFile;
            // acceptType is not used, and photo and video capture are always offered. The chooser
            // is started from the activity, so the activity has to pass the result on to this
            // fragment's onActivityResult.
            mActivity.startActivityForResult(createDefaultOpenableIntent(true), REQUEST_UPLOAD_FILE_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, "");
        }


        /**
         * Android 5.0+ 调用webview上传文件
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // 没有参数时默认包含视频
            boolean needVideo = true;
            if (fileChooserParams != null) {
                needVideo = false;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null) {
                    for (String type : acceptTypes) {
                        if (type != null && type.contains("video")) {
                            //需要视频上传
                            needVideo = true;
                            break;
                        }
                    }
                }
            }
            // Stored so that onActivityResultAboveL, or a permission denial in
            // processShowFileChooser, can answer and clear it.
            mFilePathCallback = filePathCallback;
            //检查权限
            return processShowFileChooser(filePathCallback, needVideo);

        }
    }


    /*
     * 创建选择照片的Intent
     * */
    private Intent createDefaultOpenableIntent(boolean needVideo) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser;
        if (needVideo) {
            chooser = createChooserIntent(createCameraIntent(), createCameraVideoIntent());
        } else {
            chooser = createChooserIntent(createCameraIntent());
        }
        if (null != chooser) {
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        }
        return chooser;
    }

    /*
    * 创建拍照intent
    * */
    private Intent createCameraIntent() {
        // Photos go to DCIM/browser-photos under a name made of the current milliseconds plus
        // ".jpg". The path is kept so the file can be found when the result Intent has no data.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        File cameraFile = new File(mCameraFilePath);
        // The camera app writes to the Uri that PbActivityUtils builds for this file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PbActivityUtils.getUriFromFile(mActivity, cameraFile));
        return cameraIntent;
    }

    //拍视频
    private Intent createCameraVideoIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 requests high-quality video, and the duration limit is 30 seconds.
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        // The video path follows the same scheme with ".mp4" and goes into its own field, so a
        // photo path and a video path can both be set.
        mCameraVideoFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        File cameraFile = new File(mCameraVideoFilePath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, PbActivityUtils.getUriFromFile(mActivity, cameraFile));
        return cameraIntent;
    }

    /*
     * 创建一个chooser
     * */
    private Intent createChooserIntent(Intent... intents) {
        // The varargs array becomes EXTRA_INITIAL_INTENTS; the caller adds the main intent and
        // title.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    /**
     * Every result is first passed to the pay service proxy when one exists, then to the ID-card
     * camera manager and onActivityResultSingleVideo. After that, the upload and search request
     * codes are matched here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PbPayEgisManagerInterface service = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbPayEgisManagerInterface.class);
        if (null != service) {
            service.onActivityResult(requestCode, resultCode, data, mHandler, mActivity);
        }

        PbIDCardCameraManager.onActivityResult(requestCode, resultCode, data, mHandler, mActivity);
        onActivityResultSingleVideo(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD_FILE_CODE) {
            onActivityResultBelowL(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_UPLOAD_FILE_CODE_ABOVE_L) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else {
            // The search screens report a selection with their own result codes: 8886 for request
            // 8887 from processQuick, and 8888 for request 8889 from processQHQHQQSearch. A null
            // extras bundle sends nothing to the page.
            if (resultCode == 8886 && 8887 == requestCode) {
                Bundle bundle = data.getExtras();

                if (null != bundle) {
                    PbCodeInfo info = (PbCodeInfo) bundle.getSerializable("codeInfoKey");

                    boolean isCanTrade = bundle.getBoolean("canTradeKey");

                    processQhQuickSearchCallback(info, isCanTrade);
                }
            } else if (resultCode == 8888 && 8889 == requestCode) {
                Bundle bundle = data.getExtras();

                if (null != bundle) {
                    PbCodeInfo info = (PbCodeInfo) bundle.getSerializable("codeInfoKey");

                    boolean isCanTrade = bundle.getBoolean("canTradeKey");

                    processQhQhQQSearchCallback(info, isCanTrade);
                }
            }
        }
    }

    /**
     * On OK the picked Uri is used first. If the Intent has none, the photo at mCameraFilePath is
     * used when it exists and is announced to the media scanner. A non-null callback is answered,
     * possibly with null, and then cleared.
     */
    private void onActivityResultBelowL(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (mUploadFile == null)
                return;
            Uri result = data == null ? null : data.getData();
            if (result == null) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Scan the file on the SD card
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            mUploadFile.onReceiveValue(result);
            mUploadFile = null;
        } else {
            if (mUploadFile != null) {
                // onReceiveValue方法设置null，否则第二次不能上传
                mUploadFile.onReceiveValue(null);
                mUploadFile = null;
            }
        }
    }

    /**
     * When the result has no data Uri, the photo path is tried first and then the video path. An
     * empty path becomes "" so new File gets no null. Example: a recorded video returns no data
     * and no file exists at the photo path, so the .mp4 at mCameraVideoFilePath becomes the single
     * result.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (mFilePathCallback == null)
                return;
            Uri result = data == null ? null : data.getData();
            if (result == null) {
                if (TextUtils.isEmpty(mCameraFilePath)) {
                    mCameraFilePath = "";
                }
                File cameraFile = new File(mCameraFilePath);
                PbLog.d("onActivityResult", "cameraFile=" + cameraFile + ",exists=" + cameraFile.exists());
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Scan the file on the SD card
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                } else {
                    if (TextUtils.isEmpty(mCameraVideoFilePath)) {
                        mCameraVideoFilePath = "";
                    }
                    cameraFile = new File(mCameraVideoFilePath);
                    PbLog.d("onActivityResult", "cameraFile=" + cameraFile + ",exists=" + cameraFile.exists());
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // Scan the file on the SD card
                        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
            }
            // If neither file exists, the page still gets a null answer, so the chooser does not
            // stay pending.
            if (result != null) {
                Uri[] results = new Uri[]{result};
                PbLog.d("onActivityResult", "uri:" + results[0]);
                mFilePathCallback.onReceiveValue(results);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;
        } else {
            if (mFilePathCallback != null) {
                // onReceiveValue方法设置null，否则第二次不能上传
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }


    /**
     * Handles the older share payload under Pbkey_H5_SHARE. The page hears back (functionNO
     * 102001, the callback string as shareTap) only when the callback's int argument is 1. Parse
     * errors are printed and dropped.
     */
    private void processShare(Bundle bundle) {
        String jData = bundle.getString("Pbkey_H5_SHARE");
        if (jData == null) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(jData);
            shareWithJson(jsonObject, (psi, s, i) -> {
                if (1 == i) {
                    JSONObject object = new JSONObject();
                    object.put("functionNO", "102001");
                    object.put("shareTap", s);
                    mPbWebView.dataReturn(object.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareWithJson(JSONObject jsonObject, PbShareCallBackInterface callBack) {
        String type = jsonObject.getAsString("type");
        String url = jsonObject.getAsString("url");
        String title = jsonObject.getAsString("title");
        String desc = jsonObject.getAsString("des");
        String shareType = jsonObject.getAsString("shareType");
        PbShareDataInterface.WxDataBean wxDataToFriend = new PbShareDataInterface.WxDataBean();
        wxDataToFriend.contentType = type;
        // 没有协议头的地址补上http://
        if (url != null && !url.startsWith("http")) {
            url = "http://" + url;
        }
        wxDataToFriend.shareUrl = url;
        wxDataToFriend.title = title;
        wxDataToFriend.content = desc;
        wxDataToFriend.desType = "0";
        wxDataToFriend.appid = PbGlobalData.getInstance().getWXAppID();
        wxDataToFriend.typeName = "微信";
        wxDataToFriend.iconRes = R.drawable.pb_share_icon_wx_tofriend;
        wxDataToFriend.activity = mActivity;

        PbShareDataInterface.WxDataBean wxDataToCircle = new PbShareDataInterface.WxDataBean();
        wxDataToCircle.contentType = type;
        wxDataToCircle.shareUrl = url;
        wxDataToCircle.title = title;
        //微信朋友圈分享没有描述
        wxDataToCircle.desType = "1";
        wxDataToCircle.appid = PbGlobalData.getInstance().getWXAppID();
        wxDataToCircle.typeName = "朋友圈";
        wxDataToCircle.iconRes = R.drawable.pb_share_icon_wx_friends;
        wxDataToCircle.activity = mActivity;


        PbShareDataInterface.QQDataBean qqData = new PbShareDataInterface.QQDataBean();
        qqData.contentType = type;
        qqData.shareUrl = url;
        qqData.title = title;
        qqData.content = desc;
        qqData.desType = "2";
        qqData.appid = PbGlobalData.getInstance().getQQAppID();
        qqData.typeName = "QQ";
        qqData.activity = mActivity;
        qqData.iconRes = R.drawable.pb_share_icon_qq;
        if (null == mShareManager) {
            mShareManager = new PbShareManager();
        }
        // A shareType selects one bean and shares at once: "0" the friend bean, "2" the qq bean,
        // and any other value the circle bean. Without a shareType, all three go to show, anchored
        // on the activity's decor view.
        if (!TextUtils.isEmpty(shareType)) {
            PbShareDataInterface.BaseShareDataBean dataBean;
            switch (shareType) {
                case "0":
                    dataBean = wxDataToFriend;
                    break;
                case "2":
                    dataBean = qqData;
                    break;
                default:
                    dataBean = wxDataToCircle;
            }
            mShareManager.setDatas(dataBean)
                    .setCallback(callBack)
                    .shareImmediately();
        } else {
            mShareManager.setDatas(wxDataToFriend, wxDataToCircle, qqData)
                    .setCallback(callBack)
                    .show(mActivity.getWindow().getDecorView(), mActivity);
        }
    }

    /**
     * 新的分享封装方法
     */
    private void processShareNew(Bundle bundle) {
        // Handles the newer share payload. Every callback is reported, not only status 1, as
        // functionNO 105001 with shareType and shareStatus.
        String jData = bundle.getString("Pbkey_H5_SHARE_NEW");
        if (TextUtils.isEmpty(jData)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) JSONValue.parse(jData);
        shareNewWithJson(jsonObject, (psi, s, i) -> {
            JSONObject jsonBack = new JSONObject();
            jsonBack.put("shareType", s);
            jsonBack.put("shareStatus", i);
            jsonBack.put("functionNO", "105001");
            mPbWebView.dataReturn(jsonBack.toString());
        });
    }

    private void shareNewWithJson(JSONObject jsonObject, PbShareCallBackInterface callBack) {
        String contentType = jsonObject.getAsString("shareWay");
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        String shareUrl = jsonObject.getAsString("shareUrl");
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

        String shareTitle = jsonObject.getAsString("shareTitle");
        String description = jsonObject.getAsString("description");
        String shareType = jsonObject.getAsString("shareType");
        String bigImageString = jsonObject.getAsString("bigImageString");
        String thumbImageString = jsonObject.getAsString("thumbImageString");
        String iconImageString = jsonObject.getAsString("iconImageString");
        PbShareDataInterface.WxDataBean wxDataToFriend = new PbShareDataInterface.WxDataBean();
        wxDataToFriend.contentType = contentType;
        wxDataToFriend.shareUrl = shareUrl;
        wxDataToFriend.title = shareTitle;
        wxDataToFriend.content = description;
        wxDataToFriend.bigImageString = bigImageString;
        wxDataToFriend.iconImageString = iconImageString;
        wxDataToFriend.thumbImageString = thumbImageString;
        wxDataToFriend.desType = "0";
        wxDataToFriend.appid = PbGlobalData.getInstance().getWXAppID();
        wxDataToFriend.typeName = "微信";
        wxDataToFriend.iconRes = R.drawable.pb_share_icon_wx_tofriend;
        wxDataToFriend.activity = mActivity;

        PbShareDataInterface.WxDataBean wxDataToCircle = new PbShareDataInterface.WxDataBean();
        wxDataToCircle.contentType = contentType;
        wxDataToCircle.shareUrl = shareUrl;
        wxDataToCircle.title = shareTitle;
        wxDataToCircle.content = description;
        wxDataToCircle.bigImageString = bigImageString;
        wxDataToCircle.iconImageString = iconImageString;
        wxDataToCircle.thumbImageString = thumbImageString;
        wxDataToCircle.desType = "1";
        wxDataToCircle.appid = PbGlobalData.getInstance().getWXAppID();
        wxDataToCircle.typeName = "朋友圈";
        wxDataToCircle.iconRes = R.drawable.pb_share_icon_wx_friends;
        wxDataToCircle.activity = mActivity;


        PbShareDataInterface.QQDataBean qqData = new PbShareDataInterface.QQDataBean();
        qqData.contentType = contentType;
        qqData.shareUrl = shareUrl;
        qqData.title = shareTitle;
        qqData.content = description;
        qqData.bigImageString = bigImageString;
        qqData.iconImageString = iconImageString;
        qqData.thumbImageString = thumbImageString;
        qqData.desType = "2";
        qqData.appid = PbGlobalData.getInstance().getQQAppID();
        qqData.typeName = "QQ";
        qqData.activity = mActivity;
        qqData.iconRes = R.drawable.pb_share_icon_qq;
        if (null == mShareManager) {
            mShareManager = new PbShareManager();
        }
        // Picks the bean with the same rule as shareWithJson.
        if (!TextUtils.isEmpty(shareType)) {
            PbShareDataInterface.BaseShareDataBean dataBean;
            switch (shareType) {
                case "0":
                    dataBean = wxDataToFriend;
                    break;
                case "2":
                    dataBean = qqData;
                    break;
                default:
                    dataBean = wxDataToCircle;
            }
            mShareManager.setDatas(dataBean)
                    .setCallback(callBack)
                    .shareImmediately();
        } else {
            mShareManager.setDatas(wxDataToFriend, wxDataToCircle, qqData)
                    .setCallback(callBack)
                    .show(mActivity.getWindow().getDecorView(), mActivity);
        }
    }

    /**
     * 获取支持的分享方式
     */
    private void processGetShareType() {
        // shareWays is sent as a string that holds a JSON array, not as a nested array, and it
        // depends on which app ids are configured: both give "[0,1,2]", only the WX id "[0,1]",
        // only the QQ id "[2]", neither an empty string. Here functionNO is an int, unlike the
        // string used in other replies.
        JSONObject object = new JSONObject();
        object.put("functionNO", 105002);
        String weChatAppid = PbGlobalData.getInstance().getWXAppID();
        String qqAppid = PbGlobalData.getInstance().getQQAppID();
        //0：微信好友；1：朋友圈；2：QQ
        String type = "";
        if (TextUtils.isEmpty(weChatAppid)) {
            //微信未启用
            if (!TextUtils.isEmpty(qqAppid)) {
                //qq启用
                type = "[2]";
            }
        } else {
            //微信启用
            if (TextUtils.isEmpty(qqAppid)) {
                //qq未启用
                type = "[0,1]";
            } else {
                //qq启用
                type = "[0,1,2]";
            }
        }
        object.put("shareWays", type);
        mPbWebView.dataReturn(object.toJSONString());
    }

    /**
     * The result returns in onActivityResult with resultCode 8886 and is reported by
     * processQhQuickSearchCallback.
     */
    private void processQuick() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PbQuickSearchActivity.class);
        intent.putExtra("MSG_H5_QH_QQ_QUICK_SEARCH_KEY", "MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
        startActivityForResult(intent, 8887);
    }

    /**
     * Both search callbacks send the same reply under functionNO 106001: contract id, name, market
     * and the trade flag. info must be non-null.
     */
    private void processQhQuickSearchCallback(PbCodeInfo info, boolean isCanTrade) {
        JSONObject object = new JSONObject();
        object.put("code", info.ContractID);
        object.put("name", info.ContractName);
        object.put("market", info.MarketID);
        object.put("isCanTrade", isCanTrade);
        object.put("functionNO", "106001");
        mPbWebView.dataReturn(object.toJSONString());
    }

    private void processQhQhQQSearchCallback(PbCodeInfo info, boolean isCanTrade) {
        JSONObject object = new JSONObject();
        object.put("code", info.ContractID);
        object.put("name", info.ContractName);
        object.put("market", info.MarketID);
        object.put("isCanTrade", isCanTrade);
        object.put("functionNO", "106001");
        mPbWebView.dataReturn(object.toJSONString());
    }

    /**
     * Requests camera, audio and both storage permissions together before the chooser opens with
     * request code 1004. The return value is always true, because the stored callback is answered
     * later.
     */
    private boolean processShowFileChooser(ValueCallback<Uri[]> filePathCallback, boolean needVideo) {
        permissionSubscribe = new RxPermissions((FragmentActivity) mActivity).requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    //有权限，
                    mActivity.startActivityForResult(createDefaultOpenableIntent(needVideo), REQUEST_UPLOAD_FILE_CODE_ABOVE_L);
                } else {
                    // The settings dialog appears only when the system will not show its own
                    // prompt again.
                    if (!permission.shouldShowRequestPermissionRationale) {
                        PbPerimissionsDialogHelper.showOpenAppSettingDialog(mActivity, false, "相机");
                    }
                    // On denial the pending callback is answered with null and cleared, so the
                    // page can try to upload again.
                    if (mFilePathCallback != null) {
                        //未授权，清空后再赋null
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                }
            }
        });
        return true;
    }


    /**
     * Gate for the single-video recorder. When all four permissions are already granted, any
     * leftover denial dialog is dismissed and the recorder starts at once. Otherwise an existing
     * dialog is just shown again, and a new request is made only when no dialog exists.
     */
    private void checkPermission(Bundle bundle) {
        if (null == rxPermissions) {
            rxPermissions = new RxPermissions(this);
        }
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean ret = true;
        for (String str : permissions) {
            // Each check is ANDed into ret, so one missing permission makes it false; e.g. camera
            // granted but audio not gives true & false = false.
            ret &= rxPermissions.isGranted(str);
        }
        if (ret) {
            if (alertDialogPermission != null) {
                if (alertDialogPermission.isShowing()) {
                    alertDialogPermission.dismiss();
                }
            }
            alertDialogPermission = null;
            processSingleVideo(bundle);
        } else {
            if (alertDialogPermission != null) {
                if (!alertDialogPermission.isShowing()) {
                    alertDialogPermission.show();
                }
                return;
            }
            singleVidelPermissionSubscribe = rxPermissions.requestEachCombined(permissions).subscribe(permission -> {
                PbLog.d(TAG, "rxPermissions subscribe");
                if (permission.granted) {
                    PbLog.d(TAG, "granted");
                    if (alertDialogPermission != null) {
                        if (alertDialogPermission.isShowing()) {
                            alertDialogPermission.dismiss();
                        }
                    }
                    alertDialogPermission = null;
                    processSingleVideo(bundle);
                } else {
                    String appName = mActivity.getString(R.string.IDS_APP_NAME);
                    String message = getString(R.string.IDS_permission_common_hint, appName);
                    PbLog.d(TAG, "not granted");
                    //被拒了
                    if (alertDialogPermission == null) {
                        // The dialog can't be cancelled. Its OK button opens app settings and
                        // clears the field, so the next checkPermission call makes a fresh
                        // request.
                        alertDialogPermission = new AlertDialog.Builder(mActivity)
                                .setTitle(appName)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PbPerimissionsDialogHelper.launchAppDetailsSettings();
                                        alertDialogPermission = null;
                                    }
                                }).setCancelable(false)
                                .create();
                    }
                    if (!alertDialogPermission.isShowing()) {
                        alertDialogPermission.show();
                    }
                }
            });
        }
    }

    /**
     * Reads url, desc and maxTime from the Pbkey_Single_Video JSON and starts
     * PbSingleVideoActivity with request code 1005. An empty string, or a parse that yields null,
     * starts nothing.
     */
    private void processSingleVideo(Bundle bundle) {
        String jdata = bundle.getString("Pbkey_Single_Video");
        if (!TextUtils.isEmpty(jdata)) {
            JSONObject parse = (JSONObject) JSONValue.parse(jdata);
            if (parse != null) {
                String url = parse.getAsString("url");
                String desc = parse.getAsString("desc");
                String maxTime = parse.getAsString("maxTime");

                Intent intent = new Intent();
                intent.setClass(mActivity, PbSingleVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("desc", desc);
                // maxTime is passed as a long converted by PbSTD.StringToLong, not as the page's
                // string.
                intent.putExtra("maxTime", PbSTD.StringToLong(maxTime));
                mActivity.startActivityForResult(intent, REQUEST_SINGLE_VIDEO);
            }
        }
    }

    /**
     * Replies under functionNO 202001: errorCode "0" plus fileCode when the recorder returned one,
     * otherwise "-1". A null result Intent, or a missing WebView, sends no reply.
     */
    private void onActivityResultSingleVideo(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SINGLE_VIDEO) {
            if (mPbWebView == null || data == null) {
                return;
            }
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
