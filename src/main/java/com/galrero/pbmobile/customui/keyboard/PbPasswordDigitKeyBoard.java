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
import android.widget.RelativeLayout;

import com.galrero.pbmobile.R;

public class PbPasswordDigitKeyBoard extends PopupWindow {

	public static final int KEYBOARD_LAYER_DIGIT = 1;

	private Context mContext;

	private Button mBtnKey_ABC;

	private Button mBtnKey_del;

	private View mKeyboardView;

	private View[] mBtnkey_digits;

	private View.OnClickListener mClickListener;
	private RelativeLayout mRL_Key_hide;

	private StringBuffer mInputString;

	private EditText mEditText;

	/**
	 * Keeps the existing key views; only the target box and the buffer copy of its text change.
	 */
	public void ResetKeyboard(EditText editbox){
		mInputString.setLength(0);
		mInputString.append(editbox.getText().toString());
		mEditText = editbox;
	}

	public PbPasswordDigitKeyBoard(Context context, View.OnClickListener l,
			EditText editbox) {
		super(context);

		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mKeyboardView = inflater.inflate(R.layout.pb_password_digit_keyboard,
										 null);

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
	}

	/**
	 * Digit views are found by the names btn_digit_0 to btn_digit_9, so the layout must define all
	 * ten; unlike the other keys, they are held as plain views.
	 */
	protected void initKeyDigits() {
		mBtnkey_digits = new View[10];
		for (int i = 0; i < 10; i++) {
			String btnName = "btn_digit_" + i;
			mBtnkey_digits[i] = mKeyboardView.findViewById(mContext
					.getResources()
					.getIdentifier(btnName, "id", mContext.getPackageName()));
			mBtnkey_digits[i].setOnClickListener(mClickListener);

		}

		mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_digit_del);
		mBtnKey_del.setOnClickListener(mClickListener);

		mRL_Key_hide=(RelativeLayout)mKeyboardView.findViewById(R.id.rlayout_keyboard_title);
		// Handled here rather than by the caller's listener, so the caller never sees title-bar
		// taps.
		mRL_Key_hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mBtnKey_ABC = (Button) mKeyboardView.findViewById(R.id.btn_digit_ABC);
		mBtnKey_ABC.setOnClickListener(mClickListener);

	}

}
