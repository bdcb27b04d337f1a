/*
 * Builds a settings screen whose root is a vertical layout: a header block on top, then the view
 * of a SetFxtZqtlView filling the remaining height. The header holds a title row and a row with a
 * label and a switch image. The switch shows the flag from IniFileFunc.IsZqtlShowZst() when it is
 * built, and each tap writes the flipped flag back and redraws the image. Colours are read once in
 * the constructor, and ExitView passes the exit on to the inner view.
 */
package com.syvitix.hq.setView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

public class SetFxtZqtlViewWrap extends UIViewBase
{
	private SetFxtZqtlView mZqtlView = null;
	private int mBackColor;
	private int mDivideColor;
	private int mTitleBackColor;
	private int mTitleTextColor;
	
	public SetFxtZqtlViewWrap(Context context)
	{
		// Title text, top-bar type and the custom-title flag are set before InitView runs, so they
		// are in place when the base class builds its frame.
		super(context);
		mPhoneTobBarTxt = "周期同列设置";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		
		// All four colours are captured here, so a colour-set change made after construction does
		// not reach this screen.
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGrid", "BackColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "DivideColor");
		mTitleBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "BackColor");
		mTitleTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("LBZDGridHead", "TxtColor");
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(mBackColor);
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);
		
		// lp1 wraps the header to its own height, and lp2 fills the parent so the inner view takes
		// whatever height is left below it.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		// mZqtlView is only created here, which is why ExitView checks it for null when InitView
		// never ran.
		mZqtlView = new SetFxtZqtlView(mContext);
		layout.addView(CreateSetFstView(), lp1);
		layout.addView(mZqtlView.GetShowView(), lp2);

		return layout;
	}
	
	private View CreateSetFstView()
	{
		LinearLayout layTitle = new LinearLayout(mContext);
		layTitle.setOrientation(LinearLayout.VERTICAL);
		layTitle.setBackgroundColor(mDivideColor);
		
		// The title row and the switch row get fixed heights, both scaled through GetValueByVRate
		// from 40 and 60.
		int defaultHeight = UtilFunc.GetValueByVRate(40);
		LinearLayout.LayoutParams layLP0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, defaultHeight);
		
		int viewHeight = UtilFunc.GetValueByVRate(60);
		LinearLayout.LayoutParams layLP1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
		
		layLP0.setMargins(0, 0, 0, UtilFunc.GetValueByVRate(0));
		layLP1.setMargins(0, 0, 0, UtilFunc.GetValueByVRate(0));
		
		TextView txtDefault = new TextView(mContext);
		txtDefault.setPadding(UtilFunc.GetValueByVRate(15), 0, 0, 0);
		txtDefault.setGravity(Gravity.LEFT | Gravity.CENTER);
		txtDefault.setText("默认");
		txtDefault.setBackgroundColor(mDivideColor);
		txtDefault.setTextColor(mTitleTextColor);
		txtDefault.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0F)));
		
		// Both children have zero width, so the weights alone split the row.
		LinearLayout.LayoutParams sonLP01 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout.LayoutParams sonLP02 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		
		// The label gets 0.65/1.70, about 38% of the row width, and the button area gets
		// 1.05/1.70, about 62%.
		sonLP01.weight = 0.65f;
		sonLP02.weight = 1.05f;
		
		LinearLayout layChild0 = new LinearLayout(mContext);
		layChild0.setOrientation(LinearLayout.HORIZONTAL);
		layChild0.setBackgroundColor(mTitleBackColor);

		TextView txtFst = new TextView(mContext);
		txtFst.setPadding(UtilFunc.GetValueByVRate(15), 0, 0, 0);
		txtFst.setGravity(Gravity.LEFT | Gravity.CENTER);
		txtFst.setText("分时图");
		txtFst.setBackgroundColor(mTitleBackColor);
		txtFst.setTextColor(mTitleTextColor);
		txtFst.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0F)));
		
		final ImageView ivSet = new ImageView(mContext);
		
		ivSet.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Toggle whether the intraday chart is shown in the same-period list
				boolean isShowZst = !IniFileFunc.IsZqtlShowZst();
				// The new value is stored before the image is redrawn, so the drawn state matches
				// what was persisted.
				IniFileFunc.SetZqtlShowZstFlag(isShowZst);
				ResetBtnSetFlag(ivSet, isShowZst);
			}
		});
		
		// The image starts in step with the stored flag; afterwards only the click handler changes
		// it.
		ResetBtnSetFlag(ivSet, IniFileFunc.IsZqtlShowZst());
		
		// The button is 1.4 times as wide as it is tall, and the int casts truncate. For example,
		// a btnSize of 28 gives 28*1.2*1.4 = 47.04, so 47 wide, and 28*1.2 = 33.6, so 33 high.
		double btnSize = tdxAppFuncs.getInstance().GetValueByVRate(28.0F);
		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams((int)(btnSize * 1.2 * 1.4), (int)(btnSize * 1.2));
		
		LinearLayout layBtn = new LinearLayout(mContext);
		layBtn.setGravity(Gravity.CENTER);
		layBtn.addView(ivSet, lpBtn);
		
		layChild0.addView(txtFst, sonLP01);
		layChild0.addView(layBtn, sonLP02);
		
		layTitle.addView(txtDefault, layLP0);
		layTitle.addView(layChild0, layLP1);
		return layTitle;
	}
	
	/**
	 * Picks the "switch_on" or "switch_off" drawable by name, and does nothing for a null view.
	 */
	private void ResetBtnSetFlag(ImageView ivBtn, boolean isOn)
	{
		if(ivBtn != null)
		{
			if(isOn)
			{
				ivBtn.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_on"));
			}
			else
			{
				ivBtn.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("switch_off"));
			}
		}
	}
	
	@Override
	public int onNotify(int nMsgId, tdxParam param, long lParam)
	{
		return super.onNotify(nMsgId, param, lParam);
	}
	
	@Override
	public void setBundleData(Bundle extras)
	{
		super.setBundleData(extras);
	}
	
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}
	
	@Override
	public void ExitView()
	{
		// The base exit runs first, and then the inner view gets its own ExitView.
		super.ExitView();
		if(mZqtlView != null)
			mZqtlView.ExitView();
	}
}
