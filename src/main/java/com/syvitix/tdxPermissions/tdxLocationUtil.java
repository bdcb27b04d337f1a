/*
 * Fetches the device position from Android's LocationManager and reports it as a JSON string of
 * latitude and longitude text. Construction registers a GPS listener at once. Updates flow through
 * updateView, which stores the coordinates and fires tdxLocationUtilListener a single time once
 * both coordinates pass 0.1. Callers can also poll through tdxInvokingJavaFunctionLocation or
 * GetUpdataLocation, which read the last known GPS or network fix, and removeUpdates stops the
 * listener.
 */
package com.syvitix.tdxPermissions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.syvitix.Control.tdxWebViewCtroller;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class tdxLocationUtil {
	/**
	 * Used for getSystemService, and for the Toast and settings dialog in OpenGPSLocation.
	 */
	private Context mContext;
	private LocationManager locationManager = null;
	private Location location = null;
	/**
	 * The last stored fix. Both start at 0.0, which GetUpdataLocation reports as -1 until a real
	 * fix arrives.
	 */
	private double latitude = 0.0d, longitude = 0.0d;
	private String mtdxPageID = "";
	private String mtdxFuncName = "";
	private String mtdxCallBack = "";
	private tdxWebViewCtroller.tdxWebCallListener mll = null;
	private boolean mLockFlag = false;  //是否锁定回调
	private LocationListener mLocationListener = null;
	
	private tdxLocationUtilListener mtdxLocationUtilListener;
	
	
	public interface  tdxLocationUtilListener{
		void  OntdxLocationUtilListener(String result);
	}
	
	
	
	
	/**
	 * Registration runs inside the constructor, and requestLocationUpdates throws
	 * SecurityException without location permission, so permission must be granted before
	 * constructing; a null aListener is allowed because updateView checks it.
	 */
	public tdxLocationUtil(Context context,tdxLocationUtilListener aListener){
		mContext = context;
		mtdxLocationUtilListener = aListener;
		InitLocation(); 
	}
	
    public void InitLocation() {
        // 获取系统的LocationManager
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 定义一个LocationListener
        // 注意：程序应该检查android.permission.ACCESS_FINE_LOCATION权限
		mLocationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
				if(locationManager != null){
					// 当GPS LOCATION_PROVIDER可用时，更新位置
					updateView(locationManager.getLastKnownLocation(provider));
				}
			}
			// A disabled provider passes null, which updateView ignores, so the stored coordinates
			// stay as they were.
			@Override
			public void onProviderDisabled(String provider) {
				// 当GPS LOCATION_PROVIDER不可用时，更新位置
				updateView(null);
			}
			@Override
			public void onLocationChanged(Location location) {
				// The Location passed in is ignored; the best last known fix, GPS first then
				// network, is used instead and may be null.
				Location mbestLocation = getBestLocation(locationManager);
				updateView(mbestLocation);
			}
		};
        // 使用GPS定位 设置时间间隔为 2秒 最小距离 0米
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2 * 1000, 0, mLocationListener);
    }
    
    /**
     * A null location keeps the previous coordinates. The listener fires only when both
     * coordinates exceed 0.1 in magnitude, and only once, since mLockFlag is never cleared.
     */
    private void updateView(Location location2) {
		if(location2 != null){
			latitude = location2.getLatitude();
			longitude = location2.getLongitude();
			// For example 31.23, 121.47 fires the listener, while 0.05, 121.47 is stored but does
			// not fire it.
			if((Math.abs(latitude) > 0.1) && (Math.abs(longitude) > 0.1)){
				if( (mtdxLocationUtilListener != null) &&(mLockFlag == false) ){
					// The flag is set before the call because GetUpdataLocation calls updateView
					// again; setting it first stops that nested call from firing the listener a
					// second time.
					mLockFlag = true;
					mtdxLocationUtilListener.OntdxLocationUtilListener(GetUpdataLocation());
				}
			}
		}
	}
    /**
     * Network is asked only when GPS has no last known fix; the result is null when the manager is
     * null or neither provider has a fix.
     */
    @SuppressLint("MissingPermission")
	private Location getBestLocation(LocationManager locationManager2) {  
        Location result = null;  
        if(locationManager2!=null){  
            //首先尝试使用GPS来获取坐标点
            result = locationManager2.getLastKnownLocation(LocationManager.GPS_PROVIDER);  
            if(result!=null){  
                return result;  
            }else {  
                result = locationManager2.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);//此方法有可能返回为空  
            }  
        }  
        return result;  
    }
	
	/**
	 * Three outcomes: JSON text, -1 when there is no usable fix, or an empty string after
	 * prompting when GPS and network are both off.
	 */
	public String tdxInvokingJavaFunctionLocation() {
    	if(isOPen(mContext)){
    		return GetUpdataLocation();
    	}else{
			OpenGPSLocation(mContext);
    		return "";
    	}
	}
	@SuppressLint("MissingPermission")
	public String GetUpdataLocation(){
		// Refreshes the stored fix first; updateView may fire the one-time listener from here.
		location = getBestLocation(locationManager);
		updateView(location);
		JSONObject jsonObject = new JSONObject();
    	try {
    		// The coordinates are stored as strings, e.g.
    		// {"latitude":"31.23","longitude":"121.47"}.
    		jsonObject.put("latitude", "" + latitude);
			jsonObject.put("longitude", "" + longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Either coordinate below 0.0001 in magnitude gives "-1"; with no fix yet, both stay 0.0.
		if ((Math.abs(latitude) < 0.0001) || (Math.abs(longitude) < 0.0001))
			return "-1"; //位置未找到
		// This 0.0001 cutoff is looser than updateView's 0.1, so a coordinate of 0.05 returns JSON
		// here but never fires the listener.
		return jsonObject.toString();
	}
	
	
	/** 检查当前GPS使用状态，未打开时提示用户打开 */
	public void OpenGPSLocation(final Context context) {
		// Shows a Toast and a dialog only when both providers are off; otherwise it does nothing.
		if (!isOPen(context)) {
			Toast.makeText(context, "请打开GPS", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("GPS设置提示");
			builder.setMessage("请打开GPS");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the
						// context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
				}
			});
			builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	
	/** 检查GPS或网络定位是否打开 */
	public boolean isOPen(final Context context) {
		// Either provider counts, so GPS off with network on still reports open.
		boolean isGpsLocation   = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkLocation   = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		return (isGpsLocation||isNetworkLocation) ? true : false ;
	}
	
	
    /**取消地理位置更新操作*/
    public void removeUpdates(){
    	// After this the listener gets no more updates, but GetUpdataLocation still reads last
    	// known fixes.
    	if(mLocationListener != null){
    		locationManager.removeUpdates(mLocationListener);
    	}
    }
}
