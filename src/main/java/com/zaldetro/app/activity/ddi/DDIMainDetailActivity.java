/*
 * Shows one account's DDI balance, frozen amount, reserve setting, earnings and yield figures, and
 * sends the user on to the transfer, detail and setting screens. initView binds the views, reads
 * the DDIInfo held by the account model and draws it once. onResume then requests income and
 * product-list data through DDIInfoHandler. DDIInfoEvent objects delivered on the main thread
 * redraw the views that match each event type. A check box masks or shows the amounts, and its
 * state is kept in the app cache under acache_ddi_balance so it survives between visits.
 */
package com.zaldetro.app.activity.ddi;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.AbstractBaseActivity;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.DDIInfo;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.ResultValue;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.model.ddi.DDIClientAccountInfo;
import com.zaldetro.app.model.ddi.DDICommonInfo;
import com.zaldetro.app.model.ddi.DDIShareInfo;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.StatusBarUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxApp;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDIMainDetailActivity extends AbstractBaseActivity {
    private TextView resSettingBtn, totalBalanceView, wIncomeView, incomeView7;
    private TextView lastIncomeView, totalIncomeView, frozenTV;
    private RelativeLayout relRevBtn, changeRelativeLayout;
    private CheckBox showOrHide;
    private DDIInfo ddiInfo;
    private LinearLayout frozenLayout;
    /**
     * Set from the enable_amount of a single share record in HandleListener; stays null until such
     * a record arrives.
     */
    private String curTotalBalance;

    /**
     * Points at the latest initialised screen; onDestroy clears it only if it still refers to the
     * screen being destroyed.
     */
    private static DDIMainDetailActivity instance;

    /**
     * These three models start empty and are filled field by field from server records in
     * HandleListener; ddiCommonInfo is the one read by refreshProdcashIncomeView.
     */
    private DDIShareInfo ddiShareInfo = new DDIShareInfo();
    private DDICommonInfo ddiCommonInfo = new DDICommonInfo();
    private DDIClientAccountInfo ddiClientAccountInfo = new DDIClientAccountInfo();

    /**
     * Product chosen by the selected entry of the last product-list event; empty until that event
     * arrives, so opening the product detail before then passes empty code and name.
     */
    private String prodTa = "";
    private String prodCode = "";
    private String prodName = "";

    public static DDIMainDetailActivity getInstance() {
        return instance;
    }

    @Override
    public void initView() {

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set on every initView, so getInstance returns the most recently initialised screen until
        // it is destroyed, not necessarily a visible one.
        instance = this;
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.gold1));
        setContentView(R.layout.cczq_xjb_opened_layout);
        backImg = findViewById(R.id.cczq_id_xjb_service_last_step);

        titleTV = (TextView) findViewById(R.id.cczq_id_xjb_title);
        // titleId is only assigned here; the base class decides how it is used.
        titleId = R.string.title_xjb_tty_name;

        changeRelativeLayout = (RelativeLayout) findViewById(R.id.cczq_id_xjb_change);

        relRevBtn = (RelativeLayout) findViewById(R.id.cczq_id_xjb_reserve_setting);
        resSettingBtn = (TextView) findViewById(R.id.cczq_id_xjb_reserve_setting_btn_status_value);

        wIncomeView = (TextView) findViewById(R.id.cczq_id_xjb_wan_income);
        incomeView7 = (TextView) findViewById(R.id.cczq_id_xjb_wan_income_7);
        lastIncomeView = (TextView) findViewById(R.id.cczq_id_xjb_last_income);
        totalIncomeView = (TextView) findViewById(R.id.cczq_id_xjb_total_income);
        frozenLayout = findViewById(R.id.cczq_id_xjb_frozen_layout);
        frozenTV = findViewById(R.id.cczq_id_xjb_frozen_amount);
        findViewById(R.id.ddi_ll_detail).setOnClickListener(new SelfOnClickListener());
        findViewById(R.id.cczq_id_xjb_income_detail).setOnClickListener(new SelfOnClickListener());

        findViewById(R.id.ddi_btn_transfer_out).setOnClickListener(new SelfOnClickListener());
        findViewById(R.id.ddi_btn_transfer_in).setOnClickListener(new SelfOnClickListener());

        findViewById(R.id.cczq_id_xjb_trade_detail).setOnClickListener(new SelfOnClickListener());
        relRevBtn.setOnClickListener(new SelfOnClickListener());
        changeRelativeLayout.setOnClickListener(new SelfOnClickListener());

        totalBalanceView = (TextView) findViewById(R.id.cczq_id_xjb_total_balance);
        totalBalanceView.setOnClickListener(new SelfOnClickListener());
        showOrHide = (CheckBox) findViewById(R.id.cczq_id_xjb_is_show_total_balance);
        // May be null when the account model holds no DDI data; every draw method below checks for
        // null and shows "--" or skips.
        ddiInfo = CczqAccountHelp.getInstance().getAccountModel().getDdiInfo();
        // The cache holds a Boolean; a missing entry counts as unmasked (false).
        boolean isShow = TdxApp.getACache().getAsObject("acache_ddi_balance") != null ? (boolean) TdxApp.getACache().getAsObject("acache_ddi_balance") : false;
        // The listener is attached only after this call, so restoring the saved state here does
        // not write it back to the cache or redraw twice.
        showOrHide.setChecked(isShow);
        // Initial draw from ddiInfo; later events call the same methods to redraw.
        refreshProdcashShareView();
        showFrozen();

        // Checked means masked: both the total and the frozen amount switch to stars, and the new
        // state is saved for the next visit.
        showOrHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    totalBalanceView.setText(R.string.cczq_stars);
                } else {
                    // Follows the same three-way rule as refreshProdcashShareView: stars when
                    // masked, "--" with no data, otherwise the formatted total cash.
                    totalBalanceView.setText(ddiInfo == null ? "--" : DataUtil.getBig(ddiInfo.getTotalCash()));
                }
                showFrozen();
                TdxApp.getACache().put("acache_ddi_balance", isChecked);
            }
        });

        refreshIncomeView();

        refreshReverseBalanceView();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so figures are requested again after the user comes
        // back from a transfer or setting screen.
        super.onResume();
        DDIInfoHandler.getDDIIncome(clientId);
        DDIInfoHandler.getDDIList(clientId, "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new DDIMainDetailActivity can be started before this one is destroyed (the transfer-in
        // flow does so), and clearing unconditionally would drop the reference to the newer
        // screen.
        if (instance == this) {
            instance = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 根据当前状态，刷新现金宝总额
     */
    private void refreshProdcashShareView() {
        // Masking takes priority over data: when checked, stars show even if ddiInfo is null.
        if (showOrHide.isChecked()) {
            totalBalanceView.setText(R.string.cczq_stars);
        } else {
            if(ddiInfo==null){
                totalBalanceView.setText("--");
            }else{
                totalBalanceView.setText(DataUtil.getBig(ddiInfo.getTotalCash()));
            }
        }

    }

    private void refreshIncomeView() {
        // With no ddiInfo both income views keep whatever they already show.
        if (ddiInfo != null) {
            String income;
            // Zero earnings show a message instead of a number, chosen by the total cash: a total
            // of 30 selects cczq_no_earning, a total of 120 selects cczq_no_hurry.
            if (ddiInfo.getLastEarning() == 0.00) {
                if (ddiInfo.getTotalCash() < 50) {
                    income = getResources().getString(R.string.cczq_no_earning);
                } else {
                    income = getResources().getString(R.string.cczq_no_hurry);
                }
                // Messages use 16sp and numbers use 18sp, so each branch must set the size,
                // because the view keeps the size left by the previous draw.
                lastIncomeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            } else {
                // The number is appended as a raw double rather than formatted with
                // DataUtil.getBig; for example, 1.5 shows as "1.5".
                income = ddiInfo.getLastEarning() + "";
                lastIncomeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }
            lastIncomeView.setText(income);
            // The total income is always shown unmasked, whatever the check box state.
            totalIncomeView.setText(DataUtil.getBig(ddiInfo.getTotalEarning()));
        }
    }

    private void showFrozen() {
        // The frozen row appears only for a positive frozen amount; a zero or negative amount, or
        // no data, hides it.
        if (ddiInfo != null && ddiInfo.getFrozenAmount() > 0) {
            frozenLayout.setVisibility(View.VISIBLE);
            if (showOrHide.isChecked()) {
                frozenTV.setText(R.string.cczq_stars);
            } else {
                if(ddiInfo==null){
                    frozenTV.setText("--");
                }else {
                    frozenTV.setText(DataUtil.getBig(ddiInfo.getFrozenAmount()));
                }
            }
        } else {
            // INVISIBLE keeps the row's space in the layout, so the screen does not shift when the
            // frozen amount appears or disappears.
            frozenLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据当前状态，刷新预留金额设置相关信息
     */
    private void refreshReverseBalanceView() {
        if (ddiInfo == null) {
            return;
        }
        // Status "1" shows the close text; any other status shows the reserve balance with the
        // yuan unit, for example "500" becomes "500 " followed by the unit string.
        if (TextUtils.equals(ddiInfo.getStatus(), "1")) {
            resSettingBtn.setText(getResources().getString(R.string.title_ddi_auto_import_close));
        } else {
            String balance = ddiInfo.getBalance();
            // A null or empty balance is shown as it is, without the unit.
            resSettingBtn.setText(TextUtils.isEmpty(balance) ? balance : balance + " " + getResources().getString(R.string.cczq_yuan));
        }
    }

    /**
     * 根据当前状态，刷新现金宝收益信息
     */
    private void refreshProdcashIncomeView() {
        // Values come from ddiCommonInfo, which HandleListener fills; empty values fall back to
        // "--", and a non-empty seven-day value gets the percent string appended.
        String wanIncome = ddiCommonInfo.getWfsy();
        String sevenDay = ddiCommonInfo.getQrnhsy();
        if (TextUtils.isEmpty(wanIncome)) {
            wanIncome = "--";
        }
        if (TextUtils.isEmpty(sevenDay)) {
            sevenDay = "--";
        } else {
            sevenDay = sevenDay + getResources().getString(R.string.cczq_percent);
        }
        wIncomeView.setText(wanIncome);
        incomeView7.setText(sevenDay);
    }

    /**
     * 转入
     */
    private void ddiTransferIn() {
        // Asks the server whether transfers in are currently allowed; the rest of the flow runs in
        // the callback once the reply arrives.
        CczqCCHelp.checkTradingHour(clientId, "", "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + szData);
                // A non-zero error flag ends the flow without any message to the user.
                if (nErrFlag == 0) {
                    TdxInfo result = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    // The reply must carry error code 0 and at least one record before it is
                    // parsed further; otherwise its error info is shown as a toast.
                    if (result != null && result.getErrorCode() == 0 && result.getNum()>0) {
                        CCInfo ccInfo = CczqCCHelp.handleResponse(result);
                        if (ccInfo != null && ccInfo.getCode().equals("0")) {
                            String inTime = ccInfo.getData().getString("inTime");
                            // inTime "1" means inside transfer hours; any other value shows the
                            // not-in-time dialog.
                            if (inTime.equals("1")) {
                                //在转入的交易时间
                                if (ddiInfo != null && TextUtils.equals(ddiInfo.getStatus(), "1")) {
                                    new CczqCustomDialog.Builder(DDIMainDetailActivity.this).setMessage(R.string.ddi_tips_transfer_in_no).setPositiveButton(R.string.cczq_to_open, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setClass(DDIMainDetailActivity.this, DDIReserveBalanceSettingActivity.class);
                                            // The same extras are sent by the reserve-setting
                                            // button, so that screen receives the current status
                                            // and balance in both routes.
                                            intent.putExtra("prodcash_status", ddiInfo.getStatus());
                                            intent.putExtra("prodcash_balance", ddiInfo.getBalance());
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(com.obm.common.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                } else {
                                    new CczqCustomDialog.Builder(DDIMainDetailActivity.this).setMessage(R.string.ddi_tips_transfer_in_yes).setPositiveButton(R.string.cczq_to_transferin, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // This screen finishes before the transfer page opens;
                                            // the callback below starts a fresh
                                            // DDIMainDetailActivity, which runs initView and
                                            // onResume again and so requests fresh figures.
                                            finish();
                                            CczqTdxHelp.callYzzz(new tdxWebViewCtroller.tdxWebCallListener() {
                                                @Override
                                                public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                                                    startActivity(new Intent(DDIMainDetailActivity.this, DDIMainDetailActivity.class));
                                                }
                                            });
                                        }
                                    }).setNegativeButton(com.obm.common.R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            } else {
                                //不在转入的交易时间
                                new CczqCustomDialog.Builder(DDIMainDetailActivity.this).setMessage(R.string.ddi_tips_not_time).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            }
                        }
                    }else {
                        ToastUtil.show(result.getErrorInfo());
                    }
                }
            }
        });
    }

    private class SelfOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the reserve-setting branch starts this intent; the other branches build their
            // own intents, which do not carry current_account_info.
            Intent intent = new Intent();
            intent.putExtra("current_account_info", clientId);
            switch (view.getId()) {
                case R.id.cczq_id_xjb_reserve_setting:
                    // Without DDI data there is no status or balance to pass, so the click does
                    // nothing.
                    if (ddiInfo == null) {
                        break;
                    }
                    intent.setClass(DDIMainDetailActivity.this, DDIReserveBalanceSettingActivity.class);
                    intent.putExtra("prodcash_status", ddiInfo.getStatus());
                    intent.putExtra("prodcash_balance", ddiInfo.getBalance());
                    startActivity(intent);
                    break;

                case R.id.cczq_id_xjb_change:
                    //切换账户
                    finish();
                    Intent btIntent = new Intent(DDIMainDetailActivity.this, DDIBindActivity.class);
                    btIntent.putExtra("from", "home");
                    startActivity(btIntent);
                    break;

                case R.id.cczq_id_xjb_income_detail:
                    startActivity(new Intent(DDIMainDetailActivity.this, DDIIncomeDetailActivity.class));
                    break;

                case R.id.ddi_ll_detail:
                    // Uses the product code and name stored by the last product-list event; the
                    // callback only logs the reply.
                    CczqTdxHelp.openNFJJ(prodCode,prodName, new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                            LogUtils.d("openDDI 1,"+tdxMark+",s1="+strFuncName+",i="+nErrFlag+",s2="+szData);
                        }
                    });
                    break;

                case R.id.ddi_btn_transfer_out:
                    startActivity(new Intent(DDIMainDetailActivity.this, DDITransferOutActivity.class));
                    break;

                case R.id.ddi_btn_transfer_in:
                    ddiTransferIn();
                    break;

                case R.id.cczq_id_xjb_trade_detail:
                    startActivity(new Intent(DDIMainDetailActivity.this, DDITradingDetailActivity.class));
                    break;
            }
        }
    }

    /**
     * Handles raw server replies keyed by tdxMark: a non-zero result code is logged and dropped,
     * otherwise the matching model is filled and its view redrawn.
     */
    private class HandleListener implements tdxWebViewCtroller.tdxSendCallBackListener {
        /**
         * Implement response function for the interface of tdxSendCallBackListener
         *
         * @param tdxMark      the mark of tdxMark
         * @param strFuncName  call back function name
         * @param nErrFlag     return code
         * @param szData       return value
         */
        @Override
        public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
            LogUtils.i(LOG_TAG, String.format("call server interface, server return " +
                            "message: %s, mark: %s, function name: %s, return code: %s",
                    szData, tdxMark, strFuncName, String.valueOf(nErrFlag)));
            ResultValue resultValue = CommonViewUtils.getResultValue(DDIMainDetailActivity.this, szData, nErrFlag);

            if (resultValue.getResultCode() != 0) {
                LogUtils.e(LOG_TAG, CommonViewUtils.getFilterMessage(resultValue.getErrorInfo()));
                return;
            }

            List<Map<String, String>> recordList;

            switch (FunctionType.getFunctionTypeFromKey(tdxMark)) {
                case QUERY_DDI_ACCOUNT_INFO://query DDI account information

                    // Exactly one record is expected; with none or several, only the status and
                    // balance are reset to empty, and the other fields keep their earlier values.
                    recordList = CommonViewUtils.parseResultJsonString(DDIMainDetailActivity.this, szData, 1);
                    if (1 == recordList.size()) {
                        Map<String, String> map = recordList.get(0);
                        ddiClientAccountInfo.setOpenDate(map.get("open_date"));
                        ddiClientAccountInfo.setProdcashacctStatus(map.get("prodcashacct_status"));
                        ddiClientAccountInfo.setProdcashBalance(map.get("prodcash_balance"));
                        ddiClientAccountInfo.setProdcashStatus(map.get("prodcash_status"));
                        ddiClientAccountInfo.setProdCode(map.get("prod_code"));
                        ddiClientAccountInfo.setProdtaNo(map.get("prodta_no"));
                    } else {
                        ddiClientAccountInfo.setProdcashStatus("");
                        ddiClientAccountInfo.setProdcashBalance("");
                    }
                    // Redraws from ddiInfo, not from ddiClientAccountInfo, so the values just
                    // stored do not change this view.
                    refreshReverseBalanceView();
                    LogUtils.i(LOG_TAG, "ddi client info: " + ddiClientAccountInfo.toString());

                case QUERY_PRODCASH_SHARE://query DDI share

                    recordList = CommonViewUtils.parseResultJsonString(DDIMainDetailActivity.this, szData, 1);
                    if (1 == recordList.size()) {
                        Map<String, String> map = recordList.get(0);
                        ddiShareInfo.setBuyDate(map.get("buy_date"));
                        ddiShareInfo.setAllotNo(map.get("allot_no"));
                        ddiShareInfo.setCurrentAmount(map.get("current_amount"));
                        ddiShareInfo.setEnableAmount(map.get("enable_amount"));
                        ddiShareInfo.setMoneyType(map.get("money_type"));
                        ddiShareInfo.setProdCode(map.get("prod_code"));
                        ddiShareInfo.setProdtaNo(map.get("prodta_no"));
                        // Records the enable amount of the single share record.
                        curTotalBalance = ddiShareInfo.getEnableAmount();

                    } else {
                        // "--" marks missing share data; refreshProdcashShareView then redraws
                        // from ddiInfo.
                        ddiShareInfo.setEnableAmount("--");
                    }
                    LogUtils.i(LOG_TAG, "ddi share info: " + ddiShareInfo.toString());
                    refreshProdcashShareView();
                    break;

                case QUERY_INCOME_IN_WAN://query income per ten thousand

                    recordList = CommonViewUtils.parseResultJsonString(DDIMainDetailActivity.this, szData, 1);
                    if (1 == recordList.size()) {
                        ddiCommonInfo.setProShortname(recordList.get(0).get("pro_shortname"));
                        ddiCommonInfo.setQrnhsy(recordList.get(0).get("qrnhsy"));
                        ddiCommonInfo.setWfsy(recordList.get(0).get("wfsy"));
                    } else {
                        // Zero or several records reset both yield fields to "--".
                        ddiCommonInfo.setWfsy("--");
                        ddiCommonInfo.setQrnhsy("--");
                    }
                    LogUtils.i(LOG_TAG, "ddi income info: " + ddiCommonInfo.toString());
                    refreshProdcashIncomeView();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread because every branch touches views or finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        switch (event.getCurType()) {
            case "0":
                // Reloads ddiInfo from the account model, since the model may now hold a new
                // object, then redraws only the reserve setting row.
                ddiInfo = CczqAccountHelp.getInstance().getAccountModel().getDdiInfo();
                refreshReverseBalanceView();
                break;
            case "-1": {
                // The result is turned into text with String.valueOf and shown as a toast unless
                // it contains 221270.
                String message = String.valueOf(event.getResult());
                // error code 221270 is not shown to the user
                if (!TextUtils.isEmpty(message) && message.contains("221270")) {
                    return;
                }
                ToastUtil.show(message);
                break;
            }
            case "13":
                // Redraws the total and income from the current ddiInfo reference without
                // reloading it from the account model.
                refreshProdcashShareView();
                refreshIncomeView();
                break;
            case "14":
                showFrozen();
                break;
            case "16":
                // Closes this screen.
                finish();
                break;

            case "21":
                // The result is cast straight to a fastjson JSONObject and must hold a prod_list
                // array for anything to change.
                JSONObject jo = (JSONObject) event.getResult();
                if (jo != null && !jo.isEmpty() && jo.containsKey("prod_list")) {
                    JSONArray jsonArray = jo.getJSONArray("prod_list");
                    // The switch-account row shows only when there is more than one product: two
                    // products make it VISIBLE, and one or zero hide it with GONE.
                    if (jsonArray.size() > 1) {
                        changeRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        changeRelativeLayout.setVisibility(View.GONE);
                    }
                    // Scans products in order; the first with selected equal to 1 wins, and the
                    // break ends the loop. If none is selected, the stored product and the yield
                    // views stay unchanged.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        // fastjson's getIntValue gives 0 for a missing key, so an entry without
                        // selected is never chosen.
                        int selected = item.getIntValue("selected");
                        String prodName = item.getString("prod_name");
                        String prodCode = item.getString("prod_code");
                        String prodTa = item.getString("prodta_no");
                        String yield7 = item.getString("seven_income_ratio");
                        String wyj = item.getString("per_myriad_income");

                        // An empty seven-day ratio shows "--"; otherwise "%" is appended, for
                        // example "2.35" becomes "2.35%".
                        if (TextUtils.isEmpty(yield7)) {
                            yield7 = "--";
                        } else {
                            yield7 += "%";
                        }
                        if (TextUtils.isEmpty(wyj)) {
                            wyj = "--";
                        }
                        if (selected == 1) {
                            //默认显示
                            this.prodTa=prodTa;
                            this.prodCode=prodCode;
                            this.prodName=prodName;

                            // The selected product's TA and code are also saved in the app cache
                            // under the keys prodTa and prodCode.
                            TdxApp.getACache().put("prodTa", prodTa);
                            TdxApp.getACache().put("prodCode", prodCode);

                            // These product-list values overwrite whatever
                            // refreshProdcashIncomeView last wrote to the same two views.
                            wIncomeView.setText(wyj);
                            incomeView7.setText(yield7);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
