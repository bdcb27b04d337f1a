package com.syvitix.DialogView;

import android.content.Context;

/**
 * Connection parameter box (view type 805830656): a text field for the parameter, reported to the owner as the feedback box does.
 */
public class SetParameterDialog extends YhfkDialog {
    public SetParameterDialog(Context context) {
        super(context);
        mNativeClass = "CSetParameterDialog";
    }
}
