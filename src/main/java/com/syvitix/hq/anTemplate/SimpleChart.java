/*
 * Draws up to two line series in a custom view. The view has a value-label strip on the left, a
 * time-label strip along the bottom and a plot area. SetData stores a series, recomputes the
 * shared value range across every non-empty series and requests a redraw. onLayout splits the view
 * into the three rectangles and sets the horizontal step for 240 points; onDraw uses them to paint
 * the background, frame and grid, both axes and the lines. The constructor fills both series with
 * generated sample values and reads colours from the colour set.
 */
package com.syvitix.hq.anTemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class SimpleChart extends View {
	private Context mContext;
	
	private final int MAX_VERTICAL_ANCHOR_NUM = 6;
	private final int MAX_LINE_NUM = 2;
	private Rect mRectLine;
	private Rect mRectAxisY;
	private Rect mRectAxisTime;
	private float mfMax;
	private float mfMin;
	private float mfStepWidthX;
	/**
	 * One slot per series, index 0 or 1. A null slot is skipped when computing the range and when
	 * drawing.
	 */
	private float[][] mLineDataArr;

	private int mBackColor;
	private int mAxisColor;
	private int mColorLine0;
	private int mColorLine1;
	private int mTextColor;
	
	public SimpleChart(Context context) {
		super(context);
		
		mContext = context;
		mRectLine = new Rect();
		mRectAxisY = new Rect();
		mRectAxisTime = new Rect();
		mLineDataArr = new float[MAX_LINE_NUM][];
		TestData();
		LoadColor();
	}

	private void LoadColor(){
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mAxisColor = tdxColorSetV2.getInstance().GetGGKColor("AxisColor");
		mColorLine0 = tdxColorSetV2.getInstance().GetGGKColor("Up");
		mColorLine1 = tdxColorSetV2.getInstance().GetGGKColor("Down");
		mTextColor = tdxColorSetV2.getInstance().GetGGKColor("Level");
	}

	/**
	 * Sample series of 240 points. data0 cycles through 50..111 and data1 cycles through 55..98,
	 * so the combined range becomes 50..111.
	 */
	private void TestData() {
		int nAllPoint = 240;
		int nCurPoint = UtilFunc.MIN(nAllPoint, 240);

		float[] data0 = new float[nCurPoint];
		float[] data1 = new float[nCurPoint];
		for(int i = 0; i < nCurPoint; i++) {
			data0[i] = 50 + i % 62;
			data1[i] = 55 + i % 44;
		}
		SetData(0, data0);
		SetData(1, data1);
	}
	
	/**
	 * Indexes outside 0..1 are ignored. Passing null clears that series, because both the range
	 * calculation and the drawing skip null slots.
	 */
	public void SetData(int nLineSeq, float[] pData) {
		if(nLineSeq < 0 || MAX_LINE_NUM <= nLineSeq) {
			return;
		}
		
		if(mLineDataArr != null) {
			mLineDataArr[nLineSeq] = pData;
		}

		CalcMaxMin();
		invalidate();
	}
	
	/**
	 * The first non-empty series seeds mfMax and mfMin, and each later series widens them. If
	 * every slot is null or empty, the previous range is kept, which starts as 0..0 and so draws
	 * as a flat middle.
	 */
	private void CalcMaxMin() {
		boolean bInit = true;
		for(int line = 0; line < MAX_LINE_NUM; line++) {
			float[] pLinedata = mLineDataArr[line];
			if(pLinedata == null || pLinedata.length <= 0) {
				continue;
			}
			float vMax = pLinedata[0];
			if(bInit) {
				mfMax = vMax;
				mfMin = vMax;
				bInit = false;
			}
			int nLineDataLen = pLinedata.length;
			float vTmpMax = vMax;
			float vTmpMin = vMax;
			for(int i = 0; i < nLineDataLen; i++) {
				vTmpMax = UtilFunc.MAX(vTmpMax, mLineDataArr[line][i]);
				vTmpMin = UtilFunc.MIN(vTmpMin, mLineDataArr[line][i]);
			}
			mfMax = UtilFunc.MAX(mfMax, vTmpMax);
			mfMin = UtilFunc.MIN(mfMin, vTmpMin);
		}
	}
	
	/**
	 * With a plot width of 960 the step is 4, so point 239 sits at left + 956 and a full series
	 * stops one step short of the right edge.
	 */
	private float GetPositionX(int nCurPoint) {
		return mRectLine.left + nCurPoint * mfStepWidthX;
	}
	
	private float GetPositionY(float val) {
		if(mRectLine == null) return 0;
		// A flat range (mfMax <= mfMin) places every value at the vertical middle. Example: with
		// range 50..111 and a height of 610, the value 80 maps to bottom - 300.
		if(mfMax <= mfMin) return (mRectLine.top + mRectLine.bottom) / 2f;
		float fRetY = (val - mfMin) * (mRectLine.bottom - mRectLine.top) / (mfMax - mfMin);
		return mRectLine.bottom - fRetY;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		int nWidth = right - left;
		int nHeight = bottom - top;
		
		// The left label width and bottom label height are scaled values. The plot area takes
		// everything to the right of the labels and above them, and its top is always 0.
		int nAxisYWidth = UtilFunc.GetValueByVRate(45);//1080
		int nAxisTimeHeight = UtilFunc.GetValueByVRate(25);//1080
		
		mRectAxisY.set(0, 0, nAxisYWidth, nHeight - nAxisTimeHeight);
		mRectAxisTime.set(nAxisYWidth, nHeight - nAxisTimeHeight, nWidth, nHeight);
		mRectLine.set(nAxisYWidth, 0, nWidth, nHeight - nAxisTimeHeight);
		// The step is fixed to 240 points regardless of the series length.
		mfStepWidthX = (mRectLine.right - mRectLine.left) / 240f;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mRectLine == null) {
			return;
		}
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);//抗锯齿
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);

		paint.setColor(mBackColor);
		canvas.drawRect(mRectLine, paint);//背景
		
		DrawFrame(canvas, paint);//边框
		
		DrawAxisTime(canvas, paint);//时间坐标
		
		DrawAxisY(canvas, paint);//纵坐标
		
		DrawAllLines(canvas, paint);//画line
	}
	
	private void DrawFrame(Canvas canvas, Paint paint) {
		if(canvas == null || paint == null) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(mAxisColor);
		canvas.drawRect(mRectLine, paint);//边框

		// Integer cell height. For example, a plot height of 500 gives grid lines at 100, 200, 300
		// and 400. The rectangle drawn just above covers the top and bottom edges, and the y
		// values are counted from 0, which is the plot top.
		int nCellY = (mRectLine.bottom - mRectLine.top) / (MAX_VERTICAL_ANCHOR_NUM - 1);
		for(int i = 0; i < MAX_VERTICAL_ANCHOR_NUM - 1; i++) {
			if(i == 0) {//最上线和最下线，不画。有时候看不到的情况。
				continue;
			}
			float nY = i * nCellY;
			canvas.drawLine(mRectLine.left, nY, mRectLine.right, nY, paint);
		}
	}
	
	private void DrawAllLines(Canvas canvas, Paint paint) {
		for(int i = 0; i < MAX_LINE_NUM; i++) {
			float[] lineval = mLineDataArr[i];
			if(lineval == null) {
				continue;
			}
			// Series 0 uses the "Up" colour and series 1 uses the "Down" colour.
			int color = (i == 0)?mColorLine0:mColorLine1;
			DrawLine(canvas,paint, lineval, color);
		}
	}
	
	private void DrawLine(Canvas canvas, Paint paint, float[] LineVal, int color) {
		if(canvas == null || paint == null || LineVal == null) {
			return;
		}
		
		if(LineVal.length <= 0) {
			return;
		}
		
		int nAllPoint = LineVal.length;
		// Each segment i fills four entries (x0, y0, x1, y1) starting at 4*i, the grouping that
		// Canvas.drawLines reads.
		float[] pts_line = new float[4 * nAllPoint];
		for(int i = 0; i < nAllPoint - 1; i++) {
			pts_line[i * 4] = GetPositionX(i);
			pts_line[i * 4 + 1] = GetPositionY(LineVal[i]);
			pts_line[i * 4 + 2] = GetPositionX(i + 1);
			pts_line[i * 4 + 3] = GetPositionY(LineVal[i + 1]);

		}
		
		paint.setStrokeWidth(2.45f);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);

		canvas.drawLines(pts_line, paint);
	}
	
	private void DrawAxisTime(Canvas canvas, Paint paint) {
		if(canvas == null || paint == null || mRectAxisTime == null) {
			return;
		}
		
		String[] TimeStr = new String[] {"9:30","10:30","11:30","14:00","15:00"};
		final int[] Gravity = new int[] {257, 4352, 272};
		
		// Five labels share four cells. A middle label gets a two-cell box centred on its tick.
		// With a width of 800, "11:30" (i=2) gets 200..600, centred at 400.
		int nCellx = (mRectAxisTime.right - mRectAxisTime.left) / (MAX_VERTICAL_ANCHOR_NUM - 2);
		
		for(int i = 0; i < MAX_VERTICAL_ANCHOR_NUM - 1; i++) {
			// 0: first label, 1: middle labels, 2: last label
			int nGravity = 0;
			if(i > 0) {
				if(i == (MAX_VERTICAL_ANCHOR_NUM - 2)) {
					nGravity = 2;
				} else {
					nGravity = 1;
				}
			}
			
			Rect rect = new Rect(mRectAxisTime);
			if(nGravity == 1) {
				int left = rect.left;
				rect.left = left + i * nCellx - nCellx;
				rect.right = rect.left + 2 * nCellx;
			}
			
			PackFunc.TextPara textPara = new PackFunc.TextPara();
			textPara.setPadding(0, 0, 0, 0);
			textPara.setTextColor(mTextColor);
			textPara.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));

			textPara.setTextAlign(Gravity[nGravity]);
			textPara.setRect(rect);
			
			PackFunc.DrawRectText(canvas,paint, TimeStr[i],textPara);
		}
	}
	
	private void DrawAxisY(Canvas canvas, Paint paint) {
		if(canvas == null || paint == null) {
			return;
		}
		
		if(mRectAxisY == null) {
			return;
		}
		
		final int[] Gravity = new int[] {65552, 272, 1048592};

		// Six labels step down from mfMax to mfMin. For the range 50..111 the step is 12.2, giving
		// 111.00, 98.80, 86.60, 74.40, 62.20 and 50.00.
		int nCellY = (mRectAxisY.bottom - mRectAxisY.top) / (MAX_VERTICAL_ANCHOR_NUM - 1);
		float fCellY = (mfMax - mfMin) / (MAX_VERTICAL_ANCHOR_NUM - 1);
		
		for(int i = 0; i < MAX_VERTICAL_ANCHOR_NUM; i++) {
			// 0: top label, 1: middle labels, 2: bottom label
			int nGravity = 0;
			if(i > 0) {
				if(i == (MAX_VERTICAL_ANCHOR_NUM - 1)) {
					nGravity = 2;
				} else {
					nGravity = 1;
				}
			}
			
			Rect rect = new Rect(mRectAxisY);
			int width = rect.right;
			// Keeps the label text a scaled 1.5 units clear of the plot edge.
			rect.right = width - UtilFunc.GetValueByVRate(1.5f);

			if(nGravity == 1) {
				int top = rect.top;
				// Middle labels get a two-cell-high box centred on grid line i; the top and bottom
				// labels use the whole strip with their own alignment.
				rect.top = top + i * nCellY - nCellY;
				rect.bottom = rect.top + 2 * nCellY;
			}
			
			PackFunc.TextPara textPara = new PackFunc.TextPara();
			textPara.setPadding(0, 0, 0, 0);
			textPara.setTextColor(mTextColor);
			textPara.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));

			textPara.setTextAlign(Gravity[nGravity]);
			textPara.setRect(rect);
			
			PackFunc.DrawRectText(canvas, paint, GetFormatFloat(mfMax - i * fCellY),textPara);
		}
	}
	
	/**
	 * Two decimals through String.format in the default locale; if formatting throws, plain float
	 * concatenation is returned instead.
	 */
	private String GetFormatFloat(float data) {
		try {
			return String.format("%.2f", data);
		}catch(Exception e) {
		
		}
		return "" + data;
	}
}
