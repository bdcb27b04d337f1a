/*
 * Holds paired constants naming screens of the app: an int code and a string id for most entries,
 * plus some string ids with no int code. Every int is written as 0x800000xx, so its top bit is set
 * and each is negative as a Java int. As declared, no two int codes repeat, and their values do
 * not follow declaration order, so a new code has to be checked against the whole list rather than
 * only the last entry.
 */
package com.zaldetro.app.util;

/**
 * Only static final fields initialised with constant expressions, so Java copies each value into
 * the code that uses it at compile time, and users must be rebuilt after a value changes.
 */
public class CczqUIViewDef {
    //我的页面
    public static final int CCZQ_MINE_ID_DEF = 0x80000008;
    public static final String CCZQ_MINE_ID = "userCenter";
    //个人中心
    public static final int CCZQ_INDIVIDUAL_INFO_DEF = 0x80000002;
    public static final String CCZQ_INDIVIDUAL_INFO_ID = "cczq_individual_info";
    //个人中心-修改信息
    public static final int CCZQ_INDIVIDUAL_INFO_MODIRY_DEF = 0x80000003;
    public static final String CCZQ_INDIVIDUAL_INFO_MODIRY_ID = "cczq_modify_individual_info";
    //修改交易密码（融合）
    public static final String CCZQ_MODIRY_TRANSACTION_PW_ID = "Stock.jysz.xgmm2";
    //修改资金密码（融合）
    public static final String CCZQ_MODIRY_FUND_PW_ID = "Stock.jysz.xgzjmm2";
    //风险评测
    public static final int CCZQ_RISK_ASSESSMENT_DEF = 0x80000004;
    public static final String CCZQ_RISK_ASSESSMENT_ID = "cczq_risk_assessment";
    //开通股票账户
    public static final int CCZQ_TRADE_RIGHT_DEF = 0x80000006;
    public static final String CCZQ_TRADE_RIGHT_ID = "cczq_trade_right_open";
    //开通股票账户-沪A、深A、风险提示、协议、结果
    public static final int CCZQ_TRADE_RIGHT_STSH_DEF = 0x80000031;
    public static final String CCZQ_TRADE_RIGHT_STSH_ID = "cczq_trade_right_open_shanghai";
    public static final int CCZQ_TRADE_RIGHT_STSZ_DEF = 0x80000032;
    public static final String CCZQ_TRADE_RIGHT_STSZ_ID = "cczq_trade_right_open_shenzhen";
    public static final int CCZQ_TRADE_RIGHT_ST_DEF = 0x80000033;
    public static final String CCZQ_TRADE_RIGHT_ST_ID = "cczq_trade_right_open_risk";
    public static final int CCZQ_TRADE_RIGHT_VIEW_DEF = 0x80000034;
    public static final String CCZQ_TRADE_RIGHT_VIEW_ID = "cczq_trade_right_open_result";
    //开通股票账户-沪A资格认证、深A资格认证
    public static final int CCZQ_TRADE_RIGHT_QUALIFICATION_SHANG_HAI = 0x80000035;
    public static final String CCZQ_TRADE_RIGHT_QUALIFICATION_SHANG_HAI_ID = "cczq_trade_right_shanghai_qualification_check";
    public static final int CCZQ_TRADE_RIGHT_QUALIFICATION_SHEN_ZHEN = 0x80000036;
    public static final String CCZQ_TRADE_RIGHT_QUALIFICATION_SHEN_ZHEN_ID = "cczq_trade_right_shenzhen_qualification_check";

    /**
     * 0x8000003D is the highest int code here, one above CCZQ_MESSAGE_LIST_DEF at 0x8000003C.
     */
    public static final int CCZQ_XET_DEF = 0x8000003D;
    public static final String CCZQ_XET_ID = "cczq_xet";
    public static final int CCZQ_COMMISSION_DEF = 0x80000007;
    public static final String CCZQ_COMMISSION_ID = "cczq_commission";
    //个人中心-账户详情
    public static final int CCZQ_ACCOUNT_DETAIL_DEF = 0x80000001;
    public static final String CCZQ_ACCOUNT_DETAIL_ID = "cczq_account_detail";
    //个人中心-消息推送
    public static final int CCZQ_MESSAGE_LIST_DEF = 0x8000003C;
    public static final String CCZQ_MESSAGE_LIST_ID = "cczq_message_list";
    //我的-栏目列表
    public static final int CCZQ_COLUMN_LIST_DEF = 0x8000003A;
    public static final String CCZQ_COLUMN_LIST_ID = "cczq_column_list";
    //我的-业务办理
    public static final int CCZQ_BUSSINESS_HANDLING_DEF = 0x80000039;
    public static final String CCZQ_BUSSINESS_HANDLING_ID = "cczq_bussiness_handling";

    //二次开户
    //业务办理-二次开户-申请
    public static final String CCZQ_REGSTOCKSECOND_APPLICATION_ID = "cczq_regstocksecond_application";
    //业务办理-二次开户-公告
    public static final String CCZQ_REGSTOCKSECOND_ANNOUNCE_ID = "cczq_regstocksecond_announce";
    //业务办理-二次开户-查询
    public static final String CCZQ_REGSTOCKSECOND_CHECK_ID = "cczq_regstocksecond_check";
    //业务办理-二次开户-办理
    public static final String CCZQ_REGSTOCKSECOND_HANDLE_ID = "cczq_regstocksecond_handle";
    /**
     * Equals the shared prefix of the four ids above, each of which adds one more word after an
     * underscore.
     */
    public static final String CCZQ_REGSTOCKSECOND_ID = "cczq_regstocksecond";




}
