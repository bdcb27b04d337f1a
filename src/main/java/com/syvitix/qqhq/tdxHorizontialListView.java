/*
 * Scrolls its children horizontally by moving them itself in onLayout instead of using View
 * scrolling. Every touch goes to a GestureDetector first in dispatchTouchEvent: drags add to
 * mNextX, flings and scrollTo start the Scroller, and each path ends in requestLayout. onLayout
 * then reads the Scroller, clamps mNextX to 0..mMaxX, shifts all children by the change from
 * mCurrentX, and keeps posting layouts until the Scroller finishes. mNextX, mCurrentX and the
 * Scroller are shared between gesture callbacks and layout and are accessed under the instance
 * lock.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.syvitix.AndroidCore.tdxAppFuncs;

public class tdxHorizontialListView extends LinearLayout {
    public boolean mAlwaysOverrideTouch = true;
    // 滑动手势
    protected Scroller mScroller;
    private GestureDetector mGesture;

    // 用户能滑动的最大长度，默认为无穷大
    private int mMaxX = Integer.MAX_VALUE;
    // 整个组件多个组件已经移动的长度以计算左边处出现
    private int mDisplayOffset = 0;

    protected int mCurrentX;
    protected int mNextX;


    // 是否能滚动
    private boolean mbCanScroll = false;


    // 设置跟上下左右的margin
    private int nMargin_L = 0;
    private int nMargin_T = 0;
    private int nMargin_R = 0;
    private int nMargin_B = 0;

    // 手势的监听事件缺省为当横向滑动时重新绘制
    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any running fling as soon as a finger touches down.
            synchronized (tdxHorizontialListView.this) {
                mScroller.forceFinished(true);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return tdxHorizontialListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (tdxHorizontialListView.this) {
                // distanceX is positive when the finger moves left, so mNextX grows and content
                // shifts left.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

    };

    private Context mContext;

    public tdxHorizontialListView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * mMaxX starts unbounded, so dragging right is not limited until fillListRight first finds the
     * last child's edge inside the view.
     */
    private synchronized void initView() {
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(mContext);
        mGesture = new GestureDetector(mContext, mOnGesture);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // 滑动到最左
        if (mNextX < 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }

        // 右边
        if (mNextX > mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // A positive dx moves children right, a negative one moves them left; mCurrentX catches up
        // only after the children are placed.
        int dx = mCurrentX - mNextX;
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        if (!mScroller.isFinished()) {
            // A fling or scrollTo moves only through repeated layouts, so one more layout is
            // queued for each frame until the Scroller finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }

    }

    public void SetCanScrollFlag(boolean bFlag) {
        mbCanScroll = bFlag;
    }

    public int GetNextX() {
        // Reports 0 unless the flag is set; the flag does not stop the view from scrolling.
        if (!mbCanScroll)
            return 0;
        return mCurrentX;
    }

    // 根据左右边界调整最大滑动长度和偏移量
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // When the first child would move past the left edge, the offset is pulled back by that
        // child's width before positionItems adds dx.
        if (child != null && edge + dx > 0) {
            mDisplayOffset -= child.getMeasuredWidth();
        }
        fillListLeft(edge, dx);
    }

    // 右边界小于组件宽度时，更新最大可滑动长度
    private void fillListRight(int rightEdge, final int dx) {
        int Right_Real = rightEdge + dx;
        int Right_Edge = getWidth();
        if (Right_Real < Right_Edge) {// 当前label的最右边还小于
            // Allows scrolling until the last child's right edge plus a slack of 600 scaled by
            // GetHRate reaches the view width; example: width 1000, right edge 900, dx -50, rate
            // 1, mCurrentX 200 gives 200 + 1500 - 1000 = 700.
            int i = rightEdge + (int) (tdxAppFuncs.getInstance().GetHRate() * 600.0F);
            // 记载真正还能滑动的最大长度
            mMaxX = mCurrentX + i - Right_Edge;
        }

    }

    private void fillListLeft(int leftEdge, final int dx) {
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Children are laid side by side starting at the accumulated offset; all margins are 0
            // here, and only the last child also loses the right margin.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                if (i != getChildCount() - 1) {
                    child.layout(left + nMargin_L, nMargin_T, left + childWidth,
                            child.getMeasuredHeight() - nMargin_B);
                } else {
                    child.layout(left + nMargin_L, nMargin_T, left + childWidth
                            - nMargin_R, child.getMeasuredHeight() - nMargin_B);
                }
                left += childWidth; //如果想调整item显示的Margin则在这里将child的宽度进行调整
            }
        }
    }

    // 平滑滚动到指定位置
    public synchronized void scrollTo(int x) {
        // Animates from mNextX to x with the Scroller's default duration; the target is clamped to
        // 0..mMaxX in onLayout.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, even ones a child then consumes, so drags over children
        // still scroll this view.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // 手势监听中onFling实现
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                              float velocityY) {
        synchronized (tdxHorizontialListView.this) {
            // The velocity is negated because a leftward swipe must increase mNextX; the fling end
            // point is limited to 0..mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
