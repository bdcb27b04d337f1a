/*
 * Base fragment that hosts one UIViewBase main view and keeps the shared current activity, current
 * view and top bar in step with whether the fragment is visible. Visibility arrives through
 * setUserVisibleHint, onHiddenChanged or setIsVisible, and onResume reactivates the view only
 * while isVisible is true. onStop deactivates the view and sets mbRestartFlag, so the next
 * activation also calls tdxReActivity. A theme change message resets colours at once and
 * reactivates the view after a delay.
 */
package tdx.com.FragmentManagerV4;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxFragmentBaseV4 extends Fragment implements IRegWebInterface {
	public static final String RESUMEVISIVLE_FLAG = "resumeVisibleFlag";
	// 主视图
	protected UIViewBase mMainView;

	protected UIPhoneTopBarV2 mTdxTopBarV2;
	/**
	 * Gates onResume; it starts false, so a fragment that never receives a visibility callback or
	 * setIsVisible(true) is not reactivated on resume.
	 */
	protected boolean isVisible;

	/**
	 * Set in onStop and cleared only in the task posted by onResume; the visibility callbacks read
	 * it but leave it set.
	 */
	protected boolean mbRestartFlag = false;
	private int resumeVisibleFlag = 0;

	public void onCreate(Bundle savedInstanceState) {

		// The current activity is set before super.onCreate so anything done during creation
		// already sees this fragment's activity.
		tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
		super.onCreate(savedInstanceState);
		tdxAppFuncs.getInstance().setWindow(getActivity().getWindow());
		// 注册订阅接口
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName",
				"");

		// 读取恢复可见标识
		Bundle tdxCreateViewParam = getArguments().getBundle(
				"TDXCREATEVIEWPARAM");
		// getArguments() is dereferenced without a check, so the fragment must be created with an
		// arguments Bundle; without the inner bundle the flag stays 0.
		if (tdxCreateViewParam != null) {
			resumeVisibleFlag = tdxCreateViewParam.getInt(RESUMEVISIVLE_FLAG,
					0);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void onResume() {
		super.onResume();
		if (!isVisible)
			return;

		// Posted rather than run inline, so activation happens after the current message, once the
		// resume has finished.
		Handler _handler = new Handler();
		_handler.post(new Runnable() {
			public void run() {
				// 处理因系统活动而再次激活View的功能
				tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
				tdxAppFuncs.getInstance().GetViewManage()
						.__SetCurView(mMainView);
				if (mMainView != null) {
					if (mTdxTopBarV2 != null)
						UIViewBase.SetUITopBar(mTdxTopBarV2);
					mMainView.tdxActivity();
					if (mbRestartFlag == true)
						mMainView.tdxReActivity();
				}
				mbRestartFlag = false;
			}
		});
	}

	public void onStop() {
		super.onStop();
		mbRestartFlag = true;
		if (mMainView != null)
			mMainView.tdxUnActivity();

	}

	/**
	 * Unlike the activity base, a resident view is kept in mMainView here; the top bar is released
	 * in every case.
	 */
	public void onDestroy() {
		super.onDestroy();

		if (mMainView != null) {
			if (mMainView == tdxAppFuncs.getInstance().GetCurView()) {
				tdxAppFuncs.getInstance().GetViewManage().__SetCurView(null);
			}
			if (tdxAppFuncs.getInstance().GetViewManage()
					.IsResidentView(mMainView) == false) {
				mMainView.ExitView();
				UIViewBase.SetUITopBar(null);
				mMainView = null;
			} else
				mMainView.vitualExitView();
		}

		if (mTdxTopBarV2 != null) {
			mTdxTopBarV2.ExitView();
		}
		mTdxTopBarV2 = null;

		// 注销订阅接口
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,
				"tdxGetThemeName");
	}

	/**
	 * 订阅接口服务
	 */
	public void onSendOper(String fromwho, String operName, String operParam) {
		if (TextUtils.isEmpty(operName))
			return;
		if (operName.equals("tdxGetThemeName")) {
			ProcessThemeName();
		}
	}

	/**
	 * Colors reset at once and activation follows 400 ms later on the app handler; with no app
	 * handler nothing is reset.
	 */
	private void ProcessThemeName() {
		if (tdxAppFuncs.getInstance().GetHandler() == null)
			return;
		if (mTdxTopBarV2 != null)
			mTdxTopBarV2.ResetView();
		if (mMainView != null)
			mMainView.ResetColorSet();
		// 切换皮肤分步处理
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
			public void run() {
				if (mMainView != null)
					mMainView.tdxActivity();
			}
		}, 400);
	}

	/**
	 * Hiding through this hint deactivates the view, whereas onHiddenChanged(true) below only
	 * clears isVisible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
			tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
			tdxAppFuncs.getInstance().GetViewManage().__SetCurView(mMainView);
			if (mMainView != null) {
				if (mTdxTopBarV2 != null)
					UIViewBase.SetUITopBar(mTdxTopBarV2);
				mMainView.tdxActivity();
				if (mbRestartFlag == true)
					mMainView.tdxReActivity();
			}
		} else {
			isVisible = false;
			if (mMainView != null)
				mMainView.tdxUnActivity();
		}

	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			isVisible = false;
		} else {
			isVisible = true;
			tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
			tdxAppFuncs.getInstance().GetViewManage().__SetCurView(mMainView);
			if (mMainView != null) {
				if (mTdxTopBarV2 != null) {
					UIViewBase.SetUITopBar(mTdxTopBarV2);

				}
				mMainView.tdxActivity();
				if (mbRestartFlag)
					mMainView.tdxReActivity();
			}
		}
	}

	/**
	 * 返回Fragment被占的可视界面
	 */
	public UIViewBase getUIViewBase() {
		return mMainView;
	}

	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * 返回注册类型
	 */
	public int GetRegWebType() {
		return 2;
	}
}
