package com.syvitix.javaControlV2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Vertical pull-to-refresh list that can show loading layouts inside the list as a header or
 * footer. This is used while refreshing when the adapter has items, instead of the outer header or
 * footer.
 */
public class PullToRefreshTdxListView4HP extends PullToRefreshAdapterViewBase<tdxZdyHVScrollViewV2HP.CustomListView> {

	// ===========================================================
	// Fields
	// ===========================================================

	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;

	private boolean mListViewExtrasEnabled;

	private FrameLayout mLvFooterLoadingFrame;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PullToRefreshTdxListView4HP(Context context) {
		super(context);
	}

	public PullToRefreshTdxListView4HP(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshTdxListView4HP(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshTdxListView4HP(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * Final, so subclasses cannot switch the pull direction away from vertical.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(final boolean doScroll) {
		/**
		 * If we're not showing the Refreshing view, or the list is empty, the
		 * the header/footer views won't show so we use the normal method.
		 */
		ListAdapter adapter = mRefreshableView.getAdapter();
		// The list-internal loading views only appear when there are rows to scroll to, so a null
		// or empty adapter uses the plain outer-layout refresh.
		if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter
				|| adapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		// The scroll is done below, after the list view is swapped in, so super must not scroll
		// here.
		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
			origLoadingView = getFooterLayout();
			listViewLoadingView = mFooterLoadingView;
			oppositeListViewLoadingView = mHeaderLoadingView;
			selection = mRefreshableView.getCount() - 1;
			// The footer offset is subtracted because pulling from the end scrolls the other way.
			// For example, scrollY 150 with footer size 100 gives 50.
			scrollToY = getScrollY() - getFooterSize();
			break;
		case PULL_FROM_START:
		default:
			origLoadingView = getHeaderLayout();
			listViewLoadingView = mHeaderLoadingView;
			oppositeListViewLoadingView = mFooterLoadingView;
			selection = 0;
			// For example, scrollY -150 with header size 100 gives -50. That keeps the list header
			// at the Y position the outer header had.
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		// Hide our original Loading View
		origLoadingView.reset();
		origLoadingView.hideAllViews();

		// Make sure the opposite end is hidden too
		oppositeListViewLoadingView.setVisibility(View.GONE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			// We need to disable the automatic visibility changes for now
			disableLoadingLayoutVisibilityChanges();

			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);

			// Make sure the ListView is scrolled to show the loading
			// header/footer
			mRefreshableView.setSelection(selection);

			// Smooth scroll as normal
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {
		/**
		 * If the extras are not enabled, just call up to super and return.
		 */
		if (!mListViewExtrasEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;
		final boolean scrollLvToEdge;

		// MANUAL_REFRESH_ONLY is treated like PULL_FROM_END, matching onRefreshing, so the same
		// end is restored.
		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = mFooterLoadingView;
			selection = mRefreshableView.getCount() - 1;
			scrollToHeight = getFooterSize();
			// True when the last visible row is within one position of the last item, meaning the
			// list is still at its edge.
			scrollLvToEdge = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
			break;
		case PULL_FROM_START:
		default:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = mHeaderLoadingView;
			scrollToHeight = -getHeaderSize();
			selection = 0;
			scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
			break;
		}

		// If the ListView header loading layout is showing, then we need to
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Set our Original View to Visible
			originalLoadingLayout.showInvisibleViews();

			// Hide the ListView Header/Footer
			listViewLoadingLayout.setVisibility(View.GONE);

			/**
			 * Scroll so the View is at the same Y as the ListView
			 * header/footer, but only scroll if: we've pulled to refresh, it's
			 * positioned correctly
			 */
			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				// The selection is set before the header scroll, so the list sits at its edge when
				// the outer layout takes over.
				mRefreshableView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally, call up to super
		super.onReset();
	}

	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// The proxy also forwards to the list's own loading views, so label or drawable changes
		// made through it reach both sets.
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);

		if (mListViewExtrasEnabled) {
			final Mode mode = getMode();

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(mHeaderLoadingView);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(mFooterLoadingView);
			}
		}

		return proxy;
	}

	/**
	 * Only context is passed on; attrs is not applied to the list.
	 */
	protected tdxZdyHVScrollViewV2HP.CustomListView createListView(Context context, AttributeSet attrs) {
		return new tdxZdyHVScrollViewV2HP.CustomListView(context);
	}

	@Override
	protected tdxZdyHVScrollViewV2HP.CustomListView createRefreshableView(Context context, AttributeSet attrs) {
		tdxZdyHVScrollViewV2HP.CustomListView lv = createListView(context, attrs);

		// Give it the standard android list id
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		// This runs during base construction. The fields set below are the ones the other
		// overrides rely on.
		super.handleStyledAttributes(a);

		// Always set it to true
		mListViewExtrasEnabled = true;

		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);

		final FrameLayout headerContainer = new FrameLayout(getContext());
		mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
		mHeaderLoadingView.setVisibility(View.GONE);
		headerContainer.addView(mHeaderLoadingView, lp);
		// The header is added as not selectable, so list selection and clicks skip it.
		mRefreshableView.addHeaderView(headerContainer, null, false);

		// Footer loading view starts hidden inside its own frame; the frame is
		// added to the ListView as a non-selectable footer
		mLvFooterLoadingFrame = new FrameLayout(getContext());
		mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
		mFooterLoadingView.setVisibility(View.GONE);
		mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);
		mRefreshableView.addFooterView(mLvFooterLoadingFrame, null, false);

		if (mListViewExtrasEnabled) {
			setScrollingWhileRefreshingEnabled(true);
		}
	}
}
