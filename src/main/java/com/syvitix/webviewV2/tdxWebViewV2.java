/*
 * Connects a web page's JavaScript trade requests to the trading session layer and sends each
 * answer back into the page by loading a javascript: URL that calls the page's callback. Requests
 * arrive either as handler messages in tdxWebViewHandleMessage or through OnSendJyData. Option
 * (QQ) requests are built item by item into a JIXCommon and sent with SendTqlDataByJIXComm,
 * together with a send mark that carries the web id and callback. Other requests are flattened by
 * parseJsonMulti and passed to tdxJyTCFullReq.SendWebViewX5Data. Replies come back through
 * OnRecTqlData, which builds a result object on a background thread and calls the page on the main
 * thread. mSendPasswordFlag is read from config at construction, and mTdxWebViewCtroller receives
 * the error replies.
 */
package com.syvitix.webviewV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.JyGgqqView.V2JyGgqqUtil;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.tdxStaticFuns;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function6;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxWebViewV2 extends tdxWebView {
    public static final String KEY_MultiPage = "__MultiPage";
    /**
     * JSON keys of the send mark; createResultJsonObject and the OnRecTqlData subscriber read the
     * same two keys back.
     */
    public static final String KEY_WEBID = "webid";
    public static final String KEY_CALLBACK = "callback";
    /**
     * Prefix that tags a send mark as a QQ request. With id "a1" and callback "cb" the full mark
     * is ##TdxWebViewQqMark##{"webid":"a1","callback":"cb"}, and readers strip the prefix before
     * parsing the JSON.
     */
    public static final String SENDMARK_WEBVIEWQQ = "##TdxWebViewQqMark##";

    /**
     * Read from the QQSENDDATAPW config entry, default 0; only the value 1 makes the message path
     * add a "password" item to QQ requests.
     */
    private int mSendPasswordFlag = 0;

    public tdxWebViewV2(Handler paramHandler, Context paramContext,
                        UIViewBase paramOwnerView, long paramNDKPtr, int paramClientID) {
        super(paramHandler, paramContext, paramOwnerView, paramNDKPtr, paramClientID);
        // Both constructors read the same config value, so either construction path gives the same
        // password behaviour.
        mSendPasswordFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQSENDDATAPW", 0);
    }


    public tdxWebViewV2(Handler paramHandler, Context paramContext,
                        UIViewBase paramOwnerView, long paramNDKPtr, tdxWebViewCtroller paramController, WebView paramWebview) {
        super(paramHandler, paramContext, paramOwnerView, paramNDKPtr,paramController,paramWebview);
        mSendPasswordFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QQSENDDATAPW", 0);
        // Assigned after super returns, so the controller used here for error replies is the one
        // passed in.
        mTdxWebViewCtroller = paramController;
    }

    @Override
    protected int tdxWebViewHandleMessage(Message msg) {
        switch (msg.what) {
            case 1342177292:
                String strID = msg.getData().getString("id");
                int funcid = msg.getData().getInt("funcid");
                int m_ndkPtr = msg.getData().getInt("ndkPtr");
                String strParam = msg.getData().getString("data");
                String callback = msg.getData().getString("callback");
                boolean isMultiPage = false;
                // strParam is expected as [[funcIds...],[keys...],...]. Multi-page is set when
                // some function id 1288 has key 10000 at the same index. For example,
                // [[1200,1288],[5,10000]] matches at i=1 and sets true.
                if (!TextUtils.isEmpty(strParam)) {
                    try {
                        JSONArray jsonArray = new JSONArray(strParam);
                        if (jsonArray.length() >= 2) {
                            JSONArray funcArray = jsonArray.getJSONArray(0);
                            JSONArray keyArray = jsonArray.getJSONArray(1);
                            int len = funcArray.length();
                            for (int i = 0; i < len; i++) {
                                int funcId = 0;
                                try {
                                    // A non-integer function id skips only that position. A short
                                    // or non-numeric keyArray throws JSONException, which ends the
                                    // scan with the value found so far.
                                    funcId = funcArray.getInt(i);
                                } catch (Exception e) {
                                    continue;
                                }
                                if (funcId == 1288 && keyArray.getInt(i) == 10000) {
                                    isMultiPage = true;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sent with an empty session name and fix-info parameters built from the context
                // and owner view alone, not from a session.
                tdxJyTCFullReq.SendWebViewX5Data(this, "",
                        tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(mContext, mOwnerView),
                        strID, funcid + "", strParam, callback, isMultiPage);
                return 1;
            case 11:
                // Starts the trade action "TM_TCJY" with no extra arguments.
                JyFuncManage mJyFuncManage = new JyFuncManage(mContext);
                mJyFuncManage.ProcessJyAction("TM_TCJY", null, null);
                return 1;
            case 1342177359:
                String id = msg.getData().getString("id");
                int oemflag = msg.getData().getInt("oemflag");
                String callback2 = msg.getData().getString("callback");
                // Answers with the current user's account information through JyUninInfoAns.
                JyUninInfoAns(id, oemflag, callback2);
                return 1;
            case 1342177440: {
                // Option (QQ) trade request sent through the current session
                String qqID = msg.getData().getString("id");
                String qqFuncid = msg.getData().getString("funcid");
                String qqData = msg.getData().getString("data");
                String qqCallback = msg.getData().getString("callback");
                tdxV2JyUserInfo userinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                // With no logged-in trade user the message counts as handled, but the page gets no
                // reply.
                if (userinfo == null) {
                    return 1;
                }
                String qsName = userinfo.mCurQsTradeInfo.mstrQsjc;
                tdxSessionMgrProtocol protocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
                String reqFuncid;
                JIXCommon ggqqComm;
                // The longer placeholder must be tested first, because "tdxqqundefaultfield" also
                // contains "tdxqq". With broker name "ABC", "tdxqqundefaultfield_1" becomes
                // "ABC_1" here, while the else branch would have produced "ABCundefaultfield_1".
                // Only the else branch builds the comm from the user info.
                if (qqFuncid.contains("tdxqqundefaultfield")) {
                    reqFuncid = qqFuncid.replace("tdxqqundefaultfield", qsName);
                    ggqqComm = V2JyGgqqUtil.getGgqqIXComm();
                } else {
                    reqFuncid = qqFuncid.replace("tdxqq", qsName);
                    ggqqComm = V2JyGgqqUtil.getGgqqIXComm(userinfo, mContext);
                }
                if (mSendPasswordFlag == 1) {
                    ggqqComm.SetItemValue("password", userinfo.GetJymm(mContext));
                }
                // qqData is a JSON array of objects, and only the first key that each object's
                // iterator yields is used. For [{"a":"1","b":"2"}] just one item is set, and empty
                // objects are skipped.
                try {
                    JSONArray itemsArray = new JSONArray(qqData);
                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject itemObject = itemsArray.getJSONObject(i);
                        Iterator<String> itemKeys = itemObject.keys();
                        if (!itemKeys.hasNext()) {
                            continue;
                        }
                        String key = itemKeys.next();
                        ggqqComm.SetItemValue(key, itemObject.getString(key));
                    }
                } catch (JSONException e) {
                    System.out.println("Jsons parse error !");
                    e.printStackTrace();
                    // The error reply needs a controller; without one the parse failure is only
                    // printed, and the message still counts as handled.
                    if (null != mTdxWebViewCtroller) {
                        mTdxWebViewCtroller.AnsJsParamErr(qqID, reqFuncid, qqCallback, "参数格式错误!");
                    }
                    return 1;
                }
                // The end-of-line and end-of-record marks close the request before its native
                // pointer is handed to the protocol.
                ggqqComm.AddEOL();
                ggqqComm.SetEOR();
                // JSONObject.quote escapes quotes in id and callback, so the mark stays valid JSON
                // when it is parsed back on reply.
                String sendMark = String.format("%s{\"%s\":%s,\"%s\":%s}", SENDMARK_WEBVIEWQQ, KEY_WEBID, JSONObject.quote(qqID), KEY_CALLBACK, JSONObject.quote(qqCallback));
                // Sent on the current session name; the answer arrives later in OnRecTqlData with
                // this view as receiver.
                return protocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), reqFuncid,
                        ggqqComm.GetIXCommonPtr(), sendMark, this);
            }
            default:
                return super.tdxWebViewHandleMessage(msg);
        }
    }

    @Override
    public void OnSendJyData(String funcid, String param, String ext, String callback, String id, String sessionid) {
        boolean isMultiPage = false;
        if (funcid == null || param == null ||
                ext == null || callback == null || id == null || null == mTdxWebViewCtroller)
            return;
        if (sessionid == null)
            sessionid = "";
        // An empty session id means the current session, and it needs a login. "CurrentPT",
        // "CurrentXY" and "CurentQQ"/"CurrentQQ" pick the current session of type 0, 1 or 4, and
        // any other value is used as given. A login state of "0" ends with an error reply naming
        // the trade type.
        if (sessionid.isEmpty()) {
            String type = tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(-1);
            if (type.equals("0")) {
                mTdxWebViewCtroller.AnsJsParamErr(id, funcid, callback, "当前交易未登录!");
                return;
            }
            sessionid = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        } else if (sessionid.equals("CurrentPT")) {
            String type = tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(0);
            if (type.equals("0")) {
                mTdxWebViewCtroller.AnsJsParamErr(id, funcid, callback, "当前普通交易未登录!");
                return;
            }
            sessionid = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(0);
        } else if (sessionid.equals("CurrentXY")) {
            String type = tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(1);
            if (type.equals("0")) {
                mTdxWebViewCtroller.AnsJsParamErr(id, funcid, callback, "当前信用交易未登录!");
                return;
            }
            sessionid = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(1);
        } else if (sessionid.equals("CurentQQ") || sessionid.equals("CurrentQQ")) {
            String type = tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(4);
            if (type.equals("0")) {
                mTdxWebViewCtroller.AnsJsParamErr(id, funcid, callback, "当前期权交易未登录!");
                return;
            }
            sessionid = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(4);
        }

        // A session id with no user info, including one passed through unchanged, ends with an
        // error reply that names it.
        tdxV2JyUserInfo userinfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionid);
        if (null == userinfo) {
            mTdxWebViewCtroller.AnsJsParamErr(id, funcid, callback, String.format("sessionID(%s)不存在", sessionid));
            return;
        }
        String type = "";
        // ext supplies JYTtype and MultiPage. If ext is not valid JSON, type stays "" and
        // MultiPage stays false, so the request takes the plain path.
        try {
            JSONObject extobject = new JSONObject(ext);
            type = extobject.optString("JYTtype");
            isMultiPage = (extobject.optInt("MultiPage") == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.equals(type, "QQ")) {
            String qsName = userinfo.mCurQsTradeInfo.mstrQsjc;
            tdxSessionMgrProtocol protocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
            String reqFuncid;
            JIXCommon ggqqComm;
            if (funcid.contains("tdxqqundefaultfield")) {
                reqFuncid = funcid.replace("tdxqqundefaultfield", qsName);
                ggqqComm = V2JyGgqqUtil.getGgqqIXComm();
            } else {
                reqFuncid = funcid.replace("tdxqq", qsName);
                ggqqComm = V2JyGgqqUtil.getGgqqIXComm(userinfo, mContext);
            }

            // Unlike the message path, every key of every object is set. Each value first passes
            // through ProcessWeexPWDKEY, and a result exactly equal to "#PASSWORD#" becomes the
            // encrypted password for this session with mode 1.
            try {
                JSONArray itemsArray = new JSONArray(param);
                int length = itemsArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemObject = itemsArray.getJSONObject(i);
                    Iterator<String> keys = itemObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = itemObject.getString(key);
                        String tempValue = tdxStaticFuns.ProcessWeexPWDKEY(value);
                        if (TextUtils.equals("#PASSWORD#", tempValue)) {
                            tempValue = tdxAppFuncs.getInstance().GetEncrptPasswd(sessionid, 1);
                        }
                        ggqqComm.SetItemValue(key, tempValue);
                    }
                }
            } catch (JSONException e) {
                System.out.println("Jsons parse error !");
                e.printStackTrace();
                mTdxWebViewCtroller.AnsJsParamErr(id, reqFuncid, callback, "参数格式错误!");
                return;
            }
            ggqqComm.AddEOL();
            ggqqComm.SetEOR();
            String sendMark = String.format("%s{\"%s\":%s,\"%s\":%s}", SENDMARK_WEBVIEWQQ, KEY_WEBID, JSONObject.quote(id), KEY_CALLBACK, JSONObject.quote(callback));
            // A result below 1 means the send did not start and triggers an error reply. On
            // success the page hears back only through OnRecTqlData.
            int result = protocol.SendTqlDataByJIXComm(sessionid, reqFuncid, ggqqComm.GetIXCommonPtr(), sendMark, this);
            if (result < 1) {
                mTdxWebViewCtroller.AnsJsParamErr(id, reqFuncid, callback, String.format("发送数据失败", sessionid));
            }
            return;
        }
        // The resolved session id is passed, so #PASSWORD# placeholders are filled in this path.
        String reqParam = this.parseJsonMulti(sessionid, param);
        // Strips the 7-character "FuncID:" prefix, so "FuncID:1234" becomes "1234".
        if (funcid.contains("FuncID"))
            funcid = funcid.substring(7);
        tdxJyTCFullReq.SendWebViewX5Data(this,
                sessionid,
                tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(sessionid, mContext, mOwnerView), id, funcid, reqParam, callback, isMultiPage);
    }

    /**
     * Packs one reply into the object that the OnRecTqlData subscriber reads. The web id is
     * recovered from the send mark because CallBackUrlEncode is keyed by it. A malformed QQ mark
     * throws out of this method, while a malformed plain mark only leaves id and callback empty.
     */
    private JSONObject createResultJsonObject(String v2SessionID, String tql, Integer errorCode, String v2ResultData, String sendMark, JSONArray jsonArray) throws JSONException {
        String id = "";
        String callback = "";
        if (sendMark.contains(SENDMARK_WEBVIEWQQ)) {
            JSONObject mark = new JSONObject(sendMark.substring(SENDMARK_WEBVIEWQQ.length()));
            id = mark.optString(KEY_WEBID);
            callback = mark.optString(KEY_CALLBACK);
        } else {
            try {
                JSONObject mark = new JSONObject(sendMark);
                id = mark.getString(KEY_WEBID);
                callback = mark.getString(KEY_CALLBACK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v2ResultData = tdxStaticFuns.CallBackUrlEncode(id, v2ResultData);
        // "\r\n" is replaced before "\n", so a Windows line ending becomes one <br> rather than a
        // stray carriage return plus <br>.
        v2ResultData = v2ResultData.replace("\r\n", "<br>");
        v2ResultData = v2ResultData.replace("\n", "<br>");

        String v2T2EEData = "";
        // Only the success paths pass a table, and error replies carry an empty T2EEResult.
        if (jsonArray != null) {
            v2T2EEData = tdxStaticFuns.CallBackUrlEncode(id, jsonArray.toString());
        }
        JSONObject mObject = new JSONObject();
        mObject.put("sessionName", v2SessionID);
        mObject.put("tqlName", tql);
        mObject.put("errFlag", errorCode);
        mObject.put("sendMark", sendMark);
        mObject.put("result", v2ResultData);
        mObject.put("T2EEResult", v2T2EEData);
        return mObject;
    }

    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errorCode, String sourceData, String sendMark, JIXCommon ixCommon) {
        Observable.zip(Observable.just(sessionName),
                Observable.just(tqlName),
                Observable.just(errorCode),
                Observable.just(sourceData),
                Observable.just(sendMark),
                Observable.just(ixCommon),
                new Function6<String, String, Integer, String, String, JIXCommon, JSONObject>() {
                    @Override
                    public JSONObject apply(String sessionName, String tqlName, Integer errorCode, String sourceData, String sendMark, JIXCommon ixCommon) throws Exception {
                        // QQ and plain replies differ only in the converter that turns a
                        // successful JIXCommon into the T2EE table.
                        if (sendMark.contains(SENDMARK_WEBVIEWQQ)) {
                            if (errorCode != 0) {
                                // A transport error wraps sourceData as the message of a five-cell
                                // header with code -1 and three empty arrays. For example,
                                // "timeout" gives [["-1","timeout","0","",""],[],[],[]].
                                String v2ResultData = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]", sourceData);
                                return createResultJsonObject(sessionName, tqlName, errorCode, v2ResultData, sendMark, null);
                            }
                            int ixError = ixCommon.GetReturnNo();
                            if (ixError == 0) {
                                JSONArray jsonArray = tdxStaticFuns.GetWebT2EEFromJIXComm_QQ(ixCommon);
                                return createResultJsonObject(sessionName, tqlName, errorCode, sourceData, sendMark, jsonArray);
                            } else {
                                // Backslashes are doubled before quotes are escaped, so the
                                // backslashes added for quotes are not doubled again. An error
                                // text a"b becomes a\"b inside the JSON string. ixError is passed
                                // as the error flag, so the subscriber takes its error branch.
                                String v2ResultData = String.format("[[\"%d\",\"%s\",\"0\",\"%s\",\"%s\"],[],[],[]]", ixError, ixCommon.GetErrmsg().replace("\\", "\\\\").replace("\"", "\\\""), ixCommon.GetCookies(), ixCommon.GetNextPageId());
                                return createResultJsonObject(sessionName, tqlName, ixError, v2ResultData, sendMark, null);
                            }
                        }

                        if (errorCode != 0) {
                            String v2ResultData = String.format("[[\"-1\",\"%s\",\"0\",\"\",\"\"],[],[],[]]", sourceData);
                            return createResultJsonObject(sessionName, tqlName, errorCode, v2ResultData, sendMark, null);
                        }
                        // The same three outcomes as the QQ branch, with this class's
                        // GetWebT2EEFromJIXComm building the success table.
                        int ixError = ixCommon.GetReturnNo();
                        if (ixError == 0) {
                            JSONArray jsonArray = GetWebT2EEFromJIXComm(ixCommon);
                            return createResultJsonObject(sessionName, tqlName, errorCode, sourceData, sendMark, jsonArray);
                        } else {
                            String v2ResultData = String.format("[[\"%d\",\"%s\",\"0\",\"%s\",\"%s\"],[],[],[]]", ixError, ixCommon.GetErrmsg().replace("\\", "\\\\").replace("\"", "\\\""), ixCommon.GetCookies(), ixCommon.GetNextPageId());
                            return createResultJsonObject(sessionName, tqlName, ixError, v2ResultData, sendMark, null);
                        }
                    }
                }
        ).subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject mObject) throws Exception {
                        if (null == mObject)
                            return;
                        String sessionName = mObject.optString("sessionName");
                        String tqlName = mObject.optString("tqlName");
                        int errorCode = mObject.optInt("errFlag");
                        String sendMarkc = mObject.optString("sendMark");
                        String strResult = mObject.optString("result");
                        String HQ_t2ee = mObject.optString("T2EEResult");
                        // Without a function name or a send mark there is no callback to call, so
                        // the reply is dropped.
                        if (TextUtils.isEmpty(tqlName) || TextUtils.isEmpty(sendMarkc)) {
                            return;
                        }
                        String wd_id = "";
                        String jsFuncName = "";
                        // The id and callback come from the mark rather than the object's fields,
                        // with the same prefix test used when building the reply.
                        if (sendMarkc.contains(SENDMARK_WEBVIEWQQ)) {
                            JSONObject mark = new JSONObject(sendMarkc.substring(SENDMARK_WEBVIEWQQ.length()));
                            wd_id = mark.optString(KEY_WEBID);
                            jsFuncName = mark.optString(KEY_CALLBACK);
                        } else {
                            try {
                                JSONObject mark = new JSONObject(sendMarkc);
                                wd_id = mark.getString(KEY_WEBID);
                                jsFuncName = mark.getString(KEY_CALLBACK);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        String mRecStr = "";
                        // The third argument is the literal 0 here, and errorCode is also 0 on the
                        // success branch below, so the page reads the status from the first header
                        // cell of the payload.
                        if (errorCode != 0) {
                            // Ids containing "_Base64" receive the payload as a single-quoted JS
                            // string; other ids receive it as a raw JS literal such as an array.
                            if (wd_id.contains("_Base64")) {
                                mRecStr = "javascript:" + jsFuncName + "('" + wd_id + "','FuncID:" + tqlName + "',"
                                        + 0 + ",'" + strResult + "')";
                            } else {
                                mRecStr = "javascript:" + jsFuncName + "('" + wd_id + "','FuncID:" + tqlName + "',"
                                        + 0 + "," + strResult + ")";
                            }
                            loadUrl(mRecStr);
                            return;
                        }

                        if (wd_id.contains("_Base64")) {
                            mRecStr = "javascript:" + jsFuncName + "('" + wd_id + "','FuncID:" + tqlName + "',"
                                    + errorCode + ",'" + HQ_t2ee + "')";
                        } else {
                            mRecStr = "javascript:" + jsFuncName + "('" + wd_id + "','FuncID:" + tqlName + "',"
                                    + errorCode + "," + HQ_t2ee + ")";
                        }
                        // Only the success URL gets this line-ending pass; the error payload was
                        // already converted in createResultJsonObject.
                        mRecStr = mRecStr.replace("\r\n", "<br>");
                        mRecStr = mRecStr.replace("\n", "<br>");
                        loadUrl(mRecStr);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, and the page gets no callback.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected String parseJsonMulti(String value) {
        return parseJsonMulti(null, value);
    }

    /**
     * Turns [{"F120":"abc","F121":"#KHH#1"}] into [["120","121"],["abc","K91"]] when the user's
     * mstrTdxId is "K9". Only one leading F is removed, so "FF1" becomes "F1". Keys and values
     * stay paired by position, and a parse failure returns "[[],[]]".
     */
    protected String parseJsonMulti(String sessionID, String param) {
        try {
            JSONArray out = new JSONArray();
            JSONArray keyArray = new JSONArray();
            JSONArray itemArray = new JSONArray();
            JSONArray items = new JSONArray(param);
            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = items.getJSONObject(i);
                Iterator<String> keys = itemObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = itemObject.getString(key);
                    if (key.startsWith("F"))
                        keyArray.put(key.substring(1));
                    else
                        keyArray.put(key);

                    // The checks are tried in order and only the first match applies, so a value
                    // holding both #PASSWORD# and #KHH# gets only the password replaced.
                    if (value.equals("passwordstr")) {
                        String checkJattr = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjypwddialogflag", "");
                        // A dialog flag of "0" puts the password kept from the password dialog;
                        // any other flag sends an empty value.
                        if (checkJattr.equals("0")) {
                            String pwd = tdxJyInfo.mstrPwdDialogPassword;
                            itemArray.put(pwd);
                        } else {
                            itemArray.put("");
                        }
                    } else if (!TextUtils.isEmpty(value) && value.contains("#PASSWORD#") && !TextUtils.isEmpty(sessionID)) {
                        // Mode 0 is used here, while the QQ path in OnSendJyData asks for mode 1.
                        String PassWord = tdxAppFuncs.getInstance().GetEncrptPasswd(sessionID, 0);
                        itemArray.put(value.replace("#PASSWORD#", PassWord));
                    } else if (value.contains("#KHH#")) {
                        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                        if (userInfo != null) {
                            String khh = userInfo.mstrTdxId;
                            itemArray.put(value.replace("#KHH#", khh));
                        } else {
                            // Without a current user the placeholder is removed, not left in
                            // place.
                            itemArray.put(value.replace("#KHH#", ""));
                        }
                    } else {
                        itemArray.put(value);
                    }
                }
            }
            out.put(keyArray);
            out.put(itemArray);
            return out.toString();
        } catch (JSONException e) {
            System.out.println("Jsons parse error !");
            e.printStackTrace();
        }
        return "[[],[]]";
    }

    /**
     * Builds [header, fieldKeys, fieldFormats, row1, row2, ...]. The header is ["0", message,
     * rowCount, cookies, tail]. The row count is the multi-page count when that is above 0, and
     * the total return otherwise.
     */
    protected JSONArray GetWebT2EEFromJIXComm(JIXCommon ixCommon) throws JSONException {
        int field_num, returnNum;
        field_num = ixCommon.GetFieldNum();
        returnNum = ixCommon.GetTotalReturn();
        if (ixCommon.GetMultiPageNum() > 0)
            returnNum = ixCommon.GetMultiPageNum();
        JSONArray fixInfo = new JSONArray();
        JSONArray E2array = new JSONArray();
        E2array.put("0");
        // The message cell holds the error text only when there are no rows. With 2 rows and no
        // error text the header is ["0","","2",cookies,nextPageId].
        if (returnNum == 0) {
            E2array.put(ixCommon.GetErrmsg());
        } else {
            E2array.put("");
        }
        E2array.put(returnNum + "");
        E2array.put(ixCommon.GetCookies());

        if (returnNum == 0) {
            E2array.put(ixCommon.GetNextPageId());
        } else {
            // When rows exist and an error text is present, the tail cell holds that text in place
            // of the next page id.
            if (!TextUtils.isEmpty(ixCommon.GetErrmsg()))
                E2array.put(ixCommon.GetErrmsg(false));
            else
                E2array.put(ixCommon.GetNextPageId());
        }
        fixInfo.put(E2array);

        JSONArray keyarrs = new JSONArray();
        JSONArray formatarrs = new JSONArray();
        for (int i = 0; i < field_num; i++) {
            keyarrs.put("F" + ixCommon.GetFieldIDAt(i));
            String strFormat = ixCommon.GetFieldInfoAt(i);

            // Each field's info must be a JSON array with at least seven entries. It is reordered
            // to indices 0, F+0, 4, 1, 2, an empty cell, 5 and 6, and a shorter array throws
            // JSONException to the caller.
            JSONArray infoItem = new JSONArray(strFormat);
            JSONArray encodeinfo = new JSONArray();
            encodeinfo.put(infoItem.get(0));
            encodeinfo.put("F" + infoItem.get(0));
            encodeinfo.put(infoItem.get(4));
            encodeinfo.put(infoItem.get(1));
            encodeinfo.put(infoItem.get(2));
            encodeinfo.put("");
            encodeinfo.put(infoItem.get(5));
            encodeinfo.put(infoItem.get(6));
            formatarrs.put(encodeinfo);
        }
        fixInfo.put(keyarrs);
        fixInfo.put(formatarrs);

        // Lines are 1-based: nline is incremented before MoveToLine, so rows 1 to returnNum are
        // read, each with field_num values in field order.
        int nline = 0;
        while (nline < returnNum) {
            nline++;
            ixCommon.MoveToLine(nline);
            JSONArray valueArr = new JSONArray();
            for (int i = 0; i < field_num; i++) {
                String strValue = ixCommon.GetItemValue(i);
                valueArr.put(strValue);
            }
            fixInfo.put(valueArr);
        }
        return fixInfo;

    }

    /**
     * Answers a JavaScript "uinfo" request with a JSON object placed inside a single-quoted
     * string. With no current user only UseFT and UseZLDH are sent. A JSON failure returns before
     * any callback.
     */
    protected void JyUninInfoAns(String strID, int oemflag, String callback) {
        JSONObject mustrJsonObj = new JSONObject();
        try {
            if (tdxAppFuncs.getInstance().IsFtVersion()) {
                mustrJsonObj.put("UseFT", "1");
            } else {
                mustrJsonObj.put("UseFT", "0");
            }

            if (tdxAppFuncs.getInstance().IsUseZLDHVersion()) {
                mustrJsonObj.put("UseZLDH", "1");
            } else {
                mustrJsonObj.put("UseZLDH", "0");
            }

            tdxV2JyUserInfo userinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if (null != userinfo) {
                // Without a fund-account record, zjzh falls back to the same mstrTdxId that is
                // sent as khh.
                if (null != userinfo.mCurZjzhInfo) {
                    mustrJsonObj.put("zjzh", userinfo.mCurZjzhInfo.szZjzh);
                } else {
                    mustrJsonObj.put("zjzh", userinfo.mstrTdxId);
                }
                mustrJsonObj.put("khh", userinfo.mstrTdxId);
                mustrJsonObj.put("gddm", userinfo.GetWebGddmInfo());
                mustrJsonObj.put("wtfs", userinfo.mstrWtfs);
                mustrJsonObj.put("qsid", userinfo.mQsid);
                mustrJsonObj.put("fzdm", userinfo.mFzdm);
                mustrJsonObj.put("khdm", userinfo.mstrAttachInfo);
                mustrJsonObj.put("OEMFlag", userinfo.mOemFlag);
                // XG mode always reports jylx 3 in place of the user's host type.
                if (tdxAppFuncs.getInstance().IsXGMode())
                    mustrJsonObj.put("jylx", 3);
                else
                    mustrJsonObj.put("jylx", userinfo.mHostType);

                ArrayList<tdxV2JyUserInfo.QQYhInfo> listQqYhInfo = userinfo.mListQqYhInfo;
                JSONArray yhinfo = new JSONArray();
                // A null bank list still sends yhinfo as an empty array, so the page can always
                // iterate it.
                if (null != listQqYhInfo) {
                    for (tdxV2JyUserInfo.QQYhInfo info : listQqYhInfo) {
                        JSONObject yhJsonObject = new JSONObject();
                        yhJsonObject.put("account_id", info.mstrAccId);
                        yhJsonObject.put("bank_name", info.mstrBankName);
                        yhJsonObject.put("bank_id", info.mstrBankId);
                        yhinfo.put(yhJsonObject);
                    }
                }
                mustrJsonObj.put("yhinfo", yhinfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String mRecStr = "javascript:" + callback + "('" + strID + "','uinfo'," + 0 + ",'"
                + mustrJsonObj.toString() + "')";
        loadUrl(mRecStr);
        return;
    }
}
