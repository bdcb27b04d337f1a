/*
 * Lists selectable strategies as centered text rows and reports a tapped row to a
 * PbCallBack.OptionStrategyCreateCallback. It highlights the last row chosen, whether by tap or by
 * setItemSelected.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;

public class PbCombineStrategyChooseAdapter extends PbCombineStrategyBaseAdapter {


    private JSONArray mDatas = new JSONArray();
    /**
     * Minimum row height, converted from 43dp once on the first inflation and reused after that.
     */
    private int mItemHeight;
    private int mPosition = -1;

    @Override
    protected JSONArray getDatasInChildren() {
        return mDatas;
    }

    @Override
    protected View getViewInChildren(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView textView = new TextView(parent.getContext());
            convertView = textView;
            textView.setGravity(Gravity.CENTER);
            if (mItemHeight == 0){
                mItemHeight = PbViewTools.dip2px(parent.getContext(), 43);
            }
            textView.setMinHeight(mItemHeight);
        }
        // mPosition changes only when the callback is of the create type, and no rebind follows
        // here, so the highlight color updates on the next bind.
        convertView.setOnClickListener(v -> {
            if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyCreateCallback) {
                ((PbCallBack.OptionStrategyCreateCallback) mCallBack).onStrategyChoosed(getItem(position));
                mPosition = position;
            }
        });
        TextView tv_item = (TextView) convertView;
        tv_item.setText(getCLName(position));
        if (position == mPosition){
            tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }else{
            tv_item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }

        return convertView;
    }

    private String getCLName(int position){
        String cl758 = getStep(position, "758");
        String clCode = getStep(position, "757");
        // An empty 758 gives an empty label even when 757 is ZBD or ZXJ.
        if (TextUtils.isEmpty(cl758)){
            return "";
        }
        String cName = cl758;
        if ("ZBD".equals(clCode)) {
            cName = "普通转备兑";
            // The fixed label is returned and also written into the row's 758 value through
            // putStep.
            putStep(position, "758", "普通转备兑");
        } else if ("ZXJ".equals(clCode)) {
            cName = "备兑转普通";
            putStep(position, "758", "备兑转普通");
        }
        return cName.replace("策略", "");
    }

    /**
     * Unlike the other adapters, this does not toggle, so a repeated call keeps the same row
     * highlighted.
     */
    @Override
    public void setItemSelected(int position) {
        super.setItemSelected(position);
        mPosition = position;
    }
}
