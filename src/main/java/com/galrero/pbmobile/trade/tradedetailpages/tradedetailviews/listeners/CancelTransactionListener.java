/*
 * Click listener that forwards a row position to a Handler. On each click it obtains a message
 * from the handler, sets what to 100012 and arg1 to the stored position, and sends it. With no
 * handler the click is ignored.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

public class CancelTransactionListener implements View.OnClickListener {

	private int mPosition;
	private Handler handler;

	/**
	 * 保存基本数据
	 * @param position
	 * @param holder
	 * @param handler
	 */
	public CancelTransactionListener(int position, BaseViewHolder holder, Handler handler) {
		mPosition = position;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

		/*把数据填入msg，交给handler处理撤单*/
		if (null == handler) {
			return;
		}
		Message message = handler.obtainMessage();
		message.what = 100012;
		message.arg1 = mPosition;

		handler.sendMessage(message);

	}
}
