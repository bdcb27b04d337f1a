/*
 * Names the fields of a stock holder record by their string keys. getFieldFrom resolves a key to
 * its constant by exact, case-sensitive match and returns NOT_FOUND otherwise.
 */
package com.zaldetro.app.model;

public enum StockHolderInfoField {

    POSITION_STR("position_str"),

    EXCHANGE_TYPE("exchange_type"),

    STOCK_ACCOUNT("stock_account"),

    MAIN_FLAG("main_flag"),

    HOLDER_STATUS("holder_status"),

    REGISTER("register"),

    HOLDER_RIGHTS("holder_rights"),

    SEAT_NO("seat_no"),

    HOLDER_NAME("holder_name"),

    HOLDER_KIND("holder_kind"),

    FUND_ACCOUNT("fund_account"),

    ASSET_PROP("asset_prop"),

    ACODE_ACCOUNT("acode_account"),

    OPEN_DATE("open_date"),

    NOT_FOUND("not_found");

    private String value;

    StockHolderInfoField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Mutates a constant shared across the process, so later getFieldFrom calls match the new key
     * instead of the old one.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * null, "" and "Stock_Account" all give NOT_FOUND. The literal key "not_found" also resolves
     * to NOT_FOUND, so an unknown key and that key cannot be told apart.
     */
    public static StockHolderInfoField getFieldFrom(String value) {
        for (StockHolderInfoField field : values()) {
            if (field.getValue().equals(value)) {
                return field;
            }
        }

        return NOT_FOUND;
    }
}
