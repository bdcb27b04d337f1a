/*
 * Binds the list of submitted orders, each a JSON object with display strings, a row height, a
 * direction colour and two cancel flags. Each holder is built with the Handler given at
 * construction. setEntrustStateName receives the row's flags, position, JSON object and the
 * mbShowGaiJia setting. Tapping a row body toggles one selected position, which
 * changeDropMenuState reads on each bind to show or hide that row's menu.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems.EntrustListItem;

import net.minidev.json.JSONObject;

/**
 * 报单列表适配器
 */
public class EntrustListAdapter extends BaseTradeAdapter<Object, EntrustListItem, FragmentActivity> {
    private Handler handler;
    /**
     * Passed unchanged to every row's setEntrustStateName call.
     */
    private boolean mbShowGaiJia = true;
    /**
     * Position of the row with the open menu, or -1. No method here resets it, so it persists when
     * new data is set.
     */
    private int mCurrentCheckedIndex = -1;

    public EntrustListAdapter(FragmentActivity context, Handler handler, boolean _mbShowGaiJia) {
        super(context);
        this.handler = handler;
        this.mbShowGaiJia = _mbShowGaiJia;
    }

    @Override
    protected EntrustListItem getItemViewHolder(FragmentActivity context) {
        return new EntrustListItem(context, handler);
    }

    @Override
    protected void onGetViewFinishedConvertingView(EntrustListItem viewHolder, Object dat, int position, View convertView, ViewGroup parent) {

        // The click listener is set before the layout check, so a row that returns early still
        // toggles selection.
        viewHolder.llEntrustItemContainer.setOnClickListener(new onItemClickedListener(position));
        JSONObject jsonObject = (JSONObject) dat;


        ViewGroup.LayoutParams containerLayoutParams = viewHolder.llEntrustItemContainer.getLayoutParams();
        if (containerLayoutParams == null) {
            return;
        }

        int height = jsonObject.getAsNumber("listHeight").intValue();
        // Non-negative heights are dimension resource ids converted to pixels; negative values
        // such as MATCH_PARENT (-1) pass through unchanged.
        containerLayoutParams.height = height >= 0 ? c.getResources().getDimensionPixelSize(height) : height;
        viewHolder.setContainerLayoutParam(containerLayoutParams);

        String entrustName = jsonObject.getAsString("entrustName");
        String tradeDirection = jsonObject.getAsString("tradeDirection");
        String price = jsonObject.getAsString("price");
        String dealQuantity = jsonObject.getAsString("dealQuantity");
        String entrustQuantity = jsonObject.getAsString("entrustQuantity");
        String entrustTime =  jsonObject.getAsString("entrustTime");
        String extraInfo =  jsonObject.getAsString("extra");
        String entrustState =  jsonObject.getAsString("entrustState");
        String cancellable = jsonObject.getAsString("cancellable");
        // Both flags count only for the exact lowercase string "true", unlike the case-insensitive
        // isTotal check in CancellableListAdapter.
        boolean isCancellable = cancellable.equals("true");
        boolean isCancelStatusEnable = jsonObject.getAsString("isCancelStatusEnable").equals("true");

        viewHolder.setEntrustName(entrustName);
        viewHolder.setDirection(tradeDirection, jsonObject.getAsNumber("tradeDirectionColor").intValue());
        viewHolder.setPrice(price);
        viewHolder.setQuantity(dealQuantity, entrustQuantity);
        viewHolder.setEntrustTime(entrustTime);
        viewHolder.setExtraInfo(extraInfo);
        // parent.getContext() is the list's own context, handed over together with the flags, the
        // position and the JSON object.
        viewHolder.setEntrustStateName(entrustState, position, isCancellable, isCancelStatusEnable, jsonObject, parent.getContext(), mbShowGaiJia);
        viewHolder.changeDropMenuState(mCurrentCheckedIndex, position);
        viewHolder.initViewColors();
    }

    public class onItemClickedListener implements View.OnClickListener {
        private int mPosition;

        public onItemClickedListener(int position) {
            mPosition = position;

        }

        @Override
        public void onClick(View v) {
            // Same toggle as the cancellable list: a second tap on the open row closes it, any
            // other tap moves the selection, and the full redraw updates every row's menu.
            if (mCurrentCheckedIndex != -1 && mCurrentCheckedIndex == mPosition) {
                mCurrentCheckedIndex = -1;
            } else {
                mCurrentCheckedIndex = mPosition;
            }

            notifyDataSetChanged();
        }

    }
    
}
