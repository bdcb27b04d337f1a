/*
 * Shows the user's self-selected stocks in a list, keeping only entries that PbDataTools.isStockZQ
 * accepts. The constructor inflates the layout, creates one adapter bound to mDatas and the given
 * Handler, and applies theme colors. No rows appear until updateData is called. That call rebuilds
 * mDatas from the self-stock manager and the quote name table, then hands it to the adapter.
 * onThemeChanged reapplies the colors and passes the same rows to the adapter again.
 */
package com.galrero.pbmobile.trade.rzrq.view;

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
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzSelfListViewAdapter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRzSelfView extends LinearLayout implements AdapterView.OnItemClickListener, PbOnThemeChangedListener{

    protected Context mContext;
    private Handler mHandler;
    private DisplayMetrics mScreenSize;
    private View mView;
    private ListView mSelfListView;
    private PbRzSelfListViewAdapter mListAdapter;
    /**
     * Row list for the adapter. It is created once in initView, and each refresh clears and
     * refills this same object rather than replacing it.
     */
    private ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbCodeInfo> mMyStockCodeInfos;
    /**
     * Counts every self-stock entry before filtering, so it can be larger than mDatas.size().
     */
    private int mTotalListItemNum = 0;

    public PbRzSelfView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    public ListView getListView(){
        return mSelfListView;
    }
    
    /**
     * 初始化View
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_rz_self_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // initView is private and only the constructor calls it, so this is always true here. The
        // guard stops the list, adapter and data list from being created a second time if initView
        // is ever called again.
        if(mSelfListView == null) {
            mSelfListView = (ListView) mView.findViewById(R.id.pb_zq_trade_self_listview);
            mSelfListView.setOnItemClickListener(this);
            mDatas =  new ArrayList<PbNameTableItem>();
            mListAdapter = new PbRzSelfListViewAdapter(mContext,mDatas,mHandler);
            mSelfListView.setAdapter(mListAdapter);
        }
        initViewColors();
        addView(mView);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_self_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_2_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_nowprice, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zdf, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_self_listview, "c_4_2");
    }

    /**
     * The data must be rebuilt first so the adapter receives the current filtered rows.
     */
    private void loadListDatas() {
        initListDatas();
        mListAdapter.updateData(mDatas);
    }

    private void initListDatas() {
        mDatas.clear();
        // Allocated on first refresh and reused afterwards.
        if (mMyStockCodeInfos == null) {
            mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
        }
        mMyStockCodeInfos.clear();
        // A null or empty result leaves mMyStockCodeInfos empty, so mDatas stays empty and the
        // adapter gets an empty list.
        ArrayList<PbCodeInfo> selfList =  PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (selfList != null && selfList.size() > 0) {
            mMyStockCodeInfos.addAll(selfList);
        }


        mTotalListItemNum = mMyStockCodeInfos.size();
        // Example: 5 self-stocks, 4 with a name-table entry, 2 of which pass isStockZQ, gives
        // mTotalListItemNum 5 and mDatas size 2.
        for(int i=0; i< mTotalListItemNum;i++) {
            PbCodeInfo codeInfo = mMyStockCodeInfos.get(i);
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID,codeInfo.ContractID);
            // Codes with no name-table entry are dropped without notice.
            if (nameTableItem != null) {
                if (PbDataTools.isStockZQ(nameTableItem.MarketID, nameTableItem.GroupFlag)) {
                    mDatas.add(nameTableItem);
                }
            }
        }
    }

    public void updateData() {
        loadListDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
    
    @Override
    public void onThemeChanged() {
        initViewColors();
        // Passes the unchanged rows again after the colors are reapplied.
        if (mListAdapter != null && mDatas != null) {
            mListAdapter.updateData(mDatas);
        }
    }

}
