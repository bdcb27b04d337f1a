/*
 * Mutable holder a callee fills through public fields, returning several result forms from one
 * call.
 */
package com.syvitix.tdxOemInterface;

import org.json.JSONObject;

public  class OemResultTemp<T>{  //轻量级的临时结构

    public String resultString; //接口反馈结果，用于结果或标志等,用于参数别名
    public  int resultInt;   //接口反馈结果
	public T Object;   //接口反馈，用于通用类型递传
	public  Object resultObj;   //接口反馈结果
	public JSONObject resultJson;
}
