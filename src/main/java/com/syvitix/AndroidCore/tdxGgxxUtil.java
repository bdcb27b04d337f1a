/*
 * Holds a security's code, name, market and category, parsed from JSON that may use either of two
 * key sets. The constructor picks the key set, and GetJsonString writes four of the fields back
 * under the lowercase app keys plus ZQNAME. That output therefore parses back through the
 * constructor's second branch.
 */
package com.syvitix.AndroidCore;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *个股信息解析类
 */
public class tdxGgxxUtil {

    public static final String KEY_ZQDM     = "zqdm";
    public static final String KEY_ZQMC     = "ZQNAME";
    public static final String KEY_SETCODE  = "setcode";//证券市场
    public static final String KEY_TARGET   = "target";//股票类别
    /**
     * The constructor reads this key as a literal, but GetJsonString does not write it, so
     * mszbFrom is lost when the JSON is rebuilt.
     */
    public static final String KEY_BEFROM   = "BEFROM";
    //证券市场：app:setcode= tdx：ZQSETCODE
    //扩展类别: app:target= tdx：TARGET
    //证券代码: app:zqdm= tdx：ZQCODE
    //证券名称: app:ZQNAME = tdx :ZQNAME
    //故使用两种json解析
    //证券的代码
    public String mszZqdm = "";
    //证券名称
    public String mszZqmc = "";
    //证券市场
    public int mSetCode = 0;
    //证券类别
    public int mTarget = 0;


    //前端传入参数
    public String mszbFrom = "";
    public String mszXj = "";
    public String mszZaf = "";
    public String mszQrsd = "";
    public String mszKwjc = "";
    public int mFlag = 0;//买卖标志
    public int mSpecType = 0;//特殊状态
    public int mBelongHy = 0;//归属行业
    public int mHqDate = 0;//行情日期
    public int mHqTime = 0;//行情时间

    public int mIconFlag = 0;//没有为0， 有为1

    public int mDelayMin = 0;//行情性质（延时X分钟）
    public int mSpecStatus = 0;//特殊状态

    public tdxGgxxUtil(){

    }
    public tdxGgxxUtil(String szJosn){

        // Malformed JSON throws before any field is assigned, so the fields keep their defaults of
        // empty strings and 0.
        try {
            JSONObject jsonData = new JSONObject(szJosn);
            // This is a substring test on the whole text, so ZQCODE anywhere, even inside a value,
            // selects the upper-case keys.
            if(szJosn.contains("ZQCODE")) {//证券数据key改变
                this.mszZqdm = jsonData.optString("ZQCODE","");
                this.mszZqmc = jsonData.optString("ZQNAME","");
                // optInt gives 0 for a missing or non-numeric value, which is the same as the
                // field default.
                this.mSetCode =  jsonData.optInt("ZQSETCODE");
                this.mTarget = jsonData.optInt("TARGET");
                this.mszbFrom = jsonData.optString("BEFROM","");
            } else{
                this.mszZqdm = jsonData.optString("zqdm","");
                this.mszZqmc = jsonData.optString("ZQNAME","");
                this.mSetCode =  jsonData.optInt("setcode");
                this.mTarget = jsonData.optInt("target");
                this.mszbFrom = jsonData.optString("BEFROM","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*状态信息转jsonString*/
    public String GetJsonString() {
        JSONObject jsgJson = new JSONObject();
        try {
            jsgJson.put(KEY_ZQDM, this.mszZqdm);
            jsgJson.put(KEY_ZQMC, this.mszZqmc);
            jsgJson.put(KEY_SETCODE, this.mSetCode);
            jsgJson.put(KEY_TARGET, this.mTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsgJson.toString();

    }


}
