package com.syvitix.DialogView;

import android.content.Context;

public class CreateGroupDialog {
    public CreateGroupDialog(Context context) {  }
}
