/*
 * Shows rows built from a JSONArray of JSONObjects keyed by numeric strings. Six values are read
 * as strings from each object and set on the row's TextViews. getView reuses rows through a
 * ViewHolder and reapplies theme colors on every bind. A tap toggles mCurrentCheckedIndex between
 * the row's position and -1, asks the list to redraw, and posts a message with the position to the
 * optional Handler. setDatas swaps the backing array without a redraw, so callers must follow it
 * with notifyDataSetChanged.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZqTradeFZListViewAdapter extends BaseAdapter {

    /**
     * This field is public and replaceable through setDatas. Every element must be a JSONObject
     * because getView casts it, and the array must be non-null for getCount to work.
     */
    public JSONArray mDatas;
    private Handler mHandler;
    public Context mContext;
    /**
     * -1 means no row is selected.
     */
    private int mCurrentCheckedIndex = -1;

    public PbZqTradeFZListViewAdapter(Context context, JSONArray data, Handler handler) {
        this.mContext = context;
        this.mDatas = data;
        this.mHandler = handler;

    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Only the reference is replaced; there is no notifyDataSetChanged here, so the list keeps
     * showing the old rows until the caller triggers a redraw.
     */
    public void setDatas(JSONArray mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public void setCheckedIndex(int index) {
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and do not follow an object if the array is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Inflates the layout with a null parent, then caches each view lookup in a ViewHolder set
        // as the tag; the lookups run while holding the adapter's own lock.
        if (convertView == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.pb_zq_trade_fz_listview_item, null);
                viewHolder.tv_zq_name = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_name);
                viewHolder.tv_zq_code = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_code);
                viewHolder.tv_cc = (TextView) view.findViewById(R.id.tv_zq_cc);
                viewHolder.tv_fz = (TextView) view.findViewById(R.id.tv_zq_fz);
                viewHolder.tv_dqr = (PbAutoScaleTextView) view.findViewById(R.id.tv_dqr);
                viewHolder.tv_average = (PbAutoScaleTextView) view.findViewById(R.id.tv_average);
                viewHolder.tv_viewItem = view.findViewById(R.id.zq_trade_fz_layout);
                viewHolder.line_bottom = view.findViewById(R.id.line_bottom);
                view.setTag(viewHolder);
            }
        } else {
            // A recycled row carries the holder from the inflate branch, so this cast relies on
            // every row having been created by this adapter.
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Values are read by string key with getAsString, which gives null for an absent key;
        // unlike the KR adapter, these results go to setText without an empty-string substitute.
        JSONObject object = (JSONObject) mDatas.get(position);

        String zqCode = object.getAsString("512");
        object.getAsString("54");
        viewHolder.tv_zq_code.setText(zqCode);

        String zqName = object.getAsString("513");
        viewHolder.tv_zq_name.setText(zqName);
        // 持仓
        String cc = object.getAsString("591");
        viewHolder.tv_cc.setText(cc);
        // 分组
        String fz = object.getAsString("602");
        viewHolder.tv_fz.setText(fz);
        // 到期日
        String dqr = object.getAsString("610");
        viewHolder.tv_dqr.setText(dqr);
        // 均价
        String average = object.getAsString("129");
        viewHolder.tv_average.setText(average);

        // A new listener is made on every bind because a recycled row may now stand for a
        // different position.
        viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

        //MainColor
        viewHolder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        viewHolder.tv_fz.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        viewHolder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_dqr.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // The divider and the row background are also reset on every bind, so a recycled row shows
        // the colors of the current theme.
        viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return view;
    }

    class ViewHolder {
        PbAutoScaleTextView tv_zq_name;
        PbAutoScaleTextView tv_zq_code;
        TextView tv_cc;
        TextView tv_fz;
        PbAutoScaleTextView tv_dqr;
        PbAutoScaleTextView tv_average;
        View tv_viewItem;
        View line_bottom;
    }

    class CCOnClickListener implements View.OnClickListener {
        private int mPosition;

        public CCOnClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // Tapping the selected row clears the selection, and tapping any other row selects it.
            // For example, with row 3 selected, tapping 3 gives -1 and tapping 1 gives 1.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }

            notifyDataSetChanged();

            // what 100003 marks taps from this adapter, and arg1 is the position, which matches
            // getItem only while mDatas stays the same.
            if (mHandler != null) {
                Message m = mHandler.obtainMessage();
                m.what = 100003;
                m.arg1 = mPosition;
                mHandler.sendMessage(m);
            }
        }
    }
}
