package com.galrero.uimanager.data;

import com.galrero.hqunit.data.PbNameTableItem;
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

public class PbStockSearchDataItem {
    public PbStockSearchDataItem(PbNameTableItem a0) {}
    public boolean code;
    public String compareCode;
    public String compareCode1;
    public String extcode;
    public Object groupCode;
    public short groupFlag;
    public int groupOffset;
    public String jianpin;
    public int market;
    public String name;
    public String quanPin;
    public String tradeCode;
    public String tradeJianpin;
    public String tradeMarket;
    public CharSequence tradename;
}
