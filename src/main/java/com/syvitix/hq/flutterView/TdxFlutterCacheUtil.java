/*
 * Shared entry point that finds the TdxFlutterCacheViewModel owned by a ViewModelStoreOwner
 * context and lets callers take views from it or clear it. ViewModelProvider returns the same
 * ViewModel for the same owner, so views cached for one activity are reused until that owner's
 * store is cleared. It also keeps one HQRoot view, built on the base activity from tdxAppFuncs,
 * created once and then returned from the field.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class TdxFlutterCacheUtil {

    private static TdxFlutterCacheUtil singleInstance = null;
    /**
     * Set by initGgFlutterRootView and not reset in this class, so later calls return the same
     * view even after clearCacheView.
     */
    private UIViewBase mGgFlutterRootview;

    public static TdxFlutterCacheUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxFlutterCacheUtil();
        }
        return singleInstance;
    }

    public UIViewBase getOrCreateUIViewBase(Context context, Handler handler, TdxFlutterCacheViewType viewType,
                                     JSONObject jsonParam, Bundle bundleParam) {
        // Any other context gets null, so callers must handle a missing view.
        if (!(context instanceof ViewModelStoreOwner)) {
            //context必须是ViewModelStoreOwner
            return null;
        }
       // A new factory on each call does not mean a new ViewModel: the provider reuses the
       // instance already stored for this owner.
       TdxViewModelFactory factory = new TdxViewModelFactory();
       final TdxFlutterCacheViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context,factory)
               .get(TdxFlutterCacheViewModel.class);
        tdxLogOut.e("FlutterCache","getOrCreateUIViewBase===================context:"+context + " viewmodel:"+viewModel);
        return viewModel.getOrCreateUIViewBase(context,handler,viewType,jsonParam,bundleParam);
    }

    public void clearCacheView(Context context) {
        if (!(context instanceof ViewModelStoreOwner)) {
            //context必须是ViewModelStoreOwner
            return;
        }
        TdxViewModelFactory factory = new TdxViewModelFactory();
        final TdxFlutterCacheViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context,factory)
                .get(TdxFlutterCacheViewModel.class);

        // Clearing touches only the cache held by this context's owner.
        viewModel.clearCache();
        tdxLogOut.e("FlutterCache","getOrCreateUIViewBase========clearCacheView===========context:"+ context + " viewmodel:"+viewModel);
    }

    public UIViewBase initGgFlutterRootView(){
        if (mGgFlutterRootview != null){
            return mGgFlutterRootview;
        }
        // Returns null when the base activity is missing or cannot own ViewModels; the field stays
        // null, so a later call tries again.
        if(tdxAppFuncs.getInstance().__getBaseActivity() != null && tdxAppFuncs.getInstance().__getBaseActivity() instanceof ViewModelStoreOwner){
            TdxViewModelFactory factory = new TdxViewModelFactory();
            final TdxFlutterCacheViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) tdxAppFuncs.getInstance().__getBaseActivity(),factory)
                    .get(TdxFlutterCacheViewModel.class);
            // The root view is created with no JSON or Bundle parameters.
            mGgFlutterRootview = viewModel.getOrCreateUIViewBase(tdxAppFuncs.getInstance().__getBaseActivity(), tdxAppFuncs.getInstance().GetHandler(),TdxFlutterCacheViewType.HQRoot,null,null);
            return  mGgFlutterRootview;
        }

        return null;
    }

    public void createFlutterRootview(){
        // Creation is posted to the app handler with a 1200 ms delay. With no handler nothing is
        // created, and getFlutterRootview returns null until initGgFlutterRootView is called
        // directly.
        if (tdxAppFuncs.getInstance().GetHandler() != null) {
            //建议延迟一下创建
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGgFlutterRootView();
                }
            },1200L);
        }
    }

    public UIViewBase getFlutterRootview(){
       return mGgFlutterRootview;
    }
}
