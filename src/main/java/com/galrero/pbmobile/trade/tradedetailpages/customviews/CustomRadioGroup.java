/*
 * Drops touch events inside the top band before RadioGroup dispatch sees them, so neither the
 * group nor its buttons react there. The band height comes from the disable_area_height attribute
 * of the CustomRelativeLayout styleable, or later from setDisableHeight.
 */
package com.galrero.pbmobile.trade.tradedetailpages.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.galrero.pbmobile.R;

/**
 * RadioGroup that ignores touches in a band of disableHeight pixels at its own top edge.
 */
public class CustomRadioGroup extends RadioGroup {

    int disableHeight = 20;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    private void init( AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.CustomRelativeLayout);
        // getDimension yields pixels, cut to int here; with no attribute, including the null attrs
        // from the one-argument constructor, the band stays 20 px.
        disableHeight = (int) a.getDimension(R.styleable.CustomRelativeLayout_disable_area_height, 20);
        a.recycle();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        // Example: with a 20 px band, a touch at y 12 returns false, and a rejected ACTION_DOWN
        // also keeps the rest of that gesture from being delivered.
        if(y<disableHeight){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
    public void setDisableHeight(int disableHeight){
        this.disableHeight = disableHeight;
    }
}
