// Stand-in for the push SDK's receiver (a push SDK that is not rebuilt). It turns the broadcasts
// below into the callbacks a subclass overrides, so a push delivered on this machine reaches the
// app's receiver.
package com.engagelab.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.engagelab.privates.core.api.WakeMessage;
import com.engagelab.privates.push.api.AliasMessage;
import com.engagelab.privates.push.api.CustomMessage;
import com.engagelab.privates.push.api.MobileNumberMessage;
import com.engagelab.privates.push.api.NotificationMessage;
import com.engagelab.privates.push.api.PlatformTokenMessage;
import com.engagelab.privates.push.api.TagMessage;

/**
 * Actions, with the extras "messageId", "title", "content", "extras" (a Bundle) and "platform"
 * (a byte) for messages, or "enabled"/"connected" (a boolean) for states.
 */
public class MTCommonReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.engagelab.privates.intent.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.engagelab.privates.intent.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_DELETED = "com.engagelab.privates.intent.NOTIFICATION_DELETED";
    public static final String ACTION_CUSTOM_MESSAGE = "com.engagelab.privates.intent.CUSTOM_MESSAGE";
    public static final String ACTION_NOTIFICATION_STATUS = "com.engagelab.privates.intent.NOTIFICATION_STATUS";
    public static final String ACTION_CONNECT_STATUS = "com.engagelab.privates.intent.CONNECT_STATUS";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationClicked(context, notificationOf(intent));
                break;
            case ACTION_NOTIFICATION_DELETED:
                onNotificationDeleted(context, notificationOf(intent));
                break;
            case ACTION_CUSTOM_MESSAGE:
                onCustomMessage(context, new CustomMessage(intent.getStringExtra("messageId"),
                        intent.getStringExtra("title"), intent.getStringExtra("content"),
                        intent.getBundleExtra("extras"), intent.getByteExtra("platform", (byte) 0)));
                break;
            case ACTION_NOTIFICATION_STATUS:
                onNotificationStatus(context, intent.getBooleanExtra("enabled", false));
                break;
            case ACTION_CONNECT_STATUS:
                onConnectStatus(context, intent.getBooleanExtra("connected", false));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notificationOf(Intent intent) {
        return new NotificationMessage(intent.getStringExtra("messageId"), intent.getStringExtra("title"),
                intent.getStringExtra("content"), intent.getBundleExtra("extras"),
                intent.getByteExtra("platform", (byte) 0));
    }

    public void onNotificationStatus(Context context, boolean enabled) {
    }

    public void onConnectStatus(Context context, boolean connected) {
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    public void onNotificationClicked(Context context, NotificationMessage message) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    public void onCustomMessage(Context context, CustomMessage message) {
    }

    /**
     * Nothing in this stub's onReceive leads to onTagMessage, onAliasMessage, onPlatformToken,
     * onMobileNumber or onWake, so these five callbacks are never called here, whereas the push
     * SDK calls them with the results of its tag, alias, token, phone-number and wake operations.
     */
    public void onTagMessage(Context context, TagMessage message) {
    }

    public void onAliasMessage(Context context, AliasMessage message) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }

    public void onMobileNumber(Context context, MobileNumberMessage message) {
    }

    public void onWake(Context context, WakeMessage message) {
    }
}
