/*
 * Hosts a JavaScript-enabled web page inside the app's view framework and connects it to native
 * features. setBundleData stores run parameters, bundle data and share information. InitView then
 * configures the web view, exposes a script bridge named tdx_java, and registers this view with
 * TdxTAppUtil, which converts the URL and passes it to a TdxTAppProxy; onReady later attaches the
 * web view to mLayout and loads the page. File uploads keep the page's callback in a field until
 * onActivityResult answers it. File downloads go out as MPFILEREQ requests and return through
 * OnHqRec and SetViewInfo as a JavaScript call.
 */
package com.syvitix.tdxx5weviewmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControlV2.tdxLeftImageText;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.FileUtils;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the web view interface passed to tdxWebViewCtroller and the little-app interface
 * used by TdxTAppProxy, so either one can drive the same web view through the proxy methods near
 * the end.
 */
public class UITbsX5WebViewTApp extends UIViewBase implements ITdxWebViewInterface , ITLittleAppInterface {

    private static final int CODE_FOR_PERMISSIONS = 2004;  //权限申请自定义码

    /**
     * Request code shared by the image picker and the camera capture; onActivityResult uses it to
     * deliver the chosen or captured file to the pending upload callback.
     */
    private static final int FILECHOOSER_RESULTCODE = 2001;

    /**
     * View id given to the bottom toolbar container so that onReady can place the web view ABOVE
     * it.
     */
    private static final int ID_BOTTOM = 0x10; //webview底部布局

    private RelativeLayout mLayout;

    /**
     * Page to open, taken from the item's run tag or from the bundle's webpage entry; InitView
     * adds the font parameter to it before handing it to the proxy.
     */
    private String mLoadUrl = "";
    private tdxX5WebView mX5Webview;
    /**
     * True between a call to the web view's onResume and the next onPause, so tdxActivity and
     * tdxUnActivity never make the same call twice in a row.
     */
    private boolean mbActivity = false;

    /**
     * Created lazily over the SHARE_CONTENT preferences file when share info first has to be
     * stored.
     */
    private SharedPreferences sp;

    private String mstrXwtjTitle = "";
    /**
     * Holds a page function name, from the BackFunc run parameter, the backfunc bundle entry or a
     * SetWebBackFunc message; while it is non-empty, onKeyDown routes the back key to it.
     */
    private String mBackFunc = "";              //网页返回键响应

    /**
     * Value 1 keeps onReady from adding the bottom share toolbar; set from the DisableShare run
     * parameter or the share JSON.
     */
    private int mDisShareFlag = 0;              //禁用分享

    /**
     * Value 1 makes the keyboard resize listener size the layout as if the item had no top bar.
     */
    private int mNoTopBarFlag  = 0;             //不显示安卓顶部工具条（用户调用的是toolbar 就隐藏他的 topbar）

    /**
     * The exact value NoBottomTool makes initBottomLayout create the toolbar hidden.
     */
    private String mNoBottomTool = "";          //不显示安卓底部工具条
    /**
     * When 1, InitView attaches the keyboard resize listener and ExitView later detaches it.
     */
    private int mRedrawView = 0; //1: 重绘视图

    /**
     * onHqRefresh reloads the page only while this is below 1, so the value 1 turns that reload
     * off.
     */
    private int mHqConnectedFlag = 0; //行情连接刷新标志
    /**
     * Kept in a field so that ExitView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;

    /**
     * Built by initBottomLayout on first use; the toolbar buttons and the more-share notification
     * both open its panel.
     */
    private tdxSfShare mSfShare;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    /**
     * Last visible height seen by the layout listener; it resizes only when the height changes, so
     * repeated layout passes at the same height do nothing.
     */
    private int usableHeightPrevious = 0;

    //用于区分快捷功能zxnr(资讯详情) 和 XWTJ(我的要闻)
    private boolean mbNullShareInfo;

    //用于发送数据给网页
    private Bundle mData = null;
    private String mstrParam = "";
    /**
     * Page id, function name and callback come from the bundle and are later joined with '|' when
     * a creator notification is forwarded.
     */
    private String mstrPageID = "";
    private String mstrFuncName = "";
    private String mstrCallBack = "";
    private String mCode = "";
    private String mszName = "";
    /**
     * Market code for mCode; it defaults to 0 when the bundle has no domain entry.
     */
    private int mSetCode = 0;
    /**
     * Pending single-Uri upload callback from the openFileChooser paths; it is answered once, with
     * a Uri or null, and then set to null.
     */
    private ValueCallback mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; it is answered once in onActivityResult
     * or in clearUploadMessage and then set to null.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;//5.0及以上触发的调用
    /**
     * File the camera is asked to write to; onActivityResult uses it when the picker result
     * carries no Uri.
     */
    private String mCameraFilePath;
    /**
     * File the video recorder is asked to write to; onActivityResult uses it when the result
     * carries no Uri.
     */
    private String mVideoFilePath;
    /**
     * 30 * 1024 = 30720, sent as the wanted length of every file request.
     */
    private static final int MAX_FILELEN = 30 * 1024;
    /**
     * Set when the AutoRefresh run parameter parses to a positive integer; tdxActivity then
     * refreshes the page on every activation.
     */
    private boolean mbAotuRefresh = false;
    private static final int REQUEST_SELECT_FILE = 2002;
    private static final int REQUEST_VIDEO_RECORD = 2003;

    /**
     * Receives every call the page makes through the tdx_java bridge.
     */
    protected tdxWebViewCtroller mTdxWebViewCtroller = null;

    /**
     * Presets the caption, class name and type of the top bar that UIViewBase holds, and fetches
     * the session manager that ReqFile uses to send file requests.
     */
    public UITbsX5WebViewTApp(Context context) {
        super(context);

        mPhoneTobBarTxt = "详细内容";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 41;

        if (mtdxSessionMgrProtocol == null)
        {
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }
    }

    /**
     * Builds and configures the web view and wires its clients and script bridge, then hands the
     * URL to the little-app proxy. The web view is not added to mLayout here; onReady adds and
     * loads it.
     */
    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        mX5Webview = new tdxX5WebView(context);
        mTdxWebViewCtroller = new tdxWebViewCtroller(context, handler, this);
        WebSettings webSetting = mX5Webview.getSettings(); //x5内核
        String userAgent = webSetting.getUserAgentString();
        // Appends a marker to the default user agent so the page can see it in
        // navigator.userAgent; no separating space is added before it.
        webSetting.setUserAgentString(userAgent+"tdxAndroid/1.00_tdxX5Webview");

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT );
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAllowUniversalAccessFromFileURLs(true);

        // App text size 0 maps to SMALLER, 2 to NORMAL and 3 to LARGER; any other value, such as
        // 1, keeps the web view default.
        int appTextSize = tdxAppFuncs.getInstance().GetAppTextSize(mContext);
        switch (appTextSize) {
            case 0:
                webSetting.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                webSetting.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                webSetting.setTextSize(WebSettings.TextSize.LARGER);
                break;
        }

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setSavePassword(false);
        webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);//设置可以访问文件

        mX5Webview.setVerticalScrollBarEnabled(true); //设置滚动条
        mX5Webview.setHorizontalScrollBarEnabled(false);

        // All navigation goes through myWebClient, which keeps links inside this web view.
        mX5Webview.setWebViewClient(new myWebClient());
        // Handles file inputs and permission prompts from the page. Upload callbacks are stored in
        // fields and answered later from onActivityResult.
        mX5Webview.setWebChromeClient(new WebChromeClient(){
            protected void openFileChooser(ValueCallback valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                if (TextUtils.equals(acceptType, "image/*")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*"); //选择图片
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                }else if (TextUtils.equals(acceptType, "video/*")) {
                    //录视频
                }
            }

            // Three-argument variant; it behaves the same as the two-argument one above, and the
            // capture type is ignored.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
                mUploadMessage = valueCallback;
                if (TextUtils.equals(acceptType, "image/*")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*"); //选择图片
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                }else if (TextUtils.equals(acceptType, "video/*")) {
                    //录视频
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadCallBackAboveL = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0 && TextUtils.equals(acceptTypes[0],"video/*")) {
                    openRecord();
                } else {
                    showFileChooser();
                }
                return true;
            }
            // A null or empty resource list returns without any answer; otherwise the request and
            // its resources are passed to tdxX5WebView.askPermission.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                String[] resources = request.getResources();
                if (resources == null || resources.length == 0) {
                    return;
                }
                tdxX5WebView.askPermission(mContext, request, resources);
            }
        });

        // Exposed to page script as window.tdx_java. Both methods pass their arguments unchanged
        // to tdxWebViewCtroller, with a null listener.
        mX5Webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
             public void TdxWebCall(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID){
                // tdxWebTouch is forwarded at once on the calling thread; every other function
                // name is posted to mHandler with a 5 ms delay.
                if (!TextUtils.equals("tdxWebTouch",tdxFuncName)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The controller is checked again when the posted task runs, not when
                            // the call arrives.
                            if (mTdxWebViewCtroller != null) {
                                mTdxWebViewCtroller.TdxWebCall(tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,null);
                            }
                        }
                    }, 5);
                } else {
                    if (mTdxWebViewCtroller != null) {
                        mTdxWebViewCtroller.TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, null);
                    }
                }
            }

            @JavascriptInterface
            public void TdxSendData(final String strFuncName, final String strFuncData, final String strOptParam, final String strCallBack, final String tdxPageID){
                // Data calls are always posted to mHandler with a 5 ms delay, whatever the
                // function name.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTdxWebViewCtroller != null) {
                            mTdxWebViewCtroller.TdxSendData(strFuncName,strFuncData,strOptParam,strCallBack,tdxPageID,null);
                        };
                    }
                },5);
            }
        },"tdx_java");

        mLayout = new RelativeLayout(context);
        // mLayout stays empty until onReady adds the web view and any bottom toolbar.
        SetShowView(mLayout);
        // mData is assigned only in the run-parameter branch of setBundleData, so the security
        // code reaches the web view only when that branch ran before InitView.
        if (mData != null) {
            mX5Webview.SetCurGgxInfo(mSetCode, mCode);
        }

        if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.IsX5WebView() == true) {
            String mUrl = mTdxBaseItemInfo.mstrRunTag;
            if (!TextUtils.isEmpty(mUrl)) {
                if(!mUrl.startsWith("http"))
                {
                    mUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + mTdxBaseItemInfo.mstrRunTag;
                }
            }
            mLoadUrl = mUrl;
        }

        // Registration comes first, so that getTAppProxy below can find the proxy for this view.
        TdxTAppUtil.getInstance().addTAppProxy(this, mLayout); //先记录这个app
        // AddUrlParameter runs on the raw URL and again on the converted one; the second pass
        // leaves a URL that already contains font= unchanged.
        String realUrl = TdxTAppUtil.getInstance().converTAppUri(AddUrlParameter(mLoadUrl)); //拦截并且替换url的转换所有的tapp协议

        TdxTAppProxy tdxTAppProxy =  TdxTAppUtil.getInstance().getTAppProxy(this);
        if (tdxTAppProxy != null) {
            tdxTAppProxy.loadTApp(AddUrlParameter(realUrl),"");
        }
        // tdxActivity skips the resume while mX5Webview is null, so a view that was already active
        // before InitView is resumed here instead.
        if (mViewActivityFlag == true && mbActivity == false) {
            if (mX5Webview != null)
            {
                mbActivity = true;
                mX5Webview.onResume();
            }
        }

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        // The keyboard resize listener is added only when the RedrawView option is 1.
        if(mRedrawView == 1) {
            addLayoutListener(mLayout);
        }

        return mLayout;
    }

    /**
     * Records video into a new timestamped .mp4 file in the user temp directory and keeps that
     * path in mVideoFilePath for onActivityResult.
     */
    private void openRecord() {
        String name = tdxAppFuncs.getInstance().GetUserTmpPath()
                + File.separator + System.currentTimeMillis() + ".mp4";
        // getUriForFile throws if no FileProvider with this authority is configured to cover the
        // temp path.
        String authority = mContext.getPackageName() + ".fileProvider";
        File videoFile = new File(name);
        mVideoFilePath = name;
        Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, authority, videoFile)
                : Uri.fromFile(videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 设置视频录制的最佳质量，值为0或1
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 设置视频文件保存到指定的uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // 设置视频录制的最长时间，单位为秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);

        // 开始录制视频
        ((Activity)mContext).startActivityForResult(intent, REQUEST_VIDEO_RECORD);
    }

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A fresh timestamped .jpg path is chosen on every call, so a later fallback only finds
        // the photo from the latest capture.
        mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".jpg";
        String authority = mContext.getPackageName() + ".fileProvider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, authority, new File(mCameraFilePath)));
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        ((Activity)mContext).startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Answers any pending callbacks with null, so the page gets an empty result, and then drops
     * them. It is called whenever a chooser or recorder result cannot be turned into a file.
     */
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
     * Has two paths. Items flagged IsX5WebView read run parameters and keep the bundle for the
     * page; any other bundle is treated as a news-detail request, which picks a frame item by key
     * and stores its share info. A null or empty bundle changes nothing here.
     */
    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if ((data != null) && (!data.isEmpty())) {
            if (mTdxBaseItemInfo != null && mTdxBaseItemInfo.IsX5WebView() == true) {
                //支持自动刷新功能
                String mAutoRefresh = mTdxBaseItemInfo.getRunParamValue("AutoRefresh");
                if (mAutoRefresh != null && !mAutoRefresh.isEmpty()) {
                    // For example, "3" turns auto refresh on, while "0", "-1" or "abc" leave it
                    // off; the parse error is ignored.
                    try {
                        int iValue = Integer.parseInt(mAutoRefresh);
                        if (iValue > 0) {
                            mbAotuRefresh = true;
                        }
                    } catch (Exception e) {
                    }
                }

                String mRedrawViewStr = mTdxBaseItemInfo.getRunParamValue("RedrawView");
                // Only the exact string "1" turns on RedrawView or HqConnectedRefresh; any other
                // value leaves the field as it was.
                if (mRedrawViewStr != null && mRedrawViewStr.equals("1")) {
                    mRedrawView = 1;
                }

                String mHqConnectedFlagStr = mTdxBaseItemInfo.getRunParamValue("HqConnectedRefresh");
                if (mHqConnectedFlagStr != null && mHqConnectedFlagStr.equals("1")) {
                    mHqConnectedFlag = 1;
                }

                // May be null when the parameter is missing; onKeyDown treats null like empty.
                mBackFunc = mTdxBaseItemInfo.getRunParamValue("BackFunc");

                String strDisable = mTdxBaseItemInfo.getRunParamValue("DisableShare");
                // Exact match only, so a missing parameter gives 0.
                mDisShareFlag = TextUtils.equals(strDisable, "1") ? 1 : 0;

                if (data == null) return;

                //用于发送数据给网页
                mData = data;
                mstrParam = data.getString("URLPARAM");
                mstrPageID = mData.getString("tdxPageID");
                mstrFuncName = mData.getString("tdxFuncName");
                mstrCallBack = mData.getString("tdxCallBack");
                mCode = data.getString("zqdm");
                mSetCode = data.getInt("domain",0);

                // Used only when zqdm is empty. The zqinfo JSON then supplies code, name and
                // market; a parse error keeps the empty code and the domain value read above.
                if (data.containsKey("zqinfo") && TextUtils.isEmpty(mCode)) {
                    String zqinfo = data.getString("zqinfo","");
                    try {
                        JSONObject object = new JSONObject(zqinfo);
                        mCode = object.optString("ZQCODE","");
                        mszName = object.optString("ZQNAME","");
                        mSetCode = object.optInt("ZQSETCODE",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // With no tdxItemInfo entry, the key defaults to ZXNR.
                String itemInfoName =  data.getString("tdxItemInfo","ZXNR"); //tdxItemInfo:ZXNR 就是要闻 其他的暂时先不管先
                //要闻里面有禁用的标签
                mRedrawView = data.getInt("RedrawView",0);
                mHqConnectedFlag = data.getInt("HqConnectedRefresh", 0);
                mNoTopBarFlag = data.getInt("NoTopBarFlag", 0);
                // A missing entry reads as 0; the value 1 switches the key to "Deafult".
                int iRet = data.getInt("DisableZXMore");
                if (iRet ==1) itemInfoName = "Deafult";
                // The found item replaces mTdxBaseItemInfo, which later decides the top bar, the
                // Close tool and the layout sizing.
                if (null != tdxFrameCfgV3.getInstance()) {
                    mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemInfoName); //二级菜单的区别
                }

                mBackFunc = data.getString("backfunc");

                // Removes the substring "&color=" plus the current skin's web color. For example,
                // with skin color X, ...?id=5&color=X becomes ...?id=5; a color given as the first
                // parameter after "?" is not removed.
                mLoadUrl = data.getString("webpage");
                if (mLoadUrl != null) {
                    //去除webpage中带有的颜色参数
                    mLoadUrl =  mLoadUrl.replace("&color="+ tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor(),"");
                }
                String strName = data.getString("name");
                if (strName != null && !strName.isEmpty()) {
                    mPhoneTobBarTxt = strName;
                }
                //更改webview标签时（更多--》网页编辑）有name
                if(data.containsKey("name")){
                    // Keyed on the entry's presence, so an empty name still sets the custom-title
                    // flag even though the caption above stays unchanged.
                    mbUseZdyTitle = true;
                }
                String str_ShareInfo = data.getString("ShareInfo");

                // Missing, empty or "{}" share info marks the page as having none, which onReady
                // uses to skip the toolbar. It switches to the "Default" item when DisableZXMore
                // is 1, otherwise to ZXNR_NULLSHARE, and returns without storing anything.
                if (TextUtils.isEmpty(str_ShareInfo) || str_ShareInfo.equals("{}")) {
                    mbNullShareInfo = true;
                    if(iRet == 1){
                        itemInfoName = "Default";
                    }else {
                        itemInfoName = "ZXNR_NULLSHARE"; //对于为空分享信息的 我们不显示底部工具栏 所以分开
                    }
                    if (null != tdxFrameCfgV3.getInstance()) {
                        mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemInfoName); //二级菜单的区别
                    }
                    return;
                }

                try {
                    // Every share field defaults to an empty string when its key is missing.
                    JSONObject obj = new JSONObject(str_ShareInfo);
                    String share_url = obj.optString("ShareUrl","");
                    String title = obj.optString("Title","");
                    String summary = obj.optString("Abstract","");
                    String imageurl = obj.optString("ImageUrl","");
                    String time = obj.optString("Time","");
                    String msgzx_msgid = obj.optString("MsgId","");
                    //是否是我的要闻
                    mstrXwtjTitle = title;
                    if (!TextUtils.isEmpty(mstrXwtjTitle)) {
                        try {
                            // The regex turns any '%' not followed by two hex digits into "%25",
                            // so decode does not throw on it: "50%off" decodes back to "50%off",
                            // while "a%20b" decodes to "a b". This one-argument decode uses the
                            // platform default charset.
                            mstrXwtjTitle = URLDecoder.decode(mstrXwtjTitle.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // DisableShare 1 switches to the "Deafult" item and returns before any share
                    // info is stored.
                    mDisShareFlag = obj.optInt("DisableShare",0);
                    if (mDisShareFlag == 1) { //要闻如果禁用分享 直接使用0默认标志 变成在更多里面显示
                        if (null != tdxFrameCfgV3.getInstance()) {
                            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Deafult");
                        }
                        return;
                    }

                    // The decodes run in order, so a failure in one leaves that field and all
                    // later fields still encoded.
                    try {
                        title = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                        summary = URLDecoder.decode(summary.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                        imageurl = URLDecoder.decode(imageurl.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                        time = URLDecoder.decode(time.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                        msgzx_msgid = URLDecoder.decode(msgzx_msgid.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //存储到配置文件中去（用于获取分享信息）
                    if (sp == null) {
                        // Private preferences named SHARE_CONTENT; initBottomLayout later has
                        // tdxSfShare call getShareInfoFromPref.
                        sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("share_url", share_url);
                    editor.putString("title", title);
                    editor.putString("summary", summary);
                    editor.putString("imageurl", imageurl);
                    editor.putString("time", time);
                    editor.putBoolean("share_type", false); //区别分享客户端和内部选择
                    editor.putString("msgzx_msgid", msgzx_msgid);
                    // commit writes synchronously, so the values are stored before setBundleData
                    // returns.
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back key order: a page back function if one is set, then history back for items whose tool
     * string contains Close, then the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mBackFunc) && mX5Webview != null) {

                // A nonzero WEBVIEWUSEZDYBACKV2 makes the page function be checked before it is
                // called. With mBackFunc goBackPage, the page evaluates typeof window.goBackPage.
                // A reply containing "function" calls it; any other reply goes back in history or,
                // with no history, sends message 1342177300 with arg1 1 to the app handler.
                int iRet = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
                final String szJsFunc = "javascript:" + mBackFunc + "()";
                final String szUrl = String.format("javascript:typeof window.%s", mBackFunc);
                if (iRet != 0) {
                    mX5Webview.evaluateJavascript(szUrl, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (value != null && value.contains("function")) {
                                // 网页中存在该js函数，
                                mX5Webview.loadUrl(szJsFunc);
                            } else {
                                // 网页中不存在该js函数
                                if (mX5Webview != null && mX5Webview.canGoBack()) {  //点击了事件后看看能回退吗
                                    mX5Webview.goBack();
                                } else {
                                    Message msg = new Message();
                                    msg.what = 1342177300;
                                    msg.arg1 = 1;
                                    tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                                }
                            }
                        }
                    });
                } else {
                    // With the check turned off, the function is called without knowing that it
                    // exists.
                    mX5Webview.loadUrl(szJsFunc);
                }

                // The key is reported as handled at once, even though the typeof check answers
                // later.
                return true;
            }

            if (mTdxBaseItemInfo != null) {
                // Only key events that are not null and items whose tool string contains Close
                // navigate back in history here; when there is no history, the base class handles
                // the key.
                if (mTdxBaseItemInfo.mstrTool.contains("Close") && event != null) {
                    if (mX5Webview != null) {
                        if (mX5Webview != null && mX5Webview.canGoBack()) {  //点击了事件后看看能回退吗
                            mX5Webview.goBack();
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns a picker or recorder result into a file Uri for the pending upload callback and
     * returns 0; other request codes go to the base class.
     */
    @Override
    public int onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri uri = null;
            // The data Uri from a successful result comes first. When there is none, for example
            // after a camera capture that wrote to EXTRA_OUTPUT, the camera file is used if it
            // exists.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            if (uri == null && !TextUtils.isEmpty(mCameraFilePath)) {
                File file = new File(mCameraFilePath);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }
            if (uri != null) {
                String filePath = FileUtils.getFilePathByUri(mContext, uri);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    Uri newUri = null;
                    if (file.exists() && file.isFile()) {
                        newUri = Uri.fromFile(file);
                        // API 21 and later answer the array callback, older versions the single
                        // one. If the matching callback is null, the code falls through and clears
                        // both.
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (mUploadCallBackAboveL != null && newUri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{newUri});
                                mUploadCallBackAboveL = null;
                                return 0;
                            }
                        } else {
                            if (mUploadMessage != null && newUri != null) {
                                mUploadMessage.onReceiveValue(newUri);
                                mUploadMessage = null;
                                return 0;
                            }
                       }
                    }
                }
            }
            clearUploadMessage();
            return 0;
        } else if (requestCode == REQUEST_VIDEO_RECORD) {
            // Unlike the image path, the recorded file is used as a fallback only when resultCode
            // is RESULT_OK; a data Uri from the result is passed on without path resolution.
            Uri newUri = intent != null ? intent.getData() : null;
            if (newUri == null && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mVideoFilePath) && new File(mVideoFilePath).exists()) {
                newUri = Uri.fromFile(new File(mVideoFilePath));
            }
            if (newUri != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (mUploadCallBackAboveL != null && newUri != null) {
                        mUploadCallBackAboveL.onReceiveValue(new Uri[]{newUri});
                        mUploadCallBackAboveL = null;
                        return 0;
                    }
                } else {
                    if (mUploadMessage != null && newUri != null) {
                        mUploadMessage.onReceiveValue(newUri);
                        mUploadMessage = null;
                        return 0;
                    }
                }
            }
            // After clearing, control continues to the base class, and its return value is
            // returned.
            clearUploadMessage();
        }
        return super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Resumes the web view once per activation; when auto refresh is on, Refresh runs on every
     * call, even if the view was already active.
     */
    @Override
    public void tdxActivity() {
        super.tdxActivity();

        if (mbActivity == false) {
            if (mX5Webview != null) {
                mbActivity = true;
                mX5Webview.onResume();
            }
        }

        if (mbAotuRefresh) {
            if (mX5Webview != null) {
                mX5Webview.Refresh();
            }
        }
    }

    /**
     * Pauses only if the web view was resumed, keeping the onResume and onPause calls paired
     * through mbActivity.
     */
    @Override
    public void tdxUnActivity() { //进入后台
        super.tdxUnActivity();

        //在X5X中只要退入后台就进行暂停
        if (mbActivity == true) {
            if (mX5Webview != null) {
                mbActivity = false;
                mX5Webview.onPause();
            }
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();

        if (mX5Webview != null) {
            // Reload happens only while HqConnectedRefresh was not set to 1.
            if (mHqConnectedFlag < 1) mX5Webview.reload();
        }
    }

    /**
     * Restores the layout to the root view's height before the listener is removed, so a layout
     * shrunk for the keyboard does not stay short. Then it destroys the web view and clears the
     * field, and the methods that check for null skip their work from then on.
     */
    @Override
    public void ExitView() {
        super.ExitView();

        if(mRedrawView == 1){
            if (mOnGlobalLayoutListener != null) {
                //还原高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
                layoutParams.height = mLayout.getRootView().getHeight();
                mLayout.requestLayout();
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }

        if (mX5Webview != null) {
            mX5Webview.destroy();
            mX5Webview = null;
        }
    }

    /**
     * Handled cases still fall through to the base class, except a file name parse failure, which
     * returns 0 directly.
     */
    @Override
    public int onNotify(int iNotifyID, tdxParam param, long lPrama) {
        switch (iNotifyID) {

            case 268464169: //切换行情和历史
                if (mX5Webview != null) {
                    //刷新过时的行情和历史数据
                    mX5Webview.loadUrl("javascript:tdxActivity()");
                    mX5Webview.loadUrl("javascript:tdxRefresh()");
                }
                break;
            //下载文件
            case 1342177374: {
                // Parameter 0 is a file name, 1 a callback, 2 a JSON object, and 3 a
                // download-state flag. The file actually requested is the JSON's filename field,
                // not parameter 0.
                String filename = param.getParamByNo(0);
                String strCallBack = param.getParamByNo(1);
                String fileextension = param.getParamByNo(2);
                String showDownLoadState = param.getParamByNo(3);

                tdxJsonIXComm jsonObject = null;
                String strFileName = "";
                try {
                    jsonObject = new tdxJsonIXComm(fileextension);
                    strFileName = jsonObject.GetString("filetype");
                    strFileName = jsonObject.GetString("filename");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastTs("解析文件名出错.");
                    return 0;
                }
                // The four parameters travel with the request as a JSON array and come back in the
                // reply's tdx_attach, where SetViewInfo reads them.
                JSONArray attach = new JSONArray();
                attach.put(filename);
                attach.put(strCallBack);
                attach.put(strFileName);
                attach.put(showDownLoadState);
                // Asks for the file from position 0, at most MAX_FILELEN bytes, with flag 0.
                ReqFile(strFileName, 0, 0, MAX_FILELEN, attach.toString());
            }
            break;

            case 1342177395: {
                // Value 1 sets page font 1; any other number sets font 2.
                int iWebFontSet = Integer.parseInt(param.getParamByNo(0));
                if (iWebFontSet == 1) {
                    SetNetZxFont(1);
                } else {
                    SetNetZxFont(2);
                }
            }
            break;

            case 1342177451:
                if (mCreatorListener != null) {
                    String strTdxId = param.getParamByNo(0);
                    String strJsonStr = param.getParamByNo(1);

                    // For example, page id p1, function f, callback cb and id 42 give
                    // "p1|f|cb|42". Nothing is sent when no creator listener is set.
                    String szTdxPageId = mstrPageID + "|" + mstrFuncName + "|" + mstrCallBack + "|" + strTdxId;
                    mCreatorListener.OnNotifyCreator(szTdxPageId, strJsonStr);
                }
                break;

            case 1342181512:
                String strParam = param.getParamByNo(0);
                // Stored before the toolbar is built, so that a toolbar created here starts hidden
                // when the value is NoBottomTool.
                mNoBottomTool = strParam;

                //更多分享
                if (mSfShare == null) {
                    initBottomLayout();
                }

                if (mSfShare != null) {
                    mSfShare.setGridColumNum(5);
                    mSfShare.ShowPopViewFromBottom("WebMore");
                }
                break;
        }

        return super.onNotify(iNotifyID, param, lPrama);
    }

    /**
     * Builds a bottom bar 60 units tall, scaled by GetValueByVRate, with Collect on the left and
     * Share on the right. It is pinned to the bottom of mLayout under id ID_BOTTOM, so a web view
     * added with an ABOVE rule ends at its top edge.
     */
    private void initBottomLayout() {
        final int color_bk = tdxColorSetV2.getInstance().GetNewsWindowColor("BackColor");
        final int color_tx = tdxColorSetV2.getInstance().GetNewsWindowColor("TxtColor");
        final tdxSizeSetV2.tdxFontInfo font = tdxSizeSetV2.getInstance().GetNewsWindowFontInfo("Font");
        float font_size = tdxAppFuncs.getInstance().GetFontSize1080(font);
        int iEdge = (int) tdxSizeSetV2.getInstance().GetNewsWindowEdge("Edge");
        iEdge = tdxAppFuncs.getInstance().GetValueByVRate(iEdge);
        // If building tdxSfShare raises NoClassDefFoundError, the code falls back to the
        // two-argument constructor with true, and SetOpenId is not called in that case.
        try {
            mSfShare = new tdxSfShare(mContext);
            mSfShare.SetOpenId("WebMore");
            mSfShare.getShareInfoFromPref();
        } catch (NoClassDefFoundError ex) {
            mSfShare = new tdxSfShare(mContext, true);
            mSfShare.getShareInfoFromPref();
        }
        RelativeLayout parent = new RelativeLayout(mContext);
        parent.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsWindowColor("UplineColor"));

        RelativeLayout.LayoutParams parent_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 1-pixel top margin lets the parent's UplineColor background show as a divider line
        // above the buttons.
        parent_lp.topMargin = 1;

        RelativeLayout leftImageTextLy = new RelativeLayout(mContext);
        int iconx = (int) tdxSizeSetV2.getInstance().GetNewsWindowEdge("IconX");
        iconx = tdxAppFuncs.getInstance().GetValueByVRate(iconx);

        // A nonzero HIDEFAVZXFOOTTOOLBAR leaves out the Collect button, so only Share is added.
        int iHideFavZxFootToolBar = tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEFAVZXFOOTTOOLBAR", 0);
        if(iHideFavZxFootToolBar == 0) {
            final tdxLeftImageText collImageText = new tdxLeftImageText(mContext);
            collImageText.GetShowView().setBackgroundColor(color_bk);
            collImageText.GetLeftImageLayoutParams().leftMargin = 0;
            collImageText.SetLeftImage("img_zx_collect");
            collImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("收藏"));
            collImageText.SetTextColor(color_tx);
            collImageText.SetTextSize(font_size);
            collImageText.SetIconSize(iconx, iconx);
            collImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
                @Override
                public void onLeftImageTextClick(View v) {
                    if (mSfShare != null) {
                        mSfShare.processClickCollect();
                    }
                }
            });
            if (mSfShare != null) {
                // The Collect button's icon and caption follow the state reported by
                // queryCollected; when collected, it offers to cancel the collection.
                mSfShare.setOnQueryCollectedListener(new tdxSfShare.OnQueryCollectedListener() {
                    @Override
                    public void result(boolean collected) {
                        if (collected) {
                            collImageText.SetLeftImage("img_zx_collect_p");
                            collImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("取消收藏"));
                        } else {
                            collImageText.SetLeftImage("img_zx_collect");
                            collImageText.SetText("收藏");
                        }
                    }
                });
                mSfShare.queryCollected();
            }

            RelativeLayout.LayoutParams coll_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            coll_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            coll_lp.addRule(RelativeLayout.CENTER_VERTICAL);
            coll_lp.leftMargin = iEdge;
            leftImageTextLy.addView(collImageText.GetShowView(), coll_lp);
        }

        tdxLeftImageText shareImageText = new tdxLeftImageText(mContext);
        shareImageText.GetShowView().setBackgroundColor(color_bk);
        shareImageText.GetLeftImageLayoutParams().leftMargin = 0;
        shareImageText.SetTextColor(color_tx);
        shareImageText.SetLeftImage("img_zx_share");
        shareImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("分享"));
        shareImageText.SetTextSize(font_size);
        shareImageText.SetIconSize(iconx, iconx);
        shareImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
            @Override
            public void onLeftImageTextClick(View v) {
                if (mSfShare != null) {
                    mSfShare.setGridColumNum(5);
                    mSfShare.ShowPopViewFromBottom("WebMore");
                }
            }
        });
        RelativeLayout.LayoutParams shar_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        shar_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shar_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        shar_lp.rightMargin = iEdge;
        leftImageTextLy.addView(shareImageText.GetShowView(), shar_lp);

        leftImageTextLy.setBackgroundColor(color_bk);
        // Elevation and translation Z are set only on Lollipop and later, where these View methods
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftImageTextLy.setElevation(10);
            leftImageTextLy.setTranslationZ(10);
        }
        parent.setId(ID_BOTTOM);
        parent.addView(leftImageTextLy, parent_lp);

        RelativeLayout.LayoutParams bottom_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(60));
        bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.setVisibility(View.VISIBLE);
        // The bar is created visible and hidden only when mNoBottomTool is exactly NoBottomTool.
        if (!TextUtils.isEmpty(mNoBottomTool)) {
            if (TextUtils.equals(mNoBottomTool, "NoBottomTool")) { //如果是更多中进行拉出来的工具条 默认不显示
                parent.setVisibility(View.GONE);
            }
        }
        mLayout.addView(parent, bottom_lp);
    }

    /**
     * On each global layout pass, compares the visible window height with the last one seen. When
     * it has changed, main's height is set to the space above the soft keyboard, or to the full
     * visible height once the keyboard is gone.
     */
    private void addLayoutListener(final View main) {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (main == null) {
                    return;
                }

                ViewGroup.LayoutParams layoutParams = main.getLayoutParams();

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // Visible frame height; with a translucent status bar and no top bar, rect.bottom
                // is used instead, so the area under the status bar counts as usable.
                int usableHeightNow = rect.bottom - rect.top;
                if (mTdxBaseItemInfo != null
                        && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1)
                        && tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1) {
                    usableHeightNow = rect.bottom;
                }

                if (usableHeightNow != usableHeightPrevious) {
                    int usableHeightSansKeyboard = main.getRootView().getHeight();
                    int heightDifference = usableHeightSansKeyboard - usableHeightNow;

                    // Hiding more than a quarter of the root height is taken as the keyboard
                    // showing. With root 2000 and visible 1100, the difference of 900 exceeds 500,
                    // so the keyboard branch runs; with visible 1950, the difference of 50 does
                    // not, and the height becomes 1950.
                    if (heightDifference > (usableHeightSansKeyboard / 4)) {
                        // keyboard probably just became visible
                        if (Build.VERSION.SDK_INT > 19) {
                            // Above API 19, the top bar height is subtracted only when the item
                            // has a top bar and the flag is not set. For example, visible 1100
                            // with top bar 150 gives 950.
                            if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1)) {
                                // 设置withTitleBar="false"
                                layoutParams.height = usableHeightNow;
                            } else if (mNoTopBarFlag == 1){
                                // Reached only when mTdxBaseItemInfo is null and the no-top-bar
                                // flag is 1.
                                layoutParams.height = usableHeightNow;
                            } else {
                                layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
                            }
                        } else {
                            // On API 19 and below, the status bar height is subtracted as well,
                            // unless the status bar is translucent and there is no top bar.
                            if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1)) {
                                // 设置withTitleBar="false"
                                if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1) {
                                    layoutParams.height = usableHeightNow;
                                } else {
                                    layoutParams.height = usableHeightNow - StatusBarUtil.getStatusBarHeight(mContext);
                                }
                            } else {
                                layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight() - StatusBarUtil.getStatusBarHeight(mContext);
                            }
                        }
                    }else {
                        // keyboard probably just became hidden
                        layoutParams.height = usableHeightNow;
                    }

                    main.requestLayout();
                    // Recorded after resizing, so the layout pass that requestLayout triggers sees
                    // an unchanged height and does not resize again.
                    usableHeightPrevious = usableHeightNow;
                }
            }
        };

        main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    //由于入口也有传递font的参数 所以我们在内核拼接的时候进行检测 如果传递过来的网页已经拼接了不再进行拼接
    public String AddUrlParameter(String szUrl) {
        // Null or empty input returns "". Otherwise the current font state, GetXtState(9), is
        // appended, for example a.html with font 2 becomes a.html?font=2, and a.html?x=1 becomes
        // a.html?x=1&font=2. javascript: URLs are left untouched.
        if (szUrl == null || szUrl.length() < 1) return "";

        int nFont = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);

        if (!szUrl.contains("javascript:") && !szUrl.contains("font=")) {
            if (!szUrl.contains("?")) {
                szUrl = szUrl + "?font=" + nFont;
            } else {
                szUrl = szUrl + "&font=" + nFont;
            }
        }

        return szUrl;
    }

    /**
     * Keeps navigation inside this web view, except for mailto:, geo: and tel: links, which are
     * sent to the system through the main activity. In both cases shouldOverrideUrlLoading returns
     * true, so the web view does not load the URL a second time itself.
     */
    public class myWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
            }else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * After every page load, the current font state is pushed to the page's changeFontSize
         * function, including on pages whose URL already carried font=.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int nFont = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
            SetNetZxFont(nFont);
        }
    }

    /**
     * Runs changeFontSize(font) in the current page through a javascript: URL.
     */
    protected void SetNetZxFont(int font) {
        final String func = "javascript:changeFontSize(" + font + ")";
        mX5Webview.loadUrl(func);
    }

    /**
     * Packs the request into JSON and sends it as MPFILEREQ through the session manager, with this
     * view as receiver, so the answer arrives in OnHqRec. If building the JSON fails, a toast is
     * shown and nothing is sent.
     */
    public void ReqFile(String szFileName, long dwFlag,
                        long dwPos, long dwWantLen, String szAttach) {
        JSONObject json = new JSONObject();
        try {
            json.put("filename", szFileName);
            json.put("flag", dwFlag);
            json.put("pos", dwPos);
            json.put("wantlen", dwWantLen);
            json.put("tdx_attach", szAttach);

        } catch (JSONException e) {
            e.printStackTrace();
            tdxAppFuncs.getInstance().ToastTs("发送请求失败.");
            return;
        }

        mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ", json.toString(), this);
    }

    @Override
    public void OnHqRec(int iSessionNo, String strFnName, String strResult,
                        String strResultExp, Object param) {
        // Session number 0 hands the result to SetViewInfo as MPFILEREQ; any other number only
        // shows an error toast.
        if (iSessionNo == 0) {
            String szFnName = "MPFILEREQ";
            SetViewInfo(szFnName, strResult);
        } else {
            ToastTs("返回数据出错.");
        }
    }

    //IX协议回复
    public int SetViewInfo(String strFnName, String szResult) {

        String jsfn     = "";  //javascript函数
        String filename = ""; //文件名称
        String jsparam  = ""; // 回调参数

        // Reads buf and tdx_attach from the reply, then takes entries 1, 2 and 3 of the attach
        // array as file name, callback parameter and function name. It calls
        // function('param','filename',0,'buf') in the page; other function names are ignored.
        if (strFnName.equals("MPFILEREQ")) {
            JSONObject jsonResult = null;
            String result = "";
            String attach = "";
            try {
                jsonResult = new JSONObject(szResult);
                result = jsonResult.optString("buf");
                attach = jsonResult.optString("tdx_attach");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (result == null) return 0;

            JSONArray attachArray = null;
            try {
                attachArray = new JSONArray(attach);
                filename = attachArray.getString(1);
                jsparam = attachArray.getString(2);
                jsfn = attachArray.getString(3);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastTs("解析返回数据出错.");
                filename = "";
                jsparam = "";
            }

            // Both escaped and real line breaks are stripped first, so the result fits on one
            // line.
            result = result.replace("\\r\\n","");
            result = result.replace("\r\n","");
            result = result.replace("\\n","");
            result = result.replace("\n","");
            // Backslashes are doubled before quotes are escaped, so it's becomes it\'s. In the
            // reverse order, the backslash added for the quote would itself be doubled and the
            // quote would end the string.
            result = result.replace("\\","\\\\");
            result = result.replace("'","\\'");

            String func = "javascript:" + jsfn + "('" + jsparam + "','" + filename + "',0,'"+ result + "')";
            mX5Webview.loadUrl(func);
        }

        return 0;
    }

    @Override
    public void OnRefreshComplete() {

    }

    // 触屏精灵执行回应
    @Override
    public int JsTpAns(int iShowErr, String dwCode, int iSetCode,
                       String szInfo, String jsparam, String jsfn) {

        // A null or empty function name, or a null parameter, returns 0 without calling the page.
        if (jsfn == null || jsfn.length() == 0) return 0;
        if (jsparam == null) return 0;

        // JSONObject.quote makes each string a quoted JavaScript literal, and CRLF in the
        // parameter becomes <br />. For example, function cb with code 123, info ok, market 1 and
        // parameter a gives cb("123","ok",1,"a").
        String func = jsfn + "(" + JSONObject.quote(dwCode) + "," + JSONObject.quote(szInfo)
                + "," + iSetCode + "," + JSONObject.quote(jsparam.replace("\r\n", "<br />"))
                + ")";

        // Runs the call without a javascript: prefix, and the script's result is discarded.
        mX5Webview.evaluateJavascript(func, null);

        return 0;
    }

    //发送交易数据
    @Override
    public void OnSendJyData(String szFuncName, String szParam,
                             String szCallBackFunc, String szPageId, String szUrl, String szWebUrl) {

    }

    @Override
    public void SetTdxWebCallListener(tdxWebCallListener l) { }

    @Override
    public void onLoadErr(int error, String data) { }

    @Override
    public String SetWebCall(String strFuncName, String strFuncParam, String strCallBack, String strPageId, tdxModuleInterface.tdxModeuleWebCallListener listener) {
        return null;
    }

    @Override
    public void setOntdxWebViewClientListener(OntdxWebViewClientListener l) { }

    @Override
    public void Refresh() { }

    @Override
    public String getUrl() {
        return mX5Webview.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        if (mX5Webview != null) {
            mX5Webview.loadUrl(url);
        }
    }

    /**
     * Wraps the platform callback in the web view's own callback type; after ExitView, the call
     * does nothing and the callback is never invoked.
     */
    @Override
    public void evaluateJavascriptProxy(String script, final android.webkit.ValueCallback<String> callback){
        if (mX5Webview != null) {
            mX5Webview.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    callback.onReceiveValue(s);
                }
            });
        }
    }

    /**
     * Returns false once the web view has been destroyed and cleared.
     */
    @Override
    public Boolean canGoBackProxy(){
        if (mX5Webview != null) {
            return mX5Webview.canGoBack();
        }
        return false;
    }

    @Override
    public void goBackProxy(){
        if (mX5Webview != null) {
            mX5Webview.goBack();
        }
    }

    @Override
    public void destroyProxy(){
        if (mX5Webview != null) {
            mX5Webview.destroy();
        }
    }

    @Override
    public UIViewBase GetOwnerView() {
        return this;
    }

    //处理h5中特有的东西
    @Override
    protected int onCallBackMsgNotify(JSONObject jsonObject) {
        // WebZdyBtnClick runs PARAM0 as a page function with no arguments. SetWebBackFunc replaces
        // mBackFunc, and a missing PARAM0 there yields an empty string, which turns page back
        // handling off. A missing key is only logged, and the base class always receives the
        // message afterwards.
        try {
            String strMsgType = jsonObject.getString("MSGTYPE");
            if (strMsgType.equalsIgnoreCase("WebZdyBtnClick")){ //自定义工具条实现的返回方法
                String strParam = jsonObject.getString("PARAM0");
                if (strParam != null && !strParam.isEmpty()) {
                    if (mX5Webview != null) {
                        String szJsFunc = "javascript:" + strParam + "()";
                        mX5Webview.loadUrl(szJsFunc);
                    }
                }
            } else if (strMsgType.equalsIgnoreCase("SetWebBackFunc")) {
                mBackFunc = jsonObject.optString("PARAM0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onCallBackMsgNotify(jsonObject);
    }

    /**
     * Called with the final URL. It returns early after ExitView, because the web view is null by
     * then.
     */
    @Override
    public void onReady(String szLoadUrl) {
        if (mX5Webview == null) { //网页
            return;
        }

        // Clearing first keeps a repeated call from stacking a second web view or bottom bar.
        mLayout.removeAllViews();
        mX5Webview.loadUrl(szLoadUrl);
        RelativeLayout.LayoutParams web_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The toolbar is added only when SHOWZXFOOTTOOLBAR is 1, sharing is not disabled, and
        // share info was present. The rule ABOVE ID_BOTTOM keeps the page from running under the
        // bar.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZXFOOTTOOLBAR", 0) == 1 && mDisShareFlag == 0 && mbNullShareInfo != true) {
            web_lp.addRule(RelativeLayout.ABOVE, ID_BOTTOM);
            initBottomLayout(); //添加底部工具条
        }
        mLayout.addView(mX5Webview, web_lp);

        // Activation is repeated here because the web view now exists; it is skipped once the view
        // has exited.
        if (mbViewExitFlag == false) {
            if (mViewActivityFlag == true) {
                tdxActivity(); //获取焦点
            }
        }
    }

    /**
     * Answers only GetLoadUrl, with the current URL, or "" after the web view is gone; other names
     * return null. The cast is unchecked, so the caller has to expect a String.
     */
    @Override
    public <T> T getTapInfo(String funcName, Object obj) {
        if (TextUtils.equals(funcName, "GetLoadUrl")) {
            if (mX5Webview != null) {
                return (T)mX5Webview.getUrl();
            }
            return (T)"";
        }
        return null;
    }
}
