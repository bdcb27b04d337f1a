/*
 * Holds one trading session's login state: the session name, customer and broker identifiers, and
 * lists of JyGdInfo, JyZjzhInfo, QQYhInfo and XyZkqInfo records, each list with a "current"
 * pointer where one exists. The New and Create methods hand out blank records whose public fields
 * callers fill in, and the Add methods append them and may promote one to current. Lookups scan
 * the lists in insertion order and return the first match. The two title methods read the current
 * records plus tdxAppFuncs configuration and build masked display strings through
 * TradeAccountProtection. The password is not held in a field: SetJymm passes it to tdxAppFuncs
 * under a session name and records the Context that GetJymm checks first.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxUtil.TradeAccountProtection;
import com.syvitix.tdxUtil.tdxJsonIXComm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxV2JyUserInfo {

	public int mstrGgRzrqType = 0;
	/**
	 * mGddomain is the numeric domain and mstrGddomain its display label; both are public, so they
	 * only stay in step when SetDomain is used.
	 */
	public class JyGdInfo
	{
		public String mstrGddm = "";
		public int    mGddomain = 0;
		public String mstrGddomain = ""; //市场类别
		public String mstrGdmc = "";
		public String mstrXwdm = "";
		public String mstrZjzh = ""; //资金帐号
		/**
		 * Starts at -1; GetGdInfoByZhlb and GetHsgtInfoByZhlb treat the value 1, like Zfsm 主股东, as
		 * marking the preferred record of a domain.
		 */
		public int mZzhbz = -1;  //主帐号标志
		public String mstrZfsm = "";  //帐户属性 
		public String mstrAccount_param = ""; //和帐户绑定的私有信息
		public String mstrTrade_unit = ""; //最小交易单位
		public String mstrCurrency_id = ""; //币种
		public String mstrAccountType = "";

		/**
		 * Space-joined label, Gddm and Zfsm, e.g. domain 1, Gddm "A1", Zfsm "主股东" gives "沪A A1
		 * 主股东"; GetGddmJsonArrayString builds the same string per entry.
		 */
		public String GetGdxx(){
			return mstrGddomain + " " + mstrGddm + " " + mstrZfsm;
		}

		/**
		 * Dash-joined and ends with the numeric domain, e.g. "深A-A1-x-0" for code 0;
		 * GetWebGddmInfo puts the number first instead.
		 */
		public String GetWeexGdxx() {
			return mstrGddomain + "-" + mstrGddm + "-" + mstrZfsm + "-" + mGddomain;
		}
		public String GetSdjyGdxx(){
			return mstrGddomain + " " + mstrGddm;
		}
		
		/**
		 * 设置市场类别，并同步市场类别名称
		 * @param nDomain
		 */
		public void SetDomain(int nDomain) {
			mGddomain = nDomain;
			// A code not listed in GetSclbByDomain sets mstrGddomain to "", replacing any earlier
			// label.
			mstrGddomain = GetSclbByDomain(nDomain);
		}

        /**
         * Each case ends in its own break, so there is no fall-through; unlisted codes, negatives
         * included, reach default and return "".
         */
        public String GetSclbByDomain(int nDomain) {
            String sclb = "";
            switch (nDomain) {
                /*
                 * 深证A股
                 */
                case 0: {
                    sclb = "深A";
                }
                break;
                /*
                 * 上证A股
                 */
                case 1: {
                    sclb = "沪A";
                }
                break;
                /*
                 * 深B
                 */
                case 2: {
                    sclb = "深B";
                }
                break;
                /*
                 * 沪B
                 */
                case 3: {
                    sclb = "沪B";
                }
                break;
                /*
                 * 深圳债券
                 */
                case 4: {
                	sclb = "深债";
                }
                break;
                /*
                 * 上海债券
                 */
                case 5: {
                	sclb = "沪债";
                }
                break;

				case 21: {
					sclb = "郑交所";
				}
				break;
				case 22: {
					sclb = "上交所";
				}
				break;
				case 23: {
					sclb = "大交所";
				}
				break;
                /*
                 * 中金所
                 */
                case 26: {
                    sclb = "中金所";
                }
                break;
                /*
                 * 三板 A股
                 */
                case 12: {
                    sclb = "三板A";
                }
                break;
                /*
                 * 三板 B股
                 */
                case 13: {
                    sclb = "三板B";
                }
                break;
                /*
                 * 三板 G
                 */
                case 14: {
                    sclb = "三板G";
                }
                break;

				/*
				 * 京A
				 */
				case 60: {
					sclb = "京A";
				}
				break;
				/*
				 * 沪港通（ 港股通 ） 	 	 
				 */
				case 40: {
					sclb = "沪港";
				}
				break;
				/*
				 * 深港通（ 港股通 ） 	 	 
				 */
				case 41: {
					sclb = "深港";
				}
				break;
				default:
					break;
			}
            return sclb;
        }
	}
	
	/**
	 * Only cFjyzhFlag among these flags is read in this class, by AddZjzhInfo and CreateJyZjzhInfo
	 * when choosing the current account.
	 */
	public class JyZjzhInfo 
	{
		public String szZjzh = "";
		public String szKhmc = "";
		public String szYybID = "";
		public String szWtfs = "";
		public int cKfjjFlag = 0;   //开放基金
		public int cZhlb = 0;
		public int cFjyzhFlag = 0;   //非交易帐号
		public int cXyJyFlag = 0;    //信用交易标志
		public int cQhJyFlag = 0;    //签约期货
		public int cSxrzFLag = 0;
		public String szAccount_param = "";
		public String mMnTradeInfo = ""; //模拟交易详细信息
		public int mKhqxdm = 0;
	}
	/**
	 * Duplicates are not filtered, so the lookups below return the earliest matching entry.
	 */
	public ArrayList<JyGdInfo> mListGdinfo = new ArrayList<>();
	public ArrayList<JyZjzhInfo> mListZjzhInfo = new ArrayList<>();
	/**
	 * The constructor sets both to blank records and the methods here assign only non-null values,
	 * but the fields are public, so readers still null-check them.
	 */
	public JyGdInfo mGdInfo;             //当前股东
	public JyZjzhInfo mCurZjzhInfo;      //当前资金帐号

	public class CTPUserInfo
	{
		public String mstrBrokerID       = "";   //经纪公司代码
		public String mstrUserID         = "";     //用户代码
		public String mstrSystemName     = "";  //系统名称
		public String mstrTradingDay     = "";   //交易日
		public String mstrLoginTime      = "";    //登录成功时间
		public String mstrFrontID      = "";    //前置编号
		public String mstrSessionID    = "";    //会话编号
		public String mstrMaxOrderRef  = "";    //最大报单引用
		public String mstrSHFETime     = "";        //上期所时间
		public String mstrDCETime      = "";    //大商所时间
		public String mstrCZCETime     = "";    //郑商所时间
		public String mstrFFEXTime     = "";     //中金所时间
		public String mstrINETime      = "";        //能源中心时间
		/**
		 * Password comes from GetJymm, which gives "" until SetJymm has accepted a Context, so
		 * calling this earlier adds an empty password.
		 */
		public void AddFixParam(tdxJsonIXComm jb) throws JSONException {
			jb.Add("BrokerID", mstrBrokerID);
			jb.Add("UserID", mstrUserID);
			jb.Add("Password", GetJymm(null));
		}
	}
	/**
	 * Stays null until GetCTPUserInfo creates it on first call.
	 */
	public CTPUserInfo mCTPUserInfo;
	public boolean    mbCTPUserInfo = false; //是否是CTP登录账号
	public int        mHostType         = 0;
	public boolean    mbLogined = false; //是否已登录

	public class QQYhInfo
	{
		public String mstrAccId = "";
		public String mstrBankId = "";
		public String mstrBankName = "";
	}
	public int mKHType;
	public String mstrAccount_param = "";
	public String mstrLogin_session = "";
	public String mstrBrokerId = "";
	public ArrayList<QQYhInfo> mListQqYhInfo;
	public QQYhInfo mCurQqYhInfo = null;
	public String mstrBjfs = "";
	public String mstrSessionName = "";  //加密的唯一标示名
	public String mstrTdxId = "";
	public String mstrZjlb = "";  //证件类别
	public String mstrDlzh = "";   //代理帐号
	public int    mDlzhlb = 0;        //代理帐号登录方式
	public String mstrKhmc = "";   //客户名称
	public String mstrWtfs = "";   //委托方式
	public String mFzdm = "";
	public int    mKfsjjbs = 0;  //开放式基金标识
	public int    mQzktbs = 0;

	public int    mKhqxdm = 0;        //客户权限代码
	public String mstrKhqxmc = ""; //客户权限名称

	public int    mYybId = 0; //营业部ID
	public int    mVirtualYybId = 0; //转换为普通账号的营业部ID
	public int    mMapYybId = -1;
	/*
	    -- 现在登录的券商id 
	 */
	public int    mQsid = 0;      


	/**
	 * 当前券商交易信息
	 */
	public tdxV2QsTradeInfo mCurQsTradeInfo;

	public String mstrAttachInfo = "";  //附加信息 
	public String mOemFlag = "";        //帐号是否属于oem版，是的话标识为oem
	public float  mUsagerate = (float) 1.1;   //担保股票折算率

	public int    mshowCompanyMargin = 0;// 是否显示公司保证金 0 不显示    非0显示

	public int    cXyJyFlag = -1;  //信用交易标志

	public boolean mbUseKhmcTitleFlag  = false; //是否将JYVIEW的标题修改为客户名称

	/**
	 * Cache for the name-based title: once non-empty, both title methods return it as is, so later
	 * changes to mstrKhmc or the current account do not appear while it is set.
	 */
	public String mKhmcTitleText = "";

	public String mMESSAGETITLE = ""; 

	public int mCzbz = 0;        // 操作标志

	public String mMachInecode = "";

	public int mWtfs = 3;

	public String mTsxx1 = "";   //提示信息(普通账户使用)

	public int    mYwlb = 0;    //业务类别(普通账户使用)

	public String mFjzh = "";    //分级账号(普通账户使用)

	public String mPasswordFlag = "";
	public String mstrPasswordTS = ""; //密码更新时间
	public int    mNeedYzzmmFlag = -1; //登录是否需要输入验证码 1：需要，0: 不需要
	public String mAccountData = "";
	public String mQqLoginMessage = "";// 签名登陆返回的功能列表
	public String mRetInfo = ""; //签名登录返回的附加信息
	public String mToken = ""; //登录返回token

	//是否使用国密
	public boolean	mUseGuomiFlag = false;
	/**
	 * Overrides mQsid in GetQSID only when positive; the config lookups in this class pass mQsid
	 * directly.
	 */
	public int mVirtualQsid = -1; //虚拟券商id

	// 国密降级模式标志位
	// true 国密降级模式
	// false 正常加密模式
	private boolean mIsInGuomiDegrade = false;
	public String mFunctionVersion = "";

	public String mstrIsSupportPqPh = "";
	
	/**
	 * Only the session name is taken from the argument; GetJymm later uses it as the password key.
	 */
	public tdxV2JyUserInfo(String strSessionName)
	{
		mstrSessionName = strSessionName;
		mGdInfo = new JyGdInfo();
		mCurZjzhInfo = new JyZjzhInfo();
		mListQqYhInfo = new ArrayList<QQYhInfo>();
		mCurQqYhInfo = new QQYhInfo();
		// mListXyZkqInfo is declared without an initializer, so AddXyZkqInfo relies on this
		// assignment.
		mListXyZkqInfo = new ArrayList<XyZkqInfo>();
		// Read once here; a later change to JYTITLEUSEKHMC does not update this instance.
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYTITLEUSEKHMC", 0) != 0)
		{
			mbUseKhmcTitleFlag = true;
		}
	}
	
	/**
	 * With the name flag set, returns the cache, or builds and caches masked name plus account;
	 * with no name it falls through to the account-based rules below.
	 */
	public String GetJyTopBarSubTitle(){
		// Built from mCotext, which stays null until SetJymm has succeeded.
		TradeAccountProtection protection = TradeAccountProtection.getInstance(mCotext);
		if(mbUseKhmcTitleFlag )
		{
            if (!TextUtils.isEmpty(mKhmcTitleText)) {
               return mKhmcTitleText;
            }
			if(mCurZjzhInfo==null || TextUtils.isEmpty(mstrKhmc))
			{

			}
			else {
                String ZJZH  = mCurZjzhInfo.szZjzh;
                // With USEKHHFORJYTITLE above 0 the bracket shows mstrTdxId instead of the current
                // account.
                if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mQsid, "USEKHHFORJYTITLE", 0) > 0) {
                    ZJZH = mstrTdxId;
                }
				// Strips one leading X, e.g. "X12345" becomes "12345"; a lone "X" is kept because
				// the length must exceed 1.
				if (!TextUtils.isEmpty(ZJZH) && ZJZH.length() > 1 && ZJZH.startsWith("X")) {
					ZJZH = ZJZH.substring(1);
				}
				mKhmcTitleText = protection.getProtectedText(mstrKhmc,0,1)+ "(" + protection.getProtectedText(ZJZH, 3, 4,4) + ")";
				return mKhmcTitleText;
			}
		}
		// The int is turned into a string and compared with "1", so only the value 1 selects the
		// broker-tag form.
		String temdxqs = tdxAppFuncs.getInstance().GetQsCfgIntFrame("TDXJYDQS", 0) + "";
		if (temdxqs.equals("1")) {
			// mCurQsTradeInfo must already be assigned by the caller; the bracket shows the masked
			// current account, or mstrTdxId when none is current or its szZjzh is empty.
			return ( mCurQsTradeInfo.mstrQsTag+ "(" + (mCurZjzhInfo != null && !mCurZjzhInfo.szZjzh.isEmpty() ? protection.getProtectedAccount(mCurZjzhInfo.szZjzh) : protection.getProtectedAccount(mstrTdxId)) + ")" );
		} else {
			String  strSubTitle = "";
			String nMoudle = "USEKHHFORJYTITLE";
			// 2 returns only masked mstrTdxId; 3 gives the masked account alone, falling back to
			// mstrTdxId; any other value, the default 0 included, gives "tdxId(account)" or just
			// tdxId with no current account.
			int valueUseKhhForJyTitle = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mQsid, nMoudle, 0);
			if(valueUseKhhForJyTitle==2)
			{
				return protection.getProtectedAccount(mstrTdxId);
			}
			else if(valueUseKhhForJyTitle==3){
				strSubTitle = mCurZjzhInfo != null && !mCurZjzhInfo.szZjzh.isEmpty() ?
						protection.getProtectedAccount(mCurZjzhInfo.szZjzh): protection.getProtectedAccount(mstrTdxId);
			}else{
				strSubTitle = (mCurZjzhInfo != null && !mCurZjzhInfo.szZjzh.isEmpty()) ?
						(protection.getProtectedAccount(mstrTdxId) + "(" + protection.getProtectedAccount(mCurZjzhInfo.szZjzh) +")") : protection.getProtectedAccount(mstrTdxId);
			}
			return strSubTitle;
		}

	}

	/**
	 * Re-stores under this instance's own session name; null stops here and an empty string stops
	 * in SetJymm.
	 */
	public void ResetJymm(Context context, String szPassword) {

		if (null == szPassword) {
			return;
		}
		SetJymm(context, mstrSessionName, szPassword);
	}
	/**
	 * Assigned only by SetJymm after all its checks pass; GetJymm and both title methods read it.
	 */
	private Context mCotext = null;
	// 获取交易加密密码
	public String GetJymm(Context context) {
		if(mCotext==null )
		{
			return "";
		}
		return tdxAppFuncs.getInstance().GetEncrptPasswd(mstrSessionName,1);
	}
	/**
	 * Stores under the passed name, which need not equal mstrSessionName; a null or empty name or
	 * password, or a null context, returns without storing and leaves mCotext as it was.
	 */
	public void SetJymm(android.content.Context context, String strSessionName, String szPassword) {

		if (null == strSessionName || strSessionName.isEmpty()) {
			return;
		}
		if (null == szPassword || szPassword.isEmpty()) {
			return;
		}
		if (context == null) {
			return;
		}
		mCotext = context;
		tdxAppFuncs.getInstance().SetEncrptPasswd(strSessionName,szPassword);
	}
	
	public JyZjzhInfo NewJyZjzhInfo()
	{
		JyZjzhInfo curZjzhInfo= new JyZjzhInfo();
		return curZjzhInfo;
	}

	/**
	 * Appends any non-null record; it becomes current when none is current, the current szZjzh is
	 * empty, or FILTERFJYZHBZ is 0 and the current record has cFjyzhFlag 1. E.g. a current account
	 * with flag 0 and a non-empty number stays current.
	 */
	public void AddZjzhInfo(JyZjzhInfo jyZjzhInfo)
	{	
		if(jyZjzhInfo == null)
		{
			return; 
		}
		if(mCurZjzhInfo == null 
				|| mCurZjzhInfo.szZjzh.isEmpty() 
				|| (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mQsid,"FILTERFJYZHBZ",0)==0 && mCurZjzhInfo.cFjyzhFlag == 1))
		{
			mCurZjzhInfo = jyZjzhInfo;
		}
		mListZjzhInfo.add(jyZjzhInfo);
	}

	public QQYhInfo  NewQqYhInfo()
	{
		QQYhInfo qqYhInfo= new QQYhInfo();
		return qqYhInfo;
	}

	/**
	 * The append runs whether or not the record is promoted, and promotion happens only when the
	 * current record is missing or has an empty mstrAccId.
	 */
	public void AddQqYhInfo(QQYhInfo qqyhInfo)
	{	
		if(qqyhInfo != null)
		{
			if(mCurQqYhInfo == null 
					|| mCurQqYhInfo.mstrAccId.isEmpty())
			{
				mCurQqYhInfo = qqyhInfo;
			}
		}
		mListQqYhInfo.add(qqyhInfo);
	}

	/**
	 * The new record becomes current unless the current one exists with empty szZjzh and
	 * cFjyzhFlag 1; the constructor's blank record has flag 0, so the first call after
	 * construction promotes.
	 */
	public JyZjzhInfo CreateJyZjzhInfo()
	{
		JyZjzhInfo curZjzhInfo= new JyZjzhInfo();
		if(mCurZjzhInfo == null || !mCurZjzhInfo.szZjzh.isEmpty() || mCurZjzhInfo.cFjyzhFlag != 1)
		{
			mCurZjzhInfo = curZjzhInfo;
		}
		mListZjzhInfo.add(curZjzhInfo);
		return curZjzhInfo;
	}
	public void SetCurZjzhInfo(JyZjzhInfo curZhjzInfo)
	{
		if(curZhjzInfo != null)
		{
			mCurZjzhInfo = curZhjzInfo;
		}	
	}

	/**
	 * Exact, case-sensitive match on szZjzh; the first match becomes current and gives true; no
	 * match leaves the current record unchanged and gives false.
	 */
	public boolean SetCurZzhInfo(String szZzh) {
		if(null == szZzh)
		{
			return false;
		}

		final  int length  = mListZjzhInfo.size();
		for (int i = 0; i < length; i++) {
			JyZjzhInfo zjzhInfo = mListZjzhInfo.get(i);
			if(zjzhInfo.szZjzh.equals(szZzh))
			{
				mCurZjzhInfo = zjzhInfo;
				return true;
			}
		}
		return false;
	}
	/**
	 * Null for any index outside 0..size-1, so every index on an empty list gives null.
	 */
	public JyZjzhInfo GetZjzhInfoByNo(int nNo)
	{
		if(nNo < 0 || nNo > mListZjzhInfo.size() - 1)
		{
			return null;
		}
		
		JyZjzhInfo zjzhInfo = mListZjzhInfo.get(nNo);
		return zjzhInfo;
	}
	/**
	 * One szZjzh per account in list order; empty array when none were added.
	 */
	public JSONArray GetZjzhInfo()
	{
		JSONArray temArray = new JSONArray();
		for (int i = 0; i < mListZjzhInfo.size(); i++) {
			JyZjzhInfo zjzhInfo = mListZjzhInfo.get(i);
			temArray.put(zjzhInfo.szZjzh);
		}
		return temArray;
	}

	public CTPUserInfo GetCTPUserInfo()
	{
		if(mCTPUserInfo == null)
		{
			mCTPUserInfo = new CTPUserInfo();
		}
		return mCTPUserInfo;
	}


	
	public JyGdInfo NewJyGdInfo()
	{
		JyGdInfo jyGdinfo = new JyGdInfo();
		return jyGdinfo;
	}
	
	/**
	 * Unlike CreateJyGdInfo, always makes the added record current, so the last one added wins.
	 */
	public void AddJyGdInfo(JyGdInfo jyGdinfo)
	{
		if(null == jyGdinfo)
		{
			return;
		}
		mGdInfo = jyGdinfo;
		mListGdinfo.add(jyGdinfo);
	}

	/**
	 * Promotes only while the current Gddm is empty; the constructor's blank record qualifies, so
	 * once a Gddm is filled in, later calls no longer promote.
	 */
	public JyGdInfo CreateJyGdInfo()
	{
		JyGdInfo curGdInfo = new JyGdInfo();
		if(mGdInfo == null || mGdInfo.mstrGddm.length() == 0)
		{
			mGdInfo = curGdInfo;
		}
		mListGdinfo.add(curGdInfo);
		return curGdInfo;
	}
	
	public void SetCurGdInfo(JyGdInfo curGdInfo)
	{
		if(curGdInfo != null)
		{
			mGdInfo = curGdInfo;
		}		
	}

	public int GetGdInfoNum()
	{
		if(mListGdinfo == null)
		{
			return 0;
		}
		return mListGdinfo.size();
	}
	
	/**
	 * Three passes: a marked record in the domain, then any record in it, then the list's first
	 * record whatever its domain. Asking for 5 with only domain 0 and 1 records returns the first;
	 * null only on an empty list.
	 */
	public JyGdInfo GetGdInfoByZhlb(int nZhlb)
	{
		int nCount = mListGdinfo.size();
		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if (jyGdinfo.mGddomain == nZhlb) {
				if (jyGdinfo.mZzhbz == 1 || jyGdinfo.mstrZfsm.equals("主股东")) {
					return jyGdinfo;
				}
			}
		}

		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if (jyGdinfo.mGddomain == nZhlb) {
				return jyGdinfo;
			}
		}

		if(nCount == 0)
		{
			return null;
		}
		return mListGdinfo.get(0);
	}
	/**
	 * Same two passes as GetGdInfoByZhlb but gives null rather than falling back to another
	 * domain.
	 */
	public JyGdInfo GetHsgtInfoByZhlb(int nZhlb)
	{
		int nCount = mListGdinfo.size();
		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if (jyGdinfo.mGddomain == nZhlb  &&
					(jyGdinfo.mZzhbz == 1 ||
							jyGdinfo.mstrZfsm.equals("主股东"))) {
				return jyGdinfo;
			}
		}

		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if (jyGdinfo.mGddomain == nZhlb ) {
				return jyGdinfo;
			}
		}
		return null;
	}

	/**
	 * First record in the domain, with no preference for marked records.
	 */
	public JyGdInfo GetQueryGdInfoByZhlb40(int nZhlb)
	{
		int nCount = mListGdinfo.size();
		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if (jyGdinfo.mGddomain == nZhlb) {
				return jyGdinfo;
			}
		}
		return null;
	}

	/**
	 * Matches Gddm in any domain; equals is called on the stored value, so a null argument matches
	 * nothing.
	 */
	public JyGdInfo GetGdInfoByGddm(String szGddm)
	{
		int nCount = mListGdinfo.size();
		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if( jyGdinfo.mstrGddm.equals(szGddm) )
			{
				return jyGdinfo;
			}
		}
		return null;
	}
	
	/**
	 * Both Gddm and domain must match, which tells apart the same Gddm held in several domains.
	 */
	public JyGdInfo GetGdInfoByGddm(String szGddm,int gddomain)
	{
		int nCount = mListGdinfo.size();
		for (int i = 0; i < nCount; i++) {
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			if( jyGdinfo.mstrGddm.equals(szGddm) && jyGdinfo.mGddomain == gddomain)
			{
				return jyGdinfo;
			}
		}
		return null;
	}
	public JyGdInfo GetGddmInfoByNo(int nNo)
	{
		if(nNo < 0 || nNo > mListGdinfo.size() - 1)
		{
			return null;
		}
		
		JyGdInfo jyGdInfo = mListGdinfo.get(nNo);
		return jyGdInfo;
	}
	/**
	 * An empty list gives "[]"; otherwise e.g. ["深A A1 x"].
	 */
	public String GetGddmJsonArrayString()
	{
		JSONArray temArray = new JSONArray();
		int nCount = mListGdinfo.size();
		for(int i = 0; i < nCount; i++)
		{
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			temArray.put(jyGdinfo.mstrGddomain + " " + jyGdinfo.mstrGddm + " " + jyGdinfo.mstrZfsm);
		}
		
		return temArray.toString();
	}
	
	/**
	 * Entries joined by "|" with none trailing, e.g. "0-A1-x-深A|1-B2-y-沪A"; no records gives "".
	 */
	public String GetWebGddmInfo()
	{
		String strData = "";
		int nCount = mListGdinfo.size();
		for(int i = 0; i < nCount;i++)
		{
			JyGdInfo jyGdinfo = mListGdinfo.get(i);
			strData += jyGdinfo.mGddomain+"-" + jyGdinfo.mstrGddm +"-" + jyGdinfo.mstrZfsm +"-" + jyGdinfo.mstrGddomain;
			if(i != nCount - 1)
			{
				strData += "|";
			}
		}
		return strData;
	}

    public boolean IsGGCurVerMode(){
		return tdxAppFuncs.getInstance().IsXGMode();
    }

	public  class XyZkqInfo
	{
		public String mstZkqName   = "";
		public String mstZkqNumber = "";
		public int    mstZkqCount = 0;
		public int    mstZkqUsedCount = 0;
		public int    mstZkqExpireCount = 0;
        public String mstZkqStartDate = "";
        public String mstZkqEndDate   = "";
		public String mstZkqParam     = "";
		public String mstZkqInfo      = "";
		public String mstDisplayZkq   = "";
	}

    public ArrayList<XyZkqInfo>    mListXyZkqInfo;
    public XyZkqInfo NewXyZkqInfo()
    {
        XyZkqInfo zkqinfo= new XyZkqInfo();
        return zkqinfo;
    }

    public void AddXyZkqInfo(XyZkqInfo zkqinfo)
    {
        if(null == zkqinfo)
        {
            return;
        }
		mListXyZkqInfo.add(zkqinfo);
    }

	/**
	 * Returns the live list, so callers' changes affect this instance.
	 */
	public ArrayList GetXyZkqInfo()
	{
		return (mListXyZkqInfo == null ? null : mListXyZkqInfo);
	}
	/**
	 * E.g. virtual 7 with real 3 gives 7; a virtual value of -1 or 0 gives mQsid.
	 */
	public int GetQSID()
	{
		if(mVirtualQsid > 0)
		{
			return mVirtualQsid;
		}
		return  mQsid;
	}		

	// 国密降级兼容模式是否开启标志位
	// true 开启国密降级模式
	// false 不开启国密降级模式
	public boolean isInGuomiDegrade(){
		return mIsInGuomiDegrade;
	}
	public void _setInGuomiDegradeFlag(boolean flag){
		mIsInGuomiDegrade = flag;
	}

	/**
	 * Shares the mKhmcTitleText cache with GetJyTopBarSubTitle, so whichever fills it first
	 * decides what both return while the flag is set.
	 */
	public String GetXcJyTopBarSubTitle(){
		TradeAccountProtection protection = TradeAccountProtection.getInstance(mCotext);
		if(mbUseKhmcTitleFlag )
		{
            if (!TextUtils.isEmpty(mKhmcTitleText)) {
                return mKhmcTitleText;
            }
			if(mCurZjzhInfo==null || TextUtils.isEmpty(mstrKhmc))
			{

			}
			else {
				mKhmcTitleText = protection.getProtectedAccount(mstrKhmc,2,1)+ "(" + protection.getXcProtectedAccount(mCurZjzhInfo.szZjzh) + ")";
				return mKhmcTitleText;
			}
		}
		// With no current account only masked mstrTdxId is shown; otherwise masked mstrKhmc with
		// the account in brackets.
		return  mCurZjzhInfo != null && !mCurZjzhInfo.szZjzh.isEmpty() ?
				protection.getProtectedAccount(mstrKhmc,2,1)+"(" +protection.getXcProtectedAccount(mCurZjzhInfo.szZjzh)+")":
				protection.getProtectedAccount(mstrTdxId);
	}
}
