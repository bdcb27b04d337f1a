package com.syvitix.DialogView;

import android.content.Context;

public class SingleSelDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SingleSelDialog(Context context) { super(context); }
}
