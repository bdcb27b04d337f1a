package com.galrero.pbmobile.sdk.option;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the SDK's notices to the host (init progress, connection states) as local broadcasts
 * under one action.
 */
public class PbBroadCastManager {
    public static final String ACTION = "PbBroadCastManager.action";

    /**
     * An intent without an action gets ACTION.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            intent.setAction(ACTION);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
