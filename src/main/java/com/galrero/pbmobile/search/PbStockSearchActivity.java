/*
 * Runs a contract search page: typed text goes to PbNewSearchManager, and its result callback
 * fills a result list, while tabs switch between the search history and quick-pick views for
 * futures, options, self-selected groups, held positions and main contracts. Custom letter and
 * digit keyboard popups feed mEditTextSearch through itemsOnClick, and the system keyboard is used
 * for the Chinese input mode. Picking a quick-pick variety writes a label span into the edit box
 * and disables it, and mIsLabelSelected then makes the text watcher ignore changes. Intent flags
 * decide whether candidates are filtered by trade or condition-order support, and whether a pick
 * opens the quote page or is handed back through setResult.
 */
package com.galrero.pbmobile.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.CustomImageSpan;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbIconTextSpan;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.keyboard.PbNewStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbNewStockZMKeyBoard;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLogintMarkets;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTaoLiMarketMenu;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * onClick serves the back view and the search clear icon wired in initView, and onThemeChanged
 * re-applies theme colors to the page, its popups and the elderly header row.
 */
public class PbStockSearchActivity extends PbBaseActivity implements
        View.OnClickListener, PbOnThemeChangedListener {
    private static final String TAG = PbNewSearchManager.class.getName();
    /**
     * Ids given to the synthetic option categories built in setAllOptionsCategory;
     * setOptionVarietyList and isQHQQMarketSelected compare PbCUserMarket.mIds against them to
     * decide which underlying list to load.
     */
    static final String GZQQ_IDS = "GZQQ";
    static final String QHQQ_IDS = "QHQQ";
    static final String GPQQ_IDS = "GPQQ";
    /**
     * Message id posted by delayShowKeyboard; mHandler answers it by hiding the system keyboard
     * and showing the letter keyboard popup.
     */
    private static final int SHOW_KEYBOARD = 54321;
    /**
     * Intent extra keys read in initData; the three booleans switch on trade filtering,
     * condition-order filtering and result-return mode.
     */
    public static final String IS_SEARCH_FROM_TRADE = "is_search_form_trade";
    public static final String IS_SEARCH_FROM_YUN_TRADE = "is_search_form_yun_trade";
    public static final String IS_SEARCH_FOR_RETURN = "IS_SEARCH_FOR_RETURN";
    /**
     * Extra key under which jumpToDetail puts the chosen PbStockSearchDataItem when the page
     * finishes with RESULT_OK.
     */
    public static final String SEARCH_RESULT_ITEM = "search_result_item";
    public static final int STOCK_SEARCH_REQUEST = 1340;
    public static final int STOCK_SEARCH_REQUEST_2 = 1341;
    private static final int MLOCALMSG1 = 10001;
    private View mImgBack;
    private View mLlsearch;
    private EditText mEditTextSearch;
    private FrameLayout search_framelayout;
    private ListView mListView_result;
    private ListView mListView_history;
    private TextView mTVHistoryTitle;
    private ImageView mImgSearchClear;
    /**
     * Two separate adapters: the result adapter wraps mSearchResultList, and the history adapter
     * is built with its flag set to true and wraps mHistorySearchList.
     */
    private PbStockSearchAdapter mListAdapter_result;
    private PbStockSearchAdapter mListAdapter_history;
    private View isElderlyView;
    private LayoutInflater inflater;
    private Context mContext;
    private PbNewSearchManager mSearchManager;
    /**
     * Shared by reference with mListAdapter_history and PbSearchHistoryTool.addToHistory, so
     * changes made here show after notifyDataSetChanged; the history click handler treats its last
     * row as the clear-history row.
     */
    private ArrayList<PbStockSearchDataItem> mHistorySearchList;
    /**
     * Backing list of mListAdapter_result; onResultsReturn clears and refills this same object
     * instead of replacing it, so the adapter keeps pointing at live data.
     */
    private ArrayList<PbStockSearchDataItem> mSearchResultList;
    private PbNewStockZMKeyBoard mKeyZmBorad;
    private PbNewStockDigitKeyBoard mKeyDigitboard;
    private LinearLayout search_result_ll;
    LinearLayout group_position_empty;
    private PbTabLayout qiquan_selection_tabs;
    private RelativeLayout qiquan_selection_rl;
    private TextView qiquan_selection_rengou_tv, qiquan_selection_rengu_tv;

    private PbTabLayout mTabLayout;

    View click_area_for_delete;
    CustomImageSpan imageSpan;

    /**
     * Selection state of the quick-pick views: market row in the category list, cell in the
     * variety grid, and date tab in the option date strip; onMarketSelected resets the variety
     * index to 0.
     */
    int mCurrentMarketIndex;
    int mCurrentVarietyIndex;
    int mCurrentDateIndex = 0;


    ListView mListView_Category;
    GridView mGrid_Variety;
    PbVarietyGridAdapter mVarietyAdapter;
    PbCategoryListAdapter mCategoryAdapter;

    /**
     * Futures variety menus for the selected market; setFuturesVarietyList replaces the whole
     * object, and the grid only receives the titles copied by getNamesQHForAdapter.
     */
    private ArrayList<PbCUserMarketMenu> mBreedsList;

    // 用于存放期权的
    private ArrayList<PbOptionBDGroupDetail> mBiaoDiList;


    // 基本分类
    private ArrayList<PbCUserMarket> mCUserMarketList;

    // 期权的日期用
    private ArrayList<PbCodeInfo> mNameBiaoDiCodeInfoList;

    /**
     * Option expiry labels, filled in step with mNameBiaoDiCodeInfoList so one index addresses
     * both lists.
     */
    private ArrayList<String> mDateList;

    // 收藏的
    ListView self_groups;
    ArrayList<PbSelfGroup> mSelfGroups;
    PbSelfGroupListAdapter mSelfGroupAdapter;

    /**
     * Current view type, one of the VIEW_ constants, taken from mViewTypes at the selected tab
     * position; the quick-pick methods branch on it.
     */
    int viewType;
    ArrayList<String> mHeadList;

    LinearLayout search_category_lv;
    LinearLayout search_group_lv;

    // 合约列表
    ListView group_contracts_lv;
    PbStockSearchAdapter mGroupContractAdapter;

    // 键盘切换的弹窗
    PopupWindow changeViewPop;

    // 期权方向: 0 认购, 1 认沽
    private byte fx = 0;
    /**
     * True on every tab except search history; switchResultView then hides the history list and
     * shows the quick-pick frame instead.
     */
    private boolean mIsQuickSearch = false;
    /**
     * Set when a variety grid cell is tapped and cleared only in onDeleteClick; while true, the
     * text watcher does nothing, the clear icon is hidden and click_area_for_delete catches taps
     * on the label.
     */
    private boolean mIsLabelSelected = false;
    //是否只过滤出可交易合约
    boolean mIsFilterForTrade = false;
    //是否只过滤出可条件单合约
    boolean mIsFilterForTJD = false;
    /**
     * When true, a pick is validated by finalSelectionCheck and returned to the caller instead of
     * opening the quote page.
     */
    boolean mIsForResultReturn = false;

    /**
     * Parallel to mHeadList: tab i shows mHeadList[i] and opens view type mViewTypes[i], so both
     * are built together in initViewTypes.
     */
    private int[] mViewTypes;
    /**
     * View type values stored in mViewTypes and viewType; VIEW_SEARCH_RESULT is the
     * history-and-search view and also the default branch of onTabChanged.
     */
    private static final int VIEW_SEARCH_RESULT = 0;
    private static final int VIEW_FAST_SEARCH_QH = 1;
    private static final int VIEW_FAST_SEARCH_QQ = 2;
    private static final int VIEW_FAST_SELF_GROUP = 3;
    private static final int VIEW_FAST_POSITION = 4;
    private static final int VIEW_FAST_ZHULI = 5;

    /**
     * mIsElderly is refreshed from the search manager on each result set; showElderlyView mirrors
     * the saved preference that keeps the elderly header on the history list.
     */
    private boolean mIsElderly = false;
    private boolean showElderlyView = false;


    View mChineseView;
    /**
     * Shared listener for both keyboard popups and the Chinese mode strip; each key label is
     * appended to mEditTextSearch with setText, so every key press runs the text watcher and, with
     * no label selected, a new search.
     */
    private final View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_digit_0
                    || i == R.id.btn_digit_1 || i == R.id.btn_digit_2
                    || i == R.id.btn_digit_3 || i == R.id.btn_digit_4
                    || i == R.id.btn_digit_5 || i == R.id.btn_digit_6
                    || i == R.id.btn_digit_7 || i == R.id.btn_digit_8
                    || i == R.id.btn_digit_9) {
                // An empty box takes the key label as is; otherwise the label is appended, for
                // example "60" followed by the 0 key becomes "600".
                String text = ((TextView) v).getText()
                        .toString();
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(text);
                } else if (text != null) {
                    text = mEditTextSearch.getText().toString()
                            + text;
                    mEditTextSearch.setText(text);
                }
            } else if (i == R.id.btn_digit_600
                    || i == R.id.btn_digit_601
                    || i == R.id.btn_digit_000
                    || i == R.id.btn_digit_002
                    || i == R.id.btn_digit_300) {
                String text = ((TextView) v).getText()
                        .toString();
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(text);
                } else if (text != null) {
                    text = mEditTextSearch.getText().toString()
                            + text;
                    mEditTextSearch.setText(text);
                }

            } else if (i == R.id.pb_next_setting) {
                if (mKeyDigitboard != null) {
                    mKeyDigitboard.dismiss();
                }
                if (mKeyZmBorad != null) {
                    mKeyZmBorad.dismiss();
                }
                hideSoftInputMethod(mEditTextSearch);
            } else if (i == R.id.btn_digit_confirm) {
                mKeyDigitboard.dismiss();
            } else if (i == R.id.btn_digit_del) {
                if (mEditTextSearch.getText().length() > 0) {
                    String text = mEditTextSearch.getText()
                            .toString();
                    text = text.substring(0, text.length() - 1);
                    mEditTextSearch.setText(text);
                }
            } else if (i == R.id.btn_digit_ABC) {
                mKeyDigitboard.dismiss();
                showZmKeyboard();
            } else if (i == R.id.btn_zm_a || i == R.id.btn_zm_b
                    || i == R.id.btn_zm_c || i == R.id.btn_zm_d
                    || i == R.id.btn_zm_e || i == R.id.btn_zm_f
                    || i == R.id.btn_zm_g || i == R.id.btn_zm_h
                    || i == R.id.btn_zm_i || i == R.id.btn_zm_j
                    || i == R.id.btn_zm_k || i == R.id.btn_zm_l
                    || i == R.id.btn_zm_m || i == R.id.btn_zm_n
                    || i == R.id.btn_zm_o || i == R.id.btn_zm_p
                    || i == R.id.btn_zm_q || i == R.id.btn_zm_r
                    || i == R.id.btn_zm_s || i == R.id.btn_zm_t
                    || i == R.id.btn_zm_u || i == R.id.btn_zm_v
                    || i == R.id.btn_zm_w || i == R.id.btn_zm_x
                    || i == R.id.btn_zm_y || i == R.id.btn_zm_z) {
                String text = ((PbRoundTextView) v).getText()
                        .toString();
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(text);
                } else if (text != null) {
                    text = mEditTextSearch.getText().toString()
                            + text;
                    mEditTextSearch.setText(text);
                }
            } else if (i == R.id.btn_sz_0
                    || i == R.id.btn_sz_1 || i == R.id.btn_sz_2
                    || i == R.id.btn_sz_3 || i == R.id.btn_sz_4
                    || i == R.id.btn_sz_5 || i == R.id.btn_sz_6
                    || i == R.id.btn_sz_7 || i == R.id.btn_sz_8
                    || i == R.id.btn_sz_9) {
                String text = ((PbRoundTextView) v).getText()
                        .toString();
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(text);
                } else if (text != null) {
                    text = mEditTextSearch.getText().toString()
                            + text;
                    mEditTextSearch.setText(text);
                }
            } else if (i == R.id.btn_sz_gan) {
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText("-");
                } else {
                    String stockCode = mEditTextSearch.getText()
                            .toString() + "-";
                    mEditTextSearch.setText(stockCode);
                }
            } else if (i == R.id.btn_zm_space) {
                if (null == mEditTextSearch.getText()
                        || mEditTextSearch.getText().length() == 0) {
                    mEditTextSearch.setText(" ");
                } else {
                    String stockCode = mEditTextSearch.getText()
                            .toString() + " ";
                    mEditTextSearch.setText(stockCode);
                }
            } else if (i == R.id.btn_zm_123) {
                mKeyZmBorad.dismiss();
                showDigitalKeyboard();
            } else if (i == R.id.btn_zm_confirm) {
                mKeyZmBorad.dismiss();
            } else if (i == R.id.tv_digit_bt) {
                if (mKeyZmBorad != null) {
                    mKeyZmBorad.dismiss();
                }

                hideSoftInputMethod(mEditTextSearch);
                showDigitalKeyboard();
            } else if (i == R.id.tv_zm_bt) {
                if (mKeyDigitboard != null) {
                    mKeyDigitboard.dismiss();
                }

                hideSoftInputMethod(mEditTextSearch);
                showZmKeyboard();
            } else if (i == R.id.tv_Chinese_bt) {
                if (mKeyDigitboard != null) {
                    mKeyDigitboard.dismiss();
                }
                if (mKeyZmBorad != null) {
                    mKeyZmBorad.dismiss();
                }

                showChineseKeyboard(mEditTextSearch);

            }
        }
    };

    /**
     * The call order is required: supportQH must be set before initData builds the tab lists,
     * initView needs mHeadList and mSearchManager from initData, and initTabSelection calls
     * switchResultView, which needs the list views created by initListView.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(getContentViewId());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mContext = this;

        // Read before initData because initViewTypes uses it to decide whether the futures-related
        // tabs exist.
        supportQH = PbGlobalData.getInstance().isHQSupport("8");
        initData();
        initView();

        initListView();

        initTabSelection();

        initViewColors();
        regThemeChangeReceiver();
    }

    /**
     * Opens the view of tab 0, which is mViewTypes[0].
     */
    protected void initTabSelection() {
        onTabChanged(0);
    }
    /**
     * Layout inflated at the start of onPreCreated; every findViewById in this class resolves
     * against it.
     */
    protected int getContentViewId() {
        return R.layout.pb_new_search_activity;
    }

    /**
     * Also installed as mBaseHandler and used as the ResultReceiver handler in
     * showSoftInputMethod; messages without a data bundle or refused by preHandleMessage are
     * dropped before the switch.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int msgID = msg.what;

            switch (msgID) {
                case 1000:
                    PbStartupDataQuery.getInstance().checkHQDataReturn(null);
                    break;
                // Posted by delayShowKeyboard 300 ms after the edit box is enabled, so the letter
                // keyboard appears after the system keyboard has been hidden.
                case SHOW_KEYBOARD :
                    hideSoftInputMethod(mEditTextSearch);
                    showZmKeyboard();
                    break;
                case MLOCALMSG1:
                    showSoftInputMethod(mEditTextSearch);
                default:
                    break;
            }

        }
    };

    /**
     * Titles are collected in the same order as the menus, so a grid position indexes mBreedsList
     * directly in onVarietySelected.
     */
    private ArrayList<String> getNamesQHForAdapter(ArrayList<PbCUserMarketMenu> data) {
        ArrayList<String> names = new ArrayList<>();

        for (PbCUserMarketMenu item : data) {
            names.add(item.mTitle);
        }

        return names;
    }

    /**
     * Entries whose option name is empty are left out of the grid labels.
     */
    private ArrayList<String> getNamesQQForAdapter(ArrayList<PbOptionBDGroupDetail> data) {
        ArrayList<String> names = new ArrayList<>();

        for (PbOptionBDGroupDetail item : data) {
            String name = getOptionName(item);
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }

        }

        return names;
    }

    /**
     * Returns an empty string when the item or its m_item is null, which makes
     * getNamesQQForAdapter skip it.
     */
    private String getOptionName(PbOptionBDGroupDetail item) {
        String name = "";

        if (item != null && item.m_item != null) {
            name = item.m_item.optionBDName;
        }

        return name;
    }
    /**
     * Starts the search list load, reads the mode flags from the launching intent, loads the saved
     * history through filterForHistory and builds the tab lists for the current trade flag.
     */
    private void initData() {
        // mPagerId stays 801003 unless either filter flag is set, in which case it becomes 801004.
        mPagerId = 801003;
        mSearchManager = PbNewSearchManager.getInstance();
        // Started before any query so the manager can load its list in the background while the
        // page is built.
        mSearchManager.initSearchListAsync();

        mSearchResultList = new ArrayList<PbStockSearchDataItem>();
        mBaseHandler = mHandler;

        if (getIntent() != null) {
            Intent it = getIntent();
            if (it.hasExtra(IS_SEARCH_FROM_TRADE)) {
                mIsFilterForTrade = it.getBooleanExtra(IS_SEARCH_FROM_TRADE, false);
                PbLog.d(TAG, "initData. is for trade:" + mIsFilterForTrade);
            }
            if (it.hasExtra(IS_SEARCH_FROM_YUN_TRADE)) {
                mIsFilterForTJD = it.getBooleanExtra(IS_SEARCH_FROM_YUN_TRADE, false);
                PbLog.d(TAG, "initData. is for yun trade:" + mIsFilterForTJD);
            }
            if (it.hasExtra(IS_SEARCH_FOR_RETURN)) {
                mIsForResultReturn = it.getBooleanExtra(IS_SEARCH_FOR_RETURN, false);
                PbLog.d(TAG, "initData. is search for return:" + mIsForResultReturn);
            }
        }

        // Needs the filter flags read above, since filterForHistory consults them through
        // isNeedFilter and isAllowed.
        mHistorySearchList = filterForHistory(PbSearchHistoryTool.initHistorySearchResultFromFile());
        if (mIsFilterForTrade || mIsFilterForTJD) {
            mPagerId = 801004;
        }

        // The first view type becomes viewType, matching the tab that initTabSelection opens.
        mViewTypes = initViewTypes(mIsFilterForTrade);
        viewType = mViewTypes[0];
    }

    // 过滤历史记录, 末尾保留清除按钮的占位项
    private ArrayList<PbStockSearchDataItem> filterForHistory(ArrayList<PbStockSearchDataItem> data) {
        // With no filter the list from the file is returned as is. With a filter a fresh list
        // keeps only allowed items and gets a null appended as the last row, so null or empty
        // input still yields the one-entry list [null].
        if (isNeedFilter()) {
            ArrayList<PbStockSearchDataItem> historyLists = new ArrayList<>();
            if (null != data && data.size() > 0) {
                for (PbStockSearchDataItem item : data) {
                    if (item != null && isAllowed(item.market, item.code)) {
                        historyLists.add(item);
                    }
                }
            }
            historyLists.add(null);
            return historyLists;
        }

        return data;
    }

    /**
     * Builds mHeadList and returns the view types in the same order. Example: needTrade true with
     * futures support gives six tabs starting with the self-group tab; needTrade false without
     * futures support gives two tabs, search history then options, with {VIEW_SEARCH_RESULT,
     * VIEW_FAST_SEARCH_QQ}.
     */
    protected int[] initViewTypes(boolean needTrade) {

        mHeadList = new ArrayList<>();
        if (needTrade) {
            mHeadList.add("自选");
            mHeadList.add("持仓");
            if (supportQH) {
                mHeadList.add("主力");
            }
            mHeadList.add("搜索记录");
            if (supportQH) {
                mHeadList.add("期货");
            }
            mHeadList.add("期权");
            if (supportQH) {
                return new int[]{VIEW_FAST_SELF_GROUP, VIEW_FAST_POSITION, VIEW_FAST_ZHULI, VIEW_SEARCH_RESULT, VIEW_FAST_SEARCH_QH, VIEW_FAST_SEARCH_QQ};
            } else {
                return new int[]{VIEW_FAST_SELF_GROUP, VIEW_FAST_POSITION, VIEW_SEARCH_RESULT, VIEW_FAST_SEARCH_QQ};
            }
        } else {
            mHeadList.add("搜索记录");
            if (supportQH) {
                mHeadList.add("期货");
            }
            mHeadList.add("期权");
            if (supportQH) {
                return new int[]{VIEW_SEARCH_RESULT, VIEW_FAST_SEARCH_QH, VIEW_FAST_SEARCH_QQ};
            } else {
                return new int[]{VIEW_SEARCH_RESULT, VIEW_FAST_SEARCH_QQ};
            }
        }

    }

    /**
     * Set in onPreCreated from PbGlobalData.isHQSupport("8"); the field initializer runs at
     * construction, so that assignment is the value initViewTypes sees.
     */
    private boolean supportQH = false;

    /**
     * Refreshes whichever list the text implies is showing: results when the box has text, history
     * when it is empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mEditTextSearch.getText().length() > 0) {
            mListAdapter_result.notifyDataSetChanged();
        } else {
            mListAdapter_history.notifyDataSetChanged();
        }
    }

    /**
     * Pending messages are cleared in onDestroy, so a late keyboard show cannot reach a destroyed
     * page.
     */
    protected void delayShowKeyboard() {
        mHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 300);
    }

    /**
     * The system keyboard is hidden on every pause; exitSearching on the shared manager runs only
     * when the page is really closing, not when another page covers it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mEditTextSearch != null) {
            hideSoftInputMethod(mEditTextSearch);
        }

        if (isFinishing()) {
            PbNewSearchManager.getInstance().exitSearching();
        }

    }

    /**
     * Pending delayed keyboard messages are dropped so none runs after destroy, and the keyboards
     * close with the page instead of staying over the page below.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        for (PopupWindow keyboard : new PopupWindow[]{mKeyZmBorad, mKeyDigitboard, changeViewPop}) {
            if (keyboard != null) {
                keyboard.dismiss();
            }
        }
        // Pairs with regThemeChangeReceiver in onPreCreated and must run before super.onDestroy
        // while the application context is still reachable through this activity.
        unRegThemeChangeReceiver();
        super.onDestroy();
    }

    /**
     * Binds the header views, touch and text listeners and the search result callback, then builds
     * the category list and variety grid used by the futures and option tabs.
     */
    private void initView() {
        mLlsearch = findViewById(R.id.llayout_fastsearch);
        mImgBack = findViewById(R.id.pb_hq_search_tv_cancel);
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(this);
        mImgSearchClear = ((ImageView) findViewById(R.id.img_public_search_edittext_delete));
        mImgSearchClear.setOnClickListener(this);

        mEditTextSearch = (EditText) findViewById(R.id.edit_public_head_middle);
        mEditTextSearch.setVisibility(View.VISIBLE);

        // 触摸输入框时隐藏系统软键盘, 改为弹出字母键盘
        mEditTextSearch.setOnTouchListener((view, motionEvent) ->
        {
            // On finger up the input type becomes TYPE_NULL so the system keyboard stays closed
            // and the letter popup opens instead; returning false lets the EditText still handle
            // the touch for focus and cursor. showSoftInputMethod restores TYPE_CLASS_TEXT.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mEditTextSearch.setInputType(InputType.TYPE_NULL);
                hideSoftInputMethod(mEditTextSearch);
                showZmKeyboard();
            }

            return false;
        });


        mEditTextSearch.setHintTextColor(PbThemeManager.getInstance().getColorById("c_21_11"));

        // Visible only while a label is selected; it sits over the label's delete icon and routes
        // taps to onDeleteClick because the disabled edit box takes no clicks.
        click_area_for_delete = findViewById(R.id.click_area_for_delete);

        click_area_for_delete.setOnClickListener(view -> {
            onDeleteClick();
        });

        mEditTextSearch.addTextChangedListener(textWatcher);

        // Each answer first records an input statistic. If the box has been emptied meanwhile, the
        // answer is dropped and the default pane restored, so a late result for old text cannot
        // fill the list under an empty box.
        mSearchManager.setOnResultListener(list -> {
            addStatics(true);

            if (!mEditTextSearch.getText().toString().isEmpty()) {
                onResultsReturn(filterSearchItem(list));
            } else {
                switchResultView(false);
            }

        });


        search_framelayout = (FrameLayout) findViewById(R.id.search_framelayout);
        initTabs();

        mCurrentMarketIndex = 0;
        mCurrentVarietyIndex = 0;
        mCurrentDateIndex = 0;

        mCUserMarketList = new ArrayList<>();
        mListView_Category = (ListView) findViewById(R.id.lv_category);

        // The adapter wraps mCUserMarketList itself; setAllFuturesMarkets and
        // setAllOptionsCategory clear and refill that same object, and setSelectPosition in
        // onMarketSelected triggers the redraw.
        mCategoryAdapter = new PbCategoryListAdapter(mContext, mCUserMarketList);
        mListView_Category.setAdapter(mCategoryAdapter);
        mListView_Category.setOnItemClickListener((parent, view, position, id) -> {
            onMarketSelected(position);
        });

        mListView_Category.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));


        mBreedsList = new ArrayList<PbCUserMarketMenu>();
        mBiaoDiList = new ArrayList<PbOptionBDGroupDetail>();
        mNameBiaoDiCodeInfoList = new ArrayList<PbCodeInfo>();

        mGrid_Variety = (GridView) findViewById(R.id.gv_variety);
        mVarietyAdapter = new PbVarietyGridAdapter(mContext, new ArrayList<String>());
        mGrid_Variety.setAdapter(mVarietyAdapter);
        // mIsLabelSelected must be set before onVarietySelected, because setSelectionEditText
        // calls setText while the text watcher is still attached and the flag is what stops that
        // call from starting a search; buildQQEditName also reads mCurrentVarietyIndex.
        mGrid_Variety.setOnItemClickListener((parent, view, position, id) -> {
            mCurrentVarietyIndex = position;

            mIsLabelSelected = true;

            onVarietySelected(position);
        });

        initQiQuanSelectionLayout();

        search_category_lv = (LinearLayout) findViewById(R.id.search_category_lv);
        search_group_lv = (LinearLayout) findViewById(R.id.search_group_lv);

        group_position_empty = (LinearLayout) findViewById(R.id.group_position_empty);

    }

    /**
     * Styles the option date strip with no underline, themed background and a brand border of
     * width 2; the date tabs themselves are added per variety in setQQSelectionLayout.
     */
    private void initQiQuanSelectionLayout() {
        qiquan_selection_rl = (RelativeLayout) findViewById(R.id.qiquan_selection_rl);
        search_result_ll = (LinearLayout) findViewById(R.id.search_result_ll);



        qiquan_selection_rengou_tv = (TextView) findViewById(R.id.qiquan_selection_rengou_tv);
        qiquan_selection_rengu_tv = (TextView) findViewById(R.id.qiquan_selection_rengu_tv);


        qiquan_selection_tabs = (PbTabLayout) findViewById(R.id.qiquan_selection_tabs);
        qiquan_selection_tabs.setShowUnderLine(false);
        qiquan_selection_tabs.setBgColor("c_22_2", "c_22_2");
        qiquan_selection_tabs.setBorderColor("c_brand_1", 2);
    }

    /**
     * Rebuilds the date tabs from the given labels each time an option variety is picked and
     * re-wires the call and put buttons. A date tab tap reloads the option list for that date and
     * rewrites the label.
     */
    private void setQQSelectionLayout(ArrayList<String> dates) {
        qiquan_selection_tabs.addTabLayout(dates, R.layout.pb_search_group_tab_item, (tab, position) -> {
            onBiaodiDateSelected(position);
            setSelectionEditText(buildQQEditName(mCurrentVarietyIndex));
        });
        qiquan_selection_rengou_tv.setOnClickListener(view -> {
            // onFXChanged runs first so that both the reloaded list and the label built next use
            // the new direction.
            onFXChanged(true);
            setGouGuSelectedStyle(fx == 0);
            setSelectionEditText(buildQQEditName(mCurrentVarietyIndex));
        });
        qiquan_selection_rengu_tv.setOnClickListener(view -> {
            onFXChanged(false);
            setGouGuSelectedStyle(fx == 0);
            setSelectionEditText(buildQQEditName(mCurrentVarietyIndex));
        });
        // Each newly picked variety starts on direction 0, and the styling below matches it
        // because !(fx == 1) is true.
        fx = 0;
        setGouGuSelectedStyle(!(fx == 1));
    }

    /**
     * Highlights the chosen direction in the brand color and the other in the plain text color;
     * does nothing before initQiQuanSelectionLayout has bound both views.
     */
    private void setGouGuSelectedStyle(boolean isRengou) {
        if (qiquan_selection_rengou_tv == null || qiquan_selection_rengu_tv == null) {
            return;
        }
        if (isRengou) {
            qiquan_selection_rengou_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_brand_1"));
            qiquan_selection_rengu_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        } else {
            qiquan_selection_rengou_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            qiquan_selection_rengu_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_brand_1"));
        }

    }

    /**
     * mHeadList must already be built by initData; the tab position passed to the listener indexes
     * mViewTypes in onTabChanged.
     */
    private void initTabs() {
        mTabLayout = findViewById(R.id.pb_search_tablayout);
        mTabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab, position) -> {
            PbLog.d(TAG, " tab is selected:" + tab.getText());
            onTabChanged(position);
        });
    }


    /**
     * Maps the tab position to a view type, prepares that view and then shows its default pane,
     * not the results. Example: without trade filter or futures support, position 1 gives
     * VIEW_FAST_SEARCH_QQ and runs changeQuickView.
     */
    private void onTabChanged(int position) {
        viewType = mViewTypes[position];
        switch (viewType) {
            case VIEW_FAST_SEARCH_QH:
            case VIEW_FAST_SEARCH_QQ:
                changeQuickView();
            break;
            case VIEW_FAST_SELF_GROUP:
                changeQuickSelfView();
                break;
            case VIEW_FAST_POSITION:
                changeQuickChicangView();
                break;
            case VIEW_FAST_ZHULI:
                changeQuickZhuliView();
                break;
            case VIEW_SEARCH_RESULT:
            default:
                changeSearchView();
            break;
        }

        switchResultView(false);
    }

    /**
     * Refreshes the history list and repeats the search for the text already in the box, so
     * switching back to this tab shows results for it.
     */
    protected void changeSearchView() {
        mIsQuickSearch = false;
        setEditTextEnable(true);
        showHistory();
        doSearch(mEditTextSearch.getText().toString());
    }

    /**
     * Shared by the futures and option tabs; prepareMarkets branches on viewType, which
     * onTabChanged has just set, and onMarketSelected(0) preselects the first market and loads its
     * varieties.
     */
    protected void changeQuickView() {
        mIsQuickSearch = true;
        setEditTextEnable(true);

        switchToGroupSearch(false);
        prepareMarkets();
        onMarketSelected(0);
    }

    /**
     * Loads the user's groups into the side list and selects the first one, which fills the
     * contract list through setGroupContractList.
     */
    protected void changeQuickSelfView() {
        mIsQuickSearch = true;

        setEditTextEnable(true);

        switchToGroupSearch(true);

        prepareSelfGroups();
        onSelfGroupSelected(0);

    }

    /**
     * Reuses the group layout with the side list emptied and hidden and held contracts filling the
     * contract list. It relies on mSelfGroups, self_groups and mGroupContractAdapter having been
     * created by the self-group tab, which in trade mode is tab 0 and is opened first by
     * initTabSelection.
     */
    protected void changeQuickChicangView() {
        mIsQuickSearch = true;

        setEditTextEnable(true);

        switchToGroupSearch(true);

        mSelfGroups.clear();
        self_groups.setVisibility(View.GONE);

        ArrayList<PbCodeInfo> data = prepareChicangData();
        mGroupContractAdapter.setData(changeToSearchDataItemFromCodeInfo(data));

        setEmptyLayout(mGroupContractAdapter.getCount() == 0, "暂无持仓");
    }

    /**
     * Shows the placeholder with the given text when the contract list is empty, and hides it
     * otherwise.
     */
    private void setEmptyLayout(boolean isEmpty, String emptyText) {
        group_position_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            TextView text = findViewById(R.id.contracts_empty_tv);
            if (text != null) {
                text.setText(emptyText);
            }
        }
    }

    /**
     * Reads the current account's holdings JSON, takes the fields "63" and "54" as code and
     * market, and maps each pair to a quote code through the trade data. Rows with an empty field
     * or no mapping are skipped, contains drops repeats, and no trade data gives an empty list.
     */
    private ArrayList<PbCodeInfo> prepareChicangData() {
        ArrayList<PbCodeInfo> data = new ArrayList<>();

        PbTradeData td = PbJYDataManager.getInstance().getCurrentTradeData();

        if (td != null) {
            JSONObject js = td.GetHoldStock();
            if (js != null) {
                JSONArray array = (JSONArray) js.get("data");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject one = (JSONObject) array.get(i);


                        String code = one.getAsString("63");
                        String market = one.getAsString("54");

                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(market)) {
                            PbCodeInfo data1 = td.getHQCodeInfoFromTrade(market, code);
                            if (data1 != null && !data.contains(data1)) {
                                data.add(data1);
                            }

                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * mSelfGroups is replaced by the manager's list, so the clear above only empties the earlier
     * list object. The adapter is created once with the first list and later receives the current
     * one through setData in onSelfGroupSelected.
     */
    private void prepareSelfGroups() {
        if (mSelfGroups == null) {
            mSelfGroups = new ArrayList<>();
        }
        mSelfGroups.clear();
        mSelfGroups = PbNewSelfDataManager.getInstance().getAllSelfGroupData();

        if (self_groups == null) {
            self_groups = findViewById(R.id.self_groups);
        }
        if (mSelfGroupAdapter == null) {
            mSelfGroupAdapter = new PbSelfGroupListAdapter(this, mSelfGroups);
        }
        self_groups.setAdapter(mSelfGroupAdapter);
        self_groups.setOnItemClickListener((parent, view, position, id) -> {

            onSelfGroupSelected(position);
        });

        self_groups.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));


    }

    /**
     * setSelectPosition checks the position against the adapter's current list before the new list
     * is handed over. Contracts load only on the self-group tab; the side list is hidden when
     * there is at most one group, and the empty text appears when the group has no contracts.
     */
    private void onSelfGroupSelected(int position) {
        mSelfGroupAdapter.setSelectPosition(position);
        if (viewType == VIEW_FAST_SELF_GROUP) {
            setGroupContractList(position);
            // 加载列表数据
            mSelfGroupAdapter.setData(position, mSelfGroups);


            int size = mSelfGroups.size();
            self_groups.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
            setEmptyLayout(mGroupContractAdapter.getCount() == 0, "暂无自选");
        }

    }

    /**
     * Creates the contract adapter and binds the list view once; a tap adds the contract to
     * history and then opens or returns it. The group is looked up again by plate id to get its
     * current contracts; a missing group gives an empty list, and an index outside mSelfGroups
     * leaves the previous contracts in place.
     */
    private void setGroupContractList(int index) {
        if (mGroupContractAdapter == null) {
            mGroupContractAdapter = new PbStockSearchAdapter(this, new ArrayList<PbStockSearchDataItem>(), false);
        }
        if (group_contracts_lv == null) {
            group_contracts_lv = findViewById(R.id.group_contracts_lv);
            group_contracts_lv.setAdapter(mGroupContractAdapter);

            group_contracts_lv.setOnItemClickListener((parent, view, position, id) -> {
                PbStockSearchDataItem item = mGroupContractAdapter.getItem(position);

                // 加入历史浏览
                PbSearchHistoryTool.addToHistory(mHistorySearchList, item);

                jumpToDetail(item);
            });


        }

        if (index >= 0 && index < mSelfGroups.size()) {
            PbSelfGroup g = PbNewSelfDataManager.getInstance().getSelfGroupByPlateId(mSelfGroups.get(index).mPlateId);
            if (g != null) {
                mGroupContractAdapter.setData(changeToSearchDataItemFromCodeInfo(g.mContractList));
            } else {
                mGroupContractAdapter.setData(changeToSearchDataItemFromCodeInfo(null));
            }

        }
    }

    /**
     * Same group layout as the position tab, but with the empty placeholder hidden, so no empty
     * text is shown even when nothing is found; it needs the same objects created by the
     * self-group tab.
     */
    protected void changeQuickZhuliView() {
        mIsQuickSearch = true;

        setEditTextEnable(true);

        switchToGroupSearch(true);


        group_position_empty.setVisibility(View.GONE);
        mSelfGroups.clear();
        self_groups.setVisibility(View.GONE);

        ArrayList<PbNameTableItem> data = prepareZhuliData();
        mGroupContractAdapter.setData(changeToSearchDataItem(data));


    }

    /**
     * The market and code lists are read as parallel lists, so code i belongs to market i. Markets
     * with id 0 or below are skipped, and every name table entry for each market and code pair is
     * appended in list order.
     */
    private ArrayList<PbNameTableItem> prepareZhuliData() {
        ArrayList<PbNameTableItem> data = new ArrayList<>();

        ArrayList<Short> marketIds = PbFuturesConfigBean.getInstance().getZLHYMarketList();
        ArrayList<String> codes = PbFuturesConfigBean.getInstance().getZLHYCodeList();

        if (marketIds != null && marketIds.size() > 0) {
            for (int i = 0; i < marketIds.size(); i++) {
                short marketId = marketIds.get(i);
                if (marketId > 0) {

                    String code = codes.get(i);
                    ArrayList<PbNameTableItem> data1 = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId, code);
                    if (data1 != null && data1.size() > 0) {
                        for (PbNameTableItem item : data1) {
                            data.add(item);
                        }
                    }
                }

            }
        }
        return data;
    }

    /**
     * true shows the side group list with the contract list, false shows the category list with
     * the variety grid.
     */
    protected void switchToGroupSearch(boolean group) {
        if (group) {
            search_category_lv.setVisibility(View.GONE);
            search_group_lv.setVisibility(View.VISIBLE);
        } else {
            search_category_lv.setVisibility(View.VISIBLE);
            search_group_lv.setVisibility(View.GONE);
        }
    }

    private void prepareMarkets() {
        if (viewType == VIEW_FAST_SEARCH_QH) {
            setAllFuturesMarkets();
        } else if (viewType == VIEW_FAST_SEARCH_QQ) {
            setAllOptionsCategory();
        }
    }

    /**
     * Selecting a market resets the variety index to 0, reloads the grid for that market and
     * highlights cell 0; viewType decides whether futures menus or option underlyings are loaded.
     */
    private void onMarketSelected(int position) {
        mCurrentMarketIndex = position;
        mCurrentVarietyIndex = 0;

        mCategoryAdapter.setSelectPosition(mCurrentMarketIndex);

        if (viewType == VIEW_FAST_SEARCH_QH) {
            setFuturesVarietyList(mCurrentMarketIndex);
            mVarietyAdapter.setData(mCurrentVarietyIndex, getNamesQHForAdapter(mBreedsList));
        } else if (viewType == VIEW_FAST_SEARCH_QQ) {
            setOptionVarietyList(mCurrentMarketIndex);
            mVarietyAdapter.setData(mCurrentVarietyIndex, getNamesQQForAdapter(mBiaoDiList));
        }


    }

    /**
     * For futures, the menu's contracts are loaded, arbitrage menus through their own loader and
     * the rest through their rules, shown as results and summed up in a label. For options, the
     * date lists are rebuilt, the strip recreated with direction 0, date 0 loaded and then the
     * label written, so buildQQEditName reads the fresh date index and direction.
     */
    private void onVarietySelected(int position) {
        if (viewType == VIEW_FAST_SEARCH_QH) {
            if (position >= 0 && position < mBreedsList.size()) {
                PbCUserMarketMenu menu = mBreedsList.get(position);

                // 选择了合约名称 展示合约名称下的所有合约
                ArrayList<PbNameTableItem> data = null;
                if (menu instanceof PbTaoLiMarketMenu) {
                    data = PbHQDataManager.getInstance().loadTaoLiVarieties((PbTaoLiMarketMenu) menu);
                } else {
                    data = loadVarietiesByMarket(menu);
                }

                addStatics(false);
                onResultsReturn(changeToSearchDataItem(data));
                String name = buildQHEditName(position);

                setSelectionEditText(name);
            }
        } else if (viewType == VIEW_FAST_SEARCH_QQ) {
            if (position >= 0 && position < mBiaoDiList.size()) {
                PbOptionBDGroupDetail item = mBiaoDiList.get(position);


                processQHQQBiaoDiListCodeInfoAndDateList(item);


                setQQSelectionLayout(mDateList);
                onBiaodiDateSelected(0);

                String name = buildQQEditName(position);

                setSelectionEditText(name);
            }
        }
    }

    /**
     * The label is the grid text at that position, which equals the menu title.
     */
    private String buildQHEditName(int position) {
        return mVarietyAdapter.getItem(position);
    }
    /**
     * Joins the grid text, the current date label and the direction word with dashes; for grid
     * cell 2, date index 1 and fx 1 the text is cell 2, a dash, mDateList[1], a dash and the put
     * word.
     */
    private String buildQQEditName(int position) {
        return mVarietyAdapter.getItem(position) + "-" + mDateList.get(mCurrentDateIndex) + "-" + (fx == 0 ? "认购" : "认沽");
    }

    /**
     * setText runs while the watcher is still attached, but mIsLabelSelected is already true, so
     * no search starts; disabling afterwards removes the watcher and focus until onDeleteClick.
     */
    private void setSelectionEditText(String str) {
        mEditTextSearch.setText(getSpannableString(str));

        setEditTextEnable(false);
    }

    /**
     * Stores the tab position first, since loadOptionDateList reads mCurrentDateIndex.
     */
    private void onBiaodiDateSelected(int position) {
        mCurrentDateIndex = position;

        loadOptionDateList();
    }

    private void onFXChanged(boolean isRengou) {
        if (isRengou) {
            fx = 0;
        } else {
            fx = 1;
        }

        loadOptionDateList();
    }

    /**
     * Uses the code info and date label at mCurrentDateIndex to fetch options of direction fx. For
     * the futures option category the date is passed as 0, so the contract of that date entry
     * alone selects the list. An index out of range still shows an empty result pane.
     */
    private void loadOptionDateList() {
        ArrayList<PbCodeInfo> data = new ArrayList<>();

        boolean isQHQQ = isQHQQMarketSelected();

        if (mCurrentDateIndex >= 0 && mCurrentDateIndex < mNameBiaoDiCodeInfoList.size()) {
            PbCodeInfo codeitem = mNameBiaoDiCodeInfoList.get(mCurrentDateIndex);

            int date = PbSTD.StringToInt(mDateList.get(mCurrentDateIndex));
            if (isQHQQ) {
                date = 0;
            }

            ArrayList<PbCodeInfo> result = PbHQDataManager.getInstance().getOptionList(codeitem.ContractID, codeitem.MarketID, date, fx);
            if (result != null) {
                data.addAll(result);
            }
        }

        addStatics(false);
        onResultsReturn(changeToSearchDataItemFromCodeInfo(data));
    }

    /**
     * true comes from the search result callback, false from quick-pick selections.
     */
    private void addStatics(boolean edit) {
        // 统计搜索输入或点击事件
        if (edit) {
            PbBaiduMonitor.onEvent(this, R.string.statis_id_search_input, R.string.statis_label_search_input);
        } else {
            PbBaiduMonitor.onEvent(this, R.string.statis_id_search_click, R.string.statis_label_search_click);
        }
    }

    /**
     * Rebuilds both lists in step from m_optionDateItems, so entry z of each list comes from the
     * same item; it reads m_date_code_amount items, which must not exceed the size of
     * m_optionDateItems. A null detail leaves both lists empty.
     */
    private void processQHQQBiaoDiListCodeInfoAndDateList(PbOptionBDGroupDetail index) {

        mNameBiaoDiCodeInfoList.clear();

        if (mDateList == null) {
            mDateList = new ArrayList<>();
        }
        mDateList.clear();

        if (index != null) {
            // 期权表的数量
            int dateAmount = index.m_date_code_amount;

            for (int z = 0; z < dateAmount; z++) {
                PbCodeInfo item = new PbCodeInfo();
                item.MarketID = index.m_item.marketId;
                item.ContractID = index.m_optionDateItems.get(z).pbCode;
                item.ContractName = index.m_item.optionBDName;
                mNameBiaoDiCodeInfoList.add(item);

                // 期权选择日期
                String date = PbSTD.IntToString(index.m_optionDateItems.get(z).Date);
                mDateList.add(date);

            }

        }

    }

    /**
     * Drops null entries, entries with an empty contract id and, under a filter, disallowed ones,
     * keeping the input order.
     */
    private ArrayList<PbStockSearchDataItem> changeToSearchDataItem(ArrayList<PbNameTableItem> data) {
        ArrayList<PbStockSearchDataItem> items = new ArrayList<PbStockSearchDataItem>();
        if (data != null && !data.isEmpty()) {
            for (PbNameTableItem name : data) {
                if (name != null && !TextUtils.isEmpty(name.ContractID) && isAllowed(name.MarketID, name.ContractID)) {

                    PbStockSearchDataItem item = new PbStockSearchDataItem(name);
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Each code is resolved through the quote name table; codes with no entry are skipped, and the
     * allow check uses the market and id of the name table entry.
     */
    private ArrayList<PbStockSearchDataItem> changeToSearchDataItemFromCodeInfo(ArrayList<PbCodeInfo> data) {
        ArrayList<PbStockSearchDataItem> items = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (PbCodeInfo item : data) {
                if (item != null && !TextUtils.isEmpty(item.ContractID)) {

                    PbNameTableItem code = PbHQDataManager.getInstance().getNameTableItem(item.MarketID, item.ContractID);
                    if (code != null) {

                        if (!TextUtils.isEmpty(code.ContractID) && isAllowed(code.MarketID, code.ContractID)) {

                            PbStockSearchDataItem item1 = new PbStockSearchDataItem(code);
                            items.add(item1);
                        }

                    }



                }
            }
        }

        return items;
    }

    /**
     * With no filter the same list is returned unchanged; with a filter a new list keeps the
     * allowed items and a null input gives an empty list.
     */
    private ArrayList<PbStockSearchDataItem> filterSearchItem(ArrayList<PbStockSearchDataItem> data) {
        if (isNeedFilter()) {
            ArrayList<PbStockSearchDataItem> searchResultLists = new ArrayList<>();
            if (null != data && data.size() > 0) {
                for (PbStockSearchDataItem item : data) {
                    if (item != null && isAllowed(item.market, item.code)) {
                        searchResultLists.add(item);
                    }
                }
            }
            return searchResultLists;
        }

        return data;
    }

    private boolean isNeedFilter() {
        return mIsFilterForTrade || mIsFilterForTJD;
    }

    /**
     * With both filters on, a contract must pass both checks. With the trade filter on and no
     * current trade data, isAllowForTrade returns false, so every candidate is dropped; with
     * neither filter the result is true.
     */
    private boolean isAllowed(short market, String code) {
        boolean result = true;
        if (mIsFilterForTrade) {
            result = isAllowForTrade(PbJYDataManager.getInstance().getCurrentTradeData(), market, code);
        }

        if (mIsFilterForTJD) {
            result &= isAllowForTJD(market, code);
        }

        return result;
    }

    /**
     * Applies only in return mode and shows a toast before refusing so the page stays open. Unlike
     * isAllowed, the trade check is skipped here when there is no current trade data.
     */
    private boolean finalSelectionCheck(PbStockSearchDataItem item) {
        if (mIsForResultReturn) {
            if (mIsFilterForTrade) {
                PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData();
                if (trade != null && !isAllowForTrade(trade, item.market, item.code)) {
                    PbSingleToast.makeText(this, "所选合约不能交易!", Toast.LENGTH_LONG).showInCenter();
                    return false;
                }
            }
            if (mIsFilterForTJD) {
                if (!isAllowForTJD(item.market, item.code)) {
                    PbSingleToast.makeText(this, "所选合约不支持条件单!", Toast.LENGTH_LONG).showInCenter();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A contract counts as tradable when the trade data maps its market and code to a non-empty
     * trade code.
     */
    private boolean isAllowForTrade(PbTradeData trade, short market, String code) {
        if (trade == null) {
            return false;
        }
        String tradeCode = trade.getContractCode(market, code);
        if (!TextUtils.isEmpty(tradeCode)) {
            return true;
        }

        PbLog.d(TAG, "not support trade. name:" + code);
        return false;
    }

    /**
     * Condition-order support is decided by PbDataTools from the quote market and code; refusals
     * are logged with the code.
     */
    private boolean isAllowForTJD(short market, String code) {
        boolean result = PbDataTools.supportYunTradeWithHQMarket(market, code);
        if (!result) {
            PbLog.d(TAG, "not support tjd. name:" + code);
        }
        return result;
    }

    /**
     * Each rule contributes contracts by market and code, by market and group, or by whole market,
     * matched without case; other categories and market ids of 0 or below are ignored. Results are
     * concatenated in rule order without removing repeats.
     */
    private ArrayList<PbNameTableItem> loadVarietiesByMarket(PbCUserMarketMenu menu) {
        ArrayList<PbNameTableItem> data = new ArrayList<PbNameTableItem>();


        for (PbCUserMarketMenuRule rule : menu.mRules) {
            Short marketId = (short) PbSTD.StringToInt(rule.mMarketID);
            if (marketId > 0) {
                if (rule.mCategory.equalsIgnoreCase("MarketAndCode")) {
                    ArrayList<PbNameTableItem> data1 = PbHQDataManager.getInstance().getNameTableArrayByCode(marketId, rule.mCode);
                    if (data1 != null) {
                        data.addAll(data1);
                    }
                } else if (rule.mCategory.equalsIgnoreCase("MarketAndGroup")) {
                    ArrayList<PbNameTableItem> data1 = PbHQDataManager.getInstance().getNameTableArrayByGroup(marketId, rule.mGroupCode);
                    if (data1 != null) {
                        data.addAll(data1);
                    }
                } else if (rule.mCategory.equalsIgnoreCase("Market")) {
                    ArrayList<PbNameTableItem> data1 = PbHQDataManager.getInstance().getNameTableArray(marketId);
                    if (data1 != null) {
                        data.addAll(data1);
                    }
                }
            }
        }

        return data;
    }

    /**
     * Rebuilds the category list in place from the futures settings, skipping entries with empty
     * ids or the ids "602", "810" and "812"; under the condition-order filter, markets reporting
     * isKQMarket or isKPMarket are skipped too.
     */
    private void setAllFuturesMarkets() {
        if (mCUserMarketList == null) {
            mCUserMarketList = new ArrayList<PbCUserMarket>();
        }
        mCUserMarketList.clear();

        if (mBreedsList == null) {
            mBreedsList = new ArrayList<PbCUserMarketMenu>();
        }
        mBreedsList.clear();

        ArrayList<PbCUserMarket> data = PbFuturesConfigBean.getInstance().getSettingList();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String ids = data.get(i).mIds;
                if (!TextUtils.isEmpty(ids) && !ids.equals("602") && !ids.equals("810") && !ids.equals("812")) {

                    if (mIsFilterForTJD) {
                        PbCUserMarket market = data.get(i);
                        if (market.isKQMarket() || market.isKPMarket()) {
                            // 条件单过滤时跳过这类市场
                        } else {
                            mCUserMarketList.add(data.get(i));
                        }
                    } else {
                        mCUserMarketList.add(data.get(i));
                    }



                }
            }
        }

    }

    /**
     * Replaces mBreedsList with the chosen market's search menus; an index past the end leaves the
     * freshly cleared list.
     */
    private void setFuturesVarietyList(int index) {
        if (mBreedsList == null) {
            mBreedsList = new ArrayList<PbCUserMarketMenu>();
        }
        mBreedsList.clear();

        if (mCUserMarketList != null && index < mCUserMarketList.size()) {
            PbCUserMarket market = mCUserMarketList.get(index);

            if (market != null) {
                mBreedsList = market.getSearchMarketMenu();
            }

        }

    }

    /**
     * Walks the supported login types: type "8" adds a category for each option config with a
     * non-empty market list, and type "6" adds the stock option category unless the trade filter
     * is on. Each matching login entry adds its categories.
     */
    private void setAllOptionsCategory() {
        if (mCUserMarketList == null) {
            mCUserMarketList = new ArrayList<PbCUserMarket>();
        }
        mCUserMarketList.clear();

        if (mBiaoDiList == null) {
            mBiaoDiList = new ArrayList<PbOptionBDGroupDetail>();
        }
        mBiaoDiList.clear();

        ArrayList<PbLogintMarkets> LoginTypeArr = PbGlobalData.getInstance().getSupportLoginType();
        for (int i = 0; i < LoginTypeArr.size(); i++) {
            PbLogintMarkets logintMarkets = LoginTypeArr.get(i);

            if (logintMarkets.getSupportHQType().equalsIgnoreCase("8")) {
                //商品期权
                ArrayList<String> marketIDs = PbFuturesOptionConfigBean.getInstance().getMarketList();
                if (marketIDs != null && marketIDs.size() > 0) {
                    mCUserMarketList.add(new PbCUserMarket("期货期权", QHQQ_IDS));
                }


                //指数期权
                marketIDs = PbIndexOptionConfigBean.getInstance().getMarketList();
                if (marketIDs != null && marketIDs.size() > 0) {
                    mCUserMarketList.add(new PbCUserMarket("股指期权", GZQQ_IDS));
                }
            }
            else if (logintMarkets.getSupportHQType().equalsIgnoreCase("6")) {
                //股票期权
                if (!mIsFilterForTrade) {
                    mCUserMarketList.add(new PbCUserMarket("股票期权", GPQQ_IDS));
                }
            }

        }

    }

    /**
     * Chooses the underlying list by the category id, passing 1, 2 or 4 to getBiaoDiList; an
     * unknown id or an index past the end leaves the list empty.
     */
    private void setOptionVarietyList(int index) {
        if (mBiaoDiList == null) {
            mBiaoDiList = new ArrayList<>();
        }

        mBiaoDiList.clear();

        if (mCUserMarketList != null && index < mCUserMarketList.size()) {
            PbCUserMarket market = mCUserMarketList.get(index);

            if (market != null) {
                if (market.mIds != null && market.mIds.equals(GPQQ_IDS)) {
                    //股票期权
                    ArrayList<PbOptionBDGroupDetail> data = PbHQDataManager.getInstance().getBiaoDiList(1);
                    mBiaoDiList.addAll(data);
                } else if (market.mIds != null && market.mIds.equals(QHQQ_IDS)) {
                    //商品期权
                    ArrayList<PbOptionBDGroupDetail> data = PbHQDataManager.getInstance().getBiaoDiList(2);
                    mBiaoDiList.addAll(data);
                } else if (market.mIds != null && market.mIds.equals(GZQQ_IDS)) {
                    //指数期权
                    ArrayList<PbOptionBDGroupDetail> data = PbHQDataManager.getInstance().getBiaoDiList(4);
                    mBiaoDiList.addAll(data);
                }
            }

        }

    }

    /**
     * True only when the selected category carries QHQQ_IDS; loadOptionDateList then passes date
     * 0.
     */
    private boolean isQHQQMarketSelected(){
        if (mCUserMarketList != null && mCurrentMarketIndex < mCUserMarketList.size()) {
            PbCUserMarket market = mCUserMarketList.get(mCurrentMarketIndex);
            if (market != null) {
                if (market.mIds != null && market.mIds.equals(QHQQ_IDS)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only redraws; the list itself is kept up to date by PbSearchHistoryTool and
     * clearHistorySearch.
     */
    private void showHistory() {
        if (mHistorySearchList.size() > 0) {
            mListAdapter_history.notifyDataSetChanged();
        }
    }

    // 主题
    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Registered on the app-wide LocalBroadcastManager for the theme action, with this activity
     * passed to the receiver as its listener.
     */
    private void regThemeChangeReceiver() {
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    private void unRegThemeChangeReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Results do not come back from this call but through the listener set in initView; an
     * InterruptedException is logged and swallowed, leaving the current list as it is.
     */
    private void doSearch(String searchStr) {
        try {
            mSearchManager.getSearchResultWithCallBack(searchStr);

            PbLog.d(TAG, " do search. searchText:" + searchStr);

        } catch (InterruptedException e) {
            PbLog.d(TAG, " do search. InterruptedException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Creates each list only once. On the result list, when the manager flags elderly results and
     * the list has its one header, position 0 is that header and items shift by one, so position 3
     * opens item 2.
     */
    private void initListView() {
        if (mListView_result == null) {
            mListView_result = (ListView) findViewById(R.id.fast_search_lv);
            mListAdapter_result = new PbStockSearchAdapter(this, mSearchResultList, false);
            mListView_result.setAdapter(mListAdapter_result);
            mListView_result.setOnItemClickListener((parent, view, position, id) -> {

                // 添加老年人样式逻辑,当第一个响应是老年人标题
                PbStockSearchDataItem item;
                if (mIsElderly && mListView_result.getHeaderViewsCount() == 1) {
                    // Tapping the header moves it to the history list if that list has none, saves
                    // the preference so it stays there on later visits, and opens
                    // PbOpenToTheElderlyActivity.
                    if (position == 0) {
                        if (mListView_history != null && mListView_history.getHeaderViewsCount() == 0) {
                            mListView_result.removeHeaderView(isElderlyView);
                            initElderlyHeadView();
                            mListView_history.addHeaderView(isElderlyView);
                            showElderlyView = true;
                            //向SharedPreferences存值
                            PbPreferenceEngine.getInstance().saveBoolean("pb_name_elderly_style",
                                    "pb_key_show_elderly_style", showElderlyView);
                        }
                        Intent intent = new Intent(mContext, PbOpenToTheElderlyActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        item = mListAdapter_result.getItem(position - 1);

                        // add to history
                        PbSearchHistoryTool.addToHistory(mHistorySearchList, item);
                        jumpToDetail(item);
                    }
                } else {
                    item = mListAdapter_result.getItem(position);

                    // add to history
                    PbSearchHistoryTool.addToHistory(mHistorySearchList, item);
                    jumpToDetail(item);
                }
            });
        }



        if (mListView_history == null) {
            mListView_history = (ListView) findViewById(R.id.lv_fast_search_history);
            mListAdapter_history = new PbStockSearchAdapter(this, mHistorySearchList, true);

            //增加老年人界面
            showElderlyView = PbPreferenceEngine.getInstance().getBoolean("pb_name_elderly_style",
                    "pb_key_show_elderly_style", false);
            // The header is added before setAdapter, which older ListView versions require.
            if (showElderlyView) {
                /**
                 * 初始化老年人标题项
                 */
                initElderlyHeadView();
                mListView_history.addHeaderView(isElderlyView);
            }

            mListView_history.setAdapter(mListAdapter_history);
            mListView_history.setOnItemClickListener((parent, view, position, id) -> {

                // 添加老年人样式逻辑,当第一个响应是老年人标题
                if (mListView_history.getHeaderViewsCount() == 1) {
                    if (position == 0) {
                        Intent intent = new Intent(mContext, PbOpenToTheElderlyActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // 历史记录过后有清除按钮 所以这里需要-1
                        if (position == mHistorySearchList.size()) {
                            clearHistorySearch();
                        } else {
                            PbStockSearchDataItem item = mHistorySearchList.get(position - 1);
                            jumpToDetail(item);
                        }
                    }
                } else {
                    // 历史记录过后有清除按钮
                    if (position == mHistorySearchList.size() - 1) {
                        clearHistorySearch();
                    } else {
                        PbStockSearchDataItem item = mHistorySearchList.get(position);
                        jumpToDetail(item);
                    }
                }
            });
        }

        mTVHistoryTitle = (TextView) findViewById(R.id.tv_history);

        // Starts on the default pane, before any tab or text is chosen.
        switchResultView(false);
    }

    // for other view call the history add method
    public void addToHistory(PbStockSearchDataItem item) {
        PbSearchHistoryTool.addToHistory(mHistorySearchList, item);
    }



    /**
     * 初始化老年人样式标题项
     */
    private void initElderlyHeadView() {
        // Inflates a fresh header each time and replaces isElderlyView, since the header is
        // removed from one list and added to another.
        inflater = LayoutInflater.from(mContext);
        isElderlyView = inflater.inflate(R.layout.pb_for_the_elderly, null);
        initElderlyViewColor();
    }

    /**
     * Applies theme colors to the header and picks the round icon background for the dark or light
     * theme; does nothing before a header exists.
     */
    private void initElderlyViewColor() {
        if (null != isElderlyView) {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(isElderlyView, R.id.rl_elderly, "c_4_15");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(isElderlyView, R.id.tv_elderly_name, "c_1_6");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(isElderlyView, R.id.tv_info, "c_1_7");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(isElderlyView, R.id.v_line_bottom, "c_4_14");
            PbImageView iv = (PbImageView) isElderlyView.findViewById(R.id.iv_elderly_icon);
            if (PbThemeManager.getInstance().isBlackTheme()) {
                iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pb_elderly_view_round_bg_theme2));
            } else {
                iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.pb_elderly_view_round_bg_theme1));
            }
        }
    }

    /**
     * In normal mode the global current stock array is cleared and UI command 801001 is run with
     * market, code and group flag. With the trade filter or return mode the item must pass
     * finalSelectionCheck, then it is returned under SEARCH_RESULT_ITEM with RESULT_OK and the
     * page closes. A null item is ignored.
     */
    private void jumpToDetail(PbStockSearchDataItem item) {
        if (item != null) {
            if (!mIsFilterForTrade && !mIsForResultReturn) {
                // 跳转到行情页面
                Intent intent = new Intent();

                intent.putExtra("market", item.market);
                intent.putExtra("code", item.code);
                intent.putExtra("groupflag", item.groupFlag);

                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbUICommand command = new PbUICommand(801001, PbStockSearchActivity.this, intent, false);
                PbUIManager.getInstance().execUICommand(command);
            } else {
                if (!finalSelectionCheck(item)) {
                    return;
                }
                // 关闭自己并返回数据
                Intent intent = new Intent();
                intent.putExtra(SEARCH_RESULT_ITEM, item);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Runs only after confirmation. The elderly header is removed and its preference saved as
     * false, the history is replaced by one blank item so the last-row clear handling still has a
     * row, and the saved file is cleared too.
     */
    private void clearHistorySearch() {
        new PbAlertDialog(mContext).builder().setMsg(mContext.getResources().getString(R.string.IDS_QingChuSouSuoJiLu)).setCancelable(true).setCanceledOnTouchOutside(false).setPositiveButton(mContext.getResources().getString(R.string.IDS_QueRenQingChu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isElderlyView != null && mListView_history.getHeaderViewsCount() == 1) {
                    mListView_history.removeHeaderView(isElderlyView);
                    showElderlyView = false;
                    //向SharedPreferences存值
                    PbPreferenceEngine.getInstance().saveBoolean("pb_name_elderly_style",
                            "pb_key_show_elderly_style", showElderlyView);
                }
                if (mHistorySearchList == null) {
                    return;
                }
                mHistorySearchList.clear();

                // 加入占位的
                PbStockSearchDataItem item = new PbStockSearchDataItem();
                item.market = 0;
                item.code = "";
                item.name = "";
                mHistorySearchList.add(item);

                mListAdapter_history.notifyDataSetChanged();

                // 文件中存在的历史记录也要清除
                PbSearchHistoryTool.clearHistorySearchResultFromFile();
            }
        }).setNegativeButton(mContext.getResources().getString(R.string.IDS_QuXiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里需要是空的
            }
        }).show();

    }

    /**
     * Example: on a quick-pick tab with a label selected and results showing, history, tabs, quick
     * frame and clear icon are hidden, results and the delete catcher are shown, and the date
     * strip appears only on the option tab.
     */
    private void switchResultView(boolean isSearchResult) {
        mListView_history.setVisibility(!mIsQuickSearch && !isSearchResult? View.VISIBLE : View.GONE);
        search_result_ll.setVisibility(isSearchResult ? View.VISIBLE : View.GONE);
        qiquan_selection_rl.setVisibility((isSearchResult && viewType == VIEW_FAST_SEARCH_QQ && mIsLabelSelected) ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(isSearchResult ? View.GONE : View.VISIBLE);

        search_framelayout.setVisibility(!isSearchResult && mIsQuickSearch ? View.VISIBLE : View.GONE);

        // 符合条件 并且 无标签选中 叉号显示
        mImgSearchClear.setVisibility(isSearchResult && !mIsLabelSelected ? View.VISIBLE : View.GONE);

        // 这个View专门做选中标签后,删除按钮的拦截点击
        click_area_for_delete.setVisibility(!isSearchResult || !mIsLabelSelected ? View.GONE : View.VISIBLE);

    }

    /**
     * Attached and removed by setEditTextEnable; it acts only when no label is selected.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any text shows the result pane; an empty box returns to the default pane but still
            // searches with an empty string.
            if (!mIsLabelSelected) {
                String keyword_for_search = mEditTextSearch.getText().toString();
                boolean bResults = keyword_for_search.isEmpty() ? false : true;


                // 切换视图
                switchResultView(bResults);

                // 执行搜索
                doSearch(keyword_for_search);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText from the custom keys would otherwise leave the cursor at the start, so each
            // change moves it to the end.
            mEditTextSearch.setSelection(s.length());
        }

    };

    /**
     * Also closes the Chinese mode strip, so both callers that leave the system keyboard get rid
     * of it.
     */
    public void hideSoftInputMethod(EditText ed) {
        if (changeViewPop != null && changeViewPop.isShowing()) {
            changeViewPop.dismiss();
        }
        if (ed != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
            }
        }
    }

    /**
     * Ignored once the page is finishing; the list and header changes run on the UI thread. The
     * elderly header is removed and then re-added only when the manager reports elderly results,
     * and the backing list is refilled in place.
     */
    private void onResultsReturn(final ArrayList<PbStockSearchDataItem> data) {
        if (!isFinishing()) {
            runOnUiThread(() -> {

                switchResultView(true);

                mSearchResultList.clear();

                if (isElderlyView != null) {
                    mListView_result.removeHeaderView(isElderlyView);
                }

                // 是否添加老年人单个项目
                mIsElderly = mSearchManager.isElderly();
                if (mIsElderly) {
                    if (mListView_result.getHeaderViewsCount() == 0) {
                        initElderlyHeadView();
                        if (mListView_result != null) {
                            mListView_result.addHeaderView(isElderlyView);
                        }
                    }
                }

                if (data != null && data.size() > 0) {
                    mSearchResultList.addAll(data);
                }



                mListAdapter_result.notifyDataSetChanged();
            });
        }
    }

    /**
     * 调出系统软键盘
     */
    public void showSoftInputMethod(EditText eText) {

        // The input type is set back to text because the touch listener switched it to TYPE_NULL;
        // SHOW_FORCED opens the keyboard even though the box was not focused by the user, and the
        // ResultReceiver reports back on mHandler.
        eText.setSelection(eText.getText().length());
        eText.setInputType(InputType.TYPE_CLASS_TEXT);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        eText.requestFocus();

        ResultReceiver receiver = new ResultReceiver(mHandler);

        imm.showSoftInput(eText, InputMethodManager.SHOW_FORCED, receiver);
    }

    /**
     * Builds a two-space string whose first character carries a PbIconTextSpan drawing the label
     * and the delete icon; the box's real text is those two spaces, and a null label is drawn as
     * empty.
     */
    private SpannableString getSpannableString(String str) {
        if (str == null) {
            str = "";
        }

        SpannableString ss = new SpannableString("  ");
        // 构建icon+的形式
        ss.setSpan(new PbIconTextSpan(this,
                PbThemeManager.getInstance().getColorById("c_22_17"),
                PbThemeManager.getInstance().getColorById("c_21_9"),
                str, R.drawable.pb_search_new_delete), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Builds the span once from the delete drawable at its natural size and reuses it on later
     * calls.
     */
    private ImageSpan getImageSpan() {
        if (imageSpan == null) {
            Drawable drawable = mContext.getDrawable(R.drawable.pb_search_new_delete);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            imageSpan = new CustomImageSpan(drawable, ImageSpan.ALIGN_CENTER);
        }
        return imageSpan;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.pb_hq_search_tv_cancel) {
            onCancelClick();
        } else if (i == R.id.tv_clear_history) {
            clearHistorySearch();
        } else if (i == R.id.img_public_search_edittext_delete) {
            onDeleteClick();
        }
    }

    /**
     * The canceled result is set only in trade filter mode; otherwise the page closes with
     * whatever result was set before.
     */
    private void onCancelClick() {
        if (mIsFilterForTrade) {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Emptying the box does not search, because the watcher was removed when the label was set.
     * Re-enabling the box adds the watcher back and schedules the letter keyboard, then the
     * default pane is shown.
     */
    private void onDeleteClick() {
        if (mEditTextSearch.getText().length() > 0) {
            mEditTextSearch.setText("");
        }

        mIsLabelSelected = false;
        setEditTextEnable(true);

        switchResultView(false);
    }

    /**
     * Side list of self-selected groups; currentPosition -1 means no row is highlighted, and the
     * highlighted row gets the selected text and background colors and its marker view.
     */
    class PbSelfGroupListAdapter extends BaseAdapter {
        public ArrayList<PbSelfGroup> mDatas;
        private final Context context;

        // 选中的index
        private int currentPosition = -1;

        public PbSelfGroupListAdapter(Context context, ArrayList<PbSelfGroup> datas) {
            this.context = context;

            this.mDatas = datas;
        }

        public void setData(int index, ArrayList<PbSelfGroup> datas) {
            mDatas = datas;
            currentPosition = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public PbSelfGroup getItem(int position) {
            if (null != mDatas && mDatas.size() > 0) {
                return mDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(context, R.layout.pb_biaodi_select_pz_item, null);
                holder.tv_item = (PbTextView) convertView.findViewById(R.id.text_item);
                holder.view_select = (PbThemeView) convertView.findViewById(R.id.view_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item.setText(mDatas.get(position).mPlateName);

            if (position == currentPosition) {
                holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));

                holder.view_select.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));

                holder.view_select.setVisibility(View.GONE);
            }


            return convertView;

        }

        class ViewHolder {
            PbTextView tv_item;
            PbThemeView view_select;
        }

        /**
         * Positions outside the adapter's current list are ignored, so the highlight stays where
         * it was.
         */
        public void setSelectPosition(int position) {
            if (position >= 0 && position < mDatas.size()) {
                currentPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Grid of variety names used by the futures and option tabs; labels come from
     * getNamesQHForAdapter or getNamesQQForAdapter, in the order of the lists those methods read.
     */
    class PbVarietyGridAdapter extends BaseAdapter {

        private final Context context;

        private int currentPosition = 0;

        private ArrayList<String> mDatas;

        private TextView item_text;

        public PbVarietyGridAdapter(Context context, ArrayList<String> datas) {
            this.context = context;
            this.mDatas = datas;
        }

        /**
         * Replaces the labels and stored index together and redraws the grid.
         */
        public void setData(int index, ArrayList<String> datas) {
            this.currentPosition = index;
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public String getItem(int position) {
            if (null != mDatas && mDatas.size() > 0) {
                return mDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // 第0项总是重新创建视图
            if (convertView == null || position == 0) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.pb_biaodi_select_grid_item, null);

                holder.tv_item = (PbTextView) convertView.findViewById(R.id.text_item);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item.setBgColor("c_22_2");

            holder.tv_item.setText(mDatas.get(position));

            return convertView;

        }

        class ViewHolder {
            PbTextView tv_item;
        }


    }

    /**
     * Category list for the futures and option tabs; it shows PbCUserMarket.mName and highlights
     * currentPosition the same way as the group list.
     */
    class PbCategoryListAdapter extends BaseAdapter {
        public ArrayList<PbCUserMarket> mDatas;
        private final Context context;

        // 选中的index
        private int currentPosition = -1;

        public PbCategoryListAdapter(Context context, ArrayList<PbCUserMarket> datas) {
            this.context = context;

            this.mDatas = datas;
        }

        public void setData(int index, ArrayList<PbCUserMarket> datas) {
            mDatas = datas;
            currentPosition = index;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public PbCUserMarket getItem(int position) {
            if (null != mDatas && mDatas.size() > 0) {
                return mDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(context, R.layout.pb_biaodi_select_pz_item, null);
                holder.tv_item = (PbTextView) convertView.findViewById(R.id.text_item);
                holder.view_select = (PbThemeView) convertView.findViewById(R.id.view_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_item.setText(mDatas.get(position).mName);

            if (position == currentPosition) {
                holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));

                holder.view_select.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));

                holder.view_select.setVisibility(View.GONE);
            }


            return convertView;

        }

        class ViewHolder {
            PbTextView tv_item;
            PbThemeView view_select;
        }

        /**
         * Out-of-range positions leave the highlight unchanged; onMarketSelected calls this each
         * time a market is chosen.
         */
        public void setSelectPosition(int position) {
            if (position >= 0 && position < mDatas.size()) {
                currentPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Enabling restores focus, cursor and the text watcher and schedules the letter keyboard 300
     * ms later; disabling removes the watcher so later setText calls cannot start searches.
     */
    private void setEditTextEnable(boolean focus) {
        mEditTextSearch.setEnabled(focus);
        mEditTextSearch.setFocusable(focus);
        mEditTextSearch.setFocusableInTouchMode(focus);
        if (focus) {
            mEditTextSearch.addTextChangedListener(textWatcher);
        } else {
            mEditTextSearch.removeTextChangedListener(textWatcher);
        }
        mEditTextSearch.setCursorVisible(focus);

        if (focus) {
            delayShowKeyboard();
        }

    }

    /**
     * The popup needs the edit box attached to a window for showAtLocation. It is built once and
     * reset on later calls, and as a non-focusable popup it leaves input focus with the page;
     * isFinishing is checked again right before showing.
     */
    private void showZmKeyboard() {
        if (this.isFinishing())
            return;

        if (mEditTextSearch != null && mEditTextSearch.isAttachedToWindow()) {
            if (mKeyZmBorad == null) {
                mKeyZmBorad = new PbNewStockZMKeyBoard(mContext, itemsOnClick,
                        mEditTextSearch, false);
                mKeyZmBorad.setOutsideTouchable(true);
                mKeyZmBorad.setFocusable(false);
                if (this.isFinishing())
                    return;

                mKeyZmBorad.showAtLocation(mLlsearch,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mKeyZmBorad.ResetKeyboard(mEditTextSearch);
                mKeyZmBorad.setOutsideTouchable(true);
                mKeyZmBorad.setFocusable(false);
                if (this.isFinishing())
                    return;

                mKeyZmBorad.showAtLocation(mLlsearch,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Same pattern as the letter keyboard: built once, reset against the edit box on later calls,
     * and shown at the bottom of the page.
     */
    private void showDigitalKeyboard() {
        if (this.isFinishing())
            return;

        if (mKeyDigitboard == null) {
            mKeyDigitboard = new PbNewStockDigitKeyBoard(mContext,
                    itemsOnClick, mEditTextSearch);
        } else {
            mKeyDigitboard.ResetKeyboard(mEditTextSearch);
        }
        mKeyDigitboard.setOutsideTouchable(true);
        mKeyDigitboard.setFocusable(false);
        if (this.isFinishing())
            return;
        mKeyDigitboard.showAtLocation(mLlsearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * Builds a new strip on each call, with INPUT_METHOD_NEEDED so it can sit alongside the system
     * keyboard, then opens that keyboard. An editor action hides it, and the keyboard state helper
     * dismisses the strip as soon as the system keyboard closes.
     */
    private void showChineseKeyboard(final EditText editText) {
        if (this.isFinishing())
            return;

        if (editText == null || !editText.isAttachedToWindow()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        mChineseView = inflater.inflate(R.layout.pb_change_keyboard, null);
        changeViewPop = new PopupWindow(mChineseView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        changeViewPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        changeViewPop
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        PbTextView digit_bt = (PbTextView) mChineseView
                .findViewById(R.id.tv_digit_bt);
        PbTextView zm_bt = (PbTextView) mChineseView
                .findViewById(R.id.tv_zm_bt);
        ImageView next_setting = (ImageView) mChineseView
                .findViewById(R.id.pb_next_setting);
        digit_bt.setOnClickListener(itemsOnClick);
        zm_bt.setOnClickListener(itemsOnClick);
        next_setting.setOnClickListener(itemsOnClick);
        initChangeViewColors();
        if (this.isFinishing())
            return;

        changeViewPop.showAtLocation(mLlsearch,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        showSoftInputMethod(editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideSoftInputMethod(editText);
                return false;
            }
        });
        // 设置键盘切换监听
        PbSoftKeyboardStateHelper softKeyboardStateHelper = new PbSoftKeyboardStateHelper(mLlsearch);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new PbSoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (changeViewPop != null && changeViewPop.isShowing()) {
                    changeViewPop.dismiss();
                }
            }
        });
    }

    /**
     * The Chinese button takes the brand color to mark the active mode; does nothing before the
     * strip has been inflated.
     */
    private void initChangeViewColors() {
        if (mChineseView != null) {
            PbRelativeLayout changeView = (PbRelativeLayout) mChineseView.findViewById(R.id.pb_qh_keyboard_change);
            changeView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_26_7"));

            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mChineseView, R.id.tv_digit_bt, "c_21_1");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mChineseView, R.id.tv_zm_bt, "c_21_1");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mChineseView, R.id.tv_Chinese_bt, "c_brand_1");
        }
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(this, R.id.edit_public_head_middle, "c_1_11");
    }


    /**
     * Re-applies colors to the header bar, the side lists, both list adapters, the direction
     * buttons, the keyboard popups, the elderly header and the Chinese mode strip.
     */
    @Override
    public void onThemeChanged() {
        initStatusBarColors();

        initViewColors();

        if (mLlsearch instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener)mLlsearch).onThemeChanged();
        }
        PbViewTools.traversalViewTheme((ViewGroup) mLlsearch);

        if (self_groups != null) {
            self_groups.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));
        }

        if (mListView_Category != null) {
            mListView_Category.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));
        }

        if (mListAdapter_result != null) {
            mListAdapter_result.notifyDataSetChanged();
        }

        if (mListAdapter_history != null) {
            mListAdapter_history.notifyDataSetChanged();
        }

        setGouGuSelectedStyle(fx == 0);

        if (mKeyZmBorad != null) {
            mKeyZmBorad.onThemeChanged();
        }
        if (mKeyDigitboard != null) {
            mKeyDigitboard.onThemeChanged();
        }

        initElderlyViewColor();
        initChangeViewColors();
    }
}
