/*
 * Shows a custom-drawn panel for one security inside the shared base view. It keeps the security's
 * set code, code and name, turning null text into empty strings. Notification 268488813 carries
 * JSON text, which is parsed and handed to the drawing control. Every notification is still passed
 * on to the base class.
 */
package com.syvitix.hq.anTemplate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.comView.ZszqPzxxViewBase;

import org.json.JSONObject;

public class ZszqPzxxView extends ZszqPzxxViewBase {
	private ZszqPzxxDrawCtrl mDrawCtrl;
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;

	public ZszqPzxxView(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler uiHandler,Context context){
		super.InitView(uiHandler, context);
		mDrawCtrl = new ZszqPzxxDrawCtrl(context);
		SetShowView(mDrawCtrl);
		return mDrawCtrl;
	}

	private void resetViewDelayed(Handler handler){
		if(handler == null){
			return;
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				resetHeight(mDrawCtrl);
			}
		}, 2000);
	}

	private void resetHeight(View view){
		if(view == null){
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if(lp == null){
			return;
		}

		lp.height = tdxAppFuncs.getInstance().GetValueByVRate(200);
		view.requestLayout();
	}

	@Override
	protected void SetZqInfo(int setcode,String code,String zqmc){
		super.SetZqInfo(setcode, code, zqmc);
		this.mSetcode = setcode;
		this.mszCode = code;
		this.mszZqmc = zqmc;
		if(mszCode == null){
			mszCode = "";
		}
		if(mszZqmc == null){
			mszZqmc = "";
		}
	}

	@Override
	public int onNotify(int subject, tdxParam param,long value){
		// The data notification is handled here, and every subject, this one included, still goes
		// to the base class, whose result is returned.
		switch (subject){
			case 268488813:
				PzxxRawDataRefresh(param);
				break;
		}
		return super.onNotify(subject, param, value);
	}

	@Override
	protected void onInvalidate(){
		super.onInvalidate();
	}

	@Override
	public void setBundleData(Bundle bundle){
		super.setBundleData(bundle);
	}

	@Override
	public void ExitView(){
		super.ExitView();
	}

	@Override
	protected void SetViewActivityFlag(boolean activityflag) {
		super.SetViewActivityFlag(activityflag);
		if (activityflag) {
			super.tdxActivity();
		} else {
			super.tdxUnActivity();
		}
	}

	private void PzxxRawDataRefresh(tdxParam tdxParam) {
		if(tdxParam == null) {
			return;
		}
		// Parameter 0 must hold a JSON object. Empty or malformed text is swallowed and the
		// drawing stays as it was, as it also does before InitView has created the control.
		String szData = tdxParam.getParamByNo(0);
		try{
			JSONObject json = new JSONObject(szData);
			if(mDrawCtrl != null){
				mDrawCtrl.SetData(json);
			}
		} catch (Exception e){

		}
	}
}
