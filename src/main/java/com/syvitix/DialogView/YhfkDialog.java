package com.syvitix.DialogView;

import android.content.Context;

public class YhfkDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public YhfkDialog(Context context) { super(context); }
}
