/*
 * Runs the stop-order open screen. The user picks a contract from the inline search list or from a
 * search screen's result, enters price and amount through custom popup keyboards, fills in
 * stop-loss and stop-gain price differences, and submits. Nearly all order state lives in fields
 * of the shared TradeZSOrderManager: mSellWTPriceMode, mbIsChaoYiUse, mbFok/mbFak, mOptionData and
 * mKMSL. The keyboard listener, the on-screen buttons and the network callbacks all read and write
 * those fields. Submission goes through requestWTClick, then the manager's requestWT. Replies
 * arrive in onDataAllReturn, which queues the returned order numbers that requestYunZSKC then
 * forwards while a progress dialog and a timeout timer run.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.trade.adapter.PbQhContactNameSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeZSOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeZSOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeZSOrderFragment
        extends PbTradeBaseFragment<PbTradeZSOrderViewHolder>
        implements View.OnClickListener
{
    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                        Fields
    //////////////////////////////////////////////////////////////////////////////////////////////
    public static final String TAG = "PbTradeZSOrderFragment";
    private WeakReference<Context> activityWeakReference;

    /**
     * Loading dialog shown by showProgress while an order reply is pending; dissmissProgress
     * cancels it and drops the reference, so the next showProgress builds a fresh one.
     */
    private Dialog mProgress;
    /**
     * Built once in initCodeKeyBoard and reused for the fragment's life; setChaoYiBtn and the
     * digit branch null-check it because they can run before it exists.
     */
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    /**
     * Stays null until the amount field is first tapped; resetKeyBoard skips it while null.
     */
    private PbTradeOrderCountKeyBoard mAmountKeyboad;
    private int mKeyZmMeasureHeight;

    /**
     * Market-price choices for the current contract; null when the price keyboard is built, then
     * refilled by initShiJiaList on every tap of the price field.
     */
    private ArrayList<String> mArrayMarket;

    //生命周期状态
    private boolean mIsViewReady = false;
    //标记是否为第一次
    private boolean mIsFirstOnResumed = false;
    /**
     * One-shot timer that fires a single mKMSL query; startRequestKMSLTimer always cancels the
     * previous one before scheduling, so at most one query is pending.
     */
    private Timer mTimerRequestKMSL = null;
    /**
     * Order-reply timeout; resetWTTimer replaces it and cleanTimer cancels it on destroy.
     */
    public Timer mWTtimer = null;
    /**
     * Incremented by each callback in requestYunZSKC and compared with that batch's size to detect
     * the last reply; reset to zero at the start of every batch.
     */
    int responseBackCount = 0; //委托响应次数

    //交易管理类
    private TradeZSOrderManager mTradeZSOrderMgr;

    /**
     * Confirmation dialog kept between submissions; requestWTClick dismisses and clears it before
     * filling it again, so only one copy is ever on screen.
     */
    private PbAlertDialog mWTConfirmDialog;
    //合约搜索适配器
    private PbQhContactNameSearchAdapter pbQhContactNameSearchAdapter;

    /**
     * 键盘点击事件监听
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener()
    {
        // Single listener shared by the price and amount keyboards; it dispatches on the clicked
        // view's id and edits the price or amount field plus the mode flags in mTradeZSOrderMgr.
        @Override
        public void onClick(View v)
        {
            // Digit keys append only while the field holds a typed limit price (mode -1 and no
            // ChaoYi); in any quote mode the field shows a label, so the digit replaces it.
            // Example: field "35" in mode -1, key 7 gives "357"; field showing a quote label in
            // mode 0, key 7 gives "7".
            if (v.getId() == R.id.btn_price_1 || v.getId() == R.id.btn_price_2
                    || v.getId() == R.id.btn_price_3 || v.getId() == R.id.btn_price_4
                    || v.getId() == R.id.btn_price_5 || v.getId() == R.id.btn_price_6
                    || v.getId() == R.id.btn_price_7 || v.getId() == R.id.btn_price_8
                    || v.getId() == R.id.btn_price_9 || v.getId() == R.id.btn_price_0)
            {
                String string = ((TextView) v).getText().toString();
                //输入数字，已经设置了限价
                if (viewHolder.getTradePrice().getText().length() != 0
                         && mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
                {
                    if (string != null)
                    {
                        String priceText = viewHolder.getTradePrice().getText().toString() + string;
                        viewHolder.getTradePrice().setText(priceText);
                    }
                }
                else
                {
                    viewHolder.getTradePrice().setText(string);
                }
                // Typing a digit always returns to manual limit mode: setChaoYiBtn(-1) disables
                // ChaoYi and clears mbIsChaoYiUse, FOK/FAK are re-enabled and any market-price
                // list selection is cleared.
                setChaoYiBtn(-1);
                mTradeZSOrderMgr.mSellWTPriceMode = -1;
                if (mPriceKeyboad != null)
                {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                    mPriceKeyboad.setSJListAdapterSelectIndex(-1);
                }
                // A typed price is now a real number, so stepping it with +/- makes sense again.
                viewHolder.setPriceAddAndMinusBtnEnable(true);
            }
            else if (v.getId() == R.id.btn_count_1
                    || v.getId() == R.id.btn_count_2
                    || v.getId() == R.id.btn_count_3
                    || v.getId() == R.id.btn_count_4
                    || v.getId() == R.id.btn_count_5
                    || v.getId() == R.id.btn_count_6
                    || v.getId() == R.id.btn_count_7
                    || v.getId() == R.id.btn_count_8
                    || v.getId() == R.id.btn_count_9
                    || v.getId() == R.id.btn_count_0
                    || v.getId() == R.id.btn_count_00)
            {
                // mbInitInputAmount is set when the amount keyboard opens, so the first key after
                // opening replaces the old amount instead of extending it. A value that reads as 0
                // is also replaced, which avoids a leading zero. Example: amount "5" with the
                // keyboard just opened, key 3 gives "3", then key 2 gives "32"; amount "0", key 4
                // gives "4".
                String string = ((TextView) v).getText().toString();
                String content = viewHolder.getTradeAmount().getText().toString();

                if (!mTradeZSOrderMgr.mbInitInputAmount && PbSTD.StringToInt(content) != 0)
                {

                }
                else
                {
                    content = "";
                    mTradeZSOrderMgr.mbInitInputAmount = false;
                }
                content += string;

                viewHolder.getTradeAmount().setText(content);
                viewHolder.setAmountAddAndMinusBtnEnable(true);//数量加减是否可用
            }
            else if (v.getId() == R.id.btn_price_point)//小数点
            {
                // Same append-or-replace rule as the digit keys, but the FOK/FAK and +/- button
                // states are left alone.
                String string = ((TextView) v).getText().toString();
                if (viewHolder.getTradePrice().getText().length() != 0
                        && mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
                {
                    if (string != null)
                    {
                        String priceText = viewHolder.getTradePrice().getText().toString() + string;
                        viewHolder.getTradePrice().setText(priceText);
                    }
                }
                else
                {
                    viewHolder.getTradePrice().setText(string);
                }
                setChaoYiBtn(-1);
                mTradeZSOrderMgr.mSellWTPriceMode = -1;
            }
            else if (v.getId() == R.id.btn_price_del)//删除价格
            {
                // A typed price loses its last character; a quote label cannot be trimmed into a
                // number, so it is cleared completely. Either way the screen falls back to manual
                // mode.
                if (mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
                {
                    if (viewHolder.getTradePrice().getText().length() > 0)
                    {
                        String content = viewHolder.getTradePrice().getText().toString();
                        content = content.substring(0, content.length() - 1);
                        viewHolder.getTradePrice().setText(content);
                    }
                }
                else
                {
                    viewHolder.getTradePrice().setText("");
                }
                setChaoYiBtn(-1);
                mTradeZSOrderMgr.mSellWTPriceMode = -1;
            }
            else if (v.getId() == R.id.btn_count_del)//删除数量
            {
                // Clearing the flag first makes later digits append to what remains instead of
                // replacing it.
                mTradeZSOrderMgr.mbInitInputAmount = false;
                if (viewHolder.getTradeAmount().getText().length() > 0)
                {
                    String content = viewHolder.getTradeAmount().getText().toString();
                    content = content.substring(0, content.length() - 1);
                    viewHolder.getTradeAmount().setText(content);
                }
            }
            else if (v.getId() == R.id.btn_price_wc)
            {
                mPriceKeyboad.dismiss();
            }
            else if (v.getId() == R.id.btn_count_wc)
            {
                // Closing the amount keyboard ends the replace-on-first-key window.
                mTradeZSOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            }
            else if (v.getId() == R.id.btn_count_first
                    || v.getId() == R.id.btn_count_second
                    || v.getId() == R.id.btn_count_third
                    || v.getId() == R.id.btn_count_fourth)
            {
                // Quick-amount keys ask the keyboard for a count derived from the button id and
                // the current mKMSL array, then overwrite the amount field.
                mTradeZSOrderMgr.mbInitInputAmount = false;
                String mStrAmount = String.valueOf(mAmountKeyboad.getKeyboardOrderCount(v.getId(), mTradeZSOrderMgr.mKMSL));
                viewHolder.getTradeAmount().setText(mStrAmount);
            }
            else if (v.getId() == R.id.btn_price_duishoujia)//对手报价
            {
                // The three quote keys select modes 0, 1 and 2 through setChaoYiBtn, which also
                // enables the ChaoYi key for these modes. setPriceEditContent then writes the
                // matching entry of sKjbjTypesSH into the price field.
                setChaoYiBtn(0);
                mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[0], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            }
            else if (v.getId() == R.id.btn_price_zuixinjia)//最新价
            {
                setChaoYiBtn(1);
                mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[1], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            }
            else if (v.getId() == R.id.btn_price_guadanjia)//挂单价
            {
                setChaoYiBtn(2);
                mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[2], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            }
            else if (v.getId() == R.id.btn_price_chaojia)//超价
            {
                // Only acts while the keyboard reports ChaoYi enabled. It sets mbIsChaoYiUse and
                // rewrites the current mode's content, so digits typed afterwards replace rather
                // than append.
                if (mPriceKeyboad.getChaoYiEnable())
                {
                    if (mTradeZSOrderMgr.mbIsChaoYiUse == false)
                    {
                        mTradeZSOrderMgr.mbIsChaoYiUse = true;
                    }

                    String kjbjType = PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode];
                    mTradeZSOrderMgr.setPriceEditContent(kjbjType, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                }
            }
            else if (v.getId() == R.id.pb_key_fok)
            {
                // FOK and FAK are mutually exclusive. Turning one on forces the other off and
                // redraws both indicators, while turning one off leaves the other as it was.
                // Example: FAK on, tap FOK gives FOK on and FAK off; tap FOK again gives both off.
                if (mTradeZSOrderMgr.mbFok)
                {
                    mTradeZSOrderMgr.mbFok = false;
                }
                else
                {
                    mTradeZSOrderMgr.mbFok = true;
                    mTradeZSOrderMgr.mbFak = false;
                    viewHolder.showFAK(mTradeZSOrderMgr.mbFak, mPriceKeyboad);
                }
                viewHolder.showFOK(mTradeZSOrderMgr.mbFok, mPriceKeyboad);
            }
            else if (v.getId() == R.id.pb_key_fak)
            {
                // Mirror of the FOK branch with the roles swapped.
                if (mTradeZSOrderMgr.mbFak)
                {
                    mTradeZSOrderMgr.mbFak = false;
                }
                else
                {
                    mTradeZSOrderMgr.mbFak = true;
                    mTradeZSOrderMgr.mbFok = false;
                    viewHolder.showFOK(mTradeZSOrderMgr.mbFok, mPriceKeyboad);
                }
                viewHolder.showFAK(mTradeZSOrderMgr.mbFak, mPriceKeyboad);
            }
            else if (v.getId() == R.id.pb_price_next_setting)//价格键盘的完成键盘
            {
                mPriceKeyboad.dismiss();
            }
            else if (v.getId() == R.id.pb_next_setting)//数量键盘的完成键盘
            {
                mTradeZSOrderMgr.mbInitInputAmount = false;
                mAmountKeyboad.dismiss();
            }
            else if (v.getId() == R.id.btn_count_jia)//合约数量+
            {
                // The step needs loaded contract data. An empty field is left unchanged here,
                // unlike the on-screen + button, which treats empty as 0.
                mTradeZSOrderMgr.mbInitInputAmount = false;
                if (mTradeZSOrderMgr.mOptionData == null)
                {
                    return;
                }
                String amountText = viewHolder.getTradeAmount().getText().toString();
                if (amountText.length() > 0)
                {
                    int amount;
                    try
                    {
                        amount = Integer.parseInt(amountText);
                    }
                    catch (Exception e)
                    {
                        // Decimal text falls back to Double and is truncated, so "2.5" becomes 2
                        // before mAmountChangeNum is added.
                        amount = (int) Double.parseDouble(amountText);
                    }
                    amount = amount + mTradeZSOrderMgr.mAmountChangeNum;
                    viewHolder.getTradeAmount().setText(String.valueOf(amount));
                }
            }
            else if (v.getId() == R.id.btn_price_jia)//价格+
            {
                // In manual mode the typed text is stepped. In a quote mode the real price behind
                // the label is fetched with the '1' variant of getPriceEditContent, and an empty
                // result means no price is available yet, so the user gets a toast and nothing
                // changes.
                if (mTradeZSOrderMgr.mOptionData == null)
                {
                    return;
                }
                String oldPrice = "";
                if (mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
                {
                    oldPrice = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    oldPrice = viewHolder.getPriceEditContent('1', true);
                    if (oldPrice.isEmpty())
                    {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Adds one mMinPriceStep and formats to mPriceDotLen decimals; the result is a
                // plain number, so the mode drops back to -1.
                String newPrice = PbViewTools.getPriceByStep(oldPrice, mTradeZSOrderMgr.mMinPriceStep, true, mTradeZSOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(newPrice);
                mTradeZSOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
            }
            else if (v.getId() == R.id.btn_price_jian)//价格-
            {
                if (mTradeZSOrderMgr.mOptionData == null)
                {
                    return;
                }
                String oldPrice = "";
                // Same as price + but steps downward and reads the label's price with the '0'
                // variant.
                if (mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
                {
                    oldPrice = viewHolder.getTradePrice().getText().toString();
                }
                else
                {
                    oldPrice = viewHolder.getPriceEditContent('0', false);
                    if (oldPrice.isEmpty())
                    {
                        Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                String newPrice = PbViewTools.getPriceByStep(oldPrice, mTradeZSOrderMgr.mMinPriceStep, false, mTradeZSOrderMgr.mPriceDotLen);
                viewHolder.getTradePrice().setText(newPrice);
                mTradeZSOrderMgr.mSellWTPriceMode = -1;
                setChaoYiBtn(-1);
            }
            else if (v.getId() == R.id.btn_count_jian)//数量-
            {
                mTradeZSOrderMgr.mbInitInputAmount = false;
                if (mTradeZSOrderMgr.mOptionData == null)
                {
                    return;
                }
                String amountText = viewHolder.getTradeAmount().getText().toString();
                if (amountText.length() > 0)
                {
                    int amount;
                    try
                    {
                        amount = Integer.parseInt(amountText);
                    }
                    catch (Exception e)
                    {
                        amount = (int) Double.parseDouble(amountText);
                    }
                    // A negative amount is reset to "0". Otherwise the step is subtracted and the
                    // result clamped at zero. Example: 3 with step 5 gives 0, not -2.
                    if (amount < 0)
                    {
                        viewHolder.getTradeAmount().setText("0");
                    }
                    else
                    {
                        amount = amount - mTradeZSOrderMgr.mAmountChangeNum;
                        if (amount < 0)
                        {
                            amount = 0;
                        }
                        viewHolder.getTradeAmount().setText(String.valueOf(amount));
                    }
                }
            }else  if (v.getId() == R.id.pb_key_sj)
            {
                //市价
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(),false);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(),true);
                // The market branch marks the keyboard with price type 111 and the limit branch
                // uses 110; the redraw must follow so the highlighted choice matches.
                mPriceKeyboad.setCurrentPriceType(111);
                mPriceKeyboad.upateKeyboardView();

                // With exactly one market-price entry there is nothing to pick, so it is applied
                // at once as if list position 0 were clicked and the keyboard closes. With several
                // entries the keyboard stays open for clickListener.
                ArrayList<String> sjKeysList = mPriceKeyboad.getSjDataList();
                //判断是否只有一个市价
                if (sjKeysList != null && sjKeysList.size() == 1){
                    String kjbjContent = mTradeZSOrderMgr.getMCurrentKJBJContent(0);
                    setChaoYiBtn(mTradeZSOrderMgr.mSellWTPriceMode);
                    // An empty entry falls back to the saved default order mode and ChaoYi setting
                    // under "MySettingConfig"; otherwise the entry itself is written and
                    // remembered in mSJPrice for the order.
                    if (kjbjContent.isEmpty())
                    {
                        mTradeZSOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                                "DefaultOrderMode_QH", 0);

                        mTradeZSOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                                "DefaultOrderMode_CHAOYI_QH", false);

                        mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    }
                    else
                    {
                        mTradeZSOrderMgr.setPriceEditContent(kjbjContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        mTradeZSOrderMgr.mSJPrice = kjbjContent;
                    }
                    mPriceKeyboad.dismiss();
                }
                else {
                    setChaoYiBtn(mTradeZSOrderMgr.mSellWTPriceMode);
                }
            }
            else if (v.getId() == R.id.pb_key_xj)
            {
                //限价
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getXj(),true);
                mPriceKeyboad.setXianJiaSelected(mPriceKeyboad.getSj(),false);
                // Switching back to limit only changes the keyboard's display; the price field
                // keeps its current content until a key is pressed.
                mPriceKeyboad.setCurrentPriceType(110);

                mPriceKeyboad.upateKeyboardView();
            }
            else if (v.getId() == R.id.btn_price_zhengfu)//价格正负号
            {
                // Sign toggling only applies to a typed price (mode -1); quote labels are left
                // untouched.
                if (mTradeZSOrderMgr.mOptionData == null)
                {
                    return;
                }
                if (mTradeZSOrderMgr.mSellWTPriceMode != -1)
                {
                    return;
                }
                String content = viewHolder.getTradePrice().getText().toString();
                // Cases: empty gives "-"; "-" alone gives ""; "-12" gives "12"; "12" gives "-12".
                if (TextUtils.isEmpty(content))
                {
                    content = "-";
                }
                else
                {
                    int index = content.indexOf("-");
                    int length = content.length();
                    if (content.startsWith("-"))//负数
                    {
                        if (length > 1)
                        {
                            if (index >= 0 && index + 1 < length)
                            {
                                content = content.substring(index + 1);
                            }
                        }
                        else
                        {
                            content = "";
                        }
                    }
                    else//正数
                    {
                        content = "-" + content;
                    }
                }
                viewHolder.getTradePrice().setText(content);
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                      Lifecycle
    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The manager is built with this fragment's owner and receiver ids, which all equal
        // 802320, plus the worker thread. The base handler is cast to TradeDetailHandler, so it
        // must be of that type.
        super.onCreate(savedInstanceState);
        activityWeakReference = new WeakReference<>(mActivity);
        // getViewHolder passes mTradeZSOrderMgr to the view holder, so the manager has to exist
        // before the holder is created.
        mTradeZSOrderMgr = new TradeZSOrderManager(getOwner(), getReceiver(), getWorkerThread());
        mTradeZSOrderMgr.setHandler((TradeDetailHandler) mBaseHandler);
    }

    @Override
    public View initView()
    {
        // Order matters: the price keyboard is built in initCodeKeyBoard before delayedInit and
        // setInitPriceAndVolume receive it, and the search adapter is built only after
        // initSearchStockList fills the manager's lists it wraps.
        View rootView = super.initView();
        PbLog.d("PbQuickTrade", " init view in PbTradeZSOrderFragment");
        ////////////////////// 合约搜索框 ////////////////////////////
        viewHolder.getContractName().setFocusable(true);
        viewHolder.getContractName().setFocusableInTouchMode(true);
        viewHolder.getContractName().requestFocus();
        viewHolder.addOnOptionChooseTextChangeListener(new OptionTextWatcher(viewHolder.getContractName()));
        // Tapping a row in the inline result list selects that contract by position in
        // mSearchResultList.
        viewHolder.getSearchResultList().setOnItemClickListener((parent, view, position, id) -> processSearchResult(position));
        ////////////////////// 键盘控件 ////////////////////////////
        initCodeKeyBoard();
        viewHolder.delayedInit();

        ////////////////////// 价格和数量加减的按钮 ////////////////////////////
        viewHolder.getAddAmountBtn().setOnClickListener(this);
        viewHolder.getReduceAmountBtn().setOnClickListener(this);
        viewHolder.getAddPriceBtn().setOnClickListener(this);
        viewHolder.getReducePriceBtn().setOnClickListener(this);
        // The +/- buttons start disabled and are enabled by typing a price or amount on the
        // keyboards.
        viewHolder.setPriceAddAndMinusBtnEnable(false);
        viewHolder.setAmountAddAndMinusBtnEnable(false);
        viewHolder.initKMSLAmount();
        viewHolder.updateKMSLView(mTradeZSOrderMgr.mKMSL);
        viewHolder.setInitPriceAndVolume(mPriceKeyboad);

        ////////////////////// 买入卖出 ////////////////////////////
        viewHolder.setBuySellOpenBtn();
        viewHolder.getBuySellBtn().setOnClickListener(this);
        viewHolder.setContractNameOnTouchListener(this, mActivity); // 搜索合约代码
        mTradeZSOrderMgr.initSearchStockList();
        viewHolder.initZJConfigData();
        pbQhContactNameSearchAdapter = new PbQhContactNameSearchAdapter(mActivity, mTradeZSOrderMgr.mSearchResultList, mTradeZSOrderMgr.mSearchStockList, mBaseHandler);
        viewHolder.getSearchResultList().setAdapter(pbQhContactNameSearchAdapter);
        viewHolder.setupContractNameHeight();

        // The stop-loss and stop-gain tip text depends on price, amount and both difference
        // fields, so every one of them gets a watcher.
        setupGainLossTip();

        // Set last so that updateHQView calls made after this point know the views are built.
        mIsViewReady = true;
        mIsFirstOnResumed = false;
        return rootView;
    }

    /**
     * Adds watchers that refresh the stop tips. The two difference fields are also normalised:
     * editing the Editable inside afterTextChanged fires the watcher again, so the fix repeats
     * until stable. Example: "007" becomes "07" and then "7"; ".5" becomes "0.5"; "0.5" is kept.
     */
    private void setupGainLossTip()
    {
        viewHolder.getTradePrice().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                viewHolder.updateStopLossGainTipText();
            }
        });

        viewHolder.getTradeAmount().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                viewHolder.updateStopLossGainTipText();
            }
        });

        viewHolder.getEtStopLossPriceDiff().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only text of two or more characters is normalised, so a lone "0" or "." stays as
                // typed.
                if (s.length() > 1)
                {
                    if (s.charAt(0) == '0' && s.charAt(1)!='.')
                    {
                        s.delete(0, 1);
                    }
                    else if (s.charAt(0) == '.')
                    {
                        s.insert(0,"0");
                    }
                }
                viewHolder.updateStopLossTipText();
            }
        });

        viewHolder.getEtStopGainPriceDiff().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 1)
                {
                    if (s.charAt(0) == '0' && s.charAt(1)!='.')
                    {
                        s.delete(0, 1);
                    }
                    else if (s.charAt(0) == '.')
                    {
                        s.insert(0,"0");
                    }
                }
                viewHolder.updateStopGainTipText();
            }
        });
    }

    /**
     * 处理搜索结果的点击
     */
    private void processSearchResult(int mPosition)
    {
        // A click with no results, for example after the list was emptied, is ignored.
        if (mTradeZSOrderMgr.mSearchResultList.size() <= 0)
        {
            return;
        }
        // OptionTextWatcher filters only while the threshold is below 100, so raising it stops the
        // list from refiltering once a contract has been chosen.
        viewHolder.getContractName().setThreshold(100);
        PbCodeInfo searchResult = mTradeZSOrderMgr.getSearchCodeInfo(mPosition);
        // isContractChanged compares against the global current option, so it must run before
        // setCurrentOption overwrites that option. A different contract resets the
        // transaction-type selection through setTransTypeChecked(201).
        if (isContractChanged(searchResult))
        {
            viewHolder.setTransTypeChecked(201);
        }
        PbGlobalData.getInstance().setCurrentOption(searchResult);
        resetFOKFAKStatus();
        // Marks mTbbz as '1' and calls updateOptionData(false), which loads mOptionData for the
        // new contract.
        onContractSearchDataChange();

        // The manager's saved price mode and surplus mode decide which quote label goes into the
        // price field for the new contract.
        mTradeZSOrderMgr.loadEntrustPriceMode();
        mTradeZSOrderMgr.loadSurplusMode();
        mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

        // Subscribes to quote pushes for the new contract so onHQQuotationPushResult keeps its
        // data current.
        mTradeZSOrderMgr.requestHQPushData(mTradeZSOrderMgr.mOptionCodeInfo, null);

    }

    /**
     * measure(0, 0) passes MeasureSpec.UNSPECIFIED in both directions, so this returns the
     * content's natural height.
     */
    private int getPopupWindowHeight(PopupWindow mOptionWindow)
    {
        View view = mOptionWindow.getContentView();
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Resets the quote controller's calc flag to 0 with no target each time the fragment
        // pauses.
        PbHQController.getInstance().setCalcFlag(0, null);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cleared only when the app itself is still in the foreground; updateAllView reads this
        // flag on the next resume.
        if (PbActivityUtils.isForeground(mActivity.getApplicationContext()))
        {
            mIsFirstOnResumed = false;
        }
    }

    @Override
    public void onResume()
    {
        // A hidden fragment skips the whole refresh. Otherwise the order is: reset keyboard and
        // FOK/FAK, route PbJYDataManager messages to this handler, load trade settings, update
        // data before views, then query mKMSL 100 ms later.
        super.onResume();
        if (isHidden())
            return;

        // Reopening the screen must not leave the amount keyboard in replace-on-first-key mode.
        mTradeZSOrderMgr.mbInitInputAmount = false;
        resetKeyBoard();
        resetFOKFAKStatus();

        PbJYDataManager.getInstance().setHandler(mBaseHandler);
        mTradeZSOrderMgr.getTradeSettings();

        viewHolder.invalidateByCurrentKeysMode();

        initSettingConstants();
        //更新数据
        updateAllData();
        //更新界面
        updateAllView();
        //可开数量轮训请求
        startRequestKMSLTimer(100);

        // 设置标识位
        mIsFirstOnResumed = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result of the search screen: request 1340 with RESULT_OK (-1) hands the
        // "search_result_item" extra to procAutoSetSearchResult. Other request codes go to the
        // base class, but other result codes for 1340 are dropped.
        if (requestCode == 1340)
        {
            if (resultCode == -1)
            {
                PbStockSearchDataItem stockSearchItem = (PbStockSearchDataItem) data.getSerializableExtra("search_result_item");
                procAutoSetSearchResult(stockSearchItem);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy()
    {
        // Pending timer tasks are cancelled and the loading dialog is closed before the base
        // teardown runs.
        dissmissProgress();
        cleanTimer();
        stopRequestKMSLTimer();
        super.onDestroy();
    }

    /**
     * Cancels any pending order-timeout task and drops the timer.
     */
    private void cleanTimer()
    {
        if (null != mWTtimer)
        {
            mWTtimer.cancel();
            mWTtimer = null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                         View
    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected PbTradeZSOrderViewHolder getViewHolder()
    {
        // Hands the shared manager to the holder so both read and write the same order state.
        return new PbTradeZSOrderViewHolder((PbBaseActivity) getActivity(), mTradeZSOrderMgr);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                       Callbacks
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected int getPagerId()
    {
        // Pager, owner and receiver all use 802320; the manager takes owner and receiver in
        // onCreate.
        return 802320;
    }

    @Override
    protected int getOwner()
    {
        return 802320;
    }

    @Override
    protected int getReceiver()
    {
        return 802320;
    }

    public void onBackPressed()
    {
    }

    /**
     * Handles the on-screen +/- buttons and the order button. It differs from the keyboard
     * listener in two ways: price steps also call refreshKMSLAmount, and amount steps treat an
     * empty field as "0". Example: empty amount with step 1, pressing + gives "1".
     */
    @Override
    public void onClick(View view)
    {
        //价格减少
        if (view == viewHolder.getReducePriceBtn())//价格-
        {
            if (mTradeZSOrderMgr.mOptionData == null)
            {
                return;
            }
            // Manual mode steps the typed text; a quote mode first resolves the label with the '0'
            // variant and gives up with a toast if that is empty.
            String oldPrice = "";
            if (mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
            {
                oldPrice = viewHolder.getTradePrice().getText().toString();
            }
            else
            {
                oldPrice = viewHolder.getPriceEditContent('0', false);
                if (oldPrice.isEmpty())
                {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String newPrice = PbViewTools.getPriceByStep(oldPrice, mTradeZSOrderMgr.mMinPriceStep, false, mTradeZSOrderMgr.mPriceDotLen);
            viewHolder.getTradePrice().setText(newPrice);
            mTradeZSOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            // A new price can change the openable amounts, so a throttled re-query follows.
            refreshKMSLAmount();

        }
        //价格增加
        else if (view == viewHolder.getAddPriceBtn())//价格+
        {
            if (mTradeZSOrderMgr.mOptionData == null)
            {
                return;
            }
            String oldPrice = "";
            if (mTradeZSOrderMgr.mSellWTPriceMode == -1 && !mTradeZSOrderMgr.mbIsChaoYiUse)
            {
                oldPrice = viewHolder.getTradePrice().getText().toString();
            }
            else
            {
                oldPrice = viewHolder.getPriceEditContent('1', true);
                if (oldPrice.isEmpty())
                {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String newPrice = PbViewTools.getPriceByStep(oldPrice, mTradeZSOrderMgr.mMinPriceStep, true, mTradeZSOrderMgr.mPriceDotLen);
            viewHolder.getTradePrice().setText(newPrice);
            mTradeZSOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            refreshKMSLAmount();
        }
        //数量减少
        else if (view == viewHolder.getReduceAmountBtn())//数量-
        {
            if (mTradeZSOrderMgr.mOptionData == null)
            {
                return;
            }
            String amountText = viewHolder.getTradeAmount().getText().toString();
            // Treating empty as "0" means minus on an empty field writes "0".
            if (amountText == null || amountText.isEmpty()) {
                amountText = "0";
            }
            if (amountText.length() > 0) {
                int amount;
                try {
                    amount = Integer.parseInt(amountText);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountText);
                }
                // A negative amount is reset to "0"; otherwise the step is subtracted and the
                // result clamped at zero, so 3 minus step 5 gives 0.
                if (amount < 0) {
                    viewHolder.getTradeAmount().setText("0");
                } else {
                    amount = amount - mTradeZSOrderMgr.mAmountChangeNum;
                    if (amount < 0) {
                        amount = 0;
                    }
                    viewHolder.getTradeAmount().setText(String.valueOf(amount));
                }
            }
        }
        //数量增加
        else if (view == viewHolder.getAddAmountBtn())//合约数量+
        {
            if (mTradeZSOrderMgr.mOptionData == null)
            {
                return;
            }
            String amountText = viewHolder.getTradeAmount().getText().toString();
            if (amountText == null || amountText.isEmpty()) {
                amountText = "0";
            }
            if (amountText.length() > 0) {
                int amount;
                try {
                    amount = Integer.parseInt(amountText);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountText);
                }
                // Decimal text is truncated through Double before adding, so "2.5" plus step 1
                // gives "3".
                amount = amount + mTradeZSOrderMgr.mAmountChangeNum;
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        }
        //开仓
        else if (view == viewHolder.getBuySellBtn())
        {
            if (mTradeZSOrderMgr.mOptionData == null) {
                return;
            }
            // m2Key3CheckModule picks the side: 0 sends type 100, which requestWTClick maps to
            // buy-open, and any other value sends 101, which it maps to sell-open.
            if (mTradeZSOrderMgr.m2Key3CheckModule==0) requestWTClick(100);
            else requestWTClick(101);
        }
    }

    /**
     * Used only for log records; it is empty until contract data is loaded.
     */
    private String getContractName() {
        if (mTradeZSOrderMgr.mOptionData != null) {
            return mTradeZSOrderMgr.mOptionData.ContractName;
        }
        return "";
    }

    /**
     * Safe to call with no timer; it always leaves the field null.
     */
    public void stopRequestKMSLTimer() {
        if (mTimerRequestKMSL != null) {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    /**
     * Replaces any pending query, then schedules one only when the connect state equals 1709 and a
     * price, contract data and a contract id are all present.
     */
    public void startRequestKMSLTimer(long delay)
    {
        stopRequestKMSLTimer();
        final PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (mTradeData.mCurrentConnectState != 1709) {
            return;
        }

        // 价格、合约数据以及合约ID不为空时，才启动定时器
        if (viewHolder.hasTradePrice() && mTradeZSOrderMgr.mOptionData != null && mTradeZSOrderMgr.hasContractId()) {
            mTimerRequestKMSL = new Timer();
            mTimerRequestKMSL.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. When sjType is not '1' and both prices still
                    // read "0" or "--", it polls every 500 ms, up to 10 times (about 5 s), for
                    // quotes to arrive. Example: quotes arrive after 1.2 s, so the loop sleeps 3
                    // times and the query goes out with index 3.
                    char sjType = mTradeZSOrderMgr.getSJType();
                    String sj = viewHolder.getPriceEditContent('0');
                    String xj = viewHolder.getPriceEditContent('1');
                    //如果是未选择买入或者卖出的委托类型 获取价格为--
                    //1、买入和卖出价格都为0
                    //2、买入和卖出价格都为--
                    int index = 0;
                    while (sjType != '1'
                            && (sj.equalsIgnoreCase("0") || sj.equalsIgnoreCase("--"))
                            && (xj.equalsIgnoreCase("0") || xj.equalsIgnoreCase("--")) && index < 10) {
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        sj = viewHolder.getPriceEditContent('0');
                        xj = viewHolder.getPriceEditContent('1');
                        index++;
                    }

                    // Ten empty polls abandon the query. mOptionData is checked again because it
                    // can be cleared while the loop sleeps, for example by OptionTextWatcher.
                    if(index < 10 && null != mTradeZSOrderMgr.mOptionData)
                        mTradeZSOrderMgr.requestKMSL(sj, xj, mTradeZSOrderMgr.mOptionData, sjType);
                }
            }, delay);
        }
    }

    /**
     * Suffix for the confirmation dialog's trade-type line, taken from the manager's current
     * mTbbz.
     */
    private String appendAutoTaobString()
    {
        return appendTaobaoString(mTradeZSOrderMgr.mTbbz);
    }

    /**
     * '2' and '3' get bracketed tags; empty, '1' (set by both search paths) or anything else gives
     * no suffix.
     */
    private String appendTaobaoString(String tbbz) {
        if (TextUtils.isEmpty(tbbz))
            return "";

        if (tbbz.equals(String.valueOf('2')))
            return " [套利]";
        if (tbbz.equals(String.valueOf('3')))
            return " [保值]";

        return "";
    }

    /**
     * Validates in a fixed order, and each failure shows an alert and stops: at least one positive
     * difference, every filled difference on the minimum step, a non-empty price, an amount above
     * 0, and for quote modes 0–2 a resolvable price. It then sets the side, resolves the price and
     * either sends at once or opens the confirmation dialog.
     */
    private void requestWTClick(int buySellType)
    {
        if (mTradeZSOrderMgr.mOptionData == null) {
            return;
        }

        String strSLJC = viewHolder.getEtStopLossPriceDiff().getText().toString();
        String strZYJC = viewHolder.getEtStopGainPriceDiff().getText().toString();
        boolean bValidSLGain = false;
        float slPrice = 0;
        float gainPrice = 0;
        // StringToValue gives a float; a value of 0 or below does not count. Example: stop-loss ""
        // and stop-gain "5" pass; "0" and "" fail.
        if(!TextUtils.isEmpty(strSLJC))
        {
            slPrice = PbSTD.StringToValue(strSLJC);
            if(slPrice > 0)
                bValidSLGain = true;
        }
        if(!TextUtils.isEmpty(strZYJC))
        {
            gainPrice = PbSTD.StringToValue(strZYJC);
            if(gainPrice > 0)
                bValidSLGain = true;
        }

        if(!bValidSLGain)
        {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入有效的止损或止盈价差")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

            return;
        }
        // Every filled difference field is checked against mStrMinStep, including one holding a
        // non-positive value such as "0" when the other field is positive.
        boolean bValidMinStepSLGain = true;
        if(!TextUtils.isEmpty(strSLJC))
        {
            bValidMinStepSLGain = PbTradeDetailUtils.isPriceMatchMinPriceStep(strSLJC, mTradeZSOrderMgr.mStrMinStep);
        }

        if(!TextUtils.isEmpty(strZYJC))
        {
            bValidMinStepSLGain = bValidMinStepSLGain && PbTradeDetailUtils.isPriceMatchMinPriceStep(strZYJC, mTradeZSOrderMgr.mStrMinStep);
        }

        if(!bValidMinStepSLGain)
        {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("输入的止损或止盈价差不符合最小变动价位，请重新输入。")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

            return;
        }
        // The online time is reset only after both difference checks pass, before the price and
        // amount checks.
        PbJYDataManager.getInstance().resetOnlineTime();  //点击下单更新在线时间

        String price = viewHolder.getTradePrice().getText().toString();
        if (price.isEmpty()) {

            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入委托价格")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }
        String vol = viewHolder.getTradeAmount().getText().toString();
        // An empty amount or one that reads as 0 or below is rejected.
        if (TextUtils.isEmpty(vol) || PbSTD.StringToInt(vol) <= 0)
        {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("请输入有效委托数量")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        PbLogWriter.getInstance().addLog(PbTradeViewLog.createZSKCButtonLog(getContractName(), buySellType == 100, price, vol));

        String title = "";
        String tv = "";
        // 100 gives side '0' and 101 gives side '1', both with open flag '0'; onClick passes only
        // these two values.
        if (buySellType == 100)
        {
            mTradeZSOrderMgr.mMMLB = '0';
            mTradeZSOrderMgr.mKPBZ = '0';
            title = "确认买入开仓";
            tv = "买入开仓";
        }
        else if (buySellType == 101)
        {
            mTradeZSOrderMgr.mMMLB = '1';
            mTradeZSOrderMgr.mKPBZ = '0';
            title = "确认卖出开仓";
            tv = "卖出开仓";
        }

        // Reads the real price behind the field for the chosen side, so a quote label turns into a
        // number or "--".
        String price2 = viewHolder.getPriceEditContent(mTradeZSOrderMgr.mMMLB);

        // Only quote modes 0–2 are checked. An empty value, one containing "--" or one equal to
        // the string of -999999999 means no quote is available, and the util picks the message
        // from mode and side.
        if ((mTradeZSOrderMgr.mSellWTPriceMode == 0 || mTradeZSOrderMgr.mSellWTPriceMode == 2 || mTradeZSOrderMgr.mSellWTPriceMode == 1)
                && (TextUtils.isEmpty(price2) || price2.contains("--") || price2.equalsIgnoreCase(PbSTD.IntToString(-999999999))))
        {
            String errorMsg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeZSOrderMgr.mSellWTPriceMode, mTradeZSOrderMgr.mMMLB);
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg(errorMsg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            return;
        }

        // If the field reads back as "市价" and a market-price type was chosen earlier, the stored
        // mSJPrice replaces it for both the order and the dialog.
        mTradeZSOrderMgr.mWTPrice = price2;
        if(mTradeZSOrderMgr.mSJPrice != null && !mTradeZSOrderMgr.mSJPrice.isEmpty() &&
        mTradeZSOrderMgr.mWTPrice.equalsIgnoreCase("市价"))
        {
            mTradeZSOrderMgr.mWTPrice = mTradeZSOrderMgr.mSJPrice;
            price2 = mTradeZSOrderMgr.mWTPrice;
        }

        //发送委托
        if (mTradeZSOrderMgr.mbFok) {
            // The FOK/FAK wording is added only to the display copy price2; mWTPrice keeps the
            // undecorated value.
            price2 = String.format("限价%s FOK", price2);
        } else if (mTradeZSOrderMgr.mbFak) {
            price2 = String.format("限价%s FAK", price2);
        }

        // The preference defaults to true. When it is off the order goes out at once with no
        // dialog and no popup log record.
        boolean isXDCDQR = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_XDCDFS_Set_QH", true);

        if(!isXDCDQR)
        {
            mTradeZSOrderMgr.requestWT(true, vol, this);
        }
        else {
            if(null != mWTConfirmDialog)
            {
                mWTConfirmDialog.dismiss();

            }
            else
                mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();

            // clear wipes the previous order's content so stale difference lines cannot carry
            // over.
            mWTConfirmDialog.clear();

            // The stop-loss line appears only for a positive value and gets "(浮动)" when the stop
            // loss is not absolute. The suffixed string is also what the popup log records below.
            if(!TextUtils.isEmpty(strSLJC))
            {
                if(slPrice > 0)
                {
                    if(!viewHolder.isAbsoluteStopLoss())
                        strSLJC += "(浮动)";
                    mWTConfirmDialog.setZSJC(strSLJC);
                }
                else
                    mWTConfirmDialog.setZSJC(null);
            }
            else
                mWTConfirmDialog.setZSJC(null);

            if(!TextUtils.isEmpty(strZYJC))
            {
                if(gainPrice > 0)
                    mWTConfirmDialog.setZYJC(strZYJC);
                else
                    mWTConfirmDialog.setZYJC(null);
            }
            else
                mWTConfirmDialog.setZYJC(null);

            // The dialog shows contract name, exchange contract id, decorated price and amount,
            // with the side label plus any mTbbz suffix. Only the positive button sends, and both
            // buttons log the user's choice.
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeZSOrderMgr.mOptionData.ContractName, mTradeZSOrderMgr.mOptionData.ExchContractID,
                            price2, vol, null)
                    .setOptionJYLX(tv+appendAutoTaobString())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                            mTradeZSOrderMgr.requestWT(true, vol, PbTradeZSOrderFragment.this);

                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                }
            })
                    .show();
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createZSKCPopWindowLog(getContractName(), price2,strSLJC,strZYJC,mTradeZSOrderMgr.mMMLB,mTradeZSOrderMgr.mKPBZ,vol));
        }
    }

    /**
     * Drains the two parallel queues from the front, pairing the n-th order number with the n-th
     * amount, so both lists must grow together, as onDataAllReturn does. mListsize fixes the batch
     * size before draining; when the callback count reaches it, the progress closes 100 ms later
     * and the dialog shows the success flag and reason of the callback that finished the batch.
     */
    public void requestYunZSKC()
    {
        responseBackCount = 0;
        int mListsize = mTradeZSOrderMgr.mOpenZSTradeWTBHArray.size();
        while(mTradeZSOrderMgr.mOpenZSTradeWTBHArray.size() > 0)
        {
            String wtbh = mTradeZSOrderMgr.mOpenZSTradeWTBHArray.get(0);
            mTradeZSOrderMgr.mOpenZSTradeWTBHArray.remove(0);
            String wtsl = mTradeZSOrderMgr.mOpenZSTradeWTSLArray.get(0);
            mTradeZSOrderMgr.mOpenZSTradeWTSLArray.remove(0);
            mTradeZSOrderMgr.requestYunZSKC(wtbh, wtsl, viewHolder, new TJDRequestCallback() {
                @Override
                public void onRequestBack(boolean success, String reason)
                {
                    responseBackCount++;
                    if (responseBackCount==mListsize)
                    {
                        mBaseHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dissmissProgress();
                                if (success) {
                                    showZSConfirmDlg("止损单发送成功");
                                }
                                else
                                {
                                    showZSConfirmDlg(reason);
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    /**
     * Clears the manager's FOK/FAK flags, then redraws both indicators so the keyboard matches.
     */
    private void resetFOKFAKStatus() {
        mTradeZSOrderMgr.resetFOKFAKStatus();
        invalidateFAKFOK();
    }

    /**
     * Builds a PbCodeInfo from the search item's code, market, group offset and name, then selects
     * it the same way as processSearchResult. It uses the saved default order mode and ChaoYi
     * preference instead of the manager's loaders. A null item is ignored.
     */
    public void procAutoSetSearchResult(PbStockSearchDataItem stockSearchItem)
    {
        if(null != stockSearchItem)
        {
            PbCodeInfo searchResultItem = new PbCodeInfo();
            searchResultItem.ContractID = stockSearchItem.code;
            searchResultItem.MarketID = stockSearchItem.market;
            searchResultItem.GroupOffset = stockSearchItem.groupOffset;
            searchResultItem.ContractName = stockSearchItem.name;

            // Must run before setCurrentOption, since the comparison is against the option being
            // replaced.
            if(isContractChanged(searchResultItem))
            {
                viewHolder.setTransTypeChecked(201);
            }
            PbGlobalData.getInstance().setCurrentOption(searchResultItem);
            resetFOKFAKStatus();
            onQuickSearchDataChange();
            // Raising the threshold to 100 stops OptionTextWatcher from filtering again after the
            // selection.
            viewHolder.getContractName().setThreshold(100);
            mTradeZSOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultOrderMode_QH", 0);
            mTradeZSOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "DefaultOrderMode_CHAOYI_QH", false);
            mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

            //请求行情推送
            mTradeZSOrderMgr.requestHQPushData(mTradeZSOrderMgr.mOptionCodeInfo, null);
        }
    }

    /**
     * Redraws both toggle indicators from the manager's current flags.
     */
    public void invalidateFAKFOK()
    {
        viewHolder.showFAK(mTradeZSOrderMgr.mbFak, mPriceKeyboad);
        viewHolder.showFOK(mTradeZSOrderMgr.mbFok, mPriceKeyboad);
    }

    /**
     * True only while the inline result container exists and is visible.
     */
    public boolean isSearchLayoutShowing()
    {
        return viewHolder.getContractNameContainerActual() != null && viewHolder.getContractNameContainerActual().getVisibility() == View.VISIBLE;
    }

    /**
     * Both search paths mark mTbbz as '1', which gives no suffix in the confirmation dialog,
     * before loading the contract.
     */
    private void onContractSearchDataChange()
    {
        mTradeZSOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "contract search data change  set contract tbbz:" + mTradeZSOrderMgr.mTbbz);
        updateOptionData(false);
    }

    private void onQuickSearchDataChange()
    {
        mTradeZSOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "quick search data change  set contract tbbz:" + mTradeZSOrderMgr.mTbbz);
        updateOptionData(false);
    }

    private boolean isTaoBaoOpen()
    {
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "ISQHTaoBaoConfirm", false);
    }

    /**
     * Takes the global current option when there is one. A contract whose stock attribute is not
     * STOCK_NORMAL is dropped and nothing else runs, so mOptionData keeps its old value. With
     * bUpdateViewOnly true, only that check runs.
     */
    public void updateOptionData(boolean bUpdateViewOnly)
    {
        if (PbGlobalData.getInstance().getCurrentOption() != null)
            mTradeZSOrderMgr.mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        if (mTradeZSOrderMgr.mOptionCodeInfo != null
                && PbHQDefine.STOCK_ATTR.STOCK_NORMAL != PbDataTools.getStockAttr("", mTradeZSOrderMgr.mOptionCodeInfo.ContractID)) {
            mTradeZSOrderMgr.mOptionCodeInfo = null;
            return;
        }
        if(!bUpdateViewOnly)
        {
            mTradeZSOrderMgr.getSellEntrustPriceMode();
            mTradeZSOrderMgr.getIsSurplus();
            mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        }
        if(mTradeZSOrderMgr.mOptionCodeInfo != null && !bUpdateViewOnly)
        {
            PbStockRecord stockRecord = new PbStockRecord();
            // Cached quote data is used directly and a push subscription is started; without a
            // cache, setStockData takes over for the contract.
            if (mTradeZSOrderMgr.getQHStockHQData(stockRecord, mTradeZSOrderMgr.mOptionCodeInfo, false)) {
                mTradeZSOrderMgr.mOptionData = stockRecord;
                mTradeZSOrderMgr.requestHQPushData(mTradeZSOrderMgr.mOptionCodeInfo, null);
            }
            else
            {
                mTradeZSOrderMgr.setStockData(mTradeZSOrderMgr.mOptionCodeInfo);
            }

            mTradeZSOrderMgr.refreshDWBZJ();
            // The throttle flag is cleared first so refreshKMSLAmount is not swallowed by a
            // refresh still pending from the previous contract.
            recoverKMSLRequest();
            refreshKMSLAmount();

            PbGlobalData.getInstance().saveRecentBrowerContract(mTradeZSOrderMgr.mOptionData);
        }
    }


    /**
     * Sets up both popup keyboards. Each field keeps its caret at the end, swallows touches while
     * no contract is loaded, and on ACTION_UP blocks the system keyboard and shows the custom one
     * anchored to the bottom of rl_zskc_parent.
     */
    private void initCodeKeyBoard()
    {
        //点击后显示的键盘
        final EditText mTradPriceEdit = viewHolder.getTradePrice();
        viewHolder.getTradePrice().addTextChangedListener(new TradeTextWatcher(viewHolder.getTradePrice(), null));

        if (mPriceKeyboad == null)
        {
            mPriceKeyboad = new PbTradeOrderCodePriceKeyBoard(mActivity, true,
                    itemsOnClick, viewHolder.getTradePrice(), true, mArrayMarket);
        }
        // Closing the price keyboard triggers a fresh, unthrottled mKMSL query, since the price
        // may have changed.
        mPriceKeyboad.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                recoverKMSLRequest();
                refreshKMSLAmount();
            }
        });
        mPriceKeyboad.setSJListViewItemClick(clickListener);
        //点击后获取焦点弹出键盘
        viewHolder.getTradePrice().setOnTouchListener((v, event) ->
        {
            // Returning true consumes the touch, so without contract data the field cannot be
            // edited at all.
            if (mTradeZSOrderMgr.mOptionData == null) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // TYPE_NULL plus hideSoftInputMethod keeps the system keyboard from appearing over
                // the custom one.
                mTradPriceEdit.setInputType(InputType.TYPE_NULL);
                mTradPriceEdit.setHorizontallyScrolling(false);
                mTradPriceEdit.setMaxLines(5);
                PbTradeDetailUtils.hideSoftInputMethod(mTradPriceEdit, mActivity);

                mPriceKeyboad.ResetKeyboard(mTradPriceEdit);
                // Rebuilds the market-price list for the contract's market on every tap, since the
                // contract may have changed since the last tap.
                initShiJiaList(mTradeZSOrderMgr.mOptionData.MarketID,
                        mTradeZSOrderMgr.getTradeMarketCode());
                mPriceKeyboad.upateKeyboardView();
                // FOK/FAK are offered only for modes -1 through 4.
                if (mTradeZSOrderMgr.mSellWTPriceMode == -1 || mTradeZSOrderMgr.mSellWTPriceMode == 0
                        || mTradeZSOrderMgr.mSellWTPriceMode == 1 || mTradeZSOrderMgr.mSellWTPriceMode == 2
                        || mTradeZSOrderMgr.mSellWTPriceMode == 3 || mTradeZSOrderMgr.mSellWTPriceMode == 4)
                {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                }
                else
                {
                    mPriceKeyboad.setFOKFAKEnabled(false);
                }
                // setChaoYiBtn clears mbIsChaoYiUse, so the flag is saved and restored around it.
                // The ChaoYi key stays enabled only while ChaoYi is not already applied.
                if(mTradeZSOrderMgr.mSellWTPriceMode>=0&&mTradeZSOrderMgr.mSellWTPriceMode<=2){
                    boolean bChaoYi=mTradeZSOrderMgr.mbIsChaoYiUse;
                    setChaoYiBtn(mTradeZSOrderMgr.mSellWTPriceMode);
                    mTradeZSOrderMgr.mbIsChaoYiUse = bChaoYi;
                    if(mTradeZSOrderMgr.mbIsChaoYiUse) {
                        if (mPriceKeyboad != null) mPriceKeyboad.setChaoYiEnable(false);
                    } else {
                        if (mPriceKeyboad != null)  mPriceKeyboad.setChaoYiEnable(true);
                    }
                }

                mPriceKeyboad.setOutsideTouchable(true);
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.showAtLocation((View) viewHolder.findViewById(R.id.rl_zskc_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // Returning false lets the EditText handle the touch as well.
            return false;
        });

        // The amount keyboard is created on first tap and reset on later taps. mbInitInputAmount
        // is set so the first key replaces the old amount.
        final EditText mTradeAmountEdit = viewHolder.getTradeAmount();
        mTradeAmountEdit.addTextChangedListener(new TradeTextWatcher(mTradeAmountEdit, null));
        mTradeAmountEdit.setOnTouchListener((v, event) -> {
            if (mTradeZSOrderMgr.mOptionData == null) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mTradeAmountEdit.setInputType(InputType.TYPE_NULL);
                PbTradeDetailUtils.hideSoftInputMethod(mTradeAmountEdit, mActivity);
                if (null == mAmountKeyboad) {
                    mAmountKeyboad = new PbTradeOrderCountKeyBoard("8", mActivity,
                            itemsOnClick, mTradeAmountEdit);
                } else {
                    mAmountKeyboad.ResetKeyboard(mTradeAmountEdit,
                            viewHolder.getCountKeyboardAssetsModeEnable());
                }
                mAmountKeyboad.setOutsideTouchable(true);
                mAmountKeyboad.setFocusable(false);
                mAmountKeyboad.showAtLocation((View) viewHolder.findViewById(R.id.rl_zskc_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mTradeZSOrderMgr.mbInitInputAmount = true;
            }
            return false;
        });
    }

    /**
     * Brings the amount keyboard in line with the holder's current assets-mode setting on resume.
     */
    private void resetKeyBoard() {
        if (mAmountKeyboad != null)
            mAmountKeyboad.ResetKeyboard(viewHolder.getTradeAmount(),
                    viewHolder.getCountKeyboardAssetsModeEnable());
    }


    /**
     * Throttles queries: the first call resets the shown amounts and schedules a query at 100 ms,
     * and later calls do nothing until recoverKMSLRequest clears the flag. That happens after 5000
     * ms, on price-keyboard dismiss or in updateOptionData. Example: three price steps within 5 s
     * send one query.
     */
    private void refreshKMSLAmount()
    {
        if(bNeedDelayReqCanOpenNum)
            return;
        bNeedDelayReqCanOpenNum = true;
        viewHolder.initKMSLAmount();

        startRequestKMSLTimer(100);

        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recoverKMSLRequest();
            }
        }, 5000);
    }

    /**
     * Set while a throttled refresh is in flight; only recoverKMSLRequest clears it.
     */
    private boolean bNeedDelayReqCanOpenNum = false;
    private void recoverKMSLRequest()
    {
        bNeedDelayReqCanOpenNum = false;
    }

    /**
     * Sets the price mode and enables the ChaoYi key only for modes 0, 1 and 2; -1 or 3 and above
     * disable it. Every call clears mbIsChaoYiUse.
     */
    private void setChaoYiBtn(int mSellWTPriceMode)
    {

        mTradeZSOrderMgr.mSellWTPriceMode = mSellWTPriceMode;
        if (mTradeZSOrderMgr.mSellWTPriceMode > -1 && mTradeZSOrderMgr.mSellWTPriceMode < 3)
        {
            if (mPriceKeyboad != null)
            {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        }
        else
        {
            if (mPriceKeyboad != null)
            {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }
        mTradeZSOrderMgr.mbIsChaoYiUse = false;
    }


    /**
     * Acts only on a showing dialog; one that exists but is hidden keeps its reference.
     */
    protected void dissmissProgress()
    {
        if ((mProgress != null) && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * One-shot timeout of getWtTimeout() seconds, times 1000 for milliseconds. It fires on the
     * Timer thread and posts to the handler with a 500 ms delay. If the activity is still alive,
     * the progress closes, and without a reply (mIsWTBack false) a net message -1 for this owner
     * and receiver is dispatched. Batch replies in onDataAllReturn call this again, restarting the
     * countdown.
     */
    public void resetWTTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        mWTtimer = null;

        PbLog.d(TAG, "reset wt timer");

        mWTtimer = new Timer();

        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (mBaseHandler != null) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()
                                    || getActivity().isDestroyed()) {
                                return;
                            }
                            dissmissProgress();
                            if (!mTradeZSOrderMgr.mIsWTBack) {
                                ((PbHandler) mBaseHandler).dispatchNetMsg(-1, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);

                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);

    }

    /**
     * mIsWTBack is cleared before the dialog appears so the timeout waits for a reply to this
     * order. The dialog is non-cancelable and built on the top activity of PbActivityStack.
     */
    public void showProgress()
    {
        dissmissProgress();

        mTradeZSOrderMgr.mIsWTBack = false;

        if (null == mProgress)
        {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }

        mProgress.show();

        resetWTTimer();
    }

    /**
     * Reloads contract data through the manager; onResume calls this before updateAllView.
     */
    private void updateAllData()
    {
        mTradeZSOrderMgr.updateOptionDataForResume(viewHolder);
        bStartFastSearch = false;
    }


    /**
     * Refreshes funds and openable amounts. updateHQView gets true while the confirmation dialog
     * is open or after the first resume, and false otherwise.
     */
    public void updateAllView()
    {
        mTradeZSOrderMgr.updateZJData();
        viewHolder.updateZJView(false);
        if((mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) ||
                mIsFirstOnResumed)
        {
            viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
        }
        else
        {
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        }
        viewHolder.updateKMSLView(mTradeZSOrderMgr.mKMSL);
    }



    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                    回调处理
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDataTimeOut(JSONObject jOriginal, int owner, int receiver, int action, int serial, int reqCode, int errNo)
    {
        // Uses the server text under key "2" when present, otherwise a default timeout message.
        String msg = null;

        if (jOriginal != null)
        {
            msg = jOriginal.getAsString("2");

        }
        if (msg == null) {
            msg = "发送数据超时";
        }
        new PbAlertDialog(mActivity).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    /**
     * Returns true for every message.
     */
    @Override
    public boolean onPreProcessMsg(JSONObject jOriginal, int owner, int receiver, int action, int serial, int reqCode, int errNo)
    {
        return true;
    }

    /**
     * A null bundle is ignored. Owner 90000 with status 20 re-subscribes quotes for the current
     * contract; any other owner shows the text under params key "2", and a null params is ignored.
     */
    @Override
    public void onModuleCurrentStatus(Bundle content, JSONObject params, int owner, int receiver, int action, int reqCode, int what, int status) {
        if (content == null) {
            return;
        }

        int ret = content.getInt("status", 0);

        if (owner == 90000) {
            if (ret == 20) {
                mTradeZSOrderMgr.requestHQPushData(mTradeZSOrderMgr.mOptionCodeInfo, null);
            }
        } else {
            if (params == null) {
                return;
            }

            String errMsg = params.getAsString("2");

            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg(errMsg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    /**
     * 100003 arrives after a search. A single result whose name, extcode, code, quanPin or jianpin
     * equals the typed text, ignoring case, is selected without a tap. 100010 carries the chosen
     * market-price type under "sjlx".
     */
    @Override
    public void onOtherMsgReceived(Message message, JSONObject jData, int owner, int receiver, int action, int serial, int what, int status) {
        switch (message.what) {
            case 100003:
                if(mTradeZSOrderMgr.mSearchResultList.size() == 1)
                {
                    PbStockSearchDataItem stockSearchDataItem = mTradeZSOrderMgr.mSearchResultList.get(0);
                    String strCurrOption = viewHolder.getContractName().getText().toString();
                    if(stockSearchDataItem != null && (strCurrOption.equalsIgnoreCase(stockSearchDataItem.name)
                            || strCurrOption.equalsIgnoreCase(stockSearchDataItem.extcode)
                            || strCurrOption.equalsIgnoreCase(stockSearchDataItem.code)
                            || strCurrOption.equalsIgnoreCase(stockSearchDataItem.quanPin)
                            || strCurrOption.equalsIgnoreCase(stockSearchDataItem.jianpin)))
                    {
                        procAutoSetSearchResult(stockSearchDataItem);
                    }
                }
                break;
            case 100010:
                {
                    setChaoYiBtn(-1);
                    String mSJLX = message.getData().getString("sjlx");
                    // An empty type falls back to the saved default mode and ChaoYi setting;
                    // otherwise the type is written and kept in mSJPrice so requestWTClick can
                    // substitute it.
                    if(mSJLX.isEmpty())
                    {//无法获取市价时，使用默认委托方式
                        mTradeZSOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                                "DefaultOrderMode_QH", 0);
                        mTradeZSOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                                "DefaultOrderMode_CHAOYI_QH", false);
                        // set price text
                        mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    }
                    else
                    {
                        mTradeZSOrderMgr.setPriceEditContent(mSJLX, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                        mTradeZSOrderMgr.mSJPrice = mSJLX;
                    }
                    // The price changed, so the openable amounts are re-queried, subject to the
                    // throttle.
                    refreshKMSLAmount();
                }
                break;
        }
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codelist, int reqID) {
        runOnUiThread(() -> {

        });
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codelist, int reqID) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codelist, int reqID) {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codelist, int reqID)
    {

    }

    //行情推送回调
    @Override
    public void onHQDataPush(int packetType, int nCount, int callInterval, int nFlag, JSONObject jData)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A push with callInterval 17 clears the displayed prices on the UI thread.
                if(callInterval == 17)
                {
                    viewHolder.clearPrices();
                }
            }
        });
    }

    /**
     * Any non-null push re-reads the cached record for the current contract, whatever data lists.
     * mOptionData is replaced only when that lookup succeeds.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> data, int reqID, int subCount, int totalCount, JSONObject jData)
    {
        //刷新行情数据
        if (data == null)
            return;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                PbStockRecord mRecord = new PbStockRecord();

                if(mTradeZSOrderMgr.mOptionCodeInfo != null &&
                        mTradeZSOrderMgr.getQHStockHQData(mRecord, mTradeZSOrderMgr.mOptionCodeInfo, false))
                {
                    mTradeZSOrderMgr.mOptionData = mRecord;
                    viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
                }
            }
        });
    }

    @Override
    public void onHQDataAllReturn(int marketId, int groupId, int flag, int subCount, int reqID, int errID, long touchID, int resultCount, int totalCount, JSONObject jData)
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run() {
                // errID 10 means holdings have fully arrived, per the inline comment. Market value
                // is then summed from them: a long adds price × MSSL × count and a short subtracts
                // it. Example: long 2 at 3500 with MSSL 10 gives +70000, short 1 at 3600 with MSSL
                // 10 gives -36000, total 34000.
                if (errID == 10) {//持仓信息接收完毕
                    PbLog.d("onHQDataAllReturn reqNO:" + reqID + " funcNO:" + errID);
                    if (mTradeZSOrderMgr != null && mTradeZSOrderMgr.mQQCCList != null && mTradeZSOrderMgr.mQQCCList.size() > 0) {//当前有持仓数据
                        double dQQSZ = 0.0;
                        for (int i = 0; i < mTradeZSOrderMgr.mQQCCList.size(); i++) {
                            PbFutureOption model = mTradeZSOrderMgr.mQQCCList.get(i);
                            if (model != null) {
                                if (model.getMMBZ() == true) {
                                    //多
                                    PbStockRecord record = new PbStockRecord();
                                    if (PbHQDataManager.getInstance().getHQData(record, model.getHqMarket(), model.getHqCode(), model.getGroupFlag())) {
                                        String NowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, record);
                                        double mNowPrice = PbSTD.StringToDouble(NowPrice);
                                        dQQSZ += (mNowPrice * model.getMSSL() * PbSTD.StringToInt(model.getCcNum().toString()));
                                    }
                                } else {
                                    //空
                                    PbStockRecord record = new PbStockRecord();
                                    if (PbHQDataManager.getInstance().getHQData(record, model.getHqMarket(), model.getHqCode(), model.getGroupFlag())) {
                                        String NowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, record);
                                        double mNowPrice = PbSTD.StringToDouble(NowPrice);
                                        dQQSZ -= (mNowPrice * model.getMSSL() * PbSTD.StringToInt(model.getCcNum().toString()));
                                    }
                                }
                            }
                        }

                        // BigDecimal keeps the sum's plain digits. Key "1108" gets the sum and
                        // "1109" the sum plus the "7129" value, with an empty "7129" counted as
                        // zero.
                        BigDecimal mBigQQSZ = BigDecimal.valueOf(dQQSZ);
                        PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                        if (currentTradeData != null) {
                            JSONObject jData1 = currentTradeData.GetMoney();
                            if (jData1 != null) {
                                JSONArray jArray = (JSONArray) jData1.get("data");
                                if (jArray != null && jArray.size() > 0) {
                                    JSONObject row = (JSONObject) jArray.get(0);
                                    if (row != null) {
                                        row.put("1108", mBigQQSZ.toPlainString());
                                        String QTSXF = row.getAsString("7129");
                                        BigDecimal mQTSXF = TextUtils.isEmpty(QTSXF) ? BigDecimal.ZERO : new BigDecimal(QTSXF);
                                        BigDecimal mSZQY = mBigQQSZ.add(mQTSXF);
                                        String SZQY = mSZQY.toPlainString();
                                        row.put("1109", SZQY);
                                        PbLog.d("TradeMoney", "onHQDataAllReturn  dQQSZ:" + dQQSZ + " SZQY:" + SZQY);
                                    }
                                }
                            }
                            currentTradeData.SetMoney(jData1);
                        }
                        // Funds are re-derived from the patched money row and redrawn.
                        mTradeZSOrderMgr.updateZJData();
                        viewHolder.updateZJView(true);
                    }
                }
            }
        });
    }


    //数据请求
    @Override
    public void onDataRepReturn(JSONObject jData, int owner, int receiver, int reqCode, int what, int data, int errCode) {

    }

    @Override
    public void onDataPush(JSONObject jData, int owner, int receiver, int action, int what, int data, int errCode)
    {
        // Pushes are ignored while there is no current trade data, and only owner 90002 is
        // handled.
        if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
            return ;
        }
        if (owner == 90002)
        {
            switch (action) {
                case 6012:
                    mTradeZSOrderMgr.updateZJData();
                    viewHolder.updateZJView(false);
                    break;
                case 56004:
                    {
                        // Type 56004 refreshes funds only for push types 1, 3 and 5.
                        int pushType = PbSTD.StringToInt(jData.getAsString("223"));
                        if (pushType == 1) {
                            mTradeZSOrderMgr.updateZJData();
                            viewHolder.updateZJView(false);
                        } else if (pushType == 3) {
                            PbLog.d(TAG, "Func_Push_WTHB:" + jData.toString());
                            mTradeZSOrderMgr.updateZJData();
                            viewHolder.updateZJView(false);
                        } else if (pushType == 5) {
                            mTradeZSOrderMgr.updateZJData();
                            viewHolder.updateZJView(false);
                        }
                    }
                    break;
                // 56005 pushes can come in bursts, so the refresh is debounced through
                // updateDRWTUseRunnable.
                case 56005:
                    PbLog.d(TAG, "Func_Push_WTHB:" + jData.toString());
                    updateDRWTUseRunnable(jData, receiver);
                    break;
                // A fill can change the openable amounts, so 56006 also re-queries mKMSL.
                case 56006:
                    {
                        PbLog.d(TAG, "Func_Push_CJHB:" + jData.toString());
                        PbBaseActivity pbBaseActivity = (PbBaseActivity)mActivity;
                        //更新持仓
                        startRequestKMSLTimer(100);
                        mTradeZSOrderMgr.updateZJData();
                        viewHolder.updateZJView(false);
                    }
                    break;
                case 56014:
                    PbLog.d(TAG, "Func_Push_CCGX:" + jData.toString());
                    //更新持仓
                    startRequestKMSLTimer(100);
                    mTradeZSOrderMgr.updateZJData();
                    viewHolder.updateZJView(false);
                    break;
                case 56019:
                    mTradeZSOrderMgr.updateZJData();
                    viewHolder.updateZJView(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDataAllReturn(JSONObject jData, int owner, int receiver, int action, int serial, int reqCode, int errNo)
    {
        if(jData == null)
            return;
        // Key "1" holds the result code, and a negative value means an error.
        int errCodeChange = PbSTD.StringToInt(jData.getAsString("1"));
        // Action 6044 answers one of four mKMSL queries: mRequestCode[6..9] map to mKMSL[0..3],
        // taking key "250" truncated to int. Example: "12.0" becomes 12. An unmatched reqCode
        // still redraws the view.
        if (action == 6044) {
            //更新可开数量
            JSONArray jArray = (JSONArray) jData.get("data");
            if (jArray != null && jArray.size() > 0) {
                JSONObject row = (JSONObject) jArray.get(0);
                if (mTradeZSOrderMgr.mRequestCode[6] == reqCode) {
                    mTradeZSOrderMgr.mKMSL[0] = (int) PbSTD.StringToValue(row.getAsString("250"));
                } else if (mTradeZSOrderMgr.mRequestCode[7] == reqCode) {
                    mTradeZSOrderMgr.mKMSL[1] = (int) PbSTD.StringToValue(row.getAsString("250"));
                } else if (mTradeZSOrderMgr.mRequestCode[8] == reqCode) {
                    mTradeZSOrderMgr.mKMSL[2] = (int) PbSTD.StringToValue(row.getAsString("250"));
                } else if (mTradeZSOrderMgr.mRequestCode[9] == reqCode) {
                    mTradeZSOrderMgr.mKMSL[3] = (int) PbSTD.StringToValue(row.getAsString("250"));
                }
                viewHolder.updateKMSLView(mTradeZSOrderMgr.mKMSL);
            }
        } else if (action == 6021 && reqCode == mTradeZSOrderMgr.mRequestCode[5]) {
            // Reply to the single order under mRequestCode[5]. An error closes the progress and
            // shows the message. A success queues the order number with mCurrentWTSL, and the
            // queue is then forwarded, so the progress stays up until those callbacks finish.
            mTradeZSOrderMgr.mIsWTBack = true;

            if (errCodeChange < 0)
            {
                dissmissProgress();
                String errMsg = jData.getAsString("2");
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, errMsg, reqCode, null));
                showConfirmDlg(errMsg);
            }
            else
            {
                String wtbh = "";
                JSONArray jArray = (JSONArray) jData.get("data");
                if ((jArray != null) && (jArray.size() > 0))
                {
                    JSONObject row = (JSONObject) jArray.get(0);
                    if (row != null)
                    {
                        wtbh = row.getAsString("65");
                        mTradeZSOrderMgr.mOpenZSTradeWTBHArray.add(wtbh);
                        mTradeZSOrderMgr.mOpenZSTradeWTSLArray.add(mTradeZSOrderMgr.mCurrentWTSL);
                    }
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, reqCode, wtbh));
            }
            if(mTradeZSOrderMgr.mIsWTBack && mTradeZSOrderMgr.mOpenZSTradeWTBHArray.size() > 0)
            {
                requestYunZSKC();
            }
        } else if (action == 6021) {
            // Other 6021 replies belong to a batch tracked in mOpenZSWTRequests, which maps
            // reqCode to amount. Each matching reply restarts the timeout and removes its entry,
            // and the last one sets mIsWTBack and toasts.
            String wtbh = "";
            String wtsl = "";
            if(mTradeZSOrderMgr.mOpenZSWTRequests.size() > 0 &&
                    mTradeZSOrderMgr.mOpenZSWTRequests.containsKey(reqCode))
            {
                resetWTTimer();
                wtsl = mTradeZSOrderMgr.mOpenZSWTRequests.get(reqCode);
                mTradeZSOrderMgr.mOpenZSWTRequests.remove(Integer.valueOf(reqCode));

                if(mTradeZSOrderMgr.mOpenZSWTRequests.size() == 0)
                {
                    mTradeZSOrderMgr.mIsWTBack = true;
                    PbToastUtils.showToast("委托已发送");
                }

                PbLog.d("CDLOG", " all close wt code array size:" + mTradeZSOrderMgr.mOpenZSWTRequests.size());
            }

            // Any error reply also sets mIsWTBack, so successes after it forward the queue at
            // once.
            if (errCodeChange < 0) {
                mTradeZSOrderMgr.mIsWTBack = true;
                dissmissProgress();
                String errMsg = jData.getAsString("2");
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, errMsg, reqCode, null));
                if(errMsg == null || errMsg.isEmpty())
                {
                    errMsg = "委托失败";
                }
                Log.d("CDLOG"," wt error:"+errMsg);
                showConfirmDlg(errMsg);
            } else {
                JSONArray jArray = (JSONArray) jData.get("data");
                if ((jArray != null) && (jArray.size() > 0)) {
                    //委托成功，自动下单上传到云端
                    JSONObject row = (JSONObject) jArray.get(0);
                    wtbh = row.getAsString("65");
                    mTradeZSOrderMgr.mOpenZSTradeWTBHArray.add(wtbh);
                    mTradeZSOrderMgr.mOpenZSTradeWTSLArray.add(wtsl);
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, reqCode, wtbh));
                // Successes queue up until mIsWTBack is set. Example: three requests; the first
                // two succeed and wait in the queue, and the third empties the map and sends all
                // three together.
                if(mTradeZSOrderMgr.mIsWTBack && mTradeZSOrderMgr.mOpenZSTradeWTBHArray.size() > 0)
                {
                    requestYunZSKC();
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    ///////////////////////////////////////////////////////////////////////////
    private boolean isContractChanged(PbCodeInfo searchInfo) {
        // A null search info or null id counts as a change. Otherwise the contract changes when
        // the current global option is missing or differs in ContractID or MarketID. Example: same
        // id on a different market counts as a change.
        if (searchInfo == null || searchInfo.ContractID == null) {
            return true;
        }

        PbCodeInfo oldContractInfo = PbGlobalData.getInstance().getCurrentOption();
        if (oldContractInfo == null || oldContractInfo.ContractID == null || !oldContractInfo.ContractID.equals(searchInfo.ContractID) || oldContractInfo.MarketID != searchInfo.MarketID) {
            return true;
        } else {
            return false;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////
    //                                       Utils
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化市价列表键盘
     */
    private void initShiJiaList(int mOptionDataMktID, String mTradeMarketID) {
        // Resets the keyboard's limit/market selection, then fetches the market-price choices for
        // the contract's market and trade market code and shows them.
        mPriceKeyboad.resetXianJia();
        mArrayMarket = mTradeZSOrderMgr.getMarket(mOptionDataMktID, mTradeMarketID);
        mPriceKeyboad.updateSJListView(mArrayMarket);
    }

    /**
     * 市价listView Item的点击监听
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        // Applies the chosen market-price type by list position. setChaoYiBtn(-1) runs first; an
        // empty entry falls back to the saved defaults. The row is then marked selected and the
        // keyboard closes.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String kjbjContent = mTradeZSOrderMgr.getMCurrentKJBJContent(position);
            //切换后，超价buton是否可点击
            setChaoYiBtn(-1);
            if (kjbjContent.isEmpty())
            {
                mTradeZSOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                        "DefaultOrderMode_QH", 0);

                mTradeZSOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                        "DefaultOrderMode_CHAOYI_QH", false);

                mTradeZSOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeZSOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            }
            else
            {
                mTradeZSOrderMgr.setPriceEditContent(kjbjContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                mTradeZSOrderMgr.mSJPrice = kjbjContent;
            }
            mPriceKeyboad.setSJListAdapterSelectIndex(position);
            mPriceKeyboad.dismiss();
        }
    };

    /**
     * Moves the caret to the end after every change. The TextView argument is accepted but not
     * stored.
     */
    public static class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;

        public TradeTextWatcher(EditText mEditText, TextView mTextView) {
            this.mEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            int mEditTextTotalLenth = mEditText.getText().length();
            mEditText.setSelection(mEditTextTotalLenth);

        }

    }

    /**
     * Drives the inline contract search. It filters only when the text really changed and the
     * threshold is below 100. If the user edits a loaded contract's name, the contract is dropped.
     */
    private class OptionTextWatcher implements TextWatcher {

        private String preString;
        private PbAutoCompleteTextView mEditText;
        OptionTextWatcher(final PbAutoCompleteTextView editText) {
            mEditText = editText;
            PbLog.d("OptionTextWatcher:init");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before the edit, compared in afterTextChanged.
            preString = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is shown only while there is text to clear.
            if (s.length() > 0) {
                viewHolder.getClearTextBtn().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getClearTextBtn().setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isTextChanged = false;
            if(preString == null || mEditText.getText() == null) {
                isTextChanged = false;
            } else {
                // isTextChanged holds true when the text equals preString, so filtering below runs
                // only when the text actually differs.
                isTextChanged = preString.equals(mEditText.getText().toString());
            }
            if (mEditText.getThreshold() < 100
                    && !isTextChanged && pbQhContactNameSearchAdapter != null) {
                // The container appears only when the filter matches something; its top margin is
                // computed once, while searchLayoutTopMargin is still 0.
                pbQhContactNameSearchAdapter.getFilter().filter(viewHolder.getContractName().getText(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        PbLog.d(TAG, "onFilterComplete=" + count);
                        if (count > 0) {
                            if (viewHolder.searchLayoutTopMargin == 0) {
                                viewHolder.refreshSearchLayoutMarginTop();
                            }
                            viewHolder.getContractNameContainerActual().setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getContractNameContainerActual().setVisibility(View.GONE);
                        }
                    }
                });
                pbQhContactNameSearchAdapter.notifyDataSetChanged();
            }
            if (mEditText.getText() != null) {
                int mEditTextTotalLenth = mEditText.getText().length();
                mEditText.setSelection(mEditTextTotalLenth);
            }
            // When the previous text was the loaded contract's name and its length changed, the
            // contract, the global option, FOK/FAK, the mKMSL query and the views are all cleared.
            // Example: a 6-character name shortened to 5 characters by backspace.
            if (preString != null && !preString.isEmpty() && preString.length() != mEditText.length()
                    && mTradeZSOrderMgr.mOptionCodeInfo != null && mTradeZSOrderMgr.mOptionData != null
                    && mTradeZSOrderMgr.mOptionData.ContractName.equals(preString)) {
                mTradeZSOrderMgr.mOptionCodeInfo = null;
                mTradeZSOrderMgr.mOptionData = null;

                PbGlobalData.getInstance().setCurrentOption(mTradeZSOrderMgr.mOptionCodeInfo);
                resetFOKFAKStatus();

                stopRequestKMSLTimer();
                viewHolder.clearOptionViews(null, mPriceKeyboad,null,null);
            }
        }
    }

    private void initSettingConstants()
    {
        // The preference defaults to true when it was never saved.
        float_tips = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_QH", true);
    }

    boolean bStartFastSearch = false;


    UpdateDRWTRunnable drwtRunnable;
    /**
     * Debounces refreshes: one reused runnable is removed and re-posted on each call, so a burst
     * of pushes gives a single refresh 500 ms after the last one. A missing handler skips the
     * refresh.
     */
    private void updateDRWTUseRunnable(JSONObject jData, int serial)
    {
        if (mBaseHandler != null)
        {
            if(drwtRunnable == null)
                drwtRunnable = new UpdateDRWTRunnable();

            mBaseHandler.removeCallbacks(drwtRunnable);
            drwtRunnable.setJData(jData,serial);
            mBaseHandler.postDelayed(drwtRunnable, 500);
        }
    }

    boolean float_tips = true;

    private PbAlertDialog mPbAlertDialog = null;

    /**
     * One dialog is reused; if it is already showing, only its message is replaced, so repeated
     * errors do not stack dialogs.
     */
    private void showConfirmDlg(String msg)
    {
        if(mPbAlertDialog == null)
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        if(mPbAlertDialog.isShowing())
        {
            mPbAlertDialog.setMsg(msg);
        }
        else
        {
            mPbAlertDialog.setTitle("委托")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Creates a new dialog on every call.
     */
    private void showZSConfirmDlg(String msg)
    {
        new PbAlertDialog(mActivity).builder()
                .setTitle("委托")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Posted by updateDRWTUseRunnable; run re-queries openable amounts and refreshes funds.
     */
    class UpdateDRWTRunnable implements Runnable
    {
        JSONObject jData;
        int nReservid;

        public UpdateDRWTRunnable()
        {
        }

        public UpdateDRWTRunnable(JSONObject jData,int nReservid)
        {
            setJData(jData,nReservid);
        }

        public void setJData(JSONObject jData,int nReservid)
        {
            this.jData = jData;
            this.nReservid = nReservid;
        }

        @Override
        public void run()
        {
            startRequestKMSLTimer(100);
            mTradeZSOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
        }
    }
}
