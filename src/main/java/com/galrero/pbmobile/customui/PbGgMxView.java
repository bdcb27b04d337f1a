/*
 * Shows a list of PbCJListData rows in a themed ListView backed by a PbGgMxListViewAdapter.
 * updateData() replaces the list contents and notifies the adapter. updateDataGold() only stores a
 * stock record. onThemeChanged() re-applies the header and background colors from the theme
 * manager.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.adapter.PbGgMxListViewAdapter;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbGgMxView extends LinearLayout {

    private View mView;
    //处理当前视图中listview的类
    private ListView mCCListView;
    protected Context mContext;

    /**
     * The adapter is created once with mDatas as its list, and the contents of that list are later
     * replaced in place.
     */
    public PbGgMxListViewAdapter mListAdapter;

    private ArrayList<PbCJListData> mDatas;
    private PbStockRecord mStockData;

    public PbGgMxView(Context context) {
        super(context);
        mContext = context;
        initData();
        initView(context);
    }

    /**
     * Runs before initView(), while mStockData is still null, so it stores null.
     */
    private void initData() {
        updateDataGold(mStockData);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_gg_mx_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The list view, backing list and adapter are created only when the list view has not been
        // found yet.
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_qh_trade_cj_listview);
            mDatas = new ArrayList<PbCJListData>();
            mListAdapter = new PbGgMxListViewAdapter(mContext, mDatas,true);
            mCCListView.setAdapter(mListAdapter);
        }
        // Colors are applied to the inflated layout before it is added as this view's child.
        initViewColors();
        addView(mView);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initViewColors(){
        mView.setBackgroundColor( PbThemeManager.getInstance().getColorById("c_4_1"));
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_1");//列表头背景色
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_time, "c_1_7");//时间
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_price, "c_1_7");//价格
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_ss, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.gold_mm, "c_1_7");
    }

    private void loadListDatas(ArrayList<PbCJListData> datas) {
        initListDatas(datas);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas(ArrayList<PbCJListData> datas) {

        // Cleared and refilled rather than reassigned, so the list handed to the adapter stays the
        // one that changes. An empty argument leaves it empty, and a null one throws from addAll
        // after the old rows are already gone.
        mDatas.clear();
        mDatas.addAll(datas);
    }

    public void updateData(ArrayList<PbCJListData> datas)
    {
        loadListDatas(datas);
    }

    public void updateDataGold(PbStockRecord optionData) {
        mStockData = optionData;
    }

    public void onThemeChanged()
    {
        initViewColors();
    }
}
