package com.galrero.pbmobile.trade.login;
import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbABCKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbDigitKeyboard;
import com.galrero.pbmobile.customui.keyboard.PbSymbolKeyboard;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbCheckCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Login page for trade accounts. It drives its own digit keyboards in place of the system input
 * method, offers history accounts in a popup under the account field, and clears secret fields
 * whenever it is paused.
 */
public class PbTradeLoginFragment extends PbBaseFragment implements PbOnThemeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private View mView;
    private EditText et_zhanghu;
    private RelativeLayout rlayout_zhanghu_edit;
    private EditText et_mima;
    private EditText et_tongxunmima;
    private EditText et_yanzhengma;
    private ImageView iv_showCode;
    private String mTradePassword;
    private String specialSystemType;

    private RadioGroup mRGLoginNav;
    private RadioButton mRBLogin;
    private RadioButton mRBAlreadyLogin;
    private boolean mbIsLoginOther;

    public PbDigitKeyboard mPbDigitKeyboard;
    public PbDigitKeyboard mPbDigitKeyboardZh; // 账户输入框的数字键盘

    // 记录是否清楚各个输入框
    private boolean isClear = false;
    /**
     * mAccClearImg follows the account field's text and mmmAccClearImg follows the password
     * field's text; each is visible only while its field is non-empty.
     */
    private ImageView mAccClearImg, mmmAccClearImg;

    // 账户输入历史弹出框（悬浮）
    private PbHistoryAccountPopWindow mAccountPopWindow;
    private PbHistoryAccountPopWindowAdapter mAccountPopAdapter;
    private boolean mbUseLoginTypeTransfer;
    // 各登录类型对应的服务器索引
    private Map<String,Integer> mLoginTypeServerIndexMap;
    // 历史登录的账号信息
    private ArrayList<PbUser> mHistoryAccountList = new ArrayList<>();
    private ArrayList<PbUser> mHistoryData = new ArrayList<>();

    private View.OnClickListener itemsOnClick;

    private View.OnClickListener itemsOnClickZh;

    private void initTradeAccountEditTextView() {

        rlayout_zhanghu_edit = (RelativeLayout) mView.findViewById(R.id.rlayout_zhanghu_edit);

        et_zhanghu = (EditText) mView.findViewById(R.id.edit_zhanghu);
        et_zhanghu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text filters the history popup. Empty text first tries to dismiss the popup,
                // and if no popup exists yet it falls through and lists the whole history.
                if (s.length() > 0) {
                    processAccountInput(false);
                    mAccClearImg.setVisibility(View.VISIBLE);
                } else {
                    processAccountInput(true);
                    mAccClearImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Returning true consumes the touch, so the EditText's own handling never raises the
        // system keyboard; the digit keyboard popup is shown instead.
        et_zhanghu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_zhanghu.requestFocus();
                    // 如果此时有历史登入的账号信息，并且不为空
                    // 弹出一个选择框
                    if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                        showAccountPop(rlayout_zhanghu_edit, mHistoryAccountList);
                    }
                    hideSoftInputMethod(et_zhanghu);

                }
                // The keyboard is built once and later only re-pointed at this field, so
                // setKeyBoardSuitable attaches its state listener a single time.
                if (mPbDigitKeyboardZh == null) {
                    mPbDigitKeyboardZh = new PbDigitKeyboard(mActivity,
                            itemsOnClickZh, et_zhanghu);
                    setKeyBoardSuitable(mPbDigitKeyboardZh);
                } else {
                    mPbDigitKeyboardZh
                            .ResetKeyboard(et_zhanghu);
                }
                // A non-focusable popup leaves window focus with the EditText, so key presses
                // still land in the field; outside touches can dismiss it.
                mPbDigitKeyboardZh.setOutsideTouchable(true);
                // Necessary for clicking outside of popupmenu

                mPbDigitKeyboardZh.setFocusable(false);

                // Show popup window
                mPbDigitKeyboardZh.showAtLocation(
                        mView.findViewById(R.id.llayout_trade_login),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                return true;
            }
        });
    }

    /**
     * With bClearInput true and a popup present, the popup is dismissed and nothing else happens.
     * Otherwise accounts that start with the trimmed input are offered.
     */
    private void processAccountInput(boolean bClearInput) {
        if (bClearInput) {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
                return;
            }
        }
        String strInput = et_zhanghu.getText().toString().trim();
        if (strInput.isEmpty()) {
            // 显示所有的历史登入的账号
            if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                showAccountPop(rlayout_zhanghu_edit,
                        mHistoryAccountList);
            }
        } else {
            // 显示匹配用户输入内容的账号
            ArrayList<PbUser> newList = new ArrayList<>();
            if (mHistoryAccountList != null && !mHistoryAccountList.isEmpty()) {
                for (PbUser user : mHistoryAccountList) {
                    String account = user.getAccount();
                    if (account.startsWith(strInput)) {
                        newList.add(user);
                    }
                    // An exact match closes the popup and stops at once, even when longer accounts
                    // share the prefix: input "123" with history "1234" and "123" shows nothing.
                    if (account.equals(strInput)) {
                        if (mAccountPopWindow != null) {
                            mAccountPopWindow.dismiss();
                        }
                        return;
                    }
                }
            }
            if (!newList.isEmpty()) {
                showAccountPop(rlayout_zhanghu_edit, newList);

            } else {
                if (mAccountPopWindow != null) {
                    mAccountPopWindow.dismiss();
                }
            }

        }

    }



    /**
     * Nothing is shown once the activity is finishing or destroyed, because a popup cannot attach
     * to a dead window.
     */
    protected void showAccountPop(View view, ArrayList<PbUser> allHistoryAccount) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mAccountPopWindow == null) {
            // The popup is sized from the full list count, including entries with empty accounts
            // that are skipped below.
            mAccountPopWindow = new PbHistoryAccountPopWindow(view,allHistoryAccount.size());
        }else {
            mAccountPopWindow.resetHistoryNum(view,allHistoryAccount.size());
        }
        if (mHistoryData == null){
            mHistoryData = new ArrayList<>();
        }
        // The adapter keeps the mHistoryData list it was created with and is only told to refresh
        // afterwards. That list must be refilled in place and never replaced while the adapter
        // exists.
        mHistoryData.clear();
        for (PbUser localUser : allHistoryAccount) {
            if (TextUtils.isEmpty(localUser.getAccount())){
                continue;
            }
            mHistoryData.add(localUser);
        }

        if (mAccountPopAdapter == null){
            mAccountPopAdapter = new PbHistoryAccountPopWindowAdapter(mActivity,mHistoryData);
        }else {
            mAccountPopAdapter.notifyDataSetChanged();
        }

        mAccountPopWindow.setContent(mAccountPopAdapter);
        mAccountPopWindow.setPopWindowCallback(popwindowcallback);
    }

    private CheckBox cb_mima_display;
    private boolean mIsPasswordVisible = false;

    private void initTradePasswordView() {
        et_mima = (EditText) mView.findViewById(R.id.edit_mima);
        et_mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches reset isClear to false.
                if (s.length() > 0) {
                    mmmAccClearImg.setVisibility(View.VISIBLE);
                    isClear = false;
                } else {
                    mmmAccClearImg.setVisibility(View.INVISIBLE);
                    isClear = false;
                }
            }
        });
        et_mima.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_mima.requestFocus();
                    hideSoftInputMethod(et_mima);
                    // The visibility state is read from the eye checkbox only when the config
                    // enables that checkbox; otherwise mIsPasswordVisible keeps its last value.
                    if (PbTradeConfigJson.getInstance().isShowPasswordEye()) {
                        mIsPasswordVisible = cb_mima_display.isChecked();
                    }
                    if (mPbDigitKeyboard == null) {
                        mPbDigitKeyboard = new PbDigitKeyboard(mActivity,
                                itemsOnClick, et_mima, true);
                        setKeyBoardSuitable(mPbDigitKeyboard);
                    } else {
                        mPbDigitKeyboard.ResetKeyboard(et_mima);
                    }
                    mPbDigitKeyboard.setOutsideTouchable(true);
                    // Necessary for clicking outside of popupmenu

                    mPbDigitKeyboard.setFocusable(false);

                    // Show popup window
                    mPbDigitKeyboard.showAtLocation(mView.findViewById(R.id.llayout_trade_login),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return true;
            }
        });
    }

    private int mScrollDis;

    /**
     * Does nothing when either the popup or mHandler is null. Each keyboard type has its own
     * listener interface, hence the separate casts. All of them route show and hide to
     * keyboardProcess.
     */
    private void setKeyBoardSuitable(final PopupWindow pw) {

        if (pw == null || mHandler == null) {
            return;
        }

        if (pw instanceof PbDigitKeyboard) {
            final PbDigitKeyboard pk = (PbDigitKeyboard) pw;
            pk.setOnStateChangedListener(new PbDigitKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        } else if (pw instanceof PbABCKeyboard) {

            final PbABCKeyboard pk = (PbABCKeyboard) pw;
            pk.setOnStateChangedListener(new PbABCKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        } else if (pw instanceof PbSymbolKeyboard) {
            final PbSymbolKeyboard pk = (PbSymbolKeyboard) pw;
            pk.setOnStateChangedListener(new PbSymbolKeyboard.StateChangedListener() {

                @Override
                public void onStateChanged(boolean bShowed, EditText editText) {
                    keyboardProcess(bShowed, editText, pk);
                }
            });

        }
    }

    /**
     * On show, the scroll distance is computed for this keyboard and field, and any pending reset
     * is cancelled. On hide, the reset waits 100 ms, so moving straight to another field cancels
     * it and the layout does not jump back and forth.
     */
    private void keyboardProcess(boolean bShowed, EditText editText, PopupWindow popupWindow) {
        if (bShowed) {
            mScrollDis = calculateScrollDis(popupWindow, editText);
            mHandler.removeCallbacks(task_reset);
            mHandler.post(task_suit);
        } else {
            mHandler.postDelayed(task_reset, 100);
        }
    }

    private final Runnable task_suit;

    private final Runnable task_reset;

    /**
     * Suppresses the system input method in three ways: hide it now, keep the window's soft input
     * always hidden, and stop this field from raising it on focus.
     */
    public void hideSoftInputMethod(EditText et) {
        hideSysSoftInputMethod(et);

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            // If setShowSoftInputOnFocus is not found, the fallback clears the input type so the
            // field no longer requests a soft keyboard. Other reflection failures are only logged.
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(et, false);
        } catch (NoSuchMethodException e) {
            et.setInputType(0);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The login tab is re-selected whether the page is being shown or hidden.
        mRBLogin.setChecked(true);
        if (!hidden) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            clearEdit();
            showTradePageByGotoLoginType();
            refreshData();
            doFingerprintLoginWhenFirstGotoLoginPage();
            checkIfBaseInfoReturnedForOption();
        } else {
            if (mAccountPopWindow != null) {
                mAccountPopWindow.dismiss();
                return;
            }
            closeProgress();
            stopLoginTimer();
            specialSystemType = null;
        }
    }

    private boolean checkedPermission;

    @Override
    public void onResume() {
        super.onResume();
        // The fingerprint manager gets this page's handler on resume and has it cleared in
        // onPause, so its callbacks reach the page only while it is in the foreground.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PbFingerPrintManager.getInstance().setUIHandler(mHandler, mActivity);
        setPrivacyCheckox();
    }

    /**
     * Asks for fine and coarse location when either one is missing. checkedPermission limits the
     * request to once per fragment instance. Request code 1000 must match
     * onRequestPermissionsResult.
     */
    private void requestPermissionForChuanTouJianGuan() {
        final boolean showedAlert = PbPreferenceEngine.getInstance().getBoolean(
                "com.galrero.preference.application", "showed_location_permission_alert_pref", false);
        final boolean needLocationAlert = PbTradeConfigJson.getInstance().needLocationAlert();
        mLocationPermission = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        boolean hasPermisstion = true;
        for (String permission: mLocationPermission) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermisstion = false;
                break;
            }
        }
        if (!checkedPermission) {
            if (!hasPermisstion) {
                // The explanatory dialog appears only when the config asks for it and it has not
                // been shown before. Otherwise the system request is made directly.
                if (!showedAlert && needLocationAlert) {
                    String locationAlertMsg = PbTradeConfigJson.getInstance().getLocationAlertMsg();

                    new PbAlertDialog(mActivity)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("去允许", view -> {
                                if (!isAdded()) {
                                    return;
                                }
                                // clickToAllow marks a request that came through the dialog; only
                                // such a request may lead to the settings screen.
                                clickToAllow = true;
                                requestPermissions(mLocationPermission, 1000);
                                checkedPermission = true;
                            })
                            .setNegativeButton("取消", view -> {
                            })
                            .setMsg(locationAlertMsg)
                            .setTitle("提示")
                            .show();
                    // The flag is saved as soon as the dialog is shown, so pressing cancel also
                    // counts as shown and the dialog never returns.
                    PbPreferenceEngine.getInstance().saveBoolean("com.galrero.preference.application", "showed_location_permission_alert_pref", true);
                } else {
                    if (!isAdded()) {
                        return;
                    }
                    requestPermissions(mLocationPermission, 1000);
                    checkedPermission = true;
                }
            }
        }


    }

    private String[] mLocationPermission;
    private boolean clickToAllow;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            boolean hasPermission = true;
            boolean somePermissionPermanentlyDenied = false;
            // An empty grantResults array, as when the request is interrupted, leaves
            // hasPermission true, so nothing further happens.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }

            for (String permission : mLocationPermission) {
                // After a denial, false here means the system will no longer prompt for that
                // permission.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    somePermissionPermanentlyDenied = true;
                    break;
                }
            }

            // The app settings screen opens at most once per dialog-driven request, because
            // clickToAllow is reset first.
            if (!hasPermission && clickToAllow && somePermissionPermanentlyDenied) {
                clickToAllow = false;
                PbPerimissionsDialogHelper.launchAppDetailsSettings();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Password, communication password and captcha input are wiped whenever the page leaves
        // the foreground.
        clearEditext();
        PbFingerPrintManager.getInstance().setUIHandler(null, null);
    }

    /** 在登录页被切换到后台时清除输入内容*/
    private void clearEditext() {
        // mTradePassword stays null if it was never set.
        if (mTradePassword != null) {
            mTradePassword = "";
        }
        if (et_mima != null) {
            et_mima.setText("");
        }
        if (et_tongxunmima != null) {
            et_tongxunmima.setText("");
        }
        if (et_yanzhengma != null && iv_showCode != null) {
            et_yanzhengma.setText("");
            // A fresh captcha image is generated along with clearing its input, so the old code
            // cannot be reused.
            iv_showCode.setImageBitmap(PbCheckCode.getInstance().createBitmap());
        }
    }

    /**
     * A null or empty type, or a negative index, is ignored and any earlier mapping for that type
     * is kept.
     */
    private void setServerIndex(String loginType, int serverIndex) {
        if (loginType == null || loginType.isEmpty() || serverIndex < 0) {
            return;
        }
        if (mLoginTypeServerIndexMap == null) {
            mLoginTypeServerIndexMap = new HashMap<>();
        }
        mLoginTypeServerIndexMap.put(loginType, serverIndex);
    }

    /**
     * 0 is the default for a null or empty type or one never stored.
     */
    private int getServerIndex(String loginType) {
        if (loginType == null || loginType.isEmpty()) {
            return 0;
        }
        if (mLoginTypeServerIndexMap == null) {
            mLoginTypeServerIndexMap = new HashMap<>();
        }
        Integer servIndex = mLoginTypeServerIndexMap.get(loginType);
        if (servIndex == null) {
            return 0;
        }
        return servIndex;
    }

    private String mLoginType;
    private boolean mbMarketLoginTypeTransfer;
    private boolean mbIsQuickTrade;

    /**
     * setLoginType and setLoginTypeFromHome both replace mLoginType, but each changes only its own
     * transfer flag and leaves the other as it was.
     */
    public void setLoginType(String loginType, boolean useLoginTypeTransfer) {
        mLoginType = loginType;
        mbUseLoginTypeTransfer = useLoginTypeTransfer;
    }

    public void setLoginTypeFromHome(String loginType, boolean marketLoginTypeTransfer) {
        mLoginType = loginType;
        mbMarketLoginTypeTransfer = marketLoginTypeTransfer;
    }

    public void setMarketLoginTypeFromHome(boolean marketLoginTypeTransfer) {
        mbMarketLoginTypeTransfer = marketLoginTypeTransfer;
    }

    public void setQuickTrade(boolean quickTrade) {
        mbIsQuickTrade = quickTrade;
    }
    public void setLoginOther(boolean isLoginOther) {mbIsLoginOther = isLoginOther;}


    /**
     * 登录页面切导航栏
     */
    private void initLoginNavTitle() {
        mRGLoginNav = (RadioGroup) mView.findViewById(R.id.rgroup_public_head_trade_login);
        mRGLoginNav.setOnCheckedChangeListener(this);
        mRGLoginNav.setVisibility(View.VISIBLE);
        mRBLogin = (RadioButton) mView.findViewById(R.id.rb_login);
        mRBLogin.setText(getResources().getString(R.string.IDS_dlzh));
        mRBAlreadyLogin = (RadioButton) mView.findViewById(R.id.rb_already_login);
        mRBAlreadyLogin.setText(getResources().getString(R.string.IDS_ydlzh));
        setLoginRadioButton();
    }
}
