/*
 * Builds and shows a confirmation dialog whose title, rows, countdown reminder and buttons are
 * each hidden until a setter asks for them. A caller creates the object and calls builder() to
 * inflate the layout and create the Dialog. It then chains setters that fill text and raise show
 * flags, and finally calls show(), which runs setLayout() to turn those flags into view visibility
 * before displaying. The flags and view references are state shared by every method, so builder()
 * must run before any setter. clear() lowers the flags and hides the buttons when one instance is
 * reused for another prompt. Theme colors are applied during build and again from
 * onThemeChanged().
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * Every public method returns early when context is null, so an instance made with a null context
 * does nothing: setters return this without touching views, and show() displays nothing.
 */
public class PbAlertDialogLand implements PbOnThemeChangedListener {
    private Context context;
    private Dialog dialog;
    /**
     * Show flags: setters raise them, setLayout() reads them at show time, and clear() lowers them
     * all.
     */
    private boolean showTitle = false;
    private boolean showTimeMsg = false;
    private boolean showOptionInfo = false;
    private boolean showOptionJYLX1 = false;
    private boolean showOptionJYLX2 = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showOptionZS = false;
    private boolean showOptionZY = false;

    private LinearLayout lLayout_bg;
    private TextView txt_title;
    
    private TextView txt_optionname;
    private TextView txt_optionnamevalue;
    private TextView txt_optioncode;
    private TextView txt_optioncodevalue;
    private TextView txt_wtjg;
    private TextView txt_wtjgvalue;
    private TextView txt_jylx;
    private TextView txt_jylxvalue;
    private TextView txt_jylxvalue1;
    private TextView txt_jylxvalue2;
    private TextView txt_zsjc;
    private TextView txt_zsjcvalue;
    private TextView txt_zyjc;
    private TextView txt_zyjcvalue;

    private View line_center;
    private View button_container_horizontal;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private TextView tv_time_reminder;
    /**
     * Default display from the window service; it stays null when the context or the service is
     * null, and builder() then falls back to a fixed width ratio.
     */
    private Display display;

    public PbAlertDialogLand(Context context) {
        this.context = context;
        if(context != null){
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null){
                this.display = windowManager.getDefaultDisplay();
            }
        }
    }

    /**
     * Returns false for a null context or for an Activity that is destroyed or finishing, so no
     * dialog is shown on, or dismissed from, a dead window; any non-Activity context counts as
     * valid.
     */
    private boolean isValidContext(){
        if(context == null) {
            return false;
        }else{
            if(context instanceof Activity){
                Activity activity = (Activity) context;
                if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                    return false;
                }else{
                    return true;
                }
            }else{
                return true;
            }
        }
    }

    /**
     * Inflates the layout, looks up and hides every view, colors them, wraps them in a Dialog and
     * sizes its window. Every setter and show() use the fields assigned here, so this must be
     * called before them. Calling it again replaces all views and the Dialog, which drops earlier
     * text and listeners.
     */
    public PbAlertDialogLand builder() {
        if(context == null){
            return this;
        }
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_alertdialog_land, null);

        // 获取控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // Each view starts GONE; setLayout() decides at show time which ones to reveal.
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_optionname = (TextView) view.findViewById(R.id.txt_optionname);
        txt_optionname.setVisibility(View.GONE);
        txt_optionnamevalue = (TextView) view.findViewById(R.id.txt_optionnamevalue);
        txt_optionnamevalue.setVisibility(View.GONE);
        txt_optioncode = (TextView) view.findViewById(R.id.txt_optioncode);
        txt_optioncode.setVisibility(View.GONE);
        txt_optioncodevalue = (TextView) view.findViewById(R.id.txt_optioncodevalue);
        txt_optioncodevalue.setVisibility(View.GONE);
        txt_wtjg = (TextView) view.findViewById(R.id.txt_wtjg);
        txt_wtjg.setVisibility(View.GONE);
        txt_wtjgvalue = (TextView) view.findViewById(R.id.txt_wtjgvalue);
        txt_wtjgvalue.setVisibility(View.GONE);
        txt_jylx = (TextView) view.findViewById(R.id.txt_jylx);
        txt_jylx.setVisibility(View.GONE);
        txt_jylxvalue = (TextView) view.findViewById(R.id.txt_jylxvalue);
        txt_jylxvalue.setVisibility(View.GONE);
        txt_jylxvalue1 = (TextView) view.findViewById(R.id.txt_jylxvalue1);
        txt_jylxvalue1.setVisibility(View.GONE);
        txt_jylxvalue2 = (TextView) view.findViewById(R.id.txt_jylxvalue2);
        txt_jylxvalue2.setVisibility(View.GONE);
        txt_zsjc = (TextView) view.findViewById(R.id.txt_zsjc);
        txt_zsjc.setVisibility(View.GONE);
        txt_zsjcvalue = (TextView) view.findViewById(R.id.txt_zsjcvalue);
        txt_zsjcvalue.setVisibility(View.GONE);
        txt_zyjc = (TextView) view.findViewById(R.id.txt_zyjc);
        txt_zyjc.setVisibility(View.GONE);
        txt_zyjcvalue = (TextView) view.findViewById(R.id.txt_zyjcvalue);
        txt_zyjcvalue.setVisibility(View.GONE);

        // line_center is never shown or hidden by this class; only its color is set.
        line_center = view.findViewById(R.id.line_center);
        button_container_horizontal = view.findViewById(R.id.button_container_horizontal);
        button_container_horizontal.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        tv_time_reminder = (TextView) view.findViewById(R.id.tv_time_reminder);
        tv_time_reminder.setVisibility(View.GONE);

        //设置基础色彩
        initViewColors();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // initViewColors() has already run by this point, after all views were found, because it
        // dereferences every one of them.
        dialog.setContentView(view);

        if (display != null){
            // The width ratio takes 85% of the shorter screen side relative to the screen width,
            // so the dialog keeps its portrait width in landscape. On a 2400x1080 landscape
            // display this gives 0.85*1080/2400 = 0.3825 of the width; on a 1080-wide portrait
            // display it gives 0.85.
            float xPopWidth = (0.85f * Math.min(display.getHeight(), display.getWidth()) * 1.0f) / display.getWidth();
            // -2f is passed unchanged as the height argument, the same value the fallback branch
            // uses.
            float popHeight = -2f;
            PbActivityUtils.setupWindowSize(context, this.dialog.getWindow(), xPopWidth, popHeight);
        }else{
            // Without a display the width ratio is a plain 0.85.
            PbActivityUtils.setupWindowSize(context, this.dialog.getWindow(), 0.85f, -2f);
        }

        return this;
    }

    /**
     * Looks up each color by id from the PbThemeManager singleton and applies it. It needs the
     * views from builder(), so calling it earlier fails on the null fields. Both buttons get one
     * text color here, which setButtonColor() can override until this runs again.
     */
    public void initViewColors() {
        if (context == null) {
            return;
        }
        lLayout_bg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optionname.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optionnamevalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncodevalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjgvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zsjc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zsjcvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zyjc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zyjcvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        btn_neg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_pos.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        img_line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        tv_time_reminder.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
    }

    /**
     * Raises showTimeMsg and builds the reminder by inserting second, as given, between a fixed
     * prefix and suffix.
     */
    public PbAlertDialogLand setTimeReminder(String second) {
        if(context == null){
            return this;
        }
        showTimeMsg = true;
        String msg = "----- 未成交" + second + "秒后撤单 -----";
        if("".equals(second)) {
            tv_time_reminder.setText(msg);
        } else {
            tv_time_reminder.setText(msg);
        }
        return this;
    }

    /**
     * An empty title is replaced by a fixed placeholder text; null is passed to setText as it is.
     */
    public PbAlertDialogLand setTitle(String title) {
        if(context == null){
            return this;
        }
        showTitle = true;
        if("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Fills the option rows and raises showOptionInfo; the rows stay hidden until show(). The JYLX
     * value joins type, a space, count and a fixed suffix, so type A and count 2 give "A 2手". An
     * empty or null type yields "--" whatever the count.
     */
    public PbAlertDialogLand setOptionInfo(String optionName, String optionCode, String wtjg, String jylxCount, String jylxType) {
        if(context == null){
            return this;
        }
        showOptionInfo = true;
        txt_optionnamevalue.setText(optionName);
        txt_optioncodevalue.setText(optionCode);
        txt_wtjgvalue.setText(wtjg);
        String jylxValue = "--";
        if(!TextUtils.isEmpty(jylxType)){
            jylxValue = jylxType + " "+ jylxCount + "手";
        }
        txt_jylxvalue.setText(jylxValue);

        return this;
    }

    /**
     * Reads ZS from index 0 and ZY from index 1. A null array, or one shorter than two, changes
     * nothing and leaves earlier values and flags in place. A null entry lowers its flag and
     * resets its text to "--". The visibility set here is overwritten from the flags by
     * setLayout() at show time.
     */
    public PbAlertDialogLand setOptionZSZY(String[] ZSZY) {
        if(context == null){
            return this;
        }
        if(ZSZY != null && ZSZY.length >= 2) {
            if(ZSZY[0] != null) {
                showOptionZS = true;
                txt_zsjc.setVisibility(View.VISIBLE);
                txt_zsjcvalue.setVisibility(View.VISIBLE);
                txt_zsjcvalue.setText(ZSZY[0]);
            } else {
                showOptionZS = false;
                txt_zsjc.setVisibility(View.GONE);
                txt_zsjcvalue.setVisibility(View.GONE);
                txt_zsjcvalue.setText("--");
            }

            if(ZSZY[1] != null) {
                showOptionZY = true;
                txt_zyjc.setVisibility(View.VISIBLE);
                txt_zyjcvalue.setVisibility(View.VISIBLE);
                txt_zyjcvalue.setText(ZSZY[1]);
            } else {
                showOptionZY = false;
                txt_zyjc.setVisibility(View.GONE);
                txt_zyjcvalue.setVisibility(View.GONE);
                txt_zyjcvalue.setText("--");
            }
        }

        return this;
    }

    /**
     * A null type leaves the row and its flag untouched. An empty type still raises the flag but
     * shows "--". Any other type gives type, space, count and the suffix.
     */
    public PbAlertDialogLand setOptionJYLX1(String jylxType, String jylxCount){
        if(context == null){
            return this;
        }
        if(jylxType != null){
            showOptionJYLX1 = true;

            String jylxValue = "--";
            if(!TextUtils.isEmpty(jylxType)){
                jylxValue = jylxType + " "+ jylxCount + "手";
            }
            txt_jylxvalue1.setText(jylxValue);
        }
        return this;
    }

    /**
     * Same rules as setOptionJYLX1, applied to the second extra row.
     */
    public PbAlertDialogLand setOptionJYLX2(String jylxType, String jylxCount){
        if(context == null){
            return this;
        }
        if(jylxType != null){
            showOptionJYLX2 = true;

            String jylxValue = "--";
            if(!TextUtils.isEmpty(jylxType)){
                jylxValue = jylxType + " "+ jylxCount + "手";
            }
            txt_jylxvalue2.setText(jylxValue);
        }
        return this;
    }

    public PbAlertDialogLand setCancelable(boolean cancel) {
        if(context == null){
            return this;
        }
        dialog.setCancelable(cancel);
        return this;
    }

    public PbAlertDialogLand setCanceledOnTouchOutside(boolean cancel) {
        if(context == null){
            return this;
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * -1 keeps the theme colors; any other value becomes the text color of both buttons, not only
     * the positive one.
     */
    public PbAlertDialogLand setButtonColor(int positiveColor){
        if(context == null){
            return this;
        }
        if(positiveColor != -1){
            if(btn_pos != null){
                btn_pos.setTextColor(positiveColor);
            }
            if(btn_neg != null){
                btn_neg.setTextColor(positiveColor);
            }
        }
        return this;
    }

    /**
     * An empty label becomes the default text. The click wrapper calls listener first and then
     * dismisses, so listener must be non-null, or the click throws before the dialog closes.
     */
    public PbAlertDialogLand setPositiveButton(String text, final View.OnClickListener listener) {
        if(context == null){
            return this;
        }
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Mirrors setPositiveButton for the negative button, with its own default label; listener must
     * be non-null here as well.
     */
    public PbAlertDialogLand setNegativeButton(String text, final View.OnClickListener listener) {
        if(context == null){
            return this;
        }
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Turns the show flags into visibility just before display. Every row group is set explicitly
     * in both directions, so each show() reflects the current flags.
     */
    private void setLayout() {
        if(context == null){
            return;
        }
        // 设置Title
        if (!showTitle) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }else{
            txt_title.setVisibility(View.GONE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        // 设置OptionInfo
        if (showOptionInfo) {
            txt_optionname.setVisibility(View.VISIBLE);
            txt_optionnamevalue.setVisibility(View.VISIBLE);
            txt_optioncode.setVisibility(View.VISIBLE);
            txt_optioncodevalue.setVisibility(View.VISIBLE);
            txt_wtjg.setVisibility(View.VISIBLE);
            txt_wtjgvalue.setVisibility(View.VISIBLE);
            txt_jylx.setVisibility(View.VISIBLE);
            txt_jylxvalue.setVisibility(View.VISIBLE);
        } else {
            txt_optionname.setVisibility(View.GONE);
            txt_optionnamevalue.setVisibility(View.GONE);
            txt_optioncode.setVisibility(View.GONE);
            txt_optioncodevalue.setVisibility(View.GONE);
            txt_wtjg.setVisibility(View.GONE);
            txt_wtjgvalue.setVisibility(View.GONE);
            txt_jylx.setVisibility(View.GONE);
            txt_jylxvalue.setVisibility(View.GONE);
        }

        // 设置交易类型
        if (showOptionJYLX1) {
            txt_jylxvalue1.setVisibility(View.VISIBLE);
        } else {
            txt_jylxvalue1.setVisibility(View.GONE);
        }
        if (showOptionJYLX2) {
            txt_jylxvalue2.setVisibility(View.VISIBLE);
        } else {
            txt_jylxvalue2.setVisibility(View.GONE);
        }

        // 设置止损止盈
        if (showOptionZS) {
            txt_zsjc.setVisibility(View.VISIBLE);
            txt_zsjcvalue.setVisibility(View.VISIBLE);
        } else {
            txt_zsjc.setVisibility(View.GONE);
            txt_zsjcvalue.setVisibility(View.GONE);
        }
        if (showOptionZY) {
            txt_zyjc.setVisibility(View.VISIBLE);
            txt_zyjcvalue.setVisibility(View.VISIBLE);
        } else {
            txt_zyjc.setVisibility(View.GONE);
            txt_zyjcvalue.setVisibility(View.GONE);
        }

        // 设置确定和取消按钮
        if (!showPosBtn && !showNegBtn) {
            // With no button requested, a default positive button is shown whose click only
            // dismisses, so the dialog always has at least one button.
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            button_container_horizontal.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Buttons are only ever switched to VISIBLE here, never back to GONE; clear() is what
        // hides them again before reuse.
        if (showPosBtn || showNegBtn) {
            button_container_horizontal.setVisibility(View.VISIBLE);
        }

        // With both buttons present, the divider img_line is shown between them.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }

        if (showTimeMsg) {
            tv_time_reminder.setVisibility(View.VISIBLE);
        }else{
            tv_time_reminder.setVisibility(View.GONE);
        }
    }

    /**
     * With an Activity context the dialog shows only while that Activity is alive; any other
     * context shows it directly. setLayout() runs just before display so that the flags from the
     * chained setters take effect.
     */
    public void show() {
        if(context == null){
            return;
        }
        if(context instanceof Activity){
            if(isValidContext()){
                setLayout();
                dialog.show();
            }
        }else{
            setLayout();
            dialog.show();
        }

    }

    /**
     * Returns false until builder() has created the Dialog, and whenever context is null.
     */
    public boolean isShowing(){
        if(context == null || dialog == null){
            return false;
        }else{
            return dialog.isShowing();
        }
    }

    /**
     * Does nothing when context is null or the Activity is gone, and dismisses only a dialog that
     * is currently showing.
     */
    public void dismiss(){
        if(dialog != null && isValidContext()) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Replaces any listener set earlier; it has no effect before builder().
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        if(context == null){
            return;
        }
        if(dialog != null){
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Lowers every flag and hides the buttons and divider, so the next round of setters starts
     * from nothing. Text, listeners and row views are left as they are; at the next show(),
     * setLayout() hides any rows whose flags are now low.
     */
    public void clear(){
        if(context == null){
            return;
        }
        // 重置所有标记，准备下次使用
        showTitle = false;
        showOptionInfo = false;
        showPosBtn = false;
        showNegBtn = false;
        showTimeMsg = false;
        showOptionJYLX1 = false;
        showOptionJYLX2 = false;
        showOptionZS = false;
        showOptionZY = false;
        button_container_horizontal.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);
    }

    /**
     * Repaints all views with the current theme, which also undoes any setButtonColor() override.
     */
    @Override
    public void onThemeChanged() {
        initViewColors();
    }
}
