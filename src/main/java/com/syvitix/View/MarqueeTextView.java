package com.syvitix.View;

import android.content.Context;
import android.widget.TextView;

/**
 * One-line text that keeps running sideways while shown, whether or not it has focus.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
