/*
 * Feeds a single-column list of underlying groups, with one row per PbBiaoDiData showing its
 * optionBDName, and marks one row as selected. The selected index comes from setData or
 * setSelectPosition, and each of them refreshes the list. getView compares every row's position to
 * that index to choose theme colors and whether the selection marker shows.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbBiaoDiPZListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<PbBiaoDiData> mDatas;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int mCurrentSelectPosition = -1;

    public PbBiaoDiPZListAdapter(Context context, ArrayList<PbBiaoDiData> originDatas) {
        this.context = context;
        mDatas = originDatas;
    }

    /**
     * 更新adapter中的数据
     *
     * @param currentSelectPosition
     * @param originDatas
     */
    public void setData(int currentSelectPosition, ArrayList<PbBiaoDiData> originDatas) {
        // The selection index is stored as given, without the range check that setSelectPosition
        // applies.
        mDatas = originDatas;
        mCurrentSelectPosition = currentSelectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PbBiaoDiData getItem(int position) {
        // Returns null only when the list is empty; other out-of-range positions throw from
        // ArrayList.get.
        if (mDatas == null || mDatas.size() <= 0) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.pb_biaodi_select_pz_item, null);
            holder.tv_item = (PbTextView) convertView.findViewById(R.id.text_item);
            holder.view_select = (PbThemeView) convertView.findViewById(R.id.view_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PbBiaoDiData data = mDatas.get(position);
        holder.tv_item.setText(data.optionBDName);

        // Both branches set text color, background and marker visibility, because a recycled view
        // may still carry the other state from its earlier row.
        if (position == mCurrentSelectPosition) {
            holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_3"));
            holder.view_select.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
            holder.view_select.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        PbTextView tv_item;
        PbThemeView view_select;
    }

    public void setSelectPosition(int position) {
        // Out-of-range positions are ignored, which keeps the current selection and skips the
        // refresh.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mCurrentSelectPosition = position;
        notifyDataSetChanged();
    }
}
