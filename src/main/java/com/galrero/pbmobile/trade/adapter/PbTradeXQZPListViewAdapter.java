/*
 * The adapter holds a replaceable JSONArray of row objects. getView copies eleven fields into the
 * eleven cells by index, and after the data is filled it applies the date-column flag to the last
 * cell. Because the flag is applied on every bind, a change takes effect the next time the rows
 * are drawn.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Exercise assignment rows, current or historical, in the eleven scrolling columns of the header
 * tv_xqzp_field1..11. The last column, the date of a historical assignment, shows only when
 * setFSRQVisiable(true).
 */
public class PbTradeXQZPListViewAdapter extends BaseAdapter {

    /**
     * The field keys in column order; index i fills CELLS[i], and the last key feeds the date
     * column that may be hidden.
     */
    private static final String[] FIELDS = {"64", "63", "112", "130", "129", "121", "122", "138", "160", "157", "158"};
    private static final int[] CELLS = {R.id.tv_xqzp_item1, R.id.tv_xqzp_item2, R.id.tv_xqzp_item3, R.id.tv_xqzp_item4,
            R.id.tv_xqzp_item5, R.id.tv_xqzp_item6, R.id.tv_xqzp_item7, R.id.tv_xqzp_item8, R.id.tv_xqzp_item9,
            R.id.tv_xqzp_item10, R.id.tv_xqzp_item11};

    private final Context mContext;
    /**
     * The array is stored as given and can be swapped by setDatas; getCount treats null as empty.
     */
    private JSONArray mDatas;
    /**
     * This is false by default, so the date column stays hidden until it is set.
     */
    private boolean mFSRQVisiable;

    public PbTradeXQZPListViewAdapter(Context context, JSONArray datas) {
        mContext = context;
        mDatas = datas;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setDatas(JSONArray datas) {
        mDatas = datas;
    }

    public void setFSRQVisiable(boolean visiable) {
        mFSRQVisiable = visiable;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pb_trade_xqzp_listview_item, parent, false);
        }
        // Every element must be a JSONObject, or this cast fails.
        JSONObject item = (JSONObject) mDatas.get(position);
        for (int i = 0; i < CELLS.length; i++) {
            TextView cell = (TextView) view.findViewById(CELLS[i]);
            String value = item.getAsString(FIELDS[i]);
            // A missing field shows as empty text, so recycled rows never keep stale values.
            cell.setText(value == null ? "" : value);
            cell.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
        view.findViewById(CELLS[CELLS.length - 1]).setVisibility(mFSRQVisiable ? View.VISIBLE : View.GONE);
        return view;
    }
}
