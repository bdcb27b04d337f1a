/*
 * Holds string keys for daily-income signing parameters and product status. Each value is its
 * constant's name in lower case, such as trans_account for TRANS_ACCOUNT, so a key's text can be
 * read straight from its name.
 */
package com.zaldetro.app.activity.ddi;

/**
 * 签约参数
 */
public class DDIConstant {


    //交易账号
    public static final String TRANS_ACCOUNT = "trans_account";
    public static final String PRODCASH_BALANCE = "prodcash_balance";
    public static final String PROD_ACCOUNT = "prod_account";
    /**
     * PROD_CODE and PRODTA_NO have the same text as the keys DDIBindActivity reads as literals, so
     * editing them here leaves that parsing unchanged.
     */
    public static final String PROD_CODE = "prod_code";
    public static final String PRODTA_NO = "prodta_no";
    public static final String RISK_LEVEL = "risk_level";
    public static final String SUB_RISK_FLAG = "sub_risk_flag";
    public static final String REDEEM_TYPE = "redeem_type";
    public static final String SECUM_ACCOUNT = "secum_account";
    public static final String PAY_KIND = "pay_kind";
    public static final String PRODHOLDER_STATUS = "prodholder_status";
    public static final String PRODHOLDER_KIND = "prodholder_kind";
    public static final String CSFC_BEGIN_DATE = "csfc_begin_date";
    public static final String CSFC_END_DATE = "csfc_end_date";
    public static final String SECUM_OPEN_MODE = "secum_open_mode";
    public static final String ELIG_CONFIRM_TYPE = "elig_confirm_type";
    public static final String ENTRUST_BALANCE = "entrust_balance";
    public static final String AGREE_TYPE = "agree_type";

    public static final String ENTRUST_AMOUNT = "entrust_amount";
    public static final String CLIENT_TYPE = "client_type";
    public static final String CLIENT_RIGHTS = "client_rights";

    //活期产品状态
    public static final String PRODCASH_STATUS = "prodcash_status";
    public static final String PRODCASHACCT_STATUS = "prodcashacct_status";

}
