/*
 * Pages over a fragment list given by the caller, one page per entry in list order.
 */
package com.zaldetro.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 现金宝收益、交易明细的分页
 */
public class DDIIncomeDetailViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public DDIIncomeDetailViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint callbacks for page changes.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // The list is stored as given, so later changes to it change getCount and getItem.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
