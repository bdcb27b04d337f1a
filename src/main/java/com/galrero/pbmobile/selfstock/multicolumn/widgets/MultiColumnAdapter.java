/*
 * Adapter for the multi-column watch list, where each row is a contract's BasicInfoBean plus chart
 * data. The IPViewType callback picks the chart for the whole list: 1000 gives a trend holder, and
 * any other value gives a K-line holder with that value passed on as the cycle. setBasicData
 * replaces the rows and rebuilds a key-to-position map, so getPositionInList can find the row for
 * an incoming contract. On bind, the row is sized from totalHeight and filled with basic fields.
 * SelfStockDataManager is then asked for chart data when none is cached or the bean is flagged for
 * refresh. setIPViewType must be called before any binding, because getItemViewType and
 * onBindViewHolder use ipdata directly.
 */
package com.galrero.pbmobile.selfstock.multicolumn.widgets;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.selfstock.multicolumn.MultiColumnSelfStockActivity;
import com.galrero.pbmobile.selfstock.multicolumn.data.BasicInfoBean;
import com.galrero.pbmobile.selfstock.multicolumn.data.KLineDataBean;
import com.galrero.pbmobile.selfstock.multicolumn.data.SelfStockDataManager;
import com.galrero.pbmobile.selfstock.multicolumn.data.TrendDataBean;
import com.galrero.pbmobile.selfstock.multicolumn.view.MultiColumnItemKLineViewHolder;
import com.galrero.pbmobile.selfstock.multicolumn.view.MultiColumnItemTrendViewHolder;
import com.galrero.pbmobile.selfstock.multicolumn.view.MultiColumnItemViewHolder;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  MultiColumnAdapter extends RecyclerView.Adapter<MultiColumnItemViewHolder>{
    /**
     * Returned by getPositionInList when no map has been built yet or when the contract key is
     * absent.
     */
    public static final int NOT_IN_LIST = -1;

    private List<BasicInfoBean> basicData;

    /**
     * Maps makeKey(contractId, marketId) to the row index in basicData; it is rebuilt by every
     * setBasicData call.
     */
    HashMap<String, Integer> contractPositionMap;


    SelfStockDataManager selfStockDataManager;

    /**
     * Pixel height available to the list. At 0 the rows keep their layout height, because
     * setHolderHeight does nothing until this is positive.
     */
    private int totalHeight = 0;

   /**
    * Rows per screen: 6 normally, and 5 while MultiColumnSelfStockActivity.isShowIndex is true.
    */
   static int  defaultColumns = 6;
   static int defaultIndexColumns = 5;

    /**
     * Rebinds every row so setHolderHeight applies the new height to the rows already on screen.
     */
    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
        notifyDataSetChanged();
    }

    public interface  IPViewType{
        int  getViewType();
    }

    public void setIPViewType(IPViewType ipViewType) {
        this.ipdata = ipViewType;
    }

    IPViewType ipdata;

    /**
     * Indexes the manager's trend list by the adapter position, so that list must line up with
     * basicData row for row; without a manager it returns null.
     */
    private TrendDataBean getTrend(int position){
        if (selfStockDataManager==null){
            return  null;
        }

       return selfStockDataManager.getTrendList().get(position);
    }

    private KLineDataBean getKLine(int position){

        if (selfStockDataManager==null){
            return  null;
        }
        // The K-line list is chosen by the current view type, so each cycle has its own list.
        return selfStockDataManager.getKLineList(ipdata.getViewType()).get(position);
    }

    public void setSelfStockDataManager( SelfStockDataManager selfStockDataManager) {
        this.selfStockDataManager = selfStockDataManager;
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list do not
     * change the rows.
     */
    public void setBasicData(List<BasicInfoBean> data) {
        if (basicData == null) {
            basicData = new ArrayList<>();
        }
        basicData.clear();
        basicData.addAll(data);

        createPositionMap(data);

    }

    /**
     * Position is the index in data. If a contract and market pair appears twice, the later row
     * overwrites the earlier one, so lookup returns the last index.
     */
    private void createPositionMap(List<BasicInfoBean> data) {
        if(contractPositionMap == null){
            contractPositionMap = new HashMap<>();
        }
        contractPositionMap.clear();
        int  curPosition = 0;
        for (BasicInfoBean basicInfo : data) {
            String key = makeKey(basicInfo.contractId,basicInfo.marketId);
            contractPositionMap.put(key,curPosition);
            curPosition++;
        }
    }

    /**
     * Example: contractId "A" with marketId 5 looks up key "5_A" and returns its row, or
     * NOT_IN_LIST when absent.
     */
    public int getPositionInList(String contractId,short marketId){
        if(contractPositionMap == null){
            return  NOT_IN_LIST;
        }else{
            if(contractPositionMap.get(makeKey(contractId,marketId))!=null){
                return contractPositionMap.get(makeKey(contractId,marketId));
            }else{
                return NOT_IN_LIST;
            }
        }
    }

    private String makeKey(String contractId,short marketId){
        return marketId+"_"+contractId;
    }



    private int getColumnNumberInOnePage(){
        if(MultiColumnSelfStockActivity.isShowIndex){
            return  defaultIndexColumns;
        }else{
            return  defaultColumns;
        }
    }
    /**
     * One row fewer than a full page, giving 5 normally or 4 with the index shown.
     */
    private int getLessColumnNumberInOnePage(){
        if (MultiColumnSelfStockActivity.isShowIndex){
            return  defaultIndexColumns -1;
        }else{
            return  defaultColumns - 1;
        }

    }

    public int getDefaultItemHeight() {
        if(MultiColumnSelfStockActivity.isShowIndex){
            return  defaultIndexItemHeight;
        }else{
            return  defaultItemHeight;
        }

    }


    /**
     * Minimum comfortable row heights: 100dp normally and 112dp with the index, converted to
     * pixels when the adapter is created.
     */
    int defaultItemHeight = PbViewTools.dip2px(100);

    int defaultIndexItemHeight = PbViewTools.dip2px(112);






    /**
     * Example: totalHeight 900px, no index, 100dp = 300px. The average is 900/6 = 150, which is
     * not above 300, so it returns 900/5 = 180. Integer division drops any remainder.
     */
    private int getItemHeight(){

        // items too small for a full page: show one column less
        int average = totalHeight/getColumnNumberInOnePage();
        if (average <= getDefaultItemHeight()){
            return  totalHeight/getLessColumnNumberInOnePage();
        }else{
            return  average;
        }

    }

    /**
     * viewType comes from getItemViewType, which returns the IPViewType value, so 1000 means trend
     * and anything else means K-line.
     */
    @Override
    public MultiColumnItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1000: trend view type
        if(viewType == 1000){
            return new MultiColumnItemTrendViewHolder(parent);
        }else{
            return new MultiColumnItemKLineViewHolder(parent);
        }
    }

    /**
     * Only overrides the height once totalHeight is known; every row gets the same computed
     * height.
     */
    private void setHolderHeight(MultiColumnItemViewHolder holder) {
        if(totalHeight>0){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = getItemHeight();
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(MultiColumnItemViewHolder holder, int position) {

        // A position past the end of basicData gives null, so the holder is reset and no height or
        // chart work is done.
        BasicInfoBean basicInfo = getBasicData(position);
        if (basicInfo == null){
            holder.resetInitStatus();
            return;
        }
        setHolderHeight(holder);

        holder.setBasicInfo(basicInfo);
        int viewType = ipdata.getViewType();
        if (viewType == 1000){
            TrendDataBean bean = getTrend(position);
            // The request is sent once, and refresh is cleared so binds that happen before the
            // data arrives do not repeat it. Meanwhile the holder gets whatever trend is cached,
            // possibly null.
            if (bean.trend == null||bean.refresh) {

                if (selfStockDataManager!=null&&basicInfo!=null) {
                    selfStockDataManager.requestContractTrend(basicInfo,position);
                    bean.refresh = false;
                    PbLog.d("SelfStockDataManager"  ," request trend data. position:"+position);
                }
            }
            // The cast matches onCreateViewHolder, which also created a trend holder for type 1000
            // from the same ipdata value.
            MultiColumnItemTrendViewHolder trendViewHolder = (MultiColumnItemTrendViewHolder) holder;

            trendViewHolder.setTrendLineData(bean.trend);
            PbLog.d("SelfStockDataManager"  ," set trend data. position:"+position);
            trendViewHolder.updateData(basicInfo.contractInfo);
        }else{
            KLineDataBean bean = getKLine(position);
            if (bean.kLineRecords==null||bean.refresh) {
                if (selfStockDataManager!=null&&basicInfo!=null) {
                    selfStockDataManager.requestContractKLine(basicInfo,position,viewType);
                    bean.refresh = false;
                    PbLog.d("SelfStockDataManager"  ," request kline data. position:"+position);
                }
            }
            MultiColumnItemKLineViewHolder kLineViewHolder = (MultiColumnItemKLineViewHolder) holder;
            // The K-line cycle is looked up from the manager by the same view type that chose the
            // K-line list.
            kLineViewHolder.setKLineData(selfStockDataManager.getKLineCycle(viewType),bean);
            PbLog.d("SelfStockDataManager"  ," set kline data. position:"+position);

            kLineViewHolder.updateData(basicInfo.contractInfo);

        }



    }

    /**
     * Returns null for a null or empty list or a position past the last index.
     */
    private BasicInfoBean getBasicData(int position) {
        if (basicData == null || basicData.size() < 1 || position > basicData.size() - 1) {
            return null;
        }
        return basicData.get(position);
    }

    /**
     * Every position gets the same type, taken from the callback at the time of the call.
     */
    @Override
    public int getItemViewType(int position) {
        return ipdata.getViewType();
    }

    @Override
    public int getItemCount() {
        return basicData == null?0:basicData.size();
    }


}
