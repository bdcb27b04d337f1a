/*
 * Shows a popup on-screen keyboard with three panels (letters plus digits, numbers, symbols) that
 * types into an attached EditText. It also keeps the real typed value in a separate buffer and
 * reports it through a key-down callback. Callers chain setters, call build() once to inflate and
 * bind the keys, and then show the popup. onClick routes each tap by view id to a mode switch, a
 * case toggle, delete, space or a character lookup; every character goes through doAppend. That
 * method enforces an optional length limit, writes the character or a "●" mask into the EditText,
 * and adds the real character to the buffer. Dismissing the popup notifies the state listener and
 * then resets mode, flags, buffer, callbacks and limit, so all settings must be reapplied before
 * the next show.
 */
package com.galrero.pbmobile.customui.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRoundColorRelativeLayout;
import com.galrero.pbmobile.customui.PbRoundTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 安全键盘
 *
 */
public class PbSecurityKeyboard extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener
{
    /**
     * Inflated root set in build(). Every key lookup and styling step goes through it, so build()
     * must run before switchPanelMode, resetKeyboard (reached from onDismiss) or onThemeChanged.
     */
    private View mKeyboardView;

    // 英文模式，数字模式，符号模式
    private static final int MODE_ENGLISH = 0, MODE_NUMBER = 1, MODE_SYMBOL = 2;
    /**
     * Decides which panel is visible and which lookup onClick uses for character keys.
     * resetKeyboard sets it back to English.
     */
    private int currentMode = MODE_ENGLISH;

    // 大小写取决于currentMode以及isLetterUpper
    // currentMode:MODE_ENGLISH, isLetterUpper:true，为字母键盘，且大写
    // currentMode:MODE_ENGLISH, isLetterUpper:false，为字母键盘，且小写
    // currentMode:MODE_NUMBER，为数字键盘
    // currentMode:MODE_SYMBOL，为符号键盘
    //标记键盘大写状态
    private boolean isLetterUpper        = false;
    /**
     * Read with isPasswordVisible by hidePassword to decide masking. Both flags are cleared on
     * dismiss, so set them again before each show.
     */
    private boolean isPasswordType        = false;
    private boolean isPasswordVisible    = false;


    /**
     * initKeys resolves btn_digit_0..9, btn_number_0..9 and btn_symbol_0..31 by name, so each
     * count must match the numbered ids in pb_security_keyboard.
     */
    private static final int NUMBER_COUNT = 10, DIGIT_COUNT = 10, SYMBOL_COUNT = 32;

    /**
     * Receives the whole buffered value after each append or delete, but only while mValueBuffer
     * exists.
     */
    private IOnKeyDownListener mCallback;
    /**
     * Holds the real value even when the EditText shows masks. It stays null until
     * setVariableInitValue and becomes null again on dismiss; while null, no callback fires.
     */
    private StringBuilder      mValueBuffer;
    /**
     * Target field. doAppend and onDeleteKeyDown do nothing while it is null, and resetKeyboard
     * leaves it set.
     */
    private EditText           mEditText;

    // Panel Switch Button
    private PbTextView mBtnEnglishMode;
    private PbTextView mBtnNumberMode;
    private PbTextView mBtnSymbolMode;
    /**
     * Dismisses the popup, which runs onDismiss and so resetKeyboard.
     */
    private PbTextView mBtnComplete;

    // Key Panel -- English
    private PbLinearlayout                mZmPanel;
    /**
     * Digit row on the English panel. Its values are read from the button text.
     */
    private PbRoundTextView[]             mBtnkey_Digits;
    /**
     * Letter keys in a..z order: index i lines up with lowLetterBytes[i] and upLetterBytes[i].
     */
    private PbRoundTextView[]             mBtnkey_Letters;
    /**
     * switchLowUpMode keeps exactly one of this toggle and mBtnZmUpper visible, matching the
     * current case.
     */
    private PbRoundColorRelativeLayout    mBtnZmLower;
    private PbRoundColorRelativeLayout    mBtnZmUpper;
    /**
     * One delete key per panel; all three lead to onDeleteKeyDown.
     */
    private PbRoundColorRelativeLayout    mBtnZmDelete;

     //字符键盘
    private char[] lowLetterBytes = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    /**
     * Parallel to lowLetterBytes. turnUpperLettes indexes both arrays with the same i, so their
     * order and length must stay aligned.
     */
    private char[] upLetterBytes = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    // Key Panel -- Number
    private PbLinearlayout                mNumberPanel;
    private PbRoundTextView[]             mBtnkey_Numbers;
    /**
     * Its value is the literal "." in getNumberValue, not its label.
     */
    private PbRoundTextView               mBtnkey_Number_Dot;
    private PbRoundColorRelativeLayout    mBtnNumberDelete;

    //符号键盘
    private PbLinearlayout                mSymbolPanel;
    private PbRoundTextView[]             mBtnkey_Symbols;
    /**
     * The space key exists only on the symbol panel.
     */
    private PbRoundTextView               mBtnSpace;
    private PbRoundColorRelativeLayout    mBtnSymbolDelete;

    /**
     * Told true after a successful show and false on dismiss. resetKeyboard clears it.
     */
    private StateChangedListener         mStateChangedListener;

    private Context                      mContext;
    /**
     * Underline drawables built once, on first selection of each tab, and then reused.
     */
    private Drawable                      mNumberBar;
    private Drawable                      mSymbolBar;
    private Drawable                      mEnglishBar;

    /**
     * 构造函数
     *
     * @param context 参数
     */
    public PbSecurityKeyboard(Context context)
    {
        super(context);
        // Used to inflate the layout and to resolve key ids by name.
        this.mContext = context;
    }

    public void setOnStateChangedListener(StateChangedListener listener)
    {
        mStateChangedListener = listener;
    }

    /**
     * Must be called once before showing. initKeys has to run first, because switchPanelMode,
     * switchLowUpMode and changeStyle dereference the views it binds.
     */
    public PbSecurityKeyboard build()
    {
        mKeyboardView = LayoutInflater.from(mContext).inflate(R.layout.pb_security_keyboard, null);
        setContentView(mKeyboardView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // 设置弹窗出现、消失效果
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // Background color:semi-transparent black
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // This overrides the setFocusable(true) above, so the popup ends up non-focusable.
        setFocusable(false);

        initKeys();
        // Starts on the English panel in lowercase, because the fields default to MODE_ENGLISH and
        // false.
        switchPanelMode();
        switchLowUpMode();
        changeStyle();
        setOnDismissListener(this);
        return this;
    }

    /**
     * 初始化键盘
     */
    private void initKeys()
    {
        // Collects only character keys (10 digits, 26 letters, 10 numbers, dot, 32 symbols, space:
        // 80 views) so changeStyle can give them one style; delete and mode keys are excluded.
        keyList = new ArrayList<>();

        // Mode Switch
        mBtnEnglishMode = mKeyboardView.findViewById(R.id.btn_english_mode);
        mBtnEnglishMode.setOnClickListener(this);
        mBtnNumberMode = mKeyboardView.findViewById(R.id.btn_number_mode);
        mBtnNumberMode.setOnClickListener(this);
        mBtnSymbolMode = mKeyboardView.findViewById(R.id.btn_symbol_mode);
        mBtnSymbolMode.setOnClickListener(this);
        mBtnComplete = mKeyboardView.findViewById(R.id.btn_complete);
        mBtnComplete.setOnClickListener(this);
        // ZM
        mZmPanel = mKeyboardView.findViewById(R.id.panel_zm);
        mBtnkey_Digits = new PbRoundTextView[DIGIT_COUNT];
        for (int i = 0; i < DIGIT_COUNT; ++i)
        {
            String idStr = "btn_digit_" + i;
            // The id is found by resource name at run time, e.g. i = 3 looks up "btn_digit_3" in
            // the app package.
            mBtnkey_Digits[i] = mKeyboardView.findViewById(mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()));
            mBtnkey_Digits[i].setOnClickListener(this);
            keyList.add(mBtnkey_Digits[i]);
        }
        mBtnkey_Letters = new PbRoundTextView[lowLetterBytes.length];
        for (int i = 0; i < lowLetterBytes.length; ++i)
        {
            // %c inserts the letter, e.g. 'q' gives "btn_zm_q".
            String idStr = String.format("btn_zm_%c", lowLetterBytes[i]);
            mBtnkey_Letters[i] = mKeyboardView.findViewById(mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()));
            mBtnkey_Letters[i].setOnClickListener(this);
            keyList.add(mBtnkey_Letters[i]);
        }
        mBtnZmLower = mKeyboardView.findViewById(R.id.btn_zm_lower);
        mBtnZmLower.setOnClickListener(this);
        mBtnZmUpper = mKeyboardView.findViewById(R.id.btn_zm_upper);
        mBtnZmUpper.setOnClickListener(this);
        mBtnZmDelete = mKeyboardView.findViewById(R.id.btn_zm_delete);
        mBtnZmDelete.setOnClickListener(this);

        // Number
        mNumberPanel = mKeyboardView.findViewById(R.id.panel_number);
        mBtnkey_Numbers = new PbRoundTextView[NUMBER_COUNT];
        for (int i = 0; i < NUMBER_COUNT; ++i)
        {
            String idStr = String.format("btn_number_%d", i);
            mBtnkey_Numbers[i] = mKeyboardView.findViewById(mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()));
            mBtnkey_Numbers[i].setOnClickListener(this);
            keyList.add(mBtnkey_Numbers[i]);
        }
        mBtnkey_Number_Dot = mKeyboardView.findViewById(R.id.btn_number_dot);
        mBtnkey_Number_Dot.setOnClickListener(this);
        keyList.add(mBtnkey_Number_Dot);
        mBtnNumberDelete = mKeyboardView.findViewById(R.id.btn_number_delete);
        mBtnNumberDelete.setOnClickListener(this);

        // Symbol
        mSymbolPanel = mKeyboardView.findViewById(R.id.panel_symbol);
        mBtnkey_Symbols = new PbRoundTextView[SYMBOL_COUNT];
        for (int i = 0; i < SYMBOL_COUNT; ++i)
        {
            String idStr = String.format("btn_symbol_%d", i);
            mBtnkey_Symbols[i] = mKeyboardView.findViewById(mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()));
            mBtnkey_Symbols[i].setOnClickListener(this);
            keyList.add(mBtnkey_Symbols[i]);
        }
        mBtnSpace = mKeyboardView.findViewById(R.id.btn_symbol_space);
        mBtnSpace.setOnClickListener(this);
        keyList.add(mBtnSpace);
        mBtnSymbolDelete = mKeyboardView.findViewById(R.id.btn_symbol_delete);
        mBtnSymbolDelete.setOnClickListener(this);
    }

    /**
     * 切换面板模式
     */
    private void switchPanelMode()
    {
        // 底部状态栏恢复
        mBtnEnglishMode.setPbTextColor("c_21_1");
        mBtnNumberMode.setPbTextColor("c_21_1");
        mBtnSymbolMode.setPbTextColor("c_21_1");

        mBtnEnglishMode.setCompoundDrawables(null, null, null, null);
        mBtnNumberMode.setCompoundDrawables(null, null, null, null);
        mBtnSymbolMode.setCompoundDrawables(null, null, null, null);

        // All panels are hidden first so exactly one is visible afterwards. An unknown mode falls
        // to the default branch and shows English.
        mZmPanel.setVisibility(View.GONE);
        mNumberPanel.setVisibility(View.GONE);
        mSymbolPanel.setVisibility(View.GONE);

        switch (currentMode)
        {
            case MODE_NUMBER:
                mBtnNumberMode.setPbTextColor("c_21_6");
                // setCompoundDrawables draws at the drawable's own bounds, which the getter sets,
                // so the bar appears under the label.
                mBtnNumberMode.setCompoundDrawables(null, null, null, getNumberSelectedBar());
                mNumberPanel.setVisibility(View.VISIBLE);
                break;
            case MODE_SYMBOL:
                mBtnSymbolMode.setPbTextColor("c_21_6");
                mBtnSymbolMode.setCompoundDrawables(null, null, null, getSymbolSelectedBar());
                mSymbolPanel.setVisibility(View.VISIBLE);
                break;
            case MODE_ENGLISH:
            default:
                mBtnEnglishMode.setPbTextColor("c_21_6");
                mBtnEnglishMode.setCompoundDrawables(null, null, null, getEnglishSelectedBar());
                mZmPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    private Drawable getEnglishSelectedBar()
    {
        if (mEnglishBar != null)
        {
            return mEnglishBar;
        }
        // The width is the label's measured text width in pixels, truncated, e.g. 42.7 becomes 42.
        // The height is 3dp. Because the bar is cached, later label changes do not resize it.
        int w = (int)mBtnEnglishMode.getPaint().measureText(mBtnEnglishMode.getText().toString());
        int h = PbViewTools.dip2px(mContext, 3);
        mEnglishBar = PbThemeManager.getInstance().createBackgroundRectShape(0, "c_21_6", "c_21_6");
        mEnglishBar.setBounds(0, 0, w, h);
        return mEnglishBar;
    }


    private Drawable getNumberSelectedBar()
    {
        if (mNumberBar != null)
        {
            return mNumberBar;
        }
        int w = (int)mBtnNumberMode.getPaint().measureText(mBtnNumberMode.getText().toString());
        int h = PbViewTools.dip2px(mContext, 3);
        mNumberBar = PbThemeManager.getInstance().createBackgroundRectShape(0, "c_21_6", "c_21_6");
        mNumberBar.setBounds(0, 0, w, h);
        return mNumberBar;
    }

    private Drawable getSymbolSelectedBar()
    {
        if (mSymbolBar != null)
        {
            return mSymbolBar;
        }
        int w = (int)mBtnSymbolMode.getPaint().measureText(mBtnSymbolMode.getText().toString());
        int h = PbViewTools.dip2px(mContext, 3);
        mSymbolBar = PbThemeManager.getInstance().createBackgroundRectShape(0, "c_21_6", "c_21_6");
        mSymbolBar.setBounds(0, 0,w, h);
        return mSymbolBar;
    }

    /**
     * 切换大小写模式
     */
    private void switchLowUpMode()
    {
        // Besides showing the matching toggle, it rewrites every letter label. getEnglishKeyValue
        // reads those labels, so the label decides the case that gets typed.
        if (isLetterUpper)
        {// 大写
            mBtnZmLower.setVisibility(View.GONE);
            mBtnZmUpper.setVisibility(View.VISIBLE);
            turnUpperLettes(); // 转换按钮字母为大写
        }
        else
        { // 小写
            mBtnZmLower.setVisibility(View.VISIBLE);
            mBtnZmUpper.setVisibility(View.GONE);
            turnLowerLetters(); // 转换按钮字母为小写
        }
    }

    /**
     * 设置操作的文本编辑框
     *
     * 参数
     * edit 文本编辑框
     *
     * @return PbSecurityKeyboard
     */
    public PbSecurityKeyboard setEditText(EditText edit)
    {
        // Not cleared by resetKeyboard. It is also passed to the state listener.
        this.mEditText = edit;
        return this;
    }

    public PbSecurityKeyboard setOnKeyDownListener(IOnKeyDownListener keyDownListener)
    {
        mCallback = keyDownListener;
        return this;
    }

    public PbSecurityKeyboard setIsPasswordType(boolean isPasswordType)
    {
        this.isPasswordType = isPasswordType;
        return this;
    }

    public PbSecurityKeyboard setPasswordVisibility(boolean isPasswordVisible)
    {
        this.isPasswordVisible = isPasswordVisible;
        return this;
    }

    /**
     * 设置变量的初始值
     *
     * 参数
     * value 参数值
     *
     * @return PbSecurityKeyboard
     */
    public PbSecurityKeyboard setVariableInitValue(String value)
    {
        // Creates the buffer if needed and seeds it; a null or empty value leaves it empty.
        // Calling this is what turns on buffer tracking and callbacks. The EditText itself is not
        // changed.
        if (mValueBuffer == null) {
            mValueBuffer = new StringBuilder();
        }
        mValueBuffer.delete(0, mValueBuffer.length());
        if (!TextUtils.isEmpty(value))
        {
            mValueBuffer.append(value);
        }
        return this;
    }

    /**
     * 重置键盘
     *
     */
    public void resetKeyboard()
    {
        currentMode = MODE_ENGLISH;
        isLetterUpper = false;
        isPasswordType = false;
        isPasswordVisible = false;
        // Nulling the buffer stops tracking until setVariableInitValue is called again.
        mValueBuffer = null;
        mCallback = null;

        mStateChangedListener = null;

        mMaxLength = 0;
        mToastWhenOverSizeMaxLength = null;

        // Brings the views back to the English lowercase panel for the next show.
        switchPanelMode();
        switchLowUpMode();
    }

    @Override
    public void onClick(View view)
    {
        // Checks run in order: mode tabs, complete, delete keys, space, case toggles. Anything
        // else counts as a character key of the current mode.
        int id = view.getId();
        if (id == mBtnEnglishMode.getId())
        { // 英文
            // Tapping the active tab does nothing, so the letter case is not reset.
            if (currentMode != MODE_ENGLISH)
            {
                turnEnglishMode();
            }
        }
        else if (id == mBtnNumberMode.getId())
        { // 数字
            if (currentMode != MODE_NUMBER)
            {
                turnNumberMode();
            }
        }
        else if (id == mBtnSymbolMode.getId())
        {
            if (currentMode != MODE_SYMBOL)
            {
                turnSymbolMode();
            }
        }
        else if (id == mBtnComplete.getId())
        { // 完成
            dismiss();
        }
        else if (id == mBtnZmDelete.getId() || id == mBtnNumberDelete.getId() || id == mBtnSymbolDelete.getId())
        { // 删除
            onDeleteKeyDown();
        }
        else if (id == mBtnSpace.getId())
        { // 空格
            onSpaceKeyDown();
        }
        else if (id == mBtnZmLower.getId())
        {// 小写
            // The lowercase toggle is visible only in lowercase state, so tapping it switches to
            // uppercase. The branch below does the reverse.
            isLetterUpper = true;
            switchLowUpMode();
        }
        else if (id == mBtnZmUpper.getId())
        {// 大写
            isLetterUpper = false;
            switchLowUpMode();
        }
        else
        {// 字符
            // Only the visible panel's keys receive clicks, so the current mode picks the right
            // lookup. An unmatched id yields "", which doAppend ignores.
            if (currentMode == MODE_ENGLISH)
            {
                onEnglishKeyDown(id);
            }
            else if (currentMode == MODE_NUMBER)
            {
                onNumberKeyDown(id);
            }
            else
            {
                onSymbolKeyDown(id);
            }
        }
    }

    // 如果是密码类型且密码不可见，则显示小黑点
    private boolean hidePassword()
    {
        // Masks only when the field is a password and visibility is off.
        return isPasswordType && !isPasswordVisible;
    }

    /**
     * 转换为英文模式
     */
    private void turnEnglishMode()
    {
        currentMode = MODE_ENGLISH;
        switchPanelMode();

        // Entering English mode always starts in lowercase.
        isLetterUpper = false;
        switchLowUpMode();
    }

    /**
     * 转换为数字模式
     */
    private void turnNumberMode()
    {
        currentMode = MODE_NUMBER;
        switchPanelMode();
    }

    /**
     * 转换为标点符号模式
     */
    private void turnSymbolMode()
    {
        currentMode = MODE_SYMBOL;
        switchPanelMode();
    }

    /**
     * 转换为大写
     */
    private void turnUpperLettes()
    {
        for (int i = 0; i < lowLetterBytes.length; ++i)
        {
            mBtnkey_Letters[i].setText(String.valueOf(upLetterBytes[i]));
        }
    }

    /**
     * 转换为小写
     */
    private void turnLowerLetters()
    {
        for (int i = 0; i < lowLetterBytes.length; ++i)
        {
            mBtnkey_Letters[i].setText(String.valueOf(lowLetterBytes[i]));
        }
    }

    /**
     * 英文字母/数字 类别按键响应
     *
     * @param id 按键值
     */
    private void onEnglishKeyDown(int id)
    {
        String value = getEnglishKeyValue(id);
        doAppend(value);
    }

    /**
     * Re-resolves each candidate name per click and returns the button's current text. For
     * example, in uppercase state btn_zm_a returns "A".
     */
    private String getEnglishKeyValue(int id)
    {
        for (int i = 0; i < DIGIT_COUNT; ++i)
        {
            String idStr = "btn_digit_" + i;
            if (id == mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()))
            {
                return mBtnkey_Digits[i].getText().toString();
            }
        }
        for (int i = 0; i < mBtnkey_Letters.length; ++i)
        {
            String idStr = String.format("btn_zm_%c", lowLetterBytes[i]);
            if (id == mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()))
            {
                return mBtnkey_Letters[i].getText().toString();
            }
        }
        return "";
    }

    /**
     * 0 means no limit.
     */
    private int mMaxLength = 0;
    private String mToastWhenOverSizeMaxLength;
    /**
     * A non-positive maxLength is ignored, toast included. An empty toast keeps the previous
     * message or the default one.
     */
    public PbSecurityKeyboard setMaxLength(int maxLength, String toastWhenOverSizeMaxLength) {
        if (maxLength > 0) {
            mMaxLength = maxLength;
            if (!TextUtils.isEmpty(toastWhenOverSizeMaxLength)) {
                mToastWhenOverSizeMaxLength = toastWhenOverSizeMaxLength;
            }
        }
        return this;
    }

    /**
     * 追加键值到EditText中，并更新变量
     *
     * @param value 键值
     */
    private void doAppend(String value)
    {
        if (mEditText != null && !TextUtils.isEmpty(value)) {

            String oriText = mEditText.getText().toString();

            // The check uses the displayed text, masks included, before appending. With
            // setMaxLength(6, null) and six characters shown, the next key only shows the default
            // toast naming 6.
            if (mMaxLength > 0 && oriText.length() >= mMaxLength) {
                if (TextUtils.isEmpty(mToastWhenOverSizeMaxLength)) {
                    PbToastUtils.showToast("字符长度超出最大长度" + mMaxLength);
                } else {
                    PbToastUtils.showToast(mToastWhenOverSizeMaxLength);
                }

                return;
            }

            // The value is always appended at the end, whatever the cursor position. The text is
            // then replaced and the cursor moved to the end.
            StringBuilder builder = new StringBuilder(oriText);

            if (hidePassword()) {
                // One mask per key, while the buffer below still gets the real character.
                builder.append("●");
            } else {
                builder.append(value);
            }

            mEditText.setText(builder.toString());

            // 移动光标
            mEditText.setSelection(builder.length());

            // 变量
            if (mValueBuffer != null) {
                // The callback gets the whole value, e.g. buffer "ab" plus key "c" reports "abc".
                mValueBuffer.append(value);
                if (mCallback != null) {
                    mCallback.onKeyDown(mValueBuffer.toString());
                }
            }
        }
    }

    /**
     * 数字类别按键响应
     *
     * @param btnId 按键
     */
    private void onNumberKeyDown(int btnId)
    {
        String value = getNumberValue(btnId);
        doAppend(value);
    }

    private String getNumberValue(int id) {

        for (int i = 0; i < NUMBER_COUNT; ++i)
        {
            String idStr = String.format("btn_number_%d", i);
            if (id == mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName()))
            {
                return mBtnkey_Numbers[i].getText().toString();
            }
        }

        // The dot is checked after the ten number keys and returns "." directly.
        if (id == mBtnkey_Number_Dot.getId())
        {
            return ".";
        }

        return "";
    }

    /**
     * 符号类别按键响应
     *
     * @param id 按键
     */
    private void onSymbolKeyDown(int id) {
        String value = getSymbolKeyValue(id);
        doAppend(value);
    }

    private String getSymbolKeyValue(int id) {
        // Same name lookup as above for btn_symbol_0..31, returning the label of the matching key.
        for (int i = 0; i < SYMBOL_COUNT; ++i) {
            String idStr = String.format("btn_symbol_%d", i);
            if (id == mContext.getResources().getIdentifier(idStr, "id", mContext.getPackageName())) {
                return mBtnkey_Symbols[i].getText().toString();
            }
        }

        return "";
    }


    /**
     * 空格按键响应
     */
    private void onSpaceKeyDown()
    {
        // Goes through doAppend, so the length limit and masking apply to spaces too.
        doAppend(" ");
    }


    /**
     * 删除按键响应
     */
    private void onDeleteKeyDown()
    {
        // Removes the last character from the displayed text and from the buffer separately. Their
        // lengths match as long as each key appended one character. The else branches leave empty
        // content empty.
        if (mEditText != null)
        {
            String text = mEditText.getText().toString();
            StringBuilder builder = new StringBuilder(text);
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            else
            {
                builder.setLength(0);
            }
            mEditText.setText(builder.toString());
            // 移动光标
            mEditText.setSelection(builder.length());

            // 变量
            if (mValueBuffer != null)
            {
                if (mValueBuffer.length() > 0)
                {
                    mValueBuffer.delete(mValueBuffer.length() - 1, mValueBuffer.length());
                }
                else
                {
                    mValueBuffer.setLength(0);
                }
                if (mCallback != null)
                {
                    // Fires even when the buffer is already empty, and then reports "".
                    mCallback.onKeyDown(mValueBuffer.toString());
                }
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        // A second call while showing is ignored, so the listener gets true once per show.
        if (isShowing())
        {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        if (mStateChangedListener != null)
        {
            mStateChangedListener.onStateChanged(true, mEditText);
        }
    }

    @Override
    public void onDismiss()
    {
        // The listener must be notified before resetKeyboard, because the reset nulls it.
        if (mStateChangedListener != null)
        {
            mStateChangedListener.onStateChanged(false, mEditText);
        }
        resetKeyboard();
    }

    public interface IOnKeyDownListener
    {
        /**
         * The argument is the full current value, not just the key pressed.
         */
        void onKeyDown(String value);
    }

    public interface StateChangedListener
    {
        void onStateChanged(boolean isShown, EditText edit);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Theme
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList<View> keyList;
    /**
     * Gives character keys the c_26_3/c_26_4 selector and delete keys c_26_5/c_26_6, with the same
     * dp-converted sizes. It does nothing for keys that are not bound yet.
     */
    private void changeStyle() {

        // 2.5dp in pixels, e.g. 7 on a 3x-density screen if dip2px rounds.
        int strokeWidth = PbViewTools.dip2px(mContext, 2.5f);

        if (keyList != null) {
            for (View v : keyList) {
                if (v != null) {
                    PbThemeManager.getInstance().setRoundRectClickSelector(v,
                            "c_26_3",
                            "c_26_4",
                            PbViewTools.dip2px(mContext, 4), strokeWidth,
                            0, strokeWidth, 0);
                }
            }
        }


        if (mBtnZmDelete != null && mBtnNumberDelete != null && mBtnSymbolDelete != null) {
            View[] deletes = {mBtnZmDelete, mBtnNumberDelete, mBtnSymbolDelete};
            for (View v : deletes) {
                PbThemeManager.getInstance().setRoundRectClickSelector(v,
                        "c_26_5",
                        "c_26_6",
                        PbViewTools.dip2px(mContext, 4), strokeWidth,
                        0, strokeWidth, 0);
            }
        }
    }

    /**
     * Requires build() first: the root is cast to ViewGroup for traversal. changeStyle runs last
     * so the key selectors are applied again after the tree is refreshed.
     */
    public void onThemeChanged() {
        if (mKeyboardView instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener)mKeyboardView).onThemeChanged();
        }
        PbViewTools.traversalViewTheme((ViewGroup) mKeyboardView);

        changeStyle();
    }

}
