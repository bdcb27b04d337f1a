/*
 * Holds one security's quote row for a list view as display-ready strings, each paired with an
 * integer color code, and serves them by numeric column ID. LoadDataFromJson fills every field
 * from a JSON quote object. Once the instance is bound to a setcode and Code, it ignores data for
 * a different security unless forced. UpdateByPushData then patches price, amount, previous close,
 * change and speed from push packets for the same security. GetColInfoByID maps a column ID to its
 * value/color pair and, in XG mode, replaces hidden or empty values with defVal. GetHashKey and
 * the two status helpers build a lookup key and status labels from setcode, Code and the Ztstatus
 * fields.
 */
package com.syvitix.zxgListView;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in public mutable fields. String fields start as "" and color fields as 0, so a
 * new instance renders empty cells with color 0 until a loader or setter writes them.
 */
public class tdxHQGGInfo
{
	/**
	 * Column IDs are the keys GetColInfoByID switches on. Several IDs read the same field, and an
	 * ID with no case in that switch yields an empty value with color 0.
	 */
	public static final int COL_ZQJC 			= 1; 	// 证券简称
	public static final int COL_ZRSP 			= 2; 	// 昨日收盘

	public static final int COL_JRKP 			= 3; 	// 今日开盘
	public static final int COL_ZGCJ 			= 4; 	// 最高成交
	public static final int COL_ZDCJ 			= 5; 	// 最低成交
	public static final int COL_ZJCJ 			= 6; 	// 最近成交

	public static final int COL_CJL 				= 9; 	// 成交量
	public static final int COL_CJJE 				= 10;	// 成交金额
	public static final int COL_XS 				= 11;	// 现手
	public static final int COL_QRSD 				= 12;	// 涨速
	public static final int HY_STR					= 13;	// 行业
	public static final int COL_ZAF 				= 14;	// 涨幅
	public static final int COL_ZEF 				= 15;	// 振幅
	public static final int COL_JUNJ 			= 16;	// 均价
	public static final int COL_SYL 				= 17;	// 市盈率
	public static final int COL_WTB 				= 18;	// 委比
	public static final int COL_LP 				= 19;	// 内盘
	public static final int COL_WP 				= 20;	// 外盘

	public static final int COL_OPENAMO			= 29;	// 初始计划交易额
	public static final int COL_OPENHSL			= 30;	// 初始计划交易量
	public static final int COL_LIANGB 			= 35;	// 量比
	public static final int COL_HSL 				= 36;	// 换手率
	public static final int COL_LTGB 				= 37;	// 流通股本
	public static final int COL_LTSZ 				= 38;	// 流通市值
	public static final int COL_ZSZ 				= 39;	// 总市值
	public static final int DY_STR					= 40;	// 地域

	/**
	 * COL_ZHANGSU reads the Zhangsu field, while COL_QRSD reads the separate QRSD field. Only QRSD
	 * is overwritten by push updates.
	 */
	public static final int COL_ZHANGSU 			= 46;	// 涨速
	public static final int COL_HYD 				= 47;	// 活跃度
	public static final int COL_ZGB 				= 52;	// 总股本
	public static final int COL_ZTJ 				= 53;	// 涨停价
	public static final int COL_DTJ 				= 54;	// 跌停价
	public static final int COL_ZKTS 				= 55;	// 周开天数
	public static final int COL_HGJG 				= 56;	// 换股价格

	/**
	 * In GetColInfoByID, COL_HG_VALUE reports Now and COL_HG_YVALUE reports Close, each with its
	 * own color. COL_DATA_DATE reports HqDate converted to decimal text, colored with CLR_Vol.
	 */
	public static final int COL_HG_VALUE 		= 172;// 回购股票价值
	public static final int COL_HG_YVALUE 		= 173;// 市场达成率
	public static final int COL_DATA_DATE 		= 174;// 数据日期

	/**
	 * COL_JJ_JZ and COL_JJ_7DSYL both display Now with CLR_Now. COL_JJ_LJJZ and COL_JJ_WFSY both
	 * display Lead with CLR_Lead. Which meaning the row carries depends on the data loaded into
	 * those two fields.
	 */
	public static final int COL_JJ_JZ 			= 168;// 基金净值
	public static final int COL_JJ_LJJZ 			= 169;// 累计净值
	public static final int COL_JJ_WFSY 			= 170;// 万份收益（货币型基金）
	public static final int COL_JJ_7DSYL 			= 171;// 7日年化收益（货币型基金）

	/**
	 * These three IDs display fZJINOUT, fZJINOUTHB and sz_COL_ZJ_5DAY_INOUT, whose values come
	 * from the JSON keys "ZJINOUT", "ZJINOUTHB" and "COL_ZJ_5DAY_INOUT".
	 */
	public static final int COL_ZJ_INOUT			= 211;
	public static final int COL_ZJ_INOUT_HB		= 212;
	public static final int COL_ZJ_5DAY_INOUT		= 226;

	public static final int COL_EXECPRICE			= 105;//执行价格
	public static final int COL_EXPIREDATE		= 106;//到期日期

	public static final int COL_GEARING 			= 104;// 杠杆比
	public static final int COL_QH_ZC 			    = 107;// 总仓

	public static final int COL_FCB 				= 27;// 封成比
	public static final int COL_FDE 				= 28;// 封单额

	public static final int MORE_CALCPRICE 		= 310;// 试算价
	public static final int MORE_DELTA 			= 305;// delta
	public static final int MORE_GAMMA 			= 306;// gamma
	public static final int MORE_THETA 			= 308;// theta
	public static final int MORE_VEGA 			    = 309;// vega
	public static final int MORE_RHO 			    = 307;// rho
	public static final int MORE_IMPLIED 		    = 311;//隐含波动
	public static final int MORE_CONZAFNUM 		= 312;//连续涨幅天数
	public static final int COL_MORE_CJBF 	        = 287;//成交比
	public static final int COL_MORE_VOLATILITY 	= 288;//波动率

	public static final int COL_MORE_3DAY_ZAF 	    = 313;//近三日涨幅
	public static final int COL_MORE_OPENZF 		= 281;//开盘至今涨幅
	public static final int COL_MORE_MAXZF 		= 282;//最大涨幅
	public static final int COL_MORE_MINZF 		= 283;//最小涨幅
	public static final int COL_MORE_JUNJZF 		= 284;//均价至今涨幅
	public static final int COL_MORE_STICKZF 		= 285;//开涨停至今涨幅
	public static final int COL_MORE_HTBF 		= 286;//换手比
	public static final int COL_MORE_THISYEARZAF 	= 289;//年初至今
	public static final int MORE_20DAY_ZAF			= 370;//20日涨幅
	public static final int MORE_60DAY_ZAF			= 371;//60日涨幅
    public static final int MORE_1DAY_ZAF             = 382;//1日涨幅
    public static final int MORE_YEAR_ZTDAY 	        = 393;//年涨停
	public static final int MORE_FREELTSZ 		    = 342;//自由流动市值
	public static final int MORE_FREEHSL 		    = 343;//自由换手率

	public static final int COL_JJJZ 			    = 1041;	// 基金净值
	/**
	 * COL_UPNUM and COL_DOWNNUM have no fields of their own. GetColInfoByID serves them from Buyv1
	 * and Sellv1 in the same cases as COL_BJL1 and COL_SJL1.
	 */
	public static final int COL_UPNUM 			    = 1001;	// 上涨家数
	public static final int COL_DOWNNUM 			= 1002;	// 下跌家数
	public static final int COL_BELONGHY 			= 1003;	// 属于行业
	public static final int COL_HYZAF 			    = 1004;	// 行业涨幅

    public static final int COL_LZGNAME 		    =9001;//龙头名称
    public static final int COL_LZGCODE 		    =9002;//龙头代码

	public static final int COL_US2500PX 	        = 1009;	//	价格
	public static final int COL_US2500SZ 	        = 1010;	// 份额（万份）
	public static final int COL_OPENSTATUS 		    = 1040;
	public static final int COL_STRIKEPX 		    = 1011;	// 行权价
	public static final int COL_EXPIREYIELD 		= 868;	// 到期收益
	public static final int COL_RESTSCOPE 		    = 869;	// 剩余幅度
	public static final int COL_REALVALUE 		    = 870;	// 真实价值
	public static final int COL_ZGDATE 		    = 871;	// 转股日
	public static final int COL_ZGRATE 		    = 872;	// 转换比例
	public static final int COL_CURRATE 		    = 864;	// 当前转股
	public static final int COL_ZGVALUE 		    = 862;	// 转股价值
	public static final int COL_ZSSJL 		        = 859;	//纯债收益率
	public static final int COL_YYSY 		        = 858;	//YY收益
	public static final int COL_USBTZD 		    = 852;
	public static final int COL_USATZD 		    = 853;
	public static final int COL_USBTZF 		    = 854;
	public static final int COL_USATZF 		    = 855;
	public static final int COL_USBTZAF 		    = 856;
	public static final int COL_USATZAF 		    = 857;
	public static final int COL_BSUNIT 		        = 92;	//不失约定购回收益
	public static final int COL_ZGPRICE 		    = 863;	// 转股价
	public static final int COL_RELKZZ 		= 860;	// 对应可转债
	public static final int COL_ZTSTATUS1     		=  873;//主体信用等级
	public static final int COL_ZTSTATUS2  		=  874;//连涨天数
	public static final int COL_KZZYJL  		    = 861;		//跨市场套利
	public static final int COL_PUTBACK  		    = 865;		//回售收益
	public static final int COL_FORCEREDEEM  		= 866;		//强赎收益
	public static final int COL_ENDPRICE  		    = 867;		//到期赎回
	public static final int COL_HK_INTE           = 100;//利息
	public static final int COL_QZTYPE				= 102;//权证类型
	public static final int COL_QZXQTYPE			= 103;//	权证行权日
	public static final int COL_SJING				= 110;//	市净率
	public static final int COL_QH_JSJ			=  89;//	结算价
	public static final int COL_GGBL				=  1013;//	公股比例
	public static final int COL_NZJZ				=  1014;//	昨结净值
	public static final int COL_SJJZ				=  1015;//	实际净值
	public static final int COL_YJL				=  1016;//	溢价率
	public static final int COL_SJL_ZS				=  1019;//	实际率（折算）
	public static final int COL_MGSY 				= 83;	// 每股收益
	public static final int COL_MGJZC 			= 85;	// 每股净资
	
	/**
	 * These IDs read sz_ZXG_DATE, sz_ZXG_PRICE and sz_ZXG_SY, which only the three setters fill.
	 * GetColInfoByID leaves their color at 0.
	 */
	public static final int COL_ZXG_DATE 			= 10000;//咨询热点自选列表添加日期
	public static final int COL_ZXG_PRICE 		= 10001;//咨询热点自选列表加入价格
	public static final int COL_ZXG_SY 			= 10002;//咨询热点自选列表收益
	public static final int COL_BJL1 				= 23;	// 买量
	public static final int COL_SJL1 				= 24;	// 卖量
	public static final int COL_BJ1 				= 25;	// 买价
	public static final int COL_SJ1 				= 26;	// 卖价
	/**
	 * The sentinel marks an instance no loader has bound yet. While setcode still holds it,
	 * LoadDataFromJson skips its same-security check and accepts any incoming quote.
	 */
	private final static int INVALID_SETCODE	=	-999;//无效的setcode
	public int 			        			nNo							= -1;	//索引号
	/**
	 * Together with Code, this field identifies the security. It gates LoadDataFromJson, must
	 * match for UpdateByPushData to apply, and selects market-specific behavior in the status
	 * helpers, COL_BSUNIT and canShowZhtStk.
	 */
	public int 		    	    			setcode						= INVALID_SETCODE;		// 市场代码
	public String 	        				Code						= "";		// 证券代码
	public String 	        				Name						= "";		// 证券名称
	/**
	 * Ztstatus1 and Ztstatus2 are read from JSON with a default of 0 when absent. They are passed
	 * unchanged to the native formatters in GetDaysAndZdtb and AS_GetSignZtStatus1And2.
	 */
	public int                             	Ztstatus1             			= 0;//下标 
	public int                             	Ztstatus2             			= 0;//连涨天数
	public String 	        				Close						= "";		// 昨收
	public int 	        					CLR_Close					= 0;		// 昨收颜色	
	public String 	        				Open						= "";		// 开盘
	public int 	        					CLR_Open					= 0;		// 开盘颜色
	public String 	        				Max							= "";		// 最高
	public int 	        					CLR_Max						= 0;		// 最高颜色
	public String 	        				Min							= "";		// 最低
	public int 	        					CLR_Min						= 0;		// 最低颜色
	public String 	        				Now							= "";		// 现价
	public int 	        					CLR_Now						= 0;		// 现价颜色
	public String 	        				Vol							= "";		// 总量
	public int	   	    				CLR_Vol						= 0;		// 总量颜色
	public String 	        				LB							= "";		// 量比
	public int	   	    				CLR_LB						= 0;		// 量比颜色
	public String 	        				Amount						= "";		// 现额
	public int 	        					CLR_Amount					= 0;		// 现额颜色
	public String 	        				Inside						= "";		// 内盘
	public int		   	    				CLR_Inside					= 0;		// 内盘颜色
	public String 	        				Outside						= "";		// 外盘
	public int 	    	    				CLR_Outside					= 0;		// 外盘颜色		
	public String 	        				ZGB							= "";		// 总股本
	public int 						    	CLR_ZGB						= 0;		// 总股本颜色	
	public String 	        				Activecapital				= "";		// 流通股本
	public int 						    	CLR_Activecapital			= 0;		// 流通股本颜色	
	public String 	        				MGSY						= "";		// 每股收益
	public int 	        					CLR_MGSY					= 0;		// 每股收益颜色	
	public String 	        				MGJZC						= "";		// 每股净资
	public int 	        					CLR_MGJZC					= 0;		// 每股净资颜色	
	/**
	 * Lead is displayed for both COL_JJ_LJJZ and COL_JJ_WFSY, using CLR_Lead.
	 */
	public String 	        				Lead						= "";		// 独立字段使用
	public int 	        					CLR_Lead					= 0;		// 独立字段使用颜色
	public String 	        				ZSZ							= "";		// 总市值
	public int	    	    				CLR_ZSZ						= 0;		// 总市值颜色	
	public String 	        				SYL							= "";		// 市盈率
	public int 	        					CLR_SYL						= 0;		// 市盈率颜色	
	public String 	        				Buyp1						= "";		// 买一
	public int 	        					CLR_Buyp1					= 0;		// 买一颜色
	public String 	        				Sellp1						= "";		// 卖一
	public int 	        					CLR_Sellp1					= 0;		// 卖一颜色
	/**
	 * HqDate and HqTime are read as ints with a default of 0. Only HqDate is displayed, as plain
	 * decimal text under COL_DATA_DATE; for example, a stored 20240102 becomes "20240102".
	 */
	public int 	        					HqDate						= 0;		// 日期
	public int 	        					HqTime						= 0;		// 时间
	public int 	        					PreVolInStock				= 0;		// 昨持
	public int 	        					CLR_PreVolInStock			= 0;		// 昨持颜色	
	public int 	        					VolInStock					= 0;		// 现持
	public int 	        					CLR_VolInStock				= 0;		// 现持颜色	
	public String 	        				ClearPrice					= "";		// 结算
	public int 	        					CLR_ClearPrice				= 0;		// 结算颜色	
	/**
	 * Buyv1 and Sellv1 are ints, so GetColInfoByID turns them into text by string concatenation. A
	 * volume of 1200 shows as "1200", and a missing key shows as "0".
	 */
	public int 	        					Buyv1						= 0;		// 买量
	public int 	        					CLR_Buyv1					= 0;		// 买量颜色
	public int 	        					Sellv1						= 0;		// 卖量
	public int 	        					CLR_Sellv1					= 0;		// 卖量颜色		
	public String 	        				Nowvol						= "";		// 现量
	public int 	        					CLR_Nowvol					= 0;		// 现量颜色	
	public String 	        				HSL							= "";		// 换手
	public int 	        					CLR_HSL						= 0;		// 换手颜色
	public String 	        				Belonghy					= "";		// 属于行业
	public String 	        				HYZAF						= "";		// 行业涨幅
	public int 	        					CLR_HYZAF					= 0;		// 行业涨幅颜色	
	/**
	 * Flag keeps the raw JSON text. LoadDataFromJson parses it to an int and uses two of its bits
	 * to set mstrTPFlag.
	 */
	public String 	        				Flag						= "";		// 特殊标记
	public int	   	    				SpecType						= 0;		// 特殊股票标志	
    public String 	        				XsFlag						= "";		// 小数点位数
	public String 	        				fZtjg						= "";		// 涨停价格
	public int 	        					CLR_fZtjg					= 0;
	public String 	        				fDtjg						= "";		// 跌停价格
	public int 	        					CLR_fDtjg					= 0;
	
	public int 	        					DelayMin					= 0;		// 延时时间
	/**
	 * PreVol is displayed as text under COL_BSUNIT whenever UtilFunc.isPQPHMg(setcode) is false.
	 */
	public int 	        					PreVol						= 0;		// 流通数量	
	public int 	        					ZKTS						= 0;		// 周开天数	
	public int 	        					CLR_ZKTS					= 0;
	public String 	        				Zhangsu						= "";		//涨速
	public int 	        					CLR_Zhangsu					= 0;

	public String 	        				QRSD						= "";		// 涨速
	public int 	        					CLR_QRSD					= 0;
	public String 	        				ZAF							= "";		// 涨幅
	public int 	        					CLR_ZAF						= 0;
	public String 	        				ZEF							= "";		// 振幅
	public int 	        					CLR_ZEF						= 0;
	public String 	        				LTSZ						= "";		// 流通市值
	public int 	        					CLR_LTSZ					= 0;
	public String 	        				ZC							= "";		//仓差
	public int 	        					CLR_ZC						= 0;
	public String 	        				JUNJ							= "";//均价
	public int 	        					CLR_JUNJ						= 0;
	public String 	        				HGJG							= "";//换股价格
	public int 	        					CLR_HGJG						= 0;

	public String 	        				SJING					= "";//市净率
	public int 	        						CLR_SJING				= 0;

	public String 	        				LZGNAME					= "";//龙头名称
	public int 	        						CLR_LZGNAME				= 0;
	public String 	        				LZGCODE					= "";//龙头代码
	public int 	        						CLR_LZGCODE				= 0;

	public String 	        				us2500px					= "";//价格
	public int 	        					CLR_us2500px				= 0;
	public String 	        				us2500sz					= "";//份额（万份）
	public int 	        					CLR_us2500sz				= 0;
	public String 	        				jjjz					= "";//基金净值
	public int 	        					CLR_jjjz				= 0;
	public String 	        				openStatus					= "";
	public int 	        					CLR_openStatus				= 0;

	public String 	        				fStrikepx					= "";//行权价
	public int 	        					CLR_fStrikepx				= 0;
	public String 	        				fYjl					= "";//	溢价率
	public int 	        					CLR_fYjl					= 0;
	public String 	        				fGgbl					= "";// 公股比例
	public int 	        					CLR_fGgbl				= 0;
	public String 	        				fNzjz					= "";//昨结净值
	public int 	        					CLR_fNzjz				= 0;
	public String 	        				fSjjz					= "";// 实际净值
	public int 	        					CLR_fSjjz				= 0;


	public String 	        				fMOPENZF			= "";//开盘至今涨幅
	public int 	        					CLR_MOPENZF				= 0;
	public String 	        				fMMAXZF				= "";//最大涨幅
	public int 	        					CLR_MMAXZF				= 0;
	public String 	        				fMMINZF			= "";//最小涨幅
	public int 	        					CLR_MMINZF				= 0;
	public String 	        				fMJUNJZF			= "";//均价至今涨幅
	public int 	        					CLR_MJUNJZF				= 0;
	public String 	        				fMSTICKZF		= "";//开涨停至今涨幅
	public int 	        					CLR_MSTICKZF				= 0;
	public String 	        				fMHTBF			= "";//换手比
	public int 	        					CLR_MHTBF				= 0;
	public String 	        				fMCJBF			= "";//成交比
	public int 	        					CLR_MCJBF				= 0;
	public String 	        				fM20ZAF			= "";//20日涨幅
	public int 	        					CLR_M20ZAF				= 0;
	public String 	        				fMTHISYEARZAF		= "";//年初至今
	public int 	        					CLR_MTHISYEARZAF			= 0;

	public String 	        				fZJINOUT			= "";
	public int 	        					CLR_ZJINOUT			= 0;
	public String 	        				fZJINOUTHB			= "";
	public int 	        					CLR_ZJINOUTHB			= 0;


	public String 	        				sz_COL_FCB			= "";// 封成比
	public int 	        					CLR_COL_FCB			= 0;
	public String 	        				sz_COL_FDE			= "";// 封单额
	public int 	        					CLR_COL_FDE			= 0;
	public String 	        				sz_COL_OPENAMO			= "";// 初始计划交易额
	public int 	        					CLR_COL_OPENAMO			= 0;
	public String 	        				sz_COL_OPENHSL			= "";// 初始计划交易量
	public int								CLR_COL_OPENHSL = 0;

	public String sz_MORE_FREELTSZ = "";//自由流动市值
	public int CLR_MORE_FREELTSZ = 0;
	public String sz_MORE_FREEHSL = "";//自由换手率
	public int CLR_MORE_FREEHSL = 0;
	public String sz_MORE_YEAR_ZTDAY = "";//年涨停
	public int CLR_MORE_YEAR_ZTDAY = 0;
	public String sz_ZXG_DATE 			= "";//咨询热点自选列表添加日期
	public String sz_ZXG_PRICE 		= "";//咨询热点自选列表加入价格
	public String sz_ZXG_SY 			= "";//咨询热点自选列表收益

	public String sz_MORE_CONZAFNUM = "";//连续涨幅天数
	public int CLR_MORE_CONZAFNUM = 0;
	public String sz_COL_MORE_1ZAF            = "";
	public int CLR_COL_MORE_1ZAF            = 0;
	public String sz_COL_MORE_3ZAF             = "";
	public int CLR_COL_MORE_3ZAF             =0;
	public String sz_COL_MORE_60ZAF                = "";
	public int CLR_COL_MORE_60ZAF                =0;
	public String sz_COL_KZZYJL			= "";// 跨市场套利
	public int 	        					CLR_COL_KZZYJL			= 0;
	public String sz_COL_ZGVALUE 		    = "";	// 转股价值
	public int CLR_COL_ZGVALUE 			    = 0;		// 转股价值颜色
	public String sz_COL_ZGPRICE		    = "";//转股价
	public int CLR_COL_ZGPRICE		    = 0;//转股价

	public String sz_COL_CURRATE 		    = "";	// 当前转股
	public int CLR_COL_CURRATE 			    = 0;

	public String sz_COL_PUTBACK	 		    = "";	// 回售收益
	public int CLR_COL_PUTBACK 			    = 0;

	public String sz_COL_FORCEREDEEM 		    = "";	// 强赎收益
	public int CLR_COL_FORCEREDEEM 			    = 0;

	public String sz_COL_ENDPRICE 		    = "";	// 到期赎回
	public int CLR_COL_ENDPRICE 			    = 0;

    public String sz_COL_EXPIREYIELD 	    = "";		//到期收益
	public int CLR_COL_EXPIREYIELD 		        = 0;
	public String sz_COL_RESTSCOPE 	= "";	// 剩余幅度
	public int CLR_COL_RESTSCOPE = 0;
	public String sz_COL_REALVALUE 	= "";	// 真实价值
	public int CLR_COL_REALVALUE = 0;
	public String sz_COL_ZGDATE 	= "";	//	-转股日
	public int CLR_COL_ZGDATE = 0;
	public String sz_COL_ZGRATE 	= "";//转换比例
	public int CLR_COL_ZGRATE = 0;

	public String sz_COL_HYD 		    = "";//活跃度
	public int CLR_COL_HYD 			    = 0;

	public String sz_COL_ZTSTATUS1 		    = "";//主体信用等级
	public int CLR_COL_ZTSTATUS1 			    = 0;
	public String sz_COL_ZTSTATUS2 		    = "";//连涨天数
	public int CLR_COL_ZTSTATUS2 			    = 0;

	public String sz_COL_MOREHY 	= "";//行业	
	public int CLR_COL_MOREHY = 0;

	public String sz_COL_J_ADDR 	= "";//地域
	public int CLR_COL_J_ADDR = 0;

	public String sz_COL_SJL_ZS 	= "";//实际率（折算）
	public int CLR_COL_SJL_ZS = 0;

	public String sz_COL_WTB 	= "";//委比
	public int CLR_COL_WTB = 0;


	public String sz_MORE_GAMMA 			    = "";//gamma
	public int CLR_MORE_GAMMA 			    = 0;

	public String sz_MORE_VEGA 	= "";//vega
	public int CLR_MORE_VEGA = 0;

	public String sz_COL_ZSSJL = "";	// 纯债收益率
	public int CLR_COL_ZSSJL = 0;

	public String sz_COL_MORE_VOLATILITY = "";	// 波动率
	public int CLR_COL_MORE_VOLATILITY = 0;

	public String sz_COL_USBTZAF = "";
	public int CLR_COL_USBTZAF = 0;

	public String sz_COL_USATZAF = "";
	public int CLR_COL_USATZAF = 0;

	public String sz_COL_ZJ_5DAY_INOUT = "";
	public int CLR_COL_ZJ_5DAY_INOUT = 0;

	public String sz_COL_YYSY = "";
	public int CLR_COL_YYSY = 0;

	public String sz_COL_EXECPRICE = "";	// 执行价格
	public int CLR_COL_EXECPRICE = 0;

	public String sz_MORE_IMPLIED = "";	// 隐含波动
	public int CLR_MORE_IMPLIED = 0;

	public String sz_MORE_THETA 		    = "";//theta
	public int CLR_MORE_THETA 			    = 0;


	public String sz_COL_BSUNIT = "";
	public int CLR_COL_BSUNIT = 0;

	public String sz_COL_USBTZD = "";
	public int CLR_COL_USBTZD = 0;

	public String sz_COL_USATZD = "";
	public int CLR_COL_USATZD = 0;

	public String sz_COL_USBTZF = "";
	public int CLR_COL_USBTZF = 0;

	public String sz_COL_USATZF = "";
	public int CLR_COL_USATZF = 0;

	/**
	 * Recomputed on every LoadDataFromJson call. It is reset to "" and then set from bits 0x1000
	 * and 0x2000 of the parsed Flag, so it never keeps a value from an earlier quote.
	 */
	public  String    					mstrTPFlag  = "";//停牌/临牌标记
	/**
	 * Placeholder that GetColInfoByID shows in XG mode for hidden or empty cells. COL_ZAF and
	 * COL_HSL get "%" appended to it, so with the default value a hidden change column reads
	 * "0.00%".
	 */
	public String                                defVal                 ="0.00";
	
    /**
     * Returns a status label for this security only when tdxStaticFuns.IsHSDomain(setcode) holds;
     * every other market gets "". The label comes from NativeFunc.AS_GetDaysAndZdtb applied to
     * Ztstatus1, Ztstatus2 and bReplaceUnderline. A null native result becomes "", so callers
     * never receive null.
     */
    public String GetDaysAndZdtb(boolean bReplaceUnderline) {
        String szFormatTxt = null;
        if (!tdxStaticFuns.IsHSDomain(setcode))
            return "";

         szFormatTxt = NativeFunc.AS_GetDaysAndZdtb(Ztstatus1, Ztstatus2, bReplaceUnderline);
        if (szFormatTxt != null) {
            return szFormatTxt;
        } else
            return "";
    }

    /**
     * Builds a key from the market code and security code joined by "#". For example, setcode 1
     * and Code "600000" give "1#600000". The key changes if either field is reassigned, so an
     * entry stored under an old key will no longer match.
     */
    public  String  GetHashKey()
    {
        return setcode + "#" + Code;
    }

    /**
     * Works like GetDaysAndZdtb, but when the combined label is empty it falls back to
     * NativeFunc.AS_GetSignZtStatus1, which uses Ztstatus1 alone. Securities outside IsHSDomain
     * get "". A null from either native call is turned into "".
     */
    public String AS_GetSignZtStatus1And2(boolean bReplaceUnderline) {
        String szFormatTxt="";
        if (!tdxStaticFuns.IsHSDomain(setcode))
            return "";

         szFormatTxt = NativeFunc.AS_GetDaysAndZdtb(Ztstatus1, Ztstatus2, bReplaceUnderline);
        // The fallback runs only when UtilFunc.IsEmpty reports the first native result empty. A
        // non-empty combined label is returned as is, and the single-status label is never
        // computed.
        if (UtilFunc.IsEmpty(szFormatTxt)) {
            szFormatTxt = NativeFunc.AS_GetSignZtStatus1(Ztstatus1);
        }
        if (szFormatTxt != null) {
            return szFormatTxt;
        } else
            return "";
    }

    /**
     * Convenience overload that parses the text and loads it without forcing, so the same-security
     * check in the three-argument overload applies.
     */
    public void LoadDataFromJson(String strStockInfoJson)
    {
        try
        {
            JSONObject obj = new JSONObject(strStockInfoJson);
            LoadDataFromJson(obj);
        } catch (JSONException e) {
            // A parse failure is printed and swallowed. No field is touched, so the object keeps
            // whatever quote it held before, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Defaults bForceLoad to false, so a bound object ignores quotes for a different security.
     */
    public void LoadDataFromJson(JSONObject obj)
    {
        LoadDataFromJson(obj, false);
    }

    /**
     * 从json加载行情数据
     * @param obj 行情数据
     * @param bForceLoad 为false时，若已有其他证券的数据则忽略本次数据
     */
    public void LoadDataFromJson(JSONObject obj, boolean bForceLoad)
	{
		// optInt and optString return 0 and "" for absent keys. An object without "setcode"
		// therefore reads as market 0, not as INVALID_SETCODE. The caller must pass a non-null
		// obj, because the first call dereferences it.
		int nSetcode = obj.optInt("setcode");
		String strCode = obj.optString("Code");
		// The check applies only when not forced and the object is already bound, meaning setcode
		// is not the sentinel and Code is non-empty. Incoming data is then dropped if either
		// identifier differs. For example, an object holding setcode 1 and "600000" ignores a
		// quote for setcode 0 and "000001", but accepts a refresh for 1 and "600000".
		if (!bForceLoad && setcode != INVALID_SETCODE)
		{
			if (Code != null && !Code.isEmpty() && (nSetcode != setcode || !Code.equals(strCode)))
			{
				return;
			}
		}
		// Identity is rebound before the data fields. After a forced load, the object belongs to
		// the new security for later unforced loads and push updates.
		setcode = nSetcode;
		Code = strCode;

		// Every assignment from here on is unconditional. A key missing from obj resets its field
		// to "" or 0 instead of keeping the previous value, so each load replaces the whole row.
		// The only exceptions are the ZXG fields and the fields this loader never assigns.
		Name = obj.optString("Name");
		Ztstatus1 = obj.optInt("Ztstatus1", 0);
		Ztstatus2 = obj.optInt("Ztstatus2", 0);

		Close = obj.optString("Close");
		CLR_Close = obj.optInt("CLR_Close");

		Open = obj.optString("Open");
		CLR_Open = obj.optInt("CLR_Open");

		Max = obj.optString("Max");
		CLR_Max = obj.optInt("CLR_Max");

		Min = obj.optString("Min");
		CLR_Min = obj.optInt("CLR_Min");

		// The user's yield field sz_ZXG_SY is cleared only when the new Now text differs from the
		// old one. TextUtils.equals treats two nulls as equal. A yield computed against an older
		// price is then not shown until setZxgSY supplies a new one.
		String szNow = obj.optString("Now");
		if(!TextUtils.equals(Now,szNow))
		{
			sz_ZXG_SY = "";
		}
		Now = szNow;
		CLR_Now = obj.optInt("CLR_Now");

		Vol = obj.optString("Vol");
		CLR_Vol = obj.optInt("CLR_Vol");

		LB =  obj.optString("LB");
		CLR_LB = obj.optInt("CLR_LB");

		Amount = obj.optString("Amount");
		CLR_Amount = obj.optInt("CLR_Amount");

		Inside = obj.optString("Inside");
		CLR_Inside = obj.optInt("CLR_Inside");

		Outside = obj.optString("Outside");
		CLR_Outside = obj.optInt("CLR_Outside");

		ZGB = obj.optString("ZGB");
		CLR_ZGB = obj.optInt("CLR_ZGB");

		Activecapital = obj.optString("Activecapital");
		CLR_Activecapital = obj.optInt("CLR_Activecapital");

		MGSY = obj.optString("MGSY");
		CLR_MGSY = obj.optInt("CLR_MGSY");

		MGJZC = obj.optString("MGJZC");
		CLR_MGJZC = obj.optInt("CLR_MGJZC");

		Lead = obj.optString("Lead");
		CLR_Lead = obj.optInt("CLR_Lead");

		ZSZ = obj.optString("ZSZ");
		CLR_ZSZ = obj.optInt("CLR_ZSZ");

		SYL = obj.optString("SYL");
		CLR_SYL = obj.optInt("CLR_SYL");

		Buyp1 = obj.optString("Buyp1");
		CLR_Buyp1 = obj.optInt("CLR_Buyp1");

		Sellp1 = obj.optString("Sellp1");
		CLR_Sellp1 = obj.optInt("CLR_Sellp1");

		// HqDate and HqTime have no color keys. They are plain ints defaulting to 0.
		HqDate = obj.optInt("HqDate");
		HqTime = obj.optInt("HqTime");

		PreVolInStock = obj.optInt("PreVolInStock");
		CLR_PreVolInStock = obj.optInt("CLR_PreVolInStock");

		VolInStock = obj.optInt("VolInStock");
		CLR_VolInStock = obj.optInt("CLR_VolInStock");

		ClearPrice = obj.optString("ClearPrice");
		CLR_ClearPrice = obj.optInt("CLR_ClearPrice");

		Buyv1 = obj.optInt("Buyv1");
		CLR_Buyv1 = obj.optInt("CLR_Buyv1");

		Sellv1 = obj.optInt("Sellv1");
		CLR_Sellv1 = obj.optInt("CLR_Sellv1");

		Nowvol = obj.optString("Nowvol");
		CLR_Nowvol = obj.optInt("CLR_Nowvol");

		HSL = obj.optString("HSL");
		CLR_HSL = obj.optInt("CLR_HSL");

		Belonghy = obj.optString("Belonghy");

		HYZAF = obj.optString("HYZAF");
		CLR_HYZAF = obj.optInt("CLR_HYZAF");

		// SpecType reads the JSON key "SType", not a key named after the field.
		SpecType = obj.optInt("SType");

		// Flag stores the raw text, and the parsed integer drives the status marker below. How
		// tdxTransfersDataTypeUtil.GetParseInt treats non-numeric text decides whether any bit is
		// seen.
		String szFlag  = obj.optString("Flag");
		Flag = szFlag;
		int nFlag = tdxTransfersDataTypeUtil.GetParseInt(szFlag);
		// The reset runs before the bit tests, so a quote with neither bit set clears a marker
		// left by an earlier load.
		mstrTPFlag = "";
		if((nFlag & 0x1000) != 0 ) {
			mstrTPFlag               = "停牌";
		}
		// The tests run in order, so the 0x2000 label overwrites the 0x1000 label when both are
		// set. For example, nFlag 0x3000 ends with mstrTPFlag "临牌", nFlag 0x1000 gives "停牌", and
		// nFlag 0 gives "".
		if( (nFlag & 0x2000) != 0 ) {
			mstrTPFlag               = "临牌";
		}
		XsFlag = obj.optString("XsFlag");

		fZtjg = obj.optString("fZtjg");
		CLR_fZtjg = obj.optInt("CLR_fZtjg");

		fDtjg = obj.optString("fDtjg");
		CLR_fDtjg = obj.optInt("CLR_fDtjg");

		// DelayMin and PreVol have no color keys. PreVol is shown later as the COL_BSUNIT fallback
		// value.
		DelayMin = obj.optInt("DelayMin");

		PreVol = obj.optInt("PreVol");

		ZKTS = obj.optInt("ZKTS");
		CLR_ZKTS = obj.optInt("CLR_ZKTS");

		Zhangsu = obj.optString("Zhangsu");
		CLR_Zhangsu = obj.optInt("CLR_Zhangsu");

		QRSD = obj.optString("QRSD");
		CLR_QRSD = obj.optInt("CLR_QRSD");

		ZAF = obj.optString("ZAF");
		CLR_ZAF = obj.optInt("CLR_ZAF");

		ZEF = obj.optString("ZEF");
		CLR_ZEF = obj.optInt("CLR_ZEF");

		LTSZ = obj.optString("LTSZ");
		CLR_LTSZ = obj.optInt("CLR_LTSZ");

		ZC = obj.optString("ZC");
		CLR_ZC = obj.optInt("CLR_ZC");

		JUNJ = obj.optString("JUNJ");
		CLR_JUNJ = obj.optInt("CLR_JUNJ");

        HGJG = obj.optString("HGJG");
        CLR_HGJG = obj.optInt("CLR_HGJG");

        SJING = obj.optString("SJING");
        CLR_SJING = obj.optInt("CLR_SJING");

        // For this group the JSON keys carry a "COL_" prefix that the field names lack. For
        // example, us2500px comes from "COL_US2500PX" and its color from "CLR_COL_US2500PX", so
        // producers must use the prefixed names.
        us2500px = obj.optString("COL_US2500PX");
        CLR_us2500px = obj.optInt("CLR_COL_US2500PX");
        us2500sz = obj.optString("COL_US2500SZ");
        CLR_us2500sz = obj.optInt("CLR_COL_US2500SZ");
        jjjz = obj.optString("COL_JJJZ");
        CLR_jjjz = obj.optInt("CLR_COL_JJJZ");
        openStatus = obj.optString("COL_OPENSTATUS");
        CLR_openStatus = obj.optInt("CLR_COL_OPENSTATUS");

		// The value keys here are "STRIKEPX", "Ggbl", "Yjl", "Nzjz" and "Sjjz". All five colors
		// are read from the JSON "CLR_Vol" value, so these columns render in the same color as the
		// volume column.
		fStrikepx = obj.optString("STRIKEPX");
		CLR_fStrikepx = obj.optInt("CLR_Vol");
		fGgbl = obj.optString("Ggbl");
		CLR_fGgbl = obj.optInt("CLR_Vol");
		fYjl = obj.optString("Yjl");
		CLR_fYjl = obj.optInt("CLR_Vol");
		fNzjz = obj.optString("Nzjz");
		CLR_fNzjz = obj.optInt("CLR_Vol");
		fSjjz = obj.optString("Sjjz");
		CLR_fSjjz = obj.optInt("CLR_Vol");

        // The "M"-prefixed keys each have a matching "CLR_"-prefixed color key. Under
        // GetColInfoByID they feed the COL_MORE_* and MORE_20DAY_ZAF columns.
        fMOPENZF = obj.optString("MOPENZF");
        CLR_MOPENZF = obj.optInt("CLR_MOPENZF");
        fMMAXZF = obj.optString("MMAXZF");
        CLR_MMAXZF = obj.optInt("CLR_MMAXZF");
        fMMINZF = obj.optString("MMINZF");
        CLR_MMINZF = obj.optInt("CLR_MMINZF");

        fMJUNJZF = obj.optString("MJUNJZF");
        CLR_MJUNJZF = obj.optInt("CLR_MJUNJZF");
        fMSTICKZF = obj.optString("MSTICKZF");
        CLR_MSTICKZF = obj.optInt("CLR_MSTICKZF");
        fMHTBF = obj.optString("MHTBF");
        CLR_MHTBF = obj.optInt("CLR_MHTBF");

        fMCJBF = obj.optString("MCJBF");
        CLR_MCJBF = obj.optInt("CLR_MCJBF");
        fM20ZAF = obj.optString("M20ZAF");
        CLR_M20ZAF = obj.optInt("CLR_M20ZAF");
        fMTHISYEARZAF = obj.optString("MTHISYEARZAF");
        CLR_MTHISYEARZAF = obj.optInt("CLR_MTHISYEARZAF");

		// The fund-flow pair is read from "ZJINOUT" and "ZJINOUTHB". Their colors come from their
		// own "CLR_" keys, and they are displayed under COL_ZJ_INOUT and COL_ZJ_INOUT_HB.
		fZJINOUT = obj.optString("ZJINOUT");
		CLR_ZJINOUT = obj.optInt("CLR_ZJINOUT");
		fZJINOUTHB = obj.optString("ZJINOUTHB");
		CLR_ZJINOUTHB = obj.optInt("CLR_ZJINOUTHB");


		sz_COL_FCB  = obj.optString("COL_FCB");
		CLR_COL_FCB = obj.optInt("CLR_COL_FCB");
		sz_COL_FDE  = obj.optString("COL_FDE");
		CLR_COL_FDE = obj.optInt("CLR_COL_FDE");
		// From here, many colors (OPENAMO, OPENHSL, FREELTSZ, FREEHSL, YEAR_ZTDAY and most
		// convertible-bond fields below) are read from "CLR_Vol". Each one equals the volume
		// color, not a color keyed by its own name.
		sz_COL_OPENAMO  = obj.optString("COL_OPENAMO");
		CLR_COL_OPENAMO = obj.optInt("CLR_Vol");
		sz_COL_OPENHSL  = obj.optString("COL_OPENHSL");
		CLR_COL_OPENHSL = obj.optInt("CLR_Vol");
		sz_MORE_FREELTSZ  = obj.optString("MORE_FREELTSZ");
		CLR_MORE_FREELTSZ = obj.optInt("CLR_Vol");
		sz_MORE_FREEHSL  = obj.optString("MORE_FREEHSL");
		CLR_MORE_FREEHSL = obj.optInt("CLR_Vol");

		sz_MORE_YEAR_ZTDAY =  obj.optString("MORE_YEAR_ZTDAY");
		CLR_MORE_YEAR_ZTDAY = obj.optInt("CLR_Vol");

		// The 1-, 3- and 60-day change fields use keys "COL_MORE_1ZAF", "COL_MORE_3ZAF" and
		// "COL_MORE_60ZAF". GetColInfoByID shows them under MORE_1DAY_ZAF, COL_MORE_3DAY_ZAF and
		// MORE_60DAY_ZAF.
		sz_MORE_CONZAFNUM =  obj.optString("MORE_CONZAFNUM");
		CLR_MORE_CONZAFNUM = obj.optInt("CLR_MORE_CONZAFNUM");
		sz_COL_MORE_1ZAF =  obj.optString("COL_MORE_1ZAF");
		CLR_COL_MORE_1ZAF = obj.optInt("CLR_COL_MORE_1ZAF");

		sz_COL_MORE_3ZAF =  obj.optString("COL_MORE_3ZAF");
		CLR_COL_MORE_3ZAF = obj.optInt("CLR_COL_MORE_3ZAF");

		sz_COL_MORE_60ZAF =  obj.optString("COL_MORE_60ZAF");
		CLR_COL_MORE_60ZAF = obj.optInt("CLR_COL_MORE_60ZAF");

		sz_COL_KZZYJL     =  obj.optString("COL_KZZYJL");
		CLR_COL_KZZYJL    =  obj.optInt("CLR_Vol");
		sz_COL_ZGVALUE    =  obj.optString("COL_ZGVALUE");
		CLR_COL_ZGVALUE    =  obj.optInt("CLR_Vol");
		sz_COL_ZGPRICE    =  obj.optString("COL_ZGPRICE");
		CLR_COL_ZGPRICE    =  obj.optInt("CLR_Vol");

		sz_COL_CURRATE    =  obj.optString("COL_CURRATE");
		CLR_COL_CURRATE    =  obj.optInt("CLR_Vol");
		sz_COL_PUTBACK    =  obj.optString("COL_PUTBACK");
		CLR_COL_PUTBACK    =  obj.optInt("CLR_Vol");
		sz_COL_FORCEREDEEM    =  obj.optString("COL_FORCEREDEEM");
		CLR_COL_FORCEREDEEM    =  obj.optInt("CLR_Vol");
		sz_COL_ENDPRICE    =  obj.optString("COL_ENDPRICE");
		CLR_COL_ENDPRICE    =  obj.optInt("CLR_Vol");

		sz_COL_EXPIREYIELD    =  obj.optString("COL_EXPIREYIELD");
		CLR_COL_EXPIREYIELD    =  obj.optInt("CLR_Vol");

		sz_COL_RESTSCOPE    =  obj.optString("COL_RESTSCOPE");
		CLR_COL_RESTSCOPE    =  obj.optInt("CLR_Vol");

		sz_COL_REALVALUE    =  obj.optString("COL_REALVALUE");
		CLR_COL_REALVALUE    =  obj.optInt("CLR_Vol");
		sz_COL_ZGDATE    =  obj.optString("COL_ZGDATE");
		CLR_COL_ZGDATE    =  obj.optInt("CLR_Vol");
		sz_COL_ZGRATE    =  obj.optString("COL_ZGRATE");
		CLR_COL_ZGRATE    =  obj.optInt("CLR_Vol");

		sz_COL_HYD    =  obj.optString("COL_HYD");
		CLR_COL_HYD = obj.optInt("CLR_Vol");

		// These string fields are separate from the int Ztstatus1 and Ztstatus2. The strings feed
		// the COL_ZTSTATUS1 and COL_ZTSTATUS2 columns, and the ints feed the native status
		// formatters.
		sz_COL_ZTSTATUS1 =  obj.optString("COL_ZTSTATUS1");
		CLR_COL_ZTSTATUS1 = obj.optInt("CLR_Vol");
		sz_COL_ZTSTATUS2 =  obj.optString("COL_ZTSTATUS2");
		CLR_COL_ZTSTATUS2 = obj.optInt("CLR_Vol");

		// sz_COL_MOREHY and sz_COL_J_ADDR are displayed under HY_STR and DY_STR. Their colors come
		// from "CLR_Vol".
		sz_COL_MOREHY =  obj.optString("COL_MOREHY");
		CLR_COL_MOREHY = obj.optInt("CLR_Vol");

		sz_COL_J_ADDR =  obj.optString("COL_J_ADDR");
		CLR_COL_J_ADDR = obj.optInt("CLR_Vol");

		sz_COL_SJL_ZS  = obj.optString("COL_SJL_ZS");
		CLR_COL_SJL_ZS = obj.optInt("CLR_Vol");

		// From COL_WTB on, each value has its own "CLR_" color key.
		sz_COL_WTB  = obj.optString("COL_WTB");
		CLR_COL_WTB = obj.optInt("CLR_COL_WTB");

		sz_MORE_GAMMA  = obj.optString("MORE_GAMMA");
		CLR_MORE_GAMMA = obj.optInt("CLR_MORE_GAMMA");

		sz_MORE_VEGA  = obj.optString("MORE_VEGA");
		CLR_MORE_VEGA = obj.optInt("CLR_MORE_VEGA");

		sz_COL_ZSSJL = obj.optString("COL_ZSSJL");
		CLR_COL_ZSSJL = obj.optInt("CLR_COL_ZSSJL");

		sz_COL_MORE_VOLATILITY = obj.optString("COL_MORE_VOLATILITY");
		CLR_COL_MORE_VOLATILITY = obj.optInt("CLR_COL_MORE_VOLATILITY");

		sz_COL_USBTZAF = obj.optString("COL_USBTZAF");
		CLR_COL_USBTZAF = obj.optInt("CLR_COL_USBTZAF");

		sz_COL_USATZAF = obj.optString("COL_USATZAF");
		CLR_COL_USATZAF = obj.optInt("CLR_COL_USATZAF");

		sz_COL_ZJ_5DAY_INOUT = obj.optString("COL_ZJ_5DAY_INOUT");
		CLR_COL_ZJ_5DAY_INOUT = obj.optInt("CLR_COL_ZJ_5DAY_INOUT");

		sz_COL_YYSY = obj.optString("COL_YYSY");
		CLR_COL_YYSY = obj.optInt("CLR_COL_YYSY");

		sz_COL_EXECPRICE = obj.optString("COL_EXECPRICE");
		CLR_COL_EXECPRICE = obj.optInt("CLR_COL_EXECPRICE");

		sz_MORE_IMPLIED = obj.optString("MORE_IMPLIED");
		CLR_MORE_IMPLIED = obj.optInt("CLR_MORE_IMPLIED");

		sz_MORE_THETA 	=  obj.optString("MORE_THETA");
		CLR_MORE_THETA =  obj.optInt("CLR_MORE_THETA");

		sz_COL_BSUNIT = obj.optString("COL_BSUNIT");
		CLR_COL_BSUNIT = obj.optInt("CLR_COL_BSUNIT");

		sz_COL_USBTZD = obj.optString("COL_USBTZD");
		CLR_COL_USBTZD = obj.optInt("CLR_COL_USBTZD");

		sz_COL_USATZD = obj.optString("COL_USATZD");
		CLR_COL_USATZD = obj.optInt("CLR_COL_USATZD");

		sz_COL_USBTZF = obj.optString("COL_USBTZF");
		CLR_COL_USBTZF = obj.optInt("CLR_COL_USBTZF");

		sz_COL_USATZF = obj.optString("COL_USATZF");
		CLR_COL_USATZF = obj.optInt("CLR_COL_USATZF");
	}
    
    /**
     * The three ZXG setters store the given text without checks. LoadDataFromJson never assigns
     * these fields, so they survive reloads. The one exception is sz_ZXG_SY, which a load clears
     * when Now changes.
     */
    public void setZxgDate(String date)
    {
    	this.sz_ZXG_DATE = date;
    }
    
    public void setZxgPrice(String price)
    {
    	this.sz_ZXG_PRICE = price;
    }
    
    public void setZxgSY(String sy)
    {
    	this.sz_ZXG_SY = sy;
    }
    
    /**
     * Non-static inner class that holds one cell's text and color code. Creating one needs an
     * enclosing tdxHQGGInfo, which GetColInfoByID supplies. The defaults "" and 0 are what an
     * unmatched column ID returns.
     */
    public class tdxColInfo
    {
    	public  int       nColTdxColor    = 0;
    	public  String szColValue      = "";
    }
    
    /**
     * Selects a field pair by column ID through a single switch. A new tdxColInfo is created per
     * call, so callers may change the result without affecting this row. IDs with no case leave
     * the value "" and the color 0. In XG mode the result is then post-processed: hidden
     * securities and empty values are replaced by defVal.
     */
    public  tdxColInfo GetColInfoByID(int nID)
    {
   	 tdxColInfo colInfo = new tdxColInfo();
        switch (nID)
        {
	     // The name column sets no color, so it keeps 0.
	     case COL_ZQJC:
	         colInfo.szColValue   = Name;
	         break;
        //JK = 3，今开
        case COL_JRKP:
            colInfo.szColValue   	= Open;
            colInfo.nColTdxColor   = CLR_Open;
            break;
        //ZGJ = 4，最高价
        case COL_ZGCJ:
            colInfo.szColValue   = Max;
            colInfo.nColTdxColor   = CLR_Max;
            break;
        //DIJ = 5，最低价
        case COL_ZDCJ:
            colInfo.szColValue   = Min;
            colInfo.nColTdxColor   = CLR_Min;
            break;

        //ZJ = 6，最近
        case COL_ZJCJ:
            colInfo.szColValue   = Now;
            colInfo.nColTdxColor   = CLR_Now;
            break;
        // 上涨家数列显示买量
        case COL_UPNUM:
        // The int is concatenated into text. Buyv1 of 0 shows as "0", never as "".
        case COL_BJL1 :
            colInfo.szColValue   = "" + Buyv1;
            colInfo.nColTdxColor   = CLR_Buyv1;
            break;
        // 下跌家数列显示卖量
        case COL_DOWNNUM:
        case COL_SJL1 :
            colInfo.szColValue   = "" + Sellv1;
            colInfo.nColTdxColor   = CLR_Sellv1;
            break;
        case COL_BJ1:
            colInfo.szColValue   = Buyp1;
            colInfo.nColTdxColor   = CLR_Buyp1;
            break;
        case COL_SJ1:
            colInfo.szColValue   = Sellp1;
            colInfo.nColTdxColor   = CLR_Sellp1;
            break;
        //LIANGB = 35， 量比
        case COL_LIANGB:
            colInfo.szColValue   = LB;
            colInfo.nColTdxColor   = CLR_LB;
            break;
        case COL_ZHANGSU:
            colInfo.szColValue   = Zhangsu;
            colInfo.nColTdxColor   = CLR_Zhangsu;
            break;
        // The industry name has no color of its own and borrows CLR_Vol.
        case COL_BELONGHY:
            colInfo.szColValue   	= Belonghy;
            colInfo.nColTdxColor   	= CLR_Vol;
            break;
        case COL_HYZAF:
            colInfo.szColValue   = HYZAF;
            colInfo.nColTdxColor   = CLR_HYZAF;
            break;

        //QRSD = 12，涨速
        case COL_QRSD:
            colInfo.szColValue   = "" + QRSD;
            colInfo.nColTdxColor   = CLR_QRSD;
            break;


        //XS = 11， 现手
        case COL_XS:
            colInfo.szColValue   = "" + Nowvol;
            colInfo.nColTdxColor   = CLR_Nowvol;
            break;

        case HY_STR:
            colInfo.szColValue   = sz_COL_MOREHY;
            colInfo.nColTdxColor   = CLR_COL_MOREHY;
            break;

        //ZF = 14， 涨幅
        case -5655:
        case COL_ZAF:
            colInfo.szColValue   = ZAF;
            colInfo.nColTdxColor   = CLR_ZAF;
            break;
           
           //ZXG_DATE      = 10000，  自选股添加日期
        	case COL_ZXG_DATE:
        		colInfo.szColValue   = sz_ZXG_DATE;
        		break;
        		
           //ZXG_PRICE      = 10001，  添加到自选股时的股价
         case COL_ZXG_PRICE:
        	   colInfo.szColValue   = sz_ZXG_PRICE;
        	   break;
        	//ZXG_SY      = 10002，  自选股：收益率
            case COL_ZXG_SY:
            	colInfo.szColValue   = sz_ZXG_SY;
        		   break;
           //JL = 9， 成交量
        case COL_CJL:
            colInfo.szColValue   = Vol;
            colInfo.nColTdxColor   = CLR_Vol;
            break;
           //JE = 10， 成交额
          case COL_CJJE:
              colInfo.szColValue   = Amount;
              colInfo.nColTdxColor   = CLR_Amount;
              break;


           //HSL = 36，换手率
           case COL_HSL:
               colInfo.szColValue   = HSL;
               colInfo.nColTdxColor   = CLR_HSL;
               break;
       
           //NW = 19，内盘
           case COL_LP:
               colInfo.szColValue   = Inside;
               colInfo.nColTdxColor   = CLR_Inside;
               break;
           //WP = 20，外盘
           case COL_WP:
               colInfo.szColValue   = Outside;
               colInfo.nColTdxColor   = CLR_Outside;
               break;
           //ZEF = 15，振幅
           case COL_ZEF:
               colInfo.szColValue   = ZEF;
               colInfo.nColTdxColor   = CLR_ZEF;
               break;

           case COL_LTGB:
               colInfo.szColValue   = Activecapital;
               colInfo.nColTdxColor   = CLR_Activecapital;
               break;

           case COL_LTSZ:
               colInfo.szColValue   = LTSZ;
               colInfo.nColTdxColor   =CLR_LTSZ;
                 break;
               case COL_ZGB:
                   colInfo.szColValue   = ZGB;
                   colInfo.nColTdxColor   =CLR_ZGB;
                   break;
                 
                 //ZSZ = 39， 总市值
                   case COL_ZSZ:
                       colInfo.szColValue   = ZSZ;
                       colInfo.nColTdxColor   = CLR_ZSZ;
                       break;

                   case DY_STR:
                       colInfo.szColValue   = sz_COL_J_ADDR;
                       colInfo.nColTdxColor   = CLR_COL_J_ADDR;
                       break;

                   case COL_QH_ZC:
                       colInfo.szColValue   = ZC;
                       colInfo.nColTdxColor   = CLR_ZC;
                       break;

                   case COL_QH_JSJ:
                       colInfo.szColValue   = ClearPrice;
                       colInfo.nColTdxColor   = CLR_ClearPrice;
                       break;

           case COL_SYL:

               colInfo.szColValue   = SYL;
               colInfo.nColTdxColor   = CLR_SYL;
               break;
           case COL_WTB:
           		 colInfo.szColValue   = sz_COL_WTB;
                 colInfo.nColTdxColor   = CLR_COL_WTB;
                 break;
           		
           		
           case COL_MGSY:
               colInfo.szColValue   = MGSY;
               colInfo.nColTdxColor   = CLR_MGSY;
               break;
           case COL_JUNJ:
               colInfo.szColValue   = JUNJ;
               colInfo.nColTdxColor   = CLR_JUNJ;
               break;
        	   
           case COL_MGJZC:
        	   colInfo.szColValue   = MGJZC;
        	   colInfo.nColTdxColor   = CLR_MGJZC;
        	   break;
        	   
                            case COL_SJING:
                               colInfo.szColValue   = SJING;
                               colInfo.nColTdxColor   = CLR_SJING;
                               break;

          		 case COL_US2500PX:
                   colInfo.szColValue   = us2500px;
                   colInfo.nColTdxColor   = CLR_us2500px;
                   break;
               case COL_US2500SZ:
                   colInfo.szColValue   = us2500sz;
                   colInfo.nColTdxColor   = CLR_us2500sz;
                   break;
               case COL_JJJZ:
                   colInfo.szColValue   = jjjz;
                   colInfo.nColTdxColor   = CLR_jjjz;
                   break;
               case COL_OPENSTATUS:
                   colInfo.szColValue   = openStatus;
                   colInfo.nColTdxColor   = CLR_openStatus;
                   break;
                          		
           case COL_HGJG:
               colInfo.szColValue   = "" + HGJG;
               colInfo.nColTdxColor   = CLR_HGJG;
               break;
           case COL_ZKTS:
               colInfo.szColValue   = "" + ZKTS;
               colInfo.nColTdxColor   = CLR_ZKTS;
               break;
          
           case COL_DTJ:
               colInfo.szColValue   = fDtjg;
               colInfo.nColTdxColor  = CLR_fDtjg;
               break;
           case COL_ZTJ:
        	   colInfo.szColValue   = fZtjg;
               colInfo.nColTdxColor  = CLR_fZtjg;
               break;
           // COL_HG_YVALUE is served from the same Close field and color as the previous-close
           // column.
           case COL_ZRSP:
           case COL_HG_YVALUE:
               colInfo.szColValue   = Close;
               colInfo.nColTdxColor  = CLR_Close;
               break;
           case COL_STRIKEPX:
        	   colInfo.szColValue   = fStrikepx;
        	   colInfo.nColTdxColor   = CLR_fStrikepx;
        	   break;
           case COL_YJL:
        	   colInfo.szColValue   = fYjl;
        	   colInfo.nColTdxColor   = CLR_fYjl;
        	   break;
           case COL_GGBL:
        	   colInfo.szColValue   = fGgbl;
        	   colInfo.nColTdxColor   = CLR_fGgbl;
        	   break;
           case COL_NZJZ:
        	   colInfo.szColValue   =fNzjz;
        	   colInfo.nColTdxColor   = CLR_fNzjz;
        	   break;
           case COL_SJJZ:
        	   colInfo.szColValue   = fSjjz;
        	   colInfo.nColTdxColor   = CLR_fSjjz;
        	   break;

           case COL_SJL_ZS:
               colInfo.szColValue   = sz_COL_SJL_ZS;
               colInfo.nColTdxColor   = CLR_COL_SJL_ZS;
               break;
               // COL_HG_VALUE mirrors the last price, so it changes with every load or push that
               // updates Now.
               case COL_HG_VALUE:
                   colInfo.szColValue   = Now;
                   colInfo.nColTdxColor   = CLR_Now;
                   break;
                   // Java matches a switch by value, not by position. This default, placed
                   // mid-switch with its own break, applies only to IDs that match no case and
                   // does not fall into COL_DATA_DATE.
                   default:
                   	break;
               // HqDate becomes decimal text. An unloaded row shows "0", and the color borrows
               // CLR_Vol.
               case COL_DATA_DATE:
                   colInfo.szColValue   = "" + HqDate;
                   colInfo.nColTdxColor   = CLR_Vol;
                   break;
               case COL_JJ_JZ:
               case COL_JJ_7DSYL:
                   colInfo.szColValue   = Now;
                   colInfo.nColTdxColor   = CLR_Now;
                   break;
                case COL_JJ_LJJZ:
                case COL_JJ_WFSY:
                    colInfo.szColValue   = Lead;
                    colInfo.nColTdxColor   = CLR_Lead;

                    break;
               case COL_ZJ_INOUT:
            	   colInfo.szColValue   = fZJINOUT;
            	   colInfo.nColTdxColor   = CLR_ZJINOUT;
            	   break;
               case COL_ZJ_INOUT_HB:
            	   colInfo.szColValue   = fZJINOUTHB;
            	   colInfo.nColTdxColor   = CLR_ZJINOUTHB;
            	   break;
               case COL_ZJ_5DAY_INOUT:
            	   colInfo.szColValue   = sz_COL_ZJ_5DAY_INOUT;
            	   colInfo.nColTdxColor   = CLR_COL_ZJ_5DAY_INOUT;
            	   break;
               case COL_MORE_OPENZF:
            	   colInfo.szColValue   = fMOPENZF;
            	   colInfo.nColTdxColor   = CLR_MOPENZF;
            	   break;
               case COL_MORE_MAXZF:
            	   colInfo.szColValue   = fMMAXZF;
            	   colInfo.nColTdxColor   = CLR_MMAXZF;
            	   break;
               case COL_MORE_MINZF:
            	   colInfo.szColValue   = fMMINZF;
            	   colInfo.nColTdxColor   = CLR_MMINZF;
            	   break;
               case COL_MORE_JUNJZF:
            	   colInfo.szColValue   = fMJUNJZF;
            	   colInfo.nColTdxColor   = CLR_MJUNJZF;
            	   break;
               case COL_MORE_STICKZF:
            	   colInfo.szColValue   = fMSTICKZF;
            	   colInfo.nColTdxColor   = CLR_MSTICKZF;
            	   break;
               case COL_MORE_HTBF:
            	   colInfo.szColValue   = fMHTBF;
            	   colInfo.nColTdxColor   = CLR_MHTBF;
            	   break;
               case COL_MORE_CJBF:
            	   colInfo.szColValue   = fMCJBF;
            	   colInfo.nColTdxColor   = CLR_MCJBF;
            	   break;
               case COL_MORE_VOLATILITY:
            	   colInfo.szColValue   = sz_COL_MORE_VOLATILITY;
            	   colInfo.nColTdxColor   = CLR_COL_MORE_VOLATILITY;
            	   break;
               case COL_MORE_THISYEARZAF:
            	   colInfo.szColValue   = fMTHISYEARZAF;
            	   colInfo.nColTdxColor   = CLR_MTHISYEARZAF;
            	   break;
               case MORE_GAMMA:
            	   colInfo.szColValue   = sz_MORE_GAMMA;
            	   colInfo.nColTdxColor   = CLR_MORE_GAMMA;
            	   break;
               case MORE_THETA:
            	   colInfo.szColValue   = sz_MORE_THETA;
            	   colInfo.nColTdxColor   = CLR_MORE_THETA;
            	   break;
               case MORE_VEGA:
            	   colInfo.szColValue   = sz_MORE_VEGA;
            	   colInfo.nColTdxColor   = CLR_MORE_VEGA;
            	   break;
               case MORE_IMPLIED:
            	   colInfo.szColValue   = sz_MORE_IMPLIED;
            	   colInfo.nColTdxColor   = CLR_MORE_IMPLIED;
            	   break;
               case MORE_CONZAFNUM:
            	   colInfo.szColValue   = sz_MORE_CONZAFNUM;
            	   colInfo.nColTdxColor   = CLR_MORE_CONZAFNUM;
            	   break;
               case COL_MORE_3DAY_ZAF:
            	   colInfo.szColValue   = sz_COL_MORE_3ZAF;
            	   colInfo.nColTdxColor   = CLR_COL_MORE_3ZAF;
            	   break;
               case MORE_FREELTSZ:
            	   colInfo.szColValue   = sz_MORE_FREELTSZ;
            	   colInfo.nColTdxColor   = CLR_MORE_FREELTSZ;
            	   break;
               case MORE_FREEHSL:
            	   colInfo.szColValue   = sz_MORE_FREEHSL;
            	   colInfo.nColTdxColor   = CLR_MORE_FREEHSL;
            	   break;
               case MORE_20DAY_ZAF:
            	   colInfo.szColValue   = fM20ZAF;
            	   colInfo.nColTdxColor   = CLR_M20ZAF;
            	   break;
               case MORE_60DAY_ZAF:
            	   colInfo.szColValue   = sz_COL_MORE_60ZAF;
            	   colInfo.nColTdxColor   = CLR_COL_MORE_60ZAF;
            	   break;
               case MORE_1DAY_ZAF:
            	   colInfo.szColValue   = sz_COL_MORE_1ZAF;
            	   colInfo.nColTdxColor   = CLR_COL_MORE_1ZAF;
            	   break;
               case MORE_YEAR_ZTDAY:
            	   colInfo.szColValue   = sz_MORE_YEAR_ZTDAY;
            	   colInfo.nColTdxColor   = CLR_MORE_YEAR_ZTDAY;
            	   break;
               case COL_USBTZD:
            	   colInfo.szColValue   = sz_COL_USBTZD;
            	   colInfo.nColTdxColor   = CLR_COL_USBTZD;
            	   break;
               case COL_USATZD:
            	   colInfo.szColValue   = sz_COL_USATZD;
            	   colInfo.nColTdxColor   = CLR_COL_USATZD;
            	   break;
               case COL_USBTZF:
            	   colInfo.szColValue   = sz_COL_USBTZF;
            	   colInfo.nColTdxColor   = CLR_COL_USBTZF;
            	   break;
               case COL_USATZF:
            	   colInfo.szColValue   = sz_COL_USATZF;
            	   colInfo.nColTdxColor   = CLR_COL_USATZF;
            	   break;
               case COL_USBTZAF:
            	   colInfo.szColValue   = sz_COL_USBTZAF;
            	   colInfo.nColTdxColor   = CLR_COL_USBTZAF;
            	   break;
               case COL_USATZAF:
            	   colInfo.szColValue   = sz_COL_USATZAF;
            	   colInfo.nColTdxColor   = CLR_COL_USATZAF;
            	   break;
               case COL_ZSSJL :
            	   colInfo.szColValue   = sz_COL_ZSSJL;
            	   colInfo.nColTdxColor   = CLR_COL_ZSSJL;
            	   break;
               case COL_YYSY :
            	   colInfo.szColValue   = sz_COL_YYSY;
            	   colInfo.nColTdxColor   = CLR_COL_YYSY;
            	   break;
               // The value depends on market. When UtilFunc.isPQPHMg(setcode) is true, the bond
               // field and its color are used, and the inner break leaves the switch. Otherwise
               // PreVol is shown as text with the color left at 0; for example, PreVol 5000 gives
               // "5000".
               case COL_BSUNIT:
            	   if (UtilFunc.isPQPHMg(setcode)) {
            		   colInfo.szColValue   = sz_COL_BSUNIT;
            		   colInfo.nColTdxColor   = CLR_COL_BSUNIT;
            		   break;
            	   }
            	   colInfo.szColValue   = "" + PreVol;
            	   break;


               case COL_ZGVALUE :
            	   colInfo.szColValue   = sz_COL_ZGVALUE;
            	   colInfo.nColTdxColor   = CLR_COL_ZGVALUE;
            	   break;
               case COL_ZGPRICE :
            	   colInfo.szColValue   = sz_COL_ZGPRICE;
            	   colInfo.nColTdxColor   = CLR_COL_ZGPRICE;
            	   break;
               case COL_CURRATE:
            	   colInfo.szColValue   = sz_COL_CURRATE;
            	   colInfo.nColTdxColor   = CLR_COL_CURRATE;
            	   break;
               case COL_PUTBACK:
            	   colInfo.szColValue   = sz_COL_PUTBACK;
            	   colInfo.nColTdxColor   = CLR_COL_PUTBACK;
            	   break;
               case COL_FORCEREDEEM:
            	   colInfo.szColValue   = sz_COL_FORCEREDEEM;
            	   colInfo.nColTdxColor   = CLR_COL_FORCEREDEEM;
            	   break;
               case COL_KZZYJL:
            	   colInfo.szColValue   = sz_COL_KZZYJL;
            	   colInfo.nColTdxColor   = CLR_COL_KZZYJL;
            	   break;
               case COL_ENDPRICE:
            	   colInfo.szColValue   = sz_COL_ENDPRICE;
            	   colInfo.nColTdxColor   = CLR_COL_ENDPRICE;
            	   break;
               case COL_EXPIREYIELD:
            	   colInfo.szColValue   = sz_COL_EXPIREYIELD;
            	   colInfo.nColTdxColor   = CLR_COL_EXPIREYIELD;
            	   break;
               case COL_RESTSCOPE:
            	   colInfo.szColValue   = sz_COL_RESTSCOPE;
            	   colInfo.nColTdxColor   = CLR_COL_RESTSCOPE;
            	   break;
               case COL_REALVALUE:
            	   colInfo.szColValue   = sz_COL_REALVALUE;
            	   colInfo.nColTdxColor   = CLR_COL_REALVALUE;
            	   break;
               case COL_EXECPRICE:
            	   colInfo.szColValue   = sz_COL_EXECPRICE;
            	   colInfo.nColTdxColor   = CLR_COL_EXECPRICE;
            	   break;
                case COL_ZTSTATUS1:
                    colInfo.szColValue   = sz_COL_ZTSTATUS1;
                    colInfo.nColTdxColor   = CLR_COL_ZTSTATUS1;
                    break;
               case COL_ZTSTATUS2:
                    colInfo.szColValue   = sz_COL_ZTSTATUS2;
                    colInfo.nColTdxColor   = CLR_COL_ZTSTATUS2;
                   break;
               case COL_ZGDATE:
            	   colInfo.szColValue   = sz_COL_ZGDATE;
            	   colInfo.nColTdxColor   = CLR_COL_ZGDATE;
            	   break;
               case COL_ZGRATE:
            	   colInfo.szColValue   = sz_COL_ZGRATE;
            	   colInfo.nColTdxColor   = CLR_COL_ZGRATE;
            	   break;

               case COL_HYD:
            	   colInfo.szColValue   = sz_COL_HYD;
            	   colInfo.nColTdxColor   = CLR_COL_HYD;
            	   break;
               case COL_OPENAMO:
            	   colInfo.szColValue   = sz_COL_OPENAMO;
            	   colInfo.nColTdxColor   = CLR_COL_OPENAMO;
            	   break;
               case COL_OPENHSL:
            	   colInfo.szColValue   = sz_COL_OPENHSL;
            	   colInfo.nColTdxColor   = CLR_COL_OPENHSL;
            	   break;
               case COL_FCB:
               	{
               		colInfo.szColValue   = sz_COL_FCB;
               		colInfo.nColTdxColor   = CLR_COL_FCB;
               		break;
               	}

               case COL_FDE:
               	{
               		colInfo.szColValue   = sz_COL_FDE;
               		colInfo.nColTdxColor   = CLR_COL_FDE;
               		break;
               	}
               // LZGNAME and LZGCODE are not assigned by LoadDataFromJson. Unless other code
               // writes them, they show their initial "" with color 0.
               case COL_LZGNAME:
            	   colInfo.szColValue   = "" + LZGNAME;
            	   colInfo.nColTdxColor   = CLR_LZGNAME;
            	   break;
               case COL_LZGCODE:
            	   colInfo.szColValue   = "" + LZGCODE;
            	   colInfo.nColTdxColor   = CLR_LZGCODE;
            	   break;
               }
        
        // The XG-mode block runs after the switch, so it applies to every ID, including ones that
        // had no case.
        if (tdxAppFuncs.getInstance().IsXGMode())
			{
				// When the security may not be shown, the real value is replaced by defVal, with
				// "%" for COL_ZAF and COL_HSL, and the color is forced to CLR_Close. For example,
				// a hidden COL_ZAF cell becomes "0.00%" drawn in the previous-close color.
				if (!canShowZhtStk())
				{
					colInfo.szColValue   = defVal;
					if(nID == COL_ZAF || nID == COL_HSL)
					{
						colInfo.szColValue   += "%";
					}
					colInfo.nColTdxColor   = CLR_Close;
				}
				// This check also fills visible cells that came back empty, including unmatched
				// IDs, with defVal. Their color is left as the switch set it. After the branch
				// above the value is already defVal, so this only re-pads it if defVal itself is
				// empty.
				if(colInfo.szColValue.isEmpty())
				{
					colInfo.szColValue   = defVal;
					if(nID == COL_ZAF || nID == COL_HSL)
					{
						colInfo.szColValue   += "%";
					}
				}
			}

			return colInfo;
    }
    
    /**
     * Returns true when tdxProcessHq reports that this information may be shown. Otherwise only
     * securities for which tdxStaticFuns.IsABStock(setcode) is true are hidden, so every other
     * market stays visible either way.
     */
    public  boolean     canShowZhtStk()
    {
        if(tdxProcessHq.getInstance().isCanShowZHTInfo())
        {
            return true;
        }
        
        return !tdxStaticFuns.IsABStock(setcode);
    }
    
	/**
	 * Applies a push packet to this row and returns true only when the last price text changed. A
	 * null packet, or a packet for another setcode or Code, changes nothing and returns false.
	 */
	public boolean UpdateByPushData(tdxHqPushUtil.tdxHQPushDataInfo result) {
		if(result == null) {
			return false;
		}

		boolean isNowChanged = false;

		// Identity must match on both parts. TextUtils.equals also treats a null Code and a null
		// mCode as equal.
		if(setcode == result.mSetcode && TextUtils.equals(Code, result.mCode)){
			int color = 0;
			// The change test compares the old Now with the pushed text before Now is overwritten.
			// The result therefore reflects this packet alone.
			isNowChanged = !TextUtils.equals(Now,result.mszNow);
			// Amount, Now, Close, ZAF and QRSD are replaced wholesale by the packet's strings.
			// Their colors are recomputed only in the two branches below.
			Amount = result.mszAmount;
			Now = result.mszNow;
			// The close color is recomputed only when the pushed close differs. Because Now is
			// already updated and Close is not yet, GetCmpColor compares the new price with the
			// previous close.
			if(!TextUtils.equals(Close,result.mszClose)) {
				color = tdxProcessHq.getInstance().GetCmpColor(Now, Close, "");
				CLR_Close = color;
			}

			Close = result.mszClose;
			ZAF = result.mszZaf;
			QRSD = result.mszQrsd;

			// All three colors get one shared result: the new Now compared with the new Close. If
			// the price text is unchanged, the existing colors are kept even though ZAF and QRSD
			// were overwritten.
			if(isNowChanged){
				color = tdxProcessHq.getInstance().GetCmpColor(Now, Close, "");
				CLR_Now = color;
				CLR_ZAF = color;
				CLR_QRSD = color;
			}
		}

		// The return value lets the caller limit redraws or highlights to rows whose price
		// actually moved.
		return isNowChanged;
	}
}
