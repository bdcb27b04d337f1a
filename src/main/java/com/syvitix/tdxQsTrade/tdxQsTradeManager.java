/*
 * Keeps the currently selected broker trade info and a lookup table that maps original ids to UI
 * ids for that broker. The selected info is saved as a string in shared preferences under a fixed
 * domain and key. The constructor restores it and loads the table only when the saved string
 * parses. One shared instance is created on demand by getTdxQsTradeManage. SetCurQsTradeInfo saves
 * the new choice and reloads the table, and GetQsUIID reads the table.
 */
package com.syvitix.tdxQsTrade;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class tdxQsTradeManager
{
	public tdxQsTradeInfo mCurQsTradeInfo;
	protected ArrayList<tdxQsTradeInfo> mListQsTradeInfo;
	protected Properties mQsTradeIdMap;
	protected Context mContext;
	private static final String KEY_DOMAIN = "QsTradeManager";
	private static final String KEY_CurQSTradeInfo = "CurQSTradeInfo";
	/**
	 * Volatile so the double-checked lock below never hands out a reference to a half-built
	 * manager.
	 */
	public static volatile tdxQsTradeManager mtheQsTradeManager;
	
    public tdxQsTradeManager(Context Ctx)
    {
    	mContext = Ctx;
    	mListQsTradeInfo = new ArrayList<tdxQsTradeInfo>();
    	tdxSharedReferences share = new tdxSharedReferences(mContext,KEY_DOMAIN);
    	String strCurQsTrade = share.getStringValue(KEY_CurQSTradeInfo);
    	tdxQsTradeInfo curQSTradeInfo = new tdxQsTradeInfo();
    	// When parsing fails, mCurQsTradeInfo stays null and no table is loaded, so GetQsUIID
    	// returns every id unchanged.
    	if(curQSTradeInfo.LoadQsTradeInfoFromString(strCurQsTrade))
    	{
    		mCurQsTradeInfo = curQSTradeInfo;
    		LoadQSTradeIDMap();
    	}
    }
    
    public tdxQsTradeInfo GetCurQsTradeInfo()
    {
    	return mCurQsTradeInfo;
    }
    
    public void SetCurQsTradeInfo(tdxQsTradeInfo curQsTradeInfo)
    {
    	mCurQsTradeInfo = curQsTradeInfo;
    	
    	tdxSharedReferences share = new tdxSharedReferences(mContext,KEY_DOMAIN);
    	// The argument must not be null, because its string form is saved here before the table is
    	// reloaded for its broker id.
    	share.putValue(KEY_CurQSTradeInfo, mCurQsTradeInfo.GetQsTradeInfoString());
    	LoadQSTradeIDMap();
    }
    
	public static tdxQsTradeManager getTdxQsTradeManage(Context Ctx)
	{
		if(mtheQsTradeManager == null)
		{
			synchronized (tdxQsTradeManager.class)
			{
				if(mtheQsTradeManager == null)
				{
					// A null context matters only before the first instance exists; after that,
					// Ctx is ignored and the cached manager is returned.
					if(Ctx == null)
						return null;
					mtheQsTradeManager = new tdxQsTradeManager(Ctx);
				}
			}
		}
		return mtheQsTradeManager;
	}
	
	protected void LoadQSTradeIDMap()
	{
		if(mCurQsTradeInfo == null)
			return;
		String strIniPath = tdxAppFuncs.getInstance().GetUserDataPath();
		// With mStrQsid "12", the path becomes the user data path followed by
		// "syscfg/qs12/tradeidmap.ini".
		strIniPath = strIniPath + String.format("syscfg/qs%s/tradeidmap.ini",mCurQsTradeInfo.mStrQsid);
		tdxIniLoad quotDescIni;
		try
		{
			quotDescIni = new tdxIniLoad(strIniPath);
			mQsTradeIdMap = quotDescIni.GetHashMap("TradeID");
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void IniReader(String strIniPath)
	{
		try
		{
			// Replaces the table with a properties-format load; any open or read failure leaves it
			// null, which turns GetQsUIID into a pass-through.
			mQsTradeIdMap = new Properties();
			FileInputStream s = new FileInputStream(strIniPath);
            try
            {
                mQsTradeIdMap.load(s);
            }
            finally
            {
                s.close();
            }
            return;
		}catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		mQsTradeIdMap = null;
	}
	
	public String GetQsUIID(String strOrg)
	{
		// For example, with "A=B" loaded, "A" maps to "B", while an unknown "C" comes back as "C".
		if(mQsTradeIdMap != null && mQsTradeIdMap.containsKey(strOrg))
			return (String) mQsTradeIdMap.get(strOrg);
		return strOrg;
	}
}
