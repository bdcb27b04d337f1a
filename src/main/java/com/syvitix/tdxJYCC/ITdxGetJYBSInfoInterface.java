package com.syvitix.tdxJYCC;

import org.json.JSONObject;

/**
 * What the trade side tells the quote charts about the account's dealings in a stock (requests
 * {"code","setcode",...}): the holding cost line, and the buy/sell marks of the K-line and trend
 * charts. Registered with tdxProcessHq.RegJYBSInfoInterface.
 */
public interface ITdxGetJYBSInfoInterface {
    interface tdxGetCccbxListener {
        void onGetCccbxData(JSONObject jsData);
    }

    interface tdxGetFxtBSDataListener {
        void onGetFxtBSData(JSONObject jsData);
    }

    interface tdxGetZstBSDataListener {
        void onGetZstBSData(JSONObject jsData);
    }

    void GetCccbxByStkInfo(JSONObject reqjson, tdxGetCccbxListener listener);

    void GetFxtBSDataByStkInfo(JSONObject reqjson, tdxGetFxtBSDataListener listener);

    void GetZstBSDataByStkInfo(JSONObject reqjson, tdxGetZstBSDataListener listener);
}
