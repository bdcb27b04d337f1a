/*
 * Models one trading day of log records in memory. The constructor checks the yyyy-MM-dd date
 * string and falls back to today when it is missing or cannot be parsed. Records are added only
 * through addLog, which PbLogWriter.parseRecords calls while reading a file, and nothing here
 * writes to disk. Year, month, integer date and display forms are all derived from the single date
 * string on demand.
 */
package com.galrero.pbkit.tradelog;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日志信息。
 */
public class PbLogDay implements Serializable, Cloneable {
	

	/**
	 * One shared formatter, used by the constructor, getTodayChinese and isToday, so their dates
	 * all follow the same yyyy-MM-dd pattern as the date field.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public String date;//yyyy-MM-dd

    public List<PbLogRecord> recordList;//该日的交易日志记录列表

    /**
     * A null or empty date becomes today. The date is also replaced by today when parse throws,
     * for example for "abc". Otherwise the caller's string is stored exactly as given, not
     * reformatted.
     */
    public PbLogDay(String date) {
        if (TextUtils.isEmpty(date)) {
            this.date = dateFormat.format(System.currentTimeMillis());
        } else {
            try {
                dateFormat.parse(date);
                this.date = date;
            } catch (ParseException e) {
                this.date = dateFormat.format(System.currentTimeMillis());
            }
        }
        // The list always starts empty. Because the field is public and can be reassigned,
        // hasRecords and getLastRecordTime still check it for null.
        recordList = new ArrayList<>();
        PbLog.d(PbLogWriter.TAG, " --- new PbLogDay ---:" + this.date);
    }
    
    /** 
     * 获取今天的中文格式日期
     */
    public static String getTodayChinese() {
        String today = dateFormat.format(System.currentTimeMillis());
        return PbViewTools.getChineseDate(today);
    }

    /**
     * 添加一条记录，仅对内存中对象有效，不包含保存到日志操作。
     */
    public void addLog(PbLogRecord record) {
        recordList.add(record);
    }

    /**
     * 获取克隆1个日志对象
     */
    @Override
    public Object clone() {
        // Object.clone copies the fields shallowly, so the clone shares the same recordList
        // instance with the original. Since the class implements Cloneable, the catch returning
        // null is not reached by this class itself.
        Object obj = null;
        try {
            obj = super.clone();
            return obj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }    

    /**
     * 获取格式化中文日期
     */
    public String getChineseDate() {
        return PbViewTools.getChineseDate(this.date);
    }


    /**
     * 获取yyyyMMdd格式整型日期。
     */
    public int getDateInt() {
        if (TextUtils.isEmpty(this.date)) {
            return 0;
        }
        // Removes the dashes and converts what is left, so "2024-03-07" becomes "20240307" and
        // then 20240307. PbLogWriter.sortByDate orders days by this value.
        return PbSTD.StringToInt(this.date.replace("-", ""));
    }

    public String getDay() {
        return this.date;
    }

    /**
     * 从日志记录中获取最晚一条记录的时间。
     *
     * @return 最后一条记录的时间，无记录时返回空字符串。
     */
    public String getLastRecordTime() {
        if (this.recordList != null && this.recordList.size() > 0) {
            // Records keep insertion order, which is file order when loaded, so the last element
            // is the one written last.
            return this.recordList.get(this.recordList.size() - 1).time;
        }
        return "";
    }

    /**
     * 获取该日的交易日志年份
     */
    public int getYear() {
        int year = 0;
        String[] items;
        String temp;
        if (!TextUtils.isEmpty(date)) {
            // The date must split into exactly three parts; otherwise the year stays 0. For
            // "2024-03-07", items[0] is "2024".
            items = date.split("-");
            if (items != null && items.length == 3) {
                temp = items[0];
                if (temp != null) {
                    year = PbSTD.StringToInt(temp);
                }
            }
        }
        return year;
    }

    /**
     * 获取该日的交易日志月份
     */
    public int getMonth() {
        int month = 0;
        String[] items;
        String temp;
        if (!TextUtils.isEmpty(date)) {
            items = date.split("-");
            if (items != null && items.length == 3) {
                // For "2024-03-07", the month part is "03", which goes to PbSTD.StringToInt. Any
                // date not made of three dash-separated parts yields 0.
                temp = items[1];
                if (temp != null) {
                    month = PbSTD.StringToInt(temp);
                }
            }
        }
        return month;
    }
    
    /**
     * 获取该日的交易日志星期
     */
    public String getWeek() {
        return PbViewTools.getWeek(date);
    }


    /**
     * 判断当前日的日志是否有记录。
     */
    public boolean hasRecords() {
        return recordList != null && recordList.size() > 0;
    }

    /**
     * 判断当前日期是否为今天
     */
    public boolean isToday() {
        String today = dateFormat.format(System.currentTimeMillis());
        // A plain string comparison, which only matches when date uses the same zero-padded
        // pattern as the formatter.
        return today.equals(date);
    }

    /**
     * 将字符串日期解析为日期对象并返回。
     */
    public Date parseDate() {
        // Uses a new formatter with the default locale instead of the shared one. On a parse
        // failure it returns the current time rather than null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    @Override
    public String toString() {
        return "PbLogDay{" +
                "date='" + date + '\'' +
                ", update time=" + getLastRecordTime() +
                '}';
    }
}
