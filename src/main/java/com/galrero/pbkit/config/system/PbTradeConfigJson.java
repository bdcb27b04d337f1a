/*
 * Holds the trade configuration read from PbTradeConfig.json as a lazily created singleton and
 * offers typed getters over it. The top-level object is split into per-product sections (common,
 * future, stock, stock option, cash, gold, waipan); each is wrapped in its own PbConfigBaseJson
 * the first time its getter runs and reused afterwards. Most getters read one key from one section
 * with a default and turn "1" flags into booleans. A few build and cache derived tables, such as
 * the links between trade markets and quote market IDs, the market rules and the appropriateness
 * sub-section. Neither reloadConfig nor setupTradeMarket in this class resets any of these cached
 * fields.
 */
package com.galrero.pbkit.config.system;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Every section getter reads its section from this object's own parsed JSON through
 * readSectionJSONObject, so the top-level file must be loaded by the base constructor before any
 * getter runs.
 */
public class PbTradeConfigJson extends PbConfigBaseJson {

    /**
     * Created on first getInstance call; there is no locking, so concurrent first calls could each
     * build an instance.
     */
    public static PbTradeConfigJson instance = null;
    /**
     * Wrapper around the "common" section, built on first getCommonConfig call; the other section
     * fields below follow the same lazy pattern with their own section names.
     */
    public PbConfigBaseJson commonConfig;

    public PbConfigBaseJson futureConfig;
    public PbConfigBaseJson stockConfig;
    public PbConfigBaseJson stockOptionConfig;
    public PbConfigBaseJson cashConfig;
    public PbConfigBaseJson goldConfig;
    public PbConfigBaseJson waipanConfig;

    /**
     * Reverse lookup from quote market ID to trade market key, built once from the common
     * "trademarket" section by getTradeMarketFromHqMarket.
     */
    public HashMap<Integer, String> tradeMarketByHqMarket;
    /**
     * Per trade market list of quote market IDs; only keys found in the config are stored, so a
     * missing key is looked up again on each call.
     */
    public HashMap<String, ArrayList<Integer>> hqMarketsCache;

    /**
     * Key names of the "trademarket" section; refilled on each call while it stays empty.
     */
    public ArrayList<String> allTradeMarkets;

    /**
     * Market code rules keyed by a positive numeric string, each value split on commas; built
     * once, even when the section is missing.
     */
    public HashMap<String, String[]> hqMarketRules;

    /**
     * The three risk-book contents are cached only after a non-empty read, so an empty or missing
     * file is retried on every call.
     */
    public String stockRiskBookContent;
    public String optionRiskBookContent;
    public String rzrqRiskBookContent;
    /**
     * The "appropriate" sub-section of the common config; stays null while that sub-section is
     * absent, which makes each appropriate getter re-read it.
     */
    public JSONObject appropriateConfig;

    /**
     * Both timeout caches start at -1, meaning not loaded yet; any value of 0 or less is treated
     * the same way and re-read.
     */
    public int wtTimeoutCache = -1;
    public int gjTimeoutCache = -1;
    /**
     * Null means not computed; once set, even to an empty string, getRiskTestUrl returns it
     * without reading the config again.
     */
    public String riskTestUrlCache;

    public PbTradeConfigJson(Context context, String path){
        super(context, path);
    }

    /**
     * Uses the global application context and the fixed file name "PbTradeConfig.json"; later
     * calls return the same object.
     */
    public static PbTradeConfigJson getInstance() {
        if (null == instance) {
            instance = new PbTradeConfigJson(PbGlobalData.getInstance().getContext(), "PbTradeConfig.json");
        }
        return instance;
    }

    /**
     * Built once from the top-level "common" section and reused; a missing section still yields a
     * wrapper, whose reads then fall back to their defaults as PbConfigBaseJson handles it.
     */
    public final PbConfigBaseJson getCommonConfig(){
        if (null == commonConfig){
            commonConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("common"));
        }
        return commonConfig;
    }

    public final PbConfigBaseJson getFutureConfig(){
        if (null == futureConfig){
            futureConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("futureConfig"));
        }
        return futureConfig;
    }

    public final PbConfigBaseJson getStockConfig(){
        if (null == stockConfig){
            stockConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("stockConfig"));
        }
        return stockConfig;
    }

    public final PbConfigBaseJson getStockOptionConfig(){
        if (null == stockOptionConfig){
            stockOptionConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("stockOptionConfig"));
        }
        return stockOptionConfig;
    }

    public PbConfigBaseJson getCashConfig(){
        if (null == cashConfig){
            cashConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("cashConfig"));
        }
        return cashConfig;
    }

    /**
     * Returns defaultValue when the appropriate section or the key is missing or the value is
     * empty; otherwise the value is parsed with PbSTD.StringToInt, e.g. "3" gives 3.
     */
    public int readAppropriateFieldInt(String key, int defaultValue){
        int intValue = defaultValue;
        if (appropriateConfig == null){
            // Lazy load shared with readAppropriateFieldString, so whichever runs first fills
            // appropriateConfig for both.
            appropriateConfig = getCommonConfig().readSectionJSONObject("appropriate");
        }
        if (appropriateConfig != null){
            String value = appropriateConfig.getAsString(key);
            if (!TextUtils.isEmpty(value)){
                intValue = PbSTD.StringToInt(value);
            }
        }
        return intValue;
    }

    /**
     * Same lookup as readAppropriateFieldInt but returns the raw string; an empty stored value
     * also falls back to defaultValue.
     */
    public String readAppropriateFieldString(String key, String defaultValue){
        String strValue = defaultValue;
        if (appropriateConfig == null){
            appropriateConfig = getCommonConfig().readSectionJSONObject("appropriate");
        }
        if (appropriateConfig != null){
            String value = appropriateConfig.getAsString(key);
            if (!TextUtils.isEmpty(value)){
                strValue = value;
            }
        }
        return strValue;
    }

    /**
     * Passes only the file name to the base class; none of the cached section wrappers or derived
     * tables in this class are reset here.
     */
    public void reloadConfig(){
        super.reloadConfig("PbTradeConfig.json");
    }

    /**
     * Expects the "trademarket" value as JSON text inside configJson and stores the parsed object
     * in the common section, replacing what was there; a missing key leaves the section unchanged.
     */
    public void setupTradeMarket(JSONObject configJson){
        String tradeMarket = configJson.getAsString("trademarket");
        if (tradeMarket == null){
            return;
        }
        // The cast assumes the text parses to a JSON object; tables such as tradeMarketByHqMarket
        // and allTradeMarkets built before this call keep their earlier content.
        JSONObject tradeMarketJson = (JSONObject)JSONValue.parse(tradeMarket);
        getCommonConfig().putSectionJSONObject("trademarket", tradeMarketJson);
    }

    /**
     * Returns a two-element range [low, high] of virtual future market IDs, or {0, 0} when the
     * config array is absent, does not have exactly two entries, or either entry parses to 0.
     */
    public final int[] getFutureXuniMarketArea(){
        int[] area = new int[2];
        JSONArray jsonArray = getFutureConfig().readSectionJSONArray("futurexunimarketArea");
        if (jsonArray != null && jsonArray.size() == 2){
            area = new int[2];
            for (int i = 0; i < 2; i ++){
                // Entries must be JSON strings because of the cast; a number-typed entry would
                // throw ClassCastException.
                int marketValue =  PbSTD.StringToInt((String)jsonArray.get(i));
                if (marketValue != 0){
                    area[i] = marketValue;
                } else {
                    // Any zero entry discards a partly filled range, e.g. ["20000","0"] yields {0,
                    // 0} rather than {20000, 0}.
                    area = new int[2];
                    break;
                }
            }
        }
        return area;
    }

    /**
     * Collects the listed virtual market IDs, skipping entries that parse to 0; the result is
     * empty, not null, when the array is missing.
     */
    public final ArrayList<Integer> getFutureXuniMarkets(){
        ArrayList<Integer> areas = new ArrayList<Integer>();
        JSONArray jsonArray = getFutureConfig().readSectionJSONArray("futurexunimarket");
        if (jsonArray != null){
            for (int i=0; i<jsonArray.size(); i++){
                String value = (String)jsonArray.get(i);
                int area =  PbSTD.StringToInt(value);
                if (area != 0){
                    areas.add(area);
                }
            }
        }
        return areas;
    }

    /**
     * Decides whether a quote market is a virtual future market, trying three sources in order: a
     * valid configured range, then the configured list, then the built-in range 20000 to 30000.
     */
    public boolean isFutureVirtualContract(int hqMarketId){
        boolean isVirtual = true;

        int[] area = getFutureXuniMarketArea();
        ArrayList<Integer> list = getFutureXuniMarkets();

        // The range is used only when both ends are non-zero and low is not above high; e.g.
        // {20000, 29999} with hqMarketId 25000 returns true and 30000 returns false.
        if (null == area || area.length != 2 || area[0] == 0 || area[1] == 0 || area[0] > area[1]){
            if (list == null || list.size() == 0){
                // Fallback with no range and no list: both bounds are inclusive, so 20000 and
                // 30000 are virtual while 19999 is not.
                if (hqMarketId < 20000 || hqMarketId > 30000)
                    isVirtual = false;
            } else {
                if (!list.contains(hqMarketId))
                    isVirtual = false;
            }
        }
        else
        {
            // A valid range makes the list irrelevant, even when the list would include
            // hqMarketId.
            if (hqMarketId < area[0] || hqMarketId > area[1])
                isVirtual = false;
        }

        return isVirtual;
    }

    public String getFutureJsdUrl(){
        return getFutureConfig().readSectionString("jsdUrl", "");
    }

    public String getFutureTradeOrderTag(){
        return getFutureConfig().readSectionString("tradeOrderTag");
    }

    public String getTransferTime(){
        return getFutureConfig().readSectionString("transferTime", "");
    }

    /**
     * Default is "3"; a configured value of 0 or below, e.g. "-1", is clamped to 0.
     */
    public int getTradeLogValidity(){
        int iValidity = PbSTD.StringToInt(getFutureConfig().readSectionString("tradeLogValidity", "3"));
        if (iValidity <= 0){
            iValidity = 0;
        }
        return iValidity;
    }

    public JSONObject getFutureMoneyWt(){
        return getFutureConfig().readSectionJSONObject("moneyWt");
    }

    public JSONArray getCashTradeList(){
        return getCashConfig().readSectionJSONArray("tradeList");
    }

    public final PbConfigBaseJson getGoldConfig(){
        if (null == goldConfig){
            goldConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("goldConfig"));
        }
        return goldConfig;
    }

    public JSONArray getGoldTradeList()
    {
        return getGoldConfig().readSectionJSONArray("tradeList");
    }

    public JSONObject getGoldMoneyWt(){
        return getGoldConfig().readSectionJSONObject("moneyWt");
    }

    public JSONArray getWaipanTradeList()
    {
        return getWaipanConfig().readSectionJSONArray("tradeList");
    }

    public final PbConfigBaseJson getWaipanConfig(){
        if (null == waipanConfig){
            waipanConfig = new PbConfigBaseJson(PbGlobalData.getInstance().getContext(), readSectionJSONObject("waipanConfig"));
        }
        return waipanConfig;
    }

    public JSONObject getWaipanMonthMap(){
        return getWaipanConfig().readSectionJSONObject("monthMap");
    }

    public JSONObject getWaipanProductMap(){
        return getWaipanConfig().readSectionJSONObject("productMap");
    }

    public JSONObject getStockMoneyWt(){
        return getStockConfig().readSectionJSONObject("moneyWt");
    }

    public JSONObject getSpotMoneyWt(){
        return getCashConfig().readSectionJSONObject("moneyWt");
    }

    public JSONObject getWaiPanMoneyWt(){
        return getWaipanConfig().readSectionJSONObject("moneyWt");
    }

    /**
     * Read from the "option" field of the stock option section, default "10", returned as text
     * without parsing.
     */
    public String getQQTradeFusePriceStep(){
        return getStockOptionConfig().readFieldString("option", "wtFusingChangePirce", "10");
    }

    /**
     * True when the "option" value is "1" or when the key is absent, because the default is "1".
     */
    public boolean getWTTransactionFeeCheck(){
        String storageKey = "wtTransactionFeeCheck";
        String def = "1";
        String value = getStockOptionConfig().readFieldString("option", storageKey, def);
        return "1".equals(value);
    }

    /**
     * Default fee is 20; the configured string goes through PbSTD.StringToInt.
     */
    public int getWTTransactionFee(){
        String storageKey = "wtTransactionFee";
        String def = "20";
        String value = getStockOptionConfig().readFieldString("option", storageKey, def);
        return PbSTD.StringToInt(value);
    }

    public String getUserInfoCanModify(){
        return getCommonConfig().readSectionString("userInfoCanModify", "1");
    }

    /**
     * Parses "marketCodeMapRule" into comma-separated rule arrays, e.g. {"1001": "a,b"} gives key
     * "1001" to ["a","b"]; the map is built on the first call and then returned as is.
     */
    public HashMap<String, String[]> getHQMarketRules(){
        if (null == hqMarketRules){
            hqMarketRules = new HashMap<>();
            JSONObject jsonObject = getCommonConfig().readSectionJSONObject("marketCodeMapRule");
            if (jsonObject != null){
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    // Keys that do not parse to a positive integer are skipped; values must be
                    // strings, or the cast throws.
                    if (PbSTD.StringToInt(key) > 0){
                        String[] rules = ((String) entry.getValue()).split(",");
                        if (rules != null && rules.length > 0){
                            hqMarketRules.put(key, rules);
                        }
                    }
                }
            }
        }
        return hqMarketRules;
    }

    /**
     * Looks up the quote market IDs listed under tradeMarket in the common "trademarket" section,
     * e.g. "SH": ["1000","1001"] gives [1000, 1001].
     */
    public ArrayList<Integer> getHQMarketsFromTradeMarket(String tradeMarket){
        if (null == hqMarketsCache){
            hqMarketsCache = new HashMap<String, ArrayList<Integer>>();
        }
        ArrayList<Integer> hqMarkets = hqMarketsCache.get(tradeMarket);
        // Empty list entries are skipped, but other entries are added whatever they parse to, so
        // this list can hold values that getTradeMarketFromHqMarket ignores.
        if (null == hqMarkets) {
            hqMarkets = new ArrayList<>();
            JSONArray jsonArray = getCommonConfig().readFieldJSONArray("trademarket", tradeMarket);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    String value = (String) jsonArray.get(i);
                    if (!TextUtils.isEmpty(value)) {
                        int nHQMarketID = PbSTD.StringToInt(value);
                        hqMarkets.add(nHQMarketID);
                    }
                }
                // Only found keys are cached; callers share the cached list object, so changing it
                // changes later results.
                hqMarketsCache.put(tradeMarket, hqMarkets);
            }
        }
        return hqMarkets;
    }

    /**
     * Reads the stock option "eye" section as an int with default -1.
     */
    public int getOptionInfoConfig(){
        return getStockOptionConfig().readSectionInt("eye",-1);
    }

    public boolean isShowGatewayMark(){
        String showGatewayMark = getCommonConfig().readSectionString("gatewayMark", "");
        return "1".equals(showGatewayMark);
    }

    public String getTradeTitle2(){
        return getCommonConfig().readFieldString("login", "tradeTitle2", "");
    }

    public String getTradeUrl2(){
        return getCommonConfig().readFieldString("login", "tradeUrl2", "");
    }

    public String getTradeRiskBookUrl(){
        return getCommonConfig().readFieldString("login", "tradeRiskBookUrl");
    }

    public String getTradeRiskBookType(){
        return getCommonConfig().readFieldString("login", "tradeRiskBookType");
    }

    public String getTradeRiskBookTitle(){
        return getCommonConfig().readFieldString("login", "tradeRiskBookTitle", "电子交易风险揭示书");
    }

    /**
     * The flags here and below count as on only for the exact string "1"; "true" or " 1" read as
     * off.
     */
    public boolean isSupportZHPC(){
        String supportZHPC = getStockOptionConfig().readSectionString("supportZHPC", "0");
        return "1".equals(supportZHPC);
    }

    public boolean isUseCounterBZJ(){
        String use = getStockOptionConfig().readSectionString("dwbzj", "0");
        return "1".equals(use);
    }

    public String getLocationAlertMsg(){
        return getCommonConfig().readFieldString("chuanTouJianGuan", "locationAlertMsg", "为了保证您的正常使用，根据证监会加强期货市场监管的要求，需要在接入交易时采集您的位置信息。");
    }

    public String getPhoneStateAlertMsg(){
        return getCommonConfig().readFieldString("chuanTouJianGuan", "phoneStateAlertMsg", "为了保证您的正常使用，根据证监会加强期货市场监管的要求，需要在接入交易时使用手机电话权限来采集手机设备信息。");
    }

    public String needPhoneStateAlert(){
        return getCommonConfig().readFieldString("chuanTouJianGuan", "needPhoneStateAlert", "1");
    }

    /**
     * Unlike needPhoneStateAlert, which returns the raw string, this converts to a boolean; an
     * absent key means the alert is needed.
     */
    public boolean needLocationAlert(){
        String needLocationAlert = getCommonConfig().readFieldString("chuanTouJianGuan", "needLocationAlert", "1");
        return TextUtils.equals("1", needLocationAlert);
    }

    public String getIPV4Address(){
        return getCommonConfig().readFieldString("ipServiceSearch", "ipv4", "");
    }

    public String getIPV6Address(){
        return getCommonConfig().readFieldString("ipServiceSearch", "ipv6", "");
    }

    public int getIPAddressTimeOut(){
        return getCommonConfig().readFieldInt("ipServiceSearch", "timeout", 3);
    }

    public int getTradeJSDType(){
        return getCommonConfig().readSectionInt("supportJSD", -1);
    }

    public String getTradeJSDURL(){
        return getCommonConfig().readSectionString("jsd_url");
    }

    public boolean showPurchaseTip(){
        String showPurchaseTip = getStockConfig().readSectionString("purchaseTip", "");
        return "1".equals(showPurchaseTip);
    }

    public String getPurchaseTitle(){
        return getStockConfig().readSectionString("purchaseTipTitle", "已知晓并同意");
    }

    /**
     * Both 3v flags live in the "threeV" field of the stock option section and default to off.
     */
    public boolean get3vBeiDuiEnabled(){
        return "1".equals(getStockOptionConfig().readFieldString("threeV", "3vBeiduiEnabled", "0"));
    }

    public boolean get3vEnable(){
        return "1".equals(getStockOptionConfig().readFieldString("threeV", "is3vEnabled", "0"));
    }

    /**
     * Any positive int turns selection by account on; 0, negatives or absence leave it off.
     */
    public boolean needSelectServByAcc(){
        int optionInfoConfig = getStockOptionConfig().readSectionInt("SelectServByAcc", 0);
        return optionInfoConfig > 0;
    }

    public String get3vHelpUrl(){
        return getStockOptionConfig().readFieldString("threeV", "3vHelpUrl", "");
    }

    public String getHBXQHintText(){
        return getStockOptionConfig().readSectionString("hbxqRemind", "");
    }

    public String getPawdChangeTip(){
        return getCommonConfig().readSectionString("changePwdRemindInfo", "");
    }

    public JSONArray getModifyPwdArray(){
        return getCommonConfig().readSectionJSONArray("modifyPwd");
    }

    public String getShowTradeServerNetDelay(){
        return getCommonConfig().readSectionString("showTradeServerNetDelay", "");
    }

    /**
     * Goes through the appropriate sub-section, so it is false when that sub-section or key is
     * missing.
     */
    public boolean showLocalNicked(){
        return "1".equals(readAppropriateFieldString("localNicked", ""));
    }

    public int getLowestPJDJStock(){
        return readAppropriateFieldInt("lowestPJDJStock", 2);
    }

    public int getLowestPJDJOption(){
        return readAppropriateFieldInt("lowestPJDJOption", 2);
    }

    public int getLowestPJDJRZRQ(){
        return readAppropriateFieldInt("lowestPJDJRZRQ", 2);
    }

    public int getShowRefuseOption(){
        return readAppropriateFieldInt("showRefuseOption", 0);
    }

    public String getBtnFunction(){
        return readAppropriateFieldString("btnFunction", "0");
    }

    public String getBtnName(){
        return readAppropriateFieldString("btnName", "确定");
    }

    public String getRiskCancel20007ProtocolLogout(){
        return readAppropriateFieldString("riskCancel20007ProtocolLogout", "");
    }

    public String getRiskLowLevel(){
        return readAppropriateFieldString("riskLowLevel", "");
    }

    public String getRiskLevelWillPast(){
        return readAppropriateFieldString("riskLevelWillPast", "");
    }

    public String getRiskLevelPast(){
        return readAppropriateFieldString("riskLevelPast", "");
    }

    public String getRiskNoLevel(){
        return readAppropriateFieldString("riskNoLevel", "");
    }

    public String getRiskNeedConfirm(){
        return readAppropriateFieldString("riskNeedConfirm", "");
    }

    public String getRisk20010ConfirmBtnTitle(){
        return readAppropriateFieldString("risk20010NotifyConfirmBtnTitle", "");
    }

    public String getYinHeSpecial(){
        return readAppropriateFieldString("yinHeSpecial", "");
    }

    /**
     * Re-reads the config while the cached value is 0 or less, so a configured 0 or negative value
     * is read again on each call and 10 is returned.
     */
    public int getWtTimeout(){
        if (wtTimeoutCache <= 0){
            wtTimeoutCache = getCommonConfig().readSectionInt("wtTimeOut", 10);
        }
        // Falls back to 10 when the config holds a non-positive value, e.g. "wtTimeOut": 0 gives
        // 10.
        return wtTimeoutCache > 0 ? wtTimeoutCache : 10;
    }

    /**
     * Same caching and fallback rule as getWtTimeout, applied to the "gjTimeOut" key.
     */
    public int getGjTimeout(){
        if (gjTimeoutCache <= 0){
            gjTimeoutCache = getCommonConfig().readSectionInt("gjTimeOut", 10);
        }
        return gjTimeoutCache > 0 ? gjTimeoutCache : 10;
    }

    public int getRiskSupport(){
        return readAppropriateFieldInt("riskSupport", 1);
    }

    public int getRiskQuestionSource(){
        return readAppropriateFieldInt("riskQuestionSource", 0);
    }

    public String getRiskQuestionUrl(){
        return readAppropriateFieldString("riskQuestionUrl", "");
    }

    /**
     * Computed once; later changes to riskQuestionSource or riskQuestionUrl do not affect the
     * returned value.
     */
    public String getRiskTestUrl(){
        if(null != riskTestUrlCache){
            return riskTestUrlCache;
        }
        String riskTestUrl = "";
        // Only source 1 uses the configured URL; any other source yields an empty string.
        if( 1== getRiskQuestionSource()){
            String url = getRiskQuestionUrl();
            if( !TextUtils.isEmpty(url) && url.contains("http") ){
                riskTestUrl = url.substring(url.indexOf("http"),url.length());
            }
        }
        riskTestUrlCache = riskTestUrl;
        return riskTestUrl;
    }



    /**
     * Shown unless "hidePasswordEye" is exactly "1"; absence means shown.
     */
    public boolean isShowPasswordEye() {
        String hidePasswordEye = getCommonConfig().readSectionString("hidePasswordEye", "0");
        return !TextUtils.equals("1",hidePasswordEye);
    }

    

    /**
     * Matching ignores case, though the accepted codes are all digits; "0" and "5" share the stock
     * flag and "8" uses the future flag.
     */
    public boolean isShowTradeHome(String productCode)
    {
        // Unknown product codes show the home page. Code "7" reads the goldConfig key and "10"
        // reads the cashConfig key. A null code throws.
        boolean isShow = true;
        if (productCode.equalsIgnoreCase("8")){
            isShow = isFutureShowTradeHome();
        } else if (productCode.equalsIgnoreCase("6")){
            isShow = isStockOptionShowTradeHome();
        } else if (productCode.equalsIgnoreCase("0") || productCode.equalsIgnoreCase("5")){
            isShow = isStockShowTradeHome();
        } else if (productCode.equalsIgnoreCase("7")){
            isShow = isGoldShowTradeHomeFlag();
        } else if (productCode.equalsIgnoreCase("10")){
            isShow = isGoldShowTradeHome();
        } else if (productCode.equalsIgnoreCase("9")){
            isShow = isWaipanShowTradeHome();
        }
        return isShow;
    }
    /**********************************期货*******************************************/
    //交易首页
    public final boolean isFutureShowTradeHome(){
        // The future section defaults to hidden ("0"), while the other product sections default to
        // shown ("1").
        return "1".equals(getFutureConfig().readSectionString("showTradeHome", "0"));
    }
    /**********************************现货*******************************************/
    public final boolean isGoldShowTradeHome(){
        return "1".equals(getCashConfig().readSectionString("showTradeHome", "1"));
    }
    /**********************************黄金*******************************************/
    public final boolean isGoldShowTradeHomeFlag(){
        return "1".equals(getGoldConfig().readSectionString("showTradeHome", "1"));
    }
    /**********************************三方全功能期权*******************************************/
    public final boolean isStockOptionShowTradeHome(){
        return "1".equals(getStockOptionConfig().readSectionString("showTradeHome", "1"));
    }
    /**********************************证券*******************************************/
    public final boolean isStockShowTradeHome(){
        return "1".equals(getStockConfig().readSectionString("showTradeHome", "1"));
    }

    /**
     * Returns a column id taken from the stock option "moneyWt" item1 entry, with "93" whenever
     * the section, the entry or the extracted part is missing or empty.
     */
    public String getKYZJKeyMoneyWt(){
        String kyzjKeyKey = "moneyWt";
        String mColString = "93";
        JSONObject JsonObject = getStockOptionConfig().readSectionJSONObject(kyzjKeyKey);
        if (JsonObject == null) {
            return mColString;
        }
        // String.format builds the key "item1"; only that item is consulted.
        String moneyWtValue = JsonObject.getAsString(String.format("item%d", 1));
        if (TextUtils.isEmpty(moneyWtValue)){
            return mColString;
        }
        // PbSTD.GetValue picks the part at position 2 of the comma-separated item value.
        mColString = PbSTD.GetValue(moneyWtValue, 2, ',');
        if (mColString.isEmpty()){
            mColString = "93";
        }
        return mColString;
    }
    /**********************************外盘*******************************************/
    public final boolean isWaipanShowTradeHome(){
        return "1".equals(getWaipanConfig().readSectionString("showTradeHome", "1"));
    }

    /**
     * Default is a comma-separated list of field ids, returned as a single string without
     * splitting.
     */
    public String getWPCalculateFields(){
        return getWaipanConfig().readSectionString("baseCurrencyCalculate", "94,97,99,111,152,182");
    }

    /**
     * 返回配置证券市场
     */
    public ArrayList<String> getAllTradeMarekt(){
        // The list is created once and refilled only while it is empty.
        if (null == allTradeMarkets){
            allTradeMarkets = new ArrayList<>();
        }
        if(allTradeMarkets != null && allTradeMarkets.size()<=0){
            JSONObject json = getCommonConfig().readSectionJSONObject("trademarket");
            if ( null == json ){
                return allTradeMarkets;
            }
            // Keys come from the JSON object's key set, so their order follows that object's
            // iteration order.
            Set<String> set = json.keySet();
            if (null != set && set.size()>0){
                allTradeMarkets.addAll(set);
            }
        }
        return allTradeMarkets;
    }

    /**
     * 获取对应证券市场（交易后台市场）
     */
    public String getTradeMarketFromHqMarket(int nHQMarketID){
        // Builds the reverse table on first use, then answers from it; an unknown ID or missing
        // section gives "".
        String tradeMarket = "";
        if (null == tradeMarketByHqMarket){
            tradeMarketByHqMarket = new HashMap<Integer, String>();
            JSONObject jsonObject = getCommonConfig().readSectionJSONObject("trademarket");
            // The empty table is already stored here, so a missing section is not read again and
            // every later call returns "".
            if (jsonObject == null) {
                return tradeMarket;
            }

            for (Map.Entry<String, Object> entry:
                    jsonObject.entrySet()) {
                String key = entry.getKey();
                // Each value must be a JSON array of strings; other types throw
                // ClassCastException.
                JSONArray array = (JSONArray) entry.getValue();
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        String value = (String) array.get(i);
                        int marketID = PbSTD.StringToInt(value);
                        // When an ID appears under several trade markets, the key handled last in
                        // iteration replaces the earlier one.
                        if (marketID != 0){
                            tradeMarketByHqMarket.put(marketID, key);
                        }
                    }
                }
            }
        }
        tradeMarket = tradeMarketByHqMarket.get(nHQMarketID);
        if (TextUtils.isEmpty(tradeMarket)){
            tradeMarket = "";
        }
        return tradeMarket;
    }

    /**
     * Compared ignoring case, with no default, so a missing key reads as false.
     */
    public boolean isWpShowTradeRiskBook(){
        return "1".equalsIgnoreCase(getWaipanConfig().readSectionString("showTradeRiskBook"));
    }

    public String getUniqueIdentifier(){
        return getCommonConfig().readFieldString("login", "uniqueIdentifier");
    }

    public JSONObject getStockOptionMoneyWt(){
        return getStockOptionConfig().readSectionJSONObject("moneyWt");
    }

    public String getStockOptionSecurityKey(){
        String key = "security";
        String security = getStockOptionConfig().readFieldString(
                key,
                "key",
                "YOUR_SECURITY_KEY");
        return security;
    }

    /**
     * Both security time values come from the "security" field; defaults are 0 for timeOffset and
     * 500 for timeDeci.
     */
    public int getStockOptionSecurityTimeOffset(){
        String key = "security";
        int timeOffset = getStockOptionConfig().readFieldInt(
                key,
                "timeOffset",
                0);
        return timeOffset;
    }

    public int getStockOptionSecurityTimeDeci(){
        String key = "security";
        int timeDeci = getStockOptionConfig().readFieldInt(
                key,
                "timeDeci",
                500);
        return timeDeci;
    }

    /**
     * Default protocol type is 1 when "biomAuthOrTouchID" or its key is missing.
     */
    public int getBiomAuthProtocolType(){
        int type = getCommonConfig().readFieldInt(
                "biomAuthOrTouchID",
                "BiomAuthProtocolType",
                1);
        return type;
    }

    public String getBiomAuthProtocolVersion() {
        return getCommonConfig().readFieldString("biomAuthOrTouchID", "BiomAuthProtocolVersion");
    }

    public String getFaceIDProtocolUrl(){
        String url = getCommonConfig().readFieldString("biomAuthOrTouchID","FaceIDProtocolUrl");
        return url;
    }

    public String getTouchIDProtocolUrl(){
        String url = getCommonConfig().readFieldString("biomAuthOrTouchID","TouchIDProtocolUrl");
        return url;
    }

    /**
     * The caller's default is returned whenever the "permission" field or the key is absent; the
     * per* methods below work the same way.
     */
    public String getperTittle(String DefaultTittle){
        String tittle = getCommonConfig().readFieldString("permission","perTittle", DefaultTittle);
        return tittle;
    }

    public String perLogoTittle(String defaultValue){
        String perLogoTittle = getCommonConfig().readFieldString("permission","perLogoTittle",defaultValue);
        return perLogoTittle;
    }

    public String perLogoDes(String defaultValue){
        String perLogoDes = getCommonConfig().readFieldString("permission","perLogoDes",defaultValue);
        return perLogoDes;
    }

    public String perStorageTittle(String defaultValue){
        String perStorageTittle = getCommonConfig().readFieldString("permission","perStorageTittle",defaultValue);
        return perStorageTittle;
    }

    public String perStorageDes(String defaultValue){
        String perStorageDes = getCommonConfig().readFieldString("permission","perStorageDes",defaultValue);
        return perStorageDes;
    }

    public boolean getWTPriceOutCheck(){
        String storageKey = "wtPriceOutCheck";
        String def = "1";
        String value = getStockOptionConfig().readFieldString("option", storageKey, def);
        return "1".equals(value);
    }

    public boolean showQQTradeFuse(){
        String storageKey = "wtPriceOverLimitRemind";
        String def = "1";
        String value = getStockOptionConfig().readFieldString("option", storageKey, def);
        return "1".equals(value);
    }

    /**
     * True when "cancelChangePrice" is "0" or missing, so price change stays on unless the config
     * sets another value.
     */
    public boolean showQQTradeGaiJia(){
        String storageKey = "cancelChangePrice";
        String def = "0";
        String value = getStockOptionConfig().readSectionString(storageKey, def);
        return "0".equals(value);
    }

    /**
     * Resolves under the app's internal files directory, e.g. name "a.txt" gives
     * <filesDir>/pbres/native/a.txt.
     */
    public final File getConfigFile(String file){
        File directory = PbGlobalData.getInstance().getContext().getFilesDir();
        return new File(directory.getAbsolutePath() + File.separator + getPbresConfPathWithFileName(file));
    }

    public String getPbresConfPathWithFileName(String fileName){
        return  "pbres/native/" + fileName;
    }

    public String getStockRiskBookName(){
        String key = "stockName";
        String name = getCommonConfig().readFieldString(
                "riskDisclousreName",
                key,
                "证券移动终端委托业务风险揭示书");
        return name;
    }



    /**
     * Loads the stock risk disclosure text as UTF-8 from the config directory and keeps it once
     * non-empty.
     */
    public String getStockRiskBookContent(){
        if (!TextUtils.isEmpty(stockRiskBookContent)){
            return stockRiskBookContent;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(getConfigFile("PbStockRiskDisclosure.txt"));
            // The buffer size is taken from available(), and the single read fills it before
            // decoding.
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            in.close();
            stockRiskBookContent = new String(buffer, "utf-8");
            return stockRiskBookContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOptionRiskBookName(){
        String key = "optionName";
        String name = getCommonConfig().readFieldString(
                "riskDisclousreName",
                key,
                "期权移动终端委托业务风险揭示书");
        return name;
    }

    /**
     * Same loading and caching rules as getStockRiskBookContent, applied to
     * PbOptionRiskDisclosure.txt.
     */
    public String getOptionRiskBookContent(){
        if (!TextUtils.isEmpty(optionRiskBookContent)){
            return optionRiskBookContent;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(getConfigFile("PbOptionRiskDisclosure.txt"));
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            in.close();
            optionRiskBookContent = new String(buffer, "utf-8");
            return optionRiskBookContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getRzrqRiskBookName(){
        String key = "rzrqName";
        String name = getCommonConfig().readFieldString(
                "riskDisclousreName",
                key,
                "融资融券移动终端委托业务风险揭示书");
        return name;
    }

    /**
     * Same loading and caching rules as getStockRiskBookContent, applied to
     * PbRZRQRiskDisclosure.txt.
     */
    public String getRZRQRiskBookContent(){
        if (!TextUtils.isEmpty(rzrqRiskBookContent)){
            return rzrqRiskBookContent;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(getConfigFile("PbRZRQRiskDisclosure.txt"));
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);
            in.close();
            rzrqRiskBookContent = new String(buffer, "utf-8");
            return rzrqRiskBookContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
