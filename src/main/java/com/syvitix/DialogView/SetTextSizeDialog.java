package com.syvitix.DialogView;

import android.content.Context;

/**
 * Font size choice (view type 829423616): a single choice among the sizes listed to it.
 */
public class SetTextSizeDialog extends SingleSelDialog {
    public SetTextSizeDialog(Context context) {
        super(context);
        mNativeClass = "CSetTextSizeDialog";
    }
}
