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

public class PbTradeOrderParam {
    public char cjlx;
    public static PbTradeOrderParam getPriceParam(int a0, boolean a1, boolean a2) { return null; }
    public static Object getQhShwtType(int a0) { return null; }
    public char jglb;
    public char yxq;
}
