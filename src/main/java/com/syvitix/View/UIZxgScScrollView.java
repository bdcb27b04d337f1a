package com.syvitix.View;

import android.content.Context;

/**
 * Watch list and market page (view 790757376, the frame's HQ item): the market zones that the
 * item's Zones name, built as the market home page (UIHqScView) builds them.
 */
public class UIZxgScScrollView extends UIHqScView {
    public UIZxgScScrollView(Context context) {
        super(context);
        mNativeClass = "CUIZxgScScrollView";
    }
}
