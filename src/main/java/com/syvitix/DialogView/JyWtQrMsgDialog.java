package com.syvitix.DialogView;

import android.content.Context;

public class JyWtQrMsgDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public JyWtQrMsgDialog(Context context) { super(context); }
}
