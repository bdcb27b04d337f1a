package com.syvitix.DialogView;

import android.content.Context;

/**
 * System information box (view types 810549248, 811597824, 812646400): a message box showing the text it is given.
 */
public class XtInfoDialog extends MsgDialog {
    public XtInfoDialog(Context context) {
        super(context);
        mNativeClass = "CXtInfoDialog";
    }
}
