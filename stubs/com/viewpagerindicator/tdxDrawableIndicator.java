// Stand-in for the app's customized view-pager-indicator library (not served): a pager adapter
// that also gives each tab an icon.
package com.viewpagerindicator;

import android.graphics.drawable.Drawable;

public interface tdxDrawableIndicator {
    /** The icon of the tab at position, or null for a tab without one. */
    Drawable getIconDrawable(int position);
}
