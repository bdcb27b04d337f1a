/*
 * Builds a price-entry keyboard by inflating pb_xd_keyboard into this frame and binding its digit,
 * point, price-shortcut, clear, delete, FOK/FAK and next keys. Key clicks are not handled here:
 * initLisetener hands nearly every key to the single listener given to setListener, so setListener
 * must come first. The one button handled internally switches between the digit part and the SJ
 * selection part, and its tag records which mode the next tap opens. setEditText seeds a private
 * buffer from an edit text, and ResetKeyboard reloads that buffer later.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeSJSelectView;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

/**
 * Construction inflates and binds every view, so the setters below can touch keys at once; click
 * wiring waits for setListener followed by initLisetener.
 */
public class PbQQPriceKeyView extends FrameLayout implements PbOnThemeChangedListener {
    /**
     * 指向当前显示的输入layer
     * 可取值: KEYBOARD_LAYER_DIGIT键盘.
     */
    public static final int KEYBOARD_LAYER_DIGIT = 1;

    //报价方式
    private RelativeLayout mRLToolBar;
    private ImageView mBtnFok;
    private ImageView mBtnFak;
    private ImageView mBtnNext;
    private Button mSJBtn;
    /**
     * Whether the SJ toggle is offered; when true the chaojia key is GONE, otherwise it is
     * INVISIBLE and still holds its slot in the layout.
     */
    private boolean mSupportSJ;
    /**
     * initKeyDigits reads this during construction, when it still holds its default false, so the
     * FAK key starts INVISIBLE; later visibility changes go through setFaKEnabled.
     */
    private boolean mShowFak;


    private Button[] mBtnkey_digits;
    private Button mBtnKey_clear;
    private Button mBtnKey_point;
    private Button mBtnKey_duishoujia;
    private Button mBtnKey_zuixinjia;
    private Button mBtnKey_del;
    private Button mBtnKey_guadanjia;
    private Button mBtnKey_chaojia;
    private Button mBtnKey_wc;

    private View msJPart;
    private View mXJPart;
    private PbOptionQuickTradeSJSelectView msJPart_child;
    private Context mContext;
    private View mKeyboardView;
    private EditText mEditText;
    /**
     * Mirror of the edit text's content, created by setEditText, so ResetKeyboard needs
     * setEditText to have run first.
     */
    private StringBuffer mInputString;

    private OnClickListener mClickListener;

    public PbQQPriceKeyView(Context context) {
        this(context, null);
    }

    public PbQQPriceKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this frame as root attaches the layout here and returns the frame, so
        // lookups on mKeyboardView search the attached keys.
        mKeyboardView = layoutInflater.inflate(R.layout.pb_xd_keyboard, this);

        initKeyDigits();
    }

    public void setListener(OnClickListener listener) {
        mClickListener = listener;
    }


    public void setShowFak(boolean isShow) {
        mShowFak = isShow;
    }


    public void setEditText(EditText editText) {
        mEditText = editText;
        // A fresh buffer on each call, so switching to another edit text drops the previous text.
        mInputString = new StringBuffer();
        mInputString.append(mEditText.getText().toString());
    }


    public void ResetKeyboard(EditText editText) {
        ResetKeyboard(editText, true);
    }

    public void ResetKeyboard(EditText editText, boolean isResetSJ) {
        // Clears and reloads from the edit text passed here, which need not be the one given to
        // setEditText.
        mInputString.setLength(0);
        mInputString.append(editText.getText().toString());
        // Resetting lands in the digit part with the 市价 label; the null check only matters for a
        // layout without that button.
        if (isResetSJ && mSJBtn != null) {
            setSJMode();
        }
    }


    public void setSJEnable(boolean isEnable, PbOptionQuickTradeSJSelectView.onSJTypeChanged onSJTypeChanged) {
        mSupportSJ = isEnable;
        mSJBtn.setVisibility(isEnable ? VISIBLE : GONE);
        // Same rule initLisetener applies, so either call order leaves the chaojia key with the
        // same visibility.
        mBtnKey_chaojia.setVisibility(!mSupportSJ ? INVISIBLE : GONE);

        if (mSupportSJ) {
            // The tag names the mode the next tap switches to: "xj" means the digit part is
            // showing and a tap calls setXJMode.
            mSJBtn.setTag("xj");

            mSJBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Compares by reference with the literal set by setSJMode; string literals are
                    // interned, so this identity test matches that tag.
                    if (mSJBtn.getTag() == "xj") {
                        setXJMode();
                    } else {
                        setSJMode();
                    }
                }
            });

            // The callback is installed only when SJ is enabled; calling again with false leaves
            // any earlier callback on the child view.
            msJPart_child.setOnSjTypeChangedListener(onSJTypeChanged);
        }
    }

    private void setSJMode() {
        // Shows the digit part and hides the SJ list; tag "xj" sends the next tap to setXJMode.
        mSJBtn.setTag("xj");
        mSJBtn.setText("市价");
        mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_xd_keyboard_price_sz_selector));
        mXJPart.setVisibility(VISIBLE);
        mSJBtn.setTextColor(Color.BLACK);
        msJPart.setVisibility(GONE);
    }

    private void setXJMode() {
        // Shows the SJ list and relabels the button 返回, so the next tap, seeing tag "sj", returns
        // through setSJMode.
        mSJBtn.setTag("sj");
        mSJBtn.setText("返回");
        mSJBtn.setTextColor(Color.WHITE);
        mSJBtn.setBackground(mContext.getResources().getDrawable(R.drawable.pb_shape_rectangle_color1));
        mXJPart.setVisibility(GONE);
        msJPart.setVisibility(VISIBLE);
    }

    public void refreshSJType(PbStockRecord record) {
        msJPart_child.onCurrentOptionChanged(record);
    }



    @Override
    public void onThemeChanged() {

    }

    protected void initKeyDigits() {

        mBtnkey_digits = new Button[10];
        // Ids btn_price_0 to btn_price_9 are resolved by name at runtime, so the layout must
        // declare all ten or a slot stays null.
        for (int i = 0; i < 10; ++i) {
            // 数字键的id按名称查找
            String idString = String.format("btn_price_%d", i);
            mBtnkey_digits[i] = (Button) mKeyboardView.findViewById(mContext.getResources().getIdentifier(idString, "id", mContext.getPackageName()));

        }

        mBtnKey_point = (Button) mKeyboardView.findViewById(R.id.btn_price_point);

        mBtnKey_wc = (Button) mKeyboardView.findViewById(R.id.btn_price_wc);
        mBtnKey_duishoujia = (Button) mKeyboardView.findViewById(R.id.btn_price_duishoujia);
        mBtnKey_zuixinjia = (Button) mKeyboardView.findViewById(R.id.btn_price_zuixinjia);
        mBtnKey_guadanjia = (Button) mKeyboardView.findViewById(R.id.btn_price_guadanjia);
        mBtnKey_chaojia = (Button) mKeyboardView.findViewById(R.id.btn_price_chaojia);
        mBtnKey_clear = (Button) mKeyboardView.findViewById(R.id.btn_price_clear);
        mBtnKey_del = (Button) mKeyboardView.findViewById(R.id.btn_price_del);

        mBtnFok = (ImageView) mKeyboardView.findViewById(R.id.pb_key_fok);
        mBtnFak = (ImageView) mKeyboardView.findViewById(R.id.pb_key_fak);
        if (mShowFak) {
            mBtnFak.setVisibility(VISIBLE);
        } else {
            mBtnFak.setVisibility(INVISIBLE);
        }
        mBtnNext = (ImageView) mKeyboardView.findViewById(R.id.pb_key_price_sz_next);
        mSJBtn = (Button) mKeyboardView.findViewById(R.id.btn_shijia_back);

        mXJPart = mKeyboardView.findViewById(R.id.xj_part);
        msJPart = mKeyboardView.findViewById(R.id.sj_part);
        msJPart_child = (PbOptionQuickTradeSJSelectView) mKeyboardView.findViewById(R.id.sj_part_list);
    }

    /**
     * Does nothing until setListener supplies a listener; setListener alone binds no keys, so this
     * must be called after it.
     */
    public void initLisetener() {


        if (mClickListener == null) {
            return;
        }

        for (int i = 0; i < 10; ++i) {
            mBtnkey_digits[i].setOnClickListener(mClickListener);
        }

        mBtnKey_point.setOnClickListener(mClickListener);
        mBtnKey_wc.setOnClickListener(mClickListener);
        mBtnKey_duishoujia.setOnClickListener(mClickListener);
        mBtnKey_zuixinjia.setOnClickListener(mClickListener);
        mBtnKey_guadanjia.setOnClickListener(mClickListener);
        mBtnKey_chaojia.setOnClickListener(mClickListener);

        mBtnKey_clear.setOnClickListener(mClickListener);
        mBtnKey_del.setOnClickListener(mClickListener);

        mBtnFok.setOnClickListener(mClickListener);
        mBtnFak.setOnClickListener(mClickListener);

        mBtnNext.setOnClickListener(mClickListener);

        // The btn_price_wc_sj key bypasses the shared listener and simply hides the whole
        // keyboard.
        mKeyboardView.findViewById(R.id.btn_price_wc_sj).setOnClickListener((view) -> {
            hideKeyBoard();
        });

        mBtnKey_chaojia.setVisibility(mSupportSJ ? GONE : INVISIBLE);
    }

    public void hideKeyBoard() {
        this.setVisibility(View.GONE);
    }

    public void hideToolBar() {
        // Looked up on each call, so mRLToolBar stays null until the first call.
        mRLToolBar = (RelativeLayout) mKeyboardView.findViewById(R.id.pb_qq_price_uplay);
        mRLToolBar.setVisibility(GONE);
    }

    public void setFokSelected(boolean selected) {
        mBtnFok.setSelected(selected);
    }

    public int isFokVisibility() {
        // Returns a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
        return mBtnFok.getVisibility();
    }

    public boolean isFokSeleced() {
        return mBtnFok.isSelected();
    }

    public void setFoKEnabled(boolean enable) {
        // GONE rather than INVISIBLE, so the key gives up its space in the layout.
        if (!enable) {
            mBtnFok.setVisibility(GONE);
        } else {
            mBtnFok.setVisibility(VISIBLE);
        }
    }

    public void setFaKEnabled(boolean enable) {
        if (!enable) {
            mBtnFak.setVisibility(GONE);
        } else {
            mBtnFak.setVisibility(VISIBLE);
        }
    }

    public void setFakSelected(boolean selected) {
        mBtnFak.setSelected(selected);
    }

    //超一控制
    public void setChaoYiEnable(boolean enable) {
        // Changes only whether the key responds; its visibility stays under the SJ rule.
        mBtnKey_chaojia.setEnabled(enable);
    }

    public boolean getChaoYiEnable() {
        return mBtnKey_chaojia.isEnabled();
    }
}
