package com.galrero.commutils.strbuf;


/**
 * String and number conversions shared by the SDK. Conversions never throw: text that is not a
 * number gives 0.
 */
public class PbSTD {

    public static int StringToInt(String str) {
        if (str == null) return 0;
        str = str.trim();
        if (str.isEmpty()) return 0;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return (int) StringToDouble(str);
        }
    }

    public static long StringToLong(String str) {
        if (str == null) return 0;
        str = str.trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return (long) StringToDouble(str);
        }
    }

    public static double StringToDouble(String str) {
        if (str == null) return 0;
        str = str.trim();
        if (str.isEmpty()) return 0;
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float StringToValue(String str) {
        return (float) StringToDouble(str);
    }

    public static String IntToString(int value) {
        return String.valueOf(value);
    }

    public static String LongtoString(long value) {
        return String.valueOf(value);
    }

    /**
     * The index-th field (1-based) of str split by separator, or "" when there are fewer fields.
     */
    public static String GetValue(String str, int index, char separator) {
        if (str == null || index < 1) return "";
        int start = 0;
        for (int i = 1; i < index; i++) {
            int p = str.indexOf(separator, start);
            if (p < 0) return "";
            start = p + 1;
        }
        int end = str.indexOf(separator, start);
        return end < 0 ? str.substring(start) : str.substring(start, end);
    }

    /** Index of value in array, or -1. */
    public static int IsHave(String[] array, String value) {
        if (array == null || value == null) return -1;
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) return i;
        }
        return -1;
    }

    /** Drops the trailing zeros of a decimal, and the point when nothing is left after it. */
    public static String subZeroAndDot(String str) {
        if (str == null) return "";
        if (str.indexOf('.') > 0 && !str.contains("e") && !str.contains("E")) {
            str = str.replaceAll("0+$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }

    /** yyyymmdd as its eight digits (callers cut year, month and day from it). */
    public static String getDateSringyyyymmdd(int date) {
        if (date <= 0) return "";
        return String.format("%08d", date);
    }

    /** hhmm as hh:mm. */
    public static String getTimeSringhhmm(int time) {
        return String.format("%02d:%02d", time / 100, time % 100);
    }

    /** hhmmss as hh:mm:ss. */
    public static String getTimeSringhhmmss(int time) {
        return String.format("%02d:%02d:%02d", time / 10000, time / 100 % 100, time % 100);
    }

    /** The seconds of hhmmss, two digits. */
    public static String getTimeSringss(int time) {
        return String.format("%02d", time % 100);
    }

    /** Minutes from time1 to time2, both hhmm. */
    public static int getMinutes(int time1, int time2) {
        return (time2 / 100 * 60 + time2 % 100) - (time1 / 100 * 60 + time1 % 100);
    }

    /** hhmm plus some minutes, as hhmm (wrapping at midnight). */
    public static int getTimeWithAdd(short time, int minutes) {
        int m = (time / 100 * 60 + time % 100 + minutes) % (24 * 60);
        if (m < 0) m += 24 * 60;
        return m / 60 * 100 + m % 60;
    }

    public static void memcpy(short[] dest, short[] src, int count) {
        System.arraycopy(src, 0, dest, 0, Math.min(count, Math.min(src.length, dest.length)));
    }

    /** Text of a byte range, stopping at the first NUL. */
    public static String getStringFromBytes(byte[] data, int offset, int length) {
        if (data == null) return "";
        int end = Math.min(data.length, offset + length);
        int n = offset;
        while (n < end && data[n] != 0) n++;
        try {
            return new String(data, offset, n - offset, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(data, offset, n - offset);
        }
    }

}
