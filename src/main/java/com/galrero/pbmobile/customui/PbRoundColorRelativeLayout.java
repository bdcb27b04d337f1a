/*
 * Builds a RelativeLayout whose background comes from XML color ids and, when any corner attribute
 * is set, is a rounded GradientDrawable with an optional border. initParam reads the attributes
 * once in the constructor and keeps the color id strings and the drawable in fields.
 * onThemeChanged and setBackgroundColor reuse those fields: they look the colors up again through
 * PbThemeManager.getColorById and set mGd as the background again. When no corner attribute is
 * set, mGd stays null and only the theme manager calls are made.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRoundColorRelativeLayout extends RelativeLayout implements
        PbOnThemeChangedListener {

    /**
     * Border width in pixels from pbBorderWidth. It is 0 when the attribute is absent, and 0 turns
     * the stroke off even if a border color is given.
     */
    private int rtvBorderWidth;
    /**
     * Color ids are kept as strings, not resolved ints, so each theme change can look them up
     * again with getColorById.
     */
    private String rtvBorderColor;
    private int mColor;

    /**
     * Stays null unless a corner attribute is set, and every later stroke or fill update is
     * skipped while it is null.
     */
    private GradientDrawable mGd;

    private String bgColor;
    private String normalBgColor;
    private String pressBgColor;

    public PbRoundColorRelativeLayout(final Context context) {
        this(context, null);
    }

    public PbRoundColorRelativeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbRoundColorRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        // The TypedArray is recycled only at the end of this block, after every attribute has been
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbRoundColorRelativeLayout);
        if(a != null) {
            bgColor = a.getString(R.styleable.PbRoundColorRelativeLayout_pbBgColor);
            normalBgColor = a.getString(R.styleable.PbRoundColorRelativeLayout_pbNormalBgColor);
            pressBgColor = a.getString(R.styleable.PbRoundColorRelativeLayout_pbPressedBgColor);

            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(PbRoundColorRelativeLayout.this, bgColor);
            }

            // A click selector needs both colors; a normal or pressed color given alone is
            // ignored.
            if (normalBgColor != null && pressBgColor != null) {
                PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
            }

            rtvBorderWidth = a.getDimensionPixelSize(
                    R.styleable.PbRoundColorRelativeLayout_pbBorderWidth, 0);
            rtvBorderColor = a.getString(R.styleable.PbRoundColorRelativeLayout_pbBorderColor);

            float radius = a.getDimension(R.styleable.PbRoundColorRelativeLayout_pbRadius, 0);
            boolean leftTop = a.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusLeftTop, false);
            boolean leftBottom = a.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusLeftBottom, false);
            boolean rightTop = a.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusRightTop, false);
            boolean rightBottom = a.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusRightBottom, false);
            // A corner gets the shared radius only when its flag is true. For example, pbRadius
            // 8px with only pbRadiusLeftTop true gives topLeftRadius 8 and 0 for the other three.
            float topLeftRadius = leftTop ? radius : 0;
            float bottomLeftRadius = leftBottom ? radius : 0;
            float topRightRadius = rightTop ? radius : 0;
            float bottomRightRadius = rightBottom ? radius : 0;
            boolean allCorner = a.getBoolean(R.styleable.PbRoundColorRelativeLayout_pbRadiusAllCorner, false);

            // pbRadius alone builds nothing: a corner flag or pbRadiusAllCorner must also be set.
            if (allCorner || leftTop || leftBottom || rightTop || rightBottom) {
                mGd = new GradientDrawable();

                // pbRadiusAllCorner overrides the per-corner flags and rounds all four corners
                // with radius.
                if (allCorner) {
                    mGd.setCornerRadius(radius);
                } else {
                    // setCornerRadii takes x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. With radius 8 and only both top flags set, the
                    // array is {8,8,8,8,0,0,0,0}, which rounds just the top edge.
                    mGd.setCornerRadii(new float[]{topLeftRadius, topLeftRadius,
                            topRightRadius, topRightRadius,
                            bottomRightRadius, bottomRightRadius,
                            bottomLeftRadius, bottomLeftRadius,});
                }

                // The border needs both a positive width and a color id. mColor keeps the last
                // border color that was looked up.
                if (rtvBorderWidth > 0 && rtvBorderColor != null) {
                    mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
                    mGd.setStroke(rtvBorderWidth, mColor);
                }

                if (bgColor != null) {
                    int color = PbThemeManager.getInstance().getColorById(bgColor);
                    mGd.setColor(color);
                }

                // setBackground replaces the view's background, so from here mGd is shown,
                // whatever the earlier theme manager calls applied.
                setBackground(mGd);
            }

            a.recycle();
        }
    }

    @Override
    public void onThemeChanged() {
        // The theme manager's background is applied again first. For a rounded view, stroke and
        // fill are then resolved again and mGd is set last, so it ends up as the background.
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(PbRoundColorRelativeLayout.this, bgColor);
        }

        if (mGd != null) {
            if (rtvBorderWidth > 0 && rtvBorderColor != null) {
                mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
                mGd.setStroke(rtvBorderWidth, mColor);
            }

            if (bgColor != null) {
                int color = PbThemeManager.getInstance().getColorById(bgColor);
                mGd.setColor(color);
            }

            // Here the click selector is applied again only for a rounded view, and
            // setBackground(mGd) comes after it.
            if (normalBgColor != null && pressBgColor != null) {
                PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
            }

            this.setBackground(mGd);
        }
    }

    /**
     * Takes a color id at runtime and passes it to the theme manager. For a rounded view it also
     * becomes mGd's fill, keeping the corners and border. bgColor is not updated, so the next
     * onThemeChanged goes back to the XML color. A null id only refreshes the border.
     */
    public void setBackgroundColor(String strColor) {
        if (strColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(PbRoundColorRelativeLayout.this, strColor);
        }

        if (mGd != null) {
            if (rtvBorderWidth > 0 && rtvBorderColor != null) {
                mColor = PbThemeManager.getInstance().getColorById(rtvBorderColor);
                mGd.setStroke(rtvBorderWidth, mColor);
            }

            if (strColor != null) {
                int color = PbThemeManager.getInstance().getColorById(strColor);
                mGd.setColor(color);
            }

            this.setBackground(mGd);
        }
    }
}
