/*
 * Names the fields sent when a risk-survey result is committed, such as score, risk level and the
 * enabled investment kinds and terms, each mapped to its string name. getFieldFrom scans the
 * constants in order with a case-sensitive equals and returns NOT_FOUND when no value matches.
 */
package com.zaldetro.app.model;

public enum ClientSurveyInfoCommitField {
    PAPER_SCORE("paper_score"),//评估得分
    CORP_RISK_LEVEL("corp_risk_level"),//风险等级
    PRODHOLDER_RISK_LEVEL("prodholder_risk_level"),//产品持有者等级
    INVEST_ADVICE("invest_advice"),//适当性匹配意见
    SERIAL_NO("serial_no"),//流水号
    EN_INVEST_KIND("en_invest_kind"),//投资品种
    EN_INVEST_TERM("en_invest_term"),//合适的投资期限
    EN_MAXDEFICIT_RATE("en_maxdeficit_rate"),//可承受最大亏损比例
    CLIENT_INCOME_TYPE("client_income_type"),//客户收益分配范围类型
    NOT_FOUND("not_found");


    private String value;

    ClientSurveyInfoCommitField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * This changes the shared constant, so lookups by the old string stop finding it and return
     * NOT_FOUND.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public static ClientSurveyInfoCommitField getFieldFrom(String fieldName) {
        ClientSurveyInfoCommitField[] arr = ClientSurveyInfoCommitField.values();
        for (ClientSurveyInfoCommitField field : arr) {
            if(field.getValue().equals(fieldName))
                return field;
        }

        return NOT_FOUND;
    }
}
