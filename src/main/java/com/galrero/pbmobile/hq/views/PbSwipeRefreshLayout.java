/*
 * Wraps the pull-to-refresh layout so one internal listener passes each accepted swipe to every
 * added PbRefreshListener and rejects swipes that come too soon after the last accepted one. Each
 * accepted refresh queues a delayed toast message, which setRefreshing(false) cancels. Theme
 * colors are reapplied on each theme change, and mostly horizontal drags are left to the children.
 */
package com.galrero.pbmobile.hq.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSwipeRefreshLayout extends SwipeRefreshLayout implements PbOnThemeChangedListener {
    private final int TIME = 3000;// ms
    private final int MSG_TIMEOUT = 0x39 * 0x10;
    /**
     * Stays -1 until the first accepted refresh, so the first swipe always passes the gap check.
     */
    private long mLastRefreshTime = -1;

    public PbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PbSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Filled only by the PbRefreshListener overload; the inherited listener slot holds the
     * dispatcher set in initView, so passing a plain OnRefreshListener replaces that dispatcher.
     */
    private ArrayList<OnRefreshListener> mListeners = new ArrayList<OnRefreshListener>();
    /**
     * Built without a looper argument, so it is bound to the looper of the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
            case MSG_TIMEOUT: {
                Activity currActivity = PbActivityStack.getInstance().currentActivity();
                if (currActivity != null) {
                    Toast.makeText(currActivity, "请求超时", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
                break;
            }
        }
    };

    private void initView(final Context context) {

        initViewsColor();

        setOnRefreshListener(() ->
        {
            long now = System.currentTimeMillis();
            // Refreshes within TIME of the previous one are rejected
            if (mLastRefreshTime > 0 && now - mLastRefreshTime <= TIME) {
                // With the last accepted refresh at 10000 ms, a swipe at 13000 is rejected (gap
                // 3000 is not over TIME) and one at 13001 is accepted; rejections leave
                // mLastRefreshTime unchanged.
                setRefreshing(false);
                Toast.makeText(context, "刷新过快,请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                mLastRefreshTime = now;

                // Queued before the listeners run, so a listener that stops the refresh at once
                // through setRefreshing(false) removes it too.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT), 5000);

                // Listeners run in the order added; one added twice runs twice.
                for (OnRefreshListener listener : mListeners) {
                    listener.onRefresh();
                }
            }
        });
        setOnDragListener((v, event) ->
        {

            System.out.println("drag...");
            return false;
        });
    }

    public void setOnRefreshListener(PbRefreshListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only clearing cancels the timeout; setRefreshing(true) from code queues none, since only
        // the swipe path sends it.
        if (!refreshing) {
            mHandler.removeMessages(MSG_TIMEOUT);
        }
        super.setRefreshing(refreshing);
    }

    abstract public static class PbRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    }

    public void initViewsColor() {
        setColorSchemeColors(getColor("c_1_1"));// 设置进度圈的颜色
        setProgressBackgroundColorSchemeColor(getColor("c_4_3"));
    }

    private int getColor(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    @Override
    public void onThemeChanged() {
        initViewsColor();
    }

    private float mInitialX;
    private float mInitialY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
        }
        break;
        case MotionEvent.ACTION_MOVE: {
            final float x = ev.getX();
            final float y = ev.getY();

            // Truncated to int, so a sideways move under one pixel gives 0; the ratio below is
            // then Infinity or NaN, neither below 1, and the event reaches super.
            final int xDiff = (int) (x - mInitialX);
            final float yDiff = y - mInitialY;
            // Mostly horizontal moves are left to the children
            if (Math.abs(yDiff) / Math.abs(xDiff) < 1) {
                // For dx = 30, dy = 20 the ratio is 0.67 and the children keep the move; for dx =
                // 10, dy = 40 it is 4 and super decides, as for exact diagonals.
                return false;
            }
        }
        break;

        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
