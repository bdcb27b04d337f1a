package com.syvitix.DialogView;

import android.content.Context;

/**
 * Connection state box (view type 805961728): a message box showing the state text it is given.
 */
public class SetNetDialog extends MsgDialog {
    public SetNetDialog(Context context) {
        super(context);
        mNativeClass = "CSetNetDialog";
    }
}
