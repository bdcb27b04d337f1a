/*
 * Wraps LocalBroadcastManager so settings screens can notify each other inside this app's process.
 * send posts either a bare intent carrying only an action or an intent the caller built. register
 * wraps a SettingReceiver callback in a new BroadcastReceiver filtered on one action and returns
 * it, and the caller keeps that receiver to pass later to unRegisterBroadcast. Each step writes a
 * debug line through PbLog, and PB_SETTING holds the action strings the two sides agree on.
 */
package com.galrero.pbmobile.settings.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;

public class PbBroadcast {
    /**
     * Created lazily by getInstance; the class has no other fields, so every caller shares one
     * stateless helper.
     */
    static PbBroadcast instance;

    private PbBroadcast() {
    }

    public static PbBroadcast getInstance() {
        if (instance == null) {
            instance = new PbBroadcast();
        }
        return instance;
    }

    /**
     * The intent has no extras, only the action, so it reaches the receivers that register
     * installed for that same action.
     */
    public void send(Context context, String action) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(action);
        broadcastManager.sendBroadcast(intent);
        PbLog.d("PbBroadcast", "send broadcast. action:" + action);
    }

    /**
     * The intent is sent as given, so extras set by the caller reach the listener unchanged.
     */
    public void send(Context context, Intent intent) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
        PbLog.d("PbBroadcast", "send broadcast. action:" + intent.getAction());
    }

    /**
     * Each call creates a separate receiver, so registering one action twice makes both callbacks
     * run on each send.
     */
    public BroadcastReceiver register(Context context, final String action, final SettingReceiver listener) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Logs the action captured at registration rather than the incoming intent's
                // action.
                PbLog.d("PbBroadcast", "receiver broadcast. action:" + action);
                listener.onReceiver(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        broadcastManager.registerReceiver(broadcastReceiver, filter);
        PbLog.d("PbBroadcast", "register  broadcast. action:" + action);
        return broadcastReceiver;
    }

    public void unRegisterBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        // A null receiver is ignored, so a caller can pass a field whose register call never
        // happened.
        if (broadcastReceiver == null) {
            return;
        }
        PbLog.d("PbBroadcast", "unregister  broadcast. action");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    public interface PB_SETTING {
        /**
         * 画线设置项广播
         */
        String PB_DRAW_LINE_SHAPE_SETTING_ACTION = "pb_draw_line_shape_setting_action";

        /**
         * 行情菜单设置广播
         */
        String PB_HQ_MENU_SETTING_ACTION = "pb_hq_menu_setting_action";
        /**
         * 期货交易底部拖动广播
         */
        String QH_TRADE_BOTTOM_DRAG_ACTION = "pb_setting_qh_trade_bottom_drag_action";
    }

    /**
     * Called from the wrapper's onReceive with the same context and intent it was given.
     */
    public interface SettingReceiver {
        void onReceiver(Context context, Intent intent);
    }
}
