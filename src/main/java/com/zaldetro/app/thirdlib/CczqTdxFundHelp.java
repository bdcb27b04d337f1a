/*
 * Sends fund queries for a product code to the host over the quote session and turns the replies
 * into JSON arrays. getFundInfo builds a one-element request array and passes it to
 * App.tdxSendData, together with the FUNCTION_TDX_FUND mark and id and the session descriptor from
 * getHQSession. The listener then receives the reply, which handleResponse can unpack. Failed
 * replies are announced on the EventBus rather than returned as errors.
 */
package com.zaldetro.app.thirdlib;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.AndroidCore.App;
import com.syvitix.Control.tdxWebViewCtroller;

import org.greenrobot.eventbus.EventBus;

/**
 * 类作用：
 * 获取基金相关的
 */

public class CczqTdxFundHelp {

    //获取基金相关
    public static void getFundInfo(String code, tdxWebViewCtroller.tdxSendCallBackListener listener) {
        // The request body is an array holding one object, with callno 100 and pro_code set to
        // code.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callno", "100");
            jsonObject.put("pro_code", code);
            jsonArray.add(jsonObject);
            LogUtils.d(jsonArray.toString());
            App.tdxSendData(FunctionType.FUNCTION_TDX_FUND.getOperationMark(),
                FunctionType.FUNCTION_TDX_FUND.getFunctionId(),
                jsonArray.toString(), getHQSession(), listener);
        } catch (JSONException e) {
            // If building the session descriptor throws, nothing is sent and the listener is never
            // called.
            e.printStackTrace();
        }

    }

    /**
     * Returns the data array only when errorType is 0 and code.ErrorCode is 0; a missing code
     * object counts as -1 and therefore as failure. Each failure posts an AccountInfoEvent with
     * code -1 and the message of the function type looked up from funKey. It then returns an empty
     * array, so callers on that path get no null.
     */
    public static JSONArray handleResponse(String funKey,
                                           String szParam,
                                           int errorType,
                                           String result) {

        if (errorType == 0) {
            JSONObject object = DataUtil.stringToJson(result);
            JSONObject codeObj = object.getJSONObject("code");
            int resultCode = codeObj == null ? -1 : codeObj.getIntValue("ErrorCode");
            if (resultCode == 0) {
                //获取数据成功
                return object.getJSONArray("data");
            } else {
                //服务器请求数据失败
                EventBus.getDefault().post(new AccountInfoEvent("-1",
                    FunctionType.getFunctionTypeFromKey(funKey).getMessage()));
            }
        } else {
            EventBus.getDefault().post(new AccountInfoEvent("-1",
                FunctionType.getFunctionTypeFromKey(funKey).getMessage()));
        }
        return new JSONArray();
    }

    /**
     * op_branch_no, op_entrust_way, op_station and branch_no are left empty, and password holds
     * the literal #PASSWORD#.
     */
    public static JSONObject getHeader() throws JSONException {
        JSONObject reverseJOB = new JSONObject();
        reverseJOB.put("op_branch_no", "");
        reverseJOB.put("op_entrust_way", "");
        reverseJOB.put("op_station", "");
        reverseJOB.put("branch_no", "");
        reverseJOB.put("password", "#PASSWORD#");
        return reverseJOB;
    }

    /**
     * Session descriptor used by getFundInfo: SendSession and sessionType name HQSession,
     * PasswordSessionID is CurSession and SessionID is empty.
     */
    public static String getHQSession() throws JSONException {
        JSONObject reserveJOB = new JSONObject();
        reserveJOB.put("SendSession", "HQSession");
        reserveJOB.put("SessionID", "");
        reserveJOB.put("PasswordSessionID", "CurSession");
        reserveJOB.put("sessionType", "HQSession");
        return reserveJOB.toString();
    }

}
