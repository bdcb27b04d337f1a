/*
 * Draws two intraday series as polylines over a nine-line grid, with Y labels and five time
 * labels. updateThisData parses strings into at most 240 points and sets the label bounds max/min.
 * It then hands each array to SetData, which recomputes mfMax/mfMin, the bounds that place points
 * vertically. onSizeChanged fixes the plot width, height and the step per point. setCustomInfo
 * supplies the line colours, label colour and label size read by onDraw.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.List;

public class LineChartView extends View {
	private Context mContext;
	private CustomData customInfo;

	private final int MAX_LINE_NUM = 2;
	private Paint mLineChartPaint; //画对两条线
	private Paint mLinePaint; //画坐标网格线
	private Paint mTextPaint; //画坐标轴文字

	private float width;   //坐标的宽度
	private float height; //坐标的长度

	private float timeTxtSize;//坐标轴时间文字大小


	private float		mScale;

	private int	highColor; //第一条线颜色
	private int lowColor;//第二条线颜色


	/**
	 * One array per line; mfMax/mfMin span every non-empty line and drive GetPositionY.
	 */
	private float[][] 	mLineDataArr;
	private float		mfMax;
	private float 		mfMin;

	float hRate;
	float vRate;

	//Y坐标值
	private String[] y_title={"-10","-180","-350","-520","-690","-860","-1030","-1200",""};
	//X坐标值
	private String[] x_title={"09:30","10:30","11:30","14:00","15:00"};

	/**
	 * Red, green and blue components of the label colour, filled from setCustomInfo via getColor.
	 */
	private int subTxtColor[] = new int[3];//坐标轴文字颜色

	//构造函数
	public LineChartView(Context context) {
		super(context);
		mContext = context;

		//获取画笔
		mLinePaint = new Paint();
		mLineChartPaint = new Paint();
		mTextPaint = new Paint();

		//设置画笔属性
		mLinePaint.setARGB(255, 0xee, 0xee, 0xee);
		mLineChartPaint.setARGB(255, 0xe9, 0x30, 0x30);
		mTextPaint.setARGB(255, 0x99, 0x99, 0x99);

		mLineChartPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setAntiAlias(true);
		mLineChartPaint.setAntiAlias(true); //抗锯齿
		mLinePaint.setAntiAlias(true); //抗锯齿

		mScale = mContext.getResources().getDisplayMetrics().density;

		hRate = tdxAppFuncs.getInstance().GetHRate();
		vRate = tdxAppFuncs.getInstance().GetVRate();

		mLineDataArr = new float[MAX_LINE_NUM][];
	}

	//刷新分时曲线
	public void updateThisData(List<String> nowValue, List<String> avgValue) {
		// Both lists must be non-empty and the same size; otherwise the call returns and leaves
		// the chart unchanged.
		if (nowValue.size() <= 0 || avgValue.size() <= 0 || nowValue.size()!=avgValue.size())
			return;

		// Caps the series at 240 points, which matches mfStepWidthX = width/240, so 240 points
		// span the full width; with 300 values only the first 240 are used.
		int MaxDrawTime = UtilFunc.MIN(240, nowValue.size());
		float[] fNowValue = new float[MaxDrawTime];
		float[] fAvgValue = new float[MaxDrawTime];

		//取总行数与240中的较小值，取值从0开始
		int nLen = nowValue.size() > avgValue.size() ? avgValue.size() : nowValue.size();
		nLen = nLen > MaxDrawTime ? MaxDrawTime : nLen;
		for (int j = 0; j < nLen; j++) {
			try {
				fNowValue[j] = Float.parseFloat(nowValue.get(j));
				fAvgValue[j] = Float.parseFloat(avgValue.get(j));
			} catch (Exception e) {
				tdxLogOut.e("tdx","updateThisData Exception");
			}
			float tValue = fNowValue[j] > fAvgValue[j] ? fNowValue[j] : fAvgValue[j];
			float dValue = fNowValue[j] < fAvgValue[j] ? fNowValue[j] : fAvgValue[j];
			// The first point seeds max/min so later points compare against real data.
			if (j == 0) {
				max = tValue;
				min = dValue;
			}

			if (tValue > max) {
				max = tValue;
			}
			if (dValue < min) {
				min = dValue;
			}
		}

		//刷新 Y 坐标值
		updateYValue();

		// Each SetData call recomputes mfMax/mfMin and invalidates, so both lines end up scaled to
		// a shared range.
		SetData(0, fNowValue);
		SetData(1, fAvgValue);
		invalidate();
	}

	//直接设置映射的数据
	public void SetData(int lineIndex,float[] dataArr)
	{
		// Indexes outside 0..1 are ignored.
		if (0 > lineIndex || MAX_LINE_NUM <= lineIndex)
			return;

		if (null != mLineDataArr)
			mLineDataArr[lineIndex] = dataArr;

		CalcMaxMin();

		invalidate();
	}

	private float max;//y 坐标轴值 上边界
	private float min; //y 坐标轴值 下边界
	//根据 Y坐标轴 上下边界，刷新Y值
	public void updateYValue() {
		// Range is truncated to int and split into 7 steps for eight labels from max downward; the
		// ninth label stays "". E.g. max 1200 and min 500 give dVal 100: labels 1200, 1100 … 500.
		int scope = (int) (max - min);

		int dVal = scope / 7;

		for (int k = 0; k < 8; ++k) {
			y_title[k] = String.valueOf((int) (max - dVal * k));
		}
	}

	//计算最大最小值
	private void CalcMaxMin()
	{
		// bFirst seeds mfMax/mfMin from the first non-empty line, so bounds from earlier data are
		// dropped; if both lines are empty, the previous bounds stay.
		boolean bFirst = true;
		for(int nLine = 0; nLine < MAX_LINE_NUM; ++nLine)
		{
			float fDataMax;
			float fDataMin;

			if(mLineDataArr[nLine] == null || mLineDataArr[nLine].length <= 0)
				continue;

			fDataMax = mLineDataArr[nLine][0];  //每条线起始值
			fDataMin = fDataMax;
			if(bFirst){ //第一次进来
				mfMax = fDataMax;
				mfMin = fDataMax;
				bFirst = false;
			}
			for(int nDataIndex = 0, nSize = mLineDataArr[nLine].length; nDataIndex < nSize; ++nDataIndex)
			{
				fDataMax = UtilFunc.MAX(fDataMax, mLineDataArr[nLine][nDataIndex]);
				fDataMin = UtilFunc.MIN(fDataMin, mLineDataArr[nLine][nDataIndex]);
			}

			mfMax = UtilFunc.MAX(mfMax, fDataMax);
			mfMin = UtilFunc.MIN(mfMin, fDataMin);
		}
	}

	//绘制所有线段
	private void DrawAllLines(Canvas canvas, Paint cvsPaint)
	{
		for(int nLine = 0; nLine < MAX_LINE_NUM; ++nLine)
		{
			if(null != mLineDataArr[nLine])
				DrawLine(canvas, cvsPaint, mLineDataArr[nLine], 0 == nLine ?highColor:lowColor);
		}
	}

	private void DrawLine(Canvas canvas, Paint cvsPaint, float[] pDataArr, int clrLine)
	{
		if(null != canvas && null != cvsPaint && null != pDataArr && pDataArr.length > 0) {
			float[] fPtArray = new float[pDataArr.length * 4];

			int nVectorSize = pDataArr.length - 1;
			int nFor = 0;
			// Each pass writes one segment, point nFor to nFor+1, as x0,y0,x1,y1, the layout
			// Canvas.drawLines expects; 3 points give segments 0–1 and 1–2.
			while (nFor < nVectorSize)
			{
				int nBase = nFor * 4;
				fPtArray[nBase] = GetPositionX(nFor);
				fPtArray[nBase + 1] = GetPositionY(pDataArr[nFor]);
				nFor++;
				fPtArray[nBase + 2] = GetPositionX(nFor);
				fPtArray[nBase + 3] = GetPositionY(pDataArr[nFor]);
			}

			cvsPaint.setStrokeWidth(2);
			cvsPaint.setAntiAlias(true);
			cvsPaint.setStyle(Paint.Style.FILL);//实心

			cvsPaint.setColor(clrLine);
			canvas.drawLines(fPtArray, cvsPaint);
		}
	}

	private float mfStepWidthX;

	//根据点与坐标轴位置X       横坐标
	private float GetPositionX(int nX)
	{
		// Left margin of 42.38 scaled units; this is the same x as the grid's left edge in onDraw.
		float nLeftW = tdxAppFuncs.getInstance().GetValueByVRate(42.38f);
		return nLeftW+nX * mfStepWidthX;
	}

	//根据点与坐标轴位置Y    纵坐标
	private float GetPositionY(float nY)
	{
		float fRange = mfMax - mfMin;
		float nDiffY = fRange == 0 ? 0 : (nY - mfMin) / fRange * ((height*7)/8);
		float nblankH = tdxAppFuncs.getInstance().GetValueByVRate(15);
		return (height*7)/8 + nblankH - nDiffY;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The plot uses 90% of the view width and 88% of its height, leaving room for labels.
		width = w*0.9f;//边长
		height = h*0.88f;
		mfStepWidthX = width / 240;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nine grid lines height/8 apart starting at the top margin; each Y label's baseline is 5
		// scaled units lower than its line.
		float nY_step = height/8;
		float drawStep = width/4;

		//画Y坐标刻度和值
		if( tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir().equals("black")) {
			mLinePaint.setARGB(255, 0x1c, 0x1c, 0x1c);
		}
		for (int i = 8; i >= 0; i--) {
			canvas.drawLine(tdxAppFuncs.getInstance().GetValueByVRate(42.38f),
					tdxAppFuncs.getInstance().GetValueByVRate(15) + nY_step * i,
					width + tdxAppFuncs.getInstance().GetValueByVRate(42.38f),
					tdxAppFuncs.getInstance().GetValueByVRate(15) + nY_step * (i), mLinePaint);

			//画Y刻度值
			mTextPaint.setARGB(255,subTxtColor[0],subTxtColor[1],subTxtColor[2]);
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			mTextPaint.setTextSize(timeTxtSize);

			canvas.drawText(y_title[i],tdxAppFuncs.getInstance().GetValueByVRate(37.26f),
					tdxAppFuncs.getInstance().GetValueByVRate(20) + nY_step * i, mTextPaint);

		}

		//画X坐标刻度和值
		for(int i = 0; i < 5; ++i){
			// Only the first time label is pushed right by 20 scaled units, off the axis; the
			// others sit width/4 apart from the left margin.
			int nDisY = tdxAppFuncs.getInstance().GetValueByVRate(20);
			if(i!=0){
				nDisY = 0;
			}
			canvas.drawText(x_title[i],
					tdxAppFuncs.getInstance().GetValueByVRate(42.38f)+nDisY + drawStep*i,
					tdxAppFuncs.getInstance().GetValueByVRate(35) + height, mTextPaint);

		}

		// Vertical axis along the left edge, spanning the full plot height.
		canvas.drawLine(tdxAppFuncs.getInstance().GetValueByVRate(42.38f),
				tdxAppFuncs.getInstance().GetValueByVRate(15),
				tdxAppFuncs.getInstance().GetValueByVRate(42.38f),
				tdxAppFuncs.getInstance().GetValueByVRate(15) + height,
				mLinePaint);
		DrawAllLines(canvas, mLineChartPaint);
	}

	public int[] getColor(int color){
		// Splits a packed colour int into RGB and drops alpha, e.g. 0xFF336699 gives 51, 102, 153.
		int[] subColor = new int[3];
		subColor[0] = (color&0x00ff0000)>>16;
		subColor[1] = (color&0x0000ff00)>>8;
		subColor[2] = color&0x000000ff;
		tdxLogOut.i("tdx","dev initColor red: "+subColor[0]+" green: "+subColor[1]+" blue: "+subColor[2]);
		return subColor;
	}

	public void setCustomInfo(CustomData customInfo) {
		this.customInfo = customInfo;
		 highColor = customInfo.getUpColor();
		 lowColor = customInfo.getDownColor();
		 subTxtColor = getColor(customInfo.getSubTxtColor());
		 timeTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(customInfo.getTimeFont().m_fSize);
	}
}
