/*
 * Opens the detail of a push message after a notification tap, then closes itself once it has
 * navigated or given up. The message comes either from PushMessageReceiver, which passes a
 * serialized CczqMessage with data_from "MyReceiver", or from the intent's data URI or
 * "JMessageExtra" extra, which CczqMessageHelp parses. openMessageDetail first starts
 * TdxAndroidActivity when the app is not running. gotoMessageDetail then either opens
 * CczqMessageDetailActivity directly or, for columns containing "条件单", fetches the full message
 * and opens its jump URL through CczqTJDHelp after checking the logged-in account.
 */
package com.zaldetro.app.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.messageCenter.CczqMessageDetailActivity;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqTJDHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.engagelab.privates.push.api.MTPushPrivatesApi;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

/**
 * 点击通知栏后打开的 activity，负责跳转到消息详情
 */
public class OpenClickActivity extends Activity {

    private final static String TAG = "OpenClickActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.w(TAG,"OpenClickActivity>>>>>>>onCreate");
        handleOpenClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.w(TAG,"OpenClickActivity>>>>>>>onNewIntent");

        // setIntent must come before handleOpenClick, which reads getIntent(). Without it, a
        // second tap would reprocess the first intent.
        setIntent(intent);
        handleOpenClick();
    }

    private void handleOpenClick() {
        LogUtils.d("myReceivier="+getIntent().getStringExtra("data_from"));

        // Clicks relayed by PushMessageReceiver carry data_from "MyReceiver" and a serialized
        // "cczqMessage". Any other launch takes its payload from the intent data URI or the
        // "JMessageExtra" extra.
        if(TextUtils.equals("MyReceiver",getIntent().getStringExtra("data_from"))){
            // Precondition: the extra is present, as notificationOnclick always puts it together
            // with data_from.
            CczqMessage message= (CczqMessage) getIntent().getSerializableExtra("cczqMessage");
            LogUtils.d(message.isEmpty()+",message="+message.toString());
            if(!message.isEmpty()){
                openMessageDetail(this,message);
            }else{
                finish();
            }
        }else {

            String content = null;

            // 通知栏内容
            if (getIntent().getData() != null) {
                content = getIntent().getData().toString();
            }

            // The extras payload is read only when the data URI is absent or empty, so the URI
            // wins when both exist.
            if (TextUtils.isEmpty(content) && getIntent().getExtras() != null) {
                content = getIntent().getExtras().getString("JMessageExtra");
            }

            if (!TextUtils.isEmpty(content)) {
                String msgContent = content;
                Log.w(TAG, "msg content is " + msgContent);

                // The message is built from the data URI string or the extras payload.
                CczqMessage message = CczqMessageHelp.data2Message(msgContent);

                // Only this path reports the opening to the push SDK. Clicks relayed by
                // PushMessageReceiver are not reported here.
                if (!message.isEmpty()) {
                    openMessageDetail(this, message);
                    // 上报通知打开事件
                    MTPushPrivatesApi.reportNotificationOpened(this, message.getbMsgCode(), message.getWhichPushSDK());
                } else {
                    finish();
                    Log.w(TAG, "厂商通道数据有误");
                }
            } else {
                finish();
            }
        }
    }

    public void openMessageDetail(Context context, CczqMessage message) {
        LogUtils.d("openMessage");
        // The app counts as not running when TdxApp has no context or tdxAppFuncs has no root
        // view. In that case the main activity is started before the detail page.
        if(TdxApp.getContext()==null || tdxAppFuncs.getInstance().GetRootView()==null){
            LogUtils.d("openMessage 1");
            // Shows a holding layout while the two delayed steps below run.
            setContentView(R.layout.cczq_open_click);

            //如果应用没有后台、app杀死后无法进入消息详情页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e(">>>>> 先打开TdxAndroidActivity"+System.currentTimeMillis());
                    Intent intent=new Intent(context, TdxAndroidActivity.class);
                    // CLEAR_TOP removes any activities above an existing TdxAndroidActivity in its
                    // task instead of stacking another on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    // The detail opens one second after the main activity, and two seconds after
                    // openMessageDetail was called: call at t=0 ms, main activity at t=1000,
                    // detail at t=2000.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoMessageDetail( context,message);
                            LogUtils.e(">>>>> CczqMessageDetailActivity"+System.currentTimeMillis());
                        }
                    }, 1000);
                }
            }, 1000);

        }else {
            LogUtils.d("openMessage 2");
            // When the app is already running, the detail opens at once with no delay.
            gotoMessageDetail( context, message);
        }

    }

    /**
     * Returns right after starting an activity or launching a request. On the request path the
     * activity is finished only when the callback runs.
     */
    public void gotoMessageDetail(Context context, CczqMessage message) {
        LogUtils.d("message="+message.toString());

        // An empty message, a null or empty column name, or a column without "条件单" goes straight
        // to CczqMessageDetailActivity. Any column containing "条件单" takes the server route below.
        if(message.isEmpty() || TextUtils.isEmpty(message.getColumnName()) || !message.getColumnName().contains("条件单") ){
            Intent intent=new Intent(context, CczqMessageDetailActivity.class);
            intent.putExtra("message",message);
            intent.putExtra("ColumnName",message.getColumnName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

            finish();
            return;
        }

        // The full content is fetched by bMsgCode, and the activity stays open until onSuccess or
        // onError runs.
        CczqMessageHelp.getMessageDetail(message.getbMsgCode(), new CczqMessageHelp.MessageCallBackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null or empty reply closes the activity without navigating.
                if(jsonObject==null || jsonObject.isEmpty()){
                    finish();
                    return;
                }

                String content= jsonObject.getString("content");
                if(TextUtils.isEmpty(content)){
                    ToastUtil.show(context.getResources().getString(R.string.share_data_error_1));
                    finish();
                    return;
                }

                // The fetched content is parsed with extras2Message into a second message, whose
                // jump parameters drive the rest.
                CczqMessage message1= CczqMessageHelp.extras2Message(content);
                LogUtils.d("message 1="+message1.toString());

                //跳转链接类型的消息
                JSONObject jumpJsonObj= JSON.parseObject(message1.getJumpParam());
                // Only a business_type of "jpush_jump_business_3" leads to opening a URL. Any
                // other jump type just closes the activity.
                if(jumpJsonObj!=null && jumpJsonObj.containsKey("business_type")
                    && jumpJsonObj.getString("business_type").equals("jpush_jump_business_3")
                    ){
                    final String jumpUrl = jumpJsonObj.getString("jump_url");
                    final String msgClientId=message1.getClientId();
                    final String accountNo = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();

                    // There are three cases. If the message has a client id and nobody is logged
                    // in, login runs first. If both are set but differ, a toast refuses. Otherwise
                    // a logged-in user opens the URL. Example: client "A" with no account triggers
                    // login, after which account "A" opens the URL and "B" shows the toast. With
                    // neither a client id nor an account, nothing opens.
                    if(!TextUtils.isEmpty(msgClientId) && TextUtils.isEmpty(accountNo)){
                        CczqTdxHelp.callLogin("", new tdxWebViewCtroller.tdxWebCallListener() {
                            @Override
                            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                // The account is read again after login. If it is still empty,
                                // nothing opens and no toast is shown.
                                if (!TextUtils.isEmpty(CczqAccountHelp.getInstance().getAccountModel().getAccountNo())) {
                                    if (TextUtils.equals(msgClientId, CczqAccountHelp.getInstance().getAccountModel().getAccountNo())) {
                                        CczqTJDHelp.openTJDPage(jumpUrl);
                                    } else {
                                        ToastUtil.show("客户号为" + msgClientId + "的用户才能阅读该消息！");
                                    }
                                }
                                finish();
                            }
                        });
                    }else if( !TextUtils.isEmpty(msgClientId) && !TextUtils.isEmpty(accountNo)
                            && !TextUtils.equals(msgClientId, accountNo)
                            ){

                        ToastUtil.show("客户号为" + msgClientId + "的用户才能阅读该消息！");

                    }else if(!TextUtils.isEmpty(accountNo)){

                        CczqTJDHelp.openTJDPage(jumpUrl);

                    }
                }
                // This finish() runs on every branch, including the one whose login is still
                // pending.
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                // The request's error text is shown as-is before closing.
                ToastUtil.show(msg);
                finish();
            }
        });
    }

    //推送通道编号转通道名称
    private String getPushSDKName(byte pushSdkType) {
        String pushName = "jpush";
        if (pushSdkType == 0) {
            pushName = "jpush";
        } else if (pushSdkType == 1) {
            pushName = "xiaomi";
        } else if (pushSdkType == 2) {
            pushName = "huawei";
        } else if (pushSdkType == 3) {
            pushName = "meizu";
        } else if (pushSdkType == 8) {
            pushName = "fcm";
        }
        return pushName;
    }

    @Override
    protected void onDestroy() {
        LogUtils.e(">>>>> 关闭activity"+System.currentTimeMillis());
        super.onDestroy();
    }

}
