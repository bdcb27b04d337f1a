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

public class PbLogintMarkets {
    public String getHqWaiPanSupport() { return null; }
    public ArrayList<String> getMarkets() { return null; }
    public Object getSupportHQType() { return null; }
    public static boolean isTradeSupport() { return false; }
    public Object loginType;
    public Object markets;
    public boolean tradeSupported;
    public Object waiPanSupport;
}
