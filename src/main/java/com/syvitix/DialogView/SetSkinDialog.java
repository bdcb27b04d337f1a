package com.syvitix.DialogView;

import android.content.Context;

/**
 * Skin choice (view type 822083584): a single choice among the skins listed to it.
 */
public class SetSkinDialog extends SingleSelDialog {
    public SetSkinDialog(Context context) {
        super(context);
        mNativeClass = "CSetSkinDialog";
    }
}
