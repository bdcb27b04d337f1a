/*
 * An EditText that reads theme colour keys and text sizes from XML attributes, applies them
 * through PbThemeManager when constructed, and reapplies them in onThemeChanged. The text size
 * comes from the elder size when elder style is on and that size is set, otherwise from the normal
 * size. The one-argument constructor skips initParam, so that view stores no keys and both sizes
 * stay 0, which makes onThemeChanged only log for it.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 支持主题颜色与长辈模式字号的文本输入框
 */
public class PbEditText extends AppCompatEditText implements PbOnThemeChangedListener {
    private static final String TAG = "PbEditText";

    private String textColor;
    private String textHintColor;
    private String bgColor;
    private String bgResource;

    /**
     * Pixel values from getDimension; 0 means the attribute was not given.
     */
    protected float mPbTextSize;
    protected float mPbTextElderSize;

    public PbEditText(Context context) {
        super(context);
    }

    public PbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs);
    }

    public PbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbEditText);
        // Clears the default EditText background first, so only a pbBgColor or pbBgResource, if
        // given, draws one.
        setBackground(null);
        if(typedArray != null){
            textColor = typedArray.getString(R.styleable.PbEditText_pbTextColor);
            bgColor = typedArray.getString(R.styleable.PbEditText_pbBgColor);
            bgResource = typedArray.getString(R.styleable.PbEditText_pbBgResource);
            textHintColor = typedArray.getString(R.styleable.PbEditText_pbTextHintColor);
            mPbTextSize = typedArray.getDimension(R.styleable.PbEditText_pbTextSize, 0);
            mPbTextElderSize = typedArray.getDimension(R.styleable.PbEditText_pbTextElderSize, 0);

            // Only keys that were set are applied, and the background resource is applied after
            // the background colour.
            if(bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            }
            if(textColor != null){
                PbThemeManager.getInstance().setTextColor(this, textColor);
            }
            if(bgResource != null){
                PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
            }
            if(textHintColor != null){
                PbThemeManager.getInstance().setEditTextHintColor(this, textHintColor);
            }
            processElderStyleChanged();
            // The TypedArray is recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    /**
     * With elder 20px and normal 16px, elder style gives 20 and normal style gives 16. With elder
     * 0 the normal 16 is always used, and with both 0 the current size is left alone.
     */
    private void processElderStyleChanged(){
        if (mPbTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextElderSize);
        } else if (mPbTextSize != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbTextSize);
        }
    }

    /**
     * A null or empty key is ignored; a valid key is stored, so later theme changes reapply it.
     */
    public void setPbTextColor(String color){
        if (!TextUtils.isEmpty(color)){
            textColor = color;
            PbThemeManager.getInstance().setTextColor(this, textColor);
        }
    }

    /**
     * Repeats the attribute steps from initParam, so colours follow the theme now in force, then
     * logs the view and re-picks the text size.
     */
    @Override
    public void onThemeChanged()
    {
        if(bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if(textColor != null){
            PbThemeManager.getInstance().setTextColor(this, textColor);
        }
        if(bgResource != null){
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        if(textHintColor != null){
            PbThemeManager.getInstance().setEditTextHintColor(this, textHintColor);
        }
        PbLog.d("PbThemeChange", "view:" + this);
        processElderStyleChanged();
    }
}
