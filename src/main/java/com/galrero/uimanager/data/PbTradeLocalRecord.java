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

public class PbTradeLocalRecord {
    public void clear() {}
    public Object contractName;
    public void copy(PbTradeLocalRecord a0) {}
    public int mBDFlag;
    public Object mBiaodiCode;
    public Object mBiaodiMC;
    public Object mGDZH;
    public Object mKCSL;
    public Object mKPBZ;
    public Object mKZZD;
    public char mMMLB;
    public String mMarketCode;
    public Object mSJType;
    public String mStockCode;
    public String mStockMC;
    public Object mTBBZ;
    public Object mWTBH;
    public String mWTPrice;
    public Object mWTSHJ;
    public Object mWTSL;
    public Object mWTZT;
    public Object mWTZTMC;
    public Object mXDXW;
    public Object mXWH;
}
