package com.syvitix.DialogView;

import android.content.Context;

public class SetZdysDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetZdysDialog(Context context) { super(context); }
}
