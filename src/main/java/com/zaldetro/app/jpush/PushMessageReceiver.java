/*
 * Turns push SDK callbacks into app actions. Pass-through messages and arrived notifications are
 * converted to CczqMessage and broadcast on EventBus, and notification taps are relayed to
 * OpenClickActivity. processCustomMessage posts MESSAGE_RECEIVED for every message. Then, for a
 * non-empty message that needs a dialog, it posts SHOW_DIALOG, or appends the message to an
 * "undoMessage" list in TdxApp's ACache when no activity is alive. The dismiss, register and
 * connection callbacks only log.
 */
package com.zaldetro.app.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.util.LogUtils;
import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.syvitix.Android.TdxApp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 *
 */
public class PushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    /**
     * 接受透传消息
     */
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        CczqMessage message = CczqMessageHelp.customMessage2Message(customMessage);
        processCustomMessage(context,message);
    }

    /**
     * 接受通知点击事件
     * @param context
     * @param notificationMessage
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // Taps are not posted on EventBus; they only start OpenClickActivity.
        CczqMessage message = CczqMessageHelp.NotificationMessage2Message(notificationMessage);

        notificationOnclick(context,message);
    }

    /**
     * 通知消息接受
     * @param context
     * @param notificationMessage
     */
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);

        CczqMessage message = CczqMessageHelp.NotificationMessage2Message(notificationMessage);
        processCustomMessage(context,message);
    }

    /**
     * 通知栏中的通知被清除
     * @param context
     * @param notificationMessage
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    public void onConnected(Context context, boolean isOnline) {
        Log.e(TAG, "[onConnected] " + isOnline);
    }

    /**
     * 处理推送消息
     * @param context
     * @param message
     */
    private void processCustomMessage(Context context, CczqMessage message){
        // Posted before the isEmpty check, so subscribers also receive empty messages.
        EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_RECEIVED",message));

        if(message.isEmpty()){
            return;
        }

        //通知弹框
        if(message.isNeedDialog()){
            // With no context or zero live activities, the message is queued in the cache instead
            // of posting SHOW_DIALOG.
            if(TdxApp.getContext()==null || TdxApp.getActivityCount()==0){
                // The cached list grows by one per queued message, duplicates included, and the
                // whole list is written back under the same key.
                ArrayList<CczqMessage> undoList = (ArrayList<CczqMessage>) TdxApp.getACache().getAsObject("undoMessage");
                if(undoList==null) {
                    undoList = new ArrayList<>();
                }

                undoList.add(message);
                TdxApp.getACache().put("undoMessage",undoList) ;

            }else {
                EventBus.getDefault().post(new CczqMessageEvent("SHOW_DIALOG",message));
            }
        }
    }

    /**
     * 点击通知事件
     * @param context
     * @param message
     */
    private void notificationOnclick(Context context, CczqMessage message){
        LogUtils.e(">>>>> 点击通知");
        Intent intent=new Intent(context, OpenClickActivity.class);
        intent.putExtra("cczqMessage",message);
        intent.putExtra("data_from","MyReceiver");
        // NEW_TASK is needed because this context need not be an Activity. The two extras are what
        // OpenClickActivity checks to take its relayed branch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
