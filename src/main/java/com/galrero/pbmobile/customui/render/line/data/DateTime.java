package com.galrero.pbmobile.customui.render.line.data;

/**
 * Calendar time split into fields, down to milliseconds.
 */
public class DateTime {

    int Year;    // 年
    int Month;    // 月
    int Day;    // 日
    int Hour;    // 小时
    int Minute;    // 分钟
    int Second;    // 秒钟
    int Millisecond;    // 毫秒
}
