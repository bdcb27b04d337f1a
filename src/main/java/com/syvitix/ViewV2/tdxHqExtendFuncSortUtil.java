/*
 * Builds and caches, per first-level menu item ID, an ordered list of extended-function entries of
 * the form {funcid, funcname}. The default order comes from the grandchildren of a tdxItemInfo
 * node in the frame configuration, and an order saved in shared preferences under the same ID
 * overrides it. The getters fill the in-memory map lazily through processItemInfo.
 * setHqExtendFuncSort writes a new order to both the map and the preferences, then broadcasts
 * "tdxResetHqExtendFunc". extendFuncSortRestoreDef rebuilds the default in memory only.
 */
package com.syvitix.ViewV2;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情扩展功能排序缓存类
 */
public class tdxHqExtendFuncSortUtil
{
	/**
	 * Keys are node mstrID values, or the dataCode passed to setHqExtendFuncSort.
	 */
	private HashMap<String, JSONArray> mapExtendFuncSort = new HashMap<String, JSONArray>();
	private tdxSharedReferences theShareRef;
	private static tdxHqExtendFuncSortUtil singleInstance;
	
	public static tdxHqExtendFuncSortUtil getSingleInstance()
	{
		if (singleInstance == null)
		{
			// Created on the first call and shared afterwards.
			singleInstance = new tdxHqExtendFuncSortUtil();
		}
		
		return singleInstance;
	}
	
	/**
	 * 本地化配置
	 */
	public tdxHqExtendFuncSortUtil()
	{
		// Requires the main activity to exist when the instance is first created.
		theShareRef = new tdxSharedReferences(tdxAppFuncs.getInstance()
				.getMainActivity());
	}
	
	/**
	 * 解析ItemInfo节点
	 * @param tdxItemInfo
	 * @return
	 */
	public boolean processItemInfo(tdxItemInfo tdxItemInfo) throws JSONException
	{
		/*********** 构造JSON串 ************/
		//[{funcid:"",funcname:""},{funcid:"",funcname:""}]
		if (tdxItemInfo == null
				|| tdxItemInfo.mChildList == null
				|| tdxItemInfo.mChildList.size() == 0)
		{
			return false;
		}
		JSONArray jArray = new JSONArray();
		List<String> funcidList = new ArrayList<String>();
		for (int i = 0; i < tdxItemInfo.mChildList.size(); i++)
		{
			tdxItemInfo pKeyItemInfo = tdxItemInfo.mChildList.get(i);
			if (pKeyItemInfo.mChildList == null
					|| pKeyItemInfo.mChildList.size() == 0)
			{
				continue;
			}
			for (int j = 0; j < pKeyItemInfo.mChildList.size(); j++)
			{
				JSONObject jsonItem = new JSONObject();
				//获取了一级菜单了,构造二级菜单JSONArray数组 即可
				tdxItemInfo funcItemInfo = pKeyItemInfo.mChildList
						.get(j);
				jsonItem.put("funcid", funcItemInfo.mstrID);
				// For this ID with an empty title, a fixed replacement name is stored instead.
				if (funcItemInfo.mstrID.equals("HQ_SC_HS_KZSJ_GSRL1") && funcItemInfo.mstrTitle.isEmpty()) {
					jsonItem.put("funcname", "\u951f\u94f0\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
				}else {
					jsonItem.put("funcname", funcItemInfo.mstrTitle);
				}
				// funcidList matches jArray index for index, so index m below picks the matching
				// default entry.
				funcidList.add(funcItemInfo.mstrID);
				jArray.put(jsonItem);
			}
		}

		
		/*********** 判断是否有本地化配置文件 *************/
		//如果存在sharedPrefrence首先获取sharedPrefrence配置，然后将配置中不存在的funcid再额外添加进去
		if (null != theShareRef) {
			// Merge example: default [A,B,C] and saved [C,X,A] give [C,A,B]. X is dropped because
			// the configuration lacks it, and B is appended in default order. An empty saved array
			// falls through to the default.
			String prefrenceStr = theShareRef.getStringValue(tdxItemInfo.mstrID);
			if (!TextUtils.isEmpty(prefrenceStr)) {
				JSONArray sharedRefArray = new JSONArray(prefrenceStr);
				JSONArray newJsonArray = new JSONArray();
				if (sharedRefArray.length() > 0) {
					List<String> funcidList_Shared = new ArrayList<String>();
					for (int k = 0; k < sharedRefArray.length(); k++) {
						JSONObject jsonObject = (JSONObject) sharedRefArray.get(k);
						String sharedFuncName = jsonObject.optString("funcname");
						// Saved entries with this fixed name are skipped, so their IDs are
						// appended at the end in default order.
						if (sharedFuncName.equals("\u951f\u65a4\u62f7\u951f\u65a4\u62f7")) {
							continue;
						}
						String funcId = jsonObject.optString("funcid");
						if (funcidList.contains(funcId)) {
							funcidList_Shared.add(jsonObject.optString("funcid"));
							newJsonArray.put(jsonObject);
						}
					}
					List<Integer> keysList = new ArrayList<Integer>();
					for (int m = 0; m < funcidList.size(); m++) {
						if (!funcidList_Shared.contains(funcidList.get(m))) {
							keysList.add(m);
						}
					}
					for (Integer index : keysList) {
						newJsonArray.put(jArray.get(index));
					}
					mapExtendFuncSort.put(tdxItemInfo.mstrID, newJsonArray);
					return true;
				}

			}
		}
		mapExtendFuncSort.put(tdxItemInfo.mstrID, jArray);
		return true;
	}
	/**
	 * 获取额外功能排序
	 * @param dataCode
	 * @return "{"mstrID":[{"funcid":"","funcname":""},{"funcid":"","funcname":""}]}"
	 * @throws JSONException
	 */
	public String getHqExtendFuncSort(String dataCode) throws JSONException
	{
		// Returns "" for an empty code, a code with no node, or a node whose cached list is empty
		// or could not be built. Lookups use the node's mstrID, which may differ from dataCode.
		if (TextUtils.isEmpty(dataCode))
			return "";

		tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance().
				FindTdxItemInfoByKey(dataCode);
		if (tdxItemInfo == null)
			return "";

		String explainFuncId = tdxItemInfo.mstrID;
		//拿到了一级节点了
		if (null == mapExtendFuncSort || !mapExtendFuncSort.containsKey(explainFuncId)) {
			processItemInfo(tdxItemInfo);
		}

		if (mapExtendFuncSort != null && mapExtendFuncSort.containsKey(explainFuncId)){
			JSONArray jsonArray = mapExtendFuncSort.get(explainFuncId);
			if (jsonArray.length() == 0) {
				return "";
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(explainFuncId, jsonArray);

			return jsonObject.toString();
		}

		return "";
	}
	/**
	 * 设置额外功能排序
	 * @param funcMsg  "[{"funcid":"","funcname":""},{"funcid":"","funcname":""}]"
	 */
	public void setHqExtendFuncSort(String dataCode, String funcMsg)
	{
		// Keys the map by dataCode directly, with no node lookup. For invalid JSON, only a stack
		// trace is printed, and nothing is stored or broadcast.
		if (TextUtils.isEmpty(dataCode))
			return;
		try {
			//sortId对应一级
			JSONArray jArray= new JSONArray(funcMsg);
			mapExtendFuncSort.put(dataCode, jArray);
			theShareRef.putValue(dataCode, funcMsg);
			// 修改后立即通知，刷新
			tdxAppFuncs.getInstance()
					.SendSubscribeNotification("tdxResetHqExtendFunc", dataCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取Funcid数组
	 * @param sortId dataCode key
	 * @return
	 */
	public List<String> getFuncSortIdList(String sortId)
	{
		// An unknown sortId yields a null node; processItemInfo returns false for it, so an empty
		// list comes back.
		List<String> idList = new ArrayList<String>();

		if (null == mapExtendFuncSort
				|| !mapExtendFuncSort.containsKey(sortId)) {
			try {
				tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance()
						.FindTdxItemInfoByKey(sortId);
				processItemInfo(tdxItemInfo);
			}catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if(null != mapExtendFuncSort && mapExtendFuncSort.containsKey(sortId)){
			JSONArray actArray = mapExtendFuncSort.get(sortId);
			if (actArray != null && actArray.length() != 0) {
				try {
					for (int i = 0; i < actArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) actArray.get(i);
						idList.add(jsonObject.optString("funcid"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return idList;
	}
	/**
	 * 恢复某一类别的额外功能排序默认
	 * @param sortId  类别key
	 * @return
	 */
	public boolean extendFuncSortRestoreDef(String sortId)
	{
		/** 
		 * 从默认配置重新生成排序并缓存
		 */
		if(null != mapExtendFuncSort && mapExtendFuncSort.containsKey(sortId)){
			//移除缓存的排序
			mapExtendFuncSort.remove(sortId);
			//获取默认的排序 
			try {

				JSONArray jsonArray = new JSONArray();
				tdxItemInfo tdxItemInfo = tdxFrameCfgV3.getInstance()
						.FindTdxItemInfoByKey(sortId);
				// Rebuilds the plain configuration order without merging the saved preferences.
				for (int i = 0; i < tdxItemInfo.mChildList.size(); i++)
				{
					tdxItemInfo pKeyItemInfo = tdxItemInfo.mChildList.get(i);
					if (pKeyItemInfo.mChildList == null
							|| pKeyItemInfo.mChildList.size() == 0)
					{
						continue;
					}
					for (int j = 0; j < pKeyItemInfo.mChildList.size(); j++)
					{
						JSONObject jsonItem = new JSONObject();
						//获取了一级菜单了,构造二级菜单JSONArray数组 即可
						tdxItemInfo funcItemInfo = pKeyItemInfo.mChildList
								.get(j);
						jsonItem.put("funcid", funcItemInfo.mstrID);
						if (funcItemInfo.mstrID.equals("HQ_SC_HS_KZSJ_GSRL1") && funcItemInfo.mstrTitle.isEmpty()) {
							jsonItem.put("funcname", "\u951f\u94f0\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
						}else {
							jsonItem.put("funcname", funcItemInfo.mstrTitle);
						}
						jsonArray.put(jsonItem);
					}
				}
				mapExtendFuncSort.put(sortId, jsonArray);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		return false;
	}

	/**
	 * 判断是否本地缓存了排序
	 * @param sortId
	 * @return
	 */
	public boolean hasSharedPrefrenceInfo(String sortId) {
		if (null == theShareRef) {
			return false;
		}
		// True only when a non-empty order string is stored under sortId.
		return !theShareRef.getStringValue(sortId).isEmpty();
	}
}
