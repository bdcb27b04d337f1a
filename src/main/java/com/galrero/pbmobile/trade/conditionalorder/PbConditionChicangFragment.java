/*
 * Shows the account's positions in a PbConditionCCView for the conditional-order screen and
 * returns a tapped position to PbConditionchicangActivity as its result. The list is rebuilt from
 * the current PbTradeData holdings and money data on resume and on certain trade replies and
 * pushes. After each rebuild, the shown contracts are subscribed for quotes through
 * PbHQController. Quote pushes are posted to the page handler and forwarded to the view only while
 * the trade connection state is 1709. initView fixes the order: page id and handler first, then
 * the data manager, then the view that needs the handler.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrderActivityViewModel;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConditionCCView;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.HashSet;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbConditionChicangFragment extends PbBaseFragment implements ReferenceHandlerInterface {
    protected static final String TAG = PbConditionChicangFragment.class.getSimpleName();
    PbConditionCCView mCCView;

    PbLinearlayout pb_con_chicang_ll;
    protected View mView;
    PbOrderActivityViewModel activityModel;
    protected ReferencePbHandler mHandler;
    /**
     * 定义管理类
     */
    protected PbSimpleHQDataManager mDataManager;

    @Override
    public View initView() {
        // initPageID must run first: initFragmentData passes mOwner and mReceiver to the data
        // manager, and initFragmentView hands mHandler to the list view.
        mView = View.inflate(mActivity, R.layout.pb_con_order_chicang_fragment, null);
        initPageID();
        initFragmentData();
        initFragmentView();
        return mView;
    }

    protected void initFragmentData() {
        activityModel = ViewModelProviders.of(getActivity()).get(PbOrderActivityViewModel.class);
        // 数据管理类初始化
        if (mDataManager == null) {
            mDataManager = new PbSimpleHQDataManager();
        }
        mDataManager.initBeforeRequest(mOwner,mReceiver);
    }

    protected void initFragmentView(){
        pb_con_chicang_ll = mView.findViewById(R.id.pb_con_chicang_ll);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The view calls back here for a resubscription and for a tapped position; both are
        // handled by this fragment.
        mCCView = new PbConditionCCView(getContext(), mHandler, new PbConditionCCView.IPCCData() {
            @Override
            public void requestCCDataPush() {
                requestSubscribeData();
            }

            @Override
            public void onItemClicked(PbFutureOption option) {
                onChicangItemchoosed(option);
            }
        },getActivityHScrollListener());
        pb_con_chicang_ll.addView(mCCView,layoutParams);
    }


    @Override
    public void onHQConnected() {
        // Resubscribes the contracts currently shown once the quote connection is reported.
        requestSubscribeData();
    }

    private void onChicangItemchoosed(PbFutureOption option) {
        //设置返回的合约信息
        if(option != null){
            // The cast requires the hosting activity to be PbConditionchicangActivity; a null
            // option leaves the result unset.
            PbConditionchicangActivity activity = (PbConditionchicangActivity) getActivity();
            activity.setResult(option);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();



    }

    @Override
    public void onResume() {
        super.onResume();
        updatePositionList();
    }

    private void initPageID() {
        // 设置页面ID
        mPagerId = 802321;
        mOwner = mPagerId;
        mReceiver = mPagerId;
        PbLog.d(TAG, "pageId:" + mPagerId);
        mHandler = new ReferencePbHandler(this);
        mBaseHandler = mHandler;
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> contractList, int fixID, int count, int type, JSONObject jsonObj) {
        if(mDataManager != null) {
            if(mHandler != null)
            {
                // Posting moves the work onto the handler's looper; trade data and connection
                // state are read when the task runs, not when the push arrives.
                mHandler.post(() -> {
                    PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if(null == pbTradeData)
                        return;
                    if(pbTradeData.mCurrentConnectState == 1709)
                    {
                        updatePositionPush(contractList);
                    }
                });
            }
        }
    }

    @Override
    public void onOtherMessage(int type, Bundle args) {

    }


    @Override
    public void onDataAllReturn(int iProductType, int errType, int iNo, long lSerialNo, int errCode, JSONObject obj) {
        PbLog.d(TAG,"onDataAllReturn. functionNO:"+iNo);
        // Only replies with product type 90002, function 6014 or 6012 and a non-null body trigger
        // a rebuild.
        if(iProductType == 90002)
        {
            if(null == obj)
                return;
            if(iNo == 6014 || iNo == 6012)
            {
                updatePositionList();
            }
        }
    }

    @Override
    public void onDataPush(int iProductType, int errType, int iNo, long lSerialNo, int errCode, JSONObject obj)
    {
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        PbLog.d(TAG,"onDataPush. functionNO:"+iNo);
        if(null == pbTradeData)
            return;
        // Pushes with function 56004, 56005 or 56006 rebuild the list from the current trade data;
        // obj itself is not read.
        if(iNo == 56004 || iNo == 56006 || iNo == 56005)
        {
            updatePositionList();
        }
    }

    /**
     * Rebuilds the list from holdings and money, then resubscribes so quotes follow the new
     * contract set. It does nothing without trade data or before the view exists.
     */
    public void updatePositionList(){
        if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
            return;
        }

        if(mCCView == null)
            return;
        JSONObject holdData = getHoldListJSonData();
        JSONObject zjData = getZJData();

        // Either input may be null here: getHoldListJSonData returns null in several cases and
        // getZJData returns null without trade data.
        ArrayList<PbFutureOption> futureOptions = PbTradeUtils.getFutureOptionsFromCCJson(holdData,zjData);
        mCCView.loadListData(futureOptions);
        requestSubscribeData();
    }

    public JSONObject getZJData() {
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        JSONObject zijinData = null;

        if(null != pbTradeData)
            zijinData = pbTradeData.GetMoney();

        return zijinData;
    }

    /**
     * Hands the pushed contract list to the view without rebuilding the positions.
     */
    public void updatePositionPush(ArrayList<PbCodeInfo> contractList){
        if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
            return;
        }
        if(mCCView == null){
            return;
        }
        mCCView.updateListView(contractList);
    }

    /**
     * Returns the holdings object with its rows filtered and extended. Returns null when there is
     * no trade data, no "data" array, or a null or empty tradable option list.
     */
    public JSONObject getHoldListJSonData(){
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(null == pbTradeData)
        {
            return null;
        }


        JSONObject jsonTemp = pbTradeData.GetHoldStock();

        JSONArray jayItemDataZy = (JSONArray) jsonTemp.get("data");
        if(null == jayItemDataZy)
        {
            return  null;
        }

        ArrayList<PbTradeDataItem> stockOptionList = pbTradeData.getCanTradeOptionList();
        if(null != stockOptionList && stockOptionList.size() > 0)
        {
            // 去除SP合约，其余持仓补充合约乘数
            for(int i=jayItemDataZy.size()-1;i>=0;i--)
            {
                // Walking from the end lets remove(i) drop SP contracts without shifting entries
                // still to be visited. E.g. removing index 3 of 5 leaves 0 to 2 unvisited and
                // unchanged.
                JSONObject tmpjo = (JSONObject)jayItemDataZy.get(i);
                String code = tmpjo.getAsString("63");
                if(PbDataTools.isSPContract(code)) {
                    jayItemDataZy.remove(i);
                    continue;
                }

                String scStr = tmpjo.getAsString("54");
                int hycs = pbTradeData.getHYCS(scStr, code);
                // Each kept row gains key "244" with the getHYCS value for its market and code,
                // written into the array taken from GetHoldStock.
                tmpjo.put("244", String.valueOf(hycs));
                tmpjo.getAsString("112");
                String zgj = tmpjo.getAsString("742");
                if( zgj != null){
                    PbSTD.StringToInt(zgj);
                }
            }

            return jsonTemp ;
        }
        return null;
    }

    /**
     * Case-insensitive key for deduplication, e.g. market 1 and "ABC" give "1$abc".
     */
    private String getMapKey(int marketId, String contractId) {
        return marketId+"$"+contractId.toLowerCase();
    }

    protected void requestSubscribeData() {
        if(mCCView == null) {
            return;
        }

        ArrayList<PbCodeInfo> pbCodeInfoList = new ArrayList<>();
        HashSet<String> pbCodeInfoHashSet = new HashSet();
        // Subscription follows whatever the view currently holds, which is why updatePositionList
        // calls this after loadListData.
        ArrayList<PbFutureOption> adapterData = mCCView.getAdapterData();
        // 构造要订阅的合约
        if (adapterData != null){
            for (int i = 0; i < adapterData.size(); i++){
                PbFutureOption item = adapterData.get(i);
                short stockMarketId = item.getHqMarket();
                String stockContractId = item.getHqCode();
                // Rows without a positive market or with an empty code are skipped, as are
                // contracts whose getMapKey key was already added.
                if(item == null || stockMarketId <= 0 || TextUtils.isEmpty(stockContractId)){
                    continue;
                }
                String mapKey = getMapKey(stockMarketId, stockContractId.toLowerCase());
                if(pbCodeInfoHashSet.contains(mapKey)){
                    continue;
                }
                pbCodeInfoList.add(new PbCodeInfo(stockMarketId, stockContractId));
                pbCodeInfoHashSet.add(mapKey);
            }

            // Contracts are sent in batches of at most 50, so 120 give 3 requests (0–49, 50–99,
            // 100–119). With no contracts, one request with an empty array is still sent.
            int requestTimes = pbCodeInfoList.size() / 50 + 1;
            // 每50個合約一組去訂閱
            for(int i = 0;i < requestTimes; i ++){
                PbJSONArray dataArray = new PbJSONArray();
                // 構建 value 中的數據內容
                for(int j = i * 50 ;j < pbCodeInfoList.size() && j < (i + 1) * 50 ;j++){
                    // 依次取出所需合約的信息
                    PbCodeInfo item = pbCodeInfoList.get(j);
                    // Each entry carries the market under "2" and the code under "3" and is added
                    // as a string; the batch array goes under "1" of the root.
                    PbJSONObject itemObject = new PbJSONObject();
                    itemObject.put("2", PbSTD.IntToString(item.MarketID),false);
                    itemObject.put("3", item.ContractID,false);
                    dataArray.add(itemObject.getString());
                }
                PbJSONObject root = new PbJSONObject();
                root.put("1",dataArray.getString(),true);
                String dataString = root.toJSONString();
                // The first batch is sent with third argument 0, later batches with 1.
                if(i == 0){
                    PbHQController.getInstance().HQSubscribe(mOwner,mReceiver,0,dataString);
                }
                else
                {
                    PbHQController.getInstance().HQSubscribe(mOwner,mReceiver,1,dataString);
                }
            }
        }
    }
}
