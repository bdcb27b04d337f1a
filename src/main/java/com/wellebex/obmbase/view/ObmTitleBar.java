/*
 * Title bar that only supplies its layout, api_titlebar, taken from the com.obm.common resources.
 */
package com.wellebex.obmbase.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivinix.view.TitleBar;
import com.obm.common.R;

public class ObmTitleBar extends TitleBar {
    public ObmTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObmTitleBar(Context context) {
        super(context);
    }

    @Override
    public int getViewId() {
        return R.layout.api_titlebar;
    }
}
