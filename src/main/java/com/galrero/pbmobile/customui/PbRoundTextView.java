/*
 * Builds a TextView whose GradientDrawable background, border, fill, alpha, text color, height and
 * text size come from XML attributes and the current theme. The constructor reads every attribute
 * once, keeps the color ids and sizes in fields, creates mGd and sets it as the background, then
 * calls processElderStyleChanged. onThemeChanged resolves the border and fill ids again on the
 * same mGd, applies the text color again, and repeats the size step. The size step picks the elder
 * or normal height and text size according to PbThemeManager.isElderStyle.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRoundTextView extends TextView implements
        PbOnThemeChangedListener {

    private String textColor;
    private int rtvBorderWidth;
    private String bgColor;
    private String rtvBorderColor;

    private GradientDrawable mGd;

    /**
     * Pixel sizes for the normal and elder styles. A value of 0 means the attribute was not given,
     * and the matching height or text size is then left unchanged.
     */
    protected float mHeightPx;
    protected float mElderHeightPx;
    protected float mPbTextElderSize;
    protected float mPbTextSize;

    public PbRoundTextView(Context context) {
        this(context, null);
    }

    public PbRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbRoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads through the theme with defStyle as the default style attribute, so values from a
        // style applied to the view are found as well.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PbRoundTextView, defStyle, 0);
        if (a != null) {

            textColor = a.getString(R.styleable.PbRoundTextView_pbTextColor);
            bgColor = a.getString(R.styleable.PbRoundTextView_pbBgColor);

            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(
                        PbRoundTextView.this, bgColor);
            }

            if (textColor != null) {
                PbThemeManager.getInstance().setTextColor(
                        PbRoundTextView.this, textColor);
            }

            rtvBorderWidth = a.getDimensionPixelSize(
                    R.styleable.PbRoundTextView_pbBorderWidth, 0);

            rtvBorderColor = a
                    .getString(R.styleable.PbRoundTextView_pbBorderColor);

            mElderHeightPx = a.getDimension(
                    R.styleable.PbRoundTextView_pbElderHeight, 0);

            mHeightPx = a.getDimension(R.styleable.PbRoundTextView_pbHeight, 0);

            mPbTextSize = a.getDimension(R.styleable.PbRoundTextView_pbTextSize, 0);

            mPbTextElderSize = a.getDimension(R.styleable.PbRoundTextView_pbTextElderSize, 0);

            float radius = a.getDimension(R.styleable.PbRoundTextView_pbRadius,
                    0);

            // Each corner flag selects the shared radius or 0. For example, radius 6px with only
            // pbRadiusRightBottom true gives bottomRightRadius 6.
            float topLeftRadius = a
                    .getBoolean(R.styleable.PbRoundTextView_pbRadiusLeftTop,
                            false) ? radius : 0;
            float bottomLeftRadius = a.getBoolean(
                    R.styleable.PbRoundTextView_pbRadiusLeftBottom, false) ? radius
                    : 0;
            float topRightRadius = a
                    .getBoolean(R.styleable.PbRoundTextView_pbRadiusRightTop,
                            false) ? radius : 0;
            float bottomRightRadius = a.getBoolean(
                    R.styleable.PbRoundTextView_pbRadiusRightBottom, false) ? radius
                    : 0;

            // When true, setCornerRadius below wins over the per-corner values.
            boolean allCorner = a.getBoolean(R.styleable.PbRoundTextView_pbRadiusAllCorner, false);

            // A fraction where 1 is fully opaque; the default is 1 when the attribute is absent.
            float backgroundDrawableAlpha = a.getFloat(
                    R.styleable.PbRoundTextView_pbBackgroundAlpha, 1f);

            // Safe to recycle here because every attribute has already been copied into fields or
            // locals; the TypedArray must not be read after this.
            a.recycle();

            // mGd is created whether or not a corner is rounded. With no radius and no flags it is
            // a plain rectangle.
            mGd = new GradientDrawable();

            if (allCorner) {
                mGd.setCornerRadius(radius);
            } else {
                // The array holds x/y pairs for top-left, top-right, bottom-right and bottom-left.
                // With radius 6 and only the right-bottom flag set, it is {0,0,0,0,6,6,0,0}.
                mGd.setCornerRadii(new float[]{topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius, bottomRightRadius,
                        bottomRightRadius, bottomLeftRadius, bottomLeftRadius,});
            }

            if (rtvBorderWidth > 0 && rtvBorderColor != null) {
                mGd.setStroke(rtvBorderWidth, PbThemeManager.getInstance()
                        .getColorById(rtvBorderColor));
            }

            if (bgColor != null) {
                mGd.setColor(PbThemeManager.getInstance().getColorById(bgColor));
            }

            // Scales the fraction to 0–255. The cast truncates, so 0.5 gives 127 and the default 1
            // gives 255.
            mGd.setAlpha((int) (255 * backgroundDrawableAlpha));

            // setBackground replaces the background, so from here mGd is what is shown, whatever
            // the setBackgroundColor call above applied.
            setBackground(mGd);

            // Runs last, so an elder or normal text size overrides the size from the standard
            // attributes.
            processElderStyleChanged();
        }
    }

    /**
     * Sets an already resolved color int as the fill of the current background, changing the
     * drawable in place. The background must be a GradientDrawable, as set by the constructor.
     * bgColor is left as is, so a theme change restores the XML color.
     */
    public void setBackgroungColor(int color) {
        GradientDrawable gd = (GradientDrawable) getBackground();
        gd.setColor(color);
    }

    @Override
    public void onThemeChanged() {
        // Works on the existing mGd, so the corner radii and alpha set in the constructor are
        // kept.
        if (rtvBorderWidth > 0 && rtvBorderColor != null) {
            mGd.setStroke(rtvBorderWidth, PbThemeManager.getInstance()
                    .getColorById(rtvBorderColor));
        }

        if (bgColor != null) {
            mGd.setColor(PbThemeManager.getInstance().getColorById(bgColor));
        }

        setBackground(mGd);

        if (textColor != null) {
            PbThemeManager.getInstance().setTextColor(
                    PbRoundTextView.this, textColor);
        }

        PbLog.d("PbThemeChange", "view:" + this);

        // Runs again so that switching to or from the elder style also changes height and text
        // size.
        processElderStyleChanged();
    }
    /**
     * Uses one pair of values, chosen by the theme's elder flag. A value of 0 is skipped, so an
     * unset elder size does not fall back to the normal one and the view keeps its current size.
     * Heights are truncated to int, so 44.6px becomes 44. When the view has no layout params yet,
     * the height is left alone and only the text size is applied.
     */
    private void processElderStyleChanged() {
        if (PbThemeManager.getInstance().isElderStyle()) {
            if (mElderHeightPx != 0) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    lp.height = (int) mElderHeightPx;
                    setLayoutParams(lp);
                }
            }
            if (mPbTextElderSize != 0) {
                // Uses pixel units because getDimension already converted the attribute, so the
                // value is not scaled again.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
            }
        } else {
            if (mHeightPx != 0) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    lp.height = (int) mHeightPx;
                    setLayoutParams(lp);
                }
            }
            if (mPbTextSize != 0) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
            }
        }
    }
}
