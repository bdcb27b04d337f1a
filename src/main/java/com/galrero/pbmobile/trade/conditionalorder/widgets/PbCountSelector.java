/*
 * Reuses PbPriceSelector unchanged except for the default hint, which becomes a prompt to enter a
 * quantity.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class PbCountSelector extends PbPriceSelector {

    public PbCountSelector(Context context) {
        super(context);
    }

    public PbCountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getDefaultHint() {
        return "请输入数量";
    }
}
