/*
 * Reacts to connectivity broadcasts by comparing current network availability with the value
 * stored in PbNetworkManager. Only a change is acted on: the new state is stored and the trade
 * reconnect manager is told of the connect or disconnect. Quote reconnect is checked on connect
 * only, and then PbYTZSystemParamManager.checkActive is called. Repeated broadcasts with the same
 * availability do nothing, and none are handled while no activity is on the stack.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.network.PbNetworkManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;

public class PbNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity bs = PbActivityStack.getInstance().currentActivity();

        if (null == bs) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) bs.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            PbLog.d("JyReconnect", "NetworkInfo:null, context=" + context);
        } else {
            PbLog.d("JyReconnect", "NetworkInfo:" + activeNetInfo.toString() + ", context=" + context);
        }
        // No active network counts as unavailable; for example, a stored true with no network
        // gives false, which is a change, so the disconnect path runs.
        boolean isAvailable = (activeNetInfo!=null && activeNetInfo.isAvailable());
        if (PbNetworkManager.getInstance().getNetWorkStatus()!=isAvailable) {
            // Stored before the callbacks, so anything that reads it back during them gets the new
            // value.
            PbNetworkManager.getInstance().setNetWorkStatus(isAvailable);
            processJyReconnect(isAvailable);
            processHqReconnect(isAvailable);

            PbYTZSystemParamManager.getInstance().checkActive();
        }
    }

    private void processHqReconnect(boolean isAvailable) {
        // Quotes are only rechecked when the network comes back.
        if (!isAvailable) {
            return;
        }
        PbHQConnectManager.getInstance().hqReconnectCheck();
    }

    private void processJyReconnect(boolean isAvailable) {
        if (isAvailable) {
            PbLog.d("JyReconnect", "Network jyOnNetworkConnected");
            PbTradeReconnectManager.getInstance().jyOnNetworkConnected();
        } else {
            PbLog.d("JyReconnect", "Network jyOnNetworkDisconnectd");
            PbTradeReconnectManager.getInstance().jyOnNetworkDisconnectd();
        }
    }
}
