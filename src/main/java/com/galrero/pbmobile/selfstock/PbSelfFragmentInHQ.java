/*
 * Self-selected list for the quote tab that can swap its plain title for two head tabs.
 * setFragmentLoader keeps the loader, and the quote tab's click uses it to switch pages. mInHQ and
 * mHQTitle are only read in optionalInitView, so they take effect only if setSelfStockIntoHQ is
 * called before that method runs.
 */
package com.galrero.pbmobile.selfstock;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.slidingmenu.IPHQID;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * The self-selected list shown inside the quote tab. Its head shows two tabs, "self-selected"
 * (current) and the quote page it came from; tapping the latter goes back to that page.
 */
public class PbSelfFragmentInHQ extends PbHQSelfStockFragment {
    private IPHQID mLoader;
    private boolean mInHQ;
    private String mHQTitle;

    @Override
    public void setFragmentLoader(IPHQID hqData) {
        super.setFragmentLoader(hqData);
        mLoader = hqData;
    }

    public void setSelfStockIntoHQ(boolean inHQ, String hqTitle) {
        mInHQ = inHQ;
        mHQTitle = hqTitle;
    }

    @Override
    protected void optionalInitView() {
        // Outside the quote tab, or without a title bar, the base class's title is left as it is.
        if (!mInHQ || incl_head_titlebar == null) {
            return;
        }
        // Shows the two-tab head and hides the single title it replaces.
        incl_head_titlebar.findViewById(R.id.llayout_public_head_zixuan_hangqing).setVisibility(View.VISIBLE);
        incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_withimg).setVisibility(View.GONE);
        TextView zixuan = incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_zixuan);
        TextView hq = incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_wodehangqing);
        zixuan.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        zixuan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        // The self-selected tab is the current page, so it gets the larger highlighted style and
        // no click action.
        zixuan.setOnClickListener(null);
        hq.setText(mHQTitle);
        hq.setTextColor(PbThemeManager.getInstance().getColorById("c_21_11"));
        hq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        hq.setOnClickListener(v -> {
            if (mLoader != null && getActivity() != null) {
                // Switches back to the loader's current quote page. The tap does nothing if no
                // loader was set or the fragment has no activity.
                mLoader.switchHQFragment(getActivity().getSupportFragmentManager(), mLoader.getCurrentHQID(), true);
            }
        });
    }
}
