/*
 * Static helpers that read the last cached location for GPS, network or a Criteria-chosen
 * provider, returning null when the needed permission is missing. When the provider is disabled
 * they ask the user to open settings. Continuous updates go through one shared static
 * LocationListener that forwards each fix to the ILocationListener given most recently to
 * addLocationListener. Because that one listener object is used in every request,
 * unRegisterListener removes all updates registered through this class on that LocationManager at
 * once.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivinix.util.SettingsIntentUtil;
import com.brivinix.util.log.ObmLog;

public class LocationUtils {
    private static final String TAG = "LocationUtils";
    /**
     * Default minimum time between updates, in milliseconds, used by the short addLocationListener
     * overload.
     */
    private static final long REFRESH_TIME = 2000L;
    /**
     * With a minimum distance of 0 m, updates are limited only by time and not by movement.
     */
    private static final float METER_POSITION = 0.0f;

    public static interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    /**
     * Shared by all callers. Only the last non-null listener passed to addLocationListener
     * receives fixes, and a null argument keeps the previous one.
     */
    private static ILocationListener mLocationListener;
    /**
     * Every requestLocationUpdates call passes this same object, which is why a single
     * removeUpdates call detaches every registration.
     */
    private static LocationListener listener = new MyLocationListener();

    /**
     * GPS定位
     */
    public static Location getGPSLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        Location lastLocation = null;
        if (Build.VERSION.SDK_INT >= 23) {
            // Only fine permission is accepted here. A caller holding only coarse permission gets
            // null.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ObmLog.d(TAG, "getGPSLocation 没权限");
                return null;
            }
        }
        // When GPS is disabled the method returns null and also shows the settings dialog on the
        // current activity.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ObmLog.d(TAG, "支持GPS定位");
            // This returns a cached fix without starting a new one, so it can be null or out of
            // date.
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } else {
            ObmLog.d(TAG, "不支持GPS定位");
            setLocationConfig();
        }
        return lastLocation;
    }

    /**
     * Network定位
     */
    public static Location getNetWorkLocation(Context context) {
        LocationManager locationManager = getLocationManager(context);
        Location lastLocation = null;
        if (Build.VERSION.SDK_INT >= 23) {
            // Coarse permission is enough for the network provider.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ObmLog.d(TAG, "getNetWorkLocation 没权限");
                return null;
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            ObmLog.d(TAG, "支持Network定位");
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else {
            ObmLog.d(TAG, "不支持Network定位");
            setLocationConfig();
        }
        return lastLocation;
    }

    /**
     * 最好的定位
     *
     * @param criteria 如果为null，则使用默认的Criteria
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager locationManager = getLocationManager(context);
        if (criteria == null) {
            criteria = new Criteria();
        }

        // The true argument restricts the choice to enabled providers, so a null or empty result
        // means no enabled provider matches the criteria.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Location lastLocation = null;
        if (TextUtils.isEmpty(bestProvider)) {
            //没有返回系统支持最好的，直接使用网络定位
            lastLocation = getNetWorkLocation(context);
        } else {
            // This check passes when either permission is held, unlike the single-permission
            // checks in the two provider-specific methods.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ObmLog.d(TAG, "getBestLocation 没权限");
                    return null;
                }
            }
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
        }
        return lastLocation;
    }

    public static void addLocationListener(Context context, String provider, ILocationListener locationListener) {
        addLocationListener(context, provider, REFRESH_TIME, METER_POSITION, locationListener);
    }

    /**
     * 增加定位监听
     *
     * @param provider        LocationManager.GPS_PROVIDER 或 LocationManager.NETWORK_PROVIDER 等
     */
    public static void addLocationListener(Context context, String provider,
                                   long minTime, float minDistance, ILocationListener locationListener) {
        if (locationListener != null) {
            mLocationListener = locationListener;
        }
        if (listener == null) {
            listener = new MyLocationListener();
        }
        LocationManager locationManager = getLocationManager(context);
        // With neither permission the method returns after storing locationListener, so that
        // listener stays registered for any later request.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
        }

        // This overload delivers callbacks on the calling thread's looper, so it must be called
        // from a thread that has one, such as the UI thread.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    /**
     * Stops only when listener is non-null and at least one location permission is held. Otherwise
     * updates keep flowing to mLocationListener.
     */
    public static void unRegisterListener(Context context) {
        if (listener != null) {
            LocationManager locationManager = getLocationManager(context);
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return ;
                }
            }

            locationManager.removeUpdates(listener);
        }
    }

    private static LocationManager getLocationManager(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    /**
     * Only onLocationChanged does work, forwarding the fix to mLocationListener. The other
     * callbacks just log.
     */
    private static class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            ObmLog.d(TAG, "--onLocationChanged--");
            // Fixes that arrive before any ILocationListener has been set are dropped.
            if (mLocationListener != null) {
                mLocationListener.onSuccessLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("tag", "--onProviderDisabled--");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("tag", "--onProviderEnabled--");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            ObmLog.d(TAG, "--onStatusChanged--");

        }

    }


    public static void setLocationConfig() {
        // The dialog needs an activity. Without a current one the method does nothing, and
        // getGPSLocation and getNetWorkLocation still return null.
        final Activity context = OBMResourceHolder.currActivity();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("当前的手机位置服务设置项无法获取到定位信息，建议设置成高精确度模式，是否立即前往设置？");
        builder.setTitle("位置服务设置");

        builder.setPositiveButton("去设置",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The context is the final activity captured when the dialog was built,
                        // and it is used to open the location settings screen.
                        SettingsIntentUtil.startLocationSourceSettings(context);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

}
