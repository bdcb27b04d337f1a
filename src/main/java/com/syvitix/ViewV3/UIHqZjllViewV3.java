/*
 * Hosts the browsing-history list, in which a UIHqZjllV3 child does the drawing and this view
 * relays messages between it and the host. Each activation sends JAMSG_LOADZJLLINFO. When a code
 * list comes back through onNotify, it is handed to the child and JAMSG_REQZJLLDATA is sent. The
 * answer to that request is passed to the child as a raw string. InitView must run before any
 * message arrives, because most handlers use mZjllV3 without a null check.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;

import org.json.JSONArray;
import org.json.JSONObject;

//资金流向
public class UIHqZjllViewV3 extends UIViewBase{
	
	static final private int JAMSG_LOADZJLLINFO = 1;
	static final private int JAMSG_SETZJLLINFO = 2;
	static final private int JAMSG_REQZJLLDATA = 3;
	static final private int JAMSG_ANSZJLLDATA = 4;
	static final private int JAMSG_DELZJLLGG = 5;
	static final private int JAMSG_SETV2MODE = 6;
	static final private int JAMSG_SETCOLINFO = 7;
	
	private UIHqZjllV3 mZjllV3;
	private LinearLayout mLayout;
	
	private float mEdgeRowHeight = 76;
	
	public UIHqZjllViewV3(Context context) {
		super(context);
		
		// This replaces the initial 76 before any view exists, so InitView always sizes cells from
		// the configured grid edge height.
		LoadXtFontAndEdgeSet();
		
		mNativeClass = "UMobileZjllV2";
		mPhoneTobBarTxt = "最近浏览";
		mPhoneTopbarType = 23;
		
		// The base item info is only looked up when the frame config instance exists and the V3
		// frame is in use; otherwise the inherited value stays as it is.
		if (tdxFrameCfgV3.getInstance() != null && tdxAppFuncs.getInstance().IsUseFrameV3()) {
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQ_ZJLLV2");
		}
		
		mbUseZdyTitle = true;
	}
	
	protected void LoadXtFontAndEdgeSet() {
		mEdgeRowHeight = tdxSizeSetV2.getInstance().GetZXGridEdge("Height");
	}
	
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;
        
		mLayout = new LinearLayout(context);
        SetShowView(mLayout);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        mZjllV3 = new UIHqZjllV3(context);
        // The mode message goes out with a null parameter before the cell height is set and before
        // the child builds its view.
        OnViewNotify(JAMSG_SETV2MODE, null);
        // The row height is scaled by the vertical rate and truncated. For example, an edge of 76
        // at rate 1.5 gives 114 pixels.
        mZjllV3.SetCellHeight((int)(mEdgeRowHeight * tdxAppFuncs.getInstance().GetVRate()));
        mZjllV3.CreateView();
        // Item clicks are only forwarded as JSON to mOemListener; while no listener is set they
        // are dropped.
        mZjllV3.SetOnZjllItemListener(new UIHqZjllV3.OnZjllItemListener() {
			
			@Override
			public void onClickNotify(JSONObject jsObject) {
				if (mOemListener != null) {
					mOemListener.onOemNotify(jsObject);
				}
			}
		});
        mLayout.addView(mZjllV3.GetShowView(), ll_params);
        
		return mLayout;
	}
	
	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		if (mZjllV3 != null) {
			mZjllV3.ScrollToItem();
		}
	}
	
	@Override
	public int onNotify(int no, tdxParam mTdxParam, long lParam) {
		switch(no) {
		// Both message numbers share one handler, and the code list is ignored while the view is
		// not active.
		case 268488812:
		case JAMSG_SETZJLLINFO:{
			if(IsViewActivity()){
				SetZjllCodeList(mTdxParam);
			}
		}break;
		case JAMSG_ANSZJLLDATA:{
			AnsZjllData(mTdxParam);
		}break;
		case JAMSG_SETCOLINFO:{
			SetColInfo(mTdxParam);
		}break;
		case 1342181502:{
			ZdyBtnClick(mTdxParam);
		}break;
		default:
			break;
		}
		// Every message, handled here or not, is also passed on to the base class.
		return super.onNotify(no, mTdxParam, lParam);
	}
	
	//设置代码
	private void SetZjllCodeList(tdxParam mTdxParam){
		if(mTdxParam == null){
			return;
		}
		
		// Parameter 0 must be numeric text, since parseInt throws otherwise. Parameter 1 must be a
		// JSON array; if it does not parse, the method returns without changing the list or
		// sending a request.
		int nFlag = Integer.parseInt(mTdxParam.getParamByNo(0));
		String szCodeTemp =  mTdxParam.getParamByNo(1);
		JSONArray mjsonArray = null;
		try{
			mjsonArray = new JSONArray(szCodeTemp);
		}catch(Exception e){
			return;
		}
		
		mZjllV3.SetBaseCodeInfo(mjsonArray);
		// The new code list is set first, so the request that follows uses the flag value "1".
		ReqZjllData(true);
	}
	
	private void AnsZjllData(tdxParam mTdxParam) {
		if(mTdxParam == null){
			return;
		}
		
		int nFlag = Integer.parseInt(mTdxParam.getParamByNo(0));
		String szData =  mTdxParam.getParamByNo(1);
		// The answer text in parameter 1 is passed to the child without being parsed here.
		mZjllV3.SetAnsData(szData);
	}
	
	private void SetColInfo(tdxParam mTdxParam) {
		if(mTdxParam == null){
			return;
		}
		
		// Only parameter 1 is read; parameter 0 is ignored.
		String szColInfo =  mTdxParam.getParamByNo(1);
		mZjllV3.SetColInfo(szColInfo);
	}
	
	private void ZdyBtnClick(tdxParam mTdxParam) {
		if(mTdxParam == null){
			return;
		}
		
		if (mTdxParam.getParamNum() != 2) {
			return;
		}
		
		if (mTdxParam.getParamTypeByNo(0) != 0) {
			return;
		}
		
		int nOrder = Integer.parseInt(mTdxParam.getParamByNo(0));
		
	}
	
	
	private void LoadZjllFile(){
		tdxParam mTdxParam = new tdxParam();
		// Slot 0 of the load request always carries "1".
		mTdxParam.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_LOADZJLLINFO, mTdxParam);
	}
	
	//flag==1表示代码重置，==0表示服务器数据改变，重刷一次价格即可
	private void ReqZjllData(boolean flag){
		tdxParam mTdxParam = new tdxParam();
		mTdxParam.setTdxParam(0, 0, flag?"1":"0");
		OnViewNotify(JAMSG_REQZJLLDATA, mTdxParam);
	}
	
	private void DelZjllHqgg(int nCurSel, String szZhbh){
		tdxParam mTdxParam = new tdxParam();
		mTdxParam.setTdxParam(0, 0, ""+nCurSel);
		mTdxParam.setTdxParam(1, 3, szZhbh);
		OnViewNotify(JAMSG_DELZJLLGG, mTdxParam);
	}

	@Override
	public void onHqRefresh(){
		// This needs InitView to have run, since mZjllV3 is not null-checked here.
		mZjllV3.ResetListPos();
	}
	
	@Override
	protected int onCallBackMsgNotify(JSONObject pResult)
	{
		return super.onCallBackMsgNotify(pResult);
	}
	
	//主界面激活
	public void tdxActivity() {
		super.tdxActivity();
		// The load request is sent on every activation, before the child's flag call, and even if
		// the child does not exist yet.
		LoadZjllFile();
		if (mZjllV3 != null) {
			mZjllV3.getShowZxgDxbJTJBFlag();
		}
	}
	
	//主界面未激活
	public void tdxUnActivity() {
		super.tdxUnActivity();
	}
	
	//主界面退出
	public void ExitView() {
		super.ExitView();
	}
}
