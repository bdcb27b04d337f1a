/*
 * Binds second-level profession entries into the same item_profession layout through
 * SimpleBaseAdapter, showing each entry's second_name. Only the text colour reflects selection
 * here; the background is left as the layout defines it.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldetro.app.util.ProfessionUtils;
import com.syvitix.androidCCZQ.R;

import java.util.List;

public class SecondProfessionAdapter extends SimpleBaseAdapter<ProfessionUtils.SecondProfessionBean> {
    public SecondProfessionAdapter(Context mContext, List<ProfessionUtils.SecondProfessionBean> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_profession;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ProfessionUtils.SecondProfessionBean obj = data.get(position);

        final TextView tv_profess_name = (TextView)holder.getView(R.id.tv_profess_name);

        tv_profess_name.setText(obj.second_name);
        // Orange marks a selected entry and ash an unselected one; it is set on every bind so
        // recycled rows never keep an old colour.
        tv_profess_name.setTextColor(mContext.getResources().getColor(obj.selected ? R.color.orange1 : R.color.ash));
        return convertView;
    }
}
