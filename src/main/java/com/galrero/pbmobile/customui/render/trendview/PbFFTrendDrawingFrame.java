/*
 * Adds line drawing to the intraday trend frame by holding at most one attached line drawer and
 * passing frame events on to it. Attaching or removing a drawer links it to this frame and its
 * trend view, then redraws every view. While the drawer is in edit mode, popups are blocked and
 * contract switching is turned off.
 */
package com.galrero.pbmobile.customui.render.trendview;

import android.content.Context;

import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.line.view.PbLineDrawImpl;

/**
 * 分时图畫線画图
 */
public class PbFFTrendDrawingFrame extends PbFFTrendFrame {

    /**
     * Null when no drawer is attached, and each forwarding method checks it before use.
     */
    protected PbLineDrawImpl lineDraw;

    public PbFFTrendDrawingFrame(Context context, IPTrendData ipTrendData, boolean isQQSubTrend) {
        super(context, ipTrendData, isQQSubTrend);
    }

    public PbFFTrendDrawingFrame(Context context, IPTrendData ipTrendData, IPTrendData ipbiaodi) {
        super(context, ipTrendData, ipbiaodi);
    }

    @Override
    public void addDrawingView(PbLineDrawImpl lineDraw, int position) {
        // The drawer gets the current magnifier handler when it is attached; later changes reach
        // it through setMagnifierTouchEvent.
        lineDraw.addDrawView(this, mTrendView, position, magnifierTouchEvent);
        this.lineDraw = lineDraw;
        inValidateAllViews();
    }

    @Override
    public void removeDrawingView(PbLineDrawImpl lineDraw) {
        lineDraw.removeDrawView(this, mTrendView);
        // The field is cleared even when the given drawer is not the one stored here.
        this.lineDraw = null;
        inValidateAllViews();
    }

    @Override
    protected boolean isBlockPop() {
        return isDrawingLine();
    }


    @Override
    public void updateAllView() {
        super.updateAllView();

        if (lineDraw != null) {
            lineDraw.invalidateLineDraw();
        }
    }

    @Override
    protected void inValidateAllViews() {
        super.inValidateAllViews();
        if (lineDraw != null) {
            lineDraw.invalidateLineDraw();
        }
    }

    @Override
    public void setMagnifierTouchEvent(IPMagnifierTouchEvent magnifierTouchEvent) {
        super.setMagnifierTouchEvent(magnifierTouchEvent);
        if (lineDraw != null) {
            lineDraw.setMagnifierTouchEvent(magnifierTouchEvent);
        }
    }

    @Override
    public void onActionUp() {
        // Only the drawer sees action-up; nothing is passed to the superclass.
        if (lineDraw != null) {
            lineDraw.onActionUp();
        }
    }

    @Override
    public boolean disableContractChange() {
        return super.disableContractChange() || isDrawingLine();
    }

    @Override
    protected boolean isDrawingLine() {
        return lineDraw != null && lineDraw.isEditMode();
    }
}
