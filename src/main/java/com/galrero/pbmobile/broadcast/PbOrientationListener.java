/*
 * Turns accelerometer readings into one of four orientation codes and notifies a listener when the
 * readings shift sharply. Each event is classified by x and y thresholds, then compared with the
 * previous reading; a jump above 2 on any axis counts as a change. The first such change is
 * swallowed. After that, each change's code is passed to the listener and kept in mOrientation for
 * isNewOrientation.
 */
package com.galrero.pbmobile.broadcast;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.galrero.commutils.fileutils.PbLog;

public class PbOrientationListener implements SensorEventListener {

    public final static String TAG = "PbOrientation";

    private OnOrientationChangeListener mListener;

    /**
     * Last code passed to the listener; it starts at 1 and is not updated by the swallowed first
     * change.
     */
    private int mOrientation = 1;

    float lastx;
    float lasty;
    float lastz;
    boolean firstNotify = true;

    public PbOrientationListener(OnOrientationChangeListener l) {
        this.mListener = l;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x;
        float y;
        float z;
        int sensorType = event.sensor.getType();
        // 方向
        int orientation = 1;
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];

                // x = 1, y = 9 gives 1; x = 8, y = 2 gives 0; x = -8, y = 2 gives 8; anything
                // else, such as x = 0, y = 0, gives 9.
                if (x < 4.5 && x >= -4.5 && y >= 4.5) {
                    // 竖屏
                    orientation = 1;
                }else if(x >= 4.5 && y<4.5 && y >= -4.5) {
                    // 左横屏
                    orientation = 0;
                }else if(x <= -4.5 && y<4.5 && y >= -4.5) {
                    // 右横屏
                    orientation = 8;
                }else{
                    orientation = 9;
                }
                // isOrientationChange 如果方向改变了 就返回true 并更新x,y,z值
                if (isOrientationChange(x, y, z)) {
                    PbLog.d(TAG, " orientation changed:");
                    // The stored readings start at zero, so the first event from a device held
                    // upright already differs by more than 2 and would otherwise notify.
                    if(firstNotify){
                        firstNotify = false;
                        return;
                    }
                    if (mListener != null) {
                        mListener.orientationChanged(orientation);
                    }
                    mOrientation = orientation;
                }
                break;
            default:
                break;
        }
    }

    public boolean isNewOrientation(int orientation){
        boolean newOritation = mOrientation != orientation;
        if (newOritation) {
            PbLog.d(TAG, "new orientation changed:");
        }
        return newOritation;
    }

    public boolean isOrientationChange(float x, float y, float z) {
        // The stored readings are replaced on every call, so each event is compared only with the
        // one before it, and a gradual turn in steps of 2 or less never counts.
        float range = 2;
        boolean orientationChanged = false;
        if (Math.abs(lastx - x) > range) {
            orientationChanged = true;
        } else if (Math.abs(lasty - y) > range) {
            orientationChanged = true;
        } else if (Math.abs(lastz - z) > range) {
            orientationChanged = true;
        }
        lastx = x;
        lasty = y;
        lastz = z;
        return orientationChanged;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 方向改变接口
    public interface OnOrientationChangeListener {
        public void orientationChanged(int orientation);
    }

}
