/*
 * Turns trade connection broadcasts into listener callbacks and trade log entries. onReceive first
 * copies both status extras into the PbNetReconnectManager singleton and has it process them. It
 * then switches on the main status to call the single listener set through setJYConnectListener.
 * Nothing at all happens while no activity is on the stack.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

// 交易连接状态广播接收器
public class PbJYConnectStateReceiver extends BroadcastReceiver {

	// 界面监听事件
	JYConnectListener mStateListener;
	
	/**
	 * 设置连接状态监听
	 * @param Observer
	 */
	public void setJYConnectListener(JYConnectListener Observer) {
		this.mStateListener = Observer;
	}
	
	public static interface JYConnectListener {

		/**
		 * 交易连接中
		 */
		public void onJYConnecting();

		/**
		 * 交易连接断开
		 */
		public void onJYDisConnected(boolean needReLogin);

		/**
		 * 交易连接成功
		 */
		public void onJYConnected();

		public void onJyReconnectWait();
	}

	/**
	 * Used for a missing extra; -300 matches no case, so only the manager update happens.
	 */
	public static final int JY_DEFAULT_VALUE = -300;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Activity bs = PbActivityStack.getInstance().currentActivity();

		if (bs == null) {
			return;
		}
		
		int status, nJYConnectStatus;

		// The manager is updated before the listener runs, so it already holds the new values when
		// listener code executes.
		PbNetReconnectManager.getInstance().JYStatus = intent.getIntExtra("jyConnectStatus", JY_DEFAULT_VALUE);
		PbNetReconnectManager.getInstance().JYConnectStatus = intent.getIntExtra("jyConnectExtStatus", JY_DEFAULT_VALUE);
		PbNetReconnectManager.getInstance().processHqConnectStatus();

		status = intent.getIntExtra("jyConnectStatus", JY_DEFAULT_VALUE);
		nJYConnectStatus = intent.getIntExtra("jyConnectExtStatus", JY_DEFAULT_VALUE);
		PbLog.d(PbLogWriter.TAG, "onReceive. status:" + status + " nJYConnectStatus :" + nJYConnectStatus);
		
		// 根据交易数据连接状态执行操作
		switch (status) {
			case 1709://成功
			{
				// 交易连接成功
				if (null != mStateListener) {
					mStateListener.onJYConnected();
				}
				PbLogWriter.getInstance().addLog("账号连接成功(" + getTradeListCount() + ")");
			}
			break;
			case 1706://断开
			{
				// 交易连接断开
				if (null != mStateListener) {
					// Disconnect reports needReLogin as true for 1706 and as false for 1707.
					mStateListener.onJYDisConnected(true);
				}
			}
			break;
			case 1707://断网
			{

				// 交易连接断开
				if (null != mStateListener) {
					mStateListener.onJYDisConnected(false);
				}
			}
			break;
			case 1705://断线重连中
			{

				// While reconnecting, the listener is told only when the extended status is 1708,
				// but the log line is written either way.
				if (nJYConnectStatus == 1708) {
					//显示交易重连

					if (null != mStateListener) {
						mStateListener.onJYConnecting();
					}
				}
				PbLogWriter.getInstance().addLog("账号开始重连");
			}
			break;
			case 1710://断线重连等待中
			{
				if (null != mStateListener) {
					mStateListener.onJyReconnectWait();
				}
			}
			break;
			case 1708:
			{
				if (null != mStateListener) {
					mStateListener.onJYConnecting();
				}
				PbLogWriter.getInstance().addLog("账号重新连接" );
			}
			break;
			default:
			break;
		}
	}
	public String getTradeListCount(){
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		// Falls back to "0" when there is no current trade data.
		String tradeCount = "0";
		if (tradeData != null) {
			tradeCount = "" + tradeData.getTradeListCount();
		}
		return tradeCount;
	}
}
