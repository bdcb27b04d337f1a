/*
 * Shows a UIHqGgInfoView inside a vertical LinearLayout and feeds it a security code and domain.
 * These come either from a JSON string under the bundle key "zqinfo" or from a "refreshview"
 * callback message. Both paths overwrite the same three fields, and InitView builds the layout
 * only once.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

import org.json.JSONException;
import org.json.JSONObject;

public class UIGgxxViewV2 extends UIViewBase {
	private LinearLayout mlayout = null;
	private String mszZqdm = "";
	private String mszZqmc = "";
	/**
	 * The "0" default lasts only until the first bundle or refreshview message, which sets it to
	 * the "domain" value, or "" when that is absent.
	 */
	private String mszSetcode = "0";
	private UIHqGgInfoView mggInfoView=null;
	public UIGgxxViewV2(Context context) {
		super(context);
	}
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		// Later calls return the existing layout without building a second child.
		if(mlayout != null) {
			return mlayout;
		}
		mHandler = handler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mlayout);
		mggInfoView=new UIHqGgInfoView(context);
		// The child is given this view's type offset by 160, and this view as its parent.
		mggInfoView.InitControl(mViewType + 160,nNativeViewPtr,handler,context,this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mlayout.addView(mggInfoView.GetAddView(),params);
		return mlayout;
	}
	@Override
	public int onNotify(int nEventId, tdxParam pInParam, long pOutParam) {

		return super.onNotify(nEventId, pInParam, pOutParam);
	}
	@Override
	public void onHqRefresh() {

	}

	//处理子窗口回调给本窗口的消息。
	@Override
	public int SendCallBackMsg(JSONObject extend){
		// Returns -1 for a null payload or empty MSGTYPE, and 1 for any other message, whether or
		// not it is recognised.
		if (extend == null) {
			return -1;
		}
		String msgType = extend.optString("MSGTYPE");
		if (TextUtils.isEmpty(msgType)) {
			return -1;
		}
		// The first two types match case-insensitively, but tdxWeexResetColorNode must match
		// exactly.
		if (msgType.equalsIgnoreCase("refreshview")) {
			mszZqdm = extend.optString("zqdm","");
			mszZqmc = extend.optString("zqname","");
			mszSetcode = extend.optString("domain","");
			if(mggInfoView!=null){
				mggInfoView.refreshData(mszZqdm, mszSetcode);
			}
		} else if(msgType.equalsIgnoreCase("CtrlAutoRefreshTime")) {
			int refreshSecond = extend.optInt("TimeSecond",0) ;
		}else if(TextUtils.equals(msgType,"tdxWeexResetColorNode")){
			String fstNode=extend.optString("fstNode");
			if(mggInfoView!=null){
				mggInfoView.setColorDomain(fstNode);
			}
		}
		return 1;
	}
	@Override
	public void setBundleData(Bundle bundle) {
		if(bundle ==null){
			return;
		}
		String zqinfo = bundle.getString("zqinfo","");
		// A missing or malformed zqinfo lands in the catch, which only prints the trace and leaves
		// all three fields unchanged.
		try {
			JSONObject json = new JSONObject(zqinfo);

			mszZqdm = json.optString("zqdm","");
			mszZqmc = json.optString("zqname","");
			mszSetcode = json.optString("domain","");
			// If InitView has not built the child yet, the values are only stored and nothing is
			// refreshed.
			if(mggInfoView!=null){
				mggInfoView.refreshData(mszZqdm, mszSetcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public View GetShowView() {
		return mlayout;
	}
	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
}
