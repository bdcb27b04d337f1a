/*
 * Saves a network-speed result sent by broadcast into AnyChatJSAPI.speedResultStr and ignores
 * intents whose action or type differ.
 */
package com.wellebex.obmanychat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.obmanychat.JSAPI.AnyChatJSAPI;

public class ObmAnychatReceiver extends BroadcastReceiver {
    private static final String ACTION_NAME = "obmanychatBroadcast";
    private static final String TAG = "ObmAnychatReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogFileUtils.obmLog(Log.ERROR, TAG, "onReceive");
        //保存网速测试结果
        String type = intent.getStringExtra("type");
        // Calling equals on the constants avoids a NullPointerException when the action or the
        // type extra is null.
        if (ACTION_NAME.equals(intent.getAction()) && "netWorkSpeed".equals(type)) {
            String speeds = intent.getStringExtra("speeds");
            // The return value is unused, because speedResultStr is static.
            AnyChatJSAPI.getInstance();
            AnyChatJSAPI.speedResultStr = speeds;
        }
    }
}
