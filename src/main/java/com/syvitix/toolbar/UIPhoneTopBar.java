package com.syvitix.toolbar;

import android.content.Context;

public class UIPhoneTopBar extends com.syvitix.toolbar.UITopBar {
    public UIPhoneTopBar(Context context, android.os.Handler handler) { super(context, handler); }
}
