package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.view.GestureDetector;
import android.view.View;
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

/**
 * Trading screen for buying and selling securities.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
    public static final String TAG = "PbGPTradeBuyFragment";

    /**
     * Buy and sell use 0 and 1, while the open and close actions start at 100, so a plain buy or
     * sell code never equals an open or close code.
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

    /**
     * Price modes are numbered 0 to 2.
     */
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * Renaming this file makes search history saved under the old name unreachable.
     */
    public static final String FILENAME_ZQ_SEARCH_HISTORY = "pb_zq_searchhistory.dat";

    public static final int MAX_COUNT_SEARCH_RESULT = 100;
    /**
     * Tab indexes run from 0 to 6 with no gaps.
     */
    public static final int VIEW_WD = 0;
    public static final int VIEW_CC = 1;
    public static final int VIEW_KC = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public static final int VIEW_FZ = 5;
    public static final int VIEW_KR = 6;

    private char mKPBZ;

    protected int mReceiver;
    protected int mOwner;

    private GestureDetector mGestureDetector;

    private PbZqTrendFiveView mFivePriceView;
    private PbFFTrendFrameForTrade mTrendLineView;
    private ArrayList<PbTrendRecord> mTrendDataArray;

    private Button mBtnReset, mSearchCancel;

    /**
     * Starts at 0, the same value as ZQRQ_PTMR.
     */
    protected int mCurrentRZRQBuyType = 0;

    private TextView mTvTotalAsset, mTvTotalAssetText, mTvKyzj, mTvKyzjText, mTvWtType, mTvMaxBuy, mTvMaxSell;

    private boolean mIsViewReady = false;
    /**
     * Starts at 0, the same value as VIEW_WD.
     */
    private int mViewType = 0;

    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private PbAutoCompleteTextView mChooseOption;
    private ImageView mOptionClearImg;

    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;
    private PopupWindow mPreviewMoneyPop;
    private TextView tvPreviewMoney;

    private PbZqOrderCountKeyBoard mAmountKeyboad;

    private TextView mzdfText;

    protected RadioGroup mRzRqBuyChoose;

    private View mAddPrice, mReducePrice, mAddAmount, mReduceAmount, mPriceTypeChoose;
    private TextView mAddText, mReduceText;

    private LinearLayout mPreMoneyLayout;

    protected RadioGroup mRzRqSellChoose;
    private boolean mBDFlag = false;

    /**
     * The step of 0.01 has two decimal places, matching mPriceDotLen; change the two together. For
     * example, 10.00 plus one step is 10.01. Since 0.01f is not exact in binary floating point,
     * repeated additions carry small error below the second decimal.
     */
    private float mMinPriceStep = 0.01f;
    private int mPriceDotLen = 2;
    protected char mMMLB;
    /**
     * Default quantity step of 100; for example, one step up from 300 gives 400.
     */
    private int mAmountChangeNum = 100;

    private ArrayList<PbTradeZJRecord> m_ZJDataList;
    private float mDWBZJ;
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;
    /**
     * Kept as a double, while mDWBZJ is a float, so mixing them in arithmetic widens to double.
     */
    private double mKYZJ;
    private JSONObject mMoney;

    /**
     * -1 means no row is selected, since list positions start at 0.
     */
    private int mCCSelectedIndex = -1;

    private int[] mKMSL;  //可买卖数量
    private int[] mRequestCode;
    private int mCurrentKJBJType = 2;

    /**
     * A java.util.Timer runs its own background thread until cancelled, and once cancelled it
     * cannot be scheduled again, so a new Timer is needed for the next run. Null means no timer is
     * held.
     */
    private Timer mTimerRequestKMSL = null;
    private Timer mTimerRequestDRWT = null;
    private long mTimerForRequestDRWT = 0;

    private ArrayList<PbStockSearchDataItem> mSearchStockList;
    private LinearLayout mStockInfoView;
    private TextView mStockName;

    private RadioButton mWDRadio, mZSRadio, mKCRadio, mCCRadio, mZXRadio;

    private PbZqCCView mCCView;
    private PbZqKCView mKCView;
    private PbZqSelfView mZxView;
    private PbZqFZView mFZView;
    private PbZqKYView mKRView;

    private JSONObject mHoldList;
    private JSONObject mListData_CC;
    private JSONObject mListData_FZ;
    private JSONObject mListData_KR;
    private ArrayList<PbCodeInfo> mZqSelfList;

    private LinearLayout mSearchView;
    private ListView mListView_history;
    private ListView mListView_result;
    private PbZQTradeSearchAdapter mListAdapter_history;
    private PbZQTradeSearchAdapter mListAdapter_result;

    private RelativeLayout mOrderView,mZqGdzhView;
    PbViewFlipper mFlipper;

    private ArrayList<PbStockSearchDataItem> mSearchResultList;
    private ArrayList<PbStockSearchDataItem> mHistorySearchList;

    private PbQQAlertDialog mWTConfirmDialog;

    private PbAutoScaleTextView mdtPrice, mBuyPrice,mSellPrice,mxjText,mZtPrice;
    private TextView mdtPriceTx, mBuyPriceTx,mSellPriceTx,mztPriceTx;
    private EditText mEditTradePrice, mEditTradeAmount;

    private PbModuleObject mJY;

    protected LinearLayout mBtnBuySellBtnPar;
    protected TextView mBtnBuySell;

    private boolean mIsWTBack = true;
    private Timer mWTtimer = null;

    protected PbAutoScaleTextView mPriceTextview;
    private Dialog mProgress;

    private PbAlertDialog mPbAlertDialog;
    private String mWTPrice;

    private ImageView mHQBtn;

    TextView occupancyDayTv;

    private boolean mIsFromHQDetail;

    private EditText mEditSJProtePrice;
    private LinearLayout sjProtePriceView;
    private boolean bNeedBHXJ = false;
    private boolean hqFirstRequestMMSL = false;

    TextView mBontsKyzj;
    private TextView mTVHistoryTitle;
    private PbZqGdPopWindow mGdPopWindow;

    private int mCurrentGdzhIndex;
    private ArrayList<PbGdzhData> mGdList;

    private RadioButton mqhq_radio;
    private RadioButton mqhk_radio;    // 买券还款

    private View mAddPrice_XJ;
    private View mReducePrice_XJ;

    private View mPriceTypeChoose_XJ;

    private TextView mMinUnitAdd, mMinUnitReduce;
    private TextView mMinUnitAdd_XJ, mMinUnitReduce_XJ;

    private PbQQCodePriceKeyBoard mPriceKeyboad, mPriceKeyboad_XJ;
    private PbStockZMKeyBoard mKeyZmBorad;
    private PbQqSJPopWindow msjWindow;

    private RadioButton ptmr_radio;    // 普通买入
    private RadioButton rzmr_radio;    // 融资买入
    private RadioButton ptmc_radio;    // 普通卖出
    private RadioButton rqmc_radio;    // 融券卖出

    private PbStockDigitKeyBoard mKeyDigitboard;

    /**
     * Starts at ZQRQ_PTMC (3), just as mCurrentRZRQBuyType starts at ZQRQ_PTMR (0).
     */
    protected int mCurrentRZRQSellType = 3;
    /**
     * Buy types take 0 to 2 and sell types 3 to 5, so the value alone tells which side an order is
     * on.
     */
    protected int ZQRQ_PTMR = 0;
    protected int ZQRQ_RZMR = 1;
    protected int ZQRQ_MQHQ = 2;
    protected int ZQRQ_PTMC = 3;
    protected int ZQRQ_RQMC = 4;
    protected int ZQRQ_MQHK = 5;

    protected View mView;
    protected boolean mIsBuyOrSellView = true;

    private TextView mZqGdzhText;
    /**
     * -1 lies outside PRICE_MODE_DSJ..PRICE_MODE_GDJ (0 to 2), so no sell price mode is selected
     * until one is assigned.
     */
    private int mSellWTPriceMode = -1;

    private RadioGroup mViewChoose;

    private boolean mbIsChaoYiUse = false;
    public int mViewSwitcherIndex = 0;

    private JSONArray mDRWTCDList;

    public ArrayList<String> mTradeWTBHArray;
    public ArrayList<Integer> mWTRequestCodeArray;

    boolean isbondsBackReverse;
}
