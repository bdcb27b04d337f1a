/*
 * Pairs a row view's resource id with a quote field id; defaultColor, true unless given, asks
 * adapters to color text by field value.
 */
package com.galrero.pbmobile.customui.push;

public class PbFieldPair {

    public int resId;
    public int fieldId;
    public boolean defaultColor;

    public PbFieldPair(int resId, int fieldId) {
        this(resId, fieldId, true);
    }

    public PbFieldPair(int resId, int fieldId, boolean defaultColor) {
        this.resId = resId;
        this.fieldId = fieldId;
        this.defaultColor = defaultColor;
    }
}
