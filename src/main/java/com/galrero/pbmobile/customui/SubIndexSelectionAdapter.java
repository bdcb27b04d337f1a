/*
 * Supplies rows for a list of sub-index choices; each row is a fixed-height text showing the index
 * name from PbIndexBean.getIndexNameByIndexId. The position held in selection is drawn with color
 * c_21_6, bold and 14sp, and every other row uses c_21_1, normal weight and 13sp. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

class SubIndexSelectionAdapter extends BaseAdapter {
    Context mContext;
    List<PbIndexBean> datas;
    private LayoutInflater mInflater;
    int listViewHeight;
    /**
     * This starts at 0, so the first row is highlighted until setSelection is called.
     */
    private int selection;

    SubIndexSelectionAdapter(Context context, List<PbIndexBean> list) {
        datas = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setDatas(List<PbIndexBean> list) {
        // Only the list reference is replaced; the list view redraws once the caller notifies it
        // of the change.
        datas = list;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PbIndexBean getItem(int position) {
        // A null list gives null, and a position outside the list throws from List.get.
        return datas == null ? null : datas.get(position);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemHeight() {
        // The height is 40dp converted to pixels, so rows keep the same physical height across
        // screen densities.
        return PbDisplayUtils.dp2px(mContext, 40f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();
                // The row is inflated without a parent, so its layout params are set explicitly
                // below.
                convertView = mInflater.inflate(R.layout.pb_hq_detail_landscape_subindex_list_item, null);
                viewHolder.indexIDTextView = (TextView) convertView.findViewById(R.id.item_subindex_id);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (getItemHeight() > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
        PbIndexBean indexBean = getItem(position);
        if (indexBean != null) {
            String indexName = PbIndexBean.getIndexNameByIndexId(indexBean);
            viewHolder.indexIDTextView.setText(indexName);
        }
        // Both branches set color, bold and size, because a recycled view may still carry the
        // other style.
        if (position == selection) {
            viewHolder.indexIDTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
            viewHolder.indexIDTextView.getPaint().setFakeBoldText(true);
            // setTextSize(float) takes sp units.
            viewHolder.indexIDTextView.setTextSize(14f);
        } else {
            viewHolder.indexIDTextView.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
            viewHolder.indexIDTextView.getPaint().setFakeBoldText(false);
            viewHolder.indexIDTextView.setTextSize(13f);
        }

        return convertView;
    }

    class ViewHolder {
        TextView indexIDTextView;
    }
}
