package com.syvitix.tdxJYCC;

import org.json.JSONObject;

/**
 * What the Level-2 account side tells the quote pages: its expiry, the bid/ask board's button and
 * notice. Registered with tdxProcessHq.RegL2ZHInfoInterface.
 */
public interface ITdxGetL2ZhInfoInterface {
    interface tdxGetXxpkButtonStateListener {
        void onGetXxpkButtonState(JSONObject joJson);
    }

    interface tdxGetXxpkNoticeListener {
        void onGetXxpkNoticeListener(JSONObject joJson);
    }

    String GetL2RexpireDate();

    JSONObject GetXxpkButtonState(JSONObject jsobj);

    void GetXxpkButtonState(JSONObject jsobj, tdxGetXxpkButtonStateListener listener);

    void GetXxpkNotice(JSONObject jsobj, tdxGetXxpkNoticeListener listener);

    int GetL2RemainingDays();
}
