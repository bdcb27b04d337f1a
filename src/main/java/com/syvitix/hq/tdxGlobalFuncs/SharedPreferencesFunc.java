/*
 * Wraps two private SharedPreferences files. tdxHqUserSet stores the saved right-side switch
 * button id. tdxHqInfoRecord keeps one "StockBZ" string, built from keys shaped "setcode#code|",
 * that records searched stocks. SetHqSearchInfoBZ appends keys, trimming the oldest one when the
 * string grows past 512 characters. GetStockRecordAddr checks whether a key is present, with
 * ADDR_BZ as its marker result. Only set code 44 is recorded or looked up.
 */
package com.syvitix.hq.tdxGlobalFuncs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesFunc {
	public final static int ADDR_BZ = 1002;
	public final static int ADDR_BZ_NEW = 2003;

	public final static String FILE_HQ_USERSET = "tdxHqUserSet";
	public final static String FILE_HQ_INFO_RECORD = "tdxHqInfoRecord";
	
    /**
     * Returns null for a null context or an empty file name. Every caller treats that as nothing
     * to read or write.
     */
    public static SharedPreferences GetSharedPreferences(Context context, String sFileName)
    {
    	if (context == null || TextUtils.isEmpty(sFileName))
    		return null;
    	
    	return context.getSharedPreferences(sFileName, Context.MODE_PRIVATE);
    }
    
    //记录右侧切换按钮ID
    public static void SetFstRightViewSwitchBtnID(Context context, int id)
    {
    	SharedPreferences sp = GetSharedPreferences(context, FILE_HQ_USERSET);
    	if (sp == null)
    		return;

    	SharedPreferences.Editor editor = sp.edit();
    	editor.putInt("FstRightSwitchId", id);
    	// commit writes synchronously on the calling thread.
    	editor.commit();
    }
    
    //返回保存的右侧切换按钮ID
    public static int GetFstRightViewSwitchBtnID(Context context)
    {
    	SharedPreferences sp = GetSharedPreferences(context, FILE_HQ_USERSET);
    	if (sp == null)
    		return 0;
    		
    	return sp.getInt("FstRightSwitchId", 0);
    }

    public static class SearchInfo{
		public int nSetCode;
		public String mStrCode;
		public String mStrName;
		public int nADDR;
	}

	/**
	 * Forwards to SetHqSearchInfoBZ; stkName is not stored.
	 */
	public static void SaveHqSearchInfoSpec(Context context, int setcode, String stkCode, String stkName, int nUserAddr)
	{
		SetHqSearchInfoBZ(context, setcode, stkCode, nUserAddr);
	}

	private static void SetHqSearchInfoBZ(Context context, int setcode, String stkCode, int nUserAddr)
	{
		// Records only set code 44 under address ADDR_BZ; every other combination is ignored.
		if (context == null || TextUtils.isEmpty(stkCode) || setcode != 44 || nUserAddr != ADDR_BZ)
			return;

		String stkKey = MadeStockKey(setcode, stkCode);
		if (TextUtils.isEmpty(stkKey))
			return;

		String stockBZSrc = GetHqSearchInfoBZ(context);
		if (stockBZSrc == null)
			stockBZSrc = "";

		// Membership is a substring test on the joined string, so a stock already recorded is not
		// appended again.
		if (stockBZSrc.indexOf(stkKey) == -1)
		{
			String newStockBZ = stockBZSrc + stkKey;
			final int MAX_STOCK_LENGTH = 512;

			int len = newStockBZ.length();
			// When the string is too long, everything up to and including the first '|' is cut.
			// Example: "44#A|44#B|" becomes "44#B|". Only one entry is removed per save.
			if (MAX_STOCK_LENGTH < len)
			{
				// 超长时去掉最早的一条记录
				int pos = newStockBZ.indexOf("|");
				if (pos != -1)
				{
					pos += 1;
					if (pos < len)
					{
						try {
							newStockBZ = newStockBZ.substring(pos, len);
						}catch (Exception e){}
					}
				}
			}

			SaveHqSearchInfoBZ(context, newStockBZ);
		}
	}

	/*拼接股票key 判断是否记录过。*/
	public static String MadeStockKey(int iSetCode, String stkCode)
	{
		if (TextUtils.isEmpty(stkCode))
			return "";

		// Example: set code 44 with code "600000" gives "44#600000|". The trailing '|' separates
		// entries and is what the trimming relies on.
		return String.format("%d#%s|", iSetCode, stkCode);
	}

	/*判断是否记录过这个股票，有记录返回ADDR_BZ，否则返回0。*/
	public static int GetStockRecordAddr(Context context, int setcode, String stkCode)
	{
		int nUserAddr = 0;
		// Any set code other than 44, or an empty code, returns 0 without reading preferences.
		if (setcode != 44 || TextUtils.isEmpty(stkCode))
			return nUserAddr;

		String sStockKeySrc = GetHqSearchInfoBZ(context);
		String sStockKey = MadeStockKey(setcode, stkCode);
		if (!TextUtils.isEmpty(sStockKeySrc) && !TextUtils.isEmpty(sStockKey) && sStockKeySrc.indexOf(sStockKey) != -1)
			nUserAddr = ADDR_BZ;

		return nUserAddr;
	}

	private static void SaveHqSearchInfoBZ(Context context, String strCode)
	{
		SharedPreferences sp = GetSharedPreferences(context, FILE_HQ_INFO_RECORD);
		if (sp == null)
			return;

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("StockBZ", (strCode == null ? "" : strCode));
		editor.commit();
	}

	/**
	 * Returns "" both when context is null and when nothing has been saved yet.
	 */
	public static String GetHqSearchInfoBZ(Context context)
	{
		SharedPreferences sp = GetSharedPreferences(context, FILE_HQ_INFO_RECORD);
		if (sp == null)
			return "";
		return sp.getString("StockBZ", "");
	}
}
