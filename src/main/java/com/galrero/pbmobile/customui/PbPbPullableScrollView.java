/*
 * Adds pull-direction checks and scroll callbacks to a ScrollView. canPullDown and canPullUp
 * report whether the view sits at its top or bottom edge by comparing the scroll offset with the
 * first child's height. Once a listener is set, every scroll offset change goes to onScroll. A
 * touch listener also starts polling after the finger lifts, and calls onStop when two samples 100
 * ms apart differ by less than 5 pixels.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * description： 支持上拉/下拉判断的ScrollView，并可回调滚动与停止滚动事件
 */
public class PbPbPullableScrollView extends ScrollView implements PbPullable {
    /**
     * Receives both callbacks; it stays null until setCustomScrollListener runs, and each callback
     * site checks for null.
     */
    private OnScrollListener listener;
    private float mInitialX, mInitialY;

    /**
     *  回调接口
     */
    public interface OnScrollListener {
        void onStop(int y);
        void onScroll(int y);
    }


    public PbPbPullableScrollView(Context context) {
        this(context, null);
    }

    public PbPbPullableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbPbPullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A zero length turns off the fading edges at the top and bottom.
        setFadingEdgeLength(0);
    }

    /**
     *  滚动到顶部时可以下拉
     * @return
     */
    @Override
    public boolean canPullDown() {
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // Assumes a child at index 0. The bottom counts as reached once the offset covers the
        // overflow: a 1500 px child in a 600 px view can pull up from offset 900.
        if(getScrollY() >= (getChildAt(0).getHeight()- getMeasuredHeight())){
            return true;
        }else{
            return false;
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isVerticalScroll(MotionEvent event) {
        // 计算水平与垂直方向的位移
        float x = Math.abs(event.getX() - mInitialX);
        float y = Math.abs(event.getY() - mInitialY);
        mInitialX = x;
        mInitialY = y;
        // A zero x gives infinity and an atan of π/2, which counts as vertical; both deltas zero
        // give NaN, which fails the test and takes the horizontal branch.
        double k = y / x;
        double atan = Math.atan(k);
        // 如果滚动角度大于 PI*42/100 就认为是垂直滚动 否则是水平滚动
        if(atan > 1.31){
            return true;
        }else{
            // For a horizontal move, asks the ancestor views not to intercept the rest of the
            // gesture.
            requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     *  对外提供初始化接口，同时开启监听
     * @param scrollViewListener
     */
    public void setCustomScrollListener(OnScrollListener scrollViewListener){
        listener = scrollViewListener;
        // Each call installs a fresh touch listener with its own handler, replacing any earlier
        // one.
        monitorStop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null){
            // t is the new vertical scroll offset.
            listener.onScroll(t);
        }
    }

    /**
     *  手指抬起后每隔100ms检查一次滚动位置，滚动停止时回调onStop
     */
    private void monitorStop() {
        this.setOnTouchListener(new View.OnTouchListener() {
            // Offset seen at the previous check; it starts at 0 and keeps the final offset after a
            // stop.
            private int lastY = 0;
            // Message what code that tags this listener's polling messages.
            private int touchEventId = -9983761;

            // Built without a Looper argument, so it posts to the thread that creates the
            // listener.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // 两次检查间位移小于5即认为已停止，否则继续检查
                        if (Math.abs(lastY - scroller.getScrollY()) < 5) {
                            handleStop(scroller);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 100);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the finger lift starts polling, 100 ms later, with the touched view as
                    // the payload.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 100);
                }
                // Returning false leaves the event to the ScrollView's own scrolling.
                return false;
            }

            private void handleStop(Object object){
                ScrollView scrollView = (ScrollView) object;
                lastY = scrollView.getScrollY();
                if(listener != null){
                    listener.onStop(scrollView.getScrollY());
                }
            }

        });
    }

}
