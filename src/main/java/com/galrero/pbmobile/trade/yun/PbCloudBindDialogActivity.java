/*
 * Hosts one of three alert dialogs, each picked by its own intent extra: a bind confirmation when
 * a BindUserInfo parcel is present, a plain error message, or an authorization error that offers
 * to reconnect. Each dialog's buttons pass the user's choice to PbBindAccountManager and then
 * finish the activity, so the activity lives only as long as its dialog. While resumed, it
 * registers its handler with the UI listener found under its page id and unregisters it in
 * onPause, so incoming messages go to preHandleMessage. Bind and reconnect work report progress
 * through a BindingProgress wrapper around a single loading dialog.
 */
package com.galrero.pbmobile.trade.yun;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.cloudtrade.BindUserInfo;
import com.galrero.uimanager.data.cloudtrade.BindingProgress;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbCloudBindDialogActivity extends FragmentActivity {
    protected int mPagerId;

    protected Handler mBaseHandler = null;

    /**
     * Messages without a data bundle are dropped; all others go to preHandleMessage for
     * framework-level handling.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() == null) {
                return;
            }
            preHandleMessage(msg);   //框架层预先处理消息
        }
    };

    private PbUIListener mUIListener;
    private Dialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pb_cloud_dialog_bind_activity);
        Intent intent = getIntent();
        // Each of the three checks its own extra and returns early when it is absent, so an intent
        // that carries several extras stacks several dialogs.
        showDialogByIntent(intent);
        showErrDialog(intent);
        showAuthErrDialog(intent);

        // The page id is set here, before onResume runs, because onResume uses it both to mark
        // this page as top and to look up the listener.
        mPagerId = 802340;
        mBaseHandler = mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PbUIManager.getInstance().registerTop(mPagerId);
        // 查询指定页面对象是否存在
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        // When no listener is registered under the page id, the handler is not attached and no
        // messages arrive.
        if (mUIListener != null) {
            mUIListener.regHandler(mBaseHandler);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 查询指定页面对象是否存在
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (mUIListener != null) {
            mUIListener.unRegHandler();
        }
    }

    private void showErrDialog(Intent intent) {
        final String errMsg = intent.getStringExtra("errMsg");
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        PbAlertDialog alertDialog = new PbAlertDialog(PbCloudBindDialogActivity.this);
        // Finishing on dismiss ends the activity however the dialog closes, not only through the
        // button.
        alertDialog.setOnDismissListener(dialog -> finish());
        alertDialog.builder()
                .setMsg(errMsg)
                .setNegativeButton("确定", v -> {
                    alertDialog.dismiss();
                    finish();
                })
                .setCancelable(false)
                .setTitle("提示")
                .show();
    }

    private void showAuthErrDialog(Intent intent) {
        final String errMsg = intent.getStringExtra("auth_errMsg");
        if (TextUtils.isEmpty(errMsg)) return;
        PbAlertDialog dialog = new PbAlertDialog(PbCloudBindDialogActivity.this);
        dialog.setOnDismissListener(dialog1 -> finish());
        dialog.builder()
                .setMsg(errMsg)
                .setNegativeButton("重新连接", v -> {
                    // A null text leaves the loading dialog showing the layout's default text.
                    PbBindAccountManager.getInstance().onUserConfirmRegister(getBindingProgress(null));
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(false)
                .setTitle("提示")
                .setMsg(errMsg)
                .show();
    }


    /**
     * The returned callback captures progressInfo and routes show and dismiss to this activity's
     * single progress dialog.
     */
    public BindingProgress getBindingProgress(final String progressInfo) {
        return new BindingProgress() {
            @Override
            public void showProgress() {
                showProgressDialog(progressInfo);
            }

            @Override
            public void dismissProgress() {
                closeProgressDialog();
            }
        };
    }


    protected void showProgressDialog(final String info) {
        // Closing first nulls a showing dialog, so a new one is built with the new text; a dialog
        // that exists but is not showing is reused with its old text.
        closeProgressDialog();
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(info)) {
                TextView tip = mProgress.findViewById(R.id.loading_text);
                tip.setText(info);
            }
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void closeProgressDialog() {
        // Once the activity is finishing or destroyed, nothing is closed and mProgress keeps its
        // reference.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mProgress != null && mProgress.isShowing()) {
            // The field is nulled after cancel and dismiss so that the next showProgressDialog
            // builds a fresh dialog.
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * The back key does nothing, so with non-cancelable dialogs the user can leave only through a
     * dialog button.
     */
    @Override
    public void onBackPressed() {
    }

    private void showDialogByIntent(Intent intent) {

        BindUserInfo userInfo = intent.getParcelableExtra("current_user_info");
        if (userInfo == null) return;
        PbAlertDialog dialog = new PbAlertDialog(PbCloudBindDialogActivity.this);
        String dialogContent = intent.getStringExtra("dialog_content");
        if (TextUtils.isEmpty(dialogContent)) {
            dialogContent = "是否绑定当前的交易账号";
        }
        String dialogPositiveBtnContent = intent.getStringExtra("positive_btn_content");
        if (TextUtils.isEmpty(dialogPositiveBtnContent)) {
            dialogPositiveBtnContent = "绑定";
        }
        // When replacing, the id comes from the "bindID" extra; a new bind always sends "-1".
        final boolean isReplace = intent.getBooleanExtra("isReplace", false);
        final String bindId;
        if (isReplace) {
            bindId = intent.getStringExtra("bindID");
        } else {
            bindId = "-1";
        }
        dialog.builder()
                .setCancelable(false)
                .setMsg(dialogContent)
                .setPositiveButton(dialogPositiveBtnContent, v -> {
                    PbBindAccountManager.getInstance().onUserConfirmBind(isReplace, userInfo, bindId, getBindingProgress("交易账号绑定中..."));
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton("取消", v -> {
                    PbBindAccountManager.getInstance().onUserCancel(userInfo);
                    dialog.dismiss();
                    finish();
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one; the error dialog is
        // shown before the bind dialog.
        this.setIntent(intent);
        showErrDialog(getIntent());
        showDialogByIntent(getIntent());
    }
}
