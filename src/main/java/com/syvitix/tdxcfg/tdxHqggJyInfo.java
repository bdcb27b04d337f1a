/*
 * Serves trade marker data for one security as a JSON string built from data the app already
 * holds. getFstJyxdInfo takes the per-account data from tdxAppFuncs, picks one account's entry,
 * then looks up the security by "setcode-code" and the trade date. It converts that day's entries
 * into a "para" array of time, price and direction. With mIgnoreZhFlag at its default of 1, the
 * login and account checks are skipped and the first account key in the data is used. Every
 * failure path returns an empty string.
 */
package com.syvitix.tdxcfg;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情公告精灵数据请求及数据处理
 */
public class tdxHqggJyInfo implements IRegWebInterface
{
	private static tdxHqggJyInfo singleInstance = null;
	private Context mContext = null;
	/**
	 * 忽略资金账号标志
	 * 先处理成请求webview数据,直接解析出第一个资金账号数据
	 * 默认忽略资金账号机制
	 */
	private int mIgnoreZhFlag = 1;
	/**
	 * 构造函数
	 * @param con
	 */
	public tdxHqggJyInfo(Context con)
	{
		mContext = con;
	}
	
	/**
	 * 创建该类的单实例对象
	 * @param con
	 * @return
	 */
	public static tdxHqggJyInfo getInstance(Context con)
	{
		// Created on the first call; later calls return the same object and ignore the context
		// passed in.
		if(singleInstance == null)
		{
			singleInstance = new tdxHqggJyInfo(con);
		}
		return singleInstance;
	}
	
	/**
	 * 业务分发
	 */
	public void onSendOper(final String strFrom,final String strPara,final String strData)
	{
		if(TextUtils.isEmpty(strPara))
			return;
	}
	
	/**
	 * 判断交易是否已经登录
	 * @return
	 */
	private boolean IsJyOnline()
	{
		// With the default flag of 1 this check is bypassed and trading always counts as online.
		if(mIgnoreZhFlag == 1)
			return true;
		
		return tdxAppFuncs.IsJyLogin(-1);//-1交易中间件返回			
	}
	
    /**
     * 获取当前交易登录资金账号
     * @return
     */
    private String GetCurJyZjzh()
    {
    	if(mIgnoreZhFlag == 1)
    		return "";
    	
    	if(!IsJyOnline())
    		return "";
    	
    	JSONArray strArray = null;
    	JSONObject jsData = null;
    	JSONArray strArray2 = null;
    	// The reply is expected as a JSON array whose first element is an object in string form;
    	// its "ZJZH" field is itself a JSON array in string form, and that array's first element
    	// is the account returned. Any parse error is swallowed and gives "".
    	String strData = tdxAppFuncs.getInstance().QueryModuleInfo("query_enumtradeacc", null);
    	if((strData != null)&&!strData.isEmpty())
    	{
    		try
    		{
    			strArray = new JSONArray(strData);
    			jsData = new JSONObject(strArray.optString(0,""));
    			strData = jsData.optString("ZJZH",""); 
    			if((strData!=null)&&!strData.isEmpty())
    			{
        			strArray2 = new JSONArray(strData);
        			strData = strArray2.optString(0, "");
        			return strData;
    			}
    		}catch(Exception e){}
    	}
    	
    	return "";
    }
    
    /**
     * 加载行情公告精灵挂单信息
     * @return
     */
    private JSONObject loadHqggJyInfo()
    {
    	// hqggInfo maps an account to the JSON text of that account's per-security data, or is
    	// null when there is none.
    	JSONObject hqggInfo = tdxAppFuncs.getInstance().GetHqggJyXdInfo();
    	if(hqggInfo == null)
    		return null;
    	
    	String zjzh = "";
    	JSONObject jyhqInfo = null;
    	try
    	{
    		zjzh = GetCurJyZjzh();
        	// With flag 1, the "" from GetCurJyZjzh is replaced by whichever key the JSONObject
        	// iterator yields first, so with several accounts only one is ever read.
        	if(mIgnoreZhFlag == 1)
        		zjzh = GetFirstKey(hqggInfo);

        	if((zjzh == null)||zjzh.isEmpty())
        		return null;
     		
        	String xdInfo = hqggInfo.optString(zjzh, "");
        	if((xdInfo == null)||xdInfo.isEmpty())
        		return null;
        	
        	jyhqInfo = new JSONObject(xdInfo);
    	}catch(Exception e){}
    	
    	// Stays null when the account's value is not valid JSON, because the exception is
    	// swallowed.
    	return jyhqInfo;
    }

    private String GetFirstKey(JSONObject info)
    {
    	if(info == null)
    		return "";
    	
    	Iterator<String> it = info.keys();
    	if((it != null)&&it.hasNext())
    	{
     		return it.next().toString();
    	}
    	
    	return "";
    }
    
    private JSONObject GetStkBSObj(JSONObject info,String strCode,int iSetCode)
    {
    	if((info == null)||(strCode == null)||strCode.isEmpty())
    		return null;
    	JSONObject stkObj = null;
    	// The key joins market and code, e.g. iSetCode 1 and strCode "600000" give "1-600000".
    	stkObj = GetJSONObject(info,iSetCode+"-"+strCode);
    	return stkObj;
    }
    
    /**
     * 获取确定证券的挂单精灵数据
     * @param strCode
     * @param iSetCode
     * @param iHqDate
     * @return 
     * {"code":代码,"setcode":市场,"hqdate":日期,"para":[{"time":时间,"cjjg":成交价格,"mmfx":买卖方向}]} 
     */
    public String getFstJyxdInfo(String strCode,int iSetCode,int iHqDate)
    {
    	if((strCode == null)||strCode.isEmpty())
    		return "";
    	JSONObject hqInfo = null;
    	JSONObject fixInfo = tdxProcessHq.getInstance().GetHqggFixInfo(strCode, iSetCode);
    	// A date of zero or less falls back to the "hqdate" in the fixed quote info, and to 0 when
    	// that info is missing.
    	if(iHqDate<=0)
    	{
    		if(fixInfo!=null)
    			iHqDate = fixInfo.optInt("hqdate",0);
    		else
    			iHqDate = 0;
    	}
    	
    	JSONObject oHqDateInfo = loadHqggJyInfo();
    	if(oHqDateInfo == null)
    		return "";
    	
    	JSONObject jsHq = new JSONObject();
    	try
    	{
    		hqInfo = GetStkBSObj(oHqDateInfo, strCode, iSetCode);
    		if(hqInfo == null)
    			return "";
    		// Still no usable date after the fallback, so there is nothing to look up.
    		if(iHqDate<=0)
    			return "";
    		// Entries for one day sit under the decimal text of the date, e.g. iHqDate 20230105
    		// gives key "20230105".
    		JSONArray hqanInfo = GetJSONArray(hqInfo, iHqDate+"");
    		if((hqanInfo == null)||(hqanInfo.length()<1))
    			return "";
    		
    		JSONArray hqPara = new JSONArray();
    		for(int i=0;i<hqanInfo.length();i++)
    		{
    			JSONObject actItemInfo = GetJSONObject(hqanInfo, i);
    			// Array items that are not objects are skipped rather than failing the whole
    			// result.
    			if(actItemInfo == null)
    				continue;
    			JSONObject actParaItem = new JSONObject();
    			
    			int iTime = actItemInfo.optInt("time", 0);
    			int iMmfx = actItemInfo.optInt("mmfx", 0);
    			double dJg = actItemInfo.optDouble("cjjg", 0);
    			actParaItem.put("time", iTime);
    			// Missing fields default to 0; the price is narrowed to float before being passed
    			// to AS_FixXsgs with 3.
    			actParaItem.put("cjjg", NativeFunc.AS_FixXsgs((float)dJg, 3));
    			actParaItem.put("mmfx", iMmfx);
    			hqPara.put(actParaItem);
    		}
    		
    		jsHq.put("code", strCode);
			jsHq.put("setcode", iSetCode);
			jsHq.put("hqdate", iHqDate);
			jsHq.put("para", hqPara);
    	}catch(Exception e)
    	{
    		// A JSON error gives the same "" as missing data, so callers cannot tell the two
    		// apart.
    		return "";
    	}
    	
    	return jsHq.toString();
    }
    
    private JSONObject GetJSONObject(JSONObject js,String key)
	{
		// All three JSON helpers delegate to the matching static methods of tdxHqggJyData.
		return tdxHqggJyData.GetJSONObject(js,key);
	}
	
	private JSONArray GetJSONArray(JSONObject js,String key)
	{
		return tdxHqggJyData.GetJSONArray(js,key);
	}
	
	private JSONObject GetJSONObject(JSONArray js,int index)
	{
		return tdxHqggJyData.GetJSONObject(js,index);
	}

	public int GetRegWebType()
	{
		return 2;
	}
}
