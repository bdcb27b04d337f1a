/*
 * A RelativeLayout whose background and height follow PbThemeManager. XML attributes supply a
 * theme color id or a resource name, plus a normal height and an elder-style height. The
 * constructor applies the background. onThemeChanged() reapplies the background and picks the
 * height that matches whether elder style is active. A height of 0 means the value is not set, and
 * the layout height is then left alone.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRelativeLayout extends RelativeLayout implements PbOnThemeChangedListener {
    /**
     * These are pixel values from getDimension, truncated to int when applied.
     */
    protected float mHeightPx;
    protected float mElderHeightPx;
    protected String bgColor;
    protected String bgResource;

    /**
     * The value is always stored but applied only when it is non-zero, elder style is off and
     * layout params exist. A view without params yet keeps the value for
     * processElderStyleChanged().
     */
    public void setHeightPx(float heightPx) {
        mHeightPx = heightPx;

        if (mHeightPx != 0) {
            if (!PbThemeManager.getInstance().isElderStyle()){
                ViewGroup.LayoutParams params = getLayoutParams();
                if (null != params) {
                    params.height = (int) mHeightPx;
                    setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Same as setHeightPx, but the height is applied only while elder style is on.
     */
    public void setElderHeightPx(float heightPx) {
        mElderHeightPx = heightPx;

        if (mElderHeightPx != 0) {
            if (PbThemeManager.getInstance().isElderStyle()){
                ViewGroup.LayoutParams params = getLayoutParams();
                if (null != params) {
                    params.height = (int) mElderHeightPx;
                    setLayoutParams(params);
                }
            }
        }
    }

    public PbRelativeLayout(Context context) {
        this(context, null);
    }

    public PbRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    /**
     * At construction the layout params are usually not set yet, so the heights are only read here
     * and applied later by theme changes. If both a color and a resource are given, the resource
     * is applied second.
     */
    private void initParam(Context context, AttributeSet attrs) {

        TypedArray ta = context
                .obtainStyledAttributes(attrs, R.styleable.PbRelativeLayout);
        if (ta != null) {
            bgColor = ta
                    .getString(R.styleable.PbRelativeLayout_pbBgColor);
            bgResource = ta
                    .getString(R.styleable.PbRelativeLayout_pbBgResource);
            mElderHeightPx = ta.getDimension(R.styleable.PbRelativeLayout_pbElderHeight, 0);
            mHeightPx = ta.getDimension(R.styleable.PbRelativeLayout_pbHeight, 0);
            if (bgColor != null)
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            if (bgResource != null)
                PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
            ta.recycle();
        }
    }

    /**
     * A null or empty id is ignored and keeps the previous bgColor. An accepted id is also used by
     * later theme changes.
     */
    public void setPbBgColor(String color) {
        if (TextUtils.isEmpty(color) == false) {
            bgColor = color;
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
    }

    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        PbLog.d("PbThemeChange", "view:" + this);

        processElderStyleChanged();
    }

    /**
     * The elder height wins when it is set and elder style is on. Otherwise the normal height
     * applies, even in elder style. For example, with mHeightPx 120, mElderHeightPx 0 and elder
     * style on, the height becomes 120.
     */
    private void processElderStyleChanged() {
        if (mElderHeightPx != 0 && PbThemeManager.getInstance().isElderStyle()) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (null != params) {
                params.height = (int) mElderHeightPx;
                setLayoutParams(params);
            }
        } else if (mHeightPx != 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (null != params) {
                params.height = (int) mHeightPx;
                setLayoutParams(params);
            }
        }
    }
}
