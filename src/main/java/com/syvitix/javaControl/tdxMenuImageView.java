package com.syvitix.javaControl;

import android.content.Context;

public class tdxMenuImageView extends android.widget.ImageView {
    public tdxMenuImageView(Context context) { super(context); }
}
