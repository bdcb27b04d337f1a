/*
 * ConstraintLayout that takes its background from a theme color id and/or a resource id given in
 * XML. PbThemeManager applies them at construction, and each onThemeChanged call applies them
 * again. setPbBgColor can replace the color id at runtime.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConstraintLayout extends ConstraintLayout implements PbOnThemeChangedListener {

    /**
     * The ids are kept so a theme change can resolve them again; null means not set.
     */
    private String bgColor, bgResource;

    public PbConstraintLayout(Context context) {
        this(context, null);
    }

    public PbConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbConstraintLayout);
        // With no array, the ids stay null and theme changes do nothing.
        if (a == null) return;

        bgColor = a.getString(R.styleable.PbConstraintLayout_pbBgColor);
        bgResource = a.getString(R.styleable.PbConstraintLayout_pbBgResource);

        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        a.recycle();

    }


    /**
     * Null or empty ids are ignored and the previous color stays. A new id also replaces the one
     * that is reapplied on theme change.
     */
    public void setPbBgColor(String bgColor) {
        if (!TextUtils.isEmpty(bgColor)) {
            this.bgColor = bgColor;
            PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
        }
    }

    @Override
    public void onThemeChanged() {
        // The color is applied before the resource, in the same order as initParam.
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        PbLog.d("PbThemeChange", "view:" + this);
    }
}
