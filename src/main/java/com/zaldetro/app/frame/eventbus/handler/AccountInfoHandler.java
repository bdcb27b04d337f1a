/*
 * Sends account queries through the Cczq helper classes and handles each reply in a listener
 * callback. The callback parses the reply, stores what it finds in the AccountModel held by
 * CczqAccountHelp, and posts an AccountInfoEvent on the default EventBus. Results arrive only
 * through those callbacks, not as return values, so callers should subscribe to AccountInfoEvent
 * instead of reading the model right after a call. Most callbacks turn the raw reply into a
 * TdxInfo with CczqTdxHelp.transferResponse and act only when its error flag is 0. The CC replies
 * are then unwrapped by CczqCCHelp.handleResponse and need code "0". Some methods post on failure
 * and others post nothing, as noted at each one.
 */
package com.zaldetro.app.frame.eventbus.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.model.CCInfo;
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

public class AccountInfoHandler {
    /**
     * 客户注册绑定
     */
    public static void registerCounterCustomer(String clientNo, String customerName) {
        // Reports only failures. When nErrFlag is 0, it parses szData itself and posts ERROR_TIPS,
        // with a message looked up from tdxMark, if code.ErroCode is nonzero. A zero ErroCode
        // posts nothing, and so does a nonzero nErrFlag, so subscribers hear about this call only
        // when the reply carries an error code.
        CczqTdxHelp.registerCounterCustomer(clientNo, customerName, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                if (nErrFlag == 0) {
                    JSONObject jsonObject = DataUtil.stringToJson(szData);
                    JSONObject codeObject = jsonObject.getJSONObject("code");
                    int value = codeObject.getIntValue("ErroCode");
                    if (value != 0) {
                        EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ERROR_TIPS, FunctionType.getFunctionTypeFromKey(tdxMark).getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 获取客户信息
     *
     * @param clientId
     */
    public static void getCustomerInfo(String clientId) {
        // On success, fills the AccountModel from the customer reply and posts CUSTOMER_INFO with
        // an empty result, so subscribers must read the data from the model, not from the event. A
        // nonzero error flag or an empty reply leaves the model alone and posts nothing.
        CczqTdxHelp.getCustomerInfo(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                // Taken from the helper before the reply is checked, but handed back through
                // setAccountModel only on success.
                AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                // transferResponse builds a TdxInfo from the raw callback arguments. The check
                // below needs error flag 0 and a positive row count, so a reply that succeeds but
                // has no rows is treated like a failure.
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    // Only the first row is read; any further rows in the reply are ignored.
                    JSONObject ponse = tdxInfo.getData().getJSONObject(0);
                    String clientID = ponse.getString("client_id"); // 客户编号
                    String clientName = ponse.getString("client_name"); // 客户姓名
                    String clientSex = ponse.getString("client_gender"); // 客户性别
                    String secRelationName = ponse.getString("sec_relation_name"); // 第二联系人姓名
                    String secRelationPhone = ponse.getString("sec_relation_phone"); // 第二联系人电话
                    String socialralType = ponse.getString("socialral_type"); // 第二联系人关系
                    String mobileTel = ponse.getString("mobile_tel"); // 手机号码
                    String phoneCode = ponse.getString("phonecode"); //主联系电话
                    String degreeCode = ponse.getString("degree_code"); // 学历代码
                    String professionCode = ponse.getString("profession_code"); // 职业代码
                    String address = ponse.getString("address"); // 地址
                    String zipcode = ponse.getString("zipcode"); // 邮政编码
                    String email = ponse.getString("e_mail"); // 客户邮箱
                    String openDate = ponse.getString("open_date");
                    String companyName = ponse.getString("company_name");
                    String annualIncome = ponse.getString("income");
                    String organProp = ponse.getString("organ_prop");

                    // A blank name leaves the stored name as it was instead of erasing it.
                    if (!TextUtils.isEmpty(clientName))
                        accountModel.setAccountName(clientName);
                    // A missing mobile number is stored as "" rather than null. The fields after
                    // it are copied exactly as returned, and fastjson's getString gives null for a
                    // missing key.
                    if (TextUtils.isEmpty(mobileTel))
                        accountModel.setPhoneNo("");
                    else
                        accountModel.setPhoneNo(mobileTel);
                    accountModel.setAccountNo(clientID);
                    accountModel.setAccountSex(clientSex);
                    accountModel.setRelationName(secRelationName);
                    accountModel.setRelationPhone(secRelationPhone);
                    accountModel.setRelationSocial(socialralType);
                    accountModel.setEducation(degreeCode);
                    accountModel.setOccupation(professionCode);
                    accountModel.setAddress(address);
                    accountModel.setPostCode(zipcode);
                    accountModel.setEmail(email);
                    accountModel.setAccountCreateDate(openDate);
                    accountModel.setCompanyName(companyName);
                    accountModel.setAnnualIncome(annualIncome);
                    accountModel.setOrganProp(organProp);
                    accountModel.setHomeTel(phoneCode);

                    CczqAccountHelp.getInstance().setAccountModel(accountModel);

                    if (!TextUtils.isEmpty(accountModel.getPhoneNo()) && !accountModel.getPhoneNo().equals("0")) {
                        accountModel.getPhoneNo().length();
                    }
                    // The result is empty because the data now lives in the AccountModel.
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.CUSTOMER_INFO, ""));
                }
            }
        });
    }


    /**
     * 获取账户资金信息
     *
     * @param clientId
     */
    public static void getBalanceInfo(String clientId) {
        // Copies four balance figures, as strings, from the first row into the model. The whole
        // row is also kept as JSON text in detailBalance, so fields that are not copied one by one
        // remain available. Then posts BALANCE_INFO with an empty result.
        CczqTdxHelp.getBalanceInfo(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                // Same gate as for customer info: a nonzero flag or zero rows leaves the model
                // untouched and posts nothing.
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    JSONObject ponse = tdxInfo.getData().getJSONObject(0);
                    accountModel.setAssetBalance(ponse.getString("asset_balance"));
                    accountModel.setCashBalance(ponse.getString("enable_balance"));
                    accountModel.setStockBalance(ponse.getString("market_value"));
                    accountModel.setFinancingBalance(ponse.getString("prod_market_value"));
                    accountModel.setDetailBalance(ponse.toString());
                    CczqAccountHelp.getInstance().setAccountModel(accountModel);
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.BALANCE_INFO, ""));
                }
            }
        });
    }


    /**
     * 获取客户佣金及融资利率信息
     *
     * @param clientId
     */
    public static void getClientServiceInfo(String clientId) {
        // The reply is unwrapped twice. First, transferResponse must report flag 0 with at least
        // one row; then handleResponse must yield code "0". Only after both does it write
        // stock_rate and financing_rate into the model and post BIND_INFO, carrying the whole data
        // object as JSON text. A failure at either stage posts nothing.
        CczqCCHelp.getClientServiceInfo(new tdxWebViewCtroller.tdxSendCallBackListener() {

            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    CCInfo info = CczqCCHelp.handleResponse(tdxInfo);
                    if (info.getCode().equals("0")) {
                        JSONObject data = info.getData();
                        String stckRate = data.getString("stock_rate");
                        String faceRate = data.getString("financing_rate");

                        AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                        accountModel.setCommissionValue(stckRate);
                        accountModel.setInterestRate(faceRate);

                        CczqAccountHelp.getInstance().setAccountModel(accountModel);
                        EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.BIND_INFO, data.toString()));
                    }
                }
            }
        });
    }


    /**
     * 客户绑定信息，接口适当性匹配前需要查询
     *
     * @param clientId
     */
    public static void getClientPrefer(String clientId) {
        // Posts CLIENT_PREFER with an empty result whether or not the query worked, so the event
        // itself does not show the outcome. A subscriber has to look at the model's
        // AdequacyMatching to know whether new values arrived.
        CczqTdxHelp.getClientPrefer(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    JSONObject ponse = tdxInfo.getData().getJSONObject(0);
                    // A new object replaces any earlier matching data, but only on success; on
                    // failure, whatever the model held before stays in place.
                    AdequacyMatching adequacyMatching = new AdequacyMatching();
                    adequacyMatching.setAssetBalance(ponse.getString("asset_balance")); // 资产评估金额
                    adequacyMatching.setBeginDate(ponse.getString("corp_begin_date")); // 开始日期
                    adequacyMatching.setEndDate(ponse.getString("corp_end_date")); // 结束日期
                    adequacyMatching.setInvestKind(ponse.getString("en_invest_kind")); // 投资品种
                    adequacyMatching.setInvestTerm(ponse.getString("en_invest_term")); // 投资期限
                    adequacyMatching.setRiskLevel(ponse.getString("corp_risk_level")); // 风险等级
                    adequacyMatching.setMinRank(ponse.getString("min_rank_flag")); // 准入等级
                    // Unlike the other callbacks, no setAccountModel call follows this write.
                    CczqAccountHelp.getInstance().getAccountModel().setAdequacyMatching(adequacyMatching);
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.CLIENT_PREFER, ""));
                } else {
                    // Same event as in the success branch, so subscribers are notified on failure
                    // as well.
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.CLIENT_PREFER, ""));
                }

            }
        });
    }


    /**
     * 查询股东账号
     *
     * @param clientId
     */
    public static void querySecumAccount(String clientId, String fundNo) {
        // Posts QUERY_SECUM with one of three kinds of result: the holder status of the matching
        // account, "ok" when the request succeeded but no account matched, or "" when the request
        // failed.
        CczqDDIHelp.querySecumAccount(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                // Read up front, but written back only when a matching row is found.
                AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0) {
                    if (tdxInfo.getNum() > 0) {
                        JSONArray dataList = tdxInfo.getData();
                        // Scans the rows in order and stops at the first row that meets all of
                        // these: prodta_no equals fundNo, client_type and prodholder_kind are both
                        // "0", and the account and status are non-empty. Example with fundNo "A":
                        // a row with prodta_no "A" and client_type "1" is skipped. A later row
                        // with prodta_no "A", client_type "0", prodholder_kind "0", secum_account
                        // "X" and prodholder_status "0" stores X and posts "0".
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject ponse = dataList.getJSONObject(i);
                            String prodtaNo = ponse.getString("prodta_no");
                            String secumAccount = ponse.getString("secum_account");
                            String prodholderStatus = ponse.getString("prodholder_status");
                            String clientType = ponse.getString("client_type"); // 0投资人 1代理人
                            String prodholderKind = ponse.getString("prodholder_kind");  // 0普通股东 1代表股东
                            // A null fundNo matches no row, because equals on a non-empty
                            // prodta_no returns false. The isEmpty checks come first, so none of
                            // the equals calls runs on a null field.
                            if (!TextUtils.isEmpty(prodtaNo) && prodtaNo.equals(fundNo)
                                    && !TextUtils.isEmpty(secumAccount)
                                    && !TextUtils.isEmpty(prodholderStatus)
                                    && !TextUtils.isEmpty(clientType)
                                    && clientType.equals("0")
                                    && !TextUtils.isEmpty(prodholderKind)
                                    && prodholderKind.equals("0")) {
                                accountModel.setSecumAccount(secumAccount);
                                accountModel.setSecumStatus(prodholderStatus);
                                CczqAccountHelp.getInstance().setAccountModel(accountModel);
                                EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.QUERY_SECUM, prodholderStatus));
                                // Leaves onRecData at the first match, so later matching rows
                                // cannot overwrite the stored account or post a second event.
                                return;
                            }
                        }
                        // 查找完，没有匹配的证券账户。
                        EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.QUERY_SECUM, "ok"));
                    } else {
                        // An empty reply with error code 0 counts as "no account found" and posts
                        // "ok", the same as a scan with no match. A nonzero code posts "", like a
                        // failed request.
                        if (tdxInfo.getErrorCode() == 0) {
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.QUERY_SECUM, "ok"));
                        } else {
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.QUERY_SECUM, ""));
                        }
                    }
                } else {
                    // A failed request posts "". A matched status is never empty, so "" can be
                    // told apart from a status and from "ok".
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.QUERY_SECUM, ""));
                }
            }
        });
    }


    /**
     * 查询上月账单是否显示
     */
    public static void getAccountIncomeDate() {
        // Posts ACCOUNT_BILL with the month number taken from current_month. Nothing is posted
        // when the request fails, when the code is not "0", or when the value is not exactly six
        // characters.
        CczqCCHelp.getAccountIncomeDate(new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    CCInfo info = CczqCCHelp.handleResponse(tdxInfo);
                    if (info.getCode().equals("0")) {
                        JSONObject data = info.getData();
                        String monthDate = data.getString("current_month");
                        LogUtils.d("601305=" + monthDate);
                        // Takes the last two characters and drops one leading zero: a value ending
                        // in "03" posts "3", and one ending in "11" posts "11". The length is
                        // checked first, so substring(4, 6) cannot go out of range.
                        if (!TextUtils.isEmpty(monthDate) && monthDate.length() == 6) {
                            monthDate = monthDate.substring(4, 6);
                            if (monthDate.startsWith("0")) {
                                monthDate = monthDate.substring(1);
                            }
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ACCOUNT_BILL, monthDate));
                        }
                    }
                }
            }
        });
    }


    /**
     * 查询用户信息是否包含信用账户
     */
    public static void getAccountInfo(String clientId, String fundNo) {
        // Asks for the stockholder rows and posts ACCOUNT_CREDIT with "1" if any row has
        // holder_status "0", and "0" otherwise. Errors and empty replies also post "0", and each
        // branch below posts exactly one event.
        CczqTdxHelp.queryStockholderInfo(clientId, fundNo, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, final String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                LogUtils.d("data = " + tdxInfo.getData().toString());
                // The error flag is checked before the row count, and both failure branches post
                // "0", the same as a scan with no match.
                if (tdxInfo.getErrorFlag() == 0) {
                    if (tdxInfo.getNum() > 0) {
                        JSONArray dataList = tdxInfo.getData();
                        boolean showCredit = false;
                        for (int i = 0; i < dataList.size(); i++) {
                            JSONObject ponse = dataList.getJSONObject(i);
                            String holderStatus = ponse.getString("holder_status");
                            // TextUtils.equals accepts a null status, which counts as not "0". The
                            // loop breaks at the first match, because one such row is enough.
                            if (TextUtils.equals(holderStatus, "0")) {
                                showCredit = true;
                                break;
                            }
                        }

                        if (showCredit) {
                            // 显示信用账户
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ACCOUNT_CREDIT, "1"));
                        } else {
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ACCOUNT_CREDIT, "0"));
                        }
                    } else {
                        EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ACCOUNT_CREDIT, "0"));
                    }
                } else {
                    EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.ACCOUNT_CREDIT, "0"));
                }
            }
        });
    }

    /**
     * 获取预约提醒相关信息
     */
    public static void getClientReservedInfo() {
        // The account number comes from the model, which getCustomerInfo's callback fills. This
        // call sends whatever number the model holds at that moment, so it belongs after customer
        // info has loaded.
        String clientId = CczqAccountHelp.getInstance().getAccountModel().getAccountNo();
        CczqCCHelp.getClientReservedInfo(clientId, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                if (tdxInfo.getErrorFlag() == 0 && tdxInfo.getNum() > 0) {
                    CCInfo info = CczqCCHelp.handleResponse(tdxInfo);
                    if (info.getCode().equals("0")) {
                        JSONObject data = info.getData();
                        String year = data.getString("info");
                        LogUtils.d("600097=" + year);
                        // Posts RESERVED_INFO with the info text only when it has at least one
                        // non-whitespace character. A blank or whitespace-only value posts
                        // nothing, and so does any failure earlier in the callback.
                        if (!TextUtils.isEmpty(year) && !year.trim().isEmpty()) {
                            EventBus.getDefault().post(new AccountInfoEvent(AccountInfoEvent.RESERVED_INFO, year));
                        }
                    }
                }
            }
        });
    }
}
