package com.syvitix.toolbar;

import android.content.Context;

public class UIPhoneHqBar extends com.syvitix.toolbar.UITopBar {
    public UIPhoneHqBar(Context context, android.os.Handler handler) { super(context, handler); }
}
