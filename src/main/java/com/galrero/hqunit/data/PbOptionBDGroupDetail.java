package com.galrero.hqunit.data;

import java.util.ArrayList;

/**
 * An option underlying with its expiry months: one item per month with the month (Date) and the
 * code the options of that month are filed under (pbCode).
 */
public class PbOptionBDGroupDetail {
    public PbOptionBDGroupRecord m_item = new PbOptionBDGroupRecord();
    public int m_date_code_amount;
    public ArrayList<DateItem> m_optionDateItems = new ArrayList<>();

    public static class DateItem {
        public int Date;
        public String pbCode = "";

        public DateItem(int date, String code) {
            Date = date;
            pbCode = code;
        }
    }
}
