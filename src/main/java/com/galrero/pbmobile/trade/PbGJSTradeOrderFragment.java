/*
 * Drives an order-entry screen for gold and other precious-metal contracts. It keeps one selected
 * contract and shows its quotes, buy and sell prices, maximum quantities, money and holdings, and
 * it sends orders and cancellations. A contract pick goes into PbGlobalData; updateOptionData then
 * loads mOptionData from PbHQDataManager, and requestHQPushData subscribes quotes for that
 * contract, every holding and the self list. Replies come back as Messages in mHandler, which
 * matches moduleId, functionNO and requestNO against the slots of mRequestCode before refreshing
 * views. mSellWTPriceMode and mbIsChaoYiUse decide how every price is read, and the hold snapshot
 * mListData_CC feeds the position state, the automatic split and the close actions.
 */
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
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import android.widget.Button;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbmobile.trade.adapter.PbFastSearchAdapter;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.tools.PbDataTools;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.TimerTask;
import android.app.Activity;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import android.content.Intent;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import android.view.View.OnClickListener;
import com.galrero.uimanager.data.tools.PbJYDefine;
import java.util.Iterator;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.tradeModule.PbTradeRequestService;

public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
																 RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener
{
	public static final String TAG = "PbGJSTradeOrderFragment";
	/**
	 * Bit flags; Flag_ALL is their OR: 0x01 | 0x02 | 0x04 = 0x07. The Flag field below is reset to
	 * 0 by message 10.
	 */
	private static final int Flag_DRCJ = 0x01;
	private static final int Flag_DRWT = 0x02;
	private static final int Flag_CC = 0x04;
	private static final int Flag_ALL = 0x07;

	/**
	 * Indices of the five lower panels. onCheckedChanged passes the same numbers 0 to 4 to
	 * onChangeView, which stores them in mViewSwitcherIndex and, through ChangeView, in mViewType.
	 * The handler then tests mViewType against the bare literals 2, 3 and 4.
	 */
	public static final int VIEW_WD = 0;
	public static final int VIEW_CC = 1;
	public static final int VIEW_KC = 2;
	public static final int VIEW_ZS = 3;
	public static final int VIEW_ZX = 4;

	/**
	 * Handler code whose msg.obj carries a price string for the price field; an empty string, or
	 * no selected contract, makes the handler ignore the message.
	 */
	private static final int MSG_FIVE_PRICE = 11;

	/**
	 * Direction codes for requestWTClick. onClick passes 100 for the buy button and 101 for the
	 * sell button as literals.
	 */
	public static final int Btn_WT_BuyOpen = 100;
	public static final int Btn_WT_SellOpen = 101;

	public static final int SEARCH_POP_SCREEN_ITEM_COUNT = 5;
	private static final String PRICE_MODE_CHAOYI_STRING = "超一";

	/**
	 * Values of mStatusPC. updateOrderPriceBtn derives them from mStatusInCC: 0 stays 0, 1 becomes
	 * 2, 2 becomes 1 and 3 stays 3. A selected hold row can then override the result with 1 or 2.
	 */
	public static final int PC_WUCANGWEI = 0;
	public static final int PC_BUY = 1;
	public static final int PC_SELL = 2;
	public static final int PC_SUOCANG = 3;

	public static final int KP_KC = 0;
	public static final int KP_PC = 0;
	public static final int KP_PJ = 0;

	/**
	 * Radio states: 200 to 202 are kept in mXHCheckModule for spot contracts, and 203 to 205 in
	 * mYQCheckModule for deferred ones. onCheckedChanged, requestWTClick and updateKMSLView use
	 * the same numbers as literals.
	 */
	public static final int Check_XHZd = 200;
	public static final int Check_XHBuy = 201;
	public static final int Check_XHSell = 202;
	public static final int Check_YQZD = 203;
	public static final int Check_YQKC = 204;
	public static final int Check_YQPC = 205;

	/**
	 * Equal to the mSellWTPriceMode values 0, 1 and 2 that the price readers branch on;
	 * updateOrderPriceBtn's own comments label them 本方排队, 最新价 and 对方排队.
	 */
	public static final int PRICE_MODE_ZXJ = 1;
	public static final int PRICE_MODE_DSJ = 0;
	public static final int PRICE_MODE_GDJ = 2;

	/**
	 * Values of mStatusInCC computed by updateOrderPriceBtn. When the matching rows mix both close
	 * flags, 12 is added to a state of 1 or 2, giving 13 or 14. Neither of those values is mapped
	 * by the mStatusPC branches or by the automatic-mode visibility branches.
	 */
	public static final int NO_IN_CC = 0;
	public static final int BUY_IN_CC = 1;
	public static final int SELL_IN_CC = 2;
	public static final int ALL_IN_CC = 3;
	public static final int TodayPast_IN_CC = 12;

	/**
	 * Deal rows handed to mMxView; cleared together with mDealDataArray whenever the contract
	 * changes.
	 */
	private ArrayList<PbCJListData> mCJDataArray;
	/**
	 * Ticks from the detail reply (slot 3), extended afterwards by setOptionDataForDeal on each
	 * quote push.
	 */
	private ArrayList<PbDealRecord> mDealDataArray;
	/**
	 * Trend points from the trend reply (slot 0) and from setOptionDataForTLine. getIPTrendData
	 * hands this same list object to the trend view, so it is always cleared and refilled in
	 * place, never replaced.
	 */
	private ArrayList<PbTrendRecord> mTrendDataArray;

	private static final int FLAG_MESSAGE_All = 0x0a;

	public View mView;
	private RadioGroup mViewChoose;
	private RadioButton mWDRadio, mCCRadio;

	private TextView mTvTotalAsset, mTvKyzj,mTvTotalAssetText, mTvKyzjText;
	private PbGJSTrendFiveView mFivePriceView;
	private PbFFTrendFrameForTrade mTrendLineView;
    private boolean mIsViewReady = false;//页面是否已经创建好了

    /**
     * Index of the panel now in mFlipper. It starts at 1 because initView puts mCCView into the
     * flipper first, and ChangeView compares against it so the panel already showing is never
     * added again.
     */
    private int mViewType = 1;
    private EditText mZs;
    private EditText mZy;
	/**
	 * Owner and receiver ids passed with every quote and trade request; initData sets both to
	 * 802201.
	 */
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
    //当前其他商品品种选择索引
    private int mGoldHySelectIndex;

	private int mOwner;
	private TextView mChooseOption;
	private ImageView mOptionClearImg;

	/**
	 * mOptionCodeInfo names the selected contract and mOptionData is its latest quote snapshot.
	 * Most price, order and quantity code returns early when mOptionData is null.
	 */
	private PbCodeInfo mOptionCodeInfo = null,mPreOptionCodeInfo;
    private PbStockRecord mOptionData = null; //当前合约的行情信息
	private PbQhCCView mCCView;
	private PbQhMxView mMxView;
	private PbGjsKCView mKCView;
	private PbGjsSelfView mSelfView;

	private PbModuleObject mJY;
	private JSONObject mMoney;
	private JSONObject mHoldList;

    //持仓数据
    private JSONObject mListData_CC;
	private JSONObject mDRWTList;
	private JSONArray mDRWTCDList;
	private JSONObject mDRCJList;

	/**
	 * Request numbers by slot: 0 trend, 1 quote subscription, 2 holdings, 3 tick detail, 5 form or
	 * part order, 6 and 8 buy and sell quantity, 10 flagged order, 12 cancel. Slot-matched replies
	 * are accepted only when requestNO equals the stored number, so a reply to an older request is
	 * dropped.
	 */
	private int mRequestCode[];

	/**
	 * mSearchStockList holds the tradable search candidates built in initView; mSearchResultList
	 * holds the current matches read by message 100003.
	 */
	ArrayList<PbStockSearchDataItem> mSearchStockList;
	ArrayList<PbStockSearchDataItem> mSearchResultList;

    //当前其他商品品种。
    private ArrayList<PbCodeInfo> mGoldHyArray;

    private ImageView mImg_fok ;

	private PbAlertDialog mErrDialog;
	private Dialog mProgress;
	private PbQqSJPopWindow msjWindow;

	/**
	 * FOK and FAK order flags, toggled on the price keyboard. The keyboard handlers and
	 * setPriceEditContent keep them from being true together.
	 */
	public  boolean mbFok = false;
	public  boolean mbFak = false;

	private int mStatusPC = PbGJSTradeOrderFragment.PC_WUCANGWEI;

	/**
	 * Spot side (201 buy, 202 sell, 200 the third spot radio) and deferred mode (203 automatic,
	 * 204 open, 205 close). The defaults are buy and automatic.
	 */
	private int mXHCheckModule = Check_XHBuy;
	private int mYQCheckModule = Check_YQZD;
	/**
	 * Price step and decimals of the current contract. refreshDWBZJ replaces the step and
	 * updateHQView replaces the decimals; clearOptionViews restores 0.0001 and 4.
	 */
	private float mMinPriceStep = 0.0001F;
	private int mPriceDotLen = 4;
	/**
	 * Amount added or removed by the amount buttons, read from DefaultOrderCount_AddNum_GJS in
	 * initData.
	 */
	private int mAmountChangeNum = 1;
	/**
	 * Row of the hold list selected by the user, or -1 for none. It is toggled by a hold-row tap
	 * and cleared when the contract changes.
	 */
	private int mCCSelectedIndex = -1;
	/**
	 * Selects the price-label table that setPriceEditContent uses. It stays 2, the SH table, until
	 * a recognised market sets another value.
	 */
	private int mCurrentKJBJType = 2;
	/**
	 * Index last requested through onChangeView; it starts equal to mViewType, so a request for
	 * the hold panel at start does nothing.
	 */
	public int mViewSwitcherIndex = 1;
    //持仓品种是否平今
    private boolean mIsJC = false;
	private PbAlertDialog mWTConfirmDialog;
	private TextView mAddText;
    /**
     * Market-price code chosen in the popup (message 100010). requestWTClick swaps it in when the
     * order price reads "市价".
     */
    private String mSJPrice;    //市价代码

    private String mWTPrice;//委托价格. 有可能是市价, 因此采用String类型参数
	private ImageView mHQBtn;
	private PbAutoScaleTextView mChooseOptionName;
	private View mAddPrice;
	private View mReducePrice;
	private View mTv_PriceChooseView;
	private TextView mReduceText;

	/**
	 * mTimerRequestKMSL delays quantity requests, and mWTtimer closes the progress dialog after
	 * the order timeout. mTimerMoney is only cancelled, by stopHideMoneyTimer.
	 */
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
	/**
	 * Maximum quantities from function 6044 replies. updateKMSLView labels the entries 买开, 卖平, 卖开
	 * and 买平 in index order.
	 */
	private int mKMSL[];
	private Timer mTimerRequestDRWT = null;
    /**
     * Delay and period of the order-list timer, taken from maybeCloseWT.
     */
    private long mTimerForRequestDRWT = 0;  //执行的间隔
	/**
	 * Open flag and side of the form order, each '0' or '1'. requestWTClick sets them, and
	 * requestWT and the price labels read them.
	 */
	private char mKPBZ, mMMLB;

	private double mKYZJ ;

	private int Flag = 0;
	/**
	 * Ticks asked for per detail query (25); mDealShowMax is 5 fewer, 20.
	 */
	int mDealRequestMax = 25;
	int mDealShowMax = mDealRequestMax - 5;

	/**
	 * -1 means a typed limit price; 0 to 2 are quote-based modes whose index into sKjbjTypesSH is
	 * the mode itself; 3 and 4 read fields 70 and 71; 9 is sent as market type '1'. The value is
	 * set through setPriceEditContent and setChaoYiBtn.
	 */
	private int mSellWTPriceMode = -1 ;
	/**
	 * With a quote mode 0 to 2, moves the order price one mMinPriceStep: a buy goes one step
	 * higher and a sell one step lower.
	 */
	private boolean mbIsChaoYiUse = false;// 是否是 超一

	private int mDefaultXdAmount = 1 ;
	private int mDefaultXdAddUnit = 1 ;
	private int mDefaultXdPrice = 0 ;
	private int mDefaultQpPrice = 0 ;
	private int mDefaultKJFSCd = 15;
	private int mDefalutCd = 1;

	private TextView[] mZJConfigTexts;
	private TextView[] mZJConfigAmounts;

	/**
	 * Reusable records for close-all (QBPC) and for the open leg of a reverse (KJFS); each is
	 * cleared before it is refilled.
	 */
	public PbTradeLocalRecord mTradeRecordQBPC;
    /**
     * Parts of an automatic order filled by processZdWT. After that call each mWTSL is a number
     * string, "0" for an empty part, which requestWTClick and processZDWTDialog parse with
     * Integer.valueOf.
     */
    public PbTradeLocalRecord mTradeRecordZDWT; //剩余的
    public PbTradeLocalRecord mTradeRecordZDWTPC; //自动委托 平仓记录

    public PbTradeLocalRecord mTradeRecordZDWTPJ; //自动委托 平今记录
	public PbTradeLocalRecord mTradeRecordKJFS;

	public ArrayList<String> mTradeWTBHArray;

	/**
	 * Money fields to display, copied in initZJConfigData from the list on the trade data.
	 */
	private ArrayList<PbTradeZJRecord> m_ZJDataList;

    /**
     * Request numbers of order pieces still awaiting a reply. showProgress sets mIsWTBack to
     * false, replies set it back to true, and the progress timeout reads it.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    private boolean mIsWTBack = true;

    /**
     * Single entry point for asynchronous results. Network replies, push notices, timeouts and
     * adapter clicks all arrive here as Messages whose Bundle carries moduleId, reservId,
     * requestNO, functionNO and jData.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            // preHandleMessage, from the base fragment, can veto the message before any field is
            // read.
            if (!preHandleMessage(msg)) {
                return;
            }
            int moduleID = bundle.getInt("moduleId");
            int reservID = bundle.getInt("reservId");
            int requestNO = bundle.getInt("requestNO");
            int functionNO = bundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            // Replies from module 90002 are ignored unless reservId equals the current account
            // cid, so replies tagged with another cid never touch this screen.
            if (moduleID == 90002 && reservID != PbJYDataManager.getInstance().getCurrentCid()) {
                return;
            }
            // msg.what selects the kind of event; inside case 1000, moduleId, functionNO and
            // requestNO then pick the exact reply.
            switch (msg.what) {
                case 10:
                {
                    Flag = 0;
                    updateChiCang(true);
                    // no break: continues into the handling of case 1000
                }
                case 1000:
                {
                    // Both case 10, after refreshing holdings, and case 1000 need a reply body;
                    // without jData nothing more happens.
                    if (jData == null) {
                        return;
                    }

                    JSONArray array;
                    JSONObject item;
                    // Field "1" is parsed as an int. The order and cancel branches below treat a
                    // negative value as failure and show field "2" as the message.
                    int errcode = PbSTD.StringToInt(jData.getAsString("1"));
                    if (moduleID == 90000) {
                        // Trend reply, accepted only when it answers the latest requestTrendLine
                        // call (slot 0), so a trend for a previously selected contract is
                        // discarded. The list is refilled in place so the trend view's reference
                        // stays valid; the view redraws only while panel 3 is showing.
                        if (mRequestCode[0] == requestNO && functionNO == 11) {
                            ArrayList<PbTrendRecord> trendrecords = PbHQDataManager.getInstance().parseHQTrendData(jData, mOptionData);
                            if (trendrecords != null) {
                                mTrendDataArray.clear();
                                mTrendDataArray.addAll(trendrecords);
                            }
                            if (mViewType == 3) {
                                mTrendLineView.updateAllView();
                            }
                        } else if (mRequestCode[3] == requestNO && functionNO == 12) {
                            // Tick-detail reply for requestDetail (slot 3). The list is refilled
                            // in place and no view is redrawn here.
                            ArrayList<PbDealRecord> mdealrecords = PbHQDataManager.getInstance().parseHQDetailData(jData);
                            if (mdealrecords != null) {
                                mDealDataArray.clear();
                                mDealDataArray.addAll(mdealrecords);
                            }
                        }
                    } else if (moduleID == 90002) {
                        // Function 6012 is handled for any request number: mMoney is reloaded from
                        // the trade-data cache and the money labels are repainted.
                        if (functionNO == 6012) {
                            updateZJData();
                            updateZJView();
                        } else if (mRequestCode[2] == requestNO && functionNO == 6014) {
                            // Hold reply for requestHoldStock (slot 2). It refreshes the cached
                            // hold list, re-subscribes quotes so every held contract is pushed,
                            // rebuilds the hold panel and recomputes the total asset with floating
                            // profit.
                            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
                            requestHQPushData(null, null);
                            updateChiCang(true);
                            updateTotalAssetView();
                        } else if (functionNO == 6044) {
                            // Quantity reply for requestKMSL. Field "250" of the first data row
                            // goes into the mKMSL entry whose slot matches: slot 6 to entry 0, 7
                            // to 1, 8 to 2 and 9 to 3. An empty data array leaves the labels as
                            // initKMSLAmount set them.
                            array = ((JSONArray) jData.get("data"));
                            if (array == null || array.size() <= 0) {
                                return;
                            }
                            item = (JSONObject) array.get(0);
                            if (mRequestCode[6] == requestNO) {
                                mKMSL[0] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[7] == requestNO) {
                                mKMSL[1] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[8] == requestNO) {
                                mKMSL[2] = Integer.valueOf(item.getAsString("250"));
                            } else if (mRequestCode[9] == requestNO) {
                                mKMSL[3] = Integer.valueOf(item.getAsString("250"));
                            }
                            updateKMSLView(mKMSL);
                            updateKMSLView();
                        } else if(functionNO == 6021 && (requestNO == mRequestCode[5] || requestNO == mRequestCode[10] || requestNO == mRequestCode[11])) {
                            // Reply to a single order; requestWT stores its number in slot 5 and
                            // requestWTWithFlag in slot 10. When a batch sends several unsplit
                            // parts, each call overwrites slot 5, so only the last reply takes
                            // this branch and earlier ones are found through mWTRequestCodeArray
                            // in the next branch.
                            mWTRequestCodeArray.remove(Integer.valueOf(requestNO));
                            mIsWTBack = true;
                            dissmissProgress();
                            // On failure the server text, or "委托失败", is shown. On success the
                            // order list is queried again, and a toast shows field "65" of the
                            // first data row, or an empty number when there is no row.
                            if(errcode < 0) {
                                String errMsg = getWTErrMsg(jData);
                                showErrMsg("委托", errMsg);
                            } else {
                                requestDRCJ();
                                requestDRWT();
                                array = (JSONArray) jData.get("data");
                                String str_ordersn = "";
                                if (array != null && array.size() > 0) {
                                    JSONObject orderItem = (JSONObject) array.get(0);
                                    if (orderItem != null) {
                                        str_ordersn = orderItem.getAsString("65");
                                    }
                                }
                                String wttip = String.format("委托编号：%s", str_ordersn);

                                Toast.makeText(mActivity, wttip, Toast.LENGTH_SHORT).show();

                            }
                        } else if(functionNO == 6021) {
                            // Split pieces: each piece's request number was added to
                            // mWTRequestCodeArray, and a reply whose number is not in the list is
                            // ignored. mIsWTBack turns true only when the last outstanding piece
                            // has answered, so the progress timeout reports a missing reply until
                            // then.
                            if(mWTRequestCodeArray.size() <= 0||mWTRequestCodeArray.contains(requestNO) == false) {
                                return;
                            }
                            mWTRequestCodeArray.remove(Integer.valueOf(requestNO));

                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }

                            dissmissProgress();
                            if (errcode < 0) {
                                String errMsg = getWTErrMsg(jData);
                                showErrMsg("委托", errMsg);
                            } else {
                                requestDRWT();
                                array = (JSONArray) jData.get("data");
                                if (array != null && array.size() > 0) {
                                    JSONObject orderItem = (JSONObject) array.get(0);
                                    String str_ordersn = orderItem.getAsString("65");
                                    String wttip = String.format("委托编号：%s", str_ordersn);

                                    Toast.makeText(mActivity, wttip, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if(functionNO == 6019) {   //当日委托 查询
                            // Order-list reply. Both the cancellable list and the full list are
                            // cached, then a hold query and a money query follow so positions and
                            // funds reflect any fill. The cancellable panel is refreshed only
                            // while panel 2 is showing.
                            mIsWTBack = true;
                            dissmissProgress();

                            mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                            mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                            requestHoldStock(null, null);
                            requestZJ();
                            if (mViewType == 2){
                                updateKC();
                            }
                        } else if(functionNO == 6022) {   //撤单
                            // Cancel reply. The toast shows the server text on failure or a fixed
                            // notice on success, and the order list is queried again 1500 ms later
                            // on the handler.
                            mIsWTBack = true;
                            dissmissProgress();
                            String errMsg = getWTErrMsg(jData);
                            if(errcode < 0) {
                                Toast.makeText(mActivity, errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                            }
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestDRWT();
                                }
                            }, 1500);
                        }
                    }
                    break;
                }
                // A price picked in the five-level panel replaces the price field and switches to
                // limit mode (-1), which also clears the ChaoYi flag. The maximum quantities are
                // then reset and requested again after 100 ms.
                case MSG_FIVE_PRICE: {
                    String price = (String) msg.obj;
                    if (mOptionData == null || TextUtils.isEmpty(price)){
                        return ;
                    }
                    mEditTradePrice.setText(price);

                    mSellWTPriceMode = -1;
                    setChaoYiBtn(mSellWTPriceMode);

                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                // Session timeout. The dialog cannot be dismissed any other way; confirming drops
                // the popup and keyboard references and logs out through PbTradeLogoutUtils.
                case 504: {
                    new PbAlertDialog(mActivity).builder().setTitle("提示")
                            .setMsg("在线时间超时，请重新登录")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    msjWindow = null;
                                    mPriceKeyboad = null;
                                    mAmountKeyboad = null;
                                    mKeyDigitboard = null;
                                    mKeyZmBorad = null;
                                    PbTradeLogoutUtils.procLogout(true, true);
                                }
                            }).show();
                    break;
                }
                // Quote push, processed only while trade data exists. When the quote cache has a
                // snapshot of the current contract, it becomes mOptionData and feeds the trend and
                // deal arrays, the five-level panel, the prices and the holdings; otherwise only
                // the holdings are refreshed.
                case 1002: {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (moduleID == 90000) {
                        if (mViewType == 4 && mSelfView != null) {
                            mSelfView.updateData();
                        }
                        PbStockRecord stockrecord = new PbStockRecord();
                        if (mOptionCodeInfo != null) {
                            if (PbHQDataManager.getInstance().getHQData(stockrecord,
                                    mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID,
                                    mOptionCodeInfo.GroupFlag)) {
                                mOptionData = stockrecord;
                                updataOptionView();
                                setOptionDataForTLine(mOptionData, true);
                                setOptionDataForDeal(mOptionData, true);

                                if (mViewType == 3 &&
                                        mTrendLineView != null) {
                                    mTrendLineView.updateData();
                                }
                                updateHQView("", false, true);
                                updateWuDangView();
                                updateChiCang(false);
                            }
                        } else {
                            updateChiCang(false);
                        }
                    }
                    break;
                }
                case 1003: {
                    Bundle data = msg.getData();
                    String errMsg = "发送数据超时";
                    if (data == null && moduleID == 90002) {
                        showErrMsg("提示", errMsg);
                        return;
                    }
                    // A timeout message may carry a server text in field "2"; when that is null or
                    // empty, the default timeout text is shown instead.
                    JSONObject jField = (JSONObject) data.getSerializable("jData");
                    if (jField != null) {
                        errMsg = jField.getAsString("2");
                    }
                    if (errMsg == null || errMsg.isEmpty()) {
                        errMsg = "发送数据超时";
                    }
                    showErrMsg("提示", errMsg);
                    break;
                }
                case 1004: {
                    Bundle data = msg.getData();
                    if (data == null) {
                        return;
                    }
                    // Status notice. For module 90000, status 20 triggers a fresh subscription
                    // plus detail and trend requests for the current contract; every other status
                    // from that module is ignored.
                    int status = bundle.getInt("status");
                    if (moduleID == 90000) {
                        if (status == 20) {
                            requestHQPushData(mOptionCodeInfo, null);
                            requestDetail();
                            requestTrendLine();
                        }
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) data.getSerializable("jData");
                    if(jsonObject == null) {
                        int dataStatus = data.getInt("status",0);
                        if (data.getInt("moduleId",0) != 90002) {
                            return ;
                        }
                        if (dataStatus != -1 && dataStatus != -2) {
                            return ;
                        }
                        if (mJY != null) {
                            return ;
                        }
                    }
                    String errMsg = jsonObject.getAsString("2");
                    showErrMsg("提示", errMsg);
                }
                break;
                // Adapter callbacks: arg1, or the "pos" extra for 100032, carries the row tapped
                // in the hold, close-all, reverse, cancel, self or contract-popup list.
                case 100000: {
                    int pos = msg.arg1;
                    proc_MSG_OPTION_CC_CHOOSE(pos);
                }
                break;
                case 100001: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(msg);
                }
                break;
                case 100002: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(msg);
                }
                break;
                case 100003: {
                    // Search auto-pick. It fires only when exactly one result is left and the
                    // typed text equals that result's name, extcode, code or jianpin, ignoring
                    // case, so partial input never selects a contract.
                    if (mSearchResultList.size() == 1) {
                        PbStockSearchDataItem item = mSearchResultList.get(0);
                        String curText = mChooseOption.getText().toString();
                        if (curText.equalsIgnoreCase(item.name) || curText.equalsIgnoreCase(item.extcode)
                                || curText.equalsIgnoreCase(item.code) || curText.equalsIgnoreCase(item.jianpin)) {
                            procAutoSetSearchResult(item);
                        }
                    }
                }
                break;
                case 100010: {
                    setChaoYiBtn(-1);
                    Bundle databundle = msg.getData();
                    // Price type from the market-order popup. An empty "sjlx" restores the default
                    // mode and ChaoYi flag from settings; otherwise the label is applied and kept
                    // in mSJPrice, which replaces a "市价" price when the order is sent.
                    String str = databundle.getString("sjlx");
                    if (str.isEmpty()) {
                        mSellWTPriceMode = PbPreferenceEngine.getInstance()
                                .getInt("MySettingConfig", "DefaultOrderMode_GJS",0);
                        mbIsChaoYiUse = PbPreferenceEngine.getInstance()
                                .getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS",false);
                        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                    } else {
                        setPriceEditContent(str);
                        mSJPrice = str;
                    }
                    updateOrderPriceBtn();
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                case 100011: {
                    int pos = msg.arg1;
                    proc_MSG_ADAPTER_KC_CD_CLICK(pos);
                }
                break;
                case 100020: {
                    int pos = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(pos);
                }
                break;
                case 100032: {
                    int pos = bundle.getInt("pos");
                    proc_MSG_ADAPTER_GOLDHY_BUTTON_CLICK(pos);
                }
                break;
                default:
                    break;
            }
        }
    };

	/**
	 * Handles every key of the price and amount keyboards. Each price key ends by recomputing the
	 * buy and sell price labels and restarting the 100 ms quantity request, because the maximum
	 * quantity depends on the price.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_price_1
					|| viewId == R.id.btn_price_2
					|| viewId == R.id.btn_price_3
					|| viewId == R.id.btn_price_4
					|| viewId == R.id.btn_price_5
					|| viewId == R.id.btn_price_6
					|| viewId == R.id.btn_price_7
					|| viewId == R.id.btn_price_8
					|| viewId == R.id.btn_price_9
					|| viewId == R.id.btn_price_0) {
				String text = ((Button)v).getText().toString();
                // A digit replaces the text instead of appending when the field is empty or still
                // shows a quote-mode label (mode not -1, or ChaoYi on). For example, a mode label
                // followed by 5 gives "5", while "12.3" in limit mode followed by 4 gives "12.34".
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                	mEditTradePrice.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mEditTradePrice.getText().toString() + text;
    	                mEditTradePrice.setText(newString);
    	            }
    			}

                // setChaoYiBtn(-1) sets limit mode and clears the ChaoYi flag. The order-type
                // label and the market popup are reset to match, and the step buttons, which
                // setPriceEditContent disables for market prices, are enabled again.
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;

                // Typing a digit switches back to limit-price orders
                mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHXianJiaWeitTuo));
                if (msjWindow != null) {
                	msjWindow.setCurrentSelected(0);
                	if (msjWindow.isShowing()) {
                		msjWindow.dismiss();
                	}
                }
                mAddPrice.setEnabled(true);
                mReducePrice.setEnabled(true);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_1
					|| viewId == R.id.btn_count_2
					|| viewId == R.id.btn_count_3
					|| viewId == R.id.btn_count_4
					|| viewId == R.id.btn_count_5
					|| viewId == R.id.btn_count_6
					|| viewId == R.id.btn_count_7
					|| viewId == R.id.btn_count_8
					|| viewId == R.id.btn_count_9
					|| viewId == R.id.btn_count_0
					|| viewId == R.id.btn_count_00) {
				// Amount keys only append; no length or leading-zero rule is applied here.
				String text = ((Button)v).getText().toString();
                if (text != null) {
                    String newString = mEditTradeAmount.getText().toString() + text;
                    mEditTradeAmount.setText(newString);
                }
			} else if (viewId == R.id.btn_price_point) {
				String text = ((Button)v).getText().toString();
                if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                	mEditTradePrice.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mEditTradePrice.getText().toString() + text;
    	                mEditTradePrice.setText(newString);
    	            }
    			}

                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_clear) {
				mEditTradePrice.setText("");
                mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_clear) {
				mEditTradeAmount.setText("");
			} else if (viewId == R.id.btn_price_del) {
				// Backspace removes one character only from a typed limit price; a mode label or a
				// ChaoYi price is cleared whole.
				if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
					int len = mEditTradePrice.getText().length();
	                if (len > 0) {
	                    String str = mEditTradePrice.getText().toString();
	
	                    String strNew = str.substring(0, str.length() - 1);
	                    mEditTradePrice.setText(strNew);
	                }
				} else {
					mEditTradePrice.setText("");
				}
				
                setChaoYiBtn(-1);
                mSellWTPriceMode = -1;
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
				startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_count_del) {
				int len = mEditTradeAmount.getText().length();
                if (len > 0) {
                    String str = mEditTradeAmount.getText().toString();
                    String strNew = str.substring(0, str.length() - 1);
                    mEditTradeAmount.setText(strNew);
                }
			} else if (viewId == R.id.btn_price_wc) {
				//收起键盘
				mPriceKeyboad.dismiss();
			} else if (viewId == R.id.btn_count_wc) {
				//收起键盘
				mAmountKeyboad.dismiss();
			} else if (viewId == R.id.btn_count_first) {
				// Preset amounts are read from the app preference file, with defaults 5, 10, 15
				// and 20 for the four buttons.
				String xiaoshu1 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count1_gjs", 5));
				if (xiaoshu1 != null) {
                	mEditTradeAmount.setText(xiaoshu1);
                }
			} else if (viewId == R.id.btn_count_second) {
				String xiaoshu2 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count2_gjs", 10));
				if (xiaoshu2 != null) {
                	mEditTradeAmount.setText(xiaoshu2);
                }
			} else if (viewId == R.id.btn_count_third) {
				String xiaoshu3 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count3_gjs", 15));
				if (xiaoshu3 != null) {
                	mEditTradeAmount.setText(xiaoshu3);
                }
			} else if (viewId == R.id.btn_count_fourth) {
				String xiaoshu4 = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance()
						.getAppPreferenceName(), "set_count4_gjs", 20));
				if (xiaoshu4 != null) {
                	mEditTradeAmount.setText(xiaoshu4);
                }
			} else if (viewId == R.id.btn_price_duishoujia) {
				// Quote-mode keys. setChaoYiBtn enables the ChaoYi key for modes 0 to 2 and clears
				// the flag, then setPriceEditContent writes the mode label and sets
				// mSellWTPriceMode again from its table lookup.
				setChaoYiBtn(0);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0]);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
		        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_zuixinjia) {
				setChaoYiBtn(1);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1]);
                
                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_guadanjia) {
				setChaoYiBtn(2);
                setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2]);

                updateOrderPriceBtn();
                
                initKMSLAmount();
    	        startRequestKMSLTimer(100);
			} else if (viewId == R.id.btn_price_chaojia) {
	            // ChaoYi works only after a quote mode 0 to 2 was chosen, because only then does
	            // setChaoYiBtn enable it on the keyboard. The flag makes the price readers shift
	            // the quote one step, and setPriceEditContent shows the label with the ChaoYi
	            // ending.
	            if (mPriceKeyboad.getChaoYiEnable()) {
	                // 超价状态变为selected状态
	                if (!mbIsChaoYiUse) {
	                    mbIsChaoYiUse = true;
	                }
	                String text = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
	                setPriceEditContent(text);
	                
	                updateOrderPriceBtn();
	                
	                initKMSLAmount();
	    	        startRequestKMSLTimer(100);
	            }
			} else if (viewId == R.id.pb_key_fok) {
				// FOK and FAK exclude each other: switching one on turns the other off, and
				// switching an active one off leaves both off. Both share one icon, so the last
				// show call decides what the icon shows.
				if (mbFok) {
					mbFok = false;
				} else {
					mbFok = true;
                    mbFak = false;
                    showFAK(mbFak);
				}
				
				showFOK(mbFok);
			} else if (viewId == R.id.pb_key_fak) {
				if (mbFak) {
					mbFak = false;
				} else {
					mbFak = true;
					mbFok = false;
					showFOK(mbFok);
				}
				
				showFAK(mbFak);
			}
		}
	};
	
	/**
	 * Contract-search keyboards: letter, digit, space and prefix keys append their label to
	 * mChooseOption; confirm, ABC and 123 only close the keyboard, and clear empties the text.
	 */
	private View.OnClickListener searchItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.btn_digit_0
					|| viewId == R.id.btn_digit_1
					|| viewId == R.id.btn_digit_2
					|| viewId == R.id.btn_digit_3
					|| viewId == R.id.btn_digit_4
					|| viewId == R.id.btn_digit_5
					|| viewId == R.id.btn_digit_6
					|| viewId == R.id.btn_digit_7
					|| viewId == R.id.btn_digit_8
					|| viewId == R.id.btn_digit_9) {
				String text = ((TextView)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_digit_600
					|| viewId == R.id.btn_digit_601
					|| viewId == R.id.btn_digit_000
					|| viewId == R.id.btn_digit_002
					|| viewId == R.id.btn_digit_300) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_digit_confirm) {
				mKeyDigitboard.dismiss();
			} else if (viewId == R.id.btn_digit_back) {
				// The back key has no action on this keyboard
			} else if (viewId == R.id.btn_digit_ABC) {
				mKeyDigitboard.dismiss();
			} else if (viewId == R.id.btn_digit_clear) {
				int len = mChooseOption.getText().length();
                if (len > 0) {
                	mChooseOption.setText("");
                }
			} else if (viewId == R.id.btn_zm_a
					|| viewId == R.id.btn_zm_b
					|| viewId == R.id.btn_zm_c
					|| viewId == R.id.btn_zm_d
					|| viewId == R.id.btn_zm_e
					|| viewId == R.id.btn_zm_f
					|| viewId == R.id.btn_zm_g
					|| viewId == R.id.btn_zm_h
					|| viewId == R.id.btn_zm_i
					|| viewId == R.id.btn_zm_j
					|| viewId == R.id.btn_zm_k
					|| viewId == R.id.btn_zm_l
					|| viewId == R.id.btn_zm_m
					|| viewId == R.id.btn_zm_n
					|| viewId == R.id.btn_zm_o
					|| viewId == R.id.btn_zm_p
					|| viewId == R.id.btn_zm_q
					|| viewId == R.id.btn_zm_r
					|| viewId == R.id.btn_zm_s
					|| viewId == R.id.btn_zm_t
					|| viewId == R.id.btn_zm_u
					|| viewId == R.id.btn_zm_v
					|| viewId == R.id.btn_zm_w
					|| viewId == R.id.btn_zm_x
					|| viewId == R.id.btn_zm_y
					|| viewId == R.id.btn_zm_z) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_zm_space) {
				String text = ((Button)v).getText().toString();

                if (mChooseOption.getText().length() == 0) {
                	mChooseOption.setText(text);
    			} else {
    	            if (text != null) {
    	                String newString = mChooseOption.getText().toString() + text;
    	                mChooseOption.setText(newString);
    	            }
    			}
			} else if (viewId == R.id.btn_zm_123) {
				
				mKeyZmBorad.dismiss();
			} else if (viewId == R.id.btn_zm_confirm) {
				
				mKeyZmBorad.dismiss();
			}
		}
		
	};
	
	@Override
	public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeList, int location) {
		PbHandler handler = mHandler;
		if(handler != null){
            handler.post(new Runnable() {

                @Override
                public void run() {
                    
                }
            });
        }
	}

	@Override
	public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeList, int location) {
		PbHandler handler = mHandler;
		if(handler != null){
            handler.post(new Runnable() {

                @Override
                public void run() {
                    
                }
            });
        }

	}

    /**
     * Quote push from the quote service; the work is posted to mHandler. The posted task refreshes
     * the selected contract and the total asset, then checks working orders whose contract was
     * pushed to decide whether the order list should be queried again soon.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, int nRequestNo, int nParams, int nResult, JSONObject joParams) {
        if (codeInfos == null) {
            return;
        }
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (PbGJSTradeOrderFragment.this.mViewType == 4 && PbGJSTradeOrderFragment.this.mSelfView != null) {
                        PbGJSTradeOrderFragment.this.mSelfView.updateData();
                    }
                    PbStockRecord tempOptionData = new PbStockRecord();
                    if (PbGJSTradeOrderFragment.this.mOptionCodeInfo != null) {
                        boolean ret = PbHQDataManager.getInstance().getHQData(tempOptionData, PbGJSTradeOrderFragment.this.mOptionCodeInfo.MarketID, PbGJSTradeOrderFragment.this.mOptionCodeInfo.ContractID, PbGJSTradeOrderFragment.this.mOptionCodeInfo.GroupFlag);
                        if (ret) {
                            PbGJSTradeOrderFragment.this.mOptionData = tempOptionData;
                            PbGJSTradeOrderFragment.this.updataOptionView();
                            PbGJSTradeOrderFragment.this.updateHQView("", false, true);
                            PbGJSTradeOrderFragment.this.updateWuDangView();
                            PbGJSTradeOrderFragment.this.updateChiCang(false);
                        }
                    } else {
                        PbGJSTradeOrderFragment.this.updateChiCang(false);
                    }
                    PbGJSTradeOrderFragment.this.updateTotalAssetView();
                    // GetDRWT_CD is the cancellable order list. Each row is converted from its
                    // trade market and code (fields "54" and "63") to a quote market and code so
                    // it can be matched against the pushed codes.
                    JSONArray ListDRWT = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    if (ListDRWT == null) {
                        return;
                    }
                    for (int i = 0; i < ListDRWT.size(); i++) {
                        JSONObject tempDRWTData = (JSONObject) ListDRWT.get(i);
                        String marketTradeID = tempDRWTData.getAsString("54");
                        String tradeCode = tempDRWTData.getAsString("63");
                        StringBuffer hqCodeRet = new StringBuffer();
                        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketTradeID, tradeCode, hqCodeRet, null);
                        // codeInfos is scanned from the end. The first pushed code that matches
                        // the order is removed from the caller's list after it is evaluated, so
                        // each pushed code is evaluated for at most one order. A positive delay
                        // from maybeCloseWT starts the order-list timer and ends the whole scan.
                        int count = codeInfos.size() - 1;
                        // 在推送的合约中查找该委托对应的行情合约
                        while (count >= 0) {
                            PbCodeInfo tempCodeInfo = codeInfos.get(count);
                            if (tempCodeInfo == null || tempCodeInfo.MarketID != hqMarket
                                    || !tempCodeInfo.ContractID.equalsIgnoreCase(hqCodeRet.toString())) {
                                count--;
                                continue;
                            }
                            PbStockRecord tempStockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(tempStockRecord, (short) hqMarket, hqCodeRet.toString(), 0)) {
                                long timer = PbGJSTradeOrderFragment.this.maybeCloseWT(tempDRWTData, tempStockRecord);
                                if (timer > 0) {
                                    PbGJSTradeOrderFragment.this.mTimerForRequestDRWT = timer;
                                    PbGJSTradeOrderFragment.this.startRequestDRWTTimer();
                                    return;
                                }
                            }
                            codeInfos.remove(count);
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHQDataAllReturn(int nHQType, int nGroupFlag, int nRequestID, int nParam, int nTotal, int nReturnID, long nDateTime, int nErrorID, int nPacketID, JSONObject joPacket) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int nHQType, int nGroupFlag, int nRequestID, int nParam, JSONObject joPacket) {
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs before initView. It allocates the request slots, the quantity array and the hold and
     * money caches that later callbacks index without null checks, registers 802201 as owner,
     * receiver and page id, and looks up the trade module. For a spot contract passed in the
     * arguments, mmlb true selects buy (201) and false selects sell (202).
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            PbCodeInfo tempCodeInfo = new PbCodeInfo();
            tempCodeInfo.MarketID = bundle.getShort("STOCK_MARKET");
            tempCodeInfo.ContractID = bundle.getString("STOCK_CODE");
            // A market of 0 or a missing code means no preselection; only when both are present do
            // the argument values become the global current option.
            if (!(tempCodeInfo.MarketID == (short) 0 || tempCodeInfo.ContractID == null)) {
                PbGlobalData.getInstance().setCurrentOption(tempCodeInfo);
                boolean mmlb = bundle.getBoolean("mmlb", true);
                PbNameTableItem pbNameTableItem = PbHQDataManager.getInstance().getNameTableItem(tempCodeInfo.MarketID, tempCodeInfo.ContractID);
                if (pbNameTableItem != null && PbDataTools.isStockSHGoldXH(pbNameTableItem.MarketID, pbNameTableItem.GroupFlag)) {
                    this.mXHCheckModule = mmlb ? 201 : 202;
                }
            }
        }
        // 20 request slots; indices 0 to 3, 5, 6, 8, 10 and 12 are written by the request methods
        // below and compared in mHandler.
        this.mRequestCode = new int[20];
        this.mWTRequestCodeArray = new ArrayList();
        this.mKMSL = new int[4];
        this.mHoldList = new JSONObject();
        this.mListData_CC = new JSONObject();
        this.mMoney = new JSONObject();
        this.mDRWTCDList = new JSONArray();
        this.mOwner = 802201;
        this.mReceiver = 802201;
        this.mJY = new PbModuleObject();
        // queryModule fills mJY; selfUpdate later casts mJY.mModuleObj to PbTradeRequestService.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, this.mJY);
        this.mTrendDataArray = new ArrayList();
        this.mDealDataArray = new ArrayList();
        this.mPagerId = 802201;
        // The local order records are created once and then cleared and refilled for each
        // close-all, reverse or automatic order.
        if (this.mTradeRecordQBPC == null) {
            this.mTradeRecordQBPC = new PbTradeLocalRecord();
        }
        if (this.mTradeRecordKJFS == null) {
            this.mTradeRecordKJFS = new PbTradeLocalRecord();
        }
        if (this.mTradeRecordZDWTPC == null) {
            this.mTradeRecordZDWTPC = new PbTradeLocalRecord();
        }
        if (this.mTradeRecordZDWTPJ == null) {
            this.mTradeRecordZDWTPJ = new PbTradeLocalRecord();
        }
        if (this.mTradeRecordZDWT == null) {
            this.mTradeRecordZDWT = new PbTradeLocalRecord();
        }
        this.mTradeWTBHArray = new ArrayList();
        this.mCJDataArray = new ArrayList();
        this.mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS", 1);
        initZJConfigData();
        initGoldHYData();
        // super.initData is called last, after every collection above exists.
        super.initData();
    }

    /**
     * Inflates the layout, binds every control and finally fills the price and amount fields.
     * mIsViewReady is set last, so quantity and money updates called before then skip their work.
     */
    @Override
    public View initView() {
        this.mView = this.mActivity.getLayoutInflater().inflate(R.layout.pb_jy_gjs_order_frag, null);
        this.mChooseOption = (TextView) this.mView.findViewById(R.id.gjs_jy_option_choose);
        this.mChooseOption.setOnClickListener(this);
        this.mChooseOptionName = (PbAutoScaleTextView) this.mView.findViewById(R.id.gjs_jy_tv_stock_name);
        this.mViewChoose = (RadioGroup) this.mView.findViewById(R.id.pb_gjs_xd_viewchoose);
        this.mViewChoose.setOnCheckedChangeListener(this);
        this.mHQBtn = (ImageView) this.mView.findViewById(R.id.zq_jy_iv_hq_detail);
        this.mHQBtn.setOnClickListener(this);
        this.mJyLayout = (LinearLayout) this.mView.findViewById(R.id.qq_jy_up);
        this.mSearchResultList = new ArrayList();
        this.mSearchStockList = new ArrayList();
        // Search candidates are the login-type "8" list filtered to contracts the account can
        // trade. A candidate is kept when a tradable item has the same trade code and the same
        // trade market, both compared ignoring case. With no trade data, or an empty tradable
        // list, mSearchStockList stays empty.
        ArrayList<PbStockSearchDataItem> optionList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("8");
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            ArrayList<PbTradeDataItem> canTradeOptionList = tradeData.getCanTradeOptionList();
            if (!(canTradeOptionList == null || canTradeOptionList.isEmpty())) {
                // 只保留当前账号可交易的合约
                for (int i = 0; i < optionList.size(); i++) {
                    PbTradeDataItem canTradeItem;
                    PbStockSearchDataItem searchItem = optionList.get(i);
                    String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(searchItem.code, searchItem.extcode, searchItem.market);
                    PbJYDataManager.getInstance().getCurrentTradeData();
                    String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(searchItem.market, 0);
                    int j = 0;
                    while (j < canTradeOptionList.size()) {
                        canTradeItem = canTradeOptionList.get(j);
                        if (tradeCode.equalsIgnoreCase(canTradeItem.tradeCode)) {
                            if (tradeMarket.equalsIgnoreCase(canTradeItem.tradeMarket)) {
                                this.mSearchStockList.add(searchItem);
                                break;
                            }
                            j++;
                        } else {
                            j++;
                        }
                    }
                }
            }
        }
        new PbFastSearchAdapter(this.mActivity, this.mSearchResultList, this.mSearchStockList, this.mHandler);
        getResources().getDimensionPixelSize(R.dimen.pb_trade_search_result_item_height);
        this.mOptionClearImg = (ImageView) this.mView.findViewById(R.id.gjs_option_clear);
        this.mOptionClearImg.setOnClickListener(this);
        this.mAddPrice = this.mView.findViewById(R.id.qq_reduceprice);
        this.mAddPrice.setOnClickListener(this);
        this.mReducePrice = this.mView.findViewById(R.id.qq_addprice);
        this.mReducePrice.setOnClickListener(this);
        this.mAddAmount = this.mView.findViewById(R.id.qq_addamount);
        this.mAddAmount.setOnClickListener(this);
        this.mReduceAmount = this.mView.findViewById(R.id.qq_reduceamount);
        this.mReduceAmount.setOnClickListener(this);
        this.mMinUnitReduce = (TextView) this.mView.findViewById(R.id.zqdownmin);
        this.mMinUnitAdd = (TextView) this.mView.findViewById(R.id.zqupmin);
        this.mTvWtType = (TextView) this.mView.findViewById(R.id.tv_pb_jy_type_choose);
        this.mEditTradePrice = (EditText) this.mView.findViewById(R.id.pb_qq_price);
        this.mEditTradeAmount = (EditText) this.mView.findViewById(R.id.pb_qq_amount);
        this.mBuyOpenTx = (TextView) this.mView.findViewById(R.id.pb_kbuy_tv);
        this.mSellOpenTx = (TextView) this.mView.findViewById(R.id.pb_ksell_tv);
        this.mBuyPingTx = (TextView) this.mView.findViewById(R.id.pb_kbuyp_tv);
        this.mSellPingTx = (TextView) this.mView.findViewById(R.id.pb_ksellp_tv);
        this.mTvMaxBuy = (TextView) this.mView.findViewById(R.id.qh_jy_max_buy_amount);
        this.mTvMaxSell = (TextView) this.mView.findViewById(R.id.qh_jy_max_sell_amount);
        this.mTvMaxBuyPing = (TextView) this.mView.findViewById(R.id.qh_jy_max_buyping_amount);
        this.mTvMaxSellPing = (TextView) this.mView.findViewById(R.id.qh_jy_max_sellping_amount);
        this.mZy = (EditText) this.mView.findViewById(R.id.pb_zy);
        this.mZs = (EditText) this.mView.findViewById(R.id.pb_zs);
        this.mBtnBuyOpen = this.mView.findViewById(R.id.order_buy_in_open);
        this.mBtnBuyOpen.setOnClickListener(this);
        this.mBtnSellOpen = this.mView.findViewById(R.id.order_sell_in_open);
        this.mBtnSellOpen.setOnClickListener(this);
        this.mTvBuyOpenPrice = (TextView) this.mView.findViewById(R.id.tv_order_buy_open);
        this.mTvSellOpenPrice = (TextView) this.mView.findViewById(R.id.tv_order_sell_open);
        this.mAddText = (TextView) this.mView.findViewById(R.id.zqupmin2);
        this.mReduceText = (TextView) this.mView.findViewById(R.id.zqdownmin2);
        this.mBtn2View = this.mView.findViewById(R.id.jy_laybtn2);
        this.mXHChoose = (RadioGroup) this.mView.findViewById(R.id.pb_gjs_xd_xh_viewchoose);
        this.mXHChoose.setOnCheckedChangeListener(this);
        this.mXHBuyRadio = (RadioButton) this.mView.findViewById(R.id.pb_gjs_xhmr_radio);
        this.mXHSellRadio = (RadioButton) this.mView.findViewById(R.id.pb_gjs_xhmc_radio);
        this.mYQChoose = (RadioGroup) this.mView.findViewById(R.id.pb_gjs_xd_yq_viewchoose);
        this.mYQChoose.setOnCheckedChangeListener(this);
        this.mYQZDRadio = (RadioButton) this.mView.findViewById(R.id.pb_gjs_yqzd_radio);
        this.mWDRadio = (RadioButton) this.mView.findViewById(R.id.pb_gjs_wd_radio);
        this.mCCRadio = (RadioButton) this.mView.findViewById(R.id.pb_gjs_cc_radio);
        this.mPriceTypeChoose = this.mView.findViewById(R.id.pb_jy_qq_price_type);
        this.mPriceTypeChoose.setOnClickListener(this);
        this.mImg_fok = (ImageView) this.mView.findViewById(R.id.pb_order_fok);
        this.mTv_PriceChooseView = this.mView.findViewById(R.id.pb_jy_qq_price_type);
        // 8 is View.GONE.
        this.mView.findViewById(R.id.img_choose_option).setVisibility(8);
        this.mFlipper = (ViewFlipper) this.mView.findViewById(R.id.pb_qq_xd_flipper);
        this.mFlipper.setOnTouchListener(this);
        this.mFlipper.setLongClickable(true);
        // The hold panel is the first and only child of the flipper, matching the initial
        // mViewType and mViewSwitcherIndex of 1.
        if (this.mCCView == null) {
            this.mCCView = new PbQhCCView(this.mActivity, this.mHandler);
        }
        this.mFlipper.addView(this.mCCView);
        this.mTvTotalAssetText = (TextView) this.mView.findViewById(R.id.pb_jy_zq_zzc);
        this.mTvTotalAsset = (TextView) this.mView.findViewById(R.id.pb_jy_zq_zzc_amount);
        this.mTvKyzjText = (TextView) this.mView.findViewById(R.id.pb_jy_zq_ky);
        this.mTvKyzj = (TextView) this.mView.findViewById(R.id.pb_jy_zq_ky_amount);
        // Label and value pairs for the money area, filled by index in updateZJView from
        // m_ZJDataList.
        this.mZJConfigTexts = new TextView[]{this.mTvTotalAssetText, this.mTvKyzjText};
        this.mZJConfigAmounts = new TextView[]{this.mTvTotalAsset, this.mTvKyzj};
        this.mBaseHandler = this.mHandler;
        initDrawTrendAndDayLine();
        initCodeKeyBoard();
        // With no contract selected yet, updateKMSLView hides every open and close label.
        initKMSLAmount();
        updateKMSLView();
        setInitPriceAndVolume();
        this.mIsViewReady = true;
        return this.mView;
    }

    private void initGoldHYData() {
        this.mGoldHyArray = new ArrayList();
        this.mGoldHyArray.addAll(PbGoldConfigBean.getInstance().getGoldCanTradeList());
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
        }
    }

    //显示黄金选择下拉框
    public void showChooseOptionPopupWindow() {
        // The popup is built once and reused. Before each show it is moved to mGoldHySelectIndex,
        // which updateGoldHySelection keeps in line with the current contract.
        if (this.mGoldHYWindow == null) {
            this.mGoldHYWindow = new PbGoldHYPopWindow(this.mActivity, this, this.mHandler);
        }
        this.mGoldHYWindow.setSelection(this.mGoldHySelectIndex);
        this.mGoldHYWindow.changeBackground(true).showAsDropDown(this.mChooseOption, 0, 0);
    }

    /**
     * Moves the cursor to the end, switches the field to text input (type 1 is TYPE_CLASS_TEXT)
     * and shows the system keyboard with flag 2, SHOW_FORCED.
     */
    public void showSoftInputMethod(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.setInputType(1);
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
        editText.requestFocus();
        imm.showSoftInput(editText, 2, new ResultReceiver(this.mHandler));
    }

    //贵金属下单
    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        public TradeTextWatcher(EditText editText, TextView textView){
            super();
            this.mEditText = editText;
            this.mTextView = textView;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Keeps the cursor at the end after every edit. setSelection does not change the text, so
         * it does not fire this watcher again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int textLen = mEditText.getText().length();
            mEditText.setSelection(textLen);
        }
    }

    /**
     * The price and amount fields use the app's own keyboards instead of the system one. On
     * touch-up the field's input type becomes TYPE_NULL, the system keyboard is hidden, and the
     * keyboard popup is created on first use or re-bound to the field afterwards. Both listeners
     * return false, so the EditText still handles the touch and places the cursor.
     */
    private void initCodeKeyBoard() {
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice,null));
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradePrice.setInputType(InputType.TYPE_NULL);
                    mEditTradePrice.setHorizontallyScrolling(false);
                    mEditTradePrice.setMaxLines(5);
                    hideSoftInputMethod(mEditTradePrice);
                    if (mPriceKeyboad == null) {
                        mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity,true, itemsOnClick,
                                mEditTradePrice);
                        mPriceKeyboad.hideToolBar();
                    } else {
                        mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                    }
                    if (0 <= mSellWTPriceMode && mSellWTPriceMode <= 2) { //防止状态丢失，再末次编辑后, 恢复超越按钮状态
                        // setChaoYiBtn always clears mbIsChaoYiUse, so the flag is saved before
                        // re-enabling the ChaoYi key and restored after.
                        boolean bUse = mbIsChaoYiUse;
                        setChaoYiBtn(mSellWTPriceMode);
                        mbIsChaoYiUse = bUse;
                    }
                    // A popup that is not focusable and closes on an outside touch leaves the
                    // fragment behind it usable while the keyboard is up.
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.showAtLocation(
                            (View) mView.findViewById(R.id.qq_jy_frame),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount,null));
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbQHOrderCountKeyBoard("7",
                                mActivity, itemsOnClick,
                                mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }

                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation(
                            (View) mView.findViewById(R.id.qq_jy_frame),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
    }


    /**
     * Re-binds the amount keyboard to its field on resume; the price keyboard is re-bound on its
     * next touch.
     */
    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
        }
    }

    private void updataOptionView() {
        String strStockLastPrc = "", strPriceUD = "";
        if (mOptionData != null) {
            strStockLastPrc = PbViewTools.getStringByFieldID(mOptionData, 5);
            strPriceUD = PbViewTools.getStringByFieldID(mOptionData, 32);
        }
    }

    /**
     * Spot contracts (isStockSHGoldXH) show the spot radio group and enable one order button
     * according to mXHCheckModule. Other contracts show the deferred group, enable both buttons
     * and reset to automatic mode 203. A null record leaves the views unchanged.
     */
    private void updateOptionDataXHYQ(PbStockRecord optionData) {
        if (optionData != null) {
            if (PbDataTools.isStockSHGoldXH(optionData.MarketID, optionData.GroupFlag)) {
                mXHChoose.setVisibility(View.VISIBLE);
                mYQChoose.setVisibility(View.GONE);
                updateXHBuySellView();
            } else {
                mXHChoose.setVisibility(View.GONE);
                mYQChoose.setVisibility(View.VISIBLE);
                mBtnBuyOpen.setEnabled(true);
                mBtnSellOpen.setEnabled(true);
                mBuyOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_BuyOpen));
                mSellOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_SellOpen));
                mYQCheckModule = 203;
                mYQZDRadio.setChecked(true);
            }
        }
    }

    /**
     * 201 enables only the buy button and 202 only the sell button. Any other value leaves the
     * enabled states as they were but still sets the spot button texts.
     */
    private void updateXHBuySellView() {
        if (mXHCheckModule == 201) {
            mXHBuyRadio.setChecked(true);
            mBtnBuyOpen.setEnabled(true);
            mBtnSellOpen.setEnabled(false);
        } else if (mXHCheckModule == 202) {
            mXHSellRadio.setChecked(true);
            mBtnBuyOpen.setEnabled(false);
            mBtnSellOpen.setEnabled(true);
        }

        mBuyOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_Buy));
        mSellOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_Sell));
    }

    /**
     * The FOK icon and the keyboard's FOK key are updated together; showFAK uses the same icon
     * view.
     */
    private void showFOK(boolean show) {
        if (mImg_fok != null) {
            if (show) {
                mImg_fok.setImageResource(R.drawable.pb_order_fok);
                mImg_fok.setVisibility(View.VISIBLE);
            } else {
                mImg_fok.setVisibility(View.GONE);
            }
        }

        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFokSelected(show);
        }
    }

    private void showFAK(boolean show) {
        if (show) {
            mImg_fok.setImageResource(R.drawable.pb_order_fak);
            mImg_fok.setVisibility(View.VISIBLE);
        } else {
            mImg_fok.setVisibility(View.GONE);
        }

        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFakSelected(show);
        }
    }

    /**
     * Builds the list of money fields to show, reusing a list already cached on the trade data.
     * Otherwise each config entry "item1" to "itemN" (N from "icount") is split on commas into
     * title, field id and backup id; "Label,97,0" gives title "Label" and ids 97 and 0. Entries
     * without a title are skipped, and an entry with a missing id is added without further ids.
     */
    private void initZJConfigData() {
        m_ZJDataList = new ArrayList<>();
        PbTradeData vctrl = PbJYDataManager.getInstance().getCurrentTradeData();
        if (vctrl == null)
            return;
        if (vctrl.m_ZJDataList != null && vctrl.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(vctrl.m_ZJDataList);
        } else {
            JSONObject obj = PbTradeConfigJson.getInstance().getGoldMoneyWt();
            if (null != obj) {
                int iCount = PbSTD.StringToInt(obj.getAsString("icount"));
                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    String strData = obj.getAsString(String.format("item%d", iIndex + 1));
                    if (TextUtils.isEmpty(strData))
                        continue;
                    String strTitle = PbSTD.GetValue(strData, 1, ',');
                    if (strTitle.isEmpty())
                        continue;
                    PbTradeZJRecord zjRec = new PbTradeZJRecord();
                    zjRec.mTitle = strTitle;
                    String strFid1 = PbSTD.GetValue(strData, 2, ',');
                    if (strFid1.isEmpty()) {
                        vctrl.m_ZJDataList.add(zjRec);
                        continue;
                    }
                    zjRec.mStepVaules[0] = PbSTD.StringToInt(strFid1);
                    String strFid2 = PbSTD.GetValue(strData, 3, ',');
                    if (strFid2.isEmpty()) {
                        vctrl.m_ZJDataList.add(zjRec);
                        continue;
                    }
                    zjRec.mStepVaules[1] = PbSTD.StringToInt(strFid2);
                    vctrl.m_ZJDataList.add(zjRec);
                }
            }

            // 未配置时使用默认的总资产和可用资金字段
            if (vctrl.m_ZJDataList.size() <= 0) {
                String[] strTitles = { "总资产", "可用资金" };
                final int nFids1[] = { 97, 93 };
                final int nFids2[] = { 0, 0 };
                for (int iIndex = 0; iIndex < strTitles.length; iIndex++) {
                    PbTradeZJRecord zjRec = new PbTradeZJRecord();
                    zjRec.mTitle = strTitles[iIndex];
                    zjRec.mStepVaules[0] = nFids1[iIndex];
                    zjRec.mStepVaules[1] = nFids2[iIndex];
                    vctrl.m_ZJDataList.add(zjRec);
                }
            }
            // The parsed or default list stays on the trade data, so later instances take the
            // first branch and skip parsing.
            m_ZJDataList.addAll(vctrl.m_ZJDataList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the screen is shown again, it reloads the contract, the price step, the money and
        // the holdings from cache and repaints them. It then queries holdings and money,
        // subscribes quotes again and re-registers mHandler with PbJYDataManager, so trade replies
        // are delivered here.
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateAllData();
            refreshDWBZJ();
            updateAllView();
            if (mViewType == 2) {
                updateKC();
            }
            requestHoldStock(null, null);
            requestZJ();
            requestHQPushData(mOptionCodeInfo, null);
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    @Override
    public void onResume() {
        // Performs the same refresh as onHiddenChanged when visible, and also rebuilds the spot or
        // deferred controls and re-binds the amount keyboard. The handler is re-registered even
        // while hidden.
        if(!isHidden()){
            updateAllData();
            refreshDWBZJ();
            updateAllView();
            updateOptionDataXHYQ(mOptionData);
            requestHoldStock(null, null);
            requestZJ();
            requestHQPushData(mOptionCodeInfo, null);
            resetKeyBoard();
        }
        PbJYDataManager.getInstance().setHandler(mHandler);
        hideSoftInputMethod(mEditTradePrice);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the quantity timer so its task no longer reads the fields after destruction, and
        // closes the progress dialog.
        dissmissProgress();
        stopRequestKMSLTimer();
        super.onDestroy();
    }

    public void updateAllView() {
        updateHQView("", false, false);
        updateKMSLView(mKMSL);
        updateZJView();
    }

    public void updateKMSLView(int[] kmsl) {
        // Skipped until initView has finished. Only positive entries are written, so a zero leaves
        // the label that initKMSLAmount set. Entry 0 goes to mTvMaxBuy, 1 to mTvMaxBuyPing, 2 to
        // mTvMaxSell and 3 to mTvMaxSellPing.
        if (!mIsViewReady)
            return;
        String strKMSL = "";
        if (kmsl[0] > 0) {
            strKMSL += String.format("买开：%d", kmsl[0]);
            String strBuykai = String.valueOf(kmsl[0]);
            mTvMaxBuy.setText(strBuykai);
        }
        if (kmsl[1] > 0) {
            strKMSL += String.format(" 卖平：%d", kmsl[1]);
            String strSellPing = String.valueOf(kmsl[1]);
            mTvMaxBuyPing.setText(strSellPing);
        }
        if (kmsl[2] > 0) {
            strKMSL += String.format(" 卖开：%d", kmsl[2]);
            String strSellKai = String.valueOf(kmsl[2]);
            mTvMaxSell.setText(strSellKai);
        }
        if (kmsl[3] > 0) {
            strKMSL += String.format(" 买平：%d", kmsl[3]);
            String strBuyPing = String.valueOf(kmsl[3]);
            mTvMaxSellPing.setText(strBuyPing);
        }
    }

    private void updateZJView() {
        // Fills each label and value pair from the money rows. Every row writes the same pairs, so
        // with several rows the last one wins. GetFieldValueStringWithBackup uses each entry's
        // field id and backup id, and an empty result shows "--". The loop expects at most two
        // config entries, the number of pairs built in initView.
        if (mMoney == null || !mIsViewReady)
            return;
        JSONArray moneylists = (JSONArray) mMoney.get("data");
        if (moneylists != null) {
            int count = moneylists.size();
            for (int index = 0; index < count; index++) {
                JSONObject money = (JSONObject) moneylists.get(index);
                for (int i=0;i<m_ZJDataList.size();i++) {
                    PbTradeZJRecord zjConfigRecord = m_ZJDataList.get(i);
                    mZJConfigTexts[i].setText(zjConfigRecord.mTitle + ":");
                    String strTextValue = PbTradeData.GetFieldValueStringWithBackup(zjConfigRecord.mStepVaules[0], zjConfigRecord.mStepVaules[1], money);
                    if (strTextValue != null && !strTextValue.isEmpty())
                        mZJConfigAmounts[i].setText(strTextValue);
                    else
                        mZJConfigAmounts[i].setText("--");
                }
            }
        } else {
            mTvKyzj.setText("--");
            mTvTotalAsset.setText("--");
        }
    }

    /**
     * Cuts a decimal string to two digits after the point, without rounding. "12.3456" has its
     * point at index 2 and 5 characters from there, so it becomes "12.34"; "12.3" and "12" are
     * returned unchanged, and null or empty is returned as is.
     */
    private String getNeedStr(String strFloat) {
        if (strFloat != null && !strFloat.isEmpty()) {
            int totalLength = strFloat.length();
            int pointIndex = strFloat.indexOf(".");
            if (pointIndex != -1) {
                int pointLength = totalLength - pointIndex;
                if (pointLength > 2) {
                    strFloat = strFloat.substring(0, pointIndex + 3);
                }
            }
        }
        return strFloat;
    }

    /**
     * The total asset shown is money field "98", or "93" plus "94" plus "152" when "98" is empty.
     * Floating profit is then added for every hold row whose contract is in the name table.
     * Nothing is painted when the money or hold cache is null or the hold data array is missing.
     */
    private void updateTotalAssetView() {
        if (mMoney == null || mHoldList == null) {
            return;
        }

        JSONArray moneylists = (JSONArray) mMoney.get("data");
        double dbZJ = 0;
        double dbKYZJ = 0;
        double dbDJZJ = 0;
        if (moneylists != null) {
            JSONObject money = (JSONObject) moneylists.get(0);
            String strAsset = money.getAsString("98");
            String strKYZJ = money.getAsString("93");
            String strDJZJ = money.getAsString("94");
            String strDJZJ2 = money.getAsString("152");
            dbKYZJ = PbSTD.StringToValue(strKYZJ);
            dbDJZJ = PbSTD.StringToValue(strDJZJ);
            dbDJZJ += PbSTD.StringToValue(strDJZJ2);

            // 无总资产字段时用可用资金加冻结资金
            if (strAsset != null && !strAsset.isEmpty()) {
                dbZJ = PbSTD.StringToDouble(strAsset);
            } else {
                dbZJ = dbKYZJ + dbDJZJ;
            }
        }
        // Writes field "244" into each hold row before it is read below as a multiplier.
        detailHoldListJustMSSL();
        JSONArray datas = (JSONArray) mHoldList.get("data");
        if (datas == null)
            return;
        JSONArray holdlists = (JSONArray)datas.clone();

        double profitloss = 0;
        PbNameTableItem nameTableItem;
        for (int index = 0; index < holdlists.size(); index++) {
            JSONObject stock = (JSONObject) holdlists.get(index);
            //获取合约id
            String strOptionId = stock.getAsString("63");
            String strJYID = stock.getAsString("54");
            String sHoldBSType = stock.getAsString("112");
            float fBSType = PbSTD.StringToValue(sHoldBSType);

            String strMMOrCCV;

            PbStockRecord mLocalRecord = new PbStockRecord();

            // Rows that cannot be mapped to a name-table item add no profit; for the rest, the
            // quote cache fills mLocalRecord.
            nameTableItem = PbTradeData.GetNameTableItemFromTradeMarketAndCode(strJYID, strOptionId);
            boolean bStockDataValid = nameTableItem != null;
            if (nameTableItem != null) {
                PbHQDataManager.getInstance().getHQData(mLocalRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
            }

            int iTradeMode = 0;
            if (PbTradeData.IsTradeMarketSupportPingJin(strJYID)) {
                String strPjMode = stock.getAsString("742");
                if (strPjMode == null) {
                    iTradeMode = 1;
                } else {
                    iTradeMode = (int) PbSTD.StringToValue(strPjMode);
                }

                if (iTradeMode == 2) {
                    iTradeMode = 2;
                } else if (iTradeMode == 1) {
                    iTradeMode = 1;
                } else {
                    iTradeMode = 0;
                }
            }

            strMMOrCCV = stock.getAsString("135");
            short wPrec1 = 0;
            if (bStockDataValid) {
                wPrec1 = mLocalRecord.PriceDecimal;
            }

            try {
                String strFMT = null;
                String strRealValue = null;
                if (iTradeMode == 2) {
                    strRealValue = stock.getAsString("136");
                } else {
                    strRealValue = stock.getAsString("136");
                }
                strFMT = String.format("%%.%df", wPrec1+1);
                strRealValue = String.format(strFMT, Float.valueOf(strRealValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String strHMSMarketValue;
            if (iTradeMode == 2) {
                strHMSMarketValue = stock.getAsString("137");
            } else {
                strHMSMarketValue = stock.getAsString("137");
            }
            if (bStockDataValid) {

                double dbOpenPrice = 0;

                if (iTradeMode == 2) {
                    dbOpenPrice = PbSTD.StringToDouble(stock.getAsString("136"));
                } else {
                    dbOpenPrice = PbSTD.StringToDouble(stock.getAsString("136"));
                }
                // The profit of a row is (last price − open price "136") × "244" × "135", with the
                // sign reversed when "112" is not 0. For example, open 380.50, last 381.00, "244"
                // 1000 and "135" 2 on the 0 side add 0.50 × 1000 × 2 = 1000.
                int iMMSL = (int) PbSTD.StringToValue(strMMOrCCV);
                int iCCSL = (int) PbSTD.StringToValue(stock.getAsString("244"));
                double dbCurBJPrice = 0;
                dbCurBJPrice = PbViewTools.getPriceByFieldNo(5, mLocalRecord);

                // 持买仓与持卖仓的浮动盈亏方向相反
                if (fBSType == 0) {
                    profitloss += (dbCurBJPrice - dbOpenPrice) * iCCSL * iMMSL;
                } else {
                    profitloss += iMMSL * ((dbOpenPrice - dbCurBJPrice) * iCCSL);
                }
            }
        }

        // Only the total-asset label is written; the other money label keeps the text set by
        // updateZJView.
        dbZJ = dbZJ+profitloss;


        mTvTotalAsset.setText(String.format("%.2f", dbZJ));
    }

    /**
     * The first delay and the period are both mTimerForRequestDRWT. Because the task calls
     * onRequestDRWT, which cancels this timer, it runs only once: one hold query and one order
     * query after the delay. A zero or negative delay does nothing.
     */
    private void startRequestDRWTTimer() {
        if (mTimerForRequestDRWT <= 0) {
            return;
        }
        stopRequestDRWTTimer();

        this.mTimerRequestDRWT = new Timer();
        this.mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                requestHoldStock(null, null);
                onRequestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    private void stopRequestDRWTTimer() {
        if (null != mTimerRequestDRWT) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    private void onRequestDRWT() {
        stopRequestDRWTTimer();
        requestDRWT();
    }

    /**
     * Cancels any pending quantity request, then schedules one on a Timer background thread after
     * delay ms. It does so only when the price field is non-empty and a contract with a code is
     * selected.
     */
    private void startRequestKMSLTimer(long delay) {
        stopRequestKMSLTimer();

        if (mEditTradePrice.getText().length() > 0
                && mOptionData != null
                && !mOptionData.ContractID.isEmpty()) {
            mTimerRequestKMSL = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Except for market type '1' (mode 9), the task waits until at least one side
                    // price is something other than "0" or "--". It re-reads both prices from
                    // mOptionData every 500 ms, for about 5 s at most, so a quote push can make
                    // them valid meanwhile.
                    char sjFlag = getSJType();
                    String price1 = getPriceEditContent('0');
                    String price2 = getPriceEditContent('1');
                    int count = 0;
                    // wait up to 10 times for a valid price before requesting
                    while (sjFlag != '1' && count < 10) {
                        if ((price1.equalsIgnoreCase("0") ||
                                price1.equalsIgnoreCase("--")) &&
                                (price2.equalsIgnoreCase("0") ||
                                        price2.equalsIgnoreCase("--"))) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            price1 = getPriceEditContent('0');
                            price2 = getPriceEditContent('1');
                            count++;
                        } else {
                            break;
                        }
                    }

                    // count reaches 10 only when every try failed, and then no request is sent.
                    // price1 is the buy side ('0') and price2 the sell side ('1').
                    if (count < 10 && mOptionData != null) {
                        PbGJSTradeOrderFragment.this.requestKMSL(price1, price2, mOptionData, sjFlag);
                    }
                }
            };

            if (mTimerRequestKMSL != null) {
                mTimerRequestKMSL.schedule(task, delay);
            }
        }
    }

    /**
     * Returns how many milliseconds to wait before querying the order list again for this working
     * order, or 0 for no query. A field "127" whose first character is neither '0' nor '\0' gives
     * 2000. Otherwise "117" equal to 0 marks a buy, and its price "129" is compared with the last
     * price and the average fill price, using 9e-05 as the tolerance.
     */
    private long maybeCloseWT(JSONObject local, PbStockRecord option) {
        String remainAmountStr = local.getAsString("127");
        char direction = '0';
        if (remainAmountStr != null && remainAmountStr.length() > 0) {
            direction = remainAmountStr.charAt(0);
        }

        if (('0' != direction) && ('\0' != direction)) {
            return 2000L;
        }

        boolean isBuy = (0 == PbSTD.StringToValue(local.getAsString("117")));

        float wtPrice = PbSTD.StringToValue(local.getAsString("129"));

        long longDelayTime = 0;
        float nowJiaGe;
        if (isBuy) {
            if (option.HQRecord.sellPrice[0] < 1) {//买入，如果实时价格为无效价格，则不关闭委托
                return 0;
            }

            //买入，如果实时价格上涨，则关注委托
            //此时价格移动，超过了按上一个实时价格计算的一个最小变动单位
            nowJiaGe = PbViewTools.getPriceByFieldNo(5, option);
            // For a buy, an order price above the last price, or above a non-zero average price,
            // by more than 9e-05 gives 1000; order 381.00 against last 380.90 differs by 0.10 and
            // gives 1000. When a difference lies within ±9e-05 (the average only if non-zero),
            // 1000 is returned only if currentCJ is positive. A lower order price returns 0.
            float priceVaribleDiff = wtPrice - nowJiaGe;

            float priceVaribleDiffCC = wtPrice - (float) option.HQRecord.currentCJAveragePrice;

            if (priceVaribleDiff > 9e-05F ||
                    (priceVaribleDiffCC > 9e-05F && (float) option.HQRecord.currentCJAveragePrice != 0)) {
                longDelayTime = 1000L;
            } else if (priceVaribleDiff <= 9e-05F && priceVaribleDiff > (-9e-05F) ||
                    priceVaribleDiffCC <= 9e-05F && priceVaribleDiffCC > (-9e-05F)
                            && (float) option.HQRecord.currentCJAveragePrice != 0) {
                //此时未移动当前价格或更接近了委托价格，
                //如果已经有了部分成交量，则关闭委托
                if (option.HQRecord.currentCJ > 0) {
                    longDelayTime = 1000L;
                } else {
                    longDelayTime = 0;
                }
            }
        } else {
            if (option.HQRecord.buyPrice[0] < 1) {//卖，实时买价为无效，则不关闭委托
                return 0;
            }

            //卖出，如果当前价格下跌了，则关注委托
            //一定得此时的当前价格 < 委托编码价格
            nowJiaGe = PbViewTools.getPriceByFieldNo(5, option);
            // A sell mirrors the buy case, with the differences taken as last or average price
            // minus order price, so a last price above the order price gives 1000.
            float priceVaribleDiff = nowJiaGe - wtPrice;

            float priceVaribleDiffCC = (float) option.HQRecord.currentCJAveragePrice - wtPrice;

            if (priceVaribleDiff > 9e-05F ||
                    (priceVaribleDiffCC > 9e-05F
                            && (float) option.HQRecord.currentCJAveragePrice != 0)) {
                longDelayTime = 1000L;
            } else if (priceVaribleDiff <= 9e-05F && priceVaribleDiff > (-9e-05F) ||
                    priceVaribleDiffCC <= 9e-05F && priceVaribleDiffCC > (-9e-05F)
                            && (float) option.HQRecord.currentCJAveragePrice != 0) {
                if (option.HQRecord.currentCJ > 0) {
                    longDelayTime = 1000L;
                } else {
                    longDelayTime = 0;
                }
            }
        }
        return longDelayTime;
    }

    private void stopRequestKMSLTimer() {
        if (null != mTimerRequestKMSL) {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    /**
     * Counts field "137" of the hold rows for the current contract: rows whose "112" is 0 add to
     * countSell and the others to countBuy, and both counts go to the two close-quantity labels.
     * Visibility then follows the contract and mode: spot and open mode (204) show the open
     * labels, close mode (205) shows the close labels, and automatic mode (203) follows
     * mStatusInCC.
     */
    private void updateKMSLView() {
        if (mOptionData == null) {
            mBuyOpenTx.setVisibility(View.INVISIBLE);
            mSellOpenTx.setVisibility(View.INVISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.INVISIBLE);
            mTvMaxSell.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);
            return;
        }

        // Without a hold snapshot, the previous visibility stays.
        JSONArray arrCC = (JSONArray) mListData_CC.get("data");

        if (arrCC == null) {
            return;
        }
        JSONArray clone = (JSONArray) arrCC.clone();

        int countBuy = 0;
        int countSell = 0;

        for (int i = 0; i < clone.size(); i++) {
            JSONObject order = (JSONObject) clone.get(i);
            String stockCode = order.getAsString("63");
            String tradeMarket = order.getAsString("54");

            StringBuffer contractIDBuffer = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket,
                    stockCode, contractIDBuffer, null);

            if (mOptionData.ContractID.equalsIgnoreCase(contractIDBuffer.toString())
                    && mOptionData.MarketID == hqMarket) {
                boolean isBuy = (0 == PbSTD.StringToValue(order.getAsString("112")));
                String volumeStr = order.getAsString("137");

                if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
                    String openVolumeStr = order.getAsString("742");
                    int openVolume = 0;
                    if (openVolumeStr != null) {
                        openVolume = (Integer.valueOf(openVolumeStr));
                    }
                }

                int volume = (Integer.valueOf(volumeStr));
                // buy-side holdings are counted for the sell close, others for the buy close
                if (isBuy) {
                    countSell += volume;
                } else {
                    countBuy += volume;
                }
            }
        }

        if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
            mBuyOpenTx.setVisibility(View.VISIBLE);
            mSellOpenTx.setVisibility(View.VISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.VISIBLE);
            mTvMaxSell.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 205) {
            mBuyOpenTx.setVisibility(View.INVISIBLE);
            mSellOpenTx.setVisibility(View.INVISIBLE);

            mBuyPingTx.setVisibility(View.VISIBLE);
            mSellPingTx.setVisibility(View.VISIBLE);

            mTvMaxBuy.setVisibility(View.INVISIBLE);
            mTvMaxSell.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setVisibility(View.VISIBLE);
            mTvMaxSellPing.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 204) {
            mBuyOpenTx.setVisibility(View.VISIBLE);
            mSellOpenTx.setVisibility(View.VISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.VISIBLE);
            mTvMaxSell.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 203) {
            // Automatic mode: state 0 shows only opening, 3 only closing, 1 buy-open with
            // sell-close, and 2 sell-open with buy-close. The combined states 13 and 14 leave the
            // visibility unchanged.
            if (mStatusInCC == 0) {
                mBuyOpenTx.setVisibility(View.VISIBLE);
                mSellOpenTx.setVisibility(View.VISIBLE);

                mBuyPingTx.setVisibility(View.INVISIBLE);
                mSellPingTx.setVisibility(View.INVISIBLE);

                mTvMaxBuy.setVisibility(View.VISIBLE);
                mTvMaxSell.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setVisibility(View.INVISIBLE);
                mTvMaxSellPing.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 3) {
                mBuyOpenTx.setVisibility(View.INVISIBLE);
                mSellOpenTx.setVisibility(View.INVISIBLE);

                mBuyPingTx.setVisibility(View.VISIBLE);
                mSellPingTx.setVisibility(View.VISIBLE);

                mTvMaxBuy.setVisibility(View.INVISIBLE);
                mTvMaxSell.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setVisibility(View.VISIBLE);
                mTvMaxSellPing.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 1) {
                mBuyOpenTx.setVisibility(View.VISIBLE);
                mSellOpenTx.setVisibility(View.INVISIBLE);

                mBuyPingTx.setVisibility(View.INVISIBLE);
                mSellPingTx.setVisibility(View.VISIBLE);

                mTvMaxBuy.setVisibility(View.VISIBLE);
                mTvMaxSell.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setVisibility(View.INVISIBLE);
                mTvMaxSellPing.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 2) {
                mBuyOpenTx.setVisibility(View.INVISIBLE);
                mSellOpenTx.setVisibility(View.VISIBLE);

                mBuyPingTx.setVisibility(View.VISIBLE);
                mSellPingTx.setVisibility(View.INVISIBLE);

                mTvMaxBuy.setVisibility(View.INVISIBLE);
                mTvMaxSell.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setVisibility(View.VISIBLE);
                mTvMaxSellPing.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            }
        }
    }

    /**
     * With onlyRefreshHeight true, the contract code and name texts are kept. With isTradeTab true
     * the call is treated as a new pick: it sets the amount to strVolume or the default, clears
     * FOK, syncs the popup index and resets spot mode to buy (201) before rebuilding the controls.
     * Every call refreshes the price labels and takes the price decimals from the contract.
     */
    public void updateHQView(String strVolume, boolean isTradeTab, boolean onlyRefreshHeight) {
        if (null != mOptionData) {
            String market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, 0);
            if (!onlyRefreshHeight) {
                mChooseOption.setText(mOptionData.ExchContractID);
                mChooseOptionName.setText(mOptionData.ContractName);
            }
        } else {
            if (!onlyRefreshHeight) {
                mChooseOption.setText("");
            }
        }
        if (null != mOptionData && isTradeTab) {
            updateOrderPriceBtn();
            if (!strVolume.isEmpty()) {
                mEditTradeAmount.setText(strVolume);
            } else {
                int defaultTradeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS",1);
                mEditTradeAmount.setText(String.valueOf(defaultTradeNum));
            }
            mbFok = false;
            showFOK(false);
            updateGoldHySelection(new PbCodeInfo(mOptionData.MarketID, mOptionData.ContractID));

            mXHCheckModule = 201;
            updateOptionDataXHYQ(mOptionData);
        } else {
            updateOrderPriceBtn();
        }
        if (mOptionData != null) {
            mPriceDotLen = mOptionData.PriceDecimal;
        }
    }

    private void updateKC() {
        if (null != mKCView) {
            mKCView.updateData();
        }
    }

    /**
     * Clears the price and reapplies the default price mode and ChaoYi flag from settings (mode 0
     * and off when unset). It shows the amount step on both step labels and resets the amount to
     * the default (1).
     */
    public void setInitPriceAndVolume() {
        mEditTradePrice.setText("");

        //基础设置初始价格设置
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS",0);
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS",false);
        mAddText.setText(String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS",1)));
        mReduceText.setText(String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS",1)));
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);//用户所选的设置的价格
        updateOrderPriceBtn();
        //基础设置初始数量设置
        int defaultTradeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS",1);
        mEditTradeAmount.setText(String.valueOf(defaultTradeNum));
    }

    /**
     * One listener serves three radio groups, told apart by the checked id. The spot group sets
     * 200 to 202 and enables one order button; the deferred group sets 203 to 205 and refreshes
     * the quantity labels; the panel group switches panels 0 to 4 through onChangeView.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        //下单模式xh or yq
        if (id == R.id.pb_gjs_xhzd_radio) {
            mXHCheckModule = 200;
        } else if (id == R.id.pb_gjs_xhmr_radio) {
            mXHCheckModule = 201;
            mBtnBuyOpen.setEnabled(true);
            mBtnSellOpen.setEnabled(false);
        } else if (id == R.id.pb_gjs_xhmc_radio) {
            mXHCheckModule = 202;
            mBtnBuyOpen.setEnabled(false);
            mBtnSellOpen.setEnabled(true);
        } else if (id == R.id.pb_gjs_yqzd_radio) {
            mYQCheckModule = 203;
            updateKMSLView();
        } else if (id == R.id.pb_gjs_yqkc_radio) {
            mYQCheckModule = 204;
            updateKMSLView();
        } else if (id == R.id.pb_gjs_yqpc_radio) {
            mYQCheckModule = 205;
            updateKMSLView();
        }
        //界面切换
        else if (id == R.id.pb_gjs_wd_radio) {
            onChangeView(0, true);
        } else if (id == R.id.pb_gjs_cc_radio) {
            onChangeView(1, true);
        } else if (id == R.id.pb_gjs_kc_radio) {
            onChangeView(2, true);
        } else if (id == R.id.pb_gjs_zs_radio) {
            onChangeView(3, true);
        } else if (id == R.id.pb_gjs_zx_radio) {
            onChangeView(4, true);
        }
    }

    /**
     * Asks for mDealRequestMax (25) ticks of the current contract; the reply is matched through
     * slot 3. Nothing is sent without a contract.
     */
    private void requestDetail() {
        //请求明细数据
        PbJSONObject array = new PbJSONObject();
        array.put("4", "-1", false);
        array.put("5", String.valueOf(mDealRequestMax), false);
        array.put("6", "1", false);
        String strJson = array.getString();
        if (mOptionData != null) {
            mRequestCode[3] = PbHQController.getInstance().HQQueryTick(mOwner,
                    mReceiver, mOptionData.MarketID, mOptionData.ContractID, strJson);
        }
    }

    /**
     * Subscribes quotes for the given contract, which also becomes mOptionCodeInfo, plus every
     * held contract and the whole self list, in one request stored in slot 1. Duplicates are not
     * removed. Each code becomes an object with keys "2" (market) and "3" (code), collected under
     * key "1".
     */
    private void requestHQPushData(PbCodeInfo stockCodeInfo, ArrayList<PbCodeInfo> codeArray) {
        if (null == codeArray) {
            codeArray = new ArrayList<>();
        }
        if (null != stockCodeInfo) {
            mOptionCodeInfo = stockCodeInfo;
            codeArray.add(mOptionCodeInfo);
        }
        // Also refreshes mHoldList from the trade cache; each hold row is converted from trade
        // market and code to quote market and code.
        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetHoldStock();
        if (mHoldList != null) {
            JSONArray viewDetail = (JSONArray) mHoldList.get("data");
            if (viewDetail != null) {
                for (int i = 0; i < viewDetail.size(); i++) {
                    JSONObject tempRecord = (JSONObject) viewDetail.get(i);
                    String tradeMarket = tempRecord.getAsString("54");
                    String stockCode = tempRecord.getAsString("63");
                    StringBuffer buffer = new StringBuffer();
                    int hqMarketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket,
                            stockCode, buffer, null);
                    codeArray.add(new PbCodeInfo((short) hqMarketID, buffer.toString()));
                }
            }
        }
        codeArray.addAll(PbNewSelfDataManager.getInstance().getAllSelfStockList());

        PbJSONArray array = new PbJSONArray();
        for (int i = 0; i < codeArray.size(); i++) {
            PbCodeInfo codeInfo = codeArray.get(i);
            PbJSONObject object = new PbJSONObject();
            object.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            object.put("3", codeInfo.ContractID, false);
            array.add(object.getString());
        }
        PbJSONObject sendArray = new PbJSONObject();
        sendArray.put("1", array.getString(), true);
        String strJson = sendArray.toJSONString();
        mRequestCode[1]=PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, strJson);
    }

    private void updateWuDangView() {
        if (null != mFivePriceView) {
            mFivePriceView.updateData(mOptionData);
        }
    }

    /**
     * The returned adapter reads the fields each time it is called, so the trend view sees later
     * changes to mTrendDataArray, mOptionData and mOptionCodeInfo without a new adapter.
     */
    public IPTrendData getIPTrendData() {
        return new IPTrendData() {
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
        };
    }

	/**
	 * Switches the lower panel to index 0 to 4 only when it differs from mViewSwitcherIndex. Each
	 * panel is created once, refreshed, and put into the flipper by ChangeView when changeView is
	 * true; the hold panel also queries holdings again, and the trend panel requests the trend
	 * again.
	 */
	private void onChangeView(int index, boolean changeView) {
		if (index == 0) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mFivePriceView == null) {
					mFivePriceView = new PbGJSTrendFiveView(mActivity, mHandler);
				}
				View frame = mView.findViewById(R.id.pb_hq_detail_qhxh_news_framelayout);
				frame.getLayoutParams();
				// If the frame is at least 200 dp tall, the five-level panel is fixed at 200 dp;
				// for example, 600 px at density 3 is 200 dp, so the panel gets 600 px. A shorter
				// frame leaves the panel's own height.
				int height = frame.getHeight();
				//区域高度不少于200dp时，五档视图固定为200dp
				if (PbViewTools.px2dip(mActivity, height) >= 200) {
					int fiveHeight = PbViewTools.dip2px(mActivity, 200.0f);
					mFlipper.setMeasureAllChildren(true);
					mFivePriceView.getLayoutParams().height = fiveHeight;
				}
				updateWuDangView();
				if (changeView) {
					ChangeView(index, mFivePriceView);
				}
			}
		} else if (index == 1) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mCCView == null) {
					mCCView = new PbQhCCView(mActivity, mHandler);
				}
				requestHoldStock(null, null);
				if (changeView) {
					ChangeView(index, mCCView);
				}
			}
		} else if (index == 2) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mKCView == null) {
					mKCView = new PbGjsKCView(mActivity, mHandler);
				}
				mKCView.updateData();
				if (changeView) {
					ChangeView(index, mKCView);
				}
			}
		} else if (index == 3) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mTrendLineView == null) {
					mTrendLineView = new PbFFTrendFrameForTrade(mActivity, getIPTrendData());
				}
				mTrendLineView.updateData();
				if (changeView) {
					ChangeView(index, mTrendLineView);
				}
				requestTrendLine();
			}
		} else if (index == 4) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mSelfView == null) {
					mSelfView = new PbGjsSelfView(mActivity, mHandler);
				}
				mSelfView.updateData();
				if (changeView) {
					ChangeView(index, mSelfView);
				}
			}
		}
	}

	/**
	 * Adds the next panel, flips to it and then removes the old child at index 0, so the flipper
	 * holds one panel again. A request for the panel already showing does nothing.
	 */
	private void ChangeView(int viewType, View nextView) {
		if (viewType == mViewType)//不切换
			return;
		mFlipper.addView(nextView);
		mViewType = viewType;
		mFlipper.showNext();
		mFlipper.removeViewAt(0);
	}

	/**
	 * Reloads the contract stored in PbGlobalData. With a cached quote, the snapshot becomes
	 * mOptionData and is subscribed; otherwise setStockData builds it from the name table. In both
	 * cases the price step and quantities are reset, and a quantity request follows after 100 ms.
	 */
	public void updateOptionDataForResume() {
		PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();
		if (code != null) {
			mOptionCodeInfo = code;
		}
		if (mOptionCodeInfo != null) {
			PbStockRecord record = new PbStockRecord();
			PbHQDataManager manager = PbHQDataManager.getInstance();
			if (manager.getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
				mOptionData = record;
				requestHQPushData(mOptionCodeInfo, null);
				refreshDWBZJ();
				initKMSLAmount();
			} else {
				setStockData(mOptionCodeInfo);
				refreshDWBZJ();
				initKMSLAmount();
			}
		}
		startRequestKMSLTimer(100);
	}	
	
	/**
	 * Works like updateOptionDataForResume. firstupdate false also resets the price mode and
	 * ChaoYi flag to their defaults and schedules the quantity request; firstupdate true does
	 * neither.
	 */
	public void updateOptionData(boolean firstupdate) {

		PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();

		if (code != null) {
			mOptionCodeInfo = code;
		}


		if (!firstupdate)
		{
			mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS", 0);
			mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS", false);
			String sSellWTPriceMode = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
			setPriceEditContent(sSellWTPriceMode);

		}

		if (mOptionCodeInfo != null) {
			PbStockRecord record = new PbStockRecord();
			PbHQDataManager manager = PbHQDataManager.getInstance();
			if (manager.getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
				mOptionData = record;
				requestHQPushData(mOptionCodeInfo, null);
				refreshDWBZJ();
				initKMSLAmount();
			} else {
				setStockData(mOptionCodeInfo);
				refreshDWBZJ();
				initKMSLAmount();
			}
		}

		if (!firstupdate) {

			startRequestKMSLTimer(100);
		}
	}


	//初始化每一个数量类型的值
	private void initKMSLAmount() {
		// Zeroes the four quantities and shows the empty text, so an old maximum never stays
		// visible while a new request is pending.
		if (null != mKMSL) {
			mKMSL[0] = 0;
			mKMSL[1] = 0;
			mKMSL[2] = 0;
			mKMSL[3] = 0;
		}
		mTvMaxBuy.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxSell.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxBuyPing.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxSellPing.setText(getResources().getString(R.string.IDS_QH_NULL));
	}

	/**
	 * Fallback when the quote cache has no snapshot for any group (-1). Size, name and ids are
	 * copied from the matching name-table row into a new record, then the market code, trade
	 * fields, start and end times and group flag from the group and market info. Without a
	 * matching row, mOptionData keeps its previous value, and if that is null the method stops.
	 */
	private void setStockData(PbCodeInfo code) {
		if (code == null)
			return;
		PbStockRecord record = new PbStockRecord();
		PbHQDataManager manager = PbHQDataManager.getInstance();
		if (!manager.getHQData(record, code.MarketID, code.ContractID, -1)) {
			ArrayList<PbNameTableItem> nameArray = manager.getNameTableArray(code.MarketID);
			if (nameArray != null) {
				int length = nameArray.size();
				for (int i = 0; i < length; i++) {
					PbNameTableItem obj = nameArray.get(i);
					if (obj == null)
						continue;
					if (obj.MarketID == code.MarketID && code.ContractID.equalsIgnoreCase(obj.ContractID)) {
						mOptionData = record;
						mOptionData.PriceDecimal = obj.PriceDecimal;
						mOptionData.PriceRate = obj.PriceRate;
						mOptionData.VolUnit = obj.VolUnit;

						mOptionData.ContractName = obj.ContractName;
						mOptionData.ContractID = obj.ContractID;
						mOptionData.MarketID = obj.MarketID;
						mOptionData.GroupCode = obj.GroupCode;
						mOptionData.GroupOffset = obj.GroupOffset;
						mOptionData.ExchContractID = obj.ExchContractID;
						mOptionData.GroupOffset = obj.GroupOffset;
						mOptionData.GroupFlag = obj.GroupFlag;
						break;
					}
				}
			}

			if (mOptionData == null)
				return;

			PbGroupInfoRecord groupData = manager.searchMarketGroupInfo(mOptionData.MarketID, mOptionData.ContractID);
			PbMarketInfoRecord marketData = manager.getMarketInfoByMarket(mOptionData.MarketID);

			if (marketData != null)
				mOptionData.MarketCode = marketData.Code;

			if (groupData != null) {
				mOptionData.TradeFields = groupData.TradeFields;
				PbSTD.memcpy(mOptionData.Start, groupData.Start, 4);
				PbSTD.memcpy(mOptionData.End, groupData.End, 4);
				mOptionData.GroupFlag = groupData.Flag;
			} else {
				PbLog.e("MyApp", "ERROR: MarketInfo.search failed,marketId=" + mOptionData.HQRecord.MarketID + ",code="
						+ mOptionData.HQRecord.ContractID);
			}
		}

	}


	/**
	 * Cache-only refresh for a returning screen: the contract, the money, and the panel that is
	 * showing (holdings for panel 1; for panel 3 the trend, which is also requested again).
	 */
	public void updateAllData() {
		updateOptionDataForResume();
		updateZJData();
		if (mViewType == 1) {
			updateChiCang(true);
		}
		if (mViewType == 3) {
			if (mTrendLineView != null) {
				mTrendLineView.updateData();
				requestTrendLine();
			}
		}
	}	

	/*
	 * 更新资金信息
	 */
	public void updateZJData() {

		// Reads the money object cached by the trade data; the jData of reply 6012 is not used.
		if (mMoney == null) {
			mMoney = new JSONObject();
		}
		mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();

	}

	/**
	 * 更新持仓信息
	 *
	 * @param ChangeView
	 *            是否更新view，true更新，false不更新
	 */
	public void updateChiCang(boolean ChangeView) {

		// Reloads holdings from the trade cache into mHoldList and a clone in mListData_CC, the
		// snapshot every position calculation reads. With ChangeView true it first adds field
		// "244", rebuilds the panel and subscribes quotes for the held contracts; with false it
		// only repaints the panel.
		PbTradeData d = PbJYDataManager.getInstance().getCurrentTradeData();
		if (d == null)
			return;

		mHoldList = d.GetHoldStock();
		if(mHoldList == null)
		{
			return ;
		}
		mListData_CC = (JSONObject) mHoldList.clone();

		if (ChangeView) {
			detailHoldListJustMSSL();
		}

		if (mCCView != null) {
			if (ChangeView) {
				mCCView.updateData(mListData_CC, true, false);

// 持仓里请求了先请求一次行情
				requestHQPushData(null, null);
			} else {
				mCCView.updateData(mListData_CC, false, false);
			}
		}

	}


	// =========================GJS 定义报价类型
	public void setPriceEditContent(String sPriceType) {
		// Maps a price-type label to mSellWTPriceMode and shows it. The contract's market picks
		// the label and mode tables (SZ, SH, SHFE, DCE, CZCE or CFFEX); an unmatched market keeps
		// the previous choice, initially SH. A label that is empty or absent from the table gives
		// -1.
		if (mOptionData != null) {
			if (PbDataTools.isMarketIdSZGPQQ(mOptionData.MarketID)) {
				mCurrentKJBJType = 3;
			} else if (PbDataTools.isMarketIdSHGPQQ(mOptionData.MarketID)) {
				mCurrentKJBJType = 2;
			} else if (PbDataTools.isMarketIdSHFE(mOptionData.MarketID)) {
				mCurrentKJBJType = 4;
			} else if (PbDataTools.isMarketIdDCE(mOptionData.MarketID)) {
				mCurrentKJBJType = 5;
			} else if (PbDataTools.isMarketIdCZCE(mOptionData.MarketID)) {
				mCurrentKJBJType = 6;
			} else if (PbDataTools.isMarketIdCFFEX(mOptionData.MarketID)) {
				mCurrentKJBJType = 7;
			}
		}

		if (mCurrentKJBJType == 3) {

			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[iIndex];
		} else if (mCurrentKJBJType == 2) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[iIndex];
		} else if (mCurrentKJBJType == 4) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHQH[iIndex];
		} else if (mCurrentKJBJType == 5) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesDLQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeDLQH[iIndex];

		} else if (mCurrentKJBJType == 6) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZZQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQH[iIndex];
		} else if (mCurrentKJBJType == 7) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZJQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZJQH[iIndex];

		}
		// The ChaoYi form is built from the SH table, for a mode that table holds. Its last
		// character is replaced with "超一", so a label "ABC" becomes "AB超一".
		if (mbIsChaoYiUse && mSellWTPriceMode >= 0 && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length)
		{
			String strPriceType=PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
			sPriceType=strPriceType.substring(0,strPriceType.length() - 1) + "超一";
		}
		mEditTradePrice.setText(sPriceType);
		// Any mode other than -1 and 0 to 2, without ChaoYi, is a market-type price: FOK and FAK
		// are cleared and disabled, and the step buttons are disabled. Otherwise the limit-price
		// label is shown, the market popup is reset, and FOK, FAK and the step buttons are
		// enabled.
		if (mSellWTPriceMode != -1 &&  //价格类型编号
				mSellWTPriceMode != 0 &&
				mSellWTPriceMode != 1 &&
				mSellWTPriceMode != 2 &&
				!mbIsChaoYiUse)//超一类型
		{

			mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHShiJiaWeitTuo));
			mbFok = false;
			mbFak = false;
			showFOK(false);
			showFAK(mbFak);
			if (mPriceKeyboad != null) {
				mPriceKeyboad.setFoKEnabled(false);
				mPriceKeyboad.setFaKEnabled(false);
			}
			mAddPrice.setEnabled(false);
			mReducePrice.setEnabled(false);

		} else {
			mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHXianJiaWeitTuo));
			if (null != msjWindow) {
				msjWindow.setCurrentSelected(0);
				if (msjWindow.isShowing())
					msjWindow.dismiss();
			}
			if (mPriceKeyboad != null) {
				mPriceKeyboad.setFoKEnabled(true);
				mPriceKeyboad.setFaKEnabled(true);
			}
			mAddPrice.setEnabled(true);
			mReducePrice.setEnabled(true);

		}

	}

    /**
     * 更新买卖按钮
     */
    public void updateOrderPriceBtn() {
        // Computes the position state for the current contract, fills the buy and sell price
        // labels for the active price mode, and finally refreshes the quantity labels. Without a
        // contract both price labels show "--".
        if (null == mOptionData) {
            mTvBuyOpenPrice.setText("--");
            mTvSellOpenPrice.setText("--");
            return;
        }
        //平今状态: -1未设置, 0标志为'1', 1标志为'2', 2两种标志都有
        int jcState = -1;

        //期权持仓数据。
        mStatusInCC = 0;
        // mStatusInCC is 0 with no matching row, 1 when only rows with "112" equal to 0 match, 2
        // when only other rows match, and 3 for both. jcState combines the close flags ("742",
        // default '1'). For example, a "112"=0 row followed by a "112"=1 row gives 1, then 1 + 2 =
        // 3, and the loop stops.
        JSONArray resultArray = (JSONArray) mListData_CC.get("data");
        if (resultArray != null) {
            for (int i = 0; i < resultArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) resultArray.get(i);
                String hyDm = jsonObject.getAsString("63");
                String account = jsonObject.getAsString("54");
                StringBuffer code = new StringBuffer();
                int hangQingMarketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(account, hyDm, code, null);
                if (hangQingMarketId == mOptionData.MarketID && code.toString().equalsIgnoreCase(mOptionData.ContractID)) {
                    float amount = PbSTD.StringToValue(jsonObject.getAsString("112"));
                    char ppjjFlag = '1';//平今平仓
                    if (PbTradeData.IsTradeMarketSupportPingJin(account)) {
                        String tpjzdm = jsonObject.getAsString("742");
                        if (tpjzdm != null) {
                            ppjjFlag = tpjzdm.charAt(0);
                        }
                    }

                    boolean isZero = false;
                    if (amount == 0) {
                        isZero = true;
                    }
                    //两个值:
                    //1.是否有0仓和平仓数量。
                    //2. 平今的状态。
                    if (mStatusInCC == 0) {//无持仓
                        if (isZero) {
                            mStatusInCC++;
                        } else {
                            mStatusInCC += 2;
                        }
                        //平今状态变更
                        if (ppjjFlag == '2') {
                            jcState = 1;
                        } else {
                            jcState = 0;
                        }
                    } else if (mStatusInCC == 2) {// 开仓方向持仓
                        if (isZero) {
                            mStatusInCC++;
                        } else {
                            //平今状态变更
                            if (jcState == 0) {
                                if (ppjjFlag == '1') {
                                    jcState = 0;
                                } else if (ppjjFlag == '2') {
                                    jcState = 2;
                                }
                            } else if (jcState == 1) {
                                if (ppjjFlag == '1') {
                                    jcState = 2;
                                } else if (ppjjFlag == '2') {
                                    jcState = 1;
                                }
                            }
                        }
                    } else if (mStatusInCC == 1) {//平仓方向持仓
                        if (isZero) {
                            //平今状态变更
                            if (jcState == 0) {
                                if (ppjjFlag == '1') {
                                    jcState = 0;
                                } else if (ppjjFlag == '2') {
                                    jcState = 2;
                                }
                            } else if (jcState == 1) {
                                if (ppjjFlag == '1') {
                                    jcState = 2;
                                } else if (ppjjFlag == '2') {
                                    jcState = 1;
                                }
                            }
                        } else {
                            mStatusInCC += 2;
                        }
                    }
                    if (mStatusInCC == 3) {
                        break;
                    }
                }
            }
        }
        //平今平仓混合时修正持仓状态
        if (jcState == 2) {
            // Mixed flags turn 1 into 13 and 2 into 14. Those values match none of the mStatusPC
            // branches below, so mStatusPC keeps its previous value.
            if (mStatusInCC == 1 || mStatusInCC == 2) {
                mStatusInCC += 12;
            }
        }

        if (mStatusInCC == 0) {
            mStatusPC = 0;
        } else if (mStatusInCC == 1) {
            mStatusPC = 2;
        } else if (mStatusInCC == 2) {
            mStatusPC = 1;
        } else if (mStatusInCC == 3) {
            mStatusPC = 3;
        }

        //添加持仓品种处理逻辑。
        //选中持仓品种，如果平仓数量为0，则获取平今、平仓状态
        if (mCCSelectedIndex >= 0 && resultArray != null
                && mCCSelectedIndex < resultArray.size()) {
            // A selected hold row overrides mStatusPC: "112" equal to 0 gives 2, otherwise 1, and
            // the row's close flag '2' sets mIsJC. The index is checked against the current data
            // size because holdings can change after the selection.
            if (mStatusInCC != 0) {
                JSONObject jsonObject = (JSONObject) resultArray.get(mCCSelectedIndex);
                float amount = PbSTD.StringToValue(jsonObject.getAsString("112"));
                int iSlVal = 0;
                if (amount == 0) {//平仓数量为0
                    iSlVal = 1;
                }
                char ppjjFlag = '1';//平今平仓
                if (PbTradeData.IsTradeMarketSupportPingJin(jsonObject.getAsString("54"))) {
                    String tpjzdm = jsonObject.getAsString("742");
                    if (tpjzdm != null) {
                        ppjjFlag = tpjzdm.charAt(0);
                    }
                }
                if (ppjjFlag == '2') {
                    mIsJC = true;
                } else {
                    mIsJC = false;
                }
                if (iSlVal != 0) {
                    mStatusPC = 2;//只有平仓
                } else {
                    mStatusPC = 1;//只有开仓
                }
            }
        }

        if (mStatusInCC == 0)//无持仓
        {
            mIsJC = false;
        }

        //按照指定的价格设置，显示相应数字
        String curPriceEdit = getPriceEditContent(mMMLB);
        // Mode 0 shows field 73 on the buy label and 72 on the sell label, mode 2 the reverse, and
        // mode 1 field 5 on both. With ChaoYi the same raw fields are shown, with "--" for empty
        // text; the one-step shift is applied only when the order price is read.
        if (mSellWTPriceMode == 0 && !mbIsChaoYiUse) {//本方排队
            String buy_pce = PbViewTools.getStringByFieldID(mOptionData, 73);
            String sell_pce = PbViewTools.getStringByFieldID(mOptionData, 72);
            mTvBuyOpenPrice.setText(buy_pce);
            mTvSellOpenPrice.setText(sell_pce);
        } else if (mSellWTPriceMode == 1 && !mbIsChaoYiUse) {//最新价
            String buy_pce = PbViewTools.getStringByFieldID(mOptionData, 5);
            String sell_pce = PbViewTools.getStringByFieldID(mOptionData, 5);
            mTvBuyOpenPrice.setText(buy_pce);
            mTvSellOpenPrice.setText(sell_pce);
        } else if (mSellWTPriceMode == 2 && !mbIsChaoYiUse) {//对方排队
            String buy_pce = PbViewTools.getStringByFieldID(mOptionData, 72);
            String sell_pce = PbViewTools.getStringByFieldID(mOptionData, 73);
            mTvBuyOpenPrice.setText(buy_pce);
            mTvSellOpenPrice.setText(sell_pce);
        } else if (mbIsChaoYiUse) {//超价电驳
            String price_buy = "";//买入价
            String price_sell = "";//卖出价
            if (mSellWTPriceMode == 0) {//本方排队
                price_buy = PbViewTools.getStringByFieldID(mOptionData, 73);
                price_sell = PbViewTools.getStringByFieldID(mOptionData, 72);
            } else if (mSellWTPriceMode == 1) {//最新价
                price_buy = PbViewTools.getStringByFieldID(mOptionData, 5);
                price_sell = PbViewTools.getStringByFieldID(mOptionData, 5);
            } else if (mSellWTPriceMode == 2) {//对方排队
                price_buy = PbViewTools.getStringByFieldID(mOptionData, 72);
                price_sell = PbViewTools.getStringByFieldID(mOptionData, 73);
            }

            if (price_buy.isEmpty()) {
                price_buy = "--";
            } else {
                if (price_buy.equalsIgnoreCase("--")) {
                } else {
                    price_buy = price_buy;
                }
            }
            if (price_sell.isEmpty()) {
                price_sell = "--";
            } else {
                if (price_sell.equalsIgnoreCase("--")) {
                } else {
                    price_sell = price_sell;
                }
            }

            mTvBuyOpenPrice.setText(price_buy);
            mTvSellOpenPrice.setText(price_sell);

        } else {
            // For a limit or market-type price, both labels show what getPriceEditContent(mMMLB)
            // returns, which in mode -1 is the typed price.
            if (curPriceEdit.isEmpty()) {
                curPriceEdit = "--";
            }
            mTvBuyOpenPrice.setText(curPriceEdit);
            mTvSellOpenPrice.setText(curPriceEdit);
        }
        updateKMSLView();
    }

    /**
     * 根据合约信息更新贵金属品种选择索引
     *
     * @param item
     */
    private void updateGoldHySelection(PbCodeInfo item) {
        // Keeps the previous index when the contract is not in mGoldHyArray.
        int count = mGoldHyArray.size();
        for (int i = 0; i < count; i++) {
            PbCodeInfo goldItem = mGoldHyArray.get(i);
            if (goldItem.MarketID == item.MarketID) {
                if (goldItem.ContractID.equalsIgnoreCase(item.ContractID)) {
                    mGoldHySelectIndex = i;
                    break;
                }
            }
        }
    }

    private char getSJType() {
        // Mode 9 is the only mode sent as market type '1'; every other mode, including -1, sends
        // '0'.
        return (mSellWTPriceMode == 9) ? '1' : '0';
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gjs_jy_option_choose) {//选择期权品种
            showChooseOptionPopupWindow();
        } else if (id == R.id.pb_jy_qq_price_type) {//选择价格类型
            //暂无操作
        } else if (id == R.id.qq_reduceprice) {//价格减1
            if (null == mOptionData) {
                return;
            }
            // Step the price down. A typed price is used as is; in a quote mode the bid side
            // (isAsk false) is read, shifted if ChaoYi is on, and must be non-empty. The result is
            // one mMinPriceStep lower at mPriceDotLen decimals, so "380.50" with step 0.01 gives
            // "380.49", and the field becomes a typed price (mode -1).
            String sPrice;
            if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                sPrice = mEditTradePrice.getText().toString();
            } else {
                sPrice = getPriceEditContent('0', false);
                if (sPrice.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String nextPrice = PbViewTools.getPriceByStep(sPrice, mMinPriceStep, false, mPriceDotLen);
            mEditTradePrice.setText(nextPrice);
            mSellWTPriceMode = -1;
            setChaoYiBtn(mSellWTPriceMode);
            updateOrderPriceBtn();
            initKMSLAmount();
            startRequestKMSLTimer(100);
        } else if (id == R.id.qq_addprice) {//价格加1
            if (null == mOptionData) {
                return;
            }
            // Step the price up: mirrors step down, using the ask side (isAsk true).
            String sPrice;
            if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                sPrice = mEditTradePrice.getText().toString();
            } else {
                sPrice = getPriceEditContent('1', true);
                if (sPrice.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String nextPrice = PbViewTools.getPriceByStep(sPrice, mMinPriceStep, true, mPriceDotLen);
            mEditTradePrice.setText(nextPrice);
            mSellWTPriceMode = -1;
            setChaoYiBtn(mSellWTPriceMode);
            updateOrderPriceBtn();
            initKMSLAmount();
            startRequestKMSLTimer(100);
        } else if (id == R.id.qq_reduceamount) {//数量减
            if (null == mOptionData) {
                return;
            }
            // Lowers the amount by mAmountChangeNum, clamped at 0, so 3 with a step of 5 gives 0.
            // Text that is not an integer is parsed as a double and truncated ("2.5" becomes 2). A
            // negative amount is reset to "0", and an empty field is left unchanged.
            String curAmountStr = mEditTradeAmount.getText().toString();
            int curAmount = 0;
            if (curAmountStr.length() > 0) {
                try {
                    curAmount = Integer.parseInt(curAmountStr);
                } catch (Exception e) {
                    curAmount = (int) Double.parseDouble(curAmountStr);
                }
                if (curAmount < 0)
                {
                    mEditTradeAmount.setText("0");

                    return;
                }
                curAmount -= mAmountChangeNum;
                curAmount = (curAmount >= 0) ? curAmount : 0;
                mEditTradeAmount.setText(String.valueOf(curAmount));
            }
        } else if (id == R.id.qq_addamount) {//数量加
            if (null == mOptionData) {
                return;
            }
            // Raises the amount by mAmountChangeNum, using the same parsing; an empty field stays
            // empty.
            String amountStr = mEditTradeAmount.getText().toString();
            int amount = 0;
            if (amountStr.length() > 0) {
                try {
                    amount = Integer.parseInt(amountStr);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountStr);
                }
                amount += mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(amount));
            }
        } else if (id == R.id.order_buy_in_open) {//买开仓
            requestWTClick(100);
        } else if (id == R.id.order_sell_in_open) {//卖开仓
            requestWTClick(101);
        } else if (id == R.id.zq_jy_iv_hq_detail) {//行情界面
            // The quote page (801001) opens only when the registration check does not take over,
            // and only for a contract that has a code, a non-zero market and an entry in the name
            // table.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
            {
                return;
            }
            // 跳转行情
            if(mOptionCodeInfo == null || mOptionCodeInfo.ContractID == null || mOptionCodeInfo.ContractID .isEmpty() || (mOptionCodeInfo != null && mOptionCodeInfo.MarketID == 0)){
                return;
            }
            PbNameTableItem nameItem = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (nameItem != null) {
                Intent intent = new Intent();
                intent.putExtra("market", nameItem.MarketID);
                intent.putExtra("code", nameItem.ContractID);
                intent.putExtra("groupflag", nameItem.GroupFlag);
                intent.putExtra("hideflag", "1");
                intent.putExtra("langflag", "1");
                PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(command);
            }
        }
    }

    /**
     * 更新下单品种数据及行情显示
     */
    public void updateTradeOrderOptionData(String ztjd) {
        // Reloads the contract with the default price settings, then applies it as a new pick.
        // ztjd is the amount to show; empty means the default amount.
        updateOptionData(false);
        updateHQView(ztjd, true, false);
    }

    /**
     * Order entry fragment: checks price and quantity, sets 买卖类别 and 开平标志 from direction and
     * mYQCheckModule, confirms, and sends single or split orders. It also keeps trend points from live
     * quotes.
     */
    // 请求委托
    private void requestWTClick(int direction)//direction 100: 买入, 101: 卖出
    {
        // Checks the price and amount text, then sets mMMLB and mKPBZ: direction 100 gives side
        // '0' and 101 gives '1'. Spot contracts use open flag '0'. Deferred contracts follow
        // mYQCheckModule: 204 opens ('0'), 205 closes ('1'), and 203 also opens but goes through
        // the automatic split. Any other mode value leaves the flags of the previous order.
        if (null == mOptionData) {
            return;
        }

        // 发送委托前先重置在线时间
        PbJYDataManager.getInstance().resetOnlineTime();

        // 检查填入的价格数据
        Editable edtPrice = mEditTradePrice.getText();
        String strPrice = edtPrice.toString();
        if (strPrice.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // do nothing.
                        }
                    }).show();
            return;
        }

        // 检查填入的数量数据
        Editable edtAmount = mEditTradeAmount.getText();
        String strAmount = edtAmount.toString();
        if (strAmount.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托数量")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // do nothing.
                        }
                    }).show();
            return;
        }

        // 是否走自动下单流程
        boolean is_swap = false;

        // title: 交易类型文字, btn_text: 确认按钮文字
        String title = "";
        String btn_text = "";

        // 判断买卖方向
        if (direction == 100) {//买入

            if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
                mMMLB = '0';
                mKPBZ = '0';

                title = "买入";
                btn_text = "确认买入";
            } else {

                if (mYQCheckModule == 203) {

                    title = "买入开仓";
                    btn_text = "确认自动买入开仓";

                    mMMLB = '0';
                    mKPBZ = '0';

                    is_swap = true;

                } else if (mYQCheckModule == 204) {
                    title = "买入开仓";
                    btn_text = "确认买入开仓";

                    mMMLB = '0';
                    mKPBZ = '0';

                } else if (mYQCheckModule == 205) {
                    title = "买入平仓";
                    btn_text = "确认买入平仓";

                    mMMLB = '0';
                    mKPBZ = '1';
                }
            }

        } else if (direction == 101) {//卖出

            if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
                mMMLB = '1';
                mKPBZ = '0';

                title = "卖出";
                btn_text = "确认卖出";
            } else {
                if (mYQCheckModule == 203) {

                    title = "卖出开仓";
                    btn_text = "确认自动卖出开仓";

                    mMMLB = '1';
                    mKPBZ = '0';

                    is_swap = true;

                } else if (mYQCheckModule == 204) {
                    title = "卖出开仓";
                    btn_text = "确认卖出开仓";

                    mMMLB = '1';
                    mKPBZ = '0';

                } else if (mYQCheckModule == 205) {
                    title = "卖出平仓";
                    btn_text = "确认卖出平仓";

                    mMMLB = '1';
                    mKPBZ = '1';
                }
            }

        }

        // Direct path. For quote modes 0 to 2 the side price must parse to a non-zero value, and a
        // "市价" price is replaced by the code saved in mSJPrice. With confirmation off
        // (Is_XDCDFS_Set_GJS false; default true), requestWT sends at once; otherwise the shared
        // dialog shows contract, price and amount first.
        if (!is_swap) {
            String price_mode = getPriceEditContent(mMMLB);

            if (mSellWTPriceMode == 0
                    || mSellWTPriceMode == 2
                    || mSellWTPriceMode == 1) {
                float fPriceMode = PbSTD.StringToValue(price_mode);
                //获取不到正确的价格， 报错。
                if (fPriceMode == 0) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // do nothing.
                                }
                            }).show();
                    return;
                }
            }

            mWTPrice = price_mode;
            if (mSJPrice != null && !mSJPrice.isEmpty()) {
                if (mWTPrice.equalsIgnoreCase("市价")) {
                    mWTPrice = mSJPrice;
                }
            }

            if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", true)) {
                requestWT();
            } else {

                //二次确认窗
                if (mWTConfirmDialog != null) {
                    // The single confirm dialog is reused: a visible one is dismissed and its
                    // content cleared before new content is set.
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mWTPrice, strAmount,
                                null)
                        .setOptionJYLX(title)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(btn_text, new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                requestWT();
                            }
                        })
                        .setNegativeButton("取消",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })

                        .show();

            }

        } else {

            // Automatic path. After the same price check, one record with trade market, trade
            // code, account, seat, side and the full amount is split by processZdWT into
            // today-close, close and open parts.
            String price_mode = getPriceEditContent(mMMLB);

            if (mSellWTPriceMode == 0
                    || mSellWTPriceMode == 2
                    || mSellWTPriceMode == 1) {
                float fPriceMode = PbSTD.StringToValue(price_mode);
                //获取不到正确的价格， 报错。
                if (fPriceMode == 0) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // do nothing.
                                }
                            }).show();
                    return;
                }
            }

            mWTPrice = price_mode;
            if (mSJPrice != null && !mSJPrice.isEmpty()) {
                if (mWTPrice.equalsIgnoreCase("市价")) {
                    mWTPrice = mSJPrice;
                }
            }


            PbTradeLocalRecord tradeRecord = new PbTradeLocalRecord();

            // 获取交易市场，股东账号，席位号以及交易代码
            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, "");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
            String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mOptionData.ContractID, mOptionData.ExchContractID, mOptionData.MarketID);

            //组包
            tradeRecord.mMarketCode = marketCode;
            tradeRecord.mStockCode = tradeCode;
            tradeRecord.mMMLB = mMMLB;
            tradeRecord.mKPBZ = mKPBZ;
            tradeRecord.mWTSL = mEditTradeAmount.getText().toString();
            tradeRecord.mWTPrice = mWTPrice;
            tradeRecord.mGDZH = gdzh;
            tradeRecord.mXWH = xwh;

            processZdWT(tradeRecord);

            // Without confirmation, each non-zero part is sent in the order today-close, close,
            // open; if all three are zero, the unsplit record is sent. For example, an amount of
            // 10 against 3 today-close and 4 close sends 3, 4 and 3.
            if (!PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS", true)) {

                if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWTPJ);
                }
                if (Integer.valueOf(mTradeRecordZDWTPC.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWTPC);
                }
                if (Integer.valueOf(mTradeRecordZDWT.mWTSL) > 0) {
                    requestWT(mTradeRecordZDWT);
                }

                if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) <= 0 && Integer.valueOf(mTradeRecordZDWTPC.mWTSL) <= 0 && Integer.valueOf(mTradeRecordZDWT.mWTSL) <= 0) {
                    requestWT(tradeRecord);
                }

            } else {

                if (mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();
                processZDWTDialog(tradeRecord);

            }


        }

    }

    private void processZDWTDialog(PbTradeLocalRecord tradeRecord) {
        // Bits mark which parts are non-zero (4 today-close, 2 close, 1 open), and i counts them.
        // Today-close 2, close 0 and open 3 give count 5 and i 2, so the two-line dialog shows 平今
        // and 开仓. Every label follows the part's mMMLB, and when every part is zero no dialog is
        // shown.
        PbTradeLocalRecord mTradeRecordDialog1 = new PbTradeLocalRecord(), mTradeRecordDialog2 = new PbTradeLocalRecord();
        // i: 需要发送的委托条数, count: 各委托是否存在的位标志
        int i = 0, count = 0;
         //字节数值 1：开仓，2：平仓，4：平今

        if (Integer.valueOf(mTradeRecordZDWTPJ.mWTSL) > 0) {//处理平今
            count |= 4;
            i++;
        }
        if (Integer.valueOf(mTradeRecordZDWTPC.mWTSL) > 0) {//处理平仓
            count |= 2;
            i++;
        }
        if (Integer.valueOf(mTradeRecordZDWT.mWTSL) > 0) {//处理开仓
            count |= 1;
            i++;
        }
        String jylxText = "";
        String jylxText_fs = "";
        String jylxText_zd = "";

        if (i == 3) {//都存在
            if (mTradeRecordZDWTPJ.mMMLB == '0') {
                jylxText = "买入平今";
            } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                jylxText = "卖出平今";
            }
            if (mTradeRecordZDWTPC.mMMLB == '0') {
                jylxText_fs = "买入平仓";
            } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                jylxText_fs = "卖出平仓";
            }
            if (mTradeRecordZDWT.mMMLB == '0') {
                jylxText_zd = "买入开仓";
            } else if (mTradeRecordZDWT.mMMLB == '1') {
                jylxText_zd = "卖出开仓";
            }
            // With all three parts present, the positive button sends the three member records in
            // order, reading them at the moment it is pressed.
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWTPJ.mWTPrice, mTradeRecordZDWTPJ.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setKJFS()
                    .setOptionInfo_fs(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWTPC.mWTPrice, mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(jylxText_fs)
                    .setKJZD()
                    .setOptionInfo_zd(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordZDWT.mWTPrice, mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(jylxText_zd)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(mTradeRecordZDWTPJ);
                            requestWT(mTradeRecordZDWTPC);
                            requestWT(mTradeRecordZDWT);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }

        if (i == 2) {//两种委托: 平今与平仓, 平今与开仓, 平仓与开仓
            mTradeRecordDialog1.clear();
            mTradeRecordDialog2.clear();
            // Two parts: count 6 is today-close with close, 5 is today-close with open, and 3 is
            // close with open. The chosen parts are copied into the local dialog records, which
            // the buttons send.
            if (count == 6) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                mTradeRecordDialog2.copy(mTradeRecordZDWTPC);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText_fs = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText_fs = "卖出平仓";
                }
            } else if (count == 5) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                mTradeRecordDialog2.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText_fs = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText_fs = "卖出开仓";
                }
            } else if (count == 3) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPC);
                mTradeRecordDialog2.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText = "卖出平仓";
                }
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText_fs = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText_fs = "卖出开仓";
                }
            }
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog1.mWTPrice, mTradeRecordDialog1.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setKJFS()
                    .setOptionInfo_fs(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog2.mWTPrice, mTradeRecordDialog2.mWTSL)
                    .setOptionJYLX_fs(jylxText_fs)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(mTradeRecordDialog1);
                            requestWT(mTradeRecordDialog2);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }

        if (i == 1) {//只有平今、平仓或开仓其中一种
            mTradeRecordDialog1.clear();
            if (count == 4) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPJ);
                if (mTradeRecordZDWTPJ.mMMLB == '0') {
                    jylxText = "买入平今";
                } else if (mTradeRecordZDWTPJ.mMMLB == '1') {
                    jylxText = "卖出平今";
                }
            } else if (count == 2) {
                mTradeRecordDialog1.copy(mTradeRecordZDWTPC);
                if (mTradeRecordZDWTPC.mMMLB == '0') {
                    jylxText = "买入平仓";
                } else if (mTradeRecordZDWTPC.mMMLB == '1') {
                    jylxText = "卖出平仓";
                }
            } else if (count == 1) {
                mTradeRecordDialog1.copy(mTradeRecordZDWT);
                if (mTradeRecordZDWT.mMMLB == '0') {
                    jylxText = "买入开仓";
                } else if (mTradeRecordZDWT.mMMLB == '1') {
                    jylxText = "卖出开仓";
                }
            }
            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ExchContractID, mTradeRecordDialog1.mWTPrice, mTradeRecordDialog1.mWTSL, null)
                    .setOptionJYLX(jylxText)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认自动净仓", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT(mTradeRecordDialog1);
                        }
                    })
                    .setNegativeButton("取消",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }


    }


    // 用最新行情更新分时数据
    public void setOptionDataForTLine(PbStockRecord stockData, boolean isOpenByDrag) {
        // Appends the newest quote to the trend, one point per time bucket, where time is
        // nUpdateTime / 100000 (143025000 gives 1430). An older time is dropped; a newer one is
        // appended unless more than 1500 points exist; the same time adds currentCJ to the last
        // point's volume and updates its price. isOpenByDrag false skips everything.
        if (!isOpenByDrag) {
            return;
        }

        PbTrendRecord record = new PbTrendRecord();

        record.time = stockData.HQRecord.nUpdateTime / 100000;//去掉秒
        record.volume = stockData.HQRecord.currentCJ;
        record.now = stockData.HQRecord.nLastPrice;

        int count = mTrendDataArray.size();
        if (count != 0 && record.time < mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            return;
        } else if (count == 0 || record.time > mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            if (count > 1500) {//最多只画1500个点。
                return;
            }
            mTrendDataArray.add(record);
        } else if (record.time == mTrendDataArray.get(mTrendDataArray.size() - 1).time) {
            int lastIndex = mTrendDataArray.size() - 1;
            PbTrendRecord lastRecord = mTrendDataArray.get(lastIndex);
            lastRecord.volume += record.volume;
            lastRecord.time = record.time;
            lastRecord.now = record.now;
        }

    }

    public void setOptionDataForDeal(PbStockRecord stockRecord, boolean updateArray){
        // Builds the deal list from pushes, with time = nUpdateTime / 1000. The first record is
        // added only when the total volume is non-zero, with currentCJ as its volume. A later
        // record needs a time no older than the last record and either a larger total volume or a
        // different price; its volume is the difference of totals, such as 520 − 500 = 20.
        if(updateArray == true){
            PbDealRecord lastDR = new PbDealRecord();
            lastDR.time = stockRecord.HQRecord.nUpdateTime / 1000;                    //	更新时间
            lastDR.now = stockRecord.HQRecord.nLastPrice;                                 //	最新价
            lastDR.totalVolume = stockRecord.HQRecord.volume;
            lastDR.ccl = stockRecord.HQRecord.dOpenInterest;                           //	持仓量
            lastDR.inoutflag = (byte)stockRecord.HQRecord.nTradeDirect;                       //	内外盘标记
            if(mDealDataArray.size() == 0){
                if(stockRecord.HQRecord.volume != 0) {
                    lastDR.volume = stockRecord.HQRecord.currentCJ;
                    mDealDataArray.add(lastDR);
                }
            }else{
                if(lastDR.time < mDealDataArray.get(mDealDataArray.size() - 1).time){
                    return;
                }
                if(lastDR.totalVolume > mDealDataArray.get(mDealDataArray.size() - 1).totalVolume
                        || lastDR.now != mDealDataArray.get(mDealDataArray.size() - 1).now){
                    lastDR.volume = lastDR.totalVolume - mDealDataArray.get(mDealDataArray.size() - 1).totalVolume;
                    mDealDataArray.add(lastDR);
                }
            }
        }
    }

    // 期权自选
    private void proc_MSG_OPTION_SELF_CHOOSE(int nIndex) {
        //清空详情和交易
        clearDetailView();
        // Self-list pick. nIndex counts the self-list entries that also appear in mGoldHyArray, in
        // self-list order. The picked entry becomes the current option, and its available quantity
        // from the hold snapshot becomes the order amount.
        clearTrendView();

        ArrayList<PbCodeInfo> tempArrayList = new ArrayList<PbCodeInfo>();

        //得到'自选'期权列表
        ArrayList<PbCodeInfo> allSelfList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        for (int i = 0; i < allSelfList.size(); i++)
        {
            PbCodeInfo selfCodeInfo = allSelfList.get(i);
            // 判断该期权是否为选择的期权
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(selfCodeInfo.MarketID, selfCodeInfo.ContractID);
            if (nameTableItem == null) {
                continue;
            }

            for (PbCodeInfo info : mGoldHyArray) {
                if (nameTableItem.MarketID == info.MarketID && nameTableItem.ContractID.equalsIgnoreCase(info.ContractID)) {
                    tempArrayList.add(selfCodeInfo);
                }
            }
        }

        //改变'当前期权'
        if (nIndex < tempArrayList.size())
        {
            PbCodeInfo optionInfo = tempArrayList.get(nIndex);
            PbGlobalData.getInstance().setCurrentOption(optionInfo);

            //获取'当前合约'的'持仓数据'
            String strKCSL = "0";

            //从JSON中获取开仓数量，期权部分
            JSONArray jsonArrayOption = (JSONArray) mListData_CC.get("data");
            // Hold rows are matched by field "63" against the contract code and by field "54"
            // against the decimal text of the quote market id.
            if (jsonArrayOption == null) {
                return;
            }

            for (int j = 0; j < jsonArrayOption.size(); j++) {
                JSONObject jsonObject1 = (JSONObject) jsonArrayOption.get(j);
                String strContactID = jsonObject1.getAsString("63");
                String strTradeMarket = jsonObject1.getAsString("54");

                if (strContactID.equalsIgnoreCase(optionInfo.ContractID) && strTradeMarket.equalsIgnoreCase(String.valueOf(optionInfo.MarketID))) {
                    strKCSL = jsonObject1.getAsString("137");
                    float wtsl = PbSTD.StringToValue(jsonObject1.getAsString("112"));
                    boolean isCanJC = (wtsl == 0.0f) ? true : false;
                    char pingJinFlag = '1';

                    if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
                        String recordPingJinFlag = jsonObject1.getAsString("742");
                        if(recordPingJinFlag != null){
                            pingJinFlag = recordPingJinFlag.charAt(0);
                        }
                    }
                    boolean isPingJinPosition = false;
                    if (pingJinFlag == '2'){
                        isPingJinPosition = true;
                    }

                    // -99999999 in field "137" means the quantity must be computed: "135" minus
                    // the frozen quantity from GetDJSL, or from GetJCDJSL for today-close rows,
                    // clamped at 0. For example, 5 − 2 gives 3.
                    if (strKCSL.equalsIgnoreCase("-99999999")) {
                        int dj_kcsl;
                        if(isPingJinPosition == false){
                            dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
                        }else{
                            dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
                        }

                        int cc= Integer.valueOf(jsonObject1.getAsString("135"));

                        int nkc =  cc - dj_kcsl;
                        if (nkc < 0) {
                            nkc = 0;
                        }
                        strKCSL = PbSTD.IntToString(nkc);
                    }
                    PbSTD.StringToValue(strKCSL);
                }
            }
            // "0" becomes "", which updateHQView treats as the default amount from settings.
            String strKC = (strKCSL.equalsIgnoreCase("0") ? "" : strKCSL);
            updateTradeOrderOptionData(strKC);

            //请求期权推送
            requestHQPushData(optionInfo, null);
        }
    }

    // 改变'期权持仓'中的选项
    private void proc_MSG_OPTION_CC_CHOOSE(int nIndex) {
        //清空详情和交易
        clearDetailView();
        // Hold-row tap. Tapping the selected row again clears mCCSelectedIndex, and any other row
        // selects itself; the selection then overrides the open/close state in
        // updateOrderPriceBtn. The row's trade market and code become the current option, using
        // the quote cache's ids when available, and the amount is reset to the setting.
        clearTrendView();

        //获取'当前合约'的'持仓数据'
        PbStockRecord contractStock = new PbStockRecord();
        PbCodeInfo optionInfo = null;
        String strKCSL = "0";

        //从JSON中获取开仓数量
        JSONArray jsonArrayOptionCC = (JSONArray) mListData_CC.get("data");
        if (jsonArrayOptionCC == null) {
            return;
        }

        if (nIndex > jsonArrayOptionCC.size() - 1) {
            return;
        }

        if(mCCSelectedIndex == nIndex){
            mCCSelectedIndex = -1;
        }else{
            mCCSelectedIndex = nIndex;
        }

        JSONObject jsonObject1 = (JSONObject) jsonArrayOptionCC.get(nIndex);
        String strContactID = jsonObject1.getAsString("63");
        String strTradeMarket = jsonObject1.getAsString("54");
        strKCSL = jsonObject1.getAsString("137");
        float wtsl = PbSTD.StringToValue(jsonObject1.getAsString("112"));
        boolean isCanJC = (wtsl == 0.0f) ? true : false;
        char pingJinFlag = '1';

        if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
            String recordPingJinFlag = jsonObject1.getAsString("742");
            if(recordPingJinFlag != null){
                pingJinFlag = recordPingJinFlag.charAt(0);
            }
        }
        boolean isPingJinPosition = false;
        if (pingJinFlag == '2'){
            isPingJinPosition = true;
        }

        if (strKCSL.equalsIgnoreCase("-99999999")) {
            int dj_kcsl;
            if(isPingJinPosition == false){
                dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
            }else{
                dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
            }

            int cc= Integer.valueOf(jsonObject1.getAsString("135"));

            int nkc =  cc - dj_kcsl;
            if (nkc < 0) {
                nkc = 0;
            }
            strKCSL = PbSTD.IntToString(nkc);
        }

        //更新合约
        StringBuffer sbContractcode = new StringBuffer();
        int hqmarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strTradeMarket, strContactID, sbContractcode, null);
        boolean ret = PbHQDataManager.getInstance().getHQData(contractStock, (short) hqmarket, sbContractcode.toString(), -1);
        if(ret) {
            optionInfo = new PbCodeInfo();
            optionInfo.ContractID = contractStock.ContractID;
            optionInfo.MarketID = contractStock.MarketID;
            PbGlobalData.getInstance().setCurrentOption(optionInfo);
        }else{
            optionInfo = new PbCodeInfo();
            optionInfo.ContractID = sbContractcode.toString();
            optionInfo.MarketID = (short)hqmarket;
            PbGlobalData.getInstance().setCurrentOption(optionInfo);
        }
        int nkc = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS", 1);
        String strKC = String.valueOf(nkc);

        //更新数量
        updateTradeOrderOptionData(strKC);

        //请求期权推送
        requestHQPushData(optionInfo, null);
    }

    // 选择黄金合约
    private void proc_MSG_ADAPTER_GOLDHY_BUTTON_CLICK(int nIndex) {
        // 获取'当前合约'
        if (nIndex < 0 || nIndex >= mGoldHyArray.size()) {
            return;
        }
        // Out-of-range positions are ignored. A valid pick becomes the current option with the
        // default amount, then the trend is requested and quotes are subscribed.
        PbCodeInfo optionInfo = mGoldHyArray.get(nIndex);
        PbGlobalData.getInstance().setCurrentOption(optionInfo);

        //更新数量
        updateTradeOrderOptionData("");

        requestTrendLine();

        //请求期权推送
        requestHQPushData(optionInfo, null);
    }

    // 全部持仓中全平功能
    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(Message msg) {

        // Close-all for one hold row. The order goes to the side opposite the row ("112" starting
        // with '0' sells, otherwise buys), for the whole available quantity, with open flag '2'
        // for today rows and '1' otherwise. The price follows DefaultQuanPingMode_GJS through
        // getPriceBySettings, and modes 0 to 2 need a non-zero price.
        PbJYDataManager.getInstance().resetOnlineTime();
        int pos = msg.arg1;
        if(mListData_CC != null) {
            JSONArray listData = (JSONArray) mListData_CC.get("data");


            if(listData == null){
                return;
            }
            if (pos > (listData.size() - 1)) {
                return;
            }

            JSONObject jsonObject = (JSONObject) listData.get(pos);

            if (pos >= listData.size()) {
                return;
            }

            float wtsl = PbSTD.StringToValue(jsonObject.getAsString("112"));
            boolean isCanJC = (wtsl == 0.0f) ? true : false;
            char pingJinFlag = '1';

            String strTradeMarket = jsonObject.getAsString("54");
            if (PbTradeData.IsTradeMarketSupportPingJin(strTradeMarket)) {
                String recordPingJinFlag = jsonObject.getAsString("742");
                if (recordPingJinFlag != null) {
                    pingJinFlag = recordPingJinFlag.charAt(0);
                }
            }
            boolean isPingJinPosition = false;
            if (pingJinFlag == '2') {
                isPingJinPosition = true;
            }

            // The display name is field "64", or "63" when that is empty.
            String strContactCode = jsonObject.getAsString("64");
            if(strContactCode == null || strContactCode.isEmpty()){
                strContactCode = jsonObject.getAsString("63");
            }
            jsonObject.getAsString("136");
            String strContactID = jsonObject.getAsString("63");
            strTradeMarket = jsonObject.getAsString("54");
            String strKCSL= jsonObject.getAsString("137");

            if (strKCSL.equalsIgnoreCase("-99999999")) {
                int dj_kcsl;
                if(isPingJinPosition == false){
                    dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(strContactID , strTradeMarket , isCanJC , 0);
                }else{
                    dj_kcsl = PbJYDataManager.getInstance().getCurrentTradeData().GetJCDJSL(strContactID , strTradeMarket , isCanJC , 0);
                }

                int cc= Integer.valueOf(jsonObject.getAsString("135"));

                int nkc =  cc - dj_kcsl;
                if (nkc < 0) {
                    nkc = 0;
                }
                strKCSL = PbSTD.IntToString(nkc);
            }

            //从本地qbpc_record中获取委托必要信息

            mTradeRecordQBPC.clear();

            JSONArray jsonArrayOptionCC = (JSONArray) mListData_CC.get("data");
            JSONObject jsonObject1 = (JSONObject) jsonArrayOptionCC.get(pos);

            String strContractID = jsonObject1.getAsString("63");
            String tradeMarketCode = jsonObject1.getAsString("54");
            String strJYLX;

            mTradeRecordQBPC.mMarketCode = tradeMarketCode;
            mTradeRecordQBPC.mStockCode = strContractID;

            if(jsonObject1.getAsString("112").charAt(0) == '0'){
                mTradeRecordQBPC.mMMLB = '1';        //卖出
                strJYLX = "卖出平仓";
            }else{
                mTradeRecordQBPC.mMMLB = '0';        //买入
                strJYLX = "买入平仓";
            }
            StringBuffer sbHqCode = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarketCode, strContractID, sbHqCode, null);
            PbStockRecord stockRecord = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, (short) hqMarket, sbHqCode.toString(), -1);
            // Passing true makes price mode 0 read the DefaultQuanPingMode_CHAOYI_GJS setting for
            // its one-step shift.
            int mode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultQuanPingMode_GJS", 0);
            String price = getPriceBySettings(mode, stockRecord, mTradeRecordQBPC.mMMLB, true);

            //不处理为 0 的情况
            {
                if ((mode == 0 || mode == 2 || mode == 1) && PbSTD.StringToValue(price) == 0) {
                    //价格为 0 不允许交易
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                    return;
                }
            }

            mTradeRecordQBPC.mWTPrice = price;
            mTradeRecordQBPC.mWTSL = strKCSL;

            if (isPingJinPosition == true) {
                mTradeRecordQBPC.mKPBZ = '2';
            } else {
                mTradeRecordQBPC.mKPBZ = '1';
            }

            String strPrice = mTradeRecordQBPC.mWTPrice;
            if (mTradeRecordQBPC.mBDFlag == 1) {
                strPrice = strPrice + " 备兑";
            }

            String strGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketCode, "");
            String strXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketCode);

            mTradeRecordQBPC.mGDZH = strGDZH;
            mTradeRecordQBPC.mXWH = strXWH;
            mTradeRecordQBPC.mSJType = '0';
            //获取是否需要进行全平检查的配置项
            boolean Is_XDCDFS_Set = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);
            // Passing true tracks the request numbers, so the reply handler can close the progress
            // dialog.
            if (!Is_XDCDFS_Set){
                requestWTWithFlag(mTradeRecordQBPC, true);
            }
            else {
                if (this.mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    this.mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }

                mWTConfirmDialog.clear();


                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(strContactCode, mTradeRecordQBPC.mStockCode, strPrice, mTradeRecordQBPC.mWTSL, null)
                        .setOptionJYLX(strJYLX)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)

                        .setPositiveButton("确认全部平仓", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWTWithFlag(mTradeRecordQBPC, true);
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
    }

    private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(Message msg) {
        // Reverse for one hold row: a close record for the row's quantity, with the same side
        // rules as close-all, and an open record on the same side and for the same quantity. Both
        // prices follow DefaultKJFSMode_GJS, and in modes 0 to 2 a zero price on either leg
        // cancels the action. Sending is handed to PbGjsKJFSManager with the cid captured here.
        PbJYDataManager.getInstance().resetOnlineTime();
        int position = msg.arg1;
        JSONArray data = null;
        if (null != mListData_CC) {
            data = (JSONArray) mListData_CC.get("data");
            if (data != null && position <= data.size() - 1) {
                JSONObject order = (JSONObject) data.get(position);
                if (position < data.size()) {
                    boolean bKPBZ_Kai = false;
                    float wtsbgl = PbSTD.StringToValue(order.getAsString("112"));
                    if (wtsbgl == 0) {
                        bKPBZ_Kai = true;
                    }

                    String szOptionName = order.getAsString("64");
                    if ((null == szOptionName) || (szOptionName.isEmpty())) {
                        szOptionName = order.getAsString("63");
                    }

                    String szOptionPrice = order.getAsString("136");
                    String szOptionCode = order.getAsString("63");
                    String szTradeMarketCode = order.getAsString("54");
                    char cPingJinFlag = '1';
                    if (PbTradeData.IsTradeMarketSupportPingJin(order
                            .getAsString("54"))) {
                        String szPingJinFlag = order.getAsString("742");
                        if (null != szPingJinFlag) {
                            cPingJinFlag = szPingJinFlag.charAt(0);
                        }
                    }
                    int nPingJinFlag = 0;
                    if (cPingJinFlag == '2') {
                        nPingJinFlag = 1;
                    }

                    String szOptionCC = order.getAsString("137");

                    if (szOptionCC.equalsIgnoreCase("-99999999")) {
                        int nRealCC = 0;
                        if (nPingJinFlag == 0) {
                            nRealCC = PbJYDataManager.getInstance()
                                    .getCurrentTradeData()
                                    .GetDJSL(szOptionCode, szTradeMarketCode,
                                            bKPBZ_Kai, 0);
                        } else {
                            nRealCC = PbJYDataManager.getInstance()
                                    .getCurrentTradeData()
                                    .GetJCDJSL(szOptionCode, szTradeMarketCode,
                                            bKPBZ_Kai, 0);
                        }

                        nRealCC = Integer
                                .valueOf((order.getAsString("135")))
                                .intValue() - nRealCC;

                        if (nRealCC < 0)
                            nRealCC = 0;

                        szOptionCC = PbSTD.IntToString(nRealCC);
                    }

                    mTradeRecordQBPC.clear();
                    mTradeRecordKJFS.clear();

                    order = (JSONObject) data.get(position);
                    String szOptionCode1 = order.getAsString("63");
                    String szTradeMarketCode1 = order.getAsString("54");

                    mTradeRecordQBPC.mMarketCode = szTradeMarketCode;
                    mTradeRecordKJFS.mMarketCode = szTradeMarketCode;
                    mTradeRecordQBPC.mStockCode = szOptionCode;
                    mTradeRecordKJFS.mStockCode = szOptionCode;

                    String szJYLX = "", szJYLX_FS = "";
                    if (order.getAsString("112").charAt(0) == '0') {
                        szJYLX = "卖出平仓";
                        mTradeRecordQBPC.mMMLB = '1';
                    } else {
                        szJYLX = "买入平仓";
                        mTradeRecordQBPC.mMMLB = '0';
                    }
                    // The open leg takes the close leg's side: closing a '0' row sells, and the
                    // new open also sells.
                    if (mTradeRecordQBPC.mMMLB == '0') {
                        szJYLX_FS = "买入开仓";
                        mTradeRecordKJFS.mMMLB = '0';
                    } else if (mTradeRecordQBPC.mMMLB == '1') {
                        szJYLX_FS = "卖出开仓";
                        mTradeRecordKJFS.mMMLB = '1';
                    }

                    StringBuffer hqCode = new StringBuffer();
                    int hqMarket = PbTradeData
                            .GetHQMarketAndCodeFromTradeMarketAndCode(
                                    szTradeMarketCode1, szOptionCode1, hqCode,
                                    null);
                    PbStockRecord stockRecord = new PbStockRecord();
                    PbHQDataManager.getInstance().getHQData(stockRecord,
                            (short) hqMarket, hqCode.toString(), -1);

                    int modeNum = PbPreferenceEngine.getInstance().getInt(
                            "MySettingConfig",
                            "DefaultKJFSMode_GJS",
                            0);
                    String priceQb = getPriceBySettings(modeNum, stockRecord, mTradeRecordQBPC.mMMLB, false);
                    String priceKj = getPriceBySettings(modeNum, stockRecord, mTradeRecordKJFS.mMMLB, false);
                    if (modeNum == 0 || modeNum == 2 || modeNum == 1) {
                        float fPriceQb = PbSTD.StringToValue(priceQb);
                        float fPriceKj = PbSTD.StringToValue(priceKj);
                        if (fPriceQb == 0 || fPriceKj == 0) {
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示").setMsg("无法获取正确的价格")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                            return;
                        }
                    }

                    mTradeRecordQBPC.mWTPrice = priceQb;
                    mTradeRecordKJFS.mWTPrice = priceKj;

                    mTradeRecordQBPC.mWTSL = szOptionCC;
                    mTradeRecordKJFS.mWTSL = szOptionCC;

                    if (nPingJinFlag != 0) {
                        mTradeRecordQBPC.mKPBZ = '2';
                    } else {
                        mTradeRecordQBPC.mKPBZ = '1';
                    }
                    mTradeRecordKJFS.mKPBZ = '0';

                    String szGDZH = PbJYDataManager
                            .getInstance()
                            .getCurrentTradeData()
                            .GetGDZHFromMarket(
                                    order.getAsString("54"),
                                    "");
                    String szXWH = PbJYDataManager.getInstance()
                            .getCurrentTradeData()
                            .GetXWHFromMarket(order.getAsString("54"));

                    mTradeRecordQBPC.mGDZH = szGDZH;
                    mTradeRecordQBPC.mXWH = szXWH;
                    mTradeRecordQBPC.mSJType = '0';

                    mTradeRecordKJFS.mGDZH = szGDZH;
                    mTradeRecordKJFS.mXWH = szXWH;
                    mTradeRecordKJFS.mSJType = '0';

                    if (null != mWTConfirmDialog) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity())
                                .builder();
                    }
                    mWTConfirmDialog.clear();

                    final int currentCid = PbJYDataManager.getInstance().getCurrentCid();

                    // 为 true 时先弹出确认框，否则直接下单
                    boolean readXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);

                    if(!readXDCDFS){
                        PbGjsKJFSManager.getInstance().setQBFS(mTradeRecordQBPC,mTradeRecordKJFS);
                        PbGjsKJFSManager.getInstance().processKJFS(mOwner, mReceiver,currentCid,mHandler);
                    }else{
                        mWTConfirmDialog
                                .setTitle("委托确认")
                                .setOptionInfo(
                                        szOptionName,
                                        mTradeRecordQBPC.mStockCode,
                                        mTradeRecordQBPC.mWTPrice,
                                        mTradeRecordQBPC.mWTSL, null)
                                .setOptionJYLX(szJYLX).setKJFS()
                                .setOptionInfo_fs(szOptionName, mTradeRecordKJFS.mStockCode,
                                        mTradeRecordKJFS.mWTPrice, mTradeRecordKJFS.mWTSL)
                                .setOptionJYLX_fs(szJYLX_FS).setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("确认快捷反手", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PbGjsKJFSManager.getInstance().setQBFS(mTradeRecordQBPC,mTradeRecordKJFS);
                                        PbGjsKJFSManager.getInstance().processKJFS(mOwner, mReceiver,currentCid,mHandler);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }
            }
        }
    }


    /**
     * Cancel for a row of the cancellable list. The cancel amount shown is field "130" minus
     * "113", for example 10 − 3 = 7. The request goes through slot 12, and its reply is handled as
     * function 6022.
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position) {
        PbJYDataManager.getInstance().resetOnlineTime();
        PbTradeLocalRecord record = new PbTradeLocalRecord();

        JSONArray data = PbJYDataManager.getInstance()
                .getCurrentTradeData().GetDRWT_CD();
        if (null == data) {
            return;
        }
        if (position > data.size() - 1) {
            return;
        }
        JSONObject order = (JSONObject) data.get(position);
        if (null == order) {
            return;
        }

        String szWTBH = order.getAsString("65");
        String szOptionName = order.getAsString("64");

        record.mStockCode = order.getAsString("63");
        record.mWTBH = order.getAsString("65");
        record.mWTSHJ = order.getAsString("159");
        record.mGDZH = record.mGDZH;
        record.mMarketCode = order.getAsString("54");
        record.mXWH = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetXWHFromMarket(record.mMarketCode);
        record.mXDXW = order.getAsString("162");
        record.mWTZT = order.getAsString("156");
        record.mWTZTMC = order.getAsString("157");
        record.mBiaodiCode = order.getAsString("121");
        record.mBiaodiMC = order.getAsString("122");
        record.mWTPrice = order.getAsString("129");

        String nWTSL = order.getAsString("130");
        int nWTSLValue = 0;
        if (null != nWTSL) {
            nWTSLValue = (int) PbSTD.StringToValue(nWTSL);
        }

        String nCDSL = order.getAsString("113");
        int nCDSLValue = 0;
        if (null != nCDSL) {
            nCDSLValue = (int) PbSTD.StringToValue(nCDSL);
        }

        record.mWTSL = String.valueOf(nWTSLValue - nCDSLValue);

        // Field "44" of the order is passed as the last argument of Request_WTCD on both paths.
        final String KZZDBZ = order.getAsString("44");

        if (null == record.mGDZH) {
            record.mGDZH = PbJYDataManager.getInstance()
                    .getCurrentTradeData().GetGDZHFromMarket(record.mMarketCode,
                            "");
        }
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();

        // 为 true 时先弹出撤单确认框，否则直接撤单
        boolean readXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_GJS",true);
        if(readXDCDFS){
            ArrayList<String> oneList = new ArrayList<>();
            oneList.add("委托编号:");
            oneList.add(record.mWTBH);
            oneList.add("委托时间:");
            oneList.add(record.mWTSHJ);
            oneList.add("委托状态:");
            oneList.add(record.mWTZTMC);
            oneList.add("合约名称:");
            oneList.add(szOptionName);
            oneList.add("委托价格:");
            oneList.add(record.mWTPrice);
            oneList.add("撤单数量:");
            oneList.add(record.mWTSL);

            mWTConfirmDialog
                    .setTitle("撤单确认").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setSelfDefinedTenTxt(oneList)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestCode[12] = PbJYDataManager
                                    .getInstance().Request_WTCD(-1,
                                            mOwner, mReceiver,
                                            record.mWTBH,
                                            record.mWTSHJ,
                                            record.mGDZH,
                                            record.mMarketCode,
                                            record.mStockCode,
                                            record.mXWH,
                                            record.mXDXW, KZZDBZ);
                            // The ten-line content is reset on either button, so the next use of
                            // the shared dialog starts without it.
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
        }else{
            mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                    record.mWTBH,
                    record.mWTSHJ,
                    record.mGDZH,
                    record.mMarketCode,
                    record.mStockCode,
                    record.mXWH,
                    record.mXDXW,
                    KZZDBZ);

            showProgress();
        }
    }

    /**
     * Cancels and drops the money timer; Timer.cancel discards its scheduled tasks.
     */
    private void stopHideMoneyTimer() {
        if (null != mTimerMoney) {
            mTimerMoney.cancel();
        }
        mTimerMoney = null;

    }

    /**
     * Price for close-all and reverse orders. Mode 0: a sell ('1') takes field 72 and a buy field
     * 73, moved one step (sell down, buy up) when the matching ChaoYi setting is on; isChaoYiUse
     * true reads the close-all setting and false the reverse setting. Mode 1 gives field 5, mode 2
     * sell 73 and buy 72, mode 3 field 70, mode 4 field 71, and any other mode "". The step and
     * decimals are those of the selected contract.
     */
    private String getPriceBySettings(int modeNum, PbStockRecord stockRecord, char cmmlb, boolean isChaoYiUse) {
        String price = "";
        switch (modeNum) {
            case 0: {
                if (isChaoYiUse) {
                    boolean isEqual = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultQuanPingMode_CHAOYI_GJS",false);
                    if (cmmlb == '1') {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        }
                    }
                } else {
                    boolean isEqual = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKJFSMode_CHAOYI_GJS", false);
                    if (cmmlb == '1') {
                        price = PbViewTools.getStringByFieldID(stockRecord, 72);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    } else {
                        price = PbViewTools.getStringByFieldID(stockRecord, 73);
                        if (isEqual) {
                            price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        }
                    }
                }
            }
            break;
            case 1: {
                price = PbViewTools.getStringByFieldID(stockRecord, 5);
            }
            break;
            case 2: {
                if (cmmlb == '1') {
                    price = PbViewTools.getStringByFieldID(stockRecord, 73);
                } else {
                    price = PbViewTools.getStringByFieldID(stockRecord, 72);
                }
            }
            break;
            case 3: {
                price = PbViewTools.getStringByFieldID(stockRecord, 70);
            }
            break;
            case 4: {
                price = PbViewTools.getStringByFieldID(stockRecord, 71);
            }
            break;

        }

        return price;
    }

    /**
     * Side price for the step buttons. Limit mode returns the field text. With ChaoYi, modes 0 and
     * 2 read the ask side (73, falling back to 72) and step up, or the bid side (72, falling back
     * to 73) and step down; mode 1 steps the last price (falling back to 73). Without ChaoYi the
     * same sides are returned unshifted, modes 3 and 4 give fields 70 and 71, and other modes "".
     */
    private String getPriceEditContent(char cmmlb, Boolean isAsk) {
        String content = "";
        if (null == mOptionData) {
            return content;
        }

        if (mSellWTPriceMode == -1 || mbIsChaoYiUse) {
            if (mbIsChaoYiUse) {
                switch (mSellWTPriceMode) {
                    case 0:
                    case 2: {
                        if (isAsk) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                            if (content.isEmpty()) {
                                content = PbViewTools.getStringByFieldID(mOptionData, 72);
                            }
                            content = PbViewTools.getPriceByStep(content, mMinPriceStep, true, mPriceDotLen);
                        } else {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                            if (content.isEmpty()) {
                                content = PbViewTools.getStringByFieldID(mOptionData, 73);
                            }
                            content = PbViewTools.getPriceByStep(content, mMinPriceStep, false, mPriceDotLen);
                        }
                    }
                    break;
                    case 1: {
                        String price = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (price.isEmpty()) {
                            price = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                        if (isAsk) {
                            content = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                        } else {
                            content = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                        }
                    }
                    break;
                }
            } else {
                content = mEditTradePrice.getText().toString();
            }
            return content;
        } else {

            switch (mSellWTPriceMode) {
                case 0: {
                    content = mEditTradePrice.getText().toString();
                    if (isAsk) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        }
                    } else {
                        content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                    }
                }
                break;
                case 1:
                    content = PbViewTools.getStringByFieldID(mOptionData, 5);
                    if (content.isEmpty()) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                    }
                    break;
                case 2: {
                    content = mEditTradePrice.getText().toString();
                    if (isAsk) {
                        content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        }
                    } else {
                        content = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (content.isEmpty()) {
                            content = PbViewTools.getStringByFieldID(mOptionData, 73);
                        }
                    }
                }
                break;
                case 3:
                    content = PbViewTools.getStringByFieldID(mOptionData, 70);
                    break;
                case 4: {
                    content = PbViewTools.getStringByFieldID(mOptionData, 71);
                }
                break;
            }
            return content;
        }
    }

    /**
     * Order price for side direct ('1' sell, otherwise buy). ChaoYi: mode 0 gives 72 one step down
     * or 73 one step up, mode 1 the last price one step down or up, mode 2 gives 73 down or 72 up;
     * an empty or "--" field returns "0". Buy in mode 0 with 73 at "380.50" and step 0.01 gives
     * "380.51". Without ChaoYi, modes 3 and 4 read 70 and 71, and unknown modes return the
     * market-order label.
     */
    private String getPriceEditContent(char direct) {
        String szPrice = "";
        if (mOptionData == null) {
            return "";
        }
        if (mSellWTPriceMode == -1 || mbIsChaoYiUse) {
            if (mbIsChaoYiUse)
            {
                // 价格按最小变动价位调整
                if (mSellWTPriceMode == 0)
                {
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                } else if (mSellWTPriceMode == 1)
                {
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                }
                else if (mSellWTPriceMode == 2) {
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                }
            } else {
                szPrice = mEditTradePrice.getText().toString();
            }
        } else {
            if (mSellWTPriceMode == 0)
            {
                szPrice = mEditTradePrice.getText().toString();
                if (direct == '1') {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 72);
                } else {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 73);
                }
            } else if (mSellWTPriceMode == 1)
            {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 5);
            }
            else if (mSellWTPriceMode == 2) {
                if (direct == '1') {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 73);
                } else {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 72);
                }
            } else if (mSellWTPriceMode == 3) {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 70);
            } else if (mSellWTPriceMode == 4) {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 71);
            } else {
                szPrice = getResources().getString(R.string.IDS_QHShiJiaWeitTuo);
            }
        }
        return szPrice;
    }

    /**
     * Price step for the current contract. It is reset to 0.0001, then taken from the first
     * tradable item whose quote code or trade code matches and whose trade market matches, and
     * that item's text goes to both step labels. With no match the step stays 0.0001 and the
     * labels keep their last text.
     */
    private void refreshDWBZJ() {
        mMinPriceStep = 0.0001f;
        String strPrice = "0.00";
        if (mOptionData == null) {
            return;
        }
        String strMarketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList != null && contractList.size() > 0) {
            for (PbTradeDataItem item : contractList) {//提前记录需要的数据
                if ((!TextUtils.isEmpty(item.hqCode) && item.hqCode.equalsIgnoreCase(mOptionData.ContractID)) || (!TextUtils.isEmpty(item.tradeCode) && item.tradeCode.equalsIgnoreCase(mOptionData.ExchContractID))) {
                    if (item.tradeMarket.equalsIgnoreCase(strMarketCode)) {//获取需要的对应数据
                        mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                        strPrice = PbSTD.subZeroAndDot(item.strMinPrice);
                        mMinUnitReduce.setText(strPrice);
                        mMinUnitAdd.setText(strPrice);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Splits an automatic order into today-close, close and open parts. Only hold rows with the
     * same code and market on the opposite side count: a sell ('1') matches rows whose "112"
     * starts with '0' (0x30), and a buy matches rows starting with '1' (0x31). Today rows (flag
     * '2' in today-close markets) set the today-close quantity, other rows the close quantity; a
     * later matching row overwrites an earlier one of the same kind.
     */
    private void processZdWT(PbTradeLocalRecord record) {
        int PCSL = 0;
        int PJSL = 0;
        int WTSL = 0;

        mTradeRecordZDWTPC.clear();
        mTradeRecordZDWTPJ.clear();
        mTradeRecordZDWT.clear();

        mTradeRecordZDWTPC.mWTSL = "0";
        mTradeRecordZDWTPJ.mWTSL = "0";
        mTradeRecordZDWT.mWTSL = "0";

        if (mListData_CC != null) {
            JSONArray cc = (JSONArray) mListData_CC.get("data");
            // With no data array the whole order becomes the open part and both close parts stay
            // "0".
            if (cc == null) {
                mTradeRecordZDWT.mStockCode = record.mStockCode;
                mTradeRecordZDWT.mMarketCode = record.mMarketCode;
                mTradeRecordZDWT.mWTPrice = record.mWTPrice;
                mTradeRecordZDWT.mKPBZ = record.mKPBZ;
                mTradeRecordZDWT.mMMLB = record.mMMLB;
                mTradeRecordZDWT.mGDZH = record.mGDZH;
                mTradeRecordZDWT.mXWH = record.mXWH;
                mTradeRecordZDWT.mSJType = record.mSJType;
                mTradeRecordZDWT.mWTSL = record.mWTSL;

                return;
            }
            boolean finded = false;
            for (int i = 0; i < cc.size(); i++) {
                JSONObject cc1 = (JSONObject) cc.get(i);
                String strStockCode = cc1.getAsString("63");
                String strMarketCode = cc1.getAsString("54");
                String szBSDirect = cc1.getAsString("112");

                int bsDirectType;
                if (record.mMMLB == '1') {
                    bsDirectType = 0x30;
                } else {
                    bsDirectType = 0x31;
                }
                if (record.mStockCode.equalsIgnoreCase(strStockCode) &&
                        record.mMarketCode.equalsIgnoreCase(strMarketCode) &&
                        bsDirectType == szBSDirect.charAt(0)) {
                    mTradeRecordZDWTPJ.mStockCode = strStockCode;
                    mTradeRecordZDWTPJ.mMarketCode = strMarketCode;

                    mTradeRecordZDWTPC.mStockCode = strStockCode;
                    mTradeRecordZDWTPC.mMarketCode = strMarketCode;

                    mTradeRecordZDWT.mStockCode = strStockCode;
                    mTradeRecordZDWT.mMarketCode = strMarketCode;

                    if (PbTradeData.IsTradeMarketSupportPingJin(record.mMarketCode)) {
                        String strPJBZ = cc1.getAsString("742");
                        char PJBZ = '1';
                        if (strPJBZ != null)
                            PJBZ = strPJBZ.charAt(0);

                        if (PJBZ == '2') {
                            boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                            mTradeRecordZDWTPJ.mWTPrice = record.mWTPrice;
                            mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                            String strNum = cc1.getAsString("137");
                            // -99999999: the quantity is "135" minus the frozen amount from
                            // GetDJSL, clamped at 0.
                            if (strNum.equalsIgnoreCase("-99999999")) {
                                int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                        strStockCode, strMarketCode, isBusy, 0);
                                strNum = cc1.getAsString("135");
                                PJSL = Integer.valueOf(strNum) - djsl;
                                if (PJSL < 0)
                                    PJSL = 0;
                                strNum = PbSTD.IntToString(PJSL);
                            } else {
                                PJSL = Integer.valueOf(strNum);
                            }

                            mTradeRecordZDWTPJ.mKPBZ = '2';//平今
                            mTradeRecordZDWTPJ.mMMLB = record.mMMLB;

                            mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                            mTradeRecordZDWT.mMMLB = record.mMMLB;

                            mTradeRecordZDWTPJ.mGDZH = record.mGDZH;
                            mTradeRecordZDWTPJ.mXWH = record.mXWH;
                            mTradeRecordZDWTPJ.mSJType = record.mSJType;

                            mTradeRecordZDWT.mGDZH = record.mGDZH;
                            mTradeRecordZDWT.mXWH = record.mXWH;
                            mTradeRecordZDWT.mSJType = record.mSJType;
                        } else {
                            boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                            mTradeRecordZDWTPC.mWTPrice = record.mWTPrice;
                            mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                            String strNum = cc1.getAsString("137");

                            if (strNum.equalsIgnoreCase("-99999999")) {
                                int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                        strStockCode, strMarketCode, isBusy, 0);
                                strNum = cc1.getAsString("135");
                                PCSL = Integer.valueOf(strNum) - djsl;
                                if (PCSL < 0)
                                    PCSL = 0;
                                strNum = PbSTD.IntToString(PCSL);
                            } else {
                                PCSL = Integer.valueOf(strNum);
                            }

                            mTradeRecordZDWTPC.mKPBZ = '1';//平仓
                            mTradeRecordZDWTPC.mMMLB = record.mMMLB;

                            mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                            mTradeRecordZDWT.mMMLB = record.mMMLB;

                            mTradeRecordZDWTPC.mGDZH = record.mGDZH;
                            mTradeRecordZDWTPC.mXWH = record.mXWH;
                            mTradeRecordZDWTPC.mSJType = record.mSJType;

                            mTradeRecordZDWT.mGDZH = record.mGDZH;
                            mTradeRecordZDWT.mXWH = record.mXWH;
                            mTradeRecordZDWT.mSJType = record.mSJType;
                        }
                    } else {
                        boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                        mTradeRecordZDWTPC.mWTPrice = record.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                        String strNum = cc1.getAsString("137");

                        if (strNum.equalsIgnoreCase("-99999999")) {
                            int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                    strStockCode, strMarketCode, isBusy, 0);
                            strNum = cc1.getAsString("135");
                            PCSL = Integer.valueOf(strNum) - djsl;
                            if (PCSL < 0)
                                PCSL = 0;
                            strNum = PbSTD.IntToString(PCSL);
                        } else {
                            PCSL = Integer.valueOf(strNum);
                        }

                        mTradeRecordZDWTPC.mKPBZ = '1';//平仓
                        mTradeRecordZDWTPC.mMMLB = record.mMMLB;

                        mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                        mTradeRecordZDWT.mMMLB = record.mMMLB;

                        mTradeRecordZDWTPC.mGDZH = record.mGDZH;
                        mTradeRecordZDWTPC.mXWH = record.mXWH;
                        mTradeRecordZDWTPC.mSJType = record.mSJType;

                        mTradeRecordZDWT.mGDZH = record.mGDZH;
                        mTradeRecordZDWT.mXWH = record.mXWH;
                        mTradeRecordZDWT.mSJType = record.mSJType;

                    }
                    finded = true;
                }
            }
            if (!finded) {
                mTradeRecordZDWT.mStockCode = record.mStockCode;
                mTradeRecordZDWT.mMarketCode = record.mMarketCode;
                mTradeRecordZDWT.mWTSL = record.mWTSL;
                mTradeRecordZDWT.mWTPrice = record.mWTPrice;
                mTradeRecordZDWT.mKPBZ = record.mKPBZ;
                mTradeRecordZDWT.mMMLB = record.mMMLB;
                mTradeRecordZDWT.mGDZH = record.mGDZH;
                mTradeRecordZDWT.mXWH = record.mXWH;
                mTradeRecordZDWT.mSJType = record.mSJType;
            }
        }

        // Closing comes first, today-close before close. With 3 today and 4 close: an amount of 10
        // gives 3, 4 and open 3; 5 gives 3, 2 and 0; 2 gives 2, 0 and 0.
        int wtsl = Integer.valueOf(record.mWTSL);

        //优先平仓
        if (wtsl >= (PCSL + PJSL)) {
        } else if (wtsl > PJSL) {
            PCSL = wtsl - PJSL;
        } else {
            PCSL = 0;
            PJSL = wtsl;
        }
        WTSL = wtsl - PJSL - PCSL;

        mTradeRecordZDWTPJ.mWTSL = String.valueOf(PJSL);
        mTradeRecordZDWTPC.mWTSL = String.valueOf(PCSL);
        mTradeRecordZDWT.mWTSL = String.valueOf(WTSL);
    }

    /**
     * Sends the record split into pieces of DEFAULT_CHAIDAN_NUM_GJS when that setting is positive
     * and smaller than the amount: 25 with 10 gives 10, 10 and 5. Between pieces the calling
     * thread sleeps m_wtIntervalTime, which blocks the UI when called from a click. isWeituoFlag
     * true clears and fills mWTRequestCodeArray; an unsplit order is sent only with the flag true,
     * and its number goes to slot 10.
     */
    public void requestWTWithFlag(PbTradeLocalRecord record, boolean isWeituoFlag) {
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int iRemainAmount = PbSTD.StringToInt(record.mWTSL);
        int iSendAmount = 0;

        String strMarketCode = record.mMarketCode;
        String strStockCode = record.mStockCode;

        boolean needDisplayProgress = false;
        if (chaiDanNum > 0 && chaiDanNum < iRemainAmount) {
            if (isWeituoFlag) {
                if (mWTRequestCodeArray == null) {
                    mWTRequestCodeArray = new ArrayList<Integer>();
                }
                mWTRequestCodeArray.clear();
            }

            // 按拆单数量分批委托
            while (iRemainAmount > 0) {
                if (iRemainAmount > chaiDanNum) {
                    iSendAmount = chaiDanNum;
                } else {
                    iSendAmount = iRemainAmount;
                }

                iRemainAmount = iRemainAmount - iSendAmount;

                char cTradeOrderPriceType = PbJYDefine.POBO_TRADE_TC_GFD;
                char cTimeCondition = PbJYDefine.POBO_TRADE_VC_AV;

                String strSendAmount = PbSTD.IntToString(iSendAmount);
                int nRequestCode = PbJYDataManager.getInstance().Request_WT(-1,
                        mOwner,
                        mReceiver,
                        strMarketCode,
                        strStockCode,
                        record.mMMLB,
                        record.mKPBZ,
                        strSendAmount,
                        record.mWTPrice,
                        record.mGDZH,
                        record.mXWH,
                        record.mBDFlag,
                        record.mSJType,
                        '2',
                        cTradeOrderPriceType,
                        cTimeCondition,
                        '1',
                        "0",
                        "2"
                );

                if (isWeituoFlag) {
                    mWTRequestCodeArray.add(nRequestCode);
                }

                try {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            needDisplayProgress = true;
        } else {
            char cTradeOrderPriceType = PbJYDefine.POBO_TRADE_TC_GFD;
            char cTimeCondition = PbJYDefine.POBO_TRADE_VC_AV;
            if (isWeituoFlag) {
                mRequestCode[10] = PbJYDataManager.getInstance().Request_WT(-1,
                        mOwner,
                        mReceiver,
                        strMarketCode,
                        strStockCode,
                        record.mMMLB,
                        record.mKPBZ,
                        record.mWTSL,
                        record.mWTPrice,
                        record.mGDZH,
                        record.mXWH,
                        record.mBDFlag,
                        record.mSJType,
                        '2',
                        cTradeOrderPriceType,
                        cTimeCondition,
                        '1',
                        "0",
                        "2"
                );
            }
            needDisplayProgress = true;
        }

        if (needDisplayProgress) {
            showProgress();
        }
    }

    /**
     * Writes getHYCS for each row's market and code into field "244" of the cached hold rows, in
     * place, when the tradable list is non-empty; updateTotalAssetView multiplies by it. Does
     * nothing without trade data or hold rows.
     */
    public void detailHoldListJustMSSL() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList == null) {
            return;
        }
        JSONArray cc = (JSONArray) mHoldList.get("data");
        if (cc == null || cc.size() <= 0) {
            return;
        }
        for (int sj = 0; sj < cc.size(); sj++) {
            JSONObject cc1 = (JSONObject) cc.get(sj);

            String strStockCode = cc1.getAsString("63");
            String strMarketCode = cc1.getAsString("54");
            if (contractList.size() > 0) {
                cc1.put("244", String.valueOf(tradeData.getHYCS(strMarketCode, strStockCode)));

            }
        }
    }

    /**
     * Sets mListData_CC to a deep copy of the holdings, adding "244" as above. In today-close
     * markets, a row whose "1101" lies strictly between 0 and "135", and which has "1104", gets a
     * copy inserted right after it with "137" = "1101" − "1104" and "1007" = '2'. The index skips
     * the copy: 135 = 10, 1101 = 4 and 1104 = 1 give 3.
     */
    public void detailHoldListWithZJSL() {
        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        PbJYDataManager.getInstance().getCurrentTradeData();

        mListData_CC = PbTradeData.deepCopy(mHoldList);

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList == null) {
            return;
        }
        JSONArray cc = (JSONArray) mHoldList.get("data");
        if (cc == null || cc.size() <= 0) {
            return;
        }
        JSONArray zj = (JSONArray) mListData_CC.get("data");

        for (int sj = 0; sj < zj.size(); sj++) {
            JSONObject cc1 = (JSONObject) zj.get(sj);

            String strStockCode = cc1.getAsString("63");
            String strMarketCode = cc1.getAsString("54");
            if (contractList.size() > 0) {
                cc1.put("244", String.valueOf(tradeData.getHYCS(strMarketCode, strStockCode)));
            }
            //区分平今平昨
            boolean isPingJin = PbTradeData.IsTradeMarketSupportPingJin(strMarketCode);
            if (isPingJin) {
                String szPJSL = cc1.getAsString("1101");//可平今件
                String szCCSL = cc1.getAsString("135");//总件数
                if (szPJSL != null && Integer.valueOf(szPJSL) > 0 && Integer.valueOf(szPJSL) < Integer.valueOf(szCCSL)) {//可平今件必须大于0--拆分为两条
                    String stockCode = cc1.getAsString("64");
                    String sellMMBZ = cc1.getAsString("112");//买卖标志


                    JSONObject zjQh1 = new JSONObject();
                    Iterator iter = cc1.keySet().iterator();
                    Object key;
                    while (iter.hasNext()) {
                        key = iter.next();
                        zjQh1.put((String) key, cc1.get(key));
                    }
                    String szDJSL1 = cc1.getAsString("1104");

                    if (szDJSL1 == null) {
                        zjQh1.put("1007", '1');
                    } else {
                        int djsl = Integer.valueOf(szDJSL1);
                        String szKPL = String.valueOf(Integer.valueOf(szPJSL) - djsl);
                        zjQh1.put("137", szKPL);
                        zjQh1.put("1007", '2');
                        sj = sj + 1;
                        zj.add(sj, zjQh1);
                    }
                } else {
                    // For rows that are not split, a missing "1104" sets "1007" to '1'; a positive
                    // "1104" sets "137" to "1101" minus it and "1007" to '2'.
                    String szDJSL2 = cc1.getAsString("1104");//冻结数量
                    if (szDJSL2 == null) {
                        cc1.put("1007", '1');
                    } else if (Integer.valueOf(szDJSL2) > 0) {
                        int djsl = Integer.valueOf(szDJSL2);
                        String szKPL = String.valueOf(Integer.valueOf(Integer.valueOf(szPJSL)) - djsl);
                        cc1.put("137", szKPL);
                        cc1.put("1007", '2');
                    }
                }
            }
        }
    }

    /**
     * Splits pieces like requestWTWithFlag but records every request number in
     * mWTRequestCodeArray. The unsplit order uses slot 5 and is appended without clearing the
     * list, so the reply handler can match every part of a batch.
     */
    private void requestWT(PbTradeLocalRecord tempRecord)
    {
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int temp = PbSTD.StringToInt(tempRecord.mWTSL);
        if (chaiDanNum > 0 && chaiDanNum < temp)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray.clear();
            while (temp > 0)
            {
                int temp2 = 0;
                if (temp > chaiDanNum)
                {
                    temp2 = chaiDanNum;
                    temp -= chaiDanNum;
                }
                else
                {
                    temp2 = temp;
                    temp = 0;
                }
                String tempStr = PbSTD.IntToString(temp2);
                int code = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        tempRecord.mMarketCode,
                        tempRecord.mStockCode,
                        tempRecord.mMMLB,
                        tempRecord.mKPBZ,
                        tempStr,
                        tempRecord.mWTPrice,
                        tempRecord.mGDZH,
                        tempRecord.mXWH,
                        tempRecord.mBDFlag,
                        tempRecord.mSJType, "1");
                mWTRequestCodeArray.add(code);
                try
                {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            showProgress();
        }
        else
        {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    tempRecord.mMarketCode,
                    tempRecord.mStockCode,
                    tempRecord.mMMLB,
                    tempRecord.mKPBZ,
                    tempRecord.mWTSL,
                    tempRecord.mWTPrice,
                    tempRecord.mGDZH,
                    tempRecord.mXWH,
                    tempRecord.mBDFlag,
                    tempRecord.mSJType, "1");
            mWTRequestCodeArray.add(mRequestCode[5]);
            showProgress();
        }
    }

    /**
     * Sends the form order: the amount from the field, price mWTPrice, the side and flags set by
     * requestWTClick, the market type from getSJType and a covered flag of 0. Split pieces are
     * tracked in mWTRequestCodeArray; an unsplit order only in slot 5.
     */
    private void requestWT()
    {
        if (mOptionData == null)
            return;

        String marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        String gdzhStr = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, "");
        String xwhStr = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
        String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mOptionData.ContractID,mOptionData.ExchContractID, mOptionData.MarketID);
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int temp = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
        if (chaiDanNum > 0 && chaiDanNum < temp)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray.clear();
            while (temp > 0)
            {
                int temp2 = 0;
                if (temp > chaiDanNum)
                {
                    temp2 = chaiDanNum;
                    temp -= chaiDanNum;
                }
                else
                {
                    temp2 = temp;
                    temp = 0;
                }
                String tempStr = PbSTD.IntToString(temp2);
                int code = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                        marketCode,
                        tradeCode,
                        mMMLB,
                        mKPBZ,
                        tempStr,
                        mWTPrice,
                        gdzhStr,
                        xwhStr,
                        0,
                        getSJType(), "1");
                mWTRequestCodeArray.add(code);
                try
                {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            showProgress();
        }
        else
        {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    marketCode,
                    tradeCode,
                    mMMLB,
                    mKPBZ,
                    mEditTradeAmount.getText().toString(),
                    mWTPrice,
                    gdzhStr,
                    xwhStr,
                    0,
                    getSJType(), "1");
            showProgress();
        }
    }

    /**
     * Looks up wtCode in the cancellable list. The first matching row whose "156" passes
     * isCDStatusEnabled fills localWT and sends the cancel through slot 12; a matching row in
     * another state is skipped and the search continues. localWT.mGDZH is sent as the caller
     * supplied it.
     */
    public void requestWTCD(PbTradeLocalRecord localWT, String wtCode)
    {
        JSONArray drwtArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (drwtArray != null)
        {
            PbLog.d("WTCD", "drwt" + drwtArray.size());
            for (int i = 0; i < drwtArray.size(); i++)
            {
                JSONObject drwtItem = (JSONObject) drwtArray.get(i);
                String tempwtbh = drwtItem.getAsString("65");
                localWT.mStockCode = drwtItem.getAsString("63");
                String optiontradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(drwtItem.getAsString("54"));
                if (tempwtbh.equalsIgnoreCase(wtCode))
                {
                    if (PbDataTools.isCDStatusEnabled(drwtItem.getAsString("156")))
                    {
                        //找到对应的委托编号记录
                        localWT.mWTBH = drwtItem.getAsString("65");
                        //保存委托编号以及其他撤回所需要的信息
                        localWT.mWTSHJ = drwtItem.getAsString("160");
                        localWT.mGDZH = localWT.mGDZH;
                        localWT.mMarketCode = drwtItem.getAsString("54");
                        localWT.mXWH = optiontradeCode;
                        localWT.mXDXW = drwtItem.getAsString("162");

                        localWT.mWTZT = drwtItem.getAsString("156");
                        localWT.mWTZTMC = drwtItem.getAsString("157");
                        localWT.mBiaodiCode = drwtItem.getAsString("121");
                        localWT.mBiaodiMC = drwtItem.getAsString("122");
                        localWT.mWTPrice = drwtItem.getAsString("129");
                        localWT.mWTSL = drwtItem.getAsString("130");

                        String wtbh = drwtItem.getAsString("44");

                        PbLog.d("WTCD", localWT.mWTBH);
                        mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                                localWT.mWTBH,
                                localWT.mWTSHJ,
                                localWT.mGDZH,
                                localWT.mMarketCode,
                                localWT.mStockCode,
                                localWT.mXWH,
                                localWT.mXDXW,
                                wtbh);
                        return;
                    }
                    else
                    {
                        PbLog.d("WTCD", "drwtcontinuetempWTBH");
                        continue;
                    }
                }
            }
        }
    }

    private void requestZJ()
    {
        // Queries money for all markets, with empty filters; the reply arrives as function 6012.
        PbJYDataManager.getInstance().Request_Money(-1,
                mOwner, mReceiver, "", "");
    }

    /**
     * The market and code arguments are ignored: all holdings are requested, and the reply is
     * matched through slot 2.
     */
    public void requestHoldStock(String market, String code)
    {
        //请求所有合约的持仓
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    private void requestTrendLine() {
        // Trend request for the current contract with keys "4" to "7" set to 0; the reply is
        // matched through slot 0.
        JSONObject sendobj = new JSONObject();
        sendobj.put("4", 0);
        sendobj.put("5", 0);
        sendobj.put("6", 0);
        sendobj.put("7", 0);
        String reqString = sendobj.toJSONString();
        if (mOptionData != null)
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, mOptionData.MarketID, mOptionData.ContractID, reqString);
    }

    public void requestKMSL(String buyAmount, String sellAmount, PbStockRecord stockdata, char zhsx) {
        // Asks for the buy and sell maximum quantities at the two prices, only while the trade
        // login flag is set. A side is skipped when its price is "0" or "--", unless zhsx is '1',
        // which sends both sides. Buy goes through slot 6 and sell through slot 8, filling
        // mKMSL[0] and mKMSL[2].
        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (currentTradeData != null && currentTradeData.mTradeLoginFlag) {
            if (stockdata == null)
                return;

            String marketCode = PbTradeData.GetTradeMarketFromHQMarket(stockdata.MarketID, stockdata.GroupOffset);
            String gdzhStr = currentTradeData.GetGDZHFromMarket(marketCode, "");
            String xwhStr = currentTradeData.GetXWHFromMarket(marketCode);
            String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(stockdata.ContractID, stockdata.ExchContractID, stockdata.MarketID);
            if (!buyAmount.equalsIgnoreCase("0") && !buyAmount.equalsIgnoreCase("--") || zhsx == '1') {
                mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, marketCode, tradeCode, '0', '0', buyAmount, gdzhStr, xwhStr, 0, zhsx);
            }
            if (!sellAmount.equalsIgnoreCase("0") && !sellAmount.equalsIgnoreCase("--") || zhsx == '1') {
                mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, marketCode, tradeCode, '1', '0', sellAmount, gdzhStr, xwhStr, 0, zhsx);
            }
        }
    }

    public void requestDRWT()
    {
        //// 请求当日委托
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    public void requestDRCJ()
    {
    }

    public void selfUpdate()
    {
        // Asks the trade module to re-sync the account, then queries orders again with the
        // progress dialog shown.
        if (mJY != null && mJY.mModuleObj != null)
        {
            //同步交易账户数据
            PbTradeRequestService server = (PbTradeRequestService)mJY.mModuleObj;
            server.WTSynFlash(PbJYDataManager.getInstance().getCurrentTradeData().cid, 0, "");
        }
        requestDRWT();
        showProgress();
    }

    private void setChaoYiBtn(int type) {
        // Sets the price mode and enables the keyboard's ChaoYi key only for modes 0 to 2. It
        // always clears mbIsChaoYiUse, so callers that keep ChaoYi must restore the flag
        // afterwards.
        mSellWTPriceMode = type;
        if (type > -1 && type < 3)
        {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(true);
        }
        else
        {
            if (mPriceKeyboad != null)
                mPriceKeyboad.setChaoYiEnable(false);
        }
        mbIsChaoYiUse = false;
    }

    public void clearOptionViews()
    {
        // Resets everything tied to the previous contract: the pending quantity request, the
        // quantities, the price step and decimals back to 0.0001 and 4, the price and amount
        // defaults, the hold selection, and the deal and trend data.
        stopRequestKMSLTimer();
        initKMSLAmount();
        updateKMSLView();
        msjWindow = null;
        mMinPriceStep = 0.0001f;
        mPriceDotLen = 4;
        mMinUnitReduce.setText("0.0001");
        mMinUnitAdd.setText("0.0001");
        setInitPriceAndVolume();

        mCCSelectedIndex = -1;

        if (mCCView != null)
        {
            mCCView.resetCurrentIndex();
        }

        clearDetailView();
        clearTrendView();
    }

    private void clearDetailView()
    {
        mDealDataArray.clear();
        mCJDataArray.clear();

        if (mMxView != null)
            mMxView.updateData(mCJDataArray);
    }

    private void clearTrendView()
    {
        mTrendDataArray.clear();

        if (mTrendLineView != null)
            mTrendLineView.updateAllView();
    }

    public void procAutoSetSearchResult(PbStockSearchDataItem data) {
        // Applies a search result as the current contract: clears the hold selection, reloads with
        // the default price settings and repaints the contract name, then subscribes quotes and
        // requests detail and trend before closing the search keyboards.
        boolean bIsOptionTypeChanged = false;

        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = data.code;
        codeInfo.MarketID = data.market;
        codeInfo.GroupOffset = data.groupOffset;
        codeInfo.ContractName = data.name;
        mCCSelectedIndex = -1;

        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        updateOptionData(bIsOptionTypeChanged);
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS", 0);
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS" , false);
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
        updateHQView("",false,false);
        requestHQPushData(mOptionCodeInfo, null);
        requestDetail();
        requestTrendLine();
        dismissKeyboards();
    }

    private void dismissKeyboards()
    {
        if (mKeyZmBorad != null && mKeyZmBorad.isShowing())
            mKeyZmBorad.dismiss();

        if (mKeyDigitboard != null && mKeyDigitboard.isShowing())
            mKeyDigitboard.dismiss();
    }

    protected void showProgress() {
        // Shows a modal sending dialog and arms a timeout of getWtTimeout() seconds (15 gives
        // 15000 ms) plus 500 ms on the handler. mIsWTBack is set false first, so if no reply has
        // set it back by then, message -2000 is dispatched for this owner and account. The
        // activity check skips a finished or destroyed screen.
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        //超时后不管是否回来了，取消掉显示框
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule
                (new TimerTask() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                        dissmissProgress();
                                        if (mIsWTBack == false)
                                            mHandler.dispatchNetMsg(-2000, mOwner, mReceiver,
                                                    PbJYDataManager.getInstance().getCurrentTradeData().cid);
                                    }
                                }

                            }, 500);
                        }
                    }
                }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void dissmissProgress()
    {
        // The reference is dropped only when the dialog was showing; a hidden dialog is reused by
        // showProgress.
        if(mProgress != null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private String getWTErrMsg(JSONObject jsonObject)
    {
        // Field "2" of the reply is the message; null input, a null field or empty text gives
        // "委托失败".
        String msg = "委托失败";
        if (jsonObject != null)
        {
            msg = jsonObject.getAsString("2");
        }
        if (msg != null && !msg.isEmpty())
        {
            return  msg;
        }
        else
        {
            return "委托失败";
        }
    }

    private void showErrMsg(String title, String msg)
    {
        // One error dialog is built on first use. When it is already visible, its title and text
        // are replaced; otherwise it is shown with the title "委托", whatever the title argument.
        if (mErrDialog == null) {
            mErrDialog = new PbAlertDialog(mActivity)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }

        if (mErrDialog.isShowing())
        {
            mErrDialog.setTitle(title)
                    .setMsg(msg);
        }
        else
        {
            mErrDialog.setTitle("委托")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class OptionTextWatcher implements TextWatcher
    {
        /**
         * When the text length changes and the previous text equals the current contract's name,
         * the contract is dropped globally, kept in mPreOptionCodeInfo, and all contract views are
         * cleared. The clear icon is visible only while there is text.
         */
        private String preString;
        private EditText mEditText;
        private TextView mTextView;
        public OptionTextWatcher(EditText etextview, TextView text)
        {
            mEditText = etextview;
            mTextView = text;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            preString = String.valueOf(s);
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count)
        {
            if (s.length() > 0)
            {
                mOptionClearImg.setVisibility(View.VISIBLE);
            }
            else
            {
                mOptionClearImg.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public void afterTextChanged(Editable s)
        {
            //用于保证用户移动光标重新输入时，光标移动到文本末尾
            int len = mEditText.getText().length();
            mEditText.setSelection(len);
            ///----------- 切换时清空合约信息--------------////
            if (preString != null && !preString.isEmpty()) {
                if (preString.length() != mEditText.length())
                {
                    if (mOptionCodeInfo != null && mOptionData != null && mOptionData.ContractName.equals(preString))
                    {
                        mPreOptionCodeInfo = mOptionCodeInfo;
                        mOptionCodeInfo = null;
                        mOptionData = null;
                        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);
                        clearOptionViews();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the flipper's own touch handling in place.
        return false;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfos, int requestID) {

    }

    private void initDrawTrendAndDayLine()
    {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfos, int requestID)
    {
    }
}
