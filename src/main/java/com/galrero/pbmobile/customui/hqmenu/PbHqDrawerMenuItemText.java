/*
 * A drawer menu row with an optional icon, a title, an option label, a divider and a red guide
 * spot. Styled XML attributes set the background, title, icon, label visibility and text sizes
 * once, at inflation. The background and sizes are kept in fields so onThemeChanged can apply them
 * again after it walks the view tree for theme colours. The option label is set either from a
 * title list plus an index or from direct text. The guide spot reads a stored boolean from
 * preferences, and setGuideShowed writes true back to that file and key, so setGuidePrefAttrs must
 * run first for a dismissal to be saved.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

/**
 * 行情OPTION选项
 */
public class PbHqDrawerMenuItemText extends PbRelativeLayout {
    private ImageView mArrow;
    private PbImageView mThumb;
    private PbTextView mTitle;
    private PbTextView mDefaultOption;
    private PbThemeView mDividerLine;
    private View mRedSpot;

    /**
     * Index last passed to setOptionIndex; it is stored even when it is not below the size of
     * mOptionTitles.
     */
    private int mCurrentOptionIndex;//当前可选项的Index
    private List<String> mOptionTitles;//所有可选项的Title

    /**
     * The size fields below hold pixel values from getDimension; 0 means the attribute was absent
     * and the layout's size is kept.
     */
    protected float mPbOptionTextSize;//可选项文字大小
    protected float mPbOptionTextElderSize;//可选项长辈版文字大小
    private float mTitleSize;//标题文字大小
    private float mTitleElderSize;//标题长辈版文字大小
    private String mPbBgColor;
    private String mShowGuidePrefKey;//红点显示配置key
    private String mShowGuidePrefFile;
    private boolean showGuidePrefDefValue;//是否显示默认值

    public PbHqDrawerMenuItemText(Context context) {
        super(context);
        // This constructor only inflates and binds the children; no attributes are read, so every
        // size stays 0 and the icon and label keep their layout defaults.
        initView();
    }

    public PbHqDrawerMenuItemText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById lookups below search only this row.
        LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_drawer_menu_item_text, this);
        mThumb = (PbImageView) findViewById(R.id.iv_thumb);
        mTitle = (PbTextView) findViewById(R.id.tv_title);
        mDefaultOption = (PbTextView) findViewById(R.id.tv_default_option);
        mArrow = (ImageView) findViewById(R.id.iv_arrow);
        mDividerLine = (PbThemeView) findViewById(R.id.divider);
        mRedSpot = findViewById(R.id.iv_red_spot);
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PbHqDrawerMenuItemStyle);
        if (array != null) {
            String bgColor = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuBgColor);
            String title = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuTitle);
            String mThumbId = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuThumbName);
            boolean optionShow = array.getBoolean(R.styleable.PbHqDrawerMenuItemStyle_pbMenuOptionShow, false);

            mPbOptionTextSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbOptionTextSize, 0);
            mPbOptionTextElderSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbOptionTextElderSize, 0);
            mTitleSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbTitleTextSize, 0);
            mTitleElderSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbTitleTextElderSize, 0);

            // The elder size is used only when it is nonzero and the theme manager is in elder
            // style. For example, an elder size of 20px in elder style gives 20px. An elder size
            // of 0 falls back to the normal size, and if that is also 0 the text size is left
            // unchanged.
            if (mPbOptionTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
                mDefaultOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbOptionTextElderSize);
            } else if (mPbOptionTextSize != 0) {
                mDefaultOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbOptionTextSize);
            }

            if (mTitleElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleElderSize);
            } else if (mTitleSize != 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            }


            // The colour string is kept so onThemeChanged can paint it again; an empty attribute
            // leaves the layout background and keeps mPbBgColor null.
            if (!TextUtils.isEmpty(bgColor)) {
                mPbBgColor = bgColor;
                PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
            }

            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }

            // The icon attribute is a resource name string handed to PbImageView; without it the
            // icon is set to GONE and takes no space.
            if (!TextUtils.isEmpty(mThumbId)) {
                if (mThumb != null) {
                    mThumb.setImageResource(mThumbId);
                }
            } else {
                if (mThumb != null) {
                    mThumb.setVisibility(GONE);
                }
            }

            // The label is hidden unless pbMenuOptionShow is true; setOptionText can later change
            // its visibility.
            if (optionShow) {
                mDefaultOption.setVisibility(VISIBLE);
            } else {
                mDefaultOption.setVisibility(GONE);
            }
            // Recycled only after all reads; the array must not be touched afterwards.
            array.recycle();
        }
    }

    /**
     * 设置分栏线颜色
     *
     * @param dividerColor
     */
    public void setDividerColor(String dividerColor) {
        if (mDividerLine != null) {
            PbThemeManager.getInstance().setBackgroundColor(mDividerLine, dividerColor);
        }
    }

    /**
     * 设置所有可选项的标题
     *
     * @param optionTitles
     */
    public void setOptionTitles(List<String> optionTitles) {
        // The label is not refreshed here; call setOptionIndex afterwards to show a title from
        // this list.
        mOptionTitles = optionTitles;
    }

    /**
     * 设置指数选项
     *
     * @param optionIndex
     */
    public void setOptionIndex(int optionIndex) {
        mCurrentOptionIndex = optionIndex;
        // The label changes only when titles exist and the index is below their count. For
        // example, with 3 titles and index 3 the old label stays while mCurrentOptionIndex becomes
        // 3.
        if (mOptionTitles != null && optionIndex < mOptionTitles.size()) {
            mDefaultOption.setText(mOptionTitles.get(mCurrentOptionIndex));
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleName(String title) {
        // A null or empty title is ignored, so the previous title stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void setOptionText(String text) {
        // Null or empty text hides the label and clears it; any other text shows it, overriding
        // the pbMenuOptionShow setting.
        if (TextUtils.isEmpty(text)) {
            mDefaultOption.setVisibility(View.GONE);
            mDefaultOption.setText("");
        } else {
            mDefaultOption.setVisibility(View.VISIBLE);
            mDefaultOption.setText(text);
        }
    }

    @Override
    public void onThemeChanged() {
        // The order is: background first, then the theme pass over the children, then the custom
        // sizes, using the same elder-first precedence as initParam.
        if (mPbBgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
        }
        //修改主题颜色
        PbViewTools.traversalViewTheme(this);
        if (mPbOptionTextElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            mDefaultOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbOptionTextElderSize);
        } else if (mPbOptionTextSize != 0) {
            mDefaultOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPbOptionTextSize);
        }

        if (mTitleElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleElderSize);
        } else if (mTitleSize != 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }
        // Superclass handling runs last, after this row's own updates.
        super.onThemeChanged();
    }

    /**
     * 配置功能提示更新保存的常量
     *
     * @param prefFile    保存的configfile名
     * @param prefKey     保存的configKey
     * @param defaultVale 是否要显示红点的默认值
     */
    public void setGuidePrefAttrs(String prefFile, String prefKey, boolean defaultVale) {
        mShowGuidePrefFile = prefFile;
        mShowGuidePrefKey = prefKey;
        showGuidePrefDefValue = defaultVale;
        // A stored true means the guide was already seen; defaultVale is returned when nothing is
        // saved, so passing true hides the spot from the start.
        boolean guideShowed = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
        // The spot is shown until the guide has been shown. The file and key are kept for setGuideShowed.
        mRedSpot.setVisibility(guideShowed ? GONE : VISIBLE);
    }

    /**
     * 显示过后不在显示
     */
    public void setGuideShowed() {
        // This acts only while the spot is visible, so repeated calls save at most once. The flag
        // is written only when setGuidePrefAttrs supplied a non-null file and key.
        if (mRedSpot != null && mRedSpot.getVisibility() == VISIBLE) {
            mRedSpot.setVisibility(GONE);
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }
}
