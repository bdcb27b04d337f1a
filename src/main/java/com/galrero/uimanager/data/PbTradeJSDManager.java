/*
 * Decides for the logged-in account whether a trade settlement statement must be fetched, sends
 * the query, keeps the returned text per account and opens the page that shows it, then sends the
 * confirmation for today's date. State is keyed by currentUserKey, an encrypted mix of login type,
 * account type and account. The saved trade date lives in preferences and the statement text lives
 * in memory. processSeperateJYSJD runs shouldRequestJSD and then requestTradeStatements, and the
 * reply is passed to parseAndJumpToJSD. saveLoginTradeDate stores the current trade date, so later
 * date comparisons for that account see no change.
 */
package com.galrero.uimanager.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 交易结算单管理类
 *
 */
public class PbTradeJSDManager {
    // 是否存在新的结算单
    public static final String HAVE_JSD_CONTENT = "have_new_jsd";
    /**
     * Set through setJSDShowFlag and cleared by confirmTradeStatements. isJSDRequired needs it
     * true together with a changed trade date.
     */
    public boolean jsdShowFlag = false;
    /**
     * Holds the WTRequest return value from the last request made by processSeperateJYSJD.
     * checkMissingJSD sends a request without updating it.
     */
    public int jsdRequestResult;
    // 用户的结算单数据
    public HashMap<String, String> jsdContents = new HashMap<String, String>();

    /**
     * Kept in memory only. In manual mode with an empty trade date, it limits the statement fetch
     * to once per account key for the life of the process.
     */
    public HashSet<String> allRequestUsers = new HashSet<String>();//曾经拉去结算单显示的账号，通过userKey区分

    public static PbTradeJSDManager instance;

    /**
     * Lazy singleton. The synchronized modifier makes two threads racing on the first call share
     * one instance.
     */
    public static final synchronized PbTradeJSDManager getInstance() {
        if (PbTradeJSDManager.instance == null) {
            PbTradeJSDManager.instance = new PbTradeJSDManager();
        }
        return PbTradeJSDManager.instance;
    }

    /**
     * 判断当前账号是否需要拉取结算单，需要时发起结算单查询
     */
    public boolean processSeperateJYSJD(int requestStatus) {
        // The status is handed to shouldRequestJSD as its user type, where 0 or 2 means automatic
        // mode and any other value means manual mode.
        if (shouldRequestJSD(requestStatus)) {
            jsdRequestResult = requestTradeStatements(PbUIPageDef.SEPERATE_JSD_PAGEID);
            PbLog.d("PBJSD", " request jsd trade statement");
            return true;
        }
        return false;
    }

    /**
     * 检测是否缺少结算单；
     * <p>
     * 第一种，是结算单显示标志已设置且交易日期发生变化，
     * 第二种，是拿到Trade Status Error message,其中包含 “结算结果未确认”。
     * 满足任一情况时，需要拉取结算单
     */
    public void checkMissingJSD(String errorMessage) {
        // Either condition triggers a request. The request's return value is discarded here,
        // unlike in processSeperateJYSJD.
        if (isJSDRequired() || isErrorJSDMessage(errorMessage)) {
            PbLog.d("PBJSD", " check missing jsd true. error:" + errorMessage);
            requestTradeStatements(PbUIPageDef.SEPERATE_JSD_PAGEID);
        }
    }

    /**
     * 确认交易结算单
     */
    public void confirmTradeStatements(int userType) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DATE);

        String strMonth;
        String strDay;
        // 月或日 小于10的如01, 02等应在前面补零，如果是大于等于10的就不用补了
        if (month < 10) {
            strMonth = "0" + month;
        } else {
            strMonth = "" + month;
        }
        if (dayOfMonth < 10) {
            strDay = "0" + dayOfMonth;
        } else {
            strDay = "" + dayOfMonth;
        }

        // The result is "248:" followed by the eight-digit local date.
        String result = String.format("%s:%s", "248", String.format("%d%s%s", year, strMonth, strDay));
        PbJYDataManager.getInstance().Request_ListQuery(6071,  userType, userType, -1, result);
        // The flag is cleared as soon as the request is sent, without waiting for a reply, so
        // isJSDRequired returns false until the flag is set again.
        jsdShowFlag = false;
    }

    public final String loadSavedLoginTradeDate() {
        return PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), currentUserKey(), "");
    }

    /**
     * Writes only when a trade date is known, so an empty date never overwrites a saved one.
     */
    public void saveLoginTradeDate() {
        String currentTradeDate = currentTradeDate();
        if (!TextUtils.isEmpty(currentTradeDate)) {
            PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), currentUserKey(), currentTradeDate);
        }
    }

    public final boolean isTradeDateChanged() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }

        // 仅登录类型为8或6时处理
        if (!isLoginTypeEight(user.getLoginType()) && !isLoginTypeSix(user.getLoginType())) {
            return false;
        }

        String saveTradeDate = loadSavedLoginTradeDate();
        String currentTradeDate = currentTradeDate();
        // True when either date is empty or when the two differ ignoring case. False when there is
        // no user or when the login type is neither 8 nor 6.
        return TextUtils.isEmpty(saveTradeDate) || TextUtils.isEmpty(currentTradeDate) || !saveTradeDate.equalsIgnoreCase(currentTradeDate);
    }

    public final boolean shouldRequestJSD(int userType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }

        // 仅登录类型为8或6时处理
        if (!isLoginTypeEight(user.getLoginType())) {
            // Type 8 always passes this gate. Type 6 passes only when the configured statement
            // type is above 0, and every other type returns false.
            if (isLoginTypeSix(user.getLoginType()) && PbTradeConfigJson.getInstance().getTradeJSDType() > 0) {
                // 登录类型6需配置开启结算单
            } else {
                return false;
            }
        }

        boolean autoRequest = (userType == 0 || userType == 2) ? true : false;
        String saveTradeDate = loadSavedLoginTradeDate();
        String currentTradeDate = currentTradeDate();

        // Type 6 ignores the mode and allRequestUsers and only compares dates.
        if (isLoginTypeSix(user.loginType)) {
            //6类型只比较保存的交易日期与当前交易日期
            return TextUtils.isEmpty(saveTradeDate) || TextUtils.isEmpty(currentTradeDate) || !saveTradeDate.equalsIgnoreCase(currentTradeDate);
        }

        // In manual mode the result is true whenever a current date exists. For example, equal
        // dates give false with userType 0 but true with userType 1.
        boolean ret = TextUtils.isEmpty(saveTradeDate) || TextUtils.isEmpty(currentTradeDate) || !saveTradeDate.equalsIgnoreCase(currentTradeDate) || !autoRequest;
        // 对于手动模式，对于首次加载到的交易日期为空时；
        if (TextUtils.isEmpty(currentTradeDate)) {
            String userKey = currentUserKey();
            ret = false;
            if (!isRequested(userKey) && !autoRequest) {
                markRequested(userKey);
                ret = true;
            }
        }

        return ret;
    }


    // region 跳转结算单
    public boolean isErrorJSDMessage(String errorMessage) {
        if (errorMessage == null) {
            return false;
        }
        // The check is a substring match, so surrounding error text does not prevent a match.
        return errorMessage.contains("CTP:结算结果未确认");
    }

    public final boolean isJSDRequired() {
        return jsdShowFlag && isTradeDateChanged();
    }

    public void setJSDShowFlag(boolean jsdShowFlag) {
        this.jsdShowFlag = jsdShowFlag;
    }

    public void saveCurrentUserJSDContent(String content) {
        // Empty content is ignored, so previously stored text for the account stays in place.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String userKey = currentUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            jsdContents.put(userKey, content);
        }
    }

    public void clearCurrentJSDContent() {
        String userKey = currentUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            jsdContents.remove(userKey);
        }
    }

    public String getCurrentUserJSDContent() {
        String userKey = currentUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            // HashMap.get returns null when the key has no entry. The empty string is returned
            // only when there is no user key.
            return jsdContents.get(userKey);
        }
        return "";
    }

    public void jumpToJSD(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The intent carries HAVE_JSD_CONTENT set to true, and the command is run through
        // PbUIManager.
        bundle.putBoolean(PbTradeJSDManager.HAVE_JSD_CONTENT, true);
        intent.putExtras(bundle);
        PbUICommand jumpCommand = new PbUICommand(802312, activity, intent, false);
        PbUIManager.getInstance().execUICommand(jumpCommand);
    }

    public void parseAndJumpToJSD(Activity activity, JSONObject json) {
        String content = parseJSDContent(json);
        // Content is saved even when activity is null. Only the jump needs an activity.
        saveCurrentUserJSDContent(content);
        if (activity != null) {
            jumpToJSD(activity);
        }
    }

    public String parseJSDContent(JSONObject jsonObject) {
        // jsonObject must not be null, and "data" must be absent or a JSONArray, otherwise the
        // cast throws.
        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
        String jsdContent = "";
        if (jsonArray != null && jsonArray.size() > 0) {
            StringBuilder jsdBuilder = new StringBuilder();
            // Every element must be a JSONObject, or iteration throws ClassCastException. The
            // "360" values are joined in order with no separator, so "ab", a missing value and
            // "cd" give "abcd".
            for (JSONObject j : (Iterable<JSONObject>) (Iterable) jsonArray) {
                String content = j.getAsString("360");
                if (!TextUtils.isEmpty(content)) {
                    jsdBuilder.append(content);
                } else {
                    jsdBuilder.append("");
                }
            }
            jsdContent = jsdBuilder.toString();
        }
        return jsdContent;
    }

    public int requestTradeStatements(int userType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("229", "1");

        String strStartYear = "";
        String strEndYear = "";

        PbTradeData tradeData;
        tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        // Both dates are taken from last_trade_date with dashes removed, so yyyy-MM-dd becomes
        // yyyyMMdd. With no trade data or an empty last_trade_date, both stay "", because
        // trade_date is not used here as a fallback.
        if (tradeData != null) {
            if (tradeData.last_trade_date == null
                    || tradeData.last_trade_date.isEmpty()) {
                strStartYear = "";
            } else {
                strStartYear = tradeData.last_trade_date.replaceAll("-", "");
                strEndYear = tradeData.last_trade_date.replaceAll("-", "");
            }
        }
        jsonObject.put("171", strStartYear);
        jsonObject.put("172", strEndYear);

        int nQSID = PbJYDataManager.getInstance().getCurrentCid();
        return PbTradeController.getInstance().WTRequest(userType, userType, nQSID, 6072, jsonObject.toJSONString());
    }
    // endregion 跳转结算单


    // region PbTradeJSDManager getUserKey
    public final String currentUserKey() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        if (user != null) {
            // The three fields are concatenated with no separator, for example "8", "0" and "123"
            // give "80123". A new PbEncryption is built from the global context on each call.
            return encryption.encryptAES(String.format("%s%s%s", user.getLoginType(), user.getAccountType(), user.getAccount()));
        }
        return "";
    }

    public final String currentTradeDate() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        String tradeDate = "";
        if (tradeData != null) {
            // Prefers last_trade_date and falls back to trade_date, which may be null. Callers
            // test the result with TextUtils.isEmpty.
            if (tradeData.last_trade_date == null || tradeData.last_trade_date.isEmpty()) {
                tradeDate = tradeData.trade_date;
            } else {
                tradeDate = tradeData.last_trade_date;
            }
        }
        return tradeDate;
    }

    // endregion PbTradeJSDManager getUserKey

    public final void markRequested(String userKey) {
        // The set ignores duplicate keys.
        this.allRequestUsers.add(userKey);
    }

    public final boolean isRequested(String userKey) {
        return this.allRequestUsers.contains(userKey);
    }


    public final boolean isLoginTypeEight(String loginType) {
        // Comparing from the literal returns false for a null login type instead of throwing.
        return "8".equalsIgnoreCase(loginType);
    }

    public final boolean isLoginTypeSix(String loginType) {
        return "6".equalsIgnoreCase(loginType);
    }
}
