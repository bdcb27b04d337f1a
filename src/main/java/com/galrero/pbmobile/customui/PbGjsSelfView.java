/*
 * Builds the rows of a self-selected list limited to gold contracts that can be traded. It takes
 * the codes from the self-stock manager and looks each one up in the quote name table. It keeps
 * only the items whose market and contract also appear in the gold config's tradable list. The
 * result goes to the list adapter, which also receives the handler passed in. The list stays empty
 * until updateData is called.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQhSelfListViewAdapter;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbGjsSelfView extends LinearLayout implements AdapterView.OnItemClickListener {
    // 总数
    private int mTotalListItemNum = 0;
    protected Context mContext;

    private View mView;
    private ListView mSelfListView;
    private PbQhSelfListViewAdapter mListAdapter;
    private ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbCodeInfo> mInfo;
    private DisplayMetrics mScreenSize;
    private ArrayList<PbCodeInfo> mMyStockCodeInfos;
    private ArrayList<PbCodeInfo> mGoldHyList;

    private Handler mHandler;

    /**
     * initData runs before initView, and the adapter is built with the given handler.
     */
    public PbGjsSelfView(Context paramContext, Handler handler) {
        super(paramContext);
        this.mContext = paramContext;
        mHandler = handler;
        initData();
        initView(paramContext);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater localLayoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its layout params are set by hand before it is added to
        // this view.
        mView = localLayoutInflater.inflate(R.layout.pb_jy_qh_self_view, null);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(localLayoutParams);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Holds only on first creation, so the list view, data list and adapter are each created
        // once.
        if (null == mSelfListView) {
            mSelfListView = (ListView) mView
                    .findViewById(R.id.pb_qq_trade_cc_listview);
            mSelfListView.setOnItemClickListener(this);
            mDatas = new ArrayList<PbNameTableItem>();
            mListAdapter = new PbQhSelfListViewAdapter(mContext, mHandler);
            mSelfListView.setAdapter(mListAdapter);
        }
        addView(mView);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void loadListDatas() {
        initListDatas();
        // The same mDatas instance is handed to the adapter on every rebuild.
        mListAdapter.setDatas(mDatas);
    }

    private void initListDatas() {
        // Both lists are cleared first, so rows left from an earlier update never carry over.
        mDatas.clear();
        if (mMyStockCodeInfos == null) {
            mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
        }
        mMyStockCodeInfos.clear();
        ArrayList<PbCodeInfo> tempArrayList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        // A null or empty self list leaves zero codes, and the loop below then adds nothing.
        if (tempArrayList != null && tempArrayList.size() > 0) {
            mMyStockCodeInfos.addAll(tempArrayList);
        }
        mTotalListItemNum = mMyStockCodeInfos.size();

        mGoldHyList = PbGoldConfigBean.getInstance().getGoldCanTradeList();
        for (int i = 0; i < mTotalListItemNum; i++) {
            PbCodeInfo codeInfo = mMyStockCodeInfos.get(i);
            if (codeInfo != null) {
                // Codes that are null or have no name-table item are dropped without a row.
                PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(
                        codeInfo.MarketID, codeInfo.ContractID);
                if (nameTableItem != null) {
                    for (PbCodeInfo goldHyCodeInfo : mGoldHyList) {
                        // A match needs an equal MarketID and a ContractID equal when case is
                        // ignored. For example, with three self codes of which two are in the gold
                        // list, two rows result, in self-list order. Each matching gold entry adds
                        // once, so a code listed twice there gives two rows.
                        if (nameTableItem.MarketID == goldHyCodeInfo.MarketID && nameTableItem.ContractID.equalsIgnoreCase(goldHyCodeInfo.ContractID)) {
                            mDatas.add(nameTableItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Public entry for a full rebuild; call it whenever the self list or the name table may have
     * changed.
     */
    public void updateData() {
        loadListDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
