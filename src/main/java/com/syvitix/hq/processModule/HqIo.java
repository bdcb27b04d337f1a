/*
 * Requests a two-series line data set for a stock from a quote server session and hands it to
 * native chart drawing as an external indicator. reqZbhcLineDelayed posts the request 800 ms later
 * on the given handler. reqZbhcLine builds the JSON request and sends it, and its callback passes
 * ResultSets to processZbhcLine on success. processZbhcLine reads rows of [x, y0, y1] from the
 * second result set, keeps points with positive x and non-zero y separately for each series, and
 * forwards them as line types 1 and 2 only when both series have points.
 */
package com.syvitix.hq.processModule;

import android.os.Handler;
import android.text.TextUtils;

import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HqIo
{
	private static HqIo instance;
	
	/**
	 * Lazily creates one shared instance on the first call.
	 */
	public static HqIo getInstance()
    {
        if (instance == null)
            instance = new HqIo();
        
        return instance;
    }
	
	/**
	 * Nothing is sent when the handler is null. The code is checked only when the posted task
	 * runs.
	 */
	public static void reqZbhcLineDelayed(Handler handler, final int setcode, final String code)
	{
		if(null != handler)
		{
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run()
				{
					reqZbhcLine(setcode, code);
				}
			}, 800);
		}
	}
	
	private static void reqZbhcLine(final int setcode, final String code)
	{
		// A null or empty code ends the request silently.
		if(TextUtils.isEmpty(code))
			return;
		
		JSONArray jArray = new JSONArray();
		JSONObject jParam = new JSONObject();
		try
		{
			jParam.put("ReqId", "200911");
			jParam.put("PoolId", "2001");
			jParam.put("Code", setcode + "|" + code);
			jParam.put("TradeDays", "220");
			jParam.put("Page", "-1");
			jParam.put("PageSize", "10");
			jParam.put("modname", "mod_zbhc.dll");
			jArray.put(jParam);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		String strReq = jArray.toString();
		
		// The one-element request array is sent as text. In onCallBack, a non-zero ErrorCode or
		// missing ResultSets ends processing without drawing.
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_app_zbhc", strReq, "",
				new ITdxJsonCallBack()
				{
					@Override
					public void onCallBack(Object obj, String data)
					{
						try
						{
							JSONObject js = new JSONObject(data);

							int errorcode = js.optInt("ErrorCode");
							if (errorcode != 0)
							{// 错误码判断，判断非0
								return;
							}

							JSONArray jTopArray = js.optJSONArray("ResultSets");
							if (jTopArray == null)
								return;

							processZbhcLine(setcode, code, jTopArray);
						}
						catch (JSONException e1)
						{
							e1.printStackTrace();
						}
					}

					@Override
					public void exception(int errCode, String data)
					{
						tdxLogOut.i("tdx", "HqIo: HQServ.hq_nlp_app_zbhc exception!");
					}
				});
	}
	
	public static void processZbhcLine(int setcode, String code, JSONArray jTopArray)
	{
		if(jTopArray == null)
			return;
	
		// Only the second result set (index 1) is read.
		JSONObject jObject = jTopArray.optJSONObject(1);
		if(jObject == null)
			return;
		
		JSONArray jArray_j0 = new JSONArray();
		JSONArray jArray_j1 = new JSONArray();
		
		try
		{
			JSONArray jArray_lines = jObject.optJSONArray("Content");
			if(jArray_lines == null || jArray_lines.length() < 1)
				return;
			
			int nLen = jArray_lines.length();
			for(int i=0; i<nLen; i++)
			{
				JSONArray jData = jArray_lines.optJSONArray(i);
				// One short or non-array row aborts the whole parse, discarding points already
				// collected, so nothing is drawn.
				if(jData == null || jData.length() < 3)
					return;
				
				int nx = jData.optInt(0);
				double yv0 = jData.optDouble(1);
				
				// A missing y is NaN from optDouble, which fails the comparison and is dropped.
				// For example, row [3, 0, 12.5] adds only (3, 12.5), and only to the second
				// series.
				if(nx > 0 && 0 < Math.abs(yv0))
				{
					JSONArray jArray = new JSONArray();
					jArray.put(nx);
					jArray.put(yv0);
					jArray_j0.put(jArray);
				}
				
				double yv1 = jData.optDouble(2);
				
				if(nx > 0 && 0 < Math.abs(yv1))
				{
					JSONArray jArray = new JSONArray();
					jArray.put(nx);
					jArray.put(yv1);
					jArray_j1.put(jArray);
				}
			}
			
			// Both series must have at least one point, otherwise no drawing info is sent.
			if(jArray_j0.length() > 0 && jArray_j1.length() > 0)
			{
				JSONObject jo_line0 = new JSONObject();
				jo_line0.put("type", 1);
				jo_line0.put("line", jArray_j0);
				

				JSONObject jo_line1 = new JSONObject();
				jo_line1.put("type", 2);
				jo_line1.put("line", jArray_j1);
				
				JSONArray jaData = new JSONArray();
				jaData.put(jo_line0);
				jaData.put(jo_line1);
				
				JSONObject jsZDY = new JSONObject();
				jsZDY.put("acCode", "技术擒牛");
				jsZDY.put("code", code);
				jsZDY.put("setcode", setcode);
				jsZDY.put("data", jaData);
				
				NativeFunc.AS_SetExternalZbDrawInfo(jsZDY.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
