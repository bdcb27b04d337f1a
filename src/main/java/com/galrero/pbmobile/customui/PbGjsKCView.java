/*
 * Shows rows from the current trade data's GetDRWT_CD() array in a ListView. The adapter is given
 * the handler from the constructor. Construction creates an empty JSONArray and binds the adapter
 * to it. Each updateData() call fetches a fresh array from PbJYDataManager, copies it into that
 * same array and notifies the adapter. Row clicks reach onItemClick(), which does nothing.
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

public class PbGjsKCView extends LinearLayout implements AdapterView.OnItemClickListener {

    //当前视图的总布局View
    private View mView;
    //当前视图中ListView的总Item数目
    private int mTotalListItemNum = 0;
    //处理当前视图中listView的Adapter类
    private PbQhKCListViewAdapter mListAdapter;
    //处理当前视图中listview的类
    private ListView mKCListView;
    //处理当前视图数据的数组结构
    private JSONArray mKCArray;

    private DisplayMetrics mScreenSize;
    private Handler mHandler;

    protected Context mContext;

    /**
     * initData() must run before initView(), because the adapter is built with mKCArray and with
     * the handler stored here.
     */
    public PbGjsKCView(Context context,Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        initData();
        initView(context);
    }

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
            mListAdapter = new PbQhKCListViewAdapter(mContext, mKCArray,mHandler);
            mKCListView.setAdapter(mListAdapter);
        }
        addView(mView);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void loadListDatas() {
        initListDatas();
        mListAdapter.notifyDataSetChanged();
    }

    private void initListDatas() {
        // Fetched again from the trade data manager's current trade data on every update; nothing
        // is cached between calls.
        JSONArray tempArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

        // Clearing first means a null result leaves the list empty. mTotalListItemNum then keeps
        // its previous count, because the early return skips the update below.
        mKCArray.clear();
        if (tempArray == null)
            return;
        mKCArray.addAll(tempArray);

        // Holds the row count from the last non-null fetch. For example, a 4-element array sets it
        // to 4.
        mTotalListItemNum = mKCArray.size();
    }

    public void updateData() {
        loadListDatas();
    }

    /**
     * Registered on the list in initView(), but a tap on a row has no effect here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
