package com.galrero.pbmobile.customui.render.line;

import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;

/**
 * The drawing layer as its touch trackers see it.
 */
public interface ITrackDataSaver {
    boolean isOutOfBoundary(float x, float y);

    void saveNewLineItem(PbLineItem newLine);

    PbLineItem getNewLine();

    /**
     * The point bound to its K-line bar, or null if no bar is under it.
     */
    PbPoint attachKlineInfoToPoint(PbPoint point);

    PbLineItem getSelected();

    void setDrawingPel(PbLineItem line);

    void setDrawFinish();

    void findSelectedLine(PbLineItem found);
}
