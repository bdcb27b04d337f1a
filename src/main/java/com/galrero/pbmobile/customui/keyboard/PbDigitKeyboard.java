package com.galrero.pbmobile.customui.keyboard;

import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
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
import com.galrero.uimanager.data.encryption.PbEncryption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PbDigitKeyboard extends PopupWindow {

	public static final int KYEBOARD_LAYER_DIGIT = 1;

	private Context mContext;

	private Button mDigitBtnKey_ABC;

	private Button mDigitBtn_Fh;

	private Button mDigitBtn_Fx;

	private Button mDigitBtn_Dh;

	private Button mDigitBtn_Wh;

	private Button mDigitBtn_Jh;

	private Button mDigitBtn_Th;

	private Button mDigitBtn_Mh;

	private Button mDigitBtn_Aide;

	private Button mDigitBtn_Space;

	private Button mDigitBtn_Change_Type;

	private View mDigitKeyBoradView;

	private View[] mBtnkey_digits;

	private Button mDigitBtn_Delete;

	private Button mDigitBtn_Finish;

	private View.OnClickListener mClickListener;

	private StringBuffer mInputString;

	private EditText mEditText;

	private StateChangedListener mListener;

	/**
	 * Chosen at construction; when true, every initKeyDigits call draws a new digit order.
	 */
	private boolean isUseRandomKeyboard = false;

	/**
	 * Holds the latest shuffled order; its iteration order matches the key order only because
	 * initSetRan replaces it with a LinkedHashSet.
	 */
	Set<Integer> setRan = new HashSet<Integer>();

	public PbDigitKeyboard(Context context, View.OnClickListener l,
			EditText editbox) {
		super(context);
		initPbDigitKeyboard(context, l, editbox,false);
	}

	public PbDigitKeyboard(Context context, View.OnClickListener l,
			EditText editbox,boolean isUseRandomKeyboard) {
		super(context);
		initPbDigitKeyboard(context, l, editbox,isUseRandomKeyboard);
	}

	/**
	 * Rebinds the keyboard to another EditText: the keys are rebuilt (and reshuffled in random
	 * mode), and the buffer is refilled from that box's current text.
	 */
	public void ResetKeyboard(EditText editbox){
		initKeyDigits();
		mInputString.setLength(0);
		mInputString.append(editbox.getText().toString());
		mEditText = editbox;
	}
	
	/**
	 * Inflation and setContentView come before initKeyDigits, which looks up every key inside the
	 * inflated view.
	 */
	private void initPbDigitKeyboard(Context context, View.OnClickListener l,
									 EditText editbox,boolean isUseRandomKeyboard) {
		this.isUseRandomKeyboard = isUseRandomKeyboard;
		PbPopNoRecordUtil.instance().noScreenRecord(this);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDigitKeyBoradView = inflater.inflate(R.layout.pb_keyboard_digit_view,
				null);

		mClickListener = l;
		setContentView(mDigitKeyBoradView);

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
	 * Maps key position i to digit value setRanList.get(i): for the order 3,7,0,... key
	 * digit_btn_0 shows selector image _3 and is tagged with the encrypted "3". Views digit_btn_0
	 * to digit_btn_9 and selector drawables 0 to 9 must all exist.
	 */
	protected void initKeyDigits() {

		List<Integer> setRanList = null;
		if(isUseRandomKeyboard){
			initSetRan();
			setRanList = new ArrayList<Integer>(setRan);
		}else{
			setRanList = new ArrayList<Integer>();
			for (int i = 0; i < 10; i++) {
				setRanList.add(i);
			}
		}

		PbEncryption encryption = new PbEncryption(mContext);
		mBtnkey_digits = new View[10];
		for (int i = 0; i < 10; i++) {

			String btnName = String.format("digit_btn_%d", i);
			mBtnkey_digits[i] = mDigitKeyBoradView.findViewById(mContext.getResources().getIdentifier(btnName, "id", mContext.getPackageName()));
			mBtnkey_digits[i].setOnClickListener(mClickListener);
			String imageName = String.format("pb_zq_xd_code_new_key_selector_%d",setRanList.get(i));
			mBtnkey_digits[i].setBackgroundResource(mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName()));
			// Image and tag take the same list entry, so the picture on a key always matches the
			// value it carries.
			mBtnkey_digits[i].setTag(encryption.encryptAES("" + setRanList.get(i)));
		}

		mDigitBtn_Finish = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_finish);
		mDigitBtn_Finish.setOnClickListener(mClickListener);

		mDigitBtn_Fh = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_add);
		mDigitBtn_Fh.setOnClickListener(mClickListener);

		mDigitBtn_Delete = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_delete);
		mDigitBtn_Delete.setOnClickListener(mClickListener);

		mDigitBtnKey_ABC = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_abc);
		mDigitBtnKey_ABC.setOnClickListener(mClickListener);


		mDigitBtn_Fx = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_fx);
		mDigitBtn_Fx.setOnClickListener(mClickListener);
		mDigitBtn_Fx.setTag(encryption.encryptAES("/"));

		mDigitBtn_Wh = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_wh);
		mDigitBtn_Wh.setOnClickListener(mClickListener);
		mDigitBtn_Wh.setTag(encryption.encryptAES("?"));

		mDigitBtn_Th = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_th);
		mDigitBtn_Th.setOnClickListener(mClickListener);
		mDigitBtn_Th.setTag(encryption.encryptAES("!"));

		mDigitBtn_Mh = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_mh);
		mDigitBtn_Mh.setOnClickListener(mClickListener);
		mDigitBtn_Mh.setTag(encryption.encryptAES(":"));

		mDigitBtn_Dh = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_comma);
		mDigitBtn_Dh.setOnClickListener(mClickListener);
		mDigitBtn_Dh.setTag(encryption.encryptAES(","));

		mDigitBtn_Jh = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_stop);
		mDigitBtn_Jh.setOnClickListener(mClickListener);
		mDigitBtn_Jh.setTag(encryption.encryptAES("."));

		mDigitBtn_Aide = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_aide);
		mDigitBtn_Aide.setOnClickListener(mClickListener);
		mDigitBtn_Aide.setTag(encryption.encryptAES("@"));

		// Space, delete, finish, add and the letter key get no tag here, unlike the digit and
		// symbol keys.
		mDigitBtn_Space = (Button) mDigitKeyBoradView
				.findViewById(R.id.digit_btn_Space);
		mDigitBtn_Space.setOnClickListener(mClickListener);

		// Set again on each initKeyDigits call, replacing the earlier listener; it reports a hide
		// with the EditText bound at that moment.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mListener != null) {
					mListener.onStateChanged(false, mEditText);
				}

			}
		});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Returning early while already visible keeps the listener from hearing a second show.
		if (this.isShowing()) {
			return;
		}
		super.showAtLocation(parent, gravity, x, y);
		if (mListener != null) {
			mListener.onStateChanged(true, mEditText);
		}

	}

	/**
	 * May be set after construction; show and dismiss check it for null at call time.
	 */
	public void setOnStateChangedListener(StateChangedListener l) {
		mListener = l;
	}

	public interface StateChangedListener {
		public void onStateChanged(boolean isshow, EditText mEditText);
	}


	/**
	 * Draws integers 0 to 9 by truncating Math.random() * 10 and drops repeats until all ten are
	 * present; for example, the draws 4,4,9,0 keep 4,9,0. Insertion order makes the set a random
	 * permutation, and the number of draws varies from call to call.
	 */
	private void initSetRan(){
		Set<Integer> set = new LinkedHashSet<>();
		while (set.size() < 10) {
			set.add((int) (Math.random() * 10));
		}
		setRan = set;
	}

}
