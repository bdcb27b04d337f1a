package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a quote card's grid or list: each item as lines of text in the card's colours
 * (the item layout when one is given, else a plain column).
 */
abstract class CardTextAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final CustomData mCustomData;
    private final int mLayout;
    protected List<T> mList;

    CardTextAdapter(Context context, int layout, List<T> list, CustomData customData) {
        mContext = context;
        mLayout = layout;
        mList = list == null ? new ArrayList<T>() : list;
        mCustomData = customData;
    }

    /** Swaps the list; the caller refreshes. */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    /** The lines an item shows. */
    abstract String[] lines(T item);

    /** The colour of one line; the card's name colour unless an item says up or down. */
    int color(T item, int line) {
        return mCustomData.getNameColor();
    }

    /** 1 up, 2 down, else level. */
    int flagColor(int flag) {
        return flag == 1 ? mCustomData.getUpColor() : flag == 2 ? mCustomData.getDownColor() : mCustomData.getLevelColor();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        String[] lines = lines(item);
        LinearLayout cell = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
        if (cell == null) {
            View view = mLayout != 0 ? LayoutInflater.from(mContext).inflate(mLayout, parent, false) : null;
            cell = view instanceof LinearLayout ? (LinearLayout) view : new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundColor(mCustomData.getBackColor());
        }
        while (cell.getChildCount() < lines.length) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            cell.addView(tv);
        }
        for (int i = 0; i < cell.getChildCount(); i++) {
            TextView tv = (TextView) cell.getChildAt(i);
            tv.setVisibility(i < lines.length ? View.VISIBLE : View.GONE);
            if (i < lines.length) {
                tv.setText(lines[i]);
                tv.setTextColor(color(item, i));
            }
        }
        return cell;
    }
}
