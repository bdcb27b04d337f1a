/*
 * Lists the saved self-selected contracts that also appear in a search-code list, and reports row
 * taps to a registered listener. initListDatas takes each saved code from PbNewSelfDataManager and
 * resolves it to a name-table item through PbHQDataManager. It keeps the item only when a
 * search-code entry has the same market and, ignoring case, the same contract ID. The constructor
 * fills mDatas before inflating, but the adapter starts with null data. Rows reach the adapter
 * only when updateData rebuilds mDatas and passes it through setDatas.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQhSelfListViewAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;

import java.util.ArrayList;

public class PbXhSelfView extends LinearLayout {

    protected Context mContext = null;

    private View mView = null;
    private ListView mSelfListView = null;
    private PbQhSelfListViewAdapter mListAdapter = null;

    private ArrayList<PbCodeInfo> mMyStockCodeInfos;
    private int mTotalListItemNum = 0;

    private ArrayList<PbNameTableItem> mDatas = null;
    private onSelfItemClickListenner mListener = null;
    /**
     * Called with the tapped row's name-table item and its position.
     */
    public interface onSelfItemClickListenner {
        public void onItemClickListener(PbNameTableItem item, int position);
    }

    public PbXhSelfView(Context context) {
        super(context);
        mContext = context;
        initListDatas();
        initView(mContext);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.pb_jy_qh_self_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mSelfListView == null) {
            mSelfListView = (ListView) mView.findViewById(R.id.pb_qq_trade_cc_listview);
            mListAdapter = new PbQhSelfListViewAdapter(mContext, null);
            mSelfListView.setAdapter(mListAdapter);
            mSelfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap is ignored when no listener is set, when mDatas is null, or when the
                    // position lies beyond mDatas.
                    if(mSelfListView != null && mListener != null && mDatas != null && position < mDatas.size()) {
                        mListener.onItemClickListener(mDatas.get(position), position);
                    }
                }
            });
        }
        addView(mView);

        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpThis);
    }

    /**
     * Both lists are reused and cleared rather than replaced, so mDatas is the same object across
     * rebuilds.
     */
    private void initListDatas() {
        if(mDatas == null) {
            mDatas = new ArrayList<PbNameTableItem>();
        } else {
            mDatas.clear();
        }

        if(mMyStockCodeInfos == null) {
            mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
        }
        mMyStockCodeInfos.clear();

        ArrayList<PbCodeInfo> codeInfos = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (codeInfos != null && codeInfos.size() > 0) {
            mMyStockCodeInfos.addAll(codeInfos);
        }
        // mTotalListItemNum counts the saved codes, not the rows that pass the filter below.
        mTotalListItemNum = mMyStockCodeInfos.size();

        ArrayList<PbStockSearchDataItem> QHcodeList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("10");
        int i = 0;
        PbNameTableItem item = null;
        PbCodeInfo codeInfo = null;
        for (i = 0; i < mTotalListItemNum; i++) {
            codeInfo = mMyStockCodeInfos.get(i);
            item = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
            if (item != null) {
                // The inner loop does not stop at the first match. An item is added once for every
                // matching search entry, so two matching entries add it twice.
                for (PbStockSearchDataItem qhValidItem : QHcodeList) {
                    if (item.MarketID == qhValidItem.market && item.ContractID.equalsIgnoreCase(qhValidItem.code)) {
                        mDatas.add(item);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the current saved codes and search data, then hands mDatas to the
     * adapter.
     */
    public void updateData() {
        initListDatas();
        mListAdapter.setDatas(mDatas);
    }

    /**
     * Replaces any earlier listener. Passing null turns tap reporting off.
     */
    public void setOnItemClickListener(onSelfItemClickListenner lis) {
        mListener = lis;
    }
}
