package com.syvitix.DialogView;

import android.content.Context;

public class XtInfoDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public XtInfoDialog(Context context) { super(context); }
}
