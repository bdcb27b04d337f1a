/*
 * Radio button whose background colour or resource, height and text size come from custom XML
 * attributes. These values are applied through PbThemeManager and applied again whenever the theme
 * changes. In elder style it uses the elder height and text size when they are set, and otherwise
 * the normal ones.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbSimpleRadioButton extends RadioButton implements PbOnThemeChangedListener {
    private String bgColor;
    private String bgResource;
    /**
     * All four sizes are in pixels from getDimension; 0 means the attribute was not given.
     */
    protected float mElderHeightPx;
    protected float mHeightPx;
    protected float mPbTextElderSize;
    protected float mPbTextSize;

    public PbSimpleRadioButton(Context context) {
        this(context, null);
    }

    public PbSimpleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbSimpleRadioButton);
        if (typedArray != null) {
            this.bgColor = typedArray.getString(R.styleable.PbSimpleRadioButton_pbBgColor);
            this.bgResource = typedArray.getString(R.styleable.PbSimpleRadioButton_pbBgResource);
            this.mElderHeightPx = typedArray.getDimension(R.styleable.PbSimpleRadioButton_pbElderHeight, 0.0f);
            this.mHeightPx = typedArray.getDimension(R.styleable.PbSimpleRadioButton_pbHeight, 0.0f);
            this.mPbTextSize = typedArray.getDimension(R.styleable.PbSimpleRadioButton_pbTextSize, 0.0f);
            this.mPbTextElderSize = typedArray.getDimension(R.styleable.PbSimpleRadioButton_pbTextElderSize, 0.0f);
            // bgColor and bgResource are theme keys that PbThemeManager resolves, not literal
            // colours or resource ids.
            if (this.bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
            }
            if (this.bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(this, this.bgResource);
            }
            // Layout params are normally not attached yet during construction, so the height step
            // here usually finds none; the text size still applies.
            processElderStyleChanged();
            typedArray.recycle();
        }
    }

    /**
     * An empty or null key is ignored, and the previous colour stays.
     */
    public void setPbBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            this.bgColor = color;
            PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
        }
    }

    /**
     * Applies the stored keys again so they resolve to the new theme's values, then redoes the
     * size choice.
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
        // The elder value is used only when it is non-zero and elder style is on; otherwise a
        // non-zero normal value is used. For example, with elder 48 and normal 40, elder style
        // gives 48, normal style gives 40, and with elder 0 elder style also gives 40.
        if (this.mElderHeightPx != 0.0f && PbThemeManager.getInstance().isElderStyle()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                // Truncates to int, so 40.7 px becomes 40.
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
        if (this.mPbTextElderSize != 0.0f && PbThemeManager.getInstance().isElderStyle()) {
            // Unit 0 means pixels, matching how getDimension returned these values.
            setTextSize(0, this.mPbTextElderSize);
        } else if (this.mPbTextSize != 0.0f) {
            setTextSize(0, this.mPbTextSize);
        }
    }
}
