/*
 * Runnable that, when run, passes one stored entrust record and its interval to the auto-cancel
 * manager's queueCancelRequest on whichever thread executes it.
 */
package com.galrero.pbmobile.trade.quick;

import com.galrero.pbmobile.stockdetail.PbEntrustNum;

public class QueueCancelTransRunnable implements Runnable {
	private final PbEntrustNum entrustNum;
	private final int intervalTime;

	public QueueCancelTransRunnable(PbEntrustNum entrustNum, int intervalTime) {
		this.entrustNum = entrustNum;
		this.intervalTime = intervalTime;
	}

	@Override
	public void run() {
		PbAutoCancelTransactionManager.getInstance().queueCancelRequest(entrustNum, intervalTime);
	}
}
