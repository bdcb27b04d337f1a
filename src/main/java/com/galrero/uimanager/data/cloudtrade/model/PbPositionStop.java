/*
 * Holds the stop-loss and take-profit settings of a position, in field names that match the JSON
 * keys, and turns them into the texts of the stop pages. The two strategy ints decide which value
 * a side uses: initNormalStrategy and initPresetStrategy derive them from the loaded values, and
 * initStopLossStrategy and initStopProfitStrategy set them from a choice while zeroing the values
 * the other strategies use. getJsonObject and getValueFromJson write and read the same keys, but
 * the strategy ints are not among them, so after loading, one of the init methods must be called
 * before the strategy getters mean anything.
 */
package com.galrero.uimanager.data.cloudtrade.model;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * Stop loss / take profit of a position. Stop-loss strategy (stopLossPriceStrategy): 0 a spread
 * from the base price (StopLossSpread), 1 a fixed price (StopLossPrice), 2 trailing (a fallback
 * of StopLossSpread from the best price, followed in steps of FlowPrice from FlowInitPrice).
 * Take-profit strategy: 0 a spread (StopProfitSpread), 1 a fixed price (StopProfitPrice). Order
 * price types are names such as "对手价"; offset 1 with "对手价" reads "对手价超一".
 */
public class PbPositionStop implements Serializable {
    /**
     * Fallback whenever an order price type is missing, and the only type that an offset of 1
     * turns into the "超一" name.
     */
    public static final String DEFAULT_ORDER_PRICE_TYPE = "对手价";

    /**
     * Whether the stop-loss side is on; when false, resetIfNotOpen zeroes every stop-loss value.
     */
    public boolean AbsoluteStopLoss;
    public float StopLossPrice;
    public float StopLossSpread;
    public float FlowPrice;
    public float FlowInitPrice;
    /**
     * Restored to this default by getValueFromJson when the key is missing or empty.
     */
    public String StopLossCheckPriceType = "最新价";
    /**
     * Loading raises any value below 1 to 1, so at least one check is always required.
     */
    public int StopLossCheckPriceCount = 1;
    public String StopLossOrderPriceType = DEFAULT_ORDER_PRICE_TYPE;
    /**
     * Set to 0 or 1 by the "WithOffset" setters; it changes the displayed type only together with
     * DEFAULT_ORDER_PRICE_TYPE.
     */
    public int StopLossOrderPriceOffset;

    public boolean AbsoluteStopProfit;
    public boolean AbsoluteBreakEven;
    public float StopProfitPrice;
    public float StopProfitSpread;
    public String StopProfitCheckPriceType = "最新价";
    public int StopProfitCheckPriceCount = 1;
    public String StopProfitOrderPriceType = DEFAULT_ORDER_PRICE_TYPE;
    public int StopProfitOrderPriceOffset;

    /**
     * Kept in the JSON, with CLOSE_AUTO restored when it is missing.
     */
    public String OffsetFlag = PbOffsetFlagType.CLOSE_AUTO;
    /**
     * 0 spread, 1 fixed price, 2 trailing; not serialised, so it must be derived again after every
     * load.
     */
    public int stopLossPriceStrategy;
    public int takeProfitPriceStrategy;

    /** Strategies of a stop set on an existing position, from its values. */
    public void initNormalStrategy() {
        // A trailing value takes precedence over a fixed price: FlowPrice 5 with StopLossPrice
        // 3000 gives 2, and FlowPrice 0 with StopLossPrice 3000 gives 1.
        stopLossPriceStrategy = FlowPrice > 0 ? 2 : (StopLossPrice > 0 ? 1 : 0);
        takeProfitPriceStrategy = StopProfitPrice > 0 ? 1 : 0;
    }

    /** Strategies of a stop preset on a pending order: it has no price yet, only spreads. */
    public void initPresetStrategy() {
        // StopLossPrice is ignored here, so FlowPrice 0 with StopLossPrice 3000 still gives 0.
        stopLossPriceStrategy = FlowPrice > 0 ? 2 : 0;
        takeProfitPriceStrategy = 0;
    }

    /** Chooses a stop-loss strategy and clears the values the others use. */
    public void initStopLossStrategy(int strategy) {
        // Strategy 1 keeps only the price; 0 keeps only the spread; 2 keeps the spread (used as
        // the fallback) together with the flow fields.
        stopLossPriceStrategy = strategy;
        if (strategy == 1) {
            StopLossSpread = 0;
            FlowPrice = 0;
            FlowInitPrice = 0;
        } else {
            StopLossPrice = 0;
            if (strategy == 0) {
                FlowPrice = 0;
                FlowInitPrice = 0;
            }
        }
    }

    /**
     * Only 1 keeps the fixed price; any other value clears it and keeps the spread.
     */
    public void initStopProfitStrategy(int strategy) {
        takeProfitPriceStrategy = strategy;
        if (strategy == 1) {
            StopProfitSpread = 0;
        } else {
            StopProfitPrice = 0;
        }
    }

    public boolean isStopLossSpread() {
        return stopLossPriceStrategy == 0;
    }

    public boolean isStopLossFlow() {
        return stopLossPriceStrategy == 2;
    }

    public boolean isTakeProfitSpread() {
        return takeProfitPriceStrategy == 0;
    }

    /**
     * Does not look at stopLossPriceStrategy: it needs only the side to be on and a positive
     * FlowPrice.
     */
    public boolean isAbsoluteStopLossFlow() {
        return AbsoluteStopLoss && FlowPrice > 0;
    }

    /** A side that is switched off keeps no values. */
    public void resetIfNotOpen() {
        // After this, initNormalStrategy on a switched-off side yields 0, because every value it
        // tests is zero.
        if (!AbsoluteStopLoss) {
            StopLossPrice = 0;
            StopLossSpread = 0;
            FlowPrice = 0;
            FlowInitPrice = 0;
        }
        if (!AbsoluteStopProfit) {
            StopProfitPrice = 0;
            StopProfitSpread = 0;
            // Break-even is cleared with the take-profit side, since it has no meaning without it.
            AbsoluteBreakEven = false;
        }
    }

    /** Both order price types are set, the default type where one is missing. */
    public void checkOrderPriceType() {
        // Catches both null and ""; the offset is reset too, so a stale 1 cannot turn the default
        // into "对手价超一".
        if (TextUtils.isEmpty(StopLossOrderPriceType)) {
            StopLossOrderPriceType = DEFAULT_ORDER_PRICE_TYPE;
            StopLossOrderPriceOffset = 0;
        }
        if (TextUtils.isEmpty(StopProfitOrderPriceType)) {
            StopProfitOrderPriceType = DEFAULT_ORDER_PRICE_TYPE;
            StopProfitOrderPriceOffset = 0;
        }
    }

    /**
     * Only the default type with offset 1 is renamed; another type with offset 1 shows as the
     * plain type, and null shows as "".
     */
    private static String withOffset(String type, int offset) {
        if (DEFAULT_ORDER_PRICE_TYPE.equals(type) && offset == 1) return "对手价超一";
        return type == null ? "" : type;
    }

    public String getStopLossPriceTypeWithOffset() {
        return withOffset(StopLossOrderPriceType, StopLossOrderPriceOffset);
    }

    public String getStopProfitPriceTypeWithOffset() {
        return withOffset(StopProfitOrderPriceType, StopProfitOrderPriceOffset);
    }

    /**
     * Inverse of withOffset: "对手价超一" is stored as the default type with offset 1; any other text,
     * null included, is stored as it is with offset 0.
     */
    public void setStopLossPriceTypeWithOffset(String type) {
        boolean superOne = "对手价超一".equals(type);
        StopLossOrderPriceType = superOne ? DEFAULT_ORDER_PRICE_TYPE : type;
        StopLossOrderPriceOffset = superOne ? 1 : 0;
    }

    public void setStopProfitPriceTypeWithOffset(String type) {
        boolean superOne = "对手价超一".equals(type);
        StopProfitOrderPriceType = superOne ? DEFAULT_ORDER_PRICE_TYPE : type;
        StopProfitOrderPriceOffset = superOne ? 1 : 0;
    }

    /**
     * For example, the default type with offset 1 reads "对手价超一委托".
     */
    public String getStopLossPriceTypeShowName() {
        return getStopLossPriceTypeWithOffset() + "委托";
    }

    public String getStopProfitPriceTypeShowName() {
        return getStopProfitPriceTypeWithOffset() + "委托";
    }

    /**
     * Strategies 0 and 2 both return the spread, which for trailing is the fallback distance.
     */
    public float getStopLossPriceOrSpreadFromStrategy() {
        return stopLossPriceStrategy == 1 ? StopLossPrice : StopLossSpread;
    }

    public float getStopProfitPriceOrSpreadFromStrategy() {
        return takeProfitPriceStrategy == 1 ? StopProfitPrice : StopProfitSpread;
    }

    public String getStopLossPriceStrategyText() {
        switch (stopLossPriceStrategy) {
            case 1: return "定价止损";
            case 2: return "回撤/反弹平仓";
            default: return "价差止损";
        }
    }

    public String getTakeProfitStrategyText() {
        return takeProfitPriceStrategy == 1 ? "定价止盈" : "价差止盈";
    }

    /** What the stop-loss value is compared with, for a long or a short position. */
    public String getStopLossCheckPriceHintFromStrategy(boolean longPosition) {
        switch (stopLossPriceStrategy) {
            // With a fixed price and check type "最新价", a long position reads "最新价≤" and a short
            // one "最新价≥".
            case 1: return StopLossCheckPriceType + (longPosition ? "≤" : "≥");
            case 2: return longPosition ? "回撤价差" : "反弹价差";
            default: return "亏损价差";
        }
    }

    public String getTakeProfitCheckPriceHintFromStrategy() {
        return takeProfitPriceStrategy == 1 ? "止盈价" : "盈利价差";
    }

    /**
     * Strategy 0 with spread 5 gives "价差止损 亏损价差" followed by the text of 5.0 as passed through
     * PbSTD.subZeroAndDot.
     */
    public String getStopLossStrategyTextForConfirmPage(boolean longPosition) {
        return getStopLossPriceStrategyText() + " " + getStopLossCheckPriceHintFromStrategy(longPosition)
                + PbSTD.subZeroAndDot(String.valueOf(getStopLossPriceOrSpreadFromStrategy()));
    }

    /**
     * The keys must stay the same as those read in getValueFromJson, or a save-and-load round trip
     * loses values.
     */
    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();
        o.put("AbsoluteStopLoss", AbsoluteStopLoss);
        o.put("StopLossPrice", StopLossPrice);
        o.put("StopLossSpread", StopLossSpread);
        o.put("FlowPrice", FlowPrice);
        o.put("FlowInitPrice", FlowInitPrice);
        o.put("StopLossCheckPriceType", StopLossCheckPriceType);
        o.put("StopLossCheckPriceCount", StopLossCheckPriceCount);
        o.put("StopLossOrderPriceType", StopLossOrderPriceType);
        o.put("StopLossOrderPriceOffset", StopLossOrderPriceOffset);
        o.put("AbsoluteStopProfit", AbsoluteStopProfit);
        o.put("AbsoluteBreakEven", AbsoluteBreakEven);
        o.put("StopProfitPrice", StopProfitPrice);
        o.put("StopProfitSpread", StopProfitSpread);
        o.put("StopProfitCheckPriceType", StopProfitCheckPriceType);
        o.put("StopProfitCheckPriceCount", StopProfitCheckPriceCount);
        o.put("StopProfitOrderPriceType", StopProfitOrderPriceType);
        o.put("StopProfitOrderPriceOffset", StopProfitOrderPriceOffset);
        o.put("OffsetFlag", OffsetFlag);
        return o;
    }

    public void getValueFromJson(JSONObject o) {
        if (o == null) return;
        // A boolean is true only when its value's text equals "true"; a missing key gives false.
        AbsoluteStopLoss = "true".equals(o.getAsString("AbsoluteStopLoss"));
        StopLossPrice = PbSTD.StringToValue(o.getAsString("StopLossPrice"));
        StopLossSpread = PbSTD.StringToValue(o.getAsString("StopLossSpread"));
        FlowPrice = PbSTD.StringToValue(o.getAsString("FlowPrice"));
        FlowInitPrice = PbSTD.StringToValue(o.getAsString("FlowInitPrice"));
        StopLossCheckPriceType = text(o, "StopLossCheckPriceType", "最新价");
        // Math.max turns a missing, zero or negative count into 1.
        StopLossCheckPriceCount = Math.max(1, PbSTD.StringToInt(o.getAsString("StopLossCheckPriceCount")));
        StopLossOrderPriceType = text(o, "StopLossOrderPriceType", DEFAULT_ORDER_PRICE_TYPE);
        StopLossOrderPriceOffset = PbSTD.StringToInt(o.getAsString("StopLossOrderPriceOffset"));
        AbsoluteStopProfit = "true".equals(o.getAsString("AbsoluteStopProfit"));
        AbsoluteBreakEven = "true".equals(o.getAsString("AbsoluteBreakEven"));
        StopProfitPrice = PbSTD.StringToValue(o.getAsString("StopProfitPrice"));
        StopProfitSpread = PbSTD.StringToValue(o.getAsString("StopProfitSpread"));
        StopProfitCheckPriceType = text(o, "StopProfitCheckPriceType", "最新价");
        StopProfitCheckPriceCount = Math.max(1, PbSTD.StringToInt(o.getAsString("StopProfitCheckPriceCount")));
        StopProfitOrderPriceType = text(o, "StopProfitOrderPriceType", DEFAULT_ORDER_PRICE_TYPE);
        StopProfitOrderPriceOffset = PbSTD.StringToInt(o.getAsString("StopProfitOrderPriceOffset"));
        OffsetFlag = text(o, "OffsetFlag", PbOffsetFlagType.CLOSE_AUTO);
    }

    /**
     * Returns the default for both null and "", so an empty field never replaces a default type.
     */
    private static String text(JSONObject o, String key, String def) {
        String v = o.getAsString(key);
        return TextUtils.isEmpty(v) ? def : v;
    }
}
