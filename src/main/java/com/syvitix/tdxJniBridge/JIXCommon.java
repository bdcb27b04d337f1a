package com.syvitix.tdxJniBridge;

/**
 * A table of the transport (requests being written, answers being read), held by the native
 * core and reached through its pointer. Rows are numbered from 1; MoveToFirst/MoveToLine/MoveNext
 * choose the row the Get... methods read. Fields are found by index, numeric id or key.
 */
public class JIXCommon {
	private long swigCPtr;
	private int mCurLine = 1;

	public JIXCommon() {
		swigCPtr = nativeCreate();
	}

	public JIXCommon(long cPtr) {
		swigCPtr = cPtr;
	}

	public long GetIXCommonPtr() {
		return swigCPtr;
	}

	/** Frees the native table; the object is empty afterwards. */
	public void delete() {
		if (swigCPtr != 0) {
			nativeDelete(swigCPtr);
			swigCPtr = 0;
		}
	}

	public int GetReturnNo() {
		return nativeGetReturnNo(swigCPtr);
	}

	public String GetErrmsg() {
		return nativeGetErrmsg(swigCPtr);
	}

	/** The message, with its return number in front when asked ("-1:reason"). */
	public String GetErrmsg(boolean bWithReturnNo) {
		return bWithReturnNo ? GetReturnNo() + ":" + GetErrmsg() : GetErrmsg();
	}

	public int GetTotalReturn() {
		return nativeGetTotalReturn(swigCPtr);
	}

	/** Rows held by this page of the answer. */
	public int GetMultiPageNum() {
		return nativeGetRowNum(swigCPtr);
	}

	public String GetCookies() {
		return nativeGetCookies(swigCPtr);
	}

	public String GetNextPageId() {
		return Value(nativeGetNextPageId(swigCPtr));
	}

	public void MoveToFirst() {
		mCurLine = 1;
	}

	public void MoveToLine(int nLine) {
		mCurLine = nLine;
	}

	public void MoveNext() {
		mCurLine++;
	}

	public int GetFieldNum() {
		return nativeGetFieldNum(swigCPtr);
	}

	public int GetFieldIDAt(int nIndex) {
		return nativeGetFieldIDAt(swigCPtr, nIndex);
	}

	public String GetFieldKeyAt(int nIndex) {
		return nativeGetFieldKeyAt(swigCPtr, nIndex);
	}

	/** The field's description as a JSON array (id, key, name, type, align, width, hidden). */
	public String GetFieldInfoAt(int nIndex) {
		return nativeGetFieldInfoAt(swigCPtr, nIndex);
	}

	public String GetItemValue(int nIndex) {
		return Value(nativeGetValueByIndex(swigCPtr, mCurLine, nIndex));
	}

	public String GetItemValue(String strKey) {
		return GetItemValueFromKey(strKey);
	}

	public String GetItemValueFromID(int nID) {
		return Value(nativeGetValueByKey(swigCPtr, mCurLine, String.valueOf(nID)));
	}

	public String GetItemValueFromKey(String strKey) {
		return Value(nativeGetValueByKey(swigCPtr, mCurLine, strKey));
	}

	public int GetItemLongValueFromID(int nID) {
		return ToLong(GetItemValueFromID(nID));
	}

	public int GetItemLongValueFromKey(String strKey) {
		return ToLong(GetItemValueFromKey(strKey));
	}

	public int GetItemFlagValueFromID(int nID) {
		return GetItemLongValueFromID(nID);
	}

	public int GetItemFlagValueFromKey(String strKey) {
		return GetItemLongValueFromKey(strKey);
	}

	/** Writing: the structure (TQL function) the row is for, then values, AddEOL and SetEOR. */
	public boolean CreateStructToNodeWrite(String strStructName) {
		return nativeCreateStructToNodeWrite(swigCPtr, strStructName);
	}

	public boolean CreateStructToNodeWrite(int nStructID) {
		return CreateStructToNodeWrite(String.valueOf(nStructID));
	}

	/** The function (structure) the table was written for. */
	public String GetFuncIDStr() {
		return Value(nativeGetFuncIDStr(swigCPtr));
	}

	public void SetCache(long cacheInst) {
		nativeSetCache(swigCPtr, cacheInst);
	}

	public void InitBuffer() {
		nativeInitBuffer(swigCPtr);
	}

	public void SetItemValue(int nID, String strValue) {
		nativeSetItemValue(swigCPtr, String.valueOf(nID), strValue);
	}

	public void SetItemValue(String strKey, String strValue) {
		nativeSetItemValue(swigCPtr, strKey, strValue);
	}

	public void SetItemLongValue(int nID, long nValue) {
		SetItemValue(nID, String.valueOf(nValue));
	}

	public void SetItemFlagValue(int nID, int nValue) {
		SetItemValue(nID, String.valueOf(nValue));
	}

	public void SetItemFlagValue(String strKey, int nValue) {
		SetItemValue(strKey, String.valueOf(nValue));
	}

	/** Ends the row being written. */
	public void AddEOL() {
		nativeAddEOL(swigCPtr);
	}

	/** Ends the table being written. */
	public void SetEOR() {
		nativeSetEOR(swigCPtr);
	}

	private static String Value(String value) {
		return value == null ? "" : value;
	}

	private static int ToLong(String value) {
		try {
			return (int) Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDelete(long ptr);

	private static native int nativeGetReturnNo(long ptr);

	private static native String nativeGetErrmsg(long ptr);

	private static native int nativeGetTotalReturn(long ptr);

	private static native int nativeGetRowNum(long ptr);

	private static native String nativeGetCookies(long ptr);

	private static native String nativeGetNextPageId(long ptr);

	private static native int nativeGetFieldNum(long ptr);

	private static native int nativeGetFieldIDAt(long ptr, int index);

	private static native String nativeGetFieldKeyAt(long ptr, int index);

	private static native String nativeGetFieldInfoAt(long ptr, int index);

	private static native String nativeGetValueByIndex(long ptr, int line, int index);

	private static native String nativeGetValueByKey(long ptr, int line, String key);

	private static native boolean nativeCreateStructToNodeWrite(long ptr, String structName);

	private static native String nativeGetFuncIDStr(long ptr);

	private static native void nativeSetCache(long ptr, long cacheInst);

	private static native void nativeInitBuffer(long ptr);

	private static native void nativeSetItemValue(long ptr, String key, String value);

	private static native void nativeAddEOL(long ptr);

	private static native void nativeSetEOR(long ptr);
}
