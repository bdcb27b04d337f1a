package com.syvitix.DialogView;

import android.content.Context;

public class SetTimeDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetTimeDialog(Context context) { super(context); }
}
