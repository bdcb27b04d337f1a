package com.syvitix.View;

import android.content.Context;

public class UIZXListFieldEditView extends com.syvitix.AndroidCore.UIViewBase {
    public UIZXListFieldEditView(Context context) { super(context); }
}
