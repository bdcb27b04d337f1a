/*
 * Builds a horizontal row of equal-width tabs from the children of config item KEY_TRAINZQ and
 * selects the first one. A tap on another tab recolours the row through Select, then passes that
 * child's "Code" run param to the listener. A tap on the current tab, or any tap after
 * setStopClick, is ignored. The initial selection does not call the listener.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * Tabs over the K-line training chart choosing what is trained on: the children of config item
 * "FxtTrainZq", each handing its run param "Code" to the listener. Once training has begun
 * (setStopClick) the tabs no longer switch.
 */
public class ZqTabView {
    public interface tabViewClickListener {
        void processClick(String szCode);
    }

    public static final String KEY_TRAINZQ = "FxtTrainZq";
    private final LinearLayout mLayout;
    private tabViewClickListener mListener;
    /**
     * Set only by setStopClick and never cleared, so training locks the tabs for the rest of this
     * object's life.
     */
    private boolean mbStopClick = false;
    /**
     * Index of the highlighted tab; starts at 0, matching the Select(0) at the end of
     * construction.
     */
    private int mSel = 0;

    public ZqTabView(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        tdxItemInfo cfg = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_TRAINZQ);
        // A missing config gives an empty row, and Select(0) is skipped.
        if (cfg == null || cfg.mChildList == null) return;
        for (int i = 0; i < cfg.mChildList.size(); i++) {
            final int index = i;
            final tdxItemInfo item = cfg.mChildList.get(i);
            tdxTextView tab = new tdxTextView(context, 1);
            tab.setGravity(Gravity.CENTER);
            tab.setText(tdxAppFuncs.getInstance().ConvertJT2FT(item.mstrTitle));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mbStopClick || index == mSel) return;
                    // The highlight moves before the listener runs, so the listener sees the new
                    // selection.
                    Select(index);
                    if (mListener != null) mListener.processClick(item.getRunParamValue("Code"));
                }
            });
            // Each tab is 40 scaled units tall and gets an equal width share.
            mLayout.addView(tab, new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(40), 1));
        }
        Select(0);
    }

    private void Select(int index) {
        mSel = index;
        int sel = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
        // The chosen tab gets TxtColor and every other tab gray.
        for (int i = 0; i < mLayout.getChildCount(); i++)
            ((tdxTextView) mLayout.getChildAt(i)).setTextColor(i == index ? sel : Color.GRAY);
    }

    public View GetShowView() {
        return mLayout;
    }

    public void setTabViewClickListener(tabViewClickListener listener) {
        mListener = listener;
    }

    public void setStopClick() {
        mbStopClick = true;
    }
}
