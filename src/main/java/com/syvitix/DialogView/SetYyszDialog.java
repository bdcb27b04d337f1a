package com.syvitix.DialogView;

import android.content.Context;

public class SetYyszDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetYyszDialog(Context context) { super(context); }
}
