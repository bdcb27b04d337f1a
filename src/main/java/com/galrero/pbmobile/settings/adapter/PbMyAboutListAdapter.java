/*
 * Lists text rows for the about screen from PbMyAboutListInfo items, each coloured by its own
 * theme colour id or a default id, and opening its link, when present, through a view intent on
 * tap. setData replaces the list and addData appends to the current one; both ignore null and then
 * refresh the whole list.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.bean.PbMyAboutListInfo;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbMyAboutListAdapter  extends RecyclerView.Adapter<PbMyAboutListAdapter.ContractHolder> {

    /**
     * Starts as an empty list so getItemCount and addData work before setData.
     */
    private List<PbMyAboutListInfo> list = new ArrayList<>();
    private Context context;

    public PbMyAboutListAdapter(Context context){
        this.context = context;
    }

    public void setData(List<PbMyAboutListInfo> list){
        if(list != null){
            // Keeps the caller's list object itself, so a later addData appends into that same
            // list.
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<PbMyAboutListInfo> list){
        if(list != null){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ContractHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_public_list_item_only_text, parent, false);
        return new ContractHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContractHolder holder, int position) {
        PbMyAboutListInfo info = list.get(position);
        if (holder instanceof ContractHolder) {
            holder.seData(info,position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContractHolder extends RecyclerView.ViewHolder {
        private TextView tv_tittle;

        public ContractHolder(@NonNull View view) {
            super(view);
            tv_tittle = (TextView) view.findViewById(R.id.pb_tv);
        }

        /**
         * Binds one item: text, colour and a click handler, all replaced on each bind so a
         * recycled row reflects its current item.
         */
        public void seData(Object data, int position){
            final PbMyAboutListInfo info = (PbMyAboutListInfo) data;
            tv_tittle.setText(info.content);
            // A non-empty info.color is passed to PbThemeManager as a theme colour id; an empty
            // one falls back to a fixed id.
            if(!TextUtils.isEmpty(info.color)){
                PbThemeManager.getInstance().setTextColor(tv_tittle,info.color);
            }else{
                tv_tittle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_8"));
            }
            tv_tittle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a link still get a listener, but a tap on them does nothing.
                    if(!TextUtils.isEmpty(info.link)){ // 跳转link链接
                        // Builds an ACTION_VIEW intent for the link parsed as a Uri and lets the
                        // system choose the handling app.
                        Intent intent=   new Intent("android.intent.action.VIEW",
                                Uri.parse(info.link));
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

}
