/*
 * Turns the device's position into an address map handed to a Callback. start moves to the UI
 * thread and waits for coarse and then fine location permission through nested Perssion.check
 * callbacks before calling dostart. dostart picks an enabled provider and asks it for one fix or a
 * stream of fixes. Each fix becomes a lat/lon map that query resolves with Geocoder on a new
 * thread, so the callback runs off the UI thread. The static method at the end reads a point from
 * an HTTP JSON reply, runs it through the same query and relays the result to a plugin callback as
 * JSON.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.HttpTask;
import com.brivinix.util.SettingsIntentUtil;
import com.wellebex.obmbase.callback.IOBMPluginCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtil {

    Callback callback;
    Map param;

    public void start(final Map param, final Activity context, final Callback callback) {

        // Perssion.check is called from the UI thread, and so is dostart when it is reached
        // through here. That means Looper.myLooper() in the single-update path is the main looper.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Perssion.check(context, Manifest.permission.ACCESS_COARSE_LOCATION, new PerssionCallback() {
                    @Override
                    public void onGranted() {
                        Perssion.check(context, Manifest.permission.ACCESS_FINE_LOCATION, new PerssionCallback() {
                            @Override
                            public void onGranted() {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // The platform is queried again after the grant callbacks. The
                                    // method stops only when both permissions are missing, so
                                    // either one alone lets dostart run.
                                    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                            && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return ;
                                    }
                                }
                                dostart(param, context, callback);
                            }
                        });
                    }
                });
            }
        });

    }

    public void dostart(final Map param, final Context context, final Callback callback) {

        // These fields are overwritten on every call, so a second dostart on the same instance
        // replaces the values stored by the first.
        this.param = param;
        this.callback = callback;


        // A single fix is the default when param is null or has no "once" key.
        boolean once = true;

        if (param != null && param.containsKey("once")) {
            // The value goes through string concatenation, so only a case-insensitive "true" stays
            // true. For example Boolean.TRUE or "TRUE" gives true, while "1", "yes" or a null
            // value (which becomes "null") gives false and switches to continuous updates.
            once = Boolean.valueOf("" + param.get("once"));
        }


        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        String locationAccuracy = LocationManager.GPS_PROVIDER;

        // The network provider is preferred whenever it is enabled, GPS is used only when network
        // is off, and null means neither is enabled.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationAccuracy = LocationManager.NETWORK_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationAccuracy = LocationManager.GPS_PROVIDER;
        } else {
            locationAccuracy = null;
        }


        // If both permissions are missing the method returns silently, so the callback never fires
        // and no settings screen is shown.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return ;
            }
        }

        if (locationAccuracy != null) {

            if (once == true) {
                // One fix is delivered and the request then ends by itself. The listener runs on
                // the looper of the calling thread.
                locationManager.requestSingleUpdate(locationAccuracy, new LocationListener() {

                    // 设备的位置信息改变时调用
                    @Override
                    public void onLocationChanged(Location location) {
                        // The coordinates are copied into a plain map because query reads them
                        // back by the "lat" and "lon" keys.
                        final HashMap map = new HashMap();
                        map.put("lat", location.getLatitude());
                        map.put("lon", location.getLongitude());
                        // query calls Geocoder, which may block on I/O, so it runs on its own
                        // thread instead of the looper thread that delivered the fix.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                query(map, context, callback);
                            }
                        }).start();

                    }

                    // 开启设备时调用
                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    //禁用设备时调用
                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    //定位的状态发生改变时调用
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                }, Looper.myLooper());

            } else {

                // Updates arrive at most once per 1000 ms and only after at least 10 m of
                // movement, and they continue until this listener is removed. Each update starts a
                // new thread and calls the callback again.
                locationManager.requestLocationUpdates(locationAccuracy, 1000, 10, new LocationListener() {

                    // 设备的位置信息改变时调用
                    @Override
                    public void onLocationChanged(Location location) {
                        final HashMap map = new HashMap();
                        map.put("lat", location.getLatitude());
                        map.put("lon", location.getLongitude());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                query(map, context, callback);
                            }
                        }).start();

                    }

                    // 开启设备时调用
                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    //禁用设备时调用
                    @Override
                    public void onProviderDisabled(String provider) {

                    }

                    //定位的状态发生改变时调用
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                });
            }

        } else {
            // Reached when neither provider is enabled. The user gets a short message and is sent
            // to the system location settings, and the callback is not invoked.
            Toast.makeText(context,"无法定位，请打开定位服务", Toast.LENGTH_SHORT).show();
            SettingsIntentUtil.startLocationSourceSettings(context);
        }


    }


    /**
     * Reads "lat" and "lon" from map through their string form. A missing key gives "null", which
     * makes Float.valueOf throw before the context check.
     */
    public void query(final HashMap map, final Context context, final Callback callback) {

        float la = Float.valueOf("" + map.get("lat"));
        float lo = Float.valueOf("" + map.get("lon"));

        // With no context the method returns without calling callback, so the caller gets no
        // answer at all.
        if (context == null) {
            return;
        }

        Geocoder gc = new Geocoder(context, Locale.getDefault());
        List<Address> locationList = null;
        double latitude = la;
        double longitude = lo;
        try {
            // At most one address is requested. An IOException is only logged and leaves
            // locationList null, which is then treated like an empty result.
            locationList = gc.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The result starts as a copy of the input. When no address is found, the callback
        // therefore still gets the original lat/lon, with err set to 0.
        HashMap<String, Object> retmap = new HashMap<String, Object>();
        retmap.putAll(map);

        if (locationList == null || locationList.size() == 0) {
            retmap.put("err",0);
            callback.onInvoke(retmap);
            return;
        }


        Address address = locationList.get(0);//得到Address实例
        String countryName = address.getCountryName();//得到国家名称，比如：中国
        String city = address.getLocality();

        retmap.put("country", countryName);


        retmap.put("err",0);
        retmap.put("countryCode", address.getCountryCode());//得到国家代号，比如：CN
        retmap.put("country", address.getCountryName());
        retmap.put("province", address.getAdminArea());
        retmap.put("city", address.getLocality());
        retmap.put("subLocality", address.getSubLocality());//区;
        retmap.put("distreet", address.getFeatureName());//街道
        // These keys replace the input coordinates with the ones stored on the Address, which may
        // differ from the requested point.
        retmap.put("lat", address.getLatitude());
        retmap.put("lon", address.getLongitude());


        String addressStr = "";
        // Appends address lines from index 0 until getAddressLine returns null, with no separator.
        // Lines "A" and "B" give "AB", and an address with no lines gives "".
        for (int i = 0;; i++) {
            String addressLine = address.getAddressLine(i);
            if (addressLine != null) {
                addressStr = addressStr + address.getAddressLine(i);
            } else {
                break;
            }
        }


        retmap.put("address", addressStr);
        callback.onInvoke(retmap);


    }

    /**
     * Reads content.point from the URL's JSON reply, with x as longitude and y as latitude. It
     * geocodes that point using the current activity and answers with the address map. An empty
     * url, the HashMap callback, or a missing content or point each answer with an empty JSON
     * object. A JSONException also answers with an empty JSON object.
     */
    public static void getLocationFromBaidu(JSONObject jsonObject, final IOBMPluginCallback mPluginCallback){
        // optString returns "" for a missing key, so a request without "url" takes the empty-url
        // branch.
        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)){
            mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
            return;
        }

        // The request is sent with two empty maps. The first completion callback (HashMap) and the
        // second (String, the reply body) lead to different answers.
        HttpTask.excute(url, new HashMap(), new HashMap(), new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap hashMap) {
                mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String content) {
                try {
                    // A body that is not a JSON object throws JSONException, which is caught below
                    // and answered with an empty object.
                    final JSONObject json = new JSONObject(content);
                    if (!json.has("content")){
                        mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
                        return;
                    }

                    JSONObject contentJson = json.optJSONObject("content");
                    JSONObject point = contentJson.optJSONObject("point");
                    if (point == null){
                        mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
                        return;
                    }

                    json.put("err","0");
                    LocationUtil locationUtil = new LocationUtil();
                    HashMap map = new HashMap();
                    map.put("lon", point.optDouble("x"));
                    map.put("lat", point.optDouble("y"));
                    // The current activity is the Geocoder context. If there is none, query
                    // returns without calling back, and the plugin callback receives nothing.
                    locationUtil.query(map, OBMResourceHolder.currActivity(), new Callback() {
                        @Override
                        public void onInvoke(Object response) {
                            JSONObject responseData = new JSONObject((Map)response);

                            try {
                                // The string "0" replaces the integer 0 that query stored under
                                // "err". "isBaidu" marks results that came through this method.
                                responseData.put("err", "0");
                                responseData.put("isBaidu", true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mPluginCallback.sendSuccessInfoJavascript(responseData, true);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
                }


            }
        });
    }
}
