/*
 * Builds and drives one stock quote list page: it inflates the layout, fills a header row from the
 * configured title settings, binds a right-hand list adapter over the shared mDatas list, and
 * hands scroll, sort, refresh and long-click events to the owning PbGuPiaoFragment. Setup order
 * matters: initDetialView must run before initViewColors (it sets mHead), and setAdapter must run
 * before refreshForFontSwitch (it uses the adapter). The parallel arrays mTextViewBtnArray,
 * mNeedSortFieldId and mCurrentButtonState are indexed by title position and are rebuilt together
 * in setHeadView. Header clicks step a button through descending, ascending and unsorted, and each
 * step asks the fragment for a sorted or plain list.
 */
package com.galrero.pbmobile.hq.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbmobile.PbBasePager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.PbGuPiaoFragment;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to the vertical list (scroll and long click) and to the header's horizontal scroll view;
 * most of these callbacks only pause or resume quote pushing in the fragment.
 */
public class PbGeGuPager extends PbBasePager implements
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, PbObserverCHScrollView.ScrollViewListener {

    private PbGuPiaoFragment mFrag;

    private Context ctxContext;
    protected List<PbCHScrollView> mHScrollViews = new ArrayList<PbCHScrollView>();
    private PbCodeInfo mCurrentSelectOption;
    private View mHead;
    private PbCHScrollView mHScrollView;
    /**
     * Slot i of this array, mNeedSortFieldId and mCurrentButtonState all describe header view
     * "item(i+2)", which shows title setting i.
     */
    private TextView[] mTextViewBtnArray;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * 表头排序所用到的字段id
     */
    private int[] mNeedSortFieldId;
    /**
     * The same list object is shared with the adapter, and setHeadView clears and refills it in
     * place, so the adapter sees new rows without being rebound.
     */
    private ArrayList<PbNameTableItem> mDatas;
    /**
     * 刷新列表时是否回到顶部的标志
     */
    private boolean mIsSetListTop = false;

    // 获得手机的宽度和高度像素
    private DisplayMetrics mScreenSize;

    /**
     * 全局可用的-自选列表的右边滚动listView
     */
    public PbTListView mListViewRight;
    private PbTOfferHQRightListAdapter mListAdapterRight;

    /**
     * 当前按钮的状态，初始化的时候按钮都是不排序状态
     */
    private int[] mCurrentButtonState;

    // 当前按钮点击的状态编号
    private int noSortState = 0;
    private int ascendOrder = 1; // 升序
    /**
     * mAscendOrder and mDescendOrder are the values stored in mCurrentSort; they differ from the
     * button state values ascendOrder (1) and descendOrder (2).
     */
    private static final int mAscendOrder = 0;
    private int descendOrder = 2; // 降序
    private static final int mDescendOrder = 1;

    /**
     * Last title settings applied to the header; isHeadSettingBoolean compares the config's
     * current settings against it.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;

    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ_ALL;

    // 向后偏移位
    private int mOffSet = 4;

    /**
     * The pager's own row window; nothing in this class reassigns it, while onScroll writes the
     * fragment's window instead.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;

    private LinearLayout mRightHead;

    private View contentView;

    public int mCurrentPosition = 0;

    public int mSortFiledId = 0;
    public int mCurrentSort = 0;

    public Boolean mExpandedBoolean = false;

    private PbSwitchFontView mSwitchFontView;

    /**
     * The data list is kept by reference, not copied.
     */
    public PbGeGuPager(Activity context, PbGuPiaoFragment parMain, ArrayList<PbNameTableItem> datas) {
        super(context);
        ctxContext = context;
        mFrag = parMain;
        mDatas = datas;
    }

    @Override
    public void initData() {
        // initDetialView sizes the header and sets mHead, setHeadView fills titles and rows,
        // setAdapter binds them, then colors and font layout are applied.
        contentView = View.inflate(mActivity, R.layout.pb_hq_stock_fragment, null);
        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);

        mLeftArrow.setVisibility(View.INVISIBLE);
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.setonRefreshListener(onRefresh);

        initDetialView();
        if (mListAdapterRight != null) {
            mListAdapterRight.notifyDataSetChanged();
        }

        mListViewRight.removeAllRelatedListView();
        setHeadView();

        setAdapter();

        mCurrentSelectOption = new PbCodeInfo();

        initViewColors();
        mFrag.rightList(mListViewRight);
        mflContent.addView(contentView);
        refreshForFontSwitch();
    }

    /**
     * 设置控件的皮肤背景和笔颜色
     *
     * @Description
     */
    private void initViewColors() {
        // Needs mHead, so it runs only after initDetialView; header items item2 to item23 get the
        // header text color, while item1 keeps its own.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.line_head_down, "c_22_5");
        // 表头颜色
        for (int iIndex = 1; iIndex < 23; iIndex++) {
            String mHeadItemName = String.format("item%d", iIndex + 1);
            TextView mTextView;
            mTextView = (TextView) mHead.findViewById(mActivity.getResources()
                    .getIdentifier(mHeadItemName, "id", mActivity.getPackageName()));
            mTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * 刷新可见区域内的行
     *
     * @param bUpdateAll
     * @Description
     */
    private void initHeadView(ArrayList<PbCodeInfo> modelArray, boolean bUpdateAll) {
        // Redraws list rows whose stock appears in modelArray, or every row in the range when
        // bUpdateAll is true.
        if (mDatas == null) {
            return;
        }
        int iHeadViewCount = 0;
        // The range runs from the smaller start to the larger end; with first visible 30, last
        // visible 45 and the window 0 to 20, rows 0 to 44 are scanned.
        int iBeginRow = Math.min(mListViewRight.getFirstVisiblePosition(), mStartIndex);
        int iEndRow = Math.max(mListViewRight.getLastVisiblePosition(), mEndIndex);
        int iTotalRowNum = mDatas.size();
        // One header view is assumed in front of the data rows when mapping a row to a child view.
        iHeadViewCount = 1;

        for (; iBeginRow < iTotalRowNum; iBeginRow++) {
            if (iBeginRow >= iEndRow) {
                break;
            }

            PbNameTableItem stock = mDatas.get(iBeginRow);

            if (null == stock || !(stock instanceof PbNameTableItem)) {
                continue;
            }

            if (!bUpdateAll) {
                // Scans backwards so removing a matched model does not shift models not yet
                // checked; each model refreshes at most one row, so a second row with the same
                // market and contract needs a second model.
                for (int iIndex = modelArray.size() - 1; iIndex >= 0; iIndex--) {
                    PbCodeInfo model = modelArray.get(iIndex);
                    if (null != model && model.MarketID == stock.MarketID
                            && model.ContractID.equalsIgnoreCase(stock.ContractID)) {
                        // Example: row 32, first visible 30 gives child 3; rows outside the
                        // visible children have no attached child to pass in.
                        int jIndex = iBeginRow + iHeadViewCount - mListViewRight.getFirstVisiblePosition();
                        View view = mListViewRight.getChildAt(jIndex);
                        mListAdapterRight.getView(iBeginRow, view, mListViewRight);
                        modelArray.remove(iIndex);
                        break;
                    }
                }
            } else {
                int jIndex = iBeginRow + iHeadViewCount - mListViewRight.getFirstVisiblePosition();
                View view = mListViewRight.getChildAt(jIndex);
                mListAdapterRight.getView(iBeginRow, view, mListViewRight);
            }
        }
    }

    @Override
    public void updateView(ArrayList<PbCodeInfo> modelArray, boolean bUpdateAll) {
        // Calls arriving before setAdapter are ignored.
        if (mListAdapterRight != null) {
            initHeadView(modelArray, bUpdateAll);
        }
    }

    /**
     * 更新表头
     */
    public void updateHeadView() {
        // The header and adapter are rebuilt only when the title settings changed; the list is
        // still refreshed and, after a rebuild, scrolled to the top once.
        if (isHeadSettingBoolean()) {
            setHeadView();
            setAdapter();
        }
        refreshDataList();
        refreshForFontSwitch();
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // A new adapter is created on every call over the same mDatas list.
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), mFrag, mDatas, false,
                16, 10, mActivity);

        mListViewRight.setAdapter(mListAdapterRight);
        // Subscribes pushed quotes for the current rows as soon as the new adapter is bound.
        mFrag.queryPushData(mDatas, null, true);
        mListAdapterRight.updateNewTitle();
    }

    /**
     * 定制设置修改了
     *
     * @return
     */
    public boolean isHeadSettingBoolean() {
        ArrayList<PbMyTitleSetting> tsArray_DZ = PbStockConfigBean.getInstance()
                .getTitleSettingArray_DZ();

        // Returns true when no settings were applied yet, when the sizes differ, or at the first
        // pair not reported equal; false only when every pair matches, e.g. 5 cached and 5 current
        // equal titles.
        boolean isHeadChamge = true;
        if (mTitleSettingArray_DZ != null
                && mTitleSettingArray_DZ.size() == tsArray_DZ.size()) {
            for (int a = 0; a < tsArray_DZ.size(); a++) {
                if (!tsArray_DZ.get(a).isEQuqla(mTitleSettingArray_DZ.get(a))) {
                    return isHeadChamge;
                }
            }
            isHeadChamge = false;
        }
        return isHeadChamge;
    }

    /**
     * 设置表头
     *
     * @param
     * @Description
     */
    public void setHeadView() {

        // Cached here so isHeadSettingBoolean can later detect changes.
        mTitleSettingArray_DZ = PbStockConfigBean.getInstance()
                .getTitleSettingArray_DZ();

        int tsArraySize = mTitleSettingArray_DZ.size();

        mTextViewBtnArray = new TextView[tsArraySize];
        mNeedSortFieldId = new int[tsArraySize];
        mCurrentButtonState = new int[tsArraySize];

        // With exactly three titles, both scroll arrows are hidden.
        if (mTitleSettingArray_DZ.size() == 3) {
            mLeftArrow.setVisibility(View.INVISIBLE);
            mRightArrow.setVisibility(View.INVISIBLE);
        }

        // 先隐藏所有表头项
        for (int iIndex = 1; iIndex < 23; iIndex++) {
            String mHeadItemName = String.format("item%d", iIndex + 1);
            TextView mTextView;
            mTextView = (TextView) mRightHead.findViewById(mActivity.getResources()
                    .getIdentifier(mHeadItemName, "id", mActivity.getPackageName()));
            mTextView.setVisibility(View.GONE);
        }

        // Every right-hand title gets the same width, taken from the fragment for the current
        // screen width.
        int mRightHeadItemWidth = mFrag.getRightHeadItemsWidth(mScreenSize.widthPixels);

        // 定制设置表头
        int iIndexNum = 1;
        // Title n (counting from 1) goes to view "item(n+1)", so the first title lands in item2;
        // the layout supplies item2 to item23, so the code expects at most 22 titles.
        for (PbMyTitleSetting ts : mTitleSettingArray_DZ) {
            iIndexNum += 1;
            String mHeadItemName = String.format("item%d", iIndexNum);
            TextView mTextView;
            mTextView = (TextView) mRightHead.findViewById(mActivity.getResources()
                    .getIdentifier(mHeadItemName, "id", mActivity.getPackageName()));
            String sTitleName = ts.name;
            // A title with a null or empty name stays hidden but still takes its slot in the
            // arrays.
            if (null != sTitleName && !sTitleName.isEmpty()) {
                mTextView.setText(sTitleName);
                mTextView.setVisibility(View.VISIBLE);
            }
            mTextView.getLayoutParams().width = mRightHeadItemWidth;
            mTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // 设置相应的图标
            Drawable dw = mActivity.getResources().getDrawable(R.drawable.pb_self_xiala);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            mTextView.setCompoundDrawables(null, null, dw, null);
            // Parsed field id that sortFieldById sends with sort requests for this column.
            mNeedSortFieldId[iIndexNum - 2] = Integer.valueOf(ts.sortType);
            mCurrentButtonState[iIndexNum - 2] = noSortState;
            mTextViewBtnArray[iIndexNum - 2] = mTextView;
        }
        // Listeners are set only after the loop, so each header view in the array gets one.
        for (TextView oneTextView : mTextViewBtnArray) {
            oneTextView.setOnClickListener(new OnNeedSortFieldClickListener());
        }

        // The fragment loads its grouped data, and the rows of every group are appended into
        // mDatas in the map's iteration order.
        mFrag.loadELVData();
        if (mFrag.getmChildDataMap() != null) {
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mFrag
                    .getmChildDataMap().entrySet()) {
                if (null != entry) {
                    mDatas.addAll(entry.getValue());
                }
            }
        }
        // Makes the next refreshDataList jump to the first row.
        mIsSetListTop = true;
    }

    /**
     * Maps a clicked header view back to its title slot by comparing view ids with item2 to
     * item23.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener {

        // 定义一个按钮数组
        TextView textArrays[] = new TextView[23];

        @Override
        public void onClick(View v) {

            for (int iIndex = 1; iIndex < 23; iIndex++) {
                String mHeadItemName = String.format("item%d", iIndex + 1);
                textArrays[iIndex - 1] = (TextView) contentView.findViewById(mActivity
                        .getResources()
                        .getIdentifier(mHeadItemName, "id", mActivity.getPackageName()));
                // Item "item(k+2)" matches slot k, the same index setHeadView used, so the state
                // arrays stay aligned.
                if (v.getId() == textArrays[iIndex - 1].getId()) {
                    sortFieldById(iIndex - 1, textArrays[iIndex - 1]);
                    break;
                }
            }

        }
    }

    /**
     * Sorts by the title whose id matches id, ignoring case; isAsc chooses the direction.
     */
    public void sortByOuter(String id, boolean isAsc, int sortType) {
        for (int iIndex = 0; iIndex < mTitleSettingArray_DZ.size(); iIndex++) {
            PbMyTitleSetting ts = mTitleSettingArray_DZ.get(iIndex);
            if (ts.id.equalsIgnoreCase(id)) {
                String mHeadItemName = String.format("item%d", iIndex + 2);
                TextView textView = (TextView) mRightHead.findViewById(mActivity
                        .getResources()
                        .getIdentifier(mHeadItemName, "id", mActivity.getPackageName()));
                if (isAsc) {
                    // sortFieldById advances this preset one step. A preset of noSortState (isAsc
                    // false) ends in a descending sort, and a preset of descendOrder is shifted to
                    // ascendOrder.
                    mCurrentButtonState[iIndex] = descendOrder;
                } else {
                    mCurrentButtonState[iIndex] = noSortState;
                }
                sortFieldById(iIndex, textView);
                break;
            } else {
                // A group request is sent only when no title matches, after the last one is
                // checked. sortType 0, 3 and 6 request direction 1, 101 requests direction 0, and
                // any other value sends nothing.
                if (iIndex < mTitleSettingArray_DZ.size() - 1) {
                    continue;
                }
                int mNeedSortId = 62;
                PbGuPiaoFragment mFrag = this.mFrag;

                // This runs only after the last title, so with no fragment nothing is sent.
                if (null == mFrag) {
                    return;
                }

                switch (sortType) {
                    case 0:
                        mNeedSortId = 62;
                        mFrag.requestSortByGroup(1, mNeedSortId);
                        break;
                    case 3:
                        mNeedSortId = 65;
                        mFrag.requestSortByGroup(1, mNeedSortId);
                        break;
                    case 6:
                        mNeedSortId = 1021;
                        mFrag.requestSortByGroup(1, mNeedSortId);
                        break;
                    case 101:
                        mNeedSortId = 62;
                        mFrag.requestSortByGroup(0, mNeedSortId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Puts every header button back to unsorted with the plain arrow icon, without sending any
     * request.
     */
    public void resetHead() {
        for (int iIndex = 0; iIndex < mTextViewBtnArray.length; iIndex++) {
            mCurrentButtonState[iIndex] = noSortState;
            // 设置相应的图标
            Drawable dw = ctxContext.getResources().getDrawable(R.drawable.pb_self_xiala);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            mTextViewBtnArray[iIndex].setCompoundDrawables(null, null, dw, null);
        }
    }

    /**
     * 根据表头的字段Id 来进行排序，分为升序 降序， 不排序
     *
     * @param indexById 表头名字下的序号， 为了同步设置其它几个表头按钮的状态
     * @param fieldView 需要排序的字段按钮，用作对这个按钮的一些设置
     */
    public void sortFieldById(int indexById, TextView fieldView) {

        // Clears every other column to unsorted first, so at most one column shows a sort arrow.
        for (int iIndex = 0; iIndex < mTextViewBtnArray.length; iIndex++) {
            if (indexById != iIndex) {
                mCurrentButtonState[iIndex] = noSortState;
                // 设置相应的图标
                Drawable dw = mActivity.getResources().getDrawable(R.drawable.pb_self_xiala);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                mTextViewBtnArray[iIndex].setCompoundDrawables(null, null, dw, null);
            }
        }
        // 当按钮没初始图标时初始化
        if (mCurrentButtonState[indexById] == noSortState) {
            // Trace: unsorted 0 becomes 4, then 4 >> 1 = 2 (descending); the next click gives 2 >>
            // 1 = 1 (ascending); the next gives 1 >> 1 = 0 (unsorted).
            mCurrentButtonState[indexById] = mOffSet;
            setDrawable(R.drawable.pb_self_xiala, fieldView);
        }

        // 右移1位相当于除以2
        mCurrentButtonState[indexById] = mCurrentButtonState[indexById] >> 1;
        // 升序
        if (mCurrentButtonState[indexById] == ascendOrder) {
            setDrawable(R.drawable.pb_zx_img_zdf, fieldView);
            mCurrentSort = mAscendOrder;
            // Direction 0 requests ascending and 1 requests descending for this column's field id.
            mFrag.requestSortByGroup(0, mNeedSortFieldId[indexById]);
        } else if (mCurrentButtonState[indexById] == descendOrder) { // 降序
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, fieldView);
            mCurrentSort = mDescendOrder;
            mFrag.requestSortByGroup(1, mNeedSortFieldId[indexById]);
        } else if (mCurrentButtonState[indexById] == noSortState) {// 无排序
            setDrawable(R.drawable.pb_self_xiala, fieldView);
            // Going back to unsorted reloads the plain list from the fragment instead of sending a
            // sort request.
            mCurrentSort = mDescendOrder;
            mFrag.updateStockListData();
            mListAdapterRight.notifyDataSetChanged();
        }

        // Recorded in every state, including unsorted.
        mSortFiledId = mNeedSortFieldId[indexById];
    }

    /**
     * 初始化表体
     */
    private void initDetialView() {
        // Sizes the fixed name column, the font switch and the right-hand header items from the
        // fragment's weights and the screen width.
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = contentView.findViewById(R.id.hv_head);
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        // 重置表头占的宽度
        View nameView = contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams nameViewLP = nameView.getLayoutParams();
        // Multiplies before dividing to keep integer precision; weights 3 of 10 on a 1080-pixel
        // screen give 324 pixels.
        nameViewLP.width = mFrag.head_name_weight * screenWidth / mFrag.total_weight;
        nameView.setLayoutParams(nameViewLP);

        initSwitchFontView(mFrag.head_font_switch_weight * screenWidth / mFrag.total_weight);

        int mRightHeadItemWidth = mFrag.getRightHeadItemsWidth(screenWidth);

        for (int iIndex = 1; iIndex < 23; iIndex++) {
            String mHeadItemName = String.format("item%d", iIndex + 1);
            View mTextView;
            mTextView = mHead.findViewById(mActivity.getResources().getIdentifier(mHeadItemName, "id",
                    mActivity.getPackageName()));
            ViewGroup.LayoutParams mItemLP = mTextView.getLayoutParams();
            mItemLP.width = mRightHeadItemWidth;
            mTextView.setLayoutParams(mItemLP);
        }

        // 添加一个头部横向滑动的view
        mFrag.addTitleHViews(mHScrollView);
    }

    /**
     * Each font switch reapplies theme and header layout through refreshForFontSwitch.
     */
    private void initSwitchFontView(int width) {
        mSwitchFontView = (PbSwitchFontView) contentView.findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(width);
        mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

    /*
     * 字体大小变化时刷新页面
     */
    private void refreshForFontSwitch() {
        // Uses mListAdapterRight, so it must not run before setAdapter; re-lays out the header for
        // the current title settings.
        PbViewTools.traversalViewTheme((ViewGroup) contentView);
        mFrag.resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Puts the drawable at its minimum size on the right side of the text view.
     */
    public void setDrawable(int src, TextView tvContent) {
        Drawable dw = mActivity.getResources().getDrawable(src);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        tvContent.setCompoundDrawables(null, null, dw, null);
    }

    /**
     * 刷新当前列表的数据
     */
    private void refreshDataList() {
        // The scroll-to-top flag is cleared after one use, so later refreshes keep the scroll
        // position.
        mListAdapterRight.notifyDataSetChanged();
        if (mIsSetListTop) {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
    }

    /**
     * 某一行的自选颜色刷新，由自选数据推送回来之后，进行对应行的数据刷新
     *
     */
    public void selfColorSingleLineRefresh() {
        // Redraws only the rows matching the stock last chosen by long click.
        if (mCurrentSelectOption == null) {
            return;
        }
        int iBeginRow = mStartIndex;
        int iEdnRow = mEndIndex;

        int iFirstPos = mListViewRight.getFirstVisiblePosition();
        int iLastpos = mListViewRight.getLastVisiblePosition();

        int iHeadViewCount = mListViewRight.getHeaderViewsCount();
        // With headers, the offset is the full header count while the top is visible and one
        // otherwise, and the row range stays the fixed window.
        if (iHeadViewCount > 0) {
            iHeadViewCount = (iFirstPos == 0 ? iHeadViewCount : 1);
        } else {
            // Without headers, the range widens to cover the visible rows and the offset stays
            // zero.
            iBeginRow = Math.min(iFirstPos, iBeginRow);
            iEdnRow = Math.max(iLastpos, iEdnRow);
        }

        int iTotalRowNum = mDatas.size();

        for (; iBeginRow < iTotalRowNum; iBeginRow++) {
            if (iBeginRow >= iEdnRow) {
                break;
            }

            PbNameTableItem stock = mDatas.get(iBeginRow);

            if (null == stock) {
                continue;
            }

            // Matches by contract id, ignoring case, and market id, as onItemLongClick stored
            // them.
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(stock.ContractID)
                    && mCurrentSelectOption.MarketID == stock.MarketID) {
                int index = iBeginRow + iHeadViewCount - iFirstPos;
                // A row above the first visible position has no child view to redraw.
                if (index < 0) {
                    continue;
                }
                View view = mListViewRight.getChildAt(index);
                mListAdapterRight.getView(iBeginRow, view, mListViewRight);
            }
        }
    }

    // 下拉刷新监听
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // The wait and the quote request run on a background thread; the redraw and the end of
            // the refresh run back on the UI thread.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The refresh indicator stays up for at least about a second.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mFrag.requestZQStockInfo(mDatas, null);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mListAdapterRight.notifyDataSetChanged();
                    mListViewRight.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };

    /**
     * 长按列表项时弹出操作菜单
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        // An empty or missing list ignores the long press and returns false, so the event is not
        // consumed.
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        if (mDatas.size() >= 1) {
            // The list's position counts one header row before the data, so position 1 maps to
            // mDatas index 0.
            position = position - 1;
        }
        PbNameTableItem stock = mDatas.get(position);
        if (null == stock) {
            return false;
        }
        // Writes into the one shared option object that selfColorSingleLineRefresh later matches
        // against.
        mCurrentSelectOption.ContractID = stock.ContractID;
        mCurrentSelectOption.ContractName = stock.ContractName;
        mCurrentSelectOption.MarketID = stock.MarketID;
        mCurrentSelectOption.GroupFlag = stock.GroupFlag;
        mCurrentSelectOption.GroupOffset = stock.GroupOffset;
        mFrag.processItemLongClickMenu(mCurrentSelectOption, null);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When scrolling stops, pushing resumes and both the push subscription and the quote
            // request are renewed for the rows.
            mFrag.pushHq(true);
            mFrag.queryPushData(mDatas, null, true);
            mFrag.requestZQStockInfo(mDatas, null);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Pushing pauses while the finger drags; a fling leaves the push state unchanged.
            mFrag.pushHq(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Stores the visible window in the fragment, not in this pager's own fields.
        mFrag.mStartIndex = firstVisibleItem;
        mFrag.mEndIndex = firstVisibleItem + visibleItemCount;
        // Clamps to the last index: first 10, 8 visible, total 15 gives 18, clamped to 14.
        if (mFrag.mEndIndex >= mFrag.mTotalListItemNum) {
            mFrag.mEndIndex = mFrag.mTotalListItemNum - 1;
        }
    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType state) {
        // The horizontal header scroll pauses pushing while moving and resumes it when idle.
        if (state == PbObserverCHScrollView.ScrollType.IDLE) {
            mFrag.pushHq(true);
        } else {
            mFrag.pushHq(false);
        }
    }

    @Override
    public void onScrollToLeftEdge() {
        // At the left edge only the right arrow shows, hinting that more columns lie to the right.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onThemeChanged() {
        // Recolors the header, rebinds a fresh adapter and reapplies the theme and header layout.
        initViewColors();
        setAdapter();
        refreshForFontSwitch();
    }

    private Context getContext() {
        return ctxContext;
    }

    @Override
    public void onScrollStoped() {

    }
}
