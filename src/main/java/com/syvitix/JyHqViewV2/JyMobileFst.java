/*
 * Stacks two child views from the app's view factory in a vertical layout: a fixed-height info
 * strip on top and a chart filling the rest. It forwards callback results, activity changes, exit
 * and the creator listener to both children. setBundleData must run before InitView, because
 * InitView reads the withoutGgxx and ClickOpenGG flags only on its first call.
 */
package com.syvitix.JyHqViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import org.json.JSONObject;

//分时界面,上方可带个股信息
public class JyMobileFst extends UIViewBase{
	private UIViewBase mViewGgxx = null;
	private UIViewBase mViewFst = null;
	private LinearLayout mLayout = null;
	private boolean mbShowWithoutGgxxFlag = false;
	private boolean clickFlag = false;
	
	private static final int JAMSG_RESETSTK = 1;
	public static final int JAMSG_REFRESH = 2;
	public static final int JAMSG_ONLYFST = 3;
	public static final int JAMSG_ONLYXXPK = 4;
	
	public JyMobileFst(Context context) {
		super(context);
	}
	@Override
	public View InitView(Handler ParenthHandler,Context context) {
		// Builds the tree only once. Later calls return the same layout, so flags changed
		// afterwards have no effect.
		if(mLayout!=null) return mLayout;
		mLayout = new LinearLayout(mContext);	
		mLayout.setOrientation(LinearLayout.VERTICAL);	
		SetShowView(mLayout);
		
		// The info strip is 65 units tall, scaled by the vertical rate. The chart takes the
		// remaining height.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(65f));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		mViewGgxx = tdxAppFuncs.getInstance().CreateViewBase(791805952, null);
		
		Bundle bundle = new Bundle();
		// The ClickOpenGG flag reaches the chart view only when it is true.
		if (clickFlag) {
			bundle.putBoolean("ClickOpenGG", true);
		}

		mViewFst = tdxAppFuncs.getInstance().CreateViewBase(791740416, bundle);
		if(mViewGgxx!=null) {
			// With withoutGgxx set, the info view is still created and still receives callbacks
			// and lifecycle calls, but it is not added to the layout.
			if(!mbShowWithoutGgxxFlag) {
				mLayout.addView(mViewGgxx.GetShowView(),lp1);
			}
		}
		if(mViewFst!=null) mLayout.addView(mViewFst.GetShowView(),lp2);
		return mLayout;
	}
	
	@Override
	public int SendCallBackMsg(JSONObject result) {
		// Both children must exist. If either is null, neither receives the result and -1 is
		// returned.
		if(mViewGgxx==null) return -1;
		if(mViewFst==null) return -1;
		
		mViewGgxx.SendCallBackMsg(result);
		mViewFst.SendCallBackMsg(result);
		return 1;
	}
	
	@Override	
	public void tdxActivity(boolean bActivity) {
		if(mViewGgxx!=null) mViewGgxx.tdxActivity(bActivity);
		if(mViewFst!=null) mViewFst.tdxActivity(bActivity);
		// The children are switched before this view's own state.
		super.tdxActivity(bActivity);
	}
	@Override
	public void tdxActivity() {
		// The no-argument form is treated as deactivation.
		this.tdxActivity(false);
	}
	
	@Override
	public void ExitView() {
		// This view exits first, then each child.
		super.ExitView();
		if(mViewGgxx!=null) mViewGgxx.ExitView();
		if(mViewFst!=null) mViewFst.ExitView();
	}
	
	@Override
	public View GetShowView() {
		return mLayout;
	}
	
	//重设配色
	@Override
	public void ResetColorSet() {
		super.ResetColorSet();
		 mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
	}
	
	//读取传入参数
	@Override
	public void setBundleData(Bundle bundleData) {
		super.setBundleData(bundleData);
		if(bundleData == null) return;
		// A key changes its flag only when it is present, so a bundle without it keeps the earlier
		// value.
		if(bundleData.containsKey("withoutGgxx"))
			mbShowWithoutGgxxFlag = bundleData.getBoolean("withoutGgxx");
		if (bundleData.containsKey("ClickOpenGG"))
			clickFlag = bundleData.getBoolean("ClickOpenGG");
	}

	@Override
	public void SetTdxCreatorListener(ITdxUIViewBase.tdxCreatorListener lsn)
	{
		// Only children that already exist get the listener, so a call made before InitView sets
		// it on this view alone.
		if(mViewFst != null)
		{
			mViewFst.SetTdxCreatorListener(lsn);
		}

		if(mViewGgxx != null)
		{
			mViewGgxx.SetTdxCreatorListener(lsn);
		}
		super.SetTdxCreatorListener(lsn);
	}
}
