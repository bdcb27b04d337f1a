/*
 * Manages a single overlay view for drawing a statistic line. addDrawView creates the view once,
 * wires in the touch-event handler and this controller, gives it a new PbStatisticLine on every
 * call and attaches it only if the parent does not already hold it. removeDrawView clears the
 * view, detaches it, drops the reference and tells the handler to exit statistic mode. The other
 * methods forward to the view only while it exists.
 */
package com.galrero.pbmobile.customui.render.line.view;

import android.view.View;
import android.view.ViewGroup;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.render.IPStatisticTouchEvent;
import com.galrero.pbmobile.customui.render.line.IPLimitInput;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.lines.PbStatisticLine;

public class PbStatisticImpl {
    private static final String TAG = "PbStatisticImpl";
    protected PbStatisticLineView drawingView;
    private IPStatisticTouchEvent event;

    public void addDrawView(ViewGroup parentViewGroup, IPLimitInput limitInput, IPStatisticTouchEvent ipStatisticTouchEvent) {
        if (parentViewGroup == null) {
            return;
        }
        // The view is reused across calls, but each call still replaces its line item with a new
        // PbStatisticLine.
        if (drawingView == null) {
            drawingView = new PbStatisticLineView(parentViewGroup.getContext());
        }
        this.event = ipStatisticTouchEvent;
        drawingView.setStatisticTouchEvent(event);
        drawingView.setController(this);
        drawingView.setLineItem(createStatisticLine());
        // Checks that the parent does not already hold the view, so a repeated call does not add
        // it twice.
        if (parentViewGroup.indexOfChild(drawingView) == -1) {
            PbLog.d("PbLineDataManager", " addDrawView to:" + parentViewGroup);
            parentViewGroup.addView(drawingView);
        }
        drawingView.setLimit(limitInput);
    }

    public View getDrawView() {
        return drawingView;
    }

    public void removeDrawView() {
        if (this.drawingView != null) {
            // Only an attached view is removed. A view without a parent stays referenced, and
            // exitStatisticMode is not called.
            ViewGroup parent = (ViewGroup) this.drawingView.getParent();
            if (parent != null) {
                this.drawingView.clearData();
                parent.removeView(this.drawingView);
                this.drawingView = null;
                if (this.event != null) {
                    this.event.exitStatisticMode();
                }
                PbLog.d("PbLineDataManager", " removeDrawView from:" + parent);
            }
        }
    }

    private PbLineItem createStatisticLine() {
        return new PbStatisticLine();
    }

    public void invalidateLineDraw() {
        if (drawingView != null) {
            PbLog.d(TAG, "invalidateLineDraw: ");
            drawingView.invalidate();
        }
    }

    public void onActionUp() {
        if (drawingView != null) {
            drawingView.onActionUp();
        }
    }

    /**
     * True before the first addDrawView and after a successful removeDrawView.
     */
    public boolean removedView() {
        return drawingView == null;
    }

    /**
     * The callback reaches only an existing view; a call made before addDrawView is dropped.
     */
    public void setRemoveCallback(RemoveCallback callback) {
        if (this.drawingView != null) {
            this.drawingView.setRemoveCallback(callback);
        }
    }
}
