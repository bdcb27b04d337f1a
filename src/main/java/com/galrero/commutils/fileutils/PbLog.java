package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbLog {
    public static void d(String a0) {}
    public static void d(String a0, Object a1) {}
    public static void e(String a0) {}
    public static void e(String a0, String a1) {}
    public static void i(String a0) {}
    public static void i(String a0, String a1) {}
    public static void saveLogToFiles(String a0) {}
    public static void setLogCat(boolean a0) {}
}
