/*
 * Edits a price-triggered conditional order whose trigger watches either the option's own price or
 * the latest price of a separately chosen tracking target. Two price selectors exist side by side,
 * one for each mode, and both stay wired. Only the selector that matches
 * getTriggerSetting().isTracking writes into conditionModel.value, through onPriceChanged. That
 * value is then compared with the latest quote of the watched stock to set conditionModel.operator
 * to ">=" or "<=". Quote updates for the option and the target re-run that comparison, so the
 * trigger direction and tip follow the market.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionToggle;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceFixTriggerView;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceSelector;
import com.galrero.pbmobile.utils.PbSingleToast;

import java.util.ArrayList;

public class PbPriceFixFragment extends PbOrderEditFragment<PbPriceFixTriggerView> {

    @Override
    protected void setTriggerView() {
        setTargetTrackingView();
    }

    @Override
    protected PbPriceFixTriggerView createTriggerView() {
        return new PbPriceFixTriggerView(getContext());
    }

    /**
     * Wires the tracking toggle, restores any saved tracking state, and attaches both price
     * selectors.
     */
    protected void setTargetTrackingView() {
        triggerView.trackingChoice.setGotoChooseListener(() -> gotoSearchContractPageForTriggerView());

        triggerView.trackingToggle.setCheck(getTriggerSetting().isTracking);
        triggerView.showTrackingTarget(getTriggerSetting().isTracking);

        triggerView.trackingToggle.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isCheck) {
                // Switching mode resets the targets list, adding the target's code only when
                // tracking a proper stock. It empties the stored monitor value so a price from the
                // other mode does not carry over. The new mode's selector value is then reapplied
                // through onPriceChanged.
                getTriggerSetting().isTracking = isCheck;
                triggerView.resetTriggerTip();

                triggerView.showTrackingTarget(isCheck);
                if (getEntrustSetting().conditionModel.targets == null) {
                    getEntrustSetting().conditionModel.targets = new ArrayList<>();
                }
                getEntrustSetting().conditionModel.targets.clear();
                if (isCheck && getTriggerSetting().getTarget() != null && getTriggerSetting().isProperStock()) {
                    getEntrustSetting().conditionModel.targets.add(getTriggerSetting().getTarget().getCodeInfo());
                }
                getEntrustSetting().conditionModel.value = "";
                resetEntrustTip();

                // For example, toggling tracking on while the target selector shows "3500" stores
                // "3500" formatted with the target's decimals and compares it against the target's
                // latest price.
                String currentPrice = isCheck ? triggerView.targetPriceSelector.getCurrentValue() : triggerView.selfPriceSelector.getCurrentValue();
                onPriceChanged(getTriggerSetting().isTracking, currentPrice);
                checkIsPreparedToSubmit();
            }

            @Override
            public boolean isEnable() {
                // The toggle is usable only after a contract is selected.
                return isContractSelected();
            }
        });
        // Restores the chosen target's name and latest price when the order was saved in tracking
        // mode.
        if (getTriggerSetting().isTracking) {
            triggerView.trackingChoice.onChosen(getTargetShowName(), getNewHQPriceString(getTargetStock()));
        }


        // Both selectors report every change, but each writes the monitor value only in its own
        // mode; the submit check runs either way.
        monitorTargetPriceChange(getTargetStock(), triggerView.targetPriceSelector, getTargetPriceSelector(), (price -> {
            if (getTriggerSetting().isTracking) {
                onPriceChanged(getTriggerSetting().isTracking, price);
            }
            checkIsPreparedToSubmit();
        }));

        monitorPriceChange(getOptionStock(), triggerView.selfPriceSelector, getMonitorPriceInitializer(), (price) -> {
            if (!getTriggerSetting().isTracking) {
                onPriceChanged(getTriggerSetting().isTracking, price);
            }
            checkIsPreparedToSubmit();
        });
        triggerView.resetTriggerTip();
    }

    /**
     * 设置监控价格选择选择器，并使其绑定触发条件价格选择器
     *
     * @param stockRecord
     * @param selector
     */
    protected void monitorTargetPriceChange(PbStockRecord stockRecord, PbPriceSelector selector, PriceInitializer initializer, PriceChangeListener listener) {

        // Step rules for the keyboard and selector: the minimum comes from the initializer, the
        // step is the stock's minimum price step, and the decimal count is PriceDecimal, or 0 when
        // the stock record is null.
        IPStepMove iStep = new IPStepMove() {

            @Override
            public float getMin() {
                return initializer.getMin();
            }

            @Override
            public float getMoveStep() {
                return getStockMinPriceStep(stockRecord);
            }

            @Override
            public int getDotLen() {
                if (stockRecord != null) {
                    return stockRecord.PriceDecimal;
                }
                return 0;
            }

            @Override
            public void onValueChanged(String value) {
                listener.onValueChanged(value);
            }
        };

        selector.setSelector(initializer.initSetting(), new PbPriceSelector.IPSelector() {
            @Override
            public boolean isEnable() {
                // In tracking mode without a proper target, the selector refuses input and shows a
                // toast instead.
                if (getTriggerSetting().isTracking && !getTriggerSetting().isProperStock()) {
                    PbSingleToast.makeText(getContext(), "请选择跟踪目标!", Toast.LENGTH_LONG).showInCenter();
                    return false;
                }

                return isContractSelected();
            }

            @Override
            public float getInitValue() {
                return initializer.getInit();
            }

            @Override
            public String formatter(float value) {
                return priceFormatter(value, stockRecord);
            }

            @Override
            public void onSelectorTouched(View view, MotionEvent motionEvent) {
                showPriceKeyBoard(selector.getSelectorView(), () -> selector.getSelectorView(), iStep);
            }
        }, iStep);
    }

    /**
     * Target selector setup: it starts from the saved value only when tracking and a value exists;
     * otherwise it starts from the target's latest price.
     */
    private PriceInitializer getTargetPriceSelector() {
        return new PriceInitializer() {
            @Override
            public boolean initSetting() {
                if (getTriggerSetting().isTracking) {
                    return !TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
                }
                return false;
            }

            @Override
            public float getInit() {
                if (getTriggerSetting().isTracking) {
                    String value = getEntrustSetting().conditionModel.value;
                    if (!TextUtils.isEmpty(value)) {
                        return PbSTD.StringToValue(value);
                    }
                }
                return getNewHQPrice(getTargetStock());
            }

            @Override
            public float getMin() {
                return PbConditionOrderUtils.getMinInputValue();
            }
        };
    }

    /**
     * Own-price selector setup: the saved value is used only outside tracking mode. Otherwise an
     * opening order starts at the option's latest price, and a closing order starts at its average
     * price. When that average is 0, the closing order also falls back to the latest price.
     */
    private PriceInitializer getMonitorPriceInitializer() {
        return new PriceInitializer() {
            @Override
            public boolean initSetting() {
                if (!getTriggerSetting().isTracking) {
                    return !TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
                }
                return false;
            }

            @Override
            public float getInit() {
                if (!getTriggerSetting().isTracking) {
                    String value = getEntrustSetting().conditionModel.value;
                    if (!TextUtils.isEmpty(value)) {
                        return PbSTD.StringToValue(value);
                    }
                }
                if (isKaicang()) {
                    return getNewHQPrice(getOptionStock());
                } else {
                    float avg = (float) getOptionAveragePrice();
                    if (avg != 0) {
                        return avg;
                    }
                }
                return getNewHQPrice(getOptionStock());
            }

            @Override
            public float getMin() {
                return PbConditionOrderUtils.getMinInputValue();
            }
        };
    }

    @Override
    protected boolean isModelProperlySet(boolean showAlert) {
        // Adds the monitor-price requirement to the base checks and queues the alert only when the
        // value is missing.
        boolean ret = super.isModelProperlySet(showAlert);
        ret &= isMonitorValueSet();
        addUserAlert("请输入监控价格!", !isMonitorValueSet());
        showUserAlert(showAlert);
        return ret;
    }

    private boolean isMonitorValueSet() {
        return !TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
    }

    @Override
    protected boolean checkModelIntegrity() {
        if (!isMonitorValueSet()) {
            // The dialog names the tracking target's price or the own monitor price to match the
            // current mode.
            if (getTriggerSetting().isTracking) {
                showSimpleAlertDialog("请输入跟踪目标监控价");
            } else {
                showSimpleAlertDialog("请输入监控价");
            }

            return false;
        }
        return super.checkModelIntegrity();
    }

    @Override
    protected boolean allowBiasSetting() {
        return true;
    }

    @Override
    protected CharSequence getPingEntrustTip() {
        // The estimate needs a future option, a monitor price and volume that parse as nonzero,
        // and a non-empty average price string; otherwise the method returns null.
        float price = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
        int volume = getEntrustSetting().conditionModel.volume;
        if (activityModel.getFutureOption() != null && price != 0 && volume != 0) {
            String value = getOptionAverageString();
            boolean isBuy = getEntrustSetting().conditionModel.isBuy();
            if (!TextUtils.isEmpty(value)) {
                return PbConditionOrderUtils.getYKPriceTip("以监控价预计", getEntrustSetting().conditionModel.value, value, isBuy, volume, getMSSL());
            }
        }
        return null;
    }


    @Override
    protected float getInitCustomPrice() {
        // In tracking mode the saved value is ignored, so the price is 0 and falls back to the
        // option's latest price; the same fallback applies when the saved value parses to 0.
        float price = 0;
        if (!getTriggerSetting().isTracking) {
            price = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
        }

        if (price == 0) {
            price = getNewHQPrice(getOptionStock());
        }
        return price;
    }

    private void onPriceChanged(boolean isTracking, String text) {
        // Non-empty input is stored reformatted to the watched stock's decimals, and the trigger
        // direction is re-evaluated. Empty input clears both the value and the trigger tip. The
        // entrust and bias tips refresh in both cases.
        if (!TextUtils.isEmpty(text)) {
            float price = PbSTD.StringToValue(text);
            setMonitorValue(isTracking ? priceFormatter(price, getTargetStock()) : priceFormatter(price, getOptionStock()));
            operatorMayChange(isTracking, price);
        } else {
            setMonitorValue("");
            triggerView.clearTriggerTip();
        }
        setEntrustTip();
        setBiasSettingTip(getEntrustSetting().conditionModel.limitRange);
    }

    private void operatorMayChange(boolean isTracking, float price) {
        PbStockRecord stock;
        if (isTracking) {
            stock = getTargetStock();
        } else {
            stock = getOptionStock();
        }

        // An equal price counts as greater. For example, with a latest price of 10.5, a monitor
        // price of 11 or 10.5 gives ">=", while 10 gives "<=".
        boolean isGreater = price >= getNewHQPrice(stock);
        setMonitorOperator(isGreater);
        triggerView.setTriggerTip(isTracking, isGreater, isKaicang(), priceFormatter(price, stock));
    }

    private void setMonitorOperator(boolean isGreater) {
        // The old direction is read before it is overwritten, so the toast appears only when the
        // direction actually flips.
        boolean originEqual = getEntrustSetting().conditionModel.operator.equals(">=");
        getEntrustSetting().conditionModel.operator = isGreater ? ">=" : "<=";
        if (originEqual != isGreater) {
            PbSingleToast.makeText(getContext(),"注意监控价方向有变动！",Toast.LENGTH_LONG).showInCenter();
        }
    }

    @Override
    protected void onHQUpdated() {
        //未跟踪，若当前监控价不为空，则评估并更新监控状态
        if (!getTriggerSetting().isTracking) {
            if (isMonitorValueSet()) {
                float price = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
                operatorMayChange(getTriggerSetting().isTracking, price);
                setEntrustTip();
            }
        }
    }

    @Override
    protected void onTargetHQUpdate() {
        // Target quotes matter only in tracking mode: the displayed price is refreshed, and a set
        // monitor value is re-compared against the target's new latest price.
        if (getTriggerSetting().isTracking) {
            //更新跟踪界面行情
            triggerView.trackingChoice.updateCurrentPrice(getNewHQPriceString(getTargetStock()));
            //跟踪目标阀值刷新
            if (isMonitorValueSet()) {
                float price = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
                operatorMayChange(getTriggerSetting().isTracking, price);
            }
        }
    }

}
