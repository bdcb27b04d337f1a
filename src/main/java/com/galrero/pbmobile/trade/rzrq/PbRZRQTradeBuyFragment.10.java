package com.galrero.pbmobile.trade.rzrq;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.rzrq.view.PbRzAmountTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzTrendFiveView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

/**
 * Buy/sell order entry for normal and margin accounts. It holds the selected contract, price and
 * amount input, the max-quantity figures, and the quote and depth views.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    private TextView mNumberPriceTv;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private char mKPBZ;
    private View jeView;
    private View seekbarView;
    private View cwView;
    private TextView jeNumber;
    //合约
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    boolean isbondsBackReverse;
    private PbRzAmountTypeBottomDialog amountTypeDialog;
    private int amountType = 0;//0 数量 1金额
    private PbFFTrendFrameForTrade mTrendLineView;

    private PbRzTrendFiveView mFiveView;
    private EditText mChooseOption;
    private TextView mZqGdzhText;
    private TextView mStockName;
    private PbRzPriceTypeBottomDialog msjWindow;
    protected PbAutoScaleTextView mPriceTextview;
    protected TextView mBtnBuySell;
    protected boolean mIsBuyOrSellView = true;
    private String mWTPrice;
    private boolean mBDFlag = false;
    /**
     * Defaults restored by resetAll: price step 0.01 with 2 decimals, and quantity buttons moving
     * by 100.
     */
    private float mMinPriceStep = 0.01f;
    private int mPriceDotLen = 2;
    private int mAmountChangeNum = 100;


    /**
     * -1 means the typed limit price is used. Other values select a named price mode in
     * requestWTClick.
     */
    private int mSellWTPriceMode = -1;
    //融资融券里的买券还券与卖券还款的状态
    protected int mCurrentRZRQBuyType = 0;//用于融资融券
    protected int mCurrentRZRQSellType = 3;//用于融资融券
    protected char mMMLB;
    private TextView mMinUnitAdd;
    private TextView mMinUnitReduce;
    private int[] mKMSL;
    private float mDWBZJ;
    private TextView mTvMaxBuy;
    private TextView mTvMaxSell;

    private TextView zslTittle;
    private View mReduceAmount;
    private View mAddAmount;

    private boolean bNeedBHXJ = false;  //是否需要保护限价
    /**
     * Both slots of mKMSL are zeroed only when the array exists. The text views are reset to "--"
     * either way.
     */
    private void initKMSLAmount() {
        if (mKMSL != null) {
            mKMSL[0] = 0;
            mKMSL[1] = 0;
        }
        mTvMaxBuy.setText("--");
        mTvMaxSell.setText("--");
    }

    private void clearFivePriceView() {

        if (mFiveView != null) {
            mFiveView.clearView();
        }

    }

    private void clearTrendView() {
        // mTrendDataArray must already be allocated, because it is cleared without a null check.
        mTrendDataArray.clear();
        if (mTrendLineView != null) {
            mTrendLineView.updateAllView();
        }
    }

    /**
     * 更新合约数据并刷新行情界面
     *
     * @param code 合约代码
     */
    public void updateTradeOrderOptionData(String code) {
        // Option data is refreshed before the quote view so the view reads the new contract.
        updateOptionData(false);

        updateHQView(code, true, false);
    }

    /**
     * amountType 1 switches the input to money: the position buttons and the +/- controls hide,
     * and the amount is recomputed from the money. 0 restores quantity input.
     */
    public void updatePriceType() {
        if (amountType == 1) {
            mNumberPriceTv.setText("金额");
            //金额
            seekbarView.setVisibility(View.GONE);
            cwView.setVisibility(View.GONE);
            jeView.setVisibility(View.VISIBLE);
            mReduceAmount.setVisibility(View.GONE);
            mAddAmount.setVisibility(View.GONE);
            updateAmountFromMoneny();
            mEditTradeAmount.setHint("金额");
        } else {
            //数量
            mNumberPriceTv.setText("数量");
            seekbarView.setVisibility(View.GONE);
            jeView.setVisibility(View.GONE);
            cwView.setVisibility(View.VISIBLE);
            mReduceAmount.setVisibility(View.VISIBLE);
            mAddAmount.setVisibility(View.VISIBLE);
            mEditTradeAmount.setHint("数量");

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //清除合约信息
        if (id == R.id.zq_option_clear) {
            resetAll();
        } else if (id == R.id.pb_jy_rz_hq_detail_tv) {//合约详情
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                return;
            }
            // Details open only for a contract with a non-empty code and a non-zero market that is
            // found in the name table.
            if (mOptionCodeInfo != null && !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
                if (item != null) {
                    Intent Intent = new Intent();
                    Intent.putExtra("market", item.MarketID);
                    Intent.putExtra("code", item.ContractID);
                    Intent.putExtra("groupflag", item.GroupFlag);

                    Intent.putExtra("hideflag", "1");
                    Intent.putExtra("langflag", "1");

                    PbUICommand command = new PbUICommand(801001, mActivity, Intent, false);
                    PbUIManager.getInstance().execUICommand(command);

                }
            }
        } else if (id == R.id.pb_jy_rz_price_type_re) {
            String code = getTradeMarketCode();
            // The dialog is built once, with the current market or 1020 when no contract is
            // loaded. resetMarket then runs before every show, passing 0 when no contract is
            // loaded.
            if (msjWindow == null) {
                short marketId = (short) 0;
                if (mOptionData != null) {
                    marketId = mOptionData.MarketID;
                } else {
                    marketId = 1020;
                }
                msjWindow = new PbRzPriceTypeBottomDialog(mActivity, marketId, mHandler);
            }
            String price = mEditTradePrice.getText().toString();
            if (mOptionData != null) {
                msjWindow.resetMarket(mOptionData.MarketID);
            } else {
                msjWindow.resetMarket((short) 0);
            }

            msjWindow.showDialog();
        } else if (id == R.id.pb_jy_rz_number_price_re) {

            if (amountTypeDialog == null) {
                amountTypeDialog = new PbRzAmountTypeBottomDialog(mActivity, mHandler);
            }

            amountTypeDialog.setCurrentSelected(amountType);
            amountTypeDialog.showDialog();

        } else if (id == R.id.pb_jy_rz_cw_bt1) {
            //              0/1/2/3
            updateAmountFromCW(0);
        } else if (id == R.id.pb_jy_rz_cw_bt2) {
            updateAmountFromCW(1);
        } else if (id == R.id.pb_jy_rz_cw_bt3) {
            updateAmountFromCW(2);
        } else if (id == R.id.pb_jy_rz_cw_bt4) {
            updateAmountFromCW(3);
        } else if (id == R.id.pb_jy_rz_price_reduce_layout) {// 价格减
            if (mOptionData == null) {
                return;
            }
            // In limit mode, a non -1 price mode means a price mode was chosen, and the field may
            // then be empty, so stepping is refused. After a manual step the mode returns to -1,
            // so the typed price is sent again.
            if (isXjPriceType()) {
                String price = "";
                if (mSellWTPriceMode != -1) {
                    price = mEditTradePrice.getText().toString();
                    if (price.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    price = mEditTradePrice.getText().toString();
                }
                mSellWTPriceMode = -1;
                price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                mEditTradePrice.setText(price);
                updateBuySellButton(mEditTradePrice.getText().toString());
                setChaoYiBtn(-1);
                // The old maximum figures are cleared before the request so they are not shown
                // beside the new price.
                initKMSLAmount();
                startRequestKMSLTimer(100);
                if (isAmountType()) {
                    int amount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(amount, mEditTradeAmount);

                } else {
                    updateAmountFromMoneny();
                }

            } else {
                // Outside limit mode the price buttons only step the protection limit. An empty
                // field is first filled from getPriceByFieldNo(5, mOptionData).
                if (bNeedBHXJ) {
                    String price = mEditTradePrice.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
                    }
                    price = PbViewTools.getPriceByStep(price, mMinPriceStep, false, mPriceDotLen);
                    mEditTradePrice.setText(price);
                    initKMSLAmount();
                    startRequestKMSLTimer(100);

                }
            }
        } else if (id == R.id.pb_jy_rz_price_add_layout) {// 价格加
            if (mOptionData == null) {
                return;
            }
            // Mirrors the price-down branch with the step direction set to up.
            if (isXjPriceType()) {
                String price = "";

                if (mSellWTPriceMode != -1) {
                    price = mEditTradePrice.getText().toString();
                    if (price.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    price = mEditTradePrice.getText().toString();
                }
                mSellWTPriceMode = -1;
                price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                mEditTradePrice.setText(price);
                updateBuySellButton(mEditTradePrice.getText().toString());
                setChaoYiBtn(-1);
                initKMSLAmount();
                startRequestKMSLTimer(100);
                if (isAmountType()) {
                    int amount = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
                    startEstimateMoneyPopTimer(amount, mEditTradeAmount);
                } else {
                    updateAmountFromMoneny();
                }
            } else{
                if (bNeedBHXJ) {
                    String price = mEditTradePrice.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        price = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
                    }
                    price = PbViewTools.getPriceByStep(price, mMinPriceStep, true, mPriceDotLen);
                    mEditTradePrice.setText(price);
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
            }
        } else if (id == R.id.pb_jy_rz_amount_reduce_layout) {// 数量/金额 减
            if (mOptionData == null) {
                return;
            }
            String amount = mEditTradeAmount.getText().toString();
            int changeNum = 0;
            // A decimal entry falls back to its truncated whole part: "150.7" gives 150. With a
            // step of 100, 150 becomes 50 and 80 is clamped to 0. An empty field also ends at 0.
            if (amount.length() > 0) {

                int num = 0;
                try {
                    num = Integer.parseInt(amount);
                } catch (Exception e) {
                    double temp = Double.parseDouble(amount);
                    num = (int) temp;
                }
                if (num < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }
                changeNum = num - mAmountChangeNum;
                if (changeNum < 0) {
                    changeNum = 0;
                }
                mEditTradeAmount.setText(changeNum + "");
            } else {
                changeNum = (0 - mAmountChangeNum);
                if (changeNum < 0) {
                    changeNum = 0;
                }
                mEditTradeAmount.setText(changeNum + "");
            }
            int numNum = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
            startEstimateMoneyPopTimer(numNum, mEditTradeAmount);
        } else if (id == R.id.pb_jy_rz_amount_add_layout) {// 数量/金额 加
            if (mOptionData == null) {
                return;
            }
            String amount = mEditTradeAmount.getText().toString();
            int changeNum = 0;
            if (amount.length() > 0) {

                int num = 0;
                try {
                    num = Integer.parseInt(amount);
                } catch (Exception e) {
                    double temp = Double.parseDouble(amount);
                    num = (int) temp;
                }
                // No upper clamp applies. An empty field becomes one step, for example 100.
                changeNum = num + mAmountChangeNum;
                mEditTradeAmount.setText(changeNum + "");
            } else {
                changeNum = +mAmountChangeNum;
                mEditTradeAmount.setText(changeNum + "");
            }

            int numNum = PbSTD.StringToInt(mEditTradeAmount.getText().toString());
            startEstimateMoneyPopTimer(numNum, mEditTradeAmount);
        } else if (id == R.id.btn_jy_zq_buy_sell_ll) {// 买入/卖出
            // A buy from a margin account with buy type 0, or from a normal account, goes through
            // requestStInfo first. Other margin buy types submit directly, and a sell always
            // submits directly.
            if (mIsBuyOrSellView) {

                if (isRZRQAccount()) {
                    if (mCurrentRZRQBuyType == 0) {
                        requestStInfo();
                    } else {
                        requestWTClick(0);
                    }
                } else {
                    requestStInfo();
                }
            } else {
                requestWTClick(1);

            }
        }
    }

    /**
     * Returns null when no contract is loaded.
     */
    public String getTradeMarketCode() {
        if (mOptionData != null) {
            return PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        return null;
    }


    /**
     * Restores the step defaults of 0.01 and 2 decimals, and the step labels must show the same
     * values. The max-quantity timer is stopped before the figures are cleared.
     */
    private void resetAll() {
        //清除所有条件
        mOptionCodeInfo = null;
        mOptionData = null;
        isbondsBackReverse = false;
        PbGlobalData.getInstance().setCurrentOption(null);
        mZqGdzhText.setText("");
        mChooseOption.setText("");
        mStockName.setText("");

        mMinPriceStep = 0.01f;
        mPriceDotLen = 2;

        //重置最小步长显示
        mMinUnitReduce.setText("0.01");
        mMinUnitAdd.setText("0.01");

        // 价格选择框不保留上一次选项，下次使用时重新创建
        msjWindow = null;

        setInitPriceAndVolume();
        stopRequestKMSLTimer();
        //清除最大可开额
        initKMSLAmount();
        // 清除五档数据
        clearFivePriceView();
        // 清除分时图数据
        clearTrendView();
        mPriceTextview.setText("--");
        mEditTradePrice.setText("");
        mEditTradeAmount.setText("");
        zslTittle.setVisibility(View.INVISIBLE);
    }


    protected void requestWTClick(int weituoNum) {
        if (mOptionData == null) {
            return;
        }
        String price = mEditTradePrice.getText().toString();

        if (TextUtils.isEmpty(price)) {
            // When the price type is not limit and a protection limit is required, the prompt asks
            // for the protection limit instead of a price.
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg(!isXjPriceType() && bNeedBHXJ ? "请输入保护限价" : "请输入价格")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        String number;

        // In amount mode the typed amount is sent; otherwise the text of jeNumber is sent.
        if (isAmountType()) {
            number = mEditTradeAmount.getText().toString();
        } else {
            number = jeNumber.getText().toString();
        }
        if (TextUtils.isEmpty(number)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入数量")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        String wtString = "确认卖出";
        if (isRZRQAccount()) {
            // Each pairing of weituoNum with the margin buy or sell type sets its own mMMLB and
            // mKPBZ. A pairing that matches no branch leaves both at whatever the previous order
            // set.
            if (weituoNum == 0 && mCurrentRZRQBuyType == 0) {
                // 买入
                mMMLB = 'g';
                mKPBZ = '0';
                wtString = "确认买入";
            } else if (weituoNum == 1 && mCurrentRZRQSellType == 3) {
                // 卖出
                mMMLB = 'h';
                mKPBZ = '1';
                wtString = "确认卖出";
            } else if (weituoNum == 0 && mCurrentRZRQBuyType == 1) {
                mMMLB = 'a';
                mKPBZ = '0';
                wtString = "确认融资买入";

            } else if (weituoNum == 0 && mCurrentRZRQBuyType == 2) {
                mMMLB = 'c';
                mKPBZ = '0';
                wtString = "确认买券还券";

            } else if (weituoNum == 1 && mCurrentRZRQSellType == 4) {
                mMMLB = 'b';
                mKPBZ = '0';
                wtString = "确认融券卖出";

            } else if (weituoNum == 1 && mCurrentRZRQSellType == 5) {
                mMMLB = 'd';
                mKPBZ = '1';
                wtString = "确认卖券还款";
            } else {
                wtString = "";
            }


        } else {


            if (weituoNum == 0) {

                mMMLB = '0';
                mKPBZ = '0';
                wtString = "确认买入";

            } else if (weituoNum == 1) {
                mMMLB = '1';
                mKPBZ = '1';
            } else {
                wtString = "";
            }
        }

        // getPriceEditContent is keyed on mMMLB, so the order-type branch above must run first.
        // Limit orders keep the typed price unchanged.
        if (!isXjPriceType()) {
            price = getPriceEditContent(mMMLB);
        }

        mWTPrice = price;

        // 按委托价格类型替换显示的价格
        if (mSellWTPriceMode == 20) {
            price = "最优五档即时成交剩余撤销";
            mWTPrice = "最优五档即时成交剩余撤销";
        } else if (mSellWTPriceMode == 21) {
            price = "最优五档即时成交剩余转限价";
            mWTPrice = "最优五档即时成交剩余转限价";
        } else if (mSellWTPriceMode == 15) {
            price = "对手方最优";
            mWTPrice = "对手方最优";
        } else if (mSellWTPriceMode == 16) {
            price = "本方最优";
            mWTPrice = "本方最优";
        } else if (mSellWTPriceMode == 17) {
            price = "即时成交剩余撤销";
            mWTPrice = "即时成交剩余撤销";

        } else if (mSellWTPriceMode == 18) {
            price = "最优五档即时成交剩余撤销";
            mWTPrice = "最优五档即时成交剩余撤销";

        } else if (mSellWTPriceMode == 19) {
            price = "全额成交或撤销";
            mWTPrice = "全额成交或撤销";
        } else if (mSellWTPriceMode == 30) {
            price = "对手方最优";
            mWTPrice = "对手方最优";
        } else if (mSellWTPriceMode == 31) {
            price = "本方最优";
            mWTPrice = "本方最优";
        }
        if (weituoNum == 102) {
            if (!mBDFlag) {
                float amount = PbSTD.StringToValue(number) * mDWBZJ;
                String allAmount = String.format("%.2f", amount);
            }
        }
        // The side text handed to the dialog depends only on weituoNum: 0 gives "买入", 1 gives
        // "卖出", and anything else gives an empty string.
        if (weituoNum == 0) {
            wtString = "买入";
        } else if (weituoNum == 1) {
            wtString = "卖出";
        } else {
            wtString = "";
        }
        String title = mBtnBuySell.getText().toString();
        //买入时若合约配置了提示内容，先弹出提示，确认后再进入委托确认框
        if (mMMLB == '0' || mMMLB == 'g') {
            ArrayMap<String, PbStockSigningListReader.ConfigBean> ruls = PbStockSigningListReader.getInstance().getMapRuls();
            PbStockSigningListReader.ConfigBean configBean = null;
            if (ruls != null) {
                configBean = ruls.get(mOptionData.ContractID);
            }
            if (configBean != null && !TextUtils.isEmpty(configBean.msgContent)) {
                String msgContent = configBean.msgContent;
                final String confirmPrice = price;
                final String confirmWtString = wtString;
                new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(msgContent)
                        .setPositiveButton("确认", view -> showConfirmDialog(confirmPrice, number, confirmWtString, title)).show();
            } else {
                showConfirmDialog(price, number, wtString, title);
            }
        } else {
            showConfirmDialog(price, number, wtString, title);
        }
    }

}
