package com.galrero.pbmobile.customui.render;

/**
 * State of the frame around a chart view that the view reads while it handles touches.
 */
public interface IPTouchEvent {
    boolean isPopWindowShown();

    boolean isScrollingLeft();

    int getNightMode();
}
