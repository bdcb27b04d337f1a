/*
 * A HorizontalScrollView that can be locked against touch scrolling, jumps to a set start offset
 * after its first layout, lets an optional listener rescale fling speed, and passes its scroll
 * changes to a list of weakly held listeners that other instances may share. Scroll changes are
 * passed on only while setTouchedItem(true) is in effect. Callers mark the view the user is
 * dragging, and the views linked through the same list follow it. Those followers do not pass
 * their own scrolls back while their flag is false.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 带监听的HorizontalScrollView 支持水平滚动的控件
 */
public class tdxHorizontalScrollView4HP extends HorizontalScrollView {

    /**
     * 滚动监听器
     */
    public static interface OnScrollChangedListener {
        /**
         * @param l
         *            当前滚动到的x
         * @param t
         *            当前滚动到的y
         * @param oldl
         *            滚动的初始x
         * @param oldt
         *            滚动的初始y
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    
    private boolean mbZdyStartPosFlag = true;

    /**
     * When false, onTouchEvent returns false so drags do nothing; scrolling from code, such as
     * scrollBy or linked listeners, still works.
     */
    private boolean mbCanScroll = true; //是否支持滚动
    /**
     * Stays 0 until a layout gives a non-zero width, and serves as the guard that applies the
     * initial scroll only once.
     */
    private int mWidth = 0;		//宽度(显示区)
    private int mInitScrollWidth = 0;	//初始滚动间距
    /**
     * Kept exactly as given to the constructor and changed in place: entries are added here and
     * cleared references are removed during notification.
     */
    public ArrayList<WeakReference<OnScrollChangedListener>> mListenerList; //所链接的其他scrollView的监听器(弱引用)
    private boolean mTouchedItem; //只有自身触摸滚动时才进行回调
    /**
     * Cached by the first GetTotalWidth call whose sum is above zero.
     */
    private int mChildWidth = 0;//内部控件宽度（总）
    private tdxHScrollViewFlingListener mFlingListener = null;//快速滑动监听器
    private OnScrollChangedListener mCurListener;

    /**
     * The list must be non-null for AddOnScrollChangedListener to work; with a null list,
     * NotifyOnScrollChanged simply returns.
     */
    public tdxHorizontalScrollView4HP(Context context, ArrayList<WeakReference<OnScrollChangedListener>> list)
    {
        super(context);
        this.mListenerList = list;
    }
    public void setCanScrollFlag(boolean canscroll){
        mbCanScroll = canscroll; //设置是否支持左右滑动
    }

    public void setInitScrollWidth(int initscrollwidth){
        mInitScrollWidth = initscrollwidth; //设置初始化时，默认滚动位置
    }
    /**
     * 不支持滚动时屏蔽touch事件
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mbCanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
    /**
     * @return 集合中所有控件的宽度之和
     */
    public int GetTotalWidth()
    {
        // A positive cached sum is returned without re-reading the children, so later width
        // changes do not show; a zero sum leaves the cache at 0 and the next call sums again.
        if(mChildWidth > 0)
        {
            return mChildWidth;
        }
        int _childcount = getChildCount();

        for (int i = 0; i < _childcount; i++) {
            mChildWidth += this.getChildAt(i).getWidth();
        }
        return mChildWidth;
    }
    /**
     * 筛选是否是自身触摸滚动 滚动回调监听
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only scrolls made while the touch flag is set reach linked views, so a follower scrolled
        // by a listener does not notify the others again.
        if (mTouchedItem) {
            NotifyOnScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
    /**
     * 标记是否为自身触摸产生的滚动
     *
     * @param touchItem
     */
    public void setTouchedItem(boolean touchItem) {
        // Nothing in this class resets the flag; the caller must clear it when the touch ends or
        // this view keeps driving the others.
        mTouchedItem = touchItem;
    }


    /**
     * 弱引用，防止内存泄漏
     *
     * @param listener
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        // Only a weak reference is stored, so the caller must keep its own strong reference or the
        // listener is dropped after garbage collection.
        mListenerList.add(new WeakReference(listener)); //添加其他Scrollview的监听器
    }


    public void setCurListener(OnScrollChangedListener curListener)
    {
        mCurListener = curListener;
    }

    public OnScrollChangedListener getCurListener()
    {
        return mCurListener;
    }
    /**
     * 回调监听
     *
     */
    public void NotifyOnScrollChanged(int newT, int newB, int oldT, int oldB) {
        if (mListenerList == null) {
            return;
        }
        // An explicit Iterator lets cleared entries be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<WeakReference<OnScrollChangedListener>> iterator = mListenerList.iterator();

        while (iterator.hasNext()) {
            WeakReference<OnScrollChangedListener> reference = iterator.next();
            if (reference.get() == null) { //垃圾回收掉了
                iterator.remove();
            } else {
                reference.get().onScrollChanged(newT, newB, oldT, oldB);
            }
        }
    }
    @Override
    public void fling(int velocityX) {
        // Example: a listener returning velocityX / 2 turns a 4000 px/s fling into 2000 px/s; with
        // no listener the speed passes through unchanged.
        if(mFlingListener != null)
        {
            velocityX = mFlingListener.calcCurVelocityX(velocityX);
        }
        super.fling(velocityX);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the first layout has r equal to l, mWidth stays 0 and the check repeats on the next
        // layout.
        if(mWidth == 0) {
            mWidth = r-l;
            if (mInitScrollWidth > 0) {
                // Runs after super.onLayout so the child is already placed and the scroll range is
                // known; e.g. mInitScrollWidth 120 moves the view to x=120 when the content is
                // wide enough.
                this.scrollBy(mInitScrollWidth, 0);
            }
        }
    }
    //设置滚动条滚动间距监听器
    public void SetHScrollViewFlingListener(tdxHScrollViewFlingListener fl){
        mFlingListener = fl;
    }

    /**
     * 计算滑动间距接口
     */
    public interface tdxHScrollViewFlingListener
    {
        public int calcCurVelocityX(int velocityX);
    }

}
