/*
 * Builds a table with a fixed first column and a horizontally scrollable body, made of a header
 * row plus a ListView (optionally inside a pull-to-refresh wrapper) whose rows come from
 * assembleItemLayout. Each row pairs the fixed view with its own tdxHorizontalScrollView4HP, and
 * every scroll view is handed the same mScrollListenerList and registers an HScrollChangeListener
 * that copies scroll offsets onto its view. Row touches are routed through one OnTouchListener
 * that tracks the touched row, tap versus drag, long-press and direction, then on release starts a
 * ScrollRunnable that waits for the scroll to settle and snaps to a column boundary. Setters that
 * set flags or layout params must be called before initView, and initView must run before other
 * rows are assembled, because both read that state when they build views.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.ControlUtil.R;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControlV2.PullToRefreshTdxListView4HP;
import com.syvitix.javaControlV2.tdxHorizontalScrollView4HP;
import com.syvitix.javaControlV2.tdxZdyHVScrollViewV2HP;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tdxZdyHVScrollViewV3HP {
	public static final int ID_FIRST_ROW = 0x1012;
	public static final int ID_FIRST_ROW_WRAPPER = 0x1015;
	public static final int ID_VERTICAL_LIST = 0x1013;
	public static final int ID_ITEM = 0x1011;

	private BaseAdapter mAdapter;
	private Context mContext;
	private PullToRefreshTdxListView4HP mPullRefreshListView;
	private tdxHorizontalScrollView4HP mHeadScrollView;
	private tdxHorizontalScrollView4HP mLastTouchedScrollView;
	private ViewGroup.MarginLayoutParams mLp_FirstCol;
	private ViewGroup.MarginLayoutParams mLP_listItem;
	/**
	 * The same list instance is passed to every scroll view built in assembleItemLayout, so all
	 * rows share one set of listeners.
	 */
	private ArrayList<WeakReference<tdxHorizontalScrollView4HP.OnScrollChangedListener>> mScrollListenerList;
	private ListView mListView;
	/**
	 * Listener and scroll view of the row touched last; the next ACTION_DOWN re-enables and
	 * realigns that row before switching to the new one.
	 */
	private HScrollChangeListener mLastListener;

	private int mTouchSlop;
	private int mOtherColumnWidth = 100;
	/**
	 * Screen X of the first scrolled child seen by ScrollRunnable; MAX_VALUE means none yet, so
	 * the first run always counts as still moving.
	 */
	private int mLastLocationX = Integer.MAX_VALUE;
	/**
	 * Last fling velocity from calcCurVelocityX; ScrollRunnable reads it to decide whether a
	 * rightward fling needs help.
	 */
	private int mCurVelocityX = 0;
	private float mDownRawX;
	private float mDownRawY;
	private int mNormalColor;
	private int mClickColor;
	private int mHPadding = 0;
	private boolean mbCanHScroll = true;
	private boolean mbOpenFastScrollBar = false;
	private boolean mbUsePullRefresh = false;
	/* 下拉监听*/
	private tdxPullDownListener mPullDownListener;
	private Runnable callBack;
	private boolean mbUseImgScroll = false;
	private boolean mbSupportScrollShade = false;
	private boolean mbShadeShowFlag = false;
	private boolean mbInTouch = false;
	private boolean mbShowZstFlag = false;
	private boolean mbIsCurZstShowFlag = false;
	private int mADDZSZXGMODE;

	/** 当前滚动模式*/
	private int mScrollMode=SCROLL_MODE_IDLE;
	/** 当前滚动方向：0无效 1左 2右*/
	private int mScrollDirect;
	/** 当前滚动阴影数组*/
	private ArrayList<View> mShadeList;
	private tdxZdyHVScrollView.TouchUpListener mTouchUpListener;

	/*滚动模式-空闲*/
	public final static int SCROLL_MODE_IDLE= 0x0010;
	/*滚动模式-正在滚动*/
	public final static int SCROLL_MODE_SCROLLING= 0x0011;

	/*渐变颜色*/
	private GradientDrawable mDrawable;
	private ImageView mImgScrooll;

	private float xPos;
	private float yPos;

	private LongClickRunnable mLongClickRunnable;

	/*不滚动*/
	private static final int DIRECT_INVALID = 0;
	/*向左*/
	private static final int DIRECT_LEFT = 1;
	/*向右*/
	private static final int DIRECT_RIGHT = 2;
	/**
	 * Reads the system touch slop, sets default fixed-column and row params, and reads the
	 * ADDZSZXGMODE config, where 0 adds the arrow image to the header.
	 */
	public tdxZdyHVScrollViewV3HP(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLp_FirstCol = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLP_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mADDZSZXGMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ADDZSZXGMODE", 0);
		mScrollDirect = DIRECT_INVALID;
		mScrollListenerList = new ArrayList<WeakReference<tdxHorizontalScrollView4HP.OnScrollChangedListener>>();
	}

	/**
	 * Only takes effect when the ZXGSUPSCROLLSHADE config is 1, which is also its default.
	 */
	public void SetUseImgScroll(){
		if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE",1) == 1)
			mbUseImgScroll = true;
	}

	public void SetShowZstFlag(boolean bShowFlag){
		mbShowZstFlag = bShowFlag;
	}

	public void SetUsePullRefresh(){
		mbUsePullRefresh = true;
	}

	/**
	 * Copies the width into the row params so body rows keep their fixed column as wide as the
	 * header's; call before initView.
	 */
	public void setFirstColumLayoutParams(ViewGroup.MarginLayoutParams lp){
		mLp_FirstCol = lp;
		mLP_listItem.width = mLp_FirstCol.width;
	}

	public void setOtherColumnWidth(int otherColumnWidth){
		mOtherColumnWidth = otherColumnWidth;
	}

	/**
	 * Can be called before or after initView; a list built later gets the adapter only if this is
	 * called again.
	 */
	public void setAdapter(BaseAdapter adapter){
			mAdapter = adapter;
		if(mListView != null)
			mListView.setAdapter(adapter);
	}

	public void setLisItemHeight(int itemHeight){
		mLP_listItem.height = itemHeight;
	}

	/**
	 * Builds the header row first, which also stores mHeadScrollView, then the list; rows
	 * assembled later align to that header. The header's wrapper uses the fixed-column height, and
	 * the list gets mHPadding on both sides.
	 */
	public View initView(View firstFixedTopView, ScrollContent scrollContent) {
		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams wrapperLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLp_FirstCol.height);
		
		View firstRow = assembleItemLayout(firstFixedTopView, scrollContent, -1);
		firstRow.setId(ID_FIRST_ROW);
		LinearLayout firstRowWrapper = new LinearLayout(mContext);
		firstRowWrapper.setId(ID_FIRST_ROW_WRAPPER);
		firstRowWrapper.addView(firstRow, wrapperLayoutParams);
		
		contentLayout.addView(firstRowWrapper,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		LinearLayout.LayoutParams listLayoutParams =
		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listLayoutParams.leftMargin = mHPadding;
		listLayoutParams.rightMargin = mHPadding;

		if(mbUsePullRefresh){
			mPullRefreshListView = new PullToRefreshTdxListView4HP(mContext, PullToRefreshBase.Mode.PULL_FROM_START);
			int txtColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
			if(txtColor == 0)
				txtColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
			mPullRefreshListView.getLoadingLayoutProxy().setTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(txtColor, txtColor, txtColor, txtColor));
			mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance()
					.GetCacheDrawable("img_pullrefresh"));
			mPullRefreshListView.setShowIndicator(false);
			mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
			// Completion is posted 500 ms later on the app handler so the indicator hides on its
			// own, whatever the listener does.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<tdxZdyHVScrollViewV2HP.CustomListView>() {
				@Override
				public void onRefresh(
						PullToRefreshBase<tdxZdyHVScrollViewV2HP.CustomListView> refreshView) {
					tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);
					if(mPullDownListener != null)
						mPullDownListener.onRefresh();
				}
			});
			mListView = mPullRefreshListView.getRefreshableView();
			mListView.setId(ID_VERTICAL_LIST);
			mListView.setFooterDividersEnabled(false);
			mListView.setScrollbarFadingEnabled(false);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setVerticalScrollBarEnabled(true);
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
			contentLayout.addView(mPullRefreshListView, listLayoutParams);
		}else{
			// Same list setup as the pull-to-refresh branch, applied to a plain list added without
			// a wrapper.
			mListView = new com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView(mContext);
			mListView.setId(ID_VERTICAL_LIST);
			mListView.setFooterDividersEnabled(false);
			mListView.setScrollbarFadingEnabled(false);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setVerticalScrollBarEnabled(true);
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
			contentLayout.addView(mListView, listLayoutParams);
		}
			return contentLayout;
	}

	/**
	 * Position -1 builds the header row with the first-column params, and any other value builds a
	 * body row with the row params. Returns the row itself, or a FrameLayout around it plus a
	 * shade strip when scroll shading is on.
	 */
	public View assembleItemLayout(final View leftFixedLayout, final ScrollContent scrollContent,
			final int position) {
		HorizontalScrollLayout listItem = new HorizontalScrollLayout(mContext);
		listItem.setOrientation(LinearLayout.HORIZONTAL);

		int height;
		if(position == -1) {
			listItem.addView(leftFixedLayout, mLp_FirstCol);
			height = mLp_FirstCol.height;
		}
		else{
			listItem.addView(leftFixedLayout, mLP_listItem);
			height = mLP_listItem.height;
		}
		LinearLayout.LayoutParams scrollListLP =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		
		final tdxHorizontalScrollView4HP horizontalScrollView =
				new tdxHorizontalScrollView4HP(mContext, mScrollListenerList);
			horizontalScrollView.SetHScrollViewFlingListener(new tdxHorizontalScrollView4HP.tdxHScrollViewFlingListener() {
				@Override
				public int calcCurVelocityX(int velocityX) {
					mCurVelocityX = velocityX;
					if(mbShowZstFlag) {
						if (mHeadScrollView.getScrollX() < mOtherColumnWidth * 3) {
							mCurVelocityX = 0;
							return 0;
						} else {
							if (mScrollDirect == DIRECT_RIGHT) {
								mCurVelocityX = (int) (velocityX * 0.5f);
								return mCurVelocityX;
							}
							else if (mScrollDirect == DIRECT_LEFT)
								return mCurVelocityX;
						}
					}
					return mCurVelocityX;
				}
			} );
		horizontalScrollView.setCanScrollFlag(mbCanHScroll);
		// While the chart area is not shown, new rows start five columns in, e.g. 500 px for 100
		// px columns.
		if(mbShowZstFlag && !mbIsCurZstShowFlag)
			horizontalScrollView.setInitScrollWidth(mOtherColumnWidth * 5);

		horizontalScrollView.setSmoothScrollingEnabled(true);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		HScrollChangeListener curListener = new HScrollChangeListener(horizontalScrollView);

		horizontalScrollView.setId(ID_ITEM);
		// Kept so setScroll and the fling listener can read the header's offset as the reference
		// for every row.
		if(position == -1){
			mHeadScrollView = horizontalScrollView;
		}

		horizontalScrollView.AddOnScrollChangedListener(curListener);
		// Stored so ACTION_DOWN can get this row's listener back from the scroll view and toggle
		// its mbCanScroll.
		horizontalScrollView.setCurListener(curListener);
		
		
		if(scrollContent != null)
			horizontalScrollView.addView(scrollContent.getScrollContent(position));
			
		
		if(mbUseImgScroll){
			if(position != -1) {
				listItem.addView(horizontalScrollView, scrollListLP);
			}else{
				listItem.addView(mHeadScrollView, scrollListLP);
			}
		}else
			listItem.addView(horizontalScrollView, scrollListLP);

		// Aligns a newly built row with the header's current offset.
		setScroll(horizontalScrollView);

		listItem.setListItemPosition(position);
		// The touch listener reads the scroll view back from this tag and ignores the event when
		// it is missing.
		listItem.setTag(R.id.scrollview_listener, horizontalScrollView);
		listItem.setOnTouchListener(new View.OnTouchListener() {
			private float mLastX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Object tagValue = v.getTag(R.id.scrollview_listener);
				tdxHorizontalScrollView4HP horizontalScrollView =
						tagValue instanceof tdxHorizontalScrollView4HP ? (tdxHorizontalScrollView4HP)tagValue : null;
				if(horizontalScrollView == null){
					return false;
				}

				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mbInTouch = false;

						// Body rows only: restore the normal background and report the release. If
						// a long press has fired, the gesture is consumed, pull-to-refresh is
						// re-enabled and no snap is scheduled.
						if (position != -1) {
							v.setBackgroundColor(mNormalColor);
							if(mTouchUpListener != null)
								mTouchUpListener.onTouchUp(v, position);
							if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked) {

								if(mPullRefreshListView != null)
									mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

								mScrollMode = SCROLL_MODE_IDLE;
								return true;
							}
						}


						v.removeCallbacks(mLongClickRunnable);
						// A move of more than 3 px since ACTION_DOWN sets the direction, e.g. +10
						// gives right and -10 gives left. Smaller moves leave it as ACTION_DOWN
						// set it (none).
						float dx = event.getX() - mLastX;
						if(dx > 3)
							mScrollDirect = DIRECT_RIGHT;
						else if(dx < -3)
							mScrollDirect = DIRECT_LEFT;

						if(mScrollMode == SCROLL_MODE_SCROLLING) {
							// Kept in callBack so the next ACTION_DOWN can cancel a pending snap
							// before the user drags again.
							horizontalScrollView.postDelayed(callBack = new ScrollRunnable(horizontalScrollView), 100);
						}

						return handleActionUp(v, horizontalScrollView, event,  position, leftFixedLayout);
					case MotionEvent.ACTION_DOWN:
						mScrollDirect = DIRECT_INVALID;
						mLastX = event.getX();
						mbInTouch = true;
						mCurVelocityX = 0;
						if(callBack != null)
							horizontalScrollView.removeCallbacks(callBack);
						// The previous row becomes a follower again and is jumped to this row's
						// offset by way of curScrollx + 1, so the second scrollTo always changes
						// the position and raises a scroll event even when the offsets already
						// match. The touched row stops following so its own smoothScrollTo does
						// not fight the finger.
						HScrollChangeListener curListener = (HScrollChangeListener) horizontalScrollView.getCurListener();
						if(mLastListener != null) {
							mLastListener.setCanScroll(true);
							if(curListener.mScrollview != null && mLastListener.mScrollview != null &&
									curListener.mScrollview != mLastListener.mScrollview) {
								int curScrollx = curListener.mScrollview.getScrollX();

								mLastListener.mScrollview.scrollTo(curScrollx + 1, 0);
								mLastListener.mScrollview.scrollTo(curScrollx, 0);
							}
						}
						curListener.setCanScroll(false);
						if(mLastTouchedScrollView != null)
							mLastTouchedScrollView.setTouchedItem(false);

						horizontalScrollView.setTouchedItem(true);
						mLastTouchedScrollView = horizontalScrollView;
						mLastListener = curListener;

						xPos = event.getX();
						yPos = event.getY();
						mDownRawX = event.getRawX();
						mDownRawY = event.getRawY();
						// Cleared on every press so a long press from an earlier gesture cannot
						// affect this one. The header (-1) never starts a long press.
						mLongClickRunnable = null;
						if (position != -1) {
							v.setBackgroundColor(mClickColor);

							mLongClickRunnable = new LongClickRunnable(v);
							v.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float moveX = event.getX();
						float moveY = event.getY();
						float moveDx = moveX - xPos;
						float moveDy = moveY - yPos;

						int distance = (int) Math.sqrt(moveDx * moveDx + moveDy * moveDy);
						// Moving farther than the touch slop cancels the pending long press.
						if (distance > mTouchSlop) {
							v.removeCallbacks(mLongClickRunnable);
						}

						// After a long press the row stops scrolling and pull-to-refresh is
						// disabled until release.
						if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked) {
							if(mPullRefreshListView != null)
								mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
							return true;
						}else{
							mScrollMode = SCROLL_MODE_SCROLLING;
							return horizontalScrollView.onTouchEvent(event);
						}
				}

			// ACTION_DOWN and any other action still reach the scroll view so it can track the
			// gesture.
			return horizontalScrollView.onTouchEvent(event);
		}
		});

		// 初始化阴影
		if(mbSupportScrollShade){
			if(mShadeList == null)
				mShadeList = new ArrayList<View>();
			FrameLayout fl_shade = new FrameLayout(mContext);
			FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			LinearLayout ll_shade = new LinearLayout(mContext);
			// A strip 15 units wide in the virtual rate, placed at the left edge of the scrollable
			// area by a margin of the fixed column width, plus the padding on the header. It stays
			// hidden until SetShadeStat shows it.
			FrameLayout.LayoutParams lllp = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15),
					FrameLayout.LayoutParams.MATCH_PARENT);
			lllp.gravity = Gravity.LEFT;
			lllp.leftMargin = mLp_FirstCol.width;
			ll_shade.setBackgroundDrawable(mDrawable);
			ll_shade.setVisibility(View.GONE);

			mShadeList.add(ll_shade);
			if(position == -1) {
				flLp.leftMargin = mHPadding;
				flLp.rightMargin = mHPadding;
				lllp.leftMargin = mLp_FirstCol.width + mHPadding;

				FrameLayout.LayoutParams im_flLp = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15),
						tdxAppFuncs.getInstance().GetValueByVRate(15), Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				// Created only for the header row, so ScrollRunnable can toggle its visibility
				// only after a header has been built with shading on.
				mImgScrooll = new tdxImageView(mContext);
				mImgScrooll.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgarrowflag"));
				if(mADDZSZXGMODE == 0)
					fl_shade.addView(mImgScrooll, im_flLp);
			}

			fl_shade.addView(listItem, flLp);
			fl_shade.addView(ll_shade, lllp);

			return fl_shade;
		}
		return listItem;
	}

	/**
	 * Treats a release within the touch slop of the press as a tap; anything else goes to the
	 * scroll view so it can fling. The order of tap targets is the fixed column, then on the
	 * header the scrolled child under the press, then the row itself.
	 */
	private boolean handleActionUp(View v,
		tdxHorizontalScrollView4HP horizontalScrollView,
		MotionEvent event, int position, View leftFixedLayout) {
		float moveX = event.getX() - xPos;
		float moveY = event.getY() - yPos;
		double distance = Math.sqrt(moveX * moveX + moveY * moveY);
		if (distance < mTouchSlop) {// 是点击事件
			// Compares the press X in row coordinates with the fixed view's left and right edges.
			if (leftFixedLayout.getLeft() < xPos && xPos < leftFixedLayout.getRight()) {
				return leftFixedLayout.performClick();
			} 
			
			if(position == -1){
				ViewGroup con = ((ViewGroup) horizontalScrollView.getChildAt(0));
				for(int i=0; i<con.getChildCount(); i++){
					View item = con.getChildAt(i);
					int[] locations = new int[2];
					item.getLocationOnScreen(locations);
					int itemWidth = item.getMeasuredWidth();
					
					// Uses raw screen X because the header's children are scrolled, so their
					// on-screen positions differ from their layout positions.
					if(locations[0] < mDownRawX && mDownRawX < locations[0] + itemWidth)
						return item.performClick();	
				}
			}
			
			int itemPosition = -1;
			if(v instanceof HorizontalScrollLayout){
				HorizontalScrollLayout hsl =  ((HorizontalScrollLayout)v);
				itemPosition = hsl.getListItemPosition();
			}
			
			// The non-short-circuit OR makes both the row's click and the list's item click run.
			// The item position comes from the HorizontalScrollLayout tag, -1 if v is not one.
			return v.performClick() | mListView.performItemClick(v, itemPosition, v.getId());
		}else{
			return horizontalScrollView.onTouchEvent(event);
		}
	}

	/**
	 * 滚动阴影视图回调
	 */
	private class HScrollChangeListener implements tdxHorizontalScrollView4HP.OnScrollChangedListener {
		private tdxHorizontalScrollView4HP mScrollview;
		private boolean mbCanScroll = true;

		private HScrollChangeListener( tdxHorizontalScrollView4HP scrollview) {
			mScrollview = scrollview;
		}
		public void setCanScroll(boolean mbCanScroll){
			this.mbCanScroll = mbCanScroll;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Shades appear only during user touch, not during the snap that follows release.
			if(mbInTouch)
				SetShadeStat(0);

			if(mbCanScroll)
				mScrollview.smoothScrollTo(l, t);
		}
	}

	public interface tdxPullDownListener {
		void onRefresh();
	}

	public void SetCanHScroll(boolean canScroll){
		mbCanHScroll = canScroll;
	}

	public void SetFastScrollBarFlag(boolean isOpen){
		mbOpenFastScrollBar = isOpen;
		if(mListView != null)
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
	}

	public interface ScrollContent{
		public View getScrollContent(int position);
	}

	public interface InvalidateData{
		public void invalidateData(final int itemPosition, final int firstVisiblePosition, int position);
	}

	/**
	 * Posted through the list so the jump happens after the pending layout pass, and skipped when
	 * the offsets already match. Requires that initView has set mHeadScrollView and mListView.
	 */
	public void setScroll(final tdxHorizontalScrollView4HP scrollView){
		if(scrollView == null)
			return;
		
		if(scrollView.getScrollX() != mHeadScrollView.getScrollX()){
			mListView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(mHeadScrollView.getScrollX(), 0);
				}
			});
		}
		
	}

	/**
	 * Row container. When horizontal scrolling is on, it intercepts every touch so the
	 * OnTouchListener set in assembleItemLayout sees the whole gesture instead of child views.
	 */
	public class HorizontalScrollLayout extends LinearLayout{
		private int mListViewItemPosition = -1;
		public HorizontalScrollLayout(Context context) {
			super(context);
			setFocusableInTouchMode(true);
		}
		
		public void setListItemPosition(int position){
			mListViewItemPosition = position;
		}
		
		public int getListItemPosition(){
			return mListViewItemPosition;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if(mbCanHScroll){
				return true;
			}else{
				return super.onInterceptTouchEvent(ev);
			}
		}
	}



	public int getScrollMode() {
		return mScrollMode;
	}
	
	public void setInvalidateData(InvalidateData data){

	}

	public boolean IsInTouch(){
		return mbInTouch;
	}

	public void setClickColor(int normalColor, int clickColor){
		mNormalColor = normalColor;
		mClickColor = clickColor;
	}

	public void SetPullDownListener(tdxPullDownListener pdnl){
		mPullDownListener = pdnl;
	}

	/**
	 * Acts on the pull-to-refresh wrapper, so it needs initView to have run with pull refresh
	 * enabled.
	 */
	public void SetListViewVisibility(int visi){
		mPullRefreshListView.setVisibility(visi);
	}

	public void SetSupportScrollShade(){
		if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE",1) == 1)
			mbSupportScrollShade = true;
	}

	/**
	 * 设置阴影效果
	 * @param stat 阴影显示情况 0:显示 1:隐藏
	 */
	private void SetShadeStat(int stat){
		if(!mbSupportScrollShade || mShadeList == null)
			return;

		if(stat == 0){
			if(mbShadeShowFlag)
				return;

			mbShadeShowFlag = true;
			int itemSize = mShadeList.size();
			for (int i = 0; i < itemSize; i++) {
				View item = mShadeList.get(i);
				item.setVisibility(View.VISIBLE);
			}
		}else{
			if(!mbShadeShowFlag)
				return;

			mbShadeShowFlag = false;
			int itemSize = mShadeList.size();
			for (int i = 0; i < itemSize; i++) {
				View item = mShadeList.get(i);
				item.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * White and black skins get a gradient and other names clear it. Existing shades are updated
	 * at once, and rows built later read mDrawable when they are assembled.
	 */
	public void SetCurColorSkin(String skinName){
		if(skinName != null && !skinName.isEmpty()){
			if(skinName.equals("white")){//白色
				mDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
						new int[] {0x4dffffff, 0xb3ffffff, 0xffffffff, 0xffffffff, 0xffffffff});
			}else if(skinName.equals("black")){
				mDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
						new int[] {0x33000000, 0x80000000, 0xb3000000, 0xe6000000,  0xff000000});
			}else
				mDrawable = null;

			if(!mbSupportScrollShade || mShadeList == null)
				return;

			int itemSize = mShadeList.size();
			for (int i = 0; i < itemSize; i++) {
				View item = mShadeList.get(i);
				item.setBackgroundDrawable(mDrawable);
			}
		}
	}

	public void SetHPadding(int pading){
		mHPadding = pading;
	}
	
	/**
	 * Reapplies the pull-to-refresh text color and image after a skin change, falling back to the
	 * default text color when the pull color is 0.
	 */
	public void ResetColor(){
		if(mPullRefreshListView != null){
			int txtColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
			if(txtColor == 0)
				txtColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
			mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(txtColor, txtColor, txtColor, txtColor));
			mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance()
					.GetCacheDrawable("img_pullrefresh"));
		}
	}

	/**
	 * Snaps a row after release: it runs every 100 ms, comparing the first child's screen X with
	 * the last value until it stops changing, then scrolls to a resting offset and marks the mode
	 * idle.
	 */
	private class ScrollRunnable implements Runnable{
		private int[] mTargetLocation;
		private tdxHorizontalScrollView4HP mScrollView;
		private View mFirstChild;
		private int[] mFirstLocation;

		public ScrollRunnable(tdxHorizontalScrollView4HP scrollView){
			mScrollView = scrollView;
			// The first child of the content is read once here, and its on-screen X at creation
			// seeds the comparison.
			mFirstChild = ((ViewGroup)mScrollView.getChildAt(0)).getChildAt(0);
			mTargetLocation = new int[2];
			mFirstLocation = new int[2];
			if(mFirstChild != null){
				mFirstChild.getLocationOnScreen(mFirstLocation);
			}
		}

		public void CleanScrollRunable(){
			if(mScrollView != null)
				mScrollView.removeCallbacks(this);

			mScrollView = null;
		}

		@Override
		public void run() {
			if(mFirstChild != null)
				mFirstChild.getLocationOnScreen(mTargetLocation);

			if(mLastLocationX != mTargetLocation[0]){
				mScrollMode = SCROLL_MODE_SCROLLING;
				mLastLocationX = mTargetLocation[0];
				mScrollView.postDelayed(this, 100);

				// During a rightward fling with the chart flag on, a row still short of three
				// columns minus 45 units is pushed to that point and polling resumes after 200 ms.
				if(mbShowZstFlag && mScrollDirect == DIRECT_RIGHT && mCurVelocityX != 0){
					if(mScrollView.getScrollX() < mOtherColumnWidth * 3 - tdxAppFuncs.getInstance().GetValueByVRate(45)) {
						mScrollView.smoothScrollTo(mOtherColumnWidth * 3 - tdxAppFuncs.getInstance().GetValueByVRate(45), 0);
						mScrollView.removeCallbacks(this);
						mScrollView.postDelayed(this, 200);
					}
				}
			}else{
				int curX = mScrollView.getScrollX();

				// With 100 px columns, curX 250 gives totalX 2 and mod 50; since 50 is not below
				// 50 it snaps to 300, while 240 gives mod 40 and snaps to 200.
				int totalX = curX / mOtherColumnWidth;
				int mod = curX - totalX * mOtherColumnWidth;

				// Chart mode first: left under one column or right under five columns snaps to 0
				// and sends "1"; otherwise one to three columns snaps to five columns and sends
				// "0". Only then does column rounding apply.
				if(mbShowZstFlag && ((curX < mOtherColumnWidth && mScrollDirect == DIRECT_LEFT) ||
						(mScrollDirect == DIRECT_RIGHT && curX < mOtherColumnWidth * 5))){
					mbIsCurZstShowFlag = true;
					mScrollView.smoothScrollTo(0, 0);
					tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgZstShowFlag","1");
				}
				else if(mbShowZstFlag && (mOtherColumnWidth <= curX && curX < mOtherColumnWidth * 3)){
					mbIsCurZstShowFlag = false;
					mScrollView.smoothScrollTo(mOtherColumnWidth * 5, 0);
					tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgZstShowFlag","0");
				}
				else if(mod < mOtherColumnWidth / 2) {
					mScrollView.smoothScrollTo(curX - mod, 0);
				}else{
					mScrollView.smoothScrollTo(mOtherColumnWidth * (totalX + 1), 0);
				}
				int total = mScrollView.GetTotalWidth();
				if(mbUseImgScroll){
					// The arrow hides when the total width equals the snapped column count plus
					// three columns, and shows again otherwise.
					if(total == mOtherColumnWidth * (totalX + 3)){
						mImgScrooll.setVisibility(View.INVISIBLE);
					}else{
						if(!mImgScrooll.isShown())
							mImgScrooll.setVisibility(View.VISIBLE);
					}
				}

				mScrollView.removeCallbacks(this);
				mScrollMode = SCROLL_MODE_IDLE;
				// Resets the sentinel so the next snap starts by polling again.
				mLastLocationX = Integer.MAX_VALUE;
				SetShadeStat(1);
			}
		}
	}

	private class LongClickRunnable implements Runnable {
		private View mLongClickView;
		private boolean hasLongClicked = false;

		public LongClickRunnable(View view) {
			mLongClickView = view;
		}

		@Override
		public void run() {

			// Fires only if the list allows long clicks and the row is still attached. The flag it
			// sets makes the move and release handlers consume the rest of the gesture.
			if (mListView.isLongClickable() && mLongClickView.getParent() != null) {
				mLongClickView.setBackgroundColor(mNormalColor);
				mLongClickView.performLongClick();
				hasLongClicked = true;
			}
		}
	}

	public void setTouchUpListener(tdxZdyHVScrollView.TouchUpListener listener){
		mTouchUpListener = listener;
	}
}
