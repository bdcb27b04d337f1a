/*
 * Handles the broadcast sent when a MsgNotifier notification is tapped. It brings the app's task
 * to the front, then passes the raw message payload to a shared tdxRecPushMsg. Two static helpers
 * test whether an activity class resolves in this package and whether the app's task is on top.
 */
package com.syvitix.tdxMsgZx;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvitix.AndroidCore.tdxRecPushMsg;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.List;

public class MsgNotifyReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance; it is created on the first broadcast and
     * reused after that.
     */
    private static tdxRecPushMsg mRecPushMsg;

    public static boolean isActivityRunning(Context context, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), activityName);
        tdxLogOut.e("11111","NotificationClickReceiver === "+"接收到广播消息:"+context.getPackageName()+":"+activityName);
        // True only if the package manager resolves the named activity inside this package.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 300 tasks; it returns true when any task has both its top and base
        // activities in this app.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(300);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(context.getPackageName()) && info.baseActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mRecPushMsg == null)
            mRecPushMsg = new tdxRecPushMsg(context);
        tdxRecPushMsg.moveTaskToFront(context);

        // Of all the extras MsgNotifier copies, only the raw data is used here.
        String szRawData = intent.getStringExtra("tdxmsg_rawdata");
        mRecPushMsg.onNotificationMessageClicked(context, szRawData);

        Log.e("onReceive","onReceive=== szRawData:"+szRawData);
    }

}
