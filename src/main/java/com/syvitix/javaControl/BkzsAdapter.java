/*
 * Titles of the BkzsBar children are read once, in the constructor, so a later config change needs
 * a new adapter before it shows. getView colours each tab with the top bar's text colour except
 * the one at mShowIndex, which gets the selected colour. SetShowIndex moves that mark and calls
 * notifyDataSetChanged so the attached view redraws.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.ArrayList;

/**
 * Tabs of the block index bar: the children of config item "BkzsBar", the one shown now lit.
 */
public class BkzsAdapter extends BaseAdapter {
    public static final String KEY_BKZSBAR = "BkzsBar";
    private final Context mContext;
    private final ArrayList<String> mNames = new ArrayList<>();
    /**
     * Not checked against the count; an index outside 0 to count - 1 lights no tab.
     */
    private int mShowIndex = 0;

    public BkzsAdapter(Context context) {
        mContext = context;
        tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(KEY_BKZSBAR);
        // A missing item or child list leaves the names empty, so getCount returns 0.
        if (item != null && item.mChildList != null)
            for (tdxItemInfo child : item.mChildList) mNames.add(child.mstrTitle);
    }

    public void SetShowIndex(int index) {
        mShowIndex = index;
        notifyDataSetChanged();
    }

    public int GetShowIndex() {
        return mShowIndex;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a tdxTextView; any other view is replaced by a
        // new one.
        tdxTextView tv = convertView instanceof tdxTextView ? (tdxTextView) convertView : new tdxTextView(mContext, 1);
        tv.setGravity(Gravity.CENTER);
        int pad = tdxAppFuncs.getInstance().GetValueByVRate(10);
        tv.setPadding(pad, 0, pad, 0);
        tv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mNames.get(position)));
        tv.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor(position == mShowIndex ? "SelTxtColor" : "TxtColor"));
        return tv;
    }
}
