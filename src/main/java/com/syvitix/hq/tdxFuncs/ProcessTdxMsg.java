/*
 * Dispatches a JSON notification by its MSGTYPE field to one of three actions: closing the
 * landscape notice view, opening it, or opening a configured item by id. The two view cases need
 * the context to be an Activity and change its screen orientation; the item case works with any
 * context. A handled message returns PROCESSED_FINISH, and anything else, including a JSON read
 * error, returns 0.
 */
package com.syvitix.hq.tdxFuncs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessTdxMsg {

    /**
     * Return value for a handled notification; 0 means not handled.
     */
    public static final int PROCESSED_FINISH = 1;      //通知已处理

    /**
     * 处理通知消息
     * @param context 当前界面上下文
     * @param jsonNotify 通知消息组织的json对象
     * @return 已处理返回1,未处理返回0
     * <br>   {"MSGTYPE":"GGHPCLOSE"}   关闭行情公告横屏
     * <br>   {"MSGTYPE":"GGHPVIEW","PARAM0":...}  打开行情公告横屏
     * */
    static public int onProcessNotify(Context context, JSONObject jsonNotify){
        // Checked before the message is read, so a null context returns 0 even for a valid
        // notification.
        if (context == null){
            return 0;
        }
        if (null != jsonNotify){
            try {
                Activity activity = null;
                if (context instanceof Activity){
                    activity = (Activity)context;
                }
                // getString throws when MSGTYPE is absent, which lands in the catch and returns 0.
                String strMsgType = jsonNotify.getString("MSGTYPE");
                // Type matching ignores case, so gghpclose also matches; with a non-Activity
                // context these view branches are skipped and the method returns 0.
                if(strMsgType.equalsIgnoreCase("GGHPCLOSE") && activity != null){
                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return PROCESSED_FINISH;
                }else if (strMsgType.equalsIgnoreCase("GGHPVIEW") && activity != null){
                    // The hint flag is cleared before PARAM0 is read, so a message without PARAM0
                    // leaves the flag false and still returns 0.
                    tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
                    tdxCallBackMsg msgGghpxx = new tdxCallBackMsg("gghpxx");
                    msgGghpxx.SetParam(jsonNotify.getString("PARAM0"));

                    Bundle bundle = new Bundle();
                    bundle.putString("GGHPXX", msgGghpxx.GetMsgString());
                    bundle.putBoolean("tdxHpActivityType", true);
                    tdxAppFuncs.getInstance().OpenMainView(789053440, 2, bundle);
                    if (activity instanceof tdxMainActivity){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    return PROCESSED_FINISH;
                } else if (strMsgType.equalsIgnoreCase("OPENUIConfigID")) {
                    String configId = jsonNotify.getString("PARAM0");
                    tdxItemInfo zdyInfoJson = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(configId);
                    if (zdyInfoJson != null) {
                        ((tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess())
                                .onClickZdyListItem(zdyInfoJson, null);
                    }
                    return PROCESSED_FINISH;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
