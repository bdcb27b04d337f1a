/*
 * ViewPager whose pages are fragments created from a table of {title, Fragment class} rows and
 * added to the parent fragment's child FragmentManager. During a pager update the adapter collects
 * adds, hides and shows into one pending transaction and commits it in finishUpdate, so each page
 * change lands in a single step. mCurrent tracks the page made primary; it is the one shown
 * fragment and what getCurrentHandler returns. setupWith supplies the manager and titles and
 * installs the adapter, so it must come before any other use.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbReferenceHandlerInterfaceOwner;

/**
 * 期权下单页下方的分页：titles每行为{标题, Fragment类}。页面都加到父Fragment的子FragmentManager里，
 * 只有当前页是显示的，其余页隐藏，切换时页面收到onHiddenChanged；当前页即为接收请求应答的页面。
 */
public class PbOptionTradeViewPager extends ViewPager implements PbReferenceHandlerInterfaceOwner {

    /**
     * When false, swipes are ignored because the pager neither intercepts nor handles touches;
     * showFragment can still switch pages.
     */
    private boolean mSlid = true;
    private Object[][] mTitles;
    private FragmentManager mFragmentManager;
    private Fragment mCurrent;
    /**
     * Pending transaction shared by the adapter callbacks of one update; null when nothing is
     * pending.
     */
    private FragmentTransaction mTransaction;

    public PbOptionTradeViewPager(@NonNull Context context) {
        super(context);
    }

    public PbOptionTradeViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWith(Fragment parent, Object[][] titles) {
        mTitles = titles;
        mFragmentManager = parent.getChildFragmentManager();
        // The limit equals the page count, so no page is dropped for being far away; destroyItem
        // only hides, and fragments are found again by tag.
        setOffscreenPageLimit(titles.length);
        setAdapter(new TitleAdapter());
    }

    /**
     * 标题改变(如可撤数量)后刷新标签
     */
    public void updateTitle(Fragment parent, Object[][] titles) {
        // Only the labels refresh; the existing page fragments are kept, since they are found by
        // position tag.
        mTitles = titles;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setSlid(boolean slid) {
        mSlid = slid;
    }

    public void showFragment(int index) {
        setCurrentItem(index, false);
    }

    @Override
    public Fragment getCurrentHandler() {
        return mCurrent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlid && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlid && super.onTouchEvent(ev);
    }

    private String tagOf(int position) {
        // Includes the pager's id and the position, e.g. id 7 and position 2 give
        // "option_trade_page:7:2", so a fragment already in the manager is found and reused
        // instead of being re-created.
        return "option_trade_page:" + getId() + ":" + position;
    }

    private FragmentTransaction transaction() {
        // Begun lazily so every callback in one update shares one transaction; finishUpdate
        // commits and clears it.
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }

    private class TitleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTitles == null ? 0 : mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(mTitles[position][0]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = mFragmentManager.findFragmentByTag(tagOf(position));
            if (fragment == null) {
                try {
                    // Built through its no-argument constructor; a class without one, or one that
                    // is not a Fragment, ends in the IllegalStateException below.
                    fragment = (Fragment) ((Class<?>) mTitles[position][1]).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create page " + mTitles[position][1], e);
                }
                transaction().add(container.getId(), fragment, tagOf(position));
            }
            // New or found pages start hidden unless they are already current; setPrimaryItem then
            // shows the selected one.
            if (fragment != mCurrent) {
                transaction().hide(fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are hidden, never removed, so their state stays in the manager.
            transaction().hide((Fragment) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Fragment fragment = (Fragment) object;
            // Hiding the old page and showing the new one in the same pending transaction makes
            // the switch one commit; reselecting the current object queues nothing.
            if (fragment != mCurrent) {
                if (mCurrent != null) {
                    transaction().hide(mCurrent);
                }
                transaction().show(fragment);
                mCurrent = fragment;
            }
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (mTransaction != null) {
                // The field is cleared before committing, so any callback reached during the
                // commit starts a fresh transaction. Committing now applies the change at once,
                // and allowing state loss keeps it from throwing after state is saved.
                FragmentTransaction t = mTransaction;
                mTransaction = null;
                t.commitNowAllowingStateLoss();
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page matches a view only once the fragment has created its view, which the commit
            // in finishUpdate brings about.
            return ((Fragment) object).getView() == view;
        }
    }
}
