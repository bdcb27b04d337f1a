/*
 * A K-line frame with an optional line-drawing tool. Redraws, finger-up and magnifier events are
 * passed to the tool and to the statistics helper when they exist. While the tool is in edit mode,
 * popups are blocked and contract change is disabled. A cycle change is passed to the tool with
 * the current stock record so it can update.
 */
package com.galrero.pbmobile.customui.render.klineview;

import android.content.Context;

import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.line.view.PbLineDrawImpl;

public class PbFFKLineDrawingFrame extends PbFFKLineFrame {

    /**
     * Null until addDrawingView and again after removeDrawingView; every forward checks for null.
     */
    protected PbLineDrawImpl lineDraw;
    public PbFFKLineDrawingFrame(Context context, IPKlineData ipkLineData ,boolean isPortrait) {
        super(context,ipkLineData,isPortrait);
    }

    @Override
    public void addDrawingView(PbLineDrawImpl drawingView,int lineColor) {
        // Registers the tool with this frame, the K-line and the current magnifier event, then
        // redraws everything so the tool's lines show at once.
        drawingView.addDrawView(this,mKLine,lineColor,magnifierTouchEvent);
        this.lineDraw = drawingView;
        inValidateAllViews();
    }

    @Override
    public void removeDrawingView(PbLineDrawImpl drawingView) {
        drawingView.removeDrawView(this,mKLine);
        lineDraw = null;
        inValidateAllViews();
    }

    @Override
    protected boolean isBlockPop() {
        // Popups are blocked only while the tool is in edit mode, not simply because a tool is
        // attached.
        return isDrawingLine();
    }

    @Override
    public void changeBetweenCycle(int nOldCycle, int nNewCycle) {
        if(lineDraw != null)
            lineDraw.changeBetweenCycle(ipData.getStockRecord(),nOldCycle,nNewCycle);
    }

    @Override
    public void updateAllView() {
        super.updateAllView();
        if(lineDraw != null) {
            lineDraw.invalidateLineDraw();
        }
        if(mStatisticImpl != null){
            mStatisticImpl.invalidateLineDraw();
        }
    }

    @Override
    protected void inValidateAllViews() {
        super.inValidateAllViews();
        if(lineDraw != null) {
            lineDraw.invalidateLineDraw();
        }
        if(mStatisticImpl != null){
            mStatisticImpl.invalidateLineDraw();
        }
    }

    @Override
    public void setMagnifierTouchEvent(IPMagnifierTouchEvent magnifierTouchEvent) {
        super.setMagnifierTouchEvent(magnifierTouchEvent);
        if(lineDraw != null) {
            lineDraw.setMagnifierTouchEvent(magnifierTouchEvent);
        }
    }

    @Override
    public void onActionUp() {
        if(lineDraw != null) {
            lineDraw.onActionUp();
        }
        if(mStatisticImpl != null){
            mStatisticImpl.onActionUp();
        }
    }

    @Override
    public boolean disableContractChange(){
        // Contract change is also refused while drawing or in statistics mode, on top of whatever
        // the base frame refuses.
        return super.disableContractChange()||isDrawingLine() || inStatisticMode();
    }

    @Override
    protected boolean isDrawingLine(){
        if(lineDraw != null) {
            return lineDraw.isEditMode();
        }
        return false;
    }
}
