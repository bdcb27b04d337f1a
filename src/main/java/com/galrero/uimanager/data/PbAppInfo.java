package com.galrero.uimanager.data;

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

public class PbAppInfo {
    public Object appLoadArr;
    public Object companyName;
    public Object copyRight;
    public String getAppCompanyName() { return null; }
    public Object getAppCopyRight() { return null; }
    public static Object getAppLoadArr() { return null; }
    public String getAppPreferenceName() { return null; }
    public String getHelpViewUrl() { return null; }
    public static int getIcon() { return 0; }
    public Object helpViewUrl;
    public Object homeTitle;
    public Object loadVersion;
    public Object preferenceName;
    public Object releaseDate;
    public void setAppLoadArr(String[] a0) {}
    public void setIcon(int a0) {}
}
