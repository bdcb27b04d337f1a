/*
 * Extends the horizontal scroll view to report scroll state and to mirror its scrolling to linked
 * rows through the per-activity PbTradeManager. Touching it marks it as the manager's touched
 * view; while it is, its scroll changes go to the manager with mKeyView, or itself, as the group
 * key. After a finger lift, a runnable on the supplied handler polls the offset every scrollDealy
 * ms and reports IDLE once it stops moving.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.galrero.pbmobile.PbActivityStack;

public class PbTradeHrScrollView extends HorizontalScrollView {

    private ScrollViewListener  scrollViewListener   = null;
    private Handler             mHandler;
    // 上一次滚动的X轴坐标
    private int                 currentX             = -9999999;
    // 滚动状态默认闲置状态
    private int scrollType = 0;
    /**
     * 检测滚动是否停止的时间间隔
     */
    private int                 scrollDealy          = 50;
    private View mKeyView;

    private Runnable            scrollRunnable              = new Runnable() {

        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            // Example: a lift at x=120 reports TOUCH_SCROLL and stores 120; 50 ms later x=150
            // reports TOUCH_SCROLL again; the next poll still at 150 matches, reports IDLE and
            // stops.
            if (getScrollX() == currentX) {
                scrollType = ScrollType.IDLE.ordinal();
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType);
                mHandler.removeCallbacks(this);
                return;
            } else {
                scrollType = ScrollType.TOUCH_SCROLL.ordinal();
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType);
            }
            currentX = getScrollX();
            // 滚动时发送一个delay
            mHandler.postDelayed(this, scrollDealy);
        }
    };

    /**
     * Only ordinals reach the listener: IDLE 0, TOUCH_SCROLL 1, FLING 2.
     */
    public enum ScrollType {
        // 滑动停止
        IDLE,
        // 触摸滚动
        TOUCH_SCROLL,
        // 滑翔
        FLING
    }

    public PbTradeHrScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public PbTradeHrScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbTradeHrScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each touch makes this the touched view in the current activity's manager, which
        // onScrollChanged checks.
        PbTradeManager tradeManager = PbTradeManager.createWith(PbActivityStack.getInstance().currentActivity());
        tradeManager.mTouchView = this;
        // Without setHandler no scroll state is ever reported.
        if (mHandler != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    //当抬起手的时候才需要将runnable执行
                    mHandler.post(scrollRunnable);
                    break;

                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A drag reports FLING and cancels any pending poll, so polling restarts only
                    // on ACTION_UP.
                    scrollType = ScrollType.FLING.ordinal();
                    if (scrollViewListener != null)
                        scrollViewListener.onScrollChanged(scrollType);
                    // 滑动时及时删除runnable回调
                    mHandler.removeCallbacks(scrollRunnable);
                    break;

                default:
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        PbTradeManager tradeManager = PbTradeManager.createWith(PbActivityStack.getInstance().currentActivity());
        // Only the touched view drives the group; followers moved by the manager take the super
        // path, so they do not pass the scroll on again.
        if (tradeManager.mTouchView == this) {
            tradeManager.onScrollChanged(mKeyView != null ? mKeyView : this, l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setKeyView(View view){
        // Lets several scroll views share one group key in the manager's map.
        mKeyView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @param handler
     *            the handler to set
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void removeCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacks(scrollRunnable);
        }
    }

    public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        public void onScrollChanged(int scrollType);
    }
}
