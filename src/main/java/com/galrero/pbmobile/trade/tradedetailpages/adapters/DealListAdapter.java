/*
 * Binds the list of completed deals, each a JSON object holding display strings plus a row height
 * and a direction colour. Rows are filled field by field from named keys. A tap on a row sends
 * message 100021 to the Handler given at construction, with the row's JSON object attached as obj.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems.DealingsListItem;

import net.minidev.json.JSONObject;

public class DealListAdapter extends BaseTradeAdapter<Object, DealingsListItem, Activity> {
    private Handler mHandler;

    public DealListAdapter(Activity context, Handler handler) {
        super(context);
        mHandler = handler;
    }

    @Override
    protected DealingsListItem getItemViewHolder(Activity context) {
        return new DealingsListItem(context);
    }

    @Override
    protected void onGetViewFinishedConvertingView(DealingsListItem viewHolder, Object dat, int position, View convertView, ViewGroup parent) {
        // The listener is attached before the layout check below, so even a row that returns early
        // still responds to taps.
        viewHolder.container.setOnClickListener(new onItemClickedListener(dat));

        JSONObject jsonObject = (JSONObject) dat;
        ViewGroup.LayoutParams containerLayoutParams = viewHolder.container.getLayoutParams();
        // Without layout params the method stops here, and no text field of the row is bound.
        if (containerLayoutParams == null) {
            return;
        }

        // A value of zero or more is read as a dimension resource id and turned into pixels. A
        // negative value is used as is, which lets ViewGroup.LayoutParams.MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) pass straight through.
        int height = jsonObject.getAsNumber("listHeight").intValue();
        containerLayoutParams.height = height >= 0 ? c.getResources().getDimensionPixelSize(height) : height;
        viewHolder.setContainerLayoutParam(containerLayoutParams);

        String dealingName = jsonObject.getAsString("contractName");
        String dealDirection = jsonObject.getAsString("tradeDirection");
        String dealPrice = jsonObject.getAsString("price");
        String dealNum = jsonObject.getAsString("dealQuantity");
        String dealD = jsonObject.getAsString("dealTime");
        viewHolder.setDealName(dealingName);
        viewHolder.setTradeDirection(dealDirection);
        viewHolder.setPrice(dealPrice);
        viewHolder.setDealQuantity(dealNum);
        viewHolder.setDealTime(dealD);
        // tradeColor is used directly as the colour value, not as a resource id.
        int directionColor = jsonObject.getAsNumber("tradeColor").intValue();
        viewHolder.setTradeDirectionColor(directionColor);

        viewHolder.initViewColors();

    }

    public class onItemClickedListener implements View.OnClickListener {
        private int mPosition;
        private JSONObject mItem;

        public onItemClickedListener(Object item) {
            mItem = (JSONObject) item;
        }

        @Override
        public void onClick(View v) {
            // With no handler the tap does nothing.
            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                message.what = 100021;
                message.arg1 = mPosition;
                message.obj = mItem;
                mHandler.sendMessage(message);
            }
        }

    }
}
