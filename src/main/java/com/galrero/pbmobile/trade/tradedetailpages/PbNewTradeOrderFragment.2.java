package com.galrero.pbmobile.trade.tradedetailpages;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

/**
 * Order-entry fragment. Price and amount keyboard keys all route through itemsOnClick, which keeps
 * the price field, the quote mode and the FOK/FAK flags in step in the shared TradeOrderManager.
 */
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener,
        IExpandingListLayout {

    //价格数字键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    //数量数字键盘
    private PbTradeOrderCountKeyBoard mAmountKeyboad;
    private TradeOrderManager mTradeOrderMgr;
    /**
     * 价格、数量键盘按钮事件
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            String price = "";
            String count = "";
            int iCount = 0;
            if (id == R.id.btn_price_1
                    || id == R.id.btn_price_2
                    || id == R.id.btn_price_3
                    || id == R.id.btn_price_4
                    || id == R.id.btn_price_5
                    || id == R.id.btn_price_6
                    || id == R.id.btn_price_7
                    || id == R.id.btn_price_8
                    || id == R.id.btn_price_9
                    || id == R.id.btn_price_0)// 价格键0-9用法
            {
                price = ((TextView) v).getText().toString();
                // A digit is appended only when the field already holds a hand-typed limit price:
                // it is non-empty, the mode is -1 and 超一 is off. Otherwise the field holds quote
                // text or nothing, so the key replaces it.
                if (viewHolder.getTradePrice().getText().length() != 0 &&
                        mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (price != null) {
                        String pri = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText(price);
                }

                setChaoYiBtn(-1);

                // Typing a digit ends any quote mode. The next key then appends to this number
                // instead of replacing it.
                mTradeOrderMgr.mSellWTPriceMode = -1;
                if (mPriceKeyboad != null) {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                    mPriceKeyboad.setSJListAdapterSelectIndex(-1);
                }
                viewHolder.getAddPriceBtn().setEnabled(true);
                viewHolder.getReducePriceBtn().setEnabled(true);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_point)//价格键盘的小数点键
            {
                price = ((TextView) v).getText().toString();
                // The decimal point follows the same append-or-replace rule as the digits. In
                // quote mode "." alone replaces the quote text.
                if (viewHolder.getTradePrice().getText().length() != 0 &&
                        mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (price != null) {
                        String pri = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText(price);
                }

                setChaoYiBtn(-1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_del)//价格键盘的删除键
            {
                // In manual mode only the last character is removed. In quote mode the field holds
                // no editable number, so it is cleared whole.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    if (viewHolder.getTradePrice().getText().length() > 0) {
                        String pri = viewHolder.getTradePrice().getText().toString();
                        pri = pri.substring(0, pri.length() - 1);
                        viewHolder.getTradePrice().setText(pri);
                    }
                } else {
                    viewHolder.getTradePrice().setText("");

                }

                setChaoYiBtn(-1);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_count_del)//数量键盘的删除键
            {
                mTradeOrderMgr.mbInitInputAmount = false;

                if (viewHolder.getTradeAmount().getText().length() > 0) {
                    String cou = viewHolder.getTradeAmount().getText().toString();
                    cou = cou.substring(0, cou.length() - 1);
                    viewHolder.getTradeAmount().setText(cou);
                }
            } else if (id == R.id.btn_price_wc) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.btn_count_wc) {
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_first
                    || id == R.id.btn_count_second
                    || id == R.id.btn_count_third
                    || id == R.id.btn_count_fourth) {
                mTradeOrderMgr.mbInitInputAmount = false;
                // Quick-amount keys replace the amount with a value the keyboard computes from the
                // key id and mKMSL.
                count = String.valueOf(mAmountKeyboad.getKeyboardOrderCount(id, mTradeOrderMgr.mKMSL));
                viewHolder.getTradeAmount().setText(count);
            } else if (id == R.id.btn_count_1
                    || id == R.id.btn_count_2
                    || id == R.id.btn_count_3
                    || id == R.id.btn_count_4
                    || id == R.id.btn_count_5
                    || id == R.id.btn_count_6
                    || id == R.id.btn_count_7
                    || id == R.id.btn_count_8
                    || id == R.id.btn_count_9
                    || id == R.id.btn_count_0
                    || id == R.id.btn_count_00) {
                count = ((TextView) v).getText().toString();
                String cou = viewHolder.getTradeAmount().getText().toString();
                // The amount starts over when it still shows the prefilled amount or parses to 0.
                // For example, "0" followed by "5" gives "5", not "05".
                if (mTradeOrderMgr.mbInitInputAmount || PbSTD.StringToInt(cou) == 0)
                    cou = "";

                mTradeOrderMgr.mbInitInputAmount = false;

                cou += count;
                viewHolder.getTradeAmount().setText(cou);
            } else if (id == R.id.btn_price_duishoujia) {
                setChaoYiBtn(0);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_zuixinjia) {
                setChaoYiBtn(1);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_guadanjia) {
                setChaoYiBtn(2);

                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_chaojia) {
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mTradeOrderMgr.mbIsChaoYiUse) {
                        mTradeOrderMgr.mbIsChaoYiUse = true;
                    }
                    // Uses the current mode as an index into sKjbjTypesSH. This expects a quote
                    // mode set by the 对手价/最新价/挂单价 keys, not -1.
                    price = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
                    mTradeOrderMgr.setPriceEditContent(price, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    viewHolder.updateOrderPriceBtn(false);
                }
            } else if (id == R.id.pb_key_fok) {
                // FOK and FAK exclude each other. Turning one on turns the other off, but turning
                // one off leaves the other as it is.
                if (mTradeOrderMgr.mbFok) {
                    mTradeOrderMgr.mbFok = false;
                } else {
                    mTradeOrderMgr.mbFok = true;
                    mTradeOrderMgr.mbFak = false;
                    viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
                }
                viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
            } else if (id == R.id.pb_key_fak) {
                if (mTradeOrderMgr.mbFak) {
                    mTradeOrderMgr.mbFak = false;
                } else {
                    mTradeOrderMgr.mbFak = true;
                    mTradeOrderMgr.mbFok = false;
                    viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
                }
                viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
            } else if (id == R.id.pb_price_next_setting) {
                mPriceKeyboad.dismiss();
            } else if (id == R.id.pb_next_setting) {
                mTradeOrderMgr.mbInitInputAmount = false;

                mAmountKeyboad.dismiss();
            } else if (id == R.id.btn_count_jia) {
                mTradeOrderMgr.mbInitInputAmount = false;

                // mbInitInputAmount is cleared before this check, so it stays cleared even when no
                // option data is loaded.
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                count = viewHolder.getTradeAmount().getText().toString();

                if (count.length() > 0) {
                    try {
                        // Decimal text falls back to parseDouble and is truncated, so "3.7"
                        // becomes 3.
                        iCount = Integer.parseInt(count);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(count);
                    }
                    // Adds mAmountChangeNum. For example, "3" with a step of 1 becomes "4". An
                    // empty field is left empty.
                    iCount += mTradeOrderMgr.mAmountChangeNum;
                    count = String.valueOf(iCount);

                    viewHolder.getTradeAmount().setText(count);
                }
            } else if (id == R.id.btn_price_jia) {
                String szOrderPrice;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }
                // In manual mode the typed text is stepped. In quote mode the concrete price is
                // resolved first, with '1'/true for plus and '0'/false for minus.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    szOrderPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    szOrderPrice = viewHolder.getPriceEditContent('1', true);
                    // An empty resolved price means no quote is available. The field and the mode
                    // are then left unchanged.
                    if (szOrderPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Moves by one mMinPriceStep upward and formats to mPriceDotLen decimals.
                String price1 = PbViewTools.getPriceByStep(szOrderPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(price1);

                // After stepping, the field holds a concrete number, so the order returns to limit
                // mode.
                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);

                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_price_jian) {
                String szOrderPrice;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    szOrderPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    szOrderPrice = viewHolder.getPriceEditContent('0', false);
                    if (szOrderPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String price2 = PbViewTools.getPriceByStep(szOrderPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(price2);

                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);

                viewHolder.updateOrderPriceBtn(false);
            } else if (id == R.id.btn_count_jian) {
                mTradeOrderMgr.mbInitInputAmount = false;

                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                count = viewHolder.getTradeAmount().getText().toString();

                if (count.length() > 0) {
                    try {
                        iCount = Integer.parseInt(count);
                    } catch (Exception e) {
                        iCount = (int) Double.parseDouble(count);
                    }
                    // A negative amount is reset to "0" without subtracting.
                    if (iCount < 0) {
                        viewHolder.getTradeAmount().setText("0");
                        return;
                    }
                    iCount -= mTradeOrderMgr.mAmountChangeNum;
                    // The result never goes below zero. For example, 2 minus 5 gives "0".
                    if (iCount >= 0) {
                        count = String.valueOf(iCount);
                    } else {
                        count = "0";
                    }

                    viewHolder.getTradeAmount().setText(count);
                }
            } else if (id == R.id.pb_key_sj)//市价
            {
                // Switches the keyboard highlight from the 限价 key to the 市价 key before reading the
                // market-price list.
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(), false);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(), true);
                mPriceKeyboad.setCurrentPriceType(111);
                mPriceKeyboad.upateKeyboardView();

                ArrayList<String> data = mPriceKeyboad.getSjDataList();
                // Only a single market-price entry is applied at once and closes the keyboard.
                // With several entries only the 超一 button is refreshed and the list is left for
                // the user to choose.
                if(data != null && data.size() == 1) {
                    String szContent = mTradeOrderMgr.getMCurrentKJBJContent(0);

                    // Runs before any fallback below, so the button reflects the mode as it stood
                    // when 市价 was pressed.
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);

                    //无当前快捷报价时，使用期货默认价格配置
                    if (szContent.isEmpty()){
                        // The stored default mode is used directly as an index into sKjbjTypesSH.
                        // Its default is 0.
                        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
                        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
                        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    }else {
                        mTradeOrderMgr.setPriceEditContent(szContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        // Only a quote taken from the current quick-quote content is remembered as
                        // mSJPrice. The fallback path leaves it unchanged.
                        mTradeOrderMgr.mSJPrice = szContent;
                    }
                    viewHolder.updateOrderPriceBtn(false);
                    mPriceKeyboad.dismiss();
                }else {
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                }
            } else if (id == R.id.pb_key_xj) {
                // Switches the highlight back to 限价. The price field and the mode are not changed
                // here.
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(), true);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(), false);
                mPriceKeyboad.setCurrentPriceType(110);
                mPriceKeyboad.upateKeyboardView();
            } else if (id == R.id.btn_price_zhengfu){
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                //仅在限价下才可以用正负键调整价格
                if (mTradeOrderMgr.mSellWTPriceMode != -1) {
                    return;
                }
                String etPrice = viewHolder.getTradePrice().getText().toString();
                // Toggles a leading minus. For example, "" becomes "-", "-" becomes "", "-12.5"
                // becomes "12.5", and "12.5" becomes "-12.5".
                if (TextUtils.isEmpty(etPrice)) {
                    etPrice = "-";
                } else {
                    int index = etPrice.indexOf("-");
                    int length = etPrice.length();
                    if (etPrice.startsWith("-")) {
                        if (length > 1) {
                            if (index >= 0) {
                                // index is 0 here because the text starts with "-", so this drops
                                // just the leading sign.
                                if (index + 1 < length) {
                                    etPrice = etPrice.substring(index + 1);
                                }
                            }
                        } else {
                            etPrice = "";
                        }
                    } else {
                        etPrice = "-" + etPrice;
                    }
                }
                viewHolder.getTradePrice().setText(etPrice);

                viewHolder.updateOrderPriceBtn(false);
            }
        }
    };

}
