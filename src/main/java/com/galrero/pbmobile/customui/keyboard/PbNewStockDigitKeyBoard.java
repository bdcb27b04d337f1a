package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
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

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbNewStockDigitKeyBoard extends PopupWindow implements PbOnThemeChangedListener {

	public static final int KEYBOARD_LAYER_DIGIT = 1;

	private Context mContext;

	private TextView mBtnKey_ABC;

	private TextView mBtnKey_Complete;

	private LinearLayout mBtnKey_Clear;

	private TextView mBtnKey_600;

	private TextView mBtnKey_601;

	private TextView mBtnKey_000;

	private TextView mBtnKey_002;

	private TextView mBtnKey_300;

	private ImageView mKeyBoardSetting;

	private View mKeyboardView;

	private TextView[] mBtnkey_digits;

	private View.OnClickListener mClickListener;

	private StringBuffer mInputString;

	private EditText mEditText;

	private PbTextView tv_digit_bt;

	private PbTextView tv_zm_bt;

	private PbTextView tv_Chinese_bt;

	/**
	 * Every key that shares one background style: the ten digits plus the five prefix keys,
	 * fifteen entries in all.
	 */
	private ArrayList<TextView> mDigitsKeyBtn;

	/**
	 * Keeps the existing key views; only the target EditText and the buffer copy of its text
	 * change.
	 */
	public void ResetKeyboard(EditText editbox) {
		mInputString.setLength(0);
		mInputString.append(editbox.getText().toString());
		mEditText = editbox;
	}

	/**
	 * Inflation must come before initKeyDigits, and initKeyDigits before changeStyle, since
	 * styling reads mDigitsKeyBtn, mBtnKey_ABC and mBtnKey_Clear.
	 */
	public PbNewStockDigitKeyBoard(Context context, View.OnClickListener l, EditText editbox) {
		super(context);

		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mKeyboardView = inflater.inflate(R.layout.pb_new_stock_digit_keyboard, null);
		mClickListener = l;
		setContentView(mKeyboardView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setAnimationStyle(R.style.ActionSheetDialogAnimation);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);

		mInputString = new StringBuffer();
		mEditText = editbox;
		mInputString.append(editbox.getText().toString());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initKeyDigits();
		changeStyle();
	}

	/**
	 * Digit views are found by the resource names btn_digit_0 to btn_digit_9, so the layout must
	 * define all ten ids; each is listed in mDigitsKeyBtn as well as the array.
	 */
	protected void initKeyDigits() {
		mBtnkey_digits = new TextView[10];
		mDigitsKeyBtn = new ArrayList<TextView>();
		for (int i = 0; i < 10; i++) {
			String btnName = "btn_digit_" + i;
			mBtnkey_digits[i] = (TextView) mKeyboardView.findViewById(mContext.getResources().getIdentifier(btnName, "id", mContext.getPackageName()));
			mBtnkey_digits[i].setOnClickListener(mClickListener);
			mDigitsKeyBtn.add(mBtnkey_digits[i]);
		}

		mBtnKey_Complete = (TextView) mKeyboardView.findViewById(R.id.btn_digit_confirm);

		mBtnKey_600 = (TextView) mKeyboardView.findViewById(R.id.btn_digit_600);
		mBtnKey_600.setOnClickListener(mClickListener);
		mDigitsKeyBtn.add(mBtnKey_600);

		mBtnKey_601 = (TextView) mKeyboardView.findViewById(R.id.btn_digit_601);
		mBtnKey_601.setOnClickListener(mClickListener);
		mDigitsKeyBtn.add(mBtnKey_601);

		mBtnKey_000 = (TextView) mKeyboardView.findViewById(R.id.btn_digit_000);
		mBtnKey_000.setOnClickListener(mClickListener);
		mDigitsKeyBtn.add(mBtnKey_000);

		// Delete is a LinearLayout, not a TextView, so changeStyle styles it separately from
		// mDigitsKeyBtn.
		mBtnKey_Clear = (LinearLayout) mKeyboardView.findViewById(R.id.btn_digit_del);
		mBtnKey_Clear.setOnClickListener(mClickListener);

		mBtnKey_002 = (TextView) mKeyboardView.findViewById(R.id.btn_digit_002);
		mBtnKey_002.setOnClickListener(mClickListener);
		mDigitsKeyBtn.add(mBtnKey_002);

		mBtnKey_300 = (TextView) mKeyboardView.findViewById(R.id.btn_digit_300);
		mBtnKey_300.setOnClickListener(mClickListener);
		mDigitsKeyBtn.add(mBtnKey_300);

		mKeyBoardSetting = (ImageView) mKeyboardView.findViewById(R.id.pb_next_setting);
		mKeyBoardSetting.setOnClickListener(mClickListener);

		// Confirm is looked up first but gets its listener only here; the order does not change
		// behaviour.
		mBtnKey_Complete.setOnClickListener(mClickListener);

		mBtnKey_ABC = (TextView) mKeyboardView.findViewById(R.id.btn_digit_ABC);
		mBtnKey_ABC.setOnClickListener(mClickListener);

		tv_digit_bt = (PbTextView)mKeyboardView.findViewById(R.id.tv_digit_bt);
		tv_digit_bt.setOnClickListener(mClickListener);

		tv_zm_bt = (PbTextView)mKeyboardView.findViewById(R.id.tv_zm_bt);
		tv_zm_bt.setOnClickListener(mClickListener);


		tv_Chinese_bt = (PbTextView)mKeyboardView.findViewById(R.id.tv_Chinese_bt);
		tv_Chinese_bt.setOnClickListener(mClickListener);


	}

	@Override
	public void onThemeChanged() {
		// The root view is notified first if it is itself a theme listener, then its children are
		// walked; the cast needs the inflated root to be a ViewGroup.
		if (mKeyboardView instanceof PbOnThemeChangedListener) {
			((PbOnThemeChangedListener) mKeyboardView).onThemeChanged();
		}
		//遍历所有子view，修改需要换肤的view的style
		PbViewTools.traversalViewTheme((ViewGroup) mKeyboardView);
		// Reapplied after the traversal because these backgrounds and colours are set in code
		// rather than by the layout.
		changeStyle();
	}

	/**
	 * Builds fresh drawables from the theme manager's current colours on each call, so calling it
	 * after a theme switch picks up the new colours. Null entries in mDigitsKeyBtn are skipped,
	 * but ABC and delete are not checked for null.
	 */
	private void changeStyle(){
		for (TextView view : mDigitsKeyBtn){
			if (view != null) {
				view.setBackground(PbThemeManager.getInstance().createStateListDrawable(
						PbThemeManager.getInstance().getColorById("c_26_9"),
						PbThemeManager.getInstance().getColorById("c_26_7")));
			}
		}

		PbThemeManager.getInstance().setBgColorClickSelector(mBtnKey_ABC, "c_26_10", "c_26_9");

		mBtnKey_Clear.setBackground(PbThemeManager.getInstance().createStateListDrawable(
				PbThemeManager.getInstance().getColorById("c_26_9"),
				PbThemeManager.getInstance().getColorById("c_26_10")));

		// The digit tab gets the brand colour id, and the other two tabs share one id.
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mKeyboardView, R.id.tv_digit_bt, "c_brand_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mKeyboardView, R.id.tv_zm_bt, "c_21_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mKeyboardView, R.id.tv_Chinese_bt, "c_21_1");

	}
}
