/*
 * Builds one settings row from the pb_preset_setting_item layout. The row shows either a title
 * with option text and an arrow, or a toggle switch, as chosen by XML attributes. The constructors
 * inflate the children before reading the styled attributes, so every attribute step finds its
 * view. A toggle change marks the new-feature dot as seen, stores the value under the pref file
 * and key given to setPrefAttrs, and then calls the listener. The background color id and the
 * guide pref location are kept in fields, so the color can be reapplied on theme change and the
 * dot saved as seen once.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionHelpPageActivity;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbPresetSettingItem extends RelativeLayout implements PbOnThemeChangedListener {

    private PbTextView mTitle;
    private PbTextView mOption;
    private ImageView mArrow;
    private ToggleButton mToggle;
    private PbLinearlayout pb_opt_choice;
    /**
     * Theme color id from the pbSettingBgColor attribute, kept so onThemeChanged can apply it
     * again; it is null when the attribute is absent.
     */
    private String mPbBgColor;
    /**
     * Dot that marks the row as new until the guide pref records it as seen.
     */
    private View mNewFunRemindImg;

    public PbPresetSettingItem(Context context) {
        this(context, null);
    }

    public PbPresetSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initParam, because initParam writes into the inflated children and
     * the fields would still be null otherwise.
     */
    public PbPresetSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initParam(context, attrs);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_preset_setting_item, this);

        mTitle = findViewById(R.id.pb_title_tv);
        mOption = findViewById(R.id.pb_choice_tv);
        mArrow = findViewById(R.id.iv_arrow);
        mToggle = findViewById(R.id.pb_opt_toggle);
        pb_opt_choice = findViewById(R.id.pb_opt_choice);
        mNewFunRemindImg = findViewById(R.id.iv_new_fun_remind);

        // Handles user taps and programmatic setChecked calls alike, since the toggle reports any
        // change of its checked state.
        mToggle.setOnCheckedChangeListener((v, isChecked) -> {
            // 引导只展示一次
            setGuideShowed();
            // Nothing is persisted until setPrefAttrs has supplied both a file and a key.
            if (mPrefFile != null && mPrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mPrefFile, mPrefKey, isChecked);
            }

            if (listener != null) {
                listener.afterCheck(isChecked);
            }
        });
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.PbPresetSettingItem);

        if (t != null) {
            mPbBgColor = t.getString(R.styleable.PbPresetSettingItem_pbSettingBgColor);
            if (mPbBgColor != null) {
                PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
            }

            String title = t.getString(R.styleable.PbPresetSettingItem_pbSettingTitle);
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
            // 帮助按钮
            boolean isShowHelpButton = t.getBoolean(R.styleable.PbPresetSettingItem_pbHelpButton, false);
            // The default -1 means no help page; setHelpIcon adds the click only for values above
            // zero, so 0 and -1 both show the icon with no target.
            int skipType = t.getInt(R.styleable.PbPresetSettingItem_pbHelpSkipType, -1);
            if(isShowHelpButton){
                setHelpIcon(isShowHelpButton, skipType);
            }

            String option = t.getString(R.styleable.PbPresetSettingItem_pbSettingOption);
            if (!TextUtils.isEmpty(option)) {
                mOption.setText(option);
            }

            boolean showOption = t.getBoolean(R.styleable.PbPresetSettingItem_pbSettingShowOption, true);
            mArrow.setVisibility(showOption ? View.VISIBLE : View.GONE);

            // The toggle style swaps the visible child: true shows the ToggleButton and hides the
            // pb_opt_choice block, false does the reverse, and the default is the option row.
            boolean useToggle = t.getBoolean(R.styleable.PbPresetSettingItem_pbSettingToggleStyle, false);
            mToggle.setVisibility(useToggle ? View.VISIBLE : View.GONE);
            pb_opt_choice.setVisibility(useToggle ? View.GONE : View.VISIBLE);
            // Recycle only after every attribute has been read; the TypedArray cannot be used
            // afterwards.
            t.recycle();
        }
    }

    /**
     * A null option leaves the current text in place, while an empty string clears it.
     */
    public void setOption(String option) {
        if (option != null) {
            mOption.setText(option);
        }
    }

    /**
     * Attaches the listener to the whole row rather than to the option text; null is ignored, so
     * an earlier listener stays.
     */
    public void setOptionClickListener(View.OnClickListener listener) {
        if (listener != null) {
            setOnClickListener(listener);
        }
    }

    protected String mPrefFile;
    protected String mPrefKey;
    protected boolean mDefaultValue;

    /**
     * Loads the stored boolean into the toggle, or defaultValue when the key is missing. If this
     * changes the toggle state, the change listener runs, writes the value back and calls listener
     * if one is already set.
     */
    public void setPrefAttrs(String prefFileName, String prefKey, boolean defaultValue) {
        mPrefFile = prefFileName;
        mPrefKey = prefKey;
        mDefaultValue = defaultValue;

        if (mPrefFile != null && mPrefKey != null) {
            boolean isChecked = PbPreferenceEngine.getInstance().getBoolean(mPrefFile, mPrefKey, mDefaultValue);
            mToggle.setChecked(isChecked);
        }
    }

    /**
     * Receives the new state after each toggle change, after the value has been saved.
     */
    protected PbHqDrawerMenuItemToggle.OnToggleCheckedListener listener;

    public void setOnCheckedListener(PbHqDrawerMenuItemToggle.OnToggleCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * When the state actually changes, this goes through the toggle's change listener, so the
     * value is saved and listener is notified as if the user had tapped.
     */
    public void setCheck(boolean isChecked) {

        if (mToggle != null) {
            mToggle.setChecked(isChecked);
        }
    }

    /**
     * Also recolors the title with theme color c_21_1 when enabled and c_21_2 when disabled; the
     * option text keeps its color.
     */
    public void setCheckEnable(boolean isEnable) {
        if (mToggle != null) {
            mToggle.setEnabled(isEnable);
        }
        if (mTitle != null) {
            int color = 0;
            if (isEnable) {
                color = PbThemeManager.getInstance().getColorById("c_21_1");
            } else {
                color = PbThemeManager.getInstance().getColorById("c_21_2");
            }
            mTitle.setTextColor(color);
        }
    }

    private String mShowGuidePrefFile;
    private String mShowGuidePrefKey;
    private boolean showGuidePrefDefValue;

    /**
     * The stored boolean means the guide was already seen: true hides the dot, false shows it.
     * With defaultValue false, the dot shows until the first toggle change.
     */
    public void setGuidePrefAttrs(String prefFileName, String prefKey, boolean defaultValue) {
        mShowGuidePrefFile = prefFileName;
        mShowGuidePrefKey = prefKey;
        showGuidePrefDefValue = defaultValue;
        boolean isShowedAlready = PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
        mNewFunRemindImg.setVisibility(isShowedAlready ? GONE : VISIBLE);
    }

    /**
     * 设置引导已展示
     */
    public void setGuideShowed() {
        // Acts only while the dot is visible, so repeated toggles write the pref once.
        if (mNewFunRemindImg != null && mNewFunRemindImg.getVisibility() == VISIBLE) {
            mNewFunRemindImg.setVisibility(GONE);
            // Without setGuidePrefAttrs the dot is hidden only for this instance.
            if (mShowGuidePrefFile != null && mShowGuidePrefKey != null) {
                PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
            }
        }
    }

    // 给title加上icon提示 帮助
    protected void setHelpIcon(boolean isShow, int skipType) {
        if (isShow) {
            if (mTitle != null) {
                mTitle.setDrawableRightResource("pb_con_help_little_icon", 0.0F);
                if(skipType > 0) {
                    mTitle.setOnClickListener(v ->  {
                                PbConditionHelpPageActivity.startActivity(getContext(), skipType);
                            });
                }
            }
        }
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the stored color id so the background follows the new theme, then restyles the
        // children.
        if (mPbBgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
        }
        PbViewTools.traversalViewTheme(this);
    }
}
