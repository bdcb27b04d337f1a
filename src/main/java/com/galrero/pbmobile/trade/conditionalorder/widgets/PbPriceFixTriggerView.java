/*
 * A trigger view for fixed-price conditions that inflates its own layout, then lets the base class
 * bind its shared widgets before binding a tracking choice, a target-price operator selector and
 * the container of the target row. showTrackingTarget switches between that target row and the
 * inherited own-price selector. setTriggerTip builds a sentence from an optional tracking prefix,
 * a cross-up or cross-down phrase, the target price and an open or close suffix. It passes the
 * parts to the base setPriceTip and shows the tip container.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrero.pbmobile.R;

public class PbPriceFixTriggerView extends PbTriggerView{
    public PbConditionChoiceView trackingChoice;
    public PbOperatorSelector targetPriceSelector;
    public ViewGroup pb_con_trigger_targetll;

    public PbPriceFixTriggerView(Context context) {
        super(context);
    }

    public PbPriceFixTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        // The layout must be attached before initBaseWidgets and the lookups below, since they all
        // search this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_pricefix, this, true);
        initBaseWidgets();
        trackingChoice = (PbConditionChoiceView) findViewById(R.id.pb_con_trigger_target_choice);
        targetPriceSelector = (PbOperatorSelector) findViewById(R.id.pb_con_trigger_target_price);
        pb_con_trigger_targetll = (ViewGroup) findViewById(R.id.pb_con_trigger_targetll);
    }

    @Override
    public void resetTarget(){
        super.resetTarget();
        // The base reset runs first, then the target price selector is cleared as well.
        targetPriceSelector.reset();
    }

    public void showTrackingTarget(boolean showTrackTarget){
        pb_con_trigger_targetll.setVisibility(showTrackTarget ? VISIBLE : GONE);
        // The target row and the own-price selector are always shown one at a time: true shows the
        // target row, false shows the own-price selector.
        selfPriceSelector.setVisibility(showTrackTarget ? GONE : VISIBLE);
    }

    public void setTriggerTip(boolean trackingChoiceVisible, boolean isGreaterTarget, boolean openPosition, String targetPrice){
        String triggerPrefix = "";
        // The tracking prefix comes from a string resource and is added only when the tracking
        // choice is visible.
        if(trackingChoiceVisible){
            triggerPrefix += getContext().getString(R.string.IDS_con_trigger_tracking);
        }
        String preTip = triggerPrefix;
        if(isGreaterTarget){
            preTip += "价格上穿";
        }else {
            preTip += "价格下穿";
        }
        String midTip = targetPrice;
        // For example, isGreaterTarget true, openPosition true and targetPrice "3500" give the
        // price-crosses-above phrase, "3500" and the open-order suffix.
        String suffixTip = openPosition ? "则触发开仓委托" : "则触发平仓委托";

        setPriceTip(isGreaterTarget, preTip, midTip, suffixTip);
        pb_con_trigger_tip_rl.setVisibility(VISIBLE);
    }

    /**
     * Empties the tip text and hides its container, undoing what setTriggerTip shows.
     */
    public void clearTriggerTip(){
        pb_con_trigger_tip.setText("");
        pb_con_trigger_tip_rl.setVisibility(GONE);
    }
}
