/*
 * A labelled row with a title and an optional result text, configured from XML attributes. The
 * constructor inflates the layout first so initParam can write the title, icon, size and
 * visibility into the views it finds. setOptionText then shows or hides the result text and
 * toggles a tinted drop-down arrow at its right.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;

public class PbConditionOptionText extends RelativeLayout {

    public PbConditionOptionText(Context context) {
        this(context, null);
    }

    public PbConditionOptionText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, since initParam writes into the views it finds.
        initView();
        initParam(context, attrs);
    }

    protected PbTextView tv_option_result;
    protected PbTextView mTitle;

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_item_text, this);
        mTitle = findViewById(R.id.tv_title);
        tv_option_result = findViewById(R.id.tv_option_result);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        if (null != mTypedArray) {

            String titleStr = mTypedArray.getString(R.styleable.PbConditionItemStyle_pbTitle);
            String src = mTypedArray.getString(R.styleable.PbConditionItemStyle_pbThumbResource);
            // A second attribute set supplies whether the result text starts visible (default
            // false) and the title size in dp (default 16).
            TypedArray menuTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PbHqDrawerMenuItemStyle);
            boolean showOption = menuTypedArray.getBoolean(R.styleable.PbHqDrawerMenuItemStyle_pbMenuOptionShow, false);
            float titleSize = menuTypedArray.getFloat(R.styleable.PbHqDrawerMenuItemStyle_pbMenuTitleSize, 16);
            menuTypedArray.recycle();

            // The size applies only when a title is given, so rows without a title keep the
            // layout's size.
            if (!TextUtils.isEmpty(titleStr)) {
                mTitle.setText(titleStr);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);
            }
            if (!TextUtils.isEmpty(src)) {
                mTitle.setDrawableLeftResource(src, 6);
            }

            if (showOption) {
                tv_option_result.setVisibility(View.VISIBLE);
            } else {
                tv_option_result.setVisibility(View.GONE);
            }

            mTypedArray.recycle();
        }
    }

    /**
     * The listener goes on the result text only, not on the whole row.
     */
    public void setOptionClickListener(OptionClickListener clickListener) {
        tv_option_result.setOnClickListener(clickListener);
    }

    /**
     * Marker type with no extra methods; it narrows which listener setOptionClickListener accepts.
     */
    public interface OptionClickListener extends OnClickListener{
    }

    public void setOptionText(String text) {
        setOptionText(text, true);
    }

    /**
     * Empty or null text hides the result and removes its drawables. Otherwise the text is shown,
     * and showDropDown decides between adding the right-side arrow in the text's theme color and
     * removing all drawables.
     */
    public void setOptionText(String text, boolean showDropDown) {
        if (TextUtils.isEmpty(text)) {
            tv_option_result.setVisibility(View.GONE);
            tv_option_result.setCompoundDrawables(null, null, null, null);
        } else {
            tv_option_result.setVisibility(View.VISIBLE);
            tv_option_result.setText(text);
            if (showDropDown) {
                tv_option_result.setDrawableFilterColor(tv_option_result.getTextThemeColor());
                tv_option_result.setDrawableRightResource("pb_con_click_down", 6);
            } else {
                tv_option_result.setDrawableFilterColor(null);
                tv_option_result.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
