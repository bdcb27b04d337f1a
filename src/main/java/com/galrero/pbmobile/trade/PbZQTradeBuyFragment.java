/*
 * Drives an order-entry screen for securities. A search panel with custom keyboards picks a
 * contract, quote fields and a switchable lower pane show its data, and price and amount fields
 * feed an order that is confirmed in a dialog. Trade replies, quote pushes and list clicks all
 * reach mHandler, which tells replies apart by function number and by request numbers kept in
 * mRequestCode slots. mSellWTPriceMode and mbIsChaoYiUse govern how getPriceEditContent derives
 * the price used for queries, estimates and orders. A buy runs requestStInfo, requestWTClick,
 * showConfirmDialog, then requestWT, and showProgress times the reply. releaseRes stops the timers
 * when the fragment is hidden or destroyed.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeZJRecord;
import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import android.view.Gravity;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.text.InputType;
import android.view.MotionEvent;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbByteBuffer;
import com.galrero.pbkit.utils.PbEncodingUtils;
import com.galrero.uimanager.data.PbUser;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import java.math.BigDecimal;
import java.util.TimerTask;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import android.content.Intent;
import android.util.ArrayMap;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import android.app.Activity;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

/**
 * Trading screen for buying and selling securities.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
    /**
     * Log tag constant. The Log.e calls in the handler and in the quote callback pass the same
     * literal text directly instead of referencing it.
     */
    public static final String TAG = "PbGPTradeBuyFragment";

    public static final int Btn_WT_Buy = 0;
    public static final int Btn_WT_Sell = 1;
    public static final int Btn_WT_BuyOpen = 100;
    public static final int Btn_WT_SellClose = 101;
    public static final int Btn_WT_SellOpen = 102;
    public static final int Btn_WT_BuyClose = 103;
    public static final int Btn_WT_All = 104;
    public static final int Btn_WT_Buy2Open = 104;
    public static final int Btn_WT_Sell2Ping = 105;

    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    public static final String FILENAME_ZQ_SEARCH_HISTORY = "pb_zq_searchhistory.dat";

    /**
     * Same value as the literal cap doSearch checks after each match, so at most 100 results reach
     * the result adapter.
     */
    public static final int MAX_COUNT_SEARCH_RESULT = 100;
    /**
     * Pane indices shared by mViewType and mViewSwitcherIndex. onChangeView builds mFivePriceView
     * for 0, mCCView for 1, mKCView for 2, the trend chart for 3, mZxView for 4, mFZView for 5 and
     * mKRView for 6. The handler and the fling listener compare against these numbers as literals.
     */
    public static final int VIEW_WD = 0;
    public static final int VIEW_CC = 1;
    public static final int VIEW_KC = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public static final int VIEW_FZ = 5;
    public static final int VIEW_KR = 6;

    /**
     * Open/close flag sent with Request_WT. requestWTClick sets it to '0' for each buy-side order
     * type and to '1' for each sell-side one, before the confirm dialog is built.
     */
    private char mKPBZ;

    /**
     * Owner and receiver ids passed with every trade and quote request made here. initPageInfo
     * sets both to 802101 and is protected, so a subclass can route replies differently by
     * overriding it.
     */
    protected int mReceiver;
    protected int mOwner;

    /**
     * onTouch feeds it every touch on mFlipper, and its PbZqGestureListener turns horizontal
     * flings into tab changes.
     */
    private GestureDetector mGestureDetector;

    /**
     * Created lazily in initView or onChangeView(0), and refreshed with mOptionData by
     * updateWuDangView. clearFivePriceView empties it when the contract changes.
     */
    private PbZqTrendFiveView mFivePriceView;

    /**
     * 分时曲线
     **/
    private PbFFTrendFrameForTrade mTrendLineView; //分时
    /**
     * Trend points for the selected contract. onTrendReturn, the function-11 reply and
     * clearTrendView clear and refill it in place. The trend chart reads it on demand through
     * getIPTrendData, so no refresh has to pass it along. It is allocated in initData, which must
     * run before clearTrendView.
     */
    private ArrayList<PbTrendRecord> mTrendDataArray;

    private Button mBtnReset, mSearchCancel;

    /**
     * Current buy-side order type: ZQRQ_PTMR, ZQRQ_RZMR or ZQRQ_MQHQ, with the default 0 equal to
     * ZQRQ_PTMR. The buy radio group or setRZRQTypeView sets it. requestKMSL, requestWTClick, the
     * buy button and onCheckedChanged read it to pick type characters and panes.
     */
    protected int mCurrentRZRQBuyType = 0;

    private TextView mTvTotalAsset, mTvTotalAssetText, mTvKyzj, mTvKyzjText, mTvWtType, mTvMaxBuy, mTvMaxSell;

    /**
     * Set true at the end of initView. updateKMSLView and updateZJView return early while it is
     * false, so replies that arrive before the layout exists leave the labels untouched.
     */
    private boolean mIsViewReady = false;
    /**
     * Pane index currently shown in mFlipper, written by initView and ChangeView. The handler and
     * the quote callbacks check it so they refresh only the visible pane. The fling listener uses
     * it to pick the next tab.
     */
    private int mViewType = 0;
    // 当前选中合约
    private PbCodeInfo mOptionCodeInfo = null;

    /**
     * 当期选中的期权的行情
     */
    private PbStockRecord mOptionData = null;//当前合约数据

    /**
     * 期权选择合约
     */
    private PbAutoCompleteTextView mChooseOption;
    /**
     * Clear icon for the search box. OptionTextWatcher shows it while the box has text and hides
     * it when the box is empty, and clicking it runs resetAll.
     */
    private ImageView mOptionClearImg;

    /**
     * Seconds the estimate popup stays up. startEstimateMoneyPopTimer schedules the dismissal with
     * a literal 3000 ms that equals this value.
     */
    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;

    /**
     * Amount-times-price estimate popup. showPreviewMoneyPop creates it once and reuses it;
     * dismissEstimateMoneyRunnable and releaseRes close it.
     */
    private PopupWindow mPreviewMoneyPop;//估算弹窗
    private TextView tvPreviewMoney;
	/**
	 * Amount keyboard, created on the first touch of the amount field. Its current input type
	 * tells setFixAmountContent whether the four preset buttons mean fractions, money sums or
	 * share counts.
	 */
	private PbZqOrderCountKeyBoard mAmountKeyboad;// 委托数量键盘

    private TextView mzdfText;

    /**
     * Buy-type radio group. It is shown and listened to only when isRZRQAccount is true; otherwise
     * initBuySellBtnView hides it.
     */
    protected RadioGroup mRzRqBuyChoose;

    /**
     * Price and amount step buttons plus the price-type chooser. setPriceEditContent disables the
     * two price step buttons for market modes and enables them again for limit modes.
     */
    private View mAddPrice, mReducePrice, mAddAmount, mReduceAmount, mPriceTypeChoose;
    private TextView mAddText, mReduceText;

    /**
     * Container for tvPreviewMoney. showPreviewMoneyPop builds both once, when either is still
     * null.
     */
    private LinearLayout mPreMoneyLayout;

    protected RadioGroup mRzRqSellChoose;
    private boolean mBDFlag = false;

    /**
     * Smallest price step. updateMinUnit sets it to one unit of the contract's last decimal, for
     * example 0.001 when PriceDecimal is 3, and resetAll restores 0.01. The step buttons and the
     * overshoot prices pass it to getPriceByStep.
     */
    private float mMinPriceStep = 0.01f;
	/**
	 * 当前期权行情价格的位数
	 */
	private int         mPriceDotLen  = 2;

    //买卖类别
    protected char mMMLB;
    /**
     * Amount that the amount step buttons add or remove. updateDefaultAddReduceAmountView replaces
     * the initial 100 with getDefaultAddReduceAmount. That is 1000/VolUnit for reverse repo
     * contracts and a saved preference otherwise.
     */
    private int mAmountChangeNum = 100;

    /**
     * Fund rows to display, copied by initZJConfigData from the list cached on the trade data.
     * Entry j drives the label pair mZJConfigTexts[j] and mZJConfigAmounts[j], so updateZJView
     * expects at most two entries.
     */
    private ArrayList<PbTradeZJRecord> m_ZJDataList;  //资金列表
    private float mDWBZJ;
    /**
     * initView builds these as two-element arrays. Index 0 is the total-asset label pair and index
     * 1 is the available-fund pair, in the same order as the default fund rows.
     */
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;
    private double mKYZJ;

    /**
     * 资金
     */
    private JSONObject mMoney; //资金数据

    /**
     * Row of the selected contract in mListData_CC's "data" array, or -1 when unknown. getMaxSell
     * resolves -1 by matching market and code. Contract changes reset it so that a stale row from
     * the previous contract is not read.
     */
    private int mCCSelectedIndex = -1;

    /**
     * 可卖，可买数。
     */
    private int[] mKMSL;  //可买卖数量

    /**
     * Request numbers of outstanding queries, stored by slot so the handler can match replies.
     * Slot 0 is trend, 1 the quote subscription, 2 holdings, 5 the order, 6 and 7 max-quantity
     * queries, 12 a cancel, 13 and 14 list queries, 18 occupancy days and 19 the ST check.
     * initData allocates 20 slots, and requestHQPushData allocates them if the array is still
     * null.
     */
    private int[] mRequestCode;

    /**
     * Price-table selector. setPriceEditContent sets 9 when the quote's market id is 1001 and 8
     * otherwise, then looks labels up in the matching table. setPriceXJVisible allows the
     * protective price only for 8. The initial 2 applies until a quote has been loaded.
     */
    private int mCurrentKJBJType = 2; //快捷报价类型

    /**
     * One-shot timer behind startRequestKMSLTimer. Starting it cancels the previous one, so a
     * burst of edits leads to a single query after the last edit's delay.
     */
    private Timer mTimerRequestKMSL = null;

    /*
	 * 定时请求委托
	 */
	private Timer mTimerRequestDRWT = null;
	/**
	 * Polling interval in ms for today's orders, taken from maybeCloseWT (1000 or 2000).
	 * startRequestDRWTTimer does nothing while it is zero or less.
	 */
	private long mTimerForRequestDRWT = 0;

	/**
	 * Every searchable item for login type "0", loaded by initSearchData. doSearch scans it
	 * linearly on every keystroke.
	 */
	private ArrayList<PbStockSearchDataItem> mSearchStockList; // 搜索的全部股票-------

	private LinearLayout mStockInfoView; // 顶部，显示正在交易的股票
	private TextView mStockName; // 证券名称

    private RadioButton mWDRadio, mZSRadio, mKCRadio, mCCRadio, mZXRadio;

    /**
     * Holdings pane and today's-orders pane. initView or onChangeView creates them lazily, each
     * with mHandler passed in at construction.
     */
    private PbZqCCView mCCView;
    private PbZqKCView mKCView;

    /**
     * mZxView, mFZView and mKRView back panes 4, 5 and 6. onChangeView creates them lazily with
     * mHandler and refreshes them on each switch.
     */
    private PbZqSelfView mZxView;        //自选view
    private PbZqFZView mFZView;        //仿真view

    private PbZqKYView mKRView;        //可融view


    /**
     * 持仓列表
     */
    private JSONObject mHoldList; //持仓列表数据
	/**
	 * 选中的期权的持仓持仓信息Json
	 */
	private JSONObject mListData_CC;

    /**
     * Last successful replies to the 7006 and 7106 list queries, kept whole.
     * proc_MSG_OPTION_FZ_CHOOSE and proc_MSG_OPTION_KR_CHOOSE read the clicked row from their
     * "data" arrays by position.
     */
    private JSONObject mListData_FZ;      //仿真数据源
    private JSONObject mListData_KR;      //可融数据源
	/**
	 * 证券自选
	 */
	private ArrayList<PbCodeInfo>     mZqSelfList;
	/**
	 * Search panel. While it is visible the amount and price watchers skip the estimate popup.
	 * changeSerachView swaps it with the order views.
	 */
	private LinearLayout mSearchView; // 搜索相关
    /**
     * History and result lists. initSearchListView sets them up once, behind null checks, and
     * doSearch toggles the history list's visibility.
     */
    private ListView mListView_history;
    private ListView mListView_result;
    private PbZQTradeSearchAdapter mListAdapter_history;
    private PbZQTradeSearchAdapter mListAdapter_result;

    /**
     * Order form and account-chooser rows, both hidden while the search panel is open.
     */
    private RelativeLayout mOrderView,mZqGdzhView;
    /**
     * Holds one pane at a time. ChangeView adds the new pane, flips to it and removes the old
     * child at index 0.
     */
    PbViewFlipper mFlipper;
	/**
	 * Current search matches. doSearch clears it at the start of every run, and
	 * mListAdapter_result displays it.
	 */
	private ArrayList<PbStockSearchDataItem> mSearchResultList; // 显示的搜索结果-------

	/**
	 * Search history plus a trailing row for the clear-history entry. That row is null after
	 * loading or adding, or an empty placeholder item after clearing. Loops and the saved count
	 * skip the last element, and a click on the last position clears the history.
	 */
	private ArrayList<PbStockSearchDataItem> mHistorySearchList; // 搜索历史---------

    /**
     * Confirmation dialog shared by order placement and order cancellation. Each use dismisses and
     * clears it before filling in new content.
     */
    private PbQQAlertDialog mWTConfirmDialog;

    private PbAutoScaleTextView mdtPrice, mBuyPrice,mSellPrice,mxjText,mZtPrice;
    private TextView mdtPriceTx, mBuyPriceTx,mSellPriceTx,mztPriceTx;
    /**
     * Price and amount inputs. initView gives each one a text watcher, initCodeKeyBoard adds
     * another, and their touch handlers open the custom keyboards instead of the system one.
     */
    private EditText mEditTradePrice, mEditTradeAmount;

    private PbModuleObject mJY;

    protected LinearLayout mBtnBuySellBtnPar;
    protected TextView mBtnBuySell;
    /**
     * showProgress sets it false and it stays false until a trade reply arrives. resetWTTimer's
     * timeout dispatches -2000 only if it is still false at that point.
     */
    private boolean mIsWTBack = true;//是否收到委托单回调
    /**
     * Reply-timeout timer. showProgress and resetWTTimer restart it, and dissmissProgress cancels
     * it.
     */
    private Timer mWTtimer = null;
    /**
     * 当前价格
     */
    protected PbAutoScaleTextView mPriceTextview;
    /**
     * Sending-in-progress dialog. dissmissProgress sets it to null, so each showProgress builds a
     * new one on the activity that is current at that moment.
     */
    private Dialog mProgress;

    /**
     * Alert shared by showConfirmDlg and showSTConfirmDialog. While it is showing, a new call only
     * swaps its message, so the latest text replaces the earlier one.
     */
    private PbAlertDialog mPbAlertDialog;

    //委托价格
    private String mWTPrice;

    private ImageView mHQBtn;

    /**
     * Occupancy-days value view. updateBondsReverseRepoView looks it up lazily, and
     * updateBondsOccupancyDay fills it when the function-9133 reply arrives.
     */
    TextView occupancyDayTv;

    /**
     * initData sets this when the arguments carry a nonzero market and a non-empty code; that
     * market and code are also installed as the global current option.
     */
    private boolean mIsFromHQDetail;
    /**
     * 市价保护限价
     */
    private EditText mEditSJProtePrice; //保护限价
    /**
     * Row that holds mEditSJProtePrice. setPriceXJVisible shows it only while bNeedBHXJ is true,
     * and clears the field when hiding it.
     */
    private LinearLayout sjProtePriceView;

    //是否需要保护限价
    private boolean bNeedBHXJ = false;

    /**
     * updateOptionData raises this on each call. The next quote push that finds data clears it and
     * starts one max-quantity query, so the query waits until real prices exist.
     */
    private boolean hqFirstRequestMMSL = false;   /* 标记第一次请求可买数量 */

    /**
     * Reverse-repo copy of available funds. updateBondsKYZJ mirrors mTvKyzj's text into it while
     * it is visible.
     */
    TextView mBontsKyzj;
    private TextView mTVHistoryTitle;       // 搜索历史
    /**
     * Account chooser popup. It is rebuilt on every click so that it lists the current contents of
     * mGdList.
     */
    private PbZqGdPopWindow mGdPopWindow;

    //选中股东账号
    private int mCurrentGdzhIndex;

    //根据市场决定动态初始化股东账号个数
    private ArrayList<PbGdzhData> mGdList;

    /**
     * Radio buttons for the alternative buy and sell types. setRZRQTypeView checks exactly one of
     * the six, chosen by the page id.
     */
    private RadioButton mqhq_radio;
    private RadioButton mqhk_radio;    // 买券还款

    private View mAddPrice_XJ;
    private View mReducePrice_XJ;

    private View mPriceTypeChoose_XJ;

    private TextView mMinUnitAdd, mMinUnitReduce;
    private TextView mMinUnitAdd_XJ, mMinUnitReduce_XJ;

    /**
     * Price keyboards. mPriceKeyboad serves the order price through itemsOnClick, and
     * mPriceKeyboad_XJ serves the protective price through itemsOnClick_XJ. Each is created on the
     * first touch of its field.
     */
    private PbQQCodePriceKeyBoard mPriceKeyboad, mPriceKeyboad_XJ;
	private PbStockZMKeyBoard mKeyZmBorad; // 字母键盘
	/**
	 * 市价类型弹窗
	 **/
	private PbQqSJPopWindow msjWindow;// 委托类型列表

    private RadioButton ptmr_radio;    // 普通买入
    private RadioButton rzmr_radio;    // 融资买入
    private RadioButton ptmc_radio;    // 普通卖出
    private RadioButton rqmc_radio;    // 融券卖出

	/**
	 * Digit keyboard for the search box. It trades places with mKeyZmBorad through the ABC and 123
	 * keys.
	 */
	private PbStockDigitKeyBoard mKeyDigitboard; // 数字键盘

    /**
     * Current sell-side order type; the initial 3 equals ZQRQ_PTMC.
     */
    protected int mCurrentRZRQSellType = 3;
    /**
     * Order-type codes. mCurrentRZRQBuyType holds 0 to 2 and mCurrentRZRQSellType holds 3 to 5.
     * They are protected instance fields rather than static constants.
     */
    protected int ZQRQ_PTMR = 0;
    protected int ZQRQ_RZMR = 1;   //融资买入
    protected int ZQRQ_MQHQ = 2;   //买券还券
    protected int ZQRQ_PTMC = 3;   //普通卖出
    protected int ZQRQ_RQMC = 4;   //融券卖出
    protected int ZQRQ_MQHK = 5;   //卖券还款
	/**
	 * Root of the inflated layout; every findViewById in this class goes through it.
	 */
	protected View mView;// 框架View

    //true为买入界面，false为卖出界面
    protected boolean mIsBuyOrSellView = true;

    //自定义界面控件
    private TextView mZqGdzhText; // 股东账号
    /**
     * Price mode. -1 is a typed price, 0 to 2 are the quote-based prices picked by the keyboard
     * buttons, and any value from -1 to 4 counts as limit pricing. Other values come from the
     * market-mode tables. getSJType maps some of them to a type character, and requestWTClick
     * replaces the price text with a mode name for them.
     */
    private int mSellWTPriceMode = -1;

    /**
     * Lower-pane tab group; its listener is onCheckedChanged.
     */
    private RadioGroup mViewChoose;
	/**
	 * Overshoot flag. When it is true, getPriceEditContent moves the quote-based price by
	 * mMinPriceStep in the trade's direction, and setPriceEditContent appends a suffix to the
	 * shown label. setChaoYiBtn clears it.
	 */
	private boolean mbIsChaoYiUse = false; // 超价是否被点击了
	/**
	 * Pane index last requested through onChangeView. initView reads it to choose the first pane.
	 * The type radios compare it to swap between the holdings, FZ and KR panes.
	 */
	public int mViewSwitcherIndex = 0; // 页面切换的index

    /**
     * Today's cancellable orders, as last read from the trade data in the function-6019 reply.
     */
    private JSONArray mDRWTCDList;

    //委托编号集合
    public ArrayList<String> mTradeWTBHArray;

    //委托请求编号集合
    public ArrayList<Integer> mWTRequestCodeArray;
	/**
	 * setStockInfoView sets this when the name-table item counts as a bond reverse repo. It
	 * switches the fund layout, fixes default amounts, prices estimates at 100 and routes
	 * requestWT to Request_GZWT.
	 */
	boolean isbondsBackReverse; // 是否是债券逆回购

    /**
     * 债券买入窗口
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)){
                return;
            }

            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }

            // Routing fields are read for every message, even for cases that ignore them; an
            // absent key reads as 0.
            int iModuleId = bundle.getInt("moduleId");
            int iReservId = bundle.getInt("reservId");
            int iRequestCode = bundle.getInt("requestNO");
            int iFunctionNo = bundle.getInt("functionNO");

            // 只处理当前交易账户的数据
            if (iModuleId == 90002 && iReservId != PbJYDataManager.getInstance().getCurrentCid()) {
                return;
            }
            switch (msg.what) {
                // Message 1 carries a price string in obj. With a quote loaded, that price becomes
                // a typed limit price: the mode returns to -1, overshoot is disabled, the
                // max-quantity labels reset and a query follows 100 ms later. The protective price
                // is also cleared.
                case 1: {
                    String price = (String) msg.obj;
                    if (mOptionData != null && !TextUtils.isEmpty(price)) {
                        mEditTradePrice.setText(price);
                        updateBuySellButton(mEditTradePrice.getText().toString());
                        mSellWTPriceMode = -1;
                        setChaoYiBtn(-1);
                        initKMSLAmount();
                        startRequestKMSLTimer(100L);
                        mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
                        mAddPrice.setEnabled(true);
                        mReducePrice.setEnabled(true);
                        setPriceXJVisible();
                        mEditSJProtePrice.setText("");
                    }
                }
                break;
                // Session time-out. The dialog cannot be closed by touch or by back, and its only
                // button logs out through PbTradeLogoutUtils.
                case 504: {
                    new PbAlertDialog(mActivity).builder().
                            setTitle("提示").
                            setMsg("在线时间超时，请重新登录").
                            setCancelable(false).
                            setCanceledOnTouchOutside(false).
                            setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbTradeLogoutUtils.procLogout(true,true);
                                }
                            }).show();
                }
                break;
                // Reply to a trade or quote request. The JSON body sits in the bundle under
                // "jData". The branches below choose by function number and, where a slot is
                // checked, by the request number stored in mRequestCode.
                case 1000:
                {
                    JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                    if (jData == null)
                        return;
                    // Status count from key "1". The branches below treat a negative value as
                    // failure and then read the message text from key "2".
                    int returnCount = PbSTD.StringToInt(jData.getAsString("1"));

                    // Trend reply to the request sent by requestTrendLine. The list is refilled
                    // only when parsing returns data, and the chart is redrawn only while the
                    // trend pane (3) is shown.
                    if (mRequestCode[0] == iRequestCode && iFunctionNo == 11) {
                        ArrayList<PbTrendRecord> trendData = PbHQDataManager.getInstance().parseHQTrendData(jData, mOptionData);
                        if (trendData != null) {
                            mTrendDataArray.clear();
                            mTrendDataArray.addAll(trendData);
                        }
                        if (mViewType == 3) {
                            mTrendLineView.updateAllView();
                        }
                    } else if (mRequestCode[2] == iRequestCode && iFunctionNo == 6014)  //当前持仓
                    {
                        // Holdings reply to requestHoldStock. Passing true makes updateChiCang
                        // reload holdings, redraw the holdings pane and resubscribe quotes for the
                        // held contracts.
                        updateChiCang(true);
                    } else if (iFunctionNo == 6012) {
                        // Fund reply. No request number is checked, so any function-6012 reply
                        // refreshes the fund labels.
                        updateZJData(); //更新资金数据
                        updateZJView(); //更新资金视图
                    } else if (iFunctionNo == 6044) {                                            //可买卖数据返回

                        // Max-quantity reply. Slot 6 is the main query from requestKMSL, and slot
                        // 7 is the extra query sent only for ZQRQ_RQMC. Both read the quantity
                        // from key "250" of the first data row.
                        if (returnCount >= 0) {
                            JSONArray array = (JSONArray) jData.get("data");
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);

                                if (mRequestCode[6] == iRequestCode) {
                                    //买入数量更新
                                    float fBuyValue = PbSTD.StringToValue(json.getAsString("250"));
                                    // The float quantity is truncated toward zero, so 1234.9
                                    // becomes 1234.
                                    mKMSL[0] = (int) fBuyValue;

                                    // Outside pane 6 the sellable count comes from holdings
                                    // through getMaxSell. In pane 6 the slot-7 reply supplies it
                                    // instead.
                                    if (mViewSwitcherIndex != 6)
                                    {
                                        //卖出数量更新
                                        mKMSL[1] = getMaxSell();
                                    }
                                } else if (mRequestCode[7] == iRequestCode) {
                                    //卖出数量更新
                                    String value_SELL = json.getAsString("250") == null ? "0" : json.getAsString("250");
                                    float fSellValue = PbSTD.StringToValue(value_SELL);
                                    mKMSL[1] = (int) fSellValue;
                                }

                                updateKMSLView(mKMSL);
                            }
                        }
                    } else if (iFunctionNo == 6021 || (iFunctionNo == 9124 &&
                            (mRequestCode[5] == iRequestCode ||
                                    mRequestCode[10] == iRequestCode ||
                                    mRequestCode[11] == iRequestCode))) {
                        // 委托响应
                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();
                            //解析data里面的委托编号
                            JSONArray array = (JSONArray) jData.get("data");
                            String conID = "";
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);
                                if (json != null)
                                    conID = json.getAsString("65");
                            }

                            String sAlert = String.format("委托编号：%s", conID);
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        }
                    } else if (iFunctionNo == 6021 && mRequestCode[14] == iRequestCode) {    //可融买入指令返回
                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestHoldKR();  //刷新可融持仓
                        }
                    } else if (iFunctionNo == 6021) { //表示交易响应
                        if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(iRequestCode)) {
                            resetWTTimer();
                            mWTRequestCodeArray.remove(Integer.valueOf(iRequestCode));
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }
                            dissmissProgress();
                        }

                        if (returnCount < 0) {
                            mIsWTBack = true;
                            dissmissProgress();
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();

                            startRequestKMSLTimer(100);

                            //解析data里面的委托编号
                            JSONArray array = (JSONArray) jData.get("data");
                            String conID = "";
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);
                                if (json != null)
                                    conID = json.getAsString("65");
                            }

                            String sAlert = String.format("委托编号：%s", conID);
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        }
                    } else if (iFunctionNo == 6019) { //当日委托
                        // Today's-orders reply. Every order reply re-requests today's orders, so
                        // this branch is where a placed or cancelled order leads to fresh cancel
                        // lists, funds, holdings and max quantities.
                        mIsWTBack = true;
                        dissmissProgress();

                        if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {

                            mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

                            if (mViewType == 2) {
                                updateKC();
                            }

                            Log.e("PbGPTradeBuyFragment", "DRWT回来，查询资金和持仓");

                            requestZJ();   //刷新资金
                            requestHoldStock(null, null); //刷新持仓
                            startRequestKMSLTimer(100); //刷新可买卖
                        }
                    } else if (iFunctionNo == 6022) //委托撤单
                    {
                        // Cancel reply. The outcome is toasted, and today's orders are requested
                        // again 1500 ms later in either case so the list shows the settled state.
                        mIsWTBack = true;
                        dissmissProgress();

                        String sAlert;
                        String strMsg = jData.getAsString("2");
                        if (returnCount < 0) {
                            sAlert = strMsg;
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        } else {
                            sAlert = "撤单请求已发送成功";
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();

                        }

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestDRWT();
                            }
                        }, 1500);
                    } else if (iFunctionNo == 7006) //仿真数据回来
                    {
                        // List reply for requestHoldFZ. A failure only toasts. On success, if
                        // mFZView exists, the whole reply is kept in mListData_FZ for row clicks
                        // and its data array goes to that pane.
                        String strMsg = jData.getAsString("2");
                        if (returnCount < 0)//失败
                        {
                            Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mFZView != null) { //仿真
                            JSONArray array = (JSONArray) jData.get("data");
                            mListData_FZ = PbTradeData.deepCopy(jData);
                            mFZView.updateData(array);
                        }
                    } else if (iFunctionNo == 7106) //可融返回
                    {
                        // Same handling for the requestHoldKR list: the reply is kept in
                        // mListData_KR and shown by mKRView.
                        String strMsg = jData.getAsString("2");
                        if (returnCount < 0)//失败
                        {
                            Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mKRView != null) { // 可融
                            JSONArray array = (JSONArray) jData.get("data");
                            mListData_KR = PbTradeData.deepCopy(jData);
                            mKRView.updateData(array);
                        }
                    }
                    else if (iFunctionNo == 9133)
                    {
                        // Occupancy-days reply for requestOccupancyDay (slot 18). The integer
                        // under key "915" of the first row is shown.
                        JSONArray array = (JSONArray) jData.get("data");
                        if (array != null && array.size() > 0) {
                            JSONObject json = (JSONObject) array.get(0);
                            if (mRequestCode[18] == iRequestCode) {
                                int accumuInterestDay = PbSTD.StringToInt(json.getAsString("915"));
                                updateBondsOccupancyDay(accumuInterestDay);
                            }
                        }
                    } else if (iFunctionNo == 9124 &&
                            iRequestCode == mRequestCode[5]) {

                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();
                        }

                    } else if (mRequestCode[19] == iRequestCode && iFunctionNo == 9137) //ST委托判断
                    {
                        // ST check reply for requestStInfo (slot 19). A failure, a missing or
                        // empty data array, a null first row or an empty "7143" value all go
                        // straight to requestWTClick(0). Only a non-empty value shows
                        // showSTConfirmDialog with that text, and its confirm button places the
                        // order.
                        if (returnCount < 0) {
                            jData.getAsString("2");
                            requestWTClick(0);
                        } else {
                            JSONArray array = (JSONArray) jData.get("data");
                            if (null != array) {
                                if (array.size() > 0){
                                    JSONObject json = (JSONObject) array.get(0);
                                    if (null != json) {
                                        String code = json.getAsString("7143");
                                        if (TextUtils.isEmpty(code)) {
                                            requestWTClick(0);
                                        } else {
                                            showSTConfirmDialog(code);
                                        }
                                    } else {
                                        requestWTClick(0);
                                    }
                                } else {
                                    requestWTClick(0);
                                }
                            } else {
                                requestWTClick(0);
                            }
                        }
                    }
                }
                break;
                // Quote refresh notice, ignored without trade data or when the module id is not
                // 90000. It redraws the visible self-list or holdings pane and reloads the
                // selected contract's quote. If the quote is found, it refreshes the trend, fires
                // a max-quantity query at once and redraws the price labels and the five-level
                // view.
                case 1002:
                {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }

                    if (iModuleId == 90000) {
                        if (mViewType == 4 && mZxView != null)
                        {
                            mZxView.updateData();
                        }

                        if (mViewType == 1)
                        {
                            updateChiCang(false);
                        }

                        final PbStockRecord stockRecord = new PbStockRecord();

                        if (mOptionCodeInfo != null &&
                                PbHQDataManager.getInstance().getHQData(stockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                            mOptionData = stockRecord;
                            if (mViewType == 3 && mTrendLineView != null) {
                                mTrendLineView.updateData();
                            }

                            startRequestKMSLTimer(0);
                            updateHQView("", false, true);
                            updateWuDangView();
                        }
                    }
                }
                break;
                // Row clicks from the holdings, FZ, KR and self-list panes carry the clicked
                // position in arg1.
                case 100000: //持仓列表点击
                {
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_CC_CHOOSE(selectPos);
                }
                break;
                case 100003: //仿真列表点击
                {
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_FZ_CHOOSE(selectPos);
                }
                break;
                case 100004: //可融列表点击
                {
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_KR_CHOOSE(selectPos);
                }
                break;
                // A choice from the price-type popup, with its label under "sjlx".
                // setChaoYiBtn(-1) clears overshoot first, so only the empty-label branch can
                // switch it back on: that branch restores the saved default mode and overshoot
                // flag and shows the mode's label. Max quantities are then reset and re-queried
                // 100 ms later.
                case 100010: {
                    setChaoYiBtn(-1);
                    String sjlx = msg.getData().getString("sjlx");
                    if (sjlx.isEmpty())
                    {
                        // The saved mode indexes sKjbjTypesSH directly, so the preference must
                        // hold a valid index into that table.
                        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);
                        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                                "DefaultOrderMode_CHAOYI_ZQ", false);
                        String type = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                        setPriceEditContent(type);
                    }
                    else
                    {
                        setPriceEditContent(sjlx);
                    }
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                // Cancel click in today's orders; arg1 is the row in the trade data's cancellable
                // list.
                case 100011:
                    proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1);
                    break;
                case 100020: //自选列表点击
                {
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(selectPos);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 证券买入Fragment
     */
	private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {
		// Shared by the digit and letter search keyboards. Digit, prefix, letter and space keys
		// append their caption to mChooseOption, which reruns doSearch through OptionTextWatcher.
		// Confirm hides the keyboard and closes the search panel, since isOpen stays false. ABC
		// and 123 swap keyboards, creating each one on first use.
		@Override
		public void onClick(View v) {
			boolean isOpen = false;
			int id = v.getId();
			if (id == R.id.btn_digit_0 || id == R.id.btn_digit_1
					|| id == R.id.btn_digit_2 || id == R.id.btn_digit_3
					|| id == R.id.btn_digit_4 || id == R.id.btn_digit_5
					|| id == R.id.btn_digit_6 || id == R.id.btn_digit_7
					|| id == R.id.btn_digit_8 || id == R.id.btn_digit_9) {
				String temp = ((TextView) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_digit_600 || id == R.id.btn_digit_601
					|| id == R.id.btn_digit_000 || id == R.id.btn_digit_002
					|| id == R.id.btn_digit_300) {

				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_digit_confirm) {
				mKeyDigitboard.dismiss();
				changeSerachView(isOpen);
			} else if (id == R.id.btn_digit_back) {
				// 返回键不做处理
			} else if (id == R.id.btn_digit_ABC) {
				// The digit keyboard is dismissed before the letter keyboard appears, so only one
				// is up at a time. The letter keyboard is created once, and later swaps rebind it
				// to mChooseOption with ResetKeyboard.
				mKeyDigitboard.dismiss();
				if (mKeyZmBorad == null) {
					mKeyZmBorad = new PbStockZMKeyBoard(mActivity,
							searchItemsOnClick, mChooseOption, false);
					mKeyZmBorad.setOutsideTouchable(false);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation((View) mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				} else {
					mKeyZmBorad.ResetKeyboard(mChooseOption);
					mKeyZmBorad.setOutsideTouchable(false);
					mKeyZmBorad.setFocusable(false);
					mKeyZmBorad.showAtLocation((View) mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				}

			} else if (id == R.id.btn_digit_clear) {
				// Setting empty text runs doSearch with an empty query, which shows the history
				// list again.
				if (mChooseOption.getText().length() > 0) {
					mChooseOption.setText("");
				}
			} else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b
					|| id == R.id.btn_zm_c || id == R.id.btn_zm_d
					|| id == R.id.btn_zm_e || id == R.id.btn_zm_f
					|| id == R.id.btn_zm_g || id == R.id.btn_zm_h
					|| id == R.id.btn_zm_i || id == R.id.btn_zm_j
					|| id == R.id.btn_zm_k || id == R.id.btn_zm_l
					|| id == R.id.btn_zm_m || id == R.id.btn_zm_n
					|| id == R.id.btn_zm_o || id == R.id.btn_zm_p
					|| id == R.id.btn_zm_q || id == R.id.btn_zm_r
					|| id == R.id.btn_zm_s || id == R.id.btn_zm_t
					|| id == R.id.btn_zm_u || id == R.id.btn_zm_v
					|| id == R.id.btn_zm_w || id == R.id.btn_zm_x
					|| id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_zm_space) {
				String temp = ((Button) v).getText().toString();
				if (mChooseOption.getText().length() == 0) {
					mChooseOption.setText(temp);
				} else {
					if (temp != null) {
						String SerachStr = mChooseOption.getText()
								.toString() + temp;
						mChooseOption.setText(SerachStr);
					}
				}
			} else if (id == R.id.btn_zm_confirm) {
				mKeyZmBorad.dismiss();
				changeSerachView(isOpen);
			} else if (id == R.id.btn_zm_123) {
				// Mirror of the ABC key: the letter keyboard closes before the digit keyboard
				// shows.
				mKeyZmBorad.dismiss();
				if (mKeyDigitboard == null) {
					mKeyDigitboard = new PbStockDigitKeyBoard(mActivity,
							searchItemsOnClick, mChooseOption);
					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation((View) mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);

				} else {
					mKeyDigitboard.ResetKeyboard(mChooseOption);
					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard.showAtLocation((View) mView
							.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
							Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				}
			}
		}
	};
	/**
	 * Shared by the order-price keyboard and the amount keyboard, both built with this listener.
	 * Price keys edit mEditTradePrice and fall back to a typed limit price. Count keys edit
	 * mEditTradeAmount. Preset, done and quote-price keys go to their helpers.
	 */
	public View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		// 价格，数量键盘点击事件。
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_price_0 || id == R.id.btn_price_1
					|| id == R.id.btn_price_2 || id == R.id.btn_price_3
					|| id == R.id.btn_price_4 || id == R.id.btn_price_5
					|| id == R.id.btn_price_6 || id == R.id.btn_price_7
					|| id == R.id.btn_price_8 || id == R.id.btn_price_9) {
				String temp = ((Button) v).getText().toString();
				// While a quote-based mode is active the field shows a label rather than a number,
				// so the first key replaces the label instead of appending to it. For example,
				// with a mode label showing, pressing 5 leaves "5".
				if (mEditTradePrice.getText().length() == 0
						|| mSellWTPriceMode != -1) {
					mEditTradePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditTradePrice.getText().toString()
								+ temp;
						mEditTradePrice.setText(priceStr);
					}
				}
				// Any typed digit makes the price manual. The mode goes to -1, overshoot turns
				// off, the popup selection returns to its first entry, the step buttons are
				// enabled and a max-quantity query follows 100 ms later.
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				// 输入数字后切回限价
				mTvWtType.setText(mActivity.getResources().getString(
						R.string.IDS_QQ_XianzJia));
				if (msjWindow != null) {
					msjWindow.setCurrentSelected(0);
					if (msjWindow.isShowing()) {
						msjWindow.dismiss();
					}
				}
				mAddPrice.setEnabled(true);
				mReducePrice.setEnabled(true);
				startRequestKMSLTimer(100);
				setPriceXJVisible();
			} else if (id == R.id.btn_count_1 || id == R.id.btn_count_2
					|| id == R.id.btn_count_3 || id == R.id.btn_count_4
					|| id == R.id.btn_count_5 || id == R.id.btn_count_6
					|| id == R.id.btn_count_7 || id == R.id.btn_count_8
					|| id == R.id.btn_count_9 || id == R.id.btn_count_0
					|| id == R.id.btn_count_00) {
				// Count keys always append. The 00 key adds two zeros, so "3" becomes "300".
				String temp = ((Button) v).getText().toString();
				if (temp != null) {
					String countStr = mEditTradeAmount.getText().toString()
							+ temp;
					mEditTradeAmount.setText(countStr);
				}

			} else if (id == R.id.btn_price_point) {
				String temp = ((Button) v).getText().toString();
				if (mEditTradePrice.getText().length() == 0
						|| mSellWTPriceMode != -1) {
					mEditTradePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditTradePrice.getText().toString()
								+ temp;
						mEditTradePrice.setText(priceStr);
					}
				}
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);

			} else if (id == R.id.btn_price_clear) {
				mEditTradePrice.setText("");
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_count_clear) {
				mEditTradeAmount.setText("");
			} else if (id == R.id.btn_price_del) {
				// Backspace on a label clears the whole field, because removing one character of a
				// label would not leave a price.
				if (mSellWTPriceMode != -1) {
					mEditTradePrice.setText("");
				} else {
					// 去掉最后一位
					if (mEditTradePrice.getText().length() > 0) {
						String text = mEditTradePrice.getText().toString();
						text = text.substring(0, text.length() - 1);
						mEditTradePrice.setText(text);
					}
				}
				updateBuySellButton(mEditTradePrice.getText().toString());
				setChaoYiBtn(-1);
				mSellWTPriceMode = -1;
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_count_del) {
				// 去掉最后一位
				if (mEditTradeAmount.getText().length() > 0) {
					String text = mEditTradeAmount.getText().toString();
					text = text.substring(0, text.length() - 1);
					mEditTradeAmount.setText(text);
				}
			} else if (id == R.id.btn_price_wc) {
				// Both done keys close their keyboard and show the amount-times-price estimate for
				// the amount currently typed.
				mPriceKeyboad.dismiss();
				int count = PbSTD.StringToInt(mEditTradeAmount
						.getText().toString());
				startEstimateMoneyPopTimer(count);
			} else if (id == R.id.btn_count_wc) {
				mAmountKeyboad.dismiss();
				int count = PbSTD.StringToInt(mEditTradeAmount
						.getText().toString());
				startEstimateMoneyPopTimer(count);
			} else if (id == R.id.btn_count_first) {
				// Preset buttons 1 to 4 pass 0 to 3 to setFixAmountContent, which reads the amount
				// keyboard's input type to decide what they mean.
				setFixAmountContent(0);
			} else if (id == R.id.btn_count_second) {
				setFixAmountContent(1);
			} else if (id == R.id.btn_count_third) {
				setFixAmountContent(2);
			} else if (id == R.id.btn_count_fourth) {
				setFixAmountContent(3);
			} else if (id == R.id.btn_price_duishoujia) {
				// 对手价
				setChaoYiBtn(0);
				// Quick-price keys. setChaoYiBtn sets the mode and clears overshoot, then the
				// label at the same index of sKjbjTypesSH is applied. setPriceEditContent maps
				// that label back to a mode through the current market's own table.
				String price = PbQqSJPopWindow.sKjbjTypesSH[0];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_zuixinjia) {
				// 最新价
				setChaoYiBtn(1);
				String price = PbQqSJPopWindow.sKjbjTypesSH[1];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_guadanjia) {
				// 挂单价
				setChaoYiBtn(2);
				String price = PbQqSJPopWindow.sKjbjTypesSH[2];
				setPriceEditContent(price);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_chaojia) {
				// 超价
				if (mPriceKeyboad.getChaoYiEnable()) {
					// The key acts only while the keyboard reports overshoot enabled. setChaoYiBtn
					// enables it just for modes 0 to 2, and the label lookup below relies on such
					// a mode. Reapplying the label with the flag set makes setPriceEditContent
					// append the overshoot suffix.
					if (mbIsChaoYiUse == false) {
						mbIsChaoYiUse = true;
					}
					String price = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
					setPriceEditContent(price);
					startRequestKMSLTimer(100);
				}

			}
		}
	};

	/**
	 * Listener for the protective-price keyboard. Digits, point, clear and backspace edit
	 * mEditSJProtePrice and reschedule the max-quantity query, because requestKMSL can send this
	 * field in place of the order price.
	 */
	public View.OnClickListener itemsOnClick_XJ = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_price_0 || id == R.id.btn_price_1
					|| id == R.id.btn_price_2 || id == R.id.btn_price_3
					|| id == R.id.btn_price_4 || id == R.id.btn_price_5
					|| id == R.id.btn_price_6 || id == R.id.btn_price_7
					|| id == R.id.btn_price_8 || id == R.id.btn_price_9) {
				// 数字
				String temp = ((Button) v).getText().toString();
				if (mEditSJProtePrice.getText().length() == 0) {
					mEditSJProtePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditSJProtePrice.getText().toString()
								+ temp;
						mEditSJProtePrice.setText(priceStr);
					}
				}
				// Typing a protective price re-enables its two step buttons.
				mAddPrice_XJ.setEnabled(true);
				mReducePrice_XJ.setEnabled(true);
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_clear) {
				// 清除
				mEditSJProtePrice.setText("");
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_del) {
				// 去掉最后一位
				if (mEditSJProtePrice.getText().length() > 0) {
					String text = mEditSJProtePrice.getText().toString();
					text = text.substring(0, text.length() - 1);
					mEditSJProtePrice.setText(text);
				}
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_point) {
				// 小数点
				String temp = ((Button) v).getText().toString();
				if (mEditSJProtePrice.getText().length() == 0) {
					mEditSJProtePrice.setText(temp);
				} else {
					if (temp != null) {
						String priceStr = mEditSJProtePrice.getText().toString()
								+ temp;
						mEditSJProtePrice.setText(priceStr);
					}
				}
				startRequestKMSLTimer(100);
			} else if (id == R.id.btn_price_wc) {
				// 完成
				mPriceKeyboad_XJ.dismiss();
			}
		}
	};

    /**
     * Resubscribes quotes for the global current option. requestHQPushData installs it as
     * mOptionCodeInfo and adds held and self-list contracts.
     */
    @Override
    public void requestHqPush() {
        PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
        requestHQPushData(codeInfo, null);
    }

    /**
     * Trend push, with the work posted to mHandler. Only the selected contract counts, matched by
     * market and by case-sensitive code. The chart is redrawn only in pane 3, and only when
     * onTrendReturn found data.
     */
    @Override
    public void onHQTrendDataResult(final ArrayList<PbCodeInfo> arrayCodes, final int nRequestResult) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PbCodeInfo codeInfo : arrayCodes) {
                        if (mOptionCodeInfo != null && (codeInfo.MarketID == mOptionCodeInfo.MarketID && codeInfo.ContractID.equals(mOptionCodeInfo.ContractID))) {
                            if (mViewType == 3 && onTrendReturn()) {
                                if (mTrendLineView != null) {
                                    mTrendLineView.updateData();
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the stored trend array for mOptionData into mTrendDataArray, converting its times
     * with changeTrendTimeZone first. When no array is available it returns false and leaves the
     * list untouched.
     */
    public boolean onTrendReturn() {
        boolean hasTrend = false;
        ArrayList<PbTrendRecord> array = PbHqDetailDataManager.getTrendArray(null, mOptionData);
        if (array != null) {
            PbContractDetailUtil.changeTrendTimeZone(mOptionData, array);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(array);
            hasTrend = true;
        }
        return hasTrend;
    }

    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> arrayCodes, final int nRequestResult) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Quote push for a set of contracts, handled on mHandler. After refreshing the visible panes
     * and the selected contract's prices, it walks today's orders to decide whether an order on a
     * pushed contract may have traded. If so, polling of today's orders starts.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> arrayCodes, int marketType, int enumCallbackResType, int nWhatData, JSONObject pszRspData) {
        if (arrayCodes==null) {
            return;
        }
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mViewType == 4 && mZxView != null) {
                        mZxView.updateData();
                    }
                    if (mViewType == 1){//只在持仓界面更新持仓界面的数据
                        updateChiCang(false);
                    }
                    PbStockRecord stockData = new PbStockRecord();
                    if (mOptionCodeInfo != null && PbHQDataManager.getInstance().getHQData(stockData, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                        mOptionData = stockData;
                        updateHQView("", false, true);
                        updateWuDangView();
                        // One-shot: the first push with data after updateOptionData sends a
                        // max-quantity query, so that the query is computed with real prices.
                        if (hqFirstRequestMMSL) {//行情返回后请求查买卖上限,只需要调一次
                            hqFirstRequestMMSL = false;
                            startRequestKMSLTimer(100);
                        }
                    }

                    // The loops below rely on trade data still existing; the early return at the
                    // top of this run guarantees it.
                    JSONArray drwtList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    if(drwtList == null) {
                        return;
                    }
                    int count = drwtList.size();
                    for(int i = 0; i < count; i++)
                    {
                        JSONObject object = (JSONObject) drwtList.get(i);
                        String tradeMarket = object.getAsString("54");
                        String code = object.getAsString("63");
                        StringBuffer stringBuffer = new StringBuffer();
                        // Converts the order's trade market and code into a quote market id; the
                        // quote code is written into stringBuffer.
                        int marketId = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, code,stringBuffer,new StringBuffer());
                        // Searching backward lets a matched contract be removed from arrayCodes
                        // without disturbing the remaining indices. Once removed, later orders on
                        // the same contract are not tested again in this push.
                        for (int j = arrayCodes.size() - 1; j >= 0; j--)
                        {
                            PbCodeInfo codeInfo = arrayCodes.get(j);
                            if(codeInfo == null) {
                                continue;
                            }
                            if (codeInfo.MarketID == marketId && codeInfo.ContractID.equalsIgnoreCase(stringBuffer.toString())) {
                                PbStockRecord stockRecord = new PbStockRecord();
                                if(PbHQDataManager.getInstance().getHQData(stockRecord,(short) marketId,stringBuffer.toString(),0)){
                                    // A positive delay means maybeCloseWT judged a fill possible.
                                    // The delay becomes the polling interval, a max-quantity query
                                    // follows and the whole scan stops, so at most one polling
                                    // timer starts per push.
                                    long delayTime = maybeCloseWT(object,stockRecord);
                                    if(delayTime > 0)
                                    {
                                        mTimerForRequestDRWT = delayTime;
                                        Log.e("PbGPTradeBuyFragment", "可能有成交，startRequestDRWTTimer  " + delayTime);
                                        startRequestDRWTTimer();
                                        startRequestKMSLTimer(100);
                                        return;
                                    }
                                }
                                arrayCodes.remove(j);
                                break;
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onHQDataAllReturn(final int enumSubScopeStock, final int marketId, final int marketType, final int nQueryStartTime, final int timeInterval, final int nRecordCount, long serverData, final int nCallBackID, final int enumCallbackResType, JSONObject pszRspData) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQDataPush(final int marketId, final int marketType, final int startTime, final int timeInterval, JSONObject pszRspData) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    /**
     * Shows a server message in the shared alert. If the alert is already up, only its message
     * changes, so the latest error replaces the earlier one.
     */
    private void showConfirmDlg(String info) {
        if(mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        if(mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(info);
        }
        else {
            mPbAlertDialog
                    .setTitle("委托")
                    .setMsg(info)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }
    }


    /**
     * Shows the ST check text with cancel and confirm. Confirm places a buy with
     * requestWTClick(0); cancel does nothing.
     */
    private void showSTConfirmDialog(String msg) {
        if(mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        if(mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        }
        else {
            mPbAlertDialog
                    .setTitle("提示")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            })
                    .setPositiveButton("确认",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    requestWTClick(0);
                                }
                            }).show();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts loading the search list in the background before any view exists.
        super.onCreate(savedInstanceState);
        PbNewSearchManager.getInstance().initSearchListAsync();
    }

    /**
     * Closes the estimate popup after its delay, but only while the activity is still alive and
     * the popup is showing.
     */
    private Runnable dismissEstimateMoneyRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed() && mPreviewMoneyPop!=null && mPreviewMoneyPop.isShowing()) {
                mPreviewMoneyPop.dismiss();
            }
        }
    };

    /**
     * Amount-field watcher. It keeps the cursor at the end. When the field has text, a quote is
     * loaded and the search panel is hidden, it shows the estimate for the new amount.
     */
    class ZQAmountTextWatcher implements TextWatcher {

        private String preString;
        private EditText mEditText;

        public ZQAmountTextWatcher(EditText editText) {
            super();
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The custom keyboards replace the whole text with setText, so the cursor is moved
            // back to the end after every change.
            final int position = mEditText.getText().length();
            mEditText.setSelection(position);

            // 有输入数量且不在搜索界面时，启动预估金额计时
            if (position > 0) {
                if (mOptionData != null && mSearchView.getVisibility() != View.VISIBLE) {
                    final int volume = PbSTD.StringToInt(mEditText.getText().toString().trim());
                    startEstimateMoneyPopTimer(volume);
                }
            }
        }
    }

    /**
     * Inflates the layout and wires every control. The order matters: changeSerachView needs the
     * rows found above it, and setInitPriceAndVolume needs the price and amount views and the step
     * labels. mIsViewReady is set last so that earlier replies do not touch half-built views.
     */
    @Override
    public View initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_zq_buy_frag, null);

        //切换股东代码
        mZqGdzhText = (TextView) mView.findViewById(R.id.tv_zq_chose_gudong);
        mZqGdzhView = (RelativeLayout) mView.findViewById(R.id.zq_zh_choose_lay);
        mZqGdzhView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on every click so it lists mGdList as it is at that moment.
                // Choosing an entry updates the label and mCurrentGdzhIndex.
                mGdPopWindow = new PbZqGdPopWindow(mActivity, mGdList, mZqGdzhText, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        updateGdzh(position);
                        if (mGdPopWindow != null)
                            mGdPopWindow.dismiss();
                    }
                });
                mGdPopWindow.showAsDropDown(mZqGdzhText, 0, 0);
            }
        });

        mStockInfoView = (LinearLayout) mView.findViewById(R.id.llayout_zq_jy_stock_info);
        mSearchView = (LinearLayout) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down);
        mOrderView = (RelativeLayout) mView.findViewById(R.id.llayout_zq_jy_order_view);

        mSearchCancel = (Button) mView.findViewById(R.id.zq_search_cancel);
        mSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSerachView(false);
                if (mKeyDigitboard != null) {
                    mKeyDigitboard.dismiss();
                }
            }
        });

        changeSerachView(false);

        initSearchDataAndView();

        mStockName = (TextView) mView.findViewById(R.id.zq_jy_tv_stock_name);
        mHQBtn = (ImageView) mView.findViewById(R.id.zq_jy_iv_hq_detail);
        mHQBtn.setOnClickListener(this);

        setStockInfoView();

        mxjText = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_nowprice);
        mzdfText = (TextView) mView
                .findViewById(R.id.zq_jy_tv_nowzd);

        mSellPriceTx = (TextView) mView
                .findViewById(R.id.zq_jy_tv_sellpricetext);
        mSellPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_sellprice);

        mBuyPriceTx = (TextView) mView.findViewById(R.id.zq_jy_tv_buypricetext);
        mBuyPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_buyprice);

        mztPriceTx = (TextView) mView.findViewById(R.id.zq_jy_tv_ztpricetext);
        mZtPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_ztprice);

        mdtPriceTx = (TextView) mView.findViewById(R.id.zq_jy_tv_dtpricetext);
        mdtPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_dtprice);

        mPriceTypeChoose = mView.findViewById(R.id.pb_jy_zq_price_type);
        mPriceTypeChoose.setOnClickListener(this);
        mTvWtType = (TextView) mView.findViewById(R.id.tv_pb_jy_type_choose);

        mReducePrice = mView.findViewById(R.id.zq_reduceprice);
        mReducePrice.setOnClickListener(this);
        mAddPrice = mView.findViewById(R.id.zq_addprice);
        mAddPrice.setOnClickListener(this);

        mReduceAmount = mView.findViewById(R.id.zq_reduceamount);
        mReduceAmount.setOnClickListener(this);
        mAddAmount = mView.findViewById(R.id.zq_addamount);
        mAddAmount.setOnClickListener(this);

        mMinUnitReduce = (TextView) mView.findViewById(R.id.zqdownmin);
        mMinUnitAdd = (TextView) mView.findViewById(R.id.zqupmin);
        mReduceText = (TextView) mView
                .findViewById(R.id.zqdownmin2);
        mAddText = (TextView) mView.findViewById(R.id.zqupmin2);

        mEditTradePrice = (EditText) mView.findViewById(R.id.pb_zq_price);
        mEditTradeAmount = (EditText) mView.findViewById(R.id.pb_zq_amount);
        // Estimate watchers for both fields; initCodeKeyBoard later adds a second watcher to each.
        mEditTradePrice.addTextChangedListener(new ZQPriceTextWatcher(mEditTradePrice, mEditTradeAmount));
        mEditTradeAmount.addTextChangedListener(new ZQAmountTextWatcher(mEditTradeAmount));

        sjProtePriceView = (LinearLayout) mView.findViewById(R.id.rlayout_order_xj);
        mEditSJProtePrice = (EditText) mView.findViewById(R.id.pb_zq_price_xj);
        mReducePrice_XJ = mView.findViewById(R.id.zq_reduceprice_xj);
        mReducePrice_XJ.setOnClickListener(this);
        mAddPrice_XJ = mView.findViewById(R.id.zq_addprice_xj);
        mAddPrice_XJ.setOnClickListener(this);
        mMinUnitReduce_XJ = (TextView) mView.findViewById(R.id.zqdownmin_xj);
        mMinUnitAdd_XJ = (TextView) mView.findViewById(R.id.zqupmin_xj);

        mPriceTypeChoose_XJ = mView.findViewById(R.id.pb_gp_trade_sj_price_re);
        mPriceTypeChoose_XJ.setOnClickListener(this);
        setPriceXJVisible();

        mTvMaxBuy = (TextView) mView.findViewById(R.id.jy_max_buy_amount);
        mTvMaxSell = (TextView) mView.findViewById(R.id.jy_max_sell_amount);
        mPriceTextview = (PbAutoScaleTextView) mView
                .findViewById(R.id.tv_jy_zq_buy_sell_price);
        mBtnBuySell = (TextView) mView.findViewById(R.id.btn_jy_zq_buy_sell);
        mBtnBuySellBtnPar = (LinearLayout) mView.findViewById(R.id.btn_jy_zq_buy_sell_ll);
        mBtnBuySellBtnPar.setOnClickListener(this);

        ptmr_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_ptmr_radio);
        rzmr_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_rzmr_radio);
        mqhq_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_mqhq_radio);
        ptmc_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_ptmc_radio);
        rqmc_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_rqmc_radio);
        mqhk_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_mqhk_radio);

        initBuySellBtnView();

        mBtnReset = (Button) mView
                .findViewById(R.id.btn_jy_zq_reset);
        mBtnReset.setOnClickListener(this);

        // 切换下方视图
        mViewChoose = (RadioGroup) mView
                .findViewById(R.id.pb_zq_xd_viewchoose);
        mViewChoose.setOnCheckedChangeListener(this);
        mWDRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_wd_radio);
        mCCRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_cc_radio);
        mKCRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_kc_radio);
        mZSRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_zs_radio);
        mZXRadio = (RadioButton) mView
                .findViewById(R.id.pb_zq_zx_radio);

        mFlipper = (PbViewFlipper) mView.findViewById(R.id.pb_zq_xd_flipper);
        mFlipper.setOnTouchListener(this);
        mFlipper.setLongClickable(true);

        mTvTotalAssetText = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc);
        mTvTotalAsset = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc_amount);

        mTvKyzjText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky);
        mTvKyzj = (TextView) mView.findViewById(R.id.pb_jy_zq_ky_amount);

        // The index order must match m_ZJDataList: total asset first, available funds second.
        mZJConfigTexts = new TextView[]{mTvTotalAssetText, mTvKyzjText};
        mZJConfigAmounts = new TextView[]{mTvTotalAsset, mTvKyzj};

        // Gives the base fragment the same handler instance.
        mBaseHandler = mHandler;

        // The first pane follows mViewSwitcherIndex: 0 shows the five-level view, and any other
        // value shows the holdings view.
        if (mViewSwitcherIndex == 0) {
            mWDRadio.setChecked(true);
            if (mFivePriceView == null)
                mFivePriceView = new PbZqTrendFiveView(mActivity, mHandler);

            mViewType = 0;

            // A view can have only one parent, so a reused pane is detached from its old parent
            // before being added to mFlipper.
            ViewGroup parent = (ViewGroup) mFivePriceView.getParent();
            if (parent != null) {
                parent.removeView(mFivePriceView);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mFlipper.addView(mFivePriceView, layoutParams);
        } else {
            mCCRadio.setChecked(true);
            if (mCCView == null)
                mCCView = new PbZqCCView(mActivity, mHandler);

            mViewType = 1;

            ViewGroup parent = (ViewGroup) mCCView.getParent();
            if (parent != null) {
                parent.removeView(mCCView);
            }

            mFlipper.addView(mCCView);
        }
        //初始化软键盘
        initCodeKeyBoard();

        setInitPriceAndVolume();

        // Gesture detection is set up after mFlipper exists, because onTouch forwards that view's
        // events to it.
        mGestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        mIsViewReady = true;
        initViewColors();
        return mView;
    }

	/**
	 * Applies theme colours through PbThemeManager, looking views up by id.
	 */
	private void initViewColors() {
		// 主布局背景色
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.zq_jy_frame, "c_6_4");
		// 股东账号
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_gudong, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zq_chose_gudong, "c_1_7");

		// 搜索框部分
		mView.findViewById(R.id.rl_zq_search_board)
				.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_15");
		PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_7");
		// 证券名称
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_tv_stock_name, "c_1_6");
		// 取消按钮
		Button tv_cancel = (Button) mView.findViewById(R.id.zq_search_cancel);
		tv_cancel.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_1"));
		tv_cancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		// 搜索列表区域背景
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
				R.id.llayout_zq_jy_order_serach_view_down, "c_4_1");
		// 搜索历史 分割线
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_top, "c_3_2");
		// 搜索历史 文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_history, "c_1_7");
		// 搜索历史 分割线
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bottom, "c_3_2");
		// 最大可买 部分
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy, "c_1_2");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy_amount, "c_1_2");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell, "c_1_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell_amount, "c_1_3");
		// 限价
		mView.findViewById(R.id.pb_jy_zq_price_type).setBackground(
				PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_pb_jy_type_choose, "c_1_6");
		// 市价
		mView.findViewById(R.id.pb_gp_trade_sj_price_re).setBackground(
				PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_tip, "c_1_6");
		// 选择股东
		TextView get_2 = (TextView) mView.findViewById(R.id.zq_chose_gudong2);
		get_2.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		get_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		// - 限价的减价view
		mView.findViewById(R.id.ll_zq_price_operate_scope)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// - 数量的减量view
		mView.findViewById(R.id.ll_zq_amount_operate_scope)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// - 市价的减价view
		mView.findViewById(R.id.ll_zq_price_operate_scope_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// 市价输入框
		PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_zq_price_xj, "c_1_7");
		// 限价-
		mView.findViewById(R.id.zq_reduceprice)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 限价+
		mView.findViewById(R.id.zq_addprice)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 市价-
		mView.findViewById(R.id.zq_reduceprice_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 市价+
		mView.findViewById(R.id.zq_addprice_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 数量-+
		mView.findViewById(R.id.zq_reduceamount)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		mView.findViewById(R.id.zq_addamount)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 最小可减限价-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin, "c_1_7");
		// 最小可增限价+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin, "c_1_7");
		// 最小可减市价-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin_xj, "c_1_7");
		// 最小可增市价+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin_xj, "c_1_7");
		// 最小可增数量+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin2, "c_1_7");
		// 最小可减数量-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin2, "c_1_7");
		// 输入框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_price, "c_1_6");
		// 输入市价框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_price_xj, "c_1_6");
		// 输入数量框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_amount, "c_1_6");
		// 买入按钮
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_jy_zq_buy_sell, "c_1_5");
		// 买入多少钱
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jy_zq_buy_sell_price, "c_1_5");
		// 债券交易累计融资(可融资金)
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund_value, "c_1_6");
		// 债券交易 预计占用天数
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days_value, "c_1_6");
		// 底部资金总资产和可用资金背景
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_zq_money, "c_6_5");
		// 总资产文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc, "c_1_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc_amount, "c_1_1");
		// 可用资金文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky, "c_1_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky_amount, "c_1_1");
	}

	/**
	 * 搜索界面显示状态切换
	 * 
	 * @param showSearchView
	 */
	private void changeSerachView(boolean showSearchView) {
		// Search mode hides the account row, the contract row and the order form, and shows the
		// search panel with its cancel button. Leaving search mode does the reverse.
		if (!showSearchView) {

			// 显示所有views
			mZqGdzhView.setVisibility(View.VISIBLE);
			mStockInfoView.setVisibility(View.VISIBLE);
			mOrderView.setVisibility(View.VISIBLE);

			// 隐藏所有views
			mSearchView.setVisibility(View.GONE);
			mSearchCancel.setVisibility(View.GONE);

		} else {
			// 隐藏所有views
			mZqGdzhView.setVisibility(View.GONE);
			mStockInfoView.setVisibility(View.GONE);
			mOrderView.setVisibility(View.GONE);

			// 显示所有views
			mSearchView.setVisibility(View.VISIBLE);
			mSearchCancel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the selected contract's name, copies GroupFlag and GroupOffset from the name table
	 * into mOptionCodeInfo, and recomputes isbondsBackReverse. The flag is cleared first, so a
	 * contract that is not a reverse repo switches the layout back. With no valid contract the
	 * name shows "--".
	 */
	private void setStockInfoView() {
		isbondsBackReverse = false;
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null
				&& !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
			short markt = mOptionCodeInfo.MarketID;
			String code = mOptionCodeInfo.ContractID;

			PbNameTableItem nameData = PbHQDataManager.getInstance()
					.getNameTableItem(markt, code);
			if (nameData != null) {
				mStockName.setText(nameData.ContractName);

				mOptionCodeInfo.GroupFlag = nameData.GroupFlag;
				mOptionCodeInfo.GroupOffset = nameData.GroupOffset;
				
				// Reverse repo contracts also reset the step and default amounts through
				// setBondsView.
				if(PbDataTools.isBondsBackReverse(nameData)) {
					isbondsBackReverse = true;
					setBondsView(true);
				}
				updateBondsReverseRepoView();
			}
		} else {
			mStockName.setText("--");
		}
	}

	/*
	 * 搜索相关部分
	 */
	private void initSearchDataAndView() {
		initSearchData();
		initSearchView();
	}

	/**
	 * Loads search data: the full list for login type "0", an empty result list, and the history
	 * read from file.
	 */
	private void initSearchData() {
		// 全部的搜索股票
		mSearchStockList = new ArrayList<PbStockSearchDataItem>();

		mSearchStockList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0");

		// 搜索结果
		mSearchResultList = new ArrayList<PbStockSearchDataItem>();

		// 历史搜索
		initHistorySearchResultFromFile();
	}

	/**
	 * 搜索框的相关VIEW-初始化
	 */
	private void initSearchView() {
		// Search box touch. On finger up, the system keyboard is suppressed, the digit keyboard is
		// shown, the search panel opens, and whichever list matches the current text is refreshed.
		// Returning false lets the box still handle the touch.
		mChooseOption = (PbAutoCompleteTextView) mView
				.findViewById(R.id.zq_jy_option_choose);

		mChooseOption.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// TYPE_NULL keeps the system keyboard from opening; the custom keyboards write
					// text into the box directly.
					mChooseOption.setInputType(InputType.TYPE_NULL);
					hideSoftInputMethod(mChooseOption);

					if (mKeyDigitboard == null) {
						mKeyDigitboard = new PbStockDigitKeyBoard(mActivity, searchItemsOnClick, mChooseOption);
					} else {
						mKeyDigitboard.ResetKeyboard(mChooseOption);
					}

					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard
							.showAtLocation(
									(View) mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					changeSerachView(true);

					if (mChooseOption.getText().length() > 0) {
						if (mListAdapter_result != null) {
							mListAdapter_result.notifyDataSetChanged();
						}
					} else {
						if (mListAdapter_history != null) {
							mListAdapter_history.notifyDataSetChanged();
						}
					}
				}
				return false;
			}
		});

		PbAutoCompleteTextView echoView = mChooseOption;
		mChooseOption.addTextChangedListener(new OptionTextWatcher(mChooseOption, echoView));

		mOptionClearImg = (ImageView) mView.findViewById(R.id.zq_option_clear);
		mOptionClearImg.setOnClickListener(this);

		initSearchListView();
	}

	/**
	 * 初始化列表
	 */
	private void initSearchListView() {
		// 初始化搜索结果列表
		if (mListView_result == null) {
			// The null checks make the list setup run once per view.
			mListView_result = (ListView) mView.findViewById(R.id.fast_search_lv);
			mListAdapter_result = new PbZQTradeSearchAdapter(
					mActivity.getApplicationContext(), mSearchResultList, false);
			mListView_result.setAdapter(mListAdapter_result);
			mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Result click. The item is added to history and selected, and search closes.
					// If a numeric amount is typed, its estimate shows 500 ms later, once the new
					// contract's state is in place. In pane 3 the trend is requested at once.
					PbStockSearchDataItem item = mSearchResultList
							.get(position);
					// 添加到历史纪录
					addToHistory(item);
					PbCodeInfo option = new PbCodeInfo(item.market, item.code);
					proc_MSG_OPTION_SEARCH_CHOOSE(option);
					// 隐藏搜索界面
					changeSerachView(false);

					if (mEditTradeAmount != null) {
						String volumeString = mEditTradeAmount.getText().toString().trim();
						if (!TextUtils.isEmpty(volumeString)) {
							if (PbViewTools.isNumeric(volumeString)) {
								final int volume = PbSTD.StringToInt(volumeString);
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										startEstimateMoneyPopTimer(volume);
									}
								}, 500);
							}
						}
					}

					closeSearchKeyboard();

					if (3 == mViewSwitcherIndex) {
						requestTrendLine();
					}
				}
			});
			// 搜索结果滑动
			mListView_result.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching or scrolling a list closes the search keyboards so they do not
					// cover rows; returning false keeps the scroll working.
					closeSearchKeyboard();
					return false;
				}
			});
		}
		// 初始化搜索历史列表
		if (mListView_history == null) {
			mListView_history = (ListView) mView
					.findViewById(R.id.lv_fast_search_history);
			mListAdapter_history = new PbZQTradeSearchAdapter(
					mActivity.getApplicationContext(), mHistorySearchList, true);
			mListView_history.setAdapter(mListAdapter_history);
			mListView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// 最后一项为清除历史
					if (position == (mHistorySearchList.size() - 1)) {
						// The last row is the clear-history entry, whether it holds null or the
						// placeholder item.
						clearHistorySearch();
					} else {
						PbStockSearchDataItem item = mHistorySearchList.get(position);
						if (item != null) {
							PbCodeInfo option = new PbCodeInfo(item.market, item.code);
							proc_MSG_OPTION_SEARCH_CHOOSE(option);

							changeSerachView(false);

							if (mEditTradeAmount != null) {
								String volumeString = mEditTradeAmount
										.getText().toString().trim();
								if (!TextUtils.isEmpty(volumeString)) {
									if (PbViewTools.isNumeric(volumeString)) {
										final int volume = PbSTD
												.StringToInt(volumeString);
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												startEstimateMoneyPopTimer(volume);
											}
										}, 500);
									}
								}
							}
						}
					}
					closeSearchKeyboard();

					if (3 == mViewSwitcherIndex) {
						requestTrendLine();
					}
				}
			});
			mListView_history.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeSearchKeyboard();
					return false;
				}
			});
		}

		mTVHistoryTitle = (TextView) mView.findViewById(R.id.tv_history);
		mTVHistoryTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭所有键盘
	 */
	private void closeSearchKeyboard() {
		// Closes both search keyboards; either one may not have been created yet.
		if (mKeyDigitboard != null) {
			mKeyDigitboard.dismiss();
		}
		if (mKeyZmBorad != null) {
			mKeyZmBorad.dismiss();
		}
	}

    /**
     * Price, protective-price and amount watcher added by initCodeKeyBoard. It keeps the cursor at
     * the end and blanks the linked text view when the field becomes empty.
     */
    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView tv) {
            mEditText = editText;
            mTextView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nLen = mEditText.getText().length();
            mEditText.setSelection(nLen);
            if (nLen == 0 && mTextView != null) {
                mTextView.setText("");
                return;
            }
        }
    };

    /**
     * 从文件读取搜索历史
     */
    private int initHistorySearchResultFromFile() {
        // Reads history from pb_zq_searchhistory.dat. The file holds a short count, then for each
        // record a short market, a short-length-prefixed UTF-8 code, extcode and name, and a short
        // group flag. Example: code "ABC", an empty extcode and a 4-byte name take 2+2+3+2+0+2+4+2
        // = 17 bytes. Only items passing isStockZQ are kept, and a trailing null is appended in
        // both outcomes. Returns -1 when the read fails.
        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<>();
        }
        mHistorySearchList.clear();

        PbFileService fs = new PbFileService(mActivity.getApplicationContext());
        byte[] data = new byte[fs.getFileSize("pb_zq_searchhistory.dat") + 1];
        if (fs.readFile("pb_zq_searchhistory.dat", data) == -1) {
            // Even on failure the trailing null is added, so the clear-history row exists.
            mHistorySearchList.add(null);
            return -1;
        }

        int offset = 0;
        short nCount = PbByteBuffer.getShort(data, offset);
        offset += 2;

        for (int i = 0; i < nCount; i++) {
            short market = PbByteBuffer.getShort(data, offset);
            offset += 2;

            short nCodeLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] codearray = new byte[nCodeLen];
            PbByteBuffer.getBytes(data, offset, codearray, 0, codearray.length);
            String code = PbEncodingUtils.getString(codearray, "UTF-8");
            offset += nCodeLen;

            short nExtCodeLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] extarray = new byte[nExtCodeLen];
            PbByteBuffer.getBytes(data, offset, extarray, 0, extarray.length);
            String extcode = PbEncodingUtils.getString(extarray, "UTF-8");
            offset += nExtCodeLen;

            short nNameLen = PbByteBuffer.getShort(data, offset);
            offset += 2;
            byte[] namearray = new byte[nNameLen];
            PbByteBuffer.getBytes(data, offset, namearray, 0, namearray.length);
            String name = PbEncodingUtils.getString(namearray, "UTF-8");
            offset += nNameLen;

            short nGroudFlag = PbByteBuffer.getShort(data, offset);
            offset += 2;

            PbStockSearchDataItem item = new PbStockSearchDataItem();
            item.market = market;
            item.code = code;
            item.extcode = extcode;
            item.name = name;
            item.groupFlag = nGroudFlag;

            if (PbDataTools.isStockZQ(item.market, item.groupFlag)) {
                mHistorySearchList.add(item);
            }
        }

        mHistorySearchList.add(null);
        return 0;
    }

    /**
     * 将搜索到的结果放到历史纪录里
     *
     */
    public void addToHistory(PbStockSearchDataItem searchItem) {
        // Puts a chosen item at the front of history and saves. A duplicate (same code ignoring
        // case, same market) leaves the order unchanged but still triggers a save. The loop stops
        // before the last entry, which is the trailing clear row.
        int iHisMarket, iSearchMarket;
        String strHisCode, strSearchCode;

        if (mHistorySearchList == null) {
            mHistorySearchList = new ArrayList<PbStockSearchDataItem>();
        }
        for (int i = 0; i < mHistorySearchList.size() - 1; i++) {
            iHisMarket = mHistorySearchList.get(i).market;
            strHisCode = mHistorySearchList.get(i).code;

            iSearchMarket = searchItem.market;
            strSearchCode = searchItem.code;

            if (strSearchCode.equalsIgnoreCase(strHisCode) && iSearchMarket == iHisMarket) {
                saveHistorySearchResultToFile();
                return;
            }
        }

        // A non-empty list already has its trailing row, so the item goes in front. An empty list
        // gets the item plus a new null trailing row.
        if (mHistorySearchList.size() > 0) {
            mHistorySearchList.add(0, searchItem);
        } else {
            mHistorySearchList.add(searchItem);
            mHistorySearchList.add(null);
        }
        saveHistorySearchResultToFile();
    }

    /**
     * 清除搜索历史纪录
     */
    private void clearHistorySearchResultFromFile() {
        // Deletes the history file, skipping the call when getFileSize reports a negative size.
        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        int nFileSize = fileService.getFileSize("pb_zq_searchhistory.dat");
        if (nFileSize < 0) {
            return;
        }

        fileService.deleteFile("pb_zq_searchhistory.dat");
    }

    /**
     * 将搜索记录保存至文件
     */
    private void saveHistorySearchResultToFile() {
        // Writes history in the layout the reader expects, with a count that excludes the trailing
        // row. The buffer allots 100 bytes per record; with 10 bytes of length and number fields,
        // code, extcode and name together must fit in 90 bytes. Only bytes up to the final offset
        // are saved, and a save failure is only logged.
        int nLen = 0;
        int nRecordMaxSize = 100;
        int nCount = mHistorySearchList.size() - 1;
        byte[] data = new byte[2 + nRecordMaxSize * nCount];

        int offset = 0;
        PbByteBuffer.putShort(data, offset, (short) nCount);
        offset += 2;

        for (int i = 0; i < nCount; i++) {
            PbStockSearchDataItem item = mHistorySearchList.get(i);
            if (item == null) {
                continue;
            }

            PbByteBuffer.putShort(data, offset, item.market);
            offset += 2;

            byte[] temp = item.code.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            temp = item.extcode.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            temp = item.name.getBytes();
            nLen = temp.length;
            PbByteBuffer.putShort(data, offset, (short) nLen);
            offset += 2;
            PbByteBuffer.putBytes(data, offset, temp, 0, temp.length);
            offset += nLen;

            PbByteBuffer.putShort(data, offset, item.groupFlag);
            offset += 2;
        }

        PbFileService fileService = new PbFileService(mActivity.getApplicationContext());
        try {
            fileService.saveToFile("pb_zq_searchhistory.dat", data, offset);
            PbLog.i("SearchActivity", "saveHistorySearchResultToFile Success!");
        } catch (Exception e) {
            PbLog.e("SearchActivity", "saveHistorySearchResultToFile Error!");
        }
    }

    /**
     * 搜索：根据输入的字段，匹配到证券
     *
     */
    private void doSearch(String szStr) {
        // Filters mSearchStockList by the query's first character. A letter matches a code or
        // extcode by prefix or suffix, or a jianpin containing the query, all ignoring case. A
        // digit matches a code by prefix or suffix, so "12" matches "12345" and "34512". Any other
        // character matches names containing the query. The scan stops after 100 matches.
        mSearchResultList.clear();

        // Empty text shows the history list and its title again and empties the results.
        if (szStr.length() == 0) {
            if (mHistorySearchList.size() > 0) {
                mListView_history.setVisibility(View.VISIBLE);
                mTVHistoryTitle.setVisibility(View.VISIBLE);
                mListAdapter_result.notifyDataSetChanged();
            }
            mListAdapter_result.notifyDataSetChanged();
            return;
        }

        mListView_history.setVisibility(View.GONE);
        mTVHistoryTitle.setVisibility(View.GONE);

        String code;
        if (mSearchStockList == null) {
            return;
        }
        for (int i = 0; i < mSearchStockList.size(); i++) {
            PbStockSearchDataItem item = mSearchStockList.get(i);

            char firstChar = szStr.charAt(0);
            if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
                code = item.code;
                if (code.toUpperCase().startsWith(szStr.toUpperCase()) || code.toUpperCase().endsWith(szStr.toUpperCase())) {
                    mSearchResultList.add(item);
                } else {
                    String extcode = item.extcode;
                    if (extcode.toUpperCase().startsWith(szStr.toUpperCase()) || extcode.toUpperCase().endsWith(szStr.toUpperCase())) {
                        mSearchResultList.add(item);
                    } else {
                        if (item.jianpin.toUpperCase().contains(szStr.toUpperCase())) {
                            mSearchResultList.add(item);
                        }
                    }
                }
            } else if (firstChar >= '0' && firstChar <= '9') {
                code = item.code;
                if (code.startsWith(szStr) || code.endsWith(szStr)) {
                    mSearchResultList.add(item);
                }
            } else {
                if (item.name.contains(szStr)) {
                    mSearchResultList.add(item);
                }
            }

            if (mSearchResultList.size() >= 100) {
                break;
            }
        }
        mListAdapter_result.notifyDataSetChanged();
    }

    /**
     * 清空搜索历史
     */
    private void clearHistorySearch() {
        // Asks before clearing. Confirm replaces the history with one placeholder item with an
        // empty code and name, so the adapter still has a last row for the clear entry, then
        // deletes the file.
        new PbAlertDialog(mActivity).builder().
                setMsg(mActivity.getResources().getString(R.string.IDS_QingChuSouSuoJiLu)).
                setCancelable(true).
                setCanceledOnTouchOutside(false).
                setPositiveButton(mActivity.getResources().getString(R.string.IDS_QueRenQingChu), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHistorySearchList == null) {
                            return;
                        }
                        mHistorySearchList.clear();

                        PbStockSearchDataItem item = new PbStockSearchDataItem();
                        item.market = 0;
                        item.code = "";
                        item.name = "";
                        mHistorySearchList.add(item);

                        mListAdapter_history.notifyDataSetChanged();

                        clearHistorySearchResultFromFile();
                    }
                }).setNegativeButton(mActivity.getResources().getString(R.string.IDS_QuXiao), new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /*=========================================START股票委托=========================================*/

    /**
     * 初始化买卖选择显示（买入，卖出，融资买入，融券卖出）
     */
    protected void initBuySellBtnView() {
        // Sets the default order type and which type group is shown. Accounts where isRZRQAccount
        // is true get 'g' and the buy-type group; others get '0' with both groups hidden. Either
        // way the screen starts on the buy side.
        if (isRZRQAccount()) {
            mMMLB = 'g';
        } else {
            //初始化交易账户，普通账户（默认买）
            mMMLB = '0';
        }

        mIsBuyOrSellView = true;

        mRzRqBuyChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);

        if (isRZRQAccount()) {
            mRzRqBuyChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setVisibility(View.GONE);
            mRzRqBuyChoose.setOnCheckedChangeListener(this);
        } else {
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.GONE);
        }
    }

    /**
     * 返回当前是否融资融券
     */
    protected boolean isRZRQAccount() {
        // True when the current user's login type equals "5", ignoring case; a null login type
        // gives false. getCurrentUser must return a user.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user.getLoginType() == null) {
            return false;
        } else if (user.getLoginType().equalsIgnoreCase("5")) {
            // 判断当前账户是否融资融券
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化委托价格、保护价和委托数量的键盘监听
     */
    private void initCodeKeyBoard() {
        //监听委托价格
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));

        //监听委托价格
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            // Price-field touch. On finger up, the system keyboard is suppressed, the price
            // keyboard is created or rebound, and it is shown at the bottom of the main frame.
            // Returning false lets the field still handle the touch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradePrice.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradePrice);

                    if (mPriceKeyboad == null) {
                        mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick, mEditTradePrice);
                        mPriceKeyboad.hideToolBar();
                    } else {
                        mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                    }

                    // For modes 0 to 2 the overshoot key is enabled again. setChaoYiBtn clears
                    // mbIsChaoYiUse, so the flag is saved and restored around the call.
                    if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
                        boolean b = mbIsChaoYiUse;
                        setChaoYiBtn(mSellWTPriceMode);
                        mbIsChaoYiUse = b;
                    }
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.setChaoYi(true);
                    mPriceKeyboad.showAtLocation((View) mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return false;
            }
        });

        //监听保护价
        mEditSJProtePrice.addTextChangedListener(new TradeTextWatcher(mEditSJProtePrice, null));

        //监听保护价
        mEditSJProtePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditSJProtePrice.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditSJProtePrice);

                    if (mPriceKeyboad_XJ == null) {
                        mPriceKeyboad_XJ = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick_XJ, mEditSJProtePrice);
                        mPriceKeyboad_XJ.hideToolBar();
                    } else {
                        mPriceKeyboad_XJ.ResetKeyboard(mEditSJProtePrice);
                    }

                    // The protective-price keyboard has its quote-price and overshoot keys turned
                    // off, so only typed numbers reach that field.
                    mPriceKeyboad_XJ.setKJPriceEnable(false);
                    mPriceKeyboad_XJ.setChaoYiEnable(false);
                    mPriceKeyboad_XJ.setOutsideTouchable(true);
                    mPriceKeyboad_XJ.setFocusable(false);
                    mPriceKeyboad_XJ.setChaoYi(false);
                    mPriceKeyboad_XJ.showAtLocation((View) mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });

        //监听委托数量
        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));

        //监听委托数量
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(InputType.TYPE_NULL);

                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbZqOrderCountKeyBoard(mActivity, itemsOnClick, mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation((View) mView.findViewById(R.id.zq_jy_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
    }

    /**
     * 隐藏软键盘，不显示
     */
    private void hideSoftInputMethod(EditText editText) {
        // Hides the system keyboard for the field's window when the input manager reports itself
        // active.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = inputMethodManager.isActive();

        if (isOpen) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置超越盘口的按钮
     *
     * @param sellWTPriceMode 设置默认卖委托基准
     */
    private void setChaoYiBtn(int sellWTPriceMode) {
        // Stores the mode, enables the overshoot key for modes 0 to 2 and disables it otherwise,
        // then clears the overshoot flag. Callers that want to keep the flag must restore it
        // afterwards, as the price-field touch handler does.
        mSellWTPriceMode = sellWTPriceMode;

        if (mPriceKeyboad != null) {
            if (sellWTPriceMode >= 0 && sellWTPriceMode <= 2) {
                mPriceKeyboad.setChaoYiEnable(true);
            } else {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }

        mbIsChaoYiUse = false;
    }

    /**
     * Restores the saved default price mode and overshoot flag, shows that mode's label, and
     * resets the step and default amounts. The saved mode indexes sKjbjTypesSH directly.
     */
    private void setInitPriceAndVolume() {
        //恢复默认 是否打开超越盘口
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_ZQ", false);
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);

        //恢复默认 报卖价格
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);

        //恢复默认 报卖委托量
        updateDefaultAddReduceAmountView();
        updateDefaultEditTradeAmountView();
    }
    /*=========================================END股票委托=========================================*/


    //设置委托价格内容，并根据价格类型刷新界面
    private void setPriceEditContent(String priceText) {
        // Turns a label or typed price into a mode and field text. With a quote, market id 1001
        // selects table type 9 and other markets 8. The label is looked up in that market's label
        // table, and its position picks the mode from the paired mode table. Empty or unmatched
        // text means -1, a typed price. Modes -1 to 4 are limit prices with step buttons enabled;
        // other modes show the market label and disable the step buttons.
        if (mOptionData != null) {
            if (mOptionData.MarketID == 1001) {
                mCurrentKJBJType = 9;
            } else {
                mCurrentKJBJType = 8;
            }
        }

        if (mCurrentKJBJType == 9) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZZQ, priceText);
            if (!priceText.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZZQ[index];
            } else {
                mSellWTPriceMode = -1;
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHZQ, priceText);
            if (!priceText.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHZQ[index];
            } else {
                mSellWTPriceMode = -1;
            }
        }

        String showText;
        // The overshoot display indexes sKjbjTypesSH with the mode, so it relies on overshoot
        // being set only for modes 0 to 2.
        if (mbIsChaoYiUse) {
            showText = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode] + getResources().getString(R.string.IDS_ChaoYi);
        } else {
            showText = priceText;
        }
        mEditTradePrice.setText(showText);
        // The button shows the price derived from the new mode, which can differ from the label
        // text in the field.
        updateBuySellButton(getPriceEditContent(mMMLB));

        //-1到4为限价，其余为市价
        boolean isXianJia = mSellWTPriceMode >= -1 && mSellWTPriceMode <= 4;
        if (!isXianJia) {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_ShiJia));
            mAddPrice.setEnabled(false);
            mReducePrice.setEnabled(false);
        } else {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();
                }
            }
            mAddPrice.setEnabled(true);
            mReducePrice.setEnabled(true);
        }
        setPriceXJVisible();
    }

    /**
     * Reads the launch arguments, picks page ids, queries the trade module and allocates request
     * slots, lists and JSON holders. It then loads self-list, account and fund-config data.
     * super.initData runs last, after this state exists.
     */
    @Override
    public void initData() {
        Bundle args = getArguments();
        short stMarketID = 0;
        String stCode = null;
        int pageType = -1;
        if (args != null) {
            stMarketID = args.getShort("STOCK_MARKET");
            stCode = args.getString("STOCK_CODE");
            pageType = args.getInt("PageId");
            // A nonzero market with a non-empty code becomes the global current option, which
            // updateOptionData later adopts.
            if (stMarketID != 0 && stCode != null && !stCode.isEmpty()) {
                PbCodeInfo codeInfo = new PbCodeInfo();
                codeInfo.MarketID = stMarketID;
                codeInfo.ContractID = stCode;
                PbGlobalData.getInstance().setCurrentOption(codeInfo);
                mIsFromHQDetail = true;
            }
        }

        if (isRZRQAccount()) {
            setRZRQTypeView(pageType);
        }

        initPageInfo();

        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);


        mRequestCode = new int[20];
        mWTRequestCodeArray = new ArrayList<>();
        mTradeWTBHArray = new ArrayList<>();

        mKMSL = new int[2];

        mHoldList = new JSONObject();
        mListData_CC = new JSONObject();
        mMoney = new JSONObject();

        mDRWTCDList = new JSONArray();

        mTrendDataArray = new ArrayList<>();

        initSelfData();

        initGDZH();

        //资金配置数据
        initZJConfigData();

        super.initData();
    }

    /**
     * Checks the radio that matches the page id; an unknown id leaves the radios and order types
     * untouched. While mIsBuyOrSellView is true only the buy cases are considered.
     */
    private void setRZRQTypeView(int pageType) {
        if(mIsBuyOrSellView) {//买入
            switch (pageType) {
                case 802501:
                    mCurrentRZRQBuyType = ZQRQ_PTMR;
                    ptmr_radio.setChecked(true);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802503:
                    mCurrentRZRQBuyType = ZQRQ_RZMR;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(true);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802504:
                    mCurrentRZRQBuyType = ZQRQ_MQHQ;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(true);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                default:
                    break;
            }
        }
        else {//卖出
            switch (pageType) {
                case 802502:
                    mCurrentRZRQSellType = ZQRQ_PTMC;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(true);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802505:
                    mCurrentRZRQSellType = ZQRQ_RQMC;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(true);
                    mqhk_radio.setChecked(false);
                    break;
                case 802506:
                    mCurrentRZRQSellType = ZQRQ_MQHK;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Owner, receiver and page id are all 802101 here. requestWT also tests mPagerId against
     * 802101 to choose the reverse repo variety.
     */
    protected void initPageInfo() {
        mOwner = 802101;
        mReceiver = 802101;
        mPagerId = 802101;
    }

    /**
     * Rebuilds mZqSelfList from the self-stock list, keeping entries whose name-table item passes
     * isStockZQ and skipping entries without an item.
     */
    private void initSelfData() {
        if (null == mZqSelfList) {
            mZqSelfList = new ArrayList<>();
        }
        mZqSelfList.clear();
        ArrayList<PbCodeInfo> tmpList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (null != tmpList && tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                PbCodeInfo optionCodeInfo = tmpList.get(i);
                PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(optionCodeInfo.MarketID, optionCodeInfo.ContractID);
                if (nameTableItem == null){
                    continue;
                }

                boolean quoteReqmentResult = PbDataTools.isStockZQ(nameTableItem.MarketID, nameTableItem.GroupFlag);
                if (quoteReqmentResult) {
                    mZqSelfList.add(optionCodeInfo);
                }
            }
        }
    }

    //初始化所有的股东账号
    private void initGDZH() {
        // Rebuilds mGdList from the trade data, with every SHSE-A account first and then every
        // SZSE-A account. Without trade data the list stays empty.
        mGdList = new ArrayList<PbGdzhData>();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) {
            return;
        }

        ArrayList<String> shGDZhList = tradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szGDZhList = tradeData.GetStockGDZHFromMarket("SZSE-A");

        if (mGdList.size() <= 0) {
            if (shGDZhList.size() > 0) {
                for (int i = 0; i < shGDZhList.size(); i++) {
                    PbGdzhData tmpdata = new PbGdzhData("SHSE-A", shGDZhList.get(i));
                    mGdList.add(tmpdata);
                }
            }

            if (szGDZhList.size() > 0) {
                for (int i = 0; i < szGDZhList.size(); i++) {
                    PbGdzhData tmpdata = new PbGdzhData("SZSE-A", szGDZhList.get(i));
                    mGdList.add(tmpdata);
                }
            }
        }
    }

    /**
     * Fills m_ZJDataList, preferring the list cached on the trade data. Otherwise it parses the
     * fund config: "icount" entries named item1, item2 and so on, each a comma list of title,
     * field number and backup field. "Total,97,0" gives the title "Total" with steps 97 and 0.
     * Items without a title are skipped, and a record stops filling at its first empty value. The
     * result is cached on the trade data.
     */
    private void initZJConfigData() {
        m_ZJDataList = new ArrayList<>();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) {
            return;
        }

        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(tradeData.m_ZJDataList);
            return;
        }

        //资金初始化数据(资金配置数据)
        JSONObject zjDataObject = PbTradeConfigJson.getInstance().getStockMoneyWt();

        if (zjDataObject != null) {
            String itemString, sz_Title, sz_Value, sz_YkValue;
            int i, nCount = PbSTD.StringToInt(zjDataObject.getAsString("icount"));
            for (i = 0; i < nCount; i++) {
                itemString = String.format("item%d", i + 1);
                itemString = zjDataObject.getAsString(itemString);
                if (TextUtils.isEmpty(itemString)) {
                    continue;
                }
                sz_Title = PbSTD.GetValue(itemString, 1, ',');
                if (sz_Title.isEmpty()) {
                    continue;
                }

                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = sz_Title;

                sz_Value = PbSTD.GetValue(itemString, 2, ',');
                if (sz_Value.isEmpty()) {
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }
                zjRecord.mStepVaules[0] = PbSTD.StringToInt(sz_Value);

                sz_YkValue = PbSTD.GetValue(itemString, 3, ',');
                if (sz_YkValue.isEmpty()) {
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }

                zjRecord.mStepVaules[1] = PbSTD.StringToInt(sz_YkValue);
                tradeData.m_ZJDataList.add(zjRecord);
            }
        }

        // If nothing was parsed, fallback rows use the field numbers shown, with 0 as backup, in
        // the label order initView expects.
        if (tradeData.m_ZJDataList.size() <= 0) {
            String[] dataArray = {"总资产", "可用资金"};
            int[] defValueArr = {97, 93};
            int[] ykArr = {0, 0};
            for (int i = 0; i < dataArray.length; i++) {
                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = dataArray[i];
                zjRecord.mStepVaules[0] = defValueArr[i];
                zjRecord.mStepVaules[1] = ykArr[i];
                tradeData.m_ZJDataList.add(zjRecord);
            }
        }

        m_ZJDataList.addAll(tradeData.m_ZJDataList);
    }

    /**
     * On show: a changed contract resets the holdings row index, then accounts, data and views
     * refresh. Funds, holdings, today's orders and quotes are requested, the trade manager is
     * pointed at mHandler, and the amount and price defaults are reset. On hide, releaseRes runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PbCodeInfo option = PbGlobalData.getInstance().getCurrentOption();
            //合约已切换时清除持仓选中项
            if (null != option
                    && null != mOptionCodeInfo
                    && (false == option.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
                    || option.MarketID != mOptionCodeInfo.MarketID)) {
                mCCSelectedIndex = -1;
            }

            initGDZH();
            updateAllData();
            updateAllView();
            requestZJ();
            requestHoldStock(null, null);
            requestDRWT();
            requestHQPushData(mOptionCodeInfo, null);
            PbJYDataManager.getInstance().setHandler(mHandler);
            updateXdNum();

            setInitPriceAndVolume();
        } else {
            releaseRes();
        }
    }

    /**
     * Closes search and cancels the estimate dismissal, both query timers, the keyboards and the
     * estimate popup, so nothing fires or stays visible while hidden.
     */
    private void releaseRes() {
        changeSerachView(false);

        stopEstimateMoneyPopTimer();

        stopRequestDRWTTimer();

        stopRequestKMSLTimer();

        if (mKeyDigitboard != null)
            mKeyDigitboard.dismiss();

        if (mKeyZmBorad != null)
            mKeyZmBorad.dismiss();
        if (mPriceKeyboad != null)
            mPriceKeyboad.dismiss();
        if (mAmountKeyboad != null)
            mAmountKeyboad.dismiss();

        if (mPreviewMoneyPop != null)
            mPreviewMoneyPop.dismiss();
    }

    /**
     * Same refresh as onHiddenChanged but without resetting price and amount. It also rebinds the
     * amount keyboard and re-requests the trend when pane 3 is active.
     */
    @Override
    public void onResume() {
        if (!isHidden()){
            PbCodeInfo option = PbGlobalData.getInstance().getCurrentOption();
            if (null != option
                    && null != mOptionCodeInfo
                    && (false == option.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
                    || option.MarketID != mOptionCodeInfo.MarketID)) {
                mCCSelectedIndex = -1;
            }

            initGDZH();
            updateAllData();
            updateAllView();
            requestZJ();
            requestHoldStock(null, null);
            requestDRWT();
            requestHQPushData(mOptionCodeInfo, null);

            resetKeyBoard();
            PbJYDataManager.getInstance().setHandler(mHandler);

            if (3 == mViewSwitcherIndex) {
                requestTrendLine();
            }
        }

        super.onResume();
    }

    /**
     * Base teardown runs first, then the fragment's timers and popups are released.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        releaseRes();
    }

    //刷新下单数量
    private void updateXdNum() {
        // Refills the amount unless the contract is a reverse repo: the default amount on the buy
        // side, the held quantity on the sell side.
        if (PbGlobalData.getInstance().getCurrentOption() == null){
            return;
        }

        if (!isFixedNumMode()){
            int amountEdit;
            int xdNum = getDefaultEditAmount();
            if (mIsBuyOrSellView) {
                amountEdit = xdNum;
            } else {
                amountEdit = getMaxSell();
            }
            mEditTradeAmount.setText(String.valueOf(amountEdit));
        }
    }

    //刷新所有的股东账号
    private void updateStockGdzh() {
        //获得当前合约对象判断应该展示哪个股东账号
        PbCodeInfo optionInfo = PbGlobalData.getInstance().getCurrentOption();
        // Selects the first account whose trade market equals the one derived from the global
        // option's market and group flag. With no option, everything is reset.
        if (optionInfo != null) {
            for (int i = 0; i < mGdList.size(); i++) {
                PbGdzhData gdzhData = mGdList.get(i);
                if (gdzhData.mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(optionInfo.MarketID, optionInfo.GroupFlag))) {
                    updateGdzh(i);
                    break;
                }
            }
        } else {
            resetAll();
        }
    }

    //将股东账号展示到view上
    private void updateGdzh(int gdzhIndex) {
        // Shows the account with a market prefix and stores its index, which requestWT uses to
        // pick the account.
        PbGdzhData data = mGdList.get(gdzhIndex);

        StringBuilder gdzh = new StringBuilder();

        if (data.mTradeMarket == "SHSE-A") {
            gdzh.append("沪A-");
            gdzh.append(data.mGdzh);
        } else if (data.mTradeMarket == "SZSE-A") {
            gdzh.append("深A-");
            gdzh.append(data.mGdzh);
        }

        mZqGdzhText.setText(gdzh.toString());

        mCurrentGdzhIndex = gdzhIndex;
    }

    //综合刷新（选中合约和资金账户切换）
    public void updateAllData() {
        // Refreshes the contract, funds, holdings and account choice in that order; updateZJData
        // expects trade data to exist.
        updateOptionData(false);
        updateZJData();
        updateChiCang(false);
        updateStockGdzh();
    }

    //刷新选择的合约
    public void updateOptionData(boolean onlyOption) {
        // Adopts the global option if one is set, reloads its quote when available and updates the
        // price steps. hqFirstRequestMMSL is raised so the next quote push queries max quantities.
        // Unless onlyOption is set, it also schedules a query and updates the protective-price
        // row.
        PbCodeInfo info = PbGlobalData.getInstance().getCurrentOption();
        if (info != null) {
            mOptionCodeInfo = info;
        }

        if (mOptionCodeInfo != null) {
            hqFirstRequestMMSL = true; // 合约切换，标记需要重新请求
            PbStockRecord stockRecord = new PbStockRecord();
            boolean updateSuccess = PbHQDataManager.getInstance().getHQData(stockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag);
            if (updateSuccess) {
                mOptionData = stockRecord;
            }
            updateMinUnit();
        }

        if (!onlyOption) {
            startRequestKMSLTimer(100);
            setPriceXJVisible();
        }
    }

    /**
     * Decides whether a protective price is needed. Trade permission, a market mode whose type
     * character is not '0', and table type 8 must all hold. Without trade data or a quote, or when
     * not needed, the row is hidden and its text cleared.
     */
    private void setPriceXJVisible(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null || mOptionData == null) {
            sjProtePriceView.setVisibility(View.GONE);
            mEditSJProtePrice.setText("");
            bNeedBHXJ = false;
            return;
        }

        bNeedBHXJ = tradeData.sjProtePermission && getSJType() != '0' && mCurrentKJBJType == 8;

        if (bNeedBHXJ) {
            sjProtePriceView.setVisibility(View.VISIBLE);
        } else {
            sjProtePriceView.setVisibility(View.GONE);
            mEditSJProtePrice.setText("");
        }
    }

	/**
	 * 根据最小变动价格更新默认加减文案
	 */
	private void updateMinUnit()
	{
		// Derives the price step from the contract's decimal count. PriceDecimal 3 gives the
		// format "%.3f" and a step of 1/10^3 = 0.001, shown as "0.001" on all four step labels.
		// Without a name-table item nothing changes.
		if (mOptionCodeInfo != null)
		{
			PbNameTableItem nameTableItem = PbHQDataManager.getInstance()
					.getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
			if (null == nameTableItem)
			{
				return;
			}
			String priceFormatStr = "%.";
			mPriceDotLen = nameTableItem.PriceDecimal;
			priceFormatStr += String.format("%df", nameTableItem.PriceDecimal);
			float priceChangeUnit = new BigDecimal("1").divide(new BigDecimal(Math.pow(10,mPriceDotLen)),mPriceDotLen,BigDecimal.ROUND_HALF_UP).floatValue();
			String priceChangeUnitStr = String.format(priceFormatStr, priceChangeUnit);
			mMinUnitReduce.setText(priceChangeUnitStr);
			mMinUnitAdd.setText(priceChangeUnitStr);
			mMinPriceStep = priceChangeUnit;

			mMinUnitReduce_XJ.setText(String.format(priceFormatStr, mMinPriceStep));
			mMinUnitAdd_XJ.setText(String.format(priceFormatStr, mMinPriceStep));
		}
	}

	/**
	 * 委托、可买等:延时自动查询
	 */
	private void startRequestKMSLTimer(long dalayTime)
	{
		// Schedules one max-quantity query after the delay, replacing any pending one. Nothing is
		// scheduled when the price field is empty or no quote with a code is loaded. The timer
		// thread posts to mHandler, so requestKMSL runs there with whatever mode is current at
		// that moment.
		stopRequestKMSLTimer();
		String price = mEditTradePrice.getText().toString();
		if (price.length() > 0)
		{
			if (mOptionData != null && !mOptionData.ContractID.isEmpty())
			{
				mTimerRequestKMSL = new Timer();
				mTimerRequestKMSL.schedule(new TimerTask()
				{
					@Override
					public void run()
					{

						// The request itself is posted to the UI thread.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								char sjType = getSJType();
								requestKMSL(mOptionData, sjType);
							}
						});
					}
				}, dalayTime);
			}
		}
	}

	/**
	 * Derives the working price from the quote and the mode; sjType decides the direction through
	 * isTradeTypeSell. With overshoot, modes 0 to 2 take a quote field, return "0" when it is
	 * missing or "--", and step it with mMinPriceStep: down for sells, up for buys. Without
	 * overshoot, mode -1 returns the typed text. With no quote the result is empty.
	 */
	private String getPriceEditContent(char sjType)
	{
		String price = "";
		if(null== mOptionData){
			return price;
		}
		if(mSellWTPriceMode == -1 || mbIsChaoYiUse){
			if(mbIsChaoYiUse){
				//超野版对手价
				if(mSellWTPriceMode==0){
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对买一价格减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_BuyPriceString = PbViewTools.getStringByFieldID(mOptionData, 72);
						if(HQ_BuyPriceString == null || HQ_BuyPriceString.isEmpty() || HQ_BuyPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_BuyPriceString,mMinPriceStep,false,mPriceDotLen);
					}else
					{
					/*
					 * 对卖一价格加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_SellPriceString = PbViewTools.getStringByFieldID(mOptionData, 73);

						if(HQ_SellPriceString == null || HQ_SellPriceString.isEmpty() || HQ_SellPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_SellPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}else if(mSellWTPriceMode==1){
					//超野版最新价
					String HQ_LastPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
					if(HQ_LastPriceString == null || HQ_LastPriceString.isEmpty() || HQ_LastPriceString.equalsIgnoreCase("--")){
						return "0";
					}
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对最新价减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						price = PbViewTools.getPriceByStep(HQ_LastPriceString,mMinPriceStep,false,mPriceDotLen);
					}else
					{
					/*
					 * 对最新价加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						price = PbViewTools.getPriceByStep(HQ_LastPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}else if(mSellWTPriceMode==2){
					//超野版本方价
					if (isTradeTypeSell(sjType))
					{
					/*
					 * 对卖一价格减去当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_BuyPriceString = PbViewTools.getStringByFieldID(mOptionData, 73);

						if(HQ_BuyPriceString == null || HQ_BuyPriceString.isEmpty() || HQ_BuyPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_BuyPriceString,mMinPriceStep,false,mPriceDotLen);

					}else
					{
					/*
					 * 对买一价格加上当前的最小调整单位的倍数，
					 * 比如：当前的最小单位价格0.01，数量只能为100、200等等
					 * */
						String HQ_SellPriceString = PbViewTools.getStringByFieldID(mOptionData, 72);

						if(HQ_SellPriceString == null || HQ_SellPriceString.isEmpty() || HQ_SellPriceString.equalsIgnoreCase("--")){
							return "0";
						}
						price = PbViewTools.getPriceByStep(HQ_SellPriceString,mMinPriceStep,true,mPriceDotLen);
					}
				}
			}else {
				//标准版不更新委托价格
				price = mEditTradePrice.getText().toString();
			}
		}else {
			// Without overshoot, mode 0 uses field 72 for sells and 73 for buys, mode 2 reverses
			// that, and mode 1 uses field 5. Any other mode returns the market label.
			switch (mSellWTPriceMode){
				case 0:
					//对手价
					if (isTradeTypeSell(sjType))
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 72);
					}else
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 73);
					}
					break;
				case 1:
					//最新价
					price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
					break;
				case 2:
					//本方价
					if (isTradeTypeSell(sjType))
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 73);
					}else
					{
						price = PbViewTools.getStringByFieldID(this.mOptionData, 72);
					}
					break;
				default:
					//市价
					price = getResources().getString(R.string.IDS_QQ_ShiJia);
					break;
			}
		}
		return price;
	}


	/**
	 * 根据委托价格方式获取市价类型
	 */
	private char getSJType()
	{
		// Maps market price modes to the type character sent with queries and orders: 17 gives
		// 'c', and 18 and 20 both give 'a'. Any other mode, including every limit mode, gives '0',
		// which setPriceXJVisible reads as limit pricing.
		char sjType = '0';
		switch (mSellWTPriceMode)
		{
			case 20:
				sjType = 'a';
				break;
			case 21:
				sjType = 'b';
				break;
			case 15:
				sjType = 'e';
				break;
			case 16:
				sjType = 'f';
				break;
			case 17:
				sjType = 'c';
				break;
			case 18:
				sjType = 'a';
				break;
			case 19:
				sjType = 'd';
				break;
			case 30:
				sjType = 'e';
				break;
			case 31:
				sjType = 'f';
				break;
			default:
				break;
		}
		return sjType;
	}

	/**
	 * 委托可买等查询
	 *
	 * @param stock   品种信息
	 * @param sjType  市价类型
	 */
	public void requestKMSL(PbStockRecord stock, char sjType)
	{
		// Sends the max-quantity query. The trade market, account and seat come from the quote's
		// market. The price comes from getPriceEditContent with '0', so it is derived as for a
		// buy. The type character depends on the account and the current buy or sell type, and the
		// request number goes to slot 6. ZQRQ_RQMC also sends a query with 'b' into slot 7. A
		// logged-in trade session is required.
		if (stock == null)
		{
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (null == tradeData || !tradeData.mTradeLoginFlag)
		{
			return;
		}
		String jymarket = PbTradeData.GetTradeMarketFromHQMarket(stock.MarketID, stock.GroupFlag);
		String gdzh = tradeData.GetGDZHFromMarket(jymarket, "");
		String xwh = tradeData.GetXWHFromMarket(jymarket);

		String price = getPriceEditContent('0');

		// When the derived price equals this fixed label, the protective price is sent instead if
		// typed, otherwise "0".
		if (TextUtils.equals(price, "\u5e02\u4ef7"))
		{
			if (!TextUtils.isEmpty(mEditSJProtePrice.getText()))
			{
				//设置市价保护进行处理
				price = mEditSJProtePrice.getText().toString();
			}else
			{
				price = "0";
			}
		}
		if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_RZMR)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'a', '0', price, gdzh, xwh, 0,sjType);
		}else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_MQHQ)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'c', '0', price, gdzh, xwh, 0,sjType);
		}else if (mIsBuyOrSellView && mCurrentRZRQBuyType == ZQRQ_PTMR)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'g', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_MQHK)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'g', '0', price, gdzh, xwh, 0,sjType);
		}else if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_PTMC)
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}else
		{
			mRequestCode[6] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, isRZRQAccount() ? 'g' : '0', '0', price, gdzh, xwh, 0,sjType);
		}

		// 融券卖出时另外查询一次
		if (!mIsBuyOrSellView && mCurrentRZRQSellType == ZQRQ_RQMC)
		{
			mRequestCode[7] = PbJYDataManager.getInstance().Request_GP_KMSL(-1, mOwner, mReceiver, jymarket,
					stock.ContractID, 'b', '0', price, gdzh, xwh, 0,sjType);
		}
	}

	/**
	 * 请求委托占用天数
	 * @param stock
	 */
	private void requestOccupancyDay(PbCodeInfo stock, char sjType){
		if (stock == null) {
			return;
		}
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (null == tradeData || !tradeData.mTradeLoginFlag) {
			return;
		}
		String jymarket = PbTradeData.GetTradeMarketFromHQMarket(stock.MarketID, stock.GroupFlag);
		String gdzh = tradeData.GetGDZHFromMarket(jymarket, "");
		String xwh = tradeData.GetXWHFromMarket(jymarket);

		mRequestCode[18] = PbJYDataManager.getInstance().Request_SJZYTS(-1, mOwner, mReceiver, jymarket,
				stock.ContractID, gdzh, xwh, sjType);
	}

	/**
	 * 停止计时刷新可买/可卖
	 */
	private void stopRequestKMSLTimer()
	{
		// Cancels any pending query timer; it can be called when no timer is pending.
		if (mTimerRequestKMSL!= null)
		{
			mTimerRequestKMSL.cancel();
		}
		mTimerRequestKMSL = null;
	}

	/**
	 * 更新资金数据
	 */
	private void updateZJData()
	{
		// Replaces mMoney with the current trade data's fund JSON; the trade data must exist.
		if (null == mMoney)
		{
			mMoney = new JSONObject();
		}
		mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
	}

	/**
	 * 更新持仓
	 */
	public void updateChiCang(boolean isNetWorked)
	{
		// With isNetWorked true, holdings are reloaded from trade data, the holdings pane gets the
		// new data and quotes are resubscribed for held contracts. With false, a redraw is queued
		// through PbFrequencyControlUtils under task id 1711 with 200 ms, replacing any queued one
		// so that a burst of pushes costs one redraw. The sellable label is updated either way.
		if (isNetWorked) {
			if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
				return;
			}
			mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
			mListData_CC = PbTradeData.deepCopy(mHoldList);
		}
		if (null != mCCView) {
			if(isNetWorked) {
				mCCView.updateData(mListData_CC);
				requestHQPushData(null,null);
			}else {
				//频率控制，只执行最后一次刷新
				PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1711, () -> {
					mCCView.notifyDataSet();
				}, 200));
			}
		}
		updateMaxSell();
	}
	/**
	 * Sets the amount step and shows it on both step labels.
	 */
	private void updateDefaultAddReduceAmountView(){
		mAmountChangeNum = getDefaultAddReduceAmount();
		String defaultShowText = getDefaultShowAddText();
		mAddText.setText(defaultShowText);
		mReduceText.setText(defaultShowText);
	}
	/**
	 * 设置预设的委托数量
	 */
	private void updateDefaultEditTradeAmountView(){
		int amount = getDefaultEditAmount();
		mEditTradeAmount.setText(PbSTD.IntToString(amount));
	}
	/**
	 * 获取默认加减数量文案
	 */
	private String getDefaultShowAddText(){
		return PbSTD.IntToString(getDefaultAddReduceAmount());
	}
	/**
	 * Step amount. For a reverse repo detected by isSHBondsReverseRepo or isSZBondsReverseRepo, it
	 * is 1000 divided by VolUnit using integer division, so VolUnit 10 gives 100 and 3 gives 333.
	 * A zero VolUnit or a missing item falls through to the saved preference, default 100.
	 */
	private int getDefaultAddReduceAmount(){
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null)
		{
			if (PbDataTools.isSHBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag,mOptionCodeInfo.ContractID)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}else if(PbDataTools.isSZBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}
		}
		//自定义预设数量功能
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_ZQ", 100);
	}

	private PbNameTableItem getNameTableItem(){
		if(mOptionCodeInfo==null){
			return null;
		}
		PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
		return nameTableItem;

	}
	/**
	 * 获取预设数量
	 */
	private int getDefaultEditAmount(){
		// Default order amount, computed like the step amount but falling back to the preference
		// key DefaultOrderCount_ZQ.
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null)
		{
			if (PbDataTools.isSHBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag,mOptionCodeInfo.ContractID)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}else if(PbDataTools.isSZBondsReverseRepo(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)){
				PbNameTableItem nameTableItem = getNameTableItem();
				if(nameTableItem != null && nameTableItem.VolUnit!=0){
					return 1000/nameTableItem.VolUnit;
				}
			}
		}
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_ZQ", 100);
	}

	/**
	 * Refreshes the reverse repo layout and resets the step and default amounts.
	 */
	private void setBondsView(boolean isBuy){
		updateBondsReverseRepoView();
		updateDefaultAddReduceAmountView();
		updateDefaultEditTradeAmountView();
	}

	private void requestHQPushData(PbCodeInfo codeInfo, ArrayList<PbCodeInfo> codeInfos)
	{
		// Subscribes quotes for the selected contract, the held contracts and the self list; a
		// non-null codeInfo becomes mOptionCodeInfo. Entries are added once, compared by market
		// and case-insensitive code, so selected A, holdings A and B and self list B and C give A,
		// B, C. Each item goes out with its market under "2" and its code under "3", inside key
		// "1". Trade data must exist.
		if (codeInfos == null)
		{
			codeInfos = new ArrayList<>();
		}

		if (codeInfo != null)
		{
			this.mOptionCodeInfo = codeInfo;
		}

		if (this.mOptionCodeInfo != null && !codeInfos.contains(this.mOptionCodeInfo))
		{
			codeInfos.add(this.mOptionCodeInfo);
		}

		int infoCount = codeInfos.size();

		mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
		mListData_CC = PbTradeData.deepCopy(mHoldList);
		if (null != mListData_CC)
		{
			JSONArray array = (JSONArray) mListData_CC.get("data");
			if (null != array)
			{
				for (int n = 0; n < array.size(); n++)
				{
					JSONObject json = (JSONObject) array.get(n);
					String jymarket = json.getAsString("54");
					String contract = json.getAsString("63");
					StringBuffer gphqmarket = new StringBuffer();
					StringBuffer gphqcontract = new StringBuffer();
					int nmarket = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(jymarket, contract, gphqmarket, gphqcontract);
					boolean isExist = false;
					for (int k = 0; k < infoCount; k++)
					{
						// infoCount grows with every addition, so later rows are also checked
						// against the contracts added in this loop.
						if (nmarket == codeInfos.get(k).MarketID && gphqmarket.toString().equalsIgnoreCase(codeInfos.get(k).ContractID))
						{
							isExist = true;
							break;
						}
					}
					if (!isExist)
					{
						PbCodeInfo pci = new PbCodeInfo((short) nmarket, gphqmarket.toString());
						codeInfos.add(pci);
						infoCount++;
					}
				}
			}
		}
		if(codeInfos != null && mZqSelfList!=null && mZqSelfList.size() > 0)
		{
			for (int n = 0; n < mZqSelfList.size(); n++)
			{
				boolean isExist = false;
				PbCodeInfo pci = mZqSelfList.get(n);
				for (int k = 0; k < infoCount; k++)
				{
					if (pci.MarketID == codeInfos.get(k).MarketID && pci.ContractID.equalsIgnoreCase(codeInfos.get(k).ContractID))
					{
						isExist = true;
						break;
					}
				}
				if (!isExist)
				{
					codeInfos.add(pci);
					infoCount++;
				}
			}
		}

		PbJSONArray jsonArray = new PbJSONArray();
		for (int i = 0; i < codeInfos.size(); i++)
		{
			PbCodeInfo pci = codeInfos.get(i);
			PbJSONObject jsonObject = new PbJSONObject();
			jsonObject.put("2", PbSTD.IntToString(pci.MarketID), false);
			jsonObject.put("3", pci.ContractID, false);
			jsonArray.add(jsonObject.getString());
		}

		PbJSONObject json = new PbJSONObject();
		json.put("1", jsonArray.getString(), true);
		String hqcodelist = json.toJSONString();
		if (mRequestCode == null)
		{
			mRequestCode = new int[20];
		}
		mRequestCode[1] = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, hqcodelist);
	}

	public void updateAllView()
	{
		// Redraws the contract and price labels without resetting amounts, then the fund labels.
		updateHQView("", false, false);
		updateZJView();
	}

    /**
     * 固收-买入
     */
    /**
     * 行情数据更新后刷新界面
     */
    public void updateHQView(String amount, boolean isSJBK, boolean isHqBack) {

        // Redraws the contract area. Unless called from a quote refresh, the search box shows the
        // contract code and the name row is reloaded. With isSJBK (a new selection), the popup
        // resets, the matching account is chosen and price defaults are restored. The amount
        // becomes the given text, or the default when the text is empty or the contract is a
        // reverse repo.
        if (mOptionCodeInfo != null && !isHqBack){
            // Setting this text runs OptionTextWatcher, so the result list refreshes for the code.
            mChooseOption.setText(mOptionCodeInfo.ContractID);
            setStockInfoView();
        }

        if (mOptionCodeInfo != null && isSJBK) {
            if (null != msjWindow) {
                msjWindow.initSelected();
            }

            //选择对应市场的股东账户
            for (int i = 0; i < mGdList.size(); i++) {
                PbGdzhData gdzhData = mGdList.get(i);
                String gdMarket = gdzhData.mTradeMarket;
                String targetMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
                if (gdMarket.equalsIgnoreCase(targetMarket)) {
                    updateGdzh(i);
                    break;
                }
            }

            setInitPriceAndVolume();
            if (amount.isEmpty() || isBondsReverseRepo()) {
                int validAmount = getDefaultEditAmount();
                mEditTradeAmount.setText(String.valueOf(validAmount));
            }else{
                mEditTradeAmount.setText(amount);
            }
        }
        if (null != mOptionData) {
            updatePriceView();
        }

        //如果是卖出时，价格类型变化，则更新价格
        if (mSellWTPriceMode != -1) {
            String price = getPriceEditContent(mMMLB);
            updateBuySellButton(price);
        }
    }

    /**
     * Shows the last price, the change, the two quote prices and the two limit prices from quote
     * fields. The first four are coloured from their own fields.
     */
    private void updatePriceView() {
        if (null != mOptionData) {
            mxjText.setText(PbViewTools.getStringByFieldID(mOptionData, 5));
            mxjText.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            mzdfText.setText(PbViewTools.getStringByFieldID(mOptionData, 24));
            mzdfText.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 24));

            mSellPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73));
            mBuyPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 72));
            mBuyPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 72));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72));

            mZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
            mdtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 71));
        }
    }

    private void updateWuDangView() {
        if (null != mFivePriceView) {
            mFivePriceView.updateData(mOptionData);
        }
    }

    /**
     * 更新可买可卖
     */
    public void updateKMSLView(int[] result) {
        // Shows both counts as plain integers: index 0 on the max-buy label and index 1 on the
        // max-sell label.
        if (!mIsViewReady){
            return;
        }
        //可买
        String strCanBuy = String.valueOf(result[0]);
        mTvMaxBuy.setText(strCanBuy);

        //可卖
        String strCanSell = String.valueOf(result[1]);
        mTvMaxSell.setText(strCanSell);
    }

    /**
     * 更新可卖数量
     */
    private void updateMaxSell() {
        // Shows the held quantity of the selected contract. Exceptions while reading holdings are
        // swallowed, leaving the label unchanged.
        if (null == mOptionCodeInfo || null == mOptionData) {
            return;
        }
        try {
            int canSellQty = getMaxSell();
            mTvMaxSell.setText(String.valueOf(canSellQty));
        } catch (Exception e) {
        }
    }

    /**
     * Held quantity for the current contract. An empty copy is reloaded from trade data first. A
     * -1 row index is resolved by matching each row's market and code against mOptionCodeInfo, and
     * an index beyond the array gives 0. The quantity under key "137" is read as a double and
     * truncated, so "1500.00" gives 1500.
     */
    private int getMaxSell() {
        int canSellQty = 0;

        if (mListData_CC != null && mListData_CC.size() == 0) {
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (null != mListData_CC) {
            JSONArray jsonArrayData = (JSONArray) mListData_CC.get("data");

            if (null == jsonArrayData) {
                return 0;
            }

            if (mCCSelectedIndex == -1 && null != mOptionCodeInfo && jsonArrayData.size() > 0) {
                for (int i = 0; i < jsonArrayData.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArrayData.get(i);
                    String code = jsonObject.getAsString("63");
                    String market = jsonObject.getAsString("54");
                    StringBuffer codeBuffer = new StringBuffer();
                    StringBuffer marketBuffer = new StringBuffer();
                    int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
                    if (mOptionCodeInfo.MarketID == marketID && mOptionCodeInfo.ContractID.equalsIgnoreCase(codeBuffer.toString())) {
                        mCCSelectedIndex = i;
                        break;
                    }
                }
            }

            if (mCCSelectedIndex != -1 && mCCSelectedIndex <= jsonArrayData.size() - 1) {
                JSONObject jsonObject = (JSONObject) jsonArrayData.get(mCCSelectedIndex);
                //持仓数量
                String qty = jsonObject.getAsString("137");
                canSellQty = (int) PbSTD.StringToDouble(qty);
            }
        }
        return canSellQty;
    }

    /**
     * 更新资产相关信息
     */
    private void updateZJView() {
        // Fills the fund labels from mMoney's "data". For each row, every fund-config entry sets
        // its title and colon, then the value from its main or backup field, or "--" when both are
        // absent. With several rows the last one wins. Without data both amounts show "--".
        if (null == mMoney) {
            return;
        }
        if (!mIsViewReady){
            return;
        }
        JSONArray jsonArrayData = (JSONArray) mMoney.get("data");

        if (null != jsonArrayData) {
            int size = jsonArrayData.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = (JSONObject) jsonArrayData.get(i);
                for (int j = 0; j < m_ZJDataList.size(); j++) {
                    PbTradeZJRecord ZJRecord = m_ZJDataList.get(j);
                    mZJConfigTexts[j].setText(ZJRecord.mTitle + ":");
                    String zjdValue = PbTradeData.GetFieldValueStringWithBackup(ZJRecord.mStepVaules[0], ZJRecord.mStepVaules[1], jsonObject);
                    if (zjdValue != null) {
                        mZJConfigAmounts[j].setText(zjdValue);
                    } else {
                        mZJConfigAmounts[j].setText("--");
                    }
                    updateBondsKYZJ();
                }
            }

        }else {
            mTvKyzj.setText("--");
            mTvTotalAsset.setText("--");
        }
    }

    /**
     * Switches between the normal fund row and the reverse repo row. In reverse repo mode, the
     * occupancy value is reset to the null placeholder and re-queried with the current type
     * character.
     */
    public void updateBondsReverseRepoView(){
        if (isbondsBackReverse) {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.GONE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.VISIBLE);
            if (mBontsKyzj == null) {
                mBontsKyzj = mView.findViewById(R.id.bonds_expendable_fund_value);
            }
            updateBondsKYZJ();
            if (occupancyDayTv == null) {
                occupancyDayTv = mView.findViewById(R.id.bonds_occupancy_days_value);
            }
            String defaultStr = getResources().getString(R.string.IDS_Null);
            occupancyDayTv.setText(defaultStr);
            requestOccupancyDay(mOptionCodeInfo,getSJType());
        }else {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the day count only while the view is visible.
     */
    private void updateBondsOccupancyDay(int businessNum){
        if (occupancyDayTv != null ){
            if( occupancyDayTv.getVisibility() == View.VISIBLE){
                occupancyDayTv.setText(String.valueOf(businessNum));
            }
        }
    }

    /**
     * Copies mTvKyzj's text while the view is visible. updateZJView calls this after each fund
     * write so the two labels stay in step.
     */
    private void updateBondsKYZJ(){
        if (mBontsKyzj != null) {
            if (mBontsKyzj.getVisibility() == View.VISIBLE) {
                mBontsKyzj.setText(mTvKyzj.getText());
            }
        }
    }
    /**
     * 截断到小数点后两位
     */
    private String getNeedStr(String originalStr) {
        if (originalStr != null && !originalStr.isEmpty()) {
            int size = originalStr.length();
            int pointLocation = originalStr.indexOf(".");
            if (pointLocation != -1) {
                if (size - pointLocation > 2) {
                    return originalStr.substring(0, pointLocation + 3);
                }
            }
        }
        return originalStr;
    }

    /**
     * 请求资金
     */
    private void requestZJ() {
        // Requests funds; the reply is matched by function 6012 alone.
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
    }

    /**
     * 请求持仓
     */
    public void requestHoldStock(String stockCode, String marketCode) {

        // Requests all holdings into slot 2, which the function-6014 branch checks.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    /**
     * 质押持仓
     */
    public void requestHoldFZ() {

        // Requests the 7006 list into slot 13; the reply is handled by function number.
        mRequestCode[13] = PbJYDataManager.getInstance().Request_ListQuery(7006, mOwner, mReceiver, -1, null);
    }

    /**
     * Requests the 7106 list into slot 14; the 7106 branch shows the reply in mKRView.
     */
    public void requestHoldKR() {
        mRequestCode[14] = PbJYDataManager.getInstance().Request_ListQuery(7106, mOwner, mReceiver, -1, null);
    }

    private void updateKC() {
        if (null != mKCView) {
            mKCView.updateData();
        }
    }

    /**
     * 请求当日委托
     */
    public void requestDRWT() {
        // Requests today's orders without storing the request number; the function-6019 branch
        // handles every such reply.
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * Refreshes today's orders behind the progress dialog, which closes on the 6019 reply or on
     * timeout.
     */
    public void selfUpdate() {
        requestDRWT();
        showProgress();
    }

    /**
     * 复原数量键盘的状态
     */
    private void resetKeyBoard() {
        // Rebinds the amount keyboard to the amount field if the keyboard exists.
        if (mAmountKeyboad != null)
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
    }

    /**
     * 选择FZ列表中的合约
     */
    private void proc_MSG_OPTION_FZ_CHOOSE(int nID) {
        // Selects the clicked FZ row. The code comes from key "512" and the market from "54"; they
        // are converted to a quote market and code and made the global option. The default amount
        // is then applied and quotes resubscribed. A prior 7006 reply must have filled
        // mListData_FZ.
        initKMSLAmount();
        JSONArray jsonArrayData = (JSONArray) mListData_FZ.get("data");
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("512");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        int canBuy = getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(canBuy));

        requestHQPushData(codeInfo, null);
    }

    /**
     * 选择KR列表中的合约
     */
    private void proc_MSG_OPTION_KR_CHOOSE(int nID) {
        // Like the FZ click but reading mListData_KR. The empty amount makes updateHQView fall
        // back to the default amount.
        initKMSLAmount();
        JSONArray jsonArrayData = (JSONArray) mListData_KR.get("data");
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("512");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        updateTradeOrderOptionData("");

        requestHQPushData(codeInfo, null);
    }

    /**
     * 持仓
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int nID) {

        // Selects the clicked holdings row. State is cleared first so old prices and max
        // quantities are not shown for the new contract, and an out-of-range row returns with
        // nothing selected. The row index is kept, so getMaxSell reads this row directly when
        // filling a sell amount.
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        JSONArray jsonArrayData = (JSONArray) mListData_CC.get("data");

        if (null == jsonArrayData) {
            return;
        }

        if (nID > jsonArrayData.size() - 1) {
            return;
        }

        if (mCCSelectedIndex != nID) {
            mCCSelectedIndex = nID;
        }

        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("63");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        int defaultAmount = this.getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(codeInfo, null);
    }

    /**
     * Selects the clicked self-list entry after clearing the old state; an out-of-range position
     * leaves nothing selected.
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int nID) {
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        if (null == mZqSelfList || mZqSelfList.size() <= 0) {
            return;
        }

        if (nID > mZqSelfList.size() - 1) {
            return;
        }

        PbCodeInfo optionCodeInfo = mZqSelfList.get(nID);
        PbGlobalData.getInstance().setCurrentOption(optionCodeInfo);
        mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();

        int defaultAmount = this.getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(optionCodeInfo, null);
    }

    /**
     * 搜索合约切换
     */
    private void proc_MSG_OPTION_SEARCH_CHOOSE(PbCodeInfo nCodeInfo) {
        // Selects a contract from search or history after clearing the old state, then fills the
        // default or sellable amount and resubscribes quotes.
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        PbGlobalData.getInstance().setCurrentOption(nCodeInfo);
        mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();

        int defaultAmount = this.getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(nCodeInfo, null);
    }

    /**
     * 当日委托---撤单点击
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int nID) {
        // Builds a cancel confirmation for the clicked order. The price is reformatted with the
        // name table's decimals when the contract is known, and shown raw otherwise. The quantity
        // is ordered minus filled, so 1000 ordered with 300 filled gives 700. Confirm sends
        // Request_WTCD into slot 12 and shows progress; either button resets the dialog's text
        // rows.
        final PbTradeLocalRecord data = new PbTradeLocalRecord();

        JSONArray jsonArrayData = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        if (null == jsonObject) {
            return;
        }

        String code = jsonObject.getAsString("63");
        String market = jsonObject.getAsString("54");
        String price = jsonObject.getAsString("129");

        PbNameTableItem nameTableItem = PbTradeData.getNameTableItemFromTradeMarket(market, code);
        if (null == nameTableItem) {
            nameTableItem = new PbNameTableItem();
            data.mWTPrice = price;
        } else {
            double dPrice = PbSTD.StringToValue(price);
            data.mWTPrice = PbViewTools.getStringByFloatPrice(dPrice, 0, nameTableItem.PriceDecimal);
        }
        String contractName = nameTableItem.ContractName;
        if (TextUtils.isEmpty(contractName)) {
            contractName = jsonObject.getAsString("64");
        }

        data.mStockCode = code;
        data.mWTBH = jsonObject.getAsString("65");
        data.mWTSHJ = jsonObject.getAsString("160");
        data.mGDZH = jsonObject.getAsString("52");
        data.mMarketCode = market;
        data.mXWH = jsonObject.getAsString("161");
        data.mXDXW = jsonObject.getAsString("162");
        data.mWTZT = jsonObject.getAsString("156");
        data.mWTZTMC = jsonObject.getAsString("157");

        data.mBiaodiCode = jsonObject.getAsString("121");
        data.mBiaodiMC = jsonObject.getAsString("122");
        String strWTSL = jsonObject.getAsString("130");
        String strCJSL = jsonObject.getAsString("113");
        // Missing or empty quantities count as 0.
        int iWTSL = strWTSL != null ? (int) PbSTD.StringToValue(strWTSL.length() == 0 ? "0" : strWTSL) : 0;
        int iCJSL = strCJSL != null ? (int) PbSTD.StringToValue(strCJSL.length() == 0 ? "0" : strCJSL) : 0;
        data.mWTSL = String.valueOf(iWTSL - iCJSL);// 委托数量减去成交数量，得到还可以撤单的数量

        //弹框二次确认
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(this.getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        ArrayList<String> content = new ArrayList<>();
        content.add("委托编号:");
        content.add(data.mWTBH);
        content.add("委托时间:");
        content.add(data.mWTSHJ);
        content.add("委托状态:");
        content.add(data.mWTZTMC);
        content.add("股票名称:");
        content.add(contractName);
        content.add("委托价格:");
        content.add(data.mWTPrice);
        content.add("撤单数量:");
        content.add(data.mWTSL);

        mWTConfirmDialog.setTitle("撤单确认").setSelfDefinedTenTxt(content)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 委托查询---撤单
                        mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                                data.mWTBH,//委托编号
                                data.mWTSHJ,//委托时间
                                data.mGDZH,//股东账号
                                data.mMarketCode,//市场代码
                                data.mStockCode,//股票代码
                                data.mXWH,//席位号
                                data.mXDXW,
                                null);
                        mWTConfirmDialog.reSetSelfDefinedTenTxt();
                        showProgress();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWTConfirmDialog.reSetSelfDefinedTenTxt();
                    }
                }).show();
    }

    /**
     * Zeros both cached counts and shows the null placeholder until the next reply arrives.
     */
    private void initKMSLAmount() {
        if (mKMSL != null) {
            mKMSL[0] = 0;
            mKMSL[1] = 0;
        }

        mTvMaxBuy.setText(getResources().getString(R.string.IDS_Null));
        mTvMaxSell.setText(getResources().getString(R.string.IDS_Null));
    }


    /**
     * 清空五档
     */
    private void clearFivePriceView() {
        if (mFivePriceView != null)
            mFivePriceView.clearView();
    }

    /**
     * 清空分时线
     */
    private void clearTrendView() {
        mTrendDataArray.clear();

        if (mTrendLineView != null)
            mTrendLineView.updateAllView();
    }


    /**
     * Applies a new selection: it reloads contract data and schedules a query, then redraws with
     * keyword as the amount.
     */
    public void updateTradeOrderOptionData(String keyword) {
        updateOptionData(false);
        updateHQView(keyword, true, false);
    }

    /**
     * Form click handler. The clear icon and the reset button reset everything, and the detail
     * icon opens the quote page. The price-type and protective-price controls open popups. The
     * step buttons adjust the price, protective price or amount, and the main button starts an
     * order.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zq_option_clear) {
            resetAll();
        } else if (id == R.id.zq_jy_iv_hq_detail) {
            // The detail page opens only when registration does not intercept and the contract has
            // a name-table item. hideflag and langflag are passed as "1".
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                return;
            }

            if (mOptionCodeInfo == null) {
                return;
            }

            if (mOptionCodeInfo.ContractID.isEmpty() || mOptionCodeInfo.MarketID == 0) {
                return;
            }

            PbHQDataManager m = PbHQDataManager.getInstance();
            PbNameTableItem item = m.getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (item == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("market", item.MarketID);
            intent.putExtra("code", item.ContractID);
            intent.putExtra("groupflag", item.GroupFlag);
            intent.putExtra("hideflag", "1");
            intent.putExtra("langflag", "1");
            PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (id == R.id.pb_jy_zq_price_type) {
            String tradeMarket = getTradeMarketCode();

            // The price-type popup is built once, with the quote's market or a fixed fallback id,
            // and re-pointed at the current market each time it opens.
            if (msjWindow == null) {
                short tempMarketID;
                if (mOptionData != null) {
                    tempMarketID = mOptionData.MarketID;
                } else {
                    tempMarketID = (short) 1020;
                }

                msjWindow = new PbQqSJPopWindow(mActivity, this, tempMarketID, mHandler);
            }

            msjWindow.setOutsideTouchable(true);
            msjWindow.setFocusable(false);

            String priceString = mEditTradePrice.getText().toString();


            if (mOptionData != null)
                msjWindow.resetMarket(mOptionData.MarketID);
            else
                msjWindow.resetMarket(0);

            if (mSellWTPriceMode == -1) {
                msjWindow.initSelected();
            }

            msjWindow.showAsDropDown(mPriceTypeChoose, 0, 0);
        } else if (id == R.id.pb_gp_trade_sj_price_re) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg(
                            "市价委托需要输入保护限价，买入申报不得高于保护限价，卖出申报不得低于保护限价")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }


        else if (id == R.id.zq_reduceprice) {
            // Price down. In a quote-based or overshoot mode, stepping starts from the derived
            // price, so it moves from what the user sees. The result becomes a typed price in mode
            // -1, overshoot is disabled and max quantities are re-queried.
            if (mOptionData == null)
                return;

            String tempPriceString;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                tempPriceString = getPriceEditContent(mMMLB);
                if (tempPriceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                tempPriceString = mEditTradePrice.getText().toString();
            }

            mSellWTPriceMode = -1;
            mEditTradePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, false, mPriceDotLen));
            updateBuySellButton(mEditTradePrice.getText().toString());

            setChaoYiBtn(mSellWTPriceMode);

            initKMSLAmount(); //价格改变后重置可买可卖
            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_addprice) {
            // Price up, the mirror of price down.
            if (mOptionData == null)
                return;

            String tempPriceString;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                tempPriceString = getPriceEditContent(mMMLB);
                if (tempPriceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                tempPriceString = mEditTradePrice.getText().toString();
            }

            mSellWTPriceMode = -1;
            mEditTradePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, true, mPriceDotLen));
            updateBuySellButton(mEditTradePrice.getText().toString());

            setChaoYiBtn(mSellWTPriceMode);

            initKMSLAmount(); //价格改变后重置可买可卖
            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_reduceprice_xj) {
            // Protective price down; an empty field starts from the last price.
            if (mOptionData == null)
                return;

            String tempPriceString = mEditSJProtePrice.getText().toString();
            if (TextUtils.isEmpty(tempPriceString)) {
                tempPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
            }
            mEditSJProtePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, false, mPriceDotLen));

            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_addprice_xj) {
            if (mOptionData == null)
                return;

            String tempPriceString = mEditSJProtePrice.getText().toString();
            if (TextUtils.isEmpty(tempPriceString)) {
                tempPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
            }
            mEditSJProtePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, true, mPriceDotLen));

            startRequestKMSLTimer(100);
        }


        else if (id == R.id.zq_reduceamount) {
            // Amount down by mAmountChangeNum, clamped at 0. Non-integer text is parsed as a
            // double and truncated. With a step of 100, "150" gives 50, and "12.7" becomes 12 and
            // then 0.
            if (mOptionData == null)
                return;


            String tempAmountString = mEditTradeAmount.getText().toString();
            if (tempAmountString.length() > 0) {
                int tempAmount = 0;
                try {
                    tempAmount = Integer.parseInt(tempAmountString);
                } catch (Exception e) {
                    tempAmount = (int) Double.parseDouble(tempAmountString);
                }


                if (tempAmount < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }

                tempAmount -= mAmountChangeNum;
                if (tempAmount < 0) {
                    tempAmount = 0;
                }

                mEditTradeAmount.setText(String.valueOf(tempAmount));
            } else {
                int tempAmount = 0 - mAmountChangeNum;
                if (tempAmount < 0) {
                    tempAmount = 0;
                }

                mEditTradeAmount.setText(String.valueOf(tempAmount));
            }
        } else if (id == R.id.zq_addamount) {
            // Amount up by mAmountChangeNum with no upper limit; an empty field becomes the step
            // itself.
            if (mOptionData == null)
                return;


            String tempAmountString = mEditTradeAmount.getText().toString();
            if (tempAmountString.length() > 0) {
                int tempAmount;
                try {
                    tempAmount = Integer.parseInt(tempAmountString);
                } catch (Exception e) {
                    tempAmount = (int) Double.parseDouble(tempAmountString);
                }

                tempAmount += mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(tempAmount));
            } else {
                int tempAmount = mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(tempAmount));
            }
        }


        else if (id == R.id.btn_jy_zq_buy_sell_ll) {
            // Buys go through requestStInfo first, except non-PTMR buy types on accounts where
            // isRZRQAccount is true, which skip the ST check. Sells go straight to
            // requestWTClick(1).
            if (mIsBuyOrSellView) {
                if (isRZRQAccount()) {
                    if (mCurrentRZRQBuyType == ZQRQ_PTMR) {
                        requestStInfo();
                    } else {
                        requestWTClick(0);
                    }
                } else {
                    requestStInfo();
                }
            } else {
                requestWTClick(1);
            }
        }
        else if (id == R.id.btn_jy_zq_reset) {
            resetAll();
        }


    }

    /**
     * Trade market derived from the quote's market and GroupOffset, or null without a quote.
     */
    public String getTradeMarketCode() {
        String tradeMarket = null;
        if (mOptionData != null) {
            tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        return tradeMarket;
    }

    /**
     * Clears the selection everywhere: the contract, global option, reverse repo layout, labels,
     * price step, popup, defaults, timers and panes. It clicks the five-level tab so the lower
     * pane returns to that view, and the fields end up showing "--".
     */
    private void resetAll() {
        mOptionCodeInfo = null;
        mOptionData = null;
        isbondsBackReverse = false;
        updateBondsReverseRepoView();

        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);

        mZqGdzhText.setText("");
        mChooseOption.setText("");
        mStockName.setText("--");

        mMinPriceStep = 0.01f;
        mPriceDotLen = 2;
        mMinUnitReduce.setText(String.valueOf(0.01));
        mMinUnitAdd.setText(String.valueOf(0.01));
        mMinUnitReduce_XJ.setText(String.valueOf(0.01));
        mMinUnitAdd_XJ.setText(String.valueOf(0.01));

        // Dropping the popup forces a rebuild for the next contract's market.
        msjWindow = null;

        setInitPriceAndVolume();

        stopRequestKMSLTimer();
        initKMSLAmount();

        clearFivePriceView();
        clearTrendView();

        mWDRadio.performClick();

        mPriceTextview.setText("--");

        mEditTradePrice.setText("--");
        mEditTradeAmount.setText("--");

    }

    /**
     * @param mode 0 买入，1 卖出
     */
    protected void requestWTClick(int mode) {
        // Validates and prepares an order. An empty price or amount, or a needed protective price
        // that is missing or not positive, shows an alert and stops. Otherwise the type character,
        // open/close flag and title come from the account and mode, and the price is derived. A
        // configured notice for the contract can show before the confirmation.
        if (mOptionData == null)
            return;

        String tradePrice = mEditTradePrice.getText().toString();
        if (TextUtils.isEmpty(tradePrice)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入价格")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }

        String tradeAmount = mEditTradeAmount.getText().toString();
        if (TextUtils.isEmpty(tradeAmount)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入数量")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }

        String mortgage = mEditSJProtePrice.getText().toString();
        if (bNeedBHXJ) {
            if (TextUtils.isEmpty(mortgage)) {
                new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入保护限价")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                return;
            }

            if (PbSTD.StringToDouble(mortgage) <= 0) {
                new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入保护限价")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                return;
            }
        }

        String mtitle = "";
        if (isRZRQAccount()) {
            if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_PTMR) {
                mtitle = "确认买入";

                mMMLB = 'g';
                mKPBZ = '0';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_PTMC) {
                mtitle = "确认卖出";

                mMMLB = 'h';
                mKPBZ = '1';
            } else if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_RZMR) {
                mtitle = "确认融资买入";

                mMMLB = 'a';
                mKPBZ = '0';
            } else if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_MQHQ) {
                mtitle = "确认买券还券";

                mMMLB = 'c';
                mKPBZ = '0';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_RQMC) {
                mtitle = "确认融券卖出";

                mMMLB = 'b';
                mKPBZ = '1';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_MQHK) {
                mtitle = "确认卖券还款";
                //卖券
                mMMLB = 'd';
                mKPBZ = '1';
            }
        } else {
            if (mode == 0) {
                mMMLB = '0';
                mKPBZ = '0';
                mtitle = "确认买入";
            } else if (mode == 1) {
                mMMLB = '1';
                mKPBZ = '1';
                mtitle = "确认卖出";
            }
        }

        mWTPrice = getPriceEditContent(mMMLB);
        // For market modes the price text becomes the mode name. requestWT sends mWTPrice unless a
        // protective price replaces it.
        String pricetxt = mWTPrice;
        // 市价委托时以委托方式名称代替价格
        switch (mSellWTPriceMode) {
            case 15:
                pricetxt = "对手方最优";
                mWTPrice = "对手方最优";
                break;
            case 16:
                pricetxt = "本方最优";
                mWTPrice = "本方最优";
                break;
            case 17:
                pricetxt = "即时成交剩余撤销";
                mWTPrice = "即时成交剩余撤销";
                break;
            case 18:
                pricetxt = "最优五档即时成交剩余撤销";
                mWTPrice = "最优五档即时成交剩余撤销";
                break;
            case 19:
                pricetxt = "全额成交或撤销";
                mWTPrice = "全额成交或撤销";
                break;
            case 20:
                pricetxt = "最优五档即时成交剩余撤销";
                mWTPrice = "最优五档即时成交剩余撤销";
                break;
            case 21:
                pricetxt = "最优五档即时成交剩余转限价";
                mWTPrice = "最优五档即时成交剩余转限价";
                break;
            case 30:
                pricetxt = "对手方最优";
                mWTPrice = "对手方最优";
                break;
            case 31:
                pricetxt = "本方最优";
                mWTPrice = "本方最优";
                break;
        }

        String bzj = "";
        if (mode == 102 && !mBDFlag) {
            float num = PbSTD.StringToValue(tradeAmount);
            float bzjTemp = mDWBZJ * num;
            bzj = String.format("%.2f", bzjTemp);
        }

        String directionStr;
        if (mode == 0) {
            directionStr = "买入";
        } else if (mode == 1) {
            directionStr = "卖出";
        } else {
            directionStr = "";
        }

        char mmmode = mMMLB;

        PbStockRecord stockRecord = mOptionData;


        // Buy types '0' and 'g' check PbStockSigningListReader's rules by contract code. A
        // non-empty notice must be confirmed before the normal confirmation appears.
        if (mmmode == '0' || mmmode == 'g') {
            ArrayMap<String, PbStockSigningListReader.ConfigBean> mapRuls = PbStockSigningListReader.getInstance().getMapRuls();
            PbStockSigningListReader.ConfigBean configBean = null;
            if (mapRuls != null) {
                configBean = mapRuls.get(stockRecord.ContractID);
            }

            if (configBean != null && !TextUtils.isEmpty(configBean.msgContent)) {
                final String confirmPrice = pricetxt;
                final String confirmTitle = mtitle;
                final String confirmDirection = directionStr;
                new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(configBean.msgContent).
                        setPositiveButton("确认", view -> showConfirmDialog(confirmPrice, tradeAmount, confirmTitle, confirmDirection)).show();

                return;
            }
        }
        showConfirmDialog(pricetxt,tradeAmount,mtitle,directionStr);


    }

    /**
     * Handles the lower tabs and the buy-type radios, and the fling listener also calls it with a
     * null group. The holdings tab shows pane 5 with requestHoldFZ for ZQRQ_MQHQ, pane 6 with
     * requestHoldKR for ZQRQ_RQMC, and pane 1 with holdings otherwise; the buy type is tested
     * first. Type radios rename the holdings tab, swap panes only when the other list is showing,
     * and re-query max quantities.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(checkedId==R.id.pb_zq_cc_radio)
        {
            if(mCurrentRZRQBuyType==ZQRQ_MQHQ||mCurrentRZRQSellType==ZQRQ_RQMC)
            {
                if(mCurrentRZRQBuyType==ZQRQ_MQHQ)
                {
                    onChangeView(5, true);
                    requestHoldFZ();
                }
                else {
                    onChangeView(6, true);
                    requestHoldKR();
                }
            }
            else {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }

        }
        else if(checkedId==R.id.pb_zq_kc_radio)
        {
            // The today's-orders tab requests fresh orders; the pane refreshes on the 6019 reply.
            onChangeView(2, true);
           requestDRWT();

        }
        else if (checkedId == R.id.pb_zq_wd_radio) {
            onChangeView(0, true);
        }  else if(checkedId==R.id.pb_zq_zs_radio)
        {
            onChangeView(3, true);

        }
        else if(checkedId==R.id.pb_zq_zx_radio)
        {
            onChangeView(4, true);

        }
        else if(checkedId==R.id.pb_zq_rzrq_ptmr_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_PTMR;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 5) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_rzmr_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_RZMR;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 5) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        }
        else if(checkedId==R.id.pb_zq_rzrq_mqhq_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_MQHQ;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_FZ));
            if (mViewSwitcherIndex == 1) {
                onChangeView(5, true);
                requestHoldFZ();
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_ptmc_radio)
        {
            mCurrentRZRQSellType=ZQRQ_PTMC;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        }
        else if(checkedId==R.id.pb_zq_rzrq_rqmc_radio)
        {
            mCurrentRZRQSellType=ZQRQ_RQMC;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_KR));
            if (mViewSwitcherIndex == 1) {
                onChangeView(6, true);
                requestHoldKR();
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_mqhk_radio)
        {
            mCurrentRZRQSellType=ZQRQ_MQHK;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);

        }
    }

    /**
     * Switches the lower pane when the index changes. It builds the pane lazily, refreshes it, and
     * passes it to ChangeView when isRequest is true. The trend case also requests trend data.
     */
    private void onChangeView(int index, boolean isRequest) {

        switch (index) {
            case 0:

                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (mFivePriceView == null) {
                        mFivePriceView = new PbZqTrendFiveView(mActivity, mHandler);

                    }
                    updateWuDangView();

                    if (isRequest) {
                        ChangeView(index, mFivePriceView);
                    }
                }



                break;
            case 1:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mCCView == null) {
                        mCCView = new PbZqCCView(mActivity, mHandler);


                    }
                    if (isRequest) {
                        ChangeView(index, mCCView);
                    }



                }
                break;
            case 2:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;

                    if (mKCView == null) {
                        mKCView = new PbZqKCView(mActivity, mHandler);
                    }


                    if (isRequest) {
                        ChangeView(index, mKCView);
                    }



                }
                break;
            case 3:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;

                    /*初始化分时图*/
                    if (mTrendLineView == null) {
                        // The trend chart is built once from getIPTrendData, whose getters read
                        // the fragment's fields on each call.
                        mTrendLineView = new PbFFTrendFrameForTrade(getContext(), getIPTrendData());
                        mTrendLineView.setFromDetailPage(true);
                    }
                    mTrendLineView.updateData();
                    if (!mIsFromHQDetail) {
                        if (mOptionCodeInfo != null) {
                            if (!TextUtils.isEmpty(mOptionCodeInfo.ContractID)) {
                            }
                        }
                    }
                    mTrendLineView.setTipViewVisible(false);

                    if (isRequest) {
                        ChangeView(index, mTrendLineView);
                    }

                    requestTrendLine();

                }
                break;
            case 4:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (mZxView == null) {
                        mZxView = new PbZqSelfView(mActivity, mHandler);
                    }
                    mZxView.updateData();

                    if (isRequest) {
                        ChangeView(index, mZxView);
                    }

                }
                break;
            case 5:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mFZView == null) {
                        mFZView = new PbZqFZView(mActivity, mHandler);


                    }
                    mFZView.updateData();
                    if (isRequest) {
                        ChangeView(index, mFZView);
                    }


                }

                break;
            case 6:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mKRView == null) {
                        mKRView = new PbZqKYView(mActivity, mHandler);


                    }
                    mKRView.updateData();

                    if (isRequest) {
                        ChangeView(index, mKRView);
                    }


                }
                break;


        }


    }



    /**
     * @param viewType 预览类型
     * @param view     预览view
     */
    private void ChangeView(int viewType, View view) {
        // Makes a pane the only child of mFlipper: add it, flip to it, then remove the old child
        // at index 0. When the type is unchanged it returns at once, which also avoids adding a
        // view that is already attached.
        if (viewType == mViewType) {
            return;
        }
        mFlipper.addView(view);
        mViewType = viewType;
        mFlipper.showNext();
        mFlipper.removeViewAt(0);

    }


    /**
     * Adapter the trend chart reads from. Each getter returns the fragment field current at call
     * time, so later contract changes are seen without rebuilding the chart.
     */
    public IPTrendData getIPTrendData() {
        return new IPTrendData() {
            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mOptionData;
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return mOptionCodeInfo;
            }

            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTrendDataArray;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }
        };
    }



    /**
     * Requests the trend for the selected contract into slot 0, with sub-fields 4 to 7 set to 0.
     * The handler matches the reply by slot 0 and function 11.
     */
    private void requestTrendLine()
    {

        // 需要请求的属性 4 5 6 7
        JSONObject subField = new JSONObject();
        subField.put("4", 0);
        subField.put("5", 0);
        subField.put("6", 0);
        subField.put("7", 0);
        String szSubFields = subField.toJSONString();

        if (mOptionCodeInfo != null) {
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(
                    mOwner,
                    mReceiver,
                    mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.ContractID,
                    szSubFields);
        }
    }


    /**
     * Guesses whether an order may have traded and returns a polling delay in ms, or 0 for none. A
     * first character of key "127" other than '0' returns 2000. Otherwise a value of 0 under key
     * "117" means a buy. A buy returns 1000 when its price exceeds the last or average price by
     * more than 0.00009, or equals one of them within that tolerance while the current volume is
     * positive. A buy at 10.05 with last 10.00 gives 1000. Sells mirror this.
     */
    private long maybeCloseWT(JSONObject jsonObject, PbStockRecord record) {

        boolean bPriceBuy = false;

        String szItemFWPB1 = jsonObject.getAsString("127");
        char bFWPB = '0';
        if (null != szItemFWPB1 && 0 < szItemFWPB1.length()) {
            bFWPB =szItemFWPB1.charAt(0);
        }
        if ('0' != bFWPB && 0 != bFWPB) {
            return 2000;
        }

        // 委托方向
        String szItemWTFX = jsonObject.getAsString("117");
        float fItemWTFX = PbSTD.StringToValue(szItemWTFX);
        if (0 == fItemWTFX) {
            bPriceBuy = true;
        } else {
            bPriceBuy = false;
        }

        // 委托价格
        String szItemWTJG = jsonObject.getAsString("129");
        float fWTJG = PbSTD.StringToValue(szItemWTJG);

        // 行情价格
        float fHQPrice = PbViewTools.getPriceByFieldNo(5, record);

        // 成交均价
        float fCJJJ = (float) record.HQRecord.currentCJAveragePrice;

        if (bPriceBuy) {
            // 买入委托
            if (record.HQRecord.sellPrice[0] < 1) {
                // A first quote price below 1 returns 0 without any comparison.
                return 0;
            }
            float dPriceBuy = fWTJG - fHQPrice;
            float dCJJJBuy = fWTJG - fCJJJ;
            if (dPriceBuy > 0.00009f || (dCJJJBuy > 0.00009f && fCJJJ != 0)) {
                return 1000;
            }
            if ((dPriceBuy <= 0.00009f && dPriceBuy > -0.00009f)
                    || (dCJJJBuy <= 0.00009f && dCJJJBuy > -0.00009f && fCJJJ != 0))
            {
               // 等于卖一价，判断成交量
                if (record.HQRecord.currentCJ > 0) {
                    return 1000;
                }
                return 0;
            }
        } else {
            // 卖出委托
            if (record.HQRecord.buyPrice[0] < 1) {
                return 0;
            }
            float dPriceSell = fHQPrice - fWTJG;
            float dCJJJSell = fCJJJ - fWTJG;
            if (dPriceSell > 0.00009f || (dCJJJSell > 0.00009f && fCJJJ != 0)) {
                return 1000;
            }
            if (((dPriceSell <= 0.00009f && dPriceSell > -0.00009f)
                    || (dCJJJSell <= 0.00009f && dCJJJSell > -0.00009f && fCJJJ != 0))
                    && record.HQRecord.currentCJ > 0) {
                // 等于买一价且有成交量
                return 1000;
            }
        }

        return 0;
    }

    /**
     * Starts polling today's orders at mTimerForRequestDRWT ms, replacing any earlier timer. The
     * task stops its own timer first, so one request is sent. requestDRWT runs on the timer thread
     * rather than through mHandler.
     */
    private void startRequestDRWTTimer() {
        if (mTimerForRequestDRWT <= 0){
            return;
        }
        stopRequestDRWTTimer();
        mTimerRequestDRWT = new Timer();
        mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                // 这个方法运行在一个后台线程里，所以可以做一些网络请求等操作
                stopRequestDRWTTimer();
                requestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
		}
		mTimerRequestDRWT = null;
	}

    /**
     * Feeds the touch to the fling detector and then to the visible pane, so the pane's own
     * touches still work; returning false lets mFlipper keep processing the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 在此调用Fragment布局中的View的事件响应方法
        mGestureDetector.onTouchEvent(event);
        View view = mFlipper.getChildAt(0);
        if (view != null) {
            view.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * Shows the price on the buy/sell button, or "--" when the price is empty or the button is
     * missing.
     */
    public void updateBuySellButton(String price) {
        if (!TextUtils.isEmpty(price) && mBtnBuySell != null) {
            mPriceTextview.setText(price);
        } else {
            mPriceTextview.setText("--");
        }
    }

    /**
     * Builds the order confirmation. Callers pass the price text, amount, title and direction,
     * which arrive as wtfx, wtsl, btnText and protePrice in that order. The title becomes the
     * confirm button's text, and confirm calls requestWT. When a protective price is needed but
     * empty, only an alert appears.
     */
    private void showConfirmDialog(String wtfx,String wtsl,String btnText,String protePrice) {

        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(getActivity()).builder();
        }

        mWTConfirmDialog.clear();

        if (bNeedBHXJ) {
            String protePriceStr=mEditSJProtePrice.getText().toString();

            if(TextUtils.isEmpty(protePriceStr))
            {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入保护限价").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
            else {
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mOptionData.ContractName, mOptionData.ContractID, wtfx, protePriceStr,wtsl, protePrice)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(btnText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWT();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        } else {
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ContractID, wtfx, "",wtsl, protePrice)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(btnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Sends the order. The account comes from mCurrentGdzhIndex when it falls within mGdList,
     * otherwise it is empty. Reverse repo contracts use Request_GZWT with variety 67 on page
     * 802101 and 68 otherwise, plus an integer amount. Others use Request_WT with mWTPrice, or
     * with the protective price when one is needed. The request number goes to slot 5, then
     * progress shows.
     */
    private void requestWT() {
        String szJYSDM = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID,
                mOptionData.GroupFlag);

        String szGDDM = "";

        if (null != mGdList && mCurrentGdzhIndex < mGdList.size()) {
            PbGdzhData gdzhData = mGdList.get(mCurrentGdzhIndex);
            szGDDM = gdzhData.mGdzh;

        }


        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        String szXWH = tradeData.GetXWHFromMarket(szJYSDM);



        String szWTSL =  mEditTradeAmount.getText().toString();
        int bBDFlag = 0;
        if (mBDFlag) {
            bBDFlag = 1;
        }

        String szSBFlag = "1";
        String szBHXJ = mEditSJProtePrice.getText().toString();

        if (isbondsBackReverse) {
            char bTradeVariety = 68;
            if (mPagerId == 802101) {
                bTradeVariety = 67;
            }

            mRequestCode[5] = PbJYDataManager.getInstance().Request_GZWT(-1, mOwner, mReceiver,
                    szJYSDM, mOptionData.ContractID, bTradeVariety, getBondsBackReverseWTSL(), mWTPrice, szGDDM, szXWH, '0');
        } else {
            String zqOrderPrice = mWTPrice;
            if (bNeedBHXJ) {

                zqOrderPrice = szBHXJ;

            }
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    szJYSDM, mOptionData.ContractID, mMMLB, mKPBZ,
                    szWTSL, zqOrderPrice, szGDDM, szXWH, bBDFlag,
                    getSJType(), szSBFlag);
        }

        showProgress();
    }

    /**
     * Sends the ST check for the selected contract into slot 19. Without a contract it goes
     * straight to the buy flow, which returns at once when no quote is loaded.
     */
    private void requestStInfo() {

        if (mOptionCodeInfo!=null) {
            String szJYSDM = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.GroupFlag);

            mRequestCode[19] = PbJYDataManager.getInstance().Request_STINFO(-1, mOwner, mReceiver,
                    szJYSDM, mOptionCodeInfo.ContractID);


        } else {
            requestWTClick(0);
        }
    }

    /*
     * 获取债券逆回购委托数量(手/张)
     */
    private String getBondsBackReverseWTSL(){
        // The amount text is reparsed with PbSTD.StringToInt and written back as a plain integer
        // string.
        return String.valueOf(PbSTD.StringToInt(mEditTradeAmount.getText().toString()));
    }

    /**
     * Amount keyboard input type 2 means counts, 1 money sums and 0 fractions of the max; any
     * other type does nothing.
     */
    protected void setFixAmountContent(int fixType) {

        if (mAmountKeyboad == null) {
            return;
        }
        int type = mAmountKeyboad.getCurrentInputType();
        switch (type) {
            case 2:
                procTypeFixCount(fixType);
                break;
            case 1:
                procTypeFixMoney(fixType);
                break;
            case 0:
                procTypeInput(fixType);
            default:
                break;
        }
    }

    /**
     * 手动输入方式
     *
     * @param fixType 取值：0--1/4； 1--1/3;2--1/2;3--All;
     */
    protected void procTypeInput(int fixType) {
        // Fills a fraction of the max: preset 0 is 1/4, 1 is 1/3, 2 is 1/2 and 3 is all. Buys
        // divide the queried max and round down to 100, so 1234 at 1/3 gives 411 and then 400, and
        // all gives 1200. Sells use the held quantity with the same rounding for fractions, but
        // all keeps it exact, so 1234 stays 1234. A zero max fills 0.
        int currentCount = 0;
        int kml = 1;

        if ( mIsBuyOrSellView) {
            currentCount = mKMSL[0];
            if (currentCount == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            if (fixType == 0) {
                kml = 4;
            } else if (fixType == 1) {
                kml = 3;
            } else if (fixType == 2) {
                kml = 2;
            }
            int amount = currentCount / kml;
            currentCount = amount / 100 * 100;
        } else {
            currentCount = getMaxSell();

            if (currentCount == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            if (fixType == 0) {
                kml = 4;
            } else if (fixType == 1) {
                kml = 3;
            } else if (fixType == 2) {
                kml = 2;
            }
            if (kml > 1) {
                int amount = currentCount / kml;
                currentCount = amount / 100 * 100;
            } else if (fixType != 3) {
                currentCount = 0;
            }
            // 全部(3)时取最大可卖数量，不按100取整
        }
        mEditTradeAmount.setText(PbSTD.IntToString(currentCount));
    }

    /**
     * Turns a preset money sum into shares rounded down to 100. The price is 100 for reverse
     * repos, the last price when the derived price is the market label, and the derived price
     * otherwise. A unit matching the checked label multiplies the sum by 10000, so 1 at 12.5 gives
     * 10000/12.5 = 800 shares; a sum of 5 with unit 1 at 12.5 gives 0.
     */
    private void procTypeFixMoney(int position) {
        int nFixMoney = 0;
        float fPrice = 0;
        if (isBondsReverseRepo()) {
            fPrice = 100;
        } else {
            String price = getPriceEditContent(mMMLB);
            if ("市价".equalsIgnoreCase(price)) {
                fPrice = PbViewTools.getFloatPriceByFieldID(mOptionData, 5);
            } else {
                fPrice = PbSTD.StringToValue(price);
            }
        }
        String fixMoneyUnit = mAmountKeyboad.getFixMoneyUnit();
        int[] fixMoneyList = mAmountKeyboad.getFixMoneyList();
        float unit = 1;
        if ("万元".equalsIgnoreCase(fixMoneyUnit)) {
            unit = 10000;
        }
        switch (position) {
        case 0:
            nFixMoney = (int) (fixMoneyList[0] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 1:
            nFixMoney = (int) (fixMoneyList[1] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 2:
            nFixMoney = (int) (fixMoneyList[2] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 3:
            nFixMoney = (int) (fixMoneyList[3] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        default:
            break;
        }
        mEditTradeAmount.setText(PbSTD.IntToString(nFixMoney));
    }

    /**
     * Turns a preset count into shares, multiplying by 10000 when the unit matches the checked
     * label, so preset value 2 gives 20000.
     */
    private void procTypeFixCount(int position) {
        int nLotcount = 0;
        String fixCountUnit = mAmountKeyboad.getFixCountUnit();
        int unit = 1;
        if (fixCountUnit.equalsIgnoreCase("万股")) {
            unit = 10000;
        }
        int[] fixCountList = mAmountKeyboad.getFixCountList();
        switch (position) {
        case 0:
            nLotcount = fixCountList[0] * unit;
            break;
        case 1:
            nLotcount = fixCountList[1] * unit;
            break;
        case 2:
            nLotcount = fixCountList[2] * unit;
            break;
        case 3:
            nLotcount = fixCountList[3] * unit;
            break;
        default:
            break;
        }
        mEditTradeAmount.setText(PbSTD.IntToString(nLotcount));
    }

    /**
     * 预估买的价格预警弹窗倒计时
     */
    private void startEstimateMoneyPopTimer(int nAmount) {
        // Shows the estimate for nAmount and schedules its dismissal 3000 ms later. Any pending
        // dismissal is cancelled first, so the popup stays the full time after the last change.
        // Skipped without a contract or when the price is the market label.
        if (null == mOptionCodeInfo) {
            return;
        }
        stopEstimateMoneyPopTimer();
        String strprice = getPriceEditContent(mMMLB);
        if ("市价".equalsIgnoreCase(strprice)) {
            return;
        }
        float fPrice = PbSTD.StringToValue(strprice);
        showPreviewMoneyPop(nAmount, fPrice);
        mHandler.postDelayed(dismissEstimateMoneyRunnable, 3000);
    }

    /**
     * Cancels a scheduled popup dismissal, if one is pending.
     */
    private void stopEstimateMoneyPopTimer() {
        mHandler.removeCallbacks(dismissEstimateMoneyRunnable);
    }

    /**
     * Shows or updates the estimate below the amount field, skipping when the activity is gone or
     * lacks window focus. The layout and popup are built once. An open popup is closed and shown
     * again with the new text.
     */
    private void showPreviewMoneyPop(int nAmount, float fPrice) {
        if (null == getActivity() || !getActivity().hasWindowFocus()) {
            return;
        }
        if (null != mPreviewMoneyPop && mPreviewMoneyPop.isShowing()) {
            mPreviewMoneyPop.dismiss();
        }
        if (null == mPreMoneyLayout || null == tvPreviewMoney) {
            mPreMoneyLayout = new LinearLayout(mActivity);
            mPreMoneyLayout
                    .setBackground(getResources().getDrawable(R.drawable.pb_jy_zq_order_price_pop));
            mPreMoneyLayout.setGravity(Gravity.CENTER);
            tvPreviewMoney = new TextView(mActivity);
            tvPreviewMoney.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvPreviewMoney.setTextColor(Color.WHITE);
            tvPreviewMoney.setGravity(Gravity.CENTER);
            mPreMoneyLayout.addView(tvPreviewMoney);
        }
        tvPreviewMoney.setText(getEstimateString(nAmount, fPrice));
        if (null == mPreviewMoneyPop) {
            mPreviewMoneyPop = new PopupWindow(mPreMoneyLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPreviewMoneyPop.setFocusable(false);
            mPreviewMoneyPop.setOutsideTouchable(true);
            mPreviewMoneyPop.setBackgroundDrawable(new BitmapDrawable());
            mPreviewMoneyPop.showAsDropDown(mEditTradeAmount);
        } else if (!mPreviewMoneyPop.isShowing()) {
            mPreviewMoneyPop.showAsDropDown(mEditTradeAmount);
        }
    }

    /**
     * Reverse repo check; isFixedPriceMode and isFixedNumMode return the same flag.
     */
    private boolean isBondsReverseRepo() {
        return isbondsBackReverse;
    }

    private boolean isFixedPriceMode() {
        return isbondsBackReverse;
    }

    private boolean isFixedNumMode() {
        return isbondsBackReverse;
    }

    /**
     * Multiplies amount by price to two decimals with PbViewTools.multiply. Reverse repos use 100
     * as the price, so 10 units give 1000 before formatting.
     */
    private String getEstimateString(int nAmount, float fPrice) {
        if (isBondsReverseRepo()) {
            fPrice = 100f;
        }
        String sAmount = PbViewTools.multiply("" + nAmount, "" + fPrice, 2, true);
        return "预估：" + sAmount + "元";
    }

    /**
     * Restarts the reply timeout. After the configured seconds times 1000 ms, plus a further 500
     * ms on mHandler, progress closes if the activity is alive. Message -2000 is dispatched when
     * no reply has arrived by then.
     */
    private void resetWTTimer() {
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mHandler) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != getActivity()
                                    && !getActivity().isFinishing()
                                    && !getActivity().isDestroyed()) {
                                dissmissProgress();
                                if (!mIsWTBack) {
                                    // no trade response arrived before the timeout
                                    mHandler.dispatchNetMsg(
                                            -2000,
                                            mOwner,
                                            mReceiver,
                                            PbJYDataManager.getInstance()
                                                    .getCurrentTradeData().cid);
                                }
                            }
                        }
                    }, 500);
                }
            }

        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Shows the sending dialog and starts waiting: any old dialog closes, mIsWTBack becomes false
     * and the timeout restarts. The dialog is not cancelable.
     */
    protected void showProgress() {
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance()
                    .currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    /**
     * Stops the timeout and closes the dialog, dropping it so the next showProgress builds one on
     * the current activity.
     */
    protected void dissmissProgress() {
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * True for the order-type characters '1', 'h', 'b', 'd' and 'D', which getPriceEditContent
     * treats as sells; every other character counts as a buy.
     */
    private boolean isTradeTypeSell(char cTradeType) {
        boolean ret = false;
        switch (cTradeType) {
        case '1':
        case 'h':
        case 'b':
        case 'd':
        case 'D':
            ret = true;
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeList, int hisdaycount) {
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeList, int count) {
    }


    /**
     * Turns horizontal flings into tab changes. A fling counts when its horizontal distance
     * exceeds 100 dip and is larger than its vertical distance. Right flings move forward through
     * 0, 1, 2, 3, 4 and back to 0; left flings move the other way, from 0 to 4. Panes 5 and 6
     * count as 1. Each change unchecks the old tab, checks the new one and calls onCheckedChanged
     * directly.
     */
    class PbZqGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            float XX = e1.getX() - e2.getX();
            float YY = e1.getY() - e2.getY();
            int x = PbViewTools.px2dip(mActivity, Math.abs(XX));
            if (Math.abs(YY) < Math.abs(XX)&& x > 100) {
                PbLog.d("FILL:", vY + ":" + vX);
                if (XX > 0) { // 左滑
                    if (mViewType == 0) {
                        mWDRadio.setChecked(false);
                        mZXRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zx_radio);
                    } else if (mViewType == 1 || mViewType == 5 || mViewType == 6) {
                        mCCRadio.setChecked(false);
                        mWDRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_wd_radio);
                    } else if (mViewType == 2) {
                        mKCRadio.setChecked(false);
                        mCCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_cc_radio);
                    } else if (mViewType == 3){
                        mZSRadio.setChecked(false);
                        mKCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_kc_radio);
                    } else if (mViewType == 4){
                        mZXRadio.setChecked(false);
                        mZSRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zs_radio);
                    }
                } else {
                    if (mViewType == 0) {
                        mWDRadio.setChecked(false);
                        mCCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_cc_radio);
                    } else if (mViewType == 1 || mViewType == 5 || mViewType == 6) {
                        mCCRadio.setChecked(false);
                        mKCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_kc_radio);
                    } else if (mViewType == 2) {
                        mKCRadio.setChecked(false);
                        mZSRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zs_radio);
                    } else if (mViewType == 3){
                        mZSRadio.setChecked(false);
                        mZXRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zx_radio);
                    } else if (mViewType == 4) {
                        mZXRadio.setChecked(false);
                        mWDRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_wd_radio);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    /**
     * 价格框内容监听器
     *
     */
    class ZQPriceTextWatcher implements TextWatcher {
        /**
         * Price-field watcher. It keeps the cursor at the end. When the text actually changed, a
         * quote exists and search is hidden, it shows the estimate for the typed amount.
         */
        private EditText mPriceEditText;
        private EditText mAmountEditText;
        private String preString;

        public ZQPriceTextWatcher(EditText priceEdt, EditText amountEdt) {
            mPriceEditText = priceEdt;
            mAmountEditText = amountEdt;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nEditLen = mPriceEditText.getText().length();
            mPriceEditText.setSelection(nEditLen);
            if(nEditLen > 0 && null!= mOptionData) {
                if(!mPriceEditText.getText().toString().trim().equalsIgnoreCase(preString)){
                    if(mSearchView.getVisibility() != View.VISIBLE) {
                        int nAmount = PbSTD.StringToInt(mAmountEditText.getText().toString().trim());
                        startEstimateMoneyPopTimer(nAmount);
                    }
                }
            }
        }
    }

    /**
     * Search-box watcher. Every change toggles the clear icon and reruns doSearch with the full
     * text.
     */
    class OptionTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        private String preString;

        public OptionTextWatcher(EditText tv1, TextView tv2) {
            this.mEditText = tv1;
            this.mTextView = tv2;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length() >0){
                mOptionClearImg.setVisibility(View.VISIBLE);
            }else{
                mOptionClearImg.setVisibility(View.GONE);
            }
            doSearch(mEditText.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor stays at the end because the keyboard keys rewrite the text with setText.
            int nEditLen = mEditText.getText().length();
            mEditText.setSelection(nEditLen);
            if(preString != null&& !preString.isEmpty()){
                // If the text before the edit was exactly the selected contract's code and its
                // length changed, the selection and the global current option are cleared. A
                // same-length replacement keeps the selection.
                if(preString.length() != mEditText.length()){
                    if(null!=mOptionCodeInfo&&null!=mOptionData && preString.equals(mOptionCodeInfo.ContractID)) {
                        mOptionCodeInfo = null;
                        mOptionData = null;
                        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);
                    }
                }
            }
        }
    }
}
