/*
 * Draws the profit-versus-underlying-price curve for a set of option legs and reports the largest
 * gain and loss as text through a callback. The constructor and updateData copy the legs, their
 * direction codes and their quantities into three lists read in parallel by index. updateAllData
 * passes the work to the inner GLView, which sizes the plot area, samples the summed leg profit
 * over a price range, finds break-even prices by bisection, trims the range with a delta-based
 * probability, and builds the scales and screen points that onDraw paints. updateProfitData must
 * set mMinStrikeDate before getProfitByBdPrice runs, and when the view has no usable size the
 * computation waits for onLayout.
 */
package com.galrero.pbmobile.fenxi.strategy.views.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbFinanceModel;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class PbStrategyGainLossView extends FrameLayout {

	public static final int COLOR_BORDER = 0xFF444444;// 边框颜色
	public static final int COLOR_lINE = 0xFFEEEC81;// 线颜色
	public static final float LOSS_WUQIONG_MIN = 100;
	public static final float GAIN_WUQIONG_MAX = -100;
	/**
	 * A profit whose absolute value is at or below this counts as zero in the break-even search.
	 */
	private static final double ZERO_PROFIT = 0.000001;
	/**
	 * Entry i of mMmlbs and mWtNums belongs to record i; getProfitByBdPrice reads all three with
	 * the same index, so the two side lists need at least as many entries as there are records.
	 */
	private ArrayList<PbStockRecord> mPbStockRecords = new ArrayList<PbStockRecord>();
	private ArrayList<String> mMmlbs = new ArrayList<String>();
	private ArrayList<Integer> mWtNums = new ArrayList<Integer>();

	/**
	 * Filled by updateProfitData, at most 10 prices per pass because the scan stops at 10
	 * crossings; emptied when no quantity is positive.
	 */
	private ArrayList<Double> mBalancePriceArray = new ArrayList<Double>();// 盈亏平衡位置
	/**
	 * Screen points of the break-even prices on the zero-profit line; drawProfitLine finds them in
	 * the curve with indexOf, which works because the same getXPoint and getYPoint(0) calls
	 * produce identical coordinates.
	 */
	private ArrayList<PointF> mBalancePointArray = new ArrayList<PointF>();
	/**
	 * Nine profit ticks give nine horizontal grid lines; index 4, the middle one, is the zero
	 * line.
	 */
	public static final int AnalyseView_Profit_Num = 9;
	public static final int AnalyseView_Price_Num = 7;
	public static float s_fLostValueWidth = 0.25f;
	public static float s_fLostValueHeight = 0.25f;

	private int backColor = PbThemeManager.getInstance().getColorById("c_4_1");
	private Context mContext;
	private GLView mGLView;
	private float[] mProfit;
	private float[] mPrice;
	/**
	 * Set to Double.MAX_VALUE when updateProfitData judges that side unbounded.
	 */
	private double mfMaxGain;
	private double mfMaxLoss;
	private PbStockRecord mStockData;
	private onGain_loss_changedCallback mGainLossChangedCallback;
	/**
	 * Earliest expiry among the legs; legs with this date are valued at their expiry payoff and
	 * later legs by a Black-Scholes price at that date.
	 */
	private int mMinStrikeDate;

	public void setOnGain_loss_changedCallback(onGain_loss_changedCallback cb) {
		mGainLossChangedCallback = cb;
	}

	public interface onGain_loss_changedCallback {
		void onGain_loss_changed(String fMaxGain, String fMaxLoss);
	}

	/**
	 * The lists are copied with addAll, so later changes to the caller's lists do not alter this
	 * view. No curve is computed here: onLayout reruns only a deferred or already computed update,
	 * so the caller has to call updateAllData or updateData once.
	 */
	public PbStrategyGainLossView(Context context, ArrayList<PbStockRecord> pbStockRecords, PbStockRecord stockRecord, ArrayList<String> mmlbs, ArrayList<Integer> wtNums) {
		super(context);
		mContext = context;
		mPbStockRecords.clear();
		mPbStockRecords.addAll(pbStockRecords);
		mMmlbs.clear();
		mMmlbs.addAll(mmlbs);
		mStockData = stockRecord;
		mMmlbs.clear();
		mMmlbs.addAll(mmlbs);
		mWtNums.clear();
		mWtNums.addAll(wtNums);

		initData(context);
		initView(context);
	}

	/**
	 * Tick arrays sized by the tick counts; updateProfitData fills them.
	 */
	private void initData(Context ctx) {

		mProfit = new float[AnalyseView_Profit_Num];
		mPrice = new float[AnalyseView_Price_Num];

	}

	private void initView(Context ctx) {
		mGLView = new GLView(ctx);
		addView(mGLView);
	}

	/**
	 * Replaces all inputs and recomputes. If the view is not laid out yet, the work is deferred
	 * until onLayout.
	 */
	public void updateData(ArrayList<PbStockRecord> pbStockRecords, PbStockRecord stockData, ArrayList<String> mmlbs, ArrayList<Integer> wtNums) {
		mPbStockRecords.clear();
		mPbStockRecords.addAll(pbStockRecords);
		mStockData = stockData;
		mMmlbs.clear();
		mMmlbs.addAll(mmlbs);
		mWtNums.clear();
		mWtNums.addAll(wtNums);

		updateAllData();
	}

	public void updateAllData() {
		if (null != mGLView) {
			mGLView.updateAllData();
		}
	}

	/**
	 * Inner view that does the computing and drawing; it reads and writes the outer lists and
	 * fields directly.
	 */
	public class GLView extends View {

		/**
		 * Set only in onLayout from the bounds it receives; drawInit uses its left and top as
		 * offsets.
		 */
		Rect mClientRect = new Rect(); // 画板客户区大小
		Paint mPaint = new Paint();
		Paint linePaint = new Paint();
		private float mStartXCoor = 0;// 画板坐标X坐标(策略点的坐标 0)
		private float mDrawWidth = 0;// 画板坐标宽
		private float mStartYCoor = 0; // Y坐标
		private float mDrawHeight = 0;// 画板坐标高
		private double mMaxPrice = 0;
		private double mMinPrice = 0;
		/**
		 * Profit range is kept symmetric, so mMinProfit_point is always the negative of this
		 * value.
		 */
		private double mMaxProfit_point = 0;
		private double mMinProfit_point = 0;
		private double mXScale_Theory = 0;
		private double mYScale_Theory = 0;
		/**
		 * Price per pixel along x, and profit per pixel along y in mYScale.
		 */
		private double mXScale;
		private double mYScale;
		private float mFontSize = getResources().getDimension(R.dimen.pb_xxh_font13);
		private float mMargin = getResources().getDimension(R.dimen.pb_public_head_margin_J);

		private int mWidth_Font;
		private int mHeight_Font;

		/**
		 * Set when an update arrives while the plot area is zero or negative; onLayout then runs
		 * the update once.
		 */
		boolean needWaitOnLayout = false;

		private PointF mPointMin = new PointF();
		private PointF mPointMax = new PointF();
		private PointF mPointStrike1 = new PointF();
		private PointF mPointStrike2 = new PointF();

		/**
		 * Curve points in ascending price order, because they come from a TreeMap's keys.
		 */
		private ArrayList<PointF> mPointArray = new ArrayList<PointF>();

		public GLView(Context context) {
			super(context);
			mHeight_Font = PbViewTools.getFontHeight(mFontSize);
		}

		/**
		 * Reserves on the left the measured width of a widest y label plus a margin, and at the
		 * bottom one font height for the price labels. Example: rect 0,0,1000,600, label width 80,
		 * margin 10, font height 20 gives start x 90, width 900, start y 10, height 560.
		 */
		private void drawInit() {
			// 绘制时各坐标点的初始化
			mPaint.setTextSize(mFontSize);
			mWidth_Font = (int) mPaint.measureText("-000000.00");// 计算Y坐标值所占宽高
			mStartXCoor = (float) mClientRect.left + mWidth_Font + mMargin;
			mDrawWidth = mClientRect.width() - mStartXCoor - mMargin;
			mStartYCoor = (float) mClientRect.top + mMargin;
			mDrawHeight = mClientRect.height() - mStartYCoor - mHeight_Font - mMargin;
		}

		private void updateProfitData() {
			// With no underlying or no legs, the callback gets the same placeholder text for both
			// values and every stored result stays as it was.
			if (null == mStockData || mPbStockRecords.size() == 0) {
				if (null != mGainLossChangedCallback) {
					mGainLossChangedCallback.onGain_loss_changed("\u65e0", "\u65e0");
				}
				return;
			}
			PbStockRecord firstRecord = mPbStockRecords.get(0);
			mMinStrikeDate = firstRecord.OptionRecord.StrikeDate;
			for (PbStockRecord stockRecord : mPbStockRecords) {
				if (stockRecord.OptionRecord.StrikeDate < mMinStrikeDate) {
					mMinStrikeDate = stockRecord.OptionRecord.StrikeDate;
				}
			}
			double fStockLastPrice = getLastPrice(mStockData);
			double f_Lowest_Strike = firstRecord.OptionRecord.StrikePrice;
			double f_Highest_Strike = firstRecord.OptionRecord.StrikePrice;
			for (PbStockRecord stockRecord : mPbStockRecords) {
				double f_Strike = stockRecord.OptionRecord.StrikePrice;
				if (f_Strike < f_Lowest_Strike) {
					f_Lowest_Strike = f_Strike;
				}
				if (f_Strike > f_Highest_Strike) {
					f_Highest_Strike = f_Strike;
				}
			}
			// Starting range runs from half the lowest strike to 1.5 times the highest, then is
			// widened on one side so the last price sits in the middle. Example: strikes 2.5 and
			// 3.0, last 2.8 gives 1.25 to 4.5, distances 1.55 and 1.7, so the minimum drops to
			// 1.10 and both distances become 1.7.
			mMinPrice = 0.5 * f_Lowest_Strike;
			mMaxPrice = 1.5 * f_Highest_Strike;
			double f_Val_1 = fStockLastPrice - mMinPrice;
			double f_Val_2 = mMaxPrice - fStockLastPrice;

			if (f_Val_2 > f_Val_1) {
				mMinPrice = mMinPrice - (f_Val_2 - f_Val_1);
			} else {
				mMaxPrice = mMaxPrice + (f_Val_1 - f_Val_2);
			}

			// 200 equal steps give 201 samples, from the minimum to the maximum price inclusive.
			double f_PriceScale = (mMaxPrice - mMinPrice) / 200;
			mBalancePriceArray.clear();
			int nBalanceCnt = 0;
			double fProfitPre = 0;
			double fPricePre = 0;

			// 计算盈亏平衡点 取样200次
			for (int i = 0; i <= 200 && nBalanceCnt < 10; i++) {
				double psrc = mMinPrice + i * f_PriceScale;
				double ppro = getProfitByBdPrice(psrc);
				if (0 == i) {
					fProfitPre = ppro;
					fPricePre = psrc;
				}

				// A sample that is itself zero counts only when the sample before it was not, so a
				// run of zero samples is recorded once.
				if (Math.abs(ppro) <= ZERO_PROFIT && Math.abs(fProfitPre) > ZERO_PROFIT) {
					// 零点刚好为取样点
					nBalanceCnt++;
					mBalancePriceArray.add(psrc);
				} else if ((fProfitPre > ZERO_PROFIT && ppro < -ZERO_PROFIT) || (fProfitPre < -ZERO_PROFIT && ppro > ZERO_PROFIT)) {

					// 零点为二分法计算
					double pricePos = psrc;
					// Bisection keeps pricePos on the side with positive profit and priceNeg on
					// the side with negative profit, whichever order they come in.
					double priceNeg = fPricePre;

					if (fProfitPre > ZERO_PROFIT) {
						pricePos = fPricePre;
						priceNeg = psrc;
					}
					// Up to 15 further halvings follow the first midpoint; the bracket starts one
					// sample step wide, so the result lies within step/65536 of the last
					// midpoint's bracket, for example about 0.00000026 for a step of 0.017.
					double pricetmp = (pricePos + priceNeg) / 2;
					double profittmp = getProfitByBdPrice(pricetmp);
					int nchk = 0;
					// 最多查找15次零点位置
					while (Math.abs(profittmp) > ZERO_PROFIT && nchk < 15) {
						if (profittmp > ZERO_PROFIT) {
							pricePos = pricetmp;
						} else {
							priceNeg = pricetmp;
						}
						pricetmp = (pricePos + priceNeg) / 2;
						profittmp = getProfitByBdPrice(pricetmp);
						nchk++;
					}
					nBalanceCnt++;
					mBalancePriceArray.add(pricetmp);
				}
				// Previous price and profit advance on every sample, including samples where a
				// crossing was recorded.
				fPricePre = psrc;
				fProfitPre = ppro;
			}

			// When no quantity is positive, all break-evens found above are dropped and none are
			// marked or drawn.
			boolean bhasBuy = false;
			for (Integer wtNum : mWtNums) {
				if (wtNum > 0) {
					bhasBuy = true;
				}
			}
			if (!bhasBuy) {
				mBalancePriceArray.clear();
				nBalanceCnt = 0;
			}

			// The same 201 grid prices plus the nonzero break-evens, in ascending order for the
			// probability walk below.
			TreeSet<Double> setPrice = new TreeSet<>();

			f_PriceScale = (mMaxPrice - mMinPrice) / 200;
			for (int i = 0; i <= 200; i++) {
				double pmidval = mMinPrice + i * f_PriceScale;
				setPrice.add(pmidval);
			}

			for (Double td : mBalancePriceArray) {
				double tval = td;
				if (tval != 0) {
					setPrice.add(tval);
				}
			}

			double yearDuration = PbViewTools.getYearsDruationFromToday(mMinStrikeDate);
			for (Double priceData : setPrice) {
				double priceVal = priceData;
				// Walking prices upward, the last price with probability below 0.001 becomes the
				// new minimum and the first price at or above 0.999 becomes the maximum and ends
				// the walk; a bound stays unchanged when no price crosses its threshold. The first
				// leg's volatility serves for all legs.
				double probability = GetPIRProbabilityType(fStockLastPrice, 0.000001, priceVal, firstRecord.OptionRecord.HisVolatility, 0.04,
						yearDuration);

				if (probability < 0.001) {
					mMinPrice = priceVal;
				}

				if (probability >= 0.999) {
					mMaxPrice = priceVal;
					break;
				}
			}

			// Widens the range with a 5 percent margin to contain every break-even, then moves one
			// bound so the midpoint of the break-evens is centered. Example: break-evens 2.0 and
			// 3.0, range 1.8 to 3.5 gives distances 0.7 and 1.0, so the minimum becomes 1.5 and
			// both distances are 1.0.
			if (nBalanceCnt > 0) {
				double valBlc_min = mBalancePriceArray.get(0);
				double valBlc_max = valBlc_min;

				for (int i = 0; i < nBalanceCnt; i++) {
					double tval = mBalancePriceArray.get(i);
					valBlc_min = Math.min(tval, valBlc_min);
					valBlc_max = Math.max(tval, valBlc_max);
				}

				if (valBlc_min < mMinPrice) {
					mMinPrice = valBlc_min * 0.95;
				}
				if (valBlc_max > mMaxPrice) {
					mMaxPrice = valBlc_max * 1.05;
				}
				double valBlc_mid = (valBlc_min + valBlc_max) / 2;
				double valBlc_mid_Min = Math.abs(valBlc_mid - mMinPrice);
				double valBlc_Max_mid = Math.abs(mMaxPrice - valBlc_mid);

				if (valBlc_mid_Min > valBlc_Max_mid) {
					mMaxPrice = mMaxPrice + (valBlc_mid_Min - valBlc_Max_mid);
				} else {
					mMinPrice = mMinPrice + (valBlc_mid_Min - valBlc_Max_mid);
				}
			}
			// mDrawWidth is positive here because updateAllData only calls this when the plot area
			// is positive.
			mXScale = (mMaxPrice - mMinPrice) / mDrawWidth;
			// 计算底部价格刻度
			for (int i = 0; i < AnalyseView_Price_Num; i++) {
				// mXScale times mDrawWidth/6 equals one sixth of the price span, so tick 0 is
				// mMinPrice and tick 6 is mMaxPrice.
				mPrice[i] = (float) (mMinPrice + i * mXScale * (mDrawWidth / (AnalyseView_Price_Num - 1)));
			}

			// Resamples 201 profits over the final range; they give the curve and its highest and
			// lowest sampled profit.
			f_PriceScale = (mMaxPrice - mMinPrice) / 200;
			double maxProfit = 0;
			double minProfit = 0;
			TreeMap<Double, Double> proMap = new TreeMap<Double, Double>();
			for (int i = 0; i <= 200; i++) {
				double pmidval = mMinPrice + i * f_PriceScale;
				double fPofRS = getProfitByBdPrice(pmidval);
				if (i == 0) {
					maxProfit = fPofRS;
					minProfit = fPofRS;
				} else {
					maxProfit = Math.max(maxProfit, fPofRS);
					minProfit = Math.min(minProfit, fPofRS);
				}
				proMap.put(pmidval, fPofRS);
			}

			// The y range is symmetric about zero so zero lies on the dashed middle grid line.
			// Example: max 300 and min -1200 give plus or minus 1200 with ticks 300 apart.
			mMaxProfit_point = Math.max(Math.abs(maxProfit), Math.abs(minProfit));
			mMinProfit_point = -mMaxProfit_point;
			double profitScale = (mMaxProfit_point - mMinProfit_point) / (AnalyseView_Profit_Num - 1);
			// 计算左边金额刻度
			for (int i = 0; i < AnalyseView_Profit_Num; i++) {
				mProfit[i] = (float) (mMinProfit_point + i * profitScale);
			}

			mYScale = (float) ((mMaxProfit_point - mMinProfit_point) / mDrawHeight);

			// Each break-even is added to the curve at exactly zero profit, so the curve passes
			// through it and drawProfitLine can match the point.
			mBalancePointArray.clear();
			for (Double tb : mBalancePriceArray) {
				double valb = tb;
				PointF pointb = new PointF(getXPoint(valb), getYPoint(0));
				mBalancePointArray.add(pointb);
				proMap.put(tb, 0D);
			}

			mPointArray.clear();
			for (Double td : proMap.keySet()) {
				float xval = getXPoint(td);
				float yval = getYPoint(proMap.get(td));
				PointF point = new PointF(xval, yval);
				mPointArray.add(point);
			}

			// 计算斜率
			double fslope = 0;
			// ftmpx holds the screen y difference and ftmpy the x difference of the last two
			// points; the sign is flipped because screen y grows downward, so a positive value
			// means profit rising at the right edge.
			if (mPointArray.size() > 2) {
				PointF pot_last = mPointArray.get(mPointArray.size() - 1);
				PointF pot_last_f = mPointArray.get(mPointArray.size() - 2);
				double ftmpx = pot_last.y - pot_last_f.y;
				double ftmpy = pot_last.x - pot_last_f.x;
				fslope = -ftmpx / ftmpy;
			}
			// Profit at a price of 0.001 is folded into both extremes, covering the left end down
			// toward zero, outside the plotted range.
			double fVValue01 = getProfitByBdPrice(0.001);
			double tmp_pro_min_val = Math.min(minProfit, fVValue01);
			double tmp_max_val_max_val = Math.max(maxProfit, fVValue01);

			String strMaxGain;
			String strMaxLoss;
			// A right-edge slope above 0.2 makes the gain unbounded and below -0.2 makes the loss
			// unbounded; that side gets a fixed placeholder text and the other side two decimals.
			if (fslope > 0.2) {
				mfMaxGain = Double.MAX_VALUE;
				mfMaxLoss = tmp_pro_min_val;
				strMaxLoss = String.format("%.2f", mfMaxLoss);
				strMaxGain = "\u65e0\u9650";
			} else if (fslope < -0.2) {
				mfMaxGain = tmp_max_val_max_val;
				mfMaxLoss = Double.MAX_VALUE;
				strMaxGain = String.format("%.2f", mfMaxGain);
				strMaxLoss = "\u65e0\u9650";
			} else {
				// When both sides are bounded, each value becomes text; when PbViewTools.compare
				// with "0" returns true it is replaced by placeholder text, otherwise rounded to
				// two decimals.
				mfMaxGain = tmp_max_val_max_val;
				mfMaxLoss = tmp_pro_min_val;

				strMaxLoss = String.format("" + mfMaxLoss);
				if (true == PbViewTools.compare(strMaxLoss, "0")) {
					strMaxLoss = "\u65e0";
				} else {
					int decimalPosition = 2;
					strMaxLoss = PbViewTools.round(strMaxLoss, decimalPosition);
				}
				strMaxGain = String.format("" + mfMaxGain);

				if (true == PbViewTools.compare("0", strMaxGain)) {
					strMaxGain = "\u65e0";
				} else {
					int decimalPosition = 2;
					strMaxGain = PbViewTools.round(strMaxGain, decimalPosition);
				}
			}
			if (null != mGainLossChangedCallback) {
				mGainLossChangedCallback.onGain_loss_changed(strMaxGain, strMaxLoss);
			}
		}

		/**
		 * Maps profit to screen y with the maximum at the top. Example: max 1200, start y 10,
		 * height 560 give 2400/560 per pixel, so profit 0 lands at y 290, the middle.
		 */
		private float getYPoint(double profit) {
			return (float) (mStartYCoor + (mMaxProfit_point - profit) / mYScale);
		}

		/**
		 * Inverse of getYPoint, as getXValue is of getXPoint.
		 */
		private double getYValue(float point) {
			return mMaxProfit_point - (point - mStartYCoor) * mYScale;
		}

		private float getXPoint(double price) {
			return (float) (mStartXCoor + (price - mMinPrice) / mXScale);
		}

		private float getXValue(float point) {
			return (float) (mMinPrice + (point - mStartXCoor) * mXScale);
		}

		// 更新所有数据
		public void updateAllData() {
			drawInit();
			if (mDrawHeight <= 0 || mDrawWidth <= 0) {
				needWaitOnLayout = true;
			} else {
				updateProfitData();
				this.invalidate();
			}
		}

		private void drawNow(Canvas canvas) {
			updateProfit(canvas);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// The client rectangle is refreshed only when the bounds change; a deferred update
			// runs here once, and an already computed curve is recomputed for the new size.
			if (changed) {
				mClientRect.set(left, top, right, bottom);
				drawInit();
				if (needWaitOnLayout || !mPointArray.isEmpty()) {
					needWaitOnLayout = false;
					updateAllData();
				}
			}
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mDrawWidth > 0) {
				drawNow(canvas);
			}
		}

		// 绘制背景、坐标和收益曲线
		public void updateProfit(Canvas canvas) {
			drawBackground(canvas);

			if (mPbStockRecords.size() == 0 || mWtNums.size() == 0 || null == mStockData || null == mStockData.HQRecord) {
				return;
			}

			drawScale(canvas);
			drawProfitLine(canvas);
		}

		/**
		 * 绘制背景网格
		 *
		 * @param canvas
		 */
		protected void drawBackground(Canvas canvas) {
			mPaint.setAntiAlias(true);
			mPaint.setColor(COLOR_BORDER);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(1);
			mPaint.setPathEffect(null);
			mPaint.setShader(null);

			for (int i = 0; i < AnalyseView_Profit_Num; i++) {
				if (i == AnalyseView_Profit_Num / 2) {
					DashPathEffect dashEffect = getEffects();
					mPaint.setPathEffect(dashEffect);
				} else {
					mPaint.setPathEffect(null);
				}

				float fyValdraw = (mStartYCoor + i * mDrawHeight / (AnalyseView_Profit_Num - 1));
				canvas.drawLine(mStartXCoor, fyValdraw, mStartXCoor + mDrawWidth, fyValdraw, mPaint);
			}

			for (int i = 0; i < AnalyseView_Price_Num; i++) {
				float fxValdraw = (mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1));
				canvas.drawLine(fxValdraw, mStartYCoor, fxValdraw, mStartYCoor + mDrawHeight, mPaint);
			}

			mPaint.setTextSize(mFontSize);
			mPaint.setStyle(Style.FILL_AND_STROKE);
			mPaint.setColor(Color.GRAY);
			mPaint.setTextAlign(Align.RIGHT);
			String strProfit = "\u6536\u76ca";
			float width = mPaint.measureText(strProfit);
			float fxProfit = mStartXCoor - width - 2;
			PbViewTools.DrawText(canvas, strProfit, (int) fxProfit, (int) (fxProfit + width), (int) (mStartYCoor - mMargin / 2), 0,
					mPaint);
			float fxPrice = mStartXCoor + mDrawWidth - width + 3;
			PbViewTools.DrawText(canvas, "\u4ef7\u683c", (int) fxPrice,
					(int) (fxPrice + width), (int) (mStartYCoor + mDrawHeight), 0, mPaint);
		}

		/**
		 * 绘制XY坐标
		 *
		 * @param canvas
		 */
		protected void drawScale(Canvas canvas) {
			mPaint.setAntiAlias(true);
			mPaint.setColor(PbViewTools.getColor(1));
			mPaint.setStyle(Style.FILL_AND_STROKE);
			mPaint.setPathEffect(null);
			mPaint.setShader(null);
			for (int i = 0; i < AnalyseView_Profit_Num - 1; i++) {
				String strText;
				float width;
				if (i > AnalyseView_Profit_Num / 2) {
					mPaint.setColor(PbViewTools.getColor(1));
				} else if (i == AnalyseView_Profit_Num / 2) {
					mPaint.setColor(PbViewTools.getColor(0));
				} else {
					mPaint.setColor(PbViewTools.getColor(-1));
				}
				strText = PbViewTools.getStringByFloatPrice(mProfit[i], 0, 2);
				width = mPaint.measureText(strText);
				PbViewTools.DrawText(canvas, strText, (int) (mStartXCoor - width - 3), (int) (mStartXCoor), (int) (mStartYCoor + mDrawHeight
						- mDrawHeight * i / (AnalyseView_Profit_Num - 1) - mHeight_Font * 2 / 3), 0, mPaint);
			}

			mPaint.setColor(Color.GRAY);
			// Price labels are centered on their vertical grid lines with three decimals.
			for (int i = 0; i < AnalyseView_Price_Num - 1; i++) {
				String strText;
				float width;
				strText = PbViewTools.getStringByFloatPrice(mPrice[i], 0, 3);
				width = mPaint.measureText(strText);
				PbViewTools.DrawText(canvas, strText, (int) (mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1) - width / 2),
						(int) (mStartXCoor + i * mDrawWidth / (AnalyseView_Price_Num - 1) - width / 2 + width), (int) (mStartYCoor + mDrawHeight + 3),
						0, mPaint);
			}

			// 画中间虚线
			mPaint.setColor(Color.GRAY);
			// A thicker dashed line redraws the zero level over the grid.
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(2);
			DashPathEffect dashEffect = getEffects();
			mPaint.setPathEffect(dashEffect);
			Path phath_middle = new Path();
			phath_middle.moveTo(mStartXCoor, mStartYCoor + mDrawHeight / 2);
			phath_middle.lineTo(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
			canvas.drawPath(phath_middle, mPaint);

		}

		/**
		 * 在canvas上画曲线
		 *
		 * @param canvas
		 */
		protected void drawProfitLine(Canvas canvas) {

			linePaint.setAntiAlias(true);
			linePaint.setPathEffect(null);
			linePaint.setStyle(Style.STROKE);
			linePaint.setStrokeWidth(1);
            linePaint.setColor(COLOR_lINE);
			Path phath_main = new Path();
			// Left anchor of the next fill: the left edge on the zero line at first, later the
			// last matched break-even point.
			PointF ptfRed = new PointF(mStartXCoor, getYPoint(0));
			linePaint.setStyle(Style.FILL);

			int colorPositive = PbThemeManager.getInstance().getColorById("c_5_2");
			int colorNegative = PbThemeManager.getInstance().getColorById("c_5_1");
			PointF balance_first = null;
			int lastPriceIndex = -1;
			for (int i = 0; i < mPointArray.size(); i++) {
                PointF point = mPointArray.get(i);
				// For the first point this lineTo is discarded by the reset just below, so the
				// path really starts with moveTo.
				phath_main.lineTo(point.x, point.y);
				if(i==0){
					phath_main.reset();
					phath_main.moveTo(point.x, point.y);
					balance_first = point;
				}else{
					int index = mBalancePointArray.indexOf(point);
					// A matched break-even at index 1 is skipped because there is no earlier
					// segment to fill.
					if (index != -1 && i-1>0) {
						//生成当前段图形
						canvas.drawPath(phath_main,linePaint);
						linePaint.setStyle(Style.FILL);
						// Closes the segment along the zero line back to the anchor, and for the
						// first segment back to the first curve point.
						phath_main.lineTo(ptfRed.x, ptfRed.y);
						if(lastPriceIndex==-1){
							phath_main.lineTo(balance_first.x,balance_first.y);
						}
						// Screen y below the middle means negative profit; that case takes the
						// theme color stored in colorPositive, the other case colorNegative.
						if (mPointArray.get(i - 1).y > (mStartYCoor + mDrawHeight / 2)) {
							linePaint.setColor(colorPositive);
						} else {
							linePaint.setColor(colorNegative);
						}
						canvas.drawPath(phath_main,linePaint);
						phath_main.reset();
						phath_main.moveTo(point.x, point.y);
						lastPriceIndex = index;
						ptfRed = point;
					} else if (i == mPointArray.size() - 1) {
						canvas.drawPath(phath_main,linePaint);
						if (mPointArray.get(i - 1).y > (mStartYCoor + mDrawHeight / 2)) {
							linePaint.setColor(colorPositive);
						} else {
							linePaint.setColor(colorNegative);
						}
						linePaint.setStyle(Style.FILL);
						phath_main.lineTo(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
						phath_main.lineTo(ptfRed.x, ptfRed.y);
						canvas.drawPath(phath_main,linePaint);
					} else {
						// Other points restore the thick stroke style that the fill branches
						// changed.
						linePaint.setColor(COLOR_lINE);
						linePaint.setStrokeWidth(5);
						mPaint.setPathEffect(null);
						linePaint.setStyle(Style.STROKE);
					}
				}

			}

			// 画盈亏平衡点
			mPaint.setColor(Color.GRAY);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(2);
			// Dash pattern of 10 on and 15 off for the break-even markers.
			float arr[] = {10, 15};
			DashPathEffect dashEffect = new DashPathEffect(arr, 0);
			mPaint.setPathEffect(dashEffect);
			linePaint.setTextSize(mFontSize);
			Path phath_dash = new Path();
			// The first leg supplies the underlying market and code for the quote lookup below.
			PbStockRecord optionData = mPbStockRecords.get(0);
			for (Double td : mBalancePriceArray) {
				double val_price = td;

				// A break-even at exactly zero is skipped, matching the zero filter in
				// updateProfitData.
				if (0 == val_price) {
					continue;
				}

				float xValdraw = getXPoint(val_price);
				phath_dash.moveTo(xValdraw, (mStartYCoor + mDrawHeight / 4));
				phath_dash.lineTo(xValdraw, (mStartYCoor + 3 * mDrawHeight / 4));
				canvas.drawPath(phath_dash, mPaint);
				String strd = PbViewTools.getStringByFloatPrice((float) val_price, 0, 3);
				float width = linePaint.measureText(strd);
				linePaint.setStrokeWidth(0);
				linePaint.setColor(Color.GRAY);
				linePaint.setStyle(Style.FILL_AND_STROKE);
				canvas.drawText(strd, xValdraw - width / 2 - 1, mStartYCoor + 3 * mDrawHeight / 4, linePaint);
			}

			// 画当前价格（标的）
			final int PRICETYPE_CUR_UNDERLYING = 5;
			// Guards the division by the price span below.
			if (mPrice[AnalyseView_Price_Num - 1] - mPrice[0] != 0) {
				// A fresh record is filled by PbHQDataManager for the underlying; only its
				// PriceDecimal is read, to format the price label.
				PbStockRecord mMarketStockData = new PbStockRecord();
				PbHQDataManager.getInstance().getHQData(mMarketStockData, optionData.OptionRecord.StockMarket, optionData.OptionRecord.StockCode,
						optionData.GroupFlag);
				float fPriceLast = PbViewTools.getPriceByFieldNo(PRICETYPE_CUR_UNDERLYING, mStockData);
				linePaint.setStrokeWidth(1.5f);
				linePaint.setColor(0xFF0D79FF);
				// Maps the price linearly between the first and last ticks, which span mMinPrice
				// to mMaxPrice, so it matches getXPoint.
				float xValdraw = mStartXCoor
						+ (fPriceLast - mPrice[0]) * mDrawWidth / (mPrice[AnalyseView_Price_Num - 1] - mPrice[0]);
				canvas.drawLine(xValdraw, mStartYCoor, xValdraw, mStartYCoor + mDrawHeight, linePaint);
				linePaint.setAntiAlias(true);
				linePaint.setColor(0xFF0D79FF);
                linePaint.setTextSize(mFontSize);
                linePaint.setStyle(Paint.Style.FILL);
                String strd = PbViewTools.getStringByFloatPrice(fPriceLast, 0, mMarketStockData.PriceDecimal);
                float width = linePaint.measureText(strd);
                float height = PbViewTools.getFontHeight(mFontSize);
                // A filled box of the label's width and font height at the bottom edge, with the
                // white price text drawn inside it.
                canvas.drawRect(xValdraw - width / 2 - 1, mStartYCoor + mDrawHeight - height,
                        xValdraw + width / 2 - 1, mStartYCoor + mDrawHeight, linePaint);
                linePaint.setStrokeWidth(0);
                linePaint.setColor(Color.WHITE);
                linePaint.setStyle(Style.FILL_AND_STROKE);
                canvas.drawText(strd, xValdraw - width / 2 - 1, (mStartYCoor + mDrawHeight) - 3, linePaint);
            }

        }

    }

    // 根据两个期权的Delta计算概率
    private double GetPIRProbabilityType(double fStockLastPrice, double fStrikePrice1, double fStrikePrice2,
            double HisVolatility, double InterestRate, double f_TimeToMaturity) {
        double fdelta1 = PbFinanceModel.GetOptionDelta(0, 0, fStockLastPrice, fStrikePrice1, HisVolatility,
                InterestRate, f_TimeToMaturity);
        double fdelta2 = PbFinanceModel.GetOptionDelta(1, 0, fStockLastPrice, fStrikePrice2, HisVolatility,
                InterestRate, f_TimeToMaturity);

        // Adds the absolute values of the two deltas, subtracts 1 and floors at 0, so the result
        // is never negative.
        fdelta1 = Math.abs(fdelta1) + Math.abs(fdelta2) - 1;
        return Math.max(fdelta1, 0);
    }

    /**
     * Returns 0 without an underlying or quote record. A last price of 0 or -999999999 falls back
     * to PbDataTools.getLastBasePrice, and the raw value is divided by PriceRate; for example
     * 28500 with a rate of 10000 gives 2.85.
     */
    private double getLastPrice(PbStockRecord myData) {
        if (null == myData || null == myData.HQRecord) {
            return 0;
        }
        double fStockLastPrice = myData.HQRecord.getnLastPrice() == 0
                || myData.HQRecord.getnLastPrice() == -999999999 ? PbDataTools.getLastBasePrice(myData)
                : myData.HQRecord.getnLastPrice();
        return fStockLastPrice * 1.0 / myData.PriceRate;
    }


	/**
	 * A new dash pattern of 10 on and 8 off on every call.
	 */
	private DashPathEffect getEffects() {
		DashPathEffect dashEffect = new DashPathEffect(new float[] { 10, 8 }, 0);
		return dashEffect;
	}

	/**
	 * Sums all legs at one underlying price, passing each index so the leg's direction and
	 * quantity come from the parallel lists.
	 */
	private double getProfitByBdPrice(double bdPrice) {
		double fPofBdPrice = 0;
		for (int i = 0; i < mPbStockRecords.size(); i++) {
			double tval = getProfitByBdPrice(mPbStockRecords.get(i), bdPrice, i);
			fPofBdPrice += tval;
		}
		return fPofBdPrice;
	}

	// 获取标的价格为valprice情况下期权的收益
	private double getProfitByBdPrice(PbStockRecord pbOptionData, double valPrice, int inIdx) {

		double strikePrice = pbOptionData.OptionRecord.StrikePrice;
		double fLastprice = getLastPrice(pbOptionData);
		// 本地进行BS计算
		double theorePrice = 0;
		// A leg expiring after the earliest date is priced by Black-Scholes at underlying price
		// valPrice, with the time between the two dates, its volatility rounded to four decimals
		// through a format and parse, and 0.04 as the interest rate.
		if (mMinStrikeDate != pbOptionData.OptionRecord.StrikeDate) {
			double hiv = PbSTD.StringToDouble(String.format("%.4f", pbOptionData.OptionRecord.HisVolatility));
			theorePrice = PbFinanceModel.GetOptionBSPrice(pbOptionData.OptionRecord.OptionCP, 0, valPrice, pbOptionData.OptionRecord.StrikePrice, hiv,
					0.04, PbViewTools.getYearDurationFromTwoDays(mMinStrikeDate, pbOptionData.OptionRecord.StrikeDate));
		}

		double fProfit = 0;
		String strBuyOrSell = mMmlbs.get(inIdx);
		// Direction "0" gives +1; any other text gives -1.
		int signVal = (strBuyOrSell.equals("0")) ? 1 : -1;
		int wtNum = mWtNums.get(inIdx);
		int multi = pbOptionData.Multiplier;

		// Earliest-expiry legs use expiry payoff minus last price. Example: OptionCP 0, strike
		// 3.0, last 0.12, sign +1, quantity 2, multiplier 10000 give 3600 at 3.3 and -2400 at 2.9.
		// An OptionCP other than 0 or 1 yields 0.
		if (mMinStrikeDate == pbOptionData.OptionRecord.StrikeDate) {
			// 最近到期合约使用当前价格进行计算
			if (0 == pbOptionData.OptionRecord.OptionCP) {
				if (valPrice <= strikePrice) {
					fProfit = signVal * (0 - fLastprice) * wtNum * multi;
				} else {
					fProfit = signVal * (valPrice - strikePrice - fLastprice) * wtNum * multi;
				}
			} else if (1 == pbOptionData.OptionRecord.OptionCP) {

				if (valPrice <= strikePrice) {
					fProfit = (strikePrice - valPrice - fLastprice) * signVal * wtNum * multi;
				} else {
					fProfit = (0 - fLastprice) * signVal * wtNum * multi;
				}
			}
		}
		// 其他到期日合约使用BS计算值进行计算
		else {
			// Later legs earn their theoretical value minus the last price, scaled by direction,
			// quantity and multiplier.
			fProfit = signVal * (theorePrice - fLastprice) * wtNum * multi;
		}

		return fProfit;
	}

}
