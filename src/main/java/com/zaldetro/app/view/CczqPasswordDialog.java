/*
 * The common dialog with an extra close mark above its content. The Builder re-declares setTitle
 * and both button setters so that chained calls keep the subclass type and can still reach
 * setCloseButton. setMessage is not re-declared, so after it the chain has the parent Builder
 * type, and setCloseButton has to be called earlier.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 交易密码提醒框：在通用提示框的基础上多一个右上角的关闭按钮
 */
public class CczqPasswordDialog extends CczqCustomDialog {

    public CczqPasswordDialog(Context context) {
        super(context);
    }

    public static class Builder extends CczqCustomDialog.Builder {
        private DialogInterface.OnClickListener closeListener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        public Builder setCloseButton(DialogInterface.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        @Override
        protected CczqCustomDialog newDialog() {
            // Makes the parent create() build into a CczqPasswordDialog.
            return new CczqPasswordDialog(context);
        }

        @Override
        protected void addContent(final CczqCustomDialog dialog, LinearLayout root) {
            // The close mark is added before super.addContent, so it sits above the title at the
            // end side of the first row.
            TextView close = text("×", 20, Color.GRAY);
            close.setGravity(Gravity.END);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        // The close listener receives BUTTON_NEUTRAL and is responsible for
                        // dismissing. Without a listener the mark just dismisses.
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            root.addView(close);
            super.addContent(dialog, root);
        }
    }
}
