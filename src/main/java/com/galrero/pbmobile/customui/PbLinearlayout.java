/*
 * LinearLayout whose background comes from theme colour or resource ids given as XML attributes.
 * The background is applied at construction and again on each theme change. On a theme change, it
 * can also switch its height between an elder-mode value and a normal value.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbLinearlayout extends LinearLayout implements PbOnThemeChangedListener {

    private String bgColor;
    private String bgResource;

    /**
     * 老人模式高度的设置
     */
    protected float mElderHeightPx;

    /**
     * 其他模式高度的设置
     */
    protected float mHeightPx;

    public PbLinearlayout(Context context) {
        this(context, null);
    }

    public PbLinearlayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);

    }

    /**
     * The background is applied here at once. The two heights are only stored, and take effect on
     * the first theme change.
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbLinearlayout);
        if (typedArray != null) {
            bgColor = typedArray.getString(R.styleable.PbLinearlayout_pbBgColor);
            bgResource = typedArray.getString(R.styleable.PbLinearlayout_pbBgResource);
            mElderHeightPx = typedArray.getDimension(R.styleable.PbLinearlayout_pbElderHeight, 0);
            mHeightPx = typedArray.getDimension(R.styleable.PbLinearlayout_pbHeight,0);

            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            }
            if (bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
            }
            typedArray.recycle();
        }
    }

    /**
     * Null or empty ids are ignored, so the previous colour stays.
     */
    public void setPbBgColor(String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return;
        }

        this.bgColor = bgColor;
        PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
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
     * The elder height wins when it is set and elder style is on. Otherwise pbHeight applies if
     * set. With elder 60px and normal 44px, elder style gives 60, and anything else gives 44. If
     * neither applies, or there are no layout params yet, the height is left as it is. The float
     * is truncated, so 44.7 becomes 44.
     */
    private void processElderStyleChanged() {
        if (mElderHeightPx != 0 && PbThemeManager.getInstance().isElderStyle()) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (null != params) {
                params.height = (int) mElderHeightPx;
                setLayoutParams(params);
            }
        }else if(mHeightPx!=0){
            ViewGroup.LayoutParams params = getLayoutParams();
            if (null != params) {
                params.height = (int) mHeightPx;
                setLayoutParams(params);
            }
        }
    }

}
