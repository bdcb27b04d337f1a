/*
 * Maps exchange market codes, such as "1" or "G", to named markets. getFieldFrom does a
 * case-sensitive equals scan, so "H" maps to SHEN_ZHEN_B but "h" falls to OTHER.
 */
package com.zaldetro.app.model;

public enum ExchangeTypeField {
    SHEN_ZHEN_A("2"),    //深A
    SHANG_HAI_A("1"),   //上A
    SHEN_ZHEN_B("H"),   //深B
    SHANG_HAI_B("D"),   //上B
    BEI_JING_A("9"),    //北京A
    HGT("G"),   //沪港通
    SGT("S"),   //深港通
    OTHER("other");

    private String value;

    private ExchangeTypeField(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static ExchangeTypeField getFieldFrom(String fieldName) {
        ExchangeTypeField[] arr = ExchangeTypeField.values();
        for (ExchangeTypeField field : arr) {
            if(field.getValue().equals(fieldName))
                return field;
        }

        // Any code not listed lands here, and because OTHER's own value is "other", that string
        // resolves to OTHER as well.
        return OTHER;
    }
}
