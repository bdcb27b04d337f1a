/*
 * Links trade-account buy/sell records to the quote charts of a single stock. The constructor
 * reads config flags that turn the cost line and the buy/sell points on or off. It also subscribes
 * to framework events. Account-change and bottom-bar events schedule a delayed reload through
 * mQueryHandler. That reload either notifies other pages or creates or refreshes mWebView, which
 * loads a local web app page. The public getters read per-account JSON from GetHqggJyBSData, pick
 * the current account and the stock, and return intraday points or per-day summaries as JSON text.
 * mWebView is the shared state: it is created lazily and destroyed on account-exit events when
 * native query mode is on.
 */
package com.syvitix.tdxcfg;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as a web-registration object (GetRegWebType) and as a TApp host, whose proxy calls
 * back onReady with the script URL to load into mWebView.
 */
public class tdxHqggJyData implements IRegWebInterface, ITLittleAppInterface {
    private Context mContext;

    /**
     * When mJyCbxFlag and mJyBstFlag are both 0, every load path returns early and no web view is
     * ever created.
     */
    private int mJyCbxFlag = 0; //是否根据交易是否登陆显示成本线
    private int mJyBstFlag = 0; //是否根据交易是否登陆显示买卖点
    private boolean mJyBstSupSignJQ = false; // 成交点箭头是否根据提示信号进行显示
    //买卖点数据是否是由其他web页面生成 (若true,则页面不会自己获取生成)
    private boolean mJyBstFromOtherWeb = false;
    //是否支持查看买卖点交易信息的信息面板
    private boolean mSupJyBstInfoTxt = false;
    //产生委托时是否需通知至pc版界
    private boolean mSupHqNotifyJyWtInfo = false;
    /**
     * Null until LoadBsData or createWebView builds it. It is reset to null after destroy on exit
     * events, so the next load builds a fresh one.
     */
    private tdxWebView mWebView;
    /**
     * Starts empty, so the first bottom-bar click can never count as leaving "Trade".
     */
    private String mCurMenuId = "";
    /*是否支持网页买卖点不考虑交易登录状态
    * 0 不支持
    * 1 支持*/
    private int mIgnoreZhFlag = 0;
    /*
    * 是否支持网页买卖点(交易资金账号变化时)第一次不接收事件
    * 0 未设置
    * 1 设置
    */
    private int mNativeChgZjzhFst = 0;
    /*
    * 是否由原生管理买卖点数据的查询加载
    * (0 - WEB版本   1 - 原生)
    */
    private int mBsQueryFlag = 0;

    public static final int RELOAD_BSDATA_BYWEB = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the constructor must run on a thread that has one. Queued RELOAD_BSDATA_BYWEB messages run
     * LoadBsData on that thread.
     */
    private Handler mQueryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RELOAD_BSDATA_BYWEB) {
                LoadBsData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads every flag once, so config changes take effect only for a new instance. The two exit
     * events are subscribed only in native query mode, because onSendOper ignores them otherwise.
     */
    public tdxHqggJyData(Context context) {
        mContext = context;
        mWebView = null;

        mJyCbxFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYCBX", 0);
        mJyBstFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYBST", 0);

        mIgnoreZhFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQJYBSTHLZH", 0);
        mSupJyBstInfoTxt = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqJyBstInfo", 0) == 1);
        //产生委托时是否需通知至pc版界
        mSupHqNotifyJyWtInfo = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqNotifyJyWtInfo", 0) == 1);
        //买卖点数据是否是由其他web页面生成 (若true,则页面不会自己获取生成)
        mJyBstFromOtherWeb = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqJyBstFromZcfx", 0) == 1);
        mJyBstSupSignJQ = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqJyBstSupSignJQ",0) == 1);
        //是否支持网页买卖点(帐号变化时)第一次不接收事件
        mNativeChgZjzhFst = tdxAppFuncs.getInstance().GetQsCfgIntHQ("NATIVECHGZJZHFST", 0);
        //是否原生管理买卖点数据的查询加载
        mBsQueryFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("BSQUERYFLAG", 0);
        // Registering this object is what makes the framework deliver these keys to onSendOper.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxChgZJZH", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxBottomBarClick", "");

        if (mBsQueryFlag == 1) {
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitZJZH", "");
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitAllZJZH", "");
        }
    }

    //框架订阅事件接口
    @Override
    public void onSendOper(String hTarget, String key, String msg) {
        if (TextUtils.isEmpty(key)) return;
        //是否支持网页买卖点(帐号变化时)第一次不接收事件
        if (TextUtils.equals(key, "TdxChgZJZH")) {
            // An account change goes through LoadBsDataByWeb(true), so the reload runs about 2000
            // ms later. It is skipped entirely when NATIVECHGZJZHFST is set.
            if (mNativeChgZjzhFst == 0) LoadBsDataByWeb(true);
        } else if (TextUtils.equals(key, "TdxBottomBarClick")) {
            // In native query mode (mBsQueryFlag 1), bottom-bar clicks never trigger reloads.
            if (mBsQueryFlag == 0) BottomBarClick(msg);
        } else if (TextUtils.equals(key, "TdxExitZJZH") || TextUtils.equals(key, "TdxExitAllZJZH")) {
            if (mBsQueryFlag == 1 && mWebView != null) {
                if (mQueryHandler != null) {
                    // The pending reload is dropped first. Otherwise a queued LoadBsData could run
                    // after the exit and build a new web view at once.
                    mQueryHandler.removeMessages(RELOAD_BSDATA_BYWEB);
                }
                mWebView.destroy();
                mWebView = null;
            }
        }
    }

    private void BottomBarClick(String menuId) {
        if (menuId == null) return;

        // A reload fires only on leaving the "Trade" tab. For example, "Trade" then "Home"
        // reloads, while "Home" then "Trade" or "Trade" then "Trade" does not. menuId was
        // null-checked above, which contentEquals needs.
        if (mCurMenuId != null && mCurMenuId.contentEquals("Trade") && !menuId.contentEquals("Trade")) {
            LoadBsDataByWeb(true);
        }

        mCurMenuId = menuId;
    }

    public void LoadBsDataByWeb(boolean isLogin) {
        tdxAppFuncs.getInstance().LogInFile("HqggBST LoadBsDataByWeb JyCbxFlag:" + mJyCbxFlag + " JyBstFlag:" + mJyBstFlag +
                " IsJyLogin:" + tdxAppFuncs.IsJyLogin(-1) + " IgnoreZhFlag:" + mIgnoreZhFlag + " CurJyZjzh:" + GetCurJyZjzh());
        if (mJyCbxFlag == 0 && mJyBstFlag == 0) return;
        // isLogin true gives 2000 ms. isLogin false gives 0 ms when commission notices are
        // enabled, otherwise 12000 ms. The only calls shown pass true.
        int delayTime = isLogin ? 2000 : (mSupHqNotifyJyWtInfo ? 0 : 12000);
        if (mQueryHandler != null) {
            // Removing before sending debounces the reload: several requests inside the delay
            // collapse into one LoadBsData run.
            mQueryHandler.removeMessages(RELOAD_BSDATA_BYWEB);
            mQueryHandler.sendEmptyMessageDelayed(RELOAD_BSDATA_BYWEB, delayTime);
        }
    }

    private void LoadBsData() {
        tdxLogOut.e("xxf","xxf===tdxCommissionNotice==");
        //买卖点数据是否是由其他web页面生成 (若true,则页面不会自己获取生成)
        if (mJyBstFromOtherWeb) {
            if (mSupHqNotifyJyWtInfo) { //产生委托时是否需通知至pc版界
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCommissionNotice", "");
            }
            return;
        }
        if (mJyCbxFlag == 0 && mJyBstFlag == 0) return;
        // With HQJYBSTHLZH set to 1, this check always passes regardless of trade login.
        if (!IsJyOnline()) return;

        tdxAppFuncs.getInstance().LogInFile("HqggBST LoadBsData IsJyLogin:" + tdxAppFuncs.IsJyLogin(-1) +
                " WebView:" + (mWebView == null ? 0 : 1));

        if (mWebView == null) {
            // The proxy must be registered before getTAppProxy looks it up below. Otherwise
            // tAppProxy is null and the page is never loaded, although mWebView stays non-null.
            TdxTAppUtil.getInstance().addTAppProxy(this, null);
            mWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
            mWebView.SetBackColor(Color.rgb(255, 255, 255));
            String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx_hqgg_bs/index.html#/bs";
            //买卖点页面以TApp方式加载
            String newTappUrl = TdxTAppUtil.getInstance().converTAppUri(url);
            ITLittleAppInterface iTLittleAppInterface = this;
            TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(iTLittleAppInterface);
            if (tAppProxy != null) {
                // Loading is indirect: the proxy later calls onReady with the final script URL,
                // which is loaded into mWebView there.
                tAppProxy.loadTApp(newTappUrl, "");
            }
            tdxLogOut.e("=HqggBST=", "===LoadBsDataByWeb===");
        } else {
            //产生委托时是否需通知至pc版界
            if (mSupHqNotifyJyWtInfo) {
                // With an existing view, a notice replaces the refresh when enabled. This lets
                // another listener react instead of reloading the page.
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCommissionNotice", "");
            } else {
                mWebView.Refresh();
            }
        }
    }

    /**
     * Reports "online" when account checks are ignored, else the trade login state for index -1.
     */
    private boolean IsJyOnline() {
        if (mIgnoreZhFlag == 1) return true;
        return tdxAppFuncs.IsJyLogin(-1);
    }

    /**
     * Expects text like [{"ZJZH":"[\"A1\",\"A2\"]"}]: the first element's ZJZH value is itself
     * JSON array text, and its first entry is returned, "A1" here. Any parse error or missing part
     * yields "".
     */
    private String GetCurJyZjzh() {
        if (mIgnoreZhFlag == 1) return "";
        if (!IsJyOnline()) return "";

        String strEnum = tdxAppFuncs.getInstance().QueryModuleInfo("query_enumtradeacc", null);
        if (strEnum != null && !strEnum.isEmpty()) {
            try {
                JSONArray array = new JSONArray(strEnum);
                JSONObject item = new JSONObject(array.optString(0, ""));
                String strZjzh = item.optString("ZJZH", "");
                if (strZjzh != null && !strZjzh.isEmpty()) {
                    array = new JSONArray(strZjzh);
                    return array.optString(0, "");
                }
            } catch (Exception e) {}
        }
        return "";
    }

    /**
     * The data is keyed by account, and each value is JSON text (or an object, via optString)
     * keyed by "setcode-code". With mIgnoreZhFlag 1, GetCurJyZjzh returns "", so the first key of
     * the data is used instead. Any failure returns null.
     */
    private JSONObject LoadHqggJyBSData() {
        JSONObject dataJsonObj = tdxAppFuncs.getInstance().GetHqggJyBSData();
        if (dataJsonObj == null) return null;

        try {
            String strZh = GetCurJyZjzh();
            if (mIgnoreZhFlag == 1) {
                strZh = GetFirstKey(dataJsonObj);
            }

            if (strZh != null && !strZh.isEmpty()) {
                String strZjzh = dataJsonObj.optString(strZh, "");
                if (strZjzh != null && !strZjzh.isEmpty()) {
                    return new JSONObject(strZjzh);
                }
            }
        } catch (Exception e) {}

        return null;
    }

    /**
     * Returns whichever key the iterator yields first, or "" for null or empty input.
     */
    private String GetFirstKey(JSONObject srcObj) {
        if (srcObj == null) return "";
        Iterator<String> iterator = srcObj.keys();
        if (iterator != null && iterator.hasNext()) {
            return iterator.next().toString();
        }
        return "";
    }

    private JSONObject GetStkBSObj(JSONObject dataObj, String code, int setcode) {
        if (dataObj == null || code == null || code.isEmpty()) return null;
        // For example, setcode 1 and code "600000" give the key "1-600000".
        return GetJSONObject(dataObj, "" + setcode + "-" + code);
    }

    //获取持仓成本信息
    public String GetCccbxInfo(String code, int setcode) {
        if (!IsJyOnline()) return "";
        if (code == null || code.isEmpty()) return "";

        JSONObject dataJsonObj = LoadHqggJyBSData();
        if (dataJsonObj == null) return "";

        JSONObject resJsonObj = new JSONObject();
        try {
            JSONObject itemJsonObj = GetStkBSObj(dataJsonObj, code, setcode);
            if (itemJsonObj == null) return "";
            double cccbj = itemJsonObj.optDouble("cccbj", 0);

            resJsonObj.put("code", code);
            resJsonObj.put("setcode", setcode);
            resJsonObj.put("cccbx", cccbj);
        } catch (Exception e) {
            return "";
        }
        return resJsonObj.toString();
    }

    private int GetNewestDate(JSONObject itemJsonObj) {
        if (itemJsonObj == null) return 0;
        // optString on an array value returns its JSON text, which is parsed back below. A missing
        // or empty list gives 0.
        String dateArrStr = itemJsonObj.optString("date", "");
        if (dateArrStr == null || dateArrStr.isEmpty()) return 0;
        try {
            JSONArray dateArr = new JSONArray(dateArrStr);
            if (dateArr.length() <= 0) return 0;
            int maxDate = 0;
            // Takes the largest integer in the list, so [20, 35, 27] yields 35. Entries that are
            // not numbers count as 0.
            for (int i = 0; i < dateArr.length(); i++) {
                int date = dateArr.optInt(i, 0);
                if (maxDate < date) maxDate = date;
            }
            return maxDate;
        } catch (Exception e) {}
        return 0;
    }

    public String GetFstJyBSTData(String code, int setcode, int date) {
        if (code == null || code.isEmpty()) return "";

        JSONObject itemJsonObj = tdxProcessHq.getInstance().GetHqggFixInfo(code, setcode);
        // The date is chosen in order: a positive argument, else the stock's hqdate from
        // GetHqggFixInfo, else (below) the newest date in the trade data.
        int curDate = (date <= 0) ? (itemJsonObj == null ? 0 : itemJsonObj.optInt("hqdate", 0)) : date;

        JSONObject dataJsonObj = LoadHqggJyBSData();
        if (dataJsonObj == null) return "";

        JSONObject resJsonObj = new JSONObject();
        try {
            JSONObject stkJsonObj = GetStkBSObj(dataJsonObj, code, setcode);
            if (stkJsonObj == null) return "";

            if (curDate <= 0) curDate = GetNewestDate(stkJsonObj);
            if (curDate <= 0) return "";

            // Each day's records are stored under the date written as a string.
            JSONArray curArr = GetJSONArray(stkJsonObj, "" + curDate);
            if (curArr == null || curArr.length() < 1) return "";

            JSONArray resArr = new JSONArray();
            for (int i = 0; i < curArr.length(); i++) {
                JSONObject valObj = GetJSONObject(curArr, i);
                if (valObj == null) continue;

                JSONObject resObj = new JSONObject();
                int cjsj = valObj.optInt("time", 0);
                int mmfx = valObj.optInt("mmfx", 0);
                int sign = valObj.optInt("sign", 0);
                double cjjg = valObj.optDouble("cjjg", 0);

                // A record becomes flag 2 if another record at the same time has a different
                // direction. Otherwise it keeps its mmfx, and ProcessFlag may then swap in the
                // sign.
                int flag = ProcessFlag(ProcessFstBSMmfx(curArr, cjsj, mmfx), sign);

                resObj.put("time", cjsj);
                resObj.put("flag", flag);
                resObj.put("cjjg", NativeFunc.AS_FixXsgs((float) cjjg, 3));
                resObj.put("mmfx", mmfx);

                resArr.put(resObj);
            }

            resJsonObj.put("code", code);
            resJsonObj.put("setcode", setcode);
            resJsonObj.put("hqdate", curDate);
            // Here "para" holds the array as JSON text, whereas GetFxtJyBSTData stores the array
            // itself. Callers must parse this one again.
            resJsonObj.put("para", resArr.toString());
        } catch (Exception e) {
            return "";
        }

        return resJsonObj.toString();
    }

    /**
     * The signal replaces the flag only when the config enables it, the sign is at least 10, and
     * the flag is not 2. For example, flag 0 with sign 12 gives 12, while flag 2 with sign 12
     * stays 2.
     */
    public int ProcessFlag(int flag, int sign) {
        if (flag != 2) {//如果买卖同时才用买卖逻辑
            if ((10 <= sign) && mJyBstSupSignJQ) { //如果配置支持信号显示说明信号有买卖区分优先用信号信息
                return sign;
            }
        }
        return flag;
    }

    /**
     * Runs GetFstJyBSTData for each date in the JSON array and collects the non-empty result
     * strings. Invalid datesStr leaves resArr null, so "" is returned. An error mid-loop keeps the
     * results gathered so far.
     */
    public String GetDrFstJyBSTData(String code, int setcode, String datesStr) {
        if (TextUtils.isEmpty(datesStr)) return "";
        JSONArray resArr = null;
        try {
            JSONArray dateArr = new JSONArray(datesStr);
            resArr = new JSONArray();
            for (int i = 0; i < dateArr.length(); i++) {
                String itemStr = GetFstJyBSTData(code, setcode, dateArr.optInt(i));
                if (!TextUtils.isEmpty(itemStr)) {
                    resArr.put(itemStr);
                }
            }
        } catch (Exception e) {}

        if (resArr != null && resArr.length() > 0) {
            return resArr.toString();
        }
        return "";
    }

    /**
     * These helpers accept nested values stored either as JSON objects/arrays or as their JSON
     * text. Any other type, or text that fails to parse, gives null.
     */
    public static JSONObject GetJSONObject(JSONObject srcObj, String key) {
        if (srcObj == null || TextUtils.isEmpty(key)) return null;
        try {
            Object val = srcObj.opt(key);
            if (val == null) {
                return null;
            } else if (val instanceof JSONObject) {
                return (JSONObject) val;
            } else if (val instanceof String) {
                return new JSONObject((String) val);
            }
        } catch (Exception e) {}
        return null;
    }

    public static JSONArray GetJSONArray(JSONObject srcObj, String key) {
        if (srcObj == null || TextUtils.isEmpty(key)) return null;
        try {
            Object val = srcObj.opt(key);
            if (val == null) {
                return null;
            } else if (val instanceof JSONArray) {
                return (JSONArray) val;
            } else if (val instanceof String) {
                return new JSONArray((String) val);
            }
        } catch (Exception e) {}
        return null;
    }

    public static JSONObject GetJSONObject(JSONArray dataArr, int index) {
        if (dataArr == null || index < 0 || dataArr.length() <= index) return null;
        try {
            Object val = dataArr.opt(index);
            if (val == null) {
                return null;
            } else if (val instanceof JSONObject) {
                return (JSONObject) val;
            } else if (val instanceof String) {
                return new JSONObject((String) val);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Scans the whole day for each record, so a day of n records costs n×n lookups. For example,
     * time 93500 with one mmfx 0 record and one mmfx 1 record gives 2 for both.
     */
    private int ProcessFstBSMmfx(JSONArray dataArr, int cjsj, int mmfx) {
        int resMMFX = mmfx;
        if (dataArr == null) return resMMFX;

        try {
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject itemObj = GetJSONObject(dataArr, i);
                if (itemObj == null) continue;

                int curCjsj = itemObj.optInt("time", 0);
                int curMmfx = itemObj.optInt("mmfx", 0);
                if (cjsj == curCjsj && mmfx != curMmfx) {
                    // 同一时间既有买入又有卖出时，显示"买卖"
                    resMMFX = 2;
                    break;
                }
            }
        } catch (Exception e) {}

        return resMMFX;
    }

    /**
     * Holds one day's summary for the K-line chart: date, flag, volume-weighted average buy and
     * sell prices, and optional text lines.
     */
    public static class FxtItem {
        public int nTime;
        public int nFlag;
        public double dBjj;
        public double dSjj;
        public JSONArray jsInfo = null;

        public FxtItem(int time, int flag, double bjj, double sjj) {
            this.nTime = time;
            this.nFlag = flag;
            this.dBjj = bjj;
            this.dSjj = sjj;
        }

        public String getBjjStr() {
            return NativeFunc.AS_FixXsgs((float) dBjj, 3);
        }

        public String getSjjStr() {
            return NativeFunc.AS_FixXsgs((float) dSjj, 3);
        }

        /**
         * The array is created only on the first non-empty line, so getJsInfo stays null when no
         * text was added.
         */
        public void putJsInfo(String tempInfo) {
            if (TextUtils.isEmpty(tempInfo)) return;
            if (jsInfo == null) {
                jsInfo = new JSONArray();
            }
            try {
                jsInfo.put(tempInfo);
            } catch (Exception e) {}
        }

        public JSONArray getJsInfo() {
            return jsInfo;
        }
    }

    /**
     * Builds one summary per date listed under "date", skipping non-positive dates and dates with
     * no record array. The unit "dw" defaults to "股" and is used only in info text.
     */
    public String GetFxtJyBSTData(String code, int setcode) {
        if (code == null || code.isEmpty()) return "";

        JSONObject dataJsonObj = LoadHqggJyBSData();
        if (dataJsonObj == null) return "";

        JSONObject resJsonObj = new JSONObject();
        try {
            JSONObject stkJsonObj = GetStkBSObj(dataJsonObj, code, setcode);
            if (stkJsonObj == null) return "";

            JSONArray dateArr = GetJSONArray(stkJsonObj, "date");
            if (dateArr == null || dateArr.length() < 1) return "";

            String strDW = stkJsonObj.optString("dw", "股");

            JSONArray resArr = new JSONArray();
            for (int i = 0; i < dateArr.length(); i++) {
                int date = dateArr.optInt(i, 0);
                if (date <= 0) continue;

                JSONArray curArr = GetJSONArray(stkJsonObj, "" + date);
                if (curArr == null) continue;

                FxtItem resItem = ProcessFxtItems(date, curArr, strDW);
                if (resItem == null) continue;

                JSONObject valObj = new JSONObject();
                valObj.put("time", resItem.nTime);
                valObj.put("flag", resItem.nFlag);
                valObj.put("bjj", resItem.getBjjStr());
                valObj.put("sjj", resItem.getSjjStr());
                if (mSupJyBstInfoTxt) {
                    // "infos" is the array of text lines, or "" when none were added.
                    valObj.put("infos", resItem.getJsInfo() == null ? "" : resItem.getJsInfo());
                }
                resArr.put(valObj);
            }

            resJsonObj.put("code", code);
            resJsonObj.put("setcode", setcode);
            resJsonObj.put("para", resArr);
        } catch (Exception e) {
            return "";
        }

        return resJsonObj.toString();
    }

    /**
     * Records with an mmfx other than 0 or 1 add to no totals, but their sign still counts. The
     * last sign of 10 or more wins.
     */
    private FxtItem ProcessFxtItems(int date, JSONArray dataArr, String spDW) {
        try {
            if (dataArr == null || dataArr.length() < 1) return null;

            int nBjjCount = 0;//买入笔数
            int nSjjCount = 0;//卖出笔数
            int nBjjVol = 0;//买入成交量
            int nSjjVol = 0;//卖出成交量
            double dSjjTotal = 0;//卖出总金额
            double dBjjTotal = 0;//买入总金额
            int nSign = 0;//信号交易点标记(>=10时有效)
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject valObj = GetJSONObject(dataArr, i);
                if (valObj == null) continue;

                int curMMFX = valObj.optInt("mmfx", 0);
                int curCJSL = valObj.optInt("cjsl", 0);
                int curSign = valObj.optInt("sign", 0);
                double curCJJG = valObj.optDouble("cjjg", 0);
                if (curMMFX == 0) {
                    nBjjCount += 1;
                    nBjjVol += curCJSL;
                    dBjjTotal = dBjjTotal + curCJSL * curCJJG;
                } else if (curMMFX == 1) {
                    nSjjCount += 1;
                    nSjjVol += curCJSL;
                    dSjjTotal = dSjjTotal + curCJSL * curCJJG;
                }
                if (10 <= curSign) {
                    nSign = curSign;
                }
            }

            int nFlag = 0;
            // Buys only, or no trades, give 0. Sells only give 1. Both give 2, which ProcessFlag
            // never overrides.
            if (nBjjCount <= 0 && nSjjCount > 0) {
                nFlag = 1;
            } else if (nBjjCount > 0 && nSjjCount > 0) {
                nFlag = 2;
            }
            double dBjj = 0, dSjj = 0;
            // Each average is weighted by volume. For example, buys of 100 at 10.0 and 300 at 11.0
            // give 4300/400 = 10.75. Zero volume leaves the price 0.
            if (nBjjVol > 0) dBjj = dBjjTotal / nBjjVol;
            if (nSjjVol > 0) dSjj = dSjjTotal / nSjjVol;

            nFlag = ProcessFlag(nFlag, nSign);

            FxtItem resItem = new FxtItem(date, nFlag, dBjj, dSjj);
            if (mSupJyBstInfoTxt) {
                String tempInfo = "";
                if (nBjjCount > 0) {
                    tempInfo = getBstInfoTxt(0, resItem.getBjjStr(), nBjjCount, nBjjVol, spDW);
                    resItem.putJsInfo(tempInfo);
                }
                if (nSjjCount > 0) {
                    tempInfo = getBstInfoTxt(1, resItem.getSjjStr(), nSjjCount, nSjjVol, spDW);
                    resItem.putJsInfo(tempInfo);
                }
            }
            return resItem;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * For example, flag 0, price "10.75", 2 trades, volume 400 and unit "股" give "买入均价10.75 分2笔
     * 共400股". A null unit is dropped.
     */
    private String getBstInfoTxt(int nFlag, String price, int count, int vol, String spDW) {
        if (spDW == null) spDW = "";
        return (nFlag == 0 ? "买入" : "卖出") + "均价" + price + " 分" + count + "笔 共" + vol + spDW;
    }

    @Override
    public void onLoadErr(int mErrMsg, String mJsURL) {

    }

    /**
     * This callback is triggered by the TApp proxy after loadTApp in LoadBsData. It does nothing
     * if the view was destroyed meanwhile.
     */
    @Override
    public void onReady(String mJsURL) {
        if (mWebView != null) {
            mWebView.loadUrl(mJsURL);
        }
    }

    /**
     * Unlike LoadBsDataByWeb, this path has no delay and skips the TApp proxy. The page URL is
     * loaded straight into the view.
     */
    public void LoadBsDataByHqgg() {
        if (mJyCbxFlag == 0 && mJyBstFlag == 0) return;
        if (!IsJyOnline()) return;

        createWebView();
    }
    
    /**
     * Returns any existing view unchanged, so repeated calls neither reload nor duplicate it.
     */
    private tdxWebView createWebView() {
        if (mWebView != null) {
            return mWebView;
        }

        mWebView = tdxWebView.CreateTdxWebViewV2(tdxAppFuncs.getInstance().GetHandler(), mContext, null, 0, 0);
        String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx_hqgg_bs/index.html#/bs";
        mWebView.SetBackColor(Color.rgb(255, 255, 255));
        mWebView.loadUrl(url);
        return mWebView;
    }

    /**
     * Does nothing until a view exists. It never creates one.
     */
    public void refreshBsData() {
        if (mWebView != null) {
            mWebView.Refresh();
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public <T> T getTapInfo(String s, Object o) {
        return null;
    }
}
