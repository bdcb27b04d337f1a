/*
 * Hosts a themed list of holdings whose rows are drawn by PbZqTradePositionListViewAdapter. The
 * view and its adapter share the one mHoldList instance. updateData refills that array in place
 * from the result's "data" array and then tells the adapter to redraw, so the adapter is never
 * replaced. Tapping a row converts the record's trade market and code into a quote market and
 * code, has PbHQDataManager fill a PbStockRecord, and stores its code info as the current option
 * in PbGlobalData.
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
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbZqTradePositionListViewAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZqCCView extends LinearLayout implements AdapterView.OnItemClickListener {
    protected Context mContext;
    private Handler mHandler;
    private DisplayMetrics mScreenSize;
    private View mView;
    private PbZqTradePositionListViewAdapter mListAdapter;
    private ListView mCCListView;
    private JSONArray mHoldList;

    public PbZqCCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(context);
        // This runs after initView because findViewById only searches children that initView has
        // already added.
        setMoniCCView();
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its layout params are set by hand before
        // addView.
        mView = mInflater.inflate(R.layout.pb_jy_zq_cc_view, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The adapter gets the same mHoldList instance, which is why later in-place edits of that
        // array show up after a redraw.
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_zq_trade_cc_listview);
            mCCListView.setOnItemClickListener(this);
            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            mListAdapter = new PbZqTradePositionListViewAdapter(mContext, mHoldList, mHandler);
            mCCListView.setAdapter(mListAdapter);
        }

        initViewColors();
        addView(mView);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initViewColors() {
        // Each call gives one child view, found by resource id, a background or text color from a
        // theme color key.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_zq_cc_section_bg, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lLayout_order_list_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_stock_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_cc, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_ky, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_cb, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_nowprice, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_fdyk, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider2, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_trade_cc_listview, "c_4_2");
    }

    private void loadListDatas(JSONObject obj) {
        initListDatas(obj);
        // The redraw comes after the array is refilled so that the list reads the new contents.
        notifyDataSet();
    }

    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

    public void resetCurrentIndex() {
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas(JSONObject obj) {
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }

        // A missing "data" array empties the list instead of keeping old rows. Either way, the
        // same array object is changed in place.
        JSONArray mArray = (JSONArray) obj.get("data");
        if (mArray != null) {
            mHoldList.clear();
            mHoldList.addAll(mArray);
        } else {
            mHoldList.clear();
        }
    }

    public void updateData(JSONObject obj) {
        // A null result is ignored and the current rows stay as they are.
        if (obj != null) {//持仓查询结果
            loadListDatas(obj);
        }
    }

    public ListView getListView() {
        return mCCListView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check guards against positions beyond the array, for example when a click
        // arrives after the list has shrunk.
        if (mHoldList != null && position < mHoldList.size()) {
            PbStockRecord mStock = new PbStockRecord();
            JSONObject mCurrentRecord = (JSONObject) mHoldList.get(position);
            String code = mCurrentRecord.getAsString("63");
            String market = mCurrentRecord.getAsString("54");
            StringBuffer tmpMarket = new StringBuffer();
            StringBuffer tmpCode = new StringBuffer();

            short marketID;
            // The helper returns the quote market ID, which is narrowed to short here, and writes
            // the converted code into tmpCode. tmpMarket is filled too but is not read afterwards.
            marketID = (short) PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, tmpCode, tmpMarket);

            // An empty PbStockRecord is passed with the converted market and code; its code info
            // is read back right after.
            PbHQDataManager.getInstance().getHQData(mStock, marketID, tmpCode.toString(), 0);
            PbCodeInfo stockCodeInfo = mStock.getCodeInfo();
            PbGlobalData.getInstance().setCurrentOption(stockCodeInfo);
        }
    }

    public void setMoniCCView() {
        // The search covers this view's children. When the layout has no such view, the method
        // returns without doing anything.
        View mOptionMoniHeaderLayout = findViewById(R.id.pb_option_moni);
        if (mOptionMoniHeaderLayout == null) {
            return;
        }

        //不显示模拟账户
        mOptionMoniHeaderLayout.setVisibility(View.GONE);
    }
}
