/*
 * Shows a list of holdings inside a full-size LinearLayout whose inflated ListView is bound once,
 * at construction, to an adapter built over the JSONArray mHoldList. The constructor reads the
 * screen metrics, then inflates the layout and binds the list. Later, updateData refills mHoldList
 * in place from the response's "data" array and calls notifyDataSetChanged on the adapter.
 * resetCurrentIndex clears the adapter's checked row by passing -1 and redraws.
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
import com.galrero.pbmobile.trade.adapter.PbXHTradePositionListViewAdapter;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXhCCView extends LinearLayout implements AdapterView.OnItemClickListener {

    protected Context mContext = null;

    private View mView = null;
    private ListView mCCListView = null;
    private PbXHTradePositionListViewAdapter mListAdapter = null;
    private ArrayList<PbOption> mDatas = null;
    private JSONArray mHoldList = null;
    private DisplayMetrics mScreenSize = null;
    private Handler mHandler = null;


    public PbXhCCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(mContext);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.pb_jy_qh_cc_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // On a fresh instance these null checks always pass, so the list is looked up and the
        // adapter is built exactly once. mHoldList must exist before the adapter is created,
        // because the adapter is given this array and later updates refill it in place instead of
        // replacing it.
        if (mCCListView == null) {
            mCCListView = (ListView) mView.findViewById(R.id.pb_qq_trade_cc_listview);
            if (mHoldList == null) {
                mHoldList = new JSONArray();
            }
            mListAdapter = new PbXHTradePositionListViewAdapter(mContext, mHoldList, mHandler);
            mCCListView.setAdapter(mListAdapter);
        }
        addView(mView);
        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpThis);
    }

    private void loadListDatas(JSONObject response) {
        initListDatas(response);
        notifyDataSet();
    }

    public void notifyDataSet() {
        mListAdapter.notifyDataSetChanged();
    }

    public void resetCurrentIndex()
    {
        // The index -1 is handed to the adapter as the checked row. The notify call that follows
        // makes the rows redraw with that state.
        mListAdapter.setCheckedIndex(-1);
        mListAdapter.notifyDataSetChanged();
    }


    /**
     * When the "data" entry is missing or null, the list is emptied instead of keeping its old
     * rows. Otherwise the old rows are replaced by the new ones in the same order. A "data" value
     * that is not a JSONArray throws ClassCastException at the cast.
     */
    private void initListDatas(JSONObject response) {
        JSONArray info = (JSONArray)response.get("data");
        if (info != null)
        {
            mHoldList.clear();
            mHoldList.addAll(info);
        }else {
            mHoldList.clear();
        }
    }

    /**
     * A null response is ignored, and the list keeps the rows it already shows.
     */
    public void updateData(JSONObject response) {
        if (response != null) {
            loadListDatas(response);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
