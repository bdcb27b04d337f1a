// Stand-in for the app's fork of the Android-PullToRefresh library (the served apklib is the
// unmodified library, which lacks what this app calls, such as setTextColor here).
package com.handmark.pulltorefresh.library;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/** The look and texts of the header or footer shown while pulling. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

    void setTextColor(ColorStateList color);
}
