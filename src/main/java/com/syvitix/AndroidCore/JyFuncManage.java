/*
 * Builds the trading-function handler by reflection and forwards trading actions to it. The class
 * name comes from tdxAppFuncs for the OEM key, or from a default class. The created object is then
 * given the app handler through InitView. The static methods read or reset shared state held by
 * JyFuncProtocol itself. If any of the caught reflection exceptions occurs, the handler stays null
 * and the forwarding methods silently do nothing.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class JyFuncManage {
	public final static int JYFUNCMANAGE_TCJY_NOACTION 			= 0x0;
	public final static int JYFUNCMANAGE_TCJY_GOTOHOMEPAGE 		= 0x1;

	public static final String JYFUNCMANAGE_DEFAULTCX			= "TM_DEFAULTCX";		//交易默认查询
	public static final String JYFUNCMANAGE_LOCKJY				= "TM_LOCKJY";
	public static final String JYFUNCMANAGE_LOGINJY				= "TM_LOGINJY";
	public static final String JYFUNCMANAGE_OPENJYWEBVIEW		= "TM_OPENJYWEBVIEW";
	
	
	/**
	 * Stays null when reflective construction fails, so every forwarding call below checks it
	 * first.
	 */
	public JyFuncProtocol mJyFuncManProtocol;
	
	public static void ResetOpenJyFlag()
	{
		JyFuncProtocol.ResetOpenJyFlag();
	}
	
	public static boolean GetOpenJyFlag()
	{
		return JyFuncProtocol.GetOpenJyFlag();
	}
	
	public static boolean GetJyDialogType()
	{
		return JyFuncProtocol.mbJyDialogType;
	}
	
    public JyFuncManage(Context ownerActivity){
		try 
		{
			// The OEM value is used only when it is non-empty, is neither "#ProcessED#" nor
			// "#NoProcess#", and contains "com.syvitix"; anything else falls back to V2JyFuncProtocol.
			String sOemJyFunProtocol = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(ownerActivity, "OEMKEY_JYFUNCPROTOCOL", "", null, null, null);
			//未配置有效的OEM实现类时使用默认实现
			if( TextUtils.isEmpty(sOemJyFunProtocol) == true || TextUtils.equals("#ProcessED#", sOemJyFunProtocol) ||TextUtils.equals("#NoProcess#", sOemJyFunProtocol)||!sOemJyFunProtocol.contains("com.syvitix"))
			{
				sOemJyFunProtocol = "com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol";
			}
			// The chosen class must expose a public constructor taking a single Context. Its
			// instance must also be assignable to JyFuncProtocol.
			Class<?> extensionClass = Class.forName(sOemJyFunProtocol);
			Constructor<?> coor = extensionClass.getConstructor(new Class[] { Context.class });
			mJyFuncManProtocol = (JyFuncProtocol) coor.newInstance(new Object[] { ownerActivity });
			// Runs only after construction succeeded, so the handler is wired to the app's shared
			// Handler before any action is forwarded.
			mJyFuncManProtocol.InitView(tdxAppFuncs.getInstance().GetHandler(), ownerActivity);
			
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (InstantiationException e) 
		{
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * 转发给mJyFuncManProtocol所对应的函数
	 * */
	public void ProcessJyAction(String sAction, String sActionParam, Bundle jyActionExData)
	{
		if ( mJyFuncManProtocol != null )
		{
			mJyFuncManProtocol.ProcessJyAction(sAction, sActionParam, jyActionExData);
		}
	}
	/**
	 * Same null guard as ProcessJyAction, and the creator listener is handed through unchanged.
	 */
	public void ProcessJyActionEx(String sAction, Bundle jyActionExData, ITdxUIViewBase.tdxCreatorListener listener)
	{
		if ( mJyFuncManProtocol != null )
		{
			mJyFuncManProtocol.ProcessJyActionEx(sAction, jyActionExData, listener);
		}
	}
	public static Integer GetFuncIdByName(String json)
	{
		return JyFuncProtocol.GetFuncIdByName(json);
	}
	
}
