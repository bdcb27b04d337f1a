/*
 * Maps each field name used in adequacy-matching feedback, such as "prod_name", to an enum
 * constant, so that reading code can switch on a constant instead of a string. getFieldFrom walks
 * values() in declaration order and returns the first constant whose value equals the given name.
 * It falls back to NOT_FOUND when nothing matches. The name is held in a mutable field, so
 * setValue on one constant changes lookups for all later callers that share this enum.
 */
package com.zaldetro.app.model;

/**
 * 投资者信息-信息化-反馈体系-适当性匹配实体类
 */
public enum  AdequacyInfoField {
    ERROR_NO("error_no"),//错误号
    ERROR_INFO("error_info"),//错误信息
    CHECK_SERIAL_NO("check_serial_no"),//验证流水号
    INIT_DATE("init_date"),//适当性开始日期
    SERIAL_NO("serial_no"),//交易流水号
    PROD_NAME("prod_name"),//产品名称
    PROD_TYPE("prod_type"),//产品类型
    PRODRISK_LEVEL("prodrisk_level"),//产品风险等级
    PROD_TERM("prod_term"),//产品适应期限与投资类型
    CORP_RISK_LEVEL("corp_risk_level"),//机构投资者风险承受能力等级
    EN_INVEST_KIND("en_invest_kind"),//投资品种
    EN_INVEST_TERM("en_invest_term"),//合适的投资期限
    ELIG_RISK_FLAG("elig_risk_flag"),//风险等级验证标志
    ELIG_INVESTKIND_FLAG("elig_investkind_flag"), //品种验证标志
    ELIG_TERM_FLAG("elig_term_flag"),//适应期限验证标志
    INVEST_TYPE("invest_type"),//交易类型
    EN_CORP_RISK_LEVEL("en_corp_risk_level"),//机构投资者风险承受能力等级
    CORP_BEGIN_DATE("corp_begin_date"),//机构投资者风险承受能力测评有效期起始日期
    CORP_END_DATE("corp_end_date"),//机构投资者风险承受能力测评有效期结束日期
    PROF_FLAG("prof_flag"),//专业投资者标志
    ENABLE_FLAG("enable_flag"),//适当性匹配验证标志
    MAX_DEFICIT_RATE("max_deficit_rate"),//可承受最大亏损比例
    EN_MAXDEFICIT_RATE("en_maxdeficit_rate"),//可承受最大亏损比例
    ELIG_DEFICITRATE_FLAG("elig_deficitrate_flag"),//可承受最大亏损比例验证标志
    INSTR_BATCH_NO("instr_batch_no"),//指令包批次号
    FUND_COMPANY("fund_company"),//基金公司代码
    FUND_CODE("fund_code"),//基金代码
    FUND_NAME("fund_name"),//基金名称
    EXCHANGE_TYPE("exchange_type"),//交易市场标志
    STOCK_CODE("stock_code"),//证券代码
    STOCK_NAME("stock_name"),//证券名称
    PRODRISK_FLAG("prodrisk_flag"),//产品风险验证标志
    URL_ID("url_id"),//测评链接
    NEED_VIDEO_FLAG("need_video_flag"),//是否需要视频验证
    MIN_RANK_FLAG("min_rank_flag"),//等级最低输入提示
    CLIENT_INCOME_TYPE("client_income_type"),//客户收益分配范围类型
    INCOME_TYPE("income_type"),//本产品收益分配范围类型
    ELIG_INCOME_FLAG("elig_income_flag"),//收益分配范围验证标志
    INVEST_TERM("invest_term"),//适当性匹配投资期限
    /**
     * NOT_FOUND is the fallback of getFieldFrom, and its own value is "not_found", so passing that
     * literal string also returns NOT_FOUND and cannot be told apart from a miss.
     */
    NOT_FOUND("not_found");

    private String value;

    AdequacyInfoField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * getFieldFrom reads the value afresh on each call, so a new value takes effect at once, and
     * the old name then resolves to NOT_FOUND unless another constant holds it.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This is a linear, case-sensitive scan: "prod_name" returns PROD_NAME, while "PROD_NAME"
     * returns NOT_FOUND. A null fieldName is passed to equals on the constant's value, so it
     * matches nothing and also returns NOT_FOUND.
     */
    public static AdequacyInfoField getFieldFrom(String fieldName) {
        AdequacyInfoField[] arr = AdequacyInfoField.values();
        for (AdequacyInfoField field : arr) {
            if(field.getValue().equals(fieldName))
                return field;
        }

        return NOT_FOUND;
    }
}
