/*
 * Forwards gesture callbacks from Android's GestureDetector to native handlers, passing the touch
 * coordinates and the long handle given to the constructor. The double-touch flag decides how taps
 * are reported. When it is off, a single tap reaches native as soon as the finger lifts, and
 * double taps are not forwarded. When it is on, a single tap waits for onSingleTapConfirmed, and a
 * double tap is reported on its final lift. A long press also reaches an optional Java listener
 * after the native call. GestureDetector never calls onTouchUp, so the caller must call it.
 */
package com.syvitix.AndroidCore;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class tdxSimpleGesture extends GestureDetector.SimpleOnGestureListener {
	
	private OnLongPressListener mOnLongPressListener;
	/**
	 * Set once in the constructor and passed unchanged as the last argument of every native call.
	 */
	private long nNdkPtr;
	/**
	 * Defaults to false, so taps are reported at onSingleTapUp until this is switched on.
	 */
	private boolean mbSupNdkDoubleTouch = false;
	
	public tdxSimpleGesture(long ndkPtr) {
		nNdkPtr = ndkPtr;
	}
	
	public void SetSupNdkDoubleTouch(boolean bSup) {
		mbSupNdkDoubleTouch = bSup;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		
		// Only the ACTION_UP of the double-tap sequence counts, so each double tap reaches native
		// once, when the finger lifts.
		if((e.getAction() == MotionEvent.ACTION_UP) && (mbSupNdkDoubleTouch == true)) {
			nativeOnDoubleTouch(e.getX(), e.getY(), nNdkPtr);
		}
		
		return true;
	}

	/** {@inheritDoc} */
	public boolean onDown(MotionEvent e) {
		nativeOnDown(e.getX(), e.getY(), nNdkPtr);
		return true;
	}

	/** {@inheritDoc} */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		nativeOnFling(e1.getX(), e1.getY(), e2.getX(), e2.getY(), velocityX, velocityY, nNdkPtr);
		return true;
	}

	/** {@inheritDoc} */
	public void onLongPress(MotionEvent e) {
		// The native handler runs before the Java listener, which stays optional.
		nativeOnLongPress(e.getX(), e.getY(), nNdkPtr);
		
		if(null != mOnLongPressListener) {
			mOnLongPressListener.simpleLongPress(e);
		}
	}

	// scrollX, scrollY 表示滑动的相对偏移.
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollX,
			float scrollY) {
		nativeOnScroll(e1.getX(), e1.getY(), e2.getX(), e2.getY(), scrollX,
				scrollY, nNdkPtr);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Only with double-touch support on; otherwise the tap was already sent from
		// onSingleTapUp, and sending it here would report it twice.
		if(mbSupNdkDoubleTouch) {
			nativeOnSingleTapConfirmed(e.getX(), e.getY(), nNdkPtr);
		}
		return true;
	}

	/** {@inheritDoc} */
	public boolean onSingleTapUp(MotionEvent e) {
		// 不支持DoubleTouch, 立刻响应 SingleTap.
		if (mbSupNdkDoubleTouch == false)
			nativeOnSingleTapConfirmed(e.getX(), e.getY(), nNdkPtr);
		return true;
	}
	
	/**
	 * This is not a GestureDetector callback, so whoever feeds events to the detector must call it
	 * on finger lift.
	 */
	public boolean onTouchUp(MotionEvent e) {
		nativeOnTouchUp(e.getX(), e.getY(), nNdkPtr);
		return true;
	}
	
	public void setOnLongPressListener(OnLongPressListener listener) {
		this.mOnLongPressListener = listener;
	}
	
	public interface OnLongPressListener {
		public void simpleLongPress(MotionEvent e);
	}
	
	private native boolean nativeOnDoubleTouch(float x, float y, long nMainViewPtr);

	private native boolean nativeOnDown(float x, float y, long nMainViewPtr);

	private native boolean nativeOnFling(float xStart, float yStart,
			float xEnd, float yEnd, float velocityX, float velocityY,
			long nMainViewPtr);

	private native boolean nativeOnLongPress(float x, float y, long nMainViewPtr);

	private native boolean nativeOnScroll(float xStart, float yStart,
			float xEnd, float yEnd, float scrollX, float scrollY,
			long nMainViewPtr);

	private native boolean nativeOnSingleTapConfirmed(float x, float y,
			long nMainViewPtr);
	
	private native boolean nativeOnTouchUp(float x, float y, long nMainViewPtr);
}
