/*
 * Builds a two-axis grid: a fixed header row above a ListView of rows, each row holding a fixed
 * first column beside a horizontal scroll view of further cells. Every horizontal scroll view is
 * created by initItemLayout with a listener that smooth-scrolls its row to the offset it is told,
 * except while that row is the one being touched, and setScroll aligns each new row with the
 * header's offset. A row's touch listener tells tap, long press and drag apart using the touch
 * slop and forwards the gesture to the row's scroll view. After release it posts ScrollRunnable,
 * which waits until the row stops moving and then snaps to the nearest column boundary. Layout
 * setters must run before initView or initItemLayout, because those read the values at build time.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tdxZdyHVScrollView implements IRegWebInterface
{
	/**
	 * 每个item用到的id
	 **/
	public static final int ID_Item = 0x1011;
	public static final int ID_FirstRow = 0x1012;
	public static final int ID_FirstRowWrapper = 0x1015;
	public static final int ID_VerticalList = 0x1013;
	public static final int SCROLL_MODE_IDLE = 0x10;
	public static final int SCROLL_MODE_SCROLLING = 0x11;
	// 表头HScrollview
	private tdxHorizontalScrollView mHeadScrollView;

	private ListView mListView;
	private BaseAdapter mAdapter;
	// 第一列布局参数
	private ViewGroup.MarginLayoutParams mLp_FirstCol;
	// 列表项第一列布局参数
	private ViewGroup.MarginLayoutParams mLP_listItem;
	private Context mContext;
	// 手指触摸屏幕时最后触摸的滚动视图
	private tdxHorizontalScrollView mLastTouchedScrollView;
	// 手指触摸屏幕时最后触摸的滚动监听器
	private HScrollChangeListener mLastListener;
	/**
	 * Passed to every row's scroll view through its constructor; weak references mean this list
	 * alone does not keep those listeners reachable.
	 */
	private ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>> mScrollListenerList;
	// 记录长按事件的滑动坐标、便于确定是长按还是滑动
	private float xPos;
	/**
	 * Position of the last ACTION_DOWN, relative to the touched row; onActionUp measures the tap
	 * distance from here.
	 */
	private float yPos;
	/**
	 * Scaled slop in pixels. Moving beyond it cancels the long press, and releasing within it
	 * counts as a tap, so a release at exactly this distance is neither.
	 */
	private int mTouchSlop;
	// 滑动模式，是当前的整个scrollview的滑动模式
	private int mScrollMode = SCROLL_MODE_IDLE;
	// 用来在滑动结束后滚动到最近的一列
	private Runnable callBack;
	// 自定义其它列的宽度
	private int mOtherColumnWidth = 100;
	// 上一次记录的第一个子视图位置
	private int mLastLocation = Integer.MAX_VALUE;
	// 长按事件
	private LongClickRunnable mLongClickRunnable;
	// 正常状态默认的颜色
	private int mNormalColor;
	// 点击状态的颜色
	private int mClickColor;

	private InvalidateData mInvalidate;
	private boolean mbCanHScroll = true;
	private boolean mbOpenFastScrollBar = false;
	
	public tdxZdyHVScrollView(Context context)
	{
		mContext = context;
		ViewConfiguration configuration = ViewConfiguration.get(context);

		mTouchSlop = configuration.getScaledTouchSlop();
		mLp_FirstCol = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLP_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mScrollListenerList = new ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>>();
		// Registers this object for tab-bar click messages, which arrive in onSendOper.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "MSG_TDX_TABBAR_CLICK_MSG_SUFFIX", "");
	}

	/**
	 * 设置第一列布局参数
	 * 
	 * @param lp
	 */
	public void setFirstColumLayoutParams(ViewGroup.MarginLayoutParams lp)
	{
		// Copies only the width, so list rows' first column is as wide as the header's while row
		// height stays under setLisItemHeight.
		mLp_FirstCol = lp;
		mLP_listItem.width = lp.width;
	}

	/**
	 * 设置其它列宽度
	 * 
	 * @param width
	 */
	public void setOtherColumnWidth(int width)
	{
		// Snap step for ScrollRunnable; it must be nonzero because run divides the scroll offset
		// by it.
		mOtherColumnWidth = width;
	}

	/**
	 * 设置Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		mAdapter = adapter;
		// Before initView there is no list yet, so the adapter is only stored.
		if (mListView != null)
			mListView.setAdapter(adapter);
	}

	/**
	 * 设置listItem的高度
	 * 
	 * @param height
	 */
	public void setLisItemHeight(int height)
	{
		// Used as the height of both the first column and the scroll area of every list row built
		// afterwards.
		mLP_listItem.height = height;
	}

	/**
	 * 初始化控件
	 * 
	 * @param firstCol
	 * @param scrollContent
	 * @return
	 */
	public View initView(View firstCol, final ScrollContent scrollContent)
	{
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLp_FirstCol.height);
		// 第一行
		View firstRowView = initItemLayout(firstCol, scrollContent, -1);
		firstRowView.setId(ID_FirstRow);
		LinearLayout firstRowWrapper = new LinearLayout(mContext);
		firstRowWrapper.setId(ID_FirstRowWrapper);
		firstRowWrapper.addView(firstRowView, rootViewLp);
		firstRowWrapper.setBackgroundColor(tdxColorSetV2.getInstance().GetGridColor("DivideColor"));
		// Otherwise the wrapper is half a VRate unit taller than the row (truncated to int), and
		// that strip shows the divider colour below the header.
		if(mLp_FirstCol.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			rootView.addView(firstRowWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			rootView.addView(firstRowWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLp_FirstCol.height + (int)(0.5 * tdxAppFuncs.getInstance().GetVRate())));
		}

		rootViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// ListView
		mListView = new CustomListView(mContext);
		mListView.setId(ID_VerticalList);
        mListView.setFooterDividersEnabled(true);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setVerticalScrollBarEnabled(true);
        // Applies any flag set earlier by SetFastScrollBarFlag; later calls update the list
        // directly.
        mListView.setFastScrollEnabled(mbOpenFastScrollBar);
		rootView.addView(mListView, rootViewLp);

		return rootView;
	}

	/**
	 * 初始化item控件
	 * 
	 * @param scrollContent
	 * @param position
	 * @return
	 */
	public View initItemLayout(final View firstCol, final ScrollContent scrollContent, final int position)
	{
		final HorizontalScrollLayout itemView = new HorizontalScrollLayout(mContext);
		itemView.setOrientation(LinearLayout.HORIZONTAL);
		int itemHeight = 0;
		// Position -1 marks the header row, which uses the first-column params instead of the
		// list-item params.
		if (position == -1)
		{
			itemView.addView(firstCol, mLp_FirstCol);
			itemHeight = mLp_FirstCol.height;
		}
		else
		{
			itemView.addView(firstCol, mLP_listItem);
			itemHeight = mLP_listItem.height;
		}
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// 最右侧带滑动的部分
		final tdxHorizontalScrollView scrollView = new tdxHorizontalScrollView(mContext, mScrollListenerList);
		scrollView.setCanScrollFlag(mbCanHScroll);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER); // overscroll
																// glow
		final HScrollChangeListener listener = new HScrollChangeListener(scrollView);
		scrollView.setId(ID_Item);
		if (position == -1)
		{
			// Only the header is remembered; its offset is the reference that setScroll copies
			// onto every row.
			mHeadScrollView = scrollView;
		}
		scrollView.AddOnScrollChangedListener(listener);
		scrollView.setCurListener(listener);
		if (scrollContent != null)
		{
			// The content provider receives -1 for the header row.
			scrollView.addView(scrollContent.getScrollContent(position));
		}
		itemView.addView(scrollView, lp);
		setScroll(scrollView);
		itemView.SetListPos(position);
		itemView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						// A new touch cancels any snap still pending from the previous release.
						if (callBack != null && scrollView != null)
							scrollView.removeCallbacks(callBack);
						if (itemView != null)
						{
							// The touched row stops following notifications and the previously
							// touched row resumes following, so only the row under the finger
							// leads.
							final HScrollChangeListener curListener = (HScrollChangeListener) scrollView.getCurListener();
							if (mLastListener != null)
								mLastListener.setCanScroll(true);
							curListener.setCanScroll(false);
							if (mLastTouchedScrollView != null)
								mLastTouchedScrollView.setTouchedItem(false);
							scrollView.setTouchedItem(true);
							mLastTouchedScrollView = scrollView;
							mLastListener = curListener;
						}
						xPos = event.getX();
						yPos = event.getY();
						// 长按
						if (position != -1)
						{
							v.setBackgroundColor(mClickColor);
							mLongClickRunnable = new LongClickRunnable(v);
							v.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
						}
						return scrollView.onTouchEvent(event);
					case MotionEvent.ACTION_MOVE:
						float xDistance = event.getX() - xPos;
						float yDistance = event.getY() - yPos;
						// The long press is cancelled once the finger strays beyond the slop, but
						// the mode turns SCROLLING on every move, even within the slop.
						if ((int) Math.sqrt(xDistance * xDistance + yDistance * yDistance) > mTouchSlop)
							v.removeCallbacks(mLongClickRunnable);
						mScrollMode = SCROLL_MODE_SCROLLING;
						return scrollView.onTouchEvent(event);

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (position != -1)
						{
							v.setBackgroundColor(mNormalColor);
							// If the long press already fired, the release is swallowed: no click
							// and no snap.
							if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked)
							{
								mScrollMode = SCROLL_MODE_IDLE;
								return true;
							}
						}
						v.removeCallbacks(mLongClickRunnable);
						// The snap starts 200 ms after release; callBack is kept so the next
						// ACTION_DOWN can cancel it.
						scrollView.postDelayed(callBack = new ScrollRunnable(scrollView), 200);
						return onActionUp(v, scrollView, event, position,firstCol);
				}
				return scrollView.onTouchEvent(event);
			}
		});
		return itemView;
	}

	// 手指抬起时，未超出滑动阈值则按点击处理
	private boolean onActionUp(View v, final tdxHorizontalScrollView scrollView, MotionEvent event, int position,View firstCol)
	{
		float xDistance = event.getX() - xPos;
		float yDistance = event.getY() - yPos;
		if ((int) Math.sqrt(xDistance * xDistance + yDistance * yDistance) < mTouchSlop)
		{
			if (position != -1)
			{
				int itemPos =  -1;
				if(v instanceof HorizontalScrollLayout)
					itemPos = ((HorizontalScrollLayout)v).GetListPos();
				boolean res = v.performClick();
				// The non-short-circuit | makes both the row's own click and the list's item click
				// run, with the stored position and the view id as item id.
				return res | mListView.performItemClick(v, itemPos, v.getId());
			}
			else
			{
				// In the header, a tap is matched first against the first column's bounds within
				// the row.
				if(firstCol.getLeft() < xPos && xPos < firstCol.getRight())
				{
					return firstCol.performClick();
				}
				View child = scrollView.getChildAt(0);
				if (child != null && child instanceof ViewGroup)
				{
					ViewGroup container = (ViewGroup) child;
					for (int i = 0; i < container.getChildCount(); i++)
					{
						View childView = container.getChildAt(i);
						int[] loc = new int[2];
						childView.getLocationOnScreen(loc);
						int[] rowLoc = new int[2];
						v.getLocationOnScreen(rowLoc);
						// Converts the cell's screen x to row-relative. Example: row at screen x
						// 20 and cell at 300 with width 100 give 280 to 380, so a tap at 330 hits.
						// Strict bounds mean a tap exactly on a border matches no cell.
						int startX = loc[0] - rowLoc[0];
						int endX = childView.getWidth() + startX;
						if (startX < xPos && xPos < endX)
						{
							return childView.performClick();
						}
					}
				}
			}
		}
		// Drags, and header taps that match no cell, go to the scroll view.
		return scrollView.onTouchEvent(event);
	}

	public void SetCanHScroll(boolean bCanHScroll)
	{
		// Read when each row is built and by every row's intercept, so rows already built keep
		// their scroll view's flag.
		mbCanHScroll = bCanHScroll;
	}
	
	public void SetFastScrollBarFlag(boolean bFastScrollBarFlag)
	{
		mbOpenFastScrollBar = bFastScrollBarFlag;
		if(mListView != null)
		{
			mListView.setFastScrollEnabled(bFastScrollBarFlag);
		}
	}

	public class HorizontalScrollLayout extends LinearLayout
	{
		private int mListPos = -1;
		public HorizontalScrollLayout(Context context)
		{
			super(context);
			setFocusableInTouchMode(true);
		}
		
		public void SetListPos(int listPos)
		{
			mListPos = listPos;
		}
		
		public int GetListPos()
		{
			return mListPos;
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev)
		{
			// When horizontal scrolling is allowed, the row takes every event from its children,
			// so its touch listener sees the whole gesture and cells are clicked only through
			// onActionUp's hit test.
			if(mbCanHScroll)
			{// 允许水平滚动时拦截所有触摸事件
				return true;
			}
			return super.onInterceptTouchEvent(ev);
		}
		
		@Override
		public boolean performClick()
		{
			return super.performClick();
		}
	}

	public static class CustomListView extends ListView
	{
		public CustomListView(Context context)
		{
			super(context);
		}

		/**
		 * True from onMeasure until the next onLayout, so getOnMeasure reports a measure pass not
		 * yet laid out; volatile makes the latest value visible to other threads.
		 */
		private volatile boolean isOnMeasure = false;

		public boolean getOnMeasure()
		{
			return this.isOnMeasure;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			this.isOnMeasure = true;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			this.isOnMeasure = false;
			super.onLayout(changed, l, t, r, b);
		}
	}

	public interface ScrollContent
	{
		View getScrollContent(int position);
	}

	public interface InvalidateData
	{
		public void invalidateData(int listBegin, int startPos, int endPos);
	}

	/**
	 * 设置当前的滚动视图是否可以滚动
	 */
	private class HScrollChangeListener implements tdxHorizontalScrollView.OnScrollChangedListener
	{
		private tdxHorizontalScrollView mScrollview;
		/**
		 * False only while this row is the last one touched.
		 */
		private boolean mbCanScroll = true;

		private HScrollChangeListener(tdxHorizontalScrollView scrollview)
		{
			mScrollview = scrollview;
		}

		public void setCanScroll(boolean flag)
		{
			mbCanScroll = flag;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			// The touched row ignores offsets it is told, so it does not fight the finger.
			if (mbCanScroll)
			{
				mScrollview.smoothScrollTo(l, t);
			}
		}
	}

	public void setScroll(final tdxHorizontalScrollView scrollView)
	{
		if (scrollView == null)
			return;
		// Posted to the list so scrollTo runs later on the UI thread, and the header offset is
		// read when the runnable runs.
		if (scrollView.getScrollX() != mHeadScrollView.getScrollX())
			mListView.post(new Runnable()
			{
				@Override
				public void run()
				{
					// 把每一个item的scrollx。都设置到表头的x
					scrollView.scrollTo(mHeadScrollView.getScrollX(), 0);
				}
			});
	}

	/**
	 * 长按事件
	 */
	private class LongClickRunnable implements Runnable
	{
		private View mLongClickView;
		private boolean hasLongClicked = false;

		public LongClickRunnable(View view)
		{
			mLongClickView = view;
		}

		@Override
		public void run()
		{
			// Fires only if the list allows long clicks and the row still has a parent; otherwise
			// the release is handled as a normal tap or drag.
			if(mListView.isLongClickable() &&  null != mLongClickView.getParent())
			{
				// The pressed colour is cleared before long-click handlers run.
				mLongClickView.setBackgroundColor(mNormalColor);
				mLongClickView.performLongClick();
				hasLongClicked = true;
			}
		}
	}

	public int getScrollMode()
	{
		return mScrollMode;
	}

	private class ScrollRunnable implements Runnable
	{
		private tdxHorizontalScrollView mScrollView;
		private View mFirstChild;
		private int[] mloc;

		public ScrollRunnable(tdxHorizontalScrollView scrollView)
		{
			mScrollView = scrollView;
			// Expects the scroll view's first child to be a ViewGroup; its first cell's screen x
			// is the value tracked for movement.
			mFirstChild = ((ViewGroup) scrollView.getChildAt(0)).getChildAt(0);
			mloc = new int[2];
			// Resets the shared last location so the first run cannot match a value left by an
			// earlier row.
			mLastLocation = Integer.MAX_VALUE;
		}

		@Override
		public void run()
		{
			if (mFirstChild != null)
				mFirstChild.getLocationOnScreen(mloc);
			// Snapping waits until the row settles: each run compares the first column's screen x
			// with the previous run and reposts itself every 150 ms while it still moves. Each new
			// runnable resets mLastLocation, so the first run records the position and reposts.
			if (mLastLocation == mloc[0])
			{
				int scrollX = mScrollView.getScrollX();
				// Example with width 100: scrollX 240 gives rest 2 and mod 40, below 50, so it
				// snaps to 200; scrollX 260 gives mod 60 and snaps to 300. With width 101 the half
				// is 50 by integer division.
				int rest = scrollX / mOtherColumnWidth;
				int mod = scrollX - mOtherColumnWidth * rest;
				if (mod < mOtherColumnWidth / 2)
				{
					mScrollView.smoothScrollTo(scrollX - mod, 0);
				}
				else
				{
					mScrollView.smoothScrollTo(mOtherColumnWidth * (rest + 1), 0);
				}
				mScrollView.removeCallbacks(this);
				mScrollMode = SCROLL_MODE_IDLE;
			}
			else
			{
				mScrollMode = SCROLL_MODE_SCROLLING;
				mLastLocation = mloc[0];
				mScrollView.postDelayed(this, 150);
			}
		}
	}

	public void setClickColor(int normalColor, int clickColor)
	{
		// The normal colour is restored on release and when a long press fires; the click colour
		// shows from touch down. Both stay 0 until set.
		mNormalColor = normalColor;
		mClickColor = clickColor;
	}

	public void setInvalidateData(InvalidateData invalidate)
	{
		mInvalidate = invalidate;
	}

	@Override
	public int GetRegWebType()
	{
		return 2;
	}

	@Override
	public void onSendOper(String sendWebName, String strMessage, String objMessage)
	{
		// Only the tab-bar click message acts, and only once the list exists; it scrolls the list
		// back to its first row.
		if (strMessage.equals("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX"))
		{
			if(mListView != null){
				mListView.smoothScrollToPosition(0);
			}
		}
	}
}
