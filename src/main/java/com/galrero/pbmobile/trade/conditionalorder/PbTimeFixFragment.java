/*
 * Edits a time-triggered conditional order that can also carry a price condition. The condition
 * type in conditionModel.conditionChoiced drives the view: type 3 hides the time and price inputs,
 * type 2 uses time only, and type 5 adds a custom price with a comparison operator. The price
 * toggle, the type window, the price selector and the time picker all write into the shared
 * conditionModel and then call checkIsPreparedToSubmit. isModelProperlySet validates the fields
 * according to the same type.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionToggle;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbDSKCTriggerView;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbTimeSelectionWindow;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.tools.PbKDateTools;

public class PbTimeFixFragment extends PbOrderEditFragment<PbDSKCTriggerView> {

    @Override
    protected PbDSKCTriggerView createTriggerView() {
        return new PbDSKCTriggerView(getContext());
    }

    @Override
    protected void setTriggerView() {
        triggerView.pb_con_price_range_tg.setCheckedListener(new PbConditionToggle.ToggleCheckedListener() {
            @Override
            public void onCheck(boolean isCheck) {
                triggerView.selfPriceSelector.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                // The toggle switches only between types 2 and 5. For any other type it only shows
                // or hides the price selector. Unchecking clears the stored price so a stale value
                // cannot pass validation for type 5.
                if (getEntrustSetting().conditionModel.conditionChoiced == 5 || getEntrustSetting().conditionModel.conditionChoiced == 2) {
                    if (isCheck) {
                        getEntrustSetting().conditionModel.conditionChoiced = 5;
                        String value = triggerView.selfPriceSelector.getCurrentValue();
                        setMonitorValue(value);
                    } else {
                        getEntrustSetting().conditionModel.conditionChoiced = 2;
                        getEntrustSetting().conditionModel.value = "";
                    }
                }
                checkIsPreparedToSubmit();
            }

            @Override
            public boolean isEnable() {
                return isContractSelected();
            }
        });

        // The time-type label and the visibility of the selectors are set from the model before
        // any listeners fire, so a reopened order shows its saved state.
        triggerView.pb_con_time_selector.setTimeType(getEntrustSetting().conditionModel.getConditionChoiseStr());
        triggerView.pb_con_time_selector.setTimeTypeClickListener(optionView -> {
            if (!isContractSelected()) return;
            showChoiceTypeSelectionWindow();
        });
        setPriceSelectionEnable();
        monitorPriceChange(getOptionStock(), triggerView.selfPriceSelector, getMonitorPriceInitializer(), new PriceChangeListener() {
            @Override
            public void onValueChanged(String priceStr) {
                setMonitorValue(priceStr);
                checkIsPreparedToSubmit();
            }
        });
        // This must run before the operator window can be opened, because it fills an empty
        // operator with a default and showPriceOperatorSelectionWindow then calls equals on it.
        setPriceOperator();
        setTriggerTip();
    }

    private void setTriggerTip() {
        triggerView.setTriggerDirectionTip(getEntrustSetting().isBuy(), getEntrustSetting().isPingCang());
    }

    @Override
    protected void onEntrustDirectionChanged(boolean isUp) {
        setTriggerTip();
    }

    protected void setPriceOperator() {
        if(TextUtils.isEmpty(getEntrustSetting().conditionModel.operator)){
            getEntrustSetting().conditionModel.operator = PbConditionOrderUtils.getInitOperator();
        }
        triggerView.selfPriceSelector.setClickOptionText(getEntrustSetting().conditionModel.getOperatorShowStr());
        triggerView.selfPriceSelector.setClickOptionListener(optionView -> showPriceOperatorSelectionWindow());
    }

    private void showChoiceTypeSelectionWindow() {
        windowManager.showSelectionWindow("",
                PbConditionOrderUtils.getConditionChoiceMenuItems(),
                getEntrustSetting().conditionModel.conditionChoiced, item -> {
                    getEntrustSetting().conditionModel.conditionChoiced =
                            ((PbValueMenuItem) item).value;
                    triggerView.pb_con_time_selector.setTimeType(getEntrustSetting().conditionModel.getConditionChoiseStr());
                    setPriceSelectionEnable();
                    checkIsPreparedToSubmit();
                });
    }

    protected void showPriceOperatorSelectionWindow() {
        windowManager.showSelectionWindow("",
                PbConditionOrderUtils.getPriceOperatorMenuItems(),
                getOperatorSelectionValue(getEntrustSetting().conditionModel.operator), item -> {
                    getEntrustSetting().conditionModel.operator = getOperatorFromSelection(((PbValueMenuItem) item).value);
                    triggerView.selfPriceSelector.setClickOptionText(getEntrustSetting().conditionModel.getOperatorShowStr());
                });
    }

    /**
     * The operator is mapped to a menu value: ">=" gives 1 and anything else gives 2.
     * getOperatorFromSelection reverses this, so "<=" gives 2 and then "<=" again.
     */
    private int getOperatorSelectionValue(String operator) {
        if (operator.equals(">=")) {
            return 1;
        } else {
            return 2;
        }
    }

    private String getOperatorFromSelection(int value) {
        if (value == 1) {
            return ">=";
        } else {
            return "<=";
        }
    }

    @Override
    protected void onHQUpdated() {
        // Only the entrust tip depends on the quote here. The price condition keeps its
        // user-entered value.
        setEntrustTip();
    }

    private PriceInitializer getMonitorPriceInitializer() {
        return new PriceInitializer() {
            @Override
            public boolean initSetting() {
                // The selector is treated as pre-set only when a saved price exists. Otherwise it
                // starts from the latest quote for the selected contract.
                return !TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
            }

            @Override
            public float getInit() {
                float f = 0f;
                String priceStr = getEntrustSetting().conditionModel.value;
                if (!TextUtils.isEmpty(priceStr)) {
                    f = PbSTD.StringToValue(priceStr);
                } else {
                    f = getNewHQPrice(getOptionStock());
                }
                return f;
            }

            @Override
            public float getMin() {
                return PbConditionOrderUtils.getMinInputValue();
            }
        };
    }

    @Override
    protected boolean isModelProperlySet(boolean showDialog) {
        boolean setSuccess = super.isModelProperlySet(showDialog);
        // Type 2 needs a time, and type 5 needs both a time and a custom price. Other types add no
        // checks beyond super. Every alert is registered before showUserAlert decides whether to
        // display them.
        if (getEntrustSetting().conditionModel.conditionChoiced == 2) {
            boolean empty = TextUtils.isEmpty(getEntrustSetting().conditionModel.time);
            addUserAlert("请选择时间!", empty);
            setSuccess = setSuccess & !empty;
        } else if (getEntrustSetting().conditionModel.conditionChoiced == 5) {
            boolean timeEmpty = TextUtils.isEmpty(getEntrustSetting().conditionModel.time);
            addUserAlert("请选择时间!", timeEmpty);
            boolean valueEmpty = TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
            setSuccess = setSuccess & !timeEmpty & !valueEmpty;
            addUserAlert("请输入自定义价格!", valueEmpty);
        }
        showUserAlert(showDialog);
        return setSuccess;
    }

    @Override
    protected boolean isShowAdvSetting() {
        // Advanced settings are hidden for time orders.
        return false;
    }

    private void setPriceSelectionEnable() {
        // Type 3 unchecks the price toggle, hides it and removes the hour listener, so neither a
        // time nor a price can be entered.
        if (getEntrustSetting().conditionModel.conditionChoiced == 3) {
            triggerView.pb_con_price_range_tg.setCheck(false);
            triggerView.pb_con_price_range_tg.setVisibility(View.GONE);
            triggerView.pb_con_time_selector.showTimeSelector(false);
            triggerView.pb_con_time_selector.setHourTimeTouchListener(null);
        } else {
            triggerView.pb_con_price_range_tg.setVisibility(View.VISIBLE);
            triggerView.pb_con_time_selector.showTimeSelector(true);
            // The time picker opens only after a contract is selected.
            triggerView.pb_con_time_selector.setHourTimeTouchListener(v -> {
                if (!isContractSelected()) return;
                windowManager.showHourMinuteSelectionWindow(getTimeSelection());
            });
            triggerView.pb_con_time_selector.setHourText(getEntrustSetting().conditionModel.time);
            // For type 5 the saved price is written back into the selector and the toggle is
            // checked, restoring the combined time-and-price condition.
            if (getEntrustSetting().conditionModel.conditionChoiced == 5) {
                triggerView.selfPriceSelector.getSelectorView().setText(getEntrustSetting().conditionModel.value);
                triggerView.pb_con_price_range_tg.setCheck(true);
            }
        }
    }

    private PbTimeSelectionWindow.TimeSelection getTimeSelection() {
        return new PbTimeSelectionWindow.TimeSelection() {

            @Override
            public void onTimeSelected(int hour, int minute, int second, String time) {
                triggerView.pb_con_time_selector.setHourText(time);
                // A time outside trading hours is still saved. The toast only warns, and
                // validation checks just that some time was chosen.
                getEntrustSetting().conditionModel.time = time;
                if (!PbKDateTools.IsInTradeTime(hour, minute, getOptionStock())) {
                    PbSingleToast.makeText(getContext(), "非交易时间！", Toast.LENGTH_SHORT).showInCenter();
                }
                checkIsPreparedToSubmit();
            }

            @Override
            public String getInitTimeStr() {
                // The picker opens on the saved time string, which may be empty for a new order.
                return getEntrustSetting().conditionModel.time;
            }
        };
    }
}
