/*
 * Wraps a nested-scrolling WebView so that web pages can call native code, have their URLs
 * rewritten before loading, and share touch gestures with the containing layout. JavaScript calls
 * arrive through the object registered as "tdx_java" and are posted to the view's thread, where
 * they go to tdxWebViewCtroller. The one exception is "tdxWebTouch", which only sets webMoveX, and
 * onTouchEvent reads that flag to keep parents from intercepting. Every loadUrl goes through
 * loadUrlwithResult, which converts the path, appends query parameters and fills placeholders from
 * fields set by SetCurGgxInfo and SetInitInfoForReplace. Those setters must therefore run before
 * the load they should affect.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxExActionResultListener;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.callback.CustomWebViewInterface;
import com.syvitix.tdxQsTrade.tdxQsTradeInfo;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the web view driven through the ITdxWebViewInterface proxy methods and as the
 * callback target for CustomWebViewInterface.
 */
public class CustomWebView extends NestedScrollWebView implements ITdxWebViewInterface, CustomWebViewInterface {
    /**
     * When true, every touch event asks the parents not to intercept. It is set by the page's
     * tdxWebTouch call or by setWebMoveX.
     */
    boolean webMoveX = false;
    Context mContext;
    /**
     * Makes destroyProxy run destroy at most once. A direct destroy() call does not check it.
     */
    private boolean mbDestroyFlag = false;
    /**
     * While this is null, SetWebCall answers "#NoProcess#".
     */
    private ITdxWebViewInterface.tdxWebCallListener mWebCallListener = null;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. A vertical drag is only claimed
     * while it is set.
     */
    boolean downFlag = false;
    /**
     * When false, vertical drags stay with this view instead of being left to a pull-to-refresh
     * parent.
     */
    boolean pullToRefresh = false;
    private final tdxWebViewCtroller mTdxWebViewCtroller;
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        requestFocusFromTouch();
        setVerticalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The user agent is set here and again before each non-javascript load in
        // loadUrlwithResult.
        tdxStaticFuns.setTdxUserAgentStringUtil(settings);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true

        settings.setUseWideViewPort(true); // 使用宽视口

        settings.setBuiltInZoomControls(false); // 是否显示缩放按钮，默认false
        // Local file access stays enabled, but file URLs are not given cross-origin access.
        settings.setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setGeolocationEnabled(true); // 设置是否启用定位功能, 默认false
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setSavePassword(false); // 是否保存密码（Android > 4.0 deprecated）
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 是否缩小内容以适应屏幕，默认false


        // The controller receives the app-wide handler and this view as its web view interface. It
        // is assigned before the bridge is registered below.
        mTdxWebViewCtroller = new tdxWebViewCtroller(context, tdxAppFuncs.getInstance().GetHandler(), this);
        // Methods marked @JavascriptInterface on this object are callable from page script as
        // tdx_java.Name(...). WebView invokes them on its own background thread, not the UI
        // thread.
        this.addJavascriptInterface(new Object()
        {

            @JavascriptInterface
                public void TdxWebCall(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID)
            {
                 // tdxWebTouch is handled here on the bridge thread and is never forwarded. For
                 // example, {"Event":"DOWN"} or {"Event":"MOVE_X"} sets webMoveX to true, and
                 // {"Event":"UP"} sets it to false. A missing Event or malformed JSON leaves the
                 // flag unchanged.
                 if(TextUtils.equals("tdxWebTouch",tdxFuncName)){
                     try {
                         String webEvent = new JSONObject(tdxFuncParam).optString("Event");
                         if (TextUtils.isEmpty(webEvent))return;
                         webMoveX  = TextUtils.equals(webEvent,"DOWN")||TextUtils.equals(webEvent,"MOVE_X");
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     return;
                 }

                // postDelayed moves the call onto the view's thread about 5 ms later, so the
                // controller never runs on the bridge thread. The trailing null is the
                // controller's listener argument.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTdxWebViewCtroller != null) {
                            mTdxWebViewCtroller.TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, null);
                        }
                    }
                },5);

            }

            // Data sends are not special-cased. They always go to the controller on the view's
            // thread after the same 5 ms delay.
            @JavascriptInterface
            public void TdxSendData(final String strFuncName, final String strFuncData, final String strOptParam,
                                    final String strCallBack, final String tdxPageID)
            {

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTdxWebViewCtroller != null) {
                            mTdxWebViewCtroller.TdxSendData(strFuncName, strFuncData, strOptParam, strCallBack, tdxPageID, null);
                        }
                    }
                },5);

            }

        }, "tdx_java");

        // Each navigation is first offered to the app's module actions, with the view passed as
        // mTdxExParam1. Only the exact reply "#ProcessED#" cancels the load. Any other reply, null
        // included, lets the WebView load the URL itself.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String szUrl)
            {
                tdxExActionResultListener exListener = new tdxExActionResultListener();
                exListener.mTdxExParam1 = view;
                // 拦截URL，如果已经处理（返回#ProcessED#），就不再继续处理
                String szResult = tdxAppFuncs.getInstance().SetModuleActions("shouldOverrideUrlLoading", szUrl,
                        exListener);
                if (!TextUtils.isEmpty(szResult) && szResult.equals("#ProcessED#"))
                    return true;
                return false;
            }
        });

    }

    /**
     * Looks up the platform's webViewStyle attribute by name. Resources.getIdentifier returns 0 if
     * the lookup fails, which means no default style.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
    }

    public CustomWebView(Context context)
    {this(context, null, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));}

    /**
     * Trade data is passed on only if a tdxWebView was attached through setTdxWebView. Otherwise
     * it is dropped.
     */
    @Override
    public void OnSendJyData(String strFuncName, String strFuncData, String strOptParam, String szCallBackFunc, String szTxd, String szAction){
        if (null != tdxWebView) {
            tdxWebView.OnSendJyData(strFuncName, strFuncData, strOptParam, szCallBackFunc, szTxd, szAction);
        }
    }
    @Override
    public void Refresh(){reload();}

    /**
     * Page calls go to the listener set by SetTdxWebCallListener, and its reply is returned as is.
     */
    @Override
    public String SetWebCall(String tdxFunName, String tdxFunParam, final String tdxOptParam, String tdxCallBackFunc, tdxModuleInterface.tdxModeuleWebCallListener CallListener) {
        String szRet = "#NoProcess#";
        if (null != mWebCallListener) {
            szRet = mWebCallListener.onTdxWebCall(tdxFunName, tdxFunParam, tdxOptParam, tdxCallBackFunc, CallListener);
        }
        return szRet;
    }

    /**
     * The view is detached from its parent before WebView.destroy, so the layout no longer holds a
     * destroyed view.
     */
    @Override
    public void destroy() {
        ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
        super.destroy();
    }

    /**
     * The listener is ignored, and the client installed in the constructor stays in place.
     */
    @Override
    public void setOntdxWebViewClientListener(ITdxWebViewInterface.OntdxWebViewClientListener listener){}

    @Override
    public void evaluateJavascriptProxy(String javascript, ValueCallback<String> callback) {
        evaluateJavascript(javascript, callback);
    }

    @Override
    public Boolean canGoBackProxy() {
        return canGoBack();
    }

    @Override
    public void goBackProxy() {
        goBack();
    }

    @Override
    public void destroyProxy() {
        // Repeated proxy calls return here, so destroy runs once through this path.
        if (mbDestroyFlag) return;
        mbDestroyFlag = true;
        destroy();
    }

    @Override
    public UIViewBase GetOwnerView() {
        // No owner view is ever reported.
        return null;
    }

    @Override
    public View GetShowView() {
        return CustomWebView.this;
    }

    @Override
    public void OnRefreshComplete() {

    }

    @Override
    public void SetTdxWebCallListener(ITdxWebViewInterface.tdxWebCallListener mCallListener) {
        mWebCallListener = mCallListener;
    }
    /**
     * Only the string "0" turns pull-to-refresh on. Any other value, null included, turns it off.
     */
    public void setWebTopFlag(String toTop){
        this.toTop = toTop;
        pullToRefresh= "0".equals(toTop);
    }
    public void setPullToRefresh(boolean pullToRefresh){
        this.pullToRefresh= pullToRefresh;
    }
    /**
     * Coordinates of the last ACTION_DOWN. They are the reference for the drag direction in
     * ACTION_MOVE.
     */
    float startX ,startY;
    /**
     * Receiver of OnSendJyData, set through setTdxWebView and possibly null.
     */
    tdxWebView tdxWebView;
    String toTop ;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Checked on every event, so a page that reported a horizontal gesture keeps the parents
        // out for the whole gesture.
        if(webMoveX){
            super.requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                tdxLogOut.d("CustomWebView","ACTION_DOWN:"+startX+",deltaY:"+startY);
                downFlag = true;
                break;
            // Example: a down at (100,100) followed by a move to (105,130) gives deltaX 5 and
            // deltaY 30. The drag is vertical, so with pullToRefresh off the parents are told not
            // to intercept. With pullToRefresh on they may take the drag for refresh.
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(ev.getX()-startX);
                float deltaY = Math.abs(ev.getY()-startY);

                tdxLogOut.d("CustomWebView","ACTION_MOVE:"+getScrollY());
                if(!pullToRefresh&&downFlag&&(deltaY>deltaX)){
                    //htmlURL 不下拉刷新
                    super.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // A cancelled gesture clears downFlag just as a release does, so a later move without
            // a new down is never claimed.
            case MotionEvent.ACTION_CANCEL:
                tdxLogOut.d("CustomWebView","ACTION_UP:");
                downFlag = false;
                break;
            case MotionEvent.ACTION_UP:
                tdxLogOut.d("CustomWebView","ACTION_UP:");
                downFlag = false;
                break;
        }
        // Every event still reaches the WebView, whatever was decided above.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        tdxLogOut.d("CustomWebView","oldl:"+l+"#"+t+"#"+oldl+"#"+oldt);
        super.onScrollChanged(l, t, oldl, oldt);
        // Any scroll change asks the parents to stay out for the rest of the current gesture.
        super.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * The last non-javascript URL loaded, after rewriting. It is used to skip repeat loads.
     */
    protected String mszCurUrl = "";

    /**
     * Routes every load through the rewriting path. The boolean result is dropped.
     */
    @Override
    public void loadUrl(String szUrl) {
        loadUrlwithResult(szUrl);
    }
    /**
     * Returns false for an empty URL or for a repeat of the current page, and true when a load is
     * started. "javascript:" URLs are run directly, without rewriting, and do not change
     * mszCurUrl, so running script never blocks reloading the page.
     */
    public boolean loadUrlwithResult(String szUrl)
    {
        if (TextUtils.isEmpty(szUrl)){
            return false;
        }
        if (szUrl.startsWith("javascript:")) {
            super.loadUrl(szUrl);
            return true;
        }
        String szConvertUrl = ToolUtil.ConvertUrlPath(szUrl);
        String szNewUrl = AddUrlParameter(szConvertUrl);
        // 相同网址不重复加载
        if (!TextUtils.isEmpty(mszCurUrl) && TextUtils.equals(szNewUrl, mszCurUrl)) {
            return false;
        }
        tdxStaticFuns.setTdxUserAgentStringUtil(this.getSettings());
        szUrl = AddUrlParameter(szConvertUrl);
        super.loadUrl(szUrl);

        // Pages that receive parameters get a transparent background (0), and all others get
        // white.
        setBackgroundColor(mbNeedUrlParam?0:Color.WHITE);

        mszCurUrl = szUrl;
        return true;
    }

    private String ConvertUrlPath(String szUrl)
    {
        if(!TextUtils.isEmpty(szUrl)){
            if(tdxAppFuncs.getInstance().IsUseAssetsFlag() )
            {
                if (szUrl.startsWith("file:/"))
                {
                    mContext.getPackageName();
                    int nSPos = szUrl.lastIndexOf("webApp/");
                    if(nSPos>=0){
                        szUrl = "file:///android_asset/tdxCfg/"+szUrl.substring(nSPos);
                    }
                }

            }
        }

        return szUrl;
    }
    /**
     * Default true. It also chooses the background color in loadUrlwithResult.
     */
    private boolean mbNeedUrlParam = true;
    /**
     * Null or empty input gives "". With the flag off, the URL comes back untouched, and
     * placeholders are not replaced either. Example for a non-http URL: "page.html" becomes
     * "page.html?color=<skin color>&qsid=<id>", plus "&Language=<mode>" when a mode is stored. A
     * URL starting with "http" (https included) gets only the placeholder replacement.
     */
    public String AddUrlParameter(String szUrl)
    {
        if (szUrl == null || szUrl.length() < 1) {
            return "";
        }

        if (!mbNeedUrlParam){
            return szUrl;
        }
        if (!szUrl.startsWith("javascript:"))
        {
            if (!szUrl.startsWith("http")) {
                tdxFrameCfgV3 pcfgV3 = tdxFrameCfgV3.getInstance();
                String szColor = pcfgV3.GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
                // An existing color= value is kept. qsid and Language are always appended with
                // "&".
                if (!szUrl.contains("color="))
                {
                    if(!szUrl.contains("?")) {
                        szUrl += "?color=" + szColor;
                    }
                    else{
                        szUrl += "&color=" + szColor;
                    }
                }

                // 加上qsid
                int nID = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID",0);
                szUrl += "&qsid="+nID;

                tdxSharedReferences preference = new tdxSharedReferences(mContext);
                String mode = preference.getStringValue("LanguageMode");
                if (!TextUtils.isEmpty(mode)) {
                    szUrl+="&Language=" + mode;
                }
            }
        }
        return ReplaceUrl(szUrl);
    }


    /**
     * Every occurrence of each placeholder is replaced. Each one is filled only when it is
     * present, and the HQ address is handled last because it may need a session query or a config
     * load.
     */
    protected String ReplaceUrl(String szUrl) {
        if (szUrl == null || szUrl.length() < 1) {
            return "";
        }

        // 替换
        if (szUrl.contains("#TRADEQSNAME#")) {
            tdxQsTradeManager pTraneMa = tdxQsTradeManager.getTdxQsTradeManage(mContext);
            tdxQsTradeInfo pInfo = pTraneMa.GetCurQsTradeInfo();
            if (pInfo == null) {
                szUrl = szUrl.replace("#TRADEQSNAME#", "");
            } else {
                szUrl = szUrl.replace("#TRADEQSNAME#", pInfo.mStrQsName);
            }
        }
        // 替换
        if (szUrl.contains("#AUTOSYNCFLAG#")) {
            int nAutoSyncFlag = tdxAppFuncs.getInstance().GetRootView().GetCurAutoSyncFlag();
            szUrl = szUrl.replace("#AUTOSYNCFLAG#", "" + nAutoSyncFlag);
        }

        // "#INITINFO_UrlEncode#" does not contain "#INITINFO#", so the raw and the encoded forms
        // are handled independently.
        if (szUrl.contains("#INITINFO#")) {
            String initInfo = mInitInfoForReplace;
            if (initInfo == null) {
                initInfo = "";
            }
            szUrl = szUrl.replace("#INITINFO#", initInfo);
        }

        if (szUrl.contains("#INITINFO_UrlEncode#")) {
            String initInfo = tdxStaticFuns.CallBackUrlEncode("#INITINFO_UrlEncode#", mInitInfoForReplace);
            if (initInfo == null) {
                initInfo = "";
            }
            szUrl = szUrl.replace("#INITINFO_UrlEncode#", initInfo);
        }

        //有无二级
        if (szUrl.contains("#HASLEVELTWO#")) {
            int hasLeverTwo = 0;
            ArrayList<tdxLevel2UserInfoUtil> l2UserInfos = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
            if (l2UserInfos != null) {
                for (int i = 0; i < l2UserInfos.size(); i++) {
                    tdxLevel2UserInfoUtil userInfo = l2UserInfos.get(i);
                    if (userInfo != null && userInfo.getmL2limits().contains("Z") && userInfo.getmL2Expire().equals("0")) {
                        hasLeverTwo = 1;
                        break;
                    }
                }
            }

            szUrl = szUrl.replace("#HASLEVELTWO#", "" + hasLeverTwo);
        }

        // 使用二级
        if (szUrl.contains("#USELEVELTWO#")) {
            int useLeverTwo = 0;
            if (tdxAppFuncs.getInstance().IsLevel2Login() != 0) {
                useLeverTwo = 1;
            }
            szUrl = szUrl.replace("#USELEVELTWO#", "" + useLeverTwo);
        }
        // Whether to show this field depends on the stock set by the last SetCurGgxInfo call.
        if (szUrl.contains("#XXPKSHOWCJJE#")) {
            int useLeverTwo = 0;
            int nShow = tdxProcessHq.getInstance().GetXxpkShowCjjeFlag();
            if (tdxProcessHq.getInstance().IsXxpkShowCjje(nShow, mCurSetCode, mCurCode)) {
                useLeverTwo = 1;
            }
            szUrl = szUrl.replace("#XXPKSHOWCJJE#", "" + useLeverTwo);
        }

        // 是否已登录
        if (szUrl.contains("#IsLoginSSHK#")) {
            int isLoginSSHK = 0;
            if (tdxAppFuncs.getInstance().IsSSGGLogin()) {
                isLoginSSHK = 1;
            }
            szUrl = szUrl.replace("#IsLoginSSHK#", "" + isLoginSSHK);
        }

        // 代码
        if (szUrl.contains("#ZQCODE#")) {
            if (!TextUtils.isEmpty(mCurCode)) {
                szUrl = szUrl.replace("#ZQCODE#", mCurCode);
            }
        }

        // 市场
        if (szUrl.contains("#ZQSETCODE#")) {
            szUrl = szUrl.replace("#ZQSETCODE#", "" + mCurSetCode);
        }

        // 名称
        if (szUrl.contains("#ZQNAME#")) {
            // A null name is stored back as "", so later reads see an empty name.
            mCurName = mCurName == null ? "" : mCurName;
            szUrl = szUrl.replace("#ZQNAME#", mCurName);
        }
        if (szUrl.contains("#STATUSHEIGHT#")) {
            int statusHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(mContext);

            szUrl = szUrl.replace("#STATUSHEIGHT#", "" + statusHeight);
        }
        // 当前交易用户的券商ID
        if (szUrl.contains("##QSCFGID##")) {
            tdxModuleInterface jyFramingModule = tdxAppFuncs.getInstance()
                    .FindModuleInterfaceByName("tdxJyFramingModule");
            if (jyFramingModule != null) {
                String qscfgID = jyFramingModule.tdxQueryModuleInfo(mContext, "query_curjyuserqsid", "", null);
                szUrl = szUrl.replace("##QSCFGID##", qscfgID);
            }
        }

        // URLs without #HQIP# return here. #HQPORT# is filled only together with #HQIP#.
        if (!szUrl.contains("#HQIP#")) {
            return szUrl;
        }

        // The session reports the current HQ connection as JSON with IP and Port fields. If
        // parsing fails, both stay empty.
        String strInfo = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt("HQSession",
                "CurrentConnectInfoEx");

        //strInfo为含IP和Port的JSON串
        String strIP = "";
        String strPort = "";
        try {
            JSONObject jobj = new JSONObject(strInfo);
            strIP = jobj.getString("IP");
            strPort = jobj.getString("Port");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fallback to the first host of the config cluster with ID "100". The result is cached in
        // mdefaultHqIp and mdefaultHqPort, so the config is loaded only while the cache is empty.
        // If several clusters have ID "100", the last one with hosts wins, because the loop does
        // not stop at the first.
        if (strIP == null || strIP.isEmpty()) {
            if (mdefaultHqIp == null || mdefaultHqIp.isEmpty()) {
                tdxTaapiCfgProcess taapi = new tdxTaapiCfgProcess(mContext);
                taapi.LoadTaapiCfg();
                for (int x = 0; x < taapi.GetTaapiCluster().size(); ++x) {
                    if (((tdxTaapiCluster) taapi.GetTaapiCluster().get(x)).mstrID.equals("100")) {
                        if (!((tdxTaapiCluster) taapi.GetTaapiCluster().get(x)).mHostList.isEmpty()) {
                            mdefaultHqIp = ((tdxTaapiCluster) taapi.GetTaapiCluster().get(x)).mHostList.get(0).mstrAddr;
                            mdefaultHqPort = ((tdxTaapiCluster) taapi.GetTaapiCluster().get(x)).mHostList.get(0).mstrPort;
                        }
                    }
                }
            }
            strIP = mdefaultHqIp;
            strPort = mdefaultHqPort;
        }

        // Without any IP, the URL is returned with both #HQIP# and #HQPORT# still in it.
        if (strIP == null || strIP.isEmpty()) {
            return szUrl;
        }

        // 替换
        szUrl = szUrl.replace("#HQIP#", strIP);
        szUrl = szUrl.replace("#HQPORT#", strPort);

        return szUrl;
    }
    /**
     * Never null, because the setter replaces null with "".
     */
    private String mInitInfoForReplace = "";
    private String mdefaultHqIp = "";
    private String mdefaultHqPort = "";
    private String mCurName = "";
    private String mCurCode = "";
    private int mCurSetCode = 0;
    /**
     * Affects only later loads. A page that is already loaded is not rewritten again.
     */
    public void setNeedUrlParamFlag(boolean bNeedParam) {
        mbNeedUrlParam = bNeedParam;
    }
    public void SetInitInfoForReplace(String szInfo) {
        mInitInfoForReplace = szInfo == null ? "" : szInfo;
    }
    /**
     * The code may be null, and the name is normalized to "". These values are read by ReplaceUrl
     * at the next load.
     */
    public void SetCurGgxInfo(int nSetCode, String szCode, String szName) {
        mCurSetCode = nSetCode;
        mCurCode = szCode;
        mCurName = szName == null ? "" : szName;
    }

    public void setTdxWebView(com.syvitix.Control.tdxWebView tdxWebView) {
        this.tdxWebView = tdxWebView;
    }

    /**
     * Lets native code set the same flag that the page's tdxWebTouch call controls.
     */
    public void setWebMoveX(boolean webMoveX) {
        this.webMoveX = webMoveX;
    }

    /**
     *
     * @return tdxWebViewCtroller
     */
    public tdxWebViewCtroller  getTdxWebViewCtroller(){
        return mTdxWebViewCtroller;
    }

}
