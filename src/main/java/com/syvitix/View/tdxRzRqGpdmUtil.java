/*
 * Loads a locally stored JSON list of stocks that can be bought with margin financing or as
 * collateral, and answers searches over it. InitData must run first: it takes a file path and a
 * comma-separated field list from the trading config for the current broker ID, keeps the third
 * and fourth field names, and fills the in-memory list through ResolveTxtFile and
 * ParsingRzjsondata. The three Get methods then scan that list and return each hit as a
 * "code|name|item3|item4" string.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxGpInfoToPing;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.AndroidCore.tdxT2EEReuslt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

//此类用于解析融资融券可以买入的股票代码
public class tdxRzRqGpdmUtil {
	/**
	 * Comma-separated field names; entries at index 2 and 3 become mFunc3 and mFunc4, so it needs
	 * at least four entries.
	 */
	private	String mRzrqFunc = "" ;					//记录融资融券可以买入查询返回字段列表
	/**
	 * Created lazily by InitData and refilled on every successful parse, so GetInitGpdm only works
	 * after InitData.
	 */
	private ArrayList<tdxRzBuyGpdmInfo> mtdxRzRqGpdmInfoList ;	//记录股票代码,名称

	private String mFunc1 = "" ;	
	private String mFunc2 = "" ;	
	private String mFunc3 = "" ;	
	private String mFunc4 = "" ;	
	
	private Context mContext ;
	public tdxRzRqGpdmUtil(Context lcontext)
	{
		mContext = lcontext ;
	}
	//nRqrzType--类型(TM_RZMR-融资买入，TM_DBPMR - 担保品买入)
	public void InitData(String nRqrzType)
	{
		String path = "" ;
		tdxLogOut.d("XXF", "=tdxRzRqGpdmUtil=nRqrzType=="+nRqrzType);
		if(mtdxRzRqGpdmInfoList == null)
			mtdxRzRqGpdmInfoList = new ArrayList<tdxRzRqGpdmUtil.tdxRzBuyGpdmInfo>() ;
		
		if(nRqrzType.equals("TM_RZMR")){	//融资买入
			// The file name comes from config key XYRZBUYSEARPATH under a per-broker folder, e.g.
			// broker 12 gives ".../webApp/app/jydata/data12/xyjyptcx.json" with the default name.
			path = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/jydata/data"+GetCurJyQsID()+"/" + tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYRZBUYSEARPATH", "xyjyptcx.json");	//融资融券查询本地文件路径, 比如 user/xyjyptcx.json
			if(path == null || path.isEmpty())
				path = tdxAppFuncs.getInstance().GetUserDataPath() +"user/xyjyptcx.json";
			
			mRzrqFunc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYRZBUYSEARFUNC", "F140,F141,F546,F5550");	//融资融券查询返回字段
		}else if(nRqrzType.equals("TM_DBPMR")){	//担保品买入
			path = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/jydata/data"+GetCurJyQsID()+"/" + tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYDBPBUYSEARFPATH", "xyjydbpcx.json");	//担保品查询本地文件路径, 比如 user/xyjydbpcx.json
			if(path == null || path.isEmpty())
				path = tdxAppFuncs.getInstance().GetUserDataPath() +"user/xyjydbpcx.json";
			
			mRzrqFunc = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(GetCurJyQsID(), "XYDBPBUYSEARFUNC", "F140,F141,F1187,F101");	//担保品查询返回字段
		}
		
		//解析融资融券返回字段, 取第三、四个字段
		if(mRzrqFunc.contains(",")){
			String arrFunc[] = mRzrqFunc.split(",", -1) ;
			mFunc3 = arrFunc[2] ;
			mFunc4 = arrFunc[3] ;			
		}
		
		// For an unknown nRqrzType the path stays empty, nothing is parsed and the list keeps
		// whatever it held before.
		if(path.length() > 0)
		{
			ParsingRzjsondata(path) ;
		}
	}
	
	//无查询内容 - 直接返回全部股票代码
	public String[] GetInitGpdm()
	{
		ArrayList<String> stringArray	=	new	ArrayList<String>();
		
		// Returns every stored stock in file order, with no filtering.
		for(int i=0;i<mtdxRzRqGpdmInfoList.size();i++)
		{
			tdxRzBuyGpdmInfo gpdminfo = mtdxRzRqGpdmInfoList.get(i) ;
			String str	=	gpdminfo.mGpdm+"|"+gpdminfo.mGpName+"|"+gpdminfo.mFuncItem3+"|"+gpdminfo.mFuncItem4;
			stringArray.add(str);
		}
		return stringArray.toArray(new String[stringArray.size()]);
	}
	
	//按代码查询
	public String[] GetSearchGpdm(String szSearch)
	{
		if(mtdxRzRqGpdmInfoList == null)
			return new String[0];
		
		ArrayList<String> stringArray	=	new	ArrayList<String>();
		
		for(int i=0;i<mtdxRzRqGpdmInfoList.size();i++)
		{
			tdxRzBuyGpdmInfo gpdminfo = mtdxRzRqGpdmInfoList.get(i) ;
			
			// Plain substring match on the code, so "600" matches any code containing it; an empty
			// szSearch matches every entry.
			int intValue = gpdminfo.mGpdm.indexOf(szSearch) ;
			if(intValue != -1)
			{
				String str	=	gpdminfo.mGpdm+"|"+gpdminfo.mGpName+"|"+gpdminfo.mFuncItem3+"|"+gpdminfo.mFuncItem4;
				stringArray.add(str);
			}
		}
		return stringArray.toArray(new String[stringArray.size()]);
	}	
	
	//按名称查询
	public String[] GetSearchGpdmmc(String szSearch)
	{
		if(mtdxRzRqGpdmInfoList == null)
			return new String[0];
		
		ArrayList<String> stringArray	=	new	ArrayList<String>();
		
		for(int i=0;i<mtdxRzRqGpdmInfoList.size();i++)
		{
			tdxRzBuyGpdmInfo gpdminfo = mtdxRzRqGpdmInfoList.get(i) ;
			
			// Matching is done on the pinyin initials of the name, not the name itself, and both
			// sides are lowercased so the match ignores case.
			String gpdminfoPinYinAlias = tdxGpInfoToPing.getPinYinHeadChar(gpdminfo.mGpName) ;
			if(gpdminfoPinYinAlias != null)
				gpdminfoPinYinAlias = gpdminfoPinYinAlias.toLowerCase() ;
			
			int intValue = gpdminfoPinYinAlias.indexOf(szSearch.toLowerCase()) ;
			if(intValue != -1)
			{
				String str = gpdminfo.mGpdm + "|" + gpdminfo.mGpName +"|"+gpdminfo.mFuncItem3+"|"+gpdminfo.mFuncItem4;
				stringArray.add(str) ;
			}
		}
		return stringArray.toArray(new String[stringArray.size()]);
	}	
	
	private void ParsingRzjsondata(String path)
	{
		try {

			String jsonString = ResolveTxtFile(path);

			tdxT2EEReuslt resultData = tdxJsonJx.ProecessT2EEResult(jsonString);
			ArrayList<tdxT2EEReuslt.tdxFieldItem> aRespDataFieldContList = resultData.mFieldContList;

			// The list is cleared only after the file has been read and decoded, so a parse
			// exception leaves the previous entries in place.
			if(mtdxRzRqGpdmInfoList != null)
				mtdxRzRqGpdmInfoList.clear();
			
			for(int i=0; i < resultData.mReturnNum;i++)
			{
	        	//givjs:[{"F140":"600000","F141":"浦发银行","F622/F623":"或是其它带'/'的字段"}]
        		
        		String Valuestr = resultData.GetReturnItem("F140",i) ;
        		String Valuestr2 =  resultData.GetReturnItem("F141",i) ;

        		tdxLogOut.d("XXF", "==gpdminfo.mGpdm=="+Valuestr+"===gpdminfo.mGpName====" + Valuestr2) ;      		
        		tdxRzBuyGpdmInfo gpdminfo = new tdxRzBuyGpdmInfo(mContext) ;
        		
        		gpdminfo.mGpdm = resultData.GetReturnItem("F140", i) ;

        		gpdminfo.mGpName = resultData.GetReturnItem("F141", i) ;
        		
        		// The third and fourth values are read by the field names taken from mRzrqFunc in
        		// InitData, so their meaning depends on the configured field list.
        		gpdminfo.mFuncItem3 = resultData.GetReturnItem(mFunc3, i) ;
        		
        		gpdminfo.mFuncItem4 = resultData.GetReturnItem(mFunc4, i) ;
        		
        		mtdxRzRqGpdmInfoList.add(gpdminfo) ;
						
			}
			
		}catch(Exception e) 
		{
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Reads the whole file as UTF-8 and joins the lines with no separator, since readLine drops
	 * line breaks; returns "" if the file cannot be opened or read.
	 */
	public String ResolveTxtFile(String path)
	{
		InputStreamReader inputStreamReader	=	null;
		try
	    {
	         File file	=	new	File(path);
	         FileInputStream fileInputStream	=	new	FileInputStream(file);
	         inputStreamReader	=	new	InputStreamReader(fileInputStream,	"utf-8");//考虑到编码格式
	     }
	     catch(Exception	e)
	     {
	    	 e.printStackTrace();
	         return	"";
	     }
		BufferedReader	br	=	new	BufferedReader(inputStreamReader);
	     String	line	=	"";
	     StringBuffer	stringBuffer=new	StringBuffer("");
	     try
	     {
	         while((line	=	br.readLine())	!=	null)
	         {
	        	 stringBuffer.append(line);
	         }
	         return	stringBuffer.toString();
	     }
	     catch(IOException	e)
	     {
	    	 e.printStackTrace();
	         return	"";
	     }
	     finally
	     {
	    	 try
	    	 {
	    		 // Closing the reader also closes the wrapped file stream, on success and on a
	    		 // read error.
	    		 br.close();
	    	 }
	    	 catch(IOException	e)
	    	 {
	    		 e.printStackTrace();
	    	 }
	     }
	}	
	
	
	public int GetCurJyQsID()
	{
		tdxV2JyUserInfo aCurJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		// With no current trading user, 999 is used as the broker ID for config lookups and the
		// data path.
		if (aCurJyUserInfo == null)
			return 999;
		else
			return aCurJyUserInfo.mQsid;
	}
		
	/**
	 * Holds one row of the parsed file; its fields are read directly by the enclosing class.
	 */
	class tdxRzBuyGpdmInfo
	{
		private String mGpdm = "";					//股票代码
		private String mGpName = "";					//股票名称
		private String mFuncItem3 = "" ;
		private String mFuncItem4 = "" ;
		
		public tdxRzBuyGpdmInfo(Context lcontext)
		{
			
		}
	}



}
