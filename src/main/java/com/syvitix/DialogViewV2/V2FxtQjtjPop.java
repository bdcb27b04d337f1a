/*
 * Wraps a V3HqggFxtQjtjCtrl in a RelativeLayout, with a thin divider bar along the bottom, as a
 * detail sub-view. SetData and SetHpMode pass straight to the control, while the height, listener,
 * reload and exit methods do nothing.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.javaControlV3.V3HqggFxtQjtjCtrl;

import org.json.JSONObject;

public class V2FxtQjtjPop implements HqggSubView {

	private Context mContext;
	private String qsName;
	private String qsCode;
	private int qsSetCode;
	private int mBackColor;
	private RelativeLayout mLayout;
	private V3HqggFxtQjtjCtrl mQjtjCtrl;
	public V2FxtQjtjPop(Context context) {
		mContext = context;
		mBackColor =tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
		mQjtjCtrl = new V3HqggFxtQjtjCtrl(context);
	}
	/**
	 * 设置数据(分析图行情请求结果)
	 */
	@Override
	public void SetData(JSONObject theData) {
		if(mQjtjCtrl!= null)
			mQjtjCtrl.SetData(theData);
	}
	
	@Override
	public View getShowView()
	{
		// Null until InitView has run.
		return mLayout;
	}
	
	public void SetHpMode(){
		if(mQjtjCtrl!= null){
			mQjtjCtrl.SetHpMode();
		}
	}
	
	public View InitView(Context viewContext) {
		// Passes a null handler, which this class does not use.
		return this.InitView(null, viewContext);
	}

	@Override
	public View InitView(Handler theMainHander, Context viewContext) {
		mLayout = new RelativeLayout(viewContext);
		// The empty listener makes the layout clickable, so taps on it are consumed instead of
		// reaching views behind it.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		
		RelativeLayout view = new RelativeLayout(viewContext);
		// Ids are set so the ABOVE rule can refer to the bar.
		view.setId(1);
		view.setBackgroundColor(mBackColor);
		RelativeLayout toolBar = new RelativeLayout(viewContext);
		toolBar.setId(2);
		toolBar.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_qjtj_fgx"));
		
		view.addView(mQjtjCtrl);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams barParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(5.5f));
		view.setLayoutParams(param);
		toolBar.setLayoutParams(barParam);
		// The rules go onto the same params objects already set on the views, so they still apply
		// at layout: the bar sits at the bottom, 5.5 rate high, and the content fills the space
		// above it.
		barParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.ABOVE,toolBar.getId());
		mLayout.addView(view);
		mLayout.addView(toolBar);
		return mLayout;
	}

	@Override
	public void setCurGgInfo(String name, String code, int setcode, boolean Level2Flag,String ComeFrom) {
		qsName = name;
		qsCode = code;
		qsSetCode = setcode;
	}

	@Override
	public void ExitView() {
	}

	@Override
	public void setHqggSubViewListener(hqggSubViewListener hqggSubViewListener) {

	}

	@Override
	public void setHeight(int normalHeight, int maxHeight) {

	}

	@Override
	public void ReloadUrl() {

	}
}
