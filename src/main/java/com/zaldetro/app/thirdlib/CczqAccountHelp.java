/*
 * Keeps one process-wide record of the signed-in trading account, an ordinary AccountModel and a
 * credit XyAccountModel, and fills it from the callbacks of CczqTdxHelp login, trade-account,
 * logout and lock calls. A login callback parses the returned JSON with handleAccountData and then
 * asks for the trade-account list, whose entries replace the model again and decide the login
 * flag. Changes are announced by posting AccountInfoEvent on the default EventBus: "5" after an
 * account is parsed, "6" on logout or an empty account list. getTradeMarkInfo turns a
 * semicolon-separated device result into the opstation string and writes it to crash-report user
 * data and a persistent cache.
 */
package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.AccountInfoHandler;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.model.XyAccountModel;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.view.CczqPasswordDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller.tdxSendCallBackListener;
import com.syvitix.Control.tdxWebViewCtroller.tdxWebCallListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号管理
 */
public class CczqAccountHelp {

    //普通账号
    private volatile AccountModel accountModel;
    //信用账号
    private volatile XyAccountModel xyAccountModel;
    /**
     * Cleared here only when login data starts with "[[-1"; it is otherwise set from outside
     * through setDdiEntrance.
     */
    private volatile boolean ddiEntrance;
    /**
     * True while a login request is in flight: both callLogin variants set it before calling
     * CczqTdxHelp and clear it at the end of their callback, and handleAccountData also clears it
     * when parsing throws.
     */
    private volatile boolean isCCZQ;
    //存储上一次的token
    private volatile String lastToken = "";

    /**
     * Empty until getTradeMarkInfo rebuilds it; afterwards it holds the full station string or the
     * all-NA default.
     */
    private String opstation = "";
    /**
     * Taken from field index 5 of the trade-mark result in getTradeMarkInfo, and reset to empty
     * when that field is empty.
     */
    private String regphone = "";

    public String getRegphone() {
        return regphone;
    }

    public void setRegphone(String regphone) {
        this.regphone = regphone;
    }

    public String getOpstation() {
        return opstation;
    }

    public void setOpstation(String opstation) {
        this.opstation = opstation;
    }

    public boolean isCCZQ() {
        return isCCZQ;
    }

    public void setCCZQ(boolean CCZQ) {
        isCCZQ = CCZQ;
    }

    public boolean isDdiEntrance() {
        return ddiEntrance;
    }

    public void setDdiEntrance(boolean ddiEntrance) {
        this.ddiEntrance = ddiEntrance;
    }

    /**
     * Both models start as fresh objects, so the getters return a model before any login has run,
     * as long as no setter has been passed null.
     */
    private CczqAccountHelp() {
        accountModel = new AccountModel();
        xyAccountModel = new XyAccountModel();
    }

    public AccountModel getAccountModel() {
        return accountModel;
    }

    public void setAccountModel(AccountModel accountModel) {
        this.accountModel = accountModel;
    }

    public XyAccountModel getXyAccountModel() {
        return xyAccountModel;
    }

    public void setXyAccountModel(XyAccountModel xyAccountModel) {
        this.xyAccountModel = xyAccountModel;
    }

    public String getLastToken() {
        return lastToken;
    }

    public void setLastToken(String lastToken) {
        this.lastToken = lastToken;
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile CczqAccountHelp instance = null;

    public static CczqAccountHelp getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, under the
        // lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CczqAccountHelp.class) {
                if (instance == null) {
                    instance = new CczqAccountHelp();
                }
            }
        }
        return instance;
    }

    /**
     * 普通登录账号
     */
    public void callLogin() {
        // Runs the same login flow with an empty token.
        callLogin("");
    }

    /**
     * 普通登录账号回调
     */
    public void callLogin(String token) {
        // Set before the request starts, so isCCZQ() reports true until the callback below clears
        // it.
        isCCZQ = true;

        CczqTdxHelp.callLogin(token, new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark login=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                if (szData != null && szData.length() > 0) {
                    // The "[[-1" prefix only clears ddiEntrance; the data is still passed on to
                    // handleAccountData.
                    if (szData.startsWith("[[-1")) {
                        ddiEntrance = false;
                    }
                    // isFromLogin is true, so no account queries start here; they start when
                    // getTradeAccounts hands each entry to handleAccountData with false.
                    handleAccountData(szData, true);
                    getTradeAccounts();
                } else {
                    // Null or empty login data only clears the login flag; the rest of the current
                    // model is left as it was.
                    accountModel.setLogin(false);
                }
                // Cleared on both branches, so the in-flight flag never outlives the callback.
                isCCZQ = false;
                LogUtils.d("callLogin end");
            }

        });


    }

    /**
     * 普通登录账号回调
     */
    public void callLogin(String token, LoginListener loginListener) {
        // Same flow as callLogin(String), but it also reports the outcome to loginListener.
        isCCZQ = true;

        CczqTdxHelp.callLogin(token, new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark login=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                if (szData != null && szData.length() > 0) {
                    if (szData.startsWith("[[-1")) {
                        ddiEntrance = false;
                    }
                    handleAccountData(szData, true);
                    getTradeAccounts();
                } else {
                    accountModel.setLogin(false);
                }
                // The listener gets an empty code and the login flag as read after
                // getTradeAccounts() returns; whether the trade-account callback has updated the
                // flag by then depends on when CczqTdxHelp calls it back.
                loginListener.onLoginListener("", accountModel.isLogin());
                isCCZQ = false;
                LogUtils.d("callLogin end");
            }

        });

    }

    public interface LoginListener {
        void onLoginListener(String code, boolean isLogin);
    }

    /**
     * 检查账户是否登录，没有登录则调用登录
     */
    public boolean checkLogin() {
        // The return value is read right after callLogin(), so it stays false if the login
        // callback has not run yet.
        LogUtils.d("isLogin=" + accountModel.isLogin());
        if (!accountModel.isLogin()) {
            callLogin();
        }
        return accountModel.isLogin();
    }

    /**
     * 获取交易账号
     */
    public void getTradeAccounts() {
        // The loop checks the flag at the top, so the entry with HostType 0 is still processed and
        // the loop stops after it. Example: HostType values [1, 0, 0]: i=0 is skipped inside
        // handleAccountData, i=1 sets the flag and replaces the account, i=2 breaks, and login
        // ends true.
        CczqTdxHelp.callTradeAcc(new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d(strFuncName + ",callTradeAcc=" + szData);
                try {
                    // An empty array, or a null result from parseArray, takes the else branch and
                    // marks the account logged out.
                    JSONArray jsonArray = JSONArray.parseArray(szData);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        boolean flag = false;
                        for (int i = 0; i < jsonArray.size(); i++) {
                            if (flag) {
                                break;
                            }
                            JSONObject obj = JSONObject.parseObject(jsonArray.getString(i));
                            int hostType = obj.getIntValue("HostType");
                            if (hostType == 0) {
                                flag = true;
                            }
                            handleAccountData(jsonArray.getString(i), false);
                        }
                        // Entries with a HostType other than 0 never replace the field, because
                        // handleAccountData sets login false only on its own local model; so the
                        // flag is true only when a HostType 0 entry was reached.
                        accountModel.setLogin(flag);
                    } else {
                        accountModel.setLogin(false);

                        // Event "6" is the same one callLogout posts, so listeners treat an empty
                        // account list like a logout.
                        EventBus.getDefault().post(new AccountInfoEvent("6", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("callTradeAcc end");
            }

        });
    }

    /**
     * 获取信用交易账号
     */
    public void getCreditAccounts() {
        // Uses the same callTradeAcc request as getTradeAccounts; it differs in looking for
        // HostType 1 and filling the credit model.
        CczqTdxHelp.callTradeAcc(new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d(strFuncName + ",callXyTradeAcc=" + szData);
                try {
                    JSONArray jsonArray = JSONArray.parseArray(szData);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        boolean flag = false;
                        for (int i = 0; i < jsonArray.size(); i++) {
                            if (flag) {
                                break;
                            }
                            JSONObject obj = JSONObject.parseObject(jsonArray.getString(i));
                            int hostType = obj.getIntValue("HostType");
                            if (hostType == 1) {
                                flag = true;
                            }
                            handleCreditAccountData(jsonArray.getString(i), false);
                        }
                        // The credit login flag is true only if an entry with HostType 1 was
                        // reached.
                        xyAccountModel.setLogin(flag);

                    } else {
                        // Unlike the ordinary path, an empty list posts no event.
                        xyAccountModel.setLogin(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("callXyTradeAcc end=" + xyAccountModel.toString());
            }

        });
    }

    /**
     * Builds a fresh XyAccountModel in a local that shadows the accountModel field name; only the
     * assignment at the end replaces xyAccountModel.
     */
    private void handleCreditAccountData(String szData, boolean isFromLogin) {
        LogUtils.d("handleCreditAccountData=" + szData);

        try {
            XyAccountModel accountModel = new XyAccountModel();

            JSONObject obj = JSONObject.parseObject(szData);
            // A missing HostType key is not a rejection: the entry is still parsed as a credit
            // account.
            if (obj.containsKey("HostType")) {
                int hostType = obj.getIntValue("HostType");
                if (hostType == 1) {
                    accountModel.setHostType(obj.getIntValue("HostType"));
                } else {
                    // Marks only the local model; the stored credit model is left unchanged.
                    accountModel.setLogin(false);
                    return;
                }
            }
            if (obj.containsKey("Name")) {
                accountModel.setAccountName(obj.getString("Name"));
            }
            if (obj.containsKey("SessionID")) {
                accountModel.setSessionID(obj.getString("SessionID"));
            }
            if (obj.containsKey("KHH")) {
                accountModel.setAccountNo(obj.getString("KHH"));
            }
            if (obj.containsKey("DFKHDM")) {
                // DFKHDM feeds the client id, which the ordinary-account parser does not read.
                accountModel.setClientId(obj.getString("DFKHDM"));
            }
            if (obj.containsKey("DFFZDM")) {
                accountModel.setBranchNo(obj.getString("DFFZDM"));
            }
            // The login flag is set before ZJZH is read; if reading ZJZH throws, the field is not
            // replaced at all.
            accountModel.setLogin(true);
            if (obj.containsKey("ZJZH")) {
                List<String> zjzhList = new ArrayList<>();
                accountModel.setAccountList(zjzhList);
                JSONArray jsonArray = obj.getJSONArray("ZJZH");
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    zjzhList.add(jsonArray.get(i).toString());
                }
            }
            this.xyAccountModel = accountModel;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出登录
     */
    public void callLogout() {
        // The local state is reset just after the logout request is started, without waiting for
        // its result. On success the callback resets it again, so event "6" can be posted twice;
        // on failure only a toast is shown, but the account is already cleared.
        CczqTdxHelp.callLogout(new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.e("tdxQuitTrade tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                // A non-zero result code counts as failure, and its filtered error text is shown
                // as a short toast.
                ResultValue resultValue = CommonViewUtils.getResultValue(CommonViewUtils.getContext(), szData, nErrFlag);
                if (resultValue.getResultCode() != 0) {
                    Toast.makeText(CommonViewUtils.getContext(), CommonViewUtils.getFilterMessage(resultValue.getErrorInfo()), Toast.LENGTH_SHORT).show();
                } else {
                    accountModel = new AccountModel();
                    accountModel.setLogin(false);
                    EventBus.getDefault().post(new AccountInfoEvent("6", ""));
                }
            }
        });
        // Clears the account right away, so callers see a logged-out state even before the logout
        // callback runs.
        accountModel = new AccountModel();
        accountModel.setLogin(false);
        LogUtils.d("logout=" + accountModel.toString());
        EventBus.getDefault().post(new AccountInfoEvent("6", ""));
    }

    /**
     * Only asks for the lock state and logs it; no field is changed.
     */
    public void callTradeLocked() {
        LogUtils.d("callTradeLocked tdxMark");
        CczqTdxHelp.callTradeLocked(new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("callTradeLocked tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                // Reads "Locked" from the first row only, and only when the error code is 0 and at
                // least one row came back.
                if (tdxInfo.getErrorCode() == 0 && tdxInfo.getNum() > 0) {
                    if (tdxInfo.getData().getJSONObject(0).containsKey("Locked")) {
                        String locked = tdxInfo.getData().getJSONObject(0).getString("Locked");
                        if (!TextUtils.isEmpty(locked)) {
                            if (locked.equals("0")) {
                                LogUtils.d("tradeLocked ok");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 处理账户的数据
     */
    private void handleAccountData(String szData, boolean isFromLogin) {
        // Parses one account entry into a new AccountModel and stores it only if the entry is
        // accepted. isFromLogin decides whether the account queries in initData start.
        LogUtils.d("handleAccountData=" + szData);
        try {
            AccountModel accountModel = new AccountModel();

            JSONObject obj = JSONObject.parseObject(szData);
            // As in the credit parser, a missing HostType key still lets the entry through.
            if (obj.containsKey("HostType")) {
                int hostType = obj.getIntValue("HostType");
                if (hostType == 0) {
                    accountModel.setHostType(obj.getIntValue("HostType"));
                } else {
                    // Returning here skips CommonViewUtils and the event, so rejected entries post
                    // nothing.
                    accountModel.setLogin(false);
                    return;
                }

            }
            if (obj.containsKey("Name")) {
                accountModel.setAccountName(obj.getString("Name"));
            }
            if (obj.containsKey("SessionID")) {
                accountModel.setSessionID(obj.getString("SessionID"));
            }
            if (obj.containsKey("KHH")) {
                accountModel.setAccountNo(obj.getString("KHH"));
            }

            if (obj.containsKey("DFFZDM")) {
                accountModel.setBranchNo(obj.getString("DFFZDM"));
            }

            accountModel.setLogin(true);
            if (obj.containsKey("ZJZH")) {
                List<String> zjzhList = new ArrayList<>();
                accountModel.setAccountList(zjzhList);
                JSONArray jsonArray = obj.getJSONArray("ZJZH");
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    zjzhList.add(jsonArray.get(i).toString());
                }
            }
            // The field is replaced before initData and the "5" event, so code reacting to either
            // sees the new model.
            this.accountModel = accountModel;
            // Login data alone does not start the queries; they run for trade-account entries that
            // carry an account number.
            if (null != accountModel.getAccountNo() && !isFromLogin) {
                initData(accountModel.getAccountNo());

            }
            // Client id and name are passed on even when they are null.
            CommonViewUtils.setClientId(accountModel.getAccountNo());
            CommonViewUtils.setClientName(accountModel.getAccountName());
            EventBus.getDefault().post(new AccountInfoEvent("5", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the in-flight login flag when parsing fails.
            isCCZQ = false;
        }

    }


    /**
     * Starts the account queries one after another with the same account number; the account-info
     * call gets the number with "8" in front, e.g. "123" becomes "8123".
     */
    public void initData(String accountNo) {
        AccountInfoHandler.getCustomerInfo(accountNo);
        AccountInfoHandler.getBalanceInfo(accountNo);
        AccountInfoHandler.getClientServiceInfo(accountNo);
        AccountInfoHandler.getClientPrefer(accountNo);
        DDIInfoHandler.queryDDIAccount(accountNo);
        CczqCCHelp.appLaunchStatistics(accountNo, null);
        AccountInfoHandler.getAccountIncomeDate();
        AccountInfoHandler.getAccountInfo(accountNo, "8" + accountNo);
        AccountInfoHandler.getClientReservedInfo();//预留信息
    }

    /**
     * 获取交易密码警告提示
     */
    public void getClientPasswordAlert(Context mContext, String clientId) {

        // The dialog appears only when the reply has error flag 0, at least one row, code "0" and
        // status "1", and mContext is non-null and not finishing. mContext is cast to Activity, so
        // it must be one.
        CczqCCHelp.getClientPasswordAlert(clientId, new tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0) {
                    if (tdxInfo.getNum() > 0) {
                        CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                        if ("0".equals(ccInfo.getCode()) && "1".equals(ccInfo.getData().getString("status"))) {
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                new CczqPasswordDialog.Builder(mContext)
                                        .setTitle(ccInfo.getData().getString("hint"))
                                        .setPositiveButton("立即修改", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Passes the reply's open_id to callBase with no
                                                // callback.
                                                CczqTdxHelp.callBase(ccInfo.getData().getString("open_id"), null);
                                            }
                                        })
                                        .setNegativeButton("暂不修改，使用原密码", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The delay request uses the stored account number
                                                // from the singleton, not the clientId argument.
                                                CczqCCHelp.delayClientPasswordAlert(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), new tdxSendCallBackListener() {
                                                    @Override
                                                    public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                        LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                                                    }
                                                });
                                            }
                                        }).setCloseButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                        .create().show();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Builds opstation as "MA;" plus key=value pairs in a fixed order, using "NA" for any empty
     * field, and then stores the result.
     */
    public void getTradeMarkInfo() {
        CczqTdxHelp.getTradeMarkInfo(new tdxWebCallListener() {
            @Override
            public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0) {
                    if (tdxInfo.getNum() > 0) {
                        String result = tdxInfo.getData().getJSONObject(0).getString("RESULT");

                        // Only a non-empty result that contains ';' is parsed. Otherwise opstation
                        // keeps its earlier value, but it is still written out below.
                        if (!TextUtils.isEmpty(result) && result.contains(";")) {
                            String[] resultArr = result.split(";");
                            // highest index read below is 20
                            if (resultArr.length > 20) {
                                String umpn = AppUtil.getPhoneNo(TdxApp.getContext());
                                // Reset here so the pairs below are appended from scratch.
                                opstation = "";
                                //IIP：手机公网IP，移动设备的出口IP
                                if (!TextUtils.isEmpty(resultArr[8])) {
                                    opstation += "IIP=" + resultArr[8];
                                } else {
                                    opstation += "IIP=NA";
                                }
                                //IPORT：手机公网端口
                                if (!TextUtils.isEmpty(resultArr[20])) {
                                    opstation += ";IPORT=" + resultArr[20];
                                } else {
                                    opstation += ";IPORT=NA";
                                }
                                //LIP：手机私网IP，手机分配的内网IP
                                if (!TextUtils.isEmpty(resultArr[1])) {
                                    opstation += ";LIP=" + resultArr[1];
                                } else {
                                    opstation += ";LIP=NA";
                                }
                                //MAC：手机MAC地址
                                if (!TextUtils.isEmpty(resultArr[9])) {
                                    // Colons are removed from the MAC field, e.g. "0a:1b:2c"
                                    // becomes "0a1b2c".
                                    if (resultArr[9].contains(":")) {
                                        opstation += ";MAC=" + resultArr[9].replaceAll(":", "");
                                    } else {
                                        opstation += ";MAC=" + resultArr[9];
                                    }
                                } else {
                                    opstation += ";MAC=NA";
                                }
                                //IMEI：手机IMEI
                                if (!TextUtils.isEmpty(resultArr[11])) {
                                    opstation += ";IMEI=" + resultArr[11];
                                } else {
                                    opstation += ";IMEI=NA";
                                }
                                //RMPN：手机注册手机号码
                                if (!TextUtils.isEmpty(resultArr[5])) {
                                    opstation += ";RMPN=" + resultArr[5];

                                    // regphone is updated together with RMPN, so the two always
                                    // match after a full parse.
                                    regphone = resultArr[5];
                                } else {
                                    opstation += ";RMPN=NA";

                                    regphone = "";
                                }
                                //UMPN：手机SIM卡手机号码
                                if (!TextUtils.isEmpty(umpn)) {
                                    opstation += ";UMPN=" + umpn;
                                } else {
                                    opstation += ";UMPN=NA";
                                }
                                //ICCID：手机SIM卡卡号
                                if (!TextUtils.isEmpty(resultArr[17])) {
                                    opstation += ";ICCID=" + resultArr[17];
                                } else {
                                    opstation += ";ICCID=NA";
                                }
                                //OSV：手机操作系统名称和版本
                                if (AppUtil.isHarmonyOs()) {
                                    String manufacturer = AppUtil.getHarmonyVersion();
                                    if (!TextUtils.isEmpty(manufacturer)) {
                                        opstation += ";OSV=Harmony" + manufacturer;
                                    } else {
                                        opstation += ";OSV=HarmonyNA";
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                                        opstation += ";OSV=ADR" + Build.VERSION.RELEASE;
                                    } else {
                                        opstation += ";OSV=ADRNA";
                                    }
                                }
                                //IMSI：手机SIM卡IMSI号
                                if (!TextUtils.isEmpty(resultArr[18])) {
                                    opstation += ";IMSI=" + resultArr[18];
                                } else {
                                    opstation += ";IMSI=NA";
                                }
                                // CVER has no NA fallback, so an empty field 13 gives "CVER=".
                                opstation += ";@;CVER=" + resultArr[13];

                                opstation += ";TDXADR";
                                // "MA;" goes on last, giving
                                // "MA;IIP=...;IPORT=...;...;IMSI=...;@;CVER=...;TDXADR".
                                opstation = "MA;" + opstation;
                            }
                        }

                    } else {
                        //默认数值
                        opstation = "MA;IIP=NA;IPORT=NA;LIP=NA;MAC=NA;IMEI=NA;RMPN=NA;UMPN=NA;ICCID=NA;OSV=ADRNA;IMSI=NA;@;CVER=NA;TDXADR";
                    }
                } else {
                    //默认数值
                    opstation = "MA;IIP=NA;IPORT=NA;LIP=NA;MAC=NA;IMEI=NA;RMPN=NA;UMPN=NA;ICCID=NA;OSV=ADRNA;IMSI=NA;@;CVER=NA;TDXADR";
                }
                // Semicolons become '|' in the crash-report copy only; the stored opstation keeps
                // its semicolons.
                CrashReport.putUserData(TdxApp.getContext(), "Opstation", opstation.replace(';', '|'));
                LogUtils.d(opstation.length() + ",opstation=" + opstation);

                // The same string is saved under the key "opstation" through
                // tdxWebSetLastingCacheData; the reply is only logged.
                JSONObject reqDataItem = new JSONObject();
                reqDataItem.put("SharePreKey", "opstation");
                reqDataItem.put("SharePreValue", opstation);
                CczqTdxHelp.tdxFuncCall("tdxWebSetLastingCacheData", "tdxWebSetLastingCacheData", reqDataItem.toString(), new tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);

                    }
                });

            }
        });
    }


    /**
     * Reads from the helper passed in, not from this instance. The client id and the fund account
     * both take the account number, and the risk level is copied only when adequacy matching is
     * present.
     */
    public IndividualInfoModel switchAccount2IndividualInfo(CczqAccountHelp accountHelp) {
        AccountModel account = accountHelp.getAccountModel();
        IndividualInfoModel model = new IndividualInfoModel();
        model.setClientId(account.getAccountNo());
        model.setFundAccount(account.getAccountNo());
        model.setClientName(account.getAccountName());
        model.setEducation(account.getEducation());
        model.setOccupation(account.getOccupation());
        model.setAddress(account.getAddress());
        model.setPhoneNumber(account.getPhoneNo());
        model.setPostCode(account.getPostCode());
        model.setEmail(account.getEmail());
        model.setCompanyName(account.getCompanyName());
        model.setAnnualIncome(account.getAnnualIncome());
        model.setAccountCreateDate(account.getAccountCreateDate());
        if (null != account.getAdequacyMatching()) {
            model.setRiskLevel(account.getAdequacyMatching().getRiskLevel());
        }
        model.setSecRelationName(account.getRelationName());
        model.setSecRelationPhone(account.getRelationPhone());
        model.setSecRelationSocial(account.getRelationSocial());
        //家庭固话
        model.setHomeTel(account.getHomeTel());
        return model;
    }
}
