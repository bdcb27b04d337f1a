/*
 * Turns a JSONArray of JSONObjects into ListView rows of name, type label and count for
 * PbXQZPDialog. Each row reads the entries keyed "64", "112" and "230" from its object. setDatas
 * only swaps the array, and the caller then calls notifyDataSetChanged to redraw.
 */
package com.galrero.pbmobile.customui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class PbXQZPDialogAdapter extends BaseAdapter {
    private JSONArray mDatas;

    public PbXQZPDialogAdapter(JSONArray datas) {
        mDatas = datas;
    }

    public void setDatas(JSONArray datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // Expects a non-null array; PbXQZPDialog starts it with an empty one.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Recycled rows are reused, and each text field is set again below so no old values
        // remain.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.pb_xqzq_dialog_back_item, null);
        }

        TextView nameText = (TextView) view.findViewById(R.id.pb_tv_xqzp_dialog_name);
        PbThemeManager.getInstance().setTextColor(nameText, "c_1_6");
        TextView typeText = (TextView) view.findViewById(R.id.pb_tv_xqzp_dialog_mmlb);
        TextView countText = (TextView) view.findViewById(R.id.pb_tv_xqzp_dialog_xqsl);
        PbThemeManager.getInstance().setTextColor(countText, "c_1_6");
        JSONObject jsonObject = (JSONObject) getItem(i);
        String name = jsonObject.getAsString("64");
        // A missing name becomes an empty string before it is split.
        name = (name == null || name.isEmpty())?  "" : name;

        //处理期权的做法
		ArrayList<String> tempNames = new ArrayList<>();
        StringBuilder stringTemp = new StringBuilder();
        // When the helper splits the name, the first two parts go on separate lines; otherwise the
        // name is shown unchanged.
        boolean is = PbDataTools.separateStringByGouGuorCP(name, tempNames);
        if (is){
            name = stringTemp.append(tempNames.get(0)).append("\n").append(tempNames.get(1)).toString();
        }
        
        nameText.setText(name);
        String type = jsonObject.getAsString("112");
        String buyType;

        // Only the first character of the "112" value matters: '0' and '1' select the two labels,
        // and any other character or a missing value gives an empty label. Example: "1x" shows the
        // second label.
        if (type != null && !type.isEmpty()) {
            char c = type.charAt(0);
            switch (c) {
                case '0':
                    buyType = "行权";
                    break;
                case '1':
                    buyType = "被行权";
                    break;
                default:
                    buyType = "";
                    break;
            }
            type = buyType;
        } else {
            type = "";
        }
        typeText.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        typeText.setText(type);
        StringBuilder builder = new StringBuilder();
        // The count is shown without its sign, so "-5" displays as 5.
        int number = Math.abs(PbSTD.StringToInt(jsonObject.getAsString("230")));
        builder.append(number);
        countText.setText(builder.toString());

        return view;
    }
}
