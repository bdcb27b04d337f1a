/*
 * Robolectric shadow standing in for the native tables of the transport library behind
 * JIXCommon (not rebuilt): tables live in this registry by handle. A table has a function
 * (structure) name, a return number and message, its field keys (numeric ids written as text, or
 * names) and rows of values; the server stand-in (TdxServerStandIn) reads requests from and
 * writes answers into it.
 */
package com.syvitix.tdxJniBridge;

import com.syvitix.AndroidCore.TdxCoreStandIn;

import org.json.JSONArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each shadowed call looks up its handle's Table; reads on an unknown handle fall back to a fresh
 * empty Table, while writes to one are ignored. A row is written by nativeCreateStructToNodeWrite,
 * then one nativeSetItemValue per key into a pending map, then nativeAddEOL, which appends that
 * map as a row. The line argument of the value reads counts rows from 1.
 */
@Implements(JIXCommon.class)
public class ShadowJIXCommon {

	public static class Table {
		public String func = "";
		public int returnNo = 0;
		public String errmsg = "";
		public final List<String> fields = new ArrayList<String>();
		public final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, String> writing;

		public void AddField(String key) {
			if (!fields.contains(key)) {
				fields.add(key);
			}
		}

		/** Adds a row of key/value pairs (key, value, key, value, ...). */
		public void AddRow(Object... keyValues) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				AddField(String.valueOf(keyValues[i]));
				row.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
			}
			rows.add(row);
		}

		/** A value of the first row ("" when absent). */
		public String Value(String key) {
			String value = rows.isEmpty() ? null : rows.get(0).get(key);
			return value == null ? "" : value;
		}
	}

	private static final Map<Long, Table> sTables = new HashMap<Long, Table>();

	public static synchronized long Register(Table table) {
		long ptr = TdxCoreStandIn.NewHandle();
		sTables.put(ptr, table);
		return ptr;
	}

	public static synchronized Table Get(long ptr) {
		return sTables.get(ptr);
	}

	private static Table T(long ptr) {
		Table t = Get(ptr);
		return t == null ? new Table() : t;
	}

	private static String Row(long ptr, int line, String key) {
		Table t = T(ptr);
		return line >= 1 && line <= t.rows.size() ? t.rows.get(line - 1).get(key) : null;
	}

	@Implementation
	protected static long nativeCreate() {
		return Register(new Table());
	}

	@Implementation
	protected static synchronized void nativeDelete(long ptr) {
		sTables.remove(ptr);
	}

	@Implementation
	protected static int nativeGetReturnNo(long ptr) {
		return T(ptr).returnNo;
	}

	@Implementation
	protected static String nativeGetErrmsg(long ptr) {
		return T(ptr).errmsg;
	}

	@Implementation
	protected static int nativeGetTotalReturn(long ptr) {
		return T(ptr).rows.size();
	}

	@Implementation
	protected static int nativeGetRowNum(long ptr) {
		return T(ptr).rows.size();
	}

	@Implementation
	protected static String nativeGetCookies(long ptr) {
		return "";
	}

	@Implementation
	protected static String nativeGetNextPageId(long ptr) {
		return "";
	}

	@Implementation
	protected static int nativeGetFieldNum(long ptr) {
		return T(ptr).fields.size();
	}

	@Implementation
	protected static int nativeGetFieldIDAt(long ptr, int index) {
		try {
			return Integer.parseInt(T(ptr).fields.get(index));
		} catch (Exception e) {
			return 0;
		}
	}

	@Implementation
	protected static String nativeGetFieldKeyAt(long ptr, int index) {
		List<String> fields = T(ptr).fields;
		return index >= 0 && index < fields.size() ? fields.get(index) : "";
	}

	/** [id, key, name, type, align, width, hidden] */
	@Implementation
	protected static String nativeGetFieldInfoAt(long ptr, int index) {
		String key = nativeGetFieldKeyAt(ptr, index);
		return new JSONArray().put(nativeGetFieldIDAt(ptr, index)).put(key).put(com.syvitix.AndroidCore.TdxServerStandIn.FieldName(key))
				.put(0).put(0).put(10).put(0).toString();
	}

	@Implementation
	protected static String nativeGetValueByIndex(long ptr, int line, int index) {
		return Row(ptr, line, nativeGetFieldKeyAt(ptr, index));
	}

	@Implementation
	protected static String nativeGetValueByKey(long ptr, int line, String key) {
		return Row(ptr, line, key);
	}

	@Implementation
	protected static String nativeGetFuncIDStr(long ptr) {
		return T(ptr).func;
	}

	@Implementation
	protected static boolean nativeCreateStructToNodeWrite(long ptr, String structName) {
		Table t = Get(ptr);
		if (t == null) {
			return false;
		}
		t.func = structName;
		return true;
	}

	@Implementation
	protected static void nativeSetItemValue(long ptr, String key, String value) {
		Table t = Get(ptr);
		if (t == null) {
			return;
		}
		if (t.writing == null) {
			t.writing = new LinkedHashMap<String, String>();
		}
		t.AddField(key);
		t.writing.put(key, value);
	}

	@Implementation
	protected static void nativeAddEOL(long ptr) {
		Table t = Get(ptr);
		if (t != null && t.writing != null) {
			t.rows.add(t.writing);
			t.writing = null;
		}
	}
}
