package com.syvitix.View;

import android.content.Context;

public class UITdxZdyGuideView_SCPM extends com.syvitix.AndroidCore.UIViewBase {
    public UITdxZdyGuideView_SCPM(Context context) { super(context); }
}
