/*
 * Works out the straight-line distance in meters from the device's position to each point in a
 * JSON array and sends the annotated array through LightJSAPI.sendBDDistance under "distances".
 * compute takes a "lat,lon" string from the last GPS fix, or else the last network fix, and hands
 * it to computeByLocation, which writes "drivingDistance" into each object. When no fix is known,
 * the points are sent with -1 and a listener is registered that later reruns compute with the list
 * and context kept in the static fields, so that list goes out a second time. A later compute call
 * replaces those fields, so a pending listener works on the newest list. Exceptions end in
 * errorBack, which sends the list as it stands.
 */
package com.wellebex.obmbase.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;

import com.brivinix.util.log.ObmLog;
import com.wellebex.obmbase.JSAPI.LightJSAPI;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSUtils {

    private static final String TAG = "GPSUtils";

    // Kept so a location listener can rerun the computation once a fix arrives
    private static JSONArray mpList;
    /**
     * Paired with mpList; the listener callbacks use this context for unregistering and rerunning,
     * not the one they were registered with.
     */
    private static Context mContext;

    public static void compute(Context context, JSONArray list) {
        try {
            mpList = list;
            mContext = context;
            // An empty string means neither provider had a fix and a listener is now pending.
            String location = getLocation(context);
            computeByLocation(context, list, location);
        } catch (Exception e) {
            errorBack(list);
        }
    }

    public static void errorBack(JSONArray list) {
        JSONObject mJBack = new JSONObject();
        try {
            mJBack.put("distances", list);
            LightJSAPI.getInstance().sendBDDistance(mJBack);
        } catch (Exception e) {
            // If the put failed, an empty object is still sent, so the caller always gets a reply.
            LightJSAPI.getInstance().sendBDDistance(mJBack);
        }
    }


    public static void computeByLocation(Context context, JSONArray list, String location) {
        try {
            mpList = list;
            mContext = context;
            // Empty or null location marks every point with -1 in the branch below.
            if (location != null && !location.equals("")) {
                String[] local = location.split(",");
                if (local != null && local.length == 2) {
                    // Double.valueOf throws on malformed text, which ends in errorBack.
                    double latitude = Double.valueOf(local[0]);
                    double longitude = Double.valueOf(local[1]);
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject job = list.getJSONObject(i);
                        // org.json optDouble yields NaN for a missing or non-numeric key, so a
                        // point lacking either coordinate gets -1 instead of a distance.
                        int distance = Double.isNaN(job.optDouble("latitude")) || Double.isNaN(job.optDouble("longitude"))
                                ? -1 : getDistance(latitude, longitude, job.optDouble("latitude"), job.optDouble("longitude"));
                        // Writes into the caller's objects in place, so the list sent back is the
                        // same array that came in.
                        list.getJSONObject(i).put("drivingDistance", distance);
                    }
                    JSONObject mJBack = new JSONObject();
                    mJBack.put("distances", list);
                    LightJSAPI.getInstance().sendBDDistance(mJBack);
                }
            } else {
                JSONObject mJBack = new JSONObject();
                for (int i = 0; i < list.length(); i++) {
                    list.getJSONObject(i).put("drivingDistance", -1);
                }
                mJBack.put("distances", list);
                LightJSAPI.getInstance().sendBDDistance(mJBack);
            }
        } catch (Exception e) {
            errorBack(list);
        }
    }

    public static int getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        ObmLog.d(TAG, TAG + "----距离 :" + results[0] + "米");
        // The cast truncates toward zero, e.g. 1234.9 becomes 1234.
        return (int) results[0];
    }

    public static String getLocation(Context context) {
        String result = "";
        Location location = LocationUtils.getGPSLocation(context);
        if (location == null) {
            result = getNetworkLocation(context);
        } else {
            ObmLog.d(TAG, "通过GPS获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
            result = location.getLatitude() + "," + location.getLongitude();
        }
        return result;
    }

    /**
     * Only logs a last-known GPS fix; when there is none, it registers a GPS listener that reruns
     * compute on the stored list once a fix arrives.
     */
    public static void getGPSLocation(Context context) {
        Location location = LocationUtils.getGPSLocation(context);
        if (location == null) {
            LocationUtils.addLocationListener(context, android.location.LocationManager.GPS_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        ObmLog.d(TAG, "重新通过GPS获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
                        // Unregisters before compute, so this listener does not fire again;
                        // compute may register a new one if it still finds no last-known fix.
                        LocationUtils.unRegisterListener(mContext);
                        compute(mContext, mpList);
                    } else {
                        ObmLog.d(TAG, "重新通过GPS获取定位信息:null");
                    }
                }
            });
        } else {
            ObmLog.d(TAG, "通过GPS获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
        }
    }

    public static String getNetworkLocation(Context context) {
        String result = "";
        // Reached from getLocation only after the GPS lookup returned null.
        Location location = LocationUtils.getNetWorkLocation(context);
        if (location == null) {
            ObmLog.d(TAG, "通过网络等获取定位信息:null");
            LocationUtils.addLocationListener(context, android.location.LocationManager.NETWORK_PROVIDER, new LocationUtils.ILocationListener() {
                @Override
                public void onSuccessLocation(Location location) {
                    if (location != null) {
                        ObmLog.d(TAG, "重新通过网络获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
                        LocationUtils.unRegisterListener(mContext);
                        compute(mContext, mpList);
                    } else {
                        ObmLog.d(TAG, "重新通过网络等获取定位信息:null");
                    }
                }
            });
        } else {
            ObmLog.d(TAG, "通过网络等获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
            // Same "lat,lon" format that computeByLocation splits on the comma.
            result = location.getLatitude() + "," + location.getLongitude();
        }
        return result;
    }

    public static Location getBestLocation(Context context) {
        Criteria criteria = new Criteria();
        // Asks for a low-power provider that still gives fine accuracy, altitude and medium
        // bearing accuracy.
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(true);
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        Location location = LocationUtils.getBestLocation(context, criteria);
        if (location == null) {
            ObmLog.d(TAG, "最好的方式获取定位信息:null");
        } else {
            ObmLog.d(TAG, "最好的方式获取定位信息:" + location.getLatitude() + "," + location.getLongitude());
        }
        // May be null; callers must check.
        return location;
    }
}
