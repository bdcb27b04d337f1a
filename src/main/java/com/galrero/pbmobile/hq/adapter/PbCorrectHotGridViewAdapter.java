/*
 * Builds each grid cell in code as a vertical LinearLayout holding two TextViews and fills them
 * from the PbGridView at that position. Text and frame colours come from the theme and depend on
 * whether the position equals the one set through setSeclection. Cells are recycled by the grid,
 * so getView restyles every cell on each call, not only new ones.
 */
package com.galrero.pbmobile.hq.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.customui.PbGridView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

/**
 * The investment-strategy cells of the option screening settings: two lines each (outlook and
 * period), the selected cell framed in the highlight colour.
 */
public class PbCorrectHotGridViewAdapter extends BaseAdapter {
    private final List<PbGridView> mList;
    private final Context mContext;
    /**
     * -1 matches no position, so no cell is highlighted until setSeclection is called. Setting it
     * does not redraw the grid; the caller must notify the adapter.
     */
    private int mSelection = -1;

    public PbCorrectHotGridViewAdapter(List<PbGridView> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setSeclection(int position) {
        mSelection = position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PbGridView getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one built below, with the outlook TextView at child 0 and
        // the period at child 1.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = PbViewTools.dip2px(mContext, 6);
            cell.setPadding(pad, pad, pad, pad);
            cell.addView(new TextView(mContext));
            cell.addView(new TextView(mContext));
        }
        boolean selected = position == mSelection;
        PbThemeManager theme = PbThemeManager.getInstance();
        String textColor = selected ? "c_1_1" : "c_21_1";
        TextView up = (TextView) cell.getChildAt(0);
        TextView down = (TextView) cell.getChildAt(1);
        up.setText(getItem(position).getUptext());
        down.setText(getItem(position).getDowntext());
        up.setTextColor(theme.getColorById(textColor));
        down.setTextColor(theme.getColorById(textColor));
        // A fresh frame on every call: fill c_4_1, with a 1dp stroke in c_1_1 when selected (the
        // same colour as the text) or c_22_5 otherwise.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(theme.getColorById("c_4_1"));
        frame.setStroke(PbViewTools.dip2px(mContext, 1), theme.getColorById(selected ? "c_1_1" : "c_22_5"));
        cell.setBackground(frame);
        return cell;
    }
}
