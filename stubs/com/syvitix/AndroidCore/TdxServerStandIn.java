/*
 * Stand-in for the quote and trade servers behind the transport of the native core (not
 * rebuilt): an in-process server holding the instruments, accounts, positions and orders of
 * stubs/com/syvitix/AndroidCore/tdxserver.json (or the file -Dtdx.server.data names), answering
 * each request from that state.
 *
 * Quotes: "tdxGetCombHq" {"StkInfo":[[setcode,code],..],"ColID":[..]} answers the rows
 * [setcode, code, name, column values..] (column 2 last close, 6 price, 14 change %).
 * Trade (a session logged in with tdx_yhm/tdx_yhmm), requests by TQL name with numeric fields:
 *   JY.Order       140 code, 130 direction (0 buy, 1 sell), 145 price, 144 quantity -> 146 order no
 *                  (fills at once when the price reaches the market price, else waits)
 *   JY.Cancel      146 order no (a waiting order)
 *   JY.QueryMoney  -> 300 balance, 301 available, 302 frozen
 *   JY.QueryPosition -> rows 140 code, 141 name, 200 quantity, 201 sellable, 202 cost
 *   JY.QueryOrder  -> rows 146 order no, 140, 141, 130, 145, 144, 147 state (0 waiting, 1 filled, 2 cancelled)
 * Errors answer return number -1 with the reason. Each change of an order's state is pushed to
 * its session as "JY.OrderPush" (a table of the order, fields as JY.QueryOrder).
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.syvitix.tdxJniBridge.ShadowJIXCommon;

public class TdxServerStandIn {
	private static TdxServerStandIn sInstance;

	private final JSONArray mInstruments;
	private final JSONArray mAccounts;
	private final JSONArray mPositions;
	private final JSONArray mOrders;
	/** The watchlist groups the core keeps: group id -> [[setcode, code], ...] (TdxHqViewStandIn). */
	final JSONObject mWatchlist;
	/** The account each logged-in session trades for. */
	private final Map<String, JSONObject> mSessions = new HashMap<String, JSONObject>();
	private int mNextOrderNo = 1;
	/** Order changes not yet pushed: session name and the order. */
	private final java.util.List<Object[]> mPushes = new java.util.ArrayList<Object[]>();
	private String mCurSession = "";

	public static synchronized TdxServerStandIn getInstance() {
		if (sInstance == null) {
			sInstance = new TdxServerStandIn(System.getProperty("tdx.server.data", "stubs/com/syvitix/AndroidCore/tdxserver.json"));
		}
		return sInstance;
	}

	/** Starts again from the data file (tests). */
	public static synchronized void Reset() {
		sInstance = null;
	}

	TdxServerStandIn(String dataFile) {
		JSONObject data;
		try {
			data = new JSONObject(TdxCoreStandIn.ReadText(new File(dataFile).getAbsolutePath()));
		} catch (Exception e) {
			throw new IllegalStateException("server data " + dataFile, e);
		}
		mInstruments = data.optJSONArray("instruments");
		mAccounts = data.optJSONArray("accounts");
		mPositions = data.optJSONArray("positions");
		mOrders = data.optJSONArray("orders");
		mWatchlist = data.optJSONObject("watchlist") == null ? new JSONObject() : data.optJSONObject("watchlist");
		mNextOrderNo = mOrders.length() + 1;
	}

	/** The instruments, for the quote views' stand-in (TdxHqViewStandIn). */
	JSONArray Instruments() {
		return mInstruments;
	}

	JSONObject FindInstrument(String code) {
		for (int i = 0; i < mInstruments.length(); i++) {
			if (mInstruments.optJSONObject(i).optString("code").equals(code)) {
				return mInstruments.optJSONObject(i);
			}
		}
		return null;
	}

	/** The answer of a quote request, or null for a request the server does not know. */
	public synchronized String HqRequest(String name, String param) throws Exception {
		if (!"tdxGetCombHq".equals(name)) {
			return null;
		}
		JSONObject req = new JSONObject(param);
		JSONArray cols = req.optJSONArray("ColID") == null ? new JSONArray() : req.optJSONArray("ColID");
		JSONArray stks = req.optJSONArray("StkInfo") == null ? new JSONArray() : req.optJSONArray("StkInfo");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < stks.length(); i++) {
			JSONObject ins = FindInstrument(stks.getJSONArray(i).optString(1));
			if (ins == null) {
				continue;
			}
			JSONArray row = new JSONArray().put(ins.optInt("setcode")).put(ins.optString("code")).put(ins.optString("name"));
			for (int c = 0; c < cols.length(); c++) {
				row.put(Column(ins, cols.optInt(c)));
			}
			rows.put(row);
		}
		return new JSONObject().put("ColID", cols).put("StkInfo", rows).toString();
	}

	private static String Column(JSONObject ins, int col) {
		double close = ins.optDouble("close"), price = ins.optDouble("price");
		switch (col) {
			case 2:
				return String.format("%.2f", close);
			case 6:
				return String.format("%.2f", price);
			case 14:
				return String.format("%.2f%%", close == 0 ? 0 : (price - close) * 100 / close);
			default:
				return "";
		}
	}

	/** Logs a session in; null when it succeeds, else the reason. */
	public synchronized String Login(String session, String jsonParam) throws Exception {
		JSONObject param = new JSONObject(jsonParam);
		for (int i = 0; i < mAccounts.length(); i++) {
			JSONObject acc = mAccounts.getJSONObject(i);
			if (acc.optString("account").equals(param.optString("tdx_yhm"))) {
				if (!acc.optString("password").equals(param.optString("tdx_yhmm"))) {
					return "密码错误";
				}
				mSessions.put(session, acc);
				return null;
			}
		}
		return "账号不存在";
	}

	/** Answers a TQL request given as a table; the answer is a new table. */
	public synchronized ShadowJIXCommon.Table TqlRequest(String session, String tql, ShadowJIXCommon.Table req) {
		ShadowJIXCommon.Table ans = new ShadowJIXCommon.Table();
		ans.func = tql;
		JSONObject acc = mSessions.get(session);
		mCurSession = session;
		try {
			if (acc == null) {
				throw new IllegalStateException("未登录");
			} else if ("JY.Order".equals(tql)) {
				ans.AddRow(146, Order(acc, req.Value("140"), Integer.parseInt(req.Value("130")),
						Double.parseDouble(req.Value("145")), Integer.parseInt(req.Value("144"))));
			} else if ("JY.Cancel".equals(tql)) {
				Cancel(acc, req.Value("146"));
				ans.AddRow(146, req.Value("146"));
			} else if ("JY.QueryMoney".equals(tql)) {
				double frozen = Frozen(acc);
				ans.AddRow(300, Money(acc.optDouble("money")), 301, Money(acc.optDouble("money") - frozen), 302, Money(frozen));
			} else if ("JY.QueryPosition".equals(tql)) {
				for (int i = 0; i < mPositions.length(); i++) {
					JSONObject pos = mPositions.getJSONObject(i);
					if (pos.optString("account").equals(acc.optString("account")) && pos.optInt("qty") > 0) {
						JSONObject ins = FindInstrument(pos.optString("code"));
						ans.AddRow(140, pos.optString("code"), 141, ins == null ? "" : ins.optString("name"),
								200, pos.optInt("qty"), 201, pos.optInt("qty") - WaitingSell(acc, pos.optString("code")), 202, Money(pos.optDouble("cost")));
					}
				}
			} else if ("JY.QueryOrder".equals(tql)) {
				for (int i = 0; i < mOrders.length(); i++) {
					JSONObject o = mOrders.getJSONObject(i);
					if (o.optString("account").equals(acc.optString("account"))) {
						ans.AddRow(146, o.optString("no"), 140, o.optString("code"), 141, o.optString("name"), 130, o.optInt("dir"),
								145, Money(o.optDouble("price")), 144, o.optInt("qty"), 147, o.optInt("state"));
					}
				}
			} else {
				throw new IllegalStateException("不支持的功能" + tql);
			}
		} catch (Exception e) {
			ans.rows.clear();
			ans.returnNo = -1;
			ans.errmsg = e.getMessage();
		}
		return ans;
	}

	/** Takes the order changes to push: pairs of session name and order table. */
	public synchronized java.util.List<Object[]> TakePushes() {
		java.util.List<Object[]> pushes = new java.util.ArrayList<Object[]>(mPushes);
		mPushes.clear();
		return pushes;
	}

	private void Pushed(JSONObject o) {
		ShadowJIXCommon.Table t = new ShadowJIXCommon.Table();
		t.func = "JY.OrderPush";
		t.AddRow(146, o.optString("no"), 140, o.optString("code"), 141, o.optString("name"), 130, o.optInt("dir"),
				145, Money(o.optDouble("price")), 144, o.optInt("qty"), 147, o.optInt("state"));
		mPushes.add(new Object[]{mCurSession, t});
	}

	private static String Money(double value) {
		return String.format("%.2f", value);
	}

	private JSONObject FindPosition(JSONObject acc, String code) throws Exception {
		for (int i = 0; i < mPositions.length(); i++) {
			JSONObject pos = mPositions.getJSONObject(i);
			if (pos.optString("account").equals(acc.optString("account")) && pos.optString("code").equals(code)) {
				return pos;
			}
		}
		return null;
	}

	/** Money held by waiting buy orders. */
	private double Frozen(JSONObject acc) throws Exception {
		double frozen = 0;
		for (int i = 0; i < mOrders.length(); i++) {
			JSONObject o = mOrders.getJSONObject(i);
			if (o.optString("account").equals(acc.optString("account")) && o.optInt("state") == 0 && o.optInt("dir") == 0) {
				frozen += o.optDouble("price") * o.optInt("qty");
			}
		}
		return frozen;
	}

	/** Shares held by waiting sell orders. */
	private int WaitingSell(JSONObject acc, String code) throws Exception {
		int qty = 0;
		for (int i = 0; i < mOrders.length(); i++) {
			JSONObject o = mOrders.getJSONObject(i);
			if (o.optString("account").equals(acc.optString("account")) && o.optString("code").equals(code)
					&& o.optInt("state") == 0 && o.optInt("dir") == 1) {
				qty += o.optInt("qty");
			}
		}
		return qty;
	}

	private String Order(JSONObject acc, String code, int dir, double price, int qty) throws Exception {
		JSONObject ins = FindInstrument(code);
		if (ins == null) {
			throw new IllegalStateException("证券代码不存在");
		}
		if (qty <= 0 || price <= 0) {
			throw new IllegalStateException("委托数量或价格无效");
		}
		JSONObject pos = FindPosition(acc, code);
		if (dir == 0 && price * qty > acc.optDouble("money") - Frozen(acc)) {
			throw new IllegalStateException("可用资金不足");
		}
		if (dir == 1 && (pos == null || qty > pos.optInt("qty") - WaitingSell(acc, code))) {
			throw new IllegalStateException("可卖数量不足");
		}
		JSONObject order = new JSONObject().put("no", String.valueOf(mNextOrderNo++)).put("account", acc.optString("account"))
				.put("code", code).put("name", ins.optString("name")).put("dir", dir).put("price", price).put("qty", qty).put("state", 0);
		mOrders.put(order);
		double market = ins.optDouble("price");
		if (dir == 0 ? price >= market : price <= market) {
			Fill(acc, order, pos, market);
		}
		return order.optString("no");
	}

	/** The order trades at the market price: the position and the money change. */
	private void Fill(JSONObject acc, JSONObject order, JSONObject pos, double market) throws Exception {
		int qty = order.optInt("qty");
		if (order.optInt("dir") == 0) {
			if (pos == null) {
				pos = new JSONObject().put("account", acc.optString("account")).put("setcode", FindInstrument(order.optString("code")).optInt("setcode"))
						.put("code", order.optString("code")).put("qty", 0).put("cost", 0);
				mPositions.put(pos);
			}
			int held = pos.optInt("qty");
			pos.put("cost", (pos.optDouble("cost") * held + market * qty) / (held + qty));
			pos.put("qty", held + qty);
			acc.put("money", acc.optDouble("money") - market * qty);
		} else {
			pos.put("qty", pos.optInt("qty") - qty);
			acc.put("money", acc.optDouble("money") + market * qty);
		}
		order.put("state", 1);
		Pushed(order);
	}

	private void Cancel(JSONObject acc, String no) throws Exception {
		for (int i = 0; i < mOrders.length(); i++) {
			JSONObject o = mOrders.getJSONObject(i);
			if (o.optString("no").equals(no) && o.optString("account").equals(acc.optString("account"))) {
				if (o.optInt("state") != 0) {
					throw new IllegalStateException("委托已成交或已撤单");
				}
				o.put("state", 2);
				Pushed(o);
				return;
			}
		}
		throw new IllegalStateException("委托不存在");
	}
}
