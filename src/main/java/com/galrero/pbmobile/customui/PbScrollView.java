/*
 * Extends ScrollView with a themed background and a callback for scroll position changes.
 * initParam stores the pbBgColor and pbBgResource ids from XML and hands them to PbThemeManager.
 * onThemeChanged hands the same stored ids over again, so a theme switch repeats the constructor's
 * calls. Scroll changes are passed to at most one listener, after ScrollView has handled them.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbScrollView extends ScrollView implements PbOnThemeChangedListener {

    private String bgColor;
    private String bgResource;

    public PbScrollView(Context context) {
        this(context, null);
    }

    public PbScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initParam(context,attrs);
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets, in the same argument order
     * as View.onScrollChanged.
     */
    public interface onScrollchangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private onScrollchangedListener mListener;

    /**
     * Holds a single listener: a later call replaces it, and null turns forwarding off.
     */
    public void setOnScrollchangedListener(onScrollchangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mListener) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbScrollView);

        if (a != null) {
            bgColor = a.getString(R.styleable.PbScrollView_pbBgColor);
            bgResource = a.getString(R.styleable.PbScrollView_pbBgResource);

            // Both ids are stored even when only one is given; each is applied only if present.
            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(PbScrollView.this, bgColor);
            }

            // When both attributes are given, the resource call runs after the color call.
            if (bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(PbScrollView.this, bgResource);
            }

            a.recycle();
        }
    }

    @Override
    public void onThemeChanged() {
        // Uses the same order as initParam: color first, then resource.
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(PbScrollView.this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(PbScrollView.this, bgResource);
        }

        PbLog.d("PbThemeChange", "view:" + this);
    }
}
