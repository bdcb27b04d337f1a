/*
 * A form row for picking a time: a title, a time-type label with a dropdown arrow, and a field
 * that shows the chosen hour text. The constructors inflate the layout from getResourceId and then
 * apply XML attributes and theme styling. A subclass may return another layout, provided it keeps
 * the same view ids. The row only displays text; callers handle picking through the click
 * listeners they attach.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbConditionTimeSelector extends RelativeLayout {
    protected PbTextView mTitle;
    private PbTextView tv_selector_editor;
    private PbTextView tv_arrival_time_type_tv;

    public PbConditionTimeSelector(Context context) {
        this(context, null);
    }

    public PbConditionTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    protected void initView() {
        // Any layout returned here must contain tv_title, tv_arrival_time_type_tv and
        // tv_selector_editor, because their results are used without null checks.
        LayoutInflater.from(getContext()).inflate(getResourceId(), this);

        mTitle = (PbTextView) findViewById(R.id.tv_title);
        tv_arrival_time_type_tv = (PbTextView) findViewById(R.id.tv_arrival_time_type_tv);
        tv_arrival_time_type_tv.setBackground(PbThemeManager.getInstance()
                .createBackgroundRoundRectShape("c_22_3", "c_22_3"));
        tv_selector_editor = (PbTextView) findViewById(R.id.tv_selector_editor);
    }

    protected int getResourceId() {
        return R.layout.pb_condition_item_time_selector;
    }

    protected void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        if (a != null) {
            String bgColor = a.getString(R.styleable.PbConditionItemStyle_pbBgColor);
            String title = a.getString(R.styleable.PbConditionItemStyle_pbTitle);
            // Read as a plain float and applied in dip units with a default of 16. It takes effect
            // only when a title is also set.
            float titleSize = a.getFloat(R.styleable.PbConditionItemStyle_pbTitleSize, 16f);
            if (!TextUtils.isEmpty(bgColor)) {
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            }
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            }
            a.recycle();
        }
        // Editor styling is applied whether or not attributes were found: a rectangle background
        // with a 1dp value passed, a hint color from c_21_2, and a fixed hint text.
        tv_selector_editor.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(PbViewTools.dip2px(1), "c_22_4", "c_21_3"));
        tv_selector_editor.setHintTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        tv_selector_editor.setHint("请选择时间");
        tv_arrival_time_type_tv.setBackground(PbThemeManager.getInstance()
                .createBackgroundRoundRectShape("c_22_3", "c_22_3"));
    }

    /**
     * Empty text or a null view leaves the view untouched, so it keeps whatever visibility it had.
     * Otherwise the view is made visible and gets the text plus a down-arrow drawable on its
     * right.
     */
    private void setOptionText(String hourText, PbTextView textview) {
        if (TextUtils.isEmpty(hourText) || textview == null) {
            return;
        }
        textview.setVisibility(VISIBLE);
        textview.setText(hourText);
        textview.setDrawableRightResource("pb_con_click_down_little", 4);
    }

    public void setTimeType(String type) {
        setOptionText(type, tv_arrival_time_type_tv);
    }

    public void setTimeTypeClickListener(OnClickListener listener) {
        tv_arrival_time_type_tv.setOnClickListener(listener);
    }

    public void setHourText(String hourText) {
        tv_selector_editor.setText(hourText);
    }

    /**
     * GONE removes the field from layout entirely rather than just hiding it.
     */
    public void showTimeSelector(boolean show) {
        tv_selector_editor.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The text color shows whether the field is clickable: c_21_2 without a listener and c_21_1
     * with one. Passing null also clears the click handler.
     */
    public void setHourTimeTouchListener(OnClickListener listener) {
        if (listener == null) {
            tv_selector_editor.setPbTextColor("c_21_2");
        } else {
            tv_selector_editor.setPbTextColor("c_21_1");
        }
        tv_selector_editor.setOnClickListener(listener);
    }

}
