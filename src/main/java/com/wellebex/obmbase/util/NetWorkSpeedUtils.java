package com.wellebex.obmbase.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Measures this app's network speed once a second from its traffic counters and sends it to the
 * handler as message 100 with the text "N kb/s".
 */
public class NetWorkSpeedUtils {
    private final Context context;
    private final Handler handler;
    private long lastBytes, lastTime;

    public NetWorkSpeedUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private long bytes() {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid), tx = TrafficStats.getUidTxBytes(uid);
        return (rx == TrafficStats.UNSUPPORTED ? 0 : rx) + (tx == TrafficStats.UNSUPPORTED ? 0 : tx);
    }

    public void startShowNetSpeed() {
        lastBytes = bytes();
        lastTime = System.currentTimeMillis();
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis(), b = bytes();
                long speed = now > lastTime ? (b - lastBytes) * 1000 / (now - lastTime) / 1024 : 0;
                lastBytes = b;
                lastTime = now;
                handler.sendMessage(Message.obtain(handler, 100, speed + " kb/s"));
            }
        }, 1000, 1000);
    }
}
