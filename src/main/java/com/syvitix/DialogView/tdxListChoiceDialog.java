package com.syvitix.DialogView;

import android.content.Context;

public class tdxListChoiceDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public tdxListChoiceDialog(Context context) { super(context); }
}
