/*
 * Exposes two methods to Weex scripts that forward each call to a tdxWebViewCtroller created on
 * first use from this module's Weex instance context and the app handler. Results come back to the
 * script through its JSCallback as a map with the keys formid, strFuncName, strErrNo and
 * strResultCont. With no Weex instance attached, both methods return without calling back.
 */
package com.syvitix.weex.module;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.apache.weex.utils.WXLogUtils;

public class TdxWebCallModule extends WXModule {

    private tdxWebViewCtroller webViewCtroller = null;

    @JSMethod()
    public void TdxWebCall(String tPageID, String tMessageName, String paramsValue, String strCallBack, JSCallback jsListener) {
        tdxLogOut.testRunTime("tdxOpenWeexPoupuWind===0==");
        // When no controller can be created, jsListener is never invoked.
        if(initWebViewCtroller())
            return ;

        // A page ID "tdxSendWeexViewMsg" with a message name containing "tdxClosePoupuWin" is
        // redirected to "tdxCloseWeexSdjy"; tMessageName must be non-null in this case.
        if (TextUtils.equals(tPageID, "tdxSendWeexViewMsg")) {
            if (tMessageName.contains("tdxClosePoupuWin"))
                tPageID = "tdxCloseWeexSdjy";
        }

        webViewCtroller.TdxWebCall(tPageID, tMessageName, paramsValue, strCallBack, new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tpageID, String strFuncName, int nErrNo, String strResultCont) {
                WebCallBackEvent webCall = new WebCallBackEvent(jsListener);
                // paramsValue is passed through but not put into the map, so the script sees only
                // page ID, function name, error number and result.
                webCall.call(tpageID, strFuncName, paramsValue, nErrNo, strResultCont);
            }
        });
        tdxLogOut.testRunTime("tdxOpenWeexPoupuWind===1==");
    }

    @JSMethod()
    public void TdxSendData(String tPageID, String tMessageName, String paramsValue, String strCallBack, String strSendType, JSCallback jsListener) {
        if(initWebViewCtroller())
            return ;

        webViewCtroller.TdxSendData(tPageID, tMessageName, paramsValue, strCallBack, strSendType, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tpageID, String recTdxID, int nErrNo, String strResultCont) {
                WebCallBackEvent webCall = new WebCallBackEvent(jsListener);
                // Here recTdxID reaches the script under the key strFuncName.
                webCall.call(tpageID, recTdxID, strCallBack, nErrNo, strResultCont);
            }
        });
    }

    // Returns true when the controller cannot be created because no weex instance is attached
    private boolean initWebViewCtroller(){
        // The controller is created once and reused by later calls on this module.
        if(webViewCtroller==null){
            if(mWXSDKInstance!=null){
                webViewCtroller = new tdxWebViewCtroller(mWXSDKInstance.getContext(), tdxAppFuncs.getInstance().GetHandler(), null);
                webViewCtroller.setWeexModule(true);
            }else{
                return true;
            }
        }
        return false;
    }

    private static class WebCallBackEvent implements tdxWebViewCtroller.WeexCallBackEvent {
        private JSCallback mJsCallBack;

        WebCallBackEvent(JSCallback jsCallBack) {
            mJsCallBack = jsCallBack;
        }

        @Override
        public void call(String strTdxID, String strFuncName, String paramsValue, int nErrNo, String strResultCont) {
            // Without a script callback the result is dropped.
            if (mJsCallBack == null)
                return;

            Map<String, Object> propMap = new HashMap<String, Object>();
            propMap.put("formid", strTdxID);
            propMap.put("strFuncName", strFuncName);
            // The error number is sent as a string, so 0 becomes "0".
            propMap.put("strErrNo", nErrNo +"");
            propMap.put("strResultCont", strResultCont);

            mJsCallBack.invoke(propMap);
            WXLogUtils.d("WebCallBackEvent",String.format("==tdxPageID:%s===strFuncName:%s==",strTdxID,strFuncName));
        }

    }
}
