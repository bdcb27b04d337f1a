/*
 * Lists the user's saved contracts that fit the current login mode and redraws single visible rows
 * when quotes for some of them change. A full reload (updateData with false) reads every saved
 * code from PbNewSelfDataManager, looks up each name-table item, keeps those the login mode
 * allows, sends a base-data query for kept contracts whose rule type is 1, and hands the filtered
 * list to the adapter. A partial update (updateData with true) redraws only on-screen rows whose
 * market and contract match an entry of the given list. setupLayoutListener, invoked separately,
 * redraws the list after the enclosing expanding layout finishes expanding or collapsing.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQhSelfListViewAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.ExpandingUtils;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQhSelfView extends LinearLayout implements AdapterView.OnItemClickListener{

    protected Context mContext;

    private DisplayMetrics mScreenSize;

    /**
     * Counts every saved code read on the last reload, including ones later filtered out, so it
     * can exceed the number of rows shown.
     */
    private int mTotalListItemNum = 0;

    private ListView mSelfListView;
    private Handler mHandler;
    private View mView;
    private IExpandingListLayout expandingParent;

    /**
     * Reused buffer: cleared and refilled on every reload rather than reallocated.
     */
    private ArrayList<PbCodeInfo> mMyStockCodeInfos;
    private PbQhSelfListViewAdapter mListAdapter;

    /**
     * The handler is not used here directly; it is passed on to the list adapter.
     */
    public PbQhSelfView(final Context context,final Handler handler) {
        super(context);

        mContext = context;
        mHandler = handler;

        initData();

        initView(context);

    }

    /**
     * mListAdapter is created in the constructor, so the listener callbacks can call it without a
     * null check once the view exists.
     */
    public void setupLayoutListener() {
        expandingParent = ExpandingUtils.getParentDelegate(getContext());
        if (expandingParent == null) {
            return;
        }
        expandingParent.setOnExpandingFinishedListener(new IExpandingListLayout.OnExpandingListener() {
            @Override
            public void onExpandingStart() {

            }

            @Override
            public void onExpandingEnd() {
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCollapseStart() {

            }

            @Override
            public void onCollapseEnd() {
                mListAdapter.notifyDataSetChanged();

            }
        });
    }

    private void initData(){
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.pb_jy_qh_self_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        if (mSelfListView == null) {
            mSelfListView = (ListView) mView.findViewById(R.id.pb_qq_trade_cc_listview);
            mSelfListView.setOnItemClickListener(this);
            mListAdapter = new PbQhSelfListViewAdapter(mContext,mHandler);
            mListAdapter.setDatas(new ArrayList<PbNameTableItem>());
            mSelfListView.setAdapter(mListAdapter);
        }
        initViewColors();
        addView(mView);
        // The wrapper also gets MATCH_PARENT params, so both it and the inflated child fill the
        // available space.
        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PbQhSelfView.this.setLayoutParams(layoutParams2);
    }

    public void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_self_tab, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.lLayout_order_list_header,"c_22_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_contract,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_nowprice,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_zd,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_ccl,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
    }

    /**
     * The filtered list is built right away; only the adapter update passes through
     * ExpandingUtils.
     */
    private void loadListDatas(boolean updateFromSelfStockFragment) {
        ArrayList<PbNameTableItem> itemDatas = initListDatas(updateFromSelfStockFragment);
        ExpandingUtils.notifyDataChangedIfNotExpanding(getContext(), () -> mListAdapter.setDatas(itemDatas));
    }

    /**
     * Items missing from the name table are dropped. Example: 5 saved codes, 1 with no name-table
     * item, 2 of the rest pass the filter and 1 of those has rule type 1; the result is 2 rows, 1
     * base-data query, and mTotalListItemNum is 5.
     */
    private ArrayList<PbNameTableItem> initListDatas(boolean updateFromSelfStockFragment) {
        ArrayList<PbNameTableItem> nameTableItems = new ArrayList<PbNameTableItem>();
        if (mMyStockCodeInfos == null)
        {
            mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
        }
        mMyStockCodeInfos.clear();

        ArrayList<PbCodeInfo> myStockCodes = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (myStockCodes != null && myStockCodes.size() > 0) {
            mMyStockCodeInfos.addAll(myStockCodes);
        }

        mTotalListItemNum = mMyStockCodeInfos.size();

        ArrayList<PbCodeInfo> needQueryBaseInfo = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < mTotalListItemNum; rowIndex++) {
            PbCodeInfo pbCodeInfo = mMyStockCodeInfos.get(rowIndex);
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(
                    pbCodeInfo.MarketID, pbCodeInfo.ContractID);

            if(item != null){
                // Under WP login only WP-market items are kept, and no base-data query is queued
                // for them.
                if (PbGlobalData.getInstance().isWPLogin()){
                    if (PbDataTools.isWPMarket(item.MarketID)){
                        nameTableItems.add(item);
                    }
                }else{
                    // Outside WP login an item is kept if any of the three market and group checks
                    // accepts it; only these items are checked for rule type 1.
                    if((PbDataTools.isStockQH(item.MarketID, item.GroupFlag))||
                            (PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag))||
                            (PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag))){
                        nameTableItems.add(item);

                        int ruleType = PbFuturesConfigBean.getInstance().getRuleType(item.MarketID, item.ContractID);
                        if (ruleType == 1) {
                            needQueryBaseInfo.add(new PbCodeInfo(item.MarketID, item.ContractID));
                        }

                    }
                }
            }
        }

        if (!updateFromSelfStockFragment) {
            requestFutureBaseInfo(needQueryBaseInfo);
        }
        return nameTableItems;
    }

    /**
     * A null or empty list sends nothing. Otherwise one request goes out whose key "2" holds an
     * array of objects, each carrying the market ID as a string under "3" and the contract ID
     * under "4".
     */
    private void  requestFutureBaseInfo(ArrayList<PbCodeInfo> codes) {
        if (codes != null && codes.size() > 0) {
            PbJSONArray stockArray = new PbJSONArray();
            for (int i = 0; i < codes.size(); i++) {
                PbCodeInfo pbCodeInfo = codes.get(i);
                PbJSONObject requestItem = new PbJSONObject();
                requestItem.put("3", PbSTD.IntToString(pbCodeInfo.MarketID), false);
                requestItem.put("4", pbCodeInfo.ContractID, false);
                stockArray.add(requestItem.getString());
            }
            PbJSONObject reqParams = new PbJSONObject();
            reqParams.put("2", stockArray.getString(), true);
            String strStockInfo = reqParams.toJSONString();
            PbLog.d("requestFutureBaseInfo request");
            PbHQController.getInstance().HQQueryBaseData(-1,-1,103,strStockInfo);
            PbLog.i("requestFutureBaseInfo", strStockInfo);
        }
    }

    /**
     * With false, list is ignored and the whole list is rebuilt. With true, list is passed on and
     * shrinks, because each entry matched to a visible row is removed from it.
     */
    public void updateData(ArrayList<PbCodeInfo> list, boolean updateFromSelfStock){
        if (!updateFromSelfStock){
            loadListDatas(updateFromSelfStock);
        }else{
            updateListViewItem(list);
        }
    }

    /**
     * Redraws rows from the first visible position up to one past the last child, capped at the
     * data size. Example: first visible 3, 6 children, 20 items gives rows 3 to 9. Each row is
     * matched by equal market ID and case-insensitive contract ID; null entries are skipped. A
     * matched row is rebound by passing its existing child view to getView as the convertView,
     * which avoids a full notifyDataSetChanged. The inner loop runs backwards so removing the
     * matched entry does not shift entries not yet checked, and each code redraws at most one row.
     */
    private void updateListViewItem(ArrayList<PbCodeInfo> updateList) {
        if (mListAdapter == null || mSelfListView == null ||
                updateList == null || updateList.size() <= 0) {
            return;
        }

        ArrayList<PbNameTableItem> nameTableItems = mListAdapter.getDatas();

        if (nameTableItems == null) {
            return;
        }

        int firstVisibleItem = Math.max(mSelfListView.getFirstVisiblePosition(), 0);

        int lastVisibleItem = Math.min(mSelfListView.getChildCount() + firstVisibleItem + 1, nameTableItems.size());
        for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            if (i >= nameTableItems.size()) {
                break;
            }

            PbNameTableItem nmItem = nameTableItems.get(i);
            for (int j=updateList.size()-1;j>=0;j--){
                PbCodeInfo codeInfo = updateList.get(j);
                if (codeInfo == null){
                    continue;
                }
                if (codeInfo.MarketID == nmItem.MarketID && codeInfo.ContractID.equalsIgnoreCase(nmItem.ContractID)){
                    int position = i - mSelfListView.getFirstVisiblePosition();
                    if (position < 0) {
                        position = 0;
                    }
                    // The extra row past the last child has no child view, so getChildAt can
                    // return null there and the row is skipped.
                    View view = mSelfListView.getChildAt(position);
                    if (view != null) {
                        mListAdapter.getView(i, view, mSelfListView);
                    }
                    updateList.remove(j);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
