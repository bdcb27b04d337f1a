/*
 * Shared string keys and values for the SDK's modular mode: the launch extra key with its
 * true/false values, an entry-type key with three codes, market and code keys, and two
 * identifiers.
 */
package com.galrero.pbmobile.startup.pbsdkmodularmanager;

/**
 * 模块化常量类
 */

public class PbSDKConst {

    public static final String BROAD_SDK_INIT_PROGRESS = "BROAD_SDK_INIT_PROGRESS";
    /**
     * PbSDKModular reads this extra and compares it with VALUE_TRUE, ignoring case.
     */
    public static String KEY_MODULAR = "isModular";
    public static String VALUE_TRUE = "true";
    public static String VALUE_FALSE = "false";

    public static final String PB_RES_TYPE = "PB_RES_TYPE";

    /**
     * Holds the text "504".
     */
    public static final String BROAD_TRADE_ACCOUNT_TIME_OUT = String.valueOf(504);

    public static final String PB_SDK_ENTRY_TYPE = "pb_sdk_entry_type";
    public static final String PB_SDK_SINGLE_ENTRY = "1";
    public static final String PB_SDK_KEEP_TAB_MORE_ENTRY = "2";
    public static final String PB_SDK_MORE_ENTRY = "3";

    public static String SDK_HQ_MARKET = "sdk_hq_market";
    public static String SDK_HQ_CODE = "sdk_hq_code";
}
