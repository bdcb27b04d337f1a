/*
 * Fragment version of the same screen: it inflates tdxhqlayout, always installs a UIPhoneTopBarV2,
 * and builds the main view from the arguments' TDXUICONFIGID and TDXCREATEVIEWPARAM. The view's
 * notifications are forwarded to tdxMsgProcessUtil. When there are no arguments, or a
 * NullPointerException occurs during setup, an empty TextView is returned instead.
 */
package tdx.com.FragmentManagerV4;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxfragmentandactivityutil.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONObject;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxHqFragmentV4 extends tdxFragmentBaseV4 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			View view = inflater.inflate(R.layout.tdxhqlayout, container, false);
			mTopLayout = (LinearLayout) view.findViewById(R.id.topbar);
			mMainLatyout = (LinearLayout) view.findViewById(R.id.hqmainview);
			if (mTopLayout.getLayoutParams() != null) {
				// 30 × VRate is a fallback height (60 px at a VRate of 2), replaced whenever a
				// size set exists.
				mTopLayout.getLayoutParams().height = (int) (30 * tdxAppFuncs.getInstance().GetVRate());
				if (tdxSizeSetV2.getInstance() != null) {
					mTopLayout.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
				}
			}
			mTdxTopBarV2 = new UIPhoneTopBarV2(getActivity(), tdxAppFuncs.getInstance().GetHandler());
			mTdxTopBarV2.InitView(tdxAppFuncs.getInstance().GetHandler(), getActivity());
			LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mTopLayout.addView(mTdxTopBarV2.GetShowView(), pLayoutParams);
			if (getArguments() != null) {
				String strConfigID = getArguments().getString("TDXUICONFIGID");
				Bundle bundle = getArguments().getBundle("TDXCREATEVIEWPARAM");
				mMainView = UIViewManage.OemCreateViewBase(getActivity(), strConfigID, bundle);
				if (mMainView != null) {
					mMainView.UpdateContext(getActivity());
					mMainView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
						@Override
						public String onOemNotify(JSONObject data) {
							tdxMsgProcessUtil.getInstance().onProcessMsg(getActivity(), data, this);
							return "";
						}
					});
					// The show view may still belong to a previous container, and addView would
					// reject it.
					ViewGroup parentView = (ViewGroup) mMainView.GetShowView().getParent();
					if(parentView != null) {
						parentView.removeView(mMainView.GetShowView());
					}
					mMainLatyout.addView(mMainView.GetShowView());
					mMainView.SetOwnerUITopBar(mTdxTopBarV2);
					// tdxActivity runs 200 ms later on the top layout's queue, after the view has
					// been attached; it reads the field at run time.
					mTopLayout.postDelayed(new Runnable() {

						@Override
						public void run() {
							mMainView.tdxActivity();
						}
					}, 200);

				}
				// The inflated layout is returned whenever arguments exist, even if no main view
				// was created.
				return view;
			}
		} catch (NullPointerException e) {
			Log.e("tdxHqFragmentV4", "onCreateView failed", e);
			// fall back to an empty view below
		}
		TextView textView = new TextView(getActivity());
		textView.setText("");
		return textView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Both containers are assigned in onCreateView and are null until it runs.
	 */
	protected LinearLayout mTopLayout;
	protected LinearLayout mMainLatyout;

}
