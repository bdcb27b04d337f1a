/*
 * Coordinates a vertical ScrollView with an inner relative view, often a ListView, so that once
 * this view reaches its bottom, drags pass to the inner view. Drags back down scroll this view
 * again once the inner view is at its top. onInterceptTouchEvent decides whether to take move
 * events, and onTouchEvent handles the moves that reach this view. Both read
 * mbStartScrollFromBottom, which ACTION_DOWN sets when already at the bottom and any scroll change
 * clears. setScanScroll turns off only interception, while setXcTouchEnable turns off both
 * handlers. Listeners hear of scroll changes and of non-zero over-scrolls.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.syvitix.ControlUtil.R;

	public class tdxScollView extends ScrollView{

		@Override
		protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
			// Returning 0 stops ScrollView from scrolling by itself to bring a focused child on
			// screen.
			return 0;
		}

	/**
	 * Per-gesture tracking; the distances add up absolute movement from ACTION_DOWN.
	 */
	private float xDistance, yDistance, xLast, yLast,yRawLast;
	private OnScrollListener onScrollListener;
	private float yMoveDistance;
	private OnScrollToBottomListener mOnScrollToBottomListener;
	private boolean  mbCanScroll =true;
	private boolean  mbXcTouchEnable =true;
	private View  mtheRelativeView;
	private int lastScrollY;
	private boolean mbNeedScrollBack = false;
	private boolean mbStartScrollFromBottom =false;
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
	public interface RelativeViewInterface {
		int getTdxScrollX();
		int getTdxScrollY();
	}

	public interface OnScrollToBottomListener {
		void OnScrollToBottom(int x, int y, boolean clampedY);
	}

	public tdxScollView(Context context) {
		super(context);
		this.setTag(R.id.tdxscrollview,"_tdxScrollView");
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		int scollY =getScrollY();
		// Any real scroll change means the current gesture no longer counts as starting from the
		// bottom.
		mbStartScrollFromBottom =false;
		if ( onScrollListener != null ) {
			onScrollListener.onScroll(scollY);
		}

	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// An over-scroll at scrollY 0 is not reported; other positions are passed on with their
		// clamp flag.
		if(scrollY!=0){
			if(mOnScrollToBottomListener != null){
				mOnScrollToBottomListener.OnScrollToBottom(scrollX,scrollY,clampedY);
			}
		}

	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}
	public  void  setScanScroll(boolean benable){
		mbCanScroll =benable;
	}
	/**
	 * Turns this view's own touch handling (intercepting and scrolling) on or off; the OEM quote
	 * page sets it per fixed tab (run param TouchEnable).
	 */
	public void setXcTouchEnable(boolean benable){
		mbXcTouchEnable =benable;
	}
	public boolean isScrollToBottom(){
		View contentView = this.getChildAt(0);  //获得 子元素布局
		// At the bottom when scrollY is at least child height minus own height; for example, a
		// 2000-pixel child in an 800-pixel view is at the bottom from 1200. With no child, this
		// returns false.
		if(contentView==null||getScrollY()<(contentView.getHeight()-this.getHeight()))
		{
			return false;
		}
		return true;
	}

    private float yTouchLast = 0;
    private float yTouchDistance = 0;
    	@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {

        // With only mbCanScroll false, onTouchEvent still runs for touches that reach this view.
        if(!this.mbCanScroll || !this.mbXcTouchEnable) return false;

		int action = event.getAction();


		switch (action) {
			case MotionEvent.ACTION_DOWN:
				/* 重要：初始化滑动距离为0 */
				yDistance = xDistance = 0f;
				xLast = event.getX();
				yLast = event.getY();
				yRawLast = event.getRawY();
				// Records whether the gesture began with this view already at its bottom.
				if (isScrollToBottom())
				{mbStartScrollFromBottom = true;
				}
				else{
					mbStartScrollFromBottom = false;
				}

				break;
			case MotionEvent.ACTION_MOVE:

				final float curX = event.getX();
				final float curY = event.getY();
				/* 计算滑动的距离 */
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);
				// Positive when the finger moves up.
				yMoveDistance  = yLast - curY;
				//listview 到页面顶部，移动时 需要判断

				if(mtheRelativeView!=null)
				{
					 if(isScrollToBottom()){
						 boolean bTop = false;
						 // Finger moving up while the inner view is unscrolled: the inner view
						 // should take the drag.
						 if((mtheRelativeView.getScrollY() == 0) && (yLast - curY) >0){//手指上移
							 bTop = true;
						 }
						 if(mtheRelativeView instanceof ListView)
						 {
							 ListView theLsit=(ListView)mtheRelativeView;
							 int firstVisiblePosition = theLsit.getFirstVisiblePosition();//listview第一个可见项的位置
							 int[] listViewLocation = new int[2];
							 //获取该控件在屏幕中的位置，变量location表示了一个坐标值(x,y)
							 mtheRelativeView.getLocationOnScreen(listViewLocation);
							 if((mtheRelativeView.getScrollY() == 0) && (yLast - curY) >0)//手指上移
							 {
								 bTop = true;
							 }
							 else if ((mtheRelativeView.getScrollY() == 0) && (yLast - curY) <0 ){
								 // Finger moving down on a ListView that is not showing its first
								 // item, with the touch starting below the list's top on screen:
								 // the list still takes the drag.
								 if(firstVisiblePosition>0 && (yRawLast>listViewLocation[1])){
								 bTop = true;
							 }
						 }
						 }

						 // Returning false leaves the move to the children, for a gesture that
						 // started at the bottom heading into the inner view, or whenever the
						 // inner view itself is scrolled.
						 if((mbStartScrollFromBottom && bTop) || mtheRelativeView.getScrollY() != 0)
						 {
							 return false;
						 }
					 }

				}
				break;
		}
		// All other cases use ScrollView's normal interception.
		return super.onInterceptTouchEvent(event);
	}
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if(!mbXcTouchEnable) return false;

				if(ev.getAction() == MotionEvent.ACTION_DOWN) //按下
				{
					this.yTouchLast = ev.getY(); //起始滑动的位置
				}

				else  if(ev.getAction() == MotionEvent.ACTION_MOVE)
				{
					float r = ev.getY();
					// Positive when the finger moves down, measured from the previous move event.
					this.yTouchDistance =r - this.yTouchLast;
					this.yTouchLast = r;

					if(!mbStartScrollFromBottom)
					{
					if(mtheRelativeView!=null)
					{
						if(isScrollToBottom()){
							if(yTouchDistance>0){//手指下移
                                if(mtheRelativeView.getScrollY() <= 0){
									// Scrolls this view up by the finger distance; for example,
									// scrollY 1200 and a distance of 30 give 1170, which fires
									// onScrollChanged.
									int mDistance = (int)(getScrollY() - yTouchDistance);
									scrollTo(0,mDistance);
								}
							}
							// At the bottom, moves are not passed to ScrollView, so it never
							// scrolls past this point by itself.
							return false;
						}

						}
				}
				}
                return super.onTouchEvent(ev);
			}

			/**
			 捕获分发触摸事件时抛出的异常
			 */
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				try {
					return  super.dispatchTouchEvent(ev);
				} catch (Exception ex) {

				}

				// After a caught exception the event is reported as not handled.
				return false;

			}


			public void  setOnScrollToBottomLintener(OnScrollToBottomListener listener){
				this.mOnScrollToBottomListener = listener;
			}
	public void setRelativeView(View v){
		mtheRelativeView = v;
	}
	public void  ResetNeedScrollBack(){
		mbNeedScrollBack = false;
	}
	/**
	 * Prefers getTdxScrollY when the inner view implements RelativeViewInterface, falls back to
	 * its getScrollY, and gives 0 with no inner view.
	 */
	private int  getScrollYProxy(){
		int Y =0;
		if(mtheRelativeView!=null){
			if(mtheRelativeView instanceof RelativeViewInterface){
			RelativeViewInterface viewInterfa=(RelativeViewInterface)mtheRelativeView;
			Y=  viewInterfa.getTdxScrollY();
			}
			else
			{
				Y =mtheRelativeView.getScrollY();
			}
	}
		return Y;
	}

}
