/*
 * Lays out the entrust part of a conditional order: direction, price, count, valid time and an
 * available-fund tip. It also holds optional stop-loss and take-profit sections and a KeYong
 * bubble. initWindow inflates one layout and binds each child into a public field, which outside
 * code reads and drives directly. Each stop-loss and take-profit section has an outer container,
 * whose visibility stands for whether the setting is open, and an inner detail block that is
 * toggled separately. The show methods only switch visibility and text and keep no state of their
 * own.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;

public class PbEntrustView extends PbLinearlayout {

    /**
     * Each field is filled only by initWindow and stays null if the inflated layout has no view
     * with its id.
     */
    public PbConditionToggle pb_con_entrust_title;
    public PbConditionSwitch pb_con_entrust_direction;
    public PbCombinedSelector pb_con_entrust_price;
    public PbCountSelector pb_con_entrust_count;
    public PbConditionOptionText pb_con_entrust_valid_time;
    public PbTextView pb_con_available_fund_tip;

    /**
     * Outer container of the stop-loss section; its visibility is what isStopLossSettingOpen
     * reports.
     */
    public PbLinearlayout pc_con_addition_stop_loss_ll;
    public PbConditionToggle pc_con_addition_stop_loss;
    /**
     * Inner detail block, shown or hidden by showStopLossDetail independently of the outer
     * container.
     */
    public PbLinearlayout pb_con_stop_loss_detail_ll;
    public PbConditionOptionText pb_con_entrust_stop_loss_strategy;
    public PbTextView pb_con_stop_loss_price_hint;
    public PbEditText pb_con_stop_loss_price_editor;
    public PbTextView pb_con_stop_loss_price_type;
    public PbConditionToggle pc_con_entrust_pinjin_first;

    // 止盈止损
    public PbLinearlayout pc_con_addition_take_profit_ll;
    public PbConditionToggle pc_con_addition_take_profit;
    /**
     * Take profit mirrors stop loss: the visibility of the ll container above is the open flag,
     * and this block holds the details.
     */
    public PbLinearlayout pb_con_take_profit_detail_ll;
    public PbConditionOptionText pb_con_entrust_take_profit_strategy;
    public PbTextView pb_con_take_profit_price_hint;
    public PbEditText pb_con_take_profit_price_editor;
    public PbTextView pb_con_take_profit_price_type;
    /**
     * Bottom tips for the two sections, driven by showStopLossBottomTip and
     * showTakeProfitBottomTip.
     */
    public PbTextView pb_con_stop_loss_price_tip;
    public PbTextView pb_con_take_profit_price_tip;

    public PbConBubbleText pb_con_keyong_bubble;//可用气泡

    public PbEntrustView(Context context) {
        this(context, null);
    }

    /**
     * initWindow runs right after super, so every public field is bound by the time the
     * constructor returns.
     */
    public PbEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow();
    }

    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_entrust_view, this, true);
        pb_con_entrust_title = findViewById(R.id.pb_con_entrust_title);
        pb_con_entrust_direction = findViewById(R.id.pb_con_entrust_direction);
        pb_con_entrust_price = findViewById(R.id.pb_con_entrust_price);
        pb_con_entrust_count = findViewById(R.id.pb_con_entrust_count);
        pb_con_entrust_valid_time = findViewById(R.id.pb_con_entrust_valid_time);
        pb_con_available_fund_tip = findViewById(R.id.pb_con_available_fund_tip);

        // 止损
        pc_con_addition_stop_loss_ll = findViewById(R.id.pc_con_addition_stop_loss_ll);
        pc_con_addition_stop_loss = findViewById(R.id.pc_con_addition_stop_loss_toggle);
        pb_con_stop_loss_detail_ll = findViewById(R.id.pb_con_stop_loss_detail_ll);
        pb_con_entrust_stop_loss_strategy = findViewById(R.id.pb_con_entrust_stop_loss_strategy);
        pb_con_stop_loss_price_hint = findViewById(R.id.pb_con_stop_loss_price_hint);
        pb_con_stop_loss_price_editor = findViewById(R.id.pb_con_stop_loss_price_editor);
        pb_con_stop_loss_price_type = findViewById(R.id.pb_con_stop_loss_price_type);

        // 止盈
        pc_con_addition_take_profit_ll = findViewById(R.id.pc_con_addition_take_profit_ll);
        pc_con_addition_take_profit = findViewById(R.id.pc_con_addition_take_profit_toogle);
        pb_con_take_profit_detail_ll = findViewById(R.id.pb_con_take_profit_detail_ll);
        pb_con_entrust_take_profit_strategy = findViewById(R.id.pb_con_entrust_take_profit_strategy);
        pb_con_take_profit_price_hint = findViewById(R.id.pb_con_take_profit_price_hint);
        pb_con_take_profit_price_editor = findViewById(R.id.pb_con_take_profit_price_editor);
        pb_con_take_profit_price_type = findViewById(R.id.pb_con_take_profit_price_type);

        // The direction switch gets its two button labels here, buy first and sell second.
        pb_con_entrust_direction.setButtonText("买入", "卖出");
        pb_con_entrust_price.setSelectorMode(false);

        pc_con_entrust_pinjin_first = findViewById(R.id.pc_con_entrust_pinjin_first);

        pb_con_stop_loss_price_tip = findViewById(R.id.pb_con_stop_loss_price_tip);
        pb_con_take_profit_price_tip = findViewById(R.id.pb_con_take_profit_price_tip);

        pb_con_keyong_bubble = findViewById(R.id.pb_con_keyong_bubble);
    }

    public void setKeYongText(String content){
        if(pb_con_keyong_bubble != null){
            // Non-empty text shows the bubble with that text; null or empty clears the text and
            // hides the bubble.
            if(!TextUtils.isEmpty(content)){
                pb_con_keyong_bubble.setVisibility(VISIBLE);
                pb_con_keyong_bubble.setBubbleText(content);
            }else{
                pb_con_keyong_bubble.setBubbleText("");
                pb_con_keyong_bubble.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads the outer container's visibility, not the checked state of pc_con_addition_stop_loss.
     * A hidden section therefore counts as closed even if its toggle is on.
     */
    public boolean isStopLossSettingOpen() {
        return pc_con_addition_stop_loss_ll.getVisibility() == View.VISIBLE;
    }

    public boolean isTakeProfitSettingOpen() {
        return pc_con_addition_take_profit_ll.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides with GONE, so the row also gives up its layout space.
     */
    public void showPinJin(boolean show) {
        showView(pc_con_entrust_pinjin_first, show);
    }

    public void showAdditionTakeProfit(boolean show) {
        showView(pc_con_addition_take_profit_ll, show);
    }

    public void showAdditionStopLoss(boolean show) {
        showView(pc_con_addition_stop_loss_ll, show);
    }

    /**
     * Null views are skipped, so the show methods do nothing when the layout lacks the id.
     */
    private void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showFundTip(CharSequence tip) {
        if (pb_con_available_fund_tip != null) {
            // Null or empty hides the tip line. Any other CharSequence is shown, so styled text
            // can be passed.
            if (TextUtils.isEmpty(tip)) {
                pb_con_available_fund_tip.setVisibility(View.GONE);
            } else {
                pb_con_available_fund_tip.setVisibility(View.VISIBLE);
                pb_con_available_fund_tip.setText(tip);
            }
        }
    }

    public void showStopLossBottomTip(CharSequence tip) {
        // Uses the same empty-or-null rule as showFundTip, applied to the stop-loss bottom tip.
        if (TextUtils.isEmpty(tip)) {
            pb_con_stop_loss_price_tip.setVisibility(View.GONE);
        } else {
            pb_con_stop_loss_price_tip.setVisibility(View.VISIBLE);
            pb_con_stop_loss_price_tip.setText(tip);
        }
    }

    public void showTakeProfitBottomTip(CharSequence tip) {
        if (TextUtils.isEmpty(tip)) {
            pb_con_take_profit_price_tip.setVisibility(View.GONE);
        } else {
            pb_con_take_profit_price_tip.setVisibility(View.VISIBLE);
            pb_con_take_profit_price_tip.setText(tip);
        }
    }

    public void showStopLossDetail(boolean show) {
        // Changes only the inner detail block; the open flag reported by isStopLossSettingOpen is
        // unaffected.
        if (pb_con_stop_loss_detail_ll != null) {
            pb_con_stop_loss_detail_ll.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showTakeProfitDetail(boolean show) {
        if (pb_con_take_profit_detail_ll != null) {
            pb_con_take_profit_detail_ll.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds nothing to the base behavior, since binding already happens in initWindow during
     * construction.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
