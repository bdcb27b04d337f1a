/*
 * Builds the trigger section for the DSKC order type. It uses its own layout and adds a time
 * selector and a price-range toggle to the base widgets of PbTriggerView.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbDSKCTriggerView extends PbTriggerView {

    public PbConditionTimeSelector pb_con_time_selector;
    public PbConditionToggle pb_con_price_range_tg;

    public PbDSKCTriggerView(Context context) {
        super(context);
    }

    public PbDSKCTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_dskc, this, true);
        // Runs right after inflating, before the inherited selfPriceSelector is configured below.
        initBaseWidgets();

        selfPriceSelector.setInitOperator(PbConditionOrderUtils.getInitOperator());
        selfPriceSelector.showOperatorView(true);
        pb_con_time_selector = findViewById(R.id.pb_con_time_selector);
        pb_con_price_range_tg = findViewById(R.id.pb_con_price_range_tg);
        // The leading character is colored through a theme color key before the text becomes the
        // selector's title.
        SpannableString ss = new SpannableString("且行情价格");
        PbViewTools.addColorSpan(ss, "且", "c_21_6");
        selfPriceSelector.setTitle(ss);
    }


}
