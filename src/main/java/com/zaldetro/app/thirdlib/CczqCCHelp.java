/*
 * Builds requests for remote functions, each named by a function id, sends them through
 * App.tdxSendData, and turns replies into CCInfo objects. Each public query method fills a
 * JSONObject of parameters and passes it to one of three ccFunction overloads. Those overloads add
 * shared fields and, when an account in CczqAccountHelp is logged in, its branch fields, then wrap
 * the data in a requestBody envelope and send it. Replies arrive asynchronously on a
 * tdxSendCallBackListener: some methods pass the caller's listener straight through, while others
 * wrap it to log, parse with handleResponse, cache a result or show a dialog. ccFunction changes
 * the caller's data object in place.
 */
package com.zaldetro.app.thirdlib;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.walle.WalleChannelReader;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.App;
import com.syvitix.Control.tdxWebViewCtroller.tdxSendCallBackListener;
import com.syvitix.androidCCZQ.R;

/**
 * Has no fields and every method is static; login and account state are read from CczqAccountHelp
 * each time a request is built, so the same call sends different fields before and after login.
 */
public class CczqCCHelp {

    // 查询我的问卷回访信息
    public static void questionRevisit(String khh) {
        // The customer number goes in its own khh field, while the fixed literal passed below
        // fills both client_id and fund_account through the single-id ccFunction overload.
        JSONObject data = new JSONObject();
        data.put("khh", khh);
        // Passing "0" leaves UseIXMode out of the session params; the reply is handled here and no
        // caller listener is involved.
        ccFunction("CC.600027", "10001", data, "0", new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("question tdxMark=" + tdxMark + ",strFuncName=" + strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                // The try also covers handleResponse, whose direct parse of a reply starting with
                // "{" can throw; any error is printed and no dialog appears.
                try {
                    CCInfo ccInfo = handleResponse(tdxMark,strFuncName,nErrFlag,szData);
                    if (ccInfo.getData() != null){
                        JSONArray order_list = ccInfo.getData().getJSONArray("order_list");
                        // The prompt appears only when order_list exists and has at least one
                        // entry; a missing data object or an empty list shows nothing.
                        if (order_list != null && order_list.size() > 0){
                            showKHHF();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    public static void showKHHF() {
        // The dialog is built on the context from TdxAndroidActivity.getContext(), with its
        // message taken from the my_wjhf_tip string resource.
        CczqCustomDialog.Builder builder = new CczqCustomDialog.Builder(TdxAndroidActivity.getContext());
        builder.setMessage(TdxAndroidActivity.getContext().getResources().getString(R.string.my_wjhf_tip))
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The prompt is dismissed before CczqTdxHelp.callFHHF runs; the cancel
                        // button below only dismisses.
                        dialog.dismiss();
                        CczqTdxHelp.callFHHF();
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    // 查询我的基金分红信息
    public static void mallQueryBonus(String client_id, String acc_id,String pageNumber, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // acc_id is sent under the prod_code key, not as an account field; client_id fills both
        // client_id and fund_account inside ccFunction.
        data.put("prod_code", acc_id);
        data.put("page_number", pageNumber);
        ccFunction("CC.600026", client_id, data, "0", new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("mallBonusQuery tdxMark=" + tdxMark + ",strFuncName=" + strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                // The raw reply reaches the caller's listener before handleResponse runs, so the
                // caller receives it even if parsing below throws; the parsed CCInfo is used only
                // for logging.
                if (listener != null) {
                    listener.onRecData(tdxMark, strFuncName, nErrFlag, szData);
                }
                CCInfo ccInfo = handleResponse(tdxMark,strFuncName,nErrFlag,szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
            }
        });
    }


    //应用启动统计
    public static void appLaunchStatistics(String client_id, tdxSendCallBackListener listener){
        // Gathers app and device details from the application context, then delegates to the
        // fourteen-argument overload below, which only packs them into the request.
        Context context = TdxApp.getContext();
        String channel = WalleChannelReader.getChannel(context);
        LogUtils.d("channel="+channel+",version="+android.os.Build.VERSION.RELEASE+",sdk="+android.os.Build.VERSION.SDK_INT+",fingerprint="+Build.FINGERPRINT);
        // A null or empty channel from WalleChannelReader falls back to a fixed default, so
        // app_channel is never empty.
        if (TextUtils.isEmpty(channel)){
            channel = "cczq";
        }
        String app_ver = AppUtil.getVersionName(context);
        Point point = AppUtil.getSize(context);
        String operators = AppUtil.getOperator(context);
        String net = AppUtil.getNetTypeName(context);
        // The city is read from the app's ACache under acache_amap_city; a missing entry becomes
        // an empty string so device_zone is not null.
        String zone = TdxApp.getACache().getAsString("acache_amap_city");
        if (TextUtils.isEmpty(zone)){
            zone = "";
        }
        String device_id = AppUtil.getDeviceId(TdxApp.getContext());
        boolean isHarmonyOs = AppUtil.isHarmonyOs();
        // app_time is the current time in milliseconds, turned into a decimal string by
        // concatenation.
        String app_time = System.currentTimeMillis()+"";
        String sys_ver = android.os.Build.VERSION.RELEASE;
        String app_platform = "Android";
        // On HarmonyOS both the platform label and the system version change, with the version
        // taken from AppUtil.getHarmonyVersion instead of Build.VERSION.RELEASE.
        if (isHarmonyOs){
            app_platform = "Harmony";
            sys_ver = AppUtil.getHarmonyVersion();
        }
        // Resolution is joined as width, "x", height, so a point of (1080, 2340) is sent as
        // "1080x2340"; brand and model come straight from Build.
        appLaunchStatistics(client_id,channel,app_platform,app_time,app_ver,android.os.Build.BRAND,device_id,android.os.Build.MODEL,
                net,operators,point.x+"x"+point.y,sys_ver,zone,listener);
    }

    public static void appLaunchStatistics(String client_id,String app_channel,String app_platform,String app_time,String app_ver,String device_brand,String device_id,String device_model,
                                           String device_net,String device_operators,String device_resolution,String device_sys_ver,String device_zone, tdxSendCallBackListener listener) {
        // Each argument is copied to its own key with no checks or defaults; those are applied
        // only by the gathering overload above.
        JSONObject data = new JSONObject();
        data.put("app_channel", app_channel);
        data.put("app_platform",app_platform);
        data.put("app_time", app_time);
        data.put("app_ver", app_ver);
        data.put("device_brand", device_brand);
        data.put("device_id", device_id);
        data.put("device_model", device_model);
        data.put("device_net", device_net);
        data.put("device_operators",device_operators);
        data.put("device_resolution", device_resolution);
        data.put("device_sys_ver", device_sys_ver);
        data.put("device_zone", device_zone);
        // Sent with "0", so UseIXMode is omitted; the caller's listener, if present, gets the raw
        // reply before it is parsed for logging.
        ccFunction("CC.600025", client_id, data, "0", new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("appLaunchStatistics tdxMark=" + tdxMark + ",strFuncName=" + strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                if (listener != null) {
                    listener.onRecData(tdxMark, strFuncName, nErrFlag, szData);
                }
                CCInfo ccInfo = handleResponse(tdxMark,strFuncName,nErrFlag,szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
            }
        });
    }

    // 查询我的基金购买信息
    public static void mallQueryOrder(String client_id, String type,String pageNumber, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // type and page_number pass through unchanged, and client_id supplies both account fields
        // via ccFunction.
        data.put("type", type);
        data.put("page_number", pageNumber);
        ccFunction("CC.600012", client_id, data, "0", new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("mallQueryOrder tdxMark=" + tdxMark + ",strFuncName=" + strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                if (listener != null) {
                    listener.onRecData(tdxMark, strFuncName, nErrFlag, szData);
                }
                CCInfo ccInfo = handleResponse(tdxMark,strFuncName,nErrFlag,szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
            }
        });
    }

    // 查询交易日信息
    public static void checkTradingHour(String client_id,String time,String business_type, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // A null or empty time is sent as the literal string "NULL" rather than omitted, so the
        // time key is always present.
        String nullStr = "NULL";
        data.put("time",TextUtils.isEmpty(time)?nullStr:time);
        data.put("business_type",business_type);
        // These plain queries pass "1", which adds UseIXMode to the session params, and hand the
        // caller's listener to the transport with no parsing here.
        ccFunction("CC.600001", client_id, data, "1", listener);
    }

    // 获取交易日历
    public static void getTradingCalendar(String client_id, String start_time, String end_time, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // The start and end arguments are renamed to beginDate and endDate in the request.
        data.put("beginDate",start_time);
        data.put("endDate",end_time);
        ccFunction("CC.600003", client_id, data, "1", listener);
    }

    // 是否为交易时间
    public static void isTradingtime(String client_id, String cst_num, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        data.put("cst_num",cst_num);
        ccFunction("CC.600033", client_id, data, "1", listener);
    }

    // 获取系统时间
    public static void getSystemTime(String client_id, tdxSendCallBackListener listener) {
        // The empty parameter object still gains app_id, client_id and fund_account, and branch
        // fields if logged in, inside ccFunction.
        JSONObject data = new JSONObject();
        ccFunction("CC.600004", client_id, data, "1", listener);
    }

    // 获取证券公司的业务协议信息
    public static void getBusinessProtocol(String client_id,String business_type,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        data.put("business_type",business_type);
        ccFunction("CC.600005", client_id, data, "1", listener);
    }

    // 获取DDI协议信息
    public static void getDDIProtocol(String client_id,String extacctcode,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // extacctcode is sent under the prod_code key.
        data.put("prod_code",extacctcode);
        ccFunction("CC.600061", client_id, data, "1", listener);
    }

    // 获取XET相关的设置信息
    public static void getXetSetting(String grant_type,String app_id,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Uses the overload without client fields, so only type, product_id and app_id are sent,
        // whatever the login state.
        data.put("type", grant_type);
        data.put("product_id",app_id);
        ccFunction("CC.600047", data, "1", listener);
    }

    // XET登录
    public static void xetLogin(String app_id,String sec_key,String grant_type,String user_id,String sdk,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Each argument is renamed in the request: app_id becomes xet_app_id, user_id becomes
        // app_user_id and sdk becomes sdk_app_id; the client-free overload adds only its own
        // app_id.
        data.put("xet_app_id", app_id);
        data.put("xet_secret_key",sec_key);
        data.put("grant_type", grant_type);
        data.put("app_user_id", user_id);
        data.put("sdk_app_id", sdk);
        ccFunction("XET.600048", data, "1", listener);
    }

    // 获取账户收益日期信息
    public static void getAccountIncomeDate(tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // The current normal account number is read at call time and used as both client_id and
        // fund_account; getAccountModel() must be non-null here, since this line dereferences it
        // without the checks ccFunction makes.
        ccFunction("CC.601305", CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), data, "1", listener);
    }

    // 获取资格信息
    public static void getEligInfo(tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Sent with "0" through the client-free overload; the wrapper parses the reply before the
        // caller's listener sees it.
        ccFunction("CC.601209",data,"0",new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("getEligInfo tdxMark=" + tdxMark + ",strFuncName=" + strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                CCInfo ccInfo = handleResponse(tdxMark,strFuncName,nErrFlag,szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                // Only a status code of "0" stores the reply's data object, as a JSON string,
                // under the CC_ELIG_INFO key; the caller's listener is called afterwards, so on
                // success it can read the updated cache.
                if ("0".equals(ccInfo.getCode())){
                    CczqTdxHelp.setCacheData("CC_ELIG_INFO",ccInfo.getData().toString());
                    CczqTdxHelp.getCacheData("CC_ELIG_INFO");
                }
                if (listener != null) {
                    listener.onRecData(tdxMark, strFuncName, nErrFlag, szData);
                }
            }
        });
    }

    // 获取客户服务信息
    public static void getClientServiceInfo(tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Like getAccountIncomeDate, takes its ids from the current normal account at call time.
        ccFunction("CC.600060", CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), data, "1", listener);
    }

    // 获取客户业务更多信息
    public static void getCCBusinessData(String cst_typ,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        data.put("cst_typ",cst_typ);
        // cst_typ is the only field from the caller; no client ids are added because the
        // client-free overload is used.
        ccFunction("CC.600059", data, "1", listener);
    }

    // 获取恒生委托返回码解释翻译信息
    public static void getHSTransedErrmsg(String hs_funcid,String hs_err,String hs_param,tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // The function id, error code and extra parameter pass through unchanged as three separate
        // fields.
        data.put("hs_funcid",hs_funcid);
        data.put("hs_err",hs_err);
        data.put("hs_param",hs_param);
        ccFunction("CC.600082", CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), data, "1", listener);
    }

    // 获取交易提醒提醒配置
    public static void getTradeAlert(String client_id,String fund_account,tdxSendCallBackListener listener)
    {
        JSONObject data = new JSONObject();
        // Uses the overload with a separate fund_account, so the length of fund_account decides
        // whether normal or credit account branch fields are added.
        ccFunction("CC.600086", client_id, fund_account , data, "1", listener);
    }

    // 设置交易提醒提醒配置
    public static void setTradeAlert(String client_id,String fund_account,String status,tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // status is the only field this method adds; ids and branch fields come from ccFunction.
        data.put("status", status);
        ccFunction("CC.600087", client_id, fund_account, data, "1", listener);
    }

    //根据网点号查询网点信息
    public static void getBranchInfo(String branchno, tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // branchno is renamed to branch_no, and the client-free overload adds no account data.
        data.put("branch_no",branchno);
        ccFunction("CC.600089", data, "1", listener);
    }

    //URL转换
    public static void urlConvert(String inUrl,tdxSendCallBackListener listener) {
        JSONObject data = new JSONObject();
        // The input URL goes under inurl; the converted result arrives only through the listener.
        data.put("inurl",inUrl);
        ccFunction("CC.600090", data, "1", listener);
    }

    //交易密码到期提醒
    public static void getClientPasswordAlert(String client_id, tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // client_id doubles as fund_account, so its length picks the branch fields: 7 characters
        // take the normal account's branch, 8 the credit account's, and any other length gets
        // none.
        ccFunction("CC.600095", client_id, client_id, data, "1", listener);
    }

    //延期操作
    public static void delayClientPasswordAlert(String client_id, tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Same id handling as getClientPasswordAlert, with an empty parameter object.
        ccFunction("CC.600096", client_id, client_id, data, "1", listener);
    }

    //获取客户预留信息
    public static void getClientReservedInfo(String client_id, tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // Same id handling as the two calls above.
        ccFunction("CC.600097", client_id, client_id, data, "1", listener);
    }

    //设置客户预留信息
    public static void setClientReservedInfo(String client_id, String info, tdxSendCallBackListener listener){
        JSONObject data = new JSONObject();
        // info is the only extra field; as with the other reserved-info calls, client_id is also
        // the fund account.
        data.put("info", info);
        ccFunction("CC.600098", client_id, client_id, data, "1", listener);
    }

    /**
     * Client-free sender: adds only app_id to the caller's data, wraps it as requestBody with
     * functionId and parameters next to a password field, and sends it with fixed session params
     * to CCZQFunc:CCZQCenter.
     */
    public static void ccFunction(String functionId,JSONObject data,String useIXMode, tdxSendCallBackListener listener){
        JSONObject context = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            data.put("app_id", "APP_ID_PLACEHOLDER");
            requestBody.put("functionId", functionId);
            requestBody.put("parameters", data);
            context.put("requestBody", requestBody);
            context.put("password","#PASSWORD#");
            JSONObject param = new JSONObject();
            param.put("SendSession","HQSession");
            param.put("SessionID","");
            param.put("sessionType","HQSession");
            param.put("PasswordSessionID","CurSession");
            // UseIXMode is added only for exactly "1"; null, empty, "0" or any other value leaves
            // it out.
            if (!TextUtils.isEmpty(useIXMode) && useIXMode.equals("1")) {
                param.put("UseIXMode", "1");
            }
            // parameters may carry secret keys, so only the function id is logged
            LogUtils.d("functionId="+functionId+"，param="+param.toString());
            // The context and session params travel as JSON strings, and functionId is also passed
            // as the first argument.
            App.tdxSendData(functionId, "CCZQFunc:CCZQCenter", context.toString(), param.toString(), listener);
        } catch (JSONException e) {
            // Only JSONException is caught here; when it happens the request is not sent and the
            // listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * Sets client_id as both client_id and fund_account. When the normal account is logged in, it
     * also adds that account's branch number as op_branch_no and branch_no, entrust way "9" and
     * the op station. Without a login these four fields are left out.
     */
    public static void ccFunction(String functionId, String client_id , JSONObject data, String userIXMode, tdxSendCallBackListener listener) {
        JSONObject context = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            data.put("app_id", "APP_ID_PLACEHOLDER");
            data.put("client_id", client_id);
            data.put("fund_account", client_id);
            // Each link of the chain is null-checked before isLogin(), so a missing helper or
            // account model just skips the branch fields.
            if (CczqAccountHelp.getInstance() != null && CczqAccountHelp.getInstance().getAccountModel() != null && CczqAccountHelp.getInstance().getAccountModel().isLogin()){
                data.put("op_branch_no",CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
                data.put("op_entrust_way","9");
                data.put("op_station",CczqAccountHelp.getInstance().getOpstation());
                data.put("branch_no",CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
            }
            requestBody.put("functionId", functionId);
            requestBody.put("parameters", data);
            context.put("requestBody", requestBody);
            context.put("password","#PASSWORD#");
            JSONObject param = new JSONObject();
            param.put("SendSession","HQSession");
            param.put("SessionID","");
            param.put("sessionType","HQSession");
            param.put("PasswordSessionID","CurSession");
            if (!TextUtils.isEmpty(userIXMode) && userIXMode.equals("1")) {
                param.put("UseIXMode", "1");
            }
            LogUtils.d("funcData="+requestBody.toString()+"，param="+param.toString());
            App.tdxSendData(functionId, "CCZQFunc:CCZQCenter", context.toString(), param.toString(), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 普通账号为7位，信用账号为8位，按长度补充对应账户的营业部信息
    public static void ccFunction(String functionId, String client_id, String fund_account, JSONObject data, String userIXMode, tdxSendCallBackListener listener) {
        // Sets client_id and fund_account separately and chooses branch fields by fund_account
        // length: 7 characters with the normal account logged in, 8 with the credit account logged
        // in, and otherwise none.
        JSONObject context = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            data.put("app_id", "APP_ID_PLACEHOLDER");
            data.put("client_id", client_id);
            data.put("fund_account", fund_account);
            // Length is checked last, after the login checks, so fund_account is dereferenced only
            // when the normal account is logged in. For example, "1234567" with a logged-in normal
            // account adds that account's branch number.
            if (CczqAccountHelp.getInstance() != null && CczqAccountHelp.getInstance().getAccountModel() != null && CczqAccountHelp.getInstance().getAccountModel().isLogin() && fund_account.length()==7){
                data.put("op_branch_no",CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
                data.put("op_entrust_way","9");
                data.put("op_station",CczqAccountHelp.getInstance().getOpstation());
                data.put("branch_no",CczqAccountHelp.getInstance().getAccountModel().getBranchNo());
            }
            // This credit block is independent of the one above; since lengths 7 and 8 exclude
            // each other, at most one of them writes the branch fields.
            if (CczqAccountHelp.getInstance() != null && CczqAccountHelp.getInstance().getXyAccountModel() != null && CczqAccountHelp.getInstance().getXyAccountModel().isLogin() && fund_account.length()==8){
                data.put("op_branch_no",CczqAccountHelp.getInstance().getXyAccountModel().getBranchNo());
                data.put("op_entrust_way","9");
                data.put("op_station",CczqAccountHelp.getInstance().getOpstation());
                data.put("branch_no",CczqAccountHelp.getInstance().getXyAccountModel().getBranchNo());
            }
            requestBody.put("functionId", functionId);
            requestBody.put("parameters", data);
            context.put("requestBody", requestBody);
            context.put("password","#PASSWORD#");
            JSONObject param = new JSONObject();
            param.put("SendSession","HQSession");
            param.put("SessionID","");
            param.put("sessionType","HQSession");
            param.put("PasswordSessionID","CurSession");
            if (!TextUtils.isEmpty(userIXMode) && userIXMode.equals("1")) {
                param.put("UseIXMode", "1");
            }
            LogUtils.d("funcData="+requestBody.toString()+"，param="+param.toString());
            App.tdxSendData(functionId, "CCZQFunc:CCZQCenter", context.toString(), param.toString(), listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //处理通达信返回的数据，转换成CCInfo
    public static CCInfo handleResponse(String tdxMark, String strFuncName, int nErrFlag, String szData){
        // Replies starting with "[" are tdx result arrays. CczqTdxHelp.transferResponse turns them
        // into a TdxInfo, and they are read further only with an error flag of 0 and at least one
        // row.
        if (!TextUtils.isEmpty(szData) && szData.startsWith("[")){
            TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark,strFuncName,nErrFlag,szData);
            if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0 && tdxInfo.getData()!=null && !tdxInfo.getData().isEmpty() && tdxInfo.getData().size()>0){
                JSONArray data = tdxInfo.getData();
                if (data != null && data.size()>0){
                    try {
                        // Only the first row's CCResponse object is mapped, status_code to code,
                        // error_message to message and the nested data object to data. Any
                        // exception here, such as a missing CCResponse, is printed and the method
                        // falls through.
                        JSONObject CCResponse = data.getJSONObject(0).getJSONObject("CCResponse");
                        CCInfo ccInfo = new CCInfo();
                        ccInfo.setCode(CCResponse.getString("status_code"));
                        ccInfo.setMessage(CCResponse.getString("error_message"));
                        ccInfo.setData(CCResponse.getJSONObject("data"));
                        return ccInfo;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Replies starting with "{" are parsed directly as the CCResponse object itself; this
        // parse sits outside any try, so its exceptions go to the caller.
        if (!TextUtils.isEmpty(szData) && szData.startsWith("{")){
            JSONObject CCResponse = JSON.parseObject(szData);
            CCInfo ccInfo = new CCInfo();
            ccInfo.setCode(CCResponse.getString("status_code"));
            ccInfo.setMessage(CCResponse.getString("error_message"));
            ccInfo.setData(CCResponse.getJSONObject("data"));
            return ccInfo;
        }
        // Every other case, including null, empty or unusable input, returns a blank CCInfo rather
        // than null.
        return new CCInfo();
    }

    //处理Tdxinfo返回的数据，转换成CCInfo
    public static CCInfo handleResponse(TdxInfo tdxInfo){
        // Applies the same mapping as the string overload, but starts from an already converted
        // TdxInfo; a null TdxInfo gives a blank CCInfo.
        if (tdxInfo != null) {
            if ( tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0 && tdxInfo.getData() != null && !tdxInfo.getData().isEmpty() && tdxInfo.getData().size() > 0) {
                JSONArray data = tdxInfo.getData();
                if (data != null && data.size() > 0) {
                    try {
                        JSONObject CCResponse = data.getJSONObject(0).getJSONObject("CCResponse");
                        CCInfo ccInfo = new CCInfo();
                        // A missing or empty CCResponse still returns the new CCInfo, just with
                        // nothing set.
                        if (CCResponse != null && !CCResponse.isEmpty()) {
                            ccInfo.setCode(CCResponse.getString("status_code"));
                            ccInfo.setMessage(CCResponse.getString("error_message"));
                            ccInfo.setData(CCResponse.getJSONObject("data"));
                        }
                        return ccInfo;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return new CCInfo();
    }


}
