/*
 * Binds search result rows that hold either one contract or two legs. The one selected row shows a
 * button that passes the row to a PbCallBack.OptionStrategyCreateCallback. A row counts as two-leg
 * when it has an entry under MYKEY0, and its legs are then read from MYKEY0 and MYKEY1;
 * one-contract rows are read through getStep. setItemSelected and
 * setItemSelectedNotNotifyDataChanged both toggle mPosition, and only the first also rebinds.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionNameCustomView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbCombineStrategyFilterResultAdapter extends PbCombineStrategyBaseAdapter {


    /**
     * Button label for two-leg rows; one-contract rows show their 758 value instead.
     */
    public static final String BTN_STR = "构建组合";

    private JSONArray mDatas = new JSONArray();
    /**
     * Row whose button is shown, or -1 for none.
     */
    private int mPosition = -1;

    @Override
    protected JSONArray getDatasInChildren() {
        return mDatas;
    }

    @Override
    protected View getViewInChildren(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up and given fixed colors once per inflation, then reused through the
        // ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.pb_option_strategy_filter_resut_list_item, null);
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
            holder = new ViewHolder();
            holder.tvName = (PbOptionNameCustomView) convertView.findViewById(R.id.pb_option_combine_result_item_name);

            holder.tvCount0 = (TextView) convertView.findViewById(R.id.pb_option_combine_result_item_count0);
            holder.tvCount1 = (TextView) convertView.findViewById(R.id.pb_option_combine_result_item_count1);

            holder.tvBZJ0 = (TextView) convertView.findViewById(R.id.pb_option_combine_result_item_bzj0);
            holder.tvBZJ0.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

            holder.tvBZJ1 = (TextView) convertView.findViewById(R.id.pb_option_combine_result_item_bzj1);
            holder.tvBZJ1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

            holder.tvBtn = (TextView) convertView.findViewById(R.id.pb_option_combine_result_create_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject maps = getItem(position);
        // A MYKEY0 value that is present must be a JSONObject for this cast; its absence selects
        // the one-contract layout.
        JSONObject leg1 = (JSONObject) maps.get(PbOptionCombinedStrategyUtils.MYKEY0);
        if (leg1 == null) {
            // No second leg is passed, and the last argument is true only when field 125 is "1".
            holder.tvName.setView(getStep(position, "112"), maps.getAsString(PbOptionCombinedStrategyUtils.HQNAME),
                    null, null, "1".equals(getStep(position, "125")));
            String count1 = getStep(position, "135");
            String count2 = getStep(position, "137");
            // Shown as "135/137", for example "2/5", with no trimming of decimals.
            holder.tvCount0.setText(PbOptionCombinedStrategyUtils.convertStringStyle(count1.concat("/").concat(count2), "c_1_1", "c_1_7", true));
            holder.tvCount1.setVisibility(View.GONE);

            holder.tvBZJ0.setText(getStep(position, "152"));
            holder.tvBZJ1.setVisibility(View.GONE);

            // Field 152 is shown only when 112 is "1"; INVISIBLE rather than GONE keeps the view's
            // space in the layout.
            if (TextUtils.equals(getStep(position, "112"), "1")){
                holder.tvBZJ0.setText(getStep(position, "152"));
                holder.tvBZJ0.setVisibility(View.VISIBLE);
            }else{
                holder.tvBZJ0.setVisibility(View.INVISIBLE);
            }
            holder.tvBZJ1.setVisibility(View.GONE);
        } else {
            // Assumes that a row with MYKEY0 also carries MYKEY1.
            JSONObject leg2 = (JSONObject) maps.get(PbOptionCombinedStrategyUtils.MYKEY1);
            holder.tvName.setView(leg1.getAsString("112"), leg1.getAsString(PbOptionCombinedStrategyUtils.HQNAME),
                    leg2.getAsString("112"), leg2.getAsString(PbOptionCombinedStrategyUtils.HQNAME), false);


            String count1 = leg1.getAsString("135");
            String count2 = leg1.getAsString("137");
            StringBuilder sb1 = new StringBuilder();
            sb1.append(count1).append("/").append(count2);
            holder.tvCount0.setText(PbOptionCombinedStrategyUtils.convertStringStyle(sb1.toString(), "c_1_1", "c_1_7", true));
            // Made visible again because a recycled view may come from a one-contract row that hid
            // it.
            holder.tvCount1.setVisibility(View.VISIBLE);

            String count21 = leg2.getAsString("135");
            String count22 = leg2.getAsString("137");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(count21).append("/").append(count22);
            holder.tvCount1.setText(PbOptionCombinedStrategyUtils.convertStringStyle(sb2.toString(), "c_1_1", "c_1_7", true));

            // Each leg applies the same 112 rule to its own 152 value.
            if (TextUtils.equals(leg1.getAsString("112"), "1")){
                holder.tvBZJ0.setText(leg1.getAsString("152"));
                holder.tvBZJ0.setVisibility(View.VISIBLE);
            }else{
                holder.tvBZJ0.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.equals(leg2.getAsString("112"), "1")){
                holder.tvBZJ1.setText(leg2.getAsString("152"));
                holder.tvBZJ1.setVisibility(View.VISIBLE);
            }else{
                holder.tvBZJ1.setVisibility(View.INVISIBLE);
            }
        }

        holder.tvBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        holder.tvBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        if (position == mPosition) {
            holder.tvBtn.setVisibility(View.VISIBLE);
            if (leg1 == null) {
                holder.tvBtn.setText(getStep(position, "758"));
            } else {
                holder.tvBtn.setText(BTN_STR);
            }
            // The listener is reattached on each bind so the captured position is the one now
            // shown.
            holder.tvBtn.setOnClickListener(v -> {
                if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyCreateCallback)
                    ((PbCallBack.OptionStrategyCreateCallback) mCallBack).onStrategyChoosed(getItem(position));
            });
        }else{
            holder.tvBtn.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Selecting the current row clears mPosition to -1, and any other row takes it over; the list
     * then rebinds.
     */
    @Override
    public void setItemSelected(int position) {
        super.setItemSelected(position);
        if (mPosition == position) {
            mPosition = -1;
        } else {
            mPosition = position;
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same toggle without the rebind, for callers that refresh the list themselves.
     * Calling this and setItemSelected for one position toggles twice and leaves mPosition
     * unchanged.
     */
    public void setItemSelectedNotNotifyDataChanged(int position) {
        super.setItemSelected(position);
        if (mPosition == position) {
            mPosition = -1;
        } else {
            mPosition = position;
        }
    }

    /**
     * Per-view cache of child views, stored as the row's tag.
     */
    static class ViewHolder {
        PbOptionNameCustomView tvName;

        TextView tvCount0;
        TextView tvCount1;

        TextView tvBZJ0;
        TextView tvBZJ1;

        TextView tvBtn;
    }
}
