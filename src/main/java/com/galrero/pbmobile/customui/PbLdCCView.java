/*
 * Shows a themed list of PbTopRankData rows, filled from a layout inflated into this LinearLayout.
 * The adapter is built once over mDatas. updateData replaces the list contents in place and tells
 * the adapter to redraw.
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

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.adapter.PbGPListViewAdapter;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;

public class PbLdCCView extends LinearLayout implements
        AdapterView.OnItemClickListener {
    protected Context mContext;
    private View mView;
    private ListView mCCListView; // 标识listview
    private Handler mHandler;
    private DisplayMetrics mScreenSize;

    private ArrayList<PbTopRankData> mDatas; // 列表数据
    private PbGPListViewAdapter mListAdapter; // 刷新的适配器
    private JSONArray mHoldList;

    public PbLdCCView(Context context) {
        super(context);
        mContext = context;
        // initView must run in the constructor: loadListDatas, initListDatas and notifyDataSet use
        // mDatas and mListAdapter, which initView creates.
        initData();
        initView(mContext);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = layoutInflater.inflate(R.layout.pb_hq_detail_zhishu_listview, null);
        LinearLayout.LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Builds the list and its adapter only on the first call, so a second call would not swap
        // in a new adapter.
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_zq_trade_cc_listview);
            mDatas = new ArrayList<PbTopRankData>();
            mListAdapter = new PbGPListViewAdapter(mContext, mDatas);
            mCCListView.setAdapter(mListAdapter);
        }

        // The background is read from the theme once, here.
        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        addView(mView);
        LinearLayout.LayoutParams lp2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp2);
    }

    private void loadListDatas(ArrayList<PbTopRankData> datas) {
        initListDatas(datas);
        notifyDataSet();
    }

    // 刷新列表数据
    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears and refills the same list instance that the adapter was given. Assigning a new list
     * would leave the adapter showing stale rows.
     */
    private void initListDatas(ArrayList<PbTopRankData> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A null argument is ignored and leaves the current rows shown. An empty list clears them.
     */
    public void updateData(ArrayList<PbTopRankData> datas) {
        if (datas != null) {
            loadListDatas(datas);
        }
    }

    /**
     * Only asks the adapter to redraw its rows.
     */
    public void onThemeChanged() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

}
