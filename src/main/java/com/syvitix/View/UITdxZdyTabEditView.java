package com.syvitix.View;

import android.content.Context;

public class UITdxZdyTabEditView extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxZdyTabEditView(Context context) { super(context); }
}
