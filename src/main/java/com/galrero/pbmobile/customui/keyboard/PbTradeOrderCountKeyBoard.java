/*
 * Shows a pop-up keypad for entering an order quantity, with four preset quantity keys whose
 * labels come from stored preferences. Every key except the settings icon forwards its click to
 * the listener passed to the constructor, so this class only inflates views, styles them from the
 * theme manager and refreshes the preset labels and enabled state. When mHqTyp is "8" and the
 * "order_count_assets_qh" preference is false, the presets show position fractions instead of
 * fixed counts, and getKeyboardOrderCount turns a clicked preset into a count taken from the hold
 * count. ResetKeyboard rebinds the pop-up to another EditText and rereads the preferences, so
 * changes made in a settings screen appear the next time it is called.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.PbQHTradeKeyBoradSettingActivity;
import com.galrero.pbmobile.trade.PbTradeKeyBoradSettingActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * A PopupWindow whose content is the inflated keypad layout; a caller creates it once per input
 * and calls ResetKeyboard before each reuse.
 */
public class PbTradeOrderCountKeyBoard extends PopupWindow {

	private View mKeyboardView;
	private Context mContext;
	private View.OnClickListener mClickListener;

	/**
	 * Digit keys 0 to 9, indexed by their digit, found by resource name in initKeyDigits.
	 */
	private TextView[] mBtnkey_digits;
	private TextView mBtnKey_00, mBtnKey_first, mBtnKey_second, mBtnKey_third, mBtnKey_fourth, mBtnKey_wc;
	private LinearLayout mBtnKey_del;
	private View mBtnKey_jia, mBtnKey_jian;
	/**
	 * Holds a copy of the bound EditText's text, taken at construction and again on each
	 * ResetKeyboard.
	 */
	private StringBuffer mInputString;
	private EditText mEditText;
	/**
	 * Chooses which preference keys feed the preset labels and which settings activity the
	 * settings icon opens; compared only as a string.
	 */
	private String mHqTyp;
	private ImageView mBtnNext;
	private ImageView mIv_Setting;

	/**
	 * Same as the two-argument form with the preset keys enabled.
	 */
	public void ResetKeyboard(EditText edit) {
		ResetKeyboard(edit, true);
	}

	/**
	 * The buffer is cleared before the new text is appended, so text from the previously bound
	 * field is not carried over.
	 */
	public void ResetKeyboard(EditText edit, boolean isTrue) {
		mInputString.setLength(0);
		mInputString.append(edit.getText().toString());
		mEditText = edit;
		// Labels are refreshed before the enabled state is set, so both reflect the current
		// preferences.
		refreshFixCountKeys();
		// isTrue only matters in position-fraction mode; in every other case the presets stay
		// enabled.
		setkeyboardEnableState(isTrue);
	}

    public static final int KEYBOARD_LAYER_DIGIT = 1;
    
    /**
     * All keys are wired to listener, so digit entry, delete, plus, minus and completion are
     * handled by the caller, not here.
     */
    public PbTradeOrderCountKeyBoard(String hqTyp, Context context, View.OnClickListener listener, EditText editText) {
        super(context);
        mContext = context;
        mKeyboardView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pb_sl_count_keyboard_theme, null);
        
        /* 文字键盘的点击监听 */
        mClickListener = listener;
        mHqTyp = hqTyp;

        setContentView(mKeyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 键盘的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 键盘的高
        // A focusable pop-up takes touch and key events while shown, which lets it be dismissed by
        // tapping outside.
        setFocusable(true);// 获取焦点
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // 背景Drawable
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mInputString = new StringBuffer();
        mEditText = editText;
        mInputString.append(mEditText.getText().toString());

        // 软键盘弹出时调整窗口大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run after the content view is set, because it looks up every key inside
        // mKeyboardView.
        initKeyDigits();

        // Runs after initKeyDigits because it styles the mBtnkey_digits array that method fills.
        changeStyle();
    }

    /**
     * 设置键盘按键，添加监听器
     */
    protected void initKeyDigits() {
        // Looks up btn_count_0 to btn_count_9 by name; the layout must contain all ten, since each
        // result is dereferenced without a null check.
        mBtnkey_digits = new TextView[10];
        for (int i = 0; i < 10; i++) {
            String digit_key = String.format("btn_count_%d", i);
            int id = mContext.getResources().getIdentifier(digit_key, "id",
                    mContext.getPackageName());
            mBtnkey_digits[i] = (TextView) mKeyboardView
                    .findViewById(id);
            mBtnkey_digits[i].setOnClickListener(mClickListener);
        }
        mBtnKey_00 = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_00);
        mBtnKey_first = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_first);
        mBtnKey_second = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_second);
        mBtnKey_third = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_third);
        mBtnKey_fourth = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_fourth);
        mBtnKey_del = (LinearLayout) mKeyboardView
                .findViewById(R.id.btn_count_del);
        mBtnKey_wc = (TextView) mKeyboardView
                .findViewById(R.id.btn_count_wc);
        // Plus and minus are held as plain Views, so their layout type can change without changing
        // this code.
        mBtnKey_jia = mKeyboardView.findViewById(R.id.btn_count_jia);
        mBtnKey_jian = mKeyboardView.findViewById(R.id.btn_count_jian);
        mBtnNext = (ImageView) mKeyboardView.findViewById(R.id.pb_next_setting);

        mBtnNext.setOnClickListener(mClickListener);

        mBtnKey_00.setOnClickListener(mClickListener);
        mBtnKey_first.setOnClickListener(mClickListener);
        mBtnKey_second.setOnClickListener(mClickListener);
        mBtnKey_third.setOnClickListener(mClickListener);
        mBtnKey_fourth.setOnClickListener(mClickListener);
        mBtnKey_wc.setOnClickListener(mClickListener);
        mBtnKey_del.setOnClickListener(mClickListener);
        mBtnKey_jia.setOnClickListener(mClickListener);
        mBtnKey_jian.setOnClickListener(mClickListener);

		mIv_Setting = (ImageView) mKeyboardView.findViewById(R.id.pb_key_setting);
		// The settings icon alone is not forwarded to the caller; it opens a settings activity
		// itself and passes mHqTyp as the "HyType" extra.
		mIv_Setting.setOnClickListener(v -> {
            // Only "8" opens the QH settings screen; every other value, including null, opens the
            // general one.
            if ("8".equals(mHqTyp)) {
                Intent intent = new Intent(mContext, PbQHTradeKeyBoradSettingActivity.class);
                intent.putExtra("HyType", mHqTyp);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, PbTradeKeyBoradSettingActivity.class);
                intent.putExtra("HyType", mHqTyp);
                mContext.startActivity(intent);
            }
        });
        // Sets the preset labels once so they are correct before the first ResetKeyboard.
        initFixCountKeys();
	}

    /**
     * Reapplies the current theme, first to the root view when it listens for themes, then to
     * every child, and finally reapplies the key backgrounds that changeStyle builds.
     */
    public void onThemeChanged() {
        if (mKeyboardView instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) mKeyboardView).onThemeChanged();
        }
        // Casts the root to ViewGroup, so the keypad layout's root must be a ViewGroup.
        PbViewTools.traversalViewTheme((ViewGroup) mKeyboardView);
        changeStyle();
    }

    /**
     * Gives digits, 00, delete, plus and minus one pressed-state background, and the four preset
     * keys a different pressed colour; a missing view is skipped.
     */
    private void changeStyle() {
        for (TextView textView : mBtnkey_digits) {
            if (null != textView) {
                textView.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7")));
            }
        }

        // Looks these keys up again by id rather than using the fields, so a missing one yields
        // null and is skipped.
        View[] views = new View[]{mKeyboardView.findViewById(R.id.btn_count_00),
                mKeyboardView.findViewById(R.id.btn_count_del),
                mKeyboardView.findViewById(R.id.btn_count_jia),
                mKeyboardView.findViewById(R.id.btn_count_jian)
        };
        for (View view : views) {
            if (null != view) {
                view.setBackground(PbThemeManager.getInstance().createStateListDrawable(PbThemeManager.getInstance().getColorById("c_26_9"), PbThemeManager.getInstance().getColorById("c_26_7")));
            }
        }

        TextView[] views1 = new TextView[]{(TextView) mKeyboardView.findViewById(R.id.btn_count_first),
                (TextView) mKeyboardView.findViewById(R.id.btn_count_second),
                (TextView) mKeyboardView.findViewById(R.id.btn_count_third),
                (TextView) mKeyboardView.findViewById(R.id.btn_count_fourth)
        };
        for (TextView view : views1) {
            if (null != view) {
                view.setBackground(PbThemeManager.getInstance().createStateListDrawable
                        (PbThemeManager.getInstance().getColorById("c_26_9"),
                                PbThemeManager.getInstance().getColorById("c_26_10")));
            }
        }
    }

	/**
	 * INVISIBLE instead of GONE keeps the icon's space in the layout, so the other keys do not
	 * move when it is hidden.
	 */
	public void setSettingVisibility(boolean visibility){
		if(visibility){
			mIv_Setting.setVisibility(View.VISIBLE);
		}else {
			mIv_Setting.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Public entry point that just refreshes the preset labels.
	 */
	public void initFixCountKeys() {
		refreshFixCountKeys();
	}

	/**
	 * Returns the quantity for a preset key: the stored count in count mode, or holdCount[0]
	 * divided by that key's fraction in position mode. For example, holdCount {30} with the second
	 * key's default fraction 8 gives 30 / 8 = 3, since integer division truncates. Any other
	 * viewId, or a null holdCount in position mode, returns 0. A fraction of 0 would throw
	 * ArithmeticException.
	 */
	public int getKeyboardOrderCount(int viewId, int[] holdCount) {
		int count = 0;
		// Unlike refreshFixCountKeys, this reads the flag without checking mHqTyp, so every mHqTyp
		// reads the un-suffixed "set_countN" keys here.
		boolean isCountOrder = PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "order_count_assets_qh", true);
		if (viewId == R.id.btn_count_first) {
			if (isCountOrder) {
				count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
			} else {
				if (null != holdCount) {
					int iHoldCount = holdCount[0];
					int iFraction = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction1", 10);
					count = Math.max(iHoldCount, iHoldCount) / iFraction;
				}
			}
		} else if (viewId == R.id.btn_count_second) {
			if (isCountOrder) {
				count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
			} else {
				if (null != holdCount) {
					int iHoldCount = holdCount[0];
					int iFraction = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction2", 8);
					count = Math.max(iHoldCount, iHoldCount) / iFraction;
				}
			}
		} else if (viewId == R.id.btn_count_third) {
			if (isCountOrder) {
				count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
			} else {
				if (null != holdCount) {
					int iHoldCount = holdCount[0];
					int iFraction = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction3", 5);
					count = Math.max(iHoldCount, iHoldCount) / iFraction;
				}
			}
		} else if (viewId == R.id.btn_count_fourth) {
			if (isCountOrder) {
				count = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
			} else {
				if (null != holdCount) {
					int iHoldCount = holdCount[0];
					int iFraction = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction4", 3);
					count = Math.max(iHoldCount, iHoldCount) / iFraction;
				}
			}
		}
		// Defaults are 5, 10, 15, 20 for counts and 10, 8, 5, 3 for fractions, matching the labels
		// set in setCountOrder and setAssetsOrder.
		return count;
	}

	/**
	 * 刷新键盘上固定手数的按钮
	 */
	private void refreshFixCountKeys() {
		if ("8".equals(mHqTyp)) {
			boolean isCountOrder = PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "order_count_assets_qh", true);
			if (isCountOrder) {
				setCountOrder();//根据设置的手数设置
			} else {
				setAssetsOrder();//根据设置的仓位
			}
		} else {
			setCountOrder();//根据设置的手数设置
		}
	}

	/**
	 * Disables the presets only for "8" in position-fraction mode with isTrue false, the case
	 * where no hold count can back a fraction.
	 */
	private void setkeyboardEnableState(boolean isTrue) {
		if ("8".equals(mHqTyp)) {
			boolean isCountOrder = PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "order_count_assets_qh", true);
			if (isCountOrder) {
				setEnableState(true);//根据设置的手数设置
			} else {
				setEnableState(isTrue);//根据设置的仓位
			}
		} else {
			setEnableState(true);//根据设置的手数设置
		}
	}

	/**
	 * Labels each preset as one part of the position, for example fraction 10 gives "1/10仓"; the
	 * same keys and defaults are read in getKeyboardOrderCount.
	 */
	private void setAssetsOrder() {
		int iFraction1 = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction1", 10);
		int iFraction2 = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction2", 8);
		int iFraction3 = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction3", 5);
		int iFraction4 = PbQHTradeKeyBoradSettingActivity.getAssetsFraction("assets_fraction4", 3);
		mBtnKey_first.setText(String.format("1/%d仓", iFraction1));
		mBtnKey_second.setText(String.format("1/%d仓", iFraction2));
		mBtnKey_third.setText(String.format("1/%d仓", iFraction3));
		mBtnKey_fourth.setText(String.format("1/%d仓", iFraction4));
	}

	/**
	 * Enabled keys get colour "c_21_1" and disabled ones "c_21_3", so the look follows the enabled
	 * state set here.
	 */
	private void setEnableState(boolean isTrue) {
		mBtnKey_first.setEnabled(isTrue);
		mBtnKey_second.setEnabled(isTrue);
		mBtnKey_third.setEnabled(isTrue);
		mBtnKey_fourth.setEnabled(isTrue);
		if (isTrue) {
			PbThemeManager.getInstance().setTextColor(mBtnKey_first, "c_21_1");
			PbThemeManager.getInstance().setTextColor(mBtnKey_second, "c_21_1");
			PbThemeManager.getInstance().setTextColor(mBtnKey_third, "c_21_1");
			PbThemeManager.getInstance().setTextColor(mBtnKey_fourth, "c_21_1");
		} else {
			PbThemeManager.getInstance().setTextColor(mBtnKey_first, "c_21_3");
			PbThemeManager.getInstance().setTextColor(mBtnKey_second, "c_21_3");
			PbThemeManager.getInstance().setTextColor(mBtnKey_third, "c_21_3");
			PbThemeManager.getInstance().setTextColor(mBtnKey_fourth, "c_21_3");
		}
	}

	/**
	 * Starts from the defaults 5, 10, 15, 20 and replaces them with the stored values for mHqTyp.
	 * Each type reads its own suffixed keys; an unmatched type keeps the defaults. mHqTyp must be
	 * non-null here, since equalsIgnoreCase is called on it.
	 */
	private void setCountOrder() {

		int countOrderA = 5;
		int countOrderB = 10;
		int countOrderC = 15;
		int countOrderD = 20;

		if (mHqTyp.equalsIgnoreCase("8")) {
			countOrderA = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1", 5);
			countOrderB = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2", 10);
			countOrderC = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3", 15);
			countOrderD = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4", 20);
		} else if (mHqTyp.equalsIgnoreCase("6")) {
			countOrderA = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_qq", 5);
			countOrderB = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_qq", 10);
			countOrderC = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_qq", 15);
			countOrderD = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_qq", 20);
		} else if (mHqTyp.equalsIgnoreCase("7")) {
			countOrderA = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_gjs", 5);
			countOrderB = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_gjs", 10);
			countOrderC = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_gjs", 15);
			countOrderD = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_gjs", 20);
		} else if (mHqTyp.equalsIgnoreCase("10")) {
			countOrderA = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_xh", 5);
			countOrderB = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_xh", 10);
			countOrderC = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_xh", 15);
			countOrderD = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_xh", 20);
		} else if (mHqTyp.equalsIgnoreCase("9")) {
			countOrderA = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count1_wp", 5);
			countOrderB = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count2_wp", 10);
			countOrderC = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count3_wp", 15);
			countOrderD = PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), "set_count4_wp", 20);
		}
		// Each preset shows its count with the "手" suffix, for example the default first key reads
		// "5手".
		mBtnKey_first.setText(String.format("%d手", countOrderA));
		mBtnKey_second.setText(String.format("%d手", countOrderB));
		mBtnKey_third.setText(String.format("%d手", countOrderC));
		mBtnKey_fourth.setText(String.format("%d手", countOrderD));
	}

}
