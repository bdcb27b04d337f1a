/*
 * Hosts a web page in the framework's view system through a tdxX5WebView. It configures the
 * WebView, answers the page's file, camera and video choosers, and exposes a tdx_java script
 * bridge whose calls go to a tdxWebViewCtroller. It can also show a bottom bar with collect and
 * share buttons. setBundleData fills the URL, flags, share info and stock fields that InitView
 * later reads, so it must run first for them to apply. InitView hands the URL, with a font
 * parameter added, to a TdxTAppProxy; the WebView only joins the layout in onReady. File requests
 * go out as MPFILEREQ and come back through OnHqRec and SetViewInfo as a page callback.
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
 * Serves as the web view host for tdxWebViewCtroller and as the little-app host for TdxTAppProxy;
 * InitView passes this same object to both.
 */
public class UITbsX5WebView extends UIViewBase implements ITdxWebViewInterface,
ITLittleAppInterface{
    private RelativeLayout mLayout = null;
    private tdxX5WebView mX5Webview = null;
    /**
     * True while the WebView is resumed. InitView, tdxActivity and tdxUnActivity check it so that
     * onResume and onPause run once per change of state.
     */
    private boolean mbActivity = false;
    /**
     * Share title from the ShareInfo JSON, with stray percent signs escaped before URL decoding.
     */
    private String mstrXwtjTitle = "";
    /**
     * Name of a page JavaScript function to run on the back key. It comes from the BackFunc run
     * parameter, the bundle's backfunc key or a SetWebBackFunc message. Null or empty lets
     * onKeyDown fall through to history handling.
     */
    private String mBackFunc = "";
    /**
     * Read from the DisableShare field of ShareInfo. A value of 1 stops InitView from building the
     * bottom toolbar.
     */
    private int mDisShareFlag = 0;  //0:不禁止分享/1:禁止分享
    /**
     * URL handed to the little-app proxy. For X5 items a run tag that does not start with http
     * becomes a file URL under the user webApp/app folder.
     */
    private String mLoadUrl = "";
    /**
     * Used by the keyboard layout listener. A value of 1 makes it size the page as if there were
     * no top bar.
     */
    private int mNoTopBarFlag = 0;
    //用于传递是否隐藏底部工具条
    private String mNoBottomTool = "";
    /**
     * Pending chooser callbacks: the single-Uri form from openFileChooser and the Uri-array form
     * from onShowFileChooser. Each is answered once, with a file or with null, and then set back
     * to null by onActivityResult or clearUploadMessage.
     */
    private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallBackAboveL;

    /**
     * When 1, InitView installs addLayoutListener, which resizes the layout around the soft
     * keyboard.
     */
    private int mRedrawView = 0;
    /**
     * When 1, onHqRefresh leaves the page as it is instead of reloading it.
     */
    private int mHqConnectedFlag = 0;
    /**
     * Kept so that ExitView can remove the same listener it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    /**
     * Used as wantlen in every MPFILEREQ, so each request asks for at most 30720 bytes, starting
     * at position 0.
     */
    private static final int MAX_FILELEN = 1024 * 30; //本地最大的文件长度
    /**
     * Id that the WebView's ABOVE rule points to. initBottomLayout gives the bar the literal 16,
     * which must stay equal to this.
     */
    private static final int ID_BOTTOM = 16;
    private static final int CODE_FOR_PERMISSIONS = 2004;
    private static final int REQUEST_SELECT_FILE = 2002;
    private static final int REQUEST_VIDEO_RECORD = 2003;
    /**
     * Request code for the image picker and the camera chooser. onActivityResult matches it and
     * REQUEST_VIDEO_RECORD.
     */
    private static final int FILECHOOSER_RESULTCODE = 2001;
    /**
     * Last visible height the layout listener acted on. The listener resizes only when the height
     * differs from this.
     */
    private int usableHeightPrevious = 0;
/**
 * SHARE_CONTENT preferences, opened on first use and written with the page's share fields.
 */
private SharedPreferences sp;
        /**
         * Share and collect helper created by initBottomLayout. The toolbar buttons and the share
         * notification open its WebMore panel.
         */
        private tdxSfShare mSfShare;
        /**
         * Set when the bundle carried no usable ShareInfo. InitView then skips the bottom toolbar.
         */
        private boolean mbNullShareInfo;

        //作为参数存在的数据
    private Bundle mData = null;
    private String mstrParam="";     //webCall的参数
    /**
     * Page id, function name and callback from the bundle. onNotify joins them with '|' for the
     * creator listener.
     */
    private String mstrPageID="";
    private String mstrFuncName="";
    private String mstrCallBack="";
    /**
     * Stock code, name and market, taken either directly from the bundle or from its zqinfo JSON.
     * InitView passes the code and market to SetCurGgxInfo only when mData is set.
     */
    private String mCode = "";
    private String mszName = "";
    private int mSetCode = 0;
/**
 * Temp file paths that the camera and the video recorder were told to write to. onActivityResult
 * falls back to them when the result intent has no URI.
 */
private String mCameraFilePath;
private String mVideoFilePath;

    /**
     * Sets the top-bar defaults read by the base view. It also takes the session manager that
     * ReqFile uses to send MPFILEREQ.
     */
    public UITbsX5WebView(Context context) {
        super(context);
        setNoCopperNativeObjFlag();
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = "详细内容";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 41;

        if (mtdxSessionMgrProtocol == null)
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    /**
     * Set when the AutoRefresh run parameter parses to a number above zero. tdxActivity then
     * refreshes the page on every activation.
     */
    private boolean mbAotuRefresh = false;
    protected tdxWebViewCtroller mTdxWebViewCtroller = null;

    /**
     * Creates the WebView and its controller, applies settings and clients, registers the bridge,
     * builds the root layout and starts loading through the little-app proxy. The WebView is not
     * added to mLayout here; onReady does that once the proxy is ready.
     */
    @Override
    public View InitView(Handler mhander, Context context) {
        super.InitView(mhander, context);
        mX5Webview = new tdxX5WebView(context);
        mTdxWebViewCtroller = new tdxWebViewCtroller(context,mhander,this);

        WebSettings webSetting = mX5Webview.getSettings();
        // Appends a marker to the default user agent so pages can tell this host apart. No
        // separator is inserted before the marker.
        String userAgent = webSetting.getUserAgentString();
        userAgent += "tdxAndroid/1.00_tdxX5Webview";
        webSetting.setUserAgentString(userAgent);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置js可用
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setAllowFileAccessFromFileURLs(true);
        //允许 WebRTC 无 User Gesture 调用 JS 自动触发播放，允许自动播放音视频
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        // Maps the app text size to the page text size. The values 0, 2 and 3 pick smaller, normal
        // and larger; any other value, 1 included, leaves the WebView default.
        int textsize = tdxAppFuncs.getInstance().GetAppTextSize(mContext);
        //根据应用字体设置决定网页字体
        switch (textsize) {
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
        //dom storage, html5 web storage
        webSetting.setDomStorageEnabled(true);
        //允许WebView 使用 geolocation
        webSetting.setGeolocationEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        mX5Webview.setVerticalScrollBarEnabled(true);
        mX5Webview.setHorizontalScrollBarEnabled(false);

        mX5Webview.setWebViewClient(new myWebClient());
        // Anonymous chrome client that answers file chooser and permission requests from the page.
        mX5Webview.setWebChromeClient(new WebChromeClient() {
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                if (TextUtils.equals(acceptType, "image/*")) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                } else if (TextUtils.equals(acceptType, "video/*")) {

                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                if (TextUtils.equals(acceptType, "image/*")) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                } else if (TextUtils.equals(acceptType, "video/*")) {
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallBackAboveL = filePathCallback;

                String[] paramsarray = fileChooserParams.getAcceptTypes();
                if (paramsarray.length > 0)
                {
                    if (TextUtils.equals(paramsarray[0], "video/*"))
                    {
                        openRecord();
                    }
                    else
                    {
                        showFileChooser();
                    }
                }
                else
                    {
                        showFileChooser();
                    }


                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                String[] resources = permissionRequest.getResources();
                if (resources == null || resources.length == 0) {
                    return;
                }
                tdxX5WebView.askPermission(mContext, permissionRequest, resources);
            }
        });
        //外部件供js调用
        mX5Webview.addJavascriptInterface(new Object(){
            //调用java函数
            @JavascriptInterface
            public void TdxWebCall(final String tdxFuncName,final String tdxFuncParam,
                                   final String tdxCallBack,final String tdxPageID){
                if (TextUtils.equals("tdxWebTouch",tdxFuncName))
                {
                    if (mTdxWebViewCtroller != null)
                    {
                        mTdxWebViewCtroller.TdxWebCall(tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,null);
                    }
                }
                else
                    {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mTdxWebViewCtroller != null)
                                {
                                    mTdxWebViewCtroller.TdxWebCall(tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,null);
                                }
                            }
                        }, 5);
                    }
            }

            @JavascriptInterface
            public void TdxSendData(final String strFuncName,final String strFuncData,
                                    final String strOptParam,final String strCallBack,final String tdxPageID)
            {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTdxWebViewCtroller != null)
                        {
                            mTdxWebViewCtroller.TdxSendData(strFuncName,strFuncData,strOptParam,strCallBack,tdxPageID,null);
                        }
                    }
                }, 5);

            }
        },"tdx_java");

        // Root layout for the page. It is registered with TdxTAppUtil together with this object so
        // that getTAppProxy can find the proxy further down.
        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        TdxTAppUtil.getInstance().addTAppProxy(this,mLayout);

        // mData is set only on the X5 branch of setBundleData, so only then do the stock code and
        // market reach the WebView.
        if (mData != null)
        {
            mX5Webview.SetCurGgxInfo(mSetCode,mCode);
        }
        if (mTdxBaseItemInfo != null)
        {
            if (mTdxBaseItemInfo.IsX5WebView())
            {
                mLoadUrl = mTdxBaseItemInfo.mstrRunTag;
                if (!TextUtils.isEmpty(mLoadUrl))
                {
                    if (!mLoadUrl.startsWith("http")) {//不存在于网络的相对路径
                        mLoadUrl =  "file:///"+tdxAndroidCore.GetUserPath() +"webApp/app/"+ mTdxBaseItemInfo.mstrRunTag;
                    }
                }
            }
        }

        // If the view is already flagged active, resumes the WebView now and sets mbActivity so
        // that tdxActivity does not resume it again.
        if (mViewActivityFlag && !mbActivity) {
            if (mX5Webview != null) {
                mbActivity = true;
                mX5Webview.onResume();
            }
        }

        // The WebView fills the layout. With the bottom toolbar it sits above the view with id
        // ID_BOTTOM. The toolbar is built only when SHOWZXFOOTTOOLBAR is 1, sharing is not
        // disabled and share info was given.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZXFOOTTOOLBAR",0) == 1 && mDisShareFlag == 0 && !mbNullShareInfo) {
            lp.addRule(RelativeLayout.ABOVE, ID_BOTTOM);
            initBottomLayout();
        }
        mX5Webview.setLayoutParams(lp);

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        // The keyboard listener is added only for RedrawView 1; ExitView removes it again.
        if (mRedrawView == 1)
        {
            addLayoutListener(mLayout);
        }

        // Sends the URL with its font parameter to the proxy. If no proxy is registered for this
        // object, nothing is loaded.
        TdxTAppProxy appProxy = TdxTAppUtil.getInstance().getTAppProxy(this);

        if (appProxy != null)
        {
            appProxy.loadTApp(AddUrlParameter(mLoadUrl),"");
        }

        return mLayout;

    }

    /**
     * Starts video capture into a new timestamped .mp4 in the user temp folder and keeps its path
     * for onActivityResult. From Android N on, the file is shared through this app's FileProvider
     * authority (package name plus .fileProvider), because plain file URIs may not be passed to
     * other apps there. Older versions use a file URI. Quality 1 and a 120 second limit are
     * requested.
     */
    private void openRecord() {
        String fileName = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".mp4";
        String provider = mContext.getPackageName() + ".fileProvider";
        File file = new File(fileName);
        mVideoFilePath = fileName;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext,
                    provider, file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 画质优先
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //将录制的视频保存到指定URI
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120); //时长限制
        ((Activity) mContext).startActivityForResult(intent, REQUEST_VIDEO_RECORD);
    }

    /**
     * 选择图片操作
     */
    private void showFileChooser() {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");

        // The camera option writes to a fresh timestamped .jpg. Its path is kept so
        // onActivityResult can use the file when the camera returns no URI. From Android N on, a
        // FileProvider URI is used, as in openRecord.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFilePath = tdxAppFuncs.getInstance().GetUserTmpPath() + File.separator + System.currentTimeMillis() + ".jpg";
        String provider = mContext.getPackageName() + ".fileProvider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                    provider, new File(mCameraFilePath)));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        }

        // Combines the gallery picker with the camera as an extra initial choice. The whole
        // chooser is wrapped once more by createChooser and returns with FILECHOOSER_RESULTCODE.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        ((Activity) mContext).startActivityForResult(Intent.createChooser(chooserIntent, "选择图片"),
                FILECHOOSER_RESULTCODE);
    }


    /**
     * Answers any pending chooser callback with null and clears it, so the page's file input ends
     * without a file rather than staying open.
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

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if(bundle==null || bundle.isEmpty()) //如果Bundle为null或空，则不作处理；
            return;
        if(mTdxBaseItemInfo!=null&&mTdxBaseItemInfo.IsX5WebView())

        {
            // An AutoRefresh value above zero turns on refresh at each activation. A value that
            // does not parse is ignored and leaves the flag off.
            String mstr = mTdxBaseItemInfo.getRunParamValue("AutoRefresh");
            if (mstr != null && !mstr.isEmpty()) {
                try
                {
                    int nflag = Integer.parseInt(mstr);
                    if (nflag > 0)
                        mbAotuRefresh = true;
                }
                catch (Exception e)
                {

                }
            }

            mstr = mTdxBaseItemInfo.getRunParamValue("RedrawView");
            if (mstr != null && mstr.equals("1"))
            {
                mRedrawView = 1;
            }

            mstr = mTdxBaseItemInfo.getRunParamValue("HqConnectedRefresh");
            if (mstr != null && mstr.equals("1"))
            {
                mHqConnectedFlag = 1;
            }

            mBackFunc = mTdxBaseItemInfo.getRunParamValue("BackFunc");

            if (bundle == null)
                return;
            // mData is stored only on this path, so InitView calls SetCurGgxInfo only for X5
            // items.
            mData = bundle;
            mstrParam = bundle.getString("URLPARAM");
            mstrPageID = bundle.getString("tdxPageID");
            mstrFuncName = bundle.getString("tdxFuncName");
            mstrCallBack = bundle.getString("tdxCallBack");
            mCode = bundle.getString("zqdm");
            mSetCode = bundle.getInt("domain", 0);
            //未直接传代码时，从证券信息json中解析
            if (bundle.containsKey("zqinfo") && TextUtils.isEmpty(mCode)) {
                String strZqInfo = bundle.getString("zqinfo", "");
                try {
                    JSONObject jbZq = new JSONObject(strZqInfo);
                    mCode = jbZq.optString("ZQCODE", "");
                    mszName = jbZq.optString("ZQNAME", "");
                    mSetCode = jbZq.optInt("ZQSETCODE", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // The item key defaults to ZXNR; DisableZXMore 1 switches it to Deafult.
            String strKey = bundle.getString("tdxItemInfo","ZXNR");
            mRedrawView = bundle.getInt("RedrawView",0);
            mHqConnectedFlag = bundle.getInt("HqConnectedRefresh",0);
            //用于传值隐藏topbar的flag若值为1，则隐藏topbar
            mNoTopBarFlag = bundle.getInt("NoTopBarFlag",0);
            int nDisableZxMore = bundle.getInt("DisableZXMore");
            if (nDisableZxMore == 1)
                strKey = "Deafult";
            if (tdxFrameCfgV3.getInstance() != null)
                mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strKey);
            mBackFunc = bundle.getString("backfunc");
            mLoadUrl = bundle.getString("webpage");
            // Cuts "&color=" plus the current skin's web color out of the URL: a.html?id=1&color=
            // followed by that value becomes a.html?id=1.
            if(mLoadUrl != null) {
                mLoadUrl=mLoadUrl.replace("&color="+tdxFrameCfgV3.getInstance().GetTdxSkinMan().
                        GetCurSkinInfo().GetWebColor(),"");
            }
            // A non-empty name replaces the top bar text. The name key being present at all, even
            // with an empty value, turns on the custom title.
            String strDispalyName = bundle.getString("name");
            if (strDispalyName != null && !strDispalyName.isEmpty())
                mPhoneTobBarTxt = strDispalyName;

            if(bundle.containsKey("name")) {
                mbUseZdyTitle = true;
            }
            //分享内容,json结构{"Title":"","Abstract":"","ImageUrl":"","Time":"","ShareUrl":""}
            String strPageShareInfo = bundle.getString("ShareInfo");
            // A missing, empty or "{}" ShareInfo counts as no share info and takes the else
            // branch.
            if(!TextUtils.isEmpty(strPageShareInfo) && !strPageShareInfo.equals("{}")) {
                try {
                    JSONObject jb = new JSONObject(strPageShareInfo);
                    String strShareTitle = jb.optString("Title", "");
                    String strShareAbstract = jb.optString("Abstract", "");
                    String strShareUrl = jb.optString("ShareUrl", "");
                    String strShareImageUrl = jb.optString("ImageUrl", "");
                    String strShareTime = jb.optString("Time", "");
                    String strMsgId = jb.optString("MsgId","");
                    mstrXwtjTitle = strShareTitle;
                    if (!TextUtils.isEmpty(mstrXwtjTitle))
                    {
                        try {
                            // Turns each % not followed by two hex digits into %25 so URLDecoder
                            // does not throw on it. For example, "50% up" becomes "50%25 up" and
                            // decodes back to "50% up". Decoding also turns + into a space.
                            mstrXwtjTitle = mstrXwtjTitle.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                            mstrXwtjTitle = URLDecoder.decode(mstrXwtjTitle);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // DisableShare 1 switches the item to the Deafult config and returns before
                    // anything is saved, so SHARE_CONTENT keeps whatever it held before.
                    mDisShareFlag = jb.optInt("DisableShare", 0);
                    //禁止分享，则不需要调用下面的代码
                    if (mDisShareFlag == 1)
                    {
                        if (tdxFrameCfgV3.getInstance() != null)
                        mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Deafult");
                        return;
                    }

                    // All five fields are decoded inside one try, so a failure midway leaves the
                    // later fields undecoded, but they are still saved. ShareUrl is saved as
                    // given.
                    try {
                        strShareTitle = strShareTitle.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                        strShareTitle = URLDecoder.decode(strShareTitle,"utf-8");

                        strShareAbstract = strShareAbstract.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                        strShareAbstract = URLDecoder.decode(strShareAbstract,"utf-8");
                        strShareImageUrl = strShareImageUrl.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                        strShareImageUrl = URLDecoder.decode(strShareImageUrl,"utf-8");
                        strShareTime = strShareTime.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                        strShareTime = URLDecoder.decode(strShareTime,"utf-8");
                        strMsgId = strMsgId.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                        strMsgId = URLDecoder.decode(strMsgId,"utf-8");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (sp == null)
                        sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);

                    // commit writes synchronously, so the stored share fields are in place before
                    // this method returns. share_type is always written as false here.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("share_url", strShareUrl);
                    editor.putString("title",strShareTitle );
                    editor.putString("summary", strShareAbstract);
                    editor.putString("imageurl", strShareImageUrl);
                    editor.putString("time", strShareTime);
                    editor.putBoolean("share_type", false);
                    editor.putString("msgzx_msgid", strMsgId);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Without share info the item config becomes ZXNR_NULLSHARE, or Default when
                // DisableZXMore is 1. InitView then skips the bottom toolbar.
                mbNullShareInfo = true;
                String strKeyName = "";
                if (nDisableZxMore == 1)
                    strKeyName = "Default";
                else
                    strKeyName = "ZXNR_NULLSHARE";

                if (tdxFrameCfgV3.getInstance() != null)
                    mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strKeyName);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mBackFunc) && mX5Webview != null ) {
                // With WEBVIEWUSEZDYBACKV2 set, the page is first asked for typeof window.<func>.
                // The reply comes back JSON-encoded, as "\"function\"", so contains is used rather
                // than equals. Without the setting, the function is called without checking that
                // it exists.
                int nuseZdyBack = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
              final String szJsFunc = "javascript:"+mBackFunc+"()";
              final String szJsFuncIsset = String.format("javascript:typeof window.%s",mBackFunc);
                if (nuseZdyBack != 0) {
                  mX5Webview.evaluateJavascript(szJsFuncIsset, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if ( value != null && value.contains("function"))
                            {
                                // 网页中的某个JavaScript方法
                                mX5Webview.loadUrl(szJsFunc);
                            }
                            else
                            {
                                // If the back function is missing, history back is used. With no
                                // history, message 1342177300 with arg1 1 goes to the app handler.
                                if (mX5Webview != null && mX5Webview.canGoBack()) {
                                    mX5Webview.goBack();
                                }
                                else
                                {
                                    Message msg = new Message();
                                    msg.what = 1342177300;
                                    msg.arg1 = 1;
                                    tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                                }
                            }
                        }
                    });
                }else{
                    // 网页中的某个JavaScript方法
                    mX5Webview.loadUrl(szJsFunc);
                }
                // Returns true at once. The typeof check finishes later in its callback, so the
                // key is consumed whichever branch that callback takes.
                return true;
            }
            if (mTdxBaseItemInfo != null&&mTdxBaseItemInfo.mstrTool.contains("Close") && event != null) {
                if (mX5Webview != null && mX5Webview != null && mX5Webview.canGoBack()) {
                    mX5Webview.goBack();
                    return true;
                }
            }
        }
         return super.onKeyDown(keyCode, event);
    }

    @Override
    public int onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A picked URI is read from the intent only on RESULT_OK. When no URI came back, the
            // camera's target file is used if it exists.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
            if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                // 未返回数据时尝试使用拍照保存的文件
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                }
            }
            if (result != null) {
                // The URI is resolved to a real path and wrapped again as a file URI before
                // delivery. If resolution fails or the path is not an existing regular file, the
                // callback gets null through clearUploadMessage. From Lollipop on only the array
                // callback is answered; below it only the single one.
                String realPath = FileUtils.getFilePathByUri(mContext, result);
                if (!TextUtils.isEmpty(realPath)) {
                    File file = new File(realPath);
                    if (file.exists() && file.isFile()) {
                        Uri uri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (mUploadCallBackAboveL != null && uri != null) {
                                mUploadCallBackAboveL.onReceiveValue(new Uri[]{uri});
                                mUploadCallBackAboveL = null;
                                return 0;
                            }
                        } else {
                            if (mUploadMessage != null && uri != null) {
                                mUploadMessage.onReceiveValue(uri);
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
            // Unlike the picker branch, the intent's URI is taken whatever resultCode is. The
            // saved .mp4 is used only on RESULT_OK and when the file exists.
            Uri result = intent != null ? intent.getData() : null;
            if (result == null && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mVideoFilePath) && new File(mVideoFilePath).exists()) {
                result = Uri.fromFile(new File(mVideoFilePath));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadCallBackAboveL != null && result != null) {
                    mUploadCallBackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallBackAboveL = null;
                    return 0;
                }
            } else {
                if (mUploadMessage != null && result != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                    return 0;
                }
            }
            clearUploadMessage();
        }
        return super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();

        if (!mbActivity) {
            if (mX5Webview != null) {
                mbActivity = true;
                mX5Webview.onResume();
            }
        }

        if (mbAotuRefresh)
        {
            if (mX5Webview != null)
                mX5Webview.Refresh();
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        if (mbActivity) {
            if (mX5Webview != null) {
                mbActivity = false;
                mX5Webview.onPause();
            }
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        if (mX5Webview != null && mHqConnectedFlag < 1)
            mX5Webview.reload();
    }

    @Override
    public void ExitView() {
        super.ExitView();

        if (mRedrawView == 1 && mOnGlobalLayoutListener != null) {
            RelativeLayout.LayoutParams tmpLayoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
            tmpLayoutParams.height = mLayout.getRootView().getHeight();
            mLayout.requestLayout();
            mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        //退出页面时释放mX5Webview，防止内存泄漏.
        if (mX5Webview != null) {
            mX5Webview.destroy();
            mX5Webview = null;
        }
    }

    @Override
    public int onNotify(int nNotifyId, tdxParam param, long lParam) {
        switch (nNotifyId) {
                // Calls the page's tdxActivity and tdxRefresh functions, in that order.
                case 268464169:
                if (mX5Webview != null) {
                    mX5Webview.loadUrl("javascript:tdxActivity()");
                    mX5Webview.loadUrl("javascript:tdxRefresh()");
                }
            break;
                case 1342177374:  //返回信息.
                    //js 调用java的函数的参数
                    String func = param.getParamByNo(0); //函数
                    String callback = param.getParamByNo(1); //回调
                    String fileInfo = param.getParamByNo(2);  //文件信息
                    String tdxFuncName = param.getParamByNo(3);

                    tdxJsonIXComm jc = new tdxJsonIXComm(fileInfo);
                    String filename = "";
                    try {
                        jc.GetString("filetype");
                        filename = jc.GetString("filename");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastTs("解析文件名出错.");
                        return 0;
                    }
                    //发送协议.
                    JSONArray js = new JSONArray();
                    js.put(func);
                    js.put(callback);
                    js.put(filename);
                    js.put(tdxFuncName);

                    ReqFile(filename, 0, 0, MAX_FILELEN, js.toString());
                    break;
                case 1342177395: // 字体大小改变
                    // Param 0 equal to 1 picks page font 1; any other number picks 2. A value that
                    // is not a number throws NumberFormatException.
                    if (Integer.parseInt(param.getParamByNo(0)) == 1) {
                        SetNetZxFont(1);
                    } else {
                        SetNetZxFont(2);
                    }
                    break;
                case 1342177451:
                    if (mCreatorListener != null) {
                        String strParam0 = param.getParamByNo(0);
                        String strParam1 = param.getParamByNo(1);
                        // Sends pageID|funcName|callBack|param0, with param1 as data. For example,
                        // ids p1, f, cb and param0 ok give "p1|f|cb|ok".
                        String strNotify = mstrPageID + "|" + mstrFuncName + "|" + mstrCallBack + "|" + strParam0;
                        mCreatorListener.OnNotifyCreator(strNotify, strParam1);
                    }
                    break;
                case 1342181512: //点击分享按钮
                    // Param 0 is stored before the toolbar is built, so NoBottomTool hides a
                    // toolbar created here. A toolbar that already exists is left as it is. The
                    // WebMore share panel is then shown in five columns.
                    mNoBottomTool = param.getParamByNo(0);
                    if (mSfShare == null)
                        initBottomLayout();
                    if (mSfShare != null)
                    {
                        mSfShare.setGridColumNum(5);
                        mSfShare.ShowPopViewFromBottom("WebMore");

                    }
                    break;
                default:
                    break;
            }
        return super.onNotify(nNotifyId,param,lParam);
    }

    /**
     * Creates tdxSfShare and a bottom bar with an optional Collect button on the left and a Share
     * button on the right, sized from the news window settings. The bar is added at the bottom of
     * mLayout with id 16 and height GetValueByVRate(60).
     */
    private void initBottomLayout() {
        int textColor = tdxColorSetV2.getInstance().GetNewsWindowColor("TxtColor");
                int backColor = tdxColorSetV2.getInstance().GetNewsWindowColor("BackColor");
                float fontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetNewsWindowFontInfo("Font"));
                int itemSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetNewsWindowEdge("Edge"));
                    try {
                        mSfShare = new tdxSfShare(mContext);
                        mSfShare.SetOpenId("WebMore");
                        mSfShare.getShareInfoFromPref();
                    }
                        catch (NoClassDefFoundError e)
                    {
                         mSfShare = new tdxSfShare(mContext,true);
                         mSfShare.getShareInfoFromPref();
                    }

                        RelativeLayout mBottomLayout = new RelativeLayout(mContext);
                        mBottomLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsWindowColor(
                                "UplineColor"));
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        // The 1-pixel top margin lets the bottom layout's UplineColor background
                        // show as a thin line above the buttons.
                        lp.topMargin = 1;
                        RelativeLayout mllCollect = new RelativeLayout(mContext);

                        int newsiconsz = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetNewsWindowEdge("IconX"));

                        // HIDEFAVZXFOOTTOOLBAR at its default of 0 shows the Collect button; any
                        // other value hides it.
                        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEFAVZXFOOTTOOLBAR",0) == 0)//未配置隐藏收藏按钮时显示
                        {
                            final tdxLeftImageText tdxCollImageText = new tdxLeftImageText(mContext);
                            tdxCollImageText.GetShowView().setBackgroundColor(backColor);
                            tdxCollImageText.GetLeftImageLayoutParams().leftMargin = 0;
                            tdxCollImageText.SetLeftImage("img_zx_collect");
                            tdxCollImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("收藏"));
                            tdxCollImageText.SetTextColor(textColor);
                            tdxCollImageText.SetTextSize(fontSize);
                            tdxCollImageText.SetIconSize(newsiconsz, newsiconsz);
                            tdxCollImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
                                @Override
                                public void onLeftImageTextClick(View view) {
                                    if (mSfShare != null) {
                                        mSfShare.processClickCollect();
                                    }
                                }
                            });
                            if (mSfShare != null)
                            {
                                // Switches the Collect image and text between collected and not
                                // collected when queryCollected reports back. The uncollected text
                                // is set without ConvertJT2FT.
                                mSfShare.setOnQueryCollectedListener(new tdxSfShare.OnQueryCollectedListener() {
                                    @Override
                                    public void result(boolean bCollected) {
                                        if (bCollected)
                                        {
                                            tdxCollImageText.SetLeftImage("img_zx_collect_p");
                                            tdxCollImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("取消收藏"));
                                        }
                                        else
                                            {
                                                tdxCollImageText.SetLeftImage("img_zx_collect");
                                                tdxCollImageText.SetText("收藏");
                                            }
                                    }
                                });
                                mSfShare.queryCollected();
                            }

                            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            lp3.addRule(RelativeLayout.CENTER_VERTICAL);
                            lp3.leftMargin = itemSize;
                            mllCollect.addView(tdxCollImageText.GetShowView(), lp3);
                        }

                        final tdxLeftImageText tdxShareImageText = new tdxLeftImageText(mContext);
                        tdxShareImageText.GetShowView().setBackgroundColor(backColor);
                        tdxShareImageText.GetLeftImageLayoutParams().leftMargin = 0;
                        tdxShareImageText.SetTextColor(textColor);
                        tdxShareImageText.SetLeftImage("img_zx_share");
                        tdxShareImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("分享"));
                        tdxShareImageText.SetTextSize(fontSize);
                        tdxShareImageText.SetIconSize(newsiconsz, newsiconsz);
                        tdxShareImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
                            @Override
                            public void onLeftImageTextClick(View view) {
                                if (mSfShare != null)
                                {
                                    mSfShare.setGridColumNum(5);
                                    mSfShare.ShowPopViewFromBottom("WebMore");
                                }
                            }
                        });

                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                        lp2.rightMargin = itemSize;
                        mllCollect.addView(tdxShareImageText.GetShowView(), lp2);

                      mllCollect.setBackgroundColor(backColor);

                        // Elevation and translationZ exist only from API 21, so older versions get
                        // a flat bar.
                        if (Build.VERSION.SDK_INT >= 21) {
                                   mllCollect.setElevation(10);
                                   mllCollect.setTranslationZ(10);
                            }

                        // Must equal ID_BOTTOM so that the WebView's ABOVE rule places it above
                        // this bar.
                        mBottomLayout.setId(16);
                        mBottomLayout.addView(mllCollect, lp);

                        RelativeLayout.LayoutParams BottomToollp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                tdxAppFuncs.getInstance().GetValueByVRate(60));
                        BottomToollp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        //传入NoBottomTool时隐藏底部工具条
                        if (!TextUtils.isEmpty(mNoBottomTool) && TextUtils.equals(mNoBottomTool,"NoBottomTool")){
                                mBottomLayout.setVisibility(View.GONE);
                            }
                        mLayout.addView(mBottomLayout, BottomToollp);
                    }
    /**
     * Resizes the given view whenever the visible window height changes, to keep content above the
     * soft keyboard. It compares the visible frame height with the root view height. A gap of more
     * than a quarter of the root height is taken to mean the keyboard is showing.
     */
    private void addLayoutListener(final View main) {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if (main == null)
                {
                    return;
                }

                ViewGroup.LayoutParams tmpLayoutParams = main.getLayoutParams();
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // Visible height of the window frame. When the page has no top bar and the status
                // bar is translucent, the frame bottom is used instead, so the area under the
                // status bar counts as usable.
                int usableHeightNow = rect.bottom - rect.top;
                if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag ==1)
                        && tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1){
                    usableHeightNow =  rect.bottom;
                }
                if (usableHeightNow != usableHeightPrevious) {
                    int usableHeightSansKeyboard = main.getRootView().getHeight();
                    int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                    // For example, a root height of 2000 and a visible height of 1100 leave a gap
                    // of 900, above 500, so the keyboard case applies. A visible height of 1940
                    // leaves 60, so the view is set to 1940.
                    if (heightDifference > (usableHeightSansKeyboard / 4)) {
                        //软键盘弹出，按可见区域调整高度
                        if (Build.VERSION.SDK_INT > 19)
                        {
                            if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag ==1))
                                tmpLayoutParams.height = usableHeightNow;
                            else if (mNoTopBarFlag == 1)
                                tmpLayoutParams.height = usableHeightNow;
                            else
                                tmpLayoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
                        }
                        else
                            {
                                if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag ==1))
                                {
                                    if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
                                          tmpLayoutParams.height = usableHeightNow;
                                    else
                                        tmpLayoutParams.height = usableHeightNow - StatusBarUtil.
                                                getStatusBarHeight(mContext);
                                }
                                else
                                    {
                                        tmpLayoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().
                                                GetTopBarHeight() - StatusBarUtil.getStatusBarHeight(mContext);
                                    }
                            }
                    } else {
                        //keyboard probably just became hidden
                        tmpLayoutParams.height = usableHeightNow;
                    }

                    main.requestLayout();
                    // Recorded after the resize, so the next layout pass with the same height does
                    // nothing.
                    usableHeightPrevious = usableHeightNow;
                }
            }
        };

        main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

        /**
         * Appends the current font state, GetXtState(9), as a font parameter, using ? or &
         * depending on whether a query exists. For example, with state 2, a.html gives
         * a.html?font=2 and a.html?x=1 gives a.html?x=1&font=2. Null or empty input returns an
         * empty string. javascript: URLs and URLs already carrying font= are returned unchanged.
         */
        public String AddUrlParameter(String url) {
        if (url == null || url.length() < 1)
            return "";
        int nFont = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
        if (!(url.contains("javascript:") || url.contains("font="))) {
            if (!url.contains("?")) {
                url = url + "?font=" + nFont;
            } else {
                url = url + "&font=" + nFont;
            }
        }
        return url;
    }

            @Override
            public UIViewBase GetOwnerView() {
                                return this;
            }

            /**
             * Calls the page's changeFontSize with the flag. mX5Webview must be non-null, so this
             * cannot run after ExitView.
             */
            protected void SetNetZxFont(int nFlag){
                     final String szzxFont="javascript:changeFontSize("+nFlag+")";
                     mX5Webview.loadUrl(szzxFont);
                }



    /**
     * Builds the MPFILEREQ JSON (filename, flag, pos, wantlen, tdx_attach) and sends it through
     * the session manager, passing this view along. A JSON error shows a toast and sends nothing.
     */
    public void ReqFile(String fileName,long nFlag,long nPos,long nWantLen,String nTdx_attach){
                    JSONObject mjb = new JSONObject();
                    try {
                        mjb.put("filename",fileName);
                        mjb.put("flag",nFlag);
                        mjb.put("pos",nPos);
                        mjb.put("wantlen",nWantLen);
                        mjb.put("tdx_attach",nTdx_attach);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdxAppFuncs.getInstance().ToastTs("发送请求失败.");
                        return;
                    }
                    mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ",mjb.toString(),this);
                }

    @Override
    public void OnHqRec(int nPacketType,String szFuncName, String szReuslt,
                        String strSendInfo, Object objsmake) {
        if(nPacketType==0){
            SetViewInfo("MPFILEREQ", szReuslt);
        }else{
            ToastTs("返回数据出错.");
        }
    }
    /**
     * For MPFILEREQ replies, takes the buf text and the echoed tdx_attach. It strips escaped and
     * real line breaks from buf, then calls the page function named in the attach array as
     * callback('filename','filetype',0,'buf').
     */
    public int SetViewInfo(String nFuncName, String nSzResult) {
        String strCallBack = "";
        if (nFuncName.equals("MPFILEREQ")) {
            JSONObject jsonData = null;
            String strBuf = "";
            String tdxAttach = "";
            try {
                jsonData = new JSONObject(nSzResult);
                strBuf = jsonData.optString("buf");
                tdxAttach = jsonData.optString("tdx_attach");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (strBuf == null) {
                return 0;
            } else {
                // Escaped \r\n and \n sequences are removed before real line breaks, so neither
                // form remains inside the single-quoted script argument.
                strBuf = strBuf.replace("\\r\\n", "");
                strBuf = strBuf.replace("\r\n", "");
                strBuf = strBuf.replace("\\n", "");
                strBuf = strBuf.replace("\n", "");
            }
            String filename = "";
            String filetype = "";
            try {
                // Reads indexes 1, 2 and 3 of the array that onNotify packed. On a parse error,
                // filename and filetype are reset to empty and a toast is shown.
                JSONArray js = new JSONArray(tdxAttach);
                filetype = js.getString(1);
                filename = js.getString(2);
                strCallBack = js.getString(3);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastTs("解析返回数据出错.");
                filetype = "";
                filename = "";
            }
            final String strcmd = "javascript:" + strCallBack + "('" + filename + "'" + "," + "'" + filetype + "'"
                    + "," + "0" + "," + "'" + strBuf + "'" + ")";
            mX5Webview.loadUrl(strcmd);
        }

        return 0;
    }


        @Override
        public int JsTpAns(int nflag,String code,int setcode,String name,String strResult,String callback) {

            if (callback == null||callback.length() == 0)
                return 0;
            if(strResult != null ){
                        final String strcmd = callback + "(" + JSONObject.quote(code) + "," +
                                JSONObject.quote(name)
                                + "," + setcode + "," + JSONObject.quote(strResult.replace("\r\n", "<br />")) + ")";
                        mX5Webview.evaluateJavascript(strcmd, null);
                }
            return 0;
        }

        @Override
        public <T> T getTapInfo(String s, Object o) {
            if (TextUtils.equals(s,"GetLoadUrl"))
            {
                if (mX5Webview != null)
                {
                    return (T) mX5Webview.getUrl();
                }
                return (T) "";
            }
            return null;
        }

        @Override
        public String getUrl() {
                        return mX5Webview.getUrl();
                }

                @Override
                public void loadUrl(String url) {
                        mX5Webview.loadUrl(url);
                        }

        @Override
        public void evaluateJavascriptProxy(String strScript, final android.webkit.ValueCallback<String> callbackParam) {
                if (mX5Webview != null)
                {
                    mX5Webview.evaluateJavascript(strScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (callbackParam != null)
                                callbackParam.onReceiveValue(s);
                        }
                    });
                }
        }

        @Override
        public Boolean canGoBackProxy() {
                if (mX5Webview == null)
                    return false;
                return mX5Webview.canGoBack();
        }

        @Override
        public void goBackProxy() {
                if (mX5Webview != null)
                    mX5Webview.goBack();
        }

        @Override
        public void destroyProxy() {
                if (mX5Webview != null)
                    mX5Webview.destroy();
        }

        @Override
        protected int onCallBackMsgNotify(JSONObject data) {
            try
            {
                String msgName = data.getString("MSGTYPE");
                if (msgName.equalsIgnoreCase("WebZdyBtnClick")) //自定义按钮点击，调用网页中的函数
                {
                    String strFuncName = data.getString("PARAM0");
                    if (strFuncName != null && (!strFuncName.isEmpty()) && mX5Webview != null) {
                        final String strcmd = "javascript:" + strFuncName + "()";
                        mX5Webview.loadUrl(strcmd);
                    }
                }
                else if(msgName.equalsIgnoreCase("SetWebBackFunc"))
                {
                    mBackFunc = data.optString("PARAM0");
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return super.onCallBackMsgNotify(data);
        }

    @Override
    public void onReady(String webUrl) {
        //hide loading view
        RelativeLayout mll = (RelativeLayout) GetShowView();
        mll.removeAllViews();
        mX5Webview.loadUrl(webUrl);
        mll.addView(mX5Webview);
    }

    @Override
    public void onLoadErr(int i, String s) {

    }

        @Override
        public String SetWebCall(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener retlistener) {
            return null;
        }

        @Override
        public void SetTdxWebCallListener(tdxWebCallListener tdxWebCallListener) {

        }

        @Override
        public void OnSendJyData(String strCodeType, String strTdxFuncName, String strButtonType, String strTargetValue,
                                 String strPageId, String strCallbackFun) {

        }

        @Override
        public void OnRefreshComplete() {
        }

    @Override
    public void setOntdxWebViewClientListener(ITdxWebViewInterface.OntdxWebViewClientListener ontdxWebViewClientListener) {

    }

    @Override
    public void Refresh() {

    }

    /**
     * Keeps navigation inside the WebView except for mailto:, geo: and tel: links, which are
     * opened outside through the main activity. Returning true skips the WebView's own load, since
     * loadUrl has already started it for every other link.
     */
    public class myWebClient extends WebViewClient {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                    }
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
                            } else {
                                webView.loadUrl(url);
                            }
                        return true;
                    }
                @Override
                public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                                        int curfs = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
                                        SetNetZxFont(curfs);
                    }
            }
    }
