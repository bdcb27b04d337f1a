package com.galrero.pbmobile.trade.tradedetailpages;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Order entry fragment for WP trades. Keyboard input edits the price and amount fields, and the
 * order state (price mode, chaoyi, FOK/FAK, init flag) is kept in the PbWPTradeOrderManager.
 */
public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout
{
    /**交易订单管理类*/
    private PbWPTradeOrderManager mTradeOrderMgr;
    private PbTradeOrderCountKeyBoard mAmountKeyboad;//输入数量的键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;//输入价格的键盘

    /**
     * One listener serves both the price keyboard and the amount keyboard. It dispatches on the
     * clicked view id and writes into the view holder's price and amount fields.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_price_1 || viewId == R.id.btn_price_2 ||
                    viewId == R.id.btn_price_3 || viewId == R.id.btn_price_4 ||
                    viewId == R.id.btn_price_5 || viewId == R.id.btn_price_6 ||
                    viewId == R.id.btn_price_7 || viewId == R.id.btn_price_8 ||
                    viewId == R.id.btn_price_9 || viewId == R.id.btn_price_0)//输入价格
            {
                String price = ((TextView) v).getText().toString();
                // A digit replaces the field instead of appending when the field is empty, when a
                // quote mode is active (mSellWTPriceMode != -1), or when chaoyi is in use. In
                // those last two cases the field holds a price chosen by mode rather than typed,
                // so typing starts a fresh price.
                if (viewHolder.getTradePrice().getText().length() == 0 || mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText(price);
                } else {
                    if (price != null) {
                        price = viewHolder.getTradePrice().getText().toString() + price;
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                // Any manual edit drops the chaoyi selection before the mode is reset.
                setChaoYiBtn(-1);
                // -1 marks the price as typed by hand. The +/- and sign keys below read the field
                // text directly only in this mode.
                mTradeOrderMgr.mSellWTPriceMode = -1;
                if (mPriceKeyboad != null) {
                    // A typed price re-enables FOK/FAK on the keyboard and clears its SJ list
                    // selection.
                    mPriceKeyboad.setFOKFAKEnabled(true);
                    mPriceKeyboad.setSJListAdapterSelectIndex(-1);
                }
                viewHolder.getAddPriceBtn().setEnabled(true);
                viewHolder.getReducePriceBtn().setEnabled(true);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                // After every price change, the KMSL amount is reset and a new KMSL request is
                // scheduled with a delay of 100.
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_1 || viewId == R.id.btn_count_2 ||
                    viewId == R.id.btn_count_3 || viewId == R.id.btn_count_4 ||
                    viewId == R.id.btn_count_5 || viewId == R.id.btn_count_6 ||
                    viewId == R.id.btn_count_7 || viewId == R.id.btn_count_8 ||
                    viewId == R.id.btn_count_9 || viewId == R.id.btn_count_0 ||
                    viewId == R.id.btn_count_00)//输入数量
            {
                String number = ((TextView) v).getText().toString();
                String mCurrentNum = viewHolder.getTradeAmount().getText().toString();
                // Appends only after the first key since initialisation and only when the current
                // value is nonzero. Otherwise the key replaces the text, so "5" over a prefilled
                // amount or over "0" gives "5", not "05". Pressing "00" on a zero field gives
                // "00".
                if (!mTradeOrderMgr.mbInitInputAmount && PbSTD.StringToInt(mCurrentNum) != 0) {
                    mCurrentNum = mCurrentNum + number;
                } else {
                    mCurrentNum = number;
                    mTradeOrderMgr.mbInitInputAmount = false;
                }
                viewHolder.getTradeAmount().setText(mCurrentNum);
            } else if (viewId == R.id.btn_price_point) {
                // 价格键盘 小数点
                String point = ((TextView) v).getText().toString();
                if (viewHolder.getTradePrice().getText().length() == 0 || mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText(point);
                } else {
                    if (point != null) {
                        String price = viewHolder.getTradePrice().getText().toString() + point;
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                setChaoYiBtn(-1);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_del) {
                // While a quote mode or chaoyi price is shown, delete clears the whole field,
                // because the text is not a typed number.
                if (mTradeOrderMgr.mSellWTPriceMode != -1 || mTradeOrderMgr.mbIsChaoYiUse) {
                    viewHolder.getTradePrice().setText("");
                } else {
                    if (viewHolder.getTradePrice().getText().length() > 0) {
                        String price = viewHolder.getTradePrice().getText().toString();
                        // Removes the last character; an empty field is left as is.
                        price = price.substring(0, price.length() - 1);
                        viewHolder.getTradePrice().setText(price);
                    }
                }
                setChaoYiBtn(-1);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_del) {
                // Clearing the init flag makes the next digit append to what remains.
                mTradeOrderMgr.mbInitInputAmount = false;
                if (viewHolder.getTradeAmount().getText().length() > 0) {
                    String amount = viewHolder.getTradeAmount().getText().toString();
                    amount = amount.substring(0, amount.length() - 1);
                    viewHolder.getTradeAmount().setText(amount);
                }
            } else if (viewId == R.id.btn_price_wc) {
                // 价格键盘 完成按钮
                mPriceKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_wc) {
                // 数量键盘 完成按钮
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_first) {
                // 数量键盘 1
                mTradeOrderMgr.mbInitInputAmount = false;
                // Preset amount keys read user settings; the defaults are 5, 10, 15 and 20 for the
                // four keys.
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count1_wp",5));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_second) {
                // 数量键盘 2
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count2_wp",10));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_third) {
                // 数量键盘 3
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count3_wp",15));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_count_fourth) {
                // 数量键盘 4
                mTradeOrderMgr.mbInitInputAmount = false;
                String amount = String.valueOf(PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(),
                        "set_count4_wp",20));
                viewHolder.getTradeAmount().setText(amount);
            } else if (viewId == R.id.btn_price_duishoujia) {
                // 对手价
                setChaoYiBtn(0);
                // The index passed to setChaoYiBtn matches the sKjbjTypesSH entry used: 0 opponent
                // price, 1 latest price, 2 resting order price.
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_zuixinjia) {
                // 最新价
                setChaoYiBtn(1);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_guadanjia) {
                // 挂单价
                setChaoYiBtn(2);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], viewHolder.getTradePrice(),
                        mPriceKeyboad, viewHolder);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_chaojia) {
                // 超价
                if (mPriceKeyboad.getChaoYiEnable()) {
                    if (!mTradeOrderMgr.mbIsChaoYiUse) {
                        mTradeOrderMgr.mbIsChaoYiUse = true;
                    }
                    // mSellWTPriceMode is used as an index into sKjbjTypesSH, so it must hold a
                    // quote mode here, not -1. Only the keyboard's chaoyi enable state gates this
                    // branch.
                    String kjbjType = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
                    mTradeOrderMgr.setPriceEditContent(kjbjType, viewHolder.getTradePrice(),
                            mPriceKeyboad, viewHolder);
                    viewHolder.initKMSLAmount();
                    viewHolder.updateOrderPriceBtn(false);
                    startRequestKMSLTimer(100);
                }
            } else if (viewId == R.id.pb_price_next_setting) {
                // This key only closes the price keyboard, the same as its done key.
                mPriceKeyboad.dismiss();
            } else if (viewId == R.id.btn_count_jia) {
                mTradeOrderMgr.mbInitInputAmount = false;
                // The amount step keys do nothing without option data. The init flag is cleared
                // first, so a later digit still appends.
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String amount = viewHolder.getTradeAmount().getText().toString();
                if (amount.length() > 0) {
                    int iAmount;
                    try {
                        // The fallback parse accepts decimal text and truncates it, so "12.7" is
                        // treated as 12.
                        iAmount = Integer.parseInt(amount);
                    } catch (Exception e) {
                        iAmount = (int) Double.parseDouble(amount);
                    }
                    // Adds the configured step, for example 10 with a step of 5 gives 15.
                    iAmount += mTradeOrderMgr.mAmountChangeNum;
                    viewHolder.getTradeAmount().setText(String.valueOf(iAmount));
                }
            } else if (viewId == R.id.btn_price_jia) {
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String strPrice;
                // For a typed price the field text is stepped. Otherwise the price is taken from
                // the active quote mode, and an empty result shows a toast and leaves the field
                // unchanged.
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    strPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    strPrice = viewHolder.getPriceEditContent('1', true);
                    if (strPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Moves one mMinPriceStep up, formatted to mPriceDotLen decimals. The result
                // becomes a typed price, so the mode is reset and the chaoyi button cleared.
                strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(strPrice);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_price_jian) {
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String strPrice;
                if (mTradeOrderMgr.mSellWTPriceMode == -1 && !mTradeOrderMgr.mbIsChaoYiUse) {
                    strPrice = viewHolder.getTradePrice().getText().toString();
                } else {
                    strPrice = viewHolder.getPriceEditContent('0', false);
                    if (strPrice.isEmpty()) {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Same as the up key but one step down; the price is not clamped at zero here.
                strPrice = PbViewTools.getPriceByStep(strPrice, mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(strPrice);
                mTradeOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            } else if (viewId == R.id.btn_count_jian) {
                mTradeOrderMgr.mbInitInputAmount = false;
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return;
                }
                String amount = viewHolder.getTradeAmount().getText().toString();
                if (amount.length() > 0) {
                    int iAmount;
                    try {
                        iAmount = Integer.parseInt(amount);
                    } catch (Exception e) {
                        iAmount = (int) Double.parseDouble(amount);
                    }
                    // A negative amount is reset to "0" without applying the step.
                    if (iAmount < 0) {
                        viewHolder.getTradeAmount().setText("0");
                        return;
                    }
                    iAmount -= mTradeOrderMgr.mAmountChangeNum;
                    // Clamps at zero: 3 minus a step of 5 gives 0, never a negative amount.
                    if (iAmount < 0) {
                        iAmount = 0;
                    }
                    viewHolder.getTradeAmount().setText(String.valueOf(iAmount));
                }
            } else if (viewId == R.id.pb_key_fok) {
                // FOK and FAK are exclusive. Turning one on turns the other off, while turning one
                // off leaves the other unchanged.
                if (mTradeOrderMgr.mbFok) {
                    mTradeOrderMgr.mbFok = false;
                } else {
                    mTradeOrderMgr.mbFok = true;
                    mTradeOrderMgr.mbFak = false;
                    viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
                }
                viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
            } else if (viewId == R.id.pb_key_fak) {
                if (mTradeOrderMgr.mbFak) {
                    mTradeOrderMgr.mbFak = false;
                } else {
                    mTradeOrderMgr.mbFak = true;
                    mTradeOrderMgr.mbFok = false;
                    viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
                }
                viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
            } else if (viewId == R.id.pb_key_sj) {
                // Moves the underline and the highlight colour from the XJ tab to the SJ tab. The
                // pb_key_xj branch does the reverse.
                mPriceKeyboad.getXj().setCompoundDrawables(null, null, null, null);
                mPriceKeyboad.getXj().setTextColor(getResources().getColorStateList(R.color.pb_color18));
                mPriceKeyboad.getXj().setGravity(Gravity.CENTER);

                Drawable drawableOne = getResources().getDrawable(R.drawable.pb_hq_blue_gdt_short);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its intrinsic minimum size.
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                mPriceKeyboad.getSj().setCompoundDrawables(null, null, null, drawableOne);
                mPriceKeyboad.getSj().setTextColor(getResources().getColorStateList(R.color.pb_color1));
                mPriceKeyboad.getSj().setGravity(Gravity.CENTER);

                // Switches the keyboard's price type and redraws it before the SJ list is read.
                mPriceKeyboad.setCurrentPriceType(111);
                mPriceKeyboad.upateKeyboardView();
                ArrayList<String> list = mPriceKeyboad.getSjDataList();
                // Only when the SJ list has exactly one entry is it applied at once and the
                // keyboard closed. With more entries, only the chaoyi button is synced and the
                // choice is left to the list.
                if (list != null && list.size() == 1) {
                    String price = mTradeOrderMgr.getMCurrentKJBJContent(0);
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                    // With no current quote price, this falls back to the saved default mode (0 if
                    // unset) and the saved chaoyi flag. It then fills the price from that mode.
                    if (price.isEmpty()) {
                        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt(
                                "MySettingConfig", "DefaultOrderMode_WP", 0);
                        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean(
                                "MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(),
                                mPriceKeyboad, viewHolder);
                    } else {
                        mTradeOrderMgr.setPriceEditContent(price, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        mTradeOrderMgr.mSJPrice = price;
                    }
                    viewHolder.initKMSLAmount();
                    viewHolder.updateOrderPriceBtn(false);
                    startRequestKMSLTimer(100);
                    mPriceKeyboad.dismiss();
                } else {
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                }
            } else if (viewId == R.id.pb_key_xj) {
                mPriceKeyboad.getSj().setGravity(Gravity.CENTER);
                mPriceKeyboad.getSj().setCompoundDrawables(null, null, null, null);
                mPriceKeyboad.getSj().setTextColor(getResources().getColorStateList(R.color.pb_color18));
                Drawable drawableOne = getResources().getDrawable(R.drawable.pb_hq_blue_gdt_short);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                mPriceKeyboad.getXj().setCompoundDrawables(null, null, null, drawableOne);
                mPriceKeyboad.getXj().setTextColor(getResources().getColorStateList(R.color.pb_color1));
                mPriceKeyboad.getXj().setGravity(Gravity.CENTER);
                mPriceKeyboad.setCurrentPriceType(110);
                mPriceKeyboad.upateKeyboardView();
            } else if (viewId == R.id.pb_next_setting) {
                // Like the done key, this clears the init flag before closing the amount keyboard.
                mTradeOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            } else if (viewId == R.id.btn_price_zhengfu) {
                // 输入区域 正负按钮
                if (mTradeOrderMgr.mOptionData == null) {
                    return;
                }

                // The sign toggle works only on a typed price and needs mOptionData. Unlike the
                // other step keys, mTradeOptionData alone is not enough here.
                if (mTradeOrderMgr.mSellWTPriceMode != -1) {
                    return;
                }

                String price = viewHolder.getTradePrice().getText().toString();
                String newPrice = "";
                // Toggles a leading minus on a typed price: "" becomes "-", "1.5" becomes "-1.5",
                // and "-1.5" becomes "1.5". A lone "-" becomes "" because newPrice keeps its empty
                // start value.
                if (TextUtils.isEmpty(price)) {
                    newPrice = "-";
                } else {
                    int prePor = price.indexOf("-");
                    int priceLength = price.length();
                    if (price.startsWith("-")) {// 如果第一个字符是 -
                        if (priceLength > 1) {
                            if (prePor >= 0 && (prePor + 1) < priceLength) {
                                newPrice = price.substring(prePor + 1);
                            } else {
                                newPrice = price;
                            }
                        }
                    } else {
                        newPrice = "-" + price;
                    }
                }
                viewHolder.getTradePrice().setText(newPrice);
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
        }
    };

}
