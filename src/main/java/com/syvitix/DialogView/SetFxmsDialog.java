package com.syvitix.DialogView;

import android.content.Context;

/**
 * Analysis mode choice (view type 827326464): a single choice among the modes listed to it.
 */
public class SetFxmsDialog extends SingleSelDialog {
    public SetFxmsDialog(Context context) {
        super(context);
        mNativeClass = "CSetFxmsDialog";
    }
}
