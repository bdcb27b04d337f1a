/*
 * Turns a Map of strings into RecyclerView rows, one per entry, each showing a key and its value.
 * setData() copies the map into a list of AlertBean items and triggers a full rebind. The binding
 * and count methods read only that list.
 */
package com.galrero.pbmobile.customui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PbAlertListDialogAdapter extends RecyclerView.Adapter<PbAlertListDialogAdapter.ViewHolder> {
    /**
     * Non-static inner class that holds one map entry.
     */
    public class AlertBean{
      String key;
      String value;
    };
    /**
     * Starts empty, so getItemCount() returns 0 before setData() is called.
     */
    private List<AlertBean> localDataSet = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_keyname;
        private final TextView txt_value;

        public ViewHolder(View view) {
            super(view);
            txt_keyname = (TextView) view.findViewById(R.id.txt_keyname);
            txt_value = (TextView) view.findViewById(R.id.txt_value);

            // Colors are set once, when a holder is created, so recycled holders keep the theme
            // colors from that moment.
            txt_keyname.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            txt_value.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }

        public TextView getTextKey() {
            return txt_keyname;
        }

        public TextView getTextValue() {
            return txt_value;
        }
    }

    /**
     * Copies entries in the map's iteration order, so a LinkedHashMap keeps insertion order while
     * a HashMap's order is unspecified. The new list replaces the old one, and later changes to
     * the map are not seen. A null map throws.
     */
    public void setData(Map<String, String> data) {
        List<AlertBean> root = new ArrayList<>();
        Iterator<Map.Entry<String, String>> entries = data.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            AlertBean bean = new AlertBean();
            bean.key = entry.getKey();
            bean.value = entry.getValue();
            root.add(bean);
        }
        localDataSet = root;
        notifyDataSetChanged();
    }

    @Override
    public PbAlertListDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pb_alert_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PbAlertListDialogAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.getTextKey().setText(localDataSet.get(position).key);
        viewHolder.getTextValue().setText(localDataSet.get(position).value);
    }

    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
}
