/*
 * Shows a list of options filtered by underlying, expiry date and direction (fx); tapping one
 * stores it in PbGlobalData and closes the activity. initView inflates the layout and wires the
 * radio group, the two filter rows and the list. onResume fetches the list on a new thread and
 * hands it to mHandler, which copies it into the adapter's backing list. Each filter change
 * updates stockCode, stockMarket, date or fx and reloads synchronously through loadListData before
 * notifying the adapter, and both bottom dialogs are filled from fresh lists whose first entry
 * stands for all underlyings or all dates.
 */
package com.galrero.pbmobile.trade.optionandstockpages.customviews;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.trade.adapter.PbQQTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;

public class PbQQTradeSelectAllFragment extends PbBaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private View mView;
    private Context context;
    // 列表，筛选相关
    private ListView mListView;
    /**
     * The message code mHandler expects for the list result posted from onResume.
     */
    protected static final int UPDATE_UI = 1;
    private TextView tv_name, tv_lasttime;
    private LinearLayout mLayoutName, mLayoutLastTime;
    private RadioGroup rGroup_GouGu;
    private PbQQTradeSearchOptionListAdapter mListAdapter;
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
    private PbBottomTargetListDialog mBottomTargetListDialog;
    /**
     * Backing list handed to the adapter; every update clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    private ArrayList<PbCodeInfo> mDatas;
    /**
     * Display names for the underlying dialog, rebuilt on each open.
     */
    private ArrayList<String> mBiaoDiNameArray;
    private ArrayList<PbCodeInfo> mCodeInfoArray; // 期权列表
    private String stockCode = null; // 标的代码
    /**
     * Market of the chosen underlying; it is 0, together with a null code, for the all-underlyings
     * entry.
     */
    private short stockMarket = 0;
    private int date = 0; // 日期筛选，0为全部日期
    private byte fx = 0; // 方向 0,认购， 1,认沽

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_qq_select_all_fragment, null);
        context = mActivity;
        initTitleView();
        initViewBiaoDi();
        initViewLastTime();
        initListView();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads off the UI thread and posts the result with UPDATE_UI for mHandler to apply; it
        // runs on every resume using the current filters.
        new Thread() {
            public void run() {
                ArrayList<PbCodeInfo> list = PbHQDataManager.getInstance().getOptionList(stockCode, stockMarket, date, fx);
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_UI, list));
            }
        }.start();
    }

    private void initTitleView() {

        // Created here, before any dialog or handler can use them.
        mBiaoDiNameArray = new ArrayList<String>();
        mCodeInfoArray = new ArrayList<PbCodeInfo>();

        rGroup_GouGu = (RadioGroup) mView.findViewById(R.id.rg_gougu);
        rGroup_GouGu.setOnCheckedChangeListener(new OnCheckedChangeListeners());
    }

    /**
     * 初始化期权列表
     */
    private void initListView() {
        // The null check keeps a second initView call from rebuilding the adapter.
        if (mListView == null) {
            mListView = (ListView) mView.findViewById(R.id.listView);
            mListView.setOnItemClickListener(this);

            mDatas = new ArrayList<PbCodeInfo>();
            mListAdapter = new PbQQTradeSearchOptionListAdapter(context, mDatas, false, true);
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * 初始化标的名称控件
     */
    private void initViewBiaoDi() {
        tv_name = (TextView) mView.findViewById(R.id.tv_biaodiname);
        mLayoutName = (LinearLayout) mView.findViewById(R.id.llayout_biaodi);
        mLayoutName.setOnClickListener(this);
    }

    /**
     * 初始化日期控件
     */
    private void initViewLastTime() {
        tv_lasttime = (TextView) mView.findViewById(R.id.tv_date);
        mLayoutLastTime = (LinearLayout) mView.findViewById(R.id.llayout_date);
        mLayoutLastTime.setOnClickListener(this);
    }

    /**
     * 下拉列表设置数据
     */
    private ArrayList<PbCodeInfo> getTargetTagCodeInfo() {

        // Index 0 is a placeholder for all underlyings with a null ContractID and market 0, and
        // the real underlyings from getBiaoDiListWithDeal(1) follow, so dialog index i maps to
        // list entry i.
        ArrayList<PbCodeInfo> mTarcgetTagArray = new ArrayList<PbCodeInfo>();

        ArrayList<PbCodeInfo> biaoDiList = PbHQDataManager.getInstance().getBiaoDiListWithDeal(1);
        PbCodeInfo pbCodeInfo = new PbCodeInfo();
        pbCodeInfo.ContractName = context.getResources().getString(R.string.IDS_QuanBuBiaoDi);
        pbCodeInfo.ContractID = null;
        pbCodeInfo.GroupOffset = 0;
        pbCodeInfo.MarketID = 0;
        mTarcgetTagArray.add(pbCodeInfo);
        for (int i = 0; i < biaoDiList.size(); i++) {
            mTarcgetTagArray.add(biaoDiList.get(i));
        }
        return mTarcgetTagArray;
    }

    /**
     * 根据标的获取标的对应日期
     */
    private ArrayList<String> getDatelists(String stockCode, short stockMarket) {
        // Index 0 is the all-dates label and the dates for the given underlying follow it, so
        // dialog positions line up with this list.
        ArrayList<String> mArrayString = new ArrayList<String>();
        ArrayList<String> array = PbHQDataManager.getInstance().getDateArray(stockCode, stockMarket, 1);
        mArrayString.add(context.getResources().getString(R.string.IDS_QuanBuRiQi));
        for (int i = 0; i < array.size(); i++) {
            mArrayString.add(array.get(i));
        }
        return mArrayString;
    }

    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget() {

        @Override
        public void dialogdo(int index) {
            // Rebuilds the same list the dialog was filled from and takes the tapped entry;
            // picking index 0 sets stockCode to null and stockMarket to 0.
            ArrayList<PbCodeInfo> pbCodeInfoList = getTargetTagCodeInfo();
            PbCodeInfo pbCodeInfo = null;
            if (pbCodeInfoList != null) {
                pbCodeInfo = pbCodeInfoList.get(index);
            }
            if (pbCodeInfo != null) {
                tv_name.setText(pbCodeInfo.ContractName);

                stockCode = pbCodeInfo.ContractID;
                stockMarket = pbCodeInfo.MarketID;
            } else {
                tv_name.setText(context.getResources().getString(R.string.IDS_QuanBuBiaoDi));

                stockCode = "";
                stockMarket = 0;
            }

            // Reloads synchronously with the new underlying while keeping the current date and
            // direction.
            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };

    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackDate = new PbBottomTargetListDialog.DialogcallbackTarget() {

        @Override
        public void dialogdo(int index) {
            // Index 0 holds the all-dates label, which maps to date 0; any other entry is parsed
            // into the numeric date filter by PbSTD.StringToInt.
            tv_lasttime.setText(getDatelists(stockCode, stockMarket).get(index));
            if (getDatelists(stockCode, stockMarket).get(index)
                    .equals(context.getResources().getString(R.string.IDS_QuanBuRiQi))) {
                date = 0;
            } else {
                date = PbSTD.StringToInt(getDatelists(stockCode, stockMarket).get(index));
            }

            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_biaodi) {

            // A new dialog is built on each tap and filled from a freshly fetched underlying list,
            // together with the currently shown name.
            mBottomTargetListDialog = new PbBottomTargetListDialog(context);

            ArrayList<PbCodeInfo> list = getTargetTagCodeInfo();
            if (list != null) {
                mBiaoDiNameArray.clear();

                for (int i = 0; i < list.size(); i++) {
                    mBiaoDiNameArray.add(list.get(i).ContractName);
                }
            }

            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, mBiaoDiNameArray,
                    tv_name.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
            mBottomTargetListDialog.show();
        } else if (id == R.id.llayout_date) {
            // The date list depends on the current underlying, so it is fetched when the dialog
            // opens.
            mBottomTargetListDialog = new PbBottomTargetListDialog(context);
            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, getDatelists(stockCode, stockMarket),
                    tv_lasttime.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackDate);
            mBottomTargetListDialog.show();
        }
    }

    public class OnCheckedChangeListeners implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rb_rengou sets fx to 0 and rb_rengu sets it to 1, and each reloads synchronously.
            if (checkedId == R.id.rb_rengou) {
                fx = 0;
                loadListData();
                mListAdapter.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_rengu) {
                fx = 1;
                loadListData();
                mListAdapter.notifyDataSetChanged();
            }
        }

    }

    public PbHandler mHandler = new PbHandler() {
        public void handleMessage(Message msg) {
            // Messages that preHandleMessage rejects are dropped.
            if (!preHandleMessage(msg))
                return;
            switch (msg.what) {
                case UPDATE_UI:
                    // A null result leaves the shown rows unchanged but still refreshes the
                    // adapter.
                    if (msg.obj != null) {
                        mCodeInfoArray = (ArrayList<PbCodeInfo>) msg.obj;
                        mDatas.clear();
                        mDatas.addAll(mCodeInfoArray);
                    }
                    mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped option as the current option and closes the hosting activity.
        PbCodeInfo pbCodeInfo = mDatas.get(position);
        PbGlobalData.getInstance().setCurrentOption(pbCodeInfo);
        mActivity.finish();
    }

    private void loadListData() {

        // Runs on the calling thread; a null result keeps the previous rows.
        mCodeInfoArray = PbHQDataManager.getInstance().getOptionList(stockCode, stockMarket, date, fx);
        if (mCodeInfoArray != null) {
            mDatas.clear();
            mDatas.addAll(mCodeInfoArray);
        }
    }
}
