package com.syvitix.View;

import android.content.Context;

public class UIHqZxgEditView extends com.syvitix.AndroidCore.UIViewBase {
    public UIHqZxgEditView(Context context) { super(context); }
}
