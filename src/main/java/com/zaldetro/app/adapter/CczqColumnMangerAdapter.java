/*
 * Renders message columns as rows with a title and a subscribe switch, using SimpleBaseAdapter's
 * data list, context and view holder. For each row, getItemView reads the column's extras as JSON.
 * If its "unsubscribe" flag is false, the switch is disabled and a view over it shows a toast on
 * click. Otherwise the switch is live, and each toggle reports the row position to the
 * ColumnListener set through setColumnListener. A row whose extras are empty gets only its title
 * set.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.model.message.CczqMessageColumn;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.tdxhq.R;

import java.util.List;

public class CczqColumnMangerAdapter extends SimpleBaseAdapter {
    public CczqColumnMangerAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getItemResource() {
        // getItemView looks up tv_title, view_Switch and view_bnt by id, so this layout must
        // contain all three.
        return com.syvitix.androidCCZQ.R.layout.cczq_column_manger_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        CczqMessageColumn column=(CczqMessageColumn)data.get(position);

        TextView tvTitle=(TextView) holder.getView(R.id.tv_title);
        Switch swSubscribe=(Switch) holder.getView(com.syvitix.androidCCZQ.R.id.view_Switch);
        View viewBNT=(View) holder.getView(com.syvitix.androidCCZQ.R.id.view_bnt);

        //设置标题
        tvTitle.setText(TextUtils.isEmpty(column.getName())?"":column.getName());

        //设置是否可取消订阅
        if(!TextUtils.isEmpty(column.getExtras())){
            boolean isUnsubscribe=true;
            try {
                JSONObject jsonObject= JSONObject.parseObject(column.getExtras());
                if(jsonObject!=null){
                    // A missing or unreadable "unsubscribe" value leaves the column unlocked.
                    Boolean unsubscribe=jsonObject.getBoolean("unsubscribe");
                    if(unsubscribe!=null){
                        isUnsubscribe=unsubscribe;
                    }
                }
            }catch (Exception e){
            }
            // The old listener is cleared before any setChecked call. Without this, restoring the
            // checked state of a recycled row would fire the callback of the row's previous
            // position.
            swSubscribe.setOnCheckedChangeListener(null);
                    // This is the locked case. The switch still shows the subscribed state but
                    // cannot be changed, the title is dimmed, and view_bnt is made visible to take
                    // clicks and show a toast instead.
                    if(!isUnsubscribe) {
                        tvTitle.setTextColor(mContext.getResources().getColor(com.syvitix.androidCCZQ.R.color.ash3));
                        swSubscribe.setEnabled(false);
                        swSubscribe.setChecked(column.isSubscribe());
                        viewBNT.setVisibility(View.VISIBLE);
                        viewBNT.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.show("重要通知，还请手下留情！");
                            }
                        });
                    } else {
                        swSubscribe.setEnabled(true);
                        // The checked state is set before the new listener is attached, so binding
                        // a row never counts as a user toggle.
                        swSubscribe.setChecked(column.isSubscribe());
                        viewBNT.setVisibility(View.GONE);
                        swSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only the position is reported. The new checked value isChecked is not
                                // passed on, so the receiver must work out the new state itself.
                                if(listener!=null){
                                    listener.OnItemClick(position);
                                }
                            }
                        });
                    }

        }

        return convertView;
    }

    /**
     * This stays null until setColumnListener is called, and switch toggles are ignored while it
     * is null.
     */
    ColumnListener listener;

    public void setColumnListener(ColumnListener listener) {
        this.listener = listener;
    }

    /**
     * The position passed to OnItemClick is the row index into the adapter's data list.
     */
    public interface  ColumnListener{
        void OnItemClick(int position);
    }
}
