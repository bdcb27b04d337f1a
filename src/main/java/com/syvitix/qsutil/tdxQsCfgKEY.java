/*
 * Defines configuration entries as pairs: a String key that names a setting, and a matching
 * constant ending in _DEF that holds its default. The default is an int for numeric flags and
 * modes, and a String for text, paths, station numbers and certificate fields. Every member is a
 * compile-time constant, so the Java compiler inlines these values into any class that uses them.
 * After changing a key or a default, recompile those callers, or they keep the old value. Where
 * the existing comments state what 0 and 1 mean, that meaning is given for each flag.
 */
package com.syvitix.qsutil;

public class tdxQsCfgKEY {
    //===================================================================================
    public static final String FRAME_HBZZ_WLCS = "HBZzcsAddWlcs";                          //货币资金 增加往来厂商
    /**
     * An int flag where 0 is the off state; the setting itself is read as an integer, not a
     * boolean.
     */
    public static final int FRAME_HBZZ_WLCS_DEF = 0;                                                    //默认为false

    //===================================================================================
    public static final String FRAME_USEGUOMIFLAG = "UseGuomiFlag";                          //设置是否是国密加密：default:1是 ，0否
    /**
     * Unlike most flags here, this one defaults to 1, so the feature is on unless a configuration
     * sets it to 0.
     */
    public static final int FRAME_USEGUOMIFLAG_DEF = 1;

    //===================================================================================
    public static final String FRAME_KEYBOARDNORECORD = "KEYBOARDNORECORD";                          //设置是否录制键盘：default:0录制，1不录制
    /**
     * The sense is inverted: 0 means recording is done, so a nonzero value disables recording
     * rather than enabling it.
     */
    public static final int FRAME_KEYBOARDNORECORD_DEF = 0;

    //===================================================================================
    public static final String FRAME_DISABLETS = "DISABLETS";                          //设置是否不上传TS: 0不禁止，1禁止
    /**
     * Also inverted: 1 disables the upload and the default 0 leaves it allowed.
     */
    public static final int FRAME_DISABLETS_DEF = 0;

    //===================================================================================
    public static final String FRAME_GMSUPDOWNGRADE = "GMSUPDOWNGRADE";                          //国密是否支持降级，default 0：不支持降级
    public static final int FRAME_GMSUPDOWNGRADE_DEF = 0;

    //===================================================================================
    public static final String FRAME_HIDEXYGUOMI = "HIDEXYGUOMIZD";                          //隐藏协议国密站点，0用户不自主，1用户自主选择
    public static final int FRAME_HIDEXYGUOMI_DEF = 0;

    //===================================================================================
    public static final String HQ_GGSDJYSHOWSCROLLTOVIEW = "GGSDJYSHOWSCROLLTOVIEW";          //广告是否返回滚动到顶部，default 0  ，1滚到广告前返回的栏目的顶部处
    public static final int HQ_GGSDJYSHOWSCROLLTOVIEW_DEF = 0;

    //===================================================================================
    public static final String FRAME_GMPTZDNO = "GMPTZDNO";                                  //国密普通站点号 ，默认为3
    /**
     * The station number is kept as the String "3", not an int, so callers must compare it as text
     * or parse it first.
     */
    public static final String FRAME_GMPTZDNO_DEF = "3";

    //===================================================================================
    public static final String FRAME_GMXYZDNO = "GMXYZDNO";                                  //国密协议站点号 ，默认为4
    /**
     * Like the other station number, this default is the String "4"; the two defaults differ,
     * keeping the two station kinds apart by default.
     */
    public static final String FRAME_GMXYZDNO_DEF = "4";

    //===================================================================================
    public static final String FRAME_BUYSEARCHFILTER = "BUYSEARCHFILTER";
    public static final String FRAME_BUYSEARCHFILTER_DEF = "";                               //新债申购搜索过滤

    //===================================================================================
    public static final String FRAME_BSQUERY_FLAG = "BSQUERYFLAG";                            //下单查询的标志
    public static final int FRAME_BSQUERY_FLAG_DEF = 0;                                                //默认为false

    //===================================================================================
    public static final String FRAME_WEBVIEW_BACKFUNC = "WEBBACKPRESS";                             //设置webview的返回执行方式
    public static final String FRAME_WEBVIEW_BACKFUNC_DEF = "";

    //===================================================================================
    public static final String FRAME_NMSSSESSION_FAIL = "NMSSSESSIONFAIL";                              //集合竞价过程中UM状态返回0时是否出现弹框提示 1表示不弹，0表示弹
    /**
     * 1 suppresses the prompt and 0 shows it, so by default the prompt appears.
     */
    public static final int FRAME_NMSSSESSION_FAIL_DEF = 0;

    //===================================================================================
    public static final String FRAME_CHECKAPKSAFE = "CHECKAPKSAFE";                          //最终签名检测是否打开 1表示不检测，0表示检测， 默认打开
    /**
     * 0 means the check runs, so the default keeps it on and a value of 1 turns it off.
     */
    public static final int FRAME_CHECKAPKSAFE_DEF = 0;

    //===================================================================================
    public static final String FRAME_LOAD_MESSAGECENTER = "LOADMESSAGECENTER";               //是否显示消息中心   1表示显示，0表示不显示
    public static final int FRAME_LOAD_MESSAGECENTER_DEF = 0;

    //===================================================================================
    public static final String FRAME_XXTS_WEBURL = "XXTSWEBURL";               //消息中心网址
    /**
     * The default is a relative path with no scheme or host, not a full URL.
     */
    public static final String FRAME_XXTS_WEBURL_DEF = "messageCenter/messageCenter.html";

    //===================================================================================
    public static final String FRAME_PWDSECURITYMODEKEYBOARD = "PWDSECURITYMODEKEYBOARD";               //密码输入框引入安全键盘控件    1表示显示，0表示不显示
    public static final int FRAME_PWDSECURITYMODEKEYBOARD_DEF = 0;

    //===================================================================================
    public static final String FRAME_FXCP_ZDYURL = "FXCPZDYURL";               //风险测评自定义url
    public static final String FRAME_FXCP_ZDYURL_DEF = "";

    //===================================================================================
    public static final String TRADEBASE_JYLOGINONLINE = "JYLOGINONLINE";                    //交易在线登录
    public static final int TRADEBASE_JYLOGINONLINE_DEF = 0;

    //===================================================================================
    public static final String TRADEBASE_JYMCLOADALLCC = "JYMCLOADALLCC";
    /**
     * This default is 1, not the 0 most neighbouring int flags use.
     */
    public static final int TRADEBASE_JYMCLOADALLCC_DEF = 1;

    //===================================================================================
    public static final String FRAME_JYLOGIN_CHECKEMPLOYEE = "CHECKEMPLOYEE";                      //登录时是否校验工号，默认不支持 0不校验
    public static final int FRAME_JYLOGIN_CHECKEMPLOYEE_DEF = 0;

    public static final String FRAME_ENABLEJJBCZX = "ENABLEJJBCZX";
    /**
     * The key and its int default of 0 have no description here; the name is the only link between
     * them.
     */
    public static final int FRAME_ENABLEJJBCZX_DEF = 0;

    //==============================新版交易===================================//
    //首次登录是否是新版本风格  0-旧版风格  1-新版风格
    public static final String FRAME_JY_FIRSTLOGIN = "JYFIRSTLOGIN";
    public static final int FRAME_JY_FIRSTLOGIN_DEF = 0;

    //账号首次登录时的人脸识别提示
    public static final String FRAME_JYZHFIRSTLOGIN_FACEIDTOAST = "JYZHFIRSTLOGINFACEIDTOAST";
    public static final int FRAME_JYZHFIRSTLOGIN_FACEIDTOAST_DEF = 0;

    //登录风格 0-网点登录用户自主选择 1-手机委托登录 2-网点登录
    public static final String FRAME_JYLOGIN_CHOOSESTYLE = "JYLOGINCHOOSESTYLE";
    /**
     * A three-way mode, not a boolean: 0, 1 and 2 each select a distinct login style, and the
     * default 0 leaves the choice to the user.
     */
    public static final int FRAME_JYLOGIN_CHOOSESTYLE_DEF = 0;


    //交易密码修改和重置的权限   0-网点登录和手机委托都可修改重置  1-网点登录才可修改重置 2-手机委托才可修改重置
    public static final String FRAME_JYLOGIN_PERMISSION = "JYLOGINPERMISSION";
    /**
     * Also three-way: 0 allows both login kinds to modify and reset, while 1 and 2 each restrict
     * this to one kind.
     */
    public static final int FRAME_JYLOGIN_PERMISSION_DEF = 0;

    // 0.输入证件号码登陆，1.默认，输入手机号登录
    public static final String FRAME_JYACCPOSITION = "JYACCPOSITION";
    /**
     * The default 1 selects phone-number login; 0 switches to ID-document number.
     */
    public static final int FRAME_JYACCPOSITION_DEF = 1;


    //忘记密码按钮隐藏 0为不隐藏，1为隐藏
    public static final String FRAME_JYLOGIN_MM_WJMM = "JYLOGINWJMM";
    public static final int FRAME_JYLOGIN_MM_WJMM_DEF = 0;


    //分支通用提示«网络连接异常，请稍后再试»
    public static final String FRAME_JYLOGIN_NETWORKERROR_TIP = "JYLOGINNETWORKERRORTIP";
    /**
     * The default's constant name drops the underscore that the key constant keeps
     * (NETWORKERRORTIP versus NETWORKERROR_TIP), so a search for one spelling misses the other.
     */
    public static final String FRAME_JYLOGIN_NETWORKERRORTIP_DEF = "";

    //登录用户名提示
    public static final String FRAME_JYLONGINYHM_TIPS = "JYLONGINYHMTIPS";
    public static final String FRAME_JYLONGINYHM_TIPS_DEF = "";

    //分支通用错误«网络连接异常，请稍后再试»
    public static final String FRAME_JYLOGIN_ERRORINFO = "JYLOGINERRORINFO";
    public static final String FRAME_JYLOGIN_ERRORINFO_DEF = "";

    //账户栏显示风格
    public static final String FRAME_JYACCSTYLE = "JYACCSTYLE";
    public static final int FRAME_JYACCSTYLE_DEF = 0;

    //进入后台时是否清空密码
    public static final String FRAME_PWDENTERBACKGROUNDCLEAN = "PWDENTERBACKGROUNDCLEAN";
    public static final int FRAME_PWDENTERBACKGROUNDCLEAN_DEF = 0;

    public static final String FRAME_JYACCSURPLUSNUM = "JYACCSTARLASTSHOW";
    /**
     * The key string differs from the constant name, so the stored setting is found under this
     * value, not under the name.
     */
    public static final int FRAME_JYACCSURPLUSNUM_DEF = 0;

    public static final String FRAME_TRADEHSREPLACEDIR = "TRADEHSREPLACEDIR";
    /**
     * A String default, unlike most flags nearby.
     */
    public static final String FRAME_TRADEHSREPLACEDIR_DEF = "";

    //自启动权限
    public static final String FRAME_SELFSTARAEPERMISSION = "SELFSTARAEPERMISSION";
    public static final int FRAME_SELFSTARAEPERMISSION_DEF = 0;

    //是否校验电话权限
    public static final String FRAME_TPYCHECKPHONEPERMISSION = "TPYCHECKPHONEPERMISSION";
    public static final int FRAME_TPYCHECKPHONEPERMISSION_DEF = 0;

    //本地交易 交易的点击跳转为提示公告。1 -点击跳转提示公告，0 -点击跳转交易。
    public static final String FRAME_TRADE_JYFST_JUMPGG = "TRADEJYFSTJUMPGG";
    /**
     * 1 sends the click to the notice and 0 sends it to trading; the default keeps the trading
     * jump.
     */
    public static final int FRAME_TRADE_JYFST_JUMPGG_DEF = 0;
    //个股资讯打开埋点时间
    public static final String FRAME_ZX_MAIDIAN_BURIALTIME = "ZXMAIDIANBURIALTIME";
    public static final int FRAME_ZX_MAIDIAN_BURIALTIME_DEF = 0;

    //锁定交易风格
    public static final String FRAME_LOCKJYSTYLE = "LOCKJYSTYLE";
    public static final int FRAME_LOCKJYSTYLE_DEF = 0;

    //老年版模式
    public static final String FRAME_SENIOREDITION = "OLDAGEMODEFIXED";
    /**
     * The constant is named for a senior edition, but the stored key is the value shown here, so
     * that is the name to use in configuration.
     */
    public static final int FRAME_SENIOREDITION_DEF = 0;

    //行情DG风格模板 0引用component UI,1引用己方UI
    public static final String HQ_DGSTYLEMODE = "DGSTYLEMODE";
    /**
     * 0 selects component UI and 1 the local UI, so by default the shared component UI is used.
     */
    public static final int HQ_DGSTYLEMODE_DEF = 0;

    public static final String HQ_GGHORIZONTALPOP = "GGHORIZONTALPOP";
    /**
     * A String default, so this setting is read as text even though most HQ_ entries are int
     * flags.
     */
    public static final String HQ_GGHORIZONTALPOP_DEF = "";

    public static final String FRAME_JYBUYSEARCH_CC = "JYBUYSEARCHCC";
    public static final int FRAME_JYBUYSEARCH_CC_DEF = 0;

    //广告页第一次加载是否显示等待框
    public static final String HQ_GGWEBVIEWFIRSTLOAD = "GGWEBVIEWFIRSTLOAD";
    public static final int HQ_GGWEBVIEWFIRSTLOAD_DEF = 0;

    //行情模块释放空间接口替换，以前行情模块处理代码供参考 0-以前方式  1-通用接口
    public static final String HQ_HQSCRELEASENGINE = "HQSCRELEASENGINE";
    public static final int HQ_HQSCRELEASENGINE_DEF = 0;

    //自选股是否清理云端同步数据
    public static final String HQ_ZXGCLEANSYNCCLOUDDATA = "ZXGCLEANSYNCCLOUDDATA";
    public static final int HQ_ZXGCLEANSYNCCLOUDDATA_DEF = 0;

    //自选股编辑的模式
    public static final String HQ_ZXGEDIT_MODE = "ZXGEDITMODE";
    public static final int HQ_ZXGEDIT_MODE_DEF = 0;
    //自选股编辑的清空字样
    public static final String HQ_ZXGEDIT_CLEARTXT = "ZXGEDIT_CLEARTXT";
    /**
     * The key keeps an underscore in its value, unlike its neighbours, and the default is
     * non-ASCII text. The source file must be compiled with the encoding it was saved in, or this
     * string is garbled.
     */
    public static final String HQ_ZXGEDIT_CLEARTXT_DEF = "清空";

    public static final String FRAME_NETERRORMESSAGEFILTERSTATE = "NETERRORMESSAGEFILTERSTATE";
    public static final int FRAME_NETERRORMESSAGEFILTERSTATE_DEF = 0;

    public static final String TRADEBASE_JYZHCHG_REALHQCC = "JYZHCHGREALHQCC";
    public static final int TRADEBASE_JYZHCHG_REALHQCC_DEF = 0;

    public static final String FRAME_DLXGSGZQCX = "DLXGSGZQCX";
    public static final int FRAME_DLXGSGZQCX_DEF = 0;

    public static final String FRAME_CERTDEV = "CertDev";
    /**
     * The certificate keys that start here use mixed case (CertDev, CertHost, …) instead of the
     * upper-case style above, so a lookup that is case-sensitive must match this exact casing.
     */
    public static final String FRAME_CERTDEV_DEF = "cms";

    public static final String FRAME_CERTHOST = "CertHost";
    public static final String FRAME_CERTHOST_DEF = "";

    public static final String FRAME_CERTHOSTPORT = "CertHostPort";
    /**
     * The port is kept as a String, not an int, so callers parse it before use.
     */
    public static final String FRAME_CERTHOSTPORT_DEF = "";

    public static final String FRAME_CERTFILE = "CertFile";
    public static final String FRAME_CERTFILE_DEF = "";

    public static final String FRAME_CERTKEYFLAG = "CertKeyFlag";
    /**
     * A non-empty text default, like the one for the device key above.
     */
    public static final String FRAME_CERTKEYFLAG_DEF = "kms1";

    public static final String FRAME_CERTLOGLEVEL = "CertLogLevel";
    /**
     * The only certificate entry with an int default.
     */
    public static final int FRAME_CERTLOGLEVEL_DEF = 0;

    public static final String FRAME_CHECKSAFE_ROOT = "CHECKSAFEROOT";
    /**
     * The default is a full user-facing message, so overriding the key replaces the shown text,
     * not a flag.
     */
    public static final String FRAME_CHECKSAFE_ROOT_DEF = "检测到您的运行设备不安全，请谨慎使用!";

    public static final String FRAME_CHECKSAFE_EMULATOR = "CHECKSAFEEMULATOR";
    /**
     * A message default like the one above, with different wording.
     */
    public static final String FRAME_CHECKSAFE_EMULATOR_DEF = "检测到您的运行设备不合规，请谨慎使用!";

    /*
        是否采用国密老版本 0-不用   1-采用
     */
    public static final String TRADEBASE_SUPPORTGM = "SUPPORTGM";
    /**
     * An int flag: 0 means the old version is not used and 1 means it is used.
     */
    public static final int TRADEBASE_SUPPORTGM_DEF = 0;


    /**
     * The constant's name carries an extra prefix that the key lacks, so configuration stores the
     * setting under the plain value CHECKMODE.
     */
    public static final String TRADEBASE_SDXCHECKMODE = "CHECKMODE";
    /**
     * The default of 0 selects the first mode; no other values are described here.
     */
    public static final int TRADEBASE_SDXCHECKMODE_DEF = 0;
}
