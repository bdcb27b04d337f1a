package com.galrero.pbmobile.customui.render.line.lines;

/**
 * A drawn segment of a line, kept for hit tests.
 */
public class PbSegment {
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public PbSegment(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
