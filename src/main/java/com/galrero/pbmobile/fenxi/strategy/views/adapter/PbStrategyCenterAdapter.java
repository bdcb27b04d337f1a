/*
 * Fills the center pick popup's list for one of four view types, taken from a strategy item bean:
 * month, strike price, buy/sell or call/put. updateList(item, viewType) sets the type, the
 * pickable subset and the selected index, then passes the list to show to the base updateList.
 * isEnabled and setConvertView then read those fields to grey out months or prices that cannot be
 * picked, tick the chosen price and label the first three out-of-the-money levels. The type starts
 * at 0, which matches no branch, so updateList must run before rows are drawn.
 */
package com.galrero.pbmobile.fenxi.strategy.views.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyBean;
import com.galrero.pbmobile.fenxi.strategy.views.comp.PbStrategyCenterSelectPop;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 评测中心弹窗的adapter
 */

public class PbStrategyCenterAdapter<T> extends PbStrategyBaseAdapter {
    /**
     * Values that may be picked in month and price modes; a row whose value is not in this list is
     * disabled.
     */
    private ArrayList<String> mAvailableList = new ArrayList<>();
    private int mViewType;
    /**
     * Copy of the bean's out-of-the-money prices, reversed when CorP_X is 1, so that index 0, 1
     * and 2 mark the first, second and third level.
     */
    private ArrayList<String> mPriceList_xuzhi;


    @Override
    public boolean areAllItemsEnabled() {
        // Returning false in these two modes makes the ListView ask isEnabled for each row,
        // because some rows may be disabled.
        return mViewType != PbStrategyCenterSelectPop.VIEW_TYPE_MONTH && mViewType != PbStrategyCenterSelectPop.VIEW_TYPE_PRICE;
    }

    @Override
    public boolean isEnabled(int position) {
        if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_MONTH || mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_PRICE) {
            // Matching uses equals on the raw item, so for strings "3000" matches only the same
            // text.
            return mAvailableList.contains(getItem(position));
        }
        return true;
    }

    @Override
    public View getConvertView(ViewGroup parent) {
        return View.inflate(parent.getContext(), R.layout.pb_fenxi_strategy_center_pop_item, null);
    }

    @Override
    public void setConvertView(int position, View view) {
        TextView tvPrice = (TextView) view.findViewById(R.id.pb_strategy_price);
        TextView tvXuzhi = (TextView) view.findViewById(R.id.pb_strategy_pop_xuzhi);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.pb_strategy_checkbox);
        Object item = getItem(position);
        boolean isEnable = isEnabled(position);
        // Rows are recycled, so the label is hidden on every bind and only a price row with a
        // level shows it again.
        tvXuzhi.setVisibility(View.GONE);
        if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_MONTH) {
            // 月份不需要check
            checkBox.setVisibility(View.GONE);

            // A disabled month is always c_1_7, even when selected; an enabled month is c_1_1 when
            // selected and c_1_6 otherwise.
            int color = position == mPosition ? PbThemeManager.getInstance().getColorById("c_1_1") : PbThemeManager.getInstance().getColorById("c_1_6");
            tvPrice.setTextColor(!isEnable ? PbThemeManager.getInstance().getColorById("c_1_7") : color);

        } else if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_PRICE) {
            checkBox.setEnabled(isEnable);
            // mPosition is -1 when the selected price is missing from the total list, and then no
            // box is ticked.
            checkBox.setChecked(position == mPosition);
            if (mPriceList_xuzhi != null) {
                // For example, with the list ["3100","3200","3300","3400"], the item "3200" gets
                // index 1 and shows 虚二档, while "3400" gets index 3 and no label.
                int index = mPriceList_xuzhi.indexOf(item);
                if (-1 != index) {
                    if (index == 0) {
                        tvXuzhi.setVisibility(View.VISIBLE);
                        tvXuzhi.setText("虚一档");
                    } else if (index == 1) {
                        tvXuzhi.setVisibility(View.VISIBLE);
                        tvXuzhi.setText("虚二档");
                    } else if (index == 2) {
                        tvXuzhi.setVisibility(View.VISIBLE);
                        tvXuzhi.setText("虚三档");
                    }
                }
            }
            if (isEnable) {
                tvPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            } else {
                tvPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            }



        } else if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_MMLB || mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_GouGU) {
            // Buy/sell and call/put rows have no check box and mark the choice by text color only.
            checkBox.setVisibility(View.GONE);
            if (position == mPosition) {
                tvPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            } else {
                tvPrice.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
        }
        // The text is set last, for every view type.
        tvPrice.setText(String.valueOf(item));

    }

    public void updateList(PbStrategyBean.PbStrategyItemBean item, int viewType) {
        // A null item leaves the type and the shown list as they were.
        if (item == null) {
            return;
        }
        mViewType = viewType;
        if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_PRICE) {
            mAvailableList.clear();
            mAvailableList.addAll(item.priceList_available);
            // Price mode shows the whole price list and greys the prices that cannot be picked, so
            // the selected index is taken from the total list.
            mPosition = item.priceList_total.indexOf(item.getSelectedPrice());
            // Reversing the copy leaves the bean's own list unchanged.
            mPriceList_xuzhi = new ArrayList<>(item.priceList_xuzhi);
            if (1 == item.CorP_X) {
                // CorP_X 为 1 时虚值档顺序反转
                Collections.reverse(mPriceList_xuzhi);
            }
            // The raw-typed call resolves to the base updateList, which copies the list and
            // redraws.
            updateList(item.priceList_total);
        } else if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_MONTH) {
            mAvailableList.clear();
            mAvailableList.addAll(item.monthList_available);
            // Month mode shows only the months that can be picked, so the index comes from that
            // same list, and it is -1 when the selected month is absent.
            mPosition = item.monthList_available.indexOf(item.getSelectedMonth());
            updateList(item.monthList_available);
        } else if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_MMLB) {
            // The two fixed entries do not touch mPosition, so the highlight stays on whatever
            // index was set before.
            ArrayList<String> list = new ArrayList<>();
            list.add("买入");
            list.add("卖出");
            updateList(list);
        } else if (mViewType == PbStrategyCenterSelectPop.VIEW_TYPE_GouGU) {
            ArrayList<String> list = new ArrayList<>();
            list.add("认购");
            list.add("认沽");
            updateList(list);
        }
    }
}
