/*
 * Shows a list of option contracts filtered by an underlying, an expiry date and a call/put
 * direction, and lets the user pick one. The current underlying code and market, the chosen date
 * and the direction are kept in fields. Each selector (the underlying dialog, the date dialog and
 * the radio group) changes one of them and then calls loadListData, which refills mDatas from
 * PbHQDataManager before the adapter is notified. initView picks the first underlying and its
 * first date as defaults, and onResume reloads the list and posts UPDATE_UI. A tapped row either
 * opens a quote screen through PbUIManager or, when setTrade(true) was called, stores the contract
 * as the current option and finishes the activity.
 */
package com.galrero.pbmobile.hq;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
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
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.trade.adapter.PbQQTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

/**
 * 期权合约选择列表
 */
public class PbQQSelectAllFragment extends PbBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PbOnThemeChangedListener {
    /**
     * The message code that mHandler answers by notifying the list adapter.
     */
    protected static final int UPDATE_UI = 1;

    private Context context;
    private View mView;
    private ListView mListView;
    private PbQQTradeSearchOptionListAdapter mListAdapter;

    // 期权标的
    private TextView tv_name;
    private LinearLayout mLayoutName;// 标的布局
    private ArrayList<String> mBiaoDiNameArray;// 期权标的名称列表
    private ArrayList<PbCodeInfo> mCodeInfoArray;// 期权合约列表
    private PbBottomTargetListDialog mBottomTargetListDialog;
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;// 选择对话框适配器
    private ArrayList<PbOptionBDGroupDetail> mBiaoDiList;// 期权标的列表

    // 到期月份
    private TextView tv_lasttime;// 到期日
    private LinearLayout mLayoutLastTime;// 日期布局
    /**
     * -1 means no expiry date is chosen; otherwise it holds the date string converted by
     * PbSTD.StringToInt and is passed to getOptionList.
     */
    private int mCurrentDate = -1;// 选中的日期
    /**
     * Set by the radio group and passed as the last argument to getOptionList.
     */
    private byte fx = 0;// 方向,0=认购,1=认沽

    /**
     * The list handed to the adapter when it is built; loadListData clears and refills it in place
     * rather than reassigning it.
     */
    private ArrayList<PbCodeInfo> mDatas;// 数据源合集

    private RadioGroup rGroup_GouGu;

    /**
     * The code and market of the selected underlying; they are empty and 0 when none is selected.
     * Together with mCurrentDate and fx they form the query in loadListData.
     */
    private String mCurrentStockCode = "";
    private short mCurrentStockMarket = 0;

    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * When true, row taps return the chosen contract instead of opening a quote screen, and the
     * adapter receives the negated flag. The adapter reads it only once, in initListView, so
     * setTrade must be called before initView.
     */
    private boolean mIsInTrade = false;

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_qq_select_all_fragment,
                null);
        context = mActivity;

        // 初始化顶部Title
        initTitleView();
        // 初始化期权标的视图
        initViewBiaoDi();
        // 初始化到期月份视图
        initViewLastTime();
        // 初始化ListView视图
        initListView();
        // 初始化颜色配置
        initViewColors();
        if (null == mBiaoDiList) {
            mBiaoDiList = new ArrayList<>();
        }
        // 期权标的组
        mBiaoDiList = PbHQDataManager.getInstance().getBiaoDiList(1);
        PbOptionBDGroupDetail currentOption = null;
        if (mBiaoDiList != null && mBiaoDiList.size() > 0) {
            currentOption = mBiaoDiList.get(0);
        }
        // The default selection is the first underlying and its first expiry date. mCurrentDate
        // changes only when a date exists, so otherwise it keeps its earlier value (initially -1).
        if (currentOption != null) {
            mCurrentStockCode = currentOption.m_item.code;
            mCurrentStockMarket = currentOption.m_item.marketId;

            tv_name.setText(currentOption.m_item.optionBDName);

            ArrayList<String> dates = getDatelists(currentOption.m_item.code, currentOption.m_item.marketId);
            if (dates != null && dates.size() > 0) {
                tv_lasttime.setText(dates.get(0));
                mCurrentDate = PbSTD.StringToInt(dates.get(0));
            } else {
                tv_lasttime.setText("");
            }
        } else {
            tv_name.setText("");
            tv_lasttime.setText("");
        }
        return mView;
    }

    /**
     * Applies theme colours to the header rows and dividers by resource id; onThemeChanged calls
     * it again so that a theme switch recolours the view that is already built.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rl_qq_fast_search, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_biaodi, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_biaodi_field, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_biaodiname, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high1, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_date, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.textView2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_date, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.view_high2, "c_4_14");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_rengourengu, "c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_touzifangxiang, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.divider_item, "c_4_14");
    }

    @Override
    public void onResume() {
        // 获取焦点后，刷新数据
        super.onResume();

        // Reloads on every resume so the rows match the current underlying, date and direction;
        // the adapter refresh is posted through mHandler rather than done directly.
        loadListData();
        mHandler.sendEmptyMessage(UPDATE_UI);
    }

    public void setTrade(boolean isTrade) {
        mIsInTrade = isTrade;
    }

    /**
     * 初始化顶部Title
     */
    private void initTitleView() {
        // These lists are created here because initTitleView runs first in initView, before either
        // dialog can fill them.
        mBiaoDiNameArray = new ArrayList<>();
        mCodeInfoArray = new ArrayList<>();

        rGroup_GouGu = mView.findViewById(R.id.rg_gougu);
        rGroup_GouGu.setOnCheckedChangeListener(new OnCheckedChangeListeners());
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // The guard stops the adapter and its data list from being rebuilt if initView runs again
        // on the same instance.
        if (mListView == null) {
            mListView = mView.findViewById(R.id.listView);
            mListView.setOnItemClickListener(this);
            mDatas = new ArrayList<>();
            mListAdapter = new PbQQTradeSearchOptionListAdapter(context, mDatas, !mIsInTrade, true);
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * 获取期权标的控件
     */
    private void initViewBiaoDi() {
        tv_name = mView.findViewById(R.id.tv_biaodiname);
        mLayoutName = mView.findViewById(R.id.llayout_biaodi);
        mLayoutName.setOnClickListener(this);
    }

    /**
     * 获取到期月份控件
     */
    private void initViewLastTime() {
        tv_lasttime = mView.findViewById(R.id.tv_date);
        mLayoutLastTime = mView.findViewById(R.id.llayout_date);
        mLayoutLastTime.setOnClickListener(this);
    }

    /**
     * 获取期权标的列表
     */
    private ArrayList<PbCodeInfo> getTargetTagCodeInfo() {
        // 填充期权标的列表
        if (null == mBiaoDiList || mBiaoDiList.size() <= 0) {
            // The list is fetched again only when the cached one is null or empty, so repeated
            // dialog openings reuse the list loaded in initView.
            mBiaoDiList = PbHQDataManager.getInstance().getBiaoDiList(1);
        }

        // Builds a fresh list on every call, copying the market, code and name of each underlying
        // in the order of mBiaoDiList. A dialog position therefore indexes both lists alike.
        ArrayList<PbCodeInfo> codeInfoArray = new ArrayList<>();
        if (mBiaoDiList != null) {
            for (int nIndex = 0; nIndex < mBiaoDiList.size(); nIndex++) {
                PbCodeInfo codeInfo = new PbCodeInfo();
                codeInfo.MarketID = mBiaoDiList.get(nIndex).m_item.marketId;
                codeInfo.ContractID = mBiaoDiList.get(nIndex).m_item.code;
                codeInfo.ContractName = mBiaoDiList.get(nIndex).m_item.optionBDName;
                codeInfoArray.add(codeInfo);
            }
        }
        return codeInfoArray;
    }

    /**
     * 获取到期日列表
     */
    private ArrayList<String> getDatelists(String biaodiCode, short biaodiMarket) {
        // Copies the dates into a new list, so callers get a non-null list that is empty when the
        // data manager returns null.
        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> letterdate = PbHQDataManager.getInstance().getDateArray(biaodiCode, biaodiMarket, 1);
        if (letterdate != null) {
            for (int i = 0; i < letterdate.size(); i++) {
                dates.add(letterdate.get(i));
            }
        }
        return dates;
    }

    /**
     * 期权标的选择对话框点击事件回调
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int position) {
            // The position indexes a freshly built list whose order matches the names that onClick
            // put into the dialog.
            PbCodeInfo selectedCodeInfo = null;
            ArrayList<PbCodeInfo> CodeInfoArray = getTargetTagCodeInfo();

            if (CodeInfoArray != null) {
                selectedCodeInfo = CodeInfoArray.get(position);
            }

            if (selectedCodeInfo != null) {
                tv_name.setText(selectedCodeInfo.ContractName);
                mCurrentStockCode = selectedCodeInfo.ContractID;
                mCurrentStockMarket = selectedCodeInfo.MarketID;

                // Changing the underlying resets the date to its first expiry, or to -1 when it
                // has none, before the list is reloaded.
                ArrayList<String> dates = getDatelists(mCurrentStockCode, mCurrentStockMarket);
                if (dates != null && dates.size() > 0) {
                    tv_lasttime.setText(dates.get(0));
                    mCurrentDate = PbSTD.StringToInt(dates.get(0));
                } else {
                    tv_lasttime.setText("");
                    mCurrentDate = -1;
                }
            } else {
                tv_name.setText("");
                mCurrentStockCode = "";
                mCurrentStockMarket = 0;

                tv_lasttime.setText("");
                mCurrentDate = -1;
            }

            // The list is reloaded and the adapter notified straight away here, while onResume
            // goes through mHandler.
            loadListData();

            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 期权日期选择对话框点击事件回调
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackDate = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int position) {
            // Fetches the date list again for the current underlying, which is the list onClick
            // built the date dialog from; an out-of-range position clears the date to -1.
            ArrayList<String> dates = getDatelists(mCurrentStockCode, mCurrentStockMarket);

            if (dates != null && position >= 0 && position < dates.size()) {
                tv_lasttime.setText(dates.get(position));
                mCurrentDate = PbSTD.StringToInt(dates.get(position));
            } else {
                tv_lasttime.setText("");
                mCurrentDate = -1;
            }

            loadListData();

            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_biaodi) {// 跳转标的选择对话框
            // A new dialog is built on each click. mBiaoDiNameArray is cleared and refilled in the
            // order of getTargetTagCodeInfo, which dlgCallbackBiaoDi relies on to map the chosen
            // position.
            mBottomTargetListDialog = new PbBottomTargetListDialog(context);
            // 标的信息列表
            ArrayList<PbCodeInfo> CodeInfoArray = getTargetTagCodeInfo();

            if (CodeInfoArray != null) {
                mBiaoDiNameArray.clear();
                for (int nIndex = 0; nIndex < CodeInfoArray.size(); nIndex++) {
                    mBiaoDiNameArray.add(CodeInfoArray.get(nIndex).ContractName);
                }
            }

            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, mBiaoDiNameArray, tv_name.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setTitle("期权标的:");
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
            mBottomTargetListDialog.show();
        } else if (id == R.id.llayout_date) {// 跳转日期选择

            mBottomTargetListDialog = new PbBottomTargetListDialog(context);
            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context,
                    getDatelists(mCurrentStockCode, mCurrentStockMarket),
                    tv_lasttime.getText());

            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackDate);
            mBottomTargetListDialog.setTitle("到期月份:");
            mBottomTargetListDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mIsInTrade) {
            // If needShowRegisterPage returns true for 801001, the tap is dropped; 801001 is also
            // the command id sent below.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                return;
            }
            PbCodeInfo codeInfo = mDatas.get(position);
            ArrayList<PbStockSearchDataItem> searchArray = null;
            // An interrupted fetch is only logged and leaves searchArray null, which skips the
            // history step but still opens the quote screen.
            try {
                searchArray = PbGlobalData.getInstance().getSearchCodeArray();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (null != searchArray) {
                for (int i = 0; i < searchArray.size(); i++) {
                    PbStockSearchDataItem dsi = searchArray.get(i);
                    // A row matches on code alone, or on the external code when the market also
                    // matches. Only the first match is added to history, and only when the host is
                    // a PbStockSearchActivity.
                    if (dsi.code.equals(codeInfo.ContractID) || (dsi.extcode.equals(codeInfo.ContractID) && dsi.market == codeInfo.MarketID)) {
                        if (mActivity instanceof PbStockSearchActivity) {
                            ((PbStockSearchActivity) mActivity).addToHistory(dsi);
                        }
                        break;
                    }
                }
            }

            // The current stock array is cleared before the command is run; the intent carries the
            // market, code and group flag of the tapped contract.
            PbGlobalData.getInstance().mCurrentStockArray.clear();
            Intent intent = new Intent();
            intent.putExtra("market", codeInfo.MarketID);
            intent.putExtra("code", codeInfo.ContractID);
            intent.putExtra("groupflag", codeInfo.GroupFlag);
            PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else {
            // In trade mode the contract is stored in PbGlobalData and the host activity is
            // closed.
            PbCodeInfo codeInfo = mDatas.get(position);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            mActivity.finish();
        }
    }

    /**
     * 加载期权列表
     */
    private void loadListData() {
        // A null result leaves mDatas untouched, so the previous rows stay on screen. Callers must
        // notify the adapter afterwards, and mDatas is created in initListView, so this cannot run
        // before initView.
        mCodeInfoArray = PbHQDataManager.getInstance().getOptionList(mCurrentStockCode, mCurrentStockMarket, mCurrentDate, fx);
        if (mCodeInfoArray != null) {
            mDatas.clear();
            mDatas.addAll(mCodeInfoArray);
        }
    }

    //更新UI的回调
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that preHandleMessage rejects are ignored.
            if (!preHandleMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case UPDATE_UI:
                    mListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The receiver is registered on attach and unregistered on detach, so theme broadcasts
        // reach the fragment only while it is attached.
        regThemeChangeReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        unRegThemeChangeReceiver();
    }


    private void regThemeChangeReceiver() {
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is built with this fragment as its listener, and the filter admits only the
        // theme-change action.
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                registerReceiver(mThemeChangeReceiver, intentFilter);
    }

    private void unRegThemeChangeReceiver() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                unregisterReceiver(mThemeChangeReceiver);
        // Cleared so that the next attach builds a new receiver.
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
    }

    public class OnCheckedChangeListeners implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button sets fx and reloads at once; any other checked id is ignored.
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
}
