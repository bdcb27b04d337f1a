package com.galrero.pbkit.network.httputils;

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

public class PbAsyncHttpConnection {
    public void delete(Context a0, String a1, HashMap<String,String> a2, PbAsyncHttpResponseHandler a3) {}
    public static Object download(String a0, Object a1) { return null; }
    public Object get(String a0, Object a1) { return null; }
    public void get(String a0, Object a1, Object a2) {}
    public void get(Context a0, String a1, HashMap<String,String> a2, PbRequestParams a3, Object a4) {}
    public Object get(Object a0, String a1, Object a2, Object a3, Object a4, boolean a5) { return null; }
    public void post(String a0, PbRequestParams a1, Object a2) {}
    public Object post(Object a0, String a1, String a2, String a3, Object a4) { return null; }
    public void post(Context a0, String a1, HashMap<String,String> a2, String a3, String a4, Object a5) {}
    public void put(String a0, PbRequestParams a1, PbAsyncHttpResponseHandler a2) {}
    public void put(Context a0, String a1, HashMap<String,String> a2, String a3, String a4, PbAsyncHttpResponseHandler a5) {}
    public void setTimeout(int a0) {}
}
