/*
 * Caches the trading state of one connection, identified by cid, as JSON objects whose rows sit in
 * a "data" array, and answers lookups over them. Its JSONObject setters store a HashMap clone or a
 * deepCopy of each reply, and most getters hand back a copy rather than the cached object. The
 * *WithModuleRe, GetDJSL-style and GetFJYWT methods pull fresh replies from PbTradeController
 * through a growing byte buffer before parsing them with json-smart. Contract questions such as
 * minimum price, multiplier, order-size limits and trade-to-quote code mapping scan
 * m_CanTradeOptionList, which SetOptionList4 builds and saveTradeLocalData persists per address
 * mode. Reconnection runs processTradeReconnect, relogin and handleReconnectFailure with a
 * 20-second timeout Timer and a retry Timer, and reports state through local broadcasts and
 * PbUIManager notifications.
 */
package com.galrero.uimanager.data;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.trade.PbTradeBankItem;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbkit.utils.PbTradeLoginLocalUtils;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbProcJsonTradeData;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbTradeData {
    /**
     * Filled lazily by saveTASDataToCache: the key is buildKey(market, code with its trailing
     * "TAS" removed, null) and the value is the full code ending in TAS. isSupportTAS and
     * getTASTradeCode read it and treat a null map as "no TAS contract".
     */
    public HashMap<String, String> tasCodeMap;
    public JSONObject yzzz = new JSONObject(); // 银证转账
    /**
     * A CopyOnWriteArrayList, so callers that hold the live list from GetYHZH can iterate it while
     * SetYHZH clears and refills it; each iteration sees a snapshot.
     */
    public List<PbTradeBankItem> yhzh = new CopyOnWriteArrayList<>(); // 银行账号

    public synchronized void SetAccountInfoWithPackage(char[] data, int len) {
    }

    public synchronized void SetBDCCWithPackage(char[] data, int len) {
    }

    public synchronized void SetBDKDJSLWithPackage(char[] data, int len) {
    }

    public synchronized void SetBDKJDSLWithPackage(char[] data, int len) {
    }

    public synchronized void SetDRCJWithPackage(char[] data, int len) {
    }

    public synchronized void SetFJYWTWithPackage(char[] data, int len) {
    }

    public synchronized void SetGDZHWithPackage(char[] data, int len) {
    }

    public synchronized void SetHoldStockWithPackage(char[] data, int len) {
    }

    public synchronized void SetKXQSLWithPackage(char[] data, int len) {
    }

    public synchronized void SetLSCJWithPackage(char[] data, int len) {
    }

    public synchronized void SetLSWTWithPackage(char[] data, int len) {
    }

    public synchronized void SetLSZJLSWithPackage(char[] data, int len) {
    }

    public synchronized void SetMoneyWithPackage(char[] data, int len) {
    }

    public synchronized void SetOptionListWithPackage(char[] data, int len) {
    }

    public synchronized void SetWTWithPackage(char[] data, int len) {
    }

    public synchronized void SetXQLSZPWithPackage(char[] data, int len) {
    }

    public synchronized void SetXQWTWithPackage(char[] data, int len) {
    }

    public synchronized void SetXQZPWithPackage(char[] data, int len) {
    }

    public final static String STOCK_LOCK = "STOCK_LOCK";
    /**
     * Monitor used only by GetDRWT_ORIGNAL_DATA. Because it is a string literal, Java interns it,
     * so any code anywhere that synchronizes on the same literal shares this lock.
     */
    public final static String DRWT_LOCK = "Drwt_lock";
    public static final int MAX_RECONNECT_COUNT = 20;
    /**
     * Delay used by startReconnectTimer when the previous reconnect attempt finished less than 10
     * seconds ago; otherwise the retry task is scheduled with no delay.
     */
    public static final int RECONNECT_INTERVAL_SECONDS = 10;
    public static Map<String, String> accountOpenAuthStatus;
    public String mAuthToken = "";
    public String trade_date = "";
    public String last_trade_date = "";
    public String session = "";
    public int loginFlag = Integer.MAX_VALUE;
    public String last_login_mac = "";
    public String last_login_date = "";
    public String last_login_time = "";
    public String last_login_phone = "";
    public String last_login_ip = "";
    public String khmc;// 客户名称
    public String mLoginType;
    public String mTradeVersion = "1.0";
    public String mTradeAccount = "";
    public String mTradePassword = "";
    public boolean mTradeLoginFlag = false;
    public int mTradeLockTimeout = 5;
    public int mHQType = 0;
    public int ztms;
    public String zjzh = "";
    public String mJYGT;
    /**
     * Passed to every PbTradeController call and every PbUIManager notification from this object,
     * so each cached set belongs to this one connection id.
     */
    public int cid;
    public String tradeNodeUniqNo;

    public JSONObject gdzh = new JSONObject(); // 股东账号
    public JSONObject money = new JSONObject(); // 资金
    public JSONObject personInfo = new JSONObject(); // 客户信息
    public JSONObject holdStock = new JSONObject(); // 持仓
    /**
     * Returns the cached object itself, unlike GetHoldStock which copies; changes made by the
     * caller alter the cache, and clearStepData or clearHoldStock empty this same instance in
     * place.
     */
    public JSONObject getHoldStock_Original(){
        return holdStock;
    }
    public JSONObject drwt = new JSONObject(); // 当日委托
    public JSONObject wt = new JSONObject(); // 委托
    public JSONObject drcj = new JSONObject(); // 当日成交
    public JSONObject accountInfo = new JSONObject(); // 账户信息
    public JSONObject kmsl = new JSONObject(); // 可卖数量
    /**
     * Only set and read through setM_ZHBZJCLQD and getM_ZHBZJCLQD; it stays null until something
     * sets it, and neither clear method resets it.
     */
    public JSONObject zhbzjclqd;
    public void setM_ZHBZJCLQD(JSONObject m_ZHBZJCLQD) {
        zhbzjclqd = m_ZHBZJCLQD;
    }
    public JSONObject getM_ZHBZJCLQD() {
        return zhbzjclqd;
    }
    public JSONArray mZSZYArray;
    public HashMap<String, JSONArray> mZSZYMap = new HashMap<String, JSONArray>();
    public JSONObject yzzzls = new JSONObject(); // 银证转账流水
    public JSONObject xqwt = new JSONObject(); // 行权委托
    public JSONObject kxqsl = new JSONObject(); // 可行权数量
    public JSONObject fjywt = new JSONObject(); // 非交易委托
    public JSONObject xqzp = new JSONObject(); // 行权指派
    public JSONObject xqlszp = new JSONObject(); // 行权历史指派
    public JSONObject lswt = new JSONObject(); // 历史委托
    public JSONObject lscj = new JSONObject(); // 历史成交
    public JSONObject m_stepCJHB = new JSONObject(); // 成交回报
    public JSONObject bdcc = new JSONObject(); // 变动持仓
    public JSONObject bdkdjsl = new JSONObject(); // 变动可冻结数量
    public JSONObject bdkjdsl = new JSONObject(); // 变动可解冻数量
    public JSONObject lszjls = new JSONObject(); // 流水资金流水
    public JSONObject bcMoney = new JSONObject(); // 币种资金
    public JSONObject zjnzQhzh = new JSONObject(); // 资金内转切换账户

    public ArrayList<PbTradeZJRecord> m_ZJDataList = new ArrayList<PbTradeZJRecord>();

    /**
     * Built by SetOptionList4 through PbProcJsonTradeData, and reloaded from local storage by
     * getCanTradeOptionList and getTradeListCount when null or empty. The lookup methods scan it
     * linearly and return their not-found value (null, "", 0 or -1) when it is null.
     */
    public ArrayList<PbTradeDataItem> m_CanTradeOptionList; // 存储可交易合约列表

    public HashSet<Integer> mWTRequestNOSet = new HashSet<Integer>();

    public HashSet<String> mLocalWTBH = new HashSet<String>();
    public ArrayList<PbStockSearchDataItem> mSearchStockList = new ArrayList<PbStockSearchDataItem>(); // 存储委托报价搜索出来的可交易列表

    /**
     * Rebuilt from holdStock on each refreshChicangMap call; the key is the quote code followed by
     * the quote market id, and the value is the net signed quantity.
     */
    public HashMap<String, Integer> mChiCangMap;

    /**
     * Both lists are cleared and refilled by setRzOptionMap: rows whose field 871 is "0" go to
     * rzList, rows with "1" go to rqList. The getters return these live arrays.
     */
    public JSONArray rzList = new JSONArray();
    public JSONArray rqList = new JSONArray();

    public PbCodeInfo currentOption = null; // 当前合约
    public PbTradeDataItem currentTradeOption; // 当前合约

    public int m_wtIntervalTime = 10; // 默认委托10秒间隔时间

    /**
     * 1711 has no entry in getConnectStatusName, so until updateConnectStatus or
     * updateNetworkStatus runs, the status name is an empty string.
     */
    public int mCurrentConnectState = 1711;
    /**
     * Only updateNetworkStatus changes this; when it becomes 1706 while the connection state is
     * 1709, the connection state is demoted to 1710.
     */
    public int mCurrentNetworkState = 1705;

    // 第一次阶段保存的过程数据
    public JSONObject stepOptionDealedList = new JSONObject();
    /**
     * Maps hybh + jybh (fields 54 and 63 concatenated, no separator) to field 245. setOptionMap
     * rebuilds it, getOptionMap reloads it from local storage when empty, and saveTradeLocalData
     * persists it.
     */
    public HashMap<String, String> optionMap = new HashMap<>();
    /**
     * Holds the hold-stock reply in its received order; holdStock holds the same rows sorted by
     * sortedCopyByCode. clearStepData and clearJustStepData empty both.
     */
    public JSONObject stepStock = new JSONObject();
    /**
     * Keys are hybh + jybh + the value of field 871, each mapped to "1"; isRZOptionMap probes the
     * keys ending in "0" and "1".
     */
    public HashMap<String, String> rzOptionMap;
    /**
     * Margin-rate cache keyed by buildKey(hybh, lybh, market). It is created on first save and
     * cleared by onTradeDateChanged, but not by clearStepData or clearJustStepData.
     */
    public HashMap<String, PbBZJLBean> bzjlMap;
    /**
     * Order request number to log text, written by saveWTLogInfo; a SparseArray so int keys avoid
     * boxing. Created on first save.
     */
    public SparseArray<String> wtLogInfoCache;
    //是否显示过条件单失败提示
    public boolean hasShownConditionAlarm = false;

    /**
     * Two writers with different key shapes share this map: addRzNameForMap keys by code,
     * setNameMap keys by hybh + jybh. Both skip keys already present, so the first name stored for
     * a key is kept.
     */
    public HashMap<String, String> nameMap = new HashMap<>();

    public String riskWarningVersion;
    public String riskContent;

    public Boolean unwindPermission = true; //是否允许反向开仓
    public Boolean sjProtePermission = false; //是否允许双击平仓

    /**
     * Looks up the cached margin-rate bean and the contract multiplier, then rounds to two
     * decimals. Example: kcjebl 0.1, price 101.237, hycs 1, kcdwje 0 gives 10.1237, times 100 is
     * 1012.37, Math.round gives 1012, divided by 100f gives 10.12. No cached bean gives 0. getHYCS
     * treats hybh as the trade market and lybh as the trade code and returns 0 when the contract
     * is not listed, which leaves only kcdwje.
     */
    public float getBZJ(float price, String hybh, String lybh, String market) {
        float result = 0;
        PbBZJLBean bzjlBean = getPBBZJL(hybh, lybh,market);
        if (bzjlBean != null) {
            int hycs = getHYCS(hybh, lybh);
            result = Math.round
                    ((bzjlBean.kcjebl * price * hycs + bzjlBean.kcdwje) *100)/100f;
        }
        return  result;
    }
	/**
	 * Cancels any pending retry first, so at most one retry task is scheduled. lastReconnectTime
	 * starts at 0, so the first call fires at once; a call made 5 seconds after the last attempt
	 * finished waits RECONNECT_INTERVAL_SECONDS, i.e. 10 seconds.
	 */
	public final void startReconnectTimer() {
		stopReconnectTimer();
		reconnectTimer = new Timer();
		try {
			int delaySeconds = RECONNECT_INTERVAL_SECONDS;
			// 若距离上次重连已超10s，立即重连
			if (System.currentTimeMillis() - lastReconnectTime > 10000) {
				delaySeconds = 0;
			}
			reconnectTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 显示账号异常页
					JSONObject jsonData = new JSONObject();
					// Runs on the Timer's own thread rather than the caller's, posts the 90002 /
					// -9999 notification with an empty payload, then cancels its own Timer so the
					// field is null before the next startReconnectTimer.
					PbUIManager.getInstance().notifyModulCurStatus(90002, cid, -9999, jsonData.size(), jsonData);
					stopReconnectTimer();
				}
			}, delaySeconds * 1000);
		} catch (Exception e) {
			startReconnectTimer();
		}
	}
	/**
	 * Idempotent: with no Timer it does nothing. purge drops cancelled tasks from the queue, and
	 * nulling the field lets startReconnectTimer and onTradeReconnectSuccess rely on a clean
	 * state.
	 */
	public final void stopReconnectTimer() {
		try {
			if (reconnectTimer != null) {
				reconnectTimer.cancel();
				reconnectTimer.purge(); // 清除已取消的任务
				reconnectTimer = null;
			}
		} catch (Exception e) {
			// 忽略异常
		}
	}
	/**
	 * Arms a 20 000 ms guard for one reconnect attempt. If onTradeReconnectSuccess or a failed
	 * relogin does not stop it first, it reports a failure with a null message, which
	 * handleReconnectFailure replaces with its default text.
	 */
	public final void startTimeoutTimer() {
		stopTimeoutTimer();
		timeoutTimer = new Timer();
		try {
			timeoutTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 超时按失败处理
					handleReconnectFailure(null);
					stopTimeoutTimer();
				}
			}, 20000);
		} catch (Exception e) {
			startTimeoutTimer();
		}
	}
	public final void stopTimeoutTimer() {
		try {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer.purge(); // 清除已取消的任务
				timeoutTimer = null;
			}
		} catch (Exception e) {
			// 忽略异常
		}
	}

	/**
	 * Ignores empty names and keeps whichever name was stored first for a code, so later calls
	 * cannot overwrite it.
	 */
	public void addRzNameForMap(String code, String rzName) {
		if (!TextUtils.isEmpty(rzName) && !nameMap.containsKey(code)) {
			nameMap.put(code, rzName);
		}
	}

	/**
	 * Returns null for codes never stored; keys are the bare codes given to addRzNameForMap, not
	 * the hybh + jybh keys written by setNameMap.
	 */
	public String getRzNameFormMap(String code) {
		return nameMap.get(code);
	}

    /**
     * Returns the live map; callers that modify it change what getRzNameFormMap and setNameMap
     * see.
     */
    public HashMap<String, String> getNameMap() {
		return nameMap;
	}

	public void setRiskWarningVersion(String riskWarningVersion) {
        this.riskWarningVersion = riskWarningVersion;
    }

    public String getRiskWarningVersion() {
        return riskWarningVersion;
    }
    public String mSupportTJD = "";

    // 重连相关成员
    public Timer reconnectTimer;
    public Timer timeoutTimer;
    public int reconnectTimes = 0;
    public long lastReconnectTime = 0; // 上次重连时间戳
    
    public PbTradeData() {
    }

    /**
     * Reads the primary field and falls back to the backup field only when the primary is missing
     * or empty. The lookup uses the absolute key, but the signed key goes to getValidStr, so a
     * negative key selects reciprocal formatting. A null object gives "".
     */
    static public String GetFieldValueStringWithBackup(int nPrimaryKey,  int nBackupKey, JSONObject jsonObject) {
        String value = "";
        if ( jsonObject != null ) {
            char[] keyboard = new char[4096];
            int nUseKey = Math.abs( nPrimaryKey );
            // The 4096-char buffer bounds the value: GetFieldValueString copies at most that many
            // characters, so longer values are cut.
            int kLen = GetFieldValueString(nUseKey, keyboard, 4096, jsonObject);
            if( kLen > 0 )
            {
                value = getValidStr(nPrimaryKey,kLen, keyboard);
            } else {
                nUseKey = Math.abs( nBackupKey );
                kLen = GetFieldValueString(nUseKey, keyboard, 4096, jsonObject);
                if( kLen > 0 )
                {
                    value = getValidStr( nBackupKey, kLen, keyboard);
                }
            }
        }
        return value;
    }

    /**
     * Formats a raw field value by its id. Negative ids print the reciprocal: "4" becomes 1/4 =
     * "0.25", and "25%" is read as 25, giving 100 / (25 / 100) = "400.00%"; a value that reads as
     * zero becomes "-". Ids from 91 to 102 or 111, as parsed by PbSTD.StringToInt, round to two
     * decimals with HALF_DOWN, e.g. "3.14159" to "3.14".
     */
    static public String getValidStr(int objectFiledID, int keyLen, char[] keyboard ){
        String value = String.copyValueOf(keyboard,0,keyLen);
        if ( objectFiledID < 0){
            if ( value == null ){
                value = "";
            }
            // Strips every "%" so the number can be parsed; comparing the stripped text with the
            // original tells whether a percent sign was present.
            String plainValue = value.replace("%", "");
            boolean isPercent = !value.equalsIgnoreCase(plainValue);

            float number = PbSTD.StringToValue(plainValue);
            if ( number == 0 ){
                value = "-";
            }else if (isPercent){
                double newValue = 100.0 / (number / 100.0f);
                value = String.format("%.2f%%",newValue);
            }else{
                double newValue = 1.0 / (number);
                value = String.format("%.2f",newValue);
            }
        }else if ((objectFiledID >= PbSTD.StringToInt("91") && objectFiledID <= PbSTD.StringToInt("102") || objectFiledID == PbSTD.StringToInt("111"))){
            double number = PbSTD.StringToDouble(value);
            value = String.format("%.2f",new BigDecimal(number).setScale(2, RoundingMode.HALF_DOWN).doubleValue());
        }else if (objectFiledID == PbSTD.StringToInt("345")){
            if ( value.contains("%") == false ) {
                float number = PbSTD.StringToValue(value);
                if ( number == 0 ) {
                    value = "0.00%";
                } else {
                    value = String.format("%.2f%%", number * 100.0);
                }
            }
        }
        return value;
    }
    static public int GetFieldValueString(int nPrimaryKey, char[] keyboard, int nMaxBufLen, JSONObject jsonObject)
    {
        // Returns the number of characters copied into keyboard, 0 for a null object or a missing
        // or empty value. The caller must pass a buffer at least nMaxBufLen long, since up to that
        // many characters are written from index 0.
        int nKeyLen = 0;

        if (jsonObject == null)
        {
            return 0;
        }
        String strKey = PbSTD.IntToString(nPrimaryKey);
        String strValue = jsonObject.getAsString(strKey);

        if (strValue != null && strValue.length() > 0)
        {
            char[] chars = strValue.toCharArray();
            nKeyLen = Math.min(nMaxBufLen,strValue.length());
            System.arraycopy(chars,0,keyboard,0,nKeyLen);
        }
        return nKeyLen;
    }
    /**
     * Returns the code without a trailing "TAS" (matched case-insensitively), e.g. "cu2405TAS"
     * gives "cu2405". Codes without that suffix, codes shorter than three characters and "TAS" on
     * its own give "".
     */
    public static String getTradeCodeFromTAS(String tasCode) {
        if(TextUtils.isEmpty(tasCode)){
            return "";
        }
        int nLength = tasCode.length();
        if (nLength < 3) {
            return "";
        }
        String endWithTAS = tasCode.substring(nLength - 3);
        if (endWithTAS.equalsIgnoreCase("TAS")) {
            String tradeCode = tasCode.substring(0, nLength - 3);
            return tradeCode;
        }
        return "";
    }

    /**
     * Only nHQMarketID is passed on; the mapping itself lives in PbTradeConfigJson.
     */
    static public String GetTradeMarketFromHQMarket(int nHQMarketID, int nExchID) {
        // 由HQ获取TradeMarket
        return PbTradeConfigJson.getInstance().getTradeMarketFromHqMarket(nHQMarketID);
    }

    // 从交易市场获取行情市场代码和合约代码
    static public int GetHQMarketAndCodeFromTradeMarketAndCode(String szTradeMarket, String szTradeCode, StringBuffer sb_HQCode, StringBuffer sb_HQName)
    {
        // Two stages. First the current trade data's tradable list is asked through
        // getHQCodeInfoFromTrade, and a hit appends the code and a name and returns its market.
        // Otherwise each quote market configured for the trade market is scanned in order, and the
        // first name-table item that matches appends code and name and returns that market. With
        // no match the result is 0 and neither buffer is touched.
        PbTradeData jyData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (jyData != null) {
            PbCodeInfo codeInfo = jyData.getHQCodeInfoFromTrade(szTradeMarket, szTradeCode);
            if (codeInfo != null) {
                String hqCode = codeInfo.ContractID;
                if (hqCode != null && sb_HQCode != null) {
                    sb_HQCode.append(hqCode);
                }
                // getHQCodeInfoFromTrade fills only market, code and exchange code, so the name
                // normally comes from the quote name table lookup in the else branch.
                if (sb_HQName != null) {
                    if (!TextUtils.isEmpty(codeInfo.ContractName)) {
                        sb_HQName.append(codeInfo.ContractName);
                    } else {
                        PbNameTableItem nameTableItem =PbHQDataManager.getInstance().getNameTableItem(codeInfo .MarketID, codeInfo.ContractID);
                        if (nameTableItem != null) {
                            sb_HQName.append(nameTableItem.ContractName);
                        }
                    }
                }
                return codeInfo.MarketID;
            }
        }

        // Parentheses are dropped before comparing, so a trade code written as "(abc)" is compared
        // as "abc".
        String szTempCode = szTradeCode != null ? szTradeCode : "";
        if (!TextUtils.isEmpty(szTempCode))
        {
            szTempCode = szTempCode.replace("(", "");
            szTempCode = szTempCode.replace(")", "");
        }

        // 从交易市场映射到行情市场
        ArrayList<Integer> useList = PbTradeConfigJson.getInstance().getHQMarketsFromTradeMarket(szTradeMarket); //找出可以支持的行情市场

        // Per-market rule arrays keyed by the market id as a string; a market with a non-empty
        // array is matched with PbDataTools.mapItemCode instead of plain text comparison.
        HashMap markListMap = PbTradeConfigJson.getInstance().getHQMarketRules();
        int nHQMarketID = 0;
        if (useList != null && useList.size() > 0) {
            // The foreign-market rule maps are fetched at most once per call and reused for every
            // market and every name-table item.
            HashMap<String, String> mapCode2WPMapCache = null;
            HashMap<String, String> mapMounth2WPMapCache = null;
            ArrayList<String> marketIDRules = null;
            for (int i = 0; i < useList.size(); i++) {
                nHQMarketID = useList.get(i);
                boolean useRules = false;
                // useRules is reset for each market, so the rule list filled for an earlier market
                // is used only when the current market also has rules.
                if (nHQMarketID > 0) {
                    String[] defaultRule = (String[]) markListMap.get(String.valueOf(nHQMarketID));
                    if (defaultRule != null && defaultRule.length > 0) {
                        useRules = true;
                        marketIDRules = new ArrayList<String>();
                        for (int j = 0; j < defaultRule.length; j++) {
                            marketIDRules.add(defaultRule[j]);
                        }
                    }
                }

                if (nHQMarketID > 0) {
                    ArrayList<PbNameTableItem> nameTableItemArrayList = PbHQDataManager.getInstance().getNameTableArray((short) nHQMarketID);
                    boolean isWPMarket = PbDataTools.isWPMarket(nHQMarketID);
                    if (nameTableItemArrayList != null) {
                        for (int k = 0; k < nameTableItemArrayList.size(); k++) {
                            PbNameTableItem nameTableItem = nameTableItemArrayList.get(k);
                            // Foreign markets compare both the exchange code and the quote code
                            // through the configured code and month rule maps, rather than by
                            // plain text.
                            if (isWPMarket) {
                                // 由交易代码映射成WPCode（使用规则）
                                if (null == mapCode2WPMapCache) {
                                    mapCode2WPMapCache = PbOutsideConfigBean.getInstance().getCodeRuleMapsWP();
                                }
                                if (null == mapMounth2WPMapCache) {
                                    mapMounth2WPMapCache = PbOutsideConfigBean.getInstance().getMonthRuleMapsWP();
                                }
                                if (PbDataTools.isEqualbyRules(nameTableItem.ExchContractID, szTempCode, szTradeMarket, mapCode2WPMapCache, mapMounth2WPMapCache) ||
                                        PbDataTools.isEqualbyRules(nameTableItem.ContractID, szTempCode, szTradeMarket, mapCode2WPMapCache, mapMounth2WPMapCache)) {
                                    appendNameTableItem(sb_HQCode, sb_HQName, nameTableItem);
                                    return nHQMarketID;
                                }
                            } else {
                                if (useRules) {
                                    //指定了使用marketRule（每个市场一个）
                                    if (PbDataTools.mapItemCode(nameTableItem, szTempCode, marketIDRules)) {
                                        appendNameTableItem(sb_HQCode, sb_HQName, nameTableItem);
                                        return nHQMarketID;
                                    }
                                } else {
                                    // Without rules the match ignores dashes and case on both
                                    // sides, so "IF-2406" matches a contract stored as "if2406".
                                    if (szTempCode.replace("-","").equalsIgnoreCase(nameTableItem.ContractID.replace("-",""))||
                                            szTempCode.replace("-","").equalsIgnoreCase(nameTableItem.ExchContractID.replace("-","")) ){
                                        appendNameTableItem(sb_HQCode, sb_HQName, nameTableItem);
                                        return nHQMarketID;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Convenience form that throws away the code and name and keeps only the market id, 0 when
     * nothing matches.
     */
    static public int GetHQMarketFromTradeMarket(String szTradeMarket, String szTradeCode)
    {
        StringBuffer sb_HQCode = new StringBuffer();
        StringBuffer sb_HQName = new StringBuffer();
        return GetHQMarketAndCodeFromTradeMarketAndCode(szTradeMarket, szTradeCode, sb_HQCode, sb_HQName);
    }

    static public boolean IsTradeMarketSupportPingJin(String szTradeMarket) {
        // Exact, case-sensitive comparison against six market codes; null or empty input gives
        // false.
        if (TextUtils.isEmpty(szTradeMarket)) {
            return false;
        }

        if ( szTradeMarket.equals("SHFE") || szTradeMarket.equals("INE") || szTradeMarket.equals("BOCE") ||szTradeMarket.equals("HXCE") ||
                szTradeMarket.equals("WXBXG") || szTradeMarket.equals("DFBXG") ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the login values to their defaults, empties every cached reply in place and empties
     * the search list. Objects handed out earlier by the live getters are emptied too, since
     * clear() mutates them. The tradable list, optionMap, nameMap, bzjlMap and tasCodeMap survive.
     */
    public synchronized void clearStepData() {
        this.mTradeVersion = "1.0";
        this.mTradeAccount = "";
        this.mTradePassword = "";
        this.mTradeLoginFlag = false;
        this.mTradeLockTimeout = 5;
        this.gdzh.clear();
        this.money.clear();
        this.personInfo.clear();
        this.holdStock.clear();
        this.drwt.clear();
        this.wt.clear();
        this.drcj.clear();
        this.accountInfo.clear();
        this.stepOptionDealedList.clear();
        this.kmsl.clear();
        this.yzzz.clear();
        yzzzls.clear();
        yhzh.clear();
        this.xqwt.clear();
        this.kxqsl.clear();
        this.fjywt.clear();
        this.xqzp.clear();
        this.xqlszp.clear();
        this.lswt.clear();
        this.lscj.clear();
        this.m_stepCJHB.clear();
        this.bdcc.clear();
        this.bdkdjsl.clear();
        this.bdkjdsl.clear();
        this.lszjls.clear();
        this.bcMoney.clear();
        this.zjnzQhzh.clear();
        this.mSearchStockList.clear();
        this.stepStock.clear();
    }

    /**
     * Empties only the cached replies; account, password, version, login flag, lock timeout and
     * the search list are kept, unlike clearStepData.
     */
    public synchronized void clearJustStepData() {
        this.gdzh.clear();
        this.money.clear();
        this.personInfo.clear();
        this.holdStock.clear();
        this.drwt.clear();
        this.wt.clear();
        this.drcj.clear();
        this.accountInfo.clear();
        this.kmsl.clear();
        this.yzzz.clear();
        this.yzzzls.clear();
        yhzh.clear();
        this.xqwt.clear();
        this.kxqsl.clear();
        this.fjywt.clear();
        this.xqzp.clear();
        this.xqlszp.clear();
        this.lswt.clear();
        this.lscj.clear();
        this.m_stepCJHB.clear();
        this.bdcc.clear();
        this.bdkdjsl.clear();
        this.bdkjdsl.clear();
        this.lszjls.clear();
        this.bcMoney.clear();
        this.zjnzQhzh.clear();
        this.stepOptionDealedList.clear();
        this.stepStock.clear();
    }

    /**
     * Falls back to local storage when the list is null or empty, so after a restart lookups can
     * work before SetOptionList4 runs; the result is whatever PbTradeLoginLocalUtils.getList
     * returns.
     */
    public ArrayList<PbTradeDataItem> getCanTradeOptionList() {
        if (m_CanTradeOptionList == null || m_CanTradeOptionList.size() < 1) {
            m_CanTradeOptionList = this.getTradeLocalListData();
        }
        return m_CanTradeOptionList;
    }

    /**
     * Same lazy reload as getCanTradeOptionList, using the map stored by saveTradeLocalData under
     * the key for the current address mode.
     */
    public synchronized HashMap<String, String> getOptionMap() {
        if (optionMap == null || optionMap.size() < 1) {
            optionMap = this.getTradeLocalMapData();
        }
        return optionMap;
    }

    /**
     * Null until setRzOptionMap first receives a non-empty array.
     */
    public synchronized HashMap<String, String> getRZOptionMap() {
        return rzOptionMap;
    }
    public void setRzOptionMap(JSONArray vRZOptionList){
        // Null or empty input keeps the previous map and lists; otherwise all three are cleared
        // and rebuilt together so they stay consistent.
        if (vRZOptionList == null || vRZOptionList.size() <= 0 ) return ;
        if (rzOptionMap == null) {
            rzOptionMap = new HashMap<>();
        }else{
            rzOptionMap.clear();
        }

        if (rqList == null) {
            rqList = new JSONArray();
        }else{
            rqList.clear();
        }
        if (rzList == null) {
            rzList = new JSONArray();
        }else{
            rzList.clear();
        }
        JSONObject itemOption = null;
        String key = "";
        for (int nIndex = 0;nIndex<vRZOptionList.size();nIndex++){
            itemOption = (JSONObject) vRZOptionList.get(nIndex);
            String hybh = itemOption.getAsString("54");
            String jybh = itemOption.getAsString("512");
            // Rows missing field 54 or field 512 are skipped. Example: 54 "SHFE", 512 "cu2405",
            // 871 "0" stores key "SHFEcu24050" and adds the row to rzList; a row whose 871 is
            // neither "0" nor "1" enters only the map.
            if ( !TextUtils.isEmpty(jybh) && !TextUtils.isEmpty(hybh)) {
                String rzType = itemOption.getAsString("871");
                key = hybh + jybh + rzType;
                rzOptionMap.put(key, "1");
                if (TextUtils.equals(rzType,"0")) {
                    rzList.add(itemOption);
                }else if (TextUtils.equals(rzType,"1")) {
                    rqList.add(itemOption);
                }
            }
        }
    }
    /**
     * Returns the live rzList, so the caller sees later rebuilds; a new empty array is returned
     * only when the field is null.
     */
    public JSONArray getUnsettledRZMap(){
        synchronized (this) {
            JSONArray ret = new JSONArray();
            if (rzList != null) {
                ret = rzList;
            }
            return ret;
        }
    }
    /**
     * Returns the live rqList; a new empty array only when the field is null.
     */
    public JSONArray getUnsettledRQMap(){
        synchronized (this) {
            JSONArray ret = new JSONArray();
            if (rqList != null) {
                ret = rqList;
            }
            return ret;
        }
    }
    
    /**
     * Null when nothing has been cached yet or the key is absent. An empty market gives the same
     * key as market "1", because buildKey substitutes "1" for an empty suffix.
     */
    public PbBZJLBean getPBBZJL(String hybh, String lybh, String market){
        if ( bzjlMap !=null){
            String keyString = buildKey(hybh, lybh, market);
            return bzjlMap.get(keyString);
        }
        return null;
    }

    /**
     * The probe keys must match setRzOptionMap's concatenation of hybh, the code and field 871.
     * Example: with both "SHFEcu24050" and "SHFEcu24051" stored, hybh "SHFE" and lybh "cu2405"
     * give "2". An empty or null map gives "-1".
     */
    public synchronized String isRZOptionMap(String hybh, String lybh){
        String ret = "-1";
        if (rzOptionMap == null || rzOptionMap.size() < 1) {
            return ret;
        }
        String rzKey = hybh + lybh + "0";
        String rqKey = hybh + lybh + "1";
        String rzResult = rzOptionMap.get(rzKey);
        String rqResult = rzOptionMap.get(rqKey);
        // ret: -1都不存在，0只存在融资，1只存在融券，2融资融券都存在
        if (TextUtils.equals(rzResult, "1") && !TextUtils.equals(rqResult, "1")){
            ret = "0";
        } else if (!TextUtils.equals(rzResult, "1") && TextUtils.equals(rqResult, "1")){
            ret = "1";
        } else if (TextUtils.equals(rzResult, "1") && TextUtils.equals(rqResult, "1")){
            ret = "2";
        }
        return ret;
    }

    /**
     * Sorts in place, latest first, by field 159 split on ":" into three parts compared as text,
     * hour first. "14:00:00" comes before "09:30:00". Rows with a missing time or one not made of
     * exactly three parts compare equal to every other row.
     */
    public static void sortByTime(JSONArray jsonArray) {
        Collections.sort(jsonArray, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                JSONObject item1 = (JSONObject)o1;
                JSONObject item2 = (JSONObject)o2;
                String timeField = "159";
                String time1 = item1.getAsString(timeField);
                String time2 = item2.getAsString(timeField);
                int result = 0;
                if (time1 != null && time2 != null) {
                    String[] time1Split = time1.split(":");
                    String[] time2Split = time2.split(":");
                    if (time1Split != null && time1Split.length == 3 ) {
                        if (time2Split != null && time2Split.length == 3) {
                            result = time2Split[0].compareTo(time1Split[0]);
                            if (result == 0) {
                                result = time2Split[1].compareTo(time1Split[1]);
                            }
                            if (result == 0) {
                                result = time2Split[2].compareTo(time1Split[2]);
                            }
                        }
                    }
                }

                return result;
            }
        });
    }

    /**
     * Matches the market id exactly and the code case-sensitively; a null code or an empty list
     * gives false.
     */
    public boolean isContractInTradeList(short nMarketID,String contractID) {
        if (mSearchStockList != null && mSearchStockList.size() > 0) {
            if (contractID != null) {
                for (PbStockSearchDataItem stockItem : mSearchStockList) {
                    if (stockItem.market == nMarketID && contractID.equals(stockItem.code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Creates the cache on first use and overwrites any bean already stored under the same key.
     */
    public void saveBZJLDataToCache(String hybh, String lybh,String market ,  PbBZJLBean mCurrentBZJLBean){
        if (bzjlMap == null ) {
            bzjlMap = new HashMap<String, PbBZJLBean>();
        }
        String keyString = buildKey(hybh, lybh, market);
        bzjlMap.put(keyString, mCurrentBZJLBean);
    }

    /**
     * For login type "9" the value is combined across currencies from the money rows and the
     * currency rows in bcMoney; other types read the first money row through
     * GetFieldValueStringWithBackup. Missing money or currency data gives "".
     */
    public String getZJWithFieldNo(int nFieldNo, int nBackupFieldNo) {
        String value = "";
        if ( "9".equalsIgnoreCase(this.mLoginType) ){
            JSONObject state = GetMoney();
            JSONObject bsMoney = GetBCMoney();
            if (state == null || bsMoney == null) {
                return "";
            }
            JSONArray stateArray = (JSONArray) state.get("data");
            if (stateArray == null) {
                return "";
            }
            JSONArray bcArray = (JSONArray) bsMoney.get("data");
            if (bcArray == null) {
                return "";
            }
            int nCount = stateArray.size();
            int bcCount = bcArray.size();
            // Fields 56 and 57 come from the single currency row whose field 7020 is "1", with no
            // backup field; if no row is flagged the result is "".
            if("56".equalsIgnoreCase(PbSTD.IntToString(nFieldNo)) || "57".equalsIgnoreCase(PbSTD.IntToString(nFieldNo))){
                for ( int i =0; i<bcCount;i++){
                    JSONObject item = (JSONObject) bcArray.get(i);
                    if ( item == null){
                        continue;
                    }
                    String state2 = item.getAsString("7020");
                    if (  !TextUtils.isEmpty(state2) &&state2.equalsIgnoreCase("1") ){
                        //找到主币种
                        return GetFieldValueStringWithBackup(nFieldNo, 0, item);
                    }
                }
                return value;
            }else if ("345".equalsIgnoreCase(PbSTD.IntToString(nFieldNo))) {
                // 取风险率字段
                String balance = getZJWithFieldNo(PbSTD.StringToInt("152"),0);
                String margin = getZJWithFieldNo(PbSTD.StringToInt("97"),0);

                // The ratio is field 152 divided by field 97, each first summed across currencies
                // by the recursive calls. Example: 5000 over 20000 gives 0.25, printed as
                // "25.00%". A zero divisor gives "0.00%", and a negative ratio gives "".
                double dbMargin = PbSTD.StringToDouble(margin);
                double dbBalance = PbSTD.StringToDouble(balance);
                if (dbMargin == 0){
                    value = "0.00%";
                }else {
                    double newValue = dbBalance/dbMargin;
                    if( newValue < 0 ){
                        return value;
                    }
                    value = String.format("%.2f%%",newValue*100);
                }
            }else {
                // Other fields are summed over money rows, each converted by field 7019 of the
                // currency row with the same field 56. Example: 1000 at rate 1 plus 100 at rate
                // 7.1 gives 1710, printed as "1710.000000". Money rows without a matching currency
                // row add nothing.
                double dValue = 0;
                for (int i = 0; i < nCount; i++) {
                    JSONObject stepItem = (JSONObject) stateArray.get(i);
                    if (stepItem == null) {
                        continue;
                    }
                    String bsName = stepItem.getAsString("56");
                    for (int j = 0; j < bcCount; j++) {
                        JSONObject bcItem = (JSONObject) bcArray.get(j);
                        if (bcItem == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(bsName) == false && bsName.equalsIgnoreCase(bcItem.getAsString("56"))) {
                            String TB_DEALRATE = bcItem.getAsString("7019");
                            String itemValue = stepItem.getAsString(PbSTD.IntToString(nFieldNo));
                            if (!TextUtils.isEmpty(itemValue)) {
                                double dItemValue = PbSTD.StringToValue(itemValue);
                                double dDealRate = PbSTD.StringToValue(TB_DEALRATE);
                                dValue += dItemValue * dDealRate;
                            }
                            break;
                        }
                    }
                }
                value = String.format("%f", dValue);
            }
        }else {
            JSONObject stateObj = GetMoney();
            if (stateObj == null) {
                return "";
            }
            JSONArray stateArray = (JSONArray) stateObj.get("data");
            if (stateArray != null && stateArray.size() > 0) {
                // Only the first row of the money reply is read for these login types.
                JSONObject jsonObject = (JSONObject) stateArray.get(0);
                value = GetFieldValueStringWithBackup(nFieldNo, nBackupFieldNo, jsonObject);
            }
        }
        return value;
    }

    public PbTradeDataItem getTradeDataItem(short nHQMarketID, String sHQCode) {
        // The market id must match exactly and the code case-insensitively; sHQCode must be
        // non-null since equalsIgnoreCase is called on it.
        if (m_CanTradeOptionList == null) {
            return null;
        }
        for ( PbTradeDataItem item : m_CanTradeOptionList) {
            if(nHQMarketID == item.hqMarket && sHQCode.equalsIgnoreCase(item.hqCode)){
                return item;
            }
        }
        return null;
    }
    /**
     * 根据行情市场和行情代码获取交易代码
     * @param hqMarket
     * @param hqCode
     * @return
     */
    public String getContractCode(short hqMarket,String hqCode){
        // TextUtils.equals is null-safe but case-sensitive, unlike getTradeDataItem; a miss or an
        // empty list gives "".
        if (m_CanTradeOptionList == null ||  m_CanTradeOptionList.size() <= 0){
            return "";
        }
        for ( int i =0; i<m_CanTradeOptionList.size();i++){
            PbTradeDataItem option = m_CanTradeOptionList.get(i);
            if(hqMarket == option.hqMarket && TextUtils.equals(hqCode, option.hqCode)){
                return option.tradeCode;
            }
        }
        return "";
    }


    // 获取可交易列表数据数量
    public int getTradeListCount() {
        // Triggers the same storage reload as getCanTradeOptionList, so a count of 0 means both
        // memory and storage were empty.
        if (m_CanTradeOptionList == null || m_CanTradeOptionList.size() < 1) {
            m_CanTradeOptionList = this.getTradeLocalListData();
        }
        return m_CanTradeOptionList != null ? m_CanTradeOptionList.size() : 0;
    }

    /**
     * Stops both timers first so neither the 20-second timeout nor a pending retry reports after
     * success, resets the attempt counter so later failures start counting from zero, then
     * broadcasts 1709 (Trade_Acc_Connect).
     */
    public void onTradeReconnectSuccess(JSONObject response) {
        stopTimeoutTimer();
        stopReconnectTimer();
        reconnectTimes = 0;
        updateConnectStatus(1709);
    }

    /**
     * Timers are stopped on the caller's thread, then the attempt runs on a pool thread. The
     * counter is incremented before relogin because handleReconnectFailure, called from relogin,
     * escalates at 3: the first two failed attempts wait and retry, the third reports 1707.
     */
    public void processTradeReconnect(String pwd) {
		// 停止之前的定时器
		stopTimeoutTimer();
		stopReconnectTimer();
        PbPublicExecutorServices.getPubService().execute(() -> {
            startTimeoutTimer();
            reconnectTimes ++;
            relogin(pwd);
            // Set only after relogin returns, so a startReconnectTimer triggered inside relogin
            // still compares against the previous attempt's time; the first failure, with
            // lastReconnectTime 0, retries at once.
            lastReconnectTime = System.currentTimeMillis();
        });
    }

    public final void relogin(String pwd) {
        int topPageId = PbUIManager.getInstance().getTopPageId();
        int pageID = PbUIManager.getInstance().getTopPageId();

        byte[] recvbuf = new byte[4096];
        PbLog.d("JyReconnect","cid="+cid+" WTUserReLogin");
        // Blocks until the native call returns; the reply, an error JSON on failure, is written
        // into recvbuf.
        int result = PbTradeController.getInstance().WTUserReLogin(topPageId,pageID,cid, pwd,recvbuf, recvbuf.length);
        // The logining login type is updated from cid before the result is checked, so it changes
        // whether or not the relogin succeeds.
        final String logintype = PbJYDataManager.getInstance().getLoginedTypeByCid(cid);
        PbJYDataManager.getInstance().setCurrentLoginingLoginType(logintype);
        // On failure the timeout Timer is stopped first so it cannot report a second failure.
        // Field "2" of the reply becomes the message; a reply that fails to parse gives "", which
        // handleReconnectFailure replaces with its default text. A non-negative result leaves the
        // timeout running until onTradeReconnectSuccess stops it.
        if ( result < 0 ) {
			stopTimeoutTimer();
            JSONObject obj = null;
            try {
                obj = (JSONObject) JSONValue.parse(bytesToString(recvbuf));
            } catch (Exception ignored) {
            }
            String errMsg = obj==null?"":obj.getAsString("2");
            handleReconnectFailure(errMsg);
        }
    }

    public int getMaxOrderNum(String tradeMarket,String tradeCode,boolean bXianJia) {
        // -1 means no size limit applies: empty arguments, or the "DaDanZidongChaiFen" setting
        // turned off (it defaults to true).
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(tradeCode)) {
            return -1;
        }
        boolean isDaDan = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig",
                "DaDanZidongChaiFen",
                true);
        if (isDaDan == false) {
            return -1;
        }
        return getXiaDanNumFromOption(tradeMarket,tradeCode,bXianJia);
    }

    public int getXiaDanNumFromOption(String tradeMarket,String tradeCode,boolean bXianJia) {
        // Case-sensitive match on trade code and market; bXianJia picks the limit-price or the
        // market-price maximum. An unlisted contract gives -1.
        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            for ( int i =0;i<m_CanTradeOptionList.size();i++) {
                PbTradeDataItem item = m_CanTradeOptionList.get(i);
                if (item.tradeCode.equals(tradeCode) && item.tradeMarket.equals(tradeMarket)) {
                    if (bXianJia) {
                        return PbSTD.StringToInt(item.maxXiaDanNum_XianJia);
                    }else{
                        return PbSTD.StringToInt(item.maxXiaDanNum_ShiJia);
                    }
                }
            }
        }
        return -1;
    }

    public int isSupportTAS(String tradeMarket,String tradeCode){
        // Returns 2 when the code itself ends in "TAS" (any case), even with an empty market; 1
        // when a TAS contract was cached for this market and code; otherwise 0. Example: "cu2405"
        // with "cu2405TAS" saved under its market gives 1.
        if (TextUtils.isEmpty(tradeCode)) {
            return 0;
        }
        if (tradeCode.toUpperCase().endsWith("TAS")){
            return 2;//是TAS合约
        }
        if (TextUtils.isEmpty(tradeMarket)) {
            return 0;
        }
        if (tasCodeMap == null) {
            return 0;
        }
        // The null suffix makes buildKey append "1", which matches the keys written by
        // saveTASDataToCache.
        String keyString = buildKey(tradeMarket, tradeCode,null);
        String tasCode = tasCodeMap.get(keyString);
        if (tasCode != null) return 1;
        return 0;
    }
    public String getTASTradeCode(String tradeMarket,String tradeCode){
        // Null when any input is empty or nothing was cached, otherwise the full code ending in
        // TAS.
        if (TextUtils.isEmpty(tradeCode) || TextUtils.isEmpty(tradeMarket) || tasCodeMap == null ) {
            return null;
        }

        String keyString = buildKey(tradeMarket, tradeCode,null);
        String tasCode = tasCodeMap.get(keyString);
        return tasCode;
    }

    public float getMinPrice(String tradeMarket,String tradeCode) {
        // 0.0f stands for "unknown" when the contract is not in the tradable list or has no
        // minimum price.
        String miniPrice = getMiniPrice(tradeMarket,tradeCode);
        if (TextUtils.isEmpty(miniPrice)) {
            return 0.0f;
        }
        return PbSTD.StringToValue(miniPrice);
    }
    public String getMiniPrice(String tradeMarket,String tradeCode) {
        // Case-sensitive exact match; null for empty input, an empty list or an unlisted contract.
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(tradeCode)) {
            return null;
        }
        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            for ( PbTradeDataItem item : m_CanTradeOptionList ) {
                if (item.tradeCode.equals(tradeCode) && item.tradeMarket.equals(tradeMarket)) {
                    return item.strMinPrice;
                }
            }
        }

        return null;
    }
    // 根据品种代码，获取最小变动价位，这里品种代码是"ag,T,au,TF"等形式
    public String getMiniPriceFromBreedCode(String breedCode) {
        // The breed matches only when the next character of the trade code is a digit, so "T"
        // matches "T2409" but not "TF2409". Items whose minimum price reads as zero or less are
        // skipped and the scan continues.
        if (TextUtils.isEmpty(breedCode)) {
            return null;
        }
        String breedCL = breedCode.toLowerCase();
        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            for ( PbTradeDataItem item : m_CanTradeOptionList ) {
                if (item.tradeCode.toLowerCase().startsWith(breedCL) && item.tradeCode.length() > breedCL.length() &&
                        Character.isDigit(item.tradeCode.charAt(breedCL.length()))) {
                    String minPrice = item.strMinPrice;
                    if (PbSTD.StringToValue(minPrice) > 0) {
                        return minPrice;
                    }
                }
            }
        }

        return null;
    }

    public String getMiniPriceWithHQCode(int nHQMarketID, String sHQCode) {
        // Matches the quote code case-sensitively and the market id exactly; items with a null
        // quote code would throw here.
        if (TextUtils.isEmpty(sHQCode)) {
            return null;
        }
        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            for ( PbTradeDataItem item : m_CanTradeOptionList ) {
                if (item.hqCode.equals(sHQCode) && item.hqMarket == nHQMarketID) {
                    return item.strMinPrice;
                }
            }
        }
        return null;
    }


    // 根据合约，获取Step配置参数
    public String getTradeSTEPValue(String keyValue, String hybh, String lybh) {
        // hybh is compared with the item's trade market and lybh with its trade code. Absent items
        // give "", and an exception while reading the step object, such as a null tradeStepJObj,
        // also gives "".
        if (TextUtils.isEmpty(hybh) || TextUtils.isEmpty(lybh)) {
            return "";
        }

        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            String ret = "";
            for ( PbTradeDataItem item : m_CanTradeOptionList ) {
                if (item.tradeCode.equals(lybh) && item.tradeMarket.equals(hybh)){
                    try {
                        ret = item.tradeStepJObj.getAsString(keyValue);
                    }catch (Exception ignored){
                    }
                    return ret;
                }
            }
        }

        return "";
    }


    /**
     * Applies only to login type "5" with a current user; other types leave the map alone. For
     * each new hybh + jybh key the quote name is fetched through the market converted from hybh,
     * and "" is stored when quote data is not found.
     */
    public void setNameMap(JSONArray dataArray) {
        if (dataArray != null && dataArray.size() > 0) {
            PbUser user = PbJYDataManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }

            if (!"5".equals(user.getLoginType())) {
                return;
            }

            if (nameMap == null) {
                this.nameMap = new HashMap<>();
            }

            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject objItem = (JSONObject)dataArray.get(i);
                String hybh = objItem.getAsString("54");
                String jybh = objItem.getAsString("63");
                String keyName = hybh + jybh;
                if (!TextUtils.isEmpty(jybh) && !TextUtils.isEmpty(hybh) && !nameMap.containsKey(keyName)) {
                    short hqMarketID = (short) PbViewTools.getHQMarketFromTradeMarket(hybh);
                    PbStockRecord pStockInfo = new PbStockRecord();
                    String nameValue = PbHQDataManager.getInstance().getHQData(pStockInfo, hqMarketID, jybh, 0)
                            ? pStockInfo.ContractName : "";
                    nameMap.put(keyName, nameValue);
                }
            }
        }
    }

    public void setOptionMap(JSONArray dataArray) {
        // Null or empty input keeps the previous map; otherwise it is cleared and rebuilt,
        // skipping rows without field 63 or 54.
        if (dataArray != null && dataArray.size() > 0) {
            if (optionMap == null) {
                this.optionMap = new HashMap<>();
            }else{
                optionMap.clear();
            }

            for ( int i = 0; i < dataArray.size() ; i++ ) {
                JSONObject option = (JSONObject)dataArray.get(i);

                String jybh = option.getAsString("63");
                String hybh = option.getAsString("54");
                if (!TextUtils.isEmpty(jybh) && !TextUtils.isEmpty(hybh)) {
                    String nameValue = option.getAsString("245");
                    optionMap.put(hybh + jybh, nameValue);
                }
            }
        }
    }

    public void setUnwindPermission(JSONObject data) {
        // data must be non-null. Rows are applied in order, so a later row for the same type wins;
        // values other than "0" and "1" leave a flag unchanged.
        JSONArray jArray = (JSONArray)data.get("data");
        if (jArray != null) {
            int size = jArray.size();
            for (int i = 0; i < size; i++) {
                String vUserXIType = ((JSONObject) jArray.get(i)).getAsString("7131");
                String vAllowed = ((JSONObject) jArray.get(i)).getAsString("7132");
                // Type "2" in field 7131 controls unwindPermission and type "4" controls
                // sjProtePermission; field 7132 gives the allowed value.
                if (TextUtils.equals(vUserXIType, "2")){
                    if (TextUtils.equals(vAllowed, "0")) {
                        unwindPermission = false;
                    }
                    else if (TextUtils.equals(vAllowed, "1")){
                        unwindPermission = true;
                    }
                }
                if (TextUtils.equals(vUserXIType, "4")){
                    if (TextUtils.equals(vAllowed, "0")){
                        sjProtePermission = false;
                    }else if(TextUtils.equals(vAllowed, "1")){
                        sjProtePermission = true;
                    }
                }
            }
        }
    }

    public Boolean getUnwindPermission() {
        return unwindPermission;
    }
	
    /**
     * 根据行情代码获取交易代码
     *
     * @param hqCode
     * @param hqMarketID
     * @return
     */
    public String GetTradeCodeFromHQCode(String hqCode, int hqMarketID)
    {
        return GetTradeCodeFromHQCode(hqCode, "", hqMarketID);
    }

    public String GetTradeCodeFromHQCode(String hqCode, String exchCode, int hqMarketID)
    {
        // A null quote code is treated as "". exchCode is not consulted; the result is the listed
        // trade code or "".
        if (hqCode == null)
        {
            hqCode = "";
        }
        String tradeCode = getContractCode((short) hqMarketID, hqCode);
        if (TextUtils.isEmpty(tradeCode) == false)
        {
            return tradeCode;
        }
        boolean isSPContract = PbDataTools.isSPContract(hqCode);
        if (isSPContract)
        {
            return tradeCode;
        }

        return "";
    }
    public ArrayList<PbTradeDataItem> getTradeLocalListData() {
        ArrayList<PbTradeDataItem> ret = new ArrayList<>();
        String key = "QQ_Trade_Local_Data_ZS_List";
        // Storage key depends on the address-mode preference: "PBFILE_MODE_FZ" reads the FZ key,
        // every other value reads the ZS key.
        String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if ( "PBFILE_MODE_FZ".equals(addressMode)) {
            key = "QQ_Trade_Local_Data_FZ_List";
        }
        return PbTradeLoginLocalUtils.getList(key);
    }
    @SuppressWarnings("unchecked")
    public HashMap<String, String> getTradeLocalMapData() {
        HashMap<String, String> ret = new HashMap<>();
        String key = "QQ_Trade_Local_Data_ZS_Map";
        String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if ( "PBFILE_MODE_FZ".equals(addressMode)) {
            key = "QQ_Trade_Local_Data_FZ_Map";
        }
        return PbTradeLoginLocalUtils.getMap(key);
    }
    public void saveTradeLocalData() {
        String mapKey = "QQ_Trade_Local_Data_ZS_Map";
        String listKey = "QQ_Trade_Local_Data_ZS_List";
        String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if ( "PBFILE_MODE_FZ".equals(addressMode)) {
            mapKey = "QQ_Trade_Local_Data_FZ_Map";
            listKey = "QQ_Trade_Local_Data_FZ_List";
        }
        // Empty collections are not written, so an empty list in memory does not overwrite what is
        // already stored for this mode.
        if (optionMap!= null && optionMap.size() > 0 ) {
            PbTradeLoginLocalUtils.saveMap(mapKey, this.optionMap);
        }
        if (m_CanTradeOptionList!=null && m_CanTradeOptionList.size() > 0 ) {
            PbTradeLoginLocalUtils.saveList(listKey, this.m_CanTradeOptionList);
        }
    }
    /**
     * Sorts in place by field 63 ascending ignoring case, then field 112, then field 742, with a
     * missing 742 treated as "1". Fields 112 and 742 compare as text, so "10" sorts before "2". A
     * null in either row skips that level.
     */
    public final void sortByCodeAndDirection(JSONArray jsonArray) {
        Collections.sort(jsonArray, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                JSONObject item1 = (JSONObject)o1;
                JSONObject item2 = (JSONObject)o2;
                String groupField = "63";
                String lybh1 = item1.getAsString(groupField);
                String lybh2 = item2.getAsString(groupField);
                int result = 0;

                if (lybh1 != null && lybh2 != null) {
                    result = lybh1.compareToIgnoreCase(lybh2);
                }

                if (result == 0) {
                    String szBSFXField = "112";
                    String bsfx1 = item1.getAsString(szBSFXField);
                    String bsfx2 = item2.getAsString(szBSFXField);

                    if (bsfx1 != null && bsfx2 != null) {
                        result = bsfx1.compareTo(bsfx2);
                    }
                    if (result == 0 ){

                        String def = String.valueOf('1');
                        String zhxhField = "742";
                        String zhxh1 = item1.getAsString(zhxhField);
                        String zhxh2 = item2.getAsString(zhxhField);
                        if (zhxh1 == null || zhxh1.isEmpty()) {
                            zhxh1 = def;
                        }
                        if ( zhxh2 == null || zhxh2.isEmpty()) {
                            zhxh2 = def;
                        }
                        result = zhxh1.compareTo(zhxh2);
                    }
                }

                return result;
            }
        });
    }
    /**
     * Despite the name, the array inside stepStockList is sorted in place, and the returned object
     * holds that same array, unless the sort throws and the fallback ordered list is returned
     * instead. Null input or a missing "data" gives an empty object.
     */
    public final JSONObject sortedCopyByCode(JSONObject stepStockList) {
        JSONObject ret = new JSONObject();
        if (stepStockList != null ) {
            JSONArray tempArray = (JSONArray) stepStockList.get("data");
            if (tempArray != null) {
                try {
                    if (tempArray.size() > 1) {
                        sortByCodeAndDirection(tempArray);
                    }
                }catch (Exception e){
                    // The fallback groups rows by field 63: each row is inserted before the first
                    // row with the same code when its 742 number is larger, otherwise right after
                    // it. Example: A (742 = 1) then B (742 = 2) gives [B, A]. Rows with a new code
                    // go to the end.
                    e.printStackTrace();
                    JSONArray results = new JSONArray();
                    for (int i = 0; i < tempArray.size(); i++) {
                        JSONObject item = (JSONObject) tempArray.get(i);
                        String lybh = item.getAsString("63");
                        String zhxhString = item.getAsString("742");
                        int zhxh = zhxhString != null ? PbSTD.StringToInt(zhxhString) : 1;
                        boolean isAdd = false;
                        for (int j = 0; j < results.size(); j++) {
                            JSONObject jItem = (JSONObject) results.get(j);
                            String jLybh = jItem.getAsString("63");
                            int value = lybh.compareToIgnoreCase(jLybh);
                            if (value == 0) {
                                String jZhxhString = jItem.getAsString("742");
                                int jZhxh = jZhxhString != null ? PbSTD.StringToInt(jZhxhString) : 1;
                                if (zhxh > jZhxh) {
                                    results.add(j, item);
                                    isAdd = true;
                                } else {
                                    results.add(j + 1, item);
                                    isAdd = true;
                                }
                                break;
                            }
                        }
                        if (!isAdd) {
                            results.add(item);
                        }
                    }
                    tempArray = results;
                }
                ret.put("data", tempArray);
            }
        }
        return ret;
    }

    /**
     * Sorts the array of the input in place and returns a new object that holds that same array.
     * Type 0 sorts by fields 159 then 65, type 1 by 116 then 66; other types and arrays of one row
     * keep their order. Sort exceptions are swallowed. Null input or a missing "data" gives an
     * empty object.
     */
    public final JSONObject sortedCopyByMode(JSONObject jsonObject, int type) {
        JSONObject ret = new JSONObject();
        if (jsonObject != null ) {
            JSONArray tempArray = (JSONArray) jsonObject.get("data");
            if (tempArray != null) {
                try {
                    if (tempArray.size() > 1) {
                        if (type == 0) {
                            PbDataTools.sortListByKey(tempArray, "159", "65",false);
                        }else if (type == 1) {
                            PbDataTools.sortListByKey(tempArray, "116", "66",false);
                        }
                    }
                }catch (Exception ignored){
                }
                ret.put("data", tempArray);
            }
        }
        return ret;
    }

    // 去掉末尾的0字节后转为字符串
    public static String bytesToString(byte[] buff) {
        // Trailing zero bytes are dropped before decoding with the platform default charset:
        // {0x41, 0x42, 0, 0} gives "AB". Null or empty input gives null.
        String ret = null;

        if(buff==null||buff.length==0)
        {
            return null;
        }

        int end=0;
        for(end=buff.length-1;end>=0;end--)
        {
            if(buff[end]!=0)
            {
                break;
            }
        }
        if (end < 0) {
            end = 0;
        }

        ret = new String(buff,0,end+1);

        if(TextUtils.isEmpty(ret))
        {
            return "";
        }
        return ret;
    }

    public synchronized void SetDRWTWithModuleRe() {
        byte[] recvbuf = new byte[10];
        // First asks for the size with a zero-length buffer, then allocates that size plus one and
        // fetches again. If the first call returns 0, the 10-byte zero buffer is parsed.
        int result = PbTradeController.getInstance().WTQuEntrustRe(cid,0,recvbuf);
        if (result > 0) {
            recvbuf = new byte[result + 1];
            result = PbTradeController.getInstance().WTQuEntrustRe(cid,recvbuf.length,recvbuf);
        }
        // A negative result keeps the previous drwt untouched.
        if (result < 0) {
            return;
        }
        // The buffer includes its trailing zero byte, which becomes part of the parsed string.
        String jsonStr = new String(recvbuf);
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.drwt = null;
        // sortedCopyByMode turns a null parse result into an empty object, so a reply that fails
        // to parse leaves drwt empty rather than stale.
        JSONObject copy = sortedCopyByMode(obj, 0);
        this.drwt = copy;
    }

    public synchronized JSONArray GetDRWT_CD_ORIGNAL_DATA() {//当日委托，筛选出待成交数据

        // Works on the cached object, so the returned rows are the cached row objects themselves;
        // only the array is new. Null only when drwt is null.
        JSONObject DRWTWithCD = GetDRWT_ORIGNAL_DATA();
        if (DRWTWithCD == null) {
            return (null);
        }

        JSONArray DRWTArray = (JSONArray) DRWTWithCD.get("data");
        JSONArray CDArray = new JSONArray();
        if (DRWTArray != null) {
            int nCount = DRWTArray.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject DRWTItem =(JSONObject) DRWTArray.get(i);
                String value_156 = DRWTItem.getAsString("156");
                // Keeps only rows whose status field 156 passes PbDataTools.isCDStatusEnabled.
                if (PbDataTools.isCDStatusEnabled(value_156)) {
                    CDArray.add(DRWTItem);
                }
            }
        }
        return (CDArray);
    }
    public synchronized JSONArray GetDRWT_CD() {//当日委托，筛选出待成交数据

        // Same filter as GetDRWT_CD_ORIGNAL_DATA, but over a deepCopy, so the rows can be changed
        // without touching the cache.
        JSONObject DRWTWithCD = GetDRWT();
        if (DRWTWithCD == null) {
            return (null);
        }

        JSONArray DRWTArray = (JSONArray) DRWTWithCD.get("data");
        JSONArray CDArray = new JSONArray();
        if (DRWTArray != null) {
            int nCount = DRWTArray.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject DRWTItem =(JSONObject) DRWTArray.get(i);
                String value_156 = DRWTItem.getAsString("156");
                if (PbDataTools.isCDStatusEnabled(value_156)) {
                    CDArray.add(DRWTItem);
                }
            }
        }
        return (CDArray);
    }

    public synchronized JSONArray GetDRWT_CDWithTotal(boolean isNeedTotalItem) {
        //当日委托，筛选出待成交数据
        JSONObject DRWTWithCD = GetDRWT();
        if (DRWTWithCD == null) {
            return (null);
        }
        JSONArray DRWTArray = (JSONArray) DRWTWithCD.get("data");
        JSONArray CDArray = new JSONArray();
        if (DRWTArray != null) {
            int totalKeCheSL = 0;
            int nCount = DRWTArray.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject DRWTItem = (JSONObject) DRWTArray.get(i);
                String value_156 = DRWTItem.getAsString("156");
                if (PbDataTools.isCDStatusEnabled(value_156)) {
                    CDArray.add(DRWTItem);
                    String str_KCSL = DRWTItem.getAsString("130");
                    String str_CJSL = DRWTItem.getAsString("113");
                    // Adds each row's remaining quantity, field 130 minus field 113. The float
                    // difference is truncated to int, so 2.5 adds 2.
                    totalKeCheSL += (int) (PbSTD.StringToValue(str_KCSL) - PbSTD.StringToValue(str_CJSL));
                }
            }

            // The synthetic total row has only isTotal, name and kcslTotal. Example: two rows with
            // 10 - 3 and 5 - 0 give name "合计(2)" and kcslTotal "12". It is added only when asked
            // for and when at least one row passed the filter; consumers must recognise it by
            // isTotal.
            if (isNeedTotalItem && CDArray.size() > 0) {
                String key_IsTotal = "isTotal";
                String key_Name = "name";
                String key_KcslTotal = "kcslTotal";
                JSONObject totalItem = new JSONObject();
                totalItem.put(key_IsTotal, "true");
                String tmp = String.format("合计(%d)", CDArray.size());
                totalItem.put(key_Name, tmp);

                String nKCSLtmp = PbSTD.IntToString(totalKeCheSL);
                totalItem.put(key_KcslTotal, nKCSLtmp);

                CDArray.add(totalItem);
            }
        }
        return (CDArray);
    }

    public synchronized JSONArray GetDRWT_CJ() {//当日委托，筛选出已成交数据
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        // While WTQuEntrustRe returns a positive count, the buffer is replaced by one twice that
        // size and the call is repeated; 0 ends the loop and the buffer is parsed; a negative
        // value aborts. The same loop appears in the other fetch methods below.
        while (buflen != 0) {
            int ret = PbTradeController.getInstance().WTQuEntrustRe(cid, buflen, recvbuf);
            if (ret == 0) {
                break;
            } else if (ret < 0) {
                return null;
            } else {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            // The fresh reply is parsed straight from bytes; drwt is not updated by this method.
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return null;
        }

        JSONArray CJArray = (JSONArray) obj.get("data");
        if (CJArray != null) {
            // Removes through the iterator so rows can be dropped during the walk; only rows whose
            // status passes PbDataTools.isTradeSucceed remain.
            for (ListIterator<Object> iterator = CJArray.listIterator(); iterator.hasNext(); ) {
                JSONObject jObj = (JSONObject) iterator.next();
                String value_156 = jObj.getAsString("156");
                if (!PbDataTools.isTradeSucceed(value_156)) {
                    iterator.remove();
                }
            }
        }
        return (CJArray);
    }

    public synchronized JSONArray GetFJYWT(boolean isSDJS)
    {
        // Filters a deepCopy, so the cached fjywt keeps every row. A missing "data" array gives
        // null.
        JSONArray array = (JSONArray) deepCopy(fjywt).get("data");

        if ((array != null) && (!array.isEmpty()))
        {
            // Walks backwards so removing index i does not shift the rows still to be visited.
            for (int i = array.size() - 1; i >= 0; i--)
            {
                JSONObject item = (JSONObject)array.get(i);
                String szFieldValue = item.getAsString("261");
                if (isSDJS)
                {
                    if (!PbDataTools.isFJYWTSDJS(szFieldValue))
                    {
                        array.remove(i);
                    }
                }
                else if (!PbDataTools.isFJYWTEnabled(szFieldValue))
                {
                    array.remove(i);
                }
            }
            sortByTime(array);
        }
        return array;
    }

    public synchronized int GetDJSL(String szOptionID, String szTradeMarket, boolean bOpenOrder, int nMaxOrderNum)
    {
        // Sums remaining quantity (field 130 minus field 113) over fresh order rows that match;
        // any fetch or parse failure gives 0.
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0)
        {
            int ret = PbTradeController.getInstance().WTQuEntrustRe(cid,buflen,recvbuf);
            if (ret == 0)
            {
                break;
            }
            else if (ret < 0)
            {
                return 0;
            }
            else
            {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null)
        {
            return 0;
        }

        JSONArray jArray = (JSONArray) obj.get("data");
        if (jArray == null)
        {
            return 0;
        }

        int nCount = jArray.size();

        int nTotalQuantity = 0;

        for (int i = 0; i < nCount; i++)
        {
            JSONObject jObj = (JSONObject) jArray.get(i);

            String value_156 = jObj.getAsString("156");
            String szBuySell = jObj.getAsString("117");

            // Counts only rows whose field 117 is "1" and whose status passes isCDStatusEnabled.
            if (String.valueOf('1').equalsIgnoreCase(szBuySell) && PbDataTools.isCDStatusEnabled(value_156))
            {
                String jybh = jObj.getAsString("63");
                String hybh = jObj.getAsString("54");
                String szWTLX = jObj.getAsString("125");
                // An order type that is not a valid integer stays 0, so such rows match only when
                // nMaxOrderNum is 0.
                int nWTLX = 0;
                if (szWTLX != null)
                {
                    try
                    {
                        nWTLX = Integer.valueOf(szWTLX).intValue();
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }

                String szKpBj = jObj.getAsString("112");
                // True when field 112 reads as zero. Because the match requires it to differ from
                // bOpenOrder, bOpenOrder true counts rows whose 112 is nonzero, and false counts
                // rows whose 112 is zero.
                boolean bOptOrderValid = (int) PbSTD.StringToValue(szKpBj) == 0;
                // Code and market compare ignoring case; szOptionID must be non-null. Example:
                // rows with 10 - 4 and 3 - 0 give 9.
                if ((szOptionID.equalsIgnoreCase(jybh)) && (szTradeMarket.equalsIgnoreCase(hybh)) &&
                        (bOptOrderValid != bOpenOrder) && (nWTLX == nMaxOrderNum))
                {
                    String value_130 = jObj.getAsString("130");
                    String value_113 = jObj.getAsString("113");
                    int nBDWTSL = (int) PbSTD.StringToValue(value_130);
                    int nBDCJSL = (int) PbSTD.StringToValue(value_113);
                    int nKCSL = nBDWTSL - nBDCJSL;
                    nTotalQuantity += nKCSL;
                }
            }
        }

        return nTotalQuantity;
    }

    public synchronized int GetJCDJSL(String szOptionID, String szTradeMarket, boolean bOpenOrder, int nMaxOrderNum)
    {
        // Same computation as GetDJSL, except it counts rows whose field 117 is "2".
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0)
        {
            int ret = PbTradeController.getInstance().WTQuEntrustRe(cid,buflen,recvbuf);
            if (ret == 0)
            {
                break;
            }
            else if (ret < 0)
            {
                return 0;
            }
            else
            {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null)
        {
            return 0;
        }

        JSONArray jArray = (JSONArray) obj.get("data");
        if (jArray == null)
        {
            return 0;
        }

        int nTotalQuantity = 0;

        for (int i = 0; i < jArray.size(); i++)
        {
            JSONObject jObj = (JSONObject) jArray.get(i);

            String value_156 = jObj.getAsString("156");
            String szBuySell = jObj.getAsString("117");

            if (String.valueOf('2').equalsIgnoreCase(szBuySell) && PbDataTools.isCDStatusEnabled(value_156))
            {
                String jybh = jObj.getAsString("63");
                String hybh = jObj.getAsString("54");
                String szWTLX = jObj.getAsString("125");
                int nWTLX = 0;
                if (szWTLX != null)
                {
                    try
                    {
                        nWTLX = Integer.valueOf(szWTLX).intValue();
                    }
                    catch (NumberFormatException ex)
                    {
                        ex.printStackTrace();
                    }
                }

                String szKpBj = jObj.getAsString("112");
                boolean bOptOrderValid = (int) PbSTD.StringToValue(szKpBj) == 0;
                if ((szOptionID.equalsIgnoreCase(jybh)) && (szTradeMarket.equalsIgnoreCase(hybh)) &&
                        (bOptOrderValid != bOpenOrder) && (nWTLX == nMaxOrderNum))
                {
                    String value_130 = jObj.getAsString("130");
                    String value_113 = jObj.getAsString("113");
                    int nBDWTSL = (int) PbSTD.StringToValue(value_130);
                    int nBDCJSL = (int) PbSTD.StringToValue(value_113);
                    int nKCSL = nBDWTSL - nBDCJSL;
                    nTotalQuantity += nKCSL;
                }
            }
        }

        return nTotalQuantity;
    }

    public synchronized int GetPingDJSL(String szOptionID, String szTradeMarket, boolean bOpenOrder)
    {
        // Like GetDJSL without the order-type filter: every field-117 "1", cancellable row with
        // the right code, market and field-112 side counts.
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0) {
            int ret = PbTradeController.getInstance().WTQuEntrustRe(cid, buflen, recvbuf);

            if (ret == 0) {
                break;
            } else if (ret < 0) {
                return 0;
            } else {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null) {
            return 0;
        }

        JSONArray jArray = (JSONArray) obj.get("data");
        if (jArray == null) {
            return 0;
        }

        int nCount = jArray.size();
        int nTotalQuantity = 0;

        for (int i = 0; i < nCount; i++)
        {
            JSONObject jObj = (JSONObject) jArray.get(i);
            String value_156 = jObj.getAsString("156");
            String szBuySell = jObj.getAsString("117");

            if ((String.valueOf('1').equalsIgnoreCase(szBuySell)) && (PbDataTools.isCDStatusEnabled(value_156))) {
                String jybh = jObj.getAsString("63");
                String hybh = jObj.getAsString("54");
                String szKpBj = jObj.getAsString("112");
                boolean bOptOrderValid = (int) PbSTD.StringToValue(szKpBj) == 0;

                if (szOptionID.equalsIgnoreCase(jybh) && szTradeMarket.equalsIgnoreCase(hybh) && bOptOrderValid != bOpenOrder) {
                    String value_130 = jObj.getAsString("130");
                    String value_113 = jObj.getAsString("113");
                    int nBDWTSL = (int) PbSTD.StringToValue(value_130);
                    int nBDCJSL = (int) PbSTD.StringToValue(value_113);
                    int nKCSL = nBDWTSL - nBDCJSL;
                    nTotalQuantity += nKCSL;
                }
            }
        }

        return nTotalQuantity;
    }

    /**
     * 获取非交易委托列表
     * @return
     */
    public synchronized JSONArray GetFJYWT() {
        // Fetches through WTRequestRe with request type 6103 and returns the rows unfiltered and
        // in received order; null on failure. The cached fjywt is not updated.
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0)
        {
            // Same growing-buffer loop as GetDRWT_CJ, only with a different native call.
            int ret = PbTradeController.getInstance().WTRequestRe(cid,6103,buflen,recvbuf);
            if (ret == 0)
            {
                break;
            }
            else if (ret < 0)
            {
                return null;
            }
            else
            {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null)
        {
            return null;
        }

        return (JSONArray) obj.get("data");
    }

    public synchronized JSONArray GetFJYWT_XQWT() {
        // Same fetch as GetFJYWT(), then rows failing isFJYWTEnabled on field 261 are removed and
        // the rest are sorted latest first by sortByTime.
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;
        int requestType = 6103;
        //连续推送
        while (buflen != 0) {
            int ret = PbTradeController.getInstance().WTRequestRe(cid, requestType, buflen, recvbuf);

            if (ret == 0) {
                break;
            } else if (ret < 0) {
                return null;
            } else {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (obj == null) {
            return null;
        }

        JSONArray WTArray = (JSONArray) obj.get("data");
        if (WTArray != null)
        {
            int nCount = WTArray.size();
            for (int i = nCount - 1; i >= 0; i--)
            {
                JSONObject WTItem = (JSONObject) WTArray.get(i);
                String value_261 = WTItem.getAsString("261");
                if (!PbDataTools.isFJYWTEnabled(value_261)) {
                    WTArray.remove(i);
                }
            }
        }
        if (WTArray != null) {
            sortByTime(WTArray);
        }
        return WTArray;
    }

    public void setCurrentOption(PbCodeInfo mCurrentOption) {
        this.currentOption = mCurrentOption;
    }
    public void setCurrentTradeOption(PbTradeDataItem currentOption) {
        this.currentTradeOption = currentOption;
    }

    public PbCodeInfo getCurrentOption() {
        return currentOption;
    }
    public PbTradeDataItem getCurrentTradeOption() {
        return currentTradeOption;
    }

	public synchronized JSONObject GetHoldStock() {
		// Returns a row-level copy of holdStock; values nested inside a row are still shared.
		return copyStockData(holdStock);
	}
	/**
	 * Only "data" is carried over; other top-level keys are dropped and a missing array gives an
	 * empty object. jsonObject must be non-null.
	 */
	public final JSONObject copyStockData(JSONObject jsonObject) {
		JSONObject result = new JSONObject();
		JSONArray tempArray = (JSONArray) jsonObject.get("data");
		if (tempArray == null) {
			return result;
		}
		JSONArray newArray = new JSONArray();
		for (int i = 0; i < tempArray.size(); i++) {
			JSONObject obj = (JSONObject) tempArray.get(i);
			JSONObject newObject = new JSONObject();
			for (String key : obj.keySet()) {
				newObject.put(key, obj.get(key));
			}
			newArray.add(newObject);
		}
		result.put("data", newArray);
		return result;
	}

    /**
     * Returns the cached object itself, not a copy.
     */
    public synchronized JSONObject GetGDZH() {
        return this.gdzh;
    }

    // 从市场代码获取客户股东帐号
    public synchronized String GetGDZHFromMarket(String szBourseName, String szXWH){
        // Picks an account from the rows of one market (field 54, ignoring case). Among rows whose
        // seat field 119 (empty counts as "1") equals szXWH (empty counts as "1"), the first row
        // flagged by field 168 == 1 wins, else the last matching row. With no seat match the same
        // rule runs over all the market's rows.
        String ret = "";
        JSONObject jsonObject = this.GetGDZH();
        if (jsonObject == null) {
            return (ret);
        }

        JSONArray tempArray = (JSONArray) jsonObject.get("data");
        if (tempArray != null) {
            int nCount = tempArray.size();
            JSONArray validArray = new JSONArray();
            for (int i = 0; i < nCount; i++) {
                JSONObject obj = (JSONObject) tempArray.get(i);
                String szMarketCode = obj.getAsString("54");
                if (szMarketCode != null && szMarketCode.equalsIgnoreCase(szBourseName)) {
                    validArray.add(obj);
                }
            }

            if (validArray.size() == 0) {
                return "";
            }

            // Despite its name, "first" ends up holding the account of the last row examined.
            String first = "";
            if (TextUtils.isEmpty(szXWH)) {
                szXWH = String.valueOf('1');
            }
            for (int j = 0; j < validArray.size(); j++) {
                JSONObject jItem = (JSONObject) validArray.get(j);
                String XWH = jItem.getAsString("119");
                if (TextUtils.isEmpty(XWH)) {
                    XWH = String.valueOf('1');
                }
                // Example: seat "1" rows [168 = 0, account A] and [168 = 1, account B] return B;
                // if neither were flagged, B would still be returned as the last seen.
                if (XWH.equals(szXWH)) {
                    String MRBZ = jItem.getAsString("168");
                    if (MRBZ != null && PbSTD.StringToValue(MRBZ) == 1) {
                        return jItem.getAsString("52");
                    }
                    first = jItem.getAsString("52");
                }
            }

            if (!TextUtils.isEmpty(first)) {
                return first;
            }

            for (int j = 0; j < validArray.size(); j++) {
                JSONObject jItem = (JSONObject) validArray.get(j);
                String MRBZ = jItem.getAsString("168");
                if (MRBZ != null && PbSTD.StringToValue(MRBZ) == 1) {
                    return jItem.getAsString("52");
                }
                first = jItem.getAsString("52");
            }
            ret = first;
        }
        return (ret);
    }

    // 获取市场下的全部股东帐号
    public synchronized ArrayList<String> GetStockGDZHFromMarket(String szBourseName) {
        // Returns every account of the market in reply order; szBourseName must be non-null. Rows
        // without field 52 add null entries.
        ArrayList<String> results = new ArrayList<>();
        JSONObject jsonObject = this.GetGDZH();
        if (jsonObject == null) {
            return results;
        }
        JSONArray tempArray = (JSONArray) jsonObject.get("data");
        if (tempArray != null) {
            int nCount = tempArray.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject obj = (JSONObject) tempArray.get(i);
                String szMarketCode = obj.getAsString("54");
                if (szMarketCode != null && szBourseName.equalsIgnoreCase(szMarketCode)) {
                    results.add(obj.getAsString("52"));
                }
            }
        }
        return results;
    }

    // 从市场代码获取席位号
    public synchronized String GetXWHFromMarket(String szBourseName) {

        // The first row for the market supplies field 161; a missing row or a missing field gives
        // "".
        String ret = "";
        JSONObject jsonObject = this.GetGDZH();
        if (jsonObject == null) {
            return (ret);
        }
        JSONArray tempArray = (JSONArray) jsonObject.get("data");
        if (tempArray != null) {
            int nCount = tempArray.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject obj = (JSONObject) tempArray.get(i);
                String szMarketCode = obj.getAsString("54");
                if (szMarketCode != null && szBourseName.equalsIgnoreCase(szMarketCode)) {
                    ret = obj.getAsString("161");
                    break;
                }
            }
        }

        if (ret == null) {
            ret = "";
        }
        return (ret);
    }

    /**
     * JSONObject extends HashMap, so clone() is shallow: the cached object shares its "data" array
     * and rows with the caller's object. GetWT returns a deepCopy, so readers get their own rows.
     */
    public synchronized void SetWT(JSONObject data) {
        this.wt = (JSONObject) data.clone();
    }

    /**
     * 获取委托列表数据
     * @return
     */
    public synchronized JSONObject GetWT(){
        return deepCopy(wt);
    }

    public synchronized void SetLSWT(JSONObject data) {
        this.lswt = (JSONObject) data.clone();
    }

    // 获取历史委托
    public synchronized JSONObject GetLSWT() {
        return deepCopy(lswt);
    }

    public synchronized void SetLSCJ(JSONObject data) {
        this.lscj = (JSONObject) data.clone();
    }

    // 获取历史成交
    public synchronized JSONObject GetLSCJ() {
        return deepCopy(lscj);
    }

    public synchronized void SetGDZH(JSONObject data) {
        this.gdzh = (JSONObject) data.clone();
    }

    /**
     * Shallow clone, as in SetWT; getZJWithFieldNo reads it through GetMoney.
     */
    public synchronized void SetMoney(JSONObject data){
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.money = result;
    }


    public synchronized void SetPersonInfo(JSONObject data){
        this.personInfo =  (JSONObject) data.clone();
    }

    /**
     * Shallow clone: the caller gets its own top-level map, but nested arrays and rows are shared
     * with the cache.
     */
    public synchronized JSONObject GetPersonInfo(){
        JSONObject result = (JSONObject)personInfo.clone();
        return result;
    }

    /**
     * data must be non-null. Names are filled first; stepStock keeps the reply's order, while
     * holdStock is sorted from a separate copy, so neither the caller's array nor stepStock is
     * reordered. addHoldStocksToSelf runs last because it reads the new holdStock.
     */
    public synchronized void SetHoldStock(JSONObject data) {
        // 设置名称表
        setNameMap((JSONArray) data.get("data"));

        this.stepStock = deepCopy(data);

        this.holdStock =  sortedCopyByCode(deepCopy(data));

        addHoldStocksToSelf(); // 把持仓数据添加到自选中
    }
    /**
     * Empties the object in place, so references from getHoldStock_Original see it empty;
     * stepStock is left as it was.
     */
    public synchronized void clearHoldStock() {
        if (this.holdStock != null) {
            this.holdStock.clear();
        }
    }

    /**
     * Adds each held contract to the self-selected list, converting trade codes to quote codes
     * first. Only login types "8" and "9" can add; other types return at once.
     */
    public final void addHoldStocksToSelf() {
        // 8类账户默认不添加，9类账户默认添加，由配置项决定
        boolean bIs8Account = "8".equalsIgnoreCase(this.mLoginType);
        // Type "8" adds only when the CCAutoSelf setting is on, which defaults to off; type "9"
        // adds unless the setting is off, since there it defaults to on.
        boolean bAddByAuto = bIs8Account
                && PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "CCAutoSelf", false)
                && this.holdStock != null;
        if ("9".equalsIgnoreCase(this.mLoginType)
                && PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "CCAutoSelf", true)
                && this.holdStock != null) {
            bAddByAuto = true;
        }
        if (!bAddByAuto) {
            return;
        }

        JSONArray jsonArray = (JSONArray) this.holdStock.get("data");
        if (jsonArray == null) {
            return;
        }

        int nCount = jsonArray.size();
        JSONObject jsonObject = null;
        PbCodeInfo codeInfo = null;
        for (int i = 0; i < nCount; i++) {
            jsonObject = (JSONObject) jsonArray.get(i);
            String szLYBH = jsonObject.getAsString("63");
            String szHYBH = jsonObject.getAsString("54");
            // Prefers the tradable list; otherwise the static lookup runs, which yields market 0
            // and an empty code when nothing matches, and that code info is still passed on.
            codeInfo = this.getHQCodeInfoFromTrade(szHYBH, szLYBH);
            if (codeInfo == null) {
                // 将交易代码转换成行情代码
                StringBuffer HQCode = new StringBuffer();
                int MarketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(szHYBH, szLYBH, HQCode, new StringBuffer());
                String useCode = HQCode.toString();
                codeInfo = new PbCodeInfo((short) MarketID, useCode);
            }

            ArrayList<PbCodeInfo> codeInfoList = new ArrayList<>(1);
            codeInfoList.add(codeInfo);
            // Contracts are added one at a time; a negative result, already present or over the
            // limit, is only logged and the loop goes on.
            int nResult = PbNewSelfDataManager.getInstance().addToSelf(-1, -1, "3", codeInfoList);
            if (nResult >= 0) {
                //添加成功
                PbLog.d("已添加到自选");
            } else if (nResult == -1) {
                //添加失败，自选已存在
                PbLog.d("自选已存在");
            } else if (nResult == -2) {
                //添加失败，自选超过最大限制
                PbLog.d("自选超过最大限制");
            }
        }
    }
    public synchronized int GetXQ_DJSL(String szCode, String szMarket) {	// 获取非交易委托中待成交数量
        int nXQWTCount = 0;
        // Reads the filtered copy from GetFJYWT(false), so only rows passing isFJYWTEnabled are
        // considered; a missing cache array gives 0.
        JSONArray fjywt = this.GetFJYWT(false);
        if (fjywt != null) {
            String value_156 = "";
            String value_130 = "";
            String value_113 = "";
            int nCount = fjywt.size();
            for (int i = 0; i < nCount; i++) {
                JSONObject obj = (JSONObject) fjywt.get(i);
                value_156 = obj.getAsString("156");	// 状态
                obj.getAsString("117");	// 方向
                // Adds field 130 minus field 113 for cancellable rows whose code and market match,
                // ignoring case; szCode must be non-null.
                if (!PbDataTools.isCDStatusEnabled(value_156)) {
                    continue;
                }
                String szLYBH = obj.getAsString("63");
                String szHYBH = obj.getAsString("54");
                if ((szCode.equalsIgnoreCase(szLYBH)) && szMarket.equalsIgnoreCase(szHYBH)) {
                    value_130 = obj.getAsString("130");	// 委托
                    value_113 = obj.getAsString("113");	// 成交
                    int nCurWTCount = (int) PbSTD.StringToValue(value_130);
                    nCurWTCount -= (int) PbSTD.StringToValue(value_113);
                    nXQWTCount += nCurWTCount;
                }
            }
        }
        return nXQWTCount;
    }
    public synchronized void SetFJYWT(JSONObject data) {
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.fjywt = result;
    }

    public synchronized JSONObject GetLSZJLS() {
        JSONObject result = new JSONObject();
        result = (JSONObject)lszjls.clone();
        return result;
    }
    public synchronized void SetLSZJLS(JSONObject data) {
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.lszjls = result;
    }

    /**
     * Shallow clone; callers may add top-level keys without touching the cache, but the "data"
     * rows are shared.
     */
    public synchronized JSONObject GetMoney() {
        JSONObject result = null;
        result = (JSONObject)money.clone();
        return result;
    }

    /**
     * Not synchronized, unlike most setters. Null data is ignored; otherwise optionMap is rebuilt
     * and m_CanTradeOptionList is replaced by PbProcJsonTradeData's result and saved. If startUp
     * throws, the previous list and stored copy stay in place.
     */
    public void SetOptionList4(JSONObject data) {
        if (data == null) {
            return;
        }
        this.stepOptionDealedList = (JSONObject) data.clone();
        JSONArray optionList = (JSONArray) data.get("data");
        if (optionList != null) {
            setOptionMap(optionList);
            PbProcJsonTradeData canTradeListManager = new PbProcJsonTradeData(optionList, this);
            try {
                m_CanTradeOptionList = canTradeListManager.startUp(false);
                saveTradeLocalData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached object itself.
     */
    public synchronized JSONObject GetStepOptionDealedList() {
        return stepOptionDealedList;
    }

    /**
     * The sort works on a deepCopy, so the caller's array keeps its order.
     */
    public synchronized void SetDRWT(JSONObject data) {
        this.drwt =  sortedCopyByMode(deepCopy(data), 0);
    }

    /**
     * Returns the cached reference itself under DRWT_LOCK, not the instance monitor. SetDRWT
     * assigns a new object, so a held reference keeps the old rows, while clearStepData empties it
     * in place.
     */
    public JSONObject GetDRWT_ORIGNAL_DATA() {
        JSONObject result;

        synchronized (DRWT_LOCK) {
            result = this.drwt ;
        }
        return result;
    }
    /**
     * Row-level copy, safe to filter or reorder without touching the cache.
     */
    public synchronized JSONObject GetDRWT() {
        return deepCopy(this.drwt);
    }


    public synchronized void SetDRCJ(JSONObject data) {
        this.drcj =  sortedCopyByMode(deepCopy(data), 1);
    }

    public synchronized JSONObject GetDRCJ() {
        return deepCopy(this.drcj);
    }
    /**
     * Returns the cached object itself under the instance monitor.
     */
    public synchronized JSONObject GetDRCJ_ORIGNAL() {
        return this.drcj;
    }

    /**
     * Fetches trades through WTQuBargainRe with the growing-buffer loop; a negative result keeps
     * the old drcj.
     */
    public synchronized void SetDRCJWithModuleRe() {
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0) {
            int ret = PbTradeController.getInstance().WTQuBargainRe(cid, buflen, recvbuf);

            if (ret == 0)
            {
                break;
            }
            else if (ret < 0)
            {
                return;
            }
            else
            {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }

        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null parse becomes an empty object here, so a reply that fails to parse empties drcj;
        // the result is sorted with type 1.
        JSONObject drcjObj = sortedCopyByMode(obj, 1);
        this.drcj = deepCopy(drcjObj);
    }

    /**
     * Fetches holdings through WTQuStockRe. A negative result or a reply that fails to parse keeps
     * the old holdStock and stepStock. Unlike SetHoldStock, setNameMap is not run.
     */
    public synchronized void SetHoldStockWithModuleRe() {
        byte[] recvbuf = new byte[500000];
        int buflen = recvbuf.length;

        while (buflen != 0)
        {
            int ret = PbTradeController.getInstance().WTQuStockRe(cid, buflen, recvbuf);

            if (ret < 0)
            {
                return;
            }
            else if (ret == 0)
            {
                break;
            }
            else
            {
                buflen = ret * 2;
                recvbuf = new byte[buflen];
            }
        }
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(recvbuf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }
        // stepStock is copied before sortedCopyByCode reorders obj's array in place, so stepStock
        // keeps the received order.
        this.stepStock = deepCopy(obj);
        this.holdStock = deepCopy(sortedCopyByCode(obj));
        addHoldStocksToSelf(); // 把持仓数据添加到自选中
    }

    /**
     * A null list simply empties the cached list.
     */
    public synchronized void SetYHZH(ArrayList<PbTradeBankItem> result) {
        this.yhzh.clear();
        if (result != null) {
            this.yhzh.addAll(result);

        }
    }

    /**
     * Returns the live list.
     */
    public synchronized List<PbTradeBankItem> GetYHZH() {
        return this.yhzh;
    }

    public synchronized JSONObject GetYZZZLS() {
        JSONObject result = new JSONObject();
        result = (JSONObject) yzzzls.clone();
        return result;
    }

    public synchronized void SetYZZZLS(JSONObject data) {
        this.yzzzls = (JSONObject) data.clone();
    }

    public synchronized void SetYZZZ(JSONObject data) {
        JSONObject result = null;
        result = (JSONObject) data.clone();
        this.yzzz = result;
    }

    public synchronized JSONObject GetYZZZ() {
        JSONObject result = new JSONObject();
        result = (JSONObject) yzzz.clone();
        return result;
    }

    public synchronized void SetXQWT(JSONObject data) {
        this.xqwt = (JSONObject) data.clone();
    }

    public synchronized JSONObject GetXQWT() {
        return deepCopy(xqwt);
    }

    public synchronized JSONObject GetKXQSL() {
        return deepCopy(kxqsl);
    }

    public synchronized void SetKXQSL(JSONObject data) {
        JSONObject result = null;
        result = (JSONObject) data.clone();
        this.kxqsl = result;
    }

    public synchronized JSONObject GetXQZP() {
        JSONObject result = new JSONObject();
        result = (JSONObject) xqzp.clone();
        return result;
    }

    public synchronized JSONObject GetXQLSZP() {
        JSONObject result = new JSONObject();
        result = (JSONObject) xqlszp.clone();
        return result;
    }

    public synchronized void setZTMS(int resultZTMS){
        this.ztms = resultZTMS;
    }
    public synchronized int GetZTMS(){
        return this.ztms;
    }
    public synchronized void SetAccountInfo(JSONObject data) {
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.accountInfo = result;
    }
    public synchronized void SetKMSL(JSONObject data) {
        this.kmsl = (JSONObject) data.clone();
    }
    public synchronized void SetZJNZ_QHZH(JSONObject data) {
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.zjnzQhzh = result;
    }
    public synchronized JSONObject GetZJNZ_QHZH() {
        return deepCopy(zjnzQhzh);
    }


    /**
     * 币种资金
     *
     * @param result
     */
    public synchronized void SetBCMoney(JSONObject result) {
        this.bcMoney =  (JSONObject) result.clone();
    }

    public synchronized JSONObject GetBCMoney() {
        JSONObject result = new JSONObject();
        result = (JSONObject) bcMoney.clone();
        return result;
    }

    public synchronized void SetCJHB(JSONObject result) {
        this.m_stepCJHB = (JSONObject) result.clone();
    }

    public synchronized JSONObject GetBDCC() {
        JSONObject result = new JSONObject();
        result = (JSONObject) bdcc.clone();
        return result;
    }

    public synchronized void SetBDCC(JSONObject data) {
        JSONObject result = null;
        result =  (JSONObject) data.clone();
        this.bdcc = result;
    }

    public synchronized void SetXQZP(JSONObject result) {
        this.xqzp =  (JSONObject) result.clone();
    }

    public synchronized void SetXQLSZP(JSONObject result) {
        this.xqlszp =  (JSONObject) result.clone();
    }

    public synchronized void SetBDKJDSL(JSONObject result) {
        this.bdkjdsl =  (JSONObject) result.clone();
    }

    public synchronized JSONObject GetBDKJDSL() {
        JSONObject result = new JSONObject();
        result = (JSONObject) bdkjdsl.clone();
        return result;
    }

    public synchronized void SetBDKDJSL(JSONObject result) {
        this.bdkdjsl =  (JSONObject) result.clone();
    }

    public synchronized JSONObject GetBDKDJSL() {
        JSONObject result = new JSONObject();
        result = (JSONObject) bdkdjsl.clone();
        return result;
    }

    public synchronized JSONObject GetCJHB() {
        JSONObject result = new JSONObject();
        result = (JSONObject) m_stepCJHB.clone();
        return result;
    }

    public void addStockIntoSearchList(PbStockSearchDataItem stockItem) {
        if (mSearchStockList == null) {
            mSearchStockList = new ArrayList<>();
        }
        if (stockItem != null) {
            mSearchStockList.add(stockItem);
        }
    }
    /**
     * Null or empty input leaves the list unchanged; use resetSearchStockList to empty it.
     */
    public void setSearchStockList(ArrayList<PbStockSearchDataItem> mStockList) {
        if (mStockList != null && mStockList.size() > 0) {
            mSearchStockList.clear();
            mSearchStockList.addAll(mStockList);
        }
    }
    public void resetSearchStockList() {
        if (mSearchStockList != null) {
            mSearchStockList.clear();
        }
    }
    public ArrayList<PbStockSearchDataItem> getSearchStockList() {
        return mSearchStockList;
    }

    /**
     * Rebuilds only "data": other top-level keys are dropped, rows are copied one level deep so
     * nested values are shared, and a missing array gives an empty object. src must be non-null
     * and every row must be a JSONObject.
     */
    public static JSONObject deepCopy(JSONObject src) {
        JSONObject dest = new JSONObject();
        JSONArray array = (JSONArray) src.get("data");
        if (array == null) {
            return dest;
        }

        JSONArray newArray = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = (JSONObject) array.get(i);
            JSONObject newObject = new JSONObject();
            Set<String> keys = item.keySet();
            for (String key : keys) {
                Object value = item.get(key);
                newObject.put(key, value);
            }
            newArray.add(newObject);
        }
        dest.put("data", newArray);
        return dest;
    }

    public static int getGPHQMarketAndCodeFromTradeMarketAndCode(
            String szTradeMarket, String szTradeCode,
            StringBuffer sb_HQCode, StringBuffer sb_HQName) {
        PbTradeData jyData = PbJYDataManager.getInstance()
                .getCurrentTradeData();
        // The first stage matches GetHQMarketAndCodeFromTradeMarketAndCode: the tradable list of
        // the current trade data answers first.
        if (jyData != null) {
            PbCodeInfo codeInfo = jyData.getHQCodeInfoFromTrade(
                    szTradeMarket, szTradeCode);
            if (codeInfo != null) {
                String hqCode = codeInfo.ContractID;
                if (hqCode != null && sb_HQCode != null) {
                    sb_HQCode.append(hqCode);
                }
                if (sb_HQName != null) {

                    if (!TextUtils.isEmpty(codeInfo.ContractName)) {
                        sb_HQName.append(codeInfo.ContractName);
                    } else {
                        PbNameTableItem nameTableItem = PbHQDataManager
                                .getInstance().getNameTableItem(
                                        codeInfo.MarketID, codeInfo.ContractID);
                        if (nameTableItem != null) {
                            sb_HQName.append(nameTableItem.ContractName);
                        }
                    }
                }

                return codeInfo.MarketID;
            }
        }

        String szTempCode = szTradeCode != null ? szTradeCode : "";
        if (!TextUtils.isEmpty(szTempCode)) {
            szTempCode = szTempCode.replace("(", "").replace(")", "");
        }

        // 从交易市场映射到行情市场
        ArrayList<Integer> useList = PbTradeConfigJson.getInstance()
                .getHQMarketsFromTradeMarket(szTradeMarket); // 找出可以支持的行情市场

        HashMap markListMap = PbTradeConfigJson.getInstance()
                .getHQMarketRules();
        int nHQMarketID = 0;
        if (useList != null && useList.size() > 0) {
            HashMap<String, String> mapCode2WPMapCache = null;
            HashMap<String, String> mapMounth2WPMapCache = null;
            ArrayList<String> marketIDRules = null;
            for (int i = 0; i < useList.size(); i++) {
                nHQMarketID = useList.get(i);
                boolean useRules = false;
                if (nHQMarketID > 0) {
                    String[] defaultRule = (String[]) markListMap
                            .get(String.valueOf(nHQMarketID));
                    if (defaultRule != null && defaultRule.length > 0) {
                        useRules = true;
                        marketIDRules = new ArrayList<String>();
                        for (int j = 0; j < defaultRule.length; j++) {
                            marketIDRules.add(defaultRule[j]);
                        }
                    }
                }

                if (nHQMarketID > 0) {
                    // Instead of scanning the name table, the item is fetched by direct key lookup
                    // across the trade market's quote markets. The same item is then tested with
                    // the current market's rules, and the current market id is returned on a
                    // match.
                    PbNameTableItem nameTableItem = getNameTableItemFromTradeMarket(szTradeMarket,
                            szTempCode);
                    boolean isWPMarket = PbDataTools.isWPMarket(nHQMarketID);

                    if (nameTableItem != null) {
                        if (isWPMarket) {
                            // 由交易代码映射成WPCode（使用规则）
                            if (null == mapCode2WPMapCache) {
                                mapCode2WPMapCache = PbOutsideConfigBean
                                        .getInstance().getCodeRuleMapsWP();
                            }

                            if (null == mapMounth2WPMapCache) {
                                mapMounth2WPMapCache = PbOutsideConfigBean
                                        .getInstance().getMonthRuleMapsWP();
                            }

                            if (PbDataTools.isEqualbyRules(
                                    nameTableItem.ExchContractID, szTempCode,
                                    szTradeMarket, mapCode2WPMapCache,
                                    mapMounth2WPMapCache)
                                    || PbDataTools.isEqualbyRules(
                                            nameTableItem.ContractID,
                                            szTempCode, szTradeMarket,
                                            mapCode2WPMapCache,
                                            mapMounth2WPMapCache)) {
                                appendNameTableItem(sb_HQCode, sb_HQName,
                                        nameTableItem);
                                return nHQMarketID;
                            }
                        } else {
                            if (useRules) {
                                // 指定了使用marketRule（每个市场一个）
                                if (PbDataTools.mapItemCode(nameTableItem,
                                        szTempCode, marketIDRules)) {
                                    appendNameTableItem(sb_HQCode, sb_HQName,
                                            nameTableItem);
                                    return nHQMarketID;
                                }
                            } else {
                                if (szTempCode
                                        .replace("-", "")
                                        .equalsIgnoreCase(
                                                nameTableItem.ContractID
                                                        .replace("-", ""))
                                        || szTempCode
                                                .replace("-", "")
                                                .equalsIgnoreCase(
                                                        nameTableItem.ExchContractID
                                                                .replace("-",
                                                                        ""))) {
                                    appendNameTableItem(sb_HQCode, sb_HQName,
                                            nameTableItem);
                                    return nHQMarketID;
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Resolves a trade code through prebuilt maps instead of scanning name tables. Parentheses and
     * dashes are stripped first, so "(IF-2406)" is looked up as "IF2406". Markets are tried in
     * configured order and the first hit appends to the buffers and returns its market; otherwise
     * 0.
     */
    public static int GetHQMarketAndCode(
            SparseArray<ConcurrentHashMap<String, ConcurrentHashMap<String, String>>> mappedHQMarket,
            SparseArray<ConcurrentHashMap<String, String>> mappedInMarket, String szTradeMarket,
            String szTradeCode, StringBuffer sb_HQCode, StringBuffer sb_Exch,
            StringBuffer sb_HQName) {
        if (szTradeCode == null) {
            szTradeCode = "";
        }

        szTradeCode = szTradeCode.replace("(", "").replace(")", "")
                .replace("-", "");

        // 从交易市场映射到行情市场
        ArrayList<Integer> useList = PbTradeConfigJson.getInstance().getHQMarketsFromTradeMarket(szTradeMarket); // 找出可以支持的行情市场
        if (useList != null && useList.size() > 0) {
            int nHQMarketID = -1;

            for (int i = 0; i < useList.size(); i++) {
                nHQMarketID = useList.get(i);

                if (nHQMarketID <= 0) {
                    continue;
                }

                // In the HK foreign-market mode the candidates from
                // getWaiPanMapTradeCodeWithTradeMarket are looked up as keys of the market's
                // table; a hit appends code, exchange code and name, but returns only when a code
                // was present.
                if (PbGlobalData.getInstance().isHKWaiPan()) {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mappedInMarketTable = mappedHQMarket
                            .get(nHQMarketID);
                    if (mappedInMarketTable == null
                            || mappedInMarketTable.isEmpty()) {
                        continue;
                    }

                    ArrayList<String> listSetupCode = getWaiPanMapTradeCodeWithTradeMarket(
                            szTradeMarket, szTradeCode);
                    if (listSetupCode != null) {
                        for (String newTrade : listSetupCode) {
                            ConcurrentHashMap<String, String> nmConHash = mappedInMarketTable
                                    .get(newTrade);
                            if (nmConHash != null) {
                                String code = nmConHash.get("code");
                                String extcode = nmConHash.get("extcode");
                                String name = nmConHash.get("name");
                                boolean isZhBreak = false;

                                if (code != null) {
                                    appendToBuffer(sb_HQCode, code);
                                    isZhBreak = true;
                                }

                                if (extcode != null) {
                                    appendToBuffer(sb_Exch, extcode);
                                }

                                if (name != null) {
                                    appendToBuffer(sb_HQName, name);
                                }

                                if (isZhBreak) {
                                    return nHQMarketID;
                                }
                            }
                        }
                    }

                } else {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mappedInMarketTable = mappedHQMarket
                            .get(nHQMarketID);

                    if (mappedInMarketTable != null && !mappedInMarketTable.isEmpty()) { // 有该映射表

                        // 从映射的名字表，以交易代码获取行情代码
                        for (String name : mappedInMarketTable.keySet()) {
                            // Iteration order of a ConcurrentHashMap is unspecified, so when
                            // several inner maps hold the trade code, which one answers is not
                            // fixed.
                            final ConcurrentHashMap<String, String> curHash = mappedInMarketTable
                                    .get(name);
                            if (curHash.get(szTradeCode) != null) {
                                appendToBuffer(sb_HQCode, curHash.get(szTradeCode));
                                return nHQMarketID;
                            }
                        }

                        // Next, the trade code is converted by each configured rule and looked up
                        // in the inner map stored under "0".
                        String[] marketRule = PbTradeConfigJson
                                .getInstance().getHQMarketRules()
                                .get(String.valueOf(nHQMarketID));
                        final ConcurrentHashMap<String, String> curHash = mappedInMarketTable
                                .get("0");

                        if (curHash != null) {
                            for (String szRule : marketRule) {
                                String tmpCode = convertCodeByRule(szTradeCode,
                                        szRule);
                                if (curHash.get(tmpCode) != null) { // 找到了行情代码
                                    appendToBuffer(sb_HQCode, curHash.get(tmpCode));
                                    return nHQMarketID;
                                }
                            }
                        }
                    } else {	//用mappedInMarket

                        // Markets without a prebuilt table use mappedInMarket, a direct trade-code
                        // to quote-code map per market.
                        if(mappedInMarket.get(nHQMarketID) != null) {
                            String useCode = mappedInMarket.get(nHQMarketID).get(szTradeCode);
                            if (useCode != null) {
                                appendToBuffer(sb_HQCode, useCode);
                                return nHQMarketID;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Null-safe append so callers can pass null for buffers they don't want.
     */
    public static void appendToBuffer(StringBuffer sb, String complement) {
        if (sb != null) {
            sb.append(complement);
        }
    }

    /**
     * nameTableItem must be non-null; the quote code and the contract name are appended to
     * whichever buffers are given.
     */
    public static void appendNameTableItem(StringBuffer sb_HQCode, StringBuffer sb_HQName, PbNameTableItem nameTableItem) {
        String hqCode = nameTableItem.ContractID;
        if (sb_HQCode != null) {
            sb_HQCode.append(hqCode);
        }
        if (sb_HQName != null ) {
            sb_HQName.append(nameTableItem.ContractName);
        }
    }

    // 从交易代码获取名称表记录
    public static PbNameTableItem getNameTableItemFromTradeMarket(String szTradeMarket, String szTradeCode) {
        // Only parentheses are stripped, and the lookup is a case-sensitive key lookup in each
        // quote market's name table; the first market holding the key wins, otherwise null.
        String szTempCode = szTradeCode == null ? "" : szTradeCode;
        if (!TextUtils.isEmpty(szTempCode)) {
            szTempCode = szTempCode.replace("(", "").replace(")", "");
        }
        PbTradeConfigJson tradeConfigJson = PbTradeConfigJson.getInstance();
        // 从交易市场映射到行情市场
        ArrayList<Integer> useList = tradeConfigJson .getHQMarketsFromTradeMarket(szTradeMarket); // 找出可以支持的行情市场
        int nHQMarketID = 0;

        if (useList != null && useList.size() > 0) {
            for (int i = 0; i < useList.size(); i++) {
                nHQMarketID = useList.get(i);
                if (nHQMarketID <= 0) {
                    continue;
                }
                ConcurrentHashMap<String, PbNameTableItem> nameTableMap = PbHQDataManager
                        .getInstance().getNameTable((short) nHQMarketID);
                if (nameTableMap == null || nameTableMap.size() <= 0) {
                    continue;
                }
                PbNameTableItem curItem = nameTableMap.get(szTempCode);	//获取这条记录

                if (curItem != null) {
                    return curItem;
                }
            }
        }
        return null;
    }

    // 遍历名称表，按交易代码查找名称表记录
    public static PbNameTableItem GetNameTableItemFromTradeMarketAndCode(String szTradeMarket, String szTradeCode) {
        // Linear scan comparing the code, parentheses removed, to ContractID or ExchContractID
        // ignoring case; dashes are kept, unlike GetHQMarketAndCode.
        String szTempCode = (szTradeCode == null ? "" : szTradeCode).replace("(", "").replace(")", "");
        ArrayList<Integer> useList = PbTradeConfigJson.getInstance().getHQMarketsFromTradeMarket(szTradeMarket);
        if (useList != null && useList.size() > 0) {
            for (int i = 0; i < useList.size(); i++) {
                int nHQMarketID = useList.get(i);
                if (nHQMarketID > 0) {
                    ArrayList<PbNameTableItem> nameTableItemArrayList = PbHQDataManager.getInstance()
                            .getNameTableArray((short) nHQMarketID);
                    if (nameTableItemArrayList != null) {
                        for (int k = 0; k < nameTableItemArrayList.size(); k++) {
                            PbNameTableItem nameTableItem = nameTableItemArrayList.get(k);
                            if (szTempCode.equalsIgnoreCase(nameTableItem.ContractID)
                                    || szTempCode.equalsIgnoreCase(nameTableItem.ExchContractID)) {
                                return nameTableItem;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // 获取GDZH，查不到时使用传入的默认值
    public static String getGDZH(String szMarket, String szXWH, String tGDZH) {
        // Returns "" when no trade data is current, even if a default was given. Otherwise the
        // looked-up account wins; the default tGDZH is used only when the lookup is empty and
        // tGDZH is not.
        String useStockNumber = "";
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (mTradeData == null) {
            return "";
        }
        useStockNumber = mTradeData.GetGDZHFromMarket(szMarket, szXWH);

        if (!TextUtils.isEmpty(useStockNumber) || TextUtils.isEmpty(tGDZH)) {
            return useStockNumber;
        }

        return tGDZH;
    }
    // 获取已登录的指定CID的GDZH
    public static String getGDZHWithCID(String szMarket, String szXWH, String tGDZH, int nCID) {
        // Same rule as getGDZH, but for the trade data of the given connection id.
        String useStockNumber = "";
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(nCID);
        if (mTradeData == null) {
            return "";
        }
        useStockNumber = mTradeData.GetGDZHFromMarket(szMarket, szXWH);

        if (!TextUtils.isEmpty(useStockNumber) || TextUtils.isEmpty(tGDZH)) {
            return useStockNumber;
        }

        return tGDZH;
    }
    // 从市场代码获取客户席位号
    public static String getXWH(String szMarketName, String szXWH) {
        // Same fallback rule as getGDZH: the looked-up seat wins, and szXWH is used only when the
        // lookup is empty and szXWH is not.
        String useXWH = "";
        PbTradeData jyData = PbJYDataManager.getInstance().getCurrentTradeData();	//当前已登录的交易数据
        if (jyData == null) {
            return useXWH;
        }

        useXWH = jyData.GetXWHFromMarket(szMarketName);

        if (!TextUtils.isEmpty(useXWH) || TextUtils.isEmpty(szXWH)) {
            return useXWH;
        }

        return szXWH;
    }
    // 获取已登录的指定CID的XWH
    public static String getXWHWithCID(String szMarket, String tXWH, int nCID) {
        // Same rule as getXWH, for the trade data of the given connection id.
        String useXWH = "";
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(nCID);
        if (mTradeData == null) {
            return "";
        }
        useXWH = mTradeData.GetXWHFromMarket(szMarket);

        if (!TextUtils.isEmpty(useXWH) || TextUtils.isEmpty(tXWH)) {
            return useXWH;
        }

        return tXWH;
    }
    /**
     * 通过交易市场和交易代码在可交易列表中查找对应的行情合约
     * @param tradeMarket:交易市场
     * @param tradeCode:交易代码
     * @return
     */
    public PbCodeInfo getHQCodeInfoFromTrade(String tradeMarket, String tradeCode) {
        // Matches market and code ignoring case and builds a new PbCodeInfo holding only market
        // id, quote code and exchange code; the name is left for callers to find.
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(tradeCode)) {
            return null;
        }
        ArrayList<PbTradeDataItem> tradeDataArrayList = m_CanTradeOptionList;
        if (tradeDataArrayList != null) {
            for (PbTradeDataItem dataItem : tradeDataArrayList) {
                if (tradeMarket.equalsIgnoreCase(dataItem.tradeMarket) && tradeCode.equalsIgnoreCase(dataItem.tradeCode)) {
                    PbCodeInfo codeInfo = new PbCodeInfo();
                    codeInfo.MarketID = (short) dataItem.hqMarket;
                    codeInfo.ContractID = dataItem.hqCode;
                    codeInfo.ExchContractID = dataItem.hqExtCode;
                    return codeInfo;
                }
            }
        }
        return null;
    }

    public boolean mReconnected;

    /**
     * Stores the state and broadcasts it with -1 as the extra status.
     */
    public void updateConnectStatus(int nJYConnectStatus) {
        mCurrentConnectState = nJYConnectStatus;
        broadcastConnectStatus(nJYConnectStatus, -1);
    }

    public void updateNetworkStatus(int nStatus) {
        mCurrentNetworkState = nStatus;
        // 无网络时，已连接状态改为等待重连
        if (nStatus == 1706 && mCurrentConnectState == 1709) {
            // Example: losing the network (1706) while connected (1709) moves the connection to
            // 1710, Trade_Acc_Wait_Reconnect, and logs it.
            mCurrentConnectState = 1710;
            PbLogWriter.getInstance().addLog("账号断开(网络断开)");
        }
        PbLog.d(PbLogWriter.TAG,"updateNetworkStatus. status:" + mCurrentNetworkState + " nJYConnectStatus :" + mCurrentConnectState);
        // Here the network state goes out as jyConnectStatus and the connection state as the
        // extra, the opposite of updateConnectStatus, so receivers must read both extras.
        broadcastConnectStatus(mCurrentNetworkState, mCurrentConnectState);
    }
    public synchronized void saveTASDataToCache(String hybh, String lybh, String jyjg){
        // The map is created before the inputs are checked, so an invalid call still leaves an
        // empty map.
        if(tasCodeMap == null) {
            tasCodeMap = new HashMap<String, String>();
        }
        // All three values must be non-empty, although only hybh and lybh form the entry.
        if (TextUtils.isEmpty(hybh) || TextUtils.isEmpty(lybh) || TextUtils.isEmpty(jyjg)) {
            return;
        }
        final String lastThreeString = "TAS";
        final int nTgLen = lastThreeString.length();
        int nLength = lybh.length();

        if (nLength >= nTgLen) {
            int nBeginPos = nLength - nTgLen;
            String endWithTAS = lybh.substring(nBeginPos);
            if (endWithTAS.equalsIgnoreCase(lastThreeString)) {
                String tradeCode = lybh.substring(0, nBeginPos);
                // Example: hybh "SHFE" and lybh "cu2405TAS" store "cu2405TAS" under
                // "SHFE_cu2405_1". Codes without the TAS suffix are ignored.
                String keyString = buildKey(hybh, tradeCode,null);
                tasCodeMap.put(keyString, lybh);
            }
        }
    }
    /**
     * Logs the text, then caches it per request number, replacing any earlier entry for that
     * number.
     */
    public void saveWTLogInfo(int uRequestNO,String logInfo){
        PbLogWriter.getInstance().addLog(logInfo);
        if (wtLogInfoCache == null) {
            wtLogInfoCache = new SparseArray<>();
        }
        wtLogInfoCache.put(uRequestNO,logInfo);
    }
    public void clearWTLogInfoCache() {
        if (wtLogInfoCache != null) {
            wtLogInfoCache.clear();
        }
    }
    /**
     * Returns "" for request numbers never saved or after clearWTLogInfoCache.
     */
    public String getSavedWTLogInfo(int uRequestNO){
        if (wtLogInfoCache != null && (wtLogInfoCache.get(uRequestNO)!=null)){
           return wtLogInfoCache.get(uRequestNO);
        }
        return "";
    }

    // 外盘交易代码可能对应的代码列表
    public static ArrayList<String> getWaiPanMapTradeCodeWithTradeMarket(String tradeMarket, String tradeCode) {
        // Lists codes a foreign-market trade code may appear under; the original code is always
        // first. The last four characters are treated as the date and the rest as the breed, and
        // the breed is replaced by its code-rule mapping when one exists.
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(tradeCode)) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        results.add(tradeCode);
        HashMap<String, String> codeRuleMapsWP = PbOutsideConfigBean.getInstance().getCodeRuleMapsWP();
        try {
            // Codes shorter than four characters throw here; the empty catch then returns just the
            // original code.
            String dateSuffix = tradeCode.substring(tradeCode.length() - 4);
            String breedCode = tradeCode.substring(0, tradeCode.length() - dateSuffix.length());
            if (codeRuleMapsWP.containsKey(breedCode)) {
                breedCode = codeRuleMapsWP.get(breedCode);
                String mappedCode = String.format("%s%s", breedCode, dateSuffix);
                if (!TextUtils.isEmpty(mappedCode)) {
                    results.add(mappedCode);
                }
            }
            if ("HKEX".equalsIgnoreCase(tradeMarket)) {
                HashMap<String, String> monthRuleMapsWP = PbOutsideConfigBean.getInstance().getMonthRuleMapsWP();
                // Example for HKEX: "HSI2406" splits into year "24" and month "06"; a month entry
                // "m1" whose value contains "06" adds "HSIm14" and "HSIm124". The order of these
                // follows HashMap key order.
                String yearPart = dateSuffix.substring(0, 2);
                String monthPart = dateSuffix.substring(2, 4);
                for (String monthKey : monthRuleMapsWP.keySet()) {
                    if (monthRuleMapsWP.get(monthKey).contains(monthPart)) {
                        results.add(String.format("%s%s%s", breedCode, monthKey, yearPart.substring(1, 2)));
                        results.add(String.format("%s%s%s", breedCode, monthKey, yearPart));
                    }
                }
            } else if ("LME".equalsIgnoreCase(tradeMarket) && codeRuleMapsWP.containsKey(tradeCode)) {
                // For LME the whole trade code, not only its breed, is also looked up in the
                // code-rule map.
                String mappedCode = codeRuleMapsWP.get(tradeCode);
                if (!TextUtils.isEmpty(mappedCode)) {
                    results.add(mappedCode);
                }
            }
        } catch (Exception e) {
        }
        return results;
    }

    // 按市场规则建立 转换后代码->行情代码 的映射表
    public static SparseArray<ConcurrentHashMap<String, ConcurrentHashMap<String, String>>> initMappedHQMarket() {
        // Builds, for each market with configured rules and a loaded name table, one map per rule
        // from converted code to quote code, covering both ContractID and ExchContractID. Later
        // items overwrite earlier ones that convert to the same key. Markets without a name table
        // are skipped.
        HashMap markListMap = PbTradeConfigJson.getInstance().getHQMarketRules();
        long startTime = System.currentTimeMillis();
        SparseArray<ConcurrentHashMap<String, ConcurrentHashMap<String, String>>> mappedHQMarket = new SparseArray<>();
        for (String marketKey : (Set<String>) markListMap.keySet()) {
            int nHQMarketID = Integer.parseInt(marketKey);
            ArrayList<PbNameTableItem> nameTableItemArrayList = PbHQDataManager.getInstance().getNameTableArray((short) nHQMarketID);
            String[] marketRules = (String[]) markListMap.get(marketKey);
            if (nameTableItemArrayList == null) {
                continue;
            }
            ConcurrentHashMap<String, ConcurrentHashMap<String, String>> ruleMaps = new ConcurrentHashMap<>();
            PbLog.d("FUNC_HYLB", " market " + marketKey + " name table item:" + nameTableItemArrayList.size());
            for (String szRule : marketRules) {
                ConcurrentHashMap<String, String> codeMap = new ConcurrentHashMap<>();
                for (PbNameTableItem nameTableItem : nameTableItemArrayList) {
                    String contractID = nameTableItem.ContractID;
                    codeMap.put(convertCodeByRule(contractID, szRule), contractID);
                    codeMap.put(convertCodeByRule(nameTableItem.ExchContractID, szRule), contractID);
                }
                PbLog.d("FUNC_HYLB", " add rule:" + szRule + " size:" + codeMap.size());
                ruleMaps.put(szRule, codeMap);
            }
            PbLog.d("FUNC_HYLB", " add market:" + marketKey + " rules map size:" + ruleMaps.size());
            // Top-level keys of the result are the rule strings; GetHQMarketAndCode reads the rule
            // "0" map directly.
            mappedHQMarket.put(nHQMarketID, ruleMaps);
        }
        PbLog.d("FUNC_HYLB", " init time:" + (System.currentTimeMillis() - startTime));
        return mappedHQMarket;
    }

    // 按规则转换代码，组合合约分别转换两条腿
    public static String convertCodeByRule(String code, String rule) {
        // Spread contracts with exactly two legs convert each leg and substitute the results back
        // into the full code, which is returned without applying the rule to the whole. Otherwise
        // rules "0" to "4" pick a PbDataTools short-code function, and any other rule returns the
        // code unchanged.
        if (PbDataTools.isSPContract(code)) {
            ArrayList<String> legCodes = PbDataTools.getTLSepareateCode(code);
            if (legCodes != null && legCodes.size() == 2) {
                String firstLeg = legCodes.get(0);
                String secondLeg = legCodes.get(1);
                String firstConverted = convertCodeByRule(firstLeg, rule);
                String secondConverted = convertCodeByRule(secondLeg, rule);
                if (!TextUtils.isEmpty(code)) {
                    return code.replace(firstLeg, firstConverted).replace(secondLeg, secondConverted);
                }
            }
        }
        if (rule.equals("0")) {
            code = PbDataTools.getR0ShortCode(code);
        } else if (rule.equals("1")) {
            code = PbDataTools.getR1ShortCode(code);
        } else if (rule.equals("2")) {
            code = PbDataTools.getR2ShortCode(code);
        } else if (rule.equals("3")) {
            code = PbDataTools.getR3ShortCode(code);
        } else if (rule.equals("4")) {
            code = PbDataTools.getR4ShortCode(code);
        }
        return code;
    }

    public int getReconnectTimes() {
        return reconnectTimes;
    }

    public void resetReconnectTimes() {
        reconnectTimes = 0;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public JSONObject getStepStock() {
        return stepStock;
    }

    /**
     * Case-sensitive exact match; 0 for empty input or an unlisted contract.
     */
    public int getHYCS(String tradeMarket, String tradeCode) {
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(tradeCode)) {
            return 0;
        }
        if (m_CanTradeOptionList != null && m_CanTradeOptionList.size() > 0) {
            for (PbTradeDataItem item : m_CanTradeOptionList) {
                if (item.tradeCode.equals(tradeCode) && item.tradeMarket.equals(tradeMarket)) {
                    return item.hyCS;
                }
            }
        }
        return 0;
    }

    public String getZjzh() {
        return zjzh;
    }

    public void setZjzh(String zjzh) {
        this.zjzh = zjzh;
    }

    // 按行情代码+行情市场统计持仓数量，空头记为负数
    public HashMap<String, Integer> refreshChicangMap() {
        // Clears and refills the map from holdStock: the quantity in field 135 is positive when
        // field 112 is "0" and negative otherwise, rows with zero are skipped, and rows for the
        // same key are summed. Example: 5 with 112 "0" and 3 with 112 "1" give 2.
        if (mChiCangMap == null) {
            mChiCangMap = new HashMap<>();
        } else {
            mChiCangMap.clear();
        }
        if (holdStock != null) {
            JSONArray jsonArray = (JSONArray) holdStock.get("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String szLYBH = jsonObject.getAsString("63");
                    String szHYBH = jsonObject.getAsString("54");
                    boolean isPositive = "0".equals(jsonObject.getAsString("112"));
                    int nCount = PbSTD.StringToInt(jsonObject.getAsString("135"));
                    if (nCount != 0) {
                        if (!isPositive) {
                            nCount = -nCount;
                        }
                        StringBuffer HQCode = new StringBuffer();
                        // When no quote code is found the market is 0 and the code empty, so every
                        // unmatched row shares the key "0".
                        int nMarketID = GetHQMarketAndCodeFromTradeMarketAndCode(szHYBH, szLYBH, HQCode, null);
                        String key = HQCode.toString().concat(String.valueOf(nMarketID));
                        Integer oldCount = mChiCangMap.get(key);
                        if (oldCount != null) {
                            mChiCangMap.put(key, oldCount.intValue() + nCount);
                        } else {
                            mChiCangMap.put(key, nCount);
                        }
                    }
                }
            }
        }
        return mChiCangMap;
    }

    // 解析登录返回的账户信息
    public final void parseLoginInfo(JSONObject data) {
        // Reads only the first row of the login reply; null data or an empty array leaves every
        // field unchanged.
        if (data == null) {
            return;
        }
        JSONArray jArray = (JSONArray) data.get("data");
        if (jArray != null && !jArray.isEmpty()) {
            JSONObject jsonObject0 = (JSONObject) jArray.get(0);
            if (jsonObject0 == null) {
                return;
            }
            session = jsonObject0.getAsString("4");
            last_trade_date = jsonObject0.getAsString("76");
            mAuthToken = jsonObject0.getAsString("20092");
            String newTradeDate = jsonObject0.getAsString("75");
            // Compared before trade_date is overwritten, so the margin cache is cleared only when
            // both dates are non-empty and differ; the first login, with trade_date still "", does
            // not clear it.
            if (!TextUtils.isEmpty(newTradeDate) && !TextUtils.isEmpty(trade_date) && !newTradeDate.equalsIgnoreCase(trade_date)) {
                onTradeDateChanged(newTradeDate);
            }
            trade_date = jsonObject0.getAsString("75");
            khmc = jsonObject0.getAsString("74");
            zjzh = jsonObject0.getAsString("51");
            String supportTJD = jsonObject0.getAsString("7154");
            // Only the first character of field 7154 is kept, so "10" becomes "1".
            if (TextUtils.isEmpty(supportTJD)) {
                mSupportTJD = "";
            } else if (supportTJD.length() > 1) {
                mSupportTJD = supportTJD.substring(0, 1);
            } else {
                mSupportTJD = supportTJD;
            }
            setZTMS(PbSTD.StringToInt(jsonObject0.getAsString("688")));
        }
    }

    // 交易日变化时清除保证金率缓存
    public final void onTradeDateChanged(String newTradeDate) {
        // The new date is not stored here; parseLoginInfo assigns trade_date right after this
        // call.
        if (bzjlMap != null) {
            bzjlMap.clear();
        }
    }

    /**
     * Joins the parts with "_", using "1" when the suffix is empty: buildKey("a", "b", null) is
     * "a_b_1" and buildKey("a", "b", "c") is "a_b_c".
     */
    public final String buildKey(String hybh, String lybh, String suffix) {
        return hybh + "_" + lybh + "_" + (TextUtils.isEmpty(suffix) ? String.valueOf('1') : suffix);
    }

    public final void handleReconnectFailure(String errMsg) {
        // Once the state is 1707 (Trade_Acc_Alert) further failures are ignored, so a timeout
        // arriving after the final failure is not reported twice; only a new status such as 1709
        // from onTradeReconnectSuccess re-enables handling.
        if (mCurrentConnectState == 1707) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        // Example: with reconnectTimes 1 or 2 the state becomes 1710, the -9998 notification is
        // sent and a retry is scheduled; at 3 or more the state becomes 1707, -9997 is sent and no
        // retry timer starts. An empty message is replaced by the default text.
        if (reconnectTimes >= 3) {
            updateConnectStatus(1707);
            jsonData.put("jyReconnectErrMsg", TextUtils.isEmpty(errMsg) ? "交易连接失败" : errMsg);
            PbUIManager.getInstance().notifyModulCurStatus(90002, cid, -9997, jsonData.size(), jsonData);
        } else {
            updateConnectStatus(1710);
            jsonData.put("jyReconnectErrMsg", TextUtils.isEmpty(errMsg) ? "交易重连失败" : errMsg);
            PbUIManager.getInstance().notifyModulCurStatus(90002, cid, -9998, jsonData.size(), jsonData);
            startReconnectTimer();
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for
     * "jyConnectStatusChange" get it.
     */
    public final void broadcastConnectStatus(int nStatus, int nExtStatus) {
        Intent intent = new Intent();
        intent.setAction("jyConnectStatusChange");
        intent.putExtra("jyConnectStatus", nStatus);
        intent.putExtra("jyConnectExtStatus", nExtStatus);
        LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Maps the five known state codes to names; any other code gives "".
     */
    public final String getConnectStatusName(int nStatus) {
        String name;
        switch (nStatus) {
            case 1706:
                name = "Trade_Acc_NoNetWork";
                break;
            case 1707:
                name = "Trade_Acc_Alert";
                break;
            case 1708:
                name = "Trade_Acc_Reconnect";
                break;
            case 1709:
                name = "Trade_Acc_Connect";
                break;
            case 1710:
                name = "Trade_Acc_Wait_Reconnect";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}
