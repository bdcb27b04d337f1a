/*
 * A pop-up that explains how days of interest are counted for a reverse repo. It is sized to its
 * text and dropped below the anchor view.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The explanation of the reverse repo's days of interest, shown under the label tapped. */
public class JyTipsPopupWindow extends PopupWindow {

    public JyTipsPopupWindow(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setPadding(20, 20, 20, 20);
        text.setTextColor(Color.WHITE);
        text.setText("占款天数：资金被占用、计算收益的天数；到期后资金可用，次一交易日可取。");
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        // A tap outside the pop-up dismisses it. Making it focusable lets the back key close it as
        // well.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
