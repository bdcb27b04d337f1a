/*
 * Holds only static String constants, which are keys and code values that separate parts of the
 * client compare against. Most values repeat the constant's name, but several do not, so code must
 * match on the value and not on the name. The static final ones are compile-time constants and are
 * copied into each class that reads them, so changing a value needs those classes rebuilt.
 */
package com.syvitix.tdxOemInterface;

/**
 * 主要存放客户端OEM规范的键值<br>
 * 生成新的OEM客户端后，新增定制SONTENT_KEY后，请在 tdxOemKey 里 新增 key 以作记录<br>
 */
@SuppressWarnings("unused")
public class tdxOemKey {

    //增加OEM登录交易，人行留痕,规范扩展(KEY)
    public  static final String KEY_LOGINTRADE_PARAM      = "LoginTradeParam";    //交易登录所增加的扩展参数,组成为KEY=VALUE
    public  static final String KEY_REPORT_BUGLY          = "KEY_REPORT_BUGLY";
    /**
     * The value drops the KEY_ prefix and changes casing from the name, so anything reading the
     * stored key must compare against this exact text.
     */
    public  static final String KEY_UseReplaceID_Rules    = "UseReplaceIDRules";  //是否使用比较关ID的替换规则
    /**
     * The @#! prefix is part of the key text, so a match needs the full string including those
     * three characters.
     */
    public  static final String KEY_USEHQSCMENIID         = "@#!USEHQSCMENIID";   //是否使用自选进入行情功能，用于在行情中强制ID为自选进入，需生成版本时确认ANDROID端有无自选（UI3版本）
    /**
     * The value spells MENUID while the name spells MENIID, so using the constant, not a retyped
     * name, is what gives the right text.
     */
    public  static final String KEY_USEDEAFULTMENIID      = "@#!USEDEAFULTMENUID";   //是否使用自选进入行情进入行情首页，只在登录成功后有效直接进入行情策略,拥有最高级，低于ReplcaeID
    public  static final String KEY_ZDY_DOOPENNATIVE      = "KEY_ZDY_DOOPENNATIVE";//回调: 直接跳转Native功能

    //如若为共享版本代码， 为了不影响原有数据及功能，请定义为空或不添加

    /************************自定义接口消息****************************************/
    // OEM参数指定--模块命令操作接口(ZDY定制用)
    public  static final String OEMKEY_TDXSETMODULE_QUERYINFO = "OEMKEY_TDXSETMODULE_QUERYINFO";  //获取信息（如：参数初始化）
    /**
     * The value is mixed case and differs from the name; String.equals is case-sensitive, so the
     * exact casing matters.
     */
    public  static final String OEMKEY_TDXCHECKVERSION        = "OemTdxCheckVersion";   //版本检测清空配置文件
    /**
     * The value is the same text as the Activity.onActivityResult method name.
     */
    public  static final String OEMKEY_onActivityResult       = "onActivityResult";     //当前页面有回调
    public  final static String OEMKEY_TDXSETMODULE_WEBCALL   = "TDXSETMODULE_WEBCALL"; //特殊webcall指定回调模块,<<仅ZDY>>

    public  static final String OEMKEY_TOOL_HqGGCache_WIDTH   = "OEMKEY_TOOL_HqGGCache_WIDTH"; //行情公告缓存清理, key 值为 clean


    /************************自定义接口消息--MSG****************************************/
    //广告页点击消息
    public  static final String TDXMSG_DGGUIDEVIEWCHG_HB      = "SENDMSGDGGUIDEVIEWCHG_HB"; //广告页更新消息


    /************************自定义接口消息****************************************/
    // 定制接口临时订制key
    public static final String OEMKEY_MS_ZDYLISTVIEWV2        = "OEMKEY_MS_ZDYLISTVIEWV2";
    public static final String OEMKEY_ZDYTOPBAR_TITLESZIE     = "OEMKEY_ZDYTOPBAR_TITLESZIE";   //行情顶部设置自定义大小
    public static final String OEMKEY_JYFUNCPROTOCOL          = "OEMKEY_JYFUNCPROTOCOL";   //交易一些钩子，使可实部属性生效 自动输入用户密码
    public static final String OEMKEY_JY_WEEX_FST             = "OEMKEY_JY_WEEX_FST";   //使交易的功能跳转为字符串加逗号隔开的方式
    public static final String OEMKEY_ZDYDEAFULT_STARTUPPAGE  = "OEMKEY_ZDYDEAFULT_STARTUPPAGE";   //操作默认定制主页
    /**
     * The value is KEY_UNLOCKJY, not the constant's name; the results it pairs with are the four
     * code strings declared right after it.
     */
    public static final String OEMKEY_UNLOCKJY                = "KEY_UNLOCKJY";  //判断密码是否解密成功的KEY
    /**
     * The four unlock codes are the Strings 1 to 4, not ints, so compare with equals, e.g.
     * OEMKEY_UNLOCKJY_OK.equals(code); an int 2 never equals the String 2.
     */
    public static final String OEMKEY_UNLOCKJY_CLOSE          = "1"; //关闭所有窗口 1
    public static final String OEMKEY_UNLOCKJY_OK             = "2"; //解锁成功 2
    public static final String OEMKEY_UNLOCKJY_FAIL           = "3"; //解锁失败 3
    public static final String OEMKEY_UNLOCKJY_SHOW           = "4"; //展示从系统重新回来的登录密码 4

    //宿主分割
    public static final String OEMKEY_HBZQ_VERSION            = "OEMKEY_HBZQ_VERSION";   //行情宿主版本
    public static final String OEMKEY_XYHK_LOGINJYSILENCE     = "OEMKEY_XYHK_LOGINJYSILENCE";  //交易免密登录
    public static final String OEMKEY_SKIP_INTROVIEW     	  = "OEMKEY_SKIP_INTROVIEW";  //退出到登录界面

    /**
     * These per-host version keys follow one pattern, the value equals the name, so each stays
     * distinct from the others and from OEMKEY_HBZQ_VERSION.
     */
    public static final String OEMKEY_MSZQ_VERSION            = "OEMKEY_MSZQ_VERSION";
    public static final String OEMKEY_XC_VERSION              = "OEMKEY_XC_VERSION";
    public static final String OEMKEY_CCZQ_VERSION            = "OEMKEY_CCZQ_VERSION";
    public static final String OEMKEY_XNZQ_VERSION            = "OEMKEY_XNZQ_VERSION";


    /**************************TradeInfo 结点 Key ********************************************/
    public static final String KEY_HANDOUT_PERMISSION		  = "tdxHandOutPermission";     // 控制托管证券申购,   true/false; 默认是true
    /**
     * The TradeInfo node keys use raw node names as values in mixed forms such as
     * showPhoneToastAqrz or SWITCHBOTTOM, so matching is case-sensitive on these exact texts.
     */
    public static final String KEY_PHONETOAST_AQRZ            = "showPhoneToastAqrz";       //手机号认证
    public static final String KEY_SWITCH_BOTTOM              = "SWITCHBOTTOM";     //底部菜单切换控制,0:默认，1：使用缓存 2 : 不显示自定义Toast
    public static final String OEMKEY_TRADEINFO               = "OEMKEY_TRADEINFO";
    /**
     * Unlike its neighbours this name has no KEY_ or OEMKEY_ prefix; its value is the same text as
     * the name.
     */
    public static final String TRADEUSERInfo                  = "TRADEUSERInfo";            //上送用户信息,默认不有该字段
    public static final String KEY_HIDDENACCOUNT              = "HiddenAccount"; //隐藏移动端查询（上传用户信息）
    public static final String KEY_REMEMBERZH                 = "RememberZh";   //是否提供记住账号功能
    public static final String KEY_FUNCTIONVERSION            = "functionVersion";  //判断该机构2.0与投顾功能是否独立 2.0（special） 投顾(consult)
    public static final String KEY_ZDY_JYSDX                  = "KEY_ZDY_JYSDX";   //判断登陆是交易官方公告是否使用了双10

    /********************************TradeInfo 结点 Key ******************************************/


    /****************************交易中定义KEY****************************************************/
    public static final String OEMKEY_TDXLOGINTRADE_CALLBACK = "OEMKEY_TDXLOGINTRADE_CALLBACK"; //登录扩展添加回调接口

    /*************************交易中定义KEY****************************************************/
    //反馈临时Key
    public static final String OEMKEY_YHTLOGINEXPIRED         = "OEMKEY_YHTLOGINEXPIRED";


    //私有定义KEY
    public static final String OEMKEY_PROQUICKSSETING_CLICK = "PROQUICKSSETING_CLICK"; //专业版一键打开和一键关闭
    /**
     * These three notify keys and the one-click key above leave the OEMKEY_ prefix out of their
     * values, so each value is shorter than its name.
     */
    public static final String OEMKEY_GETXTSETING_NOTIFY    = "GETXTSETING_NOTIFY";
    public static final String OEMKEY_SETXTSETING_NOTIFY    = "SETXTSETING_NOTIFY";
    public static final String OEMKEY_ENTERGG_NOTIFY        = "ENTERGG_NOTIFY";

    public static final String OEMKEY_ZXG_SYNC              = "OEMKEY_ZXG_SYNC";
    public static final String OEMKEY_PUSH_NOTIFY           = "OEMKEY_PUSH_NOTIFY"; //推送通知接口

    //JYPATH
    public static final String OEMKEY_JYLOCK_DOBACK         = "OEMKEY_JYLOCK_DOBACK"; //交易密码回调key
    public static final String OEMKEY_JYLOGIN_YHMPATH       = "OEMKEY_JYLOGIN_YHMPATH";

    // 功能号
    public final static String OEMKEY_SHARE_NOTIFY        = "OEMKEY_SHARE_NOTIFY";  //分享接口
    /**
     * The name and the value both spell TXET, so the text must be kept exactly as written for
     * matches to succeed.
     */
    public static final String OEMKEY_GG_L2TXET           = "OEMKEY_GG_L2TXET";      //公告L2更新标志
    /**
     * The value lacks the OEMKEY_ prefix, as do the three V3SEGMENT keys below.
     */
    public static final String OEMKEY_ZXG_JYCC_CLICK        = "ZXG_JYCC_CLICK";//自选添加点击跳转回调
    /**
     * The three segment keys share one note but hold separate values, one for setting an item, one
     * for reset and one for clicking an item.
     */
    public static final String OEMKEY_V3SEGMENT_SETITEM_NOTIFY  = "V3SEGMENT_SETITEM_NOTIFY";//配置项
    public static final String OEMKEY_V3SEGMENT_RESET_NOTIFY    = "V3SEGMENT_RESET_NOTIFY";//配置项
    public static final String OEMKEY_V3SEGMENT_CLICKITEM_NOTIFY= "V3SEGMENT_CLICKITEM_NOTIFY";//配置项
    public static final String OEMKEY_HQZXGEDITTBJFZID    = "OEMKEY_HQZXGEDITTBJFZID";

    public  static final String OEMKEY_ZDYWEBVIEW_INITSTATE= "OEMKEY_ZDYWEBVIEW_INITSTATE";

    public static final String OEMKEY_ZDYZBPT_SCYZVIEW     = "OEMKEY_ZDYZBPT_SCYZVIEW"; //指标屏幕验证码
    public static final String OEMKEY_ZDY_HQSEARCH         = "OEMKEY_ZDY_HQSEARCH";  //自定义搜索框--Search
    public static final String OEMKEY_ZDY_CHROMECLIENT     = "OEMKEY_ZDY_CHROMECLIENT";
    public static final String OEMKEY_ZDY_ZBPT             = "OEMKEY_ZDY_ZBPT";
    public static final String OEMKEY_ZDYPHONE_AQRZ        = "OEMKEY_ZDYPHONE_AQRZ";



    /**
     * This key has no KEY_ or OEMKEY_ prefix; its value equals the name.
     */
    public static final String JYFIRSTLOGIN      = "JYFIRSTLOGIN";
    /**
     * The value is camelCase tdxGGPKClick and unlike the name in form, so only the constant gives
     * the right text.
     */
    public static final String OEMKEY_MSG_TDX_GGPKCLICK = "tdxGGPKClick";

    //自定义顶部,底部
    public  static final String OEMKEY_UIPHONE_TOPBAR = "OEMKEY_UIPHONE_TOPBAR";//iPhone端顶部键值定制
    public  static final String OEMKEY_UIPHONE_BOTTOMBAR = "OEMKEY_UIPHONE_BOTTOMBAR";//iPhone端底部键值定制
    public  static final String OEMKEY_HQBOTTOMTOOL = "OEMKEY_HQBOTTOMTOOL";  //根据不同id自定义底部按钮
    public  static final String OEMKEY_HQGGMORE_FIELD = "OEMKEY_HQGGMORE_FIELD";  //根据不同交易品种初始化不同模块
    // 定制接口key

    public  static final String OEMKEY_HB_SETZXGFZ = "OEMKEY_HB_SETZXGFZ"; //设置自选股分组
    public  static final String OEMKEY_HB_LOGINJYSILENCE = "OEMKEY_HB_LOGINJYSILENCE"; //登陆之后注销免密

    /**
     * The name contains a doubled B, and the value repeats it.
     */
    public static final String  OEMKEY_STATUSBBARSTATE = "OEMKEY_STATUSBBARSTATE"; //状态栏

    //点击自选页点击添加入口回调
    public static  final String OEMKEY_ADDZXG_CLICK = "OEMKEY_ADDZXG_CLICK";
    //触发点击详情K线图
    public static  final String OEMKEY_JY_SEARCH_PIC_H = "JY_SEARCH_PIC_H";

    /**
     * Unlike the others, this field and KEY_EVENT_TYPE are not final, so any code can reassign
     * them at runtime, and readers get the current value instead of an inlined copy.
     */
    public static String KEY_XWTJ_CLICK = "Click";

    public static String KEY_EVENT_TYPE = "Event";
}
