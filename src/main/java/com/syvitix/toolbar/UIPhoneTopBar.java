package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;

/**
 * The frame's own top bar in the phone layout, made by UIViewManage.CreateTopBar: the standard top bar
 * (UIPhoneTopBarV2) with its type set by the frame.
 */
public class UIPhoneTopBar extends UIPhoneTopBarV2 {
    public UIPhoneTopBar(Context context, Handler handler) {
        super(context, handler);
        mClassName = "com.syvitix.toolbar.UIPhoneTopBar";
    }
}
