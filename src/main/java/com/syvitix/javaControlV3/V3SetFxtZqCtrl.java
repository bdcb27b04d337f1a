/*
 * Lays out one horizontal row made of a label, a numeric input box and a V3TapLabelCtrl, and
 * shares the width among them by weight. The row is exposed through GetShowView. Colours come from
 * the shared colour set when the control is built. GetEditValue reads the entry back as an int.
 * Tap-label text and selection calls are passed on to the embedded V3TapLabelCtrl.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class V3SetFxtZqCtrl
{
	private LinearLayout mLayout = null;
	private tdxZdyTextView mLabelText = null;
	private EditText mEditText = null;
	private V3TapLabelCtrl mTapLabel = null;
	private Context mContext = null;
	public V3SetFxtZqCtrl(Context context)
	{
		mContext = context;
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);

		int iBackColor = tdxColorSetV2.getInstance().GetZdyFxtZqColor("BackColor1");
		int iTextColor = tdxColorSetV2.getInstance().GetZdyFxtZqColor("TxtColor");
		int iInputTxtColor = tdxColorSetV2.getInstance().GetZdyFxtZqColor("InputTxtColor");
		int iInputColor = tdxColorSetV2.getInstance().GetZdyFxtZqColor("InputColor");

		// Zero widths with weights 0.2, 0.55 and 0.25 give the three parts 20%, 55% and 25% of the
		// row width, since the weights add up to 1.
		LinearLayout.LayoutParams pLayoutLabel = new LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pLayoutEdit = new LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pLayoutTap = new LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		pLayoutLabel.weight = 0.2f;
		pLayoutEdit.weight = 0.55f;
		pLayoutTap.weight = 0.25f;
		pLayoutLabel.setMargins(0, 0, 0, 0);
		// Only the tap part gets top and bottom margins, so it sits shorter than the full row
		// height.
		pLayoutTap.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(12),
				tdxAppFuncs.getInstance().GetValueByVRate(0),
				tdxAppFuncs.getInstance().GetValueByVRate(12));

		mLabelText = new tdxZdyTextView(mContext);
		mLabelText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(18),0);
		mLabelText.setTextColor(iTextColor);
		mLabelText.setText("");
		mLabelText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36));
		mLabelText.setTextAlign(257);

		mEditText = new EditText(mContext);
		mEditText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33)));
		mEditText.setHint("");
		mEditText.setHintTextColor(iInputTxtColor);
		mEditText.setTextColor(iInputTxtColor);
		mEditText.setGravity(Gravity.CENTER);
		// The number input type shapes typed entry only; text passed to SetEditText is set as
		// given, and GetEditValue falls back to 0 for anything that does not parse.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The box background is a bordered shape drawn inset inside the box, built by
		// GetLayerDrawable.
		mEditText.setBackground(GetLayerDrawable(iInputColor));

		mTapLabel = new V3TapLabelCtrl(mContext);

		mLayout.addView(mLabelText, pLayoutLabel);
		mLayout.addView(mEditText, pLayoutEdit);
		mLayout.addView(mTapLabel.GetShowView(), pLayoutTap);
		mLayout.setBackgroundColor(iBackColor);
	}

	/**
	 * Wraps one shape drawable in a LayerDrawable so that it can be inset. The horizontal inset
	 * comes from GetValueByVRate(30) and the vertical inset from GetValueByVRate(10), so the shape
	 * is drawn smaller than the edit box it backs.
	 */
	private LayerDrawable GetLayerDrawable(int iInputColor)
	{
		int iPaddingV = tdxAppFuncs.getInstance().GetValueByVRate(10);
		int iPaddingH = tdxAppFuncs.getInstance().GetValueByVRate(30);
		Drawable backgroundDrawable = tdxAppFuncs.getInstance().GetShapeDrawableEx(iInputColor, tdxAppFuncs.getInstance().GetValueByVRate(1.5f), 3);
		Drawable[] lays = {backgroundDrawable};
		LayerDrawable layerDrawable = new LayerDrawable(lays);
		// 设置边框的位置
		layerDrawable.setLayerInset(0,
				iPaddingH,
				iPaddingV,
				iPaddingH,
				iPaddingV);
		return layerDrawable;
	}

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

	public void SetLabelText(String strText)
	{
		if (mLabelText != null)
		{
			mLabelText.setText(strText);
		}
	}

	public void SetLabelTextColor(int iColor )
	{
		if (mLabelText != null)
		{
			mLabelText.setTextColor(iColor);
		}
	}

	public void SetEditText(String str)
	{
		if (mEditText != null)
		{
			mEditText.setText(str);
		}
	}

	public void SetEditTextColor(int iColor )
	{
		if (mEditText != null)
		{
			mEditText.setTextColor(iColor);
		}
	}

	/**
	 * Trims the text and parses it as a decimal int. Empty text and any parse failure both give 0.
	 * For example, " 42 " gives 42, while "abc" or an out-of-range 99999999999 gives 0, so a typed
	 * 0 cannot be told apart from bad or missing input.
	 */
	public int GetEditValue()
	{
		if (mEditText == null)
		{
			return 0;
		}
		int edtValue = 0;
		try
		{
			String strNum = mEditText.getText().toString().trim();

			if (strNum != null && strNum.length() != 0)
			{
				edtValue = Integer.parseInt(strNum);
			}
		}
		catch (Exception e)
		{
			edtValue = 0;
		}
		return edtValue;
	}

	/**
	 * Returns the EditText itself, so callers can attach listeners to it or read it directly.
	 */
	public EditText GetEdit()
	{
		return mEditText;
	}

	/**
	 * Passed unchanged to the embedded V3TapLabelCtrl.
	 */
	public void SetTapLabels(String strLabel1, String strLabel2, String strLabel3)
	{
		if (mTapLabel != null)
		{
			mTapLabel.SetTapLabels(strLabel1,strLabel2,strLabel3);
		}
	}
	
	public void SetCurTapSel(int iCurSel)
	{
		if (mTapLabel != null)
		{
			mTapLabel.SetCurSel(iCurSel);
		}
	}

	/**
	 * Returns 0 when there is no tap control, the same value as a selection of index 0.
	 */
	public int GetCurTapSel()
	{
		if (mTapLabel != null)
		{
			return mTapLabel.GetCurSel();
		}
		return 0;
	}

	public View GetShowView()
	{
		return mLayout;
	}
}
