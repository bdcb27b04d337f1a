/*
 * Gives a list one centred tdxTextView per name. The tab at the selected index gets the selected
 * colour and every other tab the normal one. SetSelectedNo stores the index and calls
 * notifyDataSetChanged so the tabs are redrawn. Width, size and colours are only stored, and apply
 * to tabs built after they are set.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Tabs that switch the list of the margin-trading views: one fixed-width tab per name, the
 * chosen one in the selected colour.
 */
public class tdxXyJyListSwitchAdapter extends BaseAdapter {
    private final String[] mNames;
    private final Context mContext;
    /**
     * Defaults are wrap-content width, size 0 (keeps the view's own size), red for the selected
     * tab, black for the rest, and the first tab selected.
     */
    private int mWidth = AbsListView.LayoutParams.WRAP_CONTENT, mTxtSize = 0, mSelColor = 0xffff0000, mColor = 0xff000000, mSelected = 0;

    public tdxXyJyListSwitchAdapter(String[] names, Context context) {
        // Null names become an empty array, so getCount returns 0 instead of failing.
        mNames = names == null ? new String[0] : names;
        mContext = context;
    }

    public void SetWidth(int width) {
        mWidth = width;
    }

    public void SetTxtSize(int size) {
        mTxtSize = size;
    }

    public void SetTxtColor(int selColor, int color) {
        mSelColor = selColor;
        mColor = color;
    }

    public void SetSelectedNo(int no) {
        // Any number is accepted; one outside 0 to count-1 leaves every tab in the normal colour.
        mSelected = no;
        notifyDataSetChanged();
    }

    public int GetSelectedNo() {
        return mSelected;
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        tdxTextView tv = convertView instanceof tdxTextView ? (tdxTextView) convertView : new tdxTextView(mContext, 1);
        tv.setGravity(Gravity.CENTER);
        tv.setText(mNames[position]);
        if (mTxtSize > 0) tv.setTextSize(mTxtSize);
        tv.setTextColor(position == mSelected ? mSelColor : mColor);
        // The params are replaced on each call, giving the SetWidth width and full height.
        tv.setLayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }
}
