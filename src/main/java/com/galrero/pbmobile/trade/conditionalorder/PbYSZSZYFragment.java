/*
 * Specializes its parent edit fragment for a preset order. The quote view is filled from the
 * preset object, the available-quantity text is cleared, and the volume selector refuses edits
 * with a toast. Picking a stop-loss or take-profit strategy from the preset menus writes it into
 * the position-stop settings, re-initialises that strategy, and refreshes the dependent option
 * text, price, hint and bottom tip. After every pick the order is rechecked for submission.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.trade.conditionalorder.model.PbValueMenuItem;
import com.galrero.pbmobile.trade.conditionalorder.widgets.IPStepMove;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionCountKeyBoard;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbPriceSelector;
import com.galrero.pbmobile.utils.PbSingleToast;

public class PbYSZSZYFragment extends PbZSZYEditFragment
{
    @Override
    protected void updateHQView()
    {
        mHqSimpleView.updatePreset(getOptionStock(), getWTObjectIfPreset(false));
    }

    @Override
    protected void setKeYongTip()
    {
        // Passing null leaves no available-quantity text on the preset entrust view.
        entrustView.setKeYongText(null);
    }

    @Override
    protected void showStopLossStrategy()
    {
        showPresetStopLossStrategyWindow(item ->
        {
            // Model and views are touched only when the picked value differs from the current
            // strategy, but the submit check at the end runs on every pick.
            int oldStrategy = getPositionStop().stopLossPriceStrategy;
            if (oldStrategy != ((PbValueMenuItem) item).value)
            {
                getPositionStop().stopLossPriceStrategy = ((PbValueMenuItem) item).value;
                // The strategy is re-initialised before the views below read from the settings, so
                // the option text, price and hint all reflect the newly stored strategy.
                getPositionStop().initStopLossStrategy(getPositionStop().stopLossPriceStrategy);

                triggerView.pb_con_entrust_stop_loss_strategy.setOptionText(getEntrustSetting().getStopLossStrategyText(getPositionStop()));
                triggerView.pb_con_entrust_stop_loss_strategy.showHelp(getPositionStop().isStopLossFlow(), 202);
                triggerView.pb_con_stop_loss_price_editor.setText(getEntrustSetting().getStopLossPriceText(getPositionStop()));
                triggerView.pb_con_stop_loss_price_hint.setText(getEntrustSetting().getStopLossCheckPriceHintFromStrategy(getPositionStop()));

                triggerView.showStopLossBottomTip(getStopLossBottomTip(getEntrustSetting().conditionModel));
            }
            checkIsPreparedToSubmit();
        });
    }

    @Override
    protected void setEntrustVolume()
    {
        // The selector starts in the set state only when the model already holds a positive
        // volume.
        boolean valueSet = (getEntrustSetting().conditionModel.volume > 0);
        // Whole-lot stepping uses no decimals, a step of 1 and a range from 0 to
        // Integer.MAX_VALUE. Each stepped value is parsed to an int and passed to
        // onEntrustVolumeChanged.
        IPStepMove moveStep = new IPStepMove()
        {
            @Override
            public void onValueChanged(String value)
            {
                int num = PbSTD.StringToInt(value);
                onEntrustVolumeChanged(num);
            }

            @Override
            public int getDotLen()
            {
                return 0;
            }

            @Override
            public float getMax()
            {
                return Integer.MAX_VALUE;
            }

            @Override
            public float getMin()
            {
                return 0;
            }

            @Override
            public float getMoveStep()
            {
                return 1;
            }
        };

        entrustView.pb_con_entrust_count.setSelector(valueSet, new PbPriceSelector.IPSelector()
        {
            @Override
            public boolean isEnable()
            {
                // Always shows the toast saying a preset order's lot count cannot be changed, then
                // returns false.
                PbSingleToast.makeText(getContext(), "预设单不可更改手数!", Toast.LENGTH_LONG).showInCenter();
                return false;
            }

            @Override
            public float getInitValue()
            {
                return (float) getEntrustSetting().conditionModel.volume;
            }

            @Override
            public String formatter(float v)
            {
                // Truncates to integer text; 12.0 shows as "12".
                return String.valueOf((int) v);
            }

            @Override
            public void onSelectorTouched(View anchorView, MotionEvent event)
            {
                // Counts typed on the keyboard go to the same onEntrustVolumeChanged handler as
                // stepped values.
                showCountKeyboard((EditText) anchorView, true, new PbConditionCountKeyBoard.IPCountKeyData()
                {

                    @Override
                    public TextView getCountEdit()
                    {
                        return entrustView.pb_con_entrust_count.getSelectorView();
                    }

                    @Override
                    public void onCountUpdated(int count)
                    {
                        onEntrustVolumeChanged(count);
                    }

                    @Override
                    public String getKeYongStr()
                    {
                        return PbYSZSZYFragment.this.getKeYongNum();
                    }
                });
            }
        }, moveStep);
    }

    @Override
    protected void showTakeProfitStrategy()
    {
        showPresetTakeProfitStrategyWindow(item ->
        {
            // Mirrors the stop-loss handler. Here initStopProfitStrategy receives the menu value
            // directly, which is the same value just stored.
            int oldStrategy = getPositionStop().takeProfitPriceStrategy;
            if (oldStrategy != ((PbValueMenuItem) item).value)
            {
                getPositionStop().takeProfitPriceStrategy = ((PbValueMenuItem) item).value;
                getPositionStop().initStopProfitStrategy(((PbValueMenuItem) item).value);

                triggerView.pb_con_take_profit_price_editor.setText(getEntrustSetting().getTakeProfitPriceText(getPositionStop()));
                triggerView.pb_con_entrust_take_profit_strategy.setOptionText(getEntrustSetting().getTakeProfitStrategyText(getPositionStop()));
                triggerView.pb_con_take_profit_price_hint.setText(getEntrustSetting().getTakeProfitCheckPriceHintFromStrategy(getPositionStop()));

                triggerView.showTakeProfitBottomTip(getTakeProfitBottomTip(getEntrustSetting().conditionModel));
            }
            checkIsPreparedToSubmit();
        });
    }
}
