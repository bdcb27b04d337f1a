/*
 * Routes web-call commands to one wrapped TdxBusEventMsg. invoke accepts only the command ID
 * "tdxInvokeEventMsgMethod", reads a method name and a params JSON text from jsonParam, and runs
 * the one branch whose name matches. Each branch reads its arguments from params, calls the
 * matching getter or setter on the wrapped message, and replies through
 * tdxStaticFuns.moduleWebcallCallBack. A success reply carries code 0 with the value as text, and
 * a failure reply carries code -1 with a message. The returned string says only whether the
 * command ID was handled, so results and failures are seen only through that callback.
 */
package com.syvitix.eventbus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxBusEventMsgProxy {
    /**
     * Assigned only in the constructor, so every invoke on one proxy reads and changes the same
     * message. It must be non-null before a matching command arrives, because invoke dereferences
     * it first.
     */
    private TdxBusEventMsg tdxBusEventMsg;

    public TdxBusEventMsgProxy(TdxBusEventMsg msg) {
        tdxBusEventMsg = msg;
    }

    /**
     * errCallBackName, cmdID and tag are passed unchanged to every callback this method makes, on
     * success and failure alike.
     */
    String invoke(Context context, String cmdID, String jsonParam, String tag,
                  String errCallBackName, tdxModuleInterface.tdxModeuleWebCallListener tdxModeuleWebCallListener) {
        // Inside the handled branch this value is never changed, so "#ProcessED#" is returned even
        // when the call failed and a -1 reply was sent.
        String result = "#ProcessED#";

        //调用事件对象的方法时更新操作时间
        if (TextUtils.equals(cmdID, "tdxInvokeEventMsgMethod")) {
            // Runs before any parsing, so a malformed call or an unknown method name still
            // refreshes the operation time.
            tdxBusEventMsg.updateOpTime();
            try {
                String method;
                String params;
                JSONObject paramObject = new JSONObject(jsonParam);
                // getString throws JSONException when "method" is absent, which skips to the
                // generic error reply after the catch. A method that is present but empty instead
                // reaches the specific check below.
                method = paramObject.getString("method");
                // The "{}" fallback lets argument-free methods omit "params". If params is given
                // as a nested JSON object rather than a string, optString returns its JSON text,
                // which each branch parses again. For example, {"method":"GetEventID"} yields
                // params "{}".
                params = paramObject.optString("params", "{}");

                //没有要调用的方法名
                if (TextUtils.isEmpty(method)) {
                    // An empty method name gets its own -1 reply here instead of the generic one.
                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID,
                            tag, -1, "method\u6d93\u8679\u2516", "");
                    return result;
                }

                //方法名为：SetEventMsg, 将事件数据应用到当前对象
                if (TextUtils.equals(method, "SetEventMsg")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // optString with a "" default makes a missing eventMsgRaw and an empty one
                    // both take the specific -1 reply below, rather than the generic error path.
                    String eventMsgRaw = paramsObject.optString("eventMsgRaw", "");
                    if (TextUtils.isEmpty(eventMsgRaw)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(SetEventMsg) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    // 构造对应的事件数据
                    tdxBusEventMsg.setEventMsg(eventMsgRaw);

                    // Every setter branch acknowledges with code 0 and empty value and extra
                    // arguments, as here.
                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }

                //获取原始事件数据
                //参数bBase64大于0时返回base64编码的事件数据，否则原样返回
                if (TextUtils.equals(method, "GetEventMsg")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // Any integer above zero enables base64: {"bBase64":1} gives true, while 0, a
                    // negative number or a missing key gives false.
                    boolean bBase64 = (paramsObject.optInt("bBase64", 0) > 0);

                    String eventData = tdxBusEventMsg.getEventData(bBase64);

                    // Unlike GetEventData below, the data is passed without quoting and with an
                    // empty last argument.
                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            eventData, "");


                    return result;
                }

                //获取事件id
                if (TextUtils.equals(method, "GetEventID")) {
                    // Getter branches like this one never parse params, so any params content is
                    // ignored.
                    String eventId = tdxBusEventMsg.getEventID();
                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            eventId, "");

                    return result;
                }

                //设置事件id
                if (TextUtils.equals(method, "SetEventID")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // getString makes pszEventID required: a missing key throws JSONException and
                    // gets the generic error reply. Only a present but empty value reaches the
                    // specific -1 reply below.
                    String paramEventID = paramsObject.getString("pszEventID");

                    if (TextUtils.isEmpty(paramEventID)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(SetEventID) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    tdxBusEventMsg.setEventID(paramEventID);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");
                    return result;
                }

                //获取用户挂接的自定义信息
                if (TextUtils.equals(method, "GetAttachInfo")) {
                    String attachInfo = tdxBusEventMsg.getAttachInfo();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            attachInfo, "");
                    return result;
                }

                //获取用户指定键名的值
                if (TextUtils.equals(method, "GetAttachValue")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // As in SetEventID, a missing pszKey gets the generic error via JSONException,
                    // and an empty one gets the specific reply.
                    String paramKey = paramsObject.getString("pszKey");

                    if (TextUtils.isEmpty(paramKey)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(GetAttachValue) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    // The value comes from the wrapped message and is forwarded as the reply value
                    // with code 0.
                    String attachValue = tdxBusEventMsg.getAttachValue(paramKey);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            attachValue, "");
                    return result;
                }

                //设置用户挂接的自定义信息
                if (TextUtils.equals(method, "SetAttachInfo")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // A missing pszAttachInfo throws and gets the generic error; only an empty
                    // string gets the specific -1 reply.
                    String paramAttachInfo = paramsObject.getString("pszAttachInfo");

                    if (TextUtils.isEmpty(paramAttachInfo)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(SetAttachInfo) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    tdxBusEventMsg.setAttachInfo(paramAttachInfo);


                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0, "", "");

                    return result;
                }

                //存储自定义的额外键名值对
                if (TextUtils.equals(method, "SetAttachKey")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // pszKey is read with getString, so a missing key throws and gets the generic
                    // error; pszValue below is read with optString.
                    String paramKey = paramsObject.getString("pszKey");
                    //允许值为空
                    String paramValue = paramsObject.optString("pszValue");

                    if (TextUtils.isEmpty(paramKey)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(SetAttachKey) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    tdxBusEventMsg.setAttachKey(paramKey, paramValue);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }

                //获取原始事件数据
                //参数bBase64大于0时返回base64编码的事件数据，否则原样返回
                if (TextUtils.equals(method, "GetEventData")) {
                    JSONObject paramsObject = new JSONObject(params);
                    boolean bBase64 = (paramsObject.optInt("bBase64", 0) > 0);

                    // With base64 on, the reply wraps the data in single quotes, for example abc=
                    // becomes 'abc='. With it off, the data passes as is. This is the only branch
                    // that passes "__@tdxH5RawResult" as the last callback argument instead of "".
                    String eventData = tdxBusEventMsg.getEventData(bBase64);

                    //进行字符串单引号处理

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            (bBase64)?("'" + eventData + "'"):(eventData), "__@tdxH5RawResult");

                    return result;
                }

                //设置事件数据
                if (TextUtils.equals(method, "SetEventData")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // pEventData is required: getString throws when it is missing, which leads to
                    // the generic error. bBase64 follows the same rule as in GetEventMsg and is
                    // passed with the data to setEventData.
                    String paramEventData = paramsObject.getString("pEventData");
                    boolean bBase64 = (paramsObject.optInt("bBase64", 0) > 0);
                    tdxBusEventMsg.setEventData(paramEventData, bBase64);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }

                //设置事件数据,key-value形式
                if (TextUtils.equals(method, "SetEventDataKV")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // Unlike SetAttachKey, both keys are read with optString. A missing pszKey
                    // therefore becomes "" and gets the specific -1 reply rather than the generic
                    // one, and a missing pszValue is stored as "".
                    String paramKey = paramsObject.optString("pszKey");
                    String paramValue = paramsObject.optString("pszValue");

                    if (TextUtils.isEmpty(paramKey)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(SetEventDataKV) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }

                    tdxBusEventMsg.setEventData(paramKey, paramValue);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }

                //获取事件里的Byte数据
                if (TextUtils.equals(method, "GetEventDataByte")) {
                    byte[] bytes = tdxBusEventMsg.getEventDataByte();

                    // The bytes are sent as base64 text because the callback carries strings.
                    // NO_WRAP keeps the encoded text on one line with no line breaks.
                    String encodeStr = Base64.encodeToString(bytes, Base64.NO_WRAP);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            encodeStr, "");

                    return result;
                }

                //获取Json形式数据中指定键名的值
                if (TextUtils.equals(method, "GetDataKey")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // As in SetEventDataKV, a missing and an empty pszKey both get the specific -1
                    // reply.
                    String paramKey = paramsObject.optString("pszKey");
                    if (TextUtils.isEmpty(paramKey)) {
                        tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                                cmdID, tag, -1,
                                "method(GetDataKey) \u9359\u509b\u669f\u5bee\u509a\u7236", "");
                        return result;
                    }
                    String dataValue = tdxBusEventMsg.getDataKey(paramKey);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            dataValue, "");

                    return result;
                }

                //设置事件的字节流内容
                if (TextUtils.equals(method, "SetEventDataByte")) {
                    JSONObject paramsObject = new JSONObject(params);
                    String paramEventDataStr = paramsObject.optString("pEventData");
                    // A missing pEventData becomes "", which decodes to an empty array. Malformed
                    // base64 throws IllegalArgumentException, which is caught below and gets the
                    // generic error. For example, "AQI=" decodes to the two bytes 1 and 2.
                    byte[] bytes = Base64.decode(paramEventDataStr, Base64.DEFAULT);

                    tdxBusEventMsg.setEventData(bytes);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }

                //设置事件被产生的时间戳
                if (TextUtils.equals(method, "SetEventAriseTime")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // optLong yields 0 when ariseTime is missing, and that 0 is stored.
                    long paramAriseTime = paramsObject.optLong("ariseTime");

                    tdxBusEventMsg.setEventAriseTime(paramAriseTime);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //获取事件被产生的时间戳
                if (TextUtils.equals(method, "GetEventAriseTime")) {
                    long ariseTime = tdxBusEventMsg.getEventAriseTime();

                    // Numeric getters here and below reply with the decimal text of the value, for
                    // example 42 becomes "42".
                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            ariseTime + "", "");

                    return result;
                }
                //获取事件被创建的时间戳
                if (TextUtils.equals(method, "GetEventCreateTime")) {
                    long createTime = tdxBusEventMsg.getEventCreateTime();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            createTime + "", "");

                    return result;
                }
                //获取事件的序列号
                if (TextUtils.equals(method, "GetEventSEQ")) {
                    long eventSEQ = tdxBusEventMsg.getEventSEQ();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            eventSEQ + "", "");

                    return result;
                }
                //设置事件的序列号
                if (TextUtils.equals(method, "SetEventSEQ")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // A missing nEventSEQ is read as 0 and stored as the sequence number.
                    long paramNEventSEQ = paramsObject.optLong("nEventSEQ");

                    tdxBusEventMsg.setEventSEQ(paramNEventSEQ);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //设置事件处理后的错误信息
                if (TextUtils.equals(method, "SetErrMsg")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // With empty params the code is read as 0 and the message as "", and both are
                    // stored.
                    int paramCode = paramsObject.optInt("code");
                    String paramMsg = paramsObject.optString("pszErrMsg");

                    tdxBusEventMsg.setErrMsg(paramCode, paramMsg);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //获取事件处理结果的说明
                if (TextUtils.equals(method, "GetErrMsg")) {

                    // The stored error message is only the reply value. The callback's own code
                    // stays 0 because this call itself succeeded.
                    String errMsg = tdxBusEventMsg.getErrMsg();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            errMsg, "");

                    return result;
                }
                //获取事件处理的结果代码
                if (TextUtils.equals(method, "GetErrCode")) {
                    // As with GetErrMsg, the message's error code travels as text in the value,
                    // for example -1 becomes "-1". It is separate from the callback status code,
                    // which is 0 here.
                    int errCode = tdxBusEventMsg.getErrCode();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            errCode + "", "");

                    return result;
                }
                //设置事件到此为止，后续的处理者将不会被分发到
                if (TextUtils.equals(method, "SetStop")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // A missing bStop reads as 0, so SetStop with no params calls setStop(false);
                    // any value above zero, such as 1, gives true.
                    boolean bStop = (paramsObject.optInt("bStop") > 0);

                    tdxBusEventMsg.setStop(bStop);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //返回事件是否执行了API ：Stop
                if (TextUtils.equals(method, "IfStop")) {
                    // The flag is sent as "1" or "0", the same integer form in which bStop is read
                    // by SetStop.
                    boolean ifStop = tdxBusEventMsg.ifStop();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            ifStop ? "1" : "0", "");

                    return result;
                }
                //设置事件来源点
                if (TextUtils.equals(method, "SetMsgOrg")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // A missing nMsgOrg is read as 0 and stored as the origin.
                    long paramNMsgOrg = paramsObject.optLong("nMsgOrg");

                    tdxBusEventMsg.setMsgOrg(paramNMsgOrg);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //获取事件的来源点
                if (TextUtils.equals(method, "GetMsgOrg")) {
                    long msgOrg = tdxBusEventMsg.getMsgOrg();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            msgOrg + "", "");

                    return result;
                }
                //设置事件的有效期时长
                if (TextUtils.equals(method, "SetSticky")) {
                    JSONObject paramsObject = new JSONObject(params);
                    // Only a missing tTimeout falls back; an explicit value, including 0 or a
                    // negative number, is passed through unchanged.
                    long paramTTimeout = paramsObject.optLong("tTimeout", 10); //默认10

                    tdxBusEventMsg.setSticky(paramTTimeout);

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            "", "");

                    return result;
                }
                //获取事件有效期时长
                if (TextUtils.equals(method, "GetSticky")) {
                    long sticky = tdxBusEventMsg.getSticky();

                    tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                            cmdID, tag, 0,
                            sticky + "", "");

                    return result;
                }
            } catch (JSONException | IllegalArgumentException e) {
            }

            // Reached when the method name matches no branch, or when a JSONException or an
            // IllegalArgumentException was swallowed above. Examples are a missing "method",
            // unparsable params, a required key that is missing from params, or invalid base64.
            tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                    cmdID, tag, -1,
                    "\u9359\u509b\u669f\u95bf\u6b12\ue1e4", "");

            // Even after the generic -1 reply the handled marker is returned, so the outcome is
            // known only from the callback code.
            return result;
        } else {
            // Any other command ID gets a -1 reply with the same message as the generic failure
            // above, and the message object is left untouched.
            tdxStaticFuns.moduleWebcallCallBack(tdxModeuleWebCallListener, errCallBackName,
                    cmdID, tag, -1,
                    "\u9359\u509b\u669f\u95bf\u6b12\ue1e4", "");
            // This marker is set only here, so it is the one return value that differs from the
            // handled case.
            result = "#NoProcess#";
        }
        // Reached only from the else branch, because every path through the matching branch
        // returns earlier.
        return result;
    }
}
