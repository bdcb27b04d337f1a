package com.galrero.pbmobile.trade.login;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbPasswordDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

/**
 * Login screen fragment that handles theme changes, view clicks, check box changes and radio group
 * changes. The account and check code fields can each be typed through a pair of custom popup
 * keyboards, one with digits and one with letters.
 */
public class PbTradeLoginFragment extends PbBaseFragment implements
        PbOnThemeChangedListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private EditText et_yanzhengma;
    private EditText et_zhanghu;
    /**
     * Each field has its own digit and letter keyboard. The code below creates a keyboard the
     * first time the user switches to it and reuses it after that.
     */
    private PbPasswordDigitKeyBoard mAccountCustomKeyBorard;
    private PbStockZMKeyBoard mAccountZmKeyBoard;
    private PbPasswordDigitKeyBoard mCheckCodeKeyBorard;
    private PbStockZMKeyBoard mCheckCodeZmKeyBoard;
    private View mView;

    // Key handler of the custom digit/letter keyboards bound to the account field
    private View.OnClickListener itemsOnClick_Account = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = ((Button) v).getText().toString();
            switch (v.getId()){
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9:
                    // On an empty field the label becomes the whole text and the cursor goes to
                    // the end. For example, pressing 7 gives "7" with the cursor at 1.
                    if(et_zhanghu.getText().length() == 0){
                        et_zhanghu.setText(text);
                        et_zhanghu.setSelection(et_zhanghu.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_zhanghu.getText().toString();
                            int cursorIndex = et_zhanghu.getSelectionStart();
                            // The label is inserted at the selection start of the trimmed text,
                            // and the cursor moves one place. This assumes every key types one
                            // character. For example, "123" with the cursor at 1 plus the key 9
                            // gives "1923" with the cursor at 2.
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_digit_del:
                    if (et_zhanghu.getText().length() > 0) {
                        String currentText= et_zhanghu.getText().toString();
                        int cursorIndex = et_zhanghu.getSelectionStart();
                        // With the cursor at 0 there is nothing before it, so nothing is deleted.
                        // For example, "1923" with the cursor at 2 becomes "123" with the cursor
                        // at 1.
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex - 1);
                        }
                    }
                    break;
                // The digit keyboard is dismissed first so only one keyboard is on screen. An
                // existing letter keyboard is reset to this field rather than built again.
                case R.id.btn_digit_ABC:
                    if (mAccountCustomKeyBorard != null) {
                        mAccountCustomKeyBorard.dismiss();
                    }
                    if (mAccountZmKeyBoard == null) {
                        mAccountZmKeyBoard = new PbStockZMKeyBoard(mActivity, itemsOnClick_Account, et_zhanghu,true);
                    } else {
                        mAccountZmKeyBoard.ResetKeyboard(et_zhanghu);
                    }
                    mAccountZmKeyBoard.setOutsideTouchable(true);
                    // The popup is not focusable, so the field keeps input focus and its cursor
                    // while keys are pressed.
                    mAccountZmKeyBoard.setFocusable(false);
                    // The keyboard is shown at the bottom centre of the login layout.
                    mAccountZmKeyBoard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z:
                case R.id.btn_zm_space:
                    // On an empty account field only the space key writes anything. Letter keys do
                    // nothing until the field already holds text, for example a digit.
                    if(et_zhanghu.getText().length() == 0){
                        if(text.equals(" ")){
                            et_zhanghu.setText(" ");
                            et_zhanghu.setSelection(et_zhanghu.getText().length());
                        }
                    }else{
                        if (text != null) {
                            String currentText= et_zhanghu.getText().toString();
                            int cursorIndex = et_zhanghu.getSelectionStart();
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex + 1);
                        }
                    }

                    break;
                // This mirrors the ABC case. The letter keyboard is hidden, and the digit keyboard
                // is created once or reset to the account field.
                case R.id.btn_zm_123:
                    if (mAccountZmKeyBoard != null) {
                        mAccountZmKeyBoard.dismiss();
                    }
                    if (mAccountCustomKeyBorard == null) {
                        mAccountCustomKeyBorard = new PbPasswordDigitKeyBoard(mActivity, itemsOnClick_Account, et_zhanghu);
                    } else {
                        mAccountCustomKeyBorard.ResetKeyboard(et_zhanghu);
                    }
                    mAccountCustomKeyBorard.setOutsideTouchable(true);
                    mAccountCustomKeyBorard.setFocusable(false);
                    mAccountCustomKeyBorard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                // Confirm only hides the letter keyboard. The text already typed stays as it is.
                case R.id.btn_zm_confirm:
                    mAccountZmKeyBoard.dismiss();
                    break;
                case R.id.btn_zm_del:
                    if (et_zhanghu.getText().length() > 0) {
                        String currentText= et_zhanghu.getText().toString();
                        int cursorIndex = et_zhanghu.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_zhanghu.setText(buffer.toString());
                            Selection.setSelection(et_zhanghu.getText(), cursorIndex - 1);
                        }
                    }
                    break;
            }
        }
    };

    // Key handler of the custom digit/letter keyboards bound to the check code field
    private View.OnClickListener itemsOnClick_Check = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String text = ((Button) v).getText().toString();
            switch (v.getId()){
                case R.id.btn_digit_0:
                case R.id.btn_digit_1:
                case R.id.btn_digit_2:
                case R.id.btn_digit_3:
                case R.id.btn_digit_4:
                case R.id.btn_digit_5:
                case R.id.btn_digit_6:
                case R.id.btn_digit_7:
                case R.id.btn_digit_8:
                case R.id.btn_digit_9:
                    if(et_yanzhengma.getText().length() == 0){
                        et_yanzhengma.setText(text);
                        et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_yanzhengma.getText().toString();
                            int cursorIndex = et_yanzhengma.getSelectionStart();
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_digit_del:
                    if (et_yanzhengma.getText().length() > 0) {
                        String currentText= et_yanzhengma.getText().toString();
                        int cursorIndex = et_yanzhengma.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex - 1);
                        }
                    }
                    break;
                case R.id.btn_digit_ABC:
                    if (mCheckCodeKeyBorard != null) {
                        mCheckCodeKeyBorard.dismiss();
                    }
                    if (mCheckCodeZmKeyBoard == null) {
                        mCheckCodeZmKeyBoard = new PbStockZMKeyBoard(mActivity, itemsOnClick_Check, et_yanzhengma,true);
                    } else {
                        mCheckCodeZmKeyBoard.ResetKeyboard(et_yanzhengma);
                    }
                    mCheckCodeZmKeyBoard.setOutsideTouchable(true);
                    mCheckCodeZmKeyBoard.setFocusable(false);
                    mCheckCodeZmKeyBoard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_zm_a:
                case R.id.btn_zm_b:
                case R.id.btn_zm_c:
                case R.id.btn_zm_d:
                case R.id.btn_zm_e:
                case R.id.btn_zm_f:
                case R.id.btn_zm_g:
                case R.id.btn_zm_h:
                case R.id.btn_zm_i:
                case R.id.btn_zm_j:
                case R.id.btn_zm_k:
                case R.id.btn_zm_l:
                case R.id.btn_zm_m:
                case R.id.btn_zm_n:
                case R.id.btn_zm_o:
                case R.id.btn_zm_p:
                case R.id.btn_zm_q:
                case R.id.btn_zm_r:
                case R.id.btn_zm_s:
                case R.id.btn_zm_t:
                case R.id.btn_zm_u:
                case R.id.btn_zm_v:
                case R.id.btn_zm_w:
                case R.id.btn_zm_x:
                case R.id.btn_zm_y:
                case R.id.btn_zm_z:
                case R.id.btn_zm_space:
                    // Unlike the account field, any letter or space key can start an empty check
                    // code field.
                    if(et_yanzhengma.getText().length() == 0){
                        et_yanzhengma.setText(text);
                        et_yanzhengma.setSelection(et_yanzhengma.getText().length());
                    }else{
                        if (text != null) {
                            String currentText= et_yanzhengma.getText().toString();
                            int cursorIndex = et_yanzhengma.getSelectionStart();
                            // Same insert rule as for digits: the text is trimmed, the label goes
                            // in at the selection start, and the cursor advances by one.
                            StringBuffer buffer = new StringBuffer(currentText.trim()).insert(cursorIndex, text);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex + 1);
                        }
                    }
                    break;
                case R.id.btn_zm_123:
                    if (mCheckCodeZmKeyBoard != null) {
                        mCheckCodeZmKeyBoard.dismiss();
                    }
                    if (mCheckCodeKeyBorard == null) {
                        mCheckCodeKeyBorard = new PbPasswordDigitKeyBoard(mActivity, itemsOnClick_Check, et_yanzhengma);
                    } else {
                        mCheckCodeKeyBorard.ResetKeyboard(et_yanzhengma);
                    }
                    mCheckCodeKeyBorard.setOutsideTouchable(true);
                    mCheckCodeKeyBorard.setFocusable(false);
                    mCheckCodeKeyBorard.showAtLocation(mView.findViewById(R.id.llayout_trade_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                // This only hides the check code letter keyboard. The field text is not changed.
                case R.id.btn_zm_confirm:
                    mCheckCodeZmKeyBoard.dismiss();
                    break;
                case R.id.btn_zm_del:
                    if (et_yanzhengma.getText().length() > 0) {
                        String currentText= et_yanzhengma.getText().toString();
                        int cursorIndex = et_yanzhengma.getSelectionStart();
                        if (cursorIndex > 0) {
                            StringBuffer buffer = new StringBuffer(currentText.trim()).delete(cursorIndex - 1, cursorIndex);
                            et_yanzhengma.setText(buffer.toString());
                            Selection.setSelection(et_yanzhengma.getText(), cursorIndex - 1);
                        }
                    }
                    break;
            }
        }
    };

    private final int LOCATION_REQUEST_CODE;
    private boolean clickToAllow;
    private boolean isLoginSuccess;
    private View.OnClickListener itemsOnClick;
    private View.OnClickListener itemsOnClickZh;
    private View.OnClickListener itemsOnClickYzm;
    private View.OnClickListener itemsOnClickTxmm;
    private final Runnable task_suit;
    private final Runnable task_reset;
    private View.OnClickListener onListener;

}
