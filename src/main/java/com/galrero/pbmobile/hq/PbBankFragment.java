/*
 * Shows a quote list for the bank markets configured in PbBankConfigBean, with one tab per market
 * and horizontally scrolling columns. loadELVData builds the static mChildDataMap of named row
 * groups for the selected market's module id, and the groups are flattened into mDatas, which the
 * adapter displays directly. requestData subscribes to live quotes for the window of rows that
 * onScroll tracks, and the push callbacks redraw only the matching on-screen rows in place. Header
 * clicks cycle a column through descending, ascending and unsorted; a sort query's reply replaces
 * mDatas. Tab clicks, module ids in the activity intent and the parent page's title clicks reset
 * the sort state and reload, while becoming visible reloads only when mDatas is empty or the
 * configured columns changed.
 */
package com.galrero.pbmobile.hq;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.galrero.pbkit.config.system.PbBankConfigBean;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Acts as its own scroll listener for both the vertical list and the horizontal column header, and
 * detaches push handling while either one moves; mActivity, mPagerId, mBaseHandler, mChosedGroup
 * and mCurrentItem are inherited, not declared here.
 */
public class PbBankFragment extends PbHQBaseFragment
        implements AbsListView.OnScrollListener, PbObserverCHScrollView.ScrollViewListener,
        OnMineHQTitleClickListener, AdapterView.OnItemLongClickListener, PbAutoRefreshHqWithNetworkInter
{
    private static final String TAG = "PbBANKFragment";
    /**
     * Minimum number of rows requestData subscribes to, even when fewer rows are on screen.
     */
    private static final int REFRESH_ITEM_NUM = 15;
    private static final int mAscendOrder = 0;
    private static final int mDescendOrder = 1;
    /**
     * Half-open window [mStartIndex, mEndIndex) of mDatas indexes that onScroll keeps in step with
     * the visible rows; requestData subscribes to it and the push handlers redraw inside it.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private int mTotalListItemNum = 0;
    public int mCurrentPosition = 0;//当前门户页面
    /**
     * Slot 0 receives the id of the last subscription from requestData, slot 1 that of the last
     * sort query from requestGeneralData; onHQDataAllReturn matches replies against slot 1.
     */
    public int[] mRequestCode;
    /**
     * Every message must pass preHandleMessage first; the four listed codes are ignored, 1002 only
     * closes the progress indicator, and any other code also redraws the list.
     */
    public PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (!preHandleMessage(msg))
            {
                return;
            }
            switch (msg.what)
            {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                {
                    break;
                }
                case 1002:
                {
                    Bundle dataNew = msg.getData();
                    if (dataNew == null)
                    {
                        return;
                    }
                    dataNew.getInt("functionNO");
                    dataNew.getInt("reservId");
                    dataNew.getInt("moduleId");
                    closeProgress();
                    break;
                }
                default:
                {
                    closeProgress();
                    refreshDataList();
                    break;
                }
            }
        }
    };
    private View contentView;
    private PbCodeInfo mCurrentSelectOption;
    private DisplayMetrics mScreenSize;
    private PbTListView mListViewRight;
    /**
     * setAdapter hands this same list object to each adapter, so it is cleared and refilled in
     * place and followed by notifyDataSetChanged instead of being replaced.
     */
    public ArrayList<PbNameTableItem> mDatas;
    private PbTOfferHQRightListAdapter mListAdapterRight;
    private ArrayList<PbCUserMarket> mCUserMarketList;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private LinearLayout mRightHead;
    private PbCHScrollView mHScrollView;
    public int mExpandedItem;
    public Boolean mExpandedBoolean = false;
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    private ArrayList<String> mHeadList;
    private ArrayList<PbCUserMarket> mBankMarketList;
    private PbTabLayout tabLayout;
    private ArrayList<PbNameTableItem> mCopyDatas;
    /**
     * Market position last requested through changeToModuleId; -1 until a module id has matched a
     * market.
     */
    private int prePos = -1;
    protected List<PbCHScrollView> mQHHSVList = null;
    private boolean mIsSelfStock = false;
    /**
     * One-shot flag: refreshDataList scrolls the list to the top once and then clears it.
     */
    private boolean mIsSetListTop = false;
    private TextView[] mTextViewBtnArray;
    /**
     * Per-column sort states. A column leaves noSortState by being set to mOffSet and then shifted
     * right once, giving the cycle 4>>1=2 (descend), 2>>1=1 (ascend), 1>>1=0 (unsorted).
     */
    private int noSortState = 0;
    private int ascendOrder = 1;
    private int descendOrder = 2;
    private int mOffSet = 4;
    /**
     * Both arrays start with nine slots, but setHeadView reallocates them to the number of
     * configured columns.
     */
    private int[] mNeedSortFieldId = new int[9];
    private int[] mCurrentButtonState = new int[9];
    /**
     * Static, so every instance shares one map; loadELVData clears and refills it, keyed by group
     * title or by ALLINDEX alone, and its insertion order is the order in which groups are
     * flattened into mDatas.
     */
    public static LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;
    public static final String ALLINDEX = "全部";
    private String[] strMenus;  // 市场菜单
    private int[] nMenuIds;     // 市场菜单项MODULE ID
    private ImageView mFontSwitch;
    private View mHead;
    public static final int ZLHY_INDEX = 0;
    public static final int OTHER_INDEX = 1;
    /**
     * Pull-to-refresh resubscribes and ends the refresh at once without waiting for a reply; the
     * quotes arrive later through the push callbacks.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            requestData(jParam);
            mListAdapterRight.notifyDataSetChanged();
            mListViewRight.onRefreshComplete();
        }
    };
    String jParam;

    /**
     * Redraws the windowed rows in place after a push; every call closes the progress indicator,
     * and nothing else happens before the list and mDatas exist.
     */
    @Override
    protected void onHQDataPush(int queryId, int askId, int functionNo, int serviceId, JSONObject jsonObject)
    {
        closeProgress();
        int i;
        boolean bIsPush = false;
        // Only function 17 leads to rows being redrawn; any other function number just closes the
        // progress indicator.
        if (functionNo == 17)
        {
            bIsPush = true;
        }
        if (null == mListViewRight || mDatas == null)
            return;

        View view;
        int firstVisible = 0, plus = 0;
        int start = mStartIndex;
        int end = mEndIndex;
        firstVisible = mListViewRight.getFirstVisiblePosition();
        int lastVisible = mListViewRight.getLastVisiblePosition();
        int headViewCount = mListViewRight.getHeaderViewsCount();
        // Maps mDatas indexes to list children. With one header and firstVisible 0, row 3 is child
        // 3+1-0=4; with firstVisible 5 the first child shown is data row 4, so row 5 is child
        // 5+1-5=1.
        if (headViewCount > 0)
        {
            if (firstVisible != 0)
                plus = 1;
            else
                plus = headViewCount;   // ItemPostion plus headerViewCount
        }
        else
        {
            // Without a header the window is widened to also cover every on-screen position, so
            // rows shown but outside the scroll window are still redrawn.
            start = Math.min(firstVisible, start);
            end = Math.max(lastVisible, end);
        }
        for (i = start; i < mDatas.size() && i < end; i++)
        {
            PbNameTableItem item = mDatas.get(i);
            if (item == null)
                continue;
            if (bIsPush)
            {
                int itemPos = i + plus - firstVisible;
                if (itemPos < 0)
                {
                    itemPos = 0;
                }
                // Passing the on-screen child as convertView makes the adapter rebind that row in
                // place, which avoids a full notifyDataSetChanged for each push.
                view = mListViewRight.getChildAt(itemPos);
                mListAdapterRight.getView(i, view, mListViewRight);
            }
        }
    }

    /**
     * Redraws only windowed rows whose market id and contract id, compared case-insensitively,
     * match an entry of datas; the window and header offsets are computed as in onHQDataPush.
     */
    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> datas, int startPos, int count, int queryId, JSONObject jsonObject)
    {
        closeProgress();
        if (null == mListViewRight || mDatas == null || null == datas)
            return;

        int i, start, end;
        int itemPos = 0;
        View view;
        int firstVisible = 0, plus = 0;
        start = mStartIndex;
        end = mEndIndex;
        firstVisible = mListViewRight.getFirstVisiblePosition();
        int lastVisible = mListViewRight.getLastVisiblePosition();
        int headViewCount = mListViewRight.getHeaderViewsCount();
        if (headViewCount > 0)
        {
            if (firstVisible != 0)
                plus = 1;
            else
                plus = headViewCount;
        }
        else
        {
            start = Math.min(firstVisible, start);
            end = Math.max(lastVisible, end);
        }
        for (i = start; i < mDatas.size() && i < end; i++)
        {
            PbNameTableItem item = mDatas.get(i);
            if (item == null)
                continue;
            // The search runs backwards and each match is removed, so one entry updates at most
            // one row and later rows search a shorter list; datas is the caller's list and is
            // changed in place.
            for (int j = datas.size() - 1; j >= 0; j--)
            {
                PbCodeInfo option = datas.get(j);
                if (option == null)
                    continue;
                if (option.MarketID == item.MarketID && option.ContractID.equalsIgnoreCase(item.ContractID))
                {
                    itemPos = i + plus - firstVisible;
                    if (itemPos < 0)
                    {
                        itemPos = 0;
                    }
                    view = mListViewRight.getChildAt(itemPos);
                    mListAdapterRight.getView(i, view, mListViewRight);
                    datas.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Inflates the layout and wires the list; tabLayout must be assigned here before initData runs
     * initHeadLv, which adds the tabs to it.
     */
    @Override
    public void addChildView()
    {
        contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);
        mScreenSize = PbViewTools.getScreenSize(mActivity);
        mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
        mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
        mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);
        mListViewRight.setOnScrollListener(this);
        mListViewRight.setOnItemLongClickListener(this);
        mListViewRight.removeAllRelatedListView();
        initDetialView();
        initViewColors();
        // Embedded in the parent quote page, the title bar and tabs are hidden; this only happens
        // here if setFromMyHQ ran first, though onResume and onHiddenChanged hide them again.
        if (mIsFromMyHQ)
        {
            hideViews();
        }
        mflContent.addView(contentView);
    }

    /**
     * Sizes the header: item1 takes three ninths of the screen width (1080 px gives 360), the font
     * switch a weighted share, and item2 to item9 one equal width from getRightHeadItemsWidth.
     */
    private void initDetialView()
    {
        mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
        mHead = contentView.findViewById(R.id.hv_head);
        int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;
        View v = (View) contentView.findViewById(R.id.item1);
        ViewGroup.LayoutParams lp;
        int totalTitleRemain;
        lp = v.getLayoutParams();
        totalTitleRemain = screenWidth;
        lp.width = totalTitleRemain * 3 / 9;
        v.setLayoutParams(lp);

        initSwitchFontView(head_font_switch_weight * screenWidth / total_weight);

        int width = getRightHeadItemsWidth(screenWidth);
        for (int i = 2; i <= 9; i++)
        {
            String itemID = String.format("item%d", i);
            View view = mHead.findViewById(getResources().getIdentifier(itemID, "id", mActivity.getPackageName()));
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
        }
        clearHScrollView();
        addHScrollView(mHScrollView);

        mListViewRight.setonRefreshListener(onRefresh);
    }

    /**
     * The icon mirrors the global big-font setting held by PbThemeManager; a click flips that
     * setting and redraws this list straight away.
     */
    private void initSwitchFontView(int switchButtonWidth)
    {
        mFontSwitch = contentView.findViewById(R.id.font_switch);
        mFontSwitch.setImageResource(PbThemeManager.getInstance().isHQListBigFont() ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        mFontSwitch.getLayoutParams().width = switchButtonWidth;
        mFontSwitch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                boolean isBigFontStatus = !PbThemeManager.getInstance().isHQListBigFont();
                PbThemeManager.getInstance().setHQListBigFont(isBigFontStatus);
                refreshForFontSwitch(isBigFontStatus);
            }
        });
    }

    /**
     * Run when the fragment becomes visible, because the global setting may have been flipped
     * elsewhere: the adapter's font mode is compared with it and the header and rows are redrawn
     * only if they differ. Does nothing before the first adapter exists.
     */
    private void checkIfRefreshForFontSwitch()
    {
        if (mListAdapterRight == null)
            return;

        boolean isBigFontStatus = PbThemeManager.getInstance().isHQListBigFont();    // 当前状态
        if (mListAdapterRight.isBigFont() == isBigFontStatus)
            return;

        refreshForFontSwitch(isBigFontStatus);
    }

    /**
     * Header widths are recomputed from the cached column settings before the rows are redrawn, so
     * both use the new font mode.
     */
    private void refreshForFontSwitch(boolean isBigFontStatus)
    {
        mFontSwitch.setImageResource(isBigFontStatus ? R.drawable.pb_hq_list_big_font : R.drawable.pb_hq_list_normal_font);
        resetRightHeadItemsLayout(mTitleSettingArray_DZ, mRightHead);
        mListAdapterRight.notifyDataSetChanged();   // refresh list ui
    }

    /**
     * Colours come from theme colour ids, and onThemeChanged calls this again; item2 to item9 must
     * all exist in the header layout for the lookups in the loop.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.head_rightlist, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
        for (int i = 2; i <= 9; i++)
        {
            String itemID = String.format("item%d", i);
            TextView item = (TextView) mHead.findViewById(getResources().getIdentifier(itemID, "id", mActivity.getPackageName()));
            item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }

    /**
     * Copies the pressed row's market, contract and group fields into the reused
     * mCurrentSelectOption and opens the long-click menu, with dismissListener run on close.
     * Returns false for an empty list so the press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (null == mDatas || mDatas.isEmpty())
        {
            return false;
        }
        if (mDatas.size() >= 1)
        {
            position--;
        }
        mCurrentSelectOption.ContractID = mDatas.get(position).ContractID;
        mCurrentSelectOption.ContractName = mDatas.get(position).ContractName;
        mCurrentSelectOption.MarketID = mDatas.get(position).MarketID;
        mCurrentSelectOption.GroupFlag = mDatas.get(position).GroupFlag;
        mCurrentSelectOption.GroupOffset = mDatas.get(position).GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, dismissListener);
        return true;
    }

    reOnDismissListener dismissListener = new reOnDismissListener();
    /**
     * On dismissal, makes page 801800 the top page again and re-attaches mHandler to its UI
     * listener, so later messages reach this fragment.
     */
    class reOnDismissListener implements DialogInterface.OnDismissListener
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            mPagerId = 801800;
            mBaseHandler = mHandler;
            PbUIManager uiManager = PbUIManager.getInstance();
            uiManager.registerTop(mPagerId);
            PbUIListener uiListener = uiManager.getUIListener(mPagerId);
            if (uiListener != null)
            {
                // 初始化后，注册Handler监听
                uiListener.regHandler(mBaseHandler);
            }
        }
    }

    /**
     * Redraws each windowed row whose contract matches mCurrentSelectOption, with the header
     * offset arithmetic of onHQDataPush; refreshSelfContractChange calls it. Does nothing before a
     * selection object exists.
     */
    private void selfColorSingleLineRefresh()
    {
        if (mCurrentSelectOption == null)
        {
            return;
        }
        View view = null;
        int start = mStartIndex;
        int end = mEndIndex;
        int firstVisible = mListViewRight.getFirstVisiblePosition();
        int lastVisible = mListViewRight.getLastVisiblePosition();
        int plus = 0;
        int headViewCount = mListViewRight.getHeaderViewsCount();
        if (headViewCount > 0)
        {
            if (firstVisible != 0)
                plus = 1;
            else
                plus = headViewCount;   // ItemPostion plus headerViewCount
        }
        else
        {
            start = Math.min(firstVisible, start);
            end = Math.max(lastVisible, end);
        }
        for (int i = start; i < mDatas.size() && i < end; i++)
        {
            PbNameTableItem item = mDatas.get(i);
            if (item == null)
            {
                continue;
            }
            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(item.ContractID) && mCurrentSelectOption.MarketID == item.MarketID)
            {
                int itemPos = i + plus - firstVisible;
                if (itemPos < 0)
                {
                    itemPos = 0;
                }
                view = mListViewRight.getChildAt(itemPos);
                mListAdapterRight.getView(i, view, mListViewRight);
            }
        }
    }

    /**
     * Resubscribes for the current window with a request built from scratch.
     */
    @Override
    public void requestHqPush()
    {
        requestData(null);
    }

    /**
     * Asks the server to sort every row of mDatas, not just the window: order 0 or 1, the column's
     * sort id, and the list of market/contract pairs. The query id lands in mRequestCode[1] so
     * onHQDataAllReturn can recognise the reply.
     */
    public void requestGeneralData(int order, int sortID)
    {
        PbJSONArray jsonArray = new PbJSONArray();
        PbJSONObject json;
        for (int i = 0; i < mDatas.size(); i++)
        {
            PbNameTableItem item = mDatas.get(i);
            json = new PbJSONObject();
            json.put("5", PbSTD.IntToString(item.MarketID), false);
            json.put("6", item.ContractID, false);
            jsonArray.add(json.getString());
        }

        PbJSONObject sortJson = new PbJSONObject();
        sortJson.put("2", PbSTD.IntToString(order), false);
        sortJson.put("3", PbSTD.IntToString(sortID), false);
        sortJson.put("4", jsonArray.getString(), true);

        if (null != mDatas && !mDatas.isEmpty() && null != mDatas.get(0))
        {
            // For sort ids 61 and 62 the request also carries a base type chosen from the first
            // row's market category, tested in this order; the first row stands for the whole
            // list.
            if (sortID == 61 || sortID == 62)
            {
                PbNameTableItem pbNameItem = mDatas.get(0);
                if (PbDataTools.isStockQH(pbNameItem.MarketID, pbNameItem.GroupFlag) ||
                        PbDataTools.isStockQHQiQuan(pbNameItem.MarketID, pbNameItem.GroupFlag) ||
                        PbDataTools.isStockGZQiQuan(pbNameItem.MarketID, pbNameItem.GroupFlag))
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "QH");
                }
                else if (PbDataTools.isStockWP(pbNameItem.MarketID, pbNameItem.GroupFlag))
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "WP");
                }
                else if (PbDataTools.isStockXH(pbNameItem.MarketID, pbNameItem.GroupFlag))
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "XH");
                }
                else if (PbDataTools.isStockZQ(pbNameItem.MarketID, pbNameItem.GroupFlag))
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "ZQ");
                }
                else if (PbDataTools.isStockQiQuan(pbNameItem.MarketID))
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "QQ");
                }
                else
                {
                    PbViewTools.setZDSortBaseType(sortJson, sortID, "OTHERS");
                }
            }
        }

        // This local jParam shadows the field of the same name, so the field is left unchanged.
        String jParam = sortJson.toJSONString();
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(801800, 801800, 30, jParam);
    }

    /**
     * Handles a click on column index: the other columns go back to unsorted, then this column
     * steps once. From unsorted the state becomes 4, shifts to 2 and requests order 1; the next
     * click gives 1 and order 0; the next gives 0 and restores the market's own order.
     */
    public void sortFieldById(int index, TextView view)
    {
        for (int i = 0; i < mTextViewBtnArray.length; i++)
        {
            if (index != i)
            {
                mCurrentButtonState[i] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[i]);
            }
        }
        if (mCurrentButtonState[index] == noSortState)
        {
            // Setting mOffSet before the shift makes the first click land on descendOrder; the
            // icon set here is replaced just below.
            mCurrentButtonState[index] = mOffSet;
            setDrawable(R.drawable.pb_list_down_clickable_icon, view);
        }
        mCurrentButtonState[index] = mCurrentButtonState[index]>> 1;
        if (mCurrentButtonState[index] == ascendOrder)
        {
            setDrawable(R.drawable.pb_zx_img_zdf, view);
            requestGeneralData(0,  mNeedSortFieldId[index]);
        }
        else if (mCurrentButtonState[index] == descendOrder)
        {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, view);
            requestGeneralData(1,  mNeedSortFieldId[index]);
        }
        else if (mCurrentButtonState[index] == noSortState)
        {
            setDrawable(R.drawable.pb_list_down_clickable_icon, view);
            loadELVData(mCurrentPosition);
            if (mCurrentItem != ALLINDEX)
            {
                ArrayList<PbNameTableItem> tables = mChildDataMap.get(mCurrentItem);
                if (tables != null)
                {
                    mDatas.clear();
                    mDatas.addAll(tables);
                }
                else if (tables == null)
                {
                    return;
                }
            }
            else
            {
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet())
                {
                    mDatas.addAll(entry.getValue());
                }
            }
            refreshDataList();
            requestData(null);
        }
    }

    /**
     * Maps a clicked header view to its column, with item2 as column 0 through item9 as column 7;
     * the eight views are looked up again on every click.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener
    {
        TextView[] textArrays = new TextView[9];
        @Override
        public void onClick(View v)
        {
            for (int i = 1; i < 9; i++)
            {
                String itemID = String.format("item%d", i + 1);
                textArrays[i - 1] = (TextView) contentView.findViewById(mActivity.getResources().
                        getIdentifier(itemID, "id", mActivity.getPackageName()));
                if (v.getId() == textArrays[i - 1].getId())
                {
                    sortFieldById((i - 1), textArrays[i - 1]);
                    return;
                }
            }
        }
    }

    /**
     * setCompoundDrawables only draws drawables whose bounds are set, so the bounds are taken from
     * the drawable's minimum size; the icon goes to the right of the text.
     */
    public void setDrawable(int downID, TextView view)
    {
        Drawable dr = getActivity().getResources().getDrawable(downID);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        view.setCompoundDrawables(null, null, dr, null);
    }

    /**
     * Sets the page id and handler used for quote traffic, allocates the two request slots, the
     * row list and the selection object, and builds the tabs; mBankMarketList is loaded only once.
     */
    @Override
    public void initData()
    {
        mPagerId = 801800;
        mBaseHandler = mHandler;
        mRequestCode = new int[2];
        mDatas = new ArrayList<PbNameTableItem>();
        mCurrentSelectOption = new PbCodeInfo();
        if (mBankMarketList == null)
            mBankMarketList = PbBankConfigBean.getInstance().getSettingList();
        initHeadLv();
    }

    @Override
    public void setMineHQCurrentIndex(int index)
    {
        mCurrentPosition = index;
    }

    /**
     * Only stores the index and raises a flag; the switch happens the next time onHiddenChanged
     * shows the fragment.
     */
    @Override
    public void showMineHQPageByIndex(int index)
    {
        mCurrentPosition = index;
        bMineHQShowFlag = true;
    }

    /**
     * Ignored unless the fragment is visible and embedded; otherwise switches market at once and
     * passes the current group name up to the parent.
     */
    @Override
    public void onMineHQTitleItemClick(int index)
    {
        if (this.isHidden() || (!mIsFromMyHQ))
            return;

        mCurrentPosition = index;
        procTitleClick(index);
        setMineHQMenuName(mCurrentItem);
    }

    private boolean bMineHQShowFlag = false;
    private boolean mIsFromMyHQ = false;
    private PbWoDeHangQingFragment mFatherFrag = null;

    /**
     * Marks the fragment as embedded in the parent quote page, which then receives group names
     * through setMineHQMenuName.
     */
    public void setFromMyHQ(boolean isMyHQ, PbWoDeHangQingFragment parent)
    {
        mIsFromMyHQ = isMyHQ;
        mFatherFrag = parent;
    }

    @Override
    protected void setMineHQMenuName(String menuName)
    {
        if (mFatherFrag != null && mIsFromMyHQ)
            mFatherFrag.setMineHQMenuName(menuName);
    }

    public void hideViews()
    {
        if (incl_head_titlebar != null)
            incl_head_titlebar.setVisibility(View.GONE);

        if (tabLayout != null)
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * One tab per configured bank market, labelled by mName in list order, so a tab's position
     * equals the market's position in the list.
     */
    private void initHeadLv()
    {
        mHeadList = new ArrayList<String>();
        //加入横向数据
        for (int i = 0; i < mBankMarketList.size(); i++)
        {
            mHeadList.add(mBankMarketList.get(i).mName);
        }
        // Tab click: resets grouping and every column's sort state, reloads the market, creates a
        // new adapter and subscribes, then scrolls to the top and puts the arrows in their
        // left-edge state.
        tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab, position) -> {
            // The side group menu is hidden only when a different tab is chosen.
            if (mCurrentPosition != position)
                lv_sliding_menu.setVisibility(View.GONE);
            resetToPos();
            mCurrentPosition = position;
            mChosedGroup = ALLINDEX;
            mCurrentItem = ALLINDEX;
            for (int j = 0; j < mTextViewBtnArray.length; j++)
            {
                mCurrentButtonState[j] = noSortState;
                setDownClickDrawable(mTextViewBtnArray[j]);
            }
            loadELVData(mCurrentPosition);
            mStartIndex = 0;
            mIsSetListTop = true;
            // With one group or none, the header's group label is hidden and mDatas keeps what
            // loadELVData left in it; with several, all groups are flattened under the ALLINDEX
            // label.
            if (mChildDataMap.size() <= 1)
            {
                showOrHidePublicHeaderLeftTV(View.INVISIBLE);
            }
            else
            {
                showOrHidePublicHeaderLeftTV(View.VISIBLE);
                updatePublicHeaderLeftTV(ALLINDEX);
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet())
                {
                    mDatas.addAll(entry.getValue());
                }
            }
            setAdapter();
            requestData(null);
            refreshDataList();
            resetToPos();
            onScrollToLeftEdge();
        });
    }


    /**
     * Does the same reset and reload as a tab click but keeps the existing adapter and
     * re-registers the header scroll view instead; module ids from the intent and the parent's
     * title clicks both lead here.
     */
    public void procTitleClick(int index)
    {
        if (mIsFromMyHQ)
            resetToPos();
        mCurrentPosition = index;
        mChosedGroup = ALLINDEX;
        mCurrentItem = ALLINDEX;
        for (int i = 0; i < mTextViewBtnArray.length; i++)
        {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }
        loadELVData(mCurrentPosition);
        clearHScrollView();
        if (mHScrollView != null)
            addHScrollView(mHScrollView);
        mStartIndex = 0;
        mIsSetListTop = true;
        if (mChildDataMap.size() <= 1)
        {
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
        }
        else
        {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            updatePublicHeaderLeftTV(ALLINDEX);
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet())
            {
                mDatas.addAll(entry.getValue());
            }
        }
        requestData(null);
        refreshDataList();
    }


    /**
     * Rebuilds mDatas, mChildDataMap and mTotalListItemNum for the market at the given position.
     * Module ids 604, 605 and 602 read paired market and code lists and store everything under
     * ALLINDEX; 601 loads nothing; any other id builds one group per titled menu.
     */
    private void loadELVData(int mCurrentPosition)
    {
        int i;
        mTotalListItemNum = 0;
        if (mDatas == null)
        {
            mDatas = new ArrayList<PbNameTableItem>();
        }
        else
        {
            mDatas.clear();
        }
        if (mChildDataMap == null)
        {
            mChildDataMap = new LinkedHashMap<String, ArrayList<PbNameTableItem>>();
        }
        else
        {
            mChildDataMap.clear();
        }

        if (null == mCUserMarketList)
        {
            mCUserMarketList = PbBankConfigBean.getInstance().getSettingList();
        }
        // The parameter shadows the field; the menu branch below reads this.mCurrentPosition
        // instead, which agrees because every caller passes the field.
        String id = mCUserMarketList.get(mCurrentPosition).mIds;
        if (String.valueOf(604).equalsIgnoreCase(id))
        {
            ArrayList<Short> marketList = PbBankConfigBean.getInstance().getYHZLMarketList();
            ArrayList<String> symbolList = PbBankConfigBean.getInstance().getYHZLCodeList();
            if (marketList != null && marketList.size() > 0)
            {
                // Market and code lists are paired by index, non-positive market ids are skipped,
                // and one market/code pair may yield several name-table items.
                for (i = 0; i < marketList.size(); i++)
                {
                    Short marketID = marketList.get(i);
                    if (marketID <= 0)
                    {
                        continue;
                    }
                    ArrayList<PbNameTableItem> tables;
                    tables = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, symbolList.get(i));
                    if (tables != null)
                    {
                        mDatas.addAll(tables);
                    }
                }
                // The entry is a copy, so clearing or refilling mDatas later leaves what the map
                // holds under ALLINDEX.
                mChildDataMap.put(ALLINDEX, new ArrayList<PbNameTableItem>(mDatas));
                mTotalListItemNum = mDatas.size();
            }
        }
        else if (String.valueOf(605).equalsIgnoreCase(id))
        {
            ArrayList<Short> marketList = PbBankConfigBean.getInstance().getMNJYMarketList();
            ArrayList<String> symbolList = PbBankConfigBean.getInstance().getMNJYCodeList();
            if (marketList != null && marketList.size() > 0)
            {
                for (i = 0; i < marketList.size(); i++)
                {
                    Short marketID = marketList.get(i);
                    if (marketID <= 0)
                    {
                        continue;
                    }
                    ArrayList<PbNameTableItem> tables;
                    tables = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, symbolList.get(i));
                    if (tables != null)
                    {
                        mDatas.addAll(tables);
                    }
                }
                mChildDataMap.put(ALLINDEX, new ArrayList<PbNameTableItem>(mDatas));
                mTotalListItemNum = mDatas.size();
            }
        }
        else if (String.valueOf(601).equalsIgnoreCase(id))
        {
            // nothing is loaded for this module
        }
        else if (String.valueOf(602).equalsIgnoreCase(id))
        {
            ArrayList<Short> marketList = PbFuturesConfigBean.getInstance().getZLHYMarketList();
            ArrayList<String> symbolList = PbFuturesConfigBean.getInstance().getZLHYCodeList();
            if (marketList != null && marketList.size() > 0)
            {
                for (i = 0; i < marketList.size(); i++)
                {
                    Short marketID = marketList.get(i);
                    if (marketID <= 0)
                    {
                        continue;
                    }
                    ArrayList<PbNameTableItem> tables;
                    tables = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, symbolList.get(i));
                    if (tables != null)
                    {
                        mDatas.addAll(tables);
                    }
                }
                mChildDataMap.put(ALLINDEX, new ArrayList<PbNameTableItem>(mDatas));
                mTotalListItemNum = mDatas.size();
            }
            else
                return;
        }
        else
        {
            // Each titled menu becomes one group: mDatas is cleared per menu, filled from its
            // rules by exact code, by group code or by whole market, then copied into the map. A
            // repeated title keeps the first menu's rows, so after the loop mDatas holds only the
            // last menu's rows and callers needing every group flatten the map.
            ArrayList<PbCUserMarketMenu> menu = mBankMarketList.get(this.mCurrentPosition).getMarketMenuList();
            for (i = 0; i < menu.size(); i++)
            {
                PbCUserMarketMenu userMarketMenu = menu.get(i);
                String title = userMarketMenu.mTitle;
                mDatas.clear();
                short marketID;
                if (title != null)
                {
                    for (PbCUserMarketMenuRule rule : userMarketMenu.mRules)
                    {
                        marketID = (short) PbSTD.StringToInt(rule.mMarketID);
                        if (marketID <= 0)
                        {
                            continue;
                        }
                        String category = rule.mCategory;
                        if (category.equalsIgnoreCase("MarketAndCode"))
                        {
                            ArrayList<PbNameTableItem> tables = PbHQDataManager.getInstance().getNameTableArrayByCode(marketID, rule.mCode);
                            if (tables != null)
                            {
                                mDatas.addAll(tables);
                            }
                        }
                        else if (category.equalsIgnoreCase("MarketAndGroup"))
                        {
                            ArrayList<PbNameTableItem> tables = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketID, rule.mGroupCode);
                            if (tables != null)
                            {
                                mDatas.addAll(tables);
                            }
                        }
                        else if (category.equalsIgnoreCase("Market"))
                        {
                            ArrayList<PbNameTableItem> tables = PbHQDataManager.getInstance().getNameTableArray(marketID);
                            if (tables != null)
                            {
                                mDatas.addAll(tables);
                            }
                        }
                    }
                    if (mChildDataMap.containsKey(title) == false)
                    {
                        mCopyDatas = new ArrayList<PbNameTableItem>();
                        mCopyDatas.addAll(mDatas);
                        mChildDataMap.put(title, mCopyDatas);
                        mTotalListItemNum += mCopyDatas.size();
                    }
                }
            }
        }
    }

    /**
     * Needs mListAdapterRight to exist already.
     */
    private void refreshDataList()
    {
        if (mIsSetListTop)
        {
            mListViewRight.setSelection(0);
            mIsSetListTop = false;
        }
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Acts only while the fragment is shown; embedded, it also hides the title bar and tabs and
     * reports the current group name to the parent.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (!this.isHidden())
        {
            onVisible();
            if (mIsFromMyHQ)
            {
                handleModuleIdInMyHQ();
                hideViews();
                setMineHQMenuName(mCurrentItem);
            }
            else
            {
                handleModuleId();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            onVisible();
            // Consumes the pending switch left by showMineHQPageByIndex exactly once.
            if (bMineHQShowFlag)
            {
                bMineHQShowFlag = false;
                procTitleClick(mCurrentPosition);
            }
            if (mIsFromMyHQ)
            {
                // 我的行情,隐藏栏目表和标题,resume时也需要处理
                handleModuleIdInMyHQ();
                hideViews();
                setMineHQMenuName(mCurrentItem);
                addHScrollView(mHScrollView);
                resetToPos();
            }
            else
            {
                handleModuleId();
            }
        }
    }

    /**
     * Keeps mDatas when it already has rows; otherwise reloads the market and fills mDatas from
     * mChosedGroup, falling back to ALLINDEX when that group is present but empty.
     */
    private void onVisible()
    {
        mPagerId = 801800;

        if ((mDatas != null) && (mDatas.size() > 0))
        {

        }
        else
        {
            loadELVData(mCurrentPosition);
        }

        if ((mDatas != null) && (mDatas.size() > 0))
        {

        }
        else
        {
            if (mChosedGroup == null)
            {
                mChosedGroup = ALLINDEX;
            }
            ArrayList<PbNameTableItem> tables = mChildDataMap.get(mChosedGroup);
            if (tables != null && tables.size() <= 0)
            {
                mChosedGroup = ALLINDEX;
                tables = mChildDataMap.get(mChosedGroup);
            }
            if ((tables != null) && (tables.size() > 0))
            {
                mDatas.addAll(tables);
            }
        }
        // The header and adapter are rebuilt only when the configured columns differ from the
        // cached copy; setHeadView reloads and flattens the rows again on its own.
        if (isHeadSettingBoolean())
        {
            setHeadView();
            setAdapter();
            updateNewTitle();
        }
        resetToPos();
        // Subscribes and redraws, then picks up a font setting changed while the fragment was
        // hidden.
        requestData(jParam);
        refreshDataList();
        checkIfRefreshForFontSwitch();
    }

    /**
     * Applies a module id carried in the intent extras, then replaces the intent so the same id is
     * not applied again on the next resume.
     */
    public void handleModuleId()
    {
        Intent intent;
        Bundle args;
        intent = mActivity.getIntent();
        args = intent.getExtras();
        if (args != null)
        {
            String moduleId = args.getString("moduleId");
            changeToModuleId(moduleId);
            if (TextUtils.isEmpty(moduleId) == false)
            {// 每次切换完模块ID,都会清空掉ModuleID
                mActivity.setIntent(new Intent());
            }
        }
    }

    /**
     * Applies the module id but leaves the intent in place; the prePos check in changeToModuleId
     * keeps the same id from switching markets twice.
     */
    public void handleModuleIdInMyHQ()
    {
        Intent intent = mActivity.getIntent();
        Bundle args = intent.getExtras();
        if (args != null)
        {
            String moduleId = args.getString("moduleId");
            changeToModuleId(moduleId);
        }
    }

    /**
     * Switches only when the id names a known market, differs from the last one requested and is
     * not already shown. Example: the id found at 2 with prePos -1 and mCurrentPosition 0 sets
     * prePos to 2 and calls procTitleClick(2).
     */
    public void changeToModuleId(String moduleId)
    {
        final int pos = getMarketPosition(moduleId);
        if (pos >= 0 && prePos != pos)
        {
            prePos = pos;

            if (mCurrentPosition != pos)
            {
                procTitleClick(pos);
            }
        }
    }

    /**
     * Linear case-insensitive search of the market list by mIds; returns -1 for an empty id or no
     * match, and the first match wins when ids repeat.
     */
    private int getMarketPosition(String moduleId)
    {
        int i;
        int pos = -1;
        if (TextUtils.isEmpty(moduleId))
        {
            return -1;
        }
        if (null == mCUserMarketList)
        {
            mCUserMarketList = PbBankConfigBean.getInstance().getSettingList();
        }
        for (i = 0; i < mCUserMarketList.size(); i++)
        {
            if (moduleId.equalsIgnoreCase(mCUserMarketList.get(i).mIds))
            {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns true when the configured columns differ from the cached copy in size or in any
     * element per isEQuqla, and also while no copy is cached.
     */
    private boolean isHeadSettingBoolean()
    {
        ArrayList<PbMyTitleSetting> titleSettingArray_DZ = PbBankConfigBean.getInstance().getTitleSettingArray_DZ();
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == titleSettingArray_DZ.size())
        {
            for (int i = 0; i < titleSettingArray_DZ.size(); i++)
            {
                if (!titleSettingArray_DZ.get(i).isEQuqla(mTitleSettingArray_DZ.get(i)))
                {
                    return true;
                }
            }
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * Caches the column settings and sizes the sort arrays to match, hides item2 to item9, then
     * fills item2 onward in setting order with name, width, right alignment, drop-down icon and
     * the sort id from sortType. A setting with an empty name leaves its view hidden but still
     * takes a column slot.
     */
    private void setHeadView()
    {
        int i = 0;
        mTitleSettingArray_DZ = PbBankConfigBean.getInstance().getTitleSettingArray_DZ();
        mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
        mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
        mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];
        mLeftArrow.setVisibility(View.INVISIBLE);
        // The left arrow starts hidden; the right arrow shows only when there are more than three
        // columns.
        if (mTitleSettingArray_DZ.size() > 3)
        {
            mRightArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        TextView view;
        String itemID;
        int index;
        for (i = 1; i <= 8; i++)
        {
            itemID = String.format("item%d", i + 1);
            view = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemID, "id", mActivity.getPackageName()));
            view.setVisibility(View.GONE);
        }

        int width;
        width = getRightHeadItemsWidth(mScreenSize.widthPixels);
        index = 2;
        for (PbMyTitleSetting title : mTitleSettingArray_DZ)
        {
            itemID = String.format("item%d", index);
            view = (TextView) mRightHead.findViewById(getResources().getIdentifier(itemID, "id", mActivity.getPackageName()));
            if (title.name != null && (!title.name.isEmpty()))
            {
                view.setText(title.name);
                view.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            view.setPadding(0, 0, 20, 0);

            Drawable dr = getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            view.setCompoundDrawables(null, null, dr, null);
            // Integer.valueOf throws NumberFormatException when sortType is not a decimal integer.
            mNeedSortFieldId[index - 2] = Integer.valueOf(title.sortType);
            mCurrentButtonState[index - 2] = noSortState;
            mTextViewBtnArray[index - 2] = view;
            index++;
        }
        for(TextView sortButton : mTextViewBtnArray){
            sortButton.setOnClickListener(new OnNeedSortFieldClickListener());
        }

        // Rows are reloaded here, and at every position but ZLHY_INDEX all groups are flattened
        // into mDatas.
        loadELVData(mCurrentPosition);
        if (mCurrentPosition != ZLHY_INDEX)
        {
            mDatas.clear();
            for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet())
            {
                mDatas.addAll(entry.getValue());
            }
        }
    }

    /**
     * Each call creates a new adapter over the same mDatas object, so rows only change through
     * that list followed by a notify.
     */
    private void setAdapter()
    {
        mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(), this, mDatas, false, 9, 21, mActivity);
        mListViewRight.setAdapter(mListAdapterRight);
    }

    private void updateNewTitle()
    {
        mListAdapterRight.updateNewTitle();
    }

    /**
     * Subscribes for the window starting at mStartIndex, at least REFRESH_ITEM_NUM rows long,
     * raising mEndIndex when needed. Example: start 30 and end 38 give end 45 and rows 30 to 44,
     * fewer at the list's end. A non-null jParam is sent as given instead of the request built
     * here; the id goes to mRequestCode[0].
     */
    private void requestData(String jParam)
    {
        // Nothing is sent for an empty list.
        if (null == mDatas || mDatas.size() <= 0)
        {
            return;
        }
        int startIndex = mStartIndex;
        ArrayList<PbNameTableItem> datas = new ArrayList<PbNameTableItem>();
        if (mEndIndex < startIndex + REFRESH_ITEM_NUM)
        {
            mEndIndex = startIndex + REFRESH_ITEM_NUM;
        }
        for (; startIndex < mDatas.size(); startIndex++)
        {
            if (startIndex >= mEndIndex)
            {
                break;
            }
            PbNameTableItem item = mDatas.get(startIndex);
            datas.add(item);
        }
        int i;
        PbJSONArray symbols;
        PbJSONObject json;
        PbNameTableItem item;
        symbols = new PbJSONArray();
        for (i = 0; i < datas.size(); i++)
        {
            item = datas.get(i);
            json = new PbJSONObject();
            json.put("2", PbSTD.IntToString(item.MarketID), false);
            json.put("3", item.ContractID, false);
            symbols.add(json.getString());
        }
        // Key 1 carries the symbol array and key 5 the field ids of the configured columns.
        json = new PbJSONObject();
        json.put("1", symbols.getString(), true);
        json.put("5", getHQSubscribeField(), true);
        if (null == jParam)
        {
            jParam = json.toJSONString();
        }
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801800,
                801800, 0,
                jParam);
        PbLog.i(TAG, jParam);
    }

    /**
     * Loads the column settings if setHeadView has not cached them yet and turns their ids into
     * the field list through PbViewTools.
     */
    private String getHQSubscribeField()
    {
        String fieldIDs;
        if (null == mTitleSettingArray_DZ)
        {
            mTitleSettingArray_DZ = PbBankConfigBean.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> subFields = new ArrayList<String>();
        for (PbMyTitleSetting setting : mTitleSettingArray_DZ)
        {
            subFields.add(setting.id);
        }
        fieldIDs = PbViewTools.getHQSubscribeFieldNoArray(subFields);
        return fieldIDs;
    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> options, int count)
    {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> options, int count)
    {

    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> options, int count)
    {

    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> options, int count)
    {

    }

    /**
     * Handles only the reply to the latest sort query (function 30 with the id in
     * mRequestCode[1]): its order replaces mDatas, the adapter is created if missing, and the
     * window is resubscribed since its rows changed. Replies to older sort queries no longer match
     * and are dropped.
     */
    @Override
    protected void onHQDataAllReturn(int pageId, int moduleId, int askId, int queryId, int requestId, int functionId, long orignalNotifyTime, int reservedID1,
                                     int reservedID2, JSONObject jsonObject)
    {
        if (null != jsonObject && (!jsonObject.isEmpty()))
        {
            PbLog.e("handleMessage", jsonObject.toJSONString());
            if (mRequestCode[1] == requestId && functionId == 30)
            {// 板块排序数据
                ArrayList<PbNameTableItem> datas = parseSortStockData(jsonObject);
                if (null != datas)
                {
                    mDatas.clear();
                    mDatas.addAll(datas);
                }
                if (null == mListAdapterRight)
                {
                    setAdapter();
                }
                mListAdapterRight.notifyDataSetChanged();
                requestData(null);
            }
        }
    }

    /**
     * Returns the rows of the first group in Data that has a Rank array, in server order, with
     * market id under 11 and symbol under 10. Returns null when no such group exists, but an empty
     * Rank yields an empty list, which then empties mDatas.
     */
    public ArrayList<PbNameTableItem> parseSortStockData(JSONObject jsonObject)
    {
        PbLog.i(TAG, "Start parseSortStockData");
        if (jsonObject == null)
        {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }
        JSONArray sortStockGroupArray = (JSONArray) jsonObject.get("Data");
        if (null == sortStockGroupArray)
        {
            PbLog.e(TAG, "end parseSortStockData no data recieved");
            return null;
        }
        int sortStockGroupCount = sortStockGroupArray.size();

        JSONArray rankArray;

        for (int i = 0; i < sortStockGroupCount; i++)
        {
            JSONObject rank = (JSONObject) sortStockGroupArray.get(i);
            rankArray = (JSONArray) rank.get("Rank");
            if (null == rankArray)
            {
                continue;
            }

            int count = rankArray.size();

            JSONObject item;

            ArrayList<PbNameTableItem> symbols = new ArrayList<PbNameTableItem>(count);

            for (int j = 0; j < count; j++)
            {
                item = (JSONObject) rankArray.get(j);
                short marketId = (short) PbSTD.StringToInt(item.getAsString("11"));
                String symbol = item.getAsString("10");
                // Known contracts reuse their name-table item; unknown ones get a bare item with
                // only market id and contract id set.
                PbNameTableItem tempItem = PbHQDataManager.getInstance().getNameTableItem(marketId, symbol);
                if (null == tempItem)
                {
                    tempItem = new PbNameTableItem();
                    tempItem.MarketID = marketId;
                    tempItem.ContractID = symbol;
                }
                symbols.add(tempItem);
            }
            PbLog.i(TAG, "end parseSortStockData");
            return symbols;
        }
        PbLog.i(TAG, "end parseSortStockData");
        return null;
    }

    /**
     * Returns the static group map that every instance shares.
     */
    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap()
    {
        return mChildDataMap;
    }

    /**
     * Resets every column to unsorted; if a different group was chosen, shows all groups flattened
     * for ALLINDEX or just that group, updates the label and resubscribes.
     */
    @Override
    public void slidingMenuItemChange(String groupName)
    {
        super.slidingMenuItemChange(groupName);
        for (int i = 0; i < mTextViewBtnArray.length; i++)
        {
            mCurrentButtonState[i] = noSortState;
            setDownClickDrawable(mTextViewBtnArray[i]);
        }
        if (this.mChosedGroup != groupName)
        {
            mChosedGroup = groupName;
            mCurrentItem = groupName;
            if (groupName.equals(ALLINDEX))
            {
                mDatas.clear();
                for (Map.Entry<String, ArrayList<PbNameTableItem>> entry : mChildDataMap.entrySet())
                {
                    mDatas.addAll(entry.getValue());
                }
            }
            else
            {
                ArrayList<PbNameTableItem> tables = mChildDataMap.get(mChosedGroup);
                if (tables == null)
                {
                    return;
                }
                mDatas.clear();
                mDatas.addAll(tables);
            }
            updatePublicHeaderLeftTV(mChosedGroup);
            requestData(null);
            refreshDataList();
        }
    }

    @Override
    protected void refreshSelfGroupChange()
    {

    }

    @Override
    protected void refreshSelfContractChange()
    {
        selfColorSingleLineRefresh();
    }

    /**
     * Push handling is detached while a finger drags the list and reattached once it settles, with
     * a resubscribe for the new window; a fling leaves it as the drag left it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                super.regHandler();
                requestData(null);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                super.unRegHandler();
                break;
            }
        }
    }

    /**
     * Converts list positions to mDatas indexes. When totalItemCount exceeds the row count a
     * header is assumed: at the top it takes one visible slot, otherwise the first row is
     * firstVisibleItem-1, so 6 with 10 visible gives window 5 to 15. mEndIndex is clamped to the
     * row count.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (null == mDatas)
        {
            return;
        }
        if (totalItemCount > mDatas.size())
        {// 有header或footer
            if (firstVisibleItem <= 0)
            {
                mStartIndex = 0;
                mEndIndex = visibleItemCount - 1;
            }
            else
            {
                mStartIndex = firstVisibleItem - 1;
                mEndIndex = visibleItemCount + mStartIndex;
            }
        }
        else
        {
            mStartIndex = firstVisibleItem;
            mEndIndex = firstVisibleItem + visibleItemCount;
        }
        if (mEndIndex > mDatas.size())
        {
            mEndIndex = mDatas.size();
        }
    }

    @Override
    public void onScrollStoped()
    {
    }

    /**
     * The arrows show in which directions more columns can be scrolled into view.
     */
    @Override
    public void onScrollToLeftEdge()
    {
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge()
    {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle()
    {
        mLeftArrow.setVisibility(View.VISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Same detach and reattach as vertical dragging, applied while the columns scroll
     * horizontally.
     */
    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType)
    {
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE)
        {
            super.regHandler();
        }
        else
        {
            super.unRegHandler();
        }
    }

    /**
     * Recreating the adapter applies the new theme colours to the rows; the first visible position
     * is kept across the swap.
     */
    @Override
    public void onThemeChanged()
    {
        super.onThemeChanged();

        initBaseViewColors();
        initViewColors();

        int pos = 0;
        if (mListViewRight != null)
            pos = mListViewRight.getFirstVisiblePosition();
        setAdapter();
        if (mListViewRight != null)
        {
            mListViewRight.initPullViewColors();
            mListViewRight.setSelection(pos);
        }
    }
}
