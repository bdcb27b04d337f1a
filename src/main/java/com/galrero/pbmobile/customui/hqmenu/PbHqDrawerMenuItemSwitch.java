/*
 * Draws one row of the quote drawer menu: an icon, a title, a divider and a two-button switch
 * whose choice can be persisted. Checking a button recolors both buttons, saves the value mapped
 * to that side when a preference file and key are both set, and reports 0 for left or 1 for right
 * to the listener. setPrefAttrs stores that mapping and selects the button matching the saved
 * value, and setSelection checks a button directly; both go through the same check-change handler.
 * Background color, title and icon come from XML attributes, and onThemeChanged reapplies the
 * background and rethemes the children.
 */
package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbHqDrawerMenuItemSwitch extends RelativeLayout implements PbOnThemeChangedListener {
    /**
     * thumb
     */
    private PbImageView mThumb;
    /**
     * Title
     */
    private PbTextView mTitle;
    /**
     * divider
     */
    private PbThemeView mDividerLine;
    /**
     * 指数对比
     */
    private RadioGroup mGroup;
    /**
     * 左边Button
     */
    private RadioButton mRBLeft;
    /**
     * 右边Button
     */
    private RadioButton mRBRight;

    private OnRadioButtonCheckedListener listener;

    /**
     * Preference file and key, set by setPrefAttrs; a choice is saved only when both are non-null.
     */
    String mPrefFile;
    String mPrefKey;
    /**
     * Values saved for the left and right button; mDefault is the fallback passed to getInt when
     * nothing is stored.
     */
    int mValue0;
    int mValue1;
    int mDefault;
    /**
     * Theme color id from the pbMenuBgColor attribute, kept so onThemeChanged can reapply it; it
     * stays null when the attribute is empty or the context-only constructor was used.
     */
    private String mPbBgColor;


    /**
     * Skips initParam, so no background, title or icon is taken from attributes.
     */
    public PbHqDrawerMenuItemSwitch(Context context) {
        super(context);
        initView();
    }

    public PbHqDrawerMenuItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    /**
     * Returns theme color ids rather than colors; PbThemeManager resolves them when setting text
     * color.
     */
    private String getSelectedTextColor() {
        return "c_1_5";
    }

    private String getUnSelectedTextColor() {
        return "c_1_7";
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_hq_drawer_menu_item_switch, this);
        mThumb = (PbImageView) findViewById(R.id.iv_thumb);
        mTitle = (PbTextView) findViewById(R.id.tv_title);
        mDividerLine = (PbThemeView) findViewById(R.id.divider);
        mGroup = (RadioGroup) findViewById(R.id.rg_switch);
        mRBLeft = (RadioButton) findViewById(R.id.rb_left);
        mRBRight = (RadioButton) findViewById(R.id.rb_right);
        initOtherViewColors();
        // Fires only when the checked button changes, so checking the button that is already
        // checked neither saves nor notifies.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_left) {
                PbLog.d("left");
                PbThemeManager.getInstance().setTextColor(mRBLeft, getSelectedTextColor());
                PbThemeManager.getInstance().setTextColor(mRBRight, getUnSelectedTextColor());
                // Without a file and key the switch still works, but the choice is not persisted.
                if (mPrefFile != null && mPrefKey != null) {
                    PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue0);
                }
                if (listener != null) {
                    listener.onCheckChangeNotify(0);
                }
            } else if (checkedId == R.id.rb_right) {
                PbLog.d("right");
                PbThemeManager.getInstance().setTextColor(mRBRight, getSelectedTextColor());
                PbThemeManager.getInstance().setTextColor(mRBLeft, getUnSelectedTextColor());
                if (mPrefFile != null && mPrefKey != null) {
                    PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue1);
                }
                if (listener != null) {
                    listener.onCheckChangeNotify(1);
                }
            }
        });
    }

    private void initOtherViewColors(){
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rlayout_zhangdie_compare),"c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(findViewById(R.id.rb_rg_three_line),"c_4_14");
    }

    private void initParam(Context context, AttributeSet attrs) {
        // Each of the three attributes is applied only when non-empty, and the array is recycled
        // after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PbHqDrawerMenuItemStyle);
        if (typedArray != null) {
            String mbgType = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuBgColor);
            String barTitle = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuTitle);
            String thumbName = typedArray.getString(R.styleable.PbHqDrawerMenuItemStyle_pbMenuThumbName);
            if (!TextUtils.isEmpty(mbgType)) {
                this.mPbBgColor = mbgType;
                PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
            }
            if (!TextUtils.isEmpty(barTitle)) {
                mTitle.setText(barTitle);
            }
            if (!TextUtils.isEmpty(thumbName)) {
                if (mThumb != null) {
                    mThumb.setImageResource(thumbName);
                }
            }
            typedArray.recycle();
        }
    }


    /**
     * 设置缓存属性值
     *
     * @param prefFile 缓存文件名
     * @param prefKey  键
     * @param value0   值1，左边Button对应的值
     * @param value1   值2，右边Button对应的值
     * @param def      默认值
     */
    public void setPrefAttrs(String prefFile, String prefKey, int value0, int value1, int def) {
        // If the listener is set before this call and the selection below changes the checked
        // button, the group's handler also saves that same value again and notifies the listener.
        this.mPrefFile = prefFile;
        this.mPrefKey = prefKey;
        this.mValue0 = value0;
        this.mValue1 = value1;
        this.mDefault = def;
        if (prefFile != null && prefKey != null) {
            // With value0 = 1, value1 = 2 and def = 1 and nothing stored, getInt returns 1 and the
            // left button is selected; a stored value equal to neither leaves the current
            // selection unchanged.
            int defValue = PbPreferenceEngine.getInstance().getInt(mPrefFile, mPrefKey, def);
            if (defValue == value0) {
                setSelection(0);
            } else if (defValue == value1) {
                setSelection(1);
            }
        }
    }

    /**
     * 设置选择状态
     *
     * @param select 传入0表示左边选择；1表示右边选择
     */
    public void setSelection(int select) {
        // Any value other than 0 or 1 is ignored.
        if (select == 0) {
            mRBLeft.setChecked(true);
            mRBRight.setChecked(false);
        } else if (select == 1) {
            mRBRight.setChecked(true);
            mRBLeft.setChecked(false);
        }
    }

    /**
     * 设置左右按钮text
     */
    public void setButtonText(String left, String right) {
        // A null argument leaves that button's text unchanged.
        if (left != null && mRBLeft != null) {
            mRBLeft.setText(left);
        }
        if (right != null && mRBRight != null) {
            mRBRight.setText(right);
        }
    }

    public void setOnRadioButtonCheckedListener(OnRadioButtonCheckedListener l) {
        this.listener = l;
    }

    public interface OnRadioButtonCheckedListener {
        /**
         * @param select 传入0表示左边选择；1表示右边选择
         */
        void onCheckChangeNotify(int select);
    }

    @Override
    public void onThemeChanged() {
        // Without a background id, only the children are rethemed.
        if (mPbBgColor != null) {
            PbThemeManager.getInstance().setBackgroundColor(this, mPbBgColor);
        }
        PbViewTools.traversalViewTheme(this);
    }
}
