/*
 * Starts and stops UIRunWebview pages on request from web calls, keeping each running page in a
 * map keyed by its converted URL. A start adds the map entry before the URL is resolved through
 * TdxCheckTapUrlUtil, so the same page can't be started twice while it loads. When the URL is
 * ready, onReady loads it into the view, and a lifecycle callback removes the entry when the view
 * exits. Load failures remove the entry too. A stop exits the view and drops its entry, and every
 * path reports a result code through moduleWebcallCallBack.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewBaseLifeState;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxCheckTapUrlUtil;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.View.UIRunWebview;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 页面加载webview
* */
public class TdxRunWebViewUtil implements TdxWebcallInterceptorChain.ITdxWebcallInterceptor{

    /**
     * Keyed by the URL after converTAppUri, so start and stop must convert the same way to find
     * each other's entries.
     */
    private HashMap<String, UIRunWebview> mRunWebviewMap = new HashMap<>();
    public TdxRunWebViewUtil() {
    }

    private static TdxRunWebViewUtil   singleInstance;
    /**
     * Creates the shared instance on the first call and reuses it afterwards.
     */
    public static TdxRunWebViewUtil getInstance(){
        if (singleInstance==null){
            singleInstance=new TdxRunWebViewUtil();
        }
        return singleInstance;
    }

    /**
     * Returns "#ProcessED#" for the start and stop calls, which answer through the callback, and
     * "#NoProcess#" for every other name.
     */
    @Override
    public String intercept(Context theContext, String tdxFuncname, String jsonParam, String tdxCallBackid, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pWebListen) {

        if (TextUtils.equals(tdxFuncname, "TdxStartRunWebview"))
        {
            runWebview(tdxFuncname,jsonParam,tdxCallBackid,tdxPageID,pWebListen);
            return "#ProcessED#";
        }
        else if (TextUtils.equals(tdxFuncname,"TdxStopRunWebview"))
        {
            stopRunWebview(tdxFuncname,jsonParam,tdxCallBackid,tdxPageID,pWebListen);
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    /**
     * Replies -1 for a missing or unparsable "Url", -2 when no page runs under it, and 0 after
     * stopping.
     */
    private void stopRunWebview(String tdxFuncname, String jsonParam, String tdxCallBackid, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pWebListen) {
        String strErrMsg = "";
        if (TextUtils.isEmpty(jsonParam))
        {
            strErrMsg = "参数错误";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -1, strErrMsg, "");
            return ;
        }

        String sOpenUrl = "";
        try {
            JSONObject theJson = new JSONObject(jsonParam);

            sOpenUrl = theJson.optString("Url");
        }
        catch (JSONException e)
        {

        }

        if (TextUtils.isEmpty(sOpenUrl))
        {
            strErrMsg = "参数错误";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -1, strErrMsg, "");
            return ;
        }

        // This is the same conversion runWebview uses for its key, so a page started from a given
        // Url can be stopped with that Url.
        sOpenUrl = TdxTAppUtil.getInstance().converTAppUri(sOpenUrl);
        if (!mRunWebviewMap.containsKey(sOpenUrl))
        {
            strErrMsg = "页面不存在";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -2, strErrMsg, "");
            return ;
        }
        UIRunWebview theNeedRemoveView = mRunWebviewMap.get(sOpenUrl);
        theNeedRemoveView.ExitView();
        // The entry is removed here directly, so stopping does not depend on the lifecycle
        // callback.
        mRunWebviewMap.remove(sOpenUrl);

        strErrMsg = "停止成功";
        tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, 0, strErrMsg, "");
    }

    /**
     * Replies -1 for a bad "Url", -2 when that page already runs, -3 if the entry is gone before
     * onReady, and -4 when loading fails. Otherwise the reply comes from the view's load listener.
     */
    private void runWebview(String tdxFuncname, String jsonParam, String tdxCallBackid, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener pWebListen) {
        String strErrMsg = "";
        if (TextUtils.isEmpty(jsonParam))
        {
            strErrMsg = "参数错误";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -1, strErrMsg, "");
            return ;
        }

        String sOpenUrl = "";
        try {
            JSONObject theJson = new JSONObject(jsonParam);

            sOpenUrl = theJson.optString("Url");
        }
        catch (JSONException e)
        {

        }

        if (TextUtils.isEmpty(sOpenUrl))
        {
            strErrMsg = "参数错误";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -1, strErrMsg, "");
            return ;
        }

        String theResultUrl = TdxTAppUtil.getInstance().converTAppUri(sOpenUrl);
        if (mRunWebviewMap.containsKey(theResultUrl))
        {
            strErrMsg = "当前页面已经存在";
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -2, strErrMsg, "");
            return ;
        }

        UIRunWebview theRunwebview = new UIRunWebview(tdxAppFuncs.getInstance().__getBaseActivity());
        // The entry is reserved before resolution, so a second start for the same URL while this
        // one loads gets -2.
        mRunWebviewMap.put(theResultUrl, theRunwebview);

        TdxCheckTapUrlUtil theCheckTapUrlUtil = new TdxCheckTapUrlUtil();
        // The resolved URL arrives through onReady or onLoadErr, and a return value of zero or
        // less counts as failure.
        int nResult = theCheckTapUrlUtil.getTapUrl(theResultUrl, new ITLittleAppInterface() {
            @Override
            public void onReady(String strResult) {

                UIRunWebview theNewRunwebView = mRunWebviewMap.get(theResultUrl);
                // The entry can vanish if a stop call arrives before the URL is ready.
                if (theNewRunwebView==null)
                {
                    tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -3, "对象创建异常", "");
                    return ;
                }

                theNewRunwebView.setTdxRunWebviewLoadListener(new UIRunWebview.TdxRunWebviewLoadListener() {

                    public void onLoadResult(int nRetCode, String strMsg) {

                        tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, nRetCode, strMsg, "");
                    }
                });

                // The listener and the "URL" bundle are set before InitView, so the view has its
                // URL and can report its load result.
                Bundle theBundle = new Bundle();
                theBundle.putString("URL", strResult);
                theNewRunwebView.setBundleData(theBundle);
                theNewRunwebView.InitView(tdxAppFuncs.getInstance().GetHandler(),tdxAppFuncs.getInstance().__getBaseActivity());
                theNewRunwebView.registerUIViewBaseLifecycleCallback(new ITdxUIViewBase.UIViewBaseLifecycleCallback() {

                    // Removing the entry on LS_EXIT lets the same URL be started again after the
                    // view exits by other means.
                    public void onLifecycleCallback(UIViewBase theUIViewBase, UIViewBaseLifeState state) {

                        switch (state)
                        {
                            case LS_EXIT:
                            {
                                mRunWebviewMap.remove(theResultUrl);
                            }
                            break;
                        }
                    }
                });
            }

            @Override
            public void onLoadErr(int nKernelErrorID, String strKernelErrorInfo) {
                // The reserved entry is dropped so that a later start can retry.
                mRunWebviewMap.remove(theResultUrl);

                tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -4, "小程序加载异常", "");
            }

            @Override
            public <T> T getTapInfo(String sTapKey, Object objParam) {
                // Supplies no extra information to the URL resolution.
                return null;
            }
        });

        // A failure reported at once releases the reserved entry and replies -4.
        if (nResult<=0)
        {
            mRunWebviewMap.remove(theResultUrl);
            tdxStaticFuns.moduleWebcallCallBack(pWebListen, tdxPageID, tdxFuncname, tdxCallBackid, -4, "小程序加载异常", "");
        }

    }
}
