package com.galrero.pbmobile.customui;

import android.content.Context;

/**
 * 委托下单提示弹框: the order confirmation form of PbAlertDialog.
 */
public class PbAlertOrderDialog extends PbAlertDialog<PbAlertOrderDialog> {
    public PbAlertOrderDialog(Context context) {
        super(context);
    }
}
