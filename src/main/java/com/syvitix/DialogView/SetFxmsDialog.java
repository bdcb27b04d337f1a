package com.syvitix.DialogView;

import android.content.Context;

public class SetFxmsDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetFxmsDialog(Context context) { super(context); }
}
