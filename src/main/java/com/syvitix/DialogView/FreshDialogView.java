package com.syvitix.DialogView;

import android.content.Context;

public class FreshDialogView {
    public FreshDialogView(Context context) {  }
}
