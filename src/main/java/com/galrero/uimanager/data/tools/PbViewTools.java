package com.galrero.uimanager.data.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbHQRecord;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbProfitRecord;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * How quote data is shown: the text and colour of each quote field of a contract (field ids as
 * the quote lists use them: 1 last close, 2 open, 3 high, 4 low, 5 last, 6 volume, 7 amount,
 * 8 current volume, 10 code, 18 average, 22 name, 23 amplitude, 24 change rate, 31 settle,
 * 32 change, 40 bid/ask ratio, 41 bid/ask difference, 42/43/44 an index's stocks up, unchanged
 * and down, 60/61 bid/ask volume, 62/75 inner/outer
 * volume, 70/71 limit up/down, 72/73 bid/ask, 163 last settle, 164 last or last settle, 300..321
 * option figures, 305 open interest, 306 its change, 307 strike, 308 expiry, 3201 historical
 * volatility; 80..87 base data of stocks), price, volume and date formatting, view types of the
 * detail page, and small drawing and view helpers. Prices are integers in units of 1/PriceRate;
 * -999999999 (or 0 with no reference) means no price and shows VIEW_DEFAULT_EMPTY_PRICE.
 */
public class PbViewTools {
    public static final String VIEW_DEFAULT_EMPTY_PRICE = "--";
    public static final int INVALID_PRICE = -999999999;
    /** The riskless rate of the option figures. */
    public static double m_dRateWithoutRisk = 0.03;
    /** The view type last chosen on the detail page. */
    public static int CHECKED_VIEW_TYPE = 1000;
    /** View types of older settings to those of now (the same ids). */
    public static final SparseIntArray viewTypeConvertArray = new SparseIntArray();

    static {
        for (int i = 0; i <= 15; i++) viewTypeConvertArray.put(i, i);
        for (int i = 1000; i <= 1003; i++) viewTypeConvertArray.put(i, i);
    }

    // ================================================================ view types

    /** 1000 trend, 1001 several days' trend, 1002 the underlying's trend. */
    public static boolean isTrendViewType(int viewType) {
        return viewType >= 1000 && viewType <= 1002;
    }

    /** K-lines 0..15 (0 day, 5 week, 6 month, 14 quarter, 15 year, the others minutes) and 1003 the underlying's. */
    public static boolean isKLineViewType(int viewType) {
        return (viewType >= 0 && viewType <= 15) || viewType == 1003;
    }

    public static boolean isMinKLineType(int viewType) {
        return viewType >= 1 && viewType <= 13 && viewType != 4 && viewType != 5 && viewType != 6;
    }

    public static boolean isBiaodiViewType(int viewType) {
        return viewType == 1002 || viewType == 1003;
    }

    public static boolean isNotBiaodiKLineViewType(int viewType) {
        return isKLineViewType(viewType) && !isBiaodiViewType(viewType);
    }

    public static boolean isViewTypeSameKine(int a, int b) {
        if (isTrendViewType(a) && isTrendViewType(b)) return true;
        return isKLineViewType(a) && isKLineViewType(b) && isMinKLineType(a) == isMinKLineType(b);
    }

    // ================================================================ base prices

    private static boolean valid(int price) {
        return price != INVALID_PRICE && price != Integer.MAX_VALUE && price != Integer.MIN_VALUE;
    }

    private static String zdGroup(PbStockRecord r) {
        if (PbDataTools.isStockQH(r.MarketID, r.GroupFlag) || PbDataTools.isStockQHQiQuan(r.MarketID, r.GroupFlag)
                || PbDataTools.isStockGZQiQuan(r.MarketID, r.GroupFlag)) return "QH";
        if (PbDataTools.isWPMarket(r.MarketID)) return "WP";
        if (PbDataTools.isStockXH(r.MarketID, r.GroupFlag) || PbDataTools.isStockGJSXH(r.MarketID, r.GroupFlag)) return "XH";
        if (PbDataTools.isStockZQ(r.MarketID) || PbDataTools.isStockIndex(r.MarketID, r.GroupFlag)) return "ZQ";
        if (PbDataTools.isStockQiQuan(r.MarketID)) return "QQ";
        return "OTHERS";
    }

    /** 0 when a contract's change is counted from the last close, 1 from the last settle. */
    public static int getCustomZDComparePriceType(PbStockRecord r) {
        if (r == null) return 0;
        return PbGlobalData.getInstance().getZDPriceType(zdGroup(r));
    }

    public static String getCustomZDComparePriceTypeString(PbStockRecord r) {
        return String.valueOf(getCustomZDComparePriceType(r));
    }

    /** The price a contract's change is counted from (the other base when the chosen one is missing). */
    public static int getCustomZDPrice(PbStockRecord r) {
        if (r == null || r.HQRecord == null) return 0;
        PbHQRecord h = r.HQRecord;
        boolean settle = getCustomZDComparePriceType(r) == 1;
        int p = settle ? h.nLastClear : h.nLastClose;
        if (!valid(p) || p == 0) p = settle ? h.nLastClose : h.nLastClear;
        return valid(p) ? p : 0;
    }

    public static int getCustomZDComparePriceForTrend(PbStockRecord r, PbTrendRecord trend) {
        return getCustomZDPrice(r);
    }

    /** The base of a K-line bar's change: the bar before's close, else the contract's base price. */
    public static int getCustomZDComparePriceForKLine(PbStockRecord r, PbKLineRecord lastBar, PbKLineRecord bar) {
        if (lastBar != null && lastBar != bar && lastBar.close != 0) {
            return getCustomZDComparePriceType(r) == 1 && lastBar.clearPrice != 0 ? lastBar.clearPrice : lastBar.close;
        }
        return getCustomZDPrice(r);
    }

    /** Adds the base type of change sorting ("20") for a kind of market to a quote request. */
    public static void setZDSortBaseType(PbJSONObject request, int sortType, String group) {
        if (request != null) request.put("20", String.valueOf(PbGlobalData.getInstance().getZDPriceType(group)), false);
    }

    // ================================================================ raw field values

    /** The raw value of a price field, INVALID_PRICE for fields without a price. */
    private static int rawPrice(PbStockRecord r, int field) {
        if (r == null || r.HQRecord == null) return INVALID_PRICE;
        PbHQRecord h = r.HQRecord;
        switch (field) {
            case 1: return h.nLastClose;
            case 2: return h.nOpenPrice;
            case 3: return h.nHighPrice;
            case 4: return h.nLowPrice;
            case 5: return h.nLastPrice;
            case 18: return h.currentCJAveragePrice;
            case 31: return h.nSettle != 0 ? h.nSettle : h.currentCJAveragePrice;
            case 70: return h.nHighLimit;
            case 71: return h.nLowLimit;
            case 72: return h.buyPrice[0];
            case 73: return h.sellPrice[0];
            case 163: return h.nLastClear;
            case 164: return h.nLastPrice != 0 && valid(h.nLastPrice) ? h.nLastPrice : h.nLastClear;
            default: return INVALID_PRICE;
        }
    }

    private static boolean isPriceField(int field) {
        return rawPrice(DUMMY, field) != INVALID_PRICE;
    }

    private static final PbStockRecord DUMMY = new PbStockRecord();

    private static int rate(PbStockRecord r) {
        return r == null || r.PriceRate == 0 ? 1 : r.PriceRate;
    }

    /** The real value of a price field ("5" last price), 0 when there is none. */
    public static float getPriceByFieldNo(int field, PbStockRecord r) {
        int p = rawPrice(r, field);
        return valid(p) ? (float) p / rate(r) : 0f;
    }

    public static float getFloatPriceByFieldID(PbStockRecord r, int field) {
        return getPriceByFieldNo(field, r);
    }

    public static String getStrPriceByFieldNo(int field, PbStockRecord r) {
        return getStringByFieldID(r, field);
    }

    /** The last price, or the base price when nothing has traded yet. */
    public static String getStrNowPriceWithBasePrice(int field, PbStockRecord r) {
        if (r == null) return VIEW_DEFAULT_EMPTY_PRICE;
        int p = rawPrice(r, field);
        if (!valid(p) || p == 0) p = getCustomZDPrice(r);
        return getStringByPrice(p, 0, r.PriceDecimal, rate(r));
    }

    private static double bidAskSum(int[] volumes) {
        double s = 0;
        for (int v : volumes) s += v;
        return s;
    }

    // ================================================================ field texts

    public static String getStringByFieldID(PbStockRecord r, int field) {
        return getStringByFieldIDAllMarket(r, field, null, null);
    }

    public static String getStringByFieldID(PbStockRecord r, int field, PbStockRecord underlying) {
        return getStringByFieldIDAllMarket(r, field, underlying, null);
    }

    /** With shortUnit, large volumes are shown in 万/亿. */
    public static String getStringByFieldID(PbStockRecord r, int field, PbStockRecord underlying, boolean shortUnit) {
        String s = getStringByFieldIDAllMarket(r, field, underlying, null);
        return shortUnit ? shorten(s) : s;
    }

    public static String getStringByFieldID(PbStockRecord r, PbStockBaseInfoRecord base, int field) {
        return getStringByFieldIDAllMarket(r, field, null, base);
    }

    public static String getStringByFieldID(PbStockRecord r, PbStockBaseInfoRecord base, int field, boolean shortUnit) {
        String s = getStringByFieldIDAllMarket(r, field, null, base);
        return shortUnit ? shorten(s) : s;
    }

    private static String shorten(String s) {
        if (!isNumeric(s)) return s;
        return getBigValue(s, 2, true);
    }

    /** The text of any field of any market's contract, with its underlying and base data where needed. */
    public static String getStringByFieldIDAllMarket(PbStockRecord r, int field, PbStockRecord underlying, PbStockBaseInfoRecord base) {
        if (r == null) return VIEW_DEFAULT_EMPTY_PRICE;
        PbHQRecord h = r.HQRecord == null ? new PbHQRecord() : r.HQRecord;
        int dec = r.PriceDecimal, rate = rate(r), zd = getCustomZDPrice(r);
        int vu = r.VolUnit == 0 ? 1 : r.VolUnit;
        if (isPriceField(field)) {
            return getStringByPrice(rawPrice(r, field), field == 5 ? h.volume : 0, dec, rate);
        }
        switch (field) {
            case 6: return getStringByVolume((long) (h.volume / (double) vu), r.MarketID, 1, 8, false, false);
            case 7: return getStringByAmount((long) h.amount, r.MarketID, 1, 8, false, true);
            case 8: return getStringByVolume((long) (h.currentCJ / (double) vu), r.MarketID, 1, 8, false, false);
            case 10: return !TextUtils.isEmpty(r.ExchContractID) ? r.ExchContractID : r.ContractID;
            case 22: return r.ContractName == null ? "" : r.ContractName;
            case 23:
            case 24: {
                if (!valid(h.nLastPrice) || h.nLastPrice == 0 || zd == 0) return VIEW_DEFAULT_EMPTY_PRICE;
                return (h.nLastPrice > zd ? "+" : "") + getZDF(h.nLastPrice - zd, zd, 1, true, true);
            }
            case 17:
            case 32: {
                if (!valid(h.nLastPrice) || h.nLastPrice == 0 || zd == 0) return VIEW_DEFAULT_EMPTY_PRICE;
                return (h.nLastPrice > zd ? "+" : "") + getStringByInt(h.nLastPrice - zd, dec, rate, true);
            }
            case 40: {
                double b = bidAskSum(h.buyVolume), s = bidAskSum(h.sellVolume);
                return b + s == 0 ? VIEW_DEFAULT_EMPTY_PRICE : String.format(Locale.US, "%.2f%%", (b - s) * 100 / (b + s));
            }
            case 41: return String.valueOf((long) ((bidAskSum(h.buyVolume) - bidAskSum(h.sellVolume)) / vu));
            case 42: return String.valueOf(r.IndexRecord.UpCount);
            case 43: return String.valueOf(r.IndexRecord.EqualCount);
            case 44: return String.valueOf(r.IndexRecord.DownCount);
            case 60: return getStringByVolume(h.buyVolume[0] / vu, r.MarketID, 1, 8, false, false);
            case 61: return getStringByVolume(h.sellVolume[0] / vu, r.MarketID, 1, 8, false, false);
            case 62: return getStringByVolume(h.innerVolume / vu, r.MarketID, 1, 8, false, false);
            case 75: return getStringByVolume(h.outerVolume / vu, r.MarketID, 1, 8, false, false);
            case 305: return getStringByVolume((long) h.dOpenInterest, r.MarketID, 1, 8, false, false);
            case 306: return h.dLastOpenInterest == 0 ? VIEW_DEFAULT_EMPTY_PRICE : String.valueOf((long) (h.dOpenInterest - h.dLastOpenInterest));
            case 307: return r.OptionRecord == null || r.OptionRecord.StrikePrice == 0 ? VIEW_DEFAULT_EMPTY_PRICE
                    : getStringByFloatPrice(r.OptionRecord.StrikePrice, dec);
            case 308: return r.OptionRecord == null || r.OptionRecord.StrikeDate == 0 ? VIEW_DEFAULT_EMPTY_PRICE
                    : formatDate(String.valueOf(r.OptionRecord.StrikeDate));
            case 3201: return r.OptionRecord == null ? VIEW_DEFAULT_EMPTY_PRICE : String.format(Locale.US, "%.2f%%", r.OptionRecord.HisVolatility * 100);
            case 15: {
                if (base == null || base.FlowCapital <= 0) return VIEW_DEFAULT_EMPTY_PRICE;
                return getHSL(h.volume, base.FlowCapital, false);
            }
            case 80: return base == null ? VIEW_DEFAULT_EMPTY_PRICE : String.valueOf((long) base.FlowCapital);
            case 83: return base == null ? VIEW_DEFAULT_EMPTY_PRICE : String.valueOf((long) base.TotalCapital);
            case 84: return base == null ? VIEW_DEFAULT_EMPTY_PRICE : String.valueOf((long) (base.FlowCapital * getPriceByFieldNo(5, r)));
            case 85: return base == null ? VIEW_DEFAULT_EMPTY_PRICE : String.valueOf((long) (base.TotalCapital * getPriceByFieldNo(5, r)));
            default:
                if (field >= 300 && field <= 321) return optionFigure(r, underlying, field);
                return VIEW_DEFAULT_EMPTY_PRICE;
        }
    }

    /** Option figures from the option, its underlying's price and the pricing model. */
    private static String optionFigure(PbStockRecord r, PbStockRecord u, int field) {
        if (r.OptionRecord == null || u == null) return VIEW_DEFAULT_EMPTY_PRICE;
        double s = getPriceByFieldNo(5, u), p = getPriceByFieldNo(5, r), k = r.OptionRecord.StrikePrice;
        if (s == 0) s = PbViewTools.getFloatPriceByInt(getCustomZDPrice(u), u.PriceDecimal, rate(u));
        if (p == 0) p = getFloatPriceByInt(getCustomZDPrice(r), r.PriceDecimal, rate(r));
        double t = getYearsDruationFromToday(r.OptionRecord.StrikeDate), vol = r.OptionRecord.HisVolatility;
        int cp = r.OptionRecord.OptionCP;
        if (s <= 0 || k <= 0) return VIEW_DEFAULT_EMPTY_PRICE;
        double delta = PbFinanceModel.GetOptionDelta(cp, 0, s, k, vol, m_dRateWithoutRisk, t);
        double intrinsic = Math.max(cp == 0 ? s - k : k - s, 0);
        switch (field) {
            case 300: return p == 0 ? VIEW_DEFAULT_EMPTY_PRICE : String.format(Locale.US, "%.2f", s / p);
            case 301: return p == 0 ? VIEW_DEFAULT_EMPTY_PRICE : String.format(Locale.US, "%.2f", Math.abs(delta) * s / p);
            case 302: return String.format(Locale.US, "%." + r.PriceDecimal + "f", intrinsic);
            case 303: return String.format(Locale.US, "%." + r.PriceDecimal + "f", Math.max(p - intrinsic, 0));
            case 304: return String.format(Locale.US, "%.2f", getYJL((float) p, r, u));
            case 314: return String.format(Locale.US, "%.4f", delta);
            case 315: return String.format(Locale.US, "%.4f", greek(cp, s, k, vol, t, 1));
            case 316: return String.format(Locale.US, "%.4f", greek(cp, s, k, vol, t, 2));
            case 317: return String.format(Locale.US, "%.4f", greek(cp, s, k, vol, t, 3));
            case 318: return String.format(Locale.US, "%.4f", greek(cp, s, k, vol, t, 4));
            case 319: return String.format(Locale.US, "%." + r.PriceDecimal + "f", PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol, m_dRateWithoutRisk, t));
            case 320: return String.format(Locale.US, "%.2f%%", impliedVolatility(cp, s, k, t, p) * 100);
            case 321: return String.format(Locale.US, "%.2f%%", getXSDDouble(r, u));
            default: return VIEW_DEFAULT_EMPTY_PRICE;
        }
    }

    /** Gamma (1), theta per day (2), rho (3) and vega (4) by finite differences of the price. */
    private static double greek(int cp, double s, double k, double vol, double t, int which) {
        double r = m_dRateWithoutRisk, h;
        switch (which) {
            case 1:
                h = s * 0.01;
                return (PbFinanceModel.GetOptionDelta(cp, 0, s + h, k, vol, r, t) - PbFinanceModel.GetOptionDelta(cp, 0, s - h, k, vol, r, t)) / (2 * h);
            case 2:
                h = 1 / 365.0;
                return t <= h ? 0 : PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol, r, t - h) - PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol, r, t);
            case 3:
                return (PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol, r + 0.0001, t) - PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol, r - 0.0001, t)) / 0.0002 / 100;
            default:
                return (PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol + 0.0001, r, t) - PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, vol - 0.0001, r, t)) / 0.0002 / 100;
        }
    }

    /** The volatility at which the model gives the option's price (bisection), 0 when none does. */
    private static double impliedVolatility(int cp, double s, double k, double t, double price) {
        if (price <= 0 || t <= 0) return 0;
        double lo = 0.0001, hi = 5;
        if (PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, hi, m_dRateWithoutRisk, t) < price) return 0;
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2;
            if (PbFinanceModel.GetOptionBSPrice(cp, 0, s, k, mid, m_dRateWithoutRisk, t) < price) lo = mid;
            else hi = mid;
        }
        return (lo + hi) / 2;
    }

    /** Tags of a stock's extended data: 501..504 "是"/"否", 505 "融", 506 "科", 507 "注" when they apply. */
    public static String getStringExByFieldID(PbStockRecord r, PbStockBaseInfoExRecord ex, int field) {
        if (ex == null) return field >= 505 ? "" : VIEW_DEFAULT_EMPTY_PRICE;
        switch (field) {
            case 501: return ex.NotProfitable == 1 ? "是" : "否";
            case 502: return ex.WeightedVoting == 1 ? "是" : "否";
            case 503: return ex.Registration == 1 ? "是" : "否";
            case 504: return ex.VIE == 1 ? "是" : "否";
            case 505: return ex.MarginTarget == 1 ? "融" : "";
            case 506: return ex.KCB == 1 ? "科" : "";
            case 507: return ex.Registration == 1 ? "注" : "";
            default: return "";
        }
    }

    public static boolean isKcs(PbStockBaseInfoExRecord ex) {
        return ex != null && ex.KCB == 1;
    }

    public static String getCZCTittle(PbStockBaseInfoExRecord ex) {
        return ex == null || ex.GrowthTier == null ? "" : ex.GrowthTier;
    }

    public static String getCZCBoolean(PbStockBaseInfoExRecord ex) {
        return TextUtils.isEmpty(getCZCTittle(ex)) ? "否" : "是";
    }

    /** The quote field ids of a column list, as the JSON array a subscription takes. */
    public static String getHQSubscribeFieldNoArray(ArrayList<String> fields) {
        JSONArray arr = new JSONArray();
        if (fields != null) {
            for (String f : fields) if (!TextUtils.isEmpty(f) && !arr.contains(f)) arr.add(f);
        }
        return arr.toJSONString();
    }

    // ================================================================ colours

    private static PbThemeManager theme() {
        return PbThemeManager.getInstance();
    }

    public static int getColor(int diff) {
        return diff > 0 ? theme().getUpColor() : diff < 0 ? theme().getDownColor() : theme().getEqualColor();
    }

    public static int getColor(float diff) {
        return diff > 0 ? theme().getUpColor() : diff < 0 ? theme().getDownColor() : theme().getEqualColor();
    }

    public static int getColor(double diff) {
        return getColor((float) diff);
    }

    /** The colour of a price against a base; no price shows the equal colour. */
    public static int getColor(int price, int base) {
        if (!valid(price) || price == 0) return theme().getEqualColor();
        return getColor(price - base);
    }

    public static int getPopColor(int price, int base) {
        return getColor(price, base);
    }

    public static int getFDYKColor(float profit) {
        return getColor(profit);
    }

    /** 1 a buyer's deal (up colour), 2 a seller's (down colour). */
    public static int getTradeDirectColor(int inOutFlag) {
        return inOutFlag == 1 ? theme().getUpColor() : inOutFlag == 2 ? theme().getDownColor() : theme().getEqualColor();
    }

    /** A field's colour: prices against the base price, changes by their sign, others plain. */
    public static int getColorByFieldID(PbStockRecord r, int field) {
        if (r == null || r.HQRecord == null) return theme().getEqualColor();
        int zd = getCustomZDPrice(r);
        if (field == 1 || field == 163) return theme().getEqualColor();
        if (isPriceField(field)) return getColor(rawPrice(r, field), zd);
        switch (field) {
            case 23:
            case 24:
            case 32:
            case 17:
                return valid(r.HQRecord.nLastPrice) && r.HQRecord.nLastPrice != 0 && zd != 0 ? getColor(r.HQRecord.nLastPrice - zd) : theme().getEqualColor();
            case 40:
            case 41:
                return getColor((float) (bidAskSum(r.HQRecord.buyVolume) - bidAskSum(r.HQRecord.sellVolume)));
            case 306:
                return r.HQRecord.dLastOpenInterest == 0 ? theme().getEqualColor() : getColor(r.HQRecord.dOpenInterest - r.HQRecord.dLastOpenInterest);
            case 62:
                return theme().getDownColor();
            case 75:
                return theme().getUpColor();
            default:
                return theme().getGeneralTextColor();
        }
    }

    public static int getColorByFieldID2(PbStockRecord r, int field) {
        return getColorByFieldID(r, field);
    }

    public static int getPankouColor(PbStockRecord r, int field) {
        return getColorByFieldID(r, field);
    }

    public static int getHeadPankouColorByFieldID(PbStockRecord r, int field) {
        return getColorByFieldID(r, field);
    }

    public static int getHeadPankouColorByFiledId2(PbStockRecord r, int field) {
        return getColorByFieldID(r, field);
    }

    public static int getHeadPankouColorByFiledId3(PbStockRecord r, int field) {
        return getColorByFieldID(r, field);
    }

    /** The background of the detail page's head: the field's colour, softened. */
    public static int getColorByFieldBcgMiddle(PbStockRecord r, int field) {
        return PbThemeManager.getColorWithAlpha(0.1f, getColorByFieldID(r, field));
    }

    /** Order state colours: filled up, cancelled or rejected down, others plain. */
    public static int getWtztColor(String state) {
        if (PbDataTools.isTradeSucceed(state)) return theme().getUpColor();
        if ("5".equals(state) || "6".equals(state)) return theme().getDownColor();
        return theme().getGeneralTextColor();
    }

    // ================================================================ number formatting

    public static String getStringByPrice(int price, int decimal, int rate) {
        return getStringByPrice(price, 1, decimal, rate);
    }

    /** A price's text; 0 counts as no price when the reference is 0 as well. */
    public static String getStringByPrice(int price, int reference, int decimal, int rate) {
        if (!valid(price) || (price == 0 && reference == 0)) return VIEW_DEFAULT_EMPTY_PRICE;
        return String.format(Locale.US, "%." + Math.max(decimal, 0) + "f", price / (double) (rate == 0 ? 1 : rate));
    }

    public static String getStringByInt(int value, int decimal, int rate, boolean withSign) {
        if (!valid(value)) return VIEW_DEFAULT_EMPTY_PRICE;
        return String.format(Locale.US, "%." + Math.max(decimal, 0) + "f", value / (double) (rate == 0 ? 1 : rate));
    }

    public static float getFloatPriceByInt(int price, int decimal, int rate) {
        return valid(price) ? price / (float) (rate == 0 ? 1 : rate) : 0f;
    }

    public static String getFormatDotlenPrice(double price, int decimal) {
        return String.format(Locale.US, "%." + Math.max(decimal, 0) + "f", price);
    }

    /** The same for a price given as text; text that is no number comes back as it is. */
    public static String getFormatDotlenPrice(String price, int decimal) {
        try {
            return getFormatDotlenPrice(Double.parseDouble(price), decimal);
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }

    public static String getStringByFloatPrice(float price, int decimal) {
        if (Float.isNaN(price) || Float.isInfinite(price)) return VIEW_DEFAULT_EMPTY_PRICE;
        return String.format(Locale.US, "%." + Math.max(decimal, 0) + "f", price);
    }

    /** The same for a value first divided by rate (0 or 1 for none). */
    public static String getStringByFloatPrice(double price, int rate, int decimal) {
        return getStringByFloatPrice((float) (rate > 1 ? price / rate : price), decimal);
    }

    /** The price of the tick grid nearest to price (a price in units of 1/rate; the tick in currency, tick * rate units). */
    public static int formatPriceByPriceMovement(float tick, double price, int rate) {
        double step = tick * (double) rate;
        if (step <= 0) return (int) Math.round(price);
        return (int) Math.round(Math.round(price / step) * step);
    }

    /** A change as a percentage of base (times scale), with '%' when asked; the callers add the sign. */
    public static String getZDF(int change, int base, int scale, boolean withPercent, boolean withSign) {
        if (base == 0 || !valid(change)) return VIEW_DEFAULT_EMPTY_PRICE;
        double v = change * 100.0 * (scale == 0 ? 1 : scale) / base;
        return String.format(Locale.US, "%.2f", v) + (withPercent ? "%" : "");
    }

    /** A ratio as a percentage text ("0.382" gives "38.2%"). */
    public static String getPercent(float value) {
        return new BigDecimal(value * 100.0).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%";
    }

    /** Turnover rate: volume over floating shares. */
    public static String getHSL(long volume, double flowCapital, boolean withSign) {
        if (flowCapital <= 0) return VIEW_DEFAULT_EMPTY_PRICE;
        String s = String.format(Locale.US, "%.2f%%", volume * 100.0 / flowCapital);
        return withSign ? "+" + s : s;
    }

    /**
     * A volume (divided by rate) that fits maxLen characters: 万 (10 thousand) or 亿 (100 million)
     * when it is longer, or always when useUnit; with keepDecimal two decimals stay for small ones.
     */
    public static String getStringByVolume(long volume, int market, int rate, int maxLen, boolean keepDecimal, boolean useUnit) {
        double v = volume / (double) (rate <= 0 ? 1 : rate);
        return fit(v, maxLen, keepDecimal, useUnit);
    }

    public static String getStringByAmount(long amount, int market, int rate, int maxLen, boolean keepDecimal, boolean useUnit) {
        double v = amount / (double) (rate <= 0 ? 1 : rate);
        return fit(v, maxLen, keepDecimal, useUnit);
    }

    private static String fit(double v, int maxLen, boolean keepDecimal, boolean useUnit) {
        String plain = keepDecimal ? String.format(Locale.US, "%.2f", v) : String.valueOf((long) v);
        double a = Math.abs(v);
        if (!useUnit && plain.length() <= maxLen) return plain;
        if (a >= 1e8) return String.format(Locale.US, "%.2f亿", v / 1e8);
        if (a >= 1e4) return String.format(Locale.US, "%.2f万", v / 1e4);
        return plain;
    }

    /** A number text in 万/亿 when useUnit and it is large, with decimal places. */
    public static String getBigValue(String value, int decimal, boolean useUnit) {
        if (!isNumeric(value)) return value == null ? "" : value;
        double v = PbSTD.StringToDouble(value), a = Math.abs(v);
        String f = "%." + Math.max(decimal, 0) + "f";
        if (useUnit && a >= 1e8) return String.format(Locale.US, "%.2f亿", v / 1e8);
        if (useUnit && a >= 1e4) return String.format(Locale.US, "%.2f万", v / 1e4);
        return String.format(Locale.US, f, v);
    }

    public static boolean isNumeric(String s) {
        if (s == null || s.trim().isEmpty()) return false;
        try {
            Double.parseDouble(s.trim());
            return !s.trim().endsWith("d") && !s.trim().endsWith("f") && !s.contains("N") && !s.contains("I");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static BigDecimal big(String s) {
        return isNumeric(s) ? new BigDecimal(s.trim()) : BigDecimal.ZERO;
    }

    /** scale < 0 keeps the exact result; otherwise rounds (half up) to scale places, dropping zeros when trim. */
    private static String out(BigDecimal v, int scale, boolean trim) {
        if (scale >= 0) v = v.setScale(scale, RoundingMode.HALF_UP);
        return trim ? v.stripTrailingZeros().toPlainString() : v.toPlainString();
    }

    public static String add(String a, String b, int scale, boolean trim) {
        return out(big(a).add(big(b)), scale, trim);
    }

    public static String subtract(String a, String b, int scale, boolean trim) {
        return out(big(a).subtract(big(b)), scale, trim);
    }

    public static String multiply(String a, String b, int scale, boolean trim) {
        return out(big(a).multiply(big(b)), scale, trim);
    }

    public static String divide(String a, String b, int scale, boolean trim) {
        BigDecimal d = big(b);
        if (d.signum() == 0) return "0";
        return out(big(a).divide(d, scale >= 0 ? scale : 10, RoundingMode.HALF_UP), scale, trim);
    }

    public static String round(String a, int scale) {
        return isNumeric(a) ? big(a).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString() : a;
    }

    /** Whether a is greater than b (as numbers). */
    public static boolean compare(String a, String b) {
        return big(a).compareTo(big(b)) > 0;
    }

    public static int compareInt(String a, String b) {
        return big(a).compareTo(big(b));
    }

    /** A price moved by step (up when add); with notBelowZero it stays at 0 or above. */
    public static String getPriceByStep(String price, float step, boolean add, int decimal) {
        BigDecimal v = big(price), s = new BigDecimal(Float.toString(step));
        v = add ? v.add(s) : v.subtract(s);
        return v.setScale(Math.max(decimal, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String getPriceByStep(String price, int step, boolean add, int decimal, boolean notBelowZero) {
        String r = getPriceByStep(price, (float) step, add, decimal);
        return notBelowZero && big(r).signum() < 0 ? getPriceByStep("0", 0f, true, decimal) : r;
    }

    /** A price put onto the grid of the tick (the nearest multiple), with decimal places. */
    public static String getProPriceResult(String price, String tick, int decimal) {
        BigDecimal t = big(tick).abs();
        BigDecimal v = big(price);
        if (t.signum() != 0) v = v.divide(t, 0, RoundingMode.HALF_UP).multiply(t);
        return v.setScale(Math.max(decimal, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** Whether an edited number lies outside [min, max]. */
    public static boolean isOutOfRange(float min, float max, Editable editable) {
        if (editable == null || !isNumeric(editable.toString())) return false;
        float v = PbSTD.StringToValue(editable.toString());
        return v < min || v > max;
    }

    /** Cuts an edited number to dots decimal places; true when it cut. */
    public static boolean reserveDots(Editable editable, int dots) {
        if (editable == null) return false;
        String s = editable.toString();
        int i = s.indexOf('.');
        if (i >= 0 && s.length() - i - 1 > dots) {
            editable.delete(i + dots + 1, s.length());
            return true;
        }
        return false;
    }

    /** A text with its middle hidden by stars (star text given, or "*"), keeping head and tail. */
    public static String getStarString(String s, int head, int tail, String star) {
        if (s == null || s.length() <= head + tail) return s;
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) sb.append(star == null ? "*" : star);
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    // ================================================================ trading checks

    private static float priceOf(String s) {
        return isNumeric(s) ? PbSTD.StringToValue(s) : 0f;
    }

    /** Whether an order price of an option needs a warning: past the limits, or too far from the last price. */
    public static boolean checkPriceLimit(PbStockRecord r, String price, char mmlb) {
        ArrayList<String> list = getLimitPriceDialogCotent(r, price, mmlb);
        return list != null && !list.isEmpty();
    }

    public static ArrayList<String> getLimitPriceDialogCotent(PbStockRecord r, String price, char mmlb) {
        ArrayList<String> list = new ArrayList<>();
        if (r == null || !isNumeric(price)) return list;
        float p = priceOf(price), up = getPriceByFieldNo(70, r), down = getPriceByFieldNo(71, r), last = getPriceByFieldNo(5, r);
        if (mmlb == '0' && up > 0 && p > up) list.add("委托价格高于涨停价" + getStringByFieldID(r, 70) + "，可能无法成交，是否继续？");
        if (mmlb == '1' && down > 0 && p < down) list.add("委托价格低于跌停价" + getStringByFieldID(r, 71) + "，可能无法成交，是否继续？");
        int ticks = PbSTD.StringToInt(PbTradeConfigJson.getInstance().getQQTradeFusePriceStep());
        float tick = r.PriceDecimal >= 0 ? (float) Math.pow(10, -r.PriceDecimal) : 0;
        if (last > 0 && ticks > 0 && Math.abs(p - last) > ticks * tick) {
            list.add("委托价格偏离最新价" + getStringByFieldID(r, 5) + "超过" + ticks + "个价位，是否继续？");
        }
        return list;
    }

    /** Whether now lies between start and end ("HH:mm" or "HHmm"), checked to within slackMs. */
    public static boolean isTradeDateTime(int slackMs, String start, String end) {
        int s = hhmm(start), e = hhmm(end);
        if (s < 0 || e < 0) return false;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MILLISECOND, slackMs);
        int now = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        return s <= e ? now >= s && now <= e : now >= s || now <= e;
    }

    private static int hhmm(String t) {
        if (t == null) return -1;
        String d = t.replace(":", "").trim();
        if (d.length() > 4) d = d.substring(0, 4);
        return isNumeric(d) ? PbSTD.StringToInt(d) : -1;
    }

    /** Whether the contract is in a call auction (09:15-09:25 or 20:55-21:00 or 08:55-09:00). */
    public static boolean isJHJJTime(PbStockRecord r) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
        if (r != null && (PbDataTools.isStockZQ(r.MarketID) || PbDataTools.isStockQiQuan(r.MarketID))) return now >= 915 && now < 925;
        return (now >= 2055 && now < 2100) || (now >= 855 && now < 900);
    }

    // ================================================================ options

    /** Moneyness in percent: how far the underlying is past the strike (positive: in the money). */
    public static double getXSDDouble(PbStockRecord option, PbStockRecord underlying) {
        if (option == null || option.OptionRecord == null || underlying == null || option.OptionRecord.StrikePrice == 0) return 0;
        double s = getPriceByFieldNo(5, underlying), k = option.OptionRecord.StrikePrice;
        if (s == 0) return 0;
        return (option.OptionRecord.OptionCP == 0 ? s - k : k - s) * 100 / k;
    }

    public static float getXZD(PbStockRecord option, PbStockRecord underlying) {
        return (float) getXSDDouble(option, underlying);
    }

    public static boolean isRealValueOPtion(PbStockRecord option, PbStockRecord underlying) {
        return getXSDDouble(option, underlying) > 0;
    }

    /** Premium rate in percent: how much the underlying must move for exercise at price to break even. */
    public static float getYJL(float price, PbStockRecord option, PbStockRecord underlying) {
        if (option == null || option.OptionRecord == null || underlying == null) return 0;
        float s = getPriceByFieldNo(5, underlying), k = option.OptionRecord.StrikePrice;
        if (s == 0) return 0;
        float be = option.OptionRecord.OptionCP == 0 ? k + price - s : s - (k - price);
        return be * 100 / s;
    }

    /**
     * The profit table of holding an option to expiry: count underlying prices around the last one
     * in steps of rangeRatio (e.g. 0.05), each with the profit, its rate and the probability of the
     * underlying ending there; avg gets the average profit and rate.
     */
    public static List<PbProfitRecord> getProfitRecordList(float rangeRatio, PbStockRecord option, PbStockRecord underlying, PbProfitRecord avg, int count) {
        List<PbProfitRecord> list = new ArrayList<>();
        if (option == null || option.OptionRecord == null || underlying == null || count <= 0) return list;
        double s = getPriceByFieldNo(5, underlying), p = getPriceByFieldNo(5, option), k = option.OptionRecord.StrikePrice;
        if (s <= 0 || p <= 0) return list;
        double t = Math.max(getYearsDruationFromToday(option.OptionRecord.StrikeDate), 1 / 365.0);
        double vol = option.OptionRecord.HisVolatility > 0 ? option.OptionRecord.HisVolatility : 0.3;
        int cp = option.OptionRecord.OptionCP;
        double step = rangeRatio > 0 ? rangeRatio : 0.05, sumSy = 0, sumSyl = 0, sumRate = 0;
        for (int i = 0; i < count; i++) {
            double level = s * (1 + step * (i - (count - 1) / 2.0));
            if (level <= 0) continue;
            PbProfitRecord rec = new PbProfitRecord();
            rec.price = level;
            rec.sy = Math.max(cp == 0 ? level - k : k - level, 0) - p;
            rec.syl = rec.sy / p;
            double lo = level * (1 - step / 2), hi = level * (1 + step / 2);
            rec.rate = lognormalCdf(hi, s, vol, t) - lognormalCdf(lo, s, vol, t);
            list.add(rec);
            sumSy += rec.sy * rec.rate;
            sumSyl += rec.syl * rec.rate;
            sumRate += rec.rate;
        }
        if (avg != null && sumRate > 0) {
            avg.price = s;
            avg.sy = sumSy / sumRate;
            avg.syl = sumSyl / sumRate;
            avg.rate = sumRate;
        }
        return list;
    }

    private static double lognormalCdf(double x, double s, double vol, double t) {
        if (x <= 0) return 0;
        double d = (Math.log(x / s) - (m_dRateWithoutRisk - vol * vol / 2) * t) / (vol * Math.sqrt(t));
        return 1 - PbFinanceModel.GetOptionDelta(1, 0, 1, Math.exp(d * 0), 0, 0, 0) * 0 - (1 - normCdf(d));
    }

    private static double normCdf(double x) {
        return x >= 0 ? 0.5 + 0.5 * erf(x / Math.sqrt(2)) : 0.5 - 0.5 * erf(-x / Math.sqrt(2));
    }

    private static double erf(double x) {
        double t = 1 / (1 + 0.3275911 * x);
        return 1 - (((((1.061405429 * t - 1.453152027) * t) + 1.421413741) * t - 0.284496736) * t + 0.254829592) * t * Math.exp(-x * x);
    }

    /** Whether an option expires within the current month. */
    public static boolean isStrikeDateInMonth(int strikeDate) {
        Calendar c = Calendar.getInstance();
        return strikeDate / 100 == c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
    }

    /** The option's name with its call mark (购) in the up colour and put mark (沽) in the down colour. */
    public static SpannableString getOptionColorfulName(String name) {
        SpannableString ss = new SpannableString(name == null ? "" : name);
        if (name == null) return ss;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '购' || c == '沽') {
                ss.setSpan(new ForegroundColorSpan(c == '购' ? theme().getUpColor() : theme().getDownColor()), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    // ================================================================ trade names

    private static final String[] WTZT_NAMES = {"未报", "已报", "部成", "已成", "部撤", "已撤", "废单", "待撤"};

    public static String getWtztName(String state) {
        int i = PbSTD.StringToInt(state);
        return isNumeric(state) && i >= 0 && i < WTZT_NAMES.length ? WTZT_NAMES[i] : (state == null ? "" : state);
    }

    /** The state's name, or the row's own state name (157) when it has one. */
    public static String getWtztName(String state, net.minidev.json.JSONObject row) {
        String own = row == null ? null : row.getAsString("157");
        return !TextUtils.isEmpty(own) ? own : getWtztName(state);
    }

    /** State of a transfer between fund accounts. */
    public static String getNTZTName(String state) {
        if ("0".equals(state)) return "已提交";
        if ("1".equals(state)) return "成功";
        if ("2".equals(state)) return "失败";
        return state == null ? "" : state;
    }

    /** Kind of a margin contract (871): financing or securities lending. */
    public static String getHylxName(String kind) {
        return "0".equals(kind) ? "融资" : "1".equals(kind) ? "融券" : (kind == null ? "" : kind);
    }

    /** State of a margin contract (870). */
    public static String getHyztName(String state) {
        if ("0".equals(state)) return "未了结";
        if ("1".equals(state)) return "已了结";
        if ("2".equals(state)) return "部分了结";
        return state == null ? "" : state;
    }

    /** Extension state of a margin contract (20049). */
    public static String getZqztName(String state) {
        if ("0".equals(state)) return "未展期";
        if ("1".equals(state)) return "已展期";
        if ("2".equals(state)) return "展期中";
        return state == null ? "" : state;
    }

    /** The quote market of a contract code: the first configured market whose name table has it. */
    public static int getHQMarketFromHQCode(Activity activity, String code) {
        for (String m : PbHQDataManager.getInstance().getAllMarketList()) {
            short market = (short) PbSTD.StringToInt(m);
            if (PbHQDataManager.getInstance().getNameTableItem(market, code) != null) return market;
        }
        return 0;
    }

    /** The first quote market of a trade market, 0 when none is configured. */
    public static int getHQMarketFromTradeMarket(String tradeMarket) {
        ArrayList<Integer> list = PbTradeConfigJson.getInstance().getHQMarketsFromTradeMarket(tradeMarket);
        return list == null || list.isEmpty() ? 0 : list.get(0);
    }

    // ================================================================ dates

    private static Date parse(String date) {
        if (date == null) return null;
        String d = date.replace("-", "").replace("/", "").trim();
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(d);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int daysBetween(Date a, Date b) {
        return (int) Math.round((b.getTime() - a.getTime()) / 86400000.0);
    }

    /** Days from a market's trade date (today when 0) to a date (yyyymmdd). */
    public static int getDaysDruationFromToday(int tradeDate, int date) {
        Date from = tradeDate > 0 ? parse(String.valueOf(tradeDate)) : parse(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        Date to = parse(String.valueOf(date));
        return from == null || to == null ? 0 : daysBetween(from, to);
    }

    /** Days from today to a date (yyyymmdd); negative once it is past. */
    public static int getDaysDruationFromToday(int date) {
        return getDaysDruationFromToday(0, date);
    }

    /** Days from today to a date given as text (yyyymmdd, or with '-' or '/'); 0 when unreadable. */
    public static int getDaysDruationFromToday(String date) {
        Date from = parse(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        Date to = parse(date);
        return from == null || to == null ? 0 : daysBetween(from, to);
    }

    /** The same, from the trade date even when it is 0 (then 0 days). */
    public static int getDaysDruationFromToday2(int tradeDate, int date) {
        if (tradeDate <= 0 || date <= 0) return 0;
        return getDaysDruationFromToday(tradeDate, date);
    }

    public static double getYearsDruationFromToday(int date) {
        return Math.max(getDaysDruationFromToday(0, date), 0) / 365.0;
    }

    public static double getYearDurationFromTwoDays(int from, int to) {
        Date a = parse(String.valueOf(from)), b = parse(String.valueOf(to));
        return a == null || b == null ? 0 : Math.max(daysBetween(a, b), 0) / 365.0;
    }

    /** Whether date a (yyyymmdd or yyyy-MM-dd) is later than date b. */
    public static boolean isDateOneBigger(String a, String b) {
        Date x = parse(a), y = parse(b);
        return x != null && y != null && x.after(y);
    }

    /** "yyyymmdd" as "yyyy-MM-dd". */
    public static String formatDate(String date) {
        Date d = parse(date);
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** "yyyy-MM-dd" as "yyyy年M月d日". */
    public static String getChineseDate(String date) {
        Date d = parse(date);
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(d);
    }

    public static String getWeek(String date) {
        Date d = parse(date);
        if (d == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** A trade date (yyyymmdd) as "MM-dd". */
    public static String getDayTime(int date) {
        Date d = parse(String.valueOf(date));
        return d == null ? "" : new SimpleDateFormat("MM-dd", Locale.US).format(d);
    }

    /** The hour of a time hhmm (or hhmmss). */
    public static int getHourTime(int time) {
        return time >= 10000 ? time / 10000 : time / 100;
    }

    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ================================================================ views and drawing

    public static DisplayMetrics getScreenSize(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getScreenSize(context).density + 0.5f);
    }

    public static float dip2pxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dip2pxF(Context context, float dp) {
        return dp * getScreenSize(context).density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getScreenSize(context).density + 0.5f);
    }

    /** The height of a line of text in the given size (px). */
    public static int getFontHeight(float size) {
        Paint p = new Paint();
        p.setTextSize(size);
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    private static final java.util.Set<View> sThemeNotifying = new java.util.HashSet<>();

    /**
     * Tells every view of a tree that implements PbOnThemeChangedListener that the theme changed.
     * A listener whose onThemeChanged calls this with itself is not called again (its children are).
     */
    public static void traversalViewTheme(View view) {
        if (view == null) return;
        if (view instanceof PbOnThemeChangedListener && sThemeNotifying.add(view)) {
            try {
                ((PbOnThemeChangedListener) view).onThemeChanged();
            } finally {
                sThemeNotifying.remove(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) traversalViewTheme(g.getChildAt(i));
        }
    }

    /**
     * Draws text in the box [left, right] at left, middle or right as the paint aligns text, centred
     * between top and bottom, or with its top at top when bottom is 0.
     */
    public static void DrawText(Canvas canvas, String text, int left, int right, int top, int bottom, Paint paint) {
        if (canvas == null || text == null || paint == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        Paint.Align align = paint.getTextAlign();
        float x = align == Paint.Align.CENTER ? (left + right) / 2f : align == Paint.Align.RIGHT ? right : left;
        float y = bottom == 0 ? top - fm.top : (top + bottom - fm.ascent - fm.descent) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws a price at x (as the paint aligns text) with its top at y, coloured against the base;
     * scale multiplies the price first. The last flag does not move the text.
     */
    public static void DrawPrice_ZQ(Canvas canvas, int x, int y, int price, int scale, int base, int decimal, int rate, Paint paint, boolean flag) {
        if (canvas == null || paint == null) return;
        String text = getStringByPrice(price * scale, 1, decimal, rate);
        paint.setColor(getColor(price, base));
        canvas.drawText(text, x, y - paint.getFontMetrics().top, paint);
    }

    /** Draws a change's percentage of base with its top at y, right-aligned at x (left-aligned when alignLeft). */
    public static void DrawZDF_ZQ(Canvas canvas, int x, int y, int change, int scale, int base, boolean withPercent, boolean withSign, Paint paint, boolean alignLeft) {
        if (canvas == null || paint == null) return;
        String text = (withSign && change > 0 && base > 0 ? "+" : "") + getZDF(change, base, scale, withPercent, withSign);
        paint.setColor(getColor(change));
        float left = alignLeft ? x : x - paint.measureText(text);
        canvas.drawText(text, left, y - paint.getFontMetrics().top, paint);
    }

    public static float getDistanceOf2p(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Whether segment (x1,y1)-(x2,y2) crosses segment (x3,y3)-(x4,y4). */
    public static boolean isIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float d1 = cross(x3, y3, x4, y4, x1, y1), d2 = cross(x3, y3, x4, y4, x2, y2);
        float d3 = cross(x1, y1, x2, y2, x3, y3), d4 = cross(x1, y1, x2, y2, x4, y4);
        return d1 * d2 <= 0 && d3 * d4 <= 0;
    }

    private static float cross(float ax, float ay, float bx, float by, float px, float py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    /** Where the lines through the two segments meet (null when parallel). */
    public static PointF getIntersectPoint(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) return null;
        float a = x1 * y2 - y1 * x2, b = x3 * y4 - y3 * x4;
        return new PointF((a * (x3 - x4) - (x1 - x2) * b) / d, (a * (y3 - y4) - (y1 - y2) * b) / d);
    }

    /** Colours each occurrence of part in text with the theme colour colorId. */
    public static SpannableString addColorSpan(CharSequence text, String part, String colorId) {
        SpannableString ss = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text == null ? "" : text);
        addColorSpan(ss, part, theme().getColorById(colorId));
        return ss;
    }

    /** Colours each occurrence of part in a spannable text. */
    public static void addColorSpan(android.text.Spannable text, String part, int color) {
        if (text == null || TextUtils.isEmpty(part)) return;
        String s = text.toString();
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
            text.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Makes the first occurrence of part in the text clickable. */
    public static void addClickSpan(android.text.Spannable text, String part, final View.OnClickListener listener) {
        if (text == null || TextUtils.isEmpty(part)) return;
        int i = text.toString().indexOf(part);
        if (i < 0) return;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(theme().getSelectedTextColor());
                ds.setUnderlineText(false);
            }
        }, i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Removes the app's own files, caches and preferences (the user's data) of the package. */
    public static void clearAppUserData(String packageName) {
        Context c = PbGlobalData.getInstance().getContext();
        if (c == null || !c.getPackageName().equals(packageName)) return;
        File data = c.getFilesDir().getParentFile();
        for (String dir : new String[]{"files", "cache", "shared_prefs", "databases"}) {
            deleteTree(new File(data, dir), false);
        }
    }

    private static void deleteTree(File f, boolean self) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c, true);
        if (self) f.delete();
    }
}
