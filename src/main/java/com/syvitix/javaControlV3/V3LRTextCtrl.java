/*
 * Builds one row: a RelativeLayout with two custom text views, one pinned to the left edge and one
 * to the right, both centred vertically. The caller places that row through GetShowView. Colours
 * come from the pop-up entries of the shared colour set when the control is built. After that,
 * each setter only passes its value to the layout or to the view it names. All views exist once
 * the constructor returns, so any setter may be called at any time after that.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V3LRTextCtrl
{
	private RelativeLayout mLayout = null;
	private tdxZdyTextView mRightText = null;
	private tdxZdyTextView mLeftText = null;
	private Context mContext = null;
	public V3LRTextCtrl(Context context)
	{
		mContext = context;
		mLayout = new RelativeLayout(mContext);

		int iBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
		int iTextColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopTxtColor");

		// Width wraps the text while height matches the row, so the vertical-centre rule added
		// below puts each label in the middle of the row height.
		RelativeLayout.LayoutParams pLayoutLeft = new RelativeLayout.LayoutParams(
    			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pLayoutLeft.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0),
				0,
				tdxAppFuncs.getInstance().GetValueByVRate(0),
				0);

		RelativeLayout.LayoutParams pLayoutRight = new RelativeLayout.LayoutParams(
    			android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pLayoutRight.setMargins(0,
				0,
				tdxAppFuncs.getInstance().GetValueByVRate(0),
				0);

		mLeftText = new tdxZdyTextView(mContext);
		mLeftText.SetPadding(0,0);
		mLeftText.setTextColor(iTextColor);
		mLeftText.setText("");
		mLeftText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
		mLeftText.setTextAlign(257);
		mLeftText.setLayoutParams(pLayoutLeft);

		mRightText = new tdxZdyTextView(mContext);
		mRightText.SetPadding(0,0);
		mRightText.setTextColor(iTextColor);
		mRightText.setText("");
		mRightText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
		mRightText.setTextAlign(272);
		mRightText.setLayoutParams(pLayoutRight);

		// The rules go onto the same LayoutParams objects the views already hold, so they still
		// take effect when the views are added to the layout just after.
		pLayoutLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pLayoutLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		pLayoutRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pLayoutRight.addRule(RelativeLayout.CENTER_VERTICAL);
		mLayout.addView(mLeftText);
		mLayout.addView(mRightText);
		mLayout.setBackgroundColor(iBackColor);
	}

	public void SetBackgroundColor(int iColor)
	{
		if (mLayout != null)
		{
			mLayout.setBackgroundColor(iColor);
		}
	}

	/**
	 * Calls both per-side setters with the same value, so the two labels always end up the same
	 * size.
	 */
	public void SetTxtSize(float fTextSize)
	{
		SetLeftTextSize(fTextSize);
		SetRightTextSize(fTextSize);
	}

	public void SetLeftTextSize(float fTextSize)
	{
		if (mLeftText != null)
		{
			mLeftText.setTextSize(fTextSize);
		}
	}

	public void SetLeftText(String strText)
	{
		if (mLeftText != null)
		{
			mLeftText.setText(strText);
		}
	}

	/**
	 * Both values go unchanged to the custom view's own padding method.
	 */
	public void SetLeftPadding(int iRightPadding, int iTopPadding)
	{
		if (mLeftText != null)
		{
			mLeftText.SetPadding(iRightPadding, iTopPadding);
		}
	}

	public void SetLeftTextColor(int iColor)
	{
		if (mLeftText != null)
		{
			mLeftText.setTextColor(iColor);
		}
	}

	public void SetRightTextSize(float fTextSize)
	{
		if (mRightText != null)
		{
			mRightText.setTextSize(fTextSize);
		}
	}

	public void SetRightText(String strText )
	{
		if (mRightText != null)
		{
			mRightText.setText(strText);
		}
	}

	public void SetRightPadding(int iRightPadding, int iTopPadding)
	{
		if (mRightText != null)
		{
			mRightText.SetPadding(iRightPadding, iTopPadding);
		}
	}

	public void SetRightTextColor(int iColor)
	{
		if (mRightText != null)
		{
			mRightText.setTextColor(iColor);
		}
	}

	/**
	 * Returns the RelativeLayout itself, so later setter calls change the same view the caller has
	 * already added to its own parent.
	 */
	public View GetShowView()
	{
		return mLayout;
	}
}
