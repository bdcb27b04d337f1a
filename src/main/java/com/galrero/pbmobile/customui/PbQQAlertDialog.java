package com.galrero.pbmobile.customui;

import android.content.Context;

/**
 * 期权提示弹框: PbAlertDialog whose setters return PbQQAlertDialog.
 */
public class PbQQAlertDialog extends PbAlertDialog<PbQQAlertDialog> {
    public PbQQAlertDialog(Context context) {
        super(context);
    }
}
