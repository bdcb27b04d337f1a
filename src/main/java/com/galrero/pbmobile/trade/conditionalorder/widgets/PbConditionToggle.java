/*
 * Shows one labeled on/off row for the conditional-order screens, built from an inflated layout
 * and styled from XML attributes. The constructor inflates and binds the child views first, then
 * reads the attributes, because the styling step writes into those children. One change handler on
 * the toggle handles every flip. It hides the new-feature marker, saves the state under the
 * preference file and key given to setPrefAttrs, and notifies the stored listener. The saved state
 * and the marker flag are read back only when setPrefAttrs and setGuidePrefAttrs are called. Until
 * then both preference names are null and nothing is saved.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConditionToggle extends PbRelativeLayout {
    /**
     * Receives onCheck after the new state has been saved; set through setCheckedListener.
     */
    protected ToggleCheckedListener listener;
    protected PbTextView mTitle;
    protected PbTextView mTitleHint;
    protected PbToggleButton mToggle;
    protected PbTextView mToggleTip;
    /**
     * Preference file and key for the checked state; both must be non-null before the state is
     * restored or saved.
     */
    protected String mPrefFile;
    protected String mPrefKey;
    /**
     * Value setPrefAttrs falls back to when nothing has been saved yet under the file and key.
     */
    protected boolean mDefaultValue;
    private boolean hasHelpIcon;
    /**
     * Marker view that stays visible until the guide flag is stored as true.
     */
    private View mNewFunRemindImg;
    /**
     * Where setGuideShowed records that the marker was dismissed; while these are null the
     * dismissal is not persisted.
     */
    private String mShowGuidePrefFile;
    private String mShowGuidePrefKey;
    private boolean showGuidePrefDefValue;

    public PbConditionToggle(Context context) {
        this(context, null);
    }

    public PbConditionToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_condition_item_toggle, this);
        mTitle = findViewById(R.id.tv_title);
        mTitleHint = findViewById(R.id.tv_title_hint);
        mToggle = findViewById(R.id.toggle_tracking);
        mToggleTip = findViewById(R.id.tv_toggle_tip);
        // The handler first dismisses the marker, then saves the new state, then notifies the
        // listener. Because of this order, a listener that reads the preference already sees the
        // new value.
        mToggle.setOnCheckedChangeListener((compoundButton, b) -> {
            setGuideShowed();
            if (mPrefFile != null && mPrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mPrefFile, mPrefKey, b);
            }
            if (listener != null) {
                listener.onCheck(b);
            }
        });
        mNewFunRemindImg = findViewById(R.id.iv_new_fun_remind);
    }

    protected void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        // Attributes absent from the XML fall back to no help icon, help type -1, toggle shown and
        // title size 16.
        if (a != null) {
            String bgColor = a.getString(R.styleable.PbConditionItemStyle_pbBgColor);
            String title = a.getString(R.styleable.PbConditionItemStyle_pbTitle);
            String titleColor = a.getString(R.styleable.PbConditionItemStyle_pbTitleColor);
            String toggleTipStr = a.getString(R.styleable.PbConditionItemStyle_pbSelectionHint);
            String thumbResource = a.getString(R.styleable.PbConditionItemStyle_pbThumbResource);
            String titleHint = a.getString(R.styleable.PbConditionItemStyle_pbTitleHint);
            hasHelpIcon = a.getBoolean(R.styleable.PbConditionItemStyle_pbHelpButton, false);
            int helpType = a.getInt(R.styleable.PbConditionItemStyle_pbHelpSkipType, -1);
            boolean showToggle = a.getBoolean(R.styleable.PbConditionItemStyle_pbShowCheck, true);
            // The size is in dp and is applied only together with a non-empty title; for example,
            // pbTitleSize 18 with no pbTitle leaves the layout's size unchanged.
            float mTitleSize = a.getFloat(R.styleable.PbConditionItemStyle_pbTitleSize,16);//dp
            // Called even when bgColor is null, so setPbBgColor's fallback color key is applied in
            // that case.
            setPbBgColor(bgColor);
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTitleSize);
            }
            if (!TextUtils.isEmpty(titleColor)) {
                mTitle.setPbTextColor(titleColor);
            }
            if (!TextUtils.isEmpty(titleHint)) {
                mTitleHint.setText(titleHint);
                mTitleHint.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(thumbResource)) {
                mTitle.setDrawableLeftResource(thumbResource, 6);
            }
            mToggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);
            setHelpIcon(hasHelpIcon, helpType);
            setToggleTip(toggleTipStr);
            // TypedArray instances are pooled and must be recycled, so nothing may read from a
            // after this line.
            a.recycle();
        }
    }

    public boolean isToggleOpen() {
        // Returns false while the toggle is unbound as well as when it is unchecked.
        return mToggle != null && mToggle.isChecked();
    }

    /**标题右侧显示帮助图标，点击标题跳转到对应的帮助页*/
    protected void setHelpIcon(boolean hasHelpIcon, int helpType) {
        if (hasHelpIcon && mTitle != null) {
            mTitle.setDrawableRightResource("pb_con_help_little_icon", 0f);
            // Only positive types make the title open the help page. With 0 or the default -1 the
            // icon still shows, but the title is not clickable.
            if (helpType > 0) {
                mTitle.setOnClickListener(view -> {
                    PbConditionHelpPageActivity.startActivity(getContext(), helpType);
                });
            }
        }
    }

    private void setToggleTip(String toggleTipStr) {
        if (!TextUtils.isEmpty(toggleTipStr) && mToggleTip != null) {
            mToggleTip.setVisibility(View.VISIBLE);
            mToggleTip.setText(toggleTipStr);
        }
    }

    @Override
    public void setPbBgColor(String pbBgColor) {
        // Null and empty both select the fallback theme key, so the inherited bgColor is never
        // left empty when the theme manager applies it.
        if (!TextUtils.isEmpty(pbBgColor)) {
            this.bgColor = pbBgColor;
        } else {
            this.bgColor = "c_22_4";
        }
        PbThemeManager.getInstance().setBackgroundColor(this, this.bgColor);
    }

    public void setPrefAttrs(String prefFileName, String prefKey, boolean defValue) {
        this.mPrefFile = prefFileName;
        this.mPrefKey = prefKey;
        this.mDefaultValue = defValue;
        // 获取保存的选中状态
        if (mPrefFile != null && mPrefKey != null) {
            boolean isOpen = PbPreferenceEngine.getInstance()
                    .getBoolean(mPrefFile, mPrefKey, mDefaultValue);
            // The state is set through the toggle, so any change callback the toggle fires reaches
            // the handler installed in initView.
            mToggle.setChecked(isOpen);
        }
    }

    public void setCheckedListener(ToggleCheckedListener listener) {
        this.listener = listener;
        // The same listener is also handed to the toggle itself, separately from the onCheck call
        // made in the change handler.
        mToggle.setListener(listener);
    }

    public void setCheck(boolean check) {
        if(mToggle!=null) mToggle.setChecked(check);
    }

    public void setCheckEnable(boolean enable) {
        if(mToggle != null)
            mToggle.setEnabled(enable);
    }

    // 新功能引导
    public void setGuidePrefAttrs(String prefFileName, String prefKey, boolean defValue) {
        this.mShowGuidePrefFile = prefFileName;
        this.mShowGuidePrefKey = prefKey;
        this.showGuidePrefDefValue = defValue;
        // A stored true means the marker was already dismissed, so it stays hidden. With nothing
        // stored, defValue decides; for example, false shows the marker.
        boolean showed = PbPreferenceEngine.getInstance()
                .getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
        mNewFunRemindImg.setVisibility(showed ? View.GONE : View.VISIBLE);
    }

    public void setGuideShowed() {
        // It acts only while the marker is visible, so repeated flips write the flag at most once
        // for each time the marker is shown.
        if (mNewFunRemindImg != null && mNewFunRemindImg.getVisibility() == View.VISIBLE) {
            mNewFunRemindImg.setVisibility(View.GONE);
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }

    public interface ToggleCheckedListener {
        void onCheck(boolean isOpened);

        /**
         * Defaults to true, so implementers only have to supply onCheck.
         */
        default boolean isEnable(){return true;}
    }
}
