/*
 * Keeps a stack of UI views for the app frame and decides, in CreateUIView, whether a requested
 * view ID reloads the current view, reuses a cached or stacked one, opens as a sub view, replaces
 * the top, clears the stack or is pushed on top. GetBackUIView, PopToFlagView and PopToSameView
 * walk the same stack back down, and each view that leaves it is deactivated and then either
 * exited or only virtually exited, as IsCanExitView decides. mCurView normally mirrors the stack
 * top, and mSubView is held outside the stack. The class also owns the top and bottom bars, picks
 * the first view ID, registers view classes by ID and pushes color and layout changes to every
 * stacked view.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.DialogView.MsgDialog;
import com.syvitix.DialogView.tdxListChoiceDialog;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.UIAdvancedOptions;
import com.syvitix.View.UIInitView;
import com.syvitix.View.UIIntroView;
import com.syvitix.View.UIIntroViewWeb;
import com.syvitix.View.UIResetQsIDView;
import com.syvitix.View.UITdxFixTabEditView;
import com.syvitix.View.UITdxFrameSecView;
import com.syvitix.View.UITdxQuestionNaireView;
import com.syvitix.View.UITdxZSEditView;
import com.syvitix.View.UITdxZdyGuideView;
import com.syvitix.View.UITdxZdyGuideView_SCPM;
import com.syvitix.View.UITdxZdyListView;
import com.syvitix.View.UITdxZdyTabEditView;
import com.syvitix.View.UIUploadLogView;
import com.syvitix.View.UIVersionInfoView;
import com.syvitix.View.UIZdyWebView;
import com.syvitix.View.UIZxingPcLogin;
import com.syvitix.View.UIZxingWarnIng;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPadTopBar;
import com.syvitix.toolbar.UIPhoneTopBar;
import com.syvitix.toolbar.UITopBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class UIViewManageReal extends UIViewManage {
	/**
	 * Static, so every instance shares one map; Exit shuts down each web view in it and then
	 * empties it.
	 */
	protected static HashMap<String, UIJyWebview> mWebViewMap = new HashMap<String, UIJyWebview>();

	// 视图显示队列，堆栈后进先出的规律，刚好符合UI跳转的规律
	protected Stack<UIViewBase> mViewStack = new Stack<UIViewBase>();

	public UIViewBase mCurView = null; // 当前的视图
	/**
	 * Opened with mode 5 and never pushed onto mViewStack, so back navigation does not reach it.
	 */
	public UIViewBase mSubView = null; // 子视图

	/**
	 * Default first view; the constructor swaps it for pad style, and GetFirstViewId may replace
	 * it from frame configuration.
	 */
	private int mFirstViewId = 790757376;
	/**
	 * Set only by SetFirstViewId; once true, GetFirstViewId returns mFirstViewId without reading
	 * any configuration.
	 */
	private boolean mbSetFirstViewId = false;

	private UITopBar mTopBar = null;
	private UIBottomBar mBottomBar = null;

	private AnimationController mAnimationController = null;
	/**
	 * Weak, so the flagged view can still be collected; a cleared reference makes
	 * IsCanPopToFlagView return 0 and PopToFlagView return null.
	 */
	private WeakReference<UIViewBase> mPopFlagViewRef;

	public UIViewManageReal(Context context) {
		super();
		mAnimationController = new AnimationController();

		// pad风格时
		if (tdxAppFuncs.getInstance().IsPadStyle()) {
			mFirstViewId = 587202560;
		}

	}

	@Override
	public UIViewBase GetCurView() {
		return mCurView;
	}

	@Override
	public void __SetCurView(UIViewBase pCurView) {
		// A null argument is ignored, so this call can never clear the current view;
		// __ClearCurView is the way to do that.
		if (pCurView == null) {
			return;
		}

		mCurView = pCurView;
	}

	@Override
	public void __ClearCurView(UIViewBase pCurView) {
		// Clears only when the given view is the current one, so a view finishing late cannot wipe
		// out a newer current view.
		if (pCurView != null && mCurView != null) {
			if (mCurView.equals(pCurView)) {
				mCurView = null;
			}
		}
	}

	@Override
	public void __RestoreCurView() {
		if (mViewStack != null && !mViewStack.isEmpty()) {
			// The top of the stack becomes current again and is handed back to the layout manager
			// as the main view.
			mCurView = mViewStack.peek();

			if (tdxAppFuncs.getInstance().GetUILayoutManage() != null) {
				tdxAppFuncs.getInstance().GetUILayoutManage()
						.AddMainView(mCurView);
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////
	@Override
	public UIViewBase GetSubView() {
		return mSubView;
	}

	@Override
	public void InitSubView() {
		mSubView = null;
	}

	// ///////////////////////////////////////////////////////////////////
	@Override
	public void Exit() {
		// Each web view is marked non-static before ExitView is called on it, and the map is
		// emptied only after the loop, so the iteration never sees a modified map.
		for (Map.Entry<String, UIJyWebview> entry : mWebViewMap.entrySet()) {
			UIJyWebview pJyView = entry.getValue();
			if (pJyView != null) {
				pJyView.SetUnStatic();
				pJyView.ExitView();
			}
		}
		mWebViewMap.clear();

		if (tdxFrameCfgV3.getInstance() != null) {
			tdxFrameCfgV3.getInstance().ReleaseCacheView();
		}

		// The views cached by this class are exited only when OEM mode is off.
		if (!tdxAppFuncs.getInstance().IsOemMode()) {
			ExitCacheView();
		}

		return;
	}

	// ///////////////////////////////////////////////////////////////////
	@Override
	public UIViewBase getStackViewByIndex(int index) {
		if (mViewStack == null || mViewStack.isEmpty()) {
			return null;
		}

		// Index 0 is the bottom (oldest) entry; any index outside the stack gives null rather than
		// an exception.
		if (index < 0 || index >= mViewStack.size()) {
			return null;
		}

		return mViewStack.get(index);
	}

	// ///////////////////////////////////////////////////////////////////
	@Override
	public UIViewBase CreateUIView(Context context, int viewID, int blOpenMode,
			Bundle pUIBundle) {
		// When the bundle's "ReloadFlag" is true and the same view ID is already current, the
		// current view reloads the bundle and null is returned, so nothing is pushed or created.
		if ((mCurView != null) && (pUIBundle != null)) {
			Object obj = pUIBundle.getBoolean("ReloadFlag", false);
			Boolean AutoFreshFlag = false;
			try {
				AutoFreshFlag = (Boolean) obj;
			} catch (Exception e) {

			}
			if ((AutoFreshFlag != null) && (AutoFreshFlag == true)
					&& (mCurView.GetViewID() == viewID)) {
				mCurView.ReLoadBundeData(pUIBundle);
				return null;
			}
		}
		// A second request for this ID while it is already current is dropped without creating
		// anything.
		if (mCurView != null && mCurView.GetViewID() == 1342242816 && viewID == 1342242816)
			return null;


		String strItemInfo = "";
		if (pUIBundle != null)
			strItemInfo = pUIBundle.getString("tdxItemInfo");

		UIViewBase pNewView = null;
		// The bundle's "tdxItemInfo" string keys the frame view cache; a cached view is reused and
		// its first-activity flag reset so it behaves as freshly shown.
		if (tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().IsCanCacheView(strItemInfo)) {
			pNewView = tdxFrameCfgV3.getInstance().GetCacheView(
					strItemInfo);
			if (pNewView != null)
				pNewView.ResetFirstActivityFlag();
		}

		// 弹出到标记的界面
		if (blOpenMode == 6) {
			UIViewBase pPopView = PopToFlagView();
			if (pPopView == null)
				return null;
			else
				return pPopView;
		}

		// 如果设置了singleinstack标识，则弹出历史列表直到相同类型的view处
		boolean singleInstanceTask = false;
		Object singleInstanceTaskFlag = null;
		if (pUIBundle != null && pUIBundle.containsKey("tdxSingleInStack")) {
			singleInstanceTaskFlag = pUIBundle.getBoolean("tdxSingleInStack",
					false);
		}
		// When the key is absent the flag stays null and the cast and unboxing throw inside the
		// try, so singleInstanceTask stays false.
		try {
			singleInstanceTask = (Boolean) singleInstanceTaskFlag;
		} catch (Exception e) {

		}
		if (singleInstanceTask) {
			UIViewBase pSameView = PopToSameView(viewID);
			if (pSameView != null) {
				pSameView.SendNotify(1342177487,
						null, 0);
			}

			// This overrides any cached view, so with the flag set and no matching view on the
			// stack, a new view is created below.
			pNewView = pSameView;
		}

		// 如果缓存中不存在则新建
		if (pNewView == null) {
			pNewView = CreateViewBase(context, viewID, pUIBundle);

		}

		if (pNewView == null)
			return pNewView;

		// The view, whether new or reused, is stored under the same item string, so the next
		// request with that item can reuse it.
		if (tdxFrameCfgV3.getInstance() != null)
			tdxFrameCfgV3.getInstance().SetCacheView(strItemInfo, pNewView); // 缓存

		pNewView.mViewType = viewID;

		// 重新刷新当前页面按钮状态
		if (mBottomBar != null)
			mBottomBar.SetFoucsBtn(viewID);

		if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 0) {
			TdxFunctionUtil.ResetStatusBarTxtColor();
		}

		// 以子视图方式打开
		if (blOpenMode == 5) {
			// Only one sub view is kept: the old one is deactivated and exited before the new one
			// takes its place.
			if (mSubView != null)
				mSubView.tdxUnActivity();
			if (mSubView != null)
				mSubView.ExitView();

			mSubView = pNewView;
			return pNewView;
		}

		// With no current view the stack gets its first entry, so the null check on mCurView just
		// below never passes.
		if (mCurView == null) {
			mViewStack.push(pNewView);

			if (mCurView != null) {
				mCurView.tdxUnActivity();
			}

			mCurView = pNewView;

			return pNewView;
		}

		// 当前为初始界面时直接替换
		if (mCurView != null && mCurView.mViewType == 268500992) {
			mViewStack.pop();

			mCurView.tdxUnActivity();

			mCurView.ExitView();

			mViewStack.push(pNewView);

			mCurView = pNewView;

			return pNewView;
		}

		// 退到最初始的界面重新加载
		if (blOpenMode == 4) {
			boolean bPop = false; // 当前视图是否已从栈中弹出

			// Phone style tracks bPop so a view that is both current and on the stack is not
			// deactivated and exited a second time after the loop.
			if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
				while (!mViewStack.empty()) {
					mCurView.tdxUnActivity();

					if (IsCanExitView())
						mCurView.ExitView();
					else
						mCurView.vitualExitView();

					UIViewBase pView = mViewStack.pop();
					// The first pop usually returns the current view itself, because the current
					// view is normally the stack top.
					if (mCurView == pView) // 这种情况view逻辑已经清理了，但缓存还在记录着的是自身处理
					{
						bPop = true;
					}
					mCurView = pView;

				}

				if (mCurView != null && bPop == false) {
					mCurView.tdxUnActivity();

					if (IsCanExitView())
						mCurView.ExitView();
					else
						mCurView.vitualExitView();
				}

				mViewStack.push(pNewView);

				mCurView = pNewView;

				return pNewView;
			} else {
				// Unlike the phone branch, this branch always runs the exit steps on the last
				// popped view after the loop.
				while (!mViewStack.isEmpty()) {
					mCurView.tdxUnActivity();

					if (IsCanExitView())
						mCurView.ExitView();
					else
						mCurView.vitualExitView();

					mCurView = mViewStack.pop();
				}

				mViewStack.push(pNewView);

				if (mCurView != null) {
					mCurView.tdxUnActivity();

					if (IsCanExitView())
						mCurView.ExitView();
					else
						mCurView.vitualExitView();
				}

				mCurView = pNewView;

				return pNewView;
			}
		} else if (blOpenMode == 1) {
			// 替换当前视图
			mViewStack.pop();

			mCurView.tdxUnActivity();

			// A view that cannot really exit is only deactivated here; this branch does not call
			// vitualExitView.
			if (IsCanExitView())
				mCurView.ExitView();

			mViewStack.push(pNewView);

			mCurView = pNewView;

			return pNewView;
		} else {
			// If the current view's mutex flag equals the bundle's "MutexFlag", the new view takes
			// the current one's place instead of stacking on it; for example, two views sharing
			// one flag value never sit on top of each other.
			String strNewMutexFlag = mCurView.GetMutexFlag();
			if (strNewMutexFlag != null && !strNewMutexFlag.isEmpty()) {
				String strOldMutexFlag = pUIBundle != null ? pUIBundle.getString("MutexFlag") : null;
				if (strOldMutexFlag != null && !strOldMutexFlag.isEmpty()) {
					if (strOldMutexFlag.equals(strNewMutexFlag)) {
						mViewStack.pop();
						mCurView.tdxUnActivity();

						if (IsCanExitView())
							mCurView.ExitView();

						mViewStack.push(pNewView);
						mCurView = pNewView;

						return pNewView;
					}
				}
			}

			// Default path: the new view goes on top and the old current view is notified and
			// deactivated but stays on the stack for back navigation.
			mViewStack.push(pNewView);

			if (mCurView != null) {
				mCurView.SendNotify(
						1342177481, null,
						0); // 将变更发送到当前视图
				mCurView.tdxUnActivity();
			}

			mCurView = pNewView;

			return pNewView;
		}
	}

	// 缓存视图是否能真正退出
	private boolean IsCanExitView() {
		// 常驻界面不能退出
		if (IsResidentView(mCurView))
			return false;
		// 框架缓存的Base不能退出
		if (tdxFrameCfgV3.getInstance() != null
				&& tdxFrameCfgV3.getInstance().IsCacheView(mCurView))
			return false;

		// Checks mCurView, not an argument, so callers must run it while the view being removed is
		// still current.
		return true;
	}

	@Override
	public int GetBackUIView() {
		// A return of 2 means there is nothing to go back to; 3 means the previous stack entry is
		// now current.
		if (mCurView == null) {
			return 2; // 没有分析界面则退出系统
		}
		if (mCurView.mViewType == 268500992) {
			return 2; // 如果是初始界面
		}

		if (mViewStack.isEmpty()) {
			return 2;
		}

		if (mViewStack.indexOf(mCurView) == 0) // 有分析界面但是当前位于首页
		{
			return 2;
		}

		if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 0) {
			TdxFunctionUtil.ResetStatusBarTxtColor();
		}

		UIViewBase pView = mViewStack.pop();
		if (pView != null) {
			pView.tdxUnActivity();

			if (IsCanExitView())
				pView.ExitView();
			else
				pView.vitualExitView();
		}

		if (mViewStack.isEmpty()) {
			return 2;
		}

		// The entry below the removed one becomes current, and its first-activity flag is reset as
		// if it were being shown fresh.
		mCurView = mViewStack.lastElement();
		mCurView.ResetFirstActivityFlag();

		return 3;
	}

	@Override
	public int TestGetBackUIView() {
		// Runs the same checks as GetBackUIView without popping or exiting anything, so it can be
		// used to ask first.
		if (mCurView == null) {
			return 2; // 没有分析界面则退出系统
		}

		if (mCurView.mViewType == 268500992) {
			return 2; // 如果是初始界面
		}

		if (mViewStack.isEmpty()) {
			return 2;
		}

		if (mViewStack.indexOf(mCurView) == 0) // 有分析界面但是当前位于首页
		{
			return 2;
		}

		if (mViewStack.isEmpty()) {
			return 2;
		}

		return 3;
	}

	@Override
	public void setPopToFlagview() {
		 if (mPopFlagViewRef != null) {
			 mPopFlagViewRef.clear();
		 }
		 
		 // Any earlier anchor is reset; the main activity anchors the current view weakly, while
		 // any other activity anchors its own hash code instead.
		 ActivityStackUtil.getInstance().setAnchorPoint(0);
		 Activity activity = tdxAppFuncs.getInstance().getMainActivity();
		 if (activity instanceof tdxMainActivity) {
			if (mCurView != null) {
				mPopFlagViewRef = new WeakReference<UIViewBase>(mCurView);
			}
		} else {
			ActivityStackUtil.getInstance()
					.setAnchorPoint(activity.hashCode());
		}
	}

	@Override
	public int IsCanPopToFlagView() {
		// An activity anchor counts as success before the view flag is looked at.
		if (ActivityStackUtil.getInstance().hasAnchorPoint()) {
			return 1;
		}

		UIViewBase pSpecView = null;
		if (mPopFlagViewRef != null) {
			pSpecView = mPopFlagViewRef.get();
		}
		if (pSpecView == null)
			return 0;

		if (!mViewStack.contains(pSpecView)) // 如果不存在，也返回找不到指定界面
			return 0;

		return 1;
	}

	private UIViewBase PopToFlagView() {
		UIViewBase pSpecView = null;
		if (mPopFlagViewRef != null) {
			pSpecView = mPopFlagViewRef.get();
		}
		if (pSpecView == null)
			return null;

		// The flagged view must still be on the stack, and popping to the view that is already
		// current is a no-op that returns null.
		if (!mViewStack.contains(pSpecView)) // 如果不存在，也返回找不到指定界面
			return null;

		if (mCurView != null && mCurView.equals(pSpecView)) // 如果已经是相同的界面，就改方法仅实现弹出到指定的界面，因此对相同的不做处理
			return null;

		if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 0) {
			TdxFunctionUtil.ResetStatusBarTxtColor();
		}

		// The loop's last pop removes the flagged view itself, so the push after the loop puts it
		// back on top as the current view.
		while (mCurView != null && !mCurView.equals(pSpecView)) {
			mCurView.tdxUnActivity();

			if (IsCanExitView())
				mCurView.ExitView();
			else
				mCurView.vitualExitView();

			mCurView = mViewStack.pop();
		}

		mViewStack.push(mCurView);

		return mCurView;
	}

	public UIViewBase PopToSameView(int viewId) {
		if (mViewStack.empty()) {
			return null;
		}

		UIViewBase pView = null;
		// Scans from the bottom and stops at the first view whose type matches; if none matches,
		// null is returned and the stack is left alone.
		Iterator iterator = mViewStack.iterator();
		while (iterator.hasNext()) {
			pView = (UIViewBase) iterator.next();
			if (pView.mViewType == viewId)
				break;
		}
		if (pView == null || pView.mViewType != viewId) {
			return null;
		}

		if (mCurView != null && mCurView.mViewType == viewId) {
			return mCurView;
		}

		// Views above the match are deactivated and exited one by one, with the type check done on
		// mCurView after each pop.
		while (mCurView != null && mCurView.mViewType != viewId) {
			mCurView.tdxUnActivity();

			if (IsCanExitView())
				mCurView.ExitView();
			else
				mCurView.vitualExitView();

			mCurView = mViewStack.pop();
		}

		return mCurView;
	}

	// ///////////////////////////////////////////////////////////////////
	public static void RegisterClass() {
		// Each ID is bound to the class used to build that view; two separate IDs both map to
		// UIJyWebview.
		RegisterClass(805371904, MsgDialog.class);
		RegisterClass(817889280,
				tdxListChoiceDialog.class);
		RegisterClass(268500992, UIInitView.class);
		RegisterClass(839254016, UIJyWebview.class);
		RegisterClass(838926336, UIZdyWebView.class);
		RegisterClass(1594884096, UIJyWebview.class);

		RegisterClass(791412736,
				UITdxZdyListView.class);
		RegisterClass(791478272,
				UITdxZdyGuideView.class);
		RegisterClass(793247744,
				UITdxZdyGuideView_SCPM.class);
		RegisterClass(791609344, UITdxFrameSecView.class);

		RegisterClass(791674880,
				UITdxZdyTabEditView.class);
		RegisterClass(1953497088,
				UITdxZSEditView.class);
		RegisterClass(792199168,
				UITdxFixTabEditView.class);

		RegisterClass(792264704, UIResetQsIDView.class);
		RegisterClass(268632064, UIIntroView.class);
		RegisterClass(268763136, UIIntroViewWeb.class);
		RegisterClass(268828672, UITdxQuestionNaireView.class);
		RegisterClass(1896415232, UIZxingWarnIng.class);
		RegisterClass(1896939520, UIZxingPcLogin.class);
		RegisterClass(268697600, UIVersionInfoView.class);
		RegisterClass(829489152,
				UIAdvancedOptions.class);
		RegisterClass(829554688, UIUploadLogView.class);
	}

	public static UIViewBase OemCreateViewBase(Context context, String viewId,
			Bundle pUIBundle) {
		if (viewId == null)
			return null;

		// The string is first looked up as an item key; if that fails it is parsed as an integer
		// ID, and a string that is not a number gives null.
		tdxItemInfo tdxInfo = tdxFrameCfgV3.getInstance()
				.FindTdxItemInfoByKey(viewId);
		if (tdxInfo == null) {
			try {
				int iViewId = Integer.parseInt(viewId);
				return OemCreateViewBase(context, iViewId, pUIBundle);
			} catch (Exception e) {

			}
		} else {
			tdxZdyListViewClickProcess clickPro = (tdxZdyListViewClickProcess) tdxAppFuncs
					.getInstance().GetItemInfoClickProcess();
			// The listener sends view creation during the item click back to the integer overload,
			// so items and raw IDs end up at the same factory.
			clickPro.SetOnOemCreateViewListener(new ITdxItemClickInterface.OnOemCreateViewListener() {
				
				@Override
				public UIViewBase onCreateView(int viewId, Bundle pUIBundle) {
					UIViewBase pView = OemCreateViewBase(context, viewId, pUIBundle);
					return pView;
				}
			});
			UIViewBase pView = clickPro.onOemClickZdyListItem(tdxInfo, pUIBundle);
			return pView;
		}
		return null;
	};

	// ////////////////////////////////////////////////////////////////
	@Override
	public View CreateTopBar(Context context, Handler mHandler) {
		// 根据设备类型,创建TopBar
		if (tdxAppFuncs.getInstance().IsPadStyle()) {
			mTopBar = new UIPadTopBar(context, mHandler);

			mTopBar.mViewType = 637534208;

			return mTopBar.InitView(mHandler, context);
		} else {
			mTopBar = new UIPhoneTopBar(context, mHandler);

			mTopBar.mViewType = 1073807360;

			return mTopBar.InitView(mHandler, context);
		}

	}

	@Override
	public void SetTopBar(UITopBar pHeader) {
		mTopBar = pHeader;
	}

	@Override
	public UITopBar GetTopBar() {
		return mTopBar;
	}

	// ////////////////////////////////////////////////////////////////
	@Override
	public void SetBottomBar(UIBottomBar pBottomBar) {
		// The old bar is exited only when it is a different instance, so setting the same bar
		// again keeps it alive.
		if (mBottomBar != null && mBottomBar != pBottomBar) {
			mBottomBar.ExitView();
		}
		mBottomBar = pBottomBar;
	}

	@Override
	public UIBottomBar GetBottomBar() {
		return mBottomBar;
	}

	@Override
	public int OnViewNotify(Message msg) {
		if (msg == null)
			return 0;

		switch (msg.what) {
		case 1342177283:
			int viewId = msg.arg1;
			// Clears the low 16 bits to get the base type; for example, 791412741 gives base
			// 791412736, and the remainder 5 is sent on to the stacked view of that base type.
			int iType = viewId / 65536 * 65536; // 取视图的基础类型
			UIViewBase pView = GetViewByType(iType);
			if (pView != null) {
				pView.SendNotify(1342177283,
						viewId - iType, msg.arg2, 0);
			}
			break;
		}

		return 0;
	}

	@Override
	public UIViewBase GetViewByType(int ViewType) {
		// Searches from the bottom of the stack, so the oldest view of the given type wins when
		// there are several.
		int itemp = 0, isize = mViewStack.size();
		UIViewBase pView = null;
		while (itemp < isize) {
			pView = mViewStack.elementAt(itemp);
			if (pView.mViewType == ViewType)
				return pView;
			itemp++;
		}

		return null;
	}

	// ////////////////////////////////////////////////////////////
	@Override
	public int GetFirstViewId(Bundle bundle) {
		if (mbSetFirstViewId)
			return mFirstViewId;

		// Priority: an explicit SetFirstViewId, then the first item of the V3 frame configuration,
		// then the main bar configuration, and the fixed default last.
		if (tdxFrameCfgV3.getInstance() != null) {
			tdxItemInfo pTdxItemInfo = tdxFrameCfgV3.getInstance()
					.GetFisrtItem();

			if (pTdxItemInfo != null) {
				mFirstViewId = pTdxItemInfo.GetCreateViewID(bundle);
				return mFirstViewId;
			}
		}

		mFirstViewId = 790757376;

		// 优先框架配置
		if (tdxFrameCfg.mTdxMainBarInfo != null) {
			tdxFrameCfg.tdxMainBarButton firstBtn = tdxFrameCfg.mTdxMainBarInfo
					.FindBtnById(tdxFrameCfg.mTdxMainBarInfo.mFirstId);
			if (bundle != null) {
				// The first main bar button's URL is written into the caller's bundle under
				// "webpage" before the view ID is looked up by the button's function URI.
				bundle.putString("webpage", firstBtn.mstrUrl);
			}

			Integer invalue = tdxFrameCfg.mMapMainBarFuncId
					.get(firstBtn.mstrFuncURI);
			if (invalue != null) {
				mFirstViewId = invalue;
			}
		}

		return mFirstViewId;
	}

	@Override
	public void SetFirstViewId(int viewId) {
		mbSetFirstViewId = true;
		mFirstViewId = viewId;
	}

	@Override
	public void ResetFrameCacheView() {
		tdxFrameCfgV3.getInstance().ReleaseCacheView(mViewStack);
	}

	@Override
	public void ResetColoSet() {
		// SDK mode 3 skips every color refresh: the cache, the stacked views and the window bars.
		if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
			return;
		}

		ResetFrameCacheView();

		int itemp = 0, isize = mViewStack.size();
		UIViewBase pView = null;
		while (itemp < isize) {
			pView = mViewStack.elementAt(itemp);
			if (pView != null) {
				pView.ResetColorSet();
			}
			itemp++;
		}

		// Mode 0 uses the top bar back color and mode 2 a dedicated color, and any other value
		// leaves that bar as it is; status bar colors are also passed through the gray filter.
		int useCjMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame(
				"USECJMODE", 1);
		int navigationBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame(
				"NAVIGATIONBAR", 0);
		int statusBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame(
				"STATUSTIONBAR", 0);
		if (useCjMode > 0) {
			// 修改状态栏颜色
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = tdxAppFuncs.getInstance().getWindow();
				if (window != null) {
					if (navigationBarMode == 0) {
						window.setNavigationBarColor(tdxColorSetV2
								.getInstance().GetTopBarColor("BackColor"));
					} else if (navigationBarMode == 2) {
						window.setNavigationBarColor(tdxColorSetV2
								.getInstance()
								.GetTopBarColor("NavigationBarColor"));
					}

					if (statusBarMode == 0) {
						int nBackColor = tdxColorSetV2.getInstance()
								.GetTopBarColor("BackColor");

						window.setStatusBarColor(tdxGrayActivityUtil
								.getInstance().getGrayColor(nBackColor));
					} else if (statusBarMode == 2) {
						int nStatusBarColor = tdxColorSetV2.getInstance()
								.GetTopBarColor("StatusBarColor");

						window.setStatusBarColor(tdxGrayActivityUtil
								.getInstance().getGrayColor(nStatusBarColor));
					}
				}
			}

			StatusBarUtil.setColorForDrawerLayout(tdxAppFuncs.getInstance()
					.getMainActivity(), tdxFWRootView.getInstance()
					.GetSlidingMenu(), tdxColorSetV2.getInstance()
					.GetTopBarColor("BackColor"), 0);

			// Runs only when USECJMODE is above zero, which is also the default.
			TdxXtSetLoad.__resetColor();
		}
	}

	@Override
	public void onTdxLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (mViewStack == null)
			return;

		int itemp = 0, isize = mViewStack.size();
		UIViewBase pView = null;
		while (itemp < isize) {
			pView = mViewStack.elementAt(itemp);
			if (pView != null) {
				// Every stacked view gets the layout, including those not on screen, and then the
				// frame configuration gets it along with the stack.
				pView.onTdxLayout(changed, left, top, right, bottom);
			}
			itemp++;
		}

		tdxFrameCfgV3.getInstance().onTdxLayout(changed, left, top, right,
				bottom, mViewStack);
	}

	@Override
	public boolean isLastUIView() {
		// Uses the same rules as TestGetBackUIView, but as a boolean: true wherever that method
		// would return 2.
		if (mViewStack == null || mViewStack.isEmpty())
			return true;

		if (mCurView == null) {
			return true;
		}

		if (mCurView.mViewType == 268500992) {
			return true; // 如果是初始界面
		}

		if (mViewStack.indexOf(mCurView) == 0) { // 有分析界面但是当前位于首页
			return true;
		}

		return false;
	}
}
