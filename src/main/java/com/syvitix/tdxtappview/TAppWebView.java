/*
 * Hosts a tab-app page, either as a pull-to-refresh web view or, for ".js" entries, as a view
 * created by UIViewManage. loadTApp registers this object with TdxTAppUtil and asks its proxy to
 * load. The proxy answers through onReady, which fills flContent and notifies the listener set by
 * setLoadTAppListener, so both must be in place first. The constructor installs a JavaScript call
 * handler that returns "#ProcessED#" for the calls it handles and an empty string for the rest.
 * Titles set by the page feed getZDInfo and getTapInfo.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.ITdxZDInfoInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.callback.WebLoadCallback;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.TapParams;
import com.syvitix.util.UITapManage;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class TAppWebView extends UIViewBase implements WebLoadCallback, ITLittleAppInterface {

    /**
     * flContent is stored first because onReady later fills it; if TdxTAppUtil returns no proxy
     * for this view, nothing is loaded.
     */
    public void loadTApp(FrameLayout flContent, String elments){
        this.flContent = flContent;
        TdxTAppUtil.getInstance().addTAppProxy(this,flContent);
        TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if(tAppProxy != null){
            tAppProxy.loadTApp(elments,"");
        }
    }

    private CustomWebView mCustomWebView;
    ILoadTAppListener loadTAppListener;
    String curUrl;
    FrameLayout flContent;

    private String mPageTitle;
    private String mZxTitle = "";

    /**
     * Class loaded by reflection in createWebView.
     */
    protected String mWebViewName = "com.syvitix.webviewV2.tdxWebViewV2";

    public TAppWebView(Context context,int activityIndex,String pullMode, TapParams params) {
        super(context);
        mContext = context;
        // Read once per view; tdxOpenUrl is intercepted only when the "V2TAP" setting equals "1".
        boolean totalToTap =  TextUtils.equals(tdxAppFuncs.getInstance().GetQsCfgStringFrame("V2TAP",""),"1");
        // Null params count as false.
        boolean bJYWebViewFlag = params == null ? false : params.isJYWebView();
        PullToRefreshCustomWebView pullToRefreshCustomWebView = new PullToRefreshCustomWebView(context);
        mCustomWebView = pullToRefreshCustomWebView.getRefreshableView();
        // createWebView passes mCustomWebView to the new plugin, so it can only run after the
        // refreshable view has been obtained.
        if(bJYWebViewFlag){
            createWebView();
        }
        SetShowView(pullToRefreshCustomWebView);
        initPullMode(pullToRefreshCustomWebView, pullMode);

        mCustomWebView.SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
            @Override
            public String onTdxWebCall(String strFuncName, String strParams, String strInterfaceName, String strAsyncKey, tdxModuleInterface.tdxModeuleWebCallListener callback) {

                String strRet = "";

                if(TextUtils.equals(strFuncName, "tdxOpenUrl") && totalToTap ){
                    tdxLogOut.d("TAppWebView",strFuncName +"===" + strParams);
                    try {
                        JSONObject jsonObject = new JSONObject(strParams);

                        String strOpenUrl =  jsonObject.optString("OpenUrl");
                        String strOpenName =  jsonObject.optString("OpenName");
                        String strOpenParam = jsonObject.optString("OpenParam");

                        JSONObject jsonOpenParam = new JSONObject(strOpenParam);
                        String strUrlType = jsonOpenParam.optString("UrlType", "");
                        // Example: "../a/b.html" becomes "a/b.html", the text after the first
                        // "../", without the current directory. "./c.html" becomes "c.html" and is
                        // then prefixed, giving "<current tap dir>/c.html".
                        if(TextUtils.equals(strUrlType, "Relative") ){

                            if(strOpenUrl.contains("../")){
                                strOpenUrl = strOpenUrl.substring(strOpenUrl.indexOf("../")+3);
                            }else {
                                if(strOpenUrl.contains("./")){//处理当前文件
                                    strOpenUrl = strOpenUrl.replace("./","");
                                }

                                strOpenUrl = UITapManage.getInstance().getTopActivity().getCurOpenTapDir()+"/"+strOpenUrl;
                            }
                        }
                        // A single leading slash is dropped, so "/x/y.html" becomes "x/y.html".
                        if(strOpenUrl.startsWith("/")){
                            strOpenUrl = strOpenUrl.substring(1);
                        }

                        tdxLogOut.d("TAppWebView",strFuncName +"===" +strOpenUrl);

                        // IsOpenTap defaults to "1". The URL is opened as a tab only when that
                        // value is "1" and an app json exists for the path; otherwise strRet stays
                        // empty.
                        if(TextUtils.equals(jsonOpenParam.optString("IsOpenTap","1" ),"1" ) &&TdxTAppUtil.getInstance().isAppJsonExist(strOpenUrl) ){

                            JSONObject jsonParamsByUrl =    TdxTAppUtil.getInstance().getJsonParamsByUrl(strOpenUrl);
                            if(jsonParamsByUrl == null){
                                jsonParamsByUrl = new JSONObject();
                            }
                            // The page's OpenName becomes the tab title, and pull is forced off
                            // ("0", which initPullMode treats as disabled).
                            jsonParamsByUrl.put("title",strOpenName);
                            jsonParamsByUrl.put("pullMode", "0");
                            JSONObject sendJson = new JSONObject();
                            sendJson.put("tapName",strOpenUrl);
                            sendJson.put("jsonParam",jsonParamsByUrl);
                            tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenTap",sendJson.toString(),null);
                            strRet = "#ProcessED#";
                        }

                    } catch (JSONException e) {
                        // Malformed params end handling with strRet empty; this includes a missing
                        // OpenParam, whose empty string fails to parse as a JSONObject.
                        e.printStackTrace();
                    }

                }else if (TextUtils.equals(strFuncName, "tdxtapWebResponse") && activityIndex == UITapManage.getInstance().getTopActivityIndex()) {
                    UITapManage.getInstance().getTopActivity().notifyByWeb(strParams);
                    callback.onCallBackListener(strAsyncKey, strFuncName, strInterfaceName, 1, "success", "");
                    strRet =  "#ProcessED#";
                }
                else if (TextUtils.equals(strFuncName, "tdxPullDownRefresh")) {
                    try {
                        JSONObject jsonObject = new JSONObject(strParams);
                        String state = jsonObject.optString("state");
                        String toTop = jsonObject.optString("toTop");
                        if (!TextUtils.isEmpty(state)){
                            initPullMode(pullToRefreshCustomWebView, state);
                        }
                        if (!TextUtils.isEmpty(toTop)){
                            pullToRefreshCustomWebView.setWebTopFlag(toTop);
                        }
                        callback.onCallBackListener(strAsyncKey, strFuncName, strInterfaceName, 1, "success", "");
                        strRet =  "#ProcessED#";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(TextUtils.equals(strFuncName,"tdxSetZXTitle")){

                    try {
                        JSONObject jsonObject = new JSONObject(strParams);
                       mZxTitle = jsonObject.optString("title","");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    strRet =  "#ProcessED#";
                }
                else if(TextUtils.equals("tdxReload",strFuncName)){
                    if(mCustomWebView != null){
                        mCustomWebView.reload();
                    }

                    strRet =  "#ProcessED#";
                }

                return strRet;
            }
        });

    }

    @Override
    public void loadUrl(String url) {
        // Remembered so that reload and getWebViewUrl can use it.
        curUrl = url;
        mCustomWebView.loadUrl(url);
    }

    public void reload(){

        // Loads the last argument given to loadUrl, not the page the web view may since have
        // navigated to.
        if(mCustomWebView != null && !TextUtils.isEmpty(curUrl)){
            mCustomWebView.loadUrl(curUrl);
        }
    }

    public CustomWebView getmCustomWebView() {
        return mCustomWebView;
    }

    public String getWebViewUrl() {
        return TextUtils.isEmpty(curUrl)?"": curUrl;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // After the base activation, the page's tdxActivity function is called if the web view has
        // not yet been destroyed.
        if(mCustomWebView != null) {
            mCustomWebView.loadUrl("javascript:tdxActivity()");
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if(null != mCustomWebView) {
            mCustomWebView.destroy();
            // The null checks in reload, tdxActivity, setWebMoveX and getTapInfo rely on this
            // field being cleared.
            mCustomWebView = null;
        }
    }


    /**
     * "0" disables pulling; any other value, including null, enables pulling from the top and
     * reinstalls the refresh listeners.
     */
    private void initPullMode(PullToRefreshCustomWebView pullToRefreshCustomWebView,String mode){
        if("0".equals(mode)){
            setDisablePullToRefresh(pullToRefreshCustomWebView);
        }else {
            setPullToRefresh(pullToRefreshCustomWebView);
            pullToRefreshCustomWebView.initOnRefreshListener();
        }
    }

    public void setDisablePullToRefresh(PullToRefreshCustomWebView webview){
        // With pulling disabled, focus is returned to the inner web view.
        webview.setMode(PullToRefreshBase.Mode.DISABLED);
        webview.getRefreshableView().setFocusable(true);
        webview.getRefreshableView().setFocusableInTouchMode(true);
        webview.getRefreshableView().requestFocus();
    }

    public void setPullToRefresh(PullToRefreshCustomWebView webview){
        webview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public JSONObject getZDInfo() {

        // When the context supplies info and the page has set a title, that title is written to
        // FuncParam.FuncZXTitle and FuncUrl. If FuncParam is absent, getJSONObject throws and the
        // object is returned unchanged. Without context info, the result is
        // {"FuncType":"tdxOpenTap"}.
        if(mContext != null && mContext instanceof ITdxZDInfoInterface){
            JSONObject jsonObject = ((ITdxZDInfoInterface)mContext).getZDInfo();
            if(jsonObject != null){

                if(!TextUtils.isEmpty(mZxTitle)){

                    try {
                        jsonObject.getJSONObject("FuncParam").put("FuncZXTitle",mZxTitle);
                        jsonObject.put("FuncUrl",mZxTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                return jsonObject;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FuncType", "tdxOpenTap");
            return  jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLoadErr(int errCode, String errMsg) {

    }


    @Override
    public void onReady(String url) {
        UIViewBase showView = null;
        tdxLogOut.d("BlankFragment",   "onReady=="+url);
        // Views already in flContent are removed first, so each onReady leaves exactly one child.
        flContent.removeAllViews();
        if(url.endsWith(".js")){
            FrameLayout.LayoutParams frameLayoutP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Example: "abc/app/pages/p.js" gives "pages/p.js", the text after the last "/app/".
            String weexUrl = url.substring(url.lastIndexOf("/app/") + "/app/".length());
            Bundle bundle = new Bundle();
            bundle.putString("weexUrl",weexUrl) ;
            showView = UIViewManage.OemCreateViewBase(mContext,839319552,bundle);
            flContent.addView(showView.GetShowView(),frameLayoutP);
        }else {
            // Any other URL is loaded into this view's own web view, which is then shown.
            showView = this;
            loadUrl(url);
            FrameLayout.LayoutParams frameLayoutP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            flContent.addView(GetShowView(), frameLayoutP);
        }
        // The listener is told about whichever view ended up in flContent.
        if(null != showView) {
            showView.tdxActivity();

            loadTAppListener.onReady(showView);
        }
    }

    public void setWebMoveX(boolean moveX){
        if (mCustomWebView!=null){
            mCustomWebView.setWebMoveX(moveX);
        }
    }

    public void setLoadTAppListener(ILoadTAppListener loadTAppListener) {
        this.loadTAppListener = loadTAppListener;
    }


    public interface ILoadTAppListener{
        void onReady(UIViewBase showView);
    }

    public void createWebView() {        //创建TdxWebView插件
        try {

            // Looks up a constructor taking a handler, a context, this view, nNativeViewPtr, the
            // web view's controller and the web view itself. If any reflection step fails, the
            // error is printed and setTdxWebView is skipped.
            Class clazz = Class.forName(mWebViewName);
            Class[] paramTypes = {Handler.class, Context.class, UIViewBase.class, Long.TYPE, tdxWebViewCtroller.class, WebView.class};
            Constructor constructor2 = clazz.getConstructor(paramTypes);
            tdxWebView iTdxWebViewInterface = (tdxWebView) constructor2.newInstance(tdxAppFuncs.getInstance().GetHandler(), mContext, this, nNativeViewPtr, mCustomWebView.getTdxWebViewCtroller(), mCustomWebView);

            mCustomWebView.setTdxWebView(iTdxWebViewInterface);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    public void setPageTitle(String pageTitle){
        mPageTitle = pageTitle;
    }

    @Override
    public <T> T getTapInfo(String key, Object value) {

        // GetLoadUrl returns the web view's current URL, or "" once the view has been destroyed by
        // ExitView.
        if(TextUtils.equals(key, "GetLoadUrl")){
            if(mCustomWebView != null){
              return (T) mCustomWebView.getUrl();
            }else {
                return (T) "";
            }

        }else if(TextUtils.equals(key,"GetPageTitle") ){
            if (!TextUtils.isEmpty(mPageTitle)){
                return (T) mPageTitle;
            }else if(!TextUtils.isEmpty(mZxTitle)){
                return (T) mZxTitle;
            }
            if(mContext != null && mContext instanceof ITdxZDInfoInterface){
                JSONObject jsonObject = ((ITdxZDInfoInterface)mContext).getZDInfo();
                if(jsonObject != null){
                    String funcName = jsonObject.optString("FuncName");
                    if(!TextUtils.isEmpty(funcName)){
                        return (T) funcName;
                    }
                }
            }
            return (T) "";
        }

        // Any other key yields null.
        return null;
    }
}
