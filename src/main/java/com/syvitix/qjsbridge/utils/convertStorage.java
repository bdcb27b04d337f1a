/*
 * Looks up the value stored under the key in the message's "SharePreKey" data and returns it as
 * "SharePreValue" in a new event message. Keys on TdxLastingDBUtil's key list are not read here,
 * and their result carries no value. That key list is filled from the "DATABASEKEY" setting when
 * it is empty. A "JY_WDCC" value of "1" is returned as "0" when the "JYWDCCFZ" flag is false.
 */
package com.syvitix.qjsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.databaseutil.TdxLastingDBUtil;
import com.syvitix.eventbus.TDXEventBus;
import com.syvitix.eventbus.TdxBusEventMsg;
import com.syvitix.tdxUtil.tdxSharedReferences;

public class convertStorage {

    public static convertStorage instance=null;

    public static convertStorage getInstance()
    {
        if(instance==null)
        {
            instance=new convertStorage();
        }
        return instance;
    }

    private convertStorage() { }

    public TdxBusEventMsg getLastingDataContent(TdxBusEventMsg eventMsg) {
        String key = eventMsg.getDataKey("SharePreKey");
        TdxBusEventMsg result = TDXEventBus.getInstance().createEventMsg();
        // An empty key returns the new message without a "SharePreValue" entry.
        if(TextUtils.isEmpty(key)){
            return result;
        }
        Context activity = tdxAppFuncs.getInstance().getMainActivity();
        // Values are read from the private preference file "tdxWebSetLastingCacheData" of the main
        // activity.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("tdxWebSetLastingCacheData", Context.MODE_PRIVATE);
        //key列表为空时,从配置中获取
        if (TdxLastingDBUtil.getInstance().getKeyList().size() == 0) {
            // The second argument names four keys, and setKeyList receives the string that comes
            // back.
            String qsString = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DATABASEKEY", "ZDdataGroupList,theShortcuts,NewsInfoMapList,userProfilePic");
            TdxLastingDBUtil.getInstance().setKeyList(qsString);
        }
        //如果是需要存在数据库的数据,取数据从数据库取,返回空
        if(TdxLastingDBUtil.getInstance().getKeyList().contains(key)){
            return result;
        }
        // A key with no stored value reads as "".
        String value = sharedPreferences.getString(key, "");
        //类型属于交易,且值为1,并且交易数据持久化状态为false时,值返回0
        if(TextUtils.equals(key,"JY_WDCC")&&TextUtils.equals(value,"1")){
            tdxSharedReferences sharedReferences = new tdxSharedReferences(activity);
            // The flag defaults to true, so an unset "JYWDCCFZ" keeps the value "1".
            boolean jYWDCCFZ = sharedReferences.getBooleanValue("JYWDCCFZ",true);
            if(!jYWDCCFZ){
                value = "0";
            }
        }
        // For example, key "JY_WDCC" stored as "1" with "JYWDCCFZ" false gives SharePreValue "0".
        result.setEventData("SharePreValue",value);
        return result;
    }
}
