/*
 * Lists the user's self-selected codes that PbDataTools.isQiQuanMarket accepts, and lets the user
 * pick one as the current option. On each resume it rebuilds mSelfStockArray from
 * PbNewSelfDataManager and sends one quote subscription for those codes. A worker thread then
 * keeps the codes for which PbHQDataManager has quote data and posts them to mHandler. The handler
 * copies that result into datas, which backs the adapter and is read again by onItemClick, so
 * datas and the adapter change only on the main thread. Picking a row stores the code in
 * PbGlobalData and closes the host activity.
 */
package com.galrero.pbmobile.trade;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.adapter.PbQQTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbQQTradeSelectSelfStockFragment extends PbBaseFragment implements AdapterView.OnItemClickListener {

    private View mView;
    private ListView mListView;
    private PbQQTradeSearchOptionListAdapter mAdapter;
    private ArrayList<PbCodeInfo> mSelfStockArray;
    /**
     * Passed to the adapter when it is first created; later results are written into this same
     * list in place, followed by notifyDataSetChanged.
     */
    private ArrayList<PbCodeInfo> datas;
    /**
     * The what value of the message that loadData's worker thread posts, with the filtered code
     * list as obj.
     */
    protected static final int UPDATE_UI = 0;

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_qq_select_selfstock_fragment, null);
        datas = new ArrayList<>();
        mListView = (ListView) mView.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        initViewColors();
        return mView;
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_select_self, "c_4_1");

    }

    @Override
    public void onResume() {
        super.onResume();
        loadSelfQQData();
        loadData();
    }

    private void loadSelfQQData() {
        if (mSelfStockArray == null)
            mSelfStockArray = new ArrayList<>();
        // One list is reused across resumes, and clearing it first drops codes left over from the
        // previous pass.
        mSelfStockArray.clear();
        ArrayList<PbCodeInfo> allSelfStockList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        // A subscription goes out only when the full self-stock list is non-empty; if it holds
        // codes but none pass the market filter, an empty array is still subscribed.
        if (allSelfStockList != null && allSelfStockList.size() > 0) {
            for (int i = 0; i < allSelfStockList.size(); ++i) {
                PbCodeInfo stockCodeinfo = allSelfStockList.get(i);
                if (PbDataTools.isQiQuanMarket(stockCodeinfo.MarketID)) {
                    mSelfStockArray.add(stockCodeinfo);
                }
            }
            // Each kept code becomes an object with key "2" holding the market ID as text and key
            // "3" holding the contract ID; two codes give an array of two such objects, placed
            // under key "1".
            PbJSONArray array = new PbJSONArray();
            for (int i = 0; i < mSelfStockArray.size(); ++i) {
                PbCodeInfo codeInfo = mSelfStockArray.get(i);
                PbJSONObject object = new PbJSONObject();
                object.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
                object.put("3", codeInfo.ContractID, false);
                array.add(object.getString());
            }
            PbJSONObject paramObj = new PbJSONObject();
            paramObj.put("1", array.getString(), true);
            String paramString = paramObj.toJSONString();
            PbHQController.getInstance().HQSubscribe(0, 0, 0, paramString);
        }
    }

    private void loadData() {
        // The thread reads a copy, because the next onResume clears and refills mSelfStockArray.
        final ArrayList<PbCodeInfo> codes = new ArrayList<>(mSelfStockArray);
        new Thread() {
            public void run() {
                // Only codes whose getHQData call returns true are kept, in mSelfStockArray order;
                // the filled PbStockRecord is discarded, and an empty input posts an empty list
                // that blanks the view.
                ArrayList<PbCodeInfo> loaded = new ArrayList<>();
                for (int i = 0; i < codes.size(); i++) {
                    PbCodeInfo codeInfoHolder = codes.get(i);
                    PbStockRecord stockRecord = new PbStockRecord();
                    if (PbHQDataManager.getInstance().getHQData(stockRecord, codeInfoHolder.MarketID, codeInfoHolder.ContractID, codeInfoHolder.GroupFlag)) {
                        loaded.add(codeInfoHolder);
                    }
                }
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_UI, loaded));
            }
        }.start();
    }

    public PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that preHandleMessage rejects are dropped before datas is touched.
            if (!preHandleMessage(msg))
                return;
            switch (msg.what) {
                case UPDATE_UI:
                    datas.clear();
                    datas.addAll((ArrayList<PbCodeInfo>) msg.obj);
                    // The adapter is built once, on the first result; later results only refresh
                    // it.
                    if (mAdapter == null) {
                        mAdapter = new PbQQTradeSearchOptionListAdapter(mActivity.getApplicationContext(), datas, false, true);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PbCodeInfo code = datas.get(position);
        // The choice is left in PbGlobalData for other screens to read once this activity
        // finishes.
        PbGlobalData.getInstance().setCurrentOption(code);
        mActivity.finish();
    }
}
