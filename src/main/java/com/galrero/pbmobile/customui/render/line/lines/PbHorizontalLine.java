package com.galrero.pbmobile.customui.render.line.lines;

import com.galrero.pbmobile.customui.render.line.PbLineType;

/**
 * A horizontal price line: one control point, drawn across the chart with its price as label.
 */
public class PbHorizontalLine extends PbLineItem {
    public PbHorizontalLine() {
        super(PbLineType.HORIZONTAL);
    }
}
