/*
 * Builds a popup price keypad from an inflated layout and hands every key press to one
 * caller-supplied click listener, so the caller decides what each key does. The constructor
 * inflates the layout, copies the target field's text into an internal buffer and then wires the
 * keys. The public setters afterwards change only the visibility, enabled or selected state of
 * those keys. A toggle button swaps between two panels of the layout, tracking which one is
 * showing through a string tag on the button. A child selector view reports type changes to a
 * listener passed to setSJEnable.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbBasePopWindow;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeSJSelectView;

public class PbRzPriceKeyBoard extends PbBasePopWindow {
	public static final int KEYBOARD_LAYER_DIGIT = 1;// 数字子键盘
	/**
	 * Copy of the target field's text, taken in the constructor and again on each ResetKeyboard;
	 * nothing in this class appends key presses to it.
	 */
	private StringBuffer mInputString;
	/**
	 * Ten buttons indexed by digit, filled by initKeyDigits from the ids btn_price_0 through
	 * btn_price_9.
	 */
	private Button[] mBtnkey_digits;

	private Button mBtnKey_point;
	private Button mBtnKey_wc;
	private Button mBtnKey_duishoujia;
	private Button mBtnKey_zuixinjia;
	private Button mBtnKey_guadanjia;
	private Button mBtnKey_chaojia;

	private Button mBtnKey_clear;
	private Button mBtnKey_del;

	private ImageView mBtnFok;
	private ImageView mBtnFak;
	private ImageView mBtnNext;

	private Context mContext;
	private EditText mEditText;
	private RelativeLayout mRLToolBar;
	private boolean mSupportSJ;
	private View mKeyboardView;// 键盘view
	private View priceView;
	private PbOptionQuickTradeSJSelectView msJPart_child;

	/**
	 * One listener is shared by all the keys, so it must tell them apart by view id.
	 */
	private View.OnClickListener mClickListener;
	private View msJPart;
	private Button mSJBtn;
	private boolean mShowFak;
	private View mXJPart;

	public void ResetKeyboard(EditText edittext) {
		ResetKeyboard(edittext, true);
	}

	/**
	 * Replaces the buffer with the field's current text rather than appending, so earlier buffered
	 * input is dropped. When resetShijia is true, the toggle returns to its first panel through
	 * setSJMode; the null check guards the case where the layout has no toggle button.
	 */
	public void ResetKeyboard(EditText edittext, boolean resetShijia) {
		mInputString.setLength(0);
		mInputString.append(edittext.getText().toString());

		if (resetShijia && mSJBtn!=null) {
			setSJMode();
		}
	}

	public PbRzPriceKeyBoard(Context context, boolean showFak, View.OnClickListener listener,
							 EditText edittext) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's own width and height, set below, govern its
		// size.
		mKeyboardView = inflater.inflate(R.layout.pb_rz_price_board, null);
		mClickListener = listener;
		mShowFak = showFak;
		// 设置弹出窗体的View
		this.setContentView(mKeyboardView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mInputString = new StringBuffer();
		mEditText = edittext;
		mInputString.append(mEditText.getText().toString());
		// 键盘弹出键盘不会顶出遮挡活动区域
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Runs last because it attaches mClickListener and reads mShowFak, both of which must
		// already be stored.
		initKeyDigits();
	}

	public void setChaoYi(boolean enable) {
		if (enable) {
			mBtnKey_chaojia.setVisibility(View.VISIBLE);
		} else {
			mBtnKey_chaojia.setVisibility(View.GONE);
		}
	}



	/**
	 * Must be called after construction, since it uses mSJBtn and msJPart_child found by
	 * initKeyDigits. The tag starts as "xj", so the first click calls setXJMode, which shows
	 * sj_part and retags the button "sj". The next click calls setSJMode and swaps back.
	 */
	public void setSJEnable(boolean enable, PbOptionQuickTradeSJSelectView.onSJTypeChanged listener) {
		mSupportSJ=enable;
		mSJBtn.setVisibility(enable ?View.VISIBLE:View.GONE);
		if (enable) {

			mSJBtn.setTag("xj");
			mSJBtn.setOnClickListener((v)->{
				if (mSJBtn.getTag()=="xj") {
					//切换为市价模式
					setXJMode();
				}else {
					setSJMode();
				}
			});

			msJPart_child.setOnSjTypeChangedListener(listener);
		}


	}

	/**
	 * Restores the first state: xj_part visible, sj_part hidden, and the tag back to "xj" so the
	 * next toggle click switches again.
	 */
	private void setSJMode() {
		mSJBtn.setTag("xj");
		mSJBtn.setText("市价");
		mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_xd_keyboard_price_sz_selector));
		mXJPart.setVisibility(View.VISIBLE);
		mSJBtn.setTextColor(0xFF000000);
		msJPart.setVisibility(View.GONE);
	}

	private void setXJMode() {
		mSJBtn.setTag("sj");
		mSJBtn.setText("返回");
		mSJBtn.setTextColor(0xFFFFFFFF);
		mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_shape_rectangle_color1));
		mXJPart.setVisibility(View.GONE);
		msJPart.setVisibility(View.VISIBLE);
	}

	/**
	 * Forwards the record unchanged to the child selector's onCurrentOptionChanged.
	 */
	public void refreshSJType(PbStockRecord currentSR) {
		msJPart_child.onCurrentOptionChanged(currentSR);
	}

	protected void initKeyDigits() {
		mBtnkey_digits = new Button[10];
		for (int i = 0; i < 10; i++) {
			// Looks each digit button up by name at run time, so the layout must define all ten
			// ids; a missing one makes findViewById return null and the setOnClickListener call
			// below throw.
			String strButtonID = String.format("btn_price_%d", i);
			mBtnkey_digits[i] = (Button) mKeyboardView.findViewById(
					mContext.getResources().getIdentifier(strButtonID, "id",
							mContext.getPackageName()));
			mBtnkey_digits[i].setOnClickListener(mClickListener);
		}
		// The price row is hidden on creation, and nothing in this class shows it again.
		priceView=mKeyboardView.findViewById(R.id.pb_jy_rz_btn_price_line);
		priceView.setVisibility(View.GONE);
		mBtnKey_point = (Button) mKeyboardView.findViewById(R.id.btn_price_point);
		mBtnKey_point.setOnClickListener(mClickListener);

		mBtnKey_wc = (Button) mKeyboardView.findViewById(R.id.btn_price_wc);
		mBtnKey_wc.setOnClickListener(mClickListener);

		mBtnKey_duishoujia = (Button) mKeyboardView.findViewById(R.id.btn_price_duishoujia);
		mBtnKey_duishoujia.setOnClickListener(mClickListener);

		mBtnKey_zuixinjia = (Button) mKeyboardView.findViewById(R.id.btn_price_zuixinjia);
		mBtnKey_zuixinjia.setOnClickListener(mClickListener);

		mBtnKey_guadanjia = (Button) mKeyboardView.findViewById(R.id.btn_price_guadanjia);
		mBtnKey_guadanjia.setOnClickListener(mClickListener);

		mBtnKey_chaojia = (Button) mKeyboardView.findViewById(R.id.btn_price_chaojia);
		mBtnKey_chaojia.setOnClickListener(mClickListener);

		mBtnKey_clear = (Button) mKeyboardView.findViewById(R.id.btn_price_clear);
		mBtnKey_clear.setOnClickListener(mClickListener);

		mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_price_del);
		mBtnKey_del.setOnClickListener(mClickListener);

		mBtnFok = (ImageView) mKeyboardView.findViewById(R.id.pb_key_fok);
		mBtnFok.setOnClickListener(mClickListener);
		mBtnFak=(ImageView) mKeyboardView.findViewById(R.id.pb_key_fak);
		// Sets FAK's initial visibility from the constructor flag; setFaKEnabled can change it
		// later.
		if (mShowFak){
			mBtnFak.setVisibility(View.VISIBLE);
		}else{
			mBtnFak.setVisibility(View.GONE);
		}
		mBtnFak.setOnClickListener(mClickListener);
		mBtnNext=(ImageView)mKeyboardView.findViewById(R.id.pb_key_price_sz_next);
		mBtnNext.setOnClickListener(mClickListener);

		// The toggle button gets its click handler only in setSJEnable, not here.
		mSJBtn = (Button) mKeyboardView.findViewById(R.id.btn_shijia_back);
		mXJPart = mKeyboardView.findViewById(R.id.xj_part);
		msJPart = mKeyboardView.findViewById(R.id.sj_part);
    	msJPart_child = (PbOptionQuickTradeSJSelectView) mKeyboardView.findViewById(R.id.sj_part_list);

		// The done key of the sj_part panel closes the popup directly instead of going through
		// mClickListener.
		mKeyboardView.findViewById(R.id.btn_price_wc_sj).setOnClickListener((v)-> dismiss());
	}

	public void hideToolBar() {
		// Looks the tool bar up again on each call and keeps the reference in mRLToolBar.
		mRLToolBar = (RelativeLayout) mKeyboardView.findViewById(R.id.pb_qq_price_uplay);
		mRLToolBar.setVisibility(View.GONE);
	}

	public void setFokSelected(boolean selected){
		mBtnFok.setSelected(selected);
	}

	/**
	 * Returns a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
	 */
	public int isFokVisibility(){
		return mBtnFok.getVisibility();
	}

	public boolean isFokSeleced(){
		return mBtnFok.isSelected();
	}

	public void setFoKEnabled(boolean enable){
		if(!enable){
			mBtnFok.setVisibility(View.GONE);
		}else{
			mBtnFok.setVisibility(View.VISIBLE);
		}
	}

	public void setFaKEnabled(boolean enable){
		if(!enable){
			mBtnFak.setVisibility(View.GONE);
		}else{
			mBtnFak.setVisibility(View.VISIBLE);
		}
	}

	public void setFakSelected(boolean selected){
		mBtnFak.setSelected(selected);
	}

	/**
	 * Unlike setChaoYi, which shows or hides the key, this leaves its visibility alone and only
	 * enables or disables it.
	 */
	public void setChaoYiEnable(boolean enable) {
		mBtnKey_chaojia.setEnabled(enable);
	}

	public boolean getChaoYiEnable() {
		return mBtnKey_chaojia.isEnabled();
	}

	/**
	 * Enables or disables the three quick-price keys together.
	 */
	public void setKJPriceEnable(boolean enable) {
		mBtnKey_duishoujia.setEnabled(enable);
		mBtnKey_zuixinjia.setEnabled(enable);
		mBtnKey_guadanjia.setEnabled(enable);
	}
}
