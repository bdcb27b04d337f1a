/*
 * Fetches trading-strategy data for futures K-line charts from a server whose base address comes
 * from the config center. getStrategy loads the list of strategies granted to the user into the
 * shared strategies field, and only does so while that list is empty. requestContractStrategy then
 * takes the id of the first entry, if that entry is valid and inside its grant window. It asks the
 * sign endpoint for signals for the given instruments, period and order-time range, and hands the
 * parsed signs to a SignInterface listener. A call made before the list loads, or while the list
 * holds no usable grant, returns without sending a request.
 */
package com.galrero.pbmobile.stockdetail.strategy;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.pbmobile.settings.PbSignalSettingActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 工单策略
 * 主流程：
 * 1. 根据请求地址，请求策略列表
 * 2. 有权策列表，根据策略id，合约标的，周期，记录时间，请求策略信息
 * 按需刷新策略信息
 */
public class PbGDStrategy {
    public static String TAG = "PbGDStrategy";

    /**
     * Base address read once in the constructor. Each endpoint is this string with a path appended
     * directly, so the string must end with its own separator.
     */
    private String serverUrl = null;
    /**
     * Strategy list shared by both requests. The list callback fills it and getStrategyId reads
     * it, and only the first entry is ever used to pick the id.
     */
    ArrayList<PbGDStrategyValue> strategies;

    static PbGDStrategy instance;

    /**
     * Creates the single instance on first use. The method is synchronized so that concurrent
     * first calls build only one instance.
     */
    public static synchronized PbGDStrategy getInstance() {
        if (instance == null) {
            instance = new PbGDStrategy();
        }

        return instance;
    }

    /**
     * The list starts empty, so the first getStrategy call sends a list request if an address is
     * configured.
     */
    private PbGDStrategy() {
        // 工单策略相关
        strategies = new ArrayList<PbGDStrategyValue>();
        serverUrl = PbGlobalData.getInstance().readFromConfigCenter("hqStrategy", "gdurl");
    }

    private String getServerUrl() {
        return serverUrl;
    }

    /**
     * Gates isShowRequestStrategy. With no configured address, neither endpoint URL can be built.
     */
    public boolean hasServerUrl() {
        return !TextUtils.isEmpty(getServerUrl());
    }

    /**
     * 是否展示策略信息
     */
    public boolean isShowRequestStrategy(int cycle, PbStockRecord record) {
        // Strategies are shown only for minute K-line cycles of futures, with a server address set
        // and all three user settings on. For example, a day cycle fails the minute check and
        // returns false before any setting is read.
        if (!PbViewTools.isKLineViewType(cycle)) {
            // 非K线
            return false;
        }

        if (!PbViewTools.isMinKLineType(cycle)) {
            // 日线及以上
            return false;
        }

        if (!getInstance().hasServerUrl()) {
            return false;
        }

        // A null record falls through to the else branch and returns false.
        if (record != null && PbDataTools.isStockQH(record.MarketID, record.GroupFlag)) {
            // 是期货
            boolean show_tech_setting = PbSignalSettingActivity.getShowTechSignalSetting();
            // 应用内的品种控制
            boolean singleBreedSetting = PbSignalSettingActivity.getSingleBreedSetting(PbDataTools.getStrWithNoLastDigital(record.ExchContractID));
            //应用内的周期控制
            boolean singleCycleSetting = PbSignalSettingActivity.getSingleCycleSetting(String.valueOf(cycle));
            // 在设置中打开了，才展示
            return show_tech_setting && singleBreedSetting && singleCycleSetting;
        } else {
            // 不是期货
            return false;
        }
    }

    /**
     * 请求策略列表，当前列表为空时才请求
     */
    public void getStrategy() {

        // A non-empty list is kept as it is, so later calls send nothing until clear. A list that
        // came back empty is requested again on the next call.
        if (strategies == null || strategies.isEmpty()) {
            // 当前策略列表无值，需要重新请求
            requestStrategies();
        }
    }

    /**
     * 请求策略信息
     */
    public void requestContractStrategy(SignInterface listener, int marketID, String instrument, String period, String orderTimeStart, String orderTimeEnd) {
        // Each argument must be non-zero or non-empty, and a usable strategy id and sign URL must
        // exist. Otherwise the method returns silently and the listener is never called.
        PbLog.e(TAG, "requestContractStrategy. instrument:" + instrument + " period:" + period + " orderTimeStart:" + orderTimeStart + " orderTimeEnd:" + orderTimeEnd);

        if (marketID == 0) {
            return;
        }

        if (TextUtils.isEmpty(instrument)) {
            return;
        }

        if (TextUtils.isEmpty(period)) {
            return;
        }

        if (TextUtils.isEmpty(orderTimeStart)) {
            return;
        }

        if (TextUtils.isEmpty(orderTimeEnd)) {
            return;
        }

        // The id is empty when the list has not loaded, when the first entry's status is not "1",
        // or when the current time falls outside its grant window.
        String strategyId = getStrategyId();
        if (TextUtils.isEmpty(strategyId)) {
            // 没权限使用策略
            return;
        }
        if (TextUtils.isEmpty(getStrategySignUrl())) {
            return;
        }
        // The given instrument is expanded by market into one or more codes, which are all sent in
        // a single request.
        ArrayList<String> instruments = PbDataTools.getTradeRuledCodeArray(marketID, instrument);
        if( instruments == null || instruments.size() == 0){
            return;
        }

        // 根据合约请求策略信息
        StringBuilder instrumentBuilder = new StringBuilder();
        // Joins the codes with commas and leaves no trailing comma. For example, codes A, B and C
        // give "A,B,C", and a single code A gives "A".
        for (int i = 0; i < instruments.size(); i++) {
            String code = instruments.get(i);
            instrumentBuilder.append(code);
            if (i != instruments.size() - 1) {
                instrumentBuilder.append(",");
            }
        }

        String contract = instrumentBuilder.toString();

        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        PbRequestParams params = new PbRequestParams();
        params.put("strategyId", strategyId);
        params.put("period", period);
        params.put("instrument", contract);
        params.put("orderTimeStart", orderTimeStart);
        params.put("orderTimeEnd", orderTimeEnd);

        PbLog.e(TAG, "requestContractStrategy. url:" + getStrategySignUrl() + " params:" + params.toString());

        // Asynchronous GET. The result reaches the caller only through the listener, inside the
        // callback below.
        httpConnection.get(PbGlobalData.getInstance().getContext(), getStrategySignUrl(), getStrategyRequestHeaders(), params, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);

                if (responseString == null || responseString.isEmpty()) {
                    return;
                }

                try {
                    // 解析响应内容
                    JSONObject valueObject = (JSONObject) JSONValue.parse(responseString);
                    if (valueObject == null) {
                        return;
                    }

                    String code = valueObject.getAsString("code");
                    // Only code "0" counts as success. Any other code ends handling without
                    // notice.
                    if (code.equals("0")) {
                        // 代表请求成功

                        JSONObject values = (JSONObject) valueObject.get("value");
                        if (values == null) {
                            return;
                        }

                        // Signals are grouped under the strategy id as their key. The id is read
                        // again here, at response time, from the current list.
                        JSONArray signs_instruments = (JSONArray) values.get(getStrategyId());
                        if (signs_instruments != null) {
                            // 解析工单数据
                            ArrayList<PbGDStrategySign> signs = new ArrayList<>();
                            // Each array element becomes one sign. Color and price stay unset when
                            // an element has no sign object.
                            for (int i = 0; i < signs_instruments.size(); i++) {
                                JSONObject instrument_sign = (JSONObject) signs_instruments.get(i);
                                PbGDStrategySign strategyValue = new PbGDStrategySign();
                                strategyValue.instrument = instrument_sign.getAsString("instrument");

                                JSONObject signObj = (JSONObject) instrument_sign.get("sign");
                                if (signObj != null) {
                                    strategyValue.color = signObj.getAsString("color");
                                    strategyValue.price = signObj.getAsString("price");
                                }
                                strategyValue.orderTime = instrument_sign.getAsString("orderTime");
                                strategyValue.period = instrument_sign.getAsString("period");
                                strategyValue.strategyId = instrument_sign.getAsString("strategyId");
                                strategyValue.tradingday = instrument_sign.getAsString("tradingday");

                                PbLog.d(TAG, strategyValue.toString());

                                signs.add(strategyValue);
                            }

                            // The listener receives the instrument argument as it was passed in,
                            // not the joined code string, so callers can match the reply to their
                            // request.
                            if (listener != null) {
                                listener.getSignSuccess(instrument, period, signs);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                String errorMsg = error.getMessage();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                String errorMsg = error.toString();
            }
        });
    }

    /**
     * 请求策略列表
     */
    private void requestStrategies() {
        // No request is sent without a server address, because the list URL would be empty.
        if (TextUtils.isEmpty(getStrategyListUrl())) {
            return;
        }
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();

        PbLog.e(TAG, "requestStrategies. url:" + getStrategyListUrl());

        // The request has no query parameters; only the uid and sid headers identify the user.
        httpConnection.get(PbGlobalData.getInstance().getContext(), getStrategyListUrl(), getStrategyRequestHeaders(), null, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);

                if (responseString == null || responseString.isEmpty()) {
                    return;
                }

                try {
                    JSONObject valueObject = (JSONObject) JSONValue.parse(responseString);
                    if (valueObject == null) {
                        return;
                    }

                    String code = valueObject.getAsString("code");
                    if (code.equals("0")) {
                        // 代表请求成功

                        JSONArray strategyArray = (JSONArray) valueObject.get("value");
                        if (strategyArray != null) {

                            // The old list is replaced only when a value array arrives. A response
                            // without code "0" or without a value array leaves the previous list
                            // untouched.
                            strategies.clear();

                            for (int i = 0; i < strategyArray.size(); i++) {
                                JSONObject object = (JSONObject) strategyArray.get(i);
                                if (object != null) {
                                    PbGDStrategyValue strategyValue = new PbGDStrategyValue();
                                    strategyValue.grantEndTime = object.getAsString("grantEndTime");
                                    strategyValue.grantStartTime = object.getAsString("grantStartTime");
                                    strategyValue.status = object.getAsString("status");
                                    strategyValue.strategyId = object.getAsString("strategyId");
                                    strategyValue.strategyName = object.getAsString("strategyName");

                                    PbLog.d(TAG, strategyValue.toString());
                                    strategies.add(strategyValue);
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                String errorMsg = error.toString();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                String errorMsg = error.toString();
            }
        });
    }

    /**
     * One granted strategy, as parsed from the list response.
     */
    class PbGDStrategyValue {
        String grantEndTime;
        String grantStartTime;
        String status;
        String strategyId;
        String strategyName;

        /**
         * The defaults make a fresh value invalid: status "-1" fails isValid until parsing sets
         * another value.
         */
        public PbGDStrategyValue() {
            grantEndTime = "";
            grantStartTime = "";
            status = "-1";
            strategyId = "-1";
            strategyName = "";
        }

        /**
         * Only the exact status string "1" counts as usable.
         */
        public boolean isValid() {
            return status.equals("1");
        }

        /**
         * 是否在使用时间内
         */
        public boolean isInAuthTime(long recordTime) {
            // Grant times are numeric strings, converted with PbSTD.StringToLong and compared with
            // the time passed in. getStrategyId passes System.currentTimeMillis as that time.
            long tartTime = PbSTD.StringToLong(grantStartTime);
            long endTime = PbSTD.StringToLong(grantEndTime);

            // Both bounds are exclusive. With start 1000 and end 2000, times 1000 and 2000 give
            // false and 1500 gives true.
            return recordTime > tartTime && recordTime < endTime;
        }

        @Override
        public String toString() {
            String valueString = "StrategyValue{" +
                    "grantEndTime='" + grantEndTime + '\'' +
                    ", grantStartTime='" + grantStartTime + '\'' +
                    ", status='" + status + '\'' +
                    ", strategyId='" + strategyId + '\'' +
                    ", strategyName='" + strategyName + '\'' +
                    '}';
            return valueString;
        }
    }

    // 获取策略ID，获取策略签名信息时, 需要传入的参数
    private String getStrategyId() {
        // Only the first list entry is checked. Later entries are never used, even when the first
        // one lacks a grant.
        if (strategies != null && strategies.size() > 0) {
            PbGDStrategyValue value = strategies.get(0);
            if (value != null) {
                if (value.isValid() && value.isInAuthTime(System.currentTimeMillis())) {
                    // 有权限使用该策略
                    return value.strategyId;
                }
            }
        }

        // The empty string tells requestContractStrategy to skip the request.
        return "";
    }

    /**
     * Built fresh for each request, so the current cloud-certify user id and token are the ones
     * sent.
     */
    private HashMap<String, String> getStrategyRequestHeaders() {
        HashMap<String, String> headers = new HashMap<>(2);
        headers.put("uid", PbGlobalData.getInstance().getCloudCertifyUserId());
        headers.put("sid", PbGlobalData.getInstance().getCloudCertifyToken());

        return headers;
    }

    /**
     * 策略列表请求地址
     */
    private String getStrategyListUrl() {
        // Both endpoint builders return an empty string when no base address is set, and the
        // request methods treat that as a reason to skip.
        if (TextUtils.isEmpty(getServerUrl())) {
            return "";
        }
        return getServerUrl() + "android/strategy/list";
    }

    /**
     * 策略信号请求地址
     */
    private String getStrategySignUrl() {
        if (TextUtils.isEmpty(getServerUrl())) {
            return "";
        }
        return getServerUrl() + "android/strategy/sign";
    }

    /**
     * Callback for the parsed signals of one requestContractStrategy call. Its cycle parameter
     * carries the period string that was requested.
     */
    public interface SignInterface {
        public void getSignSuccess(String instrument, String cycle, ArrayList<PbGDStrategySign> signs);
    }
}
