/*
 * Shows message rows, one per CczqMessage in the base adapter's data, each with an icon, title,
 * introduction and time. A row with an image URL loads it into the icon with Glide and cuts the
 * introduction to one line. A row without one hides the icon and allows three lines. Read messages
 * get a different title color, and clicking a row reports its position to the MessageListener, if
 * one is set.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.util.TimeUtil;
import com.syvitix.tdxhqdg.R;

import java.util.List;

public class CczqMessageListAdapter extends SimpleBaseAdapter {

    public CczqMessageListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        return com.syvitix.androidCCZQ.R.layout.cczq_message_list_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {

        CczqMessage cczqMessage=(CczqMessage)data.get(position);

        ImageView imageView= (ImageView) holder.getView(R.id.iv_icon);
        TextView title=(TextView) holder.getView(com.syvitix.tdxhq.R.id.tv_title);
        TextView content=(TextView) holder.getView(com.syvitix.androidCCZQ.R.id.tv_introduction);
        TextView time=(TextView) holder.getView(com.syvitix.androidCCZQ.R.id.tv_time);

        String img =cczqMessage.getMsgImg();
        // Max lines and icon visibility are set in both branches, so a recycled row never keeps
        // the layout of its previous message.
        if(!TextUtils.isEmpty(img)){
            content.setMaxLines(1);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(img).into(imageView);
        } else{
            content.setMaxLines(3);
            imageView.setVisibility(View.GONE);
        }

        content.setText(cczqMessage.getIntroduction());

        title.setText(cczqMessage.getTitle());

        //根据未读信息设置颜色
        title.setTextColor(mContext.getResources().getColor(cczqMessage.isIsread()?com.syvitix.androidCCZQ.R.color.ash3:com.syvitix.androidCCZQ.R.color.ash));

        // A new listener is set on every bind and replaces the recycled row's old one, so the
        // position it reports belongs to the message now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.OnItemClick(position);
                }
            }
        });

        // createTime is held as a string holding a long and is parsed with Long.valueOf before
        // formatting; a non-numeric value throws NumberFormatException. An empty value clears the
        // text, so a recycled row shows no old time.
        if(!TextUtils.isEmpty(cczqMessage.getCreateTime())){
            time.setText(TimeUtil.LongFormatTime(Long.valueOf(cczqMessage.getCreateTime())));
        } else{
            time.setText("");
        }

        return convertView;
    }

    /**
     * This stays null until setMessageListener is called, and row clicks are dropped while it is
     * null.
     */
    MessageListener listener;

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface  MessageListener{
        void OnItemClick(int position);
    }
}
