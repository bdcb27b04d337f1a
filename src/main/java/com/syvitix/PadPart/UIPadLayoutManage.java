package com.syvitix.PadPart;

import android.content.Context;

public class UIPadLayoutManage extends com.syvitix.AndroidCore.UILayoutManage {
    public UIPadLayoutManage(Context context) { super(context); }
}
