/*
 * Fills itself with an inflated layout that holds a ListView backed by a single PbTopRankData
 * list. updateData clears and refills that list in place and then notifies the adapter, so the
 * adapter keeps the same list instance for its whole life. A theme change only asks the adapter to
 * redraw its rows.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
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

public class PbLzCCView extends LinearLayout implements AdapterView.OnItemClickListener {

    protected Context mContext;
    private View mView;

    private PbGPListViewAdapter mListAdapter;
    private ListView mCCListView;

    private ArrayList<PbTopRankData> mDatas;


    private DisplayMetrics mScreenSize;

    public PbLzCCView(Context context) {
        super(context);

        mContext = context;

        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);

    }

    private void initView(Context context) {
        LayoutInflater mInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInfalter.inflate(R.layout.pb_hq_detail_zhishu_listview, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The list, its backing data and the adapter are created once. The adapter is given mDatas
        // itself, which later updates clear and refill.
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_zq_trade_cc_listview);
            mDatas = new ArrayList<PbTopRankData>();
            mListAdapter = new PbGPListViewAdapter(mContext, mDatas);
            mCCListView.setAdapter(mListAdapter);
        }

        // The container background comes from the theme manager at construction time.
        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        addView(mView);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    private void loadListDatas(ArrayList<PbTopRankData> list) {

        initListDatas(list);
        notifyDataSet();

    }

    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Clears and refills the existing list instead of replacing it, because the adapter holds this
     * same instance. For example, 3 old rows followed by 5 new ones leave exactly 5.
     */
    private void initListDatas(ArrayList<PbTopRankData> list) {
        mDatas.clear();
        mDatas.addAll(list);
    }

    /**
     * A null list is ignored and the current rows stay on screen. An empty list clears them.
     */
    public void updateData(ArrayList<PbTopRankData> list) {
        if (list != null) {
            loadListDatas(list);
        }
    }

    /**
     * Redraws the rows so the adapter can apply the current theme colors.
     */
    public void onThemeChanged() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }


}
