/*
 * Feeds a RecyclerView with title and content pairs taken from PbRzWtInfoBean items, each drawn by
 * a ContractHolder. A bean with an empty title hides the title view and centres the content text;
 * otherwise the title shows and the content is left-aligned. Colour ids carried by a bean replace
 * the theme colours for that row.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbRzDialogdapter extends RecyclerView.Adapter<PbRzDialogdapter.ContractHolder> {
    private List<PbRzWtInfoBean> list = new ArrayList<>();
    private Context context;
    public PbRzDialogdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the old data stays, unlike addData's target being reset. The list
     * is stored, not copied, so a later addData appends into the caller's own list.
     */
    public void setData(List<PbRzWtInfoBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list and redraws every row; a null argument changes nothing.
     */
    public void addData(List<PbRzWtInfoBean> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_jy_rz_wt_dialog_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position) {
        PbRzWtInfoBean entity = list.get(position);
        if (holder instanceof ContractHolder) {
            holder.seData(entity, position);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ContractHolder extends RecyclerView.ViewHolder {
        private TextView tv_tittle;
        private TextView tv_tittle_value;

        public ContractHolder(View itemView) {
            super(itemView);
            tv_tittle = (TextView) itemView.findViewById(R.id.pb_jy_rz_wt_dialog_item_title_tv);
            tv_tittle_value = (TextView) itemView.findViewById(R.id.pb_jy_rz_wt_dialog_item_content_tv);



            // Default colours are applied when the holder is created. seData overrides them when a
            // colour is given and restores them when none is given.
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(itemView,R.id.pb_jy_rz_wt_dialog_item_title_tv,"c_21_2");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(itemView,R.id.pb_jy_rz_wt_dialog_item_content_tv,"c_1_29");
        }

        /**
         * The cast requires a PbRzWtInfoBean. Visibility and gravity are set in both branches
         * because a reused holder may have last shown a row of the other kind.
         */
        public void seData(Object data,int postion) {
            PbRzWtInfoBean entity = (PbRzWtInfoBean) data;
            if(TextUtils.isEmpty(entity.tittle)) {
                tv_tittle.setVisibility(View.GONE);
                tv_tittle_value.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                tv_tittle.setVisibility(View.VISIBLE);
                tv_tittle_value.setGravity(Gravity.LEFT);
            }
            tv_tittle.setText(entity.tittle);
            tv_tittle_value.setText(entity.content);
            if(!TextUtils.isEmpty(entity.tittleColor)) {
                tv_tittle.setTextColor(PbThemeManager.getInstance().getColorById(entity.tittleColor));
            } else {
                PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(itemView,R.id.pb_jy_rz_wt_dialog_item_title_tv,"c_21_2");
            }
            if(!TextUtils.isEmpty(entity.contentColor)) {
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById(entity.contentColor));
            } else {
                PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(itemView,R.id.pb_jy_rz_wt_dialog_item_content_tv,"c_1_29");
            }

        }

    }

}
