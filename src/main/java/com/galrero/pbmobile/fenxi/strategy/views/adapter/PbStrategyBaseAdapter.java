/*
 * Backs a drop-down list with a list of items and one highlighted position. getView reuses or
 * inflates a row view through getConvertView and then fills it through setConvertView, and
 * subclasses override these two hooks to change the row layout and binding. updateList replaces
 * the contents and setSelection moves the highlight, and both trigger a redraw;
 * setSelectionNotNotify only records the index.
 */
package com.galrero.pbmobile.fenxi.strategy.views.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 评测中下拉字段的adapter基类
 */

public class PbStrategyBaseAdapter<T> extends BaseAdapter {

    /**
     * Only stored here; subclasses pass it on to the views they create.
     */
    public Handler baseHandler;
    public ArrayList<T> mDatas;
    /**
     * Highlighted row, starting at 0 and never bounds-checked, so -1 or an index past the end
     * simply highlights no row.
     */
    public int mPosition;

    public PbStrategyBaseAdapter() {
        mDatas = new ArrayList<>();
    }

    public void setSelection(int position) {
        mPosition = position;
        notifyDataSetChanged();

    }

    /**
     * Without notifyDataSetChanged the new highlight appears only on the next redraw.
     */
    public void setSelectionNotNotify(int position) {
        mPosition = position;
    }

    public int getSelection() {
        return mPosition;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when updateList reorders
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = getConvertView(parent);
        }
        setConvertView(position, v);
        return v;
    }

    /**
     * 子类获取convertView，也可修改父类convertview
     */
    public View getConvertView(ViewGroup parent) {
        return View.inflate(parent.getContext(), R.layout.pb_bocai_bd_select_list_item, null);
    }

    public void setConvertView(int position, View v) {
        // The cast requires the default layout's root to be a TextView, so a subclass with another
        // layout must override both hooks. String.valueOf shows a null item as "null".
        TextView tv = (TextView) v;
        tv.setText(String.valueOf(mDatas.get(position)));
        tv.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_31_6"));
        if (position == mPosition){
            tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }else {
            tv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_15"));
        }
    }

    public void updateList(ArrayList<T> list) {
        // Items are copied into the existing list, so later changes to the caller's list are not
        // seen, and a null list throws at addAll.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setBaseHandler(Handler baseHandler) {
        this.baseHandler = baseHandler;
    }
}
