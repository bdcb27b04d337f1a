package com.galrero.pbmobile;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.util.ArrayList;

/**
 * One page of a quote screen's pager area: initData builds its content into mflContent, getView
 * is what the screen shows, updateView repaints it with new quotes.
 */
public abstract class PbBasePager implements PbOnThemeChangedListener {
    protected Activity mActivity;
    protected FrameLayout mflContent;

    public PbBasePager(Activity activity) {
        mActivity = activity;
        mflContent = new FrameLayout(activity);
    }

    public View getView() {
        return mflContent;
    }

    public abstract void initData();

    public abstract void updateView(ArrayList<PbCodeInfo> codeInfos, boolean isAll);

    @Override
    public void onThemeChanged() {
    }
}
