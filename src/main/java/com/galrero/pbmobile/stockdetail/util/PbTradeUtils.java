/*
 * Bridges quote-side contract data (PbStockRecord, PbCodeInfo) and the current trading session
 * held by PbJYDataManager: it maps quote market and code to trade market and code, checks login
 * state and reads per-contract trade parameters. Its main work is turning a holdings reply (a
 * "data" array of keyed rows) into PbFutureOption rows, either for one contract through
 * getChiCangOfStock or for the whole account through getFutureOptionsFromCCJson. Floating gain,
 * spread, ratio and icons are filled from live quotes when PbHQDataManager has them. Later helpers
 * consume those rows to merge one direction, recalculate gains on a quote push and count available
 * quantity, while updatePositionStatus builds a six-int summary that the int[] checks read. The
 * only shared state is the static order-number counter; session and quote data are fetched from
 * the singleton managers on each call.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeUtils {
    /**
     * Process-wide counter behind getGeneratorNO; it starts at 0, so the first number handed out
     * is 1.
     */
    final static AtomicInteger orderIdGenerator = new AtomicInteger(0);

    /**
     * Maps the record's market and group flag to a login type, takes the first online connection
     * ID for that type, and reports true only if that connection's trade data exists and has
     * mTradeLoginFlag set. A null record, no online ID or missing trade data all give false.
     */
    public static boolean isInLoginState(PbStockRecord stockRecord) {
        if (stockRecord == null)
            return false;
        PbJYDataManager jyDataManager = PbJYDataManager.getInstance();
        // The login type is derived from MarketID and GroupFlag, so two contracts in the same
        // market but different groups can map to different account types.
        String loginTypeStr = PbDataTools.getTradeLoginType(stockRecord.MarketID, stockRecord.GroupFlag);
        //查询有没有对应的登录账户类型
        ArrayList<Integer> cidArray = jyDataManager.getOnlineCidArrayFromLoginType(loginTypeStr);
        if (cidArray == null || cidArray.size() == 0) {
            return false;
        }

        //找到当前交易数据
        PbTradeData tradeData = jyDataManager.getCurrentTradeData(cidArray.get(0));

        if (tradeData == null || tradeData.mTradeLoginFlag == false) {
            return false;
        }

        return true;
    }

    /**
     * Same check as the PbStockRecord overload, driven by the code info's MarketID and GroupFlag.
     */
    public static boolean isInLoginState(PbCodeInfo codeInfo) {
        if (codeInfo == null)
            return false;
        PbJYDataManager jyDataManager = PbJYDataManager.getInstance();
        String loginTypeStr = PbDataTools.getTradeLoginType(codeInfo.MarketID, codeInfo.GroupFlag);
        //查询有没有对应的登录账户类型
        ArrayList<Integer> cidArray = jyDataManager.getOnlineCidArrayFromLoginType(loginTypeStr);
        if (cidArray == null || cidArray.size() == 0) {
            return false;
        }

        //找到当前交易数据
        PbTradeData tradeData = jyDataManager.getCurrentTradeData(cidArray.get(0));

        if (tradeData == null || tradeData.mTradeLoginFlag == false) {
            return false;
        }

        return true;
    }

    /**
     * Atomic increment, so concurrent callers each get a distinct value: 1, 2, 3 and so on,
     * wrapping to negative after Integer.MAX_VALUE.
     */
    public static int getGeneratorNO() {
        return orderIdGenerator.incrementAndGet();
    }

    /**
     * True only when both the trade market and the trade code can be derived; the code lookup
     * needs current trade data, so with no session this returns false even for a known contract.
     */
    public static boolean isInTradeListFlag(PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return false;
        }
        String marketCode = getTradeMarketCode(codeInfo);
        String stockCode = getTradeStockCode(codeInfo);
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(marketCode)){
            return false;
        }
        return true;

    }

    /**
     * The test is made on the trade code, not on the quote ContractID, so its result depends on
     * current trade data being present.
     */
    public static boolean isSPCode(PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return false;
        }
        String stockCode = getTradeStockCode(codeInfo);
        return PbDataTools.isSPContract(stockCode);
    }

    /**
     * Same rule as the PbCodeInfo overload: both trade market and trade code must be non-empty.
     */
    public static boolean isInTradeListFlag(PbStockRecord stockRecord) {
        if (stockRecord == null) {
            return false;
        }
        String marketCode = getTradeMarketCode(stockRecord);
        String stockCode = getTradeStockCode(stockRecord);
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(marketCode))
            return false;
        return true;
    }

    /**
     * Delegates to PbViewTools.getStringByFieldID with field ID 22 and returns its text unchanged.
     */
    public static String getContractName(PbStockRecord stockRecord) {
        String name = PbViewTools.getStringByFieldID(stockRecord,22);
        return name;
    }

    /**
     * The trade market is derived from MarketID and GroupOffset; isSameContract and
     * getChiCangOfStock derive it from GroupFlag instead. Returns null for a null record.
     */
    public static String getTradeMarketCode(PbStockRecord stockRecord) {
        if (stockRecord == null) {
            return null;
        }
        return PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID,stockRecord.GroupOffset);
    }

    /**
     * Same mapping as the PbStockRecord overload, from the code info's MarketID and GroupOffset.
     */
    public static String getTradeMarketCode(PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return null;
        }
        return PbTradeData.GetTradeMarketFromHQMarket(codeInfo.MarketID,codeInfo.GroupOffset);
    }

    /**
     * Uses the three-argument GetTradeCodeFromHQCode, which also receives ExchContractID. Returns
     * null when there is no current trade data or the record is null; the session need not be
     * logged in.
     */
    public static String getTradeStockCode(PbStockRecord stockRecord) {
        String stockCode = null;
        if (PbJYDataManager.getInstance().getCurrentTradeData() != null && stockRecord != null)
            stockCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(stockRecord.ContractID, stockRecord.ExchContractID, stockRecord.MarketID);
        return stockCode;
    }

    /**
     * Same lookup as the PbStockRecord overload, using the code info's ContractID, ExchContractID
     * and MarketID.
     */
    public static String getTradeStockCode(PbCodeInfo codeInfo) {
        String stockCode = null;
        if (PbJYDataManager.getInstance().getCurrentTradeData() != null && codeInfo != null)
            stockCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(codeInfo.ContractID, codeInfo.ExchContractID, codeInfo.MarketID);
        return stockCode;
    }


    /**
     * Unlike the direct getCurrentTradeData calls elsewhere in this class, returns null unless the
     * session's mTradeLoginFlag is set, so getHYCS and isQHQQ fall back to their defaults when
     * logged out.
     */
    public static PbTradeData getTradeData() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null){
            return null;
        }
        if(!tradeData.mTradeLoginFlag){
            return null;
        }

        return tradeData;

    }

    /**
     * Reads strMinPrice from the trade item keyed by quote MarketID and ContractID and parses it
     * with PbSTD.StringToValue. Returns 0 when there is no trade data, no record or no item; a
     * logged-in session is not required.
     */
    public static float getMinPriceStep(PbStockRecord stockRecord) {
        float minPriceStep = 0;
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return 0;
        }
        if (stockRecord != null) {
            PbTradeDataItem tradeDataItem = tradeData.getTradeDataItem(stockRecord.MarketID, stockRecord.ContractID);
            if (tradeDataItem != null) {
                PbLog.d("PbLineTrade", " get min price step:" + tradeDataItem.strMinPrice);
                minPriceStep = PbSTD.StringToValue(tradeDataItem.strMinPrice);
            }
        }

        return minPriceStep;
    }

    /**
     * Returns 0 unless a logged-in session exists; getChiCangOfStock uses this as its fallback
     * when a holdings row carries a per-lot quantity of 0.
     */
    public static int getHYCS(String tradeMarket, String tradeCode) {
        int hycs = 0;
        PbTradeData tradeData = getTradeData();
        if (tradeData != null) {
            hycs = tradeData.getHYCS(tradeMarket, tradeCode);
        }
        return hycs;
    }

    /**
     * Returns an empty string when there is no trade data; otherwise it passes an empty string as
     * the second argument to GetGDZHFromMarket.
     */
    public static String getTradeGDZH(String tradeMarketCode) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return "";
        }
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarketCode, "");
        return gdzh;
    }

    /**
     * Same no-session fallback as getTradeGDZH, but the value comes from GetXWHFromMarket.
     */
    public static String getTradeXWH(String tradeMarketCode) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return "";
        }
        String gdzh = tradeData.GetXWHFromMarket(tradeMarketCode);
        return gdzh;
    }

    /**
     * Compares the first row of the reply's data array against the record. The market must match
     * ignoring case, and the trade code must contain the returned code, so a returned code that is
     * a substring of the trade code also matches. A null reply counts as a match; a null record or
     * missing trade data for cid counts as a mismatch; an empty data array gives false.
     */
    public static boolean isSameContract(int cid, JSONObject object, PbStockRecord stockRecord) {
        if (stockRecord == null) {
            return false;
        }

        if (object == null) {
            return true;
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        if (tradeData == null) {
            return false;
        }

        JSONArray dataArray = (JSONArray) object.get("data");
        if (dataArray != null && dataArray.size() > 0) {
            JSONObject itemObj = (JSONObject) dataArray.get(0);
            if (itemObj != null) {
                // Here the market comes from GroupFlag and the code from the two-argument lookup
                // without ExchContractID.
                String tardeMarketCode = PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID, stockRecord.GroupFlag);
                String tradeCode = tradeData.GetTradeCodeFromHQCode(stockRecord.ContractID, stockRecord.MarketID);
                String returnCode = itemObj.getAsString("63");
                String returnMarket = itemObj.getAsString("54");
                if (tardeMarketCode.equalsIgnoreCase(returnMarket) && tradeCode.contains(returnCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same rules as the PbStockRecord overload, using the code info's MarketID, GroupFlag and
     * ContractID.
     */
    public static boolean isSameContract(int cid, JSONObject object, PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return false;
        }

        if (object == null) {
            return true;
        }

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        if (tradeData == null) {
            return false;
        }

        JSONArray dataArray = (JSONArray) object.get("data");
        if (dataArray != null && dataArray.size() > 0) {
            JSONObject itemObj = (JSONObject) dataArray.get(0);
            if (itemObj != null) {
                String tardeMarketCode = PbTradeData.GetTradeMarketFromHQMarket(codeInfo.MarketID, codeInfo.GroupFlag);
                String tradeCode = tradeData.GetTradeCodeFromHQCode(codeInfo.ContractID, codeInfo.MarketID);
                String returnCode = itemObj.getAsString("63");
                String returnMarket = itemObj.getAsString("54");
                if (tardeMarketCode.equalsIgnoreCase(returnMarket) && tradeCode.contains(returnCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    //拿到该股票的所有持仓
    public static ArrayList<PbFutureOption> getChiCangOfStock(PbCodeInfo codeInfo) {

        // Default view: speculation rows only (ftRet false) and TAS contracts excluded (allowTas
        // false), so a TAS code yields an empty list.
        return getChiCangOfStock(codeInfo, false, false);
    }


    /**
     * Refreshes gain figures in place for the entries of peiziList that belong to codeInfo, using
     * the pushed quote in stockRecord; other entries are left untouched. An entry matches when its
     * quote market equals codeInfo.MarketID and its quote code equals ContractID ignoring case; an
     * empty ContractID matches nothing. Nothing happens if any argument is null.
     */
    public static void updateContractChicangPush(ArrayList<PbFutureOption> peiziList, PbCodeInfo codeInfo, PbStockRecord stockRecord) {
        if (peiziList == null || stockRecord == null || codeInfo == null)
            return;

        for (int i = 0; i < peiziList.size(); i++) {
            PbFutureOption peiziInfo = peiziList.get(i);
            short market = peiziInfo.getHqMarket();
            String code = peiziInfo.getHqCode();

            if (codeInfo.MarketID != market) {
                continue;
            }
            if (TextUtils.isEmpty(codeInfo.ContractID) || !codeInfo.ContractID.equalsIgnoreCase(code)) {
                continue;
            }
            boolean mmbz = peiziInfo.getMMBZ();
            // Cost price defaults to "0" and held and TAS quantities to "0", so an entry built
            // without them still produces numbers instead of failing.
            String cbjStr = "0";
            CharSequence cbj = peiziInfo.getOriginalAveragePrice();
            if (cbj != null) {
                cbjStr = cbj.toString();
            }

            // The original cost from getOriginalCBJ feeds only the dingshifuyin figure below; it
            // stays an empty string when unset.
            String cbjOriginal = "";
            CharSequence cbjO = peiziInfo.getOriginalCBJ();
            if (cbjO != null) {
                cbjOriginal = cbjO.toString();
            }

            String ccStr = "0";
            CharSequence ccS = peiziInfo.getCcNum();
            if (ccS != null) {
                ccStr = ccS.toString();
            }

            String tasStr = "0";
            CharSequence tas = peiziInfo.getTASNum();
            if (tas != null) {
                tasStr = tas.toString();
            }
            // Per-lot quantity comes from the stored MSSL set when the entry was built, not from
            // the live quote.
            int hycs = peiziInfo.getMSSL();

            String priceStr = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
            // Held quantity for the gain is reduced by the TAS quantity, e.g. held 10 with TAS 3
            // gives 7; the stored CcNum on the entry is not changed.
            int tasInt = PbSTD.StringToInt(tasStr);
            if (tasInt > 0) {
                int ccInt = PbSTD.StringToInt(ccStr);
                ccStr = PbSTD.IntToString(ccInt - tasInt);
            }

            // Floating gain uses the average cost from getOriginalAveragePrice and is formatted to
            // 2 digits by formatWithDigits.
            String fyke = PbTradeDetailUtils.calFloatingGain(mmbz, priceStr, cbjStr, String.valueOf(hycs), ccStr);
            String fykeStr = PbTradeDetailUtils.formatWithDigits(fyke, 2);
            peiziInfo.setFDYK(fykeStr);

            String yinglijiacha = PbTradeDetailUtils.calYingLiJiaCha(mmbz, priceStr, cbjStr);
            String fybl = PbTradeDetailUtils.calFYBL(yinglijiacha, cbjStr);
            float yinglijiachaValue = PbSTD.StringToValue(yinglijiacha);
            // The spread is shown with one more decimal than the quote: PriceDecimal 2 builds the
            // pattern "%.3f". A negative PriceDecimal falls back to 0, giving "%.1f".
            short decimals = 0;
            if (stockRecord != null && stockRecord.PriceDecimal >= 0)
                decimals = stockRecord.PriceDecimal;
            String format = String.format("%%.%df", decimals + 1);
            yinglijiacha = String.format(format, yinglijiachaValue);

            // Second gain against cbjOriginal instead of the average cost; it is stored through
            // setDingshifuyin.
            fyke = PbTradeDetailUtils.calFloatingGain(mmbz, priceStr, cbjOriginal, String.valueOf(hycs), ccStr);
            String fykeStr_2 = PbTradeDetailUtils.formatWithDigits(fyke, 2);
            peiziInfo.setYinlijiacha(yinglijiacha);
            peiziInfo.setFuyinbili(fybl);
            peiziInfo.setDingshifuyin(fykeStr_2);
        }
    }

    /**
     * Builds one PbFutureOption per holdings row that matches codeInfo: same trade market ignoring
     * case, same trade code, and a speculation flag unless ftRet is set. Any failed precondition
     * (null code info, no trade data, no holdings, empty data array, empty ContractID, empty trade
     * market or code) returns an empty list, never null. Rows are enriched from the quote cache
     * when data exists; without it the price-based fields stay "--".
     */
    public static ArrayList<PbFutureOption> getChiCangOfStock(PbCodeInfo codeInfo, boolean ftRet, boolean allowTas) {
        ArrayList<PbFutureOption> peiziList = new ArrayList<>();
        if (codeInfo == null) {
            return peiziList;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null){
            return peiziList;
        }
        JSONObject positionObject = tradeData.GetHoldStock();
        if (positionObject == null){
            return peiziList;
        }
        JSONArray dataArray = (JSONArray) positionObject.get("data");
        if (dataArray == null || dataArray.size() == 0) {
            return peiziList;
        }

        String contractID = "";
        String market = "";


        if (codeInfo != null) {
            contractID = codeInfo.ContractID;
        }

        if (TextUtils.isEmpty(contractID)) {
            return peiziList;
        }

        // Market and code are both needed for the row filter below; if either cannot be mapped no
        // row can match, so the method returns early.
        market = PbTradeData.GetTradeMarketFromHQMarket(codeInfo.MarketID, codeInfo.GroupFlag);
        String tradeCode = tradeData.GetTradeCodeFromHQCode(codeInfo.ContractID, codeInfo.MarketID);
        if (TextUtils.isEmpty(tradeCode) || TextUtils.isEmpty(market)){
            return peiziList;
        }

        // A TAS contract is matched against holdings under the trade code returned by
        // getTradeCodeFromTAS; when allowTas is false such contracts return no rows at all.
        boolean isTAS = false;
        PbHQDefine.STOCK_ATTR attr = PbDataTools.getStockAttr("", tradeCode);
        if (PbHQDefine.STOCK_ATTR.STOCK_TAS == attr) {
            isTAS = true;
            tradeCode = PbTradeData.getTradeCodeFromTAS(tradeCode);

        }
        if (isTAS && !allowTas) {
            return peiziList;
        }

        for (int i = 0; i < dataArray.size(); i++) {

            // The object is created for every row but only added to the list when the row passes
            // the filter.
            PbFutureOption peizi = new PbFutureOption();

            JSONObject item = (JSONObject) dataArray.get(i);
            String stockCode = item.getAsString("63");
            String returnMarket = item.getAsString("54");
            String tbbz = item.getAsString("119");
            // ftRet widens the filter to rows with any hedge flag; market and code must still
            // match.
            if (((PbDataTools.isSpeculation(tbbz) || ftRet)) && market.equalsIgnoreCase(returnMarket) &&
                    tradeCode.equalsIgnoreCase(stockCode)) {

                //找到该股票所有持仓，比如多仓，空仓，可以下哪些单等等
                //代码
                peizi.setTradeCode(stockCode);
                //市场
                peizi.setTradeMarket(returnMarket);
                //行情市场
                short hqMarketId = codeInfo.MarketID;
                // Quote market and code are copied from codeInfo rather than derived from the row,
                // so every returned entry points back at the queried contract.
                String hqCode = codeInfo.ContractID;
                String hqName = codeInfo.ContractName;
                peizi.setHqMarket(hqMarketId);
                peizi.setHqCode(hqCode);
                //每手数量
                String hycs = item.getAsString("244");
                // A per-lot value parsing to 0 falls back to getHYCS, which itself gives 0 when
                // logged out; hycs is rewritten so the later gain calls see the same value as
                // MSSL.
                int hycsInt = PbSTD.StringToInt(hycs);
                if (hycsInt == 0) {
                    hycsInt = getHYCS(returnMarket, stockCode);
                    hycs = String.valueOf(hycsInt);
                }
                peizi.setMSSL(hycsInt);

                //是否期货期权
                boolean qhQquan = PbDataTools.isStockQHQiQuan(hqMarketId, 0);
                peizi.setQHQQ(qhQquan);
                //是否GZ期权
                boolean gzQquan = PbDataTools.isStockGZQiQuan(hqMarketId, 0);
                peizi.setGZQQ(gzQquan);

                // The hedge flag is stored only when non-empty, so an entry from a row without it
                // keeps whatever PbFutureOption holds by default.
                if (tbbz != null && !tbbz.isEmpty()) {
                    //投保标志
                    peizi.setTBBZ(tbbz);
                }


                // Name priority: codeInfo.ContractName, then the row's "64" value, then the row's
                // "63" value (the same value read as stockCode).
                if (hqName == null || hqName.isEmpty()){
                    hqName = "";
                }

                if (hqName == null || hqName.isEmpty()){
                    hqName = item.getAsString("64");
                }
                if (hqName == null || hqName.isEmpty()){
                    hqName = item.getAsString("63");
                }
                // For option contracts separateStringByGouGuorCP may split the name; only when it
                // returns true are its first two parts joined with a newline so the name shows on
                // two lines.
                if (qhQquan || gzQquan){
                    StringBuilder con = new StringBuilder();
                    ArrayList<String> ret = new ArrayList<String>();
                    //如果是期权，名称分两行显示
                    if(PbDataTools.separateStringByGouGuorCP(hqName,ret)){
                        con.append(ret.get(0));
                        con.append("\n");
                        con.append(ret.get(1));
                        hqName = con.toString();
                    }

                }
                peizi.setHyName(hqName);

                //买卖标志
                boolean mmbz = false;
                // mmbz is true exactly when the row's "112" value parses to 0; every non-zero
                // value, including negatives, gives false.
                float fvol = PbSTD.StringToValue(item.getAsString("112"));
                if(fvol==0){
                    mmbz = true;
                }
                else{
                    mmbz = false;
                }
                peizi.setMMBZ(mmbz);

                //持仓量
                String ccStr = "0";
                // Held and available quantities are stored as the raw row text; ccStr is reused
                // below, where the TAS quantity may be subtracted for the gain calculation.
                ccStr = item.getAsString("135");
                peizi.setCcNum(ccStr);
                //可用量
                String kyStr = "0";
                kyStr = item.getAsString("137");
                peizi.setKyNum(kyStr);

                //TAS数量
                String tasStr = PbSTD.subZeroAndDot(item.getAsString("7093"));
                // The TAS quantity is the row's "7093" text with trailing zeros and dot trimmed by
                // subZeroAndDot.
                peizi.setTASNum(tasStr);

                // A fresh record is filled from the quote cache with group flag 0; findHQData
                // gates every price-based field below.
                PbStockRecord lastStockRecord = new PbStockRecord();
                boolean findHQData = PbHQDataManager.getInstance().getHQData(lastStockRecord, hqMarketId, hqCode, 0);

                String bzjStr = "0";
                bzjStr = item.getAsString("152");
                // Option-only fields: the extra icon for mmbz false is set whether or not quote
                // data exists, while the due date, remaining days and margin text need quote data.
                if (qhQquan || gzQquan) {
                    if (!mmbz) {
                        peizi.setImage_three(PbContractDetailUtil.getBaoIconResId());
                    }
                    if (findHQData) {
                        //设置期图标和剩余时间
                        peizi.setImage_two(PbContractDetailUtil.getQiIconResId());

                        //行权日
                        String hangQingDate = "";
                        if (lastStockRecord.OptionRecord != null) {
                            hangQingDate = PbViewTools.getStringByFieldID(lastStockRecord, 308);
                        }
                        peizi.setDueDate(hangQingDate);

                        //剩余天数
                        int days = 0;
                        // Days stay 0 when the record has no OptionRecord; otherwise they count
                        // from the market's trade date to the option's StrikeDate.
                        if (lastStockRecord.OptionRecord != null) {
                            int marketTradeDate = PbHQDataManager.getInstance().getMarketTradeDate(hqMarketId);
                            days = PbViewTools.getDaysDruationFromToday(marketTradeDate, lastStockRecord.OptionRecord.StrikeDate);
                        }
                        peizi.setDays(days);
                        // Remaining-days text: positive days give "剩余N天"; zero days give "剩余0天"
                        // for mmbz true or the other text for mmbz false, but only when StrikeDate
                        // is above 0, else "剩余--天"; negative days give an empty string.
                        if (days > 0) {
                            hangQingDate = String.format("剩余%d天", days);
                        } else if (days == 0) {
                            if (lastStockRecord.OptionRecord != null && lastStockRecord.OptionRecord.StrikeDate > 0) {
                                if (mmbz) {
                                    hangQingDate = "剩余" + 0 + "天";
                                } else {
                                    hangQingDate = "等待权利方行权";
                                }
                            } else {
                                hangQingDate = "剩余--天";
                            }
                        } else {
                            hangQingDate = "";
                        }

                        peizi.setDueDays(hangQingDate);

                        //保证金
                        String str = String.format("%.2f", PbSTD.StringToValue(bzjStr));
                        peizi.setBaoZJ(str);
                    }
                }
                //检查是否是期权或者个股期权
                boolean option = qhQquan || gzQquan;
                // jzStr and jzbz are written to public fields; jzbz comes from getJZBZ and also
                // selects the direction icon.
                peizi.jzStr = PbContractDetailUtil.getJzFlagStr(mmbz, option, returnMarket, item, peizi);
                int jzbz = getJZBZ(returnMarket, item);
                peizi.jzbz = jzbz;
                int resImageID = getFangXiangImageResId(option, mmbz, jzbz);
                peizi.setImage_one(resImageID);

                //均价
                String strPrice = "--";
                String cbjStr = item.getAsString("136");
                String cbjOldStr = item.getAsString("139");
                short dealDecimal = 0;
                // With quote data the average cost is reformatted to PriceDecimal+1 decimals, e.g.
                // PriceDecimal 1 gives "%.2f"; any exception there leaves an empty string.
                if (findHQData) {
                    double fPrice = 0.0;
                    if (lastStockRecord != null) {
                        dealDecimal = lastStockRecord.PriceDecimal;
                    }
                    try {
                        fPrice = PbSTD.StringToValue(cbjStr);
                        String format = String.format("%%.%df", dealDecimal + 1);
                        strPrice = String.format(format, fPrice);

                    } catch (Exception e) {
                        e.printStackTrace();
                        strPrice = "";
                    }
                } else {
                    // Without quote data the raw cost text is shown with trailing zeros trimmed,
                    // or "--" if it is empty.
                    if (!TextUtils.isEmpty(cbjStr))
                        strPrice = PbSTD.subZeroAndDot(cbjStr);
                    else
                        strPrice = "--";

                }
                // The formatted text goes to AveragePrice while the unformatted cbjStr and
                // cbjOldStr are kept; updateContractChicangPush later reads those originals.
                peizi.setAveragePrice(strPrice);
                peizi.setOriginalAveragePrice(cbjStr);
                peizi.setOriginalCBJ(cbjOldStr);

                //浮动盈亏
                String pkgykStr = "--";
                //盈利价差
                String yingLiJiaCha = "--";
                //浮盈比例
                String fuYingBL = "--";
                //定时浮盈
                String dingshiPrice = "--";

                // Gain figures need a live price; the TAS-adjusted held quantity is used only for
                // the two floating gains, since setCcNum above already stored the unadjusted
                // value.
                if (findHQData) {
                    //有行情的时候,算出各种盈亏率据
                    String strDqPrice = PbViewTools.getStrNowPriceWithBasePrice(5, lastStockRecord);
                    int tasInt = PbSTD.StringToInt(tasStr);
                    if (tasInt > 0) {
                        int ccInt = PbSTD.StringToInt(ccStr);
                        ccStr = PbSTD.IntToString(ccInt - tasInt);
                    }
                    pkgykStr = PbTradeDetailUtils.calFloatingGain(mmbz, strDqPrice, cbjStr, hycs, ccStr);
                    pkgykStr = PbTradeDetailUtils.formatWithDigits(pkgykStr, 2);
                    // Spread and ratio come from the same current price and average cost; the
                    // ratio is derived from the unrounded spread before it is formatted.
                    String strTemp = PbTradeDetailUtils.calYingLiJiaCha(mmbz, strDqPrice, cbjStr);
                    fuYingBL = PbTradeDetailUtils.calFYBL(strTemp, cbjStr);
                    float tempValue = PbSTD.StringToValue(strTemp);
                    String format = String.format("%%.%df", dealDecimal + 1);
                    yingLiJiaCha = String.format(format, tempValue);

                    // dingshiPrice repeats the floating gain against cbjOldStr instead of cbjStr,
                    // with the same price and TAS-adjusted quantity.
                    dingshiPrice = PbTradeDetailUtils.calFloatingGain(mmbz, strDqPrice, cbjOldStr, hycs, ccStr);
                    dingshiPrice = PbTradeDetailUtils.formatWithDigits(dingshiPrice, 2);

                }

                //该持仓浮动盈亏
                peizi.setFDYK(pkgykStr);
                //盈利价差
                peizi.setYinlijiacha(yingLiJiaCha);
                //浮盈比例
                peizi.setFuyinbili(fuYingBL);
                //保证金金额
                String bzjInt = PbTradeDetailUtils.roundDecimal(bzjStr);
                peizi.setBaozhengjin(bzjInt);
                //定时浮盈
                peizi.setDingshifuyin(dingshiPrice);

                peiziList.add(peizi);
            }
        }
        return peiziList;

    }

    /**
     * Returns 0 for markets where IsTradeMarketSupportPingJin is false or when the row has no
     * "742" value; otherwise the parsed integer, unclamped, so values other than 1 or 2 reach the
     * icon switch and take its default branch.
     */
    private static int getJZBZ(String market, JSONObject item) {
        int jzbz = 0;
        boolean canPingJin = PbTradeData.IsTradeMarketSupportPingJin(market);
        if (canPingJin) {
            String jyQZWT = item.getAsString("742");
            if (jyQZWT != null)
                jzbz = PbSTD.StringToInt(jyQZWT);
        }
        return jzbz;
    }

    /**
     * Picks one of twelve drawables from three inputs: option or not, mmbz true or false, and jzbz
     * 1, 2 or anything else. For example option true, mmbz false, jzbz 2 gives
     * pb_position_yiwu_jin; the initial value is overwritten on every path.
     */
    private static int getFangXiangImageResId(boolean option, boolean mmbz, int jzbz) {
        int resImageID = R.drawable.pb_duocang_qh;

        if (option) {
            if (mmbz) {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_position_quanli_zuo;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_position_quanli_jin;
                        break;
                    default:
                        resImageID = R.drawable.pb_position_quanli;
                        break;
                }
            } else {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_position_yiwu_zuo;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_position_yiwu_jin;
                        break;
                    default:
                        resImageID = R.drawable.pb_position_yiwu;
                        break;
                }
            }
        } else {
            if (mmbz) {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_duozuo_qh;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_duojin_qh;
                        break;
                    default:
                        resImageID = R.drawable.pb_duocang_qh;
                        break;
                }
            } else {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_kongzuo_qh;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_kongjin_qh;
                        break;
                    default:
                        resImageID = R.drawable.pb_kongcang_qh;
                        break;
                }
            }
        }
        return resImageID;
    }

    //    拿到行情
    public static boolean getQHStockHQData(PbStockRecord stockRecord, PbCodeInfo codeInfo) {
        // codeInfo is dereferenced before any check, so it must not be null. Returns false for a
        // null record, market 0 or an empty code; otherwise the result of filling stockRecord from
        // the quote cache with codeInfo.GroupFlag.
        short hqMarket = codeInfo.MarketID;
        String stock_hq_code = codeInfo.ContractID;
        //行情
        if ((stockRecord == null) || (hqMarket == 0) || (stock_hq_code == null || stock_hq_code.isEmpty())) {
            return false;
        }
        boolean findHQData = PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
        if (findHQData) {
            return true;
        }
        return false;
    }


    /**
     * Maps the trade pair back to quote code info through the logged-in session and reports
     * whether it is a futures option or GZ option, using the real GroupFlag; false when logged out
     * or unmapped.
     */
    public static boolean isQHQQ(String tradeMarket, String tradeCode) {
        boolean ret = false;
        PbTradeData tradeData = PbTradeUtils.getTradeData();
        if (tradeData != null) {
            PbCodeInfo codeInfo = tradeData.getHQCodeInfoFromTrade(tradeMarket, tradeCode);
            if (codeInfo != null) {
                boolean qhqq = PbDataTools.isStockQHQiQuan(codeInfo.MarketID, codeInfo.GroupFlag);
                boolean gzqq = PbDataTools.isStockGZQiQuan(codeInfo.MarketID, codeInfo.GroupFlag);
                if (qhqq || gzqq) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Returns false for an empty market or code; otherwise converts the trade pair to a quote
     * market ID through GetHQMarketAndCodeFromTradeMarketAndCode and fills stockRecord via
     * getQHStockHQData, whose rules on null records and market 0 apply.
     */
    public static boolean getHQStockFromTrade(String marketCode, String stockCode, PbStockRecord stockRecord) {
        if (!TextUtils.isEmpty(marketCode) && !TextUtils.isEmpty(stockCode)) {

            StringBuffer outMarketCode = new StringBuffer();
            StringBuffer outStockCode = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketCode, stockCode, outMarketCode, outStockCode);
            String hqCode = outMarketCode.toString();
            PbCodeInfo codeInfo = new PbCodeInfo((short) hqMarket, hqCode);
            boolean hqData = PbTradeUtils.getQHStockHQData(stockRecord, codeInfo);
            return hqData;
        }
        return false;

    }

    /**
     * Builds the account-wide position list from a holdings reply: one PbFutureOption per
     * speculation row, then a summary row when at least one was added. Unlike getChiCangOfStock,
     * quote market and code are looked up from each row's trade pair, so unmappable rows keep
     * market -1 and an empty code. tradeDateObject is optional and only supplies the total used
     * for each row's position ratio. A null reply or missing data array returns an empty list.
     */
    public static ArrayList<PbFutureOption> getFutureOptionsFromCCJson(JSONObject ccObject, JSONObject tradeDateObject) {
        ArrayList<PbFutureOption> resultList = new ArrayList<PbFutureOption>();
        if (ccObject == null) {
            return resultList;
        }

        JSONArray dataArray = (JSONArray) ccObject.get("data");
        if (dataArray == null) {
            return resultList;
        }
        String totalEquity = "";
        // Any failure while reading the total leaves it empty, which later turns every position
        // ratio into "--".
        if (tradeDateObject != null) {
            try {
                JSONArray jsonArray = (JSONArray) tradeDateObject.get("data");
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject itemObj = (JSONObject) jsonArray.get(0);
                    if (itemObj != null) {
                        totalEquity = itemObj.getAsString("97");
                    }
                }
            } catch (Exception e) {
                // 解析失败时不计算仓位比例
            }

        }

        // Running totals for the summary row; heyueFloatGain counts the rows added to the list.
        int heyueFloatGain = 0;
        int totalCangNum = 0;
        int totalKeyongNum = 0;
        float totalUpdk = 0;
        float totalDingshifuyin = 0;
        int totalTAS = 0;

        // Iterates over a new array holding the same element references as the reply's data array.
        JSONArray newArray = new JSONArray();
        newArray.addAll(dataArray);
        for (int i = 0; i < newArray.size(); i++) {
            JSONObject item = (JSONObject) newArray.get(i);
            String stockCode = item.getAsString("63");
            String returnMarket = item.getAsString("54");
            String tbbz = item.getAsString("119");
            // Only speculation rows are listed or counted; rows with other hedge flags are skipped
            // entirely.
            if (!PbDataTools.isSpeculation(tbbz)) {
                continue;
            }
            heyueFloatGain++;

            PbFutureOption cell = new PbFutureOption();
            //代码
            cell.setTradeCode(stockCode);
            //市场
            cell.setTradeMarket(returnMarket);

            //查询
            PbCodeInfo codeInfo = null;
            // Current trade data is fetched per row and also supplies the trade date later;
            // without it no quote mapping is made.
            PbTradeData currentData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (currentData != null) {
                codeInfo = currentData.getHQCodeInfoFromTrade(returnMarket, stockCode);
            }
            short hqMarket = -1;
            String hqCode = "";

            if (codeInfo != null) {
                hqMarket = codeInfo.MarketID;
                hqCode = codeInfo.ContractID;
            }
            cell.setHqMarket(hqMarket);
            cell.setHqCode(hqCode);

            short groupFlag = 0;
            //名称
            String hqHyName = "";

            // Group flag and contract name come from the quote name table; without an entry the
            // group flag stays 0 and the name falls back to the row's own values.
            PbNameTableItem tableItem = PbHQDataManager.getInstance().getNameTableItem(hqMarket, hqCode);
            if (tableItem != null) {
                //组号一起设置进去
                groupFlag = tableItem.GroupFlag;
                cell.setGroupFlag(groupFlag);

                if (TextUtils.isEmpty(hqHyName))
                    hqHyName = tableItem.ContractName;
            }

            //每手数量
            String hycs = item.getAsString("244");
            // No getHYCS fallback here: a per-lot quantity parsing to 0 stays 0.
            int iHycs = PbSTD.StringToInt(hycs);
            cell.setMSSL(iHycs);

            //是否期货期权
            boolean qhQquan = PbDataTools.isStockQHQiQuan(hqMarket, groupFlag);
            cell.setQHQQ(qhQquan);
            //是否GZ期权
            boolean gzQquan = PbDataTools.isStockGZQiQuan(hqMarket, groupFlag);
            cell.setGZQQ(gzQquan);
            if (tbbz != null && !tbbz.isEmpty()) {
                //投保标志
                cell.setTBBZ(tbbz);
            }

            String hqName = hqHyName;
            if (hqName == null || hqName.isEmpty()){
                hqName = "";
            }

            if (hqName == null || hqName.isEmpty()){
                hqName = item.getAsString("64");
            }
            if (hqName == null || hqName.isEmpty()){
                hqName = item.getAsString("63");
            }
            if (qhQquan || gzQquan){
                StringBuilder con = new StringBuilder();
                ArrayList<String> ret = new ArrayList<String>();
                //如果是期权，名称分两行显示
                if(PbDataTools.separateStringByGouGuorCP(hqName,ret)){
                    con.append(ret.get(0));
                    con.append("\n");
                    con.append(ret.get(1));
                    hqName = con.toString();
                }

            }
            //名称
            cell.setHyName(hqName);

            //买卖标志
            boolean mmbz = false;
            float fvol = PbSTD.StringToValue(item.getAsString("112"));
            if(fvol==0){
                mmbz = true;
            }
            else{
                mmbz = false;
            }
            cell.setMMBZ(mmbz);

            //持仓量
            String ccStr = item.getAsString("135");
            // Held and available quantities are stored as whole numbers truncated from the parsed
            // values, while the totals add StringToInt of the raw text.
            cell.setCcNum(PbSTD.IntToString((int) PbSTD.StringToValue(ccStr)));
            totalCangNum += PbSTD.StringToInt(ccStr);

            //可用量
            String kyStr = item.getAsString("137");
            cell.setKyNum(PbSTD.IntToString((int) PbSTD.StringToValue(kyStr)));
            totalKeyongNum += PbSTD.StringToInt(kyStr);

            //TAS数量
            String tasStr = PbSTD.subZeroAndDot(item.getAsString("7093"));
            cell.setTASNum(tasStr);
            // The trimmed TAS text is stored per row and its integer value summed for the summary
            // row.
            totalTAS += PbSTD.StringToInt(tasStr);
            PbStockRecord lastStockRecord = new PbStockRecord();
            boolean findHQData = false;

            String bzjStr = "0";
            bzjStr = item.getAsString("152");
            // Quote data is fetched in both branches; the option branch also sets the icons, due
            // date, remaining days and margin text.
            if (qhQquan || gzQquan) {
                if (!mmbz) {
                    cell.setImage_three(PbContractDetailUtil.getBaoIconResId());
                }
                findHQData = PbHQDataManager.getInstance().getHQData(lastStockRecord, hqMarket, hqCode, 0);
                if (findHQData) {

                    //设置期图标和剩余时间
                    cell.setImage_two(PbContractDetailUtil.getQiIconResId());

                    //行权日
                    String hangQingDate = "";
                    if (lastStockRecord.OptionRecord != null) {
                        hangQingDate = PbViewTools.getStringByFieldID(lastStockRecord, 308);
                    }
                    cell.setDueDate(hangQingDate);

                    //剩余天数
                    int days = 0;
                    if (lastStockRecord.OptionRecord != null) {
                        int marketTradeDate = PbHQDataManager.getInstance().getMarketTradeDate(hqMarket);
                        days = PbViewTools.getDaysDruationFromToday(marketTradeDate, lastStockRecord.OptionRecord.StrikeDate);
                    }
                    cell.setDays(days);
                    // Remaining-days text follows getChiCangOfStock except that days 0 does not
                    // check StrikeDate, so any zero result shows "剩余0天" for mmbz true.
                    if (days > 0) {
                        hangQingDate = String.format("剩余%d天", days);
                    } else if (days == 0) {
                        if (mmbz) {
                            hangQingDate = "剩余" + 0 + "天";
                        } else {
                            hangQingDate = "等待权利方行权";
                        }
                    } else {
                        hangQingDate = "";
                    }

                    cell.setDueDays(hangQingDate);

                    //保证金
                    String str = String.format("%.2f", PbSTD.StringToValue(bzjStr));
                    cell.setBaoZJ(str);
                }
            } else {
                findHQData = PbHQDataManager.getInstance().getHQData(lastStockRecord, hqMarket, hqCode, 0);
            }
            //检查是否是期权或者个股期权
            boolean option = qhQquan || gzQquan;
            // Icon choice here uses getContractImageResId, whose flag defaults differ from
            // getJZBZ; no jzStr or jzbz is stored on these rows.
            int resImageID = getContractImageResId(option, mmbz, returnMarket, item);
            cell.setImage_one(resImageID);

            //均价
            String strPrice = "--";
            String cbjStr = item.getAsString("136");
            String cbjOldStr = item.getAsString("139");
            short dealDecimal = 0;
            // Average cost formatting follows getChiCangOfStock: PriceDecimal+1 decimals with
            // quote data, trimmed raw text or "--" without.
            if (findHQData) {
                double fPrice = 0.0;
                if (lastStockRecord != null) {
                    dealDecimal = lastStockRecord.PriceDecimal;
                }
                try {
                    fPrice = PbSTD.StringToValue(cbjStr);
                    String format = String.format("%%.%df", dealDecimal + 1);
                    strPrice = String.format(format, fPrice);

                } catch (Exception e) {
                    e.printStackTrace();
                    strPrice = "";
                }
            } else {
                if (!TextUtils.isEmpty(cbjStr))
                    strPrice = PbSTD.subZeroAndDot(cbjStr);
                else
                    strPrice = "--";

            }
            cell.setAveragePrice(strPrice);
            cell.setOriginalAveragePrice(cbjStr);
            cell.setOriginalCBJ(cbjOldStr);

            //浮动盈亏
            String pkgykStr = "--";
            //盈利价差
            String yingLiJiaCha = "--";
            //浮盈比例
            String fuYingBL = "--";
            //定时浮盈
            String dingshiPrice = "--";

            String strToDayDate = "";
            String strostockRecordDate = "";
            // The session's trade date is compared with dashes removed; the quote date stays empty
            // unless quote data with an HQRecord was found.
            if (currentData != null) {
                strToDayDate = currentData.trade_date.replaceAll("-", "");
            }

            if (findHQData && lastStockRecord.HQRecord != null) {
                strostockRecordDate = PbSTD.IntToString(lastStockRecord.HQRecord.nTradeDate);
            }
            boolean stockRecordDateTimeEarlierThanTodayTime = false;
            // Any exception from isDateOneBigger leaves the flag false, so the gains fall back to
            // the current price.
            try {
                stockRecordDateTimeEarlierThanTodayTime = PbViewTools.isDateOneBigger(strToDayDate, strostockRecordDate);
                // 如果行情日期小于交易获取持仓时候的日期，则不是当日持仓
            } catch (Exception e) {

            }

            if (findHQData) {
                //有行情的时候,算出各种盈亏率据
                String strDqPrice = PbViewTools.getStrNowPriceWithBasePrice(5, lastStockRecord);
                String strSettle = "";
                // When the quote is from an earlier day than the session, gains use the value read
                // by field ID 31 instead of the current price; the spread and ratio still use the
                // current price.
                if (stockRecordDateTimeEarlierThanTodayTime) {
                    strSettle = PbViewTools.getStringByFieldID(lastStockRecord, 31);
                }
                // Held 10 with TAS 3 gives 7 for both gain calculations; the stored CcNum stays
                // 10.
                int tasInt = PbSTD.StringToInt(tasStr);
                if (tasInt > 0) {
                    int ccInt = PbSTD.StringToInt(ccStr);
                    ccStr = PbSTD.IntToString(ccInt - tasInt);
                }

                if (stockRecordDateTimeEarlierThanTodayTime) {
                    pkgykStr = PbTradeDetailUtils.calFloatingGain(mmbz, strSettle, cbjStr, hycs, ccStr);
                } else {
                    pkgykStr = PbTradeDetailUtils.calFloatingGain(mmbz, strDqPrice, cbjStr, hycs, ccStr);
                }

                pkgykStr = PbTradeDetailUtils.formatWithDigits(pkgykStr, 2);
                // The rounded two-digit gains, parsed back to float, are what accumulate into the
                // summary totals, so the totals add the displayed values.
                float temppkgk = PbSTD.StringToValue(pkgykStr);
                totalUpdk += temppkgk;
                String strTemp = PbTradeDetailUtils.calYingLiJiaCha(mmbz, strDqPrice, cbjStr);
                fuYingBL = PbTradeDetailUtils.calFYBL(strTemp, cbjStr);
                float tempValue = PbSTD.StringToValue(strTemp);
                String format = String.format("%%.%df", dealDecimal + 1);
                yingLiJiaCha = String.format(format, tempValue);

                if (stockRecordDateTimeEarlierThanTodayTime) {
                    dingshiPrice = PbTradeDetailUtils.calFloatingGain(mmbz, strSettle, cbjOldStr, hycs, ccStr);
                } else {
                    dingshiPrice = PbTradeDetailUtils.calFloatingGain(mmbz, strDqPrice, cbjOldStr, hycs, ccStr);
                }
                dingshiPrice = PbTradeDetailUtils.formatWithDigits(dingshiPrice, 2);
                float temppkgkss = PbSTD.StringToValue(dingshiPrice);
                totalDingshifuyin += temppkgkss;
            }
            //该持仓浮动盈亏
            cell.setFDYK(pkgykStr);
            //盈利价差
            cell.setYinlijiacha(yingLiJiaCha);
            //浮盈比例
            cell.setFuyinbili(fuYingBL);

            // Position ratio is margin over total equity as a percentage with one decimal: margin
            // 5000 and equity 100000 give "5.0%". Either value being 0, or no equity, gives "--".
            if (TextUtils.isEmpty(totalEquity)) {
                cell.setCangweibl("--");
            } else {
                float bzjValue = PbSTD.StringToValue(bzjStr);
                float totalValue = PbSTD.StringToValue(totalEquity);
                if (bzjValue == 0 || totalValue == 0) {
                    cell.setCangweibl("--");
                } else {
                    String rateStr = String.format("%.1f%s", bzjValue / totalValue * 100, "%");
                    cell.setCangweibl(rateStr);
                }
            }
            //保证金金额
            String bzjInt = PbTradeDetailUtils.roundDecimal(bzjStr);
            cell.setBaozhengjin(bzjInt);
            //定时浮盈
            cell.setDingshifuyin(dingshiPrice);

            resultList.add(cell);
        }
        // Summary row: the name carries the count, e.g. three rows give "合计(3)"; quantities are
        // integer sums and both gains are shown with two decimals. It has no trade code, market or
        // icon set here.
        if (heyueFloatGain > 0) {
            PbFutureOption option = new PbFutureOption();

            option.setHyName(String.format("合计(%d)", heyueFloatGain));
            option.setCcNum(PbSTD.IntToString(totalCangNum));
            option.setKyNum(PbSTD.IntToString(totalKeyongNum));
            option.setFDYK(String.format("%.2f", totalUpdk));
            option.setDingshifuyin(String.format("%.2f", totalDingshifuyin));
            option.setTASNum(PbSTD.IntToString(totalTAS));
            resultList.add(option);
        }
        return resultList;

    }

    /**
     * Same twelve-way icon choice as getFangXiangImageResId, but the flag is normalised first: on
     * pingjin markets it defaults to 1 when "742" is absent and any value other than 1 or 2
     * becomes 0; on other markets it stays 0. For example a value of 3 maps to 0 and the plain
     * position icon.
     */
    private static int getContractImageResId(boolean option, boolean mmbz, String returnMarket, JSONObject item) {
        int resImageID = R.drawable.pb_duocang_qh;

        int jzbz = 0;
        boolean canPingJin = PbTradeData.IsTradeMarketSupportPingJin(returnMarket);
        if (canPingJin) {
            String jyQZWT = item.getAsString("742");
            jzbz = 1;
            if (jyQZWT != null)
                jzbz = PbSTD.StringToInt(jyQZWT);
            if (jzbz != 1) {
                if (jzbz == 2)
                    jzbz = 2;
                else
                    jzbz = 0;
            }
        }

        if (option) {
            if (mmbz) {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_position_quanli_zuo;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_position_quanli_jin;
                        break;
                    default:
                        resImageID = R.drawable.pb_position_quanli;
                        break;
                }
            } else {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_position_yiwu_zuo;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_position_yiwu_jin;
                        break;
                    default:
                        resImageID = R.drawable.pb_position_yiwu;
                        break;
                }
            }
        } else {
            if (mmbz) {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_duozuo_qh;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_duojin_qh;
                        break;
                    default:
                        resImageID = R.drawable.pb_duocang_qh;
                        break;
                }
            } else {
                switch (jzbz) {
                    case 1:
                        resImageID = R.drawable.pb_kongzuo_qh;
                        break;
                    case 2:
                        resImageID = R.drawable.pb_kongjin_qh;
                        break;
                    default:
                        resImageID = R.drawable.pb_kongcang_qh;
                        break;
                }
            }
        }
        return resImageID;
    }

    public static PbFutureOption getMergedFutureOptionOfStock(PbCodeInfo codeInfo, boolean mmbz) {
        // Merges the default getChiCangOfStock list, so only speculation rows of a non-TAS
        // contract are considered.
        return getMergedFutureOptionOfStock(codeInfo, getChiCangOfStock(codeInfo), mmbz);
    }

    /**
     * Merges every position in the list whose direction equals mmbz into the first matching entry
     * and returns that entry. The merged entry is changed in place, so the caller's list element
     * carries the new average, held and available quantity afterwards. Returns null when the list is
     * null, empty, or has no entry in that direction.
     */
    public static PbFutureOption getMergedFutureOptionOfStock(PbCodeInfo codeInfo, ArrayList<PbFutureOption> chiCangList, boolean mmbz) {
        PbFutureOption max = null;
        // The decimal count comes from the quote record when found, else 0, and sets the merged
        // average's precision to decimal+1.
        short decimal = 0;
        if (codeInfo != null) {
            PbStockRecord stockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag))
                decimal = stockRecord.PriceDecimal;
        }

        if (chiCangList != null && chiCangList.size() > 0) {
            for (PbFutureOption chiCang : chiCangList) {
                boolean mmbzChiCang = chiCang.getMMBZ();
                if (mmbzChiCang != mmbz)
                    continue;
                // The first entry in the requested direction becomes the accumulator; each later
                // one is folded into it.
                if (max == null) {
                    max = chiCang;
                } else {
                    String avgPriceMax = max.getAveragePrice().toString();
                    String ccMaxStr = max.getCcNum().toString();
                    String keyongMaxStr = max.getKyNum().toString();
                    float avgPriceMaxVlaue = PbSTD.StringToValue(avgPriceMax);
                    int ccMax = PbSTD.StringToInt(ccMaxStr);
                    int keyongMax = PbSTD.StringToInt(keyongMaxStr);

                    String avgPriceCurrent = chiCang.getAveragePrice().toString();
                    String ccCurrentStr = chiCang.getCcNum().toString();
                    String keyongCurrentStr = chiCang.getKyNum().toString();
                    float avgPriceCurrentValue = PbSTD.StringToValue(avgPriceCurrent);
                    int ccCurrent = PbSTD.StringToInt(ccCurrentStr);
                    int keyongCurrent = PbSTD.StringToInt(keyongCurrentStr);

                    // Quantity-weighted average: 2 lots at 100 and 3 at 105 give (3*105 + 2*100) /
                    // 5 = 103, shown as "103.00" when decimal is 1. The average is read back from
                    // the formatted AveragePrice text, so each merge step works from the rounded
                    // value.
                    float newAveragePrice = (avgPriceCurrentValue * ccCurrent + avgPriceMaxVlaue * ccMax) / (float) (ccCurrent + ccMax);
                    String s = String.format("%%.%df", decimal + 1);
                    String newAveragePriceStr = String.format(s, newAveragePrice);
                    max.setAveragePrice(newAveragePriceStr);
                    max.setOriginalAveragePrice(String.valueOf(newAveragePrice));
                    // Available quantity is stored as float text, e.g. 5 + 10 becomes "15.0",
                    // while held quantity stays integer text.
                    max.setKyNum(String.valueOf((float) (keyongCurrent + keyongMax)));
                    max.setCcNum(PbSTD.IntToString(ccCurrent + ccMax));
                }
            }
        }
        return max;
    }

    /**
     * Returns null for a null option, no session or an unmappable trade pair; otherwise a record
     * filled from the quote cache with group flag 0, returned whether or not that lookup found
     * data.
     */
    public static PbStockRecord getStockFromFutureOption(PbFutureOption option) {
        if (option != null) {
            PbTradeData currentData = PbJYDataManager.getInstance().getCurrentTradeData();
            String market = option.getTradeMarket();
            String code = option.getTradeCode();
            if (currentData != null) {
                PbStockRecord stockRecord = new PbStockRecord();
                PbCodeInfo codeInfo = currentData.getHQCodeInfoFromTrade(market, code);
                if (codeInfo != null) {
                    PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, 0);
                    return stockRecord;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the stored quote code and market when both are set (non-empty code, market not 0);
     * otherwise maps exchangeCode and contractCode through the current session. As in
     * getStockFromFutureOption, the record is returned whether or not the quote lookup found data.
     */
    public static PbStockRecord getStockFromConditionModel(PbConditionTradeModel order) {
        if (order != null) {
            String contractCode = order.hqCode;
            int contractMarket = order.hqMarket;
            if (!TextUtils.isEmpty(contractCode) && contractMarket != 0) {
                PbStockRecord stockRecord = new PbStockRecord();
                PbCodeInfo codeInfo = new PbCodeInfo((short) contractMarket, contractCode);
                PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, 0);
                return stockRecord;
            } else {
                PbTradeData currentData = PbJYDataManager.getInstance().getCurrentTradeData();
                String market = order.exchangeCode;
                String code = order.contractCode;
                if (currentData != null) {
                    PbStockRecord stockRecord = new PbStockRecord();
                    PbCodeInfo codeInfo = currentData.getHQCodeInfoFromTrade(market, code);
                    if (codeInfo != null) {
                        PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, 0);
                        return stockRecord;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans the session's holdings for speculation rows of codeInfo's trade market and code and
     * returns {openQty, closeQty, openQtyClosed, closeQtyClosed, openAmount, closeAmount}.
     * tradeData and its holdings must be non-null; a missing data array or unmappable code gives
     * six zeros.
     */
    public static int[] updatePositionStatus(PbTradeData tradeData, PbCodeInfo codeInfo) {
        JSONObject object = tradeData.GetHoldStock();
        int totalOpenQty = 0;
        int totalOpenQtyColsed = 0;
        int totalCloseQty = 0;
        int totalCloseQtyClosed = 0;
        int totalOpenAmount = 0;
        int totalCloseAmount = 0;
        JSONArray dataArray = (JSONArray) object.get("data");
        if (dataArray == null) {
            return new int[6];
        }

        String tradeMarketCode = PbTradeUtils.getTradeMarketCode(codeInfo);
        String tradeStockCode = PbTradeUtils.getTradeStockCode(codeInfo);

        if (TextUtils.isEmpty(tradeMarketCode) || TextUtils.isEmpty(tradeStockCode))
            return new int[6];

        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject itemObj = (JSONObject) dataArray.get(i);
            String marketCode2 = itemObj.getAsString("54");
            String stockCode2 = itemObj.getAsString("63");

            String tbbz = itemObj.getAsString("119");
            // Matching needs all three: speculation flag, market and code, both compared ignoring
            // case.
            if ((PbDataTools.isSpeculation(tbbz) && marketCode2.equalsIgnoreCase(tradeMarketCode) && stockCode2.equalsIgnoreCase(tradeStockCode))) {
                float averagePrice = PbSTD.StringToValue(itemObj.getAsString("112"));
                int amount = (int) PbSTD.StringToValue(itemObj.getAsString("135"));
                String volumeStr = itemObj.getAsString("137");
                // The flag is the first character of the "742" value on pingjin markets and '1'
                // elsewhere or when absent; only '2' counts toward the Closed quantity buckets.
                char jzbz = '1';

                boolean canPingJin = PbTradeData.IsTradeMarketSupportPingJin(marketCode2);
                if (canPingJin) {
                    String jyQZWT = itemObj.getAsString("742");
                    jzbz = '1';
                    if (jyQZWT != null)
                        jzbz = jyQZWT.charAt(0);
                }
                // Rows whose "112" value parses to 0 go to the close side, others to the open
                // side; quantities sum the "137" values and amounts the "135" values, both
                // truncated to int.
                if (averagePrice == 0) {
                    if (jzbz == '2') {
                        totalCloseQtyClosed += (int) PbSTD.StringToValue(volumeStr);
                    } else {
                        totalCloseQty += (int) PbSTD.StringToValue(volumeStr);
                    }
                    totalCloseAmount += amount;
                } else {
                    if (jzbz == '2') {
                        totalOpenQtyColsed += (int) PbSTD.StringToValue(volumeStr);
                    } else {
                        totalOpenQty += (int) PbSTD.StringToValue(volumeStr);
                    }
                    totalOpenAmount += amount;
                }
            }
        }
        return new int[]{totalOpenQty, totalCloseQty, totalOpenQtyColsed, totalCloseQtyClosed, totalOpenAmount, totalCloseAmount};
    }

    /**
     * Expects the array from updatePositionStatus, length at least 6; true when both amount totals
     * are 0.
     */
    public static boolean isNOCC(int[] updateData) {

        int totalOpenAmount = updateData[4];
        int totalCloseAmount = updateData[5];
        if (totalOpenAmount == 0 && totalCloseAmount == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Open side only: open amount above 0 and close amount exactly 0.
     */
    public static boolean isTotalBuyPing(int[] updateData) {
        int totalOpenAmount = updateData[4];
        int totalCloseAmount = updateData[5];

        if (totalOpenAmount > 0 && totalCloseAmount == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Close side only, the mirror of isTotalBuyPing: open amount 0 and close amount above 0.
     */
    public static boolean isTotalSellPing(int[] updateData) {
        int totalOpenAmount = updateData[4];
        int totalCloseAmount = updateData[5];
        if (totalOpenAmount == 0 && totalCloseAmount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when both amount totals are positive; with non-negative totals exactly one of the four
     * int[] checks holds.
     */
    public static boolean isSuoChange(int[] updateData) {
        int totalOpenAmount = updateData[4];
        int totalCloseAmount = updateData[5];
        if (totalOpenAmount > 0 && totalCloseAmount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses available quantities from the default getChiCangOfStock list instead of amounts: true
     * when both mmbz true and mmbz false rows have available quantity above 0.
     */
    public static boolean isSuoChange(PbCodeInfo codeInfo) {
        ArrayList<PbFutureOption> chicangArray = PbTradeUtils.getChiCangOfStock(codeInfo);

        int totalOpenQty = 0;
        int totalCloseQty = 0;

        if (chicangArray != null) {
            for (PbFutureOption option : chicangArray) {
                boolean mmbz = option.getMMBZ();
                int keyongNum = PbSTD.StringToInt(option.getKyNum().toString());
                if (!mmbz) {
                    totalCloseQty += keyongNum;
                } else {
                    totalOpenQty += keyongNum;
                }
            }
        }
        if (totalCloseQty > 0 && totalOpenQty > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sums the available quantity of the default position list's rows whose mmbz equals the
     * argument; gives 0 when none match or the list is empty.
     */
    public static int getKeYong(PbCodeInfo codeInfo, boolean mmbz) {
        ArrayList<PbFutureOption> chicangArray = PbTradeUtils.getChiCangOfStock(codeInfo);

        int totalOpenQty = 0;
        int totalCloseQty = 0;

        if (chicangArray != null) {
            for (PbFutureOption option : chicangArray) {
                boolean mmbzOption = option.getMMBZ();
                int keyongNum = PbSTD.StringToInt(option.getKyNum().toString());
                if (mmbzOption == mmbz) {
                    totalOpenQty += keyongNum;
                }
            }
        }

        return totalOpenQty;
    }
}
