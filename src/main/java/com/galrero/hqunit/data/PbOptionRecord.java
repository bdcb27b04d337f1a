package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbOptionRecord {
    public String ContractID;
    public double HisVolatility;
    public short MarketID;
    public Object OptionAdjust;
    public byte OptionCP;
    public String StockCode;
    public short StockMarket;
    public int StrikeDate;
    public int StrikeDateNoDay;
    public float StrikePrice;
    public Object StrikeUnit;
    public void copyData(PbOptionRecord a0) {}
}
