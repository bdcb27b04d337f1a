package com.syvitix.ViewV3;

import android.content.Context;

public class UIDgtlZxgFxtGuideViewV3 extends com.syvitix.AndroidCore.UIViewBase {
    public UIDgtlZxgFxtGuideViewV3(Context context) { super(context); }
}
