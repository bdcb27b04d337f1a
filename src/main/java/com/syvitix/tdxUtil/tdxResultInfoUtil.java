/*
 * Builds JSON-array strings in one fixed layout: a header array [errno, errmsg, total, cookie,
 * count], then a result-set slot, an empty array, and sometimes a column-description slot. The
 * overloads differ only in what they put in those later slots and whether they return the
 * JSONArray or its string. getResultJsonFromIX uses the JSONArray-returning overload as a frame,
 * then appends one array of values per record that it reads from a JIXCommon cursor.
 * string2ArrayFormat turns a comma-separated string into a JSON array string.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;
import org.json.JSONObject;

public class tdxResultInfoUtil {

	private static String errorHeadFormat = "[[%d,\"%s\",%d,\"%s\",%d],[],[]]";

	/**
	 *
	 * @param iErrorno 错误号
	 * @param strErrorInfo 错误信息
	 * @param iTotal 条数
	 */
	public static JSONArray getCorrectReturnInfo(int iErrorno, String strErrorInfo,
	                                             int iTotal, String strCookie, int iCount, JSONArray resultArray){
		// Returns the JSONArray itself, not its string, so callers can append more slots after
		// index 2; both the column overload below and getResultJsonFromIX do this.
		JSONArray args = new JSONArray();
		JSONArray mainArray = new JSONArray();

		//0
		mainArray.put(iErrorno);
		//1
		mainArray.put(strErrorInfo);
		//2
		mainArray.put(iTotal);
		//3
		mainArray.put(strCookie);
		//4
		mainArray.put(iCount);

		// Order fixes the layout: header at index 0, resultArray as passed at index 1, an empty
		// array at index 2.
		args.put(mainArray);
		args.put(resultArray);
		args.put(new JSONArray());
		return args;
	}

	public static String getCorrectReturnInfo(int iErrorno, String strErrorInfo,
											  int iTotal, String strCookie, int iCount, JSONArray resultArray,
											  JSONArray columnArray){

		// columnArray is appended directly as index 3, not wrapped in another array as the
		// String-based overloads do, e.g. ["a","b"] gives [[...],[rows],[],["a","b"]].
		JSONArray array = getCorrectReturnInfo(iErrorno,strErrorInfo,iTotal,strCookie,iCount,resultArray);

		return array.put(columnArray).toString();
	}

	/**
	 *	获取最终格式: [[errorno,errmsg,total,cookie,count],[resultset],[],[columndesc]]
	 */
	public static String getCorrectReturnInfo(int iErrorno, String strErrorInfo,
	                                          int iTotal, String strCookie, int iCount, String strResultSet, String strColumnDesc){
		JSONArray args = new JSONArray();
		JSONArray mainArray = new JSONArray();
		// A null or empty result-set name falls back to "RESULT", and a null column description
		// becomes "", so slots 1 and 3 never hold null.
		strResultSet = TextUtils.isEmpty(strResultSet)? "RESULT":strResultSet;
		strColumnDesc= TextUtils.isEmpty(strColumnDesc)? "":strColumnDesc;

		//0
		mainArray.put(iErrorno);
		//1
		mainArray.put(strErrorInfo);
		//2
		mainArray.put(iTotal);
		//3
		mainArray.put(strCookie);
		//4
		mainArray.put(iCount);

		args.put(mainArray);
		// Each value is wrapped in a one-element array; e.g. strResultSet "" and strColumnDesc "C"
		// give [[0,"",5,"",5],["RESULT"],[],["C"]].
		args.put(new JSONArray().put(strResultSet));
		args.put(new JSONArray());
		args.put(new JSONArray().put(strColumnDesc));
		return args.toString();
	}

	public static String getCorrectReturnInfo(int iErrorno, String strErrorInfo,
	                                          int iTotal, String strCookie, int iCount, String strResultSet, JSONArray columnDesc){
		JSONArray args = new JSONArray();
		JSONArray mainArray = new JSONArray();
		strResultSet = TextUtils.isEmpty(strResultSet)? "RESULT":strResultSet;
		// A null column array becomes an empty one, so slot 3 serializes as [[]].
		columnDesc= columnDesc==null? new JSONArray():columnDesc;

		//0
		mainArray.put(iErrorno);
		//1
		mainArray.put(strErrorInfo);
		//2
		mainArray.put(iTotal);
		//3
		mainArray.put(strCookie);
		//4
		mainArray.put(iCount);

		args.put(mainArray);
		args.put(new JSONArray().put(strResultSet));
		args.put(new JSONArray());
		args.put(new JSONArray().put(columnDesc));
		return args.toString();
	}
	/**
	 *	获取最终格式: [[errorno,errmsg,total,cookie,count],[resultset],[],[columndesc]]
	 */
	public static String getCorrectReturnInfo(int iErrorno, String strErrorInfo,
	                                          int iTotal, String strCookie, int iCount, String strResultSet, JSONObject columnDesc){
		JSONArray args = new JSONArray();
		JSONArray mainArray = new JSONArray();
		strResultSet = TextUtils.isEmpty(strResultSet)? "RESULT":strResultSet;
		// A null column object becomes {}, so slot 3 serializes as [{}].
		columnDesc= columnDesc==null? new JSONObject():columnDesc;

		//0
		mainArray.put(iErrorno);
		//1
		mainArray.put(strErrorInfo);
		//2
		mainArray.put(iTotal);
		//3
		mainArray.put(strCookie);
		//4
		mainArray.put(iCount);

		args.put(mainArray);
		args.put(new JSONArray().put(strResultSet));
		args.put(new JSONArray());
		args.put(new JSONArray().put(columnDesc));
		return args.toString();
	}

	/**
	 *  返回:[[iErrorno,strErrorInfo,0,"",0],[],[]]
	 */
	public static String getErrorRetunInfo(int iErrorno, String strErrorInfo){
		// The header keeps the error number and message but forces total and count to 0 and the
		// cookie to "", and there is no column slot; e.g. (-1,"timeout") gives
		// [[-1,"timeout",0,"",0],[],[]].
		JSONArray errorArgs = new JSONArray();
		errorArgs.put(iErrorno);
		errorArgs.put(strErrorInfo);
		errorArgs.put(0);
		errorArgs.put("");
		errorArgs.put(0);

		JSONArray returnArgs = new JSONArray();
		returnArgs.put(errorArgs);
		returnArgs.put(new JSONArray());
		returnArgs.put(new JSONArray());
		return returnArgs.toString();
	}

	/**
	 * 获取头信息
	 */
	private static JSONArray getHeadInfo(int iErrorno, String strErrInfo, int iTotal, String strCookie, int iCount){
		JSONArray headArray = new JSONArray();
		headArray.put(iErrorno);
		headArray.put(strErrInfo);
		headArray.put(iTotal);
		headArray.put(strCookie);
		headArray.put(iCount);
		return headArray;
	}

	/**
	 * Rewinds the cursor first, because the record loop reads from the current row and advances
	 * with MoveNext.
	 */
	public static String getResultJsonFromIX(JIXCommon ixCommon){
		//循环所有字段名称.
		ixCommon.MoveToFirst();
		int fieldNum = ixCommon.GetFieldNum();
		JSONArray fieldArray = new JSONArray();
		for(int i=0;i<fieldNum;i++){
			fieldArray.put(ixCommon.GetFieldKeyAt(i));
		}
		int recordCount = ixCommon.GetTotalReturn();

		// The field names take slot 1 and the header total is GetTotalReturn with count 0; e.g. 2
		// fields and 2 records give [[0,"",2,"",0],["K1","K2"],[],["a","b"],["c","d"]].
		JSONArray resultArray = tdxResultInfoUtil.getCorrectReturnInfo(0,"", recordCount,"",0, fieldArray);

		//循环所有数据.
		for(int r=0;r<recordCount;r++){
			JSONArray itemArray = new JSONArray();
			for(int i=0;i<fieldNum;i++){
				// Values are read by column index from whichever row the cursor is on.
				String strValue = ixCommon.GetItemValue(i);
				itemArray.put(strValue);
			}
			resultArray.put(itemArray);
			// Advancing after each row keeps every appended row in step with r; without it every
			// row would repeat the first record.
			ixCommon.MoveNext();
		}
		return resultArray.toString();
	}

	/**
	 * 将字符串转成json数组
	 * str 为 ""创建空数组.
	 */
	public static String string2ArrayFormat(String str){
		JSONArray array = new JSONArray();
		if(TextUtils.isEmpty(str)){
			// A null or empty input gives "[]".
			return array.toString();
		}else {
			// String.split drops trailing empty pieces but keeps inner ones, e.g. "a,,b," gives
			// ["a","","b"].
			String[] values = str.split(",");
			for(int i=0;i<values.length;i++){
				array.put(values[i]);
			}
			return array.toString();
		}
	}
}
