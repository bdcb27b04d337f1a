package com.syvitix.View;

import android.content.Context;

public class UITdxPushMsgScrollView extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxPushMsgScrollView(Context context) { super(context); }
}
