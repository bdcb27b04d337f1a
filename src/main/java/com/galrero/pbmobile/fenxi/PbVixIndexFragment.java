/*
 * Shows a quote list of the name-table contracts from the market returned by getFilterMarket,
 * keeping only items whose GroupOffset is 0. initData creates the shared state, and addChildView
 * inflates and sizes the header. onResume and onHiddenChanged route into onVisible, which loads
 * mDatas, rebuilds the header and adapter when the global title settings differ, and subscribes
 * quotes. Scroll callbacks keep the row window mStartIndex..mEndIndex, which bounds both the
 * subscription and the per-row redraws done on push callbacks. Sort replies refill mDatas in place
 * and then resubscribe the window.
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
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Acts as its own listener for vertical list scrolling, linked horizontal scrolling, long clicks
 * and the auto-refresh hook, so each of those callbacks below touches the same window and handler
 * state.
 */
public class PbVixIndexFragment extends PbHQBaseFragment implements AbsListView.OnScrollListener,PbObserverCHScrollView.ScrollViewListener, AdapterView.OnItemLongClickListener, PbAutoRefreshHqWithNetworkInter {
    private static final String TAG = "PbVixIndexFragment";
    /**
     * Minimum subscription size: requestData raises mEndIndex to at least mStartIndex + 15, so
     * start 3 and end 10 becomes end 18, even if fewer rows are on screen.
     */
    private static final int REFRESH_ITEM_NUM = 15;
    public static final int ZLHY_INDEX = 0;
    public static final int OTHER_INDEX = 1;
    public static final String ALLINDEX = "全部";
    private View contentView;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    private PbTListView mListViewRight;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private ImageView mFontSwitch;
    private DisplayMetrics mScreenSize;
    private PbTOfferHQRightListAdapter mListAdapterRight;
    private PbCHScrollView mHScrollView;//横向滚动视图
    private LinearLayout mRightHead;            //报价指数右侧滚动列表的表头
    private View mHead;     //上下移动浮上去的表头
    private PbTabLayout tabLayout;
    /**
     * mStartIndex and mEndIndex form a half-open range of mDatas indices, written by onScroll and
     * clipped there to mDatas.size(); requestData and every row-redraw loop read this range.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;
    public Boolean mExpandedBoolean = false;
    public int mExpandedItem;
    private int prePos = -1;//记录上一次的选中项
    private PbCodeInfo mCurrentSelectOption;
    /**
     * Slot 0 keeps the id returned by HQSubscribe and slot 1 the id returned by
     * HQQueryGeneralData; onHQDataAllReturn compares only slot 1.
     */
    public int[] mRequestCode;
    protected List<PbCHScrollView> mQHHSVList = null;
    private TextView[] mTextViewBtnArray;//表头的button
    private String[] strMenus;
    private int[] nMenuIds;
    private boolean mIsSelfStock = false;//记录是否是自选股内容
    /**
     * When true, refreshDataList scrolls to row 0 once and then resets the flag.
     */
    private boolean mIsSetListTop = false;

    private int noSortState = 0;    //默认状态
    private int ascendOrder = 1;     //升序排列状态
    private int descendOrder = 2;    //降序排列状态
    private int mOffSet = 4;        //表头按钮可移动范围
    /**
     * Both arrays start with 9 slots and are reallocated by setHeadView to the number of title
     * settings.
     */
    private int[] mNeedSortFieldId = new int[9];    //表头已设置字段的排序方式
    private int[] mCurrentButtonState = new int[9]; //表头所有按钮的当前状态
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;

    public ArrayList<PbNameTableItem> mDatas;
    private ArrayList<PbNameTableItem> mCopyDatas;
    private ArrayList<String> mHeadList;
    /**
     * Passed to requestData by onVisible and pull-to-refresh; while it is null, requestData builds
     * the subscribe parameter from the current window instead.
     */
    String jParam;

    /**
     * Installed as mBaseHandler by initData and by the dismiss listener; messages pass through
     * preHandleMessage first and are dropped when it returns false.
     */
    public PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)) {
                return;
            }
            // Codes 1000 to 1004 never refresh the list, 1002 only closes the progress indicator,
            // and any other code closes it and rebinds the list through refreshDataList.
            switch (msg.what) {
                case 1000:
                case 1001:
                    break;
                case 1002:
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    int functionID = bundle.getInt("functionNO");
                    int requestID = bundle.getInt("reservId");
                    int nError = bundle.getInt("moduleId");
                    closeProgress();
                    break;
                case 1003:
                case 1004:
                    break;
                default:
                    closeProgress();
                    refreshDataList();
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh resubscribes and ends the pull state right away, without waiting for the
     * reply, so new values arrive later through the push callbacks.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestData(jParam);
            mListAdapterRight.notifyDataSetChanged();

            mListViewRight.onRefreshComplete();
        }
    };

    /**
     * Instance of the inner listener below, ready to hand to a dialog so quote handling is
     * restored when that dialog closes.
     */
    reOnDismissListener dismissListener = new reOnDismissListener();

    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> dataArrayList, int updateType, int messageID, int reservID,JSONObject array) {
        closeProgress();
        if (mListViewRight == null || mDatas == null || dataArrayList == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;
        int firstVisibleItem = mListViewRight.getFirstVisiblePosition();
        int lastVisibleItem = mListViewRight.getLastVisiblePosition();
        int offSetSize = 0;

        // List children include header views, so the data index must be shifted to a child index:
        // with one header and firstVisibleItem 0 the offset is 1 and row 0 maps to child 1; with
        // firstVisibleItem 5 the offset is 1 and row 6 maps to child 2.
        int count = mListViewRight.getHeaderViewsCount();
        if (count > 0) {
            if (0 == firstVisibleItem) {
                offSetSize = count;
            } else {
                offSetSize = 1;
            }
        } else {
            //HeaderView不存在，可能会有一小段时间存在，第一次，需要判断firstVisibleItem,lastVisibleItem;
            startIndex = Math.min(firstVisibleItem, startIndex);
            endIndex = Math.max(lastVisibleItem, endIndex);
            offSetSize = 0;
        }

        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem item = mDatas.get(i);
            if (item == null) {
                continue;
            }
            boolean isFind = false;
            // Searches from the end and removes the match, so each pushed entry updates one row
            // only and the caller's list is modified; a contract listed twice needs two pushed
            // entries to refresh both rows.
            for (int j = dataArrayList.size()-1; j >=0; j--) {
                PbCodeInfo data = dataArrayList.get(j);
                if (null != data && data.MarketID == item.MarketID && data.ContractID.equalsIgnoreCase(item.ContractID)) {
                    isFind = true;
                    dataArrayList.remove(j);
                    break;
                }
            }
            if (isFind) {
                int positionValue = i + offSetSize - firstVisibleItem;
                // A negative child index is clamped to the first child rather than passed to
                // getChildAt.
                if (positionValue < 0) {
                    positionValue = 0;
                }
                View v = mListViewRight.getChildAt(positionValue);
                // Calling getView with the child already on screen makes the adapter fill that
                // view in place, refreshing just one row.
                mListAdapterRight.getView(i, v, mListViewRight);
            }
        }
    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> pbCodeInfoArrayList, int messageID) {
    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> pbCodeInfoArrayList, int messageID) {
    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> pbCodeInfoArrayList, int messageID) {
    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> pbCodeInfoArrayList, int messageID) {
    }

    @Override
    protected void onHQDataAllReturn(int errorID, int uniqueID, int marketID, int errorNO,int requestID, int functionID, long reservID, int subFrameIndex, int subFrameCount, JSONObject array) {
        if(array == null || array.isEmpty()) {
            return;
        }
        PbLog.e("handleMessage", array.toJSONString());

        if (this.mRequestCode[1] == requestID && functionID == 30) {
            ArrayList<PbNameTableItem> sortDatas = parseSortStockData(array);
            if (sortDatas != null) {
                // mDatas is refilled in place rather than reassigned, so code holding the same
                // list reference sees the new order; a null parse result leaves the old rows
                // untouched.
                mDatas.clear();
                mDatas.addAll(sortDatas);
            }
            if (mListAdapterRight == null) {
                setAdapter();
            }
            mListAdapterRight.notifyDataSetChanged();
            // Resubscribes with a freshly built parameter because the rows inside the window have
            // changed after reordering.
            requestData(null);
        }
    }

    @Override
    protected void onHQDataPush(int resAddr, int resMask, int subType, int subCount, JSONObject array) {
        closeProgress();
        boolean isUpdateRealTime = false;
        if (subType == 17) {
            isUpdateRealTime = true;
        }

        if (mListViewRight == null || mDatas == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;
        int offSetSize = 0;
        int firstVisibleItem = mListViewRight.getFirstVisiblePosition();
        int lastVisibleItem = mListViewRight.getLastVisiblePosition();
        int count = mListViewRight.getHeaderViewsCount();
        if (count > 0) {
            if (0 == firstVisibleItem) {
                offSetSize = count;
            } else {
                offSetSize = 1;
            }
        } else {
            //HeaderView不存在，可能会有一小段时间存在，第一次，需要判断firstVisibleItem,lastVisibleItem;
            startIndex = Math.min(firstVisibleItem, startIndex);
            endIndex = Math.max(lastVisibleItem, endIndex);
            offSetSize = 0;
        }

        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem item = mDatas.get(i);
            if (item == null) {
                continue;
            }


            if (null != item && isUpdateRealTime) {
                int positionValue = i + offSetSize - firstVisibleItem;
                if (positionValue < 0) {
                    positionValue = 0;
                }

                View v = mListViewRight.getChildAt(positionValue);
                mListAdapterRight.getView(i, v, mListViewRight);
            }
        }
    }

    /**
     * 添加子view
     */
    @Override
    public void addChildView() {
        // Order matters here: tabLayout must be found before hideViews, and initDetialView must
        // set mHead before initViewColors reads it.
        contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
        tabLayout = (PbTabLayout) contentView.findViewById(R.id.pb_tabs_layout);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);

        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        //必须移除，防止不必要的连带动作。在滚动刷新回调中为止
        mListViewRight.removeAllRelatedListView();

        hideViews();
        initDetialView();
        initViewColors();
        mflContent.addView(contentView);
    }

    /**
     * Sizes the first header column with getHeadWidth and the font switch with
     * getSwitchFontViewWidth, gives columns item2 to item9 the same right-side width, registers
     * the horizontal scroll view for linked scrolling and attaches the pull-to-refresh listener.
     */
    private void initDetialView() {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = (View) contentView.findViewById(R.id.hv_head);
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        int headWidth = getHeadWidth(screenWidth);
        View viewHead = (View) contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams params = viewHead.getLayoutParams();
        params.width = headWidth;
        viewHead.setLayoutParams(params);

        headWidth = getSwitchFontViewWidth(screenWidth);
        initSwitchFontView(headWidth);

        headWidth = getRightHeadItemsWidth(screenWidth);
        String strItem = null;
        int resId = 0;
        // Loop values 1 to 8 map to resource ids item2 through item9, found by name through
        // getIdentifier, so the layout must define all eight ids.
        for (int i = 1; i < 9; i++) {
            strItem = String.format("item%d", i + 1);
            resId = getResources().getIdentifier(strItem, "id", mActivity.getPackageName());
            viewHead = (View) mHead.findViewById(resId);
            params = viewHead.getLayoutParams();
            params.width = headWidth;
            viewHead.setLayoutParams(params);
        }
        clearHScrollView();
        addHScrollView(mHScrollView);

        mListViewRight.setonRefreshListener(onRefresh);
    }

    /**
     * A click flips the global big-font flag kept by the theme manager and redraws immediately, so
     * the stored setting and the list stay in step.
     */
    private void initSwitchFontView(int width){
        mFontSwitch = (ImageView) contentView.findViewById(R.id.font_switch);
        boolean isBigFont = PbThemeManager.getInstance().isHQListBigFont();
        mFontSwitch.setImageResource(isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        mFontSwitch.getLayoutParams().width = width;
        mFontSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isBigFont = !PbThemeManager.getInstance().isHQListBigFont();
                PbThemeManager.getInstance().setHQListBigFont(isBigFont);
                refreshForFontSwitch(isBigFont);
            }
        });
    }

    /**
     * On becoming visible, compares the adapter's font mode with the global flag, which may have
     * been changed on another screen, and redraws only if they differ; without an adapter there is
     * nothing to update.
     */
    private void checkIfRefreshForFontSwitch(){
        if(mListAdapterRight == null){
            return;
        }

        boolean isBigFont = PbThemeManager.getInstance().isHQListBigFont();
        if(mListAdapterRight.isBigFont() == isBigFont){
            return;
        }

        refreshForFontSwitch(isBigFont);
    }

    /**
     * Relayouts the header items from the current title settings before notifying the adapter, so
     * header and rows switch font size together.
     */
    private void refreshForFontSwitch(boolean isBigFont){
        mFontSwitch.setImageResource(isBigFont ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Applies theme colours to the list background, header background, first header item and items
     * item2 to item9; it reads mHead, so it must run after initDetialView.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");//底色
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.head_rightlist, "c_4_4");//head
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        int textViewId = 0;
        String strTextViewResId = null;
        for (int i = 1; i < 9; i++) {
            strTextViewResId = String.format("item%d", i + 1);
            textViewId = getResources().getIdentifier(strTextViewResId, "id", mActivity.getPackageName());
            TextView strategyName = (TextView) mHead.findViewById(textViewId);
            strategyName.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * 刷新当前选中单元格
     */
    private void selfColorSingleLineRefresh() {
        if (mCurrentSelectOption == null) {
            return;
        }
        int startIndex = mStartIndex;
        int endIndex = mEndIndex;
        int offSetSize = 0;//head的偏移量
        int firstVisibleItem = mListViewRight.getFirstVisiblePosition();//记录当前位置
        int lastVisibleItem = mListViewRight.getLastVisiblePosition();
        int count = mListViewRight.getHeaderViewsCount();
        if (count > 0) {
            if (0 == firstVisibleItem) {
                offSetSize = count;
            } else {
                offSetSize = 1;
            }
        } else {
            //HeaderView不存在，可能会有一小段时间存在，第一次，需要判断firstVisibleItem,lastVisibleItem;
            startIndex = Math.min(firstVisibleItem, startIndex);
            endIndex = Math.max(lastVisibleItem, endIndex);
            offSetSize = 0;
        }

        for (int i = startIndex; i < mDatas.size() && i < endIndex; i++) {
            PbNameTableItem item = mDatas.get(i);
            if (item == null) {
                continue;
            }

            if (item != null && mCurrentSelectOption.ContractID.equalsIgnoreCase(item.ContractID) && mCurrentSelectOption.MarketID == item.MarketID) {
                int positionValue = i + offSetSize - firstVisibleItem;//应该偏移的大小（headview大小+刷新偏移） - 当前偏移量
                if (positionValue < 0) {
                    positionValue = 0;
                }
                View view = mListViewRight.getChildAt(positionValue);
                mListAdapterRight.getView(i, view, mListViewRight);
            }
        }
    }

    @Override
    public void requestHqPush() {
        requestData(null);
    }

    /**
     * 获取通用指数数据
     */
    public void requestGeneralData(int start, int sortType) {
        PbJSONArray jsonArray = new PbJSONArray();
        PbJSONObject jsonObject = new PbJSONObject();
        jsonObject.put("2", PbSTD.IntToString(start), false);
        jsonObject.put("3", PbSTD.IntToString(sortType), false);

        for (int j = 0; j < mDatas.size(); j++) {
            PbNameTableItem item = mDatas.get(j);
            PbJSONObject codeJsonObject = new PbJSONObject();
            codeJsonObject.put("5", PbSTD.IntToString(item.MarketID), false);
            codeJsonObject.put("6", item.ContractID, false);
            jsonArray.add(codeJsonObject.getString());
        }
        jsonObject.put("4", jsonArray.getString(), true);

        if (mDatas != null && mDatas.size() > 0 && mDatas.get(0) != null) {
            PbNameTableItem firstCode = mDatas.get(0);
            //涨跌排序时，按首个合约的类型设置排序基准类型
            if (sortType == 61 || sortType == 62) {
                // The checks run in order and the first match wins, so a first contract that
                // passes both the QH checks and isStockWP is sent as QH; any type not matched
                // falls through to OTHERS.
                if (PbDataTools.isStockQH(firstCode.MarketID, firstCode.GroupFlag)
                        || PbDataTools.isStockQHQiQuan(firstCode.MarketID, firstCode.GroupFlag)
                        || PbDataTools.isStockGZQiQuan(firstCode.MarketID, firstCode.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "QH");
                } else if (PbDataTools.isStockWP(firstCode.MarketID, firstCode.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "WP");
                } else if (PbDataTools.isStockXH(firstCode.MarketID, firstCode.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "XH");
                } else if (PbDataTools.isStockZQ(firstCode.MarketID, firstCode.GroupFlag)) {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "ZQ");
                } else if (PbDataTools.isStockQiQuan(firstCode.MarketID)) {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "QQ");
                } else {
                    PbViewTools.setZDSortBaseType(jsonObject, sortType, "OTHERS");
                }
            }
        }

        String jParam = jsonObject.toJSONString();
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(804002, 804002, 30, jParam);
    }


    /**
     * Places the drawable at the right of the text; setCompoundDrawables draws nothing unless
     * bounds are set, so bounds come from the drawable's minimum size.
     */
    public void setDrawable(int id, TextView textView) {
        Drawable drawable = null;

        //获取资源中的图片
        drawable = getActivity().getResources().getDrawable(id);

        //设置图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        //设置图片
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void initData() {
        mPagerId = 804002;
        mBaseHandler = mHandler;
        mRequestCode = new int[2];
        mDatas = new ArrayList<PbNameTableItem>();

        mCurrentSelectOption = new PbCodeInfo();
    }

    /**
     * Null checks let this run before the views are inflated; the title bar field comes from the
     * base class.
     */
    public void hideViews() {
        if (incl_head_titlebar != null) {
            incl_head_titlebar.setVisibility(View.GONE);
        }

        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    @SuppressWarnings("unchecked")
    private void loadVixData() {
        mTotalListItemNum = 0;
        ArrayList<PbNameTableItem> items = PbHQDataManager.getInstance().getNameTableArray(getFilterMarket());
        if(items != null && items.size() > 0){
            if(mDatas == null){
                mDatas = new ArrayList<>();
            }else{
                mDatas.clear();
            }
            PbNameTableItem vixItem;
            if(items != null){
                for(PbNameTableItem item : items){
                    // Only items whose GroupOffset is 0 enter the list, in the name table's order.
                    if (item.GroupOffset == 0) {
                        vixItem = item;
                        mDatas.add(vixItem);
                    }
                }
            }
        }
    }

    /**
     * Relies on mListAdapterRight already existing; onVisible builds it through setAdapter while
     * the title settings still look changed.
     */
    private void refreshDataList() {
        if (mIsSetListTop) {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;//设置顶置为false
        }
        mListAdapterRight.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isHidden()){
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);;
        if(!hidden){
            onVisible();
        }
    }

    /**
     * Order: load rows if empty, rebuild header and adapter if the settings changed, reset
     * position, subscribe, rebind, then sync the font mode.
     */
    private void onVisible(){
        mPagerId = 804002;

        if(mDatas == null || mDatas.size() <= 0){
            if (mChosedGroup == null) {
                this.mChosedGroup = ALLINDEX;
            }
            loadVixData();
        }

        if(isHeadSettingBoolean()){
            // intHeadArray must come first so that setHeadView finds a global title array, and
            // setAdapter must come before updateNewTitle, which calls into the adapter.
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

    //检测表头是否设置过
    private boolean isHeadSettingBoolean() {
        ArrayList<PbMyTitleSetting> settingArray = PbGlobalData.getInstance().getVixTitleArray();
        if (mTitleSettingArray_DZ == null || mTitleSettingArray_DZ.size() != settingArray.size())
            return true;
        for (int i = 0; i < settingArray.size(); i++) {
            if (!settingArray.get(i).isEQuqla(mTitleSettingArray_DZ.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides all eight right columns, then shows one per setting whose name is non-empty: setting k
     * (from 0) goes to item k+2, so the first setting fills item2. The right arrow shows only with
     * more than three columns, and each button state resets to noSortState. The rows are reloaded
     * at the end.
     */
    private void setHeadView() {
        mTitleSettingArray_DZ = PbGlobalData.getInstance().getVixTitleArray();   //获取当前表头设置
        //mTextViewBtnArray存放右侧所有表头对象
        mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
        //存放需要用到的字段
        mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
        //存放表头按钮的默认状态
        mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];

        mLeftArrow.setVisibility(View.INVISIBLE);
        if (mTitleSettingArray_DZ.size() > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }

        String strItemId;
        int itemId;
        for (int i = 1; i < 9; i++) {
            strItemId = String.format("item%d", i + 1);
            itemId = getResources().getIdentifier(strItemId, "id", mActivity.getPackageName());
            TextView textTemp = (TextView) mRightHead.findViewById(itemId);
            textTemp.setVisibility(View.GONE);
        }

        // Every visible column gets the same width, right-aligned with 20 pixels of right padding.
        int headWidth = getRightHeadItemsWidth(mScreenSize.widthPixels);
        int m = 1;
        for (PbMyTitleSetting bean : mTitleSettingArray_DZ) {
            strItemId = String.format("item%d", m + 1);
            itemId = getResources().getIdentifier(strItemId, "id", mActivity.getPackageName());
            TextView textItem = (TextView) mRightHead.findViewById(itemId);

            String strHeadName = bean.name;
            if (strHeadName != null && !strHeadName.isEmpty()) {
                textItem.setText(strHeadName);
                textItem.setVisibility(View.VISIBLE);
            }
            textItem.getLayoutParams().width = headWidth;
            textItem.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textItem.setPadding(0, 0, 20, 0);

            mCurrentButtonState[m - 1] = noSortState;
            mTextViewBtnArray[m - 1] = textItem;
            m++;
        }

        //更新当前table结构
        loadVixData();

    }

    //报价指数适配器表格
    private void setAdapter() {
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(),this,mDatas, false, 9, 25, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle() {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * Subscribes the window rows, with key 1 listing market and code pairs and key 5 holding the
     * column fields. For example, start 10 and end 18 become end 25, and with 22 rows, rows 10 to
     * 21 are sent. A non-null param is sent as given, ignoring the window, and an empty mDatas
     * sends nothing.
     */
    private void requestData(String param) {
        if (mDatas != null && mDatas.size() > 0) {
            ArrayList<PbNameTableItem> tempList = new ArrayList<PbNameTableItem>();
            if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
                mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
            }
            for (int i = mStartIndex; i < mDatas.size() && i < mEndIndex; i++) {
                tempList.add(mDatas.get(i));
            }

            PbJSONArray jsonArray = new PbJSONArray();
            for (int j = 0; j < tempList.size(); j++) {
                PbNameTableItem item = tempList.get(j);
                PbJSONObject codeJsonObject = new PbJSONObject();
                codeJsonObject.put("2", PbSTD.IntToString(item.MarketID), false);
                codeJsonObject.put("3", item.ContractID, false);
                jsonArray.add(codeJsonObject.getString());
            }

            PbJSONObject jsonObject = new PbJSONObject();
            jsonObject.put("1", jsonArray.getString(), true);
            jsonObject.put("5", getHQSubscribeField(), true);
            if (param == null) {
                param = jsonObject.toJSONString();
            }

            mRequestCode[0] = PbHQController.getInstance().HQSubscribe(804002, 804002, 0, param);
            PbLog.i(TAG, param);
        }
    }

    /**
     * Loads the title settings if the header has not been built yet, so a subscription made early
     * still asks for the configured columns.
     */
    private String getHQSubscribeField(){
        if(mTitleSettingArray_DZ == null){
            mTitleSettingArray_DZ  = PbGlobalData.getInstance().getVixTitleArray();
        }
        ArrayList<String> headList = new ArrayList<>();
        for(PbMyTitleSetting headSetting : mTitleSettingArray_DZ){
            headList.add(headSetting.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(headList);
    }

    /**
     * Runs only when no global title array exists; it then stores six default columns with field
     * ids 5, 17, 23, 2, 3 and 4, in that display order.
     */
    private void intHeadArray() {
        PbMyTitleSetting titleSetting = null;
        ArrayList<PbMyTitleSetting> currentViewBeanArray = PbGlobalData.getInstance().getVixTitleArray();
        if (currentViewBeanArray != null)
            return;

        currentViewBeanArray = new ArrayList<PbMyTitleSetting>();
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "最新";
        titleSetting.id = "5";
        currentViewBeanArray.add(titleSetting);
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "涨跌";
        titleSetting.id = "17";
        currentViewBeanArray.add(titleSetting);
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "幅度%";
        titleSetting.id = "23";
        currentViewBeanArray.add(titleSetting);
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "今开";
        titleSetting.id = "2";
        currentViewBeanArray.add(titleSetting);
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "最高";
        titleSetting.id = "3";
        currentViewBeanArray.add(titleSetting);
        titleSetting = new PbMyTitleSetting();
        titleSetting.name = "最低";
        titleSetting.id = "4";
        currentViewBeanArray.add(titleSetting);
        PbGlobalData.getInstance().setVixTitleArray(currentViewBeanArray);
    }

    @Override
    protected void refreshSelfContractChange() {
        selfColorSingleLineRefresh();
    }

    @Override
    protected void refreshSelfGroupChange() {

    }

    //滚动停止时刷新数据，手指拖动时暂停刷新
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle re-registers the handler and resubscribes the window that onScroll computed; a
        // fling changes neither.
        if (scrollState == SCROLL_STATE_IDLE) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            super.unRegHandler();
        }
    }

    @Override
    public void onScrollStoped() {

    }

    //滚动刷新数据回调
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mDatas == null){
            return;
        }

        if (totalItemCount > mDatas.size()) {
            if (firstVisibleItem <= 0) {
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            } else {
                mStartIndex = firstVisibleItem - 1;
                mEndIndex = mStartIndex + visibleItemCount;
            }
        } else {
            mStartIndex = firstVisibleItem;
            mEndIndex = firstVisibleItem + visibleItemCount;
        }
        if (mEndIndex > mDatas.size()) {
            mEndIndex = mDatas.size();
        }
    }

    /**
     * 解析排序股票数据。
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject paramsObject) {
        PbLog.i(TAG, "Start parseSortStockData");
        if (paramsObject == null) {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }

        ArrayList<PbNameTableItem> stockHQArray = null;
        JSONArray dataArrayObj = (JSONArray) paramsObject.get("Data");
        if (dataArrayObj != null) {
            int dataArraySize = dataArrayObj.size();
            for (int i = 0; i < dataArraySize; i++) {
                JSONArray rankJsonArray = (JSONArray) ((JSONObject) dataArrayObj.get(i)).get("Rank");
                if (rankJsonArray == null) {
                    continue;
                }
                //新建数据表
                int size = rankJsonArray.size();
                stockHQArray = new ArrayList<PbNameTableItem>(size);

                for (int k = 0; k < size; k++) {
                    JSONObject jsObject = (JSONObject) rankJsonArray.get(k);
                    short market = (short) PbSTD.StringToInt(jsObject.getAsString("11"));
                    String code = jsObject.getAsString("10");
                    PbNameTableItem stock = PbHQDataManager.getInstance().getNameTableItem(market, code);
                    if (stock == null) {
                        stock = new PbNameTableItem();
                        stock.MarketID = market;
                        stock.ContractID = code;
                    }
                    stockHQArray.add(stock);
                }
                // Only the first element with a Rank array is used; later elements are ignored.
                break;
            }
        } else {
            PbLog.e(TAG, "end parseSortStockData no data recieved");
            return null;
        }

        PbLog.i(TAG, "end parseSortStockData");
        return stockHQArray;
    }

    @Override
    public void onScrollToLeftEdge() {
        //滚动到最左端右箭头显示左箭头隐藏
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
        //滚动最右端左箭头显示右箭头隐藏
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
        //滚动到中间左右箭头全部显示
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE){
            super.regHandler();
        }
        else{
            super.unRegHandler();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        return false;
    }

    /**
     * 主题色切换。
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        initBaseViewColors();
        initViewColors();

        int index = 0;
        if (mListViewRight != null) {
            index = mListViewRight.getFirstVisiblePosition();
        }
        setAdapter();
        if (mListViewRight != null) {
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(index);
        }
    }

    //弹窗关闭后重新注册行情回调
    class reOnDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
             mPagerId = 804002;
             mBaseHandler = mHandler;
            PbUIManager.getInstance().registerTop(mPagerId);
            PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);
            if (uiListener != null) {
                uiListener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * Fixed market id that loadVixData passes to the name-table lookup.
     */
    public short getFilterMarket(){
        return 21009;
    }
}
