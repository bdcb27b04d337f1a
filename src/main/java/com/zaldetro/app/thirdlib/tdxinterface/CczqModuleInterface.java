/*
 * Plugs the app's own screens and web calls into the host framework's module hooks. tdxModuleInit
 * binds four activities to numeric view IDs, maps toolbar function names onto those same IDs and
 * keeps the init context for later. The query, action and web-call hooks then answer the
 * framework: a customer-service name lookup, logging followed by delegation to CczqModuleHelp, and
 * a CCMode web call that opens a business page. Init must run before tdxSetModuleActions, which
 * forwards the stored context.
 */
package com.zaldetro.app.thirdlib.tdxinterface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.internetboss.CczqMineActivity;
import com.zaldetro.app.activity.messageCenter.CczqColumnListActivity;
import com.zaldetro.app.activity.messageCenter.CczqMessageListActivity;
import com.zaldetro.app.activity.xet.XeSdkActivity;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqModuleHelp;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.FrameCfg.tdxFrameCfg;

public class CczqModuleInterface implements tdxModuleInterface {

    /**
     * Set only in tdxModuleInit and forwarded by tdxSetModuleActions; it is null until init runs.
     */
    private Context mContext;
    public CczqModuleInterface() {

    }

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface iTdxAppCoreInterface, Context context) {
        mContext = context;
        // Each ID here must match the one given to RegisterMainBarNativeFunc below, since a
        // toolbar name reaches its activity only through that shared number.
        UIViewManage.RegisterClass(-2147483640,
                CczqMineActivity.class);
        UIViewManage.RegisterClass(-2147483590,
                CczqColumnListActivity.class);
        UIViewManage.RegisterClass(-2147483588,
                CczqMessageListActivity.class);

        UIViewManage.RegisterClass(-2147483587,
                XeSdkActivity.class);


        /*实现工具条调用接口*/
        tdxFrameCfg.RegisterMainBarNativeFunc("userCenter",-2147483640);
        tdxFrameCfg.RegisterMainBarNativeFunc("cczq_column_list",-2147483590);
        tdxFrameCfg.RegisterMainBarNativeFunc("cczq_message_list",-2147483588);
        tdxFrameCfg.RegisterMainBarNativeFunc("cczq_xet",-2147483587);


    }

    /**
     * Nothing is released on exit, and mContext keeps the init context.
     */
    @Override
    public void tdxModuleExit(Context context) {

    }

    @Override
    public String tdxQueryModuleInfo(Context context, String szKey, String szParam, Object Object) {

        // Only Customer_Service is answered, and any other key returns #NoProcess#. szKey must be
        // non-null, since equals is called on it.
        LogUtils.d("queryModuleInfo="+szKey+",szParam="+szParam+",Context="+context + ",Object="+Object);
        //客服
        if(szKey.equals("Customer_Service")){

            // The unread flag is cached under the current account number. Only the exact text 1
            // selects the _message name; a missing entry or any other value selects the plain one.
            String hasUnread = TdxApp.getACache().getAsString(CczqMessageHelp.getAccountNo());
            if(!TextUtils.isEmpty(hasUnread) && hasUnread.equals("1")){
                //1 有新消息
                return "cczq_customer_service_message";
            }else{
                //没有新消息
                return "cczq_customer_service";
            }
        }
        return  "#NoProcess#";
    }

    @Override
    public String tdxSetModuleActions(Context context, String szKey, String szParam,
                                      Object Object, tdxActionResultListener tdxActionResultListener) {
        // This branch only affects logging: it chooses how Object is printed, showing a Bundle's
        // contents or an Intent's data URI. szParam is labelled szResult in every message.
        if(Object!=null){

            if(Object instanceof Bundle){
                LogUtils.d("szKey="+szKey+",Object="
                        +((Bundle) Object).toString()+",szResult="+szParam+",tdxActionResultListener="+tdxActionResultListener+",Context="
                        +context+ ",Object="+Object);
            }else if (Object instanceof Intent){
                LogUtils.d("szKey="+szKey+",Object="
                        +((Intent) Object).getData()+",szResult="+szParam+",tdxActionResultListener="+tdxActionResultListener+",Context="
                        +context+ ",Object="+Object);

            }else{

                LogUtils.d("szKey="+szKey+",Object="
                        +Object+",szResult="+szParam+",tdxActionResultListener="+tdxActionResultListener+",Context="
                        +context);
            }
        }else{
            LogUtils.d("szKey="+szKey+",szResult="+szParam+",tdxActionResultListener="+tdxActionResultListener+",Context="
                    +context+ ",Object="+Object);
        }

        // Forwards the context saved at init rather than the context argument, with the other
        // arguments passed through unchanged.
        return CczqModuleHelp.tdxSetModuleActions(mContext,szKey,szParam,Object,tdxActionResultListener);
    }

    @Override
    public String tdxSetModuleWebCall(Context context, String tdxFuncName, String tdxFunParam,
                                      String tdxCallBack, String tdxPageID,final tdxModeuleWebCallListener listener) {
        LogUtils.d("tdxSetModuleWebCall: tdxFuncName="+tdxFuncName +",tdxFunParam="+tdxFunParam+",tdxPageID="+tdxPageID +",Context="+context);
        // Only CCMode is handled. Every path returns null, so the framework gets no synchronous
        // result and listener is never used.
        switch (tdxFuncName){
            case "CCMode":
                if(TextUtils.isEmpty(tdxFunParam)){
                    return null;
                }
                JSONObject paramJSONObject = JSONObject.parseObject(tdxFunParam);
                // The call is ignored unless all three keys are present, and login is read as a
                // boolean. The page opens on TdxAndroidActivity's context, not on the context
                // argument.
                if(paramJSONObject!=null && paramJSONObject.containsKey("openType")
                    && paramJSONObject.containsKey("openUrl") && paramJSONObject.containsKey("login")){
                    CczqModuleHelp.businessHandler(TdxAndroidActivity.getContext(),
                        paramJSONObject.getString("openType"),
                        paramJSONObject.getString("openUrl"),
                        paramJSONObject.getBooleanValue("login"));
                }

                break;

        }
        return null;
    }

    @Override
    public Object QueryModuleInterface() {
        // No extra interface object is offered to the framework.
        return null;
    }
}
