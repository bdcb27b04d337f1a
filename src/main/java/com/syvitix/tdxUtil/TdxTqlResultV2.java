/*
 * Parses a JSON reply holding an error code, an error message and a list of result sets, each a
 * table of column names and string rows. parseResult fills the object; getResultSet then hands out
 * a ResultSet, whose getValueByKey finds a cell by column name and row index.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxTqlResultV2 {
	private int errorCode; // 错误码，0-成功
	private String errorInfo; // 错误信息
	private int resultSetNum; // 行情结果集个数
	private ArrayList<ResultSet> listResult;


	public TdxTqlResultV2()
	{
		// Until parseResult reads a code, errorCode stays -999, so getResultSet returns null.
		errorCode = -999;
		errorInfo = "\u5a0c\u2103\u6e41\u9352\u6fc6\ue750\u9356\u682b\u7ca8\u93cb\u6ec8\u6ce6";
	}
	// 解析返回的结果JSON
	public int parseResult(String strResultBuf) {
		if (TextUtils.isEmpty(strResultBuf)) {
			return -1;
		}

		try {
			JSONObject json = new JSONObject(strResultBuf);
			// 获取错误码
			errorCode = json.getInt("ErrorCode");
			// 获取错误信息
			errorInfo = json.getString("ErrorInfo");
			if (errorCode != 0) {
				return 1;
			}
			resultSetNum = json.optInt("ResultSetNum");
			if (resultSetNum > 0) {
				listResult = new ArrayList<TdxTqlResultV2.ResultSet>();
				JSONArray jsrs = json.optJSONArray("ResultSets");
				// The loop follows the length of the ResultSets array, not ResultSetNum.
				for (int i = 0; i < jsrs.length(); i++) {
					JSONObject jsetPartial = jsrs.getJSONObject(i);
					ResultSet resultSet = new ResultSet();
					resultSet.parseJsonResultSet(jsetPartial);
					listResult.add(resultSet);
				}
			}
			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getErrorCode(){
		return errorCode;
	}
	public String getErrorInfo(){
		return errorInfo;
	}

	/**
	 * Valid indexes run from 0 to size - 1 and only after a successful parse; anything else gives
	 * null.
	 */
	public ResultSet getResultSet(int index){
		if(errorCode==0&&listResult!=null&&listResult.size()!=0&&index>=0&&index<=listResult.size()-1)
			return listResult.get(index);
		return null;
	}


	public class ResultSet {
		public ResultSet()
		{
			listColDes = new ArrayList<String>();
			listConts = new ArrayList<ArrayList<String>>();
		}
		private ArrayList<String> listColDes; // 字段名
		private int colNum; // 列个数
		private int rowNum; // 行个数
		private ArrayList<ArrayList<String>> listConts; // 行情结果集的数据内容

		/**
		 * ColNum and RowNum are taken from the JSON as given, not counted from ColDes or Content.
		 */
		private int parseJsonResultSet(JSONObject jsObj) throws JSONException {

			if (jsObj == null) {
				return -1;
			}
			JSONArray jsColDes = jsObj.getJSONArray("ColDes");
			for (int i = 0; i < jsColDes.length(); i++) {
				JSONObject jsColDesItem = jsColDes.getJSONObject(i);
				String Name = jsColDesItem.optString("Name");
				listColDes.add(Name);
			}
			colNum = jsObj.getInt("ColNum");
			JSONArray jsconts = jsObj.getJSONArray("Content");
			for (int i = 0; i < jsconts.length(); i++) {
				JSONArray jsContItem = jsconts.getJSONArray(i);
				ArrayList<String> listItem = new ArrayList<String>();
				for (int j = 0; j < jsContItem.length(); j++) {
					String strItem = jsContItem.optString(j);
					listItem.add(strItem);
				}
				listConts.add(listItem);
			}
			rowNum = jsObj.getInt("RowNum");
			return 1;
		}

		public int getColNum()
		{
			return colNum;
		}
		public int getRowNum()
		{
			return rowNum;
		}
		// 获取相应列名对应的数据； 参数 key:列名，index 指定行号(0，1，2, ...)
		public String getValueByKey(String key, int index) {
			if (colNum == 0 || rowNum == 0||TextUtils.isEmpty(key)||index<0||index>rowNum-1) {
				return "";
			}

			// 检测字段名列表中是否包含字段名
			int ndx = listColDes.indexOf(key);
			if (ndx < 0) {
				return "";
			}

			if (index > listConts.size() - 1) {
				return "";
			}
			// 获取行号
			ArrayList<String> NdList = listConts.get(index);
			if (ndx > NdList.size() - 1) {
				return "";
			}
			return NdList.get(ndx);
		}
	}

}
