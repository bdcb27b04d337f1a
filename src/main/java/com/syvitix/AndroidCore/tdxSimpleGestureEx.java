/*
 * Turns gestures into calls on up to three optional Java listeners: one for touch down, one for
 * single tap and one for scroll direction. The other callbacks consume events and do nothing. Each
 * setter replaces the one stored listener, and a null listener is skipped.
 */
package com.syvitix.AndroidCore;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class tdxSimpleGestureEx extends GestureDetector.SimpleOnGestureListener {

	private OnDownListener mOnDownListener;
	private OnSingleTapListener mOnSingleTapListener;
	private onScrollStateListener scrollStateListener;

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {

		}
		return true;
	}

	/** {@inheritDoc} */
	public boolean onDown(MotionEvent e) {

		if (mOnDownListener != null)
			mOnDownListener.OnDown(e);

		return true;
	}

	/** {@inheritDoc} */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	/** {@inheritDoc} */
	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollX,
			float scrollY) {

		// scrollY is the distance since the previous scroll event, positive when the finger moves
		// up. For example, going from y=500 to y=480 gives 20, so state 1 is sent. A scrollY of 0
		// sends nothing.
		if (scrollY > 0) // 向上滑动
		{
			if (scrollStateListener != null) {
				scrollStateListener.setScrollState(1); // 1 ： 上滑

			}
		}
		if (scrollY < 0) // 向下滑动
		{
			if (scrollStateListener != null) {
				scrollStateListener.setScrollState(2); // 2 ： 下滑
			}
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	/** {@inheritDoc} */
	public boolean onSingleTapUp(MotionEvent e) {
		// Fires on each lift without waiting for double-tap confirmation, so the first tap of a
		// double tap is reported too.
		if (mOnSingleTapListener != null)
			mOnSingleTapListener.OnSingleTap(e);
		return true;
	}

	public boolean onTouchUp(MotionEvent e) {
		return true;
	}

	public void SetOnSingleTapListener(OnSingleTapListener listener) {
		this.mOnSingleTapListener = listener;
	}
	
	public void setOnScrollStateListener(
			onScrollStateListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

	public void SetOnDownListener(OnDownListener listener) {
		this.mOnDownListener = listener;

	}

	public interface OnSingleTapListener {
		public void OnSingleTap(MotionEvent e);
	}

	public interface OnDownListener {
		public void OnDown(MotionEvent e);
	}
	
    public interface onScrollStateListener {
		public void setScrollState(int State);
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return true;
	}
}
