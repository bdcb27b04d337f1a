/*
 * Shows a two-option radio group that picks the validity period of a line-drawn order, same day or
 * permanent, and keeps the chosen label in the static timeId. setTimeMenu uses the buttons without
 * null checks, so initWindow must run first; it inflates the layout once and on later calls only
 * re-applies timeId. Checking a button restyles both buttons through PbThemeManager, stores the
 * label in timeId and, when PbLineTradeEditWindow holds a model, hands that model to
 * PbLineTradeUtil.reviseLiveTime. onThemeChanged re-themes the inflated views and redraws the
 * highlight for the current timeId.
 */
package com.galrero.pbmobile.customui.quick;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoDismissDialog;
import com.galrero.pbmobile.stockdetail.util.PbLineTradeUtil;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 画线委托单的有效期选择布局（当日有效 / 永久有效）
 */

public class PbAddLineTradeLayout extends LinearLayout implements PbOnThemeChangedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so every instance shares one selection and it outlives a single layout; initWindow
     * and onThemeChanged both read it back.
     */
    public static String timeId = PbLineTradeUtil.getDefaultValidTime();
    private View mView;
    private Context mContext;
    private RadioGroup rg_all_bt;
    private RadioButton rb_now_day;
    private RadioButton rb_forever_day;
    private TextView pb_add_line;
    private TextView wt_price_tv;

    /**
     * While true, a check made when PbLineTradeEditWindow.confirmNoClick is set and no model
     * exists is refused; setTimeMenu lowers it during its own checks when isFirstShow is false, so
     * initWindow's restore always goes through.
     */
    private boolean isNoSaveClick;

    public PbAddLineTradeLayout(Context context) {
        super(context);
    }

    public PbAddLineTradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWindow(Context context) {

        mContext = context;

        // Already inflated: skip building the views again and only re-sync the checked button with
        // timeId.
        if (mView != null) {
            setTimeMenu(timeId, false);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout, and inflate then returns this view itself, so
        // a non-null mView marks the layout as built.
        mView = inflater.inflate(R.layout.pb_detail_draw_line_trade_add_line, this);
        wt_price_tv = mView.findViewById(R.id.wt_price_tv);
        pb_add_line = mView.findViewById(R.id.pb_add_line);

        rg_all_bt = mView.findViewById(R.id.rg_all_bt);
        rg_all_bt.setOnCheckedChangeListener(this);
        rb_now_day = mView.findViewById(R.id.rb_now_day);
        rb_forever_day = mView.findViewById(R.id.rb_forever_day);

        rg_all_bt.setBackground(
                PbThemeManager.getInstance().createBackgroundRoundRectShape(28, 0, "c_22_25", "c_22_25"));

        setTimeMenu(timeId, false);
    }

    public void setTimeMenu(String validTime, boolean isFirstShow) {
        isNoSaveClick = isFirstShow;
        // Empty or unrecognised labels fall back to same day; for example "abc" reaches the last
        // else and checks rb_now_day.
        if (TextUtils.isEmpty(validTime)) {
            rb_now_day.setChecked(true);
        } else {
            if (validTime.equalsIgnoreCase("当日有效")) {
                rb_now_day.setChecked(true);
            } else if (validTime.equalsIgnoreCase("永久有效")) {
                rb_forever_day.setChecked(true);
            } else {
                rb_now_day.setChecked(true);
            }
        }
        // After the programmatic check, later user clicks are guarded again.
        isNoSaveClick = true;
    }

    /**
     * Highlights the same-day option: it gets the rounded "c_22_4" background and the other button
     * goes transparent, and the two text colours are set to match.
     */
    public void setNowMenuColor() {
        if (rg_all_bt != null) {
            rg_all_bt.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(28, 0, "c_22_25", "c_22_25"));
        }

        if (rb_now_day != null && rb_forever_day != null) {
            rb_now_day.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(25, 0, "c_22_4", "c_22_4"));

            rb_forever_day.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

            int mNowDrawableNormal = PbThemeManager.getInstance().getColorById("c_21_6");
            int mForeverDrawableNormal = PbThemeManager.getInstance().getColorById("c_21_1");
            rb_now_day.setTextColor(mNowDrawableNormal);
            rb_forever_day.setTextColor(mForeverDrawableNormal);
        }
    }

    /**
     * Mirror of setNowMenuColor with the two buttons swapped.
     */
    public void setForeverMenuColor() {
        if (rg_all_bt != null) {
            rg_all_bt.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(28, 0, "c_22_25", "c_22_25"));
        }

        if (rb_now_day != null && rb_forever_day != null) {
            rb_forever_day.setBackground(
                    PbThemeManager.getInstance().createBackgroundRoundRectShape(25, 0, "c_22_4", "c_22_4"));

            rb_now_day.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

            int mNowDrawableNormal = PbThemeManager.getInstance().getColorById("c_21_6");
            int mForeverDrawableNormal = PbThemeManager.getInstance().getColorById("c_21_1");
            rb_forever_day.setTextColor(mNowDrawableNormal);
            rb_now_day.setTextColor(mForeverDrawableNormal);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_now_day) {
            // With no line chosen, a toast asks for one and the early return leaves timeId and the
            // colours unchanged.
            if (PbLineTradeEditWindow.confirmNoClick && PbLineTradeEditWindow.mLineTradeModel == null && isNoSaveClick) {
                PbAutoDismissDialog.autoDismiss(getContext(), "请选择或添加一根画线", new Handler());
                rb_now_day.setChecked(false);
                return;
            }
            setNowMenuColor();

            timeId = "当日有效";
        } else if (checkedId == R.id.rb_forever_day) {
            if (PbLineTradeEditWindow.confirmNoClick && PbLineTradeEditWindow.mLineTradeModel == null && isNoSaveClick) {
                PbAutoDismissDialog.autoDismiss(getContext(), "请选择或添加一根画线", new Handler());
                rb_forever_day.setChecked(false);
                return;
            }
            setForeverMenuColor();
            timeId = "永久有效";
        }

        // Runs after timeId has been updated, so the current model is revised with the new
        // selection.
        if (PbLineTradeEditWindow.mLineTradeModel != null) {
            PbLineTradeUtil.reviseLiveTime(PbLineTradeEditWindow.mLineTradeModel);
        }
    }

    @Override
    public void onThemeChanged() {
        if (mView != null) {
            PbViewTools.traversalViewTheme((ViewGroup) mView);
        }

        // Colours follow the stored label rather than the checked button; a label matching neither
        // branch leaves the colours as they are.
        if (timeId.equals("当日有效")) {
            setNowMenuColor();
        } else if (timeId.equals("永久有效")) {
            setForeverMenuColor();
        }
    }
}
