/*
 * Collects a trade password and a PIN (entered twice) through an in-app secure keyboard, then
 * either resets the PIN or requests a GuoMi certificate, depending on the page type carried by the
 * intent's PbTradeGuomiBean. Touching any of the three fields binds the one shared
 * PbSecurityKeyboard to that field; typed values go into plaintext backing strings, and the
 * EditTexts only display them. The keyboard's open and close events scroll mRootView so the active
 * field stays above the keyboard. Confirm runs checkInputValid, then postRequest on a worker
 * thread, which logs in first if there is no connection id, encrypts the secrets and calls
 * PbTradeController. processResult then posts back through mHandler to store the PIN on success
 * and show the outcome.
 */
package com.galrero.pbmobile.trade.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Page id, handler and screen flags are set in onPreCreated; the three fields, clear icons and
 * visibility checkboxes form parallel triples that share the same listener code.
 */
public class PbTradeGuoMiActivity  extends PbBaseActivity implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private Button mBtnConfirm;
    private TextView mHeadTitle,tv_Account;
    private int mIsGetCert = 0;         // 页面类型  0：重置PIN码；1、2：获取国密证书
    /**
     * Sent as request key "7159" and also part of the fallback PIN storage key built in
     * processResult.
     */
    private int mCertType = 0;
    /**
     * These hold the real typed values, written only by the keyboard's onKeyDown callbacks and the
     * clear icons; the EditTexts may show ● masks instead, so never read secrets back from the
     * views.
     */
    private String mLoginAccount = "", mTradePassword, mTradePinPwd, mTradePinConfirmPwd;
    /**
     * -1 means no trade connection yet; postRequest then logs in with the trade password and
     * stores the returned id here, so later requests from this page skip the login.
     */
    private int mTradeCID = -1;
    /**
     * Derived from PbUser.getGuomiPinKey in initView; if it is still empty on success,
     * processResult falls back to account + "_" + cert type.
     */
    private String mSavePINKey = "";
    private EditText et_zjmm, et_pin, et_pin_confirm;
    private CheckBox cb_zjmm_display, cb_pin_display, cb_pin_confirm_display;
    /**
     * Each *Clear flag is set true by its clear icon and reset to false by its field's TextWatcher
     * on any text change, so a checkbox toggle right after clearing redraws nothing.
     */
    private boolean mIsZJMMVisible = false, mIsPINVisible = false, mIsPINConfirmVisible = false, isZJMMClear = false, isPINClear = false, isPINConfirmClear = false;
    private ImageView mZJMMClearImg, mPINClearImg, mPINConfirmClearImg;

    /* 页面传入的国密请求参数 */
    private PbTradeGuomiBean mTradeGuomiBean;
    /**
     * Intent extra key under which the caller passes a serializable PbTradeGuomiBean; initView
     * reads it.
     */
    public static final String KEY_GUOMI_BEAN = "guomibean";

    /* 键盘相关 */
    private View mRootView;
    /**
     * Created lazily by whichever field is touched first, then reused and rebound on every later
     * touch.
     */
    private PbSecurityKeyboard mSecurityKeyboard;

    /* 键盘弹出时的界面滚动 */
    private int mTop, mScrollDis;
    /**
     * Field whose offset is held in mScrollDis; while the same field stays active,
     * calculateScrollDis returns the cached offset instead of measuring again.
     */
    private EditText mLastEt;

    /**
     * 服务通信处理Handler
     */
    PbHandler mHandler = new PbHandler() {
        /**
         * 重载消息处理函数。
         *
         * @param msg
         *            消息
         */
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // preHandleMessage comes from the base class, and a false return ends handling here.
            // Request results do not come through messages: postRequest reports via processResult,
            // which posts Runnables onto this same handler.
            if(!preHandleMessage(msg)){
                return;
            }
            JSONObject packetData = (JSONObject) bundle.get("jData");
            int moduleID = bundle.getInt("moduleId");
            int functionNO = bundle.getInt("functionNO");
            int reservID = bundle.getInt("reservId");
            int status = bundle.getInt("status");
            int requestNO = bundle.getInt("requestNO");
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    protected String getStatisticsTitle(){
        return "国密证书、PIN码设置";
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_guomi_activity);
        initData();
        initView();
        initViewColors();
        if(mRootView != null){
            PbViewTools.traversalViewTheme((ViewGroup)mRootView);
        }
        PbActivityUtils.screenSecureForActivity(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onThemeChanged(){
        // Re-applies the head colors and the theme to every view under the root whenever the theme
        // switches while the page is open.
        initViewColors();
        PbViewTools.traversalViewTheme((ViewGroup) mRootView);
    }

    /**
     * 设置界面颜色
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_trade_guomi_head,"c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");
    }


    private void initData() {
        // The same page id serves as mOwner and mReceiver, and postRequest passes both to
        // WTUserLogin and WTDoLocalAction. Setting mBaseHandler hands mHandler to the base class.
        mPagerId = 802008;
        mOwner = mPagerId;
        mReceiver = mPagerId;
        mBaseHandler = mHandler;
        // Starting from empty strings rather than null lets checkInputValid, setVariableInitValue
        // and the mask loops in onCheckedChanged work before anything is typed.
        mTradePassword = "";
        mTradePinPwd = "";
        mTradePinConfirmPwd = "";
    }

    private void initView() {
        // With no bean, defaults stay: page type 0 (reset PIN), empty account, CID -1 and an empty
        // PIN key.
        mTradeGuomiBean = (PbTradeGuomiBean) getIntent().getSerializableExtra(KEY_GUOMI_BEAN);
        if(mTradeGuomiBean != null){
            mIsGetCert = mTradeGuomiBean.getCertPageType();
            mCertType = mTradeGuomiBean.getmCertType();
            mLoginAccount = mTradeGuomiBean.getmLoginAccount();
            mTradeCID = mTradeGuomiBean.getmTradeCID();
            // The PbUser is built only to derive the PIN storage key from login type, account
            // type, account, group and cert type.
            PbUser userInfo = new PbUser(mTradeGuomiBean.getmLoginType(),mTradeGuomiBean.getmAccType(),mTradeGuomiBean.getmLoginAccount());
            userInfo.mAccountGroup = mTradeGuomiBean.getmAccountGroup();
            userInfo.mCertType = mCertType;
            mSavePINKey = userInfo.getGuomiPinKey();
        }

        mRootView = findViewById(R.id.rl_guomi);
        mBtnConfirm = (Button)findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        View back = findViewById(R.id.img_public_head_left_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadTitle = (TextView)findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);

        /* 根据类型显示标题 */
        if(mIsGetCert == 0){
            mHeadTitle.setText("重置PIN码");
            mBtnConfirm.setText("确认");
        }else if(mIsGetCert == 1 || mIsGetCert ==2){
            mHeadTitle.setText("获取国密证书");
            mBtnConfirm.setText("获取");
        }

        tv_Account = (TextView)findViewById(R.id.pb_tv_zhanghao);
        tv_Account.setText(mLoginAccount);
        mZJMMClearImg = (ImageView) findViewById(R.id.iv_zjmm_clear);
        mZJMMClearImg.setOnClickListener(this);
        cb_zjmm_display = (CheckBox)findViewById(R.id.cb_zjmm_display);
        // Each visibility flag starts from its checkbox's initial checked state and is read again
        // each time its field is touched.
        mIsZJMMVisible = cb_zjmm_display.isChecked();
        cb_zjmm_display.setOnCheckedChangeListener(this);
        // et_zjmm is not looked up above, so initTradePasswordView finds it itself; the other two
        // init methods only look up their field if it is still null.
        initTradePasswordView();

        et_pin = (EditText)findViewById(R.id.edit_pin);
        mPINClearImg = (ImageView) findViewById(R.id.iv_pin_clear);
        mPINClearImg.setOnClickListener(this);
        cb_pin_display = (CheckBox)findViewById(R.id.cb_pin_display);
        mIsPINVisible = cb_pin_display.isChecked();
        cb_pin_display.setOnCheckedChangeListener(this);
        initPINView();

        et_pin_confirm = (EditText)findViewById(R.id.edit_pinconfirm);
        mPINConfirmClearImg = (ImageView) findViewById(R.id.iv_pinconfirm_clear);
        mPINConfirmClearImg.setOnClickListener(this);
        cb_pin_confirm_display = (CheckBox)findViewById(R.id.cb_pinconfirm_display);
        mIsPINConfirmVisible = cb_pin_confirm_display.isChecked();
        cb_pin_confirm_display.setOnCheckedChangeListener(this);
        initPINConfirmView();
    }

    private void initTradePasswordView() {
        if(et_zjmm == null){
            et_zjmm = (EditText)findViewById(R.id.edit_zjmm);
        }

        /* 根据输入内容显示或隐藏清除按钮 */
        et_zjmm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text. Both branches reset the
                // clear flag, so after any edit the checkbox can redraw the field again.
                if (s.length()>0) {
                    mZJMMClearImg.setVisibility(View.VISIBLE);
                    isZJMMClear = false;
                }else{
                    mZJMMClearImg.setVisibility(View.INVISIBLE);
                    isZJMMClear = false;
                }
            }
        });

        et_zjmm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP opens the keyboard, but returning true consumes every touch
                // event, so the EditText's own touch handling (and with it the system keyboard)
                // never runs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_zjmm.requestFocus();
                    // Focus is requested first so the cursor sits in this field; then the system
                    // input method is shut so only the secure keyboard appears.
                    hideSoftInputMethod(et_zjmm);
                    mIsZJMMVisible = cb_zjmm_display.isChecked();
                    if (mSecurityKeyboard == null) {
                        // Recording protection is applied once, when the shared keyboard is
                        // created; later touches reuse the same protected instance.
                        mSecurityKeyboard = new PbSecurityKeyboard(PbTradeGuoMiActivity.this).build();

                        /* 禁止录屏 */
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    //重置
                    mSecurityKeyboard.resetKeyboard();
                    //设置键盘弹出时的界面滚动
                    setKeyBoardSuitable(mSecurityKeyboard);

                    // Rebinds the shared keyboard to this field and seeds it with mTradePassword,
                    // so typing continues from the stored value. Each key press reports the whole
                    // new value through onKeyDown, which is the only way typed text reaches
                    // mTradePassword.
                    mSecurityKeyboard.setEditText(et_zjmm)
                            .setIsPasswordType(true)
                            .setPasswordVisibility(mIsZJMMVisible)
                            .setVariableInitValue(mTradePassword)
                            .setOnKeyDownListener(new PbSecurityKeyboard
                                    .IOnKeyDownListener() {
                                @Override
                                public void onKeyDown(String value) {
                                    mTradePassword = value;
                                }
                            });

                    // Anchored to the bottom centre of mRootView; the state listener registered by
                    // setKeyBoardSuitable then triggers the scroll adjustment.
                    mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }

    private void initPINView() {
        if(et_pin == null){
            et_pin = (EditText)findViewById(R.id.edit_pin);
        }

        /* 根据输入内容显示或隐藏清除按钮 */
        et_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the trade password field: the icon shows only while there is text,
                // and the clear flag resets on any edit.
                if (s.length()>0) {
                    mPINClearImg.setVisibility(View.VISIBLE);
                    isPINClear = false;
                }else{
                    mPINClearImg.setVisibility(View.INVISIBLE);
                    isPINClear = false;
                }
            }
        });

        et_pin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_pin.requestFocus();
                    hideSoftInputMethod(et_pin);
                    mIsPINVisible = cb_pin_display.isChecked();
                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(PbTradeGuoMiActivity.this).build();

                        /* 禁止录屏 */
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    //重置
                    mSecurityKeyboard.resetKeyboard();
                    //设置键盘弹出时的界面滚动
                    setKeyBoardSuitable(mSecurityKeyboard);

                    // Same binding as the trade password field, but it seeds from and writes back
                    // to mTradePinPwd, using the PIN checkbox's visibility.
                    mSecurityKeyboard.setEditText(et_pin)
                            .setIsPasswordType(true)
                            .setPasswordVisibility(mIsPINVisible)
                            .setVariableInitValue(mTradePinPwd)
                            .setOnKeyDownListener(new PbSecurityKeyboard
                                    .IOnKeyDownListener() {
                                @Override
                                public void onKeyDown(String value) {
                                    mTradePinPwd = value;
                                }
                            });

                    mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }

    private void initPINConfirmView() {
        if(et_pin_confirm == null){
            et_pin_confirm = (EditText)findViewById(R.id.edit_pinconfirm);
        }

        /* 根据输入内容显示或隐藏清除按钮 */
        et_pin_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same show-or-hide and flag-reset rule for the confirmation field.
                if (s.length()>0) {
                    mPINConfirmClearImg.setVisibility(View.VISIBLE);
                    isPINConfirmClear = false;
                }else{
                    mPINConfirmClearImg.setVisibility(View.INVISIBLE);
                    isPINConfirmClear = false;
                }
            }
        });

        et_pin_confirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_pin_confirm.requestFocus();
                    hideSoftInputMethod(et_pin_confirm);
                    mIsPINConfirmVisible = cb_pin_confirm_display.isChecked();
                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(PbTradeGuoMiActivity.this).build();

                        /* 禁止录屏 */
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    //重置
                    mSecurityKeyboard.resetKeyboard();
                    //设置键盘弹出时的界面滚动
                    setKeyBoardSuitable(mSecurityKeyboard);

                    // Binds the keyboard to the confirmation field; checkInputValid later compares
                    // mTradePinConfirmPwd with mTradePinPwd.
                    mSecurityKeyboard.setEditText(et_pin_confirm)
                            .setIsPasswordType(true)
                            .setPasswordVisibility(mIsPINConfirmVisible)
                            .setVariableInitValue(mTradePinConfirmPwd)
                            .setOnKeyDownListener(new PbSecurityKeyboard
                                    .IOnKeyDownListener() {
                                @Override
                                public void onKeyDown(String value) {
                                    mTradePinConfirmPwd = value;
                                }
                            });

                    mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }


    private void setKeyBoardSuitable(PopupWindow popupWindow) {
        // Without the handler, the scroll tasks could not be posted, so no listener is registered.
        if (popupWindow == null || mHandler == null) {
            return;
        }
        if (popupWindow instanceof PbSecurityKeyboard) {

            final PbSecurityKeyboard pk = (PbSecurityKeyboard) popupWindow;
            pk.setOnStateChangedListener(new PbSecurityKeyboard.StateChangedListener() {
                @Override
                public void onStateChanged(boolean isOpened, EditText activeEditText) {
                    // Reports open and close with the field being edited, which keyboardProcess
                    // uses to scroll the page.
                    keyboardProcess(isOpened, activeEditText, pk);
                }
            });
        }
    }

    /**
     * On open, any reset still pending from a close in the last 100 ms is cancelled, so a quick
     * close-then-open cannot snap the page back after the new offset is applied. On close, the
     * reset is delayed by those 100 ms.
     */
    private void keyboardProcess(boolean isOpened, EditText activeEditText, PopupWindow popupWindow) {
        if (isOpened) {
            mScrollDis = calculateScrollDis(popupWindow, activeEditText);
            mHandler.removeCallbacks(task_reset);
            mHandler.post(task_suit);
        } else {
            mHandler.postDelayed(task_reset, 100);
        }
    }

    /**
     * Example with the code's formula: root 1600, head 120, status bar 60, keyboard 700 gives a
     * visible bottom of 1080. A field at screen Y 1000 with height 100 and no current scroll ends
     * at 1100, so hideDis is -20; with an item height of 90 the result is 90 + 20 = 110. A hideDis
     * of 50 returns 90, and one of 200 returns 0.
     */
    private int calculateScrollDis(PopupWindow popupWindow, EditText activeEditText) {
        // A repeat or null field reuses the cached offset; any other field becomes mLastEt and is
        // measured again.
        if (mLastEt == activeEditText || activeEditText == null) {
            return mScrollDis;
        }
        else if (activeEditText != mLastEt) {
            mLastEt = activeEditText;
        }
        int scrView = mRootView.getHeight();//整体可视高度

        View keyView = popupWindow.getContentView();//弹窗View
        // Measuring with 0 specs (unspecified) gives the keyboard's natural height even before the
        // popup has been laid out.
        keyView.measure(0, 0);
        int keyHeight = keyView.getMeasuredHeight();//业务键盘高度

        int[] pot = new int[2];
        activeEditText.getLocationOnScreen(pot);//获取当前编辑框在屏幕中的坐标
        // getLocationOnScreen already reflects the current scroll, so adding mScrollDis back
        // yields the field's unscrolled top.
        int scrBot = pot[1] + mScrollDis;//整体底部Y
        int edtH = activeEditText.getHeight();
        int topH = getResources().getDimensionPixelSize(R.dimen.pb_public_head_height);
        int barH = new PbSystemBarTintManager.SystemBarConfig(this, false, false).getStatusBarHeight();
        // Space left between the field's bottom and the keyboard's top; a negative value means the
        // keyboard overlaps the field by that many pixels.
        int hideDis = ((scrView + topH + barH) - keyHeight) - (scrBot + edtH);//获取预移动高度
        int marDis = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height);
        if (hideDis > 0 && hideDis <= marDis) {//遮不住
            return marDis;
        }
        else if (hideDis <= 0) {//遮住
            return marDis - hideDis;
        }
        return 0;//不需要移动
    }

    /* 屏蔽系统软键盘，改用安全键盘输入 */
    private void hideSoftInputMethod(EditText ed){
        hideSysSoftInputMethod(ed);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(ed,false);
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

    private void hideSysSoftInputMethod(EditText ed) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive with no argument asks whether any view is active in the input method, so the
        // hide request is skipped when nothing is using it.
        boolean isOpened = imm.isActive();
        if (isOpened) {
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private final Runnable task_suit = new Runnable() {
        @Override public void run() {
            // Scrolls the whole page content up by the offset from calculateScrollDis.
            mRootView.scrollTo(0, mScrollDis);
        }
    };

    private final Runnable task_reset = new Runnable() {
        @Override public void run() {
            // Clearing mLastEt forces the next opening to measure again instead of reusing a stale
            // offset.
            mScrollDis = 0;
            mLastEt = null;
            mRootView.scrollTo(0, mTop);
        }
    };

    private View.OnClickListener onListener = view -> mHandler.post(task_reset);


    @Override
    public void onClick(View v) {
        // The confirm action depends on page type: 0 resets the PIN, and 1 or 2 requests the
        // certificate with that type.
        if(v.getId() == mBtnConfirm.getId()){
            if(mIsGetCert == 0){
                //重置PIN码
                resetPIN();
            }else if(mIsGetCert == 1 || mIsGetCert ==2){
                updateCert(mIsGetCert);
            }
        }
        else if(v.getId() == mZJMMClearImg.getId()){
            // Clears the plaintext as well as the display. The flag is set after setText because
            // setText fires the watcher, which sets it back to false.
            mTradePassword = "";
            et_zjmm.setText("");
            et_zjmm.requestFocus();
            isZJMMClear = true;
        }
        else if(v.getId() == mPINClearImg.getId()){
            mTradePinPwd = "";
            et_pin.setText("");
            et_pin.requestFocus();
            isPINClear = true;
        }
        else if(v.getId() == mPINConfirmClearImg.getId()){
            mTradePinConfirmPwd = "";
            et_pin_confirm.setText("");
            et_pin_confirm.requestFocus();
            isPINConfirmClear = true;
        }
    }

    /*****************************************************
     * CompoundButton.OnCheckedChangeListener
     at: onCheckedChanged
     ****************************************************/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == cb_zjmm_display.getId()){
            if(null != mTradePassword){
                // Right after a clear, the field is empty, so there is nothing to redraw.
                if(isZJMMClear){
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if(isChecked){
                    sb.append(mTradePassword);
                }else{
                    for (int i = 0; i < mTradePassword.length(); i++) {
                        sb.append("●");
                    }
                }
                et_zjmm.setText(sb.toString());
                et_zjmm.setSelection(et_zjmm.getText().length());

            }
        }else if(buttonView.getId() == cb_pin_display.getId()){
            if(null != mTradePinPwd){
                if(isPINClear){
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if(isChecked){
                    sb.append(mTradePinPwd);
                }else{
                    for (int i = 0; i < mTradePinPwd.length(); i++) {
                        sb.append("●");
                    }
                }
                et_pin.setText(sb.toString());
                et_pin.setSelection(et_pin.getText().length());

            }
        }else if(buttonView.getId() == cb_pin_confirm_display.getId()){
            if(null != mTradePinConfirmPwd){
                if(isPINConfirmClear){
                    return;
                }
                StringBuilder sb = new StringBuilder();
                if(isChecked){
                    sb.append(mTradePinConfirmPwd);
                }else{
                    for (int i = 0; i < mTradePinConfirmPwd.length(); i++) {
                        sb.append("●");
                    }
                }
                et_pin_confirm.setText(sb.toString());
                et_pin_confirm.setSelection(et_pin_confirm.getText().length());

            }
        }
    }

    /**
     * Input is validated before the progress dialog is shown. Type 1 posts function 6085 and type
     * 2 posts 6089, both with the cert type under "7159" and the account under "249".
     */
    private void updateCert(int iType) {
        // 校验输入
        if(!checkInputValid()){
            return;
        }

        showProgressDialog("获取国密证书中，请稍候...");
        JSONObject jsonReqParam = new JSONObject();
        jsonReqParam.put("7159", PbSTD.IntToString(mCertType));  //证书分类
        jsonReqParam.put("249", mLoginAccount);  //账号

        if (iType == 1){
            postRequest(6085, jsonReqParam);
        }
        else if (iType == 2){
            postRequest(6089, jsonReqParam);
        }
    }

    /**
     * Sends the same two parameters as updateCert, using function 6088; postRequest adds the
     * encrypted password and PIN.
     */
    private void resetPIN() {
        // 校验输入
        if(!checkInputValid()){
            return;
        }

        showProgressDialog("重置PIN码中，请稍候...");
        JSONObject jsonReqParam = new JSONObject();
        jsonReqParam.put("7159", PbSTD.IntToString(mCertType));  //证书分类
        jsonReqParam.put("249", mLoginAccount);  //账号

        postRequest(6088, jsonReqParam);
    }

    /**
     * Checks run in order and stop at the first failure, each showing a non-cancelable dialog:
     * missing password, missing PIN, missing confirmation, a PIN shorter than 6 characters, then a
     * mismatch. For example, "12345" fails on length, and "123456" against "123465" fails on the
     * mismatch.
     */
    private boolean checkInputValid() {
        if(TextUtils.isEmpty(mTradePassword)){
            new PbAlertDialog(this).builder().setTitle("提示").setMsg("请输入交易密码!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_zjmm.setText("");
                }
            }).show();
            return false;
        }else if(TextUtils.isEmpty(mTradePinPwd)){
            new PbAlertDialog(this).builder().setTitle("提示").setMsg("请设置PIN码!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_pin.setText("");
                }
            }).show();
            return false;
        }else if(TextUtils.isEmpty(mTradePinConfirmPwd)){
            new PbAlertDialog(this).builder().setTitle("提示").setMsg("请确认PIN码!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_pin_confirm.setText("");
                }
            }).show();
            return false;
        }else if(!TextUtils.isEmpty(mTradePinPwd) && mTradePinPwd.length() < 6){
            new PbAlertDialog(this).builder().setTitle("提示").setMsg("请输入至少六位字符!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
            return false;
        }else if(!TextUtils.isEmpty(mTradePinPwd) && !TextUtils.isEmpty(mTradePinConfirmPwd) && !mTradePinConfirmPwd.equals(mTradePinPwd)){
            new PbAlertDialog(this).builder().setTitle("提示").setMsg("两次 PIN 码输入不一致，请重新输入!").setCancelable(false)
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
            return false;
        }
        return true;
    }

    /***
     * 在子线程中发送交易请求（获取证书或重置PIN码）
     */
    private void postRequest(int functionID, JSONObject jsonReqParam) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = -1;
                int respCode = -1;
                String respMsg = "";
                boolean success = false;

                //尚无交易连接时先登录
                if(mTradeCID < 0){
                    JSONObject errObj = null;
                    byte[] outError = new byte[4096];
                    if(null != mTradeGuomiBean) {
                        try {
                            result = PbTradeController.getInstance().WTUserLogin(mOwner, mReceiver,
                                    mTradeGuomiBean.getmLoginType().getBytes(), mTradeGuomiBean.getmAccType().getBytes(),
                                    mTradeGuomiBean.getmLoginAccount().getBytes(), mTradePassword.getBytes(),
                                    mTradeGuomiBean.getmPushflag(), "", outError, 4096, null);

                            // 错误信息进行处理
                            errObj = (JSONObject) JSONValue.parse(PbH5Utils.getValidStr(outError));
                        }catch (Exception e){
                            result = -1;
                        }
                    }

                    // A negative login result ends the request: the message from key "2" is shown
                    // if present, otherwise "CID=" plus the result.
                    if(result < 0){
                        if (errObj != null) {
                            respMsg = errObj.getAsString("2"); // 返回信息
                        }

                        if (TextUtils.isEmpty(respMsg)) {
                            respMsg = "请求失败：" + "CID=" + result;
                        }
                        processResult(false, respMsg);
                        return;
                    }

                    // Keeping the connection id means a retry from this page skips the login.
                    mTradeCID = result;
                }

                byte[] outBuf = new byte[4096];
                String jsonStrReqParam = "";
                if(jsonReqParam != null){
                    if(mTradeCID >= 0){
                        //密码加密
                        if(!TextUtils.isEmpty(mTradePassword)){
                            byte[] outBuf2 = new byte[2048];
                            // The password is encrypted with the current connection into a
                            // 2048-byte buffer, whose string form goes under "58"; the PIN is
                            // handled the same way under "7161".
                            PbTradeController.getInstance().WTEncrypt(mTradeCID, mTradePassword.getBytes(),mTradePassword.getBytes().length, outBuf2, 2048);
                            String loginPwd = PbSTD.getStringFromBytes(outBuf2,0,outBuf2.length);
                            jsonReqParam.put("58", loginPwd);
                        }

                        //PIN码加密
                        if(!TextUtils.isEmpty(mTradePinPwd)){
                            byte[] outBuf2 = new byte[2048];
                            PbTradeController.getInstance().WTEncrypt(mTradeCID, mTradePinPwd.getBytes(),mTradePinPwd.getBytes().length, outBuf2, 2048);
                            String pinPwd = PbSTD.getStringFromBytes(outBuf2,0,outBuf2.length);
                            jsonReqParam.put("7161", pinPwd);
                        }
                    }else{
                        jsonReqParam.put("58", mTradePassword);
                        jsonReqParam.put("7161", mTradePinPwd);
                    }
                    jsonStrReqParam = jsonReqParam.toJSONString();
                }

                // The response buffer is parsed as JSON: "1" is the return code and "2" the
                // message. Success needs both a positive call result and a return code of at least
                // 0.
                result = PbTradeController.getInstance().WTDoLocalAction(mOwner, mReceiver, mTradeCID, functionID, jsonStrReqParam, outBuf, 4096);

                // 数据处理
                JSONObject obj = (JSONObject) JSONValue.parse(PbH5Utils.getValidStr(outBuf));
                if (obj != null) {
                    respCode = PbSTD.StringToInt(obj.getAsString("1")); // 返回码
                    respMsg = obj.getAsString("2"); // 返回信息
                }

                if(result>0){
                    if(functionID == 6085 || functionID == 6089){
                        // Example: a certificate call with result 1 and code -2 shows "获取证书失败："
                        // plus the server message, while code 0 shows "获取证书成功".
                        respMsg = respCode>=0?"获取证书成功":"获取证书失败：" + respMsg;

                    }else if(functionID == 6088){
                        respMsg = respCode>=0?"重置PIN码成功":"重置PIN码失败：" + respMsg;
                    }else{
                        respMsg = respCode>=0?"请求成功":"请求失败：" + respMsg;
                    }

                    // success is never changed from false, so the outcome here equals respCode >=
                    // 0.
                    processResult(respCode>=0?true:success, respMsg);

                }else{
                    if(functionID == 6085 || functionID == 6089){
                        // A call result of 0 or less puts the number in brackets, e.g. -3 gives
                        // "获取证书失败：(-3)" followed by any server message.
                        respMsg = "获取证书失败：" + "(" + result + ")" + respMsg;
                    }else if(functionID == 6088){
                        respMsg = "重置PIN码失败：" + "(" + result + ")" + respMsg;
                    }else{
                        respMsg = "请求失败：" + "(" + result + ")" + respMsg;
                    }

                    processResult(false, respMsg);
                }
            }
        }).start();
    }

    /**
     * On success, the typed PIN is saved locally under mSavePINKey before the dialog appears. Only
     * a successful result closes the page when the dialog is confirmed, so after a failure the
     * entered values remain for a retry.
     */
    private void processResult(final boolean isSuccess, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isSuccess){
                    if(TextUtils.isEmpty(mSavePINKey)){
                        mSavePINKey = mLoginAccount + "_" + mCertType;
                    }
                    PbJYDataManager.getInstance().saveTradePinToLocal(mSavePINKey, mTradePinPwd);
                }

                closeProgressDialog();
                new PbAlertDialog(PbTradeGuoMiActivity.this).builder().setTitle("提示")
                        .setMsg(msg).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isSuccess){
                            finish();
                        }
                    }
                }).show();
            }
        });
    }
}
