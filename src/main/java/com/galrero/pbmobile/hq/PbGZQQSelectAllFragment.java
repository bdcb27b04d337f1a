/*
 * Lists the contracts that PbHQDataManager.getOptionList returns for three choices: the current
 * item from getBiaoDiList(4), one of its dates, and a fx value set by the rb_rengou and rb_rengu
 * radio buttons. initView selects the first item and its first date. The fields mCurrentStockCode,
 * mCurrentStockMarket, mCurrentDate and fx hold the current choice, and each of the two pick
 * dialogs, the radio group and onResume rebuilds mDatas from them through loadListData. A tap on a
 * row does one of three things. It returns the contract to the caller as an activity result, opens
 * UI command 801323, or stores it with setCurrentOption, depending on the fragment arguments and
 * setTrade. Theme broadcasts reapply the view colours while the fragment is attached.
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
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.trade.adapter.PbQQTradeSearchOptionListAdapter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbGZQQSelectAllFragment extends PbBaseThemeFragment implements AdapterView.OnItemClickListener, View.OnClickListener,PbOnThemeChangedListener {
    /**
     * Message code that mHandler answers by refreshing the list adapter.
     */
    protected static final int UPDATE_UI = 1;
    private View mView;
    private LinearLayout mLayoutName, mLayoutLastTime;
    private TextView tv_name, tv_lasttime;
    /**
     * Parsed form of the shown date string, and the date argument to getOptionList. It is -1 while
     * no date is chosen.
     */
    private int mCurrentDate = -1;
    private ArrayList<PbCodeInfo> mCodeInfoArray;
    private PbQQTradeSearchOptionListAdapter mListAdapter;
    private ListView mListView;
    private Context context;
    /**
     * Third argument set for getOptionList. It is 0 when rb_rengou is checked and 1 when rb_rengu
     * is checked, and 0 is the starting value.
     */
    private byte fx = 0;
    private ArrayList<PbOptionBDGroupDetail> mBiaoDiList;
    private ArrayList<String> mBiaoDiNameArray;
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
    private PbBottomTargetListDialog mBottomTargetListDialog;
    /**
     * The empty code and market 0 are the values used while no item from getBiaoDiList(4) is
     * selected.
     */
    private String mCurrentStockCode = "";
    private short mCurrentStockMarket = 0;
    private PbThemeChangeReceiver mThemeChangeReceiver;

    private RadioGroup rGroup_GouGu;

    /**
     * Read when the adapter is built in initListView, so setTrade must come before initView for
     * the adapter flag to match. onItemClick reads it on every tap.
     */
    private boolean mIsInTrade = false;
    public PbGZQQSelectAllFragment() {
    }

    /**
     * List handed to the list adapter. loadListData refills it in place, so the same instance
     * stays attached to the adapter.
     */
    private ArrayList<PbCodeInfo> mDatas;

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_qq_select_all_fragment, null);
        context = mActivity;

        // initTitleView runs first because it creates mBiaoDiNameArray and mCodeInfoArray. The
        // next two calls bind tv_name and tv_lasttime, which are written further down.
        initTitleView();

        initViewBiaoDi();
        initViewLastTime();
        initListView();
        initViewColors();

        if (mBiaoDiList == null) {
            mBiaoDiList = new ArrayList<PbOptionBDGroupDetail>();
        }
        mBiaoDiList = PbHQDataManager.getInstance().getBiaoDiList(4);
        PbOptionBDGroupDetail biaoDi = null;
        // The first entry of getBiaoDiList(4) becomes the default selection. When that list is
        // null or empty, both labels are blank and the code and market keep their empty defaults.
        if (mBiaoDiList != null && mBiaoDiList.size() > 0) {
            biaoDi = mBiaoDiList.get(0);
        }

        if (biaoDi != null) {
            mCurrentStockCode = biaoDi.m_item.code;
            mCurrentStockMarket = biaoDi.m_item.marketId;
            tv_name.setText(biaoDi.m_item.optionBDName);

            // The first date of the default item is shown and parsed into mCurrentDate. The list
            // itself is loaded later, in onResume.
            ArrayList<String> dateLists = getDatelists(biaoDi.m_item.code, biaoDi.m_item.marketId);
            if (dateLists != null && dateLists.size() > 0) {
                tv_lasttime.setText(dateLists.get(0));
                mCurrentDate = PbSTD.StringToInt(dateLists.get(0));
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
     * Paints the layout's backgrounds and texts with the current theme's colour ids.
     * onThemeChanged calls it again, so it must only touch views inside mView.
     */
    private void initViewColors(){
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.rl_qq_fast_search,"c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.llayout_biaodi,"c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_biaodi_field,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_biaodiname,"c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.view_high1,"c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.llayout_date,"c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.textView2,"c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_date,"c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.view_high2,"c_4_14");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.llayout_rengourengu,"c_4_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,R.id.tv_touzifangxiang,"c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,R.id.divider_item,"c_4_14");

    }

    @Override
    public void onResume() {
        //回到本页
        super.onResume();
        // Reloads mDatas from the current selection on each resume. The adapter refresh is posted
        // through mHandler rather than done directly.
        loadListData();
        mHandler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Has to be called before initView to affect the adapter's constructor flag.
     */
    public void setTrade(boolean isInTrade) {
        mIsInTrade = isInTrade;
    }

    private void initTitleView() {
        mBiaoDiNameArray = new ArrayList<String>();
        mCodeInfoArray = new ArrayList<PbCodeInfo>();
        rGroup_GouGu = (RadioGroup) mView.findViewById(R.id.rg_gougu);//认购认沽选择
        // Each change of the checked radio button sets fx and reloads the list.
        rGroup_GouGu.setOnCheckedChangeListener(new OnCheckedChangeListeners());
    }

    private void initListView() {
        // The guard builds the list view, mDatas and the adapter only once, so a second initView
        // keeps the first adapter and its flag.
        if (mListView == null) {
            mListView = (ListView) mView.findViewById(R.id.listView);
            mListView.setOnItemClickListener(this);
            mDatas = new ArrayList<PbCodeInfo>();
            // The third argument is the inverse of mIsInTrade as it stands at this moment.
            mListAdapter = new PbQQTradeSearchOptionListAdapter(context, mDatas, !mIsInTrade, false);
            mListAdapter.setGZQQ();
            mListView.setAdapter(mListAdapter);
        }
    }

    /**
     * 初始化标的
     */
    private void initViewBiaoDi() {
        tv_name = (TextView) mView.findViewById(R.id.tv_biaodiname);
        mLayoutName = (LinearLayout) mView.findViewById(R.id.llayout_biaodi);
        mLayoutName.setOnClickListener(this);
    }

    //初始化到期日期
    private void initViewLastTime() {
        tv_lasttime = (TextView) mView.findViewById(R.id.tv_date);
        mLayoutLastTime = (LinearLayout) mView.findViewById(R.id.llayout_date);
        mLayoutLastTime.setOnClickListener(this);
    }

    /*
     * 获取标的Array TargetItem
     */
    private ArrayList<PbCodeInfo> getTargetTagCodeInfo() {
        // Builds a fresh PbCodeInfo list from mBiaoDiList each call, copying marketId, code and
        // optionBDName, and refetches mBiaoDiList when it is null or empty. The result is never
        // null and is empty when no items exist.
        ArrayList<PbCodeInfo> targetTagInfoArray = null;
        if (mBiaoDiList == null || mBiaoDiList.size() <= 0) {
            mBiaoDiList = PbHQDataManager.getInstance().getBiaoDiList(4);
        }
        targetTagInfoArray = new ArrayList<PbCodeInfo>();
        if (mBiaoDiList != null) {
            for (int i = 0; i < mBiaoDiList.size(); i++) {
                PbCodeInfo codeInfo = new PbCodeInfo();
                codeInfo.MarketID = mBiaoDiList.get(i).m_item.marketId;
                codeInfo.ContractID = mBiaoDiList.get(i).m_item.code;
                codeInfo.ContractName = mBiaoDiList.get(i).m_item.optionBDName;
                targetTagInfoArray.add(codeInfo);
            }
        }
        return targetTagInfoArray;
    }

    /**
     * Copies the dates for one code and market into a new list. The result is never null and is
     * empty when getDateArray returns null.
     */
    private ArrayList<String> getDatelists(String code, short marketId) {
        ArrayList<String> datelist = new ArrayList<String>();

        ArrayList<String> dateArray = PbHQDataManager.getInstance().getDateArray(code, marketId, 4);
        if (dateArray != null) {
            for (int i = 0; i < dateArray.size(); i++) {
                datelist.add(dateArray.get(i));
            }
        }
        return datelist;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llayout_biaodi) {
            // Item picker: the names are rebuilt from getTargetTagCodeInfo in the same order that
            // dlgCallbackBiaoDi later indexes.
            mBottomTargetListDialog = new PbBottomTargetListDialog(context);

            ArrayList<PbCodeInfo> targetTagInfoArray = getTargetTagCodeInfo();
            if (targetTagInfoArray != null) {
                mBiaoDiNameArray.clear();
                for (int i = 0; i < targetTagInfoArray.size(); i++) {
                    mBiaoDiNameArray.add(targetTagInfoArray.get(i).ContractName);
                }
            }
            // The current tv_name text is passed so the adapter can match it against the names.
            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, mBiaoDiNameArray, tv_name.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setTitle("期权标的:");
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBiaoDi);
            mBottomTargetListDialog.show();

        } else if (id == R.id.llayout_date) {
            // Date picker: it lists the dates of the current code and market, and the shown
            // tv_lasttime text is passed along with them.
            mBottomTargetListDialog = new PbBottomTargetListDialog(context);

            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(context, getDatelists(mCurrentStockCode, mCurrentStockMarket), tv_lasttime.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackDate);
            mBottomTargetListDialog.setTitle("到期月份:");
            mBottomTargetListDialog.show();
        }
    }

    /**
     * Applies a pick from the item dialog. It sets the new code and market, resets the date to
     * that item's first date, then reloads and redraws the list.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBiaoDi = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            PbCodeInfo targetTag = null;

            ArrayList<PbCodeInfo> targetTagInfoArray = getTargetTagCodeInfo();
            if (targetTagInfoArray != null) {
                // The index is treated as a position in a freshly rebuilt list, which matches the
                // names shown only while mBiaoDiList is unchanged between showing the dialog and
                // picking.
                targetTag = targetTagInfoArray.get(index);
            }
            if (targetTag != null) {
                tv_name.setText(targetTag.ContractName);
                mCurrentStockCode = targetTag.ContractID;
                mCurrentStockMarket = targetTag.MarketID;
                // Changing the item always drops the previous date. If the new item has no dates,
                // mCurrentDate goes back to -1.
                ArrayList<String> dateLists = getDatelists(mCurrentStockCode, mCurrentStockMarket);
                if (dateLists != null && dateLists.size() > 0) {
                    tv_lasttime.setText(dateLists.get(0));
                    mCurrentDate = PbSTD.StringToInt(dateLists.get(0));
                } else {
                    tv_lasttime.setText("");
                    mCurrentDate = -1;
                }
            } else {
                // With no item, the selection returns to its empty defaults.
                tv_name.setText("");
                mCurrentStockCode = "";
                mCurrentStockMarket = 0;
                tv_lasttime.setText("");
                mCurrentDate = -1;
            }
            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Applies a pick from the date dialog for the current code and market, then reloads and
     * redraws the list.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackDate = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int position) {
            ArrayList<String> dateLists = getDatelists(mCurrentStockCode, mCurrentStockMarket);
            // The dates are fetched again and the position is range-checked. For example, with 3
            // dates, position 2 picks the last one, while position 3 or -1 blanks the label and
            // sets mCurrentDate to -1.
            if (null != dateLists && position >= 0 && position < dateLists.size()) {
                tv_lasttime.setText(dateLists.get(position));
                mCurrentDate = PbSTD.StringToInt(dateLists.get(position));
            } else {
                tv_lasttime.setText("");
                mCurrentDate = -1;
            }

            loadListData();
            mListAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Rows map one-to-one onto mDatas, because the adapter was built on that list.
        PbCodeInfo codeInfo = mDatas.get(position);

        //添加到搜索历史
        ArrayList<PbStockSearchDataItem> mSearchCodeArray = null;
        try {//搜索记录
            mSearchCodeArray = PbGlobalData.getInstance().getSearchCodeArray();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mSearchCodeArray != null) {
            for (int i = 0; i < mSearchCodeArray.size(); i++) {
                PbStockSearchDataItem searchDataItem = mSearchCodeArray.get(i);
                // A history entry matches when its code equals ContractID, or when its extcode
                // equals ContractID and its market equals MarketID. Only the first match is added,
                // and only when the host activity is a PbStockSearchActivity.
                if ((searchDataItem.code.equals(codeInfo.ContractID)
                        || (searchDataItem.extcode.equals(codeInfo.ContractID) && (searchDataItem.market == codeInfo.MarketID)))
                        && mActivity instanceof PbStockSearchActivity) {
                    ((PbStockSearchActivity) mActivity).addToHistory(searchDataItem);
                    break;
                }
            }
        }

        String msgKey = "";
        Bundle extras = getArguments();
        if (extras != null) {
            msgKey = extras.getString("MSG_H5_QH_QQ_QUICK_SEARCH_KEY");
        }
        // Quick-search mode applies only when the argument under that key holds the key's own
        // text. The tapped contract then goes back to the caller as result 8886 under codeInfoKey
        // and canTradeKey, and the activity finishes.
        if (!TextUtils.isEmpty(msgKey) && ("MSG_H5_QH_QQ_QUICK_SEARCH_KEY").equals(msgKey)) {
            if (getActivity() != null) {
                Intent intent = new Intent();
                PbCodeInfo mPbCodeInfo = new PbCodeInfo();
                mPbCodeInfo.ContractName = codeInfo.ContractName;
                mPbCodeInfo.MarketID = codeInfo.MarketID;
                mPbCodeInfo.ContractID = codeInfo.ContractID;
                Bundle bundle = new Bundle();
                bundle.putSerializable("codeInfoKey", mPbCodeInfo);
                PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                // canTrade stays false when there is no current trade data, and otherwise reports
                // whether the contract is in its trade list.
                boolean canTrade = false;
                if (currentTradeData != null) {
                    canTrade = currentTradeData.isContractInTradeList(codeInfo.MarketID, codeInfo.ContractID);
                } else {
                    canTrade = false;
                }
                bundle.putBoolean("canTradeKey", canTrade);
                intent.putExtras(bundle);
                getActivity().setResult(8886, intent);
                getActivity().finish();
            }
        } else {
            if (!mIsInTrade) {
                // When the register check for 801001 returns true, the tap is dropped and nothing
                // else happens.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                    return;
                }
                // mCurrentStockArray is cleared before command 801323 is sent with the tapped
                // contract's market, code and groupflag.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                Intent i = new Intent();

                i.putExtra("market", codeInfo.MarketID);
                i.putExtra("code", codeInfo.ContractID);
                i.putExtra("groupflag", codeInfo.GroupFlag);
                PbUICommand uiCommand = new PbUICommand(801323
                        , mActivity,
                        i, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            } else {
                // When setTrade(true) was called, the tapped contract is stored as the current
                // option and the host activity is closed.
                PbGlobalData.getInstance().setCurrentOption(codeInfo);
                mActivity.finish();
            }
        }
    }

    /**
     * Queries with the current code, market, date and fx. A null result leaves mDatas as it was.
     * Callers must notify the adapter afterwards, because this method does not.
     */
    private void loadListData() {
        mCodeInfoArray = PbHQDataManager.getInstance().getOptionList(mCurrentStockCode, mCurrentStockMarket, mCurrentDate, fx);

        if (mCodeInfoArray != null) {
            mDatas.clear();
            mDatas.addAll(mCodeInfoArray);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When preHandleMessage returns false, the message is dropped. Any code other than UPDATE_UI
     * is ignored.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (preHandleMessage(msg) == false)
                return;
            switch (msg.what) {
                case UPDATE_UI:
                    mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers on attach and unregisters on detach, so theme broadcasts reach this fragment
        // only while it has an activity.
        regThemeChangeReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegThemeChangeReceiver();
    }

    private void regThemeChangeReceiver(){
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        // Uses the application context, so registration and unregistration go through the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    private void unRegThemeChangeReceiver(){
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
    }

    /**
     * 切换认购或者认沽的监听器
     */
    public class OnCheckedChangeListeners implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Both branches follow the same pattern: set fx, reload mDatas, then redraw. Any other
            // checkedId changes nothing.
            if (checkedId == R.id.rb_rengou) {//认购
                fx = 0;
                loadListData();
                mListAdapter.notifyDataSetChanged();
            } else if (checkedId == R.id.rb_rengu) {//认沽
                fx = 1;
                loadListData();
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

}
