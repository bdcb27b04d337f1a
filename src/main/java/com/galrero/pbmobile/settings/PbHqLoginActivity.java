/*
 * Lets the user switch the HQ account: an account and a password are typed on popup keyboards
 * owned by this activity, and the login button passes them to PbHQConnectManager.hqLogin. Status
 * messages reaching mHandler become dialogs, and on the status the code treats as success the
 * dialog restarts the app after storing the encrypted credentials. The isClick flag is shared by
 * the click path and the handler: it blocks repeat taps while a login is pending and decides
 * whether results produce dialogs. curAccount and curPassword carry the credentials from the tap
 * to the handler and the storage step.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minidev.json.JSONObject;

/**
 * Implements ReferenceHandlerInterface with empty callbacks only, so data for this screen arrives
 * through mHandler. It acts as its own click listener for the back and login buttons, and as a
 * theme listener so colours can be reapplied at runtime.
 */
public class PbHqLoginActivity extends PbBaseActivity implements ReferenceHandlerInterface, View.OnClickListener, PbOnThemeChangedListener {
    /**
     * Holds at most one dialog at a time. changeHQAccount and showDialog each drop or dismiss the
     * previous one before building a new one, so an earlier dialog is never left behind under a
     * newer one.
     */
    private PbAlertDialog mAlertDlg;
    private ImageView img_public_head_left_back;
    private TextView tv_title, tv_current_account;
    private Button loginBtn;
    private EditText mEt_Account;
    private EditText mEt_PWD;
    /**
     * True when no login started from this screen is pending. onClick sets it false before calling
     * changeHQAccount, and every early exit there, plus showDialog, sets it back to true. mHandler
     * shows result dialogs only while it is false, so results that arrive when no login from this
     * screen is pending stay silent.
     */
    private boolean isClick = true;
    /**
     * Set only after validation passes in changeHQAccount. mHandler reads it for the guest
     * re-login, showDialog shows it as the new current account, and saveHQInfo stores it.
     */
    private String curAccount = "";
    /**
     * Holds the real password characters, kept apart from the field text so the field can show
     * bullets while this string keeps what was typed. The password key handlers append to and trim
     * it in step with the field, and changeHQAccount overwrites it with the field text when a
     * login starts.
     */
    private String curPassword = "";
    /**
     * Chooses what the password field shows for each typed character: the character itself when
     * true, or a single "●" when false. curPassword gets the real character either way.
     */
    private boolean mIsPasswordVisible = true;

    @Override
    public void onPreCreated() {
        // Runs the base class setup before this screen's layout and handler are attached.
        super.onPreCreated();
        // Must come before initView, because every findViewById lookup there depends on this
        // layout being inflated.
        setContentView(R.layout.pb_hq_login_activity);
        mPagerId = 805024;
        // mHandler is a field initializer, so it already exists when this line runs. This line
        // hands it to the base class through mBaseHandler.
        mBaseHandler = mHandler;
        // Order matters. Views are looked up first, then coloured, then given touch listeners.
        // initViewColors and initListener both use fields that only initView fills.
        initView();
        initViewColors();
        initListener();
        PbActivityUtils.screenSecureForActivity(this, true);
    }

    /**
     * Finds the header, the current-account label, both input fields and the login button, and
     * stores them in fields. The touch listeners, the key handlers and showDialog all use these
     * fields later.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_public_head_middle_name);
        // The shared header is reused here: its title text is set and both the title and the back
        // arrow are made visible, because the layout may hide them by default.
        tv_title.setText(R.string.IDS_ChangeHQAccount);
        tv_title.setVisibility(View.VISIBLE);
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);

        tv_current_account = (TextView) findViewById(R.id.hq_login_current_account_tv);
        // Shows the account currently in use, taken from PbGlobalData.getJGAccount(). showDialog
        // later replaces this text with curAccount when a switch succeeds.
        tv_current_account.setText(PbGlobalData.getInstance().getJGAccount());

        mEt_Account = (EditText) findViewById(R.id.pb_et_account);
        mEt_PWD = (EditText) findViewById(R.id.pb_et_pwd);

        loginBtn = (Button) findViewById(R.id.pb_hq_change_login);
        loginBtn.setOnClickListener(this);
    }

    /**
     * Applies the theme colour ids to each themed view through PbThemeManager. onThemeChanged
     * calls it again after a theme switch, so any new themed view must also be added here, or it
     * keeps its old colours after the switch.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setTextColor(tv_title, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.ind_hq_login_setting_rl, "c_4_2");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.ind_hq_login_setting_head, "c_2_1");

        PbThemeManager.getInstance().setTextColor(tv_title, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.ind_hq_login_setting_rl, "c_4_2");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.ind_hq_login_setting_head, "c_2_1");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.hq_login_current_account_rl, "c_4_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.hq_login_current_account_hint, "c_1_7");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.hq_login_current_account_tv, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.line_login_current_account, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.rlayout_zhanghu, "c_4_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.tv_zhanghu, "c_1_7");

        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(
                this, R.id.pb_et_account, "c_1_8");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.pb_et_account, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.line_login_jyzh_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.rlayout_mima, "c_4_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.tv_mima, "c_1_7");

        PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(
                this, R.id.pb_et_pwd, "c_1_8");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.pb_et_pwd, "c_1_6");


        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                this, R.id.pb_hq_change_login, "c_28_1");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.pb_hq_change_login_tip1, "c_1_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                this, R.id.pb_hq_change_login_tip, "c_1_2");
    }

    private void initListener() {
        //密码
        mEt_PWD.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event focuses the field and opens the keyboard. Down and move
                // events are still consumed by the return at the end.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    mEt_PWD.requestFocus();
                    // Hides any system keyboard and stops it from opening on focus, so it cannot
                    // appear on top of the popup.
                    hideSoftInputMethod(mEt_PWD);
                    // The popup is built once and then reused. Later taps call ResetKeyboard so
                    // the same instance is rebound to the password field.
                    if (mPbDigitKeyboard == null) {
                        // The password variant is built with an extra true argument that the
                        // account digit keyboard does not get, and it reports key presses to
                        // itemsOnClick rather than itemsOnClickZh.
                        mPbDigitKeyboard = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD, true);
                        setKeyBoardSuitable(mPbDigitKeyboard);
                    } else {
                        mPbDigitKeyboard.ResetKeyboard(mEt_PWD);
                    }
                    // Outside touches are allowed and the popup is not focusable, so the EditText
                    // keeps input focus while the popup is shown.
                    mPbDigitKeyboard.setOutsideTouchable(true);
                    mPbDigitKeyboard.setFocusable(false);
                    // Anchoring to loginBtn only supplies a window token. Gravity BOTTOM with
                    // CENTER_HORIZONTAL places the popup at the bottom centre of the screen.
                    mPbDigitKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Returning true consumes every touch event, so the EditText's own handling never
                // runs. That includes cursor placement, which is why the password handlers always
                // append at the end.
                return true;
            }
        });

        mEt_Account.setOnTouchListener(new View.OnTouchListener() {
            // Works the same way for the account field, but the keyboards are the Zh set bound to
            // itemsOnClickZh, where keys are inserted at the cursor instead of appended.
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    mEt_Account.requestFocus();
                    hideSoftInputMethod(mEt_Account);
                }

                // This block sits outside the ACTION_UP check, so building or reusing the account
                // keyboard and showing it run for every touch event the field delivers, not only
                // for finger-up.
                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                return true;
            }
        });
    }


    @Override
    public void onThemeChanged() {
        // Sets the status bar colour first, then reapplies every view colour from initViewColors
        // with the new theme.
        setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        initViewColors();
    }


    /**
     * 隐藏弹出键盘
     */
    public void hideSoftInputMethod(EditText ed) {
        // Takes down any system keyboard that is already visible, before future ones are blocked
        // below.
        hideSysSoftInputMethod(ed);
        // Makes the window keep the system keyboard hidden whenever it gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Method setShowSoftInputOnFocus;
        try {
            // setShowSoftInputOnFocus is looked up by reflection and called with false. Focus then
            // stays in the field, so the popup keyboard can still write into it, but the system
            // keyboard does not open.
            setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(ed, false);
        } catch (NoSuchMethodException e) {
            // If that method cannot be found, the fallback sets the input type to TYPE_NULL. The
            // field then gets no system keyboard, and all text enters through the setText calls in
            // the key handlers.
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
     * 隐藏自带软键盘
     *
     * @param ed
     */
    public void hideSysSoftInputMethod(EditText ed) {
        // Obtains the InputMethodManager for this activity's context.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        // hideSoftInputFromWindow is only called when isActive() reports true. HIDE_NOT_ALWAYS, as
        // the platform defines it, leaves the keyboard up if the user forced it open explicitly.
        if (isOpen) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setKeyBoardSuitable(PopupWindow pw) {
        // Nothing is attached if there is no popup or mHandler is still null.
        if (pw == null || mHandler == null) {
            return;
        }
        // Each of the three keyboard classes declares its own StateChangedListener type, so the
        // instanceof chain is needed to attach one. All three forward to keyboardProcess with the
        // popup that reported the change.
        if (pw instanceof PbDigitKeyboard) {
            final PbDigitKeyboard pk = (PbDigitKeyboard) pw;
            pk.setOnStateChangedListener(new PbDigitKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean param, EditText text) {
                    keyboardProcess(param, text, pk);
                }
            });
        } else if (pw instanceof PbABCKeyboard) {
            final PbABCKeyboard pk = (PbABCKeyboard) pw;
            pk.setOnStateChangedListener(new PbABCKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean param, EditText text) {
                    keyboardProcess(param, text, pk);
                }
            });
        } else if (pw instanceof PbSymbolKeyboard) {
            final PbSymbolKeyboard pk = (PbSymbolKeyboard) pw;
            pk.setOnStateChangedListener(new PbSymbolKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean param, EditText text) {
                    keyboardProcess(param, text, pk);
                }
            });
        }
    }

    private void keyboardProcess(boolean param, EditText text, PopupWindow pw) {
    }

    /**
     * Receives status messages. Those with what 1004 from module 90000 are decoded here, what 2000
     * is only logged, and every other message is passed to preHandleMessage in the base class.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Every branch below reads fields from the data bundle, so a message without one is
            // ignored.
            if (bundle == null) {
                return;
            }
            // getInt returns 0 when "moduleId" is missing, so such a message cannot match the
            // 90000 check below.
            int nModuleId = bundle.getInt("moduleId");

            if (msg.what == 2000) {
                PbLog.d(" what " + msg.what);
            } else if (msg.what == 1004 && nModuleId == 90000) {
                // The status number decides the outcome. 21 is only logged, 20 leads to the
                // restart dialog, 1 carries an error object in jData, and any other value is
                // ignored.
                int nStatus = bundle.getInt("status");
                PbLog.e("hqlog", " what:  " + msg.what + "     nModuleId:   " + nModuleId + "    nStatus:   " + nStatus);
                switch (nStatus) {
                    case 21:
                        PbLog.d("==>HQS_COM_RECONNECT 切换为默认连接方式");
                        break;
                    case 20:
                        // The success dialog appears only while a login started here is pending,
                        // that is, while isClick is false. showDialog then sets isClick back to
                        // true.
                        if (!isClick) {
                            showDialog("切换行情账号成功，重启app后生效，请手动重启", true);
                        }
                        break;
                    case 1:
                        // For status 1 the details arrive as a serialized JSONObject under
                        // "jData". A missing object ends handling, and isClick keeps its current
                        // value.
                        JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                        if (jData == null) {
                            return;
                        }
                        String errID = jData.getAsString("ErrID");
                        String jgError = jData.getAsString("Error");
                        // ErrID is converted with PbSTD.StringToInt before the empty check. The
                        // return on the next test is what stops an empty ErrID, so err is never
                        // used in that case.
                        int err = PbSTD.StringToInt(errID);
                        PbLog.e("hqlog", "  " + errID + "  " + jgError);
                        if (TextUtils.isEmpty(errID)) {
                            return;
                        }
                        switch (err) {
                            case 0:
                                // On error code 0, a new login through PbRegisterManager runs only
                                // if the app is in guest mode and both stored credentials are
                                // non-empty. No dialog is shown on this path.
                                if (PbGlobalData.getInstance().isGuestLogin() && !TextUtils.isEmpty(curAccount) && !TextUtils.isEmpty(curPassword)) {
                                    //只有当前是游客模式时才调此方法
                                    PbRegisterManager.getInstance().doLogin(false, false, curAccount, curPassword);
                                }
                                break;
                            // Codes -1100 and -1101 both give the generic wrong account or
                            // password message, and only while a login from this screen is
                            // pending.
                            case -1100:
                            case -1101:
                                if (!isClick) {
                                    showDialog("登录失败，请检查账号密码是否正确", false);
                                }
                                break;
                            default:
                                if (!isClick) {
                                    // Code -1103, or an error text meaning the user has expired,
                                    // shows the server's text. If that text is empty, a fixed
                                    // message is used instead saying the account has expired and
                                    // the user should contact their account manager.
                                    if (err == -1103 || TextUtils.equals(jgError, "用户已到期")) {
                                        String tip = jgError;
                                        if (TextUtils.isEmpty(jgError)){
                                            tip = "您登录的行情账号已过期，请联系客户经理。";
                                        }
                                        showDialog(tip, false);
                                    } else if (TextUtils.equals(jgError, "登陆口令非法") || TextUtils.equals(jgError, "无此用户名")) {
                                        showDialog("登录失败，请检查账号密码是否正确", false);
                                    } else {
                                        // Any other non-zero code shows the server's error text
                                        // unchanged.
                                        showDialog(jgError, false);
                                    }
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Messages this screen does not handle go to the shared base handling.
                preHandleMessage(msg);
            }
        }
    };


    @Override
    public void onOriginalMsg(Message arg0) {

    }

    @Override
    public void onOtherMessage(int arg0, Bundle arg1) {

    }

    @Override
    public void onDataAllReturn(int moduleId, int reqType, int isLastPkg, long errorId, int dataId, JSONObject jData) {

    }

    @Override
    public void onDataCurStatus(int moduleId, int reqType, int isLastPkg, long errorId, int dataId, JSONObject jData) {

    }

    @Override
    public void onDataPush(int moduleId, int reqType, int isLastPkg, long errorId, int dataId, JSONObject jData) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This clears both the visible field and the stored password whenever the screen leaves
        // the foreground, unless a login started here is still pending and needs curPassword for
        // the guest re-login and saveHQInfo.
        if (mEt_PWD != null && isClick) {
            mEt_PWD.setText("");
            curPassword = "";
        }
    }

    @Override
    public void onClick(View view) {
        // Only two views use this listener: the back arrow closes the screen, and the login button
        // starts a switch.
        int viewId = view.getId();
        if (viewId == R.id.img_public_head_left_back) {
            finish();
        } else if (viewId == R.id.pb_hq_change_login) {
            // isClick is cleared before the call. A second tap while a request is pending then
            // does nothing until showDialog or a validation exit sets it back to true.
            if (isClick) {
                isClick = false;
                changeHQAccount();
            }
        }
    }

    private void changeHQAccount() {
        // The account comes from the field text. The password is also read from the field, so
        // curPassword is overwritten by whatever the field holds.
        String account = mEt_Account.getText().toString();
        String password = mEt_PWD.getText().toString();

        // Accounts longer than 15 characters are rejected before the empty check. Example: a
        // 16-character account shows the "输入有误，请检查" dialog (input error, please check) and sends
        // nothing.
        if (!TextUtils.isEmpty(account) && account.length() > 15) {
            // isClick is reset right away, because no request will be sent on this path.
            isClick = true;
            // The dialog is built on whatever activity is on top of PbActivityStack, and only if
            // that activity is in the foreground. Otherwise the rejection passes silently.
            if (PbActivityUtils.isForeground(PbActivityStack.getInstance().currentActivity())) {
                // A dialog already on screen is cleared before being replaced by the new one, so
                // two dialogs never stack.
                if (mAlertDlg != null && mAlertDlg.isShowing()) {
                    mAlertDlg.clear();
                } else {
                    mAlertDlg = null;
                }
                // The dialog can only be closed with its button. Cancel and outside touches are
                // off, and the button's listener is empty, so pressing it just closes the dialog.
                mAlertDlg = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                        .setTitle("提示")
                        .setMsg("输入有误，请检查")
                        .setShowBackDialog(false)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                mAlertDlg.show();
            }
        } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            isClick = true;
            Toast.makeText(getApplicationContext(), "账号或密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // checNetWorkActive comes from PbHandler. Without a network, the tap is re-enabled and
            // a toast is shown, and no credentials are stored.
            if (!mHandler.checNetWorkActive()) {
                isClick = true;
                Toast.makeText(getApplicationContext(), "网络未连接，请连接网络重试", Toast.LENGTH_SHORT).show();
                return;
            }
            // The credentials are stored only once all checks pass. mHandler and saveHQInfo read
            // these fields, not the input fields, which onPause may clear.
            curAccount = account;
            curPassword = password;
            disConnect();
        }
    }

    private void disConnect() {
        // Starts an HQ login with the first argument false and the stored credentials. Nothing is
        // returned here, and only the status branches in mHandler react to the outcome.
        PbHQConnectManager.getInstance().hqLogin(false, curAccount, curPassword);
    }

    /**
     * 弹窗
     *
     * @param isRestart 修改成功为true
     */
    private void showDialog(String msg, boolean isRestart) {
        // Every dialog shown through this method ends the pending state, so the login button works
        // again.
        isClick = true;
        // On success the label shows the new account right away, even before the user confirms the
        // restart.
        if (isRestart) {
            if (tv_current_account != null) {
                tv_current_account.setText(curAccount);
            }
        }
        // An earlier dialog still showing is dismissed, so only the newest result stays on screen.
        if (mAlertDlg != null && mAlertDlg.isShowing()) {
            mAlertDlg.dismiss();
            mAlertDlg = null;
        }
        // If no foreground activity is on top of the stack, nothing is shown. isClick and the
        // label have still been updated above.
        if (PbActivityUtils.isForeground(PbActivityStack.getInstance().currentActivity())) {
            mAlertDlg = new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                    .setTitle("提示")
                    .setMsg(msg)
                    .setShowBackDialog(false)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //切换账号成功后退出APP
                            if (isRestart) {
                                // Saving comes before ending the activities and the process,
                                // because nothing after System.exit is guaranteed to run. The
                                // stored credentials then take effect on the next launch.
                                saveHQInfo();
                                // All activities on the stack are finished before the process is
                                // ended, so the next launch starts fresh with the saved account.
                                PbActivityStack.getInstance().finishAllActivity();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
            mAlertDlg.show();
        }
    }

    //保存帐号密码
    private void saveHQInfo() {
        // Nothing is written unless both the account and the password are non-empty, so a stored
        // value is never replaced with empty credentials.
        if (!TextUtils.isEmpty(curAccount) && !TextUtils.isEmpty(curPassword)) {
            //存储账号密码
            Context context = PbGlobalData.getInstance().getContext();
            // Both values are AES-encrypted with PbEncryption before storage. Whatever reads them
            // back has to use the matching decryption, decryptedAES.
            PbEncryption encryption = new PbEncryption(context);
            String account = encryption.encryptAES(curAccount);
            String pwd = encryption.encryptAES(curPassword);
            // Both strings are written to the same preference file under two separate keys, one
            // for the account and one for the password.
            PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddressaccount", account);
            PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddresspassword", pwd);
        }
    }

    /**
     * Password digit keyboard. It is created on the first touch of the password field or when
     * switching back from another layout, and reused after that.
     */
    public PbDigitKeyboard mPbDigitKeyboard;
    /**
     * Each Zh keyboard serves the account field and reports to itemsOnClickZh. Each non-Zh
     * keyboard serves the password field and reports to itemsOnClick.
     */
    public PbDigitKeyboard mPbDigitKeyboardZh;
    /**
     * Created only when a switch key opens the letter layout from the digit or symbol keyboard.
     * Its finish key assumes it already exists.
     */
    public PbABCKeyboard mPbABCKeyboardZh;
    public PbABCKeyboard mPbABCKeyboard;
    /**
     * Created only when a switch key opens the symbol layout. Its finish and delete keys are only
     * reachable once it is shown.
     */
    public PbSymbolKeyboard mPbSymbolKeyboardZh;
    public PbSymbolKeyboard mPbSymbolKeyboard;

    /**
     * Handles every key press from the account keyboards. Characters are inserted at the cursor,
     * delete removes the character before the cursor, and the switch keys dismiss one layout and
     * show another, all bound to mEt_Account.
     */
    private View.OnClickListener itemsOnClickZh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String strText = null;
            String decryptedAES = "";
            // Digit and punctuation keys on the digit keyboard do not carry their character in
            // plain form. It is recovered by decrypting the button's tag with PbEncryption.
            if (v.getId() == R.id.digit_btn_fx ||
                    v.getId() == R.id.digit_btn_mh ||
                    v.getId() == R.id.digit_btn_th ||
                    v.getId() == R.id.digit_btn_wh ||
                    v.getId() == R.id.digit_btn_aide ||
                    v.getId() == R.id.digit_btn_stop ||
                    v.getId() == R.id.digit_btn_comma ||
                    v.getId() == R.id.digit_btn_0 ||
                    v.getId() == R.id.digit_btn_1 ||
                    v.getId() == R.id.digit_btn_2 ||
                    v.getId() == R.id.digit_btn_3 ||
                    v.getId() == R.id.digit_btn_4 ||
                    v.getId() == R.id.digit_btn_5 ||
                    v.getId() == R.id.digit_btn_6 ||
                    v.getId() == R.id.digit_btn_7 ||
                    v.getId() == R.id.digit_btn_8 ||
                    v.getId() == R.id.digit_btn_9) {
                decryptedAES = new PbEncryption(PbHqLoginActivity.this).decryptedAES(v.getTag().toString());
                // In an empty field the text is replaced by the key's text and the cursor is moved
                // to the end. Otherwise the text is inserted at the cursor.
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(decryptedAES);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else if (decryptedAES != null) {
                    String tmpStr = mEt_Account.getText().toString();
                    // getSelectionStart gives the insert point. Example: the field holds "1234"
                    // with the cursor at 2, and pressing 9 gives "12934" with the cursor at 3.
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, decryptedAES);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();
                    // The cursor moves forward by one, which matches the single character each key
                    // inserts in the example above.
                    Selection.setSelection(editable, pos + 1);
                }
            } else if (v.getId() == R.id.digit_btn_finish) {
                // Finish keys only dismiss their own popup. The typed text stays in the field.
                mPbDigitKeyboardZh.dismiss();
            } else if (v.getId() == R.id.fh_btn_finish) {
                mPbSymbolKeyboardZh.dismiss();
            } else if (v.getId() == R.id.zm_btn_finish) {
                mPbABCKeyboardZh.dismiss();
            } else if (v.getId() == R.id.digit_btn_delete) {
                if (mEt_Account.getText().length() > 0) {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    // With the cursor at position 0 there is no character before it, so nothing is
                    // removed.
                    if (pos > 0) {
                        StringBuffer sb = new StringBuffer(tmpStr);
                        sb = sb.delete(pos - 1, pos);
                        mEt_Account.setText(sb.toString());
                        Editable editable = mEt_Account.getText();
                        Selection.setSelection(editable, pos - 1);
                    }
                }
            } else if (v.getId() == R.id.fh_btn_delete) {
                if (mEt_Account.getText().length() > 0) {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    if (pos > 0) {
                        StringBuffer sb = new StringBuffer(tmpStr);
                        sb = sb.delete(pos - 1, pos);
                        mEt_Account.setText(sb.toString());
                        Editable editable = mEt_Account.getText();
                        Selection.setSelection(editable, pos - 1);
                    }
                }
            } else if (v.getId() == R.id.zm_btn_delete) {
                if (mEt_Account.getText().length() > 0) {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    if (pos > 0) {
                        StringBuffer sb = new StringBuffer(tmpStr);
                        sb = sb.delete(pos - 1, pos);
                        mEt_Account.setText(sb.toString());
                        Editable editable = mEt_Account.getText();
                        Selection.setSelection(editable, pos - 1);
                    }
                }
            } else if (v.getId() == R.id.digit_btn_abc) {
                // Switching from digits to letters closes the digit popup first, so only one
                // account keyboard is on screen at a time.
                if (mPbDigitKeyboardZh != null)
                    mPbDigitKeyboardZh.dismiss();

                // The letter keyboard is built on first use and then rebound to the account field
                // with ResetKeyboard on later switches, like the other reused popups.
                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboardZh != null)
                    mPbSymbolKeyboardZh.dismiss();

                if (mPbABCKeyboardZh == null) {
                    mPbABCKeyboardZh = new PbABCKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbABCKeyboardZh);
                } else {
                    mPbABCKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbABCKeyboardZh.setOutsideTouchable(true);
                mPbABCKeyboardZh.setFocusable(false);
                mPbABCKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_zm_ABC) {
                if (mPbABCKeyboardZh != null)
                    mPbABCKeyboardZh.dismiss();

                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.digit_btn_add) {
                if (mPbDigitKeyboardZh != null)
                    mPbDigitKeyboardZh.dismiss();

                if (mPbSymbolKeyboardZh == null) {
                    mPbSymbolKeyboardZh = new PbSymbolKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbSymbolKeyboardZh);
                } else {
                    mPbSymbolKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbSymbolKeyboardZh.setOutsideTouchable(true);
                mPbSymbolKeyboardZh.setFocusable(false);
                mPbSymbolKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_zm_123) {
                if (mPbABCKeyboardZh != null)
                    mPbABCKeyboardZh.dismiss();

                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_fh_123) {
                if (mPbSymbolKeyboardZh != null)
                    mPbSymbolKeyboardZh.dismiss();

                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClickZh, mEt_Account);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh.ResetKeyboard(mEt_Account);
                }
                mPbDigitKeyboardZh.setOutsideTouchable(true);
                mPbDigitKeyboardZh.setFocusable(false);
                mPbDigitKeyboardZh.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.digit_btn_Space) {
                // Space is a plain character, not decrypted from a tag. It follows the same
                // insert-at-cursor rule as the other keys.
                strText = " ";
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(strText);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, strText);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();

                    // strText is " " here, so this test is false and the cursor always moves to
                    // pos plus 1.
                    if ("" == null || "".equals(strText)) {
                        Selection.setSelection(editable, pos);
                    } else {
                        Selection.setSelection(editable, pos + 1);
                    }
                }
            } else if (v.getId() == R.id.fh_btn_space) {
                strText = " ";
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(strText);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, strText);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();

                    if ("" == null || "".equals(strText)) {
                        Selection.setSelection(editable, pos);
                    } else {
                        Selection.setSelection(editable, pos + 1);
                    }
                }
            } else if (v.getId() == R.id.zm_btn_space) {
                strText = " ";
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(strText);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, strText);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();

                    if ("" == null || "".equals(strText)) {
                        Selection.setSelection(editable, pos);
                    } else {
                        Selection.setSelection(editable, pos + 1);
                    }
                }
            } else if (v.getId() == R.id.btn_zm_a ||
                    v.getId() == R.id.btn_zm_b ||
                    v.getId() == R.id.btn_zm_c ||
                    v.getId() == R.id.btn_zm_d ||
                    v.getId() == R.id.btn_zm_e ||
                    v.getId() == R.id.btn_zm_f ||
                    v.getId() == R.id.btn_zm_g ||
                    v.getId() == R.id.btn_zm_h ||
                    v.getId() == R.id.btn_zm_i ||
                    v.getId() == R.id.btn_zm_j ||
                    v.getId() == R.id.btn_zm_k ||
                    v.getId() == R.id.btn_zm_l ||
                    v.getId() == R.id.btn_zm_m ||
                    v.getId() == R.id.btn_zm_n ||
                    v.getId() == R.id.btn_zm_o ||
                    v.getId() == R.id.btn_zm_p ||
                    v.getId() == R.id.btn_zm_q ||
                    v.getId() == R.id.btn_zm_r ||
                    v.getId() == R.id.btn_zm_s ||
                    v.getId() == R.id.btn_zm_t ||
                    v.getId() == R.id.btn_zm_u ||
                    v.getId() == R.id.btn_zm_v ||
                    v.getId() == R.id.btn_zm_w ||
                    v.getId() == R.id.btn_zm_x ||
                    v.getId() == R.id.btn_zm_y ||
                    v.getId() == R.id.btn_zm_z
            ) {
                // Letter keys on the letter layout also carry encrypted tags, decoded the same way
                // as the digit keys.
                decryptedAES = new PbEncryption(PbHqLoginActivity.this).decryptedAES(v.getTag().toString());
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(decryptedAES);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else if (decryptedAES != null) {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, decryptedAES);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();
                    Selection.setSelection(editable, pos + 1);
                }
            } else if (v.getId() == R.id.btn_fh_a ||
                    v.getId() == R.id.btn_fh_b ||
                    v.getId() == R.id.btn_fh_c ||
                    v.getId() == R.id.btn_fh_d ||
                    v.getId() == R.id.btn_fh_e ||
                    v.getId() == R.id.btn_fh_f ||
                    v.getId() == R.id.btn_fh_g ||
                    v.getId() == R.id.btn_fh_h ||
                    v.getId() == R.id.btn_fh_i ||
                    v.getId() == R.id.btn_fh_j ||
                    v.getId() == R.id.btn_fh_k ||
                    v.getId() == R.id.btn_fh_l ||
                    v.getId() == R.id.btn_fh_m ||
                    v.getId() == R.id.btn_fh_n ||
                    v.getId() == R.id.btn_fh_o ||
                    v.getId() == R.id.btn_fh_p ||
                    v.getId() == R.id.btn_fh_q ||
                    v.getId() == R.id.btn_fh_r ||
                    v.getId() == R.id.btn_fh_s ||
                    v.getId() == R.id.btn_fh_t ||
                    v.getId() == R.id.btn_fh_u ||
                    v.getId() == R.id.btn_fh_v ||
                    v.getId() == R.id.btn_fh_w ||
                    v.getId() == R.id.btn_fh_x ||
                    v.getId() == R.id.btn_fh_y ||
                    v.getId() == R.id.btn_fh_z ||
                    v.getId() == R.id.btn_fh_1 ||
                    v.getId() == R.id.btn_fh_2) {
                // Keys on the symbol layout (ids with fh) supply their character from the button's
                // visible text instead of a tag, so they depend on the label matching the
                // character to insert.
                strText = ((Button) v).getText().toString();
                if (mEt_Account.getText().length() == 0) {
                    mEt_Account.setText(strText);
                    mEt_Account.setSelection(mEt_Account.getText().length());
                } else if (strText != null) {
                    String tmpStr = mEt_Account.getText().toString();
                    int pos = mEt_Account.getSelectionStart();
                    StringBuffer sb = new StringBuffer(tmpStr);
                    sb = sb.insert(pos, strText);
                    mEt_Account.setText(sb.toString());
                    Editable editable = mEt_Account.getText();
                    Selection.setSelection(editable, pos + 1);
                }
            }
        }
    };

    /**
     * Handles key presses from the password keyboards. Unlike the account handler, it always
     * appends at the end, and it keeps curPassword in step with the field, one character per key.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String strText = null;
            String decryptedAES = "";
            if (v.getId() == R.id.digit_btn_fx ||
                    v.getId() == R.id.digit_btn_mh ||
                    v.getId() == R.id.digit_btn_th ||
                    v.getId() == R.id.digit_btn_wh ||
                    v.getId() == R.id.digit_btn_aide ||
                    v.getId() == R.id.digit_btn_stop ||
                    v.getId() == R.id.digit_btn_comma ||
                    v.getId() == R.id.digit_btn_0 ||
                    v.getId() == R.id.digit_btn_1 ||
                    v.getId() == R.id.digit_btn_2 ||
                    v.getId() == R.id.digit_btn_3 ||
                    v.getId() == R.id.digit_btn_4 ||
                    v.getId() == R.id.digit_btn_5 ||
                    v.getId() == R.id.digit_btn_6 ||
                    v.getId() == R.id.digit_btn_7 ||
                    v.getId() == R.id.digit_btn_8 ||
                    v.getId() == R.id.digit_btn_9) {
                // Digit key values come from the encrypted tag, as in the account handler.
                decryptedAES = new PbEncryption(PbHqLoginActivity.this).decryptedAES(v.getTag().toString());
                if (mEt_PWD.getText().length() == 0) {
                    // An empty field restarts curPassword from this key alone, so a previous
                    // curPassword is dropped whenever the field has been emptied, for example by
                    // onPause.
                    curPassword = decryptedAES;
                    // When visibility is off, the field shows one bullet and the real character
                    // goes only to curPassword.
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(decryptedAES);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else if (decryptedAES != null) {
                    String tmpStr = mEt_PWD.getText().toString();
                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += decryptedAES;
                    }
                    // Example: the field shows "●●" with curPassword "ab"; pressing 3 gives "●●●"
                    // and "ab3". With visibility on, both would read "ab3".
                    curPassword += decryptedAES;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());

                }
            } else if (v.getId() == R.id.digit_btn_finish) {
                mPbDigitKeyboard.dismiss();
            } else if (v.getId() == R.id.fh_btn_finish) {
                mPbSymbolKeyboard.dismiss();
            } else if (v.getId() == R.id.zm_btn_finish) {
                mPbABCKeyboard.dismiss();
            } else if (v.getId() == R.id.digit_btn_delete) {
                // The delete keys on all three password layouts drop the last character from both
                // the field text and curPassword, ignoring the cursor. Example: "ab3" and "ab3"
                // become "ab" and "ab".
                if (mEt_PWD.getText().length() > 0) {
                    String tmpStr = mEt_PWD.getText().toString();

                    // The shorter field text is worked out first but only applied while
                    // curPassword still has characters, so both shrink together.
                    tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
                    if (curPassword.length() > 0) {
                        curPassword = curPassword.substring(0, curPassword.length() - 1);

                        mEt_PWD.setText(tmpStr);
                        mEt_PWD.setSelection(mEt_PWD.getText().length());
                    } else {
                        // If curPassword is already empty while the field still has text, the
                        // field is cleared so the two agree again.
                        mEt_PWD.setText("");
                    }
                }
            } else if (v.getId() == R.id.fh_btn_delete) {
                if (mEt_PWD.getText().length() > 0) {
                    String tmpStr = mEt_PWD.getText().toString();
                    tmpStr = tmpStr.substring(0, tmpStr.length() - 1);

                    if (curPassword.length() > 0) {
                        curPassword = curPassword.substring(0, curPassword.length() - 1);
                        mEt_PWD.setText(tmpStr);
                        mEt_PWD.setSelection(mEt_PWD.getText().length());
                    } else {
                        mEt_PWD.setText("");
                    }
                }
            } else if (v.getId() == R.id.zm_btn_delete) {
                if (mEt_PWD.getText().length() > 0) {
                    String tmpStr = mEt_PWD.getText().toString();
                    tmpStr = tmpStr.substring(0, tmpStr.length() - 1);

                    if (curPassword.length() > 0) {
                        curPassword = curPassword.substring(0, curPassword.length() - 1);
                        mEt_PWD.setText(tmpStr);
                        mEt_PWD.setSelection(mEt_PWD.getText().length());
                    } else {
                        mEt_PWD.setText("");
                    }
                }
            } else if (v.getId() == R.id.digit_btn_abc) {
                if (mPbDigitKeyboard != null)
                    mPbDigitKeyboard.dismiss();

                // The password keyboards share the switching pattern of the account set, bound to
                // mEt_PWD and reporting to itemsOnClick.
                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD);
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbABCKeyboard.setOutsideTouchable(true);
                mPbABCKeyboard.setFocusable(false);
                mPbABCKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_fh_ABC) {
                if (mPbSymbolKeyboard != null)
                    mPbSymbolKeyboard.dismiss();

                if (mPbABCKeyboard == null) {
                    mPbABCKeyboard = new PbABCKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD);
                    setKeyBoardSuitable(mPbABCKeyboard);
                } else {
                    mPbABCKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbABCKeyboard.setOutsideTouchable(true);
                mPbABCKeyboard.setFocusable(false);
                mPbABCKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_zm_ABC) {
                if (mPbABCKeyboard != null)
                    mPbABCKeyboard.dismiss();

                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.digit_btn_add) {
                if (mPbDigitKeyboard != null)
                    mPbDigitKeyboard.dismiss();

                if (mPbSymbolKeyboard == null) {
                    mPbSymbolKeyboard = new PbSymbolKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD);
                    setKeyBoardSuitable(mPbSymbolKeyboard);
                } else {
                    mPbSymbolKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbSymbolKeyboard.setOutsideTouchable(true);
                mPbSymbolKeyboard.setFocusable(false);
                mPbSymbolKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_zm_123) {
                if (mPbABCKeyboard != null)
                    mPbABCKeyboard.dismiss();

                if (mPbDigitKeyboard == null) {
                    // The password digit keyboard is rebuilt here with the same extra true
                    // argument used in the password touch listener, so both paths create the same
                    // variant.
                    mPbDigitKeyboard = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.btn_fh_123) {
                if (mPbSymbolKeyboard != null)
                    mPbSymbolKeyboard.dismiss();

                if (mPbDigitKeyboard == null) {
                    mPbDigitKeyboard = new PbDigitKeyboard(PbHqLoginActivity.this, itemsOnClick, mEt_PWD, true);
                    setKeyBoardSuitable(mPbDigitKeyboard);
                } else {
                    mPbDigitKeyboard.ResetKeyboard(mEt_PWD);
                }
                mPbDigitKeyboard.setOutsideTouchable(true);
                mPbDigitKeyboard.setFocusable(false);
                mPbDigitKeyboard.showAtLocation(loginBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (v.getId() == R.id.digit_btn_Space) {
                // Space goes through the same append logic as other characters, shown as a bullet
                // when visibility is off and added to curPassword as " ".
                strText = " ";
                if (mEt_PWD.getText().length() == 0) {
                    curPassword = strText;
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(strText);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else {
                    String tmpStr = mEt_PWD.getText().toString();

                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += strText;
                    }
                    curPassword += strText;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                }
            } else if (v.getId() == R.id.fh_btn_space) {
                strText = " ";
                if (mEt_PWD.getText().length() == 0) {
                    curPassword = strText;
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(strText);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else {
                    String tmpStr = mEt_PWD.getText().toString();

                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += strText;
                    }

                    curPassword += strText;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                }
            } else if (v.getId() == R.id.zm_btn_space) {
                strText = " ";
                if (mEt_PWD.getText().length() == 0) {
                    curPassword = strText;
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(strText);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else {
                    String tmpStr = mEt_PWD.getText().toString();

                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += strText;
                    }
                    curPassword += strText;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());

                }
            } else if (v.getId() == R.id.btn_zm_a ||
                    v.getId() == R.id.btn_zm_b ||
                    v.getId() == R.id.btn_zm_c ||
                    v.getId() == R.id.btn_zm_d ||
                    v.getId() == R.id.btn_zm_e ||
                    v.getId() == R.id.btn_zm_f ||
                    v.getId() == R.id.btn_zm_g ||
                    v.getId() == R.id.btn_zm_h ||
                    v.getId() == R.id.btn_zm_i ||
                    v.getId() == R.id.btn_zm_j ||
                    v.getId() == R.id.btn_zm_k ||
                    v.getId() == R.id.btn_zm_l ||
                    v.getId() == R.id.btn_zm_m ||
                    v.getId() == R.id.btn_zm_n ||
                    v.getId() == R.id.btn_zm_o ||
                    v.getId() == R.id.btn_zm_p ||
                    v.getId() == R.id.btn_zm_q ||
                    v.getId() == R.id.btn_zm_r ||
                    v.getId() == R.id.btn_zm_s ||
                    v.getId() == R.id.btn_zm_t ||
                    v.getId() == R.id.btn_zm_u ||
                    v.getId() == R.id.btn_zm_v ||
                    v.getId() == R.id.btn_zm_w ||
                    v.getId() == R.id.btn_zm_x ||
                    v.getId() == R.id.btn_zm_y ||
                    v.getId() == R.id.btn_zm_z
            ) {
                // Letter keys decode their tag and follow the same append and bullet rules as the
                // digit keys.
                decryptedAES = new PbEncryption(PbHqLoginActivity.this).decryptedAES(v.getTag().toString());
                if (mEt_PWD.getText().length() == 0) {
                    curPassword = decryptedAES;
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(decryptedAES);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else if (decryptedAES != null) {
                    String tmpStr = mEt_PWD.getText().toString();

                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += decryptedAES;
                    }
                    curPassword += decryptedAES;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                }
            } else if (v.getId() == R.id.btn_fh_a ||
                    v.getId() == R.id.btn_fh_b ||
                    v.getId() == R.id.btn_fh_c ||
                    v.getId() == R.id.btn_fh_d ||
                    v.getId() == R.id.btn_fh_e ||
                    v.getId() == R.id.btn_fh_f ||
                    v.getId() == R.id.btn_fh_g ||
                    v.getId() == R.id.btn_fh_h ||
                    v.getId() == R.id.btn_fh_i ||
                    v.getId() == R.id.btn_fh_j ||
                    v.getId() == R.id.btn_fh_k ||
                    v.getId() == R.id.btn_fh_l ||
                    v.getId() == R.id.btn_fh_m ||
                    v.getId() == R.id.btn_fh_n ||
                    v.getId() == R.id.btn_fh_o ||
                    v.getId() == R.id.btn_fh_p ||
                    v.getId() == R.id.btn_fh_q ||
                    v.getId() == R.id.btn_fh_r ||
                    v.getId() == R.id.btn_fh_s ||
                    v.getId() == R.id.btn_fh_t ||
                    v.getId() == R.id.btn_fh_u ||
                    v.getId() == R.id.btn_fh_v ||
                    v.getId() == R.id.btn_fh_w ||
                    v.getId() == R.id.btn_fh_x ||
                    v.getId() == R.id.btn_fh_y ||
                    v.getId() == R.id.btn_fh_z ||
                    v.getId() == R.id.btn_fh_1 ||
                    v.getId() == R.id.btn_fh_2) {
                // Symbol keys use the button label. An empty field resets curPassword to it, and a
                // non-empty field appends it to both strings.
                strText = ((Button) v).getText().toString();
                if (mEt_PWD.getText().length() == 0) {
                    curPassword = strText;
                    if (!mIsPasswordVisible) {
                        mEt_PWD.setText("●");
                    } else {
                        mEt_PWD.setText(strText);
                    }
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                } else if (strText != null) {
                    String tmpStr = mEt_PWD.getText().toString();

                    if (!mIsPasswordVisible) {
                        tmpStr += "●";
                    } else {
                        tmpStr += strText;
                    }
                    curPassword += strText;
                    mEt_PWD.setText(tmpStr);
                    mEt_PWD.setSelection(mEt_PWD.getText().length());
                }
            }
        }
    };
}
