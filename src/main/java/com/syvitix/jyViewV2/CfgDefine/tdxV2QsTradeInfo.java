/*
 * Holds one broker's trade settings parsed from a JSON object string: names, an id, a site number
 * per trading host type (with separate Gm variants for ordinary and credit trading) and several
 * integer flags. GetCurJySiteIDByHostType maps a host type constant to one of those site numbers.
 * Login modes are loaded separately by LoadTdxLoginModeByJsonString from an array of arrays. The
 * first mode loaded becomes the current one unless SetCurLoginMode later replaces it.
 */
package com.syvitix.jyViewV2.CfgDefine;

import com.syvitix.tdxUtil.tdxJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxV2QsTradeInfo {

	static public final String KEY_CLASSIFICATIONNAME = "szClassificationName";
	static public final String KEY_QSTAG = "szQsTag";
	static public final String KEY_QSID = "nQsId";
	static public final String KEY_QSJC = "szQsJc";
	static public final String KEY_HQSite = "nHQSite";
	static public final String KEY_PTJYSITE = "nPtjySite";
	static public final String KEY_GMPTJYSITE = "nGmPtjySite";
	static public final String KEY_XYJYSITE = "nXyjySite";
	static public final String KEY_GMXYJYSITE = "nGmXyjySite";
	static public final String KEY_QHJYSITE = "nQhjySite";
	static public final String KEY_OTCJYSITE = "nOtcjySite";
	static public final String KEY_QQJYSITE = "nQqjySite";
	static public final String KEY_MUSTTXMM = "nMustTXMM";
	static public final String KEY_MUSTDTKL = "nMustDTKL";
	static public final String KEY_ZHZGNAXLEN = "nZJZHMaxLen";
	
	static public final int HOSTYPE_PT = 0;
	static public final int HOSTYPE_XY = 1;
	static public final int HOSTYPE_QH = 2;
	static public final int HOSTYPE_GG = 3;
	static public final int HOSTYPE_QQ = 4;
	static public final int HOSTYPE_MNJY = 99;
	
	public String mstrClassificationName = "";
	public String mstrQsTag = "";
	public int mQsId = 0;
	public String mstrQsjc = "";
	public int mHqSite = 0;
	public int mPtjyStie = 0;
	public int mGmPtjySite = 0;
	public int mXyjySite = 0;
	public int mGmXyjySite = 0;
	public int mQhjySite = 0;
	public int mOtcjySite = 0;
	public int mQqjySite = 0;
	public int mMustTXMM = 0;
	public int mMustDTKL = 0;
	public int mZJZHMaxLen = 0;
	
	public ArrayList<tdxLoginMode> mListLoginMode = new ArrayList<tdxLoginMode>();
	public tdxLoginMode mCurLoginMode = new tdxLoginMode();
	
	/**
	 * The current mode starts as a placeholder of type 9 and keeps it until a mode is loaded.
	 * Missing keys fall back to "" or 0; if parsing fails the error is only printed and every
	 * field keeps its default.
	 */
	public tdxV2QsTradeInfo(String strJson) {
		mCurLoginMode.mType = 9;
		try {
			tdxJSONObject qsJo = new tdxJSONObject(strJson);
			mstrClassificationName = qsJo.optString(KEY_CLASSIFICATIONNAME,"");
			mstrQsTag = qsJo.optString(KEY_QSTAG,"");
			mQsId = qsJo.optInt(KEY_QSID,0);
			mstrQsjc = qsJo.optString(KEY_QSJC,"");
			mHqSite = qsJo.optInt(KEY_HQSite,0);
			mPtjyStie = qsJo.optInt(KEY_PTJYSITE,0);
			mGmPtjySite = qsJo.optInt(KEY_GMPTJYSITE,0);
			mXyjySite = qsJo.optInt(KEY_XYJYSITE,0);
			mGmXyjySite = qsJo.optInt(KEY_GMXYJYSITE,0);
			mQqjySite = qsJo.optInt(KEY_QQJYSITE,0);
			mQhjySite = qsJo.optInt(KEY_QHJYSITE,0);
			mOtcjySite = qsJo.optInt(KEY_OTCJYSITE,0);
			mMustDTKL = qsJo.optInt(KEY_MUSTDTKL,0);
			mMustTXMM = qsJo.optInt(KEY_MUSTTXMM,0);
			mZJZHMaxLen = qsJo.optInt(KEY_ZHZGNAXLEN, 0);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * HOSTYPE_MNJY and any unknown value give an empty string.
	 */
	public static String GetHosttypeJylxStr(int hostType) {
		if (hostType == HOSTYPE_PT) {
			return "普通交易";
		} else if (hostType == HOSTYPE_XY) {
			return "信用交易";
		} else if (hostType == HOSTYPE_QH) {
			return "期货交易";
		} else if (hostType == HOSTYPE_GG) {
			return "港股交易";
		} else if (hostType == HOSTYPE_QQ) {
			return "期权交易";
		} 
		return "";
	}
	
	/**
	 * 根据主机类型获取对应的交易站点
	 */
	public int GetCurJySiteIDByHostType(int hostType) {
		return GetCurJySiteIDByHostType(hostType,false);
	}
	
	/**
	 * 根据主机类型获取对应的交易站点
	 */
	public int GetCurJySiteIDByHostType(int hostType,boolean isGm) {
		// Hong Kong trading shares the ordinary sites, so HOSTYPE_GG (3) with isGm false returns
		// mPtjyStie, exactly like HOSTYPE_PT.
		if (hostType == HOSTYPE_PT || hostType == HOSTYPE_GG) {
			if (isGm) {
				return mGmPtjySite;
			} else {
				return mPtjyStie;
			}
			
		} else if (hostType == HOSTYPE_XY) {
			if (isGm) {
				return mGmXyjySite;
			} else {
				return mXyjySite;
			}
		}  else if (hostType == HOSTYPE_QH) {
			return mQhjySite;
		} else if (hostType == HOSTYPE_QQ) {
			return mQqjySite;
		} 
		// Any other type, including HOSTYPE_MNJY (99), falls back to the ordinary sites.
		if (isGm) {
			return mGmPtjySite;
		} else {
			return mPtjyStie;
		}
		
	}
	
	/**
	 * 获取一个登录模式
	 */
	protected tdxLoginMode GetTdxLoginMode(){
		tdxLoginMode loginMode = new tdxLoginMode();
		// Only the first mode created replaces the placeholder current mode; later ones are just
		// appended.
		if (mListLoginMode.size() == 0) {
			mCurLoginMode = loginMode;
		}
		mListLoginMode.add(loginMode);
		return loginMode;
	}
	
	/**
	 * Each call appends to the existing list, so loading twice keeps the earlier modes as well.
	 */
	public void LoadTdxLoginModeByJsonString(String jsonString) {
		try {
			JSONArray jaLoginMode = new JSONArray(jsonString);
			int length = jaLoginMode.length();
			for (int i = 0; i < length; i++) {
				// The mode is added to the list before it is filled, so an element that is not an
				// array leaves a default type-0 mode in the list, and the thrown exception ends
				// the loop.
				tdxLoginMode newLoginMode = GetTdxLoginMode();
				newLoginMode.LoadByJsonArray(jaLoginMode.getJSONArray(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void SetCurLoginMode(tdxLoginMode curLoginMode) {
		// A null argument keeps the previous current mode; the argument is not checked against
		// mListLoginMode.
		if (null == curLoginMode) {
			return;
		}
		mCurLoginMode = curLoginMode;
	}
	
	public static class tdxLoginMode{
		public int mType = 0;	//类型
		public String mstrZhDes = "";	//描述
		public int mHosttypeMask = 0;	//主机类型掩码

		public tdxLoginMode() {
		}
		
		public tdxLoginMode(JSONArray jaLoginMode) {
			LoadByJsonArray(jaLoginMode);
		}
		
		/**
		 * Reads by position: index 0 is the type, 1 the description, 2 the mask. For example
		 * [1,"abc",3] gives type 1, description "abc", mask 3. A missing index keeps 0 or "".
		 */
		public void LoadByJsonArray(JSONArray jaLoginMode) {
			if (null == jaLoginMode) {
				return;
			}
			mType = jaLoginMode.optInt(0,0);
			mstrZhDes = jaLoginMode.optString(1,"");
			mHosttypeMask = jaLoginMode.optInt(2,0);
		}
	}
}
