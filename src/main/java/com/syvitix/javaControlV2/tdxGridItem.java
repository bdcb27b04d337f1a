/*
 * Builds one grid cell as a linear layout holding a square icon and a title. initGridItem fills it
 * from a config item, and GetShowView hands it out. The item's ItemStyle run param decides whether
 * the two parts stack or sit side by side. A tap reports the stored item to the listener set
 * through SetTdxListItemClickListener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

/**
 * One cell of a configured grid: the item's picture over its title, or beside it when the item's
 * run param "ItemStyle" is 1. A tap hands the item to the listener, which opens it.
 */
public class tdxGridItem {
    private final LinearLayout mLayout;
    private final ImageView mImage;
    private final tdxTextView mText;
    private tdxItemInfo mItemInfo;
    private int mItemStyle = 0;
    private tdxListItem.tdxListItemClickListener mListener;

    public tdxGridItem(Context context) {
        mLayout = new LinearLayout(context);
        mLayout.setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon's side is 30 scaled by the app's vertical rate; setImgHeight can change it
        // later.
        int size = tdxAppFuncs.getInstance().GetValueByVRate(30);
        mLayout.addView(mImage, new LinearLayout.LayoutParams(size, size));
        mText = new tdxTextView(context, 1);
        mText.setGravity(Gravity.CENTER);
        mLayout.addView(mText);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a listener and an item must be present, so taps before initGridItem, or
                // after it was given null, do nothing.
                if (mListener != null && mItemInfo != null) mListener.onListItemClick(mItemInfo);
            }
        });
    }

    public void initGridItem(tdxItemInfo item) {
        mItemInfo = item;
        // A null item is stored, which stops taps, but the title and picture already shown stay as
        // they were.
        if (item == null) return;
        // Any value other than "1", a missing param included, gives the vertical style 0.
        mItemStyle = "1".equals(item.getRunParamValue("ItemStyle")) ? 1 : 0;
        mLayout.setOrientation(mItemStyle == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mText.setText(tdxAppFuncs.getInstance().ConvertJT2FT(item.mstrTitle));
        // With no picture name the icon is hidden, so the title fills the cell alone.
        if (item.mstrImage != null && !item.mstrImage.isEmpty())
            mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(item.mstrImage));
        else mImage.setVisibility(View.GONE);
    }

    public int GetItemStyle() {
        return mItemStyle;
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetHasDivider(int space) {
        mLayout.setPadding(space, space, space, space);
    }

    public void setImgHeight(int height, int width) {
        mImage.getLayoutParams().height = height;
        mImage.getLayoutParams().width = width;
        mImage.requestLayout();
    }

    public void SetTextColor(int color) {
        mText.setTextColor(color);
    }

    public void SetTextSize(float size) {
        mText.setTextSize(size);
    }

    public void SetTdxListItemClickListener(tdxListItem.tdxListItemClickListener listener) {
        mListener = listener;
    }
}
