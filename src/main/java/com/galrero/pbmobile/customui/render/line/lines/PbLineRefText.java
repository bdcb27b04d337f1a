package com.galrero.pbmobile.customui.render.line.lines;

/**
 * A label drawn beside a line: where, and the value it shows (a ratio, a price or a number).
 */
public class PbLineRefText {
    public float x;
    public float y;
    public float value;

    public PbLineRefText(float x, float y, float value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }
}
