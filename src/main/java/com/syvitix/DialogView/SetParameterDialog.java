package com.syvitix.DialogView;

import android.content.Context;

public class SetParameterDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetParameterDialog(Context context) { super(context); }
}
