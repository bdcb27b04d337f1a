/*
 * Bridges front-end calls to the InformationCollection singleton: each public method checks its
 * JSON parameters, forwards them to that singleton and replies through a static IPluginCallback.
 * Failure replies carry a code and a message: 10001 for a missing parameter, 10002 for a wrong
 * format and 10004 for an internal error. Because the callback is static, setPluginCallback must
 * run before the other methods, and the last value set is shared by every instance.
 */
package com.wellebex.gmubase.buryingPoint;

import android.text.TextUtils;

import com.wellebex.JSAPI.IPluginCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [轻操作日志]
 * [
 * 		1、基础信息采集接口
 *      2、sendEvent 添加自定义事件
 *      3、setUserId 设置用户ID
 *      4、clearUserId 清除用户ID
 * ]
 */
public class LightJSAPI {

	//用于callback给前端接口方法返回信息
	private static IPluginCallback mPluginCallback = null;

	/**
	 * 设置IPluginCallback
	 */
	public void setPluginCallback(IPluginCallback pluginCallback) {
		// Stored in a static field, so this also replaces the callback that every other instance
		// uses.
		mPluginCallback = pluginCallback;
	}


	/**
	 * sendEvent事件
	 * @param jsonParams json参数
	 */
	public void sendEvent(JSONObject jsonParams){
		try {
			String eventName = "";
			HashMap<String, String> attributes = new HashMap<String, String>();
			long duration = 0;

			// A JSON null value still passes has(); getString then returns it as the text "null",
			// which the check below rejects.
			if (jsonParams == null || !jsonParams.has("event")) {
				mPluginCallback.sendFailInfoJavascript(null,"10001","缺少必要的参数:[event]");
				return;
			}

			// Trimming makes a blank value such as "   " empty, so it fails the next check.
			eventName = jsonParams.getString("event").trim();
			if (TextUtils.isEmpty(eventName)||"null".equals(eventName)){
				mPluginCallback.sendFailInfoJavascript(null,"10002","参数格式不正确:[event]不能为空");
				return;
			}

			if (jsonParams.has("attributes")) {
				// Only a nested object is accepted; an array or a plain string here fails with
				// 10002.
				if(jsonParams.get("attributes") instanceof JSONObject){
					JSONObject jsonAttributes = jsonParams.optJSONObject("attributes");
					Iterator<String> it = jsonAttributes.keys();
					while(it.hasNext()) {
						String key = it.next();
						// getString turns non-string values into text, e.g. {"n":3} is stored as
						// "n" -> "3".
						String value = jsonAttributes.getString(key);
						attributes.put(key, value);
					}
				}else{
					mPluginCallback.sendFailInfoJavascript(null,"10002","参数格式不正确:[attributes]");
					return;
				}
			}
			if (jsonParams.has("duration")) {
				// Only an Integer passes: 1500 is accepted, but 1.5, "1500" or a number too large
				// for an int fails with 10002.
				if(jsonParams.get("duration") instanceof Integer){
					int inum = jsonParams.optInt("duration");
					String duration_str = String.valueOf(inum);
					duration = Long.parseLong(duration_str);
				}else{
					mPluginCallback.sendFailInfoJavascript(null,"10002","参数格式不正确:[duration]");
					return ;
				}
			}

			if(InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().sendEvent(eventName, attributes, duration);
				// The success reply carries no data.
				mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
			}else{
				mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误:埋点服务未设置");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The JSONException message is appended to the 10004 reply.
			mPluginCallback.sendFailInfoJavascript(null,"10004", "API内部错误:" + e.getMessage());
		}
	}

	/**
	 * Accepts only a non-empty string: a number fails with 10002, and "" fails with 10001.
	 */
	public void setUserId(JSONObject jsonParams){
		if (jsonParams == null || !jsonParams.has("userId")) {
			mPluginCallback.sendFailInfoJavascript(null,"10001","缺少必要的参数:[userId]");
			return;
		}
		if(!(jsonParams.opt("userId") instanceof String)){
			if(mPluginCallback != null){
				mPluginCallback.sendFailInfoJavascript(null,"10002","参数格式不正确:userId不是字符串类型或者不能为空");
			}
			return;
		}
		String userId = jsonParams.optString("userId");
		if(TextUtils.isEmpty(userId)){
			mPluginCallback.sendFailInfoJavascript(null,"10001","缺少必要的参数:[userId]");
			return;
		}

		if(InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().setUserId(userId);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", "设置成功");
				if (mPluginCallback != null) {
					mPluginCallback.sendSuccessInfoJavascript(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误:埋点服务未设置");
		}
	}

	/**
	 * jsonParams is ignored; clearing needs no arguments.
	 */
	public void clearUserId(JSONObject jsonParams){

		if(InformationCollection.getInstance() != null) {
			InformationCollection.getInstance().clearUserId();
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", "清除成功");
				if (mPluginCallback != null) {
					mPluginCallback.sendSuccessInfoJavascript(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误:埋点服务未设置");
		}
	}
}
