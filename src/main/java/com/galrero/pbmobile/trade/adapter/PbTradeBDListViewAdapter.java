/*
 * A single adapter class serves both lists: mIsHolding picks the field list, and getView writes it
 * into the row's five cells in order. The holding list has only four fields, so its fifth cell is
 * hidden. Amount cells are shown as whole numbers, and the order kind codes are turned into words.
 * Rows are recycled through convertView, so every bind resets each cell's visibility, text and
 * colour.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

import net.minidev.json.JSONObject;

/**
 * Lists of the covered-lock page: the underlying holdings (code, name, lockable and locked amount)
 * or the lock and unlock orders (time, code, kind, amount, state).
 */
public class PbTradeBDListViewAdapter extends BaseAdapter {

    /**
     * The holding columns in cell order; indexes 2 and 3 are amounts.
     */
    private static final String[] HOLDING_FIELDS = {"63", "64", "267", "268"};
    /**
     * The order columns in cell order; index 2 is the kind code and index 3 the amount.
     */
    private static final String[] ORDER_FIELDS = {"159", "63", "252", "130", "157"};
    private static final int[] CELLS = {R.id.tv_bd_item_1, R.id.tv_bd_item_2, R.id.tv_bd_item_3, R.id.tv_bd_item_4, R.id.tv_bd_item_5};

    private final Context mContext;
    /**
     * The list is kept as given, not copied. getCount treats null as empty; getItem assumes a
     * non-null list.
     */
    private final List<JSONObject> mDatas;
    private final boolean mIsHolding;

    public PbTradeBDListViewAdapter(Context context, List<JSONObject> datas, boolean isHolding) {
        mContext = context;
        mDatas = datas;
        mIsHolding = isHolding;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public JSONObject getItem(int position) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.pb_trade_bd_listview_item, parent, false);
        }
        JSONObject item = getItem(position);
        String[] fields = mIsHolding ? HOLDING_FIELDS : ORDER_FIELDS;
        for (int i = 0; i < CELLS.length; i++) {
            TextView cell = (TextView) view.findViewById(CELLS[i]);
            // Only holding mode has fewer fields than cells, so this hides its fifth cell.
            if (i >= fields.length) {
                cell.setVisibility(View.GONE);
                continue;
            }
            String value = item.getAsString(fields[i]);
            // In holding mode cells 2 and 3 are amounts; in order mode only cell 3 is. The value
            // is parsed, then cast to int, so any fraction is dropped before it is formatted.
            boolean amount = mIsHolding ? i >= 2 : i == 3;
            if (amount) {
                value = PbSTD.IntToString((int) PbSTD.StringToValue(value));
            } else if (!mIsHolding && i == 2) {
                value = "3".equals(value) ? "锁定" : "4".equals(value) ? "解锁" : value; // 252: '3' lock, '4' unlock
            }
            if (i == 3) cell.setGravity(mIsHolding ? Gravity.RIGHT : Gravity.CENTER); // under 已锁定 / 数量
            cell.setVisibility(View.VISIBLE);
            // A missing field shows as empty text, so a recycled row never keeps the old value.
            cell.setText(value == null ? "" : value);
            // The theme colour is read on every bind, so rows follow the current theme.
            cell.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
        return view;
    }
}
