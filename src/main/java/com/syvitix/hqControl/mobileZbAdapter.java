/*
 * Backs a list of text labels in which at most one item is highlighted. mPosition holds the
 * highlighted index, or -1 for none; SetCurPosByIndex and SetCurPosByName change it and request a
 * redraw, and getView reads it to choose the selected or unselected text colour and background.
 * Every label's width comes from SetWidth and stays 0 until that is called.
 */
package com.syvitix.hqControl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class mobileZbAdapter extends BaseAdapter {

    private Context mContext;
    private String[]mItems;
    private int mPosition = -1;
    private int mItemWidth = 0;
    public mobileZbAdapter(Context context,String[]items)
    {
        mContext = context;
        mItems = items;
    }
    public void SetWidth(int nWidth){
        mItemWidth = nWidth;
    }
    /**
     * Returns an empty string for a null item list or for an index outside 0..length-1 instead of
     * throwing.
     */
    public String GetItemNameByIndex(int nIndex){
        if(mItems != null)
            if((nIndex >= 0)&&(nIndex < mItems.length))
                return mItems[nIndex];
        return "";
    }
    @Override
    public int getCount() {
        if(mItems == null) return 0;
        return mItems.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void SetCurPosByIndex(int pos) {
        // The redraw is skipped when the index is unchanged; no range check is made, so an
        // out-of-range index matches no row and nothing is highlighted.
        if(mPosition == pos) return;
        mPosition = pos;
        notifyDataSetChanged();
    }

    public void SetCurPosByName(String strCoTxt) {
        // Reset before any checks. A refresh is requested when a highlighted item is cleared.
        if(mPosition != -1) { mPosition = -1; notifyDataSetChanged(); }
        if((strCoTxt == null)||(strCoTxt.length()==0)) return;
        if((mItems == null)||(mItems.length == 0)) return;
        // Matching is by exact content; the first matching item wins, and with no match mPosition
        // stays -1.
        for(int i = 0; i< mItems.length; ++i){
            if(strCoTxt.contentEquals(mItems[i])){
                this.mPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout;
        if(convertView != null)
        {
            layout = (LinearLayout)convertView;
        }
        else
        {
            layout = new LinearLayout(mContext);
            // The background is set only when a row is created; recycled rows keep the one they
            // already have.
            layout.setBackgroundColor(tdxColorSetV2.getInstance().GetHPGGKColor("BackColor"));
        }
        tdxZdyTextView tvText = (tdxZdyTextView) layout.getChildAt(0);
        if(tvText == null)
        {
            tvText = new tdxZdyTextView(mContext);
            tvText.setTextAlign(4352);
            tvText.SetCommboxFlag(true);
        }
        // Item text passes through ConvertJT2FT before display.
        tvText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mItems[position]));
        tvText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31));
        //设置文字颜色点击和非点击
        if(mPosition == position) {
            tvText.setTextColor(tdxColorSetV2.getInstance().GetHPGGKColor("BtnTxtColor_Sel"));
            tvText.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("hp_lab_sel"));
        }
        else {
            tvText.setTextColor(tdxColorSetV2.getInstance().GetHPGGKColor("BtnTxtColor"));
            tvText.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("hp_lab_unsel"));
        }
        // The width comes from SetWidth and the height fills the row; with the default width of 0
        // the label gets no horizontal space.
        LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams(
                mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        tvText.setLayoutParams(LP);
        tvText.setTag(position);
        layout.setId(position);
        // The label is detached and re-added, so a recycled row always holds exactly this one
        // child.
        layout.removeAllViews();
        layout.addView(tvText);
        return layout;
    }
}
