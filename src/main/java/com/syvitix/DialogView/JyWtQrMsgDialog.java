package com.syvitix.DialogView;

import android.content.Context;

/**
 * Order confirmation box of the trade views (view type 816840704): a message box; confirm or cancel is reported to the view that asked.
 */
public class JyWtQrMsgDialog extends MsgDialog {
    public JyWtQrMsgDialog(Context context) {
        super(context);
        mNativeClass = "CJyWtQrMsgDialog";
    }
}
