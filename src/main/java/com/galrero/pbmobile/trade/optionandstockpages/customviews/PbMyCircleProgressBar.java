/*
 * A plain ProgressBar subclass with only the one- and two-argument constructors, so it can be
 * inflated from XML; it adds no behaviour.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形进度条
 */
public class PbMyCircleProgressBar extends ProgressBar {

    public PbMyCircleProgressBar(Context context) {
        super(context);
    }

    public PbMyCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
