/*
 * Shows share targets as rows of an icon and a name. Each JSharePlatform in the base adapter's
 * data supplies resource ids, which getItemView resolves through the context's resources.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetro.app.jShare.JSharePlatform;
import com.syvitix.tdxhqdg.R;

import java.util.List;

public class CczqShareListAdapter extends SimpleBaseAdapter {
    public CczqShareListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return com.syvitix.androidCCZQ.R.layout.cczq_share_list_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        JSharePlatform jSharePlatform= (JSharePlatform) data.get(position);

        ImageView ivIcon= (ImageView) holder.getView(R.id.iv_icon);
        TextView tvName= (TextView) holder.getView(com.obrito.module.ocr.R.id.tv_name);

        // getmIcone and getName are used as resource ids, not values. Each must name an existing
        // resource, or the lookup throws Resources.NotFoundException.
        ivIcon.setImageDrawable(mContext.getResources().getDrawable(jSharePlatform.getmIcone()));
        tvName.setText(mContext.getResources().getText(jSharePlatform.getName()));

        return convertView;
    }
}
