/*
 * Builds framework views, dialogs and quote controls by reflection from classes registered under
 * numeric ids. Views of resident and preloaded frame items are kept in a static map keyed by the
 * bundle's "tdxItemInfo" string and handed out again. All these maps are static, so every instance
 * shares them. The abstract methods leave the open-view stack, the current view and the bars to
 * the concrete manager. RegisterClass must run for an id before anything is created from it;
 * otherwise creation yields null, or a plain UIDialogBase for dialogs.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Creates the framework's views, dialogs and quote controls from the ids their classes are
 * registered under, and keeps the stack of open views (UIViewManageReal). Views of resident or
 * preloaded frame items are kept and handed out again.
 */
public abstract class UIViewManage {

	private static final String TAG = "UIViewManage";
	/**
	 * A later registration for the same id replaces the earlier class; a null class is ignored.
	 */
	private static final HashMap<Integer, Class<?>> mMapClass = new HashMap<Integer, Class<?>>();
	/**
	 * Filled by CreateViewBase for resident items and by CreatePreLoadView, and emptied only by
	 * ExitCacheView.
	 */
	private static final HashMap<String, UIViewBase> mResidentViewMap = new HashMap<String, UIViewBase>();
	private static final ArrayList<tdxItemInfo> mPreLoadItemList = new ArrayList<tdxItemInfo>();

	public static void RegisterClass(int nViewID, Class<?> viewClass) {
		if (viewClass != null) {
			mMapClass.put(nViewID, viewClass);
		}
	}

	/**
	 * Calls the public constructor matching types with args. The context parameter is not read.
	 * Any reflection failure (no such public constructor, an abstract class, a constructor that
	 * throws) is logged and gives null, the same as an unregistered id.
	 */
	private static Object NewInstance(int nViewID, Context context, Object[] args, Class<?>... types) {
		Class<?> cls = mMapClass.get(nViewID);
		if (cls == null) {
			return null;
		}
		try {
			return cls.getConstructor(types).newInstance(args);
		} catch (Exception e) {
			Log.e(TAG, "create " + cls.getName() + " failed: " + e);
			return null;
		}
	}

	private static String GetItemKey(Bundle bundle) {
		return bundle == null ? null : bundle.getString("tdxItemInfo");
	}

	/** Creates the view registered under nViewID; a resident item's view is created once. */
	public static UIViewBase CreateViewBase(Context context, int nViewID, Bundle bundle) {
		String strKey = GetItemKey(bundle);
		// A kept view comes back as it is: the new bundle and id are not applied to it.
		if (strKey != null && mResidentViewMap.containsKey(strKey)) {
			return mResidentViewMap.get(strKey);
		}
		// The registered class therefore needs a public constructor taking only a Context.
		Object obj = NewInstance(nViewID, context, new Object[]{context}, Context.class);
		if (!(obj instanceof UIViewBase)) {
			return null;
		}
		UIViewBase view = (UIViewBase) obj;
		view.mViewType = nViewID;
		view.setBundleData(bundle);
		tdxItemInfo itemInfo = view.GetBaseItemInfo();
		// A bundle without a key, or an item that is not resident, gets a new view on every call.
		if (strKey != null && itemInfo != null && itemInfo.IsResident()) {
			mResidentViewMap.put(strKey, view);
		}
		return view;
	}

	/** Creates the view and builds its content, for hosts outside the main frame. */
	public static UIViewBase OemCreateViewBase(Context context, int nViewID, Bundle bundle) {
		UIViewBase view = CreateViewBase(context, nViewID, bundle);
		// A kept view that was already built is not initialized twice; a new one is built with the
		// app's shared handler.
		if (view != null && !view.IsInitialized()) {
			view.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
		}
		return view;
	}

	public static UIDialogBase CreateUIDialog(Context context, int nViewID, int nDialogID, long nReqViewPtr) {
		Object obj = NewInstance(nViewID, context, new Object[]{context}, Context.class);
		// An unregistered id, or a class that is not a UIDialogBase, falls back to a plain
		// UIDialogBase, so this never returns null.
		UIDialogBase dialog = obj instanceof UIDialogBase ? (UIDialogBase) obj : new UIDialogBase(context);
		dialog.mViewType = nViewID;
		dialog.mDialogId = nDialogID;
		dialog.mReqViewPtr = nReqViewPtr;
		return dialog;
	}

	/** By frame item key, or by view id written as text (see UIViewManageReal). */
	public static UIViewBase OemCreateViewBase(Context context, String viewId, Bundle bundle) {
		return UIViewManageReal.OemCreateViewBase(context, viewId, bundle);
	}

	public static tdxHqContrlView CreateHqContrlView(Context context, int nCtrlType, Bundle bundle) {
		Object obj = NewInstance(nCtrlType, context, new Object[]{context}, Context.class);
		return obj instanceof tdxHqContrlView ? (tdxHqContrlView) obj : null;
	}

	/** Puts the top and bottom bars the view asks for into the frame's layout. */
	public static void CreateBarByViewBase(Context context, UIViewBase view) {
		UIViewManage viewManage = tdxAppFuncs.getInstance().GetViewManage();
		UILayoutManage layoutManage = tdxAppFuncs.getInstance().GetUILayoutManage();
		if (view == null || viewManage == null || layoutManage == null) {
			return;
		}
		Handler handler = tdxAppFuncs.getInstance().GetHandler();
		UITopBar topBar = viewManage.GetTopBar();
		String strTopClass = view.GetTopBarClassName();
		// A bar is made when none exists or when the view names a different class; a null name
		// keeps the existing bar. With no bar and a null name, Class.forName throws, and the catch
		// falls back to CreateTopBar.
		if (topBar == null || (strTopClass != null && !strTopClass.equals(topBar.getClass().getName()))) {
			try {
				topBar = (UITopBar) Class.forName(strTopClass).getConstructor(Context.class, Handler.class)
						.newInstance(context, handler);
				layoutManage.SetTopBarView(topBar.InitView(handler, context));
				viewManage.SetTopBar(topBar);
			} catch (Exception e) {
				Log.e(TAG, "top bar " + strTopClass + ": " + e);
				layoutManage.SetTopBarView(viewManage.CreateTopBar(context, handler));
			}
		}
		// Published after both paths, so views see whatever bar the manager now holds; that is the
		// old one if creation failed.
		UIViewBase.SetUITopBar(viewManage.GetTopBar());
		UIBottomBar bottomBar = viewManage.GetBottomBar();
		String strBottomClass = view.getBottomBarClassName();
		// Same rule as the top bar, but there is no fallback: on failure the previous bottom bar,
		// or none, stays.
		if (bottomBar == null || (strBottomClass != null && !strBottomClass.equals(bottomBar.getClass().getName()))) {
			try {
				bottomBar = (UIBottomBar) Class.forName(strBottomClass).getConstructor(Context.class).newInstance(context);
				layoutManage.SetBottomBarView(bottomBar.InitView(handler, context));
				viewManage.SetBottomBar(bottomBar);
			} catch (Exception e) {
				Log.e(TAG, "bottom bar " + strBottomClass + ": " + e);
			}
		}
		if (viewManage.GetBottomBar() != null) {
			viewManage.GetBottomBar().SetFoucsBtn(view.GetViewID());
		}
	}

	public UIViewBase CreateUIView(Context context, int viewID, int blOpenMode) {
		return CreateUIView(context, viewID, blOpenMode, null);
	}

	public boolean IsResidentView(UIViewBase view) {
		return view != null && mResidentViewMap.containsValue(view);
	}

	public void RegisterPreLoadItem(tdxItemInfo itemInfo) {
		if (itemInfo != null && !mPreLoadItemList.contains(itemInfo)) {
			mPreLoadItemList.add(itemInfo);
		}
	}

	/** Builds the views of the items marked for preloading, so the first open is at once. */
	public void CreatePreLoadView(Context context) {
		for (tdxItemInfo itemInfo : mPreLoadItemList) {
			// Already kept items are skipped, so a second call builds only the missing views.
			if (mResidentViewMap.containsKey(itemInfo.mstrID)) {
				continue;
			}
			Bundle bundle = new Bundle();
			bundle.putString("tdxItemInfo", itemInfo.mstrID);
			UIViewBase view = OemCreateViewBase(context, itemInfo.GetCreateViewID(bundle), bundle);
			if (view != null) {
				// Stored even when the item is not resident, which is what keeps preloaded views
				// for later CreateViewBase calls with the same key.
				mResidentViewMap.put(itemInfo.mstrID, view);
			}
		}
	}

	/** Exits the kept resident and preloaded views. */
	protected void ExitCacheView() {
		Iterator<UIViewBase> iterator = mResidentViewMap.values().iterator();
		while (iterator.hasNext()) {
			UIViewBase view = iterator.next();
			if (view != null) {
				// After this every kept view is exited and the map is empty, so the next create
				// for those keys builds new views.
				view.ExitView();
			}
		}
		mResidentViewMap.clear();
	}

	public abstract UIViewBase GetCurView();

	public abstract void __SetCurView(UIViewBase pCurView);

	public abstract void __ClearCurView(UIViewBase pCurView);

	public abstract void __RestoreCurView();

	public abstract UIViewBase GetSubView();

	public abstract void InitSubView();

	public abstract void Exit();

	public abstract UIViewBase getStackViewByIndex(int index);

	public abstract UIViewBase CreateUIView(Context context, int viewID, int blOpenMode, Bundle pUIBundle);

	public abstract int GetBackUIView();

	public abstract int TestGetBackUIView();

	public abstract void setPopToFlagview();

	public abstract int IsCanPopToFlagView();

	public abstract View CreateTopBar(Context context, Handler mHandler);

	public abstract void SetTopBar(UITopBar pHeader);

	public abstract UITopBar GetTopBar();

	public abstract void SetBottomBar(UIBottomBar pBottomBar);

	public abstract UIBottomBar GetBottomBar();

	public abstract int OnViewNotify(Message msg);

	public abstract UIViewBase GetViewByType(int ViewType);

	public abstract int GetFirstViewId(Bundle bundle);

	public abstract void SetFirstViewId(int viewId);

	public abstract void ResetFrameCacheView();

	public abstract void ResetColoSet();

	public abstract void onTdxLayout(boolean changed, int left, int top, int right, int bottom);

	public abstract boolean isLastUIView();
}
