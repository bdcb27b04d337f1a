/*
 * A trigger view for a daily rise or fall percentage condition. Its initWindow replaces the base
 * one: it inflates the increase layout, reuses initBaseWidgets, hides the base price selector and
 * wires an increase operator selector with its exchange view shown. Because it replaces the base
 * initWindow, the base setInitOperator step is skipped. setOperatorTitle recolors the selector
 * title for >= or <=. setZDFTip writes a line naming what the change is calculated from, ending in
 * link text.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbZDFTriggerView extends PbTriggerView {

    public PbOperatorSelector pb_con_trigger_increase_selector;
    public PbConditionChoiceView trackingChoice;
    public ViewGroup pb_con_trigger_targetll;
    public PbTextView pb_con_trigger_tip_zdf;

    public PbZDFTriggerView(Context context) {
        super(context);
    }

    public PbZDFTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initWindow() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_trigger_view_increase, this, true);
        initBaseWidgets();
        selfPriceSelector.setVisibility(GONE);
        pb_con_trigger_increase_selector = findViewById(R.id.pb_con_trigger_increase_selector);
        pb_con_trigger_increase_selector.showExchangeView(true);
        pb_con_trigger_tip_zdf = findViewById(R.id.pb_con_trigger_tip_zdf);
        trackingChoice = findViewById(R.id.pb_con_trigger_target_choice);
        pb_con_trigger_targetll = findViewById(R.id.pb_con_trigger_targetll);
    }

    @Override
    public void resetTarget() {
        super.resetTarget();
        // Also resets the increase selector, which only this layout has.
        pb_con_trigger_increase_selector.reset();
    }

    public void showTrackingTarget(boolean isShow) {
        pb_con_trigger_targetll.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setOperatorTitle(String operatro) {
        if (operatro.equals(">=")) {
            SpannableString ss = new SpannableString("日涨幅达到");
            ForegroundColorSpan span = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_4"));
            // Indices 1 to 3 cover the two middle characters, 涨幅 (rise) or 跌幅 (fall), and the
            // selector text gets the same color id. Any operator other than >= or <= leaves the
            // title unchanged. A null operator throws on equals.
            ss.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pb_con_trigger_increase_selector.mTitle.setText(ss);
            pb_con_trigger_increase_selector.setSelectorTextColor("c_21_4");
        } else if (operatro.equals("<=")) {
            SpannableString ss2 = new SpannableString("日跌幅达到");
            ForegroundColorSpan span2 = new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_21_5"));
            ss2.setSpan(span2, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pb_con_trigger_increase_selector.mTitle.setText(ss2);
            pb_con_trigger_increase_selector.setSelectorTextColor("c_21_5");
        }
    }

    public void showPercentSign(boolean isShow) {
        pb_con_trigger_increase_selector.showPercentView(isShow);
    }

    /**
     * This initializer runs only after the base constructor has finished initWindow. It is
     * available to setZDFTip but not during initialization.
     */
    private String linkString = "前往更改 >";

    public void setZDFTip(String text) {
        // For text T the tip reads 当前涨跌幅根据T计算，前往更改 >, roughly "current change is computed from T,
        // go change >". T and the link text are each passed to addColorSpan with c_21_6.
        String tip = getZDFTip(text);
        //前往更改 >
        SpannableString ss = new SpannableString(tip);
        PbViewTools.addColorSpan(ss, text, "c_21_6");
        PbViewTools.addColorSpan(ss, linkString, "c_21_6");
        pb_con_trigger_tip_zdf.setText(ss);
    }

    private String getZDFTip(String title) {
        String str = "当前涨跌幅根据" + title + "计算，" + linkString;
        return str;
    }


}
