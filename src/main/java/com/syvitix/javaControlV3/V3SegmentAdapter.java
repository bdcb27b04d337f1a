/*
 * Supplies the item views for a segmented selector. Callers fill a list of labels and choose a
 * selected index, and the list view calls getView for each position. Each item gets a background
 * picked by its place (left end, middle or right end) and by whether it is selected. All items
 * share one width, fixed when labels are added, so SetSegmentWidth has to be called before
 * AddListInfo to have any effect.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

public class V3SegmentAdapter extends BaseAdapter
{
	private Context mContext = null;

	private String BKG_MidSel = "bkg_Jy_MidSel";
	private String BKG_MidUnSel = "bkg_Jy_MidUnSel";
	private String BKG_RightSel = "bkg_Jy_RightSel.9";
	private String BKG_RightUnSel = "bkg_Jy_RightUnSel.9";
	private String BKG_LeftSel = "bkg_Jy_LeftSel.9";
	private String BKG_LeftUnSel = "bkg_Jy_LeftUnSel.9";

	private ArrayList<String> mListCont = null;
	private int mSelectedNo = 0;
	private int mTxtColLbSel;
	private int mTxtColLbUnSel;

	private float mTxtSize = 0;
	
	/**
	 * Base segment width; starts from a tdxAppFuncs value and can be replaced with
	 * SetSegmentWidth.
	 */
	private int mWidth = 0;
	/**
	 * Width given to every item view; each AddListInfo call overwrites it based on the label just
	 * added.
	 */
	private int maxWidth = 0;

	public V3SegmentAdapter(Context context)
	{
		mContext = context;
		mListCont = new ArrayList<String>();
		mTxtColLbSel = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel");
		mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor");
		mTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(40);
		mWidth = tdxAppFuncs.getInstance().GetValueByVRate(65);
	}
	
	public void SetSegmentWidth(int iWidth)
	{
		mWidth = iWidth;
	}
	
	/**
	 * Item count times the shared item width, e.g. three labels with maxWidth 140 give 420.
	 */
	public int GetTotalWidth()
	{
		return mListCont.size()*maxWidth;
	}

	public void ReLoadColorSet()
	{
		mTxtColLbSel = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel");
		mTxtColLbUnSel = tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor");
	}

	public void CleanListInfo()
	{
		mListCont.clear();
	}

	/**
	 * Null or empty labels are dropped and leave the width unchanged. A label of four or more
	 * characters sets the shared width to 1.4 times mWidth, otherwise to mWidth. With mWidth 100,
	 * "ABCD" gives 140, and a later "AB" brings every item back to 100.
	 */
	public void AddListInfo(String strCont )
	{
		if(strCont==null||strCont.isEmpty())
		{
			return;
		}

		mListCont.add(strCont);
		if (strCont.length()>=4)
		{
			maxWidth = (int)(1.4f * mWidth);
		}
		else
		{
			maxWidth = mWidth;
		}
	}

	public int GetCurSel()
	{
		return mSelectedNo;
	}

	/**
	 * Only stores the index; colours and backgrounds change the next time getView runs for each
	 * position.
	 */
	public void SetCurSel(int iCurNo)
	{
		mSelectedNo = iCurNo;
	}

	@Override
	public int getCount()
	{
		return mListCont.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * Builds a new wrapper and label on every call without reusing convertView, and uses the
	 * position as the wrapper's id.
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		int iNum = mListCont.size();
		String sName = mListCont.get(pos);
		LinearLayout mGallery = new LinearLayout(mContext);
		mGallery.setGravity(Gravity.CENTER);
		tdxTextView mItemLabel = new tdxTextView(mContext, 1);
		mItemLabel.setText(sName);
		mItemLabel.setTextSize(mTxtSize * 0.8f);

		// A single label gets no background image; with two or more, GetBkgName picks the end or
		// middle piece.
		if(mListCont.size()>1)
		{
			mItemLabel.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(GetBkgName(pos, iNum)));
		}

		if(mSelectedNo==pos)
		{
			mItemLabel.setTextColor(mTxtColLbSel);
		}
		else
		{
			mItemLabel.setTextColor(mTxtColLbUnSel);
		}
		mItemLabel.setPadding(0, 0, 0, 0);
		mItemLabel.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(maxWidth,ViewGroup.LayoutParams.MATCH_PARENT);
		mItemLabel.setLayoutParams(param);
		mGallery.addView(mItemLabel);
		mGallery.setId(pos);
		return mGallery;
	}
	
	/**
	 * Example with three items and index 1 selected: position 0 gives the unselected left piece, 1
	 * the selected middle piece and 2 the unselected right piece. A position outside 0..iNum-1
	 * yields an empty name.
	 */
	protected String GetBkgName(int pos, int iNum)
	{
		// 按位置(左/中/右)和是否选中取背景图名
		String sBkg = "";
		if (pos >= 0 && iNum > pos)
		{
			if (pos == 0)
			{
				if (pos == mSelectedNo)
				{
					sBkg = BKG_LeftSel;
				}
				else
				{
					sBkg = BKG_LeftUnSel;
				}
			}
			else if (pos == iNum - 1)
			{
				if (pos == mSelectedNo)
				{
					sBkg = BKG_RightSel;
				}
				else
				{
					sBkg = BKG_RightUnSel;
				}

			}
			else
			{
				if (pos == mSelectedNo)
				{
					sBkg = BKG_MidSel;
				}
				else
				{
					sBkg = BKG_MidUnSel;
				}
			}
		}

		return sBkg;
	}
}
