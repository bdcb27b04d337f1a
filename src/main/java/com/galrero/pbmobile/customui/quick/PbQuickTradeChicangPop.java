/*
 * Shows the user's futures holdings in a bottom popup list, one row per PbFutureOption with
 * direction, position, available quantity, average open price and floating profit. A tap on a
 * row's reverse button is forwarded to the FanshouClick listener given at construction. The
 * adapter holds the list passed to showWindow or updateOptions by reference, and updatePush
 * changes those options in place from a quote push and then redraws the rows.
 */
package com.galrero.pbmobile.customui.quick;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbTradeUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbQuickTradeChicangPop extends PopupWindow {

    public interface FanshouClick {
        void onFanshouClick(PbFutureOption fOption);
    }

    View fanshouPopView;
    View closeBtn;
    ListView contractsList;

    PbCCListViewAdapter adapter;
    FanshouClick fanshouClickListener;

    /**
     * Sized to the full screen width and wrapped content height. It is neither focusable nor
     * outside-touchable, so touches outside pass to the window below and it closes through the
     * close button or a dismiss call.
     */
    public PbQuickTradeChicangPop(Context context, FanshouClick click) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fanshouPopView = inflater.inflate(R.layout.pb_quick_trade_contracts_window, null);
        fanshouPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int screenWidth = PbViewTools.getScreenSize(context).widthPixels;

        setContentView(fanshouPopView);
        setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_24_6")));
        setWidth(screenWidth);

        setOutsideTouchable(false);
        setFocusable(false);

        // 8 dp elevation; the outline provider below limits the shadow to the content view's
        // measured size.
        setElevation(PbViewTools.dip2px(context, 8.0f));

        ViewOutlineProvider provider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRect(0, 0, fanshouPopView.getMeasuredWidth(), fanshouPopView.getMeasuredHeight());
            }
        };

        fanshouPopView.setOutlineProvider(provider);

        closeBtn = fanshouPopView.findViewById(R.id.pb_trade_pop_close);
        closeBtn.setOnClickListener(view -> dismiss());

        contractsList = fanshouPopView.findViewById(R.id.pb_quick_trade_cc_listview);
        adapter = new PbCCListViewAdapter(context);
        contractsList.setAdapter(adapter);

        fanshouClickListener = click;
    }

    /**
     * Replaces the rows, then places the popup at the bottom of the window holding view, with no
     * offset.
     */
    public void showWindow(ArrayList<PbFutureOption> contracts, View view) {
        adapter.setDatas(contracts);
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reapplies theme colours to the inflated views and rebuilds the background from colour
     * c_24_6, as the constructor does.
     */
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) fanshouPopView);

        setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_24_6")));
    }

    /**
     * Returns the adapter's own list, not a copy, so updatePush edits the rows that are shown.
     */
    public ArrayList<PbFutureOption> getOptions() {
        if (adapter != null) {
            return adapter.getDatas();
        }
        return null;
    }

    /**
     * The shown list is updated in place by PbTradeUtils, and notifyDataSetChanged then rebinds
     * the visible rows from it.
     */
    public void updatePush(PbCodeInfo codeInfo, PbStockRecord stockRecord) {
        PbTradeUtils.updateContractChicangPush(getOptions(), codeInfo, stockRecord);
        adapter.notifyDataSetChanged();
    }

    public void updateOptions(ArrayList<PbFutureOption> options) {
        adapter.setDatas(options);
    }

    public class PbCCListViewAdapter extends BaseAdapter {
        public Context mContext;
        public ArrayList<PbFutureOption> mDatas;
        /**
         * -1 means no row is selected.
         */
        private int mCurrentCheckedIndex = -1;

        public PbCCListViewAdapter(Context ctx) {
            mContext = ctx;
        }

        public ArrayList<PbFutureOption> getDatas() {
            return mDatas;
        }

        public void setDatas(ArrayList<PbFutureOption> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas == null ? null : mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * An index equal to the last row, getCount() - 1, is ignored and the previous value stays.
         * With three rows, setCheckedIndex(2) keeps the old value and setCheckedIndex(1) stores 1;
         * with an empty list, setCheckedIndex(-1) does nothing.
         */
        public void setCheckedIndex(int index) {
            if (index == getCount() - 1) {
                return;
            }
            mCurrentCheckedIndex = index;
        }

        public int getCheckedIndex() {
            return mCurrentCheckedIndex;
        }

        public class ViewHolder {
            TextView pb_fanshou_fx;
            TextView pb_fanshou_cc; // 持仓
            TextView pb_fanshou_ky; // 可用
            TextView pb_fanshou_cz; // 反手
            TextView pb_fanshou_kcjj; //开仓均价
            TextView pb_fanshou_zbyk;
        }

        /**
         * Reuses convertView and its tagged ViewHolder when present, otherwise inflates the row
         * layout and tags a new holder. A null item returns the view without rebinding, so it
         * keeps the text of its earlier row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (null == convertView) {
                synchronized (this) {
                    holder = new ViewHolder();
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.pb_fanshou_cc_listview_item, null);
                    holder.pb_fanshou_fx = (TextView) convertView.findViewById(R.id.pb_fanshou_fx);
                    holder.pb_fanshou_cc = (TextView) convertView.findViewById(R.id.pb_fanshou_cc);
                    holder.pb_fanshou_ky = (TextView) convertView.findViewById(R.id.pb_fanshou_ky);
                    holder.pb_fanshou_cz = (TextView) convertView.findViewById(R.id.pb_fanshou_cz);
                    holder.pb_fanshou_kcjj = (TextView) convertView.findViewById(R.id.pb_fanshou_kcjj);
                    holder.pb_fanshou_zbyk = (TextView) convertView.findViewById(R.id.pb_fanshou_zbyk);

                    convertView.setTag(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final PbFutureOption fOption = (PbFutureOption) getItem(position);
            if (fOption == null) {
                return convertView;
            }
            //Fx
            holder.pb_fanshou_fx.setText(fOption.jzStr);
            //Cc
            holder.pb_fanshou_cc.setText(fOption.getCcNum());
            //Ky
            holder.pb_fanshou_ky.setText(fOption.getKyNum());
            //Kcjj
            holder.pb_fanshou_kcjj.setText(fOption.getAveragePrice());
            //FDYK
            holder.pb_fanshou_zbyk.setText(fOption.getFDYK());
            // The profit text is parsed with PbSTD.StringToValue, and PbViewTools.getColor picks
            // the text colour from that value.
            int cc_color = PbViewTools.getColor(PbSTD.StringToValue(fOption.getFDYK().toString()));
            holder.pb_fanshou_zbyk.setTextColor(cc_color);

            // Set on every bind, replacing the previous listener, so a recycled row reports the
            // option now at its position.
            holder.pb_fanshou_cz.setOnClickListener(v -> {
                if (fanshouClickListener != null) {
                    fanshouClickListener.onFanshouClick(fOption);
                }
            });
            return convertView;
        }
    }
}
