/*
 * Builds one callback message as a JSON object: a MSGTYPE entry naming the kind of message,
 * normally one of the string constants declared here, plus positional parameters stored as PARAM0,
 * PARAM1 and so on in the order they were added. A caller creates an instance, with or without a
 * type, calls the SetParam overloads in the order the receiver expects, and then reads the result
 * through GetMsgString or GetMsgObj. The two pieces of state are the JSONObject and the running
 * parameter count, and only the SetParam overloads advance that count. Each setter returns 0 on
 * success and -1 after a JSONException, which is printed and not rethrown, so none of them throws
 * to the caller.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing in the class is synchronized, so one message should be filled on a single thread; the
 * constants are immutable and can be shared freely.
 */
public class tdxCallBackMsg {

    /**
     * KEY_MSGTYPE is the key for the chosen type. KEY_PARAM is only a prefix: SetParam appends the
     * running count to it, so the first parameter is stored as PARAM0 and the third as PARAM2.
     */
    public  static  final String KEY_MSGTYPE = "MSGTYPE";
    public  static  final String KEY_PARAM = "PARAM";
    /**
     * Passing an MT_ constant to the constructor or to SetMsgType stores its value under MSGTYPE.
     * The quoted string, with its exact case, is therefore what the message carries, and the field
     * name never appears in it. Renaming a field leaves messages unchanged, but changing a value
     * changes every message built from it. These are compile-time constants, so Java copies the
     * values into calling classes when those classes compile, and a new value reaches a caller
     * only after the caller is recompiled.
     */
    public static final String MT_HP = "HP";//页面开始
    public static final String MT_SP = "SP";//页面结束
    /**
     * Unlike the all-capital field names, many values keep mixed case, so the stored text is
     * GetPrivateProfileString and not GETPRIVATEPROFILESTRING.
     */
    public static final String MT_GETPRIVATEPROFILESTRING = "GetPrivateProfileString";
    public static final String MT_GETPRIVATEPROFILEINT = "GetPrivateProfileInt";
    public static final String MT_WRITEPRIVATEPROFILESTRING = "WritePrivateProfileString";
    public static final String MT_WRITEPRIVATEPROFILEINT = "WritePrivateProfileInt";
    public static final String MT_SETZXGFZ = "tdxSetZxgFz";
    public static final String MT_SETENCRPTPWD = "SetEncrptPwd";
    public static final String MT_GETENCRPTPWD = "GetEncrptPwd";
    public static final String MT_GETGIOPPERABBR = "GetGIOpperAbbr";
    public static final String MT_ALLZBZSZQVIEW = "ALLZBZSZQVIEW";
    public static final String MT_SETCYZBZSZQVIEW ="SETCYZBZSZQVIEW";
    public static final String MT_XGRLVIEW = "XGRLVIEW";
    public static final String MT_XGRLCLICKJRSG = "xgrlclickjrsg";
    public static final String MT_FXTGNBARINFO = "FXTGNBARINFO";
    public static final String MT_TDXGETXTLDFXTDATA = "tdxGetXtldFxtData";
    public static final String MT_TDXXTLDFXTAREAINFO = "tdxXtldFxtAreaInfo";
    public static final String MT_TDXINITXTLDFXT = "tdxInitXtldFxt";
    public static final String MT_GETTRADEINFOBYQSID = "gettradeinfobyqsid";
    public static final String MT_GETTDXQSINFOBYQSID = "gettdxqsinfobyqsid";
    public static final String MT_GETYYBINFOBYHOSTTYPE = "getyybinfobyhostType";
    public static final String MT_CLOSEHISTORYZST = "CLOSEHISTORYZST";
    public static final String MT_CLOSEHISZST = "CLOSEHISZST";
    public static final String MT_REFRESHHISZST = "REFRESHHISZST";
    public static final String MT_SWITCHHISZST = "SWITCHHISZST";
    public static final String MT_HISZST = "HISZST";
    public static final String MT_HISTORYZST = "HISTORYZST";
    public static final String MT_SHPMVIEW = "SHPMVIEW";
    public static final String MT_HQSCMORE="HQSCMORE";
    public static final String MT_JYGETFULZJZH ="JYGETFULZJZH";
    /**
     * Names and values do not always line up: MT_GETTPPRICE stores TPPRICE, without the GET part,
     * so anything that builds or checks a message must go by the value.
     */
    public static final String MT_GETTPPRICE = "TPPRICE";
    public static final String MT_FXTQXBD = "FXTQXBD";
    public static final String MT_BACK = "BACK";
    public static final String MT_L2LOGINSUC = "L2LoginSUC";
    public static final String MT_HQFXTQJTJDATA = "HQFXTQJTJDATA"; //分析图区间统计
    public static final String MT_FXTCLOSEMAGNIFIER = "FXTCLOSEMAGNIFIER"; //关闭放大镜
    public static final String MT_FXTSHOWMAGNIFIER = "FXTSHOWMAGNIFIER";
    public static final String MT_BACKTOOTHERAPP = "BackToOtherApp"; //返回起来
    public static final String MT_BACKTOOTHERAPPWithTradeInfo = "BackToOtherAppWithTradeInfo"; //返回起来
    public static final String MT_LOGINSDXEXIT = "LoginSdxExit";//上电信返回登录
    public static final String MT_CMFBHELP = "CMFBHELP";
    public static final String MT_HQHKXW = "HQHKXW";
    public static final String MT_JYWEBVIEW_BACK = "tdxJyWebViewBack";
    public static final String MT_GGXX = "GGXX";
    public static final String MT_SHZQCH_WEBCMD = "SHZQCH_WEBCMD";
    public static final String MT_RGKFNULLPHONENO = "RGKFNULLPHONENO"; //人工客服 手机号为空
    /**
     * Some values repeat the MT_ prefix inside the string and others do not: MT_Time_TabChanged
     * stores MT_Time_TabChanged, while MT_JG stores only JG.
     */
    public static final String MT_Time_TabChanged = "MT_Time_TabChanged";//切换周期
    public static final String MT_JG = "JG";//K线查看下一周期
    public static final String MT_OFFLINEMSG = "OffLineMsg";// 离线消息
    public static final String MT_GETSCINFO2 = "SCINFO2";
    public static final String MT_REQZXGDATA = "reqzxgdata";
    public static final String MT_SETALLZXG = "SetAllZXG";
    public static final String MT_GETALLZXG = "GetAllZXG";
    public static final String MT_SETALLZXGGROUP = "SetAllGroup"; //设置自选股分组
    public static final String MT_GETALLGROUP = "GetAllGroup"; //获取自选股分组名
    public static final String MT_ONTIMERPZXX = "OnTimerPzxx";
    public static final String MT_HQPZXXDATECHANGE = "HQPZXXDATECHANGE";
    public static final String MT_GETLASTSYNCTIME = "GetLastSyncTime";
    public static final String MT_ADDZXGARR = "AddZxgArr";
    public static final String MT_OPENZXGDGTL = "OPENZXGDGTL"; //自选股打开大盘云图
    public static final String MT_ZXGLONGPRESS = "zxglongpress";

    public static final String MT_GGHQCLICKBZ = "GGHQCLICKBZ";
    public static final String MT_GGHQCLICKXJ = "GGHQCLICKXJ";
    public static final String MT_GGQQVIEW = "GGQQVIEW";
    public static final String MT_GGQQVIEWV2 = "GGQQVIEWV2";
    public static final String MT_GGQQLONGCLICK = "GGQQLONGCLICK";
    public static final String MT_FXTSETZB = "FXTSETZB";
    public static final String MT_REQZJLLDATA = "reqzjlldata";
    public static final String MT_REFRESHVIEW = "refreshview";
    public static final String MT_RESETHQGGNODESVIEWINFO = "RESETHQGGNODESVIEWINFO";
    public static final String MT_GETHQBOTTOMTOOL = "GETHQBOTTOMTOOL";
    public static final String MT_GETHQGGJYFLAG = "GETHQGGJYFLAG";
    public static final String MT_GETHQGGL2FLAG = "GETHQGGL2FLAG";
    public static final String MT_GETHQGGNODESVIEW = "GETHQGGNODESVIEW";
    public static final String MT_GETHQGGFIXINFO = "GETHQGGFIXINFO";
    public static final String MT_DELHQGGNODESVIEW = "DELHQGGNODESVIEW";
    public static final String MT_GETPZXXRUNPARAM = "GETPZXXRUNPARAM";
    public static final String MT_SETZDYFXTDJ = "SETZDYFXTDJ";
    public static final String MT_HKQZBARSTKINFO = "HKQZBARSTKINFO";//港股窝轮
    public static final String MT_QQBARSTKINFO = "QQBARSTKINFO";
    public static final String MT_HQDPYDHELP = "HQDPYDHELP"; //大盘研判
    public static final String MT_HQSCEDITOVER = "hqsceditover"; //删除自选股后，再改动自选股
    public static final String MT_REGCALLBACK = "RegCallBack";
    public static final String MT_LOGINCALLBACK = "LoginCallBack";
    public static final String MT_ISINZXG = "ISINZXG";

    public static final String MT_TGPUSHMSG = "TGPUSHMSG";
    public static final String MT_TGINFO = "TGINFO";
    public static final String MT_HQSCEDIT = "HQSCEDIT";
    /**
     * The stored text is QDLEVLE2VIEW, with the letters in that order, and a message built from
     * this field carries exactly that.
     */
    public static final String MT_QDLEVEL2VIEW = "QDLEVLE2VIEW";
    public static final String MT_ZSTSETZB = "ZSTSETZB";
    public static final String MT_CDWT = "CDWT";
    public static final String MT_MRWT = "MRWT";
    public static final String MT_MCWT = "MCWT";
    public static final String MT_DELZXG = "DelZXG";
    public static final String MT_SETQQSTKINFOEX = "setqqstkinfoex";
    public static final String MT_GGVIEWCHGSTAT = "ggviewchgstat";
    public static final String MT_EXITCHATROOM = "EXITCHARROOT";
    public static final String MT_GGHPCLOSE = "GGHPCLOSE";
    public static final String MT_MSGZXKF = "msgzxkf";
    public static final String MT_NULLWDTG = "NullWdtg";
    public static final String MT_SETQQMONTH = "setqqmonth";
    public static final String MT_SETZXGZSINFO = "setzxgzsinfo";
    public static final String MT_RGKFZDTC = "RGKFZDTC"; //分析图页面 前套调用
    public static final String MT_EXITCHOOSEFILE = "EXITCHOOSEFILE";
    public static final String MT_ZXGSTATCHANGE = "ZXGSTATCHANGE"; //自选股编辑状态改变
    public static final String MT_SETHQCFGFOLDERNAME = "sethqcfgfoldername"; //业务扩展_设置配置文件夹名
    public static final String MT_OPENCHOOSEFILE = "OPENCHOOSEFILE";
    public static final String MT_GETCOLINFO = "GetColInfo"; //取对应字段信息
    public static final String MT_GETSHAREZBINFO = "GetShareZbInfo";
    public static final String MT_OPENQQTXVIEW = "OPENQQTXVIEW"; //打开港股窝轮正股行情设置界面
    public static final String MT_GETQHCode_JY2HQ = "QHCode_JY2HQ"; //期权代码转换 交易市场转行情市场
    public static final String MT_GETQHCode_HQ2JY = "QHCode_HQ2JY"; //期权代码转换 行情序号转交易市场
    public static final String MT_GetQHTdxCode = "GetTdxCode"; //期权代码转换 行情序号转行情市场
    public static final String MT_GetQHRawCode = "GetRawCode"; //期权代码转换 交易市场转Code
    public static final String MT_GETTRADENUM = "gettradenum"; //交易标识 券商个数
    public static final String MT_GETTRADEINFOBYINDEX = "gettradeinfobyindex";
    public static final String MT_GETTDXQSINFOBYINDEX = "gettdxqsinfobyindex"; //交易标识 券商id
    public static final String MT_GETQHJYMarketFromeSetcode = "JYMarketFromHQ"; //行情标识 交易市场
    public static final String MT_GETQHJYMarket = "JYMarket"; //行情标识 交易市场
    public static final String MT_SENDBEHAVIORANALYSISINFO = "SENDBEHAVIORANALYSISINFO"; //行为分析
    public static final String MT_SETFXTHX = "SETFXTHX"; //分析图绘线
    public static final String MT_SETFXTHXOVER="SETFXTHXOVER"; //分析图绘线后删除或切换
    public static final String MT_SETFXTSELECTDRAWLINE="SETFXTSELECTDRAWLINE"; //分析图选中绘线
    public static final String MT_REOPENRGKF = "ReOpenRGKF";
    public static final String MT_HQDataNotify = "HQDataNotify"; //行情数据更新
    public static final String MT_GETCURNETSTATE = "GetCurNetState"; //获取当前网络状态
    public static final String MT_HQCONN = "hqconn"; //行情重连标识
    public static final String MT_NotifyHqggRecreate = "MT_NotifyHqggRecreate"; //刷新行情主页面
    public static final String MT_WEBMENUMSG = "WEBMENUMSG"; //id转换
    public static final String MT_HQTOLOGINL2 = "HQTOLOGINL2"; //扫描页面进去登陆L2
    public static final String MT_GETSERVERNOW = "tdxGetServerNow"; //获取当前时间
    public static final String MT_HQTOOPENL2 = "HQTOOPENL2"; //扫描页面进去开通L2
    public static final String MT_HQTOMYL2 = "HQTOMYL2"; //扫描页面进去我的L2
    public static final String MT_XZDRFSTDAY = "XZDRFSTDAY"; //选择当日分时的日期
    public static final String MT_OPENOEMDXZC = "OpenOemDXZC";
    public static final String MT_HQZXVIEW = "HQZXVIEW";
    public static final String MT_GETHQDATA = "tdxGetHqData";//个股页面需要的数据
    public static final String MT_GETCURSTOCKINFO = "tdxGetCurStockInfo";//获取当前股票得基本数据
    /**
     * This run of values also carries the MT_ prefix, so MSGTYPE for MT_HqExpertZbFlag is the full
     * string MT_HqExpertZbFlag.
     */
    public static final String MT_HqExpertZbFlag = "MT_HqExpertZbFlag";
    public static final String MT_HqMacdZbFlag = "MT_HqMacdZbFlag";
    public static final String MT_SetListenerDrawData = "MT_SetListenerDrawData"; //通知更新划线内容
    public static final String MT_HqFxtTrainTradeData = "MT_HqFxtTrainTradeData";
    public static final String MT_HqFstTrainTradeData = "MT_HqFstTrainTradeData";
    public static final String MT_SetHisZstInfo = "MT_SetHisZstInfo";
    public static final String MT_SetCloseCross = "MT_SetCloseCross";
    public static final String MT_SetFstStackZbRect = "SetFstStackZbRect";
    public static final String MT_SetRelevantKzz = "SetRelevantKzz";
    public static final String MT_SetRelevantAH = "SetRelevantAH";
    public static final String MT_SetMgBarInfo = "MT_SetMgBarInfo";
    public static final String MT_HqggSetCtrlZb = "MT_HqggSetCtrlZb";
    public static final String MT_HqggSetAction = "MT_HqggSetAction";
    public static final String MT_HqggSetJyCccbx = "MT_HqggSetJyCccbx";
    public static final String MT_HqggSetFxtQjtjState = "MT_HqggSetFxtQjtjState";
    public static final String MT_HqggSetZstQjtjState = "MT_HqggSetZstQjtjState";
    public static final String MT_HqggSetJyBSTData = "MT_HqggSetJyBSTData";
    public static final String MT_SHOWGGT5PK = "showggt5pk";
    public static final String MT_HQGGTAPBSINFO = "HQGGTAPBSINFO";
    public static final String MT_HqggQuickSetting = "MT_HqggQuickSetting"; //行情个股页面打开自适应更多功能
    public static final String MT_ResetHqggHeight = "MT_ResetHqggHeight";
    public static final String MT_SET2FAAUTHINFO = "Set2FAAuthInfo";
    public static final String MT_QUIT2FAAUTHVIEW = "Quit2FaAuthView";
    public static final String MT_HQTOMOREBSQUEUE = "HQTOMOREBSQUEUE";
    public static final String MT_HQDataForceRefresh = "HQDataForceRefresh";//深交所  折算动作入口
    public static final String MT_TAPUSERSETCUT = "TAPUSERSETCUT";//用户设置 Cut操作
    public static final String MT_GetWebTradeTransKey = "tdxGetWebTradeTransKey";//获取套壳第三方的TransKey
    public static final String MT_HqSetZwpcmState = "MT_HqSetZwpcmState"; //行情个股页面更改沾未盘触摸状态
    public static final String MT_HQGGREFRESHFLAG = "HQGGREFRESHFLAG"; //行情个股页面更改上决立即刷新标识
    public static final String MT_QUICKWTCLOSE = "QuickWtClose";
    public static final String MT_IsEnable2FA = "tdxIsEnable2FA";//是否启用2FA
    public static final String MT_SETTMPGUID = "tdxSetTmpGUID";//设置获取GUID
    public static final String MT_GETTDXGUIDSTR = "tdxGetGUIDStr";//获取GUID
    public static final String MT_TAPHQGGPZXXITEM = "tapHqggPzxxItem";
    public static final String MT_GETSELFSTKINFOJSON = "tdxGetSelfStkInfoJson";

    public static final String MT_QRSCSELZXG = "QRSCSELZXG";
    public static final String MT_SETFXTFQ = "SETFXTFQ"; //周期设置加设权复权
    public static final String MT_TAPPPRERUN = "tdxTAppPreRun";
    public static final String MT_UNLOCKJYSUC = "UnLockJySuc";
    public static final String MT_UNLOCKJYCANCEL = "UnLockJyCancel";
    public static final String MT_CTRL_GetCurSettingInfo = "CTRL_GetCurSettingInfo";
    public static final String MT_CTRL_GETRELATEDINFO = "CTRL_GETRELATEDINFO";
    public static final String MT_CTRL_GETBASEINFO = "CTRL_GETBASEINFO";
    public static final String MT_HqSetCtrlPosition = "MT_HqSetCtrlPosition";
    public static final String MT_IMZXSTATENotify = "IMZXStateNotify";
    public static final String MT_IMZXDISCONN = "IMZXDisconn";
    public static final String MT_GetZXGFIXLINE = "tdxGetZxgFixLine";
    public static final String MT_SetZXGFIXLINE = "tdxSetZxgFixLine";
    public static final String MT_HqMoreCmfb = "MT_HqMoreCmfb";
    public static final String MT_OPENCMFB = "OpenCMFB";//打开财猫扶摇
    public static final String MT_WEBZDYBTNCLICK = "WebZdyBtnClick";
    public static final String MT_OEMCOMMAND = "OemCommand";
    public static final String MT_HqggCtrlZbChange_zbselect = "HqggCtrlZbChange_zbselect"; //主图、副图指标切换
    public static final String MT_HqggCtrlZbChange = "HqggCtrlZbChange";
    public static final String MT_TradeLogin = "TradeLogin";//交易登录
    public static final String MT_ClickZbSetting = "MT_ClickZbSetting"; //指标设置
    public static final String MT_ClickMoreAction = "MT_ClickMoreAction"; //更多操作
    public static final String MT_OpenViewByItemID = "OpenViewByItemID";
    public static final String MT_HqggCtrlTradeInfo = "MT_HqggCtrlTradeInfo";
    public static final String MT_HqggCheckUserSet = "MT_HqggCheckUserSet"; //检查用户设置是否变化
    public static final String MT_HqggSetCtrlCkNum = "MT_HqggSetCtrlCkNum"; //oem版本特殊要求：设置分时图或者五档成交模块是否处于查看状态
    public static final String MT_ZDYZSBAR = "ZDYZSBAR";
    public static final String MT_GetStockJyDw = "MT_GetStockJyDw";
    public static final String MT_SetEtfBarInfo = "SetEtfBarInfo";
    public static final String MT_GetTdxEncryptKey = "tdxGetTdxEncryptKey";
    public static final String MT_SetShowCrossData = "MT_SetShowCrossData";
    public static final String MT_SetPhBarInfo = "MT_SetPhBarInfo";  //港股盘后数据
    public static final String MT_SetShowCmfb = "MT_SetShowCmfb"; //设置显示财猫图标
    public static final String MT_HqggSharedData = "MT_HqggSharedData"; //获取行情分享数据
    public static final String MT_HqggSetCtrlZbExternal = "MT_HqggSetCtrlZbExternal";
    public static final String MT_HqggSwitchHisZst = "MT_HqggSwitchHisZst"; //切换历史走势
    public static final String MT_FlutterToViewBase = "MT_FlutterToViewBase";
    public static final String MT_CheckDjZq = "MT_CheckDjZq";
    public static final String MT_GETBlowfishCrypto = "GETBlowfishCrypto";

    public static final String MT_FZST_offsetY = "MT_FZST_offsetY";
    public static final String MT_IMLCCPCLICK	= "IMLCCPCLICK"	;//财猫资讯点击大资金流风云榜返回信息

    //自选股编辑
    public static  final  String MT_MSGZX = "msgzx"; //三个点
    /**
     * The values in this group use several case styles, for example CopyToOtherZxgFz beside
     * MSGZXMORE, and each is stored exactly as written.
     */
    public static  final  String MT_COPYTOOTHERZXGFZ = "CopyToOtherZxgFz";
    public static  final  String MT_MSGZXMORE = "MSGZXMORE";
    public static  final  String MT_ZXGMC = "ZXGMC";
    public static  final  String MT_ZXGMR = "ZXGMR";
    public static  final  String MT_ZXGVIEWADDZXG = "ZXGVIEWADDZXG";
    public static  final  String MT_OPENZXGFZEDIT = "OPENZXGFZEDIT";
    public static  final  String MT_OPENZSZXGFZEDIT = "OPENZSZXGFZEDIT";
    public static  final  String MT_LOADEDITZXG = "LOADEDITZXG";
    public static  final  String MT_SAVEEDITZXG = "SAVEEDITZXG";

    public  static  final  String  MT_CHECKISEXISTZB = "CheckIsExistZb";

    public static  final  String MT_GETSM3STRING = "tdxGetSM3String";

    public static final String MT_GGHPXX = "gghpxx";  //个股页面价格异动根据登录状态显示

    public static final String MT_GETSTKNAME	= "GetStkName"; //获取 指定市场 或 指定商品 的商品名称
    public static final String MT_SETSTKNAME	= "SetStkName"; //设置 商品名称
    public static final String MT_GETSTKTYPE	= "GetStkType";
    public static final String MT_GETSTKHYINFO	= "GetStkHyInfo";
    public static final String MT_GETAHSTKINFO	= "GetAHStkInfo"; //获取 AH股商品信息
    public static final String MT_GETAHSTKOPPERINFO	= "GetAHStkOpperInfo"; //获取 AH股商品
    public static final String MT_EXISTZXG	= "ExistZXG"; //判断 指定分组ID
    public static final String MT_ADDZXG	= "AddZXG"; //添加到自选股
    public static final String MT_DELGROUP	= "DelGroup"; //删除自选股组

    public static final String MT_ADDSHAREZB	= "AddShareZb"; //指标共享标识

    public static final String MT_CREATEGROUP	= "CreateGroup"; //添加自选股组
    public static final String MT_JYTABREOPENFIRSTITEM	= "JYTabReopenFirstItem"; //刷新第一页面

    public static final String MT_OEMRELOADCURVIEW	= "OemReloadCurView"; //oem定制
    public static final String MT_SETGGSCROLLSTATE= "SetGGScrollState";

    public static final String MT_BKZSSUB	= "BKZSSUB"	;//板块指数提示标识

    public static final String MT_OPENUIConfigID	= "OPENUIConfigID"	;//动态显示边栏关键字
    public static final String MT_OPENUICONFIGITEMFFROMWEB	= "OPENUICONFIGITEMFROMEWEB"	;//web点击边栏关键字

    public static final String MT_SETSCSELTAB	= "SetSCSelTab"	;//临时自选股
    public static final String MT_GETGROUPITEMNUM	= "GetGroupItemNum"	;//获取自选股数量

    public static final String MT_CleanHxDataCache	= "tdxCleanHxDataCache"	;//回溯缓存标识

    public static final String MT_SETSERVICEOPT = "tdxSetServiceOpt"; //设置附加信息
    public static final String MT_SETTDXWEEXSUBSCRIBEINFO = "SetTdxWeexSubscribeInfo"; //订阅Weex页面信息
    public static final String MT_SETXSFXTAREADATA = "SetXsFxtAreaData"; //设置图形象素高度信息
    public static final String MT_SENDWEEXSUBSCRIBEMSG = "SendWeexSubscribeMsg"; //weex异步回调函数

    public static final String MT_FLUTTERVIEWREADY = "tdxFlutterViewReady";

    public static final String MT_RENAMEZXGGROUPNAME = "RenameZxgGroupName"; //改自选股分组名称

    public static final String MT_SETZBPARAMVIEW	= "SETZBPARAMVIEW"; //自定义指标页面传递公式内容

    public static final String MT_ZHBYMAPFINDYYBID = "zhbymapfindyybid"; //HookGetStockZhbyFindHead 根据 关键字maoName 获取 yybid
    public static final String MT_OPENWDTG	= "OpenWdtg";

    public static final String MT_QUERYPUGBYTIME	= "QueryPulByTime";

    public static final String MT_GETTRADENUMBYHOSTTYPE ="gettradenumbyhosttype"; //通过HostType 取 券商个数
    public static final String MT_SETWEBBACKFUNC = "SetWebBackFunc"; //WEB设置返回函数

    public static final String MT_ENTER2FAAUTHVIEW ="Enter2FaAuthView";
    public static final String MT_KJSZ ="MT_KJSZ"; //快捷设置是否展开

    public static final String MT_SETINSTALLTAPP = "tdxSetInstallTApp"; //设置是否要安装其他应用
    public static final String MT_SETZDYFSTDJ	= "SETZDYFSTDJ"; //分时自定义选择点击信息

    public static final String MT_OPENRGKF	= "OpenRGKF";

    public static final String MT_IMPDFAILEDNotify = "ImPdFailedNotify";

    public static final String MT_GETTDXENCRYINFO = "GetTdxEncryInfo";

    public static final String MT_ZBUPDATE = "ZbUpDate";

    public static final String MT_FIREDZDYEVENT = "tdxFiredZdyEvent"; //firedzdyevent

    public static final String MT_FIREDZDYGlOABLEVENT = "tdxFiredZdyGlobalEvent"; //firedzdyGlobalevent

    /**
     * MT_SETQQSTKINFO stores setqqsktinfo, which is not the start of setqqstkinfoex stored by
     * MT_SETQQSTKINFOEX, so the two values do not share a common prefix.
     */
    public static final String MT_SETQQSTKINFO	= "setqqsktinfo";

    public static final    String  MT_ConvertAbsolutePath    = "tdxConvertAbsolutePath";//转换绝对
    public static final    String  MT_SETBINDINFO    = "setbindinfo";
    public static final    String  MT_GETQQBDZQINFO    = "GETQQBDZQINFO";//期权标识

    public static final String MT_GETLOGINMODEBYQSID = "getloginmodebyqsid";

    /**
     * From here to the end of the list, the fields are ordered by the character codes of their
     * names, with capitals before lower case; that is why CTRLAUTOREFRESHTIME comes before
     * ChooseQSResult and STARTFWLOGINLISTERNER comes before SetTAppDownFail. Keeping this order
     * makes a new entry easy to place and a repeated value easy to spot.
     */
    public static final String MT_ANSWERRAWPZXXINFO = "AnswerRawPzxxInfo";
    public static final String MT_BKPMVIEW = "BKPMVIEW";
    public static final String MT_CLEANSSHQTOKEN = "CLEANSSHQTOKEN";
    public static final String MT_CLEARZXGINGROUP = "ClearZxgInGroup";
    public static final String MT_CLICKIMGGINFO = "CLICKIMGGINFO";
    public static final String MT_CLICKIMLCCPINFO = "CLICKIMLCCPINFO";
    public static final String MT_CLICKQQINFO = "ClickQQInfo";
    /**
     * MT_CLICKQQINFO and MT_CLICKQQInfo hold the identical value ClickQQInfo, so messages built
     * from either one cannot be told apart. Because they are equal constants, the two cannot both
     * be case labels in the same string switch.
     */
    public static final String MT_CLICKQQInfo = "ClickQQInfo";
    public static final String MT_CLICKRGKF = "ClickRGKF";
    public static final String MT_CLICKZXGREMARK = "ClickZxgRemark";
    public static final String MT_CLICKZXGREMIND = "ClickZxgRemind";
    public static final String MT_CTRLAUTOREFRESHTIME = "CtrlAutoRefreshTime";
    public static final String MT_ChooseQSResult = "ChooseQSResult";
    public static final String MT_ClickQuickSetting = "MT_ClickQuickSetting";
    public static final String MT_FULLTICK = "FULLTICK";
    public static final String MT_FXTBJZB = "FXTBJZB";
    public static final String MT_GETBREEDTYPESTR = "GETBREEDTYPESTR";
    public static final String MT_GETEthernetIp = "GETEthernetIp";
    public static final String MT_GGHPVIEW = "GGHPVIEW";
    public static final String MT_GGVIEW = "GGVIEW";
    public static final String MT_GGVIEWACTIVITY = "ggviewactivity";
    public static final String MT_GGVIEWEx = "GGVIEWEx";
    public static final String MT_GGVIEWHQ = "ggviewhq";
    public static final String MT_GGWTJY = "GGWTJY";
    public static final String MT_GetColInfoByName = "tdxGetColInfoByName";
    public static final String MT_HIDEXXPK = "HIDEXXPK";
    public static final String MT_HQCLICKXXPKBTN = "HQCLICKXXPKBTN";
    public static final String MT_HQCLICKXXPKNOTICE = "HQCLICKXXPKNOTICE";
    public static final String MT_HQGGJYBSDATA = "HQGGJYBSDATA";
    public static final String MT_HQTOMORETICKL1 = "HQTOMORETICKL1";
    public static final String MT_HqggCheckUserSetByKey = "MT_HqggCheckUserSetByKey";
    public static final String MT_INITKINITDRAWNUM = "INITKINITDRAWNUM";
    public static final String MT_L2GGFXSTYLE = "L2GGFXSTYLE";
    public static final String MT_L2KICKOUT = "L2KICKOUT";
    public static final String MT_LZBKXXVIEW = "LZBKXXVIEW";
    public static final String MT_OPENBKGG = "OPENBKGG";
    public static final String MT_OPENTDXITEMVIEW = "OpenTdxItemView";
    public static final String MT_QQMONTHSINFO = "qqmonthsinfo";
    public static final String MT_QueryAppUpdateState = "tdxQueryAppUpdateState";
    public static final String MT_SET2FAAUTHMODE = "Set2FAAuthMode";
    public static final String MT_SETDJZQXX = "SETDJZQXX";
    public static final String MT_SETEVENTBUSMSG = "tdxSetEventBusMsg";
    public static final String MT_SETHKJYTIPBARINFO = "SETHKJYTIPBARINFO";
    public static final String MT_SETJYQQMODE = "SetJYQQMode";
    public static final String MT_SETOEMLOGINFO = "SetOemLogInfo";
    public static final String MT_SETTAPPDOWNLOADPROCESS = "tdxSetTAppDownloadProcess";
    public static final String MT_SETXSFXTRESERVENUM = "SetXsFxtReserveNum";
    public static final String MT_SHOWHIDEPHPOP = "SHOWHIDEPHPOP";
    public static final String MT_STARTFWLOGINLISTERNER = "StartFWLoginListener";
    public static final String MT_SetTAppDownFail = "tdxSetTAppDownFail";
    public static final String MT_TABCHANGED = "TABCHANGED";
    public static final String MT_TAPZCFXFLAG = "TAPZCFXFLAG";
    public static final String MT_TGTXDATA = "TGTXDATA";
    public static final String MT_ZLJLRPAGEMORE = "ZLJLRPAGEMORE";
    public static final String MT_ZSBARCLICK = "ZSBARCLICK";
    public static final String MT_ZSBARHQUPDATE = "ZSBARHQUPDATE";
    public static final String MT_ZXGCLICKMORE = "ZXGCLICKMORE";
    public static final String MT_ZXGEDITZDYBTNCLICK = "ZXGEDITZDYBTNCLICK";
    public static final String MT_ZXGRPFLAG = "zxgrpflag";
    public static final String MT_ZXGTFLAG = "zxgtflag";
    public static final String MT_refreshExitYhtView = "refreshExitYhtView";

    // 已添加参数的个数，用于生成 PARAM0、PARAM1 ... 键名
    private int mMsgParamNum;
    /**
     * The field is public and mutable, so code that writes to it directly bypasses mMsgParamNum.
     * For example, a key PARAM1 added by hand is overwritten when the count reaches 1 and SetParam
     * runs again. GetMsgObj hands out this same object.
     */
    public JSONObject mJsonParam;

    /**
     * The object starts with no MSGTYPE key at all, so until SetMsgType runs, GetMsgString returns
     * only the parameters, or {} when none have been added.
     */
    public tdxCallBackMsg(){
        mMsgParamNum = 0;
        mJsonParam = new JSONObject();
    }
    /**
     * Stores the type at construction time. A JSONException is printed and swallowed, so this
     * constructor never fails to return. A null type is not stored, because put with a null value
     * removes the key, so the message then has no MSGTYPE.
     */
    public	tdxCallBackMsg(String sMsgType){
        mMsgParamNum = 0;
        mJsonParam = new JSONObject();
        try {
            mJsonParam.put(KEY_MSGTYPE,sMsgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces any earlier MSGTYPE, since put overwrites an existing key. It leaves the parameter
     * count untouched, so it may run before, between or after SetParam calls without shifting any
     * PARAMn key. A null type removes the key instead of storing it.
     */
    public int 	SetMsgType(String stype){
        try {
            mJsonParam.put(KEY_MSGTYPE,stype);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /* 添加参数
     * sParam 要添加的参数
     * */
    public int SetParam(String sParam){
        // Appends the string as the next positional parameter: with two parameters already added,
        // it writes PARAM2 and the count becomes 3. The count rises only after put returns, so a
        // put that throws leaves no gap in the numbering. A null string is not stored, because put
        // with a null value removes the key, but the count still advances, so the next parameter
        // lands one index higher.
        try {
            // The key is built by string concatenation with no padding, so a count of 10 gives
            // PARAM10, not PARAM010.
            mJsonParam.put(KEY_PARAM+mMsgParamNum,sParam);
            mMsgParamNum++;
            return 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Every overload shares the one counter, so mixed types still form a single sequence:
     * SetParam("a") followed by SetParam(5) stores a string under PARAM0 and a number under
     * PARAM1.
     */
    public int SetParam(int iParam){
        try {
            mJsonParam.put(KEY_PARAM+mMsgParamNum,iParam);
            mMsgParamNum++;
            return 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * put rejects NaN and infinite doubles with a JSONException. SetParam(Double.NaN) therefore
     * prints the trace, returns -1 and does not advance the count, and the next successful call
     * reuses that same index.
     */
    public int SetParam(double iParam){
        try {
            mJsonParam.put(KEY_PARAM+mMsgParamNum,iParam);
            mMsgParamNum++;
            return 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Nests the whole object as the value of PARAMn instead of merging its keys into the top
     * level, so its fields appear one level down. A null object is not stored, because put with a
     * null value removes the key, but the count still advances, exactly as in the String overload.
     */
    public int SetParam(JSONObject jsonParam){
        try {
            mJsonParam.put(KEY_PARAM+mMsgParamNum,jsonParam);
            mMsgParamNum++;
            return 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The array takes a single index however many items it holds: an array of three elements added
     * first becomes PARAM0, and the next SetParam call writes PARAM1. A null array behaves like a
     * null object, leaving its index unused.
     */
    public int SetParam(JSONArray jsonParam){
        try {
            mJsonParam.put(KEY_PARAM+mMsgParamNum,jsonParam);
            mMsgParamNum++;
            return 0;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    // 获取最终的消息字符串
    public String 	GetMsgString(){
        // Serializes the object afresh on each call, so parameters added after one call appear in
        // the next string. Example: new tdxCallBackMsg(MT_GETSTKNAME), then SetParam(1) and
        // SetParam("x"), produces an object whose MSGTYPE is GetStkName, whose PARAM0 is the
        // number 1 and whose PARAM1 is the string x.
        return mJsonParam.toString();
    }

    /**
     * Returns the live object, not a snapshot, so edits made through it change this message, and
     * any keys added that way are not counted by mMsgParamNum.
     */
    public JSONObject GetMsgObj(){
        return mJsonParam;
    }
}
