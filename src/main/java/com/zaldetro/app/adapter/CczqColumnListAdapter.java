package com.zaldetro.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.util.TimeUtil;
import com.syvitix.tdxhqdg.R;

import java.util.List;

/**
 * Shows each message column with an icon, title, unread badge, introduction and time. Row clicks
 * go to ColumnListener by position.
 */
public class CczqColumnListAdapter extends SimpleBaseAdapter {
    public CczqColumnListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return com.syvitix.androidCCZQ.R.layout.cczq_column_list_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        // Every entry in data must be a CczqMessageColumn, or this cast throws ClassCastException.
        CczqMessageColumn column=(CczqMessageColumn)data.get(position);

        ImageView ivIcon= (ImageView) holder.getView(R.id.iv_icon);
        TextView tvTitle=(TextView) holder.getView(com.syvitix.tdxhq.R.id.tv_title);
        TextView tvDesc=(TextView) holder.getView(com.syvitix.androidCCZQ.R.id.tv_desc);
        TextView tvTime=(TextView) holder.getView(com.syvitix.androidCCZQ.R.id.tv_time);
        TextView tvUnRead=(TextView) holder.getView(com.syvitix.androidCCZQ.R.id.tv_unread);
        View line=(View) holder.getView(com.syvitix.tdxhq.R.id.view_line);

        // 默认图标
        ivIcon.setImageDrawable(mContext.getResources().getDrawable(com.syvitix.androidCCZQ.R.drawable.column_icon));

        // A new listener is set on each bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, clicks are ignored.
                if(listener!=null){
                    listener.OnItemClick(position);
                }
            }
        });

        //设置标题
        tvTitle.setText(TextUtils.isEmpty(column.getName())?"":column.getName());
        String unReadStr=column.getUnread();

        //设置右侧未读数量
        if(TextUtils.isEmpty(unReadStr)||(TextUtils.equals("0",unReadStr))){
            tvUnRead.setVisibility(View.GONE);
        }  else {
            tvUnRead.setVisibility(View.VISIBLE);
            // The badge is limited by string length, so "100" and above show "99+". Empty or "0"
            // hides it.
            if(unReadStr.length()>2){
                unReadStr="99+";
            }
            tvUnRead.setText(unReadStr);
        }

        //设置图标 , 如果有的话
        if(!TextUtils.isEmpty(column.getExtras())){
            // A parse failure is swallowed, and the default icon set above stays in place.
            try {
                JSONObject jsonObject= JSONObject.parseObject(column.getExtras());
                if(jsonObject!=null){
                    String url=jsonObject.getString("imageUrl");
                    if(!TextUtils.isEmpty(url)){
                        Glide.with(mContext).load(url).into(ivIcon);
                    }
                }
            }catch (Exception e){
            }
        }

        //设置简介 和 最后更新内容时间
        if(!TextUtils.isEmpty(column.getContent())){
            try {
                JSONObject jsonObject= JSONObject.parseObject(column.getContent());
                if(jsonObject!=null){
                    String content=jsonObject.getString("introduction");
                    tvDesc.setText(TextUtils.isEmpty(content)?"":content);

                    // getLongValue reads a missing createTime as 0 before formatting.
                    tvTime.setText(TimeUtil.LongFormatTime(jsonObject.getLongValue("createTime")));
                }
            }catch (Exception e){
            }
        }else {
            tvDesc.setText("");
            tvTime.setText("");
        }
        //最后一行隐藏 分割线
        line.setVisibility(position==(data.size()-1)?View.GONE:View.VISIBLE);

        return convertView;
    }

    ColumnListener listener;

    public void setColumnListener(ColumnListener listener) {
        this.listener = listener;
    }

    public interface  ColumnListener{
        void OnItemClick(int position);
    }
}
