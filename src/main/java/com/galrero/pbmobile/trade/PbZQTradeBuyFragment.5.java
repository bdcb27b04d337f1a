package com.galrero.pbmobile.trade;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqGdPopWindow;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import java.util.ArrayList;

/**
 * Stock buy order screen. It binds the order form, the shareholder-account picker and a swipeable
 * lower panel, and implements click, radio, touch and quote-refresh callbacks.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    protected View mView;
    private TextView mZqGdzhText;
    private RelativeLayout mZqGdzhView;
    private PbZqGdPopWindow mGdPopWindow;
    private LinearLayout mStockInfoView;
    private LinearLayout mSearchView;
    private RelativeLayout mOrderView;
    private Button mSearchCancel;
    private TextView mStockName;
    private ImageView mHQBtn;
    private PbAutoScaleTextView mxjText;
    private TextView mzdfText;
    private TextView mSellPriceTx;
    private PbAutoScaleTextView mSellPrice;
    private TextView mBuyPriceTx;
    private PbAutoScaleTextView mBuyPrice;
    private TextView mztPriceTx;
    private PbAutoScaleTextView mZtPrice;
    private TextView mdtPriceTx;
    private PbAutoScaleTextView mdtPrice;
    private View mPriceTypeChoose;
    private TextView mTvWtType;
    private View mReducePrice;
    private View mAddPrice;
    private View mReducePrice_XJ;
    private View mAddPrice_XJ;
    private View mReduceAmount;
    private View mAddAmount;
    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;
    private TextView mReduceText;
    private TextView mAddText;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private LinearLayout sjProtePriceView;
    private EditText mEditSJProtePrice;
    private TextView mMinUnitReduce_XJ;
    private TextView mMinUnitAdd_XJ;
    private View mPriceTypeChoose_XJ;
    private TextView mTvMaxBuy;// 最大可买
    private TextView mTvMaxSell;// 最大可卖
    protected PbAutoScaleTextView mPriceTextview;
    protected TextView mBtnBuySell;
    protected LinearLayout mBtnBuySellBtnPar;
    private RadioButton ptmr_radio;
    private RadioButton rzmr_radio;
    private RadioButton mqhq_radio;
    private RadioButton ptmc_radio;
    private RadioButton rqmc_radio;
    private RadioButton mqhk_radio;
    private Button mBtnReset;
    private RadioGroup mViewChoose;
    private RadioButton mCCRadio;
    private RadioButton mKCRadio;
    private RadioButton mWDRadio;
    private TextView mTvTotalAsset;// 总资产
    private TextView mTvTotalAssetText;// 总资产
    private TextView mTvKyzj;// 可用资金
    private TextView mTvKyzjText;// 可用资金
    private RadioButton mZSRadio;
    private RadioButton mZXRadio;
    private PbStockDigitKeyBoard mKeyDigitboard;

    PbViewFlipper mFlipper;
    private PbZqTrendFiveView mFivePriceView;
    private PbZqCCView mCCView;
    private int mViewType = 0;
    private GestureDetector mGestureDetector;
    private ArrayList<PbGdzhData> mGdList;
    private boolean mIsViewReady = false;
    public int mViewSwitcherIndex = 0;
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;

    /**
     * Watches the quantity field and starts the estimated-amount timer once a quantity is entered.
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
            // Snapshot of the text before each edit.
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Moves the caret to the end after every edit, so typed digits always append to the
            // quantity.
            final int position = mEditText.getText().length();
            mEditText.setSelection(position);

            // 有输入数量且不在搜索界面时，启动预估金额计时
            if (position > 0) {
                if (mOptionData != null && mSearchView.getVisibility() != View.VISIBLE) {
                    // PbSTD.StringToInt reads the whole trimmed text as the quantity passed to the
                    // estimate timer.
                    final int volume = PbSTD.StringToInt(mEditText.getText().toString().trim());
                    startEstimateMoneyPopTimer(volume);
                }
            }
        }
    }

    /**
     * Inflates the layout, binds every view and listener, and chooses the initial lower panel. The
     * keyboard, then the initial price and volume, then the gesture detector are set up after the
     * views they use exist.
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
                // The popup is rebuilt on each tap, so it always lists the current mGdList. It is
                // kept in mGdPopWindow so the item listener can dismiss it after updateGdzh.
                mGdPopWindow = new PbZqGdPopWindow(mActivity, mGdList, mZqGdzhText, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        updateGdzh(position);
                        if (mGdPopWindow != null)
                            mGdPopWindow.dismiss();
                    }
                });
                // Drops down directly under the account text with no offset.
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
                // Cancelling search returns to the order form and closes the digit keyboard if it
                // was created.
                changeSerachView(false);
                if (mKeyDigitboard != null) {
                    mKeyDigitboard.dismiss();
                }
            }
        });

        // Starts with the search panel hidden, so the quantity watcher can start estimates right
        // away.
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
        // The price watcher also gets the amount field, so a price change can act on the quantity.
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
        // Must run after the market-order protection views above are bound, since it toggles their
        // visibility.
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
        // Long-clickable makes the flipper take the whole touch sequence after ACTION_DOWN, so
        // horizontal swipes reach this touch listener.
        mFlipper.setOnTouchListener(this);
        mFlipper.setLongClickable(true);

        mTvTotalAssetText = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc);
        mTvTotalAsset = (TextView) mView.findViewById(R.id.pb_jy_zq_zzc_amount);

        mTvKyzjText = (TextView) mView.findViewById(R.id.pb_jy_zq_ky);
        mTvKyzj = (TextView) mView.findViewById(R.id.pb_jy_zq_ky_amount);

        // Parallel arrays: index 0 pairs the total-asset label with its amount, and index 1 pairs
        // available funds with its amount. Keep both arrays in the same order.
        mZJConfigTexts = new TextView[]{mTvTotalAssetText, mTvKyzjText};
        mZJConfigAmounts = new TextView[]{mTvTotalAsset, mTvKyzj};

        // The base class routes its messages through the same handler the lower panels were given.
        mBaseHandler = mHandler;

        // mViewSwitcherIndex picks the lower panel shown at start: 0 shows the five-level quote
        // view with mViewType 0, and any other value shows the PbZqCCView with mViewType 1.
        if (mViewSwitcherIndex == 0) {
            mWDRadio.setChecked(true);
            if (mFivePriceView == null)
                mFivePriceView = new PbZqTrendFiveView(mActivity, mHandler);

            mViewType = 0;

            // A View can have only one parent. These views outlive a single initView call, so they
            // are detached first, or addView would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) mFivePriceView.getParent();
            if (parent != null) {
                parent.removeView(mFivePriceView);
            }

            // The quote view fills the flipper with MATCH_PARENT both ways. The CC view below is
            // added with the flipper's default layout params.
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

        mGestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        // Set only after every view is bound and the initial price and volume are filled, so code
        // checking this flag never sees null views.
        mIsViewReady = true;
        initViewColors();
        return mView;
    }

}
