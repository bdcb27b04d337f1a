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

/**
 * Margin trading (buy / sell) screen: constants and the view, dialog and state fields.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
    public static final String TAG = "PbRZRQTradeBuyFragment";

    public static final int ESTIMATE_MONEY_POP_SHOW_TIME = 3;

    /**
     * Positions in the order price mode list. This is a separate scheme from PRICE_MODE_*,
     * although both run 0 to 2, so a value from one must not be passed where the other is
     * expected.
     */
    public static final int ORDER_PRICE_MODE_ZXJ_INDEX = 0;
    public static final int ORDER_PRICE_MODE_WBJ_INDEX = 1;
    public static final int ORDER_PRICE_MODE_WSJ_INDEX = 2;
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * The VIEW_* values have a gap at 5, so they cannot be used directly as dense array or list
     * indexes.
     */
    public static final int VIEW_CC = 1;
    public static final int VIEW_KC = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public static final int VIEW_KR = 6;
    public static final int VIEW_WRZ = 7;
    public static final int VIEW_WRQ = 8;

    /**
     * These string codes do not line up with the VIEW_* ints: TYPE_ZX is "3" while VIEW_ZX is 4,
     * and TYPE_UN_RZ and TYPE_UN_RQ are "4" and "5" against VIEW_WRZ 7 and VIEW_WRQ 8, so map
     * between them by name, not by arithmetic.
     */
    public static final String TYPE_CC = "1";
    public static final String TYPE_KC = "2";
    public static final String TYPE_ZX = "3";
    public static final String TYPE_UN_RZ = "4";
    public static final String TYPE_UN_RQ = "5";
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
     * Codes 0 to 2 are the buy-side tabs and 3 to 5 the sell-side tabs; the ranges do not overlap,
     * so one int tells both the tab and its side.
     */
    public static final int ZQRQ_RZMR = 1;//融资买入
    public static final int ZQRQ_MQHQ = 2;//买券还券
    public static final int ZQRQ_PTMC = 3;//普通卖出
    public static final int ZQRQ_RQMC = 4;//融券卖出
    public static final int ZQRQ_MQHK = 5;//卖券还款

    protected View mView;
    protected TextView mBtnBuySell;
    protected LinearLayout mBtnBuySellBtnPar;
    protected PbAutoScaleTextView mPriceTextview;
    private EditText mChooseOption,mEditTradePrice, mEditTradeAmount;
    private View mPriceTypeChoose;
    private TextView mztPriceTx, mSellPriceTx, mTvMaxBuy, mTvMaxSell;
    private PbAutoScaleTextView mZtPrice, mSellPrice;
    private TextView mNumberPriceTv;
    private View mNumberPriceChoose;
    protected RadioGroup mRzRqBuyChoose, mRzRqSellChoose;
    private RadioButton ptmr_radio, rzmr_radio, mqhq_radio;
    public RadioButton ptmc_radio, rqmc_radio, mqhk_radio;
    protected View maxBuyView, maxSellView;

    private ArrayList<PbTradeZJRecord> m_ZJDataList;
    private TextView mMinUnitAdd, mMinUnitReduce;
    private TextView mKyMoney,mStockName,mAddText,mReduceText;
    private LinearLayout mStockInfoView;
    private TextView mZqGdzhText;
    private View mAddAmount,mReduceAmount,mAddPrice,mReducePrice,seekbarLayout;
    private PbZqGdPopWindow mGdPopWindow;//股东账号下拉框
    private PbQQAlertDialog mWTConfirmDialog;
    private Dialog mProgress;

    private PbHorizontalTabLayout tabLayout;
    private TextView zslTittle,zslValue;
    TextView occupancyDayTv;
    public TextView rePrice; // 归还价格
    public TextView rePriceValue;//归还价格Value
    private FrameLayout framLayout;
    private PbCustomRzSeekBar seekBar;
    private PopupWindow seekbarWindow;
    private TextView tvPreviewMoney;
    private LinearLayout mPreMoneyLayout;
    private PopupWindow mPreviewMoneyPop;
    private View zslLayout;

    private String mWTPrice;
    private PbAlertDialog mPbAlertDialog;

    private RelativeLayout mZqGdzhView;
    private PbRzTrendFiveView mFiveView;
    private RelativeLayout mFiveViewParent;
    private GestureDetector mGestureDetector;

    private PbRzCountKeyBoard mAmountKeyboad;
    private PbRzPriceKeyBoard mPriceKeyboad;

    private String priceType = "0";
    private TextView mTvWtType;

    private View mHQBtn;

    private TextView zxjValue,zdfValue,zdValue;

    private PbFFTrendFrameForTrade mTrendLineView;
    private ArrayList<PbTrendRecord> mTrendDataArray;

    PbViewFlipper mFlipper;

    private PbZqKYView mKRView;
    private PbZqFZView mFZView;
    private PbRzSelfView mZxView;

    private View seekbarView,searView;
    public View moneyView;

    private PbRzCCView mCCView;

    private PbRzKCView mKCView;

    private PbRzUnsettledRZView wRZView;
    private PbRzUnsettledRQView wRQView;

    private JSONObject mListData_CC;
    private JSONObject mListData_KR;
    private JSONObject mListData_FZ;
    private JSONObject mHoldList;
    private JSONObject mMoney;

    private TextView jeNumber;//持仓最小金额数值
    private TextView cw1,cw2,cw3,cw4;
    private View jeView,cwView;

    private JSONObject xyObject;

    private TextView seekbarTv;

    private PbRzGdAccountBottomDialog gdAccountDialog;

    private PbRzSearchBottomDialog searDialog;

    private PbRzPriceTypeBottomDialog msjWindow;

    public ArrayList<String> mTradeWTBHArray;// 委托编号
    public ArrayList<Integer> mWTRequestCodeArray;

    private ArrayList<PbGdzhData> mGdList;
    private ArrayList<PbCodeInfo> mZqSelfList;
    private PbModuleObject mJY;
    private int[] mKMSL;
    private int[] mRequestCode;
    private char mKPBZ;
    protected char mMMLB;
    protected int mOwner;
    protected int mReceiver;
    private float mDWBZJ;
    private boolean mIsFromHQDetail;
    boolean isbondsBackReverse;

    private int mCurrentGdzhIndex;
    public int mViewSwitcherIndex = 1;
    private int amountType = 0;
    private PbRzAmountTypeBottomDialog amountTypeDialog;
    private View rootView;
    private int rootHeight;
    private int appbarHeight;
    private AppBarLayout appBarLayout;

    protected boolean mIsBuyOrSellView = true;
    /**
     * The default equals VIEW_CC.
     */
    private int mViewType = 1;
    private boolean mIsViewReady = false;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private boolean mBDFlag = false;
    /**
     * The defaults agree with each other: a step of 0.01 has two decimal places, which matches
     * mPriceDotLen. A step of 0.001 would need a length of 3.
     */
    private float mMinPriceStep = 0.01F;
    private int mPriceDotLen = 2;
    /**
     * Default amount change of 100; for example, 300 moves to 400 or 200.
     */
    private int mAmountChangeNum = 100;
    private String mSelectedTag = "";
    private String mSelectedType = "";
    private int mCurrentKJBJType = 2;
    private Timer mTimerRequestKMSL = null;
    private Timer mTimerRequestDRWT = null;
    private long mTimerForRequestDRWT = 0L;
    /**
     * -1 matches none of the ORDER_PRICE_MODE_* indices, which run 0 to 2.
     */
    private int mSellWTPriceMode = -1;
    /**
     * Defaults to ZQRQ_PTMR, the first buy-side code (0 to 2).
     */
    protected int mCurrentRZRQBuyType = 0;
    /**
     * Defaults to ZQRQ_PTMC, the first sell-side code (3 to 5), not 0, because the sell tabs are
     * numbered after the buy tabs.
     */
    protected int mCurrentRZRQSellType = 3;
    private boolean mIsWTBack = true;
    private Timer mWTtimer = null;
    private boolean bNeedBHXJ = false;
    private String priceUP = "102";
    private String priceDown = "98";
    private boolean hqFirstRequestMMSL = false;

}
