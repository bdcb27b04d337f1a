package com.syvitix.javaControlV2;

import android.content.Context;

public class tdxProgressWebview extends android.widget.ProgressBar {
    public tdxProgressWebview(Context context) { super(context); }
}
