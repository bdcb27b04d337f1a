/*
 * Builds a bottom pop-up digit keypad from an inflated layout and sends every key except back to
 * one click listener supplied by the caller, so the caller decides what each press does. The back
 * key's handler trims the last character straight from the target EditText. The constructor
 * inflates, styles and then wires the keys, and ResetKeyboard later points the keypad at another
 * EditText and reloads its buffer from that field's text.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;

public class PbStockDigitKeyBoard extends PopupWindow {
	public static final int KEYBOARD_LAYER_DIGIT = 1;

	private Context mContext;
	private View mKeyboardView;
	private View[] mBtnkey_digits;

	private Button mBtnKey_Clear;

	private Button mBtnKey_600;
	private Button mBtnKey_601;
	private Button mBtnKey_000;
	private Button mBtnKey_002;
	private Button mBtnKey_300;
	private View mBtnKey_del;
	private Button mBtnKey_Complete;
	private Button mBtnKey_ABC;

	private View.OnClickListener mClickListener;

	private StringBuffer mInputString;
	private EditText mEditText;

	/**
	 * Call this before reusing the keypad for another field: the back key edits whatever mEditText
	 * points at, so deletions would otherwise land in the previous field. The buffer is emptied
	 * before appending, so no stale characters carry over.
	 */
	public void ResetKeyboard(EditText editText) {
		mInputString.setLength(0);
		mInputString.append(editText.getText().toString());
		mEditText = editText;
	}

	/**
	 * editText must be non-null, since its text is read to seed the buffer.
	 */
	public PbStockDigitKeyBoard(Context context, View.OnClickListener clickListener, EditText editText) {
		super(context);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mKeyboardView = mInflater.inflate(R.layout.pb_stock_digit_keyboard, null);
		mClickListener = clickListener;

		setContentView(mKeyboardView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 设置动画效果
		setAnimationStyle(R.style.ActionSheetDialogAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		mInputString = new StringBuffer();
		mEditText = editText;
		mInputString.append(editText.getText().toString());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		initKeyDigits();

	}

	protected void initKeyDigits() {
		mBtnkey_digits = new View[10];
		for (int index = 0; index < 10; index++) {
			// Ids are looked up by name, btn_digit_0 to btn_digit_9, so the layout must define all
			// ten; getIdentifier returns 0 for an unknown name, findViewById then yields null and
			// setOnClickListener throws.
			String key = "btn_digit_" + index;
			mBtnkey_digits[index] =
					(View) mKeyboardView.findViewById(mContext.getResources().getIdentifier(key, "id", mContext.getPackageName()));
			mBtnkey_digits[index].setOnClickListener(mClickListener);
		}
		mBtnKey_del = (View) mKeyboardView.findViewById(R.id.btn_digit_back);
		mBtnKey_Complete = (Button) mKeyboardView.findViewById(R.id.btn_digit_confirm);
		mBtnKey_600 = (Button) mKeyboardView.findViewById(R.id.btn_digit_600);
		mBtnKey_600.setOnClickListener(mClickListener);
		mBtnKey_601 = (Button) mKeyboardView.findViewById(R.id.btn_digit_601);
		mBtnKey_601.setOnClickListener(mClickListener);
		mBtnKey_000 = (Button) mKeyboardView.findViewById(R.id.btn_digit_000);
		mBtnKey_000.setOnClickListener(mClickListener);
		mBtnKey_Clear = (Button) mKeyboardView.findViewById(R.id.btn_digit_clear);
		mBtnKey_Clear.setOnClickListener(mClickListener);
		mBtnKey_002 = (Button) mKeyboardView.findViewById(R.id.btn_digit_002);
		mBtnKey_002.setOnClickListener(mClickListener);
		mBtnKey_300 = (Button) mKeyboardView.findViewById(R.id.btn_digit_300);
		mBtnKey_300.setOnClickListener(mClickListener);

		mBtnKey_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard stops substring from being called with end index -1 on an empty field;
				// for a field holding "60051" the result is "6005".
				if (mEditText.getText().length() > 0) {
					String tmpString = mEditText.getText().toString();
					tmpString = tmpString.substring(0, tmpString.length() - 1);
					mEditText.setText(tmpString);
				}
			}
		});
		mBtnKey_Complete.setOnClickListener(mClickListener);
		mBtnKey_ABC = (Button) mKeyboardView.findViewById(R.id.btn_digit_ABC);
		mBtnKey_ABC.setOnClickListener(mClickListener);
	}
}
