/*
 * Infers keyboard visibility from window geometry on each global layout pass and uses that flag to
 * decide whether hiding is needed. The flag only changes while an instance is registered as a
 * layout listener, so hideSoftInputWindow does nothing until a pass has seen the keyboard.
 */
package com.wellebex.gmubase.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/** Watches a page's layout to know whether the soft keyboard is up, and can put it away. */
public class GlobalLayoutForSoftInputDisplayedAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private boolean shown;

    public GlobalLayoutForSoftInputDisplayedAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.getWindow().getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // The keyboard counts as shown when more than a quarter of the window height is covered at
        // the bottom: a 2000 px window whose visible frame ends at 1200 gives 800 > 500.
        shown = root.getHeight() - r.bottom > root.getHeight() / 4;
    }

    public void hideSoftInputWindow() {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (shown && focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
