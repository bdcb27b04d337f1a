package com.galrero.pbmobile.customui.render.index.indexgraph;

/**
 * Maps an indicator's values and bar indexes to the pixels of the chart area it is drawn in.
 */
public interface DrawStep {
    int getYFromValue(double value);

    int getXFromIndex(int index);

    int getStartIndex();

    int getEndIndex();

    String formatString(int value);
}
