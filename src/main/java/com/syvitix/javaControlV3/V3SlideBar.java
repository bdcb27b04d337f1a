/*
 * Draws a horizontal slider: a thin track near the bottom of the view, the part left of the thumb
 * in a second colour, and a round thumb. The thumb is stored as an x pixel position kept within
 * the width. It moves either from a 0..1 ratio given to SetRatio or from touches, and touches
 * report the new ratio to the listener. Size is captured in onMeasure, so a ratio set before the
 * first measure is held and applied then.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxUtil.tdxStaticFuns;

public class V3SlideBar extends View
{
	/* 当前X点 */
	private int mThumbCurX = 0;
	/* 绘制滚动条的高度 */
	private int mScollBarHeight = 0;
	/**
	 * Thumb diameter in pixels; SetThumbSize also derives the track thickness from it.
	 */
	private int mThumbWH = 0;
	private int mTotalWidth = 0;
	private int mTotalHeight = 0;
	/**
	 * Last ratio given; turned into an x position once the width is known.
	 */
	private float mfRatio = 0.0f;
	private int mULColor1 = tdxColorSetV2.getInstance().GetXSKXColor1("UnderlineColor");
	private int mULColor2 = tdxColorSetV2.getInstance().GetXSKXColor1("UnderlineColor2");
	private Drawable mNotSrollBarBg = new ColorDrawable(mULColor1);
	private Drawable mCurSrollBarBg = new ColorDrawable(mULColor2);

	private OnSeekBarChangeListener mProgressChangeListener;
	public interface OnSeekBarChangeListener
	{
		void onProgressChanged(View v, float fRatio);
	}

	public V3SlideBar(Context context)
	{
		super(context);
		mThumbCurX = tdxAppFuncs.getInstance().GetWidth()/2 - tdxAppFuncs.getInstance().GetValueByVRate(10);
		mfRatio = 0.48f;
	}

	/**
	 * Track thickness is 8.5% of the thumb size but at least 3 px, e.g. 40 gives int(3.4)=3 → 3
	 * and 100 gives 8.
	 */
	public void SetThumbSize(int iThumbWH)
	{
        mThumbWH = iThumbWH;
		double dTemp = (double) mThumbWH;
		mScollBarHeight = tdxStaticFuns.MAX((int)(dTemp*0.085), 3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Width and height are stored only on the first measure where both are positive; later
		// measures keep the stored values.
		if (mTotalWidth <= 0 || mTotalHeight <= 0)
		{
			mTotalWidth = wSpecSize;
			mTotalHeight = hSpecSize;
			CheckCurX((int)(mTotalWidth * mfRatio));
		}
		setMeasuredDimension(wSpecSize, hSpecSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The thumb rests on the bottom edge and the track is centred on its middle. For example,
		// height 60, thumb 40 and track 3 give thumb top 20, centre 40 and a track from 39 to 42.
		int iThumbTopY = tdxStaticFuns.MAX(mTotalHeight - mThumbWH, 0);
		int iScollBarStartY = iThumbTopY + mThumbWH / 2 - mScollBarHeight / 2;
		int iScollBarEndY = iScollBarStartY + mScollBarHeight;
		mNotSrollBarBg.setBounds(0, iScollBarStartY, mTotalWidth, iScollBarEndY);
		mNotSrollBarBg.draw(canvas);
		mCurSrollBarBg.setBounds(0, iScollBarStartY, mThumbCurX, iScollBarEndY);
		mCurSrollBarBg.draw(canvas);
		Paint mPaint = new Paint();
		// 设置画笔颜色
		mPaint.setColor(mULColor2);
		// 设置抗锯齿
		mPaint.setAntiAlias(true);
		// 设置画笔实心(FILL是实心，STROKE是空心)
		mPaint.setStyle(Paint.Style.FILL);
		// 画圆
		canvas.drawCircle(mThumbCurX, iThumbTopY + mThumbWH / 2, mThumbWH / 2, mPaint);
	}

	/**
	 *
	 * @param iCurX 偏移
	 */
	private void CheckCurX(int iCurX)
	{
		// Before the first measure the width is 0, so the position is left as it was.
		if (mTotalWidth <= 0)
		{
			return;
		}
		mThumbCurX = iCurX;

		// Keeps the whole circle inside the view: with width 400 and thumb 40 the centre stays
		// within 20..380, so an x of 5 becomes 20.
		if (mThumbCurX<=mThumbWH/2)
		{
			mThumbCurX = mThumbWH/2;
		}

		if (mTotalWidth-mThumbWH/2<=mThumbCurX)
		{
			mThumbCurX = mTotalWidth-mThumbWH/2;
		}
	}

	/**
	 * Values outside 0..1 are ignored. Inside that range the thumb moves at once and the view is
	 * redrawn, but the listener is not called.
	 */
	public void SetRatio( float fRatio )
	{
		if (fRatio<0||fRatio>1)
		{
			return;
		}
		this.mfRatio = fRatio;
		int iCurx = (int)(mTotalWidth*mfRatio);
		CheckCurX(iCurx);
		Refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			CheckCurX((int) event.getX());
			Refresh();
			if (null != mProgressChangeListener && mTotalWidth>0)
			{
				// The ratio comes from the clamped position, so with the numbers above it runs
				// from 0.05 to 0.95 rather than 0 to 1.
				float fProgress = (float) mThumbCurX/mTotalWidth;
				mProgressChangeListener.onProgressChanged(this, fProgress);
			}
			break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture.
		return true;
	}

	private void Refresh()
	{
		this.invalidate();
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener mProgressChangeListener)
	{
		this.mProgressChangeListener = mProgressChangeListener;
	}
}
