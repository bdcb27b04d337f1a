/*
 * A ToggleButton whose toggle, the path a click takes, changes the checked state only when a
 * ToggleCheckedListener is set and its isEnable returns true.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class PbToggleButton extends ToggleButton {

    PbConditionToggle.ToggleCheckedListener listener;

    public PbToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PbToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PbToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbToggleButton(Context context) {
        super(context);
    }


    public void setListener(PbConditionToggle.ToggleCheckedListener listener){
        this.listener = listener;
    }
    @Override
    public void toggle() {
        // Without a listener, toggle does nothing. setChecked is not overridden, so code can still
        // change the state directly.
        if (listener != null && listener.isEnable()) {
            super.toggle();
        }
    }
}
