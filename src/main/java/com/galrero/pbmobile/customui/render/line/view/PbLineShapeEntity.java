package com.galrero.pbmobile.customui.render.line.view;

/**
 * A shape in the selection panel: its type, name and icon resource name.
 */
public class PbLineShapeEntity {
    public int type;
    public String name;
    public String resName;
}
