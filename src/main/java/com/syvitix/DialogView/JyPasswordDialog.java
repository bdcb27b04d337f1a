package com.syvitix.DialogView;

import android.content.Context;

public class JyPasswordDialog {
    public JyPasswordDialog(Context context) {  }
}
