/*
 * Shows rows built from a JSONArray of JSONObjects, reading four string values per object by
 * numeric key and showing an empty string for any missing one. getView reuses rows through a
 * ViewHolder cached in the view tag and reapplies theme colors on every bind. A tap toggles
 * mCurrentCheckedIndex between the row's position and -1, redraws the list, and sends the position
 * to the optional Handler. setDatas only swaps the array, so the caller has to trigger a redraw
 * afterwards.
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

public class PbZqTradeKRListViewAdapter extends BaseAdapter {

    /**
     * This field is public and swappable through setDatas. It must be non-null for getCount, and
     * each element must be a JSONObject because getView casts it.
     */
    public JSONArray mDatas;
    private Handler mHandler;
    public Context mContext;
    /**
     * -1 means no row is selected.
     */
    private int mCurrentCheckedIndex = -1;

    public PbZqTradeKRListViewAdapter(Context context, JSONArray data, Handler handler) {
        this.mContext = context;
        this.mDatas = data;
        this.mHandler = handler;
    }

    public JSONArray getDatas() {
        return mDatas;
    }

    /**
     * Replaces only the reference; the list shows the new rows after the caller calls
     * notifyDataSetChanged.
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
        // Ids are plain positions, so they are not tied to a particular object.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Inflates the layout with a null parent and caches the view lookups in a ViewHolder set
        // as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.pb_zq_trade_kr_listview_item, null);
                viewHolder.tv_zq_market = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_jysc);
                viewHolder.tv_zq_name = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_zqmc);
                viewHolder.tv_zq_code = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_zqdm);
                viewHolder.tv_zq_kysl = (PbAutoScaleTextView) view.findViewById(R.id.tv_zq_kysl);
                viewHolder.tv_viewItem = view.findViewById(R.id.zq_trade_fz_layout);
                viewHolder.line_bottom = view.findViewById(R.id.line_bottom);
                view.setTag(viewHolder);
            }
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getAsString yields null for a missing key, so each value is replaced by an empty string
        // before display. For example, an object with no entry under "137" leaves tv_zq_kysl blank
        // instead of showing a stale value from a recycled row.
        JSONObject object = (JSONObject) mDatas.get(position);
        String market = object.getAsString("55");
        String code = object.getAsString("512");
        String name = object.getAsString("513");
        String kysl = object.getAsString("137");
        //交易市场
        viewHolder.tv_zq_market.setText(market == null ? "" : market);
        //证券代码
        viewHolder.tv_zq_code.setText(code == null ? "" : code);
        //证券名称
        viewHolder.tv_zq_name.setText(name == null ? "" : name);
        //可用数量
        viewHolder.tv_zq_kysl.setText(kysl == null ? "" : kysl);

        // A new listener is made on every bind because a recycled row may now stand for a
        // different position.
        viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));

        //MainColor
        viewHolder.tv_zq_market.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_zq_kysl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // The divider and the row background are reset on every bind, along with the text colors,
        // so recycled rows follow the current theme.
        viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return view;
    }

    class ViewHolder {
        PbAutoScaleTextView tv_zq_market;
        TextView tv_zq_name;
        PbAutoScaleTextView tv_zq_code;
        PbAutoScaleTextView tv_zq_kysl;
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
            // For example, with row 0 selected, tapping 0 gives -1 and tapping 2 gives 2.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                setCheckedIndex(mPosition);
            }

            notifyDataSetChanged();

            // what 100004 marks taps from this adapter, and arg1 holds the tapped position for use
            // with getItem while mDatas is unchanged.
            if (mHandler != null) {
                Message m = mHandler.obtainMessage();
                m.what = 100004;
                m.arg1 = mPosition;
                mHandler.sendMessage(m);
            }
        }
    }
}
