/*
 * Shows the detail of one conditional order picked from a list passed in the arguments, with
 * previous/next buttons that step through that list. initView builds the page in a fixed order,
 * then requestUpdateData refills the order fields, subscribes quotes when the order is monitoring,
 * and queries its progress records into the timeline adapter. A request sequence number makes only
 * the latest progress query update the list. Quote pushes arrive through the handler and only
 * redraw the price, while a "tjd_triggered" broadcast whose id matches the shown progress re-runs
 * the whole refresh.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbHQKeepFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRoundColorRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.cloudtrade.model.PbUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbMyOrdersDetailFragment extends PbHQKeepFragment implements ReferenceHandlerInterface {
    private static final String TAG = "PbMyOrdersDetailActivit";

    /**
     * Argument key for the starting position in the model list; read with a default of 0.
     */
    public static String INDEX = "INDEX";
    /**
     * Argument key for the serialized List of PbConditionTradeModel that the previous/next buttons
     * walk through.
     */
    public static String MODEL = "MODEL";
    public static String ID = "ID";
    public static String TJD_TYPE = "TJD_TYPE";

    //主界面基本数据显示
    private TextView mContractName;
    private TextView mCurPrice;
    private TextView mFujasunyin;
    private TextView mTypeContent;
    private TextView mTriggerContent;
    private TextView mEntrustContent;
    private TextView mHighLeverContent;
    private View mHighLeverSetting;
    private TextView mStopHint;
    private PbRoundColorRelativeLayout mWaitTrigger;
    private PbTextView mLastBtn;
    private PbTextView mNextBtn;

    //底部进度展示
    private RecyclerView mProcessRecycler;
    private PbMyOrdersProgressAdapter mProgressAdapter;

    private View mView;
    /**
     * Position of the shown order in mModels; only the previous/next listeners change it, and they
     * keep it inside 0..size-1.
     */
    private int mIndex;
    /**
     * Order currently shown; set from mModels.get(mIndex) in updateBaseInfoData and left unchanged
     * when hasCurrent is false.
     */
    private PbConditionTradeModel mModel;
    //进度查询序号，只处理最近一次查询的结果
    private int mUpdateRequestSeq;

    //进度数据list
    private ArrayList<PbUpdateInfo> mAdapterData;
    //行情数据管理
    private PbSimpleHQDataManager mDataManager;
    //行情订阅合约
    private ArrayList<PbCodeInfo> mSubscribeCodeInfoList;
    //所有列表model
    private List<PbConditionTradeModel> mModels;

    @Override
    public View initView() {
        mActivity = getActivity();
        mView = View.inflate(mActivity, R.layout.pb_my_orders_detail_fragment, null);
        initPage();
        initFragmentData();
        initFragmentView();
        requestUpdateData();
        return mView;
    }

    @Override
    protected PbSimpleHQDataManager getHQDataManager() {
        return mDataManager;
    }

    @Override
    protected void requestSubscribeData() {
        if (null != mDataManager && null != mSubscribeCodeInfoList) {
            mDataManager.hqListSubscribe(mSubscribeCodeInfoList);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered while attached, and onDetach removes every receiver again.
        addReceiver("tjd_triggered", ((context, intent) -> whenConditionTrigger(intent)));
    }

    /**
     * Refreshes the page when a trigger broadcast concerns the order whose progress is shown;
     * nothing happens before any progress has loaded.
     */
    private void whenConditionTrigger(Intent intent) {
        PbNotificationBean tjdResult = intent.getParcelableExtra("trigger_bean");
        String code = tjdResult.contractCode;
        String market = tjdResult.marketCode;
        String id = tjdResult.msgNumber;
        PbLog.d("PbLineTrade"," when codition trigger >> get tjd broadcast. " + market + "  code:" + code + " id:" + id + " msg type:" + tjdResult.msgTypeInt + " msg status:" + tjdResult.msgStatus);
        if (mAdapterData == null || mAdapterData.isEmpty()) {
            return;
        }
        // Only the last progress entry is compared; because onQueryOver adds records in reverse,
        // this is the first record the query returned.
        if (!id.equals(mAdapterData.get(mAdapterData.size() - 1).orderId)) {
            //不是同一个条件单
            return;
        }
        requestUpdateData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeAllReceivers();
    }

    /**
     * 初始化界面元素
     */
    private void initFragmentView() {
        initBaseInfoView();
        initProgressInfoView();
    }

    /**
     * 初始化页面信息
     */
    private void initPage() {
        // The page id also serves as the owner and receiver for the data manager, and the handler
        // wraps this fragment so its callbacks reach this page.
        mPagerId = 802322;
        mBaseHandler = new ReferencePbHandler(this);
        mOwner = mPagerId;
        mReceiver = mPagerId;
        // An existing manager is kept, so a rebuilt view reuses it rather than creating another.
        if (null == mDataManager) {
            mDataManager = new PbSimpleHQDataManager();
        }
        mDataManager.initBeforeRequest(mOwner, mReceiver);
    }

    private void initBaseInfoView() {
        mContractName = mView.findViewById(R.id.pb_order_contract_name);
        mCurPrice = mView.findViewById(R.id.pb_order_cur_price);
        mFujasunyin = mView.findViewById(R.id.pb_order_fujiasunyin);
        mTypeContent = mView.findViewById(R.id.pb_order_type_content);
        mTriggerContent = mView.findViewById(R.id.pb_order_trigger_content);
        mEntrustContent = mView.findViewById(R.id.pb_order_entrust_content);
        mHighLeverContent = mView.findViewById(R.id.pb_order_high_lever_content);
        mHighLeverSetting = mView.findViewById(R.id.pb_order_high_lever_setting);
        mStopHint = mView.findViewById(R.id.tv_order_stop);
        mWaitTrigger = mView.findViewById(R.id.iv_order_wait_trigger);
        mLastBtn = mView.findViewById(R.id.pb_order_last);
        mNextBtn = mView.findViewById(R.id.pb_order_next);

    }

    /**
     * 初始化进度信息
     */
    private void initProgressInfoView() {
        //进度信息
        mProcessRecycler = mView.findViewById(R.id.pb_my_orders_process_recyclerview);
        mProgressAdapter = new PbMyOrdersProgressAdapter(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mProcessRecycler.setLayoutManager(layoutManager);
        mProcessRecycler.setAdapter(mProgressAdapter);
    }

    public void initFragmentData() {
        // Without arguments mModels stays null, so hasCurrent is false and the page shows empty
        // fields with both buttons in the dimmed color.
        if (null != getArguments()) {
            Bundle arguments = getArguments();
            mIndex = arguments.getInt(INDEX, 0);
            mModels = (List<PbConditionTradeModel>) arguments.getSerializable(MODEL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDataManager != null) {
            // Clears messages the data manager still has queued once the view is gone.
            mDataManager.removeHandlerMessage();
        }
    }

    /**
     * Refreshes the whole page for mModels[mIndex]: order fields and quote subscription first,
     * then an emptied timeline, then an asynchronous progress query.
     */
    private void requestUpdateData() {
        updateBaseInfoData();
        resetUpdateList();
        // The sequence is bumped before the null check, so even with no current order a reply
        // still pending for the previous order is dropped; e.g. a query sent as 1, then a press on
        // next makes it 2, and the late reply for 1 fails the check.
        final int requestSeq = ++mUpdateRequestSeq;
        if (mModel == null) {
            return;
        }
        PbOrderInterface.getConditionUpdateRecord(mModel.id, mModel.tjdType, new OnQueryInterface() {
            @Override
            public void onQueryOver(List<Object> list) {
                if (requestSeq != mUpdateRequestSeq) {
                    return;
                }
                // Records are added in reverse, so the last returned record becomes adapter
                // position 0 and is drawn as the first row.
                for (int i = list.size() - 1; i >= 0; i--) {
                    PbUpdateInfo updateInfo = (PbUpdateInfo) list.get(i);
                    mAdapterData.add(updateInfo);
                }
                // createUser is set before setData so the rows bound by this update already see
                // it.
                mProgressAdapter.setUserCreate(mModel.createUser);
                mProgressAdapter.setData(mAdapterData);

            }

            @Override
            public void onQueryError(Throwable throwable) {
                if (requestSeq != mUpdateRequestSeq) {
                    return;
                }
                // A failed query leaves the timeline empty, and the error message is shown as a
                // toast.
                resetUpdateList();
                PbToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Clears the subscription and fields before filling them, so an index with no order, or an
     * order that is not monitoring, leaves no price or contract from the previous order.
     */
    private void updateBaseInfoData() {
        resetSubscribe();
        resetBaseInfoData();
        if (!hasCurrent()) {
            return;
        }
        mModel = mModels.get(mIndex);
        ArrayList<PbStockRecord> stockRecordList = PbConditionOrderUtils.getStockRecordFromCodeInfo(mModel.contracts);
        // Only the first contract's record feeds the price and the trigger text.
        PbStockRecord stockRecord = stockRecordList.isEmpty() ? null : stockRecordList.get(0);
        setBaseInfoDataToView(mModel, stockRecord);

        if (mModel.isMonitoring()) {
            mSubscribeCodeInfoList.addAll(mModel.contracts);
        }

        // For an order that is not monitoring this sends the emptied list set up by
        // resetSubscribe.
        mDataManager.hqListSubscribe(mSubscribeCodeInfoList);
    }

    private void resetUpdateList() {
        //重置进度信息数据
        if (null == mAdapterData) {
            mAdapterData = new ArrayList<>();
        } else {
            mAdapterData.clear();
        }
        mProgressAdapter.setData(mAdapterData);
    }

    /**
     * Empties the subscription list in place, creating it on first use, and passes the empty list
     * to the manager before updateBaseInfoData may fill it again.
     */
    private void resetSubscribe() {
        //重置行情订阅合约信息
        if (null == mSubscribeCodeInfoList) {
            mSubscribeCodeInfoList = new ArrayList<>();
        } else {
            mSubscribeCodeInfoList.clear();
        }
        mDataManager.hqListSubscribe(mSubscribeCodeInfoList);
    }

    /**
     * The price or change text is shown only for a monitoring order; otherwise the view is hidden.
     */
    private void setPrice(PbConditionTradeModel model, PbStockRecord stockRecord) {
        if (model.isMonitoring()) {
            SpannableStringBuilder price = PbConditionOrderUtils.getPriceOrZDF(model, stockRecord);
            mCurPrice.setText(price);
            mCurPrice.setVisibility(View.VISIBLE);
        } else {
            mCurPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 信息设置界面。
     */
    private void setBaseInfoDataToView(PbConditionTradeModel model, PbStockRecord stockRecord) {
        setPrice(model, stockRecord);
        mContractName.setText(model.contractName);

        String typeName = PbConTypeManager.getInstance().getPbConTypeNameByTypeId(model.CustomFlag);
        mTypeContent.setText(typeName);
        String flagStr = PbConditionOrderUtils.getTagStr(model);
        mFujasunyin.setText(flagStr);
        // The tag line is hidden when PbConditionOrderUtils gives no text for this order.
        mFujasunyin.setVisibility(TextUtils.isEmpty(flagStr) ? View.GONE : View.VISIBLE);
        //触发条件
        ArrayList<PbStockRecord> stockRecordList = PbConditionOrderUtils.getStockRecordFromCodeInfo(model.contracts);
        PbStockRecord triggerRecord = stockRecordList.isEmpty() ? null : stockRecordList.get(0);
        mTriggerContent.setText(PbConditionOrderUtils.getTriggerStr(model, triggerRecord));
        //对应委托
        mEntrustContent.setText(PbConditionOrderUtils.getEntrustStr(model));
        //高级设置
        String advanceStr = PbConditionOrderUtils.getAdvanceStr(model);
        mHighLeverContent.setText(advanceStr);
        // The whole advanced-setting section is hidden when the order has no advanced text.
        if (TextUtils.isEmpty(advanceStr)) {
            mHighLeverSetting.setVisibility(View.GONE);
        } else {
            mHighLeverSetting.setVisibility(View.VISIBLE);
        }
        //已暂停
        mStopHint.setVisibility(model.isPaused() ? View.VISIBLE : View.GONE);
        //等待触发
        mWaitTrigger.setVisibility(model.isRunning() ? View.VISIBLE : View.GONE);
        //上一个按钮
        mLastBtn.setPbTextColor(hasLast() ? "c_21_6" : "c_21_3");
        // Listeners are set again on each refresh, replacing the earlier ones; the bound check
        // stops a press on the first order from moving the index.
        mLastBtn.setOnClickListener((view) -> {
            if ((mIndex - 1) >= 0) {
                mIndex--;
                requestUpdateData();
                mLastBtn.setPbTextColor(hasLast() ? "c_21_6" : "c_21_3");
            }
        });

        //下一个按钮
        mNextBtn.setPbTextColor(hasNext() ? "c_21_6" : "c_21_3");
        // On the last order, mIndex + 1 equals size, so a press does nothing.
        mNextBtn.setOnClickListener((view) -> {
            if ((mIndex + 1) < (mModels.size())) {
                mIndex++;
                requestUpdateData();
                mNextBtn.setPbTextColor(hasNext() ? "c_21_6" : "c_21_3");
            }
        });
    }


    /**
     * Blanks every field and sets both buttons to the dimmed color key, so a failed hasCurrent
     * leaves an empty page.
     */
    private void resetBaseInfoData() {
        //重置界面
        mContractName.setText("");
        mTypeContent.setText("");
        mFujasunyin.setText("");
        mFujasunyin.setVisibility(View.GONE);
        mCurPrice.setText("");
        mTriggerContent.setText("");
        mEntrustContent.setText("");
        mHighLeverContent.setText("");
        mHighLeverSetting.setVisibility(View.GONE);
        mStopHint.setVisibility(View.GONE);
        mWaitTrigger.setVisibility(View.GONE);
        mLastBtn.setPbTextColor("c_21_3");
        mNextBtn.setPbTextColor("c_21_3");
    }

    /**
     * With three orders, mIndex 0 gives -1 and so false, while mIndex 2 gives 1 and so true.
     */
    private boolean hasLast() {
        return mModels != null && !mModels.isEmpty() && (mIndex - 1) >= 0 && (mIndex - 1) < mModels.size();
    }

    /**
     * With three orders, mIndex 2 gives 3, which is not below size 3, so the result is false.
     */
    private boolean hasNext() {
        return mModels != null && !mModels.isEmpty() && (mIndex + 1) >= 0 && (mIndex + 1) < mModels.size();
    }

    /**
     * Guards mModels.get(mIndex) in updateBaseInfoData against a null or empty list and an index
     * from the arguments that is out of range.
     */
    private boolean hasCurrent() {
        return mModels != null && !mModels.isEmpty() && (mIndex) >= 0 && (mIndex) < mModels.size();
    }


    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrayList, int i, int i1, int i2, JSONObject jsonObject) {
        // The work is posted through mBaseHandler instead of running in the callback, because
        // updatePrice writes to views.
        if (null != mDataManager && null != mBaseHandler) {
            mBaseHandler.post(()->{
                updatePrice(arrayList);
            });
        }
    }

    /**
     * Redraws the price only when a push includes the first subscribed contract, matched on both
     * ContractID and MarketID; pushes for other contracts, or those arriving with no subscription,
     * are ignored.
     */
    private void updatePrice(ArrayList<PbCodeInfo> arrayList) {
        if (mSubscribeCodeInfoList == null || mSubscribeCodeInfoList.isEmpty() || mModel == null) {
            return;
        }
        ArrayList<PbStockRecord> stockRecords = PbConditionOrderUtils.getStockRecordFromCodeInfo(mSubscribeCodeInfoList);
        PbStockRecord stockRecord = stockRecords.isEmpty() ? null : stockRecords.get(0);
        if (stockRecord == null) {
            return;
        }
        for (PbCodeInfo codeInfo : arrayList) {
            if (stockRecord.ContractID.equals(codeInfo.ContractID) && stockRecord.MarketID == codeInfo.MarketID) {
                setPrice(mModel, stockRecord);
                break;
            }
        }
    }

    @Override
    public void onDataAllReturn(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {

    }

    @Override
    public void onDataPush(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {

    }

    @Override
    public void onOtherMessage(int i, Bundle bundle) {

    }
}
