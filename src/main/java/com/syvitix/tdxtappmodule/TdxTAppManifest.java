/*
 * Holds a TApp's manifest fields and fills them from the "appInfo" object of a manifest JSON. The
 * constructor sets every string to empty and both flags to false, so fields missing from the JSON
 * keep those defaults. Nothing is populated until LoadManifestInfo runs. Required keys throw
 * JSONException when missing, and the rest fall back to defaults.
 */
package com.syvitix.tdxtappmodule;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxTAppManifest{

	// 应用的名称（标识）
	public String mszName;
	// 应用的标识ID
	public String mszAppID;
	// 应用描述
	public String mszDdscription;
	// 应用特征
	public String mszCharacteristic;
	// 应用其它描述
	public String mszOtherDesc;
	// 应用显示名称
	public String mszShowName;
	// 应用类型
	public String mszAppClass;
	// 应用图标路径
	public String mszIcons;
	// 应用版本号
	public String mszVersion;
	// 应用依赖的迷你框架版本
	public String mszMiniFrameVersion;
	// 是否强制检测更新
	public boolean mbForceCheckUpdate;
	// 应用更新查询地址信息
	public String mszUpdateUrl;
	// 应用展示类型
	public String mszShowType;
	// 应用运行类型
	public String mszRunType;
	// 应用容器类型
	public String mszContainerType;
	// 是否为全局缓存模式
	public boolean mbGlobalCache;
	// 应用所属平台
	public String mszAppPlatform;

	public TdxTAppManifest() {
		mszName = "";
		mszAppID = "";
		mszDdscription = "";
		mszCharacteristic = "";
		mszOtherDesc = "";
		mszShowName = "";
		mszAppClass = "";
		mszIcons = "";
		mszVersion = "";
		mszMiniFrameVersion = "";
		mbForceCheckUpdate = false;
		mszUpdateUrl = "";
		mszShowType = "";
		mszRunType = "";
		mszContainerType = "";
		mbGlobalCache = false;
		mszAppPlatform = "";
	}

	/**
	 * Returns false only for a null argument. A missing "appInfo", appId, name or version throws
	 * JSONException. Fields assigned before the throw stay changed, so a missing version leaves
	 * the new appId and name in place.
	 */
	public boolean LoadManifestInfo(JSONObject jsonObj) throws JSONException {
		if (jsonObj == null)
			return false;
		
		JSONObject jsonAppInfoChildObj = jsonObj.getJSONObject("appInfo");
		mszAppID = jsonAppInfoChildObj.getString("appId");
		mszName = jsonAppInfoChildObj.getString("name");
		mszVersion = jsonAppInfoChildObj.getString("version");
		mszDdscription = jsonAppInfoChildObj.optString("description", "");
		mszCharacteristic = jsonAppInfoChildObj.optString("characteristic", "");
		mszOtherDesc = jsonAppInfoChildObj.optString("otherDesc", "");
		mszShowName = jsonAppInfoChildObj.optString("showName", "");
		mszAppClass = jsonAppInfoChildObj.optString("appClass", "");

		// 优先取最大尺寸的图标
		JSONObject jsonAppInfoIconsChildObj = jsonAppInfoChildObj.optJSONObject("icons");
		// Takes the first present key in the order 128, 64, 48, 32, 16, so an icons object holding
		// "32" and "64" yields the 64 entry. With none of these keys, or no icons object, mszIcons
		// keeps its prior value.
		if (jsonAppInfoIconsChildObj != null){
			if (jsonAppInfoIconsChildObj.has("128"))
				mszIcons = jsonAppInfoIconsChildObj.optString("128");
			else if (jsonAppInfoIconsChildObj.has("64"))
				mszIcons = jsonAppInfoIconsChildObj.optString("64");
			else if (jsonAppInfoIconsChildObj.has("48"))
				mszIcons = jsonAppInfoIconsChildObj.optString("48");
			else if (jsonAppInfoIconsChildObj.has("32"))
				mszIcons = jsonAppInfoIconsChildObj.optString("32");
			else if (jsonAppInfoIconsChildObj.has("16"))
				mszIcons = jsonAppInfoIconsChildObj.optString("16");
		}
		
		mszMiniFrameVersion = jsonAppInfoChildObj.optString("miniFrameVersion","");
		String szForceCheckUpdateFlag = jsonAppInfoChildObj.optString("forceCheckUpdate", "");
		// Accepts "true" in any letter case, such as "TRUE". Any other text, or a missing key,
		// leaves the flag as it was, so a second load never turns it back to false.
		if (!TextUtils.isEmpty(szForceCheckUpdateFlag) && TextUtils.equals(szForceCheckUpdateFlag.toLowerCase(), "true"))
			mbForceCheckUpdate = true;
		mszUpdateUrl = jsonAppInfoChildObj.optString("updateUrl", "");
		mszShowType = jsonAppInfoChildObj.optString("showType", "");
		mszRunType = jsonAppInfoChildObj.optString("runType", "");
		mszContainerType = jsonAppInfoChildObj.optString("containerType", "");
		// optString without a default returns an empty string for a missing key, which the isEmpty
		// check then rejects.
		String szGlobalCache = jsonAppInfoChildObj.optString("globalCache");
		if (!TextUtils.isEmpty(szGlobalCache) && TextUtils.equals(szGlobalCache.toLowerCase(), "true"))
			mbGlobalCache = true;
		mszAppPlatform = jsonAppInfoChildObj.optString("appPlatform");

		return true;
	}
}
