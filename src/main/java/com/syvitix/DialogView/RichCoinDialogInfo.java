package com.syvitix.DialogView;

import android.content.Context;

public class RichCoinDialogInfo {
    public RichCoinDialogInfo(Context context) {  }
}
