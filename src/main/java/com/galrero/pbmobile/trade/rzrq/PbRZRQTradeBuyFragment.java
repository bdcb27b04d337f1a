/*
 * Runs the margin-trading order screen: it shows the chosen security's quote and five price
 * levels, lets the user pick one of three buy or three sell trade types, and takes a price (typed
 * limit, a limit read from the quote, or a market mode) and a share count or money sum from custom
 * keyboards. Orders, cancels and queries go out through PbJYDataManager. Replies and quote pushes
 * reach mHandler or the HQ callbacks, which match them by function number and by the request
 * numbers kept in mRequestCode. A contract change is handed over through PbGlobalData and picked
 * up by updateCodeInfo. A tab strip swaps one flipper child among the holdings, cancellable-order,
 * trend, watchlist and unsettled-contract views.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.rzrq.view.PbCustomRzSeekBar;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzAmountTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzGdAccountBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzKCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSearchBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSelfView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzTrendFiveView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRQView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRZView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import java.util.ArrayList;
import java.util.Timer;
import net.minidev.json.JSONObject;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import net.minidev.json.JSONArray;
import android.widget.Button;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.tools.PbViewTools;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import com.galrero.pbkit.PbKitMain;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.math.BigDecimal;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import java.util.TimerTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.galrero.commutils.fileutils.PbIniFile;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import android.content.Intent;
import android.util.ArrayMap;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import java.util.List;
import android.app.Activity;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import java.text.DecimalFormat;

/**
 * Margin trading (buy / sell) screen: constants and the view, dialog and state fields.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
    public static final String TAG = "PbRZRQTradeBuyFragment";

    /**
     * Three seconds, the same delay that startEstimateMoneyPopTimer waits before dismissing the
     * estimated-amount popup; that method writes its delay as 3 * 1000 ms rather than reading this
     * field.
     */
    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;

    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_WBJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_WSJ_INDEX = 2;
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * These values line up with the tab tags and mViewType numbers used by initTabLayout,
     * updateTablayout and onChangeView: 1 holdings, 2 cancellable orders, 3 trend, 4 watchlist, 7
     * and 8 the unsettled-contract lists. Those methods use the literal numbers, not these names.
     */
    public static final int VIEW_CC = 1;
    public static final int VIEW_KC = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public static final int VIEW_KR = 6;
    public static final int VIEW_WRZ = 7;
    public static final int VIEW_WRQ = 8;

    /**
     * These strings match the values that the proc_MSG_OPTION_* handlers store in mSelectedType:
     * "1" holdings row, "2" cancellable order, "3" watchlist entry, "4" unsettled RZ row, "5"
     * unsettled RQ row.
     */
    public static final String TYPE_CC = "1";
    public static final String TYPE_KC = "2";
    public static final String TYPE_ZX = "3";
    public static final String TYPE_UN_RZ = "4";
    public static final String TYPE_UN_RQ = "5";
    /**
     * The shown code passes 0 and 1 to requestWTClick, the same values as Btn_WT_Buy and
     * Btn_WT_Sell. Btn_WT_All and Btn_WT_Buy2Open share the value 104, so they cannot be told
     * apart by value.
     */
    public static final int Btn_WT_Buy = 0;
    public static final int Btn_WT_Sell = 1;
    public static final int Btn_WT_BuyOpen = 100;
    public static final int Btn_WT_SellClose = 101;
    public static final int Btn_WT_SellOpen = 102;
    public static final int Btn_WT_BuyClose = 103;
    public static final int Btn_WT_All = 104;
    public static final int Btn_WT_Buy2Open = 104;
    public static final int Btn_WT_Sell2Ping = 105;

    //证券融资融券的交易tab
    public static final int ZQRQ_PTMR = 0;//普通买入
    /**
     * Values 0 to 2 are the ones mCurrentRZRQBuyType takes and 3 to 5 the ones
     * mCurrentRZRQSellType takes. Because the ranges do not overlap, updateTablayout can take a
     * single number that names the trade type on either side.
     */
    public static final int ZQRQ_RZMR = 1;//融资买入
    public static final int ZQRQ_MQHQ = 2;//买券还券
    public static final int ZQRQ_PTMC = 3;//普通卖出
    public static final int ZQRQ_RQMC = 4;//融券卖出
    public static final int ZQRQ_MQHK = 5;//卖券还款

    /**
     * Root of the inflated layout. Every later findViewById and every theme call that looks up a
     * view by id goes through this view, so nothing that touches widgets may run before initView
     * sets it.
     */
    protected View mView;

    /**
     * Its text is replaced with the checked radio button's label whenever the trade type changes.
     * requestWTClick passes that text to the confirmation dialog as the trade name.
     */
    protected TextView mBtnBuySell;// 买入、卖出按钮
    protected LinearLayout mBtnBuySellBtnPar;
    protected PbAutoScaleTextView mPriceTextview;
    /**
     * mChooseOption shows the contract code. The price and amount boxes get input type TYPE_NULL
     * on touch so that only this screen's own keyboards edit them; itemsOnClick writes every
     * change straight into their text.
     */
    private EditText mChooseOption,mEditTradePrice, mEditTradeAmount;

    // 报价方式
    private View mPriceTypeChoose;
    /**
     * Labels for the price and amount controls. mTvMaxBuy and mTvMaxSell show the quantity figures
     * kept in the handler's two-slot array, written through updateKMSLView, or "--" after
     * initKMSLAmount.
     */
    private TextView mztPriceTx, mSellPriceTx, mTvMaxBuy, mTvMaxSell;
    private PbAutoScaleTextView mZtPrice, mSellPrice;
    private TextView mNumberPriceTv;

    // 委托数量来源
    private View mNumberPriceChoose;
    /**
     * The buy group and the sell group are never visible together; updateBuySellView shows one and
     * hides the other. Both report to this fragment's onCheckedChanged, which tells them apart by
     * the checked button's id.
     */
    protected RadioGroup mRzRqBuyChoose, mRzRqSellChoose;
    private RadioButton ptmr_radio, rzmr_radio, mqhq_radio;
    public RadioButton ptmc_radio, rqmc_radio, mqhk_radio;
    /**
     * maxBuyView is shown on the buy side and maxSellView on the sell side, so only the figure
     * that applies to the current direction is visible.
     */
    protected View maxBuyView, maxSellView;

    /**
     * Funds display rows built by initZJConfigData, either copied from the trade data's cached
     * list or parsed from configuration.
     */
    private ArrayList<PbTradeZJRecord> m_ZJDataList;
    private TextView mMinUnitAdd, mMinUnitReduce;
    private TextView mKyMoney,mStockName,mAddText,mReduceText;
    private LinearLayout mStockInfoView;

    // 证券股东代码
    private TextView mZqGdzhText;
    /**
     * The four step buttons change price and amount by mMinPriceStep and mAmountChangeNum. Their
     * backgrounds follow the side in updateStepBgColors, and the amount pair is hidden in money
     * mode.
     */
    private View mAddAmount,mReduceAmount,mAddPrice,mReducePrice,seekbarLayout;
    private PbZqGdPopWindow mGdPopWindow;//股东账号下拉框
    private PbQQAlertDialog mWTConfirmDialog;
    private Dialog mProgress;

    /**
     * Custom tab strip. Each tab's tag is a view-type number, and the onTabSelected listener
     * switches the flipper content by that tag.
     */
    private PbHorizontalTabLayout tabLayout;//tab切换
    private TextView zslTittle,zslValue;
    TextView occupancyDayTv;
    /**
     * updateBuySellView sets this label to the upper or lower reference price for the side, and
     * updatePriceAstrict fills rePriceValue from the price-cage percentages.
     */
    public TextView rePrice; // 归还价格
    public TextView rePriceValue;//归还价格Value
    private FrameLayout framLayout;
    /**
     * Its progress is shown in seekbarWindow only for changes made by the user. updatePriceType
     * keeps its row hidden in both amount modes.
     */
    private PbCustomRzSeekBar seekBar;//seekbar

    // 融_委托_买入_输入价格_提供的价格滑条功能弹窗
    private PopupWindow seekbarWindow;
    /**
     * Text inside the estimate popup. It is created together with mPreMoneyLayout the first time
     * the popup is needed.
     */
    private TextView tvPreviewMoney;    // 预估金额

    // 预估金额弹窗布局
    private LinearLayout mPreMoneyLayout;
    /**
     * A single popup reused for every estimate. showPreviewMoneyPop dismisses it and shows it
     * again at the new anchor, and dismissEstimateMoneyRunnable hides it three seconds after the
     * last show.
     */
    private PopupWindow mPreviewMoneyPop;
    private View zslLayout;//数量层

    /**
     * Price text sent by requestWT on the normal path. requestWTClick fills it from the price box
     * or from getPriceEditContent, and for the market modes it holds the mode's display name
     * instead of a number.
     */
    private String mWTPrice;
    /**
     * Shared by showConfirmDlg and showSTConfirmDialog. When it is already on screen only its
     * message is replaced, so a second message does not open a second dialog.
     */
    private PbAlertDialog mPbAlertDialog;

    private RelativeLayout mZqGdzhView;

    /**
     * 5档
     */
    private PbRzTrendFiveView mFiveView;

    // 五档
    private RelativeLayout mFiveViewParent;
    /**
     * Built in initView with PbZqGestureListener, whose callbacks report fling and scroll gestures
     * as handled.
     */
    private GestureDetector mGestureDetector;

    /**
     * Each keyboard is created on the first touch of its box and later rebound with ResetKeyboard.
     * Both send their key presses to itemsOnClick.
     */
    private PbRzCountKeyBoard mAmountKeyboad;
    private PbRzPriceKeyBoard mPriceKeyboad;
    /**
     * isXjPriceType tests this field for "0". setChaoYiBtn and the keypad reset it to "0", and
     * setPriceEditContent sets it to "1" for any mode other than 5, 72 or 73.
     */
    private String priceType = "0";//下单模式：0：限价，1：市价
    private TextView mTvWtType;

    private View mHQBtn;

    private TextView zxjValue,zdfValue,zdValue;

    // 分时
    private PbFFTrendFrameForTrade mTrendLineView;
    /**
     * The trend view reads this same list through IPTrendData.getTrendData. The code therefore
     * clears and refills it in place rather than assigning a new list, which would leave the view
     * holding the old one.
     */
    private ArrayList<PbTrendRecord> mTrendDataArray;

    /**
     * Holds at most one child, the view of the selected tab. ChangeView removes all children
     * before adding the new one.
     */
    PbViewFlipper mFlipper;

    /**
     * Views for the 7106 and 7006 replies. They are only updated when non-null.
     */
    private PbZqKYView mKRView;
    private PbZqFZView mFZView;
    /**
     * 自选
     */
    private PbRzSelfView mZxView;

    /**
     * seekbarView is the seek bar row and searView the search-and-account row. moneyView, the
     * funds line, is hidden by updateZJView for plain selling.
     */
    private View seekbarView,searView;
    public View moneyView;
    /**
     * 持仓
     */
    private PbRzCCView mCCView;

    private PbRzKCView mKCView;

    private PbRzUnsettledRZView wRZView;
    private PbRzUnsettledRQView wRQView;

    /**
     * mListData_CC is a deep copy of the holdings snapshot mHoldList, taken each time holdings are
     * refreshed. mListData_KR and mListData_FZ keep deep copies of their last successful replies,
     * and mMoney holds the funds object taken from the trade data.
     */
    private JSONObject mListData_CC;
    private JSONObject mListData_KR;
    private JSONObject mListData_FZ;
    private JSONObject mHoldList;
    private JSONObject mMoney;

    /**
     * Share count worked out from a money amount by updateAmountFromMoneny. In money mode
     * requestWTClick and requestWT send this text instead of the amount box.
     */
    private TextView jeNumber;//持仓最小金额数值
    private TextView cw1,cw2,cw3,cw4;
    private View jeView,cwView;

    /**
     * First data row of the last 7105 reply. For sell type 5 updateZJView shows its "671" value as
     * the amount to repay.
     */
    private JSONObject xyObject;

    private TextView seekbarTv;

    /**
     * Bottom sheets are created lazily and get mHandler. Their selections come back as handler
     * messages: 20006 for the account sheet, 100010 for the price-type sheet and 20000 for the
     * amount-type sheet.
     */
    private PbRzGdAccountBottomDialog gdAccountDialog;

    private PbRzSearchBottomDialog searDialog;

    private PbRzPriceTypeBottomDialog msjWindow;

    /**
     * Public lists of order numbers and order request numbers. The handler removes a request
     * number from mWTRequestCodeArray when its reply matches.
     */
    public ArrayList<String> mTradeWTBHArray;// 委托编号

    // 委托时请求码
    public ArrayList<Integer> mWTRequestCodeArray;

    /**
     * mGdList holds the shareholder accounts, Shanghai first and then Shenzhen, rebuilt by
     * initGDZH. mZqSelfList is the filtered watchlist from initSelfData.
     */
    private ArrayList<PbGdzhData> mGdList;
    private ArrayList<PbCodeInfo> mZqSelfList;
    /**
     * Module object filled by queryModule("PbModuleTrade") in initData.
     */
    private PbModuleObject mJY;

    // 可买卖数量
    private int[] mKMSL;

    /**
     * Twenty slots allocated in initView. Each request stores its number in a fixed slot: 0 trend,
     * 1 quote subscription, 2 holdings, 5 order, 6 and 7 quantity queries, 12 cancel, 18 occupancy
     * days, 19 the pre-order info check. The handler compares replies against these slots.
     */
    private int[] mRequestCode;
    /**
     * Trade code and open/close flag sent with an order. requestWTClick chooses them from the
     * account kind and trade type. updateBuySellView also resets mMMLB to 'g' for buy and '1' for
     * sell, which getPriceEditContent uses to pick the quote side.
     */
    private char mKPBZ;
    protected char mMMLB;

    /**
     * initPageInfo sets both to 802101. Every request passes them so that replies are routed back
     * to this page.
     */
    protected int mOwner;
    protected int mReceiver;
    private float mDWBZJ;
    /**
     * Set when the fragment arguments carry a valid market and code. onResume then asks for the
     * collateral-security check on that contract.
     */
    private boolean mIsFromHQDetail;
    /**
     * Set by setStockInfoView when the name-table item passes isBondsBackReverse. It sends orders
     * through Request_GZWT, makes the estimate amount × 100, and stops updateXdNum from
     * overwriting the amount.
     */
    boolean isbondsBackReverse;
    /**
     * Index into mGdList chosen by updateGdzh. requestWT and requestPositionWT read the account
     * from it and fall back to an empty account when it is out of range.
     */
    private int mCurrentGdzhIndex;
	/**
	 * Last tab type that onChangeView handled. It starts at 1 because initView places the holdings
	 * view first, and onChangeView ignores a request for the type already recorded here.
	 */
	public int mViewSwitcherIndex = 1;
    /**
     * 0 means the amount box holds a share count, 1 means it holds a money sum that is converted
     * to shares. Message 20000 changes it and updatePriceType applies it.
     */
    private int amountType = 0;//数量选择模式：0：股数，1：资金
    private PbRzAmountTypeBottomDialog amountTypeDialog;
    private View rootView;
    /**
     * Measured in posted runnables after the first layout. updateZsParams does nothing while
     * either value is still 0.
     */
    private int rootHeight;
    private int appbarHeight;
    private AppBarLayout appBarLayout;
    /**
     * True for the buy side. It selects the radio group, colours, trade codes, the default price
     * setting key and the quantity query variant.
     */
    protected boolean mIsBuyOrSellView = true;
    /**
     * Type of the view now in the flipper. Handler branches compare against it so that only the
     * visible list is refreshed.
     */
    private int mViewType = 1;
    /**
     * Set near the end of initView. updateKMSLView and updateZJView return early until it is set,
     * because replies can arrive before the widgets exist.
     */
    private boolean mIsViewReady = false;

    //当前证券
    private PbCodeInfo mOptionCodeInfo = null;
    /**
     * Quote snapshot for mOptionCodeInfo, replaced whenever getHQData succeeds for that contract.
     * Every selection path sets it to null first, and many methods return early while it is null.
     */
    private PbStockRecord mOptionData = null;//期权码表结构;
    /**
     * Sent to Request_WT as bdflag 1 when true and 0 otherwise.
     */
    private boolean mBDFlag = false;
    /**
     * Recomputed from the name table's PriceDecimal by updateMinUnit; resetAll puts back 0.01 and
     * 2.
     */
    private float mMinPriceStep = 0.01F;
	private int mPriceDotLen = 2; // 最小价格小数点位数
    /**
     * Step used by the amount plus and minus buttons, taken from the setting
     * DefaultOrderCount_AddNum_RZ (default 100).
     */
    private int mAmountChangeNum = 100;

    //选中项的标记(用于清除选中样式)
    private String mSelectedTag = "";
    /**
     * mSelectedType takes one of the TYPE_* strings. mSelectedTag holds market plus code, or the
     * order number for cancellable rows. Selecting the same holding or cancellable row again
     * clears both; selecting the same watchlist or unsettled row again is ignored.
     */
    private String mSelectedType = "";
    /**
     * Set to 9 for market 1001 and to 8 otherwise by setPriceEditContent. It picks the SZ or SH
     * price-mode tables, and only the value 8 allows a protection price.
     */
    private int mCurrentKJBJType = 2;
    /**
     * Quantity-query and today's-order timers plus the delay between today's-order requests; each
     * is cancelled before it is replaced.
     */
    private Timer mTimerRequestKMSL = null;
    private Timer mTimerRequestDRWT = null;
    private long mTimerForRequestDRWT = 0L;
    /**
     * -1 means a typed limit price. 5, 72 and 73 are limit prices read from the quote. Other
     * values are market modes that getSJType turns into a one-letter code.
     */
    private int mSellWTPriceMode = -1;
    /**
     * Defaults: type 0 on the buy side and type 3 on the sell side, the first radio button of each
     * group.
     */
    protected int mCurrentRZRQBuyType = 0;
    protected int mCurrentRZRQSellType = 3;
    /**
     * showProgress clears it and order, cancel and today's-order replies set it. When the order
     * timeout fires while it is still false, a -2000 message is dispatched.
     */
    private boolean mIsWTBack = true;
    /**
     * Timeout timer started by resetWTTimer for each progress dialog and cancelled by
     * dissmissProgress.
     */
    private Timer mWTtimer = null;
    /**
     * setPriceXJVisible computes it as true only when the login has sjProtePermission, getSJType
     * gives a code other than '0', and mCurrentKJBJType is 8.
     */
    private boolean bNeedBHXJ = false;//是否需要把点选信息填入委托界面
    /**
     * Percentages read from the PriceCage ini entry, upper then lower. They feed rePriceValue and
     * the wording of the confirmation dialog's bottom tip.
     */
    private String priceUP = "102";
    private String priceDown = "98";
    /**
     * Set by updateOptionData when a contract is chosen. The next quote push clears it and starts
     * one quantity query, so the query runs once the quote is available.
     */
    private boolean hqFirstRequestMMSL = false;

    /**
     * handler for processing the incoming message
     */
    PbHandler mHandler = new PbHandler() {
        // Every message passes preHandleMessage first. For module 90002, replies whose reservId is
        // not the current trade connection's cid are dropped. The message code then picks the
        // work: 1000 is a data reply told apart by function number, 1002 a quote refresh, and the
        // rest come from the child views and bottom sheets built with this handler.
        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg))
                return;

            Message message = msg;
            Bundle bundle = message.getData();
            if (bundle == null) {
                return;
            }

            int nModuleId = bundle.getInt("moduleId");
            int nReservId = bundle.getInt("reservId");
            int nRequestNo = bundle.getInt("requestNO");
            int nFuncNo = bundle.getInt("functionNO");
            if (nModuleId == 90002) {
                if (nReservId != PbJYDataManager.getInstance().getCurrentCid()) {
                    return;
                }
            }
            switch (message.what) {
                case 1000://请求数据完成
                {
                    // Key "1" is read as a status number, and every branch treats a value below 0
                    // as failure, showing the text under key "2".
                    JSONObject jObject = (JSONObject) bundle.getSerializable("jData");
                    if (jObject == null) {
                        return;
                    }
                    int nSuccess = PbSTD.StringToInt(jObject.getAsString("1"));

                    // Trend reply, matched by request slot 0 and function 11. The shared list is
                    // refilled in place, and the view is redrawn only while the trend tab is
                    // shown.
                    if (mRequestCode[0] == nRequestNo && nFuncNo == 11) {
                        // 分时数据
                        ArrayList<PbTrendRecord> trendAreaArray;
                        trendAreaArray = PbHQDataManager.getInstance().parseHQTrendData(jObject, mOptionData);
                        if (trendAreaArray != null)
                        {
                            mTrendDataArray.clear();
                            mTrendDataArray.addAll(trendAreaArray);
                        }
                        if (mViewType == 3) {
                            mTrendLineView.updateAllView();
                        }
                    } else if (mRequestCode[2] == nRequestNo && nFuncNo == 6014)//持仓数据
                    {
                        // Holdings reply for the request stored in slot 2: take a new snapshot,
                        // send it to the holdings view and subscribe quotes again.
                        updateChiCang(true);
                    } else if (nFuncNo == 6012)//资金
                    {
                        // 6012 refreshes mMoney from the trade data and redraws the funds line.
                        updateZJData();
                        updateZJView();
                    } else if (nFuncNo == 7105)//资金
                    {
                        // 7105 keeps only the first data row; sell type 5 shows its repayment
                        // value.
                        JSONArray dataArray = (JSONArray) jObject.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject data = (JSONObject) dataArray.get(0);
                            update7105Data(data);
                            updateZJView();
                        }
                    } else if (nFuncNo == 7000)//指数
                    {
                        // 7000 shows key "588" of the first row in the quantity line and makes its
                        // title visible.
                        if (nSuccess >= 0) {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                updateZsData(data);
                            }
                        }
                    } else if (nFuncNo == 6044)//可买卖数量
                    {
                        // Quantity reply. When the number matches slot 6, the "250" value becomes
                        // the buy figure and the sell figure is recounted from holdings. When it
                        // matches slot 7, the value becomes the sell figure. For example,
                        // "1234.00" in slot 6 sets the buy figure to 1234.
                        if (nSuccess >= 0) {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (mRequestCode[6] == nRequestNo) //买 - 可买数量
                                {
                                    float maxBuy = PbSTD.StringToValue(data.getAsString("250"));
                                    mKMSL[0] = (int) maxBuy;
                                    mKMSL[1] = getMaxSell();
                                } else if (mRequestCode[7] == nRequestNo) //卖 - 可卖数量
                                {
                                    float maxSell = PbSTD.StringToValue(data.getAsString("250") != null ? data.getAsString("250") : "0");
                                    mKMSL[1] = (int) maxSell;
                                }
                                updateKMSLView(mKMSL);
                            }
                        } else if (!mIsBuyOrSellView && !(mCurrentRZRQSellType == 4)) {
                            mKMSL[0] = 0;
                            mKMSL[1] = getMaxSell();
                            updateKMSLView(mKMSL);
                        }
                    } else if (nFuncNo == 6021 || (nFuncNo == 9124 && (nRequestNo == mRequestCode[5] || nRequestNo == mRequestCode[10] || nRequestNo == mRequestCode[11]))) //委托返回
                    {
                        // Order reply: stop waiting and drop the progress dialog. On failure the
                        // server text is shown; on success today's orders are asked for again and
                        // the new order number from key "65" is shown in a toast.
                        mIsWTBack = true;
                        dissmissProgress();
                        String bdh = "";
                        if (nSuccess < 0) {
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {

                            // 请求当日委托
                            requestDRWT();

                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {

                                    bdh = data.getAsString("65");

                                }
                            }
                            String strContent = String.format("委托编号：%s", bdh);
                            Toast.makeText(mActivity, strContent, Toast.LENGTH_SHORT).show();
                        }
                    } else if (nFuncNo == 7109)
                    {
                        // 7109 refreshes whichever unsettled list is on screen.
                        if (mViewType == 7 && wRZView != null) {
                            wRZView.updateData();
                        }
                        if (mViewType == 8 && wRQView != null) {
                            wRQView.updateData();
                        }
                    } else if (nFuncNo == 6021) {
                        if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(nRequestNo)) {
                            resetWTTimer();
                            mWTRequestCodeArray.remove(Integer.valueOf(nRequestNo));
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }
                            dissmissProgress();
                        }
                        String bdh = "";
                        if (nSuccess < 0) {
                            mIsWTBack = true;
                            dissmissProgress();
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {
                            requestDRWT();

                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {
                                    bdh = data.getAsString("65");
                                }
                            }
                            String strContent = String.format("委托编号：%s", bdh);
                            Toast.makeText(mActivity, strContent, Toast.LENGTH_SHORT).show();
                        }
                    } else if (nFuncNo == 6019)// 当日委托
                    {
                        // Today's orders arrived: refresh the count on the cancellable tab and, if
                        // that tab is shown, its list. While logged in, funds, holdings and credit
                        // info are asked for again, so each today's-order reply leads to three
                        // more queries.
                        mIsWTBack = true;
                        dissmissProgress();
                        updateKcNumber(getKCDatas());
                        if (PbJYDataManager.getInstance().getCurrentTradeData() != null)//已登录
                        {
                            if (mViewType == 2) {
                                updateKC();
                            }

                            //默认请求资金之类
                            requestZJ();
                            requestHoldStock(null, null);
                            request7105();
                        }
                    } else if (nFuncNo == 6022)// 撤单
                    {
                        // Cancel reply. Any earlier pending refresh is removed before the new one
                        // is posted, so a burst of cancel replies, as from a cancel-all, results
                        // in a single request for today's orders 1.5 s after the last reply.
                        mIsWTBack = true;
                        dissmissProgress();
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                        }
                        // Asks for today's orders again after 1.5 s, without blocking the
                        // handler's thread in the meantime.
                        mHandler.removeCallbacks(hiddenChanged);
                        mHandler.postDelayed(hiddenChanged, 1500);
                    } else if (nFuncNo == 7006)
                    {
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (mFZView != null) {
                                JSONArray dataArray = (JSONArray) jObject.get("data");
                                // Deep copies are kept so the stored reply does not change if the
                                // source object is reused.
                                mListData_FZ = PbTradeData.deepCopy(jObject);

                                mFZView.updateData(dataArray);
                            }
                        }
                    } else if (nFuncNo == 7106) //可融
                    {
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (mKRView != null) {
                                JSONArray dataArray = (JSONArray) jObject.get("data");
                                mListData_KR = PbTradeData.deepCopy(jObject);

                                mKRView.updateData(dataArray);
                            }
                        }
                    } else if (nFuncNo == 9133) //占券费数据
                    {
                        JSONArray dataArray = (JSONArray) jObject.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject data = (JSONObject) dataArray.get(0);

                            // Occupancy-day reply. Only the request stored in slot 18 updates the
                            // label.
                            if (mRequestCode[18] == nRequestNo) {
                                int nZjf = PbSTD.StringToInt(data.getAsString("915"));
                                updateBondsOccupancyDay(nZjf);
                            }
                        }
                    } else if (nFuncNo == 9124 && nRequestNo == mRequestCode[5]) {

                        mIsWTBack = true;
                        dissmissProgress();
                        if (nSuccess < 0) {
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {

                            // 请求当日委托
                            requestDRWT();
                        }
                    } else if (mRequestCode[19] == nRequestNo && nFuncNo == 9137) {

                        // Reply to the pre-order check stored in slot 19. A non-empty "7143" text
                        // is shown for the user to confirm; failure, no rows or empty text go
                        // straight on to requestWTClick(0).
                        if (nSuccess < 0) {
                            jObject.getAsString("2");
                            requestWTClick(0);
                        } else {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {
                                    String content = data.getAsString("7143");

                                    if (!TextUtils.isEmpty(content)) {

                                        showSTConfirmDialog(content);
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

                    break;
                }

                case 1: {
                    // A price string sent in msg.obj by a child view built with mHandler. In limit
                    // mode it becomes the typed price: the preset mode goes to -1, the quantity
                    // figures are cleared and asked for again in 100 ms, and the type label reads
                    // limit. In market mode with a protection price the string only fills the
                    // price box.
                    if (isXjPriceType()) {
                        String priceStr = (String) msg.obj;
                        if (mOptionData != null) {
                            if (!TextUtils.isEmpty(priceStr)) {
                                mEditTradePrice.setText(priceStr);
                                updateBuySellButton(mEditTradePrice.getText().toString());

                                mSellWTPriceMode = -1;
                                setChaoYiBtn(mSellWTPriceMode);

                                initKMSLAmount();
                                startRequestKMSLTimer(100);

                                mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
                                mAddPrice.setEnabled(true);
                                mReducePrice.setEnabled(true);

                                setPriceXJVisible();
                            }
                        }
                    } else if (bNeedBHXJ) {
                        String priceStr = (String) msg.obj;
                        if (mOptionData != null) {
                            if (!TextUtils.isEmpty(priceStr)) {
                                mEditTradePrice.setText(priceStr);
                            }
                        }
                    }
                }
                break;

                case 504: {
                    // 在线超时，提示重新登录
                    new PbAlertDialog(mActivity).builder().setTitle("提示")
                            .setMsg("在线时间超时，请重新登录")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PbTradeLogoutUtils.procLogout(true, true);
                                }
                            }).show();
                    break;
                }

                case 1002: {
                    // Quote refresh. Nothing happens without a logged-in trade session; then the
                    // watchlist and trend are redrawn if shown, the current quote is reloaded and
                    // the quantity query runs at once.
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    // 行情数据刷新
                    if (nModuleId == 90000) {
                        if (mViewType == 4 && mZxView != null) {
                            initSelfData();
                            mZxView.updateData();
                        }
                        PbStockRecord record = new PbStockRecord();
                        if (mOptionCodeInfo != null && PbHQDataManager.getInstance().getHQData(record,
                                mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                            mOptionData = record;
                            if (mViewType == 3 && mTrendLineView != null) {
                                mTrendLineView.updateData();
                            }
                            startRequestKMSLTimer(0);
                            updateHQView("", false, true);
                            updateWuDangView();
                            updatePriceAstrict();
                        }
                    }
                    break;
                }

                case 100010: {
                    // Price-type choice from the bottom sheet. An empty sjlx returns to the side's
                    // default limit mode from settings; any other value is a market mode. In both
                    // cases priceType is set before setPriceEditContent, because that method reads
                    // it while filling the box.
                    setChaoYiBtn(-1);
                    String sjlx = message.getData().getString("sjlx");
                    if (sjlx.isEmpty()) {
                        // 未指定价格类型时，使用设置中的默认下单方式
                        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                                mIsBuyOrSellView ? "DefaultOrderMode_RZ_Buy" : "DefaultOrderMode_RZ_Sell", 5);
                        priceType = "0";
                        setPriceEditContent(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)]);
                    } else {
                        priceType = "1";
                        setPriceEditContent(sjlx);
                    }
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                    break;
                }

                case 20000://刷新数量
                {
                    // Amount-type choice: 0 shares, 1 money. updatePriceType swaps the controls to
                    // match.
                    int amountType = message.getData().getInt("amountType");
                    PbRZRQTradeBuyFragment.this.amountType = amountType;
                    updatePriceType();
                    break;
                }
                case 20006: {
                    // Account index chosen in the account bottom sheet.
                    int gdzh = message.getData().getInt("GDZH");
                    updateGdzh(gdzh);
                    break;
                }
                case 21000://持仓查询
                {
                    // Quick order from a holdings row. arg1 picks the order: 1 sell, 2 or 3 buy
                    // with different default quantities.
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto = msg.arg1;
                    requesPositiontWTClick(obj, needAuto);
                    break;
                }
                case 20001://持仓页
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto = msg.arg1;
                    // Row selections from the child views; arg1 is passed as the second parameter,
                    // which the watchlist handler uses as an index into mZqSelfList.
                    proc_MSG_OPTION_CC_CHOOSE(obj, needAuto);
                    break;
                }
                case 20002://可撤单页选中
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto = msg.arg1;
                    proc_MSG_OPTION_KC_CHOOSE(obj, needAuto);
                    break;
                }

                case 21001://撤单
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    // Cancel of a single order, with a confirmation dialog unless settings turn it
                    // off.
                    proc_MSG_ADAPTER_KC_CD_CLICK(obj, false);
                    break;
                }

                case 20003://自选页
                {
                    int needAuto = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(needAuto);
                    break;
                }

                case 20004: {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto2 = msg.arg1;
                    proc_MSG_OPTION_UN_RZ_CHOOSE(obj, needAuto2);
                    break;
                }
                case 20005: {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto3 = msg.arg1;
                    proc_MSG_OPTION_UN_RQ_CHOOSE(obj, needAuto3);
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void requestHqPush() {
        requestHQPushData(null, null);
    }

    @Override
    public void onHQTrendDataResult(final ArrayList<PbCodeInfo> codeInfos, int serviceID) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PbCodeInfo code : codeInfos) {
                        if (mOptionCodeInfo != null && code.MarketID == mOptionCodeInfo.MarketID
                                && code.ContractID.equals(mOptionCodeInfo.ContractID)) {
                            if (mViewType == 3) {
                                boolean hasData = onTrendReturn();
                                if (hasData && mTrendLineView != null) {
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
     * Copies the trend array held by PbHqDetailDataManager, shifts its times with
     * changeTrendTimeZone, and refills the shared list in place. It returns false, and leaves the
     * old data, when no array is available.
     */
    public boolean onTrendReturn() {
        // 检测分时数据是否有效
        ArrayList<PbTrendRecord> trendData = PbHqDetailDataManager.getTrendArray(null, mOptionData);
        if (trendData != null) {
            PbContractDetailUtil.changeTrendTimeZone(mOptionData, trendData);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(trendData);
            return true;
        }
        return false;
    }

    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> codeInfos, int ServiceID) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Key handler shared by the price and amount keyboards, chosen by button id. A price key in
     * limit mode also cancels any preset mode, switches to a typed limit price, closes the
     * price-type sheet, queues a quantity query and refreshes the estimate or the converted share
     * count.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            int id = v.getId();
            //0-9
            if (id == R.id.btn_price_0 || id == R.id.btn_price_1 || id == R.id.btn_price_2
                    || id == R.id.btn_price_3 || id == R.id.btn_price_4 || id == R.id.btn_price_5
                    || id == R.id.btn_price_6 || id == R.id.btn_price_7 || id == R.id.btn_price_8 || id == R.id.btn_price_9) {
                // Digits are appended only when the box holds text that isNumeric accepts;
                // otherwise the digit replaces the text. For example, "10.5" then "2" gives
                // "10.52", while a box showing a market label followed by "3" gives "3".
                if (isXjPriceType()) {
                    String value = ((Button) v).getText().toString();
                    String curString = mEditTradePrice.getText().toString();

                    if (!TextUtils.isEmpty(curString) && PbViewTools.isNumeric(curString) == true) {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    } else {
                        mEditTradePrice.setText(value);
                    }

                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    priceType = "0";
                    mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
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
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    // In market mode digits are simply appended; this path edits the protection
                    // price.
                    String value = ((Button) v).getText().toString();
                    if (mEditTradePrice.getText().length() == 0) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                    startRequestKMSLTimer(100);
                }
            } else if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                    || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                    || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                    || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
                // Amount keys always append, and "00" adds two zeros at once, so "3" then "00"
                // gives "300". Amount edits do not start a quantity query.
                String value = ((Button) v).getText().toString();
                if (value != null) {
                    String str = mEditTradeAmount.getText().toString() + value;
                    mEditTradeAmount.setText(str);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            } else if (id == R.id.btn_price_point) {
                if (isXjPriceType()) {
                    String value = ((Button) v).getText().toString();
                    // While a preset mode is active the point key starts a new entry instead of
                    // appending to the price read from the quote.
                    if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    String value = ((Button) v).getText().toString();
                    if (mEditTradePrice.getText().length() == 0) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                }
            } else if (id == R.id.btn_price_clear) {
                if (isXjPriceType()) {
                    // Clearing the price switches to a typed limit price with no value; in market
                    // mode the box is cleared only when it holds a protection price.
                    mEditTradePrice.setText("");
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    if (bNeedBHXJ) {
                        mEditTradePrice.setText("");
                    }
                    startRequestKMSLTimer(100);
                }
            } else if (id == R.id.btn_count_clear) {
                mEditTradeAmount.setText("");
                if (isAmountType()) {
                    int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(number, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            } else if (id == R.id.btn_price_del) {
                if (isXjPriceType()) {
                    // Backspace drops one character from a numeric or typed price. A non-numeric
                    // label left by a preset mode is cleared in one step.
                    if (PbViewTools.isNumeric(mEditTradePrice.getText().toString()) == true || mSellWTPriceMode == -1) {
                        if (mEditTradePrice.getText().length() > 0) {
                            String originalStr = mEditTradePrice.getText().toString();
                            String str = originalStr.substring(0, originalStr.length() - 1);
                            mEditTradePrice.setText(str);
                        }
                    } else {
                        mEditTradePrice.setText("");
                    }
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    if (bNeedBHXJ) {
                        if (mEditTradePrice.getText().length() > 0) {
                            String originalStr = mEditTradePrice.getText().toString();
                            String str = originalStr.substring(0, originalStr.length() - 1);
                            mEditTradePrice.setText(str);
                        }
                        startRequestKMSLTimer(100);
                    }
                }
            } else if (id == R.id.btn_count_del) {
                if (mEditTradeAmount.getText().length() > 0) {
                    String originalStr = mEditTradeAmount.getText().toString();
                    String str = originalStr.substring(0, originalStr.length() - 1);
                    mEditTradeAmount.setText(str);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            } else if(id == R.id.btn_price_wc){
                // Done key: closes the keyboard and refreshes the estimate, except when a
                // protection price is being typed.
                mPriceKeyboad.dismiss();
                if(bNeedBHXJ == false)
                {
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            }
            else if (id == R.id.btn_count_wc) {
                mAmountKeyboad.dismiss();
                if (isAmountType()) {
                    int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(number, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            }
        }
    };

    private Runnable dismissEstimateMoneyRunnable = new Runnable() {
        // Skips the dismissal once the activity is finishing or destroyed.
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (mPreviewMoneyPop != null) {
                    if (mPreviewMoneyPop.isShowing()) {
                        mPreviewMoneyPop.dismiss();
                    }
                }
            }
        }
    };

    private Runnable dismissSeekBarPopRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (seekbarWindow != null && seekbarWindow.isShowing()) {
                    seekbarWindow.dismiss();
                }
            }
        }
    };

    private Runnable hiddenChanged = new Runnable() {
        // Asks for today's orders when the activity is still alive. It is posted 300 ms after the
        // fragment is shown and 1.5 s after a cancel reply, and always removed first so only one
        // is pending.
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                requestDRWT();
            }
        }
    };

    private Runnable viewChanged = new Runnable() {
        // Posted 200 ms after a trade-type or side change. It asks again for funds, the quantity
        // figures, and for sell type 5 the credit info, so a quick run of changes sends one set of
        // queries.
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                requestZJ();
                startRequestKMSLTimer(100);
                if (mIsBuyOrSellView == false) {
                    if (mCurrentRZRQSellType == 5) {
                        request7105();
                    }
                }
            }
        }
    };

    /**
     * 融资融券买入卖出
     */
    class PbZqGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Reports every fling and scroll as handled by returning true; the only work done is
         * computing the drag distances.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float _velocityX = e1.getX() - e2.getX();
            float _velocityY = e1.getY() - e2.getY();

            int velocityDp = PbViewTools.px2dip(mActivity, Math.abs(_velocityX));
            // 滑动手势不做处理
            if (!(Math.abs(_velocityY) < Math.abs(_velocityX)) || velocityDp <= 100) {
                Math.abs(_velocityY);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return true;
        }
    }

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, int dataType, int market, int count,
                                        JSONObject content) {
        // Quote push handler, run on the handler thread. It redraws the watchlist and holdings for
        // the pushed codes, reloads the current quote (starting the first quantity query if one is
        // due), then checks cancellable orders against the pushed contracts.
        if (codeInfos == null) {
            return;
        }

        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }

                    if (mViewType == 4 && mZxView != null) {
                        initSelfData();
                        mZxView.updateData();
                    }

                    if (mViewType == 1) {
                        updateChiCang(codeInfos);
                    }

                    PbStockRecord record = new PbStockRecord();

                    if (mOptionCodeInfo != null && PbHQDataManager.getInstance()
                            .getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID,
                                    mOptionCodeInfo.GroupFlag)) {
                        mOptionData = record;
                        updateHQView("", false, true);
                        updateWuDangView();
                        if (hqFirstRequestMMSL) {
                            hqFirstRequestMMSL = false;
                            startRequestKMSLTimer(100);
                        }
                        updatePriceAstrict();
                    }

                    //判断委托是否需要处理
                    JSONArray jsonArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    if (null == jsonArray) {
                        return;
                    }
                    // Each order whose contract is in the push gets a delay from maybeCloseWT. The
                    // first positive delay starts the today's-order poll and ends the handling.
                    // Otherwise the matched code is removed from codeInfos, so a pushed contract
                    // is checked against at most one order.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = (JSONObject) jsonArray.get(i);

                        //证券委托
                        String szJYSCode = item.getAsString("54");
                        String szContractID = item.getAsString("63");
                        int nMarketID = PbViewTools.getHQMarketFromTradeMarket(szJYSCode);

                        //委托的市场和合约不在当前推送行情数组codeInfos中则忽略
                        for (int j = codeInfos.size() - 1; j >= 0; j--) {
                            PbCodeInfo checkCodeInfo = codeInfos.get(j);
                            if (checkCodeInfo == null
                                    || checkCodeInfo.MarketID != nMarketID
                                    || !checkCodeInfo.ContractID.equalsIgnoreCase(szContractID)) {
                                continue;
                            }

                            //构建行情信息
                            PbStockRecord stockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance()
                                    .getHQData(stockRecord, (short) nMarketID, szContractID, 0)) {
                                long timer = maybeCloseWT(item, stockRecord);
                                if (timer > 0) {
                                    mTimerForRequestDRWT = timer;
                                    startRequestDRWTTimer();
                                    return;
                                }
                            }

                            //从队列中移除该合约代码
                            codeInfos.remove(j);
                            break;
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onHQDataAllReturn(int nHQMarketType, int nPacketIndex, int nResultType, int nType, int nCount,
                                  int nPackageID, long nDataID, int nOffset, int nAlignData,
                                  JSONObject objServerData) {

        // Posts an empty runnable; these results change nothing on this screen.
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int dataType, int errorNo, int marketType, int hqType,
                             JSONObject objServerData) {

        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }

    /**
     * Error dialog for order replies, created on first use. When already visible only the text
     * changes, so repeated errors do not stack dialogs.
     */
    private void showConfirmDlg(String szConfirm) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(szConfirm);
        } else {
            mPbAlertDialog.setTitle("委托").setMsg(szConfirm)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
        }
    }

    /**
     * Shows the pre-order check text. Confirm continues to requestWTClick(0); cancel drops the
     * order.
     */
    private void showSTConfirmDialog(String szConfirm) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(szConfirm);
        } else {
            mPbAlertDialog.setTitle("提示").setMsg(szConfirm)
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestWTClick(0);
                }
            }).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading the search list early so the search sheet has data when opened.
        PbNewSearchManager.getInstance().initSearchListAsync();
    }

    /**
     * Builds the widgets and binds listeners, in an order that matters: the request array comes
     * first, the radio buttons and rePrice are found before initBuySellBtnView, the price box
     * before setPriceXJVisible, and mIsViewReady is set once the figures can be written.
     */
    @Override
    public View initView() {

        mView = mActivity.getLayoutInflater().inflate(
                R.layout.pb_jy_rzrq_buy_frag, null);

        // Allocated before any request method can store into it; slot indexes reach 19.
        mRequestCode = new int[20];
        rootView=mView.findViewById(R.id.pb_jy_rz_frame);
        appBarLayout=mView.findViewById(R.id.pb_jy_rz_appbar_layout);
        framLayout=mView.findViewById(R.id.pb_hq_detail_qhxh_news_framelayout);
        // Heights are only known after layout, so they are read in posted runnables;
        // updateZsParams waits for both.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootHeight = rootView.getHeight();
            }
        });
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                appbarHeight=appBarLayout.getHeight();
            }
        });
        //搜索框+股东账号容器
        searView=mView.findViewById(R.id.pb_jy_rz_search_line);
        //股东账号
        mZqGdzhText = (TextView) mView.findViewById(R.id.pb_jy_rz_chose_gudong_tv);
        mZqGdzhView = (RelativeLayout) mView.findViewById(R.id.pb_jy_rz_zh_choose_lay);
        // Opens the account sheet on the current index; the choice comes back as message 20006.
        mZqGdzhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gdAccountDialog==null){
                    gdAccountDialog=new PbRzGdAccountBottomDialog(mActivity,mHandler);
                }
                gdAccountDialog.setCurrentSelected(mCurrentGdzhIndex);
                gdAccountDialog.showDialog();
            }
        });

        //搜索框
        mStockInfoView = (LinearLayout) mView.findViewById(R.id.pb_jy_rz_stock_info_line);
        initSearchView();
        //股名
        mStockName = (TextView) mView.findViewById(R.id.pb_jy_rz_stock_name_tv);
        // 行情详情
        mHQBtn = mView.findViewById(R.id.pb_jy_rz_hq_detail_tv);
        mHQBtn.setOnClickListener(this);

        //数量
        zslLayout= mView.findViewById(R.id.pb_jy_rz_jsl_layout);
        zslValue= (TextView) mView.findViewById(R.id.pb_jy_rz_jsl_value);
        zslTittle= (TextView) mView.findViewById(R.id.pb_jy_rz_jsl_tv);
        // Stays hidden until a 7000 reply fills the value.
        zslTittle.setVisibility(View.INVISIBLE);
        //最新价
        zxjValue= (TextView) mView.findViewById(R.id.pb_jy_rz_now_price_value_tv);
        //涨跌
        zdValue= (TextView) mView.findViewById(R.id.pb_jy_rz_zd_price_tv);
        //涨跌幅
        zdfValue= (TextView) mView.findViewById(R.id.pb_jy_rz_zdf_price_tv);
        //可用/申购额度
        rePrice = (TextView) mView.findViewById(R.id.pb_jy_rz_sx_price_tv);
        //可用/申购额度 值
        rePriceValue = (TextView) mView.findViewById(R.id.pb_jy_rz_sx_price_value);
        //金额
        jeView=mView.findViewById(R.id.pb_jy_rz_je_number_line);
        jeNumber = (TextView) mView.findViewById(R.id.pb_jy_rz_je_number_value);
        //仓位
        cwView=mView.findViewById(R.id.pb_jy_rz_cw_bt_line);
        cw1 = (TextView) mView.findViewById(R.id.pb_jy_rz_cw_bt1);
        cw2 = (TextView) mView.findViewById(R.id.pb_jy_rz_cw_bt2);
        cw3 = (TextView) mView.findViewById(R.id.pb_jy_rz_cw_bt3);
        cw4 = (TextView) mView.findViewById(R.id.pb_jy_rz_cw_bt4);
        cw1.setOnClickListener(this);
        cw2.setOnClickListener(this);
        cw3.setOnClickListener(this);
        cw4.setOnClickListener(this);

        //tab切换
        tabLayout=mView.findViewById(R.id.pb_jy_rz_tab_layout);
        initTabLayout();
        //seekbar
        seekbarView=mView.findViewById(R.id.pb_jy_rz_seekbar_line);
        seekBar=(PbCustomRzSeekBar) mView.findViewById(R.id.pb_jy_rzseekbar);

        seekBar.setNodes(new int[]{8, 30, 55, 75, 92});
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Only changes made by the user show the percentage popup.
                if(fromUser){

                    startSeekBarPopTimer(progress+"%");

                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });




        setStockInfoView();

        mSellPriceTx = (TextView) mView.findViewById(R.id.zq_jy_tv_sellpricetext);
        mSellPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_sellprice);

        mztPriceTx = (TextView) mView.findViewById(R.id.zq_jy_tv_ztpricetext);
        mZtPrice = (PbAutoScaleTextView) mView.findViewById(R.id.zq_jy_tv_ztprice);

        mPriceTypeChoose = mView.findViewById(R.id.pb_jy_rz_price_type_re);
        mPriceTypeChoose.setOnClickListener(this);
        mTvWtType = (TextView) mView.findViewById(R.id.tv_pb_jy_type_choose);

        mNumberPriceChoose = mView.findViewById(R.id.pb_jy_rz_number_price_re);
        mNumberPriceChoose.setOnClickListener(this);
        mNumberPriceTv = (TextView) mView.findViewById(R.id.pb_jy_rz_number_price_tv);

        mReducePrice = mView.findViewById(R.id.pb_jy_rz_price_reduce_layout);
        mReducePrice.setOnClickListener(this);
        mAddPrice = mView.findViewById(R.id.pb_jy_rz_price_add_layout);
        mAddPrice.setOnClickListener(this);
        mReduceAmount = mView.findViewById(R.id.pb_jy_rz_amount_reduce_layout);
        mReduceAmount.setOnClickListener(this);
        mAddAmount = mView.findViewById(R.id.pb_jy_rz_amount_add_layout);
        mAddAmount.setOnClickListener(this);

        mMinUnitReduce = (TextView) mView.findViewById(R.id.pb_jy_rz_price_reduce_step);
        mMinUnitAdd = (TextView) mView.findViewById(R.id.pb_jy_rz_price_add_step);
        mReduceText = (TextView) mView.findViewById(R.id.pb_jy_rz_amount_reduce_step);
        mAddText = (TextView) mView.findViewById(R.id.pb_jy_rz_amount_add_step);

        mEditTradePrice = (EditText) mView.findViewById(R.id.pb_jy_rz_price_ed);
        mEditTradeAmount = (EditText) mView.findViewById(R.id.pb_jy_rz_amount_ed);

        setPriceXJVisible();

        mTvMaxBuy = (TextView) mView.findViewById(R.id.pb_jy_rz_max_buy_amount);
        mTvMaxSell = (TextView) mView.findViewById(R.id.pb_jy_rz_max_sell_amount);
        mKyMoney = (TextView) mView.findViewById(R.id.pb_jy_rz_max_ky_money_amount);

        mPriceTextview = (PbAutoScaleTextView) mView.findViewById(R.id.tv_jy_zq_buy_sell_price);


        mBtnBuySell = (TextView) mView.findViewById(R.id.btn_jy_zq_buy_sell);

        maxBuyView = mView.findViewById(R.id.pb_jy_rz_max_buy_re);
        maxSellView = mView.findViewById(R.id.pb_jy_rz_max_sell_re);
        moneyView = mView.findViewById(R.id.jy_rlayout_max_sell_open);
        mBtnBuySellBtnPar = (LinearLayout) mView.findViewById(R.id.btn_jy_zq_buy_sell_ll);
        mBtnBuySellBtnPar.setOnClickListener(this);
        ptmr_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_ptmr_radio);
        rzmr_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_rzmr_radio);
        mqhq_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_mqhq_radio);
        ptmc_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_ptmc_radio);
        rqmc_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_rqmc_radio);
        mqhk_radio = (RadioButton) mView.findViewById(R.id.pb_zq_rzrq_mqhk_radio);

        initBuySellBtnView();

        mFlipper = (PbViewFlipper) mView.findViewById(R.id.pb_zq_xd_flipper);
        // Touches on the flipper are forwarded to its child by onTouch.
        mFlipper.setOnTouchListener(this);
        mFlipper.setLongClickable(true);
        // The base class gets the same handler, so replies it routes end up in the handler above.
        mBaseHandler = mHandler;

        // The holdings view is shown first. It is detached from any previous parent before being
        // added, because Android does not allow a view to have two parents.
        if (mViewSwitcherIndex == 1) {//进去默认
            if (mCCView == null) {
                mCCView = new PbRzCCView(mActivity, mHandler);
            }
            mViewType = 1;
            ViewGroup viewGroup = (ViewGroup) mCCView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mCCView);
            }
            mFlipper.removeAllViews();
            mFlipper.addView(mCCView);

        }
        // Binds the custom keyboards, then loads the default price mode and amount from settings.
        initCodeKeyBoard();
        setInitPriceAndVolume();


        mGestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        mIsViewReady = true;

        mFiveViewParent = (RelativeLayout) mView.findViewById(R.id.pb_jy_rz_wd_view);
        mFiveView = new PbRzTrendFiveView(mActivity, mHandler);
        mFiveViewParent.addView(mFiveView);
        // Applies the current amount mode to the amount controls.
        updatePriceType();
        initViewColors();
        return mView;
    }
    
    /**
     * Themes the tab strip, rounds only its top corners (first four radius entries 10 dp, last
     * four 0), and adds the default four tabs with tags 1 to 4 before selecting the first.
     */
    private void initTabLayout() {
        if(tabLayout == null){
            return;
        }

        tabLayout.setTextIndicatorColor(
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"),
                PbThemeManager.getInstance().getColorById("c_1_29"));

        float dipRadius = PbViewTools.dip2px(10);
        float[] outerR = {dipRadius, dipRadius, dipRadius, dipRadius, 0f, 0f, 0f, 0f};
        tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outerR, 3, "c_2_10", "c_2_10"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                // The tag is the view type given to addTab. The host must be a
                // PbTradeDetailActivity because of the cast, and its cancel-all control is enabled
                // only for tag 2.
                int tabTag = (int) tab.getTag();

                ((PbTradeDetailActivity) getActivity()).setAllCD(false);

                switch (tabTag){
                    case 1:

                        // Every tab except the trend tab lets the bottom area size itself.
                        updateZsParams(false);
                        onChangeView(1, true);
                        // Holdings and the unsettled lists also ask for margin data again;
                        // holdings also re-request positions.
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        requestHoldStock(null, null);
                        break;
                    case 2:
                        ((PbTradeDetailActivity) getActivity()).setAllCD(true);
                        updateZsParams(false);
                        onChangeView(2, true);
                        break;
                    case 3:
                        // The trend tab gets a fixed height so the chart fills the space below the
                        // app bar.
                        updateZsParams(true);
                        onChangeView(3, true);
                        break;
                    case 4:
                        updateZsParams(false);
                        onChangeView(4, true);
                        break;
                    case 7:
                        updateZsParams(false);
                        onChangeView(7, true);
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        break;
                    case 8:
                        updateZsParams(false);
                        onChangeView(8, true);
                        PbJYDataManager.getInstance().Request_RZRQ(mOwner, mReceiver, -1);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Labels start with a zero count; updateKcNumber rewrites the second tab's title.
        tabLayout.addTab("持仓", 1);
        tabLayout.addTab("可撤(0)", 2);
        tabLayout.addTab("走势", 3);
        tabLayout.addTab("自选", 4);
        tabLayout.getTabLayout().getTabAt(0).select();
    }

    /**
     * With fixedHeight true, the app bar is pushed back fully open (offset 0) and the frame's
     * height is set to the root height minus the app bar height; for example 1800 − 600 gives
     * 1200. With false, the frame fills its parent. Nothing happens until both heights are
     * measured.
     */
    private void updateZsParams(boolean fixedHeight) {

        if (appBarLayout == null || framLayout == null || rootHeight == 0 || appbarHeight == 0) {
            return;
        }

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) (appBarLayout.getLayoutParams())).getBehavior();
        ViewGroup.LayoutParams framLayoutParams = framLayout.getLayoutParams();
        if (fixedHeight) {
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int offset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (offset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
            int nzstzdModelLayoutHeight = rootHeight - appbarHeight;
            framLayoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayoutParams.height = nzstzdModelLayoutHeight;
            framLayout.setLayoutParams(framLayoutParams);
        } else {
            framLayoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            framLayout.setLayoutParams(framLayoutParams);
        }

    }

    /**
     * Applies theme colours to the static widgets. updateColors calls it again after a theme
     * change, so it also resets the side-dependent button background.
     */
    private void initViewColors() {
        //页面背景
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_frame, "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_appbar_layout, "c_4_2");
        //买卖按钮
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_xd_rzrq_buy_viewchoose, "c_4_9");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_zq_xd_rzrq_sell_viewchoose, "c_4_10");

        mZqGdzhView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        mHQBtn.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_gudong_hint_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_chose_gudong_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_hq_detail_tv, "c_1_2");
        searView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_jsl_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_jsl_value, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_now_price_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_now_price_value_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_zd_price_tv, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_zdf_price_tv, "c_1_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_search_tv, "c_1_15");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_search_tv, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_stock_name_tv, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_buy, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_buy_amount, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_sell, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_sell_amount, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_max_ky_money_amount, "c_1_29");

        mPriceTypeChoose.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_pb_jy_type_choose, "c_1_29");

        mNumberPriceChoose.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_number_price_tv, "c_1_29");

        mView.findViewById(R.id.ll_zq_price_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_2_10", "c_2_10"));
        mView.findViewById(R.id.ll_zq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(1, "c_2_10", "c_2_10"));

        updateStepBgColors();

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_step, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_step, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_step, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_tittle, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_step, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_sx_price_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_sx_price_value, "c_1_29");

        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_ed, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_ed, "c_1_29");
        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_ed, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_ed, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_seekbar_tv, "c_1_29");

        jeView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_je_number_tv, "c_21_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_je_number_value, "c_1_29");

        cw1.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw2.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw3.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        cw4.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt1, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt2, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt3, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_cw_bt4, "c_1_29");

        if (mIsBuyOrSellView) {
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1"));
        } else {
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2"));
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_jy_zq_buy_sell, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jy_zq_buy_sell_price, "c_1_4");

        mView.findViewById(R.id.pb_jy_rz_wd_view).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_2_10", "c_2_10"));

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_tab_layout_line, "c_4_22");

    }

    private void updateStepBgColors() {
        // Step buttons take the buy colour on the buy side and the sell colour on the sell side.
        if (mIsBuyOrSellView) {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_layout, "c_4_9");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_layout, "c_4_9");
        } else {
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_reduce_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_price_add_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_reduce_layout, "c_4_10");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_amount_add_layout, "c_4_10");
        }
    }

    //加载期权详情
    private void setStockInfoView() {
        // Clears the bond flag first, then fills the name from the name table. It copies GroupFlag
        // and GroupOffset into mOptionCodeInfo, because later trade-market lookups read them. For
        // a reverse-repo bond it sets the flag and reloads the default amounts.
        isbondsBackReverse = false;
        //初始化合约信息
        if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null && !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (item != null) {
                mStockName.setText(item.ContractName);
                mOptionCodeInfo.GroupFlag = item.GroupFlag;
                mOptionCodeInfo.GroupOffset = item.GroupOffset;

                if (PbDataTools.isBondsBackReverse(item)) {
                    isbondsBackReverse = true;
                    setBondsView(true);
                }
            }
        } else {
            mStockName.setText("");
        }
    }

    /**
     * The search row and the code text open the same lazily created sheet and attach the listener
     * again each time.
     */
    private void initSearchView() {

        mChooseOption = mView.findViewById(R.id.pb_jy_rz_search_tv);
        searView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searDialog == null) {
                    searDialog = new PbRzSearchBottomDialog(mActivity, R.style.ActionSheetDialogStyle);
                }
                searDialog.showDialog();
                searDialog.setSearListener(new PbRzSearchResultInter() {
                    @Override
                    public void searchResult(PbCodeInfo codeInfo) {
                        // The comparison is by reference: any new result object is processed, even
                        // one naming the contract already chosen.
                        if (mOptionCodeInfo != codeInfo) {
                            proc_MSG_OPTION_SEARCH_CHOOSE(codeInfo);
                        }
                    }
                });
            }
        });


        mChooseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searDialog == null) {
                    searDialog = new PbRzSearchBottomDialog(mActivity, R.style.ActionSheetDialogStyle);
                }
                searDialog.showDialog();
                searDialog.setSearListener(new PbRzSearchResultInter() {
                    @Override
                    public void searchResult(PbCodeInfo codeInfo) {
                        if (mOptionCodeInfo != codeInfo) {
                            proc_MSG_OPTION_SEARCH_CHOOSE(codeInfo);
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts on the buy side with trade code 'g', shows the buy group and the max-buy figure,
     * registers both groups with onCheckedChanged and themes all six radio buttons.
     */
    protected void initBuySellBtnView() {

        mMMLB = 'g';

        mIsBuyOrSellView = true;
        rePrice.setText("参考上限价");
        mRzRqBuyChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_buy_viewchoose);
        mRzRqSellChoose = (RadioGroup) mView.findViewById(R.id.pb_zq_xd_rzrq_sell_viewchoose);
        mRzRqBuyChoose.setVisibility(View.VISIBLE);
        mRzRqSellChoose.setVisibility(View.GONE);
        mRzRqBuyChoose.setOnCheckedChangeListener(this);
        mRzRqSellChoose.setOnCheckedChangeListener(this);
        setRzBuyRadioSelector(ptmr_radio);
        setRzBuyRadioSelector(rzmr_radio);
        setRzBuyRadioSelector(mqhq_radio);
        setRzSellRadioSelector(ptmc_radio);
        setRzSellRadioSelector(rqmc_radio);
        setRzSellRadioSelector(mqhk_radio);

        maxBuyView.setVisibility(View.VISIBLE);
        maxSellView.setVisibility(View.GONE);
    }

    /**
     * Checked state uses the solid buy colour and unchecked the lighter one; the drawable and the
     * text colours follow the button's checked state.
     */
    private void setRzBuyRadioSelector(RadioButton radio) {
        if (radio == null) return;

        ColorStateList colorStateList = createBuyColorStateList();

        StateListDrawable stateListDrawable = new StateListDrawable();
        ShapeDrawable shape1 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1");
        ShapeDrawable shape2 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_9", "c_4_9");
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape1);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, shape2);


        radio.setTextColor(colorStateList);
        radio.setBackground(stateListDrawable);
    }

    public void setRzSellRadioSelector(RadioButton radio) {
        if (radio == null) return;

        ColorStateList colorStateList = createSellColorStateList();

        StateListDrawable stateListDrawable = new StateListDrawable();
        ShapeDrawable shape1 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2");
        ShapeDrawable shape2 = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_10", "c_4_10");
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, shape1);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, shape2);


        radio.setTextColor(colorStateList);
        radio.setBackground(stateListDrawable);
    }

    /**
     * ColorStateList uses the first state set that matches, so the checked entry must come before
     * the empty set, which matches every state.
     */
    private ColorStateList createBuyColorStateList() {
        int defaultCheckedColor = PbThemeManager.getInstance().getColorById("c_1_4");
        int defaultUncheckedColor = PbThemeManager.getInstance().getColorById("c_1_2");
        int[] colors = new int[]{defaultCheckedColor, defaultUncheckedColor};
        int[] states = new int[]{android.R.attr.state_checked};
        ColorStateList colorStateList = new ColorStateList(new int[][]{states, new int[0]}, colors);
        return colorStateList;
    }

    private ColorStateList createSellColorStateList() {
        int defaultCheckedColor = PbThemeManager.getInstance().getColorById("c_1_4");
        int defaultUncheckedColor = PbThemeManager.getInstance().getColorById("c_1_3");
        int[] colors = new int[]{defaultCheckedColor, defaultUncheckedColor};
        int[] states = new int[]{android.R.attr.state_checked};
        ColorStateList colorStateList = new ColorStateList(new int[][]{states, new int[0]}, colors);
        return colorStateList;
    }

    /**
     * True when the login type is "5". This decides which trade codes requestWTClick and
     * requestKMSL use and whether buying runs the pre-order check.
     */
    protected boolean isRZRQAccount() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        return user.getLoginType() != null && user.getLoginType().equalsIgnoreCase("5");
    }

    /**
     * Keeps the cursor at the end of the box after each change and clears the linked label when
     * the box is empty; both uses here pass no label.
     */
    class TradeTextWatcher implements TextWatcher {

        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView tv) {
            this.mEditText = editText;
            this.mTextView = tv;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // setSelection does not change the text, so it does not call this watcher again.
            int index = mEditText.getText().length();
            mEditText.setSelection(index);

            if (index == 0) {
                if (mTextView != null) {
                    mTextView.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    private void initCodeKeyBoard() {
        //绑定自定义键盘
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));
        // The price keyboard opens only in limit mode or when a protection price is needed;
        // otherwise the touch just hides the system keyboard. Input type TYPE_NULL keeps the
        // system keyboard from opening, and returning false lets the box handle the touch as
        // usual.
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isXjPriceType() || bNeedBHXJ) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mEditTradePrice.setInputType(android.text.InputType.TYPE_NULL);
                        hideSoftInputMethod(mEditTradePrice);
                        if (mPriceKeyboad == null) {
                            mPriceKeyboad = new PbRzPriceKeyBoard(mActivity, false, itemsOnClick,
                                    mEditTradePrice);
                            mPriceKeyboad.hideToolBar();
                        } else {
                            mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                        }
                        // A preset mode 0 to 2 is stored again through setChaoYiBtn, which also
                        // resets priceType to limit.
                        if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2)
                            setChaoYiBtn(mSellWTPriceMode);
                        mPriceKeyboad.setOutsideTouchable(true);
                        mPriceKeyboad.setFocusable(false);
                        mPriceKeyboad.setChaoYi(false);
                        mPriceKeyboad.showAtLocation((View) mView.findViewById(R.id.pb_jy_rz_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    hideSoftInputMethod(mEditTradePrice);
                }

                return false;
            }
        });

        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸事件的处理

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(android.text.InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbRzCountKeyBoard(mActivity,
                                itemsOnClick, mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }
                    mAmountKeyboad.showTitileSetting(false);
                    mAmountKeyboad.showLeft(false);
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation((View) mView.findViewById(R.id.pb_jy_rz_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
                return false;
            }
        });


    }

    private void hideSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 2);
        }
    }

    /**
     * 出价按钮选项
     * @param id 出价id
     */
    private void setChaoYiBtn(int id){
        // Besides storing the mode, this resets priceType to limit "0", so callers passing -1 mark
        // a typed limit price.
        mSellWTPriceMode = id;
        priceType = "0";
    }

    /**
     * Reads the side's default mode from settings (5 if unset), maps it to index 0 to 2 and takes
     * the name from the SH table. setPriceEditContent turns the name back into a mode; for example
     * 72 gives index 1, whose name maps back to the mode at that position.
     */
    private void setInitPriceAndVolume() {
        if (mIsBuyOrSellView) {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_RZ_Buy", 5);
        } else {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_RZ_Sell", 5);
        }
        priceType = "0";

        String priceEdit = PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)];
        setPriceEditContent(priceEdit);

        updateDefaultAddReduceAmountView();
        updateDefaultEditTradeAmountView();
    }

    /**
     * Turns a mode name into mSellWTPriceMode using the SZ tables for market 1001 and the SH
     * tables otherwise; an empty or unknown name gives -1. It then fills the box according to
     * priceType as it stood on entry, and finally marks modes 5, 72 and 73 as limit and any other
     * mode, -1 included, as market.
     */
    private void setPriceEditContent(String pricemode) {
        if (mOptionData != null) {
            // 市场1001使用深圳报价类型
            if (mOptionData.MarketID == 1001) {
                mCurrentKJBJType = 9;
            } else {
                mCurrentKJBJType = 8;
            }
        }
        if (mCurrentKJBJType == 9) {
            int t = PbSTD.IsHave(PbRzPriceTypeBottomDialog.sKjbjTypesSZZQ, pricemode);
            if (!pricemode.isEmpty() && t >= 0) {
                mSellWTPriceMode = PbRzPriceTypeBottomDialog.sKjbjModeSZZQ[t];
            } else {
                mSellWTPriceMode = -1;
            }
        } else {
            int t = PbSTD.IsHave(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ, pricemode);
            if (!pricemode.isEmpty() && t >= 0) {
                mSellWTPriceMode = PbRzPriceTypeBottomDialog.sKjbjModeSHZQ[t];
            } else {
                mSellWTPriceMode = -1;
            }
        }
        String priceEdit = getPriceEditContent(mMMLB);
        if (isXjPriceType()) {
            setPriceXJVisible();
            mEditTradePrice.setText(priceEdit);
            mAddPrice.setVisibility(View.VISIBLE);
            mReducePrice.setVisibility(View.VISIBLE);
            mEditTradePrice.setHint("价格");
        } else {
            setPriceXJVisible();
            // With a protection price the box starts empty and keeps the step buttons; a plain
            // market order shows the mode name and hides them.
            if (bNeedBHXJ) {
                mEditTradePrice.setText("");
                mEditTradePrice.setHint("保护限价");
                mAddPrice.setVisibility(View.VISIBLE);
                mReducePrice.setVisibility(View.VISIBLE);
            } else {
                mEditTradePrice.setHint("价格");
                mAddPrice.setVisibility(View.GONE);
                mReducePrice.setVisibility(View.GONE);
                mEditTradePrice.setText(pricemode);
            }
        }

        updateBuySellButton(isXjPriceType() ? priceEdit : pricemode);

        if (mSellWTPriceMode != 5 &&
                mSellWTPriceMode != 72 &&
                mSellWTPriceMode != 73) {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_ShiJia));
            priceType = "1";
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
    }

    private boolean isXjPriceType() {
        return TextUtils.equals(priceType, "0");
    }

    /**
     * Price text for the current mode: the typed text for -1, the quote field for 5, 72 or 73,
     * field 73 or 72 for mode 2 depending on whether mmlb is a sell code, and the market label for
     * any other mode. It returns "" without a quote.
     */
    private String getPriceEditContent(char mmlb) {
        if (mOptionData == null)
            return "";

        switch (mSellWTPriceMode) {
            case -1:
                return mEditTradePrice.getText().toString();
            case 2:
                if (isTradeTypeSell(mmlb)) {
                    return PbViewTools.getStringByFieldID(mOptionData, 73);
                } else {
                    return PbViewTools.getStringByFieldID(mOptionData, 72);
                }
            case 5:
                return PbViewTools.getStringByFieldID(mOptionData, 5);
            case 72:
                return PbViewTools.getStringByFieldID(mOptionData, 72);
            case 73:
                return PbViewTools.getStringByFieldID(mOptionData, 73);
            default:
                break;
        }

        return getResources().getString(R.string.IDS_QQ_ShiJia);
    }


    /**
     * One-letter market code sent with quantity queries and orders; '0' for limit or unlisted
     * modes. Modes 20 and 18 both give 'a', 15 and 30 give 'e', 16 and 31 give 'f'.
     */
    private char getSJType() {
        char sjClickType = '0';
        switch (mSellWTPriceMode) {
            case 20:
                sjClickType = 'a';
                break;
            case 21:
                sjClickType = 'b';
                break;
            case 15:
                sjClickType = 'e';
                break;
            case 16:
                sjClickType = 'f';
                break;
            case 17:
                sjClickType = 'c';
                break;
            case 18:
                sjClickType = 'a';
                break;
            case 19:
                sjClickType = 'd';
                break;
            case 30:
                sjClickType = 'e';
                break;
            case 31:
                sjClickType = 'f';
                break;
            default:
                break;
        }
        return sjClickType;
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {

        // Reads the arguments, picks side and trade type from PageId, then creates the collections
        // and loads the watchlist and accounts before handing over to the base class. It relies on
        // initView having found the radio buttons and tab strip.
        Bundle bundle = getArguments();
        int pageId = -1;
        if (bundle != null) {
            PbCodeInfo codeinfo = new PbCodeInfo();
            codeinfo.MarketID = bundle.getShort("STOCK_MARKET");
            codeinfo.ContractID = bundle.getString("STOCK_CODE");
            // Only a non-zero market with a non-empty code is taken. It is handed over through
            // PbGlobalData so that updateCodeInfo picks it up on resume.
            if ((codeinfo.MarketID != 0) && (codeinfo.ContractID != null) && (!codeinfo.ContractID.isEmpty())) {
                PbGlobalData.getInstance().setCurrentOption(codeinfo);
                mIsFromHQDetail = true;
            }
            pageId = bundle.getInt("PageId");
        }
        setBuyOrSell(pageId);
        setRZRQTypeView(pageId);
        updateBuySellView(mIsBuyOrSellView);
        // Page 802513 selects the second tab (index 1) in the new tab set.
        updateRadioButton(802513 == pageId);
        initPageInfo();

        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);

        mWTRequestCodeArray = new ArrayList<Integer>();
        mTradeWTBHArray = new ArrayList<String>();
        mKMSL = new int[2];
        mHoldList = new JSONObject();
        mListData_CC = new JSONObject();
        mMoney = new JSONObject();
        xyObject = new JSONObject();
        mTrendDataArray = new ArrayList<PbTrendRecord>();

        initSelfData();
        initGDZH();

        updateKcNumber(getKCDatas());

        super.initData();
    }

    private void setBuyOrSell(int pageId) {
        // Page ids not listed here give the buy side.
        switch (pageId) {
            case 802513:
            case 802101:
                mIsBuyOrSellView = true;
                break;
            case 802102:
            case 802502:
            case 802505:
            case 802506:
                mIsBuyOrSellView = false;
                break;
            default:
                mIsBuyOrSellView = true;
                break;
        }
    }

	/**
	 * Checking a radio button fires the group's change listener, so these calls also run
	 * onCheckedChanged and the requests it sends. Page ids not listed leave the current types as
	 * they are.
	 */
	private void setRZRQTypeView(int defaultOrder){

		if(mIsBuyOrSellView){
			switch (defaultOrder){
				case 802501:
					mCurrentRZRQBuyType = 0;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802503:
					mCurrentRZRQBuyType = 1;
					ptmr_radio.setChecked(false);
					rzmr_radio.setChecked(true);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802504:
					mCurrentRZRQBuyType = 2;
					ptmr_radio.setChecked(false);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(true);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802513:
					mCurrentRZRQBuyType = 0;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					// This page also selects the second tab.
					TabLayout.Tab tab = tabLayout.getTabLayout().getTabAt(1);
					if(tab != null){
						tab.select();
					}
					break;
			}
		}else {
			switch (defaultOrder){
				case 802502:
					mCurrentRZRQSellType = 3;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(true);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(false);
					break;
				case 802505:
					mCurrentRZRQSellType = 4;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(false);
					rqmc_radio.setChecked(true);
					mqhk_radio.setChecked(false);
					break;
				case 802506:
					mCurrentRZRQSellType = 5;
					ptmr_radio.setChecked(true);
					rzmr_radio.setChecked(false);
					mqhq_radio.setChecked(false);
					ptmc_radio.setChecked(false);
					rqmc_radio.setChecked(false);
					mqhk_radio.setChecked(true);
					break;
			}
		}
	}

	/**
	 * mPagerId 802101 later makes requestWT send a reverse-repo order with direction 'C'.
	 */
	protected void initPageInfo()
	{
		mOwner = 802101;
		mReceiver = 802101;
		mPagerId = 802101;
	}

	/**
	 * Rebuilds the list in place, keeping the same list object. It keeps only entries with a
	 * name-table item for which isStockZQ is true.
	 */
	private void initSelfData()
	{
		if (mZqSelfList == null) {
			mZqSelfList = new ArrayList<PbCodeInfo>();
		}

		mZqSelfList.clear();

		ArrayList<PbCodeInfo> allSelfStockList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (null != allSelfStockList && allSelfStockList.size() > 0)
        {
            for (int i=0;i<allSelfStockList.size();i++){
                PbCodeInfo codeInfo = allSelfStockList.get(i);
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
                if(item != null && PbDataTools.isStockZQ(item.MarketID, item.GroupFlag)){
					mZqSelfList.add(codeInfo);
				}
			}
		}
	}

	/**
	 * Makes a new list each call and returns it empty when not logged in. Shanghai accounts are
	 * added before Shenzhen ones, so an index chosen earlier keeps pointing at the same kind of
	 * account.
	 */
	private void initGDZH()
	{
		mGdList = new ArrayList<PbGdzhData>();
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null)
		{
			return;
		}
		ArrayList<String> shGDZHList = tradeData.GetStockGDZHFromMarket("SHSE-A");
		ArrayList<String> szGDZHList = tradeData.GetStockGDZHFromMarket("SZSE-A");
		if (mGdList.size() > 0)
		{
			return;
		}

		// 沪股东帐号
		if (shGDZHList.size() > 0)
		{
			for (int i=0;i<shGDZHList.size();i++)
			{
				PbGdzhData data = new PbGdzhData("SHSE-A", shGDZHList.get(i));
				mGdList.add(data);
			}
		}

		// 深股东帐号
		if (szGDZHList.size() > 0)
		{
			for (int i=0;i<szGDZHList.size();i++)
			{
				PbGdzhData data = new PbGdzhData("SZSE-A", szGDZHList.get(i));
				mGdList.add(data);
			}
		}
	}

	/**
	 * Reuses the trade data's cached rows when present. Otherwise it parses "item1" to "itemN"
	 * from config: comma field 1 is the title and fields 2 and 3 are steps, a missing field ends
	 * that row early, and a row with no title is skipped. For example "A,10,20" gives title A with
	 * steps 10 and 20. If nothing is parsed, two default rows are used.
	 */
	private void initZJConfigData()
	{
		m_ZJDataList = new ArrayList<PbTradeZJRecord>();
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (tradeData == null)
		{
			return;
		}

		if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0)
		{
			m_ZJDataList.addAll(tradeData.m_ZJDataList);
			return;
		}

		JSONObject object = PbTradeConfigJson.getInstance().getStockMoneyWt();
		if (object != null)
		{
			int iCount = PbSTD.StringToInt(object.getAsString("icount"));
			for (int iIndex = 0; iIndex < iCount; iIndex++)
			{
				String itemString = String.format("item%d", iIndex + 1);

				String lineString = object.getAsString(itemString);
				if (TextUtils.isEmpty(lineString))
				{
					continue;
				}

				String title = PbSTD.GetValue(lineString, 1, ',');
				if (title.isEmpty())
				{
					continue;
				}

				PbTradeZJRecord temp = new PbTradeZJRecord();
				temp.mTitle = title;

				String value = PbSTD.GetValue(lineString, 2, ',');
				if (value.isEmpty())
				{
					tradeData.m_ZJDataList.add(temp);
					continue;
				}
				temp.mStepVaules[0] = PbSTD.StringToInt(value);

				value = PbSTD.GetValue(lineString, 3, ',');
				if (value.isEmpty())
				{
					tradeData.m_ZJDataList.add(temp);
					continue;
				}
				temp.mStepVaules[1] = PbSTD.StringToInt(value);

				tradeData.m_ZJDataList.add(temp);
			}
		}

		if (tradeData.m_ZJDataList.size() <= 0)
		{
			String titles[] = { "总资产", "可用资金" };
			int values1[] = { 97, 93 };
			int values2[] = { 0, 0 };

			for (int iIndex = 0; iIndex < 2; iIndex++)
			{
				PbTradeZJRecord temp = new PbTradeZJRecord();
				temp.mTitle = titles[iIndex];
				temp.mStepVaules[0] = values1[iIndex];
				temp.mStepVaules[1] = values2[iIndex];
				tradeData.m_ZJDataList.add(temp);
			}
		}

		m_ZJDataList.addAll(tradeData.m_ZJDataList);
	}

	// 取全局选中的合约，合约有变化时更新行情数据
	private void updateCodeInfo()
	{
		// Takes the contract handed over through PbGlobalData. It switches and reloads the quote
		// only when the code or market differs, and clears the handover in every case, so each
		// handover is used once. Callers set mOptionCodeInfo to null first so the switch always
		// happens.
		PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
		if (codeInfo != null)
		{
			if (mOptionCodeInfo == null
					|| !codeInfo.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
					|| codeInfo.MarketID != mOptionCodeInfo.MarketID)
			{
				mOptionCodeInfo = codeInfo;
				PbStockRecord record = new PbStockRecord();
				if (PbHQDataManager.getInstance().getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag))
				{
					mOptionData = record;
				}
			}
			PbGlobalData.getInstance().setCurrentOption(null);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When shown, the screen is rebuilt in the same order as onResume, this handler takes
		// trade replies again and the amount returns to its default. When hidden, the pending
		// refresh is removed and timers and popups are released.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateColors();
			TabLayout aTabLayout = tabLayout.getTabLayout();
			if (aTabLayout != null) {
				TabLayout.Tab tab = aTabLayout.getTabAt(aTabLayout.getSelectedTabPosition());
				if (((Integer) tab.getTag()).intValue() == 2) {
					((PbTradeDetailActivity) getActivity()).setAllCD(true);
				} else {
					((PbTradeDetailActivity) getActivity()).setAllCD(false);
				}
			}
			updateCodeInfo();
			initGDZH();
			updateAllData();
			updateAllView();
			if (mHandler != null) {
				mHandler.removeCallbacks(hiddenChanged);
				mHandler.postDelayed(hiddenChanged, 300);
			}
			PbJYDataManager.getInstance().setHandler(mHandler);
			updateXdNum();
		} else {
			mHandler.removeCallbacks(hiddenChanged);
			releaseRes();
		}
	}

	/**
	 * Stops the estimate, today's-order and quantity timers and closes the keyboards and the
	 * estimate popup.
	 */
	private void releaseRes() {
		stopEstimateMoneyPopTimer();
		stopRequestDRWTTimer();
		stopRequestKMSLTimer();
		if (mPriceKeyboad != null) {
			mPriceKeyboad.dismiss();
		}
		if (mAmountKeyboad != null) {
			mAmountKeyboad.dismiss();
		}
		if (mPreviewMoneyPop != null) {
			mPreviewMoneyPop.dismiss();
		}
	}

	private void updateTabColors() {
		// 买卖类型按钮及tab颜色
		setRzBuyRadioSelector(ptmr_radio);
		setRzBuyRadioSelector(rzmr_radio);
		setRzBuyRadioSelector(mqhq_radio);

		setRzSellRadioSelector(ptmc_radio);
		setRzSellRadioSelector(rqmc_radio);
		setRzSellRadioSelector(mqhk_radio);

		if(tabLayout == null){
			return;
		}
		tabLayout.setTextIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_29"),
				PbThemeManager.getInstance().getColorById("c_1_29"),
				PbThemeManager.getInstance().getColorById("c_1_29"));
		float rounded = PbViewTools.dip2px(10);
		float[] outerRadis = {rounded,rounded,rounded,rounded,0,0,0,0};
		tabLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(outerRadis, 3, "c_2_10", "c_2_10"));
		tabLayout.updateTabColors();
	}

	/**
	 * Re-applies theme colours to this screen and to each child view that implements
	 * PbOnThemeChangedListener.
	 */
	private void updateColors()
	{
		if (mFiveView != null)
		{
			mFiveView.initViewColors();
		}
		initViewColors();

		updateTabColors();

		if (mCCView != null && mCCView instanceof PbOnThemeChangedListener)
			mCCView.onThemeChanged();
		if (mKCView != null && mKCView instanceof PbOnThemeChangedListener)
			mKCView.onThemeChanged();
		if (mTrendLineView != null && mTrendLineView instanceof PbOnThemeChangedListener)
			mTrendLineView.onThemeChanged();
		if (mZxView != null && mZxView instanceof PbOnThemeChangedListener)
			mZxView.onThemeChanged();
		if (wRZView != null && wRZView instanceof PbOnThemeChangedListener)
			wRZView.onThemeChanged();
		if (wRQView != null && wRQView instanceof PbOnThemeChangedListener)
			wRQView.onThemeChanged();
	}

	@Override
	public void onResume()
	{
		// Runs only while visible. It consumes a handed-over contract, reloads data and views, and
		// takes trade replies again; when opened from quote detail with a quote it asks for the
		// collateral check, and on the trend tab it asks for trend data.
		if (!isHidden())
		{
			updateColors();
			updateCodeInfo();
			initGDZH();
			updateAllData();
			updateAllView();
			if (mHandler != null)
			{
				mHandler.removeCallbacks(hiddenChanged);
				mHandler.postDelayed(hiddenChanged, 300);
			}
			// 融资融券担保证券代码
			if (mIsFromHQDetail)
			{
				if ((mOptionData != null))
				{
					String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag);
					if (!TextUtils.isEmpty(tradeMarket))
					{
						PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1, tradeMarket,mOptionCodeInfo.ContractID);
					}
				}
			}
			resetKeyBoard();
			PbJYDataManager.getInstance().setHandler(mHandler);
			if (3 == mViewSwitcherIndex)
			{
				requestTrendLine();
			}
		}
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		releaseRes();
	}

	/**
	 * Resets the amount box to the setting's default, unless there is no contract or the
	 * reverse-repo bond mode is on.
	 */
	private void updateXdNum(){
		if(mOptionCodeInfo == null || isFixedNumMode()){
			return;
		}
		int defaultVal = getDefaultEditAmount();
		mEditTradeAmount.setText(String.valueOf(defaultVal));
	}

	/**
	 * Selects the first account whose market matches the contract's trade market; with no
	 * contract, everything is cleared.
	 */
	private void updateStockGdzh()
	{
		if (mOptionCodeInfo != null)
		{
			for (int iIndex=0; iIndex<mGdList.size(); iIndex++)
			{
				PbGdzhData tempData = mGdList.get(iIndex);
				if (tempData.mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,mOptionCodeInfo.GroupFlag)))
				{
					updateGdzh(iIndex);
					break;
				}
			}
		}
		else
		{
			resetAll();
		}
	}

	/**
	 * Shows the account with a market prefix and records the index that requestWT and
	 * requestPositionWT read.
	 */
	private void updateGdzh(int index)
	{
		PbGdzhData data = mGdList.get(index);
		StringBuilder builder = new StringBuilder();
		if (data.mTradeMarket == "SHSE-A")
		{
			builder.append("沪A-");
			builder.append(data.mGdzh);
		}
		else if (data.mTradeMarket == "SZSE-A")
		{
			builder.append("深A-");
			builder.append(data.mGdzh);
		}
		mZqGdzhText.setText(builder.toString());
		mCurrentGdzhIndex = index;
	}

	// 更新数据, 用于数据请求后的回调
	public void updateAllData()
    {
        // 更新选中的合约信息
        updateOptionData(false);
        //更新资金
        updateZJData();
        //更新持仓
        updateChiCang(false);

        // 更新当前股东帐号
        updateStockGdzh();
        // 更新价格约束
        updatePriceAstrict();
    }

	/**
	 * Marks the first quote push as due for a quantity query and refreshes the price step. A call
	 * that does not come from a timer also queues a query and recomputes bNeedBHXJ.
	 */
	public void updateOptionData(boolean bFromTimer) {
		if (mOptionCodeInfo != null) {
			hqFirstRequestMMSL = true;

			// 更新最小价格单位
			updateMinUnit();
		}

		if (!bFromTimer) {
			// 开启定时请求
			startRequestKMSLTimer(100);
			setPriceXJVisible();

		}
	}

	/**
	 * Despite the name, it only recomputes bNeedBHXJ; with no login or no quote the flag is false.
	 */
	private void setPriceXJVisible() {
		if (mEditTradePrice == null){
			return;
		}
		PbTradeData yuanTradeData =  PbJYDataManager.getInstance().getCurrentTradeData();

		if(yuanTradeData == null || mOptionData == null){
			bNeedBHXJ = false;
			return;
		}
		bNeedBHXJ = yuanTradeData.sjProtePermission && getSJType()!='0' && mCurrentKJBJType ==8 ? true : false;
	}

	//更新股票价格单位信息
	private void updateMinUnit()
	{
		// Price step from the contract's decimal count. For example PriceDecimal 3 gives format
		// "%.3f" and step 1 ÷ 10³ = 0.001, shown as "0.001" on both step labels.
		if(mOptionCodeInfo != null){
			PbNameTableItem tmpItem = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
			if(tmpItem == null){
				return;
			}
			mPriceDotLen = tmpItem.PriceDecimal;// 最小位数
			String format = String.format("%%.%df", mPriceDotLen);
			mMinPriceStep = new BigDecimal("1").divide(new BigDecimal(Math.pow(10, mPriceDotLen)), mPriceDotLen, BigDecimal.ROUND_HALF_UP).floatValue();
			mMinUnitReduce.setText(String.format(format, mMinPriceStep));
			mMinUnitAdd.setText(String.format(format, mMinPriceStep));
		}
	}

	/**更新默认增减数量显示*/
	private void updateDefaultAddReduceAmountView(){
		// Stores the step and shows it on both amount buttons.
		mAmountChangeNum = getDefaultAddReduceAmount();
		String defaultShowText = getDefaultShowAddText();
		mAddText.setText(defaultShowText);
		mReduceText.setText(defaultShowText);
	}

	private void updateDefaultEditTradeAmountView() {
		int defVal = getDefaultEditAmount();
		mEditTradeAmount.setText(PbSTD.IntToString(defVal));
	}

	/**
	 * Ignores its argument and reloads both amount defaults.
	 */
	private void setBondsView(boolean isBond){
		updateDefaultAddReduceAmountView();
		updateDefaultEditTradeAmountView();
	}

	private String getDefaultShowAddText(){
		return PbSTD.IntToString(getDefaultAddReduceAmount());
	}

	private int getDefaultAddReduceAmount(){
		return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_RZ", 100);
	}

    private PbNameTableItem getNameTableItem() {
        if (mOptionCodeInfo == null) {
            return null;
        }
        return PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID,mOptionCodeInfo.ContractID);
    }

    private int getDefaultEditAmount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_RZ", 100);
    }

    /**
     * Cancels any pending query before scheduling a new one, so with a 100 ms delay a quick run of
     * edits sends one query. It needs a quote, and in limit mode also a non-empty price. The query
     * runs on the Timer's thread.
     */
    private void startRequestKMSLTimer(long mills){
        stopRequestKMSLTimer();

        if (mOptionData == null || mOptionData.ContractID.isEmpty()){
            return;
        }
        if (isXjPriceType()) {
            if (mEditTradePrice.getText().length() > 0) {
                mTimerRequestKMSL = new Timer();
                mTimerRequestKMSL.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        char sjType = getSJType();
                        requestKMSL(mOptionData, sjType);
                    }
                }, mills);
            }
        }else{
            mTimerRequestKMSL = new Timer();
            mTimerRequestKMSL.schedule(new TimerTask() {
                @Override
                public void run() {
                    char sjType = getSJType();
                    requestKMSL(mOptionData, sjType);
                }
            }, mills);
        }
    }

    /**
     * Asks for the tradable quantity with a trade code chosen by side and type: type 1 uses 'a',
     * type 2 'c', types 4 and 5 'g', and the rest 'g' for margin accounts or '0' otherwise. The
     * number goes to slot 6; sell type 4 also sends a 'b' query into slot 7.
     */
    public void requestKMSL(PbStockRecord optionCodeInfo, char sjTyp) {
        if (optionCodeInfo == null) {
            return;
        }
        PbJYDataManager dataManager = PbJYDataManager.getInstance();
        PbTradeData tradeData = dataManager.getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return;
        }
        String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(optionCodeInfo.MarketID, optionCodeInfo.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarket);
        String price = "";
        if (isXjPriceType()){
            price = mEditTradePrice.getText().toString();
        }else{
            String  priceType = getPriceEditContent('0');
            price = priceType;
        }
        // When the computed price text is "市价", the typed protection price is sent, or "0" if the
        // box is empty.
        if (TextUtils.equals(price, "市价")) {
            if (!TextUtils.isEmpty(mEditTradePrice.getText())) {
                price = mEditTradePrice.getText().toString();
            } else {
                price = "0";
            }

        }

        if (mIsBuyOrSellView && mCurrentRZRQBuyType == 1) {
            // 融资买入可买股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'a', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == 2) {
            // 融券卖出可卖股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                   mReceiver, tradeMarket, optionCodeInfo.ContractID, 'c', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == 0) {
            char ch = isRZRQAccount() ? 'g' : '0';

            // 担保品买入可买股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        } else if (!mIsBuyOrSellView && (mCurrentRZRQSellType == 4 ||mCurrentRZRQSellType == 5)) {
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'g', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (!mIsBuyOrSellView && mCurrentRZRQSellType == 3) {
            // 卖出平仓可卖股数
            char ch = isRZRQAccount() ? 'g' : '0';

            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        } else {
            char ch = isRZRQAccount() ? 'g' : '0';

            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        }

        if (!mIsBuyOrSellView && mCurrentRZRQSellType == 4) {
            // 直接还款时另取 'b' 类型数量
            mRequestCode[7] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'b', '0', price, gdzh, xwh, 0,sjTyp);
        }
    }

    /**
     * Asks for occupancy days for the contract; the reply is matched against slot 18.
     */
    private void requestOccupancyDay(PbCodeInfo optionCodeInfo,char sjTyp){
        if (optionCodeInfo == null) {
            return ;
        }
        PbJYDataManager dataManager = PbJYDataManager.getInstance();
        PbTradeData tradeData = dataManager.getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return ;
        }
        String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(optionCodeInfo.MarketID, optionCodeInfo.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarket);
        mRequestCode[18] = dataManager.Request_SJZYTS(-1,mOwner,mReceiver,tradeMarket,optionCodeInfo.ContractID,gdzh,xwh,sjTyp);
    }
    private void stopRequestKMSLTimer(){
        if (mTimerRequestKMSL != null) {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    /**
     * Replaces mMoney with the trade data's funds object; it needs a logged-in trade session.
     */
    private void updateZJData() {
        if (mMoney == null) {
            mMoney = new JSONObject();
        }
        mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
    }

    private void update7105Data(JSONObject jsonObject) {
        if (xyObject == null) {
            xyObject = new JSONObject();
        }
        xyObject = jsonObject;
    }


    private void updateZsData(JSONObject json){
        if (zslTittle!=null && zslValue != null){
            zslTittle.setVisibility(View.VISIBLE);
            zslValue.setText(json.getAsString("588"));
        }
    }

    /**
     * With true, a new holdings snapshot is copied, sent to the view and quotes are subscribed
     * again. With false, only a redraw is queued under task id 1001, which replaces any pending
     * one, with a 300 ms delay. The sell figure is refreshed in both cases.
     */
    public void updateChiCang(boolean isLocalFirstRequestData) {
        if (isLocalFirstRequestData) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (mCCView != null) {
            if (isLocalFirstRequestData) {
                mCCView.updateData(mListData_CC);
                requestHQPushData(null, null);
            } else {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1001, () -> {
                    mCCView.notifyDataSet();
                }, 300));
            }
        }
        updateMaxSell();
    }

    /**
     * Redraws the holdings rows for the codes in the push.
     */
    public void updateChiCang(ArrayList<PbCodeInfo> codeList) {
        if (mCCView != null) {
            mCCView.notifyDataSet(codeList);
        }
    }

    /**
     * Builds the subscription list: the current contract, then holdings, then watchlist entries,
     * skipping any market-and-code pair already present (code compared case-insensitively). It
     * sends a JSON object whose key "1" holds {"2": market, "3": code} items, and stores the
     * request number in slot 1. A non-null first argument also becomes the current contract.
     */
    private void requestHQPushData(PbCodeInfo optionCodeInfo, ArrayList<PbCodeInfo> codeList) {
        if (codeList == null) {
            codeList = new ArrayList<PbCodeInfo>();
        }
        if (optionCodeInfo != null) {
            mOptionCodeInfo = optionCodeInfo;
        }

        if (mOptionCodeInfo != null && !codeList.contains(mOptionCodeInfo)) {
            codeList.add(mOptionCodeInfo);
        }
        int count = codeList.size();

        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
        mListData_CC = PbTradeData.deepCopy(mHoldList);

        // 持仓合约
        if (mListData_CC != null) {
            JSONArray dataArray = (JSONArray) mListData_CC.get("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject item = (JSONObject) dataArray.get(i);
                    String tradeMarket = item.getAsString("54");
                    String contract = item.getAsString("63");
                    int hqMarketID = PbViewTools.getHQMarketFromTradeMarket(tradeMarket);
                    boolean isContain = false;
                    for (int j = 0; j < count; j++) {
                        if (hqMarketID == codeList.get(j).MarketID && contract.equalsIgnoreCase(codeList.get(j).ContractID)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        codeList.add(new PbCodeInfo((short)hqMarketID, contract));
                        count++;
                    }
                }
            }
        }

        // 融资融券配置自选股
        if (mZqSelfList != null && mZqSelfList.size() > 0) {
            for (int i = 0; i < mZqSelfList.size(); i++) {
                PbCodeInfo codeInfo = mZqSelfList.get(i);
                boolean isContain = false;
                for (int j = 0; j < count; j++) {
                    if (codeInfo.MarketID == codeList.get(j).MarketID && codeInfo.ContractID.equalsIgnoreCase(codeList.get(j).ContractID)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    codeList.add(codeInfo);
                    count++;
                }
            }
        }

        PbJSONArray array = new PbJSONArray();
        for (int i = 0; i < codeList.size(); i++) {
            PbCodeInfo codeInfo = codeList.get(i);
            PbJSONObject obj = new PbJSONObject();
            obj.put("2",
                    PbSTD.IntToString(codeInfo.MarketID), false);
            obj.put("3",
                    codeInfo.ContractID, false);
            array.add(obj.getString());
        }
        PbJSONObject json = new PbJSONObject();
        json.put("1", array.getString(), true);

        String params = json.toJSONString();
        mRequestCode[1]
                = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, params);
    }

    public void updateAllView() {
        updateHQView("",false,false);
        updateZJView();
    }

    /**
     * isFiveChange marks a quote-push refresh, which keeps the name and only fills an
     * empty-placeholder limit price. currentSubject marks a new selection: it resets the
     * price-type sheet, the account, the default price mode and the amount, which is the volume
     * argument unless it is empty or the bond mode is on.
     */
    public void updateHQView(String volume,boolean currentSubject,boolean isFiveChange) {
        if (mOptionCodeInfo != null && !isFiveChange) {
            mChooseOption.setText(mOptionCodeInfo.ContractID);
            setStockInfoView();
        }
        if (mOptionCodeInfo != null && currentSubject) {
            if(msjWindow != null){
                msjWindow.initSelected();
            }
            for (int i = 0; i < mGdList.size(); i++) {
                if (mGdList.get(i).mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag))) {
                    updateGdzh(i);
                    break;
                }
            }
            if (!isFiveChange) {
                setInitPriceAndVolume();
            }
            if (!volume.isEmpty() && !isBondsReverseRepo()) {
                mEditTradeAmount.setText(volume);
            } else {
                int defaultAmount = getDefaultEditAmount();
                mEditTradeAmount.setText(String.valueOf(defaultAmount));
            }
        }
        if (mOptionData != null) {
            updatePriceView();
        }
        if (isFiveChange) {
            if (TextUtils.equals(mEditTradePrice.getText(), PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) && isXjPriceType()) {
                String price = getPriceEditContent(mMMLB);
                updateBuySellButton(price);
                mEditTradePrice.setText(price);
            }
        }else{
            if (mSellWTPriceMode != -1 && isXjPriceType()) {
                String price = getPriceEditContent(mMMLB);
                updateBuySellButton(price);
                mEditTradePrice.setText(price);
            }
        }
    }

    private void updatePriceView() {
        if (mOptionData != null) {
            mSellPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));

            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73));
            mZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
        }
    }

    private void updateWuDangView() {
        if (mFiveView != null) {
            mFiveView.updateData(mOptionData);
        }
        updataNowPrice();
    }

    private void updataNowPrice(){
        if (zxjValue == null || zdValue == null || zdfValue == null) {
            return;
        }
        if (mOptionData != null){
            String valueString = PbViewTools.getStringByFieldID(mOptionData, 5);
            zxjValue.setText(valueString);
            zxjValue.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));
            zdValue.setText(PbViewTools.getStringByFieldID(mOptionData, 32));
            zdValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mOptionData, 32));

            zdfValue.setText(PbViewTools.getStringByFieldID(mOptionData, 24));
            zdfValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mOptionData, 24));
        }
    }

    /**
     * Writes both figures through a coalescing task (id 1000, 200 ms) that replaces any pending
     * one; the array is read when the task runs.
     */
    public void updateKMSLView(int[] kmslamount) {
        if (!mIsViewReady) {
            return;
        }
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1000, () -> {
            String buyNum = String.valueOf(kmslamount[0]);
            mTvMaxBuy.setText(buyNum + "股");
            String sellNum = String.valueOf(kmslamount[1]);
            mTvMaxSell.setText(sellNum + "股");
        }, 200));
    }

    /**
     * Shows the held quantity and ignores any exception raised while reading it.
     */
    private void updateMaxSell() {
        if (mOptionCodeInfo == null || mOptionData == null) {
            return;
        }
        try {
            int max_num = getMaxSell();
            mTvMaxSell.setText(max_num + "股");
        } catch (Exception e) {
        }
    }

    /**
     * Takes a new snapshot when the copy is empty, then finds the row whose converted market and
     * code, compared case-insensitively, match the current contract. Its "137" value is cut to an
     * int, so "1500.00" gives 1500; 0 is returned when there is no row.
     */
    private int getMaxSell() {
        if (mListData_CC != null && mListData_CC.size() == 0) {
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (mListData_CC != null) {
            JSONArray dataArray = (JSONArray) mListData_CC.get("data");
            if (dataArray == null) {
                return 0;
            }

            JSONObject cc_data = null;
            if (mOptionCodeInfo != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject cc_item = (JSONObject) dataArray.get(i);
                    String contractID = cc_item.getAsString("63");
                    String tradeMarket = cc_item.getAsString("54");
                    int hqMarketID = PbViewTools.getHQMarketFromTradeMarket(tradeMarket);
                    if (mOptionCodeInfo.MarketID == hqMarketID && mOptionCodeInfo.ContractID.equalsIgnoreCase(contractID)) {
                        cc_data = cc_item;
                        break;
                    }
                }
            }
            if (cc_data == null) {
                return 0;
            }
            int orderNum = (int)PbSTD.StringToDouble(cc_data.getAsString("137"));

            return orderNum;
        }
        return 0;
    }

    //资金显示
    private void updateZJView() {
        // Picks the funds figure by trade type: the "93" value for types 0 and 2, "111" for 1 and
        // 4, the credit row's "671" for 5, and no line for 3. The colour span covers only the
        // prefix, 4, 5 or 2 characters; for example "可用资金" spans 0 to 4. Values are rounded to 2
        // places.
        if (mMoney == null || !mIsViewReady) return;
        if (mIsBuyOrSellView) {//委买
            if (mCurrentRZRQBuyType == 0) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("93");
                    SpannableString text1 = new SpannableString("可用资金" + PbViewTools.round(avail1, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQBuyType == 1) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String availBj = ((JSONObject) data.get(0)).getAsString("111");
                    SpannableString text1 = new SpannableString("可用保证金" + PbViewTools.round(availBj, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQBuyType == 2) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("93");
                    SpannableString text1 = new SpannableString("可用资金" + PbViewTools.round(avail1, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            }
        } else {//委卖
            if (mCurrentRZRQSellType == 3) {
                moneyView.setVisibility(View.GONE);
            } else if (mCurrentRZRQSellType == 4) {
                moneyView.setVisibility(View.VISIBLE);
                JSONArray data = (JSONArray) mMoney.get("data");
                if (data != null && data.size() > 0) {
                    String avail1 = ((JSONObject) data.get(0)).getAsString("111");
                    SpannableString text1 = new SpannableString("可用保证金" + PbViewTools.round(avail1, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            } else if (mCurrentRZRQSellType == 5) {
                moneyView.setVisibility(View.VISIBLE);
                if (xyObject != null) {
                    String availBj = xyObject.getAsString("671");
                    SpannableString text1 = new SpannableString("需还" + PbViewTools.round(availBj, 2) + "元");
                    text1.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_2")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mKyMoney.setText(text1);
                } else {
                    mKyMoney.setText("--");
                }
            }
        }
    }

    //修改标的券的占用天数
    private void updateBondsOccupancyDay(int occupancyDayValue){
        // Writes the days only while the label is visible.
        if(occupancyDayTv != null){
            if(occupancyDayTv.getVisibility() == View.VISIBLE){
                occupancyDayTv.setText(String.valueOf(occupancyDayValue));
            }
        }
    }

    /**
     * 处理传过来的小数点格式
     * @param money
     * @return
     */
    private String getNeedStr(String money) {
        // Cuts to two decimals without rounding: "12.3456" gives "12.34", while "12.3" and text
        // without a point are returned unchanged, as are null and "".
        if (money != null && !money.isEmpty()) {
            int strLenght = money.length();
            int dotIndex = money.indexOf(".");
            if (dotIndex != -1) {
                if (strLenght - dotIndex > 2) {
                    dotIndex = dotIndex + 3;
                    money = money.substring(0, dotIndex);
                }
            }
        }
        return money;
    }

    public void requestHoldStock(String mCode, String mSymbol) {
        // Both arguments are ignored; the reply is matched against slot 2.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }


    //更新可撤栏
    private void updateKC() {
        if (mKCView != null) {
            mKCView.updateData();
        }
    }

    //修改可撤单申请单数
    private void updateKcNumber(int kcNumber) {
        if (tabLayout != null) {
            // Rewrites the second tab's title with the current count.
            tabLayout.updateTittle(1, 2, "可撤(" + kcNumber + ")");
        }
    }

    //获取可撤单数据个数
    private int getKCDatas() {
        // Number of cancellable orders in the trade data, 0 when the list is missing.
        JSONArray drwtDataCD = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (drwtDataCD == null) {
            return 0;
        } else {
            return drwtDataCD.size();
        }
    }

    /**
     * 查询当日委托
     */
    public void requestDRWT() {
        // The 6019 reply refreshes the cancellable count and then asks for funds, holdings and
        // credit info.
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    ///点击刷新
    public void selfUpdate() {
        requestDRWT();
        showProgress();
    }

    /**
     * 一键全撤操作
     */
    public void allCDClick() {
        // Cancels every cancellable order, after one confirmation dialog when Is_XDCD_Set_RZ is
        // on. The per-order calls skip their own dialogs, the progress dialog and slot 12, so only
        // the 6022 replies report back.
        final JSONArray drwtDataCD = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if(drwtDataCD == null || drwtDataCD.size() == 0){return;}
        boolean xdcdSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
        if (xdcdSet) {
            new PbRzDialog(getActivity()).builder().setTitle("撤单确认").setSimpleTip("您确认撤销这" + drwtDataCD.size() + "笔委托吗?").setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            for (int i = 0; i < drwtDataCD.size(); i++) {
                                JSONObject tmp = (JSONObject) drwtDataCD.get(i);
                                if(tmp != null){
                                    proc_MSG_ADAPTER_KC_CD_CLICK(tmp,true);
                                }
                            }
                        }
                    }).setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            for (int i = 0; i < drwtDataCD.size(); i++) {
                JSONObject tmp = (JSONObject) drwtDataCD.get(i);
                if(tmp != null){
                    proc_MSG_ADAPTER_KC_CD_CLICK(tmp,true);
                }
            }
        }
    }

    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
        }
    }

    //加载价格限制数据
    public void updatePriceAstrict(){
        // Reads the PriceCage entry under key "market_groupOffset". A two-part value "98,102" sets
        // priceDown 98 and priceUP 102. The label shows the latest price × the side's percentage ÷
        // 100, so a price of 10.00 gives 10.20 on the buy side. A missing entry shows "--"; a zero
        // offset leaves the label unchanged.
        if (mOptionData == null) return;
        PbIniFile iniFile = new PbIniFile();
        String tmpStr = "";
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbPriceCage.ini");
        iniFile.setFilePathAndName(PbGlobalData.getInstance().getContext(),filePath);
        if(mOptionData.GroupOffset>0 && mOptionData.MarketID>0){
            tmpStr = (int) mOptionData.MarketID+"_"+(int) mOptionData.GroupOffset;
        }
        String[] zhArr = null;
        if(!TextUtils.isEmpty(tmpStr)){
            String cageStr = iniFile.ReadString("PriceCage",tmpStr,"");
            if(!TextUtils.isEmpty(cageStr)){
                if(cageStr.indexOf(",") != -1){
                    zhArr = cageStr.split(",");
                }else{
                    zhArr = new String[]{};
                }
                if(zhArr != null && zhArr.length == 2){
                    priceUP = zhArr[1];
                    priceDown = zhArr[0];
                    String ZTJJStr = getBtnPrice(mOptionData, 5);
                    if(mIsBuyOrSellView){
                        String tmp = PbViewTools.multiply(ZTJJStr,priceUP,-1,false);
                        rePriceValue.setText(PbViewTools.divide(tmp,"100",2,true));
                    }else{
                        String tmp = PbViewTools.multiply(ZTJJStr,priceDown,-1,false);
                        rePriceValue.setText(PbViewTools.divide(tmp,"100",2,true));
                    }
                }
            }else {
                rePriceValue.setText("--");
            }
        }
    }

    //请求资金
    private void requestZJ() {
        // Reply comes back as 6012.
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
    }

    //请求信用账户信息
    private void request7105() {
        // Reply comes back as 7105.
        PbJYDataManager.getInstance().Request_RZRQXY(mOwner, mReceiver, -1);
    }


    /**1.选中列表项(按市场+代码标记)，再次选中同一项则取消
     */
    private void proc_MSG_OPTION_CC_CHOOSE(JSONObject itemData, int position) {
        // Choosing the same holding again only clears the selection mark. Otherwise all contract
        // state is cleared first so that updateCodeInfo always treats the row as a new contract;
        // then inputs are reset with the default amount, quotes are subscribed, the price cage is
        // reloaded and the collateral check is requested.
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("63");
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "1")) {
            mSelectedTag = "";
            mSelectedType = "";
        } else {
            mSelectedType = "1";
            mSelectedTag = market_trade + code_trade;
            mOptionCodeInfo = null;
            mOptionData = null;
            //处理KMSL数据
            initKMSLAmount();
            //处理5档显示
            clearFivePriceView();
            //处理分时图形
            clearTrendView();

            //获取当前选择的合约信息
            int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.MarketID = (short) hqMarket;
            codeInfo.ContractID = code_trade;
            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            //更新合约信息
            updateCodeInfo();

            //请求行情数据
            updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
            requestHQPushData(codeInfo, null);
            //更新价格限制
            updatePriceAstrict();
            PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
        }
    }

    /**2.选中可撤列表项(按委托编号标记)，再次选中同一项则取消
     */
    private void proc_MSG_OPTION_KC_CHOOSE(JSONObject itemData, int position) {
        // Same flow as holdings, but the row is marked by its order number from "65".
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("63");
        String orderId = itemData.getAsString("65");
        if (TextUtils.equals(mSelectedTag, orderId) && TextUtils.equals(mSelectedType, "2")) {
            mSelectedTag = "";
            mSelectedType = "";
        } else {
            mSelectedType = "2";
            mSelectedTag = orderId;
            mOptionCodeInfo = null;
            mOptionData = null;
            //处理KMSL数据
            initKMSLAmount();

            //处理5档显示
            clearFivePriceView();
            //处理分时图形
            clearTrendView();

            //获取当前选择的合约信息
            int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
            PbCodeInfo codeInfo = new PbCodeInfo();
            codeInfo.MarketID = (short) hqMarket;
            codeInfo.ContractID = code_trade;
            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            //更新合约信息
            updateCodeInfo();
            //请求行情数据
            updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
            requestHQPushData(codeInfo, null);
            //更新价格限制
            updatePriceAstrict();
            PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
        }
    }

    /**3.当前选中的是自选股
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int position) {
        //获取当前数据
        if(mZqSelfList != null && mZqSelfList.size() > 0){
            // The index comes from message arg1; an index past the end, or the entry already
            // chosen, is ignored. The collateral check afterwards reads the new quote record.
            if(position > mZqSelfList.size()-1){return;}
            final PbCodeInfo itemData =  mZqSelfList.get(position);
            if (TextUtils.equals(mSelectedTag, (int) itemData.MarketID + itemData.ContractID) && TextUtils.equals(mSelectedType, "3")) {
                return;
            } else {
                mSelectedType = "3";
                mSelectedTag = (int) itemData.MarketID + itemData.ContractID;
                mOptionCodeInfo = null;
                mOptionData = null;
                //处理KMSL数据
                initKMSLAmount();
                //处理5档显示
                clearFivePriceView();
                //处理分时图形
                clearTrendView();

                //设置当前选择的合约
                PbGlobalData.getInstance().setCurrentOption(itemData);
                //更新合约信息
                updateCodeInfo();
                //请求行情数据
                updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
                requestHQPushData(itemData, null);
                //更新价格限制
                updatePriceAstrict();

                String market_trade = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupFlag);
                PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,mOptionData.ContractID);
            }
        }
    }

    /**4.当前选中的是搜索结果
     */
    private void proc_MSG_OPTION_SEARCH_CHOOSE(PbCodeInfo optionCodeInfo) {
        // Search results always reset and reload, then clear any holdings or cancellable
        // highlight; the trend is also requested when the trend tab was the last one chosen.
        mOptionCodeInfo = null;
        mOptionData = null;

        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        PbGlobalData.getInstance().setCurrentOption(optionCodeInfo);

        //更新合约信息
        updateCodeInfo();

        //初始化数据请求
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(optionCodeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        updateSelectedItemView(-1);

        // This reads the chosen contract's info set by the calls above, so it does not need a
        // quote record.
        String market_trade = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,mOptionCodeInfo.ContractID);

        //请求分时线
        if(3 == mViewSwitcherIndex){
            requestTrendLine();
        }
    }

    /*********************************************处理可撤操作*****************************************************/
    private void proc_MSG_ADAPTER_KC_CD_CLICK(JSONObject Sender, boolean allCD) {
        // Reads the order fields and formats the price with the name table's decimals when the
        // item is known. The name falls back to the row's "64" text.
        if (null == Sender) {
            return;
        }

        final String market_trade = Sender.getAsString("54");
        final String code_trade = Sender.getAsString("63");
        String price = Sender.getAsString("129");
        final String mWTBH = Sender.getAsString("65");
        final String mWTSHJ = Sender.getAsString("160");
        final String mGDZH = Sender.getAsString("52");
        final String mXWH = Sender.getAsString("161");
        final String mXDXW = Sender.getAsString("162");
        String mBSTZ = Sender.getAsString("157");

        PbNameTableItem nameItem = PbTradeData.getNameTableItemFromTradeMarket(market_trade, code_trade);
        if (null == nameItem) {
            nameItem = new PbNameTableItem();
        }else{
            double priceValue = PbSTD.StringToValue(price);
            price = PbViewTools.getStringByFloatPrice(priceValue, 0, nameItem.PriceDecimal);
        }
        String name=nameItem.ContractName;
        if(TextUtils.isEmpty(name))
            name = Sender.getAsString("64");

        String keyiCJ = Sender.getAsString("130");
        String yiCJ = Sender.getAsString("113");
        // The quantity to cancel is dCJ = keyiCJ − yiCJ, with blanks counted as 0; for example 500
        // and 200 give "300".
        String dCJ = String.valueOf((keyiCJ != null ? (int) PbSTD.StringToValue((keyiCJ.length() == 0 ? "0" : keyiCJ)) : 0)
                - (yiCJ != null ? (int) PbSTD.StringToValue((yiCJ.length() == 0 ? "0" : yiCJ)) : 0));
        if(!PbViewTools.isNumeric(dCJ)){
            dCJ = "--";
        }

        //撤单
        if (allCD) {//批量撤单
            // Cancel-all sends without a dialog, progress or a stored request number.
            PbJYDataManager.getInstance().Request_WTCD(
                    -1,
                    mOwner,
                    mReceiver,
                    mWTBH,      //委托编号
                    mWTSHJ,
                    mGDZH,      //股东账号
                    market_trade,
                    code_trade,
                    mXWH,       //席位号
                    mXDXW,
                    null);

        }else{
            // Single cancel: a confirmation dialog when Is_XDCD_Set_RZ is on, otherwise an
            // immediate send. Either way the number goes to slot 12 and the progress dialog starts
            // the order timeout.
            boolean simpleSet = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            if (simpleSet) {
                new PbRzDialog(getActivity()).builder()
                        .setTitle("撤单确认")
                        .setData(getCDInfo(mWTBH, mWTSHJ, mBSTZ, name, price, dCJ))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //向服务器发请求
                                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(
                                        -1,
                                        mOwner,
                                        mReceiver,
                                        mWTBH,      //委托编号
                                        mWTSHJ,
                                        mGDZH,      //股东账号
                                        market_trade,
                                        code_trade,
                                        mXWH,
                                        mXDXW,
                                        null);

                                showProgress();
                            }
                        }).setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();//显示可撤单信息

            } else {
                //向服务器发请求
                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(
                        -1,
                        mOwner,
                        mReceiver,
                        mWTBH,      //委托编号
                        mWTSHJ,
                        mGDZH,      //股东账号
                        market_trade,
                        code_trade,
                        mXWH,
                        mXDXW,
                        null);

                showProgress();
            }
        }
    }

    /**5.选中未了结融资列表项
     */
    private void proc_MSG_OPTION_UN_RZ_CHOOSE(JSONObject itemData, int position) {
        // Unsettled rows take the code from "512" instead of "63". Choosing the same row again is
        // ignored rather than toggled.
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("512");
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "4")) {
            return;
        }
        mSelectedType = "4";
        mSelectedTag = market_trade + code_trade;
        mOptionCodeInfo = null;
        mOptionData = null;
        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        //获取当前选择的合约信息
        int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) hqMarket;
        codeInfo.ContractID = code_trade;
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        //更新合约信息
        updateCodeInfo();
        //请求行情数据
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(codeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
    }

    /**6.选中未了结融券列表项
     */
    private void proc_MSG_OPTION_UN_RQ_CHOOSE(JSONObject itemData, int position) {
        if (itemData == null) return;
        String market_trade = itemData.getAsString("54");
        String code_trade = itemData.getAsString("512");
        if (TextUtils.equals(mSelectedTag, market_trade + code_trade) && TextUtils.equals(mSelectedType, "5")) {
            return;
        }
        mSelectedType = "5";
        mSelectedTag = market_trade + code_trade;
        mOptionCodeInfo = null;
        mOptionData = null;
        //处理KMSL数据
        initKMSLAmount();
        //处理5档显示
        clearFivePriceView();
        //处理分时图形
        clearTrendView();

        //获取当前选择的合约信息
        int hqMarket = PbViewTools.getHQMarketFromTradeMarket(market_trade);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) hqMarket;
        codeInfo.ContractID = code_trade;
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        //更新合约信息
        updateCodeInfo();
        //请求行情数据
        updateTradeOrderOptionData(PbSTD.IntToString(getDefaultEditAmount()));
        requestHQPushData(codeInfo, null);
        //更新价格限制
        updatePriceAstrict();
        PbJYDataManager.getInstance().Request_RZDBZQ(mOwner,mReceiver,-1,market_trade,code_trade);
    }

    /**
     * Clears both quantity figures and shows "--" until the next quantity reply.
     */
    private void initKMSLAmount() {
        if (mKMSL != null) {
            mKMSL[0] = 0;
            mKMSL[1] = 0;
        }
        mTvMaxBuy.setText("--");
        mTvMaxSell.setText("--");
    }

    private void clearFivePriceView() {

        if (mFiveView != null) {
            mFiveView.clearView();
        }

    }

    private void clearTrendView() {
        // The shared list is cleared in place, so the trend view sees the change on its next
        // redraw.
        mTrendDataArray.clear();
        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }
    }

    /**
     * 更新合约数据并刷新行情界面
     *
     * @param code 合约代码
     */
    public void updateTradeOrderOptionData(String code) {
        // The argument is the amount text, not a contract code: callers pass the default amount,
        // and updateHQView puts it in the amount box for the new selection.
        updateOptionData(false);

        updateHQView(code, true, false);
    }

    /**
     * Money mode shows the amount-to-shares row and hides the step buttons, then converts the
     * current sum; share mode shows the position buttons and the step buttons.
     */
    public void updatePriceType() {
        if (amountType == 1) {
            mNumberPriceTv.setText("金额");
            //金额
            seekbarView.setVisibility(View.GONE);
            cwView.setVisibility(View.GONE);
            jeView.setVisibility(View.VISIBLE);
            mReduceAmount.setVisibility(View.GONE);
            mAddAmount.setVisibility(View.GONE);
            updateAmountFromMoneny();
            mEditTradeAmount.setHint("金额");
        } else {
            //数量
            mNumberPriceTv.setText("数量");
            seekbarView.setVisibility(View.GONE);
            jeView.setVisibility(View.GONE);
            cwView.setVisibility(View.VISIBLE);
            mReduceAmount.setVisibility(View.VISIBLE);
            mAddAmount.setVisibility(View.VISIBLE);
            mEditTradeAmount.setHint("数量");

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id: clear, quote detail, the two type sheets, the position
        // buttons, the four step buttons and the order button.
        int id = view.getId();
        //清除合约信息
        if (id == R.id.zq_option_clear) {
            resetAll();
        } else if (id == R.id.pb_jy_rz_hq_detail_tv) {//合约详情
            // Stops here when the registration page must be shown first.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                return;
            }
            if (mOptionCodeInfo != null && !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
                if (item != null) {
                    Intent Intent = new Intent();
                    Intent.putExtra("market", item.MarketID);
                    Intent.putExtra("code", item.ContractID);
                    Intent.putExtra("groupflag", item.GroupFlag);

                    Intent.putExtra("hideflag", "1");
                    Intent.putExtra("langflag", "1");

                    PbUICommand command = new PbUICommand(801001, mActivity, Intent, false);
                    PbUIManager.getInstance().execUICommand(command);

                }
            }
        } else if (id == R.id.pb_jy_rz_price_type_re) {
            String code = getTradeMarketCode();
            // The sheet is created once, with market 1020 when there is no quote yet, and is
            // pointed at the current market before each showing.
            if (msjWindow == null) {
                short marketId = (short) 0;
                if (mOptionData != null) {
                    marketId = mOptionData.MarketID;
                } else {
                    marketId = 1020;
                }
                msjWindow = new PbRzPriceTypeBottomDialog(mActivity, marketId, mHandler);
            }
            String price = mEditTradePrice.getText().toString();
            if (mOptionData != null) {
                msjWindow.resetMarket(mOptionData.MarketID);
            } else {
                msjWindow.resetMarket((short) 0);
            }

            msjWindow.showDialog();
        } else if (id == R.id.pb_jy_rz_number_price_re) {

            if (amountTypeDialog == null) {
                amountTypeDialog = new PbRzAmountTypeBottomDialog(mActivity, mHandler);
            }

            amountTypeDialog.setCurrentSelected(amountType);
            amountTypeDialog.showDialog();

        } else if (id == R.id.pb_jy_rz_cw_bt1) {
            //              0/1/2/3
            updateAmountFromCW(0);
        } else if (id == R.id.pb_jy_rz_cw_bt2) {
            updateAmountFromCW(1);
        } else if (id == R.id.pb_jy_rz_cw_bt3) {
            updateAmountFromCW(2);
        } else if (id == R.id.pb_jy_rz_cw_bt4) {
            updateAmountFromCW(3);
        } else if (id == R.id.pb_jy_rz_price_reduce_layout) {// 价格减
            if (mOptionData == null) {
                return;
            }
            // Price minus in limit mode: a preset mode with an empty box shows a toast and stops;
            // otherwise the price moves down one step and becomes a typed limit. With a protection
            // price an empty box starts from the latest price.
            if (isXjPriceType()) {
                String price = "";
                if (mSellWTPriceMode != -1) {
                    price = mEditTradePrice.getText().toString();
                    if (price.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    price = mEditTradePrice.getText().toString();
                }
                mSellWTPriceMode = -1;
                price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                mEditTradePrice.setText(price);
                updateBuySellButton(mEditTradePrice.getText().toString());
                setChaoYiBtn(-1);
                initKMSLAmount();
                startRequestKMSLTimer(100);
                if (isAmountType()) {
                    int amount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(amount, mEditTradeAmount);

                } else {
                    updateAmountFromMoneny();
                }

            } else {
                if (bNeedBHXJ) {
                    String price = mEditTradePrice.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
                    }
                    price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                    mEditTradePrice.setText(price);
                    initKMSLAmount();
                    startRequestKMSLTimer(100);

                }
            }
        } else if (id == R.id.pb_jy_rz_price_add_layout) {// 价格加
            if (mOptionData == null) {
                return;
            }
            // Price plus mirrors price minus, moving the price up one step.
            if (isXjPriceType()) {
                String price = "";

                if (mSellWTPriceMode != -1) {
                    price = mEditTradePrice.getText().toString();
                    if (price.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    price = mEditTradePrice.getText().toString();
                }
                mSellWTPriceMode = -1;
                price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                mEditTradePrice.setText(price);
                updateBuySellButton(mEditTradePrice.getText().toString());
                setChaoYiBtn(-1);
                initKMSLAmount();
                startRequestKMSLTimer(100);
                if (isAmountType()) {
                    int amount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(amount, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            } else{
                if (bNeedBHXJ) {
                    String price = mEditTradePrice.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
                    }
                    price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                    mEditTradePrice.setText(price);
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
            }
        } else if (id == R.id.pb_jy_rz_amount_reduce_layout) {// 数量/金额 减
            if (mOptionData == null) {
                return;
            }
            // The amount is read as an int, or as a decimal cut to an int. Results below zero
            // become 0; for example 150 − 100 gives 50, and 50 − 100 gives 0.
            String amount = mEditTradeAmount.getText().toString();
            int changeNum = 0;
            if (amount.length() > 0) {

                int num = 0;
                try {
                    num = Integer.parseInt(amount);
                } catch (Exception e) {
                    double temp = Double.parseDouble(amount);
                    num = (int) temp;
                }
                if (num < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }
                changeNum = num - mAmountChangeNum;
                if (changeNum < 0) {
                    changeNum = 0;
                }
                mEditTradeAmount.setText(changeNum + "");
            } else {
                changeNum = (0 - mAmountChangeNum);
                if (changeNum < 0) {
                    changeNum = 0;
                }
                mEditTradeAmount.setText(changeNum + "");
            }
            int numNum = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
            startEstimateMoneyPopTimer(numNum, mEditTradeAmount);
        } else if (id == R.id.pb_jy_rz_amount_add_layout) {// 数量/金额 加
            if (mOptionData == null) {
                return;
            }
            // For example 200 + 100 gives 300; an empty box gives one step.
            String amount = mEditTradeAmount.getText().toString();
            int changeNum = 0;
            if (amount.length() > 0) {

                int num = 0;
                try {
                    num = Integer.parseInt(amount);
                } catch (Exception e) {
                    double temp = Double.parseDouble(amount);
                    num = (int) temp;
                }
                changeNum = num + mAmountChangeNum;
                mEditTradeAmount.setText(changeNum + "");
            } else {
                changeNum = +mAmountChangeNum;
                mEditTradeAmount.setText(changeNum + "");
            }

            int numNum = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
            startEstimateMoneyPopTimer(numNum, mEditTradeAmount);
        } else if (id == R.id.btn_jy_zq_buy_sell_ll) {// 买入/卖出
            // On the buy side, margin type 0 and non-margin accounts first run the pre-order check
            // through requestStInfo, whose reply leads to requestWTClick(0); the other buy types
            // go straight on. The sell side goes straight to requestWTClick(1).
            if (mIsBuyOrSellView) {

                if (isRZRQAccount()) {
                    if (mCurrentRZRQBuyType == 0) {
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
    }

    public String getTradeMarketCode() {
        // Returns null when there is no quote.
        if (mOptionData != null) {
            return PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        return null;
    }


    /**
     * Clears the contract, the handover and all inputs, restores the 0.01 step, drops the
     * price-type sheet and reloads the default price mode and amount.
     */
    private void resetAll() {
        //清除所有条件
        mOptionCodeInfo = null;
        mOptionData = null;
        isbondsBackReverse = false;
        PbGlobalData.getInstance().setCurrentOption(null);
        mZqGdzhText.setText("");
        mChooseOption.setText("");
        mStockName.setText("");

        mMinPriceStep = 0.01f;
        mPriceDotLen = 2;

        //重置最小步长显示
        mMinUnitReduce.setText("0.01");
        mMinUnitAdd.setText("0.01");

        // 价格选择框不保留上一次选项，下次使用时重新创建
        msjWindow = null;

        setInitPriceAndVolume();
        stopRequestKMSLTimer();
        //清除最大可开额
        initKMSLAmount();
        // 清除五档数据
        clearFivePriceView();
        // 清除分时图数据
        clearTrendView();
        mPriceTextview.setText("--");
        mEditTradePrice.setText("");
        mEditTradeAmount.setText("");
        zslTittle.setVisibility(View.INVISIBLE);
    }


    /**
     * Checks that there is a price and an amount, the amount coming from the box or, in money
     * mode, from the converted share count. It then sets mMMLB and mKPBZ from the account kind and
     * trade type, and builds the display price. Purchases first show any note configured for the
     * contract in the signing list.
     */
    protected void requestWTClick(int weituoNum) {
        if (mOptionData == null) {
            return;
        }
        String price = mEditTradePrice.getText().toString();

        // In market mode with a protection price the prompt asks for the protection price.
        if (TextUtils.isEmpty(price)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg(!isXjPriceType() && bNeedBHXJ ? "请输入保护限价" : "请输入价格")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        String number;

        if (isAmountType()) {
            number = mEditTradeAmount.getText().toString();
        } else {
            number = jeNumber.getText().toString();
        }
        if (TextUtils.isEmpty(number)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入数量")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        String wtString = "确认卖出";
        if (isRZRQAccount()) {
            // Margin account codes: type 0 'g'/'0', 1 'a'/'0', 2 'c'/'0', 3 'h'/'1', 4 'b'/'0', 5
            // 'd'/'1'. Other accounts use '0'/'0' to buy and '1'/'1' to sell.
            if (weituoNum == 0 && mCurrentRZRQBuyType == 0) {
                // 买入
                mMMLB = 'g';
                mKPBZ = '0';
                wtString = "确认买入";
            } else if (weituoNum == 1 && mCurrentRZRQSellType == 3) {
                // 卖出
                mMMLB = 'h';
                mKPBZ = '1';
                wtString = "确认卖出";
            } else if (weituoNum == 0 && mCurrentRZRQBuyType == 1) {
                mMMLB = 'a';
                mKPBZ = '0';
                wtString = "确认融资买入";

            } else if (weituoNum == 0 && mCurrentRZRQBuyType == 2) {
                mMMLB = 'c';
                mKPBZ = '0';
                wtString = "确认买券还券";

            } else if (weituoNum == 1 && mCurrentRZRQSellType == 4) {
                mMMLB = 'b';
                mKPBZ = '0';
                wtString = "确认融券卖出";

            } else if (weituoNum == 1 && mCurrentRZRQSellType == 5) {
                mMMLB = 'd';
                mKPBZ = '1';
                wtString = "确认卖券还款";
            } else {
                wtString = "";
            }


        } else {


            if (weituoNum == 0) {

                mMMLB = '0';
                mKPBZ = '0';
                wtString = "确认买入";

            } else if (weituoNum == 1) {
                mMMLB = '1';
                mKPBZ = '1';
            } else {
                wtString = "";
            }
        }

        // Market modes take the price text from getPriceEditContent, using the trade code chosen
        // just above.
        if (!isXjPriceType()) {
            price = getPriceEditContent(mMMLB);
        }

        mWTPrice = price;

        // 按委托价格类型替换显示的价格
        if (mSellWTPriceMode == 20) {
            price = "最优五档即时成交剩余撤销";
            mWTPrice = "最优五档即时成交剩余撤销";
        } else if (mSellWTPriceMode == 21) {
            price = "最优五档即时成交剩余转限价";
            mWTPrice = "最优五档即时成交剩余转限价";
        } else if (mSellWTPriceMode == 15) {
            price = "对手方最优";
            mWTPrice = "对手方最优";
        } else if (mSellWTPriceMode == 16) {
            price = "本方最优";
            mWTPrice = "本方最优";
        } else if (mSellWTPriceMode == 17) {
            price = "即时成交剩余撤销";
            mWTPrice = "即时成交剩余撤销";

        } else if (mSellWTPriceMode == 18) {
            price = "最优五档即时成交剩余撤销";
            mWTPrice = "最优五档即时成交剩余撤销";

        } else if (mSellWTPriceMode == 19) {
            price = "全额成交或撤销";
            mWTPrice = "全额成交或撤销";
        } else if (mSellWTPriceMode == 30) {
            price = "对手方最优";
            mWTPrice = "对手方最优";
        } else if (mSellWTPriceMode == 31) {
            price = "本方最优";
            mWTPrice = "本方最优";
        }
        if (weituoNum == 102) {
            if (!mBDFlag) {
                float amount = PbSTD.StringToValue(number) * mDWBZJ;
                String allAmount = String.format("%.2f", amount);
            }
        }
        // The direction text passed on is 买入 or 卖出; getsetBottomTip compares it with "买入".
        if (weituoNum == 0) {
            wtString = "买入";
        } else if (weituoNum == 1) {
            wtString = "卖出";
        } else {
            wtString = "";
        }
        String title = mBtnBuySell.getText().toString();
        //买入时若合约配置了提示内容，先弹出提示，确认后再进入委托确认框
        if (mMMLB == '0' || mMMLB == 'g') {
            ArrayMap<String, PbStockSigningListReader.ConfigBean> ruls = PbStockSigningListReader.getInstance().getMapRuls();
            PbStockSigningListReader.ConfigBean configBean = null;
            if (ruls != null) {
                configBean = ruls.get(mOptionData.ContractID);
            }
            if (configBean != null && !TextUtils.isEmpty(configBean.msgContent)) {
                String msgContent = configBean.msgContent;
                final String confirmPrice = price;
                final String confirmWtString = wtString;
                new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(msgContent)
                        .setPositiveButton("确认", view -> showConfirmDialog(confirmPrice, number, confirmWtString, title)).show();
            } else {
                showConfirmDialog(price, number, wtString, title);
            }
        } else {
            showConfirmDialog(price, number, wtString, title);
        }
    }

    /**
     * Closes or creates mWTConfirmDialog and clears it. With Is_XDCD_Set_RZ on, a PbRzDialog lists
     * the order and confirm calls requestWT; with it off, the order is sent at once. There are
     * three variants: limit, market with protection price, and plain market.
     */
    private void showConfirmDialog(String price, String amount, String wtfx, String tradeName)
    {
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        if (isXjPriceType()) {
            //限价委托显示委托类型
            boolean isXjFlg = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            if (isXjFlg) {
                new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                        .setTopTip("请确认以下委托信息:")
                        .setBottomTip(getsetBottomTip(wtfx))
                        .setData(getXjWtOrderInfo(mOptionData.ContractName, mOptionData.ContractID, "限价委托", price, amount, tradeName))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestWT();
                            }
                        })
                        .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
            } else {
                requestWT();
            }
        } else { //市价委托
            String protectPrice = mEditTradePrice.getText().toString();
            boolean isXjFlg = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCD_Set_RZ", true);
            // A protection order without a protection price stops here with a prompt.
            if (bNeedBHXJ) {
                if (TextUtils.isEmpty(protectPrice)) {
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("提示")
                            .setMsg("请输入保护限价")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    return;
                }
                if (isXjFlg) {
                    new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                            .setTopTip("请确认以下委托信息:")
                            .setBottomTip(getsetBottomTip(wtfx))
                            .setData(getProtectWtInfo(mOptionData.ContractName, mOptionData.ContractID, price, protectPrice, amount, tradeName))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestWT();
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                } else {
                    requestWT();
                }
            } else {//普通市价单
                if (isXjFlg) {
                    new PbRzDialog(getActivity()).builder().setTitle("委托确认")
                            .setTopTip("请确认以下委托信息:")
                            .setBottomTip(getsetBottomTip(wtfx))
                            .setData(getSjWtInfo(mOptionData.ContractName, mOptionData.ContractID, protectPrice, amount, tradeName))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestWT();
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                } else {
                    requestWT();
                }
            }
        }
    }

    /**
     * Builds a tip only for limit orders. STAR-market contracts, those for which isKcs is true,
     * get the percentage-only wording; others also mention ten price ticks. For example priceUP
     * "102" is shown as "102%".
     */
    private String getsetBottomTip(String wtfx) {
        String setBottomTip = "";
        if (mOptionData != null && isXjPriceType()) {
            PbStockBaseInfoExRecord stockBaseInfoRecord = new PbStockBaseInfoExRecord();
            boolean retBase = PbHQDataManager.getInstance().getStockExBaseInfo(stockBaseInfoRecord, mOptionData.MarketID, mOptionData.ContractID);
            if (retBase) {
                boolean isKcs = PbViewTools.isKcs(stockBaseInfoRecord);
                if (isKcs) {
                    if (TextUtils.equals(wtfx, "买入"))
                        setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s，可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                    else
                        setBottomTip = String.format("连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的%s，可能成为无效申报，请注意查看委托记录。", priceDown + "%");
                } else {
                    if (TextUtils.equals(wtfx, "买入"))
                        setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s或买入基准价格以上10个最小价格变动单位（以较高为准），可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                    else
                        setBottomTip = String.format("连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的%s或卖出基准价格以下10个最小价格变动单位（以较低为准），可能成为无效申报，请注意查看委托记录。", priceDown + "%");
                }
            } else {
                if (TextUtils.equals(wtfx, "买入"))
                    setBottomTip = String.format("连续竞价期间，若您买入的股票委托价格高于买入基准价格的%s或买入基准价格以上10个最小价格变动单位（以较高为准），可能成为无效申报，请注意查看委托记录。", priceUP + "%");
                else
                    setBottomTip = String.format("连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的%s或卖出基准价格以下10个最小价格变动单位（以较低为准），可能成为无效申报，请注意查看委托记录。", priceDown + "%");
            }
        }
        return setBottomTip;
    }

    /**
     * Six rows in display order: name, code, order type, price, amount, trade type; empty when
     * there is no quote.
     */
    private List<PbRzWtInfoBean> getXjWtOrderInfo(String ContractName, String ContractID, String WeiTuoType, String WeiTuoPrice, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean wtjg = new PbRzWtInfoBean("委托价格", WeiTuoPrice, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");
        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(wtjg);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    /**
     * Same as the limit rows, with the protection price in the fourth row.
     */
    private List<PbRzWtInfoBean> getProtectWtInfo(String ContractName, String ContractID, String WeiTuoType, String ProtectPrice, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean bhxj = new PbRzWtInfoBean("保护限价", ProtectPrice, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");

        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(bhxj);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    /**
     * Five rows, with no price row.
     */
    private List<PbRzWtInfoBean> getSjWtInfo(String ContractName, String ContractID, String WeiTuoType, String WeiTuoNum, String tradeName) {
        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        if (mOptionData == null)
            return wtOrders;
        PbRzWtInfoBean hyName = new PbRzWtInfoBean("合约名称", ContractName, "", "");
        PbRzWtInfoBean hyId = new PbRzWtInfoBean("合约代码", ContractID, "", "");
        PbRzWtInfoBean wtlx = new PbRzWtInfoBean("委托方式", WeiTuoType, "", "");
        PbRzWtInfoBean wtsl = new PbRzWtInfoBean("委托数量", WeiTuoNum, "", "");
        PbRzWtInfoBean jylx = new PbRzWtInfoBean("交易类型", tradeName, "", "");

        wtOrders.add(hyName);
        wtOrders.add(hyId);
        wtOrders.add(wtlx);
        wtOrders.add(wtsl);
        wtOrders.add(jylx);
        return wtOrders;
    }

    /**
     * Rows for the cancel confirmation, in order: order number, time, status, name, price, amount
     * to cancel.
     */
    private List<PbRzWtInfoBean> getCDInfo(String cancelOrderNo, String commitTime, String wtStatus, String wtName, String wtPrice, String wtNum) {

        List<PbRzWtInfoBean> wtOrders = new ArrayList<>();
        PbRzWtInfoBean wtbh = new PbRzWtInfoBean("委托编号", cancelOrderNo, "", "");
        PbRzWtInfoBean wtsj = new PbRzWtInfoBean("委托时间", commitTime, "", "");
        PbRzWtInfoBean wtzt = new PbRzWtInfoBean("委托状态", wtStatus, "", "");
        PbRzWtInfoBean gpmc = new PbRzWtInfoBean("股票名称", wtName, "", "");
        PbRzWtInfoBean wtjg = new PbRzWtInfoBean("委托价格", wtPrice, "", "");
        PbRzWtInfoBean cdsl = new PbRzWtInfoBean("撤单数量", wtNum, "", "");

        wtOrders.add(wtbh);
        wtOrders.add(wtsj);
        wtOrders.add(wtzt);
        wtOrders.add(gpmc);
        wtOrders.add(wtjg);
        wtOrders.add(cdsl);
        return wtOrders;
    }

    /**
     * The account comes from mCurrentGdzhIndex, or is empty when out of range. Reverse-repo bonds
     * go through Request_GZWT with an integer amount and direction 'C' when mPagerId is 802101,
     * else 'D'. Other orders send the protection price when one is needed, else mWTPrice. The
     * number goes to slot 5, and the progress dialog starts the timeout.
     */
    private void requestWT() {
        String tradeMarketId = PbTradeData.GetTradeMarketFromHQMarket(
                mOptionData.MarketID, mOptionData.GroupFlag);
        String gdzh = "";
        if (mGdList != null && mCurrentGdzhIndex < mGdList.size())
        {
            gdzh = mGdList.get(mCurrentGdzhIndex).mGdzh;
        }
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetXWHFromMarket(tradeMarketId);
        int bdflag = 0;
        if (mBDFlag) {
            bdflag = 1;
        } else {
            bdflag = 0;
        }
        String wtjg = mEditTradePrice.getText().toString();
        String wtsl = "";
        if(isAmountType()){
            wtsl = mEditTradeAmount.getText().toString();
        } else {
            wtsl = jeNumber.getText().toString();
        }
        if (isbondsBackReverse) {
            int wtlb = mPagerId == 802101 ? 'C' : 'D';
            mRequestCode[5] = PbJYDataManager.getInstance().Request_GZWT(-1,
                    mOwner, mReceiver, tradeMarketId, mOptionData.ContractID, (char) wtlb,
                    getBondsBackReverseWTSL(), mWTPrice, gdzh, xwh, '0');
        } else {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner,
                    mReceiver, tradeMarketId, mOptionData.ContractID, mMMLB, mKPBZ,
                    wtsl, bNeedBHXJ ? wtjg : mWTPrice, gdzh, xwh, bdflag, getSJType(), "1");
        }
        showProgress();
    }

    /**
     * The reply is matched against slot 19 and goes on to requestWTClick(0). With no contract the
     * order proceeds at once.
     */
    private void requestStInfo() {
        if(mOptionCodeInfo!=null){
            String tradeMarketId = PbTradeData.GetTradeMarketFromHQMarket(
                    mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
            mRequestCode[19] = PbJYDataManager.getInstance().Request_STINFO(-1,
                    mOwner, mReceiver, tradeMarketId, mOptionCodeInfo.ContractID);
        }else{
            requestWTClick(0);
        }
    }

    /**
     * 持仓点击事件
     */
    protected void requesPositiontWTClick(JSONObject entrustJson, int requestTradeId) {
        // Quick order from a holdings row at a price from the quote. Id 1 sells (trade code 'h',
        // close '1') at the sell setting's mode; ids 2 and 3 buy with 'a'/'0' using different
        // default quantities (100 and 1000). Any other id, or a price that is not numeric such as
        // "--", stops here.
        if (entrustJson == null)
            return;
        String marketID = entrustJson.getAsString("54");
        String code = entrustJson.getAsString("63");
        int market = PbViewTools.getHQMarketFromTradeMarket(marketID);

        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) market;
        codeInfo.ContractID = code;

        PbStockRecord data = new PbStockRecord(); // 合约数据
        boolean result = PbHQDataManager.getInstance().getHQData(data,
                codeInfo.MarketID, codeInfo.ContractID,0);
        if (!result)
            return;

        int sellCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Sell_Number_RZ", 100);
        int rz1BuyCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
        int rz2BuyCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);

        String wtsl = "";
        String wtjg = "";
        String wtfx = "";
        String tradeName = "";
        char mmlb = (char) 97;//买入 'a'
        char kpbz = (char) 48;//开仓 '0'
        switch (requestTradeId) {
            case 1:
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Sell", 72));
                wtsl = PbSTD.IntToString(sellCount);
                wtfx = "卖出";
                tradeName = "普通卖出";
                mmlb = (char) 104;//卖出 'h'
                kpbz = (char) 49;//平仓 '1'
                break;
            case 2:
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73));
                wtsl = PbSTD.IntToString(rz1BuyCount);
                tradeName = "融资买入";
                wtfx = "买入";
                break;
            case 3:
                wtjg = getBtnPrice(data, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73));
                wtsl = PbSTD.IntToString(rz2BuyCount);
                tradeName = "融资买入";
                wtfx = "买入";
                break;
            default:
                break;
        }
        if (!PbViewTools.isNumeric(wtjg))
            return;
        showPositionConfirmDialog(data, mmlb, kpbz, wtjg, wtsl, wtfx, tradeName);
    }

    /**
     * The gdh parameter carries the direction text passed to getsetBottomTip, and des is the trade
     * name. With Is_Position_Xd_RZ on, a confirmation dialog is shown; otherwise the order is sent
     * at once.
     */
    private void showPositionConfirmDialog(PbStockRecord stockRecord, char mmlb, char kpbz, String price, String wtsl, String gdh, String des) {
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_Position_Xd_RZ", true)) {
            new PbRzDialog(getActivity()).builder().setTitle("委托确认").setTopTip("请确认以下委托信息:")
                    .setBottomTip(getsetBottomTip(gdh))
                    .setData(getXjWtOrderInfo(stockRecord.ContractName, stockRecord.ContractID,
                            "限价委托", price, wtsl, des))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPositionWT(stockRecord, mmlb, kpbz, price, wtsl);
                        }
                    })
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
        } else {
            requestPositionWT(stockRecord, mmlb, kpbz, price, wtsl);
        }
    }

    /**
     * Uses the current account index, bdflag 0 and market code '0', and stores the number in slot
     * 5.
     */
    private void requestPositionWT(PbStockRecord stockRecord, char mmlb, char kpbz, String price, String wtsl) {
        if (stockRecord == null) {
            return;
        }
        String market = PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID, stockRecord.GroupFlag);
        String gdh = "";
        if (mGdList != null && mCurrentGdzhIndex < mGdList.size()) {
            gdh = this.mGdList.get(mCurrentGdzhIndex).mGdzh;
        }
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);
        mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, market,
                stockRecord.ContractID, mmlb, kpbz, wtsl, price, gdh, xwh, 0, '0', "1");
        showProgress();
    }

    /**
     * Field 5 gives the numeric latest price, fields 72 and 73 the formatted quote text, and any
     * other field "--".
     */
    private String getBtnPrice(final PbStockRecord stockRecord, int fieldId) {
        String price = "--";
        if (stockRecord == null) {
            return price;
        }

        switch (fieldId) {
            case 5:
                price = String.valueOf(PbViewTools.getPriceByFieldNo(5, stockRecord));
                break;
            case 72:
                price = PbViewTools.getStringByFieldID(stockRecord, 72);
                break;
            case 73:
                price = PbViewTools.getStringByFieldID(stockRecord, 73);
                break;
        }
        return price;
    }

    /**
     * 获取输入框中的委托数量
     */
    private String getBondsBackReverseWTSL() {
        // Normalises the box through an int conversion, so "0100" is sent as "100".
        int count = 0;
        String amount = mEditTradeAmount.getText().toString();
        count = PbSTD.StringToInt(amount);
        return String.valueOf(count);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pb_zq_rzrq_ptmr_radio) {
            mBtnBuySell.setText(ptmr_radio.getText());
            mCurrentRZRQBuyType = 0;
            updateTablayout(0, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rzmr_radio) {
            mBtnBuySell.setText(rzmr_radio.getText());
            mCurrentRZRQBuyType = 1;
            updateTablayout(1, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhq_radio) {
            mBtnBuySell.setText(mqhq_radio.getText());
            mCurrentRZRQBuyType = 2;
            updateTablayout(2, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_ptmc_radio) {
            mBtnBuySell.setText(ptmc_radio.getText());
            mCurrentRZRQSellType = 3;
            updateTablayout(3, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rqmc_radio) {
            mBtnBuySell.setText(rqmc_radio.getText());
            mCurrentRZRQSellType = 4;
            updateTablayout(4, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhk_radio) {
            mBtnBuySell.setText(mqhk_radio.getText());
            mCurrentRZRQSellType = 5;
            updateTablayout(5, false);
            changePriceAndVolume();
            startRequestKMSLTimer(100);
            requestZJ();
            request7105();
        }
    }

    /**
     * Reloads the price mode and then the amount for the new type.
     */
    private void changePriceAndVolume() {
        updatePriceFroView();
        updateAndVolumeFroView();
    }

    /**
     * 根据当前下单类型更新底部标签页
     */
    private void updateTablayout(int type, boolean isSmartOrder) {
        // Rebuilds the tabs for a trade type. Types 0 and 3 use the four default tabs; 1 and 5 add
        // the unsettled RZ tab; 4 adds the unsettled RQ tab; 2 puts unsettled RQ first. It selects
        // index 1 when isSmartOrder is true, else 0, and rewrites the count because the labels
        // reset it to 0.
        if (tabLayout == null) {
            return;
        }
        ArrayList<String> tab = new ArrayList<>();
        ArrayList<Object> content = new ArrayList<>();
        int defaultSelectItem = 1;
        switch (type) {
            case 0:
            case 3:
                tab.add("持仓");
                tab.add("可撤(0)");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(3);
                content.add(4);
                break;
            case 1:
            case 5:
                tab.add("持仓");
                tab.add("可撤(0)");
                tab.add("未了结融资合约");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(7);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
            case 2:
                tab.add("未了结融券合约");
                tab.add("可撤(0)");
                tab.add("走势");
                tab.add("自选");

                content.add(8);
                content.add(2);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
            case 4:
                tab.add("持仓");
                tab.add("可撤(0)");
                tab.add("未了结融券合约");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(8);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
        }

        if (tab.size() == 0 || tab.size() != content.size()) {
            return;
        }

        tabLayout.updateTab(tab, content, defaultSelectItem);
        tabLayout.getTabLayout().getTabAt(isSmartOrder ? 1 : 0).select();
        updateKcNumber(getKCDatas());
    }

    /**
     * Ignores the type that was last chosen. Views are created on first use and shown only when
     * the change comes from a tab; the cancellable list is refreshed when reused, and the trend
     * view asks for data each time it is chosen.
     */
    private void onChangeView(int newType, boolean isTabSelect) {
        switch (newType) {
            case 1:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mCCView) {
                        mCCView = new PbRzCCView(mActivity, mHandler);
                    }
                    if (isTabSelect) {
                        ChangeView(newType, mCCView);
                    }
                }
                break;

            case 2:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mKCView) {
                        mKCView = new PbRzKCView(mActivity, mHandler);
                        if(isTabSelect) {
                            ChangeView(newType, mKCView);
                        }
                    } else {
                        if(isTabSelect) {
                            ChangeView(newType, mKCView);
                        }
                        updateKC();
                    }

                }
                break;

            case 3:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mTrendLineView) {
                        mTrendLineView = new PbFFTrendFrameForTrade(getContext(), getIPTrendData());
                        mTrendLineView.setFromDetailPage(true);
                    }
                    mTrendLineView.updateData();
                    if (!mIsFromHQDetail && null != mOptionCodeInfo) {
                        if (!TextUtils.isEmpty(mOptionCodeInfo.ContractID)) {

                        }
                    }
                    mTrendLineView.setTipViewVisible(false);
                    if(isTabSelect) {
                        ChangeView(newType, mTrendLineView);
                    }
                    requestTrendLine();
                }
                break;

            case 4:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mZxView) {
                        mZxView = new PbRzSelfView(mActivity, mHandler);
                    }
                    initSelfData();
                    mZxView.updateData();
                    if (isTabSelect) {
                        ChangeView(newType, mZxView);
                    }
                }
                break;
            case 7:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == wRZView) {
                        wRZView = new PbRzUnsettledRZView(mActivity, mHandler);
                        if (isTabSelect) {
                            ChangeView(newType, wRZView);
                        }
                    } else {
                        if (isTabSelect) {
                            ChangeView(newType, wRZView);
                        }
                    }
                }
                break;
            case 8:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == wRQView) {
                        wRQView = new PbRzUnsettledRQView(mActivity, mHandler);
                        if (isTabSelect) {
                            ChangeView(newType, wRQView);
                        }
                    } else {
                        if (isTabSelect) {
                            ChangeView(newType, wRQView);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Skips when the view is already shown, and keeps mViewType in step with the flipper.
     */
    private void ChangeView(int type, View view) {
        if (type == mViewType) {
            return;
        }
        mFlipper.removeAllViews();
        mFlipper.addView(view);
        mViewType = type;
    }

    /**
     * Only -1 is handled: it clears the highlight and the selection mark for holdings or
     * cancellable rows.
     */
    private void updateSelectedItemView(int viewType) {
        if (-1 == viewType) {
            if ("1".equals(mSelectedType)) //持仓
            {
                if (null == mCCView) {
                    return;
                }
                mCCView.resetCurrentIndex();
                mSelectedTag = "";
                mSelectedType = "";
            } else if ("2".equals(mSelectedType)) //可撤
            {
                if (null == mKCView) {
                    return;
                }
                mKCView.resetCurrentIndex();
                mSelectedTag = "";
                mSelectedType = "";
            }
        }
    }

    public PbCodeInfo getPbCodeInfo() {
        return mOptionCodeInfo;
    }

    public String getSelectedTag() {
        return mSelectedTag;
    }

    public String getSelectedType() {
        return mSelectedType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setSelectedInfo(String selectedTag, String selectedType, int type) {
        // Checks the current fields, not the arguments, before overwriting them.
        if (null == mSelectedTag || null == mSelectedType) {
            return;
        }
        mSelectedTag = selectedTag;
        mSelectedType = selectedType;
        mViewType = type;
    }

    /**
     * Reloads the step after settings change.
     */
    public void changeSettingParames() {
        updateDefaultAddReduceAmountView();
    }

    public void changeAppBarView(boolean isBuyView) {
        // Cancels the pending follow-up queries; updateRadioButton posts them again after
        // switching side.
        if (mHandler != null) {
            mHandler.removeCallbacks(viewChanged);
        }
        this.mIsBuyOrSellView = isBuyView;
        // 修改进入页面切换后的背景
        updateStepBgColors();
        updateBuySellView(mIsBuyOrSellView);
        updatePriceFroView();
        updateAndVolumeFroView();
        updateRadioButton(false);
        updatePriceAstrict();
    }

    private void updateBuySellView(boolean isBuyView) {
        // Sets mMMLB to 'g' for buy or '1' for sell, so getPriceEditContent reads the matching
        // quote side until requestWTClick sets a specific code.
        if (isBuyView) {
            // 重新设置买入
            mMMLB = 'g';
            rePrice.setText("参考上限价");
            mRzRqBuyChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setVisibility(View.GONE);
            maxBuyView.setVisibility(View.VISIBLE);
            maxSellView.setVisibility(View.GONE);
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1"));
        } else {
            // 重新设置卖出
            mMMLB = '1';
            rePrice.setText("参考下限价");
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.VISIBLE);
            maxBuyView.setVisibility(View.GONE);
            maxSellView.setVisibility(View.VISIBLE);
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2"));
        }
    }

    private void updatePriceFroView() {
        // Limit mode reloads the side's default mode; a protection price is cleared; plain market
        // keeps its mode.
        if (isXjPriceType()) {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    mIsBuyOrSellView ? "DefaultOrderMode_RZ_Buy" : "DefaultOrderMode_RZ_Sell", 5);
            priceType = "0";
            setPriceEditContent(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)]);
        } else if (bNeedBHXJ) {
            mEditTradePrice.setText("");
        }
    }

    private void updateAndVolumeFroView() {
        // Share mode restores the default count; money mode clears the box and the converted
        // count.
        if (isAmountType()) {
            updateDefaultEditTradeAmountView();
        } else {
            mEditTradeAmount.setText("");
            updateAmountFromMoneny();
        }
    }

    /**
     * 根据当前下单类型更新按钮文字与标签页
     */
    private void updateRadioButton(boolean isSmart) {
        // Re-applies the stored type for the current side, rebuilds the tabs and posts the
        // follow-up queries 200 ms later.
        if (mIsBuyOrSellView) {
            if (mCurrentRZRQBuyType == 0) {
                mBtnBuySell.setText(ptmr_radio.getText());
                mCurrentRZRQBuyType = 0;
                updateTablayout(0, isSmart);
            } else if (mCurrentRZRQBuyType == 1) {
                mBtnBuySell.setText(rzmr_radio.getText());
                mCurrentRZRQBuyType = 1;
                updateTablayout(1, isSmart);
            } else if (mCurrentRZRQBuyType == 2) {
                mBtnBuySell.setText(mqhq_radio.getText());
                mCurrentRZRQBuyType = 2;
                updateTablayout(2, isSmart);
            }
        } else {
            if (mCurrentRZRQSellType == 3) {
                mBtnBuySell.setText(ptmc_radio.getText());
                mCurrentRZRQSellType = 3;
                updateTablayout(3, isSmart);
            } else if (mCurrentRZRQSellType == 4) {
                mBtnBuySell.setText(rqmc_radio.getText());
                mCurrentRZRQSellType = 4;
                updateTablayout(4, isSmart);
            } else if (mCurrentRZRQSellType == 5) {
                mBtnBuySell.setText(mqhk_radio.getText());
                mCurrentRZRQSellType = 5;
                updateTablayout(5, isSmart);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(viewChanged);
            mHandler.postDelayed(viewChanged, 200);
        }
    }

    public IPTrendData getIPTrendData(){
        // The getters read the fields each time they are called, so the trend view follows
        // contract changes without being rebuilt.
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
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }
        };
    }
    private void requestTrendLine() {
        // Keys "4" to "7" are all 0. The number goes to slot 0, and the reply arrives as function
        // 11.
        int trendType = 0;
        JSONObject trendObject = new JSONObject();
        trendObject.put("4", trendType);
        trendObject.put("5", 0);
        trendObject.put("6", 0);
        trendObject.put("7", 0);
        String trendRequestStr = trendObject.toJSONString();
        if (null != mOptionCodeInfo) {
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(mOwner,
                    mReceiver,
                    mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.ContractID,
                    trendRequestStr);
        }
    }

    // Buy-side trade fragment for margin trading. Among other things it handles price and
    // amount estimates, the preview and seek bar popups, the order-timeout progress dialog,
    // and the text watchers for the input fields.
    private long  maybeCloseWT(JSONObject jsWT,PbStockRecord stockRecord){
        long timeOut=0;
        char cMMLB;
        float wtPrice;
        float zxjg;
        float ccjj;
        char jys=0;
        String jysID=jsWT.getAsString("127");
        if(jysID!=null && jysID.length()>0){
            jys=jysID.charAt(0);
        }

        boolean bCommonTimout = false;
        boolean bSpecTimeOut = false;
        if(jys=='0'||jys==0) {
            bSpecTimeOut = true;
        }
        else {
            bCommonTimout = true;
        }
        if(bSpecTimeOut){
            float fMMLB;

            String mmlb = jsWT.getAsString("117");
            fMMLB= PbSTD.StringToValue(mmlb);
            if(fMMLB==0){
                cMMLB='1';
            }else {
                cMMLB='2';
            }

            // 委托价与最新价、成交均价比较，判断是否可能成交
            String strJG=jsWT.getAsString("129");
            float jg= PbSTD.StringToValue(strJG);

            boolean isInLowest5=false;
            wtPrice=jg;
            zxjg=PbViewTools.getPriceByFieldNo(5,stockRecord);
            ccjj=(float)stockRecord.HQRecord.currentCJAveragePrice;

            if(cMMLB=='1'){
                if(stockRecord.HQRecord.sellPrice[0]<1){
                    return  0;
                }
                float change=wtPrice-zxjg;
                float change1=wtPrice-ccjj;
                if(change>0.00009f || (change1>0.00009f&&ccjj!=0)){
                    isInLowest5=true;
                }else if((change<=0.00009f&& change>-0.00009f) || (change1<=0.00009f&& change1>-0.00009f&&ccjj!=0)){
                    if(stockRecord.HQRecord.currentCJ>0){
                        isInLowest5=true;
                    }
                }
            }else {
                if(stockRecord.HQRecord.buyPrice[0]<1){
                    return  0;
                }
                float change=zxjg-wtPrice;
                float change1=ccjj-wtPrice;
                if(change>0.00009f || (change1>0.00009f&&ccjj!=0) ){
                    isInLowest5=true;
                }else if((change<=0.00009f&& change>-0.00009f) || (change1<=0.00009f&& change1>-0.00009f&&ccjj!=0)){
                    if(stockRecord.HQRecord.currentCJ>0){
                        isInLowest5=true;
                    }
                }
            }
            if(isInLowest5){
                timeOut=1000;
            }



        }else if(bCommonTimout){
            timeOut=2000;
        }

        return timeOut;
    }

    /**
     * Cancels any earlier timer. The task stops its own timer before asking, so despite the period
     * it fires once; for example 1000 gives one request after 1 s.
     */
    private void startRequestDRWTTimer() {
        if (mTimerForRequestDRWT <= 0) return;
        stopRequestDRWTTimer();
        mTimerRequestDRWT = new Timer();
        mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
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
     * Forwards flipper touches to its only child and returns false so the flipper does not consume
     * them.
     */
    @Override

    public boolean onTouch(View v, MotionEvent event) {
        View view = mFlipper.getChildAt(0);
        if (view != null) {
            view.dispatchTouchEvent(event);
        }
        return false;
    }

    // 更新 买入卖出 按钮显示价格
    public void updateBuySellButton(String tradePrice) {
        // In limit mode "元" is appended, so "10.50" shows as "(10.50元)". A market label is shown
        // as is in parentheses, and empty text shows "--".
        if (TextUtils.isEmpty(tradePrice) || mBtnBuySell == null) {
            // 委托价格栏
            mPriceTextview.setText("--");
            return;
        }
        if (isXjPriceType()) {
            tradePrice = tradePrice + "元";
        }
        mPriceTextview.setText("(" + tradePrice + ")");
    }

    // 重新计算可买数量
    private void updateAmountFromMoneny() {
        // Money mode only. It divides the money amount by the price and rounds down to whole
        // hundreds; for example 10000 at 12.34 gives 810.37, then 810, then 800. "市价" uses the
        // latest price, and a price of 0 gives 0. The estimate for the result is shown 500 ms
        // later.
        if (isAmountType() || mEditTradePrice == null || mEditTradeAmount == null || jeNumber == null) return;
        final String amount = mEditTradeAmount.getText().toString().trim();
        // 下单使用的价格
        String tradePrice = "";
        if (isXjPriceType()){
            tradePrice = mEditTradePrice.getText().toString();
        }else{
            tradePrice = getPriceEditContent(mMMLB);
        }
        float useTradePrice = "市价".equalsIgnoreCase(tradePrice) ? PbViewTools.getFloatPriceByFieldID(mOptionData, 5) : PbSTD.StringToValue(tradePrice);
        // 按金额换算数量，取整到100
        final int shares = useTradePrice > 0 ? ((int) (PbSTD.StringToInt(amount) / useTradePrice)) / 100 * 100 : 0;
        jeNumber.setText(PbSTD.IntToString(shares));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEstimateMoneyPopTimer(shares,jeNumber);
            }
        },500);
    }

    /**
     * Splits the quantity figure and rounds down to 100 shares. For a figure of 5000, modes 0 to 2
     * give 1500, 2500 and 3500. On the sell side "all" keeps 5000 as it is, while on the buy side
     * 1234 becomes 1200. A figure of 0 sets "0".
     */
    protected void updateAmountFromCW(int mode) {

        if (!mIsBuyOrSellView) {
            if (mKMSL[1] == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            // Sell
            int sl = 0;
            switch (mode) {
                case 0: { //3/10
                    sl = mKMSL[1]*3/1000*100;
                }break;
                case 1: { // 1/2
                    sl = mKMSL[1]/200*100;
                }break;
                case 2: { //7/10
                    sl = mKMSL[1]*7/1000*100;
                }break;
                case 3: { // all 全部
                    sl = mKMSL[1];
                }break;
                default:{

                }break;
            }
            mEditTradeAmount.setText(PbSTD.IntToString(sl));
            startEstimateMoneyPopTimer(sl,mEditTradeAmount);
            return;
        }

        //Buy

        if (mKMSL[0] == 0) {
            mEditTradeAmount.setText("0");
            return;
        }
        int sl = 0;
        switch (mode) {
            case 0: { //3/10
                sl = mKMSL[0]*3/1000;
            } break;
            case 1: { // 1/2
                sl = mKMSL[0]/200;
            }break;
            case 2: { //7/10
                sl = mKMSL[0]*7/1000;
            }break;
            case 3: { // all 全部
                sl = mKMSL[0]/100;
            }break;
            default:{

            }break;
        }
        sl*=100;
        mEditTradeAmount.setText(PbSTD.IntToString(sl));
        startEstimateMoneyPopTimer(sl,mEditTradeAmount);

    }

    /**
     * Needs a contract. It removes the pending dismissal, shows the popup for the current price
     * and schedules dismissal 3 s later, so each edit restarts the three seconds.
     */
    private void startEstimateMoneyPopTimer(int amount,View showView) {
        if (mOptionCodeInfo == null) return;
        stopEstimateMoneyPopTimer();
        String tradePrice = "";
        // 下单使用的价格
        if (isXjPriceType()){
            tradePrice = mEditTradePrice.getText().toString();
        }else{
            tradePrice = getPriceEditContent(mMMLB);
        }
        float useTradePrice = "市价".equalsIgnoreCase(tradePrice) ? PbViewTools.getFloatPriceByFieldID(mOptionData, 5) : PbSTD.StringToValue(tradePrice);
        // 预估金额pop
        showPreviewMoneyPop(amount, useTradePrice,showView);
        mHandler.postDelayed(dismissEstimateMoneyRunnable, (3 * 1000));
    }

    /**
     * True in share mode.
     */
    private boolean isAmountType(){
        return amountType == 0;
    }

    private void stopEstimateMoneyPopTimer() {
        mHandler.removeCallbacks(dismissEstimateMoneyRunnable);
    }

    /**
     * Skipped while the activity lacks window focus. The layout is built once; a popup already on
     * screen is dismissed first so the following branch shows it again at the new anchor, centred
     * minus 45 dp and 65 dp above.
     */
    private void showPreviewMoneyPop(int amount,float useTradePrice,View showView) {
        if (getActivity() == null || !getActivity().hasWindowFocus()) return;
        // 关闭正在显示的预估金额pop
        if(mPreviewMoneyPop != null && mPreviewMoneyPop.isShowing()){
            mPreviewMoneyPop.dismiss();
        }
        // 首次使用时创建弹窗布局
        if(mPreMoneyLayout==null || tvPreviewMoney == null){
            mPreMoneyLayout = new LinearLayout(mActivity);
            mPreMoneyLayout.setBackground(getResources().getDrawable(R.drawable.pb_jy_rz_order_price_pop));
            mPreMoneyLayout.setGravity(Gravity.CENTER);
            mPreMoneyLayout.setPadding(0,0,0, PbDisplayUtils.dp2px(mActivity,8));
            tvPreviewMoney = new TextView(mActivity);
            tvPreviewMoney.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            tvPreviewMoney.setTextSize(12);
            tvPreviewMoney.setTextColor(Color.WHITE);
            tvPreviewMoney.setGravity(Gravity.CENTER);
            mPreMoneyLayout.addView(tvPreviewMoney);
        }
        tvPreviewMoney.setText(getEstimateString(amount,useTradePrice));

        if(mPreviewMoneyPop == null) {
            mPreviewMoneyPop = new PopupWindow(mPreMoneyLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPreviewMoneyPop.setFocusable(false);
            mPreviewMoneyPop.setOutsideTouchable(true);
            mPreviewMoneyPop.setBackgroundDrawable(new BitmapDrawable());
            mPreviewMoneyPop.showAsDropDown(showView, showView.getWidth()/2-PbViewTools.dip2px(getActivity(), 45), -PbViewTools.dip2px(getActivity(), 65));

        }else if(!mPreviewMoneyPop.isShowing()){
            mPreviewMoneyPop.showAsDropDown(showView, showView.getWidth()/2-PbViewTools.dip2px(getActivity(), 45), -PbViewTools.dip2px(getActivity(), 65));
        }
    }

    // 启动自动隐藏seekbar弹窗
    private void startSeekBarPopTimer(String value) {
        // Cancels the pending hide before showing, so the 2 s hide counts from the last change.
        stopSeekBarPopTimer();
        showSeekBarPop(value);
    }

    // 显示seekbar 显示的数字窗口
    private void showSeekBarPop(String value) {
        // If the popup is already up, only its text changes and the 2 s hide restarts; otherwise
        // it is shown below the seek bar and hides itself 2 s later.
        if (getActivity() == null || !getActivity().hasWindowFocus()) return;
        if(seekbarLayout == null || seekbarTv == null){
            seekbarLayout = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_rz_seekbar_popwindow, null);
            seekbarLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
            seekbarTv = (TextView) seekbarLayout.findViewById(R.id.pb_jy_rz_seekbar_popuwindow_tv);
        }
        if(seekbarWindow != null && seekbarWindow.isShowing()){
            seekbarTv.setText(value);
            stopSeekBarPopTimer();
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
            return;
        }

        seekbarTv.setText(value);

        if(seekbarWindow == null) {
            seekbarWindow = new PopupWindow(seekbarLayout,
                    PbViewTools.dip2px(getActivity(), 50), PbViewTools.dip2px(getActivity(), 30));
            seekbarWindow.setFocusable(false);
            seekbarWindow.setOutsideTouchable(true);
            seekbarWindow.showAsDropDown(seekBar, seekBar.getWidth() / 2 - 30, -PbViewTools.dip2px(getActivity(), 55));
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
        }else if(!seekbarWindow.isShowing()){
            seekbarWindow.showAsDropDown(seekBar, seekBar.getWidth() / 2 - 30, -PbViewTools.dip2px(getActivity(), 55));
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
        }
    }

    // 取消自动隐藏seekbar弹窗
    private void stopSeekBarPopTimer() {
        mHandler.removeCallbacks(dismissSeekBarPopRunnable);
    }

    /**
     * Both methods return the reverse-repo bond flag.
     */
    private boolean isBondsReverseRepo(){
        return isbondsBackReverse;
    }

    private boolean isFixedNumMode(){//固定份数买入模式
        return isbondsBackReverse;
    }

    /**
     * Bonds use amount × 100, other contracts amount × price, formatted with "#,###.00". For
     * example 1234.5 gives "1,234.50". 0.5 formats as ".50", so "0" is put in front to give
     * "0.50", and zero gives "0.00".
     */
    private String getEstimateString(int amount,float useTradePrice){
        double estimateValue=amount*(isBondsReverseRepo()?100:useTradePrice);
        String estimateStr="0.00";
        if(estimateValue!=0){
            estimateStr=new DecimalFormat("#,###.00").format(estimateValue);
            if(estimateValue<1){
                estimateStr="0"+estimateStr;
            }
        }

        return "预估 "+estimateStr+"元";
    }

    // 融_委托_买入_输入价格_输入框
    class ZQPriceTextWatcher implements TextWatcher {
        /**
         * Price box watcher. It keeps the cursor at the end and, when the text really changed and
         * no protection price is being typed, refreshes the estimate or the converted share count.
         */
        private EditText mPriceEditText;
        private EditText mAmountEditText;
        private String preString;

        public ZQPriceTextWatcher(EditText priceEditText, EditText amountEditText) {
            mPriceEditText = priceEditText;
            mAmountEditText = amountEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd = mPriceEditText.getText().length();
            mPriceEditText.setSelection(editEnd);
            if (editEnd > 0) {
                if (mOptionData == null) return;
                if (!mPriceEditText.getText().toString().trim().equalsIgnoreCase(preString) && !bNeedBHXJ) {
                    if (isAmountType()) {
                        String amount = mAmountEditText.getText().toString().trim();
                        int sl= PbSTD.StringToInt(amount);
                        startEstimateMoneyPopTimer(sl,mEditTradeAmount);
                    }else
                    updateAmountFromMoneny();
                }
            }
        }
    }

    // 融_委托_买入_输入数量_输入框
    class ZQAmountTextWatcher implements TextWatcher {
        /**
         * Amount box watcher. It keeps the cursor at the end and refreshes the estimate in share
         * mode or the converted share count in money mode.
         */
        private EditText mPriceEditText;
        private EditText mEditText;
        private String preString;

        public ZQAmountTextWatcher(EditText priceEditText, EditText amountEditText) {
            mPriceEditText = priceEditText;
            mEditText = amountEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd = mEditText.getText().length();
            mEditText.setSelection(editEnd);
            if (editEnd > 0) {
                if (mOptionData == null) return;
                if (isAmountType()) {
                    String amount = mEditText.getText().toString().trim();
                    String price = mPriceEditText.getText().toString().trim();
                    int sl= PbSTD.StringToInt(amount);
                    startEstimateMoneyPopTimer(sl,mEditTradeAmount);
                }else{
                    updateAmountFromMoneny();
                }
            }
        }
    }

    protected void showProgress() {
        // Clears any earlier dialog, marks the order as waiting, shows the progress dialog on the
        // current activity and starts the timeout.
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    /**
     * Cancels the timeout and drops the dialog, so the next showProgress builds one on the
     * activity then current.
     */
    protected void dissmissProgress() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Modes 5, 72 and 73 map to indexes 0, 1 and 2; any other mode gives 0.
     */
    private int getBuySellPriceModeIndex(int priceModeId){
        int index = 0;
        switch (priceModeId){
            case 5:
                index = 0;
                break;
            case 72:
                index = 1;
                break;
            case 73:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }
    /**
     * The timeout is the configured number of seconds plus a 500 ms post to the handler; for
     * example 30 gives 30.5 s. If no reply has arrived by then, the progress dialog closes and a
     * -2000 message is dispatched.
     */
    private void resetWTTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }
                            dissmissProgress();
                            if (!mIsWTBack) {
                                mHandler.dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    }, 500);

                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Sell codes are '1', 'h', 'b', 'd' and 'D'.
     */
    private boolean isTradeTypeSell(char tradeType) {
        return (tradeType == '1')
                || (tradeType == 'h')
                || (tradeType == 'b')
                || (tradeType == 'd'
                || (tradeType == 'D'));
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> success, int field) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> success, int type) {

    }

}
