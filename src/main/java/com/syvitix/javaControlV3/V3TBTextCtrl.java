/*
 * Builds a RelativeLayout holding two full-width custom text views, one attached to the top edge
 * and one to the bottom, and returns it through GetShowView. Background and text colours come from
 * the shared colour set when the control is built. Each setter after that passes its value to the
 * layout or to the view it names. It lays out the same size and padding calls as V3LRTextCtrl,
 * stacked top and bottom instead of side by side.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V3TBTextCtrl
{
	private RelativeLayout mLayout = null;
	private tdxZdyTextView mBottomText = null;
	private tdxZdyTextView mTopText = null;
	private Context mContext = null;
	public V3TBTextCtrl(Context context)
	{
		mContext = context;
		mLayout = new RelativeLayout(mContext);

		int iBackColor = tdxColorSetV2.getInstance().GetLevel2("BackColor");
		int iTextColor = tdxColorSetV2.getInstance().GetDefaultColor("Level");

		// Full width with wrapped height, so each text takes only the height it needs at its edge.
		RelativeLayout.LayoutParams pLayoutTop = new RelativeLayout.LayoutParams(
    			android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pLayoutTop.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0),
				0,
				tdxAppFuncs.getInstance().GetValueByVRate(0),
				0);

		RelativeLayout.LayoutParams pLayoutBottom = new RelativeLayout.LayoutParams(
    			android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pLayoutBottom.setMargins(0,
				0,
				tdxAppFuncs.getInstance().GetValueByVRate(0),
				0);

		mTopText = new tdxZdyTextView(mContext);
		mTopText.SetPadding(0,0);
		mTopText.setTextColor(iTextColor);
		mTopText.setText("");
		mTopText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
		mTopText.setTextAlign(65552);
		mTopText.setLayoutParams(pLayoutTop);

		mBottomText = new tdxZdyTextView(mContext);
		mBottomText.SetPadding(0,0);
		mBottomText.setTextColor(iTextColor);
		mBottomText.setText("");
		mBottomText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
		mBottomText.setTextAlign(1048592);
		mBottomText.setLayoutParams(pLayoutBottom);

		// The rules are added to the LayoutParams objects the views already hold, so they apply
		// when the views are added below.
		pLayoutTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pLayoutTop.addRule(RelativeLayout.CENTER_VERTICAL);
		pLayoutBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pLayoutBottom.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayout.addView(mTopText);
		mLayout.addView(mBottomText);
		mLayout.setBackgroundColor(iBackColor);
	}

	/**
	 * Sets the id on the outer layout, not on either text view.
	 */
	public void SetID(int iID)
	{
		if (mLayout != null)
		{
			mLayout.setId(iID);
		}
	}

	public void SetBackgroundColor(int iColor)
	{
		if (mLayout != null)
		{
			mLayout.setBackgroundColor(iColor);
		}
	}

	/**
	 * Looks the drawable up by resource name through tdxAppFuncs; it replaces any background
	 * colour set earlier.
	 */
	public void SetBackgroundDrawable(String strDrawableName)
	{
		if (mLayout != null)
		{
			mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strDrawableName));
		}
	}

	public void SetTopText(String strText)
	{
		if (mTopText != null)
		{
			mTopText.setText(strText);
		}
	}

	/**
	 * Both values go unchanged to the custom view's own padding method.
	 */
	public void SetTopPadding(int iRightPadding, int iTopPadding)
	{
		if (mTopText != null)
		{
			mTopText.SetPadding(iRightPadding, iTopPadding);
		}
	}

	public void SetTopTextColor(int iColor )
	{
		if (mTopText != null)
		{
			mTopText.setTextColor(iColor);
		}
	}

	public void SetBottomText(String strText )
	{
		if (mBottomText != null)
		{
			mBottomText.setText(strText);
		}
	}

	public void SetBottomPadding(int iRightPadding, int iTopPadding)
	{
		if (mBottomText != null)
		{
			mBottomText.SetPadding(iRightPadding, iTopPadding);
		}
	}

	public void SetBottomTextColor(int iColor)
	{
		if (mBottomText != null)
		{
			mBottomText.setTextColor(iColor);
		}
	}

	public View GetShowView()
	{
		return mLayout;
	}

	/**
	 * Each size setter changes only its own text; unlike V3LRTextCtrl there is no single call that
	 * sets both.
	 */
	public void SetTopTextSize(float fTextSize)
	{
		if (mTopText != null)
		{
			mTopText.setTextSize(fTextSize);
		}
	}

	public void SetBottomTextSize(float fTextSize)
	{
		if (mBottomText != null)
		{
			mBottomText.setTextSize(fTextSize);
		}
	}
}
