package com.wellebex.obmbase.util;

import android.app.Activity;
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
    private Timer timer;

    public NetWorkSpeedUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private long bytes() {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid), tx = TrafficStats.getUidTxBytes(uid);
        return (rx == TrafficStats.UNSUPPORTED ? 0 : rx) + (tx == TrafficStats.UNSUPPORTED ? 0 : tx);
    }

    public synchronized void startShowNetSpeed() {
        stopShowNetSpeed();
        lastBytes = bytes();
        lastTime = System.currentTimeMillis();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs until the activity it measures for is destroyed.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    stopShowNetSpeed();
                    return;
                }
                long now = System.currentTimeMillis(), b = bytes();
                long speed = now > lastTime ? (b - lastBytes) * 1000 / (now - lastTime) / 1024 : 0;
                lastBytes = b;
                lastTime = now;
                handler.sendMessage(Message.obtain(handler, 100, speed + " kb/s"));
            }
        }, 1000, 1000);
    }

    public synchronized void stopShowNetSpeed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
