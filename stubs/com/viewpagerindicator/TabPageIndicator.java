// Stand-in for the app's customized view-pager-indicator library (not served; the published
// library is built for the old support ViewPager): a scrolling row of text tabs that follows a
// ViewPager and switches its page when a tab is tapped.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /** Lets the owner style each tab as it is made. */
    public interface tdxTabSetDrawableListener {
        void onSetTabDrawable(TextView textView, Drawable drawable, int position);

        void onSetTabTextStyle(TextView textView, int position);
    }

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private tdxTabSetDrawableListener mDrawableListener;
    private int mSelectedTabIndex;
    private float mTextSize;
    private int mTabMinWidth;
    private int mTabMaxWidth;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout GetTabLayout() {
        return mTabLayout;
    }

    public void SetTdxSetDrawableListener(tdxTabSetDrawableListener listener) {
        mDrawableListener = listener;
    }

    /** The tab text size in sp, as the guide view passes it (GetFontSize1080_JZ). */
    public void SetTextSize(float size) {
        mTextSize = size;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void SetTabBtnMinWidth(int width) {
        mTabMinWidth = width;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setMinWidth(width);
        }
    }

    public void SetZdyTabBtnMaxWidth(int width) {
        mTabMaxWidth = width;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setMaxWidth(width);
        }
    }

    /** The tab colours come from the owner's tab listener, so the skin needs nothing here. */
    public void SetColorSkin(String skin) {
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** Makes one tab for each page of the adapter again. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        tdxDrawableIndicator iconAdapter = adapter instanceof tdxDrawableIndicator ? (tdxDrawableIndicator) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title, iconAdapter == null ? null : iconAdapter.getIconDrawable(i));
        }
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        // Takes the tab from the pager's current page and leaves the pager where it is, while the
        // public library reselects its last selected tab and moves the pager to that page.
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    private void addTab(final int index, CharSequence text, Drawable icon) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setFocusable(true);
        if (mTextSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        tab.setMinWidth(mTabMinWidth);
        // The only width cap is the one set through SetZdyTabBtnMaxWidth; the public library caps
        // each tab itself while measuring, at 40% of its width with more than two tabs and at half
        // with two.
        if (mTabMaxWidth > 0) {
            tab.setMaxWidth(mTabMaxWidth);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already shown does nothing more here, while the public library
                // also calls its tab-reselected listener.
                mViewPager.setCurrentItem(index);
            }
        });
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (icon != null) {
            if (mDrawableListener != null) {
                mDrawableListener.onSetTabDrawable(tab, icon, index);
            } else {
                tab.setCompoundDrawables(icon, null, null, null);
            }
        }
        if (mDrawableListener != null) {
            mDrawableListener.onSetTabTextStyle(tab, index);
        }
    }

    private void selectTab(int position) {
        mSelectedTabIndex = position;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            child.setSelected(i == position);
            if (i == position) {
                // Scrolls at once from the tabs' present positions; the public library posts this
                // scroll to run later from the view's message queue.
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(Math.max(0, scrollPos), 0);
            }
        }
    }

    public void setTabViewVisibility(List<Integer> positions) {
        setTabsVisibility(positions, View.VISIBLE);
    }

    public void setTabViewGone(List<Integer> positions) {
        setTabsVisibility(positions, View.GONE);
    }

    private void setTabsVisibility(List<Integer> positions, int visibility) {
        for (Integer position : positions) {
            if (position != null && position >= 0 && position < mTabLayout.getChildCount()) {
                mTabLayout.getChildAt(position).setVisibility(visibility);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /** Marks the tab of position selected; the pager itself is not moved. */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
