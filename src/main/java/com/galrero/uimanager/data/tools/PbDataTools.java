package com.galrero.uimanager.data.tools;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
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

public class PbDataTools {
    public static int comparedToWithKey(String a0, Object a1, JSONObject a2, JSONObject a3) { return 0; }
    public static String distinguishStockName(String a0) { return null; }
    public static String getAccTypeName(String a0) { return null; }
    public static Comparator<JSONObject> getDateComparator(String a0, Object a1) { return null; }
    public static String getHBNameFromHBDM(String a0, String a1) { return null; }
    public static String getHQInfoWithHQID(String[] a0, PbStockRecord a1) { return null; }
    public static Object getJYSNameBySCDM(String a0) { return null; }
    public static int getLastBasePrice(PbStockRecord a0) { return 0; }
    public static String getLoginTypeName(String a0) { return null; }
    public static String getLoginTypeTradeName(String a0) { return null; }
    public static String getMMLBMCByMMLB(char a0) { return null; }
    public static Object[] getMMLBNameAndColorByMMLB(char a0) { return null; }
    public static String getMarkName(String a0) { return null; }
    public static String getMoneyTransferThreePartNameByTradeLoginType(String a0) { return null; }
    public static String getMoneyTransferTitleByTradeLoginType(String a0) { return null; }
    public static String getOptionNameForTrade(JSONObject a0) { return null; }
    public static String getOptionNameForTrade(JSONObject a0, StringBuffer a1) { return null; }
    public static String getOptionNameForTrade(String a0, String a1, String a2) { return null; }
    public static PbCodeInfo getQiHuoPinZhongZL(int a0, Object a1) { return null; }
    public static String getR0ShortCode(String a0) { return null; }
    public static String getR1ShortCode(String a0) { return null; }
    public static String getR2ShortCode(String a0) { return null; }
    public static String getR3ShortCode(String a0) { return null; }
    public static String getR4ShortCode(String a0) { return null; }
    public static Object[] getRzMMLBNameAndColorByMMLB(char a0) { return null; }
    public static int getStockAttr(String a0, String a1) { return 0; }
    public static PbStockRecord getStockRecordFromNameTable(int a0, Object a1) { return null; }
    public static int getStockZhlyFlag(Object a0, String a1, Object a2) { return 0; }
    public static String getStrWithNoLastDigital(String a0) { return null; }
    public static String getStrWithNoSpecial(String a0) { return null; }
    public static ArrayList<String> getTLSepareateCode(String a0) { return null; }
    public static String getTradeLoginType(int a0, int a1) { return null; }
    public static ArrayList<String> getTradeRuledCodeArray(int a0, String a1) { return null; }
    public static String getXQJZ(float a0, float a1, Object a2, float a3, int a4) { return null; }
    public static boolean isBondsBackReverse(PbNameTableItem a0) { return false; }
    public static boolean isCDStatusCanceled(String a0) { return false; }
    public static boolean isCDStatusEnabled(String a0) { return false; }
    public static boolean isCDStatusPartTradedCanceled(String a0) { return false; }
    public static boolean isEqualbyRules(String a0, String a1, String a2, HashMap<String,String> a3, HashMap<String,String> a4) { return false; }
    public static boolean isFJYWTEnabled(String a0) { return false; }
    public static boolean isFJYWTSDJS(String a0) { return false; }
    public static boolean isFutureVirtualContract(int a0) { return false; }
    public static boolean isGZQiQuanMarket(short a0) { return false; }
    public static boolean isGaijiaWt(String a0) { return false; }
    public static boolean isGeGuMingXiType(int a0, int a1) { return false; }
    public static boolean isGlobalIndex(int a0) { return false; }
    public static boolean isMainContract(PbStockRecord a0) { return false; }
    public static boolean isMarketIdCFFEX(int a0) { return false; }
    public static boolean isMarketIdCZCE(int a0) { return false; }
    public static boolean isMarketIdCZCE_QHQQ(int a0) { return false; }
    public static boolean isMarketIdDCE(int a0) { return false; }
    public static boolean isMarketIdDCE_QHQQ(int a0) { return false; }
    public static boolean isMarketIdGFEX_QHQQ(int a0) { return false; }
    public static boolean isMarketIdSHFE(int a0) { return false; }
    public static boolean isMarketIdSHGPQQ(int a0) { return false; }
    public static boolean isMarketIdSZGPQQ(int a0) { return false; }
    public static boolean isQiQuanMarket(int a0) { return false; }
    public static boolean isSHBondsReverseRepo(Object a0, int a1, String a2) { return false; }
    public static boolean isSPContract(String a0) { return false; }
    public static boolean isSZBondsReverseRepo(int a0, int a1) { return false; }
    public static boolean isSpeculation(String a0) { return false; }
    public static boolean isStockBKIndex(Object a0, Object a1) { return false; }
    public static boolean isStockCash_GuPiao(int a0) { return false; }
    public static boolean isStockCash_QH(int a0, int a1) { return false; }
    public static boolean isStockGJSXH(Object a0, Object a1) { return false; }
    public static boolean isStockGZQiQuan(Object a0, Object a1) { return false; }
    public static boolean isStockIndex(Object a0, Object a1) { return false; }
    public static boolean isStockIndexOrIndexFuture(PbStockRecord a0) { return false; }
    public static boolean isStockQH(Object a0, Object a1) { return false; }
    public static boolean isStockQHQiQuan(Object a0, Object a1) { return false; }
    public static boolean isStockQiQuan(Object a0) { return false; }
    public static boolean isStockSHGoldTD(Object a0, Object a1) { return false; }
    public static boolean isStockSHGoldXH(Object a0, Object a1) { return false; }
    public static boolean isStockWH(Object a0, int a1) { return false; }
    public static boolean isStockWP(Object a0, int a1) { return false; }
    public static boolean isStockXH(Object a0, Object a1) { return false; }
    public static boolean isStockZQ(Object a0) { return false; }
    public static boolean isStockZQ(Object a0, Object a1) { return false; }
    public static boolean isSupportArbitrage(int a0) { return false; }
    public static boolean isSupportKMKMWP(int a0, int a1) { return false; }
    public static boolean isTradeMarketCFFEX(String a0) { return false; }
    public static boolean isTradeMarketCZCE(String a0) { return false; }
    public static boolean isTradeMarketDCE(String a0) { return false; }
    public static boolean isTradeMarketGFEX(String a0) { return false; }
    public static boolean isTradeMarketINE(String a0) { return false; }
    public static boolean isTradeMarketSHFE(String a0) { return false; }
    public static boolean isTradeSucceed(String a0) { return false; }
    public static boolean isVix(short a0, short a1) { return false; }
    public static boolean isWPMarket(Object a0) { return false; }
    public static boolean mapItemCode(PbNameTableItem a0, String a1, ArrayList<String> a2) { return false; }
    public static boolean separateStringByGouGuorCP(String a0, Object a1) { return false; }
    public static void sortListByKey(JSONArray a0, String a1, String a2, boolean a3) {}
    public static boolean supportCancelAutoExecuteOption(String a0) { return false; }
    public static boolean supportYunTradeWithHQMarket(short a0, String a1) { return false; }
    public static boolean tlStockSeparateString(String a0, Object a1) { return false; }
    public static int versionCompare(String a0, String a1) { return 0; }
}
