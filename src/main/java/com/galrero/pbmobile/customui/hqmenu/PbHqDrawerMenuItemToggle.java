/*
 * A drawer menu row with an optional icon, a title, a toggle switch, a divider and a new-feature
 * dot. Styled attributes set the background, title, icon and title size at inflation, and the
 * theme is applied to the children straight away. Each toggle change does three things in order:
 * it dismisses the dot, stores the new state under the file and key given to setPrefAttrs, and
 * notifies the OnToggleCheckedListener. setPrefAttrs also restores the stored state into the
 * toggle, while setGuidePrefAttrs binds the dot to its own preference entry.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCustomToggleButton;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 行情菜单中的开关项
 */
public class PbHqDrawerMenuItemToggle extends PbRelativeLayout {
    protected PbImageView mThumb;
    protected PbTextView mTitle;
    protected PbCustomToggleButton mToggle;
    protected PbThemeView mDividerLine;
    private View mNewFunRemindImg;//新功能红色提示点
    protected String mPbBgColor;
    /**
     * File and key for the toggle state; both must be non-null for the state to be read in
     * setPrefAttrs or saved on toggle.
     */
    protected String mPrefFile;
    protected String mPrefKey;
    protected boolean mDefaultValue;
    /**
     * Pixel sizes from the styled attributes; 0 means the layout's title size is kept.
     */
    private float mTitleSize;
    private float mTitleElderSize;
    private String mShowGuidePrefKey;//红点显示配置key
    private String mShowGuidePrefFile;
    private boolean showGuidePrefDefValue;//是否显示默认值
    /**
     * Called after every toggle change, once the state has been stored; it may be null.
     */
    protected OnToggleCheckedListener listener;

    public PbHqDrawerMenuItemToggle(Context context) {
        super(context);
        // No attributes are read and no theme pass runs here, so the sizes stay 0 and the icon
        // keeps its layout default.
        initView();
    }

    public PbHqDrawerMenuItemToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
        // Runs after the attribute styling so the children pick up the current theme colours from
        // the start.
        PbViewTools.traversalViewTheme(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_drawer_menu_item_toggle, this);
        mThumb = (PbImageView) findViewById(R.id.iv_thumb);
        mTitle = (PbTextView) findViewById(R.id.tv_title);
        mToggle = (PbCustomToggleButton) findViewById(R.id.toggle);
        mDividerLine = (PbThemeView) findViewById(R.id.divider);
        mNewFunRemindImg = findViewById(R.id.iv_new_fun_remind);
        mToggle.setOnToggleChanged(new PbCustomToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggle(View v, boolean on) {
                // Any toggle change dismisses the new-feature dot first, even when no preference
                // or listener is set.
                setGuideShowed();
                // The state is saved before the listener runs, so code in afterCheck that reads
                // this preference sees the new value.
                if (null != mPrefFile && null != mPrefKey) {
                    PbPreferenceEngine.getInstance().saveBoolean(mPrefFile, mPrefKey, on);
                }
                if (listener != null) {
                    listener.afterCheck(on);
                }
            }
        });
    }

    protected void initParam(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PbHqDrawerMenuItemStyle);
        if (array != null) {
            String bgColor = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuBgColor);
            String title = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuTitle);
            String mThumbId = array.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuThumbName);
            mTitleSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbTitleTextSize, 0);
            mTitleElderSize = array.getDimension(R.styleable.PbHqDrawerMenuItemStyle_pbTitleTextElderSize, 0);
            // Same precedence as the text row: the elder size only when it is nonzero in elder
            // style, otherwise a nonzero normal size, otherwise the layout's size.
            if (mTitleElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleElderSize);
            } else if (mTitleSize != 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
            }

            // The colour is kept for onThemeChanged; an empty value leaves mPbBgColor null and the
            // layout background in place.
            if (!TextUtils.isEmpty(bgColor)) {
                mPbBgColor = bgColor;
                PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
            }

            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }

            // A resource name string selects the icon; without one the icon is set to GONE.
            if (!TextUtils.isEmpty(mThumbId)) {
                if (mThumb != null) {
                    mThumb.setImageResource(mThumbId);
                }
            } else {
                if (mThumb != null) {
                    mThumb.setVisibility(GONE);
                }
            }
            array.recycle();
        }
    }

    /**
     * 配置功能保存常量，用于菜单展开时显示toggle上一次拨动结果
     * @param prefFile    保存的configfile名
     * @param prefKey     保存的configKey
     * @param defaultVale 开关状态的默认值
     */
    public void setPrefAttrs(String prefFile, String prefKey, boolean defaultVale) {
        mPrefFile = prefFile;
        mPrefKey = prefKey;
        mDefaultValue = defaultVale;
        // With a null file or key the values are still stored but the toggle is left as it is, and
        // later changes are not saved.
        if (null != mPrefFile && null != mPrefKey) {
            boolean isOn = PbPreferenceEngine.getInstance().getBoolean(mPrefFile, mPrefKey, mDefaultValue);
            mToggle.setChecked(isOn);
        }
    }

    /**
     * 设置toggle切换监听
     *
     * @param listener
     */
    public void setOnCheckedListener(OnToggleCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnToggleCheckedListener {
        void afterCheck(boolean isCheck);
    }

    /**
     * 设置开关
     *
     * @param isOpen
     */
    public void setCheck(boolean isOpen) {
        // Changes only the displayed state here.
        if (mToggle != null) {
            mToggle.setChecked(isOpen);
        }
    }

    /**
     * 设置开关是否可点击
     *
     * @param isEnable
     */
    public void setCheckEnable(boolean isEnable) {
        if (mToggle != null) {
            mToggle.setEnabled(isEnable);
        }

        if (mTitle != null) {
            // The title colour follows the enabled state, using theme colour "c_21_1" when enabled
            // and "c_21_2" when disabled.
            int textColor = isEnable ? PbThemeManager.getInstance().getColorById("c_21_1") : PbThemeManager.getInstance().getColorById("c_21_2");
            mTitle.setTextColor(textColor);
        }
    }

    /**
     * 设置分栏线色值
     *
     * @param dividerColor
     */
    public void setDividerColor(String dividerColor) {
        if (mDividerLine != null) {
            PbThemeManager.getInstance().setBackgroundColor(mDividerLine, dividerColor);
        }
    }

    @Override
    public void onThemeChanged() {
        // The background is repainted before the theme pass and the title size is reapplied after
        // it, with the same precedence as initParam.
        if (mPbBgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
        }
        PbViewTools.traversalViewTheme(this);

        if (mTitleElderSize != 0 && PbThemeManager.getInstance().isElderStyle()) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleElderSize);
        } else if (mTitleSize != 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }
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
        // A stored true means the feature was already seen; defaultVale is returned when nothing
        // is saved.
        boolean isShowed = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
        // The dot is shown until the guide has been seen. The file and key are kept for setGuideShowed.
        mNewFunRemindImg.setVisibility(isShowed ? GONE : VISIBLE);
    }

    /**
     * 显示过后不在显示
     */
    public void setGuideShowed() {
        // This acts only while the dot is visible, so repeated toggles save the flag at most once;
        // it is written only when setGuidePrefAttrs gave a non-null file and key.
        if (mNewFunRemindImg != null && mNewFunRemindImg.getVisibility() == VISIBLE) {
            mNewFunRemindImg.setVisibility(GONE);
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }
}
