/*
 * Gathers the fixed values the rest of the program shares: integer codes for tasks, pages, markets
 * and request/result exchanges, storage key strings for user settings, default setting values, and
 * relative or absolute web page addresses. Nothing here computes anything, and no call order
 * applies; every member is read by name. The static final primitives and strings are compile-time
 * constants, which Java copies into each class that reads them, so changing one needs those
 * classes rebuilt. Four static fields are not final and can be reassigned at run time, which makes
 * them shared mutable state rather than constants.
 */
package com.galrero.pbkit;

/**
 * Only static members are declared, so callers read every value through the class name and no
 * instance is ever needed for them.
 */
public class PbAppConstants {

    /**
     * Not final, so this is a real field read at run time rather than an inlined constant. Any
     * code may switch it, and every later reader sees the new value. Code compiled against it does
     * not need rebuilding when the initial value changes.
     */
    public static boolean DEBUG_MODE = true;

    /**
     * Lookups and comparisons use the string value SHARE_URL, not the constant's name, so
     * searching the code for the literal must use the value.
     */
    public final static String FROM_SHARE_URL = "SHARE_URL";


    /**
     * Fields declared in an interface are implicitly public, static and final, so each code below
     * is a compile-time int constant. Checked one by one, the values are all distinct: 6 to 28, 30
     * to 33, then 111, 241, 261, 1000, 1001 and 8899, with 29 unused. A new code should take an
     * unused value so that a switch or equality test on these codes still matches exactly one
     * name.
     */
    public interface MYTASKTYPE {
        int QQ_ORDER_WT_REFRESH = 6;
        int QQ_WT_REFRESH = 7;
        int QQ_CC_REFRESH = 8;
        int QQ_CHENGJIAO_REFRESH = 9;
        int QQ_ORDER_REFRESH_ZJ = 10;
        int QQ_ORDER_WT_REQUEST = 11;
        int QQ_WT_REQUET = 12;
        int QQ_CJ_REFRESH = 13;
        int QQ_ORDER_CJHB = 14;
        int QQ_ORDER_CD_RESPONSE = 15;
        int QQ_ORDER_WT_RESPONSE = 16;
        int QQ_WT_REQUEST_DRWT = 17;
        int QQ_ORDER_QUERY = 18;
        int QQ_ORDER_QUERY_INCRE = 19;
        int QQ_XINGQUAN_REFRESH_CC = 20;
        int QQ_XINGQUAN_REFRESH_WT = 21;
        int QQ_XINGQUAN_REFRESH_KC = 22;
        int QQ_ORDER_REFRESH = 23;
        int QQ_ORDER_KMSL_VIEW = 24;
        int QQ_ORDER_REQUEST_HQ = 25;
        /**
         * This value of 26 is a separate code from ID_REFRESH_TREND's 261 further down. A test
         * against one never matches the other, even though one number starts with the digits of
         * the other.
         */
        int ID_REQUEST_TREND = 26;
        int ID_REFRESH_WUANG = 27;
        int HQ_SUBSCRIBE = 28;
        /**
         * The sequence skips 29 here, so no name in this interface maps to that value.
         */
        int QQ_TRADE_HQ_PUSH_REFRESH = 30;
        int QQ_TRADE_HQ_VIEW_REFRESH = 31;
        int QQ_TRADE_HOME_HQ_PUSH_REFRESH = 32;
        int RADE_HOME_VIEW_REFRESH = 33;
        /**
         * 261 is its own code and not derived from 26. Code must compare against the exact
         * constant rather than build the value from ID_REQUEST_TREND.
         */
        int ID_REFRESH_TREND = 261;
        /**
         * 241 is likewise unrelated to QQ_ORDER_KMSL_VIEW's 24 at run time. The two are matched
         * only by exact equality.
         */
        int QQ_ORDER_KMSL_REQUEST = 241;
        int QQ_TRADE_KC_TITLE_REFRESH = 111;
        /**
         * These two codes sit at 1000 and 1001, far above the 6 to 33 block, so they cannot
         * collide with it if more small codes are added there.
         */
        int RZ_TRADE_MMSL_REFRESH = 1000;
        int RZ_TRADE_CC_REFRESH = 1001;
        int ID_WT_SYNFLASH = 8899;
    }

    /**
     * The five main page codes run 0 to 4 with no gaps. They can therefore serve as zero-based
     * positions, for example as indexes into a five-element array in this order, where 0 is home
     * and 4 is the last page.
     */
    public static final int MAIN_PAGE_HOME = 0;
    public static final int MAIN_PAGE_SELFSTOCK = 1;
    public static final int MAIN_PAGE_HQ = 2;
    public static final int MAIN_PAGE_TRADE = 3;
    public static final int MAIN_PAGE_MY = 4;

    /**
     * The market page codes run 10 to 25 without gaps, sixteen values in all. They start above the
     * 0 to 4 main page codes, so a single int holding either kind never becomes ambiguous between
     * the two sets.
     */
    public static final int HQ_PAGE_GUPIAO = 10;
    public static final int HQ_PAGE_QIHUO = 11;
    public static final int HQ_PAGE_QIQUAN = 12;
    public static final int HQ_PAGE_XIANHUO = 13;
    public static final int HQ_PAGE_GUIJINSHU = 14;
    public static final int HQ_PAGE_WODEHANGQING = 15;
    public static final int HQ_PAGE_WAIHUI = 16;
    public static final int HQ_PAGE_ALL = 17;
    public static final int HQ_PAGE_WAIPAN = 18;
    public static final int HQ_PAGE_GEGU = 19;
    public static final int HQ_PAGE_QIHUOQIQUAN = 20;
    public static final int HQ_PAGE_BANK = 21;
    public static final int HQ_PAGE_GUZHIQIQUAN = 22;
    public static final int HQ_PAGE_WAIPAN_DELAY = 23;
    public static final int HQ_PAGE_ZIXUAN = 24;
    public static final int HQ_PAGE_VIX = 25;

    /**
     * Fixed item counts for list layouts. LIST_QH_ITEMS and LIST_WP_ITEMS both equal 18 but are
     * separate constants, so changing one leaves the other as it is.
     */
    public static final int LIST_BANK_ITEMS = 9;
    public static final int LIST_QH_ITEMS = 18;
    public static final int LIST_WP_ITEMS = 18;
    public static final int LIST_GJS_ITEMS = 17;
    public static final int LIST_XH_ITEMS = 20;
    public static final int LIST_SELF_ITEMS = 52;
    /**
     * The two header counts differ, 34 here and 19 on the next line. Code must pick the constant
     * that matches its own list rather than assume one shared header size.
     */
    public static final int TLIST_HEADER_ITEMS = 34;
    public static final int LIST_HEADER_ITEMS = 19;
    public static final int LIST_GP_ITEMS = 23;
    //期货持仓列表数据项的数量
    public static final int LIST_QH_CC_ITEMS = 7;

    //买卖盘列表最大行数
    public static final int BUY_SELL_LIST_MAX_ROW_NUM = 5;

    /**
     * As a static final boolean constant, the compiler treats it as known, so a branch guarded by
     * !IS_CTP is still type-checked but can be dropped as dead code. Changing it requires
     * rebuilding every class that reads it.
     */
    public static final boolean IS_CTP = true;


    /**
     * The request code is 23 and the result code is 22, lower rather than one higher. Code must
     * use both constants by name instead of deriving one from the other by adding or subtracting
     * 1.
     */
    public static final int HQ_SERVER_REQUEST = 23;
    public static final int HQ_SERVER_RESULT = 22;
    /**
     * A string key rather than a numeric code. It is matched by exact, case-sensitive equality of
     * hq_server_index.
     */
    public static final String HQ_SERVER_INDEX = "hq_server_index";

    /**
     * The two edition codes start at 2 and 3. No constant here is given 0 or 1, so an unset int
     * field holding 0 matches neither edition.
     */
    public static final int VIRTUAL = 2;// 虚拟版
    public static final int PREMIUM = 3;// 高级版

    /**
     * Like most page addresses below, this path has no scheme or host. It only becomes loadable
     * once it is joined to some base location, and its #/ fragment selects a route inside the page
     * rather than a separate file.
     */
    public static final String MY_SETTING_HOME_URL = "web1/modules/mine/index.html#/";


    /**
     * Function names passed to web script are case-sensitive JavaScript identifiers. Each must be
     * spelled exactly as the function the page defines, or the call finds nothing by that name.
     */
    public static final String H5_JS_CALLBACK_FUNC_NAME = "callback";
    public static final String H5_HTTP_CALLBACK_FUNC_NAME = "WSCallBack";

    /**
     * As a JavaScript identifier this name is case-sensitive. Script that refers to it must use
     * exactly pbE.
     */
    public static final String H5_JS_BRIDGE_NAME = "pbE";


    /**
     * Relative page paths start with either web0/ or web1/. Several entries below end in = or ? so
     * that a value or a query string is appended to them by plain concatenation.
     */
    public static final String APP_HOMEPAGE_URL = "web1/modules/main_new/index.html";//移动端新HOMEPAGE

    //资讯列表入口
    public static final String NEWS_LIST_URL = "web1/modules/info/index.html";

    //新闻详情入口
    public static final String NEWS_URL = "web1/modules/nativeIndNews/index.html#/?productId=";

    //龙虎榜
    public static final String LONG_HU_URL = "web1/modules/dataCenter/index.html?linkPD=";

    //仓单明细
    public static final String INVENTORY_RECEIPT_DETAIL_URL = "web1/modules/dataCenter/index.html?linkEC=%s&linkPD=%s#/Inventory";

    /**
     * Same page and #/Inventory route as the formatted detail address above, minus its two %s
     * query values, so this one is used as is. The detail string must go through String.format
     * with two arguments: format(it, a, b) gives ...?linkEC=a&linkPD=b#/Inventory, while passing
     * only one argument throws MissingFormatArgumentException.
     */
    public static final String INVENTORY_RECEIPT_URL = "web1/modules/dataCenter/index.html#/Inventory";

    //市场资金流动
    public static final String FUND_FLOW_URL = "web1/modules/mrkHot/index.html";

    //期权筛选页面
    public static final String BOCAI_FILTER_URL = "web0/modules/option/bc-filter.html";

    /**
     * The strings in this block act as storage keys. An entry saved under a key is found again
     * only by that exact string, so editing a value, even just its case, leaves entries saved
     * earlier under the old string unreachable. The alert keys cover six event kinds: price,
     * entrust, deal, network, condition and cancel.
     */
    public static final String PREF_KEY_ALERT_METHOD = "alert_setting_alert_method";

    public static final String PREF_KEY_ALERT_PRICE_RING = "alert_setting_price_ring_on";

    public static final String PREF_KEY_ALERT_ENTRUST_RING = "alert_setting_entrust_ring_on";

    public static final String PREF_KEY_ALERT_DEAL_RING = "alert_setting_deal_ring_on";

    public static final String PREF_KEY_ALERT_NETWORK_RING = "alert_setting_network_ring_on";

    public static final String PREF_KEY_ALERT_CONDITION_RING = "alert_setting_condition_ring_on";

    public static final String PREF_KEY_ALERT_CANCEL_RING = "alert_setting_cancel_ring_on";

    /**
     * Each of the six event kinds also has a ring type key, parallel to its on/off key above. The
     * two are stored and read separately.
     */
    public static final String PREF_KEY_ALERT_PRICE_RING_TYPE = "alert_setting_price_ring_type";

    public static final String PREF_KEY_ALERT_ENTRUST_RING_TYPE = "alert_setting_entrust_ring_type";

    public static final String PREF_KEY_ALERT_DEAL_RING_TYPE = "alert_setting_deal_ring_type";

    public static final String PREF_KEY_ALERT_NETWORK_RING_TYPE = "alert_setting_network_ring_type";

    public static final String PREF_KEY_ALERT_CONDITION_RING_TYPE = "alert_setting_condition_ring_type";

    public static final String PREF_KEY_ALERT_CANCEL_RING_TYPE = "alert_setting_cancel_ring_type";


    /**
     * Third set of per-event keys, one vibration key for each of the same six event kinds.
     * Together with the two sets above this gives eighteen per-event alert keys.
     */
    public static final String PREF_KEY_ALERT_PRICE_VIB = "alert_setting_price_vib_open";

    public static final String PREF_KEY_ALERT_ENTRUST_VIB = "alert_setting_entrust_vib_open";

    public static final String PREF_KEY_ALERT_DEAL_VIB = "alert_setting_deal_vib_open";

    public static final String PREF_KEY_ALERT_NETWORK_VIB = "alert_setting_network_vib_open";

    public static final String PREF_KEY_ALERT_CONDITION_VIB = "alert_setting_condition_vib_open";

    public static final String PREF_KEY_ALERT_CANCEL_VIB = "alert_setting_cancel_vib_open";

    /**
     * Unlike the sets above, the mode and interval keys are shared by all event kinds rather than
     * split per event.
     */
    public static final String PREF_KEY_ALERT_MODE = "alert_setting_ring_mode";

    public static final String PREF_KEY_ALERT_INTERVAL_VALUE = "alert_setting_ring_interval_value";

    /**
     * The stored key is identical to the constant name, so here the name and value can be searched
     * the same way.
     */
    public static final String PREF_KEY_3v_NOTIFY = "PREF_KEY_3v_NOTIFY";

    /**
     * On is 0 and off is 1, the reverse of the usual truth mapping. Code that treats any nonzero
     * stored value as on would read these two settings the wrong way round.
     */
    public static final int NOTICE_ON = 0;
    public static final int NOTICE_OFF = 1;


    /**
     * When these defaults are used as fallbacks because nothing was saved yet, ringing and
     * vibration both start off. The continuous flag starts true, so it only matters once ringing
     * is switched on.
     */
    public static final boolean DEFAULT_RING_ON = false;
    public static final boolean DEFAULT_RING_CONTINOUS = true;
    public static final boolean DEFAULT_VIB_OPEN = false;
    /**
     * Not final, so the default interval can be changed at run time. The number has no unit
     * attached here; the code that reads it decides what 10 measures.
     */
    public static int DEFAULT_ALERT_INTERVAL = 10;

    /**
     * Two separate keys, one for the general flag and one for the privacy flag, so each is stored
     * and read on its own.
     */
    public static final String PREF_KEY_APP_LOCAL_NICKED = "pref_key_app_local_nicked";

    public static final String PREF_KEY_APP_LOCAL_PRIVACY_NICKED = "pref_key_app_local_privacy_nicked";

    //隐私策略
    public static final String PREF_KEY_PRIVACY_POLICY = "PREF_KEY_PRIVACY_POLICY";
    /**
     * These keys are mixed-case words without the pref_key_ prefix used elsewhere. Only the exact
     * string matters, not the naming style.
     */
    public static final String PREF_KEY_PRIVACY_POLICY_VERSION = "PrivacyPolicyVersion";
    //风险揭示书
    public static final String PREF_KEY_RISK_BOOK_VERSION = "RiskBookVersion";

    /**
     * The key is the plain string UpdateAvoidVersion. Whatever is saved under it can only be read
     * back through this same string.
     */
    public static final String PREF_KEY_UPDATE_AVOID_VERSION = "UpdateAvoidVersion";

    //原生代码的MD5
    public static final String PREF_KEY_APP_LOCAL_NATIVE_MD5 = "pref_key_app_local_native_md5";

    //设置-服务器地址模式
    public static final String PREF_KEY_APP_ADDRESS_MODE = "pref_key_app_address_mode";

    // 自定义行情地址MD5
    public static final String PREF_KEY_APP_ADDRESS_HQ_SERVER_MD5 = "pref_key_app_address_hq_server_address";

    // 自定义交易地址MD5
    public static final String PREF_KEY_APP_ADDRESS_TRADE_SERVER_MD5 = "pref_key_app_address_trade_server_address";


    /**
     * Four query-condition keys, this one and the three below. The three prefixed ones and the
     * plain hq_query_condition are distinct strings, so each keeps its own saved condition.
     */
    public static final String PREF_KEY_GZQQ_HQ_QUERY_CONDITION = "hq_gzqq_query_condition";


    public static final String PREF_KEY_QHQQ_HQ_QUERY_CONDITION = "hq_qhqq_query_condition";

    public static final String PREF_KEY_QHQH_HQ_QUERY_CONDITION = "hq_qhqh_query_condition";

    public static final String PREF_KEY_HQ_QUERY_CONDITION = "hq_query_condition";


    /**
     * Config keys are short camel-case or capitalised strings. They are matched exactly, including
     * case.
     */
    public static final String PREF_KEY_TRADE_LOGIN_CONFIG = "tradeLoginConfig";

    public static final String PREF_KEY_HQ_LOGIN_CONFIG = "hqLoginConfig";

    public static final String PREF_KEY_MY_SETTING_CONFIG = "MySettingConfig";

    public static final String PREF_KEY_MY_SETTING_TRADE_ACCOUNT = "MyTradeAccountSettingConfig";

    public static final String PREF_KEY_PERMISSION_CONFIG = "ShowPermission";


    /**
     * The flag for automatic market login sits under its own key, separate from the account-saving
     * keys that follow.
     */
    public static final String PREF_KEY_IS_AUTO_LOGIN_HQ = "isAutoLoginHQ";


    /**
     * saveAccountInfo and IsSaveAccount below are different strings, so they are stored as two
     * separate entries.
     */
    public static final String PREF_KEY_SAVE_ACCOUNT_INFO = "saveAccountInfo";


    public static final String PREF_KEY_IS_SAVE_ACCOUNT = "IsSaveAccount";

    /**
     * These short keys are generic words such as Account, Node and Timeout. The saved values hold
     * the account, server, login type, check type and timeout, plus the two list entries at the
     * end of this group.
     */
    public static final String PREF_KEY_TRADE_ACCOUNT = "Account";
    public static final String PREF_KEY_TRADE_LOGIN_SERVER = "Node";
    public static final String PREF_KEY_TRADE_LOGIN_TYPE = "LoginType";
    public static final String PREF_KEY_TRADE_ACCOUNT_TYPE = "AccType";
    public static final String PREF_KEY_TRADE_CHECK_TYPE = "CheckType";
    public static final String PREF_KEY_TRADE_TIMEOUT = "Timeout";
    public static final String PREF_KEY_TRADE_LOGIN_TYPE_LIST = "LoginTypeList";
    public static final String PREF_KEY_TRADE_LOGIN_SERVER_LIST = "NodeList";

    // 预警消息
    public static final String PREF_KEY_IS_YUJING_MSG_SET = "IsYuJingMsgSet";

    // 系统与活动消息
    public static final String PREF_KEY_IS_SYSTEM_MSG_SET = "IsSystemMsgSet";

    // 同步系统自选股与当前客户端
    public static final String PREF_KEY_IS_SELF_SYNC_SET = "IsSelfSyncSet";

    //同步自选股的默认值
    public static final boolean PREF_KEY_IS_SELF_SYNC_SET_DEFAULT = true;

    // 是否开启截屏功能
    public static final String PREF_KEY_IS_SCREEN_CAPTURE = "IsScreenCapture";

    // 是否开启屏幕常亮
    public static final String PREF_KEY_IS_SCREEN_AUTO_SLEEP = "IsScreenAutoSleep";



    // 条件单确认
    public static final String PREF_KEY_IS_TJD_CONFIRM = "PbKey_TradeSetting_ConditionConfirm";

    /**
     * Condition risk-read key, kept distinct from the general IsRiskBookRead key further down so
     * the two read states are tracked apart.
     */
    public static final String PREF_KEY_CONDITION_IS_RISK_READ = "Condition_IsRiskRead";



    /**
     * Key and constant name are the same text.
     */
    public static final String PREF_KEY_HAS_CRASH_LOG = "PREF_KEY_HAS_CRASH_LOG";

    /**
     * Contract filter and trade number are kept under two separate keys.
     */
    public static final String PREF_KEY_QQ_CONTRACT_FILTER = "QQ_Contract_Filter";

    public static final String PREF_KEY_QQ_CONTRACT_TRADE_NUMBER = "QQ_Contract_Trade_Number";

    /**
     * Three notice or threshold keys for virtual value and for the percentage over virtual value
     * and over price.
     */
    public static final String PREF_KEY_QQ_NOTICE_FIRST_ORDER = "NoticeAtFirstOrder";
    public static final String PREF_KEY_QQ_VIRTUAL_VALUE = "NoticeONVirtualValue";
    public static final String PREF_KEY_QQ_OUT_OF_PERCENT_VIRTUAL = "OutOfPercent_virtual";
    public static final String PREF_KEY_QQ_OUT_OF_PERCENT_PRICE = "OutOfPercent_price";
    /**
     * Two button layout modes, A as 0 and B as 1. Any stored mode value other than these two
     * matches neither constant.
     */
    public static final int QQ_GAOJI_BUTTON_UI_MODE_A = 0;
    public static final int QQ_GAOJI_BUTTON_UI_MODE_B = 1;

    /**
     * The menu version and the menu order are saved under two separate keys.
     */
    public static final String PREF_KEY_HQ_MENU_VERSION = "pref_key_hq_menu_version";

    public static final String PREF_KEY_HQ_MENU_ORDER = "pref_key_hq_menu_order";

    /**
     * The PREF_NAME_ strings differ from the PREF_KEY_ ones and are matched exactly in the same
     * way.
     */
    public static final String PREF_NAME_HQ_DETAIL_GUIDE = "hq_detail_guide";

    public static final String PREF_NAME_HQ_MENU_SETTING = "pref_name_hq_menu_setting";

    public static final String PREF_NAME_HQ_LIST_FONT_SIZE = "pref_name_hq_list_font_size";

    public static final String PREF_NAME_SINGLEVIDEO_GUIDE = "PREF_NAME_SINGLEVIDEO_GUIDE";

    //期权行情配置
    public static final String PREF_NAME_HQ_QIQUAN_CONFIG = "pb_hq_qiquan";
    /**
     * Key for the currently selected underlying, kept next to the option market config name above.
     */
    public static final String PREF_KEY_HQ_QIQUAN_CURRENT_BIAODI = "pb_hq_qiquan_current_biaodi";

    /**
     * Four default quantities that rise from first to fourth: 5, 10, 15 and 20.
     */
    public static final int DEFAULT_NUM_FOURTH = 20;
    public static final int DEFAULT_NUM_THIRD = 15;
    public static final int DEFAULT_NUM_SECOND = 10;
    public static final int DEFAULT_NUM_FIRST = 5;


    /**
     * The second set rises faster: 5, 10, 50 and 100. These are the same four numbers, in the same
     * order, as the comma list PREF_NUM_FIX_MONEY_OR_COUNT.
     */
    public static final int DEFAULT_ZQ_NUM_FOURTH = 100;
    public static final int DEFAULT_ZQ_NUM_THIRD = 50;
    public static final int DEFAULT_ZQ_NUM_SECOND = 10;
    public static final int DEFAULT_ZQ_NUM_FIRST = 5;


    /**
     * This set falls from first to fourth: 10, 8, 5 and 3. Code must not assume first is always
     * the smallest across these default groups.
     */
    public static final int DEFAULT_NUM_ASSETS_FOURTH = 3;
    public static final int DEFAULT_NUM_ASSETS_THIRD = 5;
    public static final int DEFAULT_NUM_ASSETS_SECOND = 8;
    public static final int DEFAULT_NUM_ASSETS_FIRST = 10;

    /**
     * Keys set_count1 to set_count4 line up with FIRST to FOURTH through their trailing digit.
     */
    public static final String PREF_KEY_FIXED_COUNT_ORDER_FIRST = "set_count1";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_SECOND = "set_count2";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_THIRD = "set_count3";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_FOURTH = "set_count4";

    //按钮的是否切换
    public static final String PREF_KEY_COUNT_OR_ASSETS_ORDER_QH = "order_count_assets_qh";


    /**
     * assets_fraction1 to assets_fraction4 follow the same numbering, 1 for F1 up to 4 for F4.
     */
    public static final String PREF_KEY_FIXED_ASSETS_ORDER_F1 = "assets_fraction1";

    public static final String PREF_KEY_FIXED_ASSETS_ORDER_F2 = "assets_fraction2";

    public static final String PREF_KEY_FIXED_ASSETS_ORDER_F3 = "assets_fraction3";

    public static final String PREF_KEY_FIXED_ASSETS_ORDER_F4 = "assets_fraction4";


    /**
     * Per-market variants of set_count1 to 4 add a suffix: _wp here, then _gjs, _xh and _qq below.
     * The unsuffixed keys above remain a separate fifth set.
     */
    public static final String PREF_KEY_FIXED_COUNT_ORDER_FIRST_WP = "set_count1_wp";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_SECOND_WP = "set_count2_wp";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_THIRD_WP = "set_count3_wp";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_FOURTH_WP = "set_count4_wp";


    /**
     * Suffix _gjs, four keys numbered 1 to 4 in the same FIRST to FOURTH order.
     */
    public static final String PREF_KEY_FIXED_COUNT_ORDER_FIRST_GJS = "set_count1_gjs";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_SECOND_GJS = "set_count2_gjs";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_THIRD_GJS = "set_count3_gjs";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_FOURTH_GJS = "set_count4_gjs";


    /**
     * Suffix _xh, four keys in the same numbering.
     */
    public static final String PREF_KEY_FIXED_COUNT_ORDER_FIRST_XH = "set_count1_xh";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_SECOND_XH = "set_count2_xh";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_THIRD_XH = "set_count3_xh";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_FOURTH_XH = "set_count4_xh";


    /**
     * Suffix _qq, four keys in the same numbering.
     */
    public static final String PREF_KEY_FIXED_COUNT_ORDER_FIRST_QQ = "set_count1_qq";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_SECOND_QQ = "set_count2_qq";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_THIRD_QQ = "set_count3_qq";

    public static final String PREF_KEY_FIXED_COUNT_ORDER_FOURTH_QQ = "set_count4_qq";

    /**
     * The key is the upper-case string QQ_ADJUST_PRICE, matched exactly.
     */
    public static final String PREF_KEY_QQ_ADJUST_PRICE = "QQ_ADJUST_PRICE";

    /**
     * Splitting on "," gives four entries, "5", "10", "50" and "100". There are no spaces, so
     * Integer.parseInt can read each piece without trimming.
     */
    public static final String PREF_NUM_FIX_MONEY_OR_COUNT = "5,10,50,100";


    //折叠配置
    public static final String PREF_KEY_BLOCK_BREED_CONFIG = "BlockBreedShowConfig";
    //主题相关
    public static final String PREF_KEY_BLACK_KLINE_CANDLE_YANG_STYLE_SET = "BlackKlineYangStyle";
    /**
     * Candle styles are stored separately for each theme (black and white) and for each candle
     * direction, four keys in all.
     */
    public static final String PREF_KEY_BLACK_KLINE_CANDLE_YING_STYLE_SET = "BlackKlineYingStyle";
    public static final String PREF_KEY_WHITE_KLINE_CANDLE_YANG_STYLE_SET = "WhiteKlineYangStyle";
    public static final String PREF_KEY_WHITE_KLINE_CANDLE_YING_STYLE_SET = "WhiteKlineYingStyle";
    public static final String PREF_KEY_QQ_ORDER_UI_STYLE_SET = "QQOrderUiStyle";
    public static final String PREF_KEY_QH_ORDER_UI_STYLE_SET = "QHOrderUiStyle";
    public static final String PREF_KEY_QH_TJD_STYLE_SET = "QH_TJD_ORDER_Style";
    public static final String PREF_KEY_SETUP_TJD_STYLE_SELECTION = "setup_selection_tjd_order_style";
    public static final String PREF_KEY_QQ_SELL_COST = "SellCoverCost";
    /**
     * Key for the button UI mode. The two mode values declared at QQ_GAOJI_BUTTON_UI_MODE_A and _B
     * are 0 and 1.
     */
    public static final String PREF_KEY_QQ_GAOJI_BUTTON_UI_MODE = "GaoJiButtonUiMode";

    //下单界面样式
    public static final int TRADE_ORDER_UI_STYLE_TRADITIONAL = 0;
    /**
     * The four order UI styles take 0 to 3 with no repeats, so one int can hold any of them
     * without two names sharing a value.
     */
    public static final int TRADE_ORDER_UI_STYLE_THREE_BUTTON = 1;
    public static final int TRADE_QQ_ORDER_UI_STYLE_NORMAL = 2;
    public static final int TRADE_QQ_ORDER_UI_STYLE_ADVANCED = 3;

    /**
     * Each of these chart display flag keys stores its own setting. The key text matches the
     * constant name.
     */
    public static final String PREF_KEY_IS_BD_TREND_SHOW = "PREF_KEY_IS_BD_TREND_SHOW";

    public static final String PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE = "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE";

    public static final String PREF_NAME_SYSTEM_ELDERLY_GUIDE = "hq_system_elderly_guide";

    /**
     * Lookups depend on the string value, which is what is stored, not on the constant's name.
     */
    public static final String PREF_KEY_HIDE_PANKOU_HEAD_INDICATOR = "PREF_KEY_HIDE_PANKOW_HEAD";

    public static final String PREF_KEY_IS_TREND_SHADOW_INDICATOR = "PREF_KEY_IS_TREND_SHADOW";


    //长辈模式 持久化存储视图状态
    public static final String PREF_NAME_ELDERLY_STYLE = "pb_name_elderly_style";
    /**
     * Store name and key for the elderly view state are two different strings. Both are needed to
     * reach the saved value.
     */
    public static final String PREF_KEY_ELDERLY_STYLE = "pb_key_show_elderly_style";

    /**
     * With no saved value, this default leaves the crossline not following the K line.
     */
    public static final boolean DEFAULT_CROSSLINE_FOLLOW_KLINE = false;

    /**
     * Each chart line kind (holding, entrust, draw line trade, ZSZY, check) has its own flag key.
     */
    public static final String PREF_KEY_IS_HOLDING_LINE_SHOW = "PREF_KEY_IS_HOLDING_LINE_SHOW";

    public static final String PREF_KEY_IS_ENTRUST_LINE_SHOW = "PREF_KEY_IS_ENTRUST_LINE_SHOW";

    public static final String PREF_KEY_IS_DRAW_LINE_TRADE_SHOW = "PREF_KEY_IS_DRAW_LINE_TRADE_SHOW";

    public static final String PREF_KEY_IS_ZSZY_LINE_SHOW = "PREF_KEY_IS_ZSZY_LINE_SHOW";

    public static final String PREF_KEY_IS_CHECK_LINE_SHOW = "PREF_KEY_IS_CHECK_LINE_SHOW";

    /**
     * The stored string is PREF_KEY_IS_SHAPE_LINE_SHOW. Reads and writes must use this constant,
     * not a string built from its name.
     */
    public static final String PREF_KEY_IS_LINE_SHOW = "PREF_KEY_IS_SHAPE_LINE_SHOW";

    //线形设置
    public static final String PREF_NAME_LINE_SHAPE_SETTING = "pref_name_line_shape_setting";
    /**
     * The show list, the hide list and the version sit under three separate keys inside the line
     * shape settings store.
     */
    public static final String PREF_KEY_SHOW_LINE_SHAPE = "pref_key_show_line_shape";
    public static final String PREF_KEY_HIDE_LINE_SHAPE = "pref_key_hide_line_shape";
    public static final String PREF_KEY_LINE_VERSION = "pref_key_line_shape_version";

    /**
     * Landscape subview flag and portrait subview count are stored independently of each other.
     */
    public static final String PREF_KEY_IS_LANDSCAPE_SUBVIEW_SHOW = "PREF_KEY_IS_LANDSCAPE_SUBVIEW_SHOW";

    public static final String PREF_KEY_SUB_VIEW_NUM = "portrait_sub_view_num";

    /**
     * Column check index and the hq_zlhy setting use unrelated key formats and are matched
     * exactly.
     */
    public static final String PREF_KEY_MULTI_CYCLE_INDEX = "SelfStock_MultiColumn_Check_Index";
    public static final String PREF_KEY_HQ_ZLHY = "hq_zlhy_preference";


    /**
     * These two booleans are logical opposites. A single boolean stored or passed around chooses
     * between local and cloud, and comparing it with either constant gives the answer.
     */
    public static final boolean SELF_LOCAL = true;
    public static final boolean SELF_CLOUND = false;

    /**
     * Market filter codes run 100 to 106 without gaps: 100 for all markets, then 101 to 106 for
     * single markets. The range lies far from the 10 to 25 page codes.
     */
    public static final int ZIXUAN_MARKET_ALL = 100;
    public static final int ZIXUAN_MARKET_GUPIAO = 101;
    public static final int ZIXUAN_MARKET_QIHUO = 102;
    public static final int ZIXUAN_MARKET_QIQUAN = 103;
    public static final int ZIXUAN_MARKET_XIANHUO = 104;
    public static final int ZIXUAN_MARKET_GUIJINSHU = 105;
    public static final int ZIXUAN_MARKET_WAIHUI = 106;


    /**
     * The gesture lock key and the fixed money and count keys share this block. Each key is
     * matched by its exact string.
     */
    public static final String PREF_KEY_GESTURE_LOCK_KEY = "gesture_lock";
    public static final String PREF_KEY_FIX_MONEY = "set_fix_money";
    public static final String PREF_KEY_FIX_MONEY_UNIT = "set_fix_money_unit";
    public static final String PREF_KEY_FIX_COUNT = "set_fix_count";
    public static final String PREF_KEY_FIX_COUNT_UNIT = "set_fix_money_unit";
    /**
     * The unit labels are non-ASCII literals, ten thousand currency units and ten thousand shares.
     * The source must be compiled with the encoding it was saved in, or these labels come out
     * garbled.
     */
    public static final String PREF_FIX_MONEY_UNIT = "万元";
    public static final String PREF_FIX_COUNT_UNIT = "万股";
    /**
     * Indicator setting keys, one per indicator. Each pairs with the PREF_NUM_ default list of the
     * same suffix further down.
     */
    public static final String PREF_KEY_MA = "set_ma";
    public static final String PREF_KEY_MACD = "set_macd";
    public static final String PREF_KEY_BIAS = "set_bias";
    public static final String PREF_KEY_KDJ = "set_kdj";
    public static final String PREF_KEY_RSI = "set_rsj";
    public static final String PREF_KEY_DMI = "set_dmi";
    public static final String PREF_KEY_WR = "set_wr";
    public static final String PREF_KEY_ATR = "set_atr";

    /**
     * Default parameter lists are comma separated with no spaces. Splitting gives 5 values for MA,
     * 3 for MACD, BIAS and KDJ, 2 for RSI and DMI, and 1 for ATR and WR.
     */
    public static final String PREF_NUM_MA = "5,10,20,40,60";
    public static final String PREF_NUM_MACD = "12,26,9";
    public static final String PREF_NUM_BIAS = "6,12,24";
    public static final String PREF_NUM_KDJ = "9,3,3";
    public static final String PREF_NUM_RSI = "7,14";
    public static final String PREF_NUM_DMI = "14,6";
    public static final String PREF_NUM_ATR = "15";
    public static final String PREF_NUM_WR = "14";

    //波段高低点设置
    public static final String PREF_KEY_BAND_PRICE_SET = "BandHighLowPriceSetting";
    /**
     * The stored rate value and the band setting key are separate entries.
     */
    public static final String PREF_KEY_BAND_RATE = "band_highlow_rate_value";
    /**
     * Both band defaults are non-final static ints, 15 and 5, so they can be changed while the
     * program runs. Every later reader then sees the changed value instead of the number written
     * here.
     */
    public static int DEFAULT_BAND_RATE = 15;
    public static int MIN_BAND_KLINE_NUM = 5;

    /**
     * Mode and valid-time keys use the same text as their constant names.
     */
    public static final String PREF_KEY_HXJ_MODE = "PREF_KEY_HXJ_MODE";
    public static final String PREF_KEY_HXJ_VALID_TIME = "PREF_KEY_HXJ_VALID_TIME";

    /**
     * The technical signal settings key holds one config string under this exact name.
     */
    public static final String PREF_KEY_QH_TECH_SIGNAL_SETTING = "QHTechSignalSettingConfig";

    public static final String PREF_KEY_QH_TRADE_CC_AUTO_SELF = "CCAutoSelf";

    /**
     * Split, confirm and quick-trade style flags each have their own key.
     */
    public static final String PREF_KEY_QH_TRADE_DADAN_ZIDONG_CHAIFEN = "DaDanZidongChaiFen";

    public static final String PREF_KEY_QH_TRADE_TAOBAO_CONFIRM = "ISQHTaoBaoConfirm";

    public static final String PREF_KEY_QH_TRADE_QUICK_TRADE_CONFIRM = "ISQHQuickTradeConfirm";

    public static final String PREF_KEY_QH_TRADE_QUICK_TRADE_STYLE_SET = "ISQHQuickTradeStyle";

    public static final String PREF_KEY_WP_TRADE_CC_AUTO_SELF = "CCAutoSelf";

    /**
     * This T plus one flag key and the bottoms key below are stored apart from the CC auto-self
     * setting above.
     */
    public static final String PREF_KEY_WP_TRADE_T_PLUS_ONE = "WP_TRADE_T_PLUS_ONE";

    public static final String PREF_KEY_TRADE_FUTURE_BOTTOMS = "trade_future_bottoms";

    /**
     * Three notice keys (sell, buy, fusing) and two value keys (sell, buy). The value keys are
     * separate entries from the notice keys.
     */
    public static final String PREF_KEY_QQ_PRICE_EXCEEDS_NOTICE_SELL = "PriceExceedsNoticeSell";
    public static final String PREF_KEY_QQ_PRICE_EXCEEDS_NOTICE_BUY = "PriceExceedsNoticeBuy";
    public static final String PREF_KEY_QQ_PRICE_EXCEEDS_NOTICE_FUSING = "PriceExceedsNoticeFusing";
    public static final String PREF_KEY_QQ_PRICE_EXCEEDS_MULTIPLICATIVE_SELL_VALUE = "PriceExceedsMultiplicativeSell";
    public static final String PREF_KEY_QQ_PRICE_EXCEEDS_MULTIPLICATIVE_BUY_VALUE = "PriceExceedsMultiplicativeBuy";


    /**
     * General risk book read flag, kept distinct from Condition_IsRiskRead.
     */
    public static final String PREF_KEY_IS_RISK_BOOK_READ = "IsRiskBookRead";

    public static final String PREF_KEY_RIGHT_CJ_DETIAL_INDEX = "PREF_KEY_RIGHT_CJ_DETIAL_INDEX";

    /**
     * Two RZ position flags stored under separate mixed-case keys.
     */
    public static final String PREF_KEY_IS_POSITION_SHOW_BUY_RZ = "Is_Position_Show_Buy_RZ";

    public static final String PREF_KEY_IS_POSITION_XD_RZ = "Is_Position_Xd_RZ";

    /**
     * Store name for the default draw line settings, matched exactly.
     */
    public static final String PREF_NAME_HQ_DETAIL_DRAW_LINE_DEFAULT = "pref_name_hq_detail_draw_line_default";

    // 行情列表大字体设置
    public static final String PREF_KEY_HQ_LIST_BIG_FONT_SIZE = "pref_key_hq_list_big_font_size";


    /**
     * Default order count keys exist for seven markets: WP, GJS, XH, QQ, QH, ZQ and RZ.
     */
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_WP = "DefaultOrderCount_WP";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_GJS = "DefaultOrderCount_GJS";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_XH = "DefaultOrderCount_XH";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_QQ = "DefaultOrderCount_QQ";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_QH = "DefaultOrderCount_QH";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ZQ = "DefaultOrderCount_ZQ";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_RZ = "DefaultOrderCount_RZ";

    /**
     * The add-number keys repeat the same seven market suffixes. The single top number key on its
     * last line exists only for QQ.
     */
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_WP = "DefaultOrderCount_AddNum_WP";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_GJS = "DefaultOrderCount_AddNum_GJS";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_XH = "DefaultOrderCount_AddNum_XH";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_QQ = "DefaultOrderCount_AddNum_QQ";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_QH = "DefaultOrderCount_AddNum_QH";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_ZQ = "DefaultOrderCount_AddNum_ZQ";
    public static final String PREF_KEY_DEFAULT_ORDER_COUNT_ADDNUM_RZ = "DefaultOrderCount_AddNum_RZ";
    public static final String PREF_KEY_DEFAULT_ORDER_SINGLE_TOP_NUM_QQ = "DefaultOrderCount_Singel_Top_QQ";

    /**
     * Per-market flag keys. The exact strings vary in format from one market to the next, so
     * always use these constants rather than composing keys from a market suffix.
     */
    public static final String PREF_KEY_IS_XDCD_SET_RZ = "Is_XDCD_Set_RZ";
    public static final String PREF_KEY_IS_Trade_TAB_AUTO_QH = "Is_Trade_TAB_AUTO_QH";
    public static final String PREF_KEY_IS_XDCDFS_SET_QQ = "Is_XDCDFS_Set_QQ";
    public static final String PREF_KEY_IS_XDCDFS_SET_GJS = "Is_XDCDFS_Set_GJS";
    public static final String PREF_KEY_IS_XDCDFS_SET_XH = "Is XDCDFS_Set_XH";
    public static final String PREF_KEY_IS_XDCDFS_SET_WP = "Is XDCDFS_Set_WP";
    public static final String PREF_KEY_IS_XDCDFS_SET_QH = "Is_XDCDFS_Set_QH";

    /**
     * JY HB FDTS flag keys for four markets: WP, GP, QQ and QH.
     */
    public static final String PREF_KEY_IS_JY_HB_FDTS_SET_WP = "Is_JYHB_FDTS_Set_WP";
    public static final String PREF_KEY_IS_JY_HB_FDTS_SET_GP = "Is_JYHB_FDTS_Set_GP";
    public static final String PREF_KEY_IS_JY_HB_FDTS_SET_QQ = "Is_JYHB_FDTS_Set_QQ";
    public static final String PREF_KEY_IS_JY_HB_FDTS_SET_QH = "Is_JYHB_FDTS_Set_QH";

    /**
     * QC and auto storage flags are one key each, for QQ and QH respectively.
     */
    public static final String PREF_KEY_QQ_TRADE_QC_SET_QQ = "Is_QQ_TRADE_QC_Set_QQ";

    public static final String PREF_KEY_IS_AUTO_STORAGE_SET_QH = "Is_AUTO_STORAGE_SET_QH";

    /**
     * ZS and FZ each get a list key and a map key, four entries in total.
     */
    public static final String PREF_KEY_QQ_TRADE_LOCAL_DATA_ZS_LIST = "QQ_Trade_Local_Data_ZS_List";
    public static final String PREF_KEY_QQ_TRADE_LOCAL_DATA_FZ_LIST = "QQ_Trade_Local_Data_FZ_List";
    public static final String PREF_KEY_QQ_TRADE_LOCAL_DATA_ZS_MAP = "QQ_Trade_Local_Data_ZS_Map";
    public static final String PREF_KEY_QQ_TRADE_LOCAL_DATA_FZ_MAP = "QQ_Trade_Local_Data_FZ_Map";


    /**
     * Auto cancel time keys for five markets. This group's strings do not all share one prefix, so
     * never build them from a pattern.
     */
    public static final String PREF_KEY_KMKM_ZDCD_TIME_GJS = "KMKM_ZDCD_TIME_GJS";
    public static final String PREF_KEY_KMKM_ZDCD_TIME_XH = "KMKM_ZDCD_TIME_XH";
    public static final String PREF_KEY_KMKM_ZDCD_TIME_QQ = "KMKM_ZDCD_TIME_QQ";
    public static final String PREF_KEY_KMKM_ZDCD_TIME_QH_NEW = "KJFS_ZDCD_TIME_QH_NEW";
    public static final String PREF_KEY_KMKM_ZDCD_TIME_WP = "KMKM_ZDCD_TIME_WP";

    /**
     * A zero default. What zero means is decided wherever this value is read.
     */
    public static final int DEFAULT_KMKM_AUTO_CD_TIME = 0;

    /**
     * A separate set of auto cancel time keys for four markets: QH, GJS, XH and QQ.
     */
    public static final String PREF_KEY_KJFS_ZDCD_TIME_QH = "KJFS_ZDCD_TIME_QH";
    public static final String PREF_KEY_KJFS_ZDCD_TIME_GJS = "KJFS_ZDCD_TIME_GJS";
    public static final String PREF_KEY_KJFS_ZDCD_TIME_XH = "KJFS_ZDCD_TIME_XH";
    public static final String PREF_KEY_KJFS_ZDCD_TIME_QQ = "KJFS_ZDCD_TIME_QQ";

    /**
     * QH has two count keys, a default one and a _USER one, while the other markets have only one
     * each.
     */
    public static final String PREF_KEY_KMKM_NUM_QH = "Default_KMKM_NUM_QH";
    public static final String PREF_KEY_KMKM_NUM_QH_USER = "Default_KMKM_NUM_QH_USER";
    public static final String PREF_KEY_KMKM_NUM_GJS = "Default_KMKM_NUM_GJS";
    public static final String PREF_KEY_KMKM_NUM_XH = "Default_KMKM_NUM_XH";
    public static final String PREF_KEY_KMKM_NUM_WP = "Default_KMKM_NUM_WP";
    public static final String PREF_KEY_KMKM_NUM_QQ = "Default_KMKM_NUM_QQ";


    /**
     * Default KMKM mode keys for five markets. The CHAOYI variants below are different strings, so
     * each mode is stored twice over, once per variant.
     */
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_QQ = "DefaultKMKMMode_QQ";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_XH = "DefaultKMKMMode_XH";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_GJS = "DefaultKMKMMode_GJS";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_QH = "DefaultKMKMMode_QH";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_WP = "DefaultKMKMMode_WP";




    /**
     * CHAOYI variants of the five market mode keys.
     */
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_CHAOYI_QQ = "DefaultKMKMMode_CHAOYI_QQ";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_CHAOYI_XH = "DefaultKMKMMode_CHAOYI_XH";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_CHAOYI_GJS = "DefaultKMKMMode_CHAOYI_GJS";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_CHAOYI_QH = "DefaultKMKMMode_CHAOYI_QH";
    public static final String PREF_KEY_DEFAULT_KMKM_MODE_CHAOYI_WP = "DefaultKMKMMode_CHAOYI_WP";


    /**
     * KJFS CHAOYI keys cover four markets, with no WP entry.
     */
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_CHAOYI_QQ = "DefaultKJFSMode_CHAOYI_QQ";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_CHAOYI_XH = "DefaultKJFSMode_CHAOYI_XH";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_CHAOYI_GJS = "DefaultKJFSMode_CHAOYI_GJS";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_CHAOYI_QH = "DefaultKJFSMode_CHAOYI_QH";


    /**
     * Plain KJFS mode keys for the same four markets.
     */
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_QQ="DefaultKJFSMode_QQ";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_XH="DefaultKJFSMode_XH";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_GJS="DefaultKJFSMode_GJS";
    public static final String PREF_KEY_DEFAULT_KJFS_MODE_QH="DefaultKJFSMode_QH";


    /**
     * The QingCang mode exists only for QQ, in a CHAOYI and a plain variant.
     */
    public static final String PREF_KEY_DEFAULT_QINGCANG_MODE_CHAOYI_QQ = "DefaultQingCangMode_CHAOYI_QQ";
    public static final String PREF_KEY_DEFAULT_QINGCANG_MODE_QQ = "DefaultQingCangMode_QQ";


    /**
     * QuanPing mode keys come in CHAOYI and plain variants for four markets each.
     */
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_CHAOYI_QQ = "DefaultQuanPingMode_CHAOYI_QQ";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_CHAOYI_XH = "DefaultQuanPingMode_CHAOYI_XH";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_CHAOYI_GJS = "DefaultQuanPingMode_CHAOYI_GJS";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_CHAOYI_QH = "DefaultQuanPingMode_CHAOYI_QH";

    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_QQ = "DefaultQuanPingMode_QQ";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_XH = "DefaultQuanPingMode_XH";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_GJS = "DefaultQuanPingMode_GJS";
    public static final String PREF_KEY_DEFAULT_QUANPING_MODE_QH = "DefaultQuanPingMode_QH";


    /**
     * Split count keys for five markets, plus two extra QQ keys with _XJ and _SJ suffixes.
     */
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_WP = "DEFAULT_CHAIDAN_NUM_WP";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_QH = "DEFAULT_CHAIDAN_NUM_QH";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_GJS = "DEFAULT_CHAIDAN_NUM_GJS";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_XH = "DEFAULT_CHAIDAN_NUM_XH";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_QQ = "DEFAULT_CHAIDAN_NUM_QQ";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_QQ_XJ = "DEFAULT_CHAIDAN_NUM_QQ_XJ";
    public static final String PREF_KEY_DEFAULT_CHAIDAN_NUM_QQ_SJ = "DEFAULT_CHAIDAN_NUM_QQ_SJ";


    /**
     * Default order mode keys for six markets.
     */
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_QQ = "DefaultOrderMode_QQ";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_QH = "DefaultOrderMode_QH";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_XH = "DefaultOrderMode_XH";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_GJS = "DefaultOrderMode_GJS";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_WP = "DefaultOrderMode_WP";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_ZQ = "DefaultOrderMode_ZQ";

    /**
     * RZ splits order mode and position settings by buy and sell. There are two buy number keys
     * (RZ1 and RZ2) but only one sell number key.
     */
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_RZ_BUY = "DefaultOrderMode_RZ_Buy";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_RZ_SELL = "DefaultOrderMode_RZ_Sell";
    public static final String PREF_KEY_DEFAULT_POSITION_MODE_RZ_BUY = "DefaultOrderMode_Position_RZ_Buy";
    public static final String PREF_KEY_DEFAULT_POSITION_MODE_RZ_SELL = "DefaultOrderMode_Position_RZ_Sell";
    public static final String PREF_KEY_DEFAULT_POSITION_RZ1_BUY_NUMBER_RZ = "DefaultOrderCount__Position_Rz1_Buy_Number_RZ";
    public static final String PREF_KEY_DEFAULT_POSITION_RZ2_BUY_NUMBER_RZ = "DefaultOrderCount__Position_Rz2_Buy_Number_RZ";
    public static final String PREF_KEY_DEFAULT_POSITION_SELL_NUMBER_RZ = "DefaultOrderCount__Position_Sell_Number_RZ";

    /**
     * CHAOYI order mode keys for the same six markets as the plain set.
     */
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_QQ = "DefaultOrderMode_CHAOYI_QQ";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_XH = "DefaultOrderMode_CHAOYI_XH";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_GJS = "DefaultOrderMode_CHAOYI_GJS";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_QH = "DefaultOrderMode_CHAOYI_QH";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_WP = "DefaultOrderMode_CHAOYI_WP";
    public static final String PREF_KEY_DEFAULT_ORDER_MODE_CHAOYI_ZQ = "DefaultOrderMode_CHAOYI_ZQ";

    /**
     * Index keys for the chosen login server and login type, separate from the NodeList and
     * LoginTypeList entries.
     */
    public static final String TRADE_LOGIN_SERVER_INDEX = "LoginServerIndex";
    public static final String TRADE_LOGIN_TYPE_INDEX = "LoginTypeIndex";


    /**
     * Key for the filter-empty-positions flag, matched exactly.
     */
    public static final String PREF_KEY_QQ_FILTER_EMPTY_POSITION = "Filter_Empty_Position";


    /**
     * Key for the first page shown on entry.
     */
    public static final String PREF_KEY_FIRST_ENTER_PAGE = "AppFirstEnterPage";

    /**
     * Multi K line step and adjust are stored apart from each other.
     */
    public static final String PREF_KEY_MULTI_KLINE_STEP = "PREF_KEY_MULTI_KLINE_STEP";

    public static final String PREF_KEY_MULTI_KLINE_ADJUST = "PREF_KEY_MULTI_KLINE_ADJUST";

    public static final String PREF_KEY_MULTI_SHOW_INDEX = "SelfStock_MultiColumn_ShowIndex";

    /**
     * K line scale width and K line type are stored under separate keys.
     */
    public static final String PREF_KEY_KLINE_SCALE_WIDTH = "PREF_KEY_KLINE_SCALE_WIDTH";

    public static final String PREF_KEY_KLINE_TYPE = "PREF_KEY_KLINE_TYPE";

    //期货K线周期
    public static final String PREF_KEY_COMMON_QH_CYCLE = "PREF_KEY_COMMON_QH_CYCLE";
    /**
     * Each cycle setting has an old key and a _NEW key. They are distinct strings, so values saved
     * under one are not seen through the other.
     */
    public static final String PREF_KEY_COMMON_QH_CYCLE_NEW = "PREF_KEY_COMMON_QH_CYCLE_NEW";
    public static final String PREF_KEY_HIDDEN_QH_CYCLE = "PREF_KEY_HIDDEN_QH_CYCLE";
    public static final String PREF_KEY_HIDDEN_QH_CYCLE_NEW = "PREF_KEY_HIDDEN_QH_CYCLE_NEW";
    public static final String PREF_KEY_MORE_QH_CYCLE = "PREF_KEY_MORE_QH_CYCLE";
    public static final String PREF_KEY_MORE_QH_CYCLE_NEW = "PREF_KEY_MORE_QH_CYCLE_NEW";

    /**
     * The double-tap and single-tap behaviour flags use separate keys.
     */
    public static final String PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE = "PREF_KEY_IS_DOUBLETAP_CHANGE_LANDSCAPE";

    public static final String PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR = "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR";

    /**
     * Key for the phone number used by SMS verification.
     */
    public static final String PREF_KEY_SMS_VERIFY_PHONENUM = "SmsVerifyPhoneNum";

    /**
     * Key for the stored trend days value.
     */
    public static final String PREF_KEY_DETAIL_TREND_DAYS = "PREF_KEY_DETAIL_TREND_DAYS";

    /**
     * Trend line day count fixed at 5.
     */
    public static final int HQ_TREND_LINE_DAYS = 5;

    /**
     * Self stock multi-column count and the one-group hide-title flag are stored separately.
     */
    public static final String PREF_KEY_SELF_MULTICOLUMN = "SelfStock_MultiColumn_NUM";
    public static final String PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE = "PREF_KEY_SELF_ONE_GROUP_HIDE_TITLE";

    /**
     * Near-deadline and money-show option keys are in lower case with a prefix.
     */
    public static final String PREF_KEY_QQ_NEAR_DEADLINE = "pref_key_qq_near_deadline";

    public static final String PREF_KEY_OPTION_MONEY_SHOW = "pref_key_option_money_show";

    /**
     * Four preset keys for auto ZSZY, the strategy, the price and the base price type.
     */
    public static final String PREF_KEY_OPEN_AUTO_ZSZY = "pb_open_auto_zszy";
    public static final String PREF_KEY_PRESET_ZS_STRATEGY = "pb_preset_zs_strategy";
    public static final String PREF_KEY_PRESET_WT_PRICE = "pb_preset_wt_price";
    public static final String PREF_KEY_PRESET_BASE_PRICE_TYPE = "pb_preset_base_price_type";

    /**
     * Server selection key plus _ZS and _FZ variants, three separate entries.
     */
    public static final String PREF_KEY_HQ_SERVER_SELECT = "HQ_SERVER";
    public static final String PREF_KEY_HQ_SERVER_SELECT_ZS = "HQ_SERVER_ZS";
    public static final String PREF_KEY_HQ_SERVER_SELECT_FZ = "HQ_SERVER_FZ";

    //首次使用双键时的提示
    public static final String PREF_TWO_KEY_FIRST_USE_TIP = "show_tip_when_first_use_two_key";
    /**
     * 网址转跳配置相关
     */

    //注册页面
    public static final String HOME_VERIFY_URL = "web1/modules/reg/index.html";

    /**
     * An absolute address with a scheme and host, unlike the relative web0/web1 paths, so it must
     * not be joined to a base location.
     */
    public static final String TEMPORARY_MORE_URL = "http://www.vendor.example/tips/declare.html";


    /**
     * Key for the follow-system-theme setting.
     */
    public static final String FOLLOW_SYSTEM_THEME = "pref_follow_system_theme";


    /**
     * A key and value pair. A site counts as manually added when the SiteType entry equals
     * ManualAdd exactly.
     */
    public static final String PB_ADD_SITE_MANUAL_KEY = "SiteType";
    public static final String PB_ADD_SITE_MANUAL_VALUE = "ManualAdd";

    /**
     * 101 and 102 also appear elsewhere in this class, for example ZIXUAN_MARKET_GUPIAO is 101.
     * Codes from different groups must not be compared with each other.
     */
    public static final int ADD_SITE_REQUEST_CODE = 101;
    public static final int ADD_SITE_RESULT_CODE = 102;

    //消息中心
    public static final String PB_YTZ_MSG_CENTER_URL = "pobo:uncheck=0&pageId=900005&url=web1/modules/message/index.html";

    /**
     * The add and edit addresses end in ?, so a query string is appended to them directly.
     */
    public static final String PB_YTZ_URL_CONDITION_MOBILE_LIST = "web0/modules/condition/index.html#/mobileList/0";
    public static final String PB_YTZ_URL_CONDITION_PC_LIST = "web0/modules/condition/index.html#/mobileList/0";
    public static final String PB_YTZ_URL_CONDITION_ADD = "web0/modules/condition/index.html#/setCon/3?";
    public static final String PB_YTZ_URL_CONDITION_EDIT = "web0/modules/condition/index.html#/editCon/4?";

    /**
     * Ends in conditionID=, so the condition id is appended right after the equals sign.
     */
    public static final String PB_YTZ_URL_CONDITION_REVISE = "web0/modules/condition/index.html#/editCon/4?conditionID=";
    //预警列表相关地址
    public static final String PB_YTZ_URL_ALERT_LIST = "web0/modules/alerted/index.html#/mobileList/1";
    /**
     * The alert list address has a fixed route. The alert address ends in ? for an appended query.
     */
    public static final String PB_YTZ_URL_ALERT = "web0/modules/alerted/index.html#/alert/3?";


    //止损止盈相关地址
    public static final String PB_YTZ_URL_ZSZY_MOBILE_LIST = "web0/modules/stopProfit/index.html#/mobileList/0";
    /**
     * The add and edit stop-loss/take-profit addresses end in ?, ready for a query string to be
     * appended.
     */
    public static final String PB_YTZ_URL_ZSZY_PC_LIST = "web0/modules/stopProfit/index.html#/mobileList/0";
    public static final String PB_YTZ_URL_ZSZY_ADD = "web0/modules/stopProfit/index.html#/slAdd?";
    public static final String PB_YTZ_URL_ZSZY_EDIT = "web0/modules/stopProfit/index.html#/slmodify?";

    //财经日历
    public static final String NEWS_CJRL_URL = "https://news.example/Data/CAIJING/FinancialCalendarNosge.html";

    /**
     * 交易相关配置
     */

    //登录问题帮助页面
    public static final String TRADE_LOGIN_QUESTION_URL = "web1/modules/cmMineExpand/index.html#/loginProblem";
    //登录相关
    public static final int TRADE_LOGIN_TYPE_REQUEST = 10;
    /**
     * Login type uses 10 and 11 and login server uses 20 and 21. The risk confirm pair below uses
     * 13 and 53, so a result code is not always the request code plus 1.
     */
    public static final int TRADE_LOGIN_TYPE_RESULT = 11;
    public static final int TRADE_LOGIN_SERVER_REQUEST = 20;
    public static final int TRADE_LOGIN_SERVER_RESULT = 21;
    //风险确认
    public static final int TRADE_LOGIN_RISK_CONFIRM_REQUEST = 13;
    /**
     * 53 is far from its request code 13. Always use the constants by name.
     */
    public static final int TRADE_LOGIN_RISK_CONFIRM_RESULT = 53;

    //模拟交易
    public static final int TRADE_LOGIN_MNJY_RESULT = 31;

    /**
     * The simulated trading pair has request 30 and result 31, with the result code declared
     * first, above it.
     */
    public static final int TRADE_LOGIN_MNJY_OPEN_REQUEST = 30;

    /**
     * Display strings with non-ASCII text. Any comparison with them must match exactly, and the
     * source encoding must be kept when compiling.
     */
    public static final String TRADE_ACCOUNT_TYPENAME_KHH= "客户号";
    public static final String TRADE_ACCOUNT_TYPENAME_ZJZH= "资金账号";
    public static final String TRADE_TYPENAME_ZQ= "普通沪深交易";
    public static final String TRADE_TYPENAME_MARGIN= "融资融券交易(信用交易)";
    public static final String TRADE_TYPENAME_QQ= "股票期权交易";
    public static final String TRADE_TYPENAME_QH= "期货交易";
    public static final String TRADE_TYPENAME_HJ= "黄金交易";
    public static final String TRADE_TYPENAME_WP= "外盘交易";
    /**
     * The seven trade type names are all distinct strings, so an exact match on one of them
     * identifies a single trade type.
     */
    public static final String TRADE_TYPENAME_XH= "现货交易";

    //证券交易首页
    public static final String TRADE_STOCK_HOMEPAGE_URL = "web0/modules/stock/index.html";

    //期货交易首页
    public static final String TRADE_FUTURE_HOMEPAGE_URL = "web0/modules/future/index.html";

    //外盘交易首页
    public static final String TRADE_OUTSIDE_HOMEPAGE_URL = "web0/modules/waipan/index.html";


    //期权交易首页
    public static final String TRADE_OPTION_HOMEPAGE_URL = "web0/modules/option/index.html";


    //银期转账
    public static final String TRADE_BANK_TRANSFER_URL = "web0/modules/future/view/future-transfer-query.html";

    //期货资金明细
    public static final String TRADE_FOUND_DETAIL_URL = "web0/modules/future/view/future-st.html";

    //外盘资金明细
    public static final String TRADE_FOUND_DETAIL_URL_WP = "web0/modules/waipan/view/futureNow.html";

    //现货交易首页
    public static final String TRADE_SPOT_HOMEPAGE_URL = "web0/modules/spot/index.html";

    //现货交易成交页面
    public static final String TRADE_SPOT_CJ_URL = "web0/modules/spot/view/spot-dl.html";

    //现货交易持仓页面
    public static final String TRADE_SPOT_CC_URL = "web0/modules/spot/view/spot-po.html";

    //现货交易委托页面
    public static final String TRADE_SPOT_WT_URL = "web0/modules/spot/view/spot-en.html";

    //黄金交易首页
    public static final String TRADE_GOLD_HOMEPAGE_URL = "web0/modules/gold/index.html";

    //黄金交易成交页面
    public static final String TRADE_GOLD_CJ_URL = "web0/modules/gold/view/gold-dl.html";

    //黄金交易持仓页面
    public static final String TRADE_GOLD_CC_URL = "web0/modules/gold/view/gold-po.html";

    //黄金交易委托页面
    public static final String TRADE_GOLD_WT_URL = "web0/modules/gold/view/gold-en.html";

    //融资融券交易总首页地址
    public static final String TRADE_STOCK_RZRQ_HOMEPAGE_URL = "web0/modules/margin/index.html";

    //融资融券交易-担保品划转
    public static final String TRADE_STOCK_RZRQ_DBPHZ = "web0/modules/margin/index.html#/collateral";

    //融资融券交易-担保品标的证券
    public static final String TRADE_STOCK_RZRQ_DBPBDZQ = "web0/modules/margin/index.html#/marginHis?his=dbpbdzq";
    //融资融券交易-转账
    public static final String TRADE_STOCK_RZRQ_ZZ = "web0/modules/margin/view/margin-tr.html";

    //融资融券交易-融券标的证券
    public static final String TRADE_STOCK_RZRQ_KRQBDZQ = "web0/modules/margin/index.html#/marginHis?his=rqbd";
    //融资融券交易-融资标的证券
    public static final String TRADE_STOCK_RZRQ_RZBDZQ = "web0/modules/margin/index.html#/marginHis?his=rzbd";
    //融资融券交易-融券余额
    public static final String TRADE_STOCK_RZRQ_RQYE = "web0/modules/margin/index.html#/marginHis?his=rqye";
    //融资融券交易-融资余额
    public static final String TRADE_STOCK_RZRQ_RZYE = "web0/modules/margin/index.html#/marginInfo?type=rzye";
    //融资融券交易-展期
    public static final String TRADE_STOCK_RZRQ_ZQ = "web0/modules/margin/index.html#/extension";
    //融资融券交易-账户信息
    public static final String TRADE_STOCK_RZRQ_ZHXX = "web0/modules/margin/index.html#/marginInfo?type=more";
    //融资融券交易-未了结融券
    public static final String TRADE_STOCK_RZRQ_WLJRQZQ = "web0/modules/margin/index.html#/marginHis?his=wljrqzq";
    //融资融券交易-未了结融资
    public static final String TRADE_STOCK_RZRQ_WLJRZZQ = "web0/modules/margin/index.html#/marginHis?his=wljrzzq";

    //开户
    public static final String ZSCF_MNJY_KAIHU = "pobo:pageId=900005&url=web1/modules/mine/index.html#/applyaccount";

    //资金入金
    public static final String ZSCF_MNJY_ZJRJ = "pobo:pageId=900005&url=web1/modules/mine/index.html#/applyaccount?type=1";


}
