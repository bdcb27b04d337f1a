package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;

/**
 * The frame's own top bar in the pad layout, made by UIViewManage.CreateTopBar: the standard top bar
 * (UIPhoneTopBarV2) with its type set by the frame.
 */
public class UIPadTopBar extends UIPhoneTopBarV2 {
    public UIPadTopBar(Context context, Handler handler) {
        super(context, handler);
        mClassName = "com.syvitix.toolbar.UIPadTopBar";
    }
}
