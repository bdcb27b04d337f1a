/*
 * Edits a retrace (fallback) trigger, in which the user sets a monitor price and a fallback
 * distance, both stored on conditionModel.retrace, plus a buy/sell direction when opening a
 * position. Zero means a value is unset, so the initializers, restore steps and validation all
 * test against 0.0F. Each edit writes the model, refreshes the trigger view's direction tip and
 * slope labels, and calls checkIsPreparedToSubmit. setDirection maps buy to a <= monitor operator
 * with priceTrend 1, and sell to >= with priceTrend 0.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.view.View;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbFallbackTriggerView;

public class PbFallBackFragment extends PbOrderEditFragment<PbFallbackTriggerView>{

    @Override
    protected PbFallbackTriggerView createTriggerView() {
        return  new PbFallbackTriggerView(getContext());
    }

    @Override
    protected void onEntrustDirectionChanged(boolean isBuy) {
        // Runs after the direction toggle changes; the slope text is rebuilt because its
        // comparison phrase depends on isBuy.
        super.onEntrustDirectionChanged(isBuy);
        setDirection(isBuy);
        triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
        triggerView.pb_con_fallback_slope.setMonitorPrice(getSlopeMonitorText(getEntrustSetting().conditionModel.retrace.crossPrice));
    }

    @Override
    protected boolean isModelProperlySet(boolean showUserAlert) {
        // Starts from the base check and ANDs in each retrace check, so any missing value makes
        // the result false; with no retrace object, only the base result counts. For example,
        // crossPrice 0 with fallback 2 gives false and one alert.
        boolean isProperlySet = super.isModelProperlySet(showUserAlert);

        if(null != getEntrustSetting().conditionModel.retrace){
            boolean isRetracePriceSet = (getEntrustSetting().conditionModel.retrace.crossPrice != 0.0F);
            isProperlySet &= isRetracePriceSet;
            addUserAlert("请输入监控价格!", !isRetracePriceSet);

            boolean isFallbackSet = (getEntrustSetting().conditionModel.retrace.fallback != 0.0F);
            isProperlySet &= isFallbackSet;
            // The missing-fallback alert asks for a rebound spread on buys and a retracement
            // spread on sells.
            if(getEntrustSetting().conditionModel.isBuy()){
                addUserAlert("请输入反弹价差!", !isFallbackSet);
            }else{
                addUserAlert("请输入回撤价差!", !isFallbackSet);
            }
        }

        // The flag is passed on only after all alerts have been queued.
        showUserAlert(showUserAlert);
        return isProperlySet;
    }

    @Override
    protected void setTriggerView() {

        // Closing orders hide the direction toggle, so the direction stays as the model already
        // holds it.
        if(getEntrustSetting().isPingCang()){
            triggerView.pb_con_entrust_direction.setVisibility(View.GONE);
        }else {
            triggerView.pb_con_entrust_direction.setButtonText(getString(R.string.IDS_con_entrust_direction_buy_open), getString(R.string.IDS_con_entrust_direction_sell_open));
            // Index 0 is buy-open and index 1 is sell-open, matching the order of the button
            // texts.
            triggerView.pb_con_entrust_direction.setSelection(getEntrustSetting().conditionModel.isBuy() ? 0 : 1);
            triggerView.pb_con_entrust_direction.setOnRadioButtonCheckedListener(checkedindex -> {
                // The model is updated first so that the price label, the stop-loss and
                // take-profit tips, and onEntrustDirectionChanged all read the new direction.
                getEntrustSetting().conditionModel.setBuy(checkedindex == 0);
                entrustView.pb_con_entrust_price.setOption(getEntrustSetting().getPriceShowName(), getEntrustSetting().getPriceHint());
                if (entrustView.pb_con_stop_loss_price_hint.getVisibility() == View.VISIBLE) {
                    entrustView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy(getPositionStop()));
                }
                if (entrustView.isStopLossSettingOpen()) {
                    entrustView.showStopLossBottomTip(getEntrustSetting().getStopLossBottomTip(getPositionStop()));
                }
                if (entrustView.isTakeProfitSettingOpen()) {
                    entrustView.showTakeProfitBottomTip(getEntrustSetting().getTakeProfitBottomTip(getPositionStop()));
                }
                onEntrustDirectionChanged(checkedindex == 0);
            });
        }
        // Monitor price edits are parsed, formatted with priceFormatter, and then parsed again in
        // setMonitorValue, so crossPrice holds the formatted value.
        monitorPriceChange(getOptionStock(), triggerView.selfPriceSelector, getCrossPriceInitializer(), val ->{
            float monitor = PbSTD.StringToValue(val);
            setMonitorValue(priceFormatter(monitor, getOptionStock()));
            triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
            triggerView.pb_con_fallback_slope.setMonitorPrice(getSlopeMonitorText(monitor));
        });

        // Restores the labels for a monitor price saved earlier; a zero price counts as unentered
        // and leaves them unchanged.
        if(getEntrustSetting().conditionModel.retrace != null && getEntrustSetting().conditionModel.retrace.crossPrice != 0.0F){
            triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
            triggerView.pb_con_fallback_slope.setMonitorPrice(getSlopeMonitorText(getEntrustSetting().conditionModel.retrace.crossPrice));
        }
        monitorPriceChange(getOptionStock(), triggerView.pb_con_trigger_fallback_selector, getFallBackInitializer(), new PriceChangeListener() {
            @Override
            public void onValueChanged(String value) {
                onFallbackSlopeChanged(value);
            }
        });
        if(getEntrustSetting().conditionModel.retrace != null && getEntrustSetting().conditionModel.retrace.fallback != 0.0F){
            triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
            triggerView.pb_con_fallback_slope.setGrandTotalPrice(priceFormatter(getEntrustSetting().conditionModel.retrace.fallback, getOptionStock()));
        }
        // Runs last so that the operators, titles and priceTrend match the current direction; it
        // also creates the retrace object if none exists.
        setDirection(getEntrustSetting().isBuy());
    }

    /**
     * Builds the monitor label: a less-or-equal phrase for buys and a greater-or-equal phrase for
     * sells, then the formatted price, then a start-monitoring suffix.
     */
    private String getSlopeMonitorText(float price){
        StringBuilder builder = new StringBuilder();
        boolean isBuy = getEntrustSetting().isBuy();
        if(isBuy){
            builder.append("小于等于");
        }else{
            builder.append("大于等于");
        }
        builder.append(priceFormatter(price, getOptionStock()));
        builder.append("后开始监控");
        return builder.toString();
    }

    private void onFallbackSlopeChanged(String val){
        // createRetraceIfEmpty must come first because the model's retrace may still be null.
        createRetraceIfEmpty();
        float slope = PbSTD.StringToValue(val);
        getEntrustSetting().conditionModel.retrace.fallback = slope;
        triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
        triggerView.pb_con_fallback_slope.setGrandTotalPrice(priceFormatter(slope, getOptionStock()));
        checkIsPreparedToSubmit();
    }

    private PriceInitializer getCrossPriceInitializer(){
        return new PriceInitializer()
        {
            @Override
            public boolean initSetting()
            {
                // Reports whether a monitor price is already set; zero means none.
                return getEntrustSetting().conditionModel.retrace.crossPrice != 0.0F;
            }

            @Override
            public float getInit()
            {
                // Prefers a saved monitor price, then, for closing orders, a non-zero value from
                // getOptionAverageValue, then the latest quote price; e.g. crossPrice 0 on a
                // closing order with an average of 0 falls through to the quote.
                float referPrice = getEntrustSetting().conditionModel.retrace.crossPrice;
                if(referPrice != 0.0F){
                    return referPrice;
                }
                if (isPingchang())
                {
                    referPrice = getOptionAverageValue();
                    if (referPrice != 0)
                    {
                        return referPrice;
                    }
                }
                return getNewHQPrice(getOptionStock());
            }

            @Override
            public float getMin()
            {
                return PbConditionOrderUtils.getMinInputValue();
            }
        };
    }


    private PriceInitializer getFallBackInitializer(){
        return new PriceInitializer()
        {
            @Override
            public boolean initSetting()
            {
                return getEntrustSetting().conditionModel.retrace.fallback != 0.0F;
            }

            @Override
            public float getInit()
            {
                // The fallback starts from a saved value or 0, and 0 is also its minimum.
                float referPrice = getEntrustSetting().conditionModel.retrace.fallback;
                if(referPrice != 0.0F){
                    return referPrice;
                }
                return 0.0F;
            }

            @Override
            public float getMin()
            {
                return 0.0F;
            }
        };
    }

    private void setStopPrice()
    {
        // For closing orders with a non-zero quote, sets the stop price to the quote plus the
        // fallback on buys or minus it on sells; e.g. quote 100.0 and fallback 2.0 give 102.0 for
        // a buy and 98.0 for a sell. Otherwise stopPrice is left as it was.
        createRetraceIfEmpty();
        if (isPingchang() && getNewHQPrice(getOptionStock()) !=0)
        {
            //当前行情价格 + 或- 反弹/回撤值
            if (getEntrustSetting().isBuy())
            {
                getEntrustSetting().conditionModel.retrace.stopPrice = getNewHQPrice(getOptionStock()) + getEntrustSetting().conditionModel.retrace.fallback;
            }
            else
            {
                getEntrustSetting().conditionModel.retrace.stopPrice = getNewHQPrice(getOptionStock()) - getEntrustSetting().conditionModel.retrace.fallback;
            }
        }
    }

    @Override
    protected void onHQUpdated() {
        // Quote updates refresh only the entrust tip; trigger values are not recomputed.
        setEntrustTip();
    }

    @Override
    protected void setMonitorValue(String monitorVal) {
        createRetraceIfEmpty();
        // Parses back the formatted string handed over by the selector callback.
        getEntrustSetting().conditionModel.retrace.crossPrice = PbSTD.StringToValue(monitorVal);
        checkIsPreparedToSubmit();
    }

    private void setDirection(boolean isBuy)
    {
        createRetraceIfEmpty();
        // Buys start monitoring once the price is at or below the monitor price and are sized by a
        // rebound spread, so they use <= and priceTrend 1; sells mirror this with >=, the fallback
        // slope type and priceTrend 0.
        if (isBuy)
        {
            triggerView.pb_con_fallback_slope.setFallbackType(false);
            triggerView.selfPriceSelector.setInitOperator("<=");
            triggerView.pb_con_trigger_fallback_selector.setTitle(getString(R.string.IDS_con_trigger_bound_title));
            getEntrustSetting().conditionModel.retrace.priceTrend = 1;
        }
        else
        {
            triggerView.pb_con_fallback_slope.setFallbackType(true);
            triggerView.selfPriceSelector.setInitOperator(">=");
            triggerView.pb_con_trigger_fallback_selector.setTitle(getString(R.string.IDS_con_trigger_fallback_title));
            getEntrustSetting().conditionModel.retrace.priceTrend = 0;
        }
    }

    @Override
    protected void initEntrustView(){
        super.initEntrustView();
        // The entrust panel's direction control is hidden, leaving the trigger view's toggle as
        // the only place in this fragment to pick a direction.
        entrustView.pb_con_entrust_direction.setVisibility(View.GONE);
    }
}
