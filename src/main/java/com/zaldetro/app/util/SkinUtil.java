/*
 * Turns the current skin's web-color key into a native color through a JSON map read from a local
 * file and cached in a static field, falling back to a red resource on any failure. It also sets
 * the platform color theme once on first use and records that in the app cache.
 */
package com.zaldetro.app.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.androidCCZQ.R;

public class SkinUtil {
	
	/**
	 * Filled lazily by getSkinColor; if loading throws, it stays null and the next call tries
	 * again.
	 */
	public static JSONObject config;
	
	/**
	 * 根据皮肤ID获取原生主题色
	 */
	public static int getSkinColor() {
		try {
			if(config == null) {
				config = getSkinConfig() ;
			}
			String color = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
			// The config maps each skin's web-color key to a string parseColor accepts, such as
			// "#RRGGBB"; a missing key makes parseColor throw, which returns the fallback.
			return Color.parseColor(config.getString(color));
		} catch (final Exception e) {
			
			return TdxApp.getContext().getResources().getColor(R.color.red0);
		}
		
		
	}
	
	//从H5 获取到的 主题色 配置文件
	private static JSONObject getSkinConfig() {
		LogUtils.e("读取h5中皮肤颜色配置");
		String skinConfigText = tdxAppFuncs.getInstance().GetRootView().GetLocalFile("cczq/skin_config.json", "0", true);
		LogUtils.e("skin_config" + skinConfigText);
		return JSONObject.parseObject(skinConfigText);
	}
	
	/**
	 * 用户首次使用默认红色
	 */
	public static void setDefaultThemeColor() {
		// The cached marker shows the default was applied, so theme 0 is set only while it is
		// empty.
		String defaultTheme = TdxApp.getACache().getAsString("DefaultColorTheme");
		if(TextUtils.isEmpty(defaultTheme)) {
			 setThemeColor(0);
			 TdxApp.getACache().put("DefaultColorTheme", "red");
		}
		
	}
	
	/**
	 * SetType:'#GetColorSet#',	// 不用改
	 * CurNo:1						// 这个是当前主题
	 * @param skinId
	 */
	public static void setThemeColor(int skinId) {
		// The request is sent as JSON text, e.g. {"SetType":"#GetColorSet#","CurNo":0}, and the
		// callback only logs, so the outcome is not checked.
		JSONObject param =new JSONObject();
		param.put("SetType", "#GetColorSet#");
		param.put("CurNo", skinId);
		tdxAppFuncs.getInstance().tdxFuncCall( "tdxSetXTSet", "tdxSetXTSet", param.toJSONString() ,  new tdxWebViewCtroller.tdxWebCallListener()  {
	        @Override
	        public void onCallBackListener(String name, String json,
	                                       int datatype, String key){
	            LogUtils.e("tdxSetXTSet>>>>>"+name);
	            
	        }
	       });
	}
	
	

}
