/*
 * Shows or hides the left and right scroll arrows for a horizontally laid out AdapterView. Each
 * arrow is hidden when that edge's first or last item is fully in view.
 */
package com.galrero.pbmobile.customui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class PbLeftRightIndicator {
    public static void setArrowVisibility(AdapterView lv, View leftArrow, View rightArrow) {
        // Once the view has scrolled past position 0, there is always content to the left.
        if (lv.getFirstVisiblePosition() == 0) {
            View firstVisibleChild = lv.getChildAt(0);
            // With no child laid out yet, or the first child starting at or right of the left
            // edge, nothing is hidden on the left.
            if (firstVisibleChild == null) {
                leftArrow.setVisibility(View.INVISIBLE);
            } else if (firstVisibleChild.getLeft() >= 0) {
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
            }
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (isLastItemVisible(lv)) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    protected static boolean isLastItemVisible(AdapterView lv) {
        final Adapter adapter = lv.getAdapter();
        // With no adapter or no items, this returns false, so the right arrow stays visible.
        if (null == adapter || adapter.isEmpty()) {
            return false;
        }
        // The threshold is the last item. With 10 items, a last visible position of 9 or
        // more gets checked.
        final int lastItemPosition = adapter.getCount() - 1;
        final int lastVisiblePosition = lv.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition) {
            final int childIndex = lastVisiblePosition - lv.getFirstVisiblePosition();
            final int childCount = lv.getChildCount();
            // Clamps to the last laid-out child in case the reported last position runs ahead of
            // the children.
            final int index = Math.min(childIndex, childCount - 1);
            final View lastVisibleChild = lv.getChildAt(index);
            if (lastVisibleChild != null) {
                // Child coordinates are relative to the parent, so the child's right edge is
                // compared with the view's width. For example, a width of 400 and a child right
                // edge of 400 counts as fully visible.
                return lastVisibleChild.getRight() <= lv.getRight() - lv.getLeft();
            }
        }
        return false;
    }
}
