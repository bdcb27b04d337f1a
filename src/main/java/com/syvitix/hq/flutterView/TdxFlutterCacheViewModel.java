/*
 * Keeps a pool of UIViewBase instances for each TdxFlutterCacheViewType inside a ViewModel, so the
 * views outlive a single screen. getOrCreateUIViewBase takes an idle view from that type's set and
 * makes it active again. If none is idle, it creates one through FlutterCtrlBridge, puts it in
 * cache mode, and hooks its lifecycle so an exit puts it back in the idle set instead of closing
 * it. mCreatedViewSet holds a weak reference to each view created here, so clearCache can take all
 * of them out of cache mode and then close the idle ones. onCleared does the same cleanup.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewBaseLifeState;
import com.syvitix.tdxUtil.tdxLogOut;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class TdxFlutterCacheViewModel extends ViewModel {
    /**
     * Idle views by type; a view sits in a set from its LS_EXIT in cache mode until it is handed
     * out again.
     */
    private HashMap<TdxFlutterCacheViewType, Set<UIViewBase>> mIdleObjectMap;
    //所有创建的view
    //清空缓存时用于关闭缓存模式
    private Set<WeakReference<UIViewBase>> mCreatedViewSet;
    public TdxFlutterCacheViewModel() {
        super();
        mIdleObjectMap = new HashMap<TdxFlutterCacheViewType, Set<UIViewBase>>();
        mCreatedViewSet = new HashSet<>();
    }

    public UIViewBase getOrCreateUIViewBase(Context context, Handler handler, TdxFlutterCacheViewType viewType,
                                            JSONObject jsonParam, Bundle bundleParam) {
        // The set is created on the first request for a type, so the exit callback later always
        // finds a set for its type.
        Set<UIViewBase> theSet = mIdleObjectMap.get(viewType);
        if (theSet == null) {
            theSet = new HashSet<UIViewBase>();
            mIdleObjectMap.put(viewType,theSet);
        }
        tdxLogOut.e("FlutterCache","getOrCreateUIViewBase===================viewType:" + viewType.getValue() + " theSet size:" + theSet.size()+" viewmodel:"+this);
        tdxLogOut.e("FlutterCache","getOrCreateUIViewBase===================viewType:" + viewType.getValue() + " mCreatedViewSet size:" + mCreatedViewSet.size());
        if (theSet != null) {
            if (theSet.size() > 0) {
                // Which idle view is reused is arbitrary, since a HashSet keeps no order.
                UIViewBase theUIViewBase = theSet.iterator().next();
                //取出的时候 先从空闲集合中移除
                theSet.remove(theUIViewBase);
                // A pooled view may still be attached to its old parent; it is detached so the
                // caller can add it elsewhere, which ViewGroup would otherwise refuse.
                if (theUIViewBase.GetShowView() != null && theUIViewBase.GetShowView().getParent() != null) {
                    ((ViewGroup)theUIViewBase.GetShowView().getParent()).removeView(theUIViewBase.GetShowView());
                }



                // tdxActivity undoes the tdxUnActivity done when the view went idle.
                theUIViewBase.tdxActivity();
                return theUIViewBase;
            }
        }
        // The creation parameters are used only here: a reused view keeps its earlier state, and
        // the jsonParam and bundleParam of later calls are not applied to it.
        final UIViewBase theUIViewBase = FlutterCtrlBridge.CreateFlutterView(handler,context,viewType.getValue(),jsonParam,bundleParam);
        if (theUIViewBase == null) {
            return null;
        }
        if (mCreatedViewSet == null) {
            mCreatedViewSet = new HashSet<>();
        }
        // Weak references let views dropped elsewhere be garbage-collected while still listed
        // here.
        mCreatedViewSet.add(new WeakReference<UIViewBase>(theUIViewBase));
        tdxLogOut.e("FlutterCache","getOrCreateUIViewBase===========Create========viewType:" + viewType.getValue() + " Object:" + theUIViewBase);
        //退出时放回空闲集合 非缓存模式下直接退出
        theUIViewBase._setInCacheMode(true);
        theUIViewBase.registerUIViewBaseLifecycleCallback(new ITdxUIViewBase.UIViewBaseLifecycleCallback() {
            @Override
            public void onLifecycleCallback(UIViewBase object, UIViewBaseLifeState state) {
                switch (state) {
                    case LS_EXIT:
                        // In cache mode an exit parks the view: it is deactivated and added once,
                        // and the contains check keeps a repeated exit from calling tdxUnActivity
                        // twice.
                        if (theUIViewBase.isInCacheFlag()) {
                            Set<UIViewBase> set = mIdleObjectMap.get(viewType);
                            if (!set.contains(theUIViewBase)) {
                                tdxLogOut.e("FlutterCache", "getOrCreateUIViewBase==========LS_EXIT=========viewType:" + viewType.getValue() + " object:" + theUIViewBase.toString());
                                theUIViewBase.tdxUnActivity();
                                set.add(theUIViewBase);
                            }
                            break;
                        }
                        // Out of cache mode, the callback unregisters itself before ExitView, so
                        // this handler cannot run again for that exit.
                        if (!theUIViewBase.IsViewExit()) {
                            theUIViewBase.unregisterUIViewBaseLifecycleCallbacks(this);
                            theUIViewBase.ExitView();
                            tdxLogOut.e("FlutterCache", "getOrCreateUIViewBase==========ExitView=========viewType:" + viewType.getValue() + " object:" + theUIViewBase.toString());
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        return theUIViewBase;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearCache();
    }

    //只清空mIdleObjectMap中的元素 的方法
   private void clearIdleCache(){
       for(Map.Entry<TdxFlutterCacheViewType, Set<UIViewBase>> entry : mIdleObjectMap.entrySet()) {
           //遍历需要清空 释放的
           Set<UIViewBase> theSet = entry.getValue();
           if (theSet.size() == 0) {
               continue;
           }
           final TdxFlutterCacheViewType key = entry.getKey();
           Iterator<UIViewBase> iterator = theSet.iterator();
           while (iterator.hasNext()) {
               final UIViewBase realObj = iterator.next();
               // Cache mode is switched off before ExitView so the exit closes the view instead of
               // sending it back to this set; removing through the iterator keeps the loop valid
               // while the set empties.
               realObj._setInCacheMode(false);
               realObj.ExitView();
               iterator.remove();
               tdxLogOut.e("FlutterCache","getOrCreateUIViewBase==========clearIdleCache=========viewType:" + key.getValue() + " object:" + realObj.toString());
           }
       }
   }

    public void clearCache() {
        if (mCreatedViewSet != null) {
            for (WeakReference<UIViewBase> object : mCreatedViewSet) {
                final UIViewBase realObj = object.get();
                if (realObj != null) {
                    // Views still alive leave cache mode, so their next exit closes them; views
                    // already collected are skipped.
                    realObj._setInCacheMode(false);
                }
            }
            // After this, views created earlier are no longer tracked, even if they are still
            // open.
            mCreatedViewSet.clear();
        }
        clearIdleCache();
    }
}
