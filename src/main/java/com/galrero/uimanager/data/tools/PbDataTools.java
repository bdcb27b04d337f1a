package com.galrero.uimanager.data.tools;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * What a contract is, from its quote market id and group flag, and the names and codes of the
 * trade side. Market ids: 1000-1009 stocks (1000 Shanghai, 1001 Shenzhen, 1002 Beijing),
 * 1010-1019 stock indexes, 1020/1021 Shanghai and 1090/1091 Shenzhen stock options; futures
 * exchanges in blocks of a hundred (2000 SHFE, 2100 DCE, 2200 CZCE, 2300 CFFEX, 2400 INE,
 * 2500 GFEX; in a block 00 futures, 01/02 options, 90 arbitrage), 21001-21099 and 22001-22099
 * options on futures (21004 index options); 3000 Shanghai gold spot and 3001 its deferred
 * contracts, 3002-3099 other precious metals; 4000-4049 spot traded like futures, 4050-4099 spot
 * traded like stocks; 5000-5999 outer markets, 6000-6099 foreign exchange, 7000-7099 global
 * indexes (7100 and 21009 volatility indexes), 8000-8099 the interbank market, 20000 sector indexes.
 * Group flags inside stock markets: 1 index, 20 bonds, 21 bond repos, 30 funds.
 */
public class PbDataTools {
    public static final int GROUP_INDEX = 1;
    public static final int GROUP_BOND = 20;
    public static final int GROUP_REPO = 21;
    public static final int GROUP_FUND = 30;

    private static int block(int market) {
        return market >= 2000 && market < 2600 ? (market / 100) * 100 : -1;
    }

    private static int inBlock(int market) {
        return market % 100;
    }

    // ---------------------------------------------------------------- kinds of market

    public static boolean isStockZQ(int market) {
        return market >= 1000 && market <= 1009;
    }

    /** A record of a stock market that is no index. */
    public static boolean isStockZQ(PbStockRecord record) {
        return record != null && isStockZQ(record.MarketID, record.GroupFlag);
    }

    public static boolean isStockZQ(int market, int groupFlag) {
        return isStockZQ(market) && groupFlag != GROUP_INDEX;
    }

    public static boolean isStockIndex(int market, int groupFlag) {
        return (market >= 1010 && market <= 1019) || (isStockZQ(market) && groupFlag == GROUP_INDEX);
    }

    public static boolean isStockBKIndex(int market, int groupFlag) {
        return market == 20000;
    }

    public static boolean isGlobalIndex(int market) {
        return market >= 7000 && market <= 7199;
    }

    public static boolean isVix(int market, int groupFlag) {
        return market == 21009 || market >= 7100 && market <= 7199;
    }

    public static boolean isMarketIdSHGPQQ(int market) {
        return market == 1020 || market == 1021;
    }

    public static boolean isMarketIdSZGPQQ(int market) {
        return market == 1090 || market == 1091;
    }

    /** Stock options. */
    public static boolean isStockQiQuan(int market) {
        return isMarketIdSHGPQQ(market) || isMarketIdSZGPQQ(market);
    }

    /** Index options (CFFEX). */
    public static boolean isGZQiQuanMarket(int market) {
        return market == 2301 || market == 2302 || market == 21004;
    }

    public static boolean isStockGZQiQuan(int market, int groupFlag) {
        return isGZQiQuanMarket(market);
    }

    /** Options on commodity futures. */
    public static boolean isStockQHQiQuan(int market, int groupFlag) {
        if (isGZQiQuanMarket(market) || isVix(market, groupFlag)) return false;
        if ((market > 21000 && market < 21100) || (market > 22000 && market < 22100)) return true;
        return block(market) >= 0 && (inBlock(market) == 1 || inBlock(market) == 2);
    }

    public static boolean isQiQuanMarket(int market) {
        return isStockQiQuan(market) || isStockQHQiQuan(market, 0) || isGZQiQuanMarket(market);
    }

    /** Futures (and their arbitrage combinations) of the domestic exchanges. */
    public static boolean isStockQH(int market, int groupFlag) {
        return block(market) >= 0 && !isQiQuanMarket(market);
    }

    public static boolean isStockIndexOrIndexFuture(PbStockRecord record) {
        return record != null && (isStockIndex(record.MarketID, record.GroupFlag) || block(record.MarketID) == 2300 && !isGZQiQuanMarket(record.MarketID));
    }

    public static boolean isMarketIdSHFE(int market) {
        return block(market) == 2000;
    }

    public static boolean isMarketIdDCE(int market) {
        return block(market) == 2100;
    }

    public static boolean isMarketIdCZCE(int market) {
        return block(market) == 2200;
    }

    public static boolean isMarketIdCFFEX(int market) {
        return block(market) == 2300;
    }

    public static boolean isMarketIdDCE_QHQQ(int market) {
        return (isMarketIdDCE(market) || market == 21002 || market == 21006) && isStockQHQiQuan(market, 0);
    }

    public static boolean isMarketIdCZCE_QHQQ(int market) {
        return (isMarketIdCZCE(market) || market == 21003 || market == 21007) && isStockQHQiQuan(market, 0);
    }

    public static boolean isMarketIdGFEX_QHQQ(int market) {
        return (block(market) == 2500 || market == 22001) && isStockQHQiQuan(market, 0);
    }

    public static boolean isStockSHGoldXH(int market, int groupFlag) {
        return market == 3000;
    }

    public static boolean isStockSHGoldTD(int market, int groupFlag) {
        return market == 3001;
    }

    /** Precious metals. */
    public static boolean isStockGJSXH(int market, int groupFlag) {
        return market >= 3000 && market <= 3099;
    }

    /** Spot goods. */
    public static boolean isStockXH(int market, int groupFlag) {
        return market >= 4000 && market <= 4099;
    }

    public static boolean isStockCash_QH(int market, int groupFlag) {
        return market >= 4000 && market <= 4049;
    }

    public static boolean isStockCash_GuPiao(int market) {
        return market >= 4050 && market <= 4099;
    }

    public static boolean isWPMarket(int market) {
        return market >= 5000 && market <= 5999;
    }

    public static boolean isStockWP(int market, int groupFlag) {
        return isWPMarket(market);
    }

    /** Foreign exchange. */
    public static boolean isStockWH(int market, int groupFlag) {
        return market >= 6000 && market <= 6099;
    }

    /** Whether a contract's deals are listed like a stock's (no open/close figures). */
    public static boolean isGeGuMingXiType(int market, int groupFlag) {
        return isStockZQ(market) || isStockIndex(market, groupFlag) || isStockQiQuan(market) || isStockCash_GuPiao(market);
    }

    public static boolean isFutureVirtualContract(int market) {
        return PbTradeConfigJson.getInstance().isFutureVirtualContract(market);
    }

    public static boolean isSupportArbitrage(int market) {
        return isStockQH(market, 0) || isStockQHQiQuan(market, 0);
    }

    /** Whether an outer market answers the largest buy/sell quantity. */
    public static boolean isSupportKMKMWP(int market, int groupFlag) {
        return isWPMarket(market);
    }

    public static boolean supportYunTradeWithHQMarket(short market, String code) {
        return (isStockQH(market, 0) || isStockQHQiQuan(market, 0) || isStockGZQiQuan(market, 0)) && !isSPContract(code);
    }

    /** Exchanges where an automatic exercise of options can be cancelled. */
    public static boolean supportCancelAutoExecuteOption(String tradeMarket) {
        return isTradeMarketDCE(tradeMarket) || isTradeMarketCZCE(tradeMarket) || isTradeMarketSHFE(tradeMarket)
                || isTradeMarketINE(tradeMarket) || isTradeMarketGFEX(tradeMarket);
    }

    public static boolean isSHBondsReverseRepo(int market, int groupFlag, String code) {
        return market == 1000 && (groupFlag == GROUP_REPO || (code != null && code.startsWith("204")));
    }

    public static boolean isSZBondsReverseRepo(int market, int groupFlag) {
        return market == 1001 && groupFlag == GROUP_REPO;
    }

    public static boolean isBondsBackReverse(PbNameTableItem item) {
        return item != null && (isSHBondsReverseRepo(item.MarketID, item.GroupFlag, item.ContractID)
                || isSZBondsReverseRepo(item.MarketID, item.GroupFlag));
    }

    /** The trade login type that trades a quote market. */
    public static String getTradeLoginType(int market, int groupFlag) {
        if (isStockZQ(market) || isStockIndex(market, groupFlag)) return "0";
        if (isStockQiQuan(market)) return "6";
        if (isStockQH(market, groupFlag) || isStockQHQiQuan(market, groupFlag) || isStockGZQiQuan(market, groupFlag)) return "8";
        if (isStockGJSXH(market, groupFlag)) return "7";
        if (isStockXH(market, groupFlag)) return "10";
        if (isWPMarket(market)) return "9";
        return "";
    }

    // ---------------------------------------------------------------- contracts

    /** Arbitrage combinations: "SP a2601&a2605", "SPC a2601&m2605" or any code joining two legs with '&'. */
    public static boolean isSPContract(String code) {
        return code != null && (code.contains("&") || code.startsWith("SP ") || code.startsWith("SPC ") || code.startsWith("SPD "));
    }

    /** The two legs of an arbitrage code, or null. */
    public static ArrayList<String> getTLSepareateCode(String code) {
        if (!isSPContract(code)) return null;
        String body = code.contains(" ") ? code.substring(code.indexOf(' ') + 1) : code;
        String[] legs = body.split("&");
        if (legs.length != 2) return null;
        ArrayList<String> list = new ArrayList<>();
        list.add(legs[0].trim());
        list.add(legs[1].trim());
        return list;
    }

    /** Splits an arbitrage contract's name into its two legs (true when it had two). */
    public static boolean tlStockSeparateString(String name, List<String> out) {
        if (name == null || out == null || !name.contains("&")) return false;
        String body = name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : name;
        String[] legs = body.split("&");
        if (legs.length != 2) return false;
        out.add(legs[0].trim());
        out.add(legs[1].trim());
        return true;
    }

    /** Splits an option's name in two after its call/put mark (购/沽, or -C-/-P-). */
    public static boolean separateStringByGouGuorCP(String name, List<String> out) {
        if (name == null || out == null) return false;
        int i = Math.max(name.indexOf('购'), name.indexOf('沽'));
        if (i > 0 && i < name.length() - 1) {
            out.add(name.substring(0, i + 1));
            out.add(name.substring(i + 1));
            return true;
        }
        for (String mark : new String[]{"-C-", "-P-", "C", "P"}) {
            int j = name.lastIndexOf(mark);
            if (j > 0 && j < name.length() - mark.length() && Character.isDigit(name.charAt(j - 1))
                    && Character.isDigit(name.charAt(j + mark.length()))) {
                out.add(name.substring(0, j));
                out.add(name.substring(j));
                return true;
            }
        }
        return false;
    }

    /** The mark of an adjusted option ("A" of "50ETF购12月2900A"), "" for others. */
    public static String distinguishStockName(String name) {
        if (name == null || name.length() < 2) return "";
        char last = name.charAt(name.length() - 1);
        return last >= 'A' && last <= 'Z' && Character.isDigit(name.charAt(name.length() - 2)) ? String.valueOf(last) : "";
    }

    public static PbHQDefine.STOCK_ATTR getStockAttr(String market, String code) {
        if (isSPContract(code) || (block(PbSTD.StringToInt(market)) >= 0 && inBlock(PbSTD.StringToInt(market)) == 90)) {
            return PbHQDefine.STOCK_ATTR.STOCK_TL;
        }
        if (code != null && code.toUpperCase().endsWith("TAS")) return PbHQDefine.STOCK_ATTR.STOCK_TAS;
        return PbHQDefine.STOCK_ATTR.STOCK_NORMAL;
    }

    /** 1 for a main contract of the futures config, 0 otherwise. */
    public static int getStockZhlyFlag(int market, String code, int groupFlag) {
        if (code == null || !(isStockQH(market, groupFlag))) return 0;
        ArrayList<Short> markets = PbFuturesConfigBean.getInstance().getZLHYMarketList();
        ArrayList<String> codes = PbFuturesConfigBean.getInstance().getZLHYCodeList();
        for (int i = 0; i < markets.size() && i < codes.size(); i++) {
            if (markets.get(i) == market && code.equalsIgnoreCase(codes.get(i))) return 1;
        }
        return 0;
    }

    public static boolean isMainContract(PbStockRecord record) {
        return record != null && getStockZhlyFlag(record.MarketID, record.ContractID, record.GroupFlag) == 1;
    }

    /** The main contract of the breed of a contract (by its exchange code), or null. */
    public static PbCodeInfo getQiHuoPinZhongZL(int market, String exchCode) {
        String breed = getStrWithNoSpecial(exchCode);
        if (breed.isEmpty()) return null;
        ArrayList<Short> markets = PbFuturesConfigBean.getInstance().getZLHYMarketList();
        ArrayList<String> codes = PbFuturesConfigBean.getInstance().getZLHYCodeList();
        for (int i = 0; i < markets.size() && i < codes.size(); i++) {
            if (markets.get(i) == market && breed.equalsIgnoreCase(getStrWithNoSpecial(codes.get(i)))) {
                return new PbCodeInfo(market, codes.get(i));
            }
        }
        return null;
    }

    /** A record with the name-table data of a contract, or null when the contract is unknown. */
    public static PbStockRecord getStockRecordFromNameTable(int market, String code) {
        if (PbHQDataManager.getInstance().getNameTableItem((short) market, code) == null) return null;
        PbStockRecord record = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(record, (short) market, code, 0);
        return record;
    }

    /** The quote fields asked for (field ids) as JSON text {id: text}. */
    public static String getHQInfoWithHQID(String[] ids, PbStockRecord record) {
        JSONObject o = new JSONObject();
        if (ids != null && record != null) {
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) o.put(id, PbViewTools.getStringByFieldID(record, PbSTD.StringToInt(id)));
            }
        }
        return o.toJSONString();
    }

    /** The letters of a code: the breed of "cu2512" is "cu". */
    public static String getStrWithNoSpecial(String code) {
        if (code == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : code.toCharArray()) {
            if (Character.isLetter(c) && c < 128) sb.append(c);
            else if (sb.length() > 0) break;
        }
        return sb.toString();
    }

    /** A text without its trailing digits: "沪铜2512" gives "沪铜". */
    public static String getStrWithNoLastDigital(String text) {
        if (text == null) return "";
        int end = text.length();
        while (end > 0 && Character.isDigit(text.charAt(end - 1))) end--;
        return text.substring(0, end);
    }

    // ---------------------------------------------------------------- code rules (trade <-> quote)

    /** Rule 0: upper case. */
    public static String getR0ShortCode(String code) {
        return code == null ? "" : code.toUpperCase();
    }

    /** Rule 1: lower case. */
    public static String getR1ShortCode(String code) {
        return code == null ? "" : code.toLowerCase();
    }

    /** Rule 2: a four-digit year-month to three digits ("SR2601" to "SR601"). */
    public static String getR2ShortCode(String code) {
        if (code == null) return "";
        String breed = getStrWithNoSpecial(code);
        String rest = code.substring(breed.length());
        if (rest.length() >= 4 && Character.isDigit(rest.charAt(0)) && Character.isDigit(rest.charAt(3))) {
            return breed + rest.substring(1);
        }
        return code;
    }

    /** Rule 3: a three-digit year-month to four digits, the decade taken from this year ("SR601" to "SR2601"). */
    public static String getR3ShortCode(String code) {
        if (code == null) return "";
        String breed = getStrWithNoSpecial(code);
        String rest = code.substring(breed.length());
        if (rest.length() >= 3 && Character.isDigit(rest.charAt(0)) && Character.isDigit(rest.charAt(2))
                && (rest.length() == 3 || !Character.isDigit(rest.charAt(3)))) {
            int decade = (Calendar.getInstance().get(Calendar.YEAR) / 10) % 10;
            return breed + decade + rest;
        }
        return code;
    }

    /** Rule 4: without '-' ("m2601-C-3000" to "m2601C3000"). */
    public static String getR4ShortCode(String code) {
        return code == null ? "" : code.replace("-", "");
    }

    /** Whether a trade code names the name-table item under one of the rules. */
    public static boolean mapItemCode(PbNameTableItem item, String code, ArrayList<String> rules) {
        if (item == null || code == null || rules == null) return false;
        for (String rule : rules) {
            String c = convert(code, rule);
            if (c.equalsIgnoreCase(convert(item.ContractID, rule)) || c.equalsIgnoreCase(convert(item.ExchContractID, rule))) return true;
        }
        return false;
    }

    private static String convert(String code, String rule) {
        if (code == null) return "";
        switch (rule.trim()) {
            case "0": return getR0ShortCode(code);
            case "1": return getR1ShortCode(code);
            case "2": return getR2ShortCode(code);
            case "3": return getR3ShortCode(code);
            case "4": return getR4ShortCode(code);
            default: return code;
        }
    }

    /** The trade codes a quote code may go by (itself and its rule forms). */
    public static ArrayList<String> getTradeRuledCodeArray(int market, String code) {
        ArrayList<String> list = new ArrayList<>();
        if (code == null) return list;
        for (String rule : new String[]{"", "0", "1", "2", "4"}) {
            String c = convert(code, rule);
            if (!list.contains(c)) list.add(c);
        }
        return list;
    }

    /**
     * Whether an outer-market name-table code matches a trade code: directly, or after mapping the
     * trade code's breed (codeRule) and month (monthRule, e.g. "12" to "Z"): trade "CL2512" is
     * quote "CLZ25" or "CLZ5".
     */
    public static boolean isEqualbyRules(String hqCode, String tradeCode, String tradeMarket,
                                         HashMap<String, String> codeRules, HashMap<String, String> monthRules) {
        if (TextUtils.isEmpty(hqCode) || TextUtils.isEmpty(tradeCode)) return false;
        if (hqCode.equalsIgnoreCase(tradeCode)) return true;
        String breed = getStrWithNoSpecial(tradeCode);
        String rest = tradeCode.substring(breed.length());
        String mapped = codeRules != null && codeRules.get(breed) != null ? codeRules.get(breed) : breed;
        if (hqCode.equalsIgnoreCase(mapped + rest)) return true;
        if (rest.length() == 4 && monthRules != null && monthRules.get(rest.substring(2)) != null) {
            String letter = monthRules.get(rest.substring(2));
            return hqCode.equalsIgnoreCase(mapped + letter + rest.substring(0, 2)) || hqCode.equalsIgnoreCase(mapped + letter + rest.charAt(1));
        }
        return false;
    }

    // ---------------------------------------------------------------- trade markets and names

    public static boolean isTradeMarketSHFE(String m) {
        return "SHFE".equalsIgnoreCase(m);
    }

    public static boolean isTradeMarketDCE(String m) {
        return "DCE".equalsIgnoreCase(m);
    }

    public static boolean isTradeMarketCZCE(String m) {
        return "CZCE".equalsIgnoreCase(m);
    }

    public static boolean isTradeMarketCFFEX(String m) {
        return "CFFEX".equalsIgnoreCase(m);
    }

    public static boolean isTradeMarketINE(String m) {
        return "INE".equalsIgnoreCase(m);
    }

    public static boolean isTradeMarketGFEX(String m) {
        return "GFEX".equalsIgnoreCase(m);
    }

    /** The exchange's name of a trade market code. */
    public static String getMarkName(String tradeMarket) {
        if (tradeMarket == null) return "";
        switch (tradeMarket.toUpperCase()) {
            case "SHFE": return "上期所";
            case "DCE": return "大商所";
            case "CZCE": return "郑商所";
            case "CFFEX": return "中金所";
            case "INE": return "能源中心";
            case "GFEX": return "广期所";
            case "SHSE-A": case "SHSE": return "上交所";
            case "SZSE-A": case "SZSE": return "深交所";
            case "SGE": return "上金所";
            default: return tradeMarket;
        }
    }

    public static String getJYSNameBySCDM(String tradeMarket) {
        return getMarkName(tradeMarket);
    }

    public static String getLoginTypeName(String loginType) {
        if (loginType == null) return "";
        switch (loginType) {
            case "0": return "证券";
            case "5": return "融资融券";
            case "6": return "股票期权";
            case "7": return "黄金";
            case "8": return "期货";
            case "9": return "外盘";
            case "10": return "现货";
            default: return "";
        }
    }

    public static String getLoginTypeTradeName(String loginType) {
        String name = getLoginTypeName(loginType);
        return name.isEmpty() ? "" : name + "交易";
    }

    public static String getAccTypeName(String accountType) {
        if ("1".equals(accountType)) return "客户号";
        if ("2".equals(accountType)) return "股东账号";
        return "资金账号";
    }

    public static String getMoneyTransferTitleByTradeLoginType(String loginType) {
        return "8".equals(loginType) || "9".equals(loginType) ? "银期转账" : "7".equals(loginType) || "10".equals(loginType) ? "银商转账" : "银证转账";
    }

    public static String getMoneyTransferThreePartNameByTradeLoginType(String loginType) {
        return "8".equals(loginType) || "9".equals(loginType) ? "期货" : "7".equals(loginType) || "10".equals(loginType) ? "交易商" : "证券";
    }

    /** Currency name of a currency code. */
    public static String getHBNameFromHBDM(String code, String defValue) {
        if (code == null) return defValue;
        switch (code.toUpperCase()) {
            case "0": case "RMB": case "CNY": return "人民币";
            case "1": case "USD": return "美元";
            case "2": case "HKD": return "港币";
            default: return TextUtils.isEmpty(defValue) ? code : defValue;
        }
    }

    public static String getMMLBMCByMMLB(char mmlb) {
        return mmlb == '0' ? "买入" : mmlb == '1' ? "卖出" : "";
    }

    /** Name and colour of a buy ('0') or sell ('1'). */
    public static Object[] getMMLBNameAndColorByMMLB(char mmlb) {
        PbThemeManager t = PbThemeManager.getInstance();
        if (mmlb == '0') return new Object[]{"买入", t.getUpColor()};
        if (mmlb == '1') return new Object[]{"卖出", t.getDownColor()};
        return new Object[]{"", t.getEqualColor()};
    }

    /** Name and colour of a margin-trading direction: '0' buy on margin, '1' sell short, '2' repay with stock, '3' repay with money. */
    public static Object[] getRzMMLBNameAndColorByMMLB(char mmlb) {
        PbThemeManager t = PbThemeManager.getInstance();
        switch (mmlb) {
            case '0': return new Object[]{"融资买入", t.getUpColor()};
            case '1': return new Object[]{"融券卖出", t.getDownColor()};
            case '2': return new Object[]{"买券还券", t.getUpColor()};
            case '3': return new Object[]{"卖券还款", t.getDownColor()};
            default: return getMMLBNameAndColorByMMLB(mmlb);
        }
    }

    /** Hedge flag '1' speculation, '2' arbitrage, '3' hedging. */
    public static boolean isSpeculation(String tbbz) {
        return TextUtils.isEmpty(tbbz) || "1".equals(tbbz);
    }

    /** The name of an option row of the trade server: its name (64), the quote name given, or its code (63). */
    public static String getOptionNameForTrade(JSONObject item) {
        return getOptionNameForTrade(item, null);
    }

    public static String getOptionNameForTrade(JSONObject item, StringBuffer hqName) {
        if (hqName != null && hqName.length() > 0) return hqName.toString();
        if (item == null) return "";
        return getOptionNameForTrade(item.getAsString("54"), item.getAsString("63"), item.getAsString("64"));
    }

    public static String getOptionNameForTrade(String tradeMarket, String tradeCode, String name) {
        if (!TextUtils.isEmpty(name)) return name;
        return tradeCode == null ? "" : tradeCode;
    }

    /** The value of exercising qty options (unit each) at the underlying's price. */
    public static String getXQJZ(float underlyingPrice, float strikePrice, int unit, float qty, int optionCP) {
        float v = optionCP == 0 ? underlyingPrice - strikePrice : strikePrice - underlyingPrice;
        return String.format("%.2f", Math.max(v, 0) * unit * qty);
    }

    /** The base price of a contract's change: last close or last settle, as the user chose. */
    public static int getLastBasePrice(PbStockRecord record) {
        return PbViewTools.getCustomZDPrice(record);
    }

    // ---------------------------------------------------------------- order states (field 156)

    /**
     * Order states: '0' not yet sent, '1' pending, '2' partly filled, '3' filled, '4' partly
     * filled and the rest cancelled, '5' cancelled, '6' rejected, '7' cancel asked.
     */
    public static boolean isCDStatusEnabled(String state) {
        return "0".equals(state) || "1".equals(state) || "2".equals(state);
    }

    public static boolean isGaijiaWt(String state) {
        return "1".equals(state) || "2".equals(state);
    }

    public static boolean isTradeSucceed(String state) {
        return "2".equals(state) || "3".equals(state) || "4".equals(state);
    }

    public static boolean isCDStatusCanceled(String state) {
        return "5".equals(state);
    }

    public static boolean isCDStatusPartTradedCanceled(String state) {
        return "4".equals(state);
    }

    /**
     * Non-trade orders' exercise kind (field 261, as the exercise requests send it): "1" exercise,
     * "2" abandon (futures options); "0" none: a lock/unlock of covered stock (field 252 '3'/'4').
     */
    public static boolean isFJYWTEnabled(String kind) {
        return !TextUtils.isEmpty(kind) && !"0".equals(kind);
    }

    public static boolean isFJYWTSDJS(String kind) {
        return "0".equals(kind);
    }

    // ---------------------------------------------------------------- sorting and versions

    /** Compares two rows by a field, as numbers when both are, else as text; then by a second field. */
    public static int comparedToWithKey(String key, String secondKey, JSONObject a, JSONObject b) {
        int r = compareField(a == null ? null : a.getAsString(key), b == null ? null : b.getAsString(key));
        if (r == 0 && secondKey != null) {
            r = compareField(a == null ? null : a.getAsString(secondKey), b == null ? null : b.getAsString(secondKey));
        }
        return r;
    }

    private static int compareField(String x, String y) {
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        if (PbViewTools.isNumeric(x) && PbViewTools.isNumeric(y)) return Double.compare(PbSTD.StringToDouble(x), PbSTD.StringToDouble(y));
        return x.compareTo(y);
    }

    /** Newest first by a date/time field (then by the second field, newest first). */
    public static Comparator<JSONObject> getDateComparator(final String key, final String secondKey) {
        return (a, b) -> -comparedToWithKey(key, secondKey, a, b);
    }

    /** Sorts rows by a field and then a second one, ascending or descending. */
    public static void sortListByKey(JSONArray rows, final String key, final String secondKey, final boolean ascending) {
        if (rows == null || rows.size() < 2) return;
        Collections.sort(rows, (a, b) -> {
            int r = comparedToWithKey(key, secondKey, (JSONObject) a, (JSONObject) b);
            return ascending ? r : -r;
        });
    }

    /** Compares dotted versions part by part: positive when a is newer. */
    public static int versionCompare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? PbSTD.StringToInt(x[i]) : 0, q = i < y.length ? PbSTD.StringToInt(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }
}
