package com.galrero.pbmobile.trade;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbGjsSelfView;
import com.galrero.pbmobile.customui.PbGoldHYPopWindow;
import com.galrero.pbmobile.trade.adapter.PbFastSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    private View mAddAmount;
    private View mAddPrice;
    private TextView mAddText;
    View mBtn2View;
    private View mBtnBuyOpen;
    private View mBtnSellOpen;
    private TextView mBuyOpenTx;
    private TextView mBuyPingTx;
    private RadioButton mCCRadio;
    private PbQhCCView mCCView;
    private ArrayList<PbCJListData> mCJDataArray;
    private TextView mChooseOption;
    private PbAutoScaleTextView mChooseOptionName;
    private JSONArray mDRWTCDList;
    private ArrayList<PbDealRecord> mDealDataArray;
    private EditText mEditTradeAmount;
    private EditText mEditTradePrice;
    ViewFlipper mFlipper;
    private PbGoldHYPopWindow mGoldHYWindow;
    private ArrayList<PbCodeInfo> mGoldHyArray;
    private int mGoldHySelectIndex;
    private ImageView mHQBtn;
    private JSONObject mHoldList;
    private ImageView mImg_fok;
    private PbModuleObject mJY;
    LinearLayout mJyLayout;
    private int[] mKMSL;
    private JSONObject mListData_CC;
    private TextView mMinUnitAdd;
    private TextView mMinUnitReduce;
    private JSONObject mMoney;
    private ImageView mOptionClearImg;
    private int mOwner;
    private View mPriceTypeChoose;
    private int mReceiver;
    private View mReduceAmount;
    private View mReducePrice;
    private TextView mReduceText;
    private int[] mRequestCode;
    ArrayList<PbStockSearchDataItem> mSearchResultList;
    ArrayList<PbStockSearchDataItem> mSearchStockList;
    private PbGjsSelfView mSelfView;
    private TextView mSellOpenTx;
    private TextView mSellPingTx;
    public PbTradeLocalRecord mTradeRecordKJFS;
    public PbTradeLocalRecord mTradeRecordQBPC;
    public PbTradeLocalRecord mTradeRecordZDWT;
    public PbTradeLocalRecord mTradeRecordZDWTPC;
    public PbTradeLocalRecord mTradeRecordZDWTPJ;
    public ArrayList<String> mTradeWTBHArray;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private TextView mTvBuyOpenPrice;
    private TextView mTvKyzj;
    private TextView mTvKyzjText;
    private TextView mTvMaxBuy;
    private TextView mTvMaxBuyPing;
    private TextView mTvMaxSell;
    private TextView mTvMaxSellPing;
    private TextView mTvSellOpenPrice;
    private TextView mTvTotalAsset;
    private TextView mTvTotalAssetText;
    private TextView mTvWtType;
    private View mTv_PriceChooseView;
    public View mView;
    private RadioGroup mViewChoose;
    private RadioButton mWDRadio;
    public ArrayList<Integer> mWTRequestCodeArray;
    private RadioButton mXHBuyRadio;
    private RadioGroup mXHChoose;
    private RadioButton mXHSellRadio;
    private RadioGroup mYQChoose;
    private RadioButton mYQZDRadio;
    private TextView[] mZJConfigAmounts;
    private TextView[] mZJConfigTexts;
    private EditText mZs;
    private EditText mZy;
    private int mViewType = 1;//交易主页视图类型,默认为1
    private boolean mIsViewReady = false;//页面是否已经创建好了
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private int mXHCheckModule = 201;
    private int mAmountChangeNum = 1;
    private long mTimerForRequestDRWT = 0;

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, int nRequestNo, int nParams, int nResult, JSONObject joParams) {
        // A null list is dropped before anything is posted, so the runnable can always read
        // codeInfos.
        if (codeInfos == null) {
            return;
        }
        // The work runs on the handler's thread because it updates views. If no handler is set,
        // the push is ignored.
        if (this.mHandler != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every step below reads the current trade account, so nothing is refreshed
                    // until one exists.
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    // View type 4 shows mSelfView, and only that view gets a data refresh here.
                    if (PbGJSTradeOrderFragment.this.mViewType == 4 && PbGJSTradeOrderFragment.this.mSelfView != null) {
                        PbGJSTradeOrderFragment.this.mSelfView.updateData();
                    }
                    // The quote goes into a fresh record and replaces mOptionData only when
                    // getHQData succeeds, so a failed lookup keeps the last good quote on screen.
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
                    // The asset view refreshes even when the quote lookup fails.
                    PbGJSTradeOrderFragment.this.updateTotalAssetView();
                    JSONArray ListDRWT = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    if (ListDRWT == null) {
                        return;
                    }
                    // Each order that can still be cancelled is matched against the pushed
                    // contracts. Keys "54" and "63" are read as its trade market and trade code,
                    // then mapped to a quote market and code.
                    for (int i = 0; i < ListDRWT.size(); i++) {
                        JSONObject tempDRWTData = (JSONObject) ListDRWT.get(i);
                        String marketTradeID = tempDRWTData.getAsString("54");
                        String tradeCode = tempDRWTData.getAsString("63");
                        // A new buffer per order, because the mapping call writes the quote code
                        // into it.
                        StringBuffer hqCodeRet = new StringBuffer();
                        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketTradeID, tradeCode, hqCodeRet, null);
                        // Scans the pushed contracts from the last index down. A null entry or one
                        // with a different market or code is skipped.
                        int count = codeInfos.size() - 1;
                        // 在推送的合约中查找该委托对应的行情合约
                        while (count >= 0) {
                            PbCodeInfo tempCodeInfo = (PbCodeInfo) codeInfos.get(count);
                            if (tempCodeInfo == null || tempCodeInfo.MarketID != hqMarket
                                    || !tempCodeInfo.ContractID.equalsIgnoreCase(hqCodeRet.toString())) {
                                count--;
                                continue;
                            }
                            PbStockRecord tempStockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(tempStockRecord, (short) hqMarket, hqCodeRet.toString(), 0)) {
                                // A positive timer from maybeCloseWT is stored and the order-list
                                // request timer is started. The method then returns, so later
                                // orders in this push are not checked.
                                long timer = PbGJSTradeOrderFragment.this.maybeCloseWT(tempDRWTData, tempStockRecord);
                                if (timer > 0) {
                                    PbGJSTradeOrderFragment.this.mTimerForRequestDRWT = timer;
                                    PbGJSTradeOrderFragment.this.startRequestDRWTTimer();
                                    return;
                                }
                            }
                            // The matched contract is removed from codeInfos, which is the
                            // caller's list, even if the quote lookup failed. Each pushed contract
                            // is therefore checked against at most one order per push.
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

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            PbCodeInfo tempCodeInfo = new PbCodeInfo();
            // A market of 0 or a missing code means no contract was passed in, and the current
            // option is left unchanged.
            tempCodeInfo.MarketID = bundle.getShort("STOCK_MARKET");
            tempCodeInfo.ContractID = bundle.getString("STOCK_CODE");
            if (!(tempCodeInfo.MarketID == (short) 0 || tempCodeInfo.ContractID == null)) {
                PbGlobalData.getInstance().setCurrentOption(tempCodeInfo);
                // mmlb defaults to true. It only matters for Shanghai gold spot contracts found in
                // the name table: true selects 201 and false selects 202. All other contracts keep
                // the default 201.
                boolean mmlb = bundle.getBoolean("mmlb", true);
                PbNameTableItem pbNameTableItem = PbHQDataManager.getInstance().getNameTableItem(tempCodeInfo.MarketID, tempCodeInfo.ContractID);
                if (pbNameTableItem != null && PbDataTools.isStockSHGoldXH(pbNameTableItem.MarketID, pbNameTableItem.GroupFlag)) {
                    this.mXHCheckModule = mmlb ? 201 : 202;
                }
            }
        }
        this.mRequestCode = new int[20];
        this.mWTRequestCodeArray = new ArrayList();
        this.mKMSL = new int[4];
        this.mHoldList = new JSONObject();
        this.mListData_CC = new JSONObject();
        this.mMoney = new JSONObject();
        this.mDRWTCDList = new JSONArray();
        // Owner, receiver and page id all share 802201, so replies for this page are routed back
        // to it.
        this.mOwner = 802201;
        this.mReceiver = 802201;
        this.mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, this.mJY);
        this.mTrendDataArray = new ArrayList();
        this.mDealDataArray = new ArrayList();
        this.mPagerId = 802201;
        // The local trade records are public and are created only when still null, so a record
        // already set on this fragment survives initData.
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
        // The step for the amount plus and minus buttons comes from the user's settings, with 1
        // when none is saved.
        this.mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS", 1);
        initZJConfigData();
        initGoldHYData();
        // The parent's initData runs last, after every field it may use has been set.
        super.initData();
    }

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
        // The search list is filtered down to contracts the current account can trade. If there is
        // no account, or its tradable list is null or empty, mSearchStockList stays empty.
        ArrayList<PbStockSearchDataItem> optionList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("8");
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            ArrayList<PbTradeDataItem> canTradeOptionList = tradeData.getCanTradeOptionList();
            if (!(canTradeOptionList == null || canTradeOptionList.isEmpty())) {
                // 只保留当前账号可交易的合约
                for (int i = 0; i < optionList.size(); i++) {
                    PbTradeDataItem canTradeItem;
                    PbStockSearchDataItem searchItem = (PbStockSearchDataItem) optionList.get(i);
                    String tradeCode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(searchItem.code, searchItem.extcode, searchItem.market);
                    PbJYDataManager.getInstance().getCurrentTradeData();
                    String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(searchItem.market, 0);
                    int j = 0;
                    // An item is kept only when one tradable entry matches both its trade code and
                    // trade market, ignoring case. The break adds it at most once.
                    while (j < canTradeOptionList.size()) {
                        canTradeItem = (PbTradeDataItem) canTradeOptionList.get(j);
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
        // The holdings view is built once and reused. It is then added as a page of the flipper.
        if (this.mCCView == null) {
            this.mCCView = new PbQhCCView(this.mActivity, this.mHandler);
        }
        this.mFlipper.addView(this.mCCView);
        this.mTvTotalAssetText = (TextView) this.mView.findViewById(R.id.pb_jy_zq_zzc);
        this.mTvTotalAsset = (TextView) this.mView.findViewById(R.id.pb_jy_zq_zzc_amount);
        this.mTvKyzjText = (TextView) this.mView.findViewById(R.id.pb_jy_zq_ky);
        this.mTvKyzj = (TextView) this.mView.findViewById(R.id.pb_jy_zq_ky_amount);
        // These two arrays run in parallel: index 0 holds total assets and index 1 holds available
        // funds. A label and its amount must share an index.
        this.mZJConfigTexts = new TextView[]{this.mTvTotalAssetText, this.mTvKyzjText};
        this.mZJConfigAmounts = new TextView[]{this.mTvTotalAsset, this.mTvKyzj};
        // Set before the init helpers below, which may post through the base handler.
        this.mBaseHandler = this.mHandler;
        initDrawTrendAndDayLine();
        initCodeKeyBoard();
        initKMSLAmount();
        updateKMSLView();
        setInitPriceAndVolume();
        // Set only after every view is bound and filled, so code that checks mIsViewReady never
        // sees half-built views.
        this.mIsViewReady = true;
        return this.mView;
    }

    /**
     * The configured tradable gold list is copied into a new list, so changes to mGoldHyArray
     * leave the configured list as it was.
     */
    private void initGoldHYData() {
        this.mGoldHyArray = new ArrayList();
        this.mGoldHyArray.addAll(PbGoldConfigBean.getInstance().getGoldCanTradeList());
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE and flag 2 is HIDE_NOT_ALWAYS. The hide call
     * is skipped when the input method is not active.
     */
    public void hideSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 2);
        }
    }

    //显示黄金选择下拉框
    public void showChooseOptionPopupWindow() {
        if (this.mGoldHYWindow == null) {
            this.mGoldHYWindow = new PbGoldHYPopWindow(this.mActivity, this, this.mHandler);
        }
        this.mGoldHYWindow.setSelection(this.mGoldHySelectIndex);
        this.mGoldHYWindow.changeBackground(true).showAsDropDown(this.mChooseOption, 0, 0);
    }

    /**
     * Puts the cursor at the end of the text and sets input type 1, which is
     * InputType.TYPE_CLASS_TEXT. The field takes focus before the request, because the keyboard is
     * only shown for a focused view. Flag 2 is SHOW_FORCED.
     */
    public void showSoftInputMethod(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.setInputType(1);
        InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService("input_method");
        editText.requestFocus();
        imm.showSoftInput(editText, 2, new ResultReceiver(this.mHandler));
    }
}
