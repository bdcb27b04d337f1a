/*
 * Shows a read-only summary of a conditional or stop-loss/take-profit order, then runs the user
 * through confirmation checks before submitting it. The order model arrives in the launching
 * intent, and onPreCreated loads it before binding views, subscribing to quotes and filling the
 * rows. Tapping submit walks a chain of steps in this order: risk-disclosure acknowledgement,
 * trade-time checks for time-based orders, and a warning if the order would trigger at once. It
 * then calls splitOrder, which may mark the model for splitting or stop to ask the user, and
 * finally submitCondition. The shared model field is read by nearly every method and is changed by
 * splitOrder just before it is committed.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConHelpManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConConfirmItemView;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbPositionStop;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbOrderConfirmActivity extends PbBaseActivity {
    public static int SUBMIT_REQ_CODE = 1000;
    private static final String TAG = "PbOrderConfirmActivity";
    /**
     * Intent extra keys written by startActivityForResult and read back in initData; both sides
     * must use the same constants.
     */
    private static String CONFIRM_MODEL = "CONFIRM_MODEL";
    private static String MODIFY = "IS_MODIFY";
    /**
     * Deserialized from the launching intent. splitOrder may set splitOrderEnable and
     * splitThreshold on it just before it is sent.
     */
    private PbConditionTradeModel model;
    /**
     * Only selects the wording of the success dialog, "modified" versus "created"; it does not
     * change what is submitted.
     */
    private boolean bModify;
    private PbConConfirmItemView mPbContractName, mConTracking, mPbConEntrustDirection, mPbConEntrustPrice, mPbConEntrustCount, mConEntrustValidTime, mPbConStopLoss, mPbConStopProfit;
    private PbTextView important_notice, confirm_content;
    private CheckBox pb_confirm_risk_ckb;
    private PbConConfirmItemView mPbConBiasSetting, mPbConDelayConfirm, mPbAutoCancel, mPbReorder;
    private PbTextView mPbAddZszyHint;
    /**
     * Created lazily the first time requestSubscribeData runs, then reused.
     */
    protected PbSimpleHQDataManager mDataManager;
    private LinearLayout mContentWrapper;

    /**
     * Packs the model as a Serializable extra because initData reads it back with
     * getSerializableExtra. The caller receives RESULT_OK only after a successful commit and after
     * the user dismisses the success dialog. Leaving by the back button or a "reset" choice
     * finishes the activity without setting a result.
     */
    public static void startActivityForResult(Activity activity, PbConditionTradeModel model, boolean bModify, int requestCode) {
        Intent intent = new Intent(activity, PbOrderConfirmActivity.class);
        intent.putExtra(CONFIRM_MODEL, model);
        intent.putExtra(MODIFY, bModify);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_orders_confirm_activity);
        mBaseHandler = new PbDefaultUIHandler();
        initData();
        initView();
        requestSubscribeData();
        setData();
    }

    /**
     * Uses the instruction text held by PbConHelpManager when it is non-empty, otherwise a
     * built-in six-item list. isTJD picks the conditional-order wording; false picks the
     * stop-loss/take-profit wording.
     */
    protected String getConfirmIns(boolean isTJD) {
        if (isTJD) {
            String ins = PbConHelpManager.getInstance().getConditionConfirmIns();
            return TextUtils.isEmpty(ins) ? "1.云条件单不保证成交，且实际成交价与触发价存在点差\n" +
                    "2.云条件单在云端故障时存在失效风险，请仔细阅读风险揭示\n" +
                    "3.关闭软件，云条件单仍然有效\n" +
                    "4.云条件单会自动确认交易结算单\n" +
                    "5.修改交易密码后必须重新登录一次，否则云条件单无法触发\n" +
                    "6.云条件单停止状态下，修改确认后需重新启动" : ins;
        } else {
            String ins = PbConHelpManager.getInstance().getStopProfitConfirmIns();
            return TextUtils.isEmpty(ins) ? "1.止损止盈不保证成交，且实际成交价与触发价存在点差\n" +
                    "2.止损止盈在云端故障时存在失效风险，请仔细阅读风险揭示\n" +
                    "3.关闭软件，止损止盈仍然有效\n" +
                    "4.止损止盈会自动确认交易结算单\n" +
                    "5.修改交易密码后必须重新登录一次，否则止损止盈无法触发\n" +
                    "6.止损止盈停止状态下，修改确认后需重新启动" : ins;
        }
    }

    /**
     * splitOrder returns false only after it has shown its own dialog. That dialog's continue
     * button calls submitCondition itself, so returning here prevents a second submission.
     */
    private void splitCheckBeforeSubmit() {
        if (!splitOrder(model)) return;
        submitCondition();
    }

    private void initView() {
        // The title's back action finishes the activity without a result.
        processTitle(v -> finish(), getString(R.string.IDS_con_order_confirm));
        mContentWrapper = findViewById(R.id.pb_content_wrapper);
        findViewById(R.id.pb_confirm_submit).setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acknowledgement is read from the stored preference, not from the checkbox.
                // The two stay in step through the checkbox listener, and the preference defaults
                // to true when it was never saved.
                if (!isRiskBookReadBefore()) {
                    new PbAlertDialog(PbOrderConfirmActivity.this).builder()
                            .setTitle("提示")
                            .setMsg("请先确认勾选《条件单风险揭示》")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    // Time-based orders first must fall inside trade time; if not, the dialog's OK
                    // button closes the page instead of submitting.
                    if (model.isTimeConditionType()) {
                        if (!checkInTradeTime()) {
                            new PbAlertDialog(PbOrderConfirmActivity.this)
                                    .builder()
                                    .setTitle("提示")
                                    .setMsg("设置的非交易时间，请重新设置")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show();
                        } else {
                            // A same-day time condition (timeCondition 1) whose time is already
                            // behind gets its own warning. On this path the immediate-trigger
                            // check is skipped whichever button is chosen.
                            if (model.timeCondition == 1 && PbConditionOrderUtils.isTimeSelectionFallBehind(model)) {
                                new PbAlertDialog(PbOrderConfirmActivity.this)
                                        .builder()
                                        .setTitle("注意")
                                        .setMsg("当日有效的时间条件单不能跨交易日设置，且设置的时间须大于当前时间，继续提交大概率会失效！")
                                        .setNegativeButton("重新设置", "c_21_6", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .setPositiveButton("继续提交", "c_22_22", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                splitCheckBeforeSubmit();
                                            }
                                        }).show();
                            } else {
                                // Otherwise, warn when current quotes already meet the trigger.
                                // "Reset" finishes the page, and "continue" goes on to the split
                                // check.
                                if (checkIfTriggerNow()) {
                                    new PbAlertDialog(PbOrderConfirmActivity.this)
                                            .builder()
                                            .setTitle("提示")
                                            .setMsg("该笔条件单已达到触发条件，提交后将可能触发，是否继续提交？")
                                            .setNegativeButton("重新设置","c_21_6", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            })
                                            .setPositiveButton("继续提交", "c_22_22", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    splitCheckBeforeSubmit();
                                                }
                                            }).show();
                                } else {
                                    splitCheckBeforeSubmit();
                                }

                            }
                        }
                    } else {
                        // Non-time orders skip the trade-time checks and go straight to the
                        // immediate-trigger warning.
                        if (checkIfTriggerNow()) {
                            new PbAlertDialog(PbOrderConfirmActivity.this)
                                    .builder()
                                    .setTitle("提示")
                                    .setMsg("该笔条件单已达到触发条件，提交后将可能触发，是否继续提交？")
                                    .setNegativeButton("重新设置", "c_21_6", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .setPositiveButton("继续提交", "c_22_22", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            splitCheckBeforeSubmit();
                                        }
                                    }).show();
                        } else {
                            splitCheckBeforeSubmit();
                        }

                    }
                }
            }
        }));
        mPbContractName = (PbConConfirmItemView) findViewById(R.id.pb_contract_name);
        mConTracking = (PbConConfirmItemView) findViewById(R.id.pb_con_tracking);
        mPbConEntrustDirection = (PbConConfirmItemView) findViewById(R.id.pb_con_entrust_direction);
        mPbConEntrustPrice = (PbConConfirmItemView) findViewById(R.id.pb_con_entrust_price);
        mPbConEntrustCount = (PbConConfirmItemView) findViewById(R.id.pb_con_entrust_count);
        mConEntrustValidTime = (PbConConfirmItemView) findViewById(R.id.pb_con_entrust_valid_time);
        mPbConStopLoss = (PbConConfirmItemView) findViewById(R.id.pb_con_stop_loss);
        mPbConStopProfit = (PbConConfirmItemView) findViewById(R.id.pb_con_stop_profit);
        mPbConBiasSetting = (PbConConfirmItemView) findViewById(R.id.pb_con_bias_setting);
        mPbConDelayConfirm = (PbConConfirmItemView) findViewById(R.id.pb_con_delay_confirm);
        mPbAutoCancel = (PbConConfirmItemView) findViewById(R.id.pb_con_auto_cancel);
        mPbReorder = (PbConConfirmItemView) findViewById(R.id.pb_con_reorder);
        mPbAddZszyHint = (PbTextView) findViewById(R.id.pb_add_zszy_hint);


        // Colours the bracketed disclosure title and makes it clickable. The click span only
        // receives taps because LinkMovementMethod is installed on the same view.
        important_notice = (PbTextView) findViewById(R.id.pb_confirm_risk_book_tv);
        SpannableString ss = new SpannableString(getString(R.string.IDS_CON_CONFIRM_RISK_BOOK));
        PbViewTools.addColorSpan(ss, "《条件单风险揭示》", "c_21_6");
        PbViewTools.addClickSpan(ss, "《条件单风险揭示》", v -> goToRiskPage());
        // A null model falls back to the conditional-order instruction text.
        boolean isTJD = model == null ? true : model.isTJD();
        String content = getConfirmIns(isTJD);
        confirm_content = (PbTextView) findViewById(R.id.pb_con_confirm_content);
        confirm_content.setText(content);
        important_notice.setMovementMethod(LinkMovementMethod.getInstance());
        important_notice.setText(ss);
        pb_confirm_risk_ckb = findViewById(R.id.pb_confirm_risk_ckb);
        // The checkbox starts from the stored flag, and each toggle is written back at once. A
        // tick therefore carries over to later orders.
        pb_confirm_risk_ckb.setChecked(isRiskBookReadBefore());
        pb_confirm_risk_ckb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setRiskBookRead(isChecked);
        });
    }

    /**
     * Reads the per-order volume limit for the contract. A limit of zero or less means no limit,
     * and no current trade data leaves the model unchanged and returns true. With auto-split on
     * (default true), volume 25 and limit 10 set splitOrderEnable true and splitThreshold 10, and
     * the method returns true. With auto-split off, the same case shows a warning and returns
     * false.
     */
    private boolean splitOrder(PbConditionTradeModel model) {
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData != null) {
            boolean isSplit = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DaDanZidongChaiFen", true);
            int xiaDanNum = pbTradeData.getXiaDanNumFromOption(model.exchangeCode, model.contractCode, true);
            if (isSplit) {
                if (xiaDanNum > 0 && model.volume > xiaDanNum) {
                    model.splitOrderEnable = true;
                    model.splitThreshold = xiaDanNum;
                }
            } else {
                if (xiaDanNum > 0 && model.volume > xiaDanNum) {
                    new PbAlertDialog(this).builder()
                            .setTitle("提示")
                            .setMsg("委托数量" + model.volume + "超过单笔最大下单数量" + xiaDanNum + " 且大单自动拆分设置未打开，可能造成委托失败")
                            .setNegativeButton("重新设置", "c_21_6", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setPositiveButton("继续提交", "c_22_22", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitCondition();
                                }
                            }).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same file and key as isRiskBookReadBefore, so a value saved here is what the submit check
     * sees.
     */
    private void setRiskBookRead(boolean isChecked) {
        PbPreferenceEngine.getInstance().saveBoolean("tradeLoginConfig", "Condition_IsRiskRead", isChecked);
    }

    private boolean isRiskBookReadBefore() {
        return PbPreferenceEngine.getInstance().getBoolean("tradeLoginConfig", "Condition_IsRiskRead", true);
    }

    /**
     * Hands the risk-disclosure URL, under the "url" extra, to the UI manager as a command rather
     * than starting an activity directly.
     */
    private void goToRiskPage() {
        Intent intent = new Intent();
        intent.putExtra("url", PbGlobalData.getInstance().getRiskUrl());
        PbUIManager.getInstance().execUICommand(new PbUICommand(900004, this, intent, false));
    }

    /**
     * Depends on the quote record built from the model, so the result follows whatever data that
     * record holds at the time of the tap.
     */
    private boolean checkInTradeTime() {
        return PbConditionOrderUtils.isInTradeTime(model, getStockRecord());
    }

    private PbStockRecord getStockRecord() {
        return PbTradeUtils.getStockFromConditionModel(model);
    }

    /**
     * Uses the model's own target stock when it has one, otherwise the record derived from the
     * model, and compares it with the trigger. Returns false with no model.
     */
    private boolean checkIfTriggerNow() {
        if (model == null)
            return false;
        PbStockRecord stockRecord = model.hasTargetStock() ? model.getTargetStock() : getStockRecord();
        return PbConditionOrderUtils.isTriggerRightNow(stockRecord, model);
    }


    /**
     * If the extra is missing, model stays null; initView tolerates that, but setData does not.
     */
    private void initData() {
        if (getIntent() != null) {
            model = (PbConditionTradeModel) getIntent().getSerializableExtra(CONFIRM_MODEL);
            bModify = getIntent().getBooleanExtra(MODIFY, false);
        }

    }

    /**
     * Fills every row from the model. When the model has no contract list, one is built first. A
     * fresh record is then filled with quote data for the first contract so the trigger text can
     * use it; with no contracts it stays empty.
     */
    private void setData() {
        String contractType = PbConTypeManager.getInstance().getPbConTypeNameByTypeId(model.CustomFlag);
        mPbContractName.setData(model.contractName, contractType);

        if (model.contracts == null || model.contracts.isEmpty()) {
            PbConditionOrderUtils.createContracts(model);
        }

        PbStockRecord stockRecord = new PbStockRecord();
        if (!model.contracts.isEmpty()) {
            PbCodeInfo codeInfo = model.contracts.get(0);
            PbHQDataManager.getInstance().getHQData(stockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);
        }
        //触发条件
        mConTracking.setDes(PbConditionOrderUtils.getTriggerStr(model, stockRecord));

        //委托方向
        mPbConEntrustDirection.setDes(PbConditionOrderUtils.getEntrustDirection(model));

        //委托价格配置
        if (model.CustomFlag == 903 || model.CustomFlag == 904) {
            // Type ids 903 and 904 show no entrust-price row.
            mPbConEntrustPrice.setVisibility(View.GONE);
        } else {
            // A custom price shows the stored limitPrice value; any other type shows the
            // price-type text itself.
            String limitPriceType = model.getLimitPriceTypeWithOffset();
            if ("CustomPrice".equals(limitPriceType)) {
                mPbConEntrustPrice.setDes(model.limitPrice);
            } else {
                mPbConEntrustPrice.setDes(limitPriceType);
            }
        }
        // Volume is shown with the 手 unit suffix.
        mPbConEntrustCount.setDes(model.volume + "手");
        mConEntrustValidTime.setDes(model.getValidTimeShowStr());

        //止损止盈
        if(model.CustomFlag == 100
                || model.CustomFlag == 101
                || model.CustomFlag == 102
                || model.CustomFlag == 103){
            // Stop-loss and take-profit rows apply only to type ids 100 through 103. Each row is
            // hidden when its formatted text is empty, and otherwise takes its title from
            // positionStop. The stop-loss title also depends on whether the position is long.
            PbPositionStop positionStop = model.positionStop;
            PbStockRecord self = model.getSelfStock();
            SpannableStringBuilder stopLossSetting = PbConditionOrderUtils.getStopLossSettingForConfirmPage(model, self);
            if(TextUtils.isEmpty(stopLossSetting)){
                mPbConStopLoss.setVisibility(View.GONE);
            }else{
                mPbConStopLoss.setTitle(positionStop.getStopLossStrategyTextForConfirmPage(model.islongPosition()));
                mPbConStopLoss.setDes(stopLossSetting);
                mPbConStopLoss.setVisibility(View.VISIBLE);
            }
            SpannableStringBuilder stopProfitSetting = PbConditionOrderUtils.getStopProfitSettingForConfirmPage(model, self);
            if(TextUtils.isEmpty(stopProfitSetting)){
                mPbConStopProfit.setVisibility(View.GONE);
            }else{
                mPbConStopProfit.setTitle(positionStop.getTakeProfitStrategyText());
                mPbConStopProfit.setDes(stopProfitSetting);
                mPbConStopProfit.setVisibility(View.VISIBLE);
            }
        }else{
            mPbConStopLoss.setVisibility(View.GONE);
            mPbConStopProfit.setVisibility(View.GONE);
        }

        // The combined-hint text appears only when both the stop-loss and take-profit rows are
        // visible.
        if(mPbConStopProfit.getVisibility() == View.VISIBLE
                && mPbConStopLoss.getVisibility() == View.VISIBLE){
            mPbAddZszyHint.setVisibility(View.VISIBLE);
        }else{
            mPbAddZszyHint.setVisibility(View.GONE);
        }

        // Advanced rows exist only for types that hasAdvanceSetting accepts. Each of the four is
        // shown only when its formatted text is non-empty, and all are hidden otherwise.
        if (PbConditionOrderUtils.hasAdvanceSetting(model.CustomFlag)) {
            //成交范围
            String limitRange = PbConditionOrderUtils.getLimitRange(model);
            if (TextUtils.isEmpty(limitRange)){
                mPbConBiasSetting.setVisibility(View.GONE);
            }else{
                mPbConBiasSetting.setVisibility(View.VISIBLE);
                mPbConBiasSetting.setDes(limitRange.toString());
            }

            //延时确认
            String delayConfirm = PbConditionOrderUtils.getDelayConfirm(model);
            if (TextUtils.isEmpty(delayConfirm)){
                mPbConDelayConfirm.setVisibility(View.GONE);
            }else{
                mPbConDelayConfirm.setVisibility(View.VISIBLE);
                mPbConDelayConfirm.setDes(delayConfirm.toString());
            }

            //自动撤单
            String cancelOrder = PbConditionOrderUtils.getCancelOrder(model);
            if (TextUtils.isEmpty(cancelOrder)){
                mPbAutoCancel.setVisibility(View.GONE);
            }else{
                mPbAutoCancel.setVisibility(View.VISIBLE);
                mPbAutoCancel.setDes(cancelOrder.toString());
            }

            //撤单重挂
            String reorder = PbConditionOrderUtils.getReorder(model);
            if (TextUtils.isEmpty(reorder)){
                mPbReorder.setVisibility(View.GONE);
            }else{
                mPbReorder.setVisibility(View.VISIBLE);
                mPbReorder.setDes(reorder);
            }
        } else {
            mPbConBiasSetting.setVisibility(View.GONE);
            mPbConDelayConfirm.setVisibility(View.GONE);
            mPbAutoCancel.setVisibility(View.GONE);
            mPbReorder.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the reconnect manager about the trade link for the current connection id from
     * PbJYDataManager.
     */
    public boolean isTradeConnected() {
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
    }

    /**
     * Shows a progress dialog and commits the model asynchronously; the callback closes the dialog
     * in both outcomes. On success, the user's OK sets RESULT_OK with an empty intent and
     * finishes. On failure, the callback's message is shown and the page stays open, so the user
     * can tap submit again.
     */
    private void submitCondition() {
        showProgressDialog("请稍等...");
        PbOrderInterface.commitConditionRequest(model, (result, showMsg) -> {
            closeProgressDialog();
            if (result) {
                new PbAlertDialog(PbOrderConfirmActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMsg(bModify ? "\n修改成功\n" : "\n创建成功\n")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        })
                        .show();
            } else {
                new PbAlertDialog(PbOrderConfirmActivity.this)
                        .builder()
                        .setTitle("提示")
                        .setMsg(showMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });

    }


    /**
     * Subscribes to quotes for the order's contract only when the derived record exists and has a
     * contract id. Otherwise an empty list is still passed to the manager, and getStockRecord is
     * called afresh for each check.
     */
    protected void requestSubscribeData() {
        ArrayList<PbCodeInfo> subscribeInfoArray = new ArrayList<>();
        if (getStockRecord()!=null && !TextUtils.isEmpty(getStockRecord().ContractID)) {
            subscribeInfoArray.add(getStockRecord().getCodeInfo());
        }
        if (mDataManager==null) {
            mDataManager = new PbSimpleHQDataManager();
        }
        mDataManager.hqListSubscribe(subscribeInfoArray);

    }
}
