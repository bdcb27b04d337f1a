package com.syvitix.DialogView;

import android.content.Context;

public class SetNetDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetNetDialog(Context context) { super(context); }
}
