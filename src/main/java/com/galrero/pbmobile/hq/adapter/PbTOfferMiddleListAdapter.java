/*
 * Shows one string per row from mDatas in the single TextView of an inflated layout. The row at
 * mPosition gets 2px padding and color c_4_16, every other row no padding and c_4_11, while the
 * text always uses c_1_6 on c_4_11. The caller moves the highlight with setPosition and replaces
 * the list with setDatas, which redraws.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 期权行权价适配器
 *
 */
public class PbTOfferMiddleListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<String> mDatas;
    /**
     * Defaults to 0, so the first row is highlighted until setPosition is called.
     */
    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setDatas(ArrayList<String> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * No redraw is triggered here; a null list gives a count of 0.
     */
    public PbTOfferMiddleListAdapter(Context context, ArrayList<String> datas) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        if (null == mDatas) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (null == mDatas) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            synchronized (this) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_hq_qq_t_our_listview_middle, null);
                vh.tv_xqj = convertView.findViewById(R.id.leftTv1);
                // The tag keeps the holder, so recycled rows skip the view lookup.
                convertView.setTag(vh);
            }
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The bounds check guards mDatas.get; a null list never reaches here, since getCount is
        // then 0.
        if (position >= 0 && position < mDatas.size()) {
            if (position == mPosition) {
                // The padding uncovers the row's own background around the TextView, whose
                // background is always c_4_11, so the highlighted row shows a 2px c_4_16 frame.
                convertView.setPadding(2, 2, 2, 2);
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_16"));
            } else {
                convertView.setPadding(0, 0, 0, 0);
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
            }
            vh.tv_xqj.setText(mDatas.get(position));
            vh.tv_xqj.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            vh.tv_xqj.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_11"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_xqj;
    }
}
