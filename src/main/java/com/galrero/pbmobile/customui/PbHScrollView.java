/*
 * Subclass of HorizontalScrollView whose only added behaviour is a fan-out of scroll changes.
 * Listeners are registered through the view's wrapper methods or directly on the observer field.
 * Each framework onScrollChanged call is passed on after the superclass has handled it. The
 * observer keeps listeners in insertion order, ignores null and duplicates, and notifies over a
 * copy of the list.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroll view that reports every scroll change to the listeners held by its
 * ScrollViewObserver, so tables can keep their columns scrolled together.
 */
public class PbHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static class ScrollViewObserver {
        private final List<OnScrollChangedListener> mListeners = new ArrayList<>();

        public void addOnScrollChangedListener(OnScrollChangedListener listener) {
            // Duplicates are found with equals, so a listener added twice is still notified only
            // once per change.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public void removeOnScrollChangedListener(OnScrollChangedListener listener) {
            mListeners.remove(listener);
        }

        public void removeAll() {
            mListeners.clear();
        }

        public void notifyOnScrollChanged(int l, int t, int oldl, int oldt) {
            // Iterating a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException; such changes apply from the next notification.
            for (OnScrollChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Each view starts with its own observer; the field is protected and not final, so a subclass
     * can reach or replace it.
     */
    protected ScrollViewObserver mScrollViewObserver = new ScrollViewObserver();

    public PbHScrollView(Context context) {
        super(context);
    }

    public PbHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PbHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollViewObserver.addOnScrollChangedListener(listener);
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener listener) {
        mScrollViewObserver.removeOnScrollChangedListener(listener);
    }

    public void removeAllOnScrollChangedListener() {
        mScrollViewObserver.removeAll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollViewObserver.notifyOnScrollChanged(l, t, oldl, oldt);
    }
}
