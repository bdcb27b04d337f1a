/*
 * Base for push receivers. It keeps the Context given at construction and defines channel code
 * strings and intent keys. Its two callbacks have empty bodies, so a subclass overrides the ones
 * it handles.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public class tdxRecPushMsgBase {

	/**
	 * Set by the constructor; tdxRecPushMsg uses it to build intents and to call the proxy module.
	 */
	public Context mContext;
	//消息的类型
	public static final String	OC_WEIXIN			= "2";	//微信通知
	public static final String	OC_DINGDING			= "3";	//钉钉通知

	public static final String	OC_QQ				= "5";	//安卓QQ通知
	public static final String	OC_XIAOMIPUSH		= "6";	//小米推送
	public static final String	OC_HUAWEIPUSH		= "7";	//华为推送

	public static final String	OC_WXPYQ		= "16";//微信朋友圈通知

	public static final String	OC_WEIBO		= "17";//新浪微博通知

	public static final String	OC_OTHERPUSH		= "14";	//其它推送
	public static final String	OC_QQKJ				= "15";	//QQ空间通知

	//云推送消息传递渠道信息
	public static final String	KEY_CHANNELINFO					= "__ChannelInfo";
	//解析数据标识 0-需要解析 1-已解析
	public static final String  KEY_IS_RESOLVE_DATA_FLAG 	= "IsResolveData";

	public tdxRecPushMsgBase(Context Context)
	{
		mContext = Context;
	}
	//云推送,点击消息后的处理
	public void onNotificationMessageClicked(Context context, String msg)
	{

	}
	//处理推送的消息
	public void onRecPushMsg(String msg)
	{
	}
}
