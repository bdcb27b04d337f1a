package com.syvitix.View;

import android.content.Context;

public class MarqueeTextView extends android.widget.TextView {
    public MarqueeTextView(Context context) { super(context); }
}
