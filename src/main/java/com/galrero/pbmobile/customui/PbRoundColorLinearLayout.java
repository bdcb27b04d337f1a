/*
 * A linear layout that can draw a rounded GradientDrawable background, with border and fill colors
 * given as theme color ids that PbThemeManager resolves. Attributes are read from the
 * PbRoundColorRelativeLayout styleable. When no corner flag is set, no drawable is built and only
 * the plain color or the normal/pressed selector is applied. Otherwise mGd is installed as the
 * background last. onThemeChanged() and setBackgroundColor(String) resolve the ids again and
 * reinstall mGd.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRoundColorLinearLayout extends PbLinearlayout implements PbOnThemeChangedListener {

    private int mColor;
    /**
     * This stays null unless a corner flag was set. The theme and color methods stop after the
     * plain background when it is null.
     */
    private GradientDrawable mGd;
    private String bgColor;
    private int rtvBorderWidth;
    private String rtvBorderColor;
    private String normalBgColor;
    private String pressBgColor;

    public PbRoundColorLinearLayout(Context context) {
        this(context, null);
    }

    public PbRoundColorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbRoundColorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbRoundColorRelativeLayout);
        if (ta == null) {
            return;
        }

        bgColor = ta.getString(R.styleable.PbRoundColorRelativeLayout_pbBgColor);
        normalBgColor = ta.getString(R.styleable.PbRoundColorRelativeLayout_pbNormalBgColor);
        pressBgColor = ta.getString(R.styleable.PbRoundColorRelativeLayout_pbPressedBgColor);

        // These calls run before any drawable is built. When mGd exists, setBackground(mGd) below
        // runs after them.
        if (bgColor != null)
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        if (normalBgColor != null && pressBgColor != null) {
            PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
        }

        rtvBorderWidth = ta.getDimensionPixelSize(R.styleable.PbRoundColorRelativeLayout_pbBorderWidth, 0);
        rtvBorderColor = ta.getString(R.styleable.PbRoundColorRelativeLayout_pbBorderColor);

        float radius = ta.getDimension(R.styleable.PbRoundColorRelativeLayout_pbRadius, 0);
        boolean leftTop = ta.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusLeftTop, false);
        boolean rightTop = ta.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusRightTop, false);
        boolean leftBottom = ta.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusLeftBottom, false);
        boolean rightBottom = ta.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusRightBottom, false);
        boolean allCorner = ta.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusAllCorner, false);

        // With no corner flags the method returns early, so border attributes are ignored and only
        // the background set above remains.
        if (allCorner || leftTop || leftBottom || rightTop || rightBottom) {
            mGd = new GradientDrawable();

            if (allCorner) {
                mGd.setCornerRadius(radius);
            } else {
                // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. For example, a radius of 8 with only leftTop and rightBottom set
                // gives {8,8,0,0,8,8,0,0}. allCorner overrides the individual flags.
                float[] corner = {leftTop ? radius : 0, leftTop ? radius : 0, rightTop ? radius : 0, rightTop ? radius : 0,
                        rightBottom ? radius : 0, rightBottom ? radius : 0, leftBottom ? radius : 0, leftBottom ? radius : 0};
                mGd.setCornerRadii(corner);
            }
        } else {
            ta.recycle();
            return;
        }

        // A border is drawn only when both a positive width and a color id are given.
        if (rtvBorderWidth > 0 && rtvBorderColor != null) {
            mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
            mGd.setStroke(rtvBorderWidth, mColor);
        }

        if (bgColor != null) {
            int color = PbThemeManager.getInstance().getColorById(bgColor);
            mGd.setColor(color);
        }
        setBackground(mGd);

        ta.recycle();
    }

    /**
     * The plain color is reapplied before the mGd check, so layouts without corners still follow
     * the theme. With mGd present, the border and fill are resolved again and setBackground(mGd)
     * runs last.
     */
    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (mGd == null)
            return;
        if (rtvBorderWidth > 0 && rtvBorderColor != null) {
            mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
            mGd.setStroke(rtvBorderWidth, mColor);
        }

        if (bgColor != null) {
            int color = PbThemeManager.getInstance().getColorById(bgColor);
            mGd.setColor(color);
        }

        if (normalBgColor != null && pressBgColor != null) {
            PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
        }
        setBackground(mGd);
    }

    /**
     * This applies a one-off color id without changing the bgColor field, so the next theme change
     * restores the attribute color. A null id leaves the fill unchanged, but the border is still
     * refreshed and mGd reinstalled.
     */
    public void setBackgroundColor(String color){
        if (color != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, color);
        }
        if (mGd == null)
            return;
        if (rtvBorderWidth > 0 && rtvBorderColor != null) {
            mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
            mGd.setStroke(rtvBorderWidth, mColor);
        }

        if (color != null) {
            int bgColor = PbThemeManager.getInstance().getColorById(color);
            mGd.setColor(bgColor);
        }

        setBackground(mGd);
    }
}
