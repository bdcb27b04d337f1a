/*
 * Holds one parsed server result: a status header, per-field metadata, an ordered list of field
 * keys, and rows of string values. Callers feed JSON arrays through the Add methods. AddFieldID
 * fixes the column order once, and each AddFieldCont call appends one row whose values are stored
 * by position. GetReturnItem finds a key's position in mFieldKeyList and reads that position from
 * the chosen row. JSON errors are printed and skipped rather than thrown, so fields keep their
 * defaults or earlier values.
 */
package com.syvitix.guomiutil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxT2EEReuslt
{
    /**
     * Starts at -1, so it still reads as failure if AddResultInfo is never called or cannot read
     * element 0.
     */
    public int mErrorCode = -1;		//结果代码，0表示成功，负值表示失败，失败时返回的错误信息放在mErrorInfo中
    public String mErrorInfo = "";	//错误信息
    /**
     * Copied from the header as sent; GetReturnItem bounds rows by mFieldContList.size(), not by
     * this number.
     */
    public int mReturnNum = 0;		//mFieldContList中列表的数量
	public String mCookie = "";		//用于分页查询
	public String mPos = "";
    /**
     * Keyed by each entry's mFieldKey; a duplicate key replaces the earlier entry, and a missing
     * key is stored under "".
     */
    public HashMap<String,tdxFieldInfo> mFieldInfoMap = new HashMap<>();	    //字段信息表
    /**
     * The position of a key in this list is the column index used to read every row in
     * mFieldContList.
     */
    public ArrayList<String> mFieldKeyList = new ArrayList<>();			        //字段键名列表
    public ArrayList<tdxFieldItem> mFieldContList = new ArrayList<>();			//字段所有值Item列表

    //获取第一组返回值
    public String GetReturnItem(String FieldName)
    {
        // Reads row 0, so it returns "" when no row has been added.
        return GetReturnItem(FieldName,0);
    }

    //获取第N组返回值
    public String GetReturnItem(String FieldName,int lnIndex)
    {
		// Only the upper bound of lnIndex is checked; a negative index reaches mFieldContList.get
		// and throws IndexOutOfBoundsException.
		if ((FieldName==null) || (lnIndex>=mFieldContList.size())) return "";
		// Example: keys ["A","B","C"] and row ["1","2"]; asking for "C" gives column 2, which
		// GetFieldItem returns as "" because the row has only two values.
		int lnKeyIndex = mFieldKeyList.indexOf(FieldName);
        if (lnKeyIndex==-1) return "";
        tdxFieldItem lpFieldItem =  mFieldContList.get(lnIndex);
        if (lpFieldItem==null) return "";
        return lpFieldItem.GetFieldItem(lnKeyIndex);
    }

    //添加返回信息
    public void AddResultInfo(JSONArray inArray)
    {
        try
        {
            // The header is positional: [code, info, count, cookie, pos]. Fields are assigned in
            // this order, so if element 2 fails, code and info are already updated while count,
            // cookie and pos keep their previous values.
            mErrorCode = inArray.getInt(0);
            mErrorInfo = inArray.getString(1);
            mReturnNum = inArray.getInt(2);
			mCookie = inArray.getString(3);
			mPos = inArray.getString(4);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //添加字段信息
    public void AddFieldInfo(JSONArray inArray)
    {
        // Each element must itself be an array; an element that is not is printed and skipped, and
        // the loop goes on with the rest.
        int lnCount = inArray.length();
        for(int i=0;i<lnCount;i++)
        {
            try
            {
                JSONArray lpItem = inArray.getJSONArray(i);
                tdxFieldInfo lpFieldInfo = new tdxFieldInfo(lpItem);
                mFieldInfoMap.put(lpFieldInfo.mFieldKey,lpFieldInfo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //添加字段ID
    public void AddFieldID(JSONArray inArray)
    {
        //只用第一个做为默认
        if (mFieldKeyList.size() > 0) return;
        // Once any key is stored, later calls return at once, so only the first key list sets the
        // columns. An element that getString rejects is skipped, which moves every later key one
        // column to the left relative to the row values.
        int lnCount = inArray.length();
        for(int i=0;i<lnCount;i++)
        {
            try
            {
                mFieldKeyList.add(inArray.getString(i));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //添加结果内容
    public void AddFieldCont(JSONArray inArray)
    {
        try
        {
            // Rows are indexed in the order of these calls. If the row constructor throws on any
            // element, the whole row is dropped and later rows take its index.
            mFieldContList.add(new tdxFieldItem(inArray));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

	//字段信息
    public class tdxFieldInfo
    {
        /**
         * Values come from a positional array: [id, key, name, data type, align, width, hide flag,
         * cathe flag].
         */
        public int mFieldID = 0;
        public String mFieldKey = "";
        public String mFieldName = "";
        public int mDataType = 0;
        public int mAlign = 0;
        public int mWidth = 0;
        public int mHideFlag = 0;
        public int mCatheFlag = 0;

        /**
         * The opt getters return 0 or "" for missing or unreadable elements, so a short array
         * yields defaults instead of an exception.
         */
        public tdxFieldInfo(JSONArray inArray) throws JSONException
        {
            mFieldID = inArray.optInt(0);
            mFieldKey = inArray.optString(1);
            mFieldName = inArray.optString(2);
            mDataType = inArray.optInt(3);
            mAlign = inArray.optInt(4);
            mWidth = inArray.optInt(5);
            mHideFlag = inArray.optInt(6);
            mCatheFlag = inArray.optInt(7);
        }
    }

	//字段数据Item
    public class tdxFieldItem
    {
        /**
         * Values are held by column position, matching the order of mFieldKeyList in the enclosing
         * result.
         */
        private ArrayList<String> mFieldItemList = new ArrayList<>();

        /**
         * Creates an empty row; values can be filled in later through AddFieldItem.
         */
        public tdxFieldItem()
        {

        }
        public tdxFieldItem(JSONArray inArray) throws JSONException
        {
            AddFieldItem(inArray);
        }

        //获取Item
        public String GetFieldItem(int lnIndex)
        {
            // A negative lnIndex is not filtered and makes get throw; an index past the end
            // returns "".
            if (lnIndex>=mFieldItemList.size()) return "";
            return mFieldItemList.get(lnIndex);
        }

        public void AddFieldItem(JSONArray inArray)  throws JSONException
        {
            // Only the first fill is kept; later calls on a row that already has values do
            // nothing.
            if (mFieldItemList.size()>0) return;
            int lnCount = inArray.length();
            for(int i=0;i<lnCount;i++)
            {
                // If getString fails partway, the exception leaves the values added so far in the
                // list, so the row is only partly filled.
                mFieldItemList.add(inArray.getString(i));
            }
        }
    }

    /**
     * Each constant's value is its own name with the KEY_ prefix removed, for example
     * KEY_CP_RISK_LEVEL is "CP_RISK_LEVEL".
     */
    public static class tdxT2EEKey
    {
        public final static String KEY_FUN          ="FUN";             // 功能号
        public final static String KEY_GUID         ="GUID";            // 登陆方式分配的标识 
        public final static String KEY_MFRS         ="MFRS";            // 厂商标识 
        public final static String KEY_MONTH        ="MONTH";           // 时间，YYYYMM格式，查询账单用
        public final static String KEY_REAL         ="REAL";            // 是否实时行情,1表示实时
        public final static String KEY_LOCAL        ="LOCAL"; 	        // 接口是否在本地
		public final static String KEY_TYPE			="TYPE";			// 登录方式 0 账号密码，1 验证码登录 
		public final static String KEY_SOURCE       ="SOURCE";          //  客户端
		public final static String KEY_TXPWD		="TXPWD";			// 交易密码
        public final static String KEY_OPWD         ="OPWD";            // 原密码
        public final static String KEY_NPWD         ="NPWD";            // 新密码 

        public final static String KEY_L2ID         ="L2ID";            // LEVEL2权限ID
        public final static String KEY_OAID         ="OAID";            // 原投资者AID
        public final static String KEY_NAID         ="NAID";            // 新投资者AID

        public final static String KEY_CP_RISK_LEVEL       ="CP_RISK_LEVEL";       // 账号接收用户风险等级 
        public final static String KEY_RISK_EVAL_ST        ="RISK_EVAL_ST";        // 输入产品风险输入等级

		public final static String KEY_OPT			="OPT";			// 1-设置风险等级，2-查询风险等级
		public final static String KEY_RISK_EVAL_ST_NAME  ="RISK_EVAL_ST_NAME";	// 产品风险等级名称
		public final static String KEY_KH_RISK_LEVEL    ="KH_RISK_LEVEL";	// 客户风险等级（客户在证券的风险等级）
		public final static String KEY_EDATE			="EDATE";		// 日期止
		public final static String KEY_AID			    ="AID";		    // AID

        public final static String KEY_DATE            ="DATE";          // 起始日期
        public final static String KEY_BD_EMAIL        ="BD_EMAIL";      // 邮箱
        public final static String KEY_BD_CPHONE       ="BD_CPHONE";     // 手机

        public final static String KEY_BTYPE       ="BTYPE";           // 客户类别
        public final static String KEY_TDX_ATYPE   ="TDX_ATYPE";
        public final static String KEY_TDX_BTYPE   ="TDX_BTYPE";
        public final static String KEY_ZJLX		   ="ZJLX";            // 证件类型
        public final static String KEY_ZJHM		   ="ZJHM";            // 证件号码
        public final static String KEY_ZJMC		   ="ZJMC";
        public final static String KEY_CUST_ID     ="CUST_ID";         // 客户号

        public final static String KEY_KHH         ="KHH";             // 客户号
        public final static String KEY_UPDAY       ="UPDAY";           // 到期日期，"30920101"形式，注：年份全零表示有效期为长期
        public final static String KEY_UPPWD       ="UPPWD";           // 解冻用密码
        public final static String KEY_GDDM        ="GDDM";            // 股东代码
        public final static String KEY_STATUS      ="STATUS";          // 状态
        public final static String KEY_MARKET_CODE ="MARKET_CODE";     // 市场

        public final static String KEY_NICK        ="NICK";            // 昵称
        public final static String KEY_NAME        ="NAME";            // 姓名
        public final static String KEY_SEX         ="SEX";             // 性别
        public final static String KEY_CTY         ="CTY";
        public final static String KEY_EDU         ="EDU";             // 学历
		
        public final static String KEY_NATION      ="NATION";          // 国家
        public final static String KEY_RGON        ="RGON";            // 地区
        public final static String KEY_PROV        ="PROV";            // 省
        public final static String KEY_CITY        ="CITY";            // 城市
		
        public final static String KEY_ADDR        ="ADDR";            // 地址
        public final static String KEY_POST        ="POST";            // 邮编
        public final static String KEY_EMAIL       ="EMAIL";           // 邮箱
        public final static String KEY_ADDRENG     ="ADDRENG";         // 地址(英)
		
        public final static String KEY_PHONE       ="PHONE";           // 电话
        public final static String KEY_LAST_DATE   ="LAST_DATE";       // 上次登录日期
        public final static String KEY_LAST_TIME   ="LAST_TIME";       // 上次登录时间
        public final static String KEY_UP_DATE     ="UP_DATE";
        public final static String KEY_UP_TIME     ="UP_TIME";
        public final static String KEY_XGFS        ="XGFS";
        public final static String KEY_RELATION    ="RELATION";        // 关联人，昵称手机邮箱都增加该字段
        public final static String KEY_ATYPE       ="ATYPE";           // 帐户类别
        public final static String KEY_APASD       ="APASD";           // 一级密码
        public final static String KEY_FLOGIN      ="FLOGIN";          // 账户锁定标识，0正常，1锁定
 		
        public final static String KEY_ASK         ="ASK"; 	           // 密保问题
        public final static String KEY_ANS         ="ANS";	           // 密保答案
        public final static String KEY_IP          ="IP";	           // IP地址
        public final static String KEY_PAGE        ="PAGE";            // 翻页
        public final static String KEY_LIMIT       ="LIMIT";           // 翻页

        public final static String KEY_YZM         ="YZM"; 	           // 验证码 
        public final static String KEY_DEMO        ="DEMO";
        public final static String KEY_BFLAG       ="BFLAG"; 	        // 获取所有账号标识，可使用值有(空，0，1)
		public final static String KEY_GTRYYB      ="GTRYYB";          // 固定资产中的营业部
		public final static String KEY_GTLYYB      ="GTLYYB";          // 固定资产中的营业部（旧）
		public final static String KEY_REALYYB     ="REALYYB";         // 真实营业部
		public final static String KEY_LOGINYYB    ="LOGINYYB";        // 登录营业部
        public final static String KEY_SDATE       ="SDATE";
		public final static String KEY_CPDM        ="CPDM";            // 产品代码

        public final static String KEY_SID         ="SID";
        public final static String KEY_TDXID       ="TDXID";
        public final static String KEY_ZHZT        ="ZHZT";
		public final static String KEY_TERMTYPE    ="TERMTYPE";         // 设备代码
        public final static String KEY_TERMOS   ="TERMOS";          	// 设备系统版本 
        public final static String KEY_TERMPROG ="TERMPROG";         	// 程序版本，升级提醒用
        public final static String KEY_OP_ACC   ="OP_ACC";           	// 操作账户
        public final static String KEY_OP_IP    ="OP_IP";            	// 操作ip
        public final static String KEY_OP_MAC   ="OP_MAC";           	// 操作MAC
        public final static String KEY_OP_MFRS  ="OP_MFRS";          	// 操作营业部

        //--------------------------------登录相关------------------------------------
        public final static String KEY_ZH_AID      ="ZH_AID";          // 返回真实账号AID
        public final static String KEY_ACCOUNT     ="ACCOUNT";         // 账号，可能是手机号，邮箱或者固定资产账号
        public final static String KEY_LOGIN       ="LOGIN";           // 密码或者验证码
        public final static String KEY_PNUM        ="PNUM";            // 分页查询用

        //-------------------------------权限管理相关-----------------------------------
        public final static String KEY_CPHONE      ="CPHONE";          // 手机号
        //-------------------------------行情权限相关：返回-----------------------------------
        public final static String KEY_ATZJZH     ="ATZJZH";         // 账号
        public final static String KEY_BTZJZH     ="BTZJZH";         // 账号
        public final static String KEY_GTZJZH     ="GTZJZH";         // 账号

        //-------------------------------收藏相关：返回-----------------------------------
        public final static String KEY_TIME     ="TIME";         // 时间
    }
}
