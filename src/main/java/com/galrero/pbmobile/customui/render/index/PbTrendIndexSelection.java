/*
 * Builds the indicator lists for the trend chart's areas from the trend selections that
 * PbIndexManager holds. Each area gets its own preference key from the four trend keys. The main
 * area takes list slot 0 and the sub areas follow it in order. loadMainSelectedIndex clears the
 * list and loadSubSelectedIndex only appends to it, so the main load has to run first for the sub
 * entries to start at slot 1.
 */
package com.galrero.pbmobile.customui.render.index;

import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;

import java.util.ArrayList;

/**
 * The indicator selection of the trend chart: the trend indicators, saved under the trend keys.
 */
public class PbTrendIndexSelection extends PbIndexSelection {

    @Override
    protected void initKeysPres() {
        // Key order follows the area order: slot 0 holds the main chart, then the sub areas, so
        // getPrefKeysOfIndex(j + 1) in the sub loader reads the key after the main one.
        keysOfPres = new String[]{
                PbIndexManager.KEY_PREVIOUS_TREND_MAIN_INDICATOR,
                PbIndexManager.KEY_PREVIOUS_TREND_SUB_INDICATOR,
                PbIndexManager.KEY_PREVIOUS_TREND_THIRD_INDICATOR,
                PbIndexManager.KEY_PREVIOUS_TREND_FOURTH_INDICATOR,};
    }

    @Override
    protected void loadMainSelectedIndex(ArrayList<IndexDataImpl> indexDatas) {
        // Any earlier entries are dropped here, and this is the only clearing step.
        indexDatas.clear();
        ArrayList<PbIndexBean> mainBeans = PbIndexManager.getInstance().getSelectedTrendMainIndex();
        if (mainBeans != null && mainBeans.size() > 0) {
            IndexDataImpl indexImpl = new IndexDataImpl(getPrefKeysOfIndex(0));
            indexImpl.setCollection(mainBeans);
            indexImpl.initSelectionFromPref(mainBeans.get(0).IndexId);
            indexDatas.add(indexImpl);
        } else {
            // The null keeps slot 0 for the main area, so sub areas stay at 1 and up even with no
            // main indicators.
            indexDatas.add(null);
        }
    }

    @Override
    protected void loadSubSelectedIndex(ArrayList<IndexDataImpl> indexDatas) {
        ArrayList<PbIndexBean> subBeans = PbIndexManager.getInstance().getSelectedTrendSubIndex();
        if (subBeans == null || subBeans.isEmpty()) {
            // With no sub indicators nothing is appended, and the list keeps only its main slot.
            return;
        }
        for (int j = 0; j < getSizeOfSubIndex(); j++) {
            // When there are more sub areas than indicators, the extra areas reuse the last one:
            // with 2 beans and 3 areas, j = 0, 1, 2 picks beans 0, 1, 1.
            PbIndexBean bean = subBeans.get(Math.min(j, subBeans.size() - 1));
            IndexDataImpl indexImpl = new IndexDataImpl(getPrefKeysOfIndex(j + 1));
            indexImpl.setCollection(subBeans);
            indexImpl.initSelectionFromPref(bean.IndexId);
            indexDatas.add(indexImpl);
        }
    }
}
