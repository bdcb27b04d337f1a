/*
 * Turns a non-negative count of seconds into hour/minute, minute/second or second text, reusing
 * one shared StringBuilder.
 */
package com.galrero.pbmobile.stockdetail.data;

import com.galrero.commutils.fileutils.PbLog;

public class PbCountdownUtil {
    static String EMPTY_STRING = "";
    static StringBuilder sb = new StringBuilder();
    /**
     * ms is split as seconds: 3725 gives 1时2分, dropping seconds when hours show, and 61 gives
     * 1分1秒. A negative count returns the empty string, and cycleId is only logged.
     */
    public static String getCountDownString(int ms, int cycleId) {
        PbLog.d("COUNTDOWN", " getCountDownString. count:" + ms + " cycle:" + cycleId);
        int sum = 0;
        if ((sum = ms) < 0) {
            return EMPTY_STRING;
        }

        int hours = sum / 3600;
        int mins = sum % 3600 / 60;
        int secs = sum % 60;

        sb.delete(0, sb.length());
        if (hours > 0) {
            sb.append(hours).append("时");
            sb.append(mins).append("分");
        } else if (mins > 0) {
            // Exactly 60 prints 60秒 instead of 1分0秒.
            if (mins == 1 && secs == 0) {
                sb.append("60秒"); // 特殊情况
            } else {
                sb.append(mins).append("分");
                sb.append(secs).append("秒");
            }
        } else {
            sb.append(secs).append("秒");
        }
        return sb.toString();
    }
}
