/*
 * Bridges DDI account screens to a remote service and the shared account state: each public static
 * method sends one request through a DDI, CC or Tdx helper and handles the answer in an anonymous
 * tdxSendCallBackListener. Most callbacks log the raw arguments, turn them into a TdxInfo with
 * CczqTdxHelp.transferResponse, and treat the call as successful only when the error flag is 0 and
 * the row count is positive. Results reach the UI only as DDIInfoEvent posts on the default
 * EventBus, keyed by a string code, with "-1" used for most failures. Some callbacks also write
 * into the AccountModel held by the CczqAccountHelp singleton, which later calls such as
 * getDDIIncome then read back.
 */
package com.zaldetro.app.frame.eventbus.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.DDIInfo;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqDDIHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Control.tdxWebViewCtroller;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of static request methods, so callers never create an instance. Every result
 * comes back later, inside a callback, as an EventBus post and never as a return value.
 */
public class DDIInfoHandler {


    /**
     * Loads the DDI account rows for the logged-in client, stores a DDIInfo on the shared
     * AccountModel, and posts code "0" on both success and failure. On failure the error text
     * travels with the event.
     */
    public static void queryDDIAccount(String accountNo) {
        CczqDDIHelp.queryDDIAccount(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                // Logging the raw callback arguments before parsing keeps the exact server payload
                // in the debug log whichever branch runs next.
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                // Success needs both a zero error flag and at least one row. A zero flag with zero
                // rows goes to the else branch, which treats it as "no account" rather than as an
                // error.
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //queryDDIAccount
                    AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                    // One DDIInfo is reused for every row, so each iteration overwrites the last.
                    // If no row has account status "0", the stored object holds the values of the
                    // final row. For example, with rows whose statuses are "1" and then "2", the
                    // fields from the "2" row are kept.
                    DDIInfo ddiInfo = new DDIInfo();
                    for (int i = 0; i < tdxInfo.getData().size(); i++) {
                        JSONObject data = tdxInfo.getData().getJSONObject(i);
                        String prodta_no = data.getString("prodta_no");
                        String prod_account = data.getString("prod_account");
                        String trans_account = data.getString("trans_account");
                        String prod_code = data.getString("prod_code");
                        String prodcash_status = data.getString("prodcash_status");
                        String prodcash_balance = data.getString("prodcash_balance");
                        String prodcashacct_status = data.getString("prodcashacct_status");
                        ddiInfo.setClientId(accountModel.getAccountNo());
                        ddiInfo.setTa(prodta_no);
                        ddiInfo.setAccount(prod_account);
                        ddiInfo.setTransAccount(trans_account);
                        ddiInfo.setCode(prod_code);
                        ddiInfo.setStatus(prodcash_status);
                        ddiInfo.setBalance(prodcash_balance);
                        ddiInfo.setAccStatus(prodcashacct_status);
                        // The first row whose prodcashacct_status is "0" wins. It is stored and
                        // the event posted immediately, and the return skips the post-loop store
                        // so later rows cannot overwrite it.
                        if ("0".equals(prodcashacct_status)) {
                            //成功开通
                            CczqAccountHelp.getInstance().getAccountModel().setDdiInfo(ddiInfo);
                            EventBus.getDefault().post(new DDIInfoEvent("0", ""));
                            return;
                        }
                    }
                    // Reached only when no row has status "0". The last row's values are stored,
                    // and the same success code "0" is posted.
                    CczqAccountHelp.getInstance().getAccountModel().setDdiInfo(ddiInfo);
                    //查询结束,
                    EventBus.getDefault().post(new DDIInfoEvent("0", ""));
                } else {
                    // Error code 0, empty error text and no data means the query worked but found
                    // nothing, so an empty DDIInfo is stored. Any other failure stores null, so
                    // readers such as getDDIIncome can tell "not opened" from "unknown".
                    if (tdxInfo.getErrorCode() == 0 && TextUtils.isEmpty(tdxInfo.getErrorInfo()) && (tdxInfo.getData() == null || tdxInfo.getData().isEmpty())) {
                        CczqAccountHelp.getInstance().getAccountModel().setDdiInfo(new DDIInfo());
                    } else {
                        CczqAccountHelp.getInstance().getAccountModel().setDdiInfo(null);
                    }
                    EventBus.getDefault().post(new DDIInfoEvent("0", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Queries adequacy records for the account between the two dates. It posts code "3" carrying
     * the first row as a JSONObject, or "-1" with the error text.
     */
    public static void queryDDIAdequacy(String accountNo, String beginDate, String endDate) {
        CczqDDIHelp.queryDDIAdequacy(accountNo, beginDate, endDate, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //查询成功
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    if (data.isEmpty()) {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("3", data));
                    }
                } else {
                    //查询失败
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Follows the same pattern as queryDDIAdequacy, but for the appropriateness check, and posts
     * code "23" with the first row on success. An empty first row or a failed call both post "-1".
     */
    public static void checkAppropriateInfo(String accountNo, String beginDate, String endDate) {
        CczqDDIHelp.checkAppropriateInfo(accountNo, beginDate, endDate, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //查询成功
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    if (data.isEmpty()) {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("23", data));
                    }
                } else {
                    //查询失败
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Asks whether the account can open DDI. The TdxInfo is unwrapped into a CCInfo, and the
     * check_result integer is posted under code "5" when the CCInfo code is "0".
     */
    public static void checkOpenDDI(String accountNo) {
        CczqDDIHelp.checkOpenDDI(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        // fastjson's getIntValue yields 0 when the key is missing, so an absent
                        // check_result reaches subscribers as 0.
                        int check_result = ccInfo.getData().getIntValue("check_result");
                        EventBus.getDefault().post(new DDIInfoEvent("5", check_result));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }


    /**
     * Fetches the business protocol for the fixed business code passed here. On success it posts
     * the CCInfo data under code "6", the same code getDDIProtocol uses, so subscribers receive
     * both through one path.
     */
    public static void getBusinessProtocol(String accountNo) {
        CczqCCHelp.getBusinessProtocol(accountNo, "M001", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        EventBus.getDefault().post(new DDIInfoEvent("6", ccInfo.getData()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }


    /**
     * Looks up the securities account that belongs to the given TA. On a match it saves the
     * account on the shared AccountModel and posts code "1" with the account. Every other outcome
     * falls through to a single "-1" post at the end.
     */
    public static void openSecumAccount(String accountNo, String chilDanTA) {
        CczqDDIHelp.openSecumAccount(accountNo, chilDanTA, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    String prodta_no = data.getString("prodta_no");
                    String secum_account = data.getString("secum_account");
                    // The returned TA must be non-empty and equal chilDanTA, and secum_account
                    // must be non-empty. A row for a different TA is rejected even when the server
                    // reports success.
                    if (!TextUtils.isEmpty(prodta_no) && prodta_no.equals(chilDanTA) && !TextUtils.isEmpty(secum_account)) {
                        //查到当前子账户下对应的证券账户
                        accountModel.setSecumAccount(secum_account);
                        // The fetched model is changed in place and then set back on the
                        // singleton, so any other holder of that model instance sees the new
                        // securities account too.
                        CczqAccountHelp.getInstance().setAccountModel(accountModel);
                        EventBus.getDefault().post(new DDIInfoEvent("1", secum_account));
                        return;
                    }
                }
                // Reached on transport failure, on zero rows, or on a successful reply that fails
                // the TA match. In the last case the error text may be empty even though the event
                // signals failure.
                EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
            }
        });
    }


    /**
     * Registers the DDI account with the securities account, asset account and risk level. Only a
     * first row that contains a serial_no counts as success and posts code "2" with an empty
     * payload.
     */
    public static void openDDIAccount(String accountNo, String secum_account, String assetaccount, String risklevel) {
        CczqDDIHelp.registerDDIAccount(accountNo, secum_account, assetaccount, risklevel, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    // A successful flag is not enough here: without a serial_no key in the first
                    // row the reply is reported as "-1" with whatever error text the TdxInfo
                    // carries.
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    //查到当前流水号
                    if (!data.isEmpty() && data.containsKey("serial_no")) {
                        EventBus.getDefault().post(new DDIInfoEvent("2", ""));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                    }
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Signs the fund electronic contract for the given TA and TA account. It uses the same
     * serial_no test as openDDIAccount, but posts code "19" on success.
     */
    public static void signElectronicAgreement(String prodta_no, String prodta_account, String assetaccount) {
        CczqTdxHelp.signFundElectronicContract(prodta_no, prodta_account, assetaccount, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    //查到当前流水号
                    if (!data.isEmpty() && data.containsKey("serial_no")) {
                        EventBus.getDefault().post(new DDIInfoEvent("19", ""));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                    }
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }

    /**
     * Sends the add-client-right request with the fixed right flag shown. Any first row that
     * contains an error_no key is posted whole under code "20", so subscribers must inspect
     * error_no themselves to learn the outcome.
     */
    public static void addClientRight(String accountNo) {
        CczqTdxHelp.addClientRight(accountNo, "e", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    if (!data.isEmpty() && data.containsKey("error_no")) {
                        EventBus.getDefault().post(new DDIInfoEvent("20", data));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                    }
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }

    /**
     * 获取开通结果
     */
    public static void getOpenDDIResult(String accountNo) {
        // Unwraps the reply into a CCInfo and posts its data under code "7" when the CCInfo code
        // is "0", or under "-1" with the CCInfo message otherwise.
        CczqDDIHelp.getOpenDDIResult(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        EventBus.getDefault().post(new DDIInfoEvent("7", ccInfo.getData()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads the earnings figures and merges them into the DDIInfo already stored on the
     * AccountModel, then posts code "13" with no payload. Subscribers read the figures from the
     * model, not from the event.
     */
    public static void getDDIIncome(String accountNo) {
        CczqDDIHelp.getDDIIncome(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        JSONObject data = ccInfo.getData();
                        if (!data.isEmpty()) {
                            // fastjson's getDoubleValue returns 0 for a missing key, so an absent
                            // earnings field overwrites the stored value with 0.0 rather than
                            // leaving it unchanged.
                            double last_earning = data.getDoubleValue("xjb_yesterday_earnings");
                            double total_earning = data.getDoubleValue("xjb_total_earnings");
                            double total_cash = data.getDoubleValue("xjb_total_cash");
                            double frozen_amount = data.getDoubleValue("frozen_amount");
                            // The stored DDIInfo can be null, for instance after a failed
                            // queryDDIAccount. In that case the figures are dropped, but code "13"
                            // is still posted.
                            DDIInfo ddiInfo = CczqAccountHelp.getInstance().getAccountModel().getDdiInfo();
                            if (ddiInfo != null) {
                                ddiInfo.setLastEarning(last_earning);
                                ddiInfo.setTotalEarning(total_earning);
                                ddiInfo.setTotalCash(total_cash);
                                ddiInfo.setFrozenAmount(frozen_amount);
                                CczqAccountHelp.getInstance().getAccountModel().setDdiInfo(ddiInfo);
                            }
                        }
                        EventBus.getDefault().post(new DDIInfoEvent("13", ""));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Reads enable_export_amount from the CCInfo data and posts it as a string under code "8".
     */
    public static void getTransferOutAmount(String accountNo) {
        CczqDDIHelp.getTransferOutAmount(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        String enable_export_amount = ccInfo.getData().getString("enable_export_amount");
                        EventBus.getDefault().post(new DDIInfoEvent("8", enable_export_amount));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Overload for a specific TA and product. It reads enable_sell from the first raw row instead
     * of going through CCInfo, yet posts under the same code "8", so subscribers cannot tell the
     * two overloads apart by code.
     */
    public static void getTransferOutAmount(String accountNo, String prodta_no, String prod_code) {
        CczqDDIHelp.getTransferOutAmount(accountNo, prodta_no, prod_code, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    String enable_sell = tdxInfo.getData().getJSONObject(0).getString("enable_sell");
                    EventBus.getDefault().post(new DDIInfoEvent("8", enable_sell));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }

    /**
     * Submits a DDI transfer-out. The first reply row is posted unchanged under code "4", and "-1"
     * with the error text is posted otherwise.
     */
    public static void ddiTransferOut(String accountNo, String prodta_no, String prod_code, String in_account_value, String assetaccount, String prodta_account) {
        CczqDDIHelp.ddiTransferOut(accountNo, prodta_no, prod_code, in_account_value, assetaccount, prodta_account, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    EventBus.getDefault().post(new DDIInfoEvent("4", data));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }

    /**
     * Queries the normal transfer-out date for the TA. The CCInfo data goes out under code "14";
     * both a non-"0" CCInfo code and a failed TdxInfo post "-1".
     */
    public static void getTransferOutNormalDate(String accountNo, String prodta_no) {
        CczqDDIHelp.getTransferOutNormalDate(accountNo, prodta_no, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        EventBus.getDefault().post(new DDIInfoEvent("14", ccInfo.getData()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }

                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Pages through the transfer detail list for the given date and page. Both values are echoed
     * back in the payload so the subscriber can match a reply to its request.
     */
    public static void getDDITransferDetail(String accountNo, int date, int page) {
        CczqDDIHelp.getDDITransferDetail(accountNo, date, page, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        // The payload is one string joined with "*". For example, date 30, page 2
                        // and data {"a":1} become "30*2*{"a":1}", and subscribers split on the
                        // first two separators.
                        EventBus.getDefault().post(new DDIInfoEvent("11", date + "*" + page + "*" + ccInfo.getData()));//全部传递给前台
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Pages through the income detail list. It echoes dateUnit, dateCount and page ahead of the
     * data, in that order, so replies can be matched to their request.
     */
    public static void getDDIIncomeDetail(String accountNo, String condition, int page, String prodCode, int dateCount, String dateUnit) {
        CczqDDIHelp.getDDIIncomeDetail(accountNo, condition, page, prodCode, dateCount, dateUnit, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        // For example, dateUnit "d", dateCount 7 and page 1 produce "d*7*1*"
                        // followed by the JSON text of the data. The order here differs from
                        // getDDITransferDetail, so the splitting code must match it.
                        EventBus.getDefault().post(new DDIInfoEvent("12", dateUnit + "*" + dateCount + "*" + page + "*" + ccInfo.getData()));//全部传递给前台
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Submits a DDI transfer-in and posts the first reply row under code "9", or "-1" with the
     * error text.
     */
    public static void ddiTransferIn(String accountNo, String in_account_value, String assetaccount, String prodta_account, String prod_code) {
        CczqDDIHelp.ddiTransferIn(accountNo, in_account_value, assetaccount, prodta_account, prod_code, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    EventBus.getDefault().post(new DDIInfoEvent("9", data));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }

            }
        });
    }

    /**
     * Revokes the DDI request identified by ddi_appid. On success it posts the first row under
     * code "17".
     */
    public static void ddiRevoke(String accountNo, String ddi_appid) {
        CczqDDIHelp.ddiRevoke(accountNo, ddi_appid, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    EventBus.getDefault().post(new DDIInfoEvent("17", data));
                } else {
                    // Unlike most methods, failure here posts code "18" instead of "-1", so the
                    // revoke screen receives its own error code.
                    EventBus.getDefault().post(new DDIInfoEvent("18", tdxInfo.getErrorInfo()));
                }
            }
        });
    }

    /**
     * Cancels DDI for the account, posting the first reply row under code "15" or "-1" with the
     * error text.
     */
    public static void ddiCancel(String accountNo) {
        CczqDDIHelp.ddiCancel(accountNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    //具体处理逻辑
                    JSONObject data = tdxInfo.getData().getJSONObject(0);
                    EventBus.getDefault().post(new DDIInfoEvent("15", data));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", tdxInfo.getErrorInfo()));
                }
            }
        });
    }


    /**
     * Lists DDI products for the account and product code. The reply is turned straight into a
     * CCInfo by the four-argument handleResponse, with no TdxInfo and no error-flag or row-count
     * gate.
     */
    public static void getDDIList(String accountNo,String prodCode) {
        CczqDDIHelp.getDDIList(accountNo, prodCode, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                //非TdxInfo
                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                // Success is decided only by the CCInfo code "0". The data is posted under code
                // "21"; any other code posts the CCInfo message under "-1".
                if (ccInfo.getCode().equals("0")) {
                    EventBus.getDefault().post(new DDIInfoEvent("21", ccInfo.getData()));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                }
            }
        });
    }


    /**
     * Binds a product account and code to the client. It uses the same direct CCInfo parsing as
     * getDDIList and posts code "22" on success.
     */
    public static void bindDDI(String accountNo,String prod_account,String prod_code) {
        CczqDDIHelp.bindDDI(accountNo, prod_account, prod_code, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                //非TdxInfo
                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, strFuncName, nErrFlag, szData);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                if (ccInfo.getCode().equals("0")) {
                    EventBus.getDefault().post(new DDIInfoEvent("22", ccInfo.getData()));
                } else {
                    EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                }
            }
        });
    }


    /**
     * Fetches the protocol for a caller-chosen business code. It differs from getBusinessProtocol
     * only in the helper method it calls and that the code is passed in, and it posts the same
     * code "6" on success.
     */
    public static void getDDIProtocol(String accountNo,String businessCode) {
        CczqCCHelp.getDDIProtocol(accountNo, businessCode, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag()==0&&tdxInfo.getNum()>0){
                    CCInfo ccInfo = CczqCCHelp.handleResponse(tdxInfo);
                    if (ccInfo.getCode().equals("0")) {
                        EventBus.getDefault().post(new DDIInfoEvent("6", ccInfo.getData()));
                    } else {
                        EventBus.getDefault().post(new DDIInfoEvent("-1", ccInfo.getMessage()));
                    }
                }
            }
        });
    }


    /**
     * Parses the raw reply text itself: transport flag first, then code.ErrorCode inside the JSON.
     * The data array is returned on success. On failure it posts "-1" with the message of the
     * FunctionType found by tdxMark and returns an empty array, so callers never receive null from
     * either failure branch.
     */
    private static JSONArray handleResponse(String tdxMark, String strFuncName, int nErrFlag, String szData) {
        if (nErrFlag == 0) {
            JSONObject jsonObject = DataUtil.stringToJson(szData);
            // The reply is expected to hold a "code" object with an ErrorCode integer and a "data"
            // array next to it.
            JSONObject code = jsonObject.getJSONObject("code");
            int errorCode = code.getIntValue("ErrorCode");
            if (errorCode == 0) {
                JSONArray data = jsonObject.getJSONArray("data");
                return data;
            } else {
                //一般报错信息
                EventBus.getDefault().post(new DDIInfoEvent("-1", FunctionType.getFunctionTypeFromKey(tdxMark).getMessage()));
                // An empty array is returned after the error event, so a caller that loops over
                // the result simply does nothing.
                return new JSONArray();
            }
        } else {
            // A non-zero transport flag skips JSON parsing completely and reports the same
            // FunctionType message as a server-side error.
            EventBus.getDefault().post(new DDIInfoEvent("-1", FunctionType.getFunctionTypeFromKey(tdxMark).getMessage()));
            return new JSONArray();
        }
    }


}
