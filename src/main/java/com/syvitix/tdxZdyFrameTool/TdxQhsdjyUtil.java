/*
 * Opens a futures trading panel for a security, handling the trade lock and login before anything
 * else. For codes ending in "L8", it first resolves a replacement code: the quote session answers
 * it, and the answer is cached per setcode, code and day. When the code is replaced, the quote
 * view for the new code opens first, and the panel follows 400 ms later on the app handler.
 * Otherwise the panel opens directly. The panel is opened and closed through "tdxWeexMODULE"
 * actions, and the instance is a lazily created singleton.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.ITdxSdjyShowStateListener;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxQhsdjyUtil {

    /**
     * Created on the first getInstance call. The synchronized accessor keeps concurrent first
     * calls from creating two instances.
     */
    private static TdxQhsdjyUtil singleInstance;

    /**
     * Cache from the key "setcode#code#yyyymmdd" to the raw "setcode#code" answer. It is lazily
     * created, and entries are never removed.
     */
    private HashMap<String, String> mQhZlhyMap;

    public synchronized static TdxQhsdjyUtil getInstance()
    {
        if (singleInstance == null)
        {
            singleInstance = new TdxQhsdjyUtil();
        }
        return singleInstance;
    }

    private TdxQhsdjyUtil(){
    }

    /**
     * 打开期货闪电交易
     */
    public boolean openQhSdjy(final Context context, final tdxItemInfo itemInfo, final int nSetcode, final String szCode, final String szName) {
    	// Returns false only when these preconditions fail: the item must be "GGWebTrade", the
    	// code must be non-empty and the app must be in futures mode. Every later path returns
    	// true, even when it only shows a lock or login screen.
    	if (context == null
                || itemInfo == null
                || TextUtils.isEmpty(szCode)
                || !TextUtils.equals(itemInfo.mstrID, "GGWebTrade")
                || !tdxAppFuncs.getInstance().IsQHMode()) {
            return false;
        }

        // A locked trade session triggers the "TM_LOCKJY" action and stops here. The panel is not
        // opened after an unlock.
        if (tdxProcessJy.getInstance().IsTradeLock()) {
            JyFuncManage QHSupportJyFunc = new JyFuncManage(context);
            QHSupportJyFunc.ProcessJyActionEx("TM_LOCKJY", null, new ITdxUIViewBase.tdxCreatorListener() {
                @Override
                public void OnNotifyCreator(String version, String result) {
                    if (version.equals("UnLockJySuc")){

                    }
                }
            });
            return true;
        }

        //未登录交易时先登录
        if(!tdxAppFuncs.getInstance().IsJyLogin(-1)){
            // Login is started with yhxxdlfs set to 2, and the panel is not opened automatically
            // afterwards.
            Bundle vBundle = new Bundle();
            vBundle.putInt("yhxxdlfs", 2);
            JyFuncManage QHSupportJyFunc = new JyFuncManage(context);
            QHSupportJyFunc.ProcessJyActionEx("TM_LOGINJY", vBundle, null);
            return true;
        }

        // The callback may run synchronously, for non-"L8" codes or a cache hit, or later on a
        // session reply.
        checkJumpZlhy(context, nSetcode, szCode, szName, new CheckZlhyCallback() {
            @Override
            public void onCallBack(Context context, boolean szNeedChange, int nSetcode, String szCode, String szName) {
                if (szNeedChange){
                    //主力合约先打开行情，延时后再打开闪电交易
                    tdxProcessHq.getInstance().OpenHqGgViewEx(szCode, szName, nSetcode, "");
                    // Posting to the app handler makes openSdjy run on that handler's looper after
                    // 400 ms, with the replaced code and setcode.
                    tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openSdjy(context, nSetcode, szCode, szName);
                        }
                    }, 400);
                }
                else{
                    openSdjy(context,nSetcode,szCode,szName);
                }
            }
        });
        return true;
    }

    private void openSdjy(final Context context, final int nSetcode, final String szCode, final String szName){
        // Builds {"WeexOtherParam":{"ZQSETCODE","ZQCODE","ZQNAME"}} as the argument of
        // "tdxOpenWeexSdjy".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ZQSETCODE", nSetcode);
            jsonObject.put("ZQCODE", szCode);
            jsonObject.put("ZQNAME", szName);
            JSONObject paramsJsonObject = new JSONObject();
            paramsJsonObject.put("WeexOtherParam", jsonObject);
            tdxAppFuncs.getInstance().SetModuleActions(context, "tdxWeexMODULE", "tdxOpenWeexSdjy",
                    paramsJsonObject.toString(), 
                    new ITdxSdjyShowStateListener() {
						
						@Override
						public void onSdjyShowStateChg(int newStat) {
							// Only state 0 is acted on: it sends "tdxCloseWeexSdjy" with an empty
							// argument. Other states are ignored.
							if (newStat == 0) {
								tdxAppFuncs.getInstance().SetModuleActions(context, "tdxWeexMODULE", "tdxCloseWeexSdjy", "", null, null);
							}
							
						}
					}, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkJumpZlhy(final Context context, final int nSetcode, final String szCode, final String szName, final CheckZlhyCallback callback){
        // The suffix test is case-insensitive, so "abL8" and "ABl8" both qualify. Other codes go
        // straight through with szNeedChange false.
        if (!szCode.toUpperCase().endsWith("L8")){
            callback.onCallBack(context, false, nSetcode, szCode, szName);
            return;
        }
        //初始化缓存
        if (mQhZlhyMap == null){
            mQhZlhyMap = new HashMap<String, String>();
        }
        // Including the day makes a cache entry valid only for the calendar day it was stored. For
        // example, setcode 28, code "ABL8" and day value D give "28#ABL8#D".
        String szCurKey = nSetcode + "#" + szCode + "#" + getCurDay();
        //有缓存，直接返回
        if (mQhZlhyMap.containsKey(szCurKey)){
            String szZlhyStkInfo = mQhZlhyMap.get(szCurKey);
            Pair<Integer, String> zlhyPair = getStkInfoFromMapValue(szZlhyStkInfo);
            // An unparsable cached value falls through to a new request instead of failing.
            if (zlhyPair != null){
                callback.onCallBack(context, true, zlhyPair.first, zlhyPair.second, szName);
                return;
            }
        }

        //请求主力合约
        try {
            reqZlhyInfo(context, nSetcode, szCode, szName, szCurKey, callback);
        } catch (JSONException e) {
            // Only JSON-building failures are caught here. Reply failures are reported inside the
            // session callback.
            Toast.makeText(context, String.format("获取主力合约信息异常(%d#%s)", nSetcode, szCode), Toast.LENGTH_SHORT).show();
        }
    }

    private void reqZlhyInfo(final Context context, final int nSetcode, final String szCode, final String szName, final String szCurKey , final CheckZlhyCallback callback) throws JSONException {
        JSONObject pkgJoson = new JSONObject();
        //头部信息
        JSONObject head = new JSONObject();
        // Sent over "HQSession" to "HQServ.PBMiscStr" with Blockid "QHMAINCODEINFO" and Buf set to
        // "setcode#code", the same pair that begins the cache key.
        head.put("Target", 1);
        pkgJoson.put("Head", head);
        pkgJoson.put("Blockid", "QHMAINCODEINFO");
        pkgJoson.put("Buf", nSetcode + "#" + szCode);
        tdxSessionUtil.getInstance().SendTqlData("HQSession", "HQServ.PBMiscStr", pkgJoson.toString().getBytes(),null, new ITdxArrayByteCallBack() {

            @Override
            public void onCallBack(Object tag, byte[] res_Data) {
                String respons = new String(res_Data);
                try {
                    JSONObject jsonObj = new JSONObject(respons);
                    String szBuf = jsonObj.getString("Buf");
                    // Buf holds a JSON string of nested arrays. The first element of the first
                    // inner array is the "setcode#code" answer.
                    JSONArray jsonArray = new JSONArray(szBuf).getJSONArray(0);
                    if (jsonArray != null){
                        String szZlhyStkInfo = jsonArray.getString(0);
                        Pair<Integer, String> szZlhyPair = getStkInfoFromMapValue(szZlhyStkInfo);
                        if (szZlhyPair !=null){
                            // Only answers that parse into a pair are cached. The callback keeps
                            // the original name while passing the new setcode and code.
                            mQhZlhyMap.put(szCurKey, szZlhyStkInfo);
                            callback.onCallBack(context, true, szZlhyPair.first, szZlhyPair.second, szName);
                            return;
                        }
                    }
                } catch (JSONException e) {

                }
                // Reached on any parse failure or unusable answer, so a bad reply always ends in a
                // toast and no callback.
                Toast.makeText(context, String.format("获取主力合约信息异常(%d#%s)", nSetcode, szCode), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void exception(int status, String montent) {
                Toast.makeText(context, String.format("获取主力合约信息异常(%d#%s)", nSetcode, szCode), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private int getCurDay(){
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. For example, March (index 2) on day 5
        // contributes 300 + 5 to the year times 10000.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
    }

    private Pair<Integer, String> getStkInfoFromMapValue(String szZlhyStkInfo) {
        // Requires a "#" in the input. For example, "28#ABC" gives (28, "ABC"). "#ABC" fails
        // parseInt and returns null. "12#" splits to one element, because trailing empty strings
        // are dropped, and returns null.
        if (TextUtils.isEmpty(szZlhyStkInfo) || !szZlhyStkInfo.contains("#")) return  null;

        try {
            String zlhyData[] = szZlhyStkInfo.split("#");
            return new Pair<Integer, String>(Integer.parseInt(zlhyData[0]), zlhyData[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * szNeedChange is true only when the code and setcode passed on are the resolved replacements.
     */
    private interface CheckZlhyCallback{
        void onCallBack(Context context, boolean szNeedChange, int nSetcode, String szCode, String szName);
    }
}
