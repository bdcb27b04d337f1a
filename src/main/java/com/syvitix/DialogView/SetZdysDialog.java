package com.syvitix.DialogView;

import android.content.Context;

/**
 * Rise and fall colour choice (view type 823132160): a single choice among the colour schemes listed to it.
 */
public class SetZdysDialog extends SingleSelDialog {
    public SetZdysDialog(Context context) {
        super(context);
        mNativeClass = "CSetZdysDialog";
    }
}
