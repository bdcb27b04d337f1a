/*
 * Builds one selectable row: a left image button, a text label and a right image button in a
 * RelativeLayout. Clicks are reported through OnZbCtrlListener with type codes 1 to 3 and the
 * label text. The row background is a drawable resource chosen by the current skin directory: the
 * black variant for "black", otherwise the default. SetZbCtrlSelBkg swaps in the matching
 * selected-state background. The left button can be hidden with View.GONE and shown again by
 * SetLeftImage.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxhqgg.R;

public class V2ZbCtrlXC
{
	private RelativeLayout mLayout = null;
	
	private tdxZdyTextView mTextView = null;
	
	private ImageButton mRightImage = null;
	
	private ImageButton mLeftImage = null;
	
	private Context mContext = null;
	
	private OnZbCtrlListener mOnZbCtrlListener = null;
	
	private RelativeLayout.LayoutParams mLP_left = null;
	
	public V2ZbCtrlXC(Context context, boolean bHideLeftAndRight)
	{
		mContext = context; 
		
		mLayout = new RelativeLayout(mContext);	
		
		// Buttons here are 22-unit squares, and unlike the label they get no background colour
		// until an image is set.
		mLP_left = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(22), 
				tdxAppFuncs.getInstance().GetValueByVRate(22));
		
		mLP_left.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8),
				0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		
		RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Only a left margin is set, so the label's right edge meets the right button directly.
		lp_text.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5),
				0, 0, 0);
		
		RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(22),
				tdxAppFuncs.getInstance().GetValueByVRate(22));
		
		lp_right.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0);
	
		mLeftImage = new ImageButton(mContext);

		mLeftImage.setId(1);

		mLeftImage.setLayoutParams(mLP_left);

		mLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnZbCtrlListener != null)
					mOnZbCtrlListener.OnClick(1, GetZbAcCode());
			}
		});
		
		
		mTextView = new tdxZdyTextView(context);	
		
		// Ids 1, 2 and 3 are both the anchors used by the RIGHT_OF and LEFT_OF rules below and the
		// nType values passed to the listener.
		mTextView.setId(2);
		
		mTextView.SetCommboxFlag(true);
			
		mTextView.setTextAlign(257);
		
		mTextView.setTextColor(tdxColorSetV2.getInstance()
				.GetZbUIColor("IndexTextColor"));
		
		mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
			
		mTextView.setText("");
				
		mTextView.setLayoutParams(lp_text);
		
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnZbCtrlListener != null)
					mOnZbCtrlListener.OnClick(2, GetZbAcCode());
			}
		});
		
		mRightImage = new ImageButton(mContext);

		mRightImage.setId(3);

		mRightImage.setLayoutParams(lp_right);

		mRightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnZbCtrlListener != null)
					mOnZbCtrlListener.OnClick(3, GetZbAcCode());
			}
		});
				
		mLP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mLP_left.addRule(RelativeLayout.CENTER_VERTICAL);

		lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		lp_right.addRule(RelativeLayout.CENTER_VERTICAL);

		lp_text.addRule(RelativeLayout.RIGHT_OF, mLeftImage.getId());

		lp_text.addRule(RelativeLayout.LEFT_OF, mRightImage.getId());
		
		//判断是否显示左右两边的图表
		if(bHideLeftAndRight == false)
		{
			mLayout.addView(mLeftImage);
		}
		
		mLayout.addView(mTextView);
		
		if(bHideLeftAndRight == false)
		{
			mLayout.addView(mRightImage);
		}

		// The skin directory is read once, so a skin change after construction does not update
		// this row until a background is set again.
		if("black".equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir()))
		{			
			mLayout.setBackgroundResource(R.drawable.zb_item_bkg_normal_black);
		
		}
		//默认白色皮肤
		else
		{
			mLayout.setBackgroundResource(R.drawable.zb_item_bkg_normal);
		}
	}
	
	public void SetId(int id)
	{
		mLayout.setId(id);	
	}
	
	public void SetBackgroundColor(int nColor)
	{
		if(mLayout != null)
		  mLayout.setBackgroundColor(nColor);			
	}
	
	public String GetZbAcCode()
	{
		if(mTextView != null)
		{
			return mTextView.getText();
		}
		return "";
	}
	
	/**
	 * Same length-based sizing as the label setter above: 8 or more characters use 25, 5 to 7 use
	 * 27, and shorter text keeps the previous size. Null is ignored.
	 */
	public void SetText(String strText)
	{
		if(mTextView != null)
		{
			if(strText != null)
			{
				if(8 <= strText.length())
				  mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(25));
				else if(5 <= strText.length())
				  mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
				 		
				mTextView.setText(strText);
			}			
		}
			
	}
	
	public void SetTextColor(int nColor)
	{
		if(mTextView != null)
		  mTextView.setTextColor(nColor);		
	}
	
	/**
	 * Setting an image also makes the button visible, undoing an earlier HideLeftImage.
	 */
	public void SetLeftImage(String strImageName)
	{
		if(mLeftImage != null)
		{
			mLeftImage.setVisibility(View.VISIBLE);
			mLeftImage.setBackgroundDrawable(
	    		  tdxAppFuncs.getInstance().GetResDrawable(strImageName));
		}
	}
	
	/**
	 * GONE removes the button from layout as well as from view, unlike a zero-alpha or invisible
	 * state.
	 */
	public void HideLeftImage()
	{	
		if(mLeftImage != null)
		{
			mLeftImage.setVisibility(View.GONE);
		}
	}
	
	public void SetRightImage(String strImageName)
	{
		if(mRightImage != null)
		{
			mRightImage.setBackgroundDrawable(
	    		  tdxAppFuncs.getInstance().GetResDrawable(strImageName));
		}
	}
	
	/**
	 * Switches to the selected-state drawable for the current skin. Nothing here switches back to
	 * the normal drawable, and SetBackgroundColor replaces either one with a flat colour.
	 */
	public void SetZbCtrlSelBkg()
	{
		if(mLayout == null)
			return;
		
		if("black".equals(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir()))
		{
			mLayout.setBackgroundResource(R.drawable.zb_item_bkg_sel_black);
		
		}
		//默认白色皮肤
		else
		{
			mLayout.setBackgroundResource(R.drawable.zb_item_bkg_sel);
		}
	}
	
	public View GetShowView()
	{
		return mLayout;
	}
	
	public void SetOnZbCtrlListener(OnZbCtrlListener listener)
	{
		mOnZbCtrlListener = listener;
	}
	
	/**
	 * nType is 1 for the left button, 2 for the label and 3 for the right button; strZbAcCode is
	 * the label text at click time.
	 */
	public interface OnZbCtrlListener
	{
		public void OnClick(int nType, String strZbAcCode);
	}



}
