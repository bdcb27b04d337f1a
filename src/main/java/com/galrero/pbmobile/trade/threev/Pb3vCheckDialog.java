/*
 * Shows a centered risk-warning dialog with caller-supplied text and a confirmation checkbox. The
 * back key and touches outside cannot close it, so it closes only through its two buttons. Confirm
 * reports 1, but only when the box is ticked; otherwise it shows a toast and stays open. Cancel
 * reports 0 and closes.
 */
package com.galrero.pbmobile.trade.threev;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class Pb3vCheckDialog extends Dialog {

    private final Context context;

    private final String mContent;
    private final onDialogCLick mListener;


    public Pb3vCheckDialog(Context context, onDialogCLick listener, String content) {
        super(context);
        this.context = context;
        this.mContent = content;

        this.mListener = listener;
        // Views are built and filled here, during construction, so the content text must be given
        // to the constructor and cannot be changed afterwards.
        initView();
    }

    private void initView() {
        setContentView(R.layout.pb_3v_alert_dialog);
        // With both of these off, the only ways out are the confirm and cancel handlers below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);

        View mRelbackground = findViewById(R.id.pb_rl_3v_dia_back);
        PbThemeManager.getInstance().setBackgroundColor(mRelbackground, "c_4_2");
        Button btnOk = findViewById(R.id.pb_3v_dialog_ok_right);
        PbThemeManager.getInstance().setTextColor(btnOk,"c_1_1");
        TextView btnCancel = findViewById(R.id.pb_3v_dialog_cancel_left);
        PbThemeManager.getInstance().setTextColor(btnCancel,"c_1_1");
        CheckBox checkBox = findViewById(R.id.pb_3v_cb);
        TextView tvRisk = findViewById(R.id.pb_3v_dia_txt);
        PbThemeManager.getInstance().setTextColor(tvRisk,"c_1_6");
        TextView tvContent = findViewById(R.id.pb_3v_tv_content);
        PbThemeManager.getInstance().setTextColor(tvContent,"c_1_6");
        tvContent.setText(mContent);

        TextView tvTitle = findViewById(R.id.pb_3v_dialog_title);
        PbThemeManager.getInstance().setTextColor(tvTitle,"c_1_6");
        tvTitle.setText("3v模块风险提示");

        // With no listener, the confirm button does nothing and the dialog stays open, while
        // cancel still dismisses.
        btnOk.setOnClickListener((v) -> {
            if (mListener != null) {
                if (checkBox.isChecked()) {
                    mListener.onDialogButtonClicked(1);
                    dismiss();
                }else {
                    Toast.makeText(context,"请勾选选择框", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Cancel closes the dialog whether or not the checkbox is ticked and whether or not a
        // listener exists.
        btnCancel.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onDialogButtonClicked(0);
            }
            dismiss();
        });
    }

    @FunctionalInterface
    public interface onDialogCLick {
        /**
         * The index is 1 when the user confirmed with the box ticked and 0 when the user
         * cancelled.
         */
        void onDialogButtonClicked(int index);
    }
}
