package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQQJYDetailAlertDialog;
import com.galrero.pbmobile.customui.PbQQTradeClearAllDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbMyOverScrollFrame;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeDataStusBar;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOptionTradeViewPager;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollViewHelper;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeChengJiaoFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeKeCheFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeWeiTuoFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeWuDangFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeZiXuanFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeZouShiFragment;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.qqtrade.PbQQGaiJiaView;
import com.galrero.pbmobile.trade.qqtrade.PbQQNewTradeChiCangFragment;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import net.minidev.json.JSONObject;
import android.text.Editable;
import android.widget.Button;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.tools.PbViewTools;
import net.minidev.json.JSONArray;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import android.util.TypedValue;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.uimanager.data.PbTradeData;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.pbmobile.utils.PackagePbPositionDetail;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbRingUtils;
import java.math.BigDecimal;
import java.util.List;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.uimanager.data.PbTradeDataItem;
import java.util.TimerTask;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.options.fragment.PbQQTradeBaseFragment;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;

/**
 * Besides click and touch handling it takes profit-check callbacks, quote refresh requests, theme
 * changes and handler messages, and it serves the bridge interface that the child tab fragments
 * call back into. initData reads mViewPager, which initView assigns, so initView has to run first;
 * onDataAllReturn indexes mRequestCode and mKMSL, which initData allocates, so no reply may be
 * handled before initData has run.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener,
        ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge  {
    private static final int Btn_IDX_BUYCLOSE = 4;
    private static final int Btn_IDX_BUYOPEN = 1;
    private static final int Btn_IDX_SELLCLOSE = 2;
    private static final int Btn_IDX_SELLOPEN = 3;

    /**
     * Order codes passed to requestWTClick and afterButtonCheck, which switch on the same literal
     * values: 100, 104 and 107 buy to open, 102 and 108 sell to open, 101, 105 and 1010 sell to
     * close, 103 and 109 buy to close. Btn_WT_All (106) in mIndexOfOrderBtn means no button set is
     * locked. Btn_WT_Sell3Ping is 1010, not 110, so it must be matched by value exactly as
     * written.
     */
    public static final int Btn_WT_All = 106;
    public static final int Btn_WT_Buy2Open = 104;
    public static final int Btn_WT_Buy3Open = 107;
    public static final int Btn_WT_Buy3Ping = 109;
    public static final int Btn_WT_BuyClose = 103;
    public static final int Btn_WT_BuyOpen = 100;
    public static final int Btn_WT_Sell2Ping = 105;
    public static final int Btn_WT_Sell3Open = 108;
    public static final int Btn_WT_Sell3Ping = 1010;
    public static final int Btn_WT_SellClose = 101;
    public static final int Btn_WT_SellOpen = 102;
    //**导航
    public View mView;//父页面对象

    /**
     * Maximum open counts: mTvMaxBuy shows mKMSL[0] and mTvMaxSell shows mKMSL[2]. initKMSLAmount
     * resets both to "--", and the quantity replies handled in onDataAllReturn fill them again
     * through updateKKSLView.
     */
    private TextView mTvMaxSell;
    private TextView mTvMaxBuy;

    /**
     * Quote ladder views filled by updateSellOneBuyOne. The ...2 variants show the second level,
     * read from index 1 of the HQRecord price and volume arrays, and the ...Value views show the
     * matching volumes; tapping a row's parent line sends that row's displayed text to
     * onWudangPriceChosed.
     */
    private PbAutoScaleTextView mSellOnePrice;
    private PbAutoScaleTextView mSellOnePrice2;

    private PbAutoScaleTextView mBuyOnePrice;
    private PbAutoScaleTextView mBuyOnePrice2;

    /**
     * Shows the selected contract's name, or the prompt to choose one when there is none; onClick
     * opens the contract picker through UI command 802207.
     */
    private PbAutoScaleTextView mChooseOption;

    private PbAutoScaleTextView mLastNewPrice;

    private TextView mLastNewPriceValue;

    private TextView mBuyOnePriceValue;

    private TextView mBuyOnePrice2Value;

    private TextView mSellOnePriceValue;

    private TextView mSellOnePrice2Value;

    /**
     * Bound to pb_jy_qq_price_type; onClick routes its tap to pro_MSG_ALL_CLEAR_CLICK, which opens
     * the clear-position direction dialog.
     */
    private View mTv_PriceChooseView;

    /**
     * Values of mSellWTPriceMode for prices taken from the quote. For a buy, mode 0 takes the
     * sell-one price and mode 2 the buy-one price, and for a sell the reverse; mode 1 takes the
     * last price for both sides. -1 means the text in mEditTradePrice is used unchanged, and
     * larger values come from the price-type tables in PbQqSJPopWindow.
     */
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * Placeholder for a missing value; several checks below compare displayed text with the same
     * "--" literal rather than with this constant.
     */
    public static final String DEFAULT_PRICE_STR = "--";

    private ImageView mImg_NextOption;//点击左右选择圆圈
    //右选期权项视图（后一个）
    private View mBtnNextOption;

    private ImageView mImg_PreOption;
    private View mBtnPreOption;// 前一个合约

    /**
     * FOK marker; showFOK makes it visible exactly when mbFok is true and mirrors the same state
     * on the price keyboard.
     */
    private ImageView mImg_fok;
    private View mBtnSellOpen; // 卖开
    private View mBtnSellPing;// 卖平
    private TextView mTvSellOpen;
    private TextView mTvSellPing;
    private TextView mTvSellTxOpen;
    private TextView mTvSellTxPing;
    /**
     * Caption under the three-key close button. get3PingBackgroundSelector rewrites it on every
     * call, and onClick reads it back: a "双向可平" caption together with a "--" price stops the order
     * and asks the user to pick a holding first.
     */
    private TextView tv3Ping;
    private RelativeLayout mRLBuyPing;
    private RelativeLayout mRLSellOpen;
    private View mMoneyView;
    private LinearLayout moneyLine;
    private TextView mzdfText;
    private TextView mztText;

    /**
     * Tapping it starts a cancel of every cancellable order, using the size of
     * GetDRWT_CD_ORIGNAL_DATA as the count shown in the confirmation text.
     */
    private TextView qctView;//期初持
    private TextView mxjText;
    private TextView mdtText;
    private TextView statusText;
    /**
     * Closable counts for the current contract, computed from holdings by updateKPSLView; while
     * mBDFlag is set the sell-close count is always 0.
     */
    private TextView mTvMaxSellPing;
    private TextView mTvMaxBuyPing;

    private View mBottomBelowView;

    /**
     * Banner about running conditional and stop orders; setConditionAlert shows it 500 ms after
     * the query result arrives and hides it after 4000 ms or on a tap.
     */
    private View mConditionAlertViewPar;
    private TextView mConditionAlertText;
    private View mConditionAlertClose;
    private View mAddAmount;
    private View mReduceAmount;
    private View mScrollSwitchView;

    /**
     * mAddPrice holds the qq_reduceprice view and mReducePrice the qq_addprice view; onClick
     * dispatches by view id, so the id, not the field name, decides whether the price goes down or
     * up. setPriceEditContent disables both when it selects a price mode outside -1 to 2.
     */
    private View mAddPrice;
    private View mReducePrice;

    private View mBtnBuyOpen; // 买开
    private View mBtnBuyPing; // 买平
    private TextView mTvBuyOpen;
    private TextView mTvBuyPing;
    private TextView mTvBuyTxOpen;
    private TextView mTvBuyTxPing;
    private View mBtnBuy2Open; // 买2开
    //平仓
    private View mBtnSell2Ping;
    private TextView mTvBuy2Open;
    private TextView mTvSell2Ping;
    private View mBtnBuy3Open; // 买3开
    private TextView mTvBuy3Open;
    private View mBtnSell3Open; // 卖3开
    private TextView mTvSell3Open;

    /**
     * Containers for the four-, two- and three-button layouts; initView leaves exactly one visible
     * according to mShowKey, and updatePingButtonState checks their visibility to decide which
     * close buttons it touches.
     */
    View mBtn2View;
    View mBtn3View;
    View mBtn4View;

    /**
     * Price text on the three-key close button, set by updateOrderPriceBtn; "--" there means no
     * single closing direction is known yet.
     */
    private TextView mTv3Ping;
    //平
    private View mBtn3Ping;
    private TextView mFieldText1;
    private TextView mFieldAmount1;
    private TextView mFieldText2;
    private TextView mFieldAmount2;

    /**
     * Parallel pairs of title and amount views, indexed by position in m_ZJDataList. Each amount
     * view keeps its real value in its tag, so setGoldViewShow can mask it as "****" and later
     * restore it without a new money request.
     */
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;

    /**
     * Frame around mBdCheck; tapping it toggles the box only while the box is enabled. It is
     * hidden in the two-key layout and whenever the contract's OptionCP is not 0.
     */
    private View bdView;
    private CheckBox mBdCheck;

    /**
     * Show/hide toggle for the money amounts; it stays null when the trade config returns -1, and
     * updateZJView treats a null toggle as "show".
     */
    private CheckBox mCb_showGoldMsg;

    //左选期权项视图（前一个）
    public TextView mLeftOptionName;
    /**
     * Neighbour strike views: setPreAndNextOptionViews writes the names and prices, and
     * updataOptionView refreshes only the prices on each quote update.
     */
    public TextView mLeftOptionPrice;
    public TextView mRightOptionName;
    public TextView mRightOptionPrice;


    /**
     * Owner and receiver ids passed to every PbJYDataManager request from this screen; initData
     * sets both, and mPagerId, to 802201.
     */
    private int mReceiver;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Holds either a typed price or one of the price-type labels from PbQqSJPopWindow;
     * getPriceEditContent turns a label into a number using the live quote, so the field text is
     * not always the price that gets sent.
     */
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;

    //价格小键盘
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    /**
     * Created on the first touch of the quantity field and reused afterwards through
     * ResetKeyboard.
     */
    private PbQHOrderCountKeyBoard mAmountKeyboad;

    public static final String TAG = "PbQQNewTradeOrderFragment";

    public static final int VIEW_CC = 0;
    public static final int VIEW_KC = 1;
    public static final int VIEW_WD = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    /**
     * Tab titles; getFragmentByPageId maps page ids to these texts and then searches TITLES for an
     * equal title.
     */
    public static final String CC = "持仓";
    public static final String KC = "可撤";
    public static final String CJ = "成交";
    public static final String ZS = "走势";
    public static final String WD = "五档";
    public static final String ZX = "自选";
    public static final String WT = "委托";

    /**
     * Title and fragment class for each tab, in tab order, handed to mViewPager.setupWith. The
     * inner arrays are mutable: proc_MSG_KC_TITLE rewrites TITLES[1][0] in place to include the
     * count, for example 可撤(3), after which that entry no longer equals KC.
     */
    public final Object[][] TITLES = {
            {CC, PbQQNewTradeChiCangFragment.class},
            {KC, PbQQTradeKeCheFragment.class},
            {CJ, PbQQTradeChengJiaoFragment.class},
            {ZS, PbQQTradeZouShiFragment.class},
            {WD, PbQQTradeWuDangFragment.class},
            {ZX, PbQQTradeZiXuanFragment.class},
            {WT, PbQQTradeWeiTuoFragment.class}
    };

    private int mOwner;
    /**
     * The code info is also re-read from PbGlobalData in onResume and onCurrentOptionChanged,
     * while mCurrentRecord changes only where a quote is loaded with getHQData.
     */
    private PbCodeInfo mCurrentCodeinfo = null;//当前选择合约
    private PbStockRecord mCurrentRecord = null;//当前选择合约行情
    // 标的行情
    private PbStockRecord mCurrentBiaodiRecord = null;
    private TabLayout mTabLayout;//导航栏
    private PbOptionTradeViewPager mViewPager;//viewpager


	/**
	 * Price submitted by requestWT; requestWTClick and afterButtonCheck set it from
	 * getPriceEditContent(mMMLB) after mMMLB is known, because a mode price depends on the side.
	 */
	private String mWTPrice; // 委托价格
    //FOK需求
    public boolean mbFok = false;
    /**
     * Step for the quantity plus and minus buttons, read in initData from
     * DefaultOrderCount_AddNum_QQ with a default of 1.
     */
    private int mAmountChangeNum = 1;// 修改委托数量的步进值
    private int mTaskId;

    /**
     * Order-type label, either the IDS_QQ_XianzJia or the IDS_QQ_ShiJia string. requestWTClick
     * runs the price-limit check only when it equals the IDS_QQ_XianzJia text, and
     * afterButtonCheck appends (市价) to the shown price for IDS_QQ_ShiJia and (限价) otherwise.
     */
    private String mTvWtType;// 委托类型

    //合同类别
    private char clickContracType;

    /**
     * Identity of the holding row the user picked, or empty when there is none:
     * proc_MSG_OPTION_CC_CHOOSE builds it from fields "1001", "112" and "125", and isCurrentRecord
     * rebuilds the same shape from each holding's contract code plus "112" and "125" to see
     * whether the picked row still exists.
     */
    private String currentOptionTag;

    /**
     * Labels that display mMinPriceStep, formatted with the contract's price decimals by
     * refreshDWBZJ and updateMinPrice.
     */
    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;

    /**
     * Shared progress dialog for orders, cancels and the profit check; every show method first
     * calls dissmissProgress, so only one is up at a time.
     */
    private Dialog mProgress;

    /**
     * Status bar under the tabs; child fragments drive it through setNoResultHintView and
     * setProgressBar.
     */
    private PbOptionTradeDataStusBar mResultStatusView ;//请求消息StatusBar

    /**
     * BD (备兑) mode, mirrored by mBdCheck. It restricts which order buttons are enabled, is sent as
     * the BDFlag of orders and quantity queries, and changes which holdings count as closable in
     * updateKPSLView and getBuyOrSellPingNumber.
     */
    private boolean mBDFlag=false;//本地变量，保存当前是否是保底

//    第一次进入界面：最小波动价：0.0001
    private float mMinPriceStep = 0.0001f;

    /**
     * Money fields shown in the money bar, copied by initZJConfigData from the trade session's
     * shared m_ZJDataList.
     */
    private ArrayList<PbTradeZJRecord> m_ZJDataList;

    /**
     * Clickable quote rows; onClick compares the clicked id with these views to decide which
     * displayed price to copy into the field.
     */
    private View sellPriceView;
    private View buyPriceView;
    private View sell2PriceView;
    private View buy2PriceView;
    private View newPriceView;

    private PbOverScrollViewHelper mPbOverScrollViewHelper;

    /**
     * Request codes of the cancels sent by processBatchWTCD; each reply removes its code, and an
     * empty list after a removal marks the batch as answered.
     */
    ArrayList<Integer> mBatchCDRequestCode = new ArrayList<Integer>();

    /**
     * True when the arguments carried a STOCK_CODE and a positive STOCK_MARKET; reported to child
     * fragments through getIsFromHQDetail.
     */
    private  boolean mIsFromHQDetail; //是否从行情详情页进入
    /**
     * 3 when the current contract's MarketID is 1021 or 1091, otherwise 2; setPriceEditContent
     * uses 3 to look labels up in the sKjbjTypesSZ tables and 2 for the sKjbjTypesSH tables.
     */
    private int mCurrentKJBJType = 2;
    public int mViewSwitcherIndex=VIEW_CC;
    /**
     * Request codes of split orders still awaiting a reply. It is cleared before each new batch,
     * filled by batchCD on the worker thread and emptied by onDataAllReturn; an empty list after a
     * removal means every split reply is back.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    /**
     * Same role as mWTRequestCodeArray for the split orders that requestWTWithFlag sends with
     * isWtort false.
     */
    public ArrayList<Integer> mKJFSRequestCodeArray;
    public ArrayList<String> mTradeWTBHArray;
    private PbQQJYDetailAlertDialog detailAlertDialog;

	/**
	 * Order confirmation dialog; while it is showing, onResume skips reloading the selected
	 * contract so the prices being confirmed are not replaced underneath it.
	 */
	private PbAlertOrderDialog mWTConfirmDialog;/**委托确认界面**/
    private PbQQTradeClearAllDialog clearAllDialog;
    private PbQqSJPopWindow msjWindow;



    private Timer mTimerKJFS = null; // 快捷反手计时器
    private Timer mTimerMoney = null; // 隐藏金额计时器

    // 下单等待返回
    private Timer mWTtimer = null;
    /**
     * Last money response from GetMoney, read by updateZJView.
     */
    private JSONObject mMoney;

    /**
     * Options with the same StockMarket, StockCode, StrikeDateNoDay and OptionCP as the current
     * contract, in the order getOptionListTbao returns them; mCurrentOptionIndex points at the
     * current contract in this list.
     */
    private ArrayList<PbCodeInfo> mOptionCodeInfoList;//当前品种下的期权合约

    //记录期权当前下标
    private int mCurrentOptionIndex = 0;
    public static final int MSG_GOLDDATA_SHOW = 64091;
    /**
     * Neighbouring strikes. setPreNextOptionData reuses these objects when loading and sets them
     * to null when a load fails, and updataOptionView reloads them in place on each quote update.
     */
    private PbStockRecord mPreOptionData = null; //前一个期权
    private PbStockRecord mNextOptionData = null; //后一个期权
    /**
     * Which button set is locked: Btn_WT_All (106) leaves every button usable, and Btn_WT_SellOpen
     * (102) is set while BD mode is on. requestWTClick and the reverse handler keep the current
     * button states only for that BD sell-open case.
     */
    private int mIndexOfOrderBtn =Btn_WT_All;
    /**
     * Layout key "4key", "3key" or "2key", taken from QQOrderUiStyle 3, 1 or anything else; the
     * two-key layout also hides the BD frame and two count rows.
     */
    private String mShowKey = "3key";
    private char mKPBZ;//开平标志，'0'--开仓; '1'--平仓
    /**
     * It also chooses the three-key close button's colour and caption in
     * get3PingBackgroundSelector and the code order_3ping sends: '0' sends 109 and '1' sends 1010,
     * and any other value sends nothing.
     */
    private char m3KeyPingLB;//'0' 多平 '1' 空平

    /**
     * requestWTClick and afterButtonCheck set it from the button code before reading the price,
     * because getPriceEditContent picks the bid or the ask by this flag.
     */
    private char mMMLB;// 买卖类别：'0'--买入；'1'--卖出
    // 快捷反手信息
    public PbTradeLocalRecord mTradeRecord_PC;
    /**
     * Opening half of a reverse; proc_MSG_ADAPTER_KJFS_BUTTON_CLICK fills it together with
     * mTradeRecord_PC, and afterFanShouCheck hands both to PbKJFSManager.setQBFS.
     */
    public PbTradeLocalRecord mTradeRecord_KC;  // 期权快捷反手 开仓信息
    /**
     * Latest request code per slot: 5 single or unsplit clear order, 6 buy quantity query, 8 sell
     * quantity query, 10 and 11 unsplit orders from requestWTWithFlag, 12 single cancel. Replies
     * are matched by equality, so only the newest request in a slot is recognised; initData
     * allocates 20 slots.
     */
    private int[] mRequestCode;
    /**
     * Built in initView; it forwards handler messages to the pager's child fragments and to this
     * fragment, and sends the quote subscriptions.
     */
    private PbOptionRequestUtils mRequestUtils;

    /**
     * True while the three-key close direction is derived from holdings rather than from a row the
     * user picked; a pick that carries field "137" sets it false, and cancelListState and contract
     * changes set it back to true.
     */
    private boolean is3PingFromSelect = true; //平三是被手动选中

    /**
     * Current price mode: -1 for a typed or ladder price, 0 to 2 for quote-based prices, and
     * larger values for the types mapped in getSJType. setChaoYiBtn also writes this field, so
     * calling it changes the mode.
     */
    private int mSellWTPriceMode = -1;
    /**
     * True when the next contract reload should reset price and quantity to the defaults; onPause
     * clears it, and picks, contract steps and list-view selections set it.
     */
    private boolean isInitPrice = true;//是否初始化价格

    /**
     * Margin per contract: from the tradable-option list in refreshDWBZJ, or from field "7048" of
     * the sell quantity reply when the config uses counter margin. afterButtonCheck multiplies it
     * by the quantity for the sell-open confirmation.
     */
    private float mDWBZJ;// 单位保证金
    /**
     * Tick adjustment switch: when true, quote-based prices are shifted by mMinPriceStep times the
     * QQ_ADJUST_PRICE tick count. It is initialised to whether QQ_ADJUST_PRICE differs from "0",
     * and the keyboard's adjust key can turn it on.
     */
    private boolean mbIsChaoYiUse = false;

    /**
     * Slot layouts for the four-key view; mIds is one of the first two, chosen by
     * GaoJiButtonUiMode. getBtnId finds the slot holding a logical key (1 buy open, 2 sell close,
     * 3 sell open, 4 buy close) and onClick maps a slot back through mWtIndx[mIds[slot-1]-1].
     * Example with {1,3,2,4}: key 2 sits in slot 3, so the sell-close button is qq_order_3, and
     * tapping qq_order_3 gives mWtIndx[1] = 101.
     */
    private int[] mbtnId1 = {1,2,3,4};
    private int[] mbtnId2 = {1,3,2,4};
    private int[] mWtIndx =  {100,101,102,103};
    private int[] mIds = null;
    private int[] mIdxArray = new int[4];

    // 防止 等待返回消失提示后,又有数据返回时的情况
    private boolean mIsWTBack = true;
    private String mIncreQueryFlag = "2";

    /**
     * Loop guard for batchCD; set true when a batch starts and false when any split order reply
     * fails, which stops the remaining splits from being sent.
     */
    private boolean mChaiDanLoopControll = true;
    public static final int CHAIDAN_INTERVAL = 200;
    /**
     * Cancellable count last written into the tab title; -1 makes the first proc_MSG_KC_TITLE call
     * update the title.
     */
    private int kc_number = -1;
    
    /**
     * Quantity results: [0] holds the buy-open maximum and [2] the sell-open maximum, each -1 when
     * unknown or failed; [1] and [3] are only reset to 0 here.
     */
    private int[] mKMSL;
    private TextView mAddText;
    private TextView mReduceText;
    /**
     * Code of the last today's-order query sent by requestDRWT; only its reply dismisses the
     * progress dialog.
     */
    private int mDrwtRequestCode;
    
    private ArrayList<Integer> mQCRequestCode = new ArrayList<Integer>();
    private PbQQAlertDialog mPbErrorDialog;
    /**
     * Shared alert for confirmations and tips; each use dismisses or clears it first so old
     * buttons and messages do not carry over to the next use.
     */
    private PbQQAlertDialog mPbAlertDialog;
    /**
     * Price-change window, created once; the reply and push handlers check its cancel code and its
     * order code list.
     */
    private PbQQGaiJiaView mPbGaiJiaDialog;
    
    private PbMyOverScrollFrame mMoveWithListView;
    

    /**
     * Given to the price-change window in showGaijiaDialog; both callbacks are empty, so confirm
     * and cancel take effect only through the window's own requests.
     */
    PbQQGaiJiaView.GaidunConfirmInterface gaidanConfirmListener = new PbQQGaiJiaView.GaidunConfirmInterface() {
        @Override
        public void onConfirm(JSONObject jsonParams, String price,int qcType) {

        }

        @Override
        public void onCancel() {

        }
    };
    //按钮下单检查
    int mButtonIndex = 100;
    /**
     * Routes onCheckFinished: 0 continues in afterButtonCheck(mButtonIndex), 1 in
     * afterQuanPingCheck and 2 in afterFanShouCheck. It is set just before each startProfitCheck,
     * so a later check replaces the route of an earlier one still pending.
     */
    int checkType = 0;//0:按钮下单检查,1:全平下单检查,2.反手平仓下单检查
    
    /**
     * Single-thread executor for batchCD, so two batches run one after the other and never
     * interleave their orders.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();

    /**
     * Reacts to the BD checkbox: it may clear the tab list's selection, then sets the enabled
     * buttons for the new mode, and finally resets and re-requests quantities, because the BD flag
     * is part of the quantity request.
     */
    private CompoundButton.OnCheckedChangeListener bdCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The list selection survives when the box merely follows a pick. On the holdings tab
            // with a picked row (is3PingFromSelect false), and on other bridge tabs, the selection
            // is cleared only if the new state differs from mBDFlag; on the holdings tab without a
            // pick the form type is set to 111 instead.
            if (mViewPager != null) {
                Fragment fragment = PbQQNewTradeOrderFragment.this.mViewPager.getCurrentHandler();
                if (fragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                    if (fragment instanceof PbQQNewTradeChiCangFragment) {
                        if (!is3PingFromSelect) {
                            if (mBDFlag != isChecked) {
                                PbQQNewTradeOrderFragment.this.cancelListState();
                            }
                        } else {
                            PbGlobalData.getInstance().setSelectRecordFormType(111);
                        }
                    } else {
                        if (mBDFlag != isChecked) {
                            PbQQNewTradeOrderFragment.this.cancelListState();
                        }
                    }
                }
            }
            // BD on: only selling to open stays usable, plus buying to close when a BD holding
            // exists, and mIndexOfOrderBtn is locked to Btn_WT_SellOpen so requestWTClick keeps
            // these states.
            if (isChecked) {// 选择了保底
                mBDFlag = true;
                mIndexOfOrderBtn = Btn_WT_SellOpen;

                if (isOptionHaveBDInHold()) { //有保底持仓
                    mBtnBuyPing.setEnabled(true);
                    mBtnSellOpen.setEnabled(true);
                    mBtnSell3Open.setEnabled(true);
                    if (is3PingFromSelect) {
                        mBtn3Ping.setEnabled(false);
                    }
                } else {// 没有保底持仓
                    mBtnBuyPing.setEnabled(false);
                    mBtnSellOpen.setEnabled(true);
                    mBtnSell3Open.setEnabled(true);
                    mBtn3Ping.setEnabled(false);
                }
                mBtnBuyOpen.setEnabled(false);
                mBtnSellPing.setEnabled(false);
                mBtnBuy2Open.setEnabled(false);
                mBtnSell2Ping.setEnabled(false);
                mBtnBuy3Open.setEnabled(false);
            } else {
                // BD off: every button is re-enabled, but only if the lock was BD sell-open or
                // none.
                mBDFlag = false;
                if (mIndexOfOrderBtn == Btn_WT_All || mIndexOfOrderBtn == Btn_WT_SellOpen) {
                    mIndexOfOrderBtn = Btn_WT_All;
                    mBtnBuyOpen.setEnabled(true);
                    mBtnBuyPing.setEnabled(true);
                    mBtnSellOpen.setEnabled(true);
                    mBtnSellPing.setEnabled(true);
                    mBtnBuy2Open.setEnabled(true);
                    mBtnSell2Ping.setEnabled(true);
                    mBtnBuy3Open.setEnabled(true);
                    mBtnSell3Open.setEnabled(true);
                    mBtn3Ping.setEnabled(true);
                }
            }

            // The BD state may have changed, so counts go back to "--", are queried again, and the
            // closable counts and button prices are recomputed.
            PbQQNewTradeOrderFragment.this.initKMSLAmount();
            PbQQNewTradeOrderFragment.this.requestKMMSL(100L);
            PbQQNewTradeOrderFragment.this.updateKPSLView();
            updateOrderPriceBtn();
        }
    };

    /**
     * Key handler shared by the price and quantity keyboards.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Digit on the price keyboard: the field is replaced when it is empty or shows a
            // price-type label (mSellWTPriceMode not -1), otherwise the digit goes in at the
            // caret. Example: "0.12" with the caret at the end and key 3 gives "0.123".
            if (id == R.id.btn_price_0 || id == R.id.btn_price_1 || id == R.id.btn_price_2
                    || id == R.id.btn_price_3 || id == R.id.btn_price_4 || id == R.id.btn_price_5
                    || id == R.id.btn_price_6 || id == R.id.btn_price_7 || id == R.id.btn_price_8
                    || id == R.id.btn_price_9) {
                String ss = ((Button) v).getText().toString();
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                    mEditTradePrice.setText(ss);
                    mEditTradePrice.setSelection(ss.length());

                } else {

                    if (mEditTradePrice.getText().length() > 0) {
                        int mStart = mEditTradePrice.getSelectionStart();
                        int mEnd = mEditTradePrice.getSelectionEnd();
                        // Inserts only with a collapsed, valid caret; a selection range or a
                        // missing caret falls back to appending at the end.
                        if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                            Editable text = mEditTradePrice.getText();
                            text.insert(mStart, ss);
                            mEditTradePrice.setText(text);
                            mEditTradePrice.setSelection(mStart + ss.length());
                        } else {
                            ss = mEditTradePrice.getText().toString() + ss;
                            mEditTradePrice.setText(ss);
                        }
                    }
                }
                // Any digit switches to a typed price: setChaoYiBtn(-1) sets mode -1, the label
                // becomes IDS_QQ_XianzJia, the price-type window resets, both step buttons are
                // enabled, and button prices and quantities refresh.
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                    if (msjWindow.isShowing()) {
                        msjWindow.dismiss();
                    }
                }
                mAddPrice.setEnabled(true);
                mReducePrice.setEnabled(true);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                    || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                    || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                    || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
                // Quantity digit keys insert at the caret the same way but never touch the price
                // mode.
                String ss = ((Button) v).getText().toString();
                if (mEditTradeAmount.getText().length() == 0) {
                    mEditTradeAmount.setText(ss);
                    mEditTradeAmount.setSelection(ss.length());
                } else if (mEditTradeAmount.getText().length() > 0) {
                    int mStart = mEditTradeAmount.getSelectionStart();
                    int mEnd = mEditTradeAmount.getSelectionEnd();
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                        Editable text = mEditTradeAmount.getText();
                        text.insert(mStart, ss);
                        mEditTradeAmount.setText(text);
                        mEditTradeAmount.setSelection(mStart + ss.length());
                    } else {
                        ss = mEditTradeAmount.getText().toString() + ss;
                        mEditTradeAmount.setText(ss);
                    }
                }
            } else if (id == R.id.btn_price_point) {
                // Decimal point: a "0" is prefixed when the field is empty, shows a label, or has
                // the caret at position 0, and the key is ignored when the field already contains
                // a point. Example: "5" with the caret at 0 becomes "0.5".
                String ss = ((Button) v).getText().toString();
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                    ss = "0" + ss;
                    mEditTradePrice.setText(ss);
                    mEditTradePrice.setSelection(ss.length());

                } else {

                    if (mEditTradePrice.getText().length() > 0 && (!mEditTradePrice.getText().toString().contains("."))) {
                        int mStart = mEditTradePrice.getSelectionStart();
                        int mEnd = mEditTradePrice.getSelectionEnd();
                        if (mStart != -1 && mEnd != -1 && mStart == mEnd && -1 < mStart) {
                            Editable text = mEditTradePrice.getText();
                            if (0 == mStart) {
                                ss = "0" + ss;
                            }
                            text.insert(mStart, ss);
                            mEditTradePrice.setText(text);
                            mEditTradePrice.setSelection(mStart + ss.length());
                        } else {
                            ss = mEditTradePrice.getText().toString() + ss;
                            mEditTradePrice.setText(ss);
                        }
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_clear) {
                mEditTradePrice.setText("");
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_count_clear) {
                mEditTradeAmount.setText("");
            } else if (id == R.id.btn_price_del) {
                if (mSellWTPriceMode != -1) {
                    mEditTradePrice.setText("");
                } else if (mEditTradePrice.getText().length() > 0) {
                    int mStart = mEditTradePrice.getSelectionStart();
                    int mEnd = mEditTradePrice.getSelectionEnd();
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && 0 < mStart) {
                        mEditTradePrice.getText().delete(mStart - 1, mStart);
                    } else {
                        String ss = mEditTradePrice.getText().toString();
                        ss = ss.substring(0, ss.length() - 1);
                        mEditTradePrice.setText(ss);
                    }
                }
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_count_del) {
                // Quantity delete follows the same rule as the price delete, without the label
                // case.
                if (mEditTradeAmount.getText().length() > 0) {
                    int mStart = mEditTradeAmount.getSelectionStart();
                    int mEnd = mEditTradeAmount.getSelectionEnd();
                    if (mStart != -1 && mEnd != -1 && mStart == mEnd && 0 < mStart) {
                        mEditTradeAmount.getText().delete(mStart - 1, mStart);
                    } else {
                        String ss = mEditTradeAmount.getText().toString();
                        ss = ss.substring(0, ss.length() - 1);
                        mEditTradeAmount.setText(ss);
                    }
                }
            } else if (id == R.id.btn_price_wc) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.btn_count_wc) {
                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_first) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_second) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_third) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_count_fourth) {
                String first_count = String.valueOf(PbPreferenceEngine.getInstance().getInt(
                        PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20));
                if (first_count != null) {
                    mEditTradeAmount.setText(first_count);
                    mEditTradeAmount.setSelection(first_count.length());
                }
            } else if (id == R.id.btn_price_duishoujia) {
                setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);
                updateOrderPriceBtn();
                requestKMMSL(100);
            } else if (id == R.id.btn_price_chaojia) {

                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mbIsChaoYiUse) {
                        mbIsChaoYiUse = true;
                    }

                    String str = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                    setPriceEditContent(str);
                    updateOrderPriceBtn();
                    requestKMMSL(100);

                }
            } else if (id == R.id.pb_key_fok) {
                if (mbFok) {
                    mbFok = false;
                } else {
                    mbFok = true;
                }
                showFOK(mbFok);
                requestKMMSL(100);
            }
        }
    };

    @Override
    public void requestHqPush() {
        requestHQPushData();
    }

    /**
     * Theme switch: recolours the views and rebuilds every order button's background selector.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
        refreshBtnWithTheme();
    }

    /**
     * Handles replies to this fragment's requests, dispatched on nSessionID and matched to saved
     * request codes: 6044 answers requestKMSL, 6021 orders, 6019 requestDRWT, 6022 cancels and
     * 9012 the profit check, while 6012 only refreshes the money bar. A negative dwRet marks a
     * failure, and field "2" carries its message.
     */
    @Override
    public void onDataAllReturn(int type, int requestID, int nSessionID, long dwRet, int bitParam, JSONObject root) {

        if (root == null) return;
        if (nSessionID == 6012) {
            updateZJView();
        } else if (nSessionID == 6044) {
            if (0 <= dwRet) {
                JSONArray dataArray = (JSONArray) root.get("data");
                if (dataArray != null) {
                    if (dataArray.size() > 0) {
                        JSONObject subRoot = (JSONObject) dataArray.get(0);
                        // 刷新最大所能买卖多少
                        if (mRequestCode[6] == requestID) {
                            float tmpFloat = PbSTD.StringToValue(subRoot.getAsString("250"));
                            mKMSL[0] = (int) tmpFloat;
                        } else if (mRequestCode[8] == requestID) {
                            float tmpFloat = PbSTD.StringToValue(subRoot.getAsString("250"));
                            mKMSL[2] = (int) tmpFloat;
                            // Field "7048" of the sell reply replaces mDWBZJ only when it is
                            // numeric and the config uses counter margin; refreshDWBZJ returns
                            // early under that same config, so this value is the one kept.
                            String mBZJValue = subRoot.getAsString("7048");
                            //如果保证金值不为空，是数字，且配置允许使用，则进行使用
                            if (!TextUtils.isEmpty(mBZJValue) && PbViewTools.isNumeric(mBZJValue) && PbTradeConfigJson.getInstance().isUseCounterBZJ()) {
                                try {
                                    mDWBZJ = Float.parseFloat(mBZJValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        updateKMSLView(mKMSL);
                    } else {
                        updateKPSLView();
                    }
                }
            } else {
                // Failed query: the matching count becomes -1 and its view shows "--".
                if (mRequestCode[6] == requestID) {
                    mKMSL[0] = -1;
                    mTvMaxBuy.setText("--");
                } else if (mRequestCode[8] == requestID) {
                    mKMSL[2] = -1;
                    mTvMaxSell.setText("--");
                }
                updateKPSLView();
            }
        } else if (nSessionID == 6021) {
            // Reply to a single order (slots 5, 10 or 11). mIsWTBack is set first so the pending
            // timeout sends no message; a failure shows field "2" in the error dialog and stops
            // here.
            if (requestID == mRequestCode[5] || requestID == mRequestCode[10] || requestID == mRequestCode[11]) {
                mIsWTBack = true;
                dissmissProgress();
                if (dwRet < 0) {
                    String errMsg = root.getAsString("2");
                    showErrorDlg(errMsg);
                    return;
                }
                JSONArray arrayData = (JSONArray) root.get("data");
                String strWTNumber = "";
                PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                String strIncreQueryFlag;
                if (user != null) {
                    strIncreQueryFlag = user.getIncreQueryFlag();
                } else {
                    strIncreQueryFlag = "2";
                }
                // Refreshes the order list by the user's query flag, defaulting to "2" without a
                // user: "1" queries changes at once, "2" schedules a full refresh as task 23 after
                // 600 ms.
                if ("1".equals(strIncreQueryFlag)) {
                    wtIncreQuery();
                } else if ("2".equals(strIncreQueryFlag)) {
                    PbFrequencyControlUtils.getInstance()
                            .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(23, () -> wtsynflash(), 600));
                }
                if (arrayData != null && arrayData.size() > 0) {
                    JSONObject wtItemData = (JSONObject) arrayData.get(0);
                    if (wtItemData != null) {
                        strWTNumber = wtItemData.getAsString("65");
                    }
                }

                // Field "65" of the first row is toasted as the order number; it stays empty when
                // there is no row.
                String strShowDlg = String.format("委托编号：%s", strWTNumber);
                Toast toast = Toast.makeText(mActivity, strShowDlg, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Reply to one split order: its code is removed from mWTRequestCodeArray and
                // onOrderReplyDelayed(isRemove, requestID, dwRet) is queued as task 16 after 600
                // ms through addTaskAndReplaceLastOne.
                boolean isRemove = mWTRequestCodeArray.remove(Integer.valueOf(requestID));

                PbFrequencyControlUtils.getInstance()
                        .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(16,
                                new PbQQNewTradeOrderFragment$$ExternalSyntheticLambda18(this, isRemove, requestID, dwRet), 600));

                // A failed split stops the remaining splits via mChaiDanLoopControll, ends the
                // wait and shows the error, using "委托失败" when field "2" is empty.
                if (dwRet < 0) {
                    String errMsg = root.getAsString("2");
                    if (errMsg == null || errMsg.isEmpty()) {
                        errMsg = "委托失败";
                    }
                    mIsWTBack = true;
                    mChaiDanLoopControll = false;
                    dissmissProgress();
                    showErrorDlg(errMsg);
                }
            }

        } else if (nSessionID == 6019) {
            // Today's-order reply: progress is dismissed only for the code saved by requestDRWT,
            // while money and orders are refreshed for every such reply.
            mIsWTBack = true;
            if (requestID == mDrwtRequestCode) {
                dissmissProgress();
            }

            requestZJ();
            wtsynflash();

            PbLog.d("CDLOG", " drwt return. reqNo:" + requestID);
        } else if (nSessionID == 6022) {
            // Cancel reply: slot 12 is the single cancel, and a batch cancel's code is removed
            // from mBatchCDRequestCode.
            if (requestID == mRequestCode[12]) {
                dissmissProgress();
            }
            boolean isRemove = mBatchCDRequestCode.remove(Integer.valueOf(requestID));

            // Task 15 after 1000 ms: dismisses progress on the UI thread, marks the batch answered
            // when this removal emptied the list, then refreshes orders by the user's query flag.
            PbFrequencyControlUtils.getInstance()
                    .addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(15, () -> {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> dissmissProgress());
                        }
                        if (mBatchCDRequestCode.size() == 0 && isRemove) {
                            mIsWTBack = true;
                            PbLog.d("撤单全部响应...");
                        }
                        String strIncreQueryFlag;
                        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                        if (user != null) {
                            strIncreQueryFlag = user.getIncreQueryFlag();
                        } else {
                            strIncreQueryFlag = "2";
                        }
                        if ("2".equals(strIncreQueryFlag)) {
                            wtsynflash();
                        } else if ("1".equals(strIncreQueryFlag)) {
                            wtIncreQuery();
                        }

                    }, 1000, false));
            String strErrorDesc = root.getAsString("2");
            // When the price-change window is waiting on this cancel, a failure is reported to it
            // with onCheDanResponse(true), while success only puts it into waiting state;
            // onDataPush then looks for the cancel's completion in later trade pushes.
            if (dwRet < 0) {
                if (mPbGaiJiaDialog != null && requestID == mPbGaiJiaDialog.getChedanRequestCode()) {
                    mPbGaiJiaDialog.onCheDanResponse(true);
                }
                ToastUtils.showToast(strErrorDesc);
            } else {
                if (mPbGaiJiaDialog != null && requestID == mPbGaiJiaDialog.getChedanRequestCode()) {
                    mPbGaiJiaDialog.setWaitForCDState(true);
                }
                ToastUtils.showToast("撤单请求已发送成功");
            }
        } else if (nSessionID == 9012) {
            // Profit-check reply: field "480" of the first row equal to 1 asks the user to confirm
            // the cost warning, and only its confirm button continues; any other value, or no rows
            // at all, continues straight to onCheckFinished.
            dissmissProgress();
            JSONArray dataArray = (JSONArray) root.get("data");
            if (dataArray != null && dataArray.size() > 0) {
                JSONObject subRoot = (JSONObject) dataArray.get(0);
                // 校验结果
                int nErrorResult = subRoot.getAsNumber("480").intValue();
                if (nErrorResult == 1) {
                    Activity activity = PbActivityStack.getInstance().currentActivity();
                    new PbQQAlertDialog(activity).builder()
                            .setMsg("该笔交易将无法覆盖交易成本，确定下单吗？")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onCheckFinished(mCurrentRecord);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                } else {
                    onCheckFinished(mCurrentRecord);
                }
            } else {
                onCheckFinished(mCurrentRecord);
            }
        }
    }

    /**
     * Quote push: reloads the current contract's quote into a new record and hands it to the UI as
     * task 31 after 200 ms, the same task id and body that onHQDataPush and onDataPush use. The
     * underlying's quote is taken right away. Nothing happens while there is no trade session.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfoArray, int bitParam, int nFunctionNo, int nModelId, JSONObject root) {

        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()) {
                    mPbGaiJiaDialog.onHQPush();
                }

                // A new record per push, so a task already queued keeps the record it captured
                // even when another push arrives before it runs.
                PbStockRecord record = new PbStockRecord();
                if (mCurrentCodeinfo != null) {
                    boolean ret = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                    if (ret) {
                        PbFrequencyControlUtils c = PbFrequencyControlUtils.getInstance();
                        // The record becomes mCurrentRecord only when the task runs; until then
                        // other methods still see the previous record.
                        PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(31, () -> {
                            mCurrentRecord = record;
                            updataOptionView();
                            requestKMMSL(0);
                            updateHQView("", false, false, true);
                        }, 200);
                        c.addTaskAtIntervals(task);
                    }

                    // The underlying's record is updated immediately, outside the throttled task.
                    if (record.OptionRecord != null) {
                        PbStockRecord bdhqrecor = new PbStockRecord();
                        boolean ret2 = PbHQDataManager.getInstance().getHQData(bdhqrecor, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                        if (ret2) {
                            mCurrentBiaodiRecord = bdhqrecor;
                        }
                    }
                }

                // Runs for every quote push, whether or not a contract is selected.
                predictWtStatusChangedWithHQPush();
            }
        });

    }

    /**
     * Same refresh as the quote push, but only for function number 17 and with the trade-session
     * check made inside the UI-thread runnable.
     */
    @Override
    public void onHQDataPush(int nRequestID, int nSessionID, int nFunctionNo, int nErrNo, JSONObject root) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nFunctionNo == 17) {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()) {
                        mPbGaiJiaDialog.onHQPush();
                    }

                    PbStockRecord record = new PbStockRecord();
                    if (mCurrentCodeinfo != null) {
                        boolean ret = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                        if (ret) {
                            PbFrequencyControlUtils c = PbFrequencyControlUtils.getInstance();
                            PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(31, () -> {
                                mCurrentRecord = record;
                                updataOptionView();
                                requestKMMSL(0);
                                updateHQView("", false, false, true);
                            }, 200);
                            c.addTaskAndReplaceLastOne(task);
                        }

                        if (record.OptionRecord != null) {
                            PbStockRecord bdhqrecor = new PbStockRecord();
                            boolean ret2 = PbHQDataManager.getInstance().getHQData(bdhqrecor, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                            if (ret2) {
                                mCurrentBiaodiRecord = bdhqrecor;
                            }
                        }
                    }

                    predictWtStatusChangedWithHQPush();
                }
            }
        });
    }

    /**
     * Push entry: module 90000 carries quotes, 90002 trade events keyed by RequestID, and 90007
     * payloads are checked with needUpdateZXZY. Nothing runs while there is no trade session.
     */
    @Override
    public void onDataPush(int moduleID, int keepAlive, int RequestID, long DataID, int errNo,
                           JSONObject resultObj) {

        if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
            return;
        }

        //行情push
        if (moduleID == 90000) {
            if(mPbGaiJiaDialog != null && mPbGaiJiaDialog.isShowing()){
                mPbGaiJiaDialog.onHQPush();
            }
            final PbStockRecord record = new PbStockRecord();
            if (mCurrentCodeinfo != null) {
                boolean isValid = PbHQDataManager.getInstance().getHQData(record, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag);
                if (isValid) {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(31, () -> {
                        mCurrentRecord = record;
                        updataOptionView();
                        requestKMMSL(0);
                        updateHQView("", false, false, true);
                    }, 200));
                }

                if (record.OptionRecord != null) {
                    final PbStockRecord record1 = new PbStockRecord();
                    boolean ok = PbHQDataManager.getInstance().getHQData(record1, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, -1);
                    if (ok) {
                        mCurrentBiaodiRecord = record1;
                    }
                }
            }
            predictWtStatusChangedWithHQPush();
            // Quote pushes stop here so the trade-push handling below does not run for them.
            return;
        }

        //交易push
        if (moduleID == 90002) {
            switch (RequestID) {
                // Refreshes button prices, quantities and money as task 14 after 400 ms; several
                // cases below share task id 14.
                case 56006:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        requestKMMSL(100);
                        updateZJView();
                    }, 400));
                }
                break;
                case 56004:
                {

                    // Field "223" gives the event kind, per the comments below: 1 an order push, 3
                    // a fill push, 5 a position update. After any kind the cancellable count in
                    // the tab title is refreshed as task 111 after 800 ms.
                    int errorCode = PbSTD.StringToInt(resultObj.getAsString("223"));
                    if (errorCode == 1) { //委托推送
                        String strIncreQuery;
                        PbUser mUser = PbJYDataManager.getInstance().getCurrentUser();
                        if(mUser != null){
                            strIncreQuery = mUser.getIncreQueryFlag();
                        }else{
                            strIncreQuery = "2";
                        }
                        onWtResponsePush();
                        // Quotes are re-subscribed unless the user's query flag is "0".
                        if (!"0".equals(strIncreQuery)) {
                            requestHQPushData();
                        }
                    } else if (errorCode == 3) { //成交推送
                        onCJRespnsePush();
                    } else if (errorCode == 5) { //持仓更新

                        // Position change: money is refreshed as task 14, quotes are
                        // re-subscribed, and the quantity query follows 2000 ms later as task 24.
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> updateZJView(), 400));
                        requestHQPushData();
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(24, () -> {
                            requestKMMSL(0);
                            PbLog.d("持仓更新..请求可买数量");
                        }, 2000));
                    }
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111, () -> proc_MSG_KC_TITLE(getKCDatas()), 800));
                }
                break;
                case 56005:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111,() -> proc_MSG_KC_TITLE(getKCDatas()),800));
                }
                break;
                case 56019:
                {
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        updateZJView();
                    }, 400));
                }
                break;
                case 56014:
                {
                    // Scheduled with the fragment's lifecycle, unlike the other cases of this
                    // switch.
                    PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(14, () -> {
                        updateOrderPriceBtn();
                        requestKMMSL(100);
                        updateZJView();
                    }, 400), PbQQNewTradeOrderFragment.this);

                }
                break;

                case  6012:
                {
                    // Money refresh without any throttling.
                    updateZJView();
                }
                break;
                case 6016:
                {
                    onCJRespnsePush();
                }
                break;

                case 6020:
                {
                    // Refreshes money like an order push, then the cancellable count in the tab
                    // title.
                    onWtResponsePush();
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(111, () -> proc_MSG_KC_TITLE(getKCDatas()), 800));

                }
                break;

            }

            // 改价等待撤单结果时，检查本次推送是否为对应的撤单成功
            if (mPbGaiJiaDialog != null) {
                // While the price-change window waits on a cancel, fields "65" and "156" of the
                // push's first row, or empty strings, are passed to isCDSuccess; a match completes
                // the cancel step with onCheDanResponse(false).
                if (mPbGaiJiaDialog.getWaitForCDState() && resultObj != null) {
                    JSONArray dataArray = (JSONArray) resultObj.get("data");
                    final String wth;
                    final String wtbh;
                    if (dataArray != null && dataArray.size() > 0) {
                        JSONObject jsonObject = (JSONObject) dataArray.get(0);
                        if (jsonObject != null) {
                            wth = jsonObject.getAsString("65");
                            wtbh = jsonObject.getAsString("156");
                        } else {
                            wth = "";
                            wtbh = "";
                        }
                    } else {
                        wth = "";
                        wtbh = "";
                    }

                    if (mPbGaiJiaDialog.isCDSuccess(wth, wtbh)) {
                        mPbGaiJiaDialog.onCheDanResponse(false);
                    }
                }
            }
        } else if (moduleID == 90007) {
            // These pushes trigger a full order refresh only when
            // PbOptionTradeUtils.needUpdateZXZY accepts the payload.
            if (PbOptionTradeUtils.needUpdateZXZY(resultObj)) {
                wtsynflash();
            }
        }

    }

    /**
     * Fill push: money refresh as task 14 after 400 ms, tied to the fragment's lifecycle.
     */
    private void onCJRespnsePush() {

        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(14, () -> updateZJView(), 400), PbQQNewTradeOrderFragment.this);
    }

    /**
     * Order push: money refresh as task 10 after 1000 ms, also tied to the fragment's lifecycle.
     */
    private void onWtResponsePush() {

        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(10, () -> updateZJView(), 1000), PbQQNewTradeOrderFragment.this);
    }

    /**
     * Handler messages dispatched on msg.what; the tab fragments send list actions here with a
     * holding or order row in msg.obj or a position in msg.arg1.
     */
    @Override
    public void onOriginalMsg(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle bundle = msg.getData();
        int moduleId = bundle.getInt("moduleId");
        // 1003 always dismisses progress; 1004 does so, with a timeout toast, only for module
        // 90002 and only when checkIfNeedDismissProgress accepts the bundle.
        if (msg.what == 1003) {
            dissmissProgress();
        } else if (msg.what == 1004) {
            if(moduleId==90002) {
                if(checkIfNeedDismissProgress(bundle)) {
                    dissmissProgressIfShowingHint();
                }
            }

        } else if (msg.what == 100000) {
            // Holding picks from the tab lists: 100000, 10000011, 10000041 and 10000042 pass form
            // types 1, 2, 3 and 7 to proc_MSG_OPTION_CC_CHOOSE.
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 1);
        } else if (msg.what == 100020) {
            // Watch-list pick, by position among option contracts only.
            int pos = msg.arg1;
            proc_MSG_OPTION_SELF_CHOOSE(pos);
        } else if (msg.what == 100002) {
            proc_MSG_ADAPTER_KJFS_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 100001) {
            proc_MSG_ADAPTER_QBPC_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 1000023) {
            proc_MSG_ADAPTER_XQ_BUTTON_CLICK((JSONObject) msg.obj);
        } else if (msg.what == 10000011) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 2);
        } else if (msg.what == 10000041) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 3);
        } else if (msg.what == 10000042) {
            proc_MSG_OPTION_CC_CHOOSE((JSONObject) msg.obj, 7);
        } else if (msg.what == 1000024) {
            proc_MSG_KC_TITLE(msg.arg1);
        } else if (msg.what == 504) {
            // 在线超时，确认后跳转到登出页面
            PbQQAlertDialog pbAlertDialog = new PbQQAlertDialog(mActivity).builder();
            // The dialog cannot be dismissed by touch or back; its confirm runs UI command 802002.
            pbAlertDialog.setTitle("提示").setMsg("在线时间超时，请重新登录").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("pageId", 802002);
                    PbUICommand uiCommand = new PbUICommand(802002, mActivity, it, true);
                    PbUIManager.getInstance().execUICommand(uiCommand);
                }
            }).show();
        } else if (msg.what == 100010) {
            // Price type chosen elsewhere: an empty "sjlx" restores the saved default mode and
            // adjustment setting, otherwise the given label is applied; then counts are reset and
            // queried again.
            setChaoYiBtn(-1);
            //获取下单的价格类型
            String sjString = msg.getData().getString("sjlx");
            if (sjString == null || sjString.isEmpty()) {
                //本地保存上次的配置
                mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig" , "DefaultOrderMode_QQ", 0);
                boolean mbIsChaoyiJiaUse = TextUtils.equals("0", PbPreferenceEngine.getInstance().getString("MySettingConfig" , "QQ_ADJUST_PRICE" , "0"));
                mbIsChaoYiUse = mbIsChaoyiJiaUse ? false : true;
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
            } else {
                setPriceEditContent(sjString);
            }
            this.updateOrderPriceBtn();
            initKMSLAmount();
            //请求可买可卖
            requestKMMSL(100L);
        } else if (msg.what == 100011) {
            // 100011 cancels the order at msg.arg1 in the cancellable list; 1000111 below cancels
            // the row passed in msg.obj.
            proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, null, false);
        } else if (msg.what == 100015 ||
                msg.what == 100013 ||
                msg.what == 100014) {
            // Batch cancel kinds 100013, 100014 and 100015, with msg.arg1 as the count shown in
            // the confirmation.
            pro_MSG_ALL_CD_CLICK(msg.what, msg.arg1);
        } else if (msg.what == 100017) {
            showGaijiaDialog((JSONObject) msg.obj);
        } else if (msg.what == 1000111) {
            Object obj = msg.obj;
            if (obj instanceof JSONObject) {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, (JSONObject) obj, true);
            }
        } else if (msg.what == 5001) {
            // A result for function "1005" triggers the condition-order banner.
            if (bundle != null) {
                int fno = bundle.getInt("functionNO");
                if (fno == PbSTD.StringToInt("1005")) {
                    setConditionAlert();
                }

            }
        }
    }

    /**
     * Reuses one error dialog: while it is showing only the message changes, so a burst of
     * failures ends with the last message; its confirm also dismisses progress.
     */
    private void showErrorDlg(String msg) {
        if (mPbErrorDialog == null) {
            mPbErrorDialog = new PbQQAlertDialog(mActivity).builder();
        }

        if (mPbErrorDialog.isShowing()) {
            mPbErrorDialog.setMsg(msg);
        } else {
            mPbErrorDialog.clear();
            mPbErrorDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissProgress();
                }
            }).show();
        }
    }


    /**
     * Unlike showErrorDlg, an existing dialog is cleared and dismissed, then shown again with the
     * new message.
     */
    private void showConfirmTipDlg(String msg) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbQQAlertDialog(mActivity).builder();
        } else {
            mPbAlertDialog.clear();
            mPbAlertDialog.dismiss();
        }
        mPbAlertDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissProgress();
            }
        }).show();
    }


    /**
     * mViewSwitcherIndex starts at VIEW_CC (0) whether or not a current option exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
        if(codeInfo == null || codeInfo.ContractID==null || codeInfo.ContractID.isEmpty()){
            mViewSwitcherIndex = 0;
        } else{
            mViewSwitcherIndex = 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads launch arguments, allocates request and result storage, sets ids and the quantity
     * step, and shows the starting tab; it runs after initView because it uses mViewPager.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            PbCodeInfo info = new PbCodeInfo();
            String code = arguments.getString("STOCK_CODE");
            short market = arguments.getShort("STOCK_MARKET");
            // A code plus a positive market marks entry from the quote detail page and clears
            // PbGlobalData's one-shot option override. The current option is then set to info even
            // without a code, in which case it is an empty PbCodeInfo.
            if (!(code == null) && market > 0) {
                info.MarketID = arguments.getShort("STOCK_MARKET");
                info.ContractID = arguments.getString("STOCK_CODE");
                PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);
                mIsFromHQDetail = true;
            }
            // PageId picks the starting tab: for example 902203 maps to 委托, index 6, and unknown
            // ids fall back to index 0.
            int pagerId = arguments.getInt("PageId");
            int fragmentByPageId = getFragmentByPageId(pagerId);
            mViewPager.showFragment(fragmentByPageId);
            PbGlobalData.getInstance().setCurrentOption(info);
        }
        // Storage that the reply handlers index directly; it has to exist before any request from
        // this screen goes out.
        mRequestCode = new int[20];
        mWTRequestCodeArray = new ArrayList<Integer>();
        mKJFSRequestCodeArray = new ArrayList<Integer>();
        mKMSL = new int[4];
        mMoney = new JSONObject();

        mOwner = 802201;
        mReceiver = 802201;
        mPagerId = 802201;

        if (mTradeRecord_PC == null)
            mTradeRecord_PC = new PbTradeLocalRecord();

        if (mTradeRecord_KC == null)
            mTradeRecord_KC = new PbTradeLocalRecord();

        mTradeWTBHArray = new ArrayList<>();
        mOptionCodeInfoList = new ArrayList<>();


        mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig" , "DefaultOrderCount_AddNum_QQ", 1);

        mViewPager.measure(0,0);
        // Shows the cancellable count in the tab title from the start.
        proc_MSG_KC_TITLE(getKCDatas());

        super.initData();
    }

    /**
     * Number of cancellable orders; a null list counts as 0. It assumes a current trade session
     * exists.
     */
    private int getKCDatas(){    //这个jsonArray 有可能是空的，所以需要增加非空判断
        JSONArray datas =
                PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA();
        if(datas == null){
            return 0;
        }else{
            return datas.size();
        }
    }

    /**
     * Maps page ids to a tab title, then to that title's index in TITLES: 902206 and 802201 give
     * 持仓, 902202 成交, 902203 委托, 802216 可撤, and anything else an empty title that matches nothing,
     * so index 0.
     */
    private int getFragmentByPageId(int mDefaultPageId) {
        int mCurrentIndex=0;
        String strtitle="持仓";
        if (902206== mDefaultPageId ||802201==mDefaultPageId) {
            strtitle="持仓";
        } else if (902202== mDefaultPageId) {
            strtitle="成交";
        } else if (902203== mDefaultPageId) {
            strtitle="委托";
        } else if (802216== mDefaultPageId) {
            strtitle="可撤";
        } else {
            strtitle="";
        }

        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i][0].equals(strtitle)) {
                mCurrentIndex=i;
                return mCurrentIndex;
            }
        }

        return mCurrentIndex;
    }


    public void clearOptionViews() {
        initKMSLAmount();
    }
    /**
     * Marks every count unknown, -1 for the open counts, and shows "--" in all four count views
     * until new replies arrive.
     */
    private void initKMSLAmount() {
        if(mKMSL != null){
            mKMSL[0] = -1;
            mKMSL[1] = 0;
            mKMSL[2] = -1;
            mKMSL[3] = 0;
        }
        mTvMaxBuy.setText("--");
        mTvMaxSell.setText("--");
        mTvMaxBuyPing.setText("--");
        mTvMaxSellPing.setText("--");
    }

    /**
     * One window is reused for every price change; each call loads the order row, sets the
     * listener and shows it anchored on mView.
     */
    private void showGaijiaDialog(JSONObject resultObj) {

        if(mPbGaiJiaDialog == null){
            mPbGaiJiaDialog = new PbQQGaiJiaView(mActivity);

        }
        mPbGaiJiaDialog.setWTInfo(resultObj);
        mPbGaiJiaDialog.setConfirmListener(gaidanConfirmListener);
        mPbGaiJiaDialog.showWindow(getContext(), mView);
    }

    /**
     * Inflates the layout, binds views and listeners, picks the button layout, then sets up
     * keyboards, tabs and the handler. mIds must be set before any getBtnId, getTvId or getTvTxId
     * call, and mViewPager before the request utilities that forward messages to it.
     */
    @Override
    public View initView() {
        mView = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_qq_trade_frag, null);

        moneyLine = mView.findViewById(R.id.ll_qq_money);
        mChooseOption = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_option_choose);
        mChooseOption.setOnClickListener(this);
        mBtnPreOption = mView.findViewById(R.id.left_back_relativelayout);
        mBtnPreOption.setOnClickListener(this);
        mBtnNextOption = mView.findViewById(R.id.right_next_relativelayout);
        mBtnNextOption.setOnClickListener(this);
        mLeftOptionName = (TextView) mView.findViewById(R.id.front_option_name);
        mLeftOptionPrice = (TextView) mView.findViewById(R.id.front_option_price);
        mRightOptionName = (TextView) mView.findViewById(R.id.behind_option_name);
        mRightOptionPrice = (TextView) mView.findViewById(R.id.behind_option_price);
        mBtn4View = mView.findViewById(R.id.jy_lay4);
        mBtn2View = mView.findViewById(R.id.jy_lay5);
        mBtn3View = mView.findViewById(R.id.jy_lay6);
        mImg_PreOption = (ImageView) mView.findViewById(R.id.left_back_front);
        mImg_NextOption = (ImageView) mView.findViewById(R.id.right_go_next);

        mLastNewPrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_last_price);
        mSellOnePrice2 = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_sellprice2);
        mSellOnePrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_sellprice);
        mBuyOnePrice = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_buyprice);
        mBuyOnePrice2 = (PbAutoScaleTextView) mView.findViewById(R.id.qq_jy_tv_buyprice2);
        mLastNewPriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_last_price_df);
        mSellOnePrice2Value = (TextView) mView.findViewById(R.id.qq_jy_tv_sellprice2_am);
        mSellOnePriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_sellprice_am);
        mBuyOnePriceValue = (TextView) mView.findViewById(R.id.qq_jy_tv_buyprice_am);
        mBuyOnePrice2Value = (TextView) mView.findViewById(R.id.qq_jy_tv_buyprice2_am);
        newPriceView = mView.findViewById(R.id.pb_qq_trade_new_price_line);
        sell2PriceView = mView.findViewById(R.id.pb_qq_trade_sell2_price_line);
        sellPriceView = mView.findViewById(R.id.pb_qq_trade_sell_price_line);
        buyPriceView = mView.findViewById(R.id.pb_qq_trade_buy_price_line);
        buy2PriceView = mView.findViewById(R.id.pb_qq_trade_buy2_price_line);
        // Each quote row is clickable; onClick passes that row's displayed price to
        // onWudangPriceChosed.
        newPriceView.setOnClickListener(this);
        sell2PriceView.setOnClickListener(this);
        sellPriceView.setOnClickListener(this);
        buyPriceView.setOnClickListener(this);
        buy2PriceView.setOnClickListener(this);

        mxjText = (TextView) mView.findViewById(R.id.pb_jy_qq_xj_amount);
        mzdfText = (TextView) mView.findViewById(R.id.pb_jy_qq_zdf_amount);
        mztText = (TextView) mView.findViewById(R.id.pb_jy_qq_zt_amount);
        mdtText = (TextView) mView.findViewById(R.id.pb_jy_qq_dt_amount);

        mAddPrice = mView.findViewById(R.id.qq_reduceprice);
        mAddPrice.setOnClickListener(this);
        mReducePrice = mView.findViewById(R.id.qq_addprice);
        mReducePrice.setOnClickListener(this);
        mAddAmount = mView.findViewById(R.id.qq_addamount);
        mAddAmount.setOnClickListener(this);
        mReduceAmount = mView.findViewById(R.id.qq_reduceamount);
        mReduceAmount.setOnClickListener(this);
        mAddText = (TextView) mView.findViewById(R.id.zqupmin2);
        mReduceText = (TextView) mView.findViewById(R.id.zqdownmin2);
        mMinUnitReduce = (TextView) mView.findViewById(R.id.zqdownmin);
        mMinUnitAdd = (TextView) mView.findViewById(R.id.zqupmin);

        mEditTradePrice = (EditText) mView.findViewById(R.id.pb_qq_price);
        mEditTradeAmount = (EditText) mView.findViewById(R.id.pb_qq_amount);
        // Preset auto-size steps, in pixels, for the single-line price and quantity fields.
        int[] array = {1,5,8,10,14};
        mEditTradePrice.setMaxLines(1);
        mEditTradePrice.setSingleLine(true);
        mEditTradePrice.setAutoSizeTextTypeUniformWithPresetSizes(array,TypedValue.COMPLEX_UNIT_PX);
        mEditTradeAmount.setMaxLines(1);
        mEditTradeAmount.setSingleLine(true);
        mEditTradeAmount.setAutoSizeTextTypeUniformWithPresetSizes(array,TypedValue.COMPLEX_UNIT_PX);
        mTvMaxBuy = (TextView) mView.findViewById(R.id.jy_max_buy_amount);
        mTvMaxSell = (TextView) mView.findViewById(R.id.jy_max_sell_amount);
        mTvMaxBuyPing = (TextView) mView.findViewById(R.id.jy_max_buyping_amount);
        mTvMaxSellPing = (TextView) mView.findViewById(R.id.jy_max_sellping_amount);
        mRLBuyPing = mView.findViewById(R.id.jy_rlayout_max_buyping);
        mRLSellOpen = mView.findViewById(R.id.jy_rlayout_max_sell_open);
        // GaoJiButtonUiMode 0 picks mbtnId1 and any other value mbtnId2; see mbtnId1 for how slots
        // map to keys.
        int uiStyle = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "GaoJiButtonUiMode", 0);
        if(uiStyle == 0) {
            mIds  = getBtnIdArray(1);
        } else {
            mIds  = getBtnIdArray(2);
        }
        // Button views are found by resource name at run time, for example "qq_order_1" for key 1
        // in slot 1, resolved with getIdentifier.
        mBtnBuyOpen = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,1),"id",mActivity.getPackageName()));
        mBtnBuyOpen.setOnClickListener(this);
        mBtnSellPing = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,2),"id",mActivity.getPackageName()));
        mBtnSellPing.setOnClickListener(this);
        mBtnSellOpen = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,3),"id",mActivity.getPackageName()));
        mBtnSellOpen.setOnClickListener(this);
        mBtnBuyPing = mView.findViewById(mActivity.getResources().getIdentifier(getBtnId(mIds,4),"id",mActivity.getPackageName()));
        mBtnBuyPing.setOnClickListener(this);
        mBtnBuy2Open = mView.findViewById(R.id.order_buy_2open);
        mBtnBuy2Open.setOnClickListener(this);
        mBtnSell2Ping = mView.findViewById(R.id.order_sell_2ping);
        mBtnSell2Ping.setOnClickListener(this);
        mBtnBuy3Open = mView.findViewById(R.id.order_buy_3open);
        mBtnBuy3Open.setOnClickListener(this);
        mBtnSell3Open = mView.findViewById(R.id.order_sell_3open);
        mBtnSell3Open.setOnClickListener(this);
        mBtn3Ping = mView.findViewById(R.id.order_3ping);
        mBtn3Ping.setOnClickListener(this);
        qctView = (TextView)mView.findViewById(R.id.pb_qq_trade_qc_tv);
        qctView.setOnClickListener(this);
        mTvBuyOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(1),"id",mActivity.getPackageName()));
        mTvSellPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(2),"id",mActivity.getPackageName()));
        mTvSellOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(3),"id",mActivity.getPackageName()));
        mTvBuyPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvId(4),"id",mActivity.getPackageName()));

        mTvBuyTxOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(1),"id",mActivity.getPackageName()));
        mTvSellTxPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(2),"id",mActivity.getPackageName()));
        mTvSellTxOpen = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(3),"id",mActivity.getPackageName()));
        mTvBuyTxPing = (TextView) mView.findViewById(mActivity.getResources().getIdentifier(getTvTxId(4),"id",mActivity.getPackageName()));
        // Captions follow the logical key, whichever slot it landed in.
        mTvBuyTxOpen.setText(R.string.IDS_QQ_BuyOpen);
        mTvSellTxPing.setText(R.string.IDS_QQ_SellPing);
        mTvSellTxOpen.setText(R.string.IDS_QQ_SellOpen);
        mTvBuyTxPing.setText(R.string.IDS_QQ_BuyPing);
        mTvBuy2Open = (TextView) mView.findViewById(R.id.tv_order_buy_2open);
        mTvSell2Ping = (TextView) mView.findViewById(R.id.tv_order_sell_2ping);
        mTvBuy3Open = (TextView) mView.findViewById(R.id.tv_order_buy_3open);
        mTvSell3Open = (TextView) mView.findViewById(R.id.tv_order_sell_3open);
        mTv3Ping = (TextView) mView.findViewById(R.id.tv_order_3ping);
        tv3Ping = (TextView) mView.findViewById(R.id.tv_3ping);
        mBdCheck = (CheckBox) mView.findViewById(R.id.qq_bd_check);
        // The listener is attached before any setChecked, so every later setChecked that changes
        // the state runs bdCheckListener.
        mBdCheck.setOnCheckedChangeListener(bdCheckListener);

        mImg_fok = (ImageView) mView.findViewById(R.id.pb_order_fok);

        mTv_PriceChooseView = mView.findViewById(R.id.pb_jy_qq_price_type);
        mTv_PriceChooseView.setOnClickListener(this);

        bdView = mView.findViewById(R.id.rl_qq_beidui_border);
        bdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBdCheck.isEnabled()) {
                    mBdCheck.setChecked(!mBdCheck.isChecked());
                }
            }
        });
        // QQOrderUiStyle 3 gives four keys, 1 three keys, anything else two keys; the two-key
        // branch also hides the buy-close and sell-open count rows and the BD frame.
        int uiStyleTmp = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QQOrderUiStyle", 1);
        if(uiStyleTmp == 3) {
            mShowKey = "4key";
        } else if(uiStyleTmp == 1) {
            mShowKey = "3key";
        } else {
            mShowKey = "2key";
        }

        if(TextUtils.equals(mShowKey,"4key")) {
            mBtn4View.setVisibility(View.VISIBLE);
            mBtn3View.setVisibility(View.GONE);
            mBtn2View.setVisibility(View.GONE);
        } else if(TextUtils.equals(mShowKey,"2key")) {
            mBtn2View.setVisibility(View.VISIBLE);
            mBtn4View.setVisibility(View.GONE);
            mBtn3View.setVisibility(View.GONE);
            mRLBuyPing.setVisibility(View.GONE);
            mRLSellOpen.setVisibility(View.GONE);
            bdView.setVisibility(View.GONE);
        } else if(TextUtils.equals(mShowKey,"3key")) {
            mBtn3View.setVisibility(View.VISIBLE);
            mBtn4View.setVisibility(View.GONE);
            mBtn2View.setVisibility(View.GONE);
        }
        // setInitPriceAndVolume runs before any contract is loaded, so updateOrderPriceBtn shows
        // "--" on every button at first.
        initZJConfigData();
        initDrawTrendAndDayLine();
        initCodeKeyBoard();
        setInitPriceAndVolume();
        mTabLayout = mView.findViewById(R.id.pb_option_trade_radio_btn);
        mViewPager = mView.findViewById(R.id.pb_option_trade_viewpager);
        // Tabs follow the pager, which gets this fragment and TITLES; swiping between tabs is
        // turned off.
        mViewPager.setupWith(this,TITLES);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setSlid(false);
        refreshBtnWithTheme();
        mMoneyView = mView.findViewById(R.id.ll_qq_money);
        mMoveWithListView = (PbMyOverScrollFrame) mView.findViewById(R.id.pb_fl_scroll);
        mMoveWithListView.setOverscrollHelper(getOverScrollHelper());
        mScrollSwitchView =  mView.findViewById(R.id.pb_option_trade_switch_scroll_view);
        mBottomBelowView =  mView.findViewById(R.id.divider);
        mResultStatusView =  mView.findViewById(R.id.pb_option_trade_order_status);
        statusText = (TextView)mView.findViewById(R.id.pb_qq_trade_status);
        statusText.setVisibility(View.INVISIBLE);
        initViewColors();
        // Messages go through mRequestUtils to the pager's child fragments and to this fragment;
        // mBaseHandler wraps it and is the handler onResume gives to the trade manager.
        mRequestUtils = PbOptionRequestUtils.createWith(getActivity()).setChildMsgHandler(mViewPager).addExtraHandler(this);
        mBaseHandler = new ReferencePbHandler(mRequestUtils);
        initPersonalData();
        mConditionAlertViewPar = mView.findViewById(R.id.pb_iv_rl_condition_attention_par);
        mConditionAlertText = mView.findViewById(R.id.pb_tv_qh_condition_attention_msg);
        mConditionAlertClose = mView.findViewById(R.id.pb_iv_qh_condition_attention_close);

        return mView;
    }

    /**
     * Shows the checkbox that toggles the money amounts, when the trade config enables it.
     */
    private void initPersonalData() {
        // -1 leaves the toggle hidden; otherwise it starts from the saved
        // pref_key_option_money_show value or, with none saved, from whether defaultOption is 1.
        int defaultOption = PbTradeConfigJson.getInstance().getOptionInfoConfig();
        if(defaultOption != -1) {
            mCb_showGoldMsg = mView.findViewById(R.id.pb_trade_order_cb);
            mCb_showGoldMsg.setVisibility(View.VISIBLE);
            int isOpen = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_option_money_show", -1);
            if (-1 != isOpen) {
                mCb_showGoldMsg.setChecked(isOpen == 1);
            } else {
                mCb_showGoldMsg.setChecked(defaultOption == 1);
            }
            // The initial masking follows the saved preference only: with none saved (-1),
            // setGoldViewShow(false) masks the amounts.
            setGoldViewShow(isOpen == 1);
            // Each change is saved, applied, and sent on mBaseHandler as MSG_GOLDDATA_SHOW with
            // the Boolean state in obj.
            mCb_showGoldMsg.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "pref_key_option_money_show", isChecked ? 1 : 0);
                setGoldViewShow(isChecked);
                if (mBaseHandler != null) {
                    Message msg = mBaseHandler.obtainMessage();
                    msg.what = MSG_GOLDDATA_SHOW;
                    msg.obj = isChecked;
                    mBaseHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Shows each amount's tagged value, or "--" when nothing is tagged yet, or masks all amounts
     * with "****".
     */
    private void setGoldViewShow(boolean show) {
        if (show) {
            for (TextView textView : mZJConfigAmounts) {
                Object data = textView.getTag();
                if (data != null) {
                    textView.setText(String.valueOf(data));
                } else {
                    textView.setText("--");
                }
            }
        } else {
            for (TextView textView : mZJConfigAmounts) {
                textView.setText("****");
            }
        }
    }

    /**
     * Each selector switches between two theme colours by enabled state; the sell-open buttons
     * share the three-key open style.
     */
    private void refreshBtnWithTheme() {
        mBtnBuyOpen.setBackground(getOpenBackgroundSelector());
        mBtnSellPing.setBackground(getSellPingBackgroundSelector());
        mBtnSellOpen.setBackground(get3KeyOpenBackgroundSelector());
        mBtnBuyPing.setBackground(getBuyPingBackgroundSelector());
        mBtnBuy2Open.setBackground(getOpenBackgroundSelector());
        mBtnSell2Ping.setBackground(getSellPingBackgroundSelector());
        mBtnBuy3Open.setBackground(getOpenBackgroundSelector());
        mBtnSell3Open.setBackground(get3KeyOpenBackgroundSelector());
        mBtn3Ping.setBackground(get3PingBackgroundSelector());
    }

    // Falls back to the first button when the key is not in the array.
    private String getBtnId(int [] ids,int key) {
        int index = 0;
        for(index = 0;index < ids.length;index ++) {
            if(ids[index] == key) {
                break;
            }
        }
        if (index >= ids.length) {
            index = 0;
        }
        // Slot numbers are 1-based: with ids {1,3,2,4} and key 3 the loop stops at index 1, giving
        // "qq_order_2".
        String str = String.format("qq_order_%d",index + 1);
        return str;
    }

    // Falls back to the first text view when the key is not in the array.
    private String getTvId(int key) {
        int index = 0;
        for(index = 0;index < mIds.length;index ++) {
            if(mIds[index] == key) {
                break;
            }
        }
        if (index >= mIds.length) {
            index = 0;
        }
        // Same lookup as getBtnId, over mIds, giving the "tv_order_<slot>" price text id.
        String str = String.format("tv_order_%d",index + 1);
        return str;
    }

    /*****************         PbViewPager Callback End          *********************************
     **********************************************************************************************
     **********************************************************************************************
     **********************************************************************************************/

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        public TradeTextWatcher(EditText editText, TextView textView) {
            mEditText = editText;
            mTextView = textView;
        }
        @Override

        public void afterTextChanged(Editable s) {
            // Clears the companion view, when one is given, as soon as the field becomes empty.
            if(mEditText.getText().length() == 0){
                if(mTextView != null){
                    mTextView.setText("");
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
    /**
     * Caption id "tv_order_tx_<slot>" for a logical key; a key absent from mIds gives the slot-1
     * id.
     */
    private String getTvTxId(int str) {
        String txIdString = "tv_order_tx_1";
        for (int i = 0; i < mIds.length; i++) {
            if (mIds[i] == str) {
                txIdString = String.format("tv_order_tx_%d", i + 1);
                break;
            }
        }

        return txIdString;
    }

    /**
     * Returns mbtnId1 for 1, mbtnId2 for 2 and null for any other value.
     */
    private int[] getBtnIdArray(int isChaoYi) {
        switch (isChaoYi) {
            case 1: {
                return mbtnId1;
            }
            case 2: {
                return mbtnId2;
            }
        }

        return null;
    }

    /**
     * Keeps the system keyboard from opening over the custom one: it hides any open input method,
     * sets the window to keep it hidden, and calls setShowSoftInputOnFocus(false) by reflection,
     * falling back to TYPE_NULL input when that method is missing.
     */
    public void hideSoftInput(EditText editText) {
        hideSoftInputMethod(editText);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 通过反射禁止获取焦点时弹出系统键盘
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides only when the input method manager reports it active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initCodeKeyBoard() {
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));

        // The adjust switch starts from QQ_ADJUST_PRICE being anything but "0".
        mbIsChaoYiUse = !TextUtils.equals("0", PbPreferenceEngine.getInstance().getString(
                "MySettingConfig", "QQ_ADJUST_PRICE", "0"));

        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick, mEditTradePrice);
            // Price-type callback from the keyboard: the type goes to setChaoYiBtn, empty content
            // restores the default order mode's label, any other content is applied as is; then
            // button prices and counts refresh.
            mPriceKeyboad.setSJEnable(true, (type, content) -> {
                setChaoYiBtn(type);
                if (TextUtils.isEmpty(content)) {
                    mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
                    setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                } else {
                    setPriceEditContent(content);
                }
                updateOrderPriceBtn();
                initKMSLAmount();
                requestKMMSL(100);
            });
        }

        mPriceKeyboad.setChaoYi(false);

        // On touch up: focus the field, suppress the system keyboard, re-enable the adjust key for
        // modes 0 to 2, refresh the keyboard's price types for the current contract and show it at
        // the bottom of qq_jy_frame. Returning false lets the EditText handle the touch as well,
        // which places the caret.
        mEditTradePrice.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEditTradePrice.requestFocus();
                hideSoftInput(mEditTradePrice);
                mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
                    setChaoYiBtn(mSellWTPriceMode);
                }
                mPriceKeyboad.refreshSJType(mCurrentRecord);
                mPriceKeyboad.setOutsideTouchable(true);
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.showAtLocation((View) mView.findViewById(R.id.qq_jy_frame),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        });

        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));
        mEditTradeAmount.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEditTradeAmount.requestFocus();
                hideSoftInput(mEditTradeAmount);
                // The quantity keyboard is created on first use; later touches only rebind it to
                // the field.
                if (mAmountKeyboad == null) {
                    mAmountKeyboad = new PbQHOrderCountKeyBoard("6", mActivity, itemsOnClick, mEditTradeAmount);
                } else {
                    mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                }
                mAmountKeyboad.setOutsideTouchable(true);
                mAmountKeyboad.setFocusable(false);
                mAmountKeyboad.showAtLocation((View) mView.findViewById(R.id.qq_jy_frame),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        });
    }

    private void updataOptionView() {
        if (mCurrentRecord != null) {
            String newPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
            String zdValue = PbViewTools.getStringByFieldID(mCurrentRecord, 24);

            mxjText.setText(newPrice);
            mzdfText.setText(zdValue);
            mzdfText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 5));

            mztText.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 70, mCurrentBiaodiRecord));
            mztText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 70));

            mdtText.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 71, mCurrentBiaodiRecord));
            mdtText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 71));
        }
        if (mLeftOptionPrice != null && mPreOptionData != null) {
            PbHQDataManager.getInstance().getHQData(mPreOptionData, mPreOptionData.MarketID, mPreOptionData.ContractID, mPreOptionData.GroupFlag);
            String bizhi = PbViewTools.getStringByFieldID(mPreOptionData, 5);
            mLeftOptionPrice.setText(bizhi);
        }
        if (mRightOptionPrice != null && mNextOptionData != null) {
            PbHQDataManager.getInstance().getHQData(mNextOptionData, mNextOptionData.MarketID, mNextOptionData.ContractID, mNextOptionData.GroupFlag);
            String bizhi = PbViewTools.getStringByFieldID(mNextOptionData, 5);
            mRightOptionPrice.setText(bizhi);
        }
    }

    private void showFOK(boolean show) {
        if (mImg_fok != null) {
            if (show) {
                mImg_fok.setVisibility(View.VISIBLE);
            } else {
                mImg_fok.setVisibility(View.GONE);
            }
        }
        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFokSelected(show);
        }
    }

    /*获取持仓单数据*/
    private JSONObject getCCData() {
        PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
        if (data != null) {
            return data.getHoldStock_Original();
        }
        return new JSONObject();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null || !"6".equals(user.getLoginType())) {
            return;
        }

        PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();

        mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();

        if (PbGlobalData.getInstance().getSelectRecordFormLisyView()) {
            onCurrentOptionChanged();
            is3PingFromSelect = true;
            mBDFlag = false;
            currentOptionTag = "";
            clickContracType = 'V';
            cancelListState();
            isInitPrice = true;
            PbGlobalData.getInstance().setSelectRecordFormLisyView(false);
        } else {
            isInitPrice = false;
        }

        if (mCurrentCodeinfo != null) {// 取出行情数据。
            PbStockRecord optionRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(optionRecord, mCurrentCodeinfo.MarketID,
                    mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag)) {
                mCurrentRecord = optionRecord;
            }
        }

        if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null) {
            PbStockRecord m1 = new PbStockRecord();
            if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null && PbHQDataManager.getInstance().getHQData(m1, mCurrentRecord.OptionRecord.StockMarket,
                    mCurrentRecord.OptionRecord.StockCode, -1)) {
                mCurrentBiaodiRecord = m1;
            }
        }

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<Integer> marketArray = intent.getIntegerArrayListExtra("HQ_NAME_TABLE_CHANGED_MARKETS");

                if (mCurrentRecord != null) {
                    for (Integer integer : marketArray) {
                        if (mCurrentRecord.MarketID == integer) {
                            //判断当前合约是否在新的name_table中
                            if (PbHQDataManager.getInstance().getNameTableItem(mCurrentRecord.MarketID, mCurrentRecord.ContractID) != null) {
                                onCurrentSelectOptionChanged(PbGlobalData.getInstance().getCurrentOption(), isInitPrice);
                            } else {
                                PbGlobalData.getInstance().setCurrentOption(null);
                                mCurrentBiaodiRecord = null;
                                mCurrentCodeinfo = null;
                                mCurrentBiaodiRecord = null;
                                onCurrentSelectOptionChanged(null, isInitPrice);
                            }
                            break;
                        }
                    }
                }
            }
        };

        QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mBroadcastReceiver);

        if (is3PingFromSelect) {
            setCurrentRecordMMLB();
        }
        //进行数据监听
        PbJYDataManager.getInstance().setHandler(mBaseHandler);

        if (mWTConfirmDialog == null || !mWTConfirmDialog.isShowing()) {
            onCurrentSelectOptionChanged(PbGlobalData.getInstance().getCurrentOption(), isInitPrice);
        }

        wtsynflash();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null && !tradeData.hasShownConditionAlarm) {
            requestZSZY();
            requestTJD();
        }
    }

    @Override
    public void onPause() {
        isInitPrice = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dissmissProgress();
        super.onDestroy();
        stopKJFSCDTimer();
        stopHideMoneyTimer();
        QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mBroadcastReceiver, getContext());
    }

    public void updateAllView() {
        wtsynflash();

        updateKMSLView(mKMSL);
    }

    public void updateKMSLView(int[] result) {
        updateKKSLView(result);
        updateKPSLView();
    }

    private void updateKKSLView(int[] result) {
        String sCurrentPriceBuy = getPriceEditContent('0');
        String sCurrentPriceSell = getPriceEditContent('1');

        // 买开张数
        int iNumberBuy = result[0];
        String sNumberBuy;
        if (iNumberBuy >= 0) {
            sNumberBuy = String.valueOf(iNumberBuy);
            if (sCurrentPriceBuy.equalsIgnoreCase("--") || sCurrentPriceBuy.equalsIgnoreCase("0")) {
                mTvMaxBuy.setText("--");
            } else {
                mTvMaxBuy.setText(sNumberBuy);
            }
            if (mBDFlag) {
                mTvMaxBuy.setText("--");
            }
        } else {
            mTvMaxBuy.setText("--");
        }

        // 卖开张数
        int iNumberSell = result[2];
        String sNumberSell;
        if (iNumberSell >= 0) {
            sNumberSell = String.valueOf(iNumberSell);
            if (sCurrentPriceSell.equalsIgnoreCase("--") || sCurrentPriceSell.equalsIgnoreCase("0")) {
                mTvMaxSell.setText("--");
            } else {
                mTvMaxSell.setText(sNumberSell);
            }
        } else {
            mTvMaxSell.setText("--");
        }
    }

    private void setCurrentRecordMMLB() {
        if (mCurrentRecord == null) {
            return;
        }

        if (!isCurrentRecord()) {
            is3PingFromSelect = true;
            clickContracType = 'V';
            currentOptionTag = "";
        }

        JSONObject reason = getCCData();
        JSONArray array = (JSONArray) reason.get("data");
        if (array == null) return;

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            String currentNum = jsonObject.getAsString("135");
            if (TextUtils.equals(currentNum, "0")) continue;

            String marketAndCode = jsonObject.getAsString("54");
            String str63 = jsonObject.getAsString("63");

            StringBuffer sbContract = new StringBuffer();
            short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketAndCode, str63, sbContract, null);
            String contractID = sbContract.toString();
            if (mCurrentRecord.HQRecord != null && mCurrentRecord.HQRecord.MarketID == market && mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(contractID)) {
                if (is3PingFromSelect && PbSTD.StringToInt(getChicangKeyongNum(jsonObject)) <= 0) {
                    continue;
                }

                float opTag = PbSTD.StringToValue(jsonObject.getAsString("112"));
                boolean bBiaodi = PbSTD.StringToValue(jsonObject.getAsString("125")) == 1.0f;

                boolean bZhengda =  bBiaodi == mBDFlag;

                if (bZhengda) {
                    if (opTag == 0) {
                        m3KeyPingLB = '1';
                    } else {
                        m3KeyPingLB = '0';
                    }
                }

                update3PingState();
            }
        }
    }

    private void updateKPSLView() {
        if (mCurrentRecord == null) {
            return;
        }

        JSONObject reason = getCCData();
        JSONArray array = (JSONArray) reason.get("data");
        if (array == null) return;

        int iPingKongDuo = 0;
        int iPingKongKong = 0;
        int iPingDuoKong = 0;

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            String marketAndCode = jsonObject.getAsString("54");
            String str63 = jsonObject.getAsString("63");

            StringBuffer sbContract = new StringBuffer();
            short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketAndCode, str63, sbContract, null);
            String contractID = sbContract.toString();
            if (mCurrentRecord.HQRecord != null && mCurrentRecord.HQRecord.MarketID == market && mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(contractID)) {
                float opTag = PbSTD.StringToValue(jsonObject.getAsString("112"));
                boolean bBiaodi = PbSTD.StringToValue(jsonObject.getAsString("125")) == 1.0f;
                String chicangKeyongNum = getChicangKeyongNum(jsonObject);

                if (bBiaodi) {
                    if (opTag != 0) {
                        iPingDuoKong += PbSTD.StringToInt(chicangKeyongNum);
                    }
                } else {
                    if (opTag == 0) {
                        iPingKongDuo += PbSTD.StringToInt(chicangKeyongNum);
                    } else {
                        iPingKongKong += PbSTD.StringToInt(chicangKeyongNum);
                    }
                }
            }
        }

        int iPingBuy;
        int iPingSell;
        if (mBDFlag) {
            iPingBuy = iPingDuoKong;
            iPingSell = 0;
        } else {
            iPingBuy = iPingKongKong;
            iPingSell = iPingKongDuo;
        }
        mTvMaxBuyPing.setText("" + iPingBuy);
        mTvMaxSellPing.setText("" + iPingSell);

        updatePingButtonState(iPingBuy, iPingSell);
    }

    private int getBuyOrSellPingNumber() {
        if (mCurrentRecord == null) {
            return -1;
        }
        JSONObject result = getCCData();
        JSONArray ccarray = (JSONArray) result.get("data");
        if (ccarray == null) {
            return -1;
        }
        boolean bBD = mBDFlag;
        int buyPingNumber = 0;
        int sellPingNumber = 0;
        for (int i = 0; i < ccarray.size(); i++) {
            JSONObject tempItem = (JSONObject) ccarray.get(i);
            final String tempZSJGLX = tempItem.getAsString("54");
            //期权合约代码
            final String tempZQDM = tempItem.getAsString("63");
            StringBuffer zqdm = new StringBuffer();
            short zsjg = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tempZSJGLX, tempZQDM, zqdm, null);
            String zcztdm = zqdm.toString();
            if (mCurrentRecord.HQRecord != null) {
                if (mCurrentRecord.HQRecord.MarketID != zsjg) {
                    continue;
                }
                if (!mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(zcztdm)) {
                    continue;
                }
                float tempMMBZ = PbSTD.StringToValue(tempItem.getAsString("112"));
                float tempCC = PbSTD.StringToValue(tempItem.getAsString("125"));
                int tempDirection = (tempMMBZ == 0) ? 0 : 1;
                int tempKSC = 0;
                if (tempCC != 1) {
                    tempKSC = 0;
                }
                else {
                    tempKSC = 1;
                }
                String tempKY = getChicangKeyongNum(tempItem);
                if (bBD) {
                    if (tempDirection == 1 && tempKSC == 1) {
                        buyPingNumber += PbSTD.StringToInt(tempKY);
                    }
                }
                else {
                    if (tempKSC == 0) {
                        if (tempDirection == 0) {
                            sellPingNumber += PbSTD.StringToInt(tempKY);
                        }
                        else {
                            buyPingNumber += PbSTD.StringToInt(tempKY);
                        }
                    }
                }
            }
        }
        if (buyPingNumber > 0 && sellPingNumber == 0) {
            return 0;
        }
        else if (sellPingNumber > 0 && buyPingNumber == 0) {
            return 1;
        }
        else if (sellPingNumber > 0 && buyPingNumber > 0) {
            return 2;
        }
        else if (sellPingNumber == 0 && buyPingNumber == 0) {
            return 3;
        }
        return -1;
    }

    /**
     * 平仓按钮状态
     *
     * @param buyCount 买仓数量
     * @param sellCount 卖仓数量
     */
    private void updatePingButtonState(int buyCount, int sellCount) {
        if (mBtn4View.getVisibility() == View.VISIBLE) {
            mBtnBuyPing.setEnabled(buyCount > 0 ? true : false);
            mBtnSellPing.setEnabled(sellCount > 0 ? true : false);
        }
        else if (mBtn2View.getVisibility() == View.VISIBLE) {
            mBtnSell2Ping.setEnabled(sellCount > 0 ? true : false);
        }
        else if (mBtn3View.getVisibility() == View.VISIBLE) {
            if (buyCount < 1 && sellCount < 1) {
                //无持仓
                mBtn3Ping.setEnabled(false);
            }
            else {
                if (is3PingFromSelect) {
                    setCurrentRecordMMLB();
                }
                else if ((buyCount < 1 || sellCount < 1) && !isCurrentRecord()) {
                    //单向持仓且不是当前合约,则重新设置
                    setCurrentRecordMMLB();
                }

                boolean sellBtnEnable = buyCount > 0 ? true : false;
                boolean buyBtnEnable = sellCount > 0 ? true : false;

                if (clickContracType == '1' && !buyBtnEnable) {
                    mBtn3Ping.setEnabled(false);
                }
                else if (clickContracType == '0' && !sellBtnEnable) {
                    mBtn3Ping.setEnabled(false);
                }
                else {
                    mBtn3Ping.setEnabled(true);
                }
            }
            mBtn3Ping.setBackground(get3PingBackgroundSelector());
        }
    }

    /**
     * 判断持仓情况买卖合约是否跟当前合约相同
     *
     * @return 是否是当前合约
     */
    private boolean isCurrentRecord() {
        if (mCurrentRecord == null) {
            return false;
        }
        if (TextUtils.isEmpty(currentOptionTag)) {
            return false;
        }
        JSONObject result = getCCData();
        JSONArray ccarray = (JSONArray) result.get("data");
        if (ccarray == null) {
            return false;
        }
        for (int i = 0; i < ccarray.size(); i++) {
            JSONObject tempItem = (JSONObject) ccarray.get(i);
            if (TextUtils.equals(tempItem.getAsString("135"), "0"))
                continue;
            final String tempZSJGLX = tempItem.getAsString("54");
            //期权合约代码
            String tempZQDM = tempItem.getAsString("63");
            StringBuffer zqdm = new StringBuffer();
            short zsjg = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tempZSJGLX, tempZQDM, zqdm, null);
            String zcztdm = zqdm.toString();
            if (zsjg != 0 && !zcztdm.isEmpty()) {
                tempZQDM = zcztdm;
            }
            String tempOptionTag = tempZQDM;
            String s_buy_sell = tempItem.getAsString("112");
            s_buy_sell = s_buy_sell == null ? "" : s_buy_sell;
            String tempCc = tempItem.getAsString("125");
            tempCc = tempCc == null ? "" : tempCc;
            tempOptionTag = tempOptionTag.concat(s_buy_sell).concat(tempCc);
            if (TextUtils.equals(currentOptionTag, tempOptionTag)) {
                return true;
            }
        }
        return false;
    }

    //按间隔提交可买卖数量查询请求
    private void requestKMMSL(long delayTime) {
        if (mEditTradePrice.getText().length() <= 0) {
            return;
        }

        if (mCurrentRecord == null || mCurrentRecord.ContractID.isEmpty())
            return;

        PbOptionRequestUtils.postTaskAtInterval(241, () -> {
            requestKMSL(mCurrentRecord, getSJType());
        }, 500,false);

    }

    private void setPreAndNextOptionData(){
        mOptionCodeInfoList.clear();

        if (mCurrentCodeinfo == null || mCurrentRecord == null || mCurrentRecord.OptionRecord == null){
            mCurrentOptionIndex = 0;
            setPreNextOptionData();
            return;
        }

        mOptionCodeInfoList = PbHQDataManager.getInstance().getOptionListTbao(
                mCurrentRecord.OptionRecord.StockMarket, mCurrentRecord.OptionRecord.StockCode,
                mCurrentRecord.OptionRecord.StrikeDateNoDay, mCurrentRecord.OptionRecord.OptionCP,1,1);

        for (int i = 0; i < mOptionCodeInfoList.size(); i++) {
            if (mCurrentCodeinfo.ContractID.equalsIgnoreCase(mOptionCodeInfoList.get(i).ContractID)
                    && mCurrentCodeinfo.MarketID == mOptionCodeInfoList.get(i).MarketID) {
                mCurrentOptionIndex = i;
            }
        }
        setPreNextOptionData();
    }

    private void setPreNextOptionData(){
        int count = mOptionCodeInfoList.size();
        if (count <= 0){
            mPreOptionData = null;
            mNextOptionData = null;
            return;
        }

        if (mCurrentOptionIndex >= count || mCurrentOptionIndex < 0){
            return;
        }
        //set preOptionData
        if (mCurrentOptionIndex > 0){
            if (mPreOptionData == null){
                mPreOptionData = new PbStockRecord();
            }
            boolean result = PbHQDataManager.getInstance().getHQData(mPreOptionData,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).MarketID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).ContractID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).GroupFlag);
            if (!result){
                mPreOptionData = null;
            }
        }
        //set nextOptionData
        if (mCurrentOptionIndex < count - 1){
            if (mNextOptionData == null){
                mNextOptionData = new PbStockRecord();
            }
            boolean result = PbHQDataManager.getInstance().getHQData(mNextOptionData,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).MarketID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).ContractID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).GroupFlag);
            if (!result){
                mNextOptionData = null;
            }
        }
    }

    private void setPreAndNextOptionViews(){
        //默认--
        String name = "--";
        String price = "--";
        if (mPreOptionData != null
                && mCurrentOptionIndex - 1 >= 0 && mCurrentOptionIndex - 1 < mOptionCodeInfoList.size()
                && mPreOptionData.OptionRecord != null){
            name = mPreOptionData.ContractName;
            if (mPreOptionData.OptionRecord.OptionCP == 0) {
                name = name.substring(name.indexOf("购") + 1);
            }
            else if (mPreOptionData.OptionRecord.OptionCP == 1) {
                name = name.substring(name.indexOf("沽") + 1);
            }
            price = PbViewTools.getStringByFieldID(mPreOptionData, 5);
        }
        mLeftOptionName.setText(name);
        mLeftOptionPrice.setText(price);

        //默认--
        name = "--";
        price = "--";
        if (mNextOptionData != null
                && mCurrentOptionIndex + 1 > 0 && mCurrentOptionIndex + 1 < mOptionCodeInfoList.size()
                && mNextOptionData.OptionRecord != null){
            name = mNextOptionData.ContractName;
            if (mNextOptionData.OptionRecord.OptionCP == 0) {
                name = name.substring(name.indexOf("购") + 1);
            }
            else if (mNextOptionData.OptionRecord.OptionCP == 1) {
                name = name.substring(name.indexOf("沽") + 1);
            }
            price = PbViewTools.getStringByFieldID(mNextOptionData, 5);
        }
        mRightOptionName.setText(name);
        mRightOptionPrice.setText(price);

        if (mCurrentCodeinfo != null && mCurrentCodeinfo.MarketID > 0) {
            if (mCurrentOptionIndex <= 0){//第一个
                mBtnPreOption.setEnabled(false);
                mBtnPreOption.setClickable(false);
                mBtnNextOption.setEnabled(true);
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setVisibility(View.GONE);
                mImg_NextOption.setVisibility(View.VISIBLE);
            }else if (mCurrentOptionIndex < mOptionCodeInfoList.size() - 1){
                mBtnPreOption.setEnabled(true);
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true);
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setVisibility(View.VISIBLE);
                mImg_NextOption.setVisibility(View.VISIBLE);
            } else {//最后一个
                mBtnPreOption.setEnabled(true);
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(false);
                mBtnNextOption.setClickable(false);
                mImg_PreOption.setVisibility(View.VISIBLE);
                mImg_NextOption.setVisibility(View.GONE);
            }
        }
        else {
            mBtnPreOption.setEnabled(false);
            mBtnPreOption.setClickable(false);
            mBtnNextOption.setEnabled(false);
            mBtnNextOption.setClickable(false);
            mImg_PreOption.setVisibility(View.GONE);
            mImg_NextOption.setVisibility(View.GONE);
        }

    }

    //updateHQ为true时重置价格和数量；isRefresh且设置保持交易数量时，数量取chosenOptionName
    public void updateHQView(String chosenOptionName, boolean updateHQ, boolean isRefresh,boolean isFutures) {
        if (mCurrentRecord != null) {
            if (!isFutures) {
                mChooseOption.setText(mCurrentRecord.ContractName);
            }
            if (msjWindow != null) {
                msjWindow.initSelected();
            }
            mCurrentRecord.PriceDecimal = getPriceDecimal();

            if (mCurrentRecord.OptionRecord != null) {

                if (mCurrentRecord.OptionRecord.OptionCP == 0) {
                    if (!isFutures) {
                        mBdCheck.setEnabled(true);
                        mBdCheck.setChecked(mBDFlag);
                    }
                    if (!TextUtils.equals(mShowKey, "2key") && !isFutures) {
                        bdView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (!isFutures) {
                        mBdCheck.setEnabled(false);
                        mBdCheck.setChecked(false);
                        mBDFlag = false;

                        bdView.setVisibility(View.GONE);
                    }
                }
            }
        }
        else {
            mChooseOption.setText("点击进入T报选择合约");
            mBdCheck.setEnabled(false);
            mBdCheck.setChecked(false);
            mBDFlag = false;
        }

        if (mCurrentRecord != null && updateHQ) {
            setInitPriceAndVolume();
            mbFok = false;
            showFOK(false);
            int tradeNumber = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ", 1);//默认报单数量
            boolean isKeepNum = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Trade_Number", true);//是否保持交易数量
            if (isRefresh && isKeepNum) {
                mEditTradeAmount.setText(chosenOptionName);
            }
            else {
                mEditTradeAmount.setText(String.valueOf(tradeNumber));
            }
        }
        else {
            updateOrderPriceBtn();
        }
        updateSellOneBuyOne();
        setPreAndNextOptionViews();
    }
    
    /**
     * 更新买卖一
     */
    private void updateSellOneBuyOne() {
        if (mCurrentRecord != null && mCurrentRecord.HQRecord != null) {
            mLastNewPrice.setTextColor(PbViewTools.getColorByFieldID2(mCurrentRecord, 5));
            mLastNewPrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 5));

            mSellOnePrice.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 73));
            mSellOnePrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 73));

            mBuyOnePrice.setTextColor(PbViewTools.getColorByFieldID2(mCurrentRecord, 72));
            mBuyOnePrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 72));

            String sell2Price = PbViewTools.getStringByPrice(mCurrentRecord.HQRecord.sellPrice[1], 0, mCurrentRecord.PriceDecimal, mCurrentRecord.PriceRate);
            mSellOnePrice2.setText(sell2Price);
            mSellOnePrice2.setTextColor(PbViewTools.getColor(mCurrentRecord.HQRecord.sellPrice[1],
                    mCurrentRecord.HQRecord.nLastClear));

            String buy2Price = PbViewTools.getStringByPrice(mCurrentRecord.HQRecord.buyPrice[1], 0, mCurrentRecord.PriceDecimal, mCurrentRecord.PriceRate);
            mBuyOnePrice2.setText(buy2Price);
            mBuyOnePrice2.setTextColor(PbViewTools.getColor(mCurrentRecord.HQRecord.buyPrice[1],
                    mCurrentRecord.HQRecord.nLastClear));

            mLastNewPriceValue.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 24));
            mLastNewPriceValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mCurrentRecord, 24));

            String sellPrice2Value = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.sellVolume[1], mCurrentRecord.MarketID, 1, 6, false, false);
            mSellOnePrice2Value.setText(sellPrice2Value);

            String sellPriceValue = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.sellVolume[0], mCurrentRecord.MarketID, 1, 6, false, false);
            mSellOnePriceValue.setText(sellPriceValue);

            String buyPriceValue = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.buyVolume[0], mCurrentRecord.MarketID, 1, 6, false, false);
            mBuyOnePriceValue.setText(buyPriceValue);

            String buyPrice2Value = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.buyVolume[1], mCurrentRecord.MarketID, 1, 6, false, false);
            mBuyOnePrice2Value.setText(buyPrice2Value);
        }
        else {
            int equalcolor = PbThemeManager.getInstance().getEqualColor();
            int downColor = PbThemeManager.getInstance().getDownColor();
            int upColor = PbThemeManager.getInstance().getUpColor();
            mLastNewPrice.setText("--");
            mLastNewPrice.setTextColor(equalcolor);

            mSellOnePrice.setText("--");
            mSellOnePrice.setTextColor(equalcolor);

            mBuyOnePrice.setText("--");
            mBuyOnePrice.setTextColor(equalcolor);

            mSellOnePrice2.setText("--");
            mSellOnePrice2.setTextColor(equalcolor);

            mBuyOnePrice2.setText("--");
            mBuyOnePrice2.setTextColor(equalcolor);

            mLastNewPriceValue.setText("--");
            mLastNewPriceValue.setTextColor(equalcolor);

            mSellOnePrice2Value.setText("--");
            mSellOnePrice2Value.setTextColor(equalcolor);

            mSellOnePriceValue.setText("--");
            mSellOnePriceValue.setTextColor(equalcolor);

            mBuyOnePriceValue.setText("--");
            mBuyOnePriceValue.setTextColor(equalcolor);

            mBuyOnePrice2Value.setText("--");
            mBuyOnePrice2Value.setTextColor(equalcolor);
        }
    }

    public void setInitPriceAndVolume() {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
        String currentConfig = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");

        mbIsChaoYiUse = !TextUtils.equals("0", currentConfig);

        String addNum = String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QQ", 1));
        mAddText.setText(addNum);
        mReduceText.setText(addNum);

        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
        updateOrderPriceBtn();

        String volumeSetting = String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ", 1));
        mEditTradeAmount.setText(volumeSetting);
    }

    private void gotoPreOrNextOption(boolean isPre) {
        if (isPre) {
            if (mCurrentOptionIndex <= 0) { // 第一个
                return;
            }
            mCurrentOptionIndex--;
        } else {
            if (mCurrentOptionIndex < 0 || mCurrentOptionIndex >= mOptionCodeInfoList.size() - 1) { // 已经是最后一个了
                return;
            }
            mCurrentOptionIndex++;
        }
        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfoList.get(mCurrentOptionIndex));
        mIndexOfOrderBtn = 106;
        mBtnBuyOpen.setEnabled(true);
        mBtnBuyPing.setEnabled(true);
        mBtnSellOpen.setEnabled(true);
        mBtnSellPing.setEnabled(true);
        mBtnBuy2Open.setEnabled(true);
        mBtnSell2Ping.setEnabled(true);
        mBtnBuy3Open.setEnabled(true);
        mBtnSell3Open.setEnabled(true);
        mBtn3Ping.setEnabled(false);
        is3PingFromSelect = true;

        clickContracType = 'V';
        currentOptionTag = "";
        isInitPrice = true;
        mBDFlag = false;

        updateOptionData(false);
        setCurrentRecordMMLB();
        updateHQView("", true, false, false);

        // 请求合约，并订阅行情
        requestHQPushData();

        onCurrentOptionChanged();    // 通知外部行情变更了
        cancelListState();
    }

    private void requestHQPushData() {
        String subscrileType = "2"; //1--增量订阅 2--全量订阅
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            subscrileType = user.getIncreQueryFlag();
        }
        if (mRequestUtils != null) {
            mRequestUtils.hqSubscribe(mCurrentCodeinfo, mPreOptionData, mNextOptionData, mCurrentBiaodiRecord, subscrileType, mPagerId);
        }
    }

    private void requestHQPushData(ArrayList<PbStockRecord> selfChooseStockList) {
        if (mRequestUtils != null) {
            mRequestUtils.hqSubscribe(selfChooseStockList, 1);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void updateOptionData(boolean isScreenRotate) {
        mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentCodeinfoForOption();
        if (mCurrentCodeinfo == null) {
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();
        } else {    // 期权自选切换标的时用后就恢复
            PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);
        }

        if (mCurrentCodeinfo != null) {
            // 当前期权数据
            PbStockRecord stockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stockRecord, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID,
                    mCurrentCodeinfo.GroupFlag)) {
                mCurrentRecord = stockRecord;

                // 期权标的行情
                PbStockRecord optionRecord = new PbStockRecord();
                if (mCurrentRecord.OptionRecord != null &&
                        PbHQDataManager.getInstance().getHQData(optionRecord, mCurrentRecord.OptionRecord.StockMarket,
                                mCurrentRecord.OptionRecord.StockCode, -1)) {
                    mCurrentBiaodiRecord = optionRecord;
                }
            }
        }
        if (!isScreenRotate) {
            // 设置前/后期权的数据
            setPreAndNextOptionData();

            initKMSLAmount();
            requestKMMSL(100);
            mBDFlag = false;
            mBdCheck.setChecked(false);
            mIndexOfOrderBtn = 106;
        }
    }

    public void setPriceEditContent(String strSJ) {
        if (mCurrentRecord != null) {
            if (mCurrentRecord.MarketID == 1021 || mCurrentRecord.MarketID == 1091) {
                mCurrentKJBJType = 3;
            } else {
                mCurrentKJBJType = 2;
            }
        }

        if (mCurrentKJBJType == 3) {
            int sjIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, strSJ);
            if (strSJ.isEmpty() || sjIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[sjIndex];
            }
        } else {
            int sjIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, strSJ);
            if (strSJ.isEmpty() || sjIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[sjIndex];
            }
        }
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            strSJ = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }
        mEditTradePrice.setText(strSJ);
        if (mSellWTPriceMode == 0 || mSellWTPriceMode == -1
                || mSellWTPriceMode == 1 || mSellWTPriceMode == 2) {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();// 处理隐藏掉时键盘上的延伸窗口点击事件不生效 问题   // 选中市价时就去掉限价界面，反之亦然
                }
            }

            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(true);
            }
            mAddPrice.setEnabled(true);
            mReducePrice.setEnabled(true);
        } else {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_ShiJia);
            mbFok = false;
            showFOK(false);
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(false);
            }

            mAddPrice.setEnabled(false);
            mReducePrice.setEnabled(false);
        }
    }

    public void updateOrderPriceBtn() {
        if (mCurrentRecord == null) {
            mTvBuyOpen.setText("--");
            mTvSellPing.setText("--");
            mTvSellOpen.setText("--");
            mTvBuyPing.setText("--");
            mTvBuy2Open.setText("--");
            mTvSell2Ping.setText("--");
            mTvBuy3Open.setText("--");
            mTvSell3Open.setText("--");
            mTv3Ping.setText("--");

            return;
        }
        String JGstr = getPriceEditContent(mMMLB);
        String jjcye = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
        if (mSellWTPriceMode == 0) {//对盘价
            String mCurBJBVal = PbViewTools.getStringByFieldID(mCurrentRecord, 72);//买一价
            String mCurBJSVal = PbViewTools.getStringByFieldID(mCurrentRecord, 73);//卖一价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mCurBJSVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mCurBJSVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mCurBJSVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mCurBJBVal)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mCurBJBVal, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mCurBJBVal = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mCurBJSVal);
            mTvSellPing.setText(mCurBJBVal);
            mTvSellOpen.setText(mCurBJBVal);
            mTvBuyPing.setText(mCurBJSVal);

            mTvBuy2Open.setText(mCurBJSVal);
            mTvSell2Ping.setText(mCurBJBVal);
            mTvBuy3Open.setText(mCurBJSVal);
            mTvSell3Open.setText(mCurBJBVal);

            if (is3PingFromSelect) {
                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJSVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJBVal);
                }
            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJSVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJBVal);
                } else {
                    mTv3Ping.setText("--");
                }
            }

        } else if (mSellWTPriceMode == 1) {//最新价
            String mZXJVal = PbViewTools.getStringByFieldID(mCurrentRecord, 5);//最新价
            String mZXJVal1 = PbViewTools.getStringByFieldID(mCurrentRecord, 5);//最新价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mZXJVal1)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mZXJVal1, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mZXJVal1 = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mZXJVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mZXJVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mZXJVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mZXJVal);
            mTvSellPing.setText(mZXJVal1);
            mTvSellOpen.setText(mZXJVal1);
            mTvBuyPing.setText(mZXJVal);

            mTvBuy2Open.setText(mZXJVal);
            mTvSell2Ping.setText(mZXJVal1);
            mTvBuy3Open.setText(mZXJVal);
            mTvSell3Open.setText(mZXJVal1);

            if (is3PingFromSelect) {

                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mZXJVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mZXJVal1);
                }

            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mZXJVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mZXJVal1);
                } else {
                    mTv3Ping.setText("--");
                }
            }
        } else if (mSellWTPriceMode == 2) {//超价乘以自定义跳数的价格
            String mCurBJBVal = PbViewTools.getStringByFieldID(mCurrentRecord, 72);//买一价
            String mCurBJSVal = PbViewTools.getStringByFieldID(mCurrentRecord, 73);//卖一价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mCurBJSVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mCurBJSVal, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mCurBJSVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mCurBJBVal)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mCurBJBVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mCurBJBVal = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mCurBJBVal);
            mTvSellPing.setText(mCurBJSVal);
            mTvSellOpen.setText(mCurBJSVal);
            mTvBuyPing.setText(mCurBJBVal);

            mTvBuy2Open.setText(mCurBJBVal);
            mTvSell2Ping.setText(mCurBJSVal);
            mTvBuy3Open.setText(mCurBJBVal);
            mTvSell3Open.setText(mCurBJSVal);

            if (is3PingFromSelect) {
                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJBVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJSVal);
                }
            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJBVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJSVal);
                } else {
                    mTv3Ping.setText("--");
                }
            }
        } else {
            if (JGstr.isEmpty()) {
                JGstr = "--";
            }

            mTvBuyOpen.setText(JGstr);
            mTvSellPing.setText(JGstr);
            mTvSellOpen.setText(JGstr);
            mTvBuyPing.setText(JGstr);

            mTvBuy2Open.setText(JGstr);
            mTvSell2Ping.setText(JGstr);
            mTvBuy3Open.setText(JGstr);
            mTvSell3Open.setText(JGstr);

            if (is3PingFromSelect) {

                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else {
                    mTv3Ping.setText(JGstr);
                }
            } else {
                mTv3Ping.setText(JGstr);
            }
        }


        if (mSellWTPriceMode == 0 || mSellWTPriceMode == 1 || mSellWTPriceMode == 2 || mSellWTPriceMode == -1) {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
            }

        } else {
            if (!TextUtils.isEmpty(mEditTradePrice.getText())) {
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_ShiJia);
            } else {
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                }
            }
        }
    }

    private short getPriceDecimal() {
        return mCurrentRecord == null?4:mCurrentRecord.PriceDecimal;
    }

    private char getSJType() {
        if (mSellWTPriceMode == 5) {
            return 'o';
        } else if (mSellWTPriceMode == 6) {
            return 'p';
        } else if (mSellWTPriceMode == 7) {
            return 'r';
        } else if (mSellWTPriceMode == 15) {
            return 's';
        } else if (mSellWTPriceMode == 16) {
            return 't';
        } else if (mSellWTPriceMode == 17) {
            return 'u';
        } else if (mSellWTPriceMode == 18) {
            return 'v';
        } else if (mSellWTPriceMode == 19) {
            return 'w';
        }
        return mbFok ? 'q' : '0';

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.left_back_relativelayout) {
            if (mCurrentOptionIndex <= 0) {
                mBtnPreOption.setEnabled(false); // 前一个合约按钮禁用
                mBtnPreOption.setClickable(false);
                mImg_PreOption.setEnabled(false);
            } else {
                mBtnPreOption.setEnabled(true); // 前一个合约按钮启用
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true); // 后一个合约按钮启用
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setEnabled(true);
                mImg_NextOption.setEnabled(true);
                gotoPreOrNextOption(true);
            }
        } else if (v.getId() == R.id.right_next_relativelayout) {
            if (mCurrentOptionIndex >= mOptionCodeInfoList.size() - 1) {
                mBtnNextOption.setEnabled(false); // 后一个合约按钮禁用
                mBtnNextOption.setClickable(false);
                mImg_NextOption.setEnabled(false);
            } else {
                mBtnPreOption.setEnabled(true); // 前一个合约按钮启用
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true); // 后一个合约按钮启用
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setEnabled(true);
                mImg_NextOption.setEnabled(true);
                gotoPreOrNextOption(false);
            }
        } else if (v.getId() == R.id.qq_jy_option_choose) {
            Intent intent = new Intent();
            PbUICommand command = new PbUICommand(802207, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (v.getId() == R.id.pb_jy_qq_price_type) {
            pro_MSG_ALL_CLEAR_CLICK();

        } else if (v.getId() == R.id.pb_qq_trade_qc_tv) {
            pro_MSG_ALL_CD_CLICK(100015, PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA().size());

            //减价
        } else if (v.getId() == R.id.qq_reduceprice) {
            if (mCurrentRecord == null) return;
            String price;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                price = getPriceEditContent('0', false);
                if (price.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }
            mEditTradePrice.setText(PbViewTools.getPriceByStep(price, mMinPriceStep, false, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            updateOrderPriceBtn();
            requestKMMSL(100);
            //加价
        } else if (v.getId() == R.id.qq_addprice) {
            if (mCurrentRecord == null) return;
            String price;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                price = getPriceEditContent('1', true);
                if (price.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }
            mEditTradePrice.setText(PbViewTools.getPriceByStep(price, mMinPriceStep, true, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            updateOrderPriceBtn();
            requestKMMSL(100);
            //减数量
        } else if (v.getId() == R.id.qq_reduceamount) {
            if (mCurrentRecord == null) return;
            String amount;
            int wtCount;
            amount = mEditTradeAmount.getText().toString();
            if (amount.length() > 0) {
                try {
                    wtCount = Integer.parseInt(amount);
                } catch (Exception e) {
                    wtCount = (int) Double.parseDouble(amount);
                }

                if (wtCount < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }
                wtCount -= mAmountChangeNum;
                if (wtCount < 0) {
                    wtCount = 0;
                }
            } else {
                wtCount = 0 - mAmountChangeNum;
                if (wtCount < 0) {
                    wtCount = 0;
                }
            }
            mEditTradeAmount.setText(String.valueOf(wtCount));
            //加数量
        } else if (v.getId() == R.id.qq_addamount) {
            if (mCurrentRecord == null) return;
            String amount;
            int wtCount;
            amount = mEditTradeAmount.getText().toString();
            if (amount.length() > 0) {
                try {
                    wtCount = Integer.parseInt(amount);
                } catch (Exception e) {
                    wtCount = (int) Double.parseDouble(amount);
                }

                if (Integer.MAX_VALUE - mAmountChangeNum > wtCount) {
                    wtCount += mAmountChangeNum;
                } else {
                    wtCount = 0; // 强制设置为0
                }
            } else {
                if (Integer.MAX_VALUE - mAmountChangeNum > 0) {
                    wtCount = mAmountChangeNum;
                } else {
                    wtCount = 0; // 强制设置为0
                }
            }
            mEditTradeAmount.setText(String.valueOf(wtCount));
        } else if (v.getId() == R.id.qq_order_1) {
            requestWTClick(mWtIndx[mIds[0] - 1]);
        } else if (v.getId() == R.id.qq_order_2) {
            requestWTClick(mWtIndx[mIds[1] - 1]);
        } else if (v.getId() == R.id.qq_order_3) {
            requestWTClick(mWtIndx[mIds[2] - 1]);
        } else if (v.getId() == R.id.qq_order_4) {
            requestWTClick(mWtIndx[mIds[3] - 1]);
        } else if (v.getId() == R.id.order_buy_2open) {
            requestWTClick(104);
        } else if (v.getId() == R.id.order_sell_2ping) {
            requestWTClick(105);
        } else if (v.getId() == R.id.order_buy_3open) {
            requestWTClick(107);
        } else if (v.getId() == R.id.order_sell_3open) {
            requestWTClick(108);
        } else if (v.getId() == R.id.order_3ping) {
            if (mCurrentRecord != null) {
                if (TextUtils.equals("--", mTv3Ping.getText().toString()) && TextUtils.equals("双向可平", tv3Ping.getText().toString())) {//点击未选中合约行，但是多空持仓都有
                    showConfirmTipDlg("请在持仓中选择合约后平仓");
                } else {
                    if (m3KeyPingLB == '0') {//多平
                        requestWTClick(109);
                    } else if (m3KeyPingLB == '1') {//空平
                        requestWTClick(1010);
                    }
                }
            } else {
                showConfirmTipDlg("请选择一支合约");
            }
        } else if (v.getId() == newPriceView.getId()) {
            onWudangPriceChosed(mLastNewPrice.getText().toString());
        } else if (v.getId() == sell2PriceView.getId()) {
            onWudangPriceChosed(mSellOnePrice2.getText().toString());
        } else if (v.getId() == sellPriceView.getId()) {
            onWudangPriceChosed(mSellOnePrice.getText().toString());
        } else if (v.getId() == buyPriceView.getId()) {
            onWudangPriceChosed(mBuyOnePrice.getText().toString());
        } else if (v.getId() == buy2PriceView.getId()) {
            onWudangPriceChosed(mBuyOnePrice2.getText().toString());
        }
    }

    public void updateTradeOrderOptionData(String marketCode, boolean bPrompt) {
        updateOptionData(false);
        updateHQView(marketCode, true, bPrompt, false);
    }

    private void requestWTClick(int i) {
        int maxHandCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ", 500);
        if (mCurrentRecord == null) {
            showConfirmTipDlg("请选择一支合约");
            return;
        } else if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBDFlag && mIndexOfOrderBtn == 102) {//保本交易时，委托按钮保持之前的状态
        } else {
            mIndexOfOrderBtn = 106;
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            updateKPSLView();//更新可开手数合约后,更新状态
        }
        mEditTradePrice.getText().toString().isEmpty();
        String WTAmount = mEditTradeAmount.getText().toString();
        if (!TextUtils.isEmpty(WTAmount)) {
            int count = PbViewTools.compareInt(WTAmount, "" + maxHandCount);
            if (count > 0) {
                showConfirmTipDlg("单笔上限不能超过" + maxHandCount + "张");
                return;
            }
        }
        switch (i) {
            case 100://买开
            case 104://买二开
            case 107://买三开
                mMMLB = '0';
                mKPBZ = '0';
                break;
            case 101://卖平
            case 105://卖二平
            case 1010://最新空平
                mMMLB = '1';
                mKPBZ = '1';
                break;
            case 102://卖开
            case 108://卖三开
                mMMLB = '1';
                mKPBZ = '0';
                break;
            case 103://买平
            case 109://最新平仓
                mMMLB = '0';
                mKPBZ = '1';
                break;
        }
        mWTPrice = getPriceEditContent(mMMLB);
        mButtonIndex = i;
        ProfitCheckManager.PbTradeInfo pb_TradeInfo = ProfitCheckManager.getInstance().createTradeInfo();
        pb_TradeInfo.wtVolume = WTAmount;
        pb_TradeInfo.averagePrice = getAveragePrice();
        pb_TradeInfo.wtPrice = mWTPrice;
        pb_TradeInfo.BDFlag = mBDFlag ? 1 : 0;
        pb_TradeInfo.KPBZ = mKPBZ;
        pb_TradeInfo.MMLB = mMMLB;
        pb_TradeInfo.sjType = getSJType();
        checkType = 0;
        if (TextUtils.equals(mTvWtType, mActivity.getResources().getString(R.string.IDS_QQ_XianzJia))) {
            boolean checkType = PbViewTools.checkPriceLimit(mCurrentRecord, mWTPrice, mMMLB);
            if (checkType) {
                ArrayList<String> strings = PbViewTools.getLimitPriceDialogCotent(mCurrentRecord, mWTPrice, mMMLB);
                if (strings != null && strings.size() > 0) {
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                        startProfitCheck(pb_TradeInfo);
                    } else {
                        if (strings.size() == 1) {
                            new PbQQAlertDialog(mActivity).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false).setTitle("提示").setMsg(strings.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startProfitCheck(pb_TradeInfo);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            new PbQQAlertDialog(mActivity).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false).setTitle("提示").setMsg(strings.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showAgainDialog(pb_TradeInfo, strings.get(1));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                } else {
                    startProfitCheck(pb_TradeInfo);
                }
            } else {
                startProfitCheck(pb_TradeInfo);
            }
        } else {
            startProfitCheck(pb_TradeInfo);
        }
    }

    private void showAgainDialog(ProfitCheckManager.PbTradeInfo pb_TradeInfo, String s) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            startProfitCheck(pb_TradeInfo);
        } else {
            new PbQQAlertDialog(mActivity).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .setTitle("提示").setMsg(s)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startProfitCheck(pb_TradeInfo);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    private void startProfitCheck(ProfitCheckManager.PbTradeInfo pb_TradeInfo) {
        ProfitCheckManager.getInstance().startPriceCheck(mPagerId, this, mCurrentRecord, mCurrentBiaodiRecord, pb_TradeInfo);
    }

    private String getAveragePrice() {
        if (mCurrentRecord == null) {
            return "";
        }
        JSONObject CCWTData = getCCData();
        JSONArray listData = (JSONArray) CCWTData.get("data");
        if (listData == null) {
            return "";
        }
        JSONObject dict;
        String averagePrice = "";
        for (int i = 0; i < listData.size(); i++) {
            dict = (JSONObject) listData.get(i);
            String marketCodeFlag = dict.getAsString("54");
            String tradeCode = dict.getAsString("63");
            StringBuffer hqCodeBuff = new StringBuffer();
            short certainMarketType = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketCodeFlag, tradeCode, hqCodeBuff, null);
            String hqCode = hqCodeBuff.toString();
            if (mCurrentRecord.HQRecord == null || mCurrentRecord.HQRecord.MarketID != certainMarketType || !mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(hqCode)) {
                continue;
            }
            float avPrice = PbSTD.StringToValue(dict.getAsString("112"));
            PbSTD.StringToValue(dict.getAsString("125"));
            if (avPrice == 0) {
                //获取均价
                PbStockRecord tempRecord = new PbStockRecord();
                int iMarketID = PbTradeData.GetHQMarketFromTradeMarket(marketCodeFlag, tradeCode);
                PbHQDataManager.getInstance().getHQData(tempRecord, (short) iMarketID, tradeCode, 0);
                averagePrice = dict.getAsString("136");
                if (tempRecord.PriceDecimal != 0) {
                    String format = "%." + tempRecord.PriceDecimal + "f";
                    averagePrice = String.format(format, PbSTD.StringToValue(averagePrice));
                }
                break;
            }
        }
        return averagePrice;
    }


    @Override
    public void onCheckFinished(PbStockRecord stockRecord) {
        dissmissProgress();
        if (checkType == 0) {
            afterButtonCheck(mButtonIndex);
        } else if (checkType == 1) {
            afterQuanPingCheck();
        } else if (checkType == 2) {
            afterFanShouCheck();
        }
    }

    @Override
    public void onProfitChecking(PbStockRecord stockRecord) {
        showProfitCheckProgress();
    }

    /**
     * QQ交易界面fragment
     */
    private void afterButtonCheck(int iButtonId) {
        String wtsl = mEditTradeAmount.getText().toString();
        wtsl.isEmpty();
        String tvWTMode = "";
        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        int btnColor = PbThemeManager.getInstance().getColorById("c_7_3");
        switch (iButtonId) {
            case 100:
            case 104:
            case 107: {
                tvWTMode = "买入开仓";
                mMMLB = '0';
                mKPBZ = '0';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
            }
            break;
            case 101:
            case 105:
            case 1010: {
                tvWTMode = "卖出平仓";
                mMMLB = '1';
                mKPBZ = '1';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
            }
            break;
            case 102:
            case 108: {
                tvWTMode = "卖出开仓";
                mMMLB = '1';
                mKPBZ = '0';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_3");
                color = PbThemeManager.getInstance().getColorById("c_1_3");
            }
            break;
            case 103:
            case 109: {
                tvWTMode = "买入平仓";
                mMMLB = '0';
                mKPBZ = '1';
                btnColor = PbThemeManager.getInstance().getColorById("c_1_2");
                color = PbThemeManager.getInstance().getColorById("c_1_2");
            }
            break;

        }
        //确认按钮文字不带备兑标记
        String positiveText = tvWTMode;
        //备兑的话，列入弹窗提示
        if (mBDFlag) {
            tvWTMode += "(备兑)";
        }
        String wtPrice = getPriceEditContent(mMMLB);
        this.mWTPrice = wtPrice ;

        if (mSellWTPriceMode == 5) {
            wtPrice = "市价剩余转限价";
        } else if (mSellWTPriceMode == 6) {
            wtPrice = "市价剩余撤销";
        } else if (mSellWTPriceMode == 7) {
            wtPrice = "全额成交或撤销";
        } else if (mSellWTPriceMode == 15) {
            wtPrice = "对手方最优";
        } else if (mSellWTPriceMode == 16) {
            wtPrice = "本方最优";
        } else if (mSellWTPriceMode == 17) {
            wtPrice = "即时成交剩余撤销";
        } else if (mSellWTPriceMode == 18) {
            wtPrice = "最优五档即时成交剩余撤销";
        } else if (mSellWTPriceMode == 19) {
            wtPrice = "全额成交或撤销";
        } else {
            //如果是FOK，价格后面还要追加"FOK",这个"FOK"只用于弹窗显示
            if (mbFok == true) {
                wtPrice = String.format("%s %s", wtPrice, "FOK");
            }
        }

        //根据委托类型在价格后面添加备注
        if (TextUtils.equals(mTvWtType, mActivity.getResources().getString(R.string.IDS_QQ_ShiJia))) {
            wtPrice += "(市价)";
        } else {
            wtPrice += "(限价)";
        }

        String wtMoney = null;
        //卖出开仓的时候显示保证金,备兑不用
        if (((iButtonId == 102) || (iButtonId == 108)) && !mBDFlag) {
            refreshDWBZJ();
            float bzj = mDWBZJ * PbSTD.StringToValue(wtsl);
            wtMoney = String.format("%.2f", bzj);
        }

        //判断是否需要弹出委托确认框
        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            //如果没有设置就直接下单
            requestWT();
            return;
        }
        //合约剩余到期天数
        int leftDays = -1;
        if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null) {
            leftDays = PbViewTools.getDaysDruationFromToday(mCurrentRecord.OptionRecord.StrikeDate);
        }

        mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
        mWTConfirmDialog.clear();
        int maxDays = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "pref_key_qq_near_deadline", 7);
        String chaidanHintMsg = PbOptionTradeUtils.getWTChaiDanHintMsg(wtsl, getSJType());
        if ((leftDays >= 0 && leftDays <= maxDays) && (
                (iButtonId == 100) || (iButtonId == 102) ||
                        (iButtonId == 104) || (iButtonId == 107) ||
                        (iButtonId == 108)
        )) {
            mWTConfirmDialog.setTitle("委托确认").setCDHint(chaidanHintMsg)
                    .setMsg1(String.format("该合约剩余%d天到期！", leftDays), 0xFFD42626)
                    .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10), wtPrice, wtsl, tvWTMode, color, btnColor)
                    .setOptionBZJ(wtMoney)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, v -> {
                        requestWT();
                    })
                    .setNegativeButton("取消", view -> {
                    })
                    .show();
        } else {
            mWTConfirmDialog.setTitle("委托确认").setCDHint(chaidanHintMsg)
                    .setOptionInfo(mCurrentRecord.ContractName, PbViewTools.getStringByFieldID(mCurrentRecord, 10), wtPrice, wtsl, tvWTMode, color, btnColor)
                    .setOptionBZJ(wtMoney)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(positiveText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }
    }

    private void proc_MSG_OPTION_CC_CHOOSE(JSONObject jRecord_cc, int iFormType) {
        if (jRecord_cc == null) {
            return;
        }
        PbGlobalData.getInstance().setSelectRecordFormType(iFormType);
        String sMarketOpt = jRecord_cc.getAsString("54");
        String sContractOpt = jRecord_cc.getAsString("63");
        StringBuffer sContractID = new StringBuffer();
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sMarketOpt, sContractOpt, sContractID, null);

        PbStockRecord record = new PbStockRecord();
        String sContractID_HQ = sContractID.toString();
        if (PbHQDataManager.getInstance().getHQData(record, (short) hqMarket, sContractID_HQ, 0)) {
            PbCodeInfo codeinfo = new PbCodeInfo();
            codeinfo.ContractID = record.ContractID;
            codeinfo.MarketID = record.MarketID;
            codeinfo.GroupFlag = record.GroupFlag;
            codeinfo.ContractName = record.ContractName;
            //设置当前期权合约
            PbGlobalData.getInstance().setCurrentOption(codeinfo);
            //清空全局数据
            PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);

        }
        String sLeg0Tag = jRecord_cc.getAsString("1001");
        if (sLeg0Tag == null) {
            sLeg0Tag = "";
        }
        String sLeg1Tag = jRecord_cc.getAsString("112");
        String sContrcT = jRecord_cc.getAsString("125");
        sContrcT = sContrcT != null ? sContrcT : "";


        currentOptionTag = (sLeg0Tag != null ? sLeg0Tag : "") + (sLeg1Tag != null ? sLeg1Tag : "") + (sContrcT != null ? sContrcT : "");
        String szKeyID = "";
        szKeyID = jRecord_cc.getAsString("137");
        if (TextUtils.isEmpty(szKeyID)) {
            is3PingFromSelect = true;
            updateTradeOrderOptionData("1", false);
        } else {
            is3PingFromSelect = false;
            updateTradeOrderOptionData(szKeyID, true);
        }
        // 更新期权品种行情信息
        final ArrayList<PbStockRecord> filterUpdateRecords = new ArrayList<>();
        PbStockRecord revord_next = mNextOptionData;
        PbStockRecord record_pre = mPreOptionData;
        filterUpdateRecords.add(revord_next);
        filterUpdateRecords.add(record_pre);
        this.requestHQPushData(filterUpdateRecords);
        //设置买价卖价单选框状态
        if (TextUtils.equals(jRecord_cc.getAsString("112"), "0")) {
            this.clickContracType = this.m3KeyPingLB = '1';
        } else if (TextUtils.equals(jRecord_cc.getAsString("112"), "1")) {
            this.clickContracType = this.m3KeyPingLB = '0';
        }
        update3PingState();
        //设置备兑状态
        mBDFlag = PbSTD.StringToValue(jRecord_cc.getAsString("125")) == 1;
        mBdCheck.setChecked(mBDFlag);
        if (mBDFlag) {
            this.clickContracType = 'b';
        } else {
            mBdCheck.setEnabled(true);
        }
        this.updateMinPrice();
        this.onCurrentOptionChanged();
    }

    private void proc_MSG_KC_TITLE(int count) {
        if (mViewPager == null) return;
        if (kc_number != count) {
            this.kc_number = count;
            //可撤标题应该显示委托数量
            TITLES[1][0] = "可撤(" + count + ")";
            mViewPager.updateTitle(this, TITLES);
        }


    }


    private void proc_MSG_OPTION_SELF_CHOOSE(int optionSort) {
        //拿到自选股中的期权列表
        ArrayList<PbCodeInfo> totalSelf = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        ArrayList<PbCodeInfo> optionSelfs = new ArrayList<>();
        for (int i = 0; i < totalSelf.size(); i++) {
            PbCodeInfo pbCodeInfo = totalSelf.get(i);
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            if (nameTableItem != null && PbDataTools.isStockQiQuan(nameTableItem.MarketID)) {
                optionSelfs.add(pbCodeInfo);
            }
        }
        if (optionSort < optionSelfs.size()) {
            PbCodeInfo accordingCodeinfo = optionSelfs.get(optionSort);
            //切换用户选中的自选股的合约进行设置
            PbGlobalData.getInstance().setCurrentOption(accordingCodeinfo);
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();

            JSONObject jsonObject = this.getCCData();
            JSONArray arr = (JSONArray) jsonObject.get("data");
            if (arr == null) {
                return;
            }
            String sKeyID = getMaxSell(arr, accordingCodeinfo);
            if (sKeyID.equalsIgnoreCase("0")) {
                sKeyID = "";
            }
            updateTradeOrderOptionData(sKeyID, false);
            this.requestHQPushData();
            this.onCurrentOptionChanged();
            mTabLayout.getTabAt(3).select();
        }
    }

    public void onCurrentSelectOptionChanged(PbCodeInfo option, boolean isNowKey) {
        PbStockRecord record = new PbStockRecord();
        if (option != null && PbHQDataManager.getInstance().getHQData(record, option.MarketID, option.ContractID, option.GroupFlag)) {
            mCurrentRecord = record;
            mCurrentCodeinfo = option;
            PbGlobalData.getInstance().setCurrentOption(mCurrentCodeinfo);
            mChooseOption.setText(mCurrentRecord.ContractName);
            this.updateSellOneBuyOne();

            this.setPreAndNextOptionData();
            this.setPreAndNextOptionViews();
            if (msjWindow != null) {
                msjWindow.initSelected();
            }

            this.refreshDWBZJ();
            if (isNowKey) {
                this.setInitPriceAndVolume();
            } else {
                this.updateOrderPriceBtn();
            }
            //刷新可开可平手数
            this.initKMSLAmount();
            this.requestKMMSL(-1);
            //根据合约类型设置备兑是否可用 开关是否选中
            if (mCurrentRecord.OptionRecord != null) {
                if (mCurrentRecord.OptionRecord.OptionCP == 0) {
                    //认购
                    mBdCheck.setEnabled(true);
                    mBdCheck.setChecked(mBDFlag);
                    //2key 交易界面不显示备兑
                    if (!TextUtils.equals(mShowKey, "2key")) {
                        bdView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //认沽
                    mBdCheck.setEnabled(false);
                    mBdCheck.setChecked(false);
                    mBDFlag = false;
                    bdView.setVisibility(View.GONE);
                }
            }

            // 更新期权品种行情信息
            onCurrentOptionChanged();

        } else {
            mCurrentCodeinfo = null;
            mCurrentRecord = null;
            mCurrentBiaodiRecord = null;
            mChooseOption.setText("点击进入T报选择合约");
            this.updateSellOneBuyOne();
            //更新前后期权data
            this.setPreAndNextOptionData();
            this.setPreAndNextOptionViews();

            if (msjWindow != null) {
                msjWindow.initSelected();
            }

            this.refreshDWBZJ();
            this.setInitPriceAndVolume();
            //刷新可开可平手数
            this.initKMSLAmount();
            mBdCheck.setEnabled(false);
            mBdCheck.setChecked(false);
            mBDFlag = false;
        }
    }


    //持仓可用数量
    private String getChicangKeyongNum(JSONObject sPHData_CC) {
        if (sPHData_CC == null) {
            return "0";
        }

        String sKeyID = sPHData_CC.getAsString("137");
        if (sKeyID.equalsIgnoreCase("-99999999")) { //返回特殊值自己生成
            String sContract = sPHData_CC.getAsString("63");
            String sMarket = sPHData_CC.getAsString("54");
            String sLeg = sPHData_CC.getAsString("112");
            boolean bKP = false;
            if (PbSTD.StringToValue(sLeg) == 0) {
                bKP = true;
            }
            //计算平仓挂单
            int iPCGDSL = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(sContract, sMarket, bKP);
            //计算行权指派挂单
            int iXQDJSL = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(sContract, sMarket);
            int iCVol = (int) PbSTD.StringToValue(sPHData_CC.getAsString("135"));
            int iAbleSale = iCVol - iPCGDSL - iXQDJSL;

            if (iAbleSale < 0) {
                iAbleSale = 0;
            }
            sKeyID = PbSTD.IntToString(iAbleSale);
        }
        return sKeyID;
    }

    private String getMaxSell(JSONArray arr, PbCodeInfo codeinfo) {
        String sKeyID = "0";
        if (arr == null || codeinfo == null || mCurrentCodeinfo == null) {
            return sKeyID;
        }

        if (arr.size() > 0) {

            for (int i = 0; i < arr.size(); i++) {
                JSONObject jRecord = (JSONObject) arr.get(i);
                String Code = jRecord.getAsString("63");
                String sMarket = jRecord.getAsString("54");
                StringBuffer sOption = new StringBuffer();
                int Market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(sMarket, Code, sOption, null);

                if (sOption.toString().equalsIgnoreCase(codeinfo.ContractID)
                        && Market == codeinfo.MarketID) {
                    sKeyID = getChicangKeyongNum(jRecord);
                }

            }
        }
        return sKeyID;
    }


    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(final JSONObject jChicang) {
        if (jChicang == null) {
            return;
        }

        boolean bTradeConnected = PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false);
        if (!bTradeConnected) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (jChicang != null) {
            String sLegName = PbDataTools.getOptionNameForTrade(jChicang);
            String sLegContract = jChicang.getAsString("63");
            String Vol = getChicangKeyongNum(jChicang);

            mTradeRecord_PC.clear();

            String sContract = jChicang.getAsString("63");
            String sMarket = jChicang.getAsString("54");
            mTradeRecord_PC.mMarketCode = sMarket;
            mTradeRecord_PC.mStockCode = sContract;

            char sLegSM = jChicang.getAsString("112").charAt(0);
            if (sLegSM == '0') //开仓，改为平仓
            {
                mTradeRecord_PC.mMMLB = '1';
            } else {
                mTradeRecord_PC.mMMLB = '0';

                String sLegBD = jChicang.getAsString("125");

                if ((!TextUtils.isEmpty(sLegBD) ? sLegBD.charAt(0) : '0') == '1') {
                    mTradeRecord_PC.mBDFlag = 1;
                } else {
                    mTradeRecord_PC.mBDFlag = 0;
                }

            }

            int HQMarket = PbTradeData.GetHQMarketFromTradeMarket(sMarket, sContract);

            PbStockRecord pbStockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(pbStockRecord, (short) HQMarket, sLegContract, 0);
            int defaultQuanPing = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_QQ", 0);
            String sPrice = getPriceBySettings(defaultQuanPing, pbStockRecord, mTradeRecord_PC.mMMLB, true);
            mTradeRecord_PC.mWTPrice = sPrice;
            mTradeRecord_PC.mWTSL = Vol;
            mTradeRecord_PC.mKPBZ = '1';

            PbTradeData curTrade = PbJYDataManager.getInstance().getCurrentTradeData();
            String gdzh = curTrade.GetGDZHFromMarket(sMarket, "");
            String xwh = curTrade.GetXWHFromMarket(sMarket);
            mTradeRecord_PC.mGDZH = gdzh;
            mTradeRecord_PC.mXWH = xwh;

            mTradeRecord_PC.mSJType = '0';
            mTradeRecord_PC.contractName = sLegName;

            ProfitCheckManager.PbTradeInfo info = ProfitCheckManager.getInstance().createTradeInfo();
            info.wtVolume = mTradeRecord_PC.mWTSL;
            info.averagePrice = getAveragePrice();
            info.wtPrice = mTradeRecord_PC.mWTPrice;
            info.BDFlag = mTradeRecord_PC.mBDFlag;
            info.KPBZ = mTradeRecord_PC.mKPBZ;
            info.MMLB = mTradeRecord_PC.mMMLB;//买卖类别
            info.sjType = mTradeRecord_PC.mSJType;
            checkType = 1;
            startProfitCheck(info);

        }
    }

	private void proc_MSG_ADAPTER_XQ_BUTTON_CLICK(JSONObject paramData) {

		if (paramData == null) {
			return;
		}

		if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
			Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (paramData != null) {
			List<PbQQContractDetailInfo> mPositionDetailList = new ArrayList<>();

			PbRingUtils.getLocalRingList(getActivity());

			ArrayList<PackagePbPositionDetail> newList = PbJSUtils.getLocalOpsitionDetailList(getActivity());
			if(newList != null && newList.size() != 0){
				for(int i = 0;i< newList.size(); i++){
					PbQQContractDetailInfo pbQQContractDetailInfo = setPositionDetailInfo(paramData,newList.get(i));
					mPositionDetailList.add(pbQQContractDetailInfo);
				}
			}

			detailAlertDialog = new PbQQJYDetailAlertDialog(getActivity()).builder();
			detailAlertDialog.setCanceledOnTouchOutside(false)
					.setTitle("持仓详情")
					.setData(PbDataTools.getOptionNameForTrade(paramData))
					.setAdapter(mPositionDetailList)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			detailAlertDialog.show();
		}
	}

	private PbQQContractDetailInfo setPositionDetailInfo(JSONObject mCurrentSelectMapData, PackagePbPositionDetail mPositionDetail){
		PbQQContractDetailInfo mContractDetailData = new PbQQContractDetailInfo();
		mContractDetailData.tittle = mPositionDetail.getName()+":";
		mContractDetailData.tag = mPositionDetail.getTag();
		mContractDetailData.color = "0";

		String key = mPositionDetail.getKey();
		String type = mPositionDetail.getType();

		boolean stdRequest = true;
		if (TextUtils.isEmpty(key)){
			return mContractDetailData;
		}

		if (TextUtils.equals(type, "0")){
			if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString(key))){
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = mCurrentSelectMapData.getAsString(key);
			}
		}else if (TextUtils.equals(type, "1")){
			if ((mCurrentRecord == null)||(mCurrentBiaodiRecord == null)) {
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = PbViewTools.getStringByFieldID(mCurrentRecord,Integer.parseInt(key));
			}
		}else if (TextUtils.equals(type, "2")){
			if ((mCurrentRecord == null)||(mCurrentBiaodiRecord == null)) {
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = PbViewTools.getStringByFieldID(mCurrentRecord,Integer.parseInt(key),mCurrentBiaodiRecord);
			}
		}else {
			stdRequest = false;
		}

		if (stdRequest){
			return mContractDetailData;
		}

		String tag = mPositionDetail.getTag();
		switch (tag){
			case "position_type":
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("112"))||TextUtils.isEmpty(mCurrentSelectMapData.getAsString("125"))){
					mContractDetailData.value = "--";
				}else {
					String mLastName = "";
					boolean isBD = false;
					if (PbSTD.StringToValue(mCurrentSelectMapData.getAsString("125")) == 1 ){
						isBD = true;
					}
					if (PbSTD.StringToValue(mCurrentSelectMapData.getAsString("112")) == 0){
						mLastName = isBD ?"权利仓(备兑)":"权利仓";
						mContractDetailData.color = "1";
					}else {
						mLastName = isBD?"义务仓(备兑)":"义务仓";
						mContractDetailData.color = "2";
					}
					mContractDetailData.value = mLastName;
				}
				break;
			case "position_mark":
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("54"))){
					mContractDetailData.value = "--";
				}else {
					String name = PbDataTools.getMarkName(mCurrentSelectMapData.getAsString("54"));
					mContractDetailData.value = name;
				}
				break;
			case "position_sz":
				BigDecimal cb = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("518"))){
					mContractDetailData.value = "--";
				}else {
					cb = cb.add(new BigDecimal(mCurrentSelectMapData.getAsString("518")));
					mContractDetailData.value = cb.toPlainString();
				}
				break;
			case "position_pc_yk":
				BigDecimal pc = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("143"))){
					mContractDetailData.value = "--";
				}else {
					BigDecimal pc_temp = new BigDecimal(mCurrentSelectMapData.getAsString("143")).setScale(2, BigDecimal.ROUND_HALF_UP);
					pc = pc.add(pc_temp);
					mContractDetailData.value = pc.toPlainString();
					if (PbSTD.StringToValue(pc.toPlainString()) > 0){
						mContractDetailData.color = "1";
					}else {
						mContractDetailData.color = "2";
					}
				}
				break;
			case "position_float_yk":
				BigDecimal flowY = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("141"))){
					mContractDetailData.value = "--";
				}else {
					BigDecimal temp = new BigDecimal(mCurrentSelectMapData.getAsString("141")).setScale(2, BigDecimal.ROUND_HALF_UP);
					flowY = flowY.add(temp);
					mContractDetailData.value = flowY.toPlainString();
					if (PbSTD.StringToValue(flowY.toPlainString()) > 0){
						mContractDetailData.color = "1";
					}else {
						mContractDetailData.color = "2";
					}
				}
				break;
			case "position_theta":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String thetaString = PbViewTools.getStringByFieldID(mCurrentRecord, 316, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(thetaString,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_gamma":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 315, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_rho":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 317, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_vega":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 318, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_delta":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 314, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_time_value":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 303, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			default:
				break;
		}
		return mContractDetailData;
	}

	private String getBigDeValue(String data1 , String data2, JSONObject mCurrentSelectMapData){

		String str = "--";
		if (!TextUtils.isEmpty(data2)){
			if (!TextUtils.equals("--",data1)){

				String ans = mCurrentSelectMapData.getAsString("112");

				if (TextUtils.isEmpty(ans)){
					return str;
				}else{
					// a non-zero open/close flag negates the product
					boolean isHT = true;
					if (PbSTD.StringToValue(ans)==0){
						isHT = false;
					}

					BigDecimal bd1 = new BigDecimal(data1);
					BigDecimal bd2 = new BigDecimal(data2);
					if (isHT){
						BigDecimal mResult = bd1.multiply(bd2).negate();
						return mResult.toString();
					}else {
						BigDecimal mResult =  bd1.multiply(bd2);
						return mResult.toString();
					}
				}
			}
		}
		return str;

	}

	private void proc_MSG_ADAPTER_KC_WT_CJ_BUTTON_CLICK(int msgId) {

		PbCodeInfo currentOption = PbGlobalData.getInstance().getCurrentOption();

		if (mCurrentCodeinfo != null) {
			if (TextUtils.equals(mCurrentCodeinfo.ContractID, currentOption.ContractID)) {
				is3PingFromSelect = false;
			} else {
				is3PingFromSelect = true;
			}
		} else {
			is3PingFromSelect = true;
		}

		PbGlobalData.getInstance().setSelectRecordFormType(msgId);

		clickContracType = 'V';
		currentOptionTag = "";
		mBDFlag = false;

		isInitPrice = true;

		onCurrentSelectOptionChanged(currentOption, true);

		if (is3PingFromSelect) {
			setCurrentRecordMMLB();
			updateOrderPriceBtn();
		}

	}


	private void afterQuanPingCheck() {

		PbThemeManager.getInstance().getColorById("c_1_6");

		boolean needCheckKCDB = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);

		if(!needCheckKCDB){
			requestWTWithFlag(mTradeRecord_PC, true);
		}else{
			String price_TX = mTradeRecord_PC.mWTPrice;
			String name = null;

			if (mTradeRecord_PC.contractName != null) {
				name = mTradeRecord_PC.contractName;
			} else {
				name = mTradeRecord_PC.mStockCode;
			}

			String nameAll = name.replaceAll("\n", "");

			int colorID = 0;

			String positionType = "";
			if(mTradeRecord_PC.mMMLB == '1'){
				colorID = PbThemeManager.getInstance().getColorById("c_1_3");
				positionType = "卖出平仓";
			}else{
				colorID = PbThemeManager.getInstance().getColorById("c_1_2");
				positionType = "买入平仓";
			}

			if (mTradeRecord_PC.mBDFlag == 1){
				positionType = positionType.concat("(备兑)");
				colorID = PbThemeManager.getInstance().getColorById("c_1_2");
			}

			if (mWTConfirmDialog != null) {
				mWTConfirmDialog.dismiss();
			} else {
				mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
			}
			String priceXianJia = price_TX;


			priceXianJia = priceXianJia + "(限价)";
			mWTConfirmDialog.clear();

			mWTConfirmDialog.setTitle("委托确认").setCDHint(PbOptionTradeUtils.getWTChaiDanHintMsg(mTradeRecord_PC.mWTSL, getSJType())).setOptionInfo(nameAll, mTradeRecord_PC.mStockCode, priceXianJia, mTradeRecord_PC.mWTSL, null, colorID)
					.setOptionJYLX(positionType).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认全部平仓", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestWTWithFlag(mTradeRecord_PC, true);
					setInitBDStatus();
				}
			}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			mWTConfirmDialog.show();
		}
	}

	private void pro_MSG_ALL_CD_CLICK(int num, int drwtNum) {
		if (drwtNum == 0) return;

		if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
			Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}

		boolean needCheckBC = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_QQ_TRADE_QC_Set_QQ", true);
		if(!needCheckBC) {
			processBatchWTCD(num);
		}else{
			if (mPbAlertDialog != null) {
				mPbAlertDialog.dismiss();
			} else {
				mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
			}
			mPbAlertDialog.clear();
			String message = String.format("您确认撤销这%s笔委托吗？\n", drwtNum);

			mPbAlertDialog.setTitle("撤单确认").setMsg(message).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					processBatchWTCD(num);
				}
			}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			mPbAlertDialog.show();
		}
	}

	private void processBatchWTCD(final int num){
		PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(8888, () -> {
			JSONArray DRWTlist = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

			if (mBatchCDRequestCode == null) {
				mBatchCDRequestCode = new ArrayList<>();
			}
			mBatchCDRequestCode.clear();

			long interval = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ", 10);
			if (interval < 10) {
				interval = 10;
			}

			if (mActivity != null) {
				mActivity.runOnUiThread(() -> showBatchCDProgress());
			}

			boolean longQueryFlag = true;

			for (int index = 0; index < DRWTlist.size(); index++) {
				JSONObject mapData = (JSONObject) DRWTlist.get(index);
				if (mapData != null) {
					PbTradeLocalRecord WTCDRequestRecord = createWTCDRecord(mapData);

					int openCloseFlag = mapData.getAsNumber("112").intValue();

					// 100015 cancels all orders, 100013 only flag 0, 100014 only flag 1
					if (num == 100015) {
						int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
										WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
						mBatchCDRequestCode.add(WTCDreuquestCode);
						PbLog.d("PbQQNewTradeOrderFragment", "send all batch cd request:" + WTCDreuquestCode);
						longQueryFlag = false;
					} else if (num == 100013) {
						if (openCloseFlag == 0) {
							int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
											WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
							mBatchCDRequestCode.add(WTCDreuquestCode);
							PbLog.d("PbQQNewTradeOrderFragment", "send buy batch cd request:" + WTCDreuquestCode);
							longQueryFlag = false;
						}
					} else if (num == 100014) {
						if (openCloseFlag == 1) {
							int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
											WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
							mBatchCDRequestCode.add(WTCDreuquestCode);
							PbLog.d("PbQQNewTradeOrderFragment", "send sell batch cd request:" + WTCDreuquestCode);
							longQueryFlag = false;
						}
					}
					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (longQueryFlag){
				if (mActivity != null) {
					mActivity.runOnUiThread(() -> dissmissProgress());
				}
			}
		}, 200, false));
	}

    private void pro_MSG_ALL_CLEAR_CLICK() {
        if (clearAllDialog != null) {
            clearAllDialog.dismiss();
        } else {
            clearAllDialog = new PbQQTradeClearAllDialog(getActivity()).builder();
        }
        clearAllDialog.clear();
        clearAllDialog.setTitle("请选择清仓的方向").setTip("(将会把所有持仓清空)")
                .setCanceledOnTouchOutside(true)
                .setMiddleButton("全清", view -> clearAllConfirm(0))
                .setPositiveButton("取消", view -> {

                }).setButton1("清权利仓", view -> clearAllConfirm(1))
                .setButton2("清义务仓", view -> clearAllConfirm(2))
                .show();
    }

    private void clearAllConfirm(int mode) {
        if(null != mPbAlertDialog) {
            mPbAlertDialog.dismiss();
        } else {
            mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mPbAlertDialog.clear();
        String msg = "您将清空所有持仓，确定要这么操作吗？";
        if (mode == 1) {
            msg = "您将清空持仓里的所有权利仓，确定要这么操作吗？";
        } else if(mode == 2) {
            msg = "您将清空持仓里的所有义务仓(包含备兑)，确定要这么操作吗？";
        }
        mPbAlertDialog.setTitle("清仓确认").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", view -> {
                    filtClearType(mode);
                }).setNegativeButton("取消", view -> {

                })
                .show();
    }

    private PbTradeLocalRecord createWTCDRecord(JSONObject jsonObject) {
        PbTradeLocalRecord tradeRecord = new PbTradeLocalRecord();
        jsonObject.getAsString("65");
        tradeRecord.mStockCode = jsonObject.getAsString("63");
        tradeRecord.mMarketCode = jsonObject.getAsString("54");
        StringBuffer outHQMarket = new StringBuffer();
        StringBuffer outStockCode = new StringBuffer();
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeRecord.mMarketCode, tradeRecord.mStockCode, outHQMarket, outStockCode);
        String mc = outStockCode.toString();
        if (!mc.isEmpty()){
            tradeRecord.mStockMC = mc;
        } else {
            String sMC = jsonObject.getAsString("64");
            tradeRecord.mStockMC = TextUtils.isEmpty(sMC) ? "" : sMC;
        }
        tradeRecord.mWTBH = jsonObject.getAsString("65");
        tradeRecord.mWTSHJ = jsonObject.getAsString("160");
        tradeRecord.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeRecord.mMarketCode, "");
        tradeRecord.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeRecord.mMarketCode);
        tradeRecord.mXDXW = jsonObject.getAsString("162");
        tradeRecord.mWTZT = jsonObject.getAsString("156");
        tradeRecord.mWTZTMC = jsonObject.getAsString("157");
        tradeRecord.mBiaodiCode = jsonObject.getAsString("121");
        tradeRecord.mBiaodiMC = jsonObject.getAsString("122");
        String wtPrice = String.valueOf(OptionStockUtils.getPrice(jsonObject));
        tradeRecord.mWTPrice = wtPrice;
        tradeRecord.mKZZD = jsonObject.getAsString("44");
        int totalNum = 0;
        String sWTSL = jsonObject.getAsString("130");
        if(null != sWTSL) {
            if(sWTSL.length() == 0) {
                sWTSL = "0";
            }
            totalNum = (int)PbSTD.StringToValue(sWTSL);
        }
        int cjNum = 0;
        String sCJSL = jsonObject.getAsString("113");
        if(null != sCJSL) {
            if(sCJSL.length() == 0) {
                sCJSL = "0";
            }
            cjNum = (int)PbSTD.StringToValue(sCJSL);
        }
        tradeRecord.mWTSL = String.valueOf((totalNum - cjNum));

        return tradeRecord;
    }

    /**
     * 过滤清仓的方式 0--全部清仓 1--清权利仓 2--清义务仓
     */
    private void filtClearType(int clearType) {
        JSONArray jsArray = new JSONArray();
        JSONArray jsOriginalArray = (JSONArray) getCCData().get("data");
        if(null == jsOriginalArray) {
            return;
        }
        for(int i = 0; i < jsOriginalArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsOriginalArray.get(i);
            if(TextUtils.equals(jsonObject.getAsString("135"), "0")
                    || TextUtils.equals(jsonObject.getAsString("137"), "0")) {
                continue;
            }
            float cc = PbSTD.StringToValue(jsonObject.getAsString("112"));
            if(clearType == 1) {
                if(cc == 0) {
                    // 权利仓
                    jsArray.add(jsonObject);
                }
                continue;
            }
            if(clearType == 2) {
                if(cc != 0) {
                    // 义务仓
                    jsArray.add(jsonObject);
                }
                continue;
            }
            // 全部
            jsArray.add(jsonObject);
        }

        for(int i = 0;i < jsArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsArray.get(i);
            clearPosition(jsonObject);
        }
    }
    private PbStockRecord getPbStockRecord(JSONArray jsArray) {
        if(jsArray!=null&&jsArray.size()>0){
            for(int i = 0;i<jsArray.size();i++){
                JSONObject jsonObject =(JSONObject) jsArray.get(i);
                clearPosition(jsonObject);
            }
        }
        return null;
    }

    /**
     * 单笔委托清仓
     */
    private void clearPosition(JSONObject jsonObject) {
        PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ",
                500);

        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }


        float cc = PbSTD.StringToValue(jsonObject.getAsString("112"));// 持仓
        String marketType = jsonObject.getAsString("54");
        String stockCode = jsonObject.getAsString("63");
        int mmlb;
        if (cc == 0) { // 权利仓 卖平
            mmlb = '1';
        } else { // 义务仓 买平
            mmlb = '0';
        }
        String sKPSL = jsonObject.getAsString("137"); // 可平数
        float bd = PbSTD.StringToValue(jsonObject.getAsString("125"));
        int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(marketType, stockCode);
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, stockCode, 0);
        int defaultMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig","DefaultQingCangMode_QQ",0);
        String price = getClearPositionPrice(defaultMode, stockRecord, (char) mmlb, marketType + stockCode);
        String averagePrice = "";
        float CKJJ = PbSTD.StringToValue(jsonObject.getAsString("112"));
        if (CKJJ == 0) {// 仅权利仓带入均价，按行情价格精度格式化
            averagePrice = jsonObject.getAsString("136");
            if (stockRecord.PriceDecimal != 0) {
                averagePrice = String.format(String.format("%%.%df", stockRecord.PriceDecimal), PbSTD.StringToValue(averagePrice));
            }
        }
         ProfitCheckManager.PbTradeInfo tmpInfo = ProfitCheckManager.getInstance().createTradeInfo();//检查是否亏损需要的对象
        tmpInfo.wtVolume = sKPSL;
        tmpInfo.averagePrice = averagePrice;
        tmpInfo.wtPrice = price;
        tmpInfo.BDFlag = (bd == 1 ? 1 : 0);
        tmpInfo.KPBZ = '1';
        tmpInfo.MMLB = (char) mmlb;
        tmpInfo.sjType = '0';
        requestClearWT(jsonObject, tmpInfo);

    }

    private void requestClearWT(JSONObject jsonObject, ProfitCheckManager.PbTradeInfo tmpInfo) {
        String marketType = jsonObject.getAsString("54");
        String stockCode = jsonObject.getAsString("63");
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketType, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketType);
        int cdNum = PbOptionTradeUtils.getCdNum(tmpInfo.sjType);
        int topCount = PbSTD.StringToInt(tmpInfo.wtVolume);
        if (cdNum > 0 && cdNum < topCount) {// 数量超过单笔数量时分批委托
            if (mWTRequestCodeArray == null) {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray.clear();
            PbTradeLocalRecord tmpRecord = new PbTradeLocalRecord();
            tmpRecord.mMarketCode = marketType;
            tmpRecord.mStockCode = stockCode;
            tmpRecord.mMMLB = tmpInfo.MMLB;
            tmpRecord.mKPBZ = tmpInfo.KPBZ;
            tmpRecord.mWTPrice = tmpInfo.wtPrice;
            tmpRecord.mGDZH = gdzh;
            tmpRecord.mXWH = xwh;
            tmpRecord.mBDFlag = tmpInfo.BDFlag;
            tmpRecord.mSJType = tmpInfo.sjType;
            showProgress(topCount / cdNum, false);
            batchCD(mWTRequestCodeArray, topCount, cdNum, tmpRecord);

        } else {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    marketType, stockCode, tmpInfo.MMLB, tmpInfo.KPBZ, tmpInfo.wtVolume, tmpInfo.wtPrice, gdzh, xwh, tmpInfo.BDFlag, tmpInfo.sjType, "");
            showProgress(0, false);
        }
    }

    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position, JSONObject item, boolean isCCItem) {
        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject wtRecord = new JSONObject();
        if (isCCItem) {
            wtRecord=item;
        } else {
            JSONArray drwt = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            if(position >= drwt.size()) return;
            wtRecord = (JSONObject) drwt.get(position);
        }
        if (wtRecord==null) {
            return;
        }
        PbTradeLocalRecord tradeRecord = createWTCDRecord(wtRecord);
        if(null != mPbAlertDialog) {
            mPbAlertDialog.dismiss();
        } else {
            mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
        }
        mPbAlertDialog.clear();
        boolean orderCancelNeedConfirm = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_XDCDFS_Set_QQ", true);
        if (!orderCancelNeedConfirm) {//直接撤单
            mRequestCode[12] = PbJYDataManager.getInstance()
                    .Request_WTCD(-1, mOwner, mReceiver,
                            tradeRecord.mWTBH, tradeRecord.mWTSHJ, tradeRecord.mGDZH, tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mXWH, tradeRecord.mXDXW, tradeRecord.mKZZD);
            showProgress(0, false);
        } else {//撤单确认
            ArrayList<String> infoArray = new ArrayList<>();
            infoArray.add("委托编号:");
            infoArray.add(tradeRecord.mWTBH);
            infoArray.add("委托日期:");
            infoArray.add("");
            infoArray.add("委托状态:");
            infoArray.add(tradeRecord.mWTZTMC);
            infoArray.add("合约名称:");
            infoArray.add(tradeRecord.mStockMC);
            infoArray.add("委托价格:");
            infoArray.add(tradeRecord.mWTPrice);
            infoArray.add("撤单数量:");
            infoArray.add(tradeRecord.mWTSL);
            mPbAlertDialog.setTitle("撤单确认").setSelfDefinedTenTxt(infoArray).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", view -> {
                        mRequestCode[12] = PbJYDataManager.getInstance()
                                .Request_WTCD(-1, mOwner, mReceiver,
                                        tradeRecord.mWTBH, tradeRecord.mWTSHJ, tradeRecord.mGDZH, tradeRecord.mMarketCode, tradeRecord.mStockCode, tradeRecord.mXWH, tradeRecord.mXDXW, tradeRecord.mKZZD);
                        mPbAlertDialog.reSetSelfDefinedTenTxt();
                        showProgress(0, false);
                    }).setNegativeButton("取消", view -> {

            })
                    .show();
        }
    }

    /**
     *  快捷方式按钮点击
     */
    private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(JSONObject itemData) {
        final PbTradeReconnectManager tmpReconnectManager = PbTradeReconnectManager.getInstance();
        if (!tmpReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mBDFlag && mIndexOfOrderBtn == 102) {
        } else {
            mIndexOfOrderBtn = 106;
            //同步按钮可用
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            updateKPSLView();
        }

        if (itemData != null) {
            mTradeRecord_PC.clear();
            mTradeRecord_KC.clear();
            String contractName = itemData.getAsString("64");
            String marketType = itemData.getAsString("54");
            String stockCode = itemData.getAsString("63");
            String keyongzhangting_or_dishizhangfu = itemData.getAsString("125");
            char keyongzhangting = TextUtils.isEmpty(keyongzhangting_or_dishizhangfu) ? '0' : keyongzhangting_or_dishizhangfu.charAt(0);
            if(keyongzhangting == '1') {
                mTradeRecord_PC.mBDFlag = 1;
            } else {
                mTradeRecord_PC.mBDFlag = 0;
            }
            String canKPNum = getChicangKeyongNum(itemData);
            String stockCode_PC_Add = itemData.getAsString("63");
            String marketType_PC_Add = itemData.getAsString("54");
            String mmlb = itemData.getAsString("112");
            mTradeRecord_PC.mMarketCode = marketType;
            mTradeRecord_KC.mMarketCode = marketType;
            mTradeRecord_PC.mStockCode = stockCode;
            mTradeRecord_KC.mStockCode = stockCode;
            char cMmlb = mmlb.charAt(0);
            if (cMmlb == '0') {
                mTradeRecord_PC.mMMLB = '1';
            } else {
                mTradeRecord_PC.mMMLB = '0';
            }

            if (mTradeRecord_PC.mMMLB == '0') {
                mTradeRecord_KC.mMMLB = '0';
            } else if (mTradeRecord_PC.mMMLB == '1') {
                mTradeRecord_KC.mMMLB = '1';
            }
            int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(marketType_PC_Add, stockCode_PC_Add);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, stockCode_PC_Add, 0);
            //按照设置中的快捷方式价格按钮将价格带入按钮
            int defaultMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultKJFSMode_QQ",0);
            String pcwtPrice =  getPriceBySettings(defaultMode, stockRecord, mTradeRecord_PC.mMMLB,false);
            String kcwtPrice =  getPriceBySettings(defaultMode, stockRecord, mTradeRecord_KC.mMMLB,false);
            mTradeRecord_PC.mWTPrice = pcwtPrice;
            mTradeRecord_KC.mWTPrice = kcwtPrice;
            mTradeRecord_PC.mWTSL = canKPNum;
            mTradeRecord_KC.mWTSL = canKPNum;

            mTradeRecord_PC.mKPBZ = '1'; // 开平标志
            mTradeRecord_KC.mKPBZ = '0';


            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketType_PC_Add, "");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketType_PC_Add);
            mTradeRecord_PC.mGDZH = gdzh;
            mTradeRecord_PC.mXWH = xwh;
            mTradeRecord_PC.mSJType = '0';
            mTradeRecord_PC.contractName = contractName;

            mTradeRecord_KC.mGDZH = gdzh;
            mTradeRecord_KC.mXWH = xwh;
            mTradeRecord_KC.mSJType = '0';
            mTradeRecord_KC.contractName = contractName;
            ProfitCheckManager.PbTradeInfo tmpInfo = ProfitCheckManager.getInstance().createTradeInfo();//检查是否浮亏需要的对象
            tmpInfo.wtVolume = mTradeRecord_PC.mWTSL;
            tmpInfo.averagePrice = getAveragePrice();
            tmpInfo.wtPrice = mTradeRecord_PC.mWTPrice;
            tmpInfo.BDFlag = mTradeRecord_PC.mBDFlag;
            tmpInfo.KPBZ = mTradeRecord_PC.mKPBZ;
            tmpInfo.MMLB = mTradeRecord_PC.mMMLB;
            tmpInfo.sjType = mTradeRecord_PC.mSJType;
            checkType = 2;
            startProfitCheck(tmpInfo);

        }
    }

    private void afterFanShouCheck() {
        String name;
        if (mTradeRecord_PC.contractName != null) {
            name = mTradeRecord_PC.contractName;
        } else {
            name = mTradeRecord_PC.mStockCode;
        }
        String text;

        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        if (mTradeRecord_PC.mMMLB == '1') {
            color = PbThemeManager.getInstance().getColorById("c_1_3");
            text = "卖出平仓";
        } else {
            color = PbThemeManager.getInstance().getColorById("c_1_2");
            text = "买入平仓";
        }

        String buySellDirection = "";
        if (mTradeRecord_KC.mMMLB == '0') {
            buySellDirection = "买入开仓";
            color = PbThemeManager.getInstance().getColorById("c_1_2");
        } else if (mTradeRecord_KC.mMMLB == '1') {
            buySellDirection = "卖出开仓";
            color = PbThemeManager.getInstance().getColorById("c_1_3");
        }
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();

        PbJYDataManager.getInstance().getCurrentCid();
        if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true)) {
            PbKJFSManager.getInstance().setQBFS(mTradeRecord_PC,mTradeRecord_KC);
        } else {
            String cdHint = null;
            // 按拆单数量把平仓和开仓各拆成多笔委托
            int cdSL = PbOptionTradeUtils.getCdNum(getSJType());
            if (cdSL != 0) {
                int iwtsl = PbSTD.StringToInt(mTradeRecord_PC.mWTSL);
                int count = iwtsl / cdSL;
                int leftSL = iwtsl % cdSL;
                if ((leftSL == 0) || count == 0) {
                    if( count == 0 ){
                        count = 1;
                        cdSL = iwtsl;
                    }
                    cdHint = String.format("平仓和开仓将各拆分为%d笔委托,每笔%d张", count,cdSL);
                } else {
                    cdHint = String.format("平仓和开仓将各拆分为%d笔委托,前%d笔每笔%d张,最后一笔%d张", count + 1, count, cdSL, leftSL);
                }
            }
            mWTConfirmDialog.setTitle("委托确认")
                    .setCDHint(cdHint)
                    .setOptionInfo(name, mTradeRecord_PC.mStockCode, mTradeRecord_PC.mWTPrice, mTradeRecord_PC.mWTSL, null)
                    .setOptionJYLX(text, color)

                    .setKJFS()

                    .setOptionInfo_fs(name,
                            mTradeRecord_KC.mStockCode,
                            mTradeRecord_KC.mWTPrice,
                            mTradeRecord_KC.mWTSL)
                    .setOptionJYLX_fs(buySellDirection, color)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认快捷反手",new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PbKJFSManager.getInstance().setQBFS(mTradeRecord_PC, mTradeRecord_KC);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }

    }

    private void stopHideMoneyTimer() {
        if (mTimerMoney != null) {
            mTimerMoney.cancel();
        }
        mTimerMoney = null;
    }



    private void stopKJFSCDTimer() {
        if (mTimerKJFS != null) {
            mTimerKJFS.cancel();
        }
        mTimerKJFS = null;
    }

    private String getPriceBySettings(int index,PbStockRecord stockRecord,char trade,boolean isHengse) {
        String priceText = "";
        String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE", "0");
        switch (index) {
            case 0:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice),true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 1:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 5);
                if (trade == '1')
                {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                else {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 2:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,mMinPriceStep + "",getPriceDecimal());
                    }
                }
                break;
            case 3:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 70);
                break;
            case 4:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 71);
                break;
            default:
                break;

        }
        return priceText;
    }

    private String getClearPositionPrice(int index,PbStockRecord stockRecord,char trade,String stAllowance) {
        float price =  0.0001f;
        if( mbIsChaoYiUse ) {
            String stray = PbJYDataManager.getInstance().getCurrentTradeData().getOptionMap().get(stAllowance);
            if (!TextUtils.isEmpty(stray)) {
                try {
                    price = Float.parseFloat(stray);
                } catch (Exception e) {
                    int i = (int) Double.parseDouble(stray);
                    price = i;
                }
            } else {
                price = 0.0001f;
            }
        }
        else{
            price = 0.0001f;
        }

        String priceText = "";
        String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "QQ_ADJUST_PRICE", "0");
        switch (index) {
            case 0:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice),true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 1:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 5);
                if (trade == '1')
                {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                else {
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText,  price * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 2:
                if (trade == '1') {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 73);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText, price * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                } else {
                    priceText = PbViewTools.getStringByFieldID(stockRecord, 72);
                    if( mbIsChaoYiUse && PbViewTools.isNumeric(priceText) ){
                        priceText = PbViewTools.getPriceByStep(priceText,  price * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        priceText = PbViewTools.getProPriceResult(priceText,price + "",getPriceDecimal());
                    }
                }
                break;
            case 3:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 70);
                break;
            case 4:
                priceText = PbViewTools.getStringByFieldID(stockRecord, 71);
                break;
            default:
                break;

        }
        return priceText;
    }


    private String getPriceEditContent(char mMMLB, Boolean isBuy) {
        String mPriceText = "";
        if (mCurrentRecord == null) {
            return mPriceText;
        }

        if (mSellWTPriceMode != -1) {
            String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            switch (mSellWTPriceMode) {
                case 0:
                case 2:
                    mPriceText = mEditTradePrice.getText().toString();
                    if (isBuy) {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if(mPriceText.isEmpty()){
                            mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        }
                        if( mbIsChaoYiUse ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    } else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if(mPriceText.isEmpty()){
                            mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        }
                        if( mbIsChaoYiUse ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), false  ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 1:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if(mPriceText.isEmpty()){
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                    }
                    if( isBuy ){
                        mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                        mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                    }
                    else{
                        mPriceText = PbViewTools.getPriceByStep(mPriceText,  mMinPriceStep * PbSTD.StringToInt(adjustprice), false  ,getPriceDecimal());
                        mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                    }
                    break;
                case 3:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    break;
            }

        } else {
            mPriceText = mEditTradePrice.getText().toString();
        }
        return mPriceText;
    }

    private String getPriceEditContent(char mMMLB) {
        String mPriceText = "";
        if (mCurrentRecord == null) {
            return mPriceText;
        }

        if (mSellWTPriceMode != -1) {
            String adjustprice = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            switch (mSellWTPriceMode) {
                case 0:
                    if( mMMLB == '1' ){
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 2:
                    if (mMMLB == '1') {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 73);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    } else {
                        mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 72);
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 1:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
                    if (mMMLB == '1')
                    {
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), false ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    else {
                        if( mbIsChaoYiUse && PbViewTools.isNumeric(mPriceText) ){
                            mPriceText = PbViewTools.getPriceByStep(mPriceText, mMinPriceStep * PbSTD.StringToInt(adjustprice), true ,getPriceDecimal());
                            mPriceText = PbViewTools.getProPriceResult(mPriceText,mMinPriceStep + "",getPriceDecimal());
                        }
                    }
                    break;
                case 3:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 70);
                    break;
                case 4:
                    mPriceText = PbViewTools.getStringByFieldID(mCurrentRecord, 71);
                    break;
                default:
                    mPriceText = mActivity.getApplicationContext().getResources()
                            .getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        } else {
            mPriceText = mEditTradePrice.getText().toString();
        }
        return mPriceText;
    }

    private void refreshDWBZJ() {
        PbTradeConfigJson configJson = PbTradeConfigJson.getInstance();
        boolean isUseTradeBZJ = configJson.isUseCounterBZJ();
        if (isUseTradeBZJ) {
            return;
        }

        mDWBZJ = 0;
        mMinPriceStep = 0.0001f;
        if (mCurrentRecord == null) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        ArrayList<PbTradeDataItem> itemArrayList = tradeData.getCanTradeOptionList();
        if (itemArrayList == null || itemArrayList.size() <= 0) {
            return;
        }

        for (PbTradeDataItem item : itemArrayList) {
            if (item.hqCode.equalsIgnoreCase(mCurrentRecord.ContractID) &&
                    item.tradeMarket.equalsIgnoreCase(tradeMarketID)) {
                mDWBZJ = PbSTD.StringToValue(item.strDWBZJ);

                mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                String dotFormat = "%%.%df";
                dotFormat = String.format(dotFormat, getPriceDecimal());
                mMinUnitReduce.setText(String.format(dotFormat, mMinPriceStep));
                mMinUnitAdd.setText(String.format(dotFormat, mMinPriceStep));
                break;
            }
        }
    }

    private void updateMinPrice() {
        mMinPriceStep = 0.0001f;
        if (mCurrentRecord == null) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }

        ArrayList<PbTradeDataItem> itemArrayList = tradeData.getCanTradeOptionList();
        if (itemArrayList == null || itemArrayList.size() <= 0) {
            return;
        }

        for (PbTradeDataItem item : itemArrayList) {
            if (item.hqCode.equalsIgnoreCase(mCurrentRecord.ContractID) &&
                    item.tradeMarket.equalsIgnoreCase(tradeMarketID)) {
                mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                String dotFormat = "%%.%df";
                dotFormat = String.format(dotFormat, getPriceDecimal());
                mMinUnitReduce.setText(String.format(dotFormat, mMinPriceStep));
                mMinUnitAdd.setText(String.format(dotFormat, mMinPriceStep));
                break;
            }
        }
    }

    // 下单多次委托接口
    public void requestWTWithFlag(final PbTradeLocalRecord localRecord, boolean isWtort) {
        if (localRecord == null) {
            return;
        }
        int faShuParam = PbOptionTradeUtils.getCdNum(getSJType());
        //拆成多笔的笔数，若是0，则不拆单
        int faShu = faShuParam;
        int hsCount = PbSTD.StringToInt(localRecord.mWTSL);//委托手数

        if (faShu > 0 && faShu < hsCount) {
            //允许拆单委托，并且单笔委托手数小于总委托手数，需要分成多笔委托
            if (isWtort) {
                if (mWTRequestCodeArray == null) {
                    mWTRequestCodeArray = new ArrayList<>();
                }
                mWTRequestCodeArray.clear();
                batchCD(mWTRequestCodeArray, hsCount, faShu, localRecord);
            } else {
                if (mKJFSRequestCodeArray == null) {
                    mKJFSRequestCodeArray = new ArrayList<>();
                }
                mKJFSRequestCodeArray.clear();
                batchCD(mKJFSRequestCodeArray, hsCount, faShu, localRecord);
            }
            showProgress(hsCount / faShu, false);
        } else {//不拆单
            if (isWtort) {
                mRequestCode[10] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        localRecord.mWTSL,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
            } else {
                mRequestCode[11] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        localRecord.mWTSL,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
            }

            showProgress(0, false);
        }
    }

    private void batchCD(ArrayList<Integer> collectors, final int totalAmount, final int eachAmount, final PbTradeLocalRecord localRecord) {

        mChaiDanLoopControll = true;
        workerThread.execute(() -> {
            Integer cdRequestId = 0;
            int countLeft = totalAmount;
            while (countLeft > 0 && mChaiDanLoopControll) {
                int amountToReq;
                if (countLeft > eachAmount) {
                    amountToReq = eachAmount;
                } else {
                    amountToReq = countLeft;
                }
                countLeft -= amountToReq;
                String hsCount = PbSTD.IntToString(amountToReq);
                cdRequestId = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        localRecord.mMarketCode,//交易市场标记
                        localRecord.mStockCode,
                        localRecord.mMMLB,//买卖类别
                        localRecord.mKPBZ,//开平标志
                        hsCount,
                        localRecord.mWTPrice,
                        localRecord.mGDZH,
                        localRecord.mXWH,
                        localRecord.mBDFlag,
                        localRecord.mSJType,
                        "1");
                collectors.add(cdRequestId);

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    private void requestWT() {
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(mCurrentRecord.MarketID, mCurrentRecord.GroupFlag);
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketID, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketID);
        int bdFlag = mBDFlag ? 1 : 0;
        //拆成多笔的笔数，若是0，则不拆单
        int faShu = PbOptionTradeUtils.getCdNum(getSJType());
        int hsCount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());//委托手数

        if (faShu > 0 && faShu < hsCount) {
            //允许拆单委托，并且单笔委托手数小于总委托手数，需要分成多笔委托
            if (mWTRequestCodeArray == null) {
                mWTRequestCodeArray = new ArrayList<>();
            }
            mWTRequestCodeArray.clear();

            PbTradeLocalRecord localRecord = new PbTradeLocalRecord();
            localRecord.mMarketCode = tradeMarketID;
            localRecord.mStockCode = mCurrentRecord.ContractID;
            localRecord.mMMLB = mMMLB;
            localRecord.mKPBZ = mKPBZ;
            localRecord.mWTPrice = mWTPrice;
            localRecord.mGDZH = gdzh;
            localRecord.mXWH = xwh;
            localRecord.mBDFlag = bdFlag;
            localRecord.mSJType = getSJType();

            showProgress(hsCount / faShu, false);
            batchCD(mWTRequestCodeArray, hsCount, faShu, localRecord);
        } else {//不拆单
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    tradeMarketID,//交易市场标记
                    mCurrentRecord.ContractID,
                    mMMLB,//买卖类别
                    mKPBZ,//开平标志
                    mEditTradeAmount.getText().toString(),
                    mWTPrice,
                    gdzh,
                    xwh,
                    bdFlag,
                    getSJType(),
                    "");

            showProgress(0, false);
        }
    }

    public void requestWTCD(PbTradeLocalRecord localRecord, String hsCount) {
        //查询当日委托
        PbTradeReconnectManager pbTradeReconnectManager = PbTradeReconnectManager.getInstance();
        if (!pbTradeReconnectManager.wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject dataObject = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
        JSONArray dataArray = (JSONArray) dataObject.get("data");
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject object = (JSONObject) dataArray.get(i);
            String wtbh = object.getAsString("65");//委托编号

            localRecord.mStockCode = object.getAsString("63");//合约
            //确定需要撤单的item，现在判断委托编号
            if (wtbh.equalsIgnoreCase(hsCount)) {
                //将可撤单对应的item撤单
                boolean cangAble = PbDataTools.isCDStatusEnabled(object.getAsString("156"));
                if (!cangAble) {
                    return;
                }
                localRecord.mWTBH = object.getAsString("65");//委托编号
                localRecord.mWTSHJ = object.getAsString("160");//委托时间
                localRecord.mGDZH = localRecord.mGDZH;//股东id
                localRecord.mMarketCode = object.getAsString("54");//交易市场
                localRecord.mXWH = localRecord.mXWH;//席位id
                localRecord.mXDXW = object.getAsString("162");
                localRecord.mWTZT = object.getAsString("156");//委托状态
                localRecord.mWTZTMC = object.getAsString("157");//委托状态名称 如“完成”
                localRecord.mBiaodiCode = object.getAsString("121");//标的代码
                localRecord.mBiaodiMC = object.getAsString("122");//标的名称

                localRecord.mWTPrice = object.getAsString("129");
                localRecord.mWTSL = object.getAsString("130");
                localRecord.mKZZD = object.getAsString("44");//撤销指定

                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                        localRecord.mWTBH,
                        localRecord.mWTSHJ,
                        localRecord.mGDZH,
                        localRecord.mMarketCode,
                        localRecord.mStockCode,
                        localRecord.mXWH,
                        localRecord.mXDXW,
                        localRecord.mKZZD);
                break;
            }
        }
    }

    public void requestKMSL(PbStockRecord record, char nSJType) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return;
        }
        String tradeMarketID = PbTradeData.GetTradeMarketFromHQMarket(record.MarketID, record.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarketID, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarketID);
        String buyTotal = getPriceEditContent('0');
        String sellTotal = getPriceEditContent('1');//委托价格*
        int bdFlag = mBDFlag ? 1 : 0;

        if (bdFlag == 0) {
            mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver,
                    tradeMarketID,
                    record.ContractID,
                    '0',
                    '0',
                    buyTotal,
                    gdzh,
                    xwh,
                    bdFlag,
                    nSJType);
        }
        mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver,
                tradeMarketID,
                record.ContractID,
                '1',
                '0',
                sellTotal,
                gdzh,
                xwh,
                bdFlag,
                nSJType);
    }

    /**
     * 委托状态全量刷新
     */
    public void wtsynflash() {
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(18, () -> {

            PbJYDataManager.getInstance().wtSynFlash();

            PbLog.d("调用全量查询", " wtsynflash");
        }, 400));
    }

    /**
     * 委托状态增量刷新
     */
    public void wtIncreQuery() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("3", 6020);
        PbJYDataManager.getInstance().tradeIncreaseQuery(jsonObject.toJSONString());

        PbLog.d("调用增量查询"+"==");
    }

    @Deprecated
    private void requestXQWT() {
        //查询行权委托（6103	行权委托查询）
        PbJYDataManager.getInstance().Request_ListQuery(6103, mOwner, mReceiver, -1,
                null);
    }

    public void selfUpdate() {
        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        wtsynflash();
        onRefreshBtnClicked();
    }


    private void initZJConfigData() {
        mFieldText1 = mView.findViewById(R.id.pb_jy_qq_kyzj);
        mFieldAmount1 = mView.findViewById(R.id.pb_jy_qq_kyzj_amount);
        mFieldText2 = mView.findViewById(R.id.pb_jy_qq_fxd);
        mFieldAmount2 = mView.findViewById(R.id.pb_jy_qq_fxd_amount);

        mZJConfigTexts = new TextView[]{
                mFieldText1, mFieldText2
        };
        mZJConfigAmounts = new TextView[]{
                mFieldAmount1, mFieldAmount2
        };
        m_ZJDataList = new ArrayList<>();
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData == null) {
            return;
        }

        if (currentTradeData.m_ZJDataList != null && currentTradeData.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(currentTradeData.m_ZJDataList);
            return;
        }

        JSONObject jsonObject = PbTradeConfigJson.getInstance().getStockOptionMoneyWt();
        if (jsonObject != null) {
            String stock_num = jsonObject.getAsString("icount");
            int icount = PbSTD.StringToInt(stock_num);
            for (int i = 0; i < icount; i++) {
                String stockCode = jsonObject.getAsString(String.format("item%d", i + 1));
                if (TextUtils.isEmpty(stockCode)) {
                    continue;
                }
                String title = PbSTD.GetValue(stockCode, 1, ',');//字段中文名
                if (title.isEmpty()) {
                    continue;
                }
                PbTradeZJRecord recordStan = new PbTradeZJRecord();
                recordStan.mTitle = title;
                String standFileId = PbSTD.GetValue(stockCode, 2, ',');
                if (standFileId.isEmpty()) {
                    currentTradeData.m_ZJDataList.add(recordStan);
                    continue;
                }
                recordStan.mStepVaules[0] = PbSTD.StringToInt(standFileId);
                String advncFileId = PbSTD.GetValue(stockCode, 3, ',');
                if (advncFileId.isEmpty()) {
                    currentTradeData.m_ZJDataList.add(recordStan);
                    continue;
                }
                recordStan.mStepVaules[1] = PbSTD.StringToInt(advncFileId);
                currentTradeData.m_ZJDataList.add(recordStan);
            }
        }
        if (currentTradeData.m_ZJDataList.size() <= 0) {
            String[] arrayTitle = {"可用资金", "风险度"};
            int[] arrayDefaultFileId = {
                    93,// 可用资金
                    345 // 风险度
            };
            int[] arrayAdvanceFileId = {
                    -1,// 可用资金
                    107 // 风险度
            };

            for (int i = 0; i < 2; i++) {
                PbTradeZJRecord recordStan = new PbTradeZJRecord();
                recordStan.mTitle = arrayTitle[i];
                recordStan.mStepVaules[0] = arrayDefaultFileId[i];
                recordStan.mStepVaules[1] = arrayAdvanceFileId[i];
                currentTradeData.m_ZJDataList.add(recordStan);
            }
        }

        m_ZJDataList.addAll(currentTradeData.m_ZJDataList);
    }

    private void requestZJ() {
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver);
    }

    private void updateZJView() {
        if (mMoney == null) {
            mMoney = new JSONObject();
        }
        mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
        if (mMoney == null) {
            return;
        }
        JSONArray dataArray = (JSONArray) mMoney.get("data");
        if (dataArray != null) {
            final int dataSoure = dataArray.size();
            for (int j = 0; j < dataSoure; j++) {
                JSONObject dataItem = (JSONObject) dataArray.get(j);
                for (int i = 0; i < m_ZJDataList.size(); i++) {
                    PbTradeZJRecord item = m_ZJDataList.get(i);
                    mZJConfigTexts[i].setText(item.mTitle + ":");
                    String amount = PbTradeData.GetFieldValueStringWithBackup(item.mStepVaules[0],
                            item.mStepVaules[1],
                            dataItem);
                    if (amount != null) {
                        mZJConfigAmounts[i].setTag(amount);
                        if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                            mZJConfigAmounts[i].setText(amount);
                        }

                    } else {
                        mZJConfigAmounts[i].setTag("--");

                        if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                            mZJConfigAmounts[i].setText("--");
                        }

                    }
                }
            }
        } else {
            mFieldAmount1.setTag("--");

            if (mCb_showGoldMsg == null || mCb_showGoldMsg != null && mCb_showGoldMsg.isChecked()) {
                mFieldAmount2.setText("--");
            }
        }
    }

    public void setInitBDStatus() {
        if (mBDFlag) {
            mIndexOfOrderBtn = 106;
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBdCheck.setChecked(false);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            mBDFlag = false;
        }
    }

    private void setChaoYiBtn(int sellWTPriceMode) {
        mSellWTPriceMode = sellWTPriceMode;
        if (sellWTPriceMode > -1 && sellWTPriceMode < 3) {
            if (mPriceKeyboad != null)//更新价格键盘的超一逻辑
                mPriceKeyboad.setChaoYiEnable(true);
        } else {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(false);
        }
    }

    private boolean isOptionHaveBDInHold() {
        if (mCurrentRecord == null) {
            return false;
        }
        boolean isOptionBD = false;
        JSONObject cc = getCCData();
        JSONArray ccRecords = (JSONArray) cc.get("data");
        if (ccRecords != null && ccRecords.size() >= 1)
        {
            for (int iccrecord = 0; iccrecord < ccRecords.size(); iccrecord++) {
                JSONObject ccrecord = (JSONObject) ccRecords.get(iccrecord);
                String contractID = ccrecord.getAsString("63");
                String marketNo = ccrecord.getAsString("54");
                int nMarket = PbTradeData.GetHQMarketFromTradeMarket(marketNo, contractID);

                if(mCurrentRecord.ContractID.equalsIgnoreCase(contractID) && mCurrentRecord.HQRecord.MarketID == nMarket)
                {
                    String coveredFlag = ccrecord.getAsString("125");
                    char ch = TextUtils.isEmpty(coveredFlag) ? '0' : coveredFlag.charAt(0);
                    isOptionBD = ch == '1';
                    if (isOptionBD)//1备兑，0保证金。
                    {
                        return true;
                    }
                }
            }
        }

        return isOptionBD;
    }



    protected void showBatchCDProgress() {

        dissmissProgress();

        if (mProgress == null) {



            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);

            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;

        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing() ||
                                    getActivity().isDestroyed()){
                                return;
                            }
                            dissmissProgress();

                            if (mBatchCDRequestCode.size() > 0) {
                                mBatchCDRequestCode.clear();
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void showProfitCheckProgress() {

        dissmissProgress();

        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_cost_loading);

            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;

        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 延时发送 委托返回超时消息
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing() ||
                                    getActivity().isDestroyed()){
                                return;
                            }
                            dissmissProgress();
                            PbOptionTradeUtils.sendWTTimeoutMsg();
                        }
                    }, 500);

                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void showProgress(int nStocks, boolean isDialog) {
        dissmissProgress();

        mIsWTBack = false;

        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            if (isDialog) {
                mProgress.setContentView(R.layout.pb_sending_request);
            } else {
                mProgress.setContentView(R.layout.pb_send_loading);
            }

            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null)
            mWTtimer.cancel();
        mWTtimer = null;

        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 延时发送 委托返回超时消息
                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(()->{
                        if (getActivity() == null || getActivity().isFinishing() ||
                                getActivity().isDestroyed()){
                            return;
                        }
                        dissmissProgress();
                        if (!mIsWTBack) {
                            PbOptionTradeUtils.sendWTTimeoutMsg();
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + nStocks * 200);
    }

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

    /** 如果进度框显示则在消失时弹出Toast提示 */
    protected void dissmissProgressIfShowingHint()
    {
        if (mWTtimer != null)
        {
            mWTtimer.cancel();
        }
        if (mProgress!=null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;

            ToastUtils.showToast("委托响应超时，请稍后查看委托");
        }
    }





    public void requestDRWT() {
        mDrwtRequestCode = PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
        PbLog.d("CDLOG"," request drwt");
    }

    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.qq_jy_frame,
                "c_6_4");
        mView.findViewById(R.id.qq_jy_option_choose).
                setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_6_3", 6));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_option_choose,
                "c_1_15");
        mView.findViewById(R.id.left_back_relativelayout).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_price,
                "c_1_7");
        mView.findViewById(R.id.right_next_relativelayout).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_price,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice,
                "c_1_3");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.front_option_price,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_name,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.behind_option_price,
                "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice,
                "c_1_2");

        mView.findViewById(R.id.pb_jy_qq_price_type).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_30_1", "c_30_1"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_price_type,
                "c_1_5");
        qctView.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_30_2", "c_30_2"));
        qctView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        mView.findViewById(R.id.ll_qq_price_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
        mView.findViewById(R.id.ll_qq_amount_operate_scope).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
        mView.findViewById(R.id.qq_reduceprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_addprice).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_reduceamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        mView.findViewById(R.id.qq_addamount).setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqdownmin,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqupmin,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqupmin2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.zqdownmin2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_price,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_amount,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buy,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buy_amount,
                "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buyping,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_buyping_amount,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sell,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sell_amount,
                "c_1_3");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sellping,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.jy_max_sellping_amount,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_bd_check,
                "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_1,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_1,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_2,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_2,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_3,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_3,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_4,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_tx_4,
                "c_1_5");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_buy_2open,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_buy_2open,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_order_sell_2ping,
                "c_1_5");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.tv_sell_2ping,
                "c_1_5");

        mView.findViewById(R.id.rl_qq_beidui_border).setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_4_13"));


        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.ll_qq_money,
                "c_25_31");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_kyzj,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_kyzj_amount,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_fxd,
                "c_21_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_jy_qq_fxd_amount,
                "c_21_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_new_price_text,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellpricetext2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buypricetext2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_price,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice2,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_last_price_df,
                "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice2_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_sellprice_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice_am,
                "c_21_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.qq_jy_tv_buyprice2_am,
                "c_21_1");

        if(mTabLayout != null) {
            mTabLayout.setSelectedTabIndicatorColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            mTabLayout.setTabTextColors(PbThemeManager.getInstance().getColorById("c_1_6"), PbThemeManager.getInstance().getColorById("c_1_1"));
            mTabLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        }

        if(mResultStatusView != null) {
            mResultStatusView.resetTextColor();
        }

        if(mViewPager != null) {
            mViewPager.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_qq_trade_status,
                "c_1_19");
        // 条件相关
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
                R.id.pb_iv_rl_condition_attention_par,
                "c_8_16");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView,
                R.id.pb_tv_qh_condition_attention_msg,
                "c_1_28");
    }


    private StateListDrawable getOpenBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1","c_6_1");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9","c_1_9");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable get3KeyOpenBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2","c_6_2");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9","c_1_9");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable getBuyPingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_5","c_29_5");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable getSellPingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_4","c_29_4");
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private StateListDrawable get3PingBackgroundSelector(){
        StateListDrawable states = new StateListDrawable();
        ShapeDrawable firstShape;
        if (is3PingFromSelect && 2 <= getBuyOrSellPingNumber()){ //3键是从持仓选中的，且可平标识不小于2
            if (getBuyOrSellPingNumber() == 2){
                tv3Ping.setText("双向可平");
            } else if (getBuyOrSellPingNumber() == 3){
                tv3Ping.setText("平仓");
            }
            firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7", "c_29_7");
        } else {
            if (m3KeyPingLB == '1'){
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_4","c_29_4");
                tv3Ping.setText("卖平");
            } else if (m3KeyPingLB == '0'){
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_5","c_29_5");
                tv3Ping.setText("买平");
            } else {
                firstShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7","c_29_7");
                tv3Ping.setText("平仓");
            }
        }
        ShapeDrawable secondShape = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18","c_4_18");
        //Enabled state
        states.addState(new int[] {android.R.attr.state_enabled},
                firstShape);
        //Disabled state
        states.addState(new int[]{-android.R.attr.state_enabled},
                secondShape);
        return states;
    }

    private void update3PingState(){
        if (tv3Ping != null && mBtn3Ping != null){
            mBtn3Ping.setBackground(get3PingBackgroundSelector());
        }
    }


    /**********************************************************************************************
     **********************************************************************************************
     **********************************************************************************************
     ***************************        PbViewPager Callback Start ******************************/
    @Override public boolean getIsFromHQDetail() {
        return mIsFromHQDetail;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void cancelListState(){
        is3PingFromSelect = true; clickContracType = 'V';
        if (mViewPager != null) {
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).cancelListState();
                PbGlobalData.getInstance().setSelectRecordFormType(111);
            }
        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getCurrentOptiondata() {
        return mCurrentRecord;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbCodeInfo getCurrentOptionCodeInfo() {
        return mCurrentCodeinfo;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getCurrentStockdata() {
        return mCurrentBiaodiRecord;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getPreOptionData() {
        return mPreOptionData;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public PbStockRecord getNextOptionData() {
        return mNextOptionData;
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void onCurrentOptionChanged() {
        if (mViewPager != null) {
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).onCurrentOptionChanged();
            }
        }
        if (mPriceKeyboad != null) {
            mPriceKeyboad.refreshSJType(mCurrentRecord);

        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void setNoResultHintView(int visibility, PbQQTradeBaseFragment forForm) { //显示只对当前页面生效，隐藏对所有页面生效
        if (mResultStatusView != null) {
            if (visibility == View.VISIBLE)
            {
                if (forForm == mViewPager.getCurrentHandler()) {
                    mResultStatusView.setVisibility(visibility);
                    mResultStatusView.setNoResultHintView(visibility);
                }
            }
            else
            {
                mResultStatusView.setVisibility(visibility);
                mResultStatusView.setNoResultHintView(visibility);
            }
        }
    }

    //PbOptionOrderAndBaseFragmentBridge
    @Override
    public void setProgressBar(int visibility) {
        if (mResultStatusView != null) mResultStatusView.setVisibility(visibility);
    }

    @Override
    public boolean isExpanded() {  //根据mScrollSwitchView的tag判断
        if (mScrollSwitchView != null) {
            if (mScrollSwitchView.getTag() == "321") {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
            return false;
    }

    @Override
    public void onRefreshBtnClicked() {
        if (mViewPager != null) {
            Fragment cFragment = mViewPager.getCurrentHandler();
            if (cFragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                ((PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) cFragment).onRefreshBtnClicked();
            }
        }   
    }

    //OverScrollViewHelper
    public View[] getOverScrollListViewAssociateViews() {
        View[] arrays = { mMoneyView, mMoveWithListView, mScrollSwitchView, mBottomBelowView};
        return arrays;
    }

    //OverScrollViewHelper
    public PbOverScrollViewHelper getOverScrollHelper() {
        if (mPbOverScrollViewHelper == null) {
            mPbOverScrollViewHelper = new PbOverScrollViewHelper();
        }
        return  mPbOverScrollViewHelper;
    }

    @Override
    public Handler getBaseHandler() { return mBaseHandler;}

    @Override
    public void onDataCurStatus(int statusCode, int isLogin, int reason, long errNo, int detailID, JSONObject data) {
    }

    @Override
    public void onOtherMessage(int msgID, Bundle parameters) {
    }


    //选中五档价格后填入委托价格
    public void onWudangPriceChosed(String price){
        if(TextUtils.isEmpty(price)){
            return;
        }
        mSellWTPriceMode=-1;
        setChaoYiBtn(mSellWTPriceMode);
        setPriceEditContent(price);
        updateOrderPriceBtn();
        requestKMMSL(100L);
    }

    private void initDrawTrendAndDayLine() {
    }

    ////云交易相关接口
    /**
     * 查询云条件2:止损止盈
     */
    private void requestZSZY(){
        PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).queryYunConditions(2);
    }

    /**
     * 查询云条件1:条件单
     */
    private void requestTJD(){
        PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).queryYunConditions(1);
    }

    /**
     * 条件单、止损止盈完成后的提示
     */
    private void setConditionAlert(){
        PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tData != null && !tData.hasShownConditionAlarm)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || mConditionAlertViewPar == null){
                        return;
                    }
                    int zszyCount = PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).mYunTradeZSZYJArray.size();
                    int tjdCount = PbYunJYManager.getInstance(((PbHandler) mBaseHandler)).mYunTradeTJDArray.size();
                    if ( 0 < zszyCount + tjdCount) {
                        mConditionAlertViewPar.setVisibility(View.VISIBLE);
                        mConditionAlertViewPar.setOnClickListener(view -> mConditionAlertViewPar.setVisibility(View.GONE));
                        mConditionAlertClose.setOnClickListener(view -> mConditionAlertViewPar.setVisibility(View.GONE));
                        String  conditionAlertText = "";
                        if (0 < tjdCount && 0 < zszyCount){
                            conditionAlertText = String.format("有%d个条件单、%d个止损止盈正在进行中", tjdCount,zszyCount);
                        } else if (0 < tjdCount && 0 == zszyCount){
                            conditionAlertText = String.format("有%d个条件单正在进行中", tjdCount);
                        } else if (0 < zszyCount && 0 == tjdCount) {
                            conditionAlertText = String.format("有%d个止损止盈正在进行中", zszyCount);
                        }
                        mConditionAlertText.setText(conditionAlertText);
                    } else {
                        mConditionAlertViewPar.setVisibility(View.GONE);
                    }
                    tData.hasShownConditionAlarm = true;
                }
            }, 500L);
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || mConditionAlertViewPar == null){
                        return;
                    }
                    mConditionAlertViewPar.setVisibility(View.GONE);
                }
            }, 4000L);
        }
    }

    @Override public boolean onTouch(View v, MotionEvent event) { return false;}


    /**
     * The task onDataAllReturn queues 600 ms after an order reply.
     */
    void onOrderReplyDelayed(boolean isRemove, int requestID, long dwRet) {
        if (mWTRequestCodeArray.size() == 0 && isRemove) {
            PbLog.d("CDLOG", " cd request return. nReqNO:" + requestID);
            if (mWTRequestCodeArray.size() == 0) {
                mIsWTBack = true;
                ToastUtils.showToast("委托已发送");
                dissmissProgress();
                String strIncreQueryFlag;
                PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                if (user != null) {
                    strIncreQueryFlag = user.getIncreQueryFlag();
                } else {
                    strIncreQueryFlag = "2";
                }
                if (dwRet < 0) {
                    return;
                }
                if ("1".equals(strIncreQueryFlag)) {
                    wtIncreQuery();
                } else if ("2".equals(strIncreQueryFlag)) {
                    mBaseHandler.postDelayed(() -> wtsynflash(), 600L);
                }
            }
        } else {
            if (mPbGaiJiaDialog != null && mPbGaiJiaDialog.getGaiJiaWtRequestcodeArr().remove(Integer.valueOf(requestID))) {
                if (mPbGaiJiaDialog.getGaiJiaWtRequestcodeArr().size() <= 0) {
                    mPbGaiJiaDialog.onWtResponse();
                }
            }
        }
    }
}
