/*
 * Draws a bar chart of integer values, with a label under each bar and the value above it.
 * setCustomInfo supplies sizes, fonts and colors and must be called before the view draws, because
 * onDraw reads it. updateThisData sets the values, the labels and their maximum, then asks for a
 * redraw, and onSizeChanged records the area the bars are fitted into. Bars are colored by index:
 * the first five in the up color, the sixth in the level color and the rest in the down color,
 * each with its own alpha.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：柱形图控件
 */

public class HistogramView extends View{

	private Context mContext;

	private List<Integer> mData;
	private List<String> mNames;
	/**
	 * Largest value in mData; bar heights are scaled against it.
	 */
	private int max;
	private float width;//控件宽度
	private float height;//控件高度
	
    //画笔
	private Paint mHistogramPaint;
	private Paint mTextPaint;
	private Paint mValuePaint;

	private CustomData customInfo;
	
	/**
	 * Per-bar alpha by index, rising toward the middle and falling back; setCustomInfo can
	 * overwrite it.
	 */
	private int[] alphaArray = {51,102,153,204,255,255,255,204,153,102,51};

	/**
	 * Red, green and blue parts from getColor, set by setCustomInfo.
	 */
	private int[] upColor = new int[3];
	private int[] downColor = new int[3];
	private int[] levelColor = new int[3];

	float hRate;
	float vRate;

	public HistogramView(Context context){
		super(context);
		mContext = context;
		mHistogramPaint = new Paint();
		mTextPaint = new Paint();
		mValuePaint = new Paint();

        //设置画笔的颜色以及透明度
		mHistogramPaint.setARGB(255, 233, 48, 48);
		mTextPaint.setARGB(255, 153, 153, 153);
		mValuePaint.setARGB(255, 233, 48, 48);

		//设置画笔的风格，SRTOKE空心，FILL实心，FILL_OR_STROKE空心和实心
		mHistogramPaint.setStyle(Paint.Style.FILL);
		//设置抗锯齿
		mTextPaint.setAntiAlias(true);

		mHistogramPaint.setAntiAlias(true);
		mValuePaint.setAntiAlias(true);

        hRate = tdxAppFuncs.getInstance().GetHRate();
        vRate = tdxAppFuncs.getInstance().GetVRate();

		mData = new ArrayList<>();
		mNames = new ArrayList<String>();
	}

	//重写了系统UI的大小改变方法，获取控件的宽高
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	//绘制画布方法
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		//绘制柱状图
		int paddingData = 0;
		//画柱形图
		float hisWidth = (width - 10 * customInfo.getEdge1())/mData.size();
		//文本和数值用画笔
		mTextPaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(customInfo.getNameFont().m_fSize));
		mValuePaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(customInfo.getValueFont().m_fSize));
		//对其方式为居中
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mValuePaint.setTextAlign(Paint.Align.CENTER);

		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(false);

		for (int i = 0; i < mData.size(); i++){
			// Bars start at x 0 and step by the bar width plus edge1.
			int left = (int) (paddingData + i * (hisWidth + customInfo.getEdge1()));
			int right = left + (int) hisWidth;


			int bottom = (int) (height - customInfo.getSpace2());

			// The height less space2 at the top and bottom is scaled by value / max; e.g. height
			// 300, space2 20, max 50 and value 25 give 260 / 50 * 25 = 130 px, so top is 280 - 130
			// = 150.
			int top = bottom - (int) ((height - (customInfo.getSpace2() * 2)) / max * mData.get(i));

			// mPaint gets the same color as the bar so it can repaint the corner triangles below.
			if(i < 5){//修改颜色值
				mHistogramPaint.setARGB(alphaArray[i], upColor[0], upColor[1], upColor[2]);
				mPaint.setARGB(alphaArray[i], upColor[0], upColor[1], upColor[2]);
			}else if(i == 5){
				mHistogramPaint.setARGB(alphaArray[i], levelColor[0], levelColor[1], levelColor[2]);
				mPaint.setARGB(alphaArray[i], levelColor[0], levelColor[1], levelColor[2]);
			}else{
				mHistogramPaint.setARGB(alphaArray[i], downColor[0], downColor[1], downColor[2]);
				mPaint.setARGB(alphaArray[i], downColor[0], downColor[1], downColor[2]);
			}
			//绘制圆角矩形，rx,ry 表示圆角在 x 轴和 y轴方向的半径
			//left、top、right 和 bottom 是矩形的四个边
			RectF r  = new RectF(left, top, right, bottom);
			// A radius of 15 rounds all four corners; the triangles below square off the bottom
			// two.
			canvas.drawRoundRect(r, 15, 15, mHistogramPaint);
			//用三角形填补底部两侧的圆角
			if(top + 15 < bottom) {
				//画左侧
				Path path = new Path();
				path.moveTo (left,bottom);//位置为底部左侧
				if(hisWidth / 2 > 15){
					path.lineTo(left + 15,bottom);
				}else {
					path.lineTo (left + (hisWidth / 2),bottom);
				}

				if((bottom - top) / 2 > 15){
					path.lineTo (left,(bottom - 15));
				}else{
					int h = (bottom - top) / 2;
					path.lineTo (left,(bottom - h));
				}
				path.close ();
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setAntiAlias(false);
				paint.setColor(customInfo.getBackColor());
				canvas.drawPath(path,paint);
				canvas.drawPath(path,mPaint);

				Path paths = new Path();
				paths.moveTo (right,bottom);//位置为底部右侧
				if(hisWidth / 2 > 15){
					paths.lineTo(right - 15,bottom);
				}else {
					paths.lineTo (right - (hisWidth / 2),bottom);
				}

				if((bottom - top) / 2 > 15){
					paths.lineTo (right,(bottom - 15));
				}else{
					int h = (bottom - top) / 2;
					paths.lineTo (right,(bottom - h));
				}
				paths.close ();
				canvas.drawPath(paths,paint);
				canvas.drawPath(paths,mPaint);
			}

			//控制字体加粗
			if(customInfo.getNameFont().m_bBold){
				mTextPaint.setFakeBoldText(customInfo.getNameFont().m_bBold);
			}
			//X轴文字颜色
			if(i == 0){//表示第一个
				mTextPaint.setARGB(255, upColor[0], upColor[1], upColor[2]);
			}else if(i == mData.size() - 1){//表示最后一个
				mTextPaint.setARGB(255, downColor[0], downColor[1], downColor[2]);
			}else {
				mTextPaint.setColor(customInfo.getNameColor());
			}
			String percent = mNames.get(i);
			float x = left + (hisWidth / 2);
			// Labels sit 2 × vRate above the bottom edge.
			canvas.drawText(percent, x, height - (tdxAppFuncs.getInstance().GetVRate() * 2), mTextPaint);
			//Y轴的数值颜色
			if(i < 5){//修改颜色值
				mValuePaint.setARGB(255, upColor[0], upColor[1], upColor[2]);
			}else if(i > 5){
				mValuePaint.setARGB(255, downColor[0], downColor[1], downColor[2]);
			}else{
				mValuePaint.setARGB(255, levelColor[0], levelColor[1], levelColor[2]);
			}
			//控制加粗
			if(customInfo.getValueFont().m_bBold){
				mValuePaint.setFakeBoldText(customInfo.getValueFont().m_bBold);
			}
			String value = "" + mData.get(i);
			// Values are drawn space1 above the top of the bar.
			canvas.drawText(value, x, top - customInfo.getSpace1(), mValuePaint);
		}

	}
	
	/**
	 * 通过输入的数据动态改变
	 * */
	public void updateThisData(List<Integer> data, List<String> names) {
		mData = data;
		mNames = names;
		// Collections.max throws on an empty list, so data must hold at least one value.
		max = Collections.max(data);//获取集合中的最大值，用来计算高度的比例。将值放大到视图高度相应的大小。
		invalidate(); //invalidate -> onDraw 触发重绘
	}
	
	/** 
	 *  方法：给定RGB颜色值
	 * */  
	public int[] getColor(int color) {
		int red;
		int green;
		int blue;
		int result[] = new int[3];
		
		// Masks, then shifts, each byte out of an ARGB int, e.g. 0xFFE93030 gives 233, 48, 48; the
		// alpha byte is ignored.
		red = (0xff << 16) & color;
		red = red >> 16;
		result[0] = red;
		
		green = (0xff << 8) & color;
		green = green >> 8;
		result[1] = green;
		
		blue = 0xff & color;
		result[2] = blue;

		tdxLogOut.i("tdx","testuser initColor " + "red: "+result[0] +" green: "+result[1] +" blue: "+result[2]);
		
		return result;
	}

	//设置外部传入的参数
	public void setCustomInfo(CustomData customInfo) {
		this.customInfo = customInfo;

		float alpha = customInfo.getAlphaRatio();
		// A ratio strictly between 0.0001 and 0.25 rebuilds the ramp: indices 0-4 get 255 × ratio
		// × 1..5, indices 6-10 mirror them from 5 down to 1, and index 5 keeps its value. For
		// example, a ratio of 0.1 gives 25, 51, 76, 102, 127 on each side. Any other ratio keeps
		// the current array.
		if (alpha > 0.0001F && alpha < 0.25F) {
			for(int i = 0;i < 5;i++){
				alphaArray[i] = (int)(255*alpha*(i+1));
			}
			for(int j = 5;j > 0;j--){
				alphaArray[alphaArray.length - j] = (int)(255*alpha*(j));
			}
		}
		upColor = getColor(customInfo.getUpColor());
		downColor = getColor(customInfo.getDownColor());
		levelColor = getColor(customInfo.getLevelColor());
	}

}
