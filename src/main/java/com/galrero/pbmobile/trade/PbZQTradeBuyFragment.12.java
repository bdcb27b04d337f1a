package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.PbZqCCView;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        View.OnTouchListener,PbAutoRefreshHqWithNetworkInter
{

    PbViewFlipper mFlipper;
    boolean isbondsBackReverse;
    protected TextView mBtnBuySell;
    protected PbAutoScaleTextView mPriceTextview;

    private int mCurrentGdzhIndex;
    private ArrayList<PbGdzhData> mGdList;
    private GestureDetector mGestureDetector;
    private RadioButton mCCRadio;
    private PbZqTrendFiveView mFivePriceView;
    private PbZqCCView mCCView;

    private PbZqKCView mKCView;
    private PbZqKYView mKRView;
    private PbZqFZView mFZView;
    private int mViewType = 0;

    private PbZqSelfView mZxView;
    private PbFFTrendFrameForTrade mTrendLineView;
    protected int mOwner;
    protected int mReceiver;
    private PbCodeInfo mOptionCodeInfo=null;
    private int[] mRequestCode;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    protected char mMMLB;
    private char mKPBZ;
    private int[] mKMSL;
    private PbStockRecord mOptionData=null;
    private boolean mBDFlag =false;
    private String mWTPrice;
    private PbQQAlertDialog mWTConfirmDialog;
    private EditText mEditTradeAmount, mEditSJProtePrice;
    private PbZqOrderCountKeyBoard mAmountKeyboad;//点击输入框弹出内部键盘
    protected boolean mIsBuyOrSellView = true;//买入/卖出切换。默认为买
    public int mViewSwitcherIndex = 0;

    /*
	 * 定时请求委托
	 */
	private Timer mTimerRequestDRWT = null;
	/**
	 * Polling interval in milliseconds for the order query. 0 disables the timer.
	 */
	private long mTimerForRequestDRWT = 0;

    /*
    为了标示买入和卖出的类型
     */
    protected int  ZQRQ_PTMR=0;
    protected int  ZQRQ_RZMR=1;
    protected int  ZQRQ_MQHQ=2;
    protected int  ZQRQ_PTMC=3;
    protected int  ZQRQ_RQMC=4;
    protected int  ZQRQ_MQHK=5;
    protected int mCurrentRZRQBuyType=ZQRQ_PTMR;
    protected int mCurrentRZRQSellType=ZQRQ_PTMC;
    private boolean mIsFromHQDetail;
    private boolean bNeedBHXJ = false;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(checkedId==R.id.pb_zq_cc_radio)
        {
            if(mCurrentRZRQBuyType==ZQRQ_MQHQ||mCurrentRZRQSellType==ZQRQ_RQMC)
            {
                if(mCurrentRZRQBuyType==ZQRQ_MQHQ)
                {
                    onChangeView(5, true);
                    requestHoldFZ();
                }
                else {
                    onChangeView(6, true);
                    requestHoldKR();
                }
            }
            else {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }

        }
        else if(checkedId==R.id.pb_zq_kc_radio)
        {
            onChangeView(2, true);
           requestDRWT();

        }
        else if (checkedId == R.id.pb_zq_wd_radio) {
            onChangeView(0, true);
        }  else if(checkedId==R.id.pb_zq_zs_radio)
        {
            onChangeView(3, true);

        }
        else if(checkedId==R.id.pb_zq_zx_radio)
        {
            onChangeView(4, true);

        }
        else if(checkedId==R.id.pb_zq_rzrq_ptmr_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_PTMR;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            // Changing the credit type swaps the visible list only when the list for the old type
            // is on screen. The tab label always follows the new type, and available quantity is
            // requested again after 100 ms.
            if (mViewSwitcherIndex == 5) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_rzmr_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_RZMR;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 5) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        }
        else if(checkedId==R.id.pb_zq_rzrq_mqhq_radio)
        {
            mCurrentRZRQBuyType=ZQRQ_MQHQ;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_FZ));
            if (mViewSwitcherIndex == 1) {
                onChangeView(5, true);
                requestHoldFZ();
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_ptmc_radio)
        {
            mCurrentRZRQSellType=ZQRQ_PTMC;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);
        }
        else if(checkedId==R.id.pb_zq_rzrq_rqmc_radio)
        {
            mCurrentRZRQSellType=ZQRQ_RQMC;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_KR));
            if (mViewSwitcherIndex == 1) {
                onChangeView(6, true);
                requestHoldKR();
            }
            startRequestKMSLTimer(100);

        }
        else if(checkedId==R.id.pb_zq_rzrq_mqhk_radio)
        {
            mCurrentRZRQSellType=ZQRQ_MQHK;
            mCCRadio.setText(mActivity.getResources().getString(R.string.IDS_GP_CC));
            if (mViewSwitcherIndex == 6) {
                onChangeView(1, true);
                requestHoldStock(null, null);
            }
            startRequestKMSLTimer(100);

        }
    }

    /**
     * Index 0 is the five-level view, 1 mCCView, 2 mKCView, 3 trend, 4 mZxView, 5 mFZView and 6
     * mKRView. Each view is created on first use and reused after that. The index is recorded even
     * when isRequest is false, in which case the flipper is left as it was.
     */
    private void onChangeView(int index, boolean isRequest) {

        switch (index) {
            case 0:

                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (mFivePriceView == null) {
                        mFivePriceView = new PbZqTrendFiveView(mActivity, mHandler);

                    }
                    updateWuDangView();

                    if (isRequest) {
                        ChangeView(index, mFivePriceView);
                    }
                }



                break;
            case 1:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mCCView == null) {
                        mCCView = new PbZqCCView(mActivity, mHandler);


                    }
                    if (isRequest) {
                        ChangeView(index, mCCView);
                    }



                }
                break;
            case 2:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;

                    if (mKCView == null) {
                        mKCView = new PbZqKCView(mActivity, mHandler);
                    }


                    if (isRequest) {
                        ChangeView(index, mKCView);
                    }



                }
                break;
            case 3:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;

                    /*初始化分时图*/
                    if (mTrendLineView == null) {
                        mTrendLineView = new PbFFTrendFrameForTrade(getContext(), getIPTrendData());
                        mTrendLineView.setFromDetailPage(true);
                    }
                    // The trend frame reads live fields through getIPTrendData, so updating it
                    // here shows the data already held before the new request returns.
                    mTrendLineView.updateData();
                    if (!mIsFromHQDetail) {
                        if (mOptionCodeInfo != null) {
                            if (!TextUtils.isEmpty(mOptionCodeInfo.ContractID)) {
                            }
                        }
                    }
                    mTrendLineView.setTipViewVisible(false);

                    if (isRequest) {
                        ChangeView(index, mTrendLineView);
                    }

                    requestTrendLine();

                }
                break;
            case 4:
                if (mViewSwitcherIndex != index) {
                    mViewSwitcherIndex = index;
                    if (mZxView == null) {
                        mZxView = new PbZqSelfView(mActivity, mHandler);
                    }
                    mZxView.updateData();

                    if (isRequest) {
                        ChangeView(index, mZxView);
                    }

                }
                break;
            case 5:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mFZView == null) {
                        mFZView = new PbZqFZView(mActivity, mHandler);


                    }
                    mFZView.updateData();
                    if (isRequest) {
                        ChangeView(index, mFZView);
                    }


                }

                break;
            case 6:
                if (mViewSwitcherIndex != index) {

                    mViewSwitcherIndex = index;

                    if (mKRView == null) {
                        mKRView = new PbZqKYView(mActivity, mHandler);


                    }
                    mKRView.updateData();

                    if (isRequest) {
                        ChangeView(index, mKRView);
                    }


                }
                break;


        }


    }



    /**
     * @param viewType 预览类型
     * @param view     预览view
     */
    private void ChangeView(int viewType, View view) {
        if (viewType == mViewType) {
            return;
        }
        mFlipper.addView(view);
        mViewType = viewType;
        mFlipper.showNext();
        mFlipper.removeViewAt(0);

    }


    /**
     * Each getter reads the fragment's current fields, so later assignments are seen without
     * rebuilding the adapter. Multi-day data and description are not supplied.
     */
    public IPTrendData getIPTrendData() {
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
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }
        };
    }



    /**
     * This subscribes to fields 4 to 7 of the trend data and keeps the request code in slot 0.
     * Nothing is sent while no contract is set.
     */
    private void requestTrendLine()
    {

        // 需要请求的属性 4 5 6 7
        JSONObject subField = new JSONObject();
        subField.put("4", 0);
        subField.put("5", 0);
        subField.put("6", 0);
        subField.put("7", 0);
        String szSubFields = subField.toJSONString();

        if (mOptionCodeInfo != null) {
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(
                    mOwner,
                    mReceiver,
                    mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.ContractID,
                    szSubFields);
        }
    }


    /**
     * Returns a delay: 2000 when field 127 starts with anything but '0' or NUL; 1000 when the
     * order price has reached the opposite market price or the trade average; 0 otherwise,
     * including when there is no opposite-side price.
     */
    private long maybeCloseWT(JSONObject jsonObject, PbStockRecord record) {

        boolean bPriceBuy = false;

        String szItemFWPB1 = jsonObject.getAsString("127");
        char bFWPB = '0';
        if (null != szItemFWPB1 && 0 < szItemFWPB1.length()) {
            bFWPB =szItemFWPB1.charAt(0);
        }
        if ('0' != bFWPB && 0 != bFWPB) {
            return 2000;
        }

        // 委托方向
        String szItemWTFX = jsonObject.getAsString("117");
        float fItemWTFX = PbSTD.StringToValue(szItemWTFX);
        if (0 == fItemWTFX) {
            bPriceBuy = true;
        } else {
            bPriceBuy = false;
        }

        // 委托价格
        String szItemWTJG = jsonObject.getAsString("129");
        float fWTJG = PbSTD.StringToValue(szItemWTJG);

        // 行情价格
        float fHQPrice = PbViewTools.getPriceByFieldNo(5, record);

        // 成交均价
        float fCJJJ = (float) record.HQRecord.currentCJAveragePrice;

        if (bPriceBuy) {
            // 买入委托
            if (record.HQRecord.sellPrice[0] < 1) {
                return 0;
            }
            // Prices are floats, so "equal" means within 0.00009. A buy at 10.01 against a quote
            // of 10.00 gives 0.01, above the band, so it returns 1000 at once.
            float dPriceBuy = fWTJG - fHQPrice;
            float dCJJJBuy = fWTJG - fCJJJ;
            // An average price of 0 means there is no average yet, so it is never compared.
            if (dPriceBuy > 0.00009f || (dCJJJBuy > 0.00009f && fCJJJ != 0)) {
                return 1000;
            }
            if ((dPriceBuy <= 0.00009f && dPriceBuy > -0.00009f)
                    || (dCJJJBuy <= 0.00009f && dCJJJBuy > -0.00009f && fCJJJ != 0))
            {
               // 等于卖一价，判断成交量
                if (record.HQRecord.currentCJ > 0) {
                    return 1000;
                }
                return 0;
            }
        } else {
            // 卖出委托
            if (record.HQRecord.buyPrice[0] < 1) {
                return 0;
            }
            float dPriceSell = fHQPrice - fWTJG;
            float dCJJJSell = fCJJJ - fWTJG;
            if (dPriceSell > 0.00009f || (dCJJJSell > 0.00009f && fCJJJ != 0)) {
                return 1000;
            }
            // At exactly the bid, a sell returns 1000 only if something has traded. Otherwise
            // control falls to the final return 0.
            if (((dPriceSell <= 0.00009f && dPriceSell > -0.00009f)
                    || (dCJJJSell <= 0.00009f && dCJJJSell > -0.00009f && fCJJJ != 0))
                    && record.HQRecord.currentCJ > 0) {
                // 等于买一价且有成交量
                return 1000;
            }
        }

        return 0;
    }

    /**
     * An interval of 0 or less disables polling. The task cancels its own timer before requesting,
     * so each start sends one requestDRWT even though it is scheduled as repeating. It runs on the
     * Timer thread, not the UI thread.
     */
    private void startRequestDRWTTimer() {
        if (mTimerForRequestDRWT <= 0){
            return;
        }
        stopRequestDRWTTimer();
        mTimerRequestDRWT = new Timer();
        mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                // 这个方法运行在一个后台线程里，所以可以做一些网络请求等操作
                stopRequestDRWTTimer();
                requestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    /**
     * The reference is always cleared, so a later start creates a fresh Timer. A cancelled Timer
     * cannot be scheduled again.
     */
    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
		}
		mTimerRequestDRWT = null;
	}

    /**
     * The event goes to the gesture detector and to the visible flipper child. Returning false
     * leaves it unconsumed for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 在此调用Fragment布局中的View的事件响应方法
        mGestureDetector.onTouchEvent(event);
        View view = mFlipper.getChildAt(0);
        if (view != null) {
            view.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * "--" is shown when the price is empty or mBtnBuySell has not been set.
     */
    public void updateBuySellButton(String price) {
        if (!TextUtils.isEmpty(price) && mBtnBuySell != null) {
            mPriceTextview.setText(price);
        } else {
            mPriceTextview.setText("--");
        }
    }

    /**
     * One dialog instance is reused. It is dismissed and cleared before being refilled, so old
     * buttons and text do not carry over.
     */
    private void showConfirmDialog(String wtfx,String wtsl,String btnText,String protePrice) {

        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(getActivity()).builder();
        }

        mWTConfirmDialog.clear();

        if (bNeedBHXJ) {
            String protePriceStr=mEditSJProtePrice.getText().toString();

            // When a protection price is required but empty, only a prompt is shown, and no order
            // can be confirmed from here.
            if(TextUtils.isEmpty(protePriceStr))
            {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入保护限价").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
            else {
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(mOptionData.ContractName, mOptionData.ContractID, wtfx, protePriceStr,wtsl, protePrice)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(btnText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWT();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        } else {
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mOptionData.ContractName, mOptionData.ContractID, wtfx, "",wtsl, protePrice)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(btnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWT();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * The order goes out only from the confirm button. The result code is kept in slot 5 and a
     * progress indicator is shown until the reply arrives.
     */
    private void requestWT() {
        String szJYSDM = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID,
                mOptionData.GroupFlag);

        String szGDDM = "";

        // If there is no account list, or the index is past its end, the shareholder account is
        // sent as an empty string.
        if (null != mGdList && mCurrentGdzhIndex < mGdList.size()) {
            PbGdzhData gdzhData = mGdList.get(mCurrentGdzhIndex);
            szGDDM = gdzhData.mGdzh;

        }


        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        String szXWH = tradeData.GetXWHFromMarket(szJYSDM);



        String szWTSL =  mEditTradeAmount.getText().toString();
        int bBDFlag = 0;
        if (mBDFlag) {
            bBDFlag = 1;
        }

        String szSBFlag = "1";
        String szBHXJ = mEditSJProtePrice.getText().toString();

        if (isbondsBackReverse) {
            // The trade variety is 68, or 67 on page 802101. The quantity is re-parsed as an
            // integer, not taken from the text as typed.
            char bTradeVariety = 68;
            if (mPagerId == 802101) {
                bTradeVariety = 67;
            }

            mRequestCode[5] = PbJYDataManager.getInstance().Request_GZWT(-1, mOwner, mReceiver,
                    szJYSDM, mOptionData.ContractID, bTradeVariety, getBondsBackReverseWTSL(), mWTPrice, szGDDM, szXWH, '0');
        } else {
            String zqOrderPrice = mWTPrice;
            // With a protection price required, that price replaces the order price.
            if (bNeedBHXJ) {

                zqOrderPrice = szBHXJ;

            }
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                    szJYSDM, mOptionData.ContractID, mMMLB, mKPBZ,
                    szWTSL, zqOrderPrice, szGDDM, szXWH, bBDFlag,
                    getSJType(), szSBFlag);
        }

        showProgress();
    }

    /**
     * With no contract selected, this skips the request and goes straight to requestWTClick(0).
     */
    private void requestStInfo() {

        if (mOptionCodeInfo!=null) {
            String szJYSDM = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.GroupFlag);

            mRequestCode[19] = PbJYDataManager.getInstance().Request_STINFO(-1, mOwner, mReceiver,
                    szJYSDM, mOptionCodeInfo.ContractID);


        } else {
            requestWTClick(0);
        }
    }

    /*
     * 获取债券逆回购委托数量(手/张)
     */
    private String getBondsBackReverseWTSL(){
        return String.valueOf(PbSTD.StringToInt(mEditTradeAmount.getText().toString()));
    }

    /**
     * Input type 2 fixes by count, 1 by money and 0 by manual entry. Any other type leaves the
     * amount field untouched.
     */
    protected void setFixAmountContent(int fixType) {

        if (mAmountKeyboad == null) {
            return;
        }
        int type = mAmountKeyboad.getCurrentInputType();
        switch (type) {
            case 2:
                procTypeFixCount(fixType);
                break;
            case 1:
                procTypeFixMoney(fixType);
                break;
            case 0:
                procTypeInput(fixType);
            default:
                break;
        }
    }

    /**
     * 手动输入方式
     *
     * @param fixType 取值：0--1/4； 1--1/3;2--1/2;3--All;
     */
    protected void procTypeInput(int fixType) {
        int currentCount = 0;
        int kml = 1;

        if ( mIsBuyOrSellView) {
            currentCount = mKMSL[0];
            // A zero available amount writes "0" and returns before any division.
            if (currentCount == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            if (fixType == 0) {
                kml = 4;
            } else if (fixType == 1) {
                kml = 3;
            } else if (fixType == 2) {
                kml = 2;
            }
            int amount = currentCount / kml;
            currentCount = amount / 100 * 100;
        } else {
            // On the sell side, fixType 3 takes the whole getMaxSell() value unrounded. Any
            // fixType outside 0..3 yields 0.
            currentCount = getMaxSell();

            if (currentCount == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            if (fixType == 0) {
                kml = 4;
            } else if (fixType == 1) {
                kml = 3;
            } else if (fixType == 2) {
                kml = 2;
            }
            if (kml > 1) {
                int amount = currentCount / kml;
                currentCount = amount / 100 * 100;
            } else if (fixType != 3) {
                currentCount = 0;
            }
            // 全部(3)时取最大可卖数量，不按100取整
        }
        mEditTradeAmount.setText(PbSTD.IntToString(currentCount));
    }

}
