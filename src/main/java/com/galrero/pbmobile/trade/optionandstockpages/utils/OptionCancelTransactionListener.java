/*
 * Turns a click on a row's cancel control into a message on the given handler, with the row
 * position in arg1; when the handler is null, the click does nothing.
 */
package com.galrero.pbmobile.trade.optionandstockpages.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class OptionCancelTransactionListener implements View.OnClickListener {
    private int mPosition;
    private Context mContext;
    private Handler mHandler;
    public OptionCancelTransactionListener(int position, Context context, Handler handler) {
        mPosition = position;
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        if (mHandler == null){
            return;
        }

        Message message = mHandler.obtainMessage();
        // Receivers must check for this same what code.
        message.what = 100011;
        message.arg1 = mPosition;
        mHandler.sendMessage(message);
    }
}
