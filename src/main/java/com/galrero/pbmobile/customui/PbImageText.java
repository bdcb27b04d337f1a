/*
 * Compound view that inflates an icon-plus-label layout into itself and offers setters for the
 * icon, the label text, the label's visibility and a checked state. The checked state is kept in
 * mbSelected and shown only through the icon's selected flag. The label takes the unchecked color
 * each time setText runs, so setTextColor should be called before setText. Touches never reach the
 * children, because this layout intercepts all of them.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/*
 * 自定义图文控件
 */
public class PbImageText extends LinearLayout {

    protected Context mContext;
    protected View mView;
    private ImageView mImageView;
    private TextView mTextView;
    private int mCheckColor;
    private int mUnCheckColor;
    private boolean mbSelected = false;

    public PbImageText(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PbImageText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();

    }

    /**
     * Inflating with this as the root and attachToRoot true puts the layout's views inside this
     * LinearLayout, so the lookups below find the icon and label among its children.
     */
    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mLayoutInflater.inflate(R.layout.pb_image_text_layout, this, true);

        mImageView = (ImageView) mView.findViewById(R.id.img_icon);
        mTextView = (TextView) mView.findViewById(R.id.tv_name);
    }


    public void setEnableText(boolean enable) {
        if (enable) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
    }

    /**
     * Only stores the colors; text that is already set keeps its color until setText runs again.
     */
    public void setTextColor(int mCheckColor, int unCheckColor) {
        this.mCheckColor = mCheckColor;
        mUnCheckColor = unCheckColor;
    }

    /**
     * Resets the icon's layout size to wrap_content, so any size given in the layout file is
     * replaced and the icon is measured from its new image.
     */
    public void setImage(int drawable) {
        if (mImageView != null) {
            mImageView.setImageResource(drawable);
            setImageSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
            setImageSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
            // Uses 0 as the color if setTextColor was never called.
            mTextView.setTextColor(mUnCheckColor);
        }
    }

    private void setImageSize(int width, int height) {
        if (mImageView != null) {
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            params.width = width;
            params.height = height;
            mImageView.setLayoutParams(params);
        }
    }

    /**
     * Equal values are skipped so the icon's selected state is not reset; that flag drives any
     * state-dependent drawable on the icon.
     */
    public void setChecked(boolean value) {
        if (mbSelected != value) {
            mImageView.setSelected(value);
            mbSelected = value;
        }
    }

    /**
     * Returning true for every event keeps the icon and label from receiving touches, so this
     * layout handles clicks as a whole.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
