/*
 * Keeps a static registry that maps string keys to tool classes and builds tools from it by
 * reflection. InitZdxFrameTool or RegisterToolsClassInfo must run first, or CreateZdyFrameTool
 * returns only null. Creation looks up the item's ID, then falls back to its type. It then calls
 * the class's public Context constructor, attaches the listener and runs InitFrameTool.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;

import com.syvitix.FrameCfg.tdxItemInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONObject;

public class tdxZdyFrameToolManage {

	/**
	 * Created on first registration and null until then.
	 */
	private static HashMap<String, Class<?>> mMapToolsClassInfo;

	/**
	 * 注册识别类名，类名和具体处理类
	 * 
	 * @param className
	 *            类名
	 * @param pToolsClass
	 *            处理类
	 */
	public static void RegisterToolsClassInfo(String className, Class<?> pToolsClass) {
		if (mMapToolsClassInfo == null) {
			mMapToolsClassInfo = new HashMap<>();
		}
		// Registering a key again replaces the earlier class.
		mMapToolsClassInfo.put(className, pToolsClass);
	}

	public static void InitZdxFrameTool() {
		RegisterToolsClassInfo("AddZxg2", ZdyToolAddZxg.class);  //自选股的增删改
		RegisterToolsClassInfo("FenShi", ZdyToolFenShi.class);  //分时的查看点击事件
		RegisterToolsClassInfo("GGMore", ZdyToolShare.class);  //股票的更多+分享操作
		RegisterToolsClassInfo("GGTrade", ZdyToolGGTrade.class);
		RegisterToolsClassInfo("ToolZsxs", ZdyToolZsxs.class);
		RegisterToolsClassInfo("WebMore", ZdyWebMore.class);

		// Three keys share one class, so several items produce the same tool type.
		RegisterToolsClassInfo("BOTTOM_BUY", ZdyToolTradeBtn.class);  //买入卖出撤单按钮
		RegisterToolsClassInfo("BOTTOM_SELL", ZdyToolTradeBtn.class);
		RegisterToolsClassInfo("BOTTOM_CANCEL", ZdyToolTradeBtn.class);

	}

	public static tdxZdyFrameToolBase CreateZdyFrameTool(Context context, tdxItemInfo pToolItemInfo, tdxZdyFrameToolBase.tdxToolBarCallBackListener listener) {
		return CreateZdyFrameTool(context,pToolItemInfo,listener,new JSONObject());
	}


	public static tdxZdyFrameToolBase CreateZdyFrameTool(Context context, tdxItemInfo pToolItemInfo, tdxZdyFrameToolBase.tdxToolBarCallBackListener listener,JSONObject jsonObject) {
		tdxZdyFrameToolBase toolBase = null;
		// Example: an item whose ID has no entry but whose type is "GGMore" resolves to
		// ZdyToolShare.
		if (pToolItemInfo != null && mMapToolsClassInfo != null) {
			Class<?> TargetClass = mMapToolsClassInfo.get(pToolItemInfo.mstrID);
			if (TargetClass == null) {
				TargetClass = mMapToolsClassInfo.get(pToolItemInfo.mstrType);
			}
			if (TargetClass == null) {
				return null;
			}
			Class<?> paramsTypes[] = new Class<?>[1]; 
			paramsTypes[0] = Context.class; 
			try { 

				// Only a public constructor taking exactly one Context is found. Any other shape
				// throws NoSuchMethodException, and the result is null.
				Constructor<?> ctor = TargetClass.getConstructor(paramsTypes); 
				toolBase = (tdxZdyFrameToolBase) ctor.newInstance(context);
				// The listener is set before InitFrameTool, so it is already in place while the
				// tool initializes.
				toolBase.SetToolBacCallBackListener(listener);
				toolBase.InitFrameTool(pToolItemInfo,jsonObject);
			} catch (NoSuchMethodException e) { 
				toolBase = null;
				e.printStackTrace(); 
			} catch (InvocationTargetException e) { 
				toolBase = null;
				e.printStackTrace(); 
			} catch (InstantiationException e) { 
				toolBase = null;
				e.printStackTrace(); 
			} catch (IllegalAccessException e) { 
				toolBase = null;
				e.printStackTrace(); 
			} 
		}

		return toolBase;
	}
}
