/*
 * Collects the string keys that name modules, messages, notifications and parameters across the
 * app, grouped loosely under Chinese comment headings. It has only public static final String
 * fields and no methods, so it keeps no state and needs no call order. The values are compile-time
 * constants, which Java copies into each class that refers to them, so a changed value takes
 * effect there only after those classes are rebuilt. No two fields share a value, so each key
 * stands for one target.
 */
package com.syvitix.tdxKeyDef;

public class tdxModuleKey
{
	/**
	 * Module keys: most values start with tdx and end in Module, but prefix and casing vary from
	 * line to line, so code should refer to the field rather than retype the text.
	 */
	public static final String KEY_JYFRAMING_MODULE   = "tdxJyFramingModule"; 
	public static final String KEY_TDXQHKHYModule = "tdxQHKHYModule";
	public static final String KEY_TDXQHJYModule = "tdxQHJYModule"; 
	/**
	 * Unlike the module keys around it, this value is all upper case and equals the field name
	 * without its KEY_ prefix.
	 */
	public static final String KEY_TDXLOGINSMYHT = "TDXLOGINSMYHT"; 
	public static final String KEY_JYUTIL_MODULE = "tdxJyUtilModule";
	public static final String KEY_GGJY_MODULE   = "tdxGGModule"; 
	public static final String KEY_PYJY_MODULE   = "tdxPTModule";
	public static final String KEY_XYJY_MODULE   = "tdxXYModule";
    /**
     * This value has no tdx prefix, unlike the other module keys in this group.
     */
    public static final String KEY_TDXMODULE_HQCONN            = "HqconnModule";                  //行情连接 
	public static final String KEY_TDXHQMODULE            = "tdxHqModule"; 
	public static final String KEY_TDXSIDIMODULE            = "tdxSIDIModule"; 
	public static final String KEY_TDXHQGGMODULE            = "tdxHqggModule"; 
	public static final String KEY_TDXHQDGMODULE            = "tdxHqdgModule"; 

	/**
	 * The value ends in lower-case module while the next one ends in Module; String.equals is
	 * case-sensitive, so the two spellings are different keys.
	 */
	public static final String KEY_TDXOEMHQMODULE			="tdxOemHqmodule";
	public static final String KEY_TDXOEMJYMODULE   = "tdxOemJyModule"; 
	public static final String KEY_TDXJYMODULE = "tdxJYModule";
	public static final String KEY_TDXCRHModule               = "tdxCRHModule";
	public static final String KEY_THIRDPUSHMODULE            = "tdxThirdPushMODULE";
	public static final String KEY_TDXIMMODULE                = "tdxIMModule";
	public static final String KEY_TDXJIGUANGMODULE           = "tdxJIGUANGModule";
	public static final String KEY_TDXUMENGSHAREMODULE        = "tdxUMengShareMoudle";
	public static final String KEY_TDXBDTTSMODULE             = "tdxBdTtsModule";
	public static final String KEY_TDXFrameworkMODULE         = "tdxFrameworkModule";
	public static final String KEY_tdxUMengSFDL               = "tdxUMengSFDL";
	/**
	 * Field and value differ in casing (TAPP versus TApp); only the value counts when strings are
	 * compared.
	 */
	public static final String KEY_TDXTAPPMoudle              = "tdxTAppModule";  
	public static final String KEY_TDXGXLIBMODULE             = "tdxGXLibModule";
	public static final String KEY_TDXGUOMIMODULE             = "tdxGuomiModule";
	public static final String KEY_AspectJModule             = "tdxAspectJModule";//AOP
	public static final String KEY_WEEXMODULE             = "tdxWeexMODULE";//WEEX模块
	public static final String KEY_CORDOVALIBMODULE             = "tdxCordovaLibModule";//CORDOVA模块
	public static final String KEy_TDXFINCLIPMODULE             = "tdxFinClipModule";
	/**
	 * The value ends in Util rather than Module, even though it sits among the module keys.
	 */
	public static final String KEY_FRAGMENTANDACTIVITYMODULE             = "tdxFragmentAndAcivityUtil";//Activity
	public static final String KEY_TDXALIRECORDMODULE         = "tdxAliRecordMODULE";//ALI录音监控MODULE
	public static final String KEY_CONFIRMPAYMODULE                          = "tdxConfirmPayModule";//扫码支付
	public static final String KEY_GRAY_ACTIVITY="tdxGrayActivity";
	public static final String KEY_TDXX5WEVIEWMODULE = "tdxX5Webview";//X5WEBVIEW
	public static final String KEY_FingerprintModule   = "tdxFingerprintModule";//指纹模块
	public static final String KEY_CMCCMODULE           =               "tdxCmccModule";//一键登录

	//TAPP下载
	public static final String KEY_DOWNLOADTAPP = "tdxDOWNLOADTAPP";
	/**
	 * Success and error counterparts of KEY_DOWNLOADTAPP; each value is that key's value with SUC
	 * or ERR appended.
	 */
	public static final String KEY_DOWNLOADSUC = "tdxDOWNLOADTAPPSUC";
	public static final String KEY_DOWNLOADERR = "tdxDOWNLOADTAPPERR";

	//以下为信息
	public static final String KEY_XXZXMODULE = "tdxXXZXModule";
	//wx
	public static final String KEY_WXSTATE = "KEY_WXSTATE";
	//前置创建
	public static final String KEY_PRECREATEVIEW = "PRECREATEVIEW";

	//前置更新回调
	public static final String KEY_UPDATECALLBACK = "UpdateCallBack";
	//获取skin的sdcard路径
	public static final String KEY_GETSDKSKIN = "GetSDKSkin";
	/**
	 * Counterpart of KEY_GETSDKSKIN; the two values differ only in the Get/Set prefix.
	 */
	public static final String KEY_SETSDKSKIN = "SetSDKSkin";
	public static final String KEY_XCSHOWPrivacyPolicy = "XCShowPrivacyPolicy";
	public static final String KEY_QUERYMSGCOUNT = "QueryMsgCount";
	/**
	 * Like several keys below, the value has no tdx prefix and is written in upper case.
	 */
	public static final String KEY_APPCREATED = "APPCREATED";
	public static final String KEY_SJSL2MODULE = "tdxSJSL2MODULE";
	//通知更新自选股数据
	public static final String KEY_PROCESSZXGINFO = "ProcessZxgInfo";
	//是不是level2的标签
	public static final String KEY_GetLevel2Limits = "GetLevel2Limits";
	public static final String KEY_COPYFILEFINISH = "CopyFileFinish";
	//深证易Level2权限
	public static final String KEY_SZYLEVEL2STATCHG = "SZYLevel2StatusChg";
	public static final String KEY_OEMCOMMAND  = "OEMCOMMAND";

	public static final String KEY_OPEN_TAP = "tdxOpenTap";
	//打开TAP所需的参数
	public final static String KEY_TAP_NAME                  = "tapName";               //TAPNAME
	public final static String KEY_TAP_TITLE                  = "title";                 //title
	public final static String KEY_TAP_JSON_PARAM             = "jsonParam";             //json自定义参数串
	//自选股操作
	public static final String KEY_FINDTDXITEMINFO = "FindTdxItemInfo";
	//oem三方分享
	public static final String KEY_OEMTHIRDSHARE = "OEMTHIRDSHARE";
	/**
	 * From here on, values switch between tdx, Tdx and no prefix, so copy the exact string when a
	 * key is needed outside Java.
	 */
	public static final String KEY_OEMDXZC = "tdxOEMDXZC";
	public static final String KEY_SETGGSTYLE = "TdxSetGGStyle";
	public static final String KEY_TDXWEBINITED = "TdxWebViewInited";
	public static final String KEY_OPEN_XGSET = "tdxOpenXGSet";
	//判断XG设置里面部分标签是否选中
	public static final String KEY_GET_XGSET = "tdxGetXGSetFlag";
	public final static String KEY_GETSTATETITLEHEGIHT        = "GetStateTitleHegiht";
	/**
	 * Declared with a space after public, which has no effect; the field is an ordinary String
	 * constant like the rest.
	 */
	public static final String  KEY_OPENDIALOG             = "OPENDIALOG";                    //弹窗
	public static final String KEY_OPENOPGUIDEINFO			= "tdxOpenOPGuideInfo";
	public static final String  KEY_WXLOGIN                = "WxLogin";
	public static final String  KEY_SETTHIRDPUSHTOKEN      = "SETTHIRDPUSHTOKEN";
	public static final String  KEY_REFRESH_USERSHORTCUTS  = "RefreshUserShortcuts";
	public static final String  KEY_CLEAR_SSGG_TOKEN       = "ClearSsggToken";
	//隐私政策
	public static final String  KEY_ShowPrivacyPolicy = "ShowPrivacyPolicyFlag";
	/**
	 * Starts with Tdx in capitals, unlike the lower-case tdx used by most keys above.
	 */
	public static final String KEY_TDXCHECKVERSION = "TdxCheckVersion";
	//同步交易菜单到前置
	public static final String  KEY_TDXSYNCJYCC = "TDXSYNCJYCC";
	//视频上传消息
	public static final String  KEY_VIDEO_UPLOAD_MSG            = "TDX_VIDEO_UPLOAD_MSG";
    /**
     * From here fields are declared public final static, which means the same as public static
     * final.
     */
    public final static String KEY_IntentProcessBack                 = "IntentProcessBack";
	public final static String KEY_InitFrameTool                     = "InitFrameTool";
	public final static String KEY_TOGGLESLIDINGMENU                 = "ToggleSlidingMenu";          //打开/关闭 侧边栏
	public final static String KEY_EXITVIEWTOGGLESLIDINGMENU         = "ExitViewToggleSLidingMenu";  //退出当前View，并切换侧边栏
	/**
	 * The value ends in OnResume while the field name ends in onResume; matching uses the value,
	 * so refer to the field.
	 */
	public final static String KEY_tdxActivityonResume               = "tdxActivityOnResume";
	public final static String KEY_tdxonActivityResult               = "tdxonActivityResult";
	public final static String KEY_SHOW_SETTING                      = "ShowSetting";
	/**
	 * This value starts with a lower-case letter, unlike most non-tdx values in this class.
	 */
	public final static String KEY_INITCLICKPROCESS                      = "initClickProcess";
	public final static String KEY_SHOW_EDIT_SNAP_SHOT                      = "showEditSnapShotPopWindow"; //显示编辑窗口截屏
	//统计应用启动时间
	public final static String KEY_START_APP_TIME                      = "tdxStartAppTime";
}
