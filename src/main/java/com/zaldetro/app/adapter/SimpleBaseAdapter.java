/*
 * Serves as a base for list adapters. getView inflates the subclass's row layout only for new
 * rows, keeps a ViewHolder in the row's tag, and hands both to getItemView for binding. The rows
 * live in an ArrayList owned by the adapter, built from the constructor argument. replaceAll,
 * addAll and clear change that list and then notify the list view.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出行布局并绑定数据，ViewHolder 缓存行内控件。
 * The adapter keeps its own copy of the rows; callers change it through replaceAll, addAll and clear.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.mContext = context;
        // A null list starts the adapter empty, so getCount is 0.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with the parent for layout params but not attached. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public void replaceAll(List<T> list) {
        // Copying first lets a caller pass the adapter's own list: replaceAll(data) would
        // otherwise clear the rows before adding them back.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        // The list is notified even when nothing was added.
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
