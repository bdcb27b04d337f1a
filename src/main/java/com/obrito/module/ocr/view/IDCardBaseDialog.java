/*
 * Subclasses customise the dialog only by overriding message, cancelText and confirmText. onCreate
 * builds a white vertical layout from these when message is non-null, and otherwise leaves the
 * content to the subclass. Each button dismisses the dialog before calling onConfirm or onCancel
 * on the listener given to setDialogListener.
 */
package com.obrito.module.ocr.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrito.lib.core.CRHAppCore;

/**
 * Base of the scan screens' dialogs. A subclass that gives a message gets a message dialog with a
 * cancel and a confirm button, which close it and tell the listener.
 */
public class IDCardBaseDialog extends Dialog {
    public interface DialogActivityListener {
        void onConfirm();

        void onCancel();
    }

    protected DialogActivityListener listener;

    public IDCardBaseDialog(Context context) {
        super(context);
        CRHAppCore.attach(context);
    }

    public void setDialogListener(DialogActivityListener listener) {
        this.listener = listener;
    }

    /** The dialog's text, or null when the subclass sets its own content. */
    protected String message() {
        return null;
    }

    protected String cancelText() {
        return "取消";
    }

    protected String confirmText() {
        return "确定";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null message returns before setCancelable(false), so a subclass that builds its own
        // content keeps the default cancelable behaviour.
        if (message() == null) {
            return;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 48, 48, 24);
        TextView msg = new TextView(getContext());
        msg.setText(message());
        msg.setTextColor(Color.BLACK);
        root.addView(msg);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        // A null cancelText, as in ShadowDialog or TimeOutDialog after goneTakeMode, leaves a
        // single confirm button.
        if (cancelText() != null) {
            buttons.addView(button(cancelText(), false));
        }
        // The confirm button is always added, and always after the cancel one, so it sits
        // rightmost in the end-aligned row.
        buttons.addView(button(confirmText(), true));
        setContentView(root);
        setCancelable(false);
    }

    private TextView button(String text, final boolean confirm) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(0xff3288ff);
        b.setPadding(32, 32, 32, 16);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs, so a listener may open
                // another dialog at once; with no listener set, a tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    if (confirm) {
                        listener.onConfirm();
                    } else {
                        listener.onCancel();
                    }
                }
            }
        });
        return b;
    }
}
