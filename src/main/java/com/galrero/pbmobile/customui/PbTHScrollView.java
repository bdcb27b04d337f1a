/*
 * A horizontal scroll view that can be paired with another instance so that only one of them
 * drives a shared sideways scroll at a time. Each touch marks this view as the touch source,
 * clears that flag on the partner and halts the partner's fling by reaching its scroller through
 * reflection. Once the finger lifts, a runnable checks the scroll position every scrollDealy ms
 * and reports FLING while it still changes and IDLE once it holds. On IDLE it reports a stop and
 * which edge the view rests on. Touches are intercepted whenever the horizontal motion outweighs
 * the vertical.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.galrero.commutils.fileutils.PbLog;

import java.lang.reflect.Field;

public class PbTHScrollView extends PbHScrollView {

    /**
     * Partner view whose fling is stopped and whose touch-source flag is cleared whenever this
     * view receives a touch.
     */
    private PbTHScrollView mRelatedScrollView = null;// 左右滚动联动
    private PbTHScrollView mRelatedHeadScrollView = null;// 表头控件，左右滚动联动
    private PbTHScrollView mRelatedHeadView = null;//数据表头
    private PbTHScrollView mlistenerview = null;//监听的view
    /**
     * Count of 34ths of mScrollWidth left visible by the right-to-left default position.
     */
    private int mNumCurrentScreen = 2;//当前显示的屏数

    public LinearLayout mListHead;
    public LinearLayout mRelatedListHead;
    /**
     * True while this view, not its partner, is the source of the current touch; the partner
     * resets it on its own touches.
     */
    public boolean sleftouched = false;//当前触摸事件是否来自于本控件

    private ScrollViewListener scrollViewListener;//滚动监听
    private Handler mHandler;
    private int mScrollWidth;
    boolean mbLeftToRight = true;

    private int intitPosition;
    /**
     * Starts at a position no real scroll reaches, so the first poll after a lift always counts as
     * movement and reports FLING.
     */
    private int currentX = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    private final int SCROLL_MIN_DISTANCE = 25;//发生滚动后，触屏的最小距离
    private int scrollDealy = 50;//延时计时
    /**
     * Summed once by checkTotalWidth and then kept while positive; used for the right-edge test.
     */
    private int childWidth = 0;//子view的总宽度

    public PbTHScrollView(Context context) {
        super(context);
        // The detector feeds onInterceptTouchEvent, so each constructor must create it.
        this.mGestureDetector = new GestureDetector(new YScrollDetector());
        this.setFadingEdgeLength(0);
    }

    public PbTHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mGestureDetector = new GestureDetector(new YScrollDetector());
        this.setFadingEdgeLength(0);
    }

    public PbTHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mGestureDetector = new GestureDetector(new YScrollDetector());
        this.setFadingEdgeLength(0);
    }

    /**
     * 设置关联的scrollview
     */
    public void setRelatedScrollView(PbTHScrollView scrollView) {
        this.mRelatedScrollView = scrollView;
    }

    /**
     * 设置数据表头
     */
    public void setRelatedHeadView(PbTHScrollView mRelatedHeadView) {
        this.mRelatedHeadView = mRelatedHeadView;
    }

    /**
     * 设置表头控件
     */
    public void setRelatedHeadScrollView(PbTHScrollView mHScrollViewListHead) {
        this.mRelatedHeadScrollView = mHScrollViewListHead;
    }

    /***
     * 得到当前PbTHScrollView关联的scrollview
     */
    public PbTHScrollView getRelatedScrollView() {
        return mRelatedScrollView;
    }

    /***
     * 得到当前PbTHScrollView对应的表头控件
     */
    public PbTHScrollView getRelatedHeadScrollView() {
        return mRelatedHeadScrollView;
    }

    /**
     * 点击事件中，设置两个控件的左右滑动事件关系。
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event, not only ACTION_DOWN, moves the touch-source flag to this view and stops
        // the partner's fling, so the two views never scroll against each other.
        sleftouched = true;
        if (null != mRelatedScrollView) {
            mRelatedScrollView.sleftouched = false;
            mRelatedScrollView.stopScrollViewFling();
        }
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (null != mRelatedScrollView) {
                    mRelatedScrollView.stopScrollViewFling();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement marks a touch scroll; the polling that can set FLING or IDLE
                // starts on lift.
                scrollType = ScrollType.TOUCH_SCROLL;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger starts polling, because a fling may keep the view moving
                // after the touch ends.
                startScrollerTask();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void addOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mScrollViewObserver.addOnScrollChangedListener(onScrollChangedListener);
    }

    public void setWidth(int width) {
        mScrollWidth = width;
    }

    public void setScreenItemNum(int num) {
        mNumCurrentScreen = num;
    }

    public void setLeftToRight(boolean leftRight) {
        mbLeftToRight = leftRight;
    }

    public void resetToDefaultPos() {
        // Left-to-right resets to 0 after 300 ms; otherwise to mScrollWidth*(34-n)/34, e.g. width
        // 3400 with n=2 gives 3400*32/34 = 3200, multiplied before dividing so integer division
        // truncates only once.
        if (mbLeftToRight) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollTo(0, 0);
                }
            }, 300);
        } else {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollTo(mScrollWidth * (34 - mNumCurrentScreen) / 34, 0);
                }
            }, 300);
        }
    }

    /**
     * Same targets as resetToDefaultPos, but the caller chooses the delay.
     */
    public void resetToDefaultPosWithDelay(int duration) {
        if (mbLeftToRight) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollTo(0, 0);
                }
            }, duration);
        } else {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollTo(mScrollWidth * (34 - mNumCurrentScreen) / 34, 0);
                }
            }, duration);
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setOnScrollStopListner(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    private final Runnable scrollRunnable = new Runnable() {
        public void run() {
            int newPosition = getScrollX();
            // One poll compares the current offset with the one stored by the previous poll; equal
            // means the scroll has settled.
            if (getScrollX() == currentX) {
                scrollType = ScrollType.IDLE;
                if (null != scrollViewListener) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
            } else {
                scrollType = ScrollType.FLING;
                if (null != scrollViewListener)
                    scrollViewListener.onScrollChanged(scrollType);
            }
            // Stores the offset that the next poll compares against.
            currentX = getScrollX();
            // The position did not move during one poll interval of scrollDealy ms, so the scroll
            // counts as stopped, the edge it rests on is reported and polling ends.
            if (scrollType == ScrollType.IDLE) {
                if (null == scrollViewListener) return;
                scrollViewListener.onScrollStoped();
                Rect rect = new Rect();
                PbTHScrollView.this.getDrawingRect(rect);
                if (PbTHScrollView.this.getScrollX() == 0) {
                    scrollViewListener.onScrollToLeftEdge();
                } else if ((childWidth + PbTHScrollView.this.getPaddingLeft() + PbTHScrollView.this.getPaddingRight()) == rect.right) {
                    scrollViewListener.onScrollToRightEdge();
                } else {
                    scrollViewListener.onScrollToMiddle();
                }
                return;
            } else {
                intitPosition = getScrollX();
            }
            // Still moving, so polling continues; it stops only through the IDLE branch.
            postDelayed(scrollRunnable, scrollDealy);
        }
    };

    /**
     * The child widths are summed here, so the right-edge check always has a width by the time the
     * first poll runs scrollDealy ms later.
     */
    public void startScrollerTask() {
        intitPosition = getScrollX();
        postDelayed(scrollRunnable, scrollDealy);
        checkTotalWidth();
    }

    /**
     * Adds the widths of all direct children; a result of zero leads to a fresh sum on the next
     * call.
     */
    private void checkTotalWidth() {
        if (childWidth > 0) return;
        for (int index = 0; index < this.getChildCount(); index++) {
            childWidth += this.getChildAt(index).getWidth();
        }
    }


    /**
     * Callback order on settling: onScrollChanged(IDLE), onScrollStoped, then exactly one of the
     * three edge callbacks.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);

        void onScrollStoped();

        void onScrollToRightEdge();

        void onScrollToLeftEdge();

        void onScrollToMiddle();
    }

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    private GestureDetector mGestureDetector;

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims the gesture only when the horizontal step is larger than the vertical one,
            // leaving mostly vertical drags to parents.
            if (Math.abs(distanceY) < Math.abs(distanceX)) {
                PbLog.e("TAG", "----------------------------------thtrue");
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once claimed, parents are told not to intercept, and this view takes the remaining
        // events of the gesture.
        if (mGestureDetector.onTouchEvent(ev)) {
            this.requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 将触摸事件直接分发给本控件
     */
    public void onTouch(MotionEvent ev) {
        // Lets other code push an event straight into this view's normal dispatch.
        super.dispatchTouchEvent(ev);
    }

    /**
     * 通过反射获取祖父类的mScroller字段
     */
    Field getScrollerField() throws NoSuchFieldException {
        // Looks for mScroller two classes above the runtime class; returns null when that chain is
        // shorter.
        Class superClass = getClass().getSuperclass();
        try {
            if (superClass != null && superClass.getSuperclass() != null) {
                return superClass.getSuperclass().getDeclaredField("mScroller");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            if (superClass.getSuperclass() != null) {
                return superClass.getSuperclass().getDeclaredField("mScroller");
            }
        }
        return null;
    }

    /**
     * Reflection failures are only printed, so if the field cannot be read the fling simply
     * continues.
     */
    private void stopScrollViewFling() {
        Field scrollerField = null;
        try {
            scrollerField = getScrollerField();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            scrollerField = null;
        }

        if (scrollerField != null) {
            scrollerField.setAccessible(true);
            OverScroller mScroller = null;
            try {
                mScroller = (OverScroller) scrollerField.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Aborting an unfinished scroller halts the fling where it is, so the partner's
            // polling sees no further change.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

}
