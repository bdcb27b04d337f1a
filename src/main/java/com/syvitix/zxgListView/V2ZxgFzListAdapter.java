/*
 * Adapts a list of IdDes tabs to centred, padded TextViews and returns each tab's mId as its item
 * id. The adapter keeps only the current position. SetCurPos stores it and redraws, so the old tab
 * loses the selected colour and the new one gains it.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

import java.util.ArrayList;

/** The tabs of the watchlist group dialog; the current tab is drawn in the selected colour. */
public class V2ZxgFzListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<V2ZxgFzArea.IdDes> mList;
    private int mCurPos = 0;

    public V2ZxgFzListAdapter(Context context, ArrayList<V2ZxgFzArea.IdDes> list) {
        mContext = context;
        // A null list becomes an empty one, which gives a count of zero.
        mList = list == null ? new ArrayList<V2ZxgFzArea.IdDes>() : list;
    }

    /**
     * There is no range check; a position outside the list leaves every tab in the normal colour.
     */
    public void SetCurPos(int pos) {
        mCurPos = pos;
        notifyDataSetChanged();
    }

    public int GetCurPos() {
        return mCurPos;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).mId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a TextView scrap view; text, padding and colour are all set again, so a recycled
        // view keeps nothing of its earlier tab.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setText(mList.get(position).mDes);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(30), 0, tdxAppFuncs.getInstance().GetValueByVRate(30), 0);
        tv.setTextColor(tdxColorSetV2.getInstance().GetZbUIColor(position == mCurPos ? "BtnTxtColor_Sel" : "BtnTxtColor"));
        return tv;
    }
}
