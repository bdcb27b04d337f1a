package com.syvitix.DialogView;

import android.content.Context;

/**
 * The one "please wait" box of the connection settings: shown while a server is being connected
 * and closed when the session answers.
 */
public class FreshDialogView {
    private static FreshDialogView sInstance;
    private tdxLoadingDialog mDialog;

    public static FreshDialogView getInstance() {
        if (sInstance == null) sInstance = new FreshDialogView();
        return sInstance;
    }

    public void show(Context context, String msg) {
        dismiss();
        mDialog = new tdxLoadingDialog(context, msg);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }
}
