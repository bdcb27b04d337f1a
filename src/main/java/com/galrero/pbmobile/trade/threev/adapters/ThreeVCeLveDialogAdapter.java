/*
 * List adapter that shows the mTitle of each ThreeVCeLveData in the supplied list, one themed
 * TextView per row, and reuses rows that are recycled.
 */
package com.galrero.pbmobile.trade.threev.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.threev.data.ThreeVCeLveData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 盘势、波动、时间价值选择列表，每行显示选项名称
 */
public class ThreeVCeLveDialogAdapter extends BaseAdapter {
    private List<ThreeVCeLveData> datas;
    private Context context;

    public ThreeVCeLveDialogAdapter(Context context, List<ThreeVCeLveData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are then never asked for a position.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // The TextView is kept as the row's tag, so recycled rows skip inflating and theming.
        // Background and text colour are therefore applied only when a row is first inflated.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.pb_3v_dialog_list_item, null);
            tv = (TextView) convertView.findViewById(R.id.tv_sheetdialog);
            tv.setBackground(PbThemeManager.getInstance().createStateListDrawable());
            tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(datas.get(position).mTitle);
        return convertView;
    }
}
