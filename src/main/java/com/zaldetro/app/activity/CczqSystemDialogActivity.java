/*
 * Shows a one-button custom dialog with the intent's "msg" extra and finishes the activity once
 * the dialog is dismissed, so the activity lives only as long as its dialog.
 */
package com.zaldetro.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaldetro.app.view.CczqCustomDialog;

/**
 * 在任意上下文中弹出提示：显示 intent 中的 "msg"，确定或关闭后结束本页面。
 */
public class CczqSystemDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CczqCustomDialog dialog = new CczqCustomDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("msg"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Finishing on dismiss rather than in the button handler means both the button and a
        // cancel end the activity, since a cancelled dialog is also dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
