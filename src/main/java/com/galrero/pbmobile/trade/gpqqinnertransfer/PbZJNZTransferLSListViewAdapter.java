/*
 * Feeds a list view with one row per PbTradeZJNZLSItem record from the list passed to the
 * constructor. getCount and getItem read that list, treating a null list as empty and an
 * out-of-range position as a null item. getView inflates the row layout only when no recycled view
 * is supplied and keeps the row's text views in a ViewHolder stored as the view's tag. It then
 * fills each field from the item, and getDisplayValue turns any null or empty string into "--".
 */
package com.galrero.pbmobile.trade.gpqqinnertransfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.pbkit.trade.PbTradeZJNZLSItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbZJNZTransferLSListViewAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * The list is stored by reference, so changes the caller makes to it show up on the next
     * getCount or getView.
     */
    private ArrayList<PbTradeZJNZLSItem> mData;


    public PbZJNZTransferLSListViewAdapter(Context context, ArrayList<PbTradeZJNZLSItem> data) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    public Object getItem(int pos) {
        // Positions outside 0..count-1 give null, and getView then renders a row of "--" for them.
        if (pos < 0 || pos >= getCount()) {
            return null;
        }
        return mData.get(pos);
    }

    public long getItemId(int pos) {
        // The row position doubles as its id, so ids follow position and not the record.
        return pos;
    }

    /**
     * Holds the row's views so that findViewById runs once per inflated view. line_item is looked
     * up here but is never written to in getView.
     */
    class ViewHolder {
        PbTextView tv_lsh_value;
        PbTextView tv_hzfx_value;
        PbTextView tv_hzje_value;
        PbTextView tv_hzsj_value;
        PbTextView tv_qhzh_value;
        PbTextView tv_qqzt_value;
        PbTextView tv_qhzt_value;
        PbTextView tv_qqbeizhu_value;
        PbTextView tv_qhbeizhu_value;
        PbThemeView line_item;
    }

    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row is inflated with a null parent, its views are found and the holder is saved
        // as its tag. A recycled row reuses that tag, so every view passed back in must have been
        // created by this method.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = ((LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pb_trade_gpqq_zjnz_liushui_item, null);
            viewHolder.tv_lsh_value = (PbTextView) view.findViewById(R.id.tv_lsh_value);
            viewHolder.tv_hzfx_value = (PbTextView) view.findViewById(R.id.tv_hzfx_value);
            viewHolder.tv_hzje_value = (PbTextView) view.findViewById(R.id.tv_hzje_value);
            viewHolder.tv_hzsj_value = (PbTextView) view.findViewById(R.id.tv_hzsj_value);
            viewHolder.tv_qhzh_value = (PbTextView) view.findViewById(R.id.tv_qhzh_value);
            viewHolder.tv_qqzt_value = (PbTextView) view.findViewById(R.id.tv_qqzt_value);
            viewHolder.tv_qhzt_value = (PbTextView) view.findViewById(R.id.tv_qhzt_value);
            viewHolder.tv_qqbeizhu_value = (PbTextView) view.findViewById(R.id.tv_qqbeizhu_value);
            viewHolder.tv_qhbeizhu_value = (PbTextView) view.findViewById(R.id.tv_qhbeizhu_value);
            viewHolder.line_item = (PbThemeView) view.findViewById(R.id.line_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PbTradeZJNZLSItem item = (PbTradeZJNZLSItem) getItem(pos);
        if (item != null) {
            viewHolder.tv_lsh_value.setText(getDisplayValue(item.mLSH));
            // Only "1" and "0" get a direction label. For example, "1" shows 期货转期权, "0" shows
            // 期权转期货, and "", null or "2" all show "--".
            if (!TextUtils.isEmpty(item.mHZFX) && item.mHZFX.equalsIgnoreCase("1")) {
                viewHolder.tv_hzfx_value.setText("期货转期权");
            } else if (!TextUtils.isEmpty(item.mHZFX) && item.mHZFX.equalsIgnoreCase("0")) {
                viewHolder.tv_hzfx_value.setText("期权转期货");
            } else {
                viewHolder.tv_hzfx_value.setText("--");
            }

            viewHolder.tv_hzje_value.setText(getDisplayValue(item.mHZJE));

            // Date and time are placeholded separately and joined by a space. For example, date
            // "D" with an empty time shows "D --", and both empty show "-- --".
            String timeStr = getDisplayValue(item.mHZRQ);
            timeStr += " " + getDisplayValue(item.mHZSJ);
            viewHolder.tv_hzsj_value.setText(timeStr);

            viewHolder.tv_qhzh_value.setText(getDisplayValue(item.mQHZH));

            // The status code is mapped to a display name first, and an empty name then falls back
            // to "--".
            String qqzt = PbViewTools.getNTZTName(item.mQQZT);
            viewHolder.tv_qqzt_value.setText(getDisplayValue(qqzt));

            String qhzt = PbViewTools.getNTZTName(item.mQHZT);
            viewHolder.tv_qhzt_value.setText(getDisplayValue(qhzt));

            viewHolder.tv_qqbeizhu_value.setText(getDisplayValue(item.mQQBZ));

            viewHolder.tv_qhbeizhu_value.setText(getDisplayValue(item.mQHBZ));
        } else {
            viewHolder.tv_lsh_value.setText("--");
            viewHolder.tv_hzfx_value.setText("--");
            viewHolder.tv_hzje_value.setText("--");
            viewHolder.tv_hzsj_value.setText("--");
            viewHolder.tv_qhzh_value.setText("--");
            viewHolder.tv_qqzt_value.setText("--");
            viewHolder.tv_qhzt_value.setText("--");
            viewHolder.tv_qqbeizhu_value.setText("--");
            viewHolder.tv_qhbeizhu_value.setText("--");
        }

        return view;
    }

    /**
     * Only null and zero-length strings become "--". A string of spaces passes through unchanged,
     * because TextUtils.isEmpty does not trim.
     */
    private String getDisplayValue(String value) {
        String empty = "--";
        if (TextUtils.isEmpty(value)) {
            return empty;
        }

        return value;
    }
}
