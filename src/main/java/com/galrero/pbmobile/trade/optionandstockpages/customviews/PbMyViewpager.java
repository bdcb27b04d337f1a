/*
 * A ViewPager subclass adding only the two constructors, usable from XML layouts; it behaves
 * exactly like ViewPager.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PbMyViewpager extends ViewPager {

    public PbMyViewpager(Context context) {
        super(context);
    }

    public PbMyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
