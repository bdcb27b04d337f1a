package com.syvitix.DialogView;

import android.content.Context;

public class SetTextSizeDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetTextSizeDialog(Context context) { super(context); }
}
