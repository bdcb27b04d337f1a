/*
 * Shows a list of PbCJListData rows in a full-size LinearLayout, picking one of two layouts by a
 * constructor flag. The list is bound once to an adapter built over mDatas. updateData replaces
 * the contents of mDatas with the given list and notifies the adapter. No handler is passed in, so
 * mHandler stays null.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQHTradeCJListViewAdapter;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbXhMxView extends LinearLayout {
    protected Context mContext = null;

    private View mView = null;
    private ListView mCCListView = null;
    private PbQHTradeCJListViewAdapter mListAdapter = null;
    private ArrayList<PbCJListData> mDatas = null;
    private DisplayMetrics mScreenSize = null;
    private boolean mbListViewForScrollView = true;
    private Handler mHandler = null;

    /**
     * True inflates pb_jy_qh_mx_view and false inflates pb_jy_qh_xd_mx_view. Both layouts must
     * contain a ListView with the ID pb_qh_trade_cj_listview, which initView looks up either way.
     */
    public PbXhMxView(Context context,
                      boolean bListViewForScrollView) {
        super(context);
        mContext = context;
        mbListViewForScrollView = bListViewForScrollView;
        initData();
        initView(mContext);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mbListViewForScrollView) {
            mView = inflater.inflate(R.layout.pb_jy_qh_mx_view, null);
        } else {
            mView = inflater.inflate(R.layout.pb_jy_qh_xd_mx_view, null);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_qh_trade_cj_listview);

            // mDatas is created together with the adapter, so it exists whenever updateData can be
            // called.
            mDatas = new ArrayList<PbCJListData>();
            mListAdapter = new PbQHTradeCJListViewAdapter(mContext, mDatas);
            mCCListView.setAdapter(mListAdapter);
        }
        addView(mView);
        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpThis);
    }

    private void loadListDatas(ArrayList<PbCJListData> positions) {
        initListDatas(positions);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * The caller's elements are copied into mDatas, replacing all old rows. Changes the caller
     * later makes to its own list do not reach this view until updateData runs again, and a null
     * list throws from addAll.
     */
    private void initListDatas(ArrayList<PbCJListData> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
    }

    public void updateData(ArrayList<PbCJListData> datas) {
        loadListDatas(datas);
    }
}
