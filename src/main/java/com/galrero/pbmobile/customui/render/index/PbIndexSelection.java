/*
 * Builds one index selection per chart slot: the main chart first, then one per sub view. Each
 * selection wraps a list of selected beans from PbIndexManager and a preference key that remembers
 * the last chosen bean. The constructor fills the keys and then loads the slots.
 * loadMainSelectedIndex clears the list and puts the main slot at position 0, and
 * loadSubSelectedIndex appends the sub slots after it. Each IndexDataImpl restores its position
 * from the stored id and gets its draw implementation through getImplByBean. getImplByBean keeps
 * one IndexDrawInterface per IndexId in indexMap, which all slots share. Choosing or cycling a
 * bean saves its id back under the slot's key.
 */
package com.galrero.pbmobile.customui.render.index;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.index.indexgraph.IndexDrawInterface;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PbIndexSelection {

    /**
     * Slot j uses keysOfPres[j]: 0 is the main slot and 1 to 3 are the sub slots.
     */
    protected String[] keysOfPres;

    public PbIndexSelection() {
        initKeysPres();
        initIndexes();
    }

    protected ArrayList<IndexDataImpl> indexDataImpls = new ArrayList<>();

    /**
     * Returns a new list, so callers can add or remove entries without changing the internal list.
     * The elements themselves are shared, and the entry at 0 can be null.
     */
    public ArrayList<IPAbsIndexData> getIndexDataImpls() {
        ArrayList<IPAbsIndexData> result = new ArrayList<>();
        result.addAll(indexDataImpls);
        return result;
    }

    protected void initIndexes() {
        loadAllSelectedIndexes();
    }

    protected String getPrefKeysOfIndex(int currPosition) {
        if (keysOfPres == null || keysOfPres.length == 0) initKeysPres();
        // Only four keys exist, so position 4 or higher throws. If getMaxSubViewNum returned 4,
        // sub slot j=3 would ask for position 4.
        if (currPosition >= keysOfPres.length)
            throw new IllegalArgumentException("get pref keys of index wrong. position:" + currPosition + " length:" + keysOfPres.length);
        return keysOfPres[currPosition];
    }

    protected int getSizeOfSubIndex() {
        return PbFFConstants.getMaxSubViewNum();
    }

    protected void initKeysPres() {
        keysOfPres = new String[]{
                "previous_kline_main_id",
                "previous_kline_sub_id",
                "previous_kline_third_id",
                "previous_kline_fourth_id",};
    }

    /**
     * Matches ignoring case, and the first match wins. A null input or an unknown id gives 0,
     * which selects the first bean.
     */
    private int getPreviousIndicatorIndex(ArrayList<PbIndexBean> collection, String previousIndicator) {
        int result = 0;
        if (collection == null || previousIndicator == null) return result;
        for (int i = 0, len = collection.size(); i < len; i++) {
            PbIndexBean bean = collection.get(i);
            if (previousIndicator.equalsIgnoreCase(bean.IndexId)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void loadAllSelectedIndexes() {
        // The main slot must load first, because it clears the list and the sub slots are appended
        // after it.
        loadMainSelectedIndex(indexDataImpls);
        loadSubSelectedIndex(indexDataImpls);
    }

    protected void loadMainSelectedIndex(ArrayList<IndexDataImpl> indexDatas) {
        if (indexDatas == null) indexDatas = new ArrayList<>();
        indexDatas.clear();
        ArrayList<PbIndexBean> mainBeans = PbIndexManager.getInstance().getSelectedMainIndex();
        if (mainBeans != null && mainBeans.size() > 0) {
            IndexDataImpl indexImpl = new IndexDataImpl(getPrefKeysOfIndex(0));
            indexImpl.setCollection(mainBeans);
            indexImpl.initSelectionFromPref(mainBeans.get(0).IndexId);
            indexDatas.add(indexImpl);
        } else {
            // The null placeholder keeps the sub slots starting at index 1.
            indexDatas.add(null);
        }
    }

    protected void loadSubSelectedIndex(ArrayList<IndexDataImpl> indexDatas) {
        int maxSubView = getSizeOfSubIndex();
        ArrayList<PbIndexBean> subBeans = PbIndexManager.getInstance().getSelectedSubIndex();
        if (!subBeans.isEmpty()) {
            for (int j = 0; j < maxSubView; j++) {
                PbIndexBean bean;
                // When there are fewer beans than sub views, the remaining slots default to the
                // last bean. With 3 sub views and 2 beans, the defaults are beans 0, 1 and 1. All
                // sub slots share the same subBeans list.
                if (j >= subBeans.size()) {
                    bean = subBeans.get(subBeans.size() - 1);
                } else {
                    bean = subBeans.get(j);
                }
                if (bean != null) {
                    // The key is j+1 because key 0 belongs to the main slot.
                    IndexDataImpl indexImpl = new IndexDataImpl(getPrefKeysOfIndex(j + 1));
                    indexImpl.setCollection(subBeans);
                    indexImpl.initSelectionFromPref(bean.IndexId);
                    indexDatas.add(indexImpl);
                }
            }
        }
    }

    public class IndexDataImpl implements IPAbsIndexData {

        ArrayList<PbIndexBean> collection;
        PbIndexBean indexBean;
        IndexDrawInterface indexDrawInterface;
        String preferenceKey;   //for preference saving
        int indexPosition;  //the shared IndexBean position

        public IndexDataImpl(String keysOfPre) {
            this.preferenceKey = keysOfPre;
        }

        public void setCollection(ArrayList<PbIndexBean> collection) {
            this.collection = collection;
        }

        @Override
        public ArrayList<PbIndexBean> getSelectedIndexes() {
            return collection;
        }

        @Override
        public IndexDrawInterface getIndexImpls() {
            return indexDrawInterface;
        }

        @Override
        public int getIndexPosition() {
            return indexPosition;
        }

        public void setIndexInterface(PbIndexBean bean) {
            this.indexBean = bean;
            // A null bean leaves the previous draw implementation in place.
            if (this.indexBean != null) {
                this.indexDrawInterface = getImplByBean(this.indexBean);
            }
        }

        @Override
        public void setSelectedPosition(int position) {
            // A position at or beyond the list size is ignored, so nothing is selected or saved.
            if (collection != null && position < collection.size()) {
                this.indexPosition = position;
                PbIndexBean indexBean = collection.get(indexPosition);
                this.setIndexInterface(indexBean);
                // Stores the id under this slot's key, so the next load restores the same bean.
                PbIndexManager.getInstance().savePreviousIndicatorId(this.preferenceKey, indexBean.IndexId);
            }
        }

        public void initSelectionFromPref(String defaultId) {
            if (collection == null) return;
            // Returns the stored id, or defaultId if none is stored.
            String previousIndicator = PbIndexManager.getInstance().getPreviousIndicatorId(this.preferenceKey, defaultId);
            int position = getPreviousIndicatorIndex(collection, previousIndicator);
            setSelectedPosition(position);
        }

        @Override
        public void setNext() {
            if (collection == null) return;
            // Cycling happens only when this setting is on, which it is by default. The position
            // wraps around: with 3 beans, position 2 becomes 3 and then 0.
            if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_IS_SINGLETAP_CHANGE_INDICATOR", true)) {
                indexPosition++;
                if (indexPosition == collection.size()) indexPosition = 0;
                setSelectedPosition(indexPosition);
            }
        }

    }

    /**
     * Shared by every slot of this selection, so slots showing the same IndexId use one instance.
     */
    HashMap<String, IndexDrawInterface> indexMap;

    private IndexDrawInterface getImplByBean(PbIndexBean bean) {
        if (indexMap == null) indexMap = new HashMap<>();
        // A null result from the factory is not cached, so creation is tried again on the next
        // call.
        if (indexMap.get(bean.IndexId) != null) {
            return indexMap.get(bean.IndexId);
        }
        IndexDrawInterface implement = PbIndexManager.getInstance().createIndexImpl(bean);
        if (implement != null) {
            // setBean is called only when a new instance is created, not on a cache hit.
            implement.setBean(bean);
            indexMap.put(bean.IndexId, implement);
        }
        return implement;
    }
}
