package com.syvitix.View;

import android.content.Context;

public class UITdxFixTabEditView extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxFixTabEditView(Context context) { super(context); }
}
