/*
 * CoordinatorLayout that takes its background from a theme color id and/or a resource id given in
 * XML. PbThemeManager applies them at construction, and each onThemeChanged call applies them
 * again. setPbBgColor can swap the color id at runtime.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbCoordinatorLayout extends CoordinatorLayout implements PbOnThemeChangedListener {

    /**
     * Ids stored so a theme change can look them up again; null means the attribute was absent.
     */
    private String bgColor, bgResource;

    public PbCoordinatorLayout(Context context) {
        this(context, null);
    }

    public PbCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbCoordinatorLayout);
        // With no array, nothing is stored, so later theme changes leave the background alone.
        if (a == null) return;

        bgColor = a.getString(R.styleable.PbCoordinatorLayout_pbBgColor);
        bgResource = a.getString(R.styleable.PbCoordinatorLayout_pbBgResource);

        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        a.recycle();

    }


    /**
     * An empty or null id is ignored and the old color stays. Otherwise the id is kept for later
     * theme changes and applied at once.
     */
    public void setPbBgColor(String bgColor) {
        if (!TextUtils.isEmpty(bgColor)) {
            this.bgColor = bgColor;
            PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
        }
    }

    @Override
    public void onThemeChanged() {
        // Color first, then resource, matching the order used at construction.
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        PbLog.d("PbThemeChange", "view:" + this);
    }
}
