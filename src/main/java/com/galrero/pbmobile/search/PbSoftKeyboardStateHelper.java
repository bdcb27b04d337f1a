/*
 * Turns the window's layout passes into keyboard open and close events for the registered
 * listeners. The constructor registers the helper with the view tree observer, so every layout
 * pass runs onGlobalLayout. That method measures how far the visible frame's bottom sits above the
 * root view's height. isSoftKeyboardOpened holds the last reported state, so each change is
 * reported once.
 */
package com.galrero.pbmobile.search;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells when the system keyboard opens or closes, from the height the window loses under the
 * given view's root: more than a quarter of the screen counts as an open keyboard.
 */
public class PbSoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public PbSoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activityRootView.getRootView().getHeight();
        // Example: root height 2000 px and visible bottom 1200 give a difference of 800, above the
        // 500 threshold, so listeners get onSoftKeyboardOpened(800). A later bottom of 1950 gives
        // 50 and reports a close.
        int heightDiff = screenHeight - visible.bottom;
        // The state check keeps repeated layout passes with the keyboard still up from firing
        // again.
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
