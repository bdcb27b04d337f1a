package com.galrero.pbmobile.trade.rzrq;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.trade.rzrq.view.PbCustomRzSeekBar;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import net.minidev.json.JSONObject;

// Buy-side trade fragment for margin trading. Among other things it handles price and
// amount estimates, the preview and seek bar popups, the order-timeout progress dialog,
// and the text watchers for the input fields.
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {

    /**
     * When true, updateAmountFromCW uses the buy branch.
     */
    protected boolean mIsBuyOrSellView = true;

    private Dialog mProgress;

    // 预估金额弹窗布局
    private LinearLayout mPreMoneyLayout;
    private TextView tvPreviewMoney;    // 预估金额
    private PopupWindow mPreviewMoneyPop;


    protected TextView mBtnBuySell;
    private int amountType = 0; // 报价方式（0：按数量；其他：按金额）
    protected PbAutoScaleTextView mPriceTextview;

    // 按金额换算出的可买数量
    private TextView jeNumber;

    // 融_委托_买入_输入价格_提供的价格滑条功能弹窗
    private PopupWindow seekbarWindow;
    private View seekbarLayout;
    private TextView seekbarTv;
    // 融_委托_买入_输入价格_提供的价格滑条
    private PbCustomRzSeekBar seekBar;
    // 融_委托_买入_输入价格_输入框
    private EditText mEditTradePrice;
    // 融_委托_买入_输入数量_输入框
    private EditText mEditTradeAmount;
    protected int mReceiver;
    protected int mOwner;
    protected char mMMLB;
    /**
     * Index 0 is read for buy sizing and index 1 for sell sizing.
     */
    private int[] mKMSL; //可买卖数量

    PbViewFlipper mFlipper;

    // 当前合约及行情
    private PbCodeInfo mOptionCodeInfo=null;
    private PbStockRecord mOptionData=null;

    private Timer mTimerRequestDRWT=null;
    /**
     * Delay and period in ms for the order re-query; 0 disables it.
     */
    private long mTimerForRequestDRWT=0;


    /**
     * Returns a delay in ms before the order list is re-queried. If field "127" starts with '0' or
     * is absent, a delay of 1000 is returned only when the order looks likely to trade at once;
     * otherwise 0. Any other value always gives 2000.
     */
    private long  maybeCloseWT(JSONObject jsWT,PbStockRecord stockRecord){
        long timeOut=0;
        char cMMLB;
        float wtPrice;
        float zxjg;
        float ccjj;
        char jys=0;
        String jysID=jsWT.getAsString("127");
        if(jysID!=null && jysID.length()>0){
            jys=jysID.charAt(0);
        }

        boolean bCommonTimout = false;
        boolean bSpecTimeOut = false;
        if(jys=='0'||jys==0) {
            bSpecTimeOut = true;
        }
        else {
            bCommonTimout = true;
        }
        if(bSpecTimeOut){
            float fMMLB;

            String mmlb = jsWT.getAsString("117");
            fMMLB= PbSTD.StringToValue(mmlb);
            if(fMMLB==0){
                cMMLB='1';
            }else {
                cMMLB='2';
            }

            // 委托价与最新价、成交均价比较，判断是否可能成交
            String strJG=jsWT.getAsString("129");
            float jg= PbSTD.StringToValue(strJG);

            boolean isInLowest5=false;
            wtPrice=jg;
            zxjg=PbViewTools.getPriceByFieldNo(5,stockRecord);
            ccjj=(float)stockRecord.HQRecord.currentCJAveragePrice;

            if(cMMLB=='1'){
                // With no opposite-side best price (below 1), no match is possible, so 0 is
                // returned and no re-query is scheduled.
                if(stockRecord.HQRecord.sellPrice[0]<1){
                    return  0;
                }
                float change=wtPrice-zxjg;
                float change1=wtPrice-ccjj;
                if(change>0.00009f || (change1>0.00009f&&ccjj!=0)){
                    isInLowest5=true;
                }else if((change<=0.00009f&& change>-0.00009f) || (change1<=0.00009f&& change1>-0.00009f&&ccjj!=0)){
                    if(stockRecord.HQRecord.currentCJ>0){
                        isInLowest5=true;
                    }
                }
            }else {
                if(stockRecord.HQRecord.buyPrice[0]<1){
                    return  0;
                }
                // This is the mirror of the branch above: here the order trades if its price is at
                // or below the latest or average price.
                float change=zxjg-wtPrice;
                float change1=ccjj-wtPrice;
                if(change>0.00009f || (change1>0.00009f&&ccjj!=0) ){
                    isInLowest5=true;
                }else if((change<=0.00009f&& change>-0.00009f) || (change1<=0.00009f&& change1>-0.00009f&&ccjj!=0)){
                    if(stockRecord.HQRecord.currentCJ>0){
                        isInLowest5=true;
                    }
                }
            }
            if(isInLowest5){
                timeOut=1000;
            }



        }else if(bCommonTimout){
            timeOut=2000;
        }

        return timeOut;
    }

    private void startRequestDRWTTimer() {
        // A delay of 0 or less schedules nothing. Any earlier timer is cancelled so only one is
        // ever pending.
        if (mTimerForRequestDRWT <= 0) return;
        stopRequestDRWTTimer();
        mTimerRequestDRWT = new Timer();
        // java.util.Timer runs this on its own background thread, not the UI thread. The task
        // stops its own timer first, so despite the period argument it fires only once per start.
        mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                stopRequestDRWTTimer();
                requestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

    private void stopRequestDRWTTimer() {
        if (mTimerRequestDRWT != null) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    @Override

    public boolean onTouch(View v, MotionEvent event) {
        View view = mFlipper.getChildAt(0);
        if (view != null) {
            // The event is forwarded to the first flipper page. Returning false leaves it
            // unconsumed for v's own handling.
            view.dispatchTouchEvent(event);
        }
        return false;
    }

    // 更新 买入卖出 按钮显示价格
    public void updateBuySellButton(String tradePrice) {
        if (TextUtils.isEmpty(tradePrice) || mBtnBuySell == null) {
            // 委托价格栏
            mPriceTextview.setText("--");
            return;
        }
        // Only a limit price gets the "元" unit appended.
        if (isXjPriceType()) {
            tradePrice = tradePrice + "元";
        }
        mPriceTextview.setText("(" + tradePrice + ")");
    }

    // 重新计算可买数量
    private void updateAmountFromMoneny() {
        if (isAmountType() || mEditTradePrice == null || mEditTradeAmount == null || jeNumber == null) return;
        final String amount = mEditTradeAmount.getText().toString().trim();
        // 下单使用的价格
        String tradePrice = "";
        if (isXjPriceType()){
            tradePrice = mEditTradePrice.getText().toString();
        }else{
            tradePrice = getPriceEditContent(mMMLB);
        }
        float useTradePrice = "市价".equalsIgnoreCase(tradePrice) ? PbViewTools.getFloatPriceByFieldID(mOptionData, 5) : PbSTD.StringToValue(tradePrice);
        // 按金额换算数量，取整到100
        final int shares = ((int) (PbSTD.StringToInt(amount) / useTradePrice)) / 100 * 100;
        jeNumber.setText(PbSTD.IntToString(shares));
        // The estimate popup is delayed 500 ms after the computed amount is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEstimateMoneyPopTimer(shares,jeNumber);
            }
        },500);
    }

    protected void updateAmountFromCW(int mode) {

        // Sell sizes come from mKMSL[1] and buy sizes from mKMSL[0]. When the base is 0, the field
        // is set to "0" and no estimate popup is shown.
        if (!mIsBuyOrSellView) {
            if (mKMSL[1] == 0) {
                mEditTradeAmount.setText("0");
                return;
            }
            // Sell
            int sl = 0;
            switch (mode) {
                case 0: { //3/10
                    // Each fraction is taken then rounded down to 100. For example, 12345 gives
                    // 3/10 = 3700, 1/2 = 6100 and 7/10 = 8600. "All" on the sell side keeps the
                    // exact count, odd lot included.
                    sl = mKMSL[1]*3/1000*100;
                }break;
                case 1: { // 1/2
                    sl = mKMSL[1]/200*100;
                }break;
                case 2: { //7/10
                    sl = mKMSL[1]*7/1000*100;
                }break;
                case 3: { // all 全部
                    sl = mKMSL[1];
                }break;
                default:{

                }break;
            }
            mEditTradeAmount.setText(PbSTD.IntToString(sl));
            startEstimateMoneyPopTimer(sl,mEditTradeAmount);
            return;
        }

        //Buy

        if (mKMSL[0] == 0) {
            mEditTradeAmount.setText("0");
            return;
        }
        int sl = 0;
        switch (mode) {
            case 0: { //3/10
                sl = mKMSL[0]*3/1000;
            } break;
            case 1: { // 1/2
                sl = mKMSL[0]/200;
            }break;
            case 2: { //7/10
                sl = mKMSL[0]*7/1000;
            }break;
            case 3: { // all 全部
                sl = mKMSL[0]/100;
            }break;
            default:{

            }break;
        }
        // On the buy side every mode, "all" included, ends on a multiple of 100. For example,
        // 12345 with "all" gives 12300. An unknown mode gives 0.
        sl*=100;
        mEditTradeAmount.setText(PbSTD.IntToString(sl));
        startEstimateMoneyPopTimer(sl,mEditTradeAmount);

    }

    /**
     * Any pending dismiss is removed first, so each update gets a full 3 s on screen. Nothing is
     * shown until mOptionCodeInfo is set.
     */
    private void startEstimateMoneyPopTimer(int amount,View showView) {
        if (mOptionCodeInfo == null) return;
        stopEstimateMoneyPopTimer();
        String tradePrice = "";
        // 下单使用的价格
        if (isXjPriceType()){
            tradePrice = mEditTradePrice.getText().toString();
        }else{
            tradePrice = getPriceEditContent(mMMLB);
        }
        // When the price text is "市价", field 5 of the quote is used as the price.
        float useTradePrice = "市价".equalsIgnoreCase(tradePrice) ? PbViewTools.getFloatPriceByFieldID(mOptionData, 5) : PbSTD.StringToValue(tradePrice);
        // 预估金额pop
        showPreviewMoneyPop(amount, useTradePrice,showView);
        mHandler.postDelayed(dismissEstimateMoneyRunnable, (3 * 1000));
    }

    private boolean isAmountType(){
        // True when amountType is 0, the entry-by-quantity mode.
        return amountType == 0;
    }

    private void stopEstimateMoneyPopTimer() {
        mHandler.removeCallbacks(dismissEstimateMoneyRunnable);
    }

    private void showPreviewMoneyPop(int amount,float useTradePrice,View showView) {
        // A popup can only be shown while the activity window has focus, so without it the call is
        // silently dropped.
        if (getActivity() == null || !getActivity().hasWindowFocus()) return;
        // 关闭正在显示的预估金额pop
        if(mPreviewMoneyPop != null && mPreviewMoneyPop.isShowing()){
            mPreviewMoneyPop.dismiss();
        }
        // 首次使用时创建弹窗布局
        if(mPreMoneyLayout==null || tvPreviewMoney == null){
            mPreMoneyLayout = new LinearLayout(mActivity);
            mPreMoneyLayout.setBackground(getResources().getDrawable(R.drawable.pb_jy_rz_order_price_pop));
            mPreMoneyLayout.setGravity(Gravity.CENTER);
            mPreMoneyLayout.setPadding(0,0,0, PbDisplayUtils.dp2px(mActivity,8));
            tvPreviewMoney = new TextView(mActivity);
            tvPreviewMoney.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            tvPreviewMoney.setTextSize(12);
            tvPreviewMoney.setTextColor(Color.WHITE);
            tvPreviewMoney.setGravity(Gravity.CENTER);
            mPreMoneyLayout.addView(tvPreviewMoney);
        }
        tvPreviewMoney.setText(getEstimateString(amount,useTradePrice));

        if(mPreviewMoneyPop == null) {
            mPreviewMoneyPop = new PopupWindow(mPreMoneyLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup is not focusable, so the soft keyboard stays with the input field. The
            // background is needed for outside touches to dismiss it.
            mPreviewMoneyPop.setFocusable(false);
            mPreviewMoneyPop.setOutsideTouchable(true);
            mPreviewMoneyPop.setBackgroundDrawable(new BitmapDrawable());
            // This is horizontally centred on the anchor minus 45dp, and 65dp up, so it overlaps
            // the anchor instead of dropping below it.
            mPreviewMoneyPop.showAsDropDown(showView, showView.getWidth()/2-PbViewTools.dip2px(getActivity(), 45), -PbViewTools.dip2px(getActivity(), 65));

        }else if(!mPreviewMoneyPop.isShowing()){
            mPreviewMoneyPop.showAsDropDown(showView, showView.getWidth()/2-PbViewTools.dip2px(getActivity(), 45), -PbViewTools.dip2px(getActivity(), 65));
        }
    }

    // 启动自动隐藏seekbar弹窗
    private void startSeekBarPopTimer(String value) {
        stopSeekBarPopTimer();
        showSeekBarPop(value);
    }

    // 显示seekbar 显示的数字窗口
    private void showSeekBarPop(String value) {
        if (getActivity() == null || !getActivity().hasWindowFocus()) return;
        if(seekbarLayout == null || seekbarTv == null){
            seekbarLayout = mActivity.getLayoutInflater().inflate(R.layout.pb_jy_rz_seekbar_popwindow, null);
            seekbarLayout.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));
            seekbarTv = (TextView) seekbarLayout.findViewById(R.id.pb_jy_rz_seekbar_popuwindow_tv);
        }
        // While the popup is already up, only the text changes and the 2 s auto-hide restarts.
        if(seekbarWindow != null && seekbarWindow.isShowing()){
            seekbarTv.setText(value);
            stopSeekBarPopTimer();
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
            return;
        }

        seekbarTv.setText(value);

        if(seekbarWindow == null) {
            seekbarWindow = new PopupWindow(seekbarLayout,
                    PbViewTools.dip2px(getActivity(), 50), PbViewTools.dip2px(getActivity(), 30));
            seekbarWindow.setFocusable(false);
            seekbarWindow.setOutsideTouchable(true);
            // The x offset of 30 is in pixels, while the y offset is in dp.
            seekbarWindow.showAsDropDown(seekBar, seekBar.getWidth() / 2 - 30, -PbViewTools.dip2px(getActivity(), 55));
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
        }else if(!seekbarWindow.isShowing()){
            seekbarWindow.showAsDropDown(seekBar, seekBar.getWidth() / 2 - 30, -PbViewTools.dip2px(getActivity(), 55));
            mHandler.postDelayed(dismissSeekBarPopRunnable, (2 * 1000));
        }
    }

    // 取消自动隐藏seekbar弹窗
    private void stopSeekBarPopTimer() {
        mHandler.removeCallbacks(dismissSeekBarPopRunnable);
    }

    boolean isbondsBackReverse;

    private boolean isBondsReverseRepo(){
        return isbondsBackReverse;
    }

    private boolean isFixedNumMode(){//固定份数买入模式
        // Shares the same flag as isBondsReverseRepo.
        return isbondsBackReverse;
    }

    private String getEstimateString(int amount,float useTradePrice){
        // Bond reverse repo values each unit at 100 instead of the entered price.
        double estimateValue=amount*(isBondsReverseRepo()?100:useTradePrice);
        String estimateStr="0.00";
        if(estimateValue!=0){
            estimateStr=new DecimalFormat("#,###.00").format(estimateValue);
            // "#,###.00" prints 0.5 as ".50", so a leading zero is added to give "0.50". A zero
            // value shows "0.00", and 1234567.8 shows "1,234,567.80".
            if(estimateValue<1){
                estimateStr="0"+estimateStr;
            }
        }

        return "预估 "+estimateStr+"元";
    }

    // 融_委托_买入_输入价格_输入框
    class ZQPriceTextWatcher implements TextWatcher {
        private EditText mPriceEditText;
        private EditText mAmountEditText;
        private String preString;

        public ZQPriceTextWatcher(EditText priceEditText, EditText amountEditText) {
            mPriceEditText = priceEditText;
            mAmountEditText = amountEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd = mPriceEditText.getText().length();
            // This keeps the cursor at the end after every edit.
            mPriceEditText.setSelection(editEnd);
            if (editEnd > 0) {
                if (mOptionData == null) return;
                // Recalculation runs only when the text really changed since beforeTextChanged and
                // bNeedBHXJ is false. An empty field or missing quote does nothing.
                if (!mPriceEditText.getText().toString().trim().equalsIgnoreCase(preString) && !bNeedBHXJ) {
                    if (isAmountType()) {
                        String amount = mAmountEditText.getText().toString().trim();
                        int sl= PbSTD.StringToInt(amount);
                        // The estimate popup is anchored to the amount field even though the price
                        // changed.
                        startEstimateMoneyPopTimer(sl,mEditTradeAmount);
                    }else
                    updateAmountFromMoneny();
                }
            }
        }
    }

    // 融_委托_买入_输入数量_输入框
    class ZQAmountTextWatcher implements TextWatcher {
        private EditText mPriceEditText;
        private EditText mEditText;
        private String preString;

        public ZQAmountTextWatcher(EditText priceEditText, EditText amountEditText) {
            mPriceEditText = priceEditText;
            mEditText = amountEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd = mEditText.getText().length();
            mEditText.setSelection(editEnd);
            if (editEnd > 0) {
                if (mOptionData == null) return;
                // Unlike the price watcher, any edit here triggers recalculation, with no
                // before/after comparison.
                if (isAmountType()) {
                    String amount = mEditText.getText().toString().trim();
                    String price = mPriceEditText.getText().toString().trim();
                    int sl= PbSTD.StringToInt(amount);
                    startEstimateMoneyPopTimer(sl,mEditTradeAmount);
                }else{
                    updateAmountFromMoneny();
                }
            }
        }
    }

    /**
     * Dismissing first cancels any previous timeout and drops the old dialog, so each call builds
     * a fresh dialog on the current top activity. It cannot be cancelled by the user; only
     * dissmissProgress closes it.
     */
    protected void showProgress() {
        dissmissProgress();
        // This marks the order as awaiting a reply until something sets the flag back.
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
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

    class PbZqGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float horizontalDistance = e1.getX() - e2.getX();
            float verticalDistance = e1.getY() - e2.getY();
            int horizontalDip = PbViewTools.px2dip(mActivity, Math.abs(horizontalDistance));
            // 是否水平滑动
            boolean horizontalFlag = Math.abs(verticalDistance) < Math.abs(horizontalDistance);
            if (!horizontalFlag || horizontalDip <= 100) {
                Math.abs(verticalDistance);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    private int getBuySellPriceModeIndex(int priceModeId){
        int index = 0;
        // Maps price field ids 5, 72 and 73 to indices 0 to 2. Any other id falls back to 0.
        switch (priceModeId){
            case 5:
                index = 0;
                break;
            case 72:
                index = 1;
                break;
            case 73:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    private Timer mWTtimer=null;
    private boolean mIsWTBack=true;
    /**
     * While true, price edits do not recalculate amount or estimate.
     */
    private boolean bNeedBHXJ=false;
    /**
     * This timer also runs on a background thread, so the timeout work is posted to mHandler to
     * run on its thread. It fires after getWtTimeout() seconds plus 500 ms; for example, 15 gives
     * 15.5 s. The -2000 message is sent only if mIsWTBack is still false by then.
     */
    private void resetWTTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished during the wait, so the dialog is not
                            // touched in that case.
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }
                            dissmissProgress();
                            if (!mIsWTBack) {
                                mHandler.dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    }, 500);

                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * True for '1', 'h', 'b', 'd' and 'D'; every other code is false.
     */
    private boolean isTradeTypeSell(char tradeType) {
        return (tradeType == '1')
                || (tradeType == 'h')
                || (tradeType == 'b')
                || (tradeType == 'd'
                || (tradeType == 'D'));
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> success, int field) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> success, int type) {

    }

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText editText, TextView tv) {
            mEditText = editText;
            mTextView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int editEnd = mEditText.getText().length();
            mEditText.setSelection(editEnd);
            // Clearing the field also clears the linked text view.
            if (editEnd == 0) {
                if (mTextView != null) {
                    mTextView.setText("");
                }
            }
        }
    }
}
