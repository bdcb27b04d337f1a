/*
 * Static helpers for the option and stock trade pages. They map and inspect JSON trade records,
 * choose alignment and up/down colours, and turn a record's price type and price into display
 * text. They also subscribe quote pushes for all held contracts and total floating profit from
 * cached quotes, valuing each position through getStockNowPrice. requestPositionHQPushData and
 * calStockFloatingGainTotal throw when called on the main thread, so they must run on a worker
 * thread.
 */
package com.galrero.pbmobile.trade.optionandstockpages.utils;

import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.interfaces.IMappingData;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public final class OptionStockUtils {
    private OptionStockUtils() {}

    /**
     * Rewrites json[key] in place with mappingData's result. A null json, or a missing or empty
     * value, leaves the object untouched and mappingData is not called.
     */
    public static void mapData(JSONObject json, String key, IMappingData mappingData) {
        if(json == null) {
            return;
        }
        String value = json.getAsString(key);
        if(TextUtils.isEmpty(value)) {
            return;
        }
        value = mappingData.map(value);
        json.put(key, value);
    }

    /**
     * Any value other than middle or right, including null or left, gives left alignment; for
     * example, right yields RIGHT | CENTER_VERTICAL.
     */
    public static int getGravity(String align) {
        int gravity;
        if ("middle".equals(align)) {
            gravity = Gravity.CENTER;
        } else if ("right".equals(align)) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        return gravity;
    }

    /**
     * Only null, an empty Collection or an empty Map count as empty; any other object, even an
     * empty String, returns false.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if (obj instanceof Collection<?>) {
            return ((Collection) obj).size() == 0;
        }

        if (obj instanceof Map<?, ?>) {
            return ((Map) obj).size() == 0;
        }

        return false;
    }

    /**
     * Picks the theme's up colour for a positive value, down for a negative one and the equal
     * colour for zero; for example, -0.5 gives the down colour. A null number becomes the text
     * null before parsing.
     */
    public static int getColorByNumber(CharSequence number) {
        float value = PbSTD.StringToValue(String.valueOf(number));
        if (value > 0){
            return PbThemeManager.getInstance().getUpColor();
        } else if(value < 0) {
            return PbThemeManager.getInstance().getDownColor();
        } else {
            return PbThemeManager.getInstance().getEqualColor();
        }
    }

    public static CharSequence getPrice(JSONObject data)
    {
        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        // Arguments are evaluated left to right, so getMarketInfoFromTradeInfo runs before
        // codeBuffer.toString(), and anything it writes into codeBuffer reaches
        // getMarketReservedDecimal.
        int decimal = PbTradeDetailUtils.getMarketReservedDecimal(
                PbTradeDetailUtils.getMarketInfoFromTradeInfo(data, codeBuffer, marketBuffer), codeBuffer.toString());

        String strPriceType = data.getAsString("127");
        String strPrice = data.getAsString("129");

        // A null or 0 type skips to the formatted price with the market's decimals. r gives the
        // fixed label 市价FOK, q gives the formatted price followed by a small FOK, and any other
        // non-empty type gives 市价. An empty type reaches the last branch and also ends in the
        // formatted price, whether or not the price is 0.
        if((strPriceType != null) && !(strPriceType.equals("0"))){
            if((String.valueOf('r')).equalsIgnoreCase(strPriceType)){
                return new  StringBuilder("市价FOK");
            }else if((String.valueOf('q')).equalsIgnoreCase(strPriceType)){
                SpannableString  strFok =  new SpannableString(" FOK");
                String formattedStrPrice = PbTradeDetailUtils.formatWithDigits(strPrice, decimal);
                SpannableStringBuilder spsb = new SpannableStringBuilder();
                spsb.append(formattedStrPrice);
                int dimensionPixelSize = PbGlobalData.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.pb_xxh_font13);
                // The span covers only " FOK", so the price keeps its normal size; the smaller
                // size is read in pixels from a dimension resource.
                strFok.setSpan(new AbsoluteSizeSpan(dimensionPixelSize),0,strFok.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spsb.append(strFok);
                return spsb;
            }else if(!TextUtils.isEmpty(strPriceType)){
                return "市价";
            }else if(!"0".equalsIgnoreCase(strPrice)){
                return PbTradeDetailUtils.formatWithDigits(strPrice, decimal);
            }
        }

        String strDisplayPrice = PbTradeDetailUtils.formatWithDigits(strPrice, decimal);
        return strDisplayPrice;
    }

    public static CharSequence getStockPrice(JSONObject data) {
        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();

        int decimal = PbTradeDetailUtils.getMarketReservedDecimal(
                PbTradeDetailUtils.getMarketInfoFromTradeInfo(data, codeBuffer, marketBuffer), codeBuffer.toString());

        String priceType = data.getAsString("127");
        String price = data.getAsString("129");

        // Unlike getPrice, this uses d and c for the FOK and FAK labels. Null, empty or 0 types
        // show the formatted price, and every other type shows 市价.
        if("0".equalsIgnoreCase(priceType) || TextUtils.isEmpty(priceType)) {
            return PbTradeDetailUtils.formatWithDigits(price, decimal);
        } else {
            if((String.valueOf('d')).equalsIgnoreCase(priceType)) {
                return "市价FOK";
            }else if((String.valueOf('c')).equalsIgnoreCase(priceType)){
                return "市价FAK";
            }
            else {
                return "市价";
            }
        }
    }
    /*注册行情推送*/
    public static int requestPositionHQPushData(int requestID, int reqestSerialNo)
    {
        // The thread check comes first, so even an empty holding list throws on the main thread.
        // The method reads the current holdings, maps each position's market (54) and code (63) to
        // a quote market and code, and sends one subscription for the distinct set. It returns
        // HQSubscribe's result.
        checkIfMainThread("requestPositionHQPushData can not be called from main thread");
        // collect each held contract's HQ market and code once
        ArrayList<PbCodeInfo> codeArry = new ArrayList<>();
        JSONObject positionObj = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        if(positionObj != null) {
            JSONArray data = (JSONArray) positionObj.get("data");
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject singlePosition = (JSONObject) data.get(i);
                    String strMarket = singlePosition.getAsString("54");
                    String strCode = singlePosition.getAsString("63");
                    StringBuffer hqCodeStringBuffer = new StringBuffer();
                    int nHQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarket, strCode, hqCodeStringBuffer, null);
                    boolean bExist = false;
                    // Linear duplicate check: positions in the same quote market whose contract
                    // codes differ only in case are subscribed once.
                    for (int c = 0; c < codeArry.size(); c++) {
                        if ((nHQMarket == codeArry.get(c).MarketID) &&
                                (hqCodeStringBuffer.toString().equalsIgnoreCase(codeArry.get(c).ContractID))) {
                            bExist = true;
                            break;
                        }
                    }
                    if (!bExist) {
                        codeArry.add(new PbCodeInfo((short) nHQMarket, hqCodeStringBuffer.toString()));
                    }
                }
            }
        }
        // The root object's key 1 holds the list, and each entry has the market id under key 2 and
        // the contract under key 3. With no holdings, the list is empty and the subscribe call
        // still runs.
        PbJSONArray hqcodeList = new PbJSONArray();
        for (int i = 0; i < codeArry.size(); i++)
        {
            PbCodeInfo codeInfo = codeArry.get(i);
            PbJSONObject obj = new PbJSONObject();
            obj.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            obj.put("3", codeInfo.ContractID, false);
            hqcodeList.add(obj.getString());
        }
        PbJSONObject root = new PbJSONObject();
        root.put("1", hqcodeList.getString(), true);
        String subscribeData = root.toJSONString();
        int nResult = PbHQController.getInstance().HQSubscribe(requestID, reqestSerialNo, 0, subscribeData);
        return nResult;
    }

    /**
     * Compares the current thread with the main looper's thread and throws a RuntimeException
     * carrying msg when they match.
     */
    public static void checkIfMainThread(String msg) {
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException(msg);
        }
    }

    /**
     * Sums (now − cost) × amount over positions that have a name-table entry and cached quote
     * data; all other positions add nothing. For example, now 10.50, cost 10.20 (field 139) and
     * amount 200 (field 135) add 60.00. Returns -- when isListEmpty reports the array empty. The
     * total is formatted with the price decimals of the last position that had a name-table entry,
     * or 3 if none did.
     */
    public static String calStockFloatingGainTotal(JSONArray positionArray) {
        checkIfMainThread("calStockFloatingGainTotal can not be called in mainthread");
        BigDecimal total = BigDecimal.ZERO;
        if(PbTradeDetailUtils.isListEmpty(positionArray)) {
            return "--";
        }

        short priceDecimal = 3;
        // The raw cast means every element must be a JSONObject; otherwise iteration throws
        // ClassCastException.
        for(JSONObject positionInfo : (Iterable<JSONObject>) (Iterable) positionArray) {
            String strCode = positionInfo.getAsString("63");
            String strMarket = positionInfo.getAsString("54");
            PbNameTableItem nameItem = PbTradeData.getNameTableItemFromTradeMarket(strMarket, strCode);
            if(nameItem != null) {
                priceDecimal = nameItem.PriceDecimal;
            }
            PbStockRecord dHQ = new PbStockRecord();
            if(nameItem != null && PbHQDataManager.getInstance().getHQData(dHQ, nameItem.MarketID, nameItem.ContractID, nameItem.GroupFlag) ) {
                BigDecimal now = getStockNowPrice(dHQ);
                BigDecimal cost = BigDecimal.ZERO;
                // A missing or unparseable cost or amount is logged and left at zero; a zero
                // amount makes the position add nothing.
                try {
                    cost = new BigDecimal(positionInfo.getAsString("139"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BigDecimal amount = BigDecimal.ZERO;
                try {
                    amount = new BigDecimal(positionInfo.getAsString("135"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BigDecimal pl = now.subtract(cost).multiply(amount);
                total = total.add(pl);
            }
        }

        return PbTradeDetailUtils.formatWithDigits(total.toPlainString(), priceDecimal);
    }

    /**
     * Takes field 5 of the record as the current price. When that value is not numeric or not
     * above zero, it falls back to the last base price, converted by getStringByPrice with the
     * record's PriceDecimal and PriceRate. Any exception yields zero.
     */
    public static BigDecimal getStockNowPrice(PbStockRecord stockRecord) {
        BigDecimal result;
        try {
            String now = PbViewTools.getStringByFieldID(stockRecord, 5);
            if(!PbTradeDetailUtils.isNumeric(now) || PbSTD.StringToDouble(now) <= 0) {
                int cost = PbDataTools.getLastBasePrice(stockRecord);
                now = PbViewTools.getStringByPrice(cost, cost, stockRecord.PriceDecimal, stockRecord.PriceRate);
            }
            result = new BigDecimal(now);
        } catch (Exception e) {
            e.printStackTrace();
            result = BigDecimal.ZERO;
        }

        return result;
    }

    /**
     * Unlike getStockNowPrice, there is no fallback. Field 5 is passed through PbViewTools.round
     * with 3; a non-numeric or non-positive result shows --, and an exception gives 0.
     */
    public static String getShownStockNowPrice(PbStockRecord stockRecord) {
        BigDecimal result;
        try {
            String now = PbViewTools.getStringByFieldID(stockRecord, 5);
            now = PbViewTools.round(now, 3);
            if(!PbTradeDetailUtils.isNumeric(now) || PbSTD.StringToDouble(now) <= 0) {
                return "--";
            }
            result = new BigDecimal(now);
        } catch (Exception e) {
            e.printStackTrace();
            result = BigDecimal.ZERO;
        }

        return result.toString();
    }
}
