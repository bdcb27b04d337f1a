/*
 * Wraps one mobileFxt child so the host can treat it as a single baseContrlView. The constructor
 * builds the child, GetAddView hands that child to the parent layout, and almost every public
 * method passes its arguments unchanged to the child. The void forwarders do nothing when the
 * child is null, while OnCtrlNotify returns -1. Only SetZqInfo keeps state locally.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFxt;

public class UIFxtAreaViewV2 extends baseContrlView {

	/**
	 * Created once in InitView during construction; it is the view that the parent attaches, not
	 * this wrapper itself.
	 */
	private mobileFxt 	mHqFxt = null;
	private String 		mszCode = "";
	private String 		mszZqmc = "";
	private int 		mSetcode = 0;
	
	/**
	 * setBundleData runs before InitControl, so it sees the bundle before the child exists.
	 */
	public UIFxtAreaViewV2(int viewType, long nativeView, Handler handler, Context context, UIViewBase parent, Bundle bundle){
		super(context);

		setBundleData(bundle);
		InitControl(viewType, nativeView, handler, context, parent);
	}

	/**
	 * Base initialisation runs before the child is built. The returned code comes from the base
	 * call alone, so building the child does not affect it.
	 */
	public int  InitControl(int viewType, long nativeView, Handler handler, Context context, UIViewBase parent){
		int nRet = super.InitControl(viewType, nativeView, handler, context, parent); 
		InitView(handler, context, nativeView, parent);
		return nRet;
	}

	@Override
	public int onNotify(int nEventId, tdxParam pInParam, long pOutParam){
		return 1;
	};

	@Override
	public View GetAddView() {
		return mHqFxt;
	}

	private View InitView(Handler handler, Context context, long nativeView, UIViewBase parent) {
		mHqFxt = new mobileFxt(context);
		// The child gets type 1 rather than this wrapper's viewType, but shares its native
		// pointer, handler and parent.
		mHqFxt.InitControl(1, nativeView, handler, context, parent);
		return mHqFxt;
	}

	@Override
	public void invalidateEx(int keyCode) {
		if (mHqFxt != null) {
			mHqFxt.invalidateEx(keyCode);
		}
	}

	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam pInParam) {
		// A missing child is reported as -1; otherwise the child's own code passes through.
		if (mHqFxt ==  null) {
			return -1;
		}
		
		int nRet = mHqFxt.OnCtrlNotify(nMsgId, pInParam);
		return nRet;
	}

	@Override
	public void RefreshCtrl() {
		if (mHqFxt != null) {
			mHqFxt.RefreshCtrl();
		}
	}

	public void ResetZb(int nIndex, String zb) {
		if (mHqFxt != null) {
			mHqFxt.ResetZb(nIndex, zb);
		}
	}
	
	public void ReCalcZb(int nIndex) {
		if (mHqFxt != null) {
			mHqFxt.ReCalcZb(nIndex);
		}
	}
	
	public void ResetHisZstInfo() {
		if (mHqFxt != null) {
			mHqFxt.ResetHisZstInfo();
		}
	}
	
	public void SetCheckZb() {
		if (mHqFxt != null) {
			mHqFxt.SetCheckZb();
		}
	}
	
	public void SetShowFxtCmfb(boolean bShowCmfb) {
		if (mHqFxt != null) {
			mHqFxt.SetShowCmfb(bShowCmfb);
		}
	}
	
	public void SetShowFxtQjtj(boolean bShowQjtj) {
		if (mHqFxt != null) {
			mHqFxt.SetShowQjtj(bShowQjtj);
		}
	}
	
	public void SetJyCccbx(String cccbx) {
		if (mHqFxt != null) {
			mHqFxt.SetJyCccbx(cccbx);
		}
	}
	
	public void SetJyBSTData(String cccbx) {
		if (mHqFxt != null) {
			mHqFxt.SetJyBSTData(cccbx);
		}
	}
	
	public void MoveCross(int nOffset) {
		if (mHqFxt != null) {
			mHqFxt.MoveCross(nOffset);
		}
	}
	
	public void CheckUserSetByKey(String key, String value) {
		if (mHqFxt != null) {
			mHqFxt.CheckUserSetByKey(key, value);
		}
	}
	
	public void ResetFq(int fq) {
		if (mHqFxt != null) {
			mHqFxt.ResetFq(fq);
		}
	}
	
	public void ResetZq(String code) {
		if (mHqFxt != null) {
			mHqFxt.ResetZq(code);
		}
	}
	
	public void FixZbDifference() {
		if (mHqFxt != null) {
			mHqFxt.FixZbDifference();
		}
	}
	
	public void CheckUserSet() {
		if (mHqFxt != null) {
			mHqFxt.CheckUserSet();
		}
	}
	
	public void CheckDjZq() {
		if (mHqFxt != null) {
			mHqFxt.CheckDjZq();
		}
	}
	
	public void SetCanAutoRefresh() {
		if (mHqFxt != null) {
			mHqFxt.SetCanAutoRefresh();
		}
	}
	
	/**
	 * Values are stored even when the child is absent, and null code or name become empty strings.
	 * For example, SetZqInfo(1, null, null) sends ("", "", 1), since the child takes code, name,
	 * then setcode.
	 */
	public void SetZqInfo(int setcode, String zqdm, String zqname) {
		mSetcode = setcode;
		if (zqdm == null) {
			zqdm = "";
		}
		mszCode = zqdm;
		
		if (zqname == null) {
			zqname = "";
		}
		mszZqmc = zqname;
		
		if (mHqFxt != null) {
			mHqFxt.SetHqCtrlStkInfoEx(mszCode,mszZqmc, mSetcode);
		}
	}

	@Override
	public void SetSupNdkDoubleTouch(boolean isOn) {
		if (mHqFxt != null) {
			mHqFxt.SetSupNdkDoubleTouch(isOn);
		}
	}

	private void setBundleData(Bundle data) {
		  if (data == null || data.isEmpty()){
			  return;
		  }
		  
	  }
}
