/*
 * Static helpers that turn app actions into JSON requests for the tdxAppFuncs singleton, in two
 * families. Screen actions build an OpenID, OpenUrl or JumpPageID parameter object and pass it
 * through tdxFuncCall with an operation mark and a tdxWebCallListener. Most server requests start
 * from getHeader or getCreditHeader, add business fields, wrap the object as the only element of a
 * JSON array, and send its text with a session descriptor from getHQSession or getJYSession.
 * Replies are decoded by handleResponse, transferResponse or extendedInfoHandleResponse, which
 * read a "code" object and a "data" array and report failures as EventBus events. Header building
 * reads the current account models from CczqAccountHelp, so those must already be set before any
 * header-based request is made.
 */
package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.CczqSystemDialogActivity;
import com.zaldetro.app.activity.internetboss.CczqAccountExpandInfoActivity;
import com.zaldetro.app.activity.internetboss.CczqIndividualInfoActivity;
import com.zaldetro.app.activity.internetboss.CczqPasswordServiceActivity;
import com.zaldetro.app.frame.eventbus.event.AccountExpandInfoEvent;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.model.ClientInfoField;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.DialogHelp;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通达信工具类。
 */
public class CczqTdxHelp {

    /**
     * 界面切换：登陆
     */
    public static void callLogin(final String account, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // HostType 0 here versus 1 in callLoginXy is the only difference between the two login
        // calls; both use the same account rule and the same "tdxLoginTrade" mark and function
        // name.
        try {
            JSONObject body = new JSONObject();
            body.put("HostType", 0);
            // Account is left out entirely when null or empty, so callLogin("", l) sends only
            // {"HostType":0}; a non-empty account adds it as a second key.
            if (!TextUtils.isEmpty(account)) {
                body.put("Account", account);
            }
            tdxFuncCall("tdxLoginTrade", "tdxLoginTrade", body.toString(), tdxCallListener);
        } catch (JSONException e) {
            // fastjson's JSONException is unchecked; any failure while building the body is only
            // printed, and in that case no tdx call is made.
            e.printStackTrace();
        }
    }

    /**
     * 界面切换：登陆 信用
     */
    public static void callLoginXy(String account, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        try {
            JSONObject body = new JSONObject();
            // Same body shape as callLogin with HostType 1; an empty account again leaves the
            // Account key out.
            body.put("HostType", 1);
            if (!TextUtils.isEmpty(account)) {
                body.put("Account", account);
            }
            tdxFuncCall("tdxLoginTrade", "tdxLoginTrade", body.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取交易锁定状态
     */
    public static void callTradeLocked(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // An empty string is sent as the parameter, unlike callTradeAcc, which sends an empty JSON
        // object.
        tdxFuncCall("tdxIsTradeLocked", "tdxIsTradeLocked", "", tdxCallListener);
    }

    /**
     * 界面切换:登出
     */
    public static void callLogout(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        try {
            JSONObject body = new JSONObject();

            // CloseCallBack is nested under OpenParam as a real JSON object here, giving
            // {"OpenParam":{"CloseCallBack":"1"}}, while callBase and the URL openers embed
            // OpenParam as serialized text.
            JSONObject open = new JSONObject();
            open.put("CloseCallBack", "1");
            body.put("OpenParam", open);

            tdxFuncCall("tdxQuitTrade", "tdxQuitTrade", body.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录帐号的信息
     */
    public static void callTradeAcc(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // new JSONObject().toString() yields "{}", so this call always sends an empty object
        // rather than an empty string.
        tdxFuncCall("tdxEnumTradeAcc", "tdxEnumTradeAcc", new JSONObject().toString(), tdxCallListener);
    }

    /**
     * 信用
     */
    public static void callTradeCredit(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // Credit trading is reached through callJumpPage with the page ID "Trade.Credit" rather
        // than by opening a native module, so the listener goes to tdxJumpPage.
        callJumpPage("Trade.Credit", tdxCallListener);
    }

    /**
     * 打开 Stock.yzzz 模块
     */
    public static void callYzzz(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        callBase("Stock.yzzz", tdxCallListener);
    }

    /**
     * 持仓
     */
    public static void callStockPositions(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        callBase("Stock.ch", tdxCallListener);
    }

    /**
     * 商城
     */
    public static void callMall(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // Opens the MALLME module and, whenever that module reports back through this inner
        // listener, jumps to the "MALL" page with a null listener. One callMall thus issues a
        // second tdx call only after the first one's callback runs, whatever nErrFlag it carries.
        callBase("MALLME", new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxCallMark, String functionName, int nErrFlag, String szData) {
                callJumpPage("MALL", null);
            }
        });
    }

    /**
     * 个人中心
     */
    public static void callOnline(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // userCenter is opened here as a jump-page target, whereas startMainActivity opens the
        // same ID as a native module through tdxOpenNativeModule.
        callJumpPage("userCenter", tdxCallListener);
    }

    /**
     * 设置
     */
    public static void callSetting(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        callBase("Setting", tdxCallListener);
    }

    /**
     * 开通科创板
     */
    public static void callKCBKT(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        callBase("KCBKT", tdxCallListener);
    }

    /**
     * 风险评估
     */
    public static void callRiskAssessment(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        try {

            // Two objects are built: funcParam holds the top-level page fields and openParam holds
            // the web-view options, which are later embedded into funcParam as a string.
            JSONObject funcParam = new JSONObject();
            JSONObject openParam = new JSONObject();

            funcParam.put("OpenName", "风险评估");
            funcParam.put("OpenType", "native");
            funcParam.put("OpenUrl", "jyhtml/works/kfsjj/jjfxcslcp.html");
            openParam.put("UrlType", "Absolute");
            openParam.put("WebViewType", "JyURL");
            openParam.put("CloseCallBack", "1");

            // openParam.toString() stores OpenParam as JSON text, so the outgoing body carries an
            // escaped string such as "OpenParam":"{\"UrlType\":...}" instead of a nested object.
            funcParam.put("OpenParam", openParam.toString());
            // ShareInfo is always sent, as an empty string.
            funcParam.put("ShareInfo", "");

            LogUtils.d("test", "openParam=" + openParam.toString());

            // The mark "riskAssessment" differs from the function name; several methods here call
            // tdxOpenUrl, each with its own mark ("fhhf", "openWeb", "szKey", or "tdxOpenUrl="
            // plus the url).
            tdxFuncCall("riskAssessment", "tdxOpenUrl", funcParam.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开回访页面 khhf/index.html
     */
    public static void callFHHF() {
        try {

            JSONObject funcParam = new JSONObject();
            JSONObject openParam = new JSONObject();

            // The page title comes from a string resource read through
            // TdxAndroidActivity.getContext(), so that context must be available when this runs;
            // the other openers take the title as a literal or an argument.
            funcParam.put("OpenName", TdxAndroidActivity.getContext().getResources().getString(R.string.my_wjhf));
            funcParam.put("OpenType", "native");
            // The same OpenTool value is sent by callDownload; no other opener in this class sets
            // OpenTool.
            funcParam.put("OpenTool", "Back,,Title,,");
            funcParam.put("OpenUrl", "khhf/index.html");
            openParam.put("UrlType", "Absolute");
            openParam.put("WebViewType", "JyURL");
            openParam.put("CloseCallBack", "1");

            funcParam.put("OpenParam", openParam.toString());
            funcParam.put("ShareInfo", "");

            LogUtils.d("test", "openParam=" + openParam.toString());

            // The listener body is empty, so the outcome of opening the page is ignored and
            // callFHHF gives its caller no way to observe it.
            tdxFuncCall("fhhf", "tdxOpenUrl", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开 YWBL 模块
     */
    public static void callGDYW(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        callBase("YWBL", tdxCallListener);
    }

    /**
     * 打开指定的原生模块
     */
    public static void callRegStockSecond(String openID, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        try {
            JSONObject funcParam = new JSONObject();
            JSONObject openParam = new JSONObject();
            // No CloseCallBack is set here, so OpenParam is an empty nested object and the body is
            // {"OpenID":openID,"OpenParam":{}}; the mark is the fixed "callRegStockSecond"
            // whatever openID is.
            funcParam.put("OpenID", openID);
            funcParam.put("OpenParam", openParam);

            tdxFuncCall("callRegStockSecond", "tdxOpenNativeModule", funcParam.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创业板开户
     */
    public static void doGEMRegister(String clientID, String stockAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        // Pattern shared by the server requests below: a fresh header from getHeader, business
        // fields added to it, the object placed as the only element of a JSON array, and the
        // array's text sent with the HQ session descriptor.
        JSONArray header = new JSONArray();
        // getHeader runs before the try block, so any exception it raises while reading the
        // account from CczqAccountHelp propagates to the caller instead of being printed.
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("stock_account", stockAccount);
            funcParam.put("client_id", clientID);
            // gem_train_flag is always "1"; only the stock account and client ID come from the
            // caller.
            funcParam.put("gem_train_flag", "1");
            header.add(funcParam);
            LogUtils.d(header.toString());
            // Operation mark and function ID both come from the same FunctionType constant; reply
            // handlers such as handleResponse look a FunctionType up again from the reply mark
            // with getFunctionTypeFromKey.
            tdxSendData(FunctionType.DO_GEM_REGISTER.getOperationMark(),
                    FunctionType.DO_GEM_REGISTER.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换 底部 tab按钮 icon
     */
    public static void callCustomIcon(String ItemID, String Image, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        try {
            JSONObject body = new JSONObject();
            body.put("ItemID", ItemID);
            body.put("Image", Image);

            tdxFuncCall("tdxSetCustomNavIcon", "tdxSetCustomNavIcon", body.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到tdx原生页面
     */
    public static void callBase(String ModuleID, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // Generic native-module opener behind the module wrappers above; ModuleID becomes both
        // OpenID and the operation mark, so callBase("Setting", l) sends mark "Setting" with body
        // {"OpenID":"Setting","OpenParam":"{\"CloseCallBack\":\"1\"}"}.
        try {
            JSONObject funcParam = new JSONObject();
            JSONObject openParam = new JSONObject();

            funcParam.put("OpenID", ModuleID);
            openParam.put("CloseCallBack", "1");
            funcParam.put("OpenParam", openParam.toString());
            tdxFuncCall(ModuleID, "tdxOpenNativeModule", funcParam.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到指定页面
     *
     * @param name        跳转界面标题
     * @param url         跳转地址
     * @param local       是否是 tdx 本地页面
     * @param noTopbar    是否隐藏标题栏
     * @param webCallBack 回调
     */
    public static void callWeb(String name, String url, boolean local, boolean noTopbar, tdxWebViewCtroller.tdxWebCallListener webCallBack) {
        try {
            // This method uses org.json instead of fastjson, so put throws the checked org.json
            // JSONException; catching Throwable covers that and anything raised while sending.
            org.json.JSONObject webParam = new org.json.JSONObject();
            new org.json.JSONObject();
            org.json.JSONObject funcParam = new org.json.JSONObject();
            // local picks one of two fixed pairs: true gives UrlType "Absolute" with WebViewType
            // "LocalURL", false gives "Remote" with "NetURL".
            if (local) {
                webParam.put("UrlType", "Absolute");
                webParam.put("WebViewType", "LocalURL");
            } else {
                webParam.put("UrlType", "Remote");
                webParam.put("WebViewType", "NetURL");
            }
            webParam.put("CloseCallBack", "1");
            // NoTopBarFlag is sent as the integer 1 and only when noTopbar is true; openWeb and
            // openNFJJ always send it, as the string "1".
            if (noTopbar) {
                webParam.put("NoTopBarFlag", 1);
            }

            funcParam.put("OpenName", name);
            funcParam.put("OpenType", "native");
            funcParam.put("OpenUrl", url);
            // org.json nests webParam as an object here, so unlike callBase the OpenParam value is
            // not a quoted string.
            funcParam.put("OpenParam", webParam);

            // The mark embeds the URL, so url "a.html" gives mark "tdxOpenUrl=a.html" and each
            // distinct page gets its own mark.
            tdxFuncCall("tdxOpenUrl=" + url, "tdxOpenUrl", funcParam.toString(), webCallBack);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到 tdx 页面
     *
     * @param url            页面地址
     * @param isNeedPreLogin true 页面打开之前，先判断登陆状态；false 直接打开页面
     */
    public static void openWeb(String url, boolean isNeedPreLogin) {
        try {
            JSONObject funcParam = new JSONObject();
            JSONObject openParam = new JSONObject();
            // No OpenName is set, unlike callWeb and callRiskAssessment.
            funcParam.put("OpenType", "native");
            funcParam.put("OpenUrl", url);
            openParam.put("WebViewType", "JyURL");
            if (isNeedPreLogin) {
                // 打开普通交易前判断是否登录
                openParam.put("PreIf", "#IFPtJyLogin#");
            }
            // These options are the same on every call: close callback on, PullMode "0", top bar
            // hidden, UrlType "Relative", BackFunc "OnBack" and NoEncodeURL "1".
            openParam.put("CloseCallBack", "1");
            openParam.put("PullMode", "0");
            openParam.put("NoTopBarFlag", "1");
            openParam.put("UrlType", "Relative");
            openParam.put("BackFunc", "OnBack");
            openParam.put("NoEncodeURL","1");

            funcParam.put("OpenParam", openParam.toString());
            funcParam.put("ShareInfo", "");
            LogUtils.d("openWeb", "openParam=" + openParam.toString());
            // The result goes to an empty listener, so openWeb reports nothing back to its caller.
            tdxFuncCall("openWeb", "tdxOpenUrl", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在浏览器中打开下载地址
     */
    public static void callDownload(String title, String url, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {

        // There is no try block here: fastjson's put declares no checked exception, and any
        // runtime exception thrown while building or sending reaches the caller.
        JSONObject funcParam = new JSONObject();
        JSONObject openParam = new JSONObject();

        funcParam.put("OpenName", title);
        // OpenType "browser" differs from the "native" value that the other URL openers in this
        // class send.
        funcParam.put("OpenType", "browser");
        funcParam.put("OpenUrl", url);
        funcParam.put("OpenTool", "Back,,Title,,");
        openParam.put("WebViewType", "NetURL");
        openParam.put("UrlType", "Remote");

        funcParam.put("OpenParam", openParam.toString());
        LogUtils.d("test", "funcParam=" + funcParam.toString());

        // The fixed mark "szKey" is used for every download, so all download calls share one mark
        // whatever the url.
        tdxFuncCall("szKey", "tdxOpenUrl", funcParam.toString(), tdxCallListener);
    }

    /**
     * 调用通达信功能
     *
     * @param operationMark
     * @param functionName
     * @param funcParam
     */
    public static void tdxFuncCall(String operationMark, String functionName, String funcParam,
                                   tdxWebViewCtroller.tdxWebCallListener webCallListener) {
        // Single funnel for the UI-side tdx calls in this class: every opener above ends here, and
        // the four arguments are forwarded unchanged to the tdxAppFuncs singleton.
        tdxAppFuncs.getInstance().tdxFuncCall(operationMark, functionName, funcParam, webCallListener);
    }

    /**
     * 发送通信数据到服务器
     *
     * @param OperationMark
     * @param FunctionId
     * @param funcParam
     * @param SessionId
     */
    public static void tdxSendData(String OperationMark, String FunctionId, String funcParam, String SessionId,
                                   tdxWebViewCtroller.tdxSendCallBackListener sendCallBackListener) {
        // Wrapper for server requests; several methods below call App.tdxSendData directly with
        // the same argument order instead. SessionId carries the JSON text from getHQSession or
        // getJYSession, not a bare ID.
        tdxAppFuncs.getInstance().tdxSendData(OperationMark, FunctionId, funcParam, SessionId, sendCallBackListener);
    }

    /**
     * 跳转到相关模块，切换主页 tab 标签页
     */
    public static void callJumpPage(String pageID, tdxWebViewCtroller.tdxWebCallListener webCallBack) {
        try {
            // The page ID is written both as JumpPageID and as the operation mark, so "userCenter"
            // gives mark "userCenter" and body {"JumpPageID":"userCenter"}.
            JSONObject funcParam = new JSONObject();
            funcParam.put("JumpPageID", pageID);
            tdxFuncCall(pageID, "tdxJumpPage", funcParam.toString(), webCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * H5获取登陆 token
     * TDXID 为待登陆通达信账号，SSOMode 为 1，Reserve 为待登陆资金账号。
     * Password 字段为 ##PWD##，密码不从H5页面传入，由通达信密码控件填入。
     *
     * @param accountName 交易账号
     */
    public static void getTokenFromSSO(String accountName, String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        // The request is a three-element array of header, body and tail objects; they are added
        // first and filled afterwards, which works because the array holds references to the same
        // objects.
        JSONArray body = new JSONArray();
        JSONObject jo1 = new JSONObject();
        JSONObject jo2 = new JSONObject();
        JSONObject jo3 = new JSONObject();

        body.add(jo1);
        body.add(jo2);
        body.add(jo3);

        jo1.put("1202", "SSO:applymmsso");
        JSONArray ja = new JSONArray();
        // The 1227 entry is itself an array holding a single object with TDXID, Password, SSOMode
        // and Reserve.
        jo2.put("1227", ja);
        JSONObject jo4 = new JSONObject();
        ja.add(jo4);
        jo4.put("TDXID", accountName);
        jo4.put("Password", "##PWD##");
        jo4.put("SSOMode", "1");
        // Reserve takes fundAccount as given; the two-argument overload passes "", so the key is
        // then present with an empty value.
        jo4.put("Reserve", fundAccount);
        jo3.put("1228", "2");

        LogUtils.i(CczqTdxHelp.class.getName(), String.format("send message to server, function id: %s, message body: %s",
                FunctionType.GET_SSO_TOKEN.getFunctionId(), body.toString()));
        // Unlike most requests in this class, the token request goes out with the JY session
        // descriptor from getJYSession instead of the HQ one.
        tdxSendData(FunctionType.GET_SSO_TOKEN.getOperationMark(), FunctionType.GET_SSO_TOKEN.getFunctionId(), body.toString(), getJYSession(), tdxSendCallBackListener);
    }


    /**
     * Builds the same three-part array as getTokenFromSSO, but the header value is
     * "SSO:checkmmsso" and the inner object holds Token and SSOMode. It reuses the GET_SSO_TOKEN
     * mark and function ID and the JY session, and offers no listener, so the caller receives no
     * result.
     */
    public static void checkTokenFromSSO(String token) {
        JSONArray requestBody = new JSONArray();
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject tail = new JSONObject();

        requestBody.add(header);
        requestBody.add(body);
        requestBody.add(tail);

        header.put("1202", "SSO:checkmmsso");
        JSONArray dataJArray = new JSONArray();
        body.put("1227", dataJArray);

        JSONObject dataJObj = new JSONObject();
        dataJArray.add(dataJObj);
        dataJObj.put("Token", token);
        dataJObj.put("SSOMode", "1");

        tail.put("1228", "2");

        LogUtils.i(CczqTdxHelp.class.getName(), String.format("send message to server, function id: %s, message body: %s", FunctionType.GET_SSO_TOKEN.getFunctionId(), requestBody.toString()));

        tdxSendData(FunctionType.GET_SSO_TOKEN.getOperationMark(), FunctionType.GET_SSO_TOKEN.getFunctionId(), requestBody.toString(), getJYSession(), new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {

                // The reply is only written to the debug log; nothing is parsed or passed on.
                LogUtils.d("解析Token>>>>>" + szData);
            }
        });
    }

    /**
     * H5获取登陆 token
     *
     * @param accountName        交易账号
     * @param tdxSendCallBackListener 回调
     */
    public static void getTokenFromSSO(String accountName, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        // Delegates with an empty fund account, so the request still carries a Reserve key, with
        // value "".
        getTokenFromSSO(accountName, "", tdxSendCallBackListener);
    }

    /**
     * 获取商标信息
     */
    public static void getTradeMarkInfo(tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        tdxFuncCall("tdxGetTradeMarkInfo", "tdxGetTradeMarkInfo", "", tdxCallListener);
    }

    /**
     * 获取op_station
     */
    public static String getOpStation() {
        // Each of the four device values is read separately through AppUtil with the application
        // context from TdxApp.
        String IP = AppUtil.getIP(TdxApp.getContext());
        String IMEI = AppUtil.getIMEI(TdxApp.getContext());
        String macAddress = AppUtil.getMacAddress(TdxApp.getContext());
        String phoneNo = AppUtil.getPhoneNo(TdxApp.getContext());
        // Each value becomes "" when null or empty, so the text "null" never appears and there are
        // always four comma-terminated slots after "tdx:". Example: IP "a", empty IMEI, MAC "m",
        // null phone gives "tdx:a,,m,,".
        String opStation = "tdx:" + (TextUtils.isEmpty(IP) ? "" : IP) + "," + (TextUtils.isEmpty(IMEI) ? "" : IMEI) +
                "," + (TextUtils.isEmpty(macAddress) ? "" : macAddress) + "," + (TextUtils.isEmpty(phoneNo) ? "" : phoneNo) + ",";
        LogUtils.d("opstation=" + opStation);
        // getHeader does not use this method; it takes op_station from
        // CczqAccountHelp.getOpstation().
        return opStation;
    }

    /////////////////////////////////////通信函数功能化///////////////////////////////////////////////
    public static void checkCustomerReg(String clientID, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        // clientID fills both regcust_id and client_id; nothing else is added to the header.
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("regcust_id", clientID);
            funcParam.put("client_id", clientID);
            header.add(funcParam);

            LogUtils.d(header.toString());


            tdxSendData(FunctionType.CHECK_CLIENT_REGISTER.getOperationMark(), FunctionType.CHECK_CLIENT_REGISTER.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * userName fills both login_user_name and client_id; e_mail, qq and wechat_id are always empty
     * strings, so only the name and the mobile number carry values.
     */
    public static void checkCustomerRegExist(String userName, String phoneNum, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("login_user_name", userName);
            funcParam.put("client_id", userName);
            funcParam.put("mobile_tel", phoneNum);
            funcParam.put("e_mail", "");
            funcParam.put("qq", "");
            funcParam.put("wechat_id", "");
            header.add(funcParam);

            LogUtils.d(header.toString());
            tdxSendData(FunctionType.CHECK_CLIENT_REGISTER_EXIST.getOperationMark(), FunctionType.CHECK_CLIENT_REGISTER_EXIST.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only client_id and mobile_tel are added to the standard header before sending with the HQ
     * session.
     */
    public static void registerCounterCustomer(String clientID, String phoneNum, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", clientID);
            funcParam.put("mobile_tel", phoneNum);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.REGISTER_COUNTER_CLIENT.getOperationMark(), FunctionType.REGISTER_COUNTER_CLIENT.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only client_id is added; getAllExtendedInformation uses this request as its mark "1" half.
     */
    public static void getCustomerInfo(String clientID, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", clientID);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.QUERY_CLIENT_INFO.getOperationMark(), FunctionType.QUERY_CLIENT_INFO.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * related_number is the only field added to the header.
     */
    public static void queryPlacePhonenum(String relatedNumber, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("related_number", relatedNumber);
            header.add(funcParam);

            LogUtils.d(header.toString());

            tdxSendData(FunctionType.QUERY_PLACE_PHONENUM.getOperationMark(), FunctionType.QUERY_PLACE_PHONENUM.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * phoneNumber fills both phone_number and related_number with a fixed phone_country_code;
     * addPlacePhonenum builds an identical body and differs only in the FunctionType used.
     */
    public static void modifyPlacePhonenum(String phoneNumber, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("phone_number", phoneNumber);
            funcParam.put("related_number", phoneNumber);
            funcParam.put("phone_country_code", "86");
            header.add(funcParam);

            LogUtils.d(header.toString());

            tdxSendData(FunctionType.MODIFY_PLACE_PHONENUM.getOperationMark(), FunctionType.MODIFY_PLACE_PHONENUM.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as modifyPlacePhonenum; only the ADD_PLACE_PHONENUM mark and function ID differ.
     */
    public static void addPlacePhonenum(String phoneNumber, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("phone_number", phoneNumber);
            funcParam.put("related_number", phoneNumber);
            funcParam.put("phone_country_code", "86");
            header.add(funcParam);

            LogUtils.d(header.toString());

            tdxSendData(FunctionType.ADD_PLACE_PHONENUM.getOperationMark(), FunctionType.ADD_PLACE_PHONENUM.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateCustomerInfo(Map<String, String> params, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            // The sync flag is written before putAll, so a caller map holding the same key
            // replaces it; putAll can likewise overwrite header fields such as branch_no or
            // op_station.
            funcParam.put(ClientInfoField.IS_SYNC_FLAG.getValue(), "100000");
            // A null map makes putAll throw, and that exception is not caught because only
            // JSONException is handled.
            funcParam.putAll(params);
            header.add(funcParam);

            LogUtils.d(header.toString());

            tdxSendData(FunctionType.UPDATE_CLIENT_INFO_IFS.getOperationMark(), FunctionType.UPDATE_CLIENT_INFO_IFS.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * fundAccount fills both client_id and fund_account; getClientPrefer builds the same body and
     * only the FunctionType differs.
     */
    public static void getBalanceInfo(String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", fundAccount);
            funcParam.put("fund_account", fundAccount);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.QUERY_CLIENT_BALANCE_INFO.getOperationMark(), FunctionType.QUERY_CLIENT_BALANCE_INFO.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as getBalanceInfo, sent under QUERY_CLIENT_PREFER_INFO.
     */
    public static void getClientPrefer(String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", fundAccount);
            funcParam.put("fund_account", fundAccount);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.QUERY_CLIENT_PREFER_INFO.getOperationMark(), FunctionType.QUERY_CLIENT_PREFER_INFO.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This request is not built from getHeader: CommonViewUtils.getRequestParam assembles it from
     * the account, the FunctionType and two fixed product fields, and CommonViewUtils.sendData
     * sends it without a session argument from this class.
     */
    public static void getRiskAssessment(String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener callBackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("prodta_no", "11");
        params.put("prod_code", "000010");
        // getRequestParam returns a StringBuffer, whose text is what gets sent.
        StringBuffer header = CommonViewUtils.getRequestParam(fundAccount, FunctionType.CHECK_CLIENT_TRADE_ADEQUACY, params);
        CommonViewUtils.sendData(FunctionType.CHECK_CLIENT_TRADE_ADEQUACY.getOperationMark(), FunctionType.CHECK_CLIENT_TRADE_ADEQUACY.getFunctionId(), header.toString(), callBackListener);
    }

    /**
     * fund_account is left out when empty, and user_token is always sent as "".
     */
    public static void queryStockholderInfo(String clientId, String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", clientId);
            if (!TextUtils.isEmpty(fundAccount)) {
                funcParam.put("fund_account", fundAccount);
            }
            funcParam.put("user_token", "");
            header.add(funcParam);

            LogUtils.d(header.toString());

            tdxSendData(FunctionType.QUERY_CLIENT_STOCK_HOLDER_INFO.getOperationMark(),
                    FunctionType.QUERY_CLIENT_STOCK_HOLDER_INFO.getFunctionId(), header.toString(),
                    getHQSession(), tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void queryStockholderInfo(String clientId, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        // Passes clientId as the fund account too, so whenever clientId is non-empty fund_account
        // equals client_id.
        queryStockholderInfo(clientId, clientId, tdxSendCallBackListener);
    }

    /**
     * Sends the client ID and stock account pair; doGEMRegister sends the same pair plus
     * gem_train_flag.
     */
    public static void checkGEMRegister(String clientId, String stockAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", clientId);
            funcParam.put("stock_account", stockAccount);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.CHECK_GEM_REGISTER.getOperationMark(), FunctionType.CHECK_GEM_REGISTER.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * password_type, en_elig_busi_kind and elig_agree_type are fixed literals; only the account
     * varies, used as both client_id and fund_account.
     */
    public static void signProcotolConfirm(String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        JSONObject funcParam = getHeader();
        try {
            funcParam.put("client_id", fundAccount);
            funcParam.put("fund_account", fundAccount);
            funcParam.put("password_type", "2");
            funcParam.put("en_elig_busi_kind", "0016");
            funcParam.put("elig_agree_type", "2");
            header.add(funcParam);

            LogUtils.d(header.toString());
            tdxSendData(FunctionType.SIGN_CUSTOMER_PROTOCOL_CONFIRM.getOperationMark(),
                    FunctionType.SIGN_CUSTOMER_PROTOCOL_CONFIRM.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getHeader is called inside the try block here, unlike most request builders. relationType is
     * copied to the socialral_type key, and the sync flag is fixed with no caller map that could
     * replace it.
     */
    public static void updateSecondRelation(String clientId, String relationName, String relationPhone, String relationType, tdxWebViewCtroller.tdxSendCallBackListener sendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", clientId);
            funcParam.put("sec_relation_name", relationName);
            funcParam.put("sec_relation_phone", relationPhone);
            funcParam.put("socialral_type", relationType);
            funcParam.put("password_type", "2");
            funcParam.put(ClientInfoField.IS_SYNC_FLAG.getValue(), "100000");
            header.add(funcParam);

            LogUtils.d(header.toString());
            tdxSendData(FunctionType.UPDATE_SECOND_RELATION_IFS.getOperationMark(),
                    FunctionType.UPDATE_SECOND_RELATION_IFS.getFunctionId(), header.toString(),
                    getHQSession(), sendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 南方基金
     */
    public static void openNFJJ(String param, String title, tdxWebViewCtroller.tdxWebCallListener tdxWebCallListener) {
        // Uses org.json with a Throwable catch, like callWeb. param is appended to a hash-route
        // URL, so param "000001" gives "mall/mall.html#/MallFundDetail?prod_code=000001".
        try {
            org.json.JSONObject openParam = new org.json.JSONObject();
            org.json.JSONObject webParam = new org.json.JSONObject();
            webParam.put("UrlType", "Absolute");
            webParam.put("WebViewType", "LocalURL");
            webParam.put("NoTopBarFlag", "1");
            openParam.put("OpenName", title);
            openParam.put("OpenType", "native");
            // NoTopBarFlag is set both at the top level and inside OpenParam; otherActivity is set
            // only by this method.
            openParam.put("NoTopBarFlag", "1");
            openParam.put("otherActivity", "1");
            openParam.put("OpenUrl", "mall/mall.html#/MallFundDetail?prod_code=" + param);
            openParam.put("OpenParam", webParam);
            // Mark and function name come from OPEN_NAN_FANG_JI_JIN_VIEW, the function ID serving
            // as the tdx function name.
            tdxFuncCall(FunctionType.OPEN_NAN_FANG_JI_JIN_VIEW.getOperationMark(), FunctionType.OPEN_NAN_FANG_JI_JIN_VIEW.getFunctionId(), openParam.toString(), tdxWebCallListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent through App.tdxSendData directly with the HQ session; sub_risk_flag is fixed at "1",
     * whereas signAgreement sends "a".
     */
    public static void signFundElectronicContract(String fundAccount, String prodtaNo, String prodCode, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", fundAccount);
            requestParam.put("prodta_no", prodtaNo);
            requestParam.put("prod_code", prodCode);
            requestParam.put("sub_risk_flag", "1");

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.SIGN_ELECTRONIC_CONTRACT.getOperationMark(), FunctionType.SIGN_ELECTRONIC_CONTRACT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This overload always uses getHeader and puts fundAccount into both client_id and
     * fund_account; the three-account overload below can switch to the credit header.
     */
    public static void addClientRight(String fundAccount, String clientRights, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", fundAccount);
            requestParam.put("client_rights", clientRights);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.ADD_CLIENT_RIGHT.getOperationMark(), FunctionType.ADD_CLIENT_RIGHT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addClientRight(String fundAccount, String stockAccount, String clientRights, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam;
            // 8 位账号使用信用账户的请求头
            if (stockAccount.length() == 8) {
                // getCreditHeader differs from getHeader only in reading both branch fields from
                // the XyAccountModel. Example: stockAccount "12345678" (8 characters) takes this
                // branch, a 10-character account uses getHeader; a null stockAccount throws from
                // length() and is not caught.
                requestParam = CczqTdxHelp.getCreditHeader();
            } else {
                requestParam = getHeader();
            }

            requestParam.put("client_id", fundAccount);
            // fund_account takes stockAccount here, while client_id keeps fundAccount.
            requestParam.put("fund_account", stockAccount);
            requestParam.put("client_rights", clientRights);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.ADD_CLIENT_RIGHT.getOperationMark(), FunctionType.ADD_CLIENT_RIGHT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the three-argument addClientRight, with the same 8-character header rule and fields,
     * but sends CANCEL_CLIENT_RIGHT.
     */
    public static void cancelClientRight(String fundAccount, String stockAccount, String clientRights, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam;
            if (stockAccount.length() == 8) {
                requestParam = CczqTdxHelp.getCreditHeader();
            } else {
                requestParam = getHeader();
            }
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", stockAccount);
            requestParam.put("client_rights", clientRights);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.CANCEL_CLIENT_RIGHT.getOperationMark(), FunctionType.CANCEL_CLIENT_RIGHT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same header rule as the client-rights updates, but without client_rights; only the two
     * account fields are added.
     */
    public static void getClientRight(String fundAccount, String stockAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam;
            if (stockAccount.length() == 8) {
                requestParam = CczqTdxHelp.getCreditHeader();
            } else {
                requestParam = getHeader();

            }

            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", stockAccount);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.GET_CLIENT_RIGHT.getOperationMark(), FunctionType.GET_CLIENT_RIGHT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * agree_type is passed through as given, with fundAccount in both account fields.
     */
    public static void queryAgreementTemplate(String fundAccount, String agreeType, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", fundAccount);
            requestParam.put("agree_type", agreeType);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.QUERY_AGREEMENT_TEMPLATE.getOperationMark(), FunctionType.QUERY_AGREEMENT_TEMPLATE.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void queryAgreement(String fundAccount, String prodtaNo, String agreeType, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", fundAccount);
            requestParam.put("prodta_no", prodtaNo);
            requestParam.put("agree_type", agreeType);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.QUERY_AGREEMENT.getOperationMark(), FunctionType.QUERY_AGREEMENT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sub_risk_flag "a" and acct_exch_type "Z01" are fixed; the account, agree_type, prodta_no and
     * agree_model_no come from the caller.
     */
    public static void signAgreement(String fundAccount, String agreeType, String prodtaNo, String agreeModelNo, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("fund_account", fundAccount);
            requestParam.put("agree_type", agreeType);
            requestParam.put("prodta_no", prodtaNo);
            requestParam.put("sub_risk_flag", "a");
            requestParam.put("agree_model_no", agreeModelNo);
            requestParam.put("acct_exch_type", "Z01");

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.SIGN_AGREEMENT.getOperationMark(), FunctionType.SIGN_AGREEMENT.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void querySysTime(tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            // The body is the bare header with no business fields added.
            body.add(getHeader());

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.QUERY_SYS_TIME.getOperationMark(), FunctionType.QUERY_SYS_TIME.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success needs nErrFlag 0, a non-empty parsed object and code.ErrorCode 0; then "data" is
     * returned, which fastjson gives as null if the key is missing. Every failure posts
     * AccountInfoEvent("-1", message) with the message from the FunctionType found for tdxMark,
     * and returns an empty array.
     */
    public static JSONArray handleResponse(String tdxMark, String strFuncName, int nErrFlag, String szData) {
        if (nErrFlag == 0) {
            JSONObject jsonObject = DataUtil.stringToJson(szData);
            // The empty check comes first, so an empty parsed reply is a failure without reading
            // "code".
            if (jsonObject.isEmpty() || jsonObject.getJSONObject("code").getIntValue("ErrorCode") != 0) {
                EventBus.getDefault().post(new AccountInfoEvent("-1", FunctionType.getFunctionTypeFromKey(tdxMark).getMessage()));
                return new JSONArray();
            }
            return jsonObject.getJSONArray("data");
        } else {
            EventBus.getDefault().post(new AccountInfoEvent("-1", FunctionType.getFunctionTypeFromKey(tdxMark).getMessage()));
            return new JSONArray();
        }

    }

    /**
     * Always returns a new TdxInfo with mark, function name and flag set; the code fields and data
     * are filled only when the parsed reply is non-null and non-empty, otherwise they keep
     * TdxInfo's defaults.
     */
    public static TdxInfo transferResponse(String tdxMark, String strFuncName, int nErrFlag, String szData) {
        TdxInfo result = new TdxInfo();
        result.setMark(tdxMark);
        result.setFuncName(strFuncName);
        result.setErrorFlag(nErrFlag);
        JSONObject jsonObject = DataUtil.stringToJson(szData);
        if (null != jsonObject && (!jsonObject.isEmpty())) {
            JSONObject code = jsonObject.getJSONObject("code");
            result.setErrorCode(code.getIntValue("ErrorCode"));
            result.setErrorInfo(code.getString("ErrorInfo"));
            result.setPos(code.getString("Pos"));
            result.setNum(code.getIntValue("Num"));
            result.setData(jsonObject.getJSONArray("data"));
            // An event is posted only when both the flag and ErrorCode are non-zero; for example
            // flag 0 with ErrorCode 5 returns the error in the TdxInfo without any event, so
            // callers check it themselves.
            if (result.getErrorFlag() != 0 && result.getErrorCode() != 0) {
                EventBus.getDefault().post(new AccountInfoEvent("-1", result.getErrorInfo()));

            }
        }
        return result;
    }

    /**
     * Returns a new object on each call, so callers can add or overwrite fields freely.
     * op_branch_no and branch_no both come from the current account model, op_station from
     * CczqAccountHelp, and op_entrust_way and password are fixed literals.
     */
    public static JSONObject getHeader() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("op_branch_no", CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
        header.put("op_entrust_way", "9");
        header.put("op_station", CczqAccountHelp.getInstance().getOpstation());
        header.put("branch_no", CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
        header.put("password", "#PASSWORD#");
        return header;
    }

    /**
     * Same fields as getHeader, but both branch values come from the XyAccountModel; the
     * client-rights methods use it for 8-character accounts.
     */
    public static JSONObject getCreditHeader() throws JSONException {
        JSONObject header = new JSONObject();
        header.put("op_branch_no", CczqAccountHelp.getInstance().getXyAccountModel().getBranchNo());
        header.put("op_entrust_way", "9");
        header.put("op_station", CczqAccountHelp.getInstance().getOpstation());
        header.put("branch_no", CczqAccountHelp.getInstance().getXyAccountModel().getBranchNo());
        header.put("password", "#PASSWORD#");
        return header;
    }

    /**
     * SendSession and sessionType are "HQSession", SessionID is empty and PasswordSessionID is
     * "CurSession"; the result is JSON text passed as the SessionId argument of the send calls.
     */
    public static String getHQSession() throws JSONException {
        JSONObject hqSession = new JSONObject();
        hqSession.put("SendSession", "HQSession");
        hqSession.put("SessionID", "");
        hqSession.put("PasswordSessionID", "CurSession");
        hqSession.put("sessionType", "HQSession");
        return hqSession.toString();
    }

    public static String getJYSession() throws JSONException {
        JSONObject hq = new JSONObject();
        hq.put("SendSession", "JYSession");
        // The current JY session ID is asked from the tdx module info first; when that is null or
        // empty the account model's session ID is used, so a query returning "" with a model
        // holding "S1" gives SessionID "S1".
        String session_id = tdxAppFuncs.getInstance().QueryModuleInfo("query_curptjysession", "");
        hq.put("SessionID", TextUtils.isEmpty(session_id) ? CczqAccountHelp.getInstance().getAccountModel().getSessionID() : session_id);
        hq.put("PasswordSessionID", "CurSession");
        hq.put("sessionType", "JYSession");
        return hq.toString();
    }

    /**
     * 打开密码服务相关的原生模块。
     * 模块关闭时若 CloseViewFlag 为 1，则退出当前界面并打开个人中心；
     * 来自 MMFW 且 CloseViewFlag 为 0 时，打开密码服务界面。
     *
     * @param openID   模块标识
     * @param motherID 来自哪个模块的标识
     * @param context  当前界面
     */
    public static void callTdxPasswordModifyView(final String openID, final String motherID, final Activity context){
        // Uses org.json objects and the mark "future", the same mark startMainActivity uses for
        // its follow-up call.
        try {
            org.json.JSONObject funcParam = new org.json.JSONObject();
            org.json.JSONObject openParam = new org.json.JSONObject();

            funcParam.put("OpenID", openID);
            openParam.put("CloseCallBack", "1");
            funcParam.put("OpenParam", openParam);

            LogUtils.i(context.getClass().toString(), "Enter tdxFuncCall, parameter: " + funcParam.toString());
            tdxFuncCall("future", "tdxOpenNativeModule", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String strMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.e(this.getClass().toString(), String.format("Enter callListener of callTdxPasswordModifyView, mark: %s, functionName: %s, result code: %d, result data: %s",
                            strMark, strFuncName, nErrFlag, szData));
                    try {
                        // If szData is not valid JSON or lacks CloseViewFlag, org.json throws, the
                        // exception is printed, and neither branch below runs.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(szData);

                        // With flag 1 the main activity's ExitView runs only if one exists, and
                        // the userCenter module is opened either way through startMainActivity.
                        if (1 == jsonObject.getInt("CloseViewFlag")) {

                            if (CommonViewUtils.getMainActivity() != null) {
                                CommonViewUtils.getMainActivity().ExitView();
                            }
                            startMainActivity(context);
                        }
                        // Checked separately from the first branch: only calls whose motherID is
                        // "MMFW" and whose flag is 0 open the password service screen, so flag 1
                        // from MMFW only takes the first branch.
                        if (TextUtils.equals(motherID, "MMFW")) {
                            if (jsonObject.getInt("CloseViewFlag") == 0) {
                                // The activity is started from the application context, and
                                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
                                // activity from a non-Activity context.
                                final Context appContext = CommonViewUtils.getContext();
                                Intent i = new Intent(appContext.getApplicationContext(), CczqPasswordServiceActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(i);

                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the userCenter native module through tdxOpenNativeModule with the close callback on;
     * context is used only for the log tag, and the listener only logs.
     */
    private static void startMainActivity(Activity context) {
        try {
            org.json.JSONObject funcParam = new org.json.JSONObject();
            org.json.JSONObject openParam = new org.json.JSONObject();
            funcParam.put("OpenID", "userCenter");
            openParam.put("CloseCallBack", "1");
            funcParam.put("OpenParam", openParam);
            LogUtils.i(context.getClass().toString(), "Enter tdxFuncCall, parameter: " + funcParam.toString());
            tdxFuncCall("future", "tdxOpenNativeModule", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String mark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.i(this.getClass().toString(), "Enter main view callListener of callTdxPasswordModifyView");
                }
            });
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the risk-assessment page and, whenever its listener is called, starts
     * CczqIndividualInfoActivity with the client ID under "current_account_info"; nErrFlag and
     * szData are ignored, so the screen opens on success and failure alike.
     */
    public static void openRiskAssessView() {
        callRiskAssessment(new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String strMark, String strFuncName, int nErrFlag, String szData) {
                final Context appContext = CommonViewUtils.getContext();
                Intent intent = new Intent(appContext.getApplicationContext(), CczqIndividualInfoActivity.class);
                intent.putExtra("current_account_info", CommonViewUtils.getClientId());
                // NEW_TASK is needed because the activity is started from the application context
                // rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);

            }
        });
    }

    /**
     * Adds only client_id and password_type to the header; getAllExtendedInformation uses this
     * request as its mark "2" half.
     */
    public static void queryExtendedInformation(String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", fundAccount);
            funcParam.put("password_type", "2");
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.QUERY_EXTENDED_INFORMATION.getOperationMark(),
                    FunctionType.QUERY_EXTENDED_INFORMATION.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call updates one field_name and field_value pair, so changing several fields takes
     * several requests.
     */
    public static void updateExtendedInformation(String fundAccount, String fieldName, String fieldValue, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            requestParam.put("client_id", fundAccount);
            requestParam.put("field_name", fieldName);
            requestParam.put("field_value", fieldValue);
            requestParam.put("password_type", "2");
            body.add(requestParam);
            LogUtils.d(body.toString());
            tdxSendData(FunctionType.UPDATE_EXTENDED_INFORMATION.getOperationMark(),
                    FunctionType.UPDATE_EXTENDED_INFORMATION.getFunctionId(), body.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type "def", yzm_len "6" and an empty yzm_content are fixed; the phone number and account
     * come from the caller.
     */
    public static void getCodeForService(String phoneNum, String fundAccount, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", fundAccount);
            funcParam.put("phoneid", phoneNum);
            funcParam.put("type", "def");
            funcParam.put("yzm_len", "6");
            funcParam.put("yzm_content", "");
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.SEND_MOBILE_CODE.getOperationMark(),
                    FunctionType.SEND_MOBILE_CODE.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same type "def" and phoneid as getCodeForService, plus the entered code; expire is
     * sent empty.
     */
    public static void checkMobileCode(String phoneNum, String fundAccount, String yzm, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", fundAccount);
            funcParam.put("type", "def");
            funcParam.put("phoneid", phoneNum);
            funcParam.put("yzm", yzm);
            funcParam.put("expire", "");
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.CHECK_MOBILE_CODE.getOperationMark(),
                    FunctionType.CHECK_MOBILE_CODE.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the old and the new number are sent, with fundAccount as client_id.
     */
    public static void updatePhoneNumToService(String fundAccount, String phoneNum, String oldPhoneNum, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", fundAccount);
            funcParam.put("old_mobile_tel", oldPhoneNum);
            funcParam.put("new_mobile_tel", phoneNum);
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.UPDATE_CLIENT_PHONE_NUMBER.getOperationMark(),
                    FunctionType.UPDATE_CLIENT_PHONE_NUMBER.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then fires two independent requests without waiting on either;
     * replies may arrive in any order, each tagged "2" for extended info or "1" for customer info
     * and posted as an AccountExpandInfoEvent by extendedInfoHandleResponse.
     */
    public static void getAllExtendedInformation(final Context context, final String title) {
        String clientId = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
        // The dialog is created on TdxAndroidActivity.getContext(), not on the context argument.
        DialogHelp.createProgressDialog(TdxAndroidActivity.getContext(),0,"").show();

        queryExtendedInformation(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                //mark = 2
                extendedInfoHandleResponse(title, "2", tdxMark, nErrFlag, szData);
            }
        });
        getCustomerInfo(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                //mark = 1
                extendedInfoHandleResponse(title, "1", tdxMark, nErrFlag, szData);
            }
        });
    }


    /**
     * Message rule: with a non-empty parsed reply, code.ErrorInfo is used, falling back to the
     * FunctionType message for tdxMark when empty; with an empty parsed reply, szData itself is
     * used unless it is empty, then the FunctionType message.
     */
    public static JSONArray extendedInfoHandleResponse(final String title, final String mark, String tdxMark, int nErrFlag, String szData) {
        JSONObject jsonObject = DataUtil.stringToJson(szData);
        String errorMsg = szData;
        if (!jsonObject.isEmpty()) {
            errorMsg = jsonObject.getJSONObject("code").getString("ErrorInfo");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
            }
        } else {
            if (TextUtils.isEmpty(szData)) {
                errorMsg = FunctionType.getFunctionTypeFromKey(tdxMark).getMessage();
            }
        }
        // Success needs flag 0, a non-empty reply and ErrorCode 0, and posts the data with an
        // empty message; every failure posts null data with errorMsg and returns null, unlike
        // handleResponse, which returns an empty array.
        if (nErrFlag == 0) {
            if (jsonObject.isEmpty() || jsonObject.getJSONObject("code").getIntValue("ErrorCode") != 0) {
                EventBus.getDefault().post(new AccountExpandInfoEvent(mark, title, null, errorMsg));
                return null;
            }
            JSONArray dataArr = jsonObject.getJSONArray("data");
            EventBus.getDefault().post(new AccountExpandInfoEvent(mark, title, dataArr, ""));
            return dataArr;
        } else {
            EventBus.getDefault().post(new AccountExpandInfoEvent(mark, title, null, errorMsg));
            return null;
        }
    }

    public static void getAllExtendedInformationFinish(Context context, final JSONArray extendedInformation, JSONArray customerInfo, String errorMsg) {
        // The dialog is dismissed before branching, so it closes on both outcomes.
        DialogHelp.dismiss();

        // If either array is null, only the message is shown, in CczqSystemDialogActivity started
        // with CLEAR_TOP and NEW_TASK.
        if (extendedInformation == null || customerInfo == null) {

            Intent intent = new Intent(context, CczqSystemDialogActivity.class);
            intent.putExtra("msg", errorMsg);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        Intent intent = new Intent(context, CczqAccountExpandInfoActivity.class);
        // Both arrays travel as JSON text extras, so the receiving activity must parse them again.
        intent.putExtra("extendedInformation", extendedInformation.toString());
        intent.putExtra("customerInfo", customerInfo.toString());
        context.startActivity(intent);
    }

    /**
     * fundAccount fills both client_id and fund_account.
     */
    public static void queryFinancialAccount(String fundAccount, String prodtaNo, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray header = new JSONArray();
        try {
            JSONObject funcParam = getHeader();
            funcParam.put("client_id", fundAccount);
            funcParam.put("fund_account", fundAccount);
            // prodta_no 为空时不传该字段
            if (!TextUtils.isEmpty(prodtaNo)) {
                funcParam.put("prodta_no", prodtaNo);
            }
            header.add(funcParam);
            LogUtils.d(header.toString());
            tdxSendData(FunctionType.QUERY_FINANCIAL_ACCOUNT.getOperationMark(),
                    FunctionType.QUERY_FINANCIAL_ACCOUNT.getFunctionId(), header.toString(), getHQSession(),
                    tdxSendCallBackListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void queryBranch(String branch_no, tdxWebViewCtroller.tdxSendCallBackListener tdxSendCallBackListener) {
        JSONArray body = new JSONArray();
        try {
            JSONObject requestParam = getHeader();
            // branch_no overwrites the value getHeader set, while op_branch_no keeps the account's
            // branch; queryBranch("B", l) sends branch_no "B".
            requestParam.put("branch_no", branch_no);

            body.add(requestParam);

            LogUtils.d(body.toString());

            App.tdxSendData(FunctionType.QUERY_BRANCH.getOperationMark(), FunctionType.QUERY_BRANCH.getFunctionId(), body.toString(), CczqTdxHelp.getHQSession(), tdxSendCallBackListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //通知H5
    public static void notifyToH5(String notificationName, JSONObject notificationContent, tdxWebViewCtroller.tdxWebCallListener tdxCallListener) {
        // NotificationContent is nested as a JSON object; mark and function name are both
        // "tdxPostNotificationName".
        try {
            JSONObject body = new JSONObject();
            body.put("NotificationName", notificationName);
            body.put("NotificationContent", notificationContent);

            LogUtils.d("tdxPostNotificationName="+body.toString());
            tdxFuncCall("tdxPostNotificationName", "tdxPostNotificationName", body.toString(), tdxCallListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地资源
     *
     * @param url 本地路径
     * @return 本地地址，失败时为空字符串
     */
    public static String getLocalFile(String url) {
        // Returns "" when GetLocalFile or GetRootView throws; any exception is printed and
        // swallowed, and "0" and true are passed unchanged.
        String localUrl = "";
        try {
            localUrl = tdxAppFuncs.getInstance().GetRootView().GetLocalFile(url, "0",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localUrl;
    }

    //缓存数据
    public static void setCacheData(String key, String value){
        // Stores the key and value through tdxWebSetLastingCacheData; the listener only logs, so
        // the caller gets no confirmation of the write.
        JSONObject funcParam = new JSONObject();
        funcParam.put("SharePreKey", key);
        funcParam.put("SharePreValue", value);
        tdxFuncCall("tdxWebSetLastingCacheData", "tdxWebSetLastingCacheData", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxCallMark, String functionName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxCallMark + ",strFuncName=" + functionName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
            }
        });

    }

    /**
     * Returns at once; the lookup result reaches TdxApp.getACache only later, when the callback
     * runs.
     */
    public static void getCacheData(final String key){
        JSONObject funcParam = new JSONObject();
        funcParam.put("SharePreKey", key);
        tdxFuncCall("tdxWebGetLastingCacheData", "tdxWebGetLastingCacheData", funcParam.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxCallMark, String functionName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxCallMark + ",strFuncName=" + functionName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo result = transferResponse(tdxCallMark, functionName, nErrFlag, szData);
                // The cache is written only when the flag is 0 and Num is above 0, using the
                // RESULT object of the first data row under the same key; a reply with Num 0
                // leaves the cache untouched.
                if (result.getErrorFlag() == 0 && result.getNum() > 0) {
                    TdxApp.getACache().put(key, result.getData().getJSONObject(0).getJSONObject("RESULT"));
                }
            }
        });
    }

}
