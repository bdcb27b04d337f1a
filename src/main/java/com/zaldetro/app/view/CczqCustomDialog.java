/*
 * A dialog with an optional title, an optional message and up to two buttons. Builder only stores
 * the values, and create() asks newDialog() for the instance, builds a white rounded vertical
 * layout, fills it through addContent and sets it as the content. Subclass builders override
 * newDialog and addContent to change the window or add views. Setters called after create() do not
 * change a dialog already built.
 */
package com.zaldetro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、内容和最多两个按钮，由 Builder 组装。
 * A button whose listener is null just dismisses the dialog.
 */
public class CczqCustomDialog extends Dialog {

    public CczqCustomDialog(Context context) {
        super(context);
        // Requested in the constructor because the content is only set later in create(), and
        // Android needs this call first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so that subclass builders can use it in newDialog and when building views.
         */
        protected final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View.OnClickListener contentClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * context.getText keeps any styling in the resource, so styled text can reach the Spanned
         * check in addContent.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getText(title));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getText(message));
        }

        /**
         * A later call replaces both the label and the listener. A null or empty label means no
         * positive button is built.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        /**
         * Click on the message text.
         */
        public Builder setContentViewClick(View.OnClickListener listener) {
            this.contentClickListener = listener;
            return this;
        }

        /**
         * Hook that lets subclass builders return their own dialog type while create() builds the
         * same content.
         */
        protected CczqCustomDialog newDialog() {
            return new CczqCustomDialog(context);
        }

        public CczqCustomDialog create() {
            CczqCustomDialog dialog = newDialog();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The corners are 8dp and the minimum width is 280dp. For example, at density 2 these
            // come to 16 px and 560 px.
            bg.setCornerRadius(dp(8));
            root.setBackground(bg);
            root.setMinimumWidth(dp(280));
            // addContent runs before setContentView, so the whole tree is complete when it is
            // attached.
            addContent(dialog, root);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Title, message and the button row, in that order.
         */
        protected void addContent(final CczqCustomDialog dialog, LinearLayout root) {
            // A null or empty title or message adds no view at all, so no padded blank row
            // appears.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = text(title, 17, Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = text(message, 15, Color.DKGRAY);
                // Only styled text gets LinkMovementMethod, so links inside a Spanned message
                // respond to taps and plain strings keep the default behavior.
                if (message instanceof Spanned) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                if (contentClickListener != null) {
                    messageView.setOnClickListener(contentClickListener);
                }
                root.addView(messageView);
            }
            // The button row is added even when neither label is set, and then it stays empty.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left and the positive button
            // sits on the right.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, Color.GRAY);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, Color.rgb(0xC8, 0x96, 0x2E));
            root.addView(buttons);
        }

        private void addButton(final CczqCustomDialog dialog, LinearLayout row, CharSequence label,
                               final DialogInterface.OnClickListener listener, final int which, int color) {
            if (TextUtils.isEmpty(label)) {
                return;
            }
            TextView button = text(label, 16, color);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener receives the dialog and the button constant but does not
                    // dismiss it, so the listener must call dismiss itself when it should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Zero width with weight 1 splits the row equally: two buttons take half each, and a
            // single button takes the whole row.
            row.addView(button, new LinearLayout.LayoutParams(0, dp(48), 1));
        }

        /**
         * Shared with subclass builders. Every text gets 16dp of side padding and 12dp of top and
         * bottom padding.
         */
        protected TextView text(CharSequence value, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setPadding(dp(16), dp(12), dp(16), dp(12));
            return view;
        }

        /**
         * The cast truncates toward zero. For example, 8dp at density 1.5 gives 12 px and 5dp at
         * 1.5 gives 7 px.
         */
        protected int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
