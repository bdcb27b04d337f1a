package com.wellebex.gmubase.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wellebex.gmubase.utils.LogUtils;

/**
 * Shows one module page fragment (class named by KEY_PAGE_CLASS) under the framework's title bar,
 * passing it the intent's extras (GMU configuration and address).
 */
public class FragmentWrapperActivity extends PageBaseActivity {
    public static final String KEY_PAGE_CLASS = "bundle_key_page_class";

    @Override
    protected void onSetContentView(Context cxt, ViewGroup contentView) {
        String cls = getIntent().getStringExtra(KEY_PAGE_CLASS);
        try {
            Fragment page = (Fragment) Class.forName(cls).newInstance();
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(contentView.getId(), page, mPageId).commitNow();
        } catch (Exception e) {
            LogUtils.e("FragmentWrapperActivity", "cannot show page " + cls + ": " + e);
            finish();
        }
    }

    @Override
    protected void onInitPage() {
    }
}
