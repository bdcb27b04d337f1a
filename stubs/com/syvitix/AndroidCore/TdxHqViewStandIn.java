/*
 * Stand-in for the quote side of the native core TdxAndroidCore (not rebuilt) behind the quote
 * pages: the native peers of the watchlist page (CUIZsHqZxgView), its edit page
 * (CUIZsHqZxgEditView), the ranking list (CUIHqDgView), the option T board (CUIHqQqView), the
 * stock page (CUIHqScrollView, CUIHqGgView, its quote header CUMobilePzxxV4Wrap), the top bar type
 * of the board and the stock page when shown, and the market zones
 * (CUMobileHqZone: title, height, "more" as the zone's ranking, a row's tap as its stock page)
 * answer the pages' messages from the instruments of TdxServerStandIn; and the core's watchlist
 * store answers the JSON questions about groups and their stocks (AddZXG, DelZXG, GetAllZXG,
 * SetAllZXG, GetAllGroup, CreateGroup, ..., its columns: tdxGetColInfoByName) and the root view's delete (8449). What the core keeps itself (a group's stocks, the
 * list's columns) is answered at once, within the page's message; quotes come later, on the main
 * thread, as the server's answers do. Reached through ShadowUIViewBase.
 */
package com.syvitix.AndroidCore;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class TdxHqViewStandIn {
	/** Per native handle: the page, its native class and what it asked for last. */
	private static final Map<Long, Object[]> sViews = new HashMap<Long, Object[]>();
	private static final int UP = Color.RED, DOWN = Color.rgb(0, 160, 0), LEVEL = Color.GRAY;

	public static synchronized void Created(long handle, String nativeClass, Object view) {
		sViews.put(handle, new Object[]{nativeClass, view, new JSONObject()});
	}

	private static TdxServerStandIn Server() {
		return TdxServerStandIn.getInstance();
	}

	/** A page's message to its native peer; 1 when the stand-in knows the peer. */
	public static synchronized int OnViewNotify(long handle, int msg, tdxParam p) {
		Object[] peer = sViews.get(handle);
		if (peer == null && msg == 8449 && p != null) { // the root view's "delete from the watchlist": p0 code, p1 set code
			try {
				DelZxg("zxg", p.getParamByNo(0), p.getIntParamByNo(1, -1));
				Changed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		if (peer == null) {
			return 0;
		}
		UIViewBase view = (UIViewBase) peer[1];
		JSONObject state = (JSONObject) peer[2];
		if (p == null) {
			p = new tdxParam();
		}
		try {
			if (msg == 268496897 && ("CUIHqQqView".equals(peer[0]) || "CUIHqScrollView".equals(peer[0]))) {
				// shown: the core sets the top bar of a page without an item of its own, the stock page's from its default
				// title item (HQDeafult), else by the page's type (39: back, title, the month button)
				Object bar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
				com.syvitix.FrameCfg.tdxItemInfo item = "CUIHqScrollView".equals(peer[0]) ? tdxAppFuncs.getInstance().FindTdxItemInfoByKey(view.mstrDefaultTitleType) : null;
				if (bar instanceof com.syvitix.toolbar.UIPhoneTopBarV2 && item != null) {
					((com.syvitix.toolbar.UIPhoneTopBarV2) bar).SetTopBarTypeByTdxItemInfo(item);
				} else if (bar instanceof com.syvitix.toolbar.UIPhoneTopBarV2 && view.GetTopBarType() != 0) {
					((com.syvitix.toolbar.UIPhoneTopBarV2) bar).SetTopBarType(view.GetTopBarType());
				}
			} else if ("CUIZsHqZxgView".equals(peer[0])) {
				Zxg(view, state, msg, p);
			} else if ("CUIZsHqZxgEditView".equals(peer[0]) && msg == 1) {
				JSONArray rows = Group(state.optString("group", "zxg"));
				JSONArray ids = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					ids.put(new JSONArray().put(rows.getJSONArray(i).get(0)).put(rows.getJSONArray(i).get(1)));
				}
				Local(view, 2, "0", ids.toString());
				Local(view, 4, "0", rows.toString());
			} else if ("CUIHqDgView".equals(peer[0])) {
				Dg(view, state, msg, p);
			} else if ("CUIHqQqView".equals(peer[0])) {
				Qq(view, state, msg, p);
			} else if ("CUIHqGgView".equals(peer[0]) && msg == 268488757) { // the stock page's stock: code, name, set code
				state.put("code", p.getParamByNo(0)).put("setcode", p.getIntParamByNo(2, -1));
				Header(view, state);
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** Answers at once what the core keeps itself. */
	private static void Local(UIViewBase view, int msg, String... params) {
		tdxParam p = new tdxParam();
		for (int i = 0; i < params.length; i++) {
			p.setTdxParam(i, tdxParam.PARAM_STRING, params[i]);
		}
		view.onNotify(msg, p, 0);
	}

	private static void Answer(final UIViewBase view, final int msg, String... params) {
		final tdxParam p = new tdxParam();
		for (int i = 0; i < params.length; i++) {
			p.setTdxParam(i, tdxParam.PARAM_STRING, params[i]);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				view.onNotify(msg, p, 0);
			}
		});
	}

	/** The quote of an instrument, with the fields the quote rows load. */
	static JSONObject Quote(JSONObject ins) throws Exception {
		double close = ins.optDouble("close"), price = ins.optDouble("price");
		String fmt = "option".equals(ins.optString("type")) ? "%.4f" : "fund".equals(ins.optString("type")) ? "%.3f" : "%.2f";
		int clr = price > close ? UP : price < close ? DOWN : LEVEL;
		double amount = ins.optDouble("amount");
		return new JSONObject().put("setcode", ins.optInt("setcode")).put("Code", ins.optString("code")).put("Name", ins.optString("name"))
				.put("Close", String.format(fmt, close)).put("CLR_Close", clr).put("Now", String.format(fmt, price)).put("CLR_Now", clr)
				.put("ZAF", String.format("%.2f%%", close == 0 ? 0 : (price - close) * 100 / close)).put("CLR_ZAF", clr)
				.put("Vol", String.valueOf(ins.optLong("vol"))).put("CLR_Vol", LEVEL)
				.put("Amount", amount >= 1e8 ? String.format("%.2f亿", amount / 1e8) : String.format("%.2f万", amount / 1e4)).put("CLR_Amount", LEVEL);
	}

	private static JSONObject Find(int setcode, String code) {
		JSONArray all = Server().Instruments();
		for (int i = 0; i < all.length(); i++) {
			JSONObject ins = all.optJSONObject(i);
			if (ins.optString("code").equals(code) && (setcode < 0 || ins.optInt("setcode") == setcode)) {
				return ins;
			}
		}
		return null;
	}

	/** The stocks of a watchlist group: [[setcode, code, name], ...]. */
	private static JSONArray Group(String group) throws Exception {
		JSONArray ids = Server().mWatchlist.optJSONArray(group), rows = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONArray id = ids.getJSONArray(i);
			JSONObject ins = Find(id.optInt(0), id.optString(1));
			rows.put(new JSONArray().put(id.optInt(0)).put(id.optString(1)).put(ins == null ? id.optString(1) : ins.optString("name")));
		}
		return rows;
	}

	private static JSONArray Quotes(JSONArray rows) throws Exception {
		JSONArray quotes = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject ins = Find(rows.getJSONArray(i).optInt(0), rows.getJSONArray(i).optString(1));
			if (ins != null) {
				quotes.put(Quote(ins));
			}
		}
		return quotes;
	}

	/** The watchlist page: its group's stocks, their quotes, the index strip, deletes, group changes. */
	private static void Zxg(UIViewBase view, JSONObject state, int msg, tdxParam p) throws Exception {
		String group = state.optString("group", "zxg");
		switch (msg) {
			case 1: // load the group
			case 11:
				Local(view, 2, "0", Group(group).toString());
				break;
			case 3: // quotes of the group
				Answer(view, 4, "0", Quotes(Group(group)).toString());
				break;
			case 6: // delete the row (p0 its place in the group, or its market; p1 its code)
				JSONArray ids = Server().mWatchlist.optJSONArray(group);
				int no = p.getIntParamByNo(0, -1);
				if (ids != null && no >= 0 && no < ids.length() && ids.getJSONArray(no).optString(1).equals(p.getParamByNo(1))) {
					ids.remove(no);
				} else {
					DelZxg(group, p.getParamByNo(1), -1);
				}
				Local(view, 2, "0", Group(group).toString());
				break;
			case 10: // index strip slot p0: set code p1, code p2
				JSONObject zs = Find(p.getIntParamByNo(1, -1), p.getParamByNo(2));
				if (zs != null) {
					Answer(view, 5, p.getParamByNo(0), Quote(zs).toString());
				}
				break;
			case 12: // the page shows another group
				state.put("group", p.getParamByNo(0));
				Local(view, 2, "0", Group(p.getParamByNo(0)).toString());
				break;
			case 13: // V2 list: its columns
				JSONArray cols = new JSONArray();
				for (Object[] c : COLS) {
					cols.put(new JSONObject().put("Name", c[1]).put("ColId", c[0]).put("ShowFlag", true));
				}
				Local(view, 14, "0", cols.toString());
				break;
			default:
				break;
		}
	}

	/** The ranking list's columns: id, title, the quote value it sorts by. */
	private static final Object[][] COLS = {{6, "最新", "price"}, {14, "涨幅", "zaf"}, {10, "成交额", "amount"}, {9, "成交量", "vol"}, {2, "昨收", "close"}};

	private static double SortValue(JSONObject ins, int colId) {
		double close = ins.optDouble("close");
		for (Object[] c : COLS) {
			if (((Integer) c[0]) == colId) {
				return "zaf".equals(c[2]) ? (close == 0 ? 0 : (ins.optDouble("price") - close) / close) : ins.optDouble((String) c[2]);
			}
		}
		return 0;
	}

	/**
	 * The ranking list of the A shares: the init (268488741) answers the columns; a page request
	 * (3: first row, row count, column id, 1 down / -1 up) answers the total and the rows.
	 */
	private static void Dg(UIViewBase view, JSONObject state, int msg, tdxParam p) throws Exception {
		if (msg == 268488741) {
			// the ranking's own columns (最新, 涨幅), then those of the user's column setting (UseZxg)
			JSONArray items = new JSONArray();
			for (Object[] c : java.util.Arrays.copyOf(COLS, 2)) {
				items.put(new JSONObject().put("Name", c[1]).put("ColId", c[0]).put("ShowFlag", true).toString());
			}
			int sortCol = p.getIntParamByNo(5, 0);
			Local(view, 2, "0", new JSONObject().put("Item", items).put("DefaultColId", sortCol > 0 ? sortCol : 14).put("UseZxg", 1).toString());
			return;
		}
		if (msg == 3) {
			state.put("req", new JSONArray().put(p.getIntParamByNo(0, 0)).put(p.getIntParamByNo(1, 30)).put(p.getIntParamByNo(2, 0)).put(p.getIntParamByNo(3, 1)));
		} else if (msg != 6 || !state.has("req")) {
			return;
		}
		JSONArray req = state.getJSONArray("req");
		final int colId = req.optInt(2), dir = req.optInt(3) < 0 ? 1 : -1;
		List<JSONObject> stocks = new ArrayList<JSONObject>();
		JSONArray all = Server().Instruments();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("type", "stock").equals("stock")) {
				stocks.add(all.getJSONObject(i));
			}
		}
		if (colId > 0) {
			Collections.sort(stocks, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return dir * Double.compare(SortValue(a, colId), SortValue(b, colId));
				}
			});
		}
		int start = Math.max(0, req.optInt(0)), end = Math.min(stocks.size(), start + req.optInt(1));
		JSONArray rows = new JSONArray();
		for (int i = start; i < end; i++) {
			rows.put(Quote(stocks.get(i)).toString());
		}
		Answer(view, 5, String.valueOf(stocks.size()));
		Answer(view, 4, String.valueOf(start), rows.toString());
	}

	/**
	 * The option T board: months (4) of an underlying (none named: the first), strikes and quotes (3)
	 * of a month, the underlyings (7).
	 */
	private static void Qq(UIViewBase view, JSONObject state, int msg, tdxParam p) throws Exception {
		JSONArray all = Server().Instruments();
		if (msg == 7) {
			JSONArray list = new JSONArray();
			TreeSet<String> seen = new TreeSet<String>();
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				if ("option".equals(o.optString("type")) && seen.add(o.optString("underlying"))) {
					JSONObject u = Find(-1, o.optString("underlying"));
					list.put(new JSONArray().put(u.optInt("setcode")).put(u.optString("code")).put(u.optString("name")).put(0));
				}
			}
			Answer(view, 8, "0", list.toString());
			return;
		}
		// the underlying asked for; one that has no options (a board opened from a menu names none) keeps the last, else the first
		String named = msg == 4 && p.getParamNum() >= 2 ? p.getParamByNo(1) : msg == 3 && p.getParamNum() >= 3 ? p.getParamByNo(2) : "";
		for (int i = 0; i < all.length(); i++) {
			if ("option".equals(all.getJSONObject(i).optString("type")) && named.equals(all.getJSONObject(i).optString("underlying"))) {
				state.put("underlying", named);
			}
		}
		String underlying = state.optString("underlying");
		TreeMap<Integer, String> months = new TreeMap<Integer, String>();
		List<JSONObject> options = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if ("option".equals(o.optString("type")) && (underlying.isEmpty() || underlying.equals(o.optString("underlying")))) {
				if (underlying.isEmpty()) {
					underlying = o.optString("underlying");
					state.put("underlying", underlying);
				}
				months.put(o.optInt("month"), o.optString("expiry"));
				options.add(o);
			}
		}
		if (msg == 4) {
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, String> m : months.entrySet()) {
				list.put(new JSONArray().put(m.getKey()).put(m.getValue()));
			}
			Answer(view, 1, "0", list.toString());
		} else if (msg == 3) {
			int month = p.getIntParamByNo(0, 0);
			TreeSet<Double> strikes = new TreeSet<Double>();
			JSONArray quotes = new JSONArray();
			JSONObject u = Find(-1, underlying);
			if (u != null) {
				JSONObject q = Quote(u);
				quotes.put(new JSONArray().put(q.get("setcode")).put(q.get("Code")).put(q.get("Name")).put(q.get("Now"))
						.put(String.format("%.3f", u.optDouble("price") - u.optDouble("close"))).put(q.get("ZAF")).put("").put(-1));
			}
			for (JSONObject o : options) {
				if (o.optInt("month") == month) {
					strikes.add(o.optDouble("strike"));
					JSONObject q = Quote(o);
					quotes.put(new JSONArray().put(q.get("setcode")).put(q.get("Code")).put(q.get("Name")).put(q.get("Now"))
							.put(String.format("%.4f", o.optDouble("price") - o.optDouble("close"))).put(q.get("ZAF"))
							.put(String.valueOf(o.optDouble("strike"))).put(o.optInt("kind")));
				}
			}
			JSONArray xqj = new JSONArray();
			for (Double s : strikes) {
				xqj.put(new JSONArray().put(String.format("%.3f", s)));
			}
			Answer(view, 2, "0", xqj.toString());
			Answer(view, 5, "0", quotes.toString());
		}
	}

	/** A control's message to its native peer (a market zone's, CUMobileHqZone); 1 when answered. */
	public static synchronized int OnCtrlNotify(long handle, int msg, tdxParam p) {
		Object[] peer = sViews.get(handle);
		if (peer == null || p == null) {
			return 0;
		}
		baseContrlView zone = (baseContrlView) peer[1];
		JSONObject state = (JSONObject) peer[2];
		try {
			if ("CUMobilePzxxV4Wrap".equals(peer[0]) && msg == 0x1000D03D) { // the stock page's header refreshed: its page's stock again
				Object[] page = sViews.get(zone.mOwnerView.mParantViewBase == null ? 0L : zone.mOwnerView.mParantViewBase.nNativeViewPtr);
				if (page != null) {
					Header(page[1], (JSONObject) page[2]);
				}
				return 1;
			}
			if (!"CUMobileHqZone".equals(peer[0])) {
				return 0;
			}
			if (msg == 5) { // the zone's info (tdxHqZoneInfo JSON) and its place on the page
				JSONObject info = new JSONObject(p.getParamByNo(0));
				String no = p.getParamByNo(1);
				state.put("info", info).put("no", no);
				Answer(zone.mOwnerView, 268488751, no, info.optString("szName"));
				Answer(zone.mOwnerView, 268488750, String.valueOf(ZoneRows(info).size() * RowHeight()), no);
				Answer(zone.mOwnerView, 268488756, no, info.optString("nNoMoreBtn", "0"));
				Answer(zone.mOwnerView, 268488787, no, info.optString("nBottomMoreBtnFlag", "0"));
			} else if (msg == 3 && state.has("info")) { // "more": the zone's ranking, "domain|target|sortcolid|sorttype|coltype|subcode|mask"
				JSONObject info = state.getJSONObject("info");
				Local(zone.mOwnerView, 268488753, info.optString("szName"), info.optString("nDomain") + "|0|" + info.optString("nSortColID")
						+ "|" + info.optString("nSortType") + "|" + info.optString("szFlphColType") + "|" + info.optString("szSubCode") + "|0");
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/** The quote of a stock page's stock, told to its header (the quote header's control, CUMobilePzxxV4Wrap, in a child of the page). */
	private static void Header(Object page, JSONObject state) throws Exception {
		JSONObject ins = Find(state.optInt("setcode", -1), state.optString("code"));
		if (ins == null) {
			return;
		}
		JSONObject q = Quote(ins); // [set code, code, name, price, change %, change, flag]
		String reply = new JSONArray().put(ins.optInt("setcode")).put(ins.optString("code")).put(ins.optString("name")).put(q.getString("Now"))
				.put(q.getString("ZAF")).put(String.format("%.2f", ins.optDouble("price") - ins.optDouble("close"))).put(0).toString();
		for (Object[] peer : sViews.values()) {
			if ("CUMobilePzxxV4Wrap".equals(peer[0]) && ((baseContrlView) peer[1]).mOwnerView != null && ((baseContrlView) peer[1]).mOwnerView.mParantViewBase == page) {
				Answer(((baseContrlView) peer[1]).mOwnerView, 268488773, "0", reply);
			}
		}
	}

	private static int RowHeight() {
		return tdxAppFuncs.getInstance().GetValueByVRate(60);
	}

	/** The rows of a zone: its indexes (aZsStkInfo), else its domain's stocks by its sort column, shownum of them. */
	private static List<JSONObject> ZoneRows(JSONObject info) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray zs = info.optJSONArray("aZsStkInfo");
		for (int i = 0; zs != null && i < zs.length(); i++) {
			JSONObject ins = Find(zs.optJSONObject(i).optInt("nSetCode", -1), zs.optJSONObject(i).optString("szCode"));
			if (ins != null) {
				rows.add(ins);
			}
		}
		if (!rows.isEmpty()) {
			return rows;
		}
		final int colId = info.optInt("nSortColID"), dir = info.optInt("nSortType", 1) < 0 ? 1 : -1;
		JSONArray all = Server().Instruments();
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("type", "stock").equals("stock")) {
				rows.add(all.optJSONObject(i));
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return dir * Double.compare(SortValue(a, colId), SortValue(b, colId));
			}
		});
		return rows.subList(0, Math.min(rows.size(), info.optInt("nShowNum", rows.size())));
	}

	/** A tap on a control at (x, y): on a market zone's row, the stock page of that row, paging through the zone's rows. */
	public static synchronized void Tap(long handle, float x, float y) {
		Object[] peer = sViews.get(handle);
		JSONObject info = peer == null ? null : ((JSONObject) peer[2]).optJSONObject("info");
		if (info == null) {
			return;
		}
		List<JSONObject> rows = ZoneRows(info);
		int row = (int) (y / RowHeight());
		if (row < 0 || row >= rows.size()) {
			return;
		}
		try {
			JSONArray list = new JSONArray();
			for (JSONObject ins : rows) {
				list.put(new JSONObject().put("zqdm", ins.optString("code")).put("ZQNAME", ins.optString("name")).put("setcode", ins.optInt("setcode")).put("target", 0));
			}
			tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
			msg.SetParam(list);
			msg.SetParam(row);
			Local(((baseContrlView) peer[1]).mOwnerView, 268496899, "", msg.GetMsgString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JSONArray Ids(String group) throws Exception {
		JSONArray ids = Server().mWatchlist.optJSONArray(group);
		if (ids == null) {
			ids = new JSONArray();
			Server().mWatchlist.put(group, ids);
		}
		return ids;
	}

	private static int IndexOf(JSONArray ids, String code, int setcode) {
		for (int i = 0; i < ids.length(); i++) {
			JSONArray id = ids.optJSONArray(i);
			if (id.optString(1).equals(code) && (setcode < 0 || id.optInt(0) == setcode)) {
				return i;
			}
		}
		return -1;
	}

	/** Tells the watchlist pages that the store changed; they load their group again. */
	private static void Changed() {
		for (Object[] peer : sViews.values()) {
			if ("CUIZsHqZxgView".equals(peer[0])) {
				Answer((UIViewBase) peer[1], 268488776);
			}
		}
	}

	private static void DelZxg(String group, String code, int setcode) throws Exception {
		JSONArray ids = Ids(group);
		int i = IndexOf(ids, code, setcode);
		if (i >= 0) {
			ids.remove(i);
		}
	}

	/** The core's watchlist store: the answer to a JSON question, or null when it is not one of its. */
	public static synchronized String GetJsonInfo(String msg) {
		try {
			JSONObject jo = new JSONObject(msg);
			String type = jo.optString(tdxCallBackMsg.KEY_MSGTYPE);
			String p0 = jo.optString("PARAM0"), p1 = jo.optString("PARAM1");
			String group = com.syvitix.AndroidCore.tdxProcessHq.GetZxgRealFileGroupID(p0);
			JSONObject lists = Server().mWatchlist;
			switch (type) {
				case "AddZXG":
					if (IndexOf(Ids(group), p1, jo.optInt("PARAM2")) < 0) {
						Ids(group).put(new JSONArray().put(jo.optInt("PARAM2")).put(p1));
						Changed();
					}
					return "0";
				case "DelZXG":
					DelZxg(group, p1, jo.optInt("PARAM2"));
					Changed();
					return "0";
				case "ExistZXG":
					return IndexOf(Ids(group), p1, jo.optInt("PARAM2")) >= 0 ? "1" : "0";
				case "GetAllZXG":
					return Group(group).toString();
				case "GetGroupItemNum":
					return String.valueOf(Ids(group).length());
				case "SetAllZXG":
					JSONArray ids = new JSONArray(), set = new JSONArray(p1);
					for (int i = 0; i < set.length(); i++) {
						ids.put(new JSONArray().put(set.getJSONArray(i).optInt(0)).put(set.getJSONArray(i).optString(1)));
					}
					lists.put(group, ids);
					Changed();
					return "0";
				case "ClearZxgInGroup":
					lists.put(group, new JSONArray());
					Changed();
					return "0";
				case "GetAllGroup": // the user's groups, those made by CreateGroup ("#groups"), not the app's own lists (hqggzjll)
					JSONArray groups = new JSONArray(), made = Ids("#groups");
					for (int i = 0; i < made.length(); i++) {
						groups.put(new JSONObject().put("Name", made.optString(i)).put("GroupName", made.optString(i)));
					}
					return groups.toString();
				case "CreateGroup":
					if (p0.isEmpty() || lists.has(p0)) {
						return "-1";
					}
					lists.put(p0, new JSONArray());
					Ids("#groups").put(p0);
					return "0";
				case "DelGroup":
					lists.remove(p0);
					for (int i = Ids("#groups").length() - 1; i >= 0; i--) {
						if (Ids("#groups").optString(i).equals(p0)) {
							Ids("#groups").remove(i);
						}
					}
					return "0";
				case "tdxGetColInfoByName": // the watchlist's columns: {"Item": [{"Name","ColId","ShowFlag"},..]}
					JSONArray cols = new JSONArray();
					for (Object[] c : COLS) {
						cols.put(new JSONObject().put("Name", c[1]).put("ColId", c[0]).put("ShowFlag", true));
					}
					return new JSONObject().put("Item", cols.toString()).toString();
				case "tdxGetZxgFixLine":
					return String.valueOf(lists.optInt("#fixline_" + group));
				case "tdxSetZxgFixLine":
					lists.put("#fixline_" + group, Math.min(jo.optInt("PARAM1"), Ids(group).length()));
					return "0";
				default:
					return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
}
