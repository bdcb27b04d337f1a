/*
 * Advanced-settings panel for conditional orders with four option rows: bias, delay, auto-cancel
 * and reorder. Each row has a toggle, an outer row and an inner detail area. Clicking the header
 * flips a single expanded flag. When expanded, every outer row shows; when collapsed, only rows
 * whose toggle is open stay visible. In both states, each inner area follows its own toggle.
 * Construction inflates the layout, binds all views, styles the three numeric editors and ends in
 * the expanded state.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 高级设置
 */

public class PbAdvSettingView extends PbLinearlayout {

    /**
     * One toggle per option. Its open state drives the inner area's visibility and, while
     * collapsed, the outer row's visibility too.
     */
    public PbConditionToggle pc_con_entrust_bias_setting;
    public PbConditionToggle pc_con_entrust_delay_setting;
    public PbConditionToggle pc_con_entrust_auto_cancel;
    public PbConditionToggle pc_con_entrust_reorder;

    public PbTextView pb_con_bias_tip;

    /**
     * initWindow restricts these editors to TYPE_CLASS_NUMBER, so only digits can be typed, with
     * no sign or decimal point.
     */
    public PbEditText pb_con_bias_setting_editor;
    public PbEditText pb_con_delay_setting_editor;
    public PbEditText pb_con_cancel_timeout_editor;

    /**
     * Each inner area shows only while the matching toggle is open.
     */
    public PbLinearlayout pb_adv_bias_setting_inner_ll;
    public PbLinearlayout pb_adv_delay_setting_inner_ll;
    public PbLinearlayout pb_adv_auto_cancel_inner_ll;
    public PbLinearlayout pb_adv_reorder_inner_ll;

    public PbCombinedSelector pb_con_entrust_reorder_price;
    public PbTextView adv_setting_tv;
    /**
     * Optional listener. It is notified only from the header click, never from setExpand.
     */
    AdvSettingInterface expandListener;
    public LinearLayout pb_con_adv_setting_ll;
    /**
     * Starts false, but initWindow ends with setExpand(true), so a new panel begins expanded.
     */
    private boolean expandFlag;
    /**
     * The show* methods skip these rows while they are still null.
     */
    public PbLinearlayout pb_con_adv_bias_outer_ll;
    public PbLinearlayout pb_con_delay_outer_ll;
    public PbLinearlayout pb_con_auto_cancel_outer_ll;
    public PbLinearlayout pb_con_reorder_outer_ll;

    public interface AdvSettingInterface {
        public void onExpand(boolean expaned);
    }

    public void setExpandListener(AdvSettingInterface listener) {
        expandListener = listener;
    }

    public PbAdvSettingView(Context context) {
        this(context, null);
    }

    /**
     * initSelfParams does nothing here but runs before initWindow, so an override would run before
     * any child view is bound.
     */
    public PbAdvSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化自定义属性参数
        initSelfParams(context, attrs);
        //布局初始化
        initWindow();
    }

    protected void initWindow() {

        //加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_adv_view, this, true);

        adv_setting_tv = findViewById(R.id.pb_con_adv_setting_tv);
        adv_setting_tv.setDrawableRightResource("pb_con_adv_setting", 0);
        // The new state is applied with setExpand before the listener is called, so the listener
        // sees the panel already switched.
        adv_setting_tv.setOnClickListener(v -> {
            // 切换展开状态
            boolean isExpand = !PbAdvSettingView.this.isExpand();
            setExpand(isExpand);
            if (expandListener != null) {
                expandListener.onExpand(isExpand);
            }
        });
        pb_con_adv_setting_ll = findViewById(R.id.pb_con_adv_setting_ll);
        pb_adv_bias_setting_inner_ll = findViewById(R.id.pb_adv_biao_setting_ll);
        pb_adv_delay_setting_inner_ll = findViewById(R.id.pb_adv_delay_setting_ll);
        pb_adv_auto_cancel_inner_ll = findViewById(R.id.pb_con_adv_auto_cancel_ll);
        pb_adv_reorder_inner_ll = findViewById(R.id.pb_con_reorder_inner_ll);
        pc_con_entrust_bias_setting = findViewById(R.id.pc_con_entrust_bias_setting);
        pc_con_entrust_delay_setting = findViewById(R.id.pc_con_entrust_delay_setting);
        pc_con_entrust_auto_cancel = findViewById(R.id.pc_con_entrust_auto_cancel);
        pc_con_entrust_reorder = findViewById(R.id.pc_con_entrust_reorder);
        pb_con_entrust_reorder_price = findViewById(R.id.pb_con_entrust_reorder_price);
        pb_con_bias_setting_editor = findViewById(R.id.pb_con_biao_setting_editor);
        pb_con_delay_setting_editor = findViewById(R.id.pb_con_delay_setting_editor);
        pb_con_cancel_timeout_editor = findViewById(R.id.pb_con_cancel_timeout_editor);
        pb_con_bias_setting_editor.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(1f), "c_22_4", "c_21_3"));
        pb_con_delay_setting_editor.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(1f), "c_22_4", "c_21_3"));
        pb_con_cancel_timeout_editor.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(1f), "c_22_4", "c_21_3"));

        // Passing false makes each editor's parent group focusable in touch mode, so the parent
        // can hold focus instead of the editor.
        editorAutoOnFocus(pb_con_bias_setting_editor, false);
        editorAutoOnFocus(pb_con_delay_setting_editor, false);
        editorAutoOnFocus(pb_con_cancel_timeout_editor, false);

        pb_con_bias_setting_editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        pb_con_delay_setting_editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        pb_con_cancel_timeout_editor.setInputType(InputType.TYPE_CLASS_NUMBER);

        pb_con_bias_tip = findViewById(R.id.pb_con_bias_tip);

        pb_con_adv_bias_outer_ll = findViewById(R.id.pb_con_adv_bias_outer_ll);
        pb_con_delay_outer_ll = findViewById(R.id.pb_con_delay_outer_ll);
        pb_con_auto_cancel_outer_ll = findViewById(R.id.pb_con_auto_cancel_outer_ll);
        pb_con_reorder_outer_ll = findViewById(R.id.pb_con_reorder_outer_ll);

        // This call must stay after the outer rows are bound above; if it ran earlier, the show*
        // null checks would leave those rows unchanged.
        setExpand(true);

    }

    /**
     * Stores the flag, swaps the header's right-hand arrow drawable, then recomputes all row
     * visibility from the toggles' current states.
     */
    public void setExpand(boolean expand) {
        expandFlag = expand;
        if (expand) {
            adv_setting_tv.setDrawableRightResource("pb_con_adv_setting_up", 0);
            onAdvSettingExpand();
        } else {
            adv_setting_tv.setDrawableRightResource("pb_con_adv_setting", 0);
            onAdvSettingClose();
        }
    }

    private boolean isExpand() {
        return expandFlag;
    }

    /**
     * With focus false, only the parent becomes focusable. With true, the editor itself becomes
     * focusable and requests focus. The cast assumes the editor's parent is a ViewGroup.
     */
    private void editorAutoOnFocus(EditText text, boolean focus) {
        if (!focus) {
            ViewGroup group = (ViewGroup) text.getParent();
            group.setFocusable(true);
            group.setFocusableInTouchMode(true);
        } else {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void initSelfParams(Context context, AttributeSet attrs) {

    }


    /**
     * Collapsed state: each outer row and its inner area are visible only when its toggle is open.
     * For example, if only delay is on, just the delay row and its details show.
     */
    private void onAdvSettingClose() {
        // 偏离设置
        boolean biasOpen = pc_con_entrust_bias_setting.isToggleOpen();
        pb_adv_bias_setting_inner_ll.setVisibility(biasOpen ? VISIBLE : GONE);
        showBiasView(biasOpen);

        // 委托延迟
        boolean delayOpen = pc_con_entrust_delay_setting.isToggleOpen();
        pb_adv_delay_setting_inner_ll.setVisibility(delayOpen ? VISIBLE : GONE);
        showDelayView(delayOpen);

        // 自动撤单
        boolean autoCancelOpen = pc_con_entrust_auto_cancel.isToggleOpen();
        pb_adv_auto_cancel_inner_ll.setVisibility(autoCancelOpen ? VISIBLE : GONE);
        showAutoCancel(autoCancelOpen);

        // 超时重挂
        boolean reorderOpen = pc_con_entrust_reorder.isToggleOpen();
        pb_adv_reorder_inner_ll.setVisibility(reorderOpen ? VISIBLE : GONE);
        showReorder(reorderOpen);
    }

    /**
     * Expanded state: all four outer rows show, while inner areas still follow their toggles. A
     * closed option therefore shows its row and toggle but no details.
     */
    private void onAdvSettingExpand() {
        // 偏离设置
        boolean biasOpen = pc_con_entrust_bias_setting.isToggleOpen();
        pb_adv_bias_setting_inner_ll.setVisibility(biasOpen ? VISIBLE : GONE);
        showBiasView(true);

        // 委托延迟
        boolean delayOpen = pc_con_entrust_delay_setting.isToggleOpen();
        pb_adv_delay_setting_inner_ll.setVisibility(delayOpen ? VISIBLE : GONE);
        showDelayView(true);

        // 自动撤单
        boolean autoCancelOpen = pc_con_entrust_auto_cancel.isToggleOpen();
        pb_adv_auto_cancel_inner_ll.setVisibility(autoCancelOpen ? VISIBLE : GONE);
        showAutoCancel(true);

        // 超时重挂
        boolean reorderOpen = pc_con_entrust_reorder.isToggleOpen();
        pb_adv_reorder_inner_ll.setVisibility(reorderOpen ? VISIBLE : GONE);
        showReorder(true);
    }

    /**
     * Returns true only when none of the four toggles is open; for example, reorder alone being
     * open gives false. It reads the toggles directly and does not depend on the expanded flag.
     */
    public boolean isAllClose() {
        boolean biasOpen = pc_con_entrust_bias_setting.isToggleOpen();
        boolean delayOpen = pc_con_entrust_delay_setting.isToggleOpen();
        boolean autoCancelOpen = pc_con_entrust_auto_cancel.isToggleOpen();
        boolean reorderOpen = pc_con_entrust_reorder.isToggleOpen();
        return !biasOpen && !delayOpen && !autoCancelOpen && !reorderOpen;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows take no layout space.
     */
    public void showBiasView(boolean show) {
        if (pb_con_adv_bias_outer_ll != null) {
            pb_con_adv_bias_outer_ll.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showDelayView(boolean show) {
        if (pb_con_delay_outer_ll != null) {
            pb_con_delay_outer_ll.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showAutoCancel(boolean show) {
        if (pb_con_auto_cancel_outer_ll != null) {
            pb_con_auto_cancel_outer_ll.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showReorder(boolean show) {
        if (pb_con_reorder_outer_ll != null) {
            pb_con_reorder_outer_ll.setVisibility(show ? VISIBLE : GONE);
        }
    }

}
