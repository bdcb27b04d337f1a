/*
 * Renders a scrollable, zoomable K-line chart: a main price area with candles, OHLC bars, a close
 * line or tower blocks, stacked sub-index panels, a crosshair with a popup, strategy signal
 * markers, and high, low and band price labels. Bars and the stock record come from ipData. The
 * visible window is held in m_iStart, m_iShowNum, mOffset_right and the cursor m_iIndex, which
 * getShowNum derives from the bar count and bar width. Gesture methods such as onScrollLine,
 * onScaleLine and updateIndex change that state and then call getShowNum. drawInit lays out the
 * areas, and onDraw paints the base chart (optionally from a cached bitmap) before the overlays.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.IPPopWindow;
import com.galrero.pbmobile.customui.render.IPTouchEvent;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbFFIndexView;
import com.galrero.pbmobile.customui.render.PbRenderView.PbDrawLimit;
import com.galrero.pbmobile.customui.render.index.PbIndexSelection;
import com.galrero.pbmobile.customui.render.index.indexgraph.BaseIndexImpl;
import com.galrero.pbmobile.customui.render.index.indexgraph.IndexCaculator;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbYCandle;
import com.galrero.pbmobile.customui.render.index.indexgraph.TowerIndex;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.settings.PbKLineStyleSettingActivity;
import com.galrero.pbmobile.stockdetail.strategy.PbGDSignalInterface;
import com.galrero.pbmobile.stockdetail.strategy.PbGDStrategy;
import com.galrero.pbmobile.stockdetail.strategy.PbGDStrategySign;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFKLineView extends PbFFIndexView {
    /**
     * Direction, -1 or 1, of the last scroll step that isSharpTurn accepted.
     */
    int lastDirection;
    /**
     * Time in milliseconds of the last accepted scroll step. isSharpTurn can move it ahead of the
     * current time to hold off the steps that follow.
     */
    long lastScrollTime;
    /**
     * Y of the crosshair's horizontal line. updatePopWindow sets it, and drawRule and
     * getTouchValue read it.
     */
    float m_iYPos;
    /**
     * Path reused for the diamond marker in drawSignals. It is created on first use and reset for
     * each signal.
     */
    Path signPath;
    /**
     * Created lazily by getTowerIndexImpl for the tower drawing style.
     */
    TowerIndex towerIndex;
    /**
     * Left x of the right-hand time label. drawBottomTime rewrites it on every call.
     */
    int rightTimeStartPos = 0;
    //以下两个常量用于调节应对极速滑动.
    int UNTIL_LATER = 16*4;     //  表示最少需要足够间隔。即“不到此时间不能产生下一次移动” 防止很快的乱序手势。
    int SHARP_TURN = 16*2;     //  触发防误操作的时间间隔。
    /**
     * Bar under the crosshair as last chosen by updatePopWindow. getTouchValue reads it in follow
     * mode, and getHistoryLastBase passes it on.
     */
    private PbKLineRecord mCurrentKData;

    /**
     * Supplies the bars, stock record, cycle, code info and view type. switchIPData replaces it.
     */
    public IPKlineData ipData;
    /**
     * Supplies the scroll direction and whether the popup is shown. When it is null, the popup
     * counts as hidden and no leftward scroll is reported.
     */
    public IPTouchEvent ipEvent;

    /**
     * Minimum index distance between the two points of a drawing tool. Integer.MIN_VALUE means
     * that no distance is enforced.
     */
    private int minGapIndex = Integer.MIN_VALUE;
    public PbFFKLineView(Context context,IPKlineData data,IPTouchEvent event) {
        super(context);
        ipData = data;
        ipEvent = event;
        // The index selection must exist before its index data can be handed to setIpIndexData, so
        // these two lines keep this order.
        indexSelection = getIndexSelection();
        setIpIndexData(indexSelection.getIndexDataImpls());
        mCurrentPoint = new PointF();
    }

    @Override
    protected void initSubViewState() {
        setSubViewNum(PbFFConstants.getSubViewNum());
    }

    /**
     * Swaps the data source and recomputes the bar width, the visible window, the indexes and the
     * price step through dataInit. Unlike updateData, it does not request a redraw.
     */
    public void switchIPData(IPKlineData data) {
        ipData = data;
        dataInit();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Reloads the price needle bitmap so that it follows the new theme.
        loadResource();
    }

    private void loadResource() {
        createPushIndicator();
    }

    protected Bitmap indicatorBmp;// 指示现价的按钮图像

    private void createPushIndicator() {
        // This bitmap marks the latest price at the right edge. Its width is also the right
        // padding that getXRightPadding reserves, so the width affects how many bars fit on
        // screen.
        indicatorBmp = PbThemeManager.getInstance().getBitmapByResourceId("pb_push_needle");
    }

    @Override
    public double getXScale() {
        // The horizontal scale is the pixel distance from one bar to the next, not the bar body
        // width.
        return getStepWidth();
    }

    public void updateData() {
        dataInit();
        invalidate();
    }

    /**
     * Returns the bar at the cursor index m_iIndex, or null when there is no data or the cursor
     * lies outside the list.
     */
    public PbKLineRecord getCurrentRecord() {
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if (klineData != null && m_iIndex >= 0 && m_iIndex < klineData.size()) {
            return klineData.get(m_iIndex);
        }
        return null;
    }

    /**
     * Scrolls so that the bar whose date and time match exactly becomes the rightmost visible one.
     * mOffset_right counts the bars hidden to the right. For example, with 200 bars and a match at
     * 150, the offset becomes 49, and m_iStart follows the next time getShowNum runs. Returns
     * false for a date of 0 or less, empty data, or no exact match.
     */
    public boolean goToKline(int date, int time) {
        if (date <= 0) {
            return false;
        }
        int kNum = ipData.getKLineRecords().size();
        if (kNum <= 0) {
            return false;
        }
        int index = getIndexFromDateTime(date, time);
        if (index == -1) {
            return false;
        }
        if (index >= 0 && index < kNum) {
            mOffset_right = (kNum - index - 1);
            return true;
        }
        return false;
    }

    @Override
    protected void drawInit(Rect rect) {
        // The plot spans the rect minus the left and right border margins, and every x computation
        // below is relative to these two values.
        mLineLeft = rect.left + HORIZONTAL_MARGIN_BORDER_LEFT;
        mLineRight = rect.right - HORIZONTAL_MARGIN_BORDER_RIGHT;
        // 计算空间  主图  指标图等
        if (subViews == null) {
            subViews = new ArrayList<>();
        }
        // The sub areas are rebuilt from scratch on every layout, so the area count always matches
        // showSubViewNum.
        subViews.clear();

        if (drawAR0 == null) {
            drawAR0 = new PbDrawLimit(0);
        }

        // Sub panels stack upward from topOffset, each of height getSubViewHeight and separated by
        // getSpaceOfSub, and the main area ends one gap above the highest panel. For example, with
        // topOffset 900, height 100, gap 10 and two panels, panel 2 spans 800–900, panel 1 spans
        // 690–790 and the main bottom is 680.
        int spaceOfBorderAndBottomTimeRect = getBottomTimeHeight();
        int topOffset = rect.bottom - VERTICAL_MARGIN_BORDER - spaceOfBorderAndBottomTimeRect;

        // With no sub panels, the main area reaches the time strip without the vertical margin.
        // Any count outside 0 to 3 adds no panel and leaves mLineBottomY as it was before.
        if(showSubViewNum == 0) {
            mLineBottomY = rect.bottom - spaceOfBorderAndBottomTimeRect;
        }
        else if(showSubViewNum == 1) {
            PbDrawLimit drawLimitAR1 = new PbDrawLimit(1);
            drawLimitAR1.bottom = topOffset;
            drawLimitAR1.top = drawLimitAR1.bottom - getSubViewHeight();
            mLineBottomY = drawLimitAR1.top - getSpaceOfSub();
            subViews.add(drawLimitAR1);
        }
        else if(showSubViewNum == 2) {
            PbDrawLimit drawLimitAR1 = new PbDrawLimit(1);
            PbDrawLimit drawLimitAR2 = new PbDrawLimit(2);
            drawLimitAR2.bottom = topOffset;
            drawLimitAR2.top = drawLimitAR2.bottom - getSubViewHeight();
            drawLimitAR1.bottom = drawLimitAR2.top - getSpaceOfSub();
            drawLimitAR1.top = drawLimitAR1.bottom - getSubViewHeight();
            mLineBottomY = drawLimitAR1.top - getSpaceOfSub();
            subViews.add(drawLimitAR1);
            subViews.add(drawLimitAR2);
        }
        else if(showSubViewNum == 3){
            PbDrawLimit drawLimitAR1 = new PbDrawLimit(1);
            PbDrawLimit drawLimitAR2 = new PbDrawLimit(2);
            PbDrawLimit drawLimitAR3 = new PbDrawLimit(3);

            drawLimitAR3.bottom = topOffset;
            drawLimitAR3.top = drawLimitAR3.bottom - getSubViewHeight();
            drawLimitAR2.bottom = drawLimitAR3.top - getSpaceOfSub();
            drawLimitAR2.top = drawLimitAR2.bottom - getSubViewHeight();
            drawLimitAR1.bottom = drawLimitAR2.top - getSpaceOfSub();
            drawLimitAR1.top = drawLimitAR1.bottom - getSubViewHeight();
            mLineBottomY = drawLimitAR1.top - getSpaceOfSub();

            subViews.add(drawLimitAR1);
            subViews.add(drawLimitAR2);
            subViews.add(drawLimitAR3);
        }

        // The main area starts one font height below the rect top.
        drawAR0.top = rect.top + mFontH;
        drawAR0.bottom = mLineBottomY;
        drawAR0.right = mLineRight;
        drawAR0.left = mLineLeft;
        // The grid values are derived from the main area. mLineSpace is a quarter of its height,
        // and mLineMidY is its midpoint plus 1 px. For example, top 40 and bottom 440 give a space
        // of 100 and a midpoint of 241.
        mLineTopY = drawAR0.top;
        // 间格为上面部份平均间格
        mLineSpace = (double) (mLineBottomY - mLineTopY) / 4.0;
        // 中间横线的位置
        mLineMidY = (int) (mLineTopY + (mLineBottomY - mLineTopY) / 2.0)
                + 1;

        // Binding runs last because it needs the area list built above.
        bindIndexImplToArea();
    }

    @Override
    protected void dataInit() {
        PbLog.i(TAG + "-dataInit-", "kline view dataInit");
        // The bar width must be set first, because getShowNum derives the visible window from it.
        // The index data is then reloaded and the price step is recomputed from the bars.
        initItemWith();
        getShowNum();
        indexSelection.loadAllSelectedIndexes();
        updateIndexData(indexSelection.getIndexDataImpls());
        calculatePriceStep();
    }

    @Override
    protected PbIndexSelection getIndexSelection() {
        return new PbIndexSelection();
    }


    @Override
    protected void calculatePriceStep() {
        // Does nothing without bars. Otherwise it seeds priceMovement from the stock when it is
        // unset.
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if (klineData == null || klineData.size() == 0) {
            return;
        }

        if (priceMovement == 0) {
            priceMovement = getStockPriceMove();
        }
        // A nonzero step that isPriceMoveAboveBasePrice rejects is kept as it is. Otherwise a step
        // derived from all high prices replaces the current one when none is set or the derived
        // step is smaller.
        if (priceMovement != 0 && !isPriceMoveAboveBasePrice(priceMovement)) {
            return;
        }

        ArrayList<Integer> prices = new ArrayList<>();
        for (PbKLineRecord record : klineData) {
            prices.add(record.high);
        }
        float tmpPriceMove = getPriceMoveFromData(prices);
        if(priceMovement == 0 || tmpPriceMove<priceMovement){
            priceMovement = tmpPriceMove;
            PbLog.d(TAG+"-priceMovement-", " klineview calculate price movement:" + priceMovement);
        }
    }

    @Override
    protected int getLastBase() {
        // The base price for change figures comes from the stock record, not from any bar.
        return PbViewTools.getCustomZDPrice(ipData.getStockRecord());
    }


    /**
     * For an index from 1 to size, the bar at index-1 (the one before the cursor) is passed as the
     * previous record. Any other index, including 0, falls back to the first bar. Returns 0 when
     * there are no bars.
     */
    public int getHistoryLastBase(int index) {
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if (klineData != null && klineData.size() >0) {
            PbKLineRecord lastRecord ;
            if(index >= 1 && index <= klineData.size()) {
                lastRecord = klineData.get(index - 1);
            }else{
                lastRecord = klineData.get(0);
            }
            return PbViewTools.getCustomZDComparePriceForKLine(ipData.getStockRecord(), lastRecord, mCurrentKData);
        }
        return 0;
    }

    @Override
    public void setDrawLineItems(IPDrawingLineData drawLineItems) {
        this.drawLineItems = drawLineItems;
    }

    @Override
    protected String getFormattedDecimalPrice(String price) {
        // Formats the text to the stock record's decimal count.
        return PbViewTools.getFormatDotlenPrice(price, ipData.getStockRecord().PriceDecimal);
    }

    @Override
    public void saveCanvas(boolean isSave){
        super.saveCanvas(isSave);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In cached mode, the base chart is rendered once into a bitmap the size of the client
        // rect and then reused until canvasSaved is cleared. The previous bitmap is recycled
        // before a new one is allocated.
        if(saveCanvas){// 使用缓存的位图绘制
            if(!canvasSaved){//第一次需要创建bitmap
                if(bitmap!=null){
                    bitmap.recycle();
                }
                bitmap = Bitmap.createBitmap(mClientRect.width(), mClientRect.height(), Bitmap.Config.ARGB_8888);
                Canvas recordCanvas = new Canvas();
                recordCanvas.setBitmap(bitmap);
                drawKLineView(recordCanvas);
                canvasSaved = true;
                PbLog.d("PbLineTrade"," *BITMAP* create bitmap");
            }
            canvas.drawBitmap(bitmap,0,0,null);
            PbLog.d("PbLineTrade","  *BITMAP* use save bitmap");

        }else{
            drawKLineView(canvas);
        }
        // The trade lines, drawing-tool lines, signals and the drag hint are painted on every
        // frame over the base image, so changes to them never require the cached bitmap to be
        // rebuilt.
        drawTJDTradeLine(canvas, lineTradeInjector);
        drawTJDTradeLineItem(canvas , lineTradeInjector, true);
        drawPCTJD(canvas, dataInjectorForTJD);
        drawZSZYLine(canvas, dataInjectorForTJD);
        drawLines(canvas, drawAR0, drawLineItems);
        drawSignals(canvas, drawAR0, signalData);
        drawLeftDragAlert(canvas);
    }

    // 拖拽超过回弹距离时的提示
    private void drawLeftDragAlert(Canvas canvas) {
        if(isInRebackArea()){// 当拖拽超过回弹距离时，提示“继续拖动可留出空白区域”
            if(ipEvent == null){
                return;
            }
            // The hint needs a leftward scroll and at least 10 dp of blank space on the right,
            // where the blank width is |mOffset_right| × step width.
            if(!ipEvent.isScrollingLeft()){
                return;
            }
            if(Math.abs(mOffset_right*getStepWidth()) < PbViewTools.dip2pxF(10) ){
                return;
            }
            // The 13 entries are drawn as a vertical column, one per font height. The column
            // starts 20 dp (portrait) or 10 dp below the main top, and its x is placed near the
            // middle of the blank space left of the needle padding. The column box is one
            // character width plus 2 dp wide.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            String[] wordList = {"<-","继","续","拖","动","可","留","出","空","白","区","域","<-"};
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_2"));
            int start_y,end_y,tmp_x,start_x;
            int screeWidth = (int)mPaint.measureText("继");
            int halfScreenWidth = Math.max(screeWidth,(int)( Math.abs(mOffset_right) * getStepWidth()));
            start_x = (int)(mLineRight-mLineLeft -getXRightPadding() -halfScreenWidth/2)-PbViewTools.dip2px(2);
            tmp_x = start_x+screeWidth+PbViewTools.dip2px(2);
            start_y = isPortrait()?PbViewTools.dip2px(20):PbViewTools.dip2px(10);
            start_y+=drawAR0.top;
            end_y =start_y+mFontH;
            for(int i=0;i<13;i++){
                PbViewTools.DrawText(canvas,wordList[i],start_x,tmp_x,start_y,end_y,mPaint);
                start_y+= mFontH;
                end_y=start_y+mFontH;
            }
        }
    }



    /**
     * Draws one marker per strategy signal: a dashed stem from the candle, a filled diamond, and a
     * rounded box holding the price. It returns early when no signals are given, when the strategy
     * rejects the current cycle or stock, or when there are no bars.
     */
    protected void drawSignals(Canvas canvas,PbDrawLimit drawLimit,PbGDSignalInterface pbGDSignalInterface){
        if(pbGDSignalInterface == null){
            return;
        }
        if(!PbGDStrategy.getInstance().isShowRequestStrategy(getCycle(),getStockRecord())){//是否当前周期和商品符合要求
            return;
        }
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if (klineData == null || klineData.size() == 0) {
            return;
        }

        ArrayList<PbGDStrategySign> signs = pbGDSignalInterface.getSigns();
        if(signs == null ||signs.size() ==0){
            return;
        }
        // Sizes are in dp. The stem is 50 dp long and the diamond 10 dp wide. The text box is one
        // font height plus 2 dp of padding above and below.
        float length = PbViewTools.dip2px(50); // 箭头长度
        float width = PbViewTools.dip2px(10); // 箭头宽度.
        float strickWidth = PbViewTools.dip2px(1);
        float textRectRadius= PbViewTools.dip2px(1);
        float textRectInterval= PbViewTools.dip2px(2);
        float textRectHeight = mFontH + textRectInterval*2;


        for(PbGDStrategySign sign:signs){
            if(TextUtils.isEmpty(sign.price)){
                continue;
            }
            // The signal price is normalized to the stock's decimal count, and this string is what
            // the box shows.
            String price = PbViewTools.getFormatDotlenPrice(sign.price,getPriceDecimal());
            PbSTD.StringToValue(price);
            // A signal is skipped when no bar matches its date and time exactly, or when that bar
            // is off screen.
            int kIndex = getIndexFromDateTime(sign.getDate(),sign.getTime());
            if(!isInVisibleArea(kIndex)){
                continue;
            }
            PbKLineRecord kRecord = klineData.get(kIndex);
            PbYCandle xyCandle = getYCandle(kRecord,drawLimit);
            // Red and magenta signals hang below the candle, starting from its low. All others
            // rise above it, starting from its high.
            boolean isTop = isSignalTop(sign);

            float x = getCordiXFromIndex(kIndex);
            PbLog.d(PbGDStrategy.TAG," draw sign  -------- price:"+ price + " ------ kline index:" +kIndex);
            // For example, for a top signal with high y 200, stroke 2, stem length 100 and box
            // height 30: the stem runs from 198 to 98, the diamond starts at 96, and the box would
            // end at 66. If mLineTopY is 80, the marker is pulled down to a topY of 112, and the
            // stem then ends at 114.
            float startY = isTop?xyCandle.high: xyCandle.low;//起始y
            float tempVariableY = startY+(isTop?-1:1)*strickWidth;
            float endY = tempVariableY+(isTop?-length:length);//竖状细长直线top
            float topY = endY+(isTop?-strickWidth:strickWidth);
            float strickBottomY = topY+(isTop?-textRectHeight:textRectHeight);
            if(isTop){
                if(strickBottomY<=mLineTopY){//图形在上时，超出上边缘时需要拉下来指标。
                    topY = mLineTopY+strickWidth+textRectHeight;
                    endY=topY-(isTop?-strickWidth:strickWidth);
                }
            }else{
                if(strickBottomY>=mLineBottomY){//图形在下时，超出下边缘时需要拉上来指标。
                    topY = mLineBottomY-strickWidth-textRectHeight;
                    endY=topY-(isTop?-strickWidth:strickWidth);
                }
            }

            linePaint.setStrokeWidth(strokeWidthDash);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setPathEffect(getCenterDashEffect());
            setPaintColorBySign(linePaint, sign);
            // The stem is drawn dashed, with the signal's colour.
            canvas.drawLine(x,tempVariableY , x, endY, linePaint);

            if (signPath == null) {
                signPath = new Path();
            }

            // The diamond starts at topY, reaches half its width to each side at half its height,
            // and ends in a tip one width away from topY, pointing away from the candle.
            signPath.reset();

            //绘制菱形标记
            signPath.moveTo(x,topY);
            signPath.lineTo(x + width / 2, topY+ (isTop ? -width : width)/2);
            signPath.lineTo(x, topY+(isTop ? -width : width));
            signPath.lineTo(x - width / 2,  topY+(isTop ? -width : width)/2);
            signPath.lineTo(x,topY);

            linePaint.setStyle(Paint.Style.FILL);
            setPaintColorBySign(linePaint,sign);
            linePaint.setPathEffect(null);

            canvas.drawPath(signPath, linePaint);

            String text = ""+ price;
            float textW = mPaint.measureText(text) + textRectInterval*2; // 指标信息宽度 = 两边间距+  text宽度;
            linePaint.setStyle(Paint.Style.STROKE);
            setPaintColorBySign(linePaint,sign);
            linePaint.setStrokeWidth(PbViewTools.dip2pxF(1));
            linePaint.setAntiAlias(true);
            linePaint.setPathEffect(null);

            // The box starts two thirds of a diamond width right of the stem. When that leaves
            // less than the text width before mLineRight, the box moves to the left side of the
            // stem.
            float left = x+width*2/3;
            //文本框右边缘超过绘图区时 left左移 移动至信号左侧
            if(mLineRight - left < textW){
                left = left - textW-width;
            }
            float right = left+textW;
            // The box extends away from the candle: above topY for top signals and below it for
            // bottom signals.
            float bottom = topY+(isTop?-textRectHeight:textRectHeight);
            canvas.drawRoundRect(left,topY,right,bottom, textRectRadius, textRectRadius,linePaint);

            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setTextSize(mFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            setPaintColorBySign(mPaint,sign);

            // The text is centred in the same box that was just outlined, so both branches use
            // topY and the box height.
            if (isTop) {
                // 绘制上边界文本
                PbViewTools.DrawText(canvas, text, (int) left, (int) right,
                        (int) (topY-textRectHeight), (int) topY, mPaint);
            } else {
                // 绘制下边界文本
                PbViewTools.DrawText(canvas, text, (int) left, (int) right,
                        (int) topY, (int) (topY+textRectHeight), mPaint);
            }
        }

    }

    /**
     * A null signal or an empty colour counts as top. Only red and magenta, matched without regard
     * to case, go to the bottom.
     */
    private boolean isSignalTop(PbGDStrategySign sign) {
        boolean isTop = true;
        if(sign!=null&&!TextUtils.isEmpty(sign.color)){
            if(sign.color.equalsIgnoreCase("red")||sign.color.equalsIgnoreCase("magenta")){
                isTop = false;
            }else{//红色和洋红显示在下方，其余显示在上方
                isTop = true;
            }
        }
        return isTop;
    }

    /**
     * Maps red to the theme's up colour, magenta and cyan to their own theme colours, and any
     * other value to the down colour. A null signal or an empty colour uses the default signal
     * colour.
     */
    private void setPaintColorBySign(Paint paint,PbGDStrategySign sign) {
        if(sign==null||TextUtils.isEmpty(sign.color)){
            paint.setColor(getDefaultSignalColor());
            return ;
        }
        if(sign.color.equalsIgnoreCase("red")){
            paint.setColor(PbThemeManager.getInstance().getUpColor());
        }else{
            if(sign.color.equalsIgnoreCase("magenta")){
                paint.setColor(PbThemeManager.getInstance().getColorById("c_sign_magenta"));
            }else{
                if(sign.color.equalsIgnoreCase("cyan")){
                    paint.setColor(PbThemeManager.getInstance().getColorById("c_sign_cyan"));
                }else{
                    paint.setColor(PbThemeManager.getInstance().getDownColor());
                }

            }
        }

    }
    protected boolean isInVisibleArea(int kIndex){
        // The visible range is [m_iStart, min(m_iStart + m_iShowNum, bar count)), with the end
        // excluded.
        int sIndex = m_iStart;
        int eIndex = Math.min(m_iStart+m_iShowNum,ipData.getKLineRecords().size());
        return kIndex>=sIndex&&kIndex<eIndex;
    }

    /**
     * K线区域重绘逻辑
     *
     * @param canvas
     */
    protected void drawKLineView(Canvas canvas) {

        // 画背景图形
        drawBackground(canvas);
        // 主窗口K线图
        drawMain(canvas);
        // 副窗口图形
        drawSubIndex(canvas);
        // 画游标线
        drawRule(canvas);
        // 画最新价
        drawIndicator(canvas);
    }

    @Override
    protected boolean isPopinfoDisplay() {
        // The popup counts as shown only when ipEvent exists and reports it.
        if(ipEvent != null){
            return ipEvent.isPopWindowShown();
        }
        return false;
    }

    /**
     * Builds the value text shown in the popup for the crosshair position, or "--" when no value
     * applies.
     */
    private String getTouchValue(float x, float y) {
        PbStockRecord stockRecord = ipData.getStockRecord();
        String cvalue = "--";
        // When the crosshair moves freely, the value is read from the pointer's height. Y inside
        // or above the main area gives a price at m_iYPos, which is clamped to the main area,
        // rather than at the raw y.
        if(!isCrosslineFollow()){
            if (isYInRect(y, drawAR0)||y<drawAR0.top) {
                float realy = Math.min(drawAR0.bottom, Math.max(m_iYPos, drawAR0.top));
                int price;
                // Exactly at the top edge, the area's maximum value is returned directly instead
                // of being converted back from y.
                if(y==drawAR0.top){
                    price = (int)drawAR0.maxValue;
                }else{
                    price = drawAR0.getValueFromY(realy);
                }
                cvalue = PbViewTools.getStringByPrice(price, stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal, stockRecord.PriceRate);

            } else {
                // The first sub panel that contains y supplies the value, formatted by its bound
                // index's getYCoordinates. The text stays "--" when no index is bound.
                for (PbDrawLimit drawLimit : subViews) {
                    if (isYInRect(y, drawLimit)) {
                        double price = drawLimit.getValueFromY(y);
                        if(drawLimit.getBindIndex()!=null&&drawLimit.getBindIndex().getIndexImpls() !=null){
                            cvalue = drawLimit.getBindIndex().getIndexImpls().getYCoordinates(price, 0, getStockRecord())[0];
                        }
                        break;
                    }
                }
                // 超过底部 取最后一张副图值
                if (y>getLastDrawBottom()&&subViews.size()>0) {
                    PbDrawLimit drawLimit = subViews.get(subViews.size() - 1);
                    double price = drawLimit.getValueFromY(drawLimit.bottom);
                    if(drawLimit.getBindIndex()!=null&&drawLimit.getBindIndex().getIndexImpls() !=null){
                        cvalue = drawLimit.getBindIndex().getIndexImpls().getYCoordinates(price, 0, getStockRecord())[0];
                    }
                }
            }
        }else {
            // In follow mode, the value is the close of the bar under the crosshair, independent
            // of y.
            if(mCurrentKData!=null){
                int kPrice = mCurrentKData.close;
                cvalue = PbViewTools.getStringByPrice(kPrice, stockRecord.HQRecord.nLastPrice, stockRecord.PriceDecimal, stockRecord.PriceRate);
            }

        }
        return cvalue;
    }




    /**
     * 画游标线
     *
     */
    protected void drawRule(Canvas canvas) {
        // Draws nothing unless the popup is shown and the cursor is a valid bar index.
        if (!isPopinfoDisplay()) {
            return;
        }

        int lineBottom = getTimeTextBottom();
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        int kNum = klineData.size();
        if (kNum <= 0) {
            return;
        }
        if (m_iIndex < 0 || m_iIndex >= kNum) {
            return;
        }
        int lineLeft = mLineLeft;
        int lineRight = mLineRight;
        float x = getDrawCenterXOfIndex(m_iIndex);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(PbFFConstants.getRuleLineColor());
        linePaint.setStrokeWidth(strokeWithRule);
        linePaint.setPathEffect(null);

        // 绘制竖线
        basePath.reset();
        // The vertical line is drawn as separate segments through the main area and each sub area,
        // so the gaps between areas stay empty.
        if (drawAR0!= null) {
            basePath.moveTo(x, drawAR0.top);
            basePath.lineTo(x, drawAR0.bottom);
        }
        for (PbDrawLimit drawLimit : subViews) {
            if (drawLimit != null) {
                basePath.moveTo(x, drawLimit.top);
                basePath.lineTo(x, drawLimit.bottom);
            }
        }
        canvas.drawPath(basePath, linePaint);

        basePath.reset();

        // The horizontal line sits at m_iYPos, clamped between the main top and the bottom of the
        // time text.
        float yMin = Math.min(lineBottom, Math.max(m_iYPos, drawAR0.top));
        basePath.moveTo(lineLeft, yMin);
        basePath.lineTo(lineRight, yMin);

        // 绘制横线
        canvas.drawPath(basePath, linePaint);

        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_24_17"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextSize(mFontSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        int cyc = ipData.getCycle();
        // The date box is sized from a sample string: the date only for day cycles, otherwise
        // month-day plus time. 10 px are added to that width.
        int lenth = (int) (PbFFConstants.isDayCycle(cyc)?mPaint.measureText("2010-01-01")
                :mPaint.measureText("01-01 00:00"));

        // 日期时间所占矩形区域长度为日期或时间文本长度+10
        lenth += 10;

        RectF rect = new RectF();
        int rightLimit = mClientRect.right;

        // The box is centred on x, or pushed left so that it ends 1 px inside the client rect.
        float tmpRr = x + lenth / 2;
        if (tmpRr < rightLimit) {
            rect.set(x - lenth / 2, lineBottom + 1, tmpRr, mClientRect.bottom - 2);
        }
        else {
            int r = rightLimit - 1;
            int l = r - lenth;
            rect.set(l, lineBottom + 1, r, mClientRect.bottom - 2);
        }

        // The box is then kept inside the plot. For example, with a width of 90, mLineLeft 10 and
        // x 30, x lies less than 45 from the left edge, so the box moves to start at 10.
        if (x < mLineLeft + lenth / 2) {// 偏左
            rect.offsetTo(mLineLeft, rect.top);
        } else if (x > mLineRight - lenth / 2) {
            rect.offsetTo(mLineRight - lenth, rect.top);
        }
        canvas.drawRect(rect, mPaint);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        mPaint.setTextSize(mFontSize);
        PbKLineRecord klineData0;
        klineData0 = klineData.get(m_iIndex);

        String date = formatKLineYYYYMMDD(cyc, klineData0.date, klineData0.time);
        PbViewTools.DrawText(canvas, date, (int) rect.left, (int) rect.right, (int) rect.top,
                (int) rect.bottom, mPaint);

    }

    public ArrayList<PbKLineRecord> getKLineRecords() {
        return ipData.getKLineRecords();
    }

    @Override
    public PbStockRecord getStockRecord() {
        return ipData.getStockRecord();
    }

    @Override
    public int getCycle() {
        return ipData.getCycle();
    }

    /**
     * The index is not limited to the visible window, but getIndexFromCordiX still bounds it to
     * the bar list, so an x past either end returns the first or last bar. The result is null only
     * for a null or empty list.
     */
    public PbKLineRecord getKlineFromX(float x) {
        int index = getIndexFromCordiX(x,false);
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if(klineData !=null&&index>=0&&index<klineData.size()) {
            return klineData.get(index);
        }
        return null;
    }
    @Override
    public boolean getKLineInfo(PbPoint pbPoint) {
        // Snaps the point to the bar under its x, which may lie off screen, and fills in the
        // price, date, time, cycle and snapped x.
        return getPbPointFromIndex(getIndexFromCordiX(pbPoint.x,false), pbPoint);
    }

    public boolean getKLineInfo(PbPoint pbPoint,boolean adjust) {
        return getPbPointFromIndex(getIndexFromCordiX(pbPoint.x,adjust), pbPoint);
    }

    /**
     * Snaps the two points of a drawing tool to bars, pinning them to the visible window. While
     * drawing, the gap is max(index2 − index1, 1), so a move point left of the press point still
     * gets a gap of 1.
     */
    public boolean getKLineInfo(PbPoint pressPoint, PbPoint movePoint,boolean isDrawing) {
        int index1 = getIndexFromCordiX(pressPoint.x,false);
        int index2 = getIndexFromCordiX(movePoint.x,false);
        if (isDrawing) {
            minGapIndex = Math.max((index2-index1),1);
        } else {
            minGapIndex = Integer.MIN_VALUE;
        }
        // When either point is at or left of the first visible bar, the press point is pinned to
        // m_iStart and the move point is resolved to the right of it.
        if (index1 <= m_iStart || index2 <= m_iStart) {// 2个点中至少有1个不可见
            int index = m_iStart;
            if (!getPbPointFromIndex(index, pressPoint)) {
                return false;
            }
            return getKLineInfo(movePoint, false, index,true);
        }
        // When both points are left of the last visible bar, each snaps to its own bar.
        int index = m_iStart + m_iShowNum - 1;
        if (index1 < index && index2 < index) {
            return getPbPointFromIndex(index1, pressPoint)&&getPbPointFromIndex(index2, movePoint);
        }
        // Otherwise, the move point is pinned to the last visible bar and the press point is
        // resolved to the left of it.
        index = m_iStart + m_iShowNum - 1;
        if (!getPbPointFromIndex(index, movePoint)) {
            return false;
        }
        return getKLineInfo(pressPoint, true, index,true);
    }

    /**
     * Resolves pbPoint against an anchor index, keeping at least minGapIndex bars between them on
     * the side given by mToRight. For example, with a gap of 5, an anchor of 40 and mToRight true,
     * a point at 38 moves to 35.
     */
    public boolean getKLineInfo(PbPoint pbPoint, boolean mToRight, int index,boolean adjust) {
        if(pbPoint == null||index <0){
            return false;
        }
        int tmpIndex = getIndexFromCordiX(pbPoint.x,false);
        int tmpGapIndex = minGapIndex;
        if(tmpGapIndex!=Integer.MIN_VALUE){
            if(mToRight){
                if(index-tmpIndex<tmpGapIndex){
                    tmpIndex = index-tmpGapIndex;
                }
            }else{
                if(tmpIndex-index<tmpGapIndex){
                    tmpIndex = index + tmpGapIndex;
                }
            }
        }
        // With adjust set, the index is first clamped to the visible window. In every case it is
        // then clamped to the bar list, so only a negative anchor or a null point makes this
        // return false.
        if(adjust){
            if(tmpIndex <m_iStart){
                tmpIndex = m_iStart;
            }else if(tmpIndex >= m_iStart + m_iShowNum){
                tmpIndex = m_iStart + m_iShowNum-1;
            }
        }

        if(tmpIndex > (ipData.getKLineRecords().size()-1)){
            tmpIndex = (ipData.getKLineRecords().size()-1);
        }

        if(tmpIndex<0){
            tmpIndex = 0;
        }
        return getPbPointFromIndex(tmpIndex,pbPoint);
    }

    /**
     * Fills pbPoint in place. The price comes from its y, snapped to the price step, and x is
     * moved to the centre of the bar. Returns false for an index outside the bar list.
     */
    private boolean getPbPointFromIndex(int index, PbPoint pbPoint) {
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if(index < 0||index >= klineData.size()){
            return false;
        }
        PbKLineRecord klineRecord = klineData.get(index);
        if (klineRecord != null) {
            int price = getPriceFromY(pbPoint.y);
            pbPoint.price = formatPriceByPriceMovement(price);
            pbPoint.date = klineRecord.date;
            pbPoint.time = klineRecord.time;
            pbPoint.cycle = getCycle();
            pbPoint.x = getCordiXFromIndex(index);
            PbLog.d(TAG+"_span" , " point x:" + pbPoint.x + " y:" + pbPoint.y
                    + "  adjustPoint to kline date:" + klineRecord.date + " time:" + klineRecord.time + " cycle:" + pbPoint.cycle);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPointOutOfDataBoundary(float assistX, float assistY) {
        // Returns true when x falls on the first or last bar, or beyond either, because the index
        // is clamped to 0..size−1 before this check.
        int index = getIndexFromCordiX(assistX,false);
        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();
        if (index <= 0||index >= klineData.size()-1) {
            return true;
        }
        return false;
    }

    public boolean isPointOutOfDataBoundary(float assistX, float assistY,boolean adjust) {
        // Same check against the visible window: true on or beyond its first or last bar.
        int index = getIndexFromCordiX(assistX,adjust);
        if (index <= m_iStart||index >= m_iStart + m_iShowNum - 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean updatePopWindow(boolean showPopWindow, float x, float y, IPPopWindow popUtil) {
        // Returns false without data. Returns false and dismisses the popup when the stock record
        // is missing or the index is invalid.
        if (ipData == null||ipData.getKLineRecords().size()==0) {
            return false;
        }
        if (ipData.getStockRecord() == null) {
            popUtil.dismiss();
            return false;
        }

        ArrayList<PbKLineRecord> klineData = ipData.getKLineRecords();

        PbKLineRecord currentK;
        PbKLineRecord lastK = null;

        // 有长按事件时算出Index
        if (showPopWindow) {
            // On a long press, the cursor is recomputed from x, clamped to the visible window.
            // Without a long press, the existing m_iIndex is kept.
            if (x < mClientRect.left || x > mClientRect.right) {
                popUtil.dismiss();
                return false;
            }
            m_iIndex = getIndexFromCordiX(x);
            if (m_iIndex<0) {
                PbLog.d("PBINDEX", "updatePopWindow index < 0");
            }

        }
        if (m_iIndex < 0 || m_iIndex >= klineData.size()) {
            popUtil.dismiss();
            return false;
        }

        currentK = klineData.get(m_iIndex);
        mCurrentKData = currentK;
        if (m_iIndex >= 1) {
            lastK = klineData.get(m_iIndex - 1);
        }
        // Base price for the popup's change figures, taken relative to the bar before the cursor.
        int zrsp = getHistoryLastBase(m_iIndex);

        // In free mode, the crosshair follows the finger's y. In follow mode, it snaps 1 px above
        // the bar's close, clamped to the main area.
        if(!isCrosslineFollow()){
            m_iYPos = y;
        }else if(currentK!=null){
            m_iYPos = getCordiYFromPriceWithRate(currentK.close)-1;// 收盘价位置向上偏移1像素
        }

        // Despite its name, this is the pixel width of all bars, not half the view, and it is
        // passed to getPopPoint.
        int halfWidth  = (int)(klineData.size()*getStepWidth());// 所有K线所占宽度
        popUtil.popWindow(getPopPoint(x,popUtil,halfWidth), ipData.getStockRecord(), ipData.getCycle(), currentK, lastK, zrsp, getTouchValue(x, y), ipData.getViewType());
        invalidate();
        return true;
    }

    private boolean isCrosslineFollow() {
        // Crosshair follow mode is a stored preference, off when unset.
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "PREF_KEY_IS_CROSSLINE_FOLLOW_KLINE", false);
    }

    @Override
    public int getCountDownTextWidth() {
        // Returns 0 without countdown text. Otherwise it returns the text width plus padding on
        // both sides, measured with countPaint when it exists.
        if(TextUtils.isEmpty(countDownText)){
            return 0;
        }
        return (int) ((countPaint!=null?countPaint:mPaint).measureText(countDownText) + getCountLeftRightPadding() * 2);
    }

    @Override
    public int getKlineNums() {
        ArrayList<PbKLineRecord> klineData = getKLineRecords();
        if (klineData == null) {
            return 0;
        }
        return klineData.size();
    }

    /**
     * Paints the main area. It returns early without bars or a stock record, with a negative
     * cursor or show count, or when m_iStart lies past the data.
     */
    protected void drawMain(Canvas canvas) {
        ArrayList<PbKLineRecord> klineData = getKLineRecords();
        if (klineData == null) {
            return;
        }
        if (klineData.size() == 0 || getStockRecord() == null) {
            return;
        }

        if (m_iIndex < 0) {
            return;
        }
        if (klineData.size() <= m_iStart) {
            return;
        }

        if (m_iShowNum < 0) {
            return;
        }
        int cycle = getCycle();
        //主指标线数据集合，一条线为一个二维数组
        double[][] mainIndexDatas;
        // cacheIndexMode decides which flag is passed when the main index lines are fetched.
        if(cacheIndexMode){
            mainIndexDatas = this.getIndexDataFromLimit(drawAR0,false);
        }else{
            mainIndexDatas = this.getIndexDataFromLimit(drawAR0,true);
        }
        // The price range comes from the visible bars together with the main index lines, so index
        // lines outside the bars widen the scale.
        Pair<Double, Double> minMaxPair = getCeilMainValue(klineData,mainIndexDatas);
        drawMainTitle(canvas, drawAR0,  getMainIndex(),  mainIndexDatas);

        // 计算K线及均线所占显示区域的比例并赋予
        setKLineScale(minMaxPair, drawAR0);
        // Everything from here on uses the scale that setKLineScale just stored in drawAR0. Any
        // drawing placed before it would use the old scale.
        drawGBK(canvas, this.getMainIndex(),0, m_iStart);
        // 绘制价格分割位置虚线
        drawPriceDivider(canvas);
        // 画价格刻度
        drawYPrice(canvas);
        // 画日期时间
        drawLeftTimeText(canvas, cycle, klineData);
        // 画日期时间
        drawBottomTime(canvas, cycle, klineData);
        // Drawing the bars also records mMaxPriceKlineIndex and mMinPriceKlineIndex, which
        // drawBandHighLowPrice reads, so the band labels must come after this call.
        drawKline(canvas, drawAR0, klineData,false);
        drawTradeDaySeparatorLine(canvas,drawAR0,klineData);
        drawIndex(canvas, drawAR0, mainIndexDatas);
        // 持有数量

        drawHoldingLine(canvas);

        drawEntrustLine(canvas);

        // 高低价带显示

        drawBandHighLowPrice(canvas, klineData, drawAR0);

    }

    /**
     * True only for minute-type view types. A null ipData gives false.
     */
    private boolean isMinViewType() {
        if(ipData !=null) {
            int viewType = ipData.getViewType();
            return PbViewTools.isMinKLineType(viewType);
        }
        return false;
    }

    private void drawTradeDaySeparatorLine(Canvas canvas,PbDrawLimit drawLimit,ArrayList<PbKLineRecord> klineData){
        if(!isMinViewType()){
            return;
        }
        if(klineData==null||klineData.size()<=0){
            return;
        }
        // Scans backward for the last bar whose trade date differs from the newest bar's. That bar
        // closes the previous session. When all bars share one trade date, sIndex stays −1 and
        // nothing is drawn.
        int lastTradeDay = klineData.get(klineData.size()-1).tradeDate;
        int sIndex = -1;
        for(int i = klineData.size()-1;i>=0;i--){
            PbKLineRecord record = klineData.get(i);
            if(record.tradeDate!=lastTradeDay){
               sIndex = i;
               break;
            }
        }
        if(!isInVisibleArea(sIndex)){
            return;
        }
        // The tick is drawn at the right edge of that bar's slot, where the newest session begins.
        // For example, with sIndex 55, m_iStart 50, step 12 and draw start 10, x is 82. It is 16
        // dp tall, rising from the area bottom.
        float x = (sIndex-m_iStart+1)*getStepWidth()+getDrawStart();
        float sy = drawLimit.bottom;
        float ey = sy - PbViewTools.dip2px(16);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setColor(PbFFConstants.getDaySeparateLineColor());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(PbViewTools.dip2pxF(1));
        canvas.drawLine(x,sy,x,ey,linePaint);
    }

    @Override
    public float getXFormDateTime(int cycle,int date,int time) {
        int index = getIndexFromDateTime(date,time);
        return getCordiXFromIndex(index);
    }

    @Override
    public int getIndexFromDateTime(int date, int time) {
        ArrayList<PbKLineRecord> records = ipData.getKLineRecords();
        int index = searchKLineWithTime(records,date,time);
        return index;
    }


    /**
     * Binary search by date, then by time. It requires the records to be sorted ascending by
     * (date, time), and returns the index of an exact match or −1, including for an empty or null
     * list.
     */
    int searchKLineWithTime(ArrayList<PbKLineRecord> records,int date,int time){
        if(records==null||records.size()==0){
            return -1;
        }
        int high = records.size()-1;
        int low = 0;
        int middle;
        while (low <= high) {
            // Computed this way so that low + high cannot overflow.
            middle = low + (high - low) / 2;
            if (records.get(middle).date > date) {
                high = middle-1;//更新左右位置的下标
                continue;
            } else if (records.get(middle).date < date) {
                low = middle+1;
                continue;
            }
            if (records.get(middle).time > time) {
                high = middle-1;//更新左右位置的下标
                continue;
            } else if (records.get(middle).time < time) {
                low = middle+1;
                continue;
            }
            return middle;
        }
        return -1;
    }

    public float getDrawCenterXOfIndex(int index) {
        return getCordiXFromIndex(index);
    }

    @Override
    public float getCordiXFromIndex(int index) {
        // Gives the centre of the bar. For example, with index 55, m_iStart 50, step 12, draw
        // start 10 and item width 8, x is 5·12 + 10 + 4 = 74.
        return (index-m_iStart)*getStepWidth() + getDrawStart() + m_iItemWidth/2;
    }

    @Override
    public int getIndexFromCordiX(float x) {
        return getIndexFromCordiX(x,true);
    }
    private int getIndexFromCordiX(float x,boolean adjust) {
        // Truncates the offset from the draw start in whole steps. For example, x 74 with draw
        // start 10 and step 12 gives 5 + 50 = 55. With adjust set, the result is clamped to the
        // visible window. It is always clamped to the bar list and then to 0 or above.
        int index = (int) ((x-getDrawStart())/getStepWidth()+m_iStart);
        if(adjust){
            if(index <m_iStart){
                index= m_iStart;
            }else if(index >= m_iStart + m_iShowNum){
                index= m_iStart + m_iShowNum-1;
            }
        }

        if(index > (ipData.getKLineRecords().size()-1)){
            index = ipData.getKLineRecords().size()-1;
        }

        if(index<0){
            index = 0;
        }
        return index;
    }

    @Override
    public ArrayList<PbKLineRecord> getIndexInputRecords() {
        return getKLineRecords();
    }

    protected PbYCandle getYCandle(PbKLineRecord klineItem, PbDrawLimit limit) {
        // The low check only logs; the candle is built either way. Each price is mapped to y by
        // the limit's scale and passed through formatCeil.
        if (klineItem.low - limit.minValue < 0.0) {
            PbLog.e("error! data.low: " + klineItem.low
                    + "minValue:" + limit.minValue);
        }
        PbYCandle candle = new PbYCandle();
        candle.open = limit.formatCeil(limit.getYFromValue(klineItem.open));
        candle.high = limit.formatCeil(limit.getYFromValue(klineItem.high));
        candle.low = limit.formatCeil(limit.getYFromValue(klineItem.low));
        candle.close = limit.formatCeil(limit.getYFromValue(klineItem.close));
        return candle;
    }

    protected void drawKline(Canvas canvas, PbDrawLimit drawLimit, ArrayList<PbKLineRecord> klineData,boolean isClose) {
        // The close-line style can be forced. Otherwise the stored setting chooses CLOSE, BAR or
        // TOWER, and any other value draws candles.
        if (isClose) {// 直接画收盘线
            drawKClose(canvas, drawLimit, klineData);

        } else {
            String klineType = PbSettingDataManager.getKlineFormType();
            if (klineType.equals("CLOSE")) {
                drawKClose(canvas, drawLimit, klineData);
            } else if (klineType.equals("BAR")) {
                drawKBar(canvas, drawLimit, klineData);
            }else if(klineType.equals("TOWER")){
                drawKTower(canvas,drawLimit,klineData);
            } else {
                drawKCandle(canvas, drawLimit, klineData);
            }
        }
    }

    private BaseIndexImpl getTowerIndexImpl() {
        if (towerIndex == null) {
            towerIndex = new TowerIndex();
        }
        return towerIndex;
    }



    /**
     * Draws each bar as a yang block and a yin block, taken from TowerIndex values rather than
     * from the bar's own open and close.
     */
    protected void drawKTower(Canvas canvas, PbDrawLimit drawLimit, ArrayList<PbKLineRecord> klineData){
        float lineHalfX = mLineLeft + (mLineRight - mLineLeft) / 2.0f;
        bHoldLineShowOnRight = true;

        float xStart = getDrawStart();
        float x ;

        PbKLineRecord klineItem;
        PbYCandle xyCandle;

        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(strokeWithKCandle);
        linePaint.setStyle(Paint.Style.FILL);

        boolean isYangHollow = isYangHollow();//阳线是否空心
        boolean isYingHollow = isYingHollow();//阴线是否空心


        // The tower values are computed over all bars on every draw. The arrays are indexed by
        // absolute bar index: [0] and [1] hold yang open and close, [2] and [3] hold yin open and
        // close.
        double [][] indexData = getTowerIndexImpl().getIndexData(klineData.size(),klineData);
        double []  yangOpenV = indexData[0];
        double []  yangCyloseV = indexData[1];
        double []  yinOpenV = indexData[2];
        double []  yingCloseV = indexData[3];

        boolean drawHighFinish = false;
        boolean drawLowFinish = false;

        for (int index = 0 + m_iStart; index < m_iStart + m_iShowNum; index++) {
            if (index >= klineData.size()) {// 没数据时退出
                break;
            }
            klineItem = klineData.get(index);
            xyCandle = getYCandle(klineItem, drawLimit);
            x = xStart + m_iItemWidth / 2.0f + 0.f;
            drawHighFinish = drawMaxHighPrice(canvas, (int)x, drawHighFinish, klineItem, xyCandle.high, index);
            drawLowFinish = drawMinLowPrice(canvas, (int)x, drawLowFinish, klineItem, xyCandle.low, index);
            double yangTopY = 0;
            double yangBottomY = 0;
            // A yang segment exists only when its open is at least its close and its close is
            // nonzero. Its screen height is kept at 1 px or more.
            if ((yangOpenV[index]) >= (yangCyloseV[index])&&yangCyloseV[index]!=0) {
                yangTopY =(yangOpenV[index]);
                yangBottomY = (yangCyloseV[index]);
                yangTopY = drawLimit.formatCeil(drawLimit.getYFromValue(yangTopY));// 通过最大,最小值对运算及取值.
                yangBottomY = drawLimit.formatCeil(drawLimit.getYFromValue(yangCyloseV[index]));
                if(Math.round(yangBottomY-yangTopY)<1){// 至少保留1像素高度
                    yangBottomY = yangTopY+1;
                }
            }

            double yingTopY = 0;
            double yingBottomY = 0;
            if (yinOpenV[index]>=yingCloseV[index]&&yingCloseV[index]!=0) {
                yingTopY = drawLimit.formatCeil(drawLimit.getYFromValue(yinOpenV[index]));
                yingBottomY = drawLimit.formatCeil(drawLimit.getYFromValue(yingCloseV[index]));
                if(Math.round(yingBottomY-yingTopY)<1){
                    yingBottomY = yingTopY+1;
                }
            }

            // The yang block is skipped when its top equals the yin top, or when it has no height,
            // which includes the unset 0/0 case.
            boolean drawSingle = yangTopY==yingTopY;
            drawSingle = yangTopY==yangBottomY||drawSingle;
            if(!drawSingle){
                mRectTemp.set(xStart, (float) (yangTopY), xStart + m_iItemWidth, (float) (yangBottomY));
                setYangPaint(linePaint, isYangHollow);
                canvas.drawRect(mRectTemp, linePaint);
            }

            // The yin block is drawn for every bar.
            mRectTemp.set(xStart, (float) (yingTopY), xStart + m_iItemWidth, (float) (yingBottomY));
            setYinPaint(linePaint, isYingHollow);
            canvas.drawRect(mRectTemp, linePaint);

            // bHoldLineShowOnRight stays true only while every drawn bar starts left of the plot's
            // middle.
            if (xStart >= lineHalfX) {
                bHoldLineShowOnRight = false;
            }
            // xEnd ends as the centre of the last bar drawn.
            xEnd = x;
            xStart += getStepWidth();
        }
    }



    /**
     * Draws OHLC bars using the base line colour, then recolours each bar by its direction.
     */
    protected void drawKBar(Canvas canvas, PbDrawLimit drawLimit, ArrayList<PbKLineRecord> klineData) {
        float lineHalfX = mLineLeft + (mLineRight - mLineLeft) / 2.0f;
        bHoldLineShowOnRight = true;

        float xStart = getDrawStart();
        float x ;

        PbKLineRecord klineItem;
        PbYCandle xyCandle;

        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(strokeWithKCandle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(PbFFConstants.getBaseKlineColor());

        boolean drawHighFinish = false;
        boolean drawLowFinish = false;

        for (int index = 0 + m_iStart; index < m_iStart + m_iShowNum; index++) {
            if (index >= klineData.size()) {// 没数据时退出
                break;
            }
            klineItem = klineData.get(index);

            xyCandle = getYCandle(klineItem, drawLimit);
            x = xStart + m_iItemWidth / 2.0f + 0.f;
            drawHighFinish = drawMaxHighPrice(canvas, (int)x, drawHighFinish, klineItem, xyCandle.high, index);
            drawLowFinish = drawMinLowPrice(canvas, (int)x, drawLowFinish, klineItem, xyCandle.low, index);
            // Both hollow flags are passed as true, so the bar style always uses the hollow paint
            // style.
            setKLineColor(klineItem, true, true);
            drawKBarLine(canvas, x, xyCandle, linePaint);
            if (xStart >= lineHalfX) {
                bHoldLineShowOnRight = false;
            }
            xEnd = x;
            xStart += getStepWidth();
        }
    }

    /**
     * Draws one polyline through the close of every visible bar, using the base line colour.
     */
    protected void drawKClose(Canvas canvas, PbDrawLimit drawLimit, ArrayList<PbKLineRecord> klineData) {
        float lineHalfX = mLineLeft + (mLineRight - mLineLeft) / 2.0f;
        bHoldLineShowOnRight = true;

        float xStart = getDrawStart();
        float x;// 线上点的x和y

        PbKLineRecord klineItem;
        PbYCandle xyCandle;

        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setStrokeWidth(strokeWithKCandle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(PbFFConstants.getBaseKlineColor());

        boolean first = true;
        basePath.reset();

        for (int index = 0 + m_iStart; index < m_iStart + m_iShowNum; index++) {
            if (index >= klineData.size()) {// 没数据时退出
                break;
            }
            klineItem = klineData.get(index);
            xyCandle = getYCandle(klineItem, drawLimit);
            x = xStart + m_iItemWidth / 2.0f;
            float pointY = xyCandle.close;
            // The first point opens the path, so the line starts at the first visible close
            // instead of at the origin.
            if (first) {
                first = false;
                basePath.moveTo(x, pointY);
            }
            basePath.lineTo(x, pointY);
            if (xStart >= lineHalfX) {
                bHoldLineShowOnRight = false;
            }
            xEnd = x;
            xStart += getStepWidth();
        }

        canvas.drawPath(basePath, linePaint);
    }


    /**
     * Draws filled or hollow candles, as the theme settings choose, and labels the first highest
     * and lowest bars on the way.
     */
    protected void drawKCandle(Canvas canvas, PbDrawLimit drawLimit, ArrayList<PbKLineRecord> klineData) {
        float lineHalfX = mLineLeft + (mLineRight - mLineLeft) / 2.0f;
        bHoldLineShowOnRight = true;

        float xStart = getDrawStart();
        float x ;

        PbKLineRecord klineItem;
        PbYCandle xyCandle;

        PbFFConstants.getBaseKlineColor();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        //线宽不超过K线宽度
        float maxKlineWidthForRound =  strokeWithKCandle;
        // The stroke is capped at the bar width, so outlines and shadows never spread into the
        // next bar.
        if(strokeWithKCandle>m_iItemWidth){
            maxKlineWidthForRound = m_iItemWidth;
        }
        linePaint.setStrokeWidth(maxKlineWidthForRound);
        linePaint.setStyle(Paint.Style.FILL);


        boolean isYangHollow = isYangHollow();//阳线是否空心
        boolean isYingHollow = isYingHollow();//阴线是否空心

        boolean drawHighFinish = false;
        boolean drawLowFinish = false;

        for (int index = 0 + m_iStart; index < m_iStart + m_iShowNum; index++) {
            if (index >= klineData.size()) {// 没数据时退出
                break;
            }
            klineItem = klineData.get(index);
            xyCandle = getYCandle(klineItem, drawLimit);
            x = xStart + m_iItemWidth / 2.0f + 0.f;
            drawHighFinish =  drawMaxHighPrice(canvas, (int)x, drawHighFinish, klineItem, xyCandle.high, index);

            drawLowFinish = drawMinLowPrice(canvas, (int)x, drawLowFinish, klineItem, xyCandle.low, index);

            setKLineColor(klineItem, isYangHollow, isYingHollow);



            drawKRect(canvas, xStart, x, klineItem, xyCandle, linePaint);

            if (xStart >= lineHalfX) {
                bHoldLineShowOnRight = false;
            }
            xEnd = x;
            xStart += getStepWidth();
        }
    }



    /**
     * Picks the colour and style from direction: close above open is yang, close below open is
     * yin, and equal is a cross star, which always gets the hollow style flag.
     */
    private void setKLineColor(PbKLineRecord klineItem, boolean yangHollow, boolean yingHolow) {
        if (klineItem.close > klineItem.open) {// 阳线
            int color = PbFFConstants.getYangCandleColor();
            linePaint.setColor(color);
            setPaintStyle(linePaint, yangHollow);

        } else if (klineItem.close < klineItem.open) {// 阴线
            int color  = PbFFConstants.getYinCandleColor();
            linePaint.setColor(color);
            setPaintStyle(linePaint, yingHolow);

        } else {// 十字星线
            linePaint.setColor(PbFFConstants.getCrossStarColor());
            setPaintStyle(linePaint, true);
        }
    }

    @Override
    protected  boolean isYangHollow(){
       // The hollow settings are kept separately for white and dark themes.
       return PbKLineStyleSettingActivity.isYangKlineStyleHollow(PbThemeManager.getInstance().isWhiteTheme());
    }
    @Override
    protected boolean isYingHollow(){
        return PbKLineStyleSettingActivity.isYingKlienStyleHollow(PbThemeManager.getInstance().isWhiteTheme());
    }

    private void setYangPaint(Paint paint,boolean yangHollow){
        int color = PbFFConstants.getYangCandleColor();
        paint.setColor(color);
        setPaintStyle(paint, yangHollow);
    }

    private void setYinPaint(Paint paint,boolean yingHollow){

        int color  = PbFFConstants.getYinCandleColor();
        paint.setColor(color);
        setPaintStyle(paint, yingHollow);
    }


    /**
     * Screen y grows downward. For a yang bar the close y lies above the open y, so the body spans
     * from close to open, the upper shadow from close to high, and the lower shadow from open to
     * low. x is the slot's left edge and lineX its centre.
     */
    protected void drawKRect(Canvas canvas, float x, float lineX,
                             PbKLineRecord klineItem, PbYCandle xyCandle, Paint paint) {

        float pricePointY1 = xyCandle.open;// 开盘
        float pricePointY2 = xyCandle.high;// 最高
        float pricePointY3 = xyCandle.low;// 最低
        float pricePointY4 = xyCandle.close;// 收盘

        if (klineItem.close > klineItem.open) {// 阳线
            if (pricePointY1 == pricePointY4) {// 只有一个点时画1个象素的水平直线
                // A body that rounds to zero height is drawn as a 1 px rectangle, so flat bars
                // stay visible.
                mRectTemp.set(x, (pricePointY4 - 1), x + m_iItemWidth, pricePointY1);
            } else {
                mRectTemp.set(x, pricePointY4, x + m_iItemWidth, pricePointY1);
            }

            canvas.drawRect(mRectTemp, paint);

            canvas.drawLine(lineX, pricePointY4, lineX, pricePointY2, paint);
            canvas.drawLine(lineX, pricePointY1, lineX, pricePointY3, paint);

        } else if (klineItem.close < klineItem.open) {// 阴线
            if (pricePointY1 == pricePointY4) {// 只有一个点时画1个象素的水平直线
                mRectTemp.set(x, (pricePointY1 - 1), x + m_iItemWidth, pricePointY4);
            } else {
                mRectTemp.set(x, pricePointY1, x + m_iItemWidth, pricePointY4);
            }
            canvas.drawRect(mRectTemp, paint);
            canvas.drawLine(lineX, pricePointY4, lineX, pricePointY3, paint);
            canvas.drawLine(lineX, pricePointY1, lineX, pricePointY2, paint);

        } else {// 十字星线
            // A cross star overrides the paint colour and draws a horizontal line at the open plus
            // a high-to-low line.
            paint.setColor(PbFFConstants.getCrossStarColor());
            canvas.drawLine(x, pricePointY1, x + m_iItemWidth, pricePointY1, paint);
            canvas.drawLine(lineX, pricePointY2, lineX, pricePointY3, paint);
        }

    }


    protected void drawKBarLine(Canvas canvas, float x, PbYCandle xyCandle, Paint paint) {

        // Here x is the bar centre. The close tick points right, the open tick points left, and a
        // vertical line joins high and low.
        float pricePointY1 = xyCandle.close;// 收盘
        float pricePointY2 = xyCandle.open;// 开盘
        float pricePointY3 = xyCandle.high;// 最高
        float pricePointY4 = xyCandle.low;// 最低

        canvas.drawLine(x, pricePointY1, x + m_iItemWidth / 2.0f, pricePointY1, paint);// 画收盘
        canvas.drawLine(x, pricePointY2, x - m_iItemWidth / 2.0f, pricePointY2, paint);// 画开盘
        canvas.drawLine(x, pricePointY3, x, pricePointY4, paint);// 画整条线
    }


    protected boolean drawMinLowPrice(Canvas canvas, int x, boolean drawFinish, PbKLineRecord klineItem, int y,int index) {
        // Labels only the first bar in the loop whose low equals mMinPrice. The returned flag
        // stops later matches, and the recorded index tells drawBandHighLowPrice not to label the
        // same bar twice.
        if (!drawFinish) {
            if (klineItem.low ==  mMinPrice){// 低价
                mMinPriceKlineIndex = index;
                drawLowPriceText(canvas, x,  y, mMinPrice);
                drawFinish = true;
            }
        }

        return drawFinish;
    }

    protected boolean drawMaxHighPrice(Canvas canvas, int x, boolean drawFinish, PbKLineRecord klineItem, int y,int index) {
        // Same rule for the first bar whose high equals mMaxPrice.
        if (!drawFinish) {
            if (klineItem.high == mMaxPrice){// 高价
                mMaxPriceKlineIndex = index;
                drawHighPriceText(canvas, x,  y, mMaxPrice);
                drawFinish = true;
            }
        }

        return drawFinish;
    }

    protected void drawYPrice(Canvas canvas) {
        // A count of 5 gives the bottom and top labels plus three middle labels.
        drawYPrice(canvas,drawAR0,5);
    }

    protected void drawYPrice(Canvas canvas,PbDrawLimit drawAR,int count) {

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(strokeWidthText);
        mPaint.setColor(PbFFConstants.getDividerPriceColor());
        mPaint.setTextSize(mFontSize);
        mPaint.setTextAlign(Paint.Align.LEFT);

        int dotlen = getPriceDecimal();
        int PriceRate = getPriceRate();
        int[] prices = getMiddleYPrice(count - 1);

        // The minimum label sits one font height above the bottom edge, so it stays inside the
        // area. The maximum label sits at the top.
        int y = drawAR.bottom - mFontH;
        int price = formatPriceByPriceMovement((int) drawAR.minValue);
        PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, y, price, 1, price, dotlen, PriceRate, mPaint, true);


        price = formatPriceByPriceMovement((int) drawAR.maxValue);
        y = drawAR.top;
        PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, y, price, 1, price, dotlen, PriceRate, mPaint, true);


        for (int value: prices) {
            y = drawAR.getYFromValue(value);
            PbViewTools.DrawPrice_ZQ(canvas, mLineLeft + 2, y, value, 1, value, dotlen, PriceRate, mPaint, true);
        }


    }


    @Override
    public int[] getMiddleYPrice(int count){
        double top = drawAR0.maxValue;
        double bottom = drawAR0.minValue;
        double step = (top-bottom)/count;
        if(count-1 <0){
            return new int[0];
        }
        int[] prices = new int[count-1];
        int orgPrice;//原始大小不是步长倍数的价格。
        for(int j=0;j < count-1;j++){
            orgPrice = (int)(bottom+(j+1)*step);
            prices[j] = formatPriceByPriceMovement(orgPrice);
            PbLog.d("PbFFKLineView"," middle price. org:"+orgPrice + " formatted:" + prices[j]);
        }
        return prices;
    }


    protected void drawHoldingLine(Canvas canvas){
        // Passes the contract's code info so the base class can draw the holding position line.
        drawHoldingLine(canvas,ipData.getCodeInfo(),getStockRecord());
    }

    protected void drawEntrustLine(Canvas canvas) {
        // Same for the entrust order line.
        drawEntrustLine(canvas,ipData.getCodeInfo(),getStockRecord());
    }

    /**
     * When band display is on, computes band high and low prices from m_iStart, refits the
     * vertical padding, and labels each visible bar's band prices.
     */
    protected void drawBandHighLowPrice(Canvas canvas, ArrayList<PbKLineRecord> klineData, PbDrawLimit subLimit) {

        double[][] bandItems = new double[0][0];// 每根K线的高低价带价格
        //高低价带显示，需要重新计算并绘制。
        if (PbContractDetailUtil.isBandHighLowPriceOpen()) {
            bandItems = IndexCaculator.getBandPrices( m_iStart, klineData.size(), getIndexInputRecords(),
                    m_iScreenNum);
            int end = Math.min((m_iStart + m_iShowNum), klineData.size());
            dynamicPadding(bandItems,drawAR0,end);
        }


        if (PbContractDetailUtil.isBandHighLowPriceOpen()) {
            // Band labels start at the draw start shifted by the area's xOffset in steps.
            int lineLeft = (int) (getDrawStart() + subLimit.xOffset * getStepWidth());

            for (int index = m_iStart; index < m_iStart + m_iShowNum; index++) {
                if (index >= klineData.size()) {
                    break;
                }
                double bandHigh = bandItems[0][index];
                double bandLow = bandItems[1][index];
                // A 0/0 pair means the bar has no band. It is skipped, but the x still advances
                // one step.
                if(bandHigh == 0 && bandLow == 0){
                    lineLeft += getStepWidth();
                    continue;
                }
                PbKLineRecord klineItem = klineData.get(index);
                PbYCandle xyCandle = getYCandle(klineItem, subLimit);
                int x = (int) (lineLeft + (m_iItemWidth - 1) / 2.0f);
                //与已标注的最高最低价为同一根K线时不重复绘制.
                if (bandHigh != 0&&index!= mMaxPriceKlineIndex) {
                    drawHighPriceText(canvas, x, xyCandle.high,  (int) bandHigh);
                }

                if (bandLow != 0&&index!= mMinPriceKlineIndex) {
                    drawLowPriceText(canvas, x, xyCandle.low, (int) bandLow);// 低价带价格
                }
                lineLeft += getStepWidth();
            }
        }
    }

    /**
     * Widens the vertical padding when a band price in the first visible bars comes close to the
     * top or bottom of the range, so its label fits. It changes drawLimit's YScale and padding,
     * and mYScales, in place.
     */
    private void dynamicPadding(double[][] bandItems, PbDrawLimit drawLimit,int end) {
        if(bandItems!=null&&bandItems[0]!=null&&bandItems[0].length>m_iStart){
            double ceilMin = drawLimit.minValue;
            double padding = getVerticalPadding(getContext(),drawLimit.isMainDrawLimit())/2;
            double touchPadding = drawLimit.padding;
            // Converts the current pixel padding into price units, so it can be compared with
            // price gaps.
            double nowTouchPadding = touchPadding/ drawLimit.YScale;
            // 按三位小数价格的文本宽度估算
            double textWidth = mPaint.measureText("12345.678");
            // Only the bars within one label width of the left edge, plus two, are checked. For
            // example, a text width of 100 and a step of 12 give 10 bars.
            int textIndex = (int)(textWidth / getStepWidth()+2);

            boolean touch = false;
            int h = m_iStart+textIndex<end?m_iStart+textIndex:end;
            for(int i = m_iStart;i<h;i++){
                // vt is the smaller of the band high's distance to the maximum and the band low's
                // distance to the minimum.
                double vt = Math.min(Math.abs(drawLimit.maxValue-bandItems[0][i]),Math.abs(bandItems[1][i]-drawLimit.minValue));
                if(vt<nowTouchPadding){
                    ceilMin = Math.min(ceilMin,vt);
                    touch = true;
                }
            }

            if(!touch){
                return;
            }

            PbLog.d("CEILTOUCH"," ceil touch. price gap:"+ceilMin+" yscale:"+ drawLimit.YScale + " padding:"+ drawLimit.padding);
            // A closer touch gives more padding. For example, a gap of 4 against a threshold of 10
            // gives ratio 1.6, so a half padding of 20 becomes 32, and a height of 400 with a
            // range of 1000 gives a YScale of 336/1000.
            double ratio = 2-ceilMin/nowTouchPadding;
            int newPadding = (int)(padding*ratio);
            int top = (drawLimit.bottom-drawLimit.top-newPadding*2);
            double yScale = top/(drawLimit.maxValue-drawLimit.minValue);
            drawLimit.YScale = yScale;
            drawLimit.padding = newPadding;
            this.mYScales = drawLimit.YScale;
            PbLog.d("CEILTOUCH"," recaculated Y scale"+drawLimit.YScale + " ratio:"+ratio+ "  padding:"+ drawLimit.padding);
        }
    }


    /**
     * 画最高价
     *
     * @param canvas
     * @param x
     * @param y
     * @param price
     */
    private void drawHighPriceText(Canvas canvas, int x, int y, int price) {

        mPaint.setColor(PbFFConstants.getYangCandleColor());
        mPaint.setTextSize(mFontSize);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(strokeWidthText);

        final int PriceRate = getPriceRate();
        final int unit = 1;
        final int dotlen = getPriceDecimal();

        // Formats with a unit of 1, using the stock's price rate and decimals.
        String hstr = PbViewTools.getStringByPrice(price, unit, dotlen, PriceRate);

        int textlen = (int) mPaint.measureText(hstr);
        int arrowLen = (int) mPaint.measureText("- ->");
        // Near the top edge, the label is drawn beside the bar at its own height. It goes on the
        // right side when x is within two text widths plus the arrow width of the left edge.
        if(isTextOverTop(y)){
            drawArrowPrice(canvas,hstr,y,x,x<(mLineLeft+2*textlen+arrowLen));
        }else{
            // Otherwise the label is centred above the bar. When the centred label would pass the
            // right edge, or the bar is close to the left edge, it switches to the side form.
            int textLimit = (textlen - 1) / 2;
            int xEnd = x+textLimit;
            if (xEnd > mLineRight) {
                drawArrowPrice(canvas,hstr,y-mFontH/2,x,false);
            }else if(x<(mLineLeft+2*textlen+arrowLen)){
                drawArrowPrice(canvas,hstr,y-mFontH/2,x,true);
            }else {
                PbViewTools.DrawText(canvas, hstr, x - textLimit, xEnd, y - mFontH, y, mPaint);
            }

        }

    }

    /**
     * 画最低价
     *
     * @param canvas
     * @param x
     * @param y
     * @param price
     */
    private void drawLowPriceText(Canvas canvas, int x, int y, int price) {

        mPaint.setColor(PbFFConstants.getYinCandleColor());
        mPaint.setTextSize(mFontSize);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(strokeWidthText);

        final int PriceRate = getPriceRate();
        final int unit = 1;
        final int dotlen = getPriceDecimal();

        String lstr = PbViewTools.getStringByPrice(price, unit, dotlen, PriceRate);
        int textlen = (int) mPaint.measureText(lstr);
        int arrowLen = (int) mPaint.measureText("- ->");
        //紧挨着底部边缘的区域
        if(isTextOverBottom(y)){
            drawBottomArrowPrice(canvas,lstr,y,x,x<(mLineLeft+2*textlen+arrowLen));
        }else{
            // Mirrors drawHighPriceText for the low: the side form is used near the bottom edge,
            // past the right edge, or close to the left edge. Otherwise the label is centred at
            // the low.
            int textLimit = (textlen - 1) / 2;
            int xEnd = x+textLimit;
            if (xEnd > mLineRight) {
                drawBottomArrowPrice(canvas,lstr,y,x,false);
            }else if(x<(mLineLeft+2*textlen+arrowLen)){
                drawBottomArrowPrice(canvas,lstr,y,x,true);
            }else {
                PbViewTools.DrawText(canvas, lstr, x - textLimit, xEnd, y, y - mFontH, mPaint);
            }
        }
    }

    private void drawArrowPrice(Canvas canvas,String price,int y ,int x,boolean toLeft){
        // With toLeft, the text begins half a bar width right of x. Otherwise it ends half a bar
        // width left of x. Either way it is centred vertically on y.
        if(toLeft) {
            String arrowLeftStr = "- ->" + price;
            int length = (int) mPaint.measureText(arrowLeftStr);
            int xEnd = x+(int)m_iItemWidth/2;
            PbViewTools.DrawText(canvas, arrowLeftStr, xEnd, xEnd+length, y - mFontH / 2, y + mFontH / 2, mPaint);
        }else{
            String arrowLeftStr = price + "<- -";
            int length = (int) mPaint.measureText(arrowLeftStr);
            int xEnd = x-(int)m_iItemWidth/2;
            PbViewTools.DrawText(canvas, arrowLeftStr, xEnd-length, xEnd, y - mFontH / 2, y + mFontH / 2, mPaint);
        }
    }

    private void drawBottomArrowPrice(Canvas canvas,String price,int y ,int x,boolean toLeft){
        // Same placement as drawArrowPrice, but the text box lies between y − fontH/2 and y −
        // 3·fontH/2.
        if(toLeft) {
            String arrowLeftStr = "- ->" + price;
            int length = (int) mPaint.measureText(arrowLeftStr);
            int xEnd = (int)(x+m_iItemWidth/2.0f);
            PbViewTools.DrawText(canvas, arrowLeftStr, xEnd, xEnd+length, y - mFontH / 2, y - mFontH *3/ 2, mPaint);
        }else{
            String arrowLeftStr = price + "<- -";
            int length = (int) mPaint.measureText(arrowLeftStr);
            int xEnd = x-(int)m_iItemWidth/2;
            PbViewTools.DrawText(canvas, arrowLeftStr, xEnd-length, xEnd, y - mFontH / 2, y - mFontH * 3/2, mPaint);
        }
    }

    private boolean isTextOverTop(float y){
        // True when the label would not fit between y and the main area's top edge.
        return y<drawAR0.top+mFontH;
    }

    private boolean isTextOverBottom(float y){
        return y>drawAR0.bottom-mFontH;
    }


    /**
     * 画左边时间
     *
     * @param canvas
     */
    protected void drawLeftTimeText(Canvas canvas, int cyc, ArrayList<PbKLineRecord> klineData) {
        // Labels the first visible bar, or shows "--" when m_iStart is outside the data.
        int index = m_iStart;

        String xtext = "--";
        if (index >= 0 && index < klineData.size()) {
            xtext = getXTimeText(cyc, klineData.get(index));
        }

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(strokeWidthText);
        // This label uses its own font size, so the text is measured only after the size is set.
        mPaint.setTextSize(getResources().getDimension(R.dimen.pb_font_17));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        int lenth = (int) mPaint.measureText(xtext);

        int timeTextBottom = getTimeTextBottom();
        PbViewTools.DrawText(canvas, xtext, mLineLeft + 2, mLineLeft + 2 + lenth,
                timeTextBottom, timeTextBottom+ mFontH, mPaint);
    }

    protected void drawBottomTime(Canvas canvas, int cyc, ArrayList<PbKLineRecord> klineData) {
        // Labels the last visible bar, right-aligned 2 px inside mLineRight.
        int index = m_iStart + m_iShowNum - 1;

        String xtext = "--";
        if (index >= 0 && index < klineData.size()) {
            xtext = getXTimeText(cyc, klineData.get(index));
        }

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(strokeWidthText);
        mPaint.setTextSize(getResources().getDimension(R.dimen.pb_font_17));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        int lenth = (int) mPaint.measureText(xtext);
        rightTimeStartPos = mLineRight - 2 - lenth;

        int timeTextBottom = getTimeTextBottom();
        PbViewTools.DrawText(canvas, xtext, mLineRight - 2 - lenth, mLineRight - 2,
                timeTextBottom, timeTextBottom + mFontH, mPaint);

    }


    protected void drawIndicator(Canvas canvas) {
        PbStockRecord stock = getStockRecord();
        // Needs the latest price from the stock record. The bitmap is loaded lazily when the theme
        // has not loaded it yet.
        if (stock == null||stock.HQRecord==null) {
            return;
        }
        if(indicatorBmp == null){
            createPushIndicator();
        }
        int h = indicatorBmp.getHeight()/2;
        // The bitmap is centred vertically on the last price and hidden when its top would reach
        // either edge of the main area.
        int y = drawAR0.getYFromValue(stock.HQRecord.nLastPrice)-h;
        if(y>=drawAR0.bottom||y<=drawAR0.top){
            return;
        }
        canvas.drawBitmap(indicatorBmp, mLineRight-indicatorBmp.getWidth(),
                y , null);
    }

    private String getXTimeText(int cyc, PbKLineRecord klineData1) {
        String xtext;
        // Day cycles show the date split as year-month-day. When the date string is too short, the
        // raw string is used instead.
        if (isDayCycle(cyc)) {
            String tmp = PbSTD.getDateSringyyyymmdd(klineData1.date);
            try {
                xtext = String.format("%s-%s-%s", tmp.substring(0, 4)
                        , tmp.substring(4, 6), tmp.substring(6, 8));
            } catch (Exception e) {
                xtext = PbSTD.getDateSringyyyymmdd(klineData1.date);
            }

        } else {
            // Other cycles show the last four characters of the date plus the time with its last
            // two digits dropped (time / 100).
            String tmp = PbSTD.getDateSringyyyymmdd(klineData1.date);
            if (tmp.length() >= 4) {
                tmp = tmp.substring(tmp.length() - 4);
            }
            xtext = tmp + " " + PbSTD.getTimeSringhhmm(klineData1.time / 100);
        }
        return xtext;
    }

    protected void drawBackground(Canvas canvas) {
        drawBorder(canvas);
    }

    /**
     * Draws dashed lines at the top price and at each inner price from getMiddleYPrice. No line is
     * drawn at the bottom.
     */
    protected void drawPriceDivider(Canvas canvas,int count) {

        // 画线
        linePaint.setColor(PbFFConstants.getBaseLineColor());
        linePaint.setStrokeWidth(strokeWidthDash);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(getCenterDashEffect());

        basePath.reset();
        int[] yValues = getMiddleYPrice(count-1);
        float h;
        h = drawAR0.getYFromValue(drawAR0.maxValue);
        drawAR0.getYFromValue(drawAR0.minValue);
        basePath.moveTo(mLineLeft, h);
        basePath.lineTo(mLineRight, h);
        for(int value:yValues){
            h = drawAR0.getYFromValue(value);
            basePath.moveTo(mLineLeft, h);
            basePath.lineTo(mLineRight, h);
        }
        canvas.drawPath(basePath, linePaint);
    }

    protected void drawPriceDivider(Canvas canvas) {
        drawPriceDivider(canvas,5);
    }

    @Override
    protected float getCordiYFromPriceString(String price) {
        //限制在主图范围之内
        double priceDouble =  PbSTD.StringToDouble(price);
        // The text price is multiplied by the price rate to get integer price units, and the y is
        // clamped to the main area.
        return (float) Math.min(Math.max(drawAR0.getYFromValue(priceDouble*getPriceRate()),mLineTopY),mLineBottomY);
    }

    @Override
    protected float getCordiYFromPriceWithRate(int price) {
        //限制在主图范围之内
        return Math.min(Math.max(getYFromPrice(price),mLineTopY),mLineBottomY);
    }


    /**
     * 根据价格获取Y坐标
     *
     * @param price
     * @return
     */
    @Override
    public float getYFromPrice(int price) {
        // Unclamped y in the main area's scale.
        int y = drawAR0.getYFromValue(price);
        return y;
    }

    /**
     * 获取当前KLineView显示区间内的最大最小值。
     */
    public float[] getPriceRange(){
        // Returns {min, max} of the main area divided by the price rate, or {0, 0} without a stock
        // record.
        float[] prices = new float[2];
        if(getStockRecord()!=null) {
            prices[0] = (float) (drawAR0.minValue / getStockRecord().PriceRate);
            prices[1] = (float) (drawAR0.maxValue / getStockRecord().PriceRate);
        }
        return prices;
    }



    /**
     * 通过Y坐标获取价格
     *
     * @param y
     * @return
     */
    @Override
    public int getPriceFromCordiY(float y) {
        // The y is clamped to the main area first, so any touch maps to a price inside the range.
        float fy = y;
        if (fy > mLineBottomY) {
            fy = mLineBottomY;
        }
        if (fy < mLineTopY) {
            fy = mLineTopY;
        }
        int price = drawAR0.getValueFromY((int) fy);
        return price;
    }


    protected float getMaxKlineWidth(){
        return PbFFConstants.getMaxKlineWidth();
    }

    protected float getMinKlineWidth(){
        return PbFFConstants.getMinKlineWidth();
    }
    /**
     * 画面缩放处理
     *
     */
    protected void onScaleLine(float spread,float stretchable) {
        if (ipData.getKLineRecords().size() <= 0) {
            return;
        }
        // The new width is the base width from the start of the pinch plus a spread-driven delta,
        // clamped between the minimum and maximum widths.
        m_iItemWidth = calScaleWidth(spread);
        restrictKlineWidth();
        // With blank space on the right (a negative offset), the width is refitted so that a whole
        // number of bars fills the stretchable space. The offset is then reset to shownum − screen
        // count.
        if (mOffset_right < 0) {
            PbLog.d("PBINDEX", " onScaleLine() <----  mOffset_right:" + mOffset_right + " left space:" + stretchable
                    + " step:" + getStepWidth());
            int shownum = (int) (stretchable / getStepWidth());
            if (shownum > 0) {
                m_iItemWidth = stretchable /1.0f / (float) (shownum);
                m_iItemWidth = m_iItemWidth*STEP_DIV/ (1.0f+STEP_DIV);
                restrictKlineWidth();
                mOffset_right = shownum - getScreenNum();
                PbLog.d("PBINDEX", " onScaleLine() ----> "
                        + " m_iItemWidth:" + m_iItemWidth + " showNum:" + shownum +
                        " step:" + getStepWidth());
                PbLog.d("PBINDEX", " onScaleLine() ----> "
                        + " mOffset_right:" + mOffset_right + " left space:" + stretchable
                        + " step:" + getStepWidth());
            }
        }
        // The width is saved, and the window is recomputed for it.
        PbContractDetailUtil.saveKLineWidthAfterScale(m_iItemWidth);
        getShowNum();
    }

    /**
     * Keeps m_iItemWidth within the min and max widths from PbFFConstants.
     */
    private void restrictKlineWidth() {
        float maxKlineWidth = getMaxKlineWidth();
        float minKlineWidth = getMinKlineWidth();
        if (m_iItemWidth > maxKlineWidth) {
            m_iItemWidth = maxKlineWidth;
        }
        if (m_iItemWidth < minKlineWidth) {
            m_iItemWidth = minKlineWidth;
        }
    }

    //根据缩放距离在基础K线宽度上计算新的K线宽度
    private float calScaleWidth(float spread) {
        // alpha is the screen width divided by the maximum bar width. For example, 1080 / 30 gives
        // 36, so a spread of 180 px adds 5 to the base width.
        float alpha = 1.0f*mScreenSize.widthPixels/getMaxKlineWidth();
        return m_iItemWidth_Base+spread/alpha;
    }

    @Override
    protected int getScreenNum() {
        //计算区域内最多能容下的K线数量
        int screenNum = (int) ((mLineRight - mLineLeft-getXRightPadding()) / getStepWidth());
        // Counts the whole steps that fit between the plot edges minus the needle padding. For
        // example, (1000 − 40) / 12 gives 80.
        return screenNum;
    }

    @Override
    protected float getXRightPadding(){

        // Reserves the needle bitmap's width at the right, loading the bitmap when needed.
        if(indicatorBmp == null){
            createPushIndicator();
        }
        return indicatorBmp.getWidth();
    }


    /**
     * True when m_iStart has reached the limit that leaves at most a third of a screen of blank
     * space on the right.
     */
    public boolean isRightEnd() {
        int lineNum = ipData.getKLineRecords().size();
        int futureEmptySpaceNum = getMaxEmptyKLineNum(lineNum);
        return m_iStart >= (lineNum - futureEmptySpaceNum);
    }

    public boolean isLeftEnd() {
        return m_iStart <=0;
    }
    /**
     * 计算当前图形界面要要显示的K线组数量
     */
    @Override
    public void getShowNum() {
        // Derives the window from the bar count and screen count. For example, with 100 bars, 30
        // per screen and an offset of 0, m_iStart is 70 and 30 bars are shown. An offset of −20
        // gives m_iStart 90 and shows 10 bars beside blank space.
        int lineNum = ipData.getKLineRecords().size();
        if(lineNum<=0){
            return;
        }
        m_iScreenNum = getScreenNum();

        if(m_iScreenNum <=0){
            return;
        }
        // Adjusts the x coordinate offset for the new screen count.
        calculateXCordOffset(m_iScreenNum);

        int futureEmptySpaceNum =  getMaxEmptyKLineNum(lineNum);

        // An offset larger than the bar count is treated as invalid and reset to the right end.
        if(mOffset_right > lineNum){
            mOffset_right = 0;
        }
        m_iStart = lineNum - mOffset_right - m_iScreenNum;

        // When m_iStart is clamped, the offset is recomputed so the two values stay consistent.
        // For example, an offset of −25 with 100 bars and 30 per screen gives 95, which exceeds
        // the limit of 90, so m_iStart becomes 90 and the offset −20.
        if (m_iStart < 0) {
            m_iStart = 0;
            //保持右侧空白相同
            mOffset_right = lineNum - m_iStart - m_iScreenNum;
        } else if (m_iStart > (lineNum-futureEmptySpaceNum)) {//超过了预留空间的容量时 调至倒数预留空间数量的位置
            m_iStart = (lineNum-futureEmptySpaceNum);
            //调整偏移量至真实值
            mOffset_right = lineNum - m_iStart - m_iScreenNum;
        }

        // A positive offset hides bars on the right. With blank space (a negative offset),
        // everything from m_iStart onward is shown.
        if (mOffset_right >= 0) {
            m_iShowNum = lineNum - mOffset_right - m_iStart;
        } else {
            m_iShowNum = lineNum - m_iStart;
        }

        if (m_iShowNum > m_iScreenNum) {
            m_iShowNum = m_iScreenNum;
        }
        if (m_iShowNum > lineNum) {
            // 如果K线少于一屏的显示数,则显示全部
            m_iShowNum = lineNum;
        }
        // A negative count resets the state and shows the last screen of bars.
        if (m_iShowNum < 0) {
            PbLog.d("PBINDEX", "********** ERROR!  m_iShowNum < 0. reset");
            resetParam();
            m_iStart = Math.max(0, (lineNum-m_iScreenNum));
            m_iShowNum = lineNum - m_iStart;
        }

        // Keeps the cursor on the last visible bar unless the popup is shown.
        moveIndexToRightEnd(lineNum);


        PbLog.d("PBINDEX", " getShowNum() LineNum:" + lineNum
                + " mOffsetRight:" + mOffset_right + " ScreenNum:"
                + m_iScreenNum + " Start:" + m_iStart
                + " ShowNum:" + m_iShowNum + " m_index:" + m_iIndex);
    }

    /**
     * Pins m_iStart to whichever end it has reached, then recomputes the offset from it.
     */
    private void relocationStartPosition() {

        int lineNum = ipData.getKLineRecords().size();

        int futureEmptySpaceNum =  getMaxEmptyKLineNum(lineNum);

        if (isRightEnd()) {
            m_iStart = (lineNum-futureEmptySpaceNum);
        }
        if (isLeftEnd()) {
            m_iStart = 0;
        }
        mOffset_right = lineNum - m_iStart - m_iScreenNum;
    }

    public void onScrollVertical(float distance) {
        // Dividing by 2 and multiplying by 2 leaves move equal to distance.
        float move = distance / 2.0f * 2.0f;
        // The pixel move becomes a price offset through the main scale. For example, a YScale of
        // 0.5 and a distance of 20 give −40.
        float modifyVerticalPriceOffset = (float) (-1.0f * move / (drawAR0.YScale));
        PbLog.d("PbVertical","  move:"+move+" price offset:"+ modifyVerticalPriceOffset);
        int tempOffset =(int) (mVerticalPriceOffset+modifyVerticalPriceOffset);


        //垂直偏移量不超过当前价格区间的0.75倍
        int maxVerticalPriceOffset = (int)((drawAR0.maxValue - drawAR0.minValue)*0.75);


        // A move that would push the offset past 0.75 of the current range is ignored entirely,
        // not clamped.
        if(Math.abs(tempOffset) > maxVerticalPriceOffset){
            PbLog.d("PbVertical"," over max offset.");
            return;
        }
        mVerticalPriceOffset = tempOffset;
    }

    public void onScrollLine(boolean flingGo,float distance) {

        if (ipData.getKLineRecords().size() <= 0) {
            return;
        }

        // Short drags under 0.3 of a bar width do nothing.
        int offset = getScrollOffset(Math.abs(distance));

        if(offset == 0){
            return;
        }
        // A negative distance moves the window toward older bars.
        if(distance<0) {
            //向右移动 进 左 偏移量
            m_iStart -= offset;
        }else{
            //向左移动 进 右 偏移量
            m_iStart += offset;
        }

        // The ends are enforced before getShowNum recomputes the window.
        relocationStartPosition();

        PbLog.d("PbINDEX", " onScrollLine(). m_iStart:" + m_iStart +
                " mOffset_right:" + mOffset_right);
        getShowNum();
    }

    /**
     * 如果越过回弹边界，再拖动时会出现阻滞效果
     * @param isFling
     * @param distance
     * @param moveX
     * @return
     */
    public float giveResistance(boolean isFling, float distance, float moveX) {
        // Scales the move by 0.7 while inside the reback area when the drag goes left or a fling
        // has a positive distance. Otherwise the move is returned unchanged.
        boolean reBackDistance = isInRebackArea();
        boolean scrollLeft = ipEvent != null ? ipEvent.isScrollingLeft() : false;
        boolean flingLeft = isFling && distance > 0;

        if(reBackDistance) {
            PbLog.d("**ONSCROLL**"," reBackDistance:"+reBackDistance + " ratio:"+getReBackRatio()+" scrollingLeft:"+scrollLeft+ " flingLeft:"+flingLeft);
            if (scrollLeft || flingLeft) {
                //在越过回弹边界时拖动会出现阻滞效果
                moveX *= 0.7f;
                PbLog.d("**ONSCROLL**"," resistant offset:" + moveX+" scrollRatio:0.7");
            }
        }

        return moveX;
    }

    public void resetToRightIfNotDragEnough() {
        // Inside the reback area, a released drag snaps back so the newest bar sits at the right
        // edge.
        if(isInRebackArea()){
            int lineNum = ipData.getKLineRecords().size();
            if (lineNum <= 0) {
                return;
            }
            mOffset_right = 0;
            getShowNum();
            PbLog.d("**ONSCROLL**"," resetToRightIfNotDragEnough.");
        }
    }
    private int getReBackDistance(){
        return PbViewTools.dip2px(isPortrait()?30:50);
    }

    /**
     * Blank width on the right as a fraction of the reback distance.
     */
    private float getReBackRatio(){
        return Math.abs(mOffset_right * getStepWidth())/ PbViewTools.dip2pxF(getReBackDistance());
    }
    private boolean isSharpTurn(float move) {
        // A move during a hold-off (negative span) is filtered. A direction reversal within
        // SHARP_TURN ms of the last accepted move is filtered too and delays the next move by
        // UNTIL_LATER. For example, an accepted move at T and a reversal at T+20 give a hold-off
        // until T+64, so a move at T+40 is also filtered.
        long currentSpan = System.currentTimeMillis() - lastScrollTime;
        boolean isOppositeDirection = getDirection(move) != lastDirection;
        //currentSpan<0 表示仍处于延后的等待时间内
        if(currentSpan<0){
            PbLog.d("PbFFKLINE_OFFSET"," --- filter --- until "+UNTIL_LATER+" ms later. span:" +  currentSpan);
            return true;
        }
        if(isOppositeDirection) {
            if (currentSpan < SHARP_TURN) {
                PbLog.d("PbFFKLINE_OFFSET", " --- filter --- is a sharp turn. span:" + currentSpan);
                lastScrollTime += UNTIL_LATER;
                return true;
            }
        }
        lastDirection = getDirection(move);
        lastScrollTime = System.currentTimeMillis();
        return false;
    }



    /**
     * Clamps the cursor to 0..k_size−1 after placing it.
     */
    public void moveIndexToRightEnd(int k_size){
        if(!isPopinfoDisplay()){
            m_iIndex = m_iStart + m_iShowNum - 1;
        }
        if (m_iIndex <0) {
            PbLog.d("PBINDEX", "********** ERROR! moveIndexToRightEnd.  index: " + m_iIndex + " m_iStart:" + m_iStart + " m_iShowNum:" + m_iShowNum + " lineNum:" + k_size);
            m_iIndex = 0;
        }
        if (m_iIndex >= k_size) {
            PbLog.d("PBINDEX", "********** ERROR! moveIndexToRightEnd.  index: " + m_iIndex + " m_iStart:" + m_iStart + " m_iShowNum:" + m_iShowNum + " lineNum:" + k_size);
            m_iIndex = k_size-1;
        }
    }

    private int getMaxEmptyKLineNum(int lineNum) {
        // A third of the screen count, capped at the bar count. For example, 80 per screen gives
        // 26.
        return Math.min(m_iScreenNum/3,lineNum);
    }

    private int getScrollOffset(float distance) {
        int offset;
        if(distance < m_iItemWidth * 0.3f){
            return 0;
        }
        // One more than the whole steps covered. For example, 30 px with a step of 12 gives 3.
        offset = (int) (distance / getStepWidth() + 1);
        return offset;
    }

    private int getDirection(float move){
        return move<0?-1:1;
    }
    /**
     * 画面位置变换处理(键盘左移右移)
     *
     * @param add
     */
    public void updateIndex(int add,IPPopWindow popUtil) {
        // Moves the cursor to bar add, shifting the window when add falls outside it. For example,
        // with m_iStart 50, 30 shown and add 85, m_iStart becomes 56 and the offset drops by 6,
        // clamped at 0.
        m_iIndex = add;
        if(m_iIndex <0){
            PbLog.d("PBINDEX", "updateIndex index < 0");
        }

        if (add < m_iStart) {
            int newStart = m_iStart - add;
            m_iStart = add;
            mOffset_right += newStart;
        } else if (add >= m_iStart + m_iShowNum) {
            int newStart = (add - m_iShowNum + 1 - m_iStart);
            m_iStart = add - m_iShowNum + 1;
            mOffset_right -= newStart;
        }

        // m_iStart and the offset are clamped at 0 only; the popup refresh then clamps the cursor
        // to the window.
        if(m_iStart<0){
            m_iStart=0;
        }
        if(mOffset_right<0){
            mOffset_right = 0;
        }
        mCurrentPoint.x = getCordiXFromIndex(m_iIndex);
        if (popUtil != null) {
            updatePopWindow(true, mCurrentPoint.x, mCurrentPoint.y, popUtil);
        }
    }

    public boolean isInRebackArea(){
        // Fixed at false in this class; the drag hint, the scroll resistance and the
        // reset-to-right paths all depend on it.
        return false;
    }


    public boolean isPageCanRequest() {
        // True while fewer than one screen of bars lies left of the window.
        return m_iStart < m_iScreenNum ;
    }

    public boolean isZoomAllInScreen() {
        // True when the first bar is visible and no bar is hidden on the right.
        return m_iStart == 0&&mOffset_right<=0;
    }

    public void resetParam(){
        // Returns to the newest bars with the cursor at 0, no vertical shift and no countdown
        // text.
        mOffset_right = 0;
        m_iStart = 0;
        m_iIndex = 0;
        mVerticalPriceOffset = 0;
        countDownText = "";
    }

    @Override
    protected boolean isPortrait() {
        // Fixed at true, so the portrait sizes are always used here.
        return true;
    }

    public void setStartIndexAdd(int add) {
        // Only positive shifts apply.
        if(add > 0) {
            m_iStart += add;
        }
    }

    public void onZoomStopped() {
        // Fixes the current width as the base for the next pinch, which calScaleWidth reads.
        m_iItemWidth_Base = m_iItemWidth;
    }
}
