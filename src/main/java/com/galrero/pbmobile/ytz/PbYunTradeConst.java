/*
 * Shared constants for cloud notices. They cover the message type codes carried in the k
 * parameter, the platform codes, the relative H5 page paths for condition orders, alerts and
 * stop-loss/take-profit, and the message status codes kept as strings. The type codes are compared
 * as decimal text against the parsed message type.
 */
package com.galrero.pbmobile.ytz;

public interface PbYunTradeConst {
    /**
     * 匹配 {0}、{1} 形式的占位符
     */
    String paceHolderRegex = "\\{\\d+\\}";

    //云通知区分类型, 使用 云推送消息类型定义
    int PB_YTZ_SYSTEM_INFO = 1;
    int PB_YTZ_IMPORTANT_NOTICE = 2;
    int PB_YTZ_PRODUCT_INFO = 3;
    int PB_YTZ_CONDITION_TRANSACTION = 4;
    int PB_YTZ_EARLY_WARNING = 5;//证券预警通知
    int PB_YTZ_SUSPEND_GAINS_LOSSES = 6;//止损止盈
    int PB_YTZ_YLH = 7;
    int PB_YTZ_KF = 8;
    int PB_YTZ_TRADE = 9;
    int PB_YTZ_COMM_URL = 10;



    String TRIGGER_BEAN = "trigger_bean";

    /**
     * Same text as PB_YTZ_MSG_STATUS_SUCCESS.
     */
    String status_ok = "24";

    /**
     * 平台,1移动端，2PC
     */

    public final static int YTZ_PLATFORM_MOBILE = 1;
    public final static int YTZ_PLATFORM_PC = 2;


    String PB_YTZ_URL_CONDITION_ADD = "web0/modules/condition/index.html#/setCon/3?";
    String PB_YTZ_URL_CONDITION_EDIT = "web0/modules/condition/index.html#/editCon/4?";
    /**
     * These paths end in ? or =, ready for query text to be appended.
     */
    String PB_YTZ_URL_CONDITION_REVISE = "web0/modules/condition/index.html#/editCon/4?conditionID=";
    String PB_YTZ_URL_CONDITION_PC_LIST = "web0/modules/condition/index.html#/mobileList/0";
    String PB_YTZ_URL_CONDITION_MOBILE_LIST = "web0/modules/condition/index.html#/mobileList/0";//条件单列表
    String PB_YTZ_URL_ALERT = "web0/modules/alerted/index.html#/alert/3?";
    String PB_YTZ_URL_ZSZY_PC_LIST = "web0/modules/stopProfit/index.html#/mobileList/0";
    String PB_YTZ_URL_ZSZY_MOBILE_LIST = "web0/modules/stopProfit/index.html#/mobileList/0";//止损止盈列表
    String PB_YTZ_URL_ZSZY_EDIT = "web0/modules/stopProfit/index.html#/slmodify?";
    String PB_YTZ_URL_ZSZY_ADD = "web0/modules/stopProfit/index.html#/slAdd?";

    String PB_YTZ_URL_ALERT_LIST="web0/modules/alerted/index.html#/mobileList/1";

    /**
     * 云推送消息状态表
     */
    String PB_YTZ_MSG_STATUS_RUNNING = "22";
    String PB_YTZ_MSG_STATUS_PAUSED = "23";
    String PB_YTZ_MSG_STATUS_SUCCESS = "24";
    String PB_YTZ_MSG_STATUS_FINISH = "25";
    String PB_YTZ_MSG_STATUS_DELETED = "26";
    String PB_YTZ_MSG_STATUS_ERROR = "27";
    String PB_YTZ_MSG_TITLE_FAILED = "系统错误提示";
    String PB_YTZ_MSG_STATUS_ERROR2 = "28";
    String PB_YTZ_MSG_STATUS_EXPIRED = "29";


}
