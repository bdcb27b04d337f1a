/*
 * Builds a title bar as one RelativeLayout: a back-arrow text slot pinned left, a title text
 * centred in the bar, and a text slot pinned right. Colours come from the top-bar entries of
 * tdxColorSetV2, and sizes are scaled through tdxAppFuncs, all at construction. Each of the three
 * children forwards its click to the registered OnTopCtrlListener: first the callback for that
 * child, then OnClick. Callers embed the bar through GetShowView and change its content later
 * through the Set methods.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V2TopCtrl
{
	/**
	 * Root container handed out by GetShowView; it owns the three children and paints the bar
	 * background.
	 */
	private RelativeLayout mLayout = null;
	
	private tdxZdyTextView mTextView = null;
	
	private TextView mRightText = null;
	
	private TextView mLeftText = null;
	
	private Context mContext = null;
	
	/**
	 * Stays null until SetOnTopCtrlListener is called; every click handler checks it, so clicks
	 * before registration are dropped.
	 */
	private OnTopCtrlListener mOnTopCtrlListener = null;

	
	/**
	 * Each handler fires the child-specific callback before OnClick, so an OnClick implementation
	 * sees every click on the bar after the specific one has run.
	 */
	public interface OnTopCtrlListener
	{
		public void OnClick();
		
		public void OnTextClick();
		
		public void OnLeftClick();
		
		public void OnRightClick();
	}
	
	public V2TopCtrl(Context context)
	{
		mContext = context; 
		
		mLayout = new RelativeLayout(mContext);	
		
		// Colours are read once here; later colour changes reach the bar only through
		// SetBackgroundColor and, for the title, SetTextColor.
		int nTextColor = tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
		
		int nBackColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
		
		int nCtrlTextColor = tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor");
		
		tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel");
				
		// Left slot has a fixed width of 80 scaled units and full bar height, with a 28-unit gap
		// from the left edge.
		RelativeLayout.LayoutParams lp_left = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(80), RelativeLayout.LayoutParams.MATCH_PARENT);
				
		
		lp_left.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(28), 
				0, tdxAppFuncs.getInstance().GetValueByVRate(3), 0);
		
		// Title and right-slot widths are fractions of the width reported by tdxAppFuncs. For
		// example, if it reports 1080, the title is 360 wide and the right slot 270.
		RelativeLayout.LayoutParams lp_Text = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth() / 3, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		lp_Text.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3),
				0, 0, 0);
		
		RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth() / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		lp_right.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);
		
		// setCompoundDrawables draws with the drawable's own bounds, so the icon needs explicit 30
		// by 30 unit bounds or it would have no size.
		Drawable drawable_left = tdxAppFuncs.getInstance().GetResDrawable("img_back");
		
		drawable_left.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30), 
				tdxAppFuncs.getInstance().GetValueByVRate(30));
				
		mLeftText = new TextView(mContext);

		mLeftText.setTextColor(nCtrlTextColor);

		mLeftText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(40));

		mLeftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		mLeftText.setLayoutParams(lp_left);

		mLeftText.setCompoundDrawables(drawable_left, null, null, null);
		
		mLeftText.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(0));
		
		mLeftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Specific callback first, then the generic one, the same order used by the title
				// and right handlers.
				if(mOnTopCtrlListener != null)
				{
					mOnTopCtrlListener.OnLeftClick();
					
					mOnTopCtrlListener.OnClick();
				}	
			}
		});
			
		mTextView = new tdxZdyTextView(context);	
		
		mTextView.SetCommboxFlag(true);
		
		// Title shares the bar background colour so it blends into the bar; SetBackgroundColor
		// later changes only the root, not this view.
		mTextView.setBackgroundColor(nBackColor);
			
		mTextView.setTextAlign(4352); // 居中
		
		mTextView.setTextColor(nTextColor);
		
		mTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38));
			
		mTextView.setText("");
				
		mTextView.setLayoutParams(lp_Text);
		
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnTopCtrlListener != null)
				{
					mOnTopCtrlListener.OnTextClick();
					
					mOnTopCtrlListener.OnClick();
				}
			}
		});
		
		mRightText = new TextView(mContext);
		
		mRightText.setTextColor(nCtrlTextColor);

		mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38)));

		mRightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		mRightText.setLayoutParams(lp_right);

		mRightText.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(5));
		
		mRightText.setText("");
		
		mRightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnTopCtrlListener != null)
				{
					mOnTopCtrlListener.OnRightClick();
					
					mOnTopCtrlListener.OnClick();
				}
			}
		});
		
		
		// The children hold these same LayoutParams objects, so rules added after setLayoutParams
		// still apply at layout. Centring the title in the parent keeps it centred whatever the
		// side slots contain.
		lp_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		lp_left.addRule(RelativeLayout.CENTER_VERTICAL);

		lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		lp_right.addRule(RelativeLayout.CENTER_VERTICAL);
		
		lp_Text.addRule(RelativeLayout.CENTER_IN_PARENT);
						
		// Children are drawn in the order they are added, so where slots overlap, the title draws
		// over the left slot and the right slot draws over both.
		mLayout.addView(mLeftText);
		
		mLayout.addView(mTextView);
		
		mLayout.addView(mRightText);

		mLayout.setBackgroundColor(nBackColor);
	}
	
	/**
	 * Sets the id on the root, so a parent RelativeLayout can place other views relative to the
	 * whole bar.
	 */
	public void SetId(int id)
	{
		mLayout.setId(id);	
	}
	
	public void SetBackgroundColor(int nColor)
	{
		if(mLayout != null)
		  mLayout.setBackgroundColor(nColor);			
	}
	
	public void SetText(String strText)
	{
		if(mTextView != null)
		  mTextView.setText(strText);	
	}
	
	public void SetTextColor(int nColor)
	{
		if(mTextView != null)
		  mTextView.setTextColor(nColor);		
	}
	
	/**
	 * Sets the background behind the left slot; the back-arrow compound drawable set in the
	 * constructor stays drawn on top.
	 */
	public void SetLeftImageBack(String strImageName)
	{
		if(mLeftText != null)
		{
			mLeftText.setBackgroundDrawable(
	    		  tdxAppFuncs.getInstance().GetResDrawable(strImageName));
		}
	}

	
	public void SetRightText(String strText)
	{
		if(mRightText != null)
		  mRightText.setText(strText);
	}
	
	/**
	 * Puts the named image after the right text at 20 by 20 scaled units, with bounds set for the
	 * same reason as the back arrow; it replaces any compound drawables already on that view.
	 */
	public void SetRightImageText(String strImageName)
	{
		if(mRightText != null)
		{
			Drawable drawable_right = tdxAppFuncs.getInstance().GetResDrawable(strImageName);
			
			drawable_right.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(20), 
					tdxAppFuncs.getInstance().GetValueByVRate(20));
			
			mRightText.setCompoundDrawables(null, null, drawable_right, null);
		}
	}
	
	public void SetRightImageBack(String strImageName)
	{
		if(mRightText != null)
		{
			mRightText.setBackgroundDrawable(
	    		  tdxAppFuncs.getInstance().GetResDrawable(strImageName));
		}
	}
	
	/**
	 * The bar is never attached anywhere by this class; the caller must add the returned view to a
	 * parent.
	 */
	public View GetShowView()
	{
		return mLayout;
	}
	
	public void SetOnTopCtrlListener(OnTopCtrlListener listener)
	{
		mOnTopCtrlListener = listener;
	}

}
