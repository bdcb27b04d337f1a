package com.galrero.pbkit.config.system;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public abstract class PbConfigBaseJson {
    public PbConfigBaseJson(Context a0, String a1) {}
    public static void putSectionJSONObject(String a0, JSONObject a1) {}
    public static int readFieldInt(String a0, String a1, int a2) { return 0; }
    public static JSONArray readFieldJSONArray(String a0, String a1) { return null; }
    public static String readFieldString(String a0, String a1) { return null; }
    public static String readFieldString(String a0, String a1, String a2) { return null; }
    public static int readSectionInt(String a0, int a1) { return 0; }
    public static JSONArray readSectionJSONArray(String a0) { return null; }
    public static JSONObject readSectionJSONObject(String a0) { return null; }
    public static String readSectionString(String a0) { return null; }
    public static String readSectionString(String a0, String a1) { return null; }
}
