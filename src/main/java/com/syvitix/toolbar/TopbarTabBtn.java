/*
 * Builds a horizontal row of two equal-width text tabs and keeps one selection state, mClickStat,
 * counted from 1. SetClickStat recolours every tab from that state. Each tab's click handler calls
 * it before notifying the listener, so the listener already sees the new state. The constructor
 * starts with the first tab lit.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;

/**
 * Two-tab switch in the middle of the top bar (watch list / market). SetClickStat(1) or (2) lights
 * the first or second tab; a tap lights it and tells the listener the tab's index (0 or 1).
 */
public class TopbarTabBtn {
    public interface TopbarTabClickListener {
        void onClickTabBtn(int index);
    }

    private static final String[] TAB_TITLES = {"自选", "市场"};
    private final LinearLayout mLayout;
    private final tdxTextView[] mTabs = new tdxTextView[2];
    private TopbarTabClickListener mListener;
    /**
     * Counted from 1, unlike the 0-based index given to the listener: tab i is lit when this
     * equals i + 1.
     */
    private int mClickStat = 1;

    public TopbarTabBtn(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mTabs.length; i++) {
            // The loop variable is copied to a final local so each click handler keeps its own
            // tab's index.
            final int index = i;
            mTabs[i] = new tdxTextView(context, 1);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setText(tdxAppFuncs.getInstance().ConvertJT2FT(TAB_TITLES[i]));
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetClickStat(index + 1);
                    if (mListener != null) mListener.onClickTabBtn(index);
                }
            });
            // A width of 0 with weight 1 splits the row evenly between the tabs.
            mLayout.addView(mTabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        SetClickStat(1);
    }

    public View GetShowView() {
        return mLayout;
    }

    public int GetClickStat() {
        return mClickStat;
    }

    public void SetClickStat(int stat) {
        mClickStat = stat;
        int sel = tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
        for (int i = 0; i < mTabs.length; i++) {
            // A state outside 1..2, such as 0, lights no tab, yet mClickStat still stores it.
            boolean on = i == stat - 1;
            mTabs[i].setTextColor(on ? sel : Color.GRAY);
            // The lit tab gets a translucent white background, alpha 0x33 out of 0xff (about 20%),
            // over the bar's colour.
            mTabs[i].setBackgroundColor(on ? 0x33ffffff : Color.TRANSPARENT);
        }
    }

    public void SetTopBarTabClickListener(TopbarTabClickListener listener) {
        mListener = listener;
    }
}
