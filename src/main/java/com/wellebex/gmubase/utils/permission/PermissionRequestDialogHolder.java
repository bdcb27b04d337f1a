/*
 * Holds the permission dialog's content and logic for any IDialogFragment. The host fragment hands
 * it beans and a callback, calls onCreateView, and then calls onActivityCreated. That call asks
 * the system only for permissions still missing, or finishes at once if none are missing. finish
 * runs either directly or after the matching onRequestPermissionsResult. It re-checks each bean,
 * sets its status, closes the dialog and then passes the beans to the callback.
 */
package com.wellebex.gmubase.utils.permission;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The permission dialog's content and logic, shared by its androidx and platform variants: it
 * shows why each permission is wanted, asks for those not yet granted, marks each bean granted,
 * denied or permanently denied, reports them and closes the dialog.
 */
public class PermissionRequestDialogHolder {
    private static final int REQUEST_CODE = 10996;
    private final IDialogFragment dialog;
    private ArrayList<PermissionBean> beans = new ArrayList<>();
    private IPermissionCallback callback;

    public PermissionRequestDialogHolder(IDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void setPermissionBeans(ArrayList<PermissionBean> beans) {
        // A null list is ignored, so beans is never null and an empty list simply finishes with no
        // request.
        if (beans != null) {
            this.beans = beans;
        }
    }

    public void setPermissionCallback(IPermissionCallback callback) {
        this.callback = callback;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.TOP);
        root.setBackgroundColor(0x99000000);
        for (PermissionBean bean : beans) {
            // Beans with neither a title nor a message get no text block.
            if (bean.getToastTitle() == null && bean.getToastMessage() == null) {
                continue;
            }
            TextView t = new TextView(inflater.getContext());
            t.setBackgroundColor(Color.WHITE);
            t.setTextColor(Color.BLACK);
            t.setPadding(32, 24, 32, 24);
            // The title is followed by a line break only when there is one; a bean with title
            // "Camera" and no message shows "Camera\n".
            t.setText((bean.getToastTitle() == null ? "" : bean.getToastTitle() + "\n")
                    + (bean.getToastMessage() == null ? "" : bean.getToastMessage()));
            root.addView(t);
        }
        return root;
    }

    public void onActivityCreated() {
        ArrayList<String> ask = new ArrayList<>();
        for (PermissionBean bean : beans) {
            // A bean can stand for several system permissions, so every one it lists is checked
            // and asked for.
            for (String p : bean.getRequestPermissions()) {
                if (!dialog.checkPermission(p)) {
                    ask.add(p);
                }
            }
        }
        // When nothing is missing, the system prompt is skipped and the result is reported
        // straight away.
        if (ask.isEmpty()) {
            finish();
        } else {
            dialog.requestPermissions(REQUEST_CODE, ask.toArray(new String[0]));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not read; finish re-checks each permission itself, and results for
        // other request codes are ignored.
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }

    private void finish() {
        for (PermissionBean bean : beans) {
            int status = PermissionBean.PERMISSION_GRANTED;
            // Status is decided by the bean's own permission only, not by every entry in its
            // request list.
            if (!dialog.checkPermission(bean.getPermission())) {
                // A refused permission whose rationale may still be shown can be asked for again
                // and becomes DENIED. Otherwise it becomes PERMANENT_DENIED, which is also the
                // result when no activity is available.
                boolean rationale = dialog.getCurrentActivity() != null
                        && dialog.getCurrentActivity().shouldShowRequestPermissionRationale(bean.getPermission());
                status = rationale ? PermissionBean.PERMISSION_DENIED : PermissionBean.PERMISSION_PERMANENT_DENIED;
            }
            bean.setPermissionStatus(status);
        }
        // The dialog is dismissed before the callback runs, so the callback sees the dialog
        // already closed.
        dialog.dismissDialog();
        if (callback != null) {
            callback.onPermissionResult(beans);
        }
    }
}
