package com.galrero.pbmobile.customui.render.index;

import com.galrero.pbmobile.customui.render.index.indexgraph.IndexDrawInterface;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;

import java.util.ArrayList;

/**
 * The indicators one chart area can show, which of them is shown, and its renderer.
 */
public interface IPAbsIndexData {
    ArrayList<PbIndexBean> getSelectedIndexes();

    IndexDrawInterface getIndexImpls();

    int getIndexPosition();

    void setSelectedPosition(int position);

    /**
     * Shows the next indicator of the list (the user tapped the area).
     */
    void setNext();
}
