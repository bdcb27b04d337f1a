package com.galrero.pbmobile.trade;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbGJSTrendFiveView;
import com.galrero.pbmobile.customui.PbGjsKCView;
import com.galrero.pbmobile.customui.PbGjsSelfView;
import com.galrero.pbmobile.customui.PbGoldHYPopWindow;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;

import java.util.ArrayList;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The fragment registers itself as the click, radio-group, list-item and touch listener, so all of
 * those events are handled in this one class.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
																 RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener
{
	public static final String TAG = "PbGJSTradeOrderFragment";
	/**
	 * These are single-bit masks meant to be combined with OR. Any new flag needs the next unused
	 * bit (0x08) so it does not overlap the others.
	 */
	private static final int Flag_DRCJ = 0x01;
	private static final int Flag_DRWT = 0x02;
	private static final int Flag_CC = 0x04;
	/**
	 * This equals Flag_DRCJ | Flag_DRWT | Flag_CC (0x01 | 0x02 | 0x04). Update it whenever a bit
	 * flag is added or removed.
	 */
	private static final int Flag_ALL = 0x07;

	public static final int VIEW_WD = 0;
	public static final int VIEW_CC = 1;
	public static final int VIEW_KC = 2;
	public static final int VIEW_ZS = 3;
	public static final int VIEW_ZX = 4;

	private static final int MSG_FIVE_PRICE = 11;

	public static final int Btn_WT_BuyOpen = 100;
	public static final int Btn_WT_SellOpen = 101;

	public static final int SEARCH_POP_SCREEN_ITEM_COUNT = 5;
	private static final String PRICE_MODE_CHAOYI_STRING = "超一";

	public static final int PC_WUCANGWEI = 0;
	public static final int PC_BUY = 1;
	public static final int PC_SELL = 2;
	public static final int PC_SUOCANG = 3;

	public static final int KP_KC = 0;
	public static final int KP_PC = 0;
	public static final int KP_PJ = 0;

	/**
	 * The 200 range does not overlap the 100 range of the order button ids, so the two sets of ids
	 * never collide.
	 */
	public static final int Check_XHZd = 200;
	public static final int Check_XHBuy = 201;
	public static final int Check_XHSell = 202;
	public static final int Check_YQZD = 203;
	public static final int Check_YQKC = 204;
	public static final int Check_YQPC = 205;

	/**
	 * The values do not follow declaration order (DSJ is 0, ZXJ is 1, GDJ is 2). Compare by
	 * constant name, not by position.
	 */
	public static final int PRICE_MODE_ZXJ = 1;
	public static final int PRICE_MODE_DSJ = 0;
	public static final int PRICE_MODE_GDJ = 2;

	public static final int NO_IN_CC = 0;
	public static final int BUY_IN_CC = 1;
	public static final int SELL_IN_CC = 2;
	public static final int ALL_IN_CC = 3;
	/**
	 * This value lies outside the 0 to 3 range of the other holding states, so it never matches
	 * any of them.
	 */
	public static final int TodayPast_IN_CC = 12;

	private ArrayList<PbCJListData> mCJDataArray;
	private ArrayList<PbDealRecord> mDealDataArray;
	private ArrayList<PbTrendRecord> mTrendDataArray;

	private static final int FLAG_MESSAGE_All = 0x0a;

	public View mView;
	private RadioGroup mViewChoose;
	private RadioButton mWDRadio, mCCRadio;

	private TextView mTvTotalAsset, mTvKyzj,mTvTotalAssetText, mTvKyzjText;
	private PbGJSTrendFiveView mFivePriceView;
	private PbFFTrendFrameForTrade mTrendLineView;
	private boolean mIsViewReady = false;
	private int mViewType = 1;
    private EditText mZs;
    private EditText mZy;
	private int mReceiver;
	private View mBtnBuyOpen, mBtnSellOpen, mPriceTypeChoose, mAddAmount, mReduceAmount;
	private TextView mBuyOpenTx, mSellOpenTx,mTvWtType, mTvBuyOpenPrice, mTvSellOpenPrice;
	private TextView mBuyPingTx,mSellPingTx;
	private PbStockZMKeyBoard mKeyZmBorad;
	private PbStockDigitKeyBoard mKeyDigitboard;
	private PbQHOrderCountKeyBoard mAmountKeyboad;
	private PbQQCodePriceKeyBoard mPriceKeyboad;

	private EditText mEditTradePrice = null;
	private EditText mEditTradeAmount = null;
	private RadioGroup mXHChoose, mYQChoose;
	private RadioButton mXHSellRadio, mXHBuyRadio, mYQZDRadio;

	private PbGoldHYPopWindow mGoldHYWindow;
	private int mGoldHySelectIndex;

	private int mOwner;
	private TextView mChooseOption;
	private ImageView mOptionClearImg;

	private PbCodeInfo mOptionCodeInfo = null,mPreOptionCodeInfo;
	private PbStockRecord mOptionData = null;
	private PbQhCCView mCCView;
	private PbQhMxView mMxView;
	private PbGjsKCView mKCView;
	private PbGjsSelfView mSelfView;

	private PbModuleObject mJY;
	private JSONObject mMoney;
	private JSONObject mHoldList;
	private JSONObject mListData_CC;
	private JSONObject mDRWTList;
	private JSONArray mDRWTCDList;
	private JSONObject mDRCJList;

	private int mRequestCode[];

	ArrayList<PbStockSearchDataItem> mSearchStockList;
	ArrayList<PbStockSearchDataItem> mSearchResultList;
	private ArrayList<PbCodeInfo> mGoldHyArray;

    private ImageView mImg_fok ;

	private PbAlertDialog mErrDialog;
	private Dialog mProgress;
	private PbQqSJPopWindow msjWindow;

	public  boolean mbFok = false;
	public  boolean mbFak = false;

	private int mStatusPC = PbGJSTradeOrderFragment.PC_WUCANGWEI;

	/**
	 * Spot-mode and deferred-mode checks start on the buy and ZD choices respectively.
	 */
	private int mXHCheckModule = Check_XHBuy;
	private int mYQCheckModule = Check_YQZD;
	/**
	 * The step 0.0001 has four decimal places, matching mPriceDotLen. Change the two together, or
	 * prices will be shown with more or fewer decimals than the step allows.
	 */
	private float mMinPriceStep = 0.0001F;
	private int mPriceDotLen = 4;
	private int mAmountChangeNum = 1;
	/**
	 * -1 lies below every valid list position, so it means no holding row is selected.
	 */
	private int mCCSelectedIndex = -1;
	private int mCurrentKJBJType = 2;
	public int mViewSwitcherIndex = 1;

	private boolean mIsJC = false;
	private PbAlertDialog mWTConfirmDialog;
	private TextView mAddText;
	private String mSJPrice;
	private String mWTPrice;
	private ImageView mHQBtn;
	private PbAutoScaleTextView mChooseOptionName;
	private View mAddPrice;
	private View mReducePrice;
	private View mTv_PriceChooseView;
	private TextView mReduceText;

	private Timer mTimerMoney = null, mTimerRequestKMSL = null;
	private Timer mWTtimer = null;
	private TextView mMinUnitAdd;
	private TextView mMinUnitReduce;
	private TextView mTvMaxBuy,mTvMaxBuyPing;
	private TextView mTvMaxSell,mTvMaxSellPing;
	ViewFlipper mFlipper;
	LinearLayout mJyLayout ;
	View mBtn2View;

	private int mStatusInCC = NO_IN_CC;
	private int mKMSL[];
	private Timer mTimerRequestDRWT = null;
	private long mTimerForRequestDRWT = 0;
	private char mKPBZ, mMMLB;

	private double mKYZJ ;

	private int Flag = 0;
	int mDealRequestMax = 25;
	/**
	 * Derived once when the object is built: with the request cap of 25 it is 20. Changing
	 * mDealRequestMax later leaves this value as it was.
	 */
	int mDealShowMax = mDealRequestMax - 5;

	/**
	 * -1 matches none of PRICE_MODE_DSJ, PRICE_MODE_ZXJ or PRICE_MODE_GDJ, so the field starts
	 * with no price mode chosen.
	 */
	private int mSellWTPriceMode = -1 ;
	private boolean mbIsChaoYiUse = false;// 是否是 超一

	private int mDefaultXdAmount = 1 ;
	private int mDefaultXdAddUnit = 1 ;
	private int mDefaultXdPrice = 0 ;
	private int mDefaultQpPrice = 0 ;
	private int mDefaultKJFSCd = 15;
	private int mDefalutCd = 1;

	private TextView[] mZJConfigTexts;
	private TextView[] mZJConfigAmounts;

	public PbTradeLocalRecord mTradeRecordQBPC;
	public PbTradeLocalRecord mTradeRecordZDWT;
	public PbTradeLocalRecord mTradeRecordZDWTPC;
	public PbTradeLocalRecord mTradeRecordZDWTPJ;
	public PbTradeLocalRecord mTradeRecordKJFS;

	public ArrayList<String> mTradeWTBHArray;

	private ArrayList<PbTradeZJRecord> m_ZJDataList;

    public ArrayList<Integer> mWTRequestCodeArray;

	private boolean mIsWTBack = true ;
}
