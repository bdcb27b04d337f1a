package com.galrero.commutils.strbuf;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbSTD {
    public static String GetValue(String a0, int a1, char a2) { return null; }
    public static String IntToString(Object a0) { return null; }
    public static int IsHave(String[] a0, String a1) { return 0; }
    public static String LongtoString(long a0) { return null; }
    public static double StringToDouble(String a0) { return 0; }
    public static int StringToInt(Object a0) { return 0; }
    public static long StringToLong(String a0) { return 0; }
    public static int StringToValue(Object a0) { return 0; }
    public static String getDateSringyyyymmdd(Object a0) { return null; }
    public static int getMinutes(int a0, int a1) { return 0; }
    public static String getStringFromBytes(byte[] a0, int a1, int a2) { return null; }
    public static String getTimeSringhhmm(int a0) { return null; }
    public static String getTimeSringhhmmss(int a0) { return null; }
    public static Object getTimeSringss(int a0) { return null; }
    public static int getTimeWithAdd(short a0, int a1) { return 0; }
    public static void memcpy(Object a0, Object a1, int a2) {}
    public static String subZeroAndDot(Object a0) { return null; }
}
