/*
 * Shows one quote list whose rows come from the launch bundle's type: index markets, configured
 * index-future or global markets, a sector's stocks, or configured stock groups (types 1–4, 5 and
 * 8). onPreCreated builds the views, fills mDatas from the quote data manager and builds the
 * header columns from the title config. While the screen is resumed it subscribes quotes for the
 * visible row window. For types 5 and 8, header taps cycle a per-column sort state and send
 * function-30 ranking queries. onHQDataAllReturn swaps mDatas for the ranked rows and
 * resubscribes. onHQQuotationPushResult and menu changes redraw single rows in place instead of
 * the whole list.
 */
package com.galrero.pbmobile.hq;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.config.system.PbStockIndexConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbThemeBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Gets quote callbacks from PbHQController, back and search clicks, vertical list scroll, row
 * long-press, horizontal header-scroll edge events, and the network auto-refresh hook
 * (requestHqPush).
 */
public class PbHQPaiXuActivity extends PbThemeBaseActivity implements PbHQListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,
        PbObserverCHScrollView.ScrollViewListener,
        PbAutoRefreshHqWithNetworkInter
{
    protected static final String TAG = "PbHQPaiXuActivity";
    public static final String ALLINDEX = "全部";
    /**
     * Smallest row window that requestData and requestZQStockInfo ask for. A window shorter than
     * this is widened to mStartIndex + 15.
     */
    private static final int REFRESH_ITEM_NUM = 15;

    private ImageView img_public_head_left_back;

    private ImageView img_public_head_right_search;
    private TextView tv_public_head_middle_name;

    private ImageView mLeftArrow, mRightArrow;

    /**
     * List with one header row ahead of the data rows, so data index j sits at list position j +
     * 1; the long-press and push-redraw code both subtract or add that one.
     */
    private PbTListView mLvPaiXu;
    private View mRoot;

    private PbTOfferHQRightListAdapter mListAdapterRight;
    private PbCHScrollView mHScrollView;

    protected List<PbCHScrollView> mHScrollViews = new ArrayList<>();

    /**
     * Row models shown by mListAdapterRight. After initData it is only changed in place with
     * clear/addAll and never reassigned, so the adapter's reference stays valid; every bulk change
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<PbNameTableItem> mDatas;

    public String mChosedGroup;

    /**
     * Request-number slots: [0] holds the last subscribe or base-data request, [1] the ranking of
     * the current rows (requestGeneralData), [2] the ranking by configured groups
     * (requestSortByGroup). onHQDataAllReturn accepts only slots 1 and 2.
     */
    public int[] mRequestCode;

    /**
     * Owner and receiver ids passed on every PbHQController call; initView and initData both set
     * them to the same page id.
     */
    private int mOwner;
    private int mReceiver;

    /**
     * Scratch reference, overwritten with each market's menu list while loops walk
     * mCUserMarketList.
     */
    private ArrayList<PbCUserMarketMenu> mMarketMenuList;                    //菜单列表
    /**
     * Set only by loadGeGuData (type 8 path); requestSortByGroup does nothing while it is null.
     */
    private ArrayList<PbCUserMarket> mCUserMarketList;                        //分组列表

    private PbSwitchFontView mSwitchFontView;

    ViewGroup mRightHead;
    /**
     * Column config the header was last built from; null until sortHeadView runs.
     * getHQSubscribeField and sortByOuter iterate it, so setHeadView must run before any quote
     * request.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ = null;
    private TextView[] mTextViewBtnArray;
    /**
     * Parallel per-column arrays sized by sortHeadView: index 0 is the first right column (view id
     * item2). The field id comes from the title's sortType.
     */
    private int mNeedSortFieldId[]; //某一列表头的按钮需要排序的字段id
    private int mCurrentButtonState[];
    /**
     * Per-column state is one of noSortState (0), descendOrder (1) or ascendOrder (2); mOffSet (4)
     * seeds the cycle in sortFieldById.
     */
    private int noSortState = 0;

    private static final int mAscendOrder = 0;    //正向排序:升序或降序
    private static final int mDescendOrder = 1;
    /**
     * Click cycle in sortFieldById: 0 → 4 >> 1 = 2 (ascendOrder, sent as sort order 0) → 2 >> 1 =
     * 1 (descendOrder, sent as order 1) → 1 >> 1 = 0 (unsorted again).
     */
    private int ascendOrder = 2;
    private int descendOrder = 1;
    private int mOffSet = 4;

    /**
     * Row window used for quote requests. onScroll sets it from the visible positions, and
     * requestData/requestZQStockInfo widen mEndIndex to at least 15 rows.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;

    /**
     * Row count recorded at the last request; onScroll clamps mEndIndex to one less than this.
     */
    private int mTotalListItemNum = 0;

    /**
     * Column count handed to the adapter, taken from the same config that setHeadView uses for
     * this type.
     */
    private int mItemNum;
    /**
     * Page type from the bundle's "KEY". Types 5 and 8 use the stock column config and get
     * clickable sort headers; every other type uses the index config.
     */
    private int mCurrentType = 1;

    private PbContractMenuWindow mContractMenuWindow; //底部弹窗
    /**
     * Single reused code object. Each long-press overwrites it, it is handed to the menu window,
     * and selfColorSingleLineRefresh uses it to find the rows to redraw.
     */
    private PbCodeInfo mCurrentSelectOption;

    private boolean mIsSelfStock = false;

    /**
     * Installed as mBaseHandler in initData; the quote callbacks post runnables on it so list and
     * adapter updates run on the handler's thread instead of the callback thread.
     */
    public PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message message)
        {
            Bundle bundle = message.getData();
            int functionNO = bundle.getInt("functionNO");
            int requestNO = bundle.getInt("requestNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            int what = message.what;

        }
    };

    /**
     * Redraws only the rows whose codes appear in the push, not the whole list. It scans from
     * min(first visible, mStartIndex) to max(last visible, mEndIndex) and matches each row against
     * datas by MarketID and case-insensitive ContractID.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> datas, int nFirst, int nSecond, int nThird, JSONObject jData)
    {
        if (datas == null)
        {
            return;
        }
        if (mHandler != null)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    int start = Math.min(mLvPaiXu.getFirstVisiblePosition(), mStartIndex);
                    int end = Math.max(mLvPaiXu.getLastVisiblePosition(), mEndIndex);
                    // mDatas is rechecked every pass because the runnable runs later than the
                    // callback that posted it.
                    for (int j = start; mDatas != null && j < mDatas.size() && j < end; j++)
                    {
                        PbNameTableItem item = mDatas.get(j);
                        if (item == null)
                            continue;

                        // Scans the pushed list backwards so a matched entry can be removed
                        // without shifting the entries still to be checked.
                        for (int i = datas.size() - 1; i >= 0; i--)
                        {
                            PbCodeInfo dataItem = datas.get(i);
                            if (dataItem == null)
                                continue;

                            if (item.MarketID == dataItem.MarketID
                                    && dataItem.ContractID.equalsIgnoreCase(item.ContractID))
                            {
                                // Converts data index to child index while allowing for the header
                                // row: with first visible position 3, row j = 4 sits at list
                                // position 5 and is child 5 - 3 = 2.
                                View v = mLvPaiXu.getChildAt(j - (mLvPaiXu.getFirstVisiblePosition() - 1));
                                // Rebinds the existing child view in place through the adapter, so
                                // no other row is rebuilt.
                                mListAdapterRight.getView(j, v, mLvPaiXu);

                                // Removing the match shrinks the caller's list so later rows scan
                                // fewer entries; a code pushed once redraws at most one row.
                                datas.remove(i);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int nFirst, int nSecond, int nThird, int nFourth,
                             JSONObject jData)
    {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> datas, int nDate)
    {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> datas, int nDate)
    {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> datas, int nDate)
    {

    }

    /**
     * Handles completion of the ranking queries. A matching function-30 reply replaces the rows
     * with the server's ranked order, then the quote subscription and base data are re-requested
     * for the new rows in the current window.
     */
    @Override
    public void onHQDataAllReturn(int nFirst, int nPos, int nCur, int nTail, final int nReqNo,
                                  final int nFunctionNo, long lReqId, int nStatus, int nBatchNo,
                                  final JSONObject jData)
    {
        if (mHandler != null)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if ((mRequestCode[1] == nReqNo) || (nReqNo == mRequestCode[2]))
                    {
                        if (nFunctionNo == 30)
                        {
                            ArrayList<PbNameTableItem> arrayList = parseSortStockData(jData);
                            // A reply with no usable ranking keeps the old rows, but the list is
                            // still notified and resubscribed.
                            if (arrayList != null)
                            {
                                mDatas.clear();
                                mDatas.addAll(arrayList);
                            }

                            mListAdapterRight.notifyDataSetChanged();

                            // 更新行情表排序结果后，重新请求当页信息
                            requestData(null);
                            // 请求证券相关数据
                            requestZQStockInfo(mDatas, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the contract menu for the pressed row. Empty lists were rejected above, so the index
     * is always position minus one for the header: position 3 → mDatas[2].
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mDatas == null || mDatas.isEmpty())
        {
            return false;
        }
        int indexInList = 0;
        if (mDatas.size() >= 1)
        {
            indexInList = position - 1; // 减掉头.
        }
        else
        {
            indexInList = position;
        }

        PbNameTableItem item = mDatas.get(indexInList);
        if (item == null)
        {
            return false;
        }
        // Copies identity and group fields into the shared selection object instead of passing the
        // row itself.
        mCurrentSelectOption.ContractID = item.ContractID;
        mCurrentSelectOption.ContractName = item.ContractName;
        mCurrentSelectOption.MarketID = item.MarketID;
        mCurrentSelectOption.GroupFlag = item.GroupFlag;
        mCurrentSelectOption.GroupOffset = item.GroupOffset;
        processItemLongClickMenu(mCurrentSelectOption, null);
        return true;
    }

    /**
     * Order matters: initView finds the list, title and header views that initData and loadData
     * write to, and the colors are applied once all views exist.
     */
    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_hq_listview_activity);
        initView();
        initData();
        initViewColors();
    }

    /**
     * Finds and wires the title bar, list and header views. It sizes the name column to 2/9 of the
     * screen width and the font switch to 1/9: on a 1080 px screen that is 240 px and 120 px.
     */
    public void initView()
    {
        mReceiver = 801107;
        mOwner = 801107;

        mRoot = findViewById(R.id.ll_hq_list);

        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);

        img_public_head_right_search = (ImageView) findViewById(R.id.img_public_head_right_search);

        tv_public_head_middle_name = (TextView) findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);

        img_public_head_left_back.setOnClickListener(this);
        img_public_head_left_back.setVisibility(View.VISIBLE);

        img_public_head_right_search.setOnClickListener(this);
        img_public_head_right_search.setVisibility(View.VISIBLE);

        mLvPaiXu = (PbTListView) findViewById(R.id.listView1);
        mLvPaiXu.setOnScrollListener(this);
        mLvPaiXu.setonRefreshListener(onRefresh);
        mLeftArrow = (ImageView) findViewById(R.id.pb_market_left_arrow);
        mRightArrow = (ImageView) findViewById(R.id.pb_market_right_arrow);

        // Hidden at start because the header scroll starts at its left edge; the scroll-edge
        // callbacks update it afterwards.
        mLeftArrow.setVisibility(View.INVISIBLE);

        mRightHead = (ViewGroup) findViewById(R.id.hv_head);

        //更改宽度
        int width = PbViewTools.getScreenSize(this).widthPixels;
        View name = findViewById(R.id.item1);
        ViewGroup.LayoutParams layoutParams1 = name.getLayoutParams();
        layoutParams1.width = width * 2 / 9;
        name.setLayoutParams(layoutParams1);

        int quoteWidth = width * 1 / 9;
        initSwitchFontView(quoteWidth);

        resetRightHeadItemsLayout();

        mHScrollView = (PbCHScrollView) findViewById(R.id.horizontalScrollView_qh);
        addHViews(mHScrollView);
    }

    /**
     * The font switch listener relays out the header and redraws rows; it only fires on user
     * action, after initData has created the adapter.
     */
    private void initSwitchFontView(final int quoteWidth)
    {
        mSwitchFontView = (PbSwitchFontView) findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(quoteWidth);
        mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

    /**
     * Also called from onResume and onThemeChanged. It needs mListAdapterRight, so it cannot run
     * before initData.
     */
    private void refreshForFontSwitch() {
        resetRightHeadItemsLayout();
        mListAdapterRight.notifyDataSetChanged();
    }


    /***
     * 按当前字号设置重新调整右侧表头的宽度和字号
     */
    private void resetRightHeadItemsLayout()
    {
        // Applies to every TextView child of mRightHead. Font size is a pixel value from the
        // elder-style or normal dimension, truncated to int.
        int screenWidth = PbViewTools.getScreenSize(this).widthPixels;
        int newWidth = getRightHeadItemsWidth(screenWidth);
        for (int i=0 ;i<mRightHead.getChildCount();i++) {
            View child = mRightHead.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                ViewGroup.LayoutParams layoutParams1 = textView.getLayoutParams();
                layoutParams1.width = newWidth;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (PbThemeManager.getInstance().isElderStyle() ?
                        getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font) :
                        getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font)));
                textView.setLayoutParams(layoutParams1);
            }
        }
    }

    /***
     * 右侧表头各items的宽度
     */
    public int getRightHeadItemsWidth(int screenWidth)
    {
        // Example on a 1080 px screen: 360 px per column with big-font or elder style, 240 px
        // otherwise.
        if (PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle()) {
            return screenWidth * 3 / 9;
        } else {
            return screenWidth * 2 / 9;
        }
    }

    /**
     * Colors the title bar, list background and all header captions. The loop covers item2 through
     * item23, so the layout must contain all 22 of those TextViews or findViewById returns null.
     */
    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_hq_list, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.head_rightlist, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item1, "c_1_7");

        for (int i = 1; i < 23; i++)
        {
            String name = String.format("item%d", i + 1);
            TextView button = (TextView) findViewById(getResources().getIdentifier(name,
                    "id", getPackageName()));
            button.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.listView1, "c_4_1");
    }

    /**
     * Needs a "STOCKBUNDLE" parcelable Bundle extra with an int "KEY", otherwise the page cannot
     * pick a type. It creates the row list and request slots before loadData fills them.
     */
    public void initData()
    {
        mPagerId = 801107;
        mBaseHandler = mHandler;
        mReceiver = 801107;
        mOwner = 801107;

        mDatas = new ArrayList<PbNameTableItem>();
        mRequestCode = new int[3];

        Intent intent = getIntent();
        Bundle bundle = (Bundle) intent.getParcelableExtra("STOCKBUNDLE");
        int nType = bundle.getInt("KEY");

        mCurrentType = nType;

        // The column count must come from the same config choice as setHeadView, so adapter
        // columns and header columns line up.
        if (mCurrentType == 5 || mCurrentType == 8)
        {
            mItemNum = PbStockConfigBean.getInstance().getTitleSettingArray_DZ().size();
        } else
        {
            mItemNum = PbStockIndexConfigBean.getInstance().getTitleSettingArray_DZ().size();
        }
        mListAdapterRight = new PbTOfferHQRightListAdapter(
                this.getApplicationContext(), this, mDatas, false,
                mItemNum, mOwner, this);
        mLvPaiXu.setAdapter(mListAdapterRight);

        loadData();

        // Created after loadData; nothing on the load path reads it, and long-press is the first
        // use.
        mCurrentSelectOption = new PbCodeInfo();

        initQuickMenu();

        mLvPaiXu.setOnItemLongClickListener(this); // 长按弹出合约菜单.
    }


    /**
     * Starts the initial sort for type 8. It finds the column whose title id equals sortStr and
     * seeds its state so sortFieldById's shift lands on the wanted step. Example: isAscendOrder
     * true seeds 2, the shift gives 1 (descendOrder, order 1); false seeds 0, giving 4 >> 1 = 2
     * (ascendOrder, order 0).
     */
    public void sortByOuter(String sortStr, boolean isAscendOrder, final int fromType)
    {
        int index = 0;
        for (PbMyTitleSetting title : mTitleSettingArray_DZ)
        {
            String titleID = sortStr;
            if (title.id.equalsIgnoreCase(titleID))
            {
                // Column index maps to view id item(index + 2) because item1 is the name column.
                String name = String.format("item%d", index + 2);

                TextView button =
                        (TextView) mRightHead.findViewById(getResources().getIdentifier(name,
                                "id",
                                getPackageName()));

                if (isAscendOrder)
                {
                    mCurrentButtonState[index] = ascendOrder;
                }
                else
                {
                    mCurrentButtonState[index] = noSortState;
                }

                sortFieldById(index, button);

                break;
            }
            else
            {
                // Each column checked before the match sends a group ranking with the fixed order
                // and field tied to fromType. If no title id matches, one such request goes out
                // per column.
                switch (fromType)
                {
                    case 0:
                        requestSortByGroup(1, 62);
                        break;
                    case 3:
                        requestSortByGroup(1, 65);
                        break;
                    case 6:
                        requestSortByGroup(1, 1021);
                        break;
                    case 101:
                        requestSortByGroup(0, 62);
                        break;
                }
            }
            index++;
        }
    }

    /**
     * Maps the bundle's TOP_FIELD_ID to a title id and direction; other values start no sort.
     */
    private void initGeGuPaiXu(int sortType)
    {
        switch (sortType)
        {
            case 0:
                sortByOuter("23", true, 0);
                break;
            case 3:
                sortByOuter("25", true, 3);
                break;
            case 6:
                sortByOuter("15", true, 6);
                break;
            case 101:
                sortByOuter("23", false, 101);
                break;
        }
    }

    /**
     * 按分组规则请求排序数据.
     */
    public void requestSortByGroup( int sortOrder, int sortFieldId)
    {
        ArrayList<PbCUserMarketMenuRule> rules = new ArrayList<>();
        if (mCUserMarketList == null)
        {
            return;
        }
        int nSize = mCUserMarketList.size();
        for (int i = 0; i < nSize; i++)
        {
            final PbCUserMarket cUserMarket = mCUserMarketList.get(i);
            mMarketMenuList = cUserMarket.getMarketMenuList();
            int size = mMarketMenuList.size();
            for (int j = 0; j < size; j++)
            {
                PbCUserMarketMenu menu = mMarketMenuList.get(j);
                rules.addAll(menu.mRules);
            }
        }

        requestGeneralDataByGroup(rules, sortOrder, sortFieldId);
    }

    /**
     * Request JSON: "2" = sort order, "3" = sort field, "4" = array of {"5": market id, "7": group
     * offset looked up from the market and group code}. An empty rule list still sends an empty
     * array. The request number goes to slot 2.
     */
    public void requestGeneralDataByGroup( ArrayList<PbCUserMarketMenuRule> mRules, int sortOrder, int sortField)
    {
        PbJSONArray jContractsArray = new PbJSONArray();

        PbJSONObject requestObject = new PbJSONObject();    //请求的行情
        requestObject.put("2", PbSTD.IntToString(sortOrder), false);
        requestObject.put("3", PbSTD.IntToString(sortField), false);
        int count = mRules.size();
        for (int i = 0; i < count; i++)
        {
            PbCUserMarketMenuRule rule = mRules.get(i);
            PbJSONObject contract = new PbJSONObject();
            contract.put("5", rule.mMarketID, false);
            int groupOffset = PbHQDataManager.getInstance()
                    .getMarketGroupOffset(
                            (short) PbSTD.StringToInt(rule.mMarketID),
                            rule.mGroupCode);
            contract.put("7", groupOffset + "", false);
            jContractsArray.add(contract.getString());
        }
        requestObject.put("4", jContractsArray.getString(), true);
        String strRequest = requestObject.toJSONString(); // 发起请求
        mRequestCode[2] = PbHQController.getInstance().HQQueryGeneralData(mOwner, mReceiver, 30,
                strRequest);
    }

    /**
     * Fills mDatas and the title for mCurrentType. Types 1, 2 and the default load one market's
     * index rows. Types 3 and 4 load the distinct markets of a configured code list. Type 5 loads
     * a sector's stocks. Type 8 loads configured groups and starts the initial sort.
     */
    private void loadData()
    {
        switch (mCurrentType)
        {
            case 1: // 上证指数
                tv_public_head_middle_name.setText(getString(R.string.IDS_shangzzhizhu));
                processStockGuZhi(mCurrentType, 1000);
                break;
            case 2: // 深证指数
                tv_public_head_middle_name.setText(getString(R.string.IDS_szzhishu));
                processStockGuZhi(mCurrentType, 1001);
                break;
            case 4: // 全球
                tv_public_head_middle_name.setText(getString(R.string.IDS_quanqiu));
                ArrayList<PbCodeInfo> codes = PbStockConfigBean.getInstance().getGuZhiQQArray();
                ArrayList<String> markets = new ArrayList<String>();
                // Collects distinct market ids as strings in first-seen order, so each market's
                // name table is read once even when many codes share it.
                for (int i = 0; (codes != null) && (i < codes.size()); i++)
                {
                    PbCodeInfo code = codes.get(i);
                    if (!markets.contains(PbSTD.IntToString(code.MarketID)))
                    {
                        markets.add(PbSTD.IntToString(code.MarketID));
                    }
                }

                processOtherGuZhi(mCurrentType, markets);
                break;
            case 3: // 股指期货

                tv_public_head_middle_name.setText(getString(R.string.IDS_gzqh));
                ArrayList<PbCodeInfo> codes2 = PbStockConfigBean.getInstance().getGNZhiGZQHArray();
                ArrayList<String> markets2 = new ArrayList<String>();
                for (int i = 0; (codes2 != null) && (i < codes2.size()); i++)
                {
                    PbCodeInfo code = codes2.get(i);
                    if (!markets2.contains(PbSTD.IntToString(code.MarketID)))
                    {
                        markets2.add(PbSTD.IntToString(code.MarketID));
                    }
                }

                processOtherGuZhi(mCurrentType, markets2);
                break;

            case 8:
                Bundle bundle2 = (Bundle) getIntent().getParcelableExtra("STOCKBUNDLE");
                String topName = bundle2.getString("TOP_FIELD_NAME");
                bundle2.getShort("TOP_FIELD_SORTFIELED");
                short paixuFildId = bundle2.getShort("TOP_FIELD_ID");

                tv_public_head_middle_name.setText(topName);
                // Cleared first because loadData also runs when a column returns to unsorted, and
                // old rows must not stay.
                mDatas.clear();

                ArrayList<PbNameTableItem> itemsArrayList2 = loadGeGuData();
                if (itemsArrayList2 != null)
                {
                    mDatas.addAll(itemsArrayList2);
                }

                // Type 8 builds its header here, because onResume skips setHeadView for this type
                // and initGeGuPaiXu needs the columns and sort arrays.
                setHeadView();
                initGeGuPaiXu(paixuFildId);

                break;
            case 5:
                Bundle bundle1 = (Bundle) getIntent()
                        .getParcelableExtra("STOCKBUNDLE");
                String bkCode = bundle1.getString("BKCODE");
                String bkName1 = bundle1.getString("BKNAME");

                ArrayList<PbCodeInfo> temtReocrder = PbGlobalData.getInstance().getZQBKStocks(bkCode);

                tv_public_head_middle_name.setText(bkName1);
                mDatas.clear();
                // Each sector code may resolve to several name-table items; codes with no entry
                // are skipped.
                for (int i = 0; (temtReocrder != null) && (i < temtReocrder.size()); i++)
                {
                    PbCodeInfo record = temtReocrder.get(i);
                    ArrayList<PbNameTableItem> stock = PbHQDataManager.getInstance()
                            .getNameTableArrayByCode(record.MarketID, record.ContractID);
                    if (stock != null)
                    {
                        mDatas.addAll(stock);
                    }
                }
                mListAdapterRight.notifyDataSetChanged();
                break;
            default:
                tv_public_head_middle_name.setText(getString(R.string.IDS_shangzzhizhu));
                PbStockConfigBean.getInstance().getGuZhiQQArray();
                processStockGuZhi(mCurrentType, 1001);

                break;
        }
    }

    /**
     * Side effect: stores the configured market list in mCUserMarketList, which requestSortByGroup
     * relies on. Returns null when no config exists and an empty list when nothing matches.
     */
    public ArrayList<PbNameTableItem> loadGeGuData()
    {
        ArrayList<PbNameTableItem> itemsArrayList = new ArrayList<PbNameTableItem>();

        mCUserMarketList = PbStockConfigBean.getInstance().getSettingList();

        if (mCUserMarketList == null)
        {
            return null;
        }
        int nMarketSize = mCUserMarketList.size();
        for (int i = 0; i < nMarketSize; i++)
        {
            final PbCUserMarket cUserMarket = mCUserMarketList.get(i);
            String marketName = cUserMarket.mName;

            mMarketMenuList = cUserMarket.getMarketMenuList();
            int nSize = mMarketMenuList.size();
            for (int j = 0; j < nSize; j++)
            {
                PbCUserMarketMenu menu = mMarketMenuList.get(j);

                for (PbCUserMarketMenuRule menuRule : menu.mRules)
                {
                    short marketId = (short) PbSTD.StringToInt(menuRule.mMarketID);

                    // Rules whose market id parses to zero or less are skipped.
                    if (marketId > 0)
                    {
                        String categoryString = menuRule.mCategory;
                        // Category is compared case-insensitively: "MarketAndCode" loads by code,
                        // "MarketAndGroup" by group, "Market" the whole market; any other category
                        // adds nothing.
                        if (categoryString.equalsIgnoreCase("MarketAndCode"))
                        {
                            ArrayList<PbNameTableItem> dataArray = PbHQDataManager
                                    .getInstance().getNameTableArrayByCode(marketId,
                                            menuRule.mCode);
                            if (dataArray != null)
                            {
                                itemsArrayList.addAll(dataArray);
                            }
                        }
                        else if (categoryString
                                .equalsIgnoreCase("MarketAndGroup"))
                        {
                            ArrayList<PbNameTableItem> dataArray = PbHQDataManager
                                    .getInstance().getNameTableArrayByGroup(marketId,
                                            menuRule.mGroupCode);
                            if (dataArray != null)
                            {
                                itemsArrayList.addAll(dataArray);
                            }
                        }
                        else if (categoryString.equalsIgnoreCase("Market"))
                        {
                            ArrayList<PbNameTableItem> dataArray = PbHQDataManager
                                    .getInstance().getNameTableArray(marketId);
                            if (dataArray != null)
                            {
                                itemsArrayList.addAll(dataArray);
                            }
                        }
                    }
                }
            }
        }
        return itemsArrayList;
    }

    /**
     * Type 8 skips the header and requests here because its header was built in loadData, and its
     * rows are resubscribed when the sort reply arrives.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mCurrentType != 8)
        {
            setHeadView();
            requestData(null);
            requestZQStockInfo(mDatas, null);
        }
        // Registered on resume and removed on pause, so quote callbacks reach this page only while
        // it is in the foreground.
        PbHQController.getInstance().addHQListener(this);
        // Runs after setHeadView so resetRightHeadItemsLayout's font-aware width replaces the
        // fixed 2/9 width that sortHeadView sets.
        refreshForFontSwitch();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PbHQController.getInstance().removeHQListener(this);
    }

    /**
     * Edge callbacks from the header scroll view show an arrow only on a side where more columns
     * are hidden.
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

    @Override
    public void onScrollStoped()
    {

    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType)
    {

    }

    /**
     * Records the visible window for the next request. Example: first 10, 8 visible, 15 rows last
     * recorded → end 18 clamped to 14.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        mStartIndex = firstVisibleItem;
        mEndIndex = firstVisibleItem + visibleItemCount;
        if (mEndIndex >= mTotalListItemNum)
        {
            mEndIndex = mTotalListItemNum - 1;
        }
    }

    /**
     * Pull-to-refresh waits one second off the UI thread, then on the UI thread resubscribes the
     * window, redraws and ends the refresh indicator. Base data is not re-queried here.
     */
    private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        Thread.sleep(1000);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    // 重新请求行情
                    requestData(null);
                    mListAdapterRight.notifyDataSetChanged();
                    mLvPaiXu.onRefreshComplete();
                }
            }.execute(null, null, null);
        }
    };

    /**
     * 初始化二维动态表头
     */
    private void setHeadView()
    {
        mRightHead = (LinearLayout) findViewById(R.id.hv_head);
        // 初始化表头数据数组
        ArrayList<PbMyTitleSetting> titleSet = null;
        if (mCurrentType == 5 || mCurrentType == 8)
        {
            titleSet = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();
        } else
        {
            titleSet = PbStockIndexConfigBean.getInstance().getTitleSettingArray_DZ();
        }

        if (mTitleSettingArray_DZ != null
                && mTitleSettingArray_DZ.size() == titleSet.size())
        {
            boolean isEqual = true;
            for (int i = 0, size = titleSet.size(); i < size; i++)
            {
                PbMyTitleSetting newTitle = titleSet.get(i);
                PbMyTitleSetting oldTitle = mTitleSettingArray_DZ.get(i);
                if (!newTitle.isEQuqla(oldTitle))
                {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual)
            {
                return;
            }
        }

        sortHeadView();
    }

    /**
     * Recreates the per-column arrays, so every column's sort state restarts at unsorted. It hides
     * all right header items, then shows one per title at item(n + 1).
     */
    private void sortHeadView()
    {
        if (mCurrentType == 5 || mCurrentType == 8)
        {
            mTitleSettingArray_DZ = PbStockConfigBean.getInstance()
                    .getTitleSettingArray_DZ();
        } else
        {
            mTitleSettingArray_DZ = PbStockIndexConfigBean.getInstance()
                    .getTitleSettingArray_DZ();
        }

        int size = mTitleSettingArray_DZ.size();
        mTextViewBtnArray = new TextView[size];
        mNeedSortFieldId = new int[size];
        mCurrentButtonState = new int[size];

        // 如果只有3个显示项.则没有左右翻页箭头
        if (size == 3)
        {
            mLeftArrow.setVisibility(View.INVISIBLE);
            mRightArrow.setVisibility(View.INVISIBLE);
        }

        // 隐藏表头
        for (int i = 1; i <= mRightHead.getChildCount(); i++)
        {
            String name = String.format("item%d", i + 1);

            TextView textView = (TextView) mRightHead.findViewById(getResources().getIdentifier(
                    name, "id", getPackageName()));
            textView.setVisibility(View.GONE);
        }
        // 显示mTitleSettingArray_DZ个表头.
        int count = 0;
        for (PbMyTitleSetting title : mTitleSettingArray_DZ)
        {
            count++;
            String name = String.format("item%d", count + 1);
            TextView textView = (TextView) mRightHead.findViewById(getResources().getIdentifier(
                    name, "id", getPackageName()));
            String textStr = title.name;

            // A title with an empty name keeps its view hidden, but the view still gets width and,
            // for types 5/8, a sort slot.
            if ((textStr != null) && !textStr.isEmpty())
            {
                textView.setText(textStr);
                textView.setVisibility(View.VISIBLE);
            }

            int screenWidth = PbViewTools.getScreenSize(this).widthPixels;
            // Fixed 2/9 width; refreshForFontSwitch later replaces it with the font-aware width.
            textView.getLayoutParams().width = screenWidth * 2 / 9;
            textView.setGravity(Gravity.RIGHT
                    | Gravity.CENTER_VERTICAL);

            if ((mCurrentType == 5)
                    || (mCurrentType == 8))
            {

                Drawable down = getResources().getDrawable(
                        R.drawable.pb_self_xiala);
                down.setBounds(0, 0, down.getMinimumWidth(),
                        down.getMinimumHeight());
                textView.setCompoundDrawables(null, null, down, null);
                // Parses sortType as an integer, so a non-numeric value throws here.
                mNeedSortFieldId[count - 1] = Integer.valueOf(title.sortType);

                mCurrentButtonState[count - 1] = noSortState;
                mTextViewBtnArray[count - 1] = textView;
            }
        }
        if ((mCurrentType == 5)
                || (mCurrentType == 8))
        {
            // Only types 5 and 8 fill mTextViewBtnArray, so only they get sortable headers.
            for (int i = 0, length = mTextViewBtnArray.length; i < length; i++)
            {
                mTextViewBtnArray[i]
                        .setOnClickListener(new OnNeedSortFieldClickListener());
            }
        }
    }

    /**
     * Resolves the tapped header view to its column by comparing ids against item2..item23. The
     * views are looked up again on each click.
     */
    class OnNeedSortFieldClickListener implements View.OnClickListener
    {
        // 控制点击列表头的变量
        TextView textArrays[] = new TextView[23];

        // 点击列表头的后执行这个方法。
        @Override
        public void onClick(View view)
        {
            for (int i = 1; i < 23; i++)
            {
                String name = String.format("item%d", i + 1);
                textArrays[i - 1] = (TextView) mRightHead.findViewById(getResources()
                        .getIdentifier(name, "id", getPackageName()));
                if (view.getId() == textArrays[i - 1].getId())
                {
                    TextView textView = textArrays[i - 1];

                    // Column index is i - 1, matching mCurrentButtonState and mNeedSortFieldId.
                    sortFieldById(i - 1, textView);
                    if (mCurrentType == 8)
                    {
                        // Type 8 swaps the bundle-supplied title for a fixed caption once the user
                        // sorts manually.
                        tv_public_head_middle_name.setText("个股排序");
                    }
                    break;
                }
            }
        }

    }

    /**
     * 解析服务器返回结果
     */
    public ArrayList<PbNameTableItem> parseSortStockData(final JSONObject jData)
    {
        PbLog.i(TAG, "Start parseSortStockData");
        if (jData == null)
        {
            PbLog.e(TAG, "Start parseSortStockData no data recieved");
            return null;
        }
        ArrayList<PbNameTableItem> arrayList = null;
        Object dataObject = jData.get("Data");
        if (dataObject != null)
        {
            JSONArray dataArray = (JSONArray) dataObject;
            for (int i = 0, length = dataArray.size(); i < length; i++)
            {
                JSONObject record = (JSONObject) dataArray.get(i);
                JSONArray rankArray = (JSONArray) record.get("Rank");
                if (rankArray == null)
                    continue;

                int rankSize = rankArray.size();
                arrayList = new ArrayList<PbNameTableItem>(rankSize);
                for (int j = 0; j < rankSize; j++)
                {
                    JSONObject rankObject = (JSONObject) rankArray.get(j);
                    short marketID = (short) PbSTD.StringToInt(rankObject.getAsString("11"));
                    String contractID = rankObject.getAsString("10");
                    PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(
                            marketID, contractID);

                    if (nameTableItem == null)
                    {
                        nameTableItem = new PbNameTableItem();
                        nameTableItem.MarketID = marketID;
                        nameTableItem.ContractID = contractID;
                    }

                    arrayList.add(nameTableItem);
                }
                break;
            }
            PbLog.i(TAG, "end parseSortStockData");
            return arrayList;
        }
        PbLog.e(TAG, "end parseSortStockData no data recieved");
        return null;
    }

    /**
     * Subscribes quotes for the current row window only. A non-null respoonse string is sent as-is
     * instead of the built JSON. The request number goes to slot 0.
     */
    private void requestData(String respoonse)
    {
        if (mDatas == null || mDatas.size() <= 0)
        {
            return;
        }

        ArrayList<PbNameTableItem> stockArrayList = new ArrayList<>();
        // Widens the window persistently. Example: start 20, end 25 → end 35; with 30 rows, items
        // 20..29 are requested.
        if ((mEndIndex) < (mStartIndex + REFRESH_ITEM_NUM))
        {
            mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
        }

        mTotalListItemNum = mDatas.size();
        for (int i = mStartIndex; (i < mTotalListItemNum) && (i < mEndIndex); i++)
        {
            stockArrayList.add(mDatas.get(i));
        }

        PbJSONArray jContractsArray = new PbJSONArray();
        for (int i = 0, count = stockArrayList.size(); i < count; i++)
        {
            PbNameTableItem item = stockArrayList.get(i);
            PbJSONObject contract = new PbJSONObject();
            // Subscribe JSON: "1" = array of {"2": market, "3": contract}, "5" = the field list
            // derived from the current columns.
            contract.put("2", PbSTD.IntToString(item.MarketID), false);
            contract.put("3", item.ContractID, false);
            jContractsArray.add(contract.getString());
        }
        PbJSONObject requestObject = new PbJSONObject();
        requestObject.put("1", jContractsArray.getString(), true);
        requestObject.put("5", getHQSubscribeField(), true);
        String strRequest = respoonse;
        if (strRequest == null)
        {
            strRequest = requestObject.toJSONString();
        }
        // 发起请求
        PbLog.d("HQPush request");
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver,
                0, strRequest);
        PbLog.i(TAG, strRequest);
    }

    /**
     * Lists the column title ids in header order and lets PbViewTools turn them into the subscribe
     * field string; needs mTitleSettingArray_DZ to be set.
     */
    private String getHQSubscribeField()
    {
        ArrayList<String> fieldIDs = new ArrayList<>();
        for (PbMyTitleSetting title : mTitleSettingArray_DZ)
        {
            String filedID = title.id;
            fieldIDs.add(filedID);
        }

        return PbViewTools.getHQSubscribeFieldNoArray(fieldIDs);
    }

    /**
     * Queries base data (function 2) for the window of the given list with the same windowing as
     * requestData. JSON: "2" = array of {"3": market, "4": contract}. Its request number also
     * lands in slot 0, replacing the subscribe's number.
     */
    public void requestZQStockInfo(ArrayList<PbNameTableItem> arrayList, String response)
    {
        if (arrayList == null || arrayList.size() <= 0)
        {
            return;
        }

        ArrayList<PbNameTableItem> stockArrayList = new ArrayList<PbNameTableItem>();
        if ((mEndIndex) < (mStartIndex + REFRESH_ITEM_NUM))
        {
            mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
        }

        mTotalListItemNum = arrayList.size();
        for (int i = mStartIndex; (i < mTotalListItemNum) && (i < mEndIndex); i++)
        {
            stockArrayList.add(arrayList.get(i));
        }

        PbJSONArray jContractsArray = new PbJSONArray();

        for (int i = 0, count = stockArrayList.size(); i < count; i++)
        {
            PbNameTableItem item = stockArrayList.get(i);
            PbJSONObject contract = new PbJSONObject();
            contract.put("3", PbSTD.IntToString(item.MarketID), false);
            contract.put("4", item.ContractID, false);
            jContractsArray.add(contract.getString());
        }

        PbJSONObject requestObject = new PbJSONObject();
        requestObject.put("2", jContractsArray.getString(), true);

        String strRequest = response;
        if (strRequest == null)
        {
            strRequest = requestObject.toJSONString();
        }
        // 发起请求
        PbLog.d("HQPush request");
        mRequestCode[0] = PbHQController.getInstance().HQQueryBaseData(mOwner, mReceiver, 2,
                strRequest);
        PbLog.i(TAG, strRequest);
    }

    /**
     * Back closes the page; search opens the stock search screen.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.img_public_head_left_back)
        {
            finish();
        }
        else if (id == R.id.img_public_head_right_search)
        {
            Intent intent = new Intent();
            intent.setClass(this, PbStockSearchActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Replaces mDatas with the rows of each listed market that PbDataTools classifies as a stock
     * index or index future. Empty market strings are skipped, and a null list leaves mDatas
     * untouched.
     */
    private void processOtherGuZhi(int nType, ArrayList<String> selectMarketList)
    {
        if (selectMarketList == null)
        {
            return;
        }

        mDatas.clear();
        for (String marketid : selectMarketList)
        {
            if (TextUtils.isEmpty(marketid))
            {
                continue;
            }

            ArrayList<PbNameTableItem> tempArray = PbHQDataManager.getInstance()
                    .getNameTableArray((short) PbSTD.StringToInt(marketid));
            for (int j = 0; (tempArray != null) && (j < tempArray.size()); j++)
            {
                // A temporary record carrying only market, contract and group flag is enough for
                // the index/index-future check.
                PbStockRecord tempRecord1 = new PbStockRecord();
                PbNameTableItem tempItem = tempArray.get(j);

                tempRecord1.MarketID = tempItem.MarketID;
                tempRecord1.ContractID = tempItem.ContractID;
                tempRecord1.GroupFlag = tempItem.GroupFlag;

                if (PbDataTools.isStockIndexOrIndexFuture(tempRecord1))
                {
                    mDatas.add(tempItem);
                }
            }
        }

        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Same filter for a single market; a non-positive id returns before mDatas is cleared.
     */
    private void processStockGuZhi(int nType, int marketid)
    {
        if (marketid <= 0)
        {
            return;
        }

        mDatas.clear();
        ArrayList<PbNameTableItem> tempArray = PbHQDataManager.getInstance().getNameTableArray((short) marketid);
        for (int j = 0; (tempArray != null) && (j < tempArray.size()); j++)
        {
            PbStockRecord tempRecord1 = new PbStockRecord();
            PbNameTableItem tempItem = tempArray.get(j);

            tempRecord1.MarketID = tempItem.MarketID;
            tempRecord1.ContractID = tempItem.ContractID;
            tempRecord1.GroupFlag = tempItem.GroupFlag;

            if (PbDataTools.isStockIndexOrIndexFuture(tempRecord1))
            {
                mDatas.add(tempItem);
            }
        }

        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Requests run once scrolling settles (idle), not for each scroll step. The base handler is
     * cleared while the finger drags and restored at idle; fling changes nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mBaseHandler = mHandler;
                requestData(null);
                requestZQStockInfo(mDatas, null);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mBaseHandler = null;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                break;
        }

    }

    /**
     * Sets the right compound drawable at its minimum size; setBounds is needed for
     * setCompoundDrawables to show it.
     */
    public void setDrawable(int resId, TextView textView)
    {
        Drawable down = getResources().getDrawable(resId);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        textView.setCompoundDrawables(null, null, down, null);
    }

    /**
     * Sorts by one column. Every other column resets to unsorted with the dropdown icon, then this
     * column's state advances one step and the matching request goes out. Needs sortHeadView to
     * have filled mTextViewBtnArray (types 5 and 8).
     */
    public void sortFieldById(final int index, TextView view)
    {
        for (int i = 0, length = mTextViewBtnArray.length; i < length; i++)
        {
            if (index != i)
            {
                mCurrentButtonState[i] = noSortState;
                Drawable down = getResources().getDrawable(
                        R.drawable.pb_self_xiala);
                down.setBounds(0, 0, down.getMinimumWidth(),
                        down.getMinimumHeight());
                mTextViewBtnArray[i].setCompoundDrawables(null, null, down,
                        null);
            }
        }
        // 未排序时先置为 mOffSet，再右移一位得到新的排序状态
        if (mCurrentButtonState[index] == noSortState)
        {
            mCurrentButtonState[index] = mOffSet;
            setDrawable(R.drawable.pb_self_xiala, view);
        }
        // Example: a fresh column goes 0 → 4 → 2 (ascendOrder); the next tap 2 → 1 (descendOrder);
        // the next 1 → 0 (unsorted).
        mCurrentButtonState[index] = mCurrentButtonState[index] >> 1;

        if (mCurrentButtonState[index] == ascendOrder)
        {
            setDrawable(R.drawable.pb_zx_img_zdf, view);
            // Type 8 ranks the whole configured group set; other types rank only the rows already
            // loaded. The redraw here shows the current rows until the ranked reply replaces them.
            if (mCurrentType == 8)
            {
                requestSortByGroup(0
                        , mNeedSortFieldId[index]);
                mListAdapterRight.notifyDataSetChanged();
            } else
            {
                requestGeneralData(0
                        ,mNeedSortFieldId[index]);

            }
        } else if (mCurrentButtonState[index] == descendOrder)
        {
            setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, view);
            if (mCurrentType == 8)
            {
                requestSortByGroup(1
                        , mNeedSortFieldId[index]);
                mListAdapterRight.notifyDataSetChanged();
            } else
            {
                requestGeneralData(1
                        , mNeedSortFieldId[index]);
            }
        } else if (mCurrentButtonState[index] == noSortState)
        {
            // Back to unsorted, the original load order is restored. Non-8 types rerun loadData;
            // type 8 reloads its groups and resubscribes directly, since no sort reply will come.
            setDrawable(R.drawable.pb_self_xiala, view);

            if (mCurrentType != 8)
            {
                loadData();
            }
            else
            {
                mDatas.clear();
                ArrayList<PbNameTableItem> itemsArrayList3 = loadGeGuData();
                if (itemsArrayList3 != null)
                {
                    mDatas.addAll(itemsArrayList3);
                }

                requestData(null);
                requestZQStockInfo(mDatas, null);
                mListAdapterRight.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ranks every current row, not just the window. JSON: "2" = order, "3" = field, "4" = array of
     * {"5": market, "6": contract}. The request number goes to slot 1.
     */
    public void requestGeneralData(int sortOrder, int requestType)
    {
        PbJSONArray jContractsArray = new PbJSONArray();

        PbJSONObject requestObject = new PbJSONObject();    //请求的行情
        requestObject.put("2", PbSTD.IntToString(sortOrder), false);
        requestObject.put("3", PbSTD.IntToString(requestType), false);
        int nCodeSize = mDatas.size();
        for (int i = 0; i < nCodeSize; i++)
        {
            PbNameTableItem code = mDatas.get(i);
            PbJSONObject contract = new PbJSONObject();
            contract.put("5", PbSTD.IntToString(code.MarketID), false);
            contract.put("6", code.ContractID, false);
            jContractsArray.add(contract.getString());
        }
        requestObject.put("4", jContractsArray.getString(), true);
        String strRequest = requestObject.toJSONString(); // 发起请求
        mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(mOwner, mReceiver, 30, strRequest);
    }

    /**
     * Network auto-refresh hook; resubscribes the current window only.
     */
    @Override
    public void requestHqPush()
    {
        requestData(null);
    }

    /**
     * Redraws the rows matching the last long-pressed contract after the menu changes self-select
     * membership. With a header, the offset is 1 once scrolled, else the header count. Example:
     * header 1, first visible 4, row 6 → child 6 + 1 - 4 = 3.
     */
    private void selfColorSingleLineRefresh()
    {
        if (mCurrentSelectOption == null)
        {
            return;
        }

        // 优化。只刷新显示区域的item。

        int end = mEndIndex;
        int start = mStartIndex;
        int firstVisiblePostion = mLvPaiXu.getFirstVisiblePosition();
        int lastVisiblePosition = mLvPaiXu.getLastVisiblePosition();
        int headerCount = mLvPaiXu.getHeaderViewsCount();
        int count = 0;
        if (headerCount > 0)
        {
            if (firstVisiblePostion != 0)
            {
                count = 1;
            }
            else
            {
                count = headerCount;
            }
        }
        else
        {
            // With no header the window is widened to cover the visible range, as in the push
            // redraw.
            start = Math.min(firstVisiblePostion, start);
            end = Math.max(lastVisiblePosition, end);
        }

        for (int j = start; j < mDatas.size() && j < end; j++)
        {
            PbNameTableItem item = mDatas.get(j);
            if (item == null)
                continue;


            if (mCurrentSelectOption.ContractID.equalsIgnoreCase(item.ContractID)
                    && mCurrentSelectOption.MarketID == item.MarketID)
            {
                int index = j + count - firstVisiblePostion;
                // Clamped so a row above the first visible position maps to child 0 instead of a
                // negative index.
                if (index < 0)
                {
                    index = 0;
                }
                View v = mLvPaiXu.getChildAt(index);
                mListAdapterRight.getView(j, v, mLvPaiXu);
            }
        }
    }

    /**
     * Creates the bottom menu once and reuses it, swapping in the new contract on later calls. The
     * onDismiss listener is set only when the window is first created, so later values are not
     * applied.
     */
    public void processItemLongClickMenu(PbCodeInfo info, DialogInterface.OnDismissListener onDismiss)
    {
        if (mContractMenuWindow == null)
        {
            mContractMenuWindow = new PbContractMenuWindow(
                    this, mPagerId, info);
            mContractMenuWindow.setOutsideTouchable(true);
            mContractMenuWindow.setOnSelfChangeListener(new PbOnSelfChangeListener()
            {
                @Override
                public void onSelfContractChange()
                {
                    selfColorSingleLineRefresh();
                }

                @Override
                public void onSelfGroupChange() {

                }
            });
            mContractMenuWindow.setOnQuickTradeDismissListener(onDismiss);
        } else
        {
            mContractMenuWindow.updateContract(info);
        }

        View rootView = this.getWindow().getDecorView()
                .findViewById(android.R.id.content);

        mContractMenuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reapplies theme colors across the view tree, then relays out the header, since font sizes
     * depend on the elder-style setting.
     */
    @Override
    public void onThemeChanged()
    {
        super.onThemeChanged();
        PbViewTools.traversalViewTheme((ViewGroup) mRoot);
        refreshForFontSwitch();
    }

    private void initQuickMenu()
    {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> arrayList, int nDate)
    {

    }

}
