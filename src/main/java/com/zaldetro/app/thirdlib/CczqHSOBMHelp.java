/*
 * Opens web pages for account opening and orders, and tells an embedded mini-program host about
 * login. When the user is not logged in, openHSOBM starts CczqHSOBMActivity directly. Otherwise it
 * first asks CczqTdxHelp.getTokenFromSSO for a single-sign-on token using the current session id,
 * and starts the activity from the callback. openHSOOA starts the same activity with a token the
 * caller already holds. openBeeKH starts CczqWebviewActivity with a JSON description of a fixed
 * page.
 */
package com.zaldetro.app.thirdlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldetro.app.activity.CczqHSOBMActivity;
import com.zaldetro.app.activity.CczqWebviewActivity;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.wellebex.obmbase.util.HSOBMManager;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Control.tdxWebViewCtroller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互联网订单
 */
public class CczqHSOBMHelp {

    /**
     * These fields are static but not final. The three prefixes are joined once, when the class
     * initialises, so reassigning HS_OBM_URL afterwards leaves XH, OBH and OOA unchanged.
     */
    public static String HS_OBM_URL = "https://obm.securities.example/";
    public static String XH = HS_OBM_URL + "h5oca/";
    public static String OBH = HS_OBM_URL + "h5obh/";
    public static String OOA = HS_OBM_URL + "h5ooa/";

    /**
     * 通知小程序 已经登陆成功
     */
    public static void notifyLogin() throws JSONException {
        // The event payload is JSON text with eventType "login" and status "0", sent under the
        // event name "obmEvent".
        JSONObject params = new JSONObject();
        params.put("eventType","login");
        params.put("status","0");
        HSOBMManager.sendEvent("obmEvent",params.toString());
    }

    /**
     * 公共方法 - 跳转互联网开户入口
     *
     * @param url      跳转地址
     * @param login    是否在登录的情况下调用，是则先获取单点登录令牌
     * @param business 业务类型
     */
    public static void openHSOBM(Context mContext, String url, boolean login, String business) {
        LogUtils.d("openHSOBM url=" + url + ",login=" + login + ",business=" + business);
        if (!login) {
            Intent intent = new Intent(mContext, CczqHSOBMActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("business",business);
            // FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        // The token request is asynchronous, so openHSOBM returns before any page opens; the
        // session id is read now, not when the reply arrives.
        CczqTdxHelp.getTokenFromSSO(CczqAccountHelp.getInstance().getAccountModel().getSessionID(), new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                if (nErrFlag == 0){
                    // On success, szData carries the response that the token is read from.
                    String newToken = DataUtil.getSsoToken(TdxAndroidActivity.getContext(), szData);
                    // A null or empty token takes the else branch.
                    if (!TextUtils.isEmpty(newToken)) {
                        Intent intent = new Intent(mContext, CczqHSOBMActivity.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("token", newToken);
                        intent.putExtra("business",business);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        //上报错误，并以空令牌打开
                        CczqCCHelp.getHSTransedErrmsg("5010", "obm_" + tdxMark + "_" + strFuncName + "_" + nErrFlag + "_" + szData, CczqAccountHelp.getInstance().getAccountModel().getSessionID(), null);
                        ToastUtil.show("自动登陆失败，请您进行手动登录");
                        Intent intent = new Intent(mContext, CczqHSOBMActivity.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("token", "");
                        intent.putExtra("business",business);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }else{
                    // When nErrFlag is not zero, the page is not opened; only a toast is shown. The
                    // report text joins the fields with underscores; for example, mark "a",
                    // function "b", flag 3 and data "e" give "obm_a_b_3_e".
                    CczqCCHelp.getHSTransedErrmsg("5010", "obm_" + tdxMark + "_" + strFuncName + "_" + nErrFlag + "_" + szData, CczqAccountHelp.getInstance().getAccountModel().getSessionID(), null);
                    ToastUtil.show("自动登陆失败，请您进行手动登录");
                }
            }
        });
    }

    /**
     * 打开互联网订单
     */
    public static void openHSOOA(Context context, String url,String token){
        LogUtils.d("openHSOBM url=" + url);
        Intent intent = new Intent(context, CczqHSOBMActivity.class);
        intent.putExtra("URL", url);
        // No business extra is added here, unlike in openHSOBM.
        intent.putExtra("token", token);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开佣金宝开户
     */
    public static void openBeeKH(Context context){
        // The page description is built with fastjson, and the activity receives it as text in the
        // "data" extra, with an empty param.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("title","示例证券");
        params.put("url","https://bee.securities.example:9443/zzbqr.html");
        params.put("param","");
        Intent intent = new Intent(context,CczqWebviewActivity.class);
        intent.putExtra("data",params.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
}
