/*
 * Defines shared constants for message handling. The integer codes are grouped by screen:
 * list-item clicks, options, margin trading, risk confirmation, server choice and conditional
 * orders. There is also a request-timeout error code, plus Intent extra keys and request/result
 * codes that carry search results from H5 pages back to native pages. Holds no state and no
 * methods, so callers only compare against these values or pass them along.
 */
package com.galrero.pbmobile.utils;

public class PbLocalHandleMsg {


    //Adapter点击事件
    public static final int MSG_ADAPTER_CC_CHOOSE_BUTTON_CLICK = 100000; //持仓点击
    public static final int MSG_ADAPTER_CC_QUANPING_BUTTON_CLICK = 100001; //持仓全平
    public static final int MSG_ADAPTER_CC_FANSHOU_BUTTON_CLICK = 100002; //持仓反手
    public static final int MSG_ADAPTER_FZ_CHOOSE_BUTTON_CLICK = 100003; //反转点击
    public static final int MSG_ADAPTER_KR_CHOOSE_BUTTON_CLICK = 100004; //可卖info
    public static final int MSG_ADAPTER_CC_HANGQING_BUTTON_CLICK = 100005; //持仓行情
    public static final int MSG_ADAPTER_CC_ZSZY_BUTTON_CLICK = 100006;//止损止盈
    public static final int MSG_ADAPTER_ZSZY_BUTTON_MODIFY_CLICK = 100007;//修改止损止盈
    public static final int MSG_ADAPTER_CC_CHANGE_POSITION = 100008;//持仓列表变化
    public static final int MSG_ADAPTER_CC_XIANGQING_BUTTON_CLICK = 1000023;
    public static final int MSG_TRADE_ORDER_SJCHOOSE = 100010;
    public static final int MSG_ADAPTER_KC_CD_BUTTON_CLICK = 100011;
    public static final int MSG_ADAPTER_KC_CHOOSE_BUTTON_CLICK = 10000011;
    public static final int MSG_ADAPTER_KC_CD_TOTAL_BUTTON_CLICK = 100016;
    public static final int MSG_SEARCH_STOCK_ONLY_ONE = 100003;
    public static final int MSG_ADAPTER_CD_BUTTON_CLICK = 100012;
    public static final int MSG_ADAPTER_GAIJIA_BUTTON_CLICK = 100013;
    public static final int MSG_ADAPTER_GAIJIA_ENTRUST_BUTTON_CLICK = 100014;
    //期权界面
    public static final int MSG_ADAPTER_OPTION_CJ_CHOOSE_BUTTON_CLICK = 10000041; //成交
    public static final int MSG_ADAPTER_OPTION_WT_CHOOSE_BUTTON_CLICK = 10000042; //委托

    /**
     * Cancellable-order screen actions: buy-side, sell-side and all-order cancellation, and price
     * change.
     */
    public static final int MSG_KC_BUY_ALL_CD_BUTTON_CLICK = 100013;//可撤买单
    public static final int MSG_KC_SELL_ALL_CD_BUTTON_CLICK = 100014;//可撤卖单
    public static final int MSG_KC_ALL_CD_BUTTON_CLICK = 100015;      //全部撤单
    public static final int MSG_KC_GAIJIA_BUTTON_CLICK = 100017;      //改价
    //交易融资融券
    public static final int MSG_ADAPTER_QH_TRADE_CJ_BUTTON_CLICK= 100021; //融资融券持仓点击处理
    public static final int MSG_ADAPTER_WT_CD_BUTTON_CLICK = 1000111; //委托撤单


    public static final int MSG_ADAPTER_LOGOUT_BUTTON_CLICK = 100030; //退出登录点击

    public static final int MSG_ADAPTER_SELF_CHOOSE_BUTTON_CLICK = 100020; //自选点击
    public static final int MSG_ADAPTER_ACCINFO_BUTTON_CLICK = 100031; //资金信息跳转
    public static final int MSG_ADAPTER_GOLDHY_BUTTON_CLICK = 100032; //贵金属合约点击

    //风险确认界面
    public final static int MSG_RZ_CC_CHOOSE_BUTTON_CLICK = 20001;
    public final static int MSG_RZ_KC_CHOOSE_BUTTON_CLICK = 20002;
    public final static int MSG_RZ_SELF_CHOOSE_BUTTON_CLICK = 20003;
    public final static int MSG_RZ_UN_RZ_CHOOSE_BUTTON_CLICK = 20004;
    public final static int MSG_RZ_UN_RQ_CHOOSE_BUTTON_CLICK = 20005;
    public final static int MSG_RZ_CC_EXTRA_BUTTON_CLICK = 21000;
    public final static int MSG_RZ_KC_CD_BUTTON_CLICK = 21001;
    public final static int MSG_RZ_WT_CD_BUTTON_CLICK = 21002;
    public final static int MSG_JY_RZ_AOMUNT_TYPE_CHOOSE_DIALOG_CLICK = 20000;
    public final static int MSG_JY_RZ_GDZH_CHOOSE_DIALOG_CLICK = 20006;


    // 交易选择服务器
    public final static int MSG_TRADE_SERVER_CHOOSE_BUTTON_CLICK = 30000;
    public static final int MSG_ADAPTER_CDLIST_RED_SPOT = 1000040; //委托列表红点
    public static final int MSG_ADAPTER_KC_NUMBER = 1000024; //可撤数量

    /**
     * Conditional-order codes run consecutively, 100100 to 100102, for open, change and cancel.
     */
    public final static int MSG_ADAPTER_ZDXQSZ_BUTTON_CLICK = 100100; //分时界面左下方条件单点击
    public final static int MSG_ADAPTER_ZDXQ_CHANGE_BUTTON_CLICK = 100101; //条件单修改
    public final static int MSG_ADAPTER_ZDXQ_CANCLE_BUTTON_CLICK = 100102; //条件单撤销

    //请求错误码
    public static final int MSG_REQ_TIMEOUT_ERRORCODE = -2000;        //请求超时

    //H5传送的qhqq搜索数据，通过Intent传给原生页面
    public static final String MSG_H5_QH_QHQQ_SEARCH_KEY = "MSG_H5_QH_QHQQ_SEARCH_KEY";
    /**
     * Holds the same string as MSG_H5_QH_QQ_QUICK_SEARCH_KEY_CODEINFO_CANTRADE, so an extra
     * written under either name is read back by the other.
     */
    public static final String MSG_H5_QH_QHQQ_SEARCH_KEY_CODEINFO_CANTRADE = "canTradeKey";
    public static final String MSG_H5_QH_QHQQ_SEARCH_CODEINFO_KEY = "codeInfoKey";
    public static final String MSG_HQ_QH_QHQQ_SEARCH_NEEDTRADE_KEY = "MSG_HQ_QH_QHQQ_SERARCH_NEEDTRADE_KEY";
    /**
     * The request/result pair 8889/8888 differs from the quick-search pair 8887/8886, so the
     * receiver can tell which search flow returned.
     */
    public static final int MSG_H5_QH_QHQQ_SEARCH_REQUEST_CODE = 8889;
    public static final int MSG_H5_QH_QHQQ_SEARCH_RESULT_CODE = 8888;

    //H5传送的qqkscs搜索数据，通过Intent传给原生页面
    public static final String MSG_H5_QH_QQ_QUICK_SEARCH_KEY = "MSG_H5_QH_QQ_QUICK_SEARCH_KEY";
    public static final String MSG_H5_QH_QQ_QUICK_SEARCH_KEY_CODEINFO_CANTRADE = "canTradeKey";
    public static final String MSG_H5_QH_QQ_QUICK_SEARCH_CODEINFO_KEY = "codeInfoKey";
    public static final int MSG_H5_QH_QQ_QUICK_SEARCH_REQUEST_CODE = 8887;
    public static final int MSG_H5_QH_QQ_QUICK_SEARCH_RESULT_CODE = 8886;

    // H5条件单搜索合约返回
    public static final int MSG_H5_QQ_TJD_SEARCH_REQUEST_CODE = 9876;
}
