/*
 * Base list adapter for the combined-strategy lists: a subclass supplies the backing JSONArray and
 * the row views, while this class derives count, items and ids from that array and routes getView
 * to the subclass. updateListWithDatas refills the subclass's own array in place, so the subclass
 * must hand back the same array object each time. Rows are JSONObjects whose fields are read and
 * written by key through getStep and putStep.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 组合策略各列表的基类：数据是子类持有的JSONArray，每行一个JSONObject；点击事件经mCallBack回调
 */
public abstract class PbCombineStrategyBaseAdapter extends BaseAdapter {

    protected PbCallBack mCallBack;

    /**
     * Should return the same live array on every call, because count, item lookup and
     * updateListWithDatas all act on it directly.
     */
    protected abstract JSONArray getDatasInChildren();

    protected abstract View getViewInChildren(int position, View convertView, ViewGroup parent);

    public void setCallBack(PbCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 用新数据替换列表内容，null等同空列表
     */
    public void updateListWithDatas(JSONArray datas) {
        JSONArray mine = getDatasInChildren();
        // Cleared in place rather than replaced, so the array that getCount and getItem read stays
        // the same object; here it must not be null.
        mine.clear();
        if (datas != null) {
            mine.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 子类记录选中行；这里不刷新列表
     */
    public void setItemSelected(int position) {
    }

    /**
     * 第position行的字段值，缺少时为""
     */
    protected String getStep(int position, String key) {
        JSONObject item = getItem(position);
        String value = item == null ? null : item.getAsString(key);
        return value == null ? "" : value;
    }

    protected void putStep(int position, String key, String value) {
        JSONObject item = getItem(position);
        if (item != null) {
            item.put(key, value);
        }
    }

    protected int getColor(String colorId) {
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    @Override
    public int getCount() {
        JSONArray datas = getDatasInChildren();
        return datas == null ? 0 : datas.size();
    }

    @Override
    public JSONObject getItem(int position) {
        JSONArray datas = getDatasInChildren();
        // A negative or out-of-range position gives null instead of throwing: getStep then returns
        // "" and putStep does nothing.
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        // The cast assumes every element is a JSONObject; any other element type throws
        // ClassCastException here.
        return (JSONObject) datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewInChildren(position, convertView, parent);
    }
}
