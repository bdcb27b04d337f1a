/*
 * Holds a single colour value, stored as a long, for a brush.
 */
package com.galrero.pbmobile.customui.render.line.data;

public class Brush {

    long Color;
}
