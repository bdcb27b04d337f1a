/*
 * Price selector variant whose layout adds an option label with a dropdown icon, a hint label and
 * a selector row. setSelectorMode switches between showing the selector row and showing the hint.
 * Callers set the option label's text and click handler. The hint can carry a help icon whose
 * click opens the condition help page.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 复合下拉式，可以切换为输入框
 */

public class PbCombinedSelector extends PbPriceSelector {

    protected PbTextView tv_option_result;
    protected PbTextView tv_option_result_hint;
    protected PbRelativeLayout pb_con_selector_rl;
    /**
     * Defaults to false, but the layout's own visibilities apply until setSelectorMode is first
     * called.
     */
    boolean selectorMode = false;

    public PbCombinedSelector(Context context) {
        super(context);
    }

    public PbCombinedSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout id is handed to the parent class. initView below looks up three extra views in
     * it, so this layout must define those ids.
     */
    @Override
    protected int getResourceId() {
        return R.layout.pb_condition_item_combined;
    }

    @Override
    protected void initView() {
        // The parent's views are bound first, then the three views specific to this class.
        super.initView();
        tv_option_result = findViewById(R.id.tv_option_result);
        tv_option_result_hint = findViewById(R.id.tv_option_result_hint);
        pb_con_selector_rl = findViewById(R.id.pb_con_selector_rl);
    }

    @Override
    protected String getDefaultHint() {
        return "请输入";
    }

    /**
     * The help icon and click are attached only when the hint is non-empty. For example, an empty
     * hint shows plain text with no icon and no click.
     */
    public void setOption(String option, String hint) {
        tv_option_result.setText(option);
        tv_option_result.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_22_2", "c_22_2"));
        setOptionResult(option, true);
        setOptionHint(hint, !TextUtils.isEmpty(hint));
    }

    /**
     * Like the two-argument version, except showHot alone decides whether the help icon and click
     * are attached, even for an empty hint.
     */
    public void setOption(String option, String hint, boolean showHot) {
        this.tv_option_result.setText(option);
        this.tv_option_result.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_22_2", "c_22_2"));
        setOptionResult(option, true);
        setOptionHint(hint, showHot);
    }

    public String getOption() {
        return tv_option_result.getText().toString();
    }

    public void setOptionClickListener(PbConditionOptionText.OptionClickListener listener) {
        tv_option_result.setOnClickListener(listener);
    }

    /**
     * true shows the selector row and hides the hint; false does the reverse.
     */
    public void setSelectorMode(boolean mode) {
        selectorMode = mode;
        pb_con_selector_rl.setVisibility(selectorMode?VISIBLE:GONE);
        tv_option_result_hint.setVisibility(selectorMode? GONE:VISIBLE);
    }

    /**
     * 设置选择框上的文字
     */
    private void setOptionResult(String text, boolean rightIcon) {
        tv_option_result.setText(text);
        if (rightIcon) {
            tv_option_result.setDrawableRightResource("pb_con_click_down_little", 0);
        }
    }

    /**
     * 设置右边的提示，比如点击文案提示
     */
    private void setOptionHint(String text, boolean rightIcon) {
        tv_option_result_hint.setText(text);
        if (rightIcon) {
            tv_option_result_hint.setOnClickListener(v -> {
                PbConditionHelpPageActivity.startActivity(getContext(), 1001);
            });
            tv_option_result_hint.setDrawableRightResource("pb_con_help_little_icon", 0);
        } else {
            tv_option_result_hint.setCompoundDrawables(null, null, null, null);
            tv_option_result_hint.setOnClickListener(null);
        }
    }

}
