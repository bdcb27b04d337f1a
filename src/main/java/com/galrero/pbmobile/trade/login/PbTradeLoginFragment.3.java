package com.galrero.pbmobile.trade.login;

import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

/**
 * Trade login screen whose et_zhanghu, et_mima, et_tongxunmima and et_yanzhengma fields are fed by
 * in-app keyboards. Each field owns its own digit, symbol and ABC keyboard, and each trio is wired
 * to its own click listener. The same key ids are therefore routed to the right field by which
 * listener receives them, not by the id.
 */
public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private View mView;
    private EditText et_zhanghu;
    private EditText et_mima;
    private EditText et_tongxunmima;
    private EditText et_yanzhengma;
    private LinearLayout mLL_container;
    private EditText mLastEt;
    /**
     * Target offset used by task_suit; reset to 0 by task_reset.
     */
    private int mScrollDis;
    /**
     * Offset that task_reset returns mLL_container to.
     */
    private int mTop;

    //自定义的键盘
    public PbDigitKeyboard mPbDigitKeyboard;    //数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboard;  //符号键盘
    public PbABCKeyboard mPbABCKeyboard;        //ABC键盘

    public PbDigitKeyboard mPbDigitKeyboardZh;  //账号对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardZh;//账号对应符号键盘
    public PbABCKeyboard mPbABCKeyboardZh;      //账号对应ABC键盘

    public PbDigitKeyboard mPbDigitKeyboardYzm; //验证码对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardYzm;//验证码对应符号键盘
    public PbABCKeyboard mPbABCKeyboardYzm;     //验证码对应ABC键盘

    public PbDigitKeyboard mPbDigitKeyboardTxmm;  //通信密码对应数字键盘
    public PbSymbolKeyboard mPbSymbolKeyboardTxmm;//通信密码对应符号键盘
    public PbABCKeyboard mPbABCKeyboardTxmm;     //通信密码对应ABC键盘

    /**
     * Holds the characters actually typed into et_mima. The field shows either these same
     * characters or one "●" per character, so the two must stay the same length. Every key appends
     * exactly one character to both, and every delete trims the last character of both.
     */
    private String mTradePassword;

    /**
     * When false, et_mima receives "●" for each key instead of the character. The value stored in
     * mTradePassword is the same either way.
     */
    private boolean mIsPasswordVisible = false;// 交易密码是否可见
    private final int LOCATION_REQUEST_CODE = 1000;

    private boolean clickToAllow = false;

    private boolean isLoginSuccess = false;

    //数字|ABC|符号键盘按钮事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // The key's value is read from its tag through PbEncryption, not from the button
                // label. The tag must therefore hold the form that decryptedAES expects.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                // An empty field means a fresh start. mTradePassword is overwritten, not appended
                // to, which also drops anything still held in it after the field was emptied.
                if (et_mima.getText().length() == 0) {//第一输入的字符
                    mTradePassword = encryption_key;
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(encryption_key);
                    }
                    // Keeps the cursor at the end, where the next appended character will go.
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    // Appends only when decryption gave a value. A null key leaves both the field
                    // and mTradePassword unchanged.
                    if (encryption_key != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//实际应为数字
                        } else {
                            item_str += encryption_key;
                        }
                        // Appending to both in the same branch keeps the mask count equal to the
                        // password length. For example, "●●" with "12" becomes "●●●" with "123".
                        mTradePassword += encryption_key;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                // The finish keys hide only the keyboard of their own type for this field. The
                // matching member must be set whenever that keyboard is on screen.
                mPbDigitKeyboard.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboard.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboard.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_mima.getText().length() > 0) {
                    // Delete on the password drops the last character whatever the cursor
                    // position. For example, "●●●" with "abc" becomes "●●" with "ab".
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    // If mTradePassword is already empty while the field still shows text, the
                    // field is cleared outright so the two agree again.
                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_mima.getText().length() > 0) {
                    // Same end-trimming delete, reached from the symbol keyboard.
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                // Same end-trimming delete, reached from the ABC keyboard.
                if (et_mima.getText().length() > 0) {
                    String text = et_mima.getText().toString();
                    String item_str = text.substring(0, text.length() - 1);

                    if (mTradePassword.length() > 0) {
                        mTradePassword = mTradePassword.substring(0, mTradePassword.length() - 1);
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    } else {
                        et_mima.setText("");
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Switching keyboards: the current one is hidden first, so only one keyboard for
                // this field is on screen at a time.
                if (mPbDigitKeyboard != null) {
                    mPbDigitKeyboard.dismiss();
                }

                // Keyboards are built once on first use and then reused. ResetKeyboard points an
                // existing one at the field again instead of creating a new popup.
                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(mActivity, itemsOnClick, et_mima);
                    // Applied only when the keyboard is first built; a reused keyboard keeps the
                    // sizing it was given then.
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(et_mima);
                }

                // Lets the popup be told about touches outside its own window.
                mPbABCKeyboard.setOutsideTouchable(true);
                // Not focusable, so showing the popup does not take focus away from the edit
                // field.
                mPbABCKeyboard.setFocusable(false);
                // Anchored to the llayout_trade_login root and pinned to the bottom centre with no
                // offset.
                mPbABCKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                // Leaving the symbol keyboard for the ABC one; the ABC keyboard is reused if it
                // already exists.
                if (mPbSymbolKeyboard != null) {
                    mPbSymbolKeyboard.dismiss();
                }

                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(et_mima);
                }

                mPbABCKeyboard.setOutsideTouchable(true);
                mPbABCKeyboard.setFocusable(false);
                mPbABCKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                // Leaving the ABC keyboard for the symbol one, still bound to et_mima.
                if (mPbABCKeyboard != null) {
                    mPbABCKeyboard.dismiss();
                }

                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(et_mima);
                }

                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboard != null) {
                    mPbDigitKeyboard.dismiss();
                }
                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(mActivity, itemsOnClick, et_mima);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(et_mima);
                }

                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                // Back to digits from letters; the digit keyboard keeps its extra true argument
                // when first built.
                if (mPbABCKeyboard != null) {
                    mPbABCKeyboard.dismiss();
                }

                if (mPbDigitKeyboard == null) {
                    // The digit keyboard for et_mima is built with an extra true argument. The
                    // other three fields use the three-argument constructor.
                    mPbDigitKeyboard = new PbDigitKeyboard(mActivity, itemsOnClick, et_mima, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(et_mima);
                }

                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboard != null) {
                    mPbSymbolKeyboard.dismiss();
                }

                if (mPbDigitKeyboard == null) {
                    mPbDigitKeyboard = new PbDigitKeyboard(mActivity, itemsOnClick, et_mima, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(et_mima);
                }

                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                //空格键
                if (et_mima.getText().length() == 0) {
                    // Space goes into mTradePassword as a real " " and is masked like any other
                    // character.
                    mTradePassword = " ";

                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {

                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    // Same one-for-one append as the other keys, so the mask count still matches.
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_mima.getText().length() == 0) {
                    mTradePassword = " ";
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    //空格键
                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.zm_btn_space) {
                //空格键
                if (et_mima.getText().length() == 0) {
                    mTradePassword = " ";
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(" ");
                    }
                    et_mima.setSelection(et_mima.getText().length());

                } else {
                    String item_str = et_mima.getText().toString();
                    if (!mIsPasswordVisible) {
                        item_str += "●";
                    } else {
                        item_str += " ";
                    }
                    mTradePassword += " ";
                    et_mima.setText(item_str);
                    et_mima.setSelection(et_mima.getText().length());
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                // Letter keys, like digit keys, take their value from the decrypted tag rather
                // than the label.
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_mima.getText().length() == 0) {
                    mTradePassword = enc_zm;
                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(enc_zm);
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    if (enc_zm != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//字母
                        } else {
                            item_str += enc_zm;
                        }
                        mTradePassword += enc_zm;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                // Symbol keys are the exception: the value is the button's visible label, used
                // without decryption.
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();
                if (et_mima.getText().length() == 0) {
                    // Same fresh start as for digit keys: an empty field overwrites
                    // mTradePassword.
                    mTradePassword = item_sign;

                    if (!mIsPasswordVisible) {
                        et_mima.setText("●");
                    } else {
                        et_mima.setText(item_sign);
                    }
                    et_mima.setSelection(et_mima.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_mima.getText().toString();
                        if (!mIsPasswordVisible) {
                            item_str += "●";//符号 字母
                        } else {
                            item_str += item_sign;
                        }

                        // Same one-for-one append as the digit branch.
                        mTradePassword += item_sign;
                        et_mima.setText(item_str);
                        et_mima.setSelection(et_mima.getText().length());
                    }
                }
            }
        }
    };


    /**
     * Handles the keys of the three keyboards bound to et_zhanghu. This field is edited in place
     * at the cursor, and its text is the value itself; nothing is kept beside it.
     */
    private View.OnClickListener itemsOnClickZh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {

                // Decrypted from the tag in the same way as for et_mima.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                if (et_zhanghu.getText().length() == 0) {//第一输入的字符
                    // Into an empty field the key becomes the whole text, and the cursor goes to
                    // the end.
                    et_zhanghu.setText(encryption_key);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_zhanghu.getText().toString();
                        // Insertion happens at the selection start, so a selected range is not
                        // replaced. For example, "ab" with the cursor at 1 and key "x" gives
                        // "axb".
                        int cursorPos = et_zhanghu.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_zhanghu.setText(content.toString());
                        // The cursor moves one past the insertion point, which matches a
                        // one-character key. In the example above it lands at 2, right after "x".
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                // Hides only the Zh digit keyboard; the member must be set while that keyboard is
                // showing.
                mPbDigitKeyboardZh.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardZh.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardZh.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();//账号
                    // Deletes the character before the cursor. For example, "abc" with the cursor
                    // at 2 becomes "ac" with the cursor at 1.
                    int cursorPos = et_zhanghu.getSelectionStart();//光标位置
                    // At position 0 there is nothing before the cursor, so the key does nothing.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_zhanghu.setText(content.toString());

                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();//账号
                    int cursorPos = et_zhanghu.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_zhanghu.getText().length() > 0) {
                    String text = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_zhanghu.setText(content.toString());
                        Selection.setSelection(et_zhanghu.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Same switching as for et_mima, but with the Zh keyboards and itemsOnClickZh, so
                // keys keep landing in et_zhanghu.
                if (mPbDigitKeyboardZh != null) {
                    mPbDigitKeyboardZh.dismiss();
                }

                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardZh != null) {
                    mPbSymbolKeyboardZh.dismiss();
                }

                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardZh != null) {
                    mPbABCKeyboardZh.dismiss();
                }

                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardZh != null) {
                    mPbDigitKeyboardZh.dismiss();
                }
                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardZh != null) {
                    mPbABCKeyboardZh.dismiss();
                }

                if (mPbDigitKeyboardZh == null) {
                    // Built with the three-argument constructor, unlike the digit keyboard for
                    // et_mima.
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardZh != null) {
                    mPbSymbolKeyboardZh.dismiss();
                }

                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity, itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(et_zhanghu);
                }

                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                // A space typed into an empty field becomes the whole text.
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    // Space is inserted at the cursor like any other key.
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(" ");
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    String item_str = et_zhanghu.getText().toString();
                    int cursorPos = et_zhanghu.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_zhanghu.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                // Letter value comes from the decrypted tag, as with digits.
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(enc_zm);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_zhanghu.getText().toString();

                        int cursorPos = et_zhanghu.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_zhanghu.setText(content.toString());
                        // Advances the cursor by one past the inserted letter.
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                Button btn = (Button) v;
                // Symbol value is the visible label, used without decryption.
                String item_sign = btn.getText().toString();//符号

                if (et_zhanghu.getText().length() == 0) {
                    et_zhanghu.setText(item_sign);
                    et_zhanghu.setSelection(et_zhanghu.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_zhanghu.getText().toString();

                        int cursorPos = et_zhanghu.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_zhanghu.setText(content.toString());
                        // Advances the cursor by one past the inserted symbol.
                        Selection.setSelection(et_zhanghu.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };


    /**
     * Same rules as itemsOnClickZh, applied to et_yanzhengma with the Yzm keyboards: insert at the
     * cursor, delete before it, and a cursor at 0 ignores delete.
     */
    private View.OnClickListener itemsOnClickYzm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // Decrypted from the tag, as in the other listeners.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                if (et_yanzhengma.getText().length() == 0) {//第一输入的字符
                    et_yanzhengma.setText(encryption_key);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_yanzhengma.getText().toString();
                        int cursorPos = et_yanzhengma.getSelectionStart();//光标位置

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_yanzhengma.setText(content.toString());
                        // The cursor lands one past the insertion point.
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                mPbDigitKeyboardYzm.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardYzm.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardYzm.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();//光标位置
                    // Nothing to delete when the cursor is at the start.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_yanzhengma.setText(content.toString());

                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                //判断长度是否大于0
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_yanzhengma.getText().length() > 0) {
                    String text = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Keyboard switching for et_yanzhengma only touches the Yzm keyboards, so the
                // other fields' keyboards stay as they are.
                if (mPbDigitKeyboardYzm != null) {
                    mPbDigitKeyboardYzm.dismiss();
                }

                if (mPbABCKeyboardYzm == null) {
                    mPbABCKeyboardYzm = new PbABCKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbABCKeyboardYzm);
                } else {
                    mPbABCKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbABCKeyboardYzm.setOutsideTouchable(true);
                mPbABCKeyboardYzm.setFocusable(false);
                mPbABCKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardYzm != null) {
                    mPbSymbolKeyboardYzm.dismiss();
                }

                if (mPbABCKeyboardYzm == null) {
                    mPbABCKeyboardYzm = new PbABCKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbABCKeyboardYzm);
                } else {
                    mPbABCKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbABCKeyboardYzm.setOutsideTouchable(true);
                mPbABCKeyboardYzm.setFocusable(false);
                mPbABCKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardYzm != null) {
                    mPbABCKeyboardYzm.dismiss();
                }

                if (mPbSymbolKeyboardYzm == null) {
                    mPbSymbolKeyboardYzm = new PbSymbolKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbSymbolKeyboardYzm);
                } else {
                    mPbSymbolKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbSymbolKeyboardYzm.setOutsideTouchable(true);
                mPbSymbolKeyboardYzm.setFocusable(false);
                mPbSymbolKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardYzm != null) {
                    mPbDigitKeyboardYzm.dismiss();
                }
                if (mPbSymbolKeyboardYzm == null) {
                    mPbSymbolKeyboardYzm = new PbSymbolKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbSymbolKeyboardYzm);
                } else {
                    mPbSymbolKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbSymbolKeyboardYzm.setOutsideTouchable(true);
                mPbSymbolKeyboardYzm.setFocusable(false);
                mPbSymbolKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardYzm != null) {
                    mPbABCKeyboardYzm.dismiss();
                }

                if (mPbDigitKeyboardYzm == null) {
                    // Three-argument constructor, as for et_zhanghu.
                    mPbDigitKeyboardYzm = new PbDigitKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbDigitKeyboardYzm);
                } else {
                    mPbDigitKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbDigitKeyboardYzm.setOutsideTouchable(true);
                mPbDigitKeyboardYzm.setFocusable(false);
                mPbDigitKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardYzm != null) {
                    mPbSymbolKeyboardYzm.dismiss();
                }

                if (mPbDigitKeyboardYzm == null) {
                    mPbDigitKeyboardYzm = new PbDigitKeyboard(mActivity, itemsOnClickYzm, et_yanzhengma);
                    setKeyBoardSuitable(mPbDigitKeyboardYzm);
                } else {
                    mPbDigitKeyboardYzm.ResetKeyboard(et_yanzhengma);
                }

                mPbDigitKeyboardYzm.setOutsideTouchable(true);
                mPbDigitKeyboardYzm.setFocusable(false);
                mPbDigitKeyboardYzm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(" ");
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    String item_str = et_yanzhengma.getText().toString();
                    int cursorPos = et_yanzhengma.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_yanzhengma.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(enc_zm);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_yanzhengma.getText().toString();

                        int cursorPos = et_yanzhengma.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();//符号

                if (et_yanzhengma.getText().length() == 0) {
                    et_yanzhengma.setText(item_sign);
                    et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_yanzhengma.getText().toString();

                        int cursorPos = et_yanzhengma.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_yanzhengma.setText(content.toString());
                        Selection.setSelection(et_yanzhengma.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };

    /**
     * Same rules as itemsOnClickZh, applied to et_tongxunmima with the Txmm keyboards. Its text
     * holds the real characters: nothing is masked, and there is no separate buffer as there is
     * for et_mima.
     */
    private View.OnClickListener itemsOnClickTxmm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.digit_btn_fx || id == R.id.digit_btn_mh || id == R.id.digit_btn_th
                    || id == R.id.digit_btn_wh || id == R.id.digit_btn_aide || id == R.id.digit_btn_stop
                    || id == R.id.digit_btn_comma || id == R.id.digit_btn_0 || id == R.id.digit_btn_1
                    || id == R.id.digit_btn_2 || id == R.id.digit_btn_3 || id == R.id.digit_btn_4
                    || id == R.id.digit_btn_5 || id == R.id.digit_btn_6 || id == R.id.digit_btn_7
                    || id == R.id.digit_btn_8 || id == R.id.digit_btn_9) {
                // Decrypted from the tag, as in the other listeners.
                String encryption_key = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());

                if (et_tongxunmima.getText().length() == 0) {//第一输入的字符
                    et_tongxunmima.setText(encryption_key);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    if (encryption_key != null) {
                        String item_str = et_tongxunmima.getText().toString();
                        int cursorPos = et_tongxunmima.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);//缓存类
                        content.insert(cursorPos, encryption_key);//在光标处插入

                        et_tongxunmima.setText(content.toString());
                        // The cursor lands one past the insertion point.
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_finish) {//隐藏数字键盘
                mPbDigitKeyboardTxmm.dismiss();
            } else if (id == R.id.fh_btn_finish) {//隐藏符号键盘
                mPbSymbolKeyboardTxmm.dismiss();
            } else if (id == R.id.zm_btn_finish) {//隐藏ABC键盘
                mPbABCKeyboardTxmm.dismiss();
            } else if (id == R.id.digit_btn_delete) {
                //判断长度是否大于0
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();//光标位置
                    // Nothing to delete when the cursor is at the start.
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);
                        et_tongxunmima.setText(content.toString());

                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_delete) {
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();//光标位置
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_delete) {
                if (et_tongxunmima.getText().length() > 0) {
                    String text = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();
                    if (cursorPos > 0) {
                        StringBuffer content = new StringBuffer(text);
                        content = content.delete(cursorPos - 1, cursorPos);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos - 1);//设置光标位置
                    }
                }
            } else if (id == R.id.digit_btn_abc) {
                // Keyboard switching for et_tongxunmima only touches the Txmm keyboards.
                if (mPbDigitKeyboardTxmm != null) {
                    mPbDigitKeyboardTxmm.dismiss();
                }

                if (mPbABCKeyboardTxmm == null) {
                    mPbABCKeyboardTxmm = new PbABCKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbABCKeyboardTxmm);
                } else {
                    mPbABCKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbABCKeyboardTxmm.setOutsideTouchable(true);
                mPbABCKeyboardTxmm.setFocusable(false);
                mPbABCKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardTxmm != null) {
                    mPbSymbolKeyboardTxmm.dismiss();
                }

                if (mPbABCKeyboardTxmm == null) {
                    mPbABCKeyboardTxmm = new PbABCKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbABCKeyboardTxmm);
                } else {
                    mPbABCKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbABCKeyboardTxmm.setOutsideTouchable(true);
                mPbABCKeyboardTxmm.setFocusable(false);
                mPbABCKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardTxmm != null) {
                    mPbABCKeyboardTxmm.dismiss();
                }

                if (mPbSymbolKeyboardTxmm == null) {
                    mPbSymbolKeyboardTxmm = new PbSymbolKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbSymbolKeyboardTxmm);
                } else {
                    mPbSymbolKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbSymbolKeyboardTxmm.setOutsideTouchable(true);
                mPbSymbolKeyboardTxmm.setFocusable(false);
                mPbSymbolKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_add) {
                if (mPbDigitKeyboardTxmm != null) {
                    mPbDigitKeyboardTxmm.dismiss();
                }
                if (mPbSymbolKeyboardTxmm == null) {
                    mPbSymbolKeyboardTxmm = new PbSymbolKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbSymbolKeyboardTxmm);
                } else {
                    mPbSymbolKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbSymbolKeyboardTxmm.setOutsideTouchable(true);
                mPbSymbolKeyboardTxmm.setFocusable(false);
                mPbSymbolKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_zm_123) {
                if (mPbABCKeyboardTxmm != null) {
                    mPbABCKeyboardTxmm.dismiss();
                }

                if (mPbDigitKeyboardTxmm == null) {
                    // Three-argument constructor, as for et_zhanghu and et_yanzhengma.
                    mPbDigitKeyboardTxmm = new PbDigitKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbDigitKeyboardTxmm);
                } else {
                    mPbDigitKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbDigitKeyboardTxmm.setOutsideTouchable(true);
                mPbDigitKeyboardTxmm.setFocusable(false);
                mPbDigitKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardTxmm != null) {
                    mPbSymbolKeyboardTxmm.dismiss();
                }

                if (mPbDigitKeyboardTxmm == null) {
                    mPbDigitKeyboardTxmm = new PbDigitKeyboard(mActivity, itemsOnClickTxmm, et_tongxunmima);
                    setKeyBoardSuitable(mPbDigitKeyboardTxmm);
                } else {
                    mPbDigitKeyboardTxmm.ResetKeyboard(et_tongxunmima);
                }

                mPbDigitKeyboardTxmm.setOutsideTouchable(true);
                mPbDigitKeyboardTxmm.setFocusable(false);
                mPbDigitKeyboardTxmm.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (id == R.id.digit_btn_Space) {
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.fh_btn_space) {
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.zm_btn_space) {
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(" ");
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    String item_str = et_tongxunmima.getText().toString();
                    int cursorPos = et_tongxunmima.getSelectionStart();

                    StringBuffer content = new StringBuffer(item_str);
                    content.insert(cursorPos, " ");

                    et_tongxunmima.setText(content.toString());
                    if (" " == "") {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos);//设置光标位置
                    } else {
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_zm_a || id == R.id.btn_zm_b || id == R.id.btn_zm_c
                    || id == R.id.btn_zm_d || id == R.id.btn_zm_e || id == R.id.btn_zm_f
                    || id == R.id.btn_zm_g || id == R.id.btn_zm_h || id == R.id.btn_zm_i
                    || id == R.id.btn_zm_j || id == R.id.btn_zm_k || id == R.id.btn_zm_l
                    || id == R.id.btn_zm_m || id == R.id.btn_zm_n || id == R.id.btn_zm_o
                    || id == R.id.btn_zm_p || id == R.id.btn_zm_q || id == R.id.btn_zm_r
                    || id == R.id.btn_zm_s || id == R.id.btn_zm_t || id == R.id.btn_zm_u
                    || id == R.id.btn_zm_v || id == R.id.btn_zm_w || id == R.id.btn_zm_x
                    || id == R.id.btn_zm_y || id == R.id.btn_zm_z) {
                String enc_zm = new PbEncryption(getContext()).decryptedAES(v.getTag().toString());
                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(enc_zm);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());

                } else {
                    if (enc_zm != null) {
                        String item_str = et_tongxunmima.getText().toString();

                        int cursorPos = et_tongxunmima.getSelectionStart();

                        StringBuffer content = new StringBuffer(item_str);
                        content.insert(cursorPos, enc_zm);

                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            } else if (id == R.id.btn_fh_a || id == R.id.btn_fh_b || id == R.id.btn_fh_c || id == R.id.btn_fh_d
                    || id == R.id.btn_fh_e || id == R.id.btn_fh_f || id == R.id.btn_fh_g
                    || id == R.id.btn_fh_h || id == R.id.btn_fh_i || id == R.id.btn_fh_j
                    || id == R.id.btn_fh_k || id == R.id.btn_fh_l || id == R.id.btn_fh_m
                    || id == R.id.btn_fh_n || id == R.id.btn_fh_o || id == R.id.btn_fh_p
                    || id == R.id.btn_fh_q || id == R.id.btn_fh_r || id == R.id.btn_fh_s
                    || id == R.id.btn_fh_t || id == R.id.btn_fh_u || id == R.id.btn_fh_v
                    || id == R.id.btn_fh_w || id == R.id.btn_fh_x || id == R.id.btn_fh_y
                    || id == R.id.btn_fh_z || id == R.id.btn_fh_1 || id == R.id.btn_fh_2) {
                Button btn = (Button) v;
                String item_sign = btn.getText().toString();//符号

                if (et_tongxunmima.getText().length() == 0) {
                    et_tongxunmima.setText(item_sign);
                    et_tongxunmima.setSelection(et_tongxunmima.getText().length());
                } else {
                    if (item_sign != null) {
                        String item_str = et_tongxunmima.getText().toString();

                        int cursorPos = et_tongxunmima.getSelectionStart();
                        StringBuffer content = new StringBuffer(item_str);

                        content.insert(cursorPos, item_sign);
                        et_tongxunmima.setText(content.toString());
                        Selection.setSelection(et_tongxunmima.getText(), cursorPos + 1);//设置光标位置
                    }
                }
            }
        }
    };


    /**
     * Scrolls mLL_container to the absolute offset mScrollDis. scrollTo sets the position rather
     * than adding to it, so running this twice has the same effect as once.
     */
    private final Runnable task_suit = new Runnable() {
        @Override
        public void run() {
            mLL_container.scrollTo(0, mScrollDis);
        }
    };

    /**
     * Undoes any scroll adjustment: it clears mScrollDis and mLastEt and returns mLL_container to
     * mTop. After this, a task_suit run without a new distance scrolls to 0.
     */
    private final Runnable task_reset = new Runnable() {
        @Override
        public void run() {
            mScrollDis = 0;
            mLastEt = null;
            mLL_container.scrollTo(0, mTop);
        }
    };

    /**
     * Queued on mHandler rather than run inline, so the reset happens after the current click has
     * been handled.
     */
    private View.OnClickListener onListener = view -> {
        mHandler.post(task_reset);
    };

    /**
     * Fragments need a public no-argument constructor so the framework can create them again.
     */
    public PbTradeLoginFragment() {
    }

}
