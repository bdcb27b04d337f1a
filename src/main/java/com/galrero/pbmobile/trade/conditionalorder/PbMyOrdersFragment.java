/*
 * Shows the user's conditional orders in a two-level tabbed list, with row actions and live quotes
 * for the rows on screen. requestAllData fetches every order into mDataList and counts the
 * monitoring orders and the orders completed today. It then filters mDataList by firstIndex and
 * secIndex, sorts the result into the adapter, and subscribes quotes for the visible window.
 * Reloads run when the quote link connects, when the page is resumed or shown, and when a
 * "tjd_triggered" broadcast arrives. Quote pushes are posted to mBaseHandler and rebind matching
 * visible rows. The query callback uses views and the adapter set up in initView, so initView must
 * run before any reload.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbHQKeepFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbTabLayout2;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.stockdetail.data.PbSimpleHQDataManager;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.pbmobile.trade.conditionalorder.model.PbOrdersEntity;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.uimanager.data.cloudtrade.OnQueryInterface;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minidev.json.JSONObject;

// 我的条件单
public class PbMyOrdersFragment extends PbHQKeepFragment implements ReferenceHandlerInterface {
    private static final String TAG = "PbMyOrdersFragment 列表刷新";

    /**
     * sortType is toggled with a pre-increment modulo 2, so these two values must stay 0 and 1.
     */
    private final static int SORT_BY_UPDATE_TIME = 0;
    private final static int SORT_BY_NAME = 1;

    /**
     * Created in initView only if it is null. onDestroyView drops its pending messages but keeps
     * the instance, so a rebuilt view reuses it.
     */
    protected PbSimpleHQDataManager mDataManager;
    View mView;

    private RecyclerView mRecyclerView;
    private PbMyOrdersAdapter mAdapter;
    private PbTextView mTodayCompletedNumTv;
    private PbTextView mMonitoringNumTv;

    /**
     * Master copy of every order from the last query. The adapter always gets a separate filtered
     * list, so tab switches re-filter from here and sorting never reorders this list.
     */
    private ArrayList<PbOrdersEntity> mDataList;
    /**
     * Rebuilt on every subscription from the contracts of the visible rows. It is cleared in place
     * rather than replaced.
     */
    private ArrayList<PbCodeInfo> mSubscribeCodeInfoList;

    private int sortType = SORT_BY_UPDATE_TIME;

    /**
     * Selected positions of the two tab bars. They are seeded from the fragment arguments and read
     * by isSatisfy. firstIndex also picks the time field that sortList uses.
     */
    private int firstIndex = 0;
    private int secIndex = 0;
    /**
     * Window bounds saved when scrolling stops. Both subscribeCodeInfoList and updateListPrice
     * clamp them to the adapter size before use.
     */
    private int mFirstVisibleItemPosition = 0;
    /**
     * Starts at 9 so the first subscription, made before any scroll, covers rows 0 to 9.
     */
    private int mLastVisibleItemPosition = 9;

    /**
     * One shared runnable, so broadcast-driven reloads can be posted to mBaseHandler and dropped
     * along with its other callbacks in onDestroyView.
     */
    private Runnable requestAllRunnable = new Runnable() {
        @Override
        public void run() {
            requestAllData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued reloads and price updates, then nulls the handler. whenConditionTrigger
        // and onHQQuotationPushResult check it for null and stop posting after this point.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
            mBaseHandler = null;
        }
        if (null != mDataManager){
            mDataManager.removeHandlerMessage();
        }
    }

    @Override
    protected PbSimpleHQDataManager getHQDataManager() {
        return mDataManager;
    }

    @Override
    protected void requestSubscribeData() {
        subscribeCodeInfoList();
    }

    @Override
    public void onHQConnected() {
        // A fresh connection reloads the full list. The query callback then resubscribes the
        // visible window.
        super.onHQConnected();
        requestAllData();
    }

    @Override
    protected void clearMarketStatus() {
        super.clearMarketStatus();
        // After the base status reset, every bound row is redrawn.
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public View initView() {
        mActivity = getActivity();
        mView = View.inflate(mActivity, R.layout.pb_my_orders_fragment, null);
        Bundle arguments = getArguments();
        if (null != arguments){
            firstIndex = arguments.getInt("list_first_tab_index", 0);
            secIndex = arguments.getInt("list_second_tab_index", 0);
        }
        initPageID();
        if (mDataManager == null)
            mDataManager = new PbSimpleHQDataManager();
        mDataManager.initBeforeRequest(mOwner, mReceiver);

        mRecyclerView = mView.findViewById(R.id.pb_my_orders_recycler_view);
        mTodayCompletedNumTv = mView.findViewById(R.id.pb_completed_num_tv);
        mMonitoringNumTv = mView.findViewById(R.id.pb_watching_num_tv);
        // The text and the icon share one listener, so both open the same help page.
        OneTimeClickListener toattentionListener = new OneTimeClickListener(v ->
                PbConditionHelpPageActivity.startActivity(getActivity(), 1006));
        mView.findViewById(R.id.pb_completed_tv).setOnClickListener(toattentionListener);
        mView.findViewById(R.id.pb_completed_iv).setOnClickListener(toattentionListener);

        // Stays empty until the first query returns. Tab clicks before then produce an empty list.
        mDataList = new ArrayList<>();
        mAdapter = new PbMyOrdersAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOperateCallback(new PbMyOrdersAdapter.OnOperateCallback() {
            @Override
            public void onStopClick(PbOrdersEntity data, int position) {
                // Toggle button: a running order is stopped and a paused order is started. Any
                // other state does nothing.
                if (data.mConditionTradeModel.isRunning())
                    procStopClick(data, position);
                else if (data.mConditionTradeModel.isPaused())
                    procStartClick(data, position);
            }

            @Override
            public void onModifyClick(PbOrdersEntity data, int position) {
                procModifyClick(data, position);
            }

            @Override
            public void onDeleteClick(PbOrdersEntity data, int position) {
                procDeleteClick(data, position);
            }

            @Override
            public void onDetailClick(PbOrdersEntity data, int position) {
                gotoTJDDetail(data, position);
            }

            @Override
            public void onHQNameClick(PbOrdersEntity data, int position) {
                gotoHqDetail(data, position);
            }
        });

        PbImageView floatButton = mView.findViewById(R.id.pb_floating_button);
        AppBarLayout appBarLayout = mView.findViewById(R.id.app_bar_layout);
        // Expands the collapsed app bar as well, so the top row is not left hidden under it.
        floatButton.setOnClickListener(v -> {
            appBarLayout.setExpanded(true, true);
            mRecyclerView.smoothScrollToPosition(0);
        });

        PbTabLayout pbTabLayout = mView.findViewById(R.id.pb_tabs_layout_1);
        pbTabLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        pbTabLayout.setTextColor("c_21_1", "c_brand_1");
        String[] tabs = getResources().getStringArray(R.array.IDS_My_Order_Tabs);
        // On a tab click the master list is re-filtered and sorted, then replaces the adapter list
        // before quotes are resubscribed. The saved visible window is not reset here;
        // subscribeCodeInfoList clamps it to the new size.
        pbTabLayout.addTabLayout(new ArrayList<>(Arrays.asList(tabs)),
                R.layout.pb_normal_fragment_group_tab_item,
                (textView, position) -> {
                    firstIndex = position;
                    ArrayList<PbOrdersEntity> filterList = getFilterList();
                    sortList(filterList);
                    mAdapter.setList(filterList);
                    subscribeCodeInfoList();
                });

        pbTabLayout.setTapSelected(firstIndex);

        PbTabLayout2 pbTabLayout2 = mView.findViewById(R.id.pb_tabs_layout_2);
        String[] tabs2 = getResources().getStringArray(R.array.IDS_My_Order_Tabs_Second);
        pbTabLayout2.setBgColor(null, "c_22_4");
        pbTabLayout2.setBorderColor("c_22_4", 8);
        pbTabLayout2.setTextColor("c_21_2", "c_21_1");
        pbTabLayout2.setShowUnderLine(false);

        // Same refresh path as the first tab bar. Only the second-level index changes.
        pbTabLayout2.addTabLayout(new ArrayList<>(Arrays.asList(tabs2)),
                R.layout.pb_normal_fragment_group_tab_item2,
                (textView, position) -> {
                    secIndex = position;
                    ArrayList<PbOrdersEntity> filterList = getFilterList();
                    sortList(filterList);
                    mAdapter.setList(filterList);
                    subscribeCodeInfoList();
                });
        pbTabLayout2.setTapSelected(secIndex);

        // Ignored while the list is empty. Otherwise the adapter's own list is sorted in place,
        // fully rebound, and the new order is announced.
        mView.findViewById(R.id.pb_sort).setOnClickListener(v -> {
            if (isAdapterNotEmpty()) {
                // From 0 the increment gives 1, and 1 % 2 = 1 (by name). From 1 it gives 2, and 2
                // % 2 = 0 (by time).
                sortType = ++sortType % 2;
                sortList(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
                sortToast();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final static int numPerPage = 7;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are read only once scrolling settles, so a fling does not trigger
                // repeated resubscriptions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        mFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        mLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // 显示返回顶部按钮
                        if (mLastVisibleItemPosition / numPerPage >= 2) {
                            floatButton.setVisibility(View.VISIBLE);
                        } else {
                            floatButton.setVisibility(View.GONE);
                        }
                        PbLog.d(TAG, "onScrollStateChanged: first=" + mFirstVisibleItemPosition
                                + ",last=" + mLastVisibleItemPosition);
                        // Moves the quote subscription to the rows now on screen.
                        subscribeCodeInfoList();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return mView;
    }

    /**
     * One id serves as page id, owner and receiver for the data manager. The handler is bound to
     * this fragment through ReferencePbHandler.
     */
    private void initPageID() {
        mPagerId = 802317;
        mBaseHandler = new ReferencePbHandler(this);
        mOwner = mPagerId;
        mReceiver = mPagerId;
    }

    public boolean isAdapterNotEmpty() {
        // True only when the adapter exists and its list is non-null and has at least one row.
        return null != mAdapter && null != mAdapter.getData() && !mAdapter.getData().isEmpty();
    }

    /**
     * Sends a window of at most 99 models around the tapped row, plus the tapped row's index
     * within that window. Example: position 120 in 300 rows gives start 71 and end 170, so 99
     * models and index 49. Position 10 in 30 rows gives start 0 and end 30, so index 10.
     */
    private void gotoTJDDetail(PbOrdersEntity data, int position) {
        List<PbOrdersEntity> adapterData = mAdapter.getData();
        ArrayList<PbConditionTradeModel> models = new ArrayList<>();
        int start = Math.max(0, position - 49);
        int end = Math.min(position + 50, adapterData.size());
        for (int i = start; i < end; i ++){
            models.add(adapterData.get(i).mConditionTradeModel);
        }
        PbMyOrdersDetailActivity.startActivity(getActivity(), models, position - start);
    }

    // 启动条件单
    private void procStartClick(PbOrdersEntity data, int position) {
        // On success the model is marked running locally and only that row is rebound with the
        // "status" payload. No reload is made. On failure the server text is toasted.
        PbOrderInterface.startTJD(data.mConditionTradeModel.id, data.mConditionTradeModel.tjdType,
                new TJDRequestCallback() {
                    @Override
                    public void onRequestBack(boolean success, String contentText) {
                        if (success) {
                            PbLog.d(TAG, "startTJD:notifyItemChanged");
                            // 修改状态为运行中
                            data.mConditionTradeModel.setRunning();
                            mAdapter.notifyItemChanged(position, "status");
                            PbSingleToast.makeText(getContext(), "条件单启动成功",
                                    1).showInCenter();
                        } else {
                            PbSingleToast.makeText(getContext(), contentText,
                                    1).showInCenter();
                        }
                    }
                });
    }

    private void procStopClick(PbOrdersEntity data, int position) {
        // Mirror of procStartClick: on success the model is marked paused locally and the row gets
        // a "status" rebind.
        PbOrderInterface.stopTJD(data.mConditionTradeModel.id, data.mConditionTradeModel.tjdType,
                new TJDRequestCallback() {
                    @Override
                    public void onRequestBack(boolean success, String contentText) {
                        if (success) {
                            PbLog.d(TAG, "stopTJD:notifyItemChanged");
                            // 修改状态为已暂停
                            data.mConditionTradeModel.setPaused();
                            mAdapter.notifyItemChanged(position, "status");
                            PbSingleToast.makeText(getContext(), "条件单暂停成功",
                                    1).showInCenter();
                        } else {
                            PbSingleToast.makeText(getContext(), contentText,
                                    1).showInCenter();
                        }
                    }
                });
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void initData() {
        super.initData();
        PbLog.d(TAG, "initData: ");
    }

    /**
     * 当条件触发，刷新列表
     */
    @Override
    public void onAttach(Activity context) {
        // The receiver lives from attach to detach, so trigger broadcasts reach the fragment even
        // while its view is hidden.
        super.onAttach(context);
        addReceiver("tjd_triggered", (context1, intent) -> whenConditionTrigger(intent));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeAllReceivers();
    }

    /**
     * 当条件被触发
     */
    private void whenConditionTrigger(Intent intent) {
        // The bean is read only for logging. Any trigger reloads the whole list.
        PbNotificationBean tjdBean = intent.getParcelableExtra("trigger_bean");
        String code = tjdBean.contractCode;
        PbLog.d("PbLineTrade", " when codition trigger >> get tjd broadcast. " + tjdBean.marketCode + "  code:" + code + " id:" + tjdBean.msgNumber
                + " msg type:" + tjdBean.msgTypeInt + " msg status:" + tjdBean.msgStatus);
        // A destroyed view has no handler, so a late broadcast is ignored.
        if (null == mBaseHandler) {
            return;
        }
        // 刷新列表
        mBaseHandler.post(requestAllRunnable);
    }

    public int getFirstIndexByState(String status){
        // Maps status strings to a first-level tab index. Any string not listed also yields 2. A
        // switch on a null String throws NullPointerException, so status must be non-null.
        switch (status){
            case "22":
            case "23":
                return 0;
            case "24":
            case "25":
                return 1;
            case "27":
            case "29":
                return 2;
        }
        return 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is actually shown. onHiddenChanged covers the case where
        // it is shown again without a resume.
        if (!isHidden()) {
            PbLog.d(TAG, "onResume: !isHidden");
            onVisibleChange();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PbLog.d(TAG, "onHiddenChanged: !isHidden");
            onVisibleChange();
        }
    }

    private void onVisibleChange() {
        requestAllData();
    }

    // 删除条件单
    private void procDeleteClick(PbOrdersEntity data, int position) {
        // The delete request is sent only after the user confirms.
        new PbAlertDialog(mActivity)
                .builder()
                .setMsg("\n确认删除当前条件单吗？\n")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The success branch finds the row by identity rather than by the tapped
                        // position.
                        PbOrderInterface.deleteTJD(data.mConditionTradeModel.id, data.mConditionTradeModel.tjdType,
                                new TJDRequestCallback() {
                                    @Override
                                    public void onRequestBack(boolean success, String contentText) {
                                        if (success) {
                                            // The order is removed from both the master list and
                                            // the adapter. Otherwise a later tab change would
                                            // bring it back from mDataList. The adapter index is
                                            // looked up again, since the list may have changed.
                                            mDataList.remove(data);
                                            int index = mAdapter.getData().indexOf(data);
                                            if (index >= 0)
                                                mAdapter.removeItem(index);
                                            PbSingleToast.makeText(getContext(), "条件单删除成功",
                                                    1)
                                                    .showInCenter();
                                        } else {
                                            // 提示删除条件单失败
                                            PbSingleToast.makeText(getContext(), contentText, 1)
                                                    .showInCenter();
                                        }
                                    }
                                });
                    }
                }).show();
    }

    private void procModifyClick(PbOrdersEntity data, int position) {
        // Orders with CustomFlag 901 are not edited here; the dialog offers the quote page
        // instead. Flag 902 only shows a notice, and every other flag opens the edit screen.
        if (data.mConditionTradeModel.CustomFlag == 901){
            new PbAlertDialog(mActivity)
                    .builder()
                    .setMsg("\n画线下单目前仅支持在图表页修改\n")
                    .setPositiveButton("去修改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoHqDetail(data, position);
                        }
                    })
                    .setNegativeButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else if (data.mConditionTradeModel.CustomFlag == 902){
            new PbAlertDialog(mActivity)
                    .builder()
                    .setMsg("\n此类条件单不支持在高级版修改，可删除后设置「锁定价差平仓」条件单\n")
                    .setPositiveButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                    .show();
        } else {
            PbOrderEditActivity.startConditionEditActivity(getContext(), data.mConditionTradeModel);
        }
    }

    private void gotoHqDetail(PbOrdersEntity data, int position) {
        // Market and contract are taken from the stock record built from the order's model. They
        // travel as intent extras with UI command 801001.
        PbStockRecord stockFromConditionModel = PbTradeUtils.getStockFromConditionModel(data.mConditionTradeModel);
        Intent intent = new Intent();
        intent.putExtra("market", stockFromConditionModel.MarketID);
        intent.putExtra("code", stockFromConditionModel.ContractID);
        PbUICommand cmd = new PbUICommand(801001, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(cmd);
    }

    /**
     * Empties the manager data, the master list and the subscription list, creating the lists if
     * they are missing. Each query result therefore replaces the old list rather than adding to
     * it.
     */
    public void restData() {
        if (null != mDataManager)
            mDataManager.resetData();
        if (null != mDataList) {
            mDataList.clear();
        } else {
            mDataList = new ArrayList<>();
        }
        if (null != mSubscribeCodeInfoList){
            mSubscribeCodeInfoList.clear();
        } else {
            mSubscribeCodeInfoList = new ArrayList<>();
        }
    }

    /**
     * Subscribes the contracts of the rows in the clamped visible window. Example: a window of 0–9
     * over 4 rows gives start 0 and end 4. A first index beyond the size gives start equal to end,
     * so an empty list is subscribed. A missing data manager skips the call entirely.
     */
    public void subscribeCodeInfoList() {
        if (null != mDataManager) {
            if (null != mSubscribeCodeInfoList){
                mSubscribeCodeInfoList.clear();
            }else {
                mSubscribeCodeInfoList = new ArrayList<>();
            }
            if (isAdapterNotEmpty()) {
                int start = Math.min(mFirstVisibleItemPosition, mAdapter.getData().size());
                int end = Math.min(mLastVisibleItemPosition + 1, mAdapter.getData().size());
                PbLog.d(TAG, "subscribeCodeInfoList: start=" + start + ",end=" + end);
                for (int i = start; i < end; i++) {
                    PbOrdersEntity item = mAdapter.getData().get(i);
                    // Contracts from several rows are appended as they are, so a code shared by
                    // two rows appears twice.
                    mSubscribeCodeInfoList.addAll(item.mConditionTradeModel.contracts);
                }
            }
            mDataManager.hqListSubscribe(mSubscribeCodeInfoList);

            PbLog.d(TAG, "subscribeCodeInfoList:  mSubscribeCodeInfoList.");
        }
    }

    private void requestAllData() {
        Log.d(TAG, "requestAllData: ");
        // Passes an empty string as the query's final argument.
        PbOrderInterface.queryAllConditions(new OnQueryInterface() {
            @Override
            public void onQueryOver(List<Object> datas) {
                // The old data is cleared only when a result arrives. A failed query leaves the
                // previous list on screen.
                restData();
                int monitoringCount = 0;
                int todayCompletedCount = 0;
                for (int i = 0; i < datas.size(); i++) {
                    PbOrdersEntity entity = new PbOrdersEntity();
                    // Each returned element is cast to PbConditionTradeModel. Any other type
                    // throws ClassCastException.
                    PbConditionTradeModel model = (PbConditionTradeModel) datas.get(i);
                    entity.mConditionTradeModel = model;
                    mDataList.add(entity);
                    // Both counters cover every order, not just the filtered tab.
                    if (model.isMonitoring())
                        monitoringCount++;
                    if (model.isCompleted()) {
                        try {
                            // An order counts as completed today only if isTodayTrade accepts its
                            // updateTime for its market. A ParseException is printed and that
                            // order is not counted.
                            if (PbConditionOrderUtils.isTodayTrade(model.updateTime, model.hqMarket))
                                todayCompletedCount++;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mMonitoringNumTv.setText(String.valueOf(monitoringCount));
                mTodayCompletedNumTv.setText(String.valueOf(todayCompletedCount));
                // Same filter, sort, set and subscribe order as a tab click, so the adapter
                // reflects the new data before quotes are requested.
                ArrayList<PbOrdersEntity> filterList = getFilterList();
                sortList(filterList);
                mAdapter.setList(filterList);
                subscribeCodeInfoList();
            }

            @Override
            public void onQueryError(Throwable throwable) {
                // Only logs and toasts the error; counts and list keep their previous values.
                Log.d(TAG, "onQueryError: e" + throwable.toString());
                PbToastUtils.showToast(throwable.getMessage());
            }
        }, "");
    }

    private ArrayList<PbOrdersEntity> getFilterList() {
        // Builds a new list that keeps master-list order. Entries are shared with mDataList, so
        // status changes made through the adapter are seen in both.
        ArrayList<PbOrdersEntity> filterList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            PbOrdersEntity item = mDataList.get(i);
            if(isSatisfy(firstIndex, secIndex, item.mConditionTradeModel)){
                filterList.add(item);
            }
        }
        return filterList;
    }

    private void sortList(ArrayList<PbOrdersEntity> filterList) {
        // By name: ascending on the lower-cased contract code. By time: newest first, using
        // createTime on the first tab and updateTime on the others. For example, createTime 8
        // sorts before 5. Collections.sort is stable, so ties keep their prior order.
        if (sortType == SORT_BY_NAME) {
            Collections.sort(filterList, new Comparator<PbOrdersEntity>() {
                @Override
                public int compare(PbOrdersEntity o1, PbOrdersEntity o2) {
                    return o1.mConditionTradeModel.contractCode.toLowerCase().compareTo(o2.mConditionTradeModel.contractCode.toLowerCase());
                }
            });
        } else if (sortType == SORT_BY_UPDATE_TIME) {
            Collections.sort(filterList, new Comparator<PbOrdersEntity>() {
                @Override
                public int compare(PbOrdersEntity o1, PbOrdersEntity o2) {
                    if (firstIndex == 0) {
                        if (o1.mConditionTradeModel.createTime > o2.mConditionTradeModel.createTime)
                            return -1;
                        else if (o1.mConditionTradeModel.createTime < o2.mConditionTradeModel.createTime)
                            return 1;
                        else
                            return 0;
                    } else {
                        if (o1.mConditionTradeModel.updateTime > o2.mConditionTradeModel.updateTime)
                            return -1;
                        else if (o1.mConditionTradeModel.updateTime < o2.mConditionTradeModel.updateTime)
                            return 1;
                        else
                            return 0;
                    }
                }
            });
        }
    }

    public void sortToast() {
        // The message names the same key that sortList used for the current sortType and
        // firstIndex.
        if (sortType == SORT_BY_NAME) {
            PbSingleToast.makeText(getContext(), "按品种排序", 1).showInCenter();
        } else if (sortType == SORT_BY_UPDATE_TIME) {
            if (firstIndex == 0)
                PbSingleToast.makeText(getContext(), "按创建时间排序", 1).showInCenter();
            else
                PbSingleToast.makeText(getContext(), "按更新时间排序", 1).showInCenter();
        }
    }

    public boolean isSatisfy(int firstIndex, int secIndex, PbConditionTradeModel model) {
        // The first index picks a status predicate, and an index outside 0–2 leaves false so
        // nothing passes. The second index can then only narrow that result.
        boolean conditionResult = false;
        switch (firstIndex){
            case 0://生效
                conditionResult = model.isMonitoring();
                break;
            case 1://完成
                conditionResult = model.isCompleted();
                break;
            case 2://无效
                conditionResult = model.isInvalid();
                break;
            default:
                break;
        }
        return pipeiSecond(conditionResult, secIndex, model);
    }

    private boolean pipeiSecond(boolean pipei, int index, PbConditionTradeModel model) {
        boolean conditionResult;
        // Index 0, and any value outside 1–3, keeps the first-level result as it is. Every case
        // ANDs with it, so a false first-level result stays false.
        switch (index){
            case 1: //开仓
                conditionResult = pipei && model.isOpen();
                break;
            case 2: //平仓
                conditionResult = pipei && model.isOffset();
                break;
            case 3:
                conditionResult = pipei && PbConditionOrderUtils.isAdvanced(model.CustomFlag);
                break;
            default:
                conditionResult = pipei;
        }
        return conditionResult;
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrayList, int i, int i1, int i2, JSONObject jsonObject) {
        // The rebind is posted to mBaseHandler, keeping adapter work off the push callback's
        // thread. It is skipped once the view is destroyed.
        if (null != mDataManager && null != mBaseHandler) {
            mBaseHandler.post(() -> updateListPrice(arrayList));
        }
    }

    /**
     * Uses the same clamped window as the subscription. A row is rebound with the "price" payload
     * when any of its contracts matches a pushed code on both ContractID and MarketID.
     */
    private void updateListPrice(ArrayList<PbCodeInfo> arrayList) {
        if (isAdapterNotEmpty()){
            int start = Math.min(mFirstVisibleItemPosition, mAdapter.getData().size());
            int end = Math.min(mLastVisibleItemPosition + 1, mAdapter.getData().size());
            for (int i = start; i < end; i ++){
                PbOrdersEntity item = mAdapter.getData().get(i);
                PbConditionTradeModel tradeModel = item.mConditionTradeModel;
                if (null != tradeModel){
                    for (PbCodeInfo contractInfo : tradeModel.contracts){
                        for (PbCodeInfo codeResult : arrayList){
                            if (contractInfo.ContractID.equals(codeResult.ContractID) && contractInfo.MarketID == codeResult.MarketID) {
                                mAdapter.notifyItemChanged(i, "price");
                                // The break leaves only the pushed-code loop, so a row with
                                // several matching contracts is notified once per match.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOtherMessage(int i, Bundle bundle) {

    }

    @Override
    public void onDataAllReturn(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {

    }

    @Override
    public void onDataPush(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {

    }
}
