/*
 * Extends HorizontalScrollView to report each scroll-position change to one optional listener. The
 * callback passes no offsets, so the listener must read the position from the view. The three
 * constructors match the standard View ones, allowing creation from code or from XML layouts.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView  extends HorizontalScrollView {
    // 滚动监听接口
    public interface MyScrollListener {
        void onScrollChanged();
    }

    // 滚动监听器实例
    private MyScrollListener myScrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 监听滚动条变化
        if (myScrollListener != null) {
            myScrollListener.onScrollChanged();
        }
    }

    // 设置滚动监听器
    public void setMyScrollListener(MyScrollListener listener) {
        this.myScrollListener = listener;
    }

}
