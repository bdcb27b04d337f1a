/*
 * ViewPager that wraps any adapter in LoopPagerAdapterWrapper and converts between the wrapper's
 * inner page indices and real indices, so callers set and read real positions. A private listener
 * registered at construction watches scrolling. When the pager rests on the first or last inner
 * page, the listener jumps without animation to the inner page for the same real position and
 * tells the OnLoopWorkedListener. It forwards events to the single OnPageChangeListenerEx using
 * real positions. Two flags can block touch interception and scrollTo.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
    private static final boolean DEFAULT_BOUNDARY_CASHING = false;
    private boolean mBoundaryCaching = DEFAULT_BOUNDARY_CASHING;

    private LoopPagerAdapterWrapper mAdapter;

    OnPageChangeListenerEx mOuterPageChangeListener;

    private OnLoopWorkedListener mLoopWorkedListener;

    private boolean mLoopPager = true;

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        private float mPreviousOffset = -1;
        // Starts at -1 so the first selection is always reported.
        private float mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {

            int realPosition = mAdapter.toRealPosition(position);

            // A jump from an edge page to the page with the same real position selects no new real
            // position, so the outer listener is not called twice.
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;

                if (mOuterPageChangeListener != null) {
                    mOuterPageChangeListener.onPageSelectedEx(realPosition, position);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if(mAdapter != null && mAdapter.getCount() > 1)
            {
                int realPosition = position;
                realPosition = mAdapter.toRealPosition(position);
                // Two zero-offset callbacks in a row at an edge mean the scroll has settled there,
                // which triggers the silent jump.
                if (positionOffset == 0
                        && mPreviousOffset == 0
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);

                    if(mLoopWorkedListener != null)
                    {
                        mLoopWorkedListener.onLoopWorked(mAdapter.toInnerPosition(realPosition));
                    }
                }

                // From here the outer listener receives the real position; with one page or fewer
                // it receives the inner position unchanged.
                position = realPosition;
            }

            mPreviousOffset = positionOffset;
            if (mOuterPageChangeListener != null) {
                // On the last real page offsets are not passed on: past halfway the outer listener
                // sees page 0, otherwise the last page, both with zero offset; e.g. with 4 real
                // pages and offset 0.7 it gets (0, 0, 0).
                if (position != mAdapter.getRealCount() - 1) {
                    mOuterPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        mOuterPageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        mOuterPageChangeListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if(mAdapter != null && mAdapter.getCount() > 1)
            {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = mAdapter.toRealPosition(position);

                // Same edge jump as in onPageScrolled, triggered here when scrolling goes idle on
                // an edge page.
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && (position == 0 || position == mAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);

                    if(mLoopWorkedListener != null)
                    {
                        mLoopWorkedListener.onLoopWorked(mAdapter.toInnerPosition(realPosition));
                    }
                }
            }

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Maps an inner index to a real index by shifting down one and wrapping; e.g. with count 3, 0
     * gives 2, 1 gives 0 and 4 gives 0.
     */
    public static int toRealPosition(int position, int count) {
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }
        return position;
    }

    public void setBoundaryCaching(boolean flag) {
        // Kept so the next adapter wrapped in setAdapter gets the same setting.
        mBoundaryCaching = flag;
        if (mAdapter != null) {
            mAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = new LoopPagerAdapterWrapper(adapter);
        mAdapter.setBoundaryCaching(mBoundaryCaching);
        super.setAdapter(mAdapter);
        // Starts on real page 0, which setCurrentItem converts to its inner index.
        setCurrentItem(0, false);
    }

    public void notifyDataSetChanged()
    {
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
            mAdapter.getRealAdapter().notifyDataSetChanged();
        }
    }

    public void SetLoopPagerFlag(boolean flag)
    {
        mLoopPager = flag;

        if(mAdapter != null)
        {
            mAdapter.SetLoopPagerAdapterFlag(mLoopPager);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return mAdapter != null ? mAdapter.getRealAdapter() : mAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // item is a real position; an adapter must already be set, because mAdapter is
        // dereferenced here.
        item = mAdapter.toInnerPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Skips the call when the pager is already on that real page; otherwise it scrolls with
        // animation.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    public void setCurrentItemEx(int item, boolean smoothScroll){
        // smoothScroll only forces the call when the page is unchanged; the scroll itself is
        // always animated.
        if (getCurrentItem() != item || smoothScroll) {
            setCurrentItem(item, true);
        }
    }


    public void setOnPageChangeListenerEx(OnPageChangeListenerEx listener) {
        mOuterPageChangeListener = listener;
    }

    private void init() {
        // A later setOnPageChangeListener call would replace this listener and stop the boundary
        // jumps, so outside listeners belong in setOnPageChangeListenerEx.
        super.setOnPageChangeListener(onPageChangeListener);
    }

    public void SetLoopWorkedListener(OnLoopWorkedListener listener)
    {
        mLoopWorkedListener = listener;
    }

    public void SetUseCacheViewListener(LoopPagerAdapterWrapper.OnUseCacheViewListener listener)
    {
        if(mAdapter != null)
            mAdapter.SetUseCacheViewListener(listener);
    }

    public interface OnPageChangeListenerEx extends OnPageChangeListener {
        /**
         * Receives both the real and the inner position; the internal listener never calls the
         * inherited onPageSelected.
         */
        void onPageSelectedEx(final int realPosition, final int innerPosition);
    }

    public interface OnLoopWorkedListener
    {
        void onLoopWorked(final int innerPosition);
    }

    private boolean mbCanScroll = true;
    private boolean mbCanTouchScroll = true;
    public void setScanScroll(boolean isCanScroll){
        mbCanScroll = isCanScroll;
    }

    public void setCanTouchScroll(boolean isCanTouchScroll){
        mbCanTouchScroll = isCanTouchScroll;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0)
    {
        // Touches are intercepted only when both flags are true; an IllegalArgumentException from
        // ViewPager counts as not intercepting.
        if (mbCanScroll && mbCanTouchScroll)
        {
            try
            {
                return super.onInterceptTouchEvent(arg0);
            }
            catch (IllegalArgumentException ex)
            {
                return false;
            }
        }
        return false;
    }

    @Override
    public  void scrollTo(int x, int y) {
        // When mbCanScroll is false every scrollTo is ignored, so page moves that ViewPager makes
        // through scrollTo have no effect.
        if(mbCanScroll) {
            super.scrollTo(x, y);
        }
    }

    public int toInnerPosition(int realPosition)
    {
        return mAdapter.toInnerPosition(realPosition);
    }
}
