/*
 * Holds one record described by a code, name, default text, help text, several integer settings
 * and a list of parameter entries, filled from a JSON string by ProcessInfo and written back to
 * JSON by GetJsZbInfo. Each entry of the nested "aPara" array is parsed by ParaInfo's constructor
 * and written back by its GetJsParaInfo, so a record survives a round trip through these two
 * methods. getParaNum and getLineNum report how many entries are usable, taking the smaller of the
 * stored count and the list size.
 */
package com.syvitix.DialogViewV2;

import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2ZbInfo {
	public static final  int	MAX_PARAMNUM	= 16;	// 最多参数个数
	public static final  int	MAX_PRDNUM		= 25;	// 最多周期个数
	public static final  int	MAX_LINEOUT		= 10;	// 最多输出个数
	
	public int      nType= 0;
 	public String	acCode= "";
 	public String	acName= "";
 
 	public String	lpszDefTxt ="";	//指标默认脚本函数，数值就行了
 	public String	lpszHelp= "";
 	
 
 	public int		nIndexNo			= 0;	// 函数表内索引
 	public int		nSet;								// 是否是SET函数
 	private int		nParaNum			= 0;		    // 参数个数
	private int		nLineNum			= 0;		    // 输出个数
	public int      nDrawMode       	= 0;                 // 画图模式
	public int      nDelStatus       	= 0;                 // 是否允许模式
 
 	public String	lpszCompliedInfo= "";	// 默认V3编译信息
 	/**
 	 * Grows only through ProcessInfo, so its size can differ from nParaNum; read the usable count
 	 * through getParaNum.
 	 */
 	public ArrayList<V2ZbInfo.ParaInfo>	aPara; // nParaNum
    public ArrayList<V2ZbInfo.LineInfo>	aLine; // nLineNum
    
    /**
     * The lists start empty, not null, so the count getters and GetJsZbInfo work before any JSON
     * has been loaded.
     */
    public V2ZbInfo()
 	{
        aPara = new ArrayList<>(0);
        aLine = new ArrayList<>(0);
 	}

    public int getParaNum()
    {
        if(aPara == null||aPara.size()==0)
            return 0;

        // For example, nParaNum 3 with two parsed entries gives 2, and nParaNum 0 with two entries
        // gives 0.
        return Math.min(aPara.size(),nParaNum);
    }
    public int getLineNum()
    {
        if(aLine == null||aLine.size()==0)
            return 0;

        return Math.min(aLine.size(),nLineNum);
    }

    /**
     * Fields are assigned in order inside one try block, so a parse failure leaves the fields
     * already set with their new values and the rest untouched. Any exception is swallowed.
     */
    public void ProcessInfo(String jsZbInfoContent)
    {
        try
        {
            JSONObject info = new JSONObject(jsZbInfoContent);
            acCode=info.optString("acCode","");
            acName=info.optString("acName","");
            lpszDefTxt=info.optString("lpszDefTxt","");
            lpszHelp=info.optString("lpszHelp","");
            nIndexNo=info.optInt("nIndexNo",0);
            nSet=info.optInt("nSet",0);
            nType=info.optInt("nType",0);
            // The declared parameter count is limited by MAX_PARAMNUM through tdxStaticFuns.MIN;
            // nLineNum gets no such limit.
            nParaNum=tdxStaticFuns.MIN(info.optInt("nParaNum",0), MAX_PARAMNUM);
            nLineNum=info.optInt("nLineNum",0);
            nDrawMode=info.optInt("nDrawMode",0);
            nDelStatus=info.optInt("nDelStatus",0);

            // optString turns an embedded JSON array into its text, which JSONArray then parses
            // again. A missing key yields an empty string, which makes the JSONArray constructor
            // throw, so aPara is left as it was.
            String aParaList=info.optString("aPara","");
            JSONArray paraArray=new JSONArray(aParaList);
            for(int i=0;i<paraArray.length();i++)
            {
                // Entries are appended, not replaced, so calling ProcessInfo twice on the same
                // object doubles the parameter list.
                this.aPara.add(new ParaInfo(paraArray.optString(i)));
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Writes nParaNum as stored, not the clamped getParaNum value, and every aPara entry; aLine is
     * not written.
     */
    public JSONObject GetJsZbInfo()
    {
        JSONObject info = new JSONObject();
        try
        {
            info.put("acCode", acCode);
            info.put("acName", acName);
            info.put("lpszDefTxt", lpszDefTxt);
            info.put("lpszHelp", lpszHelp);
            info.put("nIndexNo", nIndexNo);
            info.put("nSet", nSet);
            info.put("nType", nType);
            info.put("nParaNum", nParaNum);
            info.put("nLineNum", nLineNum);
            info.put("nDrawMode", nDrawMode);
            info.put("nDelStatus", nDelStatus);
            JSONArray paraArray=new JSONArray();
            for(int i=0;i<aPara.size();i++)
            {
                paraArray.put(aPara.get(i).GetJsParaInfo());
            }
            info.put("aPara", paraArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return info;
    }

	/**
	 * One parameter entry with a name, a min/max range, a step and a default value.
	 */
	public static class ParaInfo
	{
		public  String	acParaName;
		public  int		nMin;
		public  int		nMax;
 		public  int		nStep;
		public  int		nDefault;

		public  int[] nValue;

        /**
         * If the text is not valid JSON, acParaName stays empty and the integers stay 0; nValue is
         * never set here and remains null.
         */
        public ParaInfo(String jsParaInfoContent)
        {
            acParaName="";
            try
            {
                JSONObject info = new JSONObject(jsParaInfoContent);
                acParaName=info.optString("acParaName","");
                nMin=info.optInt("nMin",0);
                nMax=info.optInt("nMax",0);
                nStep=info.optInt("nStep",0);
                nDefault=info.optInt("nDefault",0);
            }
            catch (Exception ignored)
            {
            }
        }

        public JSONObject GetJsParaInfo()
        {
            JSONObject info = new JSONObject();
            try
            {
                info.put("acParaName", acParaName);
                info.put("nMin", nMin);
                info.put("nMax", nMax);
                info.put("nStep", nStep);
                info.put("nDefault", nDefault);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return info;
        }
	}
   public static class LineInfo
	{
		public  String	acLineName="";
		public  int		nWidth;
		public  int  	nType;
		public  int 	nColor;
	}
}
