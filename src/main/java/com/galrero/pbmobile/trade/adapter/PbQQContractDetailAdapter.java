/*
 * Feeds a RecyclerView with title/value rows built from PbQQContractDetailInfo items, one row per
 * element. Each ContractHolder finds its two text views and applies fixed theme colors once, when
 * it is created. onBindViewHolder then calls seData, which sets both texts and picks the value
 * color from the item's color field. setData replaces the list, addData appends to it, and both
 * request a full redraw.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class PbQQContractDetailAdapter extends RecyclerView.Adapter<PbQQContractDetailAdapter.ContractHolder>
{
    /**
     * The list starts empty, so getItemCount returns 0 before any data arrives. Both setters skip
     * null, so it is never null.
     */
    private List<PbQQContractDetailInfo> list = new ArrayList<>();
    private Context context;

    public PbQQContractDetailAdapter(Context cxt)
    {
        context = cxt;
    }

    public void setData(List<PbQQContractDetailInfo> adapters)
    {
        if (adapters != null)
        {
            // The caller's list is adopted as it is, so a later addData appends into that same
            // list object.
            list = adapters;
            notifyDataSetChanged();
        }
    }

    public void addData(List<PbQQContractDetailInfo> adapters)
    {
        if (adapters != null)
        {
            // New items are appended after the current rows, and notifyDataSetChanged rebinds
            // every row rather than only the new range.
            list.addAll(adapters);
            notifyDataSetChanged();
        }
    }

    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_qq_contract_detail, parent, false);
        return new ContractHolder(view);
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position)
    {
        PbQQContractDetailInfo detailInfo = list.get(position);
        if (holder instanceof ContractHolder)
        {
            holder.seData(detailInfo, position);
        }
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public class ContractHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_tittle;
        private TextView tv_tittle_value;
        private LinearLayout  layout;

        public ContractHolder(View view)
        {
            super(view);
            tv_tittle = (TextView) view.findViewById(R.id.txt_title);
            tv_tittle_value = (TextView) view.findViewById(R.id.txt_title_value);
            layout = (LinearLayout)view.findViewById(R.id.ll_contract_option);
            // Title color, value color and item background are set once per holder because they
            // don't depend on the bound item. The value color set here is overwritten on each bind
            // by seData.
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.txt_title,
                    "c_1_6");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view, R.id.txt_title_value,
                    "c_1_6");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.ll_contract_item,
                    "c_7_1");
        }

        /**
         * data must be a PbQQContractDetailInfo, otherwise the cast below throws
         * ClassCastException.
         */
        public void seData(Object data, int position)
        {
            PbQQContractDetailInfo bean = (PbQQContractDetailInfo) data;
            tv_tittle.setText(bean.tittle);
            tv_tittle_value.setText(bean.value);
            // "1" and "2" pick the two theme colors. Any other value uses the default value color.
            if (TextUtils.equals(bean.color, "1"))
            {
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
            }
            else if (TextUtils.equals(bean.color, "2"))
            {
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
            }
            else
            {
                // This fallback also resets a recycled holder whose last item had a "1" or "2"
                // color.
                tv_tittle_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
    }
}
