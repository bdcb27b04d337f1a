/*
 * Keeps a header TextView as child 0 and treats child 1 as the content, moving both with
 * translationY instead of relayout. onInterceptTouchEvent claims a drag once it moves down more
 * than 10 px while the content says it is at its top. onTouchEvent then lowers the content by half
 * the finger travel. On release, a pull of at least mRefreshDist parks the content at that
 * distance and calls the listener; otherwise both return to 0. While mRefreshing is set, all
 * touches are swallowed until refreshFinish clears it after a 300 ms delay.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh frame around one PbPullable child: dragging the child down from its top past
 * the header height and letting go starts a refresh (OnRefreshListener.onRefresh); the content
 * stays lowered until refreshFinish is called.
 */
public class PbPullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PbPullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private final TextView mHeader;
    private final int mRefreshDist;
    private float mDownY, mLastY;
    private float mPullDown;
    private boolean mRefreshing;

    public PbPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PbPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshDist = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        // The header is added in the constructor, so it is always child 0 and the content inflated
        // from XML lands at index 1.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDist));
        // Starts one header height above the top edge, out of sight.
        mHeader.setTranslationY(-mRefreshDist);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View getContent() {
        // Only the first child after the header is moved and asked about its position.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean canPullDown() {
        View content = getContent();
        // Content that does not implement PbPullable can always be pulled; with no content,
        // nothing can.
        return content instanceof PbPullable ? ((PbPullable) content).canPullDown() : content != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel of more than 10 px since the down event counts. mLastY is
                // reset here so the first move handled in onTouchEvent starts from the point where
                // the drag was claimed.
                if (!mRefreshing && ev.getY() - mDownY > 10 && canPullDown()) {
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            // During a refresh every touch that reaches this view is consumed, so no new pull can
            // start.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the rest of the gesture coming here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger travel gives resistance, so a 120 px drag adds 60 px.
                // Dragging back up shrinks the pull but never below 0.
                mPullDown = Math.max(0, mPullDown + (ev.getY() - mLastY) / 2);
                mLastY = ev.getY();
                mHeader.setText(mPullDown >= mRefreshDist ? "释放立即刷新" : "下拉刷新");
                moveContent(mPullDown);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel end the pull. At density 3, mRefreshDist is 180 px, so a pull
                // of 200 px starts a refresh and 150 px does not.
                if (mPullDown >= mRefreshDist) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    moveContent(mRefreshDist);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else {
                    moveContent(0);
                }
                // Reset for the next gesture; the parked position during a refresh comes from
                // moveContent, not from mPullDown.
                mPullDown = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveContent(float dist) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(dist);
        }
        // Keeps the header's bottom at the content's top: at dist 0 it sits fully above, and at
        // mRefreshDist it is fully visible.
        mHeader.setTranslationY(dist - mRefreshDist);
    }

    /**
     * Ends the refresh: result SUCCEED or FAIL is shown briefly, then the content moves back up.
     */
    public void refreshFinish(int result) {
        mHeader.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        // mRefreshing stays true through the 300 ms delay, so touches are still swallowed while
        // the result text shows.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
                moveContent(0);
                mHeader.setText("下拉刷新");
            }
        }, 300);
    }
}
