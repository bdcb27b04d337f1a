/*
 * Takes callbacks from the push library's receiver base class and passes them into the app.
 * Arrived notifications and custom messages are converted to CczqMessage and given to
 * processCustomMessage. That method posts them on the default EventBus, then either asks for a
 * dialog or queues the message in the app cache when no activity is counted. A clicked
 * notification opens OpenClickActivity with the converted message, and a deleted notification
 * closes the push library's common activity if it is the current one. Connection state goes into a
 * shared static flag, and the remaining callbacks only log.
 */
package com.zaldetro.app.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.util.LogUtils;
import com.engagelab.privates.common.component.MTCommonReceiver;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.engagelab.privates.core.api.WakeMessage;
import com.engagelab.privates.push.api.AliasMessage;
import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.MobileNumberMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.engagelab.privates.push.api.PlatformTokenMessage;
import com.engagelab.privates.push.api.TagMessage;
import com.syvitix.Android.TdxApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserReceiver extends MTCommonReceiver {
    private static final String TAG = "UserReceiver";

    @Override
    public void onNotificationStatus(Context context, boolean enabled) {
        LogUtils.i(TAG, "onNotificationStatus:" + enabled);
    }

    @Override
    public void onConnectStatus(Context context, boolean connected) {
        LogUtils.i(TAG, "onConnectState:" + connected);
        // This static flag is overwritten on every status callback, so it holds only the most
        // recent connected value for any code that reads it.
        ExampleGlobal.isConnectEnable = connected;

        // Registration and user IDs are fetched only when connected, so a disconnect logs nothing
        // beyond the state.
        if (connected) {
            LogUtils.i(TAG, "registrationId:" + MTCorePrivatesApi.getRegistrationId(context) + ",userId:" + MTCorePrivatesApi.getUserId(context));
        }
    }

    @Override
    public void onNotificationArrived(Context context, NotificationMessage message) {
        LogUtils.i(TAG, "onNotificationArrived:" + message.toString());
        // Arrived notifications take the same route as custom messages, so they also post
        // MESSAGE_RECEIVED and may trigger the dialog or queue logic.
        processCustomMessage(context, CczqMessageHelp.NotificationMessage2Message(message));
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage message) {
        LogUtils.i(TAG, "onNotificationClicked:" + message.toString());
        notificationOnclick(context, CczqMessageHelp.NotificationMessage2Message(message));
    }

    @Override
    public void onNotificationDeleted(Context context, NotificationMessage message) { LogUtils.i(TAG, "onNotificationDeleted:" + message.toString());

        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);//获取手机上activity信息需要

        // 方法 1，判断当前的activity
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // When the top task is known, the tracked current activity is finished only if three
        // things hold: it is not already finishing, its class matches the top activity, and that
        // class is the push library's common activity. If the task list is null or empty, the else
        // branch skips the top-task comparison and checks the tracked activity's class alone.
        if (runningTasks != null && !runningTasks.isEmpty()) {
                String className = runningTasks.get(0).topActivity.getClassName();
                LogUtils.i(TAG, "onNotificationDeleted 1:" + className);
                TdxApp tdxApp = (TdxApp) TdxApp.getContext().getApplicationContext();
                // The isFinishing check stops finish from being called on an activity that is
                // already closing.
                if (tdxApp.getCurrentActivity() != null &&!tdxApp.getCurrentActivity().isFinishing()) {
                        if (TextUtils.equals(className, tdxApp.getCurrentActivity().getClass().getName())) {
                            if (TextUtils.equals(className, "com.engagelab.privates.common.component.MTCommonActivity")) {
                                tdxApp.getCurrentActivity().finish();
                                LogUtils.i(TAG, "onNotificationDeleted 3:" + tdxApp.getCurrentActivity().getClass().getName());
                    }
                }
            }
        } else {
            // 方法 2
            TdxApp tdxApp = (TdxApp) TdxApp.getContext().getApplicationContext();
            if (tdxApp.getCurrentActivity() != null &&!tdxApp.getCurrentActivity().isFinishing()) {
                if (TextUtils.equals(tdxApp.getCurrentActivity().getClass().getName(), "com.engagelab.privates.common.component.MTCommonActivity")) {
                    tdxApp.getCurrentActivity().finish();
                    LogUtils.i(TAG, "onNotificationDeleted 4:" + tdxApp.getCurrentActivity().getClass().getName());
                }
            }
        }

    }

    @Override
    public void onCustomMessage(Context context, CustomMessage message) {
        LogUtils.i(TAG, "onCustomMessage:" + message.toString());
        processCustomMessage(context, CczqMessageHelp.customMessage2Message(message));
    }

    @Override
    public void onTagMessage(Context context, TagMessage message) { LogUtils.i(TAG, "onTagMessage:" + message.toString());
        // The sequence value picks which fields are formatted: 1001 to 1006 each read tag-specific
        // fields, and any other value falls back to the message's toString.
        switch (message.getSequence()) {
            case 1001: {
                String action = "apply tags, code: " + message.getCode() + ", tags: " + Arrays.toString(message.getTags());

            }
            break;
            case 1002: {
                String action = "apply tags failed, code: " + message.getCode() + ", tags: " + Arrays.toString(message.getTags());
            }
            break;
            case 1003: {
                String action = "delete tags, code: " + message.getCode() + ", tags: " + Arrays.toString(message.getTags());
            }
            break;
            case 1004: {
                String action = "query tag, code: " + message.getCode() + ", tag: " + message.getQueryTag() + ", valid: " + message.isQueryTagValid();
            }
            break;
            case 1005: {
                String action = "tags, code: " + message.getCode();
            }
            break;
            case 1006: {
                String action = "tags, code: " + message.getCode() + ", tags: " + Arrays.toString(message.getTags());
            }
            break;

            default: {
                String action = message.toString();
            }
                break;
        }
    }

    @Override
    public void onAliasMessage(Context context, AliasMessage message) { LogUtils.i(TAG, "onAliasMessage:" + message.toString());
        // Sequences 1007 to 1009 format the alias fields, and any other sequence uses the
        // message's toString.
        switch (message.getSequence()) {
            case 1007: {
                String action = "apply alias, code: " + message.getCode() + ", alias: " + message.getAlias();
            }
            break;
            case 1008: {
                String action = "apply alias failed, code: " + message.getCode() + ", alias: " + message.getAlias();
            }
            break;
            case 1009: {
                String action = "delete alias, code: " + message.getCode() + ", alias: " + message.getAlias();
            }
            break;
            default: {
                String action = message.toString();
            }
                break;
        }
    }

    @Override
    public void onPlatformToken(Context context, PlatformTokenMessage message) {
        LogUtils.i(TAG, "onPlatformToken:" + message.toString());
    }

    @Override
    public void onMobileNumber(Context context, MobileNumberMessage message) {
        LogUtils.i(TAG, "onMobileNumber:" + message.toString());
    }

    @Override
    public void onWake(Context context, WakeMessage message) {
        LogUtils.i(TAG, "onWake:" + message.toString());
    }

    private void processCustomMessage(Context context, CczqMessage message) {
        // This is posted before the empty check, so subscribers get MESSAGE_RECEIVED even for an
        // empty message. The dialog handling below runs only for non-empty messages with
        // isNeedDialog set.
        EventBus.getDefault().post(new CczqMessageEvent("MESSAGE_RECEIVED", message));

        if (message.isEmpty()) return;
        if (message.isNeedDialog()) {
            // SHOW_DIALOG is posted only when the app context exists and the activity count is not
            // zero. Otherwise the message is held rather than dropped.
            if (TdxApp.getContext() != null && TdxApp.getActivityCount() != 0) {
                EventBus.getDefault().post(new CczqMessageEvent("SHOW_DIALOG", message));
            } else {
                // No activity to show the dialog yet; keep the message for later
                ArrayList<CczqMessage> messages = (ArrayList<CczqMessage>) TdxApp.getACache().getAsObject("undoMessage");
                // The first queued message reads null and starts a new list, and later ones append
                // to it. For example, two dialog messages arriving with no activity leave a list
                // of size 2 under undoMessage.
                if (messages == null) {
                    messages = new ArrayList<CczqMessage>();
                }
                messages.add(message);
                // The whole list is put back under the same key, so the new entry is stored
                // together with the earlier queued messages.
                TdxApp.getACache().put("undoMessage", messages);
            }
        }
    }

    private void notificationOnclick(Context context, CczqMessage message) {
        LogUtils.e(">>>>> notificationOnclick" + message.toString());
        // The message travels to OpenClickActivity as the cczqMessage extra, with data_from set to
        // MyReceiver.
        Intent i = new Intent(context, OpenClickActivity.class);
        i.putExtra("cczqMessage", message);
        i.putExtra("data_from", "MyReceiver");
        // The new-task flag is needed because the receiver's context is not an Activity, and
        // Android rejects startActivity from such a context without this flag.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
