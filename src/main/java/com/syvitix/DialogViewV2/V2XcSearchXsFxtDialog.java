package com.syvitix.DialogViewV2;

import android.content.Context;

/**
 * The pattern search dialog in the second firm style: the same dialog under its own native class.
 */
public class V2XcSearchXsFxtDialog extends V2SearchXsFxtDialog {
    public V2XcSearchXsFxtDialog(Context context) {
        super(context);
        mNativeClass = "CV2XcSearchXsFxtDialog";
    }
}
