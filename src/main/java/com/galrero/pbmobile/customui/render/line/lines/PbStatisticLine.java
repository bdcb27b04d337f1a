package com.galrero.pbmobile.customui.render.line.lines;

import com.galrero.pbmobile.customui.render.line.PbLineType;

/**
 * The two vertical edges of an interval statistic on the K-line. The area they span is kept in
 * limitRect, so the interval can be rescaled to the new chart height after a rotation.
 */
public class PbStatisticLine extends PbLineItem {
    public PbStatisticLine() {
        super(PbLineType.STATISTIC);
    }

    @Override
    public void addEdgeSegment(float startX, float startY, float endX, float endY) {
        super.addEdgeSegment(startX, startY, endX, endY);
        limitRect.top = (int) Math.min(startY, endY);
        limitRect.bottom = (int) Math.max(startY, endY);
    }
}
