package com.galrero.pbmobile.trade.tradedetailpages;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.adapter.PbQhContactNameSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.DealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.EntrustViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import java.util.ArrayList;
import net.minidev.json.JSONObject;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements View.OnClickListener, PbOnThemeChangedListener, IExpandingListLayout
{
    private PbQhSelfView mSelfView;
    private PbQHTradeEntrustFragment entrustFragment;
    private PbQHTradeDealingsFragment dealingsFragment;
    private PbTradeOrderCountKeyBoard mAmountKeyboad;
    private PbQhNewCCView mCCView;
    private PbQhKCView mKCView;
    private PbQhMxView mMxView;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    private TradeOrderManager mTradeOrderMgr;
    private PbAlertDialog mWTConfirmDialog;
    private PbQhContactNameSearchAdapter pbQhContactNameSearchAdapter;
    private int mViewType = -1;

    @Override
    public void onThemeChanged()
    {
        this.startSwitchAnimal();
        ((PbTradeDetailActivity) getActivity()).setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        this.viewHolder.onThemeChanged();

        if (mCCView != null)
        {
            mCCView.initViewColors();
            // View type 0 reloads the whole position list together with the money data. Other
            // types only redraw the current rows in the new colors.
            if (mViewType == 0)
            {
                mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
            }
            else
            {
                mCCView.notifyDataSet();
            }
        }

        if (mKCView != null)
        {
            mKCView.initViewColors();
            mKCView.notifyDataSet();
        }

        if (entrustFragment != null)
        {
            EntrustViewHolder holder = entrustFragment.getCurrentHolder();
            // Rows are recolored only while the child fragment is attached to an activity.
            if (holder != null && entrustFragment.getActivity() != null)
            {
                holder.initViewColors();
                holder.notifyDataSetChanged();
            }
        }

        if (dealingsFragment != null)
        {
            DealingsViewHolder holder = dealingsFragment.getCurrentHolder();
            if (holder != null && dealingsFragment.getActivity() != null)
            {
                holder.initViewColors();
                holder.notifyDataSetChanged();
            }
        }

        if (mSelfView != null)
        {
            mSelfView.initViewColors();
            mSelfView.updateData(null, false);
        }

        if (mMxView != null)
        {
            mMxView.initJyMxViewColors();
            mMxView.notifyDataChanged();
        }

        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }

        if (mWTConfirmDialog != null)
        {
            mWTConfirmDialog.initViewColors();
        }

        // The condition alert takes the new theme only if it is showing at the moment.
        if (viewHolder.getConditionAlertView().getVisibility() == View.VISIBLE)
        {
            viewHolder.setConditionAlertTheme();
        }

        viewHolder.getViewPager().setBackgroundColor(PbThemeManager.getInstance().getColorById("c_6_4"));
        // Each tab must have a custom view containing tab_text. The selected tab gets c_1_1 and
        // all the others get c_1_6.
        for (int i = 0; i < viewHolder.getTabLayout().getTabCount(); i++) {
            TabLayout.Tab tab = viewHolder.getTabLayout().getTabAt(i);
            TextView textView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);

            if (tab.isSelected()) {
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            }else {
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
        if (mAmountKeyboad != null)
        {
            mAmountKeyboad.onThemeChanged();
        }
        if (mPriceKeyboad != null)
        {
            mPriceKeyboad.onThemeChanged();
        }
    }

    public void clearHScrollView()
    {
        mListener.clearHScrollView();
    }


    public void addHScrollView(PbCHScrollView bCHScrollView)
    {
        mListener.addHScrollView(bCHScrollView);
    }

    public void updateCCListAdapterData(ArrayList<PbFutureOption> datas)
    {
        // The shared list is refilled in place, so anything holding it sees the new rows. Nothing
        // happens if there is no manager or list yet, and datas must be non-null when they exist.
        if (mTradeOrderMgr != null && mTradeOrderMgr.mCCListAdapterData != null)
        {
            mTradeOrderMgr.mCCListAdapterData.clear();
            mTradeOrderMgr.mCCListAdapterData.addAll(datas);
        }
    }

    public void requestCCListDataPush()
    {
        if (mTradeOrderMgr != null)
        {
            // Uses the current view type, so each view type requests its own push data.
            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        }
    }
    public PbOnHScrollListener getHScrollListener()
    {
        return mListener;
    }

    public void addHViews(final PbCHScrollView HScrollView)
    {
        this.mListener.addHViews(HScrollView);
        // Only observer scroll views get the stop callback and the scroll listener. Other views
        // are just registered with the listener.
        if(HScrollView instanceof PbObserverCHScrollView)
        {
            ((PbObserverCHScrollView) HScrollView).setOnScrollStopListner(mCCView);
            HScrollView.setHScrollListener(mListener);
        }
    }

    private PbQhTrendLineView mTrendLineView;

    protected PbOnHScrollListener mListener;

    private class OptionTextWatcher implements TextWatcher
    {
        private PbAutoCompleteTextView mEditText;
        private String preString;

        OptionTextWatcher(PbAutoCompleteTextView editText)
        {
            mEditText = editText;
            PbLog.d("OptionTextWatcher:init");
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // text is the same as before the edit
            boolean specific = preString != null && mEditText.getText() != null ? preString.equals(mEditText.getText().toString()) : false;

            if (mEditText.getThreshold() < 100 && !specific) {             // 普通搜索才需要匹配，特殊搜索不需要
                 if (pbQhContactNameSearchAdapter != null) {
                     pbQhContactNameSearchAdapter
                             .getFilter()
                             .filter(viewHolder.getContractName().getText(), new Filter.FilterListener() {
                                 @Override
                                 public void onFilterComplete(int count) {
                                     PbLog.d("PbNewTradeOrderFragment", "onFilterComplete=" + count);
                                     if (count > 0) {
                                         // The search layout margin is computed once and reused
                                         // while it stays nonzero.
                                         if (viewHolder.searchLayoutTopMargin == 0) {
                                             viewHolder.refreshSearchLayoutMarginTop();
                                         }

                                         viewHolder.getContractNameContainerActual().setVisibility(View.VISIBLE);
                                     } else {
                                         viewHolder.getContractNameContainerActual().setVisibility(View.GONE);
                                     }
                                 }
                             });
                     pbQhContactNameSearchAdapter.notifyDataSetChanged();
                 }
             }

            // The caret is moved to the end after every change, so typing always appends.
            if (mEditText.getText() != null){
                int nLen = mEditText.getText().length();
                mEditText.setSelection(nLen);
            }

            // A set mSelfSearch marks a text change made by the code itself. That one change keeps
            // the selected contract, and the flag is reset at once, so only a single change is
            // skipped.
            if (!mTradeOrderMgr.mSelfSearch)
            {
                // The selection is dropped only when the edit changes the text length and the old
                // text was exactly the selected contract's name. For example, "IF2406" trimmed to
                // "IF240" (6 to 5) clears it, but replacing one letter with another of the same
                // length does not.
                if (preString != null && !preString.isEmpty() && preString.length() != mEditText.length())
                {
                    if (mTradeOrderMgr.mOptionCodeInfo != null && mTradeOrderMgr.mOptionData != null && mTradeOrderMgr.mOptionData.ContractName.equals(preString))
                    {
                        mTradeOrderMgr.mOptionCodeInfo = null;
                        mTradeOrderMgr.mOptionData = null;
                        mTradeOrderMgr.mStockData = null;
                        mTradeOrderMgr.convertToTradeItem(null);
                        // mOptionCodeInfo was nulled just above, so this clears the global current
                        // option too.
                        PbGlobalData.getInstance().setCurrentOption(mTradeOrderMgr.mOptionCodeInfo);
                        resetFOKFAKStatus();
                        stopRequestKMSLTimer();
                        viewHolder.clearOptionViews(mCCView, mPriceKeyboad, mMxView, mTrendLineView);
                        viewHolder.setTASView(null);
                        viewHolder.hideTaobaoView();
                    }
                }
            }
            else
            {
                mTradeOrderMgr.mSelfSearch = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // Keeps the text as it was before the edit, for the same-text test and the length
            // comparison in afterTextChanged.
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            // The clear button is shown only while the field holds at least one character.
            if (s.length() > 0)
            {
                viewHolder.getClearTextBtn().setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.getClearTextBtn().setVisibility(View.GONE);
            }
        }
    }

    public static class TradeTextWatcher implements TextWatcher
    {
        private EditText mEditText;

        public TradeTextWatcher(EditText editText, TextView textView)
        {
            mEditText = editText;
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Moving the selection does not change the text, so it does not fire this watcher
            // again.
            int nLen = mEditText.getText().length();
            mEditText.setSelection(nLen);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }
    }

    private void showTempPop()
    {
    }

    private void onInitViewDataChange()
    {
    }

    @Override
    protected int getPagerId()
    {
        return 802301;
    }

    @Override
    protected int getReceiver()
    {
        return 802301;
    }

    @Override
    protected int getOwner()
    {
        return 802301;
    }


    @Override
    public boolean onPreProcessMsg(JSONObject jsonObj, int hqPageId, int errorNo, int errorId, int ownerID, int buttonID, int ID) {
        return true;
    }

    @Override
    public void onDataRepReturn(JSONObject jsonObj, int hqPageId, int errorNo, int errorId, int ownerID, int buttonID, int ID) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int updateFlag)
    {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int updateFlag)
    {

    }

    /**
     * Refreshes the entrust lists from the current trade data and then redraws whatever the
     * current view type shows.
     */
    class UpdateDRWTRunnable implements Runnable
    {
        JSONObject   jData;
        int          nReservid;

        public UpdateDRWTRunnable()
        {

        }

        public UpdateDRWTRunnable(JSONObject jdata, int reservid)
        {
            setJData(jdata, reservid);
        }

        public void setJData(JSONObject jdata, int reservid)
        {
            this.jData = jdata;
            this.nReservid = reservid;
        }

        @Override
        public void run()
        {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            // With no current trade data the lists and views stay unchanged.
            if(tradeData == null)
                return;
            // Both lists are replaced before any of the updates below run.
            mTradeOrderMgr.mDRWTCDList = tradeData.GetDRWT_CD();
            mTradeOrderMgr.mDRWTList = tradeData.GetDRWT();
            checkRedSpot(" update DRWT runnable");

            // Types 1 and 2 refresh the hold list and KC, and type 0 refreshes the position list.
            // The initial type of -1 refreshes neither.
            if (mViewType == 1 || mViewType == 2)
            {
                updateHoldListData();
                updateKC();
            }

            if (mViewType == 0)
            {
                updatePositionList();
            }

            viewHolder.updateOrderPriceBtn(false);
            startRequestKMSLTimer(100L);
            // ZJ data is updated before its view is redrawn, so the view shows the new values.
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
        }
    }
}
