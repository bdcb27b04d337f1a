/*
 * Level-2 account queries. The expiry text, the remaining days and one form of the button state
 * are returned at once. The other form of the button state and the notice are delivered as a
 * single JSON object to a listener.
 */
package com.syvitix.tdxJYCC;

import org.json.JSONObject;

//Level2账号信息(到期日、状态栏按钮和提示),由账号方实现并注册到行情(tdxProcessHq.RegL2ZHInfoInterface)
public interface ITdxGetL2ZhInfoInterface {

    interface tdxGetXxpkButtonStateListener {
        void onGetXxpkButtonState(JSONObject joJson);
    }

    interface tdxGetXxpkNoticeListener {
        void onGetXxpkNoticeListener(JSONObject joJson);
    }

    // 到期日 {"text"}
    String GetL2RexpireDate();

    // 状态栏按钮 {"text","mtmsg"}
    JSONObject GetXxpkButtonState(JSONObject jsobj);

    void GetXxpkButtonState(JSONObject jsobj, tdxGetXxpkButtonStateListener listener);

    // 状态栏提示 {"text","textcolor","textsize","padding"}
    void GetXxpkNotice(JSONObject jsobj, tdxGetXxpkNoticeListener listener);

    int GetL2RemainingDays();
}
