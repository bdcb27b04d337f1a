package com.syvitix.Control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Carries a page's calls to the app (TdxWebCall, TdxFuncCall) and its data requests to the
 * servers (TdxSendData), and brings the answers back: to the caller's listener, or else to the
 * page's JavaScript callback as callback('pageID','funcName',err,'result').
 * A call goes first to the web view that owns this controller (an empty answer leaves it unhandled), then to the app's modules; one that
 * nobody takes opens or leaves what it names (tdxOpenNativeModule, tdxJumpPage, tdxOpenUrl, ReturnToSuperior), else goes to the
 * modules' actions, or is answered with an error. The pages' lasting data (tdxWebSetLastingCacheData,
 * tdxWebGetLastingCacheData) it answers itself. A data request goes to the session named by the option
 * "SendSession" (the quote session by default) under the request name, a quote request (HQREQ_*) to the
 * quote side; its answer comes back
 * through the session's callback or through OnWebCallBack with the request's key.
 */
public class tdxWebViewCtroller {
    public static final String NO_PROCESS = "#NoProcess#";
    public static final String PROCESSED = "#ProcessED#";
    public static String SORT_TYPE = "";
    public static String SORT_COL_ID = "";

    public interface tdxWebCallListener {
        void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData);
    }

    public interface tdxSendCallBackListener {
        void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData);
    }

    public interface OnSubModuleViewMsgListener {
        void OnSubModuleViewMsg(String szTabInfo, String szKey, String szValue, String szExtraInfo);
    }

    public interface OnOpenNativeModuleListener {
        void OnOpenNativeModule(String szTabInfo, String szKey, String szValue, String szExtraInfo);
    }

    public interface WeexCallBackEvent {
        void call(String strTdxID, String strFuncName, String paramsValue, int nErrNo, String strResultCont);
    }

    private static final HashMap<String, tdxWebViewCtroller> sCtrollerMap = new HashMap<>();
    private static int sSeq = 0;

    private Context mContext;
    private final Handler mHandler;
    private final ITdxWebViewInterface mWebView;
    private boolean mbWeexModule = false;
    private final HashMap<String, tdxSendCallBackListener> mSendListeners = new HashMap<>();
    private final HashMap<String, String[]> mSendInfo = new HashMap<>();
    private OnSubModuleViewMsgListener mSubModuleViewMsgListener;
    private OnOpenNativeModuleListener mOpenNativeModuleListener;

    public tdxWebViewCtroller(Context context, Handler handler, ITdxWebViewInterface webView) {
        mContext = context;
        mHandler = handler;
        mWebView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setWeexModule(boolean bWeex) {
        mbWeexModule = bWeex;
    }

    public boolean IsWeexModule() {
        return mbWeexModule;
    }

    public ITdxWebViewInterface GetTdxWebViewIn() {
        return mWebView;
    }

    public void SetOnSubModuleViewMsgListener(OnSubModuleViewMsgListener listener) {
        mSubModuleViewMsgListener = listener;
    }

    public void SetOnOpenNativeModuleListener(OnOpenNativeModuleListener listener) {
        mOpenNativeModuleListener = listener;
    }

    public static tdxWebViewCtroller GetWebViewCtrollerByKey(String key) {
        return key == null ? null : sCtrollerMap.get(key);
    }

    public static String toURLEncoded(String str) {
        if (str == null || str.isEmpty()) return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Hands a call that names another app ("OpenOemApp" in its parameters) to the framework, which
     * opens that app. True when the call was such a call.
     */
    public static boolean IfOpenOemApp(JSONObject param, String action) {
        if (param == null) return false;
        JSONObject app = param.optJSONObject("OpenOemApp");
        if (app == null) return false;
        try {
            JSONObject obj = new JSONObject(param.toString());
            String scheme = app.optString("SCHEME_", tdxAppFuncs.getInstance().GetQsCfgStringFrame("SCHEME_" + app.optString("QSID"), ""));
            obj.put("SCHEME_", scheme);
            tdxAppFuncs.getInstance().SetModuleActionsEx("tdxOpenOemWebcall", action, obj, null);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public void TdxFuncCall(String tdxMark, String tdxFuncName, String tdxFuncParam, tdxWebCallListener listener) {
        TdxWebCall(tdxFuncName, tdxFuncParam, tdxMark, tdxMark, listener);
    }

    /**
     * A page's call of an app function.
     */
    public String TdxWebCall(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID, final tdxWebCallListener listener) {
        if (TextUtils.isEmpty(tdxFuncName)) {
            AnsJsParamErr(tdxPageID, tdxFuncName, tdxCallBack, "功能名为空", listener);
            return PROCESSED;
        }
        tdxModuleInterface.tdxModeuleWebCallListener ans = new tdxModuleInterface.tdxModeuleWebCallListener() {
            @Override
            public void onCallBackListener(String pageID, String funcName, String callBack, int nErrFlag, String result, String extra) {
                Answer(pageID == null ? tdxPageID : pageID, funcName == null ? tdxFuncName : funcName,
                        callBack == null ? tdxCallBack : callBack, nErrFlag, result, listener);
            }
        };
        String ret = NO_PROCESS;
        if (TextUtils.equals(tdxFuncName, "tdxSubModuleViewMsg") && mSubModuleViewMsgListener != null) {
            mSubModuleViewMsgListener.OnSubModuleViewMsg(tdxPageID, tdxFuncParam, tdxCallBack, "");
            ret = PROCESSED;
        } else if (TextUtils.equals(tdxFuncName, "tdxOpenNativeModule") && mOpenNativeModuleListener != null) {
            mOpenNativeModuleListener.OnOpenNativeModule(tdxPageID, tdxFuncParam, tdxCallBack, "");
            ret = PROCESSED;
        } else if ((TextUtils.equals(tdxFuncName, "tdxWebSetLastingCacheData") || TextUtils.equals(tdxFuncName, "tdxWebGetLastingCacheData")) && mContext != null) {
            LastingCacheData(tdxFuncName, tdxFuncParam, ans);
            ret = PROCESSED;
        } else if (TextUtils.equals(tdxFuncName, "tdxEnumTradeAcc") || TextUtils.equals(tdxFuncName, "tdxIsTradeLocked") || TextUtils.equals(tdxFuncName, "tdxGetTradeMarkInfo")) {
            TradeInfo(tdxFuncName, ans);
            ret = PROCESSED;
        }
        if (NO_PROCESS.equals(ret) && mWebView != null)
            ret = mWebView.SetWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, ans);
        if (ret == null || ret.isEmpty() || NO_PROCESS.equals(ret))
            ret = tdxAppFuncs.getInstance().SetModuleWebCall(mContext, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, ans);
        if ((ret == null || NO_PROCESS.equals(ret)) && Open(tdxFuncName, tdxFuncParam))
            ret = PROCESSED;
        if (ret == null || NO_PROCESS.equals(ret))
            ret = Action(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, listener);
        if (ret == null || NO_PROCESS.equals(ret))
            AnsJsParamErr(tdxPageID, tdxFuncName, tdxCallBack, "不支持的功能:" + tdxFuncName, listener);
        return ret;
    }

    /**
     * What a page asks to open or leave when neither its view nor a module took the call:
     * tdxOpenNativeModule the frame item OpenID (tdxIntentProcess), tdxJumpPage the frame item
     * JumpPageID the same way, tdxOpenUrl the page OpenUrl titled OpenName in the web page view,
     * ReturnToSuperior the page before (the frame's back, arg1 1: the page's own back-key handling,
     * which takes a page opened by tdxOpenNativeModule home, is what the page leaves). True when it did.
     */
    private boolean Open(String tdxFuncName, String tdxFuncParam) {
        if (TextUtils.equals(tdxFuncName, "tdxOpenNativeModule"))
            return tdxIntentProcess.getTdxIntentProcess(null).ProcessOpenNativeModule(tdxFuncParam);
        if (TextUtils.equals(tdxFuncName, "ReturnToSuperior"))
            return tdxAppFuncs.getInstance().GetHandler().sendMessage(Message.obtain(null, 0x50000014, 1, 0));
        if (!TextUtils.equals(tdxFuncName, "tdxOpenUrl") && !TextUtils.equals(tdxFuncName, "tdxJumpPage"))
            return false;
        JSONObject param;
        try {
            param = new JSONObject(tdxFuncParam);
            if (TextUtils.equals(tdxFuncName, "tdxJumpPage"))
                return JumpPage(param.optString("JumpPageID"));
        } catch (JSONException e) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("webpage", param.optString("OpenUrl"));
        bundle.putString("name", param.optString("OpenName"));
        tdxAppFuncs.getInstance().OpenMainView(838991872, 2, bundle);
        return true;
    }

    /**
     * A call that no view or module took as a web call goes to the modules' actions under its name
     * (tdxQuitTrade is the action QuitTrade), its parameters carrying the caller's mark as SendMark.
     * It is kept under a key until answered, once: a trade login it starts reports to that key
     * (jyloginedaction weblogin, unless the caller names another), and an action answers through its
     * result listener (then it was taken, whatever it returns), a callback info (state, retInfo) as
     * its state and text, any other result as the text, or by the value it returns.
     */
    private String Action(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID, final tdxWebCallListener listener) {
        final String key = Keep(tdxPageID, tdxFuncName, tdxCallBack, listener == null ? null : new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                listener.onCallBackListener(tdxMark, strFuncName, nErrFlag, szData);
            }
        });
        String param = tdxFuncParam;
        try {
            JSONObject obj = new JSONObject(TextUtils.isEmpty(tdxFuncParam) ? "{}" : tdxFuncParam).put("SendMark", tdxPageID);
            if (!obj.has("jyloginedaction"))
                obj.put("jyloginedaction", tdxKEY.JYLOGINEDKEY_WEBLOGIN).put("jyloginedparam", key);
            param = obj.toString();
        } catch (JSONException e) {
            // not a JSON object: handed on as it is
        }
        String name = TextUtils.equals(tdxFuncName, "tdxQuitTrade") ? tdxKEY.SET_QUITTRADE : tdxFuncName;
        String ret = tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, name, param, null, new tdxModuleInterface.tdxActionResultListener() {
            @Override
            public void actionResult(String wParam, String lParam, String tdxJsonParam, Object result) {
                JSONObject info;
                try {
                    info = new JSONObject(lParam == null ? "" : lParam);
                } catch (JSONException e) {
                    info = new JSONObject();
                }
                if (info.has("callback"))
                    OnWebCallBack(info.optInt("state"), key, info.optString("retInfo"));
                else
                    OnWebCallBack(0, key, wParam);
            }
        });
        if (!mSendInfo.containsKey(key))
            return PROCESSED;
        if (ret == null || NO_PROCESS.equals(ret))
            RemoveCallBackListenerByKey(key);
        else if (!PROCESSED.equals(ret))
            OnWebCallBack(0, key, ret);
        return ret;
    }

    /**
     * A frame page shown by its id: a frame item as the bottom bar's tap on it (as tdxIntentProcess
     * shows Trade.Credit), another item as tdxOpenNativeModule opens it.
     */
    private static boolean JumpPage(String id) throws JSONException {
        tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id);
        UIBottomBar bar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if (item == null || !item.IsFrameItem() || !(bar instanceof UIPhoneBottomBarV3))
            return tdxIntentProcess.getTdxIntentProcess(null).ProcessOpenNativeModule(new JSONObject().put("OpenID", id).toString());
        ((UIPhoneBottomBarV3) bar).onClickImgBtn(id, true);
        return true;
    }

    /** A request the quote side answers: one that tdxSessionMgrProtocol names HQREQ_*. */
    private static boolean IsHqReq(String name) {
        for (Field field : tdxSessionMgrProtocol.class.getFields()) {
            try {
                if (field.getName().startsWith("HQREQ_") && field.get(null).equals(name)) return true;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The pages' lasting data, kept in the shared preferences "tdxWebSetLastingCacheData":
     * tdxWebSetLastingCacheData {SharePreKey, SharePreValue} stores the value under the key;
     * tdxWebGetLastingCacheData {SharePreKey} answers it as the one row of a RESULT column (no row
     * when the key was never stored).
     */
    private void LastingCacheData(String tdxFuncName, String tdxFuncParam, tdxModuleInterface.tdxModeuleWebCallListener ans) {
        JSONObject param;
        try {
            param = new JSONObject(TextUtils.isEmpty(tdxFuncParam) ? "{}" : tdxFuncParam);
        } catch (JSONException e) {
            param = new JSONObject();
        }
        String key = param.optString("SharePreKey");
        if (TextUtils.isEmpty(key)) {
            ans.onCallBackListener(null, null, null, -1, "SharePreKey为空", "");
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("tdxWebSetLastingCacheData", Context.MODE_PRIVATE);
        boolean bGet = TextUtils.equals(tdxFuncName, "tdxWebGetLastingCacheData");
        if (!bGet)
            prefs.edit().putString(key, param.optString("SharePreValue")).apply();
        boolean bRow = bGet && prefs.contains(key);
        JSONArray table = new JSONArray().put(new JSONArray().put(0).put("").put(bRow ? 1 : 0).put("").put(""));
        if (bRow)
            table.put(new JSONArray().put("RESULT")).put(new JSONArray()).put(new JSONArray().put(prefs.getString(key, "")));
        ans.onCallBackListener(null, null, null, 0, table.toString(), "");
    }

    /**
     * The trade's state asked by a page: tdxEnumTradeAcc the logged-in trade accounts as the trade
     * module lists them (a JSON array of the accounts' JSON texts); tdxIsTradeLocked one row of the
     * column Locked ("1" while trading is locked, the framework then asks to unlock); tdxGetTradeMarkInfo
     * one row of the column RESULT, the trade's terminal information (genMachineInfoforJy) with the bound phone.
     */
    private void TradeInfo(String tdxFuncName, final tdxModuleInterface.tdxModeuleWebCallListener ans) {
        tdxAppFuncs funcs = tdxAppFuncs.getInstance();
        if (TextUtils.equals(tdxFuncName, "tdxEnumTradeAcc")) {
            ans.onCallBackListener(null, null, null, 0, funcs.QueryModuleInfo("query_enumtradeacc", ""), "");
        } else if (TextUtils.equals(tdxFuncName, "tdxIsTradeLocked")) {
            funcs.SetModuleActions(mContext, tdxFuncName, "", new tdxModuleInterface.tdxActionResultListener() {
                @Override
                public void actionResult(String wParam, String lParam, String tdxJsonParam, Object result) {
                    ans.onCallBackListener(null, null, null, 0, Row("Locked", wParam), "");
                }
            });
        } else {
            String phone = funcs.SetModuleActions(mContext, tdxFuncName, "", null);
            ans.onCallBackListener(null, null, null, 0, Row("RESULT", funcs.genMachineInfoforJy("", NO_PROCESS.equals(phone) ? "" : phone)), "");
        }
    }

    /** A table of one column and one row: status, column names, types, the row. */
    private static String Row(String column, String value) {
        return new JSONArray().put(new JSONArray().put(0).put("").put(1).put("").put(""))
                .put(new JSONArray().put(column)).put(new JSONArray()).put(new JSONArray().put(value)).toString();
    }

    /**
     * A page's data request to a server session; the answer goes to listener, or to the callback.
     */
    public int TdxSendData(final String strFuncName, String strFuncData, String strOptParam, final String strCallBack, final String tdxPageID, tdxSendCallBackListener listener) {
        final String key = Keep(tdxPageID, strFuncName, strCallBack, listener);
        String session = tdxSessionMgrProtocol.HQSESSIONNAME;
        try {
            if (!TextUtils.isEmpty(strOptParam))
                session = new JSONObject(strOptParam).optString("SendSession", session);
        } catch (JSONException e) {
            // not a JSON option: the quote session
        }
        tdxSessionMgrProtocol protocol = tdxTx.mtdxTxEngine == null ? null : tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        String data = strFuncData == null ? "" : strFuncData;
        int ret = protocol == null ? -1 : IsHqReq(strFuncName) ? protocol.SendHqReq(strFuncName, data, new ITdxHqRecCallBack() {
            @Override
            public void onHqRec(Object sender, int nErrorNo, String strSessionName, String strReqName, String strData) {
                OnWebCallBack(nErrorNo, key, strData);
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                OnWebCallBack(errorCode, key, errorInfo);
            }
        }) : protocol.SendTqlData(session, strFuncName, data, key, new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object user, String result) {
                OnWebCallBack(0, key, result);
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                OnWebCallBack(errorCode, key, errorInfo);
            }
        });
        if (ret < 0) OnWebCallBack(ret, key, "发送数据失败");
        return ret;
    }

    /** Keeps a request or call under a new key until OnWebCallBack answers it. */
    private String Keep(String tdxPageID, String strFuncName, String strCallBack, tdxSendCallBackListener listener) {
        String key = (TextUtils.isEmpty(tdxPageID) ? "tdxSend" : tdxPageID) + "_" + (++sSeq);
        mSendInfo.put(key, new String[]{tdxPageID, strFuncName, strCallBack});
        if (listener != null) mSendListeners.put(key, listener);
        sCtrollerMap.put(key, this);
        return key;
    }

    /**
     * An answer to the request or call registered under key: 0 is success, anything else the
     * error. The key is forgotten afterwards.
     */
    public void OnWebCallBack(int nErrFlag, String key, String data) {
        String[] info = mSendInfo.remove(key);
        tdxSendCallBackListener listener = mSendListeners.remove(key);
        sCtrollerMap.remove(key);
        if (listener != null) {
            listener.onRecData(info == null ? key : info[0], info == null ? "" : info[1], nErrFlag, data);
        } else if (info != null) {
            Answer(info[0], info[1], info[2], nErrFlag, data, null);
        } else {
            CallJs(key, "", "", nErrFlag, data);
        }
    }

    public void RemoveCallBackListenerByKey(String key) {
        if (key == null) return;
        mSendListeners.remove(key);
        mSendInfo.remove(key);
        sCtrollerMap.remove(key);
    }

    public void AnsJsParamErr(String tdxPageID, String tdxFuncName, String tdxCallBack, String errInfo) {
        AnsJsParamErr(tdxPageID, tdxFuncName, tdxCallBack, errInfo, null);
    }

    private void AnsJsParamErr(String tdxPageID, String tdxFuncName, String tdxCallBack, String errInfo, tdxWebCallListener listener) {
        Answer(tdxPageID, tdxFuncName, tdxCallBack, -1, errInfo, listener);
    }

    private void Answer(String pageID, String funcName, String callBack, int nErrFlag, String result, tdxWebCallListener listener) {
        if (listener != null) listener.onCallBackListener(pageID, funcName, nErrFlag, result);
        else CallJs(callBack, pageID, funcName, nErrFlag, result);
    }

    private void CallJs(String callBack, String pageID, String funcName, int nErrFlag, String result) {
        if (mWebView == null || TextUtils.isEmpty(callBack)) return;
        final String js = "javascript:" + callBack + "(" + JsStr(pageID) + "," + JsStr(funcName) + "," + nErrFlag + "," + JsStr(result) + ")";
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(js);
                }
            });
        } else {
            mWebView.loadUrl(js);
        }
    }

    /**
     * The text as a quoted JavaScript string.
     */
    static String JsStr(String s) {
        if (s == null) return "''";
        StringBuilder sb = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            if (c == '\'' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else sb.append(c);
        }
        return sb.append('\'').toString();
    }
}
