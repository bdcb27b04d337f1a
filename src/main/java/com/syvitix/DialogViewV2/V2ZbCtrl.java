/*
 * Builds one selectable row: a left image button, a text label, and a right image button in a
 * RelativeLayout. The label stretches between the buttons. The ids 1, 2 and 3 serve both as layout
 * anchors and as the type code passed to OnZbCtrlListener.OnClick, together with the label's
 * current text. A constructor flag can leave the buttons out so only the label shows. SetText also
 * adjusts the label's font size to the length of the text.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V2ZbCtrl
{
	private RelativeLayout mLayout = null;
	
	private tdxZdyTextView mTextView = null;
	
	private ImageButton mRightImage = null;
	
	private ImageButton mLeftImage = null;
	
	private Context mContext = null;
	
	private OnZbCtrlListener mOnZbCtrlListener = null;
	
	/**
	 * Kept as a field so HideLeftImage can change the left button's width after construction.
	 */
	private RelativeLayout.LayoutParams mLP_left = null;
	
	public V2ZbCtrl(Context context, boolean bHideLeftAndRight)
	{
		mContext = context; 
		
		mLayout = new RelativeLayout(mContext);	
		
		int nBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
		
		// Both buttons are squares of 23 scaled units, vertically centred by the rules added
		// below.
		mLP_left = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(23), 
				tdxAppFuncs.getInstance().GetValueByVRate(23));
		
		mLP_left.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(8), 
				0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
		
		// MATCH_PARENT is narrowed by the RIGHT_OF and LEFT_OF rules added below, so the label
		// fills only the space between the two buttons, less 3 units on each side.
		RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		lp_text.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3),
				0, tdxAppFuncs.getInstance().GetValueByVRate(3), 0);
		
		RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(23),
				tdxAppFuncs.getInstance().GetValueByVRate(23));
		
		lp_right.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0);
	
		mLeftImage = new ImageButton(mContext);

		// This id is read back by lp_text's RIGHT_OF rule and also sent as nType 1, so changing it
		// alters both layout and the listener's codes.
		mLeftImage.setId(1);

		mLeftImage.setBackgroundColor(nBackColor);

		mLeftImage.setLayoutParams(mLP_left);

		mLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives the label text as it is at click time, not at
				// construction.
				if (mOnZbCtrlListener != null)
					mOnZbCtrlListener.OnClick(1, GetZbAcCode());
			}
		});
		
		
		mTextView = new tdxZdyTextView(context);	
		
		mTextView.setId(2);
		
		mTextView.SetCommboxFlag(true);
		
		mTextView.setBackgroundColor(nBackColor);
			
		mTextView.setTextAlign(272); // 居中
		
		mTextView.setTextColor(tdxColorSetV2.getInstance()
				.GetZbUIColor("IndexTextColor"));
		
		mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
			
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

		mRightImage.setBackgroundColor(nBackColor);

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

		// These rules rely on the ids assigned above; getId would return View.NO_ID if they were
		// set afterwards.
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

		mLayout.setBackgroundColor(nBackColor);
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
	
	/**
	 * Returns the label's current text, or an empty string when there is no label view.
	 */
	public String GetZbAcCode()
	{
		if(mTextView != null)
		{
			return mTextView.getText();
		}
		return "";
	}
	
	/**
	 * Null input is ignored. Font size follows length: 8 or more characters use 25, 5 to 7 use 27,
	 * and shorter text keeps the last size set. For example, "ABC" after "ABCDEFGH" stays at 25,
	 * while a first short text keeps the constructor's 29.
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
	
	public void SetLeftImage(String strImageName)
	{
		if(mLeftImage != null)
		{
			mLeftImage.setBackgroundDrawable(
	    		  tdxAppFuncs.getInstance().GetResDrawable(strImageName));
		}
	}
	
	/**
	 * Shrinks the shared left LayoutParams to 1 pixel wide; the height stays at 23 units, and the
	 * change shows when the row is next laid out.
	 */
	public void HideLeftImage()
	{
		if(mLP_left != null)
		{
			mLP_left.width = 1;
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
	 * the label text.
	 */
	public interface OnZbCtrlListener
	{
		public void OnClick(int nType, String strZbAcCode);
	}



}
