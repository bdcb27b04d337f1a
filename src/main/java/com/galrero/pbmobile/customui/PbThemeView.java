/*
 * A plain view whose background comes from a theme color key and a theme background key, kept as
 * strings and applied again when onThemeChanged is called. Both keys are read from XML in
 * initParam, and when both are given the background resource is applied after the color.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbThemeView extends View implements PbOnThemeChangedListener {
    private String bgColor;
    private String bgResource;

    /**
     * Null or empty colors are ignored, so the previous key is kept for later theme changes.
     */
    public void setBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            this.bgColor = color;
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
    }

    public PbThemeView(Context context) {
        this(context, null);
    }

    public PbThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbThemeView);
        if (a != null) {
            bgColor = a.getString(R.styleable.PbThemeView_pbBgColor);
            bgResource = a.getString(R.styleable.PbThemeView_pbBgResource);
            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            }
            if (bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
            }
            a.recycle();
        }
    }

    /**
     * Applies the keys in the same order as initParam: color first, then resource.
     */
    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        PbLog.d("PbThemeChange", "view:" + this);
    }
}
