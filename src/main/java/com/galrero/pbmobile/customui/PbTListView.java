/*
 * Adds a header TextView as the list's first, non-selectable header row and reveals it by changing
 * its height from 0 up to mHeaderHeight. onTouchEvent follows a drag that starts at, or reaches,
 * the top of the list and grows the header by half the finger travel. On release it either fixes
 * the header at full height and calls the listener, or collapses it. Pull tracking runs only while
 * enabled, not already refreshing, and with a listener set, and every event still goes on to the
 * ListView's own handling. onRefreshComplete clears the refreshing state and collapses the header.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Quote list with pull-down refresh: a header row (counted by getHeaderViewsCount) opens when the
 * list is dragged down from its top; released past its height it calls
 * OnRefreshListener.onRefresh, and onRefreshComplete closes it again.
 */
public class PbTListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView mHeader;
    private final int mHeaderHeight;
    private OnRefreshListener mRefreshListener;
    private PbUIListener mUIListener;
    private final List<ListView> mRelatedListViews = new ArrayList<>();
    private boolean mPullEnabled = true;
    private boolean mRefreshing;
    private float mStartY = -1;

    public PbTListView(Context context) {
        this(context, null);
    }

    public PbTListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PbTListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 50 dp in pixels; this is both the header's full height and the pull distance that
        // triggers a refresh.
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        // Collapsed before the header is added, so the list first shows with the header at height
        // 0.
        setHeaderPadding(-mHeaderHeight);
        // Not selectable, so the header does not act as a list item when tapped.
        addHeaderView(mHeader, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPbUIListener(PbUIListener listener) {
        mUIListener = listener;
    }

    public PbUIListener getPbUIListener() {
        return mUIListener;
    }

    public void disablePullRefresh() {
        mPullEnabled = false;
        // Also collapses a header that was open. Once disabled, onTouchEvent never opens it again,
        // and nothing here turns pulling back on.
        setHeaderPadding(-mHeaderHeight);
    }

    public void removeAllRelatedListView() {
        mRelatedListViews.clear();
    }

    public void initPullViewColors() {
        mHeader.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeaderPadding(-mHeaderHeight);
    }

    /** Shows as much of the header as is pulled: none at -mHeaderHeight, all at 0. */
    private void setHeaderPadding(int top) {
        // Height is header height plus top, floored at 0. With a 150 px header, top -150 gives 0,
        // -50 gives 100, and 0 gives the full 150.
        mHeader.setHeight(Math.max(0, mHeaderHeight + top));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullEnabled && !mRefreshing && mRefreshListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down records a start point only when the first item is visible; otherwise -1
                    // means no pull is tracked yet.
                    mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that begins lower in the list starts tracking at the move where the
                    // first item comes into view.
                    if (mStartY < 0 && getFirstVisiblePosition() == 0) {
                        mStartY = ev.getY();
                    }
                    if (mStartY >= 0) {
                        // Half the finger travel counts, so a 200 px drag gives 100 px. Upward
                        // moves are ignored, and the header keeps its last height.
                        int pull = (int) ((ev.getY() - mStartY) / 2);
                        if (pull > 0) {
                            setHeaderPadding(pull - mHeaderHeight);
                            mHeader.setText(pull >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The decision uses the release point, not the last shown height. With a 150
                    // px header, a release 320 px below the start gives 160 and starts a refresh.
                    if (mStartY >= 0 && (ev.getY() - mStartY) / 2 >= mHeaderHeight) {
                        mRefreshing = true;
                        mHeader.setText("正在刷新...");
                        setHeaderPadding(0);
                        mRefreshListener.onRefresh();
                    } else {
                        // Short pulls, and gestures that never reached the top, both collapse the
                        // header.
                        setHeaderPadding(-mHeaderHeight);
                    }
                    mStartY = -1;
                    break;
            }
        }
        // The list scrolls normally with every event, whether or not a pull is being tracked.
        return super.onTouchEvent(ev);
    }
}
