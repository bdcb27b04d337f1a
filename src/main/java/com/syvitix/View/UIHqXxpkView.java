/*
 * Hosts a mobileXxpk control in a vertical screen and adds a top bar and an overlaid bottom flag
 * bar only in phone style. Fling gestures and a few notification numbers are relayed to the app
 * root view, to the trade function manager, or to the hosted control.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hqControl.mobileXxpk;
import com.syvitix.toolbar.UIFlagBar;
import com.syvitix.toolbar.UIPhoneHqBar;

public class UIHqXxpkView extends UIViewBase {
	private mobileXxpk mhqXxpk = null;

	private static final int UIHQXXPKVIEW_XXPK = 1;

	public UIHqXxpkView(Context context) {
		super(context);
		// The native class name and phone top bar settings are set here, before InitView runs.
		mNativeClass = "CUIHqXxpkView";
		mPhoneTobBarTxt = "详细盘口";
		mPhoneTopbarType = 11;
	}
	@Override
	public View InitView(Handler hand, Context context) {
		super.InitView(hand, context);
		mHandler = hand;
		// 主布局
		LinearLayout linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.VERTICAL);
		SetShowView(linear);

		LinearLayout.LayoutParams mainLayer2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mhqXxpk = new mobileXxpk(context);
		// The control is initialised with a view type one above this view's, together with the
		// same native pointer and handler.
		mhqXxpk.InitControl(mViewType+1, nNativeViewPtr, mHandler, context, this);
		mhqXxpk.setId(UIHQXXPKVIEW_XXPK);
		mhqXxpk.setLayoutParams(mainLayer2Param);

		LinearLayout.LayoutParams mainLayer1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetCtrlHeight());
		mainLayer1Param.bottomMargin = 2;

		// The top bar is always created but is added only in phone style.
		UIPhoneHqBar topbar = new UIPhoneHqBar(context, mHandler);
		if(tdxAppFuncs.getInstance().IsPhoneStyle()) {
			//顶部功能栏（手机才有）
			linear.addView(topbar.InitView(mHandler, context), mainLayer1Param);
		}

		// A RelativeLayout lets the flag bar sit over the bottom of the control; its height is 15
		// scaled by the vertical rate.
		RelativeLayout rlayout = new RelativeLayout(context);
		rlayout.addView(mhqXxpk,mainLayer2Param);

		RelativeLayout.LayoutParams parbtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (tdxAppFuncs.getInstance().GetVRate()*(15)));
		parbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		//底部二级工具栏

		UIFlagBar bar = new UIFlagBar(context, mHandler);
		bar.SetCurFlagNum(2);
		if(tdxAppFuncs.getInstance().IsPhoneStyle()) {
			rlayout.addView(bar.InitView(mHandler, context), parbtn);

		}
		linear.addView(rlayout,mainLayer2Param);
		
		return linear;
	}

	@Override
	protected void OnFlingGesture(int direction) {
		super.OnFlingGesture(direction);
		// Flings are relayed only in phone style; directions 1 and 2 send notifications that
		// differ only in the second argument, and other directions reach just the base class.
		if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
			switch (direction) {
				case 1:
					tdxAppFuncs.getInstance().GetRootView().SendNotify(0x10007002,
							0x20C00000,
							1, 0);
					break;
				case 2:
					tdxAppFuncs.getInstance().GetRootView().SendNotify(0x10007002,
							0x200C0000,
							1, 0);
					break;
			}
		}
	}

	/*
	 * 处理消息
	 */
	@Override
	public int onNotify(int nEventNo, tdxParam param, long nNotifyPtr) {
		if (nEventNo == 4097) {
			// 登录
			JyFuncManage jyMgr = new JyFuncManage(mContext);
			Bundle bundle = new Bundle();
			bundle.putInt("loginaction", 1);
			jyMgr.ProcessJyAction("TM_LOGIN", null, bundle);
		} else if (nEventNo == 4098) {
			//买入
			JyFuncManage jyMgr = new JyFuncManage(mContext);
			Bundle bundle = new Bundle();
			if(tdxAppFuncs.getInstance().IsPadStyle()){
				// Only pad style adds the sdjy flag, while hasInfo is set for every buy request.
				bundle.putBoolean("sdjy", true);

			}
			bundle.putBoolean("hasInfo", true);
			jyMgr.ProcessJyAction("TM_MRWT", null, bundle);
		} else 		if (nEventNo == 0x50000011) {
			// The first parameter is parsed as an integer only for notifications with exactly two
			// parameters whose first has type 0.
			if (param.getParamNum() == 2) {
				if (param.getParamTypeByNo(0) == 0) {
					int nNotifyId = 	Integer.parseInt(param.getParamByNo(0));
					if (nNotifyId == 0x2001) {
						// 自选股操作确认
						mhqXxpk.ZxgCzQr();
					}
				}
			}
		}
		// Every event, handled here or not, is passed to the base class, and its result is
		// returned.
		return super.onNotify(nEventNo, param, nNotifyPtr);
	}
	public void ResetCurStk(){
		// mhqXxpk is created in InitView, so this call relies on InitView having run.
		mhqXxpk.ResetCurStk();
	}

}
