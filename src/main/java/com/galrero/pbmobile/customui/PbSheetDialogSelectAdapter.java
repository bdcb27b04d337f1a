/*
 * List adapter for a sheet dialog of plain strings. The row whose text equals the chosen text
 * passed to the constructor is drawn in c_1_1 with its check mark shown, and all other rows use
 * c_1_6 with the check hidden. Colours come from PbThemeManager on every bind.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSheetDialogSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> datas;
    /**
     * Chosen text; a row is marked when mString.equals(row text) is true, and null or empty marks
     * no row.
     */
    private CharSequence mString;

    public PbSheetDialogSelectAdapter(Context context, ArrayList<String> datas, CharSequence chartext) {
        this.context = context;
        this.datas = datas;
        this.mString = chartext;
    }

    public ArrayList<String> getDatas() {
        return this.datas;
    }

    /**
     * Replaces the list without notifying, so the ListView redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return this.datas.size();
    }

    public Object getItem(int position) {
        return this.datas.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // "layout_inflater" is the inflater service key; convertView is not reused, so each call
        // inflates a new row.
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.pb_view_sheet_dialog_item, (ViewGroup) null);
        TextView textView = (TextView) view.findViewById(R.id.tv_sheetdialog);
        View checkView = view.findViewById(R.id.pb_hq_search_is_check);
        String data = this.datas.get(position);
        CharSequence charSequence = this.mString;
        if (charSequence == null || TextUtils.isEmpty(charSequence) || !this.mString.equals(data)) {
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            // 8 is View.GONE and 0 below is View.VISIBLE. For example, with chosen text "5" only
            // the row "5" shows its check.
            checkView.setVisibility(8);
        } else {
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            checkView.setVisibility(0);
        }
        textView.setText(data);
        // Every row gets the c_7_1 background regardless of selection.
        textView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        return view;
    }
}
