/*
 * Formats numbers with Chinese units (万 for 10,000, 亿 for 100,000,000) and converts a JIXCommon
 * record cursor into a JSON array for a web page cache. GetWebT2EEFromJIXComm builds a header, a
 * field-ID list, field-info arrays and one row per record. SetWebCacheDataMapForJyData serializes
 * that array, Base64-encodes it into {"data": ...} and stores it in the tdxAppFuncs cache under
 * the URL and head joined by "_".
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxWtFuns {
	public static final String N_A = "N/A";
	public static String MakeLong(long l) {
		String ret = N_A;

		// Math.abs(Long.MIN_VALUE) stays negative, so without this check it would pass the < 10000
		// test below.
		if (Long.MAX_VALUE <= l || l <= Long.MIN_VALUE) {
			return ret;
		}

		// e.g. 9999 gives "9999", 123456 gives "12.3万", 12345678 gives "1235万" and 123456789 gives
		// "1.2亿"; String.format uses the default locale.
		if (Math.abs(l) < 10000) {
			ret = l + "";
			return ret;
		}

		if (Math.abs(l) < 1000000) {// 100万
			ret = String.format("%.1f万", l / 10000.0);// 保留一位小数
			return ret;
		}

		if (Math.abs(l) < 100000000) {// 1亿
			ret = String.format("%.0f万", l / 10000.0);// 保留0位小数
			return ret;
		}

		ret = String.format("%.1f亿", l / 10000.0 / 10000.0);// 保留一位小数
		return ret;
	}

	public static  String MakeDouble(double d) {
		String ret = N_A;

		// Infinite values and ±Double.MAX_VALUE return "N/A".
		if (Double.MAX_VALUE <= d || d <= -Double.MAX_VALUE) {
			return ret;
		}

		// The tiers run from two decimals under 1,000 up to whole 亿 at 10^10 and above; e.g.
		// 123456789 gives "1.23亿" and 2345678901 gives "23.5亿".
		if (Math.abs(d) < 1000) {
			ret = String.format("%.2f", d);
			return ret;
		}

		if (Math.abs(d) < 10000) {
			ret = String.format("%.0f", d);
			return ret;
		}
		
		if (Math.abs(d) < 1000000) {// 100万
			ret = String.format("%.1f万", d / 10000.0);// 保留一位小数
			return ret;
		}

		if (Math.abs(d) < 100000000) {
			ret = String.format("%.0f万", d / 10000.0);// 保留0位小数
			return ret;
		}

		if (Math.abs(d) < 1000000000) {
			ret =  String.format("%.2f亿", d / 10000.0 / 10000.0);// 保留两位小数
			return ret;
		}
		
		if (Math.abs(d) < 10000000000.0) {
			ret =  String.format("%.1f亿", d / 10000.0 / 10000.0);
			return ret;
		}
		
		ret =  String.format("%.0f亿", d / 10000.0 / 10000.0);// 保留0位小数
		return ret;
	}
	
    /**
     * Every header value is a string: errno is always "0", errmsg appears only when there are no
     * records, and slot 4 holds the next-page id, or errmsg when records exist and errmsg is
     * non-empty.
     */
    public static JSONArray GetWebT2EEFromJIXComm(JIXCommon ixComm) throws JSONException {
        int iFieldNum = ixComm.GetFieldNum();
        int iTotalReturn = ixComm.GetTotalReturn();
        JSONArray jsonAll = new JSONArray();
        //[errno, errmsg, count, cookies, nextid或errmsg]头
        JSONArray jaHead = new JSONArray();
        jaHead.put("0");//errno 0
        if(iTotalReturn==0)//错误返回errmsg 1
            jaHead.put(ixComm.GetErrmsg());
        else
            jaHead.put("");
        jaHead.put(iTotalReturn+""); //count 2记录数
        jaHead.put(ixComm.GetCookies());
        if(iTotalReturn==0) {
            jaHead.put(ixComm.GetNextPageId());
        } else if(!TextUtils.isEmpty(ixComm.GetErrmsg())){
            jaHead.put(ixComm.GetErrmsg());
        } else {
            jaHead.put(ixComm.GetNextPageId());
        }
        jsonAll.put(jaHead);
        //[fieldIDs];[fieldInfo];[datas]
        JSONArray jaFieldIds = new JSONArray();
        JSONArray jaFieldInfo = new JSONArray();
        for(int i=0;i<iFieldNum; i++){
            jaFieldIds.put("F"+ixComm.GetFieldIDAt(i));
            // Each field's info string is parsed as a JSON array of at least seven items and
            // reordered to [id, "F"+id, item4, item1, item2, "", item5, item6]; malformed or
            // shorter info throws JSONException to the caller.
            String info = ixComm.GetFieldInfoAt(i);
            JSONArray ja = new JSONArray(info);
            JSONArray fi = new JSONArray();
            fi.put(ja.get(0));
            fi.put("F" + ja.get(0));
            fi.put(ja.get(4));
            fi.put(ja.get(1));
            fi.put(ja.get(2));
            fi.put("");
            fi.put(ja.get(5));
            fi.put(ja.get(6));
            jaFieldInfo.put(fi);
        }
        jsonAll.put(jaFieldIds);
        jsonAll.put(jaFieldInfo);
        // Rows are addressed 1-based with MoveToLine and follow the three leading arrays, so the
        // layout is [head, ids, info, row1, row2, ...].
        for(int i=1; i <= iTotalReturn; i++) {
            ixComm.MoveToLine(i);
            JSONArray jaRecord = new JSONArray();
            for(int j = 0 ; j < iFieldNum; j++) {
                jaRecord.put(ixComm.GetItemValue(j));
            }
            jsonAll.put(jaRecord);
        }
        return  jsonAll;
    }

    public static void SetWebCacheDataMapForJyData(String strUrl,String strHead,JIXCommon ixComm) {
        // Both parts of the cache key are required; otherwise nothing is cached.
        if(TextUtils.isEmpty(strUrl) || TextUtils.isEmpty(strHead)){
            return;
        }
        // e.g. url "page" and head "q1" give the key "page_q1".
        String strWebUrl = String.format("%s_%s",strUrl,strHead);
        JSONArray jaAll;
        try {
            jaAll = GetWebT2EEFromJIXComm(ixComm);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if(null == jaAll) {
			tdxAppFuncs.getInstance().SetWebCacheDataMap(strWebUrl, "");
		} else {
			JSONObject requestObject = new JSONObject();
			try {
				// NO_WRAP keeps the Base64 text on one line; the bytes come from the platform
				// default charset.
				requestObject.put("data", Base64.encodeToString(jaAll.toString().getBytes(), Base64.NO_WRAP));
				tdxAppFuncs.getInstance().SetWebCacheDataMap(strWebUrl, requestObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
}
