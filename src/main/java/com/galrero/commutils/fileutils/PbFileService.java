package com.galrero.commutils.fileutils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbFileService {
    public PbFileService(Object a0) {}
    public static void close(PrintWriter a0) {}
    public static void copyAssetFileToFiles(Context a0, String a1) {}
    public void deleteFile(String a0) {}
    public int getFileSize(String a0) { return 0; }
    public static String getFromAssets(Context a0, String a1) { return null; }
    public static void makeDir(String a0) {}
    public int readFile(String a0, byte[] a1) { return 0; }
    public String readFileFromPath(String a0) { return null; }
    public String readFileWithPath(String a0) { return null; }
    public static void saveDataToFile(File a0, String a1) {}
    public void saveFileWithPath(String a0, String a1) {}
    public void saveToFile(String a0, byte[] a1, int a2) {}
}
