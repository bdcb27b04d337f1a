/*
 * ImageView whose picture is named by a string resource id and applied through PbThemeManager, so
 * the same id can be applied again when the theme changes. The id and an optional filter color are
 * read from XML attributes at construction. When a filter color is set, a color-filtered drawable
 * from the theme manager replaces the plain image. onThemeChanged repeats the same two steps in
 * the same order.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 描述：可根据明暗模式变换图片的ImageView
 */
public class PbImageView extends AppCompatImageView implements PbOnThemeChangedListener {

    String resourceId;
    private String srcFilterColor;

    public PbImageView(Context context) {
        this(context, null);
    }

    public PbImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    /**
     * The resource is applied before the filter, so the filtered drawable, when one exists, is the
     * one left showing.
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbImageView);
        if (typedArray != null) {
            resourceId = typedArray.getString(R.styleable.PbImageView_pbImgResource);
            if (resourceId != null) {
                PbThemeManager.getInstance().setImageResource(this, resourceId);
            }
            srcFilterColor = typedArray.getString(R.styleable.PbImageView_pbSrcFilterColor);
            setFilterImage();

            typedArray.recycle();
        }
    }

    /**
     * 使用滤镜处理图片
     */
    private void setFilterImage() {
        // An empty or missing filter color leaves the image as the theme manager set it, and a
        // null drawable result is ignored in the same way.
        if (!TextUtils.isEmpty(srcFilterColor)) {
            Drawable drawable = PbThemeManager.getInstance().getColorFilterDrawable(resourceId, srcFilterColor);
            if (drawable != null) {
                setImageDrawable(drawable);
            }
        }
    }

    /**
     * Unlike initParam and onThemeChanged, this does not apply the filter color again.
     */
    public void setImageResource(String resourceId) {
        this.resourceId = resourceId;
        PbThemeManager.getInstance().setImageResource(this, resourceId);
    }

    @Override
    public void onThemeChanged() {
        if (resourceId != null) {
            PbThemeManager.getInstance().setImageResource(this, resourceId);
        }
        setFilterImage();
    }
}
