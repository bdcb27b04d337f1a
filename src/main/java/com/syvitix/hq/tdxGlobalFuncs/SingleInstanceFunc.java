/*
 * Holds process-wide quote-screen settings and data behind one lazily created shared instance. The
 * constructor reads the hide-list-add-sign and big-font flags from IniFileFunc and two integer
 * options from tdxAppFuncs, and their getters return these cached values. resetHqBigFontStyle
 * rereads only the font flag. It also keeps a default breed type and a copied JSON array of
 * securities, which getGgScrollJson turns into a list of code, name and market objects.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONArray;
import org.json.JSONObject;

//临时保存全局变量,单例类.
public class SingleInstanceFunc
{
	public static boolean g_FirstOpenZwpqc = false;
	public static boolean g_FirstOpenQjtj = false;
	public static boolean g_FirstOpenAIXG = false; //AI选股新手提示

	private boolean mbUseFlutterHqgg=true;//是否使用flutter行情公告
	private boolean mbHqHideListAddSign = false;
	private boolean mbHqBigFontStyle = false;
	private String mstrActivityBreedType = "AGG";

	private JSONArray mGgScrollJsonDataArray = null;

	private int mSupHqPzxxSeniorEditionFlag = 0;

	public SingleInstanceFunc()
	{
		Init();
	}

	private static SingleInstanceFunc singleInstance;

	public static SingleInstanceFunc getInstance()
	{
		if (singleInstance == null)
		{
			singleInstance = new SingleInstanceFunc();
		}
		return singleInstance;
	}

	private void Init()
	{
		mbHqHideListAddSign = IniFileFunc.IsHqHideListAddSign();
		mbHqBigFontStyle = IniFileFunc.IsHqBigFontStyle();
		// The integer option is turned into a string and only "1" enables it, so 0 or 2 give
		// false; the true initializer of the field is always replaced here.
		String flutterhqgg= tdxAppFuncs.getInstance().GetQsCfgIntHQ("FLUTTERGG",0)+"";
		mbUseFlutterHqgg=flutterhqgg.equals("1");
		mSupHqPzxxSeniorEditionFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqPzxxSeniorEdition",0);
	}

	public int getSupHqPzxxSeniorEditionFlag(){
		return mSupHqPzxxSeniorEditionFlag;
	}


	public boolean useFlutterHqgg(){
		return mbUseFlutterHqgg;
	}

	public boolean IsHqHideListAddSign()
	{
		return mbHqHideListAddSign;
	}

	public boolean IsHqBigFontStyle()
	{
		return mbHqBigFontStyle;
	}
	public void resetHqBigFontStyle() {
		mbHqBigFontStyle = IniFileFunc.IsHqBigFontStyle();
	}

	// 设定大行情默认进入的类型
	public void setActivityBreedType(String breedType)
	{
		// Null or empty input keeps the previous type, which starts as "AGG".
		if (!TextUtils.isEmpty(breedType))
		{
			mstrActivityBreedType = breedType;
		}
	}

	// 获取大行情默认进入的类型
	public String getActivityBreedType()
	{
		return mstrActivityBreedType;
	}

	public void setGgScrollJsonDataArray(JSONArray jsonDataArr)
	{
		// A fresh array is made even for null or empty input, so after any call the getter returns
		// an empty array rather than null; before the first call it returns null.
		mGgScrollJsonDataArray = new JSONArray();
		if (jsonDataArr == null || jsonDataArr.length() == 0)
			return;

		for (int i = 0; i < jsonDataArr.length(); i++){
			mGgScrollJsonDataArray.put(jsonDataArr.opt(i));
		}
	}

	public JSONArray getGgScrollJsonDataArray(){
		return mGgScrollJsonDataArray;
	}
	@Deprecated
	public int getGgScrollJsonDataArrayLength(){
		if (mGgScrollJsonDataArray == null)
			return 0;
		return mGgScrollJsonDataArray.length();
	}

	public JSONArray getGgScrollJson()
	{
		return madeGgScrollJson(mGgScrollJsonDataArray);
	}

	public static JSONArray madeGgScrollJson(JSONArray jsonDataArray)
	{
		JSONArray ggScrollJsonArray = new JSONArray();
		if (jsonDataArray == null)
			return ggScrollJsonArray;

		int jsonLength = jsonDataArray.length();
		try
		{
			for (int i = 0; i < jsonLength; i++)
			{
				// Entries that are not objects, or whose code is empty, are dropped; an exception
				// ends the loop and returns the items built so far.
				JSONObject jsonObject = UtilFunc.OptJSONObject(jsonDataArray,i);
					if (jsonObject == null)
						continue;
					int nZqsetcode = UtilFunc.GetZqSetcode(jsonObject);
					String strZqCode = UtilFunc.GetZqCode(jsonObject);
					String strZqName = UtilFunc.GetZqName(jsonObject);
					if (UtilFunc.IsEmpty(strZqCode))
						continue;

					JSONObject itemJson = new JSONObject();
					itemJson.put("ZQCODE", strZqCode);
					itemJson.put("ZQNAME", strZqName);
					itemJson.put("ZQSETCODE", nZqsetcode);

					ggScrollJsonArray.put(itemJson);
				}
		} catch (Exception ex)
		{
		}
		return ggScrollJsonArray;
	}
}
