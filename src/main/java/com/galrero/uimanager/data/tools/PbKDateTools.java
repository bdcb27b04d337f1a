package com.galrero.uimanager.data.tools;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;

/**
 * Whether a time of day falls in one of a contract's trading sessions (Start/End in hhmm; a
 * session ending before it starts runs past midnight).
 */
public class PbKDateTools {
    public static boolean IsInTradeTime(int hour, int minute, PbStockRecord record) {
        if (record == null || record.TradeFields <= 0) return false;
        int t = hour * 100 + minute;
        int n = Math.min(record.TradeFields, Math.min(record.Start.length, record.End.length));
        for (int i = 0; i < n; i++) {
            int s = record.Start[i], e = record.End[i];
            if (s <= e ? (t >= s && t <= e) : (t >= s || t <= e)) return true;
        }
        return false;
    }

    /** The same for a time given as "hh:mm", "hh:mm:ss", "hhmm" or "hhmmss". */
    public static boolean isInTradeTime(String time, PbStockRecord record) {
        if (time == null) return false;
        String digits = time.replace(":", "").trim();
        if (digits.length() > 4) digits = digits.substring(0, digits.length() - 2);
        int t = PbSTD.StringToInt(digits);
        return IsInTradeTime(t / 100, t % 100, record);
    }
}
