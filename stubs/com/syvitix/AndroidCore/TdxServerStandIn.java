/*
 * Stand-in for the quote, trade and unified-account servers behind the transport of the native
 * core (not rebuilt): an in-process server holding the instruments, accounts, shareholder codes,
 * positions, orders and option contracts of stubs/com/syvitix/AndroidCore/tdxserver.json (or the
 * file -Dtdx.server.data names), answering each request from that state.
 *
 * Quotes: "tdxGetCombHq" {"StkInfo":[[setcode,code],..],"ColID":[..]} answers the rows
 * [setcode, code, name, column values..] (column 2 last close, 6 price, 14 change %);
 * "HQREQ_MPHQINFONREQ" {setcode, code, has_bspnum} answers one code's quote (HqInfo): bid and ask levels a
 * tick apart around the price, limits 10% from the close (an option's by the exchange's rule);
 * "HQREQ_MPFINDSYMBOL" the instruments matching a code prefix or a part of the name (FindSymbol).
 * Logins: a trade account (tdx_yhm/tdx_yhmm, or user_id/user_password for options), a unified
 * account (InputZH with the password or an issued token in Token).
 * Trade requests of a logged-in session, by function number with numeric fields (140 code,
 * 141 name, 130 side 0 buy/1 sell, 145 price, 144 quantity, 146 order no, 149 message):
 *   102 quote of a code (946 limit down, 949 limit up, 910/930 bid/ask; a new share's at its issue price)
 *   110 buyable/sellable quantity (201); with 1216 "1" the financing buy's, from the credit line left
 *   1124 security facts (301 money)
 *   202 order (1450 Hong Kong) -> 146; fills at once at the market price when the price reaches it;
 *       1216 "1" a financing buy: paid from the account's credit line ("credit"), owed as 303 debt;
 *       a repo code (type "repo", price the annual rate) is sold to lend money: no shares needed, each
 *       of 144 units ("face" yuan) leaves the money, the lent units show as a position of the code
 *   204 cancel a waiting order (146)   1110 money 300 balance, 301 available, 302 frozen, 303 debt
 *   1114/3202 positions 140, 141, 200 quantity, 201 sellable, 202 cost, 123 shareholder, 125 kind (its
 *       number, as 1122 gives the shareholder codes' kinds; a connect's, 40 沪港/41 深港, else the market's:
 *       Shanghai 1 沪A, Shenzhen 0 深A): all of the account's, or, with a kind (125) asked without a shareholder code (123),
 *       as the Hong Kong connect holdings query asks, that kind's
 *   1116 today's orders 146, 140, 141, 130 side (买入/卖出), 145, 144, 147 state (已报, 已成, 已撤)
 *   1118 fills   1120 cancellable orders   1122 shareholder codes   178/1452 Hong Kong facts
 *   1117/1119 orders/fills of earlier days ("history"), dated 142
 *   a new share (type ipo) is subscribed by a buy of its code at the issue price, at most "limit"
 *       shares: the order waits (已报), taking no money
 *   136 password change (134 old, 137 new; 113 "2" the fund password: 135 old)
 *   908 the account's banks (113 0: 1101 code, 1102 name, 1103 bank account, 1123 passwords asked 1 the
 *       fund password, 132 currency, 121 fund account), or a transfer of 1100 yuan with the fund password
 *       (135) from the bank into the account (113 1) or from the account to the bank (113 2)
 *   3206 credit assets: money (300, 301), market value 304, total 305, debt 303, credit line 306, left 307
 *   3212 financing debts: the financed fills 146, 140, 141, 152, 153 and the amount owed 303
 * Option session ("option_<broker>:<op>", fields by name): securities_info (the option instruments
 * as contracts of 10000 units) and position_query with "@COND" "SELECT cols FROM table [WHERE
 * col='v' AND ..]", insert (buy to open, sell to close; sell to open writes a short position, bs_flag 1,
 * for the margin of the calculation taken from the money; buy to close closes it; covered ones refused),
 * calculate (openable/closable), check.
 * Errors answer return number -1 with the reason. Each change of an order's state is pushed to
 * its session as "JY.OrderPush" (a table of the order, fields as 1116).
 * Sessions of the message centre ("yht_session*") go to TdxMsgServerStandIn.
 */
package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syvitix.tdxJniBridge.ShadowJIXCommon;

public class TdxServerStandIn {
	private static TdxServerStandIn sInstance;
	/** Names of the answer fields, shown by the query pages. */
	private static final Map<String, String> NAMES = new HashMap<String, String>();

	static {
		String[] names = {"140", "证券代码", "141", "证券名称", "200", "股份余额", "201", "可用数量", "202", "成本价", "203", "最新价",
				"123", "股东代码", "125", "账号类别", "146", "委托编号", "130", "买卖标志", "145", "委托价格", "144", "委托数量",
				"147", "状态", "152", "成交数量", "153", "成交价格", "300", "资金余额", "301", "可用资金", "302", "冻结资金", "303", "融资负债", "149", "提示",
				"304", "证券市值", "305", "总资产", "306", "融资额度", "307", "可用额度", "142", "委托日期"};
		for (int i = 0; i < names.length; i += 2) {
			NAMES.put(names[i], names[i + 1]);
		}
	}

	private final JSONArray mInstruments;
	private final JSONArray mAccounts;
	private final JSONArray mPositions;
	private final JSONArray mOrders;
	private final JSONArray mHistory;
	private final JSONArray mYhtUsers;
	private final JSONArray mOptions;
	/** The watchlist groups the core keeps: group id -> [[setcode, code], ...] (TdxHqViewStandIn). */
	final JSONObject mWatchlist;
	/** The account each logged-in session trades for. */
	private final Map<String, JSONObject> mSessions = new HashMap<String, JSONObject>();
	/** Tokens issued to unified accounts. */
	private final Map<String, JSONObject> mTokens = new HashMap<String, JSONObject>();
	private int mNextOrderNo = 1;
	/** Order changes not yet pushed: session name and the order. */
	private final List<Object[]> mPushes = new ArrayList<Object[]>();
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

	/** The display name of an answer field. */
	public static String FieldName(String key) {
		String name = NAMES.get(key);
		return name == null ? key : name;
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
		mHistory = data.has("history") ? data.optJSONArray("history") : new JSONArray();
		mYhtUsers = data.has("yhtusers") ? data.optJSONArray("yhtusers") : new JSONArray();
		mOptions = data.has("options") ? data.optJSONArray("options") : new JSONArray();
		mWatchlist = data.optJSONObject("watchlist") == null ? new JSONObject() : data.optJSONObject("watchlist");
		mNextOrderNo = mOrders.length() + 1;
	}

	/** The instruments, for the quote views' stand-in (TdxHqViewStandIn). */
	JSONArray Instruments() {
		return mInstruments;
	}

	JSONObject FindInstrument(String code) {
		for (JSONArray list : new JSONArray[]{mInstruments, mOptions}) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject ins = list.optJSONObject(i);
				if (ins.optString("code").equals(code) || ins.optString("secu_code").equals(code)) {
					return ins;
				}
			}
		}
		return null;
	}

	/** The answer of a quote request, or null for a request the server does not know. */
	public synchronized String HqRequest(String name, String param) throws Exception {
		if ("HQREQ_MPHQINFONREQ".equals(name)) {
			return HqInfo(new JSONObject(param));
		}
		if ("HQREQ_MPFINDSYMBOL".equals(name)) {
			return FindSymbol(new JSONObject(param));
		}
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

	/**
	 * HQREQ_MPFINDSYMBOL: the instruments whose code or pinyin initials start with m_szCode or whose name holds it, in the
	 * markets asked for (m_bFindSHSZ Shanghai and Shenzhen, m_bFindHK Hong Kong, m_bFindALLOTHER the
	 * rest; none asked: all), from m_nOffset, m_cWantCount of them, each row as the text of its array:
	 * ["[setcode, code, name, pinyin initials, 0 (the source: an ordinary one), industry]", ..].
	 */
	private String FindSymbol(JSONObject req) {
		String key = req.optString("m_szCode").trim().toUpperCase();
		boolean all = !req.has("m_bFindSHSZ") && !req.has("m_bFindHK") && !req.has("m_bFindALLOTHER");
		JSONArray rows = new JSONArray();
		int skip = req.optInt("m_nOffset"), want = req.optInt("m_cWantCount", 30);
		for (int i = 0; !key.isEmpty() && i < mInstruments.length() && rows.length() < want; i++) {
			JSONObject ins = mInstruments.optJSONObject(i);
			String type = ins.optString("type", "stock");
			String market = "hk".equals(type) ? "m_bFindHK" : ins.optInt("setcode") <= 1 ? "m_bFindSHSZ" : "m_bFindALLOTHER";
			if ((all || req.optInt(market) == 1) && (ins.optString("code").startsWith(key) || ins.optString("py").startsWith(key) || ins.optString("name").toUpperCase().contains(key)) && skip-- <= 0) {
				rows.put(new JSONArray().put(ins.optInt("setcode")).put(ins.optString("code")).put(ins.optString("name")).put(ins.optString("py")).put(0).put(ins.optString("hy")).toString());
			}
		}
		return rows.toString();
	}

	/** HQREQ_MPHQINFONREQ: [setcode, code, name, price, close, vol, amount, decimals, limit up, limit down, levels]. */
	private String HqInfo(JSONObject req) throws Exception {
		JSONObject ins = FindInstrument(req.optString("code"));
		if (ins == null) {
			return null;
		}
		String type = ins.optString("type");
		int xsws = "option".equals(type) ? 4 : "fund".equals(type) || "repo".equals(type) ? 3 : 2;
		double close = ins.optDouble("close"), price = ins.optDouble("price"), tick = Math.pow(10, -xsws);
		double up = close * 1.1, down = close * 0.9;
		if ("option".equals(type)) {
			// the exchange's rule: from the underlying's close (uc) and the strike (k)
			double uc = FindInstrument(ins.optString("underlying")).optDouble("close"), k = ins.optDouble("strike");
			boolean call = ins.optInt("kind") == 0;
			up = close + Math.max(uc * 0.005, Math.min(call ? 2 * uc - k : 2 * k - uc, call ? uc : k) * 0.1);
			down = Math.max(close - uc * 0.1, tick);
		}
		// levels a tick apart around the price: [buy price, volume, seats, sell price, volume, seats]
		JSONArray levels = new JSONArray();
		for (int i = 1; i <= req.optInt("has_bspnum"); i++) {
			long v = Math.max(1, ins.optLong("vol") / (100L * i));
			levels.put(new JSONArray().put(Round(Math.max(price - i * tick, down), xsws)).put(v).put(v / 10 + 1)
					.put(Round(Math.min(price + i * tick, up), xsws)).put(v).put(v / 10 + 1));
		}
		return new JSONArray().put(ins.optInt("setcode")).put(ins.optString("code")).put(ins.optString("name")).put(price)
				.put(close).put(ins.optLong("vol")).put(ins.optDouble("amount")).put(xsws).put(Round(up, xsws))
				.put(Round(down, xsws)).put(levels).toString();
	}

	private static double Round(double v, int xsws) {
		return Math.round(v * Math.pow(10, xsws)) / Math.pow(10, xsws);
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

	/** Logs a session in: the answer table (return number -1 and the reason when refused). */
	public synchronized ShadowJIXCommon.Table Login(String session, String jsonParam) throws Exception {
		if (session.startsWith("yht_session")) {
			ShadowJIXCommon.Table msgAns = new ShadowJIXCommon.Table();
			String refused = com.syvitix.tdxMsgZx.TdxMsgServerStandIn.getInstance().Login(session, jsonParam);
			if (refused != null) {
				msgAns.returnNo = -1;
				msgAns.errmsg = refused;
			} else {
				com.syvitix.tdxMsgZx.TdxMsgServerStandIn.getInstance().LoginRow(session, msgAns);
			}
			return msgAns;
		}
		JSONObject param = new JSONObject(jsonParam);
		ShadowJIXCommon.Table ans = new ShadowJIXCommon.Table();
		try {
			if (param.has("InputZH") || (param.has("Token") && !param.has("tdx_yhm"))) {
				YhtLogin(param, ans);
				return ans;
			}
			String user = param.has("user_id") ? param.optString("user_id") : param.optString("tdx_yhm");
			String pwd = param.has("user_id") ? param.optString("user_password") : param.optString("tdx_yhmm");
			JSONObject acc = null;
			for (int i = 0; i < mAccounts.length() && acc == null; i++) {
				if (mAccounts.getJSONObject(i).optString("account").equals(user)) {
					acc = mAccounts.getJSONObject(i);
				}
			}
			if (acc == null) {
				throw new IllegalStateException("账号不存在");
			}
			if (!acc.optString("password").equals(pwd)) {
				throw new IllegalStateException("密码错误");
			}
			mSessions.put(session, acc);
			if (param.has("user_id")) {
				ans.AddRow("account_type", "9", "account_id", user, "account_name", acc.optString("name"), "broker_id", "1");
				for (Object[] gd : Shareholders(acc)) {
					ans.AddRow("account_type", "37", "account_id", gd[0], "exchange_id", gd[1], "trade_unit", "1");
				}
			} else {
				ans.AddRow(120, user, 122, acc.optString("name"), 125, "", 110, "64", 281, "xy".equals(acc.optString("type")) ? 1 : 0);
				ans.AddRow(120, user, 122, acc.optString("name"), 110, "64", 125, 8, 281, "xy".equals(acc.optString("type")) ? 1 : 0);
			}
		} catch (IllegalStateException e) {
			ans.rows.clear();
			ans.returnNo = -1;
			ans.errmsg = e.getMessage();
		}
		return ans;
	}

	/** A unified account: its password, or a token issued at an earlier login. */
	private void YhtLogin(JSONObject param, ShadowJIXCommon.Table ans) throws Exception {
		String zh = param.optString("InputZH");
		String token = param.optString("Token");
		JSONObject user = mTokens.get(token);
		if (user == null || (!zh.isEmpty() && !user.optString("zh").equals(zh))) {
			user = null;
			for (int i = 0; i < mYhtUsers.length(); i++) {
				JSONObject u = mYhtUsers.getJSONObject(i);
				if (u.optString("zh").equals(zh)) {
					if (!u.optString("password").equals(token)) {
						throw new IllegalStateException("密码错误");
					}
					user = u;
				}
			}
		}
		if (user == null) {
			throw new IllegalStateException("账号不存在");
		}
		String newToken = "T" + Integer.toHexString((user.optString("zh") + mTokens.size()).hashCode());
		mTokens.put(newToken, user);
		ans.AddRow("TDXID", user.optString("tdxid"), "ZH", user.optString("zh"), "ZHMC", user.optString("name"), "Token", newToken,
				"OID", user.optString("tdxid"), "HavePWD", 1, "RightEx", "", "Remark", "");
	}

	private List<Object[]> Shareholders(JSONObject acc) {
		List<Object[]> list = new ArrayList<Object[]>();
		JSONArray gds = acc.optJSONArray("shareholders");
		for (int i = 0; gds != null && i < gds.length(); i++) {
			JSONObject gd = gds.optJSONObject(i);
			list.add(new Object[]{gd.optString("gddm"), gd.optInt("domain")});
		}
		return list;
	}

	/** Answers a TQL request given as a table; the answer is a new table. */
	public synchronized ShadowJIXCommon.Table TqlRequest(String session, String tql, ShadowJIXCommon.Table req) {
		if (session.startsWith("yht_session")) {
			return com.syvitix.tdxMsgZx.TdxMsgServerStandIn.getInstance().Request(session, tql, req);
		}
		ShadowJIXCommon.Table ans = new ShadowJIXCommon.Table();
		ans.func = tql;
		JSONObject acc = mSessions.get(session);
		mCurSession = session;
		try {
			if (acc == null) {
				throw new IllegalStateException("未登录");
			} else if (tql.startsWith("option_")) {
				Option(acc, tql.substring(tql.indexOf(':') + 1), req, ans);
			} else {
				Trade(acc, tql, req, ans);
			}
		} catch (Exception e) {
			ans.rows.clear();
			ans.returnNo = -1;
			ans.errmsg = e.getMessage();
		}
		return ans;
	}

	private void Trade(JSONObject acc, String func, ShadowJIXCommon.Table req, ShadowJIXCommon.Table ans) throws Exception {
		String code = req.Value("140");
		JSONObject ins = code.isEmpty() ? null : FindInstrument(code);
		if ("202".equals(func) || "1450".equals(func)) {
			ans.AddRow(146, Order(acc, code, Integer.parseInt(req.Value("130")), Double.parseDouble(req.Value("145")),
					Integer.parseInt(req.Value("144")), "1".equals(req.Value("1216"))), 149, "");
		} else if ("204".equals(func)) {
			Cancel(acc, req.Value("146"));
			ans.AddRow(146, req.Value("146"), 149, "");
		} else if ("1110".equals(func)) {
			double frozen = Frozen(acc);
			ans.AddRow(300, Money(acc.optDouble("money")), 301, Money(acc.optDouble("money") - frozen), 302, Money(frozen),
					303, Money(acc.optDouble("debt", 0)));
		} else if ("1114".equals(func) || "3202".equals(func)) {
			for (int i = 0; i < mPositions.length(); i++) {
				JSONObject pos = mPositions.getJSONObject(i);
				JSONObject pins = FindInstrument(pos.optString("code"));
				int zhlb = pins == null ? 0 : Domain(pins);
				if (pos.optString("account").equals(acc.optString("account")) && pos.optInt("qty") > 0
						&& (!req.Value("123").isEmpty() || req.Value("125").isEmpty() || req.Value("125").equals("" + zhlb))) {
					ans.AddRow(140, pos.optString("code"), 141, pins == null ? "" : pins.optString("name"), 200, pos.optInt("qty"),
							201, pos.optInt("qty") - WaitingSell(acc, pos.optString("code")), 202, Money(pos.optDouble("cost")),
							203, pins == null ? "" : Money(pins.optDouble("price")), 123, Gddm(acc, zhlb), 125, zhlb);
				}
			}
		} else if ("1116".equals(func) || "1118".equals(func) || "1120".equals(func) || "1117".equals(func) || "1119".equals(func)) {
			boolean history = "1117".equals(func) || "1119".equals(func), fills = "1118".equals(func) || "1119".equals(func);
			JSONArray orders = history ? mHistory : mOrders;
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				int state = o.optInt("state");
				if (!o.optString("account").equals(acc.optString("account"))
						|| (fills && state != 1) || ("1120".equals(func) && state != 0)) {
					continue;
				}
				List<Object> row = new ArrayList<Object>(java.util.Arrays.<Object>asList(146, o.optString("no"), 140, o.optString("code"),
						141, o.optString("name"), 130, o.optInt("dir") == 0 ? "买入" : "卖出"));
				if (history) {
					row.addAll(0, java.util.Arrays.<Object>asList(142, o.optString("date")));
				}
				row.addAll(fills ? java.util.Arrays.<Object>asList(153, Money(o.optDouble("fillprice")), 152, o.optInt("qty"))
						: java.util.Arrays.<Object>asList(145, Money(o.optDouble("price")), 144, o.optInt("qty"), 147, STATES[state]));
				ans.AddRow(row.toArray());
			}
		} else if ("1122".equals(func)) {
			for (Object[] gd : Shareholders(acc)) {
				ans.AddRow(123, gd[0], 124, acc.optString("name"), 125, gd[1], 121, acc.optString("account"));
			}
		} else if ("102".equals(func) || "178".equals(func)) {
			if (ins == null) {
				throw new IllegalStateException("证券代码不存在");
			}
			double price = ins.optDouble("price"), close = ins.optDouble("close");
			if ("178".equals(func)) {
				for (String zhlb : ins.optString("connects", "" + ins.optInt("zhlb")).split(",")) {
					ans.AddRow(125, zhlb, 140, code, 141, ins.optString("name"));
				}
			} else {
				double tick = Ipo(ins) ? 0 : 0.01;
				ans.AddRow(100, ins.optInt("setcode"), 140, code, 141, ins.optString("name"), 946, Money(close * 0.9),
						949, Money(close * 1.1), 910, Money(price - tick), 930, Money(price + tick), 125, Domain(ins),
						226, "0.01", 958, ins.optInt("gzbz", -1), 132, 0, 187, ins.optInt("lot", 100));
			}
		} else if ("110".equals(func) || "1452".equals(func)) {
			if (ins == null) {
				throw new IllegalStateException("证券代码不存在");
			}
			double price = req.Value("145").isEmpty() ? ins.optDouble("price") : Double.parseDouble(req.Value("145"));
			int lot = ins.optInt("lot", 100);
			JSONObject pos = FindPosition(acc, code);
			double money = "1".equals(req.Value("1216")) ? acc.optDouble("credit", 0) - acc.optDouble("debt", 0) : acc.optDouble("money") - Frozen(acc);
			int qty = Repo(ins) ? (int) ((acc.optDouble("money") - Frozen(acc)) / ins.optDouble("face", 100)) : Ipo(ins) ? ins.optInt("limit")
					: "1".equals(req.Value("130")) ? (pos == null ? 0 : pos.optInt("qty") - WaitingSell(acc, code))
					: price <= 0 ? 0 : (int) (money / price / lot) * lot;
			ans.AddRow(201, qty, 145, Money(price), 141, ins.optString("name"), 187, lot,
					301, Money(acc.optDouble("money") - Frozen(acc)), 1227, "", 278, "");
		} else if ("1124".equals(func)) {
			ans.AddRow(140, code, 301, Money(acc.optDouble("money") - Frozen(acc)), 142, "T", 691, "T+1", 692, "T+2", 1092, 1);
		} else if ("3206".equals(func)) {
			double value = 0, money = acc.optDouble("money"), debt = acc.optDouble("debt", 0), credit = acc.optDouble("credit", 0);
			for (int i = 0; i < mPositions.length(); i++) {
				JSONObject pos = mPositions.getJSONObject(i);
				JSONObject pins = FindInstrument(pos.optString("code"));
				if (pos.optString("account").equals(acc.optString("account")) && pins != null && !pos.optBoolean("short")) {
					value += pos.optInt("qty") * (Repo(pins) ? pins.optDouble("face", 100) : pins.optDouble("price") * Unit(pins));
				}
			}
			ans.AddRow(300, Money(money), 301, Money(money - Frozen(acc)), 304, Money(value), 305, Money(money + value),
					303, Money(debt), 306, Money(credit), 307, Money(credit - debt));
		} else if ("3212".equals(func)) {
			for (int i = 0; i < mOrders.length(); i++) {
				JSONObject o = mOrders.getJSONObject(i);
				if (o.optString("account").equals(acc.optString("account")) && o.optBoolean("financed") && o.optInt("state") == 1) {
					ans.AddRow(146, o.optString("no"), 140, o.optString("code"), 141, o.optString("name"), 152, o.optInt("qty"),
							153, Money(o.optDouble("fillprice")), 303, Money(o.optDouble("fillprice") * o.optInt("qty") * o.optDouble("unit", 1)));
				}
			}
		} else if ("136".equals(func)) {
			boolean fund = "2".equals(req.Value("113"));
			String key = fund ? "fundpassword" : "password";
			if (!acc.optString(key).equals(req.Value(fund ? "135" : "134"))) {
				throw new IllegalStateException("原密码错误");
			}
			acc.put(key, req.Value("137"));
			ans.AddRow(149, "");
		} else if ("908".equals(func)) {
			Bank(acc, req, ans);
		} else {
			throw new IllegalStateException("不支持的功能" + func);
		}
	}

	/** 908: the account's banks, or a transfer between a bank and the account (see the top). */
	private void Bank(JSONObject acc, ShadowJIXCommon.Table req, ShadowJIXCommon.Table ans) throws Exception {
		JSONArray banks = acc.has("banks") ? acc.getJSONArray("banks") : new JSONArray();
		String kind = req.Value("113");
		JSONObject bank = null;
		for (int i = 0; i < banks.length(); i++) {
			JSONObject b = banks.getJSONObject(i);
			if (kind.isEmpty() || "0".equals(kind)) {
				ans.AddRow(1101, b.optString("code"), 1102, b.optString("name"), 1103, b.optString("account"), 1123, 1, 132, 0,
						246, 1, 121, acc.optString("account"));
			} else if (b.optString("code").equals(req.Value("1101"))) {
				bank = b;
			}
		}
		if (kind.isEmpty() || "0".equals(kind)) {
			return;
		}
		if (bank == null) {
			throw new IllegalStateException("银行不存在");
		}
		if (!acc.optString("fundpassword").equals(req.Value("135"))) {
			throw new IllegalStateException("资金密码错误");
		}
		double amount = req.Value("1100").isEmpty() ? 0 : Double.parseDouble(req.Value("1100"));
		boolean in = "1".equals(kind);
		if (amount <= 0) {
			throw new IllegalStateException("转账金额无效");
		}
		if (amount > (in ? bank.optDouble("balance") : acc.optDouble("money") - Frozen(acc))) {
			throw new IllegalStateException(in ? "银行余额不足" : "可取资金不足");
		}
		bank.put("balance", bank.optDouble("balance") + (in ? -amount : amount));
		acc.put("money", acc.optDouble("money") + (in ? amount : -amount));
		ans.AddRow(149, "转账成功");
	}

	/** Option session requests (fields by name). */
	private void Option(JSONObject acc, String op, ShadowJIXCommon.Table req, ShadowJIXCommon.Table ans) throws Exception {
		if ("securities_info".equals(op) || "position_query".equals(op)) {
			Matcher m = Pattern.compile("SELECT\\s+(DISTINCT\\s+)?(.+?)\\s+FROM\\s+(\\w+)(\\s+WHERE\\s+(.*))?", Pattern.CASE_INSENSITIVE)
					.matcher(req.Value("@COND").trim());
			boolean distinct = false;
			String[] cols = null;
			Map<String, String> where = new HashMap<String, String>();
			if (m.matches()) {
				distinct = m.group(1) != null;
				cols = m.group(2).trim().equals("*") ? null : m.group(2).split("\\s*,\\s*");
				Matcher w = Pattern.compile("(\\w+)\\s*=\\s*'((?:[^']|'')*)'").matcher(m.group(5) == null ? "" : m.group(5));
				while (w.find()) {
					where.put(w.group(1), w.group(2).replace("''", "'"));
				}
			}
			LinkedHashSet<String> seen = new LinkedHashSet<String>();
			for (JSONObject row : OptionRows(acc, op)) {
				boolean match = true;
				for (Map.Entry<String, String> e : where.entrySet()) {
					match &= e.getValue().equals(row.optString(e.getKey()));
				}
				List<Object> kv = new ArrayList<Object>();
				for (String col : cols == null ? Keys(row) : java.util.Arrays.asList(cols)) {
					kv.add(col);
					kv.add(row.optString(col));
				}
				if (match && (!distinct || seen.add(kv.toString()))) {
					ans.AddRow(kv.toArray());
				}
			}
		} else if ("insert".equals(op)) {
			String code = req.Value("secu_code");
			// long contracts: buy to open (00), sell to close (11); short (written): sell to open (10), buy to close (01)
			String side = req.Value("bs_flag") + req.Value("offset_flag");
			if (!side.matches("[01][01]")) {
				throw new IllegalStateException("不支持的开平仓方向");
			}
			String no = Order(acc, code, side.charAt(0) - '0', Double.parseDouble(req.Value("order_price")), Integer.parseInt(req.Value("order_volume")),
					false, side.charAt(0) != side.charAt(1));
			ans.AddRow("order_id", no, "secu_code", code);
		} else if ("calculate".equals(op)) {
			JSONObject ins = FindInstrument(req.Value("secu_code"));
			String given = req.Value("order_price").isEmpty() || req.Value("order_price").contains("/") ? req.Value("buy_price") : req.Value("order_price");
			double price = given.isEmpty() ? 0 : Double.parseDouble(given);
			double cost = ins == null ? 0 : price * Unit(ins);
			int open = cost <= 0 ? 0 : (int) ((acc.optDouble("money") - Frozen(acc)) / cost);
			JSONObject pos = ins == null ? null : FindPosition(acc, req.Value("secu_code"));
			JSONObject written = ins == null ? null : FindPosition(acc, req.Value("secu_code"), true);
			ans.AddRow("buy_open_volume", open, "sell_open_volume", ins == null ? 0 : (int) ((acc.optDouble("money") - Frozen(acc)) / Margin(ins)),
					"buy_close_volume", written == null ? 0 : written.optInt("qty") - Closing(acc, written.optString("code"), true),
					"sell_close_volume", pos == null ? 0 : pos.optInt("qty") - WaitingSell(acc, pos.optString("code")),
					"covered_open_volume", 0, "covered_close_volume", 0, "remind", "");
		} else if ("check".equals(op)) {
			ans.AddRow("rule_id", "", "rms_type", "", "description", "");
		} else {
			throw new IllegalStateException("不支持的功能" + op);
		}
	}

	private List<JSONObject> OptionRows(JSONObject acc, String table) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("securities_info".equals(table)) {
			for (int i = 0; i < mOptions.length(); i++) {
				rows.add(mOptions.getJSONObject(i));
			}
			for (int i = 0; i < mInstruments.length(); i++) {
				rows.addAll(ContractRow(mInstruments.getJSONObject(i)));
			}
		} else {
			for (int i = 0; i < mPositions.length(); i++) {
				JSONObject pos = mPositions.getJSONObject(i);
				JSONObject ins = FindInstrument(pos.optString("code"));
				if (pos.optString("account").equals(acc.optString("account")) && ins != null && (ins.has("secu_code") || "option".equals(ins.optString("type")))) {
					rows.add(new JSONObject().put("secu_code", pos.optString("code")).put("secu_name", ins.optString("secu_name", ins.optString("name")))
							.put("market_value", Money(pos.optInt("qty") * ins.optDouble("price") * Unit(ins))).put("current_cost", Money(pos.optDouble("cost")))
							.put("current_position", pos.optInt("qty")).put("bs_flag", pos.optBoolean("short") ? "1" : "0").put("current_margin", Money(pos.optDouble("margin", 0)))
							.put("enable_position", pos.optInt("qty") - Closing(acc, pos.optString("code"), pos.optBoolean("short"))));
				}
			}
		}
		return rows;
	}

	/** Shares (or units) per lot of an order: an option contract is on 10000 units of its underlying. */
	private static double Unit(JSONObject ins) {
		return ins.optDouble("secu_unit", "option".equals(ins.optString("type")) ? 10000 : 1);
	}

	/**
	 * Margin of one written contract by the exchange's rule for ETF options, from the last close (settlement) of
	 * the contract (c) and its underlying (u), strike k: a call (c + max(12% u - out of the money, 7% u)), a put
	 * min(c + max(12% u - out of the money, 7% k), k); times the contract's units.
	 */
	private double Margin(JSONObject ins) {
		JSONObject under = FindInstrument(ins.optString("underlying"));
		double c = ins.optDouble("close"), u = under == null ? 0 : under.optDouble("close"), k = ins.optDouble("strike");
		double m = ins.optInt("kind") == 0 ? c + Math.max(0.12 * u - Math.max(k - u, 0), 0.07 * u) : Math.min(c + Math.max(0.12 * u - Math.max(u - k, 0), 0.07 * k), k);
		return Round(m * Unit(ins), 2);
	}

	/** The securities_info row of an option instrument of the quote side (none for other instruments). */
	private List<JSONObject> ContractRow(JSONObject ins) throws Exception {
		List<JSONObject> row = new ArrayList<JSONObject>();
		if ("option".equals(ins.optString("type"))) {
			JSONObject under = FindInstrument(ins.optString("underlying"));
			row.add(new JSONObject().put("secu_code", ins.optString("code")).put("secu_name", ins.optString("name")).put("secu_type", "2")
					.put("order_type", "").put("product_id", ins.optString("underlying")).put("object_name", under == null ? "" : under.optString("name"))
					.put("exchange_id", ins.optInt("setcode") == 8 ? "1" : "2").put("expire_date", ins.optString("expiry"))
					.put("exercise_price", ins.optString("strike")).put("secu_unit", (int) Unit(ins)).put("margin_unit_money", Money(Margin(ins))));
		}
		return row;
	}

	private static List<String> Keys(JSONObject row) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
			keys.add(it.next());
		}
		return keys;
	}

	private String Gddm(JSONObject acc, int domain) {
		for (Object[] gd : Shareholders(acc)) {
			if (gd[1].equals(domain)) {
				return (String) gd[0];
			}
		}
		return "";
	}

	/** Takes the order changes to push: pairs of session name and order table. */
	public synchronized List<Object[]> TakePushes() {
		List<Object[]> pushes = new ArrayList<Object[]>(mPushes);
		mPushes.clear();
		return pushes;
	}

	private void Pushed(JSONObject o) {
		ShadowJIXCommon.Table t = new ShadowJIXCommon.Table();
		t.func = "JY.OrderPush";
		t.AddRow(146, o.optString("no"), 140, o.optString("code"), 141, o.optString("name"), 130, o.optInt("dir") == 0 ? "买入" : "卖出",
				145, Money(o.optDouble("price")), 144, o.optInt("qty"), 147, STATES[o.optInt("state")]);
		mPushes.add(new Object[]{mCurSession, t});
	}

	private static String Money(double value) {
		return String.format("%.2f", value);
	}

	private JSONObject FindPosition(JSONObject acc, String code) throws Exception {
		return FindPosition(acc, code, false);
	}

	/** The held (long) or written (short) position of a code. */
	private JSONObject FindPosition(JSONObject acc, String code, boolean shorted) throws Exception {
		for (int i = 0; i < mPositions.length(); i++) {
			JSONObject pos = mPositions.getJSONObject(i);
			if (pos.optString("account").equals(acc.optString("account")) && pos.optString("code").equals(code) && pos.optBoolean("short") == shorted) {
				return pos;
			}
		}
		return null;
	}

	/** Money held by waiting buy orders, and the margin of waiting sell-to-open orders. */
	private double Frozen(JSONObject acc) throws Exception {
		double frozen = 0;
		for (int i = 0; i < mOrders.length(); i++) {
			JSONObject o = mOrders.getJSONObject(i);
			boolean repo = o.optBoolean("repo");
			if (o.optString("account").equals(acc.optString("account")) && o.optInt("state") == 0 && (o.optInt("dir") == 0 || repo || o.has("margin"))
					&& !o.optBoolean("financed") && !o.optBoolean("ipo")) {
				frozen += o.has("margin") ? o.optDouble("margin") * o.optInt("qty") : (repo ? 1 : o.optDouble("price")) * o.optInt("qty") * o.optDouble("unit", 1);
			}
		}
		return frozen;
	}

	/** Shares held by waiting sell orders. */
	private int WaitingSell(JSONObject acc, String code) throws Exception {
		return Closing(acc, code, false);
	}

	/** Units held by waiting orders closing the long (sell) or short (buy to close) position of a code. */
	private int Closing(JSONObject acc, String code, boolean shorted) throws Exception {
		int qty = 0;
		for (int i = 0; i < mOrders.length(); i++) {
			JSONObject o = mOrders.getJSONObject(i);
			if (o.optString("account").equals(acc.optString("account")) && o.optString("code").equals(code) && o.optBoolean("short") == shorted
					&& o.optInt("state") == 0 && o.optInt("dir") == (shorted ? 0 : 1) && !o.optBoolean("repo")) {
				qty += o.optInt("qty");
			}
		}
		return qty;
	}

	private static final String[] STATES = {"已报", "已成", "已撤"};

	/** The account kind of an instrument: a connect's (zhlb), else its market's (Shanghai 1 沪A, Shenzhen 0 深A). */
	private static int Domain(JSONObject ins) {
		return ins.has("zhlb") ? ins.optInt("zhlb") : ins.optInt("setcode") == 1 ? 1 : 0;
	}

	/** A new share, subscribed at its issue price. */
	private static boolean Ipo(JSONObject ins) {
		return "ipo".equals(ins.optString("type"));
	}

	/** A bond repo code: sold to lend money at an annual rate. */
	private static boolean Repo(JSONObject ins) {
		return "repo".equals(ins.optString("type"));
	}

	private String Order(JSONObject acc, String code, int dir, double price, int qty, boolean financed) throws Exception {
		return Order(acc, code, dir, price, qty, financed, false);
	}

	/** shorted: an option order on the written position (dir 1 sell to open, dir 0 buy to close). */
	private String Order(JSONObject acc, String code, int dir, double price, int qty, boolean financed, boolean shorted) throws Exception {
		JSONObject ins = FindInstrument(code);
		if (ins == null) {
			throw new IllegalStateException("证券代码不存在");
		}
		if (qty <= 0 || price <= 0) {
			throw new IllegalStateException("委托数量或价格无效");
		}
		boolean repo = Repo(ins);
		double unit = repo ? ins.optDouble("face", 100) : Unit(ins);
		JSONObject pos = FindPosition(acc, code, shorted);
		if (shorted && dir == 1 && Margin(ins) * qty > acc.optDouble("money") - Frozen(acc)) {
			throw new IllegalStateException("可用资金不足");
		}
		if (shorted && dir == 0 && (pos == null || qty > pos.optInt("qty") - Closing(acc, code, true))) {
			throw new IllegalStateException("可平数量不足");
		}
		if (Ipo(ins) && (dir != 0 || price != ins.optDouble("price") || qty % ins.optInt("lot", 100) != 0)) {
			throw new IllegalStateException("申购价格或数量无效");
		}
		if (Ipo(ins) && qty > ins.optInt("limit")) {
			throw new IllegalStateException("超过申购上限");
		}
		if (dir == 0 && financed && price * qty * unit > acc.optDouble("credit", 0) - acc.optDouble("debt", 0)) {
			throw new IllegalStateException("融资额度不足");
		}
		if ((dir == 0 || repo) && !financed && !Ipo(ins) && (repo ? 1 : price) * qty * unit > acc.optDouble("money") - Frozen(acc)) {
			throw new IllegalStateException("可用资金不足");
		}
		if (dir == 1 && !repo && !shorted && (pos == null || qty > pos.optInt("qty") - WaitingSell(acc, code))) {
			throw new IllegalStateException("可卖数量不足");
		}
		JSONObject order = new JSONObject().put("no", String.valueOf(mNextOrderNo++)).put("account", acc.optString("account"))
				.put("code", code).put("name", ins.optString("name", ins.optString("secu_name"))).put("dir", dir).put("price", price)
				.put("qty", qty).put("unit", unit).put("state", 0).put("financed", financed).put("repo", repo).put("short", shorted).put("ipo", Ipo(ins));
		if (shorted && dir == 1) {
			order.put("margin", Margin(ins));
		}
		mOrders.put(order);
		double market = ins.optDouble("price");
		if (!Ipo(ins) && (dir == 0 ? price >= market : price <= market)) {
			Fill(acc, order, pos, market);
		}
		return order.optString("no");
	}

	/** The order trades at the market price: the position and the money change. */
	private void Fill(JSONObject acc, JSONObject order, JSONObject pos, double market) throws Exception {
		int qty = order.optInt("qty");
		boolean repo = order.optBoolean("repo");
		double amount = (repo ? 1 : market) * qty * order.optDouble("unit", 1);
		boolean shorted = order.optBoolean("short");
		if (order.optInt("dir") == (shorted ? 1 : 0) || repo) {
			if (pos == null) {
				pos = new JSONObject().put("account", acc.optString("account")).put("setcode", FindInstrument(order.optString("code")).optInt("setcode"))
						.put("code", order.optString("code")).put("qty", 0).put("cost", 0).put("short", shorted);
				mPositions.put(pos);
			}
			int held = pos.optInt("qty");
			pos.put("cost", repo ? order.optDouble("unit") : (pos.optDouble("cost") * held + market * qty) / (held + qty));
			pos.put("qty", held + qty);
			if (order.optBoolean("financed")) {
				acc.put("debt", acc.optDouble("debt", 0) + amount);
			} else if (shorted) {
				// the premium comes in, the margin is taken from the money
				pos.put("margin", pos.optDouble("margin", 0) + order.optDouble("margin") * qty);
				acc.put("money", acc.optDouble("money") + amount - order.optDouble("margin") * qty);
			} else {
				acc.put("money", acc.optDouble("money") - amount);
			}
		} else if (shorted) {
			// buying back pays the premium and gives back the margin of the closed contracts
			double freed = pos.optDouble("margin", 0) * qty / pos.optInt("qty");
			pos.put("qty", pos.optInt("qty") - qty).put("margin", pos.optDouble("margin", 0) - freed);
			acc.put("money", acc.optDouble("money") - amount + freed);
		} else {
			pos.put("qty", pos.optInt("qty") - qty);
			acc.put("money", acc.optDouble("money") + amount);
		}
		order.put("state", 1).put("fillprice", market);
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
