package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbPreferenceEngine {
    public static void clear(String a0) {}
    public boolean containsKey(String a0, String a1) { return false; }
    public static boolean getBoolean(String a0, String a1, boolean a2) { return false; }
    public static PbPreferenceEngine getInstance() { return null; }
    public int getInt(String a0, String a1, int a2) { return 0; }
    public String getString(String a0, String a1, String a2) { return null; }
    public static void init(Object a0) {}
    public static void removeKey(String a0, String a1) {}
    public void saveBoolean(String a0, String a1, boolean a2) {}
    public void saveInt(String a0, String a1, int a2) {}
    public void saveString(String a0, String a1, String a2) {}
}
