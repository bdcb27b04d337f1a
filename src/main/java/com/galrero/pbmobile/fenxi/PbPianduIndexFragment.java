/*
 * A fragment that lists the contracts of one name-table group, keeping only entries whose
 * GroupOffset is 1, under column headers taken from the global title settings. When the fragment
 * becomes visible, onVisible loads the rows, rebuilds the header and adapter if the settings
 * changed, and subscribes to quotes for the visible rows. onScroll keeps a data-index window,
 * mStartIndex to mEndIndex. requestData subscribes that window, and the push callbacks redraw only
 * rows inside it, in place. A sort query sent by requestGeneralData comes back through
 * onHQDataAllReturn, which replaces the rows and then subscribes again.
 */
package com.galrero.pbmobile.fenxi;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Acts as its own listener for vertical list scrolling, horizontal header scrolling and long
 * clicks. mDatas is handed to the adapter, so the two must stay the same list object.
 */
public class PbPianduIndexFragment extends PbHQBaseFragment implements AbsListView.OnScrollListener,
												   PbObserverCHScrollView.ScrollViewListener,
                                                   AdapterView.OnItemLongClickListener,
                                                   PbAutoRefreshHqWithNetworkInter {
    private static final String TAG = "PbPianduIndexFragment";

    private static final int mDescendOrder = 1;// 降序
    private static final int mAscendOrder = 0;// 升序

    private PbTListView mListViewRight;
    private LinearLayout mRightHead;

    private PbTOfferHQRightListAdapter mListAdapterRight;

    /**
     * Backing list of the adapter; after the adapter is built it is only cleared and refilled,
     * never reassigned, so notifyDataSetChanged is enough to show new rows.
     */
    public ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbNameTableItem> mCopyDatas;

    /**
     * Half-open window [mStartIndex, mEndIndex) of data indices (header rows excluded), kept by
     * onScroll and read by requestData and every redraw loop.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;
    /**
     * Minimum subscription size: with mStartIndex 30 and mEndIndex 35, requestData widens
     * mEndIndex to 45.
     */
    private static final int REFRESH_ITEM_NUM = 15;

    public static final String ALLINDEX = "全部";
    public static final int ZLHY_INDEX = 0; // 主力合约
    public static final int OTHER_INDEX = 1; // 其它合约
    private View mHead;

    private int[] nMenuIds;// 菜单默认Id


    public int mExpandedItem;
    public Boolean mExpandedBoolean = false;
    private int prePos = -1;

    protected List<PbCHScrollView> mQHHSVList = null;// 横竖滚动效果

    private ArrayList<String> mHeadList;

    /**
     * Slot 0 holds the id returned by the quote subscription and slot 1 the id of the last sort
     * query, which onHQDataAllReturn compares against; allocated in initData.
     */
    public int[] mRequestCode;

    private View contentView;

    /**
     * Passed to requestData from onVisible and pull-to-refresh; while it is null, requestData
     * builds the subscription from the visible window.
     */
    String jParam;

    ///判断是否是自选股
    private boolean mIsSelfStock = false;

    private PbTabLayout tabLayout;

    private ImageView mFontSwitch;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private DisplayMetrics mScreenSize;
    private PbCHScrollView mHScrollView;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    private TextView[] mTextViewBtnArray;


    private PbCodeInfo mCurrentSelectOption;
    private String[] strMenus;// 菜单默认内容
    /**
     * When true, the next refreshDataList jumps the list to the first row once and then resets the
     * flag.
     */
    private boolean mIsSetListTop = false;

    private int noSortState = 0;
    private int ascendOrder = 1;
    private int descendOrder = 2;
    private int mOffSet = 4;
    /**
     * One entry per header column; setHeadView reallocates both arrays to the column count and
     * sets every button state to noSortState.
     */
    private int[] mNeedSortFieldId = new int[9];
    private int[] mCurrentButtonState = new int[9];

    /**
     * Base-class handler for this page. Messages that preHandleMessage rejects are dropped, and
     * codes 1000, 1001, 1003 and 1004 do nothing. Code 1002 only closes the progress indicator;
     * any other code also redraws the list.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)) {
                return;
            }
            switch (msg.what) {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                    break;
                case 1002: {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    data.getInt("functionNO");
                    data.getInt("reservId");
                    data.getInt("moduleId");
                    PbPianduIndexFragment.this.closeProgress();
                    break;
                }
                default:
                    PbPianduIndexFragment.this.closeProgress();
                    refreshDataList();
                    break;
            }
        }
    };

    // 下拉刷新
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestData(jParam);
            mListAdapterRight.notifyDataSetChanged();
            mListViewRight.onRefreshComplete();
        }
    };

    /**
     * For each row in the window, searches the pushed codes for the same market and the same
     * contract id (ignoring case). It redraws that row by passing its current child view back to
     * the adapter's getView, so no full notifyDataSetChanged is needed.
     */
    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeArray, int funcNo, int market, int code, JSONObject pushData) {
        closeProgress();
        if (mListViewRight == null || mDatas == null) {
            return;
        }
        if (codeArray == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;
        int firstVisiblePos = mListViewRight.getFirstVisiblePosition();
        int lastVisiblePos = mListViewRight.getLastVisiblePosition();
        // Maps data index to child index. While the list is scrolled past position 0, the offset
        // is 1 for the header; with no header, the window is widened to cover whatever is actually
        // visible. For example, with one header, firstVisible 5 and i 6, the child index is 6 + 1
        // - 5 = 2.
        int offSet = mListViewRight.getHeaderViewsCount();
        if (offSet > 0) {
            if (firstVisiblePos != 0) {
                offSet = 1;
            }
        } else {
            startIndex = Math.min(firstVisiblePos, startIndex);
            endIndex = Math.max(lastVisiblePos, endIndex);
        }
        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem list_option = mDatas.get(i);
            if (list_option == null) {
                continue;
            }
            // Walks the codes backwards so that removing a match does not skip the entries still
            // to be checked; matched codes are removed from the caller's list.
            for (int j = codeArray.size() - 1; j >= 0; j--) {
                PbCodeInfo codeInfo = codeArray.get(j);
                if (codeInfo == null) {
                    continue;
                }
                if (codeInfo.MarketID == list_option.MarketID && codeInfo.ContractID.equalsIgnoreCase(list_option.ContractID)) {
                    int pos = i + offSet - firstVisiblePos;
                    if (pos < 0) {
                        pos = 0;
                    }
                    View itemView = mListViewRight.getChildAt(pos);
                    mListAdapterRight.getView(i, itemView, mListViewRight);
                    codeArray.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Trend, K-line, hot-list and detail results are not used by this page; only quote pushes and
     * the sort reply change the rows.
     */
    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codeArray, int default_code) {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codeArray, int default_code) {

    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeArray, int default_code) {

    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> codeArray, int default_code) {

    }

    /**
     * Acts only on the reply to the last requestGeneralData call: the function number must match
     * mRequestCode[1] and the reserve id must be 30, as passed there. If parsing yields null, the
     * old rows stay, but the list is still redrawn and subscribed again.
     */
    @Override
    protected void onHQDataAllReturn(int field, int optionalfield, int funcNo, int data1, int functionNO, int reservID, final long firstID, final int batchNO, final int packetNO, final JSONObject jsData) {

        if ((jsData == null) || (jsData.isEmpty() == true)) {
            return;
        }
        PbLog.e("handleMessage", jsData.toJSONString());
        if (mRequestCode[1] == functionNO) {
            if (reservID == 30) {
                ArrayList<PbNameTableItem> quShiData = null;
                quShiData = parseSortStockData(jsData);
                if (quShiData != null)
                // 解析排行数据
                {
                    mDatas.clear();
                    mDatas.addAll(quShiData);
                }

                if(mListAdapterRight==null){
                    setAdapter();
                }
                mListAdapterRight.notifyDataSetChanged();
                // The row order or set has changed, so the subscription is rebuilt from the
                // current window.
                requestData(null);
            }
        }
    }

    /**
     * Only pushes with field 17 redraw anything, and then every non-null row in the window is
     * redrawn without matching codes. Any other field only closes the progress indicator.
     */
    @Override
    protected void onHQDataPush(int market, int data1, int field, int status, JSONObject jsData) {
        closeProgress();
        boolean isHQPush = false;
        if (field == 17) {
            isHQPush = true;
        }
        if (mListViewRight == null || mDatas == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;

        int firstVisiblePos = mListViewRight.getFirstVisiblePosition();
        int lastVisiblePos = mListViewRight.getLastVisiblePosition();
        int offSet = mListViewRight.getHeaderViewsCount();
        if (offSet > 0) {
            if (firstVisiblePos != 0) {
                offSet = 1;
            }
        } else {
            startIndex = Math.min(firstVisiblePos, startIndex);
            endIndex = Math.max(lastVisiblePos, endIndex);
        }

        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem list_option = mDatas.get(i);
            if (list_option == null || !isHQPush)
                continue;
            int pos = i + offSet - firstVisiblePos;
            if (pos < 0) {
                pos = 0;
            }
            View itemView = mListViewRight.getChildAt(pos);
            mListAdapterRight.getView(i, itemView, mListViewRight);
        }
    }

    /**
     * Builds the view tree. Listeners are attached before hideViews and initDetialView run, and
     * initViewColors must follow initDetialView because it reads mHead, which that method sets.
     */
    @Override
    public void addChildView() {

        contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
        tabLayout = (PbTabLayout) contentView.findViewById(R.id.pb_tabs_layout);
        mScreenSize = PbViewTools.getScreenSize(mActivity);

        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.removeAllRelatedListView();
        hideViews();
        initDetialView();
        initViewColors();
        //刷新主页内容视图
        mflContent.addView(contentView);
    }

    /**
     * Sizes the first header column and the font switch from screen width, gives columns item2 to
     * item9 the common item width, and registers the horizontal scroll view so the rows scroll
     * with the header.
     */
    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);

        mHead = contentView.findViewById(R.id.hv_head);
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;

        View testLayout = (View) contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams layoutParams = testLayout.getLayoutParams();
        layoutParams.width = getHeadWidth(screenWidth);
        testLayout.setLayoutParams(layoutParams);
        int switchFontViewWidth = getSwitchFontViewWidth(screenWidth);
        initSwitchFontView(switchFontViewWidth);
        int itemWidth = getRightHeadItemsWidth(screenWidth);
        // i from 1 to 8 gives ids item2 to item9, the eight value columns after the name column.
        for (int i = 1; i < 9; i++) {
            int j = i + 1;
            String itemName = String.format("item%d", j);
            View moduleView = (View) mHead.findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            ViewGroup.LayoutParams moduleParams = moduleView.getLayoutParams();
            moduleParams.width = itemWidth;
            moduleView.setLayoutParams(moduleParams);
        }
        clearHScrollView();
        addHScrollView(mHScrollView);
        mListViewRight.setonRefreshListener(onRefresh);
    }

    /**
     * Clicking flips the global big-font setting and redraws at once; the setting is shared, so
     * other lists read the same value.
     */
    private void initSwitchFontView(int viewWidth) {
        mFontSwitch = (ImageView) contentView.findViewById(R.id.font_switch);
        boolean isBigFont = PbThemeManager.getInstance().isHQListBigFont();
        mFontSwitch.setImageResource(isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        ViewGroup.LayoutParams layoutParams = mFontSwitch.getLayoutParams();
        layoutParams.width = viewWidth;
        mFontSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newFont = !PbThemeManager.getInstance().isHQListBigFont();
                PbThemeManager.getInstance().setHQListBigFont(newFont);
                refreshForFontSwitch(newFont);
            }
        });
    }

    /**
     * The global font setting can differ from what the adapter last drew, for example after it was
     * switched while this page was hidden. This does nothing until the adapter exists.
     */
    private void checkIfRefreshForFontSwitch() {
        if (mListAdapterRight == null) {
            return;
        }
        boolean isBigFont = PbThemeManager.getInstance().isHQListBigFont();
        if (mListAdapterRight.isBigFont() == isBigFont) {
            return;
        }
        refreshForFontSwitch(isBigFont);
    }

    /**
     * Re-lays out the header items for the new font size before redrawing the rows, so the columns
     * stay aligned.
     */
    private void refreshForFontSwitch(boolean isBigFont) {
        mFontSwitch.setImageResource(isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.head_rightlist, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        for (int i = 1; i < 9; i++) {
            int j = i + 1;
            String itemName = String.format("item%d", j);
            TextView moduleView = (TextView) mHead.findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            moduleView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * The list position counts one header row, so one is subtracted whenever rows exist: position
     * 3 maps to mDatas[2]. The chosen row is copied into the reused mCurrentSelectOption, and
     * dismissListener restores push handling when the menu closes.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        int menuPos = position;
        if (mDatas.size() >= 1) {//因为表头占了一行。
            menuPos = position - 1;
        }
        mCurrentSelectOption.ContractID = mDatas.get(menuPos).ContractID;
        mCurrentSelectOption.ContractName = mDatas.get(menuPos).ContractName;
        mCurrentSelectOption.MarketID = mDatas.get(menuPos).MarketID;
        mCurrentSelectOption.GroupFlag = mDatas.get(menuPos).GroupFlag;
        mCurrentSelectOption.GroupOffset = mDatas.get(menuPos).GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }

    /**
     * Redraws only the visible rows that match the long-clicked contract by market and id, after
     * it was added to or removed from the self-selected list. The index mapping is the same as in
     * onHQQuotationPushResult.
     */
    private void selfColorSingleLineRefresh() {
        if (mCurrentSelectOption == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;

        int firstVisiblePos = mListViewRight.getFirstVisiblePosition();
        int lastVisiblePos = mListViewRight.getLastVisiblePosition();
        int offSet = mListViewRight.getHeaderViewsCount();
        if (offSet > 0) {
            if (firstVisiblePos != 0) {
                offSet = 1;
            }
        } else {
            startIndex = Math.min(firstVisiblePos, startIndex);
            endIndex = Math.max(lastVisiblePos, endIndex);
        }
        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem nameTableItem = mDatas.get(i);
            if (nameTableItem == null) {
                continue;
            }
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(nameTableItem.ContractID)
                    && mCurrentSelectOption.MarketID == nameTableItem.MarketID) {
                int pos = i + offSet - firstVisiblePos;
                if (pos < 0) {
                    pos = 0;
                }
                View itemView = mListViewRight.getChildAt(pos);
                mListAdapterRight.getView(i, itemView, mListViewRight);
            }
        }
    }

    /**
     * Subscribes to quotes for the current window.
     */
    @Override
    public void requestHqPush() {
        requestData(null);
    }

    // 请求排序列表
    public void requestGeneralData(int sortField, int sortType) {
        PbJSONArray jsArrayCode = new PbJSONArray();

        PbJSONObject jsObjReq = new PbJSONObject();
        jsObjReq.put("2", PbSTD.IntToString(sortField), false);
        jsObjReq.put("3", PbSTD.IntToString(sortType), false);

        for (int index = 0; index < mDatas.size(); index++) {
            PbNameTableItem option = mDatas.get(index);
            PbJSONObject codeObj = new PbJSONObject();
            codeObj.put("5", PbSTD.IntToString(option.MarketID), false);
            codeObj.put("6", option.ContractID, false);
            jsArrayCode.add(codeObj.getString());
        }

        jsObjReq.put("4", jsArrayCode.getString(), true);

        if ((mDatas != null) && !mDatas.isEmpty() && (mDatas.get(0) != null)) {

            // For sort types 61 and 62, a base type is chosen from the first row only, and the
            // first matching check wins: a futures-option row gets "QH" before the later option
            // check is reached.
            if ((sortType == 61) || (sortType == 62)) {
                PbNameTableItem info = mDatas.get(0);
                if (PbDataTools.isStockQH(info.MarketID, info.GroupFlag) || PbDataTools.isStockQHQiQuan(info.MarketID, info.GroupFlag) || PbDataTools.isStockGZQiQuan(info.MarketID, info.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "QH");
                } else if (PbDataTools.isStockWP(info.MarketID, info.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "WP");
                } else if (PbDataTools.isStockXH(info.MarketID, info.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "XH");
                } else if (PbDataTools.isStockZQ(info.MarketID, info.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "ZQ");
                } else if (PbDataTools.isStockQiQuan(info.MarketID)) {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "QQ");
                } else {
                    PbViewTools.setZDSortBaseType(jsObjReq, sortType, "OTHERS");
                }
            }
        }
        // This local variable hides the field of the same name, so the field is left unchanged.
        String jParam = jsObjReq.toJSONString();
        mRequestCode[1]  = PbHQController.getInstance().HQQueryGeneralData(804002, 804002, 30, jParam);
    }

    /**
     * Places the drawable to the right of the text, at its natural minimum size.
     */
    public void setDrawable(int resId, TextView textView) {
        Drawable zheDrawable = getActivity().getResources().getDrawable(resId);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        zheDrawable.setBounds(0, 0, zheDrawable.getMinimumWidth(),zheDrawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, zheDrawable, null);
    }

    @Override
    public void initData() {
        mPagerId = 804002;
        mBaseHandler = mHandler;
        mRequestCode = new int[2];
        mDatas = new ArrayList<PbNameTableItem>();
        mCurrentSelectOption = new PbCodeInfo();
    }

    ////隐藏headvieww
    public void hideViews() {
        if (incl_head_titlebar != null) {
            incl_head_titlebar.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills mDatas with the name-table entries of group getFilterMarket() whose GroupOffset is 1,
     * keeping their table order. If the group returns null or no entries, mDatas keeps its
     * previous contents.
     */
    private void loadVixData() {

        mTotalListItemNum = 0;
        short groupID = getFilterMarket();
        ArrayList<PbNameTableItem> tableItemArrayList = PbHQDataManager.getInstance().getNameTableArray(groupID);
        if (tableItemArrayList != null && tableItemArrayList.size() > 0) {
            if (mDatas == null) {
                mDatas = new ArrayList<PbNameTableItem>();
            } else {
                mDatas.clear();
            }
            Iterator it = tableItemArrayList.iterator();
            while (it.hasNext()) {
                PbNameTableItem itemEntity = (PbNameTableItem) it.next();
                if(itemEntity.GroupOffset==1){
                    mDatas.add(itemEntity);
                }
            }
        }
    }

    /**
     * Redraws all rows and, when requested, first scrolls to the top.
     */
    private void refreshDataList() {
        if (mIsSetListTop)
        // 设置缺省选项置顶使用
        {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * onResume and onHiddenChanged both lead to onVisible: on resume only if the fragment is not
     * hidden, and on change only when it becomes shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    /**
     * Rows are loaded only while mDatas is empty, so returning to the page keeps an earlier sorted
     * order. The header and adapter are rebuilt only when the title settings changed. The window
     * is then reset, subscribed and redrawn, and any pending font change is applied.
     */
    private void onVisible() {
        mPagerId = 804002;
        if (mDatas == null || mDatas.size() <= 0) {
            if (mChosedGroup == null) {
                mChosedGroup = ALLINDEX;
            }
            loadVixData();
        }
        if (isHeadSettingBoolean()) {
            // The defaults must exist before setHeadView reads the global title array.
            intHeadArray();
            setHeadView();
            setAdapter();
            updateNewTitle();
        }
        resetToPos();
        requestData(jParam);
        refreshDataList();
        checkIfRefreshForFontSwitch();
    }


    /**
     * Returns true when no settings are cached, when the count differs, or when any column differs
     * according to isEQuqla. For example, a cached list of 6 against a new list of 7 needs a
     * rebuild.
     */
    private boolean isHeadSettingBoolean() {
        ArrayList<PbMyTitleSetting> titleSettingArray_Temp = PbGlobalData.getInstance().getVixTitleArray();
        boolean isNeedUpdate = true;
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == titleSettingArray_Temp.size()) {
            isNeedUpdate = false;
            for (int i = 0; i < titleSettingArray_Temp.size(); i++) {
                if (!titleSettingArray_Temp.get(i).isEQuqla(mTitleSettingArray_DZ.get(i))) {
                    isNeedUpdate = true;
                    break;
                } else {
                    isNeedUpdate = false;
                }
            }
        }
        return isNeedUpdate;
    }

    /**
     * Caches the current title settings and hides all eight value columns. It then shows one
     * column per setting, starting at item2: kk starts at 1, so the first setting uses item2 and
     * array slot kk - 2 = 0. More than three columns means more can be scrolled to, so the right
     * arrow is shown.
     */
    private void setHeadView() {
        mTitleSettingArray_DZ = PbGlobalData.getInstance().getVixTitleArray();
        mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
        mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
        mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];
        mLeftArrow.setVisibility(View.INVISIBLE);
        if (mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        for (int i = 1; i < 9; i++) {
            int j = i + 1;
            String itemName = String.format("item%d", j);
            TextView moduleView = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            moduleView.setVisibility(View.GONE);
        }
        int itemWidth = getRightHeadItemsWidth(mScreenSize.widthPixels);
        int kk = 1;
        for (PbMyTitleSetting titleSetting : mTitleSettingArray_DZ) {
            String itemName = String.format("item%d", ++kk);
            TextView moduleView = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemName, "id", mActivity.getPackageName()));
            if (titleSetting.name != null && !titleSetting.name.isEmpty()) {
                moduleView.setText(titleSetting.name);
                moduleView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
            layoutParams.width = itemWidth;
            moduleView.setGravity(Gravity.RIGHT | Gravity.CENTER);
            moduleView.setPadding(0, 0, 20, 0);
            mCurrentButtonState[kk - 2] = noSortState;
            mTextViewBtnArray[kk - 2] = moduleView;
        }
        // Rows are reloaded from the name table here, so a header change also drops any sorted
        // order.
        loadVixData();
    }

    /**
     * Replaces any previous adapter with a new one over mDatas; onThemeChanged relies on this to
     * redraw rows with the new colors.
     */
    private void setAdapter() {
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 9, 25, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);

    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * Widens the window to at least REFRESH_ITEM_NUM rows and stores the new end back in
     * mEndIndex. The default subscription is {"1": array of {"2": market, "3": contract}, "5":
     * fields}; a non-null jParam from the caller is sent instead. Nothing is sent when there are
     * no rows. For example, with start 0, end 8 and 10 rows, end becomes 15 and all 10 rows are
     * subscribed.
     */
    private void requestData(String jParam) {
        if (mDatas != null && mDatas.size() > 0) {
            ArrayList<PbNameTableItem> nameTableItemArrayList = new ArrayList<PbNameTableItem>();
            if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
            for (int i = mStartIndex; i < mDatas.size() && i < mEndIndex; i++) {
                PbNameTableItem item = mDatas.get(i);
                nameTableItemArrayList.add(item);
            }

            PbJSONArray jsArrayCode = new PbJSONArray();
            PbJSONObject jsObjCode;

            for (int index = 0; index < nameTableItemArrayList.size(); index++) {
                PbNameTableItem item = nameTableItemArrayList.get(index);

                jsObjCode = new PbJSONObject();
                jsObjCode.put("2", PbSTD.IntToString(item.MarketID), false);
                jsObjCode.put("3", item.ContractID, false);
                jsArrayCode.add(jsObjCode.getString());

            }

            PbJSONObject jsObjCont = new PbJSONObject();
            jsObjCont.put("1", jsArrayCode.getString(), true);
            jsObjCont.put("5", getHQSubscribeField(), true);

            if (jParam == null) {
                jParam = jsObjCont.toJSONString();
            }

            mRequestCode[0] = PbHQController.getInstance().HQSubscribe(804002, 804002, 0, jParam);

            PbLog.i(TAG, jParam);
        }
    }

    /**
     * Converts the field ids of the header columns into the field list of the subscription, so
     * only the shown columns are pushed.
     */
    private String getHQSubscribeField() {
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbGlobalData.getInstance().getVixTitleArray();
        }
        ArrayList<String> itemFields = new ArrayList<>();
        for (PbMyTitleSetting tableMenu : mTitleSettingArray_DZ) {
            itemFields.add(tableMenu.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(itemFields);
    }

    /**
     * Installs the six default columns, each with its field id, only when no title array is stored
     * globally; an existing setting is never overwritten.
     */
    private void intHeadArray() {

        ArrayList<PbMyTitleSetting> titleSettingArray_Temp = PbGlobalData.getInstance().getVixTitleArray();
        if (titleSettingArray_Temp != null) {
            return;
        }
        ArrayList<PbMyTitleSetting> headArray = new ArrayList<PbMyTitleSetting>();
        PbMyTitleSetting titleMenu = null;

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "最新";
        titleMenu.id = "5";
        headArray.add(titleMenu);

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "涨跌";
        titleMenu.id = "17";
        headArray.add(titleMenu);

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "幅度%";
        titleMenu.id = "23";
        headArray.add(titleMenu);

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "今开";
        titleMenu.id = "2";
        headArray.add(titleMenu);

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "最高";
        titleMenu.id = "3";
        headArray.add(titleMenu);

        titleMenu = new PbMyTitleSetting();
        titleMenu.name = "最低";
        titleMenu.id = "4";
        headArray.add(titleMenu);

        PbGlobalData.getInstance().setVixTitleArray(headArray);
    }

    /**
     * While the list is dragged, the handler is unregistered so pushes do not redraw moving rows.
     * When scrolling stops, it is registered again and the new window is subscribed. Fling state
     * changes neither.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            //停止推送
            super.unRegHandler();
        }
    }

    /**
     * A total count larger than mDatas means a header row is present. With a header, first 0 and
     * 10 visible give [0, 9), and first 5 and 10 visible give [4, 14). Without a header, the
     * positions map one to one. The end is then clamped to the row count.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mDatas == null) {
            return;
        }
        if (totalItemCount > mDatas.size())
        // 有列表头
        {
            if (firstVisibleItem <= 0) {
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            } else {
                mStartIndex = firstVisibleItem - 1;  // subtract header line
                mEndIndex = mStartIndex + visibleItemCount;
            }
        } else
        // 无列表头
        {
            mStartIndex = firstVisibleItem;
            mEndIndex = firstVisibleItem + visibleItemCount;
        }
        if (mEndIndex > mDatas.size()) {
            mEndIndex = mDatas.size();
        }
    }


    /**
     * Reads the "Data" array and uses only the first packet that has a "Rank" array. Each rank
     * entry gives a market (key "11") and a contract (key "10"); the name-table entry is used when
     * found, otherwise a new item holding just those two values. Returns null when "Data" is
     * missing or no packet has a "Rank" array.
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jsData) {
        PbLog.i(TAG, "Start parseSortStockData");

        if (jsData == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }

        ArrayList<PbNameTableItem> tableItemArray = null;

        int index = 0;

        JSONArray packetsArray = (JSONArray) jsData.get("Data");
        if (packetsArray == null) {
            PbLog.e(TAG, "end parseSortStockData no data recieved");
            return null;
        }
        JSONObject packetObject;

        JSONArray rankArray;

        for (int i = 0, szPaket = packetsArray.size(); i < szPaket; i++) {
            packetObject = (JSONObject) packetsArray.get(i);
            rankArray = (JSONArray) packetObject.get("Rank");

            if (rankArray == null) {
                continue;
            }
            JSONObject itemObject;
            String szcode;
            short nmarket = 0;
            PbNameTableItem cOption = null;
            tableItemArray = new ArrayList<PbNameTableItem>(rankArray.size());

            for (index = 0; index < rankArray.size(); index++) {
                itemObject = (JSONObject) rankArray.get(index);
                nmarket = (short) PbSTD.StringToInt(itemObject.getAsString("11"));
                szcode = itemObject.getAsString("10");

                cOption = PbHQDataManager.getInstance().getNameTableItem(nmarket, szcode);

                if (cOption == null) {
                    cOption = new PbNameTableItem();
                    cOption.MarketID = nmarket;
                    cOption.ContractID = szcode;
                }
                if (cOption != null) {
                    tableItemArray.add(cOption);
                }
            }

            break;//只处理第一个有排行数据的包
        }
        PbLog.i(TAG, "end parseSortStockData");
        return tableItemArray;
    }

    /**
     * Shared by every long-click menu this page opens.
     */
    reOnDismissListener dismissListener = new reOnDismissListener();

    /**
     * After the menu dialog closes, this page is registered as the top page again and its handler
     * is reattached, so pushes reach it once more.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mPagerId = 804002;
            mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);

            PbUIListener listener =	PbUIManager.getInstance().getUIListener(mPagerId);
            if (listener != null) {
                listener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * The edge arrows follow the horizontal position: at the left edge only the right arrow shows,
     * at the right edge only the left one, and in between both.
     */
    @Override
    public void onScrollToLeftEdge() {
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


    /**
     * Pushes are paused while the columns scroll sideways and resume when scrolling stops, as with
     * vertical scrolling.
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE) {
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    @Override
    public void onScrollStoped() {

    }

    /**
     * Recolors the fixed views, then builds a new adapter so that rows pick up the new theme. The
     * first visible position is saved beforehand and restored afterwards, because replacing the
     * adapter resets the scroll position.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();
        int pos = mListViewRight!=null?mListViewRight.getFirstVisiblePosition():0;
        setAdapter();
        if(mListViewRight!=null){
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(pos);
        }
    }

    /**
     * Group id whose name table loadVixData reads; here it is a fixed value.
     */
    public short getFilterMarket() {
        return 21009;
    }

    /**
     * Called when the self-selected contracts change; only the rows of the selected contract are
     * redrawn.
     */
    @Override
    protected void refreshSelfContractChange() {
        selfColorSingleLineRefresh();
    }

    @Override
    protected void refreshSelfGroupChange() {

    }

}
