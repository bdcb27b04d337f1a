package com.galrero.pbmobile.trade.rzrq;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCountKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceKeyBoard;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

/**
 * Trading fragment for the RZRQ buy view. It handles the custom price and amount keyboards, the
 * trend chart, and the estimate and seek-bar popups.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        View.OnTouchListener,
        PbAutoRefreshHqWithNetworkInter {

    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;

    private PbRzPriceKeyBoard mPriceKeyboad;
    private PbRzCountKeyBoard mAmountKeyboad;

    private PopupWindow mPreviewMoneyPop;

    private PbFFTrendFrameForTrade mTrendLineView;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private View mAddPrice;
    private View mReducePrice;
    private TextView mTvWtType;
    private PbRzPriceTypeBottomDialog msjWindow;

    private PopupWindow seekbarWindow;
    protected boolean mIsBuyOrSellView = true;

    /**
     * This is reset to "0", along with the IDS_QQ_XianzJia label, whenever a digit is typed in XJ
     * price mode.
     */
    private String priceType = "0";

    private int mViewType = 1;
    private PbCodeInfo mOptionCodeInfo = null;//主力月合约或者期权Code的结构;
    private PbStockRecord mOptionData = null;//期权码表结构;
    /**
     * -1 means no sell price mode is active. Every XJ price key sets it back to -1.
     */
    private int mSellWTPriceMode = -1; //卖时的委托价格的小于不小于状态
    protected int mCurrentRZRQSellType = 3;///当前资产查询有券无券的状态，默认有券;
    /**
     * When this is false, clear and delete leave the price alone outside XJ mode, and the done key
     * recalculates the estimate.
     */
    private boolean bNeedBHXJ = false;//融资融券买入的时候不需要包含涨停跌停;


    @Override
    public void requestHqPush() {
        requestHQPushData(null, null);
    }

    @Override
    public void onHQTrendDataResult(final ArrayList<PbCodeInfo> codeInfos, int serviceID) {
        // Results are handled on mHandler's thread. If the handler is null, the result is dropped.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PbCodeInfo code : codeInfos) {
                        // Only the contract currently shown is handled, matched on both market and
                        // contract ID. The loop stops at the first match.
                        if (mOptionCodeInfo != null && code.MarketID == mOptionCodeInfo.MarketID
                                && code.ContractID.equals(mOptionCodeInfo.ContractID)) {
                            // The trend is refreshed only in view type 3. A matching code in other
                            // views is ignored.
                            if (mViewType == 3) {
                                boolean hasData = onTrendReturn();
                                if (hasData && mTrendLineView != null) {
                                    mTrendLineView.updateData();
                                }
                            }
                            break;
                        }
                    }

                }
            });
        }
    }

    /**
     * Copies the current trend data into mTrendDataArray and returns true if there was any. The
     * list is filled in place, so the field itself must be non-null before this runs. On null
     * data, the old contents stay and false is returned.
     */
    public boolean onTrendReturn() {
        // 检测分时数据是否有效
        ArrayList<PbTrendRecord> trendData = PbHqDetailDataManager.getTrendArray(null, mOptionData);
        if (trendData != null) {
            PbContractDetailUtil.changeTrendTimeZone(mOptionData, trendData);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(trendData);
            return true;
        }
        return false;
    }

    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> codeInfos, int ServiceID) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * One listener is shared by the price and amount keyboards, which are told apart by button id.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            int id = v.getId();
            //0-9
            if (id == R.id.btn_price_0 || id == R.id.btn_price_1 || id == R.id.btn_price_2
                    || id == R.id.btn_price_3 || id == R.id.btn_price_4 || id == R.id.btn_price_5
                    || id == R.id.btn_price_6 || id == R.id.btn_price_7 || id == R.id.btn_price_8 || id == R.id.btn_price_9) {
                // In XJ mode, typing a digit also resets the sell price mode, the price type, the
                // label and the dialog selection. It re-enables the +/- buttons, requests KMSL
                // after 100 ms and refreshes the estimate.
                if (isXjPriceType()) {
                    String value = ((Button) v).getText().toString();
                    String curString = mEditTradePrice.getText().toString();

                    // A digit is appended only to numeric text. Non-numeric or empty text is
                    // replaced, so "abc" followed by 5 gives "5".
                    if (!TextUtils.isEmpty(curString) && PbViewTools.isNumeric(curString) == true) {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    } else {
                        mEditTradePrice.setText(value);
                    }

                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    priceType = "0";
                    mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QQ_XianzJia));
                    if (msjWindow != null) {
                        msjWindow.setCurrentSelected(0);
                        if (msjWindow.isShowing()) {
                            msjWindow.dismiss();
                        }
                    }
                    mAddPrice.setEnabled(true);
                    mReducePrice.setEnabled(true);
                    startRequestKMSLTimer(100);
                    setPriceXJVisible();
                    // In amount mode the typed quantity drives the estimate popup. Otherwise
                    // updateAmountFromMoneny derives the quantity.
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    String value = ((Button) v).getText().toString();
                    // Outside XJ mode, digits are appended with no numeric check and no mode
                    // reset.
                    if (mEditTradePrice.getText().length() == 0) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                    startRequestKMSLTimer(100);
                }
            } else if (id == R.id.btn_count_1 || id == R.id.btn_count_2 || id == R.id.btn_count_3
                    || id == R.id.btn_count_4 || id == R.id.btn_count_5 || id == R.id.btn_count_6
                    || id == R.id.btn_count_7 || id == R.id.btn_count_8 || id == R.id.btn_count_9
                    || id == R.id.btn_count_0 || id == R.id.btn_count_00) {
                String value = ((Button) v).getText().toString();
                // The button's whole label is appended, so a two-character key adds two
                // characters.
                if (value != null) {
                    String str = mEditTradeAmount.getText().toString() + value;
                    mEditTradeAmount.setText(str);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            } else if (id == R.id.btn_price_point) {
                if (isXjPriceType()) {
                    String value = ((Button) v).getText().toString();
                    // When a sell price mode is active, the point replaces the price text instead
                    // of extending it.
                    if (mEditTradePrice.getText().length() == 0 || mSellWTPriceMode != -1) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    String value = ((Button) v).getText().toString();
                    if (mEditTradePrice.getText().length() == 0) {
                        mEditTradePrice.setText(value);
                    } else {
                        if (value != null) {
                            String str = mEditTradePrice.getText().toString() + value;
                            mEditTradePrice.setText(str);
                        }
                    }
                }
            } else if (id == R.id.btn_price_clear) {
                if (isXjPriceType()) {
                    mEditTradePrice.setText("");
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    // Outside XJ mode the price is cleared only when bNeedBHXJ is set, but KMSL is
                    // requested either way.
                    if (bNeedBHXJ) {
                        mEditTradePrice.setText("");
                    }
                    startRequestKMSLTimer(100);
                }
            } else if (id == R.id.btn_count_clear) {
                mEditTradeAmount.setText("");
                if (isAmountType()) {
                    int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(number, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            } else if (id == R.id.btn_price_del) {
                if (isXjPriceType()) {
                    // Delete removes one character from numeric text or when no sell mode is set,
                    // for example "12.3" becomes "12.". Otherwise the whole non-numeric text is
                    // cleared.
                    if (PbViewTools.isNumeric(mEditTradePrice.getText().toString()) == true || mSellWTPriceMode == -1) {
                        if (mEditTradePrice.getText().length() > 0) {
                            String originalStr = mEditTradePrice.getText().toString();
                            String str = originalStr.substring(0, originalStr.length() - 1);
                            mEditTradePrice.setText(str);
                        }
                    } else {
                        mEditTradePrice.setText("");
                    }
                    updateBuySellButton(mEditTradePrice.getText().toString());
                    setChaoYiBtn(-1);
                    mSellWTPriceMode = -1;
                    startRequestKMSLTimer(100);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                } else {
                    // Outside XJ mode, both the delete and the KMSL request happen only when
                    // bNeedBHXJ is set.
                    if (bNeedBHXJ) {
                        if (mEditTradePrice.getText().length() > 0) {
                            String originalStr = mEditTradePrice.getText().toString();
                            String str = originalStr.substring(0, originalStr.length() - 1);
                            mEditTradePrice.setText(str);
                        }
                        startRequestKMSLTimer(100);
                    }
                }
            } else if (id == R.id.btn_count_del) {
                // Deleting from an empty amount does nothing, and no estimate refresh happens.
                if (mEditTradeAmount.getText().length() > 0) {
                    String originalStr = mEditTradeAmount.getText().toString();
                    String str = originalStr.substring(0, originalStr.length() - 1);
                    mEditTradeAmount.setText(str);
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            } else if(id == R.id.btn_price_wc){
                mPriceKeyboad.dismiss();
                // The estimate is refreshed on done only when bNeedBHXJ is false.
                if(bNeedBHXJ == false)
                {
                    if (isAmountType()) {
                        int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                        startEstimateMoneyPopTimer(number, mEditTradeAmount);
                    } else {
                        updateAmountFromMoneny();
                    }
                }
            }
            else if (id == R.id.btn_count_wc) {
                mAmountKeyboad.dismiss();
                if (isAmountType()) {
                    int number = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(number, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            }
        }
    };

    /**
     * Runs after a delay, so it checks that the activity is still alive before touching the popup.
     */
    private Runnable dismissEstimateMoneyRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (mPreviewMoneyPop != null) {
                    if (mPreviewMoneyPop.isShowing()) {
                        mPreviewMoneyPop.dismiss();
                    }
                }
            }
        }
    };

    private Runnable dismissSeekBarPopRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (seekbarWindow != null && seekbarWindow.isShowing()) {
                    seekbarWindow.dismiss();
                }
            }
        }
    };

    /**
     * Requests DRWT only if the activity is still alive when this runs.
     */
    private Runnable hiddenChanged = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                requestDRWT();
            }
        }
    };

    /**
     * Refreshes ZJ and KMSL for the new view. Only the sell view with sell type 5 also sends
     * request7105.
     */
    private Runnable viewChanged = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                requestZJ();
                startRequestKMSLTimer(100);
                if (mIsBuyOrSellView == false) {
                    if (mCurrentRZRQSellType == 5) {
                        request7105();
                    }
                }
            }
        }
    };
}
