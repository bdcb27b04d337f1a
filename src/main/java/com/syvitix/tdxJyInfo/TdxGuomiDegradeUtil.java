/*
 * Keeps one TdxGuomiDegradeHelp per trading session name and ties their lifetimes to login and
 * exit events. After init subscribes it to three events, onSendOper dispatches on the event name.
 * A login creates a helper only when the broker's GUOMIDEGRADE setting is nonzero and the user
 * logged in with mUseGuomiFlag set. A single exit removes and releases that session's helper.
 * Exit-all releases every helper and then clears the map.
 */
package com.syvitix.tdxJyInfo;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国密降级逻辑处理：国密降级说明如下
 * 1.如果启用了降级配置项，将依赖国密通道的登录，会接受session断开信息，以及登录信息。
 * 1.1.如果检查到国密通道多次断开（降级配置项配置，默认为60秒内），就会把此登录自动退出，并根据用户信息启动普通登录（降级）。
 */
public class TdxGuomiDegradeUtil implements IRegWebInterface {

    /**
     * Keyed by mstrSessionName, so each session has at most one helper.
     */
    private HashMap<String,TdxGuomiDegradeHelp> mGuomiDegradeHelpMap;

    private static TdxGuomiDegradeUtil singleInstance;
    public static synchronized TdxGuomiDegradeUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxGuomiDegradeUtil();
        }
        return singleInstance;
    }

    private TdxGuomiDegradeUtil(){
        mGuomiDegradeHelpMap = new HashMap<>();
    }

    /**
     * No events reach onSendOper until this runs.
     */
    public void init() {
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitAllZJZH", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxExitZJZH", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxLoginZJZH", "");
    }

    //检查是否登录国密通道成功。
    private void onJyLoginSuc(Context context,tdxV2JyUserInfo tdxV2JyUserInfo){
        //检查配置项GUOMIDEGRADE
        if(tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxV2JyUserInfo.mQsid,"GUOMIDEGRADE",0) == 0){
            // A setting of 0, which is also the default, turns degrading off for this broker.
            return;
        }
        if(!tdxV2JyUserInfo.mUseGuomiFlag){
            //非国密
            return;
        }
        // An existing helper is kept, so a repeated login for the same session does not register a
        // second listener. The application context is stored rather than the activity.
        if(!mGuomiDegradeHelpMap.containsKey(tdxV2JyUserInfo.mstrSessionName)){
            mGuomiDegradeHelpMap.put(tdxV2JyUserInfo.mstrSessionName,new TdxGuomiDegradeHelp(context.getApplicationContext(), tdxV2JyUserInfo));
        }
    }

    private void onExitAllZJZH(){
        for (Map.Entry<String,TdxGuomiDegradeHelp> entry : mGuomiDegradeHelpMap.entrySet()) {
            String key = entry.getKey();
            TdxGuomiDegradeHelp value = entry.getValue();
            // Only releases the helpers. onSendOper clears the map afterwards.
            value.onExitJy();
        }
    }

    private void onExitSession(String sessionName){
        // An empty name or an unknown session is ignored.
        if(TextUtils.isEmpty(sessionName) || !mGuomiDegradeHelpMap.containsKey(sessionName)){
            return;
        }
        TdxGuomiDegradeHelp tdxGuomiDegradeHelp;
        tdxGuomiDegradeHelp = mGuomiDegradeHelpMap.get(sessionName);
        mGuomiDegradeHelpMap.remove(sessionName);
        tdxGuomiDegradeHelp.onExitJy();
    }

    @Override
    public void onSendOper(String objKey, String funcName, String SenderInfo) {
        if(TextUtils.equals(funcName,"TdxExitAllZJZH")){
            onExitAllZJZH();
            if(mGuomiDegradeHelpMap != null){
                mGuomiDegradeHelpMap.clear();
            }
        }else if(TextUtils.equals(funcName,"TdxExitZJZH")){
            try {
                JSONObject jsonObject = new JSONObject(SenderInfo);
                // A missing "Exit" key throws JSONException, which is dropped, so nothing is
                // released.
                String sessionName = jsonObject.getString("Exit");
                onExitSession(sessionName);
            } catch (JSONException e) {

            }
        }else if(TextUtils.equals(funcName,"TdxLoginZJZH")){
            try {
                JSONObject jsonObject = new JSONObject(SenderInfo);
                String sessionName = jsonObject.getString("Session");
                // The login event names its session under "Session". A missing key skips helper
                // creation in the same way.
                onJyLoginSuc(tdxAppFuncs.getInstance().getMainActivity(),tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName));
            } catch (JSONException e) {

            }
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
