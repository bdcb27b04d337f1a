package com.syvitix.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that go round: position n shows page n modulo the page count, so the pager can be swiped
 * on in either direction (a single page does not repeat).
 */
public class ViewPageAdapter extends PagerAdapter {
    public static final int LOOP_COUNT = 16384;
    private final List<View> mViews;

    public ViewPageAdapter(Context context, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null || mViews.isEmpty() ? 0 : mViews.size() == 1 ? 1 : LOOP_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = mViews.get(position % mViews.size());
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (((View) object).getParent() == container && mViews.size() > 2) container.removeView((View) object);
    }
}
