/*
 * Offers the two login verification methods in a list dialog and reports the tapped one as a
 * VerifyInfo. Row positions in VERIFY_NAMES equal the flags, so a tapped index goes straight
 * through GetDefVerifyInfo.
 */
package com.syvitix.jyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvitix.AndroidCore.tdxAppFuncs;

/** Choice of the login's extra check: a code, or the trade password checked again (flag 1). */
public class UIJyXzVerify {

    public static class VerifyInfo {
        /**
         * 0 for the code and 1 for the password check; the same value indexes VERIFY_NAMES.
         */
        public int mVerifyFlag;
        public String mszVerifymc;

        public VerifyInfo(int flag, String name) {
            mVerifyFlag = flag;
            mszVerifymc = name;
        }
    }

    public interface OnChooseVerifyListener {
        void OnChooseVerify(VerifyInfo verifyInfo);
    }

    private static final String[] VERIFY_NAMES = {"验证码", "交易密码校验"};
    private final Context mContext;
    private OnChooseVerifyListener mListener = null;

    public UIJyXzVerify(Context context) {
        mContext = context;
    }

    /** The check of the given number (0 code, 1 password); others give the code. */
    public VerifyInfo GetDefVerifyInfo(int nIndex) {
        // Any index other than 1, such as -1 or 5, maps to flag 0, so the array lookup below
        // always stays in range.
        int flag = nIndex == 1 ? 1 : 0;
        return new VerifyInfo(flag, VERIFY_NAMES[flag]);
    }

    public void SetOnChooseVerifyListener(OnChooseVerifyListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        new AlertDialog.Builder(ctx).setTitle("选择验证方式").setItems(VERIFY_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Row 0 yields flag 0 with the first name, and row 1 yields flag 1 with the
                    // second.
                    mListener.OnChooseVerify(GetDefVerifyInfo(which));
                }
            }
        }).show();
    }
}
