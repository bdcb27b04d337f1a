package com.galrero.uimanager.data;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data the H5 pages (and the mini quote SDK) read and write through the JS bridge, in one
 * place:
 * <ul>
 * <li>a public key/value store (preference file {@value #PREF_NAME}), also used by native code
 * for values the pages read (theme colours, trade confirmation switches, H5 resource version);</li>
 * <li>the trade confirmation switches of each kind of account, kept in that store as "1"/"0";</li>
 * <li>per connection (cid) floating profit and position value of the trade home page;</li>
 * <li>the collected device information of trade logins (penetration information);</li>
 * <li>quote figures of one contract by code and quote market, from the name table and the quote
 * cache;</li>
 * <li>trade figures of the current or a given connection, from {@link PbJYDataManager}.</li>
 * </ul>
 * Quote lookups take (contract code, market id as text); because some callers pass them the
 * other way round, a lookup that finds nothing is tried again with the two swapped.
 */
public class PbLocalDataAccess {
    public static final String PREF_NAME = "PbLocalData";

    public static final String KEY_RES_VER = "PbKey_H5_ResVer";
    public static final String KEY_CONFIRM_QH = "PbKey_TradeSetting_QHTradeConfirm";
    public static final String KEY_CONFIRM_QQ = "PbKey_TradeSetting_QQTradeConfirm";
    public static final String KEY_CONFIRM_GJS = "PbKey_TradeSetting_GJSTradeConfirm";
    public static final String KEY_CONFIRM_XH = "PbKey_TradeSetting_XHTradeConfirm";
    public static final String KEY_CONFIRM_WP = "PbKey_TradeSetting_WPTradeConfirm";

    private static final String TOKEN_FILE = "PbHQCertifyTokenInfo.json";

    private static PbLocalDataAccess instance;

    private final Map<String, String> fdykByCid = new ConcurrentHashMap<>();
    private final Map<String, String> ccszByCid = new ConcurrentHashMap<>();
    private final Map<String, HashMap<String, String>> penetrationInfo = new ConcurrentHashMap<>();
    private final Map<String, String> processUUIDs = new ConcurrentHashMap<>();
    /** The values of the store, so that reads need no preference access and work before init. */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    private PbInfoCollectionInterface infoCollection;

    public static synchronized PbLocalDataAccess getInstance() {
        if (instance == null) {
            instance = new PbLocalDataAccess();
        }
        return instance;
    }

    // ------------------------------------------------------------------ key/value store

    /** Stores a value; false for an empty key. */
    public boolean put(String key, String value) {
        if (TextUtils.isEmpty(key)) return false;
        String v = value == null ? "" : value;
        cache.put(key, v);
        try {
            PbPreferenceEngine.getInstance().saveString(PREF_NAME, key, v);
        } catch (RuntimeException e) {
            // no context yet: the value lives in memory only
        }
        return true;
    }

    /** The stored value, or "" when there is none. */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) return "";
        String v = cache.get(key);
        if (v != null) return v;
        try {
            v = PbPreferenceEngine.getInstance().getString(PREF_NAME, key, "");
        } catch (RuntimeException e) {
            v = "";
        }
        if (!TextUtils.isEmpty(v)) cache.put(key, v);
        return v == null ? "" : v;
    }

    /** Empties the store. */
    public void clear() {
        cache.clear();
        try {
            PbPreferenceEngine.getInstance().clear(PREF_NAME);
        } catch (RuntimeException ignored) {
        }
    }

    public void setResVerForH5(String resVer) {
        put(KEY_RES_VER, resVer);
    }

    public String getResVerForH5() {
        return get(KEY_RES_VER);
    }

    // ------------------------------------------------------------------ trade confirmations

    public void setQHTradeConfirm(boolean show) {
        put(KEY_CONFIRM_QH, show ? "1" : "0");
    }

    public void setQQTradeConfirm(boolean show) {
        put(KEY_CONFIRM_QQ, show ? "1" : "0");
    }

    public void setGJSTradeConfirm(boolean show) {
        put(KEY_CONFIRM_GJS, show ? "1" : "0");
    }

    public void setXHTradeConfirm(boolean show) {
        put(KEY_CONFIRM_XH, show ? "1" : "0");
    }

    public void setWPTradeConfirm(boolean show) {
        put(KEY_CONFIRM_WP, show ? "1" : "0");
    }

    /** A switch never set counts as on: orders are confirmed unless the user turned it off. */
    private boolean isOn(String key) {
        return !"0".equals(get(key));
    }

    public boolean showFutureTradeConfirm() {
        return isOn(KEY_CONFIRM_QH);
    }

    public boolean showOptionTradeConfrim() {
        return isOn(KEY_CONFIRM_QQ);
    }

    public boolean showMetalTradeConfrim() {
        return isOn(KEY_CONFIRM_GJS);
    }

    public boolean showSpotTradeConfrim() {
        return isOn(KEY_CONFIRM_XH);
    }

    public boolean showOutsideTradeConfrim() {
        return isOn(KEY_CONFIRM_WP);
    }

    // ------------------------------------------------------------------ trade home page figures

    /** Floating profit of connection cid, as the trade home page last showed it. */
    public void putFDYK(String cid, String value) {
        if (cid != null) fdykByCid.put(cid, value == null ? "" : value);
    }

    public String getFDYK(int cid) {
        String v = fdykByCid.get(String.valueOf(cid));
        return v == null ? "" : v;
    }

    /** Position value of connection cid, as the trade home page last showed it. */
    public void putCCSZ(String cid, String value) {
        if (cid != null) ccszByCid.put(cid, value == null ? "" : value);
    }

    public String getCCSZ(int cid) {
        String v = ccszByCid.get(String.valueOf(cid));
        return v == null ? "" : v;
    }

    // ------------------------------------------------------------------ device information

    public void setInfoCollectionInterface(PbInfoCollectionInterface collection) {
        infoCollection = collection;
    }

    public PbInfoCollectionInterface getInfoCollectionInterface() {
        return infoCollection;
    }

    /** Keeps the device information collected for a login of collection type ppfType. */
    public void savePenetrationInfoCache(String ppfType, HashMap<String, String> info) {
        if (info == null) return;
        penetrationInfo.put(ppfType == null ? "" : ppfType, new HashMap<>(info));
    }

    /**
     * The device information a trade request of login type jyType reports (JSON text, the fields
     * PbGlobalData.getDeviceJsonInfo builds), with the collected information of the current
     * account's collection type.
     */
    public String getDeviceJsonInfoH5(String jyType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        String account = user == null ? "" : user.getAccount();
        HashMap<String, String> collected = null;
        if (user != null && user.getPPFType() != null) collected = penetrationInfo.get(user.getPPFType());
        if (collected == null && penetrationInfo.size() == 1) collected = penetrationInfo.values().iterator().next();
        return PbGlobalData.getInstance().getDeviceJsonInfo(jyType == null ? "" : jyType, account,
                collected == null ? new HashMap<String, String>() : collected, "");
    }

    /** One item of the collected device information (any collection type), or "". */
    public String getDeviceInfoByKey(String key) {
        if (TextUtils.isEmpty(key)) return "";
        for (HashMap<String, String> info : penetrationInfo.values()) {
            String v = info.get(key);
            if (!TextUtils.isEmpty(v)) return v;
        }
        return "";
    }

    /** A random id kept for key for the life of the process. */
    public synchronized String getProcessUUID(String key) {
        String k = key == null ? "" : key;
        String id = processUUIDs.get(k);
        if (id == null) {
            id = UUID.randomUUID().toString();
            processUUIDs.put(k, id);
        }
        return id;
    }

    // ------------------------------------------------------------------ files and certification

    private Context context() {
        return PbGlobalData.getInstance().getContext();
    }

    /**
     * Text of a config file: the downloaded copy in the files folder first, then the packaged
     * asset of the same path; "" when neither exists.
     */
    public String readConfig(String fileName) {
        if (TextUtils.isEmpty(fileName) || fileName.contains("..")) return "";
        Context c = context();
        if (c == null) return "";
        String text = new PbFileService(c).readFileWithPath(fileName);
        if (text == null) text = PbFileService.getFromAssets(c, fileName);
        return text == null ? "" : text;
    }

    /** Whether a file written by the pages (writeLocalFile) exists in the files folder. */
    public boolean isHasLocalFile(String fileName) {
        Context c = context();
        if (c == null || TextUtils.isEmpty(fileName) || fileName.contains("..")) return false;
        return new File(c.getFilesDir(), fileName).isFile();
    }

    /**
     * A value of the cloud certification: "token", "userId", "loginName" and "loginType" from
     * memory, any other key from the saved token file; "" when unknown.
     */
    public String getAppCertifyInfo(String key) {
        PbGlobalData g = PbGlobalData.getInstance();
        if ("token".equals(key)) return nz(g.getCloudCertifyToken());
        if ("userId".equals(key)) return nz(g.getCloudCertifyUserId());
        if ("loginName".equals(key)) return nz(g.getLoginName());
        if ("loginType".equals(key)) return String.valueOf(g.getLoginType());
        Context c = context();
        if (c == null || TextUtils.isEmpty(key)) return "";
        String text = new PbFileService(c).readFileWithPath(TOKEN_FILE);
        if (TextUtils.isEmpty(text)) return "";
        try {
            Object o = JSONValue.parse(new PbEncryption(c).decryptedAES(text));
            if (o instanceof JSONObject) return nz(((JSONObject) o).getAsString(key));
        } catch (RuntimeException ignored) {
        }
        return "";
    }

    /** Forgets the cloud certification (token and account) and deletes the token file. */
    public void clearAuthData() {
        PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
        PbGlobalData.getInstance().deleteTokenFile();
    }

    // ------------------------------------------------------------------ self stocks

    /**
     * The self-selected contracts as JSON text [{name, market, code}]: all of them for selWay 0
     * (or less), else those of the group whose plate id is selWay.
     */
    public String getSelfStock(int selWay) {
        ArrayList<PbCodeInfo> list = selWay <= 0
                ? PbNewSelfDataManager.getInstance().getAllSelfStockList()
                : PbNewSelfDataManager.getInstance().getSelfGroupContractList(selWay);
        JSONArray out = new JSONArray();
        if (list != null) {
            for (PbCodeInfo info : list) {
                JSONObject o = new JSONObject();
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(info.MarketID, info.ContractID);
                o.put("name", item == null ? "" : nz(item.ContractName));
                o.put("market", String.valueOf(info.MarketID));
                o.put("code", info.ContractID);
                out.add(o);
            }
        }
        return out.toJSONString();
    }

    // ------------------------------------------------------------------ quote figures

    public PbNameTableItem getPbNameTableItem(short market, String code) {
        return PbHQDataManager.getInstance().getNameTableItem(market, code);
    }

    /** The name-table entry for (code, market text), trying the two swapped when nothing is found. */
    private PbNameTableItem item(String code, String market) {
        PbNameTableItem it = getPbNameTableItem((short) PbSTD.StringToInt(market), code);
        if (it == null) it = getPbNameTableItem((short) PbSTD.StringToInt(code), market);
        return it;
    }

    /** The quote record of (code, market text), or null for an unknown contract. */
    private PbStockRecord record(String code, String market) {
        PbNameTableItem it = item(code, market);
        if (it == null) return null;
        PbStockRecord r = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(r, it.MarketID, it.ContractID, 0);
        return r;
    }

    /** Price scale (prices are integers of 1/rate), -1 for an unknown contract. */
    public int getHQPriceRate(String code, String market) {
        PbNameTableItem it = item(code, market);
        return it == null ? -1 : it.PriceRate;
    }

    public int getHQPriceDecimal(String code, String market) {
        PbNameTableItem it = item(code, market);
        return it == null ? -1 : it.PriceDecimal;
    }

    public int getHQGroupFlag(String code, String market) {
        PbNameTableItem it = item(code, market);
        return it == null ? -1 : it.GroupFlag;
    }

    /**
     * The expiry (yyyymmdd) of an option, or for a futures contract the last day positions may be
     * held; "" when the contract has none.
     */
    public String getHQDueDate(String code, String market) {
        PbStockRecord r = record(code, market);
        if (r == null) return "";
        if (r.OptionRecord != null && r.OptionRecord.StrikeDate > 0) return String.valueOf(r.OptionRecord.StrikeDate);
        PbFutureBaseInfoRecord base = new PbFutureBaseInfoRecord();
        if (PbHQDataManager.getInstance().getFutureBaseInfo(base, r.MarketID, r.ContractID) && base.OiExpireDate > 0) {
            return String.valueOf(base.OiExpireDate);
        }
        return "";
    }

    /** Change and change rate as JSON text {"ZD": "...", "ZDF": "..."}; "" for an unknown contract. */
    public String getHQZDInfo(String code, String market) {
        PbStockRecord r = record(code, market);
        if (r == null) return "";
        JSONObject o = new JSONObject();
        o.put("ZD", PbViewTools.getStringByFieldID(r, 32));
        o.put("ZDF", PbViewTools.getStringByFieldID(r, 24));
        return o.toJSONString();
    }

    /** The last price as text, "" for an unknown contract. */
    public String getHQNowPrice(String code, String market) {
        PbStockRecord r = record(code, market);
        return r == null ? "" : PbViewTools.getStringByFieldID(r, 5);
    }

    /** The price changes are measured from (last close or last settle) as text. */
    public String getHQLastBasePrice(String code, String market) {
        PbStockRecord r = record(code, market);
        if (r == null) return "";
        return PbViewTools.getStringByPrice(PbDataTools.getLastBasePrice(r), r.PriceDecimal, r.PriceRate);
    }

    /** Contract unit of an option, -1 when the contract is unknown or no option. */
    public int getOptionStrikeUnit(String code, String market) {
        PbStockRecord r = record(code, market);
        if (r == null || r.OptionRecord == null || r.OptionRecord.StrikeUnit <= 0) return -1;
        return r.OptionRecord.StrikeUnit;
    }

    /** The last count contracts viewed on the detail page (all for count <= 0), newest first. */
    public String getHQDetailRecentBrowsed(int count) {
        PbGlobalData g = PbGlobalData.getInstance();
        g.Read_Home_Browse_The_Lastly();
        JSONArray all = g.getHOMEScanArray();
        JSONArray out = new JSONArray();
        if (all != null) {
            for (int i = 0; i < all.size() && (count <= 0 || i < count); i++) out.add(all.get(i));
        }
        return out.toJSONString();
    }

    /** The first count main futures contracts of the futures config (all for count <= 0). */
    public String getHQZLHYWithNum(int count) {
        ArrayList<Short> markets = PbFuturesConfigBean.getInstance().getZLHYMarketList();
        ArrayList<String> codes = PbFuturesConfigBean.getInstance().getZLHYCodeList();
        JSONArray out = new JSONArray();
        for (int i = 0; i < markets.size() && i < codes.size() && (count <= 0 || out.size() < count); i++) {
            JSONObject o = new JSONObject();
            PbNameTableItem it = getPbNameTableItem(markets.get(i), codes.get(i));
            o.put("market", String.valueOf(markets.get(i)));
            o.put("code", codes.get(i));
            o.put("name", it == null ? "" : nz(it.ContractName));
            out.add(o);
        }
        return out.toJSONString();
    }

    /**
     * The quote side of a trade contract as JSON text: HQMarket, HQCode, HQName (the contract's
     * quote name), PriceDecimal, PriceRate, Multiplier, VolUnit; empty values when it is not in
     * any name table.
     */
    public String getHQInfo(String tradeMarket, String tradeCode) {
        PbNameTableItem it = PbTradeData.getNameTableItemFromTradeMarket(tradeMarket, tradeCode);
        if (it == null) it = PbTradeData.GetNameTableItemFromTradeMarketAndCode(tradeMarket, tradeCode);
        JSONObject o = new JSONObject();
        o.put("HQMarket", it == null ? "" : String.valueOf(it.MarketID));
        o.put("HQCode", it == null ? "" : it.ContractID);
        o.put("HQName", it == null ? "" : nz(it.ContractName));
        o.put("PriceDecimal", it == null ? "" : String.valueOf(it.PriceDecimal));
        o.put("PriceRate", it == null ? "" : String.valueOf(it.PriceRate));
        o.put("Multiplier", it == null ? "" : String.valueOf(it.Multiplier));
        o.put("VolUnit", it == null ? "" : String.valueOf(it.VolUnit));
        return o.toJSONString();
    }

    // ------------------------------------------------------------------ trade figures

    private PbTradeData tradeData() {
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }

    public int getTradeCurrentConnectionCID() {
        return PbJYDataManager.getInstance().getCurrentCid();
    }

    private static JSONObject userJson(PbUser user) {
        JSONObject o = new JSONObject();
        o.put("TradeKey_Login_CID", user.getCid());
        o.put("TradeKey_Server_IP", nz(user.getTradeServerIP()));
        o.put("TradeKey_Server_Name", nz(user.getTradeServerName()));
        o.put("TradeKey_Login_Account", nz(user.getAccount()));
        o.put("TradeKey_login_Account_Type", nz(user.getAccountType()));
        o.put("TradeKey_Login_Type", nz(user.getLoginType()));
        return o;
    }

    /** The current connection's account as JSON text, with broker id qsId; "" with none. */
    public String getTradeCurrentAccountInfo(String qsId) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) return "";
        JSONObject o = userJson(user);
        o.put("TradeKey_QSID", TextUtils.isEmpty(qsId) ? PbGlobalData.getInstance().getJGID() : qsId);
        o.put("TradeKey_ZJZH", nz(user.getZJZH()));
        o.put("TradeKey_KHH", nz(user.mKHH));
        o.put("TradeKey_KHMC", nz(user.mKHMC));
        o.put("TradeKey_Is_Login", tradeData().mTradeLoginFlag ? "1" : "0");
        return o.toJSONString();
    }

    /** The logged-in connections as a JSON array text. */
    public String getTradeConnectionAccountInfo() {
        JSONArray out = new JSONArray();
        for (PbUser user : PbJYDataManager.getInstance().getAlreadyLoginUserArray()) out.add(userJson(user));
        return out.toJSONString();
    }

    public boolean getIsTradeConnected(int cid) {
        PbTradeData data = PbJYDataManager.getInstance().mTradeDataMap.get(cid);
        return data != null && data.mTradeLoginFlag;
    }

    /** Marks the current connection as logged out (the page has ended it) and stops its keep-alive. */
    public void setTradeCurrentAccLoginOutState() {
        PbTradeData data = PbJYDataManager.getInstance().mTradeDataMap.get(getTradeCurrentConnectionCID());
        if (data != null) data.mTradeLoginFlag = false;
        PbJYDataManager.getInstance().stopTradeOnlineTimer();
    }

    /** The user acted: the idle logout timer of the trade connection starts again. */
    public void resetKeepAccOnlineTimer() {
        PbJYDataManager.getInstance().resetOnlineTime();
    }

    public String getTradeGDZH(String tradeMarket) {
        return nz(tradeData().GetGDZHFromMarket(tradeMarket, ""));
    }

    public String getTradeXWH(String tradeMarket) {
        return nz(tradeData().GetXWHFromMarket(tradeMarket));
    }

    /** Shares (or units) per lot of a stock contract: from the contract list, else the name table, else 100. */
    public int getTradeMSSL(String tradeCode, String tradeMarket) {
        int n = tradeData().getHYCS(tradeMarket, tradeCode);
        if (n > 0) return n;
        PbNameTableItem it = PbTradeData.getNameTableItemFromTradeMarket(tradeMarket, tradeCode);
        if (it != null && it.VolUnit > 1) return it.VolUnit;
        return 100;
    }

    /** Contract unit of an option: from the option contract list, else the name table's multiplier. */
    public int getQQTradeMSSL(String tradeMarket, String tradeCode) {
        int n = tradeData().getHYCS(tradeMarket, tradeCode);
        if (n > 0) return n;
        PbNameTableItem it = PbTradeData.getNameTableItemFromTradeMarket(tradeMarket, tradeCode);
        return it == null ? 0 : it.Multiplier;
    }

    public String getGPTradeMarketFromHQCode(String code) {
        return nz(PbGlobalData.getInstance().getGPTradeMarketFromHQCode(code));
    }

    private static PbUser loggedUser(String account) {
        for (PbUser user : PbJYDataManager.getInstance().getAlreadyLoginUserArray()) {
            if (TextUtils.isEmpty(account) || account.equals(user.getAccount())) return user;
        }
        return null;
    }

    /**
     * For a logged-in account: 1 a precious-metals account (login type 7), 2 a spot account
     * (login type 10), 0 any other; -1 when no such account is logged in.
     */
    public int isGoldFutureOrSpot(String qsid, String account) {
        PbUser user = loggedUser(account);
        if (user == null) return -1;
        if ("7".equals(user.getLoginType())) return 1;
        if ("10".equals(user.getLoginType())) return 2;
        return 0;
    }

    /**
     * For a logged-in spot account: 2 when it trades by stock rules (it has shareholder
     * accounts), 1 when by futures rules; 0 for an account of another kind, -1 when none is
     * logged in.
     */
    public int isSpotQHorZQRule(String qsid, String account) {
        PbUser user = loggedUser(account);
        if (user == null) return -1;
        if (!"10".equals(user.getLoginType())) return 0;
        JSONObject gdzh = PbJYDataManager.getInstance().getCurrentTradeData(user.getCid()).GetGDZH();
        Object rows = gdzh == null ? null : gdzh.get("data");
        return rows instanceof JSONArray && !((JSONArray) rows).isEmpty() ? 2 : 1;
    }

    /** The trading counter (system type) of the current connection's node, "" with none. */
    public String getCurrentJYGT() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        return user == null ? "" : nz(user.getNodeSystemType());
    }

    /**
     * The money figures of connection cid (the current one for cid <= 0) in the base currency,
     * as JSON text {field: value}: for outer-market accounts each field summed over the
     * currencies at their rates, for others the figures as the server sent them.
     */
    public String getJBZJData(int cid) {
        PbTradeData data = cid > 0 ? PbJYDataManager.getInstance().getCurrentTradeData(cid) : tradeData();
        JSONObject out = new JSONObject();
        JSONObject money = data.GetMoney();
        Object rows = money == null ? null : money.get("data");
        if (rows instanceof JSONArray && !((JSONArray) rows).isEmpty() && ((JSONArray) rows).get(0) instanceof JSONObject) {
            for (String field : ((JSONObject) ((JSONArray) rows).get(0)).keySet()) {
                int id = PbSTD.StringToInt(field);
                if (id > 0) out.put(field, data.getZJWithFieldNo(id, 0));
            }
        }
        return out.toJSONString();
    }

    /**
     * An option contract of the tradable list (trade market and code) as JSON text: its step
     * record when it has one, else its list fields; "" when it is not tradable.
     */
    public String getQQTradeContract(String qsid, String tradeMarket, String tradeCode) {
        ArrayList<PbTradeDataItem> list = tradeData().getCanTradeOptionList();
        if (list == null) return "";
        for (PbTradeDataItem item : list) {
            if (item.tradeMarket.equals(tradeMarket) && item.tradeCode.equals(tradeCode)) {
                if (item.tradeStepJObj != null) return item.tradeStepJObj.toJSONString();
                JSONObject o = new JSONObject();
                o.put("54", item.tradeMarket);
                o.put("63", item.tradeCode);
                o.put("64", item.tradeName);
                o.put("HQMarket", String.valueOf(item.hqMarket));
                o.put("HQCode", item.hqCode);
                o.put("HYCS", String.valueOf(item.hyCS));
                o.put("MinPrice", item.strMinPrice);
                return o.toJSONString();
            }
        }
        return "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
