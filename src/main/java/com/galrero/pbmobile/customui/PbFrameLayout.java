/*
 * A FrameLayout whose background is taken from theme names given in two XML attributes. The names
 * are read once when the view is constructed and stored as strings. The same names are applied
 * again whenever onThemeChanged() is called. Each attribute that is absent stays null and is
 * skipped both times. When both are set, the color is applied first and the resource last.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbFrameLayout extends FrameLayout implements PbOnThemeChangedListener {

    private String bgColor;
    private String bgResource;

    public PbFrameLayout(Context context) {
        this(context,null);
    }

    public PbFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other two constructors delegate here, passing null attributes and a zero style attribute
     * when they have none.
     */
    public PbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context,attrs);
    }

    private void initParam(Context context, AttributeSet attrs){

        // Only the attribute strings are kept in fields, so the TypedArray can be recycled at the
        // end of this block.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbFrameLayout);
        if (ta != null)
        {
            bgColor = ta.getString(R.styleable.PbFrameLayout_pbBgColor);
            bgResource = ta.getString(R.styleable.PbFrameLayout_pbBgResource);

            if(bgColor  != null)
            {
                PbThemeManager.getInstance().setBackgroundColor(this,bgColor);
            }

            if(bgResource != null)
            {
                PbThemeManager.getInstance().setBackgroundResource(this,bgResource);
            }

            ta.recycle();
        }
    }

    /**
     * Re-resolves the stored names through the theme manager, so the background follows the newly
     * active theme without re-reading XML attributes.
     */
    @Override
    public void onThemeChanged() {
        if(bgColor  != null)
        {
            PbThemeManager.getInstance().setBackgroundColor(this,bgColor);
        }

        if(bgResource != null)
        {
            PbThemeManager.getInstance().setBackgroundResource(this,bgResource);
        }
    }
}
