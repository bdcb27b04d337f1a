/*
 * Adapter for a list of quote cells that keeps the same one-row header offset as
 * PbVIXLeftListAdapter: row 0 is a title layout, and each later row fills six auto-scaling text
 * views from the record at position-1. For each cell, both the text and the colour come from
 * PbViewTools using the same numeric field ID, so a cell's colour follows the field it shows.
 */
package com.galrero.pbmobile.fenxi.vix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbVIXRightListAdapter extends BaseAdapter
{
    private ArrayList<PbStockRecord> mListDatas;

    public PbVIXRightListAdapter(ArrayList<PbStockRecord> list)
    {
        this.mListDatas = list;
    }

    @Override
    public int getCount()
    {
        // Header row plus one row per record, so an empty list still counts 1.
        return mListDatas.size() + 1;
    }

    @Override
    public PbStockRecord getItem(int position) {
        // Header position 0 has no record and yields null; later positions shift down by one.
        if (position > 0) {
            return mListDatas.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header (0) and data (1), so ListView hands getView a convertView of the
        // matching layout only.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.pb_vix_list_item, null);
                // The colour is set only on first inflate; recycled rows keep it.
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            }
            PbStockRecord item = getItem(position);
            PbAutoScaleTextView tvNow = convertView.findViewById(R.id.pb_vix_now);
            // Each cell's text and colour share one field ID, so changing a column means changing
            // both calls together.
            tvNow.setTextColor(PbViewTools.getColorByFieldID(item, 5));
            tvNow.setText(getStep(item, 5));

            PbAutoScaleTextView tvAS = convertView.findViewById(R.id.pb_vix_zd);
            tvAS.setTextColor(PbViewTools.getColorByFieldID(item, 17));
            tvAS.setText(getStep(item, 17));

            PbAutoScaleTextView tvASR = convertView.findViewById(R.id.pb_vix_zdf);
            tvASR.setTextColor(PbViewTools.getColorByFieldID(item, 23));
            tvASR.setText(getStep(item, 23));

            PbAutoScaleTextView tvBS = convertView.findViewById(R.id.pb_vix_jinkai);
            tvBS.setTextColor(PbViewTools.getColorByFieldID(item, 2));
            tvBS.setText(getStep(item, 2));

            PbAutoScaleTextView tvBSR = convertView.findViewById(R.id.pb_vix_zuigao);
            tvBSR.setTextColor(PbViewTools.getColorByFieldID(item, 3));
            tvBSR.setText(getStep(item, 3));

            PbAutoScaleTextView tvDa = convertView.findViewById(R.id.pb_vix_zuidi);
            tvDa.setTextColor(PbViewTools.getColorByFieldID(item, 4));
            tvDa.setText(getStep(item, 4));
        } else {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.pb_vix_list_title, null);
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
            }
        }
        return convertView;
    }

    /**
     * Returns "" for a null record; otherwise returns the string PbViewTools formats for that
     * field ID.
     */
    private String getStep(PbStockRecord item, int id)
    {
        if (item == null)
            return "";

        String content = PbViewTools.getStringByFieldID(item, id);
        return content;
    }
}
