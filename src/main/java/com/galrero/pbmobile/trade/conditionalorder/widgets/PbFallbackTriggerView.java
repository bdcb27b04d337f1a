/*
 * Builds the fallback trigger section. It inflates its own layout and sets up the inherited base
 * widgets and price selector. It then binds a fallback selector, a slope path view and a direction
 * switch into public fields for outside code.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;

public class PbFallbackTriggerView extends PbTriggerView {
    public PbPriceSelector pb_con_trigger_fallback_selector;
    public PbSlopePathView pb_con_fallback_slope;

    public PbConditionSwitch pb_con_entrust_direction;

    public PbFallbackTriggerView(Context context) {
        super(context);
    }

    public PbFallbackTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_fallback, this, true);
        initBaseWidgets();
        // After initBaseWidgets, the operator view is shown with its starting operator from
        // PbConditionOrderUtils, the same setup PbDSKCTriggerView uses.
        selfPriceSelector.setInitOperator(PbConditionOrderUtils.getInitOperator());
        selfPriceSelector.showOperatorView(true);

        pb_con_fallback_slope = findViewById(R.id.pb_con_fallback_slope);
        pb_con_entrust_direction = findViewById(R.id.pb_con_entrust_direction);

        pb_con_trigger_fallback_selector = findViewById(R.id.pb_con_trigger_fallback_selector);
    }
}
