/*
 * Holds the shared names and codes the rest of the program passes around: string keys and marker
 * tokens for bundles, maps, preferences, messages and queries, plus int codes and one float. No
 * member has behaviour, and every member is static. The class declares no constructor, so Java
 * supplies a public no-argument one, and an instance would carry no state. Lookups compare the
 * string values, not the field names, so renaming a field changes nothing at run time, while
 * editing a value changes every match against it. Static final String and primitive fields set
 * from literals are compile-time constants that javac copies into each class reading them, so a
 * changed value only reaches code compiled afterwards.
 */
package com.syvitix.tdxUtil;

/**
 * Flat namespace of constants, grouped loosely by topic. Several distinct fields hold the same
 * string value, and an equality check cannot tell such fields apart.
 */
public class tdxKEY
{
    /**
     * 0.0001 has no exact binary float form, so the field holds the nearest float; widened to
     * double it reads as about 9.9999997E-5, not 0.0001, so mixing it with double arithmetic keeps
     * that small error.
     */
    public static final float COMPPREC = 0.0001f;

    public static final String KEY_INIT_MODULE_USE = "tdxInitModule"; //初始化模块使用的配置参数

    public static final String KEY_GETENCRYPT_STRING = "getEncryptString";

    /**
     * Value 1 is shared with V_OTHERACTIVITY, ZDY_TOOL_DYZXSET, PROCESSED, CLICK_LEFT, HOSTYPE_XY
     * and KEY_ZXGCLEANSYNC, so an int 1 on its own does not show which of these sets it came from.
     */
    public static final int FLAG_FORCEBACK = 1;
    public static final String KEY_URLPARAM = "URLPARAM"; // URL 后面的参数
    public static final String KEY_GENSENDID = "key_gensendid";

    public static final String KEY_PRIVACYFLAG = "PrivacyFlag";             // 补充的隐私协议标记
    public static final String KEY_UPDATENOTICE = "UpdateNotice";             // 升级公告
    public static final String KEY_ADVCLICKFLAG = "tdxClickAdv";

    public static final String KEY_SLIDINGMENUTOGGLE = "SlidingMenuToggle";       // 侧滑菜单打开关闭切换
    public static final String KEY_TOPBARTXT = "topbartxt";
    public static final String KEY_TOPBARTXTV2 = "topbartxtV2";
    public static final String KEY_CLOSECALLBACK = "CloseCallBack";             //关闭回调
    public static final String KEY_MUTEXFLAG = "MutexFlag";                    //互斥标记
    public static final String KEY_CREATFORTRADE = "CreateForTrade";           //创建功能为交易
    public static final String KEY_NEEDCALLBACK = "NeedCallBack";             //需要回调
    public static final String KEY_REMEMBERZH = "RememberZh";                //记住账号
    /**
     * The five skin names are all lower case and String.equals is case-sensitive, so "White" or
     * "RED" matches none of them.
     */
    public static final String KEY_SKIN_WHITE = "white";
    public static final String KEY_SKIN_BLACK = "black";
    public static final String KEY_SKIN_BLUEB = "blueb";
    public static final String KEY_SKIN_BLUEW = "bluew";
    public static final String KEY_SKIN_RED = "red";
    /**
     * Upper case with an underscore, unlike the five skin names above, so a case-sensitive match
     * must keep exactly this form.
     */
    public static final String KEY_SUP_SYSTEM_SKIN = "SUP_SYSTEM";             //跟随系统皮肤
    /**
     * This value begins with the full text of KEY_DOWNLOAD_HELPER, so
     * startsWith("download_helper") is true for both keys; only equals tells them apart.
     */
    public static final String KEY_DOWNLOAD_PROGRESS = "download_helper_progress";//下载进度
    public static final String KEY_DOWNLOAD_HELPER = "download_helper";
    /**
     * 200 and the image codes 9, 10 and 11 are all distinct ints, so one switch over them can give
     * each its own branch without overlap.
     */
    public final static int CUTTING_REQUESTCODE = 200;//裁切文件
    public final static int im_CAMERA = 9;
    public final static int im_IMAGE = 10;
    public final static int im_ALBUM = 11;



    /**
     * All four keys in this group start with "__ZD" and are upper case. Other keys in this class
     * also begin with a double underscore, such as KEY_LASTPZZXGCOLINFO and KEY_LAZYUNZIPFLAG.
     */
    public static final String KEY_ZDNAME = "__ZDNAME";                   //中点的UIName
    public static final String KEY_ZDURI = "__ZDURI";                   //中点的URL
    public static final String KEY_ZDOPENTYPE = "__ZDOPENTYPE";                   //中点打开的方式
    public static final String KEY_ZDOPENPARAM = "__ZDOPENPARAM";             //中点打开参数
    /**
     * The value repeats the field name exactly, the same style used by KEY_InitInfo and the
     * KEY_SET_CTRL_ group further down.
     */
    public static final String KEY_NAVIGATION_HEIGHT = "KEY_NAVIGATION_HEIGHT";//虚拟导航栏高度设置

    //打开视图时View View = Activity.this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);调整大小
    public static final String KEY_REDRAWVIEW = "RedrawView";

    public static final String KEY_LOGIN_ONLINE = "LoginOnline";        //平台登陆在线状态
    public static final String KEY_SHAREINFO = "ShareInfo";        //分享文本
    public static final String KEY_TDXVIEWPAGER = "_tdxViewPager";
    public static final String KEY_TDXSCROLLVIEW = "_tdxScrollView";

    // YHT 登陆的最后信息
    public static final String KEY_JYFST_GGXXFLAG = "JyfstGgxxFlag";
    public static final String KEY_YHTLOGININFOKEY = "YhtLoginInfoKey";
    public static final String KEY_YHTLOGININFOVALUE = "YhtLoginInfoValue";

    public static final String KEY_HIDDENACCOUNT = "HiddenAccount";
    public static final String KEY_HAVETOPBAR = "haveTopBar";                  //是否有上边状态栏
    /**
     * "type" is a short generic word, so in any map or JSON object that also uses "type" for
     * something else the two entries share one slot and overwrite each other.
     */
    public static final String KEY_TYPE = "type";                       // WM函数的 类型 字段，即 json type属性
    public static final String KEY_TDXCLICKADVMESSAGE = "tdxClickAdvMessage";     //点击广告的消息——即APP的内容

    /**
     * The value has a name/version shape with a slash between the two parts, so a search or match
     * on it must include both halves and the slash.
     */
    public static final String KEY_tdxAndroidWebViewAgent = "tdxAndroid/1.00";               //tdx android webview Agent Flag

    /**
     * Both values are wrapped in '#' at each end. "#ZQCODE#" contains KEY_ZQCODE's text "ZQCODE"
     * and "#ZQSETCODE#" contains KEY_SETCODE1's "ZQSETCODE", so contains() on the bare words also
     * succeeds on these tokens; equals does not.
     */
    public static final String KEY_ZQCODESTR = "#ZQCODE#";
    public static final String KEY_ZQSETCODESTR = "#ZQSETCODE#";
    public static final String KEY_PMCTRLPTR = "phctrlptr";
    public static final String KEY_JYWT_XGSG = "xgsg";
    public static final String KEY_WTFLAG = "wtflag";
    public static final String KEY_YHXXQSID = "yhxxqsid";
    public static final String KEY_YHXXPHONENO = "yhxxphoneno";
    public static final String KEY_AUTOSYNC = "tdxAutoSync";
    public static final String KEY_BINDPHONENO = "tdxBindPhoneNo";
    public static final String KEY_OPEN_KHYKH = "tdxOpenKHYKH";
    public static final String KEY_CREATORKEY = "tdxCreatorKey";
    public static final String KEY_FLUTTERRUNTAG = "tdxFlutterRunTag";
    public static final String KEY_FLUTTERROUTE= "tdxFlutterRoute";
    public static final String KEY_FLUTTERRUNPARAM= "tdxFlutterRunParam";
    public static final String KEY_FLUTTERRENDERMODE = "tdxFlutterRenderMode";
    public static final String KEY_SFDLATYPE = "tdxSfdlAType";
    public static final String KEY_HQGGSTYLE = "tdxHqggStyle";
    public static final String KEY_CALLBACKURI = "tdxCallBackUri";
    public static final String KEY_CALLBACKComponentName = "tdxCallBackComponentName";
    public static final String KEY_CALLBACKParam = "tdxCallBackParam";
    public static final String KEY_CHILDVIEWFLAG = "tdxChildViewFlag";     //子界面打开标志：主要为广告位打开子界面
    public static final String KEY_FORCESETFLAG = "tdxForceSetFlag";
    public static final String KEY_FORCELOGINJY = "tdxForceLoginJy";//强制重新登录交易
    public static final String KEY_TRADELOGINCLICK = "TradeLoginClick";     //点击交易登录
    public static final String KEY_PREIF = "PreIf";                          //预先判断IF逻辑
    /**
     * Starts the "#IF...#" family; PREIF_QHJYLOGIN, PREIF_QQJYLOGIN, PREIF_XYJYLOGIN and
     * PREIF_PTJYLOGIN share its shape, and each must be matched with both '#' markers in place.
     */
    public static final String PREIF_YHTLOGIN = "#IFYhtLogin#";             //预先判断IF逻辑
    public static final String KEY_NOTOPBARFLAG = "NoTopBarFlag";        //无状态栏标记,帮助界面下的标题
    public static final String KEY_JYLOGINANS = "jyLoginAns";               //交易登录结果
    public static final String KEY_FROMWEB = "fromweb";                    //WEB过来的交易登录
    public static final String KEY_SETTJDPUSHMSG = "tdxSetTjdPushMsg";
    public static final String KEY_STATUSHEIGHT = "#STATUSHEIGHT#";        //状态栏高度
    public static final String KEY_ISANALOGACC = "isAnalogAcc";

    public static final String KEY_JYLOGINEDACTION = "jyloginedaction";     //交易登录后动作
    public static final String KEY_JYLOGINEDPARAM = "jyloginedparam";      //交易登录后参数

    /**
     * These keys share the lower-case "yhxx" prefix with KEY_YHXXQSID, KEY_YHXXPHONENO and
     * KEY_YHXXPIN declared elsewhere, so a scan for that prefix reaches all eight.
     */
    public static final String KEY_YHXXDLZH = "yhxxdlzh";          //登录账号
    public static final String KEY_YHXXDLFS = "yhxxdlfs";          //登录方式
    public static final String KEY_YHXXDLMM = "yhxxdlmm";          //登录密码
    public static final String KEY_YHXXYYBID = "yhxxyybid";        //营业部ID
    public static final String KEY_YHXXDLLX = "yhxxdllx";          //登陆类型

    //手机指纹识别
    public static final String KEY_FPBinder = "tdxFPBinder";         // 指纹支持切换Handler
    /**
     * Unlike the other fingerprint keys around it, this value is a plain word without the "tdx"
     * prefix.
     */
    public static final String KEY_FPShareRefKey = "fingerprint";           //指纹对应私有化存储的key
    /**
     * KEY_FPBINDER and KEY_FPBinder differ only in letter case in their names, yet their values
     * differ ("tdxFPBINDERInfo" against "tdxFPBinder"), so using one in place of the other
     * addresses a different entry.
     */
    public static final String KEY_FPBINDER="tdxFPBINDERInfo";
    //指纹加密IV向量前缀
    public static final String KEY_preFPIV = "tdxFPIV_";
    //指纹加密KEY前缀
    public static final String KEY_preFPKEY = "tdxFPKey_";
    public static final String KEY_GetFPBinderPassword = "tdxGetFPBinderPassword";
    public static final String KEY_isFPChanged = "tdxIsFPChanged";//指纹信息被修改


    public static final String KEY_TARGET = "target";
    /**
     * Not final, so not a compile-time constant: readers see whatever value it holds at run time,
     * and any code can reassign it for the whole process.
     */
    public static String KEY_EVENT_TYPE = "Event";
    public static final String KEY_OPENVIEWID = "key_openviewid";           // 记录打开的界面ID
    public static final String KEY_QQLIST = "QQList";               //QQ列表名称

    public static final int KEY_FS_BATCH = 3; //分时走势图缓存个数
    public static final int KEY_KX_BATCH = 2; //k线走势图缓存个数
    public static final String KEY_SHOW_FS_TIP = "showFsPop";//是否显示分时图切换股票提示
    public static final String KEY_SHOW_KX_TIP = "showKxPop";//是否显示K线图切换股票提示

    public static final String KEY_WEEX_URL = "weexUrl";
    public static final String KEY_WEEXRUNTAG = "WeexRunTag";
    public static final String KEY_WEEXRUNPARAM = "WeexRunParam";
    public static final String KEY_CURSKIN = "curskin";                      //当前皮肤

    /**
     * These four keys are single lower-case words, so they collide with the same words used as
     * keys for other purposes in one shared map.
     */
    public static final String KEY_POSITION = "position";        //网页推送打开时的默认 position
    public static final String KEY_NAME = "name";                    //网页推送打开时的默认 name
    public static final String KEY_ACTION = "action";                      //网页推送打开时的默认 要执行的动作
    public static final String KEY_BACKFUNC = "backfunc";                  //网页推送打开时的默认 回调函数

    public static final String KEY_SETSKIN = "setskin";

    public static final String KEY_VIEWHP = "viewhp";
    public static final String KEY_VIEWHEIGHT = "viewheight";                      //设置页面高度
    public static final String KEY_ZQNAME = "zqname";                      //当前打开页面的证券名称
    public static final String KEY_HQSCID = "hqscid";
    public static final String KEY_PRICE = "Price";//股票价格
    public static final String KEY_ORDERNUMBER = "OrderNumber";//股票购买数量
    public static final String KEY_FUNID = "Funid";                      //当前打开页面的fun名称
    public static final String KEY_CN_ZQNAME = "cnzqname";                       //证券名称
    public static final String KEY_SetColorNode = "SetColorNode";         //设置颜色节点

    public static final String KEY_HQQQCOLINFO = "HQQQCOLINFO";
    public static final String KEY_HQQQCOLCHANGED = "HQQQCOLCHANGED";

    /**
     * KEY_ZQMC and KEY_ZQNAME1 hold the identical string "ZQNAME" and so name the same entry.
     * KEY_ZQNAME is "zqname", which is a separate key because String.equals is case-sensitive.
     */
    public static final String KEY_ZQMC = "ZQNAME";
    public static final String KEY_ZQNAME1 = "ZQNAME";
    public static final String KEY_ZQCODE = "ZQCODE";
    /**
     * KEY_SETCODE1 is "ZQSETCODE" while KEY_SETCODE is "setcode"; they are different keys, and the
     * '1' suffix does not make them interchangeable.
     */
    public static final String KEY_SETCODE1 = "ZQSETCODE";
    public static final String KEY_SETCODE = "setcode";
    public static final String KEY_SUBCODE = "subcode";
    public static final String KEY_ZDYTOOL = "ZdyTool";                      //自定义工具
    /**
     * Tool codes 1 to 4 are consecutive ints, so they fit a switch or a range check 1..4 with
     * nothing left out.
     */
    public static final int ZDY_TOOL_DYZXSET = 1;                          // 点击进入定义自选股界面
    public static final int ZDY_TOOL_DYZX_DELETE = 2;
    public static final int ZDY_TOOL_ZXGBIG = 3;                          // 点击进入定义变大
    public static final int ZDY_TOOL_ZXGSM = 4;
    public static final String KEY_SCROLLDATA = "scrolldata";                //参数K_数据域
    public static final String KEY_SCROLLVIEW = "scrollview";                //参数K_view
    public static final String KEY_XXZX_OPEN = "XxzxOpen";                  //消息中心打开
    public static final String KEY_PROGRESSWEBVIEW = "ProgressWebView";    //带进度条webview
    public static final int KEY_PROGRESSWEBVIEW_DEF_H = 3;    //进度条默认高度
    public static final String KEY_L2STATSELECT = "L2STATSELECT";        //tab切换到哪里

    public static final String KEY_UserScalable = "UserScalable";
    public static final String KEY_QQMONTHINFO = "qqmonthinfo";        //qq信息
    public static final String KEY_QQNOTREQFLAG = "qqnotreqFlag";        //qq信息

    public static final String KEY_COLENAME = "ColName";
    public static final String KEY_REPLACEVIEW = "ReplaceViewFlag";    //替换当前viewflag
    public static final String KEY_REMOTEWEBCALL = "__remotewebcall";  //远程web返回页面处理
    /**
     * QUERY_ values are lower case with a "query_" prefix, which keeps them apart from the KEY_
     * and SET_ strings. QUERY_TRADESESSIONS keeps a capital S inside its value, so a match must
     * respect that case.
     */
    public static final String QUERY_TRADEUSERRECORDS = "query_tradeuserrecords";
    public static final String QUERY_TRADEUSERNAME = "query_tradeusername";       //查询交易登录的所有交易缓存用户信息
    public static final String QUERY_TRADESESSIONS = "query_tradeSessions";

    public static final String KEY_TOXYCH  = "toxych";                    //跳转信用融资融券参数

    public static final String KEY_XYCHPARAM  = "xychparam";              //跳转信用融资融券参数
    public static final String KEY_XYCHTYPE  = "xychtype";              //跳转信用融资融券类型
    public static final String KEY_DEALWITHZXING = "DEALWITHZXING";    //处理扫描出来的字符串

    public static final String KEY_TREADPHONECHECK = "TradePhoneCheck";  //交易手机验证

    public static final String KEY_ZNKF_MARKED_WORDS  = "robotmarkedwords";

    public static final String KEY_THIRD_PERMISSION  = "thirdPerMission";

    public static final String KEY_MDUIID  = "mdUIID";                 //打开对应UIID页面


    public static final String KEY_OTHER_PARAM  = "mdParam";             //打开UIID页面的参数

    public static final String KEY_ORIPageID = "OriPageID";
    /**
     * Four of these five preference keys start with "zxg_". SHARE_PREKEY_CC is "JY_WDCC", so a
     * prefix scan for "zxg_" leaves it out.
     */
    public static final String SHARE_PREKEY_US = "zxg_us";              //美股自选股列表
    public static final String SHARE_PREKEY_HK = "zxg_hk";              //港股自选股列表
    public static final String SHARE_PREKEY_CC = "JY_WDCC";
    public static final String SHARE_PREKEY_HIS= "zxg_history";
    public static final String SHARE_PREKEY_HSJ = "zxg_hsj";             //用于存储沪深京排序历史
    public static final String KEY_NOTIFY_DEVICE_LANDSCAPE = "onOffDeviceLanscape"; //锁定屏幕方向
    public static final String KEY_ZDCOORDINATE = "ZDcoordinate";


    public static final String KEY_DJDL_MSG_TYPE = "DjdlType";
    public static final String KEY_DJDL_FORMTO = "DJDLFORM";



    /**
     * This field and the four XWTJ strings just below are static but not final, so each is an
     * ordinary mutable field read at run time. The other KEY_XWTJ_ fields are final and their
     * values begin with an underscore.
     */
    public static  String KEY_XWTJ_PAGECHANGE = "PageChange";

    public static  String KEY_XWTJ_OPERATION = "operation";
    public static  String KEY_XWTJ_INIT = "Init";
    public static  String KEY_XWTJ_CLICK = "Click";
    public static  String KEY_XWTJ_CMD = "CMD";

    public static final String KEY_XWTJ_SETGGZB = "_SetGGZB";

    public static final String KEY_JKJL_INSTANCE = "JKJL";

    public static final String NOTIFY_FLUTTER_ZXG_CHANGE = "MSG_ZXG_CHANGE";    //自选股推送
    public final static String NEED_HELP_ID = "NeedHelpID";
    /**
     * Another token delimited by '#' at both ends, like KEY_BREED_TYPE and KEY_BJJYFLAG; the
     * markers are part of the value and must be present for an exact match.
     */
    public final static String KHHREPLACESTR = "#KHH#";

    /**
     * SET_OPENPYXGDIALOG and SET_CLOSEPYXGDIALOG differ only in the leading verb, and
     * SET_ZDYOPENPYXGDIALOG puts "zdy" before the open value, so each is a distinct key.
     */
    public static final String SET_OPENPYXGDIALOG = "openpyxgdialog";
    public static final String KEY_MSGDIALOG_SPACING = "Spacing_add";
    public static final String KEY_RELOADFLAG = "ReloadFlag";

    public static final String SET_ZXING_ZB_SHARE = "Zxing_Zb_Share";

    public static final String KEY_XWTJ_DGHQPM = "_DG_HQPM";
    public static final String KEY_ZQINFO = "zqinfo";
    public static final String SET_CLOSEPYXGDIALOG = "closepyxgdialog";
    public static final String SET_OPENSETPZDJVIEW = "OPENSETPZDJVIEW";
    public static final String SET_OPENXSFXTDIALOG = "OPENXSFXTDIALOG";
    public static final String PREIF_QHJYLOGIN = "#IFQhJyLogin#";             //预先判断IF逻辑 期货
    public static final String PREIF_QQJYLOGIN = "#IFQqJyLogin#";             //预先判断IF逻辑 QQ
    public static final String PREIF_XYJYLOGIN = "#IFXyJyLogin#";             //预先判断IF逻辑 信用
    public static final String PREIF_PTJYLOGIN = "#IFPtJyLogin#";             //预先判断IF逻辑 普通交易
    public static final String QUERY_ENUMTRADEACC = "query_enumtradeacc";    //查询枚举的交易账号
    public static final String  KEY_SETWOINFO = "setwoinfo";//设置行情的tabwo的状态
    public static final String  SET_OPENFROMOTHERINFO = "OpenFromOtherInfo";//设置行情打开其他app的入参

    public static final String SET_ZDYOPENPYXGDIALOG = "zdyopenpyxgdialog";
    public static final String SET_REFETCHGDDM = "ReFetchGDDM"; //退出交易或者切换交易通知主界面重新获取账户信息

    public static final String SET_QUITTRADESESSION = "QuitTradeSession";     //存储退出的交易sessionkey

    public static final String QUERY_JYZHONLINE="query_jyzhonline";

    public static final String KEY_HQBTM_SHOWWEBMOREDIALOG="showhqtbtmwebmoredialog"; //控制行情webviewdialog的打开


    /**
     * JYLOGINEDKEY_SDJY and KEY_JYWT_SDJY both hold "sdjy", so a string comparison cannot tell
     * which of the two constants produced a given value.
     */
    public static final String JYLOGINEDKEY_OPENJYWEBVIEW ="openjywebview";
    public static final String JYLOGINEDKEY_SDJY ="sdjy";
    public static final String JYLOGINEDKEY_JYMENU ="jymenu";
    public static final String JYLOGINEDKEY_OEMLOGIN ="oemlogin";
    public static final String JYLOGINEDKEY_WEBLOGIN ="weblogin";

    public static final String KEY_TDXOEMWCFuncName = "tdxOEMWCFuncName";
    public static final String KEY_tdxOEMWCFuncParam = "tdxOEMWCFuncParam";

    public static final String SET_tdxSetBaseJyInfoToJIXComm = "tdxSetFixJyInfoToJIXComm";
    public static final String KEY_tdxTradeInfo = "tdxTradeInfo";
    public static final String KEY_tdxTradeAcc = "tdxTradeAcc";  //oem 交易登录参数

    public static final String KEY_HBAUTOLOGINFLAG = "hbAutoLoginFlag";
    public static final String KEY_tdxIntentParam = "tdxIntentParam";  //外部调用入参

    public static final String KEY_BASECONTRL = "baseContrl";               //底层控件句柄
    public static final String KEY_RESETHQGGPZXXPOPSTATE = "ResetHqggPzxxPopState";

    public static final String KEY_USEGUOMIFLAG="useguomiflag";//当前是否使用国密

    public static final String KEY_INIT_OPENAD="INITOPENAD";//这是初始化打开广告
    public static final String KEY_INITVIEW_ZDYAD="initViewZdyad";
    public static final String KEY_IMCHATVIEWFLAG = "IMCHATVIEWFLAG";
    public static final String KEY_IMLCCPINFOCLICKTYPE = "IMLCCPINFOCLICKTYPE";
    public static final String KEY_IMGGINFOCLICKTYPE = "IMGGINFOCLICKTYPE";

    /**
     * The IMGGINFO values and the IMLCCPINFO values below are short upper-case codes without a
     * common prefix, so each must be matched exactly as written.
     */
    public static final String IMGGINFO_ADDZXG = "ADDZXG";
    public static final String IMGGINFO_GGXQ = "GGXQ";
    public static final String IMGGINFO_JYWTBUY = "JYWTBUY";
    public static final String IMGGINFO_JYWTSELL = "JYWTSELL";

    public static final String IMLCCPINFO_XQ = "XQ";
    public static final String IMLCCPINFO_DT = "DT";
    public static final String IMLCCPINFO_GM = "GM";

    /**
     * Value and name do not always line up: QUERY_CURJYLOGIN is "query_jylogin" with no "cur", and
     * QUERY_CURYSYSTEM_TYPE is "query_system_type". Find callers by the value, not by guessing it
     * from the field name.
     */
    public static final String QUERY_CURJYTYPE = "query_curjytype";
    public static final String QUERY_CURJYDROPTITLE = "query_curjydroptitle";
    public static final String QUERY_CURJYLOGIN = "query_jylogin";
    public static final String QUERY_CURJYUSERQSID ="query_curjyuserqsid";
    public static final String QUERY_CURJYZJZHBYSESSION="query_curjyzjzhbysession";
    public static final String QUERY_CURJYSSESSION="query_curjysession";
    public static final String QUERY_CURPTJYSSESSION="query_curptjysession";
    public static final String QUERY_CURXYJYSSESSION="query_curxyjysession";
    public static final String QUERY_CURYSYSTEM_TYPE="query_system_type";//查看当前交易为 券商/银行/期货/平台/香港

    public static final String QUERY_CURJYZHINFOFORTITLE="query_curjyzhinfofortitle";

    public static final String QUERY_CURJYQZXGMMFLAG = "query_curjyqzxgmmflag";
    public static final String QUERY_CURJYQZXGMMTS = "query_curjyqzxgmmts";
    public static final String QUERY_CURJYPWDDIALOGFLAG = "query_curjypwddialogflag";
    public static final String SET_RESETCURJYPWDDIALOGFLAG = "ResetCURJYPWDDIALOGFLAG";

    public static final String QUERY_JYSESSIONBYTYPE = "query_jysessionbytype";//通过类型获取交易sessionkey

    public static final String KEY_REQUESTLEVEL2DATE = "REQUESTLEVEL2DATE";
    public static final String KEY_LEVEL2ENDDATE = "LEVEL2ENDDATE";
    public static final String KEY_SDXPARAM = "SdxParam";
    public static final String KEY_SDXREMARK = "SdxReMark";

    public static final String KEY_BEFROM = "BEFROM";

    public static final String KEY_GGHOLIDAYNOTICE = "GGHOLIDAYNOTICE";
    public static final String KEY_ZXGHOLIDAYNOTICE = "ZXGHOLIDAYNOTICE";
    public static final String KEY_ZXGZSINFO = "ZXGZSINFO";
    public static final String ZXREADCACHEDATA = "ZXREADCACHEDATA";
    public static final String KEY_GGGUIDEFLAG = "GGGUIDEFLAG";
    public static final String KEY_GGSHOWMOREGUIDEFLAG = "GGSHOWMOREGUIDEFLAG";
    public static final String KEY_GGFXSTYLE = "GgfxStyle";
    public static final String KEY_GGHPXX= "GGHPXX";
    public static final String KEY_L2GGMODE = "L2GGMODE";
    public static final String KEY_GGFULLWINDOW = "GgFullWindow";

    public static final String KEY_ZQDM = "zqdm";
    public static final String KEY_ZXGGROUPID = "ZxgGroupId";

    public static final String KEY_WEBCALLOPENPARAM = "WebCallOpenParam";
    public static final String KEY_WEBPAGE = "webpage";
    public static final String KEY_WEBVIEWDATA = "WebViewData";
    public static final String KEY_XYQZQRFLAG = "xyqzqrtype";

    public static final String KEY_MSG_LOGINJY = "msg_loginjy";
    public static final String KEY_MSG_CONTENTZXTITLE = "msg_contenzx";

    public static final String FROMTO_YHT_LOGIN = "fromtoyhtlogin";
    public static final String KEY_FIXTABEDITID = "FixTabEditID";     //修正可编辑的TAB ID


    public static final String KEY_YHTNMLOGINCALLIM = "yhtnmlogincallim";
    public static final String KEY_YHTSMLOGINCALLIM = "yhtsmlogincallim";
    public static final String KEY_YHTNMLOGINCALLIMTOUGU = "yhtnmlogincallimtougu";   //有关注直播权限
    public static final String KEY_YHTNMLOGINCALLIMROBOT = "yhtnmlogincallimrobot";   //登录机器人时必须用(当参数为“0”且“#YHTMSGLOGIN#”置为“1”时变更为游客登陆，用户名为“0”)
    public static final String KEY_YHT_XGMMFLAG = "XGMMFLAG";   // 修改密码


    public static final String KEY_KHQSID = "khqsid";
    public static final String KEY_TQID = "tqid";
    public static final String KEY_CURQSID = "curqsid";

    public static final String KEY_BROWSEMODEFLAG = "BrowseModeFlag";
    public static final String KEY_JYTYPE = "cnjjjytype";
    public static final String KEY_ACCOUNTPROTECTION = "AccountProtection";

    /**
     * Four consecutive ints, 570425344 to 570425347, each one above the last. All exceed the range
     * of a short, so any variable that stores or compares them must be an int or wider.
     */
    public final static int GMEN_ERRENV = 570425344;    // 环境未初始化
    public final static int GMEN_NONECERT = 570425345;   //  无对应证书
    public final static int GMEN_ERRPIN = 570425346;   // PIN码错误
    public final static int GMEN_CERTEXPIRED = 570425347;   // 证书过期

    public final static String SET_QUITTRADE = "QuitTrade";

    /**
     * The value contains a slash, unlike the plain keys around it, so it has the shape of a
     * two-part path, "syscfg" then "qs".
     */
    public static final String QSCFG_QZ = "syscfg/qs";
    public static final String QUERY_JYCCZHINFO = "query_jyccZhInfo";
    public static final String SET_MNJYCURZJZH = "MnjyCurZjzh";

    public static final String SET_ZJZHCHANGEINFO = "ZJZHChangeInfo";
    public static final String SET_CURZHINFO = "CurZhInfo";
    public static final String SET_CURJYZHINFO = "set_curjyzhinfo";

    public static final String SET_SENDJYDATA = "SendJyData";
    public static final String SET_NOTIFYJYLOGINSUC = "tdxNotifyJyLoginSuc";

    // 用户 当前的 qsid & qsname 主要 用于 ZDY交易
    // use QUERY_CURJYUSERQSID
    public static final String KEY_CURUSERQSID = "##QSCFGID##";
    /**
     * Paired with KEY_CURUSERQSID just above. Both values use doubled '#' at each end, unlike the
     * single '#' of tokens such as KEY_ZQCODESTR, so the two marker styles never match each other.
     */
    public static final String KEY_CURUSERQSJC = "##QSCFGJC##";

    public static final String KEY_TOWTCD = "towtcd";

    public static final String KEY_GGBKPARAM = "ggbkparam";
    public static final String KEY_ADRRATE = "ADRRATE";

    /**
     * The value begins with a double underscore; KEY_OTHERACITVITY has double underscores at both
     * ends, so the two forms are not interchangeable.
     */
    public static final String KEY_FROMACITVITY = "__tdxFromAcivity";

    public static final String KEY_OEMCHGYHTPHONENOFLAG = "OEMCHGPHONENOFLAG";
    public static final String KEY_OEMYHTPHONENO = "OENYHTPHONENO";    // 存储 OEM 替换掉的 YHT手机号

    public static final String KEY_PAGENAME = "pageName";

    public static final String KEY_NeedUrlParam = "NeedUrlParam";

    public static final String SET_TDXSETXTSET = "tdxSetXTSet";

    /**
     * The stored spelling is "WebToPricae"; lookups compare that exact text, so any code keyed by
     * it depends on the value staying as written.
     */
    public static final String KEY_WEBTO_PRICE = "WebToPricae";
    public static final String KEY_WEBTO_NUM = "WebToNum";

    public static final String KEY_WebContentInResult = "WebContentInResult";
    public static final String KEY_BREED_TYPE = "#BREEDTYPE#";//品种类型
    public static final String KEY_LASTPZZXGCOLINFO="__LASTPZZXGCOLINFO";

    public static final String KEY_LONGMONTH = "longmonth";

    public static final String KEY_JYWT_BGWT = "bgwt";
    public static final String KEY_JYWT_SDJY = "sdjy";

    public static final String KEY_JYWT_HASINFO = "hasInfo";

    /**
     * KEY_JYWT_MMFLAG and KEY_MMFLAG both equal "mmflag", so either one reaches the same entry.
     */
    public static final String KEY_JYWT_MMFLAG = "mmflag";

    public static final String KEY_WEB_tdxFuncName = "tdxFuncName";
    public static final String KEY_WEB_tdxCallBack = "tdxCallBack";
    public static final String KEY_WEB_tdxPageID = "tdxPageID";
    public static final String KEY_CLEARFLUTTERGGCACHE= "ClearFlutterGGCache";
    //协议块的操作符
    public static final String KEY_XWTJ_QJTJ = "_QJTJ";
    public static final String KEY_XWTJ_CMFB = "_CMFB";
    public static final String KEY_GGCMFB = "GGCMFB";
    public static final String KEY_OPENFXTQJTJ = "openfxtqjtj";
    public static final String KEY_OPENFXTCMFB = "openfxtcmfb";
    public static final String KEY_DISABLEZXMORE = "DisableZXMore";//关闭右上角自选股的更多功能菜单

    /**
     * Each TM_ value here equals its field name. In most pairs the two values differ only in the
     * final letter, C against R, e.g. TM_GGMC and TM_GGMR; the exceptions are noted further down.
     */
    public static final String TM_GGMC = "TM_GGMC";
    public static final String TM_GGMR = "TM_GGMR";
    public static final String TM_MGMC = "TM_MGMC";
    public static final String TM_MGMR = "TM_MGMR";

    /**
     * Both values are prefixes: the first ends with an underscore and the second with a dot. The
     * stored first value is "ZXGDYNAMEIC_", and matching relies on that exact text, not the field
     * name.
     */
    public static final String ZXG_DYNAMIC_PREFIX = "ZXGDYNAMEIC_";
    public static final String ZXG_JJ_PREFIX = "WDJJ.";

    public static final String TM_AUMC = "TM_AUMC";
    public static final String TM_AUMR = "TM_AUMR";

    public static final String TM_BGMC = "TM_BGMC";
    public static final String TM_BGMR = "TM_BGMR";

    public static final String TM_SGMC = "TM_SGMC";
    public static final String TM_SGMR = "TM_SGMR";

    public static final String TM_DBPMC = "TM_DBPMC";
    public static final String TM_DBPMR = "TM_DBPMR";

    public static final String TM_TGMC = "TM_TGMC";
    public static final String TM_TGMR = "TM_TGMR";

    public static final String TM_PTMC = "TM_PTMC";
    public static final String TM_PTMR = "TM_PTMR";

    /**
     * The field names say OTHEROUT but the values are "TM_OTHER_WTMC" and "TM_OTHER_WTMR", so
     * these are the only TM_ fields whose value is not their own name.
     */
    public static final String TM_OTHEROUT_WTMC = "TM_OTHER_WTMC";   // 其他OEM外部调用的模式名称
    public static final String TM_OTHEROUT_WTMR = "TM_OTHER_WTMR";

    public static final String TM_HGTMC = "TM_HGTMC";   // 沪港通
    public static final String TM_HGTMR = "TM_HGTMR";

    /**
     * This pair differs in two letters, RQMC against RZMR, so swapping C and R does not turn one
     * into the other. TM_ZXRQMC and TM_ZXRZMR follow the same pattern.
     */
    public static final String TM_RQMC = "TM_RQMC";   //融券模式名称
    public static final String TM_RZMR = "TM_RZMR";

    public static final String TM_ZXRQMC = "TM_ZXRQMC";
    public static final String TM_ZXRZMR = "TM_ZXRZMR";

    /**
     * These four, and the XJHK/MQHK group below, end in HQ or HK rather than MC or MR, so they
     * fall outside the C/R pairing used above.
     */
    public static final String TM_XQHQ = "TM_XQHQ";
    public static final String TM_MQHQ = "TM_MQHQ";
    public static final String TM_ZXXQHQ = "TM_ZXXQHQ";
    public static final String TM_ZXMQHQ = "TM_ZXMQHQ";

    public static final String TM_XJHK = "TM_XJHK";
    public static final String TM_MQHK = "TM_MQHK";
    public static final String TM_ZXXJHK = "TM_ZXXJHK";
    public static final String TM_ZXMQHK = "TM_ZXMQHK";

    public static final String TM_ASGTMC = "TM_ASGTMC";
    public static final String TM_ASGTMR = "TM_ASGTMR";
    public static final String TM_GGTMC = "TM_GGTMC";
    public static final String TM_GGTMR = "TM_GGTMR";
    public static final String TM_GHGTMC = "TM_GHGTMC";
    public static final String TM_GHGTMR = "TM_GHGTMR";
    public static final String TM_JPMC = "TM_JPMC";
    public static final String TM_JPMR = "TM_JPMR";
    public static final String TM_SGTMC = "TM_SGTMC";
    public static final String TM_SGTMR = "TM_SGTMR";
    public static final String TM_UKMC = "TM_UKMC";
    public static final String TM_UKMR = "TM_UKMR";

    public static final String KEY_LOGINACTION = "loginaction";

    public static final String KEY_IS_KHH_LONGIN = "Is_Khh_Login";  //是否是开户客户登陆，就是用开户号开立账号登陆交易
    public static final String KEY_WEB_KEYBOARDELVES = "WEBKEYBOAEDELVES";
    public static final String KEY_WEB_KEYBOARDELVES_SELL = "WEBKEYBOAEDELVESSELL";

    public static final String KEY_GGFIRSTCWNODE="GGFIRSTCWNODE";   // 个股走势第一次显示的主图窗位 节点
    public static final String KEY_GGSETCWNODE="CWSETNODE";

    public static final String KEY_SETZSTFTSL="setzstftsl";

    public static final String KEY_HTTP_POST="tdxHttpPost";

    public static final String KEY_SETZSTSSBTNSTATE="setzstssbtnstate";
    public static final String KEY_HQCONNECTED_REFRESH = "HqConnectedRefresh";    //返回行情刷新

    public static final String KEY_GZNHG_ZKTS = "ZKTS" ;

    public static final String KEY_HQINFOMASKFLAG = "HqInfoMaskFlag";

    public static final String KEY_LANGUAGEMODE = "LanguageMode";

    public static final String KEY_PINWEBTOPBAR = "PinWebTopBar";


    public static final String KEY_ZXGCOLINFO = "ZXGCOLINFO";
    public static final String KEY_HQGGFIXTABID = "SECOND";       // 默认固定TABID

    public static final String KEY_TOPBARTYPE = "topbartype";

    public static final String KEY_DELCYZB = "DelCyzb";

    public static final String KEY_ZJZHXYJYFLAG = "ZJZHXYJYFLAG";  // 登录时 是否 主账号信用模式


    public static final String KEY_TDXPARAM = "tdxParam";

    public static final String KEY_GDDM = "GDDM";       //股东代码
    public static final String KEY_UNZIPRESFAILED = "UNZIPRESFAILED";       //解压失败

    public static final String KEY_GGTWTFLAG = "ggtwtflag";

    public static final String KEY_MMFLAG = "mmflag";
    public static final String KEY_GGJY_BINDINGDEVICE = "ggjy_bindingdevice";
    public static final String KEY_GGSHARETODD = "GGSharedToDD";
    public static final String KEY_ZXSHARETODD = "ZXSharedToDD";
    public static final String KEY_GUOMICONNTIMEOUT = "GuomiConnTimeOut";      //沪深行情connect key超时

    public static final String KEY_BKZHANGSUFLAG = "BKZhangsu";  // 板块涨速标记

    public static final String KEY_COLTYPE = "coltype";
    public static final String KEY_SORTCOLID = "sortcolid";
    public static final String KEY_FLPHCOLTYPE = "flphcoltype";
    public static final String KEY_TIMESECOND = "TimeSecond";

    /**
     * Int status pair 1 and 0. RESULT_NOPROCESS and RESULT_PROCESSED further down are strings with
     * similar names; an int value never equals one of those strings.
     */
    public final static int PROCESSED = 1;//已处理
    public final static int NOPROCESSED = 0;//未处理


    //////////////////////////////////////////////////InitCFG/////////////////////////////////////////////////////////////

    public static final String KEY_SINGLEINSTACK = "tdxSingleInStack" ;

    //////////////////////////////////////////////跳转URL标记//////////////////////////////////////////////////////////////////////////////////////

    public static final String KEY_FROMWO = "fromwo";                    //WO过来的交易登录
    public static final String KEY_FROMJYREOPEN = "FromJYReopen";               //行情页面预打开交易页面
    public static final String KEY_JYLOGINSWITCHFLAG = "JyLoginSwitchFlag";     //重启交易登录老版本切回新版本
    ///////////////////////////////////account/////////////////////////////////////////
    public static final String KEY_FUNDACCOUNT = "FundAccount";

    public static final String  SET_QUERY_ZB_ISINSTALL = "zb_is_install";

    public static final String KEY_ERRCODE = "ErrCode";
    public static final String KEY_ERRINFO = "ErrInfo";
    public static final String SHAREPREF_ZSHKJYMM = "ZSHKJYMM";
    public static final String PASSWORDSTR = "passwordstr";//key替换交易密码
    public static final String KEY_JUDGELOGINSTAT = "JudgeLoginStat";

    /**
     * The value starts with "__@", a sequence no other key in this class uses, so it cannot match
     * an ordinary short key in the same map.
     */
    public static final String KEY_H5RAWRESULT = "__@tdxH5RawResult";


    ////////////////////////////////互操作信息//////////////////////////////////////////////////////
    public final static String KEY_CURROW = "currow";        //当前行
    public final static String KEY_SETHQZONEINFO = "SetHqZoneInfo";        //设置行情zone信息

    /**
     * From here down to KEY_SETFXTINITDRAWNUM, each value is the field name without "KEY_", in
     * lower case: KEY_SETKLINEFQSTATE gives "setklinefqstate". KEY_SETHQZONEINFO just above does
     * not follow this; its value is "SetHqZoneInfo".
     */
    public final static String KEY_SETKLINESTYLE = "setklinestyle";        //行情zone信息 新老样式
    public final static String KEY_SETKLINEFQSTATE = "setklinefqstate";    //k线复权状态
    public final static String KEY_SETSHOWSPECIALBAR = "setshowspecialbar";//k线是否显示特殊2
    public final static String KEY_SETZSTJYBSSUPSTATE = "setzstjybssupstate";//分时图交易标识
    public final static String KEY_SETKLINEFTSL =    "setklineftsl";       //k线复头数量
    public final static String KEY_SETKLINEQKSL  =   "setklineqksl";       //k线缺口数量
    public final static String KEY_SETFXTZBAUTOEXTENDSTATE   = "setfxtzbautoextendstate";       //k线指标自动扩展状态，慎用。特别是有未加载的情况下
    public final static String KEY_SETFXTJYBSSUPSTATE         =   "setfxtjybssupstate";    //k线交易标识
    public final static String KEY_SETFXTINITDRAWNUM          =   "setfxtinitdrawnum";     //k线x轴锚定


    //////////////////////////////////SDK属性/////////////////////////////////////////////////////////////
    public static final String  KEY_DOMAIN = "domain";                //本次打开交易SDK，得到的界面的域名

    /**
     * "ZDYFIRSTREG" is a prefix of KEY_ZDYFIRSTREG_ACTION's value "ZDYFIRSTREGACTION", so a
     * startsWith test would accept both; only an exact comparison separates them.
     */
    public static final String KEY_ZDYFIRSTREG = "ZDYFIRSTREG";//自定义启动页返回值
    public static final String KEY_ZDYFIRSTREG_ACTION = "ZDYFIRSTREGACTION";//自定义启动页返回动作
    public static final String KEY_ZDYTABFIRSTNO = "TabFirstNo";//自定义tab启动第几个选项

    //////////////////////////////////////////各类switch
    public static final String  KEY_TOOL_ZXGSIZESWITCH = "ZXGSIZESWITCH";        //自选股最新最高最低属性

    public static final String  KEY_USERSETHQGGFXTDJ = "usersetHqggFxtDj";//行情个股分析图，用户设置

    public static final String  KEY_USERSET_HQGG_FXT_STYLE = "usersetHqggFxtStyle";//分析图样式，用户设置


    public static final String KEY_initBundle = "__initBundle";//过渡时使用

    public static final String KEY_ZXING_URL = "ZXING_URL";


    public static final String KEY_ZXING_PC_LOGIN_TOKEN = "Pc_Login_Token";

    public  static final String KEY_GUOMI_SWITCH = "guomiswitch";//国密开关状态
    /**
     * Values 0 to 4 are consecutive, but HOSTYPE_MNJY is 99. A loop over 0..4 leaves it out, and
     * 99 as an index into a five-slot array would throw ArrayIndexOutOfBoundsException.
     */
    public static final int HOSTYPE_PT = 0;//平台
    public static final int HOSTYPE_XY = 1; //信用
    public static final int HOSTYPE_QH= 2;//期货
    public static final int HOSTYPE_GG= 3;//港股通
    public static final int HOSTYPE_QQ= 4;//QQ
    public static final int HOSTYPE_MNJY= 99;//模拟交易
    //用户注册类型
    public static final String YHT_ZHLX_PTJY = "1020";
    /**
     * These account-type codes are Strings, not ints, so "1020".equals(1020) is false and a number
     * must be converted first. The three values "1020", "1120" and "1220" differ only in the
     * second digit.
     */
    public static final String YHT_ZHLX_XYJY = "1120";
    public static final String YHT_ZHLX_OTCJY = "1220";
    public static final String KEY_YHXXPIN = "yhxxpin";

    /**
     * The values spell the same text, in the same camel case, as the method names
     * onShowFileChooser and shouldOverrideUrlLoading.
     */
    public static final String SET_WEB_ONSHOWFILECHOOSER = "onShowFileChooser";
    public static final String SET_WEB_SHOULDOVERRIDEURLLOADING = "shouldOverrideUrlLoading";
    public static final String KEY_NOTIFY_JYCC_READY="tdxNotifyJyccReady";

    public static final String KEY_USEDEFAULTPIN = "UseDefaultPin";

    /**
     * Three spaces: isEmpty() is false, but trim() yields "", so any code that trims a title turns
     * this placeholder into an empty string.
     */
    public static final String TRADETITLE_PLACEHOLD = "   ";  //交易标题占位字符串

    public static final int VALUE_NOTFORMEOTHER = 0;

    // 由于其他APP进入交易时,登陆的状态===(非从交易OpenTDX进入)
    public static final String KEY_OPENFROMOTHERAPP = "OpenFromOtherApp";
    public static final String KEY_LOGINTYPETDXITEMINFO = "logintypetdxItemInfo";


    public static final String KEY_JYWT_RZRQFLAG = "rzrqflag";        // 融资融券标记


    public static final String KEY_FIRSTGN = "firstgn";

    public static final String KEY_JYWT_GPDM = "gpdm";             // 股票代码


    public static final String KEY_SORTTYPE = "sorttype";

    public static final String KEY_CLEANZXGINFO = "CleanZxgInfo";


    public static final String KEY_PULLMODE = "PullMode";

    /**
     * Upper-case direction words; a lower-case "up" or "down" matches neither under equals.
     */
    public final static String VERIFY_UP = "UP";                // 验证方向   UP 向上
    public final static String VERIFY_DOWN = "DOWN";            // 验证方向   DOWN 向下

    /**
     * Ints 0 and 1, the same numbers as NOPROCESSED and PROCESSED among others, so the constant
     * used, not the number, tells which meaning is intended.
     */
    public final static int KEY_ZXGCLEANNOSYNC = 0;             // 本地清空不上传
    public final static int KEY_ZXGCLEANSYNC = 1;               // 本地清之后进行上传

    public final static String KEY_ITEMID = "itemid";           // 存放id


    /**
     * The value starts with a digit, like KEY_2FASESSION's "2FASession"; the Java names still
     * begin with KEY_ because an identifier may not start with a digit.
     */
    public final static String KEY_2FATITLE = "2FATitle";  // 2Funid 的 对应标题

    public final static String KEY_PUSH_NOTIFICATION = "Push_Notification";     //  推送消息全局变量


    public final static int V_OTHERACTIVITY = 1;

    public final static String KEY_LOGINTYPE = "LoginType";

    public final static String KEY_PACK_PUSHMSG = "tdxPackPushMsg";    //基础推送下包名
    public final static String KEY_SETPUSHMSG = "tdxSetPushMsg";    //交易推送订阅实现

    public final static String KEY_BLOCKTYPE = "blocktype";
    public final static String KEY_SCGLMASK = "SCGLMASK";
    public final static String KEY_BJJYFLAG = "#BJJYFLAG#";
    public final static String KEY_GGDYFLAG = "ggdyflag";
    public final static String KEY_GGWTJYLX="ggwtjylx";  //下单页面数据

    public final static String KEY_FROMQZXGMM = "FromQzxgmm";//从强制修改密码界面返回

    public final static String KEY_SFDLCALLBACKKEY = "SFDLCallBackKey";//用于身份认证时回调

    public static final String KEY_DQSJYLOGINLXSWITCHFLAG = "DqsJyLoginSwitchFlag";

    public static final String KEY_SHOW_NAVI_ASSISTANT = "showNaviAssistant";//显示交易快捷按快
    public static final String KEY_NOTIFY_CLOSE_ZDZS = "closeOrOpenNaviAssistant";//关闭交易快捷弹窗

    public final static String KEY_ITEMTOOLNAME = "itemtoolname";

    public static final String KEY_2FASESSION = "2FASession";

    public static final String PWDSESSIONID = "PasswordSessionID"; //改密session返回
    public static final String KEY_COLCHANGED = "COLCHANGED";
    public static final String UIPADRICHHQVIEW_KEYMODE = "hqmode";     //行情界面的模式 用于记录下次启动的时候打开何种模式的界面
    public static final String KEY_FROMKSMM = "fromksmm"; //标记从快速修改密码页面返回

    public static final String KEY_SPEAK_MWS = "speak_mws";//直接执行访问MWS方法

    public static final String CHATROOM = "CHATROOM";
    public static final String CONTACTMEMBER = "CONTACTMEMBER";
    /**
     * Click codes 1, 2 and 3 are consecutive, so a range check 1..3 covers exactly these three.
     */
    public static final int CLICK_LEFT = 1;
    public static final int CLICK_TEXT = 2;
    public static final int CLICK_RIGHT = 3;
    public static final String FLUTTER_CLOSE_DIALOG = "tdxFlutterCloseDialog";

    public static final String JYLONGEDKEY_FROMFPLogin = "fromFPLogin";
    public static final String JYLONGEDKEY_FROMOTHERAPP = "fromOtherApp";
    public static final String JYLONGEDKEY_FROMTJDWT = "fromTJDWT";
    public static final String JY_PROCESSACTION = "jy_processaction";
    public static final String KEYBOARD_TOP_HISTORY = "KEYBOARD_TOP_HISTORY";

    public static final String KEY_ARRAYLIST = "arrayList";
    public static final String KEY_ATYPE = "atype";
    public static final String KEY_BALANCECLOSETIME = "BalanceCLoseTime";
    public static final String KEY_FIRST_OPEN_QJTJ = "FirstOpenQjtj";
    /**
     * The trailing 322 is part of the key text, not a separate number, and is compared only as a
     * string.
     */
    public static final String KEY_FLAG_LOGINSDX_322 = "LOGIN_SDX_322";
    public static final String KEY_FORCESHOWINITVIEW = "tdxForceShowInitView";
    public static final String KEY_FROMChooseQsLoginTrade = "FromeChooseQsLoginTrade";
    public static final String KEY_FROMWEBV2 = "fromwebv2";
    public static final String KEY_ForcedBsFstNotify = "KEY_ForcedBsFstNotify";
    public static final String KEY_FromOther = "FromOther";
    public static final String KEY_GET_CURLONGIN_LOGININFO = "CurLogin_LoginInfo";
    public static final String KEY_GET_CURLONGIN_USERINFO = "CurLogin_UserInfo";
    public static final String KEY_GGJYWT_SDJYTYPE = "ggsdjy";
    public static final String KEY_GGSEARCH_KEYBORD_STYLE = "GGSearch_keyboard_style";
    public static final String KEY_GGTipsPopWinNotify = "ggtipspopwinnotify";
    public static final String KEY_GGVIEWACTIVITY = "GGVIEWACTIVITY";
    public static final String KEY_GGVIEWUNACTIVITY = "GGVIEWUNACTIVITY";
    public static final String KEY_HANDOUT_PERMISSION = "tdxHandOutPermission";
    public static final String KEY_HP_TYPE = "tdxHpActivityType";
    public static final String KEY_HqCtrlCheckZB = "HqCtrlCheckZB";
    public static final String KEY_InitInfo = "KEY_InitInfo";
    public static final String KEY_JT2FT = "tdxConvertJT2FT";
    public static final String KEY_JY_KERNEL_VERSION_V4 = "v4";
    public static final String KEY_LAZYUNZIPFLAG = "__LAZYUNZIPFLAG";
    public static final String KEY_MOVETASKTO_ACTIVITY = "MoveTaskToActivity";
    public static final String KEY_MOVETOTASKBACK = "MoveToTaskBack";
    public static final String KEY_MSGID = "msgzx_msgid";
    public static final String KEY_MSGOPEN = "msgzx_msgOpen";
    public static final String KEY_MsgHqCloseZbEdit = "MSG_HqCloseZbEdit";
    public static final String KEY_OPENTYPE_REPLACE = "ViewOpenType";
    public static final String KEY_OTHERACITVITY = "__tdxOtherAcivity__";
    /**
     * param1, param2 and param3 differ only in the final digit, so "param" + n for n from 1 to 3
     * produces the same three strings.
     */
    public static final String KEY_PARAM1 = "param1";
    public static final String KEY_PARAM2 = "param2";
    public static final String KEY_PARAM3 = "param3";
    /**
     * Prefix and suffix pair: "__TDXWEEXPD__" and "__TDXWEEXEND__" both start and end with double
     * underscores and differ only in the letters between them.
     */
    public static final String KEY_PREFIXWEEXPASSWDK = "__TDXWEEXPD__";
    public static final String KEY_SUFFIXWEEXPASSWDK = "__TDXWEEXEND__";
    public static final String KEY_SCREEN_ON_MODE = "Screen_On_Mode";
    public static final String KEY_SESSIONNAME = "SessionName";
    public static final String KEY_SETCBXSUPSTATE = "setcbxsupstate";

    /**
     * Each KEY_SET_CTRL_ value, and KEY_SET_DRAW_PZXH_STYLE, repeats its own field name exactly,
     * so a text search finds the field and its value together.
     */
    public static final String KEY_SET_CTRL_BOTHWAY_TRADE = "KEY_SET_CTRL_BOTHWAY_TRADE";
    public static final String KEY_SET_CTRL_CLEAR_HX = "KEY_SET_CTRL_CLEAR_HX";
    public static final String KEY_SET_CTRL_CLEAR_JYBST = "KEY_SET_CTRL_CLEAR_JYBST";
    public static final String KEY_SET_CTRL_CLOSE_QJTJ = "KEY_SET_CTRL_CLOSE_QJTJ";
    public static final String KEY_SET_CTRL_CLOSE_ZWPCM = "KEY_SET_CTRL_CLOSE_ZWPCM";
    public static final String KEY_SET_CTRL_DELAY_REFRESH = "KEY_SET_CTRL_DELAY_REFRESH";
    public static final String KEY_SET_CTRL_EXTERNAL_ZB = "KEY_SET_CTRL_EXTERNAL_ZB";
    public static final String KEY_SET_CTRL_HIDE_OUTLINE = "KEY_SET_CTRL_HIDE_OUTLINE";
    public static final String KEY_SET_CTRL_JYBST_REFRESH = "KEY_SET_CTRL_JYBST_REFRESH";
    public static final String KEY_SET_CTRL_LISTENER_DRAW = "KEY_SET_CTRL_LISTENER_DRAW";
    public static final String KEY_SET_CTRL_MACD_EXPERT = "KEY_SET_CTRL_MACD_EXPERT";
    public static final String KEY_SET_CTRL_OPEN_ZWPCM = "KEY_SET_CTRL_OPEN_ZWPCM";
    public static final String KEY_SET_CTRL_POSITION = "KEY_SET_CTRL_POSITION";
    public static final String KEY_SET_CTRL_RIGHT_LINE = "KEY_SET_CTRL_RIGHT_LINE";
    public static final String KEY_SET_CTRL_SHOW_OUTLINE = "KEY_SET_CTRL_SHOW_OUTLINE";
    public static final String KEY_SET_CTRL_TRADE_MAXMIN = "KEY_SET_CTRL_TRADE_MAXMIN";
    public static final String KEY_SET_CTRL_TRADE_PRICE = "KEY_SET_CTRL_TRADE_PRICE";
    public static final String KEY_SET_DRAW_PZXH_STYLE = "KEY_SET_DRAW_PZXH_STYLE";
    /**
     * Unlike the KEY_SET_CTRL_ lines above, this value is "SetScreenShotFlag" rather than the
     * field name.
     */
    public static final String KEY_SET_SCREENSHOT = "SetScreenShotFlag";

    public static final String KEY_SetUserFeedback = "tdxSetUserFeedbakc";
    public static final String KEY_TDXITEMINFO = "tdxItemInfo";
    public static final String KEY_TDXITEMRUNTAG = "tdxItemRunTag";
    public static final String KEY_TEXTSIZE = "textsize";
    public static final String KEY_THRIDLIB_OPENZSKH = "OpenZSKH";
    public static final String KEY_TradeQSName = "tradeqsname";
    public static final String KEY_UICONFIGHQMODE = "UICONFIGHQMODE";
    public static final String KEY_USESILENCELOGIN = "useSilenceLogin";
    public static final String KEY_WEB_SDX_CACHE = "sdx_cache";
    public static final String KEY_WEB_SDX_CHECKUP = "sdx_checkup";
    public static final String KEY_WEB_SDX_LOGIN_CHECKUP = "sdx_login_checkup";
    public static final String KEY_XGRL = "xgrl";
    public static final String KEY_XXPKDATACHANGE = "xxpkdatachange";
    public static final String KEY_ZX_AUTOMESSAGE = "AUTOMESSAGE";
    public static final String KEY_tdxCallActivityName = "tdxCallActivityName";
    public static final String KEY_tdxCallPackageName = "tdxCallPackageName";
    public static final String KEY_tdxJumpBackFlag = "tdxJumpBackFlag";
    public static final String KEY_tdxUIID = "tdxUIID";
    public static final String KFNUMBER_YHFK = "KFNUMBER_YHFK";

    // 操作类型
    public static String OPER_CLICK = "1";
    /**
     * Like OPER_CLICK just above, these are numeric strings ("1" to "5") held in non-final fields:
     * any code can reassign them, and comparing them with an int needs a conversion first.
     */
    public static String OPER_SEARCH = "2";
    public static String OPER_SHARE = "3";
    public static String OPER_COLLECTION = "4";
    public static String OPER_ADD = "5";

    public static final String QUERY_TRADEUSERInfo = "query_tradeUserInfo";
    public static final String QUERY_ZXGSYNCZH = "query_zxgsynczh";

    /**
     * All three markers are '#'-delimited and mixed case. RESULT_PROCESSED_INHQGG also begins with
     * "#ProcessED", but the closing '#' of RESULT_PROCESSED stops it from being a prefix, so
     * startsWith(RESULT_PROCESSED) is false for the longer value.
     */
    public static final String RESULT_NOPROCESS = "#NoProcess#";
    public static final String RESULT_PROCESSED = "#ProcessED#";
    public static final String RESULT_PROCESSED_INHQGG = "#ProcessED_InHqgg#";

    public static final String SET_OPENJYDROPLIST = "openjydroplist";
    public static final String SSGG_SSSESSION = "absssession";
    public static final String SYNC_ZXG_TIME = "SYNC_ZXG_TIME";
    public static final String SYS_ERROR = "SysError";
    public static final String TAB_SELECT_TOUCH_ACTION = "TabSelectTouchAction";
    public static final String TDX_IMMEDIATELY_UPDATE = "tdxImmediatelyUpdate";
    public static final String TDX_IMMEDIATELY_UPDATE_CANCEL = "tdxCancelUpdate";

    /**
     * 1001 lies well above the small flag values used elsewhere in this class, so it never equals
     * one of them in an int comparison.
     */
    public static final int VALUE_OPENMODE1 = 1001;
    public static final String VALUE_QIHUOTYPE = "QIHUO";
    /**
     * The two values differ in case style, "surfaceView" against "TextureView", so an exact equals
     * must use these spellings as written.
     */
    public static final String V_RM_SURFACEVIEW = "surfaceView";
    public static final String V_RM_TEXTUREVIEW = "TextureView";
    public static final String XG_AGUNITY_MC = "XG_AGUNITY_MC";
    public static final String XG_AGUNITY_MR = "XG_AGUNITY_MR";
    public static final String YHT_MSGCONTENTWEB_TYPE = "msgcontentweb_type";
    /**
     * Matched exactly as "delet"; the string "delete" does not equal it.
     */
    public static final String ZDY_ZXGDEL = "delet";
}
