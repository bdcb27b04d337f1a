package com.galrero.pbmobile.trade.personalinfo.data;

import net.minidev.json.JSONObject;

/**
 * Personal info of the current account and the page's edit flags.
 */
public class PersonalDataManager {

    public final PersonalInfoBean personalData = new PersonalInfoBean();
    public final Editable editeable = new Editable();

    public static class Editable {
        /** The fields take input. */
        public volatile boolean isEditable;
        /** Modify can be tapped. */
        public volatile boolean isModifyBtnClickable;
        /** Save shows instead of Modify. */
        public volatile boolean isInEditingMode;
        /** The button bar shows at all. */
        public volatile boolean canModified = true;
    }

    /**
     * Takes one row of the 6032 reply; a missing field reads as empty.
     */
    public synchronized void setPersonalData(JSONObject row) {
        personalData.customerId = get(row, "50");
        personalData.idCardName = get(row, "74");
        personalData.idCardType = get(row, "407");
        personalData.idCardNumber = get(row, "310");
        personalData.cellNumber = get(row, "281");
        personalData.tel = get(row, "414");
        personalData.address = get(row, "929");
        personalData.postCode = get(row, "930");
        personalData.email = get(row, "920");
    }

    private static String get(JSONObject row, String key) {
        String value = row == null ? null : row.getAsString(key);
        return value == null ? "" : value;
    }
}
