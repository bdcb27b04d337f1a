package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PbZQTradeBuyFragment extends PbBaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {

    private Dialog mProgress;
    private Timer mWTtimer = null;

    boolean isbondsBackReverse;
    private boolean mIsWTBack = true;

    protected int mOwner;
    protected int mReceiver;
    protected char mMMLB;

    private PopupWindow mPreviewMoneyPop;

    private LinearLayout mPreMoneyLayout;
    private TextView tvPreviewMoney;

    private PbZqOrderCountKeyBoard mAmountKeyboad;
    private EditText mEditTradeAmount;

    private ImageView mOptionClearImg;
    private LinearLayout mSearchView;

    private RadioButton mWDRadio;
    private RadioButton mZXRadio;
    private RadioButton mCCRadio;
    private RadioButton mKCRadio;
    private RadioButton mZSRadio;
    private int mViewType = 0;

    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    /**
     * Converts a preset money amount into an order quantity, rounded down to a whole multiple of
     * 100. Example: preset 5 in "万元" at price 13 gives 50000 / 13 = 3846, then 3800. Reverse repo
     * always prices at 100, and a "市价" price uses field 5 of the quote.
     */
    private void procTypeFixMoney(int position) {
        int nFixMoney = 0;
        float fPrice = 0;
        if (isBondsReverseRepo()) {
            fPrice = 100;
        } else {
            String price = getPriceEditContent(mMMLB);
            if ("市价".equalsIgnoreCase(price)) {
                fPrice = PbViewTools.getFloatPriceByFieldID(mOptionData, 5);
            } else {
                fPrice = PbSTD.StringToValue(price);
            }
        }
        String fixMoneyUnit = mAmountKeyboad.getFixMoneyUnit();
        int[] fixMoneyList = mAmountKeyboad.getFixMoneyList();
        float unit = 1;
        if ("万元".equalsIgnoreCase(fixMoneyUnit)) {
            unit = 10000;
        }
        // Positions 0 to 3 index the keyboard's preset list, so it needs at least four entries.
        // Any other position writes "0".
        switch (position) {
        case 0:
            nFixMoney = (int) (fixMoneyList[0] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 1:
            nFixMoney = (int) (fixMoneyList[1] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 2:
            nFixMoney = (int) (fixMoneyList[2] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        case 3:
            nFixMoney = (int) (fixMoneyList[3] * unit / fPrice) / 100;
            nFixMoney = nFixMoney * 100;
            break;
        default:
            break;
        }
        mEditTradeAmount.setText(PbSTD.IntToString(nFixMoney));
    }

    /**
     * Unlike the money presets, counts are not rounded to 100. Example: preset 2 in "万股" writes
     * 20000.
     */
    private void procTypeFixCount(int position) {
        int nLotcount = 0;
        String fixCountUnit = mAmountKeyboad.getFixCountUnit();
        int unit = 1;
        if (fixCountUnit.equalsIgnoreCase("万股")) {
            unit = 10000;
        }
        int[] fixCountList = mAmountKeyboad.getFixCountList();
        switch (position) {
        case 0:
            nLotcount = fixCountList[0] * unit;
            break;
        case 1:
            nLotcount = fixCountList[1] * unit;
            break;
        case 2:
            nLotcount = fixCountList[2] * unit;
            break;
        case 3:
            nLotcount = fixCountList[3] * unit;
            break;
        default:
            break;
        }
        mEditTradeAmount.setText(PbSTD.IntToString(nLotcount));
    }

    /**
     * 预估买的价格预警弹窗倒计时
     */
    private void startEstimateMoneyPopTimer(int nAmount) {
        if (null == mOptionCodeInfo) {
            return;
        }
        // Cancels any pending dismiss first, so an older 3 s countdown cannot close the popup that
        // is about to be shown.
        stopEstimateMoneyPopTimer();
        String strprice = getPriceEditContent(mMMLB);
        // No estimate is shown for a "市价" price, since there is no typed number to multiply by.
        if ("市价".equalsIgnoreCase(strprice)) {
            return;
        }
        float fPrice = PbSTD.StringToValue(strprice);
        showPreviewMoneyPop(nAmount, fPrice);
        mHandler.postDelayed(dismissEstimateMoneyRunnable, 3000);
    }

    private void stopEstimateMoneyPopTimer() {
        mHandler.removeCallbacks(dismissEstimateMoneyRunnable);
    }

    private void showPreviewMoneyPop(int nAmount, float fPrice) {
        // Skipped unless the activity window has focus, so the popup is only anchored to a window
        // that is in front.
        if (null == getActivity() || !getActivity().hasWindowFocus()) {
            return;
        }
        // Dismissing first makes the showAsDropDown below run again and re-anchor under the amount
        // field.
        if (null != mPreviewMoneyPop && mPreviewMoneyPop.isShowing()) {
            mPreviewMoneyPop.dismiss();
        }
        // The popup content is built once and reused; only its text changes per call.
        if (null == mPreMoneyLayout || null == tvPreviewMoney) {
            mPreMoneyLayout = new LinearLayout(mActivity);
            mPreMoneyLayout
                    .setBackground(getResources().getDrawable(R.drawable.pb_jy_zq_order_price_pop));
            mPreMoneyLayout.setGravity(Gravity.CENTER);
            tvPreviewMoney = new TextView(mActivity);
            tvPreviewMoney.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvPreviewMoney.setTextColor(Color.WHITE);
            tvPreviewMoney.setGravity(Gravity.CENTER);
            mPreMoneyLayout.addView(tvPreviewMoney);
        }
        tvPreviewMoney.setText(getEstimateString(nAmount, fPrice));
        if (null == mPreviewMoneyPop) {
            mPreviewMoneyPop = new PopupWindow(mPreMoneyLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not focusable, so the soft keyboard and typing stay on the amount field while the
            // estimate is shown.
            mPreviewMoneyPop.setFocusable(false);
            mPreviewMoneyPop.setOutsideTouchable(true);
            // A non-null background is what lets outside touches dismiss the popup.
            mPreviewMoneyPop.setBackgroundDrawable(new BitmapDrawable());
            mPreviewMoneyPop.showAsDropDown(mEditTradeAmount);
        } else if (!mPreviewMoneyPop.isShowing()) {
            mPreviewMoneyPop.showAsDropDown(mEditTradeAmount);
        }
    }

    private boolean isBondsReverseRepo() {
        return isbondsBackReverse;
    }

    /**
     * The reverse-repo check and both mode checks all return the same flag.
     */
    private boolean isFixedPriceMode() {
        return isbondsBackReverse;
    }

    private boolean isFixedNumMode() {
        return isbondsBackReverse;
    }

    /**
     * Reverse repo ignores the typed price and uses 100 per unit. Example: 1000 × 100 gives
     * "预估：100000.00元"; the product keeps 2 decimals.
     */
    private String getEstimateString(int nAmount, float fPrice) {
        if (isBondsReverseRepo()) {
            fPrice = 100f;
        }
        String sAmount = PbViewTools.multiply("" + nAmount, "" + fPrice, 2, true);
        return "预估：" + sAmount + "元";
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so a new one is made each time.
     */
    private void resetWTTimer() {
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        // The timer fires on its own thread, so the work is posted to mHandler to run on the UI
        // thread, 500 ms after the timeout.
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mHandler) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the work if the activity has gone away during the wait.
                            if (null != getActivity()
                                    && !getActivity().isFinishing()
                                    && !getActivity().isDestroyed()) {
                                dissmissProgress();
                                if (!mIsWTBack) {
                                    // no trade response arrived before the timeout
                                    mHandler.dispatchNetMsg(
                                            -2000,
                                            mOwner,
                                            mReceiver,
                                            PbJYDataManager.getInstance()
                                                    .getCurrentTradeData().cid);
                                }
                            }
                        }
                    }, 500);
                }
            }

        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    protected void showProgress() {
        // Also cancels the previous timeout timer, so only one request wait is timed at once.
        dissmissProgress();
        // Marks the order as awaiting a reply; the timeout only reports when this is still false.
        mIsWTBack = false;
        if (mProgress == null) {
            // Created on the activity at the top of the stack, and remade on every show because
            // dismissal nulls it.
            mProgress = new Dialog(PbActivityStack.getInstance()
                    .currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            // The user cannot close the wait dialog; only a reply or the timeout does.
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    protected void dissmissProgress() {
        // The timer is cancelled even when no dialog is showing.
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Only the listed trade-type codes count as a sell; every other code, including unknown ones,
     * returns false.
     */
    private boolean isTradeTypeSell(char cTradeType) {
        boolean ret = false;
        switch (cTradeType) {
        case '1':
        case 'h':
        case 'b':
        case 'd':
        case 'D':
            ret = true;
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeList, int hisdaycount) {
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeList, int count) {
    }


    class PbZqGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            float XX = e1.getX() - e2.getX();
            float YY = e1.getY() - e2.getY();
            int x = PbViewTools.px2dip(mActivity, Math.abs(XX));
            // Only a mostly horizontal fling longer than 100 dp switches tabs.
            if (Math.abs(YY) < Math.abs(XX)&& x > 100) {
                PbLog.d("FILL:", vY + ":" + vX);
                // Tabs form a ring WD, CC, KC, ZS, ZX: a right fling moves forward, a left fling
                // moves back, wrapping at both ends. View types 5 and 6 move like type 1.
                if (XX > 0) { // 左滑
                    if (mViewType == 0) {
                        mWDRadio.setChecked(false);
                        mZXRadio.setChecked(true);
                        // Called directly with a null group, so onCheckedChanged must not rely on
                        // its group argument.
                        onCheckedChanged(null, R.id.pb_zq_zx_radio);
                    } else if (mViewType == 1 || mViewType == 5 || mViewType == 6) {
                        mCCRadio.setChecked(false);
                        mWDRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_wd_radio);
                    } else if (mViewType == 2) {
                        mKCRadio.setChecked(false);
                        mCCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_cc_radio);
                    } else if (mViewType == 3){
                        mZSRadio.setChecked(false);
                        mKCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_kc_radio);
                    } else if (mViewType == 4){
                        mZXRadio.setChecked(false);
                        mZSRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zs_radio);
                    }
                } else {
                    if (mViewType == 0) {
                        mWDRadio.setChecked(false);
                        mCCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_cc_radio);
                    } else if (mViewType == 1 || mViewType == 5 || mViewType == 6) {
                        mCCRadio.setChecked(false);
                        mKCRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_kc_radio);
                    } else if (mViewType == 2) {
                        mKCRadio.setChecked(false);
                        mZSRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zs_radio);
                    } else if (mViewType == 3){
                        mZSRadio.setChecked(false);
                        mZXRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_zx_radio);
                    } else if (mViewType == 4) {
                        mZXRadio.setChecked(false);
                        mWDRadio.setChecked(true);
                        onCheckedChanged(null, R.id.pb_zq_wd_radio);
                    }
                }
            }
            // The fling is always consumed, even when it was too short to switch tabs.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }

    /**
     * 价格框内容监听器
     *
     */
    class ZQPriceTextWatcher implements TextWatcher {
        private EditText mPriceEditText;
        private EditText mAmountEditText;
        private String preString;

        public ZQPriceTextWatcher(EditText priceEdt, EditText amountEdt) {
            mPriceEditText = priceEdt;
            mAmountEditText = amountEdt;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nEditLen = mPriceEditText.getText().length();
            // Keeps the cursor at the end after text is set in code.
            mPriceEditText.setSelection(nEditLen);
            if(nEditLen > 0 && null!= mOptionData) {
                // The estimate pops only when the trimmed price differs from the text before the
                // edit, and never while the search view is visible.
                if(!mPriceEditText.getText().toString().trim().equalsIgnoreCase(preString)){
                    if(mSearchView.getVisibility() != View.VISIBLE) {
                        int nAmount = PbSTD.StringToInt(mAmountEditText.getText().toString().trim());
                        startEstimateMoneyPopTimer(nAmount);
                    }
                }
            }
        }
    }

    /**
     * 数量框内容监听器
     *
     */
    class ZQAmountTextWatcher implements TextWatcher {
        private EditText mEditText;
        private String preString;

        public ZQAmountTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nEditLen = mEditText.getText().length();
            mEditText.setSelection(nEditLen);
            // Unlike the price watcher, any non-empty amount edit refreshes the estimate.
            if(nEditLen > 0 && null!= mOptionData) {
                if(mSearchView.getVisibility() != View.VISIBLE) {
                    int nAmount = PbSTD.StringToInt(mEditText.getText().toString().trim());
                    startEstimateMoneyPopTimer(nAmount);
                }
            }
        }
    }

    class OptionTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        private String preString;

        public OptionTextWatcher(EditText tv1, TextView tv2) {
            this.mEditText = tv1;
            this.mTextView = tv2;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s.length() >0){
                mOptionClearImg.setVisibility(View.VISIBLE);
            }else{
                mOptionClearImg.setVisibility(View.GONE);
            }
            // Searches on every keystroke, including when the field is emptied.
            doSearch(mEditText.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preString = String.valueOf(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nEditLen = mEditText.getText().length();
            mEditText.setSelection(nEditLen);
            if(preString != null&& !preString.isEmpty()){
                // If the text before the edit was exactly the selected contract's name and its
                // length changed, the selection and the global current option are cleared. A
                // same-length replacement keeps the selection.
                if(preString.length() != mEditText.length()){
                    if(null!=mOptionCodeInfo&&null!=mOptionData && mOptionData.ContractName.equals(preString)) {
                        mOptionCodeInfo = null;
                        mOptionData = null;
                        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);
                    }
                }
            }
        }
    }

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText tv1, TextView tv2) {
            this.mEditText = tv1;
            this.mTextView = tv2;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int nEditLen = mEditText.getText().length();
            mEditText.setSelection(nEditLen);
            // Emptying the field also empties the paired text view.
            if (0 == nEditLen) {
                if (null != mTextView) {
                    mTextView.setText("");
                }
            }
        }
    }
}
