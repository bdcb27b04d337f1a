package com.syvitix.javaControl;

import android.content.Context;

public class tdxRoundImageView extends android.widget.ImageView {
    public tdxRoundImageView(Context context) { super(context); }
}
