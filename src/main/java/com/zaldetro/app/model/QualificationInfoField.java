/*
 * Maps numeric string codes to named qualification fields. getFieldFrom turns a code into its
 * constant by exact match and falls back to OTHER.
 */
package com.zaldetro.app.model;

public enum QualificationInfoField {

    // 资质校验结果
    KEY_QUALIFICATION_CHECK_RESULT("1223"),

    KEY_STOCK_ACCOUNT("123"),

    KEY_EXCHANGER_TYPE("101"),

    KEY_SZ_SH_TAG("251"),

    KEY_OUT_DATE_IDENTIFICATION_TIPS("252"),

    KEY_TRANSACTION_TERMINATION_TIPS("253"),

    KEY_STOCK_ACCOUNT_NO_OPEN_TIPS("254"),

    KEY_STOCK_ACCOUNT_BALANCE_NO_MATCH_TIPS("255"),

    KEY_TRADE_RIGHT_OPEN_TIPS("256"),

    KEY_TRADE_RIGHT_OPEN_TAG("181"),

    OTHER("other");

    private String value;

    QualificationInfoField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes the code of a shared enum constant for the whole process, which alters what
     * getFieldFrom matches from then on.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A null or unknown code yields OTHER, because equals on a non-null value against null is
     * false.
     */
    public static QualificationInfoField getFieldFrom(String value) {
        for (QualificationInfoField field : values()) {
            if (field.getValue().equals(value)) {
                return field;
            }
        }

        return OTHER;
    }
}
