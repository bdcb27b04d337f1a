/*
 * Keeps a list of certificate server addresses and picks one for the caller. loadZzinfo fills the
 * list once from the trading framework module, and getDefaultZzInfo returns a random entry.
 * getZzInfo speed-tests the entries through TdxCurlSDK and hands the chosen entry to a listener.
 * The speed-test host handle is created when first needed and reused by later tests.
 */
package com.syvitix.tdxguomi;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomiutil.TdxSpeedTest;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxGetCertSiteUtil {

    private static TdxGetCertSiteUtil singleInstance;

    public static TdxGetCertSiteUtil getInstance()
    {
        if (singleInstance == null)
        {
            singleInstance = new TdxGetCertSiteUtil();
        }
        return singleInstance;
    }


    /**
     * Stays 0 until the first getZzInfo call with two or more entries; the handle made then is
     * kept for later speed tests.
     */
    private long spSKFHostHandler = 0;

    /**
     * Shared server list. This class only adds to it, so a reload happens only while it is empty.
     */
    ArrayList< TdxSpeedTest.TdxZzInfo>  zzInfos=new ArrayList<>();

    public int loadZzinfo(){
        // Loads only when the list is empty. The returned size counts only the entries added by
        // the time the web call returns.
        if(zzInfos.size()==0){
            tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
            if (tmi == null)
            {
                return 0;
            }
            tmi.tdxSetModuleWebCall(tdxAppFuncs.getInstance().getMainActivity(), "GetTaapiXML", "", "", "", new tdxModuleInterface.tdxModeuleWebCallListener() {
                @Override
                public void onCallBackListener(String szFuncName, String szFuncParam, String szPageId, int nResultNo, String szResultData, String szCallBack) {
                    if(nResultNo==0){
                        try {
                            JSONObject jsonObject = new JSONObject(szResultData);
                            // Key "2000" holds a JSON array as a string, each item with addr and
                            // port. A parse error stops the loop silently and keeps the entries
                            // added before it.
                            String szzInfo=jsonObject.getString("2000");
                            JSONArray jsonArray=new JSONArray(szzInfo);
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject zzinfo= jsonArray.getJSONObject(i);
                                TdxSpeedTest.TdxZzInfo info = TdxSpeedTest.createTdxZzInfo(zzinfo.getString("addr"), tdxTransfersDataTypeUtil.GetParseInt(zzinfo.getString("port")));
                                zzInfos.add(info);
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
        return zzInfos.size();
    }

    public TdxSpeedTest.TdxZzInfo getDefaultZzInfo(){
        // Tries one load when the list is empty; if it stays empty the result is null. Otherwise
        // an entry is picked at random: with 3 entries, nextInt(3) returns 0, 1 or 2.
        if(zzInfos.size()==0) loadZzinfo();
        if(zzInfos.size()==0) return null;
        else if(zzInfos.size()==1){
            return zzInfos.get(0);
        }
        Random random = new Random();
        int i = random.nextInt(zzInfos.size());
        return zzInfos.get(i);
    }

    public boolean getZzInfo(final OnGetValidZzListener l){
        if(l==null) return false;
        if(zzInfos.size()==0){
            // With an empty list the listener still gets a placeholder with an empty address and
            // port 443, and false is returned.
            l.onGetValidZzinfo(new TdxSpeedTest.TdxZzInfo("",443));
            return false;
        }else if(zzInfos.size()==1){
            l.onGetValidZzinfo(zzInfos.get(0));
            return true;
        }
        if(spSKFHostHandler==0){
            HashMap<String, String> initMaps =new HashMap<>();
            initMaps.put("LOGLEVEL","0");
            spSKFHostHandler= TdxCurlSDK.getSingleInstance().tdxGMCertSpeedTestHostInit(initMaps);
        }
        TdxSpeedTest tdxSpeedTest=new TdxSpeedTest();
        // The third argument is half the list size, but at least 1; for example, 5 entries give 2.
        tdxSpeedTest.setSpeedTest("100", zzInfos, Math.max(1, zzInfos.size() / 2), 4, 2, spSKFHostHandler, new TdxSpeedTest.TdxSpeedTestListener() {
            @Override
            public void onSpeedTestComplete(int err, String errInfo, String callJson, ArrayList<TdxSpeedTest.TdxZzInfo> inZzInfos) {
                // On success one of the returned entries is picked at random, and an empty result
                // calls no listener. On error a random entry from the full list is used instead.
                if(err==0){
                    if(inZzInfos.size()>0){
                        if(inZzInfos.size()==1){
                            l.onGetValidZzinfo(inZzInfos.get(0));
                            return;
                        }
                        Random random = new Random();
                        int i = random.nextInt(inZzInfos.size());
                        l.onGetValidZzinfo(inZzInfos.get(i));
                    }
                }else{
                    Random random = new Random();
                    int i = random.nextInt(zzInfos.size());
                    l.onGetValidZzinfo(zzInfos.get(i));
                }
            }
        });
        // true only means the test was started; the chosen entry arrives later through the
        // listener.
        return true;
    }

    // 获取测速结果
    public interface  OnGetValidZzListener
    {

        void onGetValidZzinfo(TdxSpeedTest.TdxZzInfo vaildResult);
    }
}
