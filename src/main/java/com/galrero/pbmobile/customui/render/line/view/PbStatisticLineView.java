/*
 * Draws and edits an interval-statistics overlay on a K-line chart: two vertical edges with a
 * filled band between them, a drag icon at each control point and a close icon at the top-left.
 * Drawing runs through drawIntervalStatistic, which places the two control points on the first
 * draw, snaps them to K-line data through the PbFFKLineView set by setLimit, builds the paths and
 * reports index changes to the IPStatisticTouchEvent listener. Touches go to the inner
 * TransformTouch tracker, which moves one point, one edge or the whole interval, and then to a
 * GestureDetector that handles taps on the close icon. The current PbStatisticLine and the
 * selected point and segment indices are shared by the draw code and the tracker. The line is
 * saved through getSwitchState and restored through onSwitchOver, and the next draw rescales it.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.IPStatisticTouchEvent;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.PbSwitchStateInterface;
import com.galrero.pbmobile.customui.render.klineview.PbFFKLineView;
import com.galrero.pbmobile.customui.render.line.IPLimitInput;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.lines.PbSegment;
import com.galrero.pbmobile.customui.render.line.lines.PbStatisticLine;
import com.galrero.pbmobile.customui.render.line.touch.TouchTracker;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 区间统计view
 */
public class PbStatisticLineView extends View implements PbSwitchStateInterface {
    public static final String TAG = "PbStatisticLineView";
    public static final String MTAG = "PbDrawingStaticView-Motion";

    /**
     * Both bitmaps come from the theme manager. dragBitmap's size sets the vertical clamp range,
     * the hit margin in assignStatisticBounds and the icon offset, so the draw code expects it to
     * be present.
     */
    private Bitmap closeBitmap;
    private Bitmap dragBitmap;
    /**
     * Rebuilt on every draw that has two edges, and hit-tested in onSingleTapConfirmed.
     */
    private RectF closeRectF;//关闭按钮可点击范围
    private TransformTouch tracker;
    /**
     * leftPath is always built from control point 0 and rightPath from control point 1, so they
     * need not be left and right on screen.
     */
    private Path leftPath;
    private Path rightPath;
    private Path selectedPath;
    private Path fillPath;

    private Paint defLinePaint;
    private Paint defFillPaint;
    private Paint selectedLinePaint;
    private Paint selectedFillPaint;
    private DashPathEffect mDashPathEffect;

    private GestureDetector gestureDetector;
    private PbStatisticImpl pbLineDrawStatistic;
    /**
     * 图线数据
     */
    private PbStatisticLine currentLineItem;
    /**
     * 接口回调控制类
     */
    private IPStatisticTouchEvent listener;
    private PbFFKLineView limitInput;
    private boolean bSwitchOver;
    /**
     * Vertical clamp range for control points, recomputed on each draw and also used by the
     * tracker while dragging.
     */
    private int mControlPointMinY;
    private int mControlPointMaxY;
    /**
     * Values compared with lastSelectedPointIndex, which indexes the control point list.
     */
    private static final int end = 1;
    private static final int start = 0;
    /**
     * Bar indices from the previous draw, used to report a change to the listener only when the
     * interval actually moves.
     */
    private int lastEndIndex;
    private int lastStartIndex;
    private int lastSelectedPointIndex;
    private int lastSelectedSegmentIndex;

    /**
     * Returns whichever of exactly two control points has the smaller x, or null for any other
     * count. For points at x=300 and x=100 it returns the second one. When both x values are
     * equal, this and getEndPoint both return the second point.
     */
    public PbPoint getStartPoint() {
        if (currentLineItem.getControlPoints() != null && currentLineItem.getControlPoints().size() == 2) {
            if (currentLineItem.getControlPoints().get(0).x < currentLineItem.getControlPoints().get(1).x) {
                return currentLineItem.getControlPoints().get(0);
            } else {
                return currentLineItem.getControlPoints().get(1);
            }
        }
        return null;
    }

    public PbPoint getEndPoint() {
        if (currentLineItem.getControlPoints() != null && currentLineItem.getControlPoints().size() == 2) {
            if (currentLineItem.getControlPoints().get(0).x > currentLineItem.getControlPoints().get(1).x) {
                return currentLineItem.getControlPoints().get(0);
            } else {
                return currentLineItem.getControlPoints().get(1);
            }
        }
        return null;
    }

    public PbStatisticLineView(Context context) {
        this(context, null);
    }

    public PbStatisticLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * The cast means the item must be a PbStatisticLine.
     */
    public void setLineItem(PbLineItem pbLineItem) {
        this.currentLineItem = (PbStatisticLine) pbLineItem;
        invalidate();
    }

    private void initData(Context context) {
        closeBitmap = PbThemeManager.getInstance().getBitmapByResourceId("pb_statistics_close");
        dragBitmap = PbThemeManager.getInstance().getBitmapByResourceId("pb_statistics_drag");
        initPaint();
        initPath();

        gestureDetector = new GestureDetector(context, new PbDrawViewGestureListener());//手势监听
        tracker = new TransformTouch();//拖动处理
    }

    private void initPaint() {
        this.defLinePaint = getInitLinePaint();
        this.defFillPaint = getInitFillPaint();
        // Dashes and gaps are each 3dp; only the selected line paint uses this effect.
        float[] imgArray = {PbViewTools.dip2px(3), PbViewTools.dip2px(3)};
        mDashPathEffect = new DashPathEffect(imgArray, 0);
        this.selectedLinePaint = getSelectedLinePaint();
        // The selected paints read mDashPathEffect, so they must be built after it is created.
        this.selectedFillPaint = getSelectedFillPaint();
    }

    /**
     * 默认线画笔
     */
    public Paint getInitLinePaint() {
        Paint paint = new Paint();
        paint.setColor(PbThemeManager.getInstance().getColorById("c_25_24"));
        paint.setStrokeWidth(PbViewTools.dip2px(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * 选中线画笔
     */
    private Paint getSelectedLinePaint() {
        Paint paint = new Paint();
        paint.setColor(PbThemeManager.getInstance().getColorById("c_25_24"));
        paint.setStrokeWidth(PbViewTools.dip2px(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(mDashPathEffect);
        return paint;
    }

    /**
     * 默认填充画笔
     */
    public Paint getInitFillPaint() {
        Paint paint = new Paint();
        paint.setColor(PbThemeManager.getInstance().getColorById("c_25_3"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * 选中填充画笔
     */
    private Paint getSelectedFillPaint() {
        Paint paint = new Paint();
        paint.setColor(PbThemeManager.getInstance().getColorById("c_25_3"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    private void initPath() {
        leftPath = new Path();
        rightPath = new Path();
        selectedPath = new Path();
        fillPath = new Path();
    }

    public void setLimit(IPLimitInput view) {
        if (view instanceof PbFFKLineView) {
            limitInput = (PbFFKLineView) view;
            setLayoutParams();
        }
    }

    /**
     * Resizes the view so its height equals the bottom of the chart's draw rect. A bottom of 0 is
     * treated as not yet laid out and skipped. Both this method and drawIntervalStatistic need
     * limitInput to be set.
     */
    private void setLayoutParams() {
        if (limitInput.getLimit() != null) {
            Rect rect = limitInput.getLimit().getRect();
            if (rect.bottom != 0) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = rect.bottom;
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        PbLog.d(TAG, "布局变化 ：onLayout: ");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        PbLog.d(TAG, "布局变化：onMeasure: ");
    }

    public PbRenderView.PbDrawLimit getDrawLimit() {
        if (limitInput != null) {
            return limitInput.getLimit();
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index bits, so a second finger gives ACTION_POINTER_DOWN,
        // not an unknown action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (tracker == null) {
            return super.onTouchEvent(event);
        }
        // Updates the tracker's current point before the switch, so down1 and move read this
        // event's coordinates.
        tracker.setCurrentPoints(event);
        PbLog.d(MTAG, "onTouchEvent: start=====================");

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                PbLog.d(MTAG, "MotionEvent.ACTION_DOWN");
                // A down outside the line's area goes to View's default handling. If that returns
                // false, Android sends no more events of this gesture here, and the chart below
                // can handle them.
                if (currentLineItem != null && currentLineItem.isInRectArea(event.getX(), event.getY())) {
                    tracker.down1();
                } else {
                    PbLog.d(MTAG, "onTouchEvent:不在范围内");
                    return super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PbLog.d(MTAG, "MotionEvent.ACTION_POINTER_DOWN");
                tracker.down2();
                break;
            case MotionEvent.ACTION_MOVE:
                PbLog.d(MTAG, "MotionEvent.ACTION_MOVE");
                tracker.move();
                break;
            case MotionEvent.ACTION_UP:
                PbLog.d(MTAG, "MotionEvent.ACTION_UP");
                tracker.up();

                break;
            default:
                break;
        }
        // The detector sees every event the tracker handled, so taps on the close icon are found
        // even after a drag began.
        gestureDetector.onTouchEvent(event);
        invalidate();
        PbLog.d(MTAG, " invalidate");
        PbLog.d(MTAG, "onTouchEvent:end=====================");

        // Returns true so the rest of the gesture keeps coming to this view.
        return true;
    }

    public void setController(PbStatisticImpl pbLineDrawStatistic) {
        this.pbLineDrawStatistic = pbLineDrawStatistic;
    }

    public void setStatisticTouchEvent(IPStatisticTouchEvent listener) {
        this.listener = listener;
    }

    @Override
    public Serializable getSwitchState() {
        PbLog.d("区间统计", "getSwitchState ");
        StatisticLineState lineItemState = new StatisticLineState();
        // Stores a clone, so later edits to the live line do not change the saved state.
        lineItemState.pbLineItem = currentLineItem.clone();//拷贝图线属性
        lineItemState.bSwitch = true;

        return lineItemState;
    }

    @Override
    public Serializable onSwitchOver(Bundle bundle) {
        PbLog.d("区间统计", "onSwitchOver ");
        StatisticLineState state = null;
        if (bundle != null) {
            // Reads the state saved by getSwitchState under the same key. bSwitchOver makes the
            // next draw rescale the restored points to the new draw rect.
            state = (StatisticLineState) bundle.getSerializable(getBundleKey());
            this.currentLineItem = (PbStatisticLine) state.pbLineItem;
            this.bSwitchOver = state.bSwitch;
        }
        return state;
    }

    @Override
    public String getBundleKey() {
        // The key must match the one used to store the state in the bundle, or the restore reads
        // nothing.
        return "PbStaticLineView";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIntervalStatistic(canvas);
    }

    private void resetPaths() {
        selectedPath.reset();
        leftPath.reset();
        rightPath.reset();
        fillPath.reset();
    }

    private boolean checkLineItemDirectlyAvailable() {
        return currentLineItem != null && currentLineItem.isControlPointsEnough();
    }

    /**
     * The order matters. The view is resized and clipped first. A line without enough points gets
     * default points. A restored line is rescaled. Every control point must then be placed on the
     * K-line by x, and live K-line data fetched, or the draw stops with nothing shown. Only after
     * that are the points clamped, the paths built and drawn, and the hit bounds updated.
     */
    protected void drawIntervalStatistic(Canvas canvas) {
        PbLog.d(TAG, "drawQJTJ: start————————————————————");
        setLayoutParams();//布局变化
        canvas.clipRect(getDrawLimit().getRect());
        if (!checkLineItemDirectlyAvailable()) {
            fillLineItemFirstTime();
        }
        // Runs once after a switch, since the flag is cleared here.
        if (bSwitchOver) {
            fillLineItemFromPreState();
            bSwitchOver = false;
        }

        // Keeps the centre of the drag icon half an icon inside the draw area. With top 0, bottom
        // 500 and an icon 40 wide, points stay between y=20 and y=480.
        mControlPointMinY = getDrawLimit().top + (dragBitmap.getWidth() >> 1);
        mControlPointMaxY = getDrawLimit().bottom - (dragBitmap.getWidth() >> 1);//拖动点最大范围
        PbLog.d(TAG, "drawQJTJ: mControlPointMinY=" + mControlPointMinY + ",mControlPointMaxY=" + mControlPointMaxY);
        if (currentLineItem == null) return;
        if (currentLineItem.controlPoints != null) {
            for (PbPoint pbPoint : currentLineItem.controlPoints) {
                if (!limitInput.locationPointXByKLine(pbPoint)) {
                    return;
                }
            }
        }

        //取实时k线数据
        if (!limitInput.getKLineInfo(getStartPoint(), getEndPoint(), !tracker.isDrawPointOrLine())) {
            return;
        }

        limitPointY();
        createPathFromControlPoints(getDrawLimit(), leftPath, rightPath, fillPath);
        //按照当前状态绘制不同样式图形
        drawPathByMode(canvas, tracker.mode);
        drawCloseButton(canvas, currentLineItem);
        assignStatisticBounds();

        // These bar indices follow the left-most and right-most points, not the list order.
        int iStartIndex = limitInput.getIndexFromCordiX(getStartPoint().x);
        int iEndIndex = limitInput.getIndexFromCordiX(getEndPoint().x);

        // The listener is told when either edge moves to another bar. It is also told on every
        // draw while the end sits on the last visible bar, m_iStart + m_iShowNum - 1, for example
        // bar 149 when 50 bars are shown from 100, so a live last bar keeps updating the
        // statistics.
        if (iStartIndex != lastStartIndex || iEndIndex != lastEndIndex ||
                iEndIndex == limitInput.m_iStart + limitInput.m_iShowNum - 1) {
            if (listener != null) {
                PbLog.d(TAG, "drawIntervalStatistic  pointMoving");
                listener.pointMoving(getStartPoint(), getEndPoint());
            }
        }

        lastStartIndex = iStartIndex;
        lastEndIndex = iEndIndex;
        PbLog.d(TAG, "drawQJTJ: end————————————————————");
    }

    /**
     * Scales point y values by the ratio of old to new draw height. With an old height of 400 and
     * a new one of 800 the ratio is 0.5, and y=100 becomes 200. If the old height is 0, every
     * point is put at half the new height.
     */
    private void fillLineItemFromPreState() {
        Rect oldRect = currentLineItem.limitRect;
        Rect limit = getDrawLimit().getRect();

        float ratio = (float) (oldRect.bottom - oldRect.top) / (limit.bottom - limit.top);
        PbLog.d(TAG, "fillLineItemFromPreState:ratio= " + ratio);
        if (ratio != 0) {
            for (int i = 0; i < this.currentLineItem.controlPoints.size(); i++) {
                currentLineItem.controlPoints.get(i).y = currentLineItem.controlPoints.get(i).y / ratio;
            }
        } else {
            for (int i = 0; i < this.currentLineItem.controlPoints.size(); i++) {
                currentLineItem.controlPoints.get(i).y = (limit.bottom - limit.top) / 2;
            }
        }
        if (listener != null) {
            // Tells the listener that statistics mode has been entered with the restored points,
            // just as a first-time fill does.
            listener.enterStatisticMode(currentLineItem.controlPoints.get(0), currentLineItem.controlPoints.get(1), limitInput);
        }
    }

    /**
     * Clamps each control point's y into the range set at the start of the draw. This runs after
     * the K-line lookup, which may have moved y.
     */
    private void limitPointY() {
        for (PbPoint pbPoint : currentLineItem.controlPoints) {
            //限制控制点纵向范围
            pbPoint.y = Math.max(mControlPointMinY, pbPoint.y);
            pbPoint.y = Math.min(mControlPointMaxY, pbPoint.y);
        }
    }

    /**
     * DRAG_ALL draws the band and both edges dashed, with no drag icons. While one point or edge
     * is dragged, the edge picked by the selected segment or point index is dashed and the other
     * stays solid. When idle, everything is drawn in the default style. In the last two cases the
     * fill is drawn after the icons, so it is painted over them.
     */
    private void drawPathByMode(Canvas canvas, int mode) {
        if (mode == TransformTouch.DRAG_ALL) {
            canvas.drawPath(fillPath, selectedFillPaint);
            canvas.drawPath(leftPath, selectedLinePaint);
            canvas.drawPath(rightPath, selectedLinePaint);
        } else if (mode == TransformTouch.DRAG_POINT || mode == TransformTouch.DRAG_LINE) {
            if (lastSelectedSegmentIndex == 0 || lastSelectedPointIndex == start) {
                canvas.drawPath(leftPath, selectedLinePaint);
                canvas.drawPath(rightPath, defLinePaint);
            } else if (lastSelectedSegmentIndex == 1 || lastSelectedPointIndex == end) {
                canvas.drawPath(leftPath, defLinePaint);
                canvas.drawPath(rightPath, selectedLinePaint);
            }
            drawControlPoints(canvas, currentLineItem);
            canvas.drawPath(fillPath, defFillPaint);

        } else {
            drawControlPoints(canvas, currentLineItem);
            canvas.drawPath(fillPath, defFillPaint);
            canvas.drawPath(leftPath, defLinePaint);
            canvas.drawPath(rightPath, defLinePaint);
        }
    }

    /**
     * Widens the hit box by one drag icon width on each side of the interval, or 5dp if the icon
     * is missing. Top and bottom come from the first edge, which spans the full draw rect.
     */
    private void assignStatisticBounds() {
        RectF bunds = new RectF();
        if (currentLineItem.bounds == null) {
            currentLineItem.bounds = new RectF();
        }
        if (currentLineItem.edges.size() == 2) {
            int windth = PbViewTools.dip2px(5);
            if (dragBitmap != null) {
                windth = dragBitmap.getWidth();
            }
            currentLineItem.bounds.left = getStartPoint().x - windth;
            currentLineItem.bounds.right = getEndPoint().x + windth;//增大区域范围

            currentLineItem.bounds.top = currentLineItem.edges.get(0).startY;
            currentLineItem.bounds.bottom = currentLineItem.edges.get(0).endY;
            PbLog.d(TAG, "drawQJTJ: bunds=" + bunds.toString());

        }
    }

    /**
     * Places default points at three-fifths of the width and at the right edge, both at half the
     * height. For a rect 1000 wide and 500 high, with integer division, that gives x=600 and
     * x=1000 at y=250. Each point is then passed through the K-line lookup before it is added. The
     * line also takes the market and contract ids of the current stock record.
     */
    private void fillLineItemFirstTime() {
        PbLog.d(TAG, "drawQJTJ: controlPoints.size=" + currentLineItem.controlPoints.size() + "，going to add controlPoint");
        this.currentLineItem.controlPoints.clear();

        PbStockRecord stockRecord = limitInput.getStockRecord();
        this.currentLineItem.marketId = stockRecord.MarketID;
        this.currentLineItem.contractId = stockRecord.ContractID;
        this.currentLineItem.extCode = stockRecord.ExchContractID;

        Rect rect = getDrawLimit().getRect();
        float startX = (rect.right - rect.left) / 5 * 3;
        float endX = (rect.right - rect.left);
        float yDefault = (rect.bottom - rect.top) / 2;

        PbPoint pbStartPoint = new PbPoint(startX, yDefault);
        limitInput.getKLineInfo(pbStartPoint);
        currentLineItem.addControlPoint(pbStartPoint);
        PbPoint pbEndPoint = new PbPoint(endX, yDefault);
        limitInput.getKLineInfo(pbEndPoint);
        currentLineItem.addControlPoint(pbEndPoint);

        if (listener != null) {
            listener.enterStatisticMode(pbStartPoint, pbEndPoint, limitInput);
        }
    }


    /**
     * Puts the close icon at the top of the left-most edge. closeRectF is refreshed here so tap
     * hit-testing follows the interval.
     */
    private void drawCloseButton(Canvas canvas, PbLineItem line) {
        if (line != null && line.edges != null && line.edges.size() == 2) {
            float left = Math.min(line.edges.get(0).startX, line.edges.get(1).startX);
            float top = line.edges.get(0).startY;
            float right = left + closeBitmap.getWidth();
            float bottom = top + closeBitmap.getHeight();
            PbLog.d(TAG, "drawCloseButton: top" + top);
            closeRectF = new RectF(left, top, right, bottom);
            canvas.drawBitmap(closeBitmap, left, top, null);
        }
    }

    /**
     * Clears the old paths and segment state, then rebuilds one full-height vertical edge per
     * control point, in list order, so segment i matches control point i. The fill rectangle is
     * ordered so its left is the smaller x. Any count other than two leaves every path empty.
     */
    protected void createPathFromControlPoints(PbRenderView.PbDrawLimit limit, Path left, Path right, Path fill) {
        if (currentLineItem == null) {
            return;
        }

        resetPaths();
        this.currentLineItem.clearStateBeforeInvalid();
        Rect rect = limit.getRect();
        if (currentLineItem.controlPoints.size() == 2) {
            PbPoint pbStartPoint = currentLineItem.controlPoints.get(0);
            PbPoint pbEndPoint = currentLineItem.controlPoints.get(1);
            PbLog.d(TAG, "drawQJTJ:pbStartPoint= " + pbStartPoint.toString());
            PbLog.d(TAG, "drawQJTJ:pbEndPoint= " + pbEndPoint.toString());
            this.currentLineItem.addEdgeSegment(pbStartPoint.x, rect.top, pbStartPoint.x, rect.bottom);//x为竖直线
            this.currentLineItem.addEdgeSegment(pbEndPoint.x, rect.top, pbEndPoint.x, rect.bottom);
            left.moveTo(pbStartPoint.x, rect.top);
            left.lineTo(pbStartPoint.x, rect.bottom);
            right.moveTo(pbEndPoint.x, rect.top);
            right.lineTo(pbEndPoint.x, rect.bottom);

            if (pbStartPoint.x < pbEndPoint.x) {
                fill.addRect(pbStartPoint.x, rect.top, pbEndPoint.x, rect.bottom, Path.Direction.CW);
            } else {
                fill.addRect(pbEndPoint.x, rect.top, pbStartPoint.x, rect.bottom, Path.Direction.CW);
            }
        }
    }

    // 画标记状态的点
    private void drawControlPoints(Canvas canvas, PbLineItem line) {
        LinkedList<PbPoint> points = line.getControlPoints();
        if (points == null) {
            return;
        }
        if (points.isEmpty()) {
            return;
        }
        for (PbPoint point : points) {
            float left = point.x - (dragBitmap.getWidth() >> 1);
            float top = point.y - (dragBitmap.getHeight() >> 1);
            canvas.drawBitmap(dragBitmap, left, top, null);
        }
    }

    /**
     * Drops the chart, listener and line. Drawing needs limitInput again, so setLimit must be
     * called before the next draw.
     */
    public void clearData() {
        limitInput = null;
        this.listener = null;
        currentLineItem = null;
    }

    public void onActionUp() {
    }


    /**
     * Tracks one-finger drags and chooses one of three modes on touch down. It edits
     * currentLineItem in place and reports each move to the listener. up clears the mode and the
     * outer selection indices, so the next draw goes back to the default style.
     */
    class TransformTouch extends TouchTracker {
        private static final int NONE = 0;
        private static final int DRAG_ALL = 1;
        private static final int DRAG_POINT = 2;
        private static final int DRAG_LINE = 5;
        private static final float MIN_ZOOM = 10f;
        private static final float MAX_DY = 70f;

        private int mode;

        private final PointF downPoint;
        private PbLineItem lastLineItem;

        public PointF centerPoint;

        private PointF lastPoint;
        boolean pointOnSide = false;

        public boolean isDrawPointOrLine() {
            return (mode == DRAG_POINT || mode == DRAG_LINE);
        }

        /**
         * Starts with no selection, so drawPathByMode sees -1 until the first touch.
         */
        public TransformTouch() {
            mode = NONE;
            downPoint = new PointF();
            centerPoint = new PointF();
            lastSelectedPointIndex = -1;
            lastSelectedSegmentIndex = -1;
        }


        /**
         * The point hit-test wins over the edge hit-test. If neither hits, the touch drags the
         * whole interval. The clone taken here is the snapshot that whole-interval drags work
         * from.
         */
        @Override
        public void down1() {
            super.down1();

            downPoint.set(curPoint);
            // lastPoint refers to the same object as downPoint, so move computes dx from the
            // touch-down position: the total drag so far, not a per-event step.
            lastPoint = downPoint;

            if (currentLineItem == null
                    || !currentLineItem.isInRectArea(downPoint.x, downPoint.y)) {
                return;
            }
            lastLineItem = currentLineItem.clone();


            mode = NONE;
            lastSelectedPointIndex = currentLineItem.findSelectedPoint(downPoint);

            lastSelectedSegmentIndex = findSelectLine(downPoint);
            PbLog.d(TAG, "down1: mode=NONE select point=" + lastSelectedPointIndex + "，select segment=" + lastSelectedSegmentIndex);
            if (lastSelectedPointIndex != -1) {
                mode = DRAG_POINT;
                PbLog.d(TAG, "down1: mode=DRAG_POINT");
            } else if (lastSelectedSegmentIndex != -1) {
                mode = DRAG_LINE;
                PbLog.d(TAG, "down1: mode=DRAG_LINE");
            } else {
                mode = DRAG_ALL;
                PbLog.d(TAG, "down1: mode=DRAG_ALL");
            }
        }

        /**
         * Only vertical edges are tested. A touch hits when its x is within 10dp of the edge, with
         * the bounds cast to int. With an edge at x=300 and 10dp equal to 30px, x must lie
         * strictly between 270 and 330. When both edges are in range, the first in the list wins.
         */
        private int findSelectLine(PointF curPoint) {
            if (currentLineItem.edges == null) return -1;
            int size = currentLineItem.edges.size();
            for (int i = 0; i < size; i++) {
                PbSegment edge = currentLineItem.edges.get(i);
                if (edge.startX == edge.endX) {
                    int space = PbViewTools.dip2px(10);
                    if (curPoint.x > (int) (edge.startX - space) && curPoint.x < (int) (edge.startX + space)) {
                        PbLog.d(TAG, "findSelectLine: i=" + i);
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Snaps a dragged point to K-line data, passing the bar index of the other end of the
         * interval as the limit. The flag is true when the start is dragged and false when the end
         * is. The y value is clamped whether or not the lookup succeeds. null is returned when no
         * data is found.
         */
        private PbPoint attachDragPoint(PbPoint pbPoint) {
            boolean dataFound = false;
            int startX;
            if ((lastSelectedPointIndex == start) || (lastSelectedSegmentIndex == 0)) {
                startX = limitInput.getIndexFromCordiX(getEndPoint().x);
                dataFound = limitInput.getKLineInfo(pbPoint, true, startX, true);

            } else if ((lastSelectedPointIndex == end) || (lastSelectedSegmentIndex == 1)) {
                startX = limitInput.getIndexFromCordiX(getStartPoint().x);
                dataFound = limitInput.getKLineInfo(pbPoint, false, startX, true);
            }
            //限制拖动点纵向范围
            pbPoint.y = Math.max(mControlPointMinY, pbPoint.y);
            pbPoint.y = Math.min(mControlPointMaxY, pbPoint.y);

            if (!dataFound) {
                return null;
            }
            return pbPoint;
        }


        @Override
        public void move() {
            super.move();
            if (currentLineItem == null) {
                return;
            }

            // Small moves below the tracker's distance threshold are ignored, so a tap does not
            // shift the line.
            if (!isEnoughDistance()) {
                return;
            }
            float dx = curPoint.x - lastPoint.x;

            switch (mode) {
                // Works from the snapshot taken on touch down, via clonePoints with the current
                // item, then applies the total horizontal offset. Dragging the whole interval
                // never changes y.
                case DRAG_ALL:
                    lastLineItem.clonePoints(currentLineItem);
                    dragLineItem(currentLineItem, dx, 0);
                    if (listener != null) {
                        listener.pointMoving(getStartPoint(), getEndPoint());
                    }
                    break;
                case DRAG_POINT:
                    if (lastSelectedPointIndex != -1) {
                        PbPoint pbPoint = new PbPoint(curPoint.x, curPoint.y);
                        pbPoint = attachDragPoint(pbPoint);
                        currentLineItem.replaceControlPoint(pbPoint, lastSelectedPointIndex);
                        if (listener != null) {
                            listener.pointMoving(getStartPoint(), getEndPoint());
                        }
                    }
                    break;
                case DRAG_LINE:
                    // For an edge drag, the control point whose x equals the chosen edge's x keeps
                    // its y, and only x follows the finger. Because edges are built in control
                    // point order, the segment index is also the control point index to replace.
                    if (lastSelectedSegmentIndex == -1 || lastSelectedSegmentIndex < 0 || lastSelectedSegmentIndex >= currentLineItem.edges.size()) {
                        return;
                    }
                    PbPoint pbPoint = null;
                    for (PbPoint pbPoint1 : currentLineItem.controlPoints) {
                        if (currentLineItem.edges.get(lastSelectedSegmentIndex).startX == pbPoint1.x) {
                            pbPoint = pbPoint1;
                            break;
                        }
                    }
                    if (pbPoint != null) {
                        PbPoint pbPoint1 = new PbPoint(curPoint.x, pbPoint.y);
                        pbPoint1 = attachDragPoint(pbPoint1);
                        currentLineItem.replaceControlPoint(pbPoint1, lastSelectedSegmentIndex);
                        if (listener != null) {
                            listener.pointMoving(getStartPoint(), getEndPoint());
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * dx is first limited so the leading point does not pass the data boundary. Every point is
         * then offset and snapped to K-line data one by one.
         */
        private void dragLineItem(PbLineItem line, float dx, float dy) {
            PbLog.d(TAG, "dragLineItem. dx:" + dx + " dy:" + dy);
            dx = getBoundaryOffsetX(line, dx, dy);

            for (PbPoint point : line.controlPoints) {
                point.offset(dx, dy);
            }

            for (PbPoint point : line.getControlPoints()) {
                attachPoint(point);
            }
        }

        /**
         * The point is snapped in place by the chart lookup. null only means no data was found;
         * callers here ignore the return value.
         */
        @Override
        protected PbPoint attachPoint(PbPoint point) {
            if (limitInput.getKLineInfo(point, true)) {
                return point;
            }
            return null;
        }

        @Override
        protected boolean isOutOfBoundary(float x, float y) {
            return limitInput.isPointOutOfDataBoundary(x, y, true);
        }

        @Override
        public void down2() {

        }

        @Override
        public void up() {
            resetState();
        }

        @Override
        protected void resetState() {
            super.resetState();
            mode = NONE;
            lastSelectedPointIndex = -1;
            lastSelectedSegmentIndex = -1;
            pointOnSide = false;
        }


        // get actual horizontal offset - counter boundary
        private float getBoundaryOffsetX(PbLineItem line, float dx, float dy) {

            if (line.controlPoints.size() > 0) {
                PbPoint pointToBeMove = getStartPoint();//=leftPoint
                for (PbPoint point : line.controlPoints) {
                    if (dx > 0 ? (point.x > pointToBeMove.x) :
                            (point.x < pointToBeMove.x)) {
                        pointToBeMove = point;
                    }
                }
                float validX = pointToBeMove.x + dx;
                float validY = pointToBeMove.y + dy;

                if (isOutOfBoundary(validX, validY)) {
                    PbPoint copyPoint = new PbPoint(validX, validY);
                    attachPoint(copyPoint);

                    float offsetX = copyPoint.x - pointToBeMove.x;

                    PbLog.d(TAG, " getBoundaryOffsetX().  meet boundary, original dx:" + dx + " new offset x:" + offsetX);
                    dx = offsetX;
                }
            }

            return dx;
        }

    }

    // -------手势事件------------
    public class PbDrawViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown lets the detector go on to recognise taps for this gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onDown.");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            PbLog.d(MTAG, "GestureDetector. onShowPress.");
        }

        @Override
        public void onLongPress(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onLongPress.");

            super.onLongPress(e);
        }

        /**
         * Scrolls are consumed here because the drag is already handled by the tracker in
         * onTouchEvent.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            PbLog.d(MTAG, "GestureDetector. onScroll.");

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            PbLog.d(MTAG, "GestureDetector. onFling.");

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onDoubleTap.");

            return super.onDoubleTap(e);
        }

        /**
         * A confirmed single tap inside the last drawn close icon asks the owner to remove the
         * line. The tap is never treated as a drag.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onSingleTapConfirmed");
            if (closeRectF != null) {
                if (closeRectF.contains(e.getX(), e.getY())) {
                    if (mRemoveCallback != null) {
                        mRemoveCallback.onRemove();
                    }
                    PbLog.d(MTAG, "up: 关闭");
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }


    /**
     * Set by the owner. It is called only from a tap on the close icon.
     */
    public RemoveCallback mRemoveCallback;

    public void setRemoveCallback(RemoveCallback removeCallback) {
        this.mRemoveCallback = removeCallback;
    }

    /**
     * Holds what is saved across a switch: a clone of the line and a flag telling onSwitchOver
     * that the state came from a switch.
     */
    static class StatisticLineState implements Serializable {
        PbLineItem pbLineItem;
        boolean bSwitch;
    }
}
