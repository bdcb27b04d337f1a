/*
 * Shows contract detail entries as title/value rows in a RecyclerView. setData replaces the list
 * and addData appends to it, and both refresh the whole view. Each bound row hides its title and
 * centres the value when the title is empty, and colours the value according to a flag.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbListDialogdapter extends RecyclerView.Adapter<PbListDialogdapter.ContractHolder> {
    /**
     * Starts as an empty list, so getItemCount is 0 before any data arrives. After setData it is
     * the caller's own list, so a later addData appends into that same list.
     */
    private List<PbQQContractDetailInfo> list = new ArrayList<>();
    private Context context;

    public PbListDialogdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setData(List<PbQQContractDetailInfo> srcList) {
        if (srcList != null) {
            list = srcList;
            notifyDataSetChanged();
        }
    }

    public void addData(List<PbQQContractDetailInfo> srcList) {
        if (srcList != null) {
            list.addAll(srcList);
            notifyDataSetChanged();
        }
    }

    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached (false), so layout params come from the
        // parent while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_list_dialog__item, parent, false);
        return new ContractHolder(view);
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position) {
        PbQQContractDetailInfo item = list.get(position);
        if (holder instanceof ContractHolder) {
            holder.seData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContractHolder extends RecyclerView.ViewHolder {
        private TextView tv_tittle;
        private TextView tv_tittle_value;
        private LinearLayout layout;

        public ContractHolder(View view) {
            super(view);
            tv_tittle = (TextView) view.findViewById(R.id.txt_title);
            tv_tittle_value = (TextView) view.findViewById(R.id.txt_title_value);
            layout = (LinearLayout) view.findViewById(R.id.ll_contract_option);

            // Theme colours are applied once when the holder is created, not on each bind.
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.txt_title, "c_1_6");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.txt_title_value, "c_1_6");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_contract_item, "c_7_1");
        }

        public void seData(Object itemData, int position) {
            PbQQContractDetailInfo item = (PbQQContractDetailInfo) itemData;

            // An empty title hides the title and centres the value; otherwise the title is shown
            // and the value is left-aligned. Both branches set visibility and gravity, so a reused
            // holder does not keep the previous row's layout.
            if (TextUtils.isEmpty(item.tittle)) {
                tv_tittle.setVisibility(View.GONE);
                tv_tittle_value.setGravity(Gravity.CENTER);
            } else {
                tv_tittle.setVisibility(View.VISIBLE);
                tv_tittle_value.setGravity(Gravity.LEFT);
            }

            tv_tittle.setText(item.tittle);
            tv_tittle_value.setText(item.value);
            // Colour flag "1" gives c_1_2 and "2" gives c_1_3. Any other flag leaves the value's
            // text colour as it was.
            if (TextUtils.equals(item.color, "1")) {
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
            } else if (TextUtils.equals(item.color, "2")) {
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
            }
        }
    }
}
