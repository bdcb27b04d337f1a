/*
 * Binds position rows into a list where the one selected row expands to reveal action buttons, and
 * forwards taps on those buttons to a PbCallBack.OptionStrategyCCCallback. Each row shows a
 * strategy label built from fields 758 and 757, a contract name view, a count pair and field 783,
 * all read through getStep and getItem. setItemSelected toggles mSelectedItem and rebinds, and
 * getViewInChildren then shows the buttons only on that row. The delete button always appears
 * there, while the other two also need the constructor flag or the ZHPC config value.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionNameCustomView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

import net.minidev.json.JSONArray;

public class PbCombineStrategyCCAdapter extends PbCombineStrategyBaseAdapter {

    private JSONArray mDatas = new JSONArray();
    /**
     * Passed with every row to PbOptionNameCustomView.setView; nothing in this class adds to it.
     */
    private ArrayList<String> nameArray = new ArrayList<>();
    /**
     * Index of the expanded row, or -1 when no row shows its buttons.
     */
    private int mSelectedItem = -1;

    /**
     * When false, the single-unwind button is never made visible.
     */
    private boolean isUnwindPer;
    public PbCombineStrategyCCAdapter(boolean isUnwindPer) {
        this.isUnwindPer = isUnwindPer;
        // Field initializers run before the constructor body, so this config read overrides the
        // false default declared on zhpc below.
        zhpc = PbTradeConfigJson.getInstance().isSupportZHPC();
    }

    @Override
    protected JSONArray getDatasInChildren() {
        return mDatas;
    }

    boolean zhpc = false;

    @Override
    protected View getViewInChildren(int position, View convertView, ViewGroup parent) {
        // The background is set only on inflation, so recycled views keep it, while the text
        // colors below are reapplied on every bind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.pb_option_strategy_cc_list_item, null);
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.pb_option_combine_cc_item_name);
        String tzc = getStep(position, "758");
        String tzc757 = getStep(position, "757");
        // If the mapping from 757 and 758 yields nothing, the label falls back to a lookup by 757
        // alone.
        String cName = PbOptionCombinedStrategyUtils.mapCLName(tzc757, tzc);
        if (TextUtils.isEmpty(cName)) {
            cName = PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("758", tzc757);
        }
        cName = splitName(cName);
        tv_name.setText(cName);
        tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        PbOptionNameCustomView contentView = (PbOptionNameCustomView) convertView.findViewById(R.id.pb_option_combine_cc_item_content);
        contentView.setView(getItem(position), nameArray);

        TextView tv_count = (TextView) convertView.findViewById(R.id.pb_option_combine_cc_item_num);
        String count1 = getStep(position, "135");
        String count2 = getStep(position,"137");
        // Only the 137 value loses its fraction, so 135 = "3" and 137 = "10.00" give "3/10".
        if(count2.contains(".")){
            count2 = count2.substring(0,count2.indexOf("."));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(count1).append("/").append(count2);
        tv_count.setText(PbOptionCombinedStrategyUtils.convertStringStyle(sb.toString(), "c_1_1","c_1_7", true));
        tv_count.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        TextView tv_bzj = (TextView) convertView.findViewById(R.id.pb_option_combine_cc_item_bzj);
        tv_bzj.setText(getStep(position, "783"));
        tv_bzj.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        TextView tv_delete = (TextView) convertView.findViewById(R.id.pb_option_combine_cc_item_delete);
        tv_delete.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        tv_delete.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        TextView unwindOneView = convertView.findViewById(R.id.pb_option_combine_cc_item_sigle_delete);
        unwindOneView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        unwindOneView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        TextView zhpc_tv = convertView.findViewById(R.id.pb_option_combine_cc_item_zhpc);
        zhpc_tv.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        zhpc_tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        // Visibility is set in both branches because convertView may be a recycled row that was
        // expanded before.
        if (mSelectedItem == position) {
            tv_delete.setVisibility(View.VISIBLE);
            if(isUnwindPer)
                unwindOneView.setVisibility(View.VISIBLE);
            if (zhpc){
                zhpc_tv.setVisibility(View.VISIBLE);
            }else {
                zhpc_tv.setVisibility(View.GONE);
            }
            // Listeners are reattached on each bind so the captured position matches the row now
            // shown. instanceof is false for null, so taps do nothing unless the callback
            // implements the CC interface.
            tv_delete.setOnClickListener(v -> {
                if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyCCCallback)
                    ((PbCallBack.OptionStrategyCCCallback) mCallBack).onContractRemoved(getItem(position));
            });
            unwindOneView.setOnClickListener(v -> {
                if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyCCCallback)
                    ((PbCallBack.OptionStrategyCCCallback) mCallBack).onSingleUnwind(getItem(position));
            });
            zhpc_tv.setOnClickListener(v -> {
                if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyCCCallback)
                    ((PbCallBack.OptionStrategyCCCallback) mCallBack).onZhpcListener(getItem(position));
            });
        }else{
            tv_delete.setVisibility(View.GONE);
            unwindOneView.setVisibility(View.GONE);
            zhpc_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void setItemSelected(int position) {
        // Tapping the expanded row again collapses it, and tapping another row moves the expansion
        // there. The full rebind then hides the old row's buttons.
        if (position == mSelectedItem){
            mSelectedItem = -1;
        }else {
            mSelectedItem = position;
        }
        notifyDataSetChanged();
    }

    /**
     * Shapes a label for a narrow column: it removes "策略", breaks after every two characters and
     * drops a trailing break. So "ABCDE" becomes "AB\nCD\nE" and "ABCD" becomes "AB\nCD".
     */
    private  String splitName(String cName) {
        if (TextUtils.isEmpty(cName)) {
            return "";
        }
        cName = cName.replace("策略", "");
        cName = cName.replaceAll("(.{"+2+"})", "$1\n");
        if (cName.charAt(cName.length() - 1) == '\n') {
            cName = cName.substring(0, cName.length() - 1);
        }
        return cName;
    }
}
