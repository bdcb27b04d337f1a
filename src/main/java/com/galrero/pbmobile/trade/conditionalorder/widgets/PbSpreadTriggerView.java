/*
 * Trigger panel variant for spread orders. initWindow inflates the spread layout into this view,
 * runs initBaseWidgets, hides selfPriceSelector, and then looks up the spread slope view and two
 * selectors into public fields.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.pbmobile.R;

public class PbSpreadTriggerView extends PbTriggerView {

    /**
     * Public references that stay null until initWindow has run.
     */
    public PbSpreadPathView pb_con_spread_slope;
    public PbPriceSelector pb_con_trigger_spread_selector;
    public PbCombinedSelector pb_con_trigger_price_type;

    public PbSpreadTriggerView(Context context) {
        super(context);
    }

    public PbSpreadTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_spread, this, true);
        initBaseWidgets();

        // Runs after initBaseWidgets, so this hide is applied once base setup is done.
        selfPriceSelector.setVisibility(View.GONE);

        pb_con_spread_slope = (PbSpreadPathView) findViewById(R.id.pb_con_spread_slope);
        pb_con_trigger_spread_selector = (PbPriceSelector) findViewById(R.id.pb_con_trigger_spread_selector);
        pb_con_trigger_price_type = (PbCombinedSelector) findViewById(R.id.pb_con_trigger_price_type);
    }
}
