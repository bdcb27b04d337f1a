package com.galrero.pbmobile.trade.rzrq;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.trade.rzrq.view.PbCustomRzSeekBar;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzGdAccountBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSelfView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzTrendFiveView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 融资融券买入卖出
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    class PbZqGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // These are the offsets between the down and up points, not the velocity arguments.
            // The distance threshold below is converted to dp.
            float _velocityX = e1.getX() - e2.getX();
            float _velocityY = e1.getY() - e2.getY();

            int velocityDp = PbViewTools.px2dip(mActivity, Math.abs(_velocityX));
            // 滑动手势不做处理
            if (!(Math.abs(_velocityY) < Math.abs(_velocityX)) || velocityDp <= 100) {
                Math.abs(_velocityY);
            }
            // Flings are always consumed, so they never reach the flipper's other handling.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Scrolls are consumed as well, so no scroll gesture is acted on here.
            return true;
        }
    }

    protected View mView;
    private View mHQBtn;

    private TextView mStockName;
    protected PbAutoScaleTextView mPriceTextview;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    protected TextView mBtnBuySell;// 买入、卖出按钮
    protected LinearLayout mBtnBuySellBtnPar;

    public View moneyView;

    private PbAutoScaleTextView mSellPrice;// 卖出价
    private PbAutoScaleTextView mZtPrice;// 涨停
    private TextView mSellPriceTx, mztPriceTx;

    private FrameLayout framLayout;

    /**
     * 5档
     */
    private PbRzTrendFiveView mFiveView;
    /**
     * 持仓
     */
    private PbRzCCView mCCView;
    /**
     * 自选
     */
    private PbRzSelfView mZxView;

    PbViewFlipper mFlipper;
    /**
     * 1 means the holdings view is in the flipper and 4 means the watchlist view. The push handler
     * refreshes only the one that is shown.
     */
    private int mViewType = 1;
    private GestureDetector mGestureDetector;

    private boolean mIsViewReady = false;
    private RelativeLayout mZqGdzhView;

    /**
     * Delay used by the pending-order refresh timer. It is set from a positive maybeCloseWT
     * result.
     */
    private long mTimerForRequestDRWT = 0;

    public int mViewSwitcherIndex = 1;
    private boolean hqFirstRequestMMSL = false;

    // 证券股东代码
    private TextView mZqGdzhText;
    private LinearLayout mStockInfoView;
    private PbRzGdAccountBottomDialog gdAccountDialog;
    /**
     * Index of the selected shareholder account. It is handed to the account dialog as its initial
     * selection.
     */
    private int mCurrentGdzhIndex;

    private TextView mTvMaxBuy, mTvMaxSell, mKyMoney;

    private PbAlertDialog mPbAlertDialog;

    // 报价方式
    private View mPriceTypeChoose;
    private TextView mTvWtType;

    // 委托数量来源
    private View mNumberPriceChoose;
    private TextView mNumberPriceTv;

    // 减持价格 -- 加持价格
    private View mReducePrice, mAddPrice, mReduceAmount, mAddAmount;
    private TextView mMinUnitReduce, mMinUnitAdd, mReduceText, mAddText;

    // 五档
    private RelativeLayout mFiveViewParent;

    private EditText mEditTradePrice, mEditTradeAmount;
    protected View maxBuyView, maxSellView;

    public TextView rePrice, rePriceValue;

    private RadioButton ptmr_radio;
    private RadioButton rzmr_radio;
    private RadioButton mqhq_radio;
    public RadioButton ptmc_radio;
    public RadioButton rqmc_radio;
    public RadioButton mqhk_radio;

    private View searView, jeView, cwView;

    private TextView jeNumber, cw1, cw2, cw3, cw4;

    private PbHorizontalTabLayout tabLayout;//tab切换
    private View seekbarView;//seekbar
    private PbCustomRzSeekBar seekBar;//seekbar
    private View zslLayout;//数量层
    private TextView zslValue, zslTittle, zxjValue, zdValue, zdfValue;//数量，最新价，涨跌，跌幅

    private View rootView;
    private AppBarLayout appBarLayout;
    /**
     * Stays 0 until the posted runnable in initView runs after layout.
     */
    private int rootHeight;
    private int appbarHeight;

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeInfos, int dataType, int market, int count,
                                        JSONObject content) {
        // A push with no contract list is ignored entirely.
        if (codeInfos == null) {
            return;
        }

        if (null != mHandler) {
            // Everything below runs later on the handler's thread, not in this callback. codeInfos
            // is read and changed there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Without a current trade account there is nothing to refresh or match orders
                    // against.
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

                    // The fresh record replaces mOptionData only when the lookup succeeds, so a
                    // failed lookup keeps the last good quote on screen.
                    if (mOptionCodeInfo != null && PbHQDataManager.getInstance()
                            .getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID,
                                    mOptionCodeInfo.GroupFlag)) {
                        mOptionData = record;
                        updateHQView("", false, true);
                        updateWuDangView();
                        // One-shot flag. It is cleared before the timer starts, so only the first
                        // successful quote after it is set triggers the max-quantity request, 100
                        // ms later.
                        if (hqFirstRequestMMSL) {
                            hqFirstRequestMMSL = false;
                            startRequestKMSLTimer(100);
                        }
                        updatePriceAstrict();
                    }

                    //判断委托是否需要处理
                    JSONArray jsonArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    // No pending orders means nothing to check, so the scan is skipped.
                    if (null == jsonArray) {
                        return;
                    }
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
                            // Looks up the order's contract with a group flag of 0, unlike the
                            // selected contract above, which uses its own GroupFlag.
                            if (PbHQDataManager.getInstance()
                                    .getHQData(stockRecord, (short) nMarketID, szContractID, 0)) {
                                // A positive result stops the whole scan. The value is kept as the
                                // delay for the pending-order refresh timer, and the remaining
                                // orders are not checked on this push.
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

    private int[] mRequestCode;

    private void showConfirmDlg(String szConfirm) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        // Both confirm dialogs share this one instance. While it is showing, only the message is
        // replaced, so the title and buttons stay as they were first set.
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
                    // Only confirming the ST prompt places the order. Cancel just closes the
                    // dialog.
                    requestWTClick(0);
                }
            }).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading the search list in the background before the view is built.
        PbNewSearchManager.getInstance().initSearchListAsync();
    }

    @Override
    public View initView() {

        mView = mActivity.getLayoutInflater().inflate(
                R.layout.pb_jy_rzrq_buy_frag, null);

        // Fixed at 20 slots and reallocated on every initView call, so previous request codes are
        // dropped.
        mRequestCode = new int[20];
        rootView=mView.findViewById(R.id.pb_jy_rz_frame);
        appBarLayout=mView.findViewById(R.id.pb_jy_rz_appbar_layout);
        framLayout=mView.findViewById(R.id.pb_hq_detail_qhxh_news_framelayout);
        // getHeight() returns 0 before layout, so the height is read in a posted runnable. Code
        // that runs earlier sees 0.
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
        mZqGdzhView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account dialog is created once and reused. Each time it opens, its selection
                // is reset to the current account index.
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
        // INVISIBLE rather than GONE, so the title still takes up its space in the row.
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

        // Snap nodes are given as percentages of the bar, for example 8 and 92 near the two ends.
        seekBar.setNodes(new int[]{8, 30, 55, 75, 92});
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Only user drags show the percentage popup. Progress set from code stays silent.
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
        mFlipper.setOnTouchListener(this);
        mFlipper.setLongClickable(true);
        // Exposes this fragment's handler to the base class.
        mBaseHandler = mHandler;

        if (mViewSwitcherIndex == 1) {//进去默认
            if (mCCView == null) {
                mCCView = new PbRzCCView(mActivity, mHandler);
            }
            mViewType = 1;
            // A view can have only one parent, and addView throws if mCCView is still attached
            // from an earlier inflate. It is therefore detached first.
            ViewGroup viewGroup = (ViewGroup) mCCView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mCCView);
            }
            // Clears whatever the flipper held so that holdings is the only child shown by
            // default.
            mFlipper.removeAllViews();
            mFlipper.addView(mCCView);

        }
        initCodeKeyBoard();
        setInitPriceAndVolume();


        mGestureDetector = new GestureDetector(mActivity, new PbZqGestureListener());
        // Set only after the main views above are bound. Anything that checks this flag can rely
        // on those fields being non-null.
        mIsViewReady = true;

        mFiveViewParent = (RelativeLayout) mView.findViewById(R.id.pb_jy_rz_wd_view);
        mFiveView = new PbRzTrendFiveView(mActivity, mHandler);
        mFiveViewParent.addView(mFiveView);
        updatePriceType();
        initViewColors();
        return mView;
    }

}
