/*
 * Draws technical indicators for a candlestick chart: it binds indicator objects to the main area
 * drawAR0 and to each sub area, gets each one's output rows, scales them to its area and draws
 * them as lines, sticks, dots, step lines, segments, titles and guide lines. Each indicator's
 * getIndexData turns the records from getIndexInputRecords into double[][] rows, one row per
 * output and one column per bar, and the bean's output type picks the drawing routine for each
 * row. The visible window (m_iStart, m_iShowNum) and each PbDrawLimit's scale, min/max and title
 * cursor are shared state. So are the reused Paint and Path objects, which every routine restyles
 * before it draws. updateIndexData binds and then recomputes, and an area's scale must come from
 * setScale before any getYFromValue-based drawing in it.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.index.IPAbsIndexData;
import com.galrero.pbmobile.customui.render.index.PbIndexSelection;
import com.galrero.pbmobile.customui.render.index.indexgraph.DrawStep;
import com.galrero.pbmobile.customui.render.index.indexgraph.DuoKongBaoIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.GGCPIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.IndexDrawInterface;
import com.galrero.pbmobile.customui.render.index.indexgraph.LieYingIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.MAIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.OIIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.customui.render.index.indexgraph.QingXuDingDiIndex;
import com.galrero.pbmobile.customui.render.index.indexgraph.SARIndex;
import com.galrero.pbmobile.settings.PbKLineStyleSettingActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PbFFIndexView extends PbFFView {
    /**
     * Text for the countdown label; drawCountDown shows it only when showCountDown is set, and
     * getTrimmedTextArray also reserves width for it when it wraps the main title.
     */
    protected String countDownText;
    protected boolean showCountDown;

    /**
     * When true, reCalculateIndexData computes and stores every area's rows up front and draws
     * reuse PbDrawLimit.computed; when false, each draw recomputes the rows from the records.
     */
    protected boolean cacheIndexMode = true;

    /**
     * Shared by the zero line and the bean's horizontal guide lines; both restyle it before
     * drawing.
     */
    Paint dashPaint = new Paint();
    /**
     * Used only by getTrimmedText to measure title widths at mFontSize without touching mPaint.
     */
    Paint tempPaint = new Paint();

    /**
     * Palette for main-area titles; drawMainTitleString steps through it one entry per title piece
     * and stops when it runs out.
     */
    protected int[] TitleColors;

    /**
     * setColors makes subCurveColors the same array instance as CurveColors, so main curves, sub
     * curves and sub titles all index one palette, and its length caps how many outputs get drawn.
     */
    protected int[] CurveColors;
    protected int[] subCurveColors;

    /**
     * Set by getCeilMainValue to the highest high and lowest valid low of the candles in the
     * visible window, before indicator values or padding are applied.
     */
    protected int mMaxPrice = 0;
    protected int mMinPrice = 0;
    protected int mMaxPriceKlineIndex = 0;
    protected int mMinPriceKlineIndex = 0;

    /**
     * Horizontal gap in pixels placed after each title piece, loaded once in the constructor.
     */
    protected int titlePadding;

    /**
     * Created lazily on the first countdown draw and reused after that.
     */
    protected Paint countPaint;

    protected PbIndexSelection indexSelection;

    /**
     * Loaded lazily by drawIndexName and reloaded by onThemeChanged; drawIndexName needs its width
     * to size the title box.
     */
    Bitmap selectionIconBitmap;

    final int PortraitMaxMaTitleNum = 12;

    /**
     * Fills the background box behind a sub area's indicator name.
     */
    public Paint mTitleNamePaint;

    /**
     * Takes effect on the next reCalculateIndexData or draw; arrays already stored in
     * PbDrawLimit.computed are kept.
     */
    protected void setIndexCacheMode(boolean modeChache){
        cacheIndexMode = modeChache;
    }

    @Override
    protected void initSubViewState() {
        // The count comes from shared constants; setIpIndexData may later lower it to the number
        // of selected sub indicators.
        setSubViewNum(PbFFConstants.getSubViewNum());
    }

    /**
     * Colors and item width are set first and the start index is reset to 0 before the sub areas
     * are set up. Because initSubViewState is overridable and runs here, a subclass override runs
     * before that subclass's own field initializers.
     */
    public PbFFIndexView(Context context) {
        super(context);

        setColors();
        initItemWith();

        titlePadding = PbFFConstants.getIndexTitlePadding(getContext());

        m_iStart = 0;
        mTitleNamePaint = new Paint();

        initSubViewState();
        TAG = getClass().getName();
    }

    /**
     * Picks the main or sub padding, both 0 in this class; setScale removes this many pixels from
     * the area height and keeps half of it as the area's padding.
     */
    protected int getVerticalPadding(Context context, boolean isMainDrawLimit) {
        if (isMainDrawLimit) {
            return getMainGraphPadding(context);
        } else {
            return getSubGraphPadding(context);
        }
    }

    /**
     * Entry 0 goes to the main area and entry i+1 to sub area i; see bindIndexImplToArea.
     */
    ArrayList<IPAbsIndexData>ipIndexData;

    /**
     * Set to entry 0 of ipIndexData when a main area exists; getMainIndex and getMainIndexData
     * read its implementation.
     */
    public IPAbsIndexData ipMainIndex;

    /**
     * Can only shrink the number of sub areas, never grow it: with 3 shown and 2 selected it calls
     * setSubViewNum(2), and with 3 shown and 4 selected it leaves 3.
     */
    public void setIpIndexData(ArrayList<IPAbsIndexData> ipIndexData) {
        this.ipIndexData = ipIndexData;
        int selectedNum = PbIndexManager.getInstance().getSelectedSubIndexNum();
        if(selectedNum < showSubViewNum) {
            setSubViewNum(selectedNum);
        }
    }

    /**
     * Binding runs twice, once here and once inside reCalculateIndexData; rows are computed only
     * in cache mode.
     */
    public void updateIndexData(ArrayList<IPAbsIndexData> ipIndexData) {
        setIpIndexData(ipIndexData);
        bindIndexImplToArea();
        reCalculateIndexData();
    }

    /*将指标实例化对象绑定到主区或者副区*/
    protected void bindIndexImplToArea() {
        // A null or empty list leaves every existing binding as it was.
        if (ipIndexData == null || ipIndexData.size() == 0) {
            return;
        }

        // Entry 0 is reserved for the main area even when drawAR0 is null, so sub area i always
        // takes entry i+1.
        if (drawAR0 != null) {
            ipMainIndex = ipIndexData.get(0);
            drawAR0.bindIndex(ipMainIndex);
        }

        for (int i = 0; i < subViews.size(); i++) {
            // With fewer entries than sub areas plus one, the loop stops early and the remaining
            // sub areas keep their previous indicator; for example 3 entries and 4 sub areas bind
            // only sub areas 0 and 1.
            if ((i + 1) >= ipIndexData.size())
                return;
            IPAbsIndexData ipIndex = ipIndexData.get(i + 1);
            subViews.get(i).bindIndex(ipIndex);
        }
    }

    public void setColors() {
        TitleColors = PbFFConstants.getTitleColors();
        CurveColors = PbFFConstants.getCurveColors();
        // Same array reference, not a copy, so changing one palette changes the other.
        subCurveColors = CurveColors;
    }

    protected void initItemWith() {
        // m_iItemWidth_Base keeps the width as it was last initialized.
        m_iItemWidth = getItemWidth();
        m_iItemWidth_Base = m_iItemWidth;
    }

    /**
     * Returns true only when getItemWidth reports a new value, after refreshing both width fields,
     * so the caller knows to lay out again.
     */
    public boolean setItemWidthIfChange() {
        if (m_iItemWidth != getItemWidth()) {
            initItemWith();
            return true;
        }
        return false;
    }

    public boolean isInMainArea(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Only the main area counts; sub areas are not tested here.
        return isInViewArea(drawAR0, x, y);
    }

    /**
     * A hit in an area with a bound indicator advances it with setNext and recomputes only that
     * area's rows, whatever the cache mode. The main area is tested first, the first match wins,
     * and false means no bound area was hit.
     */
    public boolean onTouchArea(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (isInViewArea(drawAR0, x, y)) {
            if (drawAR0.getBindIndex() != null) {
                drawAR0.getBindIndex().setNext();
                calculateIndexInArea(drawAR0);
                return true;
            }
        }

        for (PbDrawLimit subView : subViews) {
            if (isInViewArea(subView, x, y)) {
                if (subView.getBindIndex() != null) {
                    subView.getBindIndex().setNext();
                    calculateIndexInArea(subView);
                    return true;
                }
            }
        }

        return false;
    }

    public void reCalculateIndexData() {
        // Binding runs first so the areas compute with the current list; outside cache mode
        // nothing is computed here and each draw recomputes.
        bindIndexImplToArea();
        if (cacheIndexMode) {
            calculateIndexInAllArea();
        }
    }

    /**
     * 计算所有区域指标数据
     */
    private void calculateIndexInAllArea() {
        // The main area is optional; sub areas are computed even when drawAR0 is null.
        if (drawAR0 != null) {
            calculateIndexInArea(drawAR0);
        }

        if (subViews == null || subViews.size() <= 0) {
            return;
        }
        for (PbDrawLimit subView : subViews) {
            calculateIndexInArea(subView);
        }
    }

    /**
     * 计算特定区域指标数据（用于切换指标时)
     */
    private void calculateIndexInArea(PbDrawLimit drawLimit) {
        // forceCompute is true, so the stored rows are always replaced with fresh ones from the
        // current records.
        if (drawLimit != null) {
            drawLimit.computed = getIndexDataFromLimit(drawLimit, true);
        }
    }

    /**
     * 计算指定指标数据
     */
    private void calculateIndexChanged(PbIndexBean indexBean) {
        // Only the first area whose bean equals indexBean is recomputed, and the main area is
        // checked first. Every area reached must already have indexData bound, because
        // getIndexImpls is called on each without a null check.
        if (drawAR0 != null && drawAR0.indexData.getIndexImpls().getBean().equals(indexBean)) {
            drawAR0.computed = getIndexDataFromLimit(drawAR0, true);
            return;
        }
        if (subViews == null || subViews.size() <= 0) {
            return;
        }

        for (PbDrawLimit subView : subViews) {
            if (subView.indexData.getIndexImpls().getBean().equals(indexBean)) {
                subView.computed = getIndexDataFromLimit(subView, true);
                return;
            }
        }
    }

    public void setIndexPopWindowOnDismiss() {
        // Only triggers a redraw; no index data is recomputed.
        invalidate();
    }

    /**
     * Besides receiving title taps, its presence decides whether drawSubTitleRect draws the
     * selection icon.
     */
    AreaClickListener subIndexTitleListener;

    public interface AreaClickListener {
        void onClick(int x, int y, IPAbsIndexData indexData);
    }

    public void setSubIndexNameClickListener(AreaClickListener l) {
        this.subIndexTitleListener = l;
    }

    /**
     * Converts a view-local y into screen coordinates by adding the view's top on screen: a view
     * at screen y 300 and a touch at y 40 give 340.
     */
    private int getPopWindowY(int y) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location[1] + y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The title hit test runs for every event before the parent's handling, and the return
        // value comes only from the parent.
        onTouchTitle(event);
        return super.onTouchEvent(event);
    }

    /**
     * There is no action filter, so the listener fires for down, move and up events alike, and
     * every sub area whose name box contains the point is notified.
     */
    protected void onTouchTitle(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        for (PbDrawLimit subView : subViews) {
            if (isInSubTitleArea(subView, x, y)) {
                if (subIndexTitleListener != null) {
                    subIndexTitleListener.onClick(x, y, subView.indexData);
                }
            }
        }
    }

    private boolean isInSubTitleArea(PbDrawLimit subView, int x, int y) {
        if (subView == null)
            return false;
        // A null area counts as a miss; otherwise the test uses the area's stored name box.
        return subView.isInIndexNameRange(x, y);
    }

    private boolean isInViewArea(PbDrawLimit drawArea, int x, int y) {
        if (drawArea == null)
            return false;
        // A null area counts as a miss, so callers can pass drawAR0 even when no main area exists.
        return drawArea.isInRange(x, y);
    }

    protected IndexDrawInterface getMainIndex() {
        // Returns null until a main indicator has been bound.
        if (ipMainIndex == null)
            return null;
        return ipMainIndex.getIndexImpls();
    }

    protected void drawSubIndex(Canvas canvas) {
        for (PbDrawLimit subView : subViews) {
            // An unbound area triggers a full rebinding attempt, and it is drawn only if that
            // attempt gave it an indicator.
            if (subView.indexData == null) {
                bindIndexImplToArea();
            }
            if (subView.indexData != null) {
                drawIndex(canvas, subView, cacheIndexMode);
            }
        }
    }

    /**
     * The flag is inverted on the way down: in cache mode forceCompute is false and the stored
     * rows are reused, otherwise the rows are recomputed on every draw.
     */
    protected void drawIndex(Canvas canvas, PbDrawLimit drawArea, boolean isCompute) {
        if (drawArea == null)
            return;
        if (drawArea.getBindIndex() == null)
            return;
        if (drawArea.getBindIndex().getIndexImpls() == null) {
            return;
        }

        drawIndex(canvas, drawArea, getIndexDataFromLimit(drawArea, !isCompute));
    }

    /**
     * Main indicators go to drawMainGraph without a setScale call on this path, so the main area's
     * scale must already be set, for example through setKLineScale. Sub indicators are scaled from
     * their own rows here.
     */
    protected void drawIndex(Canvas canvas, PbDrawLimit drawArea, double[][] indexData) {
        if (drawArea == null)
            return;
        if (drawArea.getBindIndex() == null)
            return;
        IndexDrawInterface ipIndex = drawArea.getBindIndex().getIndexImpls();
        if (ipIndex == null)
            return;
        // Nothing is drawn for empty rows or a missing bean; an indicator flagged as neither main
        // nor sub also draws nothing.
        if (ipIndex.getBean() == null || indexData == null || indexData.length == 0)
            return;

        if (ipIndex.getBean().isMainIndicator()) {
            //绘制主区指标
            drawMainGraph(canvas, drawArea, indexData, ipIndex);
        } else if (ipIndex.getBean().isSubIndicator()) {
            //绘制副区指标

            drawArea.titleColorOffset = 0;
            // If getCeilSubValue returns null, setScale does nothing and the area keeps its
            // previous scale; midY, the y of value 0, is used as the baseline for sticks and the
            // zero line.
            setScale(getCeilSubValue(indexData, ipIndex), drawArea);
            drawArea.midY = drawArea.getYFromValue(0);
            if (isShowSubIndexName()) {
                drawIndexName(canvas, drawArea, ipIndex, true);
                drawIndexParams(canvas, drawArea, ipIndex, indexData);
                // The returned color index is stored so that overlays continue the title palette
                // after the main sub indicator's colors.
                drawArea.titleColorOffset = drawIndexTitleString(canvas, drawArea, ipIndex, indexData);
            }

            // Overlays are drawn before the main sub indicator's guide lines and curves, and the
            // curves start again at color 0.
            ArrayList<IndexDrawInterface> overlayIndex = getOverlayIndex(ipIndex);

            if (overlayIndex != null && overlayIndex.size() > 0) {
                drawOverLay(canvas, drawArea, overlayIndex);
            }
            //绘制虚线
            drawDashPath(canvas, ipIndex, drawArea);
            //绘制线
            drawSubGraph(canvas, drawArea, ipIndex, indexData, 0);

            //绘制Y轴坐标
            drawSubYText(canvas, ipIndex, drawArea);

            // The indicator's own drawing hook runs last, over the lines drawn above, and gets the
            // area's cached DrawStep for its coordinate mapping.
            ipIndex.onDrawIndex(canvas, getExtraPaintForIndex(), getDrawStep(drawArea));
        }
    }

    /*叠加指标*/
    protected void drawOverLay(Canvas canvas, PbDrawLimit drawArea, ArrayList<IndexDrawInterface> indexInterfaces) {
        // Each overlay advances one step along the follow-up chain from drawArea's own follow-up
        // and uses drawArea's top edge. It gets a scale from its own rows, so overlays are not
        // drawn on the parent's value scale.
        PbDrawLimit subDrawArea = drawArea.getFollowupLimit();
        if (indexInterfaces != null) {
            for (IndexDrawInterface idi : indexInterfaces) {
                subDrawArea = subDrawArea.getFollowupLimit();
                subDrawArea.top = drawArea.top;
                double[][] indexData = getIndexDataFromIndexInterface(idi);
                if (indexData == null || indexData.length == 0) {
                    continue;
                }

                setScale(getCeilSubValue(indexData, idi), subDrawArea);
                subDrawArea.midY = subDrawArea.getYFromValue(0);

                int titleOffset = 0;
                if (isShowSubIndexName()) {
                    // The titles are drawn from the follow-up area's own text cursor and color
                    // offset, and the next free color index is returned.
                    titleOffset = drawIndexTitleString(canvas, subDrawArea, idi, indexData);
                }
                //绘制虚线
                drawDashPath(canvas, idi, subDrawArea);
                //绘制线
                drawSubGraph(canvas, subDrawArea, idi, indexData, subDrawArea.titleColorOffset);
                subDrawArea.titleColorOffset = titleOffset;
            }
        }

    }

    protected ArrayList<IndexDrawInterface> getOverlayIndex(IndexDrawInterface indexDrawInterface) {
        // Hook that lets subclasses change which overlays are drawn; by default the indicator
        // supplies them.
        return indexDrawInterface.getOverlayIndex();
    }

    protected void drawSubYText(Canvas canvas, IndexDrawInterface ip, PbDrawLimit drawLimit) {
        // Entry 0 is the label for the top of the area and entry 1 for the bottom; fewer than two
        // labels means no Y text at all.
        String[] values = ip.getYCoordinates(drawLimit.maxValue, drawLimit.minValue, getStockRecord());
        if (values == null || values.length < 2) {
            return;
        }
        mPaint.setTextSize(mFontSize); //设置字体大小
        mPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(strokeWidthText);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        int mFontHeight = PbViewTools.getFontHeight(mFontSize);

        //画副区的Y值最大值
        int r = drawLimit.top;
        int length = (int) mPaint.measureText(values[0]);
        PbViewTools.DrawText(canvas, values[0], mLineLeft + 2, mLineLeft + 2 + length, r, 0, mPaint);
        //如果是成交量指标，不画最小值
        if ("VOL".equalsIgnoreCase(ip.getBean().getIndexId())) {
            return;
        }
        if (isShowSubYMinText()) {
            //画副区的Y值最小值
            int r1 = drawLimit.bottom - mFontHeight;
            int length1 = (int) mPaint.measureText(values[1]);
            PbViewTools.DrawText(canvas, values[1], mLineLeft + 2, mLineLeft + 2 + length1, r1, 0, mPaint);
        }
    }

    protected void setKLineScale(Pair<Double, Double> fMaxMinValues, PbDrawLimit drawArea) {
        setScale(fMaxMinValues, drawArea);
        // Also copies the main area's YScale into mYScales after setScale has computed it.
        mYScales = drawArea.YScale;
    }

    /**
     * Maps the value range to the area height minus padding. For top 100, bottom 300, vOffset 20,
     * max 50 and min 10, YScale = 180 / 40 = 4.5 pixels per unit and padding = 10. Equal max and
     * min divide by zero in double arithmetic, giving an infinite scale instead of an exception.
     */
    protected void setScale(Pair<Double, Double> fMaxMinValues, PbDrawLimit drawArea) {
        if (fMaxMinValues == null || drawArea == null) {
            return;
        }
        int vOffset = getVerticalPadding(getContext(), drawArea.isMainDrawLimit());
        double maxValue = fMaxMinValues.first;
        double minValue = fMaxMinValues.second;
        drawArea.YScale = (drawArea.bottom - drawArea.top - vOffset) / (maxValue - minValue);
        drawArea.XScale = getStepWidth();
        drawArea.padding = vOffset / 2;
        drawArea.minValue = minValue;
        drawArea.maxValue = maxValue;
    }

    /**
     * 获取主区的括边值
     *
     * @param data 主指标数据
     * @return
     */
    protected Pair<Double, Double> getCeilMainValue(ArrayList<PbKLineRecord> records, double[][] data) {
        // The window starts at m_iStart and is limited to the records after it. The range is built
        // in steps: candle high/low, widened by the main indicator rows within a tolerance,
        // shifted by mVerticalPriceOffset, passed through formatPriceByPriceMovement, then padded
        // on both sides.
        int start = m_iStart;
        int len = Math.min(m_iShowNum, records.size() - m_iStart);

        /*获取K线数据在当前显示区域内的最大、最小值*/
        Pair<Integer, Integer> pair = getCeilKValue(records, start, len);
        mMaxPrice = pair.first;
        mMinPrice = pair.second;

        /*循环判断主指标数据是否大于或者小于主区的最大、最小值*/
        double fMaxValue = pair.first;
        double fMinValue = pair.second;
        if (data != null && data.length != 0) {
            Double maxData = Double.valueOf((double) pair.first);
            Double minData = Double.valueOf((double) pair.second);
            Pair<Double, Double> indexPair = getCeilIndexValue(new Pair<Double, Double>(maxData, minData), data, start, len);
            if (indexPair != null) {
                fMaxValue = indexPair.first;
                fMinValue = indexPair.second;
            }
        }

        // The offset is added to both bounds, and the (int) cast truncates any fractional
        // indicator extreme first.
        int max = (int) fMaxValue + mVerticalPriceOffset;
        int min = (int) fMinValue + mVerticalPriceOffset;
        /*判断主区的最大值和最小值是否按报价单位对齐*/
        double convertedMax = formatPriceByPriceMovement(max);
        double convertedMin = formatPriceByPriceMovement(min);

        /*计算主区的备用空间*/
        double leftPadding;
        // Without a usable tick, the padding is 5% of the span: a span of 1000 to 1100 becomes
        // about 995 to 1105.
        if (priceMovement == 0 || getPriceRate() <= 0) {
            leftPadding = (convertedMax - convertedMin) * getMainScaleRation();
        } else {
            float rateRatio = getPriceRate() * priceMovement;
            // With a tick the padding is a whole number of rateRatio steps, at least one. For
            // priceRate 10 and priceMovement 2, rateRatio is 20 and a span of 100 gives (100 / 20)
            // * 0.05 = 0.25, truncated to 0 and raised to 1, so the padding is 20.
            int count = (int) (((convertedMax - convertedMin) / (double) rateRatio) * getMainScaleRation());
            count = Math.max(1, count);
            leftPadding = rateRatio * count;
        }

        /*最终按照备用空间来扩大主区显示区域的最大最小值*/
        Double newMax = convertedMax + leftPadding;
        Double newMin = convertedMin - leftPadding;

        return new Pair<Double, Double>(newMax, newMin);
    }

    private float getMainScaleRation() {
        // Fraction of the span added above and below the main area range.
        return 0.05f;
    }

    /**
     * Returns false whenever the base price is 0, so with no base price nothing is treated as
     * above it; with a base of 1000, price 1000.5 returns true.
     */
    protected boolean isPriceMoveAboveBasePrice(float price) {
        int lastClosePrice = getLastBase();
        if (lastClosePrice != 0 && price > lastClosePrice) {
            return true;
        }
        return false;
    }

    /**
     * 副区括边值计算
     *
     * @param data 副指标数据
     * @return
     */
    protected Pair<Double, Double> getCeilSubValue(double[][] data, IndexDrawInterface pbFFIndexView) {
        // Works on the visible window, measured against the length of row 0, with no candle
        // bounds, so every valid value counts. If the visible values collapse to one level, max
        // becomes min plus the indicator's fallback span; then the range is widened to include the
        // indicator's fixed bounds.
        if (data == null || data.length == 0) {
            return null;
        }
        double oriMin = 0;
        Pair<Double, Double> rangeValue = null;
        // getRangeValue supplies fixed bounds as its first part and the fallback span as its
        // second; without it the fallback span is 0.
        if (pbFFIndexView.getRangeValue() != null) {
            rangeValue =
                    pbFFIndexView.getRangeValue().first;
            oriMin = pbFFIndexView.getRangeValue().second;
        }

        int start = m_iStart;
        int len = data[0].length - m_iStart;
        int realLen = Math.min(m_iShowNum, len);

        Pair<Double, Double> result = getCeilIndexValue(null, data, start, realLen);
        if (result == null) {
            return null;
        }
        double fMaxValue = result.first.doubleValue();
        double fMinValue = result.second.doubleValue();

        // For all values equal to 5 and a fallback span of 10, the range becomes 5 to 15; with a
        // fallback span of 0, max stays equal to min and setScale gets a zero span.
        if (fMaxValue <= fMinValue) {
            fMaxValue = fMinValue + oriMin;
        }

        // Fixed bounds can only widen the range: a computed 5 to 15 with bounds 100 and 0 becomes
        // 0 to 100.
        if (rangeValue != null) {
            fMaxValue = Math.max(fMaxValue, rangeValue.first.doubleValue());
            fMinValue = Math.min(fMinValue, rangeValue.second.doubleValue());
        }
        return new Pair<Double, Double>(fMaxValue, fMinValue);
    }

    /**
     * 获取K线的最大值和最小值
     *
     * @return
     */
    protected Pair<Integer, Integer> getCeilKValue(ArrayList<PbKLineRecord> records, int start, int len) {
        // Uses only records that exist in the window, so a start past the end gives 0 and 0.
        int maxValue = 0;
        int minValue = 0;

        int realLen = Math.min(len, records.size() - start);

        if (realLen > 0) {
            int[] maxSet = new int[realLen];
            int[] minSet = new int[realLen];
            for (int i = 0; i < realLen; i++) {
                maxSet[i] = records.get(i + start).high;
                minSet[i] = records.get(i + start).low;
            }

            // After sorting, the top high is the last element; the low is the first element that
            // is not one of the sentinel values.
            Arrays.sort(maxSet);
            Arrays.sort(minSet);

            // Highs are not checked by isKValueValid; only lows are filtered.
            maxValue = maxSet[realLen - 1];

            for (int i = 0; i < realLen; i++) {
                if (isKValueValid(minSet[i])) {
                    minValue = minSet[i];
                    break;
                }
            }
        }

        // For a flat or empty window the bounds are spread with integer arithmetic: 1000 and 1000
        // become 1200 and 800, and 0 and 0 stay 0 and 0.
        if (maxValue <= minValue) {
            //最大值放大为1.2倍，最小值缩小为0.8倍
            maxValue = maxValue * 6 / 5;
            minValue = minValue * 4 / 5;
        }
        return new Pair<Integer, Integer>(maxValue, minValue);
    }

    /**
     * Rejects the three sentinel values; every other int, including 0 and negatives, counts as a
     * real low.
     */
    private boolean isKValueValid(int value) {
        if (value != -999999999 && value != Integer.MAX_VALUE
                && value != Integer.MIN_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * With candle bounds, a value raises max only if it is no more than index_kline_scale_rate
     * times the candle max, and lowers min only if it is at least the candle min divided by that
     * rate. With a rate of 2 and bounds 100 and 50, 180 raises max while 250 is ignored, and 30
     * lowers min while 20 is ignored.
     */
    protected Pair<Double, Double> getCeilIndexValue(Pair<Double, Double> ceils, double[][] data, int start, int len) {
        if (data == null || data.length == 0) {
            return ceils;
        }
        // Empty rows or a start outside row 0 return the given bounds unchanged, which is null
        // when the caller passed none.
        if (start < 0 || start >= data[0].length) {
            return ceils;
        }


        double fMaxValue;
        double fMinValue;

        if (ceils != null) {
            fMaxValue = ceils.first;
            fMinValue = ceils.second;
        } else {
            // Without candle bounds the search is seeded from row 0 at the window start.
            fMaxValue = data[0][start];
            fMinValue = fMaxValue;
        }

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < len; j++) {
                if ((start + j) >= data[i].length)
                    break;
                double value = data[i][start + j];
                // NaN, 0 and the sentinel are all skipped, so a real zero value never affects the
                // range.
                if (isIndexInValid(value)) {
                    continue;
                }

                if (ceils != null) {
                    if (value <= PbFFConstants.index_kline_scale_rate
                            * ceils.first.doubleValue()) {
                        fMaxValue = Math.max(value, fMaxValue);
                    }

                    if (value >= ceils.second.doubleValue()
                            / PbFFConstants.index_kline_scale_rate) {
                        fMinValue = Math.min(value, fMinValue);
                    }
                } else {
                    fMaxValue = Math.max(value, fMaxValue);
                    fMinValue = Math.min(value, fMinValue);
                }

            }
        }


        return new Pair<Double, Double>(fMaxValue, fMinValue);
    }

    /**
     * 绘制线指标
     */
    protected void drawSubGraph(Canvas canvas, PbDrawLimit drawArea, IndexDrawInterface ip, double[][] data, int baseColorIndex) {
        // Rows are handled up to the smaller of the bean's output count and the row count. Every
        // L, COLORSTICK and VOLSTICK row uses up one color slot, so a stick row shifts the color
        // of later lines.
        if (ip == null) {
            return;
        }
        if (ip.getBean() == null) {
            return;
        }

        // Per-row window offsets where valid output begins; see getStarts.
        int[] starts = getStarts(ip, data.length, m_iStart);

        int m_iCurveColorTepCount = baseColorIndex;

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(getCurvePathEffect());

        int outputSize = ip.getBean().OutputType.size();
        int dataLength = data.length;
        int outputCount = Math.min(outputSize, dataLength);

        for (int i = 0; i < outputCount; i++) {
            int tmpStart = Math.max(starts[i], 0);
            String outputType = getOutputType(ip.getBean(), i);
            if (outputType.equals("L")) {
                // Drawing stops at the first line row that has no palette color left, and later
                // rows of any type are skipped too.
                if (m_iCurveColorTepCount >= subCurveColors.length) {
                    break;
                }
                if (ip instanceof LieYingIndex) {
                    drawLieYingCurve(canvas, i, tmpStart, drawArea, data);
                } else if (ip instanceof QingXuDingDiIndex) {
                    drawQXDDCurve(canvas, i, tmpStart, drawArea, data[i], subCurveColors[m_iCurveColorTepCount], strokeWidthIndexLine);
                } else if (ip instanceof OIIndex) {
                    // OIIndex lines are drawn only for the market kinds that the PbDataTools
                    // checks accept; otherwise the row is skipped but still uses its color slot.
                    // getStockRecord must be non-null here.
                    PbStockRecord pbStockRecord = getStockRecord();
                    PbLog.d((int) pbStockRecord.MarketID + "=pbStockRecord.MarketID");
                    if (PbDataTools.isStockQiQuan(pbStockRecord.MarketID)
                            || PbDataTools.isStockCash_QH(pbStockRecord.MarketID, pbStockRecord.GroupFlag)
                            || PbDataTools.isStockQH(pbStockRecord.MarketID, pbStockRecord.GroupFlag)
                            || PbDataTools.isStockSHGoldTD(pbStockRecord.MarketID, pbStockRecord.GroupFlag)
                    ) {
                        drawCurve(canvas, drawArea, tmpStart, data[i], m_iStart + tmpStart, subCurveColors[m_iCurveColorTepCount]);
                    }
                } else {
                    drawCurve(canvas, drawArea, tmpStart, data[i], m_iStart + tmpStart, subCurveColors[m_iCurveColorTepCount]);
                }

                m_iCurveColorTepCount++;
            } else if (outputType.equals("COLORSTICK")) {
                if (ip instanceof GGCPIndex) {
                    double[] data1 = data[i];

                    // GGCPIndex uses the next row as the other edge of each bar; the one-element
                    // default is used only when no next row exists.
                    double[] data2 = {0};
                    if ((i + 1) < data.length) {
                        data2 = data[i + 1];
                    }
                    drawGGCPStick(canvas, ip, drawArea, tmpStart, data1, data2, m_iStart + tmpStart);
                } else {
                    drawColorStick(canvas, drawArea, tmpStart, data[i], m_iStart + tmpStart);
                }

                m_iCurveColorTepCount++;
            } else if (outputType.equals("VOLSTICK")) {
                //K线指标-成交量指标
                drawVolStick(canvas, drawArea, data[i], getIndexInputRecords());
                m_iCurveColorTepCount++;
            }
        }
    }

    /**
     * Line weight and color depend on the row: row 0 is double width, rows 1 and 3 triple width in
     * the palette color, rows 4 and 5 triple width in two fixed theme colors, and every other row
     * is normal width.
     */
    private void drawQXDDCurve(Canvas canvas, int i, int start, PbDrawLimit drawArea, double[] index, int curveColor, float strokeWidthIndexLine) {
        int firstColor = PbThemeManager.getInstance().getColorById("c_25_8");
        int secondColor = PbThemeManager.getInstance().getColorById("c_25_9");
        if (i == 0) {
            drawCurve(canvas, drawArea, start, index, m_iStart + start, curveColor, strokeWidthIndexLine * 2);
        } else if (i == 1 || i == 3) {
            drawCurve(canvas, drawArea, start, index, m_iStart + start, curveColor, strokeWidthIndexLine * 3);
        } else if (i == 4) {
            drawCurve(canvas, drawArea, start, index, m_iStart + start, firstColor, strokeWidthIndexLine * 3);
        } else if (i == 5) {
            drawCurve(canvas, drawArea, start, index, m_iStart + start, secondColor, strokeWidthIndexLine * 3);
        } else {
            drawCurve(canvas, drawArea, start, index, m_iStart + start, curveColor, strokeWidthIndexLine);
        }
    }

    /*绘制猎鹰指标*/
    private void drawLieYingCurve(Canvas canvas, int i, int start, PbDrawLimit drawArea, double[][] indexData) {
        // Row 1 uses the theme's up color and row 2 its down color, both 3 dp thick; every other
        // row uses one fixed theme color at normal width, so the palette is ignored here.
        int curveColor = PbThemeManager.getInstance().getColorById("c_21_1");
        float pxThickness = strokeWidthIndexLine;
        if (i == 1) {
            curveColor = PbThemeManager.getInstance().getUpColor();
            pxThickness = PbViewTools.dip2px(getContext(), 3);
        } else if (i == 2) {
            curveColor = PbThemeManager.getInstance().getDownColor();
            pxThickness = PbViewTools.dip2px(getContext(), 3);
        }
        drawCurve(canvas, drawArea, start, indexData[i], m_iStart + start, curveColor, pxThickness);
    }

    private void drawDuoKongBao(Canvas canvas, int i, DrawStep drawStep, double[][] indexData, int curveColor) {
        // Rows 0 and 1 get two fixed theme colors and other rows keep the palette color; drawSlope
        // walks the DrawStep's whole visible range.
        int firstColor = PbThemeManager.getInstance().getColorById("c_25_8");
        int secondColor = PbThemeManager.getInstance().getColorById("c_25_9");
        float pxThickness = strokeWidthIndexLine;
        if (i == 0) {
            curveColor = firstColor;
        } else if (i == 1) {
            curveColor = secondColor;
        }
        drawSlope(canvas, drawStep, indexData[i], curveColor, pxThickness);
    }

    /*绘制狗股草皮指标*/
    protected void drawGGCPStick(Canvas canvas, IndexDrawInterface ip, PbDrawLimit drawArea,
                                 int start, double[] upData, double[] downData, int startIndex) {
        // Fills a rectangle between the two rows for each visible bar, colored by the indicator's
        // int[] extra info at the same index. The loop starts at offset 1 and moves x before
        // drawing, so bar i sits at drawStart + (start + i) * step, and offset 0 is never drawn.
        linePaint.setAntiAlias(false);
        linePaint.setStyle(Paint.Style.FILL);
        int[] qsData = (int[]) ip.getExtraInfo();
        float testXAxis = getStepWidth();
        float xAxis = getDrawStart() + start * testXAxis;

        int MONITOR_COLOR_RED = PbThemeManager.getInstance().getColorById("c_5_10"); //红柱的颜色
        int MONITOR_COLOR_GREEN = PbThemeManager.getInstance().getColorById("c_5_11");//绿柱的颜色

        for (int i = 1; i < m_iShowNum - start; i++) {
            if (startIndex + i >= upData.length)
                break;

            xAxis += testXAxis;
            int fromIndex = startIndex + i;

            if (ignoreNullValue(upData[fromIndex]))
                continue;
            int upY = drawArea.getYFromValue(upData[fromIndex]);
            int downY = drawArea.getYFromValue(downData[fromIndex]);

            float topY = Math.min(upY, downY);
            float bottomY = Math.max(upY, downY);

            // A bar is drawn only if both of its edges fall inside the area; the +1 on the bottom
            // keeps equal edges at least one pixel tall.
            if (topY >= drawArea.top && bottomY <= drawArea.bottom) {
                if (GGCPIndex.isRed(qsData[fromIndex])) {
                    linePaint.setColor(MONITOR_COLOR_RED);
                } else {
                    linePaint.setColor(MONITOR_COLOR_GREEN);
                }

                mRectTemp.set(xAxis, topY, (int) (xAxis + m_iItemWidth), bottomY + 1);
                canvas.drawRect(mRectTemp, linePaint);
            }
        }
    }

    /**
     * 绘制彩色的竖柱指标
     */
    protected void drawColorStick(Canvas canvas, PbDrawLimit drawArea, int start, double[] data, int startIndex) {
        // Draws a vertical stick from the zero line, clamped to the area, to each value: positive
        // values use one theme color, and zero or negative values use the other.
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        float testXAxis = getStepWidth();

        int thinColor = 2;
        // When 2 dp covers more than one step, only every sep-th bar is drawn: with 2 dp = 6 px
        // and a 2 px step, sep is 3 and offsets 3, 6, 9 and so on are drawn.
        int sep = (int) (PbViewTools.dip2pxF(getContext(), thinColor) / testXAxis);

        float xAxis = getDrawStart() + start * testXAxis + m_iItemWidth / 2;
        int baseYAxis = drawArea.midY;
        if (baseYAxis < drawArea.top)
            baseYAxis = drawArea.top;
        if (baseYAxis > drawArea.bottom)
            baseYAxis = drawArea.bottom;

        int MONITOR_COLOR_RED = PbThemeManager.getInstance().getColorById("c_5_10"); //红柱的颜色
        int MONITOR_COLOR_GREEN = PbThemeManager.getInstance().getColorById("c_5_11");//绿柱的颜色
        // As in drawGGCPStick, offset 0 is skipped and x moves before each drawn stick.
        for (int i = 1; i < m_iShowNum - start; i++) {
            if (startIndex + i >= data.length)
                break;

            xAxis += testXAxis;
            int fromIndex = startIndex + i;

            if (ignoreNullValue(data[fromIndex]))
                continue;
            int yAxis = drawArea.getYFromValue(data[fromIndex]);
            if (yAxis < drawArea.top || yAxis > drawArea.bottom) {
                continue;
            }

            if (sep <= 1 || ((sep > 1) && (i % sep == 0))) { //柱子过密时间隔绘制
                if (data[fromIndex] > 0) {
                    linePaint.setColor(MONITOR_COLOR_RED);
                } else {
                    linePaint.setColor(MONITOR_COLOR_GREEN);
                }

                canvas.drawLine(xAxis, baseYAxis, xAxis, yAxis, linePaint);
            }
        }
    }

    /**
     * 绘制虚线
     */
    protected void drawDashPath(Canvas canvas, IndexDrawInterface ip, PbDrawLimit drawArea) {
        // The optional zero line sits at midY clamped into the area. The bean's horizontal lines
        // and their labels are index-aligned lists, and every line is added to a single path drawn
        // once at the end.
        if (ip.drawZeroLine()) {
            int baseYAxis = drawArea.midY;

            if (baseYAxis < drawArea.top) {
                baseYAxis = drawArea.top;
            }
            if (baseYAxis > drawArea.bottom) {
                baseYAxis = drawArea.bottom;
            }

            dashPaint.setColor(Color.GRAY);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeWidth(strokeWidthDash);
            dashPaint.setPathEffect(getIndexZeroDashEffect());

            basePath.reset();

            basePath.moveTo(mLineLeft, baseYAxis);
            basePath.lineTo(mLineRight, baseYAxis);
            canvas.drawPath(basePath, dashPaint);
        }

        double[] low80 = ip.getBean().getHorizontalLinesArray();
        List<String> allLines = ip.getBean().getHorizontalLines();

        if (low80.length > 0) {
            dashPaint.setColor(PbThemeManager.getInstance().getColorById("c_axis_special"));
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeWidth(strokeWidthDash);
            dashPaint.setPathEffect(getCenterDashEffect());

            basePath.reset();

            mPaint.setTextSize(mFontSize); //设置字体大小
            mPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(strokeWidthText);
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            for (int i = 0; i < low80.length; i++) {
                // Each level is cut to an int before mapping, and a line is kept only if it falls
                // strictly between the area's top and bottom.
                int baseYAxis = drawArea.getYFromValueRaw((int) low80[i]);
                if(baseYAxis > drawArea.top && baseYAxis < drawArea.bottom) {
                    basePath.moveTo(mLineLeft, baseYAxis);
                    basePath.lineTo(mLineRight, baseYAxis);

                    int mFontHeight = PbViewTools.getFontHeight(mFontSize);


                    String text = allLines.get(i);
                    int length = (int) mPaint.measureText(text);
                    // The label sits two thirds of a font height above its line. With a font
                    // height of 30 and a line at y 200, r is 180, and it is drawn only if top + 15
                    // <= 180 <= bottom - 45. The line stays in the path even when the label is
                    // skipped.
                    int r = baseYAxis - mFontHeight * 2 / 3;
                    if (r > (drawArea.bottom - mFontHeight * 1.5) || r < (drawArea.top + mFontHeight / 2)) {
                        continue;
                    }
                    PbViewTools.DrawText(canvas, text, mLineLeft + 2, mLineLeft + 2 + length, r, 0, mPaint);
                }
            }
            canvas.drawPath(basePath, dashPaint);
        }
    }

    /**
     * 是否空心阳K线
     */
    protected boolean isYangHollow(){
        // The hollow style is looked up per theme, white or not.
        return PbKLineStyleSettingActivity.isYangKlineStyleHollow(PbThemeManager.getInstance().isWhiteTheme());
    }

    /**
     * 是否空心阴K线
     */
    protected boolean isYingHollow(){
        return PbKLineStyleSettingActivity.isYingKlienStyleHollow(PbThemeManager.getInstance().isWhiteTheme());
    }

    protected void setPaintStyle(Paint paint, boolean  isHollow){
        // Hollow candles and volume bars are outlined (STROKE); solid ones are filled.
        if(isHollow){
            paint.setStyle(Paint.Style.STROKE);
        }else{
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * 画成交量竖柱
     */
    protected void drawVolStick(Canvas canvas, PbDrawLimit drawArea, double[] data, ArrayList<PbKLineRecord> records) {
        // Walks m_iShowNum slots from m_iStart, starting x at drawStart + getXBias() * step. Slots
        // with no record or with a NaN or zero volume still move x one step, so bars stay aligned
        // with their candles, and data must be indexed like records.
        int mStartX = getXBias();
        float xAxis = 0;
        int yAxis = 0;

        PbKLineRecord item = null;

        float testXAxis = getStepWidth();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStyle(Paint.Style.FILL);
        xAxis = getDrawStart() + mStartX * testXAxis;

        int KUPColor = PbFFConstants.getYangCandleColor();
        int KDOWNColor = PbFFConstants.getYinCandleColor();

        boolean isYangHollow = isYangHollow();
        boolean isYingHollow = isYingHollow();

        for (int i = 0; i < m_iShowNum; i++) {
            if (m_iStart + i >= 0 && m_iStart + i < records.size()) {
                item = records.get(m_iStart + i);
            } else {
                item = null;
            }
            if (item == null) {
                xAxis += testXAxis;
                continue;
            }
            double value = data[m_iStart + i];
            if (ignoreNullValue(value) || value == 0) { //跳过无效值和0值
                xAxis += testXAxis;
                continue;
            }
            yAxis = drawArea.getYFromValue(value);
            // close equal to open counts as an up bar, so doji bars take the up color and style.
            if (item.close >= item.open) {
                //阳线
                linePaint.setColor(KUPColor);
                setPaintStyle(linePaint, isYangHollow);
                // Each bar runs from the value's y down to the area bottom.
                mRectTemp.set((int) xAxis, yAxis, (int) (xAxis + m_iItemWidth), drawArea.bottom);
                canvas.drawRect(mRectTemp, linePaint);
            } else if (item.close < item.open) {
                //阴线
                linePaint.setColor(KDOWNColor);
                setPaintStyle(linePaint, isYingHollow);
                mRectTemp.set((int) (xAxis), yAxis, (int) (xAxis + m_iItemWidth), drawArea.bottom);
                canvas.drawRect(mRectTemp, linePaint);
            }
            xAxis += testXAxis;
        }
        // linePaint is shared, so its style is set back to STROKE for the line drawing that
        // follows.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 绘制主区的标题文字
     */

    protected void drawMainTitle(Canvas canvas, PbDrawLimit drawLimit, IndexDrawInterface ip, double[][] value) {
        // A negative m_iIndex, meaning no current bar, draws no title. MAIndex titles come from
        // getFormatTitleStrings and start at palette entry 2; other indicators use getTitles
        // starting at entry 0.
        if (ip == null || ip.getBean() == null) {
            return;
        }
        if (drawLimit == null) {
            return;
        }
        if (m_iIndex < 0) {
            PbLog.d("INDEX<0", "drawMainTitle index < 0");
            return;
        }


        if (ip instanceof MAIndex) {
            List<String> MATitleStr = ip.getFormatTitleStrings(value, m_iIndex, getStockRecord());
            drawMainTitleString(canvas, mLineLeft, MATitleStr, TitleColors, drawLimit, titlePadding, 2);
        } else {
            List<String> titleStr = ip.getTitles(value, m_iIndex, getStockRecord());
            drawMainTitleString(canvas, mLineLeft, titleStr, TitleColors, drawLimit, titlePadding, 0);
        }
    }

    /**
     * Uses the name box stored by the last drawIndexName call, so the rectangle is only meaningful
     * after the area has been drawn; an index past the sub area count returns null.
     */
    public Rect getSubTitleRect(int index) {
        if (subViews == null || index >= subViews.size())
            return null;

        PbDrawLimit limit = subViews.get(index);
        if (limit != null) {
            return new Rect(mLineLeft, limit.indexNameY, limit.indexNameX, limit.top);
        }

        return null;
    }

    /**
     * Spans the full chart width between the sub area's top and bottom edges.
     */
    public Rect getSubViewRect(int index) {
        if (subViews == null || index >= subViews.size())
            return null;

        PbDrawLimit limit = subViews.get(index);
        if (limit != null) {
            return new Rect(mLineLeft, limit.top, mLineRight, limit.bottom);
        }

        return null;
    }

    /**
     * Places the name one font height plus 2 dp above the area top and records the name box
     * (indexNameX, indexNameY) used by getSubTitleRect. It also sets the text cursor
     * (indexStringEndX/Y) where the params and values continue, and resets the title color offset.
     */
    protected void drawIndexName(Canvas canvas, PbDrawLimit drawLimit, IndexDrawInterface ip, boolean showSelect) {
        PbIndexBean indexBean = ip.getBean();
        mPaint.setTextSize(mFontSize); //设置字体大小
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
        mPaint.setColor(PbFFConstants.getIndexTitleColor());
        int left = PbViewTools.dip2px(getContext(), 2);
        int r = (drawLimit.top - mFontH - left);

        String indexName = indexBean.getIndexName();

        if (showSelect) {

            // The icon must be loaded before its width is used to size the box.
            if (selectionIconBitmap == null) {
                createSomeIcons();
            }

            int titleCount = PbFFConstants.getTitleNumInIndexSelectionRect();
            // The box fits the configured count of "A" widths, or the name length plus two when
            // that is larger. With "A" at 10 px, a count of 6 and the name "MACD", the unit is 60
            // px, and a 40 px name is centred with (60 - 40) / 2 plus 2 dp of left offset.
            titleCount = Math.max(titleCount, indexName.length() + 2);

            float titleUnitW = mPaint.measureText("A") * titleCount;
            drawLimit.indexNameX = (int) (mLineLeft + titleUnitW + left + selectionIconBitmap.getWidth());
            drawLimit.indexNameY = r;

            mRectTemp.set(mLineLeft, drawLimit.indexNameY, drawLimit.indexNameX, drawLimit.top - left);
            drawSubTitleRect(canvas, drawLimit, mRectTemp);

            left = (int) ((titleUnitW - mPaint.measureText(indexName)) / 2 + left);
        } else {
            drawLimit.indexNameX = (int) (mLineLeft + mPaint.measureText(indexName) + left);
            drawLimit.indexNameY = r;
        }

        PbViewTools.DrawText(canvas, indexName, mLineLeft + left, drawLimit.indexNameX, r, r + mFontH, mPaint);

        drawLimit.indexStringEndX = drawLimit.indexNameX + titlePadding;
        drawLimit.indexStringEndY = drawLimit.indexNameY;
        drawLimit.titleColorOffset = 0;
    }

    protected void drawIndexParams(Canvas canvas, PbDrawLimit drawLimit, IndexDrawInterface ip, double[][] value) {
        // getFormatTitleStrings runs for the current bar before getTitleDigestParams is read; its
        // returned list is not used here.
        ip.getFormatTitleStrings(value, m_iIndex, getStockRecord());
        String indexParams = ip.getTitleDigestParams();


        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);

        int startLeft = drawLimit.indexStringEndX;
        int baseYAxis = drawLimit.indexStringEndY;
        int minPadding = titlePadding;

        //绘制指标的参数
        mPaint.setColor( PbFFConstants.getTitleParamsColor());
        PbViewTools.DrawText(canvas, indexParams, startLeft, mLineRight,  baseYAxis, 0, mPaint);
        // The cursor moves past the params plus one padding so the values start after them.
        drawLimit.indexStringEndX += (int) mPaint.measureText(indexParams) + minPadding;
    }

    protected int drawIndexTitleString(Canvas canvas, PbDrawLimit drawLimit, IndexDrawInterface ip, double[][] value) {
        // Continues from the area's stored color offset and returns the next free color index.
        List<String> titleStr = ip.getFormatTitleStrings(value, m_iIndex, getStockRecord());
        return drawSubTitleString(canvas, drawLimit, titleStr, subCurveColors, drawLimit.titleColorOffset);
    }

    /**
     * Trims the titles to what fits, then draws each non-empty one at the cursor. Empty entries
     * use up no color, unlike in drawMainTitleString. Text is drawn only while more than 200 px
     * remain, but the cursor and color index still advance, so later colors stay matched to their
     * outputs.
     */
    protected int drawSubTitleString(Canvas canvas, PbDrawLimit drawLimit, List<String> titleStr, int[] iCurveColors, int colorIndex) {
        int startLeft = drawLimit.indexStringEndX;
        int baseYAxis = drawLimit.indexStringEndY;
        titleStr = getTrimmedText(titleStr, iCurveColors, titlePadding);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < titleStr.size(); j++) {
            if (TextUtils.isEmpty(titleStr.get(j))) {
                continue;
            }
            if (colorIndex >= iCurveColors.length) {
                break;
            }
            mPaint.setColor(iCurveColors[colorIndex]);
            int space = mLineRight - startLeft;

            if (space > 200) {
                PbViewTools.DrawText(canvas, titleStr.get(j), startLeft, mLineRight, baseYAxis, 0, mPaint);
            }

            startLeft += (int) mPaint.measureText(titleStr.get(j)) + titlePadding;
            colorIndex++;
        }
        drawLimit.indexStringEndX = startLeft;
        return colorIndex;
    }

    public void setCountDownText(String counttext) {
        this.countDownText = counttext;
    }

    /**
     * The selection icon is drawn only when a title click listener is set, at the right end of the
     * box and aligned to its bottom.
     */
    private void drawSubTitleRect(Canvas canvas, PbDrawLimit drawLimit, RectF mRectTemp) {
        mTitleNamePaint.setColor(PbThemeManager.getInstance().getColorById("c_4_13"));
        mTitleNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(mRectTemp, mTitleNamePaint);
        if (subIndexTitleListener != null) {
            canvas.drawBitmap(selectionIconBitmap, drawLimit.indexNameX - selectionIconBitmap.getWidth(), mRectTemp.bottom - selectionIconBitmap.getHeight(), null);
        }
    }

    public void setDrawCountDown(boolean show) {
        this.showCountDown = show;
    }

    protected boolean isDrawCountdown() {
        return showCountDown;
    }

    protected int getCountLeftRightPadding() {
        return PbViewTools.dip2px(3);
    }

    public int getCountDownTextWidth() {
        // Returns 0 in this class, so the countdown box has no width and no space is reserved for
        // it unless a subclass overrides this.
        return 0;
    }

    public float getCountDownTextHeight() {
        return mCountFontH;
    }

    private void createSomeIcons() {
        this.selectionIconBitmap = PbThemeManager.getInstance().getBitmapByResourceId("pb_index_selection_icon");
    }

    /**
     * Wraps the titles into rows, then moves the main area's top and mLineTopY down by one font
     * height per row. Drawing the titles therefore changes the layout used by later main-area
     * drawing. Empty entries still use up a color, and the countdown is drawn on the last title
     * row.
     */
    protected void drawMainTitleString(Canvas canvas, int startLeft, List<String> listTitle, int[] colorArray, PbDrawLimit drawLimit, int titlePadding, int baseColorIndex) {
        if (colorArray == null || colorArray.length == 0) {
            return;
        }

        int colorTempCount = baseColorIndex;
        int baseYAxis;
        int wholeSize = getCountDownTextWidth();

        ArrayList<List<String>> titleList = getTrimmedTextArray(listTitle, titlePadding, wholeSize);

        if (titleList == null) {
            return;
        }

        baseYAxis = mClientRect.top;

        // With 2 rows, a font height of 30 and a client top of 0, the area top becomes 60 and the
        // countdown box spans y 30 to 60.
        drawLimit.top = mClientRect.top + mFontH * titleList.size();
        mLineTopY = drawLimit.top;

        mPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(strokeWidthText);

        for (List<String> list : titleList) {
            mPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
            int offset = startLeft;
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.isEmpty(list.get(j))) {
                    colorTempCount++;
                    continue;
                }
                if (colorTempCount >= colorArray.length) {
                    break;
                }
                mPaint.setColor(colorArray[colorTempCount]);
                PbViewTools.DrawText(canvas, list.get(j), offset, mLineRight, baseYAxis, 0, mPaint);
                offset += (int) mPaint.measureText(list.get(j)) + titlePadding;
                colorTempCount++;
            }
            baseYAxis += mFontH;
        }

        // baseYAxis is now one row below the last title, and drawCountDown moves back up one font
        // height from it.
        drawCountDown(canvas, baseYAxis);
    }


    /**
     * Draws nothing unless the countdown is enabled and has text. The box is right-aligned at
     * mLineRight with width getCountDownTextWidth, and the text is indented 3 dp from its left
     * edge.
     */
    private void drawCountDown(Canvas canvas, int y) {
        if (!isDrawCountdown()) {
            return;
        }

        if (TextUtils.isEmpty(countDownText)) {
            return;
        }
        if (countPaint == null) {
            countPaint = new Paint();
            // A zero font size means none was set, so the size from the constants is used.
            if (mCountDownFontSize == 0) {
                mCountDownFontSize = PbFFConstants.getCountFont(getContext());
            }
            countPaint.setTextSize(mCountDownFontSize); //设置字体大小
            countPaint.setTextAlign(Paint.Align.LEFT); //设置对齐方式
            countPaint.setStyle(Paint.Style.FILL);
            countPaint.setAntiAlias(true);
        }
        int rectRight = mLineRight;
        int countWidth = getCountDownTextWidth();
        int rectLeft = rectRight - countWidth;
        int textLeft = rectLeft + getCountLeftRightPadding();
        int rectTop = (y - mFontH);
        //画回补矩形
        countPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_12"));
        canvas.drawRect(rectLeft, rectTop, rectRight, rectTop + mFontH, countPaint);
        //画倒计时
        countPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        PbViewTools.DrawText(canvas, countDownText, textLeft, mLineRight, y - mFontH, 0, countPaint);
    }

    /**
     * Returns a prefix of the titles, backed by the original list, that ends with the first title
     * that pushes the running width past the chart width, and never goes beyond the palette
     * length. The running total starts at mLineLeft, not 0.
     */
    private List<String> getTrimmedText(List<String> provideTitle, int[] colorArray, int titlePadding) {
        if (provideTitle == null || provideTitle.isEmpty()) {
            return provideTitle;
        }

        if (colorArray == null || colorArray.length == 0) {
            return provideTitle;
        }

        tempPaint.setTextSize(mFontSize);

        int endIndex = 0;
        int maxLength = mLineRight - mLineLeft;
        float currentLength = mLineLeft;

        for (int i = 0; i < provideTitle.size(); i++) {
            if (TextUtils.isEmpty(provideTitle.get(i))) {
                continue;
            }

            if (i >= colorArray.length) {
                break;
            }

            // With mLineLeft 10, a width of 300, padding 5 and three 100 px titles, the totals are
            // 115, 220 and 325; the third overflows, endIndex is 2, and all three titles are
            // returned.
            currentLength = currentLength + titlePadding + tempPaint.measureText(provideTitle.get(i));
            if (currentLength > maxLength) {
                endIndex = i;
                break;
            }
            endIndex = i;
        }
        // endIndex is inclusive up to here, so the increment turns it into the exclusive end for
        // subList.
        endIndex++;

        return provideTitle.subList(0, endIndex);
    }

    //将过长的字符串分成行
    private ArrayList<List<String>> getTrimmedTextArray(List<String> provideTitle, int titlePadding, int countDownTextWidth) {
        // Splits the titles into rows by running width, with the countdown text appended to the
        // measured list so it takes room on the last row. Returns null only for null or empty
        // input.
        if (provideTitle == null || provideTitle.isEmpty()) {
            return null;
        }

        ArrayList<List<String>> result = new ArrayList<>();
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(mFontSize);

        int startIndex = 0;

        int endIndex = 0;
        int maxLength = mLineRight - mLineLeft;
        int currentLength = 0;

        List<String> preList = new ArrayList<>();
        preList.addAll(provideTitle);
        if (!TextUtils.isEmpty(countDownText)) {
            preList.add(countDownText);
        }

        for (int i = 0; i < preList.size(); i++) {
            endIndex = i;
            currentLength = (int) (currentLength + tempPaint.measureText(preList.get(i)));
            // The title that overflows starts the next row; the row emitted ends just before it,
            // and that title's width is not carried into the new row's total.
            if (currentLength > maxLength) {
                int listLen = Math.min(endIndex, provideTitle.size());
                result.add(provideTitle.subList(startIndex, listLen));
                startIndex = endIndex;
                currentLength = 0;
            } else {
                currentLength = (currentLength + titlePadding);
            }
        }

        // With widths 120, 120, 120, padding 10 and a width of 300, the totals are 130 and 260,
        // then 380 overflows at index 2, giving rows [0,2) and [2,3).
        if (startIndex == 0) {
            result.add(provideTitle);
        } else {
            if (startIndex < provideTitle.size()) {
                result.add(provideTitle.subList(startIndex, provideTitle.size()));
            } else if (startIndex == provideTitle.size()) {
                if (!TextUtils.isEmpty(countDownText)) {
                    List<String> list = new ArrayList<>();
                    list.add("   ");
                    result.add(list);
                }
            }
        }

        return result;
    }

    /**
     * For each row, converts the indicator's first valid bar into an offset within the visible
     * window, clamped at 0. A period start of 20 gives 5 when m_iStart is 15 and 0 when it is 30;
     * rows beyond what getPeriodParams returns stay 0.
     */
    public int[] getStarts(IndexDrawInterface ip, int dataSize, int mStart) {
        int[] starts = new int[dataSize];
        if (ip == null) {
            return starts;
        }

        int[] tempStarts = ip.getPeriodParams(dataSize);
        for (int i = 0; i < dataSize; i++) {
            if (i >= tempStarts.length) {
                break;
            }
            starts[i] = Math.max(tempStarts[i] - mStart, 0);
        }
        return starts;
    }

    /**
     * 绘制主区指标
     *
     * @param canvas
     * @param drawArea
     * @param data
     * @param pbFFIndexView
     */
    protected void drawMainGraph(Canvas canvas, PbDrawLimit drawArea, double[][] data, IndexDrawInterface pbFFIndexView) {
        // Draws each row by output type with palette color i, stopping when the palette runs out.
        // L becomes a curve, CIRCLEDOT dots, ZIG segments, and SLOPE a step line for
        // DuoKongBaoIndex only; other types draw nothing. The indicator's own hook then runs.
        if (pbFFIndexView == null) {
            return;
        }
        if (pbFFIndexView.getBean() == null) {
            return;
        }

        int[] starts = getStarts(pbFFIndexView, data.length, m_iStart);


        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(getCurvePathEffect());

        PbIndexBean pbIndexBean = pbFFIndexView.getBean();
        for (int i = 0; i < data.length; i++) {
            if (i >= CurveColors.length) {
                break;
            }
            int tmpStart = Math.max(starts[i], 0);
            String outputType = getOutputType(pbIndexBean, i);
            if (outputType.equals("L")) {
                //主区指标线条画线
                drawCurve(canvas, drawArea, tmpStart, data[i], (tmpStart + m_iStart), CurveColors[i]);
            } else if (outputType.equals("CIRCLEDOT")) {
                //实心圆点
                drawColorDot(canvas, pbFFIndexView, tmpStart, data[i], tmpStart + m_iStart, CurveColors[i]);
            } else if (outputType.equals("ZIG")) {
                // Zig points are mapped with getYFromPrice, the main price scale, not through
                // drawArea.
                drawZig(canvas, pbFFIndexView, tmpStart, data[i], tmpStart + m_iStart, CurveColors[i]);
            } else if (outputType.equals("SLOPE")) {
                if (pbFFIndexView instanceof DuoKongBaoIndex) {
                    drawDuoKongBao(canvas, i, getDrawStep(drawArea), data, CurveColors[i]);
                }
            }
        }

        pbFFIndexView.onDrawIndex(canvas, getExtraPaintForIndex(), getDrawStep(drawArea));
    }

    Paint extraPaintForIndex;

    /**
     * The text size is read only once, at creation, so a later change to mFontSize is not applied
     * to this paint.
     */
    private Paint getExtraPaintForIndex() {
        if (extraPaintForIndex == null) {
            extraPaintForIndex = new Paint();
            extraPaintForIndex.setTextSize(mFontSize);
            extraPaintForIndex.setAntiAlias(true);
            extraPaintForIndex.setTextAlign(Paint.Align.LEFT); //设置对齐方式
            extraPaintForIndex.setStyle(Paint.Style.FILL);
        }

        return extraPaintForIndex;
    }

    /**
     * Builds one DrawStep per area and caches it on the area. Its methods read m_iStart,
     * m_iScreenNum and the step width on every call, so scrolling and zooming are reflected
     * without rebuilding it.
     */
    private DrawStep getDrawStep(PbDrawLimit drawLimit) {
        if (drawLimit.drawStep == null) {
            drawLimit.drawStep = new DrawStep() {
                @Override
                public int getYFromValue(double value) {
                    int y = drawLimit.getYFromValue(value);
                    // The mapped y goes through the area's formatCeil before it is returned.
                    return drawLimit.formatCeil(y);
                }

                @Override
                public int getXFromIndex(int index) {
                    // Inverse of the slot layout: index m_iStart maps to getDrawStart(), and each
                    // later index adds one step width.
                    return (int) ((index - m_iStart) * getStepWidth() + getDrawStart());
                }

                @Override
                public int getStartIndex() {
                    return m_iStart;
                }

                @Override
                public int getEndIndex() {
                    // With the base getKlineNums returning 0, this is 0 and nothing is drawn from
                    // the DrawStep range unless a subclass overrides it.
                    return Math.min(getKlineNums(), m_iStart + m_iScreenNum);
                }

                @Override
                public String formatString(int value) {
                    // Formats an int price with the stock's decimals and price rate, or returns an
                    // empty string when no stock record is available.
                    PbStockRecord stockRecord = getStockRecord();
                    if (stockRecord != null) {
                        return PbViewTools.getStringByPrice(value, stockRecord.PriceDecimal, stockRecord.PriceRate);
                    }

                    return "";
                }
            };
        }

        return drawLimit.drawStep;
    }

    /*绘制多空宝背景色*/
    protected void drawGBK(Canvas canvas, IndexDrawInterface indexInterface, int start, int startIndex) {
        // Only DuoKongBaoIndex is handled. Its extra info must hold exactly two int arrays of
        // per-bar flags; a flag of 1 shades that slot's full chart height, and where both flags
        // are 1 the second color is drawn over the first.
        if (indexInterface instanceof DuoKongBaoIndex) {
            float xAxis;
            int[][] values = (int[][]) indexInterface.getExtraInfo();
            if (values == null || values.length != 2) {
                return;
            }
            int[] firstData = values[0];
            int[] secondData = values[1];
            if (firstData == null || secondData == null) {
                return;
            }
            if (circlePaint == null) {
                circlePaint = new Paint();
            }
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            float testXAxis = getStepWidth();
            RectF rect = new RectF();
            xAxis = getDrawStart() + start * testXAxis;
            if (linePaint == null) {
                linePaint = new Paint();
            }
            linePaint.setAntiAlias(true);
            linePaint.setPathEffect(null);
            linePaint.setColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            linePaint.setStyle(Paint.Style.STROKE);
            float thinic = PbViewTools.dip2pxF(getContext(), 0.5f);
            linePaint.setStrokeWidth(thinic);
            // Unlike the stick routines this loop starts at offset 0, so the first visible slot is
            // shaded too.
            for (int i = 0; i < m_iShowNum - start; i++) {
                if (i + startIndex >= firstData.length)
                    break;
                int ceilY = mLineTopY;
                int floorY = mLineBottomY;
                rect.set((int) xAxis, ceilY, (int) (xAxis + testXAxis), floorY);
                if (firstData[i + startIndex] == 1) {
                    circlePaint.setARGB(255, 255, 191, 191);
                    canvas.drawRect(rect, circlePaint);
                }
                if (secondData[i + startIndex] == 1) {
                    circlePaint.setARGB(255, 185, 255, 220);
                    canvas.drawRect(rect, circlePaint);
                }
                // A vertical separator marks each change in the first flag, but only when a step
                // is wider than four times the 0.5 dp line width.
                if ((i > 0) && (firstData[i + startIndex] != firstData[i - 1 + startIndex]) && (testXAxis > thinic * 4))
                    canvas.drawLine(xAxis, mLineBottomY, xAxis, mLineTopY, linePaint);

                rect.setEmpty();
                xAxis += testXAxis;
            }
        }
    }

    /**
     * 画线段
     */
    private void drawZig(Canvas canvas, IndexDrawInterface ip, int startX, double[] data, int startIndex, int curveColor) {
        // Skips NaN and zero values and points outside mLineTopY to mLineBottomY. Skipped points
        // still move x, and the path joins the remaining points directly, so gaps are bridged with
        // straight segments.
        float testXAxis = getStepWidth();
        float xAxis = getDrawStart() + startX * testXAxis + m_iItemWidth / 2;

        int yAxis;
        basePath.reset();
        boolean first = true;

        for (int i = 0; i < m_iShowNum - startX; i++) {
            if (startIndex + i >= data.length) {
                break;
            }
            double sourceValue = data[startIndex + i];

            if (ignoreNullValue(sourceValue) || sourceValue == 0) {
                xAxis += testXAxis;
                continue;
            }
            // The value is cut to an int before the price-scale mapping.
            yAxis = (int) getYFromPrice(((int) sourceValue));

            if (yAxis < mLineTopY || yAxis > mLineBottomY) {
                xAxis += testXAxis;
                continue;
            }

            if (first) {
                basePath.moveTo(xAxis, yAxis);
                first = false;
            }

            basePath.lineTo(xAxis, yAxis);
            xAxis += testXAxis;
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(curveColor);
        linePaint.setStrokeWidth(strokeWidthIndexLine);
        canvas.drawPath(basePath, linePaint);
    }

    /*绘制阶梯折线*/
    protected void drawSlope(Canvas canvas, DrawStep drawStep, double[] data, int curveColor, float pathThickness) {
        // Draws a step line over the DrawStep's range: when a value changes, the path runs
        // horizontally at the old value to the new x and then vertically. Values 10, 10, 12 give a
        // flat segment and then a rise at the third bar. data must hold at least getEndIndex()
        // entries.
        basePath.reset();
        int start = drawStep.getStartIndex();
        int endIndex = drawStep.getEndIndex();

        for (int i = start; i < endIndex; i++) {
            if (isIndexInValid(data[i])) {
                continue;
            }
            // A new subpath starts at index 0 or at the first valid value after an invalid one;
            // the window start also starts one, through the check below.
            boolean first = i == 0 || (isIndexInValid(data[i - 1])) && !isIndexInValid(data[i]);
            float xAxis = drawStep.getXFromIndex(i) + m_iItemWidth / 2;
            float yAxis = drawStep.getYFromValue(data[i]);


            if (!first && (i != start)) {
                if (i > 0) {
                    if (data[i - 1] != data[i]) {
                        if (!isIndexInValid(data[i - 1])) {
                            float tempY_Axis = drawStep.getYFromValue(data[i - 1]);
                            basePath.lineTo(xAxis, tempY_Axis);
                        }
                        basePath.lineTo(xAxis, yAxis);
                    } else {
                        basePath.lineTo(xAxis, yAxis);
                    }

                } else {
                    basePath.lineTo(xAxis, yAxis);
                }
            } else {
                basePath.moveTo(xAxis, yAxis);
            }
            // The last element of the row is extended half a step to the right so the final level
            // is visible.
            if (i == data.length - 1) {
                basePath.lineTo(xAxis + getStepWidth() / 2, yAxis);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(curveColor);
        linePaint.setPathEffect(getCurvePathEffect());
        linePaint.setStrokeWidth(pathThickness);
        canvas.drawPath(basePath, linePaint);
    }

    /**
     * 绘制曲线
     *
     * @param canvas
     * @param drawArea
     * @param startX
     * @param data
     * @param startIndex
     * @param curveColor
     */
    protected void drawCurve(Canvas canvas, PbDrawLimit drawArea, float startX, double[] data, int startIndex, int curveColor) {
        // Uses the standard indicator line width.
        drawCurve(canvas, drawArea, startX, data, startIndex, curveColor, strokeWidthIndexLine);
    }

    /**
     * Slot i is centred at drawStart + (startX + i) * step + itemWidth / 2: with drawStart 10,
     * step 8, item width 6 and startX 2, the first x is 29. Invalid or out-of-area values move x
     * without breaking the path, so the next kept point is joined straight to the previous one.
     */
    protected void drawCurve(Canvas canvas, PbDrawLimit drawArea, float startX, double[] data, int startIndex, int curveColor, float pathThickness) {
        float testXAxis = getStepWidth();
        float xAxis = getDrawStart() + startX * testXAxis + m_iItemWidth / 2;

        int yAxis;
        basePath.reset();
        boolean first = true;

        for (int i = 0; i < m_iShowNum - startX; i++) {
            if (startIndex + i >= data.length) {
                break;
            }
            if (isIndexInValid(data[startIndex + i])) {
                xAxis += testXAxis;
                continue;
            }
            yAxis = drawArea.getYFromValue(data[startIndex + i]);
            if (yAxis > drawArea.bottom || yAxis < drawArea.top) {
                xAxis += testXAxis;
                continue;
            }

            if (first) {
                basePath.moveTo(xAxis, yAxis);
                first = false;
            }

            basePath.lineTo(xAxis, yAxis);
            xAxis += testXAxis;
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(curveColor);
        linePaint.setPathEffect(getCurvePathEffect());
        linePaint.setStrokeWidth(pathThickness);
        canvas.drawPath(basePath, linePaint);
    }

    /**
     * Zero counts as invalid together with NaN and the sentinel, so zero-valued outputs are never
     * plotted as curve points or used for scaling.
     */
    private boolean isIndexInValid(double value) {
        return ignoreNullValue(value) || value == 0 || value == -999999999;
    }

    /**
     * 画实心圆点
     */
    private void drawColorDot(Canvas canvas, IndexDrawInterface ip, int startX, double[] data, int startIndex, int curveColor) {

        // Dots use the main price scale and skip only NaN, not zero. The radius is a third of the
        // item width when that is positive, and the loop starts at offset 1 like the stick
        // routines.
        int confirmCurveColor = curveColor;
        int invalidCurveColor = curveColor;
        float testXAxis = getStepWidth();
        float xAxis = getDrawStart() + startX * testXAxis + m_iItemWidth / 2;

        int yAxis = 0;

        if (circlePaint == null) {
            circlePaint = new Paint();
        }
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(curveColor);
        circlePaint.setStrokeWidth(strokeWithColorDot);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (m_iItemWidth > 0) {
            dotCircleRadius = m_iItemWidth / 3;
        }


        int[] sarValues = null;
        // For SARIndex the int[] extra info, indexed like the data, picks one of two theme colors
        // per dot through isShort.
        if (ip instanceof SARIndex) {
            sarValues = (int[]) ip.getExtraInfo();
            invalidCurveColor = getSARShortColor();
            confirmCurveColor = getSARLongColor();
        }

        for (int i = 1; i < m_iShowNum - startX; i++) {
            if (i + startIndex >= data.length)
                break;
            xAxis += testXAxis;
            int fromIndex = i + startIndex;
            if (ignoreNullValue(data[fromIndex])) {
                continue;
            }
            yAxis = (int) getYFromPrice(((int) data[fromIndex]));

            if (yAxis < mLineTopY || yAxis > mLineBottomY) {
                continue;
            }
            if (sarValues != null) {
                if (SARIndex.isShort(sarValues[fromIndex])) {
                    circlePaint.setColor(invalidCurveColor);
                } else {
                    circlePaint.setColor(confirmCurveColor);
                }
            }
            canvas.drawCircle(xAxis, yAxis, dotCircleRadius, circlePaint);
        }
    }

    private int getSARLongColor() {
        return PbThemeManager.getInstance().getColorById("c_25_4");
    }

    private int getSARShortColor() {
        return PbThemeManager.getInstance().getColorById("c_25_5");
    }

    /**
     * NaN is the missing-value marker; subclasses can widen what counts as missing.
     */
    protected boolean ignoreNullValue(double value) {
        return Double.isNaN(value);
    }

    private String getOutputType(PbIndexBean pbIndexBean, int i) {
        // Falls back to "L", so rows with no declared type are drawn as lines.
        if (pbIndexBean == null || pbIndexBean.OutputType == null || i > (pbIndexBean.OutputType.size() - 1)) {
            return "L";
        } else {
            return pbIndexBean.OutputType.get(i);
        }
    }

    /*返回主区指标的数据*/
    public double[][] getMainIndexData() {
        // Returns an empty array when there are no input records; otherwise a main indicator must
        // already be bound, because getMainIndex() is dereferenced without a check.
        ArrayList<PbKLineRecord> aklineRecords = getIndexInputRecords();
        if (aklineRecords == null || aklineRecords.size() == 0) {
            return new double[0][];
        }

        return getMainIndex().getIndexData(aklineRecords.size(), aklineRecords);
    }

    /**
     * Returns the area's stored rows unless a fresh computation is forced or nothing usable is
     * stored, which for an empty result means recomputing on every call. An unbound area yields an
     * empty array.
     */
    protected double[][] getIndexDataFromLimit(PbDrawLimit drawLimit, boolean forceCompute) {
        if (drawLimit == null || drawLimit.getBindIndex() == null ||
                drawLimit.getBindIndex().getIndexImpls() == null) {
            return new double[0][];
        }
        double[][] computed = drawLimit.computed;
        if (forceCompute || computed == null || computed.length == 0) {
            return getIndexDataFromIndexInterface(drawLimit.getBindIndex().getIndexImpls());
        }
        return computed;
    }

    /**
     * Computes from the full record list each time and stores nothing; an empty array means no
     * indicator or no records.
     */
    protected double[][] getIndexDataFromIndexInterface(IndexDrawInterface indexInterface) {
        if (indexInterface == null) {
            return new double[0][];
        }

        ArrayList<PbKLineRecord> aklineRecords = getIndexInputRecords();
        if (aklineRecords == null || aklineRecords.size() == 0) {
            return new double[0][];
        }

        return indexInterface.getIndexData(aklineRecords.size(), aklineRecords);

    }

    /*指标计算规则中的输入参数列表*/
    public abstract ArrayList<PbKLineRecord> getIndexInputRecords();

    //视图中的K线数据总数
    public int getKlineNums() {
        // Returns 0 here; DrawStep.getEndIndex depends on a subclass override.
        return 0;
    }

    /**
     * Slot offset, in steps, where the first volume bar is drawn.
     */
    protected int getXBias() {
        return 0;
    }

    /**
     * Palettes and the icon are reloaded before the parent's theme handling runs.
     */
    @Override
    public void onThemeChanged() {
        setColors();
        createSomeIcons();
        super.onThemeChanged();
    }

    /**
     * Padding hooks for subclasses; both return 0 here, so by default scales use the full area
     * height.
     */
    protected int getMainGraphPadding(Context context) {
        return 0;
    }

    protected int getSubGraphPadding(Context context) {
        return 0;
    }

    /**
     * Subclasses can hide the bottom Y label of sub areas.
     */
    protected boolean isShowSubYMinText() {
        return true;
    }

    protected PbIndexSelection getIndexSelection() {
        return null;
    }
}
