/*
 * Shows account-binding prompts and a progress dialog on whichever activity is on top of
 * PbActivityStack. Each prompt method first looks up that activity and returns silently if there
 * is none or it is finishing. It then builds a PbAlertDialog whose buttons call into
 * PbBindAccountManager, the register page or navigation. getBindingProgress gives the manager a
 * BindingProgress whose show and dismiss calls route to showProgressDialog and
 * closeProgressDialog, which share the single mProgress field, so at most one progress dialog is
 * held at a time.
 */
package com.galrero.pbmobile.home;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.functionnavi.FunctionNavigator;
import com.galrero.uimanager.data.cloudtrade.BindUserInfo;
import com.galrero.uimanager.data.cloudtrade.BindingProgress;
import com.galrero.uimanager.data.cloudtrade.BindingPropDialog;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;

public class PbBindDialog implements BindingPropDialog {
    /**
     * The one progress dialog this object holds, replaced on every show and set to null on close.
     */
    private Dialog mProgress;

    @Override
    public void onAuthErrorProp(String message) {
        // An empty message means no dialog at all, not a dialog with a blank body.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing())
            return;

        PbAlertDialog alertDialog = new PbAlertDialog(activity);
        alertDialog.builder().setMsg(message)
                .setNegativeButton("重新连接",
                        v -> {
                            // Retrying passes a progress callback with a null message, so
                            // showProgressDialog keeps the loading layout's own text.
                            PbBindAccountManager.getInstance().onUserConfirmRegister(getBindingProgress(null));
                            alertDialog.dismiss();
                        }).setCancelable(false).setTitle("提示")
                .setMsg(message).show();

    }

    @Override
    public void onAuthRegisterProp(String message) {
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing())
            return;
        PbAlertDialog alertDialog = new PbAlertDialog(activity);
        // This prompt shows a fixed text, can be cancelled but not by an outside touch, and its
        // button opens the register page through PbRegisterManager.
        alertDialog.builder().setMsg("认证失败")
                .setCancelable(true).setCanceledOnTouchOutside(false)
                .setPositiveButton("重新登录",
                        v -> PbRegisterManager.getInstance().showRegisterPage()).show();
    }

    @Override
    public void onErrorProp(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing())
            return;

        final PbAlertDialog mAlertDialog = new PbAlertDialog(activity);
        mAlertDialog.builder().setMsg(message)
                .setNegativeButton("确定",
                        v -> mAlertDialog.dismiss()).setCancelable(false).setTitle("提示")
                .show();
    }

    /**
     * Each call builds a new callback that captures message; all of them act on this object's
     * mProgress, so progress shown through one can be closed through another.
     */
    public BindingProgress getBindingProgress(final String message) {
        BindingProgress mProgress = new BindingProgress() {
            @Override
            public void showProgress() {
                showProgressDialog(message);
            }

            @Override
            public void dismissProgress() {
                closeProgressDialog();
            }
        };

        return mProgress;
    }

    @Override
    public void onBindDialog(boolean isForce, String jiaYiUrl, String dialogMessage, String buttonText, BindUserInfo userInfo) {
        // Without user info there is nothing to bind or cancel, so no dialog is shown.
        if (userInfo == null) {
            return;
        }

        Activity mActivity = PbActivityStack.getInstance().currentActivity();
        if (mActivity == null || mActivity.isFinishing())
            return;

        final PbAlertDialog alertDialog = new PbAlertDialog(mActivity);
        // Empty message and button text fall back to fixed defaults, so the dialog always has a
        // body and a positive label.
        if (TextUtils.isEmpty(dialogMessage)) {
            dialogMessage = "是否绑定当前的交易账号";
        }
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = "绑定";
        }
        alertDialog.builder().setCancelable(false).setMsg(dialogMessage)
                .setPositiveButton(buttonText,
                        v -> {
                            // isForce, the URL and userInfo pass through unchanged, along with a
                            // progress callback labelled with the binding text for the manager to
                            // drive.
                            PbBindAccountManager.getInstance().onUserConfirmBind(isForce, userInfo, jiaYiUrl, getBindingProgress("交易账号绑定中..."));
                            alertDialog.dismiss();
                        }).setNegativeButton("取消", v -> {
            // Cancel is reported to the manager with the same userInfo, not just dismissed.
            PbBindAccountManager.getInstance().onUserCancel(userInfo);
            alertDialog.dismiss();
        }).setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void onMHallAdequacy(String message, String jumpUrl) {
        Activity mActivity = PbActivityStack.getInstance().currentActivity();
        if (mActivity == null || mActivity.isFinishing())
            return;

        final PbAlertDialog alertDialog = new PbAlertDialog(mActivity);
        alertDialog.builder().setCancelable(false).setTitle("提示")
                .setMsg(message)
                .setPositiveButton("确定", v -> {
                    // The cast runs on click, against the activity captured when the dialog was
                    // built, and throws ClassCastException if that activity is not a
                    // FragmentActivity.
                    FunctionNavigator mNavigator = new FunctionNavigator((FragmentActivity) mActivity);
                    mNavigator.jumpTo(jumpUrl);
                    alertDialog.dismiss();
                })
                .setNegativeButton("取消", v -> alertDialog.dismiss())
                .setCanceledOnTouchOutside(false).show();
    }

    protected void showProgressDialog(String message) {
        // Returns before closeProgressDialog when there is no usable activity, so an earlier
        // progress dialog stays up in that case.
        Activity mActivity = PbActivityStack.getInstance().currentActivity();
        if (mActivity == null || mActivity.isFinishing())
            return;

        closeProgressDialog();
        // closeProgressDialog leaves mProgress null, so a new dialog is built here with this
        // message on the current activity.
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(message)) {
                // Looking up the view on the dialog works only after setContentView above, so this
                // order must stay.
                TextView mTextView = mProgress.findViewById(R.id.loading_text);
                mTextView.setText(message);
            }
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * Closes any showing progress dialog, whatever the state of the top activity, and clears
     * mProgress.
     */
    protected void closeProgressDialog() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                // cancel runs any cancel listener before dismiss; a dialog that is not showing is
                // dropped without either call.
                mProgress.cancel();
                mProgress.dismiss();
            }
            mProgress = null;
        }
    }
}
