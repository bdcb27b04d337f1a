package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;

import softKeyboard.tdxKeyBoardView;

/**
 * Edit box that types through the app's own soft keyboard (tdxKeyBoardView) instead of the
 * system one, unless the system keyboard is asked for. Besides the reports of tdxEditTextBase it
 * tells the owner of each change (1342177419 and 1342177295, id and text), of reaching the length
 * set with SetTdxLen (1342177296) and of gaining or losing focus (1342177448, "1" or "0").
 * SetTdxType limits what may be typed: 0 anything, 1 digits, 2 letters, 3 a price (digits and one
 * point), 4 letters and digits, 5 letters, digits and points.
 */
public class tdxEditText extends tdxEditTextBase {
    public static final int NOTIFY_CHANGED = 1342177419;
    public static final int NOTIFY_EDITCHANGE = 1342177295;
    public static final int NOTIFY_EDITMAX = 1342177296;
    public static final int NOTIFY_EDITSTATE = 1342177448;

    private int mTdxType = 0;
    private int mTdxLen = 0;
    private boolean mbKbBottom = true;
    private boolean mbSysKeyBoard = false;
    private boolean mbSecureKeyboard = false;
    private boolean mbFromKey = false;
    private boolean mbKeyBoardShow = false;
    private int mInputMode = 0;
    private boolean mbExceedLimitLen = false;

    public tdxEditText(Context context, UIViewBase ownerView, Handler handler) {
        super(context, ownerView, handler);
        setSingleLine();
        setShowSoftInputOnFocus(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mbFromKey = false;
                String text = s.toString();
                SendNotify(NOTIFY_CHANGED, text);
                SendNotify(NOTIFY_EDITCHANGE, text);
                if (mTdxLen > 0 && text.length() >= mTdxLen) SendNotify(NOTIFY_EDITMAX, text);
            }
        });
    }

    /** Tells the owner of gaining or losing focus and hides the keyboard on losing it (a focus listener set by a caller stays its own). */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        SendNotify(NOTIFY_EDITSTATE, hasFocus ? "1" : "0");
        if (!hasFocus) ShowKeyBoard(false);
    }

    public void SetTdxType(int type) {
        mTdxType = type;
        ResetFilters();
        if (type == 1) setInputType(InputType.TYPE_CLASS_NUMBER);
        else if (type == 3) setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void SetTdxLen(int len) {
        mTdxLen = len;
        ResetFilters();
    }

    /**
     * True lets the text run past the length set with SetTdxLen, which then only reports reaching it.
     */
    public void setExceedLimitLen(boolean exceed) {
        mbExceedLimitLen = exceed;
        ResetFilters();
    }

    public void SetTypePassword() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(AsteriskPasswordTransformationMethod.getInstance());
    }

    /**
     * True when the character may be typed in a box of this type; a price takes one point only.
     */
    static boolean Accepts(int type, char c, CharSequence current) {
        boolean digit = c >= '0' && c <= '9', letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
        switch (type) {
            case 1: return digit;
            case 2: return letter;
            case 3: return digit || (c == '.' && current.toString().indexOf('.') < 0);
            case 4: return digit || letter;
            case 5: return digit || letter || c == '.';
            default: return true;
        }
    }

    private void ResetFilters() {
        InputFilter typeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                StringBuilder cur = new StringBuilder(dest).delete(dstart, dend);
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Accepts(mTdxType, c, cur)) {
                        sb.append(c);
                        cur.append(c);
                    }
                }
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        setFilters(mTdxLen > 0 && !mbExceedLimitLen ? new InputFilter[]{typeFilter, new InputFilter.LengthFilter(mTdxLen)} : new InputFilter[]{typeFilter});
    }

    public void SetIsKbBottom(boolean bottom) {
        mbKbBottom = bottom;
    }

    public void SetNoBackGround() {
        setBackground(null);
    }

    public void setBackGroundNull() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setSecureKeyboard(boolean secure) {
        mbSecureKeyboard = secure;
    }

    public void setSysKeyBoardFlag(boolean flag) {
        mbSysKeyBoard = flag;
        setShowSoftInputOnFocus(flag);
    }

    public void SetFromKeyFlag() {
        mbFromKey = true;
    }

    public boolean IsFromKey() {
        return mbFromKey;
    }

    public void inputModeChange(int key) {
        mInputMode = key;
    }

    public void SendFuncKeyInputComm(int key) {
        SendNotify(1342177499, String.valueOf(key));
    }

    public void tdxKeyBoardShow() {
        mbKeyBoardShow = true;
    }

    public void tdxKeyBoardHide() {
        mbKeyBoardShow = false;
    }

    public boolean IsKeyBoardShow() {
        return mbKeyBoardShow;
    }

    /**
     * Shows or hides the app's keyboard for this box (the system one when so set).
     */
    public void ShowKeyBoard(boolean show) {
        if (mbSysKeyBoard) {
            ShowSysKeyBoard(show);
            return;
        }
        tdxKeyBoardView kb = tdxAppFuncs.getInstance().GetTdxKeyBoard();
        if (kb == null) return;
        if (show) {
            if (getTag() == null || getTag() instanceof Integer) setTag(mbKbBottom ? 0 : 1);
            kb.SetGuyKeyType(mKeyBoardType);
            View owner = mOwnerView != null && mOwnerView.GetShowView() != null ? mOwnerView.GetShowView() : getRootView();
            kb.ShowKeyBoard(this, owner, false);
        } else {
            kb.HideKeyBoard(this);
        }
    }

    public void ShowSysKeyBoard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) {
            requestFocus();
            imm.showSoftInput(this, 0);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && isFocusable()) {
            requestFocus();
            ShowKeyBoard(true);
        }
        return ret;
    }
}
