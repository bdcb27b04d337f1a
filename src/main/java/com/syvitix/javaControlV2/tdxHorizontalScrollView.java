package com.syvitix.javaControlV2;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The linked horizontal scroll view of the list views (tdxHorizontalScrollView4HP) under the name
 * most of them use, with a way to stop a running fling.
 */
public class tdxHorizontalScrollView extends tdxHorizontalScrollView4HP {
    public interface OnScrollChangedListener extends tdxHorizontalScrollView4HP.OnScrollChangedListener {
    }

    public interface tdxHScrollViewFlingListener extends tdxHorizontalScrollView4HP.tdxHScrollViewFlingListener {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public tdxHorizontalScrollView(Context context, ArrayList<WeakReference<OnScrollChangedListener>> list) {
        super(context, (ArrayList) list);
    }

    /**
     * Ends a fling where it is now.
     */
    public void setStopScroll() {
        smoothScrollTo(getScrollX(), getScrollY());
    }
}
