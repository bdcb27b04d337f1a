// Stand-in for the app's fork of the Android-PullToRefresh library. The unmodified library is
// served (com.github.chrisbanes.pulltorefresh:library:2.1.1, an apklib), but this app's code needs
// its fork: mRefreshableView open to subclasses, ILoadingLayout.setTextColor,
// LoadingLayout.setContentTextColor and PullToRefreshWebView.SetViewWrapperWrapMode.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A refreshable view with a header above (or left of) it and a footer below (or right of) it,
 * both kept out of sight. Dragging past the refreshable view's edge scrolls the header or footer
 * in at half the finger's speed; letting go once it is fully shown starts a refresh, which lasts
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;
    private static final int[] NO_ATTRS = new int[0];

    /** Which ends can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mLayoutVisibilityChangesEnabled = true;
    private boolean mWrapRefreshableView;
    private boolean mIsBeingDragged;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private int mTouchSlop;
    private ValueAnimator mScrollAnimator;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /**
     * The animation style is dropped here, unlike the library, which keeps it to build rotating
     * (ROTATE) or flipping (FLIP) header and footer layouts.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // An empty attribute set is asked for, so ptrMode and the library's other ptr attributes
        // set in a layout have no effect and handleStyledAttributes finds none of them, unlike the
        // library, which reads its PullToRefresh styleable here.
        TypedArray a = context.obtainStyledAttributes(attrs, NO_ATTRS);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // addView is not overridden here, so views added to this view later land beside the header
        // and footer, unlike the library, whose addView passes them into the refreshable view or
        // throws UnsupportedOperationException when that view is no ViewGroup.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        handleStyledAttributes(a);
        a.recycle();
        updateUIForMode();
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its start, so a pull there may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view is scrolled to its end. */
    protected abstract boolean isReadyForPullEnd();

    /** Called during construction with the view's attributes, after the loading layouts exist. */
    protected void handleStyledAttributes(TypedArray styledAttrs) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // A plain LoadingLayout is built whatever the animation style and attributes are, where
        // the library makes a rotating or flipping one from them.
        LoadingLayout layout = new LoadingLayout(context, mode, getPullToRefreshScrollDirection());
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mMode.showHeaderLoadingLayout()) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd && mMode.showFooterLoadingLayout()) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The header (start), the footer (end) or both, as far as the mode shows them. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return createLoadingLayoutProxy(includeStart, includeEnd);
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** The header or footer stays in view while refreshing. */
    public final boolean getShowViewWhileRefreshing() {
        // Fixed to true here; the library returns a flag, true by default, that
        // setShowViewWhileRefreshing can turn off, and with it off a refresh begun with scrolling
        // scrolls back to 0 instead.
        return true;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /** Over-scroll pulls (a fling past the edge turning into a pull) are not made by this stand-in. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Keeps the header and footer as they are while the scroll value changes. */
    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    /** Lets the refreshable view take its own height instead of the height of this view. */
    final void wrapRefreshableView() {
        mWrapRefreshableView = true;
        refreshRefreshableViewSize(getWidth(), getHeight());
    }

    private void setState(State state, boolean... params) {
        mState = state;
        LoadingLayout current = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                current.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                current.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 && params[0]);
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    /** Shows the refreshing state; with doScroll the header or footer is scrolled fully in first. */
    protected void onRefreshing(boolean doScroll) {
        if (mMode.showHeaderLoadingLayout()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.showFooterLoadingLayout()) {
            mFooterLayout.refreshing();
        }
        if (!doScroll) {
            callRefreshListener();
        } else {
            Runnable afterScroll = new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            };
            if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
                smoothScrollTo(getFooterSize(), afterScroll);
            } else {
                smoothScrollTo(-getHeaderSize(), afterScroll);
            }
        }
    }

    protected void onReset() {
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        smoothScrollTo(0);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // Every mode but PULL_FROM_END, MANUAL_REFRESH_ONLY included, gets onPullDownToRefresh
            // here, where the library calls it only for PULL_FROM_START and calls neither method
            // for other modes.
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private boolean isHorizontal() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
    }

    private int getMaximumPullScroll() {
        return Math.round((isHorizontal() ? getWidth() : getHeight()) / FRICTION);
    }

    /** Scrolls so that value pixels of the header (negative) or footer (positive) are in view. */
    protected final void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        value = Math.max(-max, Math.min(max, value));
        if (mLayoutVisibilityChangesEnabled) {
            // A pull to one side also hides the other layout here, where the library leaves the
            // other one as it was and hides both only at 0.
            mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
            mFooterLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (isHorizontal()) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    protected final void smoothScrollTo(int scrollValue) {
        smoothScrollTo(scrollValue, null);
    }

    private void smoothScrollTo(int scrollValue, final Runnable onEnd) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        int from = isHorizontal() ? getScrollX() : getScrollY();
        // Already at the target, onEnd runs at once here, unlike the library, which then neither
        // scrolls nor calls its finished listener, so a refresh begun there reaches no refresh
        // listener in the library.
        if (from == scrollValue) {
            mScrollAnimator = null;
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, scrollValue);
        animator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    private void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        LinearLayout.LayoutParams lp = isHorizontal()
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mMode.showHeaderLoadingLayout()) {
            super.addView(mHeaderLayout, 0, lp);
        }
        if (mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(lp));
        }
        refreshLoadingViewsSize();
        mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
    }

    /** Gives the header and footer the full pull distance and moves them out of sight with padding. */
    private void refreshLoadingViewsSize() {
        // The header and footer get exactly the maximum pull distance here, where the library
        // gives them 1.2 times it: with a view 1000 pixels high, 500 here against 600 there.
        int size = getMaximumPullScroll();
        int start = 0;
        int end = 0;
        if (mMode.showHeaderLoadingLayout()) {
            setLoadingLayoutSize(mHeaderLayout, size);
            start = -size;
        }
        if (mMode.showFooterLoadingLayout()) {
            setLoadingLayoutSize(mFooterLayout, size);
            end = -size;
        }
        if (isHorizontal()) {
            setPadding(start, getPaddingTop(), end, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), start, getPaddingRight(), end);
        }
    }

    private void setLoadingLayoutSize(LoadingLayout layout, int size) {
        if (isHorizontal()) {
            layout.setWidth(size);
        } else {
            layout.setHeight(size);
        }
    }

    private void refreshRefreshableViewSize(int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (isHorizontal()) {
            int target = mWrapRefreshableView ? wrap : width;
            if (lp.width != target) {
                lp.width = target;
                mRefreshableViewWrapper.requestLayout();
            }
        } else {
            int target = mWrapRefreshableView ? wrap : height;
            if (lp.height != target) {
                lp.height = target;
                mRefreshableViewWrapper.requestLayout();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        refreshRefreshableViewSize(w, h);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    private void startMotion(MotionEvent event) {
        mLastMotionX = mInitialMotionX = event.getX();
        mLastMotionY = mInitialMotionY = event.getY();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                startMotion(event);
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float diff = isHorizontal() ? event.getX() - mLastMotionX : event.getY() - mLastMotionY;
                float across = isHorizontal() ? event.getY() - mLastMotionY : event.getX() - mLastMotionX;
                if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(across)) {
                    if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                    if (mIsBeingDragged) {
                        mLastMotionX = event.getX();
                        mLastMotionY = event.getY();
                    }
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down touch with edge flags set is not turned away here, unlike the library, which
        // returns false for it before reaching this switch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    startMotion(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH
                            && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                    } else if (isRefreshing()) {
                        smoothScrollTo(0);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Follows the finger: refresh is armed once the header or footer content is fully shown. */
    private void pullEvent() {
        float moved = isHorizontal() ? mInitialMotionX - mLastMotionX : mInitialMotionY - mLastMotionY;
        int scroll;
        int itemSize;
        LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            scroll = Math.round(Math.max(moved, 0) / FRICTION);
            itemSize = getFooterSize();
            layout = mFooterLayout;
        } else {
            scroll = Math.round(Math.min(moved, 0) / FRICTION);
            itemSize = getHeaderSize();
            layout = mHeaderLayout;
        }
        setHeaderScroll(scroll);
        if (scroll != 0 && !isRefreshing()) {
            // A content size of 0 gives the layout a scale of 0 here, where the library divides by
            // it regardless.
            layout.onPull(itemSize == 0 ? 0 : Math.abs(scroll) / (float) itemSize);
            if (mState != State.PULL_TO_REFRESH && itemSize >= Math.abs(scroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (mState == State.PULL_TO_REFRESH && itemSize < Math.abs(scroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
