/*
 * Feeds a list with one tdxTextView per string in the public mListStr, which callers fill
 * directly. The style setters only store values; getView applies them each time it builds or
 * reuses a row, so a change shows on rows drawn after it. A tap on a row passes that row's
 * position to OnListViewClick of the listener set last.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.syvitix.AndroidCore.UIDialogBase;

import java.util.ArrayList;

/**
 * One text row per entry of mListStr; a tap on a row hands its index to the list listener.
 */
public class tdxListAdapter extends BaseAdapter {
    public final ArrayList<String> mListStr = new ArrayList<>();
    private final Context mContext;
    /**
     * Defaults are white background, black text and centred gravity. A cell height or text size of
     * 0 keeps the row's own.
     */
    private int mBackColor = Color.WHITE, mTextColor = Color.BLACK, mGravity = Gravity.CENTER, mCellHeight = 0, mPadding = 0;
    private float mTextSize = 0;
    private UIDialogBase.OnTdxListViewListener mListener;

    public tdxListAdapter(Context context) {
        mContext = context;
    }

    public void SetBackColor(int color) {
        mBackColor = color;
    }

    public void SetTextColor(int color) {
        mTextColor = color;
    }

    public void SetTextSize(float size) {
        mTextSize = size;
    }

    public void SetTextGravity(int gravity) {
        mGravity = gravity;
    }

    public void SetCellHeight(int height) {
        mCellHeight = height;
    }

    public void SetPadding(int padding) {
        mPadding = padding;
    }

    public void SetTdxListViewListener(UIDialogBase.OnTdxListViewListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListStr.size();
    }

    @Override
    public Object getItem(int position) {
        return mListStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a recycled tdxTextView is reused. Every property below is set again because a
        // recycled row still carries the settings of the row it showed before.
        tdxTextView tv = convertView instanceof tdxTextView ? (tdxTextView) convertView : new tdxTextView(mContext, 1);
        tv.setText(mListStr.get(position));
        tv.setTextColor(mTextColor);
        if (mTextSize > 0) tv.setTextSize(mTextSize);
        tv.setGravity(mGravity);
        tv.setPadding(mPadding, 0, mPadding, 0);
        tv.setBackgroundColor(mBackColor);
        if (mCellHeight > 0) tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellHeight));
        // A new listener is made on each call and captures this call's position, so a recycled row
        // reports its current index, not the old one.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the rows were built still
                // gets taps. With none set, taps are ignored.
                if (mListener != null) mListener.OnListViewClick(position);
            }
        });
        return tv;
    }
}
