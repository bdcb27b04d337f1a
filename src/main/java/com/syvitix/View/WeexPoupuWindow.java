/*
 * Shows a Weex page in a popup window at the bottom of the current view and relays messages from
 * that page. Each ShowPoupuWindow call builds a new UIWeexView and layout. The PopupWindow is
 * created on the first call, and later calls swap in the new content. The listener then gets state
 * 1 and the current view is notified. Dismissal, whether by the user or by DismissPoupuWin, clears
 * the showing flag, reports state 0 and exits the Weex view one second later.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexPoupuWindow
{
	/**
	 * Replaced on each show and set to null by the delayed dismiss task unless a newer view was
	 * shown, so GetWeexView can return null.
	 */
	private UIWeexView mWeexView;
	private Context mContext;
	/**
	 * Created once and reused; its dismiss listener reads the fields at dismiss time, not the
	 * values captured on the first show.
	 */
	private PopupWindow mPopupWin;
	private LinearLayout mLayout = null;
	private UIViewBase mAnchorViewBase;
	private tdxWeexPoupuWindowShowListener mPoupuWindwoShowListener;
	/**
	 * Set by this class rather than read from PopupWindow.isShowing: true after showAtLocation,
	 * false in the dismiss listener.
	 */
	private boolean weexPopShowFlag = false;

	public WeexPoupuWindow(Context context, UIViewBase anchor)
	{
		mContext = context;
		mAnchorViewBase = anchor;
	}

	public void ShowPoupuWindow(String weexUrl, String weexParam, String weexOtherParam, int windowHeight, View anchor)
	{
		mWeexView = new UIWeexView(mContext);
		mWeexView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener()
		{
			@Override
			public String onOemNotify(JSONObject oemJsonObj)
			{
				try
				{
					// getString throws when MSGTYPE is absent; the exception is caught below and
					// the message is dropped, and every path returns an empty string.
					String szMsgType = oemJsonObj.getString("MSGTYPE");
					if (szMsgType.equals("tdxSetViewHeight"))
					{
						// PARAM0 is parsed as the new height with 200 as the fallback, so "350"
						// gives 350. The window is then resized and shown below the anchor View
						// passed to this call.
						int nHeight = tdxTransfersDataTypeUtil.GetParseInt(oemJsonObj.optString("PARAM0"), 200);
						mPopupWin.setHeight(nHeight);
						mPopupWin.update();
						mPopupWin.showAsDropDown(anchor);
					}
					else if (szMsgType.equals("tdxClosePoupuWin"))
					{
						tdxAppFuncs.getInstance().tdxFuncCall("", "tdxCloseWeexSdjy", "", null);
					}
					else
					{
						// Any other message type goes to the anchor UIViewBase, or nowhere when it
						// is null.
						if (mAnchorViewBase != null)
						{
							mAnchorViewBase.SendCallBackMsg(oemJsonObj);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return "";
			}
		});
		mWeexView.SetWeexUrl(weexUrl);
		mWeexView.SetWeexParam(weexParam);
		mWeexView.SetWeexOtherParam(weexOtherParam);
		// URL and params are set before InitView and tdxActivity, and only then is the Weex view
		// placed into the layout.
		mWeexView.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext);
		mWeexView.tdxActivity();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout = new LinearLayout(mContext);
		mLayout.addView(mWeexView.GetShowView(), layoutParams);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));

		if (mPopupWin == null)
		{
			// No height is set on creation; the height comes only from the tdxSetViewHeight
			// message or from Update.
			mPopupWin = new PopupWindow(mLayout);
			mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					weexPopShowFlag = false;
					// ExitView runs 1000 ms after the dismiss, on the view shown at dismiss time,
					// and the field is then set to null unless a newer view has replaced it.
					final UIWeexView exitView = mWeexView;
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (exitView != null)
							{
								exitView.ExitView();
							}
							if (mWeexView == exitView)
							{
								mWeexView = null;
							}
						}
					}, 1000);

					if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
					{
						// 触发闭合
						tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177439, 0, 0, 0);
					}
					if (mPoupuWindwoShowListener != null) {
						mPoupuWindwoShowListener.onShowStateChanged(0);
					}
				}
			});
			mPopupWin.setFocusable(true);
			mPopupWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			mPopupWin.setOutsideTouchable(false);
			mPopupWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWin.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		}
		else
		{
			// 复用弹窗时换上新建的内容
			mPopupWin.setContentView(mLayout);
		}

		// Applied on every show, so a reused window gets the same focus and input-method settings
		// as a new one.
		mPopupWin.setFocusable(true);
		mPopupWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWin.showAtLocation(tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView(), Gravity.BOTTOM, 0, 0);
		weexPopShowFlag = true;
		if (mPoupuWindwoShowListener != null) {
			mPoupuWindwoShowListener.onShowStateChanged(1);
		}
		if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
		{
			// 触发打开
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177437, 0, 0, 0);
		}
	}

	public UIWeexView GetWeexView()
	{
		return mWeexView;
	}

	public void DismissPoupuWin()
	{
		if (mPopupWin != null)
		{
			// Dismissing runs the dismiss listener, which resets the flag and schedules the view
			// exit; before the first show this does nothing.
			mPopupWin.dismiss();
		}
	}

	public boolean isPopShowing() {
		return weexPopShowFlag;
	}

	public interface tdxWeexPoupuWindowShowListener {
		void onShowStateChanged(int state);
	}

	public void SetPoupuWindowShowListener(tdxWeexPoupuWindowShowListener listener) {
		this.mPoupuWindwoShowListener = listener;
	}

	public void Update(int windowHeight) {
		if (mPopupWin != null) {
			// Full width and the given height at offset 0,0; does nothing until the first show has
			// created the window.
			mPopupWin.update(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
		}
	}
}
