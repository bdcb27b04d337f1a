package com.syvitix.ViewV3;

import android.content.Context;

public class UIDgtlZxgFstGuideViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIDgtlZxgFstGuideViewV3(Context context) { super(context); }
}
