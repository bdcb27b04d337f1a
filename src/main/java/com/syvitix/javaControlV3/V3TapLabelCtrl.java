/*
 * Lays out three labels of equal weight. A tap on a label goes through SetCurSel, which recolours
 * all three: the chosen one in the default TxtColor over a tint, the others gray on transparent.
 * No callback is fired when the choice changes, so callers read GetCurSel when they need it.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;

/**
 * Three labels side by side of which one is chosen (e.g. the unit of a K-line period: minutes,
 * days, ...); a tap chooses a label. Empty labels are hidden.
 */
public class V3TapLabelCtrl {
    private final LinearLayout mLayout;
    private final tdxTextView[] mLabels = new tdxTextView[3];
    private int mCurSel = 0;

    public V3TapLabelCtrl(Context context) {
        mLayout = new LinearLayout(context);
        for (int i = 0; i < mLabels.length; i++) {
            // A final copy of i is needed by the anonymous listener.
            final int index = i;
            mLabels[i] = new tdxTextView(context, 1);
            mLabels[i].setGravity(Gravity.CENTER);
            mLabels[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetCurSel(index);
                }
            });
            mLayout.addView(mLabels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Label 0 starts as the chosen one.
        SetCurSel(0);
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetTapLabels(String label1, String label2, String label3) {
        String[] s = {label1, label2, label3};
        for (int i = 0; i < mLabels.length; i++) {
            mLabels[i].setText(s[i] == null ? "" : s[i]);
            // Null and "" both make a label GONE, so the visible labels share the width. A hidden
            // label can still be the chosen one.
            mLabels[i].setVisibility(s[i] == null || s[i].isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void SetCurSel(int sel) {
        // Out-of-range values are ignored and the old choice is kept; SetCurSel(3) does nothing.
        if (sel < 0 || sel >= mLabels.length) return;
        mCurSel = sel;
        int on = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
        for (int i = 0; i < mLabels.length; i++) {
            mLabels[i].setTextColor(i == sel ? on : Color.GRAY);
            mLabels[i].setBackgroundColor(i == sel ? 0x22888888 : Color.TRANSPARENT);
        }
    }

    public int GetCurSel() {
        return mCurSel;
    }
}
