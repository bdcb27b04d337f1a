/*
 * Binds first-level profession entries into the item_profession layout through SimpleBaseAdapter,
 * which supplies data, mContext, the holder and convertView. Each row shows first_name, and its
 * colours show whether the entry is selected.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldetro.app.util.ProfessionUtils;
import com.syvitix.androidCCZQ.R;

import java.util.List;

public class ProfessionAdapter extends SimpleBaseAdapter<ProfessionUtils.ProfessionBean> {
    public ProfessionAdapter(Context mContext, List<ProfessionUtils.ProfessionBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_profession;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ProfessionUtils.ProfessionBean obj = data.get(position);

        final TextView tv_profess_name = (TextView)holder.getView(R.id.tv_profess_name);

        tv_profess_name.setText(obj.first_name);
        // Text and background are both set on every bind, orange on white when selected and ash on
        // ash background otherwise, so recycled rows never keep an earlier selection look.
        tv_profess_name.setTextColor(mContext.getResources().getColor(obj.selected ? R.color.orange1 : R.color.ash));
        tv_profess_name.setBackgroundColor(mContext.getResources().getColor(obj.selected ? com.syvitix.tdxhq.R.color.white : R.color.ashbg2));
        // Returns the convertView passed in by the base class rather than a new view.
        return convertView;
    }
}
