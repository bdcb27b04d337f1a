/*
 * Reacts to network broadcasts after the first one this instance receives. It asks the app to
 * recheck network info, derives a code from the Wi-Fi and mobile states, and notifies the root
 * view only when connected. It always sends "tdxNetSuccess", with "0" for connected or "1" for
 * disconnected.
 */
package com.syvitix.AndroidCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvitix.tdxUtil.tdxLogOut;

/**************************************************************************
 //广播类
 //***************************************************************************/
public class tdxReceiver extends BroadcastReceiver
{
	private boolean isFirstReceive = true;

	@Override
	public void onReceive(Context context, Intent intent)
	{


		// The first call only clears the flag, so nothing is reported for that broadcast; the flag
		// is per instance.
		if (isFirstReceive)
		{
			isFirstReceive = false;
			return;
		}


		tdxLogOut.e("XY", "网络状态改变");
		tdxAppFuncs.getInstance().checkNetworkInfo();

		// 获取手机的连接服务管理器，这里是连接管理器类
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		tdxParam netParam = new tdxParam();

		boolean isWifiConnected = false;

		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// wifi
		if (wifi != null)
		{
			NetworkInfo.State state = wifi.getState();

			// CONNECTING counts as connected for both Wi-Fi and mobile.
			if (NetworkInfo.State.CONNECTED == state || state == NetworkInfo.State.CONNECTING)
			{
				tdxLogOut.e("XY", "wifi连接");
				isWifiConnected = true;
				netParam.setTdxParam(0, 0, "1");
			}
		}

		// 手机
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isOtherConnected = false;
		if (mobile != null)
		{
			NetworkInfo.State state = mobile.getState();

			if (NetworkInfo.State.CONNECTED == state || state == NetworkInfo.State.CONNECTING)
			{
				tdxLogOut.e("XY", "手机连接");
				isOtherConnected = true;
				// Mobile is checked second, so when both are up the code ends as "2", overwriting
				// Wi-Fi's "1". When neither is up it is "0".
				netParam.setTdxParam(0, 0, "2");
			}
		}
		//Wifi和手机都未连接的时候提示网络已断开
		if (!isWifiConnected && !isOtherConnected)
		{
			tdxLogOut.e("XY", "网络已断开");
			netParam.setTdxParam(0, 0, "0");
		}

		//网络已连接时通知根视图
		if (isWifiConnected || isOtherConnected)
		{
			if (tdxAppFuncs.getInstance().GetRootView() != null)
			{
				tdxAppFuncs.getInstance().GetRootView().onNotify(268464168, netParam, 0L);
			}
		}

		// 发送消息 网络连接状态改变
		tdxAppFuncs.getInstance().SetModuleActions("tdxNetSuccess", (isWifiConnected || isOtherConnected) ? "0":"1", this);
	}
}
