/*
 * Shows a magnifier that redraws a zoomed part of a trend chart or a K-line chart around a touch
 * point. showWindow or setSourceView first attaches the one child that matches the view type,
 * removing any other child. setSourceView then points that child at the source chart's data
 * objects and scales. Each updateTouch passes the point to the child's location method, which
 * centers the visible window on the touched index and fixes a price range around the touched
 * price. In landscape, the frame then moves to the side away from the finger. Both children zoom
 * vertically by 2 in portrait and by 3 in landscape.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.index.indexgraph.IndexDrawInterface;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.view.PbDrawingView;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFMagnifierFrame extends FrameLayout
{
    /**
     * Used as the log tag prefix in the trend child's dataInit.
     */
    public static final String TAG = PbFFMagnifierKLineView.class.getSimpleName();
    /**
     * Created lazily by getKLineView and kept after it is detached, so switching back to K-line
     * reuses the same instance and its state.
     */
    private PbFFMagnifierKLineView mKLine;
    /**
     * Created lazily by getTrendView. Both children can exist at once, but only one is attached to
     * the frame at a time.
     */
    private PbFFMagnifierTrendView mTrendView;


    public PbFFMagnifierFrame(Context context)
    {
        super(context);
    }

    public PbFFMagnifierFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The only constructor that sets the orientation; the other two leave isPortrait at its
     * default of true.
     */
    public PbFFMagnifierFrame(Context ctx, boolean isPortrait) {
        super(ctx);
        this.isPortrait = isPortrait;
    }

    /**
     * Controls the landscape-only resizing, elevation and repositioning, and picks the zoom ratio:
     * 2 when true, 3 when false.
     */
    boolean isPortrait = true;

    /**
     * Trend view ids refresh the trend child, and every other id refreshes the K-line child.
     * Before the matching child has been created, the call does nothing.
     */
    public void invalidateFrame(int viewID) {
        if (PbViewTools.isTrendViewType(viewID)) {
            if (mTrendView != null) {
                mTrendView.updateData();
            }
        }
        else {
            if (mKLine != null) {
                mKLine.updateData();
            }
        }
    }

    /**
     * Turning the window on makes sure the right child is attached before the frame becomes
     * visible. Turning it off only hides the frame, so the children and their data references stay
     * in place.
     */
    public void showWindow(boolean on, int viewType) {
        if (on) {
            checkViewIsAdded(getContext(), viewType);
        }
        if (on) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Creates the matching child if needed but does not attach it; attaching happens in
     * checkViewIsAdded.
     */
    public void setDrawLineItems(IPDrawingLineData drawLineItems, int viewtype) {
        PbFFView view = getMagView(getContext(), viewtype);
        view.setDrawLineItems(drawLineItems);
    }

    private PbFFView getKLineView(Context ctx) {
        if (mKLine == null) {
            mKLine = new PbFFMagnifierKLineView(ctx, null, null);
        }
        return mKLine;
    }

    private PbFFView getTrendView(Context ctx) {
        if (mTrendView == null) {
            mTrendView = new PbFFMagnifierTrendView(ctx, null);
        }
        return mTrendView;
    }

    /**
     * The trend test runs first. A type that is neither a trend nor a K-line type yields null.
     */
    private PbFFView getMagView(Context ctx, int viewType) {
        if (PbViewTools.isTrendViewType(viewType)) {
            return getTrendView(ctx);
        }
        else if (PbViewTools.isKLineViewType(viewType)) {
            return getKLineView(ctx);
        }
        return  null;
    }

    /**
     * indexOfChild returns -1 when the view is not a child. Calling removeAllViews before addView
     * keeps at most one magnifier in the frame, so changing the view type swaps the children. An
     * already-attached child is left untouched.
     */
    private void checkViewIsAdded(Context ctx, int viewType) {
        PbFFView view = getMagView(ctx, viewType);

        int index = indexOfChild(view);

        if (index == -1) {
            removeAllViews();
            addView(view);
            PbLog.d("PbLineTrade", " checkViewIsAdded. add view. view type:" + viewType);
        }
    }


    /**
     * Call this before updateTouch: it creates the child for the view type, which mTrendView or
     * mKLine below rely on, and it records the main-area edges that locationLandWindow reads. In
     * landscape the frame height follows the source's last draw bottom. The outline follows the
     * frame's current size.
     */
    public void setSourceView(PbFFView view, int viewType) {
        checkViewIsAdded(getContext(), viewType);
        // lp is only dereferenced in the landscape branch, so in landscape the frame must already
        // have layout params from its parent.
        ViewGroup.LayoutParams lp = getLayoutParams();

        if (!isPortrait) {
            // While the source reports a main height of 0, the frame keeps its previous height
            // instead of taking the source's draw bottom.
            if (view.getMainHeight() != 0) {
                lp.height = view.getLastDrawBottom();
                setLayoutParams(lp);
            }

            // The 8dp elevation casts a shadow over the outline set just below. The outline
            // rectangle reads the view's live size whenever the outline is queried.
            setElevation(PbViewTools.dip2px(getContext(), 8));
            setOutLine(getMeasuredWidth(), getMeasuredHeight());
        }

        // The cast needs a PbFFTrendView for trend types and a PbFFKLineView for every other type;
        // a mismatch throws ClassCastException.
        if (PbViewTools.isTrendViewType(viewType)) {
            PbFFTrendView trendView = (PbFFTrendView) view;
            mTrendView.setSourceView(trendView);
        }
        else {
            PbFFKLineView klineView = (PbFFKLineView)view;
            mKLine.setSourceView(klineView);
        }

        // These edges of the source's main area are the bounds that locationLandWindow uses to
        // place the frame.
        windowTopY = view.getTopOfMain();
        windowTopLeft = view.getLeftOfMain();
        windowTopRight = view.getRightOfMain();
    }

    // 根据touch点的位置调整mag frame 的位置
    int windowTopY;
    /**
     * Left and right edges of the source's main area, taken from the last setSourceView call.
     */
    int windowTopLeft;
    int windowTopRight;

    /**
     * Does nothing in portrait. In landscape, the frame jumps to the far side when the finger
     * comes within padding of the frame's current side. The touch x is compared directly with the
     * stored main-area edges, so it must be in the same coordinate space.
     */
    public void locationLandWindow(PointF location) {
        if (location == null) {
            return;
        }

        if (!isPortrait) {
            int rawX =  (int)location.x;
            PbLog.d(PbDrawingView.TAG, " locationLandWindow. motion getRawX:" + rawX);
            int left = (int)getX();
            int padding = PbFFConstants.getLoupeTouchPointPadding(getContext());

            // Example: left 0, right 1000, width 300, padding 20. With the frame at x 0, which is
            // left of the midpoint 500, a touch at x 310 is below 0 + 300 + 20 = 320, so the frame
            // moves to 1000 - 300 = 700.
            if (left < (windowTopRight + windowTopLeft) / 2) {
                if (rawX < (windowTopLeft + getMeasuredWidth()) + padding) {
                    left= windowTopRight - getMeasuredWidth();
                }
            }
            else {
                // Continuing the example with the frame at 700: a touch at x 690 is above 1000 -
                // 300 - 20 = 680, so the frame returns to the left edge at 0.
                if(rawX > windowTopRight - getMeasuredWidth() - padding) {
                    left = windowTopLeft;
                }
            }

            // The vertical position is always the top of the source's main area; only x changes.
            int top = windowTopY;
            setX(left);
            setY(top);
        }
    }


    // 更新放大镜里图形的数据
    public void updateTouch(PointF location,  int viewType) {
        // Uses the field for the matching type directly, so setSourceView must already have run
        // for that type. Every type that is not a trend type goes to the K-line child.
        if (PbViewTools.isTrendViewType(viewType)) {
            mTrendView.location(location);
        }
        else {
            mKLine.location(location);
        }
        //更新放大镜的位置
        locationLandWindow(location);
    }


    /**
     * The outline is taken from the view's current width and height each time it is rebuilt.
     */
    private void setOutLine(final int width,final int height) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }


    // 放大镜的分时view
    class PbFFMagnifierTrendView extends PbFFTrendView {
        /**
         * The chart being magnified. Its data, scale, start index and coordinate mapping are all
         * read from here.
         */
        protected PbFFTrendView mSourceView;

        /**
         * Starts with no data; setSourceView later points it at the source's data.
         */
        public PbFFMagnifierTrendView(Context ctx, IPTrendData ipData) {
            super(ctx, ipData);
        }

        /**
         * Shares the source's data interface, injector, drawing items and trend array by
         * reference, so the magnifier always draws the same objects the source holds. The 2dp
         * curve width is set before dataInit recomputes the scales.
         */
        public void setSourceView(PbFFTrendView trendView) {
            mSourceView = trendView;

            ipData = mSourceView.ipData;
            lineTradeInjector = mSourceView.lineTradeInjector;

            drawLineItems = mSourceView.drawLineItems;

            strokeTrendWidthCurve = PbViewTools.dip2pxF(getContext(), 2f);

            dataInit();
        }

        @Override
        protected void dataInit() {
            // Does nothing until a source is set. The screen count computed here comes from
            // getScreenNum, which reads the line edges left by the most recent drawInit.
            if (mSourceView == null) {
                return;
            }

            PbLog.i(PbFFMagnifierFrame.TAG + "-dataInit-", "trend view dataInit");

            // 分时的原始数据引用
            mTrendDataFiveArray = mSourceView.mTrendDataFiveArray;
            // 一个交易日的分时线点的数量
            mOneDayTrendNum = mSourceView.mOneDayTrendNum;
            // 一屏显示的数量
            m_iScreenNum = getScreenNum();

            // Taken from the source so that price formatting and stepping match the main chart.
            priceMovement = mSourceView.getCalculatedPriceMove();

            // 设置 X scale
            calculateXScale();

            // 默认 y scale
            calculateYScale();

            // drawAR0 is created either here or in drawInit, whichever runs first; both then
            // update the same object.
            if (drawAR0 == null) {
                drawAR0 = new PbRenderView.PbDrawLimit(0);
            }

            // drawAR0 carries the scales that location uses to turn the drawing height into a
            // price span.
            drawAR0.YScale 	= mYScales;
            drawAR0.XScale = 	mXScales;
        }

        /**
         * Vertical zoom factor relative to the source: 2 in portrait, 3 in landscape.
         */
        private float getRatio() {
            float ratio = PbFFMagnifierFrame.this.isPortrait ? 2 : 3;
            return ratio;
        }
        @Override
        protected void calculateXScale() {
            // The x scale is a fixed magnifier item width rather than a multiple of the source's,
            // so the horizontal zoom equals the ratio of the two item widths.
            nightLineNum = mSourceView.nightLineNum;

            mXScales = getItemWidth();
        }


        // y轴缩放比例， 竖屏是source view的2 倍, 横屏是3 倍
        @Override
        protected void calculateYScale() {
            if (mSourceView == null) {
                return;
            }

            // The price offset is copied along with the scaled y factor, so prices map to y
            // coordinates from the same base as the source.
            mYScales = getRatio() * mSourceView.getYScale();

            mPriceOffset = mSourceView.mPriceOffset;
        }

        /**
         * Starts from the price at the touch y in the source's own mapping. A PbPoint with a
         * nonzero price overrides it, and a zero price counts as no price.
         */
        private int getTouchPrice(PointF location) {
            int touchPrice = mSourceView.getPriceFromCordiY(location.y);
            if (location instanceof PbPoint) {
                int price = ((PbPoint) location).price;
                if (price != 0) {
                    touchPrice = price;
                }
            }

            return touchPrice;
        }


        /**
         * Index of the touched record in the source's mapping. drawSomethingElse draws the
         * crosshair and labels at this index.
         */
        int touchIndex;
        String centerPriceString = "";

        /**
         * Returns with nothing changed while the location, source, draw limits or data are
         * missing. Otherwise it recenters the window and the price range, then invalidates.
         */
        public void location(PointF location) {
            if (location == null) {
                return;
            }

            if (mSourceView == null) {
                return;
            }

            if (drawAR0 == null) {
                return;
            }

            int dataCount = getAllDaysTrendNum();
            if (dataCount <= 0) {
                return;
            }

            // The index comes from the source's x mapping, so the magnifier centers on the same
            // column the user touched.
            touchIndex = mSourceView.getIndexFromCordiX(location.x);

            int touchPrice = getTouchPrice(location);

            // 中心线价格
            mCenterPrice = touchPrice;
            centerPriceString = mSourceView.getFormattedShowPrice(touchPrice);

            // 起始位置, 让触摸点居中
            m_iStart = Math.max(0, touchIndex - m_iScreenNum / 2);

            // 向后一共显示多少个
            int num = touchIndex + m_iScreenNum / 2;

            // 当 num > 总数, 说明需要向前移额外的值
            int extra = num - dataCount - 2;

            // 如果是真正最后一屏, 那么位置向前移
            boolean end = (mSourceView.m_iScreenNum - mSourceView.m_iShowNum) < m_iScreenNum / 2;
            // Example: screen count 40, touch index 100, data count 110. Start is 80 and num is
            // 120, so extra is 120 - 110 - 2 = 8; if the source has fewer than 20 free slots,
            // start moves back to 72. The source's start is a lower bound and is applied
            // afterwards.
            if ((extra > 0) && end) {
                m_iStart = Math.max(0, m_iStart - extra);
            }

            // start 不能小于 source 的start
            if (m_iStart < mSourceView.m_iStart) {
                // Keeps the magnifier from showing records that lie before the source's first
                // visible record.
                m_iStart = mSourceView.m_iStart;
            }

            // 价格区间, 根据当前的 scale 和 绘图区域的范围计算
            double h = (drawAR0.bottom - drawAR0.top) * 1.0f;
            // r is the price span that the drawing height covers at the magnified scale. Example:
            // height 200 px at YScale 0.5 gives r 400, so a touch price of 10000 gives min 9800
            // and max 10200.
            float r = (float) (h / drawAR0.YScale);

            mMaxPrice = (int) (touchPrice + r / 2);
            mMinPrice = (int) (touchPrice - r / 2);

            drawAR0.minValue = mMinPrice;
            drawAR0.maxValue = mMaxPrice;

            // Because the range is centered on the touch price, this y falls at roughly the
            // vertical middle of the drawing area.
            mCurrentTouchY = getCordiYFromPriceWithRate(touchPrice);

            // Invalidates through the outer field, which holds this same instance when
            // getTrendView created it.
            PbFFMagnifierFrame.this.mTrendView.invalidate();
        }

        @Override
        protected void initSubViewState() {
            // The magnifier shows only the main area, with no sub-index panes.
            setSubViewNum(0);
        }

        Path centerLine = new Path();

        @Override
        protected void drawInit(Rect rc) {
            // Example: top 0 and bottom 200 give a line space of 50 and a mid y of 101.
            mLineLeft = rc.left;
            mLineRight = rc.right;

            if (drawAR0 == null) {
                drawAR0 = new PbRenderView.PbDrawLimit(0);
            }

            mLineTopY = rc.top;
            mLineBottomY = rc.bottom;
            mLineSpace = (mLineBottomY - mLineTopY) / 4.0;

            mLineMidY = (mLineBottomY + mLineTopY) / 2 + 1;

            drawAR0.top = mLineTopY;
            drawAR0.bottom = mLineBottomY;
            drawAR0.midY = mLineMidY;
            drawAR0.left = rc.left;
            drawAR0.right = rc.right;
            PbLog.d("PbLineTrade", "-------- drawInit----------. top:" + mLineTopY + "  bottom:" + mLineBottomY);
        }


        /**
         * A fixed width, independent of the source. It is used both as the x scale and for the
         * screen count.
         */
        @Override
        public float getItemWidth() {
            return PbFFConstants.getMagnifierTrendItemWidth(getContext());
        }

        @Override
        protected int getScreenNum() {
            // Example: a 300 px wide area with an item width of 3 fits 100 items; any fraction is
            // truncated.
            int num =   (int) ((mLineRight - mLineLeft) / getItemWidth());
            return num;
        }

        @Override
        protected void drawNightDaySeparator(Canvas canvas, PbRenderView.PbDrawLimit drawLimit) {
            super.drawNightDaySeparator(canvas, drawLimit);
        }

        /**
         * Reused for the price label and the time label on every draw, so each use resets it
         * first.
         */
        Rect textRect = new Rect();

        @Override
        protected void drawSomethingElse(Canvas canvas) {
            // Drawn only for touch indexes 0 through size - 1. Any other index draws no crosshair,
            // price or time.
            if (touchIndex >= 0 && touchIndex < mTrendDataFiveArray.size()) {
                // A null record ends the draw before the crosshair or either label is drawn.
                PbTrendRecord record = mTrendDataFiveArray.get(touchIndex);

                if (record == null) {
                    return;
                }
                // 十字线
                float x = getCordiXFromIndex(touchIndex);

                centerLine.reset();
                centerLine.moveTo(x, mLineTopY);
                centerLine.lineTo(x, mLineBottomY);

                //水平线
                centerLine.moveTo(drawAR0.left, drawAR0.midY);
                centerLine.lineTo(drawAR0.right, drawAR0.midY);
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(PbFFConstants.getRuleLineColor());
                linePaint.setStrokeWidth(strokeWithRule);
                canvas.drawPath(centerLine, linePaint);

                PbLog.d("PbLineTrade", "-------- drawInit----------. touch index: " + touchIndex + "  cross line X:" + x+" cross line Y:" + drawAR0.midY);

                //画放大镜左边的价格
                {
                    // The label box runs from the left edge to 4dp past the text, with its top on
                    // the horizontal line, so the price hangs just below the line.
                    float fontTextSize = getResources().getDimension(R.dimen.pb_font_11);
                    mPaint.setTextSize(fontTextSize);
                    mPaint.setTextAlign(Paint.Align.LEFT);

                    int rightPadding = PbViewTools.dip2px(getContext(), 4);
                    int top = drawAR0.midY;
                    int height = PbViewTools.getFontHeight(fontTextSize);
                    int bottom = top + height;


                    int left = mLineLeft + rightPadding;

                    String dataString = centerPriceString;

                    int width = (int) mPaint.measureText(dataString);
                    int right = left + width;

                    textRect.setEmpty();
                    textRect.bottom = bottom;
                    textRect.top = top;
                    textRect.left = mLineLeft;
                    textRect.right = right + rightPadding;

                    mPaint.setColor(PbFFConstants.getLoupePriceBGColor());
                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    canvas.drawRect(textRect, mPaint);


                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mPaint.setStrokeWidth(strokeWidthText);

                    mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_11"));
                    PbViewTools.DrawText(canvas, dataString, left, right, top, bottom, mPaint);

                }

                {
                    //画底部的时间
                    String time = formatTrendYYDDMM(record.date,record.time);
                    // Uses the same font dimension as the price label; the font size is restored
                    // afterwards.
                    float fontTextSize = getResources().getDimension(R.dimen.pb_font_11);
                    drawTrendTimeString(canvas,time,x,fontTextSize);

                }

                //恢复字体
                mPaint.setTextSize(mFontSize);

            }
        }


        /**
         * The box is anchored at the crosshair x and sits on the bottom edge, with the text
         * starting 4dp to the right. Example: x 100 with 8 px of padding and 60 px of text puts
         * the text at 108 to 168 and the box at 100 to 176.
         */
        private void drawTrendTimeString(Canvas canvas,String time, float x,float fontSize) {
            int rightPadding = PbViewTools.dip2px(getContext(), 4);
            int top = mLineBottomY - PbViewTools.getFontHeight(fontSize);
            int bottom = mLineBottomY;


            int left = (int) (rightPadding + x);

            String dataString = time;

            int width = (int) mPaint.measureText(dataString);
            int right = left + width;

            textRect.setEmpty();
            textRect.left = (int) x;
            textRect.top = top;
            textRect.right = rightPadding + right;
            textRect.bottom = bottom;

            mPaint.setColor(PbFFConstants.getLoupePriceBGColor());
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(textRect, mPaint);


            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(strokeWidthText);
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_11"));
            PbViewTools.DrawText(canvas, dataString, left, right, textRect.top, textRect.bottom, mPaint);
        }

        /**
         * Holding lines and entrust lines are both turned off, so only the chart, crosshair and
         * labels appear in the magnifier.
         */
        @Override
        protected boolean supportHoldingLine() {
            return false;
        }

        @Override
        protected boolean supportEntrustLine() {
            return false;
        }

        @Override
        protected void drawBackground(Canvas canvas) {
            // Fills the whole canvas with the theme color before the base background draws on top.
            canvas.drawColor(PbThemeManager.getInstance().getColorById("c_5_9"));
            super.drawBackground(canvas);
        }

        @Override
        protected boolean isShowBottomTime() {
            // No bottom time axis is drawn; the time appears only in the label at the crosshair.
            return false;
        }
    }

    // 放大镜的 klineview
    class PbFFMagnifierKLineView extends PbFFKLineView {

        /**
         * The K-line chart being magnified. Data, scales, start index and coordinate mapping are
         * read from it.
         */
        protected PbFFKLineView mSourceKLine;

        /**
         * Starts with no data or event interface; setSourceView supplies both from the source.
         */
        public PbFFMagnifierKLineView(Context context, IPKlineData ipData, IPTouchEvent ipEvent) {
            super(context, ipData, ipEvent);
        }

        /**
         * Shares the source's data, main index, event handler, injector and drawing items by
         * reference. The scales and divider prices are then derived from the source.
         */
        public void setSourceView(PbFFKLineView kline) {
            mSourceKLine = kline;

            ipData = mSourceKLine.ipData;
            ipMainIndex = mSourceKLine.ipMainIndex;

            ipEvent = mSourceKLine.ipEvent;
            lineTradeInjector = mSourceKLine.lineTradeInjector;

            drawLineItems = mSourceKLine.drawLineItems;

            setScaleFromSource();
        }

        private float getRatio() {
            float ratio = PbFFMagnifierFrame.this.isPortrait ? 2 : 3;
            return ratio;
        }

        /**
         * Does nothing before a source is set. The y scale is the source's times the ratio, while
         * the x scale is this view's own step width.
         */
        public void setScaleFromSource() {
            if (mSourceKLine == null) {
                return;
            }

            double yScale = mSourceKLine.getYScale();

            mYScales = getRatio() * yScale;
            mXScales = getStepWidth();

            if (drawAR0 == null) {
                drawAR0 = new PbRenderView.PbDrawLimit(0);
            }

            drawAR0.YScale = mYScales;
            drawAR0.XScale = mXScales;

            PbLog.d("PbLineTrade","source  kline  x scale:"+mSourceKLine.getStepWidth() + " y scale:" + yScale);
            PbLog.d("PbLineTrade","set scale: x scale:"+getStepWidth() + " y scale:" + drawAR0.YScale);
            // 中线值
            dividerPrices = mSourceKLine.getMiddleYPrice(4);

            // Index values are shared with the source rather than computed here, and drawMain
            // draws them over the magnified range.
            mIndexData = 	mSourceKLine.getMainIndexData();
        }

        Path centerLine = new Path();

        /**
         * Same rule as the trend child: the price at the touch y in the source's mapping, replaced
         * by a PbPoint's price whenever that price is nonzero.
         */
        private int getTouchPrice(PointF location) {
            int touchPrice = mSourceKLine.getPriceFromCordiY(location.y);
            if (location instanceof PbPoint) {
                int price = ((PbPoint) location).price;
                if (price != 0) {
                    touchPrice = price;
                }
            }

            return touchPrice;
        }

        /**
         * Index of the touched record in the source's x mapping. drawYPrice bounds-checks it
         * against the record list.
         */
        int touchIndex;
        /**
         * The touch price after formatPriceByPriceMovement. The label text and the
         * high/low/open/close postfix match use this value.
         */
        int touchPriceWithRate;

        double[][] mIndexData;

        PointF touchPoint = new PointF();

        /**
         * The price span covered by the drawing height at the magnified scale. setPriceRange
         * centers it on the touch price.
         */
        double mPriceRange;

        /**
         * The label text is set before the data checks, so it updates even when there are no
         * records. The range, however, is centered on the raw touch price rather than the
         * formatted one.
         */
        public void location(PointF location) {

            if (location == null) {
                return;
            }

            if (mSourceKLine == null) {
                return;
            }

            touchIndex = mSourceKLine.getIndexFromCordiX(location.x);

            touchPoint.set(location.x, location.y);

            int touchPrice = getTouchPrice(location);

            touchPriceWithRate = formatPriceByPriceMovement(touchPrice);

            centerPriceString = mSourceKLine.getFormattedShowPrice(touchPriceWithRate);

            if (ipData == null) {
                return;
            }

            if (ipData.getKLineRecords() == null) {
                return;
            }

            int dataCount = ipData.getKLineRecords().size();

            // 起始位置, 让触摸点居中
            m_iStart = Math.max(0, touchIndex - m_iScreenNum / 2);

            // 向后一共显示多少个
            int num = touchIndex + m_iScreenNum / 2;

            // 当 num > 总数, 说明需要向前移额外的值
            int extra = num - dataCount - 2;

            // 如果是真正最后一屏, 那么位置向前移
            boolean end = (mSourceKLine.m_iScreenNum - mSourceKLine.m_iShowNum) < m_iScreenNum / 2;
            // Example: screen count 40, touch index 100, data count 110. num is 120 and extra is
            // 8, so start moves from 80 to 72 when the source has fewer than 20 free slots.
            if ((extra > 0) && end) {
                m_iStart = Math.max(0, m_iStart - extra);
                PbLog.e("PbLineTrade", " extra:" + extra + " klineNUM:" + dataCount + " index:" +
                        touchIndex + " screenNUM:" + m_iScreenNum);
            }

            // start 不能小于 source 的start
            if (m_iStart < mSourceKLine.m_iStart) {
                // The magnifier never starts before the source's first visible record.
                m_iStart = mSourceKLine.m_iStart;
            }

            // 价格区间, 根据当前的 scale 和 绘图区域的范围计算
            double h = (drawAR0.bottom - drawAR0.top) * 1.0f;
            // Example: a 200 px drawing height at YScale 0.5 gives a price span of 400.
            double r = h / drawAR0.YScale;

            mPriceRange = r;

            PbLog.d("PbLineTrade", " set price range" + mPriceRange);
            // Example: data count 110 and start 72 leave 38 records, which is below a screen count
            // of 40, so 38 are shown.
            m_iShowNum = dataCount - m_iStart;

            if (m_iShowNum > m_iScreenNum) {
                m_iShowNum = m_iScreenNum;
            }
            PbLog.d("PbLineTrade", " get show num:" + m_iShowNum);
            PbLog.d("PbLineTrade", " update location i start:" + m_iStart + " touch price:"+touchPrice);

            // Must run after mPriceRange is set above, because it splits that span around the
            // touch price.
            setPriceRange(touchPrice);
            PbFFMagnifierFrame.this.mKLine.invalidate();
        }


        @Override
        protected void drawInit(Rect rc) {
            // The horizontal bounds come from rc minus the border margins, while the vertical
            // bounds come from mClientRect.
            mLineLeft = rc.left + HORIZONTAL_MARGIN_BORDER_LEFT;
            mLineRight = rc.right - HORIZONTAL_MARGIN_BORDER_RIGHT;

            mLineTopY = mClientRect.top;
            mLineBottomY = mClientRect.bottom;

            mLineSpace = (mLineBottomY - mLineTopY) / 4.0;
            // Example: top 0 and bottom 200 give a line space of 50 and a mid y of 100, the
            // vertical center that the price label uses.
            mLineMidY = (int)(mLineBottomY - mLineSpace * 2.0);

            m_iItemWidth = getItemWidth();

            if (drawAR0 == null) {
                drawAR0 = new PbRenderView.PbDrawLimit(0);
            }

            drawAR0.bottom = mLineBottomY;
            drawAR0.top = mLineTopY;
            drawAR0.left = mLineLeft;
            drawAR0.right = mLineRight;
            drawAR0.midY = mLineMidY;

            PbLog.d("PbLineTrade", " draw init. top y:" + mLineTopY + " bottomY:" + mLineBottomY + " width:" + m_iItemWidth);
        }

        int[] dividerPrices;

        @Override
        protected void initSubViewState() {
            setSubViewNum(0);
        }


        // 固定显示值域
        protected void setPriceRange(float touchPrice){
            // Example: touch price 10000 with a range of 400 gives max 10200 and min 9800. The int
            // casts truncate any fraction.
            mMaxPrice = (int)(touchPrice  + mPriceRange / 2.0);
            mMinPrice = (int) (touchPrice   - mPriceRange / 2.0);

            if (drawAR0 == null) {
                drawAR0 = new PbRenderView.PbDrawLimit(0);
            }
            drawAR0.minValue = mMinPrice;
            drawAR0.maxValue = mMaxPrice;


            // 十字线的y坐标
            mCurrentTouchY = getCordiYFromPriceWithRate((int)touchPrice);

            PbLog.d("PbLineTrade", " mini kline. fixed range. max price value:" + mMaxPrice + " min price value:" + mMinPrice);
        }


        /**
         * Does not call the base background. It fills the canvas with the theme color and then
         * strokes a 1dp border around the client area.
         */
        @Override
        protected void drawBackground(Canvas canvas) {
            // 背景色
            canvas.drawColor(PbThemeManager.getInstance().getColorById("c_5_9"));

            /**
             * 带边框的背景
             */

            linePaint.setAntiAlias(true);
            // Clears any dash left on the shared linePaint by drawPriceDivider, so the border
            // draws solid.
            linePaint.setPathEffect(null);
            linePaint.setColor(PbFFConstants.getLoupeBorderColor());
            linePaint.setStyle(Paint.Style.STROKE);

            linePaint.setStrokeWidth(PbViewTools.dip2pxF(getContext(), 1.0f));

            int left = mClientRect.left;
            int right = mClientRect.right;

            canvas.drawLine(left, mLineTopY, right, mLineTopY, linePaint);
            canvas.drawLine(left, mLineBottomY, right, mLineBottomY, linePaint);
            canvas.drawLine(left, mLineTopY, left, mLineBottomY, linePaint);
            canvas.drawLine(right, mLineTopY, right, mLineBottomY, linePaint);
        }
        /**
         * Left empty so that no scale ruler is drawn.
         */
        @Override
        protected void drawRule(Canvas canvas) {
            // 不需要画刻度尺
        }

        PathEffect effect;

        /**
         * Created once and cached: dashes and gaps of 6dp each.
         */
        private PathEffect getPriceDiverPathEffect() {
            if (effect == null) {
                int pix = PbViewTools.dip2px(getContext(), 6);
                effect = new DashPathEffect(new float[]{pix, pix, pix, pix}, 0);
            }
            return effect;
        }

        /**
         * Returns when there are no divider prices. All dividers go into one path that is drawn
         * once, and their y values come from drawAR0's current range, so they move as the touch
         * range changes.
         */
        @Override
        protected void drawPriceDivider(Canvas canvas) {
            if (dividerPrices == null) {
                return;
            }

            if (dividerPrices.length == 0) {
                return;
            }

            linePaint.setColor(PbFFConstants.getBaseCenterLineColor());
            linePaint.setStrokeWidth(strokeWidthDash);
            linePaint.setPathEffect(getPriceDiverPathEffect());

            basePath.reset();
            for (int price:dividerPrices) {
                int y = drawAR0.getYFromValue(price);
                basePath.moveTo(mLineLeft, y);
                basePath.lineTo(mLineRight, y);
            }

            canvas.drawPath(basePath, linePaint);
        }

        /**
         * Draws nothing without records or a stock record, or when m_iIndex is negative. The
         * dividers are drawn before the candles so the candles cover them, and the index graph is
         * drawn last on top.
         */
        @Override
        protected void drawMain(Canvas canvas) {
            ArrayList<PbKLineRecord> records = getKLineRecords();
            if (records == null) {
                return;
            }
            if ((records.size() == 0)  || (getStockRecord() == null)) {
                return;
            }

            if (m_iIndex < 0) {
                return;
            }

            // Refreshed from the source on every draw so that price formatting follows the source.
            priceMovement = mSourceKLine.getCalculatedPriceMove();

            // 刻度尺
            drawPriceDivider(canvas);

            PbRenderView.PbDrawLimit ar0 = drawAR0;

            //k线绘制
            drawKline(canvas,ar0,records,false);

            //画价格线 画时间线
            drawYPrice(canvas);

            // Restores the font that drawYPrice changed before the index graph draws.
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.LEFT);

            //画指标
            drawMainGraph(canvas,ar0,mIndexData,getMainIndex());

        }

        /**
         * Left empty, so the magnifier draws no index title.
         */
        @Override
        protected void drawMainTitle(Canvas canvas, PbRenderView.PbDrawLimit ar0, IndexDrawInterface ipMainIndex, double[][] indexData) {

        }

        @Override
        protected void setFontSize() {
            // A font height of 0 reserves no title space.
            mFontSize = PbFFConstants.getFont(getContext());
            mFontH = 0;
        }

        @Override
        public float getItemWidth() {
            return PbFFConstants.getMagnifierKLineItemWidth(getContext());
        }

        /**
         * Example: a 300 px area with a step width of 6 fits 50 candles; any fraction is
         * truncated.
         */
        @Override
        protected int getScreenNum() {
            float width = mLineRight - mLineLeft;

            float stepWidth = getStepWidth();

            return (int) (width / stepWidth);
        }


        @Override
        protected boolean supportEntrustLine() {
            return false;
        }

        @Override
        protected boolean supportHoldingLine() {
            return false;
        }

        /**
         * Returns false, so the magnifier draws no highest-price marker; the next override does
         * the same for the lowest price.
         */
        @Override
        protected boolean drawMaxHighPrice(Canvas canvas, int index, boolean reverse,PbKLineRecord record, int touchx, int strOffsetY) {
            return false;
        }

        @Override
        protected boolean drawMinLowPrice(Canvas canvas, int index, boolean reverse, PbKLineRecord record, int touchx, int strOffsetY) {
            return false;
        }

        /**
         * Left empty because the magnifier has no sub-index panes.
         */
        @Override
        protected void drawSubIndex(Canvas canvas) {

        }

        @Override
        protected void drawBandHighLowPrice(Canvas canvas, ArrayList<PbKLineRecord> records, PbRenderView.PbDrawLimit ar) {

        }

        /**
         * Returns false, which turns this price box off in the magnifier.
         */
        @Override
        protected boolean drawTJDPriceRect() {
            return false;
        }

        /**
         * Set in location from the formatted touch price. It is the base of the price label.
         */
        private String centerPriceString = "";

        //画价格线与时间线
        @Override
        protected void drawYPrice(Canvas canvas) {
            // Reads the records from ipData directly and returns when the list is empty or the
            // touch index falls outside it.
            ArrayList<PbKLineRecord> records = ipData.getKLineRecords();
            if (records == null) {
                return;
            }

            if (records.size() == 0) {
                return;
            }

            PbRenderView.PbDrawLimit ar0 = drawAR0;

            //获取到数据
            if (touchIndex < 0 || touchIndex >= records.size()) {
                return;
            }

            PbKLineRecord stock = records.get(touchIndex);

            //字体设置
            float fontTextSize = getResources().getDimension(R.dimen.pb_font_11);
            mPaint.setTextSize(fontTextSize);
            mPaint.setTextAlign(Paint.Align.LEFT);

            int leftPadding2 = PbViewTools.dip2px(getContext(), 4);

            String dataString ;
            // In line trade mode the label shows the bare price and no crosshair or time label is
            // drawn. Otherwise a postfix is appended to the price.
            if(isLineTradeMode()) {
                dataString = centerPriceString;
            }else {
                dataString = centerPriceString + getPostfixString(stock);
            }

            if(!isLineTradeMode()) {
                //十字线
                float x = getCordiXFromIndex(touchIndex);

                centerLine.reset();
                centerLine.moveTo(x, mLineTopY);
                centerLine.lineTo(x, mLineBottomY);

                //水平线
                centerLine.moveTo(ar0.left, ar0.midY);
                centerLine.lineTo(ar0.right, ar0.midY);
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(PbFFConstants.getRuleLineColor());
                // The crosshair is stroked at two thirds of the rule width.
                linePaint.setStrokeWidth(strokeWithRule * 2.0f / 3.0f);
                canvas.drawPath(centerLine, linePaint);


                // 当前时间的显示
                String dateStr = getTimeString(stock);

                drawTimeString(canvas,dateStr,x,fontTextSize);
            }

            // The label's top sits on the mid line, so the text hangs just below the horizontal
            // crosshair.
            int top = mLineMidY;
            int height = PbViewTools.getFontHeight(fontTextSize);
            int bottom = top + height;

            int left = mLineLeft + leftPadding2;

            int width = (int)mPaint.measureText(dataString);
            int right = left + width;

            textRect.setEmpty();
            textRect.bottom = bottom;
            textRect.top = top;
            textRect.left = mLineLeft;
            textRect.right = right + leftPadding2;

            mPaint.setColor(PbFFConstants.getLoupePriceBGColor());
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(textRect, mPaint);


            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(strokeWidthText);

            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_11"));
            PbViewTools.DrawText(canvas, dataString, left, right, top, bottom, mPaint);

            //还原字体
            mPaint.setTextSize(mFontSize);
        }


        Rect textRect = new Rect();

        /**
         * Same layout as the trend time label: a box from the crosshair x to 4dp past the text,
         * sitting on the bottom edge.
         */
        private void drawTimeString(Canvas canvas,String time, float x,float fontSize) {
            int leftPadding2 = PbViewTools.dip2px(getContext(), 4);
            int top = mLineBottomY - PbViewTools.getFontHeight(fontSize);
            int bottom = mLineBottomY;


            int left = (int) x + leftPadding2;

            String dataString = time;

            int width = (int) mPaint.measureText(dataString);
            int right = left + width;

            textRect.setEmpty();
            textRect.left = (int) x;
            textRect.top = top;
            textRect.right = leftPadding2 + right;
            textRect.bottom = bottom;

            mPaint.setColor(PbFFConstants.getLoupePriceBGColor());
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(textRect, mPaint);


            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(strokeWidthText);
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_11"));
            PbViewTools.DrawText(canvas, dataString, left, right, textRect.top, textRect.bottom, mPaint);
        }

        /**
         * Returns an empty string for a null record. Otherwise it formats the date and time for
         * the current cycle.
         */
        protected String getTimeString( PbKLineRecord stock) {
            String dateStr = "";
            if (stock != null) {
                dateStr = formatKLineYYYYMMDD(getCycle(), stock.date, stock.time);
            }
            return dateStr;
        }

        /**
         * Delegates to isInDragLineMode; drawYPrice uses it to drop the crosshair, time label and
         * postfix.
         */
        protected boolean isLineTradeMode() {
            return isInDragLineMode();
        }

        /**
         * The checks run in the order high, low, open, close, so a price that equals several
         * fields gets only the first match. If nothing matches, the result is an empty string.
         */
        private String getPostfixString(PbKLineRecord record) {
            if (record != null) {
                if (touchPriceWithRate == record.high) {
                    return "(最高价)";
                } else if (touchPriceWithRate == record.low) {
                    return "(最低价)";
                } else if (touchPriceWithRate == record.open) {
                    return "(开盘价)";
                } else if (touchPriceWithRate == record.close) {
                    return "(收盘价)";
                }
            }

            return "";
        }
    }

}
