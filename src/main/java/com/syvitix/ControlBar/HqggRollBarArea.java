/*
 * Keeps a map, shared by every instance, from a security key to a flag saying whether its rolling
 * bar should show, and wraps a HqggRollBar. InitView must run first; until then SetZqInfo and the
 * parent notifications do nothing. Related-data notifications mark the paired security's key as
 * shown and hand the JSON to the bar, so that a later SetZqInfo for that security opens the bar at
 * once.
 */
package com.syvitix.ControlBar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

//行情个股滚动信息
public class HqggRollBarArea  extends UIHqggChildViewBase
{
	/**
	 * Created lazily by GetShowFlagMap; entries are only added here, never removed.
	 */
	private static Map<String, Integer> g_MapShowFlag;
	public static Map<String, Integer> GetShowFlagMap()
	{
		if (g_MapShowFlag == null)
		{
			g_MapShowFlag = new HashMap<String, Integer>();
		}
		return g_MapShowFlag;
	}

	//获取某支自选股是否显示滚动条数据
	//返回 -1：未知		0：不显示	1：显示
	public static int GetMapShowFlag(String strKey)
	{
		if (!UtilFunc.IsEmpty(strKey))
		{
			try {
				// A key with no entry makes get return null, and unboxing that null throws
				// NullPointerException, which is caught so the method returns -1.
				return GetShowFlagMap().get(strKey);
			}
			catch (Exception ex)
			{
			}
		}
		return -1;
	}

	//存储某支自选股是否显示滚动条信息
	public static void SetMapShowFlag(String strKey, int iValue)
	{
		if (!UtilFunc.IsEmpty(strKey))
		{
			try {
				GetShowFlagMap().put(strKey, iValue);
			}
			catch (Exception ex)
			{
			}
		}
	}

	private HqggRollBar mHqggRollBar = null;

	public HqggRollBarArea(Context context)
	{
		super(context);
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);

		mHqggRollBar = new HqggRollBar(context);
		SetShowView(mHqggRollBar);
		return mHqggRollBar;
	}

	@Override
	protected void SetZqInfo(int iSetCode, String strCode, String strName)
	{
		if (mHqggRollBar != null)
		{
			mHqggRollBar.SetZqInfo(iSetCode, strCode, strName);
			if (!UtilFunc.IsEmpty(strCode))
			{
				String strKey = UtilFunc.MadeZxgKey(strCode, iSetCode);
				// Only a stored 1 opens the bar; 0 and the -1 of an unknown key leave it
				// unchanged.
				if (GetMapShowFlag(strKey) == 1)
				{
					mHqggRollBar.ShowBar();
				}
			}
		}
	}

	@Override
	public int OnParentNotify(Message msg)
	{
		switch (msg.what)
		{
			case 1342177483:
			{
				//可转债
				ProcessRelevantData("REL_KZZ", msg);
				break;
			}

			case 1342177484:
			{
				//AH股
				ProcessRelevantData("REL_AH", msg);
				break;
			}
		}

		// Both handled codes still pass the message on to the base class.
		return super.OnParentNotify(msg);
	}

	private void ProcessRelevantData(String strType, Message msg)
	{
		do
		{
			// Any failed guard breaks out of the do/while(false) to the single exit.
			if (msg == null ||
					msg.obj == null ||
					mHqggRollBar == null ||
					!(msg.obj instanceof JSONObject))
				break;

			JSONObject jo = (JSONObject)msg.obj;
			Iterator<String> it = jo.keys();
			// An empty object still opens the bar, though nothing is added to it.
			if (it == null || !it.hasNext())
			{
				//没啥信息需要显示
				mHqggRollBar.ShowBar();
			}
			else
			{
				String strCopperCode = jo.optString("CopperCode");
				// optInt yields 0 when CopperSetcode is absent, so the key is then built with set
				// code 0.
				int iCopperSetcode = jo.optInt("CopperSetcode");
				if (!UtilFunc.IsEmpty(strCopperCode))
				{
					String strKey = UtilFunc.MadeZxgKey(strCopperCode, iCopperSetcode);
					SetMapShowFlag(strKey, 1);
				}

				mHqggRollBar.AddRelevantData(strType, jo);
			}
		}
		while(false);
		return;
	}
}
