/*
 * Vertical icon-over-label toggle that flips its checked state on click while enabled, and reports
 * the flip to a listener. Text colours, icon tints and icon images come from theme ids read from
 * XML attributes. Any checked or disabled value left empty falls back to the normal one.
 * Construction must run initParam, then initColorAndDrawable, then initView, because each step
 * reads what the one before it set. On a theme change, the colours are resolved again and the
 * existing icon drawables are re-tinted.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbLineButton extends LinearLayout implements PbOnThemeChangedListener {
    private static final String TAG = "PbThemeView";
    /**
     * Starts from pbChecked (default false). Flipped by clicks or set by setChecked.
     */
    private boolean mChecked;

    /**
     * 选中时的文字颜色，默认为非选中文字颜色
     */
    private String mCheckedTextColorStr;
    /**
     * 非选中的文字颜色
     */
    private String mNormalTextColorStr;
    /**
     * 不可用时的文字颜色，默认为非选中文字颜色
     */
    private String mUnEnableTextColorStr;
    /**
     * Colours resolved from the id strings above. They are refreshed on each theme change.
     */
    private int mUnEnableTextColor;
    private int mCheckedTextColor;
    private int mUncheckedTextColor;

    /**
     * 默认背景色
     */
    private String bgColor;
    /**
     * 默认背景图
     */
    private String bgResource;
    /**
     * Defaults to true from pbEnable. When false, clicks are ignored and the disabled colours and
     * icons are shown.
     */
    private boolean mEnable;// 是否可点击

    /**
     * 选中时的图片颜色，默认为非选中图片颜色
     */
    private String mCheckedImgColorStr;
    /**
     * 非选中的图片颜色
     */
    private String mNormalImgColorStr;
    /**
     * 不可用时的图片颜色，默认为非选中图片颜色
     */
    private String mUnEnableImgColorStr;
    private int mUnEnableImgColor;
    private int mCheckedImgColor;
    private int mUnCheckedImgColor;

    /**
     * 选中图片，默认为非选中图片
     */
    private String mCheckedResStr;
    /**
     * 非选中的图片
     */
    private String mNormalResStr;
    /**
     * 不可用时的图片，默认为非选中图片
     */
    private String mUnEnableResStr;

    /**
     * Four separately mutated drawables, one per enabled and checked combination. The disabled
     * checked icon reuses the checked image, tinted with the disabled icon colour.
     */
    private Drawable mCheckedDrawable;
    private Drawable mNormalDrawable;
    private Drawable mUnableCheckedDrawable;
    private Drawable mUnableNormalDrawable;

    private String mText;

    private Context context;
    private PbImageView mPbImageView;
    private PbTextView mPbTextView;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public PbLineButton(Context context) {
        this(context, null);
    }

    public PbLineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbLineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParam(attrs);
        initColorAndDrawable();
        initView();
    }

    /**
     * Stores the text even before the label exists, so initView can apply it later.
     */
    public void setText(String text) {
        mText = text;
        if (mPbTextView != null) {
            mPbTextView.setText(mText);
        }
    }

    private void initColorAndDrawable() {
        mUnEnableTextColor = PbThemeManager.getInstance().getColorById(mUnEnableTextColorStr);
        mUncheckedTextColor = PbThemeManager.getInstance().getColorById(mNormalTextColorStr);
        mCheckedTextColor = PbThemeManager.getInstance().getColorById(mCheckedTextColorStr);

        mUnEnableImgColor = PbThemeManager.getInstance().getColorById(mUnEnableImgColorStr);
        mUnCheckedImgColor = PbThemeManager.getInstance().getColorById(mNormalImgColorStr);
        mCheckedImgColor = PbThemeManager.getInstance().getColorById(mCheckedImgColorStr);


        // mutate() gives each drawable its own state, so tinting one does not recolour other users
        // of the same image.
        mCheckedDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(mCheckedResStr).mutate();
        mCheckedDrawable.setColorFilter(mCheckedImgColor, PorterDuff.Mode.SRC_ATOP);
        mNormalDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(mNormalResStr).mutate();
        mNormalDrawable.setColorFilter(mUnCheckedImgColor, PorterDuff.Mode.SRC_ATOP);
        mUnableNormalDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(mUnEnableResStr).mutate();
        mUnableNormalDrawable.setColorFilter(mUnEnableImgColor, PorterDuff.Mode.SRC_ATOP);
        mUnableCheckedDrawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(mCheckedResStr).mutate();
        mUnableCheckedDrawable.setColorFilter(mUnEnableImgColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void initParam(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbLineButton);
        if (typedArray != null) {
            bgColor = typedArray.getString(R.styleable.PbLineButton_pbBgColor);
            bgResource = typedArray.getString(R.styleable.PbLineButton_pbBgResource);

            mChecked = typedArray.getBoolean(R.styleable.PbLineButton_pbChecked, false);
            mNormalResStr = typedArray.getString(R.styleable.PbLineButton_pbNormalResource);
            mText = typedArray.getString(R.styleable.PbLineButton_pbText);

            mCheckedTextColorStr = typedArray.getString(R.styleable.PbLineButton_pbCheckedTextColor);
            mNormalTextColorStr = typedArray.getString(R.styleable.PbLineButton_pbNormalTextColor);
            mUnEnableTextColorStr = typedArray.getString(R.styleable.PbLineButton_pbUnEnableTextColor);

            mEnable = typedArray.getBoolean(R.styleable.PbLineButton_pbEnable, true);
            mCheckedResStr = typedArray.getString(R.styleable.PbLineButton_pbCheckedResource);
            mUnEnableResStr = typedArray.getString(R.styleable.PbLineButton_pbUnEnableResource);

            mCheckedImgColorStr = typedArray.getString(R.styleable.PbLineButton_pbCheckedImgColor);
            mNormalImgColorStr = typedArray.getString(R.styleable.PbLineButton_pbNormalImgColor);
            mUnEnableImgColorStr = typedArray.getString(R.styleable.PbLineButton_pbUnEnableImgColor);
            // Fallbacks to the normal values. If only pbNormalResource and pbNormalTextColor are
            // set, all states share one image and one text colour, and only the icon tints can
            // differ.
            if (TextUtils.isEmpty(mCheckedResStr)) {
                mCheckedResStr = mNormalResStr;
            }

            if (TextUtils.isEmpty(mUnEnableResStr)) {
                mUnEnableResStr = mNormalResStr;
            }

            if (TextUtils.isEmpty(mCheckedTextColorStr)) {
                mCheckedTextColorStr = mNormalTextColorStr;
            }
            if (TextUtils.isEmpty(mUnEnableTextColorStr)) {
                mUnEnableTextColorStr = mNormalTextColorStr;
            }
            if (TextUtils.isEmpty(mCheckedImgColorStr)) {
                mCheckedImgColorStr = mNormalImgColorStr;
            }
            if (TextUtils.isEmpty(mUnEnableImgColorStr)) {
                mUnEnableImgColorStr = mNormalImgColorStr;
            }
            typedArray.recycle();
        }


    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // One fifth of the screen width, so a 1080-pixel-wide screen gives 216 pixels. The height
        // matches the parent.
        setLayoutParams(new LinearLayout.LayoutParams(PbViewTools.getScreenSize(context).widthPixels / 5, LinearLayout.LayoutParams.MATCH_PARENT));
        setPadding(0, PbViewTools.dip2px(context, 5), 0, PbViewTools.dip2px(context, 5));
        // Both backgrounds can apply, with the resource set after the colour.
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        // Reads back the width just set, so the icon and the label span the same width as the
        // button.
        int width = getLayoutParams().width;
        mPbImageView = new PbImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPbImageView.setLayoutParams(layoutParams);
        mPbImageView.setScaleType(ImageView.ScaleType.CENTER);
        mPbTextView = new PbTextView(context);
        layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPbTextView.setLayoutParams(layoutParams);
        mPbTextView.setText(mText);
        mPbTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mPbTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        addView(mPbImageView);
        addView(mPbTextView);
        setColorAndDrawable();
        // Visuals update before the listener is told. v is this view, hence the cast.
        setOnClickListener(v -> {
            if (mEnable) {
                mChecked = !mChecked;
                setColorAndDrawable();
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChange((PbLineButton) v, mChecked);
                }
            }
        });
    }

    /**
     * Keeps the checked state. Only the shown icon and colour change.
     */
    public void setCheckedEnable(boolean enable) {
        this.mEnable = enable;
        setColorAndDrawable();
    }

    /**
     * When enabled, the icon and text follow the checked state. When disabled, only the icon still
     * reflects it and the text always uses the disabled colour.
     */
    private void setColorAndDrawable() {
        if (mEnable) {
            mPbImageView.setImageDrawable(mChecked ? mCheckedDrawable : mNormalDrawable);
            mPbTextView.setTextColor(mChecked ? mCheckedTextColor : mUncheckedTextColor);
        } else {
            mPbImageView.setImageDrawable(mChecked ? mUnableCheckedDrawable : mUnableNormalDrawable);
            mPbTextView.setTextColor(mUnEnableTextColor);
        }
    }

    /**
     * Unlike a click, this does not notify the listener and ignores mEnable.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        setColorAndDrawable();

    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Background first, then the new colours, then a redraw of the current state.
     */
    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        refreshColorAndDrawableForThemeChange();
        setColorAndDrawable();
    }

    /**
     * The drawables are not loaded again, so the images chosen at construction stay and only their
     * tints follow the new theme.
     */
    private void refreshColorAndDrawableForThemeChange() {
        mUnEnableTextColor = PbThemeManager.getInstance().getColorById(mUnEnableTextColorStr);
        mUncheckedTextColor = PbThemeManager.getInstance().getColorById(mNormalTextColorStr);
        mCheckedTextColor = PbThemeManager.getInstance().getColorById(mCheckedTextColorStr);
        mUnEnableImgColor = PbThemeManager.getInstance().getColorById(mUnEnableImgColorStr);
        mUnCheckedImgColor = PbThemeManager.getInstance().getColorById(mNormalImgColorStr);
        mCheckedImgColor = PbThemeManager.getInstance().getColorById(mCheckedImgColorStr);
        mCheckedDrawable.setColorFilter(mCheckedImgColor, PorterDuff.Mode.SRC_ATOP);
        mNormalDrawable.setColorFilter(mUnCheckedImgColor, PorterDuff.Mode.SRC_ATOP);
        mUnableNormalDrawable.setColorFilter(mUnEnableImgColor, PorterDuff.Mode.SRC_ATOP);
        mUnableCheckedDrawable.setColorFilter(mUnEnableImgColor, PorterDuff.Mode.SRC_ATOP);
    }

    public String getText() {
        return mText;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(PbLineButton v, boolean checked);
    }

    /**
     * GONE also removes the label's space, leaving the icon alone in the button.
     */
    public void setTextViewVisible(boolean visible) {
        if (visible) {
            mPbTextView.setVisibility(View.VISIBLE);
        } else {
            mPbTextView.setVisibility(View.GONE);
        }
    }

}
