/*
 * Radio group that reads a background colour key or resource key and normal and elder heights from
 * XML. It applies them through PbThemeManager and applies them again on each theme change. In
 * elder style a non-zero elder height replaces the normal height; text size is not handled here.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbSimpleRadioGroup extends RadioGroup implements PbOnThemeChangedListener {
    private String bgColor;
    private String bgResource;
    protected float mElderHeightPx;
    /**
     * Heights are pixels from getDimension; 0 means unset and leaves the height alone.
     */
    protected float mHeightPx;

    public PbSimpleRadioGroup(Context context) {
        this(context, null);
    }

    public PbSimpleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        // Reads the PbLinearlayout attribute set, so in XML this group takes the pbBgColor,
        // pbBgResource, pbHeight and pbElderHeight attributes of that styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbLinearlayout);
        if (typedArray != null) {
            this.bgColor = typedArray.getString(R.styleable.PbLinearlayout_pbBgColor);
            this.bgResource = typedArray.getString(R.styleable.PbLinearlayout_pbBgResource);
            this.mElderHeightPx = typedArray.getDimension(R.styleable.PbLinearlayout_pbElderHeight, 0.0f);
            this.mHeightPx = typedArray.getDimension(R.styleable.PbLinearlayout_pbHeight, 0.0f);
            if (this.bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
            }
            if (this.bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(this, this.bgResource);
            }
            // Layout params are normally not attached during construction, so the height usually
            // takes effect only on later theme changes.
            processElderStyleChanged();
            typedArray.recycle();
        }
    }

    /**
     * An empty or null key is ignored and the current background kept.
     */
    public void setPbBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            this.bgColor = color;
            PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
        }
    }

    /**
     * Resolves the stored keys against the new theme, then picks the height again.
     */
    @Override
    public void onThemeChanged() {
        if (this.bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
        }
        if (this.bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, this.bgResource);
        }
        processElderStyleChanged();
    }

    private void processElderStyleChanged() {
        // For example, with pbElderHeight 56 and pbHeight 44, elder style gives 56 and normal
        // style gives 44; without an elder height both give 44.
        if (this.mElderHeightPx != 0.0f && PbThemeManager.getInstance().isElderStyle()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) this.mElderHeightPx;
                setLayoutParams(layoutParams);
            }
        } else if (this.mHeightPx != 0.0f) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) this.mHeightPx;
                setLayoutParams(layoutParams);
            }
        }
    }
}
