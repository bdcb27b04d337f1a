/*
 * Cancels entrusted orders automatically once a per-login-type delay has passed.
 * emmitToCancelQueue refreshes the day's orders and checks that the account is logged in. It then
 * picks a delay in seconds, from defaultZDCDTimeMap or from the quick-order settings, and
 * schedules a QueueCancelTransRunnable. queueCancelRequest puts a cancel task and then a sleep
 * task on one single-thread executor, so cancels run one at a time with a gap between them.
 * requestWTCD finds the order by its number in the day-order JSON and sends the cancel, refreshing
 * and retrying when the order is missing. mOwner and mReceiver go into every request and stay 0
 * until setOwnerAndReceiver is called.
 */
package com.galrero.pbmobile.trade.quick;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 委托定时撤单时处理交易撤单逻辑
 */
public class PbAutoCancelTransactionManager {
	/**
	 * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
	 * object.
	 */
	private static volatile PbAutoCancelTransactionManager instance;
	/**
	 * Runs only the polling loop of startZDCDWhile.
	 */
	private final ExecutorService cancelQueue = Executors.newSingleThreadExecutor();
	/**
	 * Three threads, so several entrusts can wait out their delays at the same time.
	 */
	private final ScheduledExecutorService scheduledCancelThread = Executors.newScheduledThreadPool(3);
	/**
	 * One thread, so each cancel and its following pause finish before the next cancel starts.
	 */
	private final ExecutorService newCancelQueue = Executors.newSingleThreadExecutor();

	private int mOwner, mReceiver;
	private Runnable mZDCDRunnable;
	/**
	 * Login type to default auto-cancel seconds; unsupported types have no entry, and
	 * emmitToCancelQueue reads a missing entry as 0.
	 */
	private static HashMap<String, Integer> defaultZDCDTimeMap;

	private PbAutoCancelTransactionManager() {
		initZDCDTimeConfig();
	}
	
	public void emmitToCancelQueue(PbEntrustNum entrust){
		if(entrust == null){
			return;
		}
		// Asks for fresh day orders now, so the list is more likely to hold this order when the
		// cancel runs.
		PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
		ArrayList<Integer> arrayList = PbJYDataManager.getInstance().getCidArrayFromLoginType(entrust.loginType);
		if (arrayList == null || arrayList.size() < 1)
			return;
		// Only the first cid for the login type is checked.
		int cid = arrayList.get(0);
		PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData(cid);
		if (trade == null || !trade.mTradeLoginFlag) {
			return;
		}


		// Example: login type "8" with KJFS_ZDCD_TIME_QH_NEW unset gives 0, so nothing is
		// scheduled unless the order came from the quick-order path.
		Integer zdcd_time =  defaultZDCDTimeMap.get(entrust.loginType);
		int delay_time = zdcd_time == null ? 0 : zdcd_time;
		// 快捷方式下单时使用快捷方式的撤单时间
		if (entrust.isKJFS) {
			delay_time = getKJFSCancelDelay(entrust.loginType);
		}
		// A delay of zero or less turns auto-cancel off for this order.
		if (delay_time <= 0) {
			return;
		}
		// The trade's interval is handed to the scheduled task for spacing later cancels.
		int interval_time = trade.m_wtIntervalTime;
		scheduledCancelThread.schedule(new QueueCancelTransRunnable(entrust, interval_time), delay_time, TimeUnit.SECONDS);
		PbLog.d("PbQuickTrade", "schedule a cancel wt runnable. cancel delay:" + delay_time);

	}

	/**
	 * Login types other than the four listed keep 10; for example "9" returns 10 without reading
	 * settings.
	 */
	private int getKJFSCancelDelay(String loginType){
		int delay_time = 10;
		if("8".equalsIgnoreCase(loginType)){
			delay_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", 10);
		} else if("6".equalsIgnoreCase(loginType)){
			delay_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ", 10);
		} else if("10".equalsIgnoreCase(loginType)){
			delay_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_XH", 10);
		} else if("7".equalsIgnoreCase(loginType)){
			delay_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_GJS", 10);
		}
		return delay_time;
	}

	/**
	 * Both tasks go in together, so the sleep runs right after this cancel and holds back the next
	 * queued cancel for cancel_interval milliseconds.
	 */
	void queueCancelRequest(PbEntrustNum wtkey, int cancel_interval){
		newCancelQueue.execute(new cancelRequest(wtkey));
		newCancelQueue.execute(new cancelRequestInterval(cancel_interval));
	}

	/**
	 * Returns this so the call can be chained after getInstance().
	 */
	public PbAutoCancelTransactionManager setOwnerAndReceiver(int mOwner, int mReceiver) {
		this.mOwner = mOwner;
		this.mReceiver = mReceiver;
		return this;
	}

	/**
	 * Static, so it reaches the manager through getInstance() and uses its owner and receiver.
	 */
	private static class cancelRequest implements Runnable{
		PbEntrustNum wtkey;
		cancelRequest(PbEntrustNum wtkey){
			this.wtkey = wtkey;
		}
		@Override
		public void run() {
			getInstance().requestWTCD(wtkey.loginType, wtkey.wtbh);
		}
	}

	/**
	 * The value is in milliseconds; an interrupt is printed and the task simply ends early.
	 */
	private static class cancelRequestInterval implements Runnable{
		long interval;
		cancelRequestInterval(long interval){
			this.interval = interval;
		}
		@Override
		public void run() {
			try {
				Thread.sleep(this.interval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from building two
	 * instances.
	 */
	public static PbAutoCancelTransactionManager getInstance() {

		if (instance == null) {
			synchronized (PbAutoCancelTransactionManager.class) {
				if (instance == null) {
					instance = new PbAutoCancelTransactionManager();
				}
			}

		}
		return instance;
	}

	/**
	 * Can be called again to reload settings; entries are overwritten, but an entry for a type
	 * that is no longer supported stays in the map.
	 */
	public void initZDCDTimeConfig() {
		if (defaultZDCDTimeMap == null) {
			defaultZDCDTimeMap = new HashMap<String, Integer>();
		}
		if (PbGlobalData.getInstance().isTradeSupport("8")) {
			// Futures ("8") default to 0, which turns auto-cancel off; every other type here
			// defaults to 10 seconds.
			int qh_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH_NEW", 0);
			defaultZDCDTimeMap.put("8", qh_time);
		}

		if (PbGlobalData.getInstance().isTradeSupport("7")) {
			int gjs_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_GJS", 10);
			defaultZDCDTimeMap.put("7", gjs_time);
		}
		if (PbGlobalData.getInstance().isTradeSupport("6")) {
			int qq_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_QQ", 10);
			defaultZDCDTimeMap.put("6", qq_time);
		}
		if (PbGlobalData.getInstance().isTradeSupport("10")) {
			int xh_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_XH", 10);
			defaultZDCDTimeMap.put("10", xh_time);
		}


		if (PbGlobalData.getInstance().isTradeSupport("9")) {
			int wp_time = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KMKM_ZDCD_TIME_WP", 10);
			defaultZDCDTimeMap.put("9", wp_time);
		}

	}


	/**废弃, 不在使用*/
	@Deprecated
	public void startZDCDWhile() { // 即时委托定时撤单线程
		// Requests day orders on every call, even when the loop is already running.
		PbJYDataManager.getInstance().requestDRWT(mOwner, mReceiver);
		if (mZDCDRunnable != null) {
			return;
		}
		// Checks every 500 ms and adds one tick per pass; for example 10 seconds needs 20 ticks.
		mZDCDRunnable = new Runnable() {
			int systime = 10;

			@Override
			public void run() {
				while (true) {

					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					List<PbEntrustNum> mZDCDArrays = PbQuickTradeManager.getInstance().mZDCDArrays;
					ListIterator<PbEntrustNum> iterator = mZDCDArrays.listIterator();
					while (iterator.hasNext()) {
						PbEntrustNum wtkey = iterator.next();
						ArrayList<Integer> arrayList = PbJYDataManager.getInstance().getCidArrayFromLoginType(wtkey.loginType);
						if (arrayList == null || arrayList.size() < 1)
							continue;
						int cid = arrayList.get(0);
						PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData(cid);
						if (trade == null || !trade.mTradeLoginFlag) {
							continue;
						}
						Integer zdcd_time = defaultZDCDTimeMap.get(wtkey.loginType);
						systime = zdcd_time == null ? 0 : zdcd_time;
						wtkey.time++;
						if (wtkey.time >= (systime * 2) && systime > 0) // 每0.5s计数一次, 达到设定秒数的两倍即到时
						{
							// Orders without isZDCD are dropped from the list once their time is
							// up, with no cancel sent.
							if (wtkey.isZDCD)
							{
								requestWTCD(wtkey.loginType, wtkey.wtbh);
								try {
									// This pause blocks the whole loop, so other orders' ticks
									// stop counting meanwhile.
									Thread.sleep(trade.m_wtIntervalTime);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							iterator.remove();
						}
					}
				}
			}
		};

		cancelQueue.execute(mZDCDRunnable);
	}

	private void requestWTCD(String loginid, String wtbh) {
		// The attempt count starts at 0.
		requestWTCD(loginid, wtbh, 0);
	}

	private void requestWTCD(String loginid, String wtbh, int times) {
		PbLog.d("PbQuickTrade", " request wt cd:" + wtbh);
		// Counts after incrementing, so a call made with 19 stops, which allows at most 19 lookups
		// for one order.
		times++;
		if (times == 20) {
			return;
		}
		ArrayList<Integer> arrayList = PbJYDataManager.getInstance().getCidArrayFromLoginType(loginid);
		if (arrayList.size() < 1) {
			return;
		}
		int cid = arrayList.get(0);
		PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData(cid);

		if (trade == null) {
			return;
		}
		JSONObject jsonObject = trade.GetDRWT();
		if (jsonObject == null) {
			return;
		}
		// An empty list means the data is not loaded yet; refresh, wait 250 ms and try again.
		JSONArray datas = (JSONArray) jsonObject.get("data");
		if (datas == null || datas.size() < 1) {
			PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			requestWTCD(loginid, wtbh, times);
			return;
		}

		for (int j = 0; j < datas.size(); j++) {
			JSONObject dictionary = (JSONObject) datas.get(j);
			// Key "65" holds the order number that is compared with wtbh.
			String tempWtbh = dictionary.getAsString("65");
			PbTradeLocalRecord request = new PbTradeLocalRecord();
			request.mStockCode = dictionary.getAsString("63");
			if (tempWtbh.equalsIgnoreCase(wtbh)) {
				// If the order's status does not allow cancelling, it gives up at once without
				// retrying.
				boolean enable = PbDataTools.isCDStatusEnabled(dictionary.getAsString("156"));
				if (!enable) {
					PbLog.d("PbQuickTrade", "cancel status is not enable. give up cd");
					return;
				}
				PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
				if (currentTradeData == null) {
					return;
				}
				request.mMarketCode = dictionary.getAsString("54");
				String gdzh = PbTradeData.getGDZH(request.mMarketCode, dictionary.getAsString("119"), dictionary.getAsString("52"));
				String xwh = PbTradeData.getXWH(request.mMarketCode, dictionary.getAsString("161"));
				request.mWTBH = dictionary.getAsString("65");
				request.mWTSHJ = dictionary.getAsString("160");
				request.mGDZH = gdzh;
				request.mXWH = xwh;
				request.mXDXW = dictionary.getAsString("162");
				request.mWTZT = dictionary.getAsString("156");
				request.mWTZTMC = dictionary.getAsString("157");
				request.mBiaodiCode = dictionary.getAsString("121");
				request.mBiaodiMC = dictionary.getAsString("122");
				request.mWTPrice = dictionary.getAsString("129");
				request.mWTSL = dictionary.getAsString("130");
				String orderID = dictionary.getAsString("44");
				// The returned request id ties the cancel log entry to this request.
				int nRequestID = PbJYDataManager.getInstance().Request_WTCD(cid, mOwner, mReceiver, request.mWTBH, request.mWTSHJ, request.mGDZH, request.mMarketCode, request.mStockCode, request.mXWH, request.mXDXW, orderID);
				PbTradeViewLog.saveWTLogInfo(nRequestID, PbTradeViewLog.createCDWTSendLog(true, request.mStockCode, request.mWTBH));

				return;
			}
		}
		// Order not found yet: refresh and retry. With 250 ms per wait, 19 attempts add up to
		// about 4.75 s of sleeping on the calling thread.
		PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		requestWTCD(loginid, wtbh, times);
	}
}
