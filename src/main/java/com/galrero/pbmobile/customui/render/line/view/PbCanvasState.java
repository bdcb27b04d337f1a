package com.galrero.pbmobile.customui.render.line.view;

import android.util.SparseArray;

/**
 * States of the drawing layer.
 */
public class PbCanvasState {
    /** Lines shown, none selected. */
    public static final int READY = 1;
    /** A shape is chosen, the next touch starts it. */
    public static final int DRAW_CONFIG = 2;
    /** A line is being drawn. */
    public static final int DRAW_DOING = 3;
    /** A line is selected and can be moved or edited. */
    public static final int MODIFIED = 5;

    public static final SparseArray<String> mapName = new SparseArray<>();

    static {
        mapName.put(READY, "READY");
        mapName.put(DRAW_CONFIG, "DRAW_CONFIG");
        mapName.put(DRAW_DOING, "DRAW_DOING");
        mapName.put(MODIFIED, "MODIFIED");
    }
}
