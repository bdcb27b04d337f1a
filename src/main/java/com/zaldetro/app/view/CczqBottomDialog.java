/*
 * The same title, message and buttons as CczqCustomDialog, but shown as a full-width sheet at the
 * bottom of the screen. The nested Builder overrides only newDialog, so the parent's create()
 * builds the content into a CczqBottomDialog.
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从底部弹出的提示框，内容与按钮同 CczqCustomDialog
 */
public class CczqBottomDialog extends CczqCustomDialog {

    public CczqBottomDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder extends CczqCustomDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CczqCustomDialog newDialog() {
            // Uses the protected context of the parent builder, and the parent's create() fills
            // this instance.
            return new CczqBottomDialog(context);
        }
    }
}
