/*
 * Draws an intraday price chart on an Android canvas. The chart has a price curve with an optional
 * shaded area, an average-price curve, volume bars in one sub-area, time and price labels, a
 * day/night or multi-day divider, and a crosshair with a time box. When a second data source is
 * set, it also draws that underlying's curve on its own vertical scale. dataInit must run before
 * drawing: it gathers records from ipData into mTrendDataFiveArray, then derives the point count,
 * center price, price step and X and Y scales that every drawing and coordinate method reads.
 * onDraw calls updateTrendDraw, which paints the layers in a fixed order, and then draws the trade
 * and line overlays on top. Touch handling maps x to a record index through the same scales and
 * feeds the pop-up window and the crosshair.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbFFIndexView;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.index.PbIndexSelection;
import com.galrero.pbmobile.customui.render.index.PbTrendIndexSelection;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFTrendView extends PbFFIndexView {
    static final String TAG = "com.galrero.pbmobile.customui.render.trendview.PbFFTrendView";

    /**
     * Fallback point count. It is used as mOneDayTrendNum until dataInit runs, and by
     * getDayTrendNumFromOption when the trading sessions yield zero minutes; two 120-minute
     * sessions also give 240 + 1 = 241 through getTrendNumFromStock.
     */
    public static final int TREND_NUM = 241;
    /**
     * Half of the underlying's vertical range in price units, set together with mYScales_Stock by
     * getBiaodiPriceOffset.
     */
    int mPriceOffset_Stock;
    /**
     * Record count at the last price-step estimate; calculatePriceStep re-estimates only while no
     * step is known or this value is below 10.
     */
    int lastTrendSize;
    /**
     * Paths are kept as fields and reset before each rebuild, so drawing allocates no new Path
     * objects for the curves.
     */
    Path path_avg = new Path();

    Path path_now = new Path();
    /**
     * Closed variant of path_now: it starts at the bottom-left corner, follows the prices and
     * returns to the bottom at xEnd, so it can be filled as the shaded area under the curve.
     */
    Path path_now_filled = new Path();
    /**
     * Passed to getPriceOffset as considerDecimal; while false, the offset is not rounded to an
     * even number of price steps.
     */
    boolean partialFilling = false;
    /**
     * Minutes between vertical time lines for a single-session stock, set by drawVertialTimeLine
     * and read by drawDayTime for the two extra labels; it is only assigned in the single-session
     * branch.
     */
    int mMinStep = 0;
    private boolean mIsForTrade = false;
    private boolean mIsShowCcAndWtLine = true;
    /**
     * Pixels per price unit for the underlying's curve, computed separately from mYScales so that
     * both curves fill the same height whatever their price levels.
     */
    protected double mYScales_Stock = 0;

    //期权走势部分
    int nightLineNumBiaodi = 0;
    /**
     * First index drawn from the underlying's records; it equals the underlying's night point
     * count when night mode 1 hides the night session, otherwise 0.
     */
    int startOffsetBiaodi = 0;
    Path path_nows_stock = new Path();
    Paint circlePaint = new Paint();
    Paint linePaint_stock = new Paint();

    public IPTrendData ipData;
    IPTrendData ipBiaodi;
    public IPTouchEvent ipEvent;

    public ArrayList<PbTrendRecord> mTrendDataFiveArray = new ArrayList<>();
    /**
     * The underlying's records; null until the three-argument constructor or a dataInit with
     * ipBiaodi set assigns it, which is why clearCache and dataInit test it for null.
     */
    ArrayList<PbTrendRecord> mBiaodiTrendFiveArray;

    /**
     * Number of leading points that fall in the night session, from calculateNightLineNum; 0 when
     * the instrument type has no night handling or several days are shown.
     */
    public int nightLineNum = 0;
    //非当日的情况下，表示一天的时间轴数
    public int mOneDayTrendNum;
    /**
     * Record under the crosshair, stored by updatePopWindow and read by getTouchValue in follow
     * mode.
     */
    protected PbTrendRecord mCurrentItem;
    /**
     * Price drawn at mLineMidY; every price-to-Y conversion measures from it, and dataInit sets it
     * to the base price.
     */
    protected int mCenterPrice;
    /**
     * Trend records converted to K-line form in dataInit and returned by getIndexInputRecords as
     * input for the sub-chart indicators.
     */
    protected ArrayList<PbKLineRecord> kLineRecordsForIndex;

    /**
     * Half of the Y-scale offset. getMiddleYPrice puts the inner grid lines at base ±
     * mPriceOffset, and drawYPriceZDF puts the outer labels at base ± 2·mPriceOffset, which lands
     * on the top and bottom of the main area.
     */
    public int mPriceOffset;
    /**
     * Y of the crosshair's horizontal line, taken from the touch point unless the crosshair
     * follows the price.
     */
    float m_iYPos;
    private boolean isFromDetailPage = false;

    /**
     * 走势图
     *
     * @param context
     * @param data
     */
    public PbFFTrendView(Context context, IPTrendData data) {
        // Order matters here: setTrendNum seeds mOneDayTrendNum before any count is read, and
        // indexSelection must exist before its index implementations are handed to setIpIndexData.
        super(context);
        mCurrentPoint = new PointF();

        setTrendNum();
        ipData = data;
        indexSelection = getIndexSelection();
        setIpIndexData(indexSelection.getIndexDataImpls());
        initSubViewState();
    }

    @Override
    protected void initSubViewState() {
        // Requests a single sub-area below the main chart, where the volume bars and indicators
        // are drawn.
        setSubViewNum(1);
    }

    public void setIPEvent(IPTouchEvent ev) {
        ipEvent = ev;
    }

    public void setIpData(IPTrendData m_ipData) {
        ipData = m_ipData;
    }

    public void setBiaodiData(IPTrendData biaodi) {
        ipBiaodi = biaodi;
    }

    /**
     * 标的走势
     *
     * @param context
     * @param data
     * @param biaodi  标的走势图数据
     */
    public PbFFTrendView(Context context, IPTrendData data, IPTrendData biaodi) {
        // The underlying's list is created here so that clearCache and drawStockPath have a list
        // to use before dataInit runs.
        this(context, data);
        ipBiaodi = biaodi;
        mBiaodiTrendFiveArray = new ArrayList<>();
    }

    @Override
    protected PbIndexSelection getIndexSelection() {
        return new PbTrendIndexSelection();
    }

    @Override
    protected boolean isPopinfoDisplay() {
        // The crosshair is drawn only while the touch handler reports an open pop-up window; with
        // no handler set, this returns false and drawRule stops at once.
        return ipEvent != null && ipEvent.isPopWindowShown();
    }

    /**
     * Converts the main area's bottom and top Y into prices divided by PriceRate, giving [low,
     * high] in display units; both stay 0 when there is no stock record.
     */
    public float[] getPriceRange() {
        PbStockRecord stockRecord = ipData.getStockRecord();
        float[] priceRange = new float[2];
        if (stockRecord != null) {
            priceRange[0] = getPriceFromCordiY(mLineBottomY) * 1.0f / stockRecord.PriceRate;
            priceRange[1] = getPriceFromCordiY(mLineTopY) * 1.0f / stockRecord.PriceRate;
        }
        return priceRange;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void clearCache() {
        mTrendDataFiveArray.clear();
        if (mBiaodiTrendFiveArray != null) {
            mBiaodiTrendFiveArray.clear();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // When caching is on, the chart layers are rendered once into a bitmap the size of the
            // client rect and reused until canvasSaved is cleared. The trade and line overlays
            // below are drawn fresh each frame, so they can change without rebuilding the bitmap.
            if (saveCanvas) {
                if (!canvasSaved) {
                    if (bitmap != null) {
                        // The previous bitmap is recycled before a new one is created, so its
                        // pixel memory is released instead of held by two bitmaps.
                        bitmap.recycle();
                    }
                    bitmap = Bitmap.createBitmap(mClientRect.width(), mClientRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas bmpCanvas = new Canvas();
                    bmpCanvas.setBitmap(bitmap);
                    updateTrendDraw(bmpCanvas, mTrendDataFiveArray);
                    canvasSaved = true;
                    PbLog.d("PbLineTrade", " *BITMAP* create save bitmap");
                }
                canvas.drawBitmap(bitmap, 0, 0, null);
                PbLog.d("PbLineTrade", "  *BITMAP* use save bitmap");
            } else {
                updateTrendDraw(canvas, mTrendDataFiveArray);
            }

            // Overlays are drawn after the chart so they appear on top of the curves and grid.
            drawTJDTradeLine(canvas, lineTradeInjector);

            drawTJDTradeLineItem(canvas, lineTradeInjector, false);

            drawPCTJD(canvas, dataInjectorForTJD);

            drawZSZYLine(canvas, dataInjectorForTJD);

            drawLines(canvas, drawAR0, drawLineItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        // Recomputes records and scales on the calling thread, then posts invalidate so the redraw
        // happens on the UI thread after the data is ready.
        dataInit();
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setIsForTrade(boolean isForTrade) {
        mIsForTrade = isForTrade;
    }

    public void setFromDetail(boolean isFromDetail) {
        isFromDetailPage = isFromDetail;
    }

    @Override
    protected int getLastBase() {
        // Base price for the center line and percentage labels. When the stock record yields
        // -999999999, the result of the previous-day lookup (multi-day index 1) replaces it,
        // unless that lookup also returns -999999999.
        int lastBase = PbViewTools.getCustomZDPrice(ipData.getStockRecord());
        if (lastBase == -999999999) {
            int preDayLastBase = getPreDayLastBase();
            if (preDayLastBase != -999999999)
                lastBase = preDayLastBase;
        }
        return lastBase;
    }

    private int getPreDayLastBase() {
        // Returns 0 when there is no multi-day data, only one day, or an empty previous day;
        // otherwise the base is derived from the previous day's final record.
        if (ipData.getMultiTrendData() == null || ipData.getMultiTrendData().size() <= 1) {
            return 0;
        } else {
            ArrayList<PbTrendRecord> preTrendData = ipData.getMultiTrendData().get(1);
            if (preTrendData == null || preTrendData.size() <= 0) {
                return 0;
            } else {
                return PbViewTools.getCustomZDComparePriceForTrend(ipData.getStockRecord(), preTrendData.get(preTrendData.size() - 1));
            }
        }
    }

    protected int getStockDate(PbStockRecord stockRecord) {
        // Returns 0 when no trade date is known; isHistroyDay compares this value with the first
        // record's date.
        if (stockRecord == null || stockRecord.HQRecord == null || stockRecord.HQRecord.nTradeDate == 0
        ) {
            return 0;
        } else {
            return stockRecord.HQRecord.nTradeDate;
        }
    }

    protected int getTrendNumFromStock() {
        PbStockRecord stockRecord = ipData.getStockRecord();
        int iResult = 0;
        if (stockRecord != null) {
            // Sums the minutes of every trading session and adds one, so both the first and the
            // last minute get a point; e.g. sessions of 120 and 120 minutes give 241. With no
            // record or zero minutes, the result stays 0.
            for (int i = 0; i < stockRecord.TradeFields; i++) {
                iResult += PbSTD.getMinutes(stockRecord.Start[i], stockRecord.End[i]);
            }
        }
        if (iResult > 0) {
            iResult = iResult + 1;
        }
        return iResult;
    }

    protected int getDayTrendNumFromOption() {
        // Starts from the session-derived count. A finished or past day uses the real record count
        // instead, and a result of 0 falls back to TREND_NUM.
        int iResult = getTrendNumFromStock();

        PbStockRecord stockRecord = ipData.getStockRecord();

        ArrayList<PbTrendRecord> trendData = ipData.getTrendData();
        if (trendData != null && trendData.size() > 0) {
            if (isHistroyDay()) {
                iResult = trendData.size();
            }
        }

        if (iResult == 0) {
            iResult = TREND_NUM;
        }

        return iResult;
    }

    /**
     * 获取单日分时线数
     *
     * @param day 是几日线|0表示当日
     * @return 返回分时线数
     */
    protected int getOneDayTrendNum(int day) {
        // Day 0 is the current day and follows the session layout. Earlier days (indexes 1 and up
        // in the multi-day list) use their actual record count, or 0 when the index is out of
        // range or the list is missing or empty.
        if (day == 0) {
            return getDayTrendNumFromOption();
        } else {
            if (ipData.getMultiTrendData() == null || day >= ipData.getMultiTrendData().size()) {
                return 0;
            } else {
                ArrayList<PbTrendRecord> trendData = ipData.getMultiTrendData().get(day);
                if (trendData != null && trendData.size() > 0) {
                    return trendData.size();
                }
            }
        }
        return 0;
    }

    protected int getAllDaysTrendNum() {
        // One day uses the current day's count. Otherwise the counts of every list in the
        // multi-day data are summed, giving the number of X slots that calculateXScale and
        // getScreenNum work with.
        if (getTrendLinesDays() == 1) {
            return getOneDayTrendNum(0);
        } else {
            int totalNum = 0;
            for (int i = 0; i < ipData.getMultiTrendData().size(); i++) {
                if (i == 0) {
                    totalNum += getOneDayTrendNum(0);
                } else {
                    totalNum += getOneDayTrendNum(i);
                }
            }

            return totalNum;
        }
    }

    public void setIsShowCcAndWtLine(boolean isShow) {
        mIsShowCcAndWtLine = isShow;
    }

    /**
     * 画走势图
     *
     * @param canvas
     * @param trendData
     */
    protected void updateTrendDraw(Canvas canvas, ArrayList<PbTrendRecord> trendData) {
        // Nothing is drawn until both the data source and its stock record exist.
        if (ipData == null || trendData == null)
            return;

        // After this check, the layers are painted in sequence: border, curves and grid,
        // crosshair, position and order lines, indicators, subclass extras, then the tip; each
        // layer covers the ones before it.
        if (ipData.getStockRecord() == null) {
            return;
        }

        // b 画背景
        drawBackground(canvas);

        //画走势图
        drawTrendLine(canvas, trendData);

        //画十字星
        drawRule(canvas, trendData);
        //画成交回报
        if (mIsShowCcAndWtLine) {
            // Position and order lines are drawn only while setIsShowCcAndWtLine has left them
            // enabled; they default to shown.
            drawHoldingLine(canvas, ipData.getCodeInfo(), ipData.getStockRecord());
            drawEntrustLine(canvas, ipData.getCodeInfo(), ipData.getStockRecord());
        }
        //画指标
        drawSubIndex(canvas);

        // Hook for subclasses; it does nothing in this class.
        drawSomethingElse(canvas);

        // The double-click hint appears only in trade mode and only once records exist.
        if (mIsForTrade && trendData != null && trendData.size() > 0) {
            drawDoubleClickTip(canvas);
        }
    }

    protected void drawBackground(Canvas canvas) {
        //画边框
        drawBorder(canvas);
    }

    protected void drawTrendLine(Canvas canvas, ArrayList<PbTrendRecord> trendData) {

        //画标的走势文字提示
        drawStockTitle(canvas);
        // With an underlying source set, the chart body is skipped in two cases: its record is
        // null, or, in trade mode, its contract ID is empty or its market ID is 0. Only the title
        // row drawn above is then shown.
        if (ipBiaodi != null) {
            PbStockRecord stockRecord = ipBiaodi.getStockRecord();
            if (stockRecord == null || ((TextUtils.isEmpty(stockRecord.ContractID) || stockRecord.MarketID == 0)) && mIsForTrade) {
                return;
            }
        }

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //画基准线
        drawBaseLine(canvas);
        //画底部时间
        if (isShowBottomTime()) {
            drawBottomTime(canvas);
        }
        //画竖向时间线
        drawVertialTimeLine(canvas);

        //画时分的日夜分割线
        drawNightDaySeparator(canvas, drawAR0);

        drawYPriceZDF(canvas);

        // m_iStart skips the night points when night mode 1 hides them, so the curves begin at the
        // first visible record.
        drawTrendPath(canvas, m_iStart/*第一个显示元素索引*/, trendData);

        drawAveragePath(canvas, m_iStart, trendData);
        // The underlying's curve uses its own start offset because its night point count can
        // differ from the main instrument's.
        if (ipBiaodi != null) {
            drawStockPath(canvas, startOffsetBiaodi, mBiaodiTrendFiveArray);
        }
    }

    @Override
    public int[] getMiddleYPrice(int irow) {
        // irow is not used. The result is the base plus and minus mPriceOffset, each rounded by
        // formatPriceByPriceMovement, as [upper, lower]; e.g. base 1000 and offset 250 give [1250,
        // 750] before rounding.
        int[] priceAry = new int[2];
        //取最后的基准值
        int startPrice = getLastBase();
        int iPriceTop = startPrice + mPriceOffset;
        iPriceTop = formatPriceByPriceMovement(iPriceTop);
        int iPriceBottom = startPrice - mPriceOffset;
        iPriceBottom = formatPriceByPriceMovement(iPriceBottom);

        priceAry[0] = iPriceTop;
        priceAry[1] = iPriceBottom;

        return priceAry;
    }

    protected void drawBaseLine(Canvas canvas) {
        // Draws a dashed line at the base price in the center color. Unless simpleZDFText is set,
        // it then draws the two inner grid lines from getMiddleYPrice in the grid color, using the
        // same dashed paint.
        linePaint.setStrokeWidth(strokeWidthDash);
        linePaint.setStyle(Paint.Style.STROKE);
        PathEffect pe = getTrendBaseLineEffect();

        linePaint.setPathEffect(pe);
        basePath.reset();
        linePaint.setColor(PbFFConstants.getBaseCenterLineColor());

        int baseDrawPrice = getLastBase();
        float drawY = getYFromPrice(baseDrawPrice);
        basePath.moveTo(mLineLeft, drawY);
        basePath.lineTo(mLineRight, drawY);
        canvas.drawPath(basePath, linePaint);

        if (!simpleZDFText()) {
            int[] ayUnitPrice = getMiddleYPrice(2);
            basePath.reset();
            linePaint.setColor(PbFFConstants.getBaseLineColor());
            for (int i = 0; i < ayUnitPrice.length; i++) {
                drawY = getYFromPrice(ayUnitPrice[i]);
                basePath.moveTo(mLineLeft, drawY);
                basePath.lineTo(mLineRight, drawY);
            }
            canvas.drawPath(basePath, linePaint);
        }

        // With an underlying, a dashed line also marks the top of the main area, just under the
        // legend row that getTitleMargin reserves.
        if (ipBiaodi != null) {
            mPaint.setPathEffect(getTrendBaseLineEffect());

            Path pathGray = new Path();
            mPaint.setColor(PbFFConstants.getBaseLineColor());
            pathGray.moveTo(mLineLeft, mLineTopY);
            pathGray.lineTo(mLineRight, mLineTopY);
            canvas.drawPath(pathGray, mPaint);
        }
    }

    /**
     * Adds one vertical segment, offset x from mLineLeft, across the main area and across each
     * sub-area, then strokes the accumulated path with mPaint.
     */
    protected void drawTimePath(Canvas canvas, Path path, float x) {
        path.moveTo(mLineLeft + x, mLineTopY);
        path.lineTo(mLineLeft + x, mLineBottomY);
        for (PbDrawLimit limit : subViews) {
            path.moveTo(mLineLeft + x, limit.top);
            path.lineTo(mLineLeft + x, limit.bottom);
        }
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画均线
     *
     * @param canvas
     * @param iStart   起始显示脚标
     * @param fiveData
     */
    protected void drawAveragePath(Canvas canvas, int iStart, ArrayList<PbTrendRecord> fiveData) {
        // Empty data draws nothing.
        int shortNum = fiveData.size();
        if (shortNum <= 0) {
            return;
        }

        // The curve is skipped when every record except the last has a zero average, since there
        // is then no average to plot.
        boolean hasAve = false;
        for (int i = 0; i < shortNum - 1; i++) {
            PbTrendRecord item = fiveData.get(i);
            if (item.average != 0) {
                hasAve = true;
                break;
            }
        }
        if (!hasAve) {
            return;
        }

        double dAvePriceX = mLineLeft;

        /* 均价线 */
        path_avg.reset();
        PbTrendRecord lastItem = null;
        // A zero average repeats the last non-zero value, starting from the center price, so gaps
        // stay flat instead of dropping to price zero.
        int lastPrice = mCenterPrice;
        // x starts at mLineLeft and advances one step per record; drawing stops once x passes
        // mLineRight.
        for (int i = iStart; i < shortNum; i++, dAvePriceX += mXScales) {
            if (dAvePriceX > mLineRight)
                break;

            PbTrendRecord item = fiveData.get(i);
            // A null record is skipped but still uses up an x step, and lastItem keeps pointing at
            // the record before it.
            if (item == null)
                continue;

            if (item.average != 0)
                lastPrice = item.average;

            double drawY = getYFromPrice(lastPrice);

            if (i == iStart) {
                path_avg.moveTo((float) dAvePriceX, (float) drawY);
            } else {
                // A change of tradeDate lifts the pen, so the averages of separate days are not
                // joined across the day boundary.
                if (lastItem != null && item.tradeDate != lastItem.tradeDate) {
                    path_avg.moveTo((float) dAvePriceX, (float) drawY);
                } else {
                    path_avg.lineTo((float) dAvePriceX, (float) drawY);
                }
            }

            lastItem = item;
        }

        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeTrendWidthCurve);
        linePaint.setColor(PbFFConstants.getTrendAverageCurveColor());
        canvas.drawPath(path_avg, linePaint);
    }

    protected float getScaleCurveWidth(int nodeNum, boolean isFilled) {
        // Shrinks the stroke for dense filled charts: above 800 points to a quarter, above 300
        // points to half, otherwise the base width is kept; e.g. 500 points with a base of 2 give
        // 1.
        float iWidth = strokeWidthCurve;
        if (isFilled) {
            if (nodeNum > 800) {
                iWidth = strokeWidthCurve / 4.0f;
            } else if (nodeNum > 300) {
                iWidth = strokeWidthCurve / 2.0f;
            }
        }

        PbLog.d("scaleCurveWidht", " draw trend count:" + nodeNum + " org curve:" + strokeWidthCurve + " scaled:" + iWidth + " xscale:" + mXScales);
        return iWidth;
    }

    // 显示涨跌幅的文字
    protected void drawYPriceZDF(Canvas paint) {
        // Labels the price on the left and the change rate on the right at up to five levels: the
        // base, the outer edges at base ± 2·mPriceOffset, and the inner grid prices. Nothing is
        // drawn without a record or when the base is -999999999.
        PbStockRecord stockRecord = ipData.getStockRecord();
        if (stockRecord == null) {
            return;
        }

        int lastClose = getLastBase();
        if (lastClose == -999999999) {
            return;
        }

        mPaint.setTextSize(mFontSize);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setPathEffect(null);
        mPaint.setShader(null);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStrokeWidth(strokeWidthText);

        //取中间价轴
        int[] ayUnitPrice = getMiddleYPrice(2);
        int maxPrice = ayUnitPrice[0];
        int posMax = (int) getYFromPrice(maxPrice);
        int minPrice = ayUnitPrice[1];
        int posMin = (int) getYFromPrice(minPrice);

        //中心基准点
        int posCenter = (int) getYFromPrice(lastClose);
        mPaint.setColor(PbFFConstants.getZDCenterTextColor());
        // The center row shows the base price with a change of 0.
        PbViewTools.DrawPrice_ZQ(paint, mLineLeft + 2 * 1, posCenter, lastClose, 1, lastClose, stockRecord.PriceDecimal, stockRecord.PriceRate, mPaint, false);

        PbViewTools.DrawZDF_ZQ(paint, mLineRight - 2 * 1, posCenter, 0, 1, lastClose, true, true, mPaint, false);

        boolean isPriceShown = false;
        //上面的价格
        int iTopPrice = lastClose + 2 * mPriceOffset;
        // The upper outer level is drawn in the up color, with a change of exactly 2·mPriceOffset.
        int posTPrice = (int) getYFromPrice(iTopPrice);
        mPaint.setColor(PbThemeManager.getInstance().getUpColor());
        PbViewTools.DrawPrice_ZQ(paint, mLineLeft + 2 * 1, posTPrice, iTopPrice, 1, lastClose, stockRecord.PriceDecimal, stockRecord.PriceRate, mPaint, false);
        PbViewTools.DrawZDF_ZQ(paint, mLineRight - 2 * 1, posTPrice, 2 * mPriceOffset, 1, lastClose, true, true, mPaint, false);
        // The inner upper label is drawn only when the rounded grid price differs from the outer
        // price, so the same value is not written twice.
        if (maxPrice != iTopPrice) {
            isPriceShown = true;
        }

        //中间的价格
        if (!simpleZDFText()) {
            if (isPriceShown) {
                mPaint.setColor(PbThemeManager.getInstance().getUpColor());
                PbViewTools.DrawPrice_ZQ(paint, mLineLeft + 2 * 1, posMax, maxPrice, 1, lastClose, stockRecord.PriceDecimal, stockRecord.PriceRate, mPaint, false);
                PbViewTools.DrawZDF_ZQ(paint, mLineRight - 2 * 1, posMax, maxPrice - lastClose, 1, lastClose, true, true, mPaint, false);
            }
        }

        isPriceShown = false;

        //下面的价格
        int iBottomPrice = lastClose - 2 * mPriceOffset;
        // The lower outer label is shifted up by one font height from the bottom price line,
        // keeping its text inside the main area.
        int posBPrice = (int) (getYFromPrice(iBottomPrice) - mFontH);
        mPaint.setColor(PbThemeManager.getInstance().getDownColor());
        PbViewTools.DrawPrice_ZQ(paint, mLineLeft + 2 * 1, posBPrice, iBottomPrice, 1, lastClose, stockRecord.PriceDecimal, stockRecord.PriceRate, mPaint, false);
        PbViewTools.DrawZDF_ZQ(paint, mLineRight - 2 * 1, posBPrice, -2 * mPriceOffset, 1, lastClose, true, true, mPaint, false);
        if (minPrice != iBottomPrice) {
            isPriceShown = true;
        }

        //中间的价格
        if (!simpleZDFText()) {
            if (isPriceShown) {
                mPaint.setColor(PbThemeManager.getInstance().getDownColor());
                PbViewTools.DrawPrice_ZQ(paint, mLineLeft + 2 * 1, posMin, minPrice, 1, lastClose, stockRecord.PriceDecimal, stockRecord.PriceRate, mPaint, false);
                PbViewTools.DrawZDF_ZQ(paint, mLineRight - 2 * 1, posMin, minPrice - lastClose, 1, lastClose, true, true, mPaint, false);
            }
        }
    }

    /**
     * 画分时线
     *
     * @param canvas
     * @param iStart
     * @param fiveData
     */
    private void drawTrendPath(Canvas canvas, int iStart, ArrayList<PbTrendRecord> fiveData) {
        double lastX = mLineLeft;

        // Empty data, or a start index past the end, draws nothing.
        if (fiveData.size() == 0 || iStart >= fiveData.size()) {
            return;
        }

        path_now.reset();
        path_now_filled.reset();
        PbTrendRecord lastItem = null;
        int shortNum = fiveData.size();

        int trendN = 0;

        xEnd = (float) lastX;
        // The fill path opens at the bottom-left so that, after the closing lineTo down to the
        // bottom at xEnd, it outlines the area under the curve.
        path_now_filled.moveTo(mLineLeft, mLineBottomY);
        for (int i = iStart; i < shortNum; i++, lastX += mXScales) {

            xEnd = (float) lastX;
            // Past the right edge the loop stops, and xEnd holds the x of the last slot reached.
            if (lastX > mLineRight) {
                lastX += mXScales;
                break;
            }

            PbTrendRecord item = fiveData.get(i);
            if (item == null) {
                // A null record moves the line pen to the bottom and drops the fill to the bottom,
                // which breaks the curve at that slot.
                path_now.moveTo((float) lastX, mLineBottomY);
                path_now_filled.lineTo((float) lastX, mLineBottomY);

                continue;
            }

            double drawY = 0;

            drawY = getYFromPrice(item.now);

            if ((drawY < mLineTopY) && (drawY > mLineBottomY)) {

            } else {
                if (i == iStart) {
                    path_now.moveTo((float) lastX, (float) drawY);
                    path_now_filled.lineTo((float) lastX, (float) drawY);
                } else {
                    // Points within one trading date are connected. A new date starts a new line
                    // segment, while the fill path keeps following the prices.
                    if (lastItem == null || (item.tradeDate == lastItem.tradeDate)) {
                        path_now.lineTo((float) lastX, (float) drawY);
                        path_now_filled.lineTo((float) lastX, (float) drawY);
                    } else {
                        path_now.moveTo((float) lastX, (float) drawY);
                        path_now_filled.lineTo((float) lastX, (float) drawY);
                    }
                }
            }
            lastItem = item;
            // trendN counts the non-null records processed and selects the fill stroke width
            // through getScaleCurveWidth.
            trendN++;
        }

        path_now_filled.lineTo(xEnd, mLineBottomY);

        // Shading is on unless the stored preference turns it off. The fill is painted before the
        // line so that the line sits on top of it.
        boolean isFilledTrend = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_TREND_SHADOW", true);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        if (isFilledTrend) {
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(getScaleCurveWidth(trendN, true));
            linePaint.setColor(PbFFConstants.getTrendFillColor());
            canvas.drawPath(path_now_filled, linePaint);
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeTrendWidthCurve);
        linePaint.setColor(PbFFConstants.getTrendCurveColor());
        canvas.drawPath(path_now, linePaint);

        // bHoldLineShowOnRight becomes true when the curve ends left of the horizontal middle of
        // the chart.
        bHoldLineShowOnRight = !(lastX >= (mLineLeft + (mLineRight - mLineLeft) / 2.0));

        // xEnd ends one step past the last processed record, or two steps past when the loop broke
        // at the right edge.
        xEnd = (float) lastX;
    }

    /**
     * 画日夜盘分割线
     *
     * @param canvas
     */
    protected void drawNightDaySeparator(Canvas canvas, PbDrawLimit limit) {
        PbStockRecord stockRecord = ipData.getStockRecord();
        if (stockRecord == null) {
            return;
        }

        int nightWidth = 0;
        boolean isDayNight = false;

        // For one day, the shaded width covers the night points right of the visible start; e.g.
        // 120 night points, start 0 and a 2 px step give 240 px, and night mode 1 shrinks it to 1
        // px. For several days, the shading covers every day before the current one: the total
        // count minus the current day's count.
        if (getTrendLinesDays() == 1 && mOneDayTrendNum >= 1) {
            if (nightLineNum == 0)
                return;
            nightWidth = (int) (((double) (nightLineNum - m_iStart)) * mXScales);

            if (getNightMode() == 1)
                nightWidth = 1;

            isDayNight = true;
        } else {
            //大于当日分时，需要显示分割线
            int totalNum = getAllDaysTrendNum();
            nightWidth = (int) (((double) (totalNum - mOneDayTrendNum) - m_iStart) * mXScales);
            isDayNight = false;
        }

        PbLog.d(TAG, "night line num:" + nightLineNum + " iStart:" + m_iStart);

        // No night points, or a non-positive width, leaves the chart unshaded.
        if (nightWidth <= 0)
            return;

        nightWidth += mLineLeft;

        //绘制蒙板
        mPaint.setColor(PbFFConstants.getDayNightCoverColor());
        // The cover spans from the left edge to the divider, vertically from the top of the main
        // area down to the time labels.
        mPaint.setStyle(Paint.Style.FILL);

        RectF bottleFrame = new RectF(mLineLeft, drawAR0.top,
                nightWidth, getTimeTextBottom());
        canvas.drawRect(bottleFrame, mPaint);

        //绘制区分日夜标题
        int iTipHeight = PbViewTools.dip2px(getContext(), 18);
        int iMargin = PbViewTools.dip2px(getContext(), 2);

        // The label pill sits at the bottom of the given area: 18 dp tall, with a 2 dp bottom
        // margin.
        int yTop = limit.bottom - iTipHeight;
        int yBottom = limit.bottom - iMargin;

        String strDay = "", strNight = "";
        int labelIndex = 0;
        // In day/night mode, the pill is centered on the divider with the night-session label on
        // its left and the day-session label on its right. Modes 2 and 1 show a single label
        // centered in the chart. For several days, the history and current-day labels sit either
        // side of the divider.
        if (isDayNight) {
            strDay = "夜盘";
            strNight = "";
            labelIndex = nightWidth;
            if (getNightMode() == 2) {
                labelIndex = (mLineLeft + mLineRight) / 2;
            } else if (getNightMode() == 1) {
                strDay = "日盘";
                labelIndex = (mLineLeft + mLineRight) / 2;

            } else {
                strNight = "日盘";
            }
        } else {
            //画历史盘日盘的分割线
            strDay = "历史";
            strNight = "当日";
            labelIndex = nightWidth;
        }

        int iWidth = (int) (mPaint.measureText(strDay) + mPaint.measureText(strNight));
        int iPadding = PbViewTools.dip2px(getContext(), 4);
        // Pill width is both texts plus four paddings, centered on labelIndex, and it is filled
        // with the cover color still set on mPaint.
        iWidth = iWidth + 4 * iPadding;
        int iLeft = (int) ((float) labelIndex - iWidth / 2);
        RectF drawRect = new RectF(iLeft, yTop, iLeft + iWidth, (float) yBottom);

        int iRadius = PbViewTools.dip2px(getContext(), 2);
        canvas.drawRoundRect(drawRect, iRadius, iRadius, mPaint);

        //绘制文字
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(PbFFConstants.getDayNightTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (isDayNight && (getNightMode() == 2 || getNightMode() == 1)) {
            float iTextWidth = mPaint.measureText(strDay);
            iLeft = (int) (labelIndex - iTextWidth / 2);
            PbViewTools.DrawText(canvas, strDay, iLeft, (int) (iLeft + iTextWidth), yTop - iMargin / 2, yBottom, mPaint);
        } else {
            float iBottomWidth = mPaint.measureText(strDay);
            int labelRight = (int) (labelIndex - iBottomWidth - iPadding);
            PbViewTools.DrawText(canvas, strDay, labelRight, labelRight + (int) iBottomWidth, yTop - iMargin / 2, yBottom, mPaint);
            iBottomWidth = mPaint.measureText(strNight);
            labelRight = labelIndex + iPadding;
            PbViewTools.DrawText(canvas, strNight, labelRight, labelRight + (int) iBottomWidth, yTop - iMargin / 2, yBottom, mPaint);
        }
    }

    protected void drawBottomTime(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        mPaint.setTextAlign(Paint.Align.CENTER);

        int iLineDays = getTrendLinesDays();
        // A single day draws session times. Several days draw one date label per day, oldest
        // first, each at the left edge of its day's slots.
        if (iLineDays == 1 && mOneDayTrendNum >= 1) {
            drawDayTime(canvas, getTimeTextBottom());
            return;
        }

        int y = getTimeTextBottom();
        int iLeft = mLineLeft;
        for (int i = 0; i < iLineDays; i++) {
            int iDay = getTrendLinesDays() - 1 - i;
            ArrayList<PbTrendRecord> trendRecordArrayList = ipData.getMultiTrendData().get(iDay);
            if (trendRecordArrayList == null || trendRecordArrayList.size() <= 0)
                continue;
            // An integer date longer than four digits keeps only the digits after the first four
            // as its label.
            String strTime = PbSTD.IntToString(trendRecordArrayList.get(trendRecordArrayList.size() - 1).tradeDate);
            if (strTime.length() > 4) {
                strTime = strTime.substring(4);
            }
            int iWidth = (int) mPaint.measureText(strTime);
            PbViewTools.DrawText(canvas, strTime, iLeft, iLeft + iWidth, y, 0, mPaint);
            // Moves to the next day's start by that day's point count times the step; for several
            // days m_iStart is 0, so nothing is subtracted.
            iLeft = iLeft + (int) ((getOneDayTrendNum(iDay) - m_iStart) * mXScales);
        }
        mPaint.setTextSize(mFontSize);
    }

    /**
     * Draws the shortened date just right of the end of day iDay's points, 2 px past the last
     * slot.
     */
    protected void drawDate(Canvas canvas, int baseLineY, int date, int iDay) {
        String strTime = PbSTD.IntToString(date);
        if (strTime.length() > 4) {
            strTime = strTime.substring(4);
        }
        int iWidth = (int) mPaint.measureText(strTime);
        int labelRight = (int) (mLineLeft + (float) (getOneDayTrendNum(iDay) * mXScales) + 2);
        PbViewTools.DrawText(canvas, strTime, labelRight, labelRight + iWidth, baseLineY, 0, mPaint);
    }

    /**
     * Returns true for a session that the current night mode hides: mode 1 hides night sessions,
     * mode 2 hides day sessions, and mode 0 hides none.
     */
    protected boolean igNoreTimeSegment(int timeInScore) {
        if (getNightMode() == 0)
            return false;

        boolean isNightTime = isNightTime(timeInScore);
        if ((isNightTime && getNightMode() == 1)
                || (!isNightTime && getNightMode() == 2)) {
            return true;
        }

        return false;
    }

    /**
     * In mode 2, a night session's end time is labeled as well as the last session's.
     */
    private boolean drawEndTime(int timeInScore) {
        return isNightTime(timeInScore) && getNightMode() == 2;
    }

    protected void drawVertialTimeLine(Canvas canvas) {
        this.drawVertialTimeLine(canvas, true);
    }

    protected void drawVertialTimeLine(Canvas canvas, boolean drawXTime) {
        basePath.reset();
        PbStockRecord stockRecord = ipData.getStockRecord();
        if (stockRecord == null)
            return;
        mPaint.setColor(PbFFConstants.getBaseLineColor());
        //绘制时点竖线
        //走势部分
        int lineNum = getTrendLinesDays();
        // Single day with at most one session: the session is split into thirds rounded down to a
        // multiple of 30 minutes; e.g. 240 minutes → 80 → 60, drawing lines at 60 and 120 minutes.
        // Nothing is drawn when that session is hidden. With several sessions, a line marks each
        // session boundary instead.
        if (lineNum == 1) {
            int iFieldNum = stockRecord.TradeFields;
            if (iFieldNum <= 1) {
                if (!igNoreTimeSegment(stockRecord.Start[0])) {
                    int iMinuteWidth = PbSTD.getMinutes(stockRecord.Start[0], stockRecord.End[0]);
                    iMinuteWidth = iMinuteWidth / 3;
                    int iMod = iMinuteWidth % 30;
                    if (iMod != 0)
                        iMinuteWidth = iMinuteWidth - iMod;

                    mMinStep = iMinuteWidth;
                    float xPos = (float) (-1.0f * m_iStart * mXScales);
                    for (int iField = 0; iField < 2; iField++) {
                        xPos = (float) (xPos + iMinuteWidth * mXScales);
                        drawTimePath(canvas, basePath, xPos);
                    }
                }

                //画分割线
                iFieldNum = 1;
            }

            // With drawXTime, boundaries accumulate from the left over sessions 0 to n-2.
            // Otherwise they are measured back from the right over sessions n-1 down to 1. In both
            // directions, a hidden session adds no width.
            if (drawXTime) {
                float xPos = (float) (-1.0f * m_iStart * mXScales);
                for (int iField = 1; iField < iFieldNum; iField++) {
                    if (igNoreTimeSegment(stockRecord.Start[iField - 1])) {
                        continue;
                    }
                    int iFieldMinutes = PbSTD.getMinutes(stockRecord.Start[iField - 1], stockRecord.End[iField - 1]);
                    xPos = (float) (xPos + iFieldMinutes * mXScales);
                    drawTimePath(canvas, basePath, xPos);
                }
            } else {
                float xPos = mLineRight - mLineLeft;
                for (int iField = iFieldNum - 1; iField >= 1; iField--) {
                    if (igNoreTimeSegment(stockRecord.Start[iField])) {
                        continue;
                    }
                    int iFieldMinutes = PbSTD.getMinutes(stockRecord.Start[iField], stockRecord.End[iField]);
                    xPos = (float) (xPos - iFieldMinutes * mXScales);
                    drawTimePath(canvas, basePath, xPos);
                }
            }
        } else {
            // Several days: a line goes at the end of each earlier day, oldest first; the current
            // day (index 0) ends at the right edge and gets no line.
            int iLineDays = getTrendLinesDays();
            float xPos = (float) (-1.0f * m_iStart * mXScales);
            for (int i = 0; i < iLineDays; i++) {
                int iDay = getTrendLinesDays() - 1 - i;
                xPos = (float) (xPos + getOneDayTrendNum(iDay) * mXScales);
                if (iDay == 0)
                    continue;
                drawTimePath(canvas, basePath, xPos);
            }
        }
    }

    protected void drawDayTime(Canvas canvas, int y) {
        PbStockRecord stockRecord = ipData.getStockRecord();
        if (stockRecord == null)
            return;

        // Precomputes each session's minutes and hands them, with the session start and end
        // tables, to the general overload.
        int length = stockRecord.Start.length;
        int[] iMinutes = new int[length];
        for (int i = 0; i < length; i++) {
            iMinutes[i] = PbSTD.getMinutes(stockRecord.Start[i], stockRecord.End[i]);
        }

        drawDayTime(canvas, y, stockRecord.TradeFields, stockRecord.Start, stockRecord.End, iMinutes);
    }

    protected void drawDayTime(Canvas canvas, int y, int timeFieldNum, short[] startTimes, short[] endTimes, int[] duration) {
        String strText;
        // For a single session with a known step, labels appear at start + step and start +
        // 2·step, lining up with the vertical lines drawn by drawVertialTimeLine.
        if (timeFieldNum == 1 && mMinStep > 0) {
            float fStartX = mLineLeft;
            for (int i = 1; i <= 2; i++) {
                strText = PbSTD.getTimeSringhhmm(PbSTD.getTimeWithAdd(startTimes[0], mMinStep * i));

                float textWidth = mPaint.measureText(strText);
                fStartX += (float) (mMinStep * mXScales);
                PbViewTools.DrawText(canvas, strText, (int) fStartX, (int) (textWidth + fStartX), y, 0, mPaint);
            }
        }

        float iCurWidthEnd = mLineRight;
        float getLastTimeWidth = 0;
        float lastTimeWidth = 0;
        // Labels are placed from the right edge leftward, one per visible session; hidden sessions
        // are skipped and take no width.
        for (int i = timeFieldNum - 1; i >= 0; i--) {
            if (igNoreTimeSegment(startTimes[i]))
                continue;

            // The last session's end time is drawn flush against the right edge; in mode 2 a night
            // session's end is drawn as well.
            if ((i == timeFieldNum - 1) || drawEndTime(endTimes[i])) {
                strText = PbSTD.getTimeSringhhmm(endTimes[i]);
                lastTimeWidth = mPaint.measureText(strText);
                PbViewTools.DrawText(canvas, strText, (int) (iCurWidthEnd - lastTimeWidth), (int) iCurWidthEnd, y, 0, mPaint);
                getLastTimeWidth = lastTimeWidth;
            }

            // 单一交易时段没有前一时段的结束时间
            if (i == timeFieldNum - 1 && i > 0) {
                // The last session's start label also carries the previous session's end, joined
                // by a slash, because both times fall on the same boundary.
                strText = PbSTD.getTimeSringhhmm(endTimes[i - 1]) + "/" + PbSTD.getTimeSringhhmm(startTimes[i]);
            } else {
                strText = PbSTD.getTimeSringhhmm(startTimes[i]);
            }
            // Session width in pixels is its minutes times mXScales; it is 0 when the duration
            // table is missing or too short.
            int iMinute = (duration != null && i < duration.length) ? duration[i] : 0;
            float fieldWidth = (float) (iMinute * mXScales);
            float dWidth = 0;
            float getTimeWidth = mPaint.measureText(strText);
            // When a session is too narrow to fit its start label beside the label to its right,
            // the cursor moves further left by the shortfall. E.g. a 30 px session with a 40 px
            // right label and a 30 px start label needs 40 + 15 = 55 px, so it shifts 25 px more.
            if (i == timeFieldNum - 1) {
                if (fieldWidth > getLastTimeWidth + getTimeWidth / 2)
                    dWidth = 0;
                else
                    dWidth = getLastTimeWidth + getTimeWidth / 2 - fieldWidth;
            } else {
                if (fieldWidth > lastTimeWidth / 2 + getTimeWidth / 2)
                    dWidth = 0;
                else
                    dWidth = lastTimeWidth / 2 + getTimeWidth / 2 - fieldWidth;
            }

            // The cursor is clamped at mLineLeft, and the label, centered on the cursor, is
            // clamped to start no further left than mLineLeft.
            iCurWidthEnd = iCurWidthEnd - fieldWidth - dWidth;
            if (iCurWidthEnd <= mLineLeft)
                iCurWidthEnd = mLineLeft;

            int iRightText = (int) (iCurWidthEnd - getTimeWidth / 2);
            if (iRightText <= mLineLeft)
                iRightText = mLineLeft;

            PbViewTools.DrawText(canvas, strText, iRightText, (int) (iRightText + getTimeWidth), y, 0, mPaint);
            lastTimeWidth = getTimeWidth;
        }
    }

    /**
     * 画十字星
     *
     * @param canvas
     */
    protected void drawRule(Canvas canvas, ArrayList<PbTrendRecord> trendData) {
        if (!isPopinfoDisplay()) return;
        int y = getTimeTextBottom();
        if (trendData.size() <= 0) {
            return;
        }

        // The vertical line sits at the selected index's slot and spans the main area down to the
        // time row, plus every sub-area.
        float x = getCordiXFromIndex(m_iIndex);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setColor(PbFFConstants.getRuleLineColor());
        linePaint.setStrokeWidth(strokeWithRule);

        //画竖线 十字星总是在最上层,包括指标区
        basePath.reset();
        basePath.moveTo(x, mLineTopY);
        basePath.lineTo(x, y);
        for (PbDrawLimit limit : subViews) {
            basePath.moveTo(x, limit.top);
            basePath.lineTo(x, limit.bottom);
        }
        canvas.drawPath(basePath, linePaint);


        //画横线
        basePath.reset();
        // The horizontal line follows m_iYPos, clamped between the top of the main area and the
        // time row.
        float yPos = Math.max(m_iYPos, drawAR0.top);
        yPos = Math.min(y, yPos);

        basePath.moveTo(mLineLeft, yPos);
        basePath.lineTo(mLineRight, yPos);
        canvas.drawPath(basePath, linePaint);

        // The time box is skipped when the selected index has no record.
        if (m_iIndex >= trendData.size()) {
            return;
        }

        PbTrendRecord item = trendData.get(m_iIndex);
        if (item == null) {
            return;
        }

        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_17"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(mFontSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        boolean isDayLine = (getTrendLinesDays() == 1);

        // Fixed sample texts size the box: a time only for one day, month-day plus time for
        // several days, plus 10 px of padding.
        String dateTime = "01-01 00:00";
        if (isDayLine) {
            dateTime = "00:00";
        }

        int getAllTextWidth = (int) mPaint.measureText(dateTime) + 10;

        RectF dateFrame = new RectF();
        //x轴
        if (x + getAllTextWidth / 2 < mClientRect.right) {
            dateFrame.set(x - getAllTextWidth / 2, y + 1,
                    x + getAllTextWidth / 2, mClientRect.bottom - 2);
        } else {
            dateFrame.set(mClientRect.right - 1 - getAllTextWidth, y + 1,
                    mClientRect.right - 1, mClientRect.bottom - 2);
        }

        // The box is first centered on the line, then shifted so that it stays within mLineLeft
        // and mLineRight.
        if (x < mLineLeft + getAllTextWidth / 2)
            dateFrame.offsetTo(mLineLeft, dateFrame.top);
        else if (x > mLineRight - getAllTextWidth / 2)
            dateFrame.offsetTo(mLineRight - getAllTextWidth, dateFrame.top);

        //画矩形
        canvas.drawRect(dateFrame, mPaint);

        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        mPaint.setTextSize(mFontSize);
        String strTimeText = isDayLine ? formatMMSS(item.time) : formatTrendYYDDMM(item.date, item.time);
        PbViewTools.DrawText(canvas, strTimeText, (int) dateFrame.left, (int) dateFrame.right,
                (int) dateFrame.top, (int) dateFrame.bottom, mPaint);
    }

    @Override
    protected String getFormattedDecimalPrice(String price) {
        // Formats with the decimal count of the main instrument's stock record.
        return PbViewTools.getFormatDotlenPrice(price, ipData.getStockRecord().PriceDecimal);
    }

    // 返回最大成交量
    protected long getMaxVolume(long volume, ArrayList<PbTrendRecord> fiveData) {
        // Returns the larger of the given volume and every non-null record's volume.
        for (int i = 0; i < fiveData.size(); i++) {
            PbTrendRecord item = fiveData.get(i);
            if (item == null)
                continue;

            volume = (long) Math.max(item.volume, volume);
        }

        return volume;
    }

    // 获取日持仓量——最大值和最小值
    protected Pair<Long, Long> getMaxCCL(Pair<Long, Long> minMax, ArrayList<PbTrendRecord> fiveData) {
        // Scans positive ccl values: a zero max or min is replaced by the first positive value,
        // then widened by the rest. If max does not end above min, the range is forced to 100
        // units; e.g. all values 5000 give (5100, 5000).
        long maxValue = minMax.first;
        long minValue = minMax.second;

        for (int i = 0; i < fiveData.size(); i++) {
            PbTrendRecord item = fiveData.get(i);
            if (item == null || item.ccl <= 0)
                continue;

            if (maxValue == 0) {
                maxValue = (long) item.ccl;
            } else {
                maxValue = (long) Math.max(item.ccl, maxValue);
            }

            if (minValue > 0) {
                minValue = (long) Math.min(item.ccl, minValue);
            } else {
                minValue = (long) item.ccl;
            }
        }

        if (maxValue <= minValue) {
            maxValue = minValue + 100;
        }

        return new Pair<Long, Long>(maxValue, minValue);
    }

    @Override
    protected float getDrawStart() {
        // x of the first slot; the volume bars and the index mapping both measure from it.
        return mLineLeft;
    }

    @Override
    protected void drawVolStick(Canvas canvas, PbDrawLimit limit, double[] ydata, ArrayList<PbKLineRecord> klineRecords) {
        // Ignores the given y data and K-line records, and draws bars from the trend records
        // starting at m_iStart.
        drawVolumePath(canvas, m_iStart, limit, getStockRecord(), mTrendDataFiveArray, linePaint);
    }

    protected double drawVolumePath(Canvas canvas, int iStart, PbFFTrendView.PbDrawLimit limit, PbStockRecord data, ArrayList<PbTrendRecord> fiveData, Paint paint) {
        double dPriceX = getDrawStart();

        //颜色初始化
        int iVolLineUpColor = PbFFConstants.getTrendVolumeColor1();
        int iVolLineDownColor = PbFFConstants.getTrendVolumeColor2();
        int iVolLineHoldColor = PbFFConstants.getTrendVolumeColor3();

        // Bar width is half the x step, so neighboring bars keep a gap; e.g. a 2 px step gives 1
        // px bars.
        if (mXScales > 0) {
            strokeWithVolume = (float) (mXScales / 2.0);
        }
        paint.setStrokeWidth(strokeWithVolume);

        // Bars grow up from one pixel above the area's bottom by volume × YScale and are clipped
        // at the area's top.
        float barTop = limit.bottom - 1;

        //绘制成交量柱
        for (int i = iStart; i < fiveData.size(); i++) {
            float drawX = (float) dPriceX;
            dPriceX += mXScales;
            if (drawX > mLineRight)
                break;

            int openP = fiveData.get(i).now;
            // The bar color compares each price with the previous record's, and the first record's
            // price with the day's open price: higher uses volume color 1, lower color 2, equal
            // color 3.
            if (i == 0) {
                if (openP > data.HQRecord.nOpenPrice) {
                    paint.setColor(iVolLineUpColor);
                } else if (openP < data.HQRecord.nOpenPrice) {
                    paint.setColor(iVolLineDownColor);
                } else {
                    paint.setColor(iVolLineHoldColor);
                }
            } else {
                if (openP > fiveData.get(i - 1).now) {
                    paint.setColor(iVolLineUpColor);
                } else if (openP < fiveData.get(i - 1).now) {
                    paint.setColor(iVolLineDownColor);
                } else {
                    paint.setColor(iVolLineHoldColor);
                }
            }

            PbTrendRecord item = fiveData.get(i);
            if (item == null) continue;
            float sY = (float) (barTop - (item.volume * limit.YScale));
            if (sY < limit.top) {
                sY = limit.top;
            }

            if (sY >= limit.top && sY < limit.bottom) {
                canvas.drawLine(drawX, sY, drawX, limit.bottom - 1, paint);
            }
        }
        return dPriceX;
    }

    protected boolean needDrawCCL(PbStockRecord data) {
        if (data == null)
            return false;
        // True when any of PbDataTools' isStockQiQuan, isStockQH, isStockSHGoldTD or
        // isStockCash_QH checks matches; false for a null record.
        if (PbDataTools.isStockQiQuan(data.MarketID)
                || PbDataTools.isStockQH(data.MarketID, data.GroupFlag)
                || PbDataTools.isStockSHGoldTD(data.MarketID, data.GroupFlag)
                || PbDataTools.isStockCash_QH(data.MarketID, data.GroupFlag))
            return true;
        else
            return false;
    }


    protected int getTitleMargin() {
        // Reserves one font height plus 2 dp at the top for the legend row while the underlying's
        // curve is shown.
        int margin = 0;
        if (needDrawStock()) {
            margin = mFontH + PbViewTools.dip2px(getContext(), 2);
        }
        return margin;
    }

    protected void drawInit() {
        drawInit(mClientRect);
    }

    @Override
    protected void drawInit(Rect clientRect) {
        // Lays out the main area from the top margin (plus the legend row) down to either the
        // bottom time row or the single sub-area. The sub-area sits just above the time row, and
        // the main area ends getSpaceOfSub above it. mLineSpace is a quarter of the main height,
        // and mLineMidY, one pixel below the exact middle, is where mCenterPrice is drawn.
        mLineLeft = clientRect.left + HORIZONTAL_MARGIN_BORDER_LEFT;
        mLineRight = clientRect.right - HORIZONTAL_MARGIN_BORDER_RIGHT;

        if (subViews == null) {
            subViews = new ArrayList<>();
        }
        // Cleared first, so repeated layouts do not stack extra sub-areas.
        subViews.clear();

        if (drawAR0 == null) {
            drawAR0 = new PbDrawLimit(0);
        }

        mLineTopY = VERTICAL_MARGIN_BORDER + getTitleMargin();
        int bottomTimeHeight = getBottomTimeHeight();

        int iMainBottom = clientRect.bottom - VERTICAL_MARGIN_BORDER - bottomTimeHeight;
        if (showSubViewNum == 0) { // 没有副图
            mLineBottomY = clientRect.bottom - bottomTimeHeight;
        } else {
            int subHeight = getSubViewHeight();
            PbDrawLimit subLimit = new PbDrawLimit(1);
            subLimit.bottom = iMainBottom;
            subLimit.top = subLimit.bottom - subHeight;

            mLineBottomY = subLimit.top - getSpaceOfSub();

            subViews.add(subLimit);
        }
        mLineSpace = (double) (mLineBottomY - mLineTopY) / 4;
        mLineMidY = (mLineBottomY + mLineTopY) / 2 + 1;

        drawAR0.top = mLineTopY;
        drawAR0.bottom = mLineBottomY;
        drawAR0.midY = mLineMidY;

        // Binds the indicator implementations to the areas just rebuilt.
        bindIndexImplToArea();
    }

    public void resetParam() {
        // Moves scroll position and selection back to the first record and clears the countdown
        // text; scales keep their values until dataInit runs again.
        mOffset_right = 0;
        m_iStart = 0;
        m_iIndex = 0;
        countDownText = "";
    }

    @Override
    protected void dataInit() {
        // Order matters here. Records come first, then mOneDayTrendNum, show counts and center
        // price. The X scale follows, which also sets nightLineNum and m_iStart. Then the price
        // step, and last the Y scale, which depends on both the center price and the price step.
        PbLog.i(TAG + "-dataInit-", "trend view dataInit");
        //数据准备
        mTrendDataFiveArray = collectTrends(ipData);
        kLineRecordsForIndex = PbHQDataManager.transferTrendLine(mTrendDataFiveArray);
        mOneDayTrendNum = getOneDayTrendNum(0);
        //获取划线的数目
        getShowNum();
        //获取中轴值
        mCenterPrice = getLastBase();
        //计算X，Y坐标的比例
        calculateXScale();
        calculatePriceStep();
        calculateYScale();

        indexSelection.loadAllSelectedIndexes();
        updateIndexData(indexSelection.getIndexDataImpls());

        // drawAR0 receives the new scales so that the main area's own conversions match the
        // view's.
        if (drawAR0 != null) {
            drawAR0.XScale = mXScales;
            drawAR0.YScale = mYScales;
        }

        // The underlying's records and vertical scale are refreshed together with the main data;
        // without an underlying, its old list is emptied.
        if (ipBiaodi != null) {
            mBiaodiTrendFiveArray = collectTrends(ipBiaodi);
            getBiaodiPriceOffset(mBiaodiTrendFiveArray);
        } else if (mBiaodiTrendFiveArray != null) {
            mBiaodiTrendFiveArray.clear();
        }
    }


    protected void setTrendNum() {
        mOneDayTrendNum = TREND_NUM;
    }

    private int getNightMode() {
        // Takes the mode from the touch handler, or the default from PbFFConstants when there is
        // none; mode 2 becomes 0 when there are no night points to show.
        if (ipEvent != null) {
            int nightMode = ipEvent.getNightMode();
            if (nightMode == 2 && nightLineNum == 0)
                nightMode = 0;
            return nightMode;
        }
        return PbFFConstants.getDefaultNightMode();
    }

    protected void calculateXScale() {
        // Mode 2 spreads only the night points over the width; mode 1 starts at the first day
        // point and spreads the rest; otherwise all points are used. E.g. a 481 px width and 241
        // points give (481 - 1) / 240 = 2 px per step.
        this.nightLineNum = calculateNightLineNum(ipData.getStockRecord());

        m_iStart = 0;
        int totalNum = getAllDaysTrendNum();
        if (getTrendLinesDays() == 1) {
            int nightMode = getNightMode();
            if (nightMode == 2) {
                totalNum = nightLineNum;
            } else if (nightMode == 1) {
                totalNum = totalNum - nightLineNum;
                m_iStart = nightLineNum;
            }
        }
        mXScales = ((double) mLineRight - mLineLeft - 1) / (totalNum - 1);

        if (ipBiaodi != null) {
            nightLineNumBiaodi = calculateNightLineNum(ipBiaodi.getStockRecord());
            startOffsetBiaodi = 0;
            if (getTrendLinesDays() == 1) {
                int nightMode = getNightMode();
                if (nightMode == 1) {
                    startOffsetBiaodi = nightLineNumBiaodi;
                }
            }
        }
    }

    protected boolean isNightTime(int timeScore) {
        // Takes the hour from the hh:mm string, and treats hours at or after the night start, or
        // before the night end from PbFFConstants, as night.
        String strTimeT = PbSTD.getTimeSringhhmm(timeScore);
        int hourT = PbSTD.StringToInt(strTimeT.substring(0, 2));
        if (hourT >= PbFFConstants.getNightMarketStartTime() || hourT < PbFFConstants.getNightMarketEndTime()) {
            return true;
        }
        return false;
    }

    protected int getNightNumFromTrendData(ArrayList<PbTrendRecord> trendData) {
        if (trendData == null || trendData.size() == 0)
            return 0;
        int iResult = 0;

        for (PbTrendRecord trendRecord : trendData) {
            // time / 100 takes the hour from the hhmm value, e.g. 2130 gives 21.
            int hour = trendRecord.time / 100;
            if (hour >= PbFFConstants.getNightMarketStartTime() || hour < PbFFConstants.getNightMarketEndTime()) {
                iResult++;
            }
        }
        return iResult;
    }

    protected boolean isHistroyDay() {
        ArrayList<PbTrendRecord> trendData = ipData.getTrendData();
        PbStockRecord stockRecord = ipData.getStockRecord();

        // True when records exist and either their first date differs from the stock's trade date,
        // or it matches and the last record's time equals the end of the final session. False with
        // no records, an unfinished current day, or no session table.
        if (trendData != null && trendData.size() > 0) {
            int firstDate = trendData.get(0).tradeDate;
            int stockDate = getStockDate(ipData.getStockRecord());
            if (firstDate == stockDate) {
                PbTrendRecord trendRecord = trendData.get(trendData.size() - 1);

                if (stockRecord == null || stockRecord.End == null) {
                    return false;
                }

                int iFieldNum = stockRecord.End.length;
                int end = stockRecord.End[iFieldNum - 1];
                // Ends past 2400 are wrapped, e.g. 2630 becomes 230, to match the record's time.
                if (end > 2400)
                    end = end - 2400;

                if (trendRecord.time != end) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    protected int getNightNumFromStock(PbStockRecord record) {
        int iResult = 0;

        // Sums the minutes of every session whose start falls at night.
        byte iFieldNum = record.TradeFields;
        for (int iField = 0; iField < iFieldNum; iField++) {
            if (isNightTime(record.Start[iField])) {
                iResult += PbSTD.getMinutes(record.Start[iField], record.End[iField]);
            }
        }

        return iResult;
    }

    protected int calculateNightLineNum(PbStockRecord stockRecord) {
        int iResult = 0;
        if (stockRecord == null)
            return iResult;

        // Night points are counted only for instruments matched by the futures and option checks,
        // when a single day is shown and the day count is at least 1.
        if ((!PbDataTools.isStockQH(stockRecord.MarketID, stockRecord.GroupFlag)
                && !PbDataTools.isStockGZQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)
                && !PbDataTools.isStockQHQiQuan(stockRecord.MarketID, stockRecord.GroupFlag)
        )
                || getTrendLinesDays() != 1 || mOneDayTrendNum < 1) {
            return iResult;
        }

        // A live day takes its night minutes plus one, the same endpoint rule as
        // getTrendNumFromStock; a past day counts its night-time records instead.
        if (!isHistroyDay()) {
            iResult = getNightNumFromStock(stockRecord);
            if (iResult > 0) {
                iResult += 1;
            }
        } else {
            ArrayList<PbTrendRecord> trendData = ipData.getTrendData();
            iResult = getNightNumFromTrendData(trendData);
        }

        return iResult;
    }

    @Override
    public float getStepWidth() {
        float iWidth = (float) (mXScales);

        return iWidth;
    }

    @Override
    public int getPriceFromY(float posY) {
        // Inverse of getYFromPrice: e.g. with mid 200, center 1000 and 0.4 px per unit, y 100 maps
        // to 1000 + 100 / 0.4 = 1250.
        return (int) (((double) mLineMidY - posY) / mYScales + (double) (mCenterPrice));
    }

    @Override
    public float getYFromPrice(int price) {
        // Truncated to whole pixels; higher prices get smaller y.
        return (int) ((double) (mLineMidY) - ((double) (price - mCenterPrice) * mYScales));
    }

    @Override
    public PbStockRecord getStockRecord() {
        return ipData.getStockRecord();
    }

    public PbKLineRecord getKlineFromX(float x) {
        // The index is clamped by getIndexFromCordiX, so any x picks a record while the list is
        // non-empty.
        PbTrendRecord trendItem = getTrendRecordFromX(x);
        return PbHQDataManager.transferTrendLine(trendItem);
    }

    public PbTrendRecord getTrendRecordFromX(float x) {
        return mTrendDataFiveArray.get(getIndexFromCordiX(x));
    }

    @Override
    public boolean getKLineInfo(PbPoint klinePoint) {
        // Snaps the point: the price comes from y, rounded to the price step; the date and time
        // come from the record under x; and x moves onto that record's slot. Returns false when
        // the index or the conversion fails.
        int point = getIndexFromCordiX(klinePoint.x);
        if (point < 0 || point >= mTrendDataFiveArray.size())
            return false;

        PbKLineRecord klineRecord = PbHQDataManager.transferTrendLine(mTrendDataFiveArray.get(point));
        if (klineRecord == null) {
            return false;
        }

        klinePoint.price = formatPriceByPriceMovement(getPriceFromY(klinePoint.y));
        klinePoint.date = klineRecord.date;
        klinePoint.time = klineRecord.time;

        klinePoint.cycle = getCycle();
        klinePoint.x = getCordiXFromIndex(point);

        PbLog.d(TAG + "_span", " point x:" + klinePoint.x + " y:" + klinePoint.y + "  adjustPoint to kline date:" + klineRecord.date + " time:" + klineRecord.time + " cycle:" + klinePoint.cycle);
        return true;
    }

    @Override
    public boolean isPointOutOfDataBoundary(float x, float y) {
        // The first and last records count as outside, as does any x that gets clamped onto them.
        int index = getIndexFromCordiX(x);
        if (index <= 0 || index >= mTrendDataFiveArray.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 转换日期时间，在分时中表示实际的日期地址
     *
     * @param cycle
     * @param date
     * @param time
     */
    @Override
    public float getXFormDateTime(int cycle, int date, int time) {
        // Returns the x of the record matching date and time; a failed search passes index -1 on
        // to getCordiXFromIndex.
        return getCordiXFromIndex(getIndexFromDateTime(date, time));
    }

    @Override
    public int getIndexFromDateTime(int date, int time) {
        // The time is divided by 100 before the search, e.g. 93000 becomes 930, to match the
        // records' time field.
        return searchTrendWithTime(mTrendDataFiveArray, date, time / 100);
    }

    /**
     * Binary search that needs the records sorted by date, then by time; returns the matching
     * index or -1.
     */
    int searchTrendWithTime(ArrayList<PbTrendRecord> fiveLines, int date, int time) {

        if (fiveLines == null || fiveLines.size() == 0)
            return -1;

        int start = 0;
        int end = fiveLines.size() - 1;
        int iCurrent = 0;

        while (start <= end) {
            iCurrent = ((end - start) / 2) + start;
            if (fiveLines.get(iCurrent).date > date) {
                end = iCurrent - 1;
            } else if (fiveLines.get(iCurrent).date < date) {
                start = iCurrent + 1;
            } else if (fiveLines.get(iCurrent).time > time) {
                end = iCurrent - 1;
            } else if (fiveLines.get(iCurrent).time < time) {
                start = iCurrent + 1;
            } else {
                return iCurrent;
            }
        }

        return -1;
    }

    protected void calculateYScale() {
        // Derives the scale from the price offset; e.g. 200 px from mid to bottom and an offset of
        // 500 price units give 0.4 px per unit and mPriceOffset 250.
        if (mTrendDataFiveArray == null)
            return;
        PbStockRecord data = ipData.getStockRecord();
        if (data == null) {
            return;
        }

        int newYOffset = getPriceOffset(data, partialFilling);

        mYScales = ((double) mLineBottomY - mLineMidY) / newYOffset;

        mPriceOffset = newYOffset / 2;
    }

    /**
     * 取初始的最高价和最低价，无效时用基准值代替
     *
     * @param data
     * @return
     */
    protected Pair<Integer, Integer> getInitialCeil(PbStockRecord data) {
        //首先获取基准值
        int iBaseDrawPrice = getLastBase();
        // Highs or lows of -999999999 are replaced by the base price read above, so the starting
        // range includes the base.
        if (data == null || data.HQRecord == null) {
            return null;
        }

        int maxPrice = data.HQRecord.nHighPrice;
        if (maxPrice == -999999999) {
            maxPrice = iBaseDrawPrice;
        }

        int minPrice = data.HQRecord.nLowPrice;
        if (minPrice == -999999999) {
            minPrice = iBaseDrawPrice;
        }

        return new Pair<Integer, Integer>(maxPrice, minPrice);
    }

    protected ArrayList<PbTrendRecord> collectTrends(IPTrendData ipTrendData) {
        // Multi-day lists are appended from the highest index down to 0, so the current day (index
        // 0) comes last; empty days are skipped. For one day, the source's list is used, or a new
        // empty list when it is null.
        ArrayList<PbTrendRecord> trendDatas = new ArrayList<>();
        if (ipTrendData.isDrawDays()) {
            for (int i = ipTrendData.getMultiTrendData().size() - 1; i >= 0; i--) {
                ArrayList<PbTrendRecord> totalVolume = ipTrendData.getMultiTrendData().get(i);
                if (totalVolume == null || totalVolume.size() <= 0) {
                    continue;
                }
                trendDatas.addAll(totalVolume);
            }
        } else {
            trendDatas = ipTrendData.getTrendData();
            if (trendDatas == null) {
                trendDatas = new ArrayList<>();
            }
        }

        return trendDatas;
    }

    protected Pair<Integer, Integer> getMinMaxInOneDay(Pair<Integer, Integer> basePair,
                                                       PbStockRecord data, ArrayList<PbTrendRecord> fiveData) {

        int maxPrice = 0;
        int minPrice = 0;
        // Starts from the high/low pair, or from the first record's price when the pair is null;
        // the loop then widens the range.
        if (basePair != null) {
            maxPrice = basePair.first;
            minPrice = basePair.second;
        } else if (fiveData != null && fiveData.size() > 0) {
            maxPrice = fiveData.get(0).now;
            minPrice = fiveData.get(0).now;
        }

        int iMaxNum = fiveData.size();

        for (int i = 0; i < iMaxNum; i++) {
            PbTrendRecord item = fiveData.get(i);

            // A zero bound is taken as unset and replaced by the first non-zero price.
            if (item.now != 0) {
                if (maxPrice == 0) {
                    maxPrice = item.now;
                }

                if (minPrice == 0) {
                    minPrice = item.now;
                }

                maxPrice = Math.max(item.now, maxPrice);
                minPrice = Math.min(item.now, minPrice);
            }

            //预估当前的均值是否合理
            if (item.average != 0 && item.average * 5 > data.HQRecord.nLastPrice
                    && item.average < data.HQRecord.nLastPrice * 5) {
                maxPrice = Math.max(item.average, maxPrice);
                minPrice = Math.min(item.average, minPrice);
            }
        }

        return new Pair<Integer, Integer>(maxPrice, minPrice);
    }

    protected int getPriceOffset(PbStockRecord data, boolean considerDecimal) {
        Pair<Integer, Integer> basePair = getInitialCeil(data);
        Pair<Integer, Integer> maxMinValue = getMinMaxInOneDay(basePair, data, mTrendDataFiveArray);

        // The offset is the larger distance from the center price to the high or the low; e.g.
        // center 1000, high 1060 and low 970 give 60.
        int maxMoveSteps = Math.max(Math.abs(maxMinValue.first - mCenterPrice),
                Math.abs(mCenterPrice - maxMinValue.second));

        // A flat day falls back to four times the table entry for PriceDecimal: PriceDecimal 2
        // gives 100 × 4 = 400. Out-of-range decimals keep 0, which is raised to 2 below.
        if (maxMoveSteps == 0) {
            int[] ayPriceDecimal = new int[]{10000, 1000, 100, 10, 1};
            if (data.PriceDecimal >= 0 && data.PriceDecimal < ayPriceDecimal.length) {
                maxMoveSteps = ayPriceDecimal[data.PriceDecimal] * 4;
            }
        }

        int newPriceOffset = Math.max(maxMoveSteps, 2);

        // With considerDecimal, an odd number of whole price steps is rounded up to the next even
        // count, so half the offset lands on a step; e.g. offset 70 and step 10 give 7 steps → 8 →
        // 80. An even count leaves the offset unchanged.
        if (considerDecimal && priceMovement != 0) {
            int numberStep = getPriceRate();
            float priceMoveStep = priceMovement * numberStep;
            if (priceMoveStep != 0) {
                int iSteps = (int) (newPriceOffset / priceMoveStep);
                if (iSteps % 2 == 1) {
                    iSteps = iSteps / 2 + 1;
                    newPriceOffset = (int) (iSteps * 2 * priceMoveStep);
                }
            }
        }

        return newPriceOffset;
    }

    @Override
    protected void calculatePriceStep() {
        // A price step from the stock record is used directly. Otherwise the step is estimated
        // from the first price and every non-zero change between neighbors, only while no step is
        // known or fewer than 10 records were seen last time; a new estimate is kept only when it
        // is smaller.
        float movement = getStockPriceMove();
        if (movement != 0) {
            priceMovement = movement;
            return;
        }

        final ArrayList<PbTrendRecord> fiveData = mTrendDataFiveArray;
        if (fiveData == null || fiveData.size() == 0) {
            return;
        }

        if (priceMovement == 0 || lastTrendSize < 10) {
            ArrayList<Integer> prics = new ArrayList<>();
            prics.add(fiveData.get(0).now);

            if (fiveData.size() > 1) {
                for (int i = 1; i < fiveData.size(); i++) {
                    int disPrice = fiveData.get(i).now - fiveData.get(i - 1).now;
                    if (disPrice != 0) {
                        prics.add(Math.abs(disPrice));
                    }
                }
            }

            float newMovement = getPriceMoveFromData(prics);
            if (priceMovement == 0 || newMovement < priceMovement) {
                PbLog.d(TAG + "-priceMovement-", " trendview old price movement:" + priceMovement);
                priceMovement = newMovement;
                PbLog.d(TAG + "-priceMovement-", " trendview set price movement:" + priceMovement);
            }

            lastTrendSize = fiveData.size();
        }
    }

    public int getTrendLinesDays() {
        // 1 unless the source draws several days; then the number of day lists, at least 1.
        if (!ipData.isDrawDays()) {
            return 1;
        } else {
            return Math.max(ipData.getMultiTrendData().size(), 1);
        }
    }

    public int getNightLineNum() {
        return nightLineNum;
    }

    public int getNightAreaRightXCord() {
        // In mode 0, returns the night shading width in pixels from the left edge; other modes
        // return 0.
        if (getNightMode() == 0) {
            return (int) (((double) (nightLineNum - m_iStart)) * mXScales);
        }

        return 0;
    }

    @Override
    public int getCycle() {
        // Fixed cycle value that getKLineInfo copies into snapped points.
        return 1000;
    }

    @Override
    public int getIndexFromCordiX(float x) {
        // E.g. x 101 px right of the start, with a 2 px step and m_iStart 0, gives index 50.
        // Results are clamped to the list, and an empty list yields 0.
        int index = (int) ((x - getDrawStart()) / getStepWidth() + m_iStart);
        if (index >= mTrendDataFiveArray.size()) {
            index = mTrendDataFiveArray.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    private float getTrendYPosition(PbTrendRecord data, float y) {
        // In follow mode, a zero price falls back to the center price, so the line stays inside
        // the chart.
        return isCrosslineFollow() ? getCordiYFromPriceWithRate(data.now == 0 ? mCenterPrice : data.now) : y;
    }

    @Override
    public boolean updatePopWindow(boolean isDrag, float x, float y, IPPopWindow popWindow) {
        if (mTrendDataFiveArray == null || mTrendDataFiveArray.size() == 0)
            return false;

        if (ipData.getStockRecord() == null) {
            popWindow.dismiss();
            return false;
        }

        // Dragging re-selects the index under x, and dismisses the window when x leaves the client
        // rect; a tap without drag keeps the last index.
        if (isDrag) {
            if (x < mClientRect.left || x > mClientRect.right) {
                popWindow.dismiss();
                return false;
            }

            m_iIndex = getIndexFromCordiX(x);
            if (m_iIndex < 0) {
                PbLog.d("PBINDEX", "updatePopWindow index < 0");
            }
        }

        if (m_iIndex < 0 || m_iIndex >= mTrendDataFiveArray.size()) {
            popWindow.dismiss();
            return false;
        }

        PbTrendRecord item = mTrendDataFiveArray.get(m_iIndex);
        mCurrentItem = item;
        PbTrendRecord lastItem = null;
        if (m_iIndex >= 1) {
            lastItem = mTrendDataFiveArray.get(m_iIndex - 1);
        }

        if (item != null) {
            m_iYPos = getTrendYPosition(item, y);
            // The pixel width of the whole data span lets getPopPoint place the window.
            float stepWidth = mTrendDataFiveArray.size() * getStepWidth();
            // The window gets the record, its predecessor (null at index 0) and the value under
            // the touch; invalidate then redraws the crosshair.
            popWindow.popWindow(getPopPoint(x, popWindow, (int) stepWidth), ipData.getStockRecord(), item, lastItem, getTouchValue(x, y));
            invalidate();
        }
        return true;
    }

    private String getTouchValue(float x, float y) {
        String value = "";
        PbStockRecord stockRecord = ipData.getStockRecord();
        // In or above the main area, the value is the price at y, with y above the area clamped to
        // its top. In a sub-area it is that area's indicator value, and below the last area it is
        // the last sub-area's bottom value; otherwise "--" is returned.
        if (!isCrosslineFollow()) {
            if (isYInRect(y, drawAR0) || y < drawAR0.top) {
                y = y < drawAR0.top ? drawAR0.top : y;
                int price = getPriceFromCordiY(y);
                value = PbViewTools.getStringByPrice(price, stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal, stockRecord.PriceRate);
            } else {
                value = "--";
                for (PbDrawLimit subLimit : subViews) {
                    if (isYInRect(y, subLimit)) {
                        double dValue = subLimit.getValueFromY(y);
                        if (subLimit.getBindIndex() != null && subLimit.getBindIndex().getIndexImpls() != null) {
                            value = subLimit.getBindIndex().getIndexImpls().getYCoordinates(dValue, 0, getStockRecord())[0];
                        }
                        break;
                    }
                }

                if (y > getLastDrawBottom() && subViews.size() > 0) {
                    PbDrawLimit subLimit = subViews.get(subViews.size() - 1);
                    double dValue = subLimit.getValueFromY(subLimit.bottom);
                    if (subLimit.getBindIndex() != null && subLimit.getBindIndex().getIndexImpls() != null) {
                        return subLimit.getBindIndex().getIndexImpls().getYCoordinates(dValue, 0, getStockRecord())[0];
                    }
                }
            }
        } else {
            // In follow mode, the value is the current record's price instead of the price at y.
            value = PbViewTools.getStringByPrice(mCurrentItem.now, stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal, stockRecord.PriceRate);
        }
        return value;
    }

    private boolean isCrosslineFollow() {
        return false;
    }

    /**
     * Hook for subclasses, drawn after the indicators; it does nothing in this class.
     */
    protected void drawSomethingElse(Canvas canvas) {

    }

    @Override
    protected boolean isPortrait() {
        return true;
    }

    @Override
    public ArrayList<PbKLineRecord> getIndexInputRecords() {
        return kLineRecordsForIndex;
    }

    @Override
    protected int getScreenNum() {
        return getAllDaysTrendNum();
    }

    @Override
    public void getShowNum() {
        // An empty list leaves the previous values. Otherwise the last record is selected, every
        // record is shown from the first, and each item's width is the drawable width minus 2 px
        // divided by the total slot count.
        int count = mTrendDataFiveArray.size();
        if (count == 0) {
            return;
        }

        m_iIndex = count - 1;

        m_iScreenNum = getScreenNum();
        m_iItemWidth = (mLineRight - mLineLeft - 2) * 1.0f / m_iScreenNum;
        m_iStart = 0;
        m_iShowNum = count;
        PbLog.d(TAG, "get show num--->m_iIndex = " + m_iIndex + ", mKLineNum = " + count + ", iStart = " + m_iStart + ", screen Num = "
                + m_iScreenNum + ", show num = " + m_iShowNum + ", mItemWidth = " + m_iItemWidth);
    }

    protected boolean simpleZDFText() {
        return false;
    }

    //标的走势部分
    protected boolean needDrawStock() {
        // Needs an underlying with a stock record and the show-underlying preference, which
        // defaults to true.
        boolean isShowBD = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_BD_TREND_SHOW", true);
        if (ipBiaodi == null || ipBiaodi.getStockRecord() == null || !isShowBD)
            return false;
        return true;
    }

    /**
     * The range is the larger distance of the high or the low from the previous close; zero bounds
     * fall back to that close, and record prices widen them. E.g. close 500, high 530 and low 480
     * give 30. Flat days use the decimal table, and the minimum is 2.
     */
    protected void getBiaodiPriceOffset(ArrayList<PbTrendRecord> fiveData) {
        if (!needDrawStock())
            return;

        PbStockRecord data = ipBiaodi.getStockRecord();

        if (data == null || data.HQRecord == null)
            return;
        if (fiveData == null)
            return;

        int iMaxNum = fiveData.size();
        if (iMaxNum <= 0)
            return;

        int iMax = data.HQRecord.nHighPrice;
        if (iMax == 0)
            iMax = data.HQRecord.getnLastClose();

        int iMin = data.HQRecord.nLowPrice;
        if (iMin == 0)
            iMin = data.HQRecord.getnLastClose();

        for (int i = 0; i < iMaxNum; i++) {
            PbTrendRecord item = fiveData.get(i);

            if (item.now != 0) {
                iMax = Math.max(item.now, iMax);
                iMin = Math.min(item.now, iMin);
            }
        }

        int abs1 = 0;
        int abs2 = 0;
        // Only positive bounds are turned into non-negative distances from the previous close.
        if (iMax > 0) {
            iMax -= data.HQRecord.getnLastClose();
            if (iMax < 0) {
                abs1 = iMax;
                iMax = -abs1;
            }
        }

        if (iMin > 0) {
            iMin = data.HQRecord.getnLastClose() - iMin;
            if (iMin < 0) {
                abs2 = iMin;
                iMin = -abs2;
            }
        }
        int iPriceMoveNum = Math.max(iMin, iMax);
        if (iPriceMoveNum == 0) {
            int[] ayPriceDecimal = new int[]{10000, 1000, 100, 10, 1};
            if (data.PriceDecimal >= 0 && data.PriceDecimal < ayPriceDecimal.length) {
                iPriceMoveNum = ayPriceDecimal[data.PriceDecimal] * 4;
            }
        }

        if (iPriceMoveNum < 2)
            iPriceMoveNum = 2;

        if (iPriceMoveNum > 0) {
            // The full range maps to the span from the mid line to the bottom, so the previous
            // close sits on the mid line.
            mYScales_Stock = ((double) mLineBottomY - mLineMidY) / iPriceMoveNum;
        }

        mPriceOffset_Stock = iPriceMoveNum / 2;
    }

    protected void drawStockTitle(Canvas canvas) {
        if (!needDrawStock())
            return;

        if (ipBiaodi.getStockRecord() == null)
            return;

        // Legend row at the very top: a colored dot with the option-trend label, then a second dot
        // with the underlying-trend label, spaced by 5 dp with 3 dp dots; getTitleMargin reserves
        // its height.
        int startX = mLineLeft;
        int xLeftMargin = PbViewTools.dip2px(getContext(), 5);
        int xRadius = PbViewTools.dip2px(getContext(), 3);
        startX = startX + xLeftMargin + xRadius;

        circlePaint.setAntiAlias(true);

        circlePaint.setColor(PbThemeManager.getInstance().getColorById("c_25_1"));
        canvas.drawCircle(startX, (float) (mFontH / 2), xRadius, circlePaint);

        mPaint.setTextSize(mFontSize);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        mPaint.setStrokeWidth(strokeWidthText);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String strTitle = "期权走势";
        startX = startX + xLeftMargin;
        int left = startX;
        int right = (int) (startX + mPaint.measureText(strTitle));
        PbViewTools.DrawText(canvas, strTitle, left, right, 0, mFontH, mPaint);

        //标的走势
        startX = right + xLeftMargin * 2 + xRadius;
        circlePaint.setAntiAlias(true);

        circlePaint.setColor(PbThemeManager.getInstance().getColorById("c_25_18"));
        canvas.drawCircle(startX, (float) (mFontH / 2), xRadius, circlePaint);

        strTitle = "标的走势";
        startX = startX + xLeftMargin;
        left = startX;
        right = (int) (startX + mPaint.measureText(strTitle));
        PbViewTools.DrawText(canvas, strTitle, left, right, 0, mFontH, mPaint);
    }

    //标的走势
    protected void drawStockPath(Canvas canvas, int iStart, ArrayList<PbTrendRecord> fiveData) {
        if (!needDrawStock())
            return;

        // Drawn only for a single day. The curve starts at mLineLeft with the previous close on
        // the mid line; a zero price repeats the last price, and y is clamped to the main area.
        PbStockRecord data = ipBiaodi.getStockRecord();
        if (data == null)
            return;

        //多日走势不显示
        if (getTrendLinesDays() > 1)
            return;

        if (fiveData == null || fiveData.size() == 0) {
            return;
        }

        int mStockDataNum = fiveData.size();
        if (mStockDataNum <= 0) {
            PbLog.e(TAG, "mStockDataNum <= 0");
            return;
        }

        double dNowX = mLineLeft;

        path_nows_stock.reset();

        int now_old = data.HQRecord.getnLastClose();

        int now = now_old;
        for (int i = iStart; i < mStockDataNum; i++) {
            PbTrendRecord item = fiveData.get(i);
            if (item == null)
                continue;

            if (item.now != 0) {
                now = item.now;
            }

            double drawNowY = mLineMidY - ((double) (now - now_old) * mYScales_Stock);

            double lShowMidY = drawNowY;

            if (lShowMidY > mLineBottomY)
                lShowMidY = mLineBottomY;

            if (lShowMidY < mLineTopY)
                lShowMidY = mLineTopY;
            if (i == iStart) {
                path_nows_stock.moveTo((float) dNowX, (float) lShowMidY);
            } else {
                // x advances only before each later non-null point, so null records take no slot
                // here, whereas in the main curve they do.
                dNowX += mXScales;
                if (dNowX > mLineRight)
                    break;
                path_nows_stock.lineTo((float) dNowX, (float) lShowMidY);
            }
        }
        //画现价线
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeTrendWidthCurve);

        linePaint.setColor(PbFFConstants.getStockTrendCurveColor());
        canvas.drawPath(path_nows_stock, linePaint);
    }

    protected void drawDoubleClickTip(Canvas canvas) {
        // Skipped on the detail page. Otherwise a 118×20 dp box, centered horizontally 5 dp below
        // the top of the main area, holds a 12 dp hint text centered by equal side padding.
        if (isFromDetailPage) {
            return;
        }

        Context context = getContext();
        float itemW;
        float startX;
        float endX;

        itemW = mClientRect.right - mClientRect.left;

        int iWidth = PbViewTools.dip2px(context, 118);
        int iHeight = PbViewTools.dip2px(context, 20);
        float topY = mLineTopY + PbViewTools.dip2px(context, 5);
        startX = mClientRect.left + (float) ((itemW - iWidth) / 2.0);
        endX = startX + iWidth;
        float bottomY = topY + iHeight;

        RectF rect = new RectF();
        mPaint.setStrokeWidth(2);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_8_17"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.set(startX, topY, endX, bottomY);
        canvas.drawRect(rect, mPaint);

        mPaint.setStrokeWidth(0);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_14"));
        mPaint.setTextSize(PbViewTools.dip2px(context, 12));
        String strMessage = "双击走势进入K线";
        int iMessageWidth = (int) (mPaint.measureText(strMessage));
        int iMessagePadding = (iWidth - iMessageWidth) / 2;
        PbViewTools.DrawText(canvas, strMessage, (int) startX + iMessagePadding, (int) endX - iMessagePadding,
                (int) topY + PbViewTools.dip2px(context, 8),
                (int) bottomY - PbViewTools.dip2px(context, 8), mPaint);
    }
}
