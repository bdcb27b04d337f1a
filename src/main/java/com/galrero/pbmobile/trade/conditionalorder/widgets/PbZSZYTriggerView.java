/*
 * A trigger view with two parallel sections, stop loss and take profit. Each section has a
 * strategy option toggle, a price editor, a price type label, a hint, a detail container and a
 * bottom tip. initWindow replaces the base inflation with the zszy layout and calls
 * initBaseWidgets for the shared widgets. It then looks up every section widget and exposes them
 * as public fields for callers to fill. The show methods only switch visibility or tip text and
 * keep no state of their own.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;

public class PbZSZYTriggerView extends PbTriggerView {

    public PbOptionWithToggle pb_con_entrust_stop_loss_strategy, pb_con_entrust_take_profit_strategy;
    public PbEditText pb_con_stop_loss_price_editor, pb_con_take_profit_price_editor;
    public PbTextView pb_con_stop_loss_price_type, pb_con_take_profit_price_type;
    public PbLinearlayout pb_con_stop_loss_detail_ll, pb_con_take_profit_detail_ll;
    public PbTextView pb_con_stop_loss_price_hint, pb_con_take_profit_price_hint;
    public PbTextView pb_con_stop_loss_price_tip, pb_con_take_profit_price_tip;

    public PbZSZYTriggerView(Context context) {
        super(context);
    }

    public PbZSZYTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_zszy, this, true);
        // initBaseWidgets still has to run here, because the base onFinishInflate uses
        // trackingToggle and the inherited reset and tip methods use the tip row fields. The base
        // setInitOperator step is not applied, since super.initWindow is not called.
        initBaseWidgets();
        pb_con_stop_loss_detail_ll = findViewById(R.id.pb_con_stop_loss_detail_ll);
        pb_con_entrust_stop_loss_strategy = findViewById(R.id.pb_con_entrust_stop_loss_strategy);
        pb_con_stop_loss_price_hint = findViewById(R.id.pb_con_stop_loss_price_hint);
        pb_con_stop_loss_price_editor = findViewById(R.id.pb_con_stop_loss_price_editor);
        pb_con_stop_loss_price_type = findViewById(R.id.pb_con_stop_loss_price_type);
        pb_con_take_profit_detail_ll = findViewById(R.id.pb_con_take_profit_detail_ll);
        pb_con_entrust_take_profit_strategy = findViewById(R.id.pb_con_entrust_take_profit_strategy);
        pb_con_take_profit_price_hint = findViewById(R.id.pb_con_take_profit_price_hint);
        pb_con_take_profit_price_editor = findViewById(R.id.pb_con_take_profit_price_editor);
        pb_con_take_profit_price_type = findViewById(R.id.pb_con_take_profit_price_type);
        pb_con_stop_loss_price_tip = findViewById(R.id.pb_con_stop_loss_price_tip);
        pb_con_take_profit_price_tip = findViewById(R.id.pb_con_take_profit_price_tip);
    }

    public void showStopLossDetail(boolean isShow) {
        // The detail container is null-checked, so a layout without it makes this method do
        // nothing.
        if (pb_con_stop_loss_detail_ll != null) {
            pb_con_stop_loss_detail_ll.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void showTakeProfitDetail(boolean isShow) {
        if (pb_con_take_profit_detail_ll != null) {
            pb_con_take_profit_detail_ll.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void showStopLossBottomTip(CharSequence str) {
        // TextUtils.isEmpty treats null and empty text alike and hides the tip, leaving its old
        // text in place. Non-empty text is shown and logged under tag STTAG. The tip view must
        // exist in the inflated layout.
        if (TextUtils.isEmpty(str)) {
            pb_con_stop_loss_price_tip.setVisibility(GONE);
        } else {
            pb_con_stop_loss_price_tip.setVisibility(VISIBLE);
            pb_con_stop_loss_price_tip.setText(str);
            PbLog.d("STTAG", "showStopLossBottomTip:" + str);
        }
    }

    public void showTakeProfitBottomTip(CharSequence str) {
        // Follows the same rule as the stop-loss tip, applied to the take-profit tip view.
        if (TextUtils.isEmpty(str)) {
            pb_con_take_profit_price_tip.setVisibility(GONE);
        } else {
            pb_con_take_profit_price_tip.setVisibility(VISIBLE);
            pb_con_take_profit_price_tip.setText(str);
            PbLog.d("STTAG", "showTakeProfitBottomTip:" + str);
        }
    }

}
