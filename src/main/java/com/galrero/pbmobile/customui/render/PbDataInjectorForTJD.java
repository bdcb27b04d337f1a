/*
 * Loads the current contract's untriggered condition orders through PbLineTradeUtil, keeps them
 * for a chart view, and polls for live stop prices on the orders whose stop moves. onStockChange
 * cancels polling, empties the held lists and starts the stop-loss/take-profit query and the
 * condition-order query. Each reply is kept only if isSameContract still matches, is scanned for
 * moving-stop or fallback ids, and may start a repeating task. All polling shares one future, so
 * starting one poll cancels the other. Each successful reply or price change calls viewUpdate;
 * onDestroyView stops polling and drops that callback.
 */
package com.galrero.pbmobile.customui.render;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeUtil;
import com.galrero.pbmobile.stockdetail.util.PbTJDDataInterface;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbSimpleTempInfo;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public class PbDataInjectorForTJD implements PbTJDDataInterface,PbOnStockChange{
    PbLineTradeModel lineTradeModel;
    /**
     * Filled only by queryUnTriggerLine, which clears and refills this same list object rather
     * than assigning a new one, so the reference from getUntriggerLineList stays current.
     */
    ArrayList<PbLineTradeModel> lineList = new ArrayList<>();
    /**
     * Replaced by reference with each accepted reply from queryUnTriggerZSZY and emptied in place
     * by clearZSZYModel, so a caller still holding the old list sees it emptied.
     */
    List<Object> zszyModels;
    List<Object> tjdModels;

    /**
     * The only repeating poll; null when none is running. scheduleQueryTask cancels it before
     * storing a new one, so at most one poll runs per instance.
     */
    ScheduledFuture future;
    IPDetail ipDetail;
    TJDDataUpdate viewUpdate;

    /**
     * Milliseconds before the first poll runs.
     */
    final int INITIAL_DELAY = 1 * 1000;
    /**
     * The 5000 ms default is replaced in the constructor by getScheduleInterval.
     */
    int intervalMS = 5 * 1000;

    /**
     * 通知外部，数据获取完成
     */
    public interface TJDDataUpdate{
        void onTJDDataGet();
    }

    /**
     * Order matters: polling for the old contract is stopped and the old lists are emptied before
     * the new queries go out, so the view shows nothing until the new replies arrive. Line trades
     * are not re-queried here.
     */
    @Override
    public void onStockChange() {
        PbLog.e("PbLineTrade"," on stock change");
        stopCurrentStockTask();
        clearZSZYModel();
        queryUnTriggerZSZY();
        queryUnTriggerTJD();
    }

    public PbDataInjectorForTJD(IPDetail ipDetail, TJDDataUpdate viewUpdate){
        this.ipDetail = ipDetail;
        this.viewUpdate = viewUpdate;
        this.intervalMS = getScheduleInterval();
    }

    private void clearZSZYModel(){
        if (zszyModels != null){
            zszyModels.clear();
        }
        if (tjdModels != null){
            tjdModels.clear();
        }
    }

    /**
     * Clearing viewUpdate makes later replies and poll results update the stored models but notify
     * no one.
     */
    public void onDestroyView(){
        stopCurrentStockTask();
        this.viewUpdate = null;
    }

    /**
     * 停止订制任务
     */
    protected void stopCurrentStockTask(){
        if (future != null){
            PbPublicExecutorServices.cancelFutureTask(future);
            PbLog.e("PbLineTrade"," cancel stock future task");
            future = null;
        }
    }

    /**
     * 获取定制请求的间隔，由PbHQConfig.json中的 [FlowPriceRequestIntervals]字段提供，默认为5s
     */
    protected int getScheduleInterval(){
        // The config value is in seconds; for example 3 gives 3000 ms, while 0 or a negative value
        // falls back to 5 s, giving 5000 ms.
        int interval = PbHQConfigJson.getInstance().getFlowPriceRequestIntervals();
        if (interval < 1){
            interval = 5;
        }
        return interval*1000;
    }

    /**
     * 查找动态止损的换仓
     */
    protected void findZSZYFlowStopLoss(List<Object> stopLosses){
        // Only orders flagged as absolute stop-loss flow need their stop price polled. With no
        // such ids nothing is scheduled, and any running poll is left as it is.
        ArrayList<String> ids = new ArrayList<>();
        if (stopLosses != null && stopLosses.size() > 0){
            for (Object tjd : stopLosses) {
                if (tjd instanceof PbConditionTradeModel){
                    PbConditionTradeModel model = (PbConditionTradeModel) tjd;
                    if (model.isAbsoluteStopLossFlow()){
                        PbLog.e("PbLineTrade"," zszy " + model.id +" is absolute stop loss flow.");
                        ids.add(model.id);
                    }
                }
            }
        }
        PbLog.e("PbLineTrade"," find flow stop loss size:" + ids.size());
        if (ids.size() > 0){
            scheduleQueryTask(getZSZYScheduleTask(ids));
        }
    }

    /**
     * 查找回撤单
     */
    protected void findFallbacks(List<Object> tjds){
        ArrayList<String> ids = new ArrayList<>();
        if (tjds != null && tjds.size() > 0){
            for (Object tjd : tjds) {
                if (tjd instanceof PbConditionTradeModel){
                    PbConditionTradeModel model = (PbConditionTradeModel) tjd;
                    // A fallback order is polled only when it is also an offset order;
                    // updateFallbackOffset later matches on isFallback alone.
                    if (model.isFallback() && model.isOffset()){
                        PbLog.e("PbLineTrade"," zszy " + model.id +" is absolute stop loss flow.");
                        ids.add(model.id);
                    }
                }
            }
        }
        PbLog.e("PbLineTrade"," find flow stop loss size:" + ids.size());
        if (ids.size() > 0){
            scheduleQueryTask(getFallbackScheduleTask(ids));
        }
    }

    /**
     * 开始查询跟踪止损跟回撤单的信息
     */
    protected void scheduleQueryTask(Runnable runnable){
        stopCurrentStockTask();
        // Repeats every intervalMS after INITIAL_DELAY, e.g. at 1 s, 6 s, 11 s with the 5 s
        // default.
        future = PbPublicExecutorServices.scheduleTimerTask(runnable,INITIAL_DELAY, intervalMS);
        PbLog.e("PbLineTrade"," start schedule task. interval: " + intervalMS);
    }

    protected Runnable getFallbackScheduleTask(final ArrayList<String> ids){
        // The flag passed to getSimpleCache tells the two requests apart: "1" here for fallbacks,
        // "2" below for moving stops.
        return () -> querySimpleFallbackCache(ids,"1");
    }

    protected Runnable getZSZYScheduleTask(final ArrayList<String> ids){
        return () -> querySimpleZSZYCache(ids,"2");
    }

    /**
     * 简单版查询动态止损的换仓线
     */
    public void querySimpleZSZYCache(ArrayList<String> id,String flag){
        // Returns without a request when the id list is empty, no contract is shown or the user is
        // not logged in for it. Empty ids are skipped when joining: ["a","","c"] becomes "a,c".
        int length = id.size();
        if(length == 0){
            return;
        }
        PbCodeInfo codeInfo = ipDetail.getCodeInfo();
        if(codeInfo == null){
            return;
        }
        if(!PbTradeUtils.isInLoginState(codeInfo)){
            return;
        }
        // A copy of market and contract ids, captured now, lets the reply be checked against
        // whatever contract is shown when it arrives.
        PbCodeInfo infoTemp = new PbCodeInfo(codeInfo.MarketID,codeInfo.ContractID);
        StringBuilder orderIDList = new StringBuilder();
        for(int i = 0;i < id.size();i++){
            String orderId = id.get(i);
            if(!TextUtils.isEmpty(orderId)){
                orderIDList.append(orderId);
                if(i != id.size() - 1){
                    orderIDList.append(",");
                }
            }
        }
        if(TextUtils.isEmpty(orderIDList.toString())){
            return;
        }
        // A reply is applied only if it succeeded and the same contract is still shown; otherwise
        // it is dropped.
        PbLineTradeUtil.getSimpleCache(infoTemp, orderIDList.toString(), (success, mTJDModels) -> {
            PbLog.e("PbLineTrade"," get simple zszy cache. id:" + id + "  return. success:" + success );
            if(success){
                if(isSameContract(infoTemp)){
                    updateFlowPrice(mTJDModels);
                }
            }
        },flag);
    }


    /**
     * 简单版查询跟踪止损的回撤预估价
     */
    public void querySimpleFallbackCache(ArrayList<String> id,String flag){
        // Same request as querySimpleZSZYCache, but the reply feeds updateFallbackOffset.
        int length = id.size();
        if(length == 0){
            return;
        }
        PbCodeInfo codeInfo = ipDetail.getCodeInfo();
        if(codeInfo == null){
            return;
        }
        if(!PbTradeUtils.isInLoginState(codeInfo)){
            return;
        }
        PbCodeInfo infoTemp = new PbCodeInfo(codeInfo.MarketID,codeInfo.ContractID);
        StringBuilder orderIDList = new StringBuilder();
        for(int i = 0;i < id.size();i++){
            String orderId = id.get(i);
            if(!TextUtils.isEmpty(orderId)){
                orderIDList.append(orderId);
                if(i != id.size() - 1){
                    orderIDList.append(",");
                }
            }
        }
        if(TextUtils.isEmpty(orderIDList.toString())){
            return;
        }
        PbLineTradeUtil.getSimpleCache(infoTemp, orderIDList.toString(), (success, mTJDModels) -> {
            PbLog.e("PbLineTrade"," get simple fall back cache. id:" + id + "  return. success:" + success );
            if(success){
                if(isSameContract(infoTemp)){
                    updateFallbackOffset(mTJDModels);
                }
            }
        },flag);
    }

    /****
     * 更新动态止损的换仓线
     */
    public void updateFlowPrice(List<Object> tjdModels){
        // For each returned price record, it searches zszyModels for the order with the same id
        // and the moving-stop flag, then overwrites that order's stop-loss price. The view is
        // notified once per match, so three matched orders give three callbacks.
        if (tjdModels != null && tjdModels.size() != 0){
            for (Object model : tjdModels) {
                if (model != null && (model instanceof PbSimpleTempInfo)){
                    PbSimpleTempInfo simpleTempInfo = (PbSimpleTempInfo) model;
                    if (this.zszyModels != null && this.zszyModels.size() > 0){
                        for (Object tjd : this.zszyModels) {
                            if (tjd instanceof PbConditionTradeModel){
                                PbConditionTradeModel tjdModel = (PbConditionTradeModel) tjd;
                                if (tjdModel.id.equals(simpleTempInfo.id) && tjdModel.isAbsoluteStopLossFlow()){
                                    float oldPrice = tjdModel.positionStop.StopLossPrice;
                                    tjdModel.positionStop.StopLossPrice = simpleTempInfo.CurrStopLossPrice;
                                    PbLog.e("PbLineTrade"," update stop loss " + tjdModel.id + "  price from:" + oldPrice + " to: " + tjdModel.positionStop.StopLossPrice);
                                    if (viewUpdate != null){
                                        viewUpdate.onTJDDataGet();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新回撤单回撤线价格
     */
    public void updateFallbackOffset(List<Object> tjdModels){
        // Writes the returned current stop price into the matched order's retrace stop price. A
        // match needs only isFallback, not the offset flag used when ids were chosen.
        if (tjdModels != null && tjdModels.size() != 0){
            for (Object model : tjdModels) {
                if (model != null && (model instanceof PbSimpleTempInfo)){
                    PbSimpleTempInfo simpleTempInfo = (PbSimpleTempInfo) model;
                    if (this.tjdModels != null && this.tjdModels.size() > 0){
                        for (Object tjd : this.tjdModels) {
                            if (tjd instanceof  PbConditionTradeModel){
                                PbConditionTradeModel tjdModel = (PbConditionTradeModel) tjd;
                                if (tjdModel.id.equals(simpleTempInfo.id) && tjdModel.isFallback()){
                                    tjdModel.retrace.stopPrice = simpleTempInfo.CurrStopLossPrice;
                                    PbLog.e("PbLineTrade"," update fall back " + tjdModel.id + " stop loss price to: " + tjdModel.retrace.stopPrice);
                                    if (viewUpdate != null){
                                        viewUpdate.onTJDDataGet();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns with lineList unchanged when no contract is shown or the user is not logged in.
     * After those checks the list is emptied first, so an SP code or a failed reply leaves it
     * empty.
     */
    public void queryUnTriggerLine(){
        PbCodeInfo pbCodeInfo = ipDetail.getCodeInfo();
        if (null == pbCodeInfo) {
            return;
        }
        PbLog.e("PbLineTrade"," request untriggered line trade");
        if (!PbTradeUtils.isInLoginState(pbCodeInfo)) {
            return;
        }
        if (lineList == null){
            lineList = new ArrayList<>();
        }
        lineList.clear();
        PbCodeInfo codeInfo =  new PbCodeInfo(pbCodeInfo.MarketID,pbCodeInfo.ContractID);
        if(PbTradeUtils.isSPCode(codeInfo)){
            return;
        }

        PbLineTradeUtil.getUntriggerLineTrades(codeInfo, (success, mLineList) -> {
            PbLog.e("PbLineTrade"," get untriggered line return. success:" + success + " mode:"+ (lineTradeModel == null ? "null" : lineTradeModel.toString()));
            if (success){
                // On success the list is replaced only while the contract is still the one asked
                // for; a late reply for an earlier contract leaves the current contract's lines.
                // On failure the list stays as it was after the earlier clear.
                if (isSameContract(codeInfo)){
                    lineList.clear();
                    lineList.addAll(mLineList);
                    PbLog.e("PbLineTrade","get untriggered line success. set new line model.");
                    if (viewUpdate != null){
                        viewUpdate.onTJDDataGet();
                    }
                }

            }
        });
    }

    /**
     * True only when both infos and both contract ids are non-null, the market ids are equal and
     * the contract ids match ignoring case, e.g. market 1 "ab" against market 1 "AB".
     */
    protected boolean isSameContract(PbCodeInfo info){
        boolean isSame = false;
        PbCodeInfo pbCodeInfo = ipDetail.getCodeInfo();
        if (pbCodeInfo != null && info != null){
            if (pbCodeInfo.ContractID != null && info.ContractID != null && pbCodeInfo.MarketID == info.MarketID
                    && pbCodeInfo.ContractID.equalsIgnoreCase(info.ContractID)){
                isSame = true;
            }
        }
        return isSame;
    }

    /**
     * Unlike queryUnTriggerLine, the held list is not cleared before the request; it is replaced
     * only by an accepted reply, which also triggers the scan that may start polling.
     */
    public void queryUnTriggerZSZY(){
        PbCodeInfo pbCodeInfo = ipDetail.getCodeInfo();
        if (null == pbCodeInfo) {
            return;
        }
        PbLog.e("PbLineTrade"," request untrigger ZSZY."+ pbCodeInfo.ContractID );
        if (!PbTradeUtils.isInLoginState(pbCodeInfo)) {
            return;
        }
        PbCodeInfo codeInfo =  new PbCodeInfo(pbCodeInfo.MarketID,pbCodeInfo.ContractID);
        if(PbTradeUtils.isSPCode(codeInfo)){
            return;
        }
        PbLineTradeUtil.getUntriggerZSZYLine(codeInfo, (success, mTJDModels) -> {
            PbLog.e("PbLineTrade"," get untrigger zszy return. success:" + success );
            if(success){
                if (isSameContract(codeInfo)){
                    zszyModels = mTJDModels;
                    findZSZYFlowStopLoss(zszyModels);
                    if(viewUpdate != null){
                        viewUpdate.onTJDDataGet();
                    }
                }
            }
        });
    }

    /**
     * The accepted reply replaces tjdModels and is scanned by findFallbacks, which may replace a
     * moving-stop poll started by the ZSZY reply.
     */
    public void queryUnTriggerTJD(){
        PbCodeInfo pbCodeInfo = ipDetail.getCodeInfo();
        if (null == pbCodeInfo) {
            return;
        }
        PbLog.e("PbLineTrade"," request untrigger tjd");
        if (!PbTradeUtils.isInLoginState(pbCodeInfo)) {
            return;
        }
        PbCodeInfo codeInfo =  new PbCodeInfo(pbCodeInfo.MarketID,pbCodeInfo.ContractID);
        if(PbTradeUtils.isSPCode(codeInfo)){
            return;
        }
        PbLineTradeUtil.getUntriggerTJD(codeInfo,(success, mTJDModels) -> {
            PbLog.e("PbLineTrade"," get untriggered tjd return. success:"+success);
            if(success){
                if (isSameContract(codeInfo)){
                    tjdModels = mTJDModels;
                    findFallbacks(tjdModels);
                    if(viewUpdate != null){
                        viewUpdate.onTJDDataGet();
                    }
                }
            }
        });
    }

    /**
     * These getters return the held references, not copies, so later updates through the polling
     * methods show through them.
     */
    @Override
    public List<Object> getUntriggerZSZY() {
        return zszyModels;
    }

    @Override
    public List<Object> getUntriggerTJD() {
        return tjdModels;
    }

    @Override
    public PbLineTradeModel getUntriggerLine() {
        return lineTradeModel;
    }

    public ArrayList<PbLineTradeModel> getUntriggerLineList(){
        return lineList;
    }

}
