/*
 * Answers the trade-marker interface with canned data for one stock. GetCccbxByStkInfo calls its
 * listener right away, while the two marker queries post a Runnable to the app handler that calls
 * the listener about one second later. GetBSJsItem turns each marker into JSON text, and the whole
 * list is then stored as text under "para", so a reader has to parse more than once. A separate
 * static builder, reached through GetHqggJyBSData, nests per-date trade records under two fixed
 * keys.
 */
package com.syvitix.tdxJYCC;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONArray;
import org.json.JSONObject;

//自定义查询交易标识
//自定义查询持仓成本标识
public class tdxTestGetZsJyBS implements ITdxGetJYBSInfoInterface {
    @Override
    public void GetCccbxByStkInfo(JSONObject reqjson, tdxGetCccbxListener listener) {
        // A null request returns without ever calling the listener, so a caller waiting on the
        // callback gets nothing.
        if ( reqjson==null ) return;
        String strStkCode=reqjson.optString("code", "");
        int nSetcode = reqjson.optInt("setcode", 0);

        if ( listener != null )
        {
            try {
                JSONObject resobj = new JSONObject();
                resobj.put("code", "000002");
                resobj.put("setcode", 0);
                // The reply carries a fixed code and setcode whatever the request holds.
                double value = 27.82;
                resobj.put("cccbx", value);
                listener.onGetCccbxData(resobj);
            }
            catch (Exception e){}
        }
    }

    @Override
    public void GetFxtBSDataByStkInfo(JSONObject reqjson, tdxGetFxtBSDataListener l) {
        if ( reqjson==null ) return;
        String strStkCode=reqjson.optString("code", "");
        int nSetcode = reqjson.optInt("setcode", 0);
        int nPeriod=reqjson.optInt("level", 0);
        // The reply arrives 1000 ms later on the handler's thread. The null check on the listener
        // runs inside the Runnable, and any exception there is swallowed, so the listener may
        // never be called.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (l!= null  )
                    {
                        JSONObject resobj =GetFxtBst();
                        l.onGetFxtBSData(resobj);
                    }
                }
                catch (Exception e){}
            }
        }, 1000);

    }


    /**
     * Builds the canned marker reply. In the shown items, flag 0 goes with the buy line, flag 1
     * with the sell line and flag 2 with both lines.
     */
    public static JSONObject GetFxtBst()
    {
        JSONObject jsobj=new JSONObject();
        try {
            JSONArray para1 = new JSONArray();
            para1.put("买入27.30 X 200股");
            JSONArray para2 = new JSONArray();
            para2.put("卖出27.30 X 200股");

            JSONArray para3 = new JSONArray();
            para3.put("买入27.30 X 200股");
            para3.put("卖出27.30 X 200股");

            JSONArray para = new JSONArray();
            para.put(GetBSJsItem(20211217, 2,  para3));
            para.put(GetBSJsItem(20211230, 0,  para1));

            para.put(GetBSJsItem(20220118, 1,  para2));
            para.put(GetBSJsItem(20220210, 1,  para2));
            para.put(GetBSJsItem(20220218, 0,  para1));
            jsobj.put("code", "000002");
            jsobj.put("setcode", 0);
            jsobj.put("level", 0);
            jsobj.put("start", 20200121);
            // para holds the text of an array whose entries are themselves object text, and each
            // object's infos is again array text, so a reader must parse three levels.
            jsobj.put("para", para.toString());
        }
        catch (Exception e){}
        return jsobj;
    }
    /**
     * Returns one marker as JSON text. infos is added, as the array's text, only when info is
     * non-null, so the items built in GetZstBSDataByStkInfo have no infos key.
     */
    public static String GetBSJsItem(int date, int flag, JSONArray info )
    {
        JSONObject jsobj=new JSONObject();
        try {
            jsobj.put("time", date);
            jsobj.put("flag", flag);
            if ( info != null )
                jsobj.put("infos", info.toString());
        }
        catch (Exception e){}
        return jsobj.toString();
    }

    @Override
    public void GetZstBSDataByStkInfo(JSONObject reqjson, tdxGetZstBSDataListener l) {
        if ( reqjson==null ) return;
        String strStkCode=reqjson.optString("code", "");
        int nSetcode = reqjson.optInt("setcode", 0);
        int nDate=reqjson.optInt("date", 0);
        // Same one-second delayed reply as the other marker query. hqdate echoes the request's
        // date, or 0 when it is absent, while code and setcode stay fixed.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if (l!= null  )
                    {
                        JSONArray para = new JSONArray();
                        // The time values rise from 580 to 880, and the flags 0, 1 and 2 appear
                        // mixed along the list.
                        para.put(GetBSJsItem(580, 2, null));
                        para.put(GetBSJsItem(600, 0, null));
                        para.put(GetBSJsItem(615, 1, null));
                        para.put(GetBSJsItem(650, 1,  null));
                        para.put(GetBSJsItem(850, 0,  null));
                        para.put(GetBSJsItem(870, 0,  null));
                        para.put(GetBSJsItem(880, 2,  null));

                        JSONObject resobj = new JSONObject();
                        resobj.put("code", "000002");
                        resobj.put("setcode", 0);
                        resobj.put("hqdate", nDate);
                        resobj.put("para", para.toString());

                        l.onGetZstBSData(resobj);
                    }
                }
                catch (Exception e){}
            }
        }, 1000);
    }
    /**
     * Builds one record keyed by the parameter names. The float cjjg widens to double in put, so
     * 15.10f is stored as 15.100000381469727 rather than 15.1.
     */
    private  static JSONObject MadeBstItem(int mmfx, int time, int cjsl,float cjjg)
    {
        JSONObject jsobjItem=new JSONObject();
        try{
            jsobjItem.put("mmfx",mmfx);
            jsobjItem.put("time",time);
            jsobjItem.put("cjsl",cjsl);
            jsobjItem.put("cjjg",cjjg);
        }
        catch (Exception e){}
        return jsobjItem;
    }

    /**
     * Same record as MadeBstItem with one extra sign field.
     */
    private  static JSONObject MadeBstItemEx(int mmfx, int time, int cjsl,float cjjg,int sign)
    {
        JSONObject jsobjItem=new JSONObject();
        try{
            jsobjItem.put("mmfx",mmfx);
            jsobjItem.put("time",time);
            jsobjItem.put("cjsl",cjsl);
            jsobjItem.put("cjjg",cjjg);
            jsobjItem.put("sign",sign);
        }
        catch (Exception e){}
        return jsobjItem;
    }
    /**
     * Builds one stock's data: a cccbj value, a date array, and for each entry in that array a
     * record list stored under the same number written as a text key.
     */
    private static JSONObject MadeStockBst()
    {
        JSONObject jsobj=new JSONObject();
        try {
            JSONArray job1=new JSONArray();
            {
                job1.put(MadeBstItem(0, 605, 100, (float) 15.10));
                job1.put(MadeBstItem(0, 655, 200, (float) 15.32));
                job1.put(MadeBstItem(0, 665, 300, (float) 15.14));
            }

            JSONArray job2=new JSONArray();
            {
                job2.put(MadeBstItem(1, 605, 100, (float) 14.11));
                job2.put(MadeBstItem(1, 655, 200, (float) 14.12));
            }

            JSONArray job3=new JSONArray();
            {
                job3.put(MadeBstItem(0, 575, 100, (float) 11.3));
                job3.put(MadeBstItem(0, 585, 100, (float) 11.24));
                job3.put(MadeBstItem(0, 605, 200, (float) 11.21));
                job3.put(MadeBstItem(1, 615, 300, (float) 11.19));
                job3.put(MadeBstItem(0, 635, 200, (float) 11.17));
                job3.put(MadeBstItem(0, 785, 400, (float) 11.15));
                job3.put(MadeBstItem(1, 786, 400, (float) 11.05));
            }
            JSONArray job4=new JSONArray();
            {
                job4.put(MadeBstItem(0, 655, 200, (float) 11.17));
                job4.put(MadeBstItem(0, 665, 200, (float) 11.15));
                job4.put(MadeBstItem(1, 785, 200, (float) 11.06));
                job4.put(MadeBstItem(1, 800, 200, (float) 11.08));
            }
            JSONArray jdates=new JSONArray();
            {
                jdates.put(20230607);
                jdates.put(20230613);
                jdates.put(20230703);
                jdates.put(20230831);
            }

            // The cast to float and then to double gives cccbj the same float rounding as the
            // record prices, so it compares equal to the 11.15 prices in job3 and job4.
            jsobj.put("cccbj", (double)(float)11.15);
            jsobj.put("date", jdates);
            jsobj.put("20230607", job1);
            jsobj.put("20230613", job2);
            jsobj.put("20230703", job3);
            jsobj.put("20230831", job4);
        }
        catch (Exception e){}
        return jsobj;
    }

    /**
     * Nests the stock data two levels deep, under the stock key inside the outer key; exceptions
     * are swallowed, which would leave empty objects.
     */
    private static JSONObject MadeZhBst()
    {
        JSONObject zhObj=new JSONObject();
        JSONObject stockObj=new JSONObject();
        try {
            stockObj.put("0-000001", MadeStockBst());
            zhObj.put("10000001", stockObj);
        }
        catch (Exception e){}
        return zhObj;
    }

    // 获取行情个股交易标识信息
    public static JSONObject GetHqggJyBSData() {
        // Builds a fresh structure on every call, so a caller can change the result without
        // affecting later calls.
        return MadeZhBst();
    }
}
