/*
 * Edits a spread-based conditional order, where the trigger price is a base price offset by a
 * locked spread in the direction of the trade. The base price is one of three sources chosen by
 * spreadBasePriceType, and the spread comes from the trigger view's selector. Each time the
 * spread, the base-price type or the market quote changes, setCrossPrice recomputes
 * retrace.crossPrice from the base price and the spread. In modify mode, initFragmentData rebuilds
 * the earlier base price from the saved cross price and spread, so it must run before
 * setTriggerView to show it.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionOptionText;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbSpreadTriggerView;
import com.galrero.uimanager.data.cloudtrade.model.Retrace;

public class PbSpreadFixFragment extends PbOrderEditFragment<PbSpreadTriggerView> {

    /**
     * 0 means latest quote (also the fallback for any other value), 1 means open average price,
     * and 2 means the base price set last time, held in spreadBasePriceString.
     */
    int spreadBasePriceType = 0;// 基准价类型
    String spreadBasePriceString = "";

    @Override
    protected PbSpreadTriggerView createTriggerView() {
        return new PbSpreadTriggerView(getContext());
    }

    @Override
    protected void initFragmentData() {
        super.initFragmentData();
        if(bModify){
            // The base price is derived backwards from the stored crossPrice and lockSpread using
            // the buy/sell side, then fixed as type 2 so setCrossPrice reuses it instead of the
            // live quote.
            if(getEntrustSetting().conditionModel != null && getEntrustSetting().conditionModel.retrace != null){
                Retrace retrace = getEntrustSetting().conditionModel.retrace;
                float lockSpread = retrace.lockSpread;
                spreadBasePriceString = String.valueOf(PbConditionOrderUtils.getSpreadBasePrice(getEntrustSetting().conditionModel.isBuy(), retrace.crossPrice, lockSpread));
                spreadBasePriceType =2;
            }
        }
    }

    @Override
    protected void setTriggerView() {
        monitorPriceChange(getOptionStock(), triggerView.pb_con_trigger_spread_selector, getSpreadPriceInitializer(),
            priceStr -> {
                // A spread edit can come before any retrace exists, so one is created before
                // lockSpread is written.
                createRetraceIfEmpty();
                float input = PbSTD.StringToValue(priceStr);
                getEntrustSetting().conditionModel.retrace.lockSpread = input;
                // Passing true shows a dialog if no base price is available, because the user just
                // changed the spread.
                setCrossPrice(true);
                triggerView.pb_con_spread_slope.setGrandTotalPrice(priceFormatter(input, getOptionStock()));
        });
        if(getEntrustSetting().conditionModel.retrace != null){
            float lockSpread = getEntrustSetting().conditionModel.retrace.lockSpread;
            // A zero spread is treated as unset, so the slope total is left blank.
            if(lockSpread != 0){
                triggerView.pb_con_spread_slope.setGrandTotalPrice(priceFormatter(lockSpread, getOptionStock()));
            }
        }
        triggerView.pb_con_trigger_price_type.setOption(getShowBasePrice(spreadBasePriceString), getBasePriceHint(), false);
        triggerView.pb_con_trigger_price_type.setOptionClickListener(new PbConditionOptionText.OptionClickListener() {
            @Override
            public void onClick(View optionText) {
                if (isContractSelected()) {
                    showSpreadBasePriceSelectionWindow();
                }
            }
        });
        triggerView.pb_con_spread_slope.setMonitorPrice(getMonitorPrice());
        setDirection(getEntrustSetting().isBuy());
    }

    @Override
    protected boolean isModelProperlySet(boolean showDialog) {
        boolean setSuccess = super.isModelProperlySet(showDialog);

        if(getEntrustSetting().conditionModel.retrace != null){
            // A spread of exactly 0 counts as missing. The check is skipped entirely when no
            // retrace exists.
            boolean empty = !(getEntrustSetting().conditionModel.retrace.lockSpread != 0);
            addUserAlert("请输入价差!", empty);
            // The non-short-circuit & keeps any earlier failure from super while adding this
            // check's result.
            setSuccess = setSuccess & !empty;
        }
        showUserAlert(showDialog);
        return setSuccess;
    }

    private PriceInitializer getSpreadPriceInitializer() {
        return new PriceInitializer() {
            @Override
            public boolean initSetting() {
                // A non-zero saved spread makes the selector start from the saved value. getInit
                // returns that same spread, or 0, and the minimum is 0.
                boolean initSetting = getEntrustSetting().conditionModel.retrace.lockSpread == 0 ? false : true;
                return initSetting;
            }

            @Override
            public float getInit() {
                float lockSpread = getEntrustSetting().conditionModel.retrace.lockSpread;
                return lockSpread != 0 ? lockSpread : 0;
            }

            @Override
            public float getMin() {
                return 0;
            }
        };
    }


    protected void showSpreadBasePriceSelectionWindow() {
        windowManager.showSelectionWindow("",
                PbConditionOrderUtils.getSpreadPriceMenuItems(spreadBasePriceString),
                spreadBasePriceType, item -> {
                    spreadBasePriceType = ((PbValueMenuItem) item).value;
                    triggerView.pb_con_trigger_price_type.setOption(getShowBasePrice(spreadBasePriceString), getBasePriceHint() ,false);
                    triggerView.pb_con_spread_slope.setMonitorPrice(getMonitorPrice());
                    setCrossPrice(true);
                });
    }

    private String getMonitorPrice() {
        if (spreadBasePriceType == 1) {
            return "开仓均价";
        } else if (spreadBasePriceType == 2) {
            return "上次设置的基准价";
        }else {
            return "确认时的最新价";
        }
    }

    private String getBasePriceHint() {
        if (spreadBasePriceType == 1) {
            return getString(R.string.IDS_con_trigger_spread_base_kcjj);
        } else if (spreadBasePriceType == 2) {
            return "以上次设置基准价为准";
        }else {
            return getString(R.string.IDS_con_trigger_spread_base_now_price);
        }
    }

    private String getShowBasePrice(String str) {
        if (spreadBasePriceType == 1) {
            return "开仓均价";
        } else if (spreadBasePriceType == 2) {
            return "上次设置:" + str;
        }else {
            return "最新价";
        }
    }

    @Override
    protected void onHQUpdated() {
        // Quote refreshes recompute silently, so no dialog pops up on every tick while the base
        // price is unavailable.
        setCrossPrice(false);
        setEntrustTip();
    }

    private void setCrossPrice(boolean showAlert) {
        float crossPrice = 0.0f;
        float nowPrice = 0.0f;
        // The latest quote is the default base price and is replaced for types 1 and 2. For
        // example, type 2 with spreadBasePriceString "3500" uses 3500 whatever the quote is.
        nowPrice = getNewHQPrice(getOptionStock());

        if(spreadBasePriceType == 1){
            nowPrice = PbSTD.StringToValue(activityModel.getFutureOption().getAveragePrice().toString());
        }else if(spreadBasePriceType == 2){
            nowPrice = PbSTD.StringToValue(spreadBasePriceString);
        }

        // A zero base price leaves the old crossPrice in place and returns before
        // checkIsPreparedToSubmit, so submit readiness is not re-evaluated.
        if(nowPrice == 0f){
            if(showAlert){
                final PbAlertDialog mAlertDialog = new PbAlertDialog(getActivity()).builder();
                mAlertDialog.setTitle("提示").setMsg("基准价获取不到具体数值，请重新设置").setPositiveButton("确定", v -> {
                });
                mAlertDialog.show();
            }
            return;
        }

        if (0.0f != nowPrice) {
            createRetraceIfEmpty();

            // The cross price depends on side, base price and locked spread. The retrace was just
            // created if absent, so its lockSpread is 0 when no spread has been entered.
            crossPrice = PbConditionOrderUtils.getCrossPriceOfSpread(getEntrustSetting().isBuy(), nowPrice, getEntrustSetting().conditionModel.retrace.lockSpread);
            getEntrustSetting().conditionModel.retrace.crossPrice = crossPrice;
            PbLog.d(TAG, "set cross price:" + crossPrice);
        }

        checkIsPreparedToSubmit();
    }

    private void setDirection(boolean isUp) {
        createRetraceIfEmpty();
        // A buy (isUp true) sets fallback type off, the "<=" operator and priceTrend 1. A sell
        // sets fallback on, ">=" and priceTrend 0.
        if (isUp) {
            triggerView.pb_con_spread_slope.setFallbackType(false);
            triggerView.selfPriceSelector.setInitOperator("<=");
            getEntrustSetting().conditionModel.retrace.priceTrend = 1;
        } else {
            triggerView.pb_con_spread_slope.setFallbackType(true);
            triggerView.selfPriceSelector.setInitOperator(">=");
            getEntrustSetting().conditionModel.retrace.priceTrend = 0;
        }
    }

    @Override
    protected void initEntrustView() {
        super.initEntrustView();
        // The direction control is hidden because setDirection fixes the trend from the order's
        // own side.
        entrustView.pb_con_entrust_direction.setVisibility(View.GONE);
    }
}
