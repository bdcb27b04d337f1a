/*
 * Maps the field names of a risk-survey record, from dates and serial number through operator
 * station, paper type, answers, score and remark, to enum constants. Lookup through getFieldFrom
 * is a linear, case-sensitive equals scan with NOT_FOUND as the fallback, so an unknown name never
 * raises an error.
 */
package com.zaldetro.app.model;

public enum ClientSurveyInfoField {
    INIT_DATE("init_date"),//风险评估开始日期
    SERIAL_NO("serial_no"),//流水号
    CURR_DATE("curr_date"),//返回当前日期
    CURR_TIME("curr_time"),//返回当前时间
    OP_STATION("op_station"),//操作终端
    OP_ENTRUST_WAY("op_entrust_way"),//委托方式
    PAPER_TYPE("paper_type"),//问卷类型:0:普通类型 1:机构类型 2:修改风险等级
    PAPER_ANSWER("paper_answer"),//问卷答案
    PAPER_SCORE("paper_score"),//评估得分
    REMARK("remark"),//扩展信息
    POSITION_STR("position_str"),//临柜验证定位信息
    NOT_FOUND("not_found");

    private String value;

    ClientSurveyInfoField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * For example, "paper_score" returns PAPER_SCORE, while "Paper_Score" or null returns
     * NOT_FOUND.
     */
    public static ClientSurveyInfoField getFieldFrom(String fieldName) {
        ClientSurveyInfoField[] arr = ClientSurveyInfoField.values();
        for (ClientSurveyInfoField field : arr) {
            if(field.getValue().equals(fieldName))
                return field;
        }

        return NOT_FOUND;
    }
}
