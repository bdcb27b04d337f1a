/*
 * Supplies one row view per entry of a list of IdDes items, each showing the entry's mSzDes text
 * in a single text view wrapped in a LinearLayout. The entry at mPosition is drawn with a larger
 * font, the selected text color and a drawable background; every other entry uses the normal color
 * and the tab background color. SetCurPos moves the selection and asks the list to redraw. Colors,
 * the reserved close-button width and the version check are read once in the constructor.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;

public class V2ZbListAdapter extends BaseAdapter {
	private Context							mContext	= null;
	private ArrayList<V2ZbArea.IdDes>	mLabList	= null;

	private int								mPosition	= 0;
	private int								mBackColor;
	private int								mBtnTxtColor;
	private int								mBtnTxtColor_Sel;
	private int								mTabBackColor;
	/**
	 * Width reserved for the close button, subtracted from the screen width before it is split
	 * among cells.
	 */
	private int								mCloseWide;

    /**
     * Set once from the proxy query in the constructor; a value of 1 switches every cell to a
     * third of the full screen width.
     */
    private int checkVerResult     = 0;

	public V2ZbListAdapter(Context context, ArrayList<V2ZbArea.IdDes> list) {
		mLabList = list;
		mContext = context;
		mCloseWide = tdxAppFuncs.getInstance().GetValueByVRate(65.0f);
		
		checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(this.mContext, "OEMKEY_XC_VERSION", null, null);

		// 颜色值
		LoadXtColorSet();
	}

	/***
	 * 加载颜色值
	 */
	private void LoadXtColorSet() {
		// Colors are read only here, at construction, so a later color-set change is not reflected
		// by an existing adapter.
		mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");
		mTabBackColor = tdxColorSetV2.getInstance().GetZbUIColor("TabBackColor");
		mBtnTxtColor = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel");
	}

	public int GetCurPos() {
		return mPosition;
	}

	@Override
	public int getCount() {
		if (mLabList == null) {
			return 0;
		}
		return mLabList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the entry data is read by position from mLabList inside
		// getView.
		return null;
	}

	@Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Redraws only when the position really changes, so repeated selection of the same entry costs
     * nothing.
     */
    public void SetCurPos(int nPosition) {
        if (mPosition == nPosition) {
            return;
        }
        mPosition = nPosition;
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LinearLayout layoutBig = null;

		if (convertView != null) {
			layoutBig = (LinearLayout) convertView;
		} else {
			layoutBig = new LinearLayout(mContext);
			layoutBig.setBackgroundColor(mTabBackColor);
		}

		// A recycled layout already holds its text view as child 0, which is reused; a fresh
		// layout has no children, so a new text view is created and configured.
		tdxZdyTextView tvzdyTv = (tdxZdyTextView) layoutBig.getChildAt(0);
		if (tvzdyTv == null) {
			tvzdyTv = new tdxZdyTextView(mContext);
			tvzdyTv.setTextAlign(4352);
			tvzdyTv.SetCommboxFlag(true);
			tvzdyTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f));

		}
		
		if (mLabList != null) {
			tvzdyTv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mLabList.get(position).mSzDes));
		}
		// Both branches set size, color and background, so a recycled view never keeps the look of
		// the entry it showed before.
		if (mPosition == position) {
			tvzdyTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35.0f));
			tvzdyTv.setTextColor(mBtnTxtColor_Sel);

			tvzdyTv.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("zb_lab_sel"));

		} else {
			tvzdyTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33.0f));
			tvzdyTv.setTextColor(mBtnTxtColor);
			tvzdyTv.setBackgroundColor(mTabBackColor);
		}

		// For example, with a screen width of 1080 and a reserved width of 80, each cell is (1080
		// - 80) / 4 = 250; when checkVerResult is 1 it becomes 1080 / 3 = 360 instead.
		int Width_all = tdxAppFuncs.getInstance().GetWidth();
		int nWidth = Width_all - mCloseWide;	//除去关闭按钮的宽
        nWidth = nWidth/4;							//固定分4份
		if (checkVerResult == 1)
		{
            nWidth = tdxAppFuncs.getInstance()
                    .GetWidth()/3 ;
        }


        LinearLayout.LayoutParams tvLayParams = new LinearLayout.LayoutParams(
                nWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        if (mLabList != null) {
			int countSize = mLabList.size();
			// With a single entry the cell takes the whole width instead of a quarter or a third.
			if (countSize == 1) // 1项，让按钮填充整个界面
			{
				tvLayParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			}
		}

		tvzdyTv.setLayoutParams(tvLayParams);

		// The tag on the text view and the id on the row both carry the entry position.
		tvzdyTv.setTag(position);

		layoutBig.setId(position);

		// Removing all children first detaches a reused text view, because addView rejects a child
		// that still has a parent.
		layoutBig.removeAllViews();
		layoutBig.addView(tvzdyTv);

		return layoutBig;
	}

}
