/*
 * Keeps a single process-wide map from Weex instance ID strings to UIWeexView objects, so a view
 * can be looked up by its instance ID. InitInstance must run before getInstance, which returns
 * null until then.
 */
package com.syvitix.View;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UIWeexViewManager {
    public static void InitInstance(Context context) {
        // Later calls keep the first instance and its Context.
        if (singleInstance == null) {
            singleInstance = new UIWeexViewManager(context);
        }
    }

    public static UIWeexViewManager getInstance() {
        return singleInstance;
    }


    public UIWeexViewManager(Context pContext) {
        mContext = pContext;
        mUIWeexViewMap = new HashMap<String, UIWeexView>();
    }

    public void RegiesterUIWeexView(String instanceId, UIWeexView pView) {
        // Registering an ID that already exists replaces its view.
        mUIWeexViewMap.put(instanceId, pView);
    }

    public void RemoveUIWeexView(UIWeexView pView) {
        // 按view查找对应的实例并移除
        Iterator<Map.Entry<String, UIWeexView>> it = mUIWeexViewMap.entrySet().iterator();
        // Every entry holding this exact view object is removed through the iterator, so one view
        // under several IDs loses them all.
        while (it.hasNext()) {
            if (it.next().getValue() == pView)
                it.remove();
        }
    }

    public UIWeexView GetUIWeexViewByInstancId(String instanceId)
    {
        if(instanceId == null || instanceId.isEmpty())
            return null;
        return mUIWeexViewMap.get(instanceId);
    }

    public void RemoveUIWeexViewId(String instanceId)
    {
        mUIWeexViewMap.remove(instanceId);
    }

    private HashMap<String, UIWeexView> mUIWeexViewMap;
    private Context mContext;
    private static UIWeexViewManager singleInstance = null;

}
