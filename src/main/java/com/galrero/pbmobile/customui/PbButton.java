/*
 * Button whose background, pressed-state colors, text color and text size come from theme ids and
 * sizes in XML attributes. initParam applies them once at construction, and onThemeChanged applies
 * them again. Colors are resolved by id through PbThemeManager, so keeping the id strings lets a
 * theme switch resolve them anew. Text size switches between a normal size and an elder size,
 * depending on the manager's isElderStyle flag.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbButton extends AppCompatButton implements PbOnThemeChangedListener {

    /**
     * Theme color and resource ids from XML. Null means the attribute was absent, and the matching
     * step is skipped.
     */
    private String normalBgColor, pressBgColor, bgColor, textColor;
    private String bgResource;
    /**
     * Sizes in px; 0 means the size was not set.
     */
    protected float mPbTextSize;
    protected float mPbTextElderSize;

    public PbButton(Context context) {
        this(context, null);
    }

    public PbButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbButton);
        // With no array, the fields stay null and 0, so onThemeChanged changes nothing.
        if (a == null) return;

        bgColor = a.getString(R.styleable.PbButton_pbBgColor);
        bgResource = a.getString(R.styleable.PbButton_pbBgResource);
        normalBgColor = a.getString(R.styleable.PbButton_pbNormalBgColor);
        pressBgColor = a.getString(R.styleable.PbButton_pbPressedBgColor);
        textColor = a.getString(R.styleable.PbButton_pbTextColor);
        mPbTextSize = a.getDimension(R.styleable.PbButton_pbTextSize, 0);
        mPbTextElderSize = a.getDimension(R.styleable.PbButton_pbTextElderSize, 0);
        // With an elder size but no normal size, keep the XML textSize so it can be restored.
        if (mPbTextSize == 0 && mPbTextElderSize != 0) {
            mPbTextSize = getTextSize();
        }
        // Example: XML textSize 14px with pbTextElderSize 20px gives 20px in elder style and 14px
        // otherwise. If both sizes are 0, the XML size is left alone.
        if (mPbTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
        } else if (mPbTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
        }
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        // The pressed selector needs both colors; a single one is ignored.
        if (normalBgColor != null && pressBgColor != null) {
            PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
        }
        if (textColor != null) {
            setTextColor(PbThemeManager.getInstance().getColorById(textColor));
        }
        a.recycle();
    }

    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        if (normalBgColor != null && pressBgColor != null) {
            PbThemeManager.getInstance().setBgColorClickSelector(this, normalBgColor, pressBgColor);
        }
        if (textColor != null) {
            setTextColor(PbThemeManager.getInstance().getColorById(textColor));
        }
        // Same precedence as in initParam, so turning elder style on or off at runtime resizes the
        // text in both directions.
        if (mPbTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
        } else if (mPbTextSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
        }
    }

}
