/*
 * Shows a full-screen popup, anchored at the bottom, that hosts a local HTML list page built for a
 * given host type, and returns the item the page selects. The constructor registers this object
 * with the app's web-message manager under one notification name. When the page sends that name,
 * onSendOper reads qsid and hosttype, looks up a tdxV2SelQsInfo through tdxV2JyUtil, hands it to
 * the listener and dismisses the popup. Every dismissal calls the listener's onDismiss and
 * unregisters. The expected order is to construct, set the listener, then call showView.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.tdxV2JyUtil;
import com.syvitix.jyViewV2.tdxV2SelQsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UIJyXzQsPopWindow implements IRegWebInterface{

	/**
	 * Name used both to register and to filter messages; onSendOper acts only on messages whose
	 * target equals it.
	 */
	private static final String SWITCHQS_NOTIFICATION = "switchqs_notification";


	private Context mContext;
	private PopupWindow mPopupView;
    private tdxAppFuncs appFuncs = tdxAppFuncs.getInstance();
    private tdxColorSetV2 colorSet = tdxColorSetV2.getInstance();
    private tdxSizeSetV2 sizeSet = tdxSizeSetV2.getInstance();

    private View aJyXzQsView = null;
	private PopWindowListener mPopWindowListener;
	/**
	 * Anchor for showAtLocation, taken from the host's shown view when a host is given.
	 */
	private View mParentView = null;
	private UIViewBase mParamViewBase = null;
	private int mHosttype;

	public interface PopWindowListener{
		public void onDismiss();
		public void onItemClick(tdxV2SelQsInfo tdxV2SelQsInfo);
	}

	/**
	 * 弹出框
	 *
	 * @param context
	 * @param hastype
	 * @param pParamViewBase
	 */
	public UIJyXzQsPopWindow(Context context, int hastype,UIViewBase pParamViewBase){
		// Registration happens at construction, not in showView; it is undone on dismissal or on a
		// matching message.
		mContext = context;
		mHosttype = hastype;
		mParamViewBase = pParamViewBase;
		if(mParamViewBase != null)
			mParentView = mParamViewBase.GetShowView();
		tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, SWITCHQS_NOTIFICATION,"");//注册
	}


	/**
	 * 显示弹出框
	 */
	public void showView() {
		PopLayout rl =  new PopLayout(mContext);
		RelativeLayout.LayoutParams levelTwoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View ParentView = initQsWebView();
		rl.addView(ParentView, levelTwoLayoutParams);
		// The wrapper fills the width and wraps its height, while the popup itself is given
		// MATCH_PARENT in both directions.
		rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopupView = new PopupWindow(mContext);
		mPopupView.setAnimationStyle(tdxResourceUtil.getStyleId(mContext,"BottomPopAnimation"));
		mPopupView.setContentView(rl);
		//设置属性 可以获取焦点
		mPopupView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// With outside touches and focus enabled plus a background drawable set, a touch outside
		// or Back dismisses the popup and runs the listener below.
		mPopupView.setOutsideTouchable(true);
		mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupView.setFocusable(true);
		mPopupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Runs on every dismissal, including the one onSendOper triggers after a selection.
		mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				if (mPopWindowListener != null)
					mPopWindowListener.onDismiss();
				tdxAppFuncs.getInstance().GetRegWebManager().UnRegisterWeb(UIJyXzQsPopWindow.this, SWITCHQS_NOTIFICATION);//取消注册
			}
		});
		// Falls back to the web view just built as the anchor when there is no host view.
		if(mParentView != null)
			mPopupView.showAtLocation(mParentView, Gravity.BOTTOM,0,0);
		else
			mPopupView.showAtLocation(ParentView, Gravity.BOTTOM,0,0);
	}


	private class PopLayout extends RelativeLayout {

		public PopLayout(Context context) {
			super(context);
		}

		@Override
		public boolean performClick() {
			return super.performClick();
		}
	}

	private View initQsWebView() {
		// The view is created from a numeric type code, and mViewType is set to the same code
		// afterwards.
		UIViewBase viewBase = UIViewManage.CreateViewBase(mContext, 838991872, null);
		// The page path comes from the user data directory, with the host type appended; for
		// example, host type 1 gives a query of HostType=1.
		String webPageUrl = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/tdx-stock-dqs/qslist/qslist.html?HostType="+mHosttype;
		Bundle bundle = new Bundle();
		bundle.putString("webpage", webPageUrl) ;
		viewBase.setBundleData(bundle) ;
		viewBase.SetViewActiveListenerFlag(1) ;
		viewBase.mViewType = 838991872;
		aJyXzQsView = viewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext);
		return aJyXzQsView;
	}


	@Override
	public int GetRegWebType()
	{
		return 2;
	}
	@Override
	public void onSendOper(String strOper, String strGoName, String strParams) {
		// Messages without a target name are ignored.
		if (TextUtils.isEmpty(strGoName)) {
			return;
		}

		if (SWITCHQS_NOTIFICATION.equals(strGoName)) {
			JSONObject jsonObject = null;
			try {
				// optInt yields 0 for a missing qsid or hosttype; malformed JSON skips the
				// listener and the dismissal but still reaches the unregister below.
				jsonObject = new JSONObject(strParams);
				int nqsid = jsonObject.optInt("qsid");
				int hosttype = jsonObject.optInt("hosttype");
				// The host view passed to the constructor is cast to V2JyBaseView here, so a host
				// of that type is expected.
				tdxV2SelQsInfo tdxV2SelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId((V2JyBaseView)mParamViewBase,hosttype,nqsid);
				if(mPopWindowListener != null)
					mPopWindowListener.onItemClick(tdxV2SelQsInfo);
				if(mPopupView != null)
					mPopupView.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unregisters after a handled message; the dismiss listener also unregisters, so this
			// can run twice for one selection.
			tdxAppFuncs.getInstance().GetRegWebManager().UnRegisterWeb(UIJyXzQsPopWindow.this, SWITCHQS_NOTIFICATION);//取消注册
		}
	}

	public void setPopWindowListener(PopWindowListener listener){
		mPopWindowListener = listener;
	}

}
