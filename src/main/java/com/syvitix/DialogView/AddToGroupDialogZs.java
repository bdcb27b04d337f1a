package com.syvitix.DialogView;

import android.content.Context;

public class AddToGroupDialogZs {
    public AddToGroupDialogZs(Context context) {  }
}
