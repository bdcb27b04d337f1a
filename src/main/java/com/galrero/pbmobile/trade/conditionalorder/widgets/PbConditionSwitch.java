/*
 * A two-option segmented switch built from a RadioGroup with a left and a right RadioButton. Each
 * change of the checked button restyles both buttons, saves the matching int to preferences if a
 * file and key are set, and notifies the listener with 0 for left or 1 for right. setPrefAttrs
 * binds the preference and selects the button that matches the stored value; because selection
 * goes through setChecked, the group listener can run as well. The title or thumbnail comes from
 * XML attributes.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbConditionSwitch extends RelativeLayout {
    private PbImageView mThumb;
    private PbTextView mTitle;

    private RadioGroup mGroup;
    private RadioButton mRBRight;
    private RadioButton mRBLeft;
    private OnRadioButtonCheckedListener listener;
    /**
     * Theme color ids: the checked left button uses color 1, the checked right button uses color
     * 2, and the unchecked button uses unSelectedTextColor.
     */
    private String selectedTextColor1 = "c_21_4";
    private String selectedTextColor2 = "c_21_5";
    private String unSelectedTextColor = "c_21_2";

    String mPrefFile;
    String mPrefKey;

    /**
     * Written to the preference when left (mValue0) or right (mValue1) becomes checked.
     */
    int mValue0;
    int mValue1;
    int mDefault;

    public void setOnRadioButtonCheckedListener(OnRadioButtonCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnRadioButtonCheckedListener {
        void onCheckChangeNotify(int result);
    }

    /**
     * This constructor skips initParam, so no title or thumbnail is taken from XML.
     */
    public PbConditionSwitch(Context context) {
        super(context);
        initView();
    }

    public PbConditionSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initParam(context, attrs);
    }

    public void setSelectedTextColor(String color1, String color2) {
        this.selectedTextColor1 = color1;
        this.selectedTextColor2 = color2;
    }

    public Drawable getGroupBGDrawable() {
        return PbThemeManager.getInstance().createBackgroundRoundRectShape(PbViewTools.dip2px(8), 0, "c_22_3", "c_22_3");
    }

    public Drawable getSelectedButtonBG() {
        return PbThemeManager.getInstance().createBackgroundRoundRectShape(PbViewTools.dip2px(7), 0, "c_22_4", "c_22_3");
    }

    /**
     * A null return leaves the unchecked button with no background.
     */
    public Drawable getUnSelectedButtonBG() {
        return null;
    }

    private String getSelectedTextColor1() {
        return selectedTextColor1;
    }

    private String getSelectedTextColor2() {
        return selectedTextColor2;
    }

    private String getUnSelectedTextColor() {
        return unSelectedTextColor;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pb_con_item_switch, this);

        mThumb = (PbImageView) findViewById(R.id.iv_thumb);
        mTitle = (PbTextView) findViewById(R.id.tv_title);
        mGroup = findViewById(R.id.rg_switch);
        mRBLeft = findViewById(R.id.rb_left);
        mRBRight = findViewById(R.id.rb_right);
        // Both buttons are restyled on every change so that only the checked one looks selected.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_left) {
                PbLog.d("left");
                PbThemeManager.getInstance().setTextColor(mRBLeft, getSelectedTextColor1());
                PbThemeManager.getInstance().setTextColor(mRBRight, getUnSelectedTextColor());
                mRBLeft.setBackground(getSelectedButtonBG());
                mRBRight.setBackground(getUnSelectedButtonBG());
                // Saving needs both a file and a key, and these only come from setPrefAttrs.
                if (mPrefFile != null && mPrefKey != null) {
                    PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue0);
                }
                if (listener != null) {
                    listener.onCheckChangeNotify(0);
                }
            } else if (checkedId == R.id.rb_right) {
                PbLog.d("right");
                PbThemeManager.getInstance().setTextColor(mRBRight, getSelectedTextColor2());
                PbThemeManager.getInstance().setTextColor(mRBLeft, getUnSelectedTextColor());
                mRBRight.setBackground(getSelectedButtonBG());
                mRBLeft.setBackground(getUnSelectedButtonBG());
                if (mPrefFile != null && mPrefKey != null) {
                    PbPreferenceEngine.getInstance().saveInt(mPrefFile, mPrefKey, mValue1);
                }
                if (listener != null) {
                    listener.onCheckChangeNotify(1);
                }
            }
        });
        mGroup.setBackground(getGroupBGDrawable());
    }

    private void initParam(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
        if (a != null) {
            String title = a.getString(R.styleable.PbConditionItemStyle_pbTitle);
            String res = a.getString(R.styleable.PbConditionItemStyle_pbThumbResource);
            // A title takes precedence, and the thumbnail resource is applied only when no title
            // is given.
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            } else if (!TextUtils.isEmpty(res)) {
                mThumb.setImageResource(res);
            }
            a.recycle();
        }
    }

    public void setPrefAttrs(String file, String key, int value0, int value1, int defaultvalue) {
        mPrefFile = file;
        mPrefKey = key;
        mValue0 = value0;
        mValue1 = value1;
        mDefault = defaultvalue;
        if (mPrefFile != null && mPrefKey != null) {
            // defaultvalue is read when the key is absent. If the value matches neither option,
            // the selection stays as it is. For example, with value0=1, value1=2 and a stored 2,
            // the right button is checked.
            int value = PbPreferenceEngine.getInstance().getInt(mPrefFile, mPrefKey, defaultvalue);
            if (value == value0) {
                setSelection(0);
            } else if (value == value1) {
                setSelection(1);
            }
        }
    }

    /**
     * Any selection other than 0 or 1 is ignored.
     */
    public void setSelection(int selection) {
        if (selection == 0) {
            mRBLeft.setChecked(true);
            mRBRight.setChecked(false);
        } else if (selection == 1) {
            mRBRight.setChecked(true);
            mRBLeft.setChecked(false);
        }
    }

    /**
     * A null argument leaves that button's text unchanged.
     */
    public void setButtonText(String leftButtonText, String rightButtonText) {
        if (leftButtonText != null) {
            if (mRBLeft != null) {
                mRBLeft.setText(leftButtonText);
            }
        }
        if (rightButtonText != null) {
            if (mRBRight != null) {
                mRBRight.setText(rightButtonText);
            }
        }
    }
}
