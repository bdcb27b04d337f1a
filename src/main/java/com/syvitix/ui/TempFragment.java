/*
 * Placeholder page pushed while a tab's real fragment is first started. It shows a full-page view
 * in the web background colour with a title strip sized and coloured from the shared size and
 * colour sets, and it repaints both on theme changes.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tdxtappmodule.R;

/**
 * 页面跳转时的占位Fragment
 */
public class TempFragment extends BaseFragment {
    /**
     * Kept as fields so onThemeChange can repaint the views built in onCreateView.
     */
    private View inflate, rlTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_temp, container, false);
        inflate.setBackgroundColor(colorSet.webBackColor);
        rlTitle = inflate.findViewById(R.id.rlTitle);
        ViewGroup.LayoutParams layoutParams = rlTitle.getLayoutParams();
        // The strip's height comes from the shared size set, so it matches the real title bar.
        layoutParams.height = sizeSet.height;
        rlTitle.setBackgroundColor(colorSet.backColor);
        return inflate;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        //主题切换
        if (colorSet == null) return;
        colorSet.loadXtSet();
        inflate.setBackgroundColor(colorSet.webBackColor);
        rlTitle.setBackgroundColor(colorSet.backColor);
    }
}
