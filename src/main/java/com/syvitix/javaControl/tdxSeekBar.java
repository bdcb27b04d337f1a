/*
 * Draws a horizontal range selector: a background track inset by one thumb width on each side, a
 * highlighted segment between two pixel positions, and two thumbs. The usable span starts at
 * mThumbWidth and is the total width minus two thumb widths. Initial fractions become pixel
 * positions only on the first measure, so later fraction or thumb-size changes take effect only
 * through ReCalcLRX. A touch moves the nearer thumb, clamps both, redraws, and reports both
 * positions to the listener as fractions of the span.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.tdxUtil.tdxStaticFuns;

public class tdxSeekBar extends View {
	
	private Drawable mScrollBarBg = new ColorDrawable(Color.RED);    //滚动条默认背景
	private Drawable mNotSrollBarBg = new ColorDrawable(Color.BLUE);    //非滚动区域背景
	/**
	 * Applied only by InitLRX. A value of 0 skips the assignment there and leaves the previous
	 * pixel position.
	 */
	private float mfInitPerL = 0.3f;  //默认左滚动点位置（相对于中点左边距离，范围是0-1，0.1表示，中间区域左边0.1位置）
	private float mfInitPerR = 0.7f;  //默认右滚动点位置（相对于中点左边距离，范围是0-1，0.9表示，中间区域右边0.1位置）
	private int mScollBarHeight = 10;  //滚动区域大小
	private int mThumbWidth = 60;    //拖拉点的大小
	private int mThumbHeight = 60;
	private Drawable mThumbLeft;
	private Drawable mThumbRight;
	/**
	 * Right edge of the left thumb, and the start of the highlighted segment.
	 */
	private int mThumbLeftX;     //左拖拉点x坐标
	/**
	 * Left edge of the right thumb, and the end of the highlighted segment.
	 */
	private int mThumbRightX;   //右拖拉点坐标
	/**
	 * Stays 0 until the first onMeasure, which keeps ReCalcLRX from acting before then.
	 */
	private int mTotalWidth = 0;   //整个滚动条UI宽度
	private boolean mbThumbRightBtnShow = true;
	
	public tdxSeekBar(Context context) {
		this(context, null);
	}

	public tdxSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public tdxSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mThumbLeft = new ShapeDrawable();
		mThumbLeft.setColorFilter(Color.BLACK, PorterDuff.Mode.LIGHTEN);
		
		mThumbRight = new ShapeDrawable();
		mThumbRight.setColorFilter(Color.DKGRAY, PorterDuff.Mode.LIGHTEN);
	}
	
	/**
	 * pixel = thumb width + fraction * span. For example, with width 660 and thumb 60, the span is
	 * 540, so 0.3 gives 60 + 162 = 222 and 0.7 gives 60 + 378 = 438.
	 */
	private void InitLRX(int nTotalW){
		if(nTotalW <=0) return;
		if(0 < mfInitPerL) mThumbLeftX = mThumbWidth + (int)(mfInitPerL*nTotalW);
		if(0 < mfInitPerR){ mThumbRightX = mThumbWidth + (int)(mfInitPerR*nTotalW);}
	}
	
	public void SetThumbRightBtnState(boolean bShow){
		mbThumbRightBtnShow = bShow;
		refresh();
	}
	
	public void ReCalcLRX(){
		if(mTotalWidth > 0){
			InitLRX(mTotalWidth-2*mThumbWidth);
			refresh();
		}
	}
	
	public void setProgressBarHeight(int nHeight){
		mScollBarHeight = nHeight;
	}
	
	public void setProgressDrawable(Drawable dw){
		if(dw == null) return;
		mScrollBarBg = dw;
	}
	
	public void setProgressBackgroundDrawable(Drawable dw){
		if(dw == null) return;
		mNotSrollBarBg = dw;
	}
	
	public void setThumbLeftDrawable(Drawable dw){
		if(dw == null) return;
		mThumbLeft = dw;
	}
	
	public void setThumbRightDrawable(Drawable dw){
		if(dw == null) return;
		mThumbRight = dw;
	}
	
	public void setThumbSize(int nWidth, int nHeight){
		mThumbWidth = nWidth;
		mThumbHeight = nHeight;
	}
	
	/**
	 * Out-of-range values fall back to 0 and 1, then the pair is ordered: (0.9, 0.2) becomes (0.2,
	 * 0.9) and (0.8, 1.5) becomes (0.8, 1). Pixel positions are not recomputed here.
	 */
	public void setProgressLeftRight(float fPerL, float fPerR){
		if(fPerL < 0 || 1 < fPerL) fPerL = 0;
		if(fPerR < 0 || 1 < fPerR) fPerR = 1;
		mfInitPerL = tdxStaticFuns.MINF(fPerL, fPerR);
		mfInitPerR = tdxStaticFuns.MAXF(fPerL, fPerR);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Positions are computed only on the first measure; later width changes keep the current
		// pixel positions. The height is always the thumb height.
		if(mTotalWidth <= 0) InitLRX(width - 2*mThumbWidth);
		mTotalWidth = width;
		setMeasuredDimension(width, mThumbHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Centres the track vertically within the thumb height.
		int nLineTop = mThumbHeight/2 - mScollBarHeight/2;
		int nLineBottom = nLineTop + mScollBarHeight;
		
		//先绘制非滚动区域
		mNotSrollBarBg.setBounds(mThumbWidth, nLineTop, mTotalWidth - mThumbWidth, nLineBottom);
		mNotSrollBarBg.draw(canvas);
		
		//绘制滚动区域
		mScrollBarBg.setBounds(mThumbLeftX, nLineTop, mThumbRightX, nLineBottom);
		mScrollBarBg.draw(canvas);
		
		//绘制左Thumb
		mThumbLeft.setBounds(mThumbLeftX - mThumbWidth, 0, mThumbLeftX, mThumbHeight);
		mThumbLeft.draw(canvas);
		
		//绘制右Thumb
		if(mbThumbRightBtnShow){
			mThumbRight.setBounds(mThumbRightX, 0, mThumbRightX + mThumbWidth, mThumbHeight);
			mThumbRight.draw(canvas);
		}
	}
	
	/**
	 * Order matters: the swap comes first, then each thumb is clamped to its edge. A hidden right
	 * thumb is pinned to the far end, so only the left thumb selects.
	 */
	private void CheckLRX(){
		if(mThumbRightX < mThumbLeftX){  //如果右滑动点小于左滑动点则进行交换
			int n = mThumbLeftX;
			mThumbLeftX = mThumbRightX;
			mThumbRightX = n;
		}
		if(mThumbLeftX <= mThumbWidth) mThumbLeftX = mThumbWidth;
		if(mTotalWidth <= mThumbRightX + mThumbWidth) mThumbRightX = mTotalWidth - mThumbWidth;
		if(!mbThumbRightBtnShow) mThumbRightX = mTotalWidth - mThumbWidth;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP){
			int x = (int) event.getX();
			// The thumb is chosen by the midpoint between the thumbs. With 222 and 438 the
			// midpoint is 330, so x = 300 moves the left thumb and x = 400 moves the right one.
			if(x <= mThumbLeftX + (mThumbRightX - mThumbLeftX)/2) mThumbLeftX = x;
			else mThumbRightX = x;
			CheckLRX();
			refresh();
			if(mProgressChangeListener != null && mThumbWidth < mTotalWidth){
				// Converts back to fractions of the span: the left thumb at 60 reports 0, and the
				// right thumb at total - 60 reports 1.
				mProgressChangeListener.onProgressChanged(this, (float)(mThumbLeftX - mThumbWidth)/(mTotalWidth - 2*mThumbWidth), (float)(mThumbRightX - mThumbWidth)/(mTotalWidth - 2*mThumbWidth));
			}
		}
		// Every event is consumed so the view keeps getting the rest of the gesture.
		return true;
	}
	
	private void refresh(){
		invalidate();         //调用ondraw刷新
	}
	

	private OnSeekBarChangeListener mProgressChangeListener;
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener){
		mProgressChangeListener = listener;
	}
	
	public static interface OnSeekBarChangeListener{
		//如果左边在最左边则fLeftPer = 0， 如果拉到最右边则fRightPer= 1
		public void onProgressChanged(View v, float fLeftPer, float fRightPer);
	}
}
