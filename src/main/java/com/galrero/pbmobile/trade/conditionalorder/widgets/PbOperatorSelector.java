/*
 * Extends the price selector with a comparison-operator chip and a swap icon. The chip's displayed
 * text is the only record of the current operator: getOperator maps it back to a symbol, and
 * changeDirection rewrites it. A click on the swap icon flips the operator and then reports the
 * new symbol to the OperatorInterface listener. initView looks up the extra views after the
 * parent's setup; the show methods guard against those views being null, while the others rely on
 * that setup having run.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConditionOrderUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbOperatorSelector extends PbPriceSelector {
    PbImageView pb_operator_exchange_iv;
    PbTextView pb_operator_option_tv;
    PbTextView tv_selector_extra_tv;

    public PbOperatorSelector(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultHint() {
        return "请输入";
    }



    public PbOperatorSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getResourceId() {
        return R.layout.pb_condition_operator_selector;
    }

    public void showExchangeView(boolean show) {
        if (null != pb_operator_exchange_iv) {
            pb_operator_exchange_iv.setVisibility(show? View.VISIBLE : View.GONE);
        }
    }

    public void showOperatorView(boolean show) {
        if (null != pb_operator_option_tv) {
            pb_operator_option_tv.setVisibility(show? View.VISIBLE : View.GONE);
        }
    }

    public void setClickOptionListener(PbConditionOptionText.OptionClickListener listener) {
        if (null != pb_operator_option_tv) {
            pb_operator_option_tv.setOnClickListener(listener);
        }
    }

    public void setClickOptionText(String text) {
        setClickOptionText(text, true);
    }

    /**
     * Empty text hides the chip and removes its drawables; otherwise the styled path below makes
     * the chip visible.
     */
    private void setClickOptionText(String text, boolean visible) {
        if (TextUtils.isEmpty(text)) {
            pb_operator_option_tv.setVisibility(GONE);
            pb_operator_option_tv.setCompoundDrawables(null,null,null,null);
        } else {
            setClickOptionText(text, pb_operator_option_tv, visible);
        }
    }

    private void setClickOptionText(String text, PbTextView tv, boolean visible) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (null == tv) {
            return;
        }
        // Restyles on every call: c_21_6 text and icon tint, 14sp size, and a c_22_3 rounded
        // background built fresh each time.
        tv.setVisibility(VISIBLE);
        tv.setPbTextColor("c_21_6");
        tv.setDrawableFilterColor("c_21_6");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
        tv.setText(text);

        Drawable backgroundDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape("c_22_3", "c_22_3");
        tv.setBackground(backgroundDrawable);
        // visible controls only the right-hand arrow drawable, not the chip's own visibility; the
        // public overload always passes true.
        if (visible) {
            tv.setDrawableRightResource("pb_con_click_down_little", 4f);
        } else {
            tv.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        pb_operator_exchange_iv = (PbImageView) findViewById(R.id.pb_direction_change_iv);
        pb_operator_option_tv = (PbTextView) findViewById(R.id.pb_con_operator_tv);

        // Flips the operator first so the listener receives the new symbol; a chip showing the
        // label for <= reports >=.
        pb_operator_exchange_iv.setOnClickListener(v -> {
            changeDirection();
            if (null != operatorListener) {
                operatorListener.onChanged(getOperator());
            }
        });
        tv_selector_extra_tv = (PbTextView) findViewById(R.id.tv_selector_extra_tv);
    }

    public interface OperatorInterface {
        public void onChanged(String operator);
    }

    OperatorInterface operatorListener;

    public void setOperatorChangeListener(OperatorInterface listener) {
        operatorListener = listener;
    }

    public void setInitOperator(String operator) {
        // Only >= and <= are applied, and any other operator leaves the chip text as it was;
        // operator must not be null.
        if (operator.equals(">=")
                || operator.equals("<=")) {
            String showTitle = PbConditionOrderUtils.getShowStringFromOperator(operator);
            pb_operator_option_tv.setText(showTitle);
        }
    }

    private String getOperator() {
        CharSequence text = pb_operator_option_tv.getText();
        // Converts the visible label back to a symbol, so the label must be one that
        // PbConditionOrderUtils can map.
        String operator = PbConditionOrderUtils.getOperatorFromShowString(text.toString());
        return operator;
    }

    public void setSelectorTextColor(String colorId) {
        // Colors the inherited selector first, then gives the extra label the same theme color
        // when that label exists.
        setSelectorColorString(colorId);

        if (null != tv_selector_extra_tv) {
            tv_selector_extra_tv.setTextColor(PbThemeManager.getInstance().getColorById(colorId));
        }
    }

    protected void changeDirection() {
        String operator = getOperator();
        // Toggles only between <= and >=; any other symbol leaves the text unchanged.
        if (operator.equals("<=")) {
            String showTitle = PbConditionOrderUtils.getShowStringFromOperator(">=");
            pb_operator_option_tv.setText(showTitle);
        } else if (operator.equals(">=")) {
            String showTitle = PbConditionOrderUtils.getShowStringFromOperator("<=");
            pb_operator_option_tv.setText(showTitle);
        }
    }


    public void showPercentView(boolean show) {
        // The extra label is found in initView, so before that runs this call has no effect.
        if (null != tv_selector_extra_tv) {
            tv_selector_extra_tv.setVisibility(show? View.VISIBLE : View.GONE);
        }
    }
}
