/*
 * Shows search results as a list of stock rows with a name and a code and, when the constructor
 * flag is set, treats the final position as a separate clear-history row. getItemViewType decides
 * each position's type. getView then uses that type to pick which layout to inflate, which holder
 * to read back from a recycled view's tag, and how to bind the row, so the three steps must stay
 * in step. setDatas replaces the list reference and redraws. Theme colours are applied again on
 * every bind.
 */
package com.galrero.pbmobile.trade.rzrq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbRzTradeSearchAdapter extends BaseAdapter implements Filterable {


    /**
     * The two view types are indexes 0 and 1, and TYPE_COUNT is 2, so both indexes fall inside the
     * range that getViewTypeCount reports.
     */
    private static final int TYPE_LAST = 1;
    private boolean mbHasLastBtn = false;    //是否有清空按钮
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_COUNT = 2;
    private   boolean result=false;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据源
     */
    private ArrayList<PbStockSearchDataItem> mDatas;
    private LayoutInflater mInflater;

    /**
     * The adapter keeps the list it is given, not a copy. When the clear row is enabled, the
     * caller's list must already end with an entry for it, because getCount adds no extra slot.
     */
    public void setDatas(ArrayList<PbStockSearchDataItem> filterList) {
        mDatas = filterList;
        notifyDataSetChanged();
    }

    public PbRzTradeSearchAdapter(Context context, ArrayList<PbStockSearchDataItem> list, boolean showQingKongBtn,boolean result) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mbHasLastBtn = showQingKongBtn;
        this.result=result;
    }

    @Override
    public int getCount() {
        // mDatas must be non-null here. The clear-history row, when enabled, is the last item of
        // this same list, not an extra position.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and the flag set, positions 0–3 are TYPE_NORMAL and position 4 is
        // TYPE_LAST. Without the flag, BaseAdapter returns 0, which equals TYPE_NORMAL, so every
        // row takes the normal path.
        if (mbHasLastBtn) {
            if (position + 1 == getCount()) {
                return TYPE_LAST;
            }
            return TYPE_NORMAL;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default is a single view type, which matches the flag-off case where only
        // TYPE_NORMAL occurs.
        if (mbHasLastBtn) {
            return TYPE_COUNT;
        } else {
            return super.getViewTypeCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHoler_QingKong holder_qingkong = null;
        // This one type value drives inflation, the holder cast and binding, so a row cannot be
        // inflated with one layout and bound as the other.
        int itemType = getItemViewType(position);
        if (convertView == null) {
            synchronized (this) {
                switch (itemType) {
                    case TYPE_NORMAL:
                        holder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.pb_jy_rz_sear_dialog_listview_item, parent, false);
                        holder.imageButton_add = (ImageView) convertView.findViewById(R.id.img_btn_item_add_minus);
                        holder.imageButton_del = (ImageView) convertView.findViewById(R.id.img_btn_item_add_minus_del);
                        holder.FIELD_HQ_NAME_ANSI = (TextView) convertView.findViewById(R.id.tv_fast_search_item_name);
                        holder.FIELD_HQ_CODE = (TextView) convertView.findViewById(R.id.tv_fast_search_item_code);

                        holder.line_bottom = convertView.findViewById(R.id.line_bottom);
                        // Storing the holder in the tag lets recycled views skip the findViewById
                        // lookups on later binds.
                        convertView.setTag(holder);

                        break;
                    case TYPE_LAST:
                        holder_qingkong = new ViewHoler_QingKong();
                        convertView = mInflater.inflate(R.layout.pb_stocksearch_item_qingkongjl, parent, false);
                        holder_qingkong.tv_qingkong = (TextView) convertView.findViewById(R.id.tv_clear_history);
                        convertView.setTag(holder_qingkong);
                        break;
                }

            }
        } else {
            // The list recycles views by view type, so the tag on convertView is the holder class
            // created for this same type.
            switch (itemType) {
                case TYPE_NORMAL:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_LAST:
                    holder_qingkong = (ViewHoler_QingKong) convertView.getTag();
                    break;
            }
        }

        // 给组件赋值
        if (itemType == TYPE_NORMAL) {
            PbStockSearchDataItem item = (PbStockSearchDataItem) getItem(position);
            StringBuilder strName = null;
            String strCode = null;
            // Only items with a non-empty name get their name, code and icon state set.
            if (null != item && !TextUtils.isEmpty(item.name)) {
                strName = new StringBuilder(item.name);
                holder.FIELD_HQ_NAME_ANSI.setText(strName.toString());
                // Option, bond, sector-index and index markets always show the plain code. Other
                // items show extcode when it is non-empty and fall back to code otherwise; for
                // example, an item with extcode "" displays code.
                if (PbDataTools.isStockQiQuan(item.market)
                        || PbDataTools.isStockZQ(item.market, item.groupFlag)
                        || PbDataTools.isStockBKIndex(item.market, item.groupFlag)
                        || PbDataTools.isStockIndex(item.market, item.groupFlag)) {
                    strCode = item.code;
                } else if (item.extcode == null || item.extcode.isEmpty()) {
                    strCode = item.code;
                } else {
                    strCode = item.extcode;
                }

                holder.FIELD_HQ_CODE.setText(strCode);


                // Both add and remove icons are hidden on every named search row.
                holder.imageButton_add.setVisibility(View.INVISIBLE);
                holder.imageButton_del.setVisibility(View.INVISIBLE);


            }

        }


        // The colours come from the theme manager by id, so a theme switch shows up on the next
        // bind of each row.
        if (itemType == TYPE_LAST) {
            holder_qingkong.tv_qingkong.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        } else if (itemType == TYPE_NORMAL) {
            holder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            holder.FIELD_HQ_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_21_2"));
        }
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return null;
    }


    /**
     * Caches the child views of a normal search row, found once at inflation.
     */
    class ViewHolder {
        ImageView imageButton_add;// 增加
        ImageView imageButton_del;// 删除
        TextView FIELD_HQ_CODE;
        TextView FIELD_HQ_NAME_ANSI;
        View line_bottom;
    }

    /**
     * Holds the single text view of the clear-history row.
     */
    class ViewHoler_QingKong {

        TextView tv_qingkong;
    }
}
