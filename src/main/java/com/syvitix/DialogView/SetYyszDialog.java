package com.syvitix.DialogView;

import android.content.Context;

/**
 * Application setting choice (view type 824180736): a single choice among the options listed to it.
 */
public class SetYyszDialog extends SingleSelDialog {
    public SetYyszDialog(Context context) {
        super(context);
        mNativeClass = "CSetYyszDialog";
    }
}
