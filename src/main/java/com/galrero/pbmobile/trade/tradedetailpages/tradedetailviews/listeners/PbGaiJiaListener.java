/*
 * Click listener that hands a JSON record to a Handler. On each click it sends a message whose
 * what is 100014 and whose obj is the JSONObject given to the constructor, so the handler receives
 * that same object rather than a position.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.minidev.json.JSONObject;

public class PbGaiJiaListener implements View.OnClickListener {

    Handler mHandler;
    JSONObject jItem;

    /**
     * 保存改价所需数据
     * @param mHandler
     * @param jItem
     */
    public PbGaiJiaListener(Handler mHandler, JSONObject jItem, Context context) {
        this.mHandler = mHandler;
        this.jItem = jItem;
        mContext = context;
    }

    private Context mContext;

    @Override
    public void onClick(View v) {

        Message msg = mHandler.obtainMessage();
        msg.what = 100014;
        msg.obj = jItem;
        mHandler.sendMessage(msg);

    }
}
