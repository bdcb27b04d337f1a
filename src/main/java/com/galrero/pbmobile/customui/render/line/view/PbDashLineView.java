/*
 * A View that draws one horizontal line through its vertical middle, between its left and right
 * padding. The color, stroke width and dash pattern are set in the constructor and can be changed
 * later through setters.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.galrero.pbmobile.customui.render.line.PbLineConstants;

class PbDashLineView extends View {
	private Paint mPaint;

	public PbDashLineView(Context context,int color ,float[] intervals) {
		super(context);
		initPaint(color, intervals, PbLineConstants.defLineWidthPx);
	}
	
	public PbDashLineView(Context context,int color,float width){
		super(context);
		// The intervals {3,0} give 3 px drawn and 0 px skipped, so the line is drawn solid.
		initPaint(color, new float[]{3,0}, width);
	}
	
	
	private void initPaint(int color,float[] intervals,float width){
		mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(width);
		mPaint.setColor(color);
		mPaint.setPathEffect(new DashPathEffect(intervals, 0));
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division, so a height of 25 puts the line at y=12.
		int centralY = getHeight()/2;
		int leftX = getPaddingLeft();
		int rightX= getWidth()-getPaddingRight();
		canvas.drawLine(leftX, centralY, rightX, centralY, mPaint);
	}
	
	public void setIntervals(float[] intervals){
		mPaint.setPathEffect(new DashPathEffect(intervals, 0));
		invalidate();
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
		invalidate();
	}
	
	public void setStrokeWidth(float width){
		// Unlike the other setters this does not call invalidate, so the new width shows only on
		// the next redraw.
		mPaint.setStrokeWidth(width);
	}


}
