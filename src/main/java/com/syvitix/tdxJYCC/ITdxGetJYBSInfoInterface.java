/*
 * Three asynchronous queries. Each takes a JSON request and delivers its JSON answer to its own
 * single-method listener type: the holding cost line, the buy and sell points on the K-line, and
 * the buy and sell points on the intraday chart.
 */
package com.syvitix.tdxJYCC;

import org.json.JSONObject;

//交易标识信息(持仓成本线、K线和分时图上的买卖点),由交易方实现并注册到行情(tdxProcessHq.RegJYBSInfoInterface)
public interface ITdxGetJYBSInfoInterface {

    interface tdxGetCccbxListener {
        void onGetCccbxData(JSONObject jsonJyInfo);
    }

    interface tdxGetFxtBSDataListener {
        void onGetFxtBSData(JSONObject jsonJyInfo);
    }

    interface tdxGetZstBSDataListener {
        void onGetZstBSData(JSONObject jsonJyInfo);
    }

    // 持仓成本线 reqjson:{"code","setcode"}
    void GetCccbxByStkInfo(JSONObject reqjson, tdxGetCccbxListener listener);

    // K线买卖点 reqjson:{"code","setcode","level"}
    void GetFxtBSDataByStkInfo(JSONObject reqjson, tdxGetFxtBSDataListener listener);

    // 分时买卖点 reqjson:{"code","setcode","date"}
    void GetZstBSDataByStkInfo(JSONObject reqjson, tdxGetZstBSDataListener listener);
}
