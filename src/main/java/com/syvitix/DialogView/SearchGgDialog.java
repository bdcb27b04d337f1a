package com.syvitix.DialogView;

import android.content.Context;

public class SearchGgDialog extends com.syvitix.AndroidCore.UIDialogBase {
    public SearchGgDialog(Context context) { super(context); }
}
