package com.galrero.pbmobile.stockdetail.util;

import android.content.Context;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.bean.PbChoiceItem;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Settings and helpers of the contract detail page: the landscape sub-chart switch, the K-line
 * widths the user zoomed to, the band high/low price setting, the line-trade defaults, the icons
 * of the position lists and the time zone of foreign markets.
 */
public class PbContractDetailUtil {
    private static final String SETTING = "MySettingConfig";
    private static final String KEY_LAND_SUB_VIEW = "PREF_KEY_LANDSCAPE_SUB_VIEW_SHOW";
    private static final String KEY_KLINE_WIDTH = "PREF_KEY_KLINE_WIDTH_AFTER_SCALE";
    private static final String KEY_MULTI_KLINE_WIDTH = "PREF_KEY_MULTI_KLINE_WIDTH";
    private static final String KEY_MULTI_KLINE_GEAR = "PREF_KEY_MULTI_KLINE_WIDTH_GEAR";
    private static final String BEIJING = "Asia/Shanghai";

    // ------------------------------------------------------------------ landscape sub chart

    public static boolean isLandscapeSubViewShow() {
        return PbPreferenceEngine.getInstance().getBoolean(SETTING, KEY_LAND_SUB_VIEW, true);
    }

    public static void openLandscapeSubView() {
        PbPreferenceEngine.getInstance().saveBoolean(SETTING, KEY_LAND_SUB_VIEW, true);
    }

    public static void closeLandscapeSubView() {
        PbPreferenceEngine.getInstance().saveBoolean(SETTING, KEY_LAND_SUB_VIEW, false);
    }

    // ------------------------------------------------------------------ K-line widths

    /**
     * The bar width the user last zoomed the detail K-line to, 6 dp until then.
     */
    public static float getKLineWidthAfterScale(Context context) {
        float saved = PbSTD.StringToValue(PbPreferenceEngine.getInstance().getString(SETTING, KEY_KLINE_WIDTH, ""));
        return saved > 0 ? saved : PbViewTools.dip2pxF(context, 6);
    }

    public static void saveKLineWidthAfterScale(float width) {
        PbPreferenceEngine.getInstance().saveString(SETTING, KEY_KLINE_WIDTH, String.valueOf(width));
    }

    /**
     * The bar width of the multi-column K-lines, in pixels; the width of the middle gear until the
     * user zooms.
     */
    public static float getMultiKLineWidthAfterAdjust(Context context) {
        int saved = PbPreferenceEngine.getInstance().getInt(SETTING, KEY_MULTI_KLINE_WIDTH, 0);
        return saved > 0 ? saved : PbViewTools.dip2pxF(context, 6);
    }

    public static void saveMultiKLineWidthAfterAdjust(int width) {
        PbPreferenceEngine.getInstance().saveInt(SETTING, KEY_MULTI_KLINE_WIDTH, width);
    }

    public static int getMultiKLineWidthGear() {
        return PbPreferenceEngine.getInstance().getInt(SETTING, KEY_MULTI_KLINE_GEAR, 2);
    }

    public static void saveMultiKLineWidthGear(int gear) {
        PbPreferenceEngine.getInstance().saveInt(SETTING, KEY_MULTI_KLINE_GEAR, gear);
    }

    // ------------------------------------------------------------------ band high/low price

    public static boolean isBandHighLowPriceOpen() {
        return PbPreferenceEngine.getInstance().getBoolean(SETTING, "BandHighLowPriceSetting", false);
    }

    /**
     * Width of the band as a percentage of the bars it looks at.
     */
    public static int getBandHighLowPriceBandRate() {
        return PbPreferenceEngine.getInstance().getInt(SETTING, "band_highlow_rate_value", 5);
    }

    // ------------------------------------------------------------------ line trade defaults

    /**
     * The name of the default order price of line orders (its short name if asked).
     */
    public static String getLineTradePrice(boolean shortName) {
        String choice = PbLineTradeUtil.getDefaultWTPrice();
        for (PbChoiceItem item : PbLineTradeUtil.getPriceItems()) {
            if (item.itemId.equals(choice)) {
                return shortName ? item.shortName : item.itemName;
            }
        }
        return choice;
    }

    public static String getLineTradeValidTime() {
        return PbLineTradeUtil.getDefaultValidTime();
    }

    // ------------------------------------------------------------------ position marks

    /**
     * Direction of a position as the lists show it: long/short for futures, right/obligation for
     * options, with "yesterday"/"today" where the market closes them apart (field 742).
     */
    public static String getJzFlagStr(boolean mmbz, boolean isOption, String tradeMarket, JSONObject item,
                                      PbFutureOption futureOption) {
        int jzbz = 0;
        if (item != null && PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
            jzbz = PbSTD.StringToInt(item.getAsString("742"));
        }
        if (futureOption != null) {
            futureOption.jzbz = jzbz;
        }
        String direction = isOption ? (mmbz ? "权" : "义") : (mmbz ? "多" : "空");
        return direction + (jzbz == 1 ? "昨" : jzbz == 2 ? "今" : "");
    }

    public static int getQiIconResId() {
        return R.drawable.pb_position_qi;
    }

    public static int getBaoIconResId() {
        return R.drawable.pb_position_bao;
    }

    public static int getBeiIconResId() {
        return R.drawable.pb_position_beidui;
    }

    public static int getShareBtnResId() {
        return R.drawable.hlwg_share;
    }

    public static int getMoreBackgroundResId() {
        return PbThemeManager.getInstance().isBlackTheme() ? R.drawable.more_popup_bkg_black : R.drawable.more_popup_bkg;
    }

    public static int getKMKMPopItemResId() {
        return PbThemeManager.getInstance().isBlackTheme() ? R.drawable.pb_quick_trade_menu_bg_black
                : R.drawable.pb_quick_trade_menu_bg;
    }

    // ------------------------------------------------------------------ time zone

    /**
     * Minutes to add to a foreign market's exchange time to show it in Beijing time; 0 for other
     * markets, when the time zone setting is off, or when the exchange is not known.
     */
    static int getTimeZoneOffsetMinutes(PbStockRecord record) {
        if (record == null || !PbDataTools.isWPMarket(record.MarketID)
                || !PbGlobalData.getInstance().isTimeZoneSupport()) {
            return 0;
        }
        String zone = getExchangeZone(record.MarketCode);
        if (zone == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        return (TimeZone.getTimeZone(BEIJING).getOffset(now) - TimeZone.getTimeZone(zone).getOffset(now)) / 60000;
    }

    private static String getExchangeZone(String marketCode) {
        if (marketCode == null) {
            return null;
        }
        String code = marketCode.toUpperCase();
        if (code.startsWith("CME") || code.startsWith("CBOT") || code.startsWith("CBT")) {
            return "America/Chicago";
        }
        if (code.startsWith("NYMEX") || code.startsWith("COMEX") || code.startsWith("NYBOT") || code.startsWith("ICEUS")) {
            return "America/New_York";
        }
        if (code.startsWith("LME") || code.startsWith("ICE")) {
            return "Europe/London";
        }
        if (code.startsWith("SGX")) {
            return "Asia/Singapore";
        }
        if (code.startsWith("HK")) {
            return "Asia/Hong_Kong";
        }
        if (code.startsWith("TOCOM") || code.startsWith("OSE")) {
            return "Asia/Tokyo";
        }
        return null;
    }

    /**
     * The date (yyyymmdd) and time moved by the offset; the time is hhmmss, or hhmm when
     * withSeconds is false.
     */
    static int[] shift(int date, int time, boolean withSeconds, int offsetMinutes) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        int hhmm = withSeconds ? time / 100 : time;
        c.set(date > 0 ? date / 10000 : 2000, date > 0 ? date / 100 % 100 - 1 : 0, date > 0 ? date % 100 : 1,
                hhmm / 100, hhmm % 100, withSeconds ? time % 100 : 0);
        c.add(Calendar.MINUTE, offsetMinutes);
        int newDate = date > 0 ? c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH) : 0;
        int newHhmm = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        return new int[]{newDate, withSeconds ? newHhmm * 100 + c.get(Calendar.SECOND) : newHhmm};
    }

    public static void changeStockTimeZone(PbStockRecord record) {
        int offset = getTimeZoneOffsetMinutes(record);
        if (offset == 0 || record.HQRecord == null) {
            return;
        }
        int[] dt = shift(record.HQRecord.nUpdateDate, record.HQRecord.nUpdateTime, true, offset);
        record.HQRecord.nUpdateDate = dt[0];
        record.HQRecord.nUpdateTime = dt[1];
    }

    public static void changeTrendTimeZone(PbStockRecord record, List<PbTrendRecord> trends) {
        int offset = getTimeZoneOffsetMinutes(record);
        if (offset == 0 || trends == null) {
            return;
        }
        for (PbTrendRecord t : trends) {
            int[] dt = shift(t.date, t.time, false, offset);
            t.date = dt[0];
            t.time = dt[1];
        }
    }

    public static void changeDetailTimeZone(PbStockRecord record, List<PbDealRecord> deals) {
        int offset = getTimeZoneOffsetMinutes(record);
        if (offset == 0 || deals == null) {
            return;
        }
        for (PbDealRecord d : deals) {
            int[] dt = shift(d.date, d.time, true, offset);
            d.date = dt[0];
            d.time = dt[1];
        }
    }

    public static void changeKLineTimeZone(PbStockRecord record, ArrayList<PbKLineRecord> klines) {
        int offset = getTimeZoneOffsetMinutes(record);
        if (offset == 0 || klines == null) {
            return;
        }
        boolean intraday = false;
        for (PbKLineRecord k : klines) {
            intraday |= k.time != 0;
        }
        for (PbKLineRecord k : klines) {
            // Day bars and longer carry no time of day.
            if (!intraday) {
                continue;
            }
            int[] dt = shift(k.date, k.time, true, offset);
            k.date = dt[0];
            k.time = dt[1];
        }
    }
}
