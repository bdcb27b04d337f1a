package com.galrero.pbmobile.customui.render.index.indexgraph;

/**
 * One K-line bar in screen coordinates: the y of its open, high, low and close.
 */
public class PbYCandle {
    public int open;
    public int high;
    public int low;
    public int close;
}
