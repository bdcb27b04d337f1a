package com.galrero.uimanager.data.tools;

import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.hqunit.data.PbProfitRecord;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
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

public class PbViewTools {
    public static int CHECKED_VIEW_TYPE;
    public static void DrawPrice_ZQ(Canvas a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Paint a8, boolean a9) {}
    public static void DrawText(Canvas a0, String a1, int a2, int a3, int a4, int a5, Paint a6) {}
    public static void DrawZDF_ZQ(Canvas a0, int a1, int a2, int a3, int a4, int a5, boolean a6, boolean a7, Paint a8, boolean a9) {}
    public static String VIEW_DEFAULT_EMPTY_PRICE;
    public static String add(String a0, String a1, int a2, boolean a3) { return null; }
    public static void addClickSpan(SpannableString a0, String a1, Object a2) {}
    public static void addColorSpan(Object a0, String a1, String a2) {}
    public static boolean checkPriceLimit(PbStockRecord a0, String a1, char a2) { return false; }
    public static void clearAppUserData(String a0) {}
    public static boolean compare(String a0, String a1) { return false; }
    public static int compareInt(String a0, String a1) { return 0; }
    public static int dip2px(float a0) { return 0; }
    public static int dip2px(Object a0, float a1) { return 0; }
    public static float dip2pxF(float a0) { return 0; }
    public static float dip2pxF(Context a0, float a1) { return 0; }
    public static Object divide(String a0, String a1, int a2, boolean a3) { return null; }
    public static Object formatDate(String a0) { return null; }
    public static int formatPriceByPriceMovement(float a0, int a1, int a2) { return 0; }
    public static Object getBigValue(String a0, int a1, boolean a2) { return null; }
    public static Object getCZCBoolean(PbStockBaseInfoExRecord a0) { return null; }
    public static String getCZCTittle(PbStockBaseInfoExRecord a0) { return null; }
    public static String getChineseDate(Object a0) { return null; }
    public static String getColor(float a0) { return null; }
    public static String getColor(int a0, int a1) { return null; }
    public static int getColorByFieldBcgMiddle(PbStockRecord a0, int a1) { return 0; }
    public static int getColorByFieldID(PbStockRecord a0, int a1) { return 0; }
    public static int getColorByFieldID2(PbStockRecord a0, int a1) { return 0; }
    public static String getCurrentDateTime() { return null; }
    public static int getCustomZDComparePriceForTrend(PbStockRecord a0, PbTrendRecord a1) { return 0; }
    public static int getCustomZDComparePriceType(PbStockRecord a0) { return 0; }
    public static String getCustomZDComparePriceTypeString(PbStockRecord a0) { return null; }
    public static int getCustomZDPrice(PbStockRecord a0) { return 0; }
    public static String getDayTime(Integer a0) { return null; }
    public static int getDaysDruationFromToday(Object a0) { return 0; }
    public static int getDaysDruationFromToday(short a0, String a1) { return 0; }
    public static int getDaysDruationFromToday2(int a0, int a1) { return 0; }
    public static float getDistanceOf2p(PointF a0, PointF a1) { return 0; }
    public static int getFDYKColor(float a0) { return 0; }
    public static float getFloatPriceByFieldID(PbStockRecord a0, int a1) { return 0; }
    public static float getFloatPriceByInt(int a0, int a1, int a2) { return 0; }
    public static int getFontHeight(Object a0) { return 0; }
    public static short getHQMarketFromHQCode(Activity a0, String a1) { return 0; }
    public static int getHQMarketFromTradeMarket(String a0) { return 0; }
    public static String getHQSubscribeFieldNoArray(ArrayList<String> a0) { return null; }
    public static String getHSL(long a0, Object a1, boolean a2) { return null; }
    public static int getHeadPankouColorByFieldID(PbStockRecord a0, int a1) { return 0; }
    public static int getHeadPankouColorByFiledId2(PbStockRecord a0, int a1) { return 0; }
    public static Object getHeadPankouColorByFiledId3(PbStockRecord a0, int a1) { return null; }
    public static int getHourTime(int a0) { return 0; }
    public static String getHylxName(String a0) { return null; }
    public static String getHyztName(String a0) { return null; }
    public static PointF getIntersectPoint(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) { return null; }
    public static ArrayList<String> getLimitPriceDialogCotent(PbStockRecord a0, String a1, char a2) { return null; }
    public static String getNTZTName(Object a0) { return null; }
    public static String getOptionColorfulName(String a0) { return null; }
    public static int getPankouColor(PbStockRecord a0, int a1) { return 0; }
    public static int getPopColor(int a0, int a1) { return 0; }
    public static float getPriceByFieldNo(int a0, PbStockRecord a1) { return 0; }
    public static String getPriceByStep(String a0, float a1, boolean a2, int a3) { return null; }
    public static String getPriceByStep(String a0, int a1, boolean a2, int a3, boolean a4) { return null; }
    public static String getProPriceResult(String a0, String a1, short a2) { return null; }
    public static List<PbProfitRecord> getProfitRecordList(float a0, PbStockRecord a1, PbStockRecord a2, PbProfitRecord a3, int a4) { return null; }
    public static DisplayMetrics getScreenSize(Object a0) { return null; }
    public static String getStarString(String a0, int a1, int a2, Object a3) { return null; }
    public static String getStrNowPriceWithBasePrice(int a0, PbStockRecord a1) { return null; }
    public static String getStrPriceByFieldNo(int a0, PbStockRecord a1) { return null; }
    public static String getStringByAmount(long a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }
    public static String getStringByFieldID(PbStockRecord a0, int a1) { return null; }
    public static String getStringByFieldID(PbStockRecord a0, Object a1, Object a2) { return null; }
    public static int getStringByFieldID(PbStockRecord a0, Object a1, Object a2, boolean a3) { return 0; }
    public static String getStringByFieldIDAllMarket(PbStockRecord a0, int a1, PbStockRecord a2, PbStockBaseInfoRecord a3) { return null; }
    public static String getStringByFloatPrice(float a0, int a1) { return null; }
    public static String getStringByFloatPrice(double a0, int a1, Object a2) { return null; }
    public static String getStringByInt(Object a0, Object a1, Object a2, boolean a3) { return null; }
    public static String getStringByPrice(int a0, int a1, int a2) { return null; }
    public static String getStringByPrice(Object a0, Object a1, Object a2, Object a3) { return null; }
    public static String getStringByVolume(long a0, int a1, int a2, int a3, boolean a4, boolean a5) { return null; }
    public static String getStringExByFieldID(PbStockRecord a0, PbStockBaseInfoExRecord a1, int a2) { return null; }
    public static int getTradeDirectColor(int a0) { return 0; }
    public static String getWeek(Object a0) { return null; }
    public static int getWtztColor(String a0) { return 0; }
    public static String getWtztName(String a0) { return null; }
    public static String getWtztName(String a0, JSONObject a1) { return null; }
    public static double getXSDDouble(PbStockRecord a0, PbStockRecord a1) { return 0; }
    public static float getXZD(PbStockRecord a0, PbStockRecord a1) { return 0; }
    public static float getYJL(float a0, PbStockRecord a1, PbStockRecord a2) { return 0; }
    public static Object getYearDurationFromTwoDays(int a0, Object a1) { return null; }
    public static double getYearsDruationFromToday(int a0) { return 0; }
    public static String getZDF(int a0, int a1, int a2, boolean a3, boolean a4) { return null; }
    public static String getZqztName(String a0) { return null; }
    public static boolean isBiaodiViewType(int a0) { return false; }
    public static boolean isDateOneBigger(String a0, String a1) { return false; }
    public static boolean isIntersect(float a0, float a1, float a2, float a3, float a4, float a5, float a6, float a7) { return false; }
    public static boolean isJHJJTime(PbStockRecord a0) { return false; }
    public static boolean isKLineViewType(int a0) { return false; }
    public static boolean isKcs(PbStockBaseInfoExRecord a0) { return false; }
    public static boolean isMinKLineType(int a0) { return false; }
    public static boolean isNotBiaodiKLineViewType(int a0) { return false; }
    public static boolean isNumeric(String a0) { return false; }
    public static boolean isOutOfRange(float a0, float a1, Editable a2) { return false; }
    public static boolean isRealValueOPtion(PbStockRecord a0, PbStockRecord a1) { return false; }
    public static boolean isStrikeDateInMonth(Object a0) { return false; }
    public static boolean isTradeDateTime(int a0, String a1, String a2) { return false; }
    public static boolean isTrendViewType(int a0) { return false; }
    public static boolean isViewTypeSameKine(int a0, int a1) { return false; }
    public static double m_dRateWithoutRisk;
    public static String multiply(String a0, String a1, int a2, boolean a3) { return null; }
    public static int px2dip(Activity a0, float a1) { return 0; }
    public static boolean reserveDots(Editable a0, int a1) { return false; }
    public static String round(String a0, int a1) { return null; }
    public static void setZDSortBaseType(PbJSONObject a0, int a1, String a2) {}
    public static String subtract(String a0, String a1, int a2, boolean a3) { return null; }
    public static void traversalViewTheme(Object a0) {}
    public static Object viewTypeConvertArray;
}
