/*
 * Holds one list column's name, code, width, visibility and its JSON field info and parameters;
 * loadColInfoFromWeb fills them from caller-supplied values.
 */
package com.syvitix.tdxWeexControl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

// 列表列信息；
public class WeexListColInfo{

	public String mstrColName = "";
	public int mColId = 0;// 列id
	public String mColCode = "";// 列标识
	public int mColWidth;// 列宽
	public boolean mbShow = true;
	public JSONArray fieldInfoArray = null;
	public JSONObject jsonObjectParam = null;

	/*
	 * 客户自己设定固定列
	 */
	public boolean loadColInfoFromWeb(String field_id, String field_name, int originWidth,
			JSONArray fieldInfoArray, JSONObject jsonObjectParam) {
		// An empty id or name rejects the column and leaves every field unchanged; on success all
		// fields but mColId are overwritten and the column is marked shown.
		if (TextUtils.isEmpty(field_id) || TextUtils.isEmpty(field_name)) {
			return false;
		}

		this.mstrColName = field_name;
		this.mColCode = field_id;
		this.mColWidth = originWidth;
		this.mbShow = true;
		this.fieldInfoArray = fieldInfoArray;
		this.jsonObjectParam = jsonObjectParam;
		return true;
	}
}
