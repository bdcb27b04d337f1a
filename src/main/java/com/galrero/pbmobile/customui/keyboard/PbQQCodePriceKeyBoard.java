/*
 * A pop-up price keyboard. Its digit, decimal point, clear, delete and done keys, its four
 * quick-price keys, the FOK and FAK icons and the next icon all report to the caller's single
 * click listener. The layout has two panels, xj_part and sj_part, swapped by mSJBtn, whose tag
 * records which switch the next tap performs. The selected states of the FOK and FAK icons act as
 * the stored choice that callers set and read back. setSJEnable must be called before the panel
 * toggle responds, and refreshSJType feeds the current record to the list in sj_part.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.Color;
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
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeSJSelectView;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbQQCodePriceKeyBoard extends PbBasePopWindow {

    /**
     * 数字输入
     */
    public static final int KEYBOARD_LAYER_DIGIT = 1;


    private View mKeyboardView;
    private View msJPart;
    private View mXJPart;
    private View.OnClickListener mClickListener;
    private StringBuffer mInputString;
    private Context mContext;
    private EditText mEditText;
    /**
     * Decides whether the FAK icon starts VISIBLE or INVISIBLE.
     */
    private boolean mShowFak;
    /**
     * Set by setSJEnable. It also decides whether setChaoYi(false) uses GONE or INVISIBLE.
     */
    private boolean mSupportSJ;

    //数字按键
    private Button[] mBtnkey_digits;
    private Button mBtnKey_point;
    //清除按键
    private Button mBtnKey_clear;
    private Button mBtnKey_del;
    //完成按键
    private Button mBtnKey_wc;
    //对手价按键
    private Button mBtnKey_duishoujia;
    //最新价按键
    private Button mBtnKey_zuixinjia;
    //挂单按键
    private Button mBtnKey_guadanjia;
    //超价按键
    private Button mBtnKey_chaojia;
    //fok, fak
    private ImageView mBtnFok;
    private ImageView mBtnFak;
    //下一个行情
    private ImageView mBtnNext;
    private RelativeLayout mRLToolBar;
    private Button mSJBtn;
    private PbOptionQuickTradeSJSelectView msJPart_child;

    /**
     * Delegates with supportSJ set to true, so the keyboard also returns to the xj_part panel.
     */
    public void ResetKeyboard(EditText editText) {
        ResetKeyboard(editText, true);
    }

    /**
     * Refreshes only the buffer. mEditText keeps the field given to the constructor.
     */
    public void ResetKeyboard(EditText editText, boolean supportSJ) {
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());

        // Shows xj_part again, so a reused popup reopens on the digit panel.
        if (supportSJ && mSJBtn != null)
            setSJMode();
    }

    /**
     * As in the count keyboard, inflation must precede initKeyDigits, and editText must be
     * non-null.
     */
    public PbQQCodePriceKeyBoard(Context context, boolean showFak, View.OnClickListener listener, EditText editText) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mKeyboardView = inflater.inflate(R.layout.pb_xd_keyboard, null);
        mClickListener = listener;
        mShowFak = showFak;

        setContentView(mKeyboardView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(PbViewTools.dip2px(context, 250f));
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mInputString = new StringBuffer();
        mEditText = editText;
        // 获取原始字符串
        mInputString.append(editText.getText().toString());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initKeyDigits();
    }

    /**
     * When hiding the key, GONE lets the neighbouring views take its space, while INVISIBLE keeps
     * the gap. Which one is used follows mSupportSJ.
     */
    public void setChaoYi(boolean isChaoYi) {
        if (isChaoYi) {
            mBtnKey_chaojia.setVisibility(View.VISIBLE);
        } else {
            if (mSupportSJ)
                mBtnKey_chaojia.setVisibility(View.GONE);
            else
                mBtnKey_chaojia.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must be called after construction, since it uses views found in initKeyDigits. The "xj" tag
     * makes the first tap switch to sj_part. The listener is attached to the list only when
     * enabled is true.
     */
    public void setSJEnable(boolean enable, PbOptionQuickTradeSJSelectView.onSJTypeChanged listener) {
        mSupportSJ = enable;
        mSJBtn.setVisibility(mSupportSJ ? View.VISIBLE : View.GONE);
        if (mSupportSJ) {
            mSJBtn.setTag("xj");
            mSJBtn.setOnClickListener(view -> {
                // Tag "xj" means xj_part is showing, so this tap switches to sj_part; any other
                // tag switches back.
                if (mSJBtn.getTag() == "xj") {
                    setXJMode();
                } else
                    setSJMode();
            });
            msJPart_child.setOnSjTypeChangedListener(listener);
        }
    }

    /**
     * Shows xj_part, hides sj_part, and sets the tag to "xj" so the next tap goes to setXJMode.
     */
    private void setSJMode() {
        mSJBtn.setTag("xj");
        mSJBtn.setText("市价");
        mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_xd_keyboard_price_sz_selector));
        mXJPart.setVisibility(View.VISIBLE);
        mSJBtn.setTextColor(Color.BLACK);
        msJPart.setVisibility(View.GONE);
    }

    /**
     * Shows sj_part, hides xj_part, and sets the tag to "sj" so the next tap goes back to
     * setSJMode.
     */
    private void setXJMode() {
        mSJBtn.setTag("sj");
        mSJBtn.setText("返回");
        mSJBtn.setTextColor(Color.WHITE);
        mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_shape_rectangle_color1));
        mXJPart.setVisibility(View.GONE);
        msJPart.setVisibility(View.VISIBLE);
    }

    public void refreshSJType(PbStockRecord currentRecordDetail) {
        msJPart_child.onCurrentOptionChanged(currentRecordDetail);
    }

    protected void initKeyDigits() {
        // 数字按键
        mBtnkey_digits = new Button[10];
        for (int i = 0; i < 10; i++) {
            // Uses the same naming scheme as the count keyboard, for example "btn_price_7", so the
            // layout must define btn_price_0 through btn_price_9.
            String kid = String.format("btn_price_%d", i);
            mBtnkey_digits[i] = (Button) mKeyboardView.findViewById(mContext.getResources()
                    .getIdentifier(kid, "id", mContext.getPackageName()));
            mBtnkey_digits[i].setOnClickListener(mClickListener);
        }
        mBtnKey_point = (Button) mKeyboardView.findViewById(R.id.btn_price_point);
        mBtnKey_wc = (Button) mKeyboardView.findViewById(R.id.btn_price_wc);
        mBtnKey_duishoujia = (Button) mKeyboardView.findViewById(R.id.btn_price_duishoujia);
        mBtnKey_zuixinjia = (Button) mKeyboardView.findViewById(R.id.btn_price_zuixinjia);
        mBtnKey_guadanjia = (Button) mKeyboardView.findViewById(R.id.btn_price_guadanjia);
        mBtnKey_chaojia = (Button) mKeyboardView.findViewById(R.id.btn_price_chaojia);
        mBtnKey_clear = (Button) mKeyboardView.findViewById(R.id.btn_price_clear);
        mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_price_del);

        mBtnKey_point.setOnClickListener(mClickListener);
        mBtnKey_wc.setOnClickListener(mClickListener);
        mBtnKey_duishoujia.setOnClickListener(mClickListener);
        mBtnKey_zuixinjia.setOnClickListener(mClickListener);
        mBtnKey_guadanjia.setOnClickListener(mClickListener);
        mBtnKey_chaojia.setOnClickListener(mClickListener);
        mBtnKey_clear.setOnClickListener(mClickListener);
        mBtnKey_del.setOnClickListener(mClickListener);

        mBtnFok = mKeyboardView.findViewById(R.id.pb_key_fok);
        mBtnFok.setOnClickListener(mClickListener);
        mBtnFak = mKeyboardView.findViewById(R.id.pb_key_fak);
        // INVISIBLE keeps the icon's space, so the row does not shift. setFaKEnabled uses GONE
        // instead.
        if (mShowFak) {
            mBtnFak.setVisibility(View.VISIBLE);
        } else {
            mBtnFak.setVisibility(View.INVISIBLE);
        }
        mBtnFak.setOnClickListener(mClickListener);
        mBtnNext = mKeyboardView.findViewById(R.id.pb_key_price_sz_next);
        mBtnNext.setOnClickListener(mClickListener);

        // These views drive the panel switch. setSJEnable and setSJMode dereference them without
        // checking.
        mSJBtn = mKeyboardView.findViewById(R.id.btn_shijia_back);
        mXJPart = mKeyboardView.findViewById(R.id.xj_part);
        msJPart = mKeyboardView.findViewById(R.id.sj_part);
        msJPart_child = mKeyboardView.findViewById(R.id.sj_part_list);

        // The done key inside sj_part dismisses the popup directly, without going through the
        // caller's listener.
        mKeyboardView.findViewById(R.id.btn_price_wc_sj).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Looks up the toolbar on each call and hides it with GONE.
     */
    public void hideToolBar() {
        mRLToolBar = (RelativeLayout) mKeyboardView.findViewById(R.id.pb_qq_price_uplay);
        mRLToolBar.setVisibility(View.GONE);
    }

    public void setFokSelected(boolean isSelected) {
        mBtnFok.setSelected(isSelected);
    }

    /**
     * Returns one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public int isFokVisibility() {
        return mBtnFok.getVisibility();
    }

    public boolean isFokSeleced() {
        return mBtnFok.isSelected();
    }


    /**
     * GONE removes the icon from the layout, unlike the INVISIBLE used for FAK at construction.
     */
    public void setFoKEnabled(boolean isEnabled) {
        if (!isEnabled) {
            mBtnFok.setVisibility(View.GONE);
        } else {
            mBtnFok.setVisibility(View.VISIBLE);
        }
    }

    public void setFaKEnabled(boolean isEnabled) {
        if (!isEnabled) {
            mBtnFak.setVisibility(View.GONE);
        } else {
            mBtnFak.setVisibility(View.VISIBLE);
        }
    }

    public void setFakSelected(boolean isSelected) {
        mBtnFak.setSelected(isSelected);
    }

    /**
     * Controls whether the key can be clicked, separately from the visibility set by setChaoYi.
     */
    public void setChaoYiEnable(boolean isEnabled) {
        mBtnKey_chaojia.setEnabled(isEnabled);
    }

    public boolean getChaoYiEnable() {
        return mBtnKey_chaojia.isEnabled();
    }

    /**
     * The three quick-price keys are always enabled or disabled together.
     */
    public void setKJPriceEnable(boolean isEnabled) {
        mBtnKey_duishoujia.setEnabled(isEnabled);
        mBtnKey_zuixinjia.setEnabled(isEnabled);
        mBtnKey_guadanjia.setEnabled(isEnabled);
    }
}
