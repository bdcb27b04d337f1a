/*
 * Chart view that converts between prices and screen coordinates in the main drawing area, then
 * draws trading overlays on top of the chart: line-trade orders, untriggered offset and
 * stop-loss/take-profit condition orders, holdings, working entrust orders and freehand drawing
 * lines. Every price-to-Y step ends in getYFromPrice, and every Y-to-price step in the drawAR0
 * limit, clamped to mLineTopY..mLineBottomY. Several hooks here return neutral defaults:
 * getStockRecord returns null, getYFromPrice returns 0 and getIndexFromDateTime returns
 * NOT_FOUND_FROM_DATE_TIME. Line-trade touches pass through checkDown, checkMove and checkUp,
 * which share mCurrentTouchY, disY, downTime and the static lineMove flag and switch the
 * injector's edit mode among 1, 2 and 3. The drawing methods share linePaint, mPaint and basePath,
 * so each sets stroke, style and path effect before drawing, and most put mPaint's text size back
 * to mFontSize when done.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.quick.PbLineTradeEditWindow;
import com.galrero.pbmobile.customui.render.klineview.IPDrawingLineData;
import com.galrero.pbmobile.customui.render.line.IPLimitInput;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.lines.PbLineRefText;
import com.galrero.pbmobile.stockdetail.strategy.PbGDSignalInterface;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeDataInjector;
import com.galrero.pbmobile.stockdetail.util.PbTJDDataInterface;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbFFView extends PbRenderView implements PbOnThemeChangedListener, IPLimitInput {

	public PbTJDDataInterface dataInjectorForTJD;

	/**
	 * Base item width; the step math below reads m_iItemWidth rather than this value.
	 */
	protected float m_iItemWidth_Base;

	protected float m_iItemWidth;
	/**
	 * Minimum price movement for the current stock, refreshed by onStockChanged; it stays 0 until
	 * then, or when the name table has no usable value.
	 */
	protected float priceMovement = 0;

	// 合约信息
	PbFutureOption currentContractInfo = null;
	// tag
	protected static String TAG = "PbFFView";

	/**
	 * Cached drawing state: saveCanvas(false) recycles and drops bitmap and clears canvasSaved,
	 * and onThemeChanged clears both flags.
	 */
	protected Bitmap bitmap;
	protected boolean canvasSaved;
	protected boolean saveCanvas;

	public int m_iScreenNum;
	protected double mXScales = 0;
	protected double mYScales = 0;

	public int m_iIndex = 0;
	public int m_iStart;
	public int m_iShowNum;
	protected float xEnd;
	/**
	 * Shared by the touch handlers and getLineTradeTouchYItem; in drag mode (3) it holds the
	 * finger's clamped Y, which the current line is drawn at.
	 */
	protected float mCurrentTouchY;// 触屏点位置y,该值为绝对值，不是数值
	public int mVerticalPriceOffset;
	protected int mOffset_right;
	protected PointF mCurrentPoint; // 触屏点信息

	// lineTradeLine
	public PbLineTradeDataInjector lineTradeInjector;

	/**
	 * Set by checkDown only while in edit mode 2; checkUp treats an up less than 300 ms after it
	 * as a tap.
	 */
	protected long downTime = 0L;
	/**
	 * Static, so every PbFFView instance sees the same value. It is set true once a drag moves the
	 * line, and it decides whether a tap swaps lines or saves.
	 */
	public static boolean lineMove;
	/**
	 * Reused by the line-drawing methods; each one resets it before building a new horizontal
	 * line.
	 */
	protected Path basePath = new Path();

	protected float strokeWidthCurve; // 4in1常规指标分时曲线
	protected float strokeTrendWidthCurve; // 分时主图曲线
	protected float strokeWidthBackgroundBorder;// 背景边框
	protected float strokeWithKCandle; // 4in1常规指标k线
	protected float strokeWidthIndexLine; // 坐标轴
	protected float strokeWithColorDot; // 4in1颜色点
	protected float strokeWithVolume; // 量
	protected float strokeWidthDash; // 4in1指标分时权数线
	protected float strokeWithRule; // 规则球
	protected float strokeWidthText;// 4in1指标文字描边

	public PbGDSignalInterface signalData;

	/**
	 * When true, the label boxes of trade, offset, holding and entrust lines are anchored to the
	 * right edge instead of the left.
	 */
	protected boolean bHoldLineShowOnRight;// 持仓画线是否显示在右边

	private Paint drawTextPaint;
	private Paint drawPathPaint;
	private Paint controlDotsPaint;
	private Paint drawFillPaint;
	private Paint guildLinePaint;
	public Path linePath;
	public Path refPath;
	public Path guildPath;
	public Path fillPath;
	public Path selectedFillPath;

	public IPDrawingLineData drawLineItems;

	/**
	 * Set by changeLineTradeTouch when a tap lands within 10 dp of a listed trade line.
	 */
	private boolean isChange = false;
	/**
	 * Accumulated vertical distance, in pixels, between move events and the current line;
	 * checkDown and checkUp reset it to 0.
	 */
	private float disY = 0;

	/**
	 * The gap between items is a quarter of the item width, so an 8 px item gives a 2 px gap and a
	 * 10 px step.
	 */
	protected static float STEP_DIV = 4.0f;
	/**
	 * Returned by getIndexFromDateTime when no bar matches; locationPointByKLine then reports
	 * failure.
	 */
	public static final int NOT_FOUND_FROM_DATE_TIME = -1;
	/**
	 * The path effects are created lazily by their getters and then reused on every draw.
	 */
	PathEffect dividerEffects;
	PathEffect indexZeroLinePathEffect;
	PathEffect cornerEffect;
	PathEffect holdingPathEffect;
	PathEffect tjdPathEffect;
	PathEffect zszyPathEffect;

	protected int mTJDFontSize;
	protected float xCordOffset = 0;
	/**
	 * Despite its name, this holds the time in milliseconds of the last render filterRender let
	 * through.
	 */
	protected long pushInterval;
	// 触摸点越界状态：0 区域内，54 超出上限，55 超出下限
	int mRangeState = 0;

	/**
	 * initParams runs after the super constructor, so the context and the inherited paints are in
	 * place.
	 */
	public PbFFView(Context context) {
		super(context);
		initParams();
	}

	/**
	 * Runs from the constructor, so an override in a subclass executes before that subclass's own
	 * field initializers have run.
	 */
	protected void initParams() {
		mYScales = 0;
		mXScales = 0;
		m_iIndex = 0;
		m_iStart = 0;

		mTJDFontSize = PbFFConstants.getTJDFontSize(getContext());

		initStrokeWidth();
	}

	/**
	 * All widths are dp converted to pixels. Volume bars are 0.5 dp in portrait and 1 dp
	 * otherwise, and isPortrait returns true here.
	 */
	protected void initStrokeWidth() {
		strokeWidthCurve = PbViewTools.dip2pxF(getContext(), 0.7f);
		strokeTrendWidthCurve = PbViewTools.dip2pxF(getContext(), 0.7f);
		strokeWidthBackgroundBorder = PbViewTools.dip2pxF(getContext(), 0.7f);
		strokeWithKCandle = PbViewTools.dip2pxF(getContext(), 1f);
		strokeWidthIndexLine = PbViewTools.dip2pxF(getContext(), 0.7f);
		strokeWithColorDot = PbViewTools.dip2pxF(getContext(), 1f); // 4in1颜色点
		if (isPortrait()) {
			strokeWithVolume = PbViewTools.dip2pxF(getContext(), 0.5f); // 量
		} else {
			strokeWithVolume = PbViewTools.dip2pxF(getContext(), 1f); // 量
		}
		strokeWithRule = PbViewTools.dip2pxF(getContext(), 0.8F);
		strokeWidthDash = PbViewTools.dip2pxF(getContext(), 0.5f); // 4in1指标分时权数线
		strokeWidthText = PbViewTools.dip2pxF(getContext(), 0.3f);
	}

	/**
	 * Reads the scaled K-line width from the utility class rather than m_iItemWidth, which the
	 * step math uses.
	 */
	public float getItemWidth() {
		return PbContractDetailUtil.getKLineWidthAfterScale(getContext());
	}

	public float getSeparateWidth() {
		return m_iItemWidth / STEP_DIV;
	}

	/**
	 * The step is the item width plus a quarter of it; for example, m_iItemWidth 8 gives 8 + 2 =
	 * 10 px between item origins.
	 */
	public float getStepWidth() {
		return m_iItemWidth + getSeparateWidth();
	}

	/**
	 * The scale getters and bounds below return 0 until drawAR0 exists.
	 */
	public double getYScale() {
		if (drawAR0 != null) {
			return drawAR0.YScale;
		}
		return 0;
	}

	public double getXScale() {
		if (drawAR0 != null) {
			return drawAR0.XScale;
		}
		return 0;
	}

	public int getBottomOfMain() {
		if (drawAR0 != null) {
			return drawAR0.bottom;
		}
		return 0;
	}

	/**
	 * Index 0 selects the main area and n > 0 selects subViews[n-1]; for example, 2 returns
	 * subViews.get(1). Negative or too large indexes fall back to the main area.
	 */
	public PbDrawLimit getDrawLimit(int topOfMain) {
		if (topOfMain == 0) {
			return drawAR0;
		} else if (topOfMain > 0) {
			if (subViews != null && topOfMain - 1 < subViews.size()) {
				return subViews.get(topOfMain - 1);
			}
		}
		return drawAR0;
	}

	/**
	 * Falls back to the main area when there are no sub views.
	 */
	public PbDrawLimit getLastSubView() {
		if (subViews != null && subViews.size() > 0) {
			return subViews.get(subViews.size() - 1);
		}
		return drawAR0;
	}

	public int getSubViewSize() {
		if (subViews != null) {
			return subViews.size();
		}
		return 0;
	}

	public int getTopOfMain() {
		if (drawAR0 != null) {
			return drawAR0.top;
		}
		return 0;
	}

	public int getLeftOfMain() {
		return mLineLeft;
	}

	public int getRightOfMain() {
		return mLineRight;
	}

	/**
	 * Returns an empty array here; drawTJDTradeLineItem reads element 0 of the result when
	 * lastTick is true.
	 */
	public int[] getMiddleYPrice(int type) {
		int[] result = new int[0];
		return result;
	}

	/**
	 * 分时画线交易线是否显示，默认为true
	 */
	protected boolean isDrawTJDTradeLineShow() {
		// Both display preferences default to true when the key has never been stored.
		return (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_DRAW_LINE_TRADE_SHOW", true));
	}

	/**
	 * 画线 线是否显示，默认为true
	 */
	protected boolean isLineShow() {
		return (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_SHAPE_LINE_SHOW", true));
	}

	@Override
	public boolean locationPointByKLine(PbPoint point) {
		int index = getIndexFromDateTime(point.date, point.time);
		if (index == NOT_FOUND_FROM_DATE_TIME) {
			return false;
		}
		point.y = getYFromPrice(point.price);
		point.x = getCordiXFromIndex(index);
		PbLog.d(TAG, "locationPointByKLine: " + point.x + "，" + point.y);
		return true;
	}

	/**
	 * Only x is recomputed; y keeps its previous value even though it is logged.
	 */
	public boolean locationPointXByKLine(PbPoint point) {
		int index = getIndexFromDateTime(point.date, point.time);
		if (index == NOT_FOUND_FROM_DATE_TIME) {
			return false;
		}
		point.x = getCordiXFromIndex(index);
		PbLog.d(TAG, "locationPointByKLine: " + point.x + "，" + point.y);
		return true;
	}

	/**
	 * 根据y 轴坐标反推得到price
	 * 
	 * @param yCord
	 * @return price的实际值 例如：1132345
	 */
	public int getPriceFromY(float yCord) {
		PbDrawLimit dr = getDrawLimit(0);
		return dr.getValueFromY(yCord);
	}

	@Override
	public String getFormattedShowPriceFromY(float yCord) {
		String priceString = PbViewTools.getStringByPrice(formatPriceByPriceMovement(getPriceFromY(yCord)),
				1, getPriceDecimal(), getPriceRate());
		return priceString;
	}

	@Override
	public String getFormattedShowPrice(int price) {
		String priceString = PbViewTools.getStringByPrice(formatPriceByPriceMovement(price),
				1, getPriceDecimal(), getPriceRate());
		return priceString;
	}

	@Override
	public PbDrawLimit getLimit() {
		return drawAR0;
	}

	@Override
	public void onTuneVolume(PbPoint point, boolean bRise) {
		if (point != null) {
			float priceMove = PbTradeUtils.getMinPriceStep(getStockRecord());
			if (priceMove == 0) {
				priceMove = getCalculatedPriceMove();
			}
			if (priceMove != 0) {
				int value = (int) (priceMove * getPriceRate());
				if (bRise) {
					point.price += value;
				} else {
					point.price -= value;
				}
				point.y = getYFromPrice(point.price);
			}
		}
	}

	/**
	 * Example: with m_iStart 100, index 103, step 10 and a draw start of 51, x = 3 * 10 + 51 = 81.
	 */
	public float getCordiXFromIndex(int index) {
		return (index - m_iStart) * getStepWidth() + getDrawStart();
	}

	/**
	 * 根据index 获取交易线y 坐标
	 * 
	 * @param index
	 * @return lineTradeTouchY
	 */
	public float getLineTradeTouchY(PbLineTradeDataInjector lineTradeInjector, int index) {
		String strNewCloseValue = lineTradeInjector.getLineTradeList().get(index).value;
		return getCordiYFromPriceString(strNewCloseValue);
	}

	// 获取交易线的Y值
	public float getLineTradeTouchYItem(PbLineTradeModel item, int editMode) {
		if (editMode == 2 || editMode == 1) {
			String strNewCloseValue = item.value;
			mCurrentTouchY = getCordiYFromPriceString(strNewCloseValue);
		}
		return mCurrentTouchY;
	}

	/**
	 * Both getters return 0 when there is no stock record, which is always so with this class's
	 * getStockRecord; a zero rate turns every price into 0 in getCordiYFromPrice.
	 */
	protected int getPriceDecimal() {
		int priceDecimal = 0;
		PbStockRecord stockRecord = getStockRecord();
		if (stockRecord != null) {
			priceDecimal = stockRecord.PriceDecimal;
		}
		return priceDecimal;
	}

	protected int getPriceRate() {
		int priceRate = 0;
		PbStockRecord stockRecord = getStockRecord();
		if (stockRecord != null) {
			priceRate = stockRecord.PriceRate;
		}
		return priceRate;
	}

	/**
	 * 根据交易线string 类型获取交易线的Y值
	 * 
	 * @param dataValue
	 * @return
	 */
	protected float getCordiYFromPriceString(String dataValue) {
		float cordiY = 0;
		float dataValueFloat = PbSTD.StringToValue(dataValue);
		cordiY = getCordiYFromPrice(dataValueFloat);
		return cordiY;
	}

	/**
	 * Example: 3512.5 with PriceRate 1000 gives the integer price 3512500; the fraction left after
	 * scaling is truncated.
	 */
	protected float getCordiYFromPrice(float dataValueFloat) {
		int dataValueInt = (int) (dataValueFloat * getPriceRate());
		return getCordiYFromPriceWithRate(dataValueInt);
	}

	protected float getCordiYFromPriceWithRate(int dataValueInt) {
		float cordiY = 0;
		int price = dataValueInt;
		cordiY = getYFromPrice(price);
		// Clamping means a price above the visible range comes back as mLineTopY and one below it
		// as mLineBottomY.
		cordiY = Math.min(Math.max(cordiY, mLineTopY), mLineBottomY);
		return cordiY;
	}

	/**
	 * 根据y 轴坐标反推得到price，y 限制在绘图区域内
	 * 
	 * @param yCord
	 * @return price的实际值
	 */
	public int getPriceFromCordiY(float yCord) {
		int realPrice = 0;
		float Y = 0;
		Y = Math.min(Math.max(yCord, mLineTopY), mLineBottomY);
		realPrice = getPriceFromY(Y);
		return realPrice;
	}

	/**
	 * 根据y 轴坐标得到按最小变动价位格式化后的价格
	 * 
	 * @param yCord
	 * @return price的实际值
	 */
	public int getFormattedPriceFromCordiY(float yCord) {
		int priceDouble = getPriceFromCordiY(yCord);
		int formattedValue = formatPriceByPriceMovement(priceDouble);
		return formattedValue;
	}

	/**
	 * 格式化价格字符串，默认返回"--"
	 * 
	 * @param price
	 * @return
	 */
	protected String getFormattedDecimalPrice(String price) {
		return "--";
	}

	public void setIpLineTrade(PbLineTradeDataInjector lineTradeInjector) {
		this.lineTradeInjector = lineTradeInjector;
	}

	public void setDataInjectorForTJD(PbTJDDataInterface dataInjectorForTJD) {
		this.dataInjectorForTJD = dataInjectorForTJD;
	}

	/**
	 * 判断点击位置是否在画线交易线触摸区域内
	 *
	 * @param touchY
	 * @return
	 */
	public boolean isInLineTradeTouchRange(float touchY) {
		if (lineTradeInjector == null) {
			return false;
		}

		if (lineTradeInjector.getLineTradeData() == null) {
			return false;
		}

		String strNewCloseValue = lineTradeInjector.getLineTradeData().value;
		float newMCurrentTouchY = getCordiYFromPriceString(strNewCloseValue);
		mCurrentTouchY = newMCurrentTouchY;
		if (Math.abs(touchY - newMCurrentTouchY) < PbViewTools.dip2pxF(getContext(), 8)) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the absolute gap between this touch and the current line to disY, so it grows with
	 * every move event. For example, with the line at 300 and moves at 303, 306 and 310, disY
	 * becomes 3 + 6 + 10 = 19.
	 */
	private void getLineTradeMoveRange(float touchY) {
		if (lineTradeInjector == null) {
			return;
		}

		if (lineTradeInjector.getLineTradeData() == null) {
			return;
		}

		String strNewCloseValue = lineTradeInjector.getLineTradeData().value;
		float newMCurrentTouchY = getCordiYFromPriceString(strNewCloseValue);
		mCurrentTouchY = newMCurrentTouchY;
		disY += Math.abs(touchY - newMCurrentTouchY);
	}

	/**
	 * 改变画线交易触摸控制
	 *
	 * @param touchY
	 */
	public void changeLineTradeTouch(float touchY) {
		int isChangePosition = 0;
		ArrayList<PbLineTradeModel> lineTradeList = lineTradeInjector.getLineTradeList();

		// 是否能点中目标交易线
		isChange = false;
		// Only the first match counts, so where lines overlap the one earlier in the list wins.
		if (lineTradeList != null && !lineTradeList.isEmpty()) {
			for (int index = 0; index < lineTradeList.size(); index++) {
				String strNewCloseValue = lineTradeList.get(index).value;
				float newMCurrentTouchY = getCordiYFromPriceString(strNewCloseValue);

				// The tolerance here is 10 dp, wider than the 8 dp used for the current line, so a
				// tap near both is taken by the current line in checkDown first.
				if (Math.abs(touchY - newMCurrentTouchY) < PbViewTools.dip2pxF(getContext(), 10)) {
					isChange = true;
					isChangePosition = index;
					break;
				}
			}
		}

		// 点中目标交易线后，互换目标交易线和之前编辑/新增的交易线
		if (isChange) {
			// A tap that switches lines clears the edit window's confirmNoClick flag before any
			// swap.
			PbLineTradeEditWindow.confirmNoClick = false;

			if (lineTradeInjector.getLineTradeData() != null) {
				// An empty id marks a line that has not been saved. If it was not moved and no
				// button changed, it is dropped and the tapped line becomes current.
				if (lineTradeInjector.getLineTradeData().id.equals("") && !lineMove && !PbLineTradeEditWindow.isLineTradeButtonChanged()) {
					lineTradeInjector.setLineTradeData(null);
					lineTradeList.get(isChangePosition).setIsChecked(true);
					lineTradeInjector.setLineTradeData(lineTradeList.get(isChangePosition));
					lineTradeList.remove(isChangePosition);

				} else {
					// After a move or a button change, the tapped list entry is passed to saveLine
					// and the list is left as it is.
					if (lineMove || PbLineTradeEditWindow.isLineTradeButtonChanged()) {
						lineTradeInjector.saveLine(lineTradeList.get(isChangePosition));
					} else {
						// Otherwise the current line is unchecked and the edit window's backup is
						// appended. Appending at the end keeps isChangePosition valid: [A, B]
						// tapped at 1 becomes [A, B, backup], B is promoted, and the list ends as
						// [A, backup].
						lineTradeInjector.getLineTradeData().setIsChecked(false);
						lineTradeList.add(PbLineTradeEditWindow.backup);
						lineTradeList.get(isChangePosition).setIsChecked(true);
						lineTradeInjector.setLineTradeData(lineTradeList.get(isChangePosition));
						lineTradeList.remove(isChangePosition);
					}
				}

			} else {
				// With no current line, the tapped entry is simply promoted and removed from the
				// list.
				lineTradeList.get(isChangePosition).setIsChecked(true);
				lineTradeInjector.setLineTradeData(lineTradeList.get(isChangePosition));
				lineTradeList.remove(isChangePosition);
			}
		}
	}

	/**
	 * 检测 按下
	 *
	 * @param event
	 * @return
	 */
	public boolean checkDown(MotionEvent event, IPMagnifierTouchEvent iMagnifierTouchEvent) {
		boolean ret = false;

		// While already dragging, every down is consumed.
		if (isInDragLineMode()) {
			return true;
		}

		// In edit mode the down starts timing a tap and resets the drag distance.
		if (isInEditLineMode()) {
			downTime = System.currentTimeMillis();
			disY = 0;
			// 检测是否在编辑交易线区域
			if (isInLineTradeTouchRange(event.getY())) {
				// A touch on the current line switches to drag mode 3, redraws and opens the
				// magnifier at the finger.
				lineTradeInjector.setEditMode(3);
				invalidate();
				if (iMagnifierTouchEvent != null)
					iMagnifierTouchEvent.intoMagnifyMode(new PointF(event.getX(), event.getY()), this);
				ret = true;
				return ret;
			}

			// Otherwise the down is consumed only when it lands within 10 dp of a listed line, so
			// that checkUp can treat it as a tap. In any mode other than 2 or 3 this returns
			// false.
			ArrayList<PbLineTradeModel> lineTradeList = lineTradeInjector.getLineTradeList();
			if (lineTradeList == null || lineTradeList.isEmpty()) {
				ret = false;
				return ret;
			}
			for (int index = 0; index < lineTradeList.size(); index++) {
				String strNewCloseValue = lineTradeList.get(index).value;
				float tradeY = getCordiYFromPriceString(strNewCloseValue);
				if (Math.abs(event.getY() - tradeY) < PbViewTools.dip2pxF(getContext(), 10)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Both point checks only report whether drag mode 3 is active; the event is not read.
	 */
	public boolean checkPointDown(MotionEvent event) {
		boolean ret = false;
		if (isInDragLineMode()) {
			ret = true;
		}
		return ret;
	}

	public boolean checkPointUp(MotionEvent event) {
		boolean ret = false;
		if (isInDragLineMode()) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 检测 滑动
	 *
	 * @param event
	 * @param iMagnifierTouchEvent
	 * @return
	 */
	public boolean checkMove(MotionEvent event, IPMagnifierTouchEvent iMagnifierTouchEvent) {
		// The line moves only after the accumulated distance passes 10 dp while in drag mode. Each
		// move then redraws at the finger, sets lineMove and updates the magnifier.
		boolean ret = false;
		getLineTradeMoveRange(event.getY());
		if (disY > PbViewTools.dip2px(10) && isInDragLineMode()) {
			onMoveTradeLine(event, 3);
			ret = true;
			lineMove = true;
			if (iMagnifierTouchEvent != null)
				iMagnifierTouchEvent.magnifying(new PointF(event.getX(), event.getY()));
		}
		return ret;
	}

	/**
	 * 检测 抬起
	 *
	 * @param event
	 * @param iMagnifierTouchEvent
	 * @return
	 */
	public boolean checkUp(MotionEvent event, IPMagnifierTouchEvent iMagnifierTouchEvent) {
		// A quick release is treated as a tap even in drag mode. A slower release commits the drag
		// in mode 2.
		boolean ret = false;
		// 是否单击事件
		boolean isTap = (System.currentTimeMillis() - downTime < 300) ? true : false;
		// disY is cleared before either branch, so the next gesture starts from zero.
		disY = 0;
		// The tap path reads lineTradeInjector without a null check. After a move or button change
		// the mode just returns to 2; otherwise onUpLineY restores and redraws the line.
		if (isTap) {
			changeLineTradeTouch(event.getY());

			if (lineMove || PbLineTradeEditWindow.isLineTradeButtonChanged()) {
				lineTradeInjector.setEditMode(2);
			} else {
				onUpLineY(event, 2);
			}
			invalidate();
			if (iMagnifierTouchEvent != null)
				iMagnifierTouchEvent.quitMagnifyMode(new PointF(event.getX(), event.getY()));
			ret = false;

		} else if (isInDragLineMode()) {
			// A slow release in drag mode first checks whether the finger left the chart, then
			// commits the line at the release position in mode 2.
			checkTouchOutOfRange(event);
			onMoveTradeLine(event, 2);
			lineMove = true;
			if (iMagnifierTouchEvent != null)
				iMagnifierTouchEvent.quitMagnifyMode(new PointF(event.getX(), event.getY()));
			ret = true;
		}
		return ret;
	}

	/**
	 * 抬起画线交易编辑虚线
	 *
	 * @param event
	 * @param mode
	 */
	public void onUpLineY(MotionEvent event, int mode) {
		// In mode 3 a checked line is redrawn at most once every 20 ms.
		if (mode == 3) {
			if (lineTradeInjector.getLineTradeData().isChecked) {
				if (!filterRender(20)) {
					return;
				}
			}

		}

		// The touch Y is truncated to whole pixels and clamped to the main area before use.
		mCurrentTouchY = (int) event.getY();
		if (mCurrentTouchY < mLineTopY) {
			mCurrentTouchY = mLineTopY;
		}
		if (mCurrentTouchY > mLineBottomY) {
			mCurrentTouchY = mLineBottomY;
		}

		lineTradeInjector.setEditMode(mode);
		if (lineTradeInjector.getLineTradeData() != null) {
			// For a saved line (non-empty id), the edit window's backup replaces the current data,
			// so the line snaps back to its stored price.
			if (!lineTradeInjector.getLineTradeData().id.equals("")) {
				lineTradeInjector.setLineTradeData(PbLineTradeEditWindow.backup);
			}
			mCurrentTouchY = getCordiYFromPriceString(lineTradeInjector.getLineTradeData().value);

		}

		// Dropping the cached bitmap forces a full redraw of the restored state.
		saveCanvas(false);
		invalidate();
	}

	protected float getStockPriceMove() {
		float priceMove = 0;
		PbStockRecord record = getStockRecord();
		if (record != null) {
			// Looks up the name table entry by market and contract; values below min_valid_value
			// count as missing and give 0.
			PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(record.MarketID, record.ContractID);
			if (item != null && item.PriceMovement >= PbFFConstants.min_valid_value) {
				priceMove = item.PriceMovement;
			}
		}
		return priceMove;
	}

	public float getCalculatedPriceMove() {
		return priceMovement;
	}

	/**
	 * Must be called after the stock changes, or price snapping keeps using the previous stock's
	 * movement.
	 */
	public void onStockChanged() {
		priceMovement = getStockPriceMove();
	}

	protected void calculatePriceStep() {

	}

	protected int formatPriceByPriceMovement(int priceDouble) {
		return PbViewTools.formatPriceByPriceMovement(priceMovement, priceDouble, getPriceRate());
	}

	public void setSignalData(PbGDSignalInterface data) {
		signalData = data;
	}

	public void setDrawLineItems(IPDrawingLineData drawLineItems) {
		this.drawLineItems = drawLineItems;
	}

	public boolean updatePopWindow(boolean inMainChart, float x, float y, IPPopWindow popWindow) {
		return true;
	}

	public int getLimitLeft() {
		return getFirstDrawLeft();
	}

	public int getLimitRight() {
		return getLastDrawRight();
	}

	/**
	 * Uses mCurrentPoint, which stays null until onMoveLine has run once.
	 */
	public boolean updatePopWindow(IPPopWindow popWindow) {
		return updatePopWindow(true, mCurrentPoint.x, mCurrentPoint.y, popWindow);
	}

	public boolean onMoveLine(float x, float y, IPPopWindow popWindow) {
		// x is clamped to the line area; y is passed through unclamped.
		if (mCurrentPoint == null) {
			mCurrentPoint = new PointF();
		}
		mCurrentPoint.x = x;
		mCurrentPoint.y = y;
		if (mCurrentPoint.x < mLineLeft) {
			mCurrentPoint.x = mLineLeft;
		}
		if (mCurrentPoint.x > mLineRight) {
			mCurrentPoint.x = mLineRight;
		}

		return updatePopWindow(true, mCurrentPoint.x, mCurrentPoint.y, popWindow);
	}

	public boolean isInEditLineMode() {
		if (lineTradeInjector != null) {
			if (lineTradeInjector.getEditMode() == 2) {
				return true;
			}
		}
		return false;
	}

	public boolean isInDragLineMode() {
		if (lineTradeInjector != null) {
			if (lineTradeInjector.getEditMode() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns -1 when there is no injector, a value that matches none of the edit modes 1 to 3.
	 */
	protected int getLineMode() {
		int lineMode = -1;
		if (lineTradeInjector != null) {
			lineMode = lineTradeInjector.getEditMode();
		}
		return lineMode;
	}

	protected Point getPopPoint(float x, IPPopWindow popWindow, int downX) {
		float spaceEnd = popWindow.getX();
		int width_pop = popWindow.getPopInfoWidth();
		if (popWindow.getX() < (mLineLeft + mLineRight) / 2) { // 在左边
			if (x < width_pop) { // 显示在右边
				spaceEnd = mLineRight - width_pop;
			}
		} else { // 在右边
			if (x > mLineRight - width_pop) { // 显示在左边
				spaceEnd = mLineLeft;
			}
		}

		// A down position closer to the left edge than the popup width always forces the
		// right-edge placement.
		if (downX < width_pop) { // 显示在右边
			spaceEnd = mLineRight - width_pop;
		}

		// The popup's top is always aligned with the main area's top.
		int y_Pop = drawAR0.top;
		return new Point((int) spaceEnd, y_Pop);
	}

	/**
	 * Returns 54 when y is more than half LINE_TRADE_DISTANCE above the top limit, 55 when it is
	 * more than that below the bottom limit, and 0 otherwise.
	 */
	public static int outOfRange(float y, int topYLimit, int bottomYLimit) {

		// 超出上限
		if (y + PbFFConstants.LINE_TRADE_DISTANCE / 2 < topYLimit) {
			return 54;
		} else if (y > bottomYLimit + PbFFConstants.LINE_TRADE_DISTANCE / 2) { // 超出下限
			return 55;
		}
		return 0;
	}

	public void checkTouchOutOfRange(MotionEvent event) {
		// The first out-of-range result is only remembered; a second call with the same side in a
		// row resets the line data and clears the state. For example, two releases above the top
		// give 54, then a reset.
		int type = outOfRange(event.getY(), mLineTopY, mLineBottomY);
		if (mRangeState == type && (type == 55 || type == 54)) {
			lineTradeInjector.resetLineTradeData();
			mRangeState = 0;
		} else {
			mRangeState = type;
		}
	}

	protected boolean isDayCycle(int cycle) {
		return PbFFConstants.isDayCycle(cycle);
	}

	/**
	 * 移动画线交易线
	 *
	 * @param event
	 * @param mode
	 */
	public void onMoveTradeLine(MotionEvent event, int mode) {
		// Throttles mode-3 redraws of a checked line to one per 20 ms.
		if (mode == 3) {
			if (lineTradeInjector.getLineTradeData().isChecked) {
				if (!filterRender(20)) {
					return;
				}
			}
		}

		// The touch Y is truncated to whole pixels and clamped before the price is derived from
		// it.
		mCurrentTouchY = (int) event.getY();
		if (mCurrentTouchY < mLineTopY) {
			mCurrentTouchY = mLineTopY;
		}
		if (mCurrentTouchY > mLineBottomY) {
			mCurrentTouchY = mLineBottomY;
		}

		lineTradeInjector.setEditMode(mode);
		// The int price from the clamped Y is widened to float for setLineTradePrice.
		float price = getPriceFromCordiY(mCurrentTouchY);
		lineTradeInjector.setLineTradePrice(price);

		// When committing a checked line (mode 2), Y snaps to the stored price string and the
		// cached bitmap is released. While dragging, caching is turned on only for a checked line
		// in mode 3.
		if (mode == 2 && lineTradeInjector.getLineTradeData().isChecked) {
			mCurrentTouchY = getCordiYFromPriceString(lineTradeInjector.getLineTradeData().value);
			saveCanvas(false);
		} else {
			saveCanvas(mode == 3 && lineTradeInjector.getLineTradeData().isChecked);
		}
		invalidate();
	}

	/**
	 * After recycle the bitmap must not be drawn again, which is why the field is nulled here.
	 */
	public void saveCanvas(boolean bSave) {
		saveCanvas = bSave;
		if (!bSave) {
			canvasSaved = false;
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	/**
	 * The main area's left edge plus the offset that right-aligns the bars, plus one pixel.
	 */
	protected float getDrawStart() {
		return mLineLeft + xCordOffset + 1;
	}

	protected void calculateXCordOffset(int n) {
		// Right-aligns n items. For example, with left 0, right 1000, no padding, n 50 and step
		// 10, the offset is 500, so the first item starts at 501.
		xCordOffset = mLineRight - mLineLeft - getXRightPadding() - (n) * getStepWidth();
	}

	protected float getXRightPadding() {
		return 0;
	}

	@Override
	public PbStockRecord getStockRecord() {
		return null;
	}

	public float getXFormDateTime(int date, int time, int cycle) {
		return 0;
	}

	@Override
	public int getCycle() {
		return 0;
	}

	protected boolean isPopRight(int left_spaceEnd) {
		// True when the client area's center lies at or right of the given x.
		return mClientRect.centerX() >= left_spaceEnd;
	}

	@Override
	public boolean isPointOutOfDataBoundary(float x, float y) {
		return false;
	}

	@Override
	public PbFFView getMagnifierSourceKline() {
		return this;
	}

	public int getIndexFromCordiX(float x) {
		return 0;
	}

	public int getIndexFromDateTime(int date, int time) {
		return NOT_FOUND_FROM_DATE_TIME;
	}

	public float getYFromPrice(int price) {
		return 0;
	}

	@Override
	public boolean getKLineInfo(PbPoint point) {
		return false;
	}

	/**
	 * Draws every listed, non-current line-trade line as a dashed line with a label box. In mode 1
	 * the whole list is hidden when the line-trade preference is off.
	 */
	protected void drawTJDTradeLine(Canvas canvas, PbLineTradeDataInjector lineTradeInjector) {
		if (lineTradeInjector == null) {
			return;
		}

		ArrayList<PbLineTradeModel> lineTradeList = lineTradeInjector.getLineTradeList();
		if (lineTradeList == null || lineTradeList.size() == 0) {
			return;
		}

		int editTradeMode = lineTradeInjector.getEditMode();

		if (editTradeMode == 1) {
			if (!isDrawTJDTradeLineShow()) {
				return;
			}
		}

		// Each Y is clamped by getLineTradeTouchY, so every listed line is drawn inside the main
		// area.
		for (int index = 0; index < lineTradeList.size(); index++) {
			float lineTradeTouchY = getLineTradeTouchY(lineTradeInjector, index);

			int color = 0;
			if (lineTradeTouchY >= mLineTopY && lineTradeTouchY <= mLineBottomY) {
				// The box color is buy-open, sell-open or offset. A paused line overrides it with
				// the paused color while the label is built.
				if (lineTradeList.get(index).isOpen() && lineTradeList.get(index).isBuy()) {// 开多
					color = PbFFConstants.getTJDBuyRectColor();
				} else if (lineTradeList.get(index).isOpen() && lineTradeList.get(index).isSell()) {// 开空
					color = PbFFConstants.getTJDSellRectColor();
				} else {// 平仓
					color = PbFFConstants.getTJDOffsetRectColor();
				}

				int colorLine = PbThemeManager.getInstance().getColorById("c_5_28");
				linePaint.setColor(colorLine);
				linePaint.setStrokeWidth(2.f);
				linePaint.setStyle(Paint.Style.STROKE);
				PathEffect effects = getTjdPathEffect();
				linePaint.setPathEffect(effects);
				basePath.reset();
				basePath.moveTo(mLineLeft, lineTradeTouchY);
				basePath.lineTo(mLineRight, lineTradeTouchY);
				canvas.drawPath(basePath, linePaint);

				if (drawTJDPriceRect()) {
					mPaint.setTextSize(mTJDFontSize);
					// For example, an open buy of 2 reads "画线：买2手", and a paused offset sell of 1
					// reads "画线：暂停 , 平多1手".
					StringBuilder text = new StringBuilder("画线：");
					if (lineTradeList.get(index).isPaused()) {
						text.append("暂停 , ");
						color = PbThemeManager.getInstance().getColorById("c_5_27");
					}
					if (lineTradeList.get(index).isOpen()) {
						text.append(lineTradeList.get(index).isBuy() ? "买" : "");
						text.append(lineTradeList.get(index).isSell() ? "卖" : "");
						text.append(String.valueOf(lineTradeList.get(index).volume));
						text.append("手");
					} else if (lineTradeList.get(index).isOffset()) {
						text.append("平");
						text.append(lineTradeList.get(index).isSell() ? "多" : "空");
						text.append(lineTradeList.get(index).volume);
						text.append("手");
					}

					String txt = text.toString();

					int textMargin = 10;
					int textPadding = 10;
					int textHeight = mTJDFontSize + 16;
					// The box is text width plus 10 px on each side, and font size plus 16 px
					// high, hanging below the line.
					int rectWidth = textMargin + (int) mPaint.measureText(txt) + textPadding;
					RectF rectf = new RectF();
					// The right-edge anchor applies only in mode 1; while editing, labels always
					// sit at the left.
					if (bHoldLineShowOnRight && editTradeMode == 1) {
						rectf.set(mLineRight - textMargin - rectWidth, lineTradeTouchY, mLineRight - textMargin, lineTradeTouchY + textHeight);
					} else {
						rectf.set(mLineLeft, lineTradeTouchY, mLineLeft + rectWidth, lineTradeTouchY + textHeight);
					}
					if (lineTradeTouchY < mLineTopY) {
						rectf.offsetTo(rectf.left, mLineTopY);
					} else if (lineTradeTouchY > mLineBottomY) {
						rectf.offsetTo(rectf.left, mLineBottomY);
					}

					mPaint.setColor(color);
					mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					canvas.drawRect(rectf, mPaint);
					mPaint.setStrokeWidth(0);
					mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_4"));
					mPaint.setTextSize(mTJDFontSize);

					int leftAddTop = textPadding; // 调节文字居中
					int strength = 0;
					int strLength = 0;
					PbViewTools.DrawText(canvas, txt, (int) rectf.left + leftAddTop - strength, (int) rectf.right - leftAddTop - strLength,
							(int) rectf.top + strength, (int) rectf.bottom - strength, mPaint);
				}
			}
		}
		// Puts back the text size that the box labels changed.
		mPaint.setTextSize(mFontSize);
	}

	/**
	 * Draws the current line-trade line, whose style and label depend on the edit mode.
	 */
	protected void drawTJDTradeLineItem(Canvas canvas, PbLineTradeDataInjector lineTradeInjector, boolean lastTick) {
		if (lineTradeInjector == null) {
			return;
		}

		PbLineTradeModel lineTradeData = lineTradeInjector.getLineTradeData();
		if (lineTradeData == null) {
			return;
		}

		int editTradeMode = lineTradeInjector.getEditMode();

		// In mode 1 an empty line, or one hidden by the preference, is skipped.
		if (editTradeMode == 1) {
			if (lineTradeData.isEmpty()) {
				return;
			}
		}

		if (editTradeMode == 1) {
			if (!isDrawTJDTradeLineShow()) {
				return;
			}
		}

		// A new, unmoved line is first priced at the chart's middle: the first value of
		// getMiddleYPrice(2) when lastTick is true, otherwise the price at mLineMidY.
		if (!lineMove && (lineTradeData.id.equals(""))) {
			int value;

			if (lastTick) {
				value = getMiddleYPrice(2)[0];
			} else {
				value = getPriceFromCordiY(mLineMidY);
			}

			lineTradeInjector.setLineTradePrice(value); // 当前值
		}

		// Modes 1 and 2 take the Y from the stored price; mode 3 takes the finger's Y.
		float lineTradeTouchY = getLineTradeTouchYItem(lineTradeData, editTradeMode);
		int color = 0;
		int colorLine = 0;
		if (lineTradeTouchY >= mLineTopY && lineTradeTouchY <= mLineBottomY) {
			if (lineTradeData.isOpen() && lineTradeData.isBuy()) {// 开多
				color = PbFFConstants.getTJDBuyRectColor();
			} else if (lineTradeData.isOpen() && lineTradeData.isSell()) {// 开空
				color = PbFFConstants.getTJDSellRectColor();
			} else {// 平仓
				color = PbFFConstants.getTJDOffsetRectColor();
			}

			// Modes 2 and 3 use a solid 3 px line with no dash; mode 1 uses the dashed 2 px line.
			if (editTradeMode == 2 || editTradeMode == 3) {
				colorLine = PbThemeManager.getInstance().getColorById("c_5_19");
				linePaint.setColor(colorLine);
				linePaint.setStrokeWidth(3.f);
				linePaint.setStyle(Paint.Style.STROKE);
				linePaint.setPathEffect(null);
			} else if (editTradeMode == 1) {// 普通状态，虚线
				colorLine = PbThemeManager.getInstance().getColorById("c_5_28");
				linePaint.setColor(colorLine);
				linePaint.setStrokeWidth(2.f);
				linePaint.setStyle(Paint.Style.STROKE);
				PathEffect effects = getTjdPathEffect();
				linePaint.setPathEffect(effects);
			}

			basePath.reset();
			basePath.moveTo(mLineLeft, lineTradeTouchY);
			basePath.lineTo(mLineRight, lineTradeTouchY);
			canvas.drawPath(basePath, linePaint);

			// In mode 2 three concentric circles of radius 13, 10 and 7 px mark the drag handle at
			// the horizontal center.
			if (editTradeMode == 2) {
				circlePaint.setAntiAlias(true);
				circlePaint.setColor(colorLine);
				canvas.drawCircle((mLineLeft + mLineRight) / 2, lineTradeTouchY, 13.f, circlePaint); // 外圆
				circlePaint.setColor(PbFFConstants.getTJDCircleColor());
				canvas.drawCircle((mLineLeft + mLineRight) / 2, lineTradeTouchY, 10.f, circlePaint); // 内圆
				circlePaint.setColor(colorLine);
				canvas.drawCircle((mLineLeft + mLineRight) / 2, lineTradeTouchY, 7.f, circlePaint); // 圆心
			}

			if (drawTJDPriceRect()) {
				mPaint.setTextSize(mTJDFontSize);
				StringBuilder text = new StringBuilder();
				text.append("画线：");
				if (lineTradeData.isPaused()) {
					text.append("暂停 ");
					color = PbThemeManager.getInstance().getColorById("c_5_27");
				}
				// In modes 2 and 3 the label shows the formatted price; with the default formatter
				// that yields "画线：--, 卖3手" for a sell-open of 3.
				if (editTradeMode == 2 || editTradeMode == 3) {
					// 设置虚线内容为交易线值
					String strValue = getFormattedDecimalPrice(lineTradeData.value);
					text.append(strValue != null ? strValue : "");
				}
				if (lineTradeData.isOpen()) {
					// The text always starts with the prefix, so the ", " separator is always
					// added.
					if (text.length() > 0) {
						text.append(", ");
					}
					text.append(lineTradeData.isBuy() ? "买" : "");
					text.append(lineTradeData.isSell() ? "卖" : "");
					text.append(String.valueOf(lineTradeData.volume));
					text.append("手");
				} else if (lineTradeData.isOffset()) {
					if (text.length() > 0) {
						text.append(", ");
					}
					text.append("平");
					text.append(lineTradeData.isSell() ? "多" : "空");
					text.append(lineTradeData.volume);
					text.append("手");
				}

				String txt = text.toString();
				int textMargin = 10;
				int textPadding = 10;
				int textHeight = mTJDFontSize + 16;
				int rectWidth = textMargin + (int) mPaint.measureText(txt) + textPadding;
				RectF rectf = new RectF();
				if (bHoldLineShowOnRight && editTradeMode == 1) {
					rectf.set(mLineRight - textMargin - rectWidth, lineTradeTouchY, mLineRight - textMargin, lineTradeTouchY + textHeight);
				} else {
					rectf.set(mLineLeft, lineTradeTouchY, mLineLeft + rectWidth, lineTradeTouchY + textHeight);
				}
				if (lineTradeTouchY < mLineTopY) {
					rectf.offsetTo(rectf.left, mLineTopY);
				} else if (lineTradeTouchY > mLineBottomY) {
					rectf.offsetTo(rectf.left, mLineBottomY);
				}
				mPaint.setColor(color);// 虚线背景。内容不同，处理不同

				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawRect(rectf, mPaint);
				mPaint.setStrokeWidth(0);
				mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_4"));
				mPaint.setTextSize(mTJDFontSize);

				int leftAddTop = textPadding;
				int strength = 0;
				int strLength = 0;
				PbViewTools.DrawText(canvas, txt, (int) rectf.left + leftAddTop - strength, (int) rectf.right - leftAddTop - strLength,
						(int) rectf.top + strength, (int) rectf.bottom - strength, mPaint);
			}
		}
		// Puts back the default text size.
		mPaint.setTextSize(mFontSize);
	}

	protected String getZSPriceString(PbConditionTradeModel item) {
		// Both stop strings fall back to "0.0" when the stop is not an absolute price.
		return item.isAbsoluteStopLoss() ? PbViewTools.getStringByFloatPrice(item.positionStop.StopLossPrice, getPriceDecimal()) : "0.0";
	}

	protected String getZYPriceString(PbConditionTradeModel item) {
		return item.isAbsoluteStopProfit() ? PbViewTools.getStringByFloatPrice(item.positionStop.StopProfitPrice, getPriceDecimal()) : "0.0";
	}

	protected String getPCTJDPriceString(PbConditionTradeModel item) {
		// Returns an empty string for a trigger price of 0, and drawPCTJD skips those entries.
		float val = item.getOffsetTriggerPrice();
		if (val != 0) {
			return PbViewTools.getStringByFloatPrice(val, getPriceDecimal());
		}
		return "";
	}

	/**
	 * False here, which turns off both drawPCTJD and drawZSZYLine.
	 */
	protected boolean supportZSZYLine() {
		return false;
	}

	/**
	 * The paused color wins over the stop-loss and take-profit colors.
	 */
	protected int getZSZYRectBgColor(boolean isPaused, boolean isZS) {
		int color;
		if (isPaused) {
			color = PbThemeManager.getInstance().getColorById("c_5_27");
		} else {
			if (isZS) {
				color = PbThemeManager.getInstance().getColorById("c_24_20");
			} else {
				color = PbThemeManager.getInstance().getColorById("c_24_19");
			}
		}
		return color;
	}

	protected int getZSZYTextColor() {
		return PbThemeManager.getInstance().getColorById("c_21_9");
	}

	protected int getZSZYLineColor() {
		return PbThemeManager.getInstance().getColorById("c_5_28");
	}

	/**
	 * 获取条件交易矩形框的 left
	 * 
	 * @param showDefault 是否直接使用默认位置
	 * @return
	 */
	private float getRectLeft(boolean showDefault, ArrayList<RectF> checkedRect, float rectTop, int duration, int rectWidth) {
		// Starts at the left edge, or at the right edge minus margin and width. Unless showDefault
		// is set, each earlier box whose top lies within duration px pushes this one beside it,
		// clamped to minLeft..maxLeft.
		float rectLeft = 0;
		int margin = PbViewTools.dip2px(getContext(), 4);
		float minLeft = mLineLeft;
		float maxLeft = mLineRight - margin - rectWidth;
		// With a left edge at 0, a margin of 4 dp and an earlier box ending at 180, an overlapping
		// box starts at 180 plus that margin.
		if (bHoldLineShowOnRight) {
			rectLeft = maxLeft;
		} else {
			rectLeft = minLeft;
		}
		int count = 0;
		if (!showDefault && checkedRect != null && checkedRect.size() != 0) {
			for (RectF rectf : checkedRect) {
				if (Math.abs(rectTop - rectf.top) < duration) {
					if (bHoldLineShowOnRight) {
						rectLeft = rectf.left - margin - rectWidth;
					} else {
						rectLeft = rectf.right + margin;
					}
					count++;
					PbLog.e("PbLineTrade", " count :" + count);
				}
				if (rectLeft > maxLeft) {
					rectLeft = maxLeft;
				}
				if (rectLeft < minLeft) {
					rectLeft = minLeft;
				}
			}
		}
		return rectLeft;
	}

	private void initPaint() {
		// Paints and paths are created once, on first use, and reused for every line item.
		if (drawTextPaint == null) {
			drawTextPaint = PbLineConstants.getInitTextPaint();
		}

		if (drawPathPaint == null) {
			drawPathPaint = PbLineConstants.getInitPathPaint();
		}

		if (drawFillPaint == null) {
			drawFillPaint = PbLineConstants.getInitFillPaint();
		}

		if (guildLinePaint == null) {
			guildLinePaint = PbLineConstants.getInitGuildPathPaint();
		}

		if (controlDotsPaint == null) {
			controlDotsPaint = PbLineConstants.getInitControlDotsPaint();
		}
	}

	private void initPath() {
		if (linePath == null) {
			linePath = new Path();
		}

		if (refPath == null) {
			refPath = new Path();
		}

		if (guildPath == null) {
			guildPath = new Path();
		}

		if (fillPath == null) {
			fillPath = new Path();
		}

		if (selectedFillPath == null) {
			selectedFillPath = new Path();
		}

	}

	/**
	 * Needs initPath to have run first, since it resets the paths without null checks.
	 */
	private void resetPaths() {
		guildPath.reset();
		refPath.reset();
		linePath.reset();
		fillPath.reset();
		selectedFillPath.reset();
	}

	/**
	 * Draws the user's freehand lines for the current stock and cycle into the given area. The
	 * clip is not restored here, so anything drawn later on this canvas stays clipped to dr unless
	 * the caller saves and restores it.
	 */
	protected void drawLines(Canvas canvas, PbDrawLimit dr, IPDrawingLineData iDrawingLineData) {
		if (!isLineShow()) {
			return;
		}
		if (iDrawingLineData == null) {
			return;
		}

		List<PbLineItem> lineItems = iDrawingLineData.getDrawingLines(getStockRecord(), getCycle());
		if (lineItems == null || lineItems.isEmpty()) {
			return;
		}

		canvas.clipRect(dr.getRect());

		initPaint();

		initPath();

		PbLineItem lineItem;
		// Hidden items are skipped. Each item's paints are set from its own attributes before its
		// paths are rebuilt.
		ListIterator<PbLineItem> iterator = lineItems.listIterator();
		while (iterator.hasNext()) {
			lineItem = iterator.next();
			if (lineItem.isHidden()) {
				continue;
			}

			// 设置画笔
			PbLineConstants.setPaintAttr(drawPathPaint, drawFillPaint, guildLinePaint, drawTextPaint, lineItem.paintAttrs);

			// 转化控制点
			invalidLinePath(dr, lineItem);

			// Draw order: main path, reference path, fill, then the selection frame and fill,
			// control points and labels.
			canvas.drawPath(linePath, drawPathPaint);

			// 绘制参考线
			canvas.drawPath(refPath, guildLinePaint);

			// 绘制填充区
			canvas.drawPath(fillPath, drawFillPaint);

			// 绘制被选中时的params，路径、虚线框及填充。
			if (lineItem.isSelected()) {
				// 绘制虚线框
				canvas.drawPath(guildPath, guildLinePaint);

				// 选中状态的填充区
				canvas.drawPath(selectedFillPath, drawFillPaint);
			}

			// 绘制控制点
			if (lineItem.isSelected()) {
				drawControlPoints(canvas, lineItem, controlDotsPaint);
			}

			drawRefString(canvas, lineItem, drawTextPaint);
		}
	}

	private void invalidLinePath(PbDrawLimit dr, PbLineItem lineItem) {
		// Paths are reset first. If any control point cannot be located on the chart, they stay
		// empty and the item draws no shapes.
		resetPaths();

		lineItem.clearStateBeforeInvalid();

		if (lineItem.controlPoints != null) {
			for (PbPoint pbPoint : lineItem.controlPoints) {
				if (!locationPointByKLine(pbPoint)) {
					// 如果转化控制点失败，直接结束绘制
					return;
				}
			}
		}

		lineItem.createPathAndTexts(dr, linePath, refPath, guildPath, fillPath, selectedFillPath);
	}

	private void drawControlPoints(Canvas canvas, PbLineItem lineItem, Paint controlDotsPaint) {
		// Points are drawn in the path's color. A selected, unlocked item also gets a translucent
		// halo, alpha 51 of 255, around its selected point.
		LinkedList<PbPoint> controlPoints = lineItem.getControlPoints();
		if (controlPoints == null || controlPoints.isEmpty()) {
			return;
		}

		if (!lineItem.isDrawControlPoints()) {
			// 如果当前不需要绘制辅助控制点，直接结束绘制
			return;
		}

		// 设置颜色
		controlDotsPaint.setColor(drawPathPaint.getColor());

		if (lineItem.isSelected() && !lineItem.isLocked() && lineItem.getSelectedPoint() != null)

		{
			// 绘制选中区域点
			PbPoint selectedPoint = lineItem.getSelectedPoint();
			controlDotsPaint.setAlpha(51);
			canvas.drawCircle(selectedPoint.x, selectedPoint.y, PbLineConstants.getSelectedPointRadius(), controlDotsPaint);
		}

		// Alpha goes back to opaque so the halo's transparency does not carry over to the dots.
		controlDotsPaint.setAlpha(255);
		// Locked items show square dots; unlocked ones show round dots.
		if (lineItem.isLocked()) {
			for (PbPoint pbPoint : controlPoints) {
				float lockedDotWidth = PbLineConstants.getLockedDotWidth();
				canvas.drawRect(pbPoint.x - lockedDotWidth, pbPoint.y - lockedDotWidth, pbPoint.x + lockedDotWidth,
						pbPoint.y + lockedDotWidth, controlDotsPaint);
			}
		} else {
			for (PbPoint pbPoint : controlPoints) {
				canvas.drawCircle(pbPoint.x, pbPoint.y, PbLineConstants.getDrawDotRadius(), controlDotsPaint);
			}
		}
	}

	private void drawRefString(Canvas canvas, PbLineItem lineItem, Paint paint) {
		if (lineItem.refStrings == null || lineItem.refStrings.size() == 0) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		float fontHeight = mFontH;
		// 绘制参考位置
		for (PbLineRefText lineRef : lineItem.refStrings) {
			// Line type 4 shows a formatted price at the view's left or right edge. Types 14 and
			// 15 show the raw value as an integer. All other types show a percent followed by the
			// price at that Y.
			if (lineItem.lineType == 4) {
				if (lineItem.isTagShow()) {
					String values = getFormattedShowPrice((int) lineRef.value);
					float tx = getLeft() + lineItem.getTextPadding();
					if (!lineItem.isTagShowLeft()) {
						tx = getRight() - paint.measureText(values) - lineItem.getTextPadding();
					}
					canvas.drawText(values, tx, lineRef.y - lineItem.getTextPadding() * 1.5f + fontHeight / 3.f, paint);
				}
			} else if (lineItem.lineType == 14) {
				canvas.drawText(String.valueOf((int) lineRef.value), (lineRef.x + lineItem.getTextPadding()), lineRef.y + fontHeight,
						paint);
			} else if (lineItem.lineType == 15) {
				canvas.drawText(String.valueOf((int) lineRef.value), (lineRef.x + lineItem.getTextPadding()), lineRef.y + fontHeight,
						paint);
			} else {
				// The builder is cleared and reused for each label to avoid a new allocation per
				// text.
				if (lineItem.isTagShow()) {
					String values = getFormattedShowPriceFromY(lineRef.y);
					builder.delete(0, builder.length());
					builder.append(PbViewTools.getPercent(lineRef.value));
					builder.append(" ");
					builder.append(values);
					float tx;
					if (lineItem.isTagShowLeft()) {
						tx = lineRef.x - paint.measureText(builder.toString()) - lineItem.getTextPadding();
					} else {
						tx = lineRef.x + lineItem.getTextPadding();
					}
					canvas.drawText(builder.toString(), tx, lineRef.y + fontHeight / 3.f, paint);
				}

			}
		}
	}

	private boolean isPCTJD(PbConditionTradeModel triggerItem) {
		// Qualifies untriggered condition orders that are offset orders, not line trades, with
		// conditionChoiced 1 or 6.
		if (triggerItem.isTJD() && triggerItem.isOffset() && !triggerItem.isLineTrade()
				&& (triggerItem.conditionChoiced == 1
						|| triggerItem.conditionChoiced == 6)) {
			return true;
		}
		return false;
	}

	/**
	 * 绘制未触发的平仓条件单价格线
	 *
	 * @param canvas
	 */
	protected void drawPCTJD(Canvas canvas, PbTJDDataInterface dataInjector) {
		// The preference is read before the support check, but both must pass before anything is
		// drawn.
		boolean isShowZSZYLine = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_ZSZY_LINE_SHOW", true);

		if (!supportZSZYLine()) {
			return;
		}

		if (!isShowZSZYLine) {
			return;
		}

		if (dataInjector == null) {
			return;
		}

		// Entries that are not PbConditionTradeModel, not qualifying offset orders or without a
		// trigger price are skipped.
		List<Object> triggers = dataInjector.getUntriggerTJD();
		if (triggers == null || triggers.size() == 0) {
			return;
		}
		linePaint.setStrokeWidth(PbViewTools.dip2px(getContext(), 1));
		linePaint.setStyle(Paint.Style.STROKE);
		PathEffect effects = getZSZYPathEffect();
		linePaint.setPathEffect(effects);
		linePaint.setColor(getZSZYLineColor());
		basePath.reset();
		PbConditionTradeModel item = null;
		mPaint.setTextSize(mTJDFontSize);
		// The box is font size plus 16 px high; its width is text width plus 10 px on each side.
		int rectHeight = mTJDFontSize + 2 * 8;
		for (Object obj : triggers) {
			if (obj == null || !(obj instanceof PbConditionTradeModel)) {
				continue;
			}
			item = ((PbConditionTradeModel) obj);
			if (!isPCTJD(item)) {
				continue;
			}
			String tjdpriceString = getPCTJDPriceString(item);
			if (TextUtils.isEmpty(tjdpriceString)) {
				continue;
			}
			float lineTradeTouchY = getCordiYFromPriceString(tjdpriceString);
			if (lineTradeTouchY < mLineTopY || lineTradeTouchY > mLineBottomY) {
				continue;
			}
			int color = PbFFConstants.getTJDOffsetRectColor();
			basePath.reset();
			basePath.moveTo(mLineLeft, lineTradeTouchY);
			basePath.lineTo(mLineRight, lineTradeTouchY);
			canvas.drawPath(basePath, linePaint);

			mPaint.setTextSize(mTJDFontSize);
			StringBuilder text = new StringBuilder();
			if (item.isPaused()) {
				text.append("暂停, ");
			}
			text.append(tjdpriceString);
			text.append(", ");
			// For example, a paused sell-side offset of 2 at 3500.0 reads "暂停, 3500.0, 平多2手".
			text.append("平" + (item.isSell() ? "多" : "空") + item.volume + "手");
			String txt = text.toString();
			int textPadding = 10; // 文字左边间隔
			int rectWidth = textPadding + (int) mPaint.measureText(txt) + textPadding;
			RectF rectf = new RectF();
			if (bHoldLineShowOnRight) {
				rectf.set(mLineRight - textPadding - rectWidth, lineTradeTouchY, mLineRight - textPadding, lineTradeTouchY + rectHeight);
			} else {
				rectf.set(mLineLeft, lineTradeTouchY, mLineLeft + rectWidth, lineTradeTouchY + rectHeight);
			}
			if (lineTradeTouchY < mLineTopY) {
				rectf.offsetTo(rectf.left, mLineTopY);
			} else if (lineTradeTouchY > mLineBottomY) {
				rectf.offsetTo(rectf.left, mLineBottomY);
			}
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(rectf, mPaint);
			mPaint.setStrokeWidth(0);
			mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_4"));
			mPaint.setTextSize(mTJDFontSize);
			PbViewTools.DrawText(canvas, txt, (int) rectf.left + textPadding, (int) rectf.right - textPadding, (int) rectf.top, (int) rectf.bottom, mPaint);
		}
		mPaint.setTextSize(mFontSize);
	}

	/**
	 * 绘制止损止盈线
	 *
	 * @param canvas
	 */
	protected void drawZSZYLine(Canvas canvas, PbTJDDataInterface dataInjector) {
		boolean isShowZSZYLine = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_ZSZY_LINE_SHOW", true);
		// 判断支持
		if (!supportZSZYLine()) {
			return;
		}

		if (!isShowZSZYLine) {
			return;
		}

		if (dataInjector == null) {
			return;
		}

		List<Object> triggers = dataInjector.getUntriggerZSZY();
		if (triggers == null || triggers.size() == 0) {
			return;
		}
		linePaint.setStrokeWidth(PbViewTools.dip2px(getContext(), 1));
		linePaint.setStyle(Paint.Style.STROKE);
		PathEffect effects = getZSZYPathEffect();
		linePaint.setPathEffect(effects);
		linePaint.setColor(getZSZYLineColor());
		basePath.reset();
		PbConditionTradeModel item = null;

		ArrayList<RectF> bgRectfs = new ArrayList<RectF>();

		int textSize = PbFFConstants.getTJDFontSize(PbFFView.this.getContext());
		mPaint.setTextSize(textSize);
		int padding = 20;
		int rectHeight = textSize + 16;
		mPaint.setStrokeWidth(0);
		mPaint.setTextSize(textSize);
		for (Object obj : triggers) {
			if (obj == null || !(obj instanceof PbConditionTradeModel)) {
				continue;
			}
			item = ((PbConditionTradeModel) obj);
			// Only normal stop orders are drawn, and each side only when it is an absolute price.
			if (!item.isNormalZSZY()) {
				continue;
			}
			if (item.isAbsoluteStopLoss()) {
				String priceString = getZSPriceString(item);
				drawZSZYRectText(canvas, item, true, priceString, padding, rectHeight, bgRectfs);
			}
			if (item.isAbsoluteStopProfit()) {
				String priceString = getZYPriceString(item);
				drawZSZYRectText(canvas, item, false, priceString, padding, rectHeight, bgRectfs);
			}
		}
		mPaint.setTextSize(mFontSize);
	}

	private void drawZSZYRectText(Canvas canvas, PbConditionTradeModel item, boolean zs, String priceString, int padding, int rectHeight, ArrayList<RectF> bgRectfs) {
		// A price outside the visible range is clamped to an edge, so its line is drawn along that
		// edge.
		float lineTradeTouchY = getCordiYFromPriceString(priceString);
		if (lineTradeTouchY < mLineTopY || lineTradeTouchY > mLineBottomY) {
			return;
		}
		basePath.reset();
		basePath.moveTo(mLineLeft, lineTradeTouchY);
		basePath.lineTo(mLineRight, lineTradeTouchY);
		canvas.drawPath(basePath, linePaint);

		StringBuilder text = new StringBuilder();
		// 标识暂停
		if (item.isPaused()) {
			text.append("暂停 ");
		}

		text.append(priceString);
		text.append(", ");
		if (zs) {
			text.append("止损");
		} else {
			text.append("止盈");
		}
		text.append(item.volume);
		text.append("手");
		String txt = text.toString();
		// Width is text width plus 20 px, and the text is inset by 10 px on each side.
		int rectWidth = (int) mPaint.measureText(txt) + padding;

		RectF rectf = new RectF();
		// showDefault is true, so the earlier boxes do not shift this one and it sits at the
		// default edge.
		float rectLeft = getRectLeft(true, bgRectfs, lineTradeTouchY, rectHeight, rectWidth);
		rectf.set(rectLeft, lineTradeTouchY, rectLeft + rectWidth, lineTradeTouchY + rectHeight);

		if (lineTradeTouchY < mLineTopY) {
			rectf.offsetTo(rectf.left, mLineTopY);
		} else if (lineTradeTouchY > mLineBottomY) {
			rectf.offsetTo(rectf.left, mLineBottomY);
		}
		// The box is recorded so that a non-default placement could avoid overlaps.
		bgRectfs.add(rectf);

		int bgColor = getZSZYRectBgColor(item.isPaused(), zs);
		mPaint.setColor(bgColor);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRect(rectf, mPaint);
		int textColor = getZSZYTextColor();
		mPaint.setColor(textColor);

		PbViewTools.DrawText(canvas, txt, (int) rectf.left + padding / 2, (int) rectf.right - padding / 2, (int) rectf.top, (int) rectf.bottom, mPaint);
	}

	private boolean showTradeLineByLoginType(String loginType) {
		// True only for login types "8" and "9", compared without case.
		boolean result = false;
		if ("8".equalsIgnoreCase(loginType) || "9".equalsIgnoreCase(loginType)) {
			result = true;
		}
		return result;
	}

	protected boolean supportHoldingLine() {
		return true;
	}

	/**
	 * 绘制持仓线
	 */
	protected void drawHoldingLine(Canvas canvas, PbCodeInfo codeInfo, PbStockRecord record) {
		// Draws one dashed line per matching holding at its average cost, labelled with quantity
		// and floating profit. It needs a logged-in trade account for the contract's login type.
		boolean isShowHoldLine = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_HOLDING_LINE_SHOW", true);
		boolean isFilterEmptyHold = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Filter", true);

		if (!supportHoldingLine()) {
			return;
		}

		if (!isShowHoldLine) {
			return;
		}

		if (codeInfo == null || record == null) {
			return;
		}

		// A quote group flag of 0 is filled in from the record, which changes the caller's
		// codeInfo object.
		if (codeInfo.GroupFlag == 0 && record.GroupFlag != 0) { // 行情GroupFlag为0时，使用record.GroupFlag
			codeInfo.GroupFlag = record.GroupFlag;
		}
		String loginType = PbDataTools.getTradeLoginType(codeInfo.MarketID, codeInfo.GroupFlag);
		// Only the first online account id for the login type is used.
		ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
		if (cidArray == null || cidArray.isEmpty()) { // 没有登录交易
			return;
		}
		int cid = cidArray.get(0);
		PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData(cid);
		// Holdings come from the trade data's "data" array; a missing object or array ends the
		// drawing.
		JSONObject obj = data.GetHoldStock();
		if (obj == null) {
			return;
		}
		JSONArray holdingArray = (JSONArray) obj.get("data");
		if (holdingArray == null) {
			return;
		}

		// 从行情获取市场和代码
		short market = codeInfo.MarketID;
		String code = codeInfo.ContractID;

		// 根据行情市场和代码，换取交易市场和代码
		String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(market, codeInfo.GroupFlag);
		String tradeCode = data.GetTradeCodeFromHQCode(code, market);
		boolean hasHoldInCurrentContract = false;
		ArrayList<PbFutureOption> futureOptions = new ArrayList<PbFutureOption>();
		boolean isQHQQ = PbDataTools.isStockQHQiQuan(market, codeInfo.GroupFlag);
		boolean isGZQQ = PbDataTools.isStockGZQiQuan(market, codeInfo.GroupFlag);
		for (int i = 0; i < holdingArray.size(); i++) {
			PbFutureOption futureOption = new PbFutureOption();
			JSONObject singleData = (JSONObject) holdingArray.get(i);
			String singleCode = singleData.getAsString("63"); // 交易代码
			String singleTradeMarket = singleData.getAsString("54");// 交易市场
			// Rows match the contract when trade code and trade market equal the mapped values,
			// ignoring case.
			if (singleCode.equalsIgnoreCase(tradeCode) && singleTradeMarket.equalsIgnoreCase(tradeMarket)) {
				futureOption.setTradeCode(singleCode);
				futureOption.setTradeMarket(singleTradeMarket);
				futureOption.setHqMarket(market);
				futureOption.setHqCode(code);
				futureOption.setGroupFlag(codeInfo.GroupFlag);
				futureOption.setQHQQ(isQHQQ);
				futureOption.setGZQQ(isGZQQ);

				// Field 112 equal to 0 is taken as the long side.
				boolean mmbz = PbSTD.StringToValue(singleData.getAsString("112")) == 0.0f;
				futureOption.setMMBZ(mmbz);
				String beidui = singleData.getAsString("125");
				// 1备兑仓 0非备兑仓
				futureOption.setBeiDui("1".equals(beidui));
				int ccNum = (int) PbSTD.StringToValue(singleData.getAsString("135"));
				futureOption.setCcNum(PbSTD.IntToString(ccNum));

				int kyNum = (int) PbSTD.StringToValue(singleData.getAsString("137"));
				futureOption.setKyNum(PbSTD.IntToString(kyNum));

				// With the filter preference on (default true), rows with a holding count of "0"
				// are skipped.
				if (TextUtils.equals(futureOption.getCcNum(), "0") && isFilterEmptyHold) { // 该合约没有持仓
					continue;
				}

				String avgPriceStr = singleData.getAsString("136"); // 均价
				int decimal = record.PriceDecimal;
				String averagePrice = "";
				try {
					float price = PbSTD.StringToValue(avgPriceStr);
					// The inner format builds the pattern with one more decimal than the stock's
					// PriceDecimal, so decimal 2 gives "%.3f".
					averagePrice = String.format(String.format("%%.%df", decimal + 1), price);
				} catch (Exception e) {
					e.printStackTrace();
				}
				futureOption.setAveragePrice(averagePrice);
				futureOption.setOriginalAveragePrice(avgPriceStr);
				futureOption.jzStr = PbContractDetailUtil.getJzFlagStr(mmbz, isQHQQ, singleTradeMarket, singleData, futureOption);
				futureOptions.add(futureOption);

				hasHoldInCurrentContract = true;
			}
		}

		if (!hasHoldInCurrentContract) {
			return;
		}

		// 合约变化时重新获取合约信息
		if (currentContractInfo != null && (!currentContractInfo.getTradeCode().toString().equalsIgnoreCase(tradeCode)
				|| !currentContractInfo.getTradeMarket().toString().equalsIgnoreCase(tradeMarket))) {
			// The cached contract is discarded when the trade code or market differs from the
			// current one.
			currentContractInfo = null;
		}
		if (currentContractInfo == null) {

			// MSSL is read from the first dealed-list row of the same contract. Without one, no
			// holding line is drawn.
			JSONArray dealedArray = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetStepOptionDealedList().get("data");
			if (dealedArray == null) {
				return;
			}

			for (int i = 0; i < dealedArray.size(); i++) {
				JSONObject singleData = (JSONObject) dealedArray.get(i);
				String singleTradeMarket = singleData.getAsString("54");// 交易市场
				String singleCode = singleData.getAsString("63");// 交易代码

				if (singleCode.equalsIgnoreCase(tradeCode) && singleTradeMarket.equalsIgnoreCase(tradeMarket)) {
					String msslStr = singleData.getAsString("244");
					int mssl = PbSTD.StringToInt(msslStr);

					currentContractInfo = new PbFutureOption();
					currentContractInfo.setHqMarket(market);
					currentContractInfo.setHqCode(code);
					currentContractInfo.setTradeMarket(tradeMarket);
					currentContractInfo.setTradeCode(tradeCode);
					currentContractInfo.setMSSL(mssl);
					break;
				}
			}

		}
		if (currentContractInfo == null) {
			return;
		}
		for (PbFutureOption f : futureOptions) {
			f.setMSSL(currentContractInfo.getMSSL());

			// Floating profit uses the latest price, or the previous base price when the latest is
			// not numeric.
			String price = PbViewTools.getStrPriceByFieldNo(5, record);

			if (!PbTradeDetailUtils.isNumeric(price)) {
				// 行情没有最新，用前收表示
				int prevClose = PbDataTools.getLastBasePrice(record);
				price = PbViewTools.getStringByPrice(prevClose, prevClose, record.PriceDecimal, record.PriceRate);
			}
			String fdyk = PbTradeDetailUtils.calFloatingGain(f.getMMBZ(), price, f.getOriginalAveragePrice().toString(), f.getMSSL(), f.getCcNum().toString());
			f.setFDYK(PbTradeDetailUtils.formatWithDigits(fdyk, 2));
		}
		// 持仓线
		ArrayList<PbFutureOption> options = futureOptions;

		for (PbFutureOption option : options) {
			// The line is placed at the unformatted average price string.
			float lineTradeTouchY = getCordiYFromPrice((float) PbSTD.StringToDouble(option.getOriginalAveragePrice().toString()));

			// Clamping keeps a cost outside the visible range on the nearest edge, so it is still
			// drawn there.
			if (lineTradeTouchY >= mLineBottomY) {
				lineTradeTouchY = mLineBottomY;
			}
			if (lineTradeTouchY <= mLineTopY) {
				lineTradeTouchY = mLineTopY;
			}

			if (lineTradeTouchY < mLineTopY || lineTradeTouchY > mLineBottomY) {
				continue;
			}
			int color;
			if (option.getMMBZ()) {// 持多仓线
				color = PbThemeManager.getInstance().getColorById("c_5_22");
			} else if (option.isBeiDui()) { // 备兑仓
				color = PbThemeManager.getInstance().getColorById("c_1_7");
			} else {// 持空仓线
				color = PbThemeManager.getInstance().getColorById("c_5_21");
			}
			linePaint.setColor(color);
			linePaint.setStrokeWidth(2.f);
			linePaint.setStyle(Paint.Style.STROKE);

			Path holdLinePath = new Path();
			holdLinePath.moveTo(mLineLeft, lineTradeTouchY);
			holdLinePath.lineTo(mLineRight, lineTradeTouchY);

			PathEffect holdPathEffect = new DashPathEffect(new float[] { 36, 12 }, 1);
			linePaint.setPathEffect(holdPathEffect);
			canvas.drawPath(holdLinePath, linePaint);

			// 矩形框显示
			mPaint.setTextSize(mTJDFontSize);

			// The label is jzStr plus the holding count, followed by "盈" with the profit or "亏"
			// with the loss stripped of its minus sign.
			String txt1 = option.jzStr + option.getCcNum() + "张   ";
			String txt2;
			boolean isProfit = PbSTD.StringToDouble(option.getFDYK().toString()) >= 0;
			if (isProfit) {
				txt2 = "盈" + option.getFDYK();
			} else {
				txt2 = "亏" + option.getFDYK().toString().replace("-", "");
			}
			String txt = txt1 + txt2;
			int textPadding = 5; // 文字左边间隔
			// The whole text plus 5 px on each side gives the box width. The profit part is
			// measured alone so it can be right-aligned.
			int rectWidth = 2 * textPadding + (int) mPaint.measureText(txt);
			int rectWidth2 = (int) mPaint.measureText(txt2);
			int rectHeight = mTJDFontSize + 2 * 5;
			RectF rectf = new RectF();
			// The box sits above the line and is shifted down or up so it stays inside the area
			// near either edge.
			if (bHoldLineShowOnRight) {
				rectf.set(mLineRight - 10 - rectWidth, lineTradeTouchY - rectHeight, mLineRight - 10, lineTradeTouchY);
			} else {
				rectf.set(mLineLeft, lineTradeTouchY - rectHeight, mLineLeft + rectWidth, lineTradeTouchY);
			}
			if (lineTradeTouchY < mLineTopY + rectHeight) {
				rectf.offsetTo(rectf.left, mLineTopY);
			} else if (lineTradeTouchY > mLineBottomY - rectHeight) {
				rectf.offsetTo(rectf.left, mLineBottomY - rectHeight);
			}

			// 外矩形框
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2.f);
			canvas.drawRect(rectf, mPaint);
			// 上下左右内缩后，再绘制内矩形框
			int strokeValue = 2;
			// The inner fill is inset by 2 px so the colored border stays visible around it.
			mPaint.setColor(PbThemeManager.getInstance().getColorById("c_5_20"));
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			rectf.set(rectf.left + strokeValue, rectf.top + strokeValue, rectf.right - strokeValue, rectf.bottom - strokeValue);
			canvas.drawRect(rectf, mPaint);
			// The rectangle is grown back to its outer size so both text parts align with the
			// border.
			rectf.set(rectf.left - strokeValue, rectf.top - strokeValue, rectf.right + strokeValue, rectf.bottom + strokeValue);

			// 文字，左对齐、右对齐
			mPaint.setStrokeWidth(0.f);
			mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_6"));
			mPaint.setTextSize(mTJDFontSize);
			PbViewTools.DrawText(canvas, txt1, (int) rectf.left + textPadding, (int) rectf.right - rectWidth2 - textPadding,
					(int) rectf.top, (int) rectf.bottom, mPaint);

			// 0为盈，1为亏。
			int fdykR = isProfit ? 0 : 1;
			// Profit and loss text use different theme colors.
			if (fdykR == 0) {
				mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_2"));
			} else {
				mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_3"));
			}
			mPaint.setTextSize(mTJDFontSize);
			PbViewTools.DrawText(canvas, txt2, (int) rectf.right - rectWidth2 - textPadding, (int) rectf.right, (int) rectf.top,
					(int) rectf.bottom, mPaint);
		}
		mPaint.setTextSize(mFontSize);
	}

	protected boolean supportEntrustLine() {
		return true;
	}

	/**
	 * 绘制委托线
	 */
	protected void drawEntrustLine(Canvas canvas, PbCodeInfo codeInfo, PbStockRecord record) {
		boolean isShowEntrustLine = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_ENTRUST_LINE_SHOW", true);

		if (!supportEntrustLine()) {
			return;
		}

		if (!isShowEntrustLine) {
			return;
		}

		if (codeInfo == null || record == null) {
			return;
		}

		if (codeInfo.GroupFlag == 0 && record.GroupFlag != 0) {
			codeInfo.GroupFlag = record.GroupFlag;
		}
		String loginType = PbDataTools.getTradeLoginType(codeInfo.MarketID, codeInfo.GroupFlag);
		ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(loginType);
		if (cidArray == null || cidArray.isEmpty()) { // 没有登录交易
			return;
		}
		int cid = cidArray.get(0);
		PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData(cid);
		// Orders come from GetDRWT_CD; a null array means nothing is drawn.
		JSONArray entrustArray = data.GetDRWT_CD();
		if (entrustArray == null) {
			return;
		}

		short market = codeInfo.MarketID;
		String code = codeInfo.ContractID;

		String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(market, codeInfo.GroupFlag);
		String tradeCode = data.GetTradeCodeFromHQCode(code, market);
		// Markets flagged by isStockZQ show a simple buy or sell, while others ask
		// PbTradeDetailUtils for the direction.
		boolean isZQ = PbDataTools.isStockZQ(market);
		for (int i = 0; i < entrustArray.size(); i++) {
			JSONObject singleData = (JSONObject) entrustArray.get(i);
			String singleCode = singleData.getAsString("63");
			String singleTradeMarket = singleData.getAsString("54");
			if (singleCode.equalsIgnoreCase(tradeCode) && singleTradeMarket.equalsIgnoreCase(tradeMarket)) {
				// Field 112 equal to 0 counts as a buy.
				boolean isBuy = PbSTD.StringToValue(singleData.getAsString("112")) == 0.0f;
				String direction = isZQ ? (isBuy ? "买" : "卖") : PbTradeDetailUtils.getTradeDirection(singleData);
				String priceStr = singleData.getAsString("129");
				float price;
				try {
					price = PbSTD.StringToValue(priceStr);
				} catch (Exception e) {
					e.printStackTrace();
					price = 0;
				}
				String priceType = singleData.getAsString("40");
				// 市价委托，用对手价定位
				if ("1".equalsIgnoreCase(priceType)) {
					// The code's own comment marks price type "1" as a market order; its line is
					// placed at the record's field 70 price for buys or field 71 for sells.
					direction = "市价 " + direction;
					price = isBuy ? PbViewTools.getPriceByFieldNo(70, record) : PbViewTools.getPriceByFieldNo(71, record);
				}
				// For example, a buy of 3 reads "买3张".
				String txt = direction + String.valueOf(PbSTD.StringToInt(singleData.getAsString("130"))) + "张";
				float lineTradeTouchY = getCordiYFromPrice(price);

				if (lineTradeTouchY >= mLineBottomY) {
					lineTradeTouchY = mLineBottomY;
				}
				if (lineTradeTouchY <= mLineTopY) {
					lineTradeTouchY = mLineTopY;
				}

				if (lineTradeTouchY < mLineTopY || lineTradeTouchY > mLineBottomY) {
					continue;
				}
				int color = PbThemeManager.getInstance().getColorById("c_5_30");
				linePaint.setColor(color);
				linePaint.setStrokeWidth(2.f);
				canvas.drawLine(mLineLeft, lineTradeTouchY, mLineRight, lineTradeTouchY, linePaint);

				mPaint.setTextSize(mTJDFontSize);
				int rectWidth = (int) mPaint.measureText(txt) + 10;
				// The box is a fixed 40 px high, and the text is centered by inset (40 - font
				// size) / 2, never below 0.
				int rectHeight = 40;
				int textOffset = (rectHeight - mTJDFontSize) / 2;
				if (textOffset < 0) {
					textOffset = 0;
				}
				RectF rectf = new RectF();
				// A right-side box ends 10 px before the line area's right edge.
				if (bHoldLineShowOnRight) {
					rectf.set(mLineRight - 10 - rectWidth, lineTradeTouchY, mLineRight - 10, lineTradeTouchY + rectHeight);
				} else {
					rectf.set(mLineLeft, lineTradeTouchY, mLineLeft + rectWidth, lineTradeTouchY + rectHeight);
				}
				if (lineTradeTouchY < mLineTopY + rectHeight) {
					rectf.offsetTo(rectf.left, mLineTopY);
				} else if (lineTradeTouchY > mLineBottomY - rectHeight) {
					rectf.offsetTo(rectf.left, mLineBottomY - rectHeight);
				}
				mPaint.setColor(PbThemeManager.getInstance().getColorById("c_5_29"));
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(rectf, mPaint);
				mPaint.setStrokeWidth(0);
				mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_4"));
				mPaint.setTextSize(mTJDFontSize);
				PbViewTools.DrawText(canvas, txt, (int) rectf.left + 5, (int) rectf.right - 5, (int) rectf.top + textOffset,
						(int) rectf.bottom - textOffset, mPaint);
			}
		}
		mPaint.setTextSize(mFontSize);
	}

	protected PathEffect getTrendBaseLineEffect() {
		return getCenterDashEffect();
	}

	/**
	 * A 3 dp on, 3 dp off dash, created once and reused.
	 */
	protected PathEffect getCenterDashEffect() {
		if (dividerEffects == null) {
			float dash = PbViewTools.dip2px(getContext(), 3);
			dividerEffects = new DashPathEffect(new float[] { dash, dash, dash, dash }, 0);
		}
		return dividerEffects;
	}

	/**
	 * A one-pixel on, one-pixel off dotted pattern.
	 */
	protected PathEffect getIndexZeroDashEffect() {
		if (indexZeroLinePathEffect == null) {
			indexZeroLinePathEffect = new DashPathEffect(new float[] { 1, 1 }, 0);
		}
		return indexZeroLinePathEffect;
	}

	protected PathEffect getCurvePathEffect() {
		if (cornerEffect == null) {
			cornerEffect = new CornerPathEffect(3);
		}
		return cornerEffect;
	}

	/**
	 * 5 dp dashes and gaps; the 1 px phase shifts where the pattern starts.
	 */
	protected PathEffect getZSZYPathEffect() {
		if (zszyPathEffect == null) {
			float dash = PbViewTools.dip2px(getContext(), 5);
			zszyPathEffect = new DashPathEffect(new float[] { dash, dash }, 1);
		}
		return zszyPathEffect;
	}

	protected PathEffect getHoldingPathEffect() {
		if (holdingPathEffect == null) {
			holdingPathEffect = new DashPathEffect(new float[] { 36, 12 }, 1);
		}
		return holdingPathEffect;
	}

	/**
	 * 12 px dashes and gaps, shared by every non-editing line-trade line.
	 */
	protected PathEffect getTjdPathEffect() {
		if (tjdPathEffect == null) {
			tjdPathEffect = new DashPathEffect(new float[] { 12, 12 }, 1);
		}
		return tjdPathEffect;
	}

	protected int getDefaultSignalColor() {
		return PbThemeManager.getInstance().getColorById("c_22_17");
	}

	/**
	 * 绘制边框
	 * 
	 * @param canvas
	 */
	protected void drawBorder(Canvas canvas) {
		linePaint.setAntiAlias(true);
		linePaint.setPathEffect(null);
		linePaint.setColor(PbFFConstants.getBackgroundBorderColor());
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidthBackgroundBorder);
		if (drawAR0 != null) {
			drawARBorder(canvas, drawAR0, linePaint);
		}
		for (PbDrawLimit dr : subViews) {
			drawARBorder(canvas, dr, linePaint);
		}
	}

	protected void drawARBorder(Canvas canvas, PbDrawLimit dr, Paint paint) {
		if (dr != null) {
			int top = dr.top;
			// The main area's border reaches up to the client top, taking in the space above the
			// chart.
			if (dr.isMainDrawLimit()) {
				top = mClientRect.top;
			}
			Rect rect = new Rect(mLineLeft, top, mLineRight, dr.bottom);
			canvas.drawRect(rect, paint);
		}
	}

	/**
	 * Delegates to PbSTD.getTimeSringhhmm.
	 */
	public static String formatMMSS(int tick) {
		String str = "";
		str = PbSTD.getTimeSringhhmm(tick);
		return str;
	}

	/**
	 * Splits the formatted date from the right: the last four characters are month and day, and
	 * the rest is the year. A string shorter than four characters gives "--".
	 */
	public static String formatYYYYMMDD(int date) {
		String yy = "";
		String mm = "";
		String dd = "";
		String strDate = PbSTD.getDateSringyyyymmdd(date);
		if (strDate.length() >= 4) {
			yy = strDate.substring(0, strDate.length() - 4);
			String temp = strDate.substring(strDate.length() - 4);
			if (temp.length() >= 2) {
				mm = temp.substring(0, temp.length() - 2);
				dd = temp.substring(temp.length() - 2);
			}
		}
		return yy + "-" + mm + "-" + dd;
	}

	/**
	 * Same right-hand split as above, without the day.
	 */
	public static String formatYYYYMM(int date) {
		String yy = "";
		String mm = "";
		String strDate = PbSTD.getDateSringyyyymmdd(date);
		if (strDate.length() >= 4) {
			yy = strDate.substring(0, strDate.length() - 4);
			String temp = strDate.substring(strDate.length() - 4);
			if (temp.length() >= 2) {
				mm = temp.substring(0, temp.length() - 2);
			}

		}
		return yy + "-" + mm;
	}

	public static String formatYYYY(int date) {
		String yy = "";
		String strDate = PbSTD.getDateSringyyyymmdd(date);
		if (strDate.length() >= 4) {
			yy = strDate.substring(0, strDate.length() - 4);
		}
		return yy;
	}

	/**
	 * 判断显示格式K线单位
	 * 
	 * @param cycle
	 * @return
	 */
	public static String formatKLineYYYYMMDD(int cycle, int date, int time) {
		// Non-day cycles drop the last two digits of time, for example 93000 becomes 930, before
		// formatting.
		if (PbFFConstants.isDayCycle(cycle)) {
			return formatYYYYMMDD(date);
		}
		return formatMMDDMMSS(date, time / 100);
	}

	/**
	 * 用于统计指标信息
	 *
	 * @param cycle
	 * @param date
	 * @param time
	 * @return
	 */
	public static String formatKLineForStatistics(int cycle, int date, int time) {
		// Cycles 0 and 5 show a full date, 6 and 14 year and month, 15 the year only, and all
		// others month, day and time.
		if (cycle == 0 || cycle == 5) {
			return formatYYYYMMDD(date);
		} else if (cycle == 6 || cycle == 14) {
			return formatYYYYMM(date);
		} else if (cycle == 15) {
			return formatYYYY(date);
		}
		return formatMMDDMMSS(date, time / 100);
	}

	/**
	 * Unlike the K-line formatters, this passes time through unchanged.
	 */
	public static String formatTrendYYDDMM(int date, int time) {
		return formatMMDDMMSS(date, time);
	}

	private static String formatMMDDMMSS(int date, int time) {
		String mm = "";
		String dd = "";
		String strDate = PbSTD.getDateSringyyyymmdd(date);
		if (strDate.length() >= 4) {
			String temp = strDate.substring(strDate.length() - 4);
			if (temp.length() >= 2) {
				mm = temp.substring(0, temp.length() - 2);
				dd = temp.substring(temp.length() - 2);
			}
		}
		String hhmmss = PbSTD.getTimeSringhhmm(time);
		return mm + "-" + dd + " " + hhmmss;
	}

	protected boolean drawTJDPriceRect() {
		return true;
	}

	public void getShowNum() {
	}

	protected float getPriceMoveFromData(ArrayList<Integer> aryValue) {
		// 1 / PriceRate * M
		PbStockRecord stockRecord = getStockRecord();
		if (stockRecord == null) {
			return 0;
		}
		int priceDecimal = getPriceDecimal();
		// Divides PriceRate by 10^PriceDecimal to find the integer units per last shown digit; for
		// example, rate 1000 with 1 decimal gives 100.
		double priceRate = (double) stockRecord.PriceRate / Math.pow(10, priceDecimal);
		int others = (int) priceRate;
		int cutValue = 0;
		int M = 10;
		// Finds the smallest non-zero last shown digit across the values, starting from 10 and
		// stopping early at 1.
		for (int i = 0; i < aryValue.size(); i++) {
			int closeValue = Math.abs(aryValue.get(i));
			if (closeValue != 0) {
				if (others == 0) {
					cutValue = closeValue % 10;
				} else {
					// With 100 units per digit, 35100 gives 351 % 10 = 1, while 35050 gives 0 and
					// is ignored.
					cutValue = closeValue / others % 10;
				}
				M = (cutValue != 0 && cutValue < M) ? cutValue : M;
			}
			if (M == 1) {
				break;
			}
		}
		// Result is units times M over PriceRate: 100 * 1 / 1000 = 0.1. If no value had a non-zero
		// digit, M stays 10 and the result is 1.0.
		float result = ((int) priceRate * M * 1f) / getPriceRate();
		return result;
	}

	@Override
	public void onThemeChanged() {
		// Clearing both flags makes the next draw rebuild with the new theme colors; the bitmap
		// itself is not recycled here.
		canvasSaved = false;
		saveCanvas = false;
		invalidate();
	}

	protected int getSubViewHeight() {
		int height = 0;
		// Label space is the font height (10 dp when the height is not known yet), or 0 when sub
		// index names are hidden.
		int defaultSpace = mFontH != 0 ? mFontH : PbViewTools.dip2px(getContext(), 10);
		defaultSpace = isShowSubIndexName() ? defaultSpace : 0;
		if (showSubViewNum >= 1) {
			// Height = (client height - (n + 1) * space) / (ratio + n); for example, 1000 px, 20
			// px space and n = 2 with a ratio of 3 gives 940 / 5 = 188.
			height = (int) ((mClientRect.height() - (showSubViewNum + 1) * defaultSpace) / (PbFFConstants.getMainSubViewHeightRatio() + showSubViewNum));
		}
		return height;
	}

	protected int getSpaceOfSub() {
		if (!isShowSubIndexName()) {
			return 0;
		}
		// The font height plus 4 dp, or 0 when sub index names are hidden.
		return mFontH + PbViewTools.dip2px(getContext(), 4);
	}

	protected boolean isShowSubIndexName() {
		return true;
	}

	protected boolean isShowBottomTime() {
		return true;
	}

	protected int getScreenNum() {
		return 0;
	}

	protected int getBottomTimeHeight() {
		return isShowBottomTime() ? mFontH : 0;
	}

	/**
	 * Uses the bottom of the last sub view, or of the main area when there are none; needs
	 * subViews and drawAR0 to be set.
	 */
	public int getLastDrawBottom() {
		if (subViews.size() > 0) {
			return subViews.get(subViews.size() - 1).bottom;
		}
		return drawAR0.bottom;
	}

	protected int getTimeTextBottom() {
		return getLastDrawBottom();
	}

	protected int getFirstDrawTop() {
		return drawAR0.top;
	}

	protected int getFirstDrawLeft() {
		return mLineLeft;
	}

	protected int getLastDrawRight() {
		// One pixel past xEnd, the x of the last drawn item.
		return (int) (xEnd + 1);
	}

	/**
	 * Keeps a touch x between the first left edge and the last drawn right edge.
	 */
	public float getTouchEnableX(float x) {
		if (x < getFirstDrawLeft()) {
			x = getFirstDrawLeft();
		}
		x = x > getLastDrawRight() ? getLastDrawRight() : x;
		return x;
	}

	/**
	 * Keeps a touch y between the main area's top and the last area's bottom.
	 */
	public float getTouchEnableY(float y) {
		if (y > getLastDrawBottom()) {
			y = getLastDrawBottom();
		}
		y = y < getFirstDrawTop() ? getFirstDrawTop() : y;
		return y;
	}

	protected boolean isPopinfoDisplay() {
		return false;
	}

	protected boolean isPortrait() {
		return true;
	}

	protected int getLastBase() {
		return 0;
	}

	// 限制刷新频率，距上次刷新不足minInterval毫秒时返回false
	protected boolean filterRender(int minInterval) {
		// The timestamp advances only when a render is allowed. For example, with one accepted at
		// 1000 ms and a 20 ms interval, a call at 1010 is rejected and one at 1021 is accepted.
		long elapsed = System.currentTimeMillis() - pushInterval;
		if (elapsed < minInterval) {
			PbLog.d("PbLineTrade", "filer :" + elapsed);
			return false;
		}
		pushInterval = System.currentTimeMillis();
		return true;
	}

}
