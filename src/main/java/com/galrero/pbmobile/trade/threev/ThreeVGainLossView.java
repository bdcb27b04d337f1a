/*
 * Draws the expiry payoff chart of a one- or two-leg option position and, over it, a curve of the
 * profit the legs would show today at a theoretical price. The outer FrameLayout holds the quote
 * records and the mMMLB1/mMMLB2 leg flags. It also exposes results that the inner GLView writes
 * into its fields: the prices where the payoff crosses zero, and the max gain and loss. Every
 * refresh runs GLView.updateAllData: drawInit lays out the drawing box, updateProfitData picks the
 * price range and builds the payoff outline in pixels, deriving crossings and extremes from it,
 * and calcTodayLLSY samples the theory curve across the same range. onDraw then paints the grid,
 * labels, filled regions, payoff line, markers and theory curve from that stored state.
 */
package com.galrero.pbmobile.trade.threev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.threev.data.TagLocalTheoryProfitRecord;
import com.galrero.uimanager.data.tools.PbFinanceModel;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Holds the inputs that the inner GLView reads (the option and underlying records and the two
 * mMMLB flags) and the outputs it writes back: the target prices, the profits at the strikes and
 * the max gain and loss read by the getters.
 */
public class ThreeVGainLossView extends FrameLayout
{
	/**
	 * Seven price ticks split the x axis into six equal steps. Nine profit ticks split the y axis
	 * into eight steps, with index 4 on the zero line.
	 */
	public static final int AnalyseView_Price_Num = 7;//预测标的价格初始取值个数
	public static final int AnalyseView_Profit_Num = 9;//预测标的盈亏初始取值个数

	private DisplayMetrics mScreenSize;

	private Context mContext;


	private LayoutInflater mInflater;

	private GLView mGLView;

	/**
	 * mProfit holds the y-axis tick values and mPrice the x-axis tick prices, both filled by
	 * updateProfitData. mPrice also bounds the theory-curve samples and places the underlying
	 * price marker.
	 */
	private float[] mProfit;
	private float[] mPrice;

	public static float s_fLostValueWidth = 0.25f;
	public static float s_fLostValueHeight = 0.25f;

	private ArrayList<TagLocalTheoryProfitRecord> mTheoryProfitArray;
	/**
	 * These sentinels mark an unbounded result. Each has the opposite sign to real values (a real
	 * gain is 0 or more, a real loss is below 0), so getMaxGain and getMaxLoss can tell them
	 * apart.
	 */
	public final static float GAIN_WUQIONG_MAX = -100;
	public final static float LOSS_WUQIONG_MIN = 100;

	/**
	 * These are total expiry profits in price units, before the Multiplier is applied, at the
	 * first and second strike. mfMaxGain and mfMaxLoss hold either the extremes or a marker: -1
	 * for no gain, 1 for no loss, or the sentinels.
	 */
	private float mfExecute1Profit;
	private float mfExecute2Profit;
	private float mfOptionExecutePrice1;
	private float mfOptionExecutePrice2;
	private float mfMaxGain;
	private float mfMaxLoss;

	private float mfOptionTargetPrice1 = -1; // 盈亏线与0线交点对应的目标价格，当前只处理两个
	private float mfOptionTargetPrice2 = -1;

	/**
	 * Counts the non-null option records seen by the last updateProfitData; 0 makes drawProfitLine
	 * draw nothing.
	 */
	private int mOptionNum;
	private PbStockRecord mStockData;
	private PbStockRecord mOptionData1;
	private PbStockRecord mOptionData2;
	private String mMMLB1;
	private String mMMLB2;

	/**
	 * mMMLB1 and mMMLB2 are set only here, and updateData keeps them. initData must run before
	 * initView, which reads mScreenSize. The final updateAllData runs before layout while
	 * mClientRect is still empty; GLView.onLayout recomputes once real bounds arrive.
	 */
	public ThreeVGainLossView(Context context, PbStockRecord optionData1, PbStockRecord optionData2, PbStockRecord stockData, String MMLB1, String MMLB2)
	{
		super(context);
		
		mInflater = LayoutInflater.from(context);
		mContext = context;

		mOptionData1 = optionData1;
		mOptionData2 = optionData2;
		mStockData = stockData;
		mMMLB1 = MMLB1;
		mMMLB2 = MMLB2;
		initData(mContext);

		initView(mContext);
		updateAllData();
	}

	private void initData(Context context)
	{
		mScreenSize = PbViewTools.getScreenSize(context);

		mProfit = new float[AnalyseView_Profit_Num];
		mPrice = new float[AnalyseView_Price_Num];

	}

	private void initView(Context context)
	{
		LinearLayout verticalLayout = new LinearLayout(context);
		verticalLayout.setOrientation(LinearLayout.HORIZONTAL);//设置排列方式为水平排列

		// The chart is the full screen width and two sevenths of the screen height. For example, a
		// 1080 x 2340 screen gives 1080 x 668 with integer division.
		FrameLayout.LayoutParams glLayoutParams = new FrameLayout.LayoutParams(mScreenSize.widthPixels, mScreenSize.heightPixels * 2 / 7);

		mGLView = new GLView(context);
		verticalLayout.addView(mGLView, glLayoutParams);

		addView(verticalLayout);
	}

	public float getTargetPrice1()
	{
		return mfOptionTargetPrice1;
	}

	public float getTargetPrice2()
	{
		return mfOptionTargetPrice2;
	}

	/**
	 * A real gain of 0 or more is scaled by the contract Multiplier and shown with two decimals;
	 * for example, 0.05 with Multiplier 10000 gives "500.00". The GAIN_WUQIONG_MAX sentinel gives
	 * "无穷". The -1 marker or a null mOptionData1 gives "--".
	 */
	public String getMaxGain()
	{
		if (mOptionData1 == null)
			return "--";

		if (mfMaxGain >= 0)
			return String.format("%.2f", mfMaxGain * mOptionData1.Multiplier);
		else if (mfMaxGain == ThreeVGainLossView.GAIN_WUQIONG_MAX)
			return "无穷";
		else
			return "--";
	}

	/**
	 * Mirrors getMaxGain, but only negative values are real losses; for example, -0.03 with
	 * Multiplier 10000 gives "-300.00". LOSS_WUQIONG_MIN gives "无穷", while the 1 marker or exactly
	 * 0 gives "--".
	 */
	public String getMaxLoss()
	{
		if (mOptionData1 == null)
			return "--";

		if (mfMaxLoss < 0)
			return String.format("%.2f", mfMaxLoss * mOptionData1.Multiplier);
		else if (mfMaxLoss == ThreeVGainLossView.LOSS_WUQIONG_MIN)
			return "无穷";
		else
			return "--";
	}

	/**
	 * Swaps in fresh quote records and recomputes. The mMMLB flags from the constructor stay
	 * unchanged, so each leg keeps its direction.
	 */
	public void updateData(PbStockRecord optionData1, PbStockRecord optionData2, PbStockRecord stockData)
	{
		mOptionData1 = optionData1;
		mOptionData2 = optionData2;
		mStockData = stockData;

		updateAllData();
	}

	public void updateAllData()
	{
		if (mGLView != null)
			mGLView.updateAllData();
	}

	/**
	 * Turns the shared records into chart geometry and paints it. Values live in two spaces:
	 * prices and profits, and pixel coordinates inside the box that starts at (mStartXCoor,
	 * mStartYCoor) with size mDrawWidth x mDrawHeight. The vertical middle of that box is the
	 * zero-profit line.
	 */
	public class GLView extends View
	{
		private float mFontSize = 0;
		private float mMargin = 0;

		/**
		 * mMinProfit and mMaxProfit are the total payoffs at the left and right price ends. mYMax
		 * is the largest absolute profit to show, and mYScale is profit per pixel, so that ±mYMax
		 * fills the full height.
		 */
		private float mMaxProfit;
		private float mMinProfit;
		private float mYMax;
		private float mYScale;

		/**
		 * These scale the theory curve in the opposite sense to mXScale and mYScale: pixels per
		 * sample and pixels per profit unit.
		 */
		private double mXScale_Theory = 0;
		private double mYScale_Theory = 0;

		/**
		 * Price per pixel along the x axis.
		 */
		private float mXScale;

		private float mMinPrice;
		private float mMaxPrice;

		private float mStartXCoor;
		private float mStartYCoor;
		private float mDrawHeight;
		private float mDrawWidth;

		private int[] mIndexOfTargetPoints = {-1, -1, -1, -1, -1}; // 与0线交点的索引（最多5个），当前只使用前两个
		/**
		 * Number of entries of mIndexOfTargetPoints filled by the last update.
		 */
		private int mNumOfTargetPoint = 0;

		Rect mClientRect = new Rect();
		Paint mPaint;
		Paint linePaint;

		private int mWidth_Font;
		private int mHeight_Font;

		/**
		 * Pixel points of the payoff at the left end, at the lower and the higher strike, and at
		 * the right end; drawProfitLine joins them with the bold payoff line.
		 */
		private PointF mPointMin;
		private PointF mPointMax;
		private PointF mPointStrike1;
		private PointF mPointStrike2;

		/**
		 * Closed payoff outline in pixels, in this order: a zero-line point at the left edge, the
		 * left-end payoff, each strike in rising price order, the right-end payoff, and a
		 * zero-line point at the right edge. Zero crossings are inserted between these points.
		 */
		private ArrayList<PointF> mPointArray;

		/**
		 * Sizes come from dimension resources. The font height feeds the strip that drawInit
		 * reserves under the box for price labels.
		 */
		public GLView(Context context)
		{
			super(context);

			mPaint = new Paint();
			linePaint = new Paint();

			mFontSize = getResources().getDimension(R.dimen.font_24px);
			mMargin = getResources().getDimension(R.dimen.hq_gupiao_top);
			mHeight_Font = PbViewTools.getFontHeight(mFontSize);

			mPointMin = new PointF();
			mPointMax = new PointF();
			mPointStrike1 = new PointF();
			mPointStrike2 = new PointF();

			mPointArray = new ArrayList<PointF>();
		}

		/**
		 * Reserves room on the left for the y labels by measuring the text of mProfit[0]. That
		 * slot still holds the lowest tick from the previous update, or 0 on the first call. The
		 * box then fills mClientRect less the margins and one font height. mOptionData1 must be
		 * non-null here, since its PriceDecimal is read.
		 */
		private void drawInit()
		{
			String str = PbViewTools.getStringByFloatPrice(mProfit[0], 0, mOptionData1.PriceDecimal);

			mPaint.setTextSize(mFontSize);
			mWidth_Font = (int) mPaint.measureText(str);
			mStartXCoor = mClientRect.left + mWidth_Font + mMargin;
			mDrawWidth = mClientRect.width() - mStartXCoor - mMargin;

			mStartYCoor = mClientRect.top + mMargin;
			mDrawHeight = mClientRect.height() - mStartYCoor - mHeight_Font - mMargin;
		}

		/**
		 * Builds everything the expiry chart needs in one pass: the price range, axis ticks,
		 * payoff outline, zero crossings, max gain and loss, and target prices. It relies on
		 * drawInit having set the box, and calcTodayLLSY later reads the mPrice ticks it leaves.
		 */
		private void updateProfitData()
		{
			// The reset comes first, so an early return leaves drawProfitLine with nothing to
			// draw.
			mOptionNum = 0;

			if (mStockData == null || mOptionData1 == null)
			{
				return;
			}

			// 获取标的合约的最新价格
			float fLastPrice = PbViewTools.getPriceByFieldNo(5, mStockData);

			// The range starts at 10% either side of each strike and takes the union of those
			// spans. For example, strikes 2.5 and 3.0 give 2.25 to 3.3.
			if (null != mOptionData1)
			{
				mfOptionExecutePrice1 = mOptionData1.OptionRecord.StrikePrice;
				mMinPrice = mfOptionExecutePrice1 * (1 - 0.1f);
				mMaxPrice = mfOptionExecutePrice1 * (1 + 0.1f);

				mOptionNum++;
			}

			if (null != mOptionData2)
			{
				mfOptionExecutePrice2 = mOptionData2.OptionRecord.StrikePrice;
				float tmpMinPrice = mfOptionExecutePrice2 * (1 - 0.1f);
				float tmpMaxPrice = mfOptionExecutePrice2 * (1 + 0.1f);

				mMinPrice = Math.min(mMinPrice, tmpMinPrice);
				mMaxPrice = Math.max(mMaxPrice, tmpMaxPrice);

				mOptionNum++;
			}

			// Widens the range so that strike ± optionCurPrice1 fits with 10% to spare. For
			// example, with strike 2.5 and price 0.3, 2.8 reaches the 2.75 top, so mMaxPrice
			// becomes 3.08; 2.2 is below 2.25, so mMinPrice becomes 1.98.
			if (mOptionNum == 1)
			{
				float optionCurPrice1 = PbViewTools.getPriceByFieldNo(5, mOptionData1);

				if (mfOptionExecutePrice1 + optionCurPrice1 >= mMaxPrice)
				{
					mMaxPrice = (mfOptionExecutePrice1 + optionCurPrice1) * 1.1f;
				}
				if (mfOptionExecutePrice1 - optionCurPrice1 <= mMinPrice)
				{
					mMinPrice = (mfOptionExecutePrice1 - optionCurPrice1) * 0.9f;
				}
			}
			else if (mOptionNum == 2)
			{
				// With two legs, the outer strikes are pushed out by both option prices together.
				// For example, strikes 2.5 and 3.0 with prices 0.1 and 0.2 give 3.3 and 2.2. 3.3
				// reaches the top, so mMaxPrice becomes 3.63, and 2.2 is below 2.25, so mMinPrice
				// becomes 1.98.
				float optionCurPrice1 = PbViewTools.getPriceByFieldNo(5, mOptionData1);
				float optionCurPrice2 = PbViewTools.getPriceByFieldNo(5, mOptionData2);

				float maxExecutePrice = Math.max(mfOptionExecutePrice1, mfOptionExecutePrice2); // 当前支持的最大行权价
				float minExecutePrice = Math.min(mfOptionExecutePrice1, mfOptionExecutePrice2); // 最小的行权价

				float maxPrice = maxExecutePrice + optionCurPrice1 + optionCurPrice2;
				if (maxPrice >= mMaxPrice)
				{
					mMaxPrice = maxPrice * 1.1f;
				}

				float minPrice = minExecutePrice - optionCurPrice1 - optionCurPrice2;
				if (minPrice <= mMinPrice)
				{
					mMinPrice = minPrice * 0.9f;
				}
			}

			// Prices stay non-negative, and an empty or inverted range is opened to mMinPrice +
			// 1.05 × fLastPrice. For positive prices, mMinPrice only moves down from 0.9 × the
			// lower strike (or up to 0) and mMaxPrice only up from 1.1 × the higher strike. Both
			// strikes therefore lie inside the range, which the leg formulas below assume.
			if (mMinPrice < 0) mMinPrice = 0;
			if (mMaxPrice <= mMinPrice)
			{
				mMaxPrice = mMinPrice + fLastPrice * 1.05f;
			}

			// Also keeps the underlying price, read as field 5 of mStockData, inside the range
			// with a 10% margin; only one side can need it.
			if (fLastPrice <= mMinPrice)
			{
				mMinPrice = fLastPrice * 0.9f;
			}
			else if (fLastPrice >= mMaxPrice)
			{
				mMaxPrice = fLastPrice * 1.1f;
			}

			// 各腿在价格区间左端、右端以及两个行权价处的到期盈亏
			float leg1MinProfit = 0.0f;
			float leg1MaxProfit = 0.0f;
			float leg1Execute1Profit = 0.0f;
			float leg1Execute2Profit = 0.0f;

			float leg2MinProfit = 0.0f;
			float leg2MaxProfit = 0.0f;
			float leg2Execute1Profit = 0.0f;
			float leg2Execute2Profit = 0.0f;

			float minProfit = 0.0f;
			float maxProfit = 0.0f;

			// Stepping by a sixth of mDrawWidth pixels at mXScale price per pixel gives seven
			// evenly spaced ticks; for example, 1.98 to 3.08 gives ticks about 0.1833 apart.
			// mMaxPrice is then reset to the last tick so the right end matches the drawn axis.
			mXScale = (mMaxPrice - mMinPrice) / (mDrawWidth);
			for (int j = 0; j < AnalyseView_Price_Num; j++)
			{
				float fPrice = mMinPrice + j * mXScale * (mDrawWidth / (AnalyseView_Price_Num - 1));
				mPrice[j] = fPrice;
			}

			mMaxPrice = mPrice[AnalyseView_Price_Num - 1];

			// Computes leg 1's expiry payoff at the left end, the right end and both strikes. With
			// OptionCP 0 the payoff is flat below the strike and moves one-for-one with price
			// above it; otherwise it moves one-for-one below and is flat above. mMMLB1 of "0"
			// subtracts the option price, and any other value flips every sign. For example, with
			// OptionCP 0, "0", strike 2.5 and price 0.3, 1.98 gives -0.3 and 3.08 gives 0.28.
			if (null != mOptionData1)
			{
				if (mOptionData1.OptionRecord.OptionCP == 0)
				{
					if (mMMLB1.equals("0"))
					{
						leg1MinProfit = -PbViewTools.getPriceByFieldNo(5, mOptionData1);
						leg1MaxProfit = (mMaxPrice - mfOptionExecutePrice1) - PbViewTools.getPriceByFieldNo(5, mOptionData1);

						leg1Execute1Profit = leg1MinProfit;
						// The other strike falls on this leg's sloped part only when it is above
						// strike 1; otherwise it takes the flat value.
						if (mfOptionExecutePrice2 > mfOptionExecutePrice1)
						{
							leg1Execute2Profit = (mfOptionExecutePrice2 - mfOptionExecutePrice1) - PbViewTools.getPriceByFieldNo(5, mOptionData1);
						}
						else
						{
							leg1Execute2Profit = leg1MinProfit;
						}
					}
					else
					{
						leg1MinProfit = PbViewTools.getPriceByFieldNo(5, mOptionData1);
						leg1MaxProfit = (mfOptionExecutePrice1 - mMaxPrice) + PbViewTools.getPriceByFieldNo(5, mOptionData1);

						leg1Execute1Profit = leg1MinProfit;
						if (mfOptionExecutePrice2 > mfOptionExecutePrice1)
						{
							leg1Execute2Profit = (mfOptionExecutePrice1 - mfOptionExecutePrice2) + PbViewTools.getPriceByFieldNo(5, mOptionData1);
						}
						else
						{
							leg1Execute2Profit = leg1MinProfit;
						}
					}
				}
				else
				{
					// Here the sloped part lies below the strike, so the other strike uses it only
					// when it is lower than strike 1.
					if (mMMLB1.equals("0"))
					{
						leg1MinProfit = (mfOptionExecutePrice1 - mMinPrice) - PbViewTools.getPriceByFieldNo(5, mOptionData1);
						leg1MaxProfit = -PbViewTools.getPriceByFieldNo(5, mOptionData1);

						leg1Execute1Profit = leg1MaxProfit;
						if (mfOptionExecutePrice2 < mfOptionExecutePrice1)
						{
							leg1Execute2Profit = (mfOptionExecutePrice1 - mfOptionExecutePrice2) - PbViewTools.getPriceByFieldNo(5, mOptionData1);
						}
						else
						{
							leg1Execute2Profit = leg1MaxProfit;
						}
					}
					else
					{
						leg1MinProfit = (mMinPrice - mfOptionExecutePrice1) + PbViewTools.getPriceByFieldNo(5, mOptionData1);
						leg1MaxProfit = PbViewTools.getPriceByFieldNo(5, mOptionData1);

						leg1Execute1Profit = leg1MaxProfit;
						if (mfOptionExecutePrice2 < mfOptionExecutePrice1)
						{
							leg1Execute2Profit = (mfOptionExecutePrice2 - mfOptionExecutePrice1) + PbViewTools.getPriceByFieldNo(5, mOptionData1);
						}
						else
						{
							leg1Execute2Profit = leg1MaxProfit;
						}
					}
				}
			}

			// Leg 2 follows the same rules with the two strikes' roles swapped. When mOptionData2
			// is null, every leg-2 term stays 0.
			if (null != mOptionData2)
			{
				if (mOptionData2.OptionRecord.OptionCP == 0)
				{
					if (mMMLB2.equals("0"))
					{
						leg2MinProfit = -PbViewTools.getPriceByFieldNo(5, mOptionData2);
						leg2MaxProfit = (mMaxPrice - mfOptionExecutePrice2) - PbViewTools.getPriceByFieldNo(5, mOptionData2);

						leg2Execute2Profit = leg2MinProfit;
						if (mfOptionExecutePrice1 > mfOptionExecutePrice2)
						{
							leg2Execute1Profit = (mfOptionExecutePrice1 - mfOptionExecutePrice2) - PbViewTools.getPriceByFieldNo(5, mOptionData2);
						}
						else
						{
							leg2Execute1Profit = leg2MinProfit;
						}
					}
					else
					{
						leg2MinProfit = PbViewTools.getPriceByFieldNo(5, mOptionData2);
						leg2MaxProfit = (mfOptionExecutePrice2 - mMaxPrice) + PbViewTools.getPriceByFieldNo(5, mOptionData2);

						leg2Execute2Profit = leg2MinProfit;
						if (mfOptionExecutePrice1 > mfOptionExecutePrice2)
						{
							leg2Execute1Profit = (mfOptionExecutePrice2 - mfOptionExecutePrice1) + PbViewTools.getPriceByFieldNo(5, mOptionData2);
						}
						else
						{
							leg2Execute1Profit = leg2MinProfit;
						}
					}
				}
				else
				{
					if (mMMLB2.equals("0"))
					{
						leg2MinProfit = (mfOptionExecutePrice2 - mMinPrice) - PbViewTools.getPriceByFieldNo(5, mOptionData2);
						leg2MaxProfit = -PbViewTools.getPriceByFieldNo(5, mOptionData2);

						leg2Execute2Profit = leg2MaxProfit;
						if (mfOptionExecutePrice1 < mfOptionExecutePrice2)
						{
							leg2Execute1Profit = (mfOptionExecutePrice2 - mfOptionExecutePrice1) - PbViewTools.getPriceByFieldNo(5, mOptionData2);
						}
						else
						{
							leg2Execute1Profit = leg2MaxProfit;
						}
					}
					else
					{
						leg2MinProfit = (mMinPrice - mfOptionExecutePrice2) + PbViewTools.getPriceByFieldNo(5, mOptionData2);
						leg2MaxProfit = PbViewTools.getPriceByFieldNo(5, mOptionData2);

						leg2Execute2Profit = leg2MaxProfit;
						if (mfOptionExecutePrice1 < mfOptionExecutePrice2)
						{
							leg2Execute1Profit = (mfOptionExecutePrice1 - mfOptionExecutePrice2) + PbViewTools.getPriceByFieldNo(5, mOptionData2);
						}
						else
						{
							leg2Execute1Profit = leg2MaxProfit;
						}
					}
				}
			}

			// Payoffs of the legs add. The total is straight between the range ends and the
			// strikes, so these four values fully describe the line.
			minProfit = leg1MinProfit + leg2MinProfit;
			maxProfit = leg1MaxProfit + leg2MaxProfit;

			mMinProfit = minProfit;
			mMaxProfit = maxProfit;

			mfExecute1Profit = leg1Execute1Profit + leg2Execute1Profit;
			mfExecute2Profit = leg1Execute2Profit + leg2Execute2Profit;

			// mYMax covers all four totals, and mYScale = 2 × mYMax / mDrawHeight is profit per
			// pixel.
			mYMax = Math.max(Math.abs(minProfit), Math.abs(maxProfit));
			if (null != mOptionData1) mYMax = Math.max(mYMax, Math.abs(mfExecute1Profit));
			if (null != mOptionData2) mYMax = Math.max(mYMax, Math.abs(mfExecute2Profit));

			mYScale = mYMax * 2.0f / mDrawHeight;

			// The ticks are (j - 4) × mYMax / 4, using integer division for the middle index. For
			// example, mYMax 0.4 gives -0.4, -0.3 … 0.4, with index 4 at 0.
			for (int j = 0; j < AnalyseView_Profit_Num; j++)
			{
				float yValue = (j - (AnalyseView_Profit_Num - 1) / 2) * mYScale * (mDrawHeight / (AnalyseView_Profit_Num - 1));
				mProfit[j] = yValue;
			}


			// Profits map to y = zero line - profit / mYScale, and prices map to x = mStartXCoor +
			// (price - mMinPrice) / mXScale. The first point sits on the zero line at the left
			// edge so the filled outline can close along that line.
			mPointArray.clear();
			PointF p;

			float xValue = mStartXCoor;
			float yValue = mStartYCoor + mDrawHeight / 2;
			p = new PointF(xValue, yValue);
			mPointArray.add(p);

			p = new PointF();
			float yGap = mMinProfit / mYScale;
			float xGap;
			p.x = mStartXCoor;
			p.y = mStartYCoor + mDrawHeight / 2 - yGap;
			mPointArray.add(p);

			mPointMin.set(p);

			// A single leg has one strike point; mPointStrike2 then keeps its earlier value and is
			// not drawn.
			if (mOptionNum == 1)
			{
				p = new PointF();
				yGap = mfExecute1Profit / mYScale;
				xGap = (mfOptionExecutePrice1 - mMinPrice) / mXScale;
				p.x = mStartXCoor + xGap;
				p.y = mStartYCoor + mDrawHeight / 2 - yGap;
				mPointArray.add(p);
				mPointStrike1.set(p);
			}
			else
			{
				// Points must run left to right, so the lower strike goes first. In this branch
				// mPointStrike1 holds the lower-strike point, which may belong to option 2.
				if (mfOptionExecutePrice1 < mfOptionExecutePrice2)
				{
					p = new PointF();
					yGap = mfExecute1Profit / mYScale;
					xGap = (mfOptionExecutePrice1 - mMinPrice) / mXScale;
					p.x = mStartXCoor + xGap;
					p.y = mStartYCoor + mDrawHeight / 2 - yGap;
					mPointArray.add(p);
					mPointStrike1.set(p);

					p = new PointF();
					yGap = mfExecute2Profit / mYScale;
					xGap = (mfOptionExecutePrice2 - mMinPrice) / mXScale;
					p.x = mStartXCoor + xGap;
					p.y = mStartYCoor + mDrawHeight / 2 - yGap;
					mPointArray.add(p);
					mPointStrike2.set(p);
				}
				else
				{
					p = new PointF();
					yGap = mfExecute2Profit / mYScale;
					xGap = (mfOptionExecutePrice2 - mMinPrice) / mXScale;
					p.x = mStartXCoor + xGap;
					p.y = mStartYCoor + mDrawHeight / 2 - yGap;
					mPointArray.add(p);
					mPointStrike1.set(p);

					p = new PointF();
					yGap = mfExecute1Profit / mYScale;
					xGap = (mfOptionExecutePrice1 - mMinPrice) / mXScale;
					p.x = mStartXCoor + xGap;
					p.y = mStartYCoor + mDrawHeight / 2 - yGap;

					mPointArray.add(p);
					mPointStrike2.set(p);
				}
			}

			// Adds the right-end payoff, then a zero-line point at the right edge that closes the
			// outline.
			p = new PointF();
			yGap = mMaxProfit / mYScale;
			p.x = mStartXCoor + mDrawWidth;
			p.y = mStartYCoor + mDrawHeight / 2 - yGap;
			mPointArray.add(p);
			mPointMax.set(p);

			// 自己加一个在 0线的点
			xValue = mStartXCoor + mDrawWidth;
			yValue = mStartYCoor + mDrawHeight / 2;
			p = new PointF(xValue, yValue);
			mPointArray.add(p);

			// ======== 插入其他交点 ========================
			int NewSize = mPointArray.size();

			PointF pNext;
			mNumOfTargetPoint = 0;
			// Walks the payoff segments from point 1 to the right-end payoff and inserts the
			// zero-line crossing of each segment that isIntersect reports. After an insertion j
			// rises, so the next check starts at the original segment end and skips the new half.
			// Insertions happen in rising index order, so indices already recorded are never
			// shifted.
			for (int i = 1, j = 0; i + j < NewSize - 1; i++)
			{
				// Stops before pNext would be the closing zero-line point.
				if (i + j + 1 >= NewSize - 1)
				{
					break;
				}

				p = mPointArray.get(i + j);
				pNext = mPointArray.get(i + j + 1);

				if (PbViewTools.isIntersect(p.x, p.y, pNext.x, pNext.y, mStartXCoor, mStartYCoor + mDrawHeight / 2, mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2))
				{
					PointF thisPoint = PbViewTools.getIntersectPoint(p.x, p.y, pNext.x, pNext.y, mStartXCoor, mStartYCoor + mDrawHeight / 2, mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
					mPointArray.add(i + j + 1, thisPoint);

					NewSize = mPointArray.size();

					// 记录与0线交点的索引，用于计算目标价格
					mIndexOfTargetPoints[mNumOfTargetPoint] = i + j + 1;
					mNumOfTargetPoint += 1;

					j += 1;
				}
			}

			// ====计算最大收益和最大亏损 =======================

			int maxProfitIndex = -1; // 最大收益点（最靠上的点）索引
			int maxLossIndex = -1; // 最大亏损点（最靠下的点）索引

			// 先找到最大收益点和最大亏损点
			NewSize = mPointArray.size();
			{
				// Scans every point, including the zero-line ends: the smallest y is the highest
				// profit and the largest y the lowest. Strict comparisons keep the first point on
				// ties.
				if (NewSize > 0)
				{
					maxProfitIndex = 0;
					maxLossIndex = 0;
				}

				for (int i = 1; i < NewSize; i++)
				{
					PointF point = mPointArray.get(i);
					PointF maxProfitPoint = mPointArray.get(maxProfitIndex);
					PointF maxLossPoint = mPointArray.get(maxLossIndex);
					if (point.y < maxProfitPoint.y)
					{
						maxProfitIndex = i;  // 找到盈利点
					}
					if (point.y > maxLossPoint.y)
					{
						maxLossIndex = i; // 找到亏损点
					}
				}
			}

			PointF maxProfitPoint = null;
			PointF maxLossPoint = null;

			if (maxProfitIndex >= 0 && maxProfitIndex < NewSize)
			{
				maxProfitPoint = mPointArray.get(maxProfitIndex);
			}
			if (maxLossIndex >= 0 && maxLossIndex < NewSize)
			{
				maxLossPoint = mPointArray.get(maxLossIndex);
			}

			//
			// 计算最大收益
			//
			if (maxProfitPoint != null)
			{
				// 0 线以下，无收益
				if (maxProfitPoint.y > mStartYCoor + mDrawHeight / 2)
				{
					// -1 marks no gain; getMaxGain shows it as "--".
					mfMaxGain = -1;
				}
				else
				{

					// Converts the pixel height above the zero line back to profit; for example,
					// 50 pixels at 0.002 per pixel gives 0.1. A right-edge point that still rises
					// from its predecessor means the gain keeps growing with price, so the
					// sentinel is stored.
					mfMaxGain = (mStartYCoor + mDrawHeight / 2 - maxProfitPoint.y) * mYScale;

					// 价格轴方向向右，最高点是否在右侧边线上
					if (maxProfitPoint.x == mStartXCoor + mDrawWidth)
					{
						if (maxProfitIndex - 1 >= 0 && maxProfitIndex - 1 < NewSize)
						{
							PointF prePoint = mPointArray.get(maxProfitIndex - 1);
							// A 0.001-pixel tolerance keeps float noise from counting as a slope.
							if (prePoint.y - maxProfitPoint.y > 0.001f)
							{
								// 无穷大
								mfMaxGain = GAIN_WUQIONG_MAX;
							}
						}
					}
					else if (maxProfitPoint.x == mStartXCoor)
					{
						// 点在左边线上
						PointF topPoint = mPointArray.get(NewSize - 2);
						// On the left edge, first check the last payoff segment (points NewSize-3
						// to NewSize-2): if it rises to the right, the gain is unbounded.
						// Otherwise a falling line from the left point is extended to fTmpX, the x
						// of price 0, and its profit there is used. For example, 0.42 at 1.98 and
						// -0.1 at 2.5 extend to 2.4.
						PointF downDeltaPoint = mPointArray.get(NewSize - 3);
						if (downDeltaPoint.y - topPoint.y > 0.001f)
						{
							mfMaxGain = GAIN_WUQIONG_MAX;
						}
						else
						{
							if (maxProfitIndex + 1 >= 0 && maxProfitIndex + 1 < NewSize)
							{
								PointF nextBottomPoint = mPointArray.get(maxProfitIndex + 1);
								if (nextBottomPoint.y - maxProfitPoint.y > 0.001f && nextBottomPoint.x != maxProfitPoint.x)
								{
									float fTmpX = mStartXCoor - mMinPrice / mXScale;
									float fTmpY = nextBottomPoint.y + (nextBottomPoint.y - maxProfitPoint.y) * (fTmpX - nextBottomPoint.x) / (nextBottomPoint.x - maxProfitPoint.x);

									mfMaxGain = (mStartYCoor + mDrawHeight / 2 - fTmpY) * mYScale;
								}
							}
						}
					}
				}
			}

			//
			// 计算最大亏损
			//
			if (maxLossPoint != null)
			{
				// 0 线以上，无亏损
				if (maxLossPoint.y < mStartYCoor + mDrawHeight / 2)
				{
					// 1 marks no loss; getMaxLoss shows it as "--".
					mfMaxLoss = 1;
				}
				else
				{
					// Uses the same conversion as for gain, so a real loss comes out negative. A
					// right-edge point still falling from its predecessor means losses grow with
					// price, so LOSS_WUQIONG_MIN is stored.
					mfMaxLoss = (mStartYCoor + mDrawHeight / 2 - maxLossPoint.y) * mYScale;

					// 最低点是否在右侧边线上
					if (maxLossPoint.x == mStartXCoor + mDrawWidth)
					{
						if (maxLossIndex - 1 >= 0 && maxLossIndex - 1 < NewSize)
						{
							PointF prePoint = mPointArray.get(maxLossIndex - 1);
							if (prePoint.y - maxLossPoint.y < -0.001f)
							{
								// 无穷大
								mfMaxLoss = LOSS_WUQIONG_MIN;
							}
						}
					}
					else if (maxLossPoint.x == mStartXCoor)
					{
						// 点在左边线上
						PointF topPoint = mPointArray.get(NewSize - 2);
						// Mirrors the left-edge gain case. A falling last segment means an
						// unbounded loss; otherwise a line rising from the left point is extended
						// to price 0.
						PointF downDeltaPoint = mPointArray.get(NewSize - 3);
						if (downDeltaPoint.y - topPoint.y < -0.001f)
						{
							mfMaxLoss = LOSS_WUQIONG_MIN;
						}
						else
						{
							if (maxLossIndex + 1 >= 0 && maxLossIndex + 1 < NewSize)
							{
								PointF nextBottomPoint = mPointArray.get(maxLossIndex + 1);
								if (nextBottomPoint.y - maxLossPoint.y < -0.001f && nextBottomPoint.x != maxLossPoint.x)
								{
									float fTmpX = mStartXCoor - mMinPrice / mXScale;
									float fTmpY = nextBottomPoint.y + (nextBottomPoint.y - maxLossPoint.y) * (fTmpX - nextBottomPoint.x) / (nextBottomPoint.x - maxLossPoint.x);

									mfMaxLoss = (mStartYCoor + mDrawHeight / 2 - fTmpY) * mYScale;
								}
							}
						}
					}
				}
			}

			// 计算目标价格mfOptionTargetPrice
			// 先判断与0线的交点数量是否为1、2 （最多处理两个交点，当前只考虑两腿的期权组合）
			{
				// Turns crossing pixels back into prices with price = mMinPrice + (x -
				// mStartXCoor) × mXScale. For example, 100 pixels in at 0.002 per pixel from 1.98
				// gives 2.18. Only the first two crossings are used, and -1 means none.
				if (mNumOfTargetPoint <= 0)
				{
					mfOptionTargetPrice1 = -1;
					mfOptionTargetPrice2 = -1;
				}
				else if (mNumOfTargetPoint == 1)
				{
					int targetIndex = mIndexOfTargetPoints[0];
					if (targetIndex >= 0 && targetIndex < mPointArray.size())
					{
						PointF targetPoint = mPointArray.get(targetIndex);
						mfOptionTargetPrice1 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;
						mfOptionTargetPrice2 = -1;
					}
				}
				else
				{
					// 两个交点，取第一个放在mfOptionTargetPrice1,取第二个放在mfOptionTargetPrice2
					int targetIndex1 = mIndexOfTargetPoints[0];
					if (targetIndex1 >= 0 && targetIndex1 < mPointArray.size())
					{
						PointF targetPoint = mPointArray.get(targetIndex1);
						mfOptionTargetPrice1 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;
					}
					int targetIndex2 = mIndexOfTargetPoints[1];
					if (targetIndex2 >= 0 && targetIndex2 < mPointArray.size())
					{
						PointF targetPoint = mPointArray.get(targetIndex2);
						mfOptionTargetPrice2 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;
					}
				}
			}
		}

		/**
		 * Samples 120 prices from mPrice[0] in steps of a 120th of the range, so the last sample
		 * stops one step short of the right tick. Each leg's profit is GetOptionBSPrice at that
		 * price (with HisVolatility, m_dRateWithoutRisk and the getYearsDruationFromToday result
		 * for StrikeDate) minus its field-5 price for mMMLB "0", and the reverse otherwise. A null
		 * record returns before clearing, so old samples stay.
		 */
		private void calcTodayLLSY()
		{
			if ((mOptionData1 == null) || (mStockData == null))
			{
				return;
			}

			if (mTheoryProfitArray == null)
			{
				mTheoryProfitArray = new ArrayList<TagLocalTheoryProfitRecord>();
			}

			mTheoryProfitArray.clear();

			float fExecutePrice1 = -1;
			float fExecutePrice2 = -1;

			int nValidateDayCount1 = 0;
			int nValidateDayCount2 = 0;

			if (null != mOptionData1)
			{
				fExecutePrice1 = mOptionData1.OptionRecord.StrikePrice;
				nValidateDayCount1 = mOptionData1.OptionRecord.StrikeDate;
			}

			if (null != mOptionData2)
			{
				fExecutePrice2 = mOptionData2.OptionRecord.StrikePrice;
				nValidateDayCount2 = mOptionData2.OptionRecord.StrikeDate;
			}

			int nPriceCount = mPrice.length;
			if (nPriceCount <= 0)
			{
				return;
			}
			// For example, ticks from 1.98 to 3.08 give a step of about 0.00917.
			float fPriceStep = (mPrice[nPriceCount - 1] - mPrice[0]) / 120;

			double dTimeCall1 = 0;
			double dTimePut2 = 0;

			if (mOptionData1 != null)
			{
				dTimeCall1 = PbViewTools.getYearsDruationFromToday(nValidateDayCount1);
			}

			if (mOptionData2 != null)
			{
				dTimePut2 = PbViewTools.getYearsDruationFromToday(nValidateDayCount2);
			}

			// 获取标的合约的最新价格
			PbViewTools.getPriceByFieldNo(5, mStockData);
			for (int i = 0; i < 120; i++)
			{
				TagLocalTheoryProfitRecord OptionRes = new TagLocalTheoryProfitRecord();

				float price = mPrice[0] + i * fPriceStep;

				double call_HoldProfit = 0;
				double put_HoldProfit = 0;

				if (mOptionData1 != null)
				{
					// 持有收益
					double dMarketPrice = PbViewTools.getPriceByFieldNo(5, mOptionData1);

					double dThoeryPrice = PbFinanceModel.GetOptionBSPrice(mOptionData1.OptionRecord.OptionCP, 0, price, fExecutePrice1, mOptionData1.OptionRecord.HisVolatility, PbViewTools.m_dRateWithoutRisk, dTimeCall1);

					if (mMMLB1.equals("0"))
					{
						call_HoldProfit = dThoeryPrice - dMarketPrice;
					}
					else
					{
						call_HoldProfit = dMarketPrice - dThoeryPrice;
					}
				}

				if (mOptionData2 != null)
				{
					double dMarketPrice = PbViewTools.getPriceByFieldNo(5, mOptionData2);

					double dThoeryPrice = PbFinanceModel.GetOptionBSPrice(mOptionData2.OptionRecord.OptionCP, 0, price, fExecutePrice2, mOptionData2.OptionRecord.HisVolatility, PbViewTools.m_dRateWithoutRisk, dTimePut2);

					if (mMMLB2.equals("0"))
					{
						put_HoldProfit = dThoeryPrice - dMarketPrice;
					}
					else
					{
						put_HoldProfit = dMarketPrice - dThoeryPrice;
					}
				}

				OptionRes.mfTheoryProfit = (float) (call_HoldProfit + put_HoldProfit);

				mTheoryProfitArray.add(OptionRes);
			}

			if (mTheoryProfitArray == null)
			{
				return;
			}
			// Giving each sample a 120th of the width keeps sample i at the same x as its price on
			// the axis.
			mXScale_Theory = mDrawWidth / (double) 120;
			int nCount = mTheoryProfitArray.size();
			if (nCount <= 0)
			{
				return;
			}

			// The theory curve gets its own vertical scale, set by the largest absolute sample
			// rather than the payoff axis labels. fMax and fMin start at 0. If every sample is 0,
			// 10 is used so the division below has a non-zero divisor. For example, a largest
			// value of 0.5 with a height of 400 gives 400 pixels per unit.
			float fMax = 0;
			float fMin = 0;
			float fMaxAbs = 0;

			for (int i = 0; i < nCount; i++)
			{
				TagLocalTheoryProfitRecord OptionRes = mTheoryProfitArray.get(i);
				fMax = Math.max(OptionRes.mfTheoryProfit, fMax);
				fMin = Math.min(OptionRes.mfTheoryProfit, fMin);
			}
			fMaxAbs = Math.max(Math.abs(fMin), Math.abs(fMax));
			if (fMaxAbs == 0)
			{
				fMaxAbs = 10;
			}
			if (fMaxAbs > 0)
			{
				mYScale_Theory = mDrawHeight / 2.0f / fMaxAbs;
			}


		}

		/**
		 * Order matters here: drawInit sets the box that updateProfitData maps into, and
		 * calcTodayLLSY reads the mPrice ticks that updateProfitData writes. invalidate then
		 * schedules onDraw.
		 */
		public void updateAllData()
		{
			drawInit();//初始化绘图数据
			updateProfitData();
			calcTodayLLSY();//计算当日理论收益

			invalidate();
		}

		private void drawNow(Canvas canvas)
		{
			updateProfit(canvas);
		}

		/**
		 * Recomputes only when the bounds change, storing the values passed in as mClientRect,
		 * which drawInit reads.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			super.onLayout(changed, left, top, right, bottom);
			if (changed)
			{
				mClientRect.set(left, top, right, bottom);
				updateAllData();
			}
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			drawNow(canvas);
		}

		/**
		 * Paint order sets the layering: the grid first, then labels and the dashed zero line,
		 * then regions and lines, with the theory curve on top.
		 */
		public void updateProfit(Canvas canvas)
		{
			drawBackground(canvas);
			drawScale(canvas);
			drawProfitLine(canvas);
			drawTodayProfitLine(canvas);
		}

		protected void drawBackground(Canvas canvas)
		{
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.DKGRAY);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(1);
			mPaint.setPathEffect(null);
			mPaint.setShader(null);

			// 横向分割线
			for (int i = 0; i < AnalyseView_Profit_Num; i++)
			{
				if (i != 4)//中间的0线单独用虚线绘制
				{
					// Row i is drawn i eighths of the height up from the bottom, matching
					// mProfit[i].
					canvas.drawLine(mStartXCoor, mStartYCoor + mDrawHeight - i * mDrawHeight / (AnalyseView_Profit_Num - 1), mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight - i * mDrawHeight / (AnalyseView_Profit_Num - 1), mPaint);
				}
			}

			// 纵向分割线
			for (int i = 0; i < AnalyseView_Price_Num; i++)
			{
				// Column i is i sixths of the width across, matching mPrice[i].
				canvas.drawLine(mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1), mStartYCoor, mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1), mStartYCoor + mDrawHeight, mPaint);
			}

			// 绘制收益 、价格字样
			mPaint.setTextSize(mFontSize);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setColor(Color.GRAY);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			float _x = 0;
			String strInfo;

			strInfo = "收益";
			float fTextWidth = mPaint.measureText(strInfo);
			_x = mStartXCoor - fTextWidth - 2;
			PbViewTools.DrawText(canvas, strInfo, (int) (_x), (int) (_x + fTextWidth), (int) mStartYCoor - 5, 0, mPaint);

			// 两个字样宽度相同，沿用上面的宽度
			strInfo = "价格";
			// The "价格" caption is right-aligned at the box's right end, where drawScale leaves the
			// last price label out.
			_x = mStartXCoor + mDrawWidth - fTextWidth + 3;

			PbViewTools.DrawText(canvas, strInfo, (int) (_x), (int) (_x + fTextWidth), (int) (mStartYCoor + mDrawHeight), 0, mPaint);

		}

		protected void drawScale(Canvas canvas)
		{
			String strInfo;
			int xpos;
			int ypos;

			mPaint.setAntiAlias(true);
			mPaint.setColor(PbViewTools.getColor(1));
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setPathEffect(null);
			mPaint.setShader(null);

			// 绘制收益数值
			for (int i = 0; i < AnalyseView_Profit_Num - 1; i++)
			{
				if (i > 4)//收益更大
				{
					mPaint.setColor(PbViewTools.getColor(1));
				}
				else if (i == 4)
				{
					mPaint.setColor(PbViewTools.getColor(0));
				}
				else
				{
					mPaint.setColor(PbViewTools.getColor(-1));
				}

				// Labels cover ticks 0 to 7, and the top tick gets none. Colors come from
				// PbViewTools.getColor: 1 above zero, 0 at zero and -1 below.
				strInfo = PbViewTools.getStringByFloatPrice(mProfit[i], 0, mOptionData1.PriceDecimal);
				float fTextWidth = mPaint.measureText(strInfo);
				xpos = (int) (mStartXCoor - fTextWidth - 3.0f);
				ypos = (int) (mStartYCoor + mDrawHeight - mDrawHeight * i / (AnalyseView_Profit_Num - 1) - mHeight_Font * 2 / 3);
				PbViewTools.DrawText(canvas, strInfo, xpos, (int) (mStartXCoor), ypos, 0, mPaint);
			}

			mPaint.setColor(Color.GRAY);

			// 绘制价格数值
			for (int i = 0; i < AnalyseView_Price_Num - 1; i++)
			{
				// Price labels are centred under columns 0 to 5.
				strInfo = PbViewTools.getStringByFloatPrice(mPrice[i], 0, mOptionData1.PriceDecimal);
				float fTextWidth = mPaint.measureText(strInfo);
				float fX = mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1) - fTextWidth / 2.0f;
				ypos = (int) (mStartYCoor + mDrawHeight + 3.0f);
				PbViewTools.DrawText(canvas, strInfo, (int) (fX), (int) (fX + fTextWidth), ypos, 0, mPaint);
			}

			mPaint.setColor(Color.GRAY);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			// The dashed zero line fills the row that drawBackground skipped.
			DashPathEffect effects = new DashPathEffect(new float[]{3, 2}, 0);
			mPaint.setPathEffect(effects);
			Path path = new Path();

			path.moveTo(mStartXCoor, mStartYCoor + mDrawHeight / 2);
			path.lineTo(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
			canvas.drawPath(path, mPaint);
		}

		/**
		 * Fills the area between the outline and the zero line, in red above and green below. It
		 * then draws the payoff line, a dashed marker with price text at each crossing, and the
		 * underlying price marker. It also rewrites mfOptionTargetPrice1 and mfOptionTargetPrice2
		 * with the same formula that updateProfitData uses.
		 */
		protected void drawProfitLine(Canvas canvas)
		{
			if (mOptionNum <= 0)
				return;

			linePaint.setAntiAlias(true);
			linePaint.setPathEffect(null);
			linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			linePaint.setStrokeWidth(1);

			linePaint.setColor(Color.rgb(251, 73, 76)); // FB494C

			PointF pPre, pNext;
			Path path = new Path();

			Path loss_path = new Path(); // 绘制亏损区域

			int nSize = 0, nTargetIndex1 = 0, nTargetIndex2 = 0;
			nSize = mPointArray.size();


			int pmSize = mPointArray.size();
			// 当没有目标价格 且 点的个数大于1 的时候，需要标识出盈亏区域
			if (mNumOfTargetPoint <= 0)
			{
				// With no crossing, the whole outline is one region, colored by whether point 1
				// lies below the zero line.
				if (nSize > 0)
				{
					pPre = mPointArray.get(0);
					if (1 < pmSize)
					{
						pNext = mPointArray.get(1);

						// 下一个点是否在  0 以下
						if (pNext.y > mStartYCoor + mDrawHeight / 2)
						{
							// 下面  绘制亏损区域
							linePaint.setColor(Color.rgb(61, 195, 62)); // 3DC33E 绿色
							loss_path.moveTo(pPre.x, pPre.y);
							for (int j = 1; j < nSize; j++)
							{
								pNext = mPointArray.get(j);

								loss_path.lineTo(pNext.x, pNext.y);
							}

							loss_path.lineTo(pPre.x, pPre.y);
							canvas.drawPath(loss_path, linePaint);

						}
						else
						{
							// 下面 绘制盈利区域
							linePaint.setColor(Color.rgb(251, 73, 76)); // FB494C

							path.moveTo(pPre.x, pPre.y);
							for (int j = 1; j < nSize; j++)
							{
								pNext = mPointArray.get(j);

								path.lineTo(pNext.x, pNext.y);
							}

							path.lineTo(pPre.x, pPre.y);

							canvas.drawPath(path, linePaint);
						}

					}
				}
			}
			else if (mNumOfTargetPoint == 1)
			{
				// Each region runs from nStart (point 0 or a crossing, so on the zero line) along
				// the outline to the next crossing or the end, then closes back to nStart. Its
				// color comes from the point after nStart, and there are crossings + 1 regions.
				nTargetIndex1 = mIndexOfTargetPoints[0];
				int nStart = 0;
				int nEnd = nStart + 1;
				for (int j = 0; j < mNumOfTargetPoint + 1; j++)
				{
					if (nStart < 0 || nStart >= pmSize || nEnd >= pmSize)
					{
						break;
					}
					pPre = mPointArray.get(nStart);

					// 下一个点是否在  0 以下
					pNext = mPointArray.get(nEnd);

					if (pNext.y > mStartYCoor + mDrawHeight / 2)
					{
						// 下面  绘制亏损区域
						linePaint.setColor(Color.rgb(61, 195, 62)); // 3DC33E 绿色
						loss_path.moveTo(pPre.x, pPre.y);
						for (int k = nStart + 1; k < pmSize; k++)
						{
							pNext = mPointArray.get(k);

							loss_path.lineTo(pNext.x, pNext.y);

							if (k == nTargetIndex1)
							{
								nStart = nTargetIndex1;
								nEnd = nStart + 1;
								break;
							}
						}

						loss_path.lineTo(pPre.x, pPre.y);
						canvas.drawPath(loss_path, linePaint);
					}
					else
					{

						// 下面 绘制盈利区域
						linePaint.setColor(Color.rgb(251, 73, 76)); // FB494C

						path.moveTo(pPre.x, pPre.y);
						for (int k = nStart + 1; k < pmSize; k++)
						{
							pNext = mPointArray.get(k);

							path.lineTo(pNext.x, pNext.y);

							if (k == nTargetIndex1)
							{
								nStart = nTargetIndex1;
								nEnd = nStart + 1;
								break;
							}
						}

						path.lineTo(pPre.x, pPre.y);

						canvas.drawPath(path, linePaint);
					}
				}
			}
			else
			{
				// The same walk with two crossings stops at whichever crossing comes next.
				nTargetIndex1 = mIndexOfTargetPoints[0];
				nTargetIndex2 = mIndexOfTargetPoints[1];
				int nStart = 0;
				int nEnd = nStart + 1;
				for (int j = 0; j < mNumOfTargetPoint + 1; j++)
				{
					if (nStart < 0 || nStart >= pmSize || nEnd >= pmSize)
					{
						break;
					}
					pPre = mPointArray.get(nStart);

					// 下一个点是否在  0 以下
					pNext = mPointArray.get(nEnd);

					if (pNext.y > mStartYCoor + mDrawHeight / 2)
					{
						// 下面  绘制亏损区域
						linePaint.setColor(Color.rgb(61, 195, 62)); // 3DC33E 绿色
						loss_path.moveTo(pPre.x, pPre.y);
						for (int k = nStart + 1; k < pmSize; k++)
						{
							pNext = mPointArray.get(k);

							loss_path.lineTo(pNext.x, pNext.y);

							if (k == nTargetIndex1 || k == nTargetIndex2)
							{
								nStart = k;
								nEnd = nStart + 1;
								break;
							}
						}

						loss_path.lineTo(pPre.x, pPre.y);
						canvas.drawPath(loss_path, linePaint);
					}
					else
					{

						// 下面 绘制盈利区域
						linePaint.setColor(Color.rgb(251, 73, 76)); // FB494C

						path.moveTo(pPre.x, pPre.y);
						for (int k = nStart + 1; k < pmSize; k++)
						{
							pNext = mPointArray.get(k);

							path.lineTo(pNext.x, pNext.y);

							if (k == nTargetIndex1 || k == nTargetIndex2)
							{
								nStart = k;
								nEnd = nStart + 1;
								break;
							}
						}

						path.lineTo(pPre.x, pPre.y);

						canvas.drawPath(path, linePaint);
					}
				}
			}

			// The bold payoff line joins only the payoff points, since the crossings already lie
			// on these segments.
			linePaint.setColor(Color.argb(255, 250, 235, 0));
			linePaint.setStrokeWidth(3);

			canvas.drawLine(mPointMin.x, mPointMin.y, mPointStrike1.x, mPointStrike1.y, linePaint);

			if (mOptionNum > 1)
			{
				canvas.drawLine(mPointStrike1.x, mPointStrike1.y, mPointStrike2.x, mPointStrike2.y, linePaint);
				canvas.drawLine(mPointStrike2.x, mPointStrike2.y, mPointMax.x, mPointMax.y, linePaint);
			}
			else
			{
				canvas.drawLine(mPointStrike1.x, mPointStrike1.y, mPointMax.x, mPointMax.y, linePaint);
			}

			mPaint.setColor(Color.GRAY);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			DashPathEffect effects = new DashPathEffect(new float[]{3, 2}, 0);
			mPaint.setPathEffect(effects);
			Path tmpPath = new Path();

			// 画垂直虚线
			if (mNumOfTargetPoint <= 0)
			{
				mfOptionTargetPrice1 = -1;
				mfOptionTargetPrice2 = -1;
			}
			else if (mNumOfTargetPoint == 1)
			{
				// The dashed marker spans the middle half of the height, and the price text is
				// centred on the crossing at three quarters height.
				int targetIndex = mIndexOfTargetPoints[0];
				if (targetIndex >= 0 && targetIndex < mPointArray.size())
				{
					PointF targetPoint = mPointArray.get(targetIndex);
					tmpPath.moveTo(targetPoint.x, mStartYCoor + mDrawHeight / 4);
					tmpPath.lineTo(targetPoint.x, mStartYCoor + mDrawHeight * 3 / 4);
					canvas.drawPath(tmpPath, mPaint);

					linePaint.setAntiAlias(true);
					linePaint.setColor(Color.TRANSPARENT);
					linePaint.setTextSize(mFontSize);

					float _xpos = targetPoint.x;
					float _ypos = mStartYCoor + mDrawHeight * 3 / 4;
					mfOptionTargetPrice1 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;
					mfOptionTargetPrice2 = -1;

					// 绘制目标价格
					String strInfo = PbViewTools.getStringByFloatPrice(mfOptionTargetPrice1, 0, mOptionData1.PriceDecimal);

					float fTextWidth = linePaint.measureText(strInfo);
					linePaint.setStrokeWidth(0);
					linePaint.setColor(Color.GRAY);
					linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					canvas.drawText(strInfo, _xpos - fTextWidth / 2 - 1, _ypos, linePaint);
				}
			}
			else
			{
				int targetIndex1 = mIndexOfTargetPoints[0];
				if (targetIndex1 >= 0 && targetIndex1 < mPointArray.size())
				{
					PointF targetPoint = mPointArray.get(targetIndex1);
					tmpPath.moveTo(targetPoint.x, mStartYCoor + mDrawHeight / 4);
					tmpPath.lineTo(targetPoint.x, mStartYCoor + mDrawHeight * 3 / 4);
					canvas.drawPath(tmpPath, mPaint);

					linePaint.setAntiAlias(true);
					linePaint.setColor(Color.TRANSPARENT);
					linePaint.setTextSize(mFontSize);

					float _xpos = targetPoint.x;
					// With two crossings, the first label sits at one quarter height and the
					// second at three quarters, so the two labels are drawn at different heights.
					float _ypos = mStartYCoor + mDrawHeight * 1 / 4;
					mfOptionTargetPrice1 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;

					// 绘制目标价格
					String strInfo = PbViewTools.getStringByFloatPrice(mfOptionTargetPrice1, 0, mOptionData1.PriceDecimal);
					float fTextWidth = linePaint.measureText(strInfo);
					linePaint.setStrokeWidth(0);
					linePaint.setColor(Color.GRAY);
					linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					canvas.drawText(strInfo, _xpos - fTextWidth / 2 - 1, _ypos, linePaint);
				}

				int targetIndex2 = mIndexOfTargetPoints[1];
				if (targetIndex2 >= 0 && targetIndex2 < mPointArray.size())
				{
					PointF targetPoint = mPointArray.get(targetIndex2);
					tmpPath.moveTo(targetPoint.x, mStartYCoor + mDrawHeight / 4);
					tmpPath.lineTo(targetPoint.x, mStartYCoor + mDrawHeight * 3 / 4);
					canvas.drawPath(tmpPath, mPaint);

					linePaint.setAntiAlias(true);
					linePaint.setColor(Color.TRANSPARENT);
					linePaint.setTextSize(mFontSize);

					float _xpos = targetPoint.x;
					float _ypos = mStartYCoor + mDrawHeight * 3 / 4;

					mfOptionTargetPrice2 = mMinPrice + (targetPoint.x - mStartXCoor) * mXScale;

					// 绘制目标价格
					String strInfo = PbViewTools.getStringByFloatPrice(mfOptionTargetPrice2, 0, mOptionData1.PriceDecimal);
					float fTextWidth = linePaint.measureText(strInfo);
					linePaint.setStrokeWidth(0);
					linePaint.setColor(Color.GRAY);
					linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
					canvas.drawText(strInfo, _xpos - fTextWidth / 2 - 1, _ypos, linePaint);
				}
			}

			// 在收益率图中当前股票价格，价格区间宽度为0时不绘制
			if (mPrice[AnalyseView_Price_Num - 1] - mPrice[0] != 0)
			{
				// The marker uses a fresh quote from PbHQDataManager for option 1's StockMarket,
				// StockCode and GroupFlag, not mStockData. Its x is mStartXCoor + (price -
				// mPrice[0]) × mDrawWidth / range; for example, 2.6 on 1.98 to 3.08 with width 600
				// lands 338 pixels in.
				PbStockRecord stockRecord = new PbStockRecord();
				PbHQDataManager.getInstance().getHQData(stockRecord, mOptionData1.OptionRecord.StockMarket, mOptionData1.OptionRecord.StockCode, mOptionData1.GroupFlag);

				float fLastPrice = PbViewTools.getPriceByFieldNo(5, stockRecord);
				linePaint.setStrokeWidth((float) 1.5);
				linePaint.setColor(Color.rgb(13, 121, 255));

				float _xpos = mStartXCoor + (fLastPrice - mPrice[0]) * mDrawWidth / (mPrice[AnalyseView_Price_Num - 1] - mPrice[0]);
				canvas.drawLine(_xpos, mStartYCoor, _xpos, mStartYCoor + mDrawHeight, linePaint);

				linePaint.setAntiAlias(true);
				linePaint.setColor(Color.rgb(13, 121, 255));
				linePaint.setTextSize(mFontSize);

				String strInfo = PbViewTools.getStringByFloatPrice(fLastPrice, 0, stockRecord.PriceDecimal);
				float _xWidth = linePaint.measureText(strInfo);
				float _yHeight = PbViewTools.getFontHeight(mFontSize);

				// A filled box one font height tall at the foot of the line holds the price in
				// white.
				canvas.drawRect(_xpos - _xWidth / 2 - 1, mStartYCoor + mDrawHeight - _yHeight, _xpos + _xWidth / 2 - 1, mStartYCoor + mDrawHeight, linePaint);

				linePaint.setStrokeWidth(0);
				linePaint.setColor(Color.WHITE);
				linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawText(strInfo, _xpos - _xWidth / 2 - 1, mStartYCoor + mDrawHeight - 3, linePaint);

			}

		}

		/**
		 * Plots the calcTodayLLSY samples as a polyline. x starts at mStartXCoor and advances by
		 * mXScale_Theory per sample. y is the zero line minus profit × mYScale_Theory, which is
		 * pixels per unit. For example, 0.2 at 400 pixels per unit sits 80 pixels above the line.
		 */
		protected void drawTodayProfitLine(Canvas canvas)
		{
			if (mTheoryProfitArray == null)
			{
				return;
			}
			int nArraySize = mTheoryProfitArray.size();
			if (nArraySize <= 0)
			{
				return;
			}

			linePaint.setAntiAlias(true);
			linePaint.setPathEffect(null);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(2);

			linePaint.setColor(Color.rgb(229, 150, 249));

			Path path = new Path();
			double xCur = mStartXCoor, yCur;
			for (int i = 0; i < nArraySize; i++)
			{
				TagLocalTheoryProfitRecord OptionHoldProfit = mTheoryProfitArray.get(i);
				if (OptionHoldProfit == null)
				{
					continue;
				}

				float xValue = OptionHoldProfit.mfTheoryProfit;

				yCur = mStartYCoor + mDrawHeight / 2 - (xValue - 0) * mYScale_Theory;
				if (i == 0)
				{
					path.moveTo((float) xCur, (float) yCur);
				}
				else
				{
					xCur = xCur + mXScale_Theory;

					path.lineTo((float) xCur, (float) yCur);
				}
			}

			canvas.drawPath(path, linePaint);
		}
	}
}
