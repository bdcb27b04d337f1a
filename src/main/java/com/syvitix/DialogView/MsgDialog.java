package com.syvitix.DialogView;

import android.content.Context;

public class MsgDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public MsgDialog(Context context) { super(context); }
}
