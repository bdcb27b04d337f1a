/*
 * Snap helper that makes a vertical list settle with a row's top edge on the top of the list
 * content, instead of LinearSnapHelper's centering. findSnapView picks the child whose decorated
 * top is nearest that edge. calculateDistanceToFinalSnap returns the vertical scroll needed to
 * move that top onto the edge, with 0 horizontally.
 */
package com.galrero.pbmobile.selfstock.multicolumn.widgets;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MultiColumnSnapper extends LinearSnapHelper {

    /**
     * Created on first use and then kept, so it stays bound to the first layout manager passed in.
     */
    private OrientationHelper verticalHelper;

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper helper = getVerticalHelper(layoutManager);

        int[] out = new int[2];
        // Top padding counts only when the list clips to padding; otherwise the edge is 0.
        // Example: padding 20, child top 50 gives out[1] = 30, so the list scrolls 30px.
        final int containerStart = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() : 0;
        int childStart = helper.getDecoratedStart(targetView);
        out[1] = childStart - containerStart;
        return out;

    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        OrientationHelper helper = getVerticalHelper(layoutManager);
        View closestChild = null;

        // Despite its name, this holds the start edge, computed the same way as in
        // calculateDistanceToFinalSnap.
        final int containerCenter = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() : 0;

        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {

            View child = layoutManager.getChildAt(i);
            // Measures each child's decorated top, including decorations, not its center.
            int childCenter = helper.getDecoratedStart(child);
            int absDistance = Math.abs(childCenter - containerCenter);
            // The strict comparison means that on a tie the earlier child in layout order wins.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }
}
