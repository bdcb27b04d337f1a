/*
 * Asks the signed-in trading user for their trade password and, once the trade server accepts it,
 * stores a password token for fingerprint login. Input goes through in-app pop-up keyboards rather
 * than the system input method. Each key press reaches itemsOnClick, which keeps the real
 * characters in mTradeOldPassWorld while et_password shows ● for each key (or the character itself
 * when mIsPasswordVisible is true). On confirm, verifyTradePassword encrypts the stored text and
 * sends request 6408. mHandler, registered with PbJYDataManager in onResume and cleared in
 * onPause, takes the matching reply, decrypts field "2062" of its first row and saves it under the
 * user's account key.
 */
package com.galrero.pbmobile.trade.fingerprint;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Serves as the click listener for the back arrow, the clear icon and the confirm button; keys on
 * the pop-up keyboards go to the separate itemsOnClick listener instead.
 */
public class PbFingerprintPasswordVerityActivity extends PbBaseActivity implements View.OnClickListener{
    /**
     * Size of the output buffers passed to WTEncrypt and WTDecrypt; the result is read back from
     * the whole buffer by PbSTD.getStringFromBytes with this same length.
     */
    public final static int CACHE_SIZE = 2048;

    private View llayout_my_fingerprint_verify;
    private View ind_fingerprint_verify_head;
    private View img_public_head_left_back;
    private TextView tv_public_head_middle_name;
    private TextView text_node;
    private TextView text_account;
    private TextView tv_password_field;//交易密码
    private EditText et_password;// 密码输入框
    private View iv_password_clear;// 清空密码按钮
    private CheckBox cb_password_display;
    private View line;
    private Button btn_fingerprint_verify;//确定按钮

    /**
     * mPagerId must be set before initData runs, because initData copies it into mOwner and
     * mReceiver, which verifyTradePassword later hands to WTRequest; mBaseHandler is given the
     * same handler object that onResume registers.
     */
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_fingerprint_password_verify_activity);
        mBaseHandler = mHandler;
        mPagerId = 802314;
        // When PbScreenLongLightUtils.isActivityScreenCapture() is true, FLAG_SECURE makes Android
        // treat the window as secure, keeping it out of screenshots and non-secure displays while
        // the password is on screen.
        if(PbScreenLongLightUtils.isActivityScreenCapture()){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Order matters: initData resets the stored password, initView needs the layout set above,
        // and initViewColors styles the views that initView has just looked up.
        initData();
        initView();
        initViewColors();
    }

    private void initData() {
        // Sender and receiver ids both take this page's id and are passed unchanged to WTRequest
        // for the verification request.
        mOwner = PbFingerprintPasswordVerityActivity.this.mPagerId;
        mReceiver = PbFingerprintPasswordVerityActivity.this.mPagerId;
        mTradeOldPassWorld = "";
    }

    /**
     * Looks up the views, fills the header and the server and account lines from the current
     * PbUser, and wires all listeners; with no current user the server and account lines keep
     * whatever text the layout gives them.
     */
    private void initView() {
        //验证界面的控件
        llayout_my_fingerprint_verify = findViewById(R.id.llayout_my_fingerprint_verify);
        ind_fingerprint_verify_head = findViewById(R.id.ind_fingerprint_verify_head);
        img_public_head_left_back = findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);
        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText("请输入交易密码");
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        text_node = findViewById(R.id.text_node);
        PbUser curUser = PbJYDataManager.getInstance().getCurrentUser();
        if(null != curUser)
        {
            String loginName = getLoginTypeName(curUser.getLoginType());
            // Example: a user on a server named S with login type "6" sees S, a space, the label
            // for "6" in parentheses, and a trailing space.
            String node = curUser.getTradeServerName() + " (" + loginName + ") ";
            text_node.setText(node);
        }
        text_account = findViewById(R.id.text_account);
        if(null != curUser)
        {
            // The account line is the account-type label, then " : ", then the account; e.g. type
            // "0" and account 123456 give the fund-account label followed by " : 123456".
            String accountType = getAccTypeName(curUser.getAccountType()) + " : " + curUser.getAccount();
            text_account.setText(accountType);
        }
        tv_password_field = findViewById(R.id.tv_password_field);
        et_password = findViewById(R.id.et_password);
        iv_password_clear = findViewById(R.id.iv_password_clear);
        iv_password_clear.setOnClickListener(this);
        cb_password_display = findViewById(R.id.cb_password_display);
        // The show-password checkbox is made invisible, but its listener below still rebuilds the
        // field whenever its checked state changes.
        cb_password_display.setVisibility(View.INVISIBLE);
        // Rebuilds the field from mTradeOldPassWorld: checked shows the real characters, unchecked
        // shows one ● per stored character, so stored "a1b" gives "●●●"; nothing happens while the
        // field is empty, and the caret is moved to the end afterwards.
        cb_password_display.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (TextUtils.isEmpty(et_password.getText())) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            if (isChecked) {
                sb.append(mTradeOldPassWorld);
            }else{
                for (int i = 0; i < mTradeOldPassWorld.length(); i++) {
                    sb.append("●");
                }
            }
            et_password.setText(sb.toString());
            et_password.setSelection(et_password.getText().length());
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text; every setText("") from
                // delete, the clear icon or onStop therefore hides it again.
                if (s != null && s.length() > 0) {
                    // 密码框有值，显示按钮
                    iv_password_clear.setVisibility(View.VISIBLE);
                } else {
                    // 输入框没有值，隐藏按钮
                    iv_password_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Touching the field opens the custom digit keyboard instead of the system one.
        et_password.setOnTouchListener(et_passwordTouch);
        line = findViewById(R.id.line);
        btn_fingerprint_verify = findViewById(R.id.btn_fingerprint_verify);
        btn_fingerprint_verify.setOnClickListener(this);
    }

    private View.OnTouchListener et_passwordTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Hides and suppresses the system keyboard first, then shows the digit keyboard
            // anchored to the bottom of the page root; it is built on the first touch and later
            // touches call ResetKeyboard on the same instance. Returning false leaves the touch to
            // the EditText's own handling.
            hideSoftInputMethod(et_password);

            if(mPbDigitKeyboardold == null) {

                mPbDigitKeyboardold = new PbDigitKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password,true);
            }else{

                mPbDigitKeyboardold.ResetKeyboard(et_password);
            }
            //touch outside the pop can dismiss
            et_password.setSelection(et_password.getText().length());
            mPbDigitKeyboardold.setOutsideTouchable(true);
            mPbDigitKeyboardold.setFocusable(false);
            mPbDigitKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            return false;
        }
    };

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
        // Shared by all three keyboards. Character keys append to mTradeOldPassWorld and to the
        // field; switch keys dismiss the current keyboard and show another; delete keys trim one
        // character from both strings; finish keys dismiss their keyboard. With masking on, each
        // key adds one character to each string, which keeps the trim-by-one delete in step.
        public void onClick(View v) {
            switch (v.getId()) {
                // Space keys: into an empty field the key's label becomes the whole stored value;
                // otherwise a single " " is appended to the stored value while the label, or ●, is
                // appended to the field.
                case R.id.digit_btn_Space:
                case R.id.fh_btn_space:
                case R.id.zm_btn_space:
                    // Space keys take their text from the button label, unlike the letter and
                    // digit keys below, which read an encrypted tag.
                    String keyPressStringold = ((Button)v).getText().toString();
                    if(et_password.getText().length() == 0)
                    {
                        mTradeOldPassWorld = keyPressStringold;
                        String strShowOld = mIsPasswordVisible ? keyPressStringold : "●";
                        et_password.setText(strShowOld);
                        et_password.setSelection(et_password.getText().length());
                    }else if(null != keyPressStringold || keyPressStringold == " ")
                    {
                        String w = et_password.getText().toString();
                        String strShowNew = mIsPasswordVisible ? keyPressStringold : "●";
                        w  = w  + strShowNew;
                        // The stored value gets the literal space here, independent of the label
                        // text added to the field just above.
                        mTradeOldPassWorld = mTradeOldPassWorld + " ";
                        et_password.setText(w);
                        et_password.setSelection(et_password.getText().length());
                    }
                    break;
                case R.id.digit_btn_fx:
                case R.id.digit_btn_mh:
                case R.id.digit_btn_th:
                case R.id.digit_btn_wh:
                case R.id.digit_btn_aide:
                case R.id.digit_btn_stop:
                case R.id.digit_btn_comma:
                case R.id.digit_btn_0:
                case R.id.digit_btn_1:
                case R.id.digit_btn_2:
                case R.id.digit_btn_3:
                case R.id.digit_btn_4:
                case R.id.digit_btn_5:
                case R.id.digit_btn_6:
                case R.id.digit_btn_7:
                case R.id.digit_btn_8:
                case R.id.digit_btn_9:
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
                    // 按键的字符以加密形式保存在 tag 中
                    String des = new PbEncryption(getApplicationContext()).decryptedAES(v.getTag().toString());
                    // A key typed into an empty field replaces the whole stored value rather than
                    // appending to it, so any leftover text in mTradeOldPassWorld is discarded
                    // whenever the field has been emptied.
                    if(et_password.getText().length() == 0)
                    {
                        mTradeOldPassWorld = des;
                        String strShowOld = mIsPasswordVisible ? des : "●";
                        et_password.setText(strShowOld);
                        et_password.setSelection(et_password.getText().length());
                    }else if(null != des)
                    {
                        //密码
                        String p = et_password.getText().toString();
                        String strShowNew = mIsPasswordVisible ? des : "●";
                        p = p + strShowNew ;
                        // Example: stored "12", field "●●", key "3" gives stored "123" and field
                        // "●●●".
                        mTradeOldPassWorld = mTradeOldPassWorld + des;
                        et_password.setText(p);
                        et_password.setSelection(et_password.getText().length());
                    }
                    break;
                case R.id.btn_fh_a:
                case R.id.btn_fh_b:
                case R.id.btn_fh_c:
                case R.id.btn_fh_d:
                case R.id.btn_fh_e:
                case R.id.btn_fh_f:
                case R.id.btn_fh_g:
                case R.id.btn_fh_h:
                case R.id.btn_fh_i:
                case R.id.btn_fh_j:
                case R.id.btn_fh_k:
                case R.id.btn_fh_l:
                case R.id.btn_fh_m:
                case R.id.btn_fh_n:
                case R.id.btn_fh_o:
                case R.id.btn_fh_p:
                case R.id.btn_fh_q:
                case R.id.btn_fh_r:
                case R.id.btn_fh_s:
                case R.id.btn_fh_t:
                case R.id.btn_fh_u:
                case R.id.btn_fh_v:
                case R.id.btn_fh_w:
                case R.id.btn_fh_x:
                case R.id.btn_fh_y:
                case R.id.btn_fh_z:
                case R.id.btn_fh_1:
                case R.id.btn_fh_2:
                {
                    // Symbol keys use the button's label text directly, with the same empty-field
                    // replace and append rules as the keys above.
                    Button textItemsp = (Button) v;
                    String despp =  textItemsp.getText().toString();
                    if(et_password.getText().length() == 0)
                    {
                        mTradeOldPassWorld = despp;
                        String strShowOld = mIsPasswordVisible ? despp : "●";
                        et_password.setText(strShowOld);
                        et_password.setSelection(et_password.getText().length());
                    }else if(null != despp)
                    {
                        //密码
                        String p = et_password.getText().toString();
                        String strShowNew = mIsPasswordVisible ? despp : "●";
                        p = p + strShowNew ;
                        mTradeOldPassWorld = mTradeOldPassWorld + despp;
                        et_password.setText(p);
                        et_password.setSelection(et_password.getText().length());
                    }
                    break;
                }
                // Keyboard switch keys each dismiss the keyboard they belong to and show the
                // target, creating it once and resetting it on later use: digit_btn_abc goes from
                // digits to letters, btn_zm_ABC from letters to symbols, digit_btn_add from digits
                // to symbols, btn_zm_123 and btn_fh_123 back to digits, and btn_fh_ABC from
                // symbols to letters.
                case R.id.digit_btn_abc:
                {
                    if(mPbDigitKeyboardold != null) {
                        mPbDigitKeyboardold.dismiss();
                    }

                    if(mPbABCKeyboardold == null) {

                        mPbABCKeyboardold = new PbABCKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password);
                    }else{

                        mPbABCKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbABCKeyboardold.setOutsideTouchable(true);
                    mPbABCKeyboardold.setFocusable(false);
                    mPbABCKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                case R.id.btn_fh_ABC:
                {
                    if(mPbSymbolKeyboardold != null) {
                        mPbSymbolKeyboardold.dismiss();
                    }

                    if(mPbABCKeyboardold == null) {

                        mPbABCKeyboardold = new PbABCKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password);
                    }else{

                        mPbABCKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbABCKeyboardold.setOutsideTouchable(true);
                    mPbABCKeyboardold.setFocusable(false);
                    mPbABCKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                case R.id.btn_zm_ABC:
                {
                    if(mPbABCKeyboardold != null) {
                        mPbABCKeyboardold.dismiss();
                    }
                    if(mPbSymbolKeyboardold == null) {

                        mPbSymbolKeyboardold = new PbSymbolKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password);
                    }else{

                        mPbSymbolKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbSymbolKeyboardold.setOutsideTouchable(true);
                    mPbSymbolKeyboardold.setFocusable(false);
                    mPbSymbolKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                case R.id.digit_btn_add:
                {
                    if(mPbDigitKeyboardold != null) {
                        mPbDigitKeyboardold.dismiss();
                    }
                    if(mPbSymbolKeyboardold == null) {

                        mPbSymbolKeyboardold = new PbSymbolKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password);
                    }else{

                        mPbSymbolKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbSymbolKeyboardold.setOutsideTouchable(true);
                    mPbSymbolKeyboardold.setFocusable(false);
                    mPbSymbolKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                case R.id.btn_zm_123:
                {
                    if(mPbABCKeyboardold != null) {
                        mPbABCKeyboardold.dismiss();
                    }
                    if(mPbDigitKeyboardold == null) {

                        mPbDigitKeyboardold = new PbDigitKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password,true);
                    }else{

                        mPbDigitKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbDigitKeyboardold.setOutsideTouchable(true);
                    mPbDigitKeyboardold.setFocusable(false);
                    mPbDigitKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                case R.id.btn_fh_123:
                {
                    if(mPbSymbolKeyboardold != null) {
                        mPbSymbolKeyboardold.dismiss();
                    }
                    if(mPbDigitKeyboardold == null) {

                        mPbDigitKeyboardold = new PbDigitKeyboard(PbFingerprintPasswordVerityActivity.this,itemsOnClick,et_password,true);
                    }else{

                        mPbDigitKeyboardold.ResetKeyboard(et_password);
                    }
                    //touch outside the pop can dismiss
                    mPbDigitKeyboardold.setOutsideTouchable(true);
                    mPbDigitKeyboardold.setFocusable(false);
                    mPbDigitKeyboardold.showAtLocation((View) findViewById(R.id.llayout_my_fingerprint_verify),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                }
                // Delete removes the last character of the field and of the stored value; if the
                // stored value is already empty while the field is not, the field is cleared
                // instead so the two cannot stay out of step. Example: stored "12", field "●●"
                // becomes "1" and "●".
                case R.id.digit_btn_delete:
                {
                    if(et_password.getText().length() > 0)
                    {
                        String a = et_password.getText().toString();
                        a = a.substring(0, a.length() - 1);
                        if(mTradeOldPassWorld.length() > 0)
                        {
                            mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length() -1);
                            et_password.setText(a);
                            et_password.setSelection(et_password.getText().length());
                        }else{

                            et_password.setText("");
                        }
                    }
                    break;
                }
                // Same delete rule for the symbol keyboard's delete key.
                case R.id.fh_btn_delete:
                {
                    if(et_password.getText().length() > 0)
                    {
                        String a = et_password.getText().toString();
                        a = a.substring(0, a.length() - 1);
                        if(mTradeOldPassWorld.length() > 0)
                        {
                            mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length() -1);
                            et_password.setText(a);
                            et_password.setSelection(et_password.getText().length());
                        }else{

                            et_password.setText("");
                        }
                    }
                    break;
                }
                // Same delete rule for the letter keyboard's delete key.
                case R.id.zm_btn_delete:
                {
                    if(et_password.getText().length() > 0)
                    {
                        String a = et_password.getText().toString();
                        a = a.substring(0, a.length() - 1);
                        if(mTradeOldPassWorld.length() > 0)
                        {
                            mTradeOldPassWorld = mTradeOldPassWorld.substring(0, mTradeOldPassWorld.length() -1);
                            et_password.setText(a);
                            et_password.setSelection(et_password.getText().length());
                        }else{

                            et_password.setText("");
                        }
                    }
                    break;
                }
                // Finish keys only dismiss their own keyboard; the typed value stays until
                // confirm, the clear icon or onStop.
                case R.id.digit_btn_finish:
                {
                    mPbDigitKeyboardold.dismiss();
                    break;
                }
                case R.id.fh_btn_finish:
                {
                    mPbSymbolKeyboardold.dismiss();
                    break;
                }
                case R.id.zm_btn_finish:
                {
                    mPbABCKeyboardold.dismiss();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * At most one instance of each keyboard, created on first use by the touch listener or a
     * switch key and reused through ResetKeyboard afterwards.
     */
    public PbDigitKeyboard mPbDigitKeyboardold;
    public PbABCKeyboard mPbABCKeyboardold;
    public PbSymbolKeyboard mPbSymbolKeyboardold;

    /**
     * Hides the system keyboard for the view's window if an input method is active; the flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideSysSoftInputMethod(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) { // 若返回true，则表示输入法打开
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Keeps the system keyboard away from ed: hides it now, sets the window's soft input state to
     * always hidden, and calls EditText.setShowSoftInputOnFocus(false) by reflection so focusing
     * the field does not reopen it. If that method cannot be found, the input type is set to
     * TYPE_NULL instead; other reflection failures are only logged.
     */
    public void hideSoftInputMethod(EditText ed) {
        hideSysSoftInputMethod(ed);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus = null;
        try {
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(ed, false);
        } catch (NoSuchMethodException e) {
            ed.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a login type code to a display label; codes not listed keep the default, which is the
     * same label as "8". loginType must not be null, since equals is called on it; equals and
     * equalsIgnoreCase behave alike on these digit-only codes.
     */
    private String getLoginTypeName(String loginType)
    {
        String loginName = "期货交易";
        if(loginType.equals("8"))
        {
            loginName = "期货交易";
        }else if(loginType.equals("6"))
        {
            loginName = "股票期权交易";
        }else if(loginType.equalsIgnoreCase("0"))
        {
            loginName = "普通沪深交易";
        }else if(loginType.equalsIgnoreCase("5"))
        {
            loginName = "融资融券交易(信用交易)";
        }else if(loginType.equalsIgnoreCase("7"))
        {
            loginName = "黄金交易";
        }else if(loginType.equalsIgnoreCase("10"))
        {
            loginName = "现货交易";
        }else if(loginType.equalsIgnoreCase("9"))
        {
            loginName = "外盘交易";
        }
        return loginName;
    }

    /**
     * Only "a" or "A" gives the customer-number label; "0", any other value and null give the
     * fund-account label, because the literal is the receiver of equalsIgnoreCase.
     */
    private String getAccTypeName(String mAccountType)
    {
        String accType = "资金账号";
        if("0".equalsIgnoreCase(mAccountType))
        {
            accType = "资金账号";
        }else if("a".equalsIgnoreCase(mAccountType))
        {
            accType = "客户号";
        }else{

            accType = "资金账号";
        }
        return accType;
    }

    /**
     * Colours come from PbThemeManager by theme keys; the confirm button's background is set by
     * resource id on this activity rather than through the field.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColor(llayout_my_fingerprint_verify, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColor(ind_fingerprint_verify_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setTextColor(text_node, "c_1_7");
        PbThemeManager.getInstance().setTextColor(text_account, "c_1_7");
        PbThemeManager.getInstance().setTextColor(tv_password_field, "c_1_6");
        PbThemeManager.getInstance().setTextColor(et_password, "c_1_6");
        PbThemeManager.getInstance().setEditTextHintColor(et_password, "c_1_8");
        PbThemeManager.getInstance().setBackgroundColor(line, "c_4_12");
        PbThemeManager.getInstance().setTextColor(btn_fingerprint_verify, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbFingerprintPasswordVerityActivity.this, R.id.btn_fingerprint_verify, "c_28_1");
    }

    @Override
    public void onResume() {
        // Registers mHandler with PbJYDataManager so trade replies reach this page; onPause sets
        // the handler back to null.
        PbJYDataManager.getInstance().setHandler(mHandler);
        super.onResume();
    }

    @Override
    public void onPause() {
        PbJYDataManager.getInstance().setHandler(null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Wipes both the stored password and the field whenever the page stops, so coming back to
        // it starts from empty input.
        super.onStop();
        mTradeOldPassWorld = "";
        if(null != et_password) {
            et_password.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Branches compare against the views' ids: confirm starts verification, back finishes the
        // page without saving anything, and the clear icon empties both the stored value and the
        // field.
        int id = v.getId();
        if(id == btn_fingerprint_verify.getId())
        {
            verifyTradePassword();
        }else if(id == img_public_head_left_back.getId())
        {
            finish();
        }else if(id == R.id.iv_password_clear){
            mTradeOldPassWorld = "";
            et_password.setText("");
        }
    }

    /**
     * Empty input is stopped with a dialog whose button only closes it. Otherwise the stored text
     * is encrypted with WTEncrypt for the current connection id into a CACHE_SIZE buffer, read
     * back as a string and sent as field "2064" of a JSON request with function number 6408; the
     * answer arrives later in mHandler.
     */
    private void verifyTradePassword(){
        //验证密码
        if(TextUtils.isEmpty(mTradeOldPassWorld)){
            new PbAlertDialog(PbFingerprintPasswordVerityActivity.this).builder()
                    .setMsg("请先输入交易密码")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return;
        }
        byte[] cPassword = new byte[CACHE_SIZE];
        // The same current connection id is used for both encrypting and sending, so the two calls
        // agree on the connection.
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        PbTradeController.getInstance().WTEncrypt(cid, mTradeOldPassWorld.getBytes(),
                mTradeOldPassWorld.length(), cPassword, CACHE_SIZE);
        String dstOldPassWord = PbSTD.getStringFromBytes(cPassword, 0, CACHE_SIZE);

        // The fully qualified JSONObject is the same json-smart class imported at the top of the
        // file.
        net.minidev.json.JSONObject reqJson = new net.minidev.json.JSONObject();
        reqJson.put("2064", dstOldPassWord);
        PbTradeController.getInstance().WTRequest(mOwner, mReceiver, cid,6408, reqJson.toJSONString());
    }

    /**
     * When true, key presses show the real character in the field instead of ●.
     */
    private boolean mIsPasswordVisible = false;
    /**
     * The real typed password; et_password holds only its displayed form. It is reset in initData,
     * onStop and by the clear icon, and replaced when a key is typed into an empty field.
     */
    private String mTradeOldPassWorld = "";

    /**
     * Processes trade replies for this page. After preHandleMessage agrees and the bundle is
     * present, only msg.what 1000 carrying a JSON body with module 90002 and function 6408 is
     * acted on; everything else is ignored.
     */
    private PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {

            if (!preHandleMessage(msg)) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            // reservID is later used as the connection id for decrypting the token in a successful
            // reply.
            int moduleID = data.getInt("moduleId");
            int reservID = data.getInt("reservId");
            data.getInt("requestNO");
            int functionNO = data.getInt("functionNO");
            data.getInt("isLastPack");
            data.getInt("size");
            JSONObject  jsonObject = (JSONObject) data.getSerializable("jData");
            switch (msg.what) {
                case 1000:
                {
                    if(jsonObject == null) return;

                    if(moduleID == 90002
                            && functionNO == 6408) {

                        //验证密码回复
                        String lRetCode = jsonObject.getAsString("1");
                        // A return code below zero, as parsed by PbSTD.StringToInt, is a failure:
                        // field "2" supplies the dialog message, with a generic failure text when
                        // it is empty.
                        if(PbSTD.StringToInt(lRetCode) < 0) {
                            //失败
                            String lResultInfo = (String) jsonObject.get("2");
                            String retStr = "密码验证失败";
                            if(!TextUtils.isEmpty(lResultInfo))
                            {
                                retStr = lResultInfo;
                            }

                            new PbAlertDialog(PbFingerprintPasswordVerityActivity.this).builder().setMsg(retStr)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }else
                        {
                            //成功
                            JSONArray rowArray = (JSONArray) jsonObject.get("data");
                            // On success the token is in the first row of the "data" array; a
                            // missing or empty array ends handling without any dialog.
                            if(rowArray == null || rowArray.isEmpty()) return;
                            JSONObject row = (JSONObject) rowArray.get(0);
                            //密码令牌
                            String password = row.getAsString("2062");
                            // A row without field "2062" also ends handling without a dialog.
                            if(password != null){

                                byte[] cPassword = new byte[CACHE_SIZE];
                                // Decryption uses reservID taken from the reply as the connection
                                // id, while encryption in verifyTradePassword used
                                // getCurrentCid().
                                PbTradeController.getInstance().WTDecrypt(reservID,password.getBytes(),
                                        password.length(),cPassword,CACHE_SIZE);
                                String dstPassWord = PbSTD.getStringFromBytes(cPassword,0,CACHE_SIZE);

                                // Only a non-empty decrypted token is saved, keyed by the current
                                // user's account key; with no current user nothing is saved and no
                                // dialog is shown.
                                if(!TextUtils.isEmpty(dstPassWord)){
                                    PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                                    if(user == null){
                                        return;
                                    }
                                    PbUiFingerPrintController.getInstance().savePasswordTokenToLocal(user.getAccountKey(),dstPassWord);
                                    // When the trade config's isShowGatewayMark is on, an extra
                                    // Request_FingNicked call is sent with this page's id as owner
                                    // and receiver, the current connection id, "O", the configured
                                    // biometric protocol version and the current time from
                                    // getTimeToHMS.
                                    if (PbTradeConfigJson.getInstance().isShowGatewayMark()){
                                        PbJYDataManager.getInstance().Request_FingNicked(802314,
                                                802314,
                                                PbJYDataManager.getInstance().getCurrentCid(),
                                                "O",
                                                PbTradeConfigJson.getInstance().getBiomAuthProtocolVersion(),
                                                PbGlobalData.getInstance().getTimeToHMS());
                                    }
                                    // The success dialog cannot be cancelled or dismissed by
                                    // touching outside; its only button closes this page.
                                    new PbAlertDialog(PbFingerprintPasswordVerityActivity.this).builder()
                                            .setMsg("指纹绑定成功")
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            }).show();
                                }
                            }
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A password mask that reports every character as ● while keeping the source's length.
     */
    class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Wraps the source without copying it, so the length follows any later change to the
         * source.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            public int length() {
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // subSequence returns the source's own characters, not masked ones; only charAt
                // applies the mask.
                return mSource.subSequence(start, end);
            }

            @Override
            public char charAt(int index) {
                // Returns ● for every index, whatever the source character is.
                return '●';
            }
        }
    }

}
