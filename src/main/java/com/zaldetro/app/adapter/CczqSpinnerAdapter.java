/*
 * Spinner adapter over a string array. It overrides both the closed view and the drop-down rows,
 * so each shows the array entry at its position in 14sp text of one fixed color. Both overrides
 * inflate the platform's simple spinner layouts when no recycled view is given.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CczqSpinnerAdapter extends ArrayAdapter<String> {
    private Context mContext;
    /**
     * This is the same array given to the superclass. Both views index it directly, so a position
     * must lie between 0 and its length minus one.
     */
    private String mStringArray[];

    public CczqSpinnerAdapter(Context context, String[] strings) {
        super(context, android.R.layout.simple_spinner_item, strings);
        mContext = context;
        mStringArray = strings;
    }

    // 覆写下拉显示的视图
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The parent is passed only so the row gets suitable layout params. The false argument
        // keeps the new view from being added to the parent.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView tv_dropdow = (TextView) convertView.findViewById(android.R.id.text1);
        tv_dropdow.setText(mStringArray[position]);
        // With one argument, setTextSize uses sp units. Size and color are applied on every bind,
        // whether the view is new or recycled.
        tv_dropdow.setTextSize(14);
        tv_dropdow.setTextColor(Color.parseColor("#505050"));
        return convertView;
    }

    // 覆写Spinner视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    android.R.layout.simple_spinner_item, parent, false);
        }

        // This is the same binding as the drop-down rows, but on simple_spinner_item, the view
        // shown while the spinner is closed.
        TextView tv_dropdow = (TextView) convertView.findViewById(android.R.id.text1);
        tv_dropdow.setText(mStringArray[position]);
        tv_dropdow.setTextSize(14);
        tv_dropdow.setTextColor(Color.parseColor("#505050"));
        return convertView;
    }

}
