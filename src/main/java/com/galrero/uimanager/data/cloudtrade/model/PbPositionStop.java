package com.galrero.uimanager.data.cloudtrade.model;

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

public class PbPositionStop {
    public boolean AbsoluteBreakEven;
    public boolean AbsoluteStopLoss;
    public boolean AbsoluteStopProfit;
    public static float FlowInitPrice;
    public Object FlowPrice;
    public String OffsetFlag;
    public Object StopLossCheckPriceCount;
    public Object StopLossCheckPriceType;
    public Object StopLossOrderPriceOffset;
    public int StopLossPrice;
    public int StopLossSpread;
    public Object StopProfitOrderPriceOffset;
    public Object StopProfitOrderPriceType;
    public int StopProfitPrice;
    public int StopProfitSpread;
    public static void checkOrderPriceType() {}
    public Object getJsonObject() { return null; }
    public String getStopLossCheckPriceHintFromStrategy(boolean a0) { return null; }
    public Object getStopLossPriceOrSpreadFromStrategy() { return null; }
    public String getStopLossPriceStrategyText() { return null; }
    public String getStopLossPriceTypeShowName() { return null; }
    public static Object getStopLossPriceTypeWithOffset() { return null; }
    public String getStopLossStrategyTextForConfirmPage(boolean a0) { return null; }
    public Object getStopProfitPriceOrSpreadFromStrategy() { return null; }
    public String getStopProfitPriceTypeShowName() { return null; }
    public Object getStopProfitPriceTypeWithOffset() { return null; }
    public String getTakeProfitCheckPriceHintFromStrategy() { return null; }
    public String getTakeProfitStrategyText() { return null; }
    public void getValueFromJson(JSONObject a0) {}
    public void initNormalStrategy() {}
    public void initPresetStrategy() {}
    public static void initStopLossStrategy(int a0) {}
    public static void initStopProfitStrategy(int a0) {}
    public boolean isAbsoluteStopLossFlow() { return false; }
    public static boolean isStopLossFlow() { return false; }
    public static boolean isStopLossSpread() { return false; }
    public static boolean isTakeProfitSpread() { return false; }
    public static void resetIfNotOpen() {}
    public void setStopLossPriceTypeWithOffset(String a0) {}
    public void setStopProfitPriceTypeWithOffset(String a0) {}
    public int stopLossPriceStrategy;
    public int takeProfitPriceStrategy;
}
