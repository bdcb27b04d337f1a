/*
 * Hosts a themed list whose rows are drawn by PbZqTradeFZListViewAdapter, built from the
 * pb_jy_zq_fz_view layout. The view and its adapter share the mFZList array. updateData(JSONArray)
 * replaces that array's contents in place and redraws, while the no-argument updateData only
 * redraws. Row clicks are registered but have no effect.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbZqTradeFZListViewAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class PbZqFZView extends LinearLayout implements AdapterView.OnItemClickListener {
    protected Context mContext;
    private Handler mHandler;
    private View mView;
    private PbZqTradeFZListViewAdapter mListAdapter;
    private ListView mFZListView;
    private JSONArray mFZList;

    public PbZqFZView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        // initView both builds the adapter and adds the inflated layout, so the list is ready as
        // soon as construction finishes.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its layout params are set explicitly below.
        mView = mInflater.inflate(R.layout.pb_jy_zq_fz_view, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        if (mFZListView == null) {
            mFZListView = (ListView) mView.findViewById(R.id.pb_zq_trade_fz_listview);
            mFZListView.setOnItemClickListener(this);
            if (mFZList == null) {
                mFZList = new JSONArray();
            }
            // The adapter keeps the same mFZList instance, so updateData can refill that array and
            // only needs to ask for a redraw.
            mListAdapter = new PbZqTradeFZListViewAdapter(mContext, mFZList, mHandler);
            mFZListView.setAdapter(mListAdapter);
        }

        initViewColors();
        addView(mView);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initViewColors() {
        // Each call colors one child view by resource id with a theme color key, for backgrounds
        // or for text.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_fz_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_kcky, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_rqsl, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_jjxj, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_wt_price, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_fz_listview, "c_4_2");
    }

    public void updateData(JSONArray obj) {
        // obj must be non-null. Clearing and refilling keeps the adapter's reference to the array
        // valid; for example, 5 old rows followed by 2 new ones leaves exactly the 2 new rows.
        mFZList.clear();
        mFZList.addAll(obj);
        mListAdapter.notifyDataSetChanged();
    }

    public void updateData() {
        // Redraws from the current array contents without changing them.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
