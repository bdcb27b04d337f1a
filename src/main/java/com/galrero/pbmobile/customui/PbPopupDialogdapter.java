/*
 * Adapter that shows a list of strings as single-text rows in the popup list dialog. setData swaps
 * in a new list and addData appends to the current one, and both are followed by a full refresh.
 * Each row comes from one item layout and is themed once, when its holder is created.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description： 弹出列表对话框的适配器
 */
public class PbPopupDialogdapter extends RecyclerView.Adapter<PbPopupDialogdapter.ContractHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private List<String> list = new ArrayList<>();

    public PbPopupDialogdapter(Context context){
        this.context = context;
    }

    public void setData(List<String> data){
        if(data !=null){
            // Keeps the caller's list object, not a copy, so later addData calls append into that
            // same list.
            this.list = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List<String> data){
        if(data !=null){
            int startIndex = this.list.size();
            // Inserting at the current size appends: 3 items plus 2 puts the new ones at indices 3
            // and 4.
            this.list.addAll(startIndex, data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PbPopupDialogdapter.ContractHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With attachToRoot false, the row gets the parent's layout params without being added to
        // the parent here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pb_popup_list_dialog_item, viewGroup, false);
        PbPopupDialogdapter.ContractHolder viewHolder = new PbPopupDialogdapter.ContractHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PbPopupDialogdapter.ContractHolder holder, final int i) {
        Object autoEntity = list.get(i);
        //绑定 holder
        if (holder instanceof ContractHolder) {
            holder.seData(autoEntity,i);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContractHolder extends RecyclerView.ViewHolder {

        private TextView tv_tittle_value;
        private LinearLayout layout;

        public ContractHolder(@NonNull View itemView) {
            super(itemView);
            tv_tittle_value =  itemView.findViewById(R.id.txt_title_value);
            layout = itemView.findViewById(R.id.ll_contract_option);

            // Theme colors are set once per holder, and rebinding the holder to another row keeps
            // them.
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(itemView, R.id.txt_title_value, "c_1_6");

            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(itemView, R.id.ll_contract_item, "c_4_1");


        }

        public void seData(Object info, int i) {
            // Entries are cast back to String, matching the List<String> the adapter holds.
            String model = (String) info;
            tv_tittle_value.setText(model);
        }
    }
}
