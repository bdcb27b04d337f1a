/*
 * Inflates an option quick-trade panel into this frame and keeps its labels and buttons in step
 * with quote and account data. Callers push data in through setOpenAmount, setPingNum,
 * updateOrderPriceBtn and updateMoneyView, and reach the inner edit fields and buttons through the
 * getters. updateOrderPriceBtn works out which directions can be closed and stores them in
 * mKePing1 and mKePing2. refreshViewColors reuses those stored values when onThemeChanged rebuilds
 * the code-made backgrounds. The funds label is written later by a task queued on
 * PbFrequencyControlUtils.
 */
package com.galrero.pbmobile.stockdetail.option.quicktrade;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOptionQuickTradeView extends FrameLayout implements PbOnThemeChangedListener {
    /**
     * These price modes are the ones updateOrderPriceBtn tests for; any other value falls to its
     * last branch, which shows the price-edit content.
     */
    public static final int PRICE_MODE_DSJ = 0;
    public static final int PRICE_MODE_ZXJ = 1;
    public static final int PRICE_MODE_GDJ = 2;
    private View mChildView;
    private TextView mLoginOutHint;
    private TextView mZj;
    private LinearLayout mLl_amount;
    private TextView mBuyOpenAmount;
    private TextView mSellOpenAmount;
    private TextView mBuyPingAmount;
    private TextView mSellPingAmount;
    private EditText mNum;
    private EditText mPriceToTrade;
    private TextView mNowPrice_buy;
    private TextView mNowPrice_sell;
    private TextView mNowPrice_close;
    private View mLL_buyOpen;
    private View mLL;
    private View mLL_sellOpen;
    private View mLL_close;
    private TextView tv_3ping;
    private View mGoTrade;
    private View mLl_amount_Open;
    private View mLl_amount_Close;
    private char mMMLB;
    /**
     * Non-zero means that side can be closed: mKePing1 feeds the buy argument of
     * get3PingBackgroundSelector and mKePing2 the sell argument. Both start at 0 until
     * updateOrderPriceBtn stores values with isPingBtnEnable set.
     */
    private int mKePing1;
    private int mKePing2;

    public PbOptionQuickTradeView(Context context) {
        this(context, null);
    }

    public PbOptionQuickTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with no parent and then added, so its root becomes this frame's
     * child; every findViewById below depends on that order.
     */
    public PbOptionQuickTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mChildView = inflate(context, R.layout.pb_hq_detail_quick_trade, null);
        addView(mChildView);
        mLoginOutHint = (TextView) mChildView.findViewById(R.id.tv_hint);
        mZj = (TextView) mChildView.findViewById(R.id.pb_hq_quick_trade_zj);
        mLl_amount = (LinearLayout) mChildView.findViewById(R.id.pb_option_quick_trade_amount_ll);
        mBuyOpenAmount = (TextView) mChildView.findViewById(R.id.pb_hq_quick_trade__buy);
        mSellOpenAmount = (TextView) mChildView.findViewById(R.id.pb_hq_quick_trade_sell);
        mBuyPingAmount = (TextView) mChildView.findViewById(R.id.pb_option_quick_trade_amount_buy_ping);
        mSellPingAmount = (TextView) mChildView.findViewById(R.id.pb_option_quick_trade_amount_sell_ping);
        mNum = (EditText) mChildView.findViewById(R.id.pb_hq_quick_trade_num);
        mPriceToTrade = (EditText) mChildView.findViewById(R.id.pb_hq_quick_trade_price);
        mNowPrice_buy = (TextView) mChildView.findViewById(R.id.tv_order_buy_3open);
        mNowPrice_sell = (TextView) mChildView.findViewById(R.id.tv_order_sell_3open);
        mNowPrice_close = (TextView) mChildView.findViewById(R.id.tv_order_3ping);
        mLL_buyOpen = mChildView.findViewById(R.id.order_buy_3open);
        mLL = mChildView.findViewById(R.id.ll);
        mLL_sellOpen = mChildView.findViewById(R.id.order_sell_3open);
        mLL_close = mChildView.findViewById(R.id.order_3ping);
        tv_3ping = (TextView) mChildView.findViewById(R.id.tv_3ping);
        mGoTrade = mChildView.findViewById(R.id.pb_trade_cc);


        mLl_amount_Open = mChildView.findViewById(R.id.ll0);
        mLl_amount_Close = mChildView.findViewById(R.id.ll1);
        // Starts enabled with the neither-side look.
        mLL_close.setEnabled(true);
        // Runs last because it touches mPriceToTrade, mLL, the three button containers and
        // tv_3ping, which are all looked up above.
        refreshViewColors();
    }

    /**
     * Builds new drawables on every call from the theme's current colors, so it can be run again
     * after a theme change.
     */
    public void refreshViewColors() {
        mPriceToTrade.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_31_7", "c_31_8"));
        mLL.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_31_7", "c_31_8"));


        // The open buttons switch only on enabled state: enabled draws the c_6_x shape and
        // disabled draws c_1_9.
        mLL_buyOpen.setBackground(get3KeyBuyOpenBackgroundSelector());
        mLL_sellOpen.setBackground(get3KeySellOpenBackgroundSelector());
        // Uses the last computed close state, which also sets the label; "平仓" until one is known.
        //默认不可平
        mLL_close.setBackground(get3PingBackgroundSelector(mKePing1, mKePing2));

    }

    public LinearLayout getLl_amount() {
        return mLl_amount;
    }

    /**
     * openAmount[0] is the buy-open count and openAmount[2] the sell-open count; index 1 is not
     * read, so at least three values are needed. A negative count leaves its label as it was.
     * Example: {5, 0, -1} with a usable buy price shows 可买开:5 and leaves the sell label untouched.
     */
    public void setOpenAmount(PbStockRecord cur, boolean adjustPrice, int priceMode, float adjustPriceStep, CharSequence lastPrice, int... openAmount) {
        if (cur == null) {
            mBuyOpenAmount.setText("可买开:--");
            mSellOpenAmount.setText("可卖开:--");
            return;
        }

        // Each side gets its own computed price; the amount is shown only when that price is
        // neither "--" nor "0", and otherwise the label shows "--".
        String priceEdit1 = PbOptionQuickTradeUtils.getPriceEditContent('0', cur, adjustPrice, priceMode, adjustPriceStep, lastPrice);
        String priceEdit2 = PbOptionQuickTradeUtils.getPriceEditContent('1', cur, adjustPrice, priceMode, adjustPriceStep, lastPrice);
        //可买开
        int kBuyOpenAmount = openAmount[0];
        if (kBuyOpenAmount >= 0) {
            String amount = String.valueOf(kBuyOpenAmount);
            if (priceEdit1.equalsIgnoreCase("--") || priceEdit1.equalsIgnoreCase("0")) {
                mBuyOpenAmount.setText("可买开:--");
            } else {
                mBuyOpenAmount.setText("可买开:" + amount);
            }
        }
        //可卖开
        int kSellOpenAmount = openAmount[2];
        if (kSellOpenAmount >= 0) {

            String amount = String.valueOf(kSellOpenAmount);
            if (priceEdit2.equalsIgnoreCase("--") || priceEdit2.equalsIgnoreCase("0")) {
                mSellOpenAmount.setText("可卖开:--");
            } else {
                mSellOpenAmount.setText("可卖开:" + amount);
            }
        }
    }

    /**
     * At least three entries are expected. ping[0] and ping[1] make up the buy-close label and
     * ping[2] the sell-close label, with isEmpty deciding which parts appear. Example:
     * {"0","3","2"} gives 可买平:0/3 and 可卖平:2, while {"4","0","0"} gives 可买平:4 and 可卖平:0.
     */
    public void setPingNum(CharSequence... ping) {
        String buyAmount = "可买平:0";
        if (isEmpty(ping[0]) && isEmpty(ping[1])) {
            // 保持默认值
        } else if (isEmpty(ping[0]) && !isEmpty(ping[1])) {
            buyAmount = "可买平:0/" + ping[1].toString();
        } else if (!isEmpty(ping[0]) && isEmpty(ping[1])) {
            buyAmount = "可买平:" + ping[0].toString();
        } else {
            buyAmount = "可买平:" + ping[0].toString() + "/" + ping[1].toString();
        }
        setText(mBuyPingAmount, buyAmount);


        String sellAmount = "可卖平:0";
        if (!isEmpty(ping[2])) {
            sellAmount = "可卖平:" + ping[2].toString();
        }
        setText(mSellPingAmount, sellAmount);
    }

    /**
     * Classifies the closable volumes from getKePingNum, optionally updates the close button, then
     * fills the three price labels according to priceMode. With priceAdjust set, each numeric
     * price is moved by a step of adjust times the stored QQ_ADJUST_PRICE setting before it is
     * shown.
     */
    public void updateOrderPriceBtn(PbStockRecord cur, int priceMode, boolean priceAdjust, float adjust, boolean isPingBtnEnable) {

        if (cur == null) {
            mNowPrice_buy.setText("--");
            mNowPrice_sell.setText("--");
            mNowPrice_close.setText("--");
            return;
        }


        // Only the final branch uses this value, for a priceMode outside the three constants.
        String priceEdit1 = PbOptionQuickTradeUtils.getPriceEditContent(mMMLB, cur, priceAdjust, priceMode, adjust, mPriceToTrade.getText());
        //根据可平数量决定平仓按钮的状态和价格
        int kePing1 = 0;
        int kePing2 = 0;
        // 0 means only buy-close applies and 1 only sell-close; 2 covers both sides or neither,
        // and makes the close label show "--".
        int mPingFlag = 2;
        int[] keCloseVol = PbOptionQuickTradeUtils.getKePingNum(cur);

        // A null result skips the classification, so both flags stay 0 and mPingFlag stays 2.
        if (null != keCloseVol) {
            if (keCloseVol[0] == 0 && keCloseVol[1] == 0 && keCloseVol[2] == 0) {
                //可平都等于0,例如无持仓
            } else {

                // keCloseVol[0] enables sell-close, and a non-zero [1] or [2] enables buy-close.
                // Example: {0, 3, 0} gives kePing1=1, kePing2=0 and flag 0 (买平), while {2, 0, 1}
                // sets both flags to 1 and mPingFlag to 2.
                if (keCloseVol[0] != 0 && (keCloseVol[1] != 0 || keCloseVol[2] != 0)) {
                    //都可平
                    kePing1 = 1;
                    kePing2 = 1;
                    mPingFlag = 2;
                } else if (keCloseVol[0] != 0 && keCloseVol[1] == 0 && keCloseVol[2] == 0) {
                    //可卖平
                    kePing1 = 0;
                    kePing2 = 1;
                    mPingFlag = 1;
                } else if (keCloseVol[0] == 0 && (keCloseVol[1] != 0 || keCloseVol[2] != 0)) {
                    //可买平
                    kePing1 = 1;
                    kePing2 = 0;
                    mPingFlag = 0;
                } else {
                    //都不可平
                    kePing1 = 0;
                    kePing2 = 0;
                    mPingFlag = 2;
                }

            }

        }

        // The flags are stored so a later theme refresh redraws the same close state. When neither
        // side can be closed the button is disabled, which selects the c_4_18 shape.
        if (isPingBtnEnable) {
            mLL_close.setEnabled(kePing1 != 0 || kePing2 != 0);
            mKePing1 = kePing1;
            mKePing2 = kePing2;
            mLL_close.setBackground(get3PingBackgroundSelector(kePing1, kePing2));
        }

        // The setting is read on every call, so a change applies from the next update. Example:
        // adjust 0.01 with a stored "2" passes a step of 0.02 to getPriceByStep, and a stored "0"
        // passes 0.
        String mLLAdjust = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");

        // Fields 72 and 73 are read into sell and buy. buy is stepped with true and sell with
        // false, and each is shown on the open label of the same name.
        if (priceMode == PRICE_MODE_DSJ) {
            String sell = PbViewTools.getStringByFieldID(cur, 72);
            String buy = PbViewTools.getStringByFieldID(cur, 73);

            if (priceAdjust) {
                if (PbViewTools.isNumeric(buy)) {
                    buy = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(buy, adjust * PbSTD.StringToInt(mLLAdjust), true, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
                if (PbViewTools.isNumeric(sell)) {
                    sell = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(sell, adjust * PbSTD.StringToInt(mLLAdjust), false, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
            }

            mNowPrice_buy.setText(buy);
            mNowPrice_sell.setText(sell);

            // Only this branch checks keCloseVol here. With a null result the close label keeps
            // its previous text, while the other branches show "--".
            if (keCloseVol != null) {

                if (mPingFlag == 2) {
                    mNowPrice_close.setText("--");
                } else if (mPingFlag == 0) {
                    mNowPrice_close.setText(buy);
                } else if (mPingFlag == 1) {
                    mNowPrice_close.setText(sell);
                }

            }


        } else if (priceMode == PRICE_MODE_ZXJ) {
            String sell = PbViewTools.getStringByFieldID(cur, 5);
            String buy = PbViewTools.getStringByFieldID(cur, 5);

            if (priceAdjust) {
                if (PbViewTools.isNumeric(sell)) {
                    sell = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(sell, adjust * PbSTD.StringToInt(mLLAdjust), true, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
                if (PbViewTools.isNumeric(buy)) {
                    buy = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(buy, adjust * PbSTD.StringToInt(mLLAdjust), false, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
            }

            mNowPrice_buy.setText(sell);
            mNowPrice_sell.setText(buy);
            if (mPingFlag == 2) {
                mNowPrice_close.setText("--");
            } else if (mPingFlag == 0) {
                mNowPrice_close.setText(sell);
            } else if (mPingFlag == 1) {
                mNowPrice_close.setText(buy);
            }

        } else if (priceMode == PRICE_MODE_GDJ) {
            String sell = PbViewTools.getStringByFieldID(cur, 72);
            String buy = PbViewTools.getStringByFieldID(cur, 73);


            if (priceAdjust) {
                if (PbViewTools.isNumeric(sell)) {
                    sell = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(sell, adjust * PbSTD.StringToInt(mLLAdjust), true, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
                if (PbViewTools.isNumeric(buy)) {
                    buy = PbViewTools.getProPriceResult(
                            PbViewTools.getPriceByStep(buy, adjust * PbSTD.StringToInt(mLLAdjust), false, cur.PriceDecimal), adjust + "", cur.PriceDecimal);
                }
            }
            mNowPrice_buy.setText(sell);
            mNowPrice_sell.setText(buy);

            if (mPingFlag == 2) {
                mNowPrice_close.setText("--");
            } else if (mPingFlag == 0) {
                mNowPrice_close.setText(sell);
            } else if (mPingFlag == 1) {
                mNowPrice_close.setText(buy);
            }
        } else {
            if (priceEdit1.isEmpty()) {
                priceEdit1 = "--";
            }
            mNowPrice_buy.setText(priceEdit1);
            mNowPrice_sell.setText(priceEdit1);

            if (mPingFlag == 2) {
                mNowPrice_close.setText("--");
            } else {
                mNowPrice_close.setText(priceEdit1);
            }
        }


    }

    /**
     * Shows "--" while the account is offline. Otherwise it reads the first entry of the money
     * data's "data" array under the key supplied by PbTradeConfigJson. A missing trade object,
     * array or entry leaves the label as it was.
     */
    public void updateMoneyView() {
        if (!PbTradeAccount.isAccountOnline()) {
            mZj.setText("--");
            return;
        }
        PbTradeData mTrade = PbJYDataManager.getInstance().getCurrentTradeData();
        if (mTrade != null) {
            JSONObject value = mTrade.GetMoney();

            if (value != null) {
                JSONArray dataArray = (JSONArray) value.get("data");
                if (dataArray != null && dataArray.size() != 0) {
                    JSONObject data = (JSONObject) dataArray.get(0);
                    if (data == null) {
                        return;
                    }
                    PbTradeConfigJson mTradeConfigJson = PbTradeConfigJson.getInstance();
                    String key = mTradeConfigJson.getKYZJKeyMoneyWt();
                    String moneyVle = data.getAsString(key);
                    String[] moneyArr = new String[1];
                    moneyArr[0] = moneyVle;
                    if (!TextUtils.isEmpty(moneyArr[0])) {
                        // The one-element array lets the lambda rewrite the value. It rounds
                        // half-up to two places, so "1234.567" shows 可用:1234.57. A non-numeric
                        // value makes the BigDecimal constructor throw when the task runs.
                        PbFrequencyControlUtils.MyTask myTask = new PbFrequencyControlUtils.MyTask(3333, () -> {
                            BigDecimal bg = new BigDecimal(moneyArr[0]);
                            bg = bg.setScale(2, BigDecimal.ROUND_HALF_UP);
                            moneyArr[0] = bg.toPlainString();
                            mZj.setText("可用:" + moneyArr[0]);
                        }, 400);
                        // The label is written when PbFrequencyControlUtils runs this task, not
                        // during this call.
                        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(myTask);
                    }

                }
            }

        }
    }

    /**
     * The drawable named pressed is the enabled-state one; this selector registers only the
     * enabled and disabled states.
     */
    private StateListDrawable get3KeyBuyOpenBackgroundSelector() {
        StateListDrawable drawable = new StateListDrawable();
        ShapeDrawable pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1");
        ShapeDrawable unPressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9");
        drawable.addState(new int[]{android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, unPressed);
        return drawable;
    }

    private StateListDrawable get3KeySellOpenBackgroundSelector() {
        StateListDrawable drawable = new StateListDrawable();
        ShapeDrawable pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2");
        ShapeDrawable unPressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_1_9", "c_1_9");
        drawable.addState(new int[]{android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, unPressed);
        return drawable;
    }

    /**
     * Also sets tv_3ping's text, so calling it changes the label as well as returning a drawable.
     * Both flags set gives 双向可平, only sell gives 卖平, only buy gives 买平, and neither gives 平仓. The
     * two-way and neither cases share the c_29_7 shape.
     */
    private StateListDrawable get3PingBackgroundSelector(int buy, int sell) {
        StateListDrawable drawable = new StateListDrawable();
        ShapeDrawable pressed;
        if (buy != 0 && sell != 0) {
            //双向可平
            tv_3ping.setText("双向可平");
            pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7", "c_29_7");
        } else if (sell != 0) {
            tv_3ping.setText("卖平");
            //可卖
            pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_4", "c_29_4");
        } else if (buy != 0) {
            tv_3ping.setText("买平");
            //可买
            pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_5", "c_29_5");
        } else {
            tv_3ping.setText("平仓");
            //双向不可平
            pressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_29_7", "c_29_7");
        }
        ShapeDrawable unPressed = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_4_18", "c_4_18");
        drawable.addState(new int[]{android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, unPressed);
        return drawable;
    }

    /**
     * Empty text hides the view instead of setting the text.
     */
    private void setText(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(text);
        }
    }

    public EditText getAmountEditView() {
        return mNum;
    }

    public EditText getPriceEditView() {
        return mPriceToTrade;
    }

    /**
     * Returns the price label inside the buy-open button; the clickable container comes from
     * getLL_buyOpen.
     */
    public TextView getBtnBuyOpen() {
        return mNowPrice_buy;
    }

    public View getLL_buyOpen() {
        return mLL_buyOpen;
    }

    public TextView getBtnSellOpen() {
        return mNowPrice_sell;
    }

    public View getLL_sellOpen() {
        return mLL_sellOpen;
    }

    public TextView getBtnClose() {
        return mNowPrice_close;
    }

    public View getLL_close() {
        return mLL_close;
    }

    public TextView getLoginOutHint() {
        return mLoginOutHint;
    }

    public TextView getZj() {
        return mZj;
    }

    public View getGoTrade() {
        return mGoTrade;
    }

    public View getLL() {
        return mLL;
    }

    /**
     * Text counts as empty when PbSTD.StringToInt gives 0 for it, so "0" is empty. A null argument
     * throws at toString.
     */
    private boolean isEmpty(CharSequence charSequence) {
        String s = charSequence.toString();
        int i = PbSTD.StringToInt(s);
        return i == 0;
    }

    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme(this);
        refreshViewColors();
    }
}
