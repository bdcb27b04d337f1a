/*
 * Root view that links the Java UI to a native view. SetRootViewInfo stores the native pointer and
 * the handler. Outgoing work goes down through OnViewNotify and the native methods, and
 * notifications and callbacks coming back are handled in onNotify and onCallBackMsgNotify. Service
 * requests are sent through the app's message service manager with a request mark string.
 * OnRecTqlData routes each reply by that mark to a resolver, which fills shared fields such as
 * mYhtGlJyZhList, mL2UserInfo and mDqsLoginInfo and then tells the registered listener lists.
 * mL2TaskHandler runs both the Level-2 order polling and the debounced sync-time notification. A
 * CountDownTimer zips and uploads crash logs, and the upload result comes back through
 * OnTaapiServiceRec.
 */
package com.syvitix.AndroidCore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.Window;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgNotifier;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxL2.tdxTxL2;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.TdxHUABAOLogUtil;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.tdxUtil.tdxFileOp;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootView extends UIViewBase {
	/**
	 * Set to the native view pointer by SetRootViewInfo, so other code can reach it statically; it
	 * stays 0 until that call.
	 */
	public static long ROOTVIEWID = 0;
	public static final int MSG_RECSYNCPUSHMSG = 0x2036;
	public static final int MSG_CZZXGFILE = 0x2008;
	/**
	 * Used both as a string constant and as the request mark that OnRecTqlData matches to pass
	 * unread-message replies to ResolverQueryMsgNread.
	 */
	public static final String MSG_NREAD_INFO = "SM_MSGZX_LMLIST";

	//设置标题
	public final static String MSG_SETTITLE = "MSG_SETTITLE";

	//消息定义:
	public final static int	MSG_SETCXTYPE	= 0x2001;
	/**
	 * Message IDs in the 0x2000 range. The ones this class uses are either sent down with
	 * OnViewNotify (MSG_TCJY from ExitJy, MSG_UPDWONZXGFILE, MSG_SETCLIENTOPERINFO,
	 * MSG_CHGHQL2STAT, MSG_SWITCHTOL2HQ, MSG_SETINCNFLAG) or matched in onNotify
	 * (MSG_SETYHTLOGINSTAT, MSG_SETCURFWSESSIONNAME, MSG_SETOEMLOGINFO).
	 */
	public static final int MSG_REQJJXX		= 0x2002;
	public static final int MSG_TCJY		= 0x2003;
	public static final int MSG_ZSREFRESH	= 0x2004;
	public static final int MSG_SETTOPBARBTN = 0x2005;
	public static final int MSG_CONNECTHQ	=	0x2006;
	public static final int MSG_UPDWONZXGFILE = 0x2007;
	public static final int MSG_EXITAPP		= 0x2009;	//退出程序
	public static final int MSG_REFRESHJYCX = 0x200a;
	public static final int MSG_SETJYCXTOPBARINFO = 0x200b;
	public static final int MSG_LOGINNEXTJYZZQR = 0x200c;      //登陆中的页面点击确认
	public static final int MSG_LOGINNEXTJYZZQX = 0x200d;		//登陆中的页面点击取消
	public static final int MSG_ASKEXITAPP     = 0x200e;
	public static final int MSG_CLEANJYZH		= 0x200f;
	public static final int MSG_INITJYLOCKTIME	= 0x2010;
	public static final int MSG_LOCKJY			= 0x2011;
	public static final int MSG_LOGINNEXTHQZZQR = 0x2012;		//行情登陆中点击确定
	public static final int MSG_ZXGSYNC			= 0x2012;
	public static final int MSG_LOADURL			=	0x2013;
	public static final int MSG_KZGN			=	0x2014;
	public static final int MSG_SCAN			=   0x2015;
	public static final int MSG_GETWEB			=	0x2016;
	public static final int MSG_INITSTATIONFALSE	= 0x2017;
	public static final int MSG_INITSTATIONTRUE		= 0x2018;
	public static final int MSG_INITSTATIONGESTURE  = 0x2019;
	public static final int MSG_GETLASTTIME		=0x2020;
	public static final int MSG_GETGUESTURESTA	=0x2021;		//获取手势状态
	public static final int MSG_PRESETMENUINFO	=0x2022;		//预先设置菜单
	public static final int MSG_ADDMENUINFO		= 0x2023;		//添加菜单
	public static final int MSG_SYNZXG			= 0x2024;
	public static final int MSG_TCL2			= 0x2025;
	public static final int MSG_SETDILALOGID	= 0x2026;
	public static final int MSG_OPENL2KT		= 0x2027;
	public static final int MSG_RELOGINL2		= 0x2028;
	public static final int MSG_SCREEMLOCK		=0x2029;
	public static final int MSG_SETL2LOGINFLAG  =0x202a;
	public static final int MSG_KTL2QX			= 0x202b;
	public static final int MSG_STARTSJYZCOUNTER = 0x202c;
	public static final int MSG_SETORIENTATION  = 0x2030;
	public static final int MSG_SETLOGINFO		=0x2031;		//log发送消息
	public static final int MSG_SETJYZH			=0x2032;		//设置交易账号
	public static final int MSG_SETCLIENTOPERINFO =0x2033;		//发送用户录入行为
	public static final int MSG_SETYHTLOGINSTAT =0x2034;      //设置一户通登陆状态
	public static final int MSG_SWITCHTOL2HQ	=0x2035;
	public static final int MSG_SETSYNCDATAFLAG  = 0x2037;
	public static final int MSG_SETSYNCOPER = 0x2038;
	public static final int MSG_RELOADLOCALDATA = 0x2039;
	public static final int MSG_CHGHQL2STAT 	= 0x2040;	//设置行情服务L2连接状态
	public static final int MSG_SETLONGSCREENADJUSTRATE = 0x2041;
	public final static int MSG_RECORDZXG      = 0x2042;
	public static final int MSG_SETCURFWSESSIONNAME = 0x2043;  //服务sessionname设置
	public static final int MSG_SETCLIENTLOGININFO = 0x2044;
	public static final int MSG_ZXGSYNCOVER    = 0x2045;
	public static final int MSG_SETYHTLOGINSTATSIMPLE =0x2046;      //设置一户通登陆状态
	public static final int MSG_OPENSYSRZVIEW 	= 0x2047;
	public static final int MSG_SETSZSDKL2DATA	= 0x2048;	//设置是否使用自主sdk l2数据标志
	public static final int MSG_SETCONNECTL2ZZ	= 0x2049;	//行情L2网络改变通知(重连行情l2)
	public static final int MSG_SETCURZXGGROUP = 0x204a;	//设置自选股组合
	public static final int MSG_SENDOEMZXGCHGNOTIFY = 0x204b;
	public static final int MSG_SetAPKDownloadDir = 0x204c;
	public static final int MSG_ZXGCHGNOTIFY = 0x204d;
	public static final int MSG_GetAPKFilePath = 0x204e;
	public static final int MSG_GETPHONENOINFO = 0x204f;
	public static final int MSG_CLEANERRBINDPHONENO= 0x2050;
	public static final int MSG_SETINCNFLAG = 0x2051;
	public static final int MSG_SETOEMPHONENO = 0x2052;
	public static final int MSG_RECONNL2FROMKICKOUT = 0x2053;
	public static final int MSG_SETSTKXSWS = 0x2054;
	public static final int MSG_SETOEMLOGINFO = 0x2055;
	public static final int MSG_SETLOGLEVEL = 0x2056;
	public static final int MSG_SETFLPHFILTER = 0x2057;
	public static final int MSG_RESETL2KICKOUTFLAG = 0x2058;
	public static final int MSG_LOADTRADECFG = 0x2059;
	public static final int MSG_SetJoinUserPlayFlag = 0x205a;
	public static final int MSG_SETDYNAMICFZ = 0x205b;
	public static final int MSG_GETLOGLEVEL = 0x205c;
	public static final int MSG_CLEANBINDPHONENO = 0x205d;
	public static final int MSG_ADDZXG		= 0x2100;		//自选股消息
	public static final int MSG_DELZXG		= 0x2101;
	public static final int MSG_TESTJNICRASH = 0x3001;

	//自定义消息
	public final static int MSG_XMLCHANGE   = 0x2400;
	/**
	 * Custom message IDs in the 0x2400 range; NoOpenGuesture sends MSG_NOOPENGESTURE, and
	 * GetInfomation passes MSG_GETCONFIGZJZH to GetViewStringInfo as a key.
	 */
	public final static int MSG_GETINFO		 =  0x2401;
	public final static int MSG_RETURNINFO	 =  0x2402;
	public final static int MSG_REGESITSUC	 =  0x2403;
	public final static int MSG_MMJY		=	0x2404;
	public final static int MSG_GETISQYG	=   0x2405;
	public final static int MSG_CHGSTAT		=	0x2406;
	public final static int MSG_NOOPENGESTURE= 0x2407;
	public final static int MSG_GETCONFIGZJZH = 0x2408;
	public final static int MSG_SEARCHRECORDNUM = 0x2409;
	public final static int MSG_SEARCHRECORDTXT	= 0x240a;

	public final static String PUSH_UPDATE_PTOKEN = "PUSH_UPDATE_PTOKEN";
	//自选股上推消息处理返回标志：
	public final static String MS_QUERY_FZZXGDATAID 	= "MS_QUERY_FZZXGDATAID";
	/**
	 * Request marks for the two optional-stock clearing requests; OnRecTqlData compares replies
	 * against them and reports the outcome through mtdxClearFzZxgListener.
	 */
	public final static String MS_CLEAR_FZZXG 			= "MS_CLEAR_FZZXG";

	//市场代码分类
	public static final int CODE_SZAG		= 0;
	/**
	 * Market code categories numbered 0 to 19, with CODE_SB placed at 21.
	 */
	public static final int CODE_SZQZ		= 1;
	public static final int CODE_SZGZ		= 2;
	public static final int CODE_SZZQ		= 3;
	public static final int CODE_SZKZHZQ	= 4;
	public static final int CODE_SZGZHG		= 5;
	public static final int CODE_SZJJ		= 6;
	public static final int CODE_SZBG		= 7;
	public static final int CODE_ZXB		= 8;
	public static final int CODE_CYB		= 9;
	public static final int CODE_SZOTHER	= 10;
	public static final int CODE_SHAG		= 11;
	public static final int CODE_SHQZ		= 12;
	public static final int CODE_SHGZ		= 13;
	public static final int CODE_SHZQ		= 14;
	public static final int CODE_SHKZHZQ	= 15;
	public static final int CODE_SHGZHG		= 16;
	public static final int CODE_SHJJ		= 17;
	public static final int CODE_SHBG		= 18;
	public static final int CODE_SHOTHER	= 19;
	public static final int CODE_SB			= 21;

	//交易状态值
	public static final int SYS_JYOFFLINE		= 0;
	public static final int SYS_JYONLINE		= 1;
	public static final int SYS_JYLONGINSTAT	= 1;
	public static final int SYS_JYLOCKSTAT		= 2;
	public static final int SYS_JYPTZHNUM		= 3;
	public static final int SYS_JYXYFLAG		= 5;

	public final static int SELJSON_TYPE_SCXZ		= 1;	//市场选择

	//xt state value
	public static final int SYS_CURSTKGP 		 = 0;	//市场
	/**
	 * Flags passed to GetXtState; in this class IsAddZxg reads SYS_GG_ZXGSTATE and IsInCNZone
	 * reads SYS_ISINCNFLAG.
	 */
	public static final int SYS_CURSTKZS 		 = 1;
	public static final int SYS_CURSTKHK		 = 2;
	public static final int SYS_CURSTKQH		 = 3;
	public static final int SYS_CURSTKZSFLAG	 = 4;
	public static final int SYS_FINDFASTZZ		 = 6;	//找到快速站站
	public static final int SYS_USEJYMM			 = 7;
	public static final int SYS_CURZXGNUM 		 = 8;	//自选股数据量
	public static final int SYS_ZXFONTTYPE		 = 9;	//自选股字体类型
	public static final int SYS_LEVLE2STAT		 = 10;
	public static final int SYS_GG_ZXGSTATE 	 = 11;	//关注状态
	public static final int SYS_CURSTOCKTYPE	 = 12;
	public static final int SYS_SJYZCOUNTER		 = 13;	//随机延时
	public static final int SYS_BINDFLAG		 = 14;	//绑定标记
	public static final int SYS_HASL2ZH			 = 15;
	public static final int SYS_GETCURDATE		 = 17;//获取当前日期
	public static final int SYS_GETCURTIME		 = 18;//获取当前时间
	public static final int SYS_HQREFRESHTIME	 = 19;
	public static final int SYS_PHREFRESHTIME    = 20;
	public static final int SYS_AUTORFFLAG		 = 21;//自动刷新标记
	public static final int SYS_CURJYUSERNUM	 = 22;//交易用户数量
	public static final int SYS_USEHQDataMaintain=23;//账户维护
	public static final int SYS_ISINCNFLAG		 = 24;//是否大陆标志
	public static final int SYS_LEVEL2KICKOUTFLAG = 25;//l2被踢标志
	public static final int SYS_L2ForceChangeHost = 26;//l2被踢主备标志
	public static final int SYS_ISUSESSMG = 27;          //是否使用双屏
	public static final int SYS_ISUSESSGG = 28;           //是否使用双屏登陆
		
	//qs string value
	public static final int SYS_STR_BASE64KHH	= 0x1003;
	/**
	 * String-info keys in the 0x1000 range; CallPhone reads SYS_STR_KFDH through GetViewStringInfo
	 * when it is given no number.
	 */
	public static final int SYS_STR_WEBGDDMINFO	= 0x1002;
	public static final int SYS_STR_CURDOMAIN	= 0x1001;
	public static final int SYS_STR_GETEMAIL	= 0x1008;
	public static final int SYS_STR_GETTDXID	= 0x1005;	
	public static final int SYS_STR_GETUSERNAME	= 0x1006;
	public static final int SYS_STR_GETZJHM		= 0x1007;
	public static final int SYS_STR_GETPHONENO	= 0x1009;
	public static final int SYS_STR_GETZJZH		= 0x100a;
	public static final int SYS_STR_GETGESTURESTA = 0x100b;
	public static final int SYS_STR_KFDH		= 0x100c;
	public static final int SYS_STR_SYWEB	    = 0x1004;
	public static final int SYS_STR_BINDYD		= 0x1011;
	public static final int SYS_STR_BINDLT		= 0x1012;
	public static final int SYS_STR_BINDDX		= 0x1013;
	public static final int SYS_STR_CURJYKHH	= 0x1015;
	public static final int SYS_STR_CURJYLX		= 0x1014;
	public static final int SYS_STR_GETCACHEDIR	= 0x1016;
	public static final int SYS_STR_GETZXGINFO	= 0x1017;	//获取最后自选股信息
	public static final int SYS_STR_CURDLZH     = 0x1018;	//当前的登录账号
	public static final int SYS_STR_VERSIONINFOQSID = 0x1019;
	public static final int SYS_STR_GETDOWNDIR	= 0x101a;
	public static final int SYS_STR_CURSESSION	= 0x101b;	//获取当前交易session值
	public static final int SYS_STR_HQSERVERNAME = 0x101c;	//当前连接的行情主机名称
	public static final int SYS_STR_JYSERVERNAME = 0x101d;	//当前交易主机网络名称
	public static final int SYS_STR_COPYRIGHTS	 = 0x101e;
	public static final int SYS_STR_SOFTNAME	 = 0x101f;	//软件名称
	public static final int SYS_STR_VERSIONID    = 0x1020;
	public static final int SYS_STR_PUBLISHTIME  = 0x1021;
	public static final int SYS_STR_DEVELOPER    = 0x1022;
	public static final int SYS_STR_GGSEARCHINFO    = 0x1023;
	public static final int SYS_STR_GETLEVEL2Token = 0x1024;
	public static final int SYS_STR_GETINTENTIP    = 0x1025;
	public static final int SYS_STR_GETLANIP       = 0x1026;
	public static final int SYS_STR_GETLOGPATH     = 0x1027;
	public static final int SYS_STR_GETAESKEY      = 0x1028;
	
	/**
	 * Request mark for account-link lookups; OnRecTqlData sends replies carrying it to
	 * ResolverGetZhConnect.
	 */
	private static final String UIJYZHGLVIEW_GETZHCONNECT  = "UIJYZHGLVIEW_GETZHCONNECT";
	/**
	 * Request mark for the Level-2 product list; replies go to ResolverLevel2List, followed by a
	 * NotifyDataChanged with DATATYPE_LEVLEL2ZH.
	 */
	public final static String SM_UIJYZHGLVIEW_LEVEL2="SM_UIJYZHGLVIEW_LEVEL2";
	/**
	 * Request mark for queryDqsLoginInfo; OnRecTqlData passes its replies to
	 * ResolverQueryDqsLoginInfo.
	 */
	private static final String QUERY_DQS_LOGININFO		= "QUERY_DQS_LOGININFO";
	/**
	 * Request mark for SendZxingIdQuery; a success reply goes to ResolverZxingIdList and a failure
	 * shows a toast.
	 */
	public static final String QUERY_ZXING_ID = "QUERY_ZXING_ID";
	/**
	 * Marks for the two scan-login steps. OnRecTqlData compares them with equals, so each value
	 * must be unique and must match exactly what the sender passed.
	 */
	public static final String COMMON_5010_REQ_SETMMSSOSTATUS_ONE = "COMMON_5010_REQ_SETMMSSOSTATUS_ONE";
	public static final String COMMON_5010_REQ_SETMMSSOSTATUS_TWO = "COMMON_5010_REQ_SETMMSSOSTATUS1_TWO";

	//NotifyDataChanged的数据类型
	public static final int DATATYPE_LEVLEL2ZH = 1;
	/**
	 * nValue codes given to tdxRootViewDataChangedListener. 1 follows a Level-2 list reply. 2
	 * comes with sName "0" or "-1" for the scan-login result. 3 follows the rebuild of the linked
	 * trade account list.
	 */
	public static final int DATATYPE_ZXING_PC_LONGIN_RESULT = 2;
	public static final int DATATYPE_JYZHBINDSUC = 3;

	private static final int DELAY_TIME = 5000;
	
	public static final int SETCXTYPECOMM_QZSX    	 = 0xaaab;
	
	/**
	 * Horizontal progress dialog, created on first use by InitProDlg and then reused; the other
	 * dialog helpers do nothing while it is still null.
	 */
	private ProgressDialog   mProDlg				 = null;
	private String		 mStrTopBarInfo			 = "";
	/**
	 * Holds the last SYS_GG_ZXGSTATE value read by IsAddZxg.
	 */
	private int				 mInZxg = 0;
	/**
	 * Built in the constructor on the constructing thread's Looper; it runs the Level-2 polling
	 * runnable and delivers LOCALMSG_NOTIFYSYNCTIMECHANGED.
	 */
	private Handler			mL2TaskHandler = null;
	/**
	 * The current polling task, kept so that a new cid, a final reply or an error can remove it
	 * from mL2TaskHandler.
	 */
	private Runnable		mL2Runnable = null;
	/**
	 * Cid currently being polled. An empty value means no poll is active; it is cleared after the
	 * last tick, on a stat-1 reply and on a failed reply.
	 */
	private String			mL2Cid = "";
	private String			mL2PhoneNo = "";
	/**
	 * Number of order-status queries sent in the current poll; onL2QxCheck resets it.
	 */
	private int				mL2Counter = 0;
	/**
	 * Linked trade accounts rebuilt by ResolverGetZhConnect; it is null until the first non-empty
	 * reply or until a subclass sets it.
	 */
	public ArrayList<JyGlUserInfo> 			mYhtGlJyZhList       = null;
	/**
	 * Level-2 product rows. ResolverLevel2GetUserProductBat creates and clears this list before
	 * each request, and ResolverLevel2List appends to it.
	 */
	private ArrayList<tdxLevel2UserInfoUtil> mL2UserInfo = null;
	/**
	 * One map per row from the DQS login-info reply, keyed by the names in fileds.
	 */
	public ArrayList<Map<String, Object>> mDqsLoginInfo = null;
	/**
	 * Lets the version check in onCallBackMsgNotify run at most once per 30 minutes; a delayed
	 * runnable sets it back to true.
	 */
	private boolean         mbNeedCheckVer = true;
	/**
	 * Crash-log upload timer; SubmitCrashLog cancels any earlier one before starting a new one.
	 */
	private CountDownTimer	mTimer;
	
	public void onInitRootView() {
	
	}
	public static final int DLGROOTVIEW_LOGINNEXTJYZZ = 0x2301;
	public static final int DLGROOTVIEW_EXITJY		  = 0x2302;
	public static final int DLGROOTVIEW_CHGJYZH		  = 0x2303;
	public static final int DLGROOTVIEW_LOGINNEXTHQZZ = 0x2304;
	public static final int DLGROOTVIEW_ASKOPENL2QXKT = 0x2305;
	public static final int DLGROOTVIEW_FORCEUPDATE   = 0x2306;
	public static final int DLGROOTVIEW_SUGGSETUPDATE = 0x2307;
	public static final int DLGROOTVIEW_KICKOUTL2HQ   = 0x2308;
	public static final int DLGROOTVIEW_APKSUGGSETUPDATA_NETWORK = 0x2309;
	public static final int DLGROOTVIEW_APKFORCEUPDATA_NETWORK = 0x2310;
	public static final int DLG_ROOTVIEW_FORCEUPDATEEXIT = 0x2311;

	/**
	 * Creates both listener lists up front, so the add and notify methods for data changes and
	 * sync-time changes can use them without null checks. The anonymous Handler binds to the
	 * Looper of the thread that builds this view.
	 */
	public RootView(Context context) {
		super(context);
		mViewType = 0;
		mListDataChangedListener = new ArrayList<>();
		mListSyncTimeChangedNotify = new ArrayList<>();
		mL2TaskHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					// Posted by NotifySyncTimeChanged(int). The removeMessages call there means
					// only the most recent request is delivered.
					case LOCALMSG_NOTIFYSYNCTIMECHANGED:
						NotifySyncTimeChanged();
						break;
				}
			}
		};
	}

	/**
	 * Starts polling the Level-2 order status for a cid. The first query runs after 2 s and each
	 * later one 5 s after the previous. The counter is raised after each query and the poll stops
	 * once it passes 5, so there are six queries at about 2, 7, 12, 17, 22 and 27 s. OnRecTqlData
	 * stops it earlier on a stat-1 or failed reply.
	 */
	public void onL2QxCheck(String szCid, String szPhoneNo){
		// Either argument null or empty means there is nothing to poll, so the call is ignored.
		if (szCid==null||szCid.isEmpty()||szPhoneNo==null||szPhoneNo.isEmpty()){
			return ;
		}
		//先取消上一次的轮询，再创建新的轮询任务
		if (mL2Cid!=null&&!mL2Cid.isEmpty()){
			// Calling again with the same cid while its poll is active does not restart the
			// schedule.
			if (mL2Cid.equals(szCid)){
				return ;
			}
			// A different cid replaces the running poll, so the old runnable is removed before the
			// new one is created.
			mL2TaskHandler.removeCallbacks(mL2Runnable);
		}
		mL2Runnable = new Runnable() {
			@Override
			public void run() {
				queryOrderStat(szCid ,szPhoneNo);
				mL2Counter++;
				if (mL2Counter>5) {
					// Clearing the cid marks the poll as finished, so a later call with the same
					// cid starts a fresh poll.
					mL2Cid = "";
					return;
				}
				mL2TaskHandler.postDelayed(this, 5000);
			}
		};
		// The counter and cid are set before posting, so the first run sees a clean count.
		mL2Counter = 0;
		mL2Cid = szCid;
		mL2PhoneNo = szPhoneNo;
		mL2TaskHandler.postDelayed(mL2Runnable, 2000);
	}
	public static final String QUERY_LEVEL2_ORDERSTATE	= "QUERY_LEVEL2_ORDERSTATE";
	/**
	 * Sends one order-status query for the cid and phone number. The reply comes back to
	 * OnRecTqlData under QUERY_LEVEL2_ORDERSTATE, and GenReqObjID(this) ties the request to this
	 * view.
	 */
	private void queryOrderStat(String szCid ,String szPhoneNo){
		JSONArray joParam = new JSONArray();
		JSONObject joData = new JSONObject();
		try{
			joData.put("cid", szCid);
			joData.put("page_index", 0);
			joData.put("page_size", 10);
			// Order states 0, 1 and 2 are all requested; OnRecTqlData acts only when the first
			// row's stat is 1.
			joData.put("stat", "0,1,2");
			joData.put("u_no", szPhoneNo);
			joParam.put(joData);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		int m_iResult = tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("Level2:QueryOrderByLev2Acc",
				joParam.toString(),
				QUERY_LEVEL2_ORDERSTATE,
				tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
		// A send result other than 1 only shows a toast; the poll itself goes on until its own
		// limit.
		if(m_iResult != 1) tdxAppFuncs.getInstance().ToastTs("发送数据失败！");
	}
	
	/**
	 * Resets the shared dialog to max 0 and progress 0 before showing it. Callers then call
	 * SetDlgMax and SetDlgProgress as work advances, and CancelDlg ends it.
	 */
	public void InitProDlg(){
		if(null == mProDlg)			
			mProDlg = new ProgressDialog(mContext);
		
		mProDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	//进度条显示            
		mProDlg.setProgress(0);
		mProDlg.setMax(0);
		mProDlg.setIndeterminate(false);
		
		mProDlg.show();
		mProDlg.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
			
		});
	}
	
	/**
	 * cancel keeps the instance in mProDlg, so the next InitProDlg reuses and resets it.
	 */
	public void CancelDlg(){
		if(null != mProDlg){
			mProDlg.cancel();	//结束进度条显示	
		}
	}
	
	public void SetDlgMax(int max){
		if(null != mProDlg){
			mProDlg.setMax(max);
		}
	}	
	
	public void SetDlgProgress(int pro){
		if(null != mProDlg){
			mProDlg.setProgress(pro);
		}
	}

	
	/**
	 * Must run before any native call that needs the view pointer: NotifyNdkRoot passes
	 * nNativeViewPtr, and the version-check delay in onCallBackMsgNotify posts to mHandler.
	 */
	public void SetRootViewInfo(Handler handler, long obj){
		mHandler  = handler;
		nNativeViewPtr = obj;
		ROOTVIEWID = nNativeViewPtr;
	}
	
	/**
	 * Reads a configured id through GetViewStringInfo and asks for one message from the first
	 * page, sent as "PUL:select_message" through SendDFTsReq. A null id means nothing is sent.
	 */
	public void GetInfomation(){
		String pzxx = GetViewStringInfo(MSG_GETCONFIGZJZH);
		if(null == pzxx)
			return;
		try{
			tdxJsonIXComm jsonComm = new tdxJsonIXComm();
			jsonComm.Add("ATYPE", "8");
			jsonComm.Add("AID", pzxx);
			jsonComm.Add("PAGE", "1");
			jsonComm.Add("PNUM", "1");
			SendDFTsReq(0, "", "PUL:select_message", jsonComm.GetArrayString(), "");
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * In normal mode the message-handle observer gets the message first, and a true result
	 * consumes it (returns 1, skipping super). In OEM or Level-2 SDK mode a few IDs are handled
	 * locally and then passed on to super like every other ID.
	 */
	@Override
	public int onNotify(int msgID, tdxParam info, long nParam) {
		if(!tdxAppFuncs.getInstance().IsOemMode() && !tdxAppFuncs.getInstance().IsL2HQSDKMode()) {
			if(tdxAppFuncs.getInstance().GetTdxMsgHandleObserver().NotifyRootViewNotify(msgID, info, nParam))
				return 1;
		} else {
			switch(msgID) {
			case MSG_SETYHTLOGINSTAT:
				// The Level-2 SDK check comes first, so when both modes are on, the flag goes only
				// to the tdxTxL2 engine.
				String sFlag = info.getParamByNo(0);
				
				if (tdxAppFuncs.getInstance().IsL2HQSDKMode()) {
					if(tdxTxL2.mtdxTxEngine != null) {
						tdxTxL2.mtdxTxEngine.NotifyTdxL2LoginStatus(sFlag);
					}
					
				}
				else if (tdxAppFuncs.getInstance().IsOemMode()){
					// Maps "1" to 1 and "2" to 2; null or any other value resets the Level-2 flag
					// to 0. The OEM listener still receives the raw flag text.
					if((sFlag != null) && (sFlag.equals("1") || sFlag.equals("2"))) {
						if(sFlag.equals("1"))
							tdxAppFuncs.getInstance().SetLevel2Flag(1);
						else
							tdxAppFuncs.getInstance().SetLevel2Flag(2);						
					}
					else {
						tdxAppFuncs.getInstance().SetLevel2Flag(0);
					}
					
					if(mOemListener != null) {
						tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("L2LoginSUC");
						pCallBackMsg.SetParam(sFlag);
						mOemListener.onOemNotify(pCallBackMsg.GetMsgObj());
					}

				}
				
				break;
			case MSG_SETCURFWSESSIONNAME:
				// Answers by sending the current service session name back down under the same
				// message ID.
				tdxParam pSessionParam = new tdxParam();
				pSessionParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_STRING,
						tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
				OnViewNotify(MSG_SETCURFWSESSIONNAME, pSessionParam);
				break;
			case MSG_SETOEMLOGINFO:
				// The log text is at parameter index 1, not 0.
				String sOemLogInfo = info.getParamByNo(1);
				tdxAppFuncs.getInstance().SetOemLogInfo(sOemLogInfo);
				break;
			case 0x1000702D:	//转发给当前页面
				// Passed to the current view as is when one exists; otherwise it is dropped.
				if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
					tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(msgID, info, 0L);
				}
				break;
			case 0x1000704F:	//底层日志回调
				// Parameter 0 is read and ignored. The log line at index 1 goes to the log hook
				// and, when registered, to iTdxLogCallback.
				info.getParamByNo(0);
				String sLog = info.getParamByNo(1);
				TdxHUABAOLogUtil.getInstance().hookTdxLog(sLog);
				if(iTdxLogCallback != null) {
					iTdxLogCallback.onCallBack(sLog);
				}
				break;
			case 0x1000D065:	//自选股状态变化
				String sZxgState = info.getParamByNo(1);
				// Publishes the state string as the "tdxZxgStateChanged" subscription
				// notification.
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgStateChanged", sZxgState);
				break;
			}
		}
		
		// Reached for every ID except one consumed by the observer in normal mode.
		return super.onNotify(msgID, info, nParam);
	}
	
	public String GetTopBarInfo(){
		return mStrTopBarInfo;
	}
	
	/**
	 * Builds a new spinner dialog on each call and does not store it in mProDlg, so the caller
	 * owns showing and dismissing it. requestWindowFeature is applied before the dialog is shown.
	 */
	public ProgressDialog GetProgressDialog(){
		ProgressDialog mProgress = new ProgressDialog(mContext);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgress.setMessage("请稍后...");		
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(true);
		return mProgress;
	}

	/**
	 * Returns true only when the native state reads exactly 0, and stores that raw value in
	 * mInZxg.
	 */
	public boolean IsAddZxg(){
		mInZxg = GetXtState(SYS_GG_ZXGSTATE);
		if (mInZxg == 0)return true;
		else return false;
	}

	/**
	 * Returns 0 when sReq or sXmlData is null. Otherwise it packs five fixed slots (0 aid, 1
	 * service, 2 request, 3 XML data, 4 JSON data) into one notify and returns 1 whatever happens
	 * downstream.
	 */
	protected int SendDFTsReq(int iAid, String sServName, String sReq, String sXmlData, String  sJsonIXData){
		if(sReq == null||sXmlData == null)
			return 0;
		
		tdxParam pTempParam = new tdxParam();	
		pTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_INT, "" + iAid);
		pTempParam.setTdxParam(1, tdxParam.TDXPARAM_TYPE_STRING, sServName);
		pTempParam.setTdxParam(2, tdxParam.TDXPARAM_TYPE_STRING, sReq);
		pTempParam.setTdxParam(3, tdxParam.TDXPARAM_TYPE_STRING, sXmlData);
		pTempParam.setTdxParam(4, tdxParam.TDXPARAM_TYPE_STRING, sJsonIXData);
		OnViewNotify(0x1000C01A, pTempParam);
		return 1;
	}
	
	/**
	 * Dispatches on MSGTYPE. Every type except CLEANSSHQTOKEN is matched without regard to case.
	 * Each branch falls through to super, except hqconn in OEM or SDK mode (returns 1) and an
	 * OpenCMFB without code or market (returns 0).
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject joCallBackMsg) {
		String sCallBackMsgType = joCallBackMsg.optString("MSGTYPE");
		
		if(sCallBackMsgType.equalsIgnoreCase("hqconn")){
			if(tdxAppFuncs.getInstance().IsOemMode() || tdxAppFuncs.getInstance().IsL2HQSDKMode())
				return 1;
			
			// optInt gives 0 when PARAM0 is missing, so a missing key takes the same path as an
			// explicit 0.
			int hqkey = joCallBackMsg.optInt("PARAM0");
			if(hqkey == 0)
				tdxAppFuncs.getInstance().SetModuleActions("HqconnModule","",null);
			
			// Only the first hqconn with key 0 in a 30-minute window (30 * 60 * 1000 = 1,800,000
			// ms) runs the version check and the crash-log setup; later ones are skipped until the
			// posted runnable resets the flag.
			if(hqkey == 0 && mbNeedCheckVer){
				mbNeedCheckVer = false;
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mbNeedCheckVer = true;
					}
				}, 30 * 60 * 1000);					
				
				tdxAppFuncs.getInstance().GetTdxAndroidCore();
				String sFileName = tdxAndroidCore.GetUserPath() + "skin/respic" + 
                      File.separator + "start_up_adv.png";
				File f = new File(sFileName);
				boolean isLose = false;
				// The start-up image is treated as unavailable when INITVIEWAD is 0 or the file is
				// missing. That case goes straight to the framework version check; otherwise the
				// OEM proxy is tried first and the direct check runs only if the proxy does not
				// return 1.
				if((tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWAD", 0) == 0) || !f.exists())
					isLose = true;
				if(!tdxAppFuncs.getInstance().IsOemMode()) {
					if(isLose){
						tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule","TdxCheckVersion","0",null);
					}else {
						if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OemTdxCheckVersion",null,null) != 1)
						{
							tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule","TdxCheckVersion","0",null);
						}
					}
				}

				// Crash-log uploading is opt-in: it starts only when UPLOADCRASHLOG is configured
				// as 1.
				if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("UPLOADCRASHLOG", 0) == 1)
					SubmitCrashLog();
			}
		}
		else if(sCallBackMsgType.equalsIgnoreCase("zxgtflag")){
			// zxgtflag and zxgrpflag pass PARAM0 unchanged to the module action of the same name.
			String hqkey = joCallBackMsg.optString("PARAM0");
			tdxAppFuncs.getInstance().SetModuleActions("zxgtflag",hqkey,null);
		}
		else if (sCallBackMsgType.equalsIgnoreCase("zxgrpflag"))
		{
			String hqkey = joCallBackMsg.optString("PARAM0");
			tdxAppFuncs.getInstance().SetModuleActions("zxgrpflag",hqkey,null);
		}else if(sCallBackMsgType.equalsIgnoreCase("OpenCMFB")){
			String setCode = joCallBackMsg.optString("PARAM0"),
				   zqdm = joCallBackMsg.optString("PARAM1"),
				   ZQNAME = joCallBackMsg.optString("PARAM2");
			// Both market code and stock code are required; the name may be empty.
			if(setCode == null || setCode.isEmpty() || zqdm == null || zqdm.isEmpty())
				return 0;
			tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("GGHPVIEW");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ZQCODE",zqdm);
				jsonObject.put("ZQNAME",ZQNAME);
				jsonObject.put("ZQSETCODE",setCode);
				jsonObject.put("LABELPOS", "LAB_FXT");
				jsonObject.put("SHOWCMFB", "1");
				pCallBackMsg.SetParam(jsonObject.toString());
				SendOemNotify(pCallBackMsg.GetMsgObj());			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	else if(sCallBackMsgType.equalsIgnoreCase("SETZDYFSTDJ")){
		// SETZDYFSTDJ and SETZDYFXTDJ differ only in the first WriteDjZqInfo argument (0 and 1). A
		// market ID that does not parse as an int skips both the write and the relay to registered
		// views, and nothing is reported.
		String sMarketID = joCallBackMsg.optString("PARAM0");
		String sMarketName = joCallBackMsg.optString("PARAM1");
		String sZqid = joCallBackMsg.optString("PARAM2");
		try{
			int iMarketID = Integer.parseInt(sMarketID);				
			 tdxAppFuncs.getInstance().WriteDjZqInfo(0,iMarketID,sMarketName,sZqid);
			 if(mSetDjInfoCallBackListener != null){
				 int listSize = mSetDjInfoCallBackListener.size();
				 for(int i = 0; i < listSize; i++){
					 UIViewBase uiBase = mSetDjInfoCallBackListener.get(i);
					 if(uiBase != null){
						 // Each registered view gets the original callback message unchanged.
						 uiBase.SendCallBackMsg(joCallBackMsg);
					 }
				 }
			 }
			}catch(Exception ex){
					
			}
	} else if(sCallBackMsgType.equalsIgnoreCase("SETZDYFXTDJ")){
		String sMarketID = joCallBackMsg.optString("PARAM0");
		String sMarketName = joCallBackMsg.optString("PARAM1");
		String sZqid = joCallBackMsg.optString("PARAM2");
		try{
			int iMarketID = Integer.parseInt(sMarketID);				
			 tdxAppFuncs.getInstance().WriteDjZqInfo(1,iMarketID,sMarketName,sZqid);
			 if(mSetDjInfoCallBackListener != null){
				 int listSize = mSetDjInfoCallBackListener.size();
				 for(int i = 0; i < listSize; i++){
					 UIViewBase uiBase = mSetDjInfoCallBackListener.get(i);
					 if(uiBase != null){
						 uiBase.SendCallBackMsg(joCallBackMsg);
					 }
				 }
			 }
			}catch(Exception ex){
					
			}
	}
	else if(sCallBackMsgType.equalsIgnoreCase("L2KICKOUT")) {
		// On a Level-2 kick-out the quote subscription is dropped through the Level-2 module when
		// it is loaded, and then any kick-out listener is told.
		tdxModuleInterface tdxm = tdxAppFuncs.getAppCoreInInstance().
				FindModuleInterfaceByName("tdxSJSL2MODULE");
		if(tdxm != null) {
			tdxm.tdxSetModuleActions(mContext,"tdxUnSubscribeHq","",null,null);
		}
		
		if(mL2HQKickoutListener != null) {
			mL2HQKickoutListener.OnTdxL2HQKickOut();
		}
		
	}
	else if(TextUtils.equals(sCallBackMsgType, "CLEANSSHQTOKEN")) {
		// Clears the stored scan token with a synchronous commit, so later reads in this class,
		// such as the switch to Level-2 quotes, see it empty.
		SharedPreferences.Editor edit = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE).edit();
		edit.putString("KEY_SMTOKEN", "");
		edit.commit();
	}
		return super.onCallBackMsgNotify(joCallBackMsg);
	}
	
	/*dlg 相关接口*/
	public void UpdateDlgCallBack(int dlgID, int flag){
		if(tdxAppFuncs.getInstance().IsOemMode())
			return;
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("nDialogID", dlgID);
			jsonData.put("nChoiceFlag", flag);
			tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule", "UpdateCallBack", jsonData.toString(), null);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public void NoOpenGuesture(){
		OnViewNotify(MSG_NOOPENGESTURE, null);
	}
	
	/**
	 * Implemented in native code. The public wrappers below screen null arguments first, except
	 * GetXtState, which passes its flag straight through.
	 */
	private native void nativeNotifyNdkRoot(int style,String szParam, long nViewPtr);
	private native int nativeGetColorByName(String sName);
	private native int nativeGetColorByNameV2(String sName);	
	private native float nativeGetFontAndEdgeByName(String sName);
	private native int nativeGetXtState(int iFlag);
	private native int nativeIsJyMenuNeedUpdate(int iMenuFileId);
	private native int nativeZxgEditOver(int[] iAddStock, int nNum);
	private native int nativeSetLocalCfg(String sCfgName, String sSection, String sName, String sKey, String sValue, int iType, int iInstance);
	private native String nativeGetLocalCfg(String sCfgName, String sSection, String sKey, String sDefault,int iInstance);
	private native int nativeSetLocalFile(String szFileName, String szName, String szValue);
	private native String nativeGetLocalFile(String szFileName, String szName,int iByteType);
	private native float nativeGetSizeSet(String sKeyName);
	private native int nativeGetBoldFlag(String sKeyName);
	
	/**
	 * A null param is replaced by the literal text "NULL", so the native side always gets a
	 * non-null string together with this view's pointer.
	 */
	public void NotifyNdkRoot(int style, String param){
		if(null == param){
			nativeNotifyNdkRoot(style, "NULL", nNativeViewPtr);
		} else {
			nativeNotifyNdkRoot(style, param, nNativeViewPtr);	
		}		
	}
	
	/**
	 * A null name returns 0 without a native call; GetColorByNameV2 and GetFontAndEdigByName use
	 * the same guard.
	 */
	public int GetColorByName(String sName){
		if(null == sName)
			return 0;
		
		return nativeGetColorByName(sName);
	}
	
	public int GetColorByNameV2(String sName){
		if(null == sName)
			return 0;
		
		return nativeGetColorByNameV2(sName);
	}
	
	public float GetFontAndEdigByName(String sName){
		if(null == sName)
			return 0;	
		return nativeGetFontAndEdgeByName(sName);
	}

	public int GetXtState(int iFlag){
		return nativeGetXtState(iFlag);
	}
	
	public void ExitJy(){
		tdxParam nPar = new tdxParam();
		OnViewNotify(MSG_TCJY, nPar);
	}
	
	/**
	 * A null number falls back to the service number from the root view's SYS_STR_KFDH string. If
	 * that is also null nothing happens. ACTION_CALL needs the CALL_PHONE permission.
	 */
	public void CallPhone(String sPhone){
		if(null == sPhone)
			sPhone = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(SYS_STR_KFDH);
		if(null != sPhone){
			Intent mPhoneIntent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + sPhone));
			mContext.startActivity(mPhoneIntent);
		}	
	}
	
	/**
	 * Passes the direction flag as int slot 0 and always returns 1, whatever the native side does.
	 */
	public int UpDownZxgFile(int iDownFlag){
		tdxParam nPar = new tdxParam();
		nPar.setTdxParam(0, tdxParam.TDXPARAM_TYPE_INT, "" + iDownFlag);
		OnViewNotify(MSG_UPDWONZXGFILE, nPar);
		return 1;
	}
	
	/**
	 * Any native result above 0 counts as needing an update; 0 and negative values do not.
	 */
	public boolean IsJyMenuNeedUpdate(int iMenuFileId){
		if(nativeIsJyMenuNeedUpdate(iMenuFileId) > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Opens a confirm dialog with fixed ID 5632 and no click listener, so the button choice is
	 * handled wherever that dialog ID is processed.
	 */
	public void OpenAskExitDlg(){
		OpenDialog(5632, "提示", "确定退出程序？", "确定", "取消", null);
	}
	
	/**
	 * A null array returns 0 without a native call; nNum is passed on unchanged.
	 */
	public int ZxgEditOver(int[] iAddStock, int nNum){
		if(null == iAddStock)
			return 0;
		return nativeZxgEditOver(iAddStock, nNum);
	}
	

	public String GetLocalFile(String sFileName, String sName){
		return GetLocalFile(sFileName, sName, false);
	}
	
	/**
	 * A null file name or key gives "" instead of null. isDecode becomes the native byte-type
	 * flag, 1 when true and 0 when false.
	 */
	public String GetLocalFile(String sFileName, String sName, boolean isDecode){
		if(null == sFileName || null == sName)
			return "";
		return nativeGetLocalFile(sFileName, sName, ((isDecode == true) ? 1 : 0));
	}
	
	
	/**
	 * Silently ignored when any argument is null; the native result is discarded.
	 */
	public void SetLocalFile(String sFileName, String sName, String sValue){
		if(null == sFileName || null == sName || null == sValue)
			return;			
		nativeSetLocalFile(sFileName, sName, sValue);
	}
	
	/**
	 * Uses instance -1 as the default. The five-argument form returns "" when any string argument
	 * is null, including the default value.
	 */
	public String GetLocalCfg(String sFileKey, String sSection, String sName, String sDefault){
		return GetLocalCfg(sFileKey, sSection, sName, sDefault, -1);
	}

	public String GetLocalCfg(String sFileKey, String sSection, String sName, String sDefault, int iInstance){
		if(null == sFileKey || null == sSection || null == sName || null == sDefault)
			return "";	
		
		return nativeGetLocalCfg(sFileKey, sSection, sName, sDefault, iInstance);
	}
	
	/**
	 * The typed overloads turn the value into text and tag its type: int is 0, float is 1, string
	 * is 2, all with instance -1. For example 3 becomes "3" with type 0 and 1.5f becomes "1.5"
	 * with type 1.
	 */
	public int SetLocalCfg(String sFileKey, String sSection, String sName, String sKey, int iValue){
		return SetLocalCfg(sFileKey, sSection, sName, sKey, iValue + "", 0, -1);
	}
	
	public int SetLocalCfg(String sFileKey, String sSection, String sName, String sKey, float fValue){
		return SetLocalCfg(sFileKey, sSection, sName, sKey, fValue + "", 1, -1);
	}

	public int SetLocalCfg(String sFileKey, String sSection, String sName, String sKey, String sValue){
		return SetLocalCfg(sFileKey, sSection, sName, sKey, sValue, 2, -1);
	}
	
	/**
	 * Returns -1 without a native call when any string argument is null; otherwise it returns the
	 * native result.
	 */
	public int SetLocalCfg(String sFileKey, String sSection, String sName, String sKey, String sValue, int iType, int iInstance){
		if(null == sFileKey || null == sSection || null == sName || null == sKey || null == sValue)
			return -1;
		return nativeSetLocalCfg(sFileKey,sSection, sName, sKey, sValue, iType, iInstance);
	}
	
	/**
	 * A null or empty key gives 1.0f instead of a native lookup.
	 */
	public float GetSizeSetByKey(String sKey){
		if(sKey == null || sKey.isEmpty())
			return 1.0f;
		
		return nativeGetSizeSet(sKey);
	}
	
	/**
	 * Any non-zero native value counts as bold.
	 */
	public boolean GetBoldFlagByKey(String sKey){
		if(sKey == null || sKey.isEmpty())
			return false;
		
		int iValue = nativeGetBoldFlag(sKey);
		return (iValue == 0 ? false : true); 
	}
	//设置客户录入行为
	public void SetClientOperInfo(String sOperKey, String sOperType1, String sResult, String sOperType2, String sOperVal, String sOperType3){
		// Needs a non-empty key and a message service manager. A null value is sent as "".
		if(sOperKey == null || sOperKey.isEmpty())
			return;
				
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null)
			return;
		
		sOperVal = (sOperVal == null) ? "" : sOperVal;
		// When EVENTTRACKING is 0, keys that tdxXwtjUtil knows are replaced by their mapped key
		// before sending.
		if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("EVENTTRACKING", 0) == 0)
		{
			if(tdxXwtjUtil.getInstance().containTheKey(sOperKey))
			{
				sOperKey = tdxXwtjUtil.getInstance().getNewKeyInfo(sOperKey);
			}
		}
			
		tdxParam pTempParam = new tdxParam();

		String sSession = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
		// Slot order differs from argument order: sResult goes in slot 5 and the session name in
		// slot 6, after the three type fields and the value.
		pTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_STRING, sOperKey);
		pTempParam.setTdxParam(1, tdxParam.TDXPARAM_TYPE_STRING, sOperType1);
		pTempParam.setTdxParam(2, tdxParam.TDXPARAM_TYPE_STRING, sOperType2);
		pTempParam.setTdxParam(3, tdxParam.TDXPARAM_TYPE_STRING, sOperVal);
		pTempParam.setTdxParam(4, tdxParam.TDXPARAM_TYPE_STRING, sOperType3);
		pTempParam.setTdxParam(5, tdxParam.TDXPARAM_TYPE_STRING, sResult);	
		pTempParam.setTdxParam(6, tdxParam.TDXPARAM_TYPE_STRING, sSession);

		OnViewNotify(MSG_SETCLIENTOPERINFO, pTempParam);
	}
	
	/**
	 * Skipped when the account is empty or the SY tab click flag is 0. A null qsid is sent as "".
	 * Slot order is account, qsid, result, then the current session name.
	 */
	public void SetClientLoginInfo(String sACount, String sSresult,String sQsid) {
		if (sACount == null || sACount.isEmpty()) return ;
		sQsid = sQsid != null ? sQsid : "";
		if(tdxAppFuncs.getInstance().GetEnableSYTabClickFlag() == 0) return;
		tdxParam pTempParam = new tdxParam();
		pTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_STRING, sACount);
		pTempParam.setTdxParam(1, tdxParam.TDXPARAM_TYPE_STRING, sQsid);
		pTempParam.setTdxParam(2, tdxParam.TDXPARAM_TYPE_STRING, sSresult);
		pTempParam.setTdxParam(3, tdxParam.TDXPARAM_TYPE_STRING, tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
		OnViewNotify(MSG_SETCLIENTLOGININFO, pTempParam);
	
	}
	
	/**
	 * A stored "tdxAutoSync" preference wins over the AUTOSYNCFLAG config; for example config 1
	 * and no stored value gives 1, while a stored 0 gives 0.
	 */
	public int GetCurAutoSyncFlag(){
		 int iDFAutoSync = tdxAppFuncs.getInstance().GetQsCfgIntFrame("AUTOSYNCFLAG",0); 
		 tdxSharedReferences sr = new tdxSharedReferences(mContext);
		 return sr.getIntValue("tdxAutoSync", iDFAutoSync);
	}
	
	//设置刷新自选股标志组合
	public void SetAutoSyncFlag(int iNetworkFlag, boolean bContain){
		return;
	}
	
	//设置盯盘自选股刷新标志组合
	public void SetMsAutoSyncFlag(int iNetworkFlag, boolean bContain){
		return;
	}

	public int SetSyncOper(String sOper, String sParam, int iFlag, TdxSelfStockSyncListener pListener){
		return -2;
	}

	public int SetSyncOper(String sOper, String sParam, TdxSelfStockSyncListener pListener){
		return -2;
	}
	
/**************************************************************************************************
 * 
 * 发送查价，绑定操作标准接口
 **************************************************************************************************/
	public void QueryJyZhBdState(String sMobio, String sPatSerialNo, String sUserCreditName, String sCositionsZJLB, 
			String sAccount, String sQsid,String sFyyb)
	{
		if(null == tdxAppFuncs.getInstance().GetMsgServiceManager()) return;
		
		//里面判断的是："***|**|**|**|**|**|**" 7块区域，所以拼接的时候，6|  | 也要有 
		String sReqName = QUERY_JYZH_BDSTATE + "|" + sMobio + "|" + sPatSerialNo + "|" 
		+ sUserCreditName + "|" + sCositionsZJLB + "|" + sAccount + "|" + sQsid + "|" + sFyyb;
		tdxAppFuncs.getInstance().GetMsgServiceManager().SendQueryJyZhBd(sMobio, sPatSerialNo, sUserCreditName, sReqName, GenServiceSendID());
	}
	public static final String QUERY_JYZH_BDSTATE	= "QUERY_JYZH_BDSTATE";

	public static final String QUERY_JYZH_BD	    = "QUERY_JYZH_BD";
	/**
	 * Sends a bind request with stat sStat. A non-empty sCallBackMark replaces QUERY_JYZH_BD as
	 * the reply mark, and in that case OnRecTqlData's QUERY_JYZH_BD branch does not match the
	 * reply. A null pObj is replaced by a fresh send ID.
	 */
	public void QueryJyZhBd(String sMobio, String sPatSerialNo, String sUserCreditName, String sCositionsZJLB, 
			String sAccount, String sQsid,String sFyyb,
			String sStat,
			String sCallBackMark,Object pObj)
	{
		// Needs both the message service manager and the linked-account info; without either
		// nothing is sent.
		if(null == tdxAppFuncs.getInstance().GetMsgServiceManager()
				|| null == tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()) return;
		
		String sReqName = QUERY_JYZH_BD;
		if(sCallBackMark != null && sCallBackMark.isEmpty() != true)
			sReqName = sCallBackMark;
		
		Object pObject = pObj;
		if(pObj == null)
			pObject = Integer.valueOf(GenServiceSendID());
		
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null)
		{
			tdxAppFuncs.getInstance().GetMsgServiceManager().SendJyZhBdPhone(sMobio, sPatSerialNo, sUserCreditName, "", sCositionsZJLB, 
				sAccount,sQsid,sReqName,sFyyb,sStat,pObject);
		}
	}
	
/**************************************************************************************************
 * 
 * 返回帐号对应一户通链接帐号接口：
 **************************************************************************************************/
	public void ResolverJyLoginConnectAccount(){
		if(null == tdxAppFuncs.getInstance().GetMsgServiceManager()
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() == null) return;
		
        try {
        	//门户通过交易商查
			tdxAppFuncs.getInstance().GetMsgServiceManager().PULcgetZhConnect(UIJYZHGLVIEW_GETZHCONNECT,
					tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtZh, "340", 
					"", GenServiceSendID());
		} catch (Exception e) {
			e.printStackTrace();
		}       
	}
	/**
	 * Same lookup as the no-argument form, with the trader id chosen by the caller.
	 */
	public void ResolverJyLoginConnectAccount(String traderId){
		if(null == tdxAppFuncs.getInstance().GetMsgServiceManager()
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() == null) return;

		try {
			//门户通过交易商查
			tdxAppFuncs.getInstance().GetMsgServiceManager().PULcgetZhConnect(UIJYZHGLVIEW_GETZHCONNECT,
					tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtZh, traderId,
					"", GenServiceSendID());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**************************************************************************************************
	 * 查询level2开户信息
	 **************************************************************************************************/
	public void ResolverLevel2GetUserProductBat(String phone_m){
		if(null == tdxAppFuncs.getInstance().GetMsgServiceManager()
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() == null) return;

		try {
			if(mL2UserInfo == null){
				mL2UserInfo = new ArrayList<>();
			}
			mL2UserInfo.clear();
			tdxAppFuncs.getInstance().GetMsgServiceManager().SendLevel2GetUserProductBat(phone_m, SM_UIJYZHGLVIEW_LEVEL2, GenServiceSendID());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//每30分钟打包一次崩溃日志并上传，交易时段内跳过，24小时后结束
	private void SubmitCrashLog() {
		// The crash folder is both zipped and written into, so each zip lands next to the logs it
		// holds.
		final String szPath = tdxStaticFuns.GetSDPath(mContext) + "/crash";
		
		// Cancelling an earlier timer keeps repeated calls from stacking several upload loops.
		if(mTimer != null) {
			mTimer.cancel();
		}
		// Runs for 24 h (86,400,000 ms) with a 30-minute tick interval (1,800,000 ms), so at most
		// 48 further ticks follow the first, which runs as soon as start is called.
		mTimer = new CountDownTimer(24 * 60 * 60 * 1000, 30 * 60 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				Calendar mCalendar = Calendar.getInstance();
				
				// Minute of the day. Ticks strictly inside 550 to 675 (9:10 to 11:15) or 780 to
				// 900 (13:00 to 15:00) are skipped. For example 10:00 is 600 and is skipped, while
				// 11:15 is 675 and proceeds.
				int iCurPinut = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
				if(iCurPinut > (9 * 60 + 10) && iCurPinut < (11 * 60 + 15)) {
					return;
				}
				if(iCurPinut > (13 * 60) && iCurPinut < (15 * 60)) {
					return;
				}	
				
				// The timestamp is used both in the zip name and in the remote path, so both share
				// the same yyyy-MM-dd-HH-mm-ss value.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");     
				String date = formatter.format(new Date());
				
				String szFileName = "crash-" + date + ".zip";
				String szZipPath = szPath + File.separator + szFileName;
				
				long nFileSize = tdxFileOp.getInstance().fileToZip(szPath, szZipPath);
				// A -1 size means zipping failed, and that tick uploads nothing.
				if(nFileSize == -1) {
					return;
				}
				
				// The remote file ID is a backslash-separated path under AppLog\crash with the
				// date as a folder.
				tdxAppFuncs.getInstance().GetRootView().SendUploadReq("AppLog\\crash\\"+date+"\\"+szFileName, szZipPath, null, null);
			}
			
			@Override
			public void onFinish() {
				this.cancel();
			}
		};
		mTimer.start();
		
	}
	
	/**
	 * Null sender or receiver objects default to this view, so the result reaches
	 * OnTaapiServiceRec. SendMark "Send_File" is what lets that handler clear the crash folder on
	 * success. Returns -9 only if building the JSON fails.
	 */
	public int SendUploadReq(String szFID, String szFilePath, Object senObj, Object rectObj){
		if(senObj == null) {
			senObj = this;
		}
		
		if(rectObj == null) {
			rectObj = this;
		}
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("FID",szFID); 
			jo.put("FilePath",szFilePath);
			jo.put("SendMark","Send_File");	

			return SendTaapiServiceReq("HQSession","tdx_tfsUpLoadEx",jo.toString(),senObj,rectObj);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return -9;
	}
	
	/**
	 * Returns -1 when the tdxTx engine has no session manager. With a message service manager, the
	 * request goes through its send path with generated object IDs: -1 on an exception, 0 when it
	 * has no send data manager. Without one, the session manager sends it directly.
	 */
	private int SendTaapiServiceReq(String szSessionName,String szService,String szJson, Object senObj,Object rectObj) {
		tdxSessionMgrProtocol  mSessionMgr = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
		if(mSessionMgr == null)
			return -1;
		
		
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null) {
			
			int iSendID = tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(senObj);
			int iRectID = tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(rectObj);
			if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
			{
				try {
					return tdxAppFuncs.getInstance().GetMsgServiceManager().SendTaapiServiceReq(szService,
							szJson, iSendID, iRectID);
				} catch (Exception e) {

					e.printStackTrace();
					return -1;
				}
			}
			
		}else {
			return mSessionMgr.SendTaapiServiceReq(szSessionName, szService, szJson, senObj, rectObj);
		}
		
		return 0;
	}

	
	@Override
	public void OnTaapiServiceRec(int ret,String cmd,String szRespJson, String szErrMsg,Object objUserData) {
		// The crash folder is listed before looking at the result, so both branches act on the
		// files present when the reply arrived.
		File[] files = null;
		
		files = new File(tdxStaticFuns.GetSDPath(mContext) + "/crash").listFiles();
		
		//文件上传的返回
		if(ret == 0) {
			if(cmd.equals("tdx_tfsUpLoadEx")) {
				try {
					String szSendMark = new JSONObject(szRespJson).optString("SendMark", "");
					String szFilePath = new JSONObject(szRespJson).optString("FilePath", "");
					// A successful upload that echoes a non-empty SendMark deletes every file in
					// the crash folder, both the logs and the zip.
					if(szSendMark != null && szSendMark.isEmpty() == false) {
						if(files != null) {
							for (File delFile : files) delFile.delete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else {
			// For any failed TAAPI reply, only the first .zip in listFiles order (which is not
			// sorted) is deleted, so the next tick builds a fresh archive; the logs are kept.
			if(files != null) {
				for (File delFile : files) {
					//删除上一次的zip
					if(delFile.getName().endsWith(".zip")) {
						delFile.delete();
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Routes service replies by the mark set when the request was sent. iRet 0 leads to the
	 * success branches; other values reach the failure branches at the bottom, where some marks
	 * only toast and others are ignored.
	 */
	@Override
	public void OnRecTqlData(String szSessionName, String szService, int iRet, String szResult, String szReqMark, JIXCommon comm) {
		if(iRet == 0) {
			// contains, not equals, because this mark carries the seven query arguments after '|'.
			if(szReqMark.contains(QUERY_JYZH_BDSTATE)) {
				comm.MoveToFirst();
				int iStat = comm.GetItemLongValueFromKey("STAT");
				// The limit -1 keeps trailing empty fields. For example
				// "QUERY_JYZH_BDSTATE|m|p|u|c||q|f" gives 8 parts with an empty account; fewer
				// than 8 parts sets every field to "" and the check below returns.
				String[] arrParam = szReqMark.split("\\|", -1);
				String sMobio;
				String sPatSerialNo;
				String sUserCreditName;
				String sCositionsZJLB;
				String sAccount;
				String sQsid;
				String sFyyb;
				if(arrParam != null && arrParam.length >= 8) {
					sMobio = arrParam[1];
					sPatSerialNo = arrParam[2];
					sUserCreditName = arrParam[3];
					sCositionsZJLB = arrParam[4];
					sAccount = arrParam[5];
					sQsid = arrParam[6];
					sFyyb = arrParam[7];
				} else {
					sMobio = "";
					sPatSerialNo = "";
					sUserCreditName = "";
					sCositionsZJLB = "";
					sAccount = "";
					sQsid = "";
					sFyyb = "";
				}
				// Every field except the account must be non-empty before the bind is sent.
				if(sMobio.isEmpty() || sPatSerialNo.isEmpty() || sUserCreditName.isEmpty() || sQsid.isEmpty()
						|| sCositionsZJLB.isEmpty() || sFyyb.isEmpty()) {
					return;
				}
				// Stat 0 or 1 from the query leads to a bind request with stat "1" and no callback
				// mark, so its reply comes back under QUERY_JYZH_BD.
				if(iStat == 0 || iStat == 1) {
					QueryJyZhBd(sMobio, sPatSerialNo, sUserCreditName, sCositionsZJLB, sAccount, sQsid, sFyyb, "1", null, null);
				}
			} else if(szReqMark.equals(QUERY_JYZH_BD)) {
				// After a successful bind, JYACCOUNTREMAIND 1 starts the linked-account lookup;
				// otherwise the current view, if any, gets notify 0x500000A3.
				if(comm.GetReturnNo() == 0) {
					if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND", 0) == 1) {
						ResolverJyLoginConnectAccount();
					} else if(tdxAppFuncs.getInstance().GetViewManage() != null
							&& tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
						tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(0x500000A3, 0, 0, 0L);
					}
				}
			} else if(szReqMark.equals(QUERY_LEVEL2_ORDERSTATE)) {
				comm.MoveToFirst();
				// Stat 1 ends polling at once, loads the Level-2 products for the returned phone
				// number, and asks to switch to Level-2 quotes with the stored scan token ("" when
				// none is stored).
				if(comm.GetItemLongValueFromKey("stat") == 1) {
					mL2TaskHandler.removeCallbacks(mL2Runnable);
					mL2Cid = "";
					ResolverLevel2GetUserProductBat(comm.GetItemValueFromKey("u_no"));
					String szSmtoken = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE).getString("KEY_SMTOKEN", "");
					tdxParam pTempParam = new tdxParam();
					pTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_STRING, szSmtoken);
					OnViewNotify(MSG_SWITCHTOL2HQ, pTempParam);
				}
			} else if(szReqMark.equals(UIJYZHGLVIEW_GETZHCONNECT)) {
				ResolverGetZhConnect(comm);
			} else if(szReqMark.equals(SM_UIJYZHGLVIEW_LEVEL2)) {
				// The data-changed notify is sent even when ResolverLevel2List returned early on a
				// non-zero return code.
				ResolverLevel2List(comm);
				NotifyDataChanged(DATATYPE_LEVLEL2ZH, "");
			} else if(szReqMark.equals(QUERY_ZXING_ID)) {
				ResolverZxingIdList(comm);
			} else if(szReqMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_ONE)) {
				if(comm.GetReturnNo() != 0) {
					tdxAppFuncs.getInstance().ToastTs(comm.GetErrmsg());
					return;
				}
				comm.MoveToFirst();
				// The token is read from item 1227 as a JSON array, element [3][0]. It is then
				// posted to the app handler in a Bundle with fixed what, arg1 and arg2 values.
				String szData = comm.GetItemValueFromID(1227);
				try {
					String szToken = new JSONArray(szData).getJSONArray(3).getString(0);
					Bundle bundle = new Bundle();
					bundle.putString("Pc_Login_Token", szToken);
					Message msg = new Message();
					msg.setData(bundle);
					msg.what = 0x50000001;
					msg.arg1 = 0x71110000;
					msg.arg2 = 2;
					tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(szReqMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_TWO)) {
				// On success of the second step the server's result text is shown and listeners
				// get DATATYPE_ZXING_PC_LONGIN_RESULT with "0".
				tdxAppFuncs.getInstance().ToastTs(szResult);
				NotifyDataChanged(DATATYPE_ZXING_PC_LONGIN_RESULT, "0");
			} else if(szReqMark.equals(XXZX_QUERYMSGCOUNT)) {
				ResolverQueryMsgCount(comm);
			} else if(szReqMark.equals(DEVICE_OFFLINE)) {
				// A successful logout reply calls the listener registered by ExitDeviceOffline,
				// which ExitDeviceOffline itself has already called once.
				if(mExitDeviceOfflineListener != null) {
					mExitDeviceOfflineListener.OnExitDeviceOffline(0, "退出账号成功");
				}
			} else if(szReqMark.equals(MSG_NREAD_INFO)) {
				ResolverQueryMsgNread(szResult, comm);
			} else if(QUERY_DQS_LOGININFO.equals(szReqMark)) {
				ResolverQueryDqsLoginInfo(szResult, comm);
			} else if(szReqMark.equals(MS_QUERY_FZZXGDATAID)) {
				// A non-zero return code, zero rows or an empty DataID each reach the clear
				// listener, the last two with code 0. A row that has a DataID leads to no callback
				// here.
				int iRetNo = comm.GetReturnNo();
				if(iRetNo != 0) {
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(iRetNo, comm.GetErrmsg());
					}
					return;
				}
				int iCount = comm.GetTotalReturn();
				comm.MoveToFirst();
				if(iCount == 0) {
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(0, comm.GetErrmsg());
					}
					return;
				}
				if(TextUtils.isEmpty(comm.GetItemValue("DataID"))) {
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(0, comm.GetErrmsg());
					}
					return;
				}
			} else if(TextUtils.equals(MS_CLEAR_FZZXG, szReqMark)) {
				int iRetNo = comm.GetReturnNo();
				if(iRetNo != 0) {
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(iRetNo, comm.GetErrmsg());
					}
					return;
				}
				// A successful clear first runs the local clear-analysis action and then reports
				// code 0 to the listener.
				tdxAppFuncs.getInstance().tdxFuncCall(mContext, "", "tdxMsClearFzZxgAnalyse", "", null);
				if(mtdxClearFzZxgListener != null) {
					mtdxClearFzZxgListener.OnTdxClearFzZxgListener(iRetNo, comm.GetErrmsg());
				}
			}
		} else if(szReqMark.equals(QUERY_LEVEL2_ORDERSTATE)) {
			// A failed order-status query stops the poll at once and shows the server's message.
			mL2TaskHandler.removeCallbacks(mL2Runnable);
			mL2Cid = "";
			tdxAppFuncs.getInstance().ToastTs(szResult);
		} else if(!szReqMark.equals(SM_UIJYZHGLVIEW_LEVEL2)) {
			if(szReqMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_ONE)) {
				tdxAppFuncs.getInstance().ToastTs("扫描登陆可能失败,原因:" + szResult);
			} else if(szReqMark.equals(COMMON_5010_REQ_SETMMSSOSTATUS_TWO)) {
				tdxAppFuncs.getInstance().ToastTs("扫描登陆失败,原因:" + szResult + ",请重新生成二维码尝试登陆.");
				NotifyDataChanged(DATATYPE_ZXING_PC_LONGIN_RESULT, "-1");
			} else if(szReqMark.equals(QUERY_ZXING_ID)) {
				tdxAppFuncs.getInstance().ToastTs("指标下载失败");
			} else if(!szReqMark.equals(DEVICE_OFFLINE)) {
				if(szReqMark.equals(MS_QUERY_FZZXGDATAID)) {
					// On failure the listener gets the reply's own return code when it is
					// non-zero, and -1 when the reply reports 0.
					int iRetNo = comm.GetReturnNo();
					if(iRetNo != 0) {
						if(mtdxClearFzZxgListener != null) {
							mtdxClearFzZxgListener.OnTdxClearFzZxgListener(iRetNo, comm.GetErrmsg());
						}
						return;
					}
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(-1, comm.GetErrmsg());
					}
				} else if(TextUtils.equals(MS_CLEAR_FZZXG, szReqMark)) {
					int iRetNo = comm.GetReturnNo();
					if(mtdxClearFzZxgListener != null) {
						mtdxClearFzZxgListener.OnTdxClearFzZxgListener(iRetNo, comm.GetErrmsg());
					}
				}
			}
		}
	}

	/**
	 * Needs both the service manager and its send data manager. A send result other than 1 shows a
	 * toast, and the reply comes back under QUERY_ZXING_ID.
	 */
	public void SendZxingIdQuery(String szId) {
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null) return;
		try {
			if(tdxAppFuncs.getInstance().GetMsgServiceManager().SendZxingIdQuery(szId, QUERY_ZXING_ID,
					Integer.valueOf(GenServiceSendID())) != 1) {
				tdxAppFuncs.getInstance().ToastTs("发送请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String GetJavaViewInfo(int iFlag) {
		return super.GetJavaViewInfo(iFlag);
	}

	/**************************************************************************************************
	 * 解析一户通关联的交易账号
	 **************************************************************************************************/
	protected void ResolverGetZhConnect(JIXCommon comm) {
		try {
			if(comm.GetReturnNo() != 0) {
				tdxAppFuncs.getInstance().ToastTs(comm.GetErrmsg());
				return;
			}
			int iCount = comm.GetTotalReturn();
			comm.MoveToFirst();
			if(iCount == 0) {
				return;
			}
			if(mYhtGlJyZhList == null) {
				mYhtGlJyZhList = new ArrayList<>();
			}
			mYhtGlJyZhList.clear();
			// Rows are indexed from 1 to iCount inclusive, the same convention as the other
			// resolvers.
			for(int i = 1; i <= iCount; i++) {
				comm.MoveToLine(i);
				comm.GetItemValue("BTYPE");
				String szAType = comm.GetItemValue("ATYPE");
				String szAid = comm.GetItemValue("AID");
				comm.GetItemValue("SID");
				comm.GetItemLongValueFromKey("LOGINYYB");
				comm.GetItemLongValueFromKey("REALYYB");
				comm.GetItemValue("RELATION");
				comm.GetItemValue("LOGIN");
				comm.GetItemValue("QSID");
				String szLoginInfo = comm.GetItemValue("LOGININFO");
				// A null ATYPE throws inside IsJyzh; the outer catch then ends the loop with a
				// partly filled list and no notify.
				if(IsJyzh(szAType) && szLoginInfo != null && szLoginInfo.length() > 0) {
					ZhConnectSID sid = new ZhConnectSID(szLoginInfo);
					JyGlUserInfo info = new JyGlUserInfo();
					info.mJylx = sid.mJYLX;
					info.mQsid = sid.mQSID;
					info.mYybid = sid.mLoginYyb;
					info.mszDlzh = sid.mszDLZH;
					info.mszKhh = szAid;
					info.mZhlb = sid.mZHLB;
					info.mszAType = GetAtypeByZhlb(info.mJylx);
					info.mszJylxSm = JyGlUserInfo.GetJyLxSmByJylx(info.mJylx);
					info.mszQsmc = QsID.GetQsNameById(info.mQsid);
					// The online flag is queried by a session name built from login account, qsid,
					// branch and trade type; a non-numeric answer counts as offline (0).
					String szOnline = tdxAppFuncs.getInstance().QueryModuleInfo("query_jyzhonline",
							CreateJySessionName(info.mszDlzh, info.mQsid, info.mYybid, info.mJylx));
					try {
						info.mOnLineFlag = Integer.parseInt(szOnline);
					} catch (Exception e) {
						info.mOnLineFlag = 0;
					}
					mYhtGlJyZhList.add(info);
				}
			}
			NotifyDataChanged(DATATYPE_JYZHBINDSUC, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts exactly the three ATYPE values that GetAtypeByZhlb produces.
	 */
	private boolean IsJyzh(String szAType) {
		return szAType.equals("1020") || szAType.equals("1120") || szAType.equals("1220");
	}

	/**
	 * Maps 0 to "1020", 1 to "1120" and 2 to "1220"; any other value gives "".
	 */
	public static String GetAtypeByZhlb(int iZhlb) {
		if(iZhlb == 0) {
			return "1020";
		}
		if(iZhlb == 1) {
			return "1120";
		}
		if(iZhlb == 2) {
			return "1220";
		}
		return "";
	}

	/**
	 * For example ("abc", 10, 20, 1) gives "abc_10_20_1"; a null login account drops that part and
	 * gives "10_20_1".
	 */
	private String CreateJySessionName(String szDlzh, int iQsid, int iYybid, int iJylx) {
		if(szDlzh != null) {
			return szDlzh + "_" + iQsid + "_" + iYybid + "_" + iJylx;
		}
		return iQsid + "_" + iYybid + "_" + iJylx;
	}

	@SuppressWarnings("unchecked")
	public void UpdataYhtGlzh(ArrayList<JyGlUserInfo> list) {
		if(mYhtGlJyZhList != null && list != null) {
			mYhtGlJyZhList.clear();
			mYhtGlJyZhList = (ArrayList<JyGlUserInfo>) list.clone();
		}
	}

	/**
	 * Returns the live list, which may be null.
	 */
	public ArrayList<JyGlUserInfo> GetJyGlUserList() {
		return mYhtGlJyZhList;
	}

	public ArrayList<tdxLevel2UserInfoUtil> GetL2UserInfo() {
		return mL2UserInfo;
	}

	/**
	 * Appends one tdxLevel2UserInfoUtil per row. Rows are dropped when the list was never created
	 * by ResolverLevel2GetUserProductBat.
	 */
	private void ResolverLevel2List(JIXCommon comm) {
		if(comm.GetReturnNo() != 0) {
			return;
		}
		int iCount = comm.GetTotalReturn();
		comm.MoveToFirst();
		for(int i = 1; i <= iCount; i++) {
			comm.MoveToLine(i);
			tdxLevel2UserInfoUtil userInfo = new tdxLevel2UserInfoUtil();
			userInfo.setmL2Uid(comm.GetItemValue("u_id"));
			userInfo.setmL2Uno(comm.GetItemValue("u_no"));
			userInfo.setmL2Name(comm.GetItemValue("pname"));
			userInfo.setmL2Date(comm.GetItemValue("edate"));
			userInfo.setmL2limits(comm.GetItemValue("u_limits"));
			userInfo.setmL2MixDate(comm.GetItemValue("is_mix_edate"));
			userInfo.setmL2Expire(comm.GetItemValue("is_expire"));
			if(mL2UserInfo != null) {
				mL2UserInfo.add(userInfo);
			}
		}
	}

	/**
	 * Hands the first row whose Content JSON has a Data value to the share module and stops. A
	 * Content without Data makes get throw JSONException, which is logged, and the loop moves on
	 * to the next row.
	 */
	private void ResolverZxingIdList(JIXCommon comm) {
		if(comm.GetReturnNo() != 0) {
			tdxAppFuncs.getInstance().ToastTs("指标下载暂无数据");
			return;
		}
		int iCount = comm.GetTotalReturn();
		comm.MoveToFirst();
		for(int i = 1; i <= iCount; i++) {
			comm.MoveToLine(i);
			String szContent = comm.GetItemValue("Content");
			if(szContent != null) {
				try {
					JSONObject joContent = new JSONObject(szContent);
					if(joContent.get("Data") != null) {
						String szData = joContent.get("Data").toString();
						tdxAppFuncs.getInstance().SetModuleActions("Zxing_Zb_Share", szData,
								new tdxModuleInterface.tdxActionResultListener() {
									@Override
									public void actionResult(String module, String action, String errCode, Object resultInfo) {
									}
								});
						return;
					}
					tdxAppFuncs.getInstance().ToastTs("扫描查询无内容");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**************************************************************************************************
	 * 查询未读消息列表
	 **************************************************************************************************/
	public static final String XXZX_QUERYMSGCOUNT = "XXZX_QUERYMSGCOUNT";
	/**
	 * Request mark for the logout sent by ExitDeviceOffline.
	 */
	public static final String DEVICE_OFFLINE = "device_offline";
	public void QueryMsgCount(){
	}
	/**
	 * Has no body here; ExitDeviceOffline calls it with false and the stored token during logout.
	 */
	public void OnYhtStateChange(boolean bLogin, String phoneNo,String token,String szOid) {
		
	}
	public void OnYhtStateChangeSimple(boolean bLogin, String phoneNo) 
	{
		
	}
	public void ProcessAnswerRawPzxxInfo(JSONObject jsInfo)
	{
		
	}
	
	public void ResolverQueryMsgCount(JIXCommon comm){
		
	}
		
	/**
	 * Codes returned by CheckYYS; YYY_ViaWWAN is the value when no prefix matches.
	 */
	public static final int YYY_ViaWWAN  = 0x02;
	public static final int YYS_ChinaMobile  = 0x03;
	public static final int YYS_ChinaUnicom  = 0x04;
	public static final int YYS_ChinaTelecom  = 0x05;
	
	/**
	 * Shows one notification per row. The message type is fixed at "0", the other-ID fields are
	 * empty, and every bundle carries the whole raw reply. Zero rows or a non-zero return code
	 * show nothing.
	 */
	public void ResolverQueryMsgNread(String rawData,JIXCommon comm){
		try{
			if(comm.GetReturnNo() != 0){
				return;
			}
			int iCount = comm.GetTotalReturn();
			comm.MoveToFirst();
			if(iCount == 0){
				return;
			}
			MsgNotifier mMsgNotifier = new MsgNotifier(mContext);
			for(int i= 1;i <= iCount;i++){
				comm.MoveToLine(i);

				String szMsgID = comm.GetItemValue("msg_id");
				String szTitle = comm.GetItemValue("title");
				String szAbstract = comm.GetItemValue("abstract");
				String szTimeStamp = comm.GetItemValue("timestamp");		//时间戳
				String szMsgStatus = comm.GetItemValue("read_flag");
								
				Bundle msgBd = new Bundle();
				msgBd.putString("tdxmsg_msgID", szMsgID);
				msgBd.putString("tdxmsg_msgtype", "0");
				msgBd.putString("tdxmsg_msgtitle", szTitle);
				msgBd.putString("tdxmsg_msgAbstract", szAbstract);	
				msgBd.putString("tdxmsg_msgOtherID", "");
				msgBd.putString("tdxmsg_msgOtherType", "");
				msgBd.putString("tdxmsg_rawdata", rawData);
				
				mMsgNotifier.notify(msgBd);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	protected void LoginZxSession() {
		
	}
	

	
	/**
	 * Has no body here; ExitDeviceOffline calls it after clearing the Level-2 list.
	 */
	protected void ChangeToolBarGrzxStat(){
		
	}

	/**
	 * Any native value of 0 or below, such as -1, counts as outside the zone.
	 */
	public boolean IsInCNZone(){
		int iValue = this.GetXtState(SYS_ISINCNFLAG);
		if(iValue <= 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Set when an update dialog opens and cleared by any button, so repeated calls cannot stack
	 * dialogs.
	 */
	private boolean bTCUpdateInfoOpenFlag = false;
	public void tdxTCUpdateInfo(int flags)
	{
		if(bTCUpdateInfoOpenFlag)return;
		// Bit 0x1 wins over 0x2 and 0x4. For example flags 0x5 shows the must-update text, while
		// 0x6 shows the need-update text.
		if((flags & 0x0001) != 0)
		{
			String updateMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINMUSTUPDATEINFO",
					"交易登录失败,客户端需要进行升级");
			bTCUpdateInfoOpenFlag = true;
			tdxMessageBox(0, "提示",updateMsg,"升级","取消",
					new UIDialogBase.tdxDialogClickListener(){

						@Override
						public void OnClickBtn(int iClickNo) {
							bTCUpdateInfoOpenFlag = false;
							// Only button 1 opens the update URL from JYLOGINUPDATEURL_ANDROID.
							// FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an
							// Activity.
							if(iClickNo != 1)
								return;
							String sUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINUPDATEURL_ANDROID", "");
							Intent it = new Intent();
							it.setAction(Intent.ACTION_VIEW);
					        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        Uri uri = Uri.parse(sUrl);
					        it.setData(uri);
					        mContext.startActivity(it);	
						}		
					}
			);
		}
		else if(((flags & 0x0002) != 0)||((flags & 0x0004) != 0))
		{
			bTCUpdateInfoOpenFlag = true;
			tdxMessageBox(0, "提示",tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINNEEDUPDATEINFO",
					"客户端需要进行升级"),"升级","取消",
			new UIDialogBase.tdxDialogClickListener(){

				@Override
				public void OnClickBtn(int iClickNo) {
					bTCUpdateInfoOpenFlag = false;
					if(iClickNo != 1)
						return;
					String sUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINUPDATEURL_ANDROID", "");
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
			        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        Uri uri = Uri.parse(sUrl);
			        it.setData(uri);
			        mContext.startActivity(it);	
				}		
			}
			);
		}
	}
	/**************************************************************************************************
	 * 返回推送设备号bind给服务器
	 **************************************************************************************************/
	public void ResolverBindUpdatePToken(JIXCommon comm){
		try{
			if(comm.GetReturnNo() != 0){
				return;
			}
			int iCount = comm.GetTotalReturn();
			comm.MoveToFirst();
			if(iCount == 0){
				return;
			}
			for(int i= 1;i <= iCount;i++){
				comm.MoveToLine(i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//查询DQS推送接口登录信息
	public void queryDqsLoginInfo(){
		if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null
				|| tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null) return;
		 try {
			tdxAppFuncs.getInstance().GetMsgServiceManager().queryDqsLoginInfo(QUERY_DQS_LOGININFO, "", "", GenServiceSendID());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//QUERY_DQS_LOGININFO
	private static String fileds[]= new String[]{"Qsid","qsIcon","osFlag","HostType","ZHLB","unsupportSDJY","showZjData","tradeModal",
			"downLoadUrl","UnsupportedMenu","appidAndroid","QSMC"};
	/**
	 * A non-zero return code or zero rows keeps the previous list. Otherwise the list is rebuilt
	 * with one map per row holding every name in fileds.
	 */
	public void ResolverQueryDqsLoginInfo(String rawData,JIXCommon comm){
	    try{
			if(comm.GetReturnNo() != 0){
				return;
			}
			int iCount = comm.GetTotalReturn();
			comm.MoveToFirst();
			if(iCount == 0){
				return;
			}
			if(mDqsLoginInfo == null) {
				mDqsLoginInfo = new ArrayList<Map<String, Object>>();
			}else {
				mDqsLoginInfo.clear();
			}
			Map<String, Object> recorder = null;
			for(int i= 1;i <= iCount;i++){
				comm.MoveToLine(i);
				
				recorder = new HashMap<String, Object>();								
				for(String f: fileds){
					recorder.put(f, comm.GetItemValue(f));
				}
				mDqsLoginInfo.add(recorder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear search that returns the first map whose Qsid string equals qsid exactly, so "12" does
	 * not match "012". Returns null for an empty qsid or no match.
	 */
	public Map<String,Object> getDqsLoginInfo(String qsid){
		if(TextUtils.isEmpty(qsid)){
			return null;
		}
		if(mDqsLoginInfo != null){
			for(int i = 0;i<mDqsLoginInfo.size();i++){
				Map<String,Object> map = mDqsLoginInfo.get(i);
				if(map != null&&qsid.equals(map.get(fileds[0])))
				   return map;
			}
		}
		
		return null;
	}
	
	public static class XTState{
		public final static int XTTYPE_JYSTATE		=	0x0001;
		public final static int XTSTATE_JYONLINE		=	0x0001;
		public final static int XTSTATE_JYOFFLINE		=	0x0000;
		public final static int XTSTATE_UNDEFINE        =   -1;
	}
	
	public interface tdxSyncTimeChangedListener{
		void onSyncTimeChanged();
	}
	
	public interface tdxRootViewDataChangedListener{
		public int onRootViewDataChangedListener(int nValue, String sName);
	}
	
	private ArrayList<tdxRootViewDataChangedListener>   mListDataChangedListener = null;
	
	protected ArrayList<tdxSyncTimeChangedListener>   mListSyncTimeChangedNotify = null;

	/**
	 * Handler message code for the debounced sync-time notification; it shares mL2TaskHandler with
	 * the Level-2 polling.
	 */
	private static final int LOCALMSG_NOTIFYSYNCTIMECHANGED = 0x9001;
	/**
	 * 注册数据变更通知
	 */
	public void AddDataChangedListener(tdxRootViewDataChangedListener notify){
		// contains uses equals, so a listener already in the list is not added again.
		if(!mListDataChangedListener.contains(notify)){
			mListDataChangedListener.add(notify);
		}
	}
	
	public void RemoveDataChangedListener(tdxRootViewDataChangedListener notify){
		if(mListDataChangedListener != null){
			mListDataChangedListener.remove(notify);	
		}
	}
	
	/**
	 * Calls listeners in registration order on the caller's thread, skipping null entries.
	 */
	protected void NotifyDataChanged(int	nValue,	String sName){
		if(mListDataChangedListener != null){
			for(int i = 0;i < mListDataChangedListener.size();i++){
				if(mListDataChangedListener.get(i) != null)
					mListDataChangedListener.get(i).onRootViewDataChangedListener(nValue, sName);
			}
		}
	}
	
	public void ChgHqLevel2Stat(int	iconFlag)
	{
		// Sends the icon flag with both int parameters 0 and an empty string.
		ChgHqLevel2Stat(iconFlag,0,0, "");
	}
	
	public void ChgHqLevel2Stat(int	iconFlag,int nParam0, int nParam1, String szParam)
	{
		tdxParam pParam = new tdxParam();
		pParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_INT, "" + iconFlag);
		pParam.setTdxParam(1, tdxParam.TDXPARAM_TYPE_INT, "" + nParam0);
		pParam.setTdxParam(2, tdxParam.TDXPARAM_TYPE_INT, "" + nParam1);
		pParam.setTdxParam(3, tdxParam.TDXPARAM_TYPE_STRING, szParam);
		OnViewNotify(MSG_CHGHQL2STAT, pParam);
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm" and compares only the yyyy-MM-dd part with the current date; text
	 * that does not parse gives false.
	 */
	public boolean isToday(String szDate) {
		Date tempDate = toDate(szDate);
		Date mDate = new Date();
		if(tempDate != null){
			String sCur	= dateFormater2.get().format(mDate);
			String sTmp	= dateFormater2.get().format(tempDate);
			if (sCur.equals(sTmp)) 
				return true;
			else 
				return false;
		}else {
			return false;
		}
	}
	
	/**
	 * Same parse as isToday, but compares only the four-digit year.
	 */
	public boolean isThisYera(String szDate) {
		Date tempDate = toDate(szDate);
		Date mDate = new Date();
		if(tempDate != null){
			String sCur	= dateFormater5.get().format(mDate);
			String sTmp	= dateFormater5.get().format(tempDate);
			if (sCur.equals(sTmp)) 
				return true;
			else 
				return false;
		}else {
			return false;
		}
	}
	/**
	 * Returns null when parsing fails. SimpleDateFormat.parse reads a leading match, so extra text
	 * after the minutes is ignored.
	 */
	public Date toDate(String sDate) {
		try {	
			return dateFormater.get().parse(sDate);
		} catch (Exception e) {
			
		}
		return null;	
	}
	
	/**
	 * Reformats a "yyyy-MM-dd HH:mm" string as "MM-dd HH:mm"; a parse failure returns null, not
	 * the input.
	 */
	public String getThisYearDate(String szDate)
	{
		try {	
			Date date = dateFormater.get().parse(szDate);
			
			if(date != null){
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				return sdf.format(date);
			}else{
				return szDate;
			}
		} catch (Exception e) {
			
		}
		return null;	
	}
	
	/**
	 * Same as getThisYearDate but keeps only "HH:mm".
	 */
	public String getTodayDate(String szDate)
	{
		try {	
			Date date = dateFormater.get().parse(szDate);
			
			if(date != null){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				return sdf.format(date);
			}else{
				return szDate;
			}
		} catch (Exception e) {
			
		}
		return null;	
	}
	
	
	public String GetZxgLastSyncTime(){
		return "";
	}
	
	/**
	 * Debounces: each call drops any pending notification and schedules one after msDelay ms. For
	 * example calls at t=0 and t=200, both with 500, give a single notification at t=700.
	 */
	public void NotifySyncTimeChanged(int msDelay){
		mL2TaskHandler.removeMessages(LOCALMSG_NOTIFYSYNCTIMECHANGED);
		mL2TaskHandler.sendEmptyMessageDelayed(LOCALMSG_NOTIFYSYNCTIMECHANGED, msDelay);
	}
	
	/**
	 * Runs on mL2TaskHandler's thread and calls every registered listener in order.
	 */
	private void NotifySyncTimeChanged(){
		int iSize = mListSyncTimeChangedNotify.size();
		for(int i = 0; i < iSize; i++){
			mListSyncTimeChangedNotify.get(i).onSyncTimeChanged();
		}
	}
	
	/**
	 * Duplicates are not checked, so a listener added twice is called twice.
	 */
	public void RegistSyncTimeChangedListener(tdxSyncTimeChangedListener pListener){
		mListSyncTimeChangedNotify.add(pListener);
	}
	public void UnRegistSyncTimeChangedListener(tdxSyncTimeChangedListener pListener){
		mListSyncTimeChangedNotify.remove(pListener);
	}

	public void ExitDeviceOffline(){
		ExitDeviceOffline( null);
	}

	protected tdxL2HQKickOutListener mL2HQKickoutListener = null;
	/**
	 * Stores the listener first. The whole logout needs the send data manager; without it the
	 * listener is never called.
	 */
	public void ExitDeviceOffline(tdxExitDeviceOfflineListener pListener){
		mExitDeviceOfflineListener = pListener;
		if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null) {
			if(mL2UserInfo != null){
				mL2UserInfo.clear();
			}
			ChangeToolBarGrzxStat();
			try {
				tdxJsonIXComm comm = new tdxJsonIXComm();
				SharedPreferences pref = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
				// The token is read before the stored keys are cleared below, so the logout
				// request and OnYhtStateChange still see the old values.
				String oidTickets = pref.getString("KEY_OID","");
				comm.Add("Token", pref.getString("KEY_SMTOKEN",""));
				comm.Add("OID",oidTickets);
				tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("ACL.logout", comm.GetArrayString(), DEVICE_OFFLINE, GenServiceSendID());
				//通知主状态触发退出状态
				String szSmtoken = pref.getString("KEY_SMTOKEN","");
				if(szSmtoken != null && szSmtoken.isEmpty() == false && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
						&& tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
					OnYhtStateChange(false, tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx, szSmtoken, "");
				}
				//通知交易登出
				String sTJYSession= tdxAppFuncs.getInstance().QueryModuleInfo("query_jysessionbytype","99");//查询交易session
				if (!sTJYSession.isEmpty())
					tdxAppFuncs.getInstance().SetModuleActions("QuitTradeSession", sTJYSession, this);

				tdxAppFuncs.getInstance().GetMsgServiceManager().QuiteSmYht(tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
				tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(false, "");
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("KEY_SMTOKEN", "");
				edit.putString("YhtLoginInfoValue", "");
				edit.putString("YhtLoginInfoKey", "");
				// commit writes the cleared token and login info at once, before the listener
				// runs.
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}			

			// The listener is told right away with code 0; it may be told again when the server's
			// DEVICE_OFFLINE reply arrives in OnRecTqlData.
			if(mExitDeviceOfflineListener != null){
				mExitDeviceOfflineListener.OnExitDeviceOffline(0, "一户通已退出");
			}
		}
	}
	/**
	 * Creates the list on first use. Null views are ignored and duplicates are kept, so a view
	 * added twice gets each relayed message twice.
	 */
	public void RegiestSetDjInfoCallBackListener(UIViewBase uiBase){
			if(mSetDjInfoCallBackListener == null)
				mSetDjInfoCallBackListener = new ArrayList<UIViewBase>();
			if(uiBase != null){
				mSetDjInfoCallBackListener.add(uiBase);
			}
	}
	public void UnRegiestSetDjInfoCallBackListener(UIViewBase uiBase){
		if(mSetDjInfoCallBackListener != null){
			mSetDjInfoCallBackListener.remove(uiBase);
		}
	}
	
	/**
	 * Needs NAME, SETCODE and CODE and sends an OEM GGVIEW callback for that stock. With no OEM
	 * listener set, the resulting exception is caught and nothing is sent.
	 */
	public void analysisRemind(String sJson){
		try{
			JSONObject jsonReq = new JSONObject(sJson);
			String szName = jsonReq.optString("NAME","");
			String szSetCode = jsonReq.optString("SETCODE","");
			String szCode = jsonReq.optString("CODE","");	
			if(TextUtils.isEmpty(szCode)||TextUtils.isEmpty(szSetCode)
					||TextUtils.isEmpty(szName))
				return;

			try{
				tdxCallBackMsg pCallBackMsg = new tdxCallBackMsg("GGVIEW");
				JSONArray jsonArray = new JSONArray();
				JSONObject stockInfo = new JSONObject();
					stockInfo.put("zqdm", szCode);
					stockInfo.put("ZQNAME", szName);
					stockInfo.put("setcode", szSetCode);
					stockInfo.put("target", 0);
					stockInfo.put("BEFROM","个股期权");
				jsonArray.put(stockInfo);
				pCallBackMsg.SetParam(jsonArray);
				pCallBackMsg.SetParam(0);
				mOemListener.onOemNotify(pCallBackMsg.GetMsgObj());
			}catch(Exception e){
			}

		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns early without the read-phone-state permission or the privacy agreement. Wi-Fi is
	 * checked before mobile, and CONNECTING counts as up; with neither, the "tdxNone:UNKNOWN"
	 * state is reported.
	 */
	public void checkNetworkInfo(){
		if(!tdxStaticFuns.hasReadPhoneStatePermission(mContext)){
			return;
		}
		//不同意隐私条款不上传网络信息
		if(!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext)){
			return;
		}
	    ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(connectivityManager == null)
	    	return;
        
		NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = null;
		if(netWorkInfo != null){
			mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = null;
		if(networkInfo != null){
			wifiState = networkInfo.getState();
		}
		if(wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || 
    			wifiState == NetworkInfo.State.CONNECTING)){
			DealWithWifiInfo();
    	}else if(mobileState != null && (mobileState == NetworkInfo.State.CONNECTED ||
    			mobileState == NetworkInfo.State.CONNECTING)){
			tdxAppFuncs.getInstance().GetTdxAndroidCore().SetNetStateInfo("tdxMobile:MONET");
    	}else {
			tdxAppFuncs.getInstance().GetTdxAndroidCore().SetNetStateInfo("tdxNone:UNKNOWN");
    	}
	}
	
	public void SetTdxL2HQKickOutListener(tdxL2HQKickOutListener pListener){
		mL2HQKickoutListener = pListener;
	}
	
	/**
	 * Reports Wi-Fi with a fixed address text rather than one read from the device; any exception
	 * is ignored.
	 */
	private void DealWithWifiInfo(){
		try{
			tdxAppFuncs.getInstance().GetTdxAndroidCore().SetNetStateInfo("tdxWifi:02:00:00:00:00:00");
		}catch(Exception ex){
			
		}
	}

	/**
	 * On API 22 and later, tries three method names on SubscriptionManager by reflection in turn,
	 * moving on after each NoSuchMethodException. Returns -1 below API 22 or when no call
	 * succeeds.
	 */
	public Integer getDefaultDataSubId(Context context) {
		Integer dataSubId = -1;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
				Method method = sm.getClass().getMethod("getDefaultDataSubId");
				if (method != null) {
					dataSubId = (Integer)method.invoke(sm);
				}
			} catch (NoSuchMethodException e) {
				try{
					SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
					Method method = sm.getClass().getMethod("getDefaultDataSubscriptionId"); 
					if(method != null){
						dataSubId = (Integer)method.invoke(sm);	
					}
				}
				catch(NoSuchMethodException no){
					try{
						SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
						Method method = sm.getClass().getMethod("getDefaultDataPhoneId"); 
						if(method != null){
							dataSubId = (Integer)method.invoke(sm);	
						}
					}
					catch(NoSuchMethodException n){
						e.printStackTrace();
					}catch(IllegalAccessException n){
						e.printStackTrace();
					}catch(InvocationTargetException n){
						e.printStackTrace();
					}
				}catch(IllegalAccessException n){
					e.printStackTrace();
				}catch(InvocationTargetException n){
					e.printStackTrace();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		return dataSubId;
	}

	/**
	 * Asks the framework module for the IMSI; a missing module, null or the "#NoProcess#" answer
	 * all give "".
	 */
	public String getDefaultImsi() {
		tdxModuleInterface iTdxModule = tdxAppFuncs.getInstance().
				FindModuleInterfaceByName("tdxFrameworkModule");
		if(iTdxModule != null) {
			String szImsi = iTdxModule.tdxQueryModuleInfo(mContext, "tdxGetDefaultImsi", "", null);
			if(szImsi != null && TextUtils.equals(szImsi, "#NoProcess#") == false) {
				return szImsi;
			}
		}

		return "";
	}
	/**
	 * Checks prefixes in order and returns the first matching YYS code; null, empty or unmatched
	 * input gives YYY_ViaWWAN.
	 */
	private int CheckYYS(String sIMSI){
		if(sIMSI != null && !sIMSI.isEmpty()){			
			 if (sIMSI.startsWith("46000") || sIMSI.startsWith("46002") ||  
				        sIMSI.startsWith("46007") || sIMSI.startsWith("46020")) {  
				 return YYS_ChinaMobile;
		     } 
			 else if (sIMSI.startsWith("46001") || sIMSI.startsWith("46006")) {  
			        return YYS_ChinaUnicom;
			 } 
			 else if (sIMSI.startsWith("46003") || sIMSI.startsWith("46005") ||
					 sIMSI.startsWith("46011")) {
				 return YYS_ChinaTelecom;
			 }
		}
		return YYY_ViaWWAN;
	}
	
	/**
	 * One formatter per thread, because SimpleDateFormat keeps parse state and cannot be shared
	 * between threads.
	 */
	static private final ThreadLocal<SimpleDateFormat>  dateFormater = new ThreadLocal<SimpleDateFormat>(){
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
	};
	
	static private final ThreadLocal<SimpleDateFormat>  dateFormater2 = new ThreadLocal<SimpleDateFormat>(){
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	
	static private final ThreadLocal<SimpleDateFormat>  dateFormater5 = new ThreadLocal<SimpleDateFormat>(){
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy");
		}
	};

	/**
	 * Any non-zero flag is sent as "1". It goes through the app's root view rather than this
	 * instance.
	 */
	public void SetINCNFlag(int iFlag) {
		tdxParam mTempParam = new tdxParam();
		if (iFlag == 0)
			mTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_INT, "0");
		else
			mTempParam.setTdxParam(0, tdxParam.TDXPARAM_TYPE_INT, "1");
		tdxAppFuncs.getInstance().GetRootView()
				.OnViewNotify(RootView.MSG_SETINCNFLAG, mTempParam);
	}
	/**行情l2被踢通知监听接口**/
	public interface tdxL2HQKickOutListener {
		public void OnTdxL2HQKickOut();
	}
	
	/**行情分析清除繁中虚拟数据接口**/
	public interface tdxClearFzZxgListener {
		public void OnTdxClearFzZxgListener(int nError, String szErrInfo);
	}
	
	/**
	 * Receives the results of both clearing replies from OnRecTqlData; with none set, those
	 * results are dropped.
	 */
	protected tdxClearFzZxgListener mtdxClearFzZxgListener = null;
	/**
	 * 清除繁中自选股虚拟数据，结果通过tdxClearFzZxgListener回调
	 */
	public int clearFzZxg(String szErrInfo, String zxgInfo){
		return tdxAppFuncs.getInstance().GetMsgServiceManager().clearMsZxgFzInfo(MS_CLEAR_FZZXG, 
				zxgInfo, tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
	}
	
	public void SetTdxClearFzZxgListener(tdxClearFzZxgListener pListener){
		mtdxClearFzZxgListener = pListener;
	}
	

	/**
	 * Optional sink for native log lines forwarded by onNotify; null means they go only to the log
	 * hook.
	 */
	private ITdxLogCallback iTdxLogCallback;
	public interface ITdxLogCallback{
		void onCallBack(String log);
	}

	public void setiTdxLogCallback(ITdxLogCallback iTdxLogCallback) {
		this.iTdxLogCallback = iTdxLogCallback;
	}

	public interface tdxExitDeviceOfflineListener{
		public void OnExitDeviceOffline(int nError, String szErrInfo);
	}
	
	public interface TdxSelfStockSyncListener{
		public void OnSelfStockSyncListener(int nError, String szErrInfo);
	}
	
	/**
	 * Set by ExitDeviceOffline and called both there and when the logout reply arrives.
	 */
	private tdxExitDeviceOfflineListener mExitDeviceOfflineListener = null;
	
	/**
	 * Views that get relayed SETZDYFSTDJ and SETZDYFXTDJ callbacks; it stays null until the first
	 * registration.
	 */
	private ArrayList<UIViewBase> mSetDjInfoCallBackListener;	
}
