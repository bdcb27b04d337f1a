/*
 * Shows a centered popup over an Activity for one selected bank item, listing its name and masked
 * account number and, depending on the item's mYECXMMBZ flag, zero, one or two password rows. The
 * bank item and listener are read when the popup is built and again on confirm, so setBankInfo
 * must come before showWindow, which builds a fresh QueryYEView on each call. Both password rows
 * are filled through one lazily built PbSecurityKeyboard. Its key callbacks write into mPasswordZJ
 * and mPasswordYH; those strings are never read back from the EditTexts. Confirm checks that the
 * visible rows are filled and passes both strings with the bank item to the listener; cancel
 * dismisses and then calls onCancel, and every dismissal restores the dimming and drops the view
 * and window references.
 */
package com.galrero.pbmobile.trade.transfer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.trade.PbTradeBankItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.customui.PbEditText;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.keyboard.PbSecurityKeyboard;
import com.galrero.pbmobile.utils.PbPopNoRecordUtil;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PbTradeQueryYEWindow implements PbOnThemeChangedListener {
    /**
     * Typed as an Activity rather than a plain Context because its Window is needed for dimming
     * and for the soft-input mode, and the security keyboard is built from it.
     */
    Activity mContext;

    View mRootView;

    PopupWindow queryYEWindow;     //!< 查询余额弹框
    QueryYEView queryYEView;
    /**
     * Read by the view once when it is built (updateBankView) and again on each confirm, so
     * replacing it while the popup is open changes what onConfirm checks and sends but not what
     * the rows show.
     */
    PbTradeBankItem mBankItem;

    // 确认事件回调接口
    QueryYEConfirmInterface mConfirmListener;

    public PbTradeQueryYEWindow(Activity context) {
        this.mContext = context;
    }

    /**
     *
     * @param bankInfo  选择的银行信息
     */
    public void setBankInfo(PbTradeBankItem bankInfo) {
        mBankItem = bankInfo;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setConfirmListener(QueryYEConfirmInterface listener) {
        mConfirmListener = listener;
    }

    /**
     * 设置蒙层效果
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims by changing the alpha of the whole Activity window, not of the popup; showWindow
        // applies 0.55 and the dismiss listener puts back 1.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 查询余额弹框
     *
     * @param context
     * @param v
     */
    public void showWindow(Context context, View v) {
        // The QueryYEView constructor already calls updateBankView, which reads mBankItem, so a
        // bank item set after this line is not shown.
        queryYEView = new QueryYEView(context);
        mRootView = v;

        // Full width, with the height taken from the inflated content.
        queryYEWindow = new PopupWindow(queryYEView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

        queryYEWindow.setFocusable(true);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // dismiss the popup; that path runs the dismiss listener but never calls onCancel.
        queryYEWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        queryYEWindow.setOutsideTouchable(true);

        setBackgroundAlpha(0.55f);
        // Runs on every dismissal (cancel button, dismissWindow, outside tap). It closes the
        // shared keyboard first, since that was shown at mRootView on its own. It then nulls both
        // references, so isShowing, clearPwdEdit and onThemeChanged do nothing until the next
        // showWindow.
        queryYEWindow.setOnDismissListener(() -> {
            if (queryYEView != null && queryYEView.mSecurityKeyboard != null) {
                queryYEView.mSecurityKeyboard.dismiss();
            }
            queryYEView = null;
            queryYEWindow = null;
            setBackgroundAlpha(1f);
        });

        queryYEWindow.setTouchable(true);

        // Centered on the window holding mRootView; the same view later anchors the security
        // keyboard at the bottom.
        queryYEWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    /**
     * False before the first showWindow and after any dismissal, because the dismiss listener
     * nulls queryYEWindow.
     */
    public boolean isShowing() {
        if (queryYEWindow != null) {
            return queryYEWindow.isShowing();
        }
        return false;
    }

    public void dismissWindow() {
        if (queryYEWindow != null && queryYEWindow.isShowing()) {
            queryYEWindow.dismiss();
        }
    }

    /**
     * Forwards to the view, which also clears the stored password strings and closes the keyboard;
     * does nothing once the popup has been dismissed.
     */
    public void clearPwdEdit() {
        if (queryYEView != null) {
            queryYEView.clearPwdEdit();
        }
    }

    //!< 主题变化时通知弹框视图
    @Override
    public void onThemeChanged() {
        // Forwards only while the popup's view exists; after dismissal the reference is null and
        // the call is dropped.
        if (queryYEView != null) {
            queryYEView.onThemeChanged();
        }
    }

    private boolean isViewReady() {
        return (queryYEView != null && queryYEView.getVisibility() == View.VISIBLE);
    }

    private int getOwner() {
        int owner = 0;

        return owner;
    }

    private int getReceiver() {
        int receiver = 0;

        return receiver;
    }

    //------------------------------------------------Component Definition and Logic------------------------------------------------------------
    class QueryYEView extends FrameLayout implements PbOnThemeChangedListener {    //!< 查询余额
        View mView;

        PbRelativeLayout mPbRl_zjmm;
        PbRelativeLayout mPbRl_yhmm;

        PbThemeView mLine_ZJMM;
        PbThemeView mLine_YHMM;

        PbTextView mPbTv_BankName;
        PbTextView mPbTv_BankAccount;

        //资金密码
        PbEditText mPbEdit_ZJMM;

        //银行密码
        PbEditText mPbEdit_YHMM;

        //确定按钮
        PbButton mPbBtn_Confirm;

        //取消按钮
        PbButton mPbBtn_Cancel;

        /**
         * These strings are set only by the security keyboard's onKeyDown callbacks, never from
         * the EditTexts' text. They stay null until a key is pressed or clearPwdEdit runs, and
         * onConfirm sends them as they are.
         */
        String mPasswordYH;
        String mPasswordZJ;

        /**
         * One keyboard serves both fields: it is built on the first touch of either field and
         * rebound to whichever field was touched last.
         */
        private PbSecurityKeyboard mSecurityKeyboard;

        public QueryYEView(Context context) {
            this(context, null);
        }

        public QueryYEView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initWindow(context);
        }

        /**
         * Clears both the visible text and the stored strings, because they are kept separately;
         * clearing only the EditTexts would leave the old passwords to be sent on confirm.
         */
        public void clearPwdEdit() {
            if (mPbEdit_ZJMM != null) {
                mPbEdit_ZJMM.setText("");
            }
            if (mPbEdit_YHMM != null) {
                mPbEdit_YHMM.setText("");
            }

            mPasswordZJ = "";
            mPasswordYH = "";

            if (mSecurityKeyboard != null) {
                mSecurityKeyboard.dismiss();
            }
        }

        private void initWindow(Context context) {
            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
            // Passing this as root attaches the layout and returns this, so the mView lookups and
            // the plain findViewById calls below search the same tree.
            mView = li.inflate(R.layout.pb_trade_query_ye_view, this);

            //资金密码
            mPbRl_zjmm = mView.findViewById(R.id.rlayout_zijin_mima);
            //银行密码
            mPbRl_yhmm = mView.findViewById(R.id.rlayout_yinhang_mima);

            mLine_ZJMM = mView.findViewById(R.id.line_zjmm);
            mLine_YHMM = mView.findViewById(R.id.line_yhmm);

            mPbTv_BankName = mView.findViewById(R.id.tv_select_bank_value);
            mPbTv_BankAccount = mView.findViewById(R.id.tv_select_bank_value1);


            initTradeZJMMView();
            initTradeYHMMView();

            //取消
            mPbBtn_Cancel = findViewById(R.id.btn_cancel);
            // dismissWindow runs first and fires the dismiss listener, so queryYEView is already
            // null by the time onCancel is called.
            mPbBtn_Cancel.setOnClickListener(v -> {
                dismissWindow();
                if (mConfirmListener != null) {
                    mConfirmListener.onCancel();
                }
            });

            //确定
            mPbBtn_Confirm = findViewById(R.id.btn_confirm);
            mPbBtn_Confirm.setOnClickListener(v -> onConfirm());

            // Runs last, after every row and line has been found, because it sets their
            // visibility.
            updateBankView();
        }

        /**
         * 更新银行信息视图
         */
        private void updateBankView() {
            // With no bank item, the name, the account and the row visibility all keep their
            // layout defaults.
            if (mBankItem == null) {
                return;
            }

            // 银行名称
            if (TextUtils.isEmpty(mBankItem.mYHMC)) {
                mPbTv_BankName.setText("无");
                mPbTv_BankAccount.setText("");
            } else {
                mPbTv_BankName.setText(mBankItem.mYHMC);
            }

            // 银行账号
            if (TextUtils.isEmpty(mBankItem.mYHZH)) {
                mPbTv_BankAccount.setText("");
            } else {
                String bankAccount = "";
                // For an mYHZH of "6222021234" (length 10) this shows "(尾号1234)", the last four
                // characters; a value of four characters or fewer, such as "1234", is shown whole
                // as "(1234)".
                int length = mBankItem.mYHZH.length();
                if (length > 4) {
                    bankAccount = "(尾号" + mBankItem.mYHZH.substring(length - 4) + ")";
                } else {
                    bankAccount = "(" + mBankItem.mYHZH + ")";
                }
                mPbTv_BankAccount.setText(bankAccount);
            }

            // 查询余额密码标志
            int pwdFlagIdx = PbSTD.StringToInt(mBankItem.mYECXMMBZ);
            switch (pwdFlagIdx) {
                case 0:
                case 7:
                    mPbRl_zjmm.setVisibility(View.GONE);
                    mPbRl_yhmm.setVisibility(View.GONE);
                    mLine_YHMM.setVisibility(View.GONE);
                    mLine_ZJMM.setVisibility(View.GONE);
                    break;
                case 1:
                case 6:
                    mPbRl_zjmm.setVisibility(View.VISIBLE);
                    mPbRl_yhmm.setVisibility(View.VISIBLE);
                    mLine_YHMM.setVisibility(View.VISIBLE);
                    mLine_ZJMM.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mPbRl_zjmm.setVisibility(View.VISIBLE);
                    mLine_ZJMM.setVisibility(View.VISIBLE);
                    mPbRl_yhmm.setVisibility(View.GONE);
                    mLine_YHMM.setVisibility(View.GONE);
                    break;
                case 5:
                    mPbRl_zjmm.setVisibility(View.GONE);
                    mLine_ZJMM.setVisibility(View.GONE);
                    mPbRl_yhmm.setVisibility(View.VISIBLE);
                    mLine_YHMM.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        private void initTradeZJMMView() {
            mPbEdit_ZJMM = mView.findViewById(R.id.pb_et_zjmm);

            mPbEdit_ZJMM.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Returning true consumes every touch, so the EditText's own touch handling (system
            // keyboard, cursor placement) never runs; only ACTION_UP opens the security keyboard.
            mPbEdit_ZJMM.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mPbEdit_ZJMM.requestFocus();
                        hideSoftInputMethod(mPbEdit_ZJMM);

                        if (mSecurityKeyboard == null) {
                            // Built once and reused for both fields; it is passed to
                            // PbPopNoRecordUtil.noScreenRecord right after construction.
                            mSecurityKeyboard = new PbSecurityKeyboard(PbTradeQueryYEWindow.this.mContext).build();
                            PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                        }
                        // Each touch rebinds the target field, turns on masked password input,
                        // seeds the keyboard with this field's stored string and replaces the key
                        // listener. Switching fields therefore resumes from that field's own value
                        // rather than the other's.
                        mSecurityKeyboard.setEditText(mPbEdit_ZJMM).setIsPasswordType(true).setPasswordVisibility(false).setVariableInitValue(mPasswordZJ)
                                .setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                                    @Override
                                    public void onKeyDown(String value) {
                                        mPasswordZJ = value;
                                    }
                                });
                        mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    return true;
                }
            });
        }

        private void initTradeYHMMView() {
            mPbEdit_YHMM = mView.findViewById(R.id.pb_et_yhmm);

            mPbEdit_YHMM.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mPbEdit_YHMM.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mPbEdit_YHMM.requestFocus();
                        hideSoftInputMethod(mPbEdit_YHMM);
                        if (mSecurityKeyboard == null) {
                            mSecurityKeyboard = new PbSecurityKeyboard(PbTradeQueryYEWindow.this.mContext).build();
                            PbPopNoRecordUtil.instance().noScreenRecord(mSecurityKeyboard);
                        }
                        // Same chain as for the other field, but seeded from and writing to
                        // mPasswordYH; because the keyboard is shared, the field touched last
                        // decides where keys go.
                        mSecurityKeyboard.setEditText(mPbEdit_YHMM).setIsPasswordType(true).setPasswordVisibility(false).setVariableInitValue(mPasswordYH)
                                .setOnKeyDownListener(new PbSecurityKeyboard.IOnKeyDownListener() {
                                    @Override
                                    public void onKeyDown(String value) {
                                        mPasswordYH = value;
                                    }
                                });
                        mSecurityKeyboard.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    return true;
                }
            });
        }

        /**
         * Keeps the system input method away in three steps: hide it now, mark the window's soft
         * input as always hidden, and turn off show-on-focus through reflection. If that method is
         * missing, the field falls back to TYPE_NULL input, which also stops the input method;
         * other reflection failures are only logged.
         */
        private void hideSoftInputMethod(EditText ed) {
            hideSysSoftInputMethod(ed);
            PbTradeQueryYEWindow.this.mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(ed, false);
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
            InputMethodManager imm = (InputMethodManager) PbTradeQueryYEWindow.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks to hide only when an input method is active; HIDE_NOT_ALWAYS leaves it up if
            // the user opened it explicitly.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        /**
         * Checks run in this order: the bank item and its mYHBM first, then the passwords the flag
         * requires, fund (mPasswordZJ) before bank (mPasswordYH). The first failure shows a dialog
         * and stops. A row counts only when it is visible, so flag 6 with both rows shown and only
         * mPasswordYH entered fails on the fund password. Flags 0, 7 and unknown values skip the
         * password checks.
         */
        private void onConfirm() {
            if (mBankItem == null || TextUtils.isEmpty(mBankItem.mYHBM)) {
                showDialog("银行信息错误!");
                return;
            }

            // 查询余额密码标志
            int pwdFlagIdx = PbSTD.StringToInt(mBankItem.mYECXMMBZ);


            switch (pwdFlagIdx) {
                case 4:
                    if (TextUtils.isEmpty(mPasswordZJ) && mPbRl_zjmm.getVisibility() == View.VISIBLE) {
                        showDialog("资金密码不能为空，请重新输入！");
                        return;
                    }
                    break;
                case 5:
                    if (TextUtils.isEmpty(mPasswordYH) && mPbRl_yhmm.getVisibility() == View.VISIBLE) {
                        showDialog("银行密码不能为空，请重新输入！");
                        return;
                    }
                    break;
                case 1:
                case 6:
                    if ((TextUtils.isEmpty(mPasswordZJ) && mPbRl_zjmm.getVisibility() == View.VISIBLE)
                    ) {
                        showDialog("资金密码不能为空，请重新输入！");
                        return;
                    }
                    if (TextUtils.isEmpty(mPasswordYH) && mPbRl_yhmm.getVisibility() == View.VISIBLE) {
                        showDialog("银行密码不能为空，请重新输入！");
                        return;
                    }
                    break;
                default:
                    break;
            }

            if (mConfirmListener != null) {
                // The bank password is passed first and the fund password second, matching
                // passwordBank and passwordFund; the popup is not dismissed here.
                mConfirmListener.onConfirm(mPasswordYH, mPasswordZJ, mBankItem);
            }
        }

        /**
         * Shows msg under the title 提示 with cancelable and outside-touch cancel both turned off;
         * each validation failure in onConfirm calls this and then returns.
         */
        private void showDialog(String msg) {
            new PbAlertDialog(getContext()).builder()
                    .setTitle("提示")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }

        @Override
        public void onThemeChanged() {

        }
    }

    /**
     * 回调类
     */
    public interface QueryYEConfirmInterface {
        /**
         * Called only from the cancel button, after the popup has been dismissed; outside taps and
         * dismissWindow do not call it.
         */
        void onCancel();

        /**
         * passwordBank receives mPasswordYH and passwordFund receives mPasswordZJ; either may be
         * null or empty whenever onConfirm did not check it.
         */
        void onConfirm(String passwordBank, String passwordFund, PbTradeBankItem bankItem);
    }

}
