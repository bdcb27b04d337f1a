/*
 * Sends notifications to the Flutter root view. Each method gets the cached root view from
 * TdxFlutterCacheUtil, builds a JSON body with a fixed msgType plus a data field, and passes it to
 * FlutterCtrlBridge.sendParentNotify with a null third argument. Failures while filling the JSON
 * are swallowed, so whatever was built is still sent.
 */
package com.syvitix.hq.flutterHqgg;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.hq.flutterView.FlutterCtrlBridge;
import com.syvitix.hq.flutterView.TdxFlutterCacheUtil;

import org.json.JSONObject;

public class FlutterHqRootFunc {

    public static void removeHxByKey(String model){
        UIViewBase viewBase = TdxFlutterCacheUtil.getInstance().getFlutterRootview();
        String msgType = "MT_RemoveHxByKey";
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("msgType",msgType);
            // With Android's JSONObject, a null model removes the key, so data is then absent
            // rather than null.
            bodyJson.put("data",model);
        }catch (Exception e){}
        FlutterCtrlBridge.sendParentNotify(viewBase,bodyJson,null);
    }

    public static void initZbAcCode(){
        UIViewBase viewBase = TdxFlutterCacheUtil.getInstance().getFlutterRootview();
        String msgType = "MT_InitZbAcCode";
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("msgType",msgType);
            // No payload is needed here, so data is always present as an empty string.
            bodyJson.put("data","");
        }catch (Exception e){}
        FlutterCtrlBridge.sendParentNotify(viewBase,bodyJson,null);
    }

    public static void hqggSharedData(String sharedData,String topicContainerFlag){
        UIViewBase viewBase = TdxFlutterCacheUtil.getInstance().getFlutterRootview();
        String msgType = "MT_HqggSharedData";
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("msgType",msgType);
            bodyJson.put("data",sharedData);
            // The container flag goes in a separate flag field next to data.
            bodyJson.put("flag",topicContainerFlag);
        }catch (Exception e){}
        FlutterCtrlBridge.sendParentNotify(viewBase,bodyJson,null);
    }

}
