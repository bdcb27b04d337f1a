/*
 * Forwards a video result, received as a broadcast with action "videoBroadcastReceiver", to the
 * page's JavaScript through LightJSAPI. A resultType of "1" passes code, info and status to
 * callJSFunc. A resultType of "0" reports info to callError with code "20204", and any other value
 * is ignored.
 */
package com.wellebex.obmbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivinix.util.LogUtil;
import com.wellebex.obmbase.JSAPI.LightJSAPI;

public class VideoBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION_NAME = "videoBroadcastReceiver";
    private static final String TAG = "VideoBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(TAG, "VideoBroadcastReceiver-----in");
        String resultType = intent.getStringExtra("resultType");
        String action = intent.getAction();
        // Action names are compared exactly, and other actions are ignored.
        if (action.equals(ACTION_NAME)) {
            if (resultType.equals("1")) {
                String code = intent.getStringExtra("code");
                String info = intent.getStringExtra("info");
                String status = intent.getStringExtra("status");
                LightJSAPI.getInstance().callJSFunc(code, info, status);
            } else if (resultType.equals("0")) {
                String info = intent.getStringExtra("info");
                LightJSAPI.getInstance().callError("20204", info);
            }
        }
    }
}
