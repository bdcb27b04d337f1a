/*
 * Binds order rows held as JSONObjects to a themed list item that shows several fields per row. A
 * button appears only on the selected row, and only when PbDataTools.isCDStatusEnabled accepts the
 * row's value under key "156". The selection is a single index that setItemSelected toggles before
 * redrawing the list. Tapping the button passes the row's item to the base class callback when
 * that callback is an OptionStrategyCreateCallback.
 */
package com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCombineStrategyBaseAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionNameCustomView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbSBWTListAdapter extends PbCombineStrategyBaseAdapter {

    private JSONArray mData = new JSONArray();
    /**
     * Index of the selected row, or -1 when no row is selected.
     */
    private int mLastSelectPosition = -1;
    /**
     * Empty list handed to PbOptionNameCustomView.setView on every bind.
     */
    private ArrayList<String> tempdata = new ArrayList<String>();

    @Override
    protected JSONArray getDatasInChildren() {
        return mData;
    }

    @Override
    protected View getViewInChildren(int position, View convertView, ViewGroup parent) {
        // The background and text colors are themed only at inflation; recycled rows keep them.
        if(null==convertView){
            convertView= View.inflate(parent.getContext(), R.layout.pb_option_strategy_hbxqwt_list_item,null);
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            ViewHolder holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvTime=convertView.findViewById(R.id.pb_option_combine_wt_item_time);
            holder.tvTime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tvContent=convertView.findViewById(R.id.pb_option_combine_wt_item_name);
            holder.tvNum=convertView.findViewById(R.id.pb_option_combine_wt_item_count);
            holder.tvNum.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tvStatus=convertView.findViewById(R.id.pb_option_combine_wt_item_status);
            holder.tvStatus.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.btn= convertView.findViewById(R.id.btn_chexiao);
        }
        PbSBWTListAdapter.ViewHolder holder = (PbSBWTListAdapter.ViewHolder) convertView.getTag();
        holder.tvTime.setText(getStep(position,"159"));

        JSONObject item = getItem(position);
        // Each time the row binds, these two keys are set to "0" on the item itself before setView
        // reads it, so the stored data changes as well.
        item.put("766","0");
        item.put("770","0");
        holder.tvContent.setView(item,tempdata);

        holder.tvNum.setText(String.valueOf(PbSTD.StringToInt(getStep(position,"130"))));
        holder.tvStatus.setText(getStep(position,"157"));
        String wtzt = getStep(position,"156");
        // Visibility is set on every path because a recycled view would otherwise keep the button
        // state of whatever row it last showed.
        if(position == mLastSelectPosition){
            if(!PbDataTools.isCDStatusEnabled(wtzt)){
                holder.btn.setVisibility(View.GONE);
            }else{
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setOnClickListener(v -> {
                    if (mCallBack!=null&&mCallBack instanceof PbCallBack.OptionStrategyCreateCallback){
                        ((PbCallBack.OptionStrategyCreateCallback) mCallBack).onStrategyChoosed(getItem(position));
                    }
                });
            }
        }else{
            holder.btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void setItemSelected(int position){
        // Toggles the selection: choosing the selected row again clears it, and choosing another
        // row moves it. For example, selecting row 2 twice goes from 2 to -1.
        if(position == mLastSelectPosition){
            mLastSelectPosition = -1;
        }else{
            mLastSelectPosition = position;
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvTime;
        PbOptionNameCustomView tvContent;//dz 定制view
        TextView tvNum;
        TextView tvStatus;
        TextView btn;
    }
}
