package com.galrero.pbkit.tradelog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of the trade log: its date (yyyy-MM-dd), time (HH:mm:ss) and text. Written as
 * "time|text"; the date is the day file it lies in.
 */
public class PbLogRecord {
    public String date = "";
    public String time = "";
    public String content = "";

    public PbLogRecord() {
    }

    /** A new entry stamped with the current date and time. */
    public PbLogRecord(String content) {
        Date now = new Date();
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        this.content = content == null ? "" : content;
    }

    public String getRecordString() {
        if (content == null || content.isEmpty()) return "";
        return time + "|" + content;
    }

    public void parseContents(String text) {
        if (text == null) return;
        int i = text.indexOf('|');
        time = i < 0 ? "" : text.substring(0, i);
        content = i < 0 ? text : text.substring(i + 1);
    }
}
