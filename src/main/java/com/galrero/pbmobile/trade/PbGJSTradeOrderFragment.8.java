package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order panel for one contract. It shows the quote-side prices on the buy/sell labels and derives
 * the close/open state from the holdings list.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener
        , AdapterView.OnItemClickListener
        , View.OnTouchListener
{
    //期权
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    /**************价格价量*******************/
    private char mMMLB;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private TextView mTvBuyOpenPrice;
    private TextView mTvSellOpenPrice;

    //当前其他商品品种。
    private ArrayList<PbCodeInfo> mGoldHyArray;
    //当前其他商品品种选择索引
    private int mGoldHySelectIndex;

    //持仓数据
    private JSONObject mListData_CC;

    //状态
    private int mStatusPC = 0;
    private float mMinPriceStep = 0.0001f;
    private int mPriceDotLen = 4;
    private int mAmountChangeNum = 1;
    //持仓品种列表项选择索引
    private int mCCSelectedIndex = -1;
    //持仓品种是否平今
    private boolean mIsJC = false;
    //持仓品种对应状态
    private int mStatusInCC = 0;
    //卖委托价格类型
    private int mSellWTPriceMode = -1;
    //是否使用超价电驳
    private boolean mbIsChaoYiUse = false;

    /**
     * 更新买卖按钮
     */
    public void updateOrderPriceBtn() {
        // With no contract loaded, both labels show "--" and the holding state fields keep their
        // previous values.
        if (null == mOptionData) {
            mTvBuyOpenPrice.setText("--");
            mTvSellOpenPrice.setText("--");
            return;
        }
        //平今状态: -1未设置, 0标志为'1', 1标志为'2', 2两种标志都有
        int jcState = -1;

        //期权持仓数据。
        mStatusInCC = 0;
        // Holdings rows come from "data". Each row is matched to the loaded contract after
        // converting its trade market and code to quote market and code; the code comparison
        // ignores case.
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
                            // Only the first character of field 742 is used, and only for markets
                            // that support closing today. Otherwise the flag stays '1'.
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
                        // After a nonzero first row, jcState merges only flags from further
                        // nonzero rows. The mStatusInCC == 1 branch below merges only flags from
                        // zero rows. Mixed flags give jcState 2.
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
                    // Once both kinds of row are seen, the state cannot change, so the scan stops.
                    if (mStatusInCC == 3) {
                        break;
                    }
                }
            }
        }
        //平今平仓混合时修正持仓状态
        if (jcState == 2) {
            // Adding 12 moves the value to 13 or 14, which none of the mappings below match.
            // mStatusPC therefore keeps its previous value unless the selected-row block sets it.
            if (mStatusInCC == 1 || mStatusInCC == 2) {
                mStatusInCC += 12;
            }
        }

        // Mapping: 0 gives 0, 1 (only zero-amount rows) gives 2, 2 (only nonzero rows) gives 1,
        // and 3 gives 3.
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
            // A selected holdings row, when in range and some row matched, overrides mStatusPC and
            // mIsJC from that single row. For example, a selected row with amount 0 and flag '2'
            // gives mStatusPC 2 and mIsJC true.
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
            // With no matching rows, the close-today flag is cleared, because the selected-row
            // block above was skipped.
            mIsJC = false;
        }

        //按照指定的价格设置，显示相应数字
        String curPriceEdit = getPriceEditContent(mMMLB);
        // Mode 0 shows field 73 on the buy label and 72 on the sell label. Mode 2 swaps them, and
        // mode 1 shows field 5 on both.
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
            // Mode -1 (manual price) and any unlisted mode show the typed price on both labels, or
            // "--" when it is empty.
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
        // The first entry with the same market and the same code, ignoring case, wins. With no
        // match, the index is left unchanged.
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
        // Only mode 9 yields '1'; every other mode, including -1, yields '0'.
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
            String sPrice;
            // A manual price steps from the typed text. Otherwise the step starts from the price
            // the current mode resolves to, and the click aborts with a toast if none is
            // available.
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
            // Any step switches to manual price mode, so the labels then show the typed price. The
            // open-amount value is reset and re-requested after 100 ms.
            mSellWTPriceMode = -1;
            setChaoYiBtn(mSellWTPriceMode);
            updateOrderPriceBtn();
            initKMSLAmount();
            startRequestKMSLTimer(100);
        } else if (id == R.id.qq_addprice) {//价格加1
            if (null == mOptionData) {
                return;
            }
            String sPrice;
            if (mSellWTPriceMode == -1 && !mbIsChaoYiUse) {
                sPrice = mEditTradePrice.getText().toString();
            } else {
                // Increments start from the '1' side price and decrements from the '0' side price.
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
            String curAmountStr = mEditTradeAmount.getText().toString();
            int curAmount = 0;
            if (curAmountStr.length() > 0) {
                try {
                    curAmount = Integer.parseInt(curAmountStr);
                } catch (Exception e) {
                    // Decimal text is truncated toward zero, e.g. "2.7" becomes 2.
                    curAmount = (int) Double.parseDouble(curAmountStr);
                }
                // A negative amount is reset to "0" without stepping.
                if (curAmount < 0)
                {
                    mEditTradeAmount.setText("0");

                    return;
                }
                curAmount -= mAmountChangeNum;
                // Clamped at 0: with a step of 1, an amount of 0 stays 0.
                curAmount = (curAmount >= 0) ? curAmount : 0;
                mEditTradeAmount.setText(String.valueOf(curAmount));
            }
        } else if (id == R.id.qq_addamount) {//数量加
            if (null == mOptionData) {
                return;
            }
            String amountStr = mEditTradeAmount.getText().toString();
            int amount = 0;
            // Empty text is left as is. Increments have no upper bound.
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
            // When the registration page has to be shown first, the quote page is not opened.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
            {
                return;
            }
            // 跳转行情
            if(mOptionCodeInfo == null || mOptionCodeInfo.ContractID == null || mOptionCodeInfo.ContractID .isEmpty() || (mOptionCodeInfo != null && mOptionCodeInfo.MarketID == 0)){
                return;
            }
            // Only a contract with a non-empty code and a nonzero market reaches here. Nothing
            // opens if the name table has no entry for it.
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
        // Contract data is refreshed before the quote view, which reads it.
        updateOptionData(false);
        updateHQView(ztjd, true, false);
    }
}
