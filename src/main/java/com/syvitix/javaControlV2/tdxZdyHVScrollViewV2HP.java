/*
 * Builds a table whose header row stays fixed above a ListView. Each row is a horizontal layout
 * holding a first-column view and a tdxHorizontalScrollView with the scrollable cells. Every
 * scroll view gets the one shared listener list and registers an HScrollChangeListener that
 * follows offsets unless its row is being touched. A row's touch listener records the down point
 * and schedules a long press, cancelling it past the touch slop; on release it posts
 * ScrollRunnable, which waits for scrolling to stop and snaps to a column boundary. Layout setters
 * and SetCanHScroll must precede initView, which must precede initItemLayout for list rows.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tdxZdyHVScrollViewV2HP 
{
	// ====================== 相关定义 =========================
	public static final int ID_Item 	 = 0x1011; 
	public static final int ID_FirstRow  = 0x1012; 
	public static final int ID_VerticalList = 0x1013; 
	/**
	 * Values reported by getScrollMode: set to scrolling on each ACTION_MOVE and while
	 * ScrollRunnable sees the cells move, and back to idle once it snaps.
	 */
	public static final int SCROLL_MODE_IDLE      = 0x10;
	public static final int SCROLL_MODE_SCROLLING = 0x11;
	// =========================================================
	
	private float xPos, yPos; //记录屏幕上的位置
	private int mTouchSlop; //系统认为的移动距离临界值, 超过这个值 系统认为你移动了
	private int mNormalColor, mClickColor;
	private Context mContext;
	private tdxHorizontalScrollView mHeadScrollView; //顶部固定标题
	private ListView mListView;
	/**
	 * Listener of the last touched row; the next ACTION_DOWN re-enables it, so only the row under
	 * the finger ignores follow callbacks.
	 */
	private HScrollChangeListener mLastListener;
	private int mScrollMode = SCROLL_MODE_IDLE;
	private BaseAdapter mAdapter;
	/**
	 * Handed to every scroll view built in initItemLayout; the weak references do not keep the
	 * listeners alive.
	 */
	private ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>> mScrollListenerList;
	/**
	 * Column width in pixels that ScrollRunnable snaps to; it is used as a divisor, so it must not
	 * be zero.
	 */
	private int mOtherColumnWidth = 100;
	/**
	 * Screen x of the first scrollable cell at the previous ScrollRunnable poll; Integer.MAX_VALUE
	 * means no poll yet, so the first poll always reschedules.
	 */
	private int mLastLocation = 0x7fffffff;
	private tdxHorizontalScrollView mLastTouchedScrollView;
	/**
	 * Last ScrollRunnable posted on release; the next ACTION_DOWN asks its row's scroll view to
	 * drop it.
	 */
	private Runnable callBack;
	private boolean mbCanHScroll = true;  // 是否可水平滑动
	private boolean mbOpenFastScrollBar = false; // flag to enable the fast scroll bar
	private LongClickRunnable mLongClickRunnable;
	private InvalidateData mInvalidate;
	
	/**
	 * First-column params for the header row and for list rows; list rows take the header's width
	 * through setFirstColumLayoutParams.
	 */
	private ViewGroup.MarginLayoutParams mLp_FirstCol, mLP_listItem;
	
	/**
	 * Supplies the scrollable cells of a row; pos is -1 for the header row and the list position
	 * otherwise.
	 */
	public interface ScrollContent
	{
		public View getScrollContent (int pos);
	}
	
	public interface  InvalidateData
	{
		void invalidateData(int position, int newPos, int FlashPos);
	}
	
	public tdxZdyHVScrollViewV2HP(Context context)
	{
		mContext     = context;
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop(); 
		mLp_FirstCol = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLP_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mScrollListenerList = new ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>>();
	}
	
	/**
	 * Keeps the caller's object itself, so later edits to it change the header's first column,
	 * while list rows copy only its width. Call before initView.
	 */
	public void setFirstColumLayoutParams (ViewGroup.MarginLayoutParams Lp)
	{
		mLp_FirstCol = Lp;
		mLP_listItem.width = Lp.width; 
	}
	
	public void setOtherColumnWidth (int width)
	{
		mOtherColumnWidth = width;
	}
	
	/**
	 * Works before or after initView; if called before, initView attaches the adapter.
	 */
	public void setAdapter (BaseAdapter adapter)
	{
		mAdapter = adapter;
		if (mListView != null)
			mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Sets both the first-column height and the scroll-part height of every list row built
	 * afterwards.
	 */
	public void setLisItemHeight (int Height)
	{
		mLP_listItem.height =  Height;
	}
	
	// 初始化ListView
	public View initView(View firstRowView, ScrollContent addView )
	{		
		// The header is built first so that mHeadScrollView exists before any list row calls
		// setScroll. It takes the first-column height, and the list fills the rest.
		LinearLayout llContainer = new LinearLayout(mContext);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		//第一行 头部[不可滑动]
		LinearLayout.LayoutParams px_langstr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				 mLp_FirstCol.height);
		
		// pos -1 marks the header row: it becomes mHeadScrollView and gets no press colour or long
		// press.
		View view = initItemLayout(firstRowView, addView, -1);
		view.setId(ID_FirstRow);
		llContainer.addView(view, px_langstr);
		LinearLayout.LayoutParams px_424px = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mListView = new CustomListView(mContext);
		if (mAdapter != null)
			mListView.setAdapter(mAdapter);
		mListView.setId(ID_VerticalList);
		mListView.setFooterDividersEnabled(true);
		mListView.setScrollbarFadingEnabled(false);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setVerticalScrollBarEnabled(true);
		// Uses the flag set so far; SetFastScrollBarFlag updates the list later.
		mListView.setFastScrollEnabled(mbOpenFastScrollBar);
		llContainer.addView(mListView, px_424px);
		return llContainer;
	}
	// 初始化 Item
	public View initItemLayout( final View pItemView, ScrollContent addView, final int pos)
	{		
		// Row container; while horizontal scrolling is allowed it intercepts all child touches, so
		// the touch listener below sees the whole gesture.
		HorizontalScrollLayout lo = new HorizontalScrollLayout(mContext);
		lo.setOrientation(LinearLayout.HORIZONTAL);
		int Currheight = pos == -1 ? mLp_FirstCol.height : mLP_listItem.height;
		
		//用水平滑动layout放第一列
		lo.addView(pItemView, pos == -1 ? mLp_FirstCol : mLP_listItem);
		//追加右面滚动部分的Layout
		LinearLayout.LayoutParams px_20x40 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Currheight); 
		//创建滚动类
		final tdxHorizontalScrollView scrollview = new  tdxHorizontalScrollView(mContext, mScrollListenerList);
		// 添加可滑动状态
		scrollview.setCanScrollFlag(mbCanHScroll);
		scrollview.setSmoothScrollingEnabled(true);
		scrollview.setHorizontalScrollBarEnabled(false);
		scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// setCurListener lets the touch handler find this listener again to switch it off while
		// the row is touched.
		final HScrollChangeListener curListener = new HScrollChangeListener(scrollview);
		scrollview.setId(ID_Item);
		if (pos == -1) mHeadScrollView = scrollview;
		scrollview.AddOnScrollChangedListener(curListener);
		scrollview.setCurListener(curListener);
		if (addView != null)
			scrollview.addView(addView.getScrollContent(pos));
		//将Scroll加入到底层Layout
		lo.addView(scrollview, px_20x40);
		// Aligns a new row with the header's current offset. For list rows this needs initView to
		// have run, because it reads mHeadScrollView and posts to mListView.
		setScroll (scrollview);//设置滚动起始点
		lo.SetListPos(pos);
		//添加“触摸改变时间”
		lo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//获取触碰类型
				int eventType = event.getAction();
				switch (eventType) {
				// Re-enables the previous row's follow listener and disables this row's, so the
				// touched row is moved only by the finger.
				case MotionEvent.ACTION_DOWN: { 
					// 手指按下的时候
					if (callBack != null) scrollview.removeCallbacks(callBack);
					HScrollChangeListener curListener = (HScrollChangeListener)scrollview.getCurListener();
					if (mLastListener != null)
						mLastListener.setCanScroll(true);
					curListener.setCanScroll(false);
					if (mLastTouchedScrollView != null)
						mLastTouchedScrollView.setTouchedItem(false);
					scrollview.setTouchedItem(true);
					// 记录当前控件
					mLastTouchedScrollView = scrollview;
					mLastListener = curListener;
					// 记录坐标
					xPos = event.getX();
					yPos = event.getY();
					// 如果当前ItemView 不属于列表头再设置颜色
					if (pos != -1) {
						v.setBackgroundColor(mClickColor);
						mLongClickRunnable = new LongClickRunnable(v);
						v.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout()); 
					}
					return scrollview.onTouchEvent(event);
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: { 
					// 手指抬起或取消的时候
					if (pos != -1) {
						v.setBackgroundColor(mNormalColor);
						// A release after a long press is consumed here, before any snap runnable
						// is posted.
						if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked == true)
							return true;
					}
					// 移开按钮清除掉 点击色和定时任务
					v.removeCallbacks(mLongClickRunnable);
					// Stored in callBack so the next ACTION_DOWN can cancel it; onActionUp then
					// decides between a click and a plain scroll release.
					scrollview.postDelayed(callBack = new ScrollRunnable(scrollview), 200);
					return onActionUp(v, scrollview, event, pos, pItemView);
				}
				case MotionEvent.ACTION_MOVE: {//当滑动的时候
					// 如果手指移动的距离 大于 系统允许的最小移动距离那么就认为是需要移动 
					// 就需要取消手指从按下到移动过程中产生的 长按事件,不然当手指滑动到有长按事件的view就会 停在那里 不移动了
					float x = event.getX() - xPos;
					float y = event.getY() - yPos;
					if ((int)(Math.sqrt(x * x + y * y)) > mTouchSlop)
					   v.removeCallbacks(mLongClickRunnable);
					mScrollMode = SCROLL_MODE_SCROLLING;
					return scrollview.onTouchEvent(event);
				}
				default:
					return scrollview.onTouchEvent(event);
				}
			}
		});
		return lo;
	}
	
	/**
	 * Fires the row's long click only if the list allows long clicks and the row is still
	 * attached; hasLongClicked lets ACTION_UP swallow the release.
	 */
	private class LongClickRunnable implements Runnable
	{
		private View mLongClickView;
		private boolean hasLongClicked = false;  // true means the item has been long clicked
		
		public LongClickRunnable (View view)
		{
			mLongClickView = view;
		}

		@Override
		public void run() {
			if (mListView.isLongClickable() && mLongClickView.getParent() != null) {
				mLongClickView.setBackgroundColor(mNormalColor);
				mLongClickView.performLongClick();
				hasLongClicked = true;
			}
		}
	}
	
	private class ScrollRunnable implements Runnable
	{
		private tdxHorizontalScrollView mScrollView;
		private View mFirstChild;
		private int mloc[];
		
		public ScrollRunnable(tdxHorizontalScrollView scrollView)
		{
			mScrollView = scrollView;
			// If the scroll view has no ViewGroup as its first child, there is no first cell.
			View content = mScrollView.getChildAt(0);
			mFirstChild = content instanceof ViewGroup ? ((ViewGroup)content).getChildAt(0) : null;
			mloc = new int[2];
		}
		@Override
		public void run() {
			if (mFirstChild != null)
				mFirstChild.getLocationOnScreen(mloc);
			// Polls every 150 ms while the first cell's screen x keeps changing. The first run
			// records the location and polls again. If there is no
			// first cell, mloc stays {0, 0}.
			if (mLastLocation != mloc[0]) {
				mScrollMode = SCROLL_MODE_SCROLLING;
				mLastLocation = mloc[0];
				mScrollView.postDelayed(this, 150);
			} else {
				// 按列宽对齐滚动位置
				int curX = mScrollView.getScrollX();
			    // Example: width 100 and curX 249 give slideCount 2 and surplus 49, so the view
			    // snaps back to 200; curX 250 gives surplus 50 and snaps on to 300.
			    int slideCount = curX / mOtherColumnWidth;
			    int surplus = curX - mOtherColumnWidth * slideCount;
			    if (surplus < mOtherColumnWidth/2)
			    	mScrollView.smoothScrollTo(curX - surplus, 0);
			    else
			    	mScrollView.smoothScrollTo(mOtherColumnWidth * (slideCount + 1), 0); 
			    mScrollView.removeCallbacks(this);
			    // Resetting this makes the first poll after the next release reschedule again.
			    mLastLocation = 0x7fffffff;
			    mScrollMode = SCROLL_MODE_IDLE;
			}
		}
	}
	
	/**
	 * A release within the touch slop of the down point counts as a tap; any other release goes to
	 * the scroll view as a normal event.
	 */
	private boolean onActionUp(View v, tdxHorizontalScrollView scrollview, MotionEvent event, int pos, View pFirstView) {
		float x = event.getX() - xPos;
		float y = event.getY() - yPos;
		if ((int)(Math.sqrt(x * x + y * y)) < mTouchSlop) {
			boolean realClick = false;
			// A list row reports both a view click and a ListView item click with its stored
			// position, and returns true if either was handled.
			if (pos != -1) {
				int listPos = -1;
				if (v instanceof HorizontalScrollLayout)
					listPos = ((HorizontalScrollLayout)v).GetListPos();
				realClick |= v.performClick();
				realClick |= mListView.performItemClick(v, listPos, v.getId());
				return realClick;
			} else {
				// 如果点击了第一列--进行响应
				if (pFirstView.getLeft() < xPos && xPos < pFirstView.getRight())
					return pFirstView.performClick();
				// 如果点击的是滑动列--进行响应
				View viewContainer = scrollview.getChildAt(0);
				// Header taps hit-test each cell by its screen x relative to the row, which takes
				// the current scroll offset into account; the first cell that contains the down x
				// is clicked.
				if (viewContainer != null && viewContainer instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup)viewContainer).getChildCount(); ++i) {
						View subView = ((ViewGroup)viewContainer).getChildAt(i);
						int []loc = new int[2];
						subView.getLocationOnScreen(loc);
						int []vLoc = new int[2];
						v.getLocationOnScreen(vLoc);
						loc[0] -= vLoc[0];
						if (loc[0] < xPos && xPos < loc[0] + subView.getWidth())
							return subView.performClick();
					}
				}
			}
		}
		// Also reached by a header tap that hits neither the first column nor any cell.
		return scrollview.onTouchEvent(event);
	}
	
	// 设置用来标识是否可水平滑动
	public void SetCanHScroll(boolean b)
	{
		// Read at touch time by every row's onInterceptTouchEvent, but passed to scroll views only
		// when they are built.
		mbCanHScroll = b;
	}
	
	// 添加控制FastScrollBar,判断是否开启快速滑动条
	public void SetFastScrollBarFlag(boolean flag)
	{
		mbOpenFastScrollBar = flag;
		if (mListView != null)
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
	}
	
	public class HorizontalScrollLayout extends LinearLayout
	{
		/**
		 * List position used for item clicks; -1 for the header row.
		 */
		private int   mListPos = -1;
		public HorizontalScrollLayout(Context context)
		{
			super(context);
			setFocusableInTouchMode(true);
		}
		public void SetListPos(int pos)
		{
			mListPos = pos;
		}
		
		public int GetListPos()
		{
			return mListPos;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) 
		{
			// 可水平滑动时拦截触摸事件
			if (mbCanHScroll)
				return true;
			else
				return super.onInterceptTouchEvent(ev);
		}
		
		@Override
		public boolean performClick() {
			return super.performClick();
		}
	}
	
	/**
	 * isOnMeasure is true from the start of a measure pass until the next layout. It is volatile,
	 * so a read from another thread sees the latest write.
	 */
	public static class CustomListView extends ListView
	{
		private volatile boolean isOnMeasure = false;
		
		public CustomListView(Context context)
		{
			super(context);
		}
		
		public boolean getOnMeasure()
		{
			return isOnMeasure;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			isOnMeasure = true;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			isOnMeasure = false;
			super.onLayout(changed, l, t, r, b);
		}
	}
	
	public void setScroll(final tdxHorizontalScrollView scrollview) {
		// A null view is ignored. When the offsets differ, scrollTo is deferred through the list's
		// message queue instead of being applied at once.
		if (scrollview == null) return;
		if (scrollview.getScrollX() != mHeadScrollView.getScrollX()) {
			mListView.post(new Runnable() {
				@Override
				public void run() {
					scrollview.scrollTo(mHeadScrollView.getScrollX(), 0);
				}
			});
		}
	}
	
	public int getScrollMode() {
		return mScrollMode;
	}
	
	/**
	 * Smooth-scrolls its own view to each offset it is told of, unless it was switched off because
	 * its row is the one being touched.
	 */
	private class HScrollChangeListener implements tdxHorizontalScrollView.OnScrollChangedListener
	{
		private tdxHorizontalScrollView mScrollview;
		private boolean mbCanScroll = true;

		private HScrollChangeListener (tdxHorizontalScrollView scrollview) 
		{
			mScrollview = scrollview;
		}
		public void setCanScroll(boolean b)
		{
			mbCanScroll = b;
		}
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) 
		{
			if (mbCanScroll)
				mScrollview.smoothScrollTo(l, t);
		}
	}
	
	/**
	 * Background of list rows: clickColor on press, and nomalColor on release, cancel or long
	 * press. The header row never changes colour.
	 */
	public void setClickColor (int nomalColor, int clickColor) {
		mNormalColor =  nomalColor;
		mClickColor = clickColor;
	}
	
	public void setInvalidateData (InvalidateData invalidate) {
		mInvalidate = invalidate;
	}
}
