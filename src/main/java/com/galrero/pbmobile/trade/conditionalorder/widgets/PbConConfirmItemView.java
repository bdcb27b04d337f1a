/*
 * Confirmation row showing a title and a description. The initial text can come from the XML
 * attributes pbLeftText and pbRightText, and setters can change either text or both afterwards.
 * The description also accepts a SpannableStringBuilder for styled text. onThemeChanged is empty,
 * so theme changes leave this row untouched.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

public class PbConConfirmItemView extends PbLinearlayout implements PbOnThemeChangedListener {
    private Context mContext;

    private TextView mTitleTv;
    private TextView mDesTv;

    private View mView;

    public PbConConfirmItemView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initParams, because initParams writes into the two text views that
     * initView binds.
     */
    public PbConConfirmItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initParams(context, attrs);
    }

    protected void initParams(Context context, AttributeSet attrs) {
        // Empty or missing attributes leave the layout's own text untouched. The TypedArray is
        // recycled once both values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PbConConfirmItemView);
        if (array != null) {
            String leftText = array.getString(R.styleable.PbConConfirmItemView_pbLeftText);
            String rightText = array.getString(R.styleable.PbConConfirmItemView_pbRightText);
            if (!TextUtils.isEmpty(leftText)) {
                mTitleTv.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                mDesTv.setText(rightText);
            }
            array.recycle();
        }

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_con_order_confirm_item, this, true);
        mTitleTv = mView.findViewById(R.id.pb_confirm_title);
        mDesTv = mView.findViewById(R.id.pb_confirm_des);
    }

    @Override
    public void onThemeChanged() {

    }

    public void setDes(String text) {
        if (mDesTv != null) {
            mDesTv.setText(text);
        }
    }

    /**
     * Overload for styled text, so spans such as colors in the description are kept.
     */
    public void setDes(SpannableStringBuilder text) {
        if (mDesTv != null) {
            mDesTv.setText(text);
        }
    }

    /**
     * Sets both texts in one call. Each view is null-checked, so a missing view is skipped rather
     * than failing.
     */
    public void setData(String title, String des) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }

        if (mDesTv != null) {
            mDesTv.setText(des);
        }
    }

    public void setTitle(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

}
