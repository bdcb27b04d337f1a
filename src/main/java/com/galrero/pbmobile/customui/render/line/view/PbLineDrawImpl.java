/*
 * Connects one PbDrawingView overlay to chart containers and to PbLineDataManager, which holds
 * drawn lines per stock and cycle. addDrawView attaches the overlay and loads the lines for a
 * cycle, while removeDrawView and changeBetweenCycle first save the overlay's copy back to the
 * manager before it is cleared or reloaded; onStockChanged and onStockExit reload or persist the
 * manager's data. The edit state decides which provider yields lines: while editing, the magnifier
 * provider returns the overlay's items and the drawing provider returns null, and otherwise the
 * drawing provider returns the cached cycle lines. Most overlay calls do nothing until addDrawView
 * has created the view.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.render.IPMagnifierTouchEvent;
import com.galrero.pbmobile.customui.render.klineview.IPDrawingLineData;
import com.galrero.pbmobile.customui.render.line.DrawSelectionListener;
import com.galrero.pbmobile.customui.render.line.IPLimitInput;
import com.galrero.pbmobile.customui.render.line.PbLineDataManager;
import com.galrero.pbmobile.customui.render.line.PbLineFocusChangeListener;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;

import java.util.LinkedList;

public class PbLineDrawImpl {

    /**
     * Created by the first addDrawView with a non-null group and reused on later calls.
     */
    protected PbDrawingView drawingView;

    /**
     * Raw flag; isEditMode also requires the overlay to exist and be visible.
     */
    boolean editMode;
    IPDrawingLineData ipDrawingLineData;
    IPDrawingLineData ipMagnifierLineData;

   /**
    * Lazily creates one provider and returns that same instance afterward. It yields null while
    * isEditMode is true, otherwise the manager's lines for the given record and cycle.
    */
   public IPDrawingLineData getDrawLines(){
        if (ipDrawingLineData == null){
            ipDrawingLineData = (pbStockRecord, currentCycle) -> {
                if (isEditMode()){
                    return null;
                }else {
                    return getCycleLines(pbStockRecord, currentCycle);
                }
            };
        }
        return ipDrawingLineData;
    }

    /**
     * The reverse of getDrawLines: yields the overlay's getLineItems(true) only while editing,
     * null otherwise.
     */
    public IPDrawingLineData getMagnifierLines(){
        if (ipMagnifierLineData == null){
            ipMagnifierLineData = (pbStockRecord, currentCycle) -> {
                if (isEditMode() && drawingView != null){
                    return drawingView.getLineItems(true);
                }
                return null;
            };
        }
        return ipMagnifierLineData;
    }

    /**
     * A null group is ignored; iLimitProvider must be non-null because its stock record is read.
     * The overlay is added only if not already a child of this group, and its limit, cycle lines
     * and magnifier listener are reset on every call.
     */
    public void addDrawView(ViewGroup viewGroup, IPLimitInput iLimitProvider, int cycle, IPMagnifierTouchEvent provider){

        if (viewGroup == null){
            return;
        }
        if (drawingView == null){
            drawingView = new PbDrawingView(viewGroup.getContext());
        }

        if (viewGroup.indexOfChild(drawingView) == -1){
            PbLog.d("PbLineDataManager"," addDrawView to:"+viewGroup);
            viewGroup.addView(drawingView);
        }

        drawingView.setLimit(iLimitProvider);
        drawingView.setLineItems(getCycleLines(iLimitProvider.getStockRecord(), cycle));
        drawingView.setMagnifierListener(provider);
    }

    public void removeDrawView(ViewGroup viewGroup, IPLimitInput iLimitProvider){
        if (viewGroup == null){
            return;
        }
        if (drawingView != null){
            //离开页面时，保存线数据
            if (viewGroup.indexOfChild(drawingView) != -1){
                saveCycleLines(iLimitProvider.getStockRecord(), iLimitProvider.getCycle(), drawingView.getCopyLineItemsForSave());
                drawingView.setLimit(null);
                drawingView.setLineItems(null);
                drawingView.clearDrawingView();
                drawingView.setMagnifierListener(null);
                viewGroup.removeView(drawingView);
                PbLog.d("PbLineDataManager"," removeDrawView from:"+viewGroup);
            }
        }
    }

    public void changeBetweenCycle(PbStockRecord stockRecord, int currentCycle, int newCycle){
        // Acts only in edit mode; the current lines are stored under the old cycle before the new
        // cycle's lines replace them.
        if (drawingView != null && isEditMode()){
            drawingView.clearDrawingView();

            //切换周期时，保存至缓存
            saveCycleLines(stockRecord, currentCycle, drawingView.getCopyLineItemsForSave());
            drawingView.setLineItems(getCycleLines(stockRecord,newCycle));
        }
    }

    //切换代码：清除画线缓存
    public void onStockChanged(PbStockRecord stockRecord){
        // A null record leaves the cache untouched; otherwise the cache is cleared first and then
        // filled from the new stock's stored data.
        if (stockRecord != null) {
            PbLog.d("PbLineDataManager",  " onStockChanged. code:" + stockRecord.ContractID);
            PbLineDataManager.getInstance().clearLines();
            //切换代码时，重新加载线数据
            PbLineDataManager.getInstance().readLinesDataFromLocal(stockRecord);
        }
    }

    public void onStockExit(PbStockRecord stockRecord, int cycle){
        if (stockRecord != null) {
            PbLog.d("PbLineDataManager",  " onStockExit. code:" + stockRecord.ContractID);
            // Without an overlay nothing is saved, not even to local storage. The current cycle
            // goes into the map first, then the stock's map is written out, so the latest edits
            // are included.
            if (drawingView != null){
                //保存当前周期的线至map
                saveCycleLines(stockRecord, cycle, drawingView.getCopyLineItemsForSave());
                //退出时，保存线数据
                PbLineDataManager.getInstance().saveLinesDataToLocal(stockRecord);
            }
        }
    }

    //获取画线缓存
    private LinkedList<PbLineItem> getCycleLines(PbStockRecord stockRecord, int currentCycle){
        return PbLineDataManager.getInstance().getContractLinesFromMap(stockRecord, currentCycle);
    }

    //画线缓存
    private void saveCycleLines(PbStockRecord stockRecord,  int currentCycle, LinkedList<PbLineItem> lineItems){
        PbLineDataManager.getInstance().saveContractLinesToMap(stockRecord, currentCycle, lineItems);
    }

    /**
     * Redraws only while editing.
     */
    public void invalidateLineDraw(){
        if (drawingView != null && isEditMode()){
            drawingView.invalidate();
        }
    }

    /**
     * The flag is kept even without an overlay, but is pushed to the view only if it already
     * exists.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        if (drawingView != null){
            drawingView.setEditMode(editMode);
        }
    }

    public boolean isEditMode() {
        // A missing or non-visible overlay counts as not editing, whatever the flag says.
        if (drawingView == null || drawingView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return editMode;
    }

    public void onVolumeUp(){
        if (drawingView != null){
            drawingView.onVolumeUp();
        }
    }

    public void onVolumeDown(){
        if (drawingView != null){
            drawingView.onVolumeDown();
        }
    }

    /**
     * Forwards an action-up as a tap on blank space of the overlay.
     */
    public void onActionUp(){
        if (drawingView != null){
            drawingView.tapOnBlankSpace();
        }
    }

    /**
     * Returns the overlay itself, which is null before the first addDrawView.
     */
    public DrawSelectionListener getDrawSelectionListener() {
        return drawingView;
    }

    public void setDrawFocusListener(PbLineFocusChangeListener listener) {
        if (drawingView != null) {
            drawingView.setDrawFocusListener(listener);
        }
    }

    public void setMagnifierTouchEvent(IPMagnifierTouchEvent provider){
        if (drawingView != null) {
            drawingView.setMagnifierListener(provider);
        }
    }
}
