/*
 * Static helpers that act on a list of UIViewBase screens (the route list). Each Get* method scans
 * that list in order, keeps only screens of two matching area-view classes, and returns the first
 * control of the wanted type in that screen's control list, or null. The setters first store a
 * display flag through tdxProcessHq or IniFileFunc, then look up the matching controls and have
 * each one found call CheckUserSet. OpenFxtDJ builds a two-slot tdxParam with GetTdxParamDJZQ and
 * delivers it to the found mobileFxt through onNotify. The Open* methods ask tdxProcessHq to open
 * a UI item by ID, passing an empty Bundle.
 */
package com.syvitix.hq.flutterView;

import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.HqggV2.UIDrFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIDrFstAreaViewV3;
import com.syvitix.HqggV2.UIFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIFstAreaViewV3;
import com.syvitix.HqggV2.UIFxtAreaViewLevel2V3;
import com.syvitix.HqggV2.UIFxtAreaViewV3;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.View.mobileDrFst;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

import java.util.ArrayList;

import org.json.JSONObject;

public class FlutterCtrlUtil {

	/**
	 * Opens the item registered as "SET_StockTool". The empty Bundle carries no arguments;
	 * OpenTabSort does the same for "Sec.HqggTabSort".
	 */
	public static void OpenSettingMore() {
		Bundle bundle = new Bundle();
		tdxProcessHq.getInstance().OpenUIItemByID("SET_StockTool", bundle);
	}

	public static void OpenTabSort() {
		Bundle bundle = new Bundle();
		tdxProcessHq.getInstance().OpenUIItemByID("Sec.HqggTabSort", bundle);
	}

	/**
	 * Returns the first mobileFst found, taking screens in list order and then controls in list
	 * order. Screens that are not UIFstAreaViewV3 or UIFstAreaViewLevel2V3 are never searched, so
	 * a mobileFst hosted elsewhere is not found. Example: for the route [A of another type, B a
	 * UIFstAreaViewV3 with controls [tick, fst]], the result is B's fst.
	 */
	public static mobileFst GetMobileFst(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIFstAreaViewV3 || viewBase instanceof UIFstAreaViewLevel2V3
			)) {
				// A null or empty control list moves on to the next screen instead of ending the
				// search.
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof mobileFst) {
						return (mobileFst) ctrlView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search as GetMobileFst, but over UIFxtAreaViewV3 and UIFxtAreaViewLevel2V3 screens,
	 * returning the first mobileFxt. OpenFxtDJ relies on it to find its target.
	 */
	public static mobileFxt GetMobileFxt(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIFxtAreaViewV3 || viewBase instanceof UIFxtAreaViewLevel2V3
			)) {
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof mobileFxt) {
						return (mobileFxt) ctrlView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search over UIDrFstAreaViewV3 and UIDrFstAreaViewLevel2V3 screens, returning the first
	 * mobileDrFst.
	 */
	public static mobileDrFst GetMobileDrFst(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIDrFstAreaViewV3 || viewBase instanceof UIDrFstAreaViewLevel2V3
			)) {
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof mobileDrFst) {
						return (mobileDrFst) ctrlView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Searches the same two area-view classes as GetMobileFst, but for a UIXxpkView. GetMobileTick
	 * and GetMobileZhuBi do likewise for their own types, so all three find a control only when it
	 * sits inside one of those screens.
	 */
	public static UIXxpkView GetMobileXxpk(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIFstAreaViewV3 || viewBase instanceof UIFstAreaViewLevel2V3
			)) {
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof UIXxpkView) {
						return (UIXxpkView) ctrlView;
					}
				}
			}
		}
		return null;
	}

	public static UITickView GetMobileTick(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIFstAreaViewV3 || viewBase instanceof UIFstAreaViewLevel2V3
			)) {
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof UITickView) {
						return (UITickView) ctrlView;
					}
				}
			}
		}
		return null;
	}

	public static UIZhuBiView GetMobileZhuBi(ArrayList<UIViewBase> mRouteList) {
		if (mRouteList == null || mRouteList.size() <= 0) {
			return null;
		}
		int count = mRouteList.size();
		for (int i = 0; i < count; i++) {
			UIViewBase viewBase = mRouteList.get(i);
			if (viewBase != null && (
					viewBase instanceof UIFstAreaViewV3 || viewBase instanceof UIFstAreaViewLevel2V3
			)) {
				ArrayList<baseContrlView> ctrlList = viewBase.GetControlList();
				if (ctrlList == null || ctrlList.size() <= 0) {
					continue;
				}
				for (baseContrlView ctrlView : ctrlList) {
					if (ctrlView != null && ctrlView instanceof UIZhuBiView) {
						return (UIZhuBiView) ctrlView;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Any nonzero state is stored as 1 and zero as 0; for example, state 5 writes flag 1. The flag
	 * is written before the controls are asked to recheck their user settings. Each of the three
	 * controls is handled on its own, and a missing one is skipped.
	 */
	public static void SetXxpkCjje(ArrayList<UIViewBase> mRouteList, int state) {
		if (state != 0) {
			tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(1);
		} else {
			tdxProcessHq.getInstance().WriteXxpkShowCjjeFlag(0);
		}
		UIXxpkView xxpkView = GetMobileXxpk(mRouteList);
		if (xxpkView != null) {
			xxpkView.CheckUserSet();
		}
		UITickView tickView = GetMobileTick(mRouteList);
		if (tickView != null) {
			tickView.CheckUserSet();
		}
		UIZhuBiView zhubiView = GetMobileZhuBi(mRouteList);
		if (zhubiView != null) {
			zhubiView.CheckUserSet();
		}
	}

	/**
	 * Does nothing when no mobileFxt is found. Otherwise it sends notification 268496899 with
	 * param 0L, carrying the GetTdxParamDJZQ result tagged "FXT" with the stock's code and set
	 * code.
	 */
	public static void OpenFxtDJ(ArrayList<UIViewBase> mRouteList, tdxGgxxUtil stkInfo) {
		mobileFxt ctrl = GetMobileFxt(mRouteList);
		if (ctrl != null) {
			ctrl.onNotify(268496899, GetTdxParamDJZQ("FXT", stkInfo), 0L);
		}
	}

	/**
	 * Adds TYPE only when type is non-empty, and CODE and SETCODE only when tdxZqInfo is non-null,
	 * so a null stock with an empty type gives an empty object. The JSON is wrapped in a
	 * tdxCallBackMsg named "SETDJZQXX", whose message string goes into slot 1; slot 0 holds "0".
	 * An exception while filling the JSON is caught, and the param is still built from the keys
	 * added so far.
	 */
	public static tdxParam GetTdxParamDJZQ(String type, tdxGgxxUtil tdxZqInfo) {
		JSONObject jsData = new JSONObject();
		try {
			if (!TextUtils.isEmpty(type)) {
				jsData.put("TYPE", type);
			}
			if (tdxZqInfo != null) {
				jsData.put("CODE", tdxZqInfo.mszZqdm);
				jsData.put("SETCODE", tdxZqInfo.mSetCode);
			}
		} catch (Exception e) {
		}
		tdxCallBackMsg msg = new tdxCallBackMsg("SETDJZQXX");
		msg.SetParam(jsData);
		tdxParam param = new tdxParam();
		// No==0   type==3  msg="0"
		param.setTdxParam(0, 3, "0");
		// No==1   type==3  msg=json
		param.setTdxParam(1, 3, msg.GetMsgString());
		return param;
	}

	/**
	 * Stores the flag through IniFileFunc, then has the UIXxpkView, if one is found, recheck user
	 * settings. Unlike SetXxpkCjje, the tick and zhubi views are not touched.
	 */
	public static void setXxpkVolBarFlag(ArrayList<UIViewBase> mRouteList, int showFlag) {
		IniFileFunc.setXxpkVolBarFlag(showFlag);
		UIXxpkView xxpkView = GetMobileXxpk(mRouteList);
		if (xxpkView != null) {
			xxpkView.CheckUserSet();
		}
	}

}
