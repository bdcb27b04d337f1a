/*
 * Reorders the child entries of a fixed-tab menu node by a saved order, and passes that order to
 * and from a web page as JSON. getSortArray builds {funcid, funcname} objects from the node's
 * children. When the node's run parameter UseSort is "1", it rearranges them by a JSON array kept
 * in shared preferences under the node's original ID. sortSecondItem applies that order to the
 * "SECOND" tab, and getHqggSort returns it keyed by the event string. setHqggSort stores a new
 * order under the event's third segment, clears the breed config cache and requests a rebuild.
 */
package com.syvitix.ControlSet;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HqggSortXml
{
	public static HqggSortXml g_singleInstance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every caller
	 * shares one preference store.
	 */
	public static HqggSortXml getInstance()
	{
		if (g_singleInstance == null)
		{
			g_singleInstance = new HqggSortXml();
		}
		return g_singleInstance;
	}

	private tdxSharedReferences theShareRef;

	public HqggSortXml()
	{
		// The preference store is built from the main activity that tdxAppFuncs holds when this
		// runs.
		theShareRef = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
	}

	/**
	 * Runs only when IsHqggStyleFG0 is true, and only on the direct fixed-tab child with original
	 * ID "SECOND".
	 */
	public void sortSecondItem(tdxItemInfo itemInfo)
	{
		if (!tdxProcessHq.getInstance().IsHqggStyleFG0())
		{
			return;
		}
		if (itemInfo == null)
		{
			return;
		}
		tdxItemInfo secondItemInfo = GetItemFixTabByID(itemInfo, "SECOND"); //二级菜单
		if (secondItemInfo == null)
		{
			return;
		}
		if (secondItemInfo.mChildList.size() == 0)
		{
			return;
		}
		// Example: children A, B, C with a saved order of [C, A] give the array [C, A, B], so the
		// menu becomes C, A, B.
		JSONArray sort = getSortArray(secondItemInfo);
		if (sort == null || sort.length() == 0)
		{
			return;
		}
		ArrayList<tdxItemInfo> newChildList = new ArrayList<>();
		try
		{
			for (int i = 0; i < sort.length(); i++)
			{
				JSONObject jsonObject = (JSONObject) sort.get(i);
				String id = jsonObject.optString("funcid");
				tdxItemInfo info = getTdxItemInfoById(secondItemInfo, id);
				if (info != null)
				{
					newChildList.add(info);
				}
			}
			// The list is replaced only if at least one funcid matched, so an order with no
			// matches leaves the children unchanged.
			if (newChildList.size() > 0)
			{
				secondItemInfo.mChildList = newChildList;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//返回给网页的排序number  onEvent = "1003_STYLE_CPZB"
	public String getHqggSort(String onEvent)
	{
		// Example: "1003_STYLE_CPZB" splits into "1003", "STYLE", "CPZB". The second segment names
		// the breed config and the third the tab ID. The result is {"1003_STYLE_CPZB": [...]}, or
		// "" if any step fails.
		if (!onEvent.contains("_"))
		{
			return "";
		}
		String[] strarray = onEvent.split("_");
		if (strarray.length < 3)
		{
			return "";
		}
		//item_breedId_tabId
		String breedconfigFile = strarray[1];
		String tabID = strarray[2];

		tdxItemInfo tempItemInfo = tdxBreedLabelUtil.getInstance().LoadBreedCfg(breedconfigFile).mGgV2RootItem;
		tdxItemInfo tab2ItemInfo = GetItemFixTabByID(tempItemInfo, tabID); //二级菜单
		if (tab2ItemInfo == null)
		{
			return "";
		}
		if (tab2ItemInfo.mChildList.size() == 0)
		{
			return "";
		}
		JSONArray sort = getSortArray(tab2ItemInfo);
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(onEvent, sort);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	//保存排序并清缓存 key = onEvent的第三段
	public void setHqggSort(String onEvent, String sortContent)
	{
		if (!onEvent.contains("_"))
		{
			return;
		}
		String[] strarray = onEvent.split("_");
		if (strarray.length < 3)
		{
			return;
		}
		// The third segment is the tab's original ID, which getSortArray uses as the key when it
		// reads the order back.
		String key = strarray[2];

		String value = theShareRef.getStringValue(key);
		// An unchanged order skips the write, the cache clear and the rebuild.
		if (value.equals(sortContent))
		{
			return;
		}
		theShareRef.putValue(key, sortContent);
		// Clearing the cache makes the next LoadBreedCfg rebuild the menus with the new order.
		tdxBreedLabelUtil.getInstance().ClearCache();
		PackFunc.NotifyHqggRecreate(true);
	}

	/**
	 * Returns the first direct child whose original ID equals id. Returns null for an empty id, a
	 * null node or no match.
	 */
	private tdxItemInfo getTdxItemInfoById(tdxItemInfo itemInfo, String id)
	{
		if (!TextUtils.isEmpty(id) && itemInfo != null)
		{
			List<tdxItemInfo> chidlList = itemInfo.mChildList;
			if (chidlList != null)
			{
				for (tdxItemInfo itemInfos : chidlList)
				{
					if (IsSame(itemInfos, id))
					{
						return itemInfos;
					}
				}
			}
		}
		return null;
	}

	private boolean IsSame(tdxItemInfo itemInfo, String onEvent)
	{
		// Exact, case-sensitive comparison against the original ID.
		if ((itemInfo.mstrOriginalID).equals(onEvent))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private JSONArray getSortArray(tdxItemInfo tab2ItemInfo)
	{
		JSONArray sortArray = new JSONArray();
		List<String> nameList1 = new ArrayList<>();
		List<String> nameList2 = new ArrayList<>();
		List<Integer> nameList3 = new ArrayList<>();
		try
		{
			for (int i = 0; i < tab2ItemInfo.mChildList.size(); i++)
			{
				tdxItemInfo childItem = tab2ItemInfo.mChildList.get(i);
				JSONObject obj = new JSONObject();
				obj.put("funcid", childItem.mstrOriginalID);
				obj.put("funcname", childItem.mstrTitle);
				nameList1.add(childItem.mstrOriginalID);
				sortArray.put(obj);
			}
			// Without UseSort "1", or with no saved string, the default child order is returned.
			String useSort = tab2ItemInfo.getRunParamValue("UseSort");
			if (theShareRef != null && useSort.equals("1"))
			{
				String jsonString = theShareRef.getStringValue(tab2ItemInfo.mstrOriginalID);
				if (!TextUtils.isEmpty(jsonString))
				{
					JSONArray savedArray = new JSONArray(jsonString);
					JSONArray newSortArray = new JSONArray();
					if (savedArray.length() > 0)
					{
						for (int i = 0; i < savedArray.length(); i++)
						{
							JSONObject object = (JSONObject) savedArray.get(i);
							// Saved entries titled "设置" or with ID "GGZXSZ" are skipped here. If
							// they are current children, the loop below appends them after the
							// saved ones.
							if (!object.optString("funcname").equals("设置")
									&& !object.optString("funcid").equals("GGZXSZ"))
							{
								// Saved IDs that are no longer children are dropped. A kept entry
								// is the saved JSON object itself, including its saved funcname.
								if (nameList1.contains(object.optString("funcid")))
								{
									nameList2.add(object.optString("funcid"));
									newSortArray.put(object);
								}
							}
						}
						// Children missing from the kept entries are appended in their original
						// order. Example: children [A, B, C, D] and saved [C, X, A] give [C, A, B,
						// D].
						for (int i = 0; i < nameList1.size(); i++)
						{
							if (!nameList2.contains(nameList1.get(i)))
							{
								nameList3.add(i);
							}
						}
						for (Integer entry : nameList3)
						{
							newSortArray.put(sortArray.get(entry));
						}
						// An empty saved array skips this branch and falls back to the default
						// order.
						return newSortArray;
					}
				}
			}
		}
		catch (JSONException e)
		{
			// If the saved string is malformed JSON, the default array already built above is
			// returned.
			e.printStackTrace();
		}
		return sortArray;
	}

	/**
	 * Searches only direct children. Returns the first non-null fixed tab whose original ID
	 * matches, else null.
	 */
	private tdxItemInfo GetItemFixTabByID(tdxItemInfo itemInfo, String strOriginID)
	{
		tdxItemInfo tempItem = null;
		if (itemInfo == null)
		{
			return tempItem;
		}
		List<tdxItemInfo> chidlList = itemInfo.mChildList;
		if (chidlList == null)
		{
			return tempItem;
		}
		for (tdxItemInfo itemInfo1 : itemInfo.mChildList)
		{
			if (itemInfo1 != null)
			{
				if (itemInfo1.IsFixTab() && itemInfo1.mstrOriginalID.equals(strOriginID))
				{
					tempItem = itemInfo1;
					break;
				}
			}
		}
		return tempItem;
	}
}
