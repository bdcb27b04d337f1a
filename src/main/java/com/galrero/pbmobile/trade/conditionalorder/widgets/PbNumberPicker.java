/*
 * Makes the number picker's text field follow the app theme by recoloring EditText children as
 * they are attached. Each of the three addView overloads first lets NumberPicker add the child,
 * then passes it to updateView, which gives EditText children theme text color c_21_1 and leaves
 * other views unchanged.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbNumberPicker extends NumberPicker {
    public PbNumberPicker(Context context) {
        super(context);
    }

    public PbNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PbNumberPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    /**
     * Runs after the child is attached, so the theme color replaces whatever color the layout gave
     * it.
     */
    private void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }
    }
}
