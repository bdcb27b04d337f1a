/*
 * Reports screen on, screen off and unlock events to one ScreenStateListener. begin stores the
 * listener and registers an inner receiver for the three broadcasts. It then reports the current
 * screen state at once, so the caller starts from a known state. unregisterListener must later be
 * called once, with the context the receiver was registered on.
 */
package com.galrero.pbmobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

public class PbScreenListener {

    private ScreenStateListener mScreenStateListener;
    private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

    public PbScreenListener() {

    }

    /**
     * screen状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds only the action of the broadcast being handled; it is overwritten on each receive.
         */
        private String action = null;

        @Override
        public void onReceive(Context  context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                if (mScreenStateListener != null) {
                    mScreenStateListener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
                if (mScreenStateListener != null) {
                    mScreenStateListener.onUserPresent();
                }
            }
        }

    }

    /**
     * 开始监听screen状态
     *
     * @param context
     * @param listener
     */
    public void begin(Context context, ScreenStateListener listener) {
        mScreenStateListener = listener;
        registerListener(context);
        // Called after registering so the listener learns the current state at once rather than
        // waiting for the next screen change.
        getScreenState(context);
    }

    /**
     * 获取screen状态
     *
     * @param context
     */
    private void getScreenState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Only on or off can be reported here; onUserPresent comes only from the broadcast.
        if (pm.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * 停止screen状态监听
     *
     * @param context
     */
    public  void unregisterListener(Context  context) {

        // Android throws IllegalArgumentException if this receiver is not currently registered
        // with the context, for example when begin was never called or this runs twice.
        context.unregisterReceiver(mScreenReceiver);
    }

    /**
     * 启动screen状态广播接收器
     *
     * @param context
     */
    private  void registerListener(Context context) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // From API 26 the overload that takes a flags argument is used; older versions use the
        // two-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.registerReceiver(mScreenReceiver, filter, 4);
        } else {
            context.registerReceiver(mScreenReceiver, filter);
        }
    }

    public interface ScreenStateListener {// 返回给调用者屏幕状态信息
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();

    }

}
