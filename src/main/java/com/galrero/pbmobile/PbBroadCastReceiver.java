/*
 * Turns quote-connection status broadcasts into listener callbacks, then lets the reconnect
 * manager act on the new state. A listener set later is given the current status from
 * PbHQConnectManager right away, replayed as a non-broadcast so that status 20 does not fire
 * onConnected.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.utils.PbNetworkUtils;

public class PbBroadCastReceiver extends BroadcastReceiver {
    NetworkConnectListener mStateListener;
    /**
     * Used when a broadcast has no hqConnectStatus extra; it falls into the default branch and so
     * reports connected.
     */
    public static final int NOT_HQ_VALUE = -200;
    public void setNetworkConnectListener(NetworkConnectListener listener){
        mStateListener = listener;
        processHqConnectStatus(PbHQConnectManager.getInstance().hqStatus,false);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        int connectStatus = intent.getIntExtra("hqConnectStatus", NOT_HQ_VALUE);

        // The listener is updated before the reconnect manager runs.
        processHqConnectStatus(connectStatus, true);

        Activity activityTop = PbActivityStack.getInstance().currentActivity();
        //重连机制
        PbNetReconnectManager.getInstance().processHqConnectStatus();
    }

    /**
     * Status 2 calls onConnecting only when the device has network, status 1 calls onDisConnected,
     * and status 20 calls onConnected only for a real broadcast. isHqConnected starts true and
     * only 1 and 2 clear it, so 20, -200 or any other value report true through
     * getNewConnectState. Without a top activity, nothing is reported.
     */
    private void processHqConnectStatus(int connectStatus, boolean isbroadCast){
        boolean isHqConnected = true; //行情是否已连接


        Activity activityTop = PbActivityStack.getInstance().currentActivity();
        if (activityTop == null) {
            return;
        }

        boolean bConnect = PbNetworkUtils.isNetworkConnected(activityTop);
        switch (connectStatus) {
            case 2:
                isHqConnected = false;
                if (bConnect) {
                    if (mStateListener != null) {
                        mStateListener.onConnecting();
                    }
                }
                break;
            case 1:
                isHqConnected = false;
                if (mStateListener != null) {
                    mStateListener.onDisConnected();
                }
                break;
            case 20:
                if(isbroadCast){
                    if (mStateListener != null) {
                        mStateListener.onConnected();
                        PbLog.d("HQCONNECT"," hqs_com_serready when reconnected. listener:" + mStateListener);
                    }
                }
                break;
            default:
                break;
        }
        if (mStateListener != null) {
            mStateListener.getNewConnectState(isHqConnected);
            PbLog.d("HQCONNECT", "isHqConnected: " + isHqConnected);
        }
    }

    public interface NetworkConnectListener {
        void onConnected();

        void onDisConnected();

        void onConnecting();

        void getNewConnectState(boolean connect);
    }
}
