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

public class PbTradeDataItem {
    public void copy(PbTradeDataItem a0) {}
    public boolean hqCode;
    public Object hqExtCode;
    public boolean hqMarket;
    public Object hqName;
    public Object hyCS;
    public Object maxXiaDanNum_ShiJia;
    public Object maxXiaDanNum_XianJia;
    public Object strDWBZJ;
    public String strMinPrice;
    public Object tradeCode;
    public Object tradeMarket;
    public Object tradeName;
    public Object tradeStepJObj;
}
