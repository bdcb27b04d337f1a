/*
 * Lists futures contracts from the quote name tables, filtered by an exchange chosen in one
 * bottom-sheet dialog and a variety chosen in another. Both dialogs and the list are built from
 * the market settings list. Dialog position 0 means all markets, and position i maps to entry i of
 * that list. Every filter change, and each resume through the handler, clears and refills the
 * shared mDatas list in loadELVData, then refreshes the adapter built on it. A tapped contract is
 * recorded in search history, then returned to the caller as an activity result, opened in the
 * detail page, or set as the current option before the activity closes.
 */
package com.galrero.pbmobile.hq;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.trade.adapter.PbQHTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

/**
 * Acts as its own listener for list taps, clicks on the two filter rows and theme broadcasts.
 * setTrade must be called before initView, because the list adapter reads mIsInTrade only when the
 * list is first built.
 */
public class PbQHSelectAllFragment extends PbBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PbOnThemeChangedListener {
    private ListView mListView;
    private PbQHTradeSearchOptionListAdapter mListAdapter;
    private ArrayList<PbNameTableItem> mDatas;
    private LinearLayout mLayoutName;
    private TextView tv_name;
    private LinearLayout mLayoutLastTime;
    private TextView tv_lasttime;
    /**
     * Market settings, fetched lazily from the futures config. The exchange dialog never lists
     * entry 0 by name; its all-market item takes that place.
     */
    private ArrayList<PbCUserMarket> mCUserMarketList;
    /**
     * Scratch list of menus for the current exchange, refilled on each load.
     */
    private ArrayList<PbCUserMarketMenu> mMarketMenuList;
    private int mTotalListItemNum = 0;
    /**
     * Index of the chosen exchange in mCUserMarketList, where 0 is the all-market item. The loader
     * decides all-market mode from the label text, not from this field.
     */
    public int mCurrentPosition = 0;
    /**
     * Selected variety title. The all-code string matches every menu in loadELVData.
     */
    public String mTitle = "";
    private Context context;
    private ArrayList<String> mMarketNameArray;
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
    private View mView;
    private PbBottomTargetListDialog mBottomTargetListDialog;
    private String stockCode = null;//当前股票代码
    private short stockMarket = 0;//当前股票市场
    private int date;
    private byte fx = 0;//0认购，1认沽
    //true：在交易页面中，点击合约设为当前合约并关闭页面； false：点击合约跳转详情，需先判断是否显示注册页
    private boolean mIsInTrade = false;

    private ArrayList<PbCodeInfo> mCodeInfoArray;
    protected static final int UPDATE_UI = 1;
    public PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // When the pre-check returns false, the message is dropped and nothing reloads.
            if (!preHandleMessage(msg))
            {
                return;
            }
            switch (msg.what) {
                case UPDATE_UI:
                    loadListData();
                    // Hands the refilled list to the adapter before notifying it.
                    mListAdapter.setDatas(mDatas);
                    mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_qh_select_all_fragment, null);
        context = mActivity;

        initTitleView();
        initViewBiaoDi();
        initViewLastTime();
        initListView();
        initViewColors();
        // Starts with every variety selected, so the first load ignores menu titles.
        mTitle = mActivity.getResources().getString(R.string.IDS_Qhquicksearch_all_code);
        return mView;
    }

    /**
     * Colours come from theme colour ids, so onThemeChanged can reapply them. Both filter rows use
     * the same background, label, value and divider scheme.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qh_quick_search, "c_4_1");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_biaodi, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qh_jys, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_biaodiname, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high1, "c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_date, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qh_pz, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_date, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high2, "c_4_14");
    }


    @Override
    public void onResume() {
        super.onResume();
        // The worker thread only posts UPDATE_UI. The loading itself runs in handleMessage on the
        // handler's thread.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(UPDATE_UI);
            }
        }.start();
    }

    /**
     * Must be called before initView to reach the list adapter. It also chooses what onItemClick
     * does with a tapped contract.
     */
    public void setTrade(boolean isTrade) {
        mIsInTrade = isTrade;
    }

    private void initTitleView() {
        // Must run before any click on the exchange row, because that click clears and fills
        // mMarketNameArray.
        mMarketNameArray = new ArrayList<>();
        mCodeInfoArray = new ArrayList<PbCodeInfo>();
    }

    private void initListView() {
        // Guarded so repeated initView calls keep the existing list, data and adapter.
        if (mListView == null) {
            mListView = (ListView) mView.findViewById(R.id.listView);
            mListView.setOnItemClickListener(this);
            mDatas = new ArrayList<>();
            // The third argument is the inverse of mIsInTrade at the moment the list is built.
            // Later setTrade calls do not reach this adapter.
            mListAdapter = new PbQHTradeSearchOptionListAdapter(context, mDatas,! mIsInTrade, true);
            mListView.setAdapter(mListAdapter);
        }
    }

    private void initViewBiaoDi() {
        tv_name = (TextView) mView.findViewById(R.id.tv_biaodiname);
        mLayoutName = (LinearLayout) mView.findViewById(R.id.llayout_biaodi);
        mLayoutName.setOnClickListener(this);
    }

    private void initViewLastTime() {
        tv_lasttime = (TextView) mView.findViewById(R.id.tv_date);
        mLayoutLastTime = (LinearLayout) mView.findViewById(R.id.llayout_date);
        mLayoutLastTime.setOnClickListener(this);
    }

    private ArrayList<String> getDatelists(int index) {
        ArrayList<String> datelists = new ArrayList<>();
        // All-market mode is read from the label text, compared case-insensitively with the
        // all-market string.
        boolean isCurTypeAll = tv_name.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.IDS_Qhquicksearch_all_market));
        if (isCurTypeAll) {//全市场
            datelists.add(context.getResources().getString(R.string.IDS_Qhquicksearch_all_code));

            // Starts at 1, matching the exchange dialog, which lists settings entries from index 1
            // after its all-market item. Example: markets m0, m1 with titles A and B, and m2 with
            // title C give all-code, A, B, C. Menus with a null title are skipped.
            for (int i = 1; i < mCUserMarketList.size(); i++) {
                PbCUserMarket pdk = mCUserMarketList.get(i);
                ArrayList<PbCUserMarketMenu> marketMenuList = pdk.getMarketMenuList();
                for (int j = 0; j < marketMenuList.size(); j++) {
                    PbCUserMarketMenu menu = marketMenuList.get(j);
                    if (menu.mTitle != null) {
                        datelists.add(menu.mTitle);
                    }
                }
            }
        } else {
            // index is an exchange dialog position used directly as a settings index. This branch
            // adds no all-code entry, so position 0 is the market's first title.
            PbCUserMarket pdk = mCUserMarketList.get(index);
            ArrayList<PbCUserMarketMenu> marketMenuList = pdk.getMarketMenuList();
            for (int i = 0; i < marketMenuList.size(); i++) {
                PbCUserMarketMenu menu = marketMenuList.get(i);
                if (menu.mTitle != null) {
                    datelists.add(menu.mTitle);
                }
            }
        }
        return datelists;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_biaodi) {

            mBottomTargetListDialog = new PbBottomTargetListDialog(context);
            // The settings list is re-read each time the dialog opens. When it is null, the names
            // from the previous opening stay in mMarketNameArray.
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
            if (mCUserMarketList != null) {
                mMarketNameArray.clear();
                mMarketNameArray.add(context.getResources().getString(R.string.IDS_Qhquicksearch_all_market));

                // Entry 0 is replaced by the all-market item, so dialog position i still maps to
                // mCUserMarketList index i.
                for (int i = 0; i < mCUserMarketList.size(); i++) {
                    if (i != 0) {
                        PbCUserMarket market = mCUserMarketList.get(i);
                        mMarketNameArray.add(market.mName);
                    }
                }
            }
            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, mMarketNameArray, tv_name.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
            mBottomTargetListDialog.setTitle("交易所:");
            mBottomTargetListDialog.show();
        } else if (id == R.id.llayout_date) {

            mBottomTargetListDialog = new PbBottomTargetListDialog(context);
            // Variety choices depend on the chosen exchange, so they are rebuilt from
            // mCurrentPosition every time the dialog opens.
            mBiaoDiSelectAdapter= new PbSheetDialogSelectAdapter(context, getDatelists(mCurrentPosition), tv_lasttime.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackDate);
            mBottomTargetListDialog.setTitle("品种:");
            mBottomTargetListDialog.show();
        }
    }
    /**
     * 交易所选择
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int pos) {

            mCurrentPosition = pos;
            if (mCUserMarketList == null) {
                mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
            }
            if (mDatas == null) {
                mDatas = new ArrayList<PbNameTableItem>();
            } else {
                mDatas.clear();
            }

            // Position 0 is the all-market item. Any other position names the settings entry at
            // the same index, as built in onClick.
            if (pos == 0) {
                tv_name.setText(context.getResources().getString(R.string.IDS_Qhquicksearch_all_market));
            } else {
                PbCUserMarket pdk = mCUserMarketList.get(mCurrentPosition);
                tv_name.setText(pdk.mName);

            }
            // Changing exchange resets the variety to all codes, so a title from the previous
            // exchange never filters the new one.
            mTitle = context.getResources().getString(R.string.IDS_Qhquicksearch_all_code);
            tv_lasttime.setText(mTitle);
            // Reloads only after the label is set, because loadELVData reads the label to choose
            // all-market mode.
            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 品种
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackDate = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int pos) {
            // pos indexes the same list the dialog was built from, recomputed here from
            // mCurrentPosition.
            tv_lasttime.setText(getDatelists(mCurrentPosition).get(pos));
            mTitle = getDatelists(mCurrentPosition).get(pos);

            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 认购认沽的选择事件
     */
    public class OnCheckedChangeListeners implements RadioGroup.OnCheckedChangeListener {

        /**
         * Sets fx to 0 or 1 for the two buttons and reloads the list. Any other checked id changes
         * nothing.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes mDatas, the list the adapter was built on.
        PbNameTableItem item = mDatas.get(position);
        //更新搜索历史记录

        ArrayList<PbStockSearchDataItem> stockCodeArray = null;
        // If reading the history list is interrupted, the trace is printed and history is left
        // unchanged.
        try {
            stockCodeArray = PbGlobalData.getInstance().getSearchCodeArray();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (stockCodeArray != null) {
            for (int i = 0; i < stockCodeArray.size(); i++) {
                PbStockSearchDataItem stockItem = stockCodeArray.get(i);
                // A match on code alone is enough whatever the market, while an extcode match also
                // needs the same market. Only the first match is added, and only when the host is
                // the stock search activity.
                if ((stockItem.code.equals(item.ContractID) || (stockItem.extcode.equals(item.ContractID) && stockItem.market == item.MarketID))
                        && mActivity instanceof PbStockSearchActivity) {
                    ((PbStockSearchActivity) mActivity).addToHistory(stockItem);
                    break;
                }
            }
        }

        //由H5快速搜索打开时，将所选合约返回给调用页面
        Bundle data = this.getArguments();
        // Without arguments the key stays empty, and the normal path runs.
        String key = "";
        if(data != null){
            key = data.getString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
        }
        // Quick-search mode returns the chosen contract to the calling activity as a PbCodeInfo
        // with a tradable flag, under result code 8886, and closes the activity.
        if(!TextUtils.isEmpty(key) && "MSG_H5_QH_QQ_QUICK_SEARCH_KEY".equals(key)){
            if(this.getActivity() == null){
                return;
            }
            Intent intent = new Intent();
            PbCodeInfo codeInfo =  new PbCodeInfo();
            codeInfo.ContractName = item.ContractName;
            codeInfo.MarketID = item.MarketID;
            codeInfo.ContractID = item.ContractID;
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("codeInfoKey",codeInfo);
            // Tradable stays false when there is no current trade data.
            boolean isCanTrade = false;
            PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if(currentTradeData!=null){
                isCanTrade = currentTradeData.isContractInTradeList(item.MarketID,item.ContractID);
            }
            mBundle.putBoolean("canTradeKey",isCanTrade);
            intent.putExtras(mBundle);
            this.getActivity().setResult(8886,intent);
            this.getActivity().finish();
        }else{

        //普通逻辑
           if (!mIsInTrade) {//不在交易页面：跳转合约详情
               //需要显示注册页时不继续跳转
               if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                   return;
               }
               // Reached only when the register page need not be shown for 801001. Clears the
               // current stock array, then opens page 801001 with market, code and group flag.
               PbGlobalData.getInstance().mCurrentStockArray.clear();
               Intent intent = new Intent();
               intent.putExtra("market", item.MarketID);
               intent.putExtra("code", item.ContractID);
               intent.putExtra("groupflag", item.GroupFlag);
               PbUICommand cmd = new PbUICommand(801001, mActivity, intent, false);
               PbUIManager.getInstance().execUICommand(cmd);
           } else {
               // Inside the trade page, the tapped contract becomes the global current option and
               // the activity closes without opening details.
               PbCodeInfo option = new PbCodeInfo();
               option.ContractID = item.ContractID;
               option.MarketID = item.MarketID;
               PbGlobalData.getInstance().setCurrentOption(option);
               mActivity.finish();
           }
        }

    }

    /**
     * Single entry point for reloading. Callers notify the adapter afterwards.
     */
    private void loadListData() {
        loadELVData();
    }

    /**
     * Rebuilds mDatas in place. It clears the list, gathers the menus of the chosen exchange, or
     * of every settings entry in all-market mode, then appends contract rows for each rule of each
     * menu whose title matches mTitle, or of every menu when mTitle is the all-code string.
     * Nothing removes duplicates, so a contract matched by two rules appears twice.
     */
    private void loadELVData() {
        mTotalListItemNum = 0;
        if (mCUserMarketList == null) {
            mCUserMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        // The mode comes from the exchange label, so the label must be set before each load.
        boolean isCurTypeAll = tv_name.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.IDS_Qhquicksearch_all_market));
        if (isCurTypeAll) {//全市场
            if (mMarketMenuList == null) {
                mMarketMenuList = new ArrayList<>();
            }
            mMarketMenuList.clear();
            // With no settings, the list stays empty.
            if (mCUserMarketList == null) {
                return;
            }
            // All-market mode takes the menus of every settings entry, index 0 included.
            for (int i = 0; i < mCUserMarketList.size(); i++) {
                PbCUserMarket pdk = mCUserMarketList.get(i);
                mMarketMenuList.addAll(pdk.getMarketMenuList());
            }
        } else {
            // mCurrentPosition is used as a settings index, as set by the exchange dialog.
            PbCUserMarket pdk = mCUserMarketList.get(mCurrentPosition);
            ArrayList<PbCUserMarketMenu> marketMenuList1 = pdk.getMarketMenuList();
            mMarketMenuList.clear();
            for (int j = 0; j < marketMenuList1.size(); j++) {
                mMarketMenuList.add(marketMenuList1.get(j));
            }
        }
        for (int j = 0; j < mMarketMenuList.size(); j++) {
            PbCUserMarketMenu menu = mMarketMenuList.get(j);
            if (mTitle.equalsIgnoreCase(menu.mTitle) || mTitle.equalsIgnoreCase(context.getResources().getString(R.string.IDS_Qhquicksearch_all_code))) {
                for (PbCUserMarketMenuRule rule : menu.mRules) {
                    // Rule market ids are strings. A parsed value of zero or below, or a virtual
                    // futures market, skips the rule.
                    short marketID = (short) PbSTD.StringToInt(rule.mMarketID);
                    if (marketID <= 0 || PbDataTools.isFutureVirtualContract(marketID)){
                        continue;
                    }
                    // Categories are matched case-insensitively. MarketAndCode looks up by code,
                    // MarketAndGroup by group code, and Market takes the market's whole name
                    // table. Other categories add nothing, and null lookups are skipped.
                    if (rule.mCategory.equalsIgnoreCase("MarketAndCode")) {
                        ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, rule.mCode);
                        if (dataArray != null) {
                            mDatas.addAll(dataArray);
                        }
                    } else if (rule.mCategory.equalsIgnoreCase("MarketAndGroup")) {
                        ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketID, rule.mGroupCode);
                        if (dataArray != null) {
                            mDatas.addAll(dataArray);
                        }

                    } else if (rule.mCategory.equalsIgnoreCase("Market")) {
                        ArrayList<PbNameTableItem> dataArray = PbHQDataManager.getInstance().getNameTableArray(marketID);
                        if (dataArray != null) {
                            mDatas.addAll(dataArray);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registers the theme receiver on attach, paired with unregistering in onDetach, so each
     * attach has one live receiver.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        regThemeChangeReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegThemeChangeReceiver();
    }

    private PbThemeChangeReceiver mThemeChangeReceiver;

    //注册主题切换广播
    private void regThemeChangeReceiver() {
        // Registered through LocalBroadcastManager, so only in-process broadcasts of the
        // change-theme action reach it.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, intentFilter);
    }

    //注销主题切换广播
    private void unRegThemeChangeReceiver() {
        // Uses the same application-context manager as registration. Clearing the field lets a
        // later attach create a fresh receiver.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * 主题切换
     */
    @Override
    public void onThemeChanged() {
        // Reapplies theme colours to the views set up in initView.
        initViewColors();
    }
}
