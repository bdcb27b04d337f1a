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

/**
 * Order entry page for options. It hosts the tabbed list pages in mViewPager and keeps the
 * buy/sell/open/close buttons in step with the covered (保底) checkbox.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener,
        ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge  {
    /**
     * Button position indices run 1 to 4; mbtnId1 and mbtnId2 below hold two orderings of these
     * same four values.
     */
    private static final int Btn_IDX_BUYCLOSE = 4;
    private static final int Btn_IDX_BUYOPEN = 1;
    private static final int Btn_IDX_SELLCLOSE = 2;
    private static final int Btn_IDX_SELLOPEN = 3;

    /**
     * Order-button codes held in mIndexOfOrderBtn. Each value is distinct; Btn_WT_Sell3Ping is
     * 1010, not 110, so no range check can treat these as one continuous block.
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

    public View mView;

    private TextView mTvMaxSell;
    private TextView mTvMaxBuy;

    private PbAutoScaleTextView mSellOnePrice;
    private PbAutoScaleTextView mSellOnePrice2;

    private PbAutoScaleTextView mBuyOnePrice;
    private PbAutoScaleTextView mBuyOnePrice2;

    private PbAutoScaleTextView mChooseOption;

    private PbAutoScaleTextView mLastNewPrice;

    private TextView mLastNewPriceValue;

    private TextView mBuyOnePriceValue;

    private TextView mBuyOnePrice2Value;

    private TextView mSellOnePriceValue;

    private TextView mSellOnePrice2Value;

    private View mTv_PriceChooseView;

    /**
     * Price modes run 0 to 2; mSellWTPriceMode starts at -1, which is none of them.
     */
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;

    /**
     * Text shown in a price field when there is no value to show.
     */
    public static final String DEFAULT_PRICE_STR = "--";

    private ImageView mImg_NextOption;
    private View mBtnNextOption;

    private ImageView mImg_PreOption;
    private View mBtnPreOption;

    private ImageView mImg_fok;
    private View mBtnSellOpen;
    private View mBtnSellPing;
    private TextView mTvSellOpen;
    private TextView mTvSellPing;
    private TextView mTvSellTxOpen;
    private TextView mTvSellTxPing;
    private TextView tv3Ping;
    private RelativeLayout mRLBuyPing;
    private RelativeLayout mRLSellOpen;
    private View mMoneyView;
    private LinearLayout moneyLine;
    private TextView mzdfText;
    private TextView mztText;
    private TextView qctView;
    private TextView mxjText;
    private TextView mdtText;
    private TextView statusText;
    private TextView mTvMaxSellPing;
    private TextView mTvMaxBuyPing;

    private View mBottomBelowView;

    private View mConditionAlertViewPar;
    private TextView mConditionAlertText;
    private View mConditionAlertClose;
    private View mAddAmount;
    private View mReduceAmount;
    private View mScrollSwitchView;

    private View mAddPrice;
    private View mReducePrice;
    private View mBtnBuyOpen;
    private View mBtnBuyPing;
    private TextView mTvBuyOpen;
    private TextView mTvBuyPing;
    private TextView mTvBuyTxOpen;
    private TextView mTvBuyTxPing;
    private View mBtnBuy2Open;
    private View mBtnSell2Ping;
    private TextView mTvBuy2Open;
    private TextView mTvSell2Ping;
    private View mBtnBuy3Open;
    private TextView mTvBuy3Open;
    private View mBtnSell3Open;
    private TextView mTvSell3Open;

    View mBtn2View;
    View mBtn3View;
    View mBtn4View;

    private TextView mTv3Ping;
    private View mBtn3Ping;
    private TextView mFieldText1;
    private TextView mFieldAmount1;
    private TextView mFieldText2;
    private TextView mFieldAmount2;

    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;

    private View bdView;
    private CheckBox mBdCheck;

    private CheckBox mCb_showGoldMsg;

    public TextView mLeftOptionName;
    public TextView mLeftOptionPrice;
    public TextView mRightOptionName;
    public TextView mRightOptionPrice;


    private int mReceiver;
    private BroadcastReceiver mBroadcastReceiver;

    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;

    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private PbQHOrderCountKeyBoard mAmountKeyboad;

    public static final String TAG = "PbQQNewTradeOrderFragment";

    public static final int VIEW_CC = 0;
    public static final int VIEW_KC = 1;
    public static final int VIEW_WD = 2;
    public static final int VIEW_ZS = 3;
    public static final int VIEW_ZX = 4;
    public static final String CC = "持仓";
    public static final String KC = "可撤";
    public static final String CJ = "成交";
    public static final String ZS = "走势";
    public static final String WD = "五档";
    public static final String ZX = "自选";
    public static final String WT = "委托";

    /**
     * Each row pairs a tab label with the fragment class for that tab, in tab order. The VIEW_
     * constants above are separate numbers and do not all match row positions here.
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
    private PbCodeInfo mCurrentCodeinfo = null;
    private PbStockRecord mCurrentRecord = null;
    private PbStockRecord mCurrentBiaodiRecord = null;

    private TabLayout mTabLayout;
    private PbOptionTradeViewPager mViewPager;

    private String mWTPrice;
    public boolean mbFok = false;
    private int mAmountChangeNum = 1;
    private int mTaskId;
    private String mTvWtType;

    private char clickContracType;

    private String currentOptionTag;

    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;

    private Dialog mProgress;
    private PbOptionTradeDataStusBar mResultStatusView;

    private boolean mBDFlag=false;//本地变量，保存当前是否是保底

//    第一次进入界面：最小波动价：0.0001
    private float mMinPriceStep = 0.0001f;

    private ArrayList<PbTradeZJRecord> m_ZJDataList;

    private View sellPriceView;
    private View buyPriceView;
    private View sell2PriceView;
    private View buy2PriceView;
    private View newPriceView;

    private PbOverScrollViewHelper mPbOverScrollViewHelper;

    ArrayList<Integer> mBatchCDRequestCode = new ArrayList<Integer>();

    private boolean mIsFromHQDetail;
    private int mCurrentKJBJType = 2;
    public int mViewSwitcherIndex=VIEW_CC;
    public ArrayList<Integer> mWTRequestCodeArray;
    public ArrayList<Integer> mKJFSRequestCodeArray;
    public ArrayList<String> mTradeWTBHArray;
    private PbQQJYDetailAlertDialog detailAlertDialog;
    private PbAlertOrderDialog mWTConfirmDialog;
    private PbQQTradeClearAllDialog clearAllDialog;
    private PbQqSJPopWindow msjWindow;
    private Timer mTimerKJFS=null;
    private Timer mTimerMoney = null;
    private Timer mWTtimer = null;
    private JSONObject mMoney;
    private ArrayList<PbCodeInfo> mOptionCodeInfoList;
    private int mCurrentOptionIndex=0;
    public static final int MSG_GOLDDATA_SHOW = 64091;

    private PbStockRecord mPreOptionData=null;
    private PbStockRecord mNextOptionData=null;
    /**
     * Btn_WT_All is the state where every order button is enabled; unchecking the covered box only
     * restores all buttons from this state or from Btn_WT_SellOpen.
     */
    private int mIndexOfOrderBtn =Btn_WT_All;
    private String mShowKey = "3key";
    private char mKPBZ;
    private char m3KeyPingLB;
    private char mMMLB;
    public PbTradeLocalRecord mTradeRecord_PC;
    public PbTradeLocalRecord mTradeRecord_KC;
    private int[] mRequestCode;
    private PbOptionRequestUtils mRequestUtils;
    private boolean is3PingFromSelect = true;
    private int mSellWTPriceMode = -1;
    private boolean isInitPrice = true;

    private float mDWBZJ;

    private boolean mbIsChaoYiUse = false;

    private int[] mbtnId1 = {1,2,3,4};
    private int[] mbtnId2 = {1,3,2,4};
    /**
     * These are the codes for Btn_WT_BuyOpen, Btn_WT_SellClose, Btn_WT_SellOpen and
     * Btn_WT_BuyClose, in that order.
     */
    private int[] mWtIndx =  {100,101,102,103};
    private int[] mIds = null;
    private int[] mIdxArray = new int[4];

    private boolean mIsWTBack = true;
    private String mIncreQueryFlag = "2";
    private boolean mChaiDanLoopControll = true;
    public static final int CHAIDAN_INTERVAL = 200;
    private int kc_number = -1;
    
    private int[] mKMSL;
    private TextView mAddText;
    private TextView mReduceText;
    private int mDrwtRequestCode;
    
    private ArrayList<Integer> mQCRequestCode = new ArrayList<Integer>();
    private PbQQAlertDialog mPbErrorDialog;
    private PbQQAlertDialog mPbAlertDialog;
    private PbQQGaiJiaView mPbGaiJiaDialog;
    
    private PbMyOverScrollFrame mMoveWithListView;
    

    PbQQGaiJiaView.GaidunConfirmInterface gaidanConfirmListener = new PbQQGaiJiaView.GaidunConfirmInterface() {
        @Override
        public void onConfirm(JSONObject jsonParams, String price,int qcType) {

        }

        @Override
        public void onCancel() {

        }
    };

    int mButtonIndex = 100;
    int checkType = 0;
    
    /**
     * A single worker thread, so submitted tasks run one at a time in submission order.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();

    /**
     * Runs when the covered checkbox changes. It clears any list selection that no longer applies,
     * limits the order buttons to covered-compatible ones, then refreshes amounts and price
     * buttons.
     */
    private CompoundButton.OnCheckedChangeListener bdCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Before the pager exists there is no list page whose selection could go stale, so
            // this step is skipped.
            if (mViewPager != null) {
                Fragment fragment = PbQQNewTradeOrderFragment.this.mViewPager.getCurrentHandler();
                if (fragment instanceof PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge) {
                    if (fragment instanceof PbQQNewTradeChiCangFragment) {
                        // mBDFlag still holds the old state here; it is only assigned further
                        // down. The comparison must stay before that assignment, or the flag would
                        // always equal isChecked and no selection would ever be cleared.
                        if (!is3PingFromSelect) {
                            if (mBDFlag != isChecked) {
                                PbQQNewTradeOrderFragment.this.cancelListState();
                            }
                        } else {
                            // When the toggle came from selecting a position row, the selection is
                            // kept and the source type is set to 111 instead of being cancelled.
                            PbGlobalData.getInstance().setSelectRecordFormType(111);
                        }
                    } else {
                        // On the other pages, a selection is only cleared when the covered state
                        // really changes, not when the box is set to the value it already has.
                        if (mBDFlag != isChecked) {
                            PbQQNewTradeOrderFragment.this.cancelListState();
                        }
                    }
                }
            }
            // In covered mode the order target becomes sell-open. Only the sell-open buttons, plus
            // buy-close when a covered position exists, stay enabled.
            if (isChecked) {// 选择了保底
                mBDFlag = true;
                mIndexOfOrderBtn = Btn_WT_SellOpen;

                if (isOptionHaveBDInHold()) { //有保底持仓
                    mBtnBuyPing.setEnabled(true);
                    mBtnSellOpen.setEnabled(true);
                    mBtnSell3Open.setEnabled(true);
                    // With a covered position, 3Ping is disabled only when the toggle came from a
                    // row selection; otherwise its current state is left as it is.
                    if (is3PingFromSelect) {
                        mBtn3Ping.setEnabled(false);
                    }
                } else {// 没有保底持仓
                    mBtnBuyPing.setEnabled(false);
                    mBtnSellOpen.setEnabled(true);
                    mBtnSell3Open.setEnabled(true);
                    mBtn3Ping.setEnabled(false);
                }
                // These directions do not apply to covered orders, so they are disabled in both
                // branches.
                mBtnBuyOpen.setEnabled(false);
                mBtnSellPing.setEnabled(false);
                mBtnBuy2Open.setEnabled(false);
                mBtnSell2Ping.setEnabled(false);
                mBtnBuy3Open.setEnabled(false);
            } else {
                mBDFlag = false;
                // If another specific order button was already chosen, unchecking leaves both the
                // index and the button states unchanged. Only the default state and the covered
                // sell-open state go back to all buttons enabled.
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

            // This runs on every toggle, even when the state did not change. The amounts are reset
            // before the new maximum-quantity request so stale figures are not shown for the new
            // button set.
            PbQQNewTradeOrderFragment.this.initKMSLAmount();
            PbQQNewTradeOrderFragment.this.requestKMMSL(100L);
            PbQQNewTradeOrderFragment.this.updateKPSLView();
            updateOrderPriceBtn();
        }
    };

}
