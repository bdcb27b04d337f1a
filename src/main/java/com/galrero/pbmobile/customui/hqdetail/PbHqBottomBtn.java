/*
 * Builds one button of the quote detail bottom bar: it inflates a layout holding an icon, a label,
 * start and end delimiter lines and a "new" marker into itself, then exposes setters for each
 * part. The icon is loaded by name through PbThemeManager, and that name is kept so onThemeChanged
 * can reload the icon and tint it, along with the label, in the current theme color. Icon and text
 * setters do nothing if their view was not found.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * 行情详情底部按钮
 * 可以更换图标和文字
 */

public class PbHqBottomBtn extends LinearLayout implements PbOnThemeChangedListener {

    private Context mContext;

    private ImageView mImageView;

    private View mView;

    private String mImgRes;

    private TextView mTextView;

    private View mStartLine;
    private View mEndLine;

    private ImageView mNewImage;

    public PbHqBottomBtn(Context context) {
        this(context, null);
    }

    public PbHqBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout's children to this button and returns
        // this button itself, so the lookups below search those children.
        mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pb_hq_bottom_btn_layout, this, true);

        mImageView = (ImageView) mView.findViewById(R.id.pb_iv_menu);
        mStartLine = mView.findViewById(R.id.start_line);
        mEndLine = mView.findViewById(R.id.end_line);

        mTextView = (TextView) mView.findViewById(R.id.pb_tv_menu);
        mNewImage = (ImageView) mView.findViewById(R.id.pb_menu_new);
    }

    /**
     * 设置按钮，图标
     */
    public void setImageResFromPbres(String imgRes) {
        if (mImageView != null) {
            // The name is stored before loading so onThemeChanged can later reload the icon from
            // it.
            mImgRes = imgRes;
            Drawable mDrawable = PbThemeManager.getInstance().getHQDetailMenusDrawable(mContext, imgRes);
            mImageView.setImageDrawable(mDrawable);
        }
    }

    public void setImageResFromDrawable(String imgRes) {
        if (mImageView != null) {
            mImgRes = imgRes;
            // Here the theme manager sets the image on the view itself rather than returning a
            // drawable.
            PbThemeManager.getInstance().setImageResource(mImageView, imgRes);
        }
    }

    /**
     * 设置按钮名称
     */

    public void setText(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    public String getText() {
        // Returns an empty string instead of null when the label has no text.
        return mTextView.getText() == null ? "" : mTextView.getText().toString();
    }

    public String getImgRes() {
        return mImgRes;
    }

    /**
     * The start line is hidden in both cases: true hides both lines, false shows only the end
     * line.
     */
    public void hideAllDelimiter(boolean isRight) {
        if (isRight) {
            mStartLine.setVisibility(View.GONE);
            mEndLine.setVisibility(View.GONE);
        } else {
            mStartLine.setVisibility(View.GONE);
            mEndLine.setVisibility(View.VISIBLE);
        }
    }

    public void setShowNew(boolean showNew){
        // INVISIBLE rather than GONE keeps the marker's space, so hiding it does not shift the
        // layout.
        mNewImage.setVisibility(showNew?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void onThemeChanged() {
        // The icon is left untouched when no name was ever stored, but the label is still
        // recolored below.
        if (mImageView != null && !TextUtils.isEmpty(mImgRes)) {
            Drawable mDrawable = mImageView.getDrawable();
            if (mDrawable == null) {
                mDrawable = PbThemeManager.getInstance().getHQDetailMenusDrawable(mContext, mImgRes);
                mImageView.setImageDrawable(mDrawable);
            }
            // mutate() gives this drawable its own state, so the filter does not tint other views
            // sharing the same resource.
            mDrawable.mutate().setColorFilter(PbThemeManager.getInstance().getColorById("c_21_12"), PorterDuff.Mode.SRC_ATOP);
        }
        mTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_12"));
    }
}
