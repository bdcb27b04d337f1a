/*
 * Edits a condition order triggered by a percentage rise or fall. The selector edits an unsigned
 * percentage while the model keeps it signed: setZDFValue negates it when the operator is "<=",
 * and getZDFShowValueFromModel strips the sign again for display. Changing the operator re-applies
 * the current value so the stored sign follows it, and recolours the selector. The benchmark tip
 * is recomputed after a target search, after the settings page returns OK, and on each tracking
 * toggle, which also rebuilds the model's target list. isModelProperlySet adds a percentage check
 * on top of the parent's validation.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.settings.PbZhangdieChangeSettingActivity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionPriceKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionToggle;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceSelector;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbZDFTriggerView;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import java.util.ArrayList;

public class PbZDFFragment extends PbOrderEditFragment<PbZDFTriggerView>
{
    @Override
    protected PbZDFTriggerView createTriggerView()
    {
        return new PbZDFTriggerView(getContext());
    }

    @Override
    protected void setTriggerView()
    {
        //是否跟踪目标
        setTargetTrackingView();

        //涨跌幅达成方式
        triggerView.pb_con_trigger_increase_selector.setInitOperator(getEntrustSetting().conditionModel.operator);
        triggerView.setOperatorTitle(getEntrustSetting().conditionModel.operator);
        triggerView.pb_con_trigger_increase_selector.setOperatorChangeListener(operator ->
        {
            getEntrustSetting().conditionModel.operator = operator;
            triggerView.setOperatorTitle(operator);

            // Re-applying the shown value after an operator change flips the stored sign; "2.5"
            // stored under ">=" becomes "-2.5" after switching to "<=".
            setZDFValue(triggerView.pb_con_trigger_increase_selector.getCurrentValue());
            changeZDFColor();
        });

        //涨跌幅度
        boolean valueSet = (getZDFShowValueFromModel() != 0);
        // Stepper for the unsigned percentage, with two decimals, steps of 0.01 and a floor of 0.
        // Each change goes through setZDFValue and then recolours the selector.
        IPStepMove moveZDFStep = new IPStepMove()
        {
            @Override
            public float getMin()
            {
                return 0;
            }

            @Override
            public float getMoveStep()
            {
                return 0.01f;
            }

            @Override
            public int getDotLen()
            {
                return 2;
            }

            @Override
            public void onValueChanged(String value)
            {
                setZDFValue(value);
                changeZDFColor();
            }
        };

        triggerView.pb_con_trigger_increase_selector.setSelector(valueSet, new PbPriceSelector.IPSelector()
        {
            @Override
            public boolean isEnable()
            {
                // 1.是否已选择合约
                return isContractSelected();
            }

            @Override
            public float getInitValue()
            {
                return getZDFShowValueFromModel();
            }

            @Override
            public String formatter(float v)
            {
                return priceFormatter(v, 2);
            }

            @Override
            public void onSelectorTouched(final View anchorView, MotionEvent event)
            {
                // The price keyboard opens on the selector with its step and sign buttons turned
                // off; the sign comes from the operator instead.
                showPriceKeyBoard(triggerView.pb_con_trigger_increase_selector.getSelectorView(), new PbConditionPriceKeyBoard.IPViewControl()
                {
                    @Override
                    public TextView getPriceEdit()
                    {
                        return triggerView.pb_con_trigger_increase_selector.getSelectorView();
                    }

                    @Override
                    public boolean showPriceStep()
                    {
                        return false;
                    }

                    @Override
                    public boolean showSign()
                    {
                        return false;
                    }
                }, moveZDFStep);
            }
        }, moveZDFStep);
        triggerView.showPercentSign(true);

        triggerView.setZDFTip(getEntrustSetting().conditionModel.benchmark);
        triggerView.pb_con_trigger_tip_zdf.setOnClickListener((view)->{
            //跳转到涨跌幅设置界面
            gotoZDFSettingPage();
        });
    }

    @Override
    protected String getDefaultTriggerType()
    {
        return "涨跌幅";
    }

    /**
     * Only the two known operators get a colour; any other operator leaves the current colour in
     * place.
     */
    private void changeZDFColor()
    {
        String operator = getEntrustSetting().conditionModel.operator;
        if(operator.equals(">="))
        {
            triggerView.pb_con_trigger_increase_selector.setSelectorTextColor("c_21_4");
        }
        else if(operator.equals("<="))
        {
            triggerView.pb_con_trigger_increase_selector.setSelectorTextColor("c_21_5");
        }
    }

    protected void setZDFValue(String increaseValue)
    {
        // The input is parsed, made absolute, then negated only for "<=" with a non-zero value.
        // "-3.5" stores "3.5" under ">=" and "-3.5" under "<=", while "0" stores "0.0" either way.
        // The zero check keeps "-0.0" out of the model.
        float value = PbSTD.StringToValue(increaseValue);
        value = Math.abs(value);

        if( (value != 0) && getEntrustSetting().conditionModel.operator.equals("<="))
        {
            value = 0 - value;
        }

        getEntrustSetting().conditionModel.value = String.valueOf(value);

        //可否提交
        checkIsPreparedToSubmit();
    }

    private float getZDFShowValueFromModel()
    {
        float value = PbSTD.StringToValue(getEntrustSetting().conditionModel.value);
        // Inverse of setZDFValue for display, so a stored "-3.5" shows as 3.5.
        return (value < 0 ? 0-value:value);
    }


    protected void gotoZDFSettingPage()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PbZhangdieChangeSettingActivity.class);
        // 1323 is the request code that onActivityResult matches to refresh the benchmark.
        startActivityForResult(intent, 1323);
    }

    private void setBenchmark()
    {
        // Uses the monitored stock's own benchmark when its quote record is present, otherwise the
        // fallback string from PbConditionOrderUtils.
        PbStockRecord stock = getEntrustSetting().conditionModel.getMonitorStock();
        if (stock != null && stock.HQRecord != null)
        {
            getEntrustSetting().conditionModel.benchmark = PbConditionOrderUtils.getBenchmarkString(stock);
        }
        else
        {
            getEntrustSetting().conditionModel.benchmark = PbConditionOrderUtils.getQHBenchmarkString();
        }

        triggerView.setZDFTip(getEntrustSetting().conditionModel.benchmark);
    }

    @Override
    protected void processSearchTargetResult(PbStockSearchDataItem stock)
    {
        super.processSearchTargetResult(stock);
        // Runs after the parent's handling, so setBenchmark reads the model as the parent left it.
        setBenchmark();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK return from the settings page refreshes the benchmark. A cancelled 1323
        // request and every other request go to the parent.
        if (requestCode == 1323 && resultCode == Activity.RESULT_OK)
        {
            setBenchmark();
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initEntrustView()
    {
        super.initEntrustView();
    }

    /////////////////////////////////////////////////////////行情跳动 开始/////////////////////////////////////////////////////////////////
    @Override
    protected void onHQUpdated()
    {
        // Each quote tick only refreshes the entrust tip; the trigger values are left alone.
        setEntrustTip();
    }
    /////////////////////////////////////////////////////////行情跳动 结束/////////////////////////////////////////////////////////////////

    @Override
    protected boolean isModelProperlySet(boolean showAlert)
    {
        // The parent validation runs first. addUserAlert is then called with true when the
        // percentage is missing, and showUserAlert is called afterwards.
        boolean checkOK = super.isModelProperlySet(showAlert);

        boolean isMonitorValueSet = isMonitorValueSet();
        addUserAlert("请输入涨跌幅!", !isMonitorValueSet);

        showUserAlert(showAlert);

        // Both sides are already evaluated, so the non-short-circuit & acts as a plain logical
        // AND.
        return checkOK & isMonitorValueSet;
    }

    /**
     * 涨跌幅是否已设置
     *
     * @return boolean
     */
    private boolean isMonitorValueSet()
    {
        // Only tests for an empty string, so any stored text, including "0.0", counts as set.
        return !TextUtils.isEmpty(getEntrustSetting().conditionModel.value);
    }

    /**
     * 设置是否跟踪目标
     */
    protected void setTargetTrackingView()
    {
        // Wires the chooser, toggle state, target visibility and listener in that order; when
        // already tracking, it also fills in the chosen target's name and latest price.
        triggerView.trackingChoice.setGotoChooseListener(this::gotoSearchContractPageForTriggerView);
        triggerView.trackingToggle.setCheck(getTriggerSetting().isTracking);
        triggerView.showTrackingTarget(getTriggerSetting().isTracking);
        triggerView.trackingToggle.setCheckedListener(new PbConditionToggle.ToggleCheckedListener()
        {
            @Override
            public void onCheck(boolean isCheck)
            {
                // The benchmark is recomputed after the target list has been rebuilt for the new
                // toggle state.
                onTargetToggleCheck(isCheck);
                setBenchmark();
            }

            @Override
            public boolean isEnable()
            {
                // The toggle can change only once a contract is selected.
                return isContractSelected();
            }
        });

        if (getTriggerSetting().isTracking)
        {
            triggerView.trackingChoice.onChosen(getTargetShowName(), getNewHQPriceString(getTargetStock()));
        }
    }

    protected void onTargetToggleCheck(boolean isCheck)
    {
        getTriggerSetting().isTracking = isCheck;

        triggerView.resetTriggerTip();

        // 是否跟踪目标
        triggerView.showTrackingTarget(isCheck);

        // The list is created if missing and then always cleared, so it holds at most one target.
        // Unchecking leaves it empty, and checking with no target also leaves it empty but shows a
        // toast.
        if (getEntrustSetting().conditionModel.targets == null)
        {
            getEntrustSetting().conditionModel.targets = new ArrayList<>();
        }
        getEntrustSetting().conditionModel.targets.clear();

        if (isCheck)
        {
            if (getTriggerSetting().getTarget() != null)
            {
                getEntrustSetting().conditionModel.targets.add(getTriggerSetting().getTarget().getCodeInfo());
            }
            else
            {
                PbSingleToast.makeText(getContext(), "没有跟踪目标", Toast.LENGTH_LONG).showInCenter();
            }
        }
    }

    /////////////////////////////////////////////////////////行情跳动 开始/////////////////////////////////////////////////////////////////
    @Override
    protected void onTargetHQUpdate()
    {
        // The price is pushed to the chooser only while tracking and only when the chooser view
        // exists.
        if(getTriggerSetting().isTracking && triggerView.trackingChoice != null)
        {
            triggerView.trackingChoice.updateCurrentPrice(getNewHQPriceString(getTargetStock()));
        }

    }
    /////////////////////////////////////////////////////////行情跳动 结束/////////////////////////////////////////////////////////////////
}
