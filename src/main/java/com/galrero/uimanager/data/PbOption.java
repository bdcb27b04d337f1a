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

public class PbOption {
    public Object getAverateprice() { return null; }
    public boolean getBDBZ() { return false; }
    public Object getBaoZJ() { return null; }
    public int getDays() { return 0; }
    public Object getFudongyk() { return null; }
    public Object getImage_one() { return null; }
    public Object getImage_three() { return null; }
    public Object getImage_two() { return null; }
    public boolean getMMBZ() { return false; }
    public int getMSSL() { return 0; }
    public Object getMcangcha() { return null; }
    public Object getMchicang() { return null; }
    public Object getMlatestprice() { return null; }
    public Object getMname() { return null; }
    public Object getMoldtime() { return null; }
    public Object getMxingquan() { return null; }
    public Object getWTSL() { return null; }
    public Object getmDueTime() { return null; }
    public String hqCode;
    public short hqMarket;
    public Object mxingquan;
    public int optionCp;
    public void setAverateprice(String a0) {}
    public void setBDBZ(boolean a0) {}
    public void setBaoZJ(String a0) {}
    public void setDays(int a0) {}
    public void setFudongyk(String a0) {}
    public void setMMBZ(boolean a0) {}
    public void setMSSL(int a0) {}
    public void setMcangcha(String a0) {}
    public void setMchicang(String a0) {}
    public void setMgangganlv(String a0) {}
    public void setMlatestprice(String a0) {}
    public void setMname(String a0) {}
    public void setMoldtime(String a0) {}
    public void setMtruegangganlv(String a0) {}
    public void setMxingquan(String a0) {}
    public void setmDueTime(Object a0) {}
    public Object targetHqCode;
    public boolean targetHqMarket;
    public String tradeMarket;
    public Object treadeCode;
}
