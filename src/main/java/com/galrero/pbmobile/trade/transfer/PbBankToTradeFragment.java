/*
 * Runs a screen for moving money between a bank account and the trading account. It builds the
 * bank and currency pickers from the current trade data's bank account list, and collects the
 * amount and passwords through one shared security keyboard. It sends transfer, bank-balance,
 * transfer-record and fund requests through the PbJYDataManager singleton, storing each returned
 * request number in mRequestCode. The mHandler can then match replies for module 90002 to the
 * request that caused them, close the progress dialog, stop the 20-second timer and show the
 * result. Password rules come from string flags on the selected PbTradeBankItem. updateBankInfo,
 * updateCurrentBankIndex and updateCurrentBankBiZhongIndex re-parse those flags before
 * updateBankView shows or hides the password rows. The arrays and the empty mCurrentBankItem
 * created in initData are read by the handler, the request methods and updateBankView, so they
 * must exist before any of these run.
 */
package com.galrero.pbmobile.trade.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeBankInfo;
import com.galrero.pbkit.trade.PbTradeBankItem;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.systembartint.PbSystemBarTintManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 银证转账页面类
 *
 */
public class PbBankToTradeFragment extends PbBaseThemeFragment implements View.OnClickListener {
    protected PbButton mPbBtn_Confirm;
    protected PbTextView mPbTv_BankName;
    protected PbTextView mPbTv_BankAccount;
    protected PbTextView mPbTv_BiZhong;
    /**
     * Amount input. Touching it opens the security keyboard instead of the system one, and
     * processTransfer reads its text as the transfer amount.
     */
    protected PbEditText mPbEdit_ZhuanRuJinE;
    /**
     * Fund password field. The keyboard listener mirrors what is typed into mPasswordZJ, and
     * requests send that field rather than this view's text.
     */
    protected PbEditText mPbEdit_ZJMM;
    protected PbEditText mPbEdit_YHMM;
    protected PbLinearlayout mPbLL_transfer;
    protected PbTextView mPbTv_KZZJTitle;
    protected PbTextView mPbTv_ZZTitle;
    protected PbTextView mPbTv_KZZJ;
    protected PbTextView mPbTv_ChaXunYE;
    protected PbTextView mPbTv_transferTime;
    protected PbRelativeLayout mPbRl_select_bank;
    protected PbRelativeLayout mPbRl_select_money;

    /**
     * Rebuilt each time the bank or currency picker opens, from the current list and the currently
     * shown text.
     */
    private PbSheetDialogSelectAdapter mBiaoDiSelectAdapter;
    /**
     * Bank display names, kept at the same indexes as mBankArray so the index chosen in the bank
     * picker can be used directly in mBankArray.
     */
    private ArrayList<String> mBankNameArray;         /* 银行列表数据 */
    /**
     * One entry per distinct bank code, each grouping that bank's items (one per currency),
     * rebuilt by updateBankInfo.
     */
    protected ArrayList<PbTradeBankInfo> mBankArray;
    /**
     * Item list of the selected bank. The currency picker's chosen index is used against this
     * list.
     */
    protected ArrayList<PbTradeBankItem> mCurrentSelectBankList;
    /**
     * The visibility of these password rows is set from the transfer flag in updateBankView.
     * processTransfer and processQueryYE also read it to decide whether a password is required.
     */
    protected PbRelativeLayout mPbRl_zjmm;
    protected PbRelativeLayout mPbRl_yhmm;
    protected PbThemeView mLine_ZJMM;
    protected PbThemeView mLine_YHMM;

    // 密码验证标志：银转期、期转银、余额查询
    protected int mPwdFlagTransferYZQ = 0;
    /**
     * Parsed from mZJMMBZ of the current item and used by processTransfer(false).
     * mPwdFlagTransferYZQ is parsed from mYHMMBZ and also decides which password rows
     * updateBankView shows.
     */
    protected int mPwdFlagTransferQZY = 0;
    /**
     * Parsed from mYECXMMBZ. processQueryYE uses it to choose between sending the balance query at
     * once and opening the query window to collect passwords.
     */
    private int mPwdFlagQueryBalance = 0;

    /**
     * Selected bank/currency item, which supplies account, bank code and currency to every
     * request. It starts as an empty item from initData so updateBankView can read its fields
     * before bank data arrives.
     */
    protected PbTradeBankItem mCurrentBankItem;

    private ArrayList<String> mBankBiZhongArray;      /* 行内币种 */
    /**
     * The selection indexes survive updateBankInfo, so a refresh keeps the same bank and currency
     * when they are still in range. Choosing a new bank resets the currency index to 0.
     */
    private int mCurrentSelectBankIndex = 0;
    private int mCurrentBankBiZhongIndex = 0;

    /**
     * One keyboard shared by all three input fields. It is created on the first touch and rebound
     * to whichever field is touched next.
     */
    private PbSecurityKeyboard mSecurityKeyboard;

    /**
     * 0 means no bank account request is waiting. It is set when Request_YHZH is sent and cleared
     * when the 6200 reply arrives, which lets requestBankInfo limit resends to one per second.
     */
    long mLastTimestampReqBank = 0;

    // 银行账号密码
    protected String mPasswordYH = "";
    /**
     * Typed values from the security keyboard. They are cleared after a successful transfer, or in
     * onStop when the clear-password setting is "1" and the app is in the background.
     */
    protected String mPasswordZJ = "";
    // 转账账户资金
    protected String mAccountZZ = "";

    /**
     * A fresh dialog is created for every picker open. dlgCallbackBank or dlgCallbackHBDM receives
     * the chosen index.
     */
    private PbBottomTargetListDialog mBottomTargetListDialog;
    /**
     * One alert reused for every message. If it is already showing, a new message replaces the
     * text instead of opening a second dialog.
     */
    private PbAlertDialog mPbAlertDialog;

    /**
     * Each slot holds the request number last returned for that kind of request. The handler
     * compares it with the reply's requestNO so replies to older requests are ignored; the bank
     * account branch does not compare slot 0.
     */
    private int[] mRequestCode; // 0-银行账号，1-银转期，2-银行余额，3-转账流水，4-期转银，5-资金

    /**
     * Current timeout timer. Its identity matters because the TIMEOUT message carries the timer
     * object and is honoured only if it still matches this field.
     */
    private Timer mTimer;
    /**
     * Message code used only by startTimer's task, kept apart from the 1000, 1002 and 1003 codes
     * coming from the data manager.
     */
    private static final int TIMEOUT = -1;

    /**
     * Only messages accepted by preHandleMessage are processed. Code 1003 handles timeouts of
     * transfer and balance requests, 1000 handles replies to this page's requests, 1002 handles
     * fund pushes for PbTradeToBankFragment only, and TIMEOUT comes from startTimer.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (preHandleMessage(msg) == false) {
                return;
            }
            JSONObject jsonData = (JSONObject) bundle.get("jData");
            int moduleID = bundle.getInt("moduleId");
            int functionNo = bundle.getInt("functionNO");
            bundle.getInt("reservId");
            bundle.getInt("status");
            int requestNO = bundle.getInt("requestNO");
            switch (msg.what) {
                case 1003: // 请求超时
                    // Only the transfer-into-account (6202) and balance (6203) timeouts are
                    // reported here. Other functions rely on the local 20-second timer to end the
                    // wait.
                    if (moduleID == 90002 && (6202 == functionNo || 6203 == functionNo)) {
                        closeProgress();
                        stopTimer();
                        showDialog("请求超时，请稍后再试！");
                    }
                    break;
                case 1000:
                    if (moduleID == 90002) {
                        if (6200 == functionNo) { // 银行账号
                            // Clearing the throttle timestamp lets the next requestBankInfo ask
                            // again at once, whether this reply succeeded or failed.
                            mLastTimestampReqBank = 0;
                            if (jsonData == null) {
                                showDialog("请求返回数据失败！");
                                return;
                            }
                            // Every branch follows the same rule: key "1" is parsed as an int, a
                            // negative value means failure with the message in key "2", and
                            // anything else is success.
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "查询银行信息失败！";
                                }
                                showDialog(errorInfo);
                            } else {
                                // On success the bank list is re-read from the trade data held by
                                // PbJYDataManager, not from jsonData, and then redrawn.
                                updateBankInfo();
                                updateBankView();
                            }
                        } else if (6202 == functionNo && mRequestCode[1] == requestNO) { // 银行转账=银转期
                            closeProgress();
                            stopTimer();
                            if (jsonData == null) {
                                showDialog("请求返回数据失败！");
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "转账失败！";
                                }
                                showDialog(errorInfo);
                            } else {
                                // Inputs and stored passwords are cleared only on success, so
                                // after a failure the user can correct and resend without
                                // retyping.
                                resetPagerInputEditText();
                                JSONArray arrData = (JSONArray) jsonData.get("data");
                                String liushuiNo = "";
                                if (arrData != null && arrData.size() > 0) {
                                    JSONObject filedDef = (JSONObject) arrData.get(0);
                                    if (filedDef != null) {
                                        // Only the first data row is read, and its "200" value is
                                        // shown as the record number in the confirmation text.
                                        liushuiNo = filedDef.getAsString("200");
                                    }
                                }
                                if (!TextUtils.isEmpty(liushuiNo)) { // 流水号
                                    errorInfo = String.format("请求已提交，请到当日流水中查看[流水号：%s]", liushuiNo);
                                    showDialog(errorInfo);
                                } else {
                                    showDialog("请求已提交，请到当日流水查看");
                                }
                            }
                        } else if (6201 == functionNo && mRequestCode[4] == requestNO) { // 银行转账=期转银
                            closeProgress();
                            stopTimer();
                            if (jsonData == null) {
                                showDialog("请求返回数据失败！");
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "转账失败！";
                                }
                                showDialog(errorInfo);
                            } else {
                                resetPagerInputEditText();
                                requestZJ(); // 请求资金余额
                                JSONArray arrData = (JSONArray) jsonData.get("data");
                                String liushuiNo = "";
                                if (arrData != null && arrData.size() > 0) {
                                    JSONObject filedDef = (JSONObject) arrData.get(0);
                                    if (filedDef != null) {
                                        liushuiNo = filedDef.getAsString("200");
                                    }
                                }
                                if (!TextUtils.isEmpty(liushuiNo)) { // 流水号
                                    errorInfo = String.format("请求已提交，请到当日流水中查看[流水号：%s]", liushuiNo);
                                    showDialog(errorInfo);
                                } else {
                                    showDialog("请求已提交，请到当日流水查看");
                                }
                            }
                        } else if (6203 == functionNo && mRequestCode[2] == requestNO) { // 银证转账=银行余额
                            closeProgress();
                            stopTimer();
                            if (jsonData == null) {
                                showDialog("请求返回数据失败！");
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "查询余额失败！";
                                }
                                showDialog(errorInfo);
                            } else {
                                JSONArray arrData = (JSONArray) jsonData.get("data");
                                if (arrData != null && arrData.size() > 0) {
                                    JSONObject fieldDef = (JSONObject) arrData.get(0);
                                    updateYHYEView(fieldDef);
                                }
                            }
                        } else if (6205 == functionNo && mRequestCode[3] == requestNO) { // 转账流水
                            closeProgress();
                            stopTimer();
                            if (jsonData == null) {
                                showDialog("请求已提交，请到当日流水中查看");
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                errorInfo = errorInfo + " 查询流水失败，请到当日流水中查看";
                                showDialog(errorInfo);
                            } else {
                                JSONArray arrData = (JSONArray) jsonData.get("data");
                                if (arrData != null && arrData.size() > 0) {
                                    JSONObject fieldDef = (JSONObject) arrData.get(0);
                                    updateYHLS(fieldDef);
                                } else {
                                    showDialog("请求已提交，请到当日流水中查看");
                                }
                            }
                        } else if (6012 == functionNo && mRequestCode[5] == requestNO) { // 银证转账=资金余额
                            closeProgress();
                            stopTimer();
                            if (jsonData == null) {
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            String errorInfo;
                            if (iErrorNo < 0) {
                                errorInfo = (String) jsonData.get("2");
                                if (TextUtils.isEmpty(errorInfo)) {
                                    errorInfo = "查询资金失败！";
                                }
                                showDialog(errorInfo);
                            } else {
                                JSONArray arrData = (JSONArray) jsonData.get("data");
                                if (arrData != null && arrData.size() > 0) {
                                    JSONObject fieldDef = (JSONObject) arrData.get(0);
                                    updateKZZJView(fieldDef);
                                }
                            }
                        }
                    }
                    break;
                case 1002:
                    if (moduleID == 90002) {
                        // Handled only when the runtime object is a PbTradeToBankFragment. No
                        // requestNO is checked, and errors or missing data are ignored without a
                        // dialog.
                        if (6012 == functionNo && PbBankToTradeFragment.this instanceof PbTradeToBankFragment) { // 转账到银行界面=资金余额
                            if (jsonData == null) {
                                return;
                            }
                            int iErrorNo = PbSTD.StringToInt(jsonData.getAsString("1"));
                            if (iErrorNo < 0) {
                                return;
                            }
                            JSONArray arrData = (JSONArray) jsonData.get("data");
                            if (arrData != null && arrData.size() > 0) {
                                JSONObject fieldDef = (JSONObject) arrData.get(0);
                                updateKZZJView(fieldDef);
                            }
                        }
                    }
                    break;
                case TIMEOUT:
                    // A timer that was stopped or replaced no longer equals mTimer, so its late
                    // message is dropped. For example, after a reply calls stopTimer, mTimer is
                    // null and an old timer's message does not match.
                    if (msg.obj != mTimer) {
                        break;
                    }
                    closeProgress();
                    showDialog("请求超时，请稍后再试！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field for which mScrollDis was last computed. calculateScrollDis returns the cached distance
     * when the same field shows the keyboard again.
     */
    private EditText mLastEt;
    /**
     * Vertical offset applied to mPbLL_transfer while the keyboard is shown, so the focused field
     * stays above it.
     */
    private int mScrollDis;
    private final Runnable task_suit = new Runnable() {
        @Override
        public void run() {
            mPbLL_transfer.scrollTo(0, mScrollDis);
        }
    };

    /**
     * Undoes the scroll and forgets the cached field, so the next keyboard show computes a fresh
     * distance.
     */
    private final Runnable task_reset = new Runnable() {
        @Override
        public void run() {
            mScrollDis = 0;
            mLastEt = null;
            mPbLL_transfer.scrollTo(0, mTop);
        }
    };
    /**
     * Scroll position restored by task_reset, taken once in initChildView.
     */
    private int mTop;

    /**
     * Tapping the form background resets any keyboard scroll.
     */
    private View.OnClickListener onListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHandler.post(task_reset);
        }
    };
    protected View mView;
    private Dialog mProgress;
    private PbTradeQueryYEWindow pbTradeQueryYEWindow;

    /**
     * Inflates the layout and takes the page id from getPageId so subclasses can supply their own.
     * It hands mHandler to the base class as mBaseHandler, which onResume and onHiddenChanged then
     * register with PbJYDataManager, and finally binds the child views.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_transfer_bank_fragment, null);
        mPagerId = getPageId();
        mBaseHandler = mHandler;
        initChildView();
        return mView;
    }

    protected int getPageId() {
        return 802020;
    }

    /**
     * Allocates the six-slot request array matching mRequestCode's slots and the list holders. It
     * also creates an empty mCurrentBankItem so flag parsing and updateBankView have an object
     * before any bank data arrives.
     */
    @Override
    public void initData() {
        super.initData();
        mRequestCode = new int[6];
        mBankArray = new ArrayList<PbTradeBankInfo>();
        mBankNameArray = new ArrayList<String>();
        mBankBiZhongArray = new ArrayList<String>();
        mCurrentBankItem = new PbTradeBankItem();

        mPasswordYH = "";
        mPasswordZJ = "";
    }

    /**
     * Binds views and click handlers. The three input fields are set up before initBankView
     * because initBankView sets the amount field's hint.
     */
    private void initChildView() {

        mPbRl_select_bank = (PbRelativeLayout) mView.findViewById(R.id.rlayout_select_bank);
        mPbRl_select_bank.setOnClickListener(this);
        mPbRl_select_money = (PbRelativeLayout) mView.findViewById(R.id.rlayout_select_bizhong);
        mPbRl_select_money.setOnClickListener(this);
        mPbRl_zjmm = (PbRelativeLayout) mView.findViewById(R.id.rlayout_zijin_mima);
        mPbRl_yhmm = (PbRelativeLayout) mView.findViewById(R.id.rlayout_yinhang_mima);

        mLine_ZJMM = (PbThemeView) mView.findViewById(R.id.line_zjmm);
        mLine_YHMM = (PbThemeView) mView.findViewById(R.id.line_yhmm);

        mPbBtn_Confirm = (PbButton) mView.findViewById(R.id.btn_confirm_transfer);
        mPbTv_transferTime = (PbTextView) mView.findViewById(R.id.tv_transfer_time);
        mPbTv_BankName = (PbTextView) mView.findViewById(R.id.tv_select_bank_value);
        mPbTv_BankAccount = (PbTextView) mView.findViewById(R.id.tv_select_bank_value1);
        mPbTv_BiZhong = (PbTextView) mView.findViewById(R.id.tv_select_money_value);
        mPbTv_KZZJTitle = (PbTextView) mView.findViewById(R.id.tv_kzzj_title);
        mPbTv_ZZTitle = (PbTextView) mView.findViewById(R.id.tv_transfer_money_title);
        mPbTv_KZZJ = (PbTextView) mView.findViewById(R.id.tv_kzzj_value);
        mPbTv_KZZJ.setText("--");
        mPbTv_ChaXunYE = (PbTextView) mView.findViewById(R.id.tv_chaxun_yu_e);
        mPbTv_ChaXunYE.setOnClickListener(this);
        mPbLL_transfer = (PbLinearlayout) mView.findViewById(R.id.llayout_transfer);
        mPbLL_transfer.setOnClickListener(onListener);
        mTop = mPbLL_transfer.getTop();

        initTradeZZJEEditTextView();
        initTradeZJMMView();
        initTradeYHMMView();

        initBankView();
    }

    /**
     * 重置页面输入框里面输入的内容
     */
    private void resetPagerInputEditText() {
        // Null checks let this run even if the fields were never bound. Passwords are cleared
        // together with their fields so the keyboard will not restore them.
        if (mPbEdit_ZhuanRuJinE != null) {
            mPbEdit_ZhuanRuJinE.setText("");
        }
        if (mPbEdit_ZJMM != null) {
            mPbEdit_ZJMM.setText("");
            mPasswordZJ = "";
        }
        if (mPbEdit_YHMM != null) {
            mPbEdit_YHMM.setText("");
            mPasswordYH = "";
        }
    }

    private void initTradeZZJEEditTextView() {
        mPbEdit_ZhuanRuJinE = (PbEditText) mView.findViewById(R.id.pb_et_zhuan_ru_jin_e);
        // These watchers do nothing. The amount is read only when the confirm button is pressed.
        mPbEdit_ZhuanRuJinE.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returning true consumes every touch, so the system's own focus and keyboard handling
        // never runs. Only finger-up focuses the field, hides the system keyboard and shows the
        // security keyboard.
        mPbEdit_ZhuanRuJinE.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    mPbEdit_ZhuanRuJinE.requestFocus();
                    hideSoftInputMethod(mPbEdit_ZhuanRuJinE);

                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        // PbPopNoRecordUtil.noScreenRecord is applied once, when the shared
                        // keyboard is first created, and covers all three fields.
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    // Registers the scroll handling on the keyboard before it is shown, so the
                    // show event triggers the scroll.
                    setKeyBoardSuitable(mSecurityKeyboard);

                    mSecurityKeyboard.setEditText(mPbEdit_ZhuanRuJinE);
                    // Anchored at the bottom centre of the transfer layout.
                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_transfer),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }

    private void initTradeZJMMView() {
        mPbEdit_ZJMM = (PbEditText) mView.findViewById(R.id.pb_et_zjmm);
        mPbEdit_ZJMM.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPbEdit_ZJMM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    mPbEdit_ZJMM.requestFocus();
                    hideSoftInputMethod(mPbEdit_ZJMM);

                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    setKeyBoardSuitable(mSecurityKeyboard);

                    // Seeding with mPasswordZJ lets reopening the keyboard continue from the
                    // stored password. Each key press writes the whole current value back into
                    // mPasswordZJ.
                    mSecurityKeyboard.setEditText(mPbEdit_ZJMM).setIsPasswordType(true).setPasswordVisibility(false).
                            setVariableInitValue(mPasswordZJ).setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                        @Override
                        public void onKeyDown(String password) {
                            mPasswordZJ = password;
                        }
                    });

                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_transfer),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }

    private void initTradeYHMMView() {
        mPbEdit_YHMM = (PbEditText) mView.findViewById(R.id.pb_et_yhmm);
        mPbEdit_YHMM.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPbEdit_YHMM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    mPbEdit_YHMM.requestFocus();
                    hideSoftInputMethod(mPbEdit_YHMM);

                    if (mSecurityKeyboard == null) {
                        mSecurityKeyboard = new PbSecurityKeyboard(mActivity).build();
                        PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                    }

                    setKeyBoardSuitable(mSecurityKeyboard);

                    // Same binding as the fund password, but for mPasswordYH.
                    mSecurityKeyboard.setEditText(mPbEdit_YHMM).setIsPasswordType(true).setPasswordVisibility(false).setVariableInitValue(mPasswordYH).setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                        @Override
                        public void onKeyDown(String password) {
                            mPasswordYH = password;
                        }
                    });

                    mSecurityKeyboard.showAtLocation((View) mView.findViewById(R.id.llayout_transfer),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                return true;
            }
        });
    }

    /**
     * 设置交易键盘弹出和隐藏时布局滑动到合适位置
     */
    private void setKeyBoardSuitable(PopupWindow popupWindow) {
        // Does nothing without a handler, because the scroll work is posted to mHandler. Pop-ups
        // other than PbSecurityKeyboard get no listener.
        if (popupWindow == null || mHandler == null) {
            return;
        }

        if (popupWindow instanceof PbSecurityKeyboard) {
            final PbSecurityKeyboard pk = (PbSecurityKeyboard) popupWindow;
            pk.setOnStateChangedListener(new PbSecurityKeyboard.StateChangedListener() {
                @Override
                public void onStateChanged(boolean isShow, EditText et) {
                    keyboardProcess(isShow, et, pk);
                }
            });

        }

    }

    /**
     * Showing cancels any pending reset and posts the scroll. Hiding resets only after 100 ms, so
     * switching straight to another field removes the pending reset and the layout does not jump
     * back first.
     */
    private void keyboardProcess(boolean isShow, EditText et, PopupWindow popupWindow) {
        if (isShow) {
            mScrollDis = calculateScrollDis(popupWindow, et);
            mHandler.removeCallbacks(task_reset);
            mHandler.post(task_suit);
        } else {
            mHandler.postDelayed(task_reset, 100);
        }
    }

    /**
     * Offset = layout height + header height − keyboard height + status bar − field bottom, where
     * the field top is shifted back by the current scroll. Example: 1000 + 100 − 600 + 50 − (400 +
     * 80) = 70; with an extra height of 120 the result is 120. A field at 600 gives −130, so 250.
     * A field at 100 gives 370, so 0.
     */
    private int calculateScrollDis(PopupWindow popupWindow, EditText et) {
        if (et == mLastEt || et == null) {
            return mScrollDis;
        }
        if (et != mLastEt) {
            mLastEt = et;
        }

        int bottomTop = mPbLL_transfer.getHeight();
        View contentView = popupWindow.getContentView();
        // measure(0, 0) measures with unspecified size, so the keyboard height is known before the
        // pop-up has been laid out.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int xy[] = new int[2];
        et.getLocationOnScreen(xy);
        int locationY = xy[1]; //mScrollDis为PopupWindow弹起后,滚动距离的叠加变化
        locationY = locationY + mScrollDis; //locationY为仍然表示PopupWindow未弹起时,EditText的原始位置
        int height = et.getHeight();
        int dis = bottomTop + getResources().getDimensionPixelSize(R.dimen.pb_public_head_height) - popupHeight + new PbSystemBarTintManager.SystemBarConfig(getActivity(), false, false).getStatusBarHeight() - (locationY + height);
        int extraHeigh = getResources().getDimensionPixelSize(R.dimen.pb_trade_login_item_height); //若dis为正数,但小于extraHeigh,则增加extraHeigh的位置滚动
        // A field already covered scrolls by its overlap plus the extra height, a field close to
        // the keyboard scrolls by the extra height alone, and a field well clear does not scroll.
        return dis <= 0 ? extraHeigh - dis : dis > 0 && dis <= extraHeigh ? extraHeigh : 0;
    }

    /**
     * Hides the system keyboard, forces the window's soft input mode to always hidden, and uses
     * reflection to call setShowSoftInputOnFocus(false) on the field. If that method is missing it
     * falls back to TYPE_NULL input; other reflection errors are only printed.
     */
    private void hideSoftInputMethod(EditText ed) {
        hideSysSoftInputMethod(ed);

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        try {
            Method setShowSoftInputOnFocus = EditText.class
                    .getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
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

    private void hideSysSoftInputMethod(EditText ed) {
        // Hides only when the input method manager reports itself active, using the field's window
        // token.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is kept so showDialog, showProgress and the pop-ups can check and use it.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        // When visible, registers this page's handler so trade replies arrive here, then loads
        // bank data (from the cached list or by a throttled request) and redraws.
        super.onResume();
        if (!isHidden()) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            requestBankInfo();
            updateBankView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passwords survive an ordinary stop. They are wiped only when the global setting is "1"
        // and PbActivityUtils reports the app is no longer in the foreground; the query window's
        // password fields are also cleared.
        String clearPwd = PbGlobalData.getInstance().getNeedClearPwd();
        if (TextUtils.isEmpty(clearPwd) == false && clearPwd.equalsIgnoreCase("1")) {
            if (PbActivityUtils.isForeground(null) == false) { // 退出程序时候，清除页面上所有密码数据
                if (mPbEdit_YHMM != null) {
                    mPbEdit_YHMM.setText("");
                }
                if (mPbEdit_ZJMM != null) {
                    mPbEdit_ZJMM.setText("");
                }
                mPasswordYH = "";
                mPasswordZJ = "";

                if (mSecurityKeyboard != null) {
                    mSecurityKeyboard.dismiss();
                }

                if (pbTradeQueryYEWindow != null) {
                    pbTradeQueryYEWindow.clearPwdEdit();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again does the same as onResume. Hiding leaves the handler registration
        // untouched.
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            requestBankInfo();
            updateBankView();
        }
    }

    @Override
    public void onClick(View v) {
        // Both pickers pass the current displayed text to the adapter for the current choice. The
        // chosen index goes to updateCurrentBankIndex or updateCurrentBankBiZhongIndex.
        int id = v.getId();
        if (id == R.id.rlayout_select_bank) { // 点击选择银行
            mBottomTargetListDialog = new PbBottomTargetListDialog(mActivity);

            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(mActivity, mBankNameArray, mPbTv_BankName.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setTitle("银行:");
            mBottomTargetListDialog.setDialogCallback(dlgCallbackBank);
            mBottomTargetListDialog.show();
        } else if (id == R.id.rlayout_select_bizhong) { // 点击选择币种
            mBottomTargetListDialog = new PbBottomTargetListDialog(mActivity);

            mBiaoDiSelectAdapter = new PbSheetDialogSelectAdapter(mActivity, mBankBiZhongArray, mPbTv_BiZhong.getText());
            mBottomTargetListDialog.setContent(mBiaoDiSelectAdapter);
            mBottomTargetListDialog.setDialogCallback(dlgCallbackHBDM);
            mBottomTargetListDialog.setTitle("币种:");
            mBottomTargetListDialog.show();
        } else if (id == R.id.tv_chaxun_yu_e) { // 点击查询余额
            processQueryYE();
        }
    }

    private void processQueryYE() {
        // With no bank groups loaded the index check fails and the dialog is shown.
        if (mCurrentSelectBankIndex < 0 || mCurrentSelectBankIndex >= mBankArray.size()) {
            showDialog("银行信息错误!");
            return;
        }
        boolean show = false;
        // Flags 1/6 need both passwords, 4 the fund password and 5 the bank password. A needed
        // password that is empty, or whose row is hidden, opens the query window instead. Example:
        // flag 5 with the bank row shown and mPasswordYH typed sends at once; if the row is GONE,
        // the window opens. Other flags send at once.
        switch (mPwdFlagQueryBalance) {
            case 1:
            case 6: // 资金密码和银行密码
                if (TextUtils.isEmpty(mPasswordYH) || mPbRl_yhmm.getVisibility() != View.VISIBLE || TextUtils.isEmpty(mPasswordZJ) || mPbRl_zjmm.getVisibility() != View.VISIBLE) {
                    show = true;
                } else {
                    show = false;
                }
                break;
            case 4: // 资金密码
                if (TextUtils.isEmpty(mPasswordZJ) || mPbRl_zjmm.getVisibility() != View.VISIBLE) {
                    show = true;
                } else {
                    show = false;
                }
                break;
            case 5: // 银行密码
                if (TextUtils.isEmpty(mPasswordYH) || mPbRl_yhmm.getVisibility() != View.VISIBLE) {
                    show = true;
                } else {
                    show = false;
                }
                break;
            default:
                break;
        }
        if (show) {
            showQueryYEPopWindow();
            return;
        }
        // Requests are sent only when the reconnect manager reports the connection ready;
        // otherwise this returns without a dialog.
        boolean isConnect = wtPrehandleTradeConnected();
        if (isConnect == false) {
            return;
        }
        // The returned request number goes into slot 2, which the 6203 reply branch matches.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_YHYE(mOwner, mReceiver, -1,
                mCurrentBankItem.mZJZH, mCurrentBankItem.mYHBM, mCurrentBankItem.mYHZH,
                mPasswordYH, mPasswordZJ, mCurrentBankItem.mHBDM, mCurrentBankItem.mYHFZXDM);
        showProgress("正在请求，请等待...");
        startTimer();
    }

    /**
     * The query window supplies its own passwords and bank item. They are sent instead of the
     * page's stored passwords, and the window is dismissed before sending.
     */
    PbTradeQueryYEWindow.QueryYEConfirmInterface queryYEConfirmInterface = new PbTradeQueryYEWindow.QueryYEConfirmInterface() {
        @Override
        public void onConfirm(String passwordYH, String passwordZJ, PbTradeBankItem item) {
            if (pbTradeQueryYEWindow != null) {
                pbTradeQueryYEWindow.dismissWindow();
            }
            if (item == null) {
                return;
            }
            boolean isConnect = wtPrehandleTradeConnected();
            if (isConnect == false) {
                return;
            }
            mRequestCode[2] = PbJYDataManager.getInstance().Request_YHYE(mOwner, mReceiver, -1,
                    item.mZJZH, item.mYHBM, item.mYHZH,
                    passwordYH, passwordZJ, item.mHBDM, item.mYHFZXDM);
            showProgress("正在请求，请等待...");
            startTimer();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The window is created once and reused. Bank info and the confirm listener are set again on
     * every open, so it always shows the current item.
     */
    private void showQueryYEPopWindow() {
        if (pbTradeQueryYEWindow == null) {
            pbTradeQueryYEWindow = new PbTradeQueryYEWindow(mActivity);
        }
        pbTradeQueryYEWindow.setBankInfo(mCurrentBankItem);
        pbTradeQueryYEWindow.setConfirmListener(queryYEConfirmInterface);
        pbTradeQueryYEWindow.showWindow(getContext(), mView);
    }

    /**
     * Sends a transfer record query for the given number into slot 3. The 6205 reply is shown
     * through updateYHLS.
     */
    private void processQueryLS(String transferNO) {
        boolean isConnect = wtPrehandleTradeConnected();
        if (isConnect == false) {
            return;
        }
        mRequestCode[3] = PbJYDataManager.getInstance().Request_ZZLS(mOwner, mReceiver, -1, transferNO);
        showProgress("正在请求，请等待...");
        startTimer();
    }

    /**
     * 调用 转入期货账户或转入银行账户
     * @param isTransferYZQ true，银转期(转入期货账户) false，期转银(转入银行账户)
     */
    protected void processTransfer(boolean isTransferYZQ) {
        // Checks that a bank is selected, then that the amount is not empty; this method does no
        // numeric check. The flag follows the transfer direction, and a password is demanded only
        // if its row is visible. Example: transfer out with flag 4, fund row visible and
        // mPasswordZJ empty shows the fund-password message and sends nothing.
        if (mCurrentSelectBankIndex < 0 || mCurrentSelectBankIndex >= mBankArray.size()) {
            showDialog("银行信息错误!");
            return;
        }
        mAccountZZ = mPbEdit_ZhuanRuJinE.getText().toString();
        if (TextUtils.isEmpty(mAccountZZ)) {
            showDialog("转账金额不能为空，请重新输入！");
            return;
        }
        int flag = mPwdFlagTransferYZQ;
        if (isTransferYZQ == false) {
            flag = mPwdFlagTransferQZY;
        }
        switch (flag) {
            case 1:
            case 6: // 资金密码和银行密码
                if (TextUtils.isEmpty(mPasswordZJ) && mPbRl_zjmm.getVisibility() == View.VISIBLE) {
                    showDialog("资金密码不能为空，请重新输入！");
                    return;
                }
                if (TextUtils.isEmpty(mPasswordYH) && mPbRl_yhmm.getVisibility() == View.VISIBLE) {
                    showDialog("银行密码不能为空，请重新输入！");
                    return;
                }
                break;
            case 4: // 资金密码
                if (TextUtils.isEmpty(mPasswordZJ) && mPbRl_zjmm.getVisibility() == View.VISIBLE) {
                    showDialog("资金密码不能为空，请重新输入！");
                    return;
                }
                break;
            case 5: // 银行密码
                if (TextUtils.isEmpty(mPasswordYH) && mPbRl_yhmm.getVisibility() == View.VISIBLE) {
                    showDialog("银行密码不能为空，请重新输入！");
                    return;
                }
                break;
            default:
                break;
        }

        boolean isConnect = wtPrehandleTradeConnected();
        if (isConnect == false) {
            return;
        }
        // Slot 1 with function 6202 for into the trading account, slot 4 with function 6201 for
        // out to the bank, matching the handler branches.
        if (isTransferYZQ) {
            mRequestCode[1] = PbJYDataManager.getInstance().Request_YZZZ_YZQ(mOwner, mReceiver, -1,
                    mCurrentBankItem.mZJZH, mCurrentBankItem.mYHBM, mCurrentBankItem.mYHZH,
                    mPasswordYH, mPasswordZJ, mCurrentBankItem.mHBDM, mAccountZZ, mCurrentBankItem.mYHFZXDM);
        } else {
            mRequestCode[4] = PbJYDataManager.getInstance().Request_YZZZ_QZY(mOwner, mReceiver, -1,
                    mCurrentBankItem.mZJZH, mCurrentBankItem.mYHBM, mCurrentBankItem.mYHZH,
                    mPasswordYH, mPasswordZJ, mCurrentBankItem.mHBDM, mAccountZZ, mCurrentBankItem.mYHFZXDM);
        }
        // The progress dialog and 20-second timer stay up until the matching reply or the TIMEOUT
        // message closes them.
        showProgress("正在请求，请等待...");
        startTimer();
    }

    /**
     * Picker callbacks pass the chosen row index, which is the same index used in mBankArray or
     * mCurrentSelectBankList.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackBank = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            updateCurrentBankIndex(index);
        }
    };

    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackHBDM = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            updateCurrentBankBiZhongIndex(index);
        }
    };

    private void updateCurrentBankIndex(int index) {
        // Out-of-range indexes are ignored. A new bank always starts at its first currency.
        if (mBankArray == null || index < 0 || index >= mBankArray.size()) {
            return;
        }

        mCurrentSelectBankIndex = index;
        mCurrentSelectBankList = mBankArray.get(index).mBankList;

        mCurrentBankBiZhongIndex = 0;

        mBankBiZhongArray.clear();
        // Items with an empty currency code get no name in the currency list. If the new bank has
        // no items, mCurrentBankItem keeps its previous value and the flags below are read from
        // it.
        if (mCurrentSelectBankList != null && mCurrentBankBiZhongIndex < mCurrentSelectBankList.size()) {
            mCurrentBankItem = mCurrentSelectBankList.get(mCurrentBankBiZhongIndex);

            for (int i = 0; i < mCurrentSelectBankList.size(); i++) {
                String hbdm = mCurrentSelectBankList.get(i).mHBDM;
                if (TextUtils.isEmpty(hbdm) == false) {
                    String hbName = PbDataTools.getHBNameFromHBDM(hbdm, "");
                    mBankBiZhongArray.add(hbName);
                }
            }

        }
        mPwdFlagTransferYZQ = PbSTD.StringToInt(mCurrentBankItem.mYHMMBZ);
        mPwdFlagTransferQZY = PbSTD.StringToInt(mCurrentBankItem.mZJMMBZ);
        mPwdFlagQueryBalance = PbSTD.StringToInt(mCurrentBankItem.mYECXMMBZ);

        updateBankView();
    }

    private void updateCurrentBankBiZhongIndex(int index) {
        // Rejects indexes outside the selected bank's item list. On success the chosen item's
        // three flags replace the current ones before the view is redrawn.
        if (mCurrentSelectBankList == null || index < 0 || index >= mCurrentSelectBankList.size()) {
            return;
        }

        mCurrentBankBiZhongIndex = index;

        mCurrentBankItem = mCurrentSelectBankList.get(index);
        mPwdFlagTransferYZQ = PbSTD.StringToInt(mCurrentBankItem.mYHMMBZ);
        mPwdFlagTransferQZY = PbSTD.StringToInt(mCurrentBankItem.mZJMMBZ);
        mPwdFlagQueryBalance = PbSTD.StringToInt(mCurrentBankItem.mYECXMMBZ);

        updateBankView();

        // Only the transfer-to-bank subclass shows fund balance for the chosen currency, so only
        // it asks for the fund again.
        if (this instanceof PbTradeToBankFragment) {
            requestZJ();
        }
    }

    protected void requestBankInfo() {
        // With no current trade data nothing happens.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }

        List<PbTradeBankItem> bankArray = pbTradeData.GetYHZH();
        // A non-empty cached list is used directly. Otherwise a request is sent only if none is
        // waiting or the last was sent more than 1000 ms ago. Example: sent at 0 ms, skipped at
        // 500 ms, resent at 1500 ms if no reply has cleared the timestamp.
        if (bankArray == null || bankArray.isEmpty()) {
            long systemTime = System.currentTimeMillis();
            if (mLastTimestampReqBank == 0 || (systemTime - mLastTimestampReqBank) > 1 * 1000) { // 时间间隔
                mRequestCode[0] = PbJYDataManager.getInstance().Request_YHZH(mOwner, mReceiver, pbTradeData.cid);
                mLastTimestampReqBank = System.currentTimeMillis();
            }
        } else {
            updateBankInfo();
        }
    }

    protected void requestZJ() {
        // Asks for the fund in the current item's currency and stores the number in slot 5 for the
        // 6012 branch. No progress dialog is opened here.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }
        if (mCurrentBankItem != null) {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_Money(pbTradeData.cid, mOwner,
                    mReceiver, mCurrentBankItem.mHBDM, "2");
        }
    }

    /**
     * Rebuilds the groups from the flat bank list held in the current trade data and restores the
     * selection by index. It then re-reads the password flags from the resulting current item.
     */
    private void updateBankInfo() {
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }

        List<PbTradeBankItem> bankArray = pbTradeData.GetYHZH();
        if (bankArray == null) {
            return;
        }

        PbTradeBankItem item;
        PbTradeBankItem tempItem;
        PbTradeBankInfo tempInfo;

        int cnt = bankArray.size();
        mBankArray.clear();
        mBankNameArray.clear();
        mBankBiZhongArray.clear();

        // Groups items by bank code, ignoring case. Example: A/CNY, B/CNY, a/USD gives A:[CNY,
        // USD] and B:[CNY], named after the first item seen. An item with an empty code never
        // joins an existing group and starts its own.
        for (int i = 0; i < cnt; i++) {
            item = bankArray.get(i);
            int j = 0;
            for (j = 0; j < mBankArray.size(); j++) {
                tempInfo = mBankArray.get(j);
                if (TextUtils.isEmpty(item.mYHBM) == false && item.mYHBM.equalsIgnoreCase(tempInfo.mYHBM)) {
                    tempItem = new PbTradeBankItem();
                    // Items are copied into the groups through PbTradeBankItem.copy rather than
                    // adding the trade data's own objects.
                    tempItem.copy(item);
                    tempInfo.mBankList.add(tempItem);
                    break;
                }
            }

            if (j == mBankArray.size()) {
                tempInfo = new PbTradeBankInfo();
                tempInfo.mYHBM = item.mYHBM;
                tempInfo.mYHMC = item.mYHMC;

                tempItem = new PbTradeBankItem();
                tempItem.copy(item);
                tempInfo.mBankList.add(tempItem);

                // The name is added at the same time as its group, so both lists keep matching
                // indexes.
                mBankNameArray.add(tempInfo.mYHMC);
                mBankArray.add(tempInfo);
            }
        }

        // If the saved bank index is now out of range, the previous item list and mCurrentBankItem
        // stay in use.
        if (mBankArray != null && mCurrentSelectBankIndex < mBankArray.size()) {
            mCurrentSelectBankList = mBankArray.get(mCurrentSelectBankIndex).mBankList;
        }
        if (mCurrentSelectBankList != null && mCurrentBankBiZhongIndex < mCurrentSelectBankList.size()) {
            mCurrentBankItem = mCurrentSelectBankList.get(mCurrentBankBiZhongIndex);

            for (int i = 0; i < mCurrentSelectBankList.size(); i++) {
                String hbdm = mCurrentSelectBankList.get(i).mHBDM;
                if (TextUtils.isEmpty(hbdm) == false) {
                    String hbName = PbDataTools.getHBNameFromHBDM(hbdm, "");
                    mBankBiZhongArray.add(hbName);
                }
            }
        }
        mPwdFlagTransferYZQ = PbSTD.StringToInt(mCurrentBankItem.mYHMMBZ);
        mPwdFlagTransferQZY = PbSTD.StringToInt(mCurrentBankItem.mZJMMBZ);
        mPwdFlagQueryBalance = PbSTD.StringToInt(mCurrentBankItem.mYECXMMBZ);
    }

    private void updateYHLS(JSONObject jsonObject) {
        if (jsonObject == null) {
            showDialog("请求已提交，请到当日流水中查看");
            return;
        }
        // The amount in "224" is shown only when "206" equals the character 4. Every other case,
        // including an empty amount, shows the submitted-request advice.
        String jYSJEFlag = jsonObject.getAsString("206");
        if (TextUtils.isEmpty(jYSJEFlag) == false && String.valueOf('4').equals(jYSJEFlag)) {
            String zje = jsonObject.getAsString("224");
            if (!TextUtils.isEmpty(zje)) {
                // PbSTD.subZeroAndDot reformats the amount text before display.
                zje = PbSTD.subZeroAndDot(zje);
                mPbTv_KZZJ.setText(zje);
            } else {
                showDialog("请求已提交，请到当日流水中查看");
            }
        } else {
            showDialog("请求已提交，请到当日流水中查看");
        }
    }

    private void updateYHYEView(JSONObject jsonObject) {
        if (jsonObject == null) {
            showDialog("请求已提交，请到当日流水中查看");
            return;
        }

        String jyLiuShuiNo = jsonObject.getAsString("200"); // 流水号
        // "222" is read here but not shown. Only "200" and "224" decide the output.
        String banKNO = jsonObject.getAsString("222");
        String zje = jsonObject.getAsString("224");

        if (TextUtils.isEmpty(jyLiuShuiNo)) { // 如果流水号为空才显示余额，否则显示流水号
            if (!TextUtils.isEmpty(zje)) {
                zje = PbSTD.subZeroAndDot(zje);
                mPbTv_KZZJ.setText(zje);
            } else {
                showDialog("请求已提交，请到当日流水中查看");
            }
        } else {
            String errorInfo = String.format("请求已提交，请到当日流水中查看[流水号：%s]", jyLiuShuiNo);
            showDialog(errorInfo);
        }
    }

    private void updateKZZJView(JSONObject fieldDef) {
        if (fieldDef != null) {
            // Value "95" of the first fund row is shown in the fund text, reformatted by
            // subZeroAndDot when non-empty. An empty value still replaces the text.
            String value = fieldDef.getAsString("95");
            if (!TextUtils.isEmpty(value)) {
                value = PbSTD.subZeroAndDot(value);
            }
            mPbTv_KZZJ.setText(value);
        }
    }

    /**
     * Sets the titles, hint and button for transfers into the trading account, with the confirm
     * button calling processTransfer(true). The transfer time label is made visible only when the
     * config provides text.
     */
    protected void initBankView() {
        mPbTv_ZZTitle.setText(R.string.IDS_ZhuanRuJinE);
        mPbEdit_ZhuanRuJinE.setHint(R.string.IDS_ZhuanRuJinE_Hint);
        mPbTv_KZZJTitle.setText(R.string.IDS_YinHangKeZhuanZiJin);
        mPbTv_ChaXunYE.setVisibility(View.VISIBLE);

        mPbBtn_Confirm.setText(R.string.IDS_QueRenZhuanRu);
        mPbBtn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processTransfer(true);
            }
        });

        String timeStr = PbTradeConfigJson.getInstance().getTransferTime();
        if (!TextUtils.isEmpty(timeStr)) {
            mPbTv_transferTime.setVisibility(View.VISIBLE);
            mPbTv_transferTime.setText(timeStr);
        }
    }

    /**
     * Redraws bank name, masked account and currency from mCurrentBankItem, then the password rows
     * from the transfer-in flag. An unknown flag leaves the rows as they were.
     */
    protected void updateBankView() {
        if (TextUtils.isEmpty(mCurrentBankItem.mYHMC)) {
            mPbTv_BankName.setText("无");
            mPbTv_BankAccount.setText("");
        } else {
            mPbTv_BankName.setText(mCurrentBankItem.mYHMC);
        }

        String yhzh = "";
        int zhlen = 0;
        if (TextUtils.isEmpty(mCurrentBankItem.mYHZH)) {
            mPbTv_BankAccount.setText("");
        } else {
            // Accounts longer than 4 characters show only the last four, e.g. "6222001234" becomes
            // "(尾号1234)". Four or fewer are shown whole, e.g. "1234" becomes "(1234)".
            zhlen = mCurrentBankItem.mYHZH.length();
            if (zhlen > 4) {
                yhzh = "(尾号" + mCurrentBankItem.mYHZH.substring(zhlen - 4) + ")";
                mPbTv_BankAccount.setText(yhzh);
            } else {
                yhzh = "(" + mCurrentBankItem.mYHZH + ")";
                mPbTv_BankAccount.setText(yhzh);
            }
        }

        // 更新币种
        if (TextUtils.isEmpty(mCurrentBankItem.mHBDM)) {
            mPbTv_BiZhong.setText("无");
        } else {
            String hbName = PbDataTools.getHBNameFromHBDM(mCurrentBankItem.mHBDM, "");
            mPbTv_BiZhong.setText(hbName);
        }
        switch (mPwdFlagTransferYZQ) {
            case 0:
            case 7: // 无需输入密码
                mPbRl_zjmm.setVisibility(View.GONE);
                mPbRl_yhmm.setVisibility(View.GONE);
                mLine_YHMM.setVisibility(View.GONE);
                mLine_ZJMM.setVisibility(View.GONE);
                break;
            case 1:
            case 6: // 资金密码和银行密码
                mPbRl_zjmm.setVisibility(View.VISIBLE);
                mPbRl_yhmm.setVisibility(View.VISIBLE);
                mLine_YHMM.setVisibility(View.VISIBLE);
                mLine_ZJMM.setVisibility(View.VISIBLE);
                break;
            case 4: // 资金密码
                mPbRl_zjmm.setVisibility(View.VISIBLE);
                mPbRl_yhmm.setVisibility(View.GONE);
                mLine_YHMM.setVisibility(View.GONE);
                mLine_ZJMM.setVisibility(View.VISIBLE);
                break;
            case 5: // 银行密码
                mPbRl_zjmm.setVisibility(View.GONE);
                mPbRl_yhmm.setVisibility(View.VISIBLE);
                mLine_YHMM.setVisibility(View.VISIBLE);
                mLine_ZJMM.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showDialog(String message) {
        // A dialog is not shown for a missing, destroyed or finishing activity, since the dialog
        // needs a live window.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        // While the alert is open a newer message overwrites the text, so only the last message is
        // seen. The alert cannot be dismissed by back or outside touch, only by its button.
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(message);
        } else {
            mPbAlertDialog
                    .setTitle("提示").setMsg(message).setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the current theme to every view under the root.
        PbViewTools.traversalViewTheme((ViewGroup) mView);
    }

    private void startTimer() {
        // Any running timer is cancelled first, so at most one timeout is pending per page.
        stopTimer();

        final Timer timer = new Timer();
        mTimer = timer;
        // After 20000 ms the task cancels its own timer and sends TIMEOUT carrying that timer. The
        // task runs on the Timer thread, and mHandler moves the work back to the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Message msg = new Message();
                msg.what = TIMEOUT;
                msg.obj = timer;
                mHandler.sendMessage(msg);
            }
        }, 20000);
    }

    private void stopTimer() {
        // Cancel and purge drop the pending task. Nulling mTimer makes any late TIMEOUT message
        // fail the identity check.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = null;
    }

    protected void showProgress(String msg) {
        if (mActivity == null) {
            return;
        }
        // closeProgress nulls mProgress, so a new dialog is always built here and carries the new
        // message. An empty message keeps the layout's default text.
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(msg)) {
                TextView tv = mProgress.findViewById(R.id.loading_text);
                tv.setText(msg);
            }
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void closeProgress() {
        if (mActivity == null) {
            return;
        }
        // Nulling the dialog makes the next showProgress build a fresh one.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Asks the reconnect manager whether the trade link for the current cid is ready. Callers
     * abandon the request when this returns false.
     */
    protected boolean wtPrehandleTradeConnected() {
        PbTradeReconnectManager pbTradeReconnectManager = PbTradeReconnectManager.getInstance();
        boolean isConnected = pbTradeReconnectManager.wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
        return isConnected;
    }
}
