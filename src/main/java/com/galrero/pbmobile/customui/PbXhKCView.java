/*
 * Shows a list built from the current trade data's GetDRWT_CD array in a full-size LinearLayout.
 * The constructor creates the empty backing array mKCArray before inflating, because initView
 * builds the adapter over that array. updateData re-reads the array from PbJYDataManager's current
 * trade data, refills mKCArray in place and notifies the adapter. Row taps are routed to
 * onItemClick, which does nothing.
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
import com.galrero.pbmobile.trade.adapter.PbQhKCListViewAdapter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class PbXhKCView extends LinearLayout implements AdapterView.OnItemClickListener {

    protected Context mContext = null;

    private View mView = null;
    private ListView mKCListView = null;
    private PbQhKCListViewAdapter mListAdapter = null;

    private JSONArray mKCArray = null;
    private DisplayMetrics mScreenSize = null;

    private Handler mHandler = null;

    private int mTotalListItemNum = 0;

    public PbXhKCView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(mContext);
    }

    /**
     * mKCArray is created here, before initView runs, because initView passes it to the adapter.
     */
    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        mKCArray = new JSONArray();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.pb_jy_qq_kc_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (mKCListView == null) {
            mKCListView = (ListView) mView.findViewById(R.id.pb_qq_trade_kc_listview);
            mKCListView.setOnItemClickListener(this);
            mListAdapter = new PbQhKCListViewAdapter(mContext, mKCArray, mHandler);
            mKCListView.setAdapter(mListAdapter);
        }
        addView(mView);

        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpThis);
    }

    private void loadListDatas() {
        initListDatas();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * The array is cleared before the null check, so a null source empties the list. In that case
     * mTotalListItemNum keeps its previous count instead of dropping to zero.
     */
    private void initListDatas() {
        JSONArray drktjgarray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

        mKCArray.clear();
        if (drktjgarray == null) {
            return;
        }
        mKCArray.addAll(drktjgarray);
        // The count is taken after the copy. For example, a source array of 3 entries gives 3.
        mTotalListItemNum = mKCArray.size();
    }

    public void updateData() {
        loadListDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
