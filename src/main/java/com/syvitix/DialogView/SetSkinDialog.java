package com.syvitix.DialogView;

import android.content.Context;

public class SetSkinDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SetSkinDialog(Context context) { super(context); }
}
