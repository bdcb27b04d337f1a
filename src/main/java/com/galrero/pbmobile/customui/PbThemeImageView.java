/*
 * An image view whose background color, background image and foreground image are theme keys read
 * from XML and applied again on each theme change. When checkable it also acts as a toggle: a
 * click flips mChecked, swaps the image between the checked and unchecked keys, and reports to an
 * OnCheckedChangeListener. setChecked changes the state from code and reports it with byUser
 * false, while clicks report true. In both initParam and onThemeChanged the checked or unchecked
 * image is set after the plain image key, so for a checkable view it is set last.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbThemeImageView extends AppCompatImageView implements PbOnThemeChangedListener {
    private static final String TAG = "PbThemeView";
    private String bgColor;
    private String bgResource;
    private String resource;
    private boolean mCheckable;
    private boolean mChecked;

    /**
     * Image keys for the two states. Each falls back to bgResource when its attribute is missing,
     * and can be null if that is missing too.
     */
    private String mCheckedRes;
    private String mUnCheckedRes;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public PbThemeImageView(Context context) {
        this(context, null);
    }

    public PbThemeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbThemeImageView);
        if (a != null) {
            bgColor = a.getString(R.styleable.PbThemeImageView_pbBgColor);
            bgResource = a.getString(R.styleable.PbThemeImageView_pbBgResource);
            resource = a.getString(R.styleable.PbThemeImageView_pbImgResource);
            if (bgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
            }
            if (bgResource != null) {
                PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
            }
            if (resource != null) {
                PbThemeManager.getInstance().setImageResource(this, resource);
            }
            mCheckable = a.getBoolean(R.styleable.PbThemeImageView_pbCheckable, false);
            if(mCheckable){
                mChecked = a.getBoolean(R.styleable.PbThemeImageView_pbChecked, false);
                // The tag holds the initial checked state as a Boolean and is not updated when the
                // state changes later.
                setTag(mChecked);
                mCheckedRes = a.getString(R.styleable.PbThemeImageView_pbCheckedResource);
                mUnCheckedRes = a.getString(R.styleable.PbThemeImageView_pbUnCheckedResource);
                if(mCheckedRes == null){
                    mCheckedRes = bgResource;
                }
                if(mUnCheckedRes == null){
                    mUnCheckedRes = bgResource;
                }
                PbLog.d(TAG, " mCheckedRes=" + mCheckedRes + ",mUnCheckedRes=" + mUnCheckedRes);
                PbThemeManager.getInstance().setImageResource(this, mChecked ? mCheckedRes:mUnCheckedRes);
                // The toggle is installed as the click listener, so a later setOnClickListener
                // call on this view replaces it and clicks stop toggling.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChecked = !mChecked;
                        PbThemeManager.getInstance().setImageResource(PbThemeImageView.this, mChecked?mCheckedRes:mUnCheckedRes);
                        if(mOnCheckedChangeListener != null){
                            mOnCheckedChangeListener.onCheckedChange(mChecked, true);
                        }
                    }
                });
            }
            a.recycle();
        }
    }

    /**
     * Does nothing for a view that is not checkable. The listener is called even when checked
     * equals the current state, with byUser false so it can tell this apart from a click.
     */
    public void setChecked(boolean checked){
        if(mCheckable){
            mChecked = checked;
            PbThemeManager.getInstance().setImageResource(this, mChecked ? mCheckedRes:mUnCheckedRes);
            if(mOnCheckedChangeListener != null){
                mOnCheckedChangeListener.onCheckedChange(mChecked, false);
            }
        }
    }

    public boolean isChecked(){
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onThemeChanged() {
        if (bgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, bgColor);
        }
        if (bgResource != null) {
            PbThemeManager.getInstance().setBackgroundResource(this, bgResource);
        }
        if (resource != null) {
            PbThemeManager.getInstance().setImageResource(this, resource);
        }
        if (mCheckable) {
            PbThemeManager.getInstance().setImageResource(this, mChecked ? mCheckedRes:mUnCheckedRes);
        }
    }

    /**
     * byUser is true for a click and false for setChecked.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChange(boolean checked, boolean byUser);
    }
}
