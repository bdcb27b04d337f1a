/*
 * Keeps the ring alerts started through PbRingUtils and dismisses all of them at once when the
 * device moves or the screen changes state. Adding an alert starts it through PbRingUtils.alert
 * and records its id. The first alert also registers an accelerometer listener and a screen
 * listener. Any orientation callback, or the screen switching away from its state when monitoring
 * began, calls clearAllPopWindowAlerts. That cancels every recorded id, empties the list and
 * unregisters both listeners, so the next alert registers them again.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.broadcast.PbOrientationListener;
import com.galrero.pbmobile.broadcast.PbScreenListener;

import java.util.ArrayList;

public class PbRingAlertManager {

    /**
     * Created lazily under the class lock, so every caller shares one alert list and one pair of
     * listeners.
     */
    private static PbRingAlertManager instance;

    /**
     * Ids returned by PbRingUtils.alert that have not been cleared yet; several alerts of one type
     * are kept as separate entries.
     */
    private ArrayList<AlertIncome> windowAlerts;

    /**
     * True while the listeners are registered; it stops addSensor from registering twice and is
     * reset only in removeSensor.
     */
    boolean sensorAdded = false;
    private SensorManager mSensorManager;
    private PbOrientationListener mOrientationListener;
    private PbScreenListener mScreenListener;

    public static synchronized PbRingAlertManager getInstance() {
        if (instance == null) {
            instance = new PbRingAlertManager();
        }
        return instance;
    }


    private PbRingAlertManager() {
        mSensorManager = (SensorManager) PbMobileApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        windowAlerts = new ArrayList<>();
    }


    /**
     * A second alert added before a clear returns at the first check, so the screen state captured
     * below stays the one from the first alert.
     */
    private void addSensor() {
        if (sensorAdded) {
            PbLog.d("PbOrientation", " sensor is already added ");
            return;
        }

        // the listener is released in removeSensor, so create it again here if needed
        if (mOrientationListener == null) {
            mOrientationListener = getDefaultOrientationListener();
        }

        mSensorManager.registerListener(mOrientationListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        PbLog.d("NORMALALERT", "add sensor register listener");

        // screen monitor
        if (mScreenListener == null) {
            mScreenListener = new PbScreenListener();
        }
        // Captured once: with the screen on at start only an off event clears, and with it off
        // only an on event clears.
        final boolean screenOn = isScreenON();
        mScreenListener.begin(PbMobileApplication.getInstance(), new PbScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                PbLog.d("PbOrientation", " screen on");
                // screen was off when monitoring began and is now turned on
                if (!screenOn) {
                    clearAllPopWindowAlerts();
                }
            }

            @Override
            public void onScreenOff() {
                PbLog.d("PbOrientation", " screen off ");
                // screen was on when monitoring began and is now turned off
                if (screenOn) {
                    clearAllPopWindowAlerts();
                }
            }

            @Override
            public void onUserPresent() {
                PbLog.d("PbOrientation", " use present");
            }
        });

        sensorAdded = true;
        PbLog.d("PbOrientation", " add sensor ");
        PbLog.d("PbOrientation", " add screen monitor ");
    }

    private boolean isScreenON() {
        PowerManager pm = (PowerManager) PbMobileApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn;
    }


    /**
     * Every orientation callback dismisses all alerts, whatever orientation value it carries.
     */
    private PbOrientationListener getDefaultOrientationListener() {
        return new PbOrientationListener(orientation -> {
            PbLog.d("PbOrientation", " create default orientation listener");
            PbLog.d("NORMALALERT", " on orientation changed");
            clearAllPopWindowAlerts();
        });
    }

    /**
     * Does nothing unless the orientation listener exists, so a repeated call has no effect; the
     * screen listener is kept for reuse, while the orientation listener is dropped and rebuilt in
     * addSensor.
     */
    private void removeSensor() {
        if (mSensorManager != null && mOrientationListener != null) {
            mSensorManager.unregisterListener(mOrientationListener);
            mOrientationListener = null;

            // 屏幕监听  依附于sensor
            if (mScreenListener != null) {
                mScreenListener.unregisterListener(PbMobileApplication.getInstance());
                PbLog.d("PbOrientation", " remove screen monitor ");
            }

            sensorAdded = false;
            PbLog.d("PbOrientation", " remove sensor");
        }
    }

    public void addPopWindowAlerts(Context context, int type) {
        int alertId = PbRingUtils.getInstance().alert(context, type);
        addPopWindowAlerts(alertId, type);
        PbLog.d("PbOrientation", " add new pop window alert, type:" + type);
    }

    /**
     * With an empty list this returns without touching the listeners; otherwise each id is
     * cancelled before the list is emptied and the listeners removed.
     */
    public void clearAllPopWindowAlerts() {
        if (windowAlerts != null && windowAlerts.size() > 0) {
            for (AlertIncome alertIncome : windowAlerts) {
                PbRingUtils.getInstance().cancelAlert(alertIncome.id);
            }
            windowAlerts.clear();
            PbLog.d("PbOrientation", " clear all alert window");
            removeSensor();
        }
    }

    public void addNormalAlert(Context context, int type) {
        addPopWindowAlerts(context, type);
    }

    /**
     * Clears every tracked alert, not only the most recent one.
     */
    public void cancelLastAlert() {
        clearAllPopWindowAlerts();
    }


    private void addPopWindowAlerts(int alertId, int type) {
        if (windowAlerts == null) {
            windowAlerts = new ArrayList<AlertIncome>();
        }

        // 可以有多个同类型的alert
        windowAlerts.add(new AlertIncome(alertId, type));
        addSensor();
    }

    /**
     * Pairs a PbRingUtils alert id with the alert type it was started for.
     */
    public class AlertIncome {
        int id;
        int type;

        public AlertIncome(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

}
