/*
 * Shows the hot option list as a pull-to-refresh list under a header row whose eighteen right-hand
 * cells each sort the list by one quote field, and keeps that header in step with horizontal
 * scrolling, theme and font changes. Widths, the hot list itself, the shared set of header scroll
 * views and the long-press menu all come from the IPQiQuanData passed to the constructor.
 * refreshHotSortList copies that source's current list into mReChaoDatas, the list the adapter
 * draws. A header click runs sortFieldById, which cycles the column through descending, ascending
 * and unsorted, reorders the source list and copies it back. updateHotStockList and
 * selfColorSingleLineRefresh rebind visible rows in place through the adapter's getView instead of
 * notifying the whole list.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Collections;

public class PbNewQiQuanReChaoView extends PbLinearlayout {
    protected Context mContext;
    private View mContentView;
    /**
     * Supplies widths, the hot list, the shared header scroll set and the long-press menu; the
     * constructor accepts it, but initReChaoView and refreshForFontSwitch call it without a null
     * check, so it must not be null.
     */
    private IPQiQuanData mIPQiQuanData;

    private LinearLayout mHead;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private DisplayMetrics mScreenSize;
    private int mScreenWidth;

    /**
     * One PbCodeInfo reused for every long press: the handler overwrites five of its fields and
     * hands it to the menu, and selfColorSingleLineRefresh later matches rows against it.
     */
    private PbCodeInfo mCurrentSelectOption;
    private PbTListView mReChaoListView;
    /**
     * Row list bound to the adapter; it is only cleared and refilled, never replaced, so every
     * adapter built on it sees each refresh.
     */
    private ArrayList<PbStockRecord> mReChaoDatas;
    private PbReChaoOptionListAdapter mReChaoListAdapter;

    private PbCHScrollView mHeaderScrollView;

    /**
     * Per-column sort states kept in mCurrentButtonState; sortFieldById moves a column 0, then 2,
     * then 1, then back to 0 on successive clicks.
     */
    private int noSortState = 0;//未排列状态
    private int ascendOrder = 1;//升序状态
    private int descendOrder = 2;//降序状态
    /**
     * Seed for a column leaving the unsorted state: sortFieldById stores 4 and then shifts right
     * by one, giving 2, the descending state, so a first click sorts descending.
     */
    private int mOffSet = 4;//按钮状态值偏移量

    /**
     * Header cells item2 to item19 at indexes 0 to 17, with each cell's sort state at the same
     * index in mCurrentButtonState.
     */
    private TextView[] mTextViewBtnArray;
    private int[] mCurrentButtonState;

    private PbSwitchFontView mSwitchFontView;

    /**
     * Order matters: initData must set mScreenSize before initView sizes the header from it.
     */
    public PbNewQiQuanReChaoView(Context context, IPQiQuanData iQQData) {
        super(context);
        this.mContext = context;
        mIPQiQuanData = iQQData;

        initData();
        initView(context);
    }

    /**
     * Order argument for requestRechao, numbered differently from the state fields above: 0 asks
     * for ascending, and requestRechao treats any value other than mAscendOrder as descending.
     */
    private static final int mAscendOrder = 0;//升序
    private static final int mDescendOrder = 1;//降序

    public PbTListView getListView() {
        return mReChaoListView;
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
        mScreenWidth = mScreenSize.widthPixels;

        mCurrentSelectOption = new PbCodeInfo();
    }

    private void initView(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.pb_new_qiquan_rechao_view, null);
        final LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(mainParams);

        // Runs before initReChaoView registers mHeaderScrollView through addHScrollView.
        if (mIPQiQuanData != null) {
            mIPQiQuanData.clearHScrollView();
        }
        // initReChaoView creates the adapter that refreshForFontSwitch below notifies, so it has
        // to run first.
        initReChaoView();
        reChaoListRelationInit();
        // Rows stay empty after construction until refreshHotSortList copies
        // getCurrentHotOptionList into them.
        initHotOptionList();

        addView(mContentView);
        refreshForFontSwitch();
    }

    /**
     * Sets a new adapter rather than only notifying the old one, so the list builds its row views
     * again, then reapplies header colours and widths.
     */
    @Override
    public void onThemeChanged() {
        initRechaoColors();
        if (mReChaoListView != null) {
            setReChaoAdapter();
            //刷新背景
            mReChaoListView.initPullViewColors();
        }
        refreshForFontSwitch();
    }

    // 初始化热炒列表视图
    private void initReChaoView() {
        // The header is sized from the screen width: item1 takes getHeadWidth, and each of item2
        // to item19 takes getRightHeadItemsWidth.
        mHeaderScrollView = (PbCHScrollView) mContentView.findViewById(R.id.horizontalScrollView1);
        mHead = (LinearLayout) mContentView.findViewById(R.id.hv_head);
        int itemWidth = 0;

        DisplayMetrics dm = mScreenSize;
        itemWidth = dm.widthPixels;

        TextView item1 = (TextView) mContentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams params1 = item1.getLayoutParams();
        params1.width = mIPQiQuanData.getHeadWidth(itemWidth);
        item1.setLayoutParams(params1);
        item1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // 字体设置控件的显示
        initSwitchFontView(mIPQiQuanData.getSwitchFontViewWidth(itemWidth));

        // Eighteen slots match the loop below, which fills item2 through item19.
        mTextViewBtnArray = new TextView[18];
        mCurrentButtonState = new int[18];

        final int TrasactionWidth = mIPQiQuanData.getRightHeadItemsWidth(itemWidth);

        String strIdName;
        TextView itemTextView;

        // 表头 item2 ~ item19 对应数组下标 0 ~ 17
        for (int i = 1; i < 19; ) {
            // Pre-increment makes the first pass format item2 and the last pass, entered with i at
            // 18, format item19; the column index stored is i - 2.
            strIdName = String.format("item%d", ++i);
            // The lookup is by resource name, so the layout must define ids item2 through item19
            // inside hv_head or findViewById returns null here.
            itemTextView = mHead.findViewById(getResources().getIdentifier(strIdName, "id", mContext.getPackageName()));
            ViewGroup.LayoutParams params = itemTextView.getLayoutParams();
            params.width = TrasactionWidth;
            setDownClickDrawable(itemTextView);
            itemTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            itemTextView.setLayoutParams(params);

            mCurrentButtonState[i - 2] = noSortState;
            mTextViewBtnArray[i - 2] = itemTextView;
        }
        // Each cell gets its own listener instance; the listener recovers the column from the
        // clicked view's id.
        for (final TextView textView : mTextViewBtnArray) {
            textView.setOnClickListener(new OnNeedSortFieldClickListener());
        }


        // 往相关的HScrollView集合中增加该HScrollView
        mIPQiQuanData.addHScrollView(mHeaderScrollView);

        // Starts at the left edge, so only the right arrow shows; the onScrollTo methods below
        // change this later.
        mLeftArrow = (ImageView) mContentView.findViewById(R.id.pb_qq_market_left_arrow);
        mRightArrow = (ImageView) mContentView.findViewById(R.id.pb_qq_market_right_arrow);
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);

        // Keeps the long-press listener, refresh listener and adapter from being set up twice if
        // this runs again.
        if (mReChaoListView == null) {
            mReChaoListView = mContentView.findViewById(R.id.hotoption_listView1);
            mReChaoListView.setOnItemLongClickListener((parent, view, position, id) -> {

                if (mReChaoDatas != null) {
                    if (mReChaoDatas.size() >= 1) {
                        // When any rows exist the list position is taken one lower before indexing
                        // mReChaoDatas, e.g. position 3 reads row 2; position 0 then becomes -1
                        // and is rejected below.
                        position--;
                    }
                    // Out-of-range positions and rows without a ContractID are consumed without
                    // opening the menu.
                    if (position < 0 || position >= mReChaoDatas.size() || mReChaoDatas.get(position) == null || mReChaoDatas.get(position).ContractID == null) {
                        return true;
                    }
                }

                if (mCurrentSelectOption == null) {
                    return true;
                }

                // Copies the identifying fields into the shared mCurrentSelectOption instead of a
                // new object, so the selection remains for selfColorSingleLineRefresh.
                mCurrentSelectOption.ContractID = mReChaoDatas.get(position).ContractID;
                mCurrentSelectOption.ContractName = mReChaoDatas.get(position).ContractName;
                mCurrentSelectOption.MarketID = mReChaoDatas.get(position).MarketID;
                mCurrentSelectOption.GroupFlag = mReChaoDatas.get(position).GroupFlag;
                mCurrentSelectOption.GroupOffset = mReChaoDatas.get(position).GroupOffset;

                if (mIPQiQuanData != null) {
                    mIPQiQuanData.qiquanViewItemLongClickMenu(mCurrentSelectOption,view,null);
                }
                // Returning true consumes the long press.
                return true;
            });
            mReChaoListView.setonRefreshListener(onRefresh);
            setReChaoAdapter();
        }
        initRechaoColors();
    }

    /**
     * The font switch re-lays the header and redraws rows through refreshForFontSwitch each time
     * its listener fires.
     */
    private void initSwitchFontView(int switchFontViewWidth) {
        mSwitchFontView = (PbSwitchFontView) mContentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(switchFontViewWidth);
        mSwitchFontView.setPbSwitchListener(() -> {
            refreshForFontSwitch();
        });
    }

    /**
     * Needs mReChaoListAdapter, so it can run only after setReChaoAdapter; hands mHead to
     * resetRightHeadItemsLayout with a null first argument, then redraws rows.
     */
    private void refreshForFontSwitch() {
        mIPQiQuanData.resetRightHeadItemsLayout(null, mHead);
        mReChaoListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh adapter around the same mReChaoDatas and mHead on each call; creating the
     * list only when missing keeps existing rows across theme changes.
     */
    private void setReChaoAdapter() {
        if (mReChaoDatas == null) {
            mReChaoDatas = new ArrayList<>();
        }
        mReChaoListAdapter = new PbReChaoOptionListAdapter(mContext, mIPQiQuanData, mReChaoDatas,mHead);
        mReChaoListView.setAdapter(mReChaoListAdapter);
    }

    /**
     * Does nothing until the list view exists; sets the header and divider backgrounds and paints
     * all nineteen header labels with one theme colour id.
     */
    private void initRechaoColors() {
        if (mReChaoListView != null) {
            String strIdName;
            TextView textView;

            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.head_rightlist, "c_4_4");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mContentView, R.id.divider_item_rechao, "c_4_12");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mContentView, R.id.item1, "c_1_7");
            for (int index = 1; index < 19; ) {
                strIdName = String.format("item%d", ++index);
                textView = mHead.findViewById(getResources().getIdentifier(strIdName, "id", mContext.getPackageName()));
                textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            }
        }
    }

    /**
     * Clears every column's sort icon and state before reloading, so the header shows no sort
     * order for the reloaded rows.
     */
    public void updateData() {
        if (mTextViewBtnArray != null) {
            for (int i = 0; i < mTextViewBtnArray.length; i++) {
                final TextView textView = mTextViewBtnArray[i];
                if (null != textView) {
                    setDownClickDrawable(textView);
                }
            }
            if (mCurrentButtonState != null) {
                for (int index = 0; index < mCurrentButtonState.length; index++) {
                    mCurrentButtonState[index] = noSortState;
                }
            }
        }
        refreshHotSortList();
    }

    /**
     * Copies the source's current hot list into mReChaoDatas in place, keeping the adapter's
     * reference valid, then redraws; an empty source list empties the view.
     */
    public void refreshHotSortList() {
        mReChaoDatas.clear();
        mReChaoDatas.addAll(mIPQiQuanData.getCurrentHotOptionList());
        mReChaoListAdapter.notifyDataSetChanged();
    }

    private void initHotOptionList() {
        mIPQiQuanData.initHotOptionList();
    }

    /**
     * Rebinds visible rows without notifying the whole list: with bForced every visible row is
     * redrawn, otherwise only rows whose market and contract match an entry in optionList; a null
     * optionList makes it return at the first non-null row.
     */
    public void updateHotStockList(ArrayList<PbCodeInfo> optionList, boolean bForced) {
        int firstVisiblePosition, lastVisiblePosition;
        firstVisiblePosition = mReChaoListView.getFirstVisiblePosition();
        lastVisiblePosition = mReChaoListView.getLastVisiblePosition();

        int first = Math.max(firstVisiblePosition, 0);
        int last = Math.min(lastVisiblePosition, mReChaoDatas.size());
        int headerViewNum = 0;

        int headViewCount = mReChaoListView.getHeaderViewsCount();
        // With header views, position 0 may show all of them; once scrolled, one header slot is
        // still counted. E.g. one header and firstVisiblePosition 0 give headerViewNum 1, so data
        // row 0 sits at child 1.
        if (headViewCount > 0) {
            if (firstVisiblePosition == 0)
                headerViewNum = headViewCount;
            else
                headerViewNum = 1;
        }

        View childView;
        PbStockRecord mTmpRecord;

        // The loop runs over data indexes; with firstVisiblePosition 5 and one header it starts at
        // row 4.
        for (int i = Math.max(first - headerViewNum, 0); i < mReChaoDatas.size() && i < last; i++) {
            mTmpRecord = mReChaoDatas.get(i);

            if (null == mTmpRecord) {

            } else if (bForced) {
                // Maps a data index to its on-screen child: row 4 with headerViewNum 1 and
                // firstVisiblePosition 5 gives child 0. Passing that child as convertView lets the
                // adapter refill it in place.
                int omittedIndex = i + headerViewNum - firstVisiblePosition;
                if (omittedIndex < 0)
                    omittedIndex = 0;

                childView = mReChaoListView.getChildAt(omittedIndex);
                mReChaoListAdapter.getView(i, childView, mReChaoListView);
            } else {
                //不是强制重绘，但需要判断哪些刷新
                if (optionList == null) {
                    return;
                }
                boolean needUpdate = false;
                // Matching compares MarketID exactly and ContractID ignoring case.
                for (int j = optionList.size() - 1; j >= 0; j--) {
                    PbCodeInfo codeInfo = optionList.get(j);
                    if (codeInfo == null) {
                        continue;
                    }
                    if (codeInfo.MarketID == mTmpRecord.MarketID && codeInfo.ContractID.equalsIgnoreCase(mTmpRecord.ContractID)) {
                        needUpdate = true;
                        break;
                    }
                }
                if (needUpdate) {
                    int omittedIndex = i + headerViewNum - firstVisiblePosition;
                    if (omittedIndex < 0)
                        omittedIndex = 0;

                    childView = mReChaoListView.getChildAt(omittedIndex);
                    mReChaoListAdapter.getView(i, childView, mReChaoListView);
                    // Each match removes one entry from the caller's optionList, so a contract
                    // listed once refreshes at most one row, and what remains afterwards matched
                    // no visible row.
                    for (int k = optionList.size() - 1; k >= 0; k--) {
                        PbCodeInfo codeInfo = optionList.get(k);
                        if (codeInfo == null) {
                            continue;
                        }
                        if (codeInfo.MarketID == mTmpRecord.MarketID && codeInfo.ContractID.equalsIgnoreCase(mTmpRecord.ContractID)) {
                            optionList.remove(k);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * scrollListener feeds mStartIndex and mEndIndex to selfColorSingleLineRefresh.
     */
    private void reChaoListRelationInit() {
        if (mReChaoListView == null) {
            return;
        }
        mReChaoListView.setOnScrollListener(scrollListener);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so bounds are set to the drawable's
     * minimum size first; the icon goes on the right of the label.
     */
    protected void setDownClickDrawable(TextView textView) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.pb_list_down_clickable_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    class OnNeedSortFieldClickListener implements View.OnClickListener {
        /**
         * Scratch array refilled on every click; nothing else reads it.
         */
        TextView[] textArrays = new TextView[18];

        @Override
        public void onClick(View v) {
            String strIdName;
            // Scans item2 to item19 by resource name and stops at the first whose id equals the
            // clicked view's, passing index 0 to 17; a click on any other view does nothing.
            for (int index = 0; index < 18; index++) {
                strIdName = String.format("item%d", index + 2);
                textArrays[index] = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier(strIdName, "id", mContext.getPackageName()));
                if (v.getId() == textArrays[index].getId()) {
                    sortFieldById(index, textArrays[index]);
                    break;
                }
            }
        }
    }

    /**
     * Resets every other column, then cycles the clicked one: unsorted goes to descending (4 >> 1
     * = 2), then ascending (2 >> 1 = 1), then unsorted (1 >> 1 = 0), which calls initHotOptionList
     * on the source. In each case refreshHotSortList then copies the result into the rows.
     */
    public void sortFieldById(int sortId, TextView sortedTextView) {
        for (int index = 0; index < mTextViewBtnArray.length; index++) {
            if (sortId != index) {
                mCurrentButtonState[index] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[index]);
            }
        }
        // The down icon set here is replaced below once the shifted state is checked.
        if (mCurrentButtonState[sortId] == noSortState) {
            mCurrentButtonState[sortId] = mOffSet;
            setDrawable(R.drawable.pb_list_down_clickable_icon, sortedTextView);
        }

        mCurrentButtonState[sortId] = mCurrentButtonState[sortId] >> 1;
        if (mCurrentButtonState[sortId] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, sortedTextView);
            requestRechao(0, sortId);
        } else if (mCurrentButtonState[sortId] == descendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, sortedTextView);
            requestRechao(1, sortId);
        } else if (mCurrentButtonState[sortId] == noSortState) {
            setDrawable(R.drawable.pb_list_down_clickable_icon, sortedTextView);
            initHotOptionList();
        }

        refreshHotSortList();
    }


    /**
     * Sorts, in place, the list returned by getCurrentHotOptionList; the new order reaches the
     * rows only when refreshHotSortList reads that getter again, so both calls must see the same
     * list object. Each comparison fetches fresh quote snapshots for both rows from
     * PbHQDataManager rather than reading the rows' own fields.
     */
    private void requestRechao(int mSortOrder, int sortField) {
        Collections.sort(mIPQiQuanData.getCurrentHotOptionList(), (o1, o2) -> {

            // Snapshot of o1's quote and, for the option market kinds below, of its underlying,
            // which columns 8 to 17 need.
            PbStockRecord stockCdoeInfo1 = new PbStockRecord();
            PbStockRecord underStockInfo1 = new PbStockRecord();
            PbOptionRecord opInfo1 = o1.OptionRecord;
            // Rows without an OptionRecord sort after rows that have one and compare equal among
            // themselves.
            if (opInfo1 == null)
                return o2.OptionRecord == null ? 0 : 1;
            if (o2.OptionRecord == null)
                return -1;

            // For markets passing isStockQiQuan, isStockQHQiQuan or isStockGZQiQuan the underlying
            // is looked up from the OptionRecord of the snapshot just filled, not from o1; other
            // markets leave underStockInfo1 empty.
            if (PbDataTools.isStockQiQuan(o1.MarketID)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo1, o1.MarketID, o1.ContractID, o1.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo1, stockCdoeInfo1.OptionRecord.StockMarket, stockCdoeInfo1.OptionRecord.StockCode, 0);
            } else if (PbDataTools.isStockQHQiQuan(o1.MarketID, o1.GroupFlag)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo1, o1.MarketID, o1.ContractID, o1.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo1, stockCdoeInfo1.OptionRecord.StockMarket, stockCdoeInfo1.OptionRecord.StockCode, 0);
            } else if (PbDataTools.isStockGZQiQuan(o1.MarketID, o1.GroupFlag)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo1, o1.MarketID, o1.ContractID, o1.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo1, stockCdoeInfo1.OptionRecord.StockMarket, stockCdoeInfo1.OptionRecord.StockCode, 0);
            } else {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo1, o1.MarketID, o1.ContractID, o1.GroupFlag);
            }


            // Same two-step lookup for o2.
            PbStockRecord stockCdoeInfo2 = new PbStockRecord();
            PbStockRecord underStockInfo2 = new PbStockRecord();
            if (PbDataTools.isStockQiQuan(o2.MarketID)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo2, o2.MarketID, o2.ContractID, o2.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo2, stockCdoeInfo2.OptionRecord.StockMarket, stockCdoeInfo2.OptionRecord.StockCode, 0);
            } else if (PbDataTools.isStockQHQiQuan(o2.MarketID, o2.GroupFlag)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo2, o2.MarketID, o2.ContractID, o2.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo2, stockCdoeInfo2.OptionRecord.StockMarket, stockCdoeInfo2.OptionRecord.StockCode, 0);
            } else if (PbDataTools.isStockGZQiQuan(o2.MarketID, o2.GroupFlag)) {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo2, o2.MarketID, o2.ContractID, o2.GroupFlag);
                PbHQDataManager.getInstance().getHQData(underStockInfo2, stockCdoeInfo2.OptionRecord.StockMarket, stockCdoeInfo2.OptionRecord.StockCode, 0);
            } else {
                PbHQDataManager.getInstance().getHQData(stockCdoeInfo2, o2.MarketID, o2.ContractID, o2.GroupFlag);
            }
            // Each column reads one field id through getStringByFieldID, parses it with
            // StringToValue and compares floats. Ascending returns 1 when the first value is
            // larger, e.g. 3.5 against 2.0 puts o1 after o2; descending flips the sign so the
            // larger comes first.
            switch (sortField) {
                case 0: {
                    float volumn1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 5));
                    float volumn2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 5));
                    if (mSortOrder == mAscendOrder) {
                        return volumn1 > volumn2 ? 1 : volumn1 == volumn2 ? 0 : -1;
                    } else {
                        return volumn1 > volumn2 ? -1 : volumn1 == volumn2 ? 0 : 1;
                    }
                }
                case 1: {
                    float operation1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 17));
                    float operation2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 17));
                    if (mSortOrder == mAscendOrder) {
                        return operation1 > operation2 ? 1 : operation1 == operation2 ? 0 : -1;
                    } else {
                        return operation1 > operation2 ? -1 : operation1 == operation2 ? 0 : 1;
                    }
                }
                case 2: {
                    // This column's text has every '%' removed before parsing.
                    float increase1 = PbSTD.StringToValue((PbViewTools.getStringByFieldID(stockCdoeInfo1, 24)).replaceAll("%", ""));
                    float increase2 = PbSTD.StringToValue((PbViewTools.getStringByFieldID(stockCdoeInfo2, 24)).replaceAll("%", ""));
                    if (mSortOrder == mAscendOrder) {
                        return increase1 > increase2 ? 1 : increase1 == increase2 ? 0 : -1;
                    } else {
                        return increase1 > increase2 ? -1 : increase1 == increase2 ? 0 : 1;
                    }
                }
                case 3: {
                    float strikePrice1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 72));
                    float strikePrice2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 72));
                    if (mSortOrder == mAscendOrder) {
                        return strikePrice1 > strikePrice2 ? 1 : strikePrice1 == strikePrice2 ? 0 : -1;
                    } else {
                        return strikePrice1 > strikePrice2 ? -1 : strikePrice1 == strikePrice2 ? 0 : 1;
                    }
                }
                case 4: {
                    float earlyDelivery1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 73));
                    float earlyDelivery2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 73));
                    if (mSortOrder == mAscendOrder) {
                        return earlyDelivery1 > earlyDelivery2 ? 1 : earlyDelivery1 == earlyDelivery2 ? 0 : -1;
                    } else {
                        return earlyDelivery1 > earlyDelivery2 ? -1 : earlyDelivery1 == earlyDelivery2 ? 0 : 1;
                    }
                }
                case 5: {
                    float newPrice1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 6));
                    float newPrice2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 6));
                    if (mSortOrder == mAscendOrder) {
                        return newPrice1 > newPrice2 ? 1 : newPrice1 == newPrice2 ? 0 : -1;
                    } else {
                        return newPrice1 > newPrice2 ? -1 : newPrice1 == newPrice2 ? 0 : 1;
                    }
                }
                case 6: {
                    float impliedVolatility1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 305));
                    float impliedVolatility2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 305));
                    if (mSortOrder == mAscendOrder) {
                        return impliedVolatility1 > impliedVolatility2 ? 1 : impliedVolatility1 == impliedVolatility2 ? 0 : -1;
                    } else {
                        return impliedVolatility1 > impliedVolatility2 ? -1 : impliedVolatility1 == impliedVolatility2 ? 0 : 1;
                    }
                }
                case 7: {
                    float delta1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 306));
                    float delta2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 306));
                    if (mSortOrder == mAscendOrder) {
                        return delta1 > delta2 ? 1 : delta1 == delta2 ? 0 : -1;
                    } else {
                        return delta1 > delta2 ? -1 : delta1 == delta2 ? 0 : 1;
                    }
                }
                case 8: {
                    // Columns 8 to 17 also pass the underlying snapshot to getStringByFieldID.
                    float qq_VolOverVolMA1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 320, underStockInfo1));
                    float qq_VolOverVolMA2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 320, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_VolOverVolMA1 > qq_VolOverVolMA2 ? 1 : qq_VolOverVolMA1 == qq_VolOverVolMA2 ? 0 : -1;
                    } else {
                        return qq_VolOverVolMA1 > qq_VolOverVolMA2 ? -1 : qq_VolOverVolMA1 == qq_VolOverVolMA2 ? 0 : 1;
                    }
                }
                case 9: {
                    float qq_VIXMA1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 319, underStockInfo1));
                    float qq_VIXMA2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 319, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_VIXMA1 > qq_VIXMA2 ? 1 : qq_VIXMA1 == qq_VIXMA2 ? 0 : -1;
                    } else {
                        return qq_VIXMA1 > qq_VIXMA2 ? -1 : qq_VIXMA1 == qq_VIXMA2 ? 0 : 1;
                    }
                }
                case 10: {
                    float qq_Volatility1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 300, underStockInfo1));
                    float qq_Volatility2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 300, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Volatility1 > qq_Volatility2 ? 1 : qq_Volatility1 == qq_Volatility2 ? 0 : -1;
                    } else {
                        return qq_Volatility1 > qq_Volatility2 ? -1 : qq_Volatility1 == qq_Volatility2 ? 0 : 1;
                    }
                }
                case 11: {
                    float qq_Theta1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 301, underStockInfo1));
                    float qq_Theta2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 301, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Theta1 > qq_Theta2 ? 1 : qq_Theta1 == qq_Theta2 ? 0 : -1;
                    } else {
                        return qq_Theta1 > qq_Theta2 ? -1 : qq_Theta1 == qq_Theta2 ? 0 : 1;
                    }
                }
                case 12: {
                    float qq_Rho1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 304, underStockInfo1));
                    float qq_Rho2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 304, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Rho1 > qq_Rho2 ? 1 : qq_Rho1 == qq_Rho2 ? 0 : -1;
                    } else {
                        return qq_Rho1 > qq_Rho2 ? -1 : qq_Rho1 == qq_Rho2 ? 0 : 1;
                    }
                }
                case 13: {
                    float qq_Gamma1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 314, underStockInfo1));
                    float qq_Gamma2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 314, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Gamma1 > qq_Gamma2 ? 1 : qq_Gamma1 == qq_Gamma2 ? 0 : -1;
                    } else {
                        return qq_Gamma1 > qq_Gamma2 ? -1 : qq_Gamma1 == qq_Gamma2 ? 0 : 1;
                    }
                }
                case 14: {
                    float qq_TPlusOne1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 315, underStockInfo1));
                    float qq_TPlusOne2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 315, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_TPlusOne1 > qq_TPlusOne2 ? 1 : qq_TPlusOne1 == qq_TPlusOne2 ? 0 : -1;
                    } else {
                        return qq_TPlusOne1 > qq_TPlusOne2 ? -1 : qq_TPlusOne1 == qq_TPlusOne2 ? 0 : 1;
                    }
                }
                case 15: {
                    float qq_Theory1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 317, underStockInfo1));
                    float qq_Theory2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 317, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Theory1 > qq_Theory2 ? 1 : qq_Theory1 == qq_Theory2 ? 0 : -1;
                    } else {
                        return qq_Theory1 > qq_Theory2 ? -1 : qq_Theory1 == qq_Theory2 ? 0 : 1;
                    }
                }
                case 16: {
                    float qq_Profit1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 316, underStockInfo1));
                    float qq_Profilt2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 316, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_Profit1 > qq_Profilt2 ? 1 : qq_Profit1 == qq_Profilt2 ? 0 : -1;
                    } else {
                        return qq_Profit1 > qq_Profilt2 ? -1 : qq_Profit1 == qq_Profilt2 ? 0 : 1;
                    }
                }
                case 17: {
                    float qq_BillionUnderlyingYield1 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo1, 318, underStockInfo1));
                    float qq_BillionUnderlyingYield2 = PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockCdoeInfo2, 318, underStockInfo2));
                    if (mSortOrder == mAscendOrder) {
                        return qq_BillionUnderlyingYield1 > qq_BillionUnderlyingYield2 ? 1 : qq_BillionUnderlyingYield1 == qq_BillionUnderlyingYield2 ? 0 : -1;
                    } else {
                        return qq_BillionUnderlyingYield1 > qq_BillionUnderlyingYield2 ? -1 : qq_BillionUnderlyingYield1 == qq_BillionUnderlyingYield2 ? 0 : 1;
                    }

                }
            }
            // Any sortField outside 0 to 17 compares every pair as equal.
            return 0;
        });
    }

    /**
     * Same as setDownClickDrawable but for any drawable resource, read through mContext.
     */
    public void setDrawable(int resID, TextView sortedTextView) {
        Drawable drawable = mContext.getResources().getDrawable(resID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortedTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Pull-to-refresh waits one second off the UI thread, then onPostExecute, which runs on the UI
     * thread, redraws rows from mReChaoDatas as they stand and ends the refresh state; no data is
     * requested here.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mReChaoListAdapter.notifyDataSetChanged();
                    mReChaoListView.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };
    /**
     * Row range kept by scrollListener for selfColorSingleLineRefresh; 0 to 20 until the first
     * onScroll.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mStartIndex = firstVisibleItem;
            mEndIndex = firstVisibleItem + visibleItemCount;
            // Clamps the end to the last index: first 10, 8 visible and 15 total give 18, clamped
            // to 14.
            if (mEndIndex >= totalItemCount)
                mEndIndex = totalItemCount - 1;
        }
    };

    /**
     * Rebinds only the visible rows whose contract and market match the last long-pressed option,
     * leaving the rest of the list untouched.
     */
    public void selfColorSingleLineRefresh() {
        if (null == mCurrentSelectOption) {
            return;
        }
        if (null == mReChaoListView) {
            return;
        }

        int startIndex = mStartIndex;
        int endIndex = mEndIndex;

        int first = mReChaoListView.getFirstVisiblePosition();
        int last = mReChaoListView.getLastVisiblePosition();
        int headerViewNum = 0;

        int headViewCount = mReChaoListView.getHeaderViewsCount();
        // With header views the listener's range is used as it is.
        if (headViewCount > 0) {
            if (first == 0)
                headerViewNum = headViewCount;
            else
                headerViewNum = 1;
        } else {
            // Without header views the scan covers both the listener's range and the current
            // visible range, e.g. first 3 and last 9 against 5 and 12 give 3 to 12.
            startIndex = Math.min(first, mStartIndex);
            endIndex = Math.max(last, mEndIndex);
        }
        View childView;
        PbStockRecord mTmpRecord;
        for (int i = startIndex; i < mReChaoDatas.size() && i < endIndex; i++) {
            mTmpRecord = mReChaoDatas.get(i);
            if (null == mTmpRecord) {
            } else if (mCurrentSelectOption.ContractID.equalsIgnoreCase(mTmpRecord.ContractID) && mCurrentSelectOption.MarketID == mTmpRecord.MarketID) {
                // Same data-index-to-child mapping as in updateHotStockList.
                int omittedIndex = i + headerViewNum - first;
                if (omittedIndex < 0)
                    omittedIndex = 0;

                childView = mReChaoListView.getChildAt(omittedIndex);
                mReChaoListAdapter.getView(i, childView, mReChaoListView);
            }

        }
    }

    /**
     * Arrow visibility tracks the horizontal scroll: at the left edge only the right arrow shows,
     * at the right edge only the left, and in between both.
     */
    public void onScrollToLeftEdge() {
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Empty; arrow state is set by the edge callbacks above.
     */
    public void onScrollChanged(PbObserverCHScrollView.ScrollType type) {

    }

    public void onScrollStoped() {

    }
}
