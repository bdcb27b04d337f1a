/*
 * Draws user-made chart lines over a chart area and turns touches into creating, selecting,
 * dragging and editing them. Finished lines live in pelList; onDraw walks that list, rebuilds five
 * shared Path objects per line from the draw limit supplied by IPLimitInput, strokes them, then
 * adds control points and price labels, and draws any in-progress line last. The integer drawState
 * decides who handles touches: in states 1 and 5 the inner TransformTouch selects, drags and edits
 * points with a magnifier, otherwise DrawTouch does. Both trackers are given this view as their
 * ITrackDataSaver, through which lines are created, saved, selected and moved between states.
 * Toolbar events arrive through DrawSelectionListener, and every state change is reported to the
 * focus listener.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.PbRenderView;
import com.galrero.pbmobile.customui.render.line.Distance;
import com.galrero.pbmobile.customui.render.line.DrawSelectionListener;
import com.galrero.pbmobile.customui.render.line.IPLimitInput;
import com.galrero.pbmobile.customui.render.line.ITrackDataSaver;
import com.galrero.pbmobile.customui.render.line.PbLineConstants;
import com.galrero.pbmobile.customui.render.line.PbLineFocusChangeListener;
import com.galrero.pbmobile.customui.render.line.PbPoint;
import com.galrero.pbmobile.customui.render.line.data.Pen;
import com.galrero.pbmobile.customui.render.line.data.Setting;
import com.galrero.pbmobile.customui.render.line.lines.PbHorizontalLine;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.lines.PbLineRefText;
import com.galrero.pbmobile.customui.render.line.touch.DrawTouch;
import com.galrero.pbmobile.customui.render.line.touch.TouchTracker;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class PbDrawingView extends View implements ITrackDataSaver, DrawSelectionListener {
    public static final String MTAG = "Motion";
    public static final String TAG = "PbDrawingView";

    int currentLineType;
    /**
     * Values set in this class are 1 (nothing selected or drawn), 2 (line type chosen, waiting for
     * the first touch), 3 (a line is being drawn in drawingPel) and 5 (a finished line is selected
     * in selectedPel); only setDrawState writes it.
     */
    int drawState;

    // 线条列表
    private LinkedList<PbLineItem> pelList;

    /**
     * Change it through setSelectedPel so the previously selected item has its selected flag
     * cleared; assigning directly, as the delete operations do, leaves flags as they are.
     */
    public PbLineItem selectedPel = null;// 选中的图形
    //当前正在绘制的对象
    public PbLineItem drawingPel = null;

    /**
     * These paths are shared by every line: invalidLinePath resets and refills them for one item
     * at a time, so each item must be stroked before the next item is built.
     */
    public Path linePath;
    public Path refPath;
    public Path selectedGuildPath;
    public Path fillPath;
    public Path selectedFillPath;
    /**
     * Set by any operation click and by entering state 3 or 5; only setLineItems clears it, so it
     * reports edits since the last load.
     */
    boolean lineChanged;
    boolean isVolumingTime;// 正处于音量键调整状态
    boolean isEditMode;

    Handler handler;

    IPMagnifierTouchEvent magnifierEvent;// 放大镜
    // paints :文字画笔，线条画笔，形状填充画笔，引导线画笔，控制点画笔
    private Paint drawTextPaint, drawPathPaint, drawFillPaint, guildLinePaint, controlDotsPaint;
    int fontHeight;
    DrawTouch drawTracker;// 绘制跟踪器
    TransformTouch transformTracker;// 变换跟踪器
    IPLimitInput limitInput;// 数据接口
    /**
     * Reused for each label in drawRefString to avoid building a new string buffer per frame.
     */
    StringBuilder sb = new StringBuilder();

    PbLineFocusChangeListener focusChangeListener;

    public PbDrawingView(Context context) {
        super(context, null);
        initCanvas();
    }

    public PbDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCanvas();
    }

    /**
     * 是否处于编辑框唤起的编辑模式
     */
    public void setEditMode(boolean isEditMode) {
        // Entering edit mode always drops back to state 1 without clearing selectedPel, and the
        // listener is told the view is unfocused.
        this.isEditMode = isEditMode;
        setDrawState(1);
        invalidate();
    }

    /**
     * 设置已完成的绘制线条List。
     * 先将原始数据清空pelList.clear()，然后将传进来的lineItems添加进去；
     * lineChanged：线条发生改变，通常用于判断当前是否可以保存；
     * 然后设置选中的线为空；
     * 设置绘制状态READY
     * 线为空时也可以刷新页面，清除上一次绘制的线
     */
    public void setLineItems(LinkedList<PbLineItem> lineItems) {
        if (null == pelList) {
            pelList = new LinkedList<>();
        }
        // The list is refilled in place rather than replaced, so references obtained earlier from
        // getLineItems(false) or getLinesInCanvas see the new content.
        pelList.clear();
        if (lineItems != null) {
            pelList.addAll(lineItems);
        }
        PbLog.d("PbLineDataManager", " setLineItems. size:" + pelList.size());

        // 设置线条没有发生变化
        lineChanged = false;
        setSelectedPel(null);

        setDrawState(1);
        invalidate();
    }

    /**
     * 音量键调数值--------
     */
    public void onVolumeUp() {
        tuneVolume(true);
    }

    public void onVolumeDown() {
        tuneVolume(false);
    }

    private void tuneVolume(boolean increase) {
        // Volume keys only act when a line is selected and one of its control points is selected;
        // in every other state the key press is ignored.
        if (drawState == 5 && selectedPel != null) {
            PbPoint selectedPoint = selectedPel.getSelectedPoint();
            if (selectedPoint != null) {
                PbLog.d(TAG, " tune volume before tuned: price:" + selectedPoint.price + " y:" + selectedPoint.y);
                // limitInput performs the actual step on the point; the logs before and after show
                // its price and y so the adjustment can be followed.
                limitInput.onTuneVolume(selectedPoint, increase);
                PbLog.d(TAG, " tune volume after tuned: price:" + selectedPoint.price + " y:" + selectedPoint.y);
                startMagnifying(selectedPoint);
                invalidate();
            }
        }
    }

    private void startMagnifying(PbPoint selectedPoint) {
        // The magnifier is opened and immediately updated at the tuned point, then closed by the
        // timer rather than by a finger lift.
        transformTracker.setTrackSaver(this);
        transformTracker.gotoMagnifyMode(selectedPoint);
        transformTracker.getMagnified(selectedPoint);
        startDismissTiming();
    }

    private void startDismissTiming() {
        if (handler == null) {
            handler = new Handler();
        }
        // Clearing pending callbacks restarts the countdown, so holding or repeating the key keeps
        // the magnifier open: presses at 0 s and 1.5 s close it at 3.5 s.
        handler.removeCallbacksAndMessages(null);
        isVolumingTime = true;
        // Runs on the looper of the thread that created the handler, two seconds after the last
        // volume press.
        handler.postDelayed(() -> {
            isVolumingTime = false;
            quitMagnifying();
        }, 2000);
    }

    private void quitMagnifying() {
        transformTracker.quitMagnifyMode(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending magnifier close so it cannot run after the view has left the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 返回已完成的绘制图线
     */
    public LinkedList<PbLineItem> getLineItems(boolean cloneNeeded) {
        // With cloneNeeded each item is cloned, so edits to the result do not touch the drawn
        // lines; without it the live list is returned and any change shows on the next redraw.
        if (cloneNeeded) {
            LinkedList<PbLineItem> cloneList = new LinkedList<>();
            if (pelList != null) {
                for (PbLineItem line : pelList) {
                    cloneList.add(line.clone());
                }
            }
            return cloneList;
        }
        return this.pelList;
    }

    public LinkedList<PbLineItem> getCopyLineItemsForSave() {
        // Deselecting first clears the selected flag on the items, because the new list holds the
        // same item objects, not copies.
        setSelectedPel(null);
        LinkedList<PbLineItem> cloneList = new LinkedList<>();
        cloneList.addAll(pelList);
        return cloneList;
    }

    /**
     * 画面上正在使用的所有图线
     */
    public List<PbLineItem> getLinesInCanvas() {
        return pelList;
    }

    @Override
    public boolean isOutOfBoundary(float x, float y) {
        // Delegates to the data source; TransformTouch uses it when limiting how far a dragged
        // line can travel in x.
        return limitInput.isPointOutOfDataBoundary(x, y);
    }

    public boolean isLineChanged() {
        PbLog.d(TAG, "isLineChanged: " + lineChanged);
        return lineChanged;
    }

    private void initCanvas() {
        pelList = new LinkedList<>();
        initPaint();
        // At construction no focus listener is registered yet, so this only records state 1 and
        // shows the debug toast.
        setDrawState(1);
        transformTracker = new TransformTouch();
        drawTracker = new DrawTouch();
        initPath();
    }

    private void initPaint() {
        drawTextPaint = PbLineConstants.getInitTextPaint();
        drawPathPaint = PbLineConstants.getInitPathPaint();
        drawFillPaint = PbLineConstants.getInitFillPaint();
        guildLinePaint = PbLineConstants.getInitGuildPathPaint();
        controlDotsPaint = PbLineConstants.getInitControlDotsPaint();
        fontHeight = PbLineConstants.getFontHeight(getContext());
    }

    private void initPath() {
        linePath = new Path();
        refPath = new Path();
        selectedGuildPath = new Path();
        fillPath = new Path();
        selectedFillPath = new Path();
    }

    //产生线条的关注者
    public void setDrawFocusListener(PbLineFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    public void onLineSelected(int lineType) {
        setLineType(lineType);
    }

    @Override
    public void onPaintSelected(Pen pen) {
        if (pen != null && selectedPel != null) {
            selectedPel.paintAttrs.setAttr(pen);
            invalidate();
        }
    }

    @Override
    public void onSettingChanged(Setting setting) {
        if (setting != null && selectedPel != null) {
            PbLog.d(TAG, "onSettingChanged: " + setting.toString());
            selectedPel.setting = setting;
            invalidate();
        }
    }

    /**
     * 获取参数中传入的线条操作数
     *
     * @param operateId
     */
    @Override
    public void onOperateClick(int operateId) {
        // Every operation id, including ones that find nothing to act on, marks the lines as
        // changed.
        lineChanged = true;

        if (operateId == 9) {
            // 完成
            drawTracker.completeDrawing();
            invalidate();
        } else if (operateId == 8) {
            // 取消
            drawTracker.cancelDrawing();
            setDrawState(1);
            invalidate();
        } else if (operateId == 1) {
            // 锁定
            if (selectedPel != null) {
                selectedPel.setLocked(true);
                setDrawState(5);
                invalidate();
            }
        }else if (operateId == 2) {
            // 解锁
            if (selectedPel != null) {
                selectedPel.setLocked(false);
                setDrawState(5);
                invalidate();
            }
        } else if (operateId == 3) {
            // 删除当前图线
            if (selectedPel != null) {
                // The item is removed by reference; selectedPel is nulled directly, so the removed
                // item keeps its own selected flag.
                pelList.remove(selectedPel);
                selectedPel = null;
                setDrawState(1);
                invalidate();
            }
        } else if (operateId == 4) {
            // 删除所有图线
            pelList.clear();
            selectedPel = null;
            setDrawState(1);
            invalidate();
        } else if (operateId == 5) {
            // 隐藏所有图线
            if (pelList != null) {
                for (PbLineItem item : pelList) {
                    // Bit 0x200 is set on each item's state for hide and cleared for show; other
                    // bits of state are left untouched.
                    item.state |= 0x200;
                }
                setDrawState(1);
                invalidate();
            }
        } else if (operateId == 6) {
            // 显示所有图线
            if (pelList != null) {
                // After showing lines again, the view returns to state 5 only if some item still
                // carries the selected flag, so the toolbar focus follows it.
                boolean isAnyLineSelected = false;

                for (PbLineItem item : pelList) {
                    item.state &= ~0x200;
                    if (item.isSelected()) {
                        isAnyLineSelected = true;
                    }
                }
                // 若当前图线状态为选中状态
                if (isAnyLineSelected){
                    setDrawState(5);
                } else{
                    setDrawState(1);
                }
                invalidate();
            }
        } else if (operateId == 7) {
            // 删除当前点
            if (selectedPel != null) {
                selectedPel.removeSelectedPoint();
                setDrawState(5);
                invalidate();
            }
        }
    }

    /**
     * 根据LineType设置当前要绘制的图线类型，并进入绘制准备状态
     */
    public void setLineType(int lineType) {
        // A new line type is accepted only in states 1, 2 and 5; while a line is being drawn
        // (state 3) the request is ignored.
        if (drawState == 1 || drawState == 5
                || drawState == 2) {
            this.currentLineType = lineType;
            setDrawState(2);
            // The draw tracker is primed and any selection dropped, so the next touch starts a
            // fresh line of currentLineType.
            drawTracker.drawReady();
            setSelectedPel(null);
        }
    }

    public void setLimit(IPLimitInput limitInput) {
        if (null == limitInput) {
            return;
        }
        this.limitInput = limitInput;
        if (this.limitInput != null && this.limitInput.getLimit() != null) {
            Rect rect = this.limitInput.getLimit().getRect();
            // A limit rectangle with a non-zero bottom resizes this view's height to that bottom;
            // this expects the view to already have layout params, as it does once placed in a
            // parent.
            if (rect.bottom != 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = rect.bottom;
                setLayoutParams(params);
            }
        }
    }

    /**
     * 设置放大镜接口
     */
    public void setMagnifierListener(IPMagnifierTouchEvent magnifierEvent) {
        this.magnifierEvent = magnifierEvent;
    }

    /**
     * 保存新生成的线条
     */
    @Override
    public void saveNewLineItem(PbLineItem pelNew) {
        // Called by a tracker when a line is completed; the new line goes to the end of the list,
        // so it is drawn on top and wins ties in touch selection.
        PbLog.d(TAG, " add new line item:" + pelNew.toString());
        pelList.add(pelNew);
        setSelectedPel(pelNew);
    }

    /*
     * 新建线条
     * PbLineItem.createNewLine（）为工厂函数，按当前线条类型生成线条
     * */
    @Override
    public PbLineItem getNewLine() {
        PbLineItem newLine = PbLineItem.createNewLine(currentLineType);
        // Without a limit source or stock record the line is returned with no market or contract
        // fields set.
        if (limitInput != null && limitInput.getStockRecord() != null) {
            //将当前合约信息绑定到新线条
            PbStockRecord stockRecord = limitInput.getStockRecord();
            newLine.marketId = stockRecord.MarketID;
            newLine.contractId = stockRecord.ContractID;
            newLine.extCode = stockRecord.ExchContractID;
        }
        return newLine;
    }

    public void tapOnBlankSpace() {
        if (drawState == 5) {
            setSelectedPel(null);
            setDrawState(1);
            invalidate();
        }
    }

    @Override
    public PbPoint attachKlineInfoToPoint(PbPoint point) {
        // Returns the same point when the data source could place it on the K line, otherwise null
        // so the caller can reject it.
        if (limitInput.getKLineInfo(point)) {
            return point;
        }
        return null;
    }

    /**
     * 设置当前选中的线条
     * @param item
     */
    public void setSelectedPel(PbLineItem item) {
        //如果设定的线条与当前选中的相同，则没必要再处理一次。
        if (selectedPel == item) {
            return;
        }
        // 取消原选中线条的选中状态
        if (selectedPel != null) {
            selectedPel.setSelected(false);
        }
        selectedPel = item;
        //将当前item设置为选中状态
        if (selectedPel != null) {
            selectedPel.setSelected(true);
        }
    }

    @Override
    public PbLineItem getSelected() {
        return selectedPel;
    }

    @Override
    public void setDrawingPel(PbLineItem pel) {
        drawingPel = pel;
        setDrawState(3);
    }

    public void clearDrawingView() {
        drawingPel = null;
        setDrawState(1);
    }

    private void setDrawState(int state) {
        drawState = state;
        // The toast text comes from PbCanvasState's name map; the listener then gets the focused
        // line for states 5 and 3 and an unfocus call with the state for the rest.
        PbToastUtils.showDebugToast("状态：" + PbCanvasState.mapName.get(drawState));
        if (focusChangeListener != null) {
            if (state == 5) {
                focusChangeListener.onLineFocus(selectedPel);
            } else if (state == 3) {
                focusChangeListener.onLineFocus(drawingPel);
            } else {
                focusChangeListener.onLineUnFocus(state);
            }
        }
        // 进入绘制或修改状态即视为图线已改变。
        if (drawState == 3 || drawState == 5) {
            lineChanged = true;
        }
    }

    @Override
    public void setDrawFinish() {
        setDrawState(5);
    }

    /**
     * 点击某条线后，找到该线条；
     * @param foundPel
     */
    @Override
    public void findSelectedLine(PbLineItem foundPel) {
        // A null result from a tap clears the selection and returns to state 1; a found line
        // becomes selected and the state goes to 5.
        if (null == foundPel) {
            setSelectedPel(null);
            setDrawState(1);
        } else {
            setSelectedPel(foundPel);
            setDrawState(5);
        }
    }

    public PbRenderView.PbDrawLimit getDrawLimit() {
        if (limitInput != null) {
            return limitInput.getLimit();
        }
        return null;
    }

    /**
     * 判断当前点是否落在某条线上
     * */
    protected boolean isLineTouched(float x, float y) {
        if (null == pelList && pelList.isEmpty()) {
            return false;
        }
        for (PbLineItem item : pelList) {
            if (!item.isHidden() && item.isInRegion(x, y)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 获取当前绘制跟踪器，当前绘制状态为拖动或查看(MODIFIED、READY），表示没有在绘制线条，跟踪器为TransformTouch，
     * 否则为DrawTouch
     * */
    private TouchTracker getDrawTracker() {
        // States 1 and 5 use the transform tracker; states 2 and 3 use the draw tracker.
        if (drawState == 5 || drawState == 1) {
            return transformTracker;
        }
        return drawTracker;
    }

    /**
     * PbDrawingView  屏幕触摸事件
     * */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //  获取触摸动作
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        PbLog.d(TAG, " state:" + PbCanvasState.mapName.get(drawState));
        // 获取当前绘制跟踪器类
        TouchTracker tracker = getDrawTracker();
        if (tracker == null) {
            return super.onTouchEvent(event);
        }
        //如果没有触摸到任何线条，就把该事件交给下面的视图处理
        if (drawState == 1 && !isLineTouched(event.getX(), event.getY())) {
            return super.onTouchEvent(event);
        }

        // The tracker is bound to this view and given the current pointer positions before any
        // action is dispatched to it.
        tracker.setTrackSaver(this);
        // 设置当前两个触摸点的绝对x,y值
        tracker.setCurrentPoints(event);

        //状态DRAW_CONFIG -->DRAW_DOING
        if (drawState == 2) {
            setDrawState(3);
        }
        switch (action) {//根据不同的触摸事件，交由跟踪器去处理；
            case MotionEvent.ACTION_DOWN:
                PbLog.d(MTAG, " GestureDetector. MotionEvent.ACTION_DOWN");
                // 选中状态下点击的地方没有图线，则交给下面的视图处理
                if (drawState == 5 && !isLineTouched(event.getX(), event.getY())) {
                    return super.onTouchEvent(event);
                }
                tracker.down1();
                break;
            case MotionEvent.ACTION_UP:
                PbLog.d(MTAG, " GestureDetector. MotionEvent.ACTION_UP");
                tracker.up();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PbLog.d(MTAG, " GestureDetector. MotionEvent.ACTION_POINTER_DOWN");
                tracker.down2();
                break;
            case MotionEvent.ACTION_MOVE:
                PbLog.d(MTAG, " GestureDetector. MotionEvent.ACTION_MOVE");
                tracker.move();
                break;
        }
        // Actions not listed, such as a second finger lifting, reach no tracker method but are
        // still consumed and trigger a redraw.
        invalidate();
        return true;
    }

    public boolean isLineDragging() {
        // True only while a selected line is being moved as a whole, not while a single control
        // point is dragged.
        return drawState == 5 && transformTracker.isLineDragging();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLines(canvas, getDrawLimit());
    }

    /**
     * 重新设置路径path，线条的路径：
     * 线条路径：
     * 引导线路径
     * 填充路径
     * 选中的填充路径
     */
    private void resetPaths() {
        selectedGuildPath.reset();
        refPath.reset();
        linePath.reset();
        fillPath.reset();
        selectedFillPath.reset();
    }

    /**
     * 绘制所有线段
     * */
    public void drawLines(Canvas canvas, PbRenderView.PbDrawLimit drawLimit) {
        if (drawLimit == null) {
            return;
        }

        // Drawing is clipped to the limit rectangle so lines never paint outside the chart area.
        canvas.clipRect(getDrawLimit().getRect());
        ListIterator<PbLineItem> pelListItr = pelList.listIterator();
        //依次遍历，获取每一个线条的path,并绘制
        while (pelListItr.hasNext()) {
            PbLineItem pelItem = pelListItr.next();
            if (pelItem.isHidden()) {
                continue;
            }
            // 获取路径Path
            invalidLinePath(drawLimit, pelItem, true);
            //将pelItem中的paintAttrs属性设置给GuildLinePaint，drawTextPaint，drawPathPaint，drawFillPaint
            PbLineConstants.setPaintAttr(drawPathPaint, drawFillPaint, guildLinePaint, drawTextPaint,
                    pelItem.paintAttrs);
            //使用路径使用自定义的画笔drawPathPaint绘制当前线条
            canvas.drawPath(linePath, drawPathPaint);
            canvas.drawPath(refPath, guildLinePaint);
            canvas.drawPath(fillPath, drawFillPaint);

            //如果当前线条被选中
            if (pelItem.isSelected()) {
                // Selection highlights are stroked only for the selected item, using the fill and
                // guide paints just set from that item's attributes.
                canvas.drawPath(selectedFillPath, drawFillPaint);
                canvas.drawPath(selectedGuildPath, guildLinePaint);
            }

            //绘制选中线条的控制点
            if (pelItem.isSelected()) {
                drawControlPoints(canvas, pelItem, controlDotsPaint);
            }
            //绘制当前线条的文字标尺
            drawRefString(canvas, pelItem);
        }
        //  绘制正在绘制中的线条
        if (null != drawingPel) {
            // The in-progress line is built without the K line check, so it shows even before its
            // points are placed; only its line and guide paths and control points are drawn, not
            // fills or labels.
            invalidLinePath(drawLimit, drawingPel, false);
            PbLineConstants.setPaintAttr(drawPathPaint, drawFillPaint, guildLinePaint, drawTextPaint,
                    drawingPel.paintAttrs);

            canvas.drawPath(linePath, drawPathPaint);
            canvas.drawPath(refPath, guildLinePaint);

            drawControlPoints(canvas, drawingPel, controlDotsPaint);
        }
    }

    /**
     * 生成线条的绘制路径
     * */
    private void invalidLinePath(PbRenderView.PbDrawLimit drawLimit, PbLineItem item, boolean checkKlInfo) {
        //重置当前线条的path路径
        // linePath - > 路径Path； refPath -> 辅助路径； fillPath -> 填充路径Path； selectedFillPath -> 选中的填充路径Path
        resetPaths();
        //清除之前绘制操作在PbLineItem中留下的状态
        item.clearStateBeforeInvalid();

        // One point that cannot be located aborts the whole line, after its paths were already
        // reset.
        if (checkKlInfo && item.controlPoints != null) {
            //遍历每一个点，有点无法定位到k线上则不生成路径
            for (PbPoint p : item.controlPoints) {
                if (!limitInput.locationPointByKLine(p)) {
                    return;
                }
            }
        }
        //调用LineItem的方法获取在画布上显示的path，计算控制点，计算引导线
        item.createPathAndTexts(drawLimit, linePath, refPath, selectedGuildPath, fillPath, selectedFillPath);
    }

    /**
     * 绘制线条的参考文字
     *
     * */
    private void drawRefString(Canvas canvas, PbLineItem pel) {
        // Labels come from the refStrings the item produced in createPathAndTexts, so this must
        // run after invalidLinePath for the same item.
        if (pel.refStrings == null || pel.refStrings.size() == 0) {
            return;
        }
        sb.delete(0, sb.length());
        for (PbLineRefText ref : pel.refStrings) {
            // Type 4 shows the price of ref.value across the view: from the left edge plus
            // padding, or right-aligned so the text ends one padding short of the right edge.
            if (pel.lineType == 4) {
                if (pel.isTagShow()) {
                    String priceString = limitInput.getFormattedShowPrice((int) ref.value);
                    //水平线情况：根据tag的showLeft，计算出画布的起始绘制点；如果不是绘制在左边，则要根据测量的长度从右侧起算
                    float startPointX = this.getLeft() + pel.getTextPadding();
                    if (!pel.isTagShowLeft()) {
                        // Example: right edge 1080, text width 60, padding 8 gives startPointX
                        // 1080 - 60 - 8 = 1012.
                        startPointX = this.getRight() - drawTextPaint.measureText(priceString) - pel.getTextPadding();
                    }
                    // 绘制到画布上
                    canvas.drawText(priceString, startPointX, ref.y - pel.getTextPadding() * 1.5f
                            + fontHeight / 3, drawTextPaint);
                }
            } else if (pel.lineType == 14) {
                // Types 14 and 15 print ref.value as an integer, just right of and one font height
                // below the reference point.
                canvas.drawText(String.valueOf((int) ref.value), ref.x + pel.getTextPadding(), ref.y + fontHeight,
                        drawTextPaint);
            } else if (pel.lineType == 15) {
                canvas.drawText(String.valueOf((int) ref.value), ref.x + pel.getTextPadding(), ref.y + fontHeight,
                        drawTextPaint);
            } else {
                if (pel.isTagShow()) {
                    String priceString = limitInput.getFormattedShowPriceFromY(ref.y);
                    sb.delete(0, sb.length());
                    // Other types show a percentage of ref.value followed by the price at the
                    // label's y, as one string so its width can be measured for left placement.
                    sb.append(PbViewTools.getPercent(ref.value));
                    sb.append(" ");
                    sb.append(priceString);
                    float startPointX = ref.x + pel.getTextPadding();
                    if (pel.isTagShowLeft()) {
                        // Placed to the left, the text ends one padding before ref.x: with ref.x
                        // 300, width 90 and padding 8 it starts at 202.
                        startPointX = ref.x - drawTextPaint.measureText(sb.toString()) - pel.getTextPadding();
                    }
                    float startPointY = ref.y + fontHeight / 3;
                    canvas.drawText(sb.toString(), startPointX, startPointY, drawTextPaint);
                }
            }
        }
    }

    /**
     * 绘制当前线条的所有控制点
     *
     * @param canvas
     * @param item：  需要绘制的线条
     * @param paint ： 绘制控制点的画笔
    */
    private void drawControlPoints(Canvas canvas, PbLineItem item, Paint paint) {
        LinkedList<PbPoint> controlPoints = item.getControlPoints();
        if (controlPoints == null || controlPoints.isEmpty()) {
            return;
        }
        //判断是否需要绘制当前的控制点
        if (!item.isDrawControlPoints()) {
            return;
        }
        // 控制点颜色与线条颜色一致
        paint.setColor(drawPathPaint.getColor());
        // 选中的点
        if (item.isSelected() && !item.isLocked() && item.getSelectedPoint() != null) {
            PbPoint selectedPoint = item.getSelectedPoint();
            // 绘制选中状态的点击区域
            paint.setAlpha(51);
            canvas.drawCircle(selectedPoint.x, selectedPoint.y, PbLineConstants.getSelectedPointRadius(), paint);
        }
        // 循环绘制每个点
        paint.setAlpha(255);
        // Locked lines draw square dots with half-width lockRadius; unlocked ones draw circles, so
        // the lock is visible on the chart.
        if (item.isLocked()) {
            for (PbPoint point : controlPoints) {
                float lockRadius = PbLineConstants.getLockedDotWidth();
                canvas.drawRect(point.x - lockRadius, point.y - lockRadius,
                        point.x + lockRadius, point.y + lockRadius, paint);
            }
        } else {
            for (PbPoint point : controlPoints) {
                canvas.drawCircle(point.x, point.y,
                        PbLineConstants.getDrawDotRadius(), paint);
            }
        }
    }

    /**
     * Handles touches while idle or with a line selected: a tap selects the line under the finger,
     * a press on the selected unlocked line drags it, and a press on one of its control points
     * drags that point with the magnifier open.
     */
    class TransformTouch extends TouchTracker {
        private static final float MIN_ZOOM = 10.0F;
        private static final int NONE = 0;// 初始化状态
        private static final int DRAG = 1;// 拖动状态
        private static final int DRAG_POINT = 2;
        private static final int ZOOM = 3;// 缩放状态
        private static final int ROTATE = 4;

        private static final float MAX_DY = 70f;

        /**
         * Distance between the two fingers when the second one lands; above MIN_ZOOM with a line
         * selected it switches mode to ZOOM.
         */
        private float oriDist;//双点落点之间的距离（距离增量计算初始点）；

        private int mode = NONE;
        private PointF lastPoint;// 前一次触控时所在点
        private final PointF downPoint = new PointF();
        public PointF centerPoint = new PointF();// 对象的中心点
        private PbLineItem lastSelectedLineItem;
        /**
         * Index of the control point being dragged, or -1 when the press did not land on one;
         * resetState returns it to -1.
         */
        private int lastSelectedPointIndex = -1;

        public TransformTouch() {
        }

        @Override
        public void down1() {
            super.down1();
            // lastPoint refers to the same object as downPoint and move never reassigns it, so dx
            // and dy in move are the total offset since the press.
            downPoint.set(curPoint);
            lastPoint = downPoint;
            //  获取当前选择的线条；
            PbLineItem old = trackSaver.getSelected();
            //当按下的点在某条线段上，就将mode模式设置为DRAG
            if (old != null && !old.isLocked() && old.isInRegion(downPoint)) {
                mode = DRAG;
                //克隆对象，之前的备份
                lastSelectedLineItem = old.clone();
                // For this line type the first control point is first moved to the touch x at its
                // own y and attached, so the drag starts from where the finger is.
                if (old instanceof PbHorizontalLine) {
                    PbPoint oldPoint = old.getControlPoints().get(0);
                    PbPoint point = new PbPoint(downPoint.x, oldPoint.y);
                    point = attachPoint(point);
                    old.replaceControlPoint(point, 0);
                }
                // A press on a control point changes DRAG to DRAG_POINT, so only that point moves
                // instead of the whole line.
                lastSelectedPointIndex = old.findSelectedPoint(downPoint);
                if (lastSelectedPointIndex != -1) {
                    mode = DRAG_POINT;
                    gotoMagnifyMode(old.getSelectedPoint());
                }
            }
        }

        @Override
        public void down2() {
            PbLog.d(TAG, "ddown2. mode:" + mode);
            // A second finger is ignored once a line or point drag has begun.
            if (mode == DRAG_POINT || mode == DRAG) {
                return;
            }
            // 先计算两个手指头的距离
            oriDist = Distance.distance(curPoint, secPoint);
            PbLineItem item = trackSaver.getSelected();
            // 两指距离足够且有选中线条时，进入缩放模式
            if (oriDist > MIN_ZOOM && item != null) {
                mode = ZOOM;
                PbLog.d(TAG, "mode zoom");
            }
        }

        /**
         * 拖动选中的线条或其控制点
         **/
        @Override
        public void move() {
            super.move();
            //如果没有选中线条，则无需处理
            PbLineItem item = trackSaver.getSelected();
            // Movement is ignored until the tracker reports enough distance, which keeps small
            // jitters from moving the line.
            if (item == null || !isEnoughDistance()) {
                return;
            }
            float dx = curPoint.x - lastPoint.x;
            float dy = curPoint.y - lastPoint.y;
            if (mode == DRAG_POINT && lastSelectedPointIndex != -1) {
                PbPoint point = new PbPoint(curPoint.x, curPoint.y);
                point = attachPoint(point);
                item.replaceControlPoint(point, lastSelectedPointIndex);
                // 实时放大
                getMagnified(point);
            }
            if (mode == DRAG) {
                // 先回到原来的位置，再按总偏移量拖动
                lastSelectedLineItem.clonePoints(item);
                dragLineItem(item, dx, dy, true);
            }

        }

        @Override
        public void up() {
            // A tap selects the nearest line under the press point and its tapped control point,
            // and records the line's centre; a tap on empty space clears the selection.
            if (isSingleTapped()) {
                //获取到选定的Line item
                PbLineItem selected = getSelectedFromTouch(downPoint);
                //如果选中了
                if (selected != null) {
                    selected.findSelectedPoint(downPoint);
                    trackSaver.findSelectedLine(selected);
                    centerPoint.set(Distance.calPelCenterPoint(selected));
                } else {
                    //选中背景，取消选中某条线
                    trackSaver.findSelectedLine(null);
                }
            }
            //selected 为完成状态下，选中的 item 线段；
            PbLineItem item = trackSaver.getSelected();
            if (item != null) {
                // The magnifier is closed only if it was opened for a point drag, which requires a
                // selected point index.
                if (mode == DRAG_POINT && magnifierEvent != null && lastSelectedPointIndex != -1) {
                    quitMagnifyMode(null);
                }
                // After a whole-line drag, the final control points are attached once more so the
                // line ends on K line positions.
                if (mode == DRAG) {
                    // 调整拖动后线条的控制点
                    attachLinePoints(item);
                }
            }
            resetState();
        }

        // 重置记录数据
        @Override
        protected void resetState() {
            super.resetState();
            mode = NONE;
            lastSelectedPointIndex = -1;
            lastPoint = null;
            lastSelectedLineItem = null;
        }

        /**
         * 进入放大镜
         */
        public void gotoMagnifyMode(PbPoint point) {
            if (magnifierEvent != null) {
                magnifierEvent.intoMagnifyMode(point, limitInput.getMagnifierSourceKline());
            }
        }

        /**
         * 放大镜当前点
         */
        public void getMagnified(PbPoint point) {
            if (point == null) {
                return;
            }
            if (magnifierEvent != null) {
                magnifierEvent.magnifying(point);
            }
        }

        /**
         * 退出放大镜
         */
        public void quitMagnifyMode(PbPoint point) {
            if (magnifierEvent != null) {
                magnifierEvent.quitMagnifyMode(point);
            }
        }

        public boolean isLineDragging() {
            return mode == DRAG;
        }

        /**
         * 拖动线条
         */
        private void dragLineItem(PbLineItem item, float dx, float dy, boolean checkRect) {
            PbLog.d(TAG, "dragLineItem. dx:" + dx + " dy:" + dy);
            // 限制x方向偏移，避免越过数据边界
            if (checkRect) {
                // Only x is limited: the returned dx may be shorter than the finger's, so near the
                // data edge the line can stop or bend.
                dx = getBoundaryOffsetX(item, dx, dy);
            }
            for (PbPoint pt : item.controlPoints) {
                pt.offset(dx, dy);
            }
            // After the offset, each control point is attached so x lands on a K line and y stays
            // in the draggable area.
            if (checkRect) {
                // 调整item;目的是，x坐标在k线上；y坐标在可拖动区域。
                attachLinePoints(item);
            }
        }

        /**
         * 对靠近边界的时候，拖动线的处理；
         * 判断方式为根据前进方向找到离边界最近的点；
         * 然后判断这个点在时间上或者在纵坐标上 是否越界；
         * 由此返回一个新的dx值；
         * 也因此，线会变形；但很有可能合理；
         *
         * @param item
         * @param dx
         * @param dy
         * @return
         */
        private float getBoundaryOffsetX(PbLineItem item, float dx, float dy) {
            //如果被拖动的线条至少有一个控制点
            if (item.controlPoints.size() > 0) {
                // Finds the point leading in the drag direction: the largest x when dx is
                // positive, otherwise the smallest x.
                PbPoint ptMeet = item.controlPoints.get(0);
                //  找到控制点中离边界最近的点
                for (PbPoint pt : item.controlPoints) {
                    if (dx > 0 ? pt.x > ptMeet.x : pt.x < ptMeet.x) {
                        ptMeet = pt;
                    }
                }
                //实际的x和y坐标加上偏移量，则得到实际的坐标
                float x = ptMeet.x + dx;
                float y = ptMeet.y + dy;
                // 计算该点是否穿过边界
                if (isOutOfBoundary(x, y)) {
                    PbPoint newPt = new PbPoint(x, y);
                    attachPoint(newPt);
                    // Returns how far that point may travel in x once attached: ptMeet.x 100, dx
                    // 30 and an attached x of 115 give 15.
                    float value = newPt.x - ptMeet.x;
                    PbLog.d(TAG, " getBoundaryOffsetX().  meet boundary, original dx:" + dx + " new offset x:" +
                            value);
                    return value;
                }
            }
            return dx;
        }

        /**
         * 根据手指按下的点downPoint找出点击对象
         *
         * @param downPoint
         * @return
         */
        private PbLineItem getSelectedFromTouch(PointF downPoint) {
            // Hidden lines are skipped, so only visible lines can be selected by a tap.
            ListIterator<PbLineItem> itr = pelList.listIterator();
            PbLineItem item;
            ArrayList<PbLineItem> findLines = new ArrayList<>();
            //遍历所有线条，获取当前选中的点所在的线
            while (itr.hasNext()) {
                item = itr.next();
                if (item.isHidden()) {
                    continue;
                }
                // 判断当前点击的点是否在该线条内
                if (item.isInRegion(downPoint)) {
                    findLines.add(item);
                }
            }
            //如果没有找到
            if (findLines.isEmpty()) {
                return null;
            }
            // 当前选中线条只有一条，直接将该线条赋予当前选中的线条
            PbLog.d(TAG + "_close", "get close lines. count" + findLines.size());
            if (findLines.size() == 1) {
                return findLines.get(0);
            }
            // 点击点所在线不唯一，找到离点击点最近的线段；
            else if (findLines.size() >= 2) {
                //  取边距离点击点最小的线
                PbLineItem closest = null;
                float minDisTargetP = Float.MAX_VALUE;
                for (PbLineItem ln : findLines) {
                    float tmp = ln.getMinDistanceOfEdges(downPoint);
                    // Using <= lets a later line win a tie: two lines both 5 px away select the
                    // one later in the list, the one drawn on top.
                    if (tmp <= minDisTargetP) {
                        minDisTargetP = tmp;
                        closest = ln;
                    }
                }
                return closest;
            }
            return null;
        }

        private void dragControlPoint(PbLineItem item, int lastSelectedPointIndex) {


        }
    }

    /**
     * Logs gesture callbacks and keeps default behaviour, except that a confirmed single tap is
     * forwarded to the draw tracker.
     */
    public class PbDrawViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onDown.");
            //  返回值，事件是否被处理
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onLongPress.");
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            PbLog.d(MTAG, "GestureDetector. onScroll.");
            // 是否处理掉这个滑动事件
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 是否处理掉这个滑动事件
            PbLog.d(MTAG, "GestureDetector. onFling.");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onDoubleTap.");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PbLog.d(MTAG, "GestureDetector. onSingleTapConfirmed");
            // The draw tracker is told about a confirmed single tap whatever the current draw
            // state.
            if (drawTracker != null) {
                drawTracker.onSingleTapped();
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
