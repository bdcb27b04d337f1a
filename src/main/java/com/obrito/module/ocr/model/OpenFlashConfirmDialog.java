/*
 * Shows a modal prompt asking whether to turn on the flash, with part of its message coloured
 * orange. The listener constructor must be used, because onCreate reads context and the open
 * button calls dialogListener, and only that constructor sets them. Cancel just dismisses; open
 * dismisses and then calls ConfirmDialogListener.open.
 */
package com.obrito.module.ocr.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obrito.module.ocr.R;

public class OpenFlashConfirmDialog extends Dialog {


    private TextView cancel;
    private TextView open;
    private ConfirmDialogListener dialogListener;
    private Context context;

    public OpenFlashConfirmDialog(Context context, ConfirmDialogListener dialogListener) {
        this(context, R.style.CrhCustomDialog);
        this.dialogListener = dialogListener;
        this.context = context;
    }

    public OpenFlashConfirmDialog(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_crh_rec_dialog_open_flash_confrim);

        cancel = findViewById(R.id.tv_cancel);
        open = findViewById(R.id.tv_sure_open);
        //设置文字颜色
        TextView tvOpenFlashMsg = findViewById(R.id.tv_open_flash_msg);
        String msg = context.getResources().getString(R.string.tip_flash_open_msg);
        String tip = String.format(msg, "造成拍摄照片反光");
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // Colours characters 8 through 15 of the formatted text, since the end index is exclusive.
        // The range is fixed, so editing tip_flash_open_msg or the inserted phrase changes which
        // characters turn orange, and a result shorter than 16 characters makes setSpan throw.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.crh_orange)), 8, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvOpenFlashMsg.setText(style);

        // Neither an outside touch nor the back key closes the dialog, so the user has to pick one
        // of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogListener.open();
            }
        });

    }

    public interface ConfirmDialogListener {
        void open();
    }

}
